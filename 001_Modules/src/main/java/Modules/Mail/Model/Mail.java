package Modules.Mail.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Tools.Calendar.CalendarFunctions;
import Tools.TC.TCString;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * Speicher für eine eMail
 *
 */
public class Mail {
	
	public final static int TYP_POSTEINGANG = 1;
	public final static int TYP_POSTAUSGANG = 2;
	public final static int TYP_GESENDET = 3;
	
	public final static String DB_MAILS = "ML_MAILS";
	public final static String DB_ANHAENGE = "ML_ANHAENGE";
	public final static String DB_MAILADRESSEN = "ML_ADRESSEN";
	public final static String DB_MAILINGLISTEN = "ML_MAILINGLISTEN";
	public final static String DB_MAILKONTOEINSTELLUNGEN = "ML_EINSTELLUNGEN";
	
	public int id;
	public int typ;
	public boolean html = true;
	public int idMailKonto;
	public Calendar datum;
	public String betreff;
	public String nachricht;
	public String absender;
	public int id_ML_TO;
	public int id_ML_CC;
	public int id_ML_BCC;
	
	private ArrayList<MailAnhang> anhaenge = new ArrayList<MailAnhang>();

	/**
	 * Die Nachricht als Text zurückgegeben (kein HTML). Es können zusätzlich
	 * noch die Signatur angehängt werden
	 * @param inklSignatur true, wenn die Signatur angehängt werden soll
	 * @return Text (ohne HTML) mit Signatur
	 */
	public String getPlainText(boolean inklSignatur) {
		// A null message gives null, not an empty string, so callers must handle null.
		if (nachricht == null) return null;
		String txt = TCString.removeHTML(nachricht).trim();
		
		// The account is loaded from the database even when inklSignatur is false.
		String sig = getSignatur();
		if (sig == null || !inklSignatur) return txt;
		return txt + "\n\n" + sig;
	}
	
	/**
	 * Holt die Signatur aus dem zur Mail gehörenden Konto. Null, wenn nicht definiert
	 */
	public String getSignatur() {
		// The account is reloaded on every call. An empty signature is reported as null, so
		// callers only need a null check.
		MailKonto k = MailKonto.loadMailKontoById(idMailKonto);
		if (k == null) return null;
		if (k.signatur == null || k.signatur.isEmpty()) return null;
		return k.signatur;
	}
	
	/**
	 * Überprüft den Inhalt der Nachricht. Nur wenn er ein vollständiges
	 * HTML-Dokument (mit html-Tag) enthält, wird true zurückgegeben.
	 * @return true bei HTML
	 */
	public boolean isHTML() {
		if (nachricht == null) return false;
		// Both "<html" and "</html>" must appear, ignoring case. A fragment such as "<b>x</b>"
		// counts as plain text.
		if (nachricht.toLowerCase().contains("<html") && 
				nachricht.toLowerCase().contains("</html>") )
			return true;
		else return false;
	}
	
	/**
	 * Konstruktor
	 * @param typ
	 */
	public Mail(int typ) {
		this.typ = typ;
	}
	
	/**
	 * Speichert das Objekt (neu)
	 */
	public void save() {
		DBAccess dbAccess = Main.getDBDataAccess();
		DBQueryConstructor q = new DBQueryConstructor();
		// The current id is passed in. After execSql the id is read back from q, so a new mail has
		// its generated id before its attachments are written.
		q.prepareQuery(DB_MAILS, id);
		q.addValue("id_konto", idMailKonto);
		q.addValue("typ", typ);
		q.addTimeStamp("datum", datum);
		q.addValue("betreff", betreff);
		q.addValue("nachricht", nachricht);
		q.addValue("absender", absender);
		q.addValue("id_mailingliste_to", id_ML_TO);
		q.addValue("id_mailingliste_cc", id_ML_CC);
		q.addValue("id_mailingliste_bcc", id_ML_BCC);
		q.endQuery();
		dbAccess.execSql(q);
		// This must run before saveAnhaenge, because the attachments copy this id into id_mail.
		id = q.getId();
		saveAnhaenge();
	}
	
