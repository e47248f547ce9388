/*
 * Reads contacts from the KONTAKT_NAMEN_SORT_VIEW view for the key module. Only loaders exist, and
 * Protokolleintrag.save uses loadById to copy a contact's name into a log row.
 */
package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.Main;

import java.util.ArrayList;

public class SchluesselPerson {
	
	public static final String DB = "KONTAKT_NAMEN_SORT_VIEW";
	
	public int id_kontakt = 0;
	public String name;
	public String nr;
	public String nickname;
	
	
	
	//---------------------------------------------------------------------------------------------------
	
	private static ArrayList<SchluesselPerson> loadByQuery(String qs){
		
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(qs);
		
		ArrayList<SchluesselPerson> liste = new ArrayList<SchluesselPerson>();
		
		while (dba.next()) {
			
			SchluesselPerson s = new SchluesselPerson();
			
			// The view's ID column fills id_kontakt, the same id that log entries store as
			// ID_KONTAKT.
			s.id_kontakt = dba.resInt("ID");
			
			s.name = dba.resString("NAME");
			s.nr = dba.resString("NR");
			s.nickname = dba.resString("NICKNAME");
			
			liste.add(s);
		}
		
		return liste;
	}
	
	public static SchluesselPerson loadById(int id) {
		
		// Unlike Schluessel.loadById, this runs a query even for ids of 0 or below; no row or any
		// failure yields null.
		String qs = "SELECT * FROM " + DB + " WHERE ID=" + id;
		try {
			return loadByQuery(qs).get(0);
		}
		catch (Exception e) {
			return null;
		}
	}
	
	public static ArrayList<SchluesselPerson> loadAlle(){
		return loadByQuery("SELECT * FROM " + DB);
	}
	
	
	//---------------------------------------------------------------------------------------------------
	
	@Override
	public String toString() {
		return this.name;
	}
	
	/**
	 * Null or whitespace-only names count as empty, since all whitespace is removed first.
	 */
	public boolean isEmpty() {
		String text = this.name;
		if (text == null) text = "";
		text = text.replaceAll("\\s", "");
		if (text.isEmpty()) return true;
		else return false;
	}

}
