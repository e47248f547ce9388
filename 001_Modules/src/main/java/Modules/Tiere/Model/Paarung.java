/*
 * Models the mating of one male and one female animal, stored as a row in TIER_PAARUNG. Rows are
 * mapped by loadByQuery, which fills only the animal ids. The getters then load the Tier objects
 * on demand and cache them. save writes the fields back and keeps the returned id.
 * loadGeburtsErinnerungen uses the configured gestation time to turn today's due pairings into
 * reminder entries.
 */
package Modules.Tiere.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.AbstractModel;

import Modules.Tiere.Control.TierFunktionen;

import Tools.Calendar.CalendarFunctions;
import Tools.DBRead;
import Tools.Dialoge.AutoNumDialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.Termine.Termin;
import Tools.TC.TCHtmlInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class Paarung  extends AbstractModel{

/**
 * Cached animal objects; save writes only idMaennlich and idWeiblich, not these.
 */
public Tier maennlichesTier;
public Tier weiblichesTier;
public Calendar deckdatum;
public Calendar wurfdatum;
public int idMaennlich;
public int idWeiblich;
public String gelege;
public String zuchtort;

	public ArrayList<Ei> loadEier() {
		return TierFunktionen.loadEier(id);
	}
	

	/**
	 * Swaps the arguments so the male comes first. If the sexes do not form a male and female
	 * pair, no field changes, yet the result is still true as long as neither argument is null.
	 */
	public boolean setTiere(Tier t1, Tier t2) {
		if(t1 != null && t2 != null) {
			if (t2.geschlecht == Tier.MAENNLICH && t1.geschlecht == Tier.WEIBLICH ) {
				Tier tmp = t1;
				t1 = t2;
				t2 = tmp;
			}
			if (t1.geschlecht == Tier.MAENNLICH && t2.geschlecht == Tier.WEIBLICH ) {
				maennlichesTier = t1;
				weiblichesTier = t2;
				idMaennlich = maennlichesTier.id;
				idWeiblich = weiblichesTier.id;
			}
			return true;
		}
		else {
			return false;
		}
	}
	
	@Override
	public int save() {
		DBWrite db = new DBWrite(id, "TIER_PAARUNG");
		db.add("deckdatum", deckdatum);
		db.add("wurfdatum", wurfdatum);
		db.add("gelege", gelege);
		db.add("id_maennlich",idMaennlich);
		db.add("id_weiblich",idWeiblich);
		// The species is stored with each row, and the reminder query filters on it.
		db.add("tierart", TierFunktionen.TIERART);
		db.add("ZUCHTORT",zuchtort);
		// id is replaced by whatever db.save() returns.
		this.id = db.save();
		return this.id;
	}
	
	/**
	 * Only ids and plain values are mapped here; the animal objects stay null until a getter loads
	 * them.
	 */
	private static ArrayList<Paarung> loadByQuery(String s) {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(s);
		ArrayList<Paarung> list = new ArrayList<>();
		while(dba.next()) {
			Paarung p = new Paarung();
			p.id = dba.resInt("ID");
			p.idMaennlich = dba.resInt("id_maennlich");
			p.idWeiblich = dba.resInt("id_weiblich");
			p.deckdatum = dba.resCalendar("deckdatum");
			p.wurfdatum = dba.resCalendar("wurfdatum");
			p.gelege = dba.resString("gelege");
			p.zuchtort = dba.resString("ZUCHTORT");
			list.add(p);
		}
		
		return list;
	}
	
	public static Paarung loadById(int id) {
		try {
			ArrayList<Paarung> list = loadByQuery("SELECT * FROM TIER_PAARUNG WHERE id="+id);
			// An empty result makes get(0) throw, which the catch turns into null; any other
			// exception also yields null.
			return list.get(0);
		}
		catch(Exception e) {
			return null; //keine paarung mit id gefunden, 
		}
		
	}

	public Tier getWeiblichesTier() {
		// Reloads when nothing is cached or the cached animal no longer matches idWeiblich.
		if(weiblichesTier == null || weiblichesTier.id != idWeiblich) {
			weiblichesTier = TierFunktionen.loadTierById(idWeiblich);
		}
		return weiblichesTier;
	}

	public Tier getMaennlichesTier() {
		if(maennlichesTier == null || maennlichesTier.id != idMaennlich) {
			maennlichesTier = TierFunktionen.loadTierById(idMaennlich);
		}
		return maennlichesTier;
	}
	
	public static String autoRingNr(String ringNrFormat, int nr) {
		return AutoNumDialog.generiereNr(ringNrFormat, nr);
	}

	public ArrayList<Tier> loadNachkommen(boolean sortByGeschl) {
		// Uses the getters, so a pairing loaded by id has its animals loaded before the lookup.
		return TierFunktionen.loadNachkommen(getMaennlichesTier(), getWeiblichesTier(), wurfdatum, sortByGeschl);
	}

	public void delete() {
		DBAccess.deleteById("TIER_PAARUNG",id);
		// id is reset to 0 after the row is deleted.
		this.id = 0;
	}

	public boolean isKomplett(boolean showErrorMsg) {
		// Goes through the getters, so this may query the database.
		if(getMaennlichesTier() == null || getWeiblichesTier() == null) {
			if(showErrorMsg) {
				Message.error("Es wurden keine zwei Tiere ausgewählt.");
			}
			return false;
		}
		return true;
	}

	/**
	 * sind heute neue schlupfgeschehen zu erwarten?
	 */
	public static ArrayList<Termin> loadGeburtsErinnerungen() {
		ArrayList<Termin> list = new ArrayList<>();
		int tragZeit = TierFunktionen.getTragZeit();
		// A gestation time of zero or less turns off reminders, and the list comes back empty.
		if (tragZeit <= 0) return list;
		// Subtracting the gestation time from today gives the mating date that is due now. With 60
		// days, only pairings mated exactly 60 days ago and still without a birth date match.
		Calendar paar = CalendarFunctions.modifyDate(Calendar.getInstance(), -tragZeit, Calendar.DAY_OF_MONTH);
		
		DBRead r = new DBRead("TIER_PAARUNG");
				r.addBedingung("TIERART", "=", TierFunktionen.TIERART);
				r.addBedingung("WURFDATUM IS NULL", false);
				r.addBedingung("DECKDATUM", "=", paar);
				
		ArrayList<Paarung> paarungen = loadByQuery(r.getQueryFull());
		
		for(Paarung p : paarungen) {
			Termin t = new Termin();
			// Mating date plus gestation time, with the time cleared, gives today's date at
			// midnight.
			t.beginn = CalendarFunctions.modifyDate(p.deckdatum, tragZeit, Calendar.DAY_OF_MONTH);
			CalendarFunctions.resetTime(t.beginn);
			
			TCHtmlInfo h = new TCHtmlInfo(3);
			if(TierFunktionen.isSaeugetier()) {
				h.addTitle("voraussichtl. Geburtstermin");
			}
			else {
				h.addTitle("voraussichtl. Schluptermin");
			}
			h.addText("Paarung vom",p.deckdatum);
			h.addText(p.getMaennlichesTier()+" und "+ p.getWeiblichesTier());
			
			t.text = h.getText();
			list.add(t);
			// Set after the entry is added to the list, which still holds the same object, so the
			// list sees it.
			t.erinnernAb = Calendar.getInstance();
		}
		
		return list;
	}


	@Override
	public String toString() {
		return "Paarung "+CalendarFunctions.getString(deckdatum);
	}

}
