/*
 * Maps rows of R_HM_MIETER, a tenant tied to an object and an optional owner, to public fields and
 * back. save() writes the fields and keeps the returned id, while loadById() and loadByObjekt()
 * pass SQL to loadByQuery(), which maps each row. toString() supplies the label that
 * Arbeit.getMieterString() shows.
 */
package Modules.Hausmeister.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Tools.gt;

import java.util.ArrayList;
import java.util.Calendar;

public class Mieter {
	public static final String DB = "R_HM_MIETER";
	
	public int id;
	
	public int idObjekt;
	
	public String zimmer;
	public String qm;
	public String we; 

	public String name;
	public String vorname;
	
	public String telefon;
	public String mobil;
	
	public String lage;
	
	public String bemerkungen;
	
	public String miete;
	public Calendar mieterSeit;
	
	public int idEigentuemer;
	
	public String vormieter;
	
	/**
	 * Stores the id that DBWrite.save() returns, so the object knows its row after the first save.
	 */
	public void save() {
		DBWrite b = new DBWrite(id, DB);
		b.add("ID_OBJEKT", idObjekt);
		b.add("NAME", name);
		b.add("VORNAME", vorname);
		b.add("TELEFON", telefon);
		b.add("MOBIL", mobil);
		b.add("LAGE", lage);
		b.add("MIETE", miete);
		b.add("ZIMMER", zimmer);
		b.add("QM", qm);
		b.add("WE", we);
		b.add("MIETER_SEIT", mieterSeit);
		b.add("ID_EIGENTUEMER", idEigentuemer, true);
		b.add("BEMERKUNGEN", bemerkungen);
		b.add("VORMIETER", vormieter);
		
		id = b.save();
	}
	/**
	 * Returns null when no row matches, since get(0) on the empty list throws and is caught.
	 */
	public static Mieter loadById(int id) {
		try {
			String s = "SELECT * FROM " + DB + " WHERE ID=" + id;
			return loadByQuery(s).get(0);
		} catch (Exception e) {
			return null;
		}		
	}
	/**
	 * All tenants of one object; an empty list when it has none.
	 */
	public static ArrayList<Mieter> loadByObjekt(int id) {
		String s = "SELECT * FROM " + DB + " WHERE ID_OBJEKT=" + id;
		return loadByQuery(s);
	}
	private static ArrayList<Mieter> loadByQuery(String s) {
		DBAccess dba = Main.getDBAccess();
		dba.exec(s);
		ArrayList<Mieter> liste = new ArrayList<Mieter>();
		while (dba.next()) {
			Mieter m = new Mieter();
			m.id = dba.resInt("ID");
			m.idObjekt = dba.resInt("ID_OBJEKT");
			m.name = dba.resString("NAME");
			m.vorname = dba.resString("VORNAME");
			m.telefon = dba.resString("TELEFON");
			m.mobil = dba.resString("MOBIL");
			m.lage = dba.resString("LAGE");
			m.qm = dba.resString("QM");
			m.zimmer = dba.resString("ZIMMER");
			m.we = dba.resString("WE");
			m.miete = dba.resString("MIETE");
			m.mieterSeit = dba.resCalendar("MIETER_SEIT");
			m.idEigentuemer = dba.resInt("ID_EIGENTUEMER");
			m.bemerkungen = dba.resString("BEMERKUNGEN");
			m.vormieter = dba.resString("VORMIETER");
			liste.add(m);
		}
		return liste;
	}
	/**
	 * Resets id to 0 after removing the row.
	 */
	public void delete() {
		deleteById(this.id);
		this.id = 0;
	}
	public static void deleteById(int id) {
		DBAccess.deleteById(DB, id);
	}
	/**
	 * Prefixes the unit when WE is set: we "3" puts "WE 3, " before the name part, while a null or
	 * empty WE leaves the name part alone.
	 */
	public String toString() {
		String m = gt.addString(this.name, ", ", this.vorname);
		if (we != null && !we.isEmpty()) m  = "WE " + we +", " + m;
		return m;
	}
}
