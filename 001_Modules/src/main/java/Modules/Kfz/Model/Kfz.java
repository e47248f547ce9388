/*
 * Represents a vehicle stored in table R_KFZ, loaded through a shared row mapper and written back
 * through DBWrite. The vehicle can be turned into an invoice text, a serial-letter document, a
 * per-vehicle CSV history or a multi-vehicle export. Next-inspection dates are computed from the
 * last inspection date plus a month interval, not stored. HSN/TSN lookups go to a separate vehicle
 * database whose connection is opened lazily and kept in a static field shared by all instances.
 * The vehicle's own variable data fields are read under the context IDENT_VAR_FELDER together with
 * the vehicle id.
 */
package Modules.Kfz.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.AbstractModel;
import Model.ComboItem;

import Modules.ImExport.Control.ExportFkt;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.SerialLetter.Model.Document;

import Tools.Calendar.CalendarFunctions;
import Tools.ComboData.ComboData;
import Tools.DBRead;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCDatabase;
import Tools.TC.TCDbCon;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.Tables.TableFkt;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import system.tools.TC;
import system.tools.TList;
import system.tools.TString;
import system.tools.TStringBuilder;

/**
 * Modellklasse für ein KFZ. Kann ein Mietwagen, oder ein Fahrzeug, das mit einem
 * bestimmten Kontakt verbunden ist sein.<br><br>
 * 
 * Zu den String-IDs gehören die ID aus den entsprechenden Tabellen:<br>
 * idKontakt gehört zu einem Kontakt im Modul Kontakte<br>
 * idHersteller gehört zu einem Eintrag in Combodata:Kfz-Hersteller<br>
 * idModel gehört zu einem Eintrag zum übergeordneten idHersteller in Combodata:Kfz-Modelle <br>
 * 
 * können beliebige Variable Datenfelder angehängt werden
 * ---> Context: "Kfz"
 */
public class Kfz extends AbstractModel {

	/**
	 * Context key for the vehicle's variable data fields, used by druckKfzDaten and export
	 * together with the vehicle id.
	 */
	public static final String IDENT_VAR_FELDER = "Kfz";
	
	/** Zugriff auf die externe Kfz-Datenbank, wird bei Bedarf geöffnet. */
	private static DBAccess kfzDb; 
	
	public static final String DB = "R_KFZ";
	public static final String VIEW = "R_KFZ_VIEW";
	
	/**
	 * Values stored in ID_TYP: a customer-owned vehicle or a rental vehicle.
	 */
	public static final int TYP_KUNDEN_KFZ		= 0;
	public static final int TYP_MIET_KFZ		= 1;
	
	/**
	 * Values stored in ID_ART for the kind of vehicle.
	 */
	public static final int ART_PKW = 0;
	public static final int ART_ZWEIRAD = 1;
	public static final int ART_TRANSPORTER = 2;
	public static final int ART_LKW = 3;
	public static final int ART_BUS = 4;
	
	public String nr;
	public int idTyp;
	public int idArt;
	public int idKontakt;
	public int idHersteller;
	public int idModel;
	public int idFarbe; 		// Combobox
	public boolean inaktiv = false;
	public int kmStand;
	public Calendar datumKmStand;
	public Calendar datumErstZulassung;
	public Calendar datumHU;
	public Calendar datumAU;
	public Calendar datumDurchsicht;
	/**
	 * Month intervals added to the matching last-inspection date by getNextHU, getNextAU and
	 * getNextDurchsicht; zero or negative means no next date.
	 */
	public int next_HU;
	public int next_AU;
	public int next_durchsichtMonate;
	/**
	 * Kilometre interval, only appended to the text of getNextDurchsichtString when positive.
	 */
	public int next_durchsichtKm;
	public String leistung;
	public String hubraum;
	public String betriebsstunden;
	public String baujahr;
	public String motorcode;
	public String radiocode;
	public String kennzeichen;
	public String fahrgestellNr; //Serien-Nr. für Stapler
	public String schluessel2;
	public String schluessel3;
	public String farbcode;
	public String bemerkungen;
	
