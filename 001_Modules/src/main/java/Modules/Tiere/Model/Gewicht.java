/*
 * Stores one dated measurement of an animal in TIER_GEWICHT: weight, size and two freely named
 * values, plus notes. The loaders share one row mapper and return null when no row matches. The
 * TYP_ constants select one of the four values in getWertByTyp and its caption in getLabel.
 * Captions for the two free values are cached in static fields and read lazily from the config
 * options GewichtGroesseLabel1 and GewichtGroesseLabel2; setLabel updates the cache and the option
 * together.
 */
package Modules.Tiere.Model;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Modules.Tiere.Control.TierFunktionen;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Hat ein Tier eine Gewicht, werden diese Informationen hier hinterlegt.
 *
 */
public class Gewicht {

	public int id;
	public int tierId;
	public BigDecimal gewicht;
	public BigDecimal groesse;
	public BigDecimal wert1;
	public BigDecimal wert2;
	public Calendar zeitpunkt;
	public String bemerkungen = new String();
	
	
	/**
	 * The values are 0, 1, 3 and 4. getWertByTyp and getLabel compare against these fields, so
	 * callers must pass the constants and not literal numbers.
	 */
	public static int TYP_GEWICHT = 0;
	public static int TYP_GROESSE = 1;
	public static int TYP_WERT1   = 3;
	public static int TYP_WERT2   = 4;
	
	
	/**
	 * null means not loaded yet. The first getLabel call fills the field, and setLabel overwrites
	 * it.
	 */
	private static String wert1Label; 
	private static String wert2Label;
	

	public void save ()
	{
		// DBWrite is built with the current id, and the id returned by save is stored back on this
		// object.
		DBWrite q = new DBWrite(this.id, "TIER_GEWICHT");
		     q.add("ID_TIER",    this.tierId);
		     q.add("GEWICHT",    this.gewicht);
		     q.add("GROESSE",    this.groesse);
		     q.add("ZEITPUNKT",  this.zeitpunkt, true);
		     q.add("WERT1",      this.wert1);
		     q.add("WERT2",      this.wert2);
		     q.add("BEMERKUNGEN", this.bemerkungen);
		     this.id = q.save();
	}

	
	private static ArrayList<Gewicht> loadBySqlString(String sql)
	{
		// A null statement yields null rather than an empty list.
		if(sql == null)
			return null;
		
		DBAccess dbAccess = Main.getDBDataAccess();
		dbAccess.exec(sql);			
		
		ArrayList<Gewicht> results = new ArrayList<Gewicht>();
		
		while ( dbAccess.next() )
		{
			Gewicht w = new Gewicht();

			w.tierId    = dbAccess.resInt("ID_TIER");
			w.zeitpunkt = dbAccess.resCalendarWithTime("ZEITPUNKT");
			w.bemerkungen = dbAccess.resString("BEMERKUNGEN");
			w.gewicht   = dbAccess.resBigDecimal("GEWICHT");
			w.groesse   = dbAccess.resBigDecimal("GROESSE");
			
			w.wert1     = dbAccess.resBigDecimal("WERT1");
			w.wert2     = dbAccess.resBigDecimal("WERT2");
			
			w.id = dbAccess.resInt("id");
			
			results.add(w);
		}
		
		return results;
		
	}

	
	/**
	 * Lädt einen Gewicht-Datensatz
	 */
	public static Gewicht loadById(int id)
	{
		return getErstenWertAusListe( loadBySqlString("SELECT * FROM TIER_GEWICHT WHERE id="+id) );
	}
	
	
	/**
	 * Lädt alle Gewicht-Datensätze für ein Tier
	 */
	public static ArrayList<Gewicht> loadListeByTierId(int tierId)
	{
		return loadBySqlString("SELECT * FROM TIER_GEWICHT WHERE ID_TIER = " + tierId + " ORDER BY ZEITPUNKT ASC");
	}
	
	
	/**
	 * Lädet das aktuelle Gewicht
	 */
	public static Gewicht loadAktuellenWertByTierId(int tierId)
	{
		String sql = "SELECT FIRST 1 * FROM TIER_GEWICHT WHERE ID_TIER="+tierId+" ORDER BY ZEITPUNKT DESC";
		return getErstenWertAusListe( loadBySqlString(sql) );
	}
	
	
	/**
	 * Returns null when the list is null or empty.
	 */
	private static Gewicht getErstenWertAusListe (ArrayList<Gewicht> liste)
	{
		try {
			return liste.get(0);
		}
		catch(Exception e) {
			return null;
		}
	}
	
	
	/**
	 * Lädt einen Wert anhand eines Typen
	 * @param typ
	 * @return  BigDecimal mit dem Wert
	 */
	public BigDecimal getWertByTyp(int typ)
	{
		// Any code that is not one of the four TYP_ constants yields null.
		if (typ == TYP_GEWICHT)
			return this.gewicht;
		else if (typ == TYP_GROESSE)
			return this.groesse;
		else if (typ == TYP_WERT1)
			return this.wert1;
		else if (typ == TYP_WERT2)
			return this.wert2;
		
		return null;
	}
	
	
	
	/**
	 * Lädt eine Bezeichnung anhand eines Typen
	 * @param i
	 * @return  String mit der Bezeichnung des Typen
	 */
	public static String getLabel(int i) {
		if (i == TYP_GEWICHT)
			return "Gewicht";
		else if (i == TYP_GROESSE)
			return "Größe";
		else if (i == TYP_WERT1) {
			// Loaded only once; later calls return the cached caption.
			if (wert1Label == null)
				wert1Label  = getCustomLabel(1);
			return wert1Label;
		}
		else if (i == TYP_WERT2) {
			if (wert2Label == null)
				wert2Label  = getCustomLabel(2);
			return wert2Label;
		}

		return null;
	}
	
	
	/**
	 * Uses the stored option when there is one. Without an option, a horse gets fixed captions for
	 * 1 and 2 (null for any other nr), and any other animal gets "Wert " plus the number, for
	 * example "Wert 2".
	 */
	private static String getCustomLabel(int nr) {
		
		String s = Config.getOption("GewichtGroesseLabel" + nr, true);
		
		if (s == null) {
			if (TierFunktionen.isPferd()) {
				if (nr == 1)
					return "Röhrbein";
				else if (nr == 2)
					return "Brust";
			}
			else {
				s = "Wert "+nr;
			}
		}
		
		return s;
		
	}
	
	
	/**
	 * Setzt einen Option-Wert
	 * @param nr
	 * @param label
	 */
	public static void setLabel(int nr, String label) {
		
		// Speichere Option im lokalen Speicher
		if (nr == 1)
			wert1Label = label;
		else if (nr == 2)
			wert2Label = label;
		
		// Speichere Option in der DB
		Config.setOption("GewichtGroesseLabel" + nr, label);
	}
}
