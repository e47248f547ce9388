/*
 * Holds one customer record of the update subscription, with contact data, bank details, serial
 * number, expiry and invoice state. It also carries the code that reads, writes and deletes these
 * records in the database and sends registrations and shop orders to a remote web endpoint. Reads
 * go through the view, writes and deletes through the base table, and every loader funnels its SQL
 * into loadByQuery, which maps each row onto a new instance. Registration validates the fields,
 * sends them as URL parameters and reads the first word of the reply.
 */
package DraviTra.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBRes;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.ComboItem;

import Modules.Mail.Model.MailAdresse;

import Tools.Calendar.CalendarFunctions;
import Tools.DBRead;
import Tools.TC.TCCal;
import Tools.TC.TCDatabase;
import Tools.TC.TCDbCon;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCMsg;
import Tools.URLConstructor;

import Trial.VersionControl;

import dbcon.DbAdmin;
import dbcon.DbCon;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import system.sepa.TIban;
import system.status.Status;
import system.status.StatusItem;
import system.tools.TString;
import system.tools.TStringBuilder;
import system.tools.TUrl;

import vat.VatValidator;

public class UpdateKunde {

	/**
	 * Payment-method codes; they are stored in the NICHT_ABBUCHEN column, so 0 means direct debit
	 * and 1 means bank transfer in the loader queries below.
	 */
	public static final int ZA_LASTSCHRIFT = 0;
	public static final int ZA_UEBERWEISUNG = 1;
	public static final int ZA_PAYPAL = 2;

	/**
	 * Values of the gesperrt field; toString prefixes the name for 1 and 2.
	 */
	public static int ST_AKTIV = 0;
	public static int ST_GESPERRT = 1;
	public static int ST_GEKUENDIGT = 2;

	/**
	 * Invoice states; getRechnungsstatusString maps each to a label and returns null for any other
	 * value.
	 */
	public static int RSTATUS_OK = 0;
	public static int RSTATUS_WARTE_AUF_GELDEINGANG = 1;
	public static int RSTATUS_LASTSCHRIFT_IN_BEARBEITUNG = 2;
	public static int RSTATUS_LASTSCHRIFT_FAIL = 3;

	private final static String URL_UPDATECLUB_REGISTER        = "https://system.vendor.example/registerUpdateClub.php";
	
	private final static String SHOP_ANGEBOT_BESTELLEN = "https://system.vendor.example/shopBestellung.php";

	/**
	 * Loaders select from this view, while save, deleteById and loadByIds use the table named by
	 * DB.
	 */
	public static final String VIEW = "updateclub_view";
	public static final String DB = "updateclub";
	public int id;
	public String vorname;
	public String name;
	public String firma;
	public String strasse;
	public String land;
	public String ustId;
	public String ort;
	public String mail;
	public String plz;
	public String kontoinhaber;
	@Deprecated
	public String bank;
	@Deprecated
	public String blz;
	@Deprecated
	public String kontonr;
	public String iban;
	@Deprecated public String bic;
	public String serial;
	public Calendar datumAngemeldet;
	public Calendar datumAblauf;
	/**
	 * Written as BETRAG; it stays 0 for records that were never loaded or set.
	 */
	public double betrag = 0d;
	public BigDecimal steuersatz;
	public String bemerkungen;
	public Calendar datumAbbuchung;
	public Calendar datumVerlaengerung;
	public int zahlungsart;
	public int gesperrt;
	public String programm;
	public String rechnungsnr;
	public Calendar datumRechnung;
	
	public int rechnungStatus;
	public Calendar datumRechnungDownload;
	
	// Aus Kunde-ID, Vertrag-ID
	public UUID uuidKunde;
	public UUID uuidVertrag;
	
	/**
	 * Not read or written by any code here, so it keeps its default of false.
	 */
	public boolean neueRechnungVerfuegbar = false;
	public String angeboteString;
	public String telefon;
	public String wannErreichbar;
	