	public static Kfz loadById(int id) {
		// Ids of zero or below are rejected before any query runs.
		if(id<=0) return null;
		String s = "SELECT * FROM "+DB+" WHERE ID="+id;
		try {
			// An empty result makes get(0) throw IndexOutOfBoundsException, which the empty catch
			// turns into a null return.
			return loadByQuery(s).get(0);
		} catch (Exception e) {}
		return null;		
	}
	
	public static ArrayList<Kfz> loadAlle() {
		return loadByQuery("SELECT * FROM "+DB);
	}	
	
	/** Lädt alle KFZs für einen bestimmten Kontakt
	 * @param nurAktive true=nur aktive KFZs. */
	public static ArrayList<Kfz> loadByKontaktId(int idKontakt, boolean nurAktive) {
		// A positive id filters by that contact, zero selects vehicles with no contact, and a
		// negative id adds no contact condition, so all vehicles are returned.
		DBRead r = new DBRead(DB);
		if(idKontakt>0) {
			r.addBedingung("ID_KONTAKT", "=", idKontakt); 
		} else if(idKontakt==0) {
			r.addBedingung("ID_KONTAKT IS NULL", false);  
		}
		if(nurAktive) {
			r.addBedingung("INAKTIV=0", false);
		}
		// Newest records first, so index 0 is the most recently created vehicle.
		r.setOrderBy("ID DESC");
		return loadByQuery(r.getQueryFull());
	}
	
	/** Lädt das aktive KFZ mit der höchsten ID für den Kontakt. */
	public static Kfz loadByKontaktId(int idK) {
		// Limited to one active row with the highest ID; no match empties the list and the caught
		// exception yields null.
		String s = "SELECT FIRST 1 * FROM "+DB+" WHERE ID_KONTAKT="+idK+" AND INAKTIV=0 ORDER BY ID DESC";
		try {
			return loadByQuery(s).get(0);
		} catch (Exception e) {}
		return null;
	}
	
	public void delete() {
		TCDatabase.deleteById(DB, id);
	}
	
	private static ArrayList<Kfz> loadByQuery(String s) {
		// Runs on the shared data connection from Main, so the result set must be fully consumed
		// here before another query reuses it.
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(s);
		ArrayList<Kfz> liste = new ArrayList<>();
		while(dba.next()) {
			Kfz kfz = new Kfz();
			// Column names read here must stay in step with the ones written in save, or a field
			// silently stops round-tripping.
			kfz.id = dba.resInt("ID");
			kfz.nr = dba.resString("NR");
			kfz.inaktiv = dba.resBoolean("INAKTIV");
			kfz.idTyp = dba.resInt("ID_TYP");
			kfz.idArt = dba.resInt("ID_ART");
			kfz.idKontakt = dba.resInt("ID_KONTAKT");
			kfz.idHersteller = dba.resInt("ID_HERSTELLER");
			kfz.kmStand = dba.resInt("KM_STAND");
			kfz.idFarbe = dba.resInt("ID_FARBE");
			kfz.farbcode = dba.resString("FARBCODE");
			kfz.datumKmStand = dba.resCalendar("DATUM_KM_STAND");
			kfz.idModel = dba.resInt("ID_MODEL");
			kfz.datumErstZulassung = dba.resCalendar("DATUM_ERSTZULASSUNG");
			kfz.datumHU = dba.resCalendar("DATUM_HU");
			kfz.datumAU = dba.resCalendar("DATUM_AU");
			kfz.datumDurchsicht = dba.resCalendar("DATUM_DURCHSICHT");
			kfz.kennzeichen = dba.resString("KENNZEICHEN");
			kfz.bemerkungen = dba.resString("BEMERKUNGEN");
			kfz.fahrgestellNr = dba.resString("FAHRGESTELLNR");
			kfz.next_AU = dba.resInt("NEXT_AU");
			kfz.next_HU = dba.resInt("NEXT_HU");
			kfz.next_durchsichtKm = dba.resInt("NEXT_DURCHSICHT_KM");
			kfz.next_durchsichtMonate = dba.resInt("NEXT_DURCHSICHT");
			kfz.schluessel2 = dba.resString("SCHLUESSEL2");
			kfz.schluessel3 = dba.resString("SCHLUESSEL3");
			kfz.leistung = dba.resString("LEISTUNG");
			kfz.hubraum = dba.resString("HUBRAUM");
			kfz.motorcode = dba.resString("MOTORCODE");
			kfz.radiocode = dba.resString("RADIOCODE");
			kfz.betriebsstunden = dba.resString("BETRIEBSSTUNDEN");
			kfz.baujahr = dba.resString("BAUJAHR");
			liste.add(kfz);
		}
		return liste;
	}
	
