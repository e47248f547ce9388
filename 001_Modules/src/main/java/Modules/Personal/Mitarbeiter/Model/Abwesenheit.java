/*
 * Stores one absence entry per employee and day, with a type code, in the table named by DB.
 * Before writing, save looks up an existing row for the same date and employee, so a day never
 * gets a second row. A type of zero or less removes the entry instead of storing it. Static
 * lookups map each type code to a display colour and label, built lazily on first use.
 */
package Modules.Personal.Mitarbeiter.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Tools.DBRead;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class Abwesenheit {
	public final static String DB = "DP_ABWESENHEIT";
	
	public final static int TYP_NICHTS = 0;
	public final static int TYP_KRANKHEIT = 1;
	public final static int TYP_URLAUB = 2;
	public final static int TYP_FORTBILDUNG = 3;
	
	public int id;
	public Calendar datum;
	public int typ;
	public int idMitarbeiter;
	
	/**
	 * Example: saving typ TYP_URLAUB for a day that already has a TYP_KRANKHEIT row copies that
	 * row's id, so DBWrite writes under the existing id. Saving TYP_NICHTS for that day deletes
	 * the row and returns without writing.
	 */
	public void save() {
		Abwesenheit vorhanden = loadByDatumAndMitarbeiter(datum, idMitarbeiter);
		if(vorhanden != null) {
			if(typ <= 0) {
				vorhanden.delete();
				return;
			}
			id = vorhanden.id;
		}
		// With no existing row, a non-positive type means there is nothing to store.
		if(typ <= 0)
			return;
		DBWrite q = new DBWrite(id, DB);
		q.add("ID_MITARBEITER", idMitarbeiter);
		q.add("TYP", typ);
		q.add("DATUM", datum);
		id = q.save();
	}
	
	public static Abwesenheit loadById(int id) {
		String s = "SELECT * FROM " + DB + " WHERE ID=" + id;
		return loadSingleAbwesenheit(s);
	}
	
	public static Abwesenheit loadByDatumAndMitarbeiter(Calendar datum, int idMitarbeiter) {
		DBRead r = new DBRead(DB);
		r.addBedingung("DATUM", "=", datum);
		r.addBedingung("ID_MITARBEITER", "=", idMitarbeiter);
		return loadSingleAbwesenheit(r.getQuery("*"));
	}
	
	private static Abwesenheit loadSingleAbwesenheit(String s) {
		try {
			// An empty result makes get(0) throw, and that exception, like any other raised by the
			// query, is turned into null.
			return loadByQuery(s).get(0);
		} catch (Exception e) {
			return null;
		}
	}
	
	private static ArrayList<Abwesenheit> loadByQuery(String s) {
		DBAccess d = Main.getDBAccess();
		d.exec(s);
		ArrayList<Abwesenheit> list = new ArrayList<>();
		while(d.next()) {
			Abwesenheit a = new Abwesenheit();
			a.id = d.resInt("ID");
			a.datum = d.resCalendar("DATUM");
			a.idMitarbeiter = d.resInt("ID_MITARBEITER");
			a.typ = d.resInt("TYP");
			list.add(a);
		}
		return list;
	}
	
	public static void delete(int id) {
		DBAccess.deleteById(DB, id);
	}
	
	public void delete() {
		delete(id);
		// After the reset, a later save on this object is written under id 0 rather than the
		// deleted id.
		id = 0;
	}
	
	private static HashMap<Integer, Color> farben;
	private static HashMap<Integer, String> bezeichnungen;
	
	private static void initHashMaps() {
		farben = new HashMap<>();
		bezeichnungen = new HashMap<>();
		// TYP_NICHTS gets a label but no colour, so getFarbe returns null for it. Both getters
		// also return null for any unknown type code.
		putInHashMap(TYP_NICHTS, "Arbeitstag", null);
		putInHashMap(TYP_KRANKHEIT, "Krank", Color.RED);
		putInHashMap(TYP_URLAUB, "Urlaub", Color.GREEN);
		putInHashMap(TYP_FORTBILDUNG, "Fortbildung", Color.BLUE);
	}
	
	private static void putInHashMap(int i, String bezeichnung, Color color)
	{
		farben.put(i, color);
		bezeichnungen.put(i, bezeichnung);
	}
	
	public static Color getFarbe(int typ) {
		if(farben == null)
			initHashMaps();
		return farben.get(typ);
	}
	
	public static String getBezeichnung(int typ) {
		if(bezeichnungen == null)
			initHashMaps();
		return bezeichnungen.get(typ);
	}
}
