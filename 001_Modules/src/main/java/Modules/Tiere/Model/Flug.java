/*
 * Holds one recorded flight of an animal in public fields, writes it to table TIER_FLUG and reads
 * rows back through one shared row mapper that all three load methods use. The derived values
 * build on each other: getGeschwindigkeitInKmH divides getEntfernungInKm by getDauerInMin, and the
 * string getters format these values and return an empty string when a value is unavailable. A
 * coordinate of 0 counts as not recorded in the distance, map and total calculations. Static
 * helpers supply the wind-direction choices, earlier place names for list models, and the
 * per-animal flight count and total distance.
 */
package Modules.Tiere.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Model.ComboItem;

import Tools.Calendar.CalendarFunctions;
import Tools.TC.TCC;
import Tools.TC.TCFile;
import Tools.ToolClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.DefaultListModel;

/**
 * Hat ein Tier einen Flug absolviert (z.B. fliegende Tiere wie Eulen) werden die Informationen hierüber angepasst.
 *
 */
public class Flug {

	/**
	 * Row key. save replaces it with the id taken from the query constructor, so a later save
	 * passes that id to prepareQuery.
	 */
	public int id;
	public int id_tier;
	public String flugnr    = new String();
	public String flugname  = new String();
	public Calendar start_zeit;
	public Calendar ziel_zeit;
	public String bemerkungen = new String();
	public String start_ort   = new String();
	public String ziel_ort    = new String();
	/**
	 * Holds one of the codes 1 to 8 that getWindrichtungen offers.
	 */
	public int	  start_windrichtung;
	public float start_windgeschwindigkeit;
	public float start_temperatur;
	public int    ziel_windrichtung;
	public float ziel_windgeschwindigkeit;
	public float ziel_temperatur;
	/**
	 * A value of 0 in any of the four coordinates makes getEntfernungInKm return 0 and makes
	 * zeigeKarte use the place name instead.
	 */
	public double start_laenge;
	public double start_breite;
	public double ziel_laenge;
	public double ziel_breite;
	
	
	/**
	 * Writes every field under its column name. The START column name is quoted here and in
	 * loadBySqlString, so both must be changed together.
	 */
	public void save ()
	{
		DBAccess dbAccess = Main.getDBDataAccess();
		DBQueryConstructor q = new DBQueryConstructor();
		     q.prepareQuery("TIER_FLUG", id);
		     
		     q.addValue("ID_TIER",               id_tier);
		     q.addValue("flugnr",                flugnr);
		     q.addValue("flugname",              flugname);
		     q.addTimeStamp("\"START\"", start_zeit);
		     q.addTimeStamp("ZIEL",      ziel_zeit);
		     q.addValue("BEMERKUNGEN",           bemerkungen);
		     q.addValue("START_ORT",             start_ort);
		     q.addValue("ZIEL_ORT",              ziel_ort);
		     q.addValue("START_WINDRICHTUNG",    start_windrichtung);
		     q.addValue("START_WINDGESCHWINDIGKEIT", start_windgeschwindigkeit);
		     q.addValue("START_TEMPERATUR",          start_temperatur);
		     q.addValue("ZIEL_WINDRICHTUNG",         ziel_windrichtung);
		     q.addValue("ZIEL_WINDGESCHWINDIGKEIT",  ziel_windgeschwindigkeit);
		     q.addValue("ZIEL_TEMPERATUR",           ziel_temperatur);
		     q.addValue("START_LAENGE",              start_laenge);
		     q.addValue("START_BREITE",              start_breite);
		     q.addValue("ZIEL_LAENGE",               ziel_laenge);
		     q.addValue("ZIEL_BREITE",               ziel_breite);
		     q.endQuery();

		dbAccess.execSql(q);
		this.id = q.getId();

	}
	
	
	/**
	 * A null statement yields null, not an empty list. A query with no rows yields an empty list,
	 * and each row becomes a new Flug.
	 */
	private static ArrayList<Flug> loadBySqlString(String sql)
	{
		if(sql == null)
			return null;
		
		DBAccess dbAccess = Main.getDBDataAccess();
		dbAccess.execSql(sql);			
		
		ArrayList<Flug> results = new ArrayList<Flug>();
		
		while ( dbAccess.next() )
		{
			Flug f = new Flug();

			f.id = dbAccess.resInt("id");
			f.id_tier = dbAccess.resInt("id_tier");
			f.flugname = dbAccess.resString("FLUGNAME");
			f.flugnr   = dbAccess.resString("flugnr");
			f.start_zeit = dbAccess.resCalendarWithTime("\"START\"");
			f.ziel_zeit  = dbAccess.resCalendarWithTime("ZIEL");
			f.bemerkungen = dbAccess.resString("BEMERKUNGEN");
			f.start_ort = dbAccess.resString("START_ORT");
			f.ziel_ort   = dbAccess.resString("ZIEL_ORT");
			f.start_windrichtung = dbAccess.resInt("START_WINDRICHTUNG");
			f.start_windgeschwindigkeit = dbAccess.resFloat("START_WINDGESCHWINDIGKEIT");
			f.start_temperatur = dbAccess.resFloat("START_TEMPERATUR");
			f.ziel_windrichtung = dbAccess.resInt("ZIEL_WINDRICHTUNG");
			f.ziel_windgeschwindigkeit = dbAccess.resFloat("ZIEL_WINDGESCHWINDIGKEIT");
			f.ziel_temperatur = dbAccess.resFloat("ZIEL_TEMPERATUR");
			f.start_laenge = dbAccess.resDouble("START_LAENGE");
			f.start_breite = dbAccess.resDouble("START_BREITE");
			f.ziel_laenge  = dbAccess.resDouble("ZIEL_LAENGE");
			f.ziel_breite  = dbAccess.resDouble("ZIEL_BREITE");
			
			results.add(f);
		}
		
		return results;
		
	}