	@Override
	public int save() {
		// The current id is passed in and replaced by the value save() returns, so after the first
		// save this object carries its database id.
		DBWrite q = new DBWrite(id, DB);
		q.add("ID_TYP", idTyp);
		q.add("NR", nr);
		q.add("INAKTIV", inaktiv);
		q.add("ID_ART", idArt);
		q.add("ID_KONTAKT", idKontakt, true);
		q.add("ID_HERSTELLER", idHersteller);
		q.add("ID_MODEL", idModel);
		q.add("ID_FARBE", idFarbe, true);
		q.add("FARBCODE", farbcode);
		q.add("KENNZEICHEN", kennzeichen);
		q.add("BEMERKUNGEN", bemerkungen);
		q.add("FAHRGESTELLNR", fahrgestellNr);
		q.add("KM_STAND", kmStand);
		q.add("DATUM_KM_STAND", datumKmStand);
		q.add("DATUM_ERSTZULASSUNG", datumErstZulassung);
		q.add("DATUM_HU", datumHU);
		q.add("DATUM_AU", datumAU);
		q.add("DATUM_DURCHSICHT", datumDurchsicht);
		q.add("NEXT_HU", next_HU);
		q.add("NEXT_AU", next_AU);
		q.add("NEXT_DURCHSICHT", next_durchsichtMonate);
		q.add("NEXT_DURCHSICHT_KM", next_durchsichtKm);
		q.add("SCHLUESSEL2", schluessel2);
		q.add("SCHLUESSEL3", schluessel3);
		q.add("LEISTUNG", leistung);
		q.add("HUBRAUM", hubraum);
		q.add("MOTORCODE", motorcode);
		q.add("RADIOCODE", radiocode);
		q.add("BETRIEBSSTUNDEN", betriebsstunden);
		q.add("BAUJAHR", baujahr);
		id = q.save();
		return id;
	}
	
	/**
	 * Both lookups use the same ComboData call by id; the Combodata category is not checked.
	 */
	public static String getHerstellerStringById(int idHersteller) {
		return ComboData.loadStringById(idHersteller, false);
	}
	
	public static String getModellStringById(int idModell) {
		return ComboData.loadStringById(idModell, false);
	}
	
	public String getHerstellerString() {
		return getHerstellerStringById(idHersteller);
	}
	
	public String getModellString() {
		// Uses the same ComboData id lookup as the manufacturer, applied to idModel.
		return getHerstellerStringById(idModel);
	}
	
	/** Baut den Namen aus Hersteller und Modell. */
	public String getName() {
		// Trimming removes the separating space when one of the two names is empty.
		return (getHerstellerString() + " " + getModellString()).trim();
	}
	
