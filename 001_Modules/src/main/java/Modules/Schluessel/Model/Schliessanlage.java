/*
 * Maps a locking system, a name with remarks, to SV_SCHLIESSANLAGEN. save writes the row and keeps
 * the returned id, delete removes the row and resets id to 0, and the static loaders read rows
 * through loadByQuery.
 */
package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Tools.TC.TCDatabase;

import java.util.ArrayList;

public class Schliessanlage {
	
	public static final String DB = "SV_SCHLIESSANLAGEN";
	
	public int id = 0;
	public String bezeichnung;
	public String bemerkungen;
	
	
	public void save() {
		
		DBWrite q = new DBWrite(this.id, Schliessanlage.DB);
		q.add("BEZEICHNUNG", this.bezeichnung);
		q.add("BEMERKUNGEN", this.bemerkungen);
		this.id = q.save();
	}
	
	public void delete() {
		
		TCDatabase.deleteById(DB, this.id);
		this.id = 0;
	}
	
	
	//---------------------------------------------------------------------------------------------------
	
	private static ArrayList<Schliessanlage> loadByQuery(String qs){
		
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(qs);
		
		ArrayList<Schliessanlage> liste = new ArrayList<Schliessanlage>();
		
		while (dba.next()) {
			
			Schliessanlage s = new Schliessanlage();
			
			s.id = dba.resInt("ID");
			s.bezeichnung = dba.resString("BEZEICHNUNG");
			s.bemerkungen = dba.resString("BEMERKUNGEN");
			
			liste.add(s);
		}
		
		return liste;
	}
	
	public static Schliessanlage loadById(int id) {
		
		String qs = "SELECT * FROM " + DB + " WHERE ID=" + id;
		try {
			// No row makes get(0) throw, and the catch turns that, or any query failure, into
			// null.
			return loadByQuery(qs).get(0);
		}
		catch (Exception e) {
			return null;
		}
	}
	
	public static ArrayList<Schliessanlage> loadAlle(){
		// Sorting on LOWER makes the order case-insensitive, so "abc" and "Abc" sort together.
		return loadByQuery("SELECT * FROM " + DB + " ORDER BY LOWER(BEZEICHNUNG) ASC");
	}
	
	
	//---------------------------------------------------------------------------------------------------
	
	@Override
	public String toString() {
		return this.bezeichnung;
	}
	
	/**
	 * Counts a name as empty when it is null or holds only whitespace, because every whitespace
	 * character is removed first: " \t" gives true.
	 */
	public boolean isEmpty() {
		String text = this.bezeichnung;
		if (text == null) text = "";
		text = text.replaceAll("\\s", "");
		if (text.isEmpty()) return true;
		else return false;
	}

}