	/**
	 * Lädt einen Flug-Datensatz
	 */
	public static Flug loadById(int id)
	{
		// Returns null when no row has this id.
		return getErstenWertAusListe( loadBySqlString("SELECT * FROM TIER_FLUG WHERE id="+id)   );
	}
	
	
	/**
	 * Lädt alle Flug-Datensätze für ein Tier
	 */
	public static ArrayList<Flug> loadListeByTierId(int tierId)
	{
		// Sorted by arrival time, oldest first.
		return loadBySqlString("SELECT * FROM TIER_FLUG WHERE ID_TIER = " + tierId + " ORDER BY ZIEL ASC");
	}
	
	
	/**
	 * Lädet den aktuellsten Datensatz
	 */
	public static Flug loadAktuellenWertByTierId(int tierId)
	{
		// Descending arrival order with FIRST 1 keeps only the flight with the latest arrival
		// time.
		String sql = "SELECT FIRST 1 * FROM TIER_FLUG WHERE ID_TIER="+tierId+" ORDER BY ZIEL DESC";
		return getErstenWertAusListe( loadBySqlString(sql)   );
	}
	
	
	/**
	 * Catches both a null list and an empty list, and returns null in either case.
	 */
	private static Flug getErstenWertAusListe (ArrayList<Flug> liste)
	{
		try {
			return liste.get(0);
		}
		catch(Exception e) {
			return null;
		}
	}
	
	
	/**
	 * Returns 0 unless all four coordinates are non-zero. Otherwise it returns the great-circle
	 * (orthodrome) distance from ToolClass.
	 */
	public double getEntfernungInKm()
	{
		if ( (start_breite == 0) || ( start_laenge == 0) || (ziel_breite == 0) || (ziel_laenge == 0) )
			return 0;
		
		return ToolClass.calcOrthodrome(start_breite, start_laenge, ziel_breite, ziel_laenge);
	}
	
	
	/**
	 * Returns -1 when either time is missing or when the start lies after the arrival. Otherwise
	 * it treats the difference as milliseconds, so 5,400,000 becomes 90 minutes.
	 */
	public double getDauerInMin()
	{
		
		// check arguments
		if (start_zeit == null)
			return -1;
		if (ziel_zeit == null)
			return -1;
		if (start_zeit.getTimeInMillis() > ziel_zeit.getTimeInMillis())
			return -1;
	
		double dauerMs = CalendarFunctions.calcDifference(start_zeit, ziel_zeit);
	
		return dauerMs/1000/60; 
	}
	
	
	public double getGeschwindigkeitInKmH()
	{
		double dauerInMin = getDauerInMin();
		
		// The -1 error value and a zero duration both end here, which prevents a division by zero
		// below.
		if (dauerInMin <= 0)
			return 0;
		
		double dauerStd = dauerInMin / 60;		
		double entfernung = getEntfernungInKm();
		
		if ( (dauerStd <= 0) || (entfernung == 0) ) 
			return 0;
		
		
		// Geschwindigkeit = Weg / Zeit
		return entfernung / dauerStd;
		
	}
	
	
	public String getStringEntfernungInKm()
	{
		double entfernung = getEntfernungInKm();
		// A distance of 0 means a coordinate is missing, so nothing is shown.
		if (entfernung <= 0)
			return new String();
		
        return TCC.toString(Double.valueOf(entfernung),1) + " km";
	}
	
	
	public String getStringDauer()
	{
		double dauer = getDauerInMin();
		
		// This also catches the -1 returned for invalid times.
		if (dauer <= 0)
			return new String();
		
		   // Example: 125.6 min rounds to 126, which gives 2 Std. 6 min.
		   long min = Math.round(dauer);

		   long std = min / 60;
		
		   long min_rest = min % 60;
		
		   return std + " Std. " + min_rest + " min.";
	}
	
	
	public String getStringGeschwindigkeit()
	{
		double vkmh = getGeschwindigkeitInKmH();
		// 0 covers every case in which duration or distance was unavailable.
		if (vkmh == 0)
			return new String();

		// Converts km/h to m/s, so 80 km/h becomes 22.2 m/s.
		double vmh = vkmh / 3.6;
		
		String skmh = TCC.toString(Double.valueOf(vkmh), 1) + " km/h";
		String smh  = TCC.toString(Double.valueOf(vmh),  1) + " m/s";
		
		return skmh+"\t("+smh+")";
	}
	
	
	public void zeigeKarte()
	{
		// The strings are built from doubles; a coordinate of 0 counts as not recorded, and then
		// only the place name is used instead of the coordinates.
		String from = start_breite+","+start_laenge;
		String to   = ziel_breite+","+ziel_laenge;
		
		// Wenn verfügbar, Ort verwenden
		if ( (start_breite != 0) && (start_laenge != 0) )
			from += "("+start_ort+")";
		else
			from = start_ort;
		
		if ( (ziel_breite != 0) && (ziel_laenge != 0) )
			to += "("+ziel_ort+")";
		else
			to = ziel_ort;
		
		// The two options are passed unchanged to ToolClass.getLinearDistanceMap together with the
		// start and destination strings.
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("linear", "true");
		params.put("marker", "pigeon");
		String url = ToolClass.getLinearDistanceMap(new String[]{from,to},params);
		
		TCFile.openURL(url);
	}
	
	
	