	/**
	 * Builds a multi-line text for invoices. Three layouts are chosen by RWConfig: rail vehicles
	 * relabel kennzeichen, fahrgestellNr and the HU/AU dates, the repair version prints only name,
	 * plate and serial number, and every other configuration gets the full vehicle data.
	 */
	public String getStringFuerRechnung() {
		TStringBuilder b= new TStringBuilder();
		b.add(getName());
		if(RWConfig.isSchiene()) {
			b.add("\nEBA-Nr.: ", kennzeichen, null);
			b.add("\nBetreiber-Nr.: ", fahrgestellNr, null);
			b.add("\nnächste PZB: ", TCCal.toString(getNextHU()), null);
			b.add("\nnächste GSM-R: ", TCCal.toString(getNextAU()), null);
			return b.toString();
		}
		if(RWConfig.isReparaturVersion()) {
			b.add("\n", kennzeichen, null);
			b.add("\nSerien-Nr.: ", fahrgestellNr, null);
			return b.toString();
		}
		b.add("\nKennzeichen: ", kennzeichen, null);
		// Mileage and its reading date appear only for a positive km count.
		if(kmStand>0) {
			b.add("\nkm: " + kmStand);
			b.add(" (am " ,TCCal.toString(datumKmStand), ")");
		}
		b.add("\nErstzulassung: ", TCCal.toString(datumErstZulassung), null);
		if(RWConfig.isStaplerVersion()||RWConfig.isLandmaschinenVersion()) {
			b.add("\nBaujahr: ", baujahr, null);
			b.add("\nBetriebsstd.: ", betriebsstunden, null);
		}
		if(RWConfig.isStaplerVersion()) {
			b.add("\nSerien-Nr: ", fahrgestellNr, null);
		} else {
			b.add("\nFahrg.-Nr: ", fahrgestellNr, null);
		}
		// Key numbers are joined as HSN/TSN, e.g. "0603/ABC"; the line is skipped when concat
		// yields null.
		String schluessel = TString.concat(schluessel2, "/", schluessel3, null); 
		if(schluessel!=null) b.add("\nSchlüssel-Nr: ", schluessel, null);
		Calendar dNextHU = getNextHU();
		Calendar dNextAU = getNextAU();
		
		// Forklifts show only the HU date, labelled UVV; other vehicles get one combined line when
		// HU and AU fall on the same date, otherwise separate lines for the dates that exist.
		if(RWConfig.isStaplerVersion()) {
			if(dNextHU!=null) b.add("\nNächste UVV: ", TCCal.toString(dNextHU), null);
		} else {
			if(CalendarFunctions.equalsDate(dNextAU, dNextHU)) {
				b.add("\nNächste HU/AU: ", TCCal.toString(dNextHU), null);
			} else {
				if(dNextHU!=null) b.add("\nNächste HU: ", TCCal.toString(dNextHU), null);
				if(dNextAU!=null) b.add("\nNächste AU: ", TCCal.toString(dNextAU), null);
			}
		}
		return b.toString();
	}
	
	/**
	 * Copies the last HU date and sets the month to start month plus interval. The default lenient
	 * Calendar rolls overflow into years: last HU in March (MONTH 2) with next_HU 24 sets MONTH
	 * 26, giving March two years later. Days that do not exist in the target month roll forward,
	 * so 31 January plus 1 month lands in early March.
	 */
	public Calendar getNextHU() {
		if(datumHU==null || next_HU<=0) return null;
		int startMonat = datumHU.get(Calendar.MONTH);
		Calendar d = Calendar.getInstance();
		// A fresh copy is used so datumHU itself is not changed by the month arithmetic.
		d.setTimeInMillis(datumHU.getTimeInMillis());
		d.set(Calendar.MONTH, startMonat+next_HU);
		return d;
	}
	
	/**
	 * Same month arithmetic as getNextHU, based on datumDurchsicht and next_durchsichtMonate.
	 */
	public Calendar getNextDurchsicht() {
		if(datumDurchsicht==null || next_durchsichtMonate<=0) return null;
		int startMonat = datumDurchsicht.get(Calendar.MONTH);
		Calendar d = Calendar.getInstance();
		d.setTimeInMillis(datumDurchsicht.getTimeInMillis());
		d.set(Calendar.MONTH, startMonat+next_durchsichtMonate);
		return d;
	}
	
