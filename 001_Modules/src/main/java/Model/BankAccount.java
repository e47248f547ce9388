/*
 * Holds one bank account record and moves it between this object and its database table.
 * saveBankAccount either writes the fields through DBQueryConstructor and keeps the id it returns,
 * or removes the row when all number fields are blank. getBankAccountById reads a row by id into a
 * new object. It uses either a fresh copy of the main connection, which it closes, or the shared
 * staticDB, which it leaves open.
 */
package Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

public class BankAccount {

	/** Datenbankverbindung */
	public static DBAccess staticDB;	
	private static final String tableName = "BANKACCOUNT ";

	/** Id des Objekts in der Datenbanktabelle */
	private int id = -1;
	/** Bank */
	private String bank = new String();
	/** Kontonummer */
	private String accountNumber = new String();
	/** Bankleitzahl */
	private String bankCodeNumber = new String();
	/** BIC */
	private String bic = new String();
	/** IBAN */
	private String iban = new String();

	/**
	 * Speichert dieses Objekt in der Datenbank.
	 */
	public void saveBankAccount() {
		
		DBAccess dbAccess = Main.getDBAccess().copy();
		// The bank name is not part of this check. An object with only bank set counts as empty,
		// so its stored row is deleted and id goes back to -1.
		if (bankCodeNumber.equals("") && accountNumber.equals("") && bic.equals("") && iban.equals("")) {
			if (id != -1) {
				String sql = "DELETE FROM bankAccount WHERE id = " + id;
				dbAccess.setSqlStmt(sql);
		    	dbAccess.execSql();	    	    	
			}
			id = -1;
			dbAccess.disconnect();
			return;
		}
		DBQueryConstructor dbqc = new DBQueryConstructor();
		dbqc.prepareQuery(tableName, id);
		dbqc.addValue("bank", bank);
		dbqc.addValue("accountNumber", accountNumber);
		dbqc.addValue("bankCodeNumber", bankCodeNumber);
		dbqc.addValue("bic", bic);
		dbqc.addValue("iban", iban);
		dbqc.endQuery();
		dbAccess.execSql(dbqc);
		// The id is taken from the query constructor after execution, and that id is what the next
		// save passes to prepareQuery.
		id = dbqc.getId();
		dbAccess.disconnect();
	}
	
	/** 
     * Erzeugt eine Bank-Instanze mit Hilfe einer bestimmten ID.
     * @param id BankAccount-Id
     */
	public static BankAccount getBankAccountById(int id) {
		return getBankAccountById(id, false);
	}

	/**
	 * Erzeugt ein Bankverbindung DB-Abbild mit Hilfe einer bestimmten Id.
	 * 
	 * @param id
	 *            id der Bankverbindung
	 */
	public static BankAccount getBankAccountById(int id, boolean useStaticDB) {
		// A new object starts with id -1 and empty strings, so when no row matches, the caller
		// gets that blank object rather than null.
		BankAccount bankAccount = new BankAccount();
		DBAccess dbAccess;
		// With useStaticDB the caller must have set staticDB beforehand. That connection is never
		// disconnected here, whereas the copy is closed on both result branches.
		if (useStaticDB) dbAccess = staticDB;
		else dbAccess = Main.getDBAccess().copy();

		// BankAccount in der Datenbank -> auslesen der Informationen.
		String query = "SELECT * FROM " + tableName + " WHERE id=" + id;
		dbAccess.setSqlStmt(query);
		dbAccess.execSql();
		if (dbAccess.next()) {
			bankAccount.id = dbAccess.resInt("id");
			bankAccount.bank = dbAccess.resString("bank");
			bankAccount.accountNumber = dbAccess.resString("accountNumber");
			bankAccount.bankCodeNumber = dbAccess.resString("bankCodeNumber");
			bankAccount.iban = dbAccess.resString("iban");
			bankAccount.bic = dbAccess.resString("bic");
			if (!useStaticDB) dbAccess.disconnect();
			return bankAccount;
		} else {
			if (!useStaticDB) dbAccess.disconnect();
			return bankAccount;
		}
	}

	// ################## Getter und Setter ##################

	public static String getTableName() {
		return tableName;
	}

	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getBankCodeNumber() {
		return bankCodeNumber;
	}

	public void setBankCodeNumber(String bankCodeNumber) {
		this.bankCodeNumber = bankCodeNumber;
	}

	public String getBic() {
		return bic;
	}

	public void setBic(String bic) {
		this.bic = bic;
	}

	public String getIban() {
		return iban;
	}

	public void setIban(String iban) {
		this.iban = iban;
	}

	

}
