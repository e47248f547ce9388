/*
 * Loads and stores integer attribute values for one object, where each value belongs to a category
 * row in ATTRIBUT_KATEGORIEN. The two load methods build SQL and pass it to loadByQuery, which
 * turns each result row into one Attribut. loadByObjekt returns every matching category, including
 * those with no stored value. loadByObjektNurGefuellte returns only categories that have a value
 * row. save writes one value back, and getSuchQuery builds a query that selects object ids by
 * value.
 */
package Tools.Pakete.AttributSystem;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Tools.DBRead;
import Tools.TC.TCDatabase;

import java.util.ArrayList;

public class Attribut {
	protected static final String DB = "ATTRIBUT_WERTE";
	public int id;
	public int idObjekt;
	public int idKategorie;
	public int wert;
	private String kategorieText;
	protected int typ;
	
	public String getKategorieText() {
		return kategorieText;
	}
	
	/**
	 * The LEFT JOIN starts from the categories, so a category with no value row for this object
	 * still produces a row. The SUBIDENT filter also admits categories whose SUBIDENT is NULL.
	 */
	public static ArrayList<Attribut> loadByObjekt(int typ, int ident, int subIdent, int idObjekt) {
		String s = "SELECT R.ID, R.ID_OBJEKT, R.WERT, KAT.TYP, KAT.ID AS ID_KATEGORIE, KAT.BEZEICHNUNG FROM ATTRIBUT_KATEGORIEN KAT "
				+ "LEFT JOIN ATTRIBUT_WERTE R ON (R.ID_KATEGORIE=KAT.ID AND ID_OBJEKT=" + idObjekt + ") "
				+ "WHERE IDENT=" + ident + " AND TYP=" + typ + " AND (SUBIDENT=" + subIdent + " OR SUBIDENT IS NULL)";
		return loadByQuery(s, true, idObjekt);
	}
	
	/**
	 * Every caller passes inklKategorie as true. An ID_OBJEKT of 0 marks a row from the LEFT JOIN
	 * that has no value; it gets the requested object id so that save can later write it. If
	 * idObjekt is 0, the attribute keeps 0 and save skips it.
	 */
	private static ArrayList<Attribut> loadByQuery(String s, boolean inklKategorie, int idObjekt) {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(s);
		ArrayList<Attribut> list = new ArrayList<>();
		while (dba.next()) {
			Attribut r = new Attribut();
			r.id = dba.resInt("ID");
			r.idKategorie = dba.resInt("ID_KATEGORIE");
			
			r.idObjekt = dba.resInt("ID_OBJEKT");
			r.wert = dba.resInt("WERT");
			if (r.idObjekt == 0) {
				// Kategorie ohne gespeicherten Wert: dem angefragten Objekt zuordnen
				if (idObjekt > 0) r.idObjekt = idObjekt;
			}
			if (inklKategorie) {
				r.typ = dba.resInt("TYP");
				r.kategorieText = dba.resString("BEZEICHNUNG");
			}
			list.add(r);
		}
		
		return list;
	}
	
	/**
	 * Categories are joined through a WHERE condition, so only rows with a stored value come back.
	 * A typ of 0 or less adds no type filter. For subIdent, 5 matches SUBIDENT 5 or NULL, 0
	 * matches only NULL, and a negative value adds no filter.
	 */
	public static ArrayList<Attribut> loadByObjektNurGefuellte(int typ, int ident, int subIdent, int idObjekt) {
		DBRead r = new DBRead("ATTRIBUT_WERTE R", "ATTRIBUT_KATEGORIEN KAT");
		r.addBedingung("KAT.ID=R.ID_KATEGORIE", false);
		if (typ > 0) r.addBedingung("KAT.TYP", "=", typ);
		r.addBedingung("KAT.IDENT", "=", ident);
		if (subIdent > 0) r.addBedingung("KAT.SUBIDENT=" + subIdent + " OR KAT.SUBIDENT IS NULL", true);
		else if (subIdent == 0) r.addBedingung("KAT.SUBIDENT IS NULL", false);
		r.addBedingung("R.ID_OBJEKT", "=", idObjekt);
		String s = r.getQuery("R.ID, R.WERT, KAT.TYP, KAT.BEZEICHNUNG, KAT.ID AS ID_KATEGORIE, R.ID_OBJEKT AS ID_OBJEKT");
		return loadByQuery(s, true, idObjekt);
	}
	
	/**
	 * Nothing is written unless both the object id and the category id are positive. The id that
	 * DBWrite.save returns is kept, so later calls target the same row.
	 */
	public void save() {
		if (!(idObjekt > 0 && idKategorie > 0)) return;
		// A value of 0 is not stored; an existing row is deleted and id is reset to 0.
		if (wert == 0) {
			// Wenn 0, dann Datensatz löschen
			if (id > 0) {
				TCDatabase.deleteById(DB, id);
				id = 0;
			}
			return;
		}
		DBWrite q = new DBWrite(id, DB);
		q.add("WERT", wert);
		q.add("ID_KATEGORIE", idKategorie);
		q.add("ID_OBJEKT", idObjekt);
		id = q.save();
	}
	
	/**
	 * val is appended directly after WERT, so it must carry the operator, for example ">=3". The
	 * query selects AW.ID_OBJEKT and is limited to the ids of the given categories.
	 */
	public static String getSuchQuery(int typ, int ident, int subident, String val, ArrayList<AttributKategorie> list) {
		DBRead r = new DBRead(DB + " AW, " + AttributKategorie.DB + " AK");
		r.addBedingung("TYP", "=", typ);
		r.addBedingung("IDENT", "=", ident);
		if (subident > 0) r.addBedingung("SUBIDENT=" + subident + " OR SUBIDENT IS NULL", true);
		r.addBedingung("AK.ID=AW.ID_KATEGORIE", false);
		r.addBedingung("WERT" + val, true);
		ArrayList<Integer> listInt = new ArrayList<>();
		for (AttributKategorie kat : list) {
			listInt.add(kat.id);
		}
		r.addIn("ID_KATEGORIE", listInt, true);
		return r.getQuery("AW.ID_OBJEKT");
	}
	
	@Override
	public String toString() {
		// A zero value gives null. An Eigenschaft gives only its label, and a Bewertung gives
		// label and value, such as "Farbe=4". Any other typ gives null.
		if (wert == 0) return null;
		if (typ == AttributKategorie.TYP_EIGENSCHAFT) return kategorieText;
		if (typ == AttributKategorie.TYP_BEWERTUNG) return kategorieText + "=" + wert;
		return null;
	}
}