	/**
	 * Combines the month/year of the next service with the km interval, e.g. a date plus 15000 km
	 * gives the date, " oder ", then "15000 km".
	 */
	public String getNextDurchsichtString() {
		Calendar datumDs = getNextDurchsicht();
		String ret = TCCal.toStringMMJJJJ(datumDs);
		if(next_durchsichtKm>0) {
			String km = TC.toString(next_durchsichtKm, 0);
			ret = TString.concat(ret, " oder ", km+" km", null);
		}
		return ret;
	}
	
	/**
	 * Same month arithmetic as getNextHU, based on datumAU and next_AU.
	 */
	public Calendar getNextAU() {
		if(datumAU==null || next_AU<=0) return null;
		int startMonat = datumAU.get(Calendar.MONTH);
		Calendar d = Calendar.getInstance();
		d.setTimeInMillis(datumAU.getTimeInMillis());
		d.set(Calendar.MONTH, startMonat+next_AU);
		return d;
	}
	
	@Override
	public String toString() {
		TStringBuilder s = new TStringBuilder();
		s.add(null, nr, " ");
		s.add(null, getName(), " ");
		s.add("(", kennzeichen, ") ");
		if(RWConfig.isStaplerVersion()) {
			s.add(" [", fahrgestellNr, "] ");
		}
		if(inaktiv) s.add("[inaktiv]");
		return s.toString();
	}
	
	/** Liefert alle Kfz, die mit einem bestimmten RW-Objekt verbunden sind. */
	public static ArrayList<Kfz> loadByIdRWObjekt(int idDok) {
		DBRead r = new DBRead(DB);
		String sub = "SELECT DISTINCT(ID_KFZ) FROM R_POSITIONEN WHERE ID_DOKUMENT=" + idDok;
		r.addIn("ID", sub, false);
		return loadByQuery(r.getQueryFull());
	}
	
	/**
	 * Loads the owner contact on every call and returns null when no contact matches idKontakt.
	 */
	public String getBesitzerString() {
		Kontakt k = KontaktFunktionen.loadKontaktById(idKontakt);
		if(k==null) return null;
		return k.getVollenName(true, false);
	}
	
	public String getBesitzerNr() {
		Kontakt k = KontaktFunktionen.loadKontaktById(idKontakt);
		if(k==null) return null;
		return k.nr;
	}
	
	public String getFarbeString( ) {
		return ComboData.loadStringById(idFarbe, false);
	}
	