	/**
	 * Collects every failed check into st instead of stopping at the first one. The result is
	 * st.hasNoErrors(), so errors already in st before the call also make it return false.
	 */
	public boolean checkDatenRegistrierung(Status st) {
		if(TString.isEmptyMulti(true, new String[]{name, firma})) st.addError("Organisation oder Name fehlt");
		if(TString.isEmptyMulti(false, new String[]{strasse, plz, ort})) st.addError("Rechnungsadresse ist nicht vollständig");
		if(TString.isEmpty(land)) st.addError("Land fehlt");
		if(TString.isEmpty(mail)) st.addError("E-Mail-Adresse fehlt");
		else {
			if(!MailAdresse.checkMailAdresse(mail)) st.addError("E-Mail-Adresse ist fehlerhaft");
		}
		
		if(TString.isSet(ustId)) {
			// Normalises the stored VAT ID in place before checking it, so the cleaned value is
			// also what gets sent later.
			ustId = ustId.trim().toUpperCase();
			boolean vatOk = VatValidator.validate(ustId);
			if(!vatOk) st.addError("USt.-ID ist ungültig");
		}
		
		// The IBAN is checked online only for direct debit; transfer and PayPal customers skip it.
		if(zahlungsart == UpdateKunde.ZA_LASTSCHRIFT) {
			TIban tIban = new TIban(iban);
			tIban.checkOnline(true, st);
		}
		
		return st.hasNoErrors();
	}
	/**
	 * Sends an offer order as a POST and returns true only when the reply body starts with "OK". A
	 * reply that is received but does not start with "OK" returns false without adding an error to
	 * st.
	 */
	public boolean shopAngebotBestellen(Status st) {
		this.serial = VersionControl.loadSerial();
		TStringBuilder s = new TStringBuilder();
		// Overwrites bemerkungen with phone, reachability and the old remarks, so each call nests
		// the previous remarks text inside the new one.
		s.add("Tel: ", telefon, "\n");
		s.add("erreichbar: ", wannErreichbar, "\n");
		s.add("Sonstiges: ", bemerkungen, null);
		this.bemerkungen = s.toString();
		
		TUrl url = new TUrl(SHOP_ANGEBOT_BESTELLEN);
		kundenDatenZuUrlHinzufuegen(url);
		url.addParameter("id_angebote", this.angeboteString);
		
		TUrl.Response resp = url.connectPOST();
		// Outside release builds the request and reply are printed to stderr for debugging.
		if(!Main.isRelease()) {
			System.err.println(url.getUrlStringGET());
			System.err.println("Response: "+resp.getCode() + "\nContent: "+resp.getContent());
		}
		if(resp.isOk()) {
			String ret = resp.getContent();
			if(ret.startsWith("OK")) return true;
		} else {
			st.addError(new StatusItem("Bestellung kann nicht durchgeführt werden", resp.getErrorText()));
		}
		return false;
	}
	/**
	 * Registers this serial with the remote endpoint; "ALREADY_REGISTERED" and every other failure
	 * each add their own error to st.
	 */
	public boolean updateClubRegistrieren(Status st) {
		this.serial = VersionControl.loadSerial();
		if(this.serial == null) {
			st.addError("Serien-Nr. fehlt");
			return false;
		}
		
		// The expiry is set to one month ahead before validation, so the field is changed even
		// when the checks below fail. Calendar is lenient by default, so month 12 rolls over into
		// January of the next year.
		datumAblauf = Calendar.getInstance();
		datumAblauf.set(Calendar.MONTH, datumAblauf.get(Calendar.MONTH)+1);
		
		boolean ok = checkDatenRegistrierung(st);
		if(!ok) return false;
		
		TUrl url = new TUrl(URL_UPDATECLUB_REGISTER);
		kundenDatenZuUrlHinzufuegen(url);
		url.addParameter("datum_ablauf", TCCal.toStringSQLDate(datumAblauf));
		
		TUrl.Response resp = url.connect();
		if(!Main.isRelease()) {
			System.err.println(url.getUrlStringGET());
			System.err.println("Response: "+resp.getCode() + "\nContent: "+resp.getContent());
		}
		if(resp.isOk()) {
			String result = resp.getContent();
			if(result.startsWith("OK")) return true;
			else if(result.startsWith("ALREADY_REGISTERED")) {
				st.addError("Die Serien-Nr. wurde bereits registiert");
				return false;
			}
		}
		st.addError("Anmeldung nicht möglich");
		return false;
	}
	/**
	 * Shared by registration and ordering, so both send the same customer parameters; the payment
	 * method goes out as its numeric code.
	 */
	private void kundenDatenZuUrlHinzufuegen(TUrl url) {

		url.addParameter("name", name);
		url.addParameter("firma", firma);
		url.addParameter("vorname", vorname);
		url.addParameter("strasse", strasse);
		url.addParameter("plz", plz);
		url.addParameter("ort", ort);
		url.addParameter("land", land);
		url.addParameter("ust_id", ustId);
		url.addParameter("kontoinhaber", kontoinhaber);
		url.addParameter("iban", iban);
		url.addParameter("mail", mail);
		url.addParameter("serial", serial);
		url.addParameter("zahlungsart", String.valueOf(zahlungsart));
		url.addParameter("bemerkungen", bemerkungen);
	}
	/**
	 * Returns the first row with this serial, or null when the serial is empty, no row matches or
	 * the query fails, because get(0) on an empty list throws and is caught.
	 */
	public static UpdateKunde loadBySerial(String s) {
		if(TString.isEmpty(s)) return null;
		String sql = "SELECT * FROM " + VIEW + " WHERE SERIAL='"+TCDatabase.escape(s) + "'";
		try {
			return UpdateKunde.loadByQuery(sql).get(0);
		} catch (Exception e) {
			return null;
		}
	}
	public static ArrayList<UpdateKunde> loadByQuery(String sql) {
		return loadByQuery(sql, DbAdmin.class);
	}
	/**
	 * Prints the SQL, runs it on the connection for conClass and builds one object per row. Text
	 * columns are passed through URLConstructor.revertClearString after reading. IBAN, BIC and the
	 * invoice number are taken as read.
	 */
	public static ArrayList<UpdateKunde> loadByQuery(String sql, Class<? extends DbCon> conClass) {
		System.out.println(sql);
		DBAccess dba = DbCon.get(conClass);
		dba.exec(sql);

		ArrayList<UpdateKunde> liste = new ArrayList<UpdateKunde>();
		while(dba.next()) {
			UpdateKunde b = new UpdateKunde();
			
			b.id 			= dba.resInt("ID");
			b.vorname 		= dba.resString("VORNAME");
			b.name 			= dba.resString("NAME");
			b.firma 		= dba.resString("FIRMA");
			b.strasse 		= dba.resString("STRASSE");
			b.plz 			= dba.resString("PLZ");
			b.ort 			= dba.resString("ORT");
			b.land 			= dba.resString("LAND");
			b.mail 			= dba.resString("MAIL");
			b.kontoinhaber 	= dba.resString("KONTOINHABER");
			b.bank 			= dba.resString("BANK");
			b.blz 			= dba.resString("BLZ");
			b.kontonr 		= dba.resString("KONTONR");
			b.serial 		= dba.resString("SERIAL");
			b.datumAngemeldet	= dba.resCalendar("DATUM_REGISTER");
			b.datumAblauf		= dba.resCalendar("DATUM_ABLAUF");
			b.betrag		= dba.resDouble("BETRAG");
			b.steuersatz	= dba.resBigDecimal("STEUERSATZ");
			b.bemerkungen	= dba.resString("BEMERKUNGEN");
			b.datumAbbuchung = dba.resCalendar("ABBUCHUNG");
			b.datumVerlaengerung = dba.resCalendar("VERLAENGERUNG");
			// The payment method is read from NICHT_ABBUCHEN, matching the ZA_ codes.
			b.zahlungsart 	= dba.resInt("NICHT_ABBUCHEN");
			b.gesperrt 		= dba.resInt("GESPERRT");
			
			b.programm 		= dba.resString("PROGRAM");
			b.rechnungsnr = dba.resString("RECHNUNGSNR");
			b.datumRechnung	= dba.resCalendar("DATUM_RECHNUNG");
			b.bic = dba.resString("BIC");
			b.iban = dba.resString("IBAN");
			
			b.rechnungStatus = dba.resInt("RECHNUNG_STATUS");
			b.datumRechnungDownload = dba.resCalendar("RECHNUNG_DOWNLOAD"); 
			
			b.uuidKunde = dba.resUUID("uuid_kunde");
			b.uuidVertrag = dba.resUUID("uuid_vertrag");
			
			b.vorname 		= URLConstructor.revertClearString(b.vorname);
			b.name 			= URLConstructor.revertClearString(b.name);
			b.firma 		= URLConstructor.revertClearString(b.firma);
			b.strasse 		= URLConstructor.revertClearString(b.strasse);
			b.plz 			= URLConstructor.revertClearString(b.plz);
			b.ort 			= URLConstructor.revertClearString(b.ort);
			b.land 			= URLConstructor.revertClearString(b.land);
			b.mail 			= URLConstructor.revertClearString(b.mail);
			b.kontoinhaber 	= URLConstructor.revertClearString(b.kontoinhaber);
			b.bank 			= URLConstructor.revertClearString(b.bank);
			b.blz 			= URLConstructor.revertClearString(b.blz);
			b.kontonr 		= URLConstructor.revertClearString(b.kontonr);
			b.serial 		= URLConstructor.revertClearString(b.serial);
			b.bemerkungen	= URLConstructor.revertClearString(b.bemerkungen);
			b.programm 		= URLConstructor.revertClearString(b.programm);
			
			liste.add(b);
		}
		
		return liste;
	}
	/**
	 * Wenn ID nicht vorhanden wird neuer Datensatz erstellt.
	 */
	public boolean save() {
		return save(DbAdmin.class);
	}
	/**
	 * Writes all fields through DBWrite; per the comment above, an id that does not exist leads to
	 * an insert. After a successful insert the auto-increment value becomes the id. It returns
	 * true only when the write succeeded and the id is positive.
	 */
	public boolean save(Class<? extends DbCon> conClass) {

		DBWrite q = new DBWrite(id, DB);
		q.add("VORNAME", 		vorname);
		q.add("NAME", 			name);
		q.add("FIRMA", 			firma);
		q.add("STRASSE",		strasse);
		q.add("PLZ",			plz);
		q.add("ORT",			ort);
		q.add("LAND",			land);
		q.add("MAIL", 			mail);
		q.add("KONTOINHABER", 	kontoinhaber);
		q.add("KONTONR", 		kontonr);
		q.add("BANK", 			bank);
		q.add("BLZ", 			blz);
		
		q.add("IBAN", 			iban);
		q.add("BIC", 			bic);

		q.add("SERIAL", 		serial);
		q.add("DATUM_REGISTER", datumAngemeldet);
		q.add("DATUM_ABLAUF", 	datumAblauf);
		q.add("BETRAG", 		betrag);
		q.add("STEUERSATZ", 	steuersatz, true);
		q.add("BEMERKUNGEN", bemerkungen);
		q.add("ABBUCHUNG",		datumAbbuchung);
		q.add("VERLAENGERUNG",	datumVerlaengerung);
		q.add("NICHT_ABBUCHEN", zahlungsart);
		q.add("GESPERRT", gesperrt);
		
		q.add("DATUM_RECHNUNG", datumRechnung);
		q.add("RECHNUNGSNR", rechnungsnr);
		
		q.add("RECHNUNG_DOWNLOAD", datumRechnungDownload);
		q.add("RECHNUNG_STATUS", rechnungStatus);
		
		q.add("uuid_kunde", uuidKunde);
		q.add("uuid_vertrag", uuidVertrag);
		
		q.setDBAccess(DbCon.get(conClass));
		DBRes res = q.savex();
		
		if(res.isOk() && id <= 0) {
			id = res.getAutoIncId();
		}
		if(id > 0 && res.isOk()) return true;
		else return false;
	}
	/**
	 * Distinct program names from the view, sorted.
	 */
	public static ArrayList<String> loadAlleProgramme() {
		String qs = "SELECT DISTINCT PROGRAM FROM "+VIEW+" ORDER BY PROGRAM";
		DBAccess dba = TCDbCon.getAdminDb();
		dba.exec(qs);
		
		ArrayList<String> liste = new ArrayList<String>();
		while(dba.next()) {
			liste.add(dba.resString("PROGRAM"));
		}
		return liste;
	}
	/**
	 * Nicht gesperrte Lastschrift-Kunden mit gesetztem Abbuchungsdatum, sortiert nach Firma und Name.
	 */
	public static ArrayList<UpdateKunde> loadFuerVerlaengern() {
		
		// The three conditions select direct-debit customers who are not locked and already have a
		// debit date.
		DBRead r = new DBRead(VIEW);
		r.addBedingung("NICHT_ABBUCHEN = 0", true);
		r.addBedingung("GESPERRT = 0", true);
		r.addBedingung("ABBUCHUNG IS NOT NULL", true);
		
		r.setOrderBy("FIRMA, NAME ASC");
		
		return loadByQuery(r.getQueryFull());
	}
	public static UpdateKunde loadById(int id) {
		return loadById(id, DbAdmin.class);
	}
	/**
	 * Ids of zero or less return null without a query; an empty result or a failing query also
	 * gives null.
	 */
	public static UpdateKunde loadById(int id, Class<? extends DbCon> conClass) {
		if(id <= 0) return null;
		String qs = "SELECT * FROM "+VIEW+" WHERE ID="+id;
		try {
			return loadByQuery(qs, conClass).get(0);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Builds the filter step by step; each optional part ends with AND so the name subquery, which
	 * is always added, completes the clause. An empty search text yields '%%', which matches every
	 * row where name, first name or company is not null.
	 */
	public static ArrayList<UpdateKunde> loadBySuchparameter(String suchtext,
			String serial, String programm, Calendar datumVon, Calendar datumBis) {
		
		// A date is used only when it is non-null and CalendarFunctions.getSQLDate gives a
		// non-empty string for it.
		boolean isDatumVonOK = 		datumVon == null? 	false : !CalendarFunctions.getSQLDate(datumVon).isEmpty();
		boolean isDatumBisOK = 		datumBis == null? 	false : !CalendarFunctions.getSQLDate(datumBis).isEmpty();
		boolean isSerialOK = 		!serial.isEmpty();
		boolean isProgrammOK = 		!programm.isEmpty();
		
		// Benutzereingaben fuer die SQL-Abfrage maskieren
		String such = TCDatabase.escape(String.valueOf(suchtext));
		
		String qs = "SELECT * FROM "+VIEW+" u WHERE";
		if(isSerialOK) qs += " LOWER(SERIAL) LIKE LOWER('%"+TCDatabase.escape(serial)+"%') AND";
		// Unlike the serial, the program value is not wrapped in %, so it matches the whole name
		// case-insensitively unless the caller adds wildcards.
		if(isProgrammOK) qs += " LOWER(PROGRAM) LIKE LOWER('"+TCDatabase.escape(programm)+"') AND";
		
		qs += " u.id IN ( SELECT ID FROM "+VIEW+" WHERE LOWER(NAME) LIKE LOWER('%"+such+"%')";
		qs += " OR LOWER(VORNAME) LIKE LOWER('%"+such+"%')";
		qs += " OR LOWER(FIRMA) LIKE LOWER('%"+such+"%')";
		qs += ")";
		
		if(isDatumVonOK) {
			qs += " AND DATUM_ABLAUF >= '"+TCCal.toStringSQLDate(datumVon)+"'";
		}
		if(isDatumBisOK) {
			qs += " AND DATUM_ABLAUF <= '"+TCCal.toStringSQLDate(datumBis)+"'";
		}
		
		ArrayList<UpdateKunde> liste = loadByQuery(qs);
		return liste;
	}
	
	/**
	 * Direct-debit customers who are not locked and have no debit date yet; with a date given,
	 * only those whose expiry lies before it. Customers with code 2 fall into neither this list
	 * nor the next one.
	 */
	public static ArrayList<UpdateKunde> loadFuerAbbuchung(Calendar abgelaufenVor) {
		DBRead r = new DBRead(VIEW);
		if(abgelaufenVor != null) r.addBedingung("DATUM_ABLAUF", "<", abgelaufenVor);
		r.addBedingung("NICHT_ABBUCHEN = 0", true);
		r.addBedingung("GESPERRT = 0", true);
		r.addBedingung("ABBUCHUNG IS NULL", true);
		
		return loadByQuery(r.getQueryFull());
	}
	/**
	 * Same as loadFuerAbbuchung but for transfer customers (NICHT_ABBUCHEN = 1).
	 */
	public static ArrayList<UpdateKunde> loadFuerKeineAbbuchung(Calendar abgelaufenVor) {
		DBRead r = new DBRead(VIEW);
		if(abgelaufenVor != null) r.addBedingung("DATUM_ABLAUF", "<", abgelaufenVor);
		r.addBedingung("NICHT_ABBUCHEN = 1", true);
		r.addBedingung("GESPERRT = 0", true);
		r.addBedingung("ABBUCHUNG IS NULL", true);
		
		return loadByQuery(r.getQueryFull());
	}
	/**
	 * Both bounds are inclusive and optional; with both null the query has no date filter.
	 */
	public static ArrayList<UpdateKunde> loadByAbgelaufenVonBisDatum(
			Calendar datumVon, Calendar datumBis) {
		
		DBRead r = new DBRead(VIEW);
		if(datumVon != null) r.addBedingung("DATUM_ABLAUF", ">=", datumVon);
		if(datumBis != null) r.addBedingung("DATUM_ABLAUF", "<=", datumBis);
		
		return loadByQuery(r.getQueryFull());
	}
	public static void deleteById(int id) {
		if(id <= 0) return;
		DBAccess dba = TCDbCon.getAdminDb();
		dba.exec("DELETE FROM "+DB+" WHERE ID="+id);
	}
	/**
	 * Löscht den Datensatz in der Datenbank.
	 * @return true wenn Löschvorgang erfolgreich war. false wenn keine ID gesetzt ist oder
	 * der Datensatz danach noch vorhanden ist.
	 */
	public boolean delete() {
		if(id <= 0) return false;
		deleteById(this.id);
		UpdateKunde k = UpdateKunde.loadById(id);
		if(k == null) {
			id = 0;
			return true;
		}
		return false;
	}
	/**
	 * Extends by one year from today when the customer has already expired, otherwise by one year
	 * from the current expiry. Example: expired last month gives today plus one year; expiring in
	 * three months gives that expiry day plus one year. datumAblauf must not be null.
	 */
	public Calendar getNeuesAblaufdatum() {
		Calendar heute = Calendar.getInstance();
		if(datumAblauf.getTimeInMillis() < heute.getTimeInMillis()) {
			return CalendarFunctions.modifyDate(heute, Calendar.YEAR, 1);
		} else {
			return CalendarFunctions.modifyDate(datumAblauf, Calendar.YEAR, 1);
		}
	}

	/**
	 * Builds the payment reference as invoice number, the word Updateclub and the program display
	 * text, separated by single spaces.
	 */
	public String getVerwendungszweck() {
		StringBuilder b = new StringBuilder(rechnungsnr);
		b.append(" Updateclub");
		b.append(" "+getProgrammText());
		return b.toString();
	}
	/**
	 * Maps the stored program keys to display names; unknown keys are returned unchanged.
	 */
	public String getProgrammText() {
		if(programm.equals("Mailer")) return "Termin-/Kontaktverwaltung";
		else if(programm.equals("Collector")) return "Sammlerscout";
		else if(programm.equals("VerwaltungBusiness")) return "VerwaltungBusiness";
		else if(programm.equals("Verein")) return "Vereinsverwaltung";
		else if(programm.equals("Breeder")) return "Züchter-/Halter-Software";
		else return programm;
	}
	/**
	 * Returns null, not an empty list, when no ids are given; reads from the base table rather
	 * than the view.
	 */
	public static ArrayList<UpdateKunde> loadByIds(ArrayList<Integer> ids, String orderBy) {
		if(ids == null || ids.isEmpty()) return null;
		DBRead r = new DBRead(DB);
		r.addIn("ID", ids, false);
		if(orderBy != null) r.setOrderBy(orderBy);
		return UpdateKunde.loadByQuery(r.getQueryFull());
	}
	
	/**
	 * Joins surname and first name with ", ", then company and that result with " / ", both
	 * through TString.concat.
	 */
	public String getName() {
		String tName = TString.concat(name, ", ", vorname, null);
		return TString.concat(firma, " / ", tName, null);
	}
	
	@Override public String toString() {
		String s = getName();
		if(gesperrt == 1) s = "[GESPERRT] " + s;
		else if(gesperrt == 2) s = "[GEKÜNDIGT] " + s;
		return s;
	}
	public String getStringVollHTML() {
		TCHtmlInfo h = new TCHtmlInfo(3);
		h.addTitle(getName());
		h.addTextLn("Konto", kontonr);
		h.addTextLn("BLZ", blz);
		h.addTextLn("Bank", bank);
		h.addTextLn("IBAN", iban);
		h.addTextLn("BIC", bic);
		h.addTextLn("Land", land);
		h.addLn();
		h.addTextLn("Programm", getProgrammText());
		h.addTextLn("Angemeldet", TCCal.toString(datumAngemeldet));
		h.addTextLn("Ablauf", TCCal.toString(datumAblauf));
		return h.getText();
	}
	/**
	 * Asks the user with a yes/no dialog that shows the customer details. On yes, direct debit and
	 * transfer are swapped and the record is saved; any other code stays as it is but is still
	 * saved. The result is the user's answer, not the outcome of save.
	 */
	public boolean toggleNichtAbbuchen() {
		StringBuilder b = new StringBuilder(getStringVollHTML() + "\n\n");
		if(this.zahlungsart == ZA_UEBERWEISUNG) {
			b.append("Dieser Kunde hat den Status 'nicht abbuchen'.\nSoll zukünftig von diesem Kunde abgebucht werden?");
		} else {
			b.append("Soll von diesem Kunden zukünftig nicht mehr abgebucht werden?");
		}
		boolean toggle = TCMsg.yesNo(null, b.toString());
		if(toggle) {
			if(this.zahlungsart == ZA_LASTSCHRIFT) {
				this.zahlungsart = ZA_UEBERWEISUNG;
			} else if(this.zahlungsart == ZA_UEBERWEISUNG) {
				this.zahlungsart = ZA_LASTSCHRIFT;
			}
			this.save();
		}
		
		return toggle;
	}

	public String getRechnungsstatusString() {
		return getRechnungsstatusString(rechnungStatus);
	}
	public static String getRechnungsstatusString(int status) {
		if(status == RSTATUS_OK) return "OK";
		else if(status == RSTATUS_WARTE_AUF_GELDEINGANG) return "Warten auf Zahlungseingang";
		else if(status == RSTATUS_LASTSCHRIFT_IN_BEARBEITUNG) return "SEPA-Lastschrift in Bearbeitung";
		else if(status == RSTATUS_LASTSCHRIFT_FAIL) return "SEPA-Lastschrift konnte nicht ausgeführt werden";
		else return null;
	}
	public static ArrayList<ComboItem> getRechnungsStatusListe() {
		ArrayList<ComboItem> list = new ArrayList<ComboItem>();
		
		// Adds labels for 0, 1, 2 and so on until the first code without one, so with the current
		// values 0 to 3 the list has four entries. i is increased only when a label was found.
		String s = null;
		int i = 0;
		do {
			s = getRechnungsstatusString(i);
			if(s != null) list.add(new ComboItem(i++, s));
		} while(s != null);
		
		return list;
	}
	/**
	 * A customer counts as registered as soon as an expiry date is set.
	 */
	public boolean isAngemeldet() {
		if(this.datumAblauf != null) return true;
		else return false;
	}
	public boolean isAktiv() {
		if(!isAngemeldet()) return false;
		// The expiry is compared with the calendar from TCCal.initCalendarHeute; an expiry before
		// it makes the customer inactive.
		Calendar today = TCCal.initCalendarHeute();
		if(this.datumAblauf.before(today)) return false;
		else return true;
	}
	public String getAccountStatus() {
		if(!isAngemeldet()) {
			return "Nicht angemeldet";
		} else if(isAktiv()) {
			return "Updateclub aktiv bis " + TCCal.toString(datumAblauf);
		} else {
			return "Updateclub inaktiv seit " + TCCal.toString(datumAblauf);
		}
	}
}
