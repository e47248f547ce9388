/*
 * Maps one row of R_HM_ARBEITEN, a scheduled task for an object with optional tenant and article,
 * to public fields and back. save() writes the fields and keeps the returned id, loadByQuery()
 * builds instances from a result set, and delete() clears the id. Repeats depend on call order:
 * load the task, set datumErledigt, ask kannWiederholungAngelegtWerden(), then call
 * wiederholungAnlegen(), which saves a shifted copy and resets this task's interval. Display
 * helpers format the date, time range and planned duration.
 */
package Modules.Hausmeister.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Tools.Calendar.CalendarFunctions;
import Tools.SearchQueryConstructor;
import Tools.gt;

import java.util.ArrayList;
import java.util.Calendar;

public class Arbeit {
	public static final String DB = "R_HM_ARBEITEN";
	
	public int id;
	
	public int idObjekt;
	public int idMieter;
	public int idArtikel;
	
	public String arbeit;
		
	public Calendar datumVon;
	public Calendar datumBis;
	public Calendar datumErledigt;
	public Calendar zeitVon;
	public Calendar zeitBis;
	
	public boolean terminVerbindlich;
	
	/**	0=nie, 1=täglich, 7=wöchentlich ,30=monatlich */ 
	public int wiederholung;
	
	public int dauer;
	public int voraussichtlicheDauer;
	
	/**
	 * True when the row already had an ERLEDIGT date at load time, so a completion made since
	 * loading can be told apart from an old one.
	 */
	private boolean beimLadenBereitsErledigt = false;
	
