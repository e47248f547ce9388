/*
 * Income and expense bookings per animal in table TIER_GEWINNVERLUST, where the sign of betrag
 * decides the kind: positive is income, negative is an expense. Static sum queries give per-animal
 * totals. saveSplit divides one amount across several animals by saving this same object
 * repeatedly. Chart datasets are grouped by category from TIER_FINANZEN_VIEW: getDataset builds
 * its bars from two getAuswertung calls, while statistikPie runs its own query. All database work
 * goes through Main.getDBDataAccess().
 */
package Modules.Tiere.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Modules.Tiere.Control.TierFunktionen;

import Tools.JavaExtensions.Message;
import Tools.Pakete.Galerie.GaleriePanel;
import Tools.SearchQueryConstructor;
import Tools.TC.TCC;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Einnahmen und Ausgaben eines Tieres
 * 
 *
 */
public class Finanzen {
	/**
	 * Gallery key under which the receipts are opened in openBelegeGalerie.
	 */
	public static String IDENT_GALERIE = "Kassenbuch-Belege";
	
	public int id;
	public int tierId;
	public Calendar datum;
	public String bemerkungen = new String();
	/**
	 * The sign carries the meaning, and the sum methods below filter on it with BETRAG>0 and
	 * BETRAG<0.
	 */
	public double betrag;
	public int kategorie;
	
	/**
	 * Neue Einnahmen oder Ausgaben
	 */
	public Finanzen() {
		// New bookings are dated now by default.
		datum = Calendar.getInstance();
	}
	
	/**
	 * Neue Einnahmen oder Ausgaben für ein bestimmtes Tier
	 * @param id_tier
	 */
	public Finanzen(int id_tier) {
		datum = Calendar.getInstance();
		tierId = id_tier;
	}
	
	/**
	 * bestimmt den Gewinn bzw. den Verlust für ein gegebenes Tier
	 * @return der gesamt Gewinn bzw. Verlust
	 */

	public static double getGewinnVerlustByTierId(int tierId) {
		DBAccess dbAccess = Main.getDBDataAccess();
		// This is the net total, with expenses already negative; for example, 100 and -30 give 70.
		dbAccess.setSqlStmt("SELECT SUM(betrag) AS summe FROM TIER_GEWINNVERLUST WHERE id_tier=" + tierId);
		dbAccess.execSql();
		if(dbAccess.next()) {
			return dbAccess.resDouble("summe");
		}
		// 0 is returned only when the query yields no result row.
		return 0;
	}
	
	/**
	 * bestimmt die gesamten Einnahmen für ein gegebenes Tier
	 * @return die gesamten Einnahmen
	 */
	public static double getEinnahmenByTierId(int tierId) {
		DBAccess dbAccess = Main.getDBDataAccess();
		dbAccess.setSqlStmt("SELECT SUM(betrag) AS einnahmen FROM TIER_GEWINNVERLUST WHERE id_tier=" + tierId + " AND BETRAG>0");
		dbAccess.execSql();
		if(dbAccess.next()) {
			return dbAccess.resDouble("einnahmen");
		}
		return 0;
	}
	
	/**
	 * bestimmt die gesamten Ausgaben für ein gegebenes Tier
	 * @return die gesamten Ausgaben
	 */
	public static double getAusgabenByTierId(int tierId) {
		DBAccess dbAccess = Main.getDBDataAccess();
		dbAccess.setSqlStmt("SELECT SUM(betrag) AS ausgaben FROM TIER_GEWINNVERLUST WHERE id_tier=" + tierId + " AND BETRAG<0");
		dbAccess.execSql();
		if(dbAccess.next()) {
			double ausgaben = dbAccess.resDouble("ausgaben");
			// The negative sum is returned as a positive value; for example, -30 and -20 sum to
			// -50, which is returned as 50.
			return Math.abs(ausgaben);
		}
		return 0;
	}
	