	/**
	 * Fills a serial-letter template with vehicle data and saves it; a template that cannot be
	 * read ends the method without output.
	 */
	public void druckKfzDaten(File vorlage) {
		Document doc = SerialLetterFunktionen.readDocument(vorlage);
		if(doc==null) return;
		doc.wertSetzen("Datum", TCCal.toString(Calendar.getInstance()));
		doc.wertSetzen("Nr.", this.nr);
		doc.wertSetzen("Hersteller",this.getHerstellerString());
		doc.wertSetzen("Modell",this.getModellString());
		
		// Owner data, addresses and contact fields are only loaded when the template contains the
		// matching placeholder, which saves database reads for templates without them.
		if(doc.contains("Halter, Besitzer")) {
			doc.wertSetzen("Halter, Besitzer", this.getBesitzerString());
			doc.wertSetzen("HalterNr, BesitzerNr", this.getBesitzerNr());
		}
		// Adresse
		if(doc.contains("HalterAdresse, BesitzerAdresse")) {
			ArrayList<Adresse> adrList = Adresse.loadAdressenByKontaktId(this.idKontakt);
			// Addresses are joined one per line.
			String adrString = TList.listToString(adrList, "\n", true);
			doc.wertSetzen("HalterAdresse, BesitzerAdresse", adrString);
		}
		// Kontakt-Variablenfelder
		if(doc.contains("HalterKontakt, BesitzerKontakt")) {
			ArrayList<KontaktFeld> listKontakt = KontaktFeld.loadKontaktFelderByKontaktId(this.idKontakt);
			String kontaktString = TList.listToString(listKontakt, "\n", true);
			doc.wertSetzen("HalterKontakt, BesitzerKontakt", kontaktString);
		}
		
		doc.wertSetzen("Nr.", this.nr);
		doc.wertSetzen("Kennzeichen, Bezeichnung", this.kennzeichen);
		doc.wertSetzen("Baujahr", this.baujahr);
		doc.wertSetzen("Bemerkungen", this.bemerkungen);
		doc.wertSetzen("Betriebsstunden", this.betriebsstunden);
		doc.wertSetzen("Fgst-Nr., Serien-Nr.", fahrgestellNr);
		doc.wertSetzen("Schlüssel2", this.schluessel2);
		doc.wertSetzen("Schlüssel3", this.schluessel3);
		doc.wertSetzen("Erstzulassung",TCCal.toString(this.datumErstZulassung));
		doc.wertSetzen("Leistung", this.leistung);
		doc.wertSetzen("Hubraum", this.hubraum);
		doc.wertSetzen("km-Stand", String.valueOf(this.kmStand));
		doc.wertSetzen("abgelesen", TCCal.toString(this.datumKmStand));
		doc.wertSetzen("Farbe", getFarbeString());
		doc.wertSetzen("Farbcode", this.farbcode);
		doc.wertSetzen("Motorcode", this.motorcode);
		doc.wertSetzen("Radiocode", radiocode);
		
		// Placeholder names with two labels cover both car and forklift templates; the next dates
		// come from the month arithmetic of getNextHU, getNextAU and getNextDurchsicht.
		doc.wertSetzen("LetzteHU, LetzteUVV", TCCal.toString(this.datumHU));
		doc.wertSetzen("NächsteHU, NächsteUVV", TCCal.toString(this.getNextHU()));
		doc.wertSetzen("LetzteAU", TCCal.toString(this.datumAU));
		doc.wertSetzen("NächsteAU", TCCal.toString(this.getNextAU()));
		doc.wertSetzen("LetzteDurchsicht", TCCal.toString(this.datumDurchsicht));
		doc.wertSetzen("NächsteDurchsicht", TCCal.toString(this.getNextDurchsicht()));
		// Variable Datenfelder einsetzen
		for(VariablesDatenFeld varFeld: VariableDatenFelderFunktionen.loadDatenFelder(IDENT_VAR_FELDER, id)) {
			doc.wertSetzen(varFeld.feldname, varFeld.daten); 
		}
		doc.speichern();
	}
	
	/** Klappt für HSN und HSN TSN.
	 * @param input Müssen in der Form von 1234 ABC vorliegen. */
	public static ComboItem sucheHsnTsn(String input) {
		if(TString.isEmpty(input))return null;
		input = input.replace("/", " ");
		input = TString.removeMultipleSpaces(input);
		input = input.trim();
		String[] parts = input.split(" ");
		if(parts.length==0 || parts.length>2) return null;
		// The external vehicle database is opened once and kept in the static field; if it cannot
		// be opened the search returns null and will retry on the next call.
		if(kfzDb==null) { 
			kfzDb = TCDbCon.getKfzDb(); 
			if(kfzDb==null) return null;
		}
		
		String hsn = parts[0];
		String tsn = null;
		if(parts.length==2) {
			tsn= parts[1];
			// A TSN that is not exactly three characters is dropped, so only the HSN is searched.
			if(tsn.length()!=3) tsn = null;
		}
		// Dann suchen wir mal schnell.
		int hsnInt = TC.toInt(hsn);
		if(hsnInt<=0) return null;
		DBRead r = new DBRead("KFZ");
		r.addBedingung("HSN", "=", hsnInt);
		if(tsn!=null) r.addBedingung("TSN", "=", tsn.toUpperCase());
		r.setFirst(1);
		String sql = r.getQueryFull();
		kfzDb.exec(sql);
		if(kfzDb.next()) {
			String hersteller = kfzDb.resString("HERSTELLER");
			String modell = null;
			int id = 0;
			// Model and id are taken only for an HSN+TSN match; an HSN-only match yields id 0 and
			// a name built from the manufacturer alone.
			if(tsn!=null) {
				modell = kfzDb.resString("MODELL");
				id = kfzDb.resID();
			}
			String name = TString.concat(hersteller, " ", modell, "nicht gefunden");
			return new ComboItem(id, name);
		}
		return null;
	}

