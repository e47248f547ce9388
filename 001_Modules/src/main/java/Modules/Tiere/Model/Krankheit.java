/*
 * Records one health event of an animal, such as a vet visit, vaccination or medication,
 * identified by a TYP_ code. Each event carries a date, a vet, notes and a cost and is stored in
 * TIER_KRANKHEITEN. getTypString maps codes to German captions, and getTypenList builds combo-box
 * choices from it. getGesamtKostenByTierId sums the costs in SQL. The loaders share one row mapper
 * and a helper that returns null when nothing matches.
 */
package Modules.Tiere.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Model.ComboItem;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Ein Tier kann von Krankheiten oder Ärzten heimgesucht werden.
 * Die Gruppe von Klassen bildet diese Verbindungen zu einem Tier ab.
 *
 */
public class Krankheit {

	public int id;
	public int tierId;
	/**
	 * Holds one of the TYP_ codes 1 to 8 below.
	 */
	public int typ;
	public static final int TYP_ARZTBESUCH = 1;
	public static final int TYP_KRANKHEITSVERLAUF = 2;
	public static final int TYP_IMPFUNG = 3;
	public static final int TYP_MEDIKATION = 4;
	public static final int TYP_OPERATION = 5;
	public static final int TYP_SONSTIGES = 6;
	public static final int TYP_WURMKUR = 7;
	public static final int TYP_FLOHBEHANDLUNG = 8;
	
	public Calendar datum;
	public String bemerkungen = new String();
	public String arzt = new String();
	public float kosten;
	
	
	
	
	/**
	 * Adds an optional entry with code 0 for allesString, then asks getTypString for codes from 1
	 * upward until it returns null. With eight types, i reaches 9, gets null and stops, which
	 * gives eight type entries.
	 */
	public static ArrayList<ComboItem> getTypenList(String allesString)
	{
		ArrayList<ComboItem> typenList = new ArrayList<ComboItem>();
		
		if (allesString != null)
			typenList.add(new ComboItem(0, allesString));
			
		int i = 1;
		while (true) {
			
			String s = getTypString(i);
			if (s == null)
				break;
			
			ComboItem item = new ComboItem(i, getTypString(i));
			typenList.add(item);
			
			// Post-increment: the loop also stops after code 10, even if getTypString defines more
			// codes.
			if (i++ >= 10)
				break;
		}
			
		return typenList;
	}
	
	
	
	/**
	 * An unknown code returns null, and this null ends the loop in getTypenList.
	 */
	public static String getTypString(int typ)
	{
		if (typ == TYP_ARZTBESUCH)
			return "Arztbesuch";

		if (typ == TYP_KRANKHEITSVERLAUF)
			return "Krankheitsverlauf";
		
		if (typ == TYP_IMPFUNG)
			return "Impfung";
		
		if (typ == TYP_MEDIKATION)
			return "Medikation";
		
		if (typ == TYP_OPERATION)
			return "Operation";
		
		if (typ == TYP_SONSTIGES)
			return "Sonstiges";

		if (typ == TYP_WURMKUR)
			return "Wurmkur";
		
		if (typ == TYP_FLOHBEHANDLUNG)
			return "Flohbehandlung";

		return null;
	}
	
	
	public static double getGesamtKostenByTierId(int tierId)
	{
		DBAccess dbAccess = Main.getDBDataAccess();
		// The statement is set first and then run with the no-argument execSql.
		dbAccess.setSqlStmt("SELECT SUM(kosten) AS summe FROM TIER_KRANKHEITEN WHERE id_tier="+tierId);
		dbAccess.execSql();
	
		// Returns 0 only when the query yields no row.
		if (dbAccess.next())
			return dbAccess.resDouble("summe");
		else
			return 0;
	}
	
	
	public void save ()
	{
		DBAccess dbAccess = Main.getDBDataAccess();
		DBQueryConstructor q = new DBQueryConstructor();
		     // Same save pattern as the other models: afterwards id holds the value from the query
		     // constructor.
		     q.prepareQuery("TIER_KRANKHEITEN", this.id);
		     q.addValue("ID_TIER", this.tierId);
		     q.addValue("TYP", this.typ);
		     q.addTimeStamp("DATUM", this.datum);
		     q.addValue("BEMERKUNGEN",  this.bemerkungen);
		     q.addValue("ARZT", this.arzt);
		     q.addValue("KOSTEN", this.kosten);
		     q.endQuery();

        dbAccess.execSql(q);		
		this.id = q.getId();
	}
	
	
	private static ArrayList<Krankheit> loadBySqlString(String sql)
	{
		// A null statement yields null; no rows yield an empty list.
		if(sql == null)
			return null;
		
		DBAccess dbAccess = Main.getDBDataAccess();
		dbAccess.setSqlStmt(sql);
		dbAccess.execSql();			
		
		ArrayList<Krankheit> results = new ArrayList<Krankheit>();
		
		while ( dbAccess.next() )
		{
			Krankheit k = new Krankheit();

			k.datum = dbAccess.resCalendarWithTime("DATUM");
			k.bemerkungen = dbAccess.resString("BEMERKUNGEN");
			k.arzt = dbAccess.resString("ARZT");
			k.tierId = dbAccess.resInt("ID_TIER");
			k.typ = dbAccess.resInt("typ");
			k.kosten   = dbAccess.resFloat("kosten");
			k.id = dbAccess.resInt("id");
			
			results.add(k);
		}
		
		return results;
		
	}
	
	/**
	 * Lädt einen Krankheit-Datensatz
	 */
	public static Krankheit loadById(int id)
	{
		return getErstenWertAusListe( loadBySqlString("SELECT * FROM TIER_KRANKHEITEN WHERE id="+id) );
	}
	
	/**
	 * Lädt alle Krankheit-Datensätze für ein Tier
	 */
	public static ArrayList<Krankheit> loadListeByTierId(int tierId)
	{
		return loadBySqlString("SELECT * FROM TIER_KRANKHEITEN WHERE ID_TIER = " + tierId + " ORDER BY DATUM ASC");
	}
	
	/**
	 * Lädet den aktuellsten Datensatz
	 */
	public static Krankheit loadAktuellenWertByTierId(int tierId)
	{
		// Descending date order with FIRST 1 keeps only the most recent entry.
		String sql = "SELECT FIRST 1 * FROM TIER_KRANKHEITEN WHERE ID_TIER="+tierId+" ORDER BY DATUM DESC";
		return getErstenWertAusListe( loadBySqlString(sql) );
	}
	
	/**
	 * Returns null for a null or empty list.
	 */
	private static Krankheit getErstenWertAusListe (ArrayList<Krankheit> liste)
	{
		try {
			return liste.get(0);
		}
		catch(Exception e) {
			return null;
		}
	}
}