	public static DefaultListModel getVorherigeStartOrteListModel()
	{
		return getVorherigeStartOrteListModel("start_ort");
	}
	
	
	/**
	 * Reuses the private overload, passing the ziel_ort column.
	 */
	public static DefaultListModel getVorherigeZielOrteListModel()
	{
		return getVorherigeStartOrteListModel("ziel_ort");
	}
	
	
	/**
	 * Copies the ComboItems that getAutocompleteComboItems returns for the given TIER_FLUG column,
	 * keeping their order, into a new list model.
	 */
	private static DefaultListModel getVorherigeStartOrteListModel(String column)
	{		
		ArrayList<ComboItem> list = ToolClass.getAutocompleteComboItems(500, "TIER_FLUG", "id", column, null);
		
		DefaultListModel dlm = new DefaultListModel();
		for (ComboItem c : list)
			dlm.addElement(c);
		
		return dlm;
	}
	
	
	/**
	 * The codes run clockwise from north, so 1 is Norden and 8 is Nord-West. These are the values
	 * stored in the windrichtung fields.
	 */
	public static ArrayList<ComboItem> getWindrichtungen()
	{
		ArrayList<ComboItem> richtungen = new ArrayList<ComboItem>();
		richtungen.add(new ComboItem(1,"Norden"));
		richtungen.add(new ComboItem(2,"Nord-Ost"));
		richtungen.add(new ComboItem(3,"Osten"));
		richtungen.add(new ComboItem(4,"Süd-Ost"));
		richtungen.add(new ComboItem(5,"Süden"));
		richtungen.add(new ComboItem(6,"Süd-West"));
		richtungen.add(new ComboItem(7,"Westen"));
		richtungen.add(new ComboItem(8,"Nord-West"));

		return richtungen;
	}
	
	
	public static int getAnzahlFluege(int idTier)
	{
		DBAccess dba = Main.getDBDataAccess();
		dba.exec("SELECT COUNT(ID) AS ANZAHL FROM TIER_FLUG WHERE ID_TIER="+idTier);
		
		// Returns 0 only when the query yields no row.
		if ( dba.next() ) {
			return dba.resInt("ANZAHL");
		}
		
		return 0;
	}

	
	/**
	 * Flights with a missing coordinate add 0, so the total covers only fully located flights.
	 */
	public static double getGesamtFlugKM(int idTier)
	{
		ArrayList<Flug> liste = loadListeByTierId(idTier);
		double km = 0;
		
		for (Flug f : liste)
			km += f.getEntfernungInKm();
		
		return km;
		
	}
	
}
