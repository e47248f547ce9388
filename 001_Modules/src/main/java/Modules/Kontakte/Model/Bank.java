/*
 * Holds one bank connection of a contact as a row of KONTAKT_BANK. A private loader maps query
 * rows to Bank objects for lookup by id or by contact, save writes all fields and takes over the
 * returned id, and delete works directly by id. The formatting methods build a short one-line
 * identifier or a labelled listing that leaves out empty fields.
 */
package Modules.Kontakte.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Tools.TC.TCString;
import Tools.gt;

import java.util.ArrayList;

public class Bank {
	
	public int id;
	public int id_kontakt;
	/**
	 * Has no initializer, so it is null until set or loaded.
	 */
	public String bezeichnung;
	public String kontoInhaber = new String();
	public String kontoNr = new String();
	public String bank = new String();
	public String iban = new String();
	public String bic = new String();
	public String blz = new String();

	/**
	 * Insert oder Update des Objekts, die erhaltene ID wird übernommen
	 */
	public void save(){
		
		DBAccess dba = Main.getDBDataAccess();
		
		DBQueryConstructor dbq = new DBQueryConstructor();
		dbq.prepareQuery("KONTAKT_BANK", id);
			dbq.addValue("id_kontakt", id_kontakt);
			dbq.addValue("bezeichnung", bezeichnung);			
			dbq.addValue("inhaber", kontoInhaber);
			dbq.addValue("kontonummer", kontoNr);
			dbq.addValue("bank", bank);
			dbq.addValue("iban", iban);
			dbq.addValue("bic", bic);
			dbq.addValue("blz", blz);
		dbq.endQuery();

		dba.execSql(dbq);
		
		// Overwrites id with the value from the query constructor, so later saves target the same
		// row.
		id = dbq.getId();	
	}
	
	/**
	 * Runs the given SQL and maps each row to a new Bank, returning an empty list when no row
	 * matches.
	 */
	private static ArrayList<Bank> loadBankverbindungByQuery(String query){
		DBAccess dba = Main.getDBDataAccess();
		
		dba.setSqlStmt(query);
		dba.execSql();
		
		ArrayList<Bank> bankListe = new ArrayList<Bank>();

		while(dba.next()){
			Bank b = new Bank();
					
			b.id = dba.resInt("id");
			b.id_kontakt = dba.resInt("id_kontakt");
			b.bezeichnung = dba.resString("bezeichnung");
			b.bic = dba.resString("bic");
			b.blz = dba.resString("blz");
			b.bank = dba.resString("bank");
			b.iban = dba.resString("iban");
			b.kontoInhaber = dba.resString("inhaber");
			b.kontoNr= dba.resString("kontonummer");
			
			bankListe.add(b);
		}
		return bankListe;
	}
	
	/**
	 * Lädt eine Bankverbindung aus der Datenbank mit der Id id
	 * @param id
	 * @return
	 */
	public static Bank loadById(int id){
		ArrayList<Bank> banken = loadBankverbindungByQuery("SELECT * FROM KONTAKT_BANK WHERE id =" + id);
		if(banken == null) return null;
		if(banken.size() > 0){
			// Only the first row is returned if several match.
			return banken.get(0);
		}else{
			return null;
		}
	}

	public static void deleteBankById(int idBank){
		DBAccess dba = Main.getDBDataAccess();
		dba.setSqlStmt("DELETE FROM KONTAKT_BANK WHERE id=" + idBank);
		dba.execSql();
	}
	
	public static ArrayList<Bank> loadBankverbindungenByKontaktId(int kontaktId){
		return loadBankverbindungByQuery("SELECT * FROM KONTAKT_BANK WHERE id_kontakt=" + kontaktId);
	}
	
	/**
	 * Prüft das gesamte Objekt ob es komplett leer ist.
	 * @return Falls das Objekt leer ist => true
	 */
	public boolean isEmpty() {
		
		// Only account number, BLZ, bank, BIC and IBAN are checked; holder and bezeichnung are
		// ignored.
		if(kontoNr.isEmpty() && blz.isEmpty() && bank.isEmpty() && bic.isEmpty() && iban.isEmpty()) return true;

		return false;
	}
	
	@Override
	public String toString(){
		return getStringEinzeilig();		
	}
	
	/**
	 * Liefer des Objektdatum als einzeiligen String
	 * @return
	 */
	public String getStringEinzeilig(){
		TCString s=new TCString();
		// One identifier is chosen by TCString.getFirst from iban, kontoNr and bic, followed by
		// the label in parentheses.
		s.add(TCString.getFirst(iban, kontoNr, bic));
		s.add(" (", bezeichnung, ")");
		return s.toString();
	}
	
	/**
	 * Liefer des Objektdatum als mehrzeiligen String
	 * @return
	 */
	public String getStringMehrzeiligHTML(){
		return getString("<br>");
	}
	
	/**
	 * Liefer des Objektdatum als String mit dem angegebenen Trenner
	 * @return
	 */
	public String getString(String trenner){
		
	
		// Output order is holder, bank, account, BLZ, BIC, IBAN, and each labelled part is added
		// only when its field is non-empty.
		String s = new String();
		s = gt.addString(s, trenner, kontoInhaber);
		String kontoS = gt.addString("Konto:", " ", kontoNr);
		String blzS = gt.addString("BLZ:", " ", blz);
		String ibanS = gt.addString("IBAN:", " ", iban);
		String bicS = gt.addString("BIC:", " ", bic);
		
		if(!bank.isEmpty()) s = gt.addString(s, trenner, bank);
		if(!kontoNr.isEmpty())s = gt.addString(s, trenner, kontoS);
		if(!blz.isEmpty())s = gt.addString(s, trenner, blzS);
		if(!bic.isEmpty())s = gt.addString(s, trenner, bicS);
		if(!iban.isEmpty())s = gt.addString(s, trenner, ibanS);
		
		return s;		
	}
	
	
}
