package Model;

import Control.DBAccess.DBAccess;
import Control.Main;

/**
 * Teilrecht für ein bestimmtes Modul.
 * 
 */
public class AccessRight {

	private boolean unknownAccess = true;
	
	/** Benutzer-ID */
	private int userId = 0;
	
	/**
	 * A stored 0 is treated as no access.
	 */
	private int ACC_UNKNOWN = 0, ACC_NO = 0, ACC_READ = 1, ACC_MODIFY = 2;
	
	public AccessRight(int userId) {
		this.userId = userId;
	}
	
	private int getStatus(int moduleId) {
		// Without a row in user_access the user keeps modify rights.
		int accessRight = ACC_MODIFY;
		// User ids of 1 and below get modify rights without any database lookup.
		if (userId <= 1) return ACC_MODIFY;
		DBAccess db = Main.getDBAccess();
		String sql = "SELECT accessright FROM user_access WHERE userId = " + userId + " AND moduleId = " + moduleId + ";";
		db.exec(sql);
		if (db.next()) {
			// Only the first matching row is used.
			accessRight = db.resInt("accessright");
		}
		return accessRight;
	}
	
	public boolean getReadStatus(int moduleId) {
		int acc = getStatus(moduleId);
		// Values other than 0, 1 and 2 fall back to unknownAccess, which is true.
		if (acc == ACC_NO) return false;
		else if (acc == ACC_READ) return true;
		else if (acc == ACC_MODIFY) return true;
		else return unknownAccess;
	}
	
	public boolean getWriteStatus(int moduleId) {
		int acc = getStatus(moduleId);
		if (acc == ACC_NO) return false;
		else if (acc == ACC_READ) return false;
		else if (acc == ACC_MODIFY) return true;
		else return unknownAccess;
	}
	
	public int getUserId() {
		return userId;
	}
	
	
	/** VORSICHT SEHR GEFÄHRLICH */
	public void setUserId(int id) {
		userId = id;
	}
	
	/**
	 * Liefert den Anzeigenamen im Login Dialog zurück
	 * @param id - Id des Benutzers für den der Anzeigename gefunden werden soll
	 * @return den Anzeigenamen des Benutzers
	 */
	public static String getUserNameById(int id){
		String appellation = new String();
		// Works on a copy of the main DBAccess and disconnects it before returning.
		DBAccess dbAccess = Main.getDBAccess().copy();
		dbAccess.setSqlStmt("SELECT appellation FROM user_account WHERE id = "+id);
		dbAccess.execSql();
		
		// If several rows match, the last one wins. With no match the empty string is returned.
		while (dbAccess.next()){
			appellation = dbAccess.resString("appellation");			
		}
		dbAccess.disconnect();
		return appellation;
	}
	
	/**
	 * Liefert die Id zum Anzeigenamen im Login Dialog zurueck
	 * @param name - Anzeigename des Benutzers im Login (entspricht nicht notwendigerweise dem Vor- oder Nachnamen)
	 * @return die zum Benutzer uebereinstimmende UserID
	 */
	public static int getUserIdByName(String name){
		// Stays -1 when no account has this name. With several matches the last id is returned.
		int id = -1;
		DBAccess dbAccess = Main.getDBAccess().copy();
		// Hochkommas verdoppeln, damit der Name das SQL-Literal nicht verlassen kann
		String safeName = name == null ? null : name.replace("'", "''");
		dbAccess.setSqlStmt("SELECT id FROM user_account WHERE appellation = '"+safeName+"'");
		dbAccess.execSql();
		
		while (dbAccess.next()){
			id = dbAccess.resInt("id");			
		}
		dbAccess.disconnect();
		return id;
	}

	/**
	 * Liefert den Hashwert des Passworts eines bestimmten Benutzers aus der Datenbank zurueck
	 * @param userId - Id des Benutzers
	 * @return der Hashwert des Passworts als Integer
	 */
	public static int getPwdHashByUserId(int userId) {
		DBAccess dbAccess = Main.getDBAccess().copy();
		dbAccess.setSqlStmt("SELECT pwdhash FROM user_account WHERE id = "+userId+";");
		dbAccess.execSql();
		dbAccess.next();
		int hash = dbAccess.resInt("pwdhash");
		dbAccess.disconnect();
		return hash;
	}

}