	/**
	 * Speichert alle Anhänge
	 */
	private void saveAnhaenge() {
		if (anhaenge == null) return;
		for (MailAnhang a : anhaenge) {
			// Every attachment gets the current mail id, but only those with id 0 are stored.
			// Attachments that already have an id are not written again.
			a.id_mail = id;
			if (a.id == 0) a.save();
		}
		
	}
	
	/**
	 * Liefert einen Text (in HTML) mit den Empfängerinformationen (An: CC: BCC:)
	 * zurück.
	 * @return TEXT
	 */
	public String getEmpfaengerString() {
		MailingListe mlTO = MailingListe.loadMailingListeById(id_ML_TO);
		MailingListe mlCC = MailingListe.loadMailingListeById(id_ML_CC);
		MailingListe mlBCC = MailingListe.loadMailingListeById(id_ML_BCC);
		StringBuilder b = new StringBuilder();
		// Passed to getAdressenString as the limit of addresses shown per line.
		final int anzahl = 5;
		// A missing or empty list adds no line, so the result can be an empty string. The BCC line
		// has no trailing <br>.
		if (mlTO != null && mlTO.size()>0) b.append("An: "+mlTO.getAdressenString(anzahl) + "<br>");
		if (mlCC != null && mlCC.size()>0) b.append("CC: "+mlCC.getAdressenString(anzahl) + "<br>");
		if (mlBCC != null && mlBCC.size()>0) b.append("BCC: "+mlBCC.getAdressenString(anzahl));
		return b.toString();
	}
	
	/**
	 * Lädt die Mails von einem bestimmten Typ (s. TYP_..)
	 * @param typ
	 * @return ArrayList mit Mails
	 */
	public static ArrayList<Mail> loadByTyp(int typ){
		// typ is an int, so only digits are concatenated into the SQL.
		return loadByQuery("SELECT * FROM ML_MAILS WHERE typ=" + typ);
	}
	
