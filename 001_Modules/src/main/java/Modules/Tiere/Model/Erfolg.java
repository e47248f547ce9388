/*
 * Records of an animal's successes at events, stored in table TIER_ERFOLGE. save builds the insert
 * or update through DBQueryConstructor, runs it on the shared DBAccess and copies q.getId() back
 * into id. Loading uses a pooled connection and returns null on any failure. The display strings
 * look up the placement id in TIER_COMBOS, so placement text comes from that table rather than
 * from this class.
 */
package Modules.Tiere.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import GUI.ComboEdit;

import java.util.ArrayList;
import java.util.Calendar;

import system.db.Conn;
import system.db.Dbcp;
import system.db.conf.DbSfw;
import system.status.Status;
import system.tools.TCal;
import system.tools.TString;

/**
 * Erfolge eines Tieres.
 * 
 *
 */
public class Erfolg {
	public int id;
	public int tierId;
	public Calendar datum;
	public String veranstaltung = new String();
	public String bemerkungen = new String();
	public String richter = new String();
	/**
	 * Holds an id into TIER_COMBOS, saved as ID_PLATZIERUNG, not a rank number; getTitelString
	 * resolves it to text.
	 */
	public int platzierung;
	
	public void save() {
		DBAccess dbAccess = Main.getDBDataAccess();
		DBQueryConstructor q = new DBQueryConstructor();
		q.prepareQuery("TIER_ERFOLGE", id);
		q.addValue("ID_TIER", tierId);
		q.addValue("DATUM", datum);
		q.addValue("ID_PLATZIERUNG", platzierung);
		q.addValue("VERANSTALTUNG", veranstaltung);
		q.addValue("RICHTER", richter);
		q.addValue("BEMERKUNGEN", bemerkungen);
		q.endQuery();
		dbAccess.execSql(q);
		// After the statement has run, q.getId() supplies the row id kept in this object.
		id = q.getId();
	}
	
	/**
	 * Returns null for a null query, a missing connection or a failed query, and prints the status
	 * in the last two cases; with no matching rows it returns an empty list.
	 */
	private static ArrayList<Erfolg> loadBySqlString(String sql) {
		if(sql == null) {
			return null;
		}
		Status st = new Status();
		Conn con = Dbcp.getCon(DbSfw.class, st);
		if(con == null) {
			System.err.println(st);
			return null;
		}
		
		boolean ok = con.execQuery(sql, st);
		if(!ok) {
			con.close();
			System.err.println(st);
			return null;
		}
		ArrayList<Erfolg> results = new ArrayList<Erfolg>();
		while (con.next()) {
			Erfolg e = new Erfolg();
			e.datum = TCal.toCalendar(con.resLocalDate("DATUM"));
			e.tierId = con.resInt("ID_TIER");
			e.platzierung = con.resInt("ID_PLATZIERUNG");
			e.veranstaltung = con.resString("VERANSTALTUNG");
			e.richter = con.resString("RICHTER");
			e.bemerkungen = con.resString("BEMERKUNGEN");
			e.id = con.resInt("id");
			results.add(e);
		}
		con.close();
		return results;
	}
	
	public static Erfolg loadById(int id) {
		try {
			ArrayList<Erfolg> results = loadBySqlString("SELECT * FROM TIER_ERFOLGE WHERE id=" + id);
			// Returns null when no row matches or the load fails, because the exception from
			// get(0) is swallowed.
			return results.get(0);
		} catch (Exception e) {}
		return null;
	}
	
	public static ArrayList<Erfolg> loadListeByTierId(int tierId) {
		// Sorted oldest first.
		return loadBySqlString("SELECT * FROM TIER_ERFOLGE WHERE ID_TIER = " + tierId + " ORDER BY DATUM ASC");
	}
	
	/**
	 * @return Bezeichnung der Platzierung
	 */
	public String getTitelString() {
		return ComboEdit.getBezeichnungById("TIER_COMBOS", platzierung, false, "VAL");
	}

	public String getFullString() {
		// Combines the placement text with the event name.
		return TString.concat(getTitelString(), " ", veranstaltung, "-");
	}
	
	public String toString() {
		return getTitelString();
	}
}