	/** Lädt die Daten zum Kfz aus der Kfz-Datenbank (HSN, TSN, Leistung usw.).
	 * Ergänzt weitere Daten.
	 * @param idKfzDb ID des Eintrags in der Kfz-Datenbank
	 * @return true, wenn etwas gefunden wurde.  */
	public boolean initBySchluesselNr(int idKfzDb) {
		if(kfzDb==null) { 
			kfzDb = TCDbCon.getKfzDb(); 
			if(kfzDb==null) return false;
		}
		
		String sql = "SELECT * FROM KFZ WHERE ID="+idKfzDb;
		kfzDb.exec(sql);

		
		if(kfzDb.next()) {
			String hersteller = kfzDb.resString("HERSTELLER");
			String modell = kfzDb.resString("MODELL");
			int hsn = kfzDb.resInt("HSN");
			// schluessel2 and schluessel3 are assigned before the Combodata checks, so a false
			// return below can still leave them changed.
			schluessel2 = TCC.toStringFuehrendeNullen(hsn, 4);
			schluessel3 = kfzDb.resString("TSN");
			int kw = kfzDb.resInt("KW");
			int ps = kfzDb.resInt("PS");
			int hub = kfzDb.resInt("HUBRAUM");
			String kraftstoff = kfzDb.resString("KRAFTSTOFF");
			// wenn local vorhanden, übernehmen, ansonsten als combobox anbieten
			int idHerst = ComboData.getIdByString(hersteller, "Kfz-Hersteller", 0, 0, true);
			if(idHerst<=0) return false;
			int idModell = ComboData.getIdByString(modell, "Kfz-Modelle", idHerst, 0, true);
			if(idModell<=0) return false;
			idHersteller = idHerst;
			idModel = idModell;
			// Example: KW 85 and PS 116 give "85 kw (116 PS)"; a HUBRAUM of 1598 gives "1598 ccm".
			leistung = kw + " kw (" + ps + " PS)";
			hubraum = hub + " ccm";
			bemerkungen = kraftstoff;
			return true;
		}
		return false;
	}
	
	/** Exportiert alle bekannten Statistiken für ein Kfz in eine CSV-Datei. */
	public static void exportHistory(int idKfz, File file) {
		// Welche Rechnungen sind verbunden? 
		ArrayList<RWObjekt> rechnungen = RWObjekt.loadByIdKfz(idKfz);
		// Without linked documents an error message is shown and no file is written.
		if(rechnungen.isEmpty()){ 
			TCMsg.error(null, "Keine Rechnungen zum Export vorhanden.");
			return;
		}
		int anzahlSpalten = 4;
		DefaultTableModel dtm = new DefaultTableModel();
		dtm.setColumnCount(anzahlSpalten);
		
		Kfz kfz = Kfz.loadById(idKfz);
		// The documents are loaded before the vehicle, so a missing vehicle id returns silently
		// only after that check.
		if(kfz==null) return;
		String row[] = new String[anzahlSpalten];
		
		String kfzDaten = kfz.getStringFuerRechnung();
		for(String zeile: kfzDaten.split("\n")) {
			row[1] = zeile.trim();
			// Reusing the same array is fine because DefaultTableModel.addRow copies the values
			// into its own row vector.
			dtm.addRow(row);
		}
		row = new String[anzahlSpalten];
		dtm.addRow(row);
		for(RWObjekt r: rechnungen) {
			row = new String[anzahlSpalten];
			row[0] = r.getTypString() + " Nr.";
			row[1] = r.nr;
			row[2] = "Datum";
			row[3] = TCCal.toString(r.datum);
			dtm.addRow(row);
			// Variable Datenfelder des Dokuments
			ArrayList<VariablesDatenFeld> felder = VariableDatenFelderFunktionen.loadDatenFelderNurGefuellte(r.getTypString(), r.id);
			for (VariablesDatenFeld f : felder) {
				row = new String[anzahlSpalten];
				row[0] = f.feldname;
				row[1] = f.daten;
				dtm.addRow(row);
			}
			row = new String[anzahlSpalten];
			row[0] = "Art.-Nr.";
			row[1] = "Bezeichnung";
			row[2] = "Menge";
			// The price column header and the prices below both follow whether the document is a
			// net invoice.
			if(r.isNettoRechnung()){
				row[3] = " Netto";
			}else{
				row[3] = " Brutto";
			}
			dtm.addRow(row);
			ArrayList<Position> posList = Position.loadByIdDokument(r.id, true, false); 
			for(Position p:posList) {
				// A document can hold positions of several vehicles; only those of this vehicle
				// are exported.
				if(p.idKfz!=idKfz) continue;
				row = new String[anzahlSpalten];
				row[0] = p.getArtikelNr();
				row[1] = p.getDruckString();
				row[2] = p.getMengeMitEinheit();
				row[3] = TCC.toString(p.getPreis(false, r.isNettoRechnung()), 2);
				dtm.addRow(row);
			}
			row = new String[anzahlSpalten];
			dtm.addRow(row);
		}
		JTable table = new JTable();
		table.setModel(dtm);
		TableFkt.exportCSV(table, file, false, ';','\"', 2);
	}

