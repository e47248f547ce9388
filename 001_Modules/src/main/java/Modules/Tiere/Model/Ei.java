/*
 * Egg records of a pairing, stored in table TIER_EIER. save writes every field through DBWrite and
 * copies the resulting db.id back into id. The load methods run a query on a pooled connection and
 * map each row to a new Ei. Deleting a record and looking up a hatch date both go through the
 * shared Main.getDBDataAccess() instead.
 */
package Modules.Tiere.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import java.util.ArrayList;
import java.util.Calendar;

import system.db.Conn;
import system.db.Dbcp;
import system.db.conf.DbSfw;
import system.status.Status;
import system.tools.TCal;

public class Ei {
	public int id;
	public int id_paarung;
	/**
	 * An id_tier above 0 marks the egg as linked to an animal; toString relies on this.
	 */
	public int id_tier;
	public Calendar legedatum;
	public Calendar schlupfdatum;
	public String bezeichnung = new String();
	public String bemerkungen;
	public Calendar datumBrutbeginn;
	public boolean befruchtet;
	public boolean abgestorben;
	
	public void save() {
		DBWrite db = new DBWrite(id, "TIER_EIER");
		db.add("ID_PAARUNG", id_paarung);
		db.add("LEGEDATUM", legedatum);
		db.add("SCHLUPFDATUM", schlupfdatum);
		db.add("BEZEICHNUNG", bezeichnung);
		db.add("ID_TIER", id_tier, true);
		db.add("BEMERKUNGEN", bemerkungen);
		db.add("DATUM_BRUTBEGINN", datumBrutbeginn);
		db.add("BEFRUCHTET", befruchtet);
		db.add("ABGESTORBEN", abgestorben);
		db.save();
		// Copied back so that the object carries the id that DBWrite ended with.
		id = db.id;
	}
	
	/**
	 * Returns null for a null query, a missing connection or a failed query, and an empty list
	 * when no row matches. Once a connection has been obtained, it is closed on both the failure
	 * path and the success path.
	 */
	private static ArrayList<Ei> loadBySqlString(String sql) {
		if(sql == null) {
			return null;
		}
		Status st = new Status();
		Conn con = Dbcp.getCon(DbSfw.class, st);
		if(con == null)
			return null;
		boolean ok = con.execQuery(sql, st);
		if(!ok) {
			System.err.println(st);
			con.close();
			return null;
		}
		ArrayList<Ei> results = new ArrayList<Ei>();
		while (con.next()) {
			Ei e = new Ei();
			e.id_paarung = con.resInt("ID_PAARUNG");
			e.legedatum = TCal.toCalendar(con.resLocalDate("LEGEDATUM"));
			e.schlupfdatum = TCal.toCalendar(con.resLocalDate("SCHLUPFDATUM"));
			e.bezeichnung = con.resString("BEZEICHNUNG");
			e.id_tier = con.resInt("ID_TIER");
			e.id = con.resInt("id");
			e.bemerkungen = con.resString("BEMERKUNGEN");
			e.datumBrutbeginn = TCal.toCalendar(con.resLocalDate("DATUM_BRUTBEGINN"));
			e.befruchtet = con.resBoolean("BEFRUCHTET");
			e.abgestorben = con.resBoolean("ABGESTORBEN");
			results.add(e);
		}
		con.close();
		return results;
	}
	
	public static Ei loadById(int id) {
		try {
			ArrayList<Ei> results = loadBySqlString("SELECT * FROM TIER_EIER WHERE id=" + id);
			// results.get(0) throws for a null or empty list; the catch turns that into the null
			// returned below.
			return results.get(0);
		} catch (Exception e) {}
		return null;
	}
	
	public static ArrayList<Ei> loadListeByPaarungId(int paarung) {
		return loadBySqlString("SELECT * FROM TIER_EIER WHERE ID_PAARUNG = " + paarung + " ORDER BY bezeichnung");
	}
	
	public void loeschen() {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec("DELETE FROM TIER_EIER WHERE id=" + id);
	}
	
	public static Calendar getSchlupfdatum(int idPaarung) {
		DBAccess dba = Main.getDBDataAccess();
		// FIRST 1 without an ORDER BY returns whichever non-null hatch date the database yields
		// first for the pairing; the method returns null if there is none.
		dba.exec("SELECT FIRST 1 SCHLUPFDATUM FROM TIER_EIER WHERE ID_PAARUNG=" + idPaarung +" AND SCHLUPFDATUM IS NOT NULL");
		if(dba.next()) {
			return dba.resCalendar("SCHLUPFDATUM");
		}
		return null;
	}
	
	@Override
	public String toString() {
		StringBuffer s = new StringBuffer(bezeichnung);
		// For example, bezeichnung "Ei 2" with id_tier 17 becomes "Ei 2 (B)".
		if(id_tier > 0) {
			s.append(" (B)");
		}
		return s.toString();
	}
}