	/**
	 * speichert den Betrag auf alle (eigenen) lebenden Tiere auf, bzw. alle Tiere aus der gegebenen Liste.
	 * @param liste optional; <code>null</code> für "alle".
	 */
	public boolean saveSplit(ArrayList<Tier> liste) {
		if(liste == null) {
			// A null list means all own living animals, loaded with the argument true.
			liste = TierFunktionen.loadAlleEigenenLebendenTiere(true);
		}
		if(liste == null || liste.isEmpty()) {
			Message.error("Es wurden keine Tiere ausgewählt.");
			return false;
		}
		int anz = liste.size();
		// For example, 100 over 3 animals gives 33.333…; that unrounded quotient is what is saved,
		// and betragS only feeds the confirmation text.
		double einzelBetrag = betrag / anz;
		String betragS = TCC.toString(einzelBetrag, 2);
		boolean weiter = Message.yesNo(
				"Der Gesamtbetrag wird gleichmäßig auf "+liste.size()+" Tiere aufgeteilt.\n" +
				"Entspricht "+anz+" Kassenbuch-Einträgen zu je "+betragS+"\n\n" +
				"Fortfahren?");
		if(!weiter) {
			return false;
		}
		// This overwrites the object's own amount. After the loop, betrag, tierId and id describe
		// the last saved entry.
		betrag = einzelBetrag;
		for (Tier t : liste) {
			tierId = t.id;
			// Reset before each save so that no iteration reuses the id that the previous save
			// copied back.
			id = 0;
			save();
		}
		return true;
	}
	
	public void save() {
		DBAccess dbAccess = Main.getDBDataAccess();
		DBQueryConstructor q = new DBQueryConstructor();
		q.prepareQuery("TIER_GEWINNVERLUST", id);
		q.addValue("ID_TIER", tierId);
		q.addValue("DATUM", datum);
		q.addValue("BETRAG", betrag);
		q.addValue("ID_KATEGORIE", kategorie);
		q.addValue("BEMERKUNGEN", bemerkungen);
		// The animal type is stored with each booking; getAuswertung filters on it.
		q.addValue("TIERART", TierFunktionen.TIERART);
		q.endQuery();
		dbAccess.execSql(q);
		id = q.getId();
	}
	
	/**
	 * Returns null only for a null query; otherwise returns a list, empty when no row matches.
	 */
	private static ArrayList<Finanzen> loadBySqlString(String sql) {
		if(sql == null) {
			return null;
		}
		DBAccess dbAccess = Main.getDBDataAccess();
		dbAccess.setSqlStmt(sql);
		dbAccess.execSql();
		ArrayList<Finanzen> results = new ArrayList<Finanzen>();
		while (dbAccess.next()) {
			Finanzen e = new Finanzen();
			e.datum = dbAccess.resCalendar("DATUM");
			e.tierId = dbAccess.resInt("ID_TIER");
			e.betrag = dbAccess.resDouble("BETRAG");
			e.kategorie = dbAccess.resInt("ID_KATEGORIE");
			e.bemerkungen = dbAccess.resString("BEMERKUNGEN");
			e.id = dbAccess.resInt("id");
			results.add(e);
		}
		return results;
	}
	
	public static Finanzen loadById(int id) {
		try {
			ArrayList<Finanzen> results = loadBySqlString("SELECT * FROM TIER_GEWINNVERLUST WHERE id=" + id);
			return results.get(0);
		} catch (Exception e) {}
		return null;
	}
	
	public static ArrayList<Finanzen> loadListeByTierId(int tierId) {
		return loadBySqlString("SELECT * FROM TIER_GEWINNVERLUST WHERE ID_TIER = " + tierId + " ORDER BY DATUM ASC");
	}
	
