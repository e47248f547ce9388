/*
 * Maps a key, with its locking system, type, total count and labels, to SV_SCHLUESSEL. save writes
 * the fields and stores the returned id, and delete removes the row and resets id. The static
 * loaders pass SQL to loadByQuery, which builds one object per result row. Lookups by cylinder,
 * group or door join a link view and select only the key columns.
 */
package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import java.util.ArrayList;

public class Schluessel {
	
	public static final String DB = "SV_SCHLUESSEL";
	
	public int id = 0;
	public int id_schliessanlage; // FK
	
	/**
	 * Only its id_typ is written to and read from the SCHLUESSELTYP column.
	 */
	public SchluesselTyp schluesselTyp = new SchluesselTyp();
	
	public int anzahlInsgesamt = 0;
	
	/**
	 * The text fields start as "" so toString can call isEmpty on a new object.
	 */
	public String bezeichnung = "";
	public String zusatzbezeichnung = "";
	public String schliessungsnummer = "";
	public String bemerkungen = "";
	
	
	public void save() {
		
		DBWrite q = new DBWrite(this.id, Schluessel.DB);
		q.add("ID_SCHLIESSANLAGE", this.id_schliessanlage, true);
		q.add("SCHLUESSELTYP", schluesselTyp.id_typ);
		q.add("BEZEICHNUNG", this.bezeichnung);
		q.add("ZUSATZBEZEICHNUNG", this.zusatzbezeichnung);
		q.add("SCHLIESSUNGSNR", this.schliessungsnummer);
		q.add("BEMERKUNGEN", this.bemerkungen);
		
		q.add("ANZAHL_INSGESAMT", this.anzahlInsgesamt);
		
		this.id = q.save();
	}
	
	public void delete() {
		
		DBAccess.deleteById(DB, this.id);
		this.id = 0;
	}
	
	
	//---------------------------------------------------------------------------------------------------
	
	private static ArrayList<Schluessel> loadByQuery(String qs){
		
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(qs);
		
		ArrayList<Schluessel> liste = new ArrayList<Schluessel>();
		
		while (dba.next()) {
			
			Schluessel s = new Schluessel();
			
			s.id = dba.resInt("ID");
			// The system id is read with getResultForeignKey, while the other int columns use
			// resInt.
			s.id_schliessanlage = dba.getResultForeignKey("ID_SCHLIESSANLAGE");
			s.bezeichnung = dba.resString("BEZEICHNUNG");
			s.zusatzbezeichnung = dba.resString("ZUSATZBEZEICHNUNG");
			s.schliessungsnummer = dba.resString("SCHLIESSUNGSNR");
			s.bemerkungen = dba.resString("BEMERKUNGEN");
			
			s.schluesselTyp.id_typ = dba.resInt("SCHLUESSELTYP");
			
			s.anzahlInsgesamt = dba.resInt("ANZAHL_INSGESAMT");
			
			liste.add(s);
		}
		
		return liste;
	}
	
	public static Schluessel loadById(int id) {
		// An id of 0 or below returns null without a query. An id with no row also gives null,
		// through the exception from get(0).
		if (id <= 0) return null;
		
		String qs = "SELECT * FROM " + DB + " WHERE ID=" + id;
		try {
			return loadByQuery(qs).get(0);
		}
		catch (Exception e) {
			return null;
		}
	}
	
	public static ArrayList<Schluessel> loadAlle(){
		return loadByQuery("SELECT * FROM " + DB);
	}
	
	public static ArrayList<Schluessel> loadByIdSchliessanlage(int id){
		
		return loadByQuery(
			"SELECT * FROM " + DB + " WHERE ID_SCHLIESSANLAGE = " + id
		);
	}
	
	public static ArrayList<Schluessel> loadByIdZylinder(int id){
		
		return loadByQuery(
			"SELECT s.* FROM " + DB + " s, SV_V_SCHLUESSEL_ZYLINDER z" +
			" WHERE z.ID_SCHLUESSEL = s.ID AND z.ID_ZYLINDER = " + id
		);
	}
	
	public static ArrayList<Schluessel> loadByIdZylindergruppe(int id){
		
		return loadByQuery(
			"SELECT s.* FROM " + DB + " s, SV_V_SCHLUESSEL_SCHLIESSGRUPPE z" +
			" WHERE z.ID_SCHLUESSEL = s.ID AND z.ID_SCHLIESSGRUPPE = " + id
		);
	}
	
	public static ArrayList<Schluessel> loadByIdTuer(int id){
		
		return loadByQuery(
			"SELECT s.* FROM " + DB + " s, SV_V_SCHLUESSEL_TUER t" +
			" WHERE t.ID_SCHLUESSEL = s.ID AND t.ID_TUER = " + id
		);
	}
	
	
	//---------------------------------------------------------------------------------------------------
	
	@Override
	public String toString() {
		
		// Builds a label such as "Haupt - A (Anlage 1)". The extra label is joined with " - " only
		// when it is non-empty. The system name is added in parentheses only when the system id is
		// above 0, the row exists and its name is non-empty, which costs one query per call.
		String result = this.bezeichnung;
		
		if (!this.zusatzbezeichnung.isEmpty()) {
			result += " - " + this.zusatzbezeichnung;
		}
		
		if (this.id_schliessanlage > 0) {
			Schliessanlage sa = Schliessanlage.loadById(this.id_schliessanlage);
			if (sa != null) {
				if (!sa.bezeichnung.isEmpty()) {
					result += " (" + sa.bezeichnung + ")";
				}
			}
		}
		return result;
	}
	
	/**
	 * A null or whitespace-only bezeichnung counts as empty.
	 */
	public boolean isEmpty() {
		String text = this.bezeichnung;
		if (text == null) text = "";
		text = text.replaceAll("\\s", "");
		if (text.isEmpty()) return true;
		else return false;
	}
	
}