	/**
	 * Passes this.id to DBWrite and stores back the id that save() returns, so the object carries
	 * its row id after the first save.
	 */
	public void save() {
		DBWrite b = new DBWrite(id, DB);
		b.add("ID_OBJEKT", idObjekt);
		b.add("ID_MIETER", idMieter, true);
		b.add("ID_ARTIKEL", idArtikel, true);
		b.add("ARBEIT", arbeit); 
		b.add("WIEDERHOLUNG", wiederholung);
		b.add("VON", datumVon);
		b.add("BIS", datumBis);
		b.add("ERLEDIGT", datumErledigt);
		b.addTime("ZEIT_VON", zeitVon);
		b.addTime("ZEIT_BIS", zeitBis);
		b.add("TERMIN_VERBINDLICH", terminVerbindlich);
		b.add("DAUER", dauer);
		b.add("VOR_DAUER", voraussichtlicheDauer);
		this.id = b.save();
	}
	/**
	 * With no matching row the list is empty, so get(0) throws and the catch returns null; any
	 * other failure also yields null.
	 */
	public static Arbeit loadById(int id) {
		try {
			String s = "SELECT * FROM " + DB + " WHERE ID=" + id;
			return loadByQuery(s).get(0);
		} catch (Exception e) {
			return null;
		}		
	}
	/**
	 * Runs the raw SQL and maps each row to a new Arbeit; an empty result gives an empty list.
	 */
	private static ArrayList<Arbeit> loadByQuery(String s) {
		DBAccess dba = Main.getDBAccess();
		dba.exec(s);
		ArrayList<Arbeit> liste = new ArrayList<Arbeit>();
		while (dba.next()) {
			Arbeit o = new Arbeit();
			o.id = dba.resInt("ID");
			
			o.idObjekt = dba.resInt("ID_OBJEKT");
			o.idMieter = dba.resInt("ID_MIETER");
			o.idArtikel = dba.resInt("ID_ARTIKEL");
			
			o.arbeit = dba.resString("ARBEIT");
			
			
			o.datumVon = dba.resCalendar("VON");
			o.datumBis = dba.resCalendar("BIS");
			o.datumErledigt = dba.resCalendar("ERLEDIGT");
			o.arbeit = dba.resString("ARBEIT");
			o.zeitVon = dba.resTime("ZEIT_VON");
			o.zeitBis = dba.resTime("ZEIT_BIS");
			o.terminVerbindlich = dba.resBoolean("TERMIN_VERBINDLICH");
			o.wiederholung = dba.resInt("WIEDERHOLUNG");
			o.dauer = dba.resInt("DAUER");
			o.voraussichtlicheDauer = dba.resInt("VOR_DAUER");
			
			if (o.datumErledigt != null)	o.beimLadenBereitsErledigt = true;
			
			liste.add(o);
		}
		return liste;
	}
	/**
	 * Sets id to 0 after deleting, so a later save() hands 0 to DBWrite instead of the removed id.
	 */
	public void delete() {
		deleteById(this.id);
		this.id = 0;
	}
	public static void deleteById(int id) {
		DBAccess.deleteById(DB, id);
	}
	/**
	 * Loads the tenant on every call; an unknown idMieter gives an empty string.
	 */
	public String getMieterString() {
		Mieter m = Mieter.loadById(this.idMieter);
		if (m != null) return m.toString();
		return "";
	}
	/**
	 * True only for a task completed since loading that has a positive interval; e.g. loaded open
	 * with wiederholung 7 and then given a datumErledigt gives true, while a task loaded already
	 * done gives false.
	 */
	public boolean kannWiederholungAngelegtWerden() {
		if (this.datumErledigt == null) return false;
		if (this.wiederholung <= 0) return false;
		if (this.isBeimLadenSchonErledigtGewesen()) return false;
		return true;
	}
	/**
	 * Saves a copy with VON and BIS moved by wiederholung in the Calendar.DATE field, e.g. 7 moves
	 * both on by seven, and the copy has no datumErledigt. It then sets this task's wiederholung
	 * to 0 and saves it, so the same task cannot spawn a second copy.
	 */
	public boolean wiederholungAnlegen() {
		if (this.wiederholung <= 0) return false;
		
		Arbeit k = new Arbeit();
		k.arbeit = arbeit;
		k.datumVon = CalendarFunctions.modifyDate(datumVon, wiederholung, Calendar.DATE);
		k.datumBis = CalendarFunctions.modifyDate(datumBis, wiederholung, Calendar.DATE);
		k.idArtikel = idArtikel;
		k.idMieter = idMieter;
		k.idObjekt = idObjekt;
		k.terminVerbindlich = terminVerbindlich;
		k.voraussichtlicheDauer = voraussichtlicheDauer;
		k.wiederholung = wiederholung;
		k.zeitBis = zeitBis;
		k.zeitVon = zeitVon;
		k.save();
		
		wiederholung = 0;
		save();
		return true;
	}
	public boolean isBeimLadenSchonErledigtGewesen() {
		return beimLadenBereitsErledigt;
	}
	/**
	 * Filters on ERLEDIGT IS NULL, adds the object filter only when idObjekt > 0, and ORs two
	 * groups: q2 pairs VON >= startDatum with TERMIN_VERBINDLICH = 0, q3 pairs VON = startDatum
	 * with TERMIN_VERBINDLICH = 1. Rows are sorted by date, then start time.
	 */
	public static ArrayList<Arbeit> loadOffeneArbeitenByObjekt(int idObjekt, Calendar startDatum) {
		SearchQueryConstructor q = new SearchQueryConstructor(DB);
		if (idObjekt > 0) q.add("ID_OBJEKT", "=", idObjekt);
		q.add("ERLEDIGT IS NULL");
		
		SearchQueryConstructor q2 = new SearchQueryConstructor();
		q2.add("VON", ">=", startDatum);
		q2.add("TERMIN_VERBINDLICH", "=", 0);
		SearchQueryConstructor q3 = new SearchQueryConstructor();
		q3.add("VON", "=", startDatum);
		q3.add("TERMIN_VERBINDLICH", "=", 1);
		
		SearchQueryConstructor q4 = new SearchQueryConstructor();
		q4.add(q2.getBedingung());
		q4.add(q3.getBedingung());
		q.add(q4.getBedingung("OR"));
		
		q.order = "VON, ZEIT_VON ASC";
		return loadByQuery(q.getStandardQuery());
	}
	public String toString() {
		return this.arbeit;
	}
	/**
	 * Looks up R_HM_TOURITEMS rows for this task; idTour <= 0 drops the tour filter, so the answer
	 * then covers any tour, and one row is enough for true.
	 */
	public boolean isInTour(int idTour) {
		DBAccess dba = Main.getDBDataAccess();
		SearchQueryConstructor q = new SearchQueryConstructor("R_HM_TOURITEMS");
		q.add("ID_ARBEIT", "=", id);
		if (idTour > 0) q.add("ID_TOUR", "=", idTour);
		dba.exec(q.getStandardQuery());
		if (dba.next()) return true;
		return false;
	}
	public String getTerminVon() {
		String s1 = CalendarFunctions.getStringYY(this.datumVon);
		String s2 = CalendarFunctions.getTimeString(this.zeitVon);
		String s3 = CalendarFunctions.getTimeString(this.zeitBis);
		String zeit = gt.addString(s2, " - ", s3); 
		return gt.addString(s1, ", ", zeit);
	}
	/**
	 * Returns "- " plus the end date only when it falls on a different day from datumVon; same-day
	 * tasks give an empty string.
	 */
	public String getTerminBis() {		
		if (!CalendarFunctions.equalsDate(this.datumVon, this.datumBis)) {
			String s = CalendarFunctions.getStringYY(this.datumBis);
			if (!s.isEmpty()) s = "- " + s;
			return s;
		}
		return "";
	}
	/**
	 * Empty when no positive planned duration is set; otherwise the value goes through
	 * CalendarFunctions.minToStd with an " h" suffix.
	 */
	public String getVorDauer() {
		if (voraussichtlicheDauer <= 0) return ""; 
		return "Dauer: " + CalendarFunctions.minToStd(voraussichtlicheDauer) + " h";
	}
}