	/**
	 * @return Dataset für ein JFreeChart-PieChart mit den Summen je Kategorie
	 */
	public static DefaultPieDataset statistikPie(Calendar von, Calendar bis) {
		DBAccess dba = Main.getDBDataAccess();
		SearchQueryConstructor s = new SearchQueryConstructor("TIER_FINANZEN_VIEW");
		s.add("DATUM", ">=", von);
		s.add("DATUM", "<=", bis);
		// Sums per category over the date range, with no BETRAG or TIERART filter; category names
		// are used exactly as returned.
		s.groupBy = "kategorie";
		dba.execSql(s.getStandardQuery("kategorie, SUM(betrag) AS summe"));
		DefaultPieDataset dataset = new DefaultPieDataset();
		while(dba.next()) {
			String kategorie = dba.resString("kategorie");
			double summe = dba.resDouble("summe");
			dataset.setValue(kategorie, summe);
		}
		return dataset;
	}
	
	/**
	 * @return dataset für ein JFreeChart Bar-Chart
	 */
	public static CategoryDataset getDataset(Calendar von, Calendar bis) {
        DefaultCategoryDataset d = new DefaultCategoryDataset();
        
        // Ausgaben:
        HashMap<String, Number> map = getAuswertung(von, bis, -1);
        for (Map.Entry<String, Number> entry : map.entrySet()) {
        	Double wert = entry.getValue().doubleValue();
			// Categories with a zero sum get no bar.
			if(wert == 0.0) {
        		continue;
        	}
        	String key = entry.getKey();
			// Negated again so that expenses plot below zero; for example, 50 becomes -50.
			d.addValue(wert * -1, "Ausgaben", key);
		}
        // Einnahmen
        map = getAuswertung(von, bis, 1);
        for (Map.Entry<String, Number> entry : map.entrySet()) {
        	Double wert = entry.getValue().doubleValue();
        	if(wert == 0.0) {
        		continue;
        	}
        	String key = entry.getKey();
			d.addValue(wert, "Einnahmen", key);
		}
        return d;
    }
	
	/**
	 * @param werteMod -1 nur Ausgaben, 1 nur Einnahmen, sonst alle
	 */
	public static HashMap<String, Number> getAuswertung(Calendar von, Calendar bis, int werteMod) {
		DBAccess dba = Main.getDBDataAccess();
		SearchQueryConstructor s = new SearchQueryConstructor("TIER_FINANZEN_VIEW");
		s.add("DATUM", ">=", von);
		s.add("DATUM", "<=", bis);
		// -1 keeps only negative amounts and 1 only positive ones; any other value keeps all rows
		// and leaves the sums signed.
		if(werteMod == -1) {
			s.add("BETRAG", "<", 0);
		}
		else if(werteMod == 1) {
			s.add("BETRAG", ">", 0);
		}
		// Builds a condition that matches rows of the current TIERART or rows with no TIERART at
		// all.
		SearchQueryConstructor tierart = new SearchQueryConstructor();
		tierart.add("TIERART", "=", TierFunktionen.TIERART);
		tierart.add("TIERART IS NULL");
		s.add(tierart.getBedingung("OR"));
		s.groupBy = "kategorie";
		s.order = "kategorie ASC";
		dba.exec(s.getStandardQuery("kategorie, SUM(betrag) AS summe"));
		HashMap<String, Number> map = new HashMap<String, Number>();
		while(dba.next()) {
			String kategorie = dba.resString("kategorie");
			
			if(kategorie.isEmpty()) {
				// An empty category name is shown as "keine Kategorie".
				kategorie = "keine Kategorie";
			}
			// führenden '_' entfernen:
			if(kategorie.startsWith("_")) {
				// For example, "_Futter" becomes "Futter"; if both "_Futter" and "Futter" occur,
				// the later row overwrites the earlier one in the map.
				kategorie = kategorie.substring(1);
			}
			double summe = dba.resDouble("summe");
			if(werteMod != 0) {
				// In the filtered modes the sign is dropped, so expense sums come back positive.
				summe = Math.abs(summe);
			}
			map.put(kategorie, summe);
		}
		return map;	
	}
	
	public static void openBelegeGalerie(int id) {
		// Ids of zero or below open nothing.
		if(id <= 0) {
			return;
		}
		GaleriePanel.openAsDialog(IDENT_GALERIE, id, "Kassenbuch-Belege", 800, 600);
	}
}
