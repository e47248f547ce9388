/*
 * Defines attribute categories: a label, a typ (Eigenschaft or Bewertung), an ident and an
 * optional subIdent. Static helpers create or rename, delete and list categories, and give the
 * display name of each typ.
 */
package Tools.Pakete.AttributSystem;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import java.util.ArrayList;

public class AttributKategorie {
	protected static final String DB = "ATTRIBUT_KATEGORIEN";
	public int id;
	public String bezeichnung;
	public int ident;
	public int subIdent;
	public int typ;
	public final static int IDENT_COLLECTOR = 1;
	public final static int TYP_EIGENSCHAFT = 1;
	public final static int TYP_BEWERTUNG = 2;
	
	/**
	 * With id 0 or less, a new row is written with IDENT, SUBIDENT and TYP. For an existing id,
	 * only BEZEICHNUNG is updated and typ, ident and subIdent are ignored.
	 */
	public static void saveKategorieBezeichnung(int id, String bezeichnung, int typ, int ident, int subIdent) {
		DBWrite q = new DBWrite(id, DB);
		q.add("BEZEICHNUNG", bezeichnung);
		if (id <= 0) {
			q.add("IDENT", ident);
			q.add("SUBIDENT", subIdent, true);
			q.add("TYP", typ);
		}
		id = q.save();
	}
	
	/**
	 * Any typ other than the two constants gets a fallback text.
	 */
	public static String getTypBezeichnung(int typ) {
		if (typ == TYP_EIGENSCHAFT) return "Eigenschaft";
		if (typ == TYP_BEWERTUNG) return "Bewertungs-Kategorie";
		return "unbekannter Attributtyp";
	}
	
	public static void deleteById(int id) {
		DBAccess.deleteById(DB, id);
	}
	
	/**
	 * Uses the same filter as Attribut.loadByObjekt, so categories with the given subident and
	 * those with a NULL SUBIDENT are both returned.
	 */
	public static ArrayList<AttributKategorie> loadKategorien(int typ, int ident, int subident) {
		ArrayList<AttributKategorie> list = new ArrayList<>();
		DBAccess dba = Main.getDBDataAccess();
		dba.exec("SELECT * FROM " + DB + " WHERE TYP=" + typ + " AND IDENT=" + ident + " AND "
				+ "(SUBIDENT=" + subident + " OR SUBIDENT IS NULL)");
		while (dba.next()) {
			AttributKategorie a = new AttributKategorie();
			a.id = dba.resInt("ID");
			a.ident = dba.resInt("IDENT");
			a.subIdent = dba.resInt("SUBIDENT");
			a.typ = dba.resInt("TYP");
			a.bezeichnung = dba.resString("BEZEICHNUNG");
			list.add(a);
		}
		return list;
	}
	
	@Override
	public String toString() {
		return bezeichnung;
	}
}
