/*
 * Maps a locking group, which may belong to a locking system, to SV_SCHLIESSGRUPPEN. The instance
 * methods save and delete the row by its id. The static loaders build the query text and hand it
 * to loadByQuery, which turns every result row into an object. Lookups by key or by cylinder join
 * the group table with a link view and select only the group columns.
 */
package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import java.util.ArrayList;

public class Schliessgruppe {
	
	public static final String DB = "SV_SCHLIESSGRUPPEN";
	
	public int id = 0;
	public int id_schliessanlage;
	public String bezeichnung;
	public String bemerkungen;
	
	
	
	public void save() {
		
		DBWrite q = new DBWrite(this.id, Schliessgruppe.DB);
		q.add("ID_SCHLIESSANLAGE", this.id_schliessanlage, true);
		q.add("BEZEICHNUNG", this.bezeichnung);
		q.add("BEMERKUNGEN", this.bemerkungen);
		this.id = q.save();
	}
	
	/**
	 * id goes back to 0 so the object no longer refers to the removed row.
	 */
	public void delete() {
		
		DBAccess.deleteById(DB, this.id);
		this.id = 0;
	}
	
	
	//---------------------------------------------------------------------------------------------------
	
	private static ArrayList<Schliessgruppe> loadByQuery(String qs){
		
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(qs);
		
		ArrayList<Schliessgruppe> liste = new ArrayList<Schliessgruppe>();
		
		while (dba.next()) {
			
			Schliessgruppe s = new Schliessgruppe();
			
			s.id = dba.resInt("ID");
			s.id_schliessanlage = dba.resInt("ID_SCHLIESSANLAGE");
			s.bezeichnung = dba.resString("BEZEICHNUNG");
			s.bemerkungen = dba.resString("BEMERKUNGEN");
			
			liste.add(s);
		}
		
		return liste;
	}
	
	public static Schliessgruppe loadById(int id) {
		
		String qs = "SELECT * FROM " + DB + " WHERE ID=" + id;
		try {
			// An empty result throws on get(0) and comes back as null, as does any query failure.
			return loadByQuery(qs).get(0);
		}
		catch (Exception e) {
			return null;
		}
	}
	
	public static ArrayList<Schliessgruppe> loadAlle(){
		return loadByQuery("SELECT * FROM " + DB);
	}
	
	public static ArrayList<Schliessgruppe> loadByIdSchliessanlage(int id){
		
		return loadByQuery(
			"SELECT * FROM " + DB + " WHERE ID_SCHLIESSANLAGE = " + id
		);
	}
	
	/**
	 * Filters on the ID_UNTERGRUPPE column of the group table.
	 */
	public static ArrayList<Schliessgruppe> loadByIdUntergruppe(int id){
		
		return loadByQuery(
			"SELECT * FROM " + DB + " WHERE ID_UNTERGRUPPE = " + id
		);
	}
	
	public static ArrayList<Schliessgruppe> loadByIdSchluessel(int id){
		
		return loadByQuery(
			"SELECT t.* FROM " + DB + " t, SV_V_SCHLUESSEL_SCHLIESSGRUPPE s" +
			" WHERE s.ID_SCHLIESSGRUPPE = t.ID AND s.ID_SCHLUESSEL = " + id
		);
	}
	
	public static ArrayList<Schliessgruppe> loadByIdZylinder(int id){
		
		return loadByQuery(
			"SELECT t.* FROM " + DB + " t, SV_V_ZYLINDER_SCHLIESSGRUPPE s" +
			" WHERE s.ID_SCHLIESSGRUPPE = t.ID AND s.ID_ZYLINDER = " + id
		);
	}
	
	
	//---------------------------------------------------------------------------------------------------
	
	@Override
	public String toString() {
		
		// Looks up the locking system on every call, so a label such as "Eingang (Anlage Nord)"
		// costs one database query. Without a system id above 0, or without a found row, only the
		// name is shown.
		if (this.id_schliessanlage > 0) {
			Schliessanlage sa = Schliessanlage.loadById(this.id_schliessanlage);
			if (sa != null) {
				return this.bezeichnung + " (" + sa.bezeichnung + ")";
			}
		}	
		return this.bezeichnung;
	}
	
	/**
	 * Null or whitespace-only names count as empty because all whitespace is stripped before the
	 * check.
	 */
	public boolean isEmpty() {
		String text = this.bezeichnung;
		if (text == null) text = "";
		text = text.replaceAll("\\s", "");
		if (text.isEmpty()) return true;
		else return false;
	}
	
}