	/** Exportiert alle KFZs in eine Liste. */
	public static void export(ArrayList<Kfz> kfzList) {
		if(TList.isEmpty(kfzList)) return;
		File file = TCFile.fileChooserSave("Exportieren...", null, "export.csv", "Export");
		ExportFkt e = new ExportFkt();
		for(Kfz kfz: kfzList) {
			e.add("Nr.", kfz.nr);
			// The "aktiv" column holds "X" for active vehicles and stays empty for inactive ones.
			String aktiv = kfz.inaktiv?"":"X";
			e.add("aktiv", aktiv);
			e.add("Hersteller", kfz.getHerstellerString());
			e.add("Modell", kfz.getModellString());
			// Each row loads the owner contact twice, once for the number and once for the name.
			e.add("Kunden-Nr.", kfz.getBesitzerNr());
			e.add("Halter", kfz.getBesitzerString());
			e.add("Schlüssel 2", kfz.schluessel2);
			e.add("Schlüssel 3", kfz.schluessel3);
			e.add("Kennzeichen", kfz.kennzeichen);
			e.add("Leistung", kfz.leistung);
			e.add("Hubraum", kfz.hubraum);
			e.add("Fahrgestell-Nr.", kfz.fahrgestellNr);
			e.add("Baujahr", kfz.baujahr);
			e.add("km-Stand", String.valueOf(kfz.kmStand));
			e.add("abgelesen", TCCal.toString(kfz.datumKmStand));
			e.add("HU", TCCal.toString(kfz.datumHU));
			e.add("AU", TCCal.toString(kfz.datumAU));
			e.add("Durchsicht", TCCal.toString(kfz.datumDurchsicht));
			e.add("nächste HU", TCCal.toString(kfz.getNextHU()));
			e.add("nächste AU", TCCal.toString(kfz.getNextAU()));
			e.add("nächste Durchsicht", TCCal.toString(kfz.getNextDurchsicht()));
			e.add("Erstzulassung", TCCal.toString(kfz.datumErstZulassung));
			e.add("Farbe", kfz.getFarbeString());
			e.add("Farbcode", kfz.farbcode);
			e.add("Motorcode", kfz.motorcode);
			e.add("Radiocode", kfz.radiocode);
			e.add("Bemerkungen", kfz.bemerkungen);
			ArrayList<VariablesDatenFeld> varFelder = VariableDatenFelderFunktionen.loadDatenFelderNurGefuellte(Kfz.IDENT_VAR_FELDER, kfz.id);
			for(VariablesDatenFeld var: varFelder) {
				e.add(var.feldname, var.daten);
			}
			e.next();
		}
		e.ende(file);
	}
}