	/**
	 * Lädt die Mail zu einer Id
	 * @param id
	 * @return Mail Objekt, wenn gefunden. null sonst.
	 */
	public static Mail loadById(int id) {
		try {
			// An empty result makes get(0) throw. That exception, and any other failure, is turned
			// into null.
			return loadByQuery("SELECT * FROM ML_MAILS WHERE id=" + id).get(0);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Ausführen einer Abfrage - die Anhänge werden aber nicht geladen.
	 * @param query
	 * @return ArrayList mit Mails
	 */
	private static ArrayList<Mail> loadByQuery(String query){
		if (query == null) return null;
		DBAccess dbAccess = Main.getDBDataAccess();
		dbAccess.execSql(query);
		ArrayList<Mail> results = new ArrayList<Mail>();
		while (dbAccess.next()){
			// Type 0 is only a placeholder; it is overwritten from the typ column below.
			Mail m = new Mail(0);
			m.id = dbAccess.resInt("id");
			m.idMailKonto = dbAccess.resInt("id_konto");
			m.typ = dbAccess.resInt("typ");
			m.datum = dbAccess.resCalendarWithTime("datum");
			m.absender = dbAccess.resString("absender");
			m.betreff = dbAccess.resString("betreff");
			m.nachricht = dbAccess.resString("nachricht");
			m.id_ML_TO = dbAccess.resInt("id_mailingliste_to");
			m.id_ML_CC = dbAccess.resInt("id_mailingliste_cc");
			m.id_ML_BCC = dbAccess.resInt("id_mailingliste_bcc");
			results.add(m);
		}
		return results;
	}
	
	/**
	 * Lädt die Anhänge zu einer Nachricht
	 * @return ArrayList mit MailAnhang, null bei Fehler
	 */
	public ArrayList<MailAnhang> loadAnhaenge(){
		// This replaces the in-memory list, including files added with addAnhang(File) that are
		// not yet stored. The list may become null.
		anhaenge = MailAnhang.loadByIdMail(id);
		return anhaenge;
	}
	
	/**
	 * Speichert den Anhang und fügt ihn der Mail hinzu.
	 * @param a
	 */
	public void addAnhang(MailAnhang a) {
		// The attachment is saved before it is added. MailAnhang.save stores it only if it has an
		// existing file and a non-zero id_mail.
		a.save();
		anhaenge.add(a);
	}
	
	/**
	 * Fügt Anhangsdateien hinzu
	 * @param files
	 */
	public void addAnhaenge(File[] files) {
		if (files == null) return;
		for (File f : files) addAnhang(f);
	}
	
	/**
	 * Fügt eine Datei als Anhang hinzu
	 * @param f
	 */
	public void addAnhang(File f) {
		// Directories and missing files are skipped silently.
		if (f == null || !f.isFile()) return;
		MailAnhang a = new MailAnhang(f.getName(),f.getAbsoluteFile());
		anhaenge.add(a);
	}
	
	/**
	 * Liefert alle Anhänge zur Mail zurück
	 * @return ArrayList mit MailAnhang, null bei Fehler
	 */
	public ArrayList<MailAnhang> getAnhaenge(){
		return anhaenge;
	}

	/**
	 * Hinzufügen der Anhänge. Die übergebenen Dateien werden als Anhänge
	 * hinzugefügt und anschließend in der Liste dargestellt.
	 * @param files Anhangsdateien
	 * @param list Liste mit Anhängen
	 */
	public void addAnhaenge(File[] files, JList list) {
		addAnhaenge(files);
		showAnhaenge(list);
	}
	
	/**
	 * Stellt die Anhänge in der Liste dar.
	 * @param list
	 */
	public void showAnhaenge(JList list) {
		// For the outbox, the in-memory list is shown. For every other type it is reloaded from
		// the archive, and the in-memory list is replaced.
		if (typ != TYP_POSTAUSGANG)
			loadAnhaenge();
		DefaultListModel dlm = new DefaultListModel();
		if (anhaenge != null) {
			for (MailAnhang a : anhaenge) {
				dlm.addElement(a);
			}
		}
		list.setModel(dlm);
	}
	
	/**
	 * Setzt das Datum
	 * @param d
	 */
	public void setDatum(Date d) {
		if (d==null) {
			datum = null;
			return;
		}
		Calendar c = Calendar.getInstance();
		// Only the instant is copied; the Calendar uses the default time zone.
		c.setTimeInMillis(d.getTime());
		datum = c;
	}
	
	/**
	 * Liefert das im Objekt gespeicherte Datum zurück.
	 * @param aktuell true, wenn das aktuelle Datum und Uhrzeit in das Objekt
	 * von Calendar geschrieben wird.
	 * @return Date
	 */
	public Date getDate(boolean aktuell) {
		// With aktuell set, the stored date is overwritten with the current time as a side effect.
		if (aktuell) datum = Calendar.getInstance();
		if (datum == null) return null;
		else return datum.getTime();
	}
	
	/**
	 * Die Mail als Text zusammengestellt (hauptsächlich für Entwicklung gedacht)
	 * @return Text
	 */
	@Override
	public String toString() { 
		StringBuilder b = new StringBuilder();
		
		b.append("Typ " + typ + "\n");
		b.append("Absender " + absender + "\n");
		b.append("Zeit " + CalendarFunctions.getTimeStampString(datum)+"\n");
		b.append("Nachricht: " + nachricht);
		
		return b.toString();
	}
	
	/**
	 * Holt die Nachricht inkl. der Signatur aus dem Mailkonto.
	 * @return Nachricht (HTML) mit Signatur
	 */
	public String getNachrichtInklSignatur() {
		String sig = getSignatur();
		
		StringBuilder b = new StringBuilder();
		// A null message is appended as the text "null".
		b.append(nachricht);
		// The signature is trimmed first, and its newlines become <br> to match the HTML body.
		if (sig != null) b.append("<br>" + sig.trim().replace("\n", "<br>"));
		return b.toString().trim();
	}
	
	/**
	 * Schreibt die Nachricht - aufbereitet für HTML - in das zugehörige Objekt.
	 * @param s
	 */
	public void setNachricht(String s) {
		if (s == null) return;
		// Null leaves the previous message unchanged. Example: "a\nb" becomes "a<br>b".
		nachricht = s.replace("\n", "<br>");
	}
}
