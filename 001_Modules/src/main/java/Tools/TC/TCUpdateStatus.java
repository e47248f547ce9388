/*
 * Fetches the program's update-club and invoice status from a web service, keeps the parsed values
 * in fields, and turns them into German status texts and update actions. checkUpdateStatus sends
 * the request on a background thread and stores this object as the shared static instance. It then
 * passes the object to the main frame and the update module on the Swing event thread. Each line
 * of the server reply is a key and value that werteZuweisen maps onto a field; the getters,
 * isUpdateVerfuegbar and updateVorgang read those fields, so they show defaults until the request
 * has finished.
 */
package Tools.TC;

import Control.DBAccess.Config;

import Desktop.MFrame;
import Desktop.ModulFunktionen;

import Modules.Updates.UpdateFrame;

import DraviTra.Model.Serial;

import Tools.Dialoge.Dialog;
import Tools.Dialoge.PnTextViewer;

import Trial.VersionControl;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import system.tools.TC;
import system.tools.TCal;
import system.tools.TRegex;
import system.tools.TString;
import system.tools.TUrl;

public class TCUpdateStatus {

	/**
	 * The last object whose status request finished, set only inside checkUpdateStatus's worker
	 * and read by refresh and getInstance; it is null until the first check completes.
	 */
	private static TCUpdateStatus instance = null;

	private static final String BASE_URL = "https://updates.vendor.example/";
	private static final String URL_DOWNLOAD_RECHNUNG = "dlDoc.php";
	private static final String URL_STATUS = "updateStatus.php";

	private String serial;
	private final String program;
	private String verwendeteVersion;
	
	/**
	 * Account states matched against the server's "status" value; STATUS_KEINE_VERBINDUNG is the
	 * default and stays in place when the request fails or the reply is empty.
	 */
	public static final int STATUS_KEINE_VERBINDUNG = -1;
	public static final int STATUS_NICHT_ANGEMELDET = 0;
	public static final int STATUS_AKTIV = 1;
	public static final int STATUS_ABGELAUFEN = 2;
	
	/**
	 * Invoice states compared with statusRechnung in getRechnungsStatus; unlike the account
	 * states, these are not final.
	 */
	public static int RSTATUS_OK = 0;
	public static int RSTATUS_WARTE_AUF_GELDEINGANG = 1;
	public static int RSTATUS_LASTSCHRIFT_IN_BEARBEITUNG = 2;
	public static int RSTATUS_LASTSCHRIFT_FAIL = 3;
	
	
	
	public int status = STATUS_KEINE_VERBINDUNG;
	
	public Calendar dAblauf;
	public Calendar dRechnung;
	public String rechnungsNr;
	public int statusRechnung;
	
	private BigDecimal jahresbeitrag;
	
	public String alternativUrl;
	public String alternativUrlUpdate;
	protected String downloadUrl;
	protected boolean neueRechnung = false;
	private String erreichbarkeit;
	private boolean serialMissing = false;
	private boolean serialInvalid = false;
	
	protected File downloadFolder;
	protected File downloadExe;
	protected File installFolder;
	protected File startExe;
	
	public String versionFull;
	public String aktuelleVersion;
	private String changeLog;

	public TCUpdateStatus(String ident, String version, String serial) {
		this.program = ident;
		this.serial = serial;
		this.verwendeteVersion = version;
	}
	
	/** Status-Infos neu vom Server holen */
	public static void refresh() {
		if (instance == null) {
			return;
		}
		// A new object is built from the stored identity, so no field from the previous reply
		// carries over; it replaces instance only once its own request completes, and until then
		// getInstance still returns the old one.
		TCUpdateStatus us = new TCUpdateStatus(instance.program, instance.verwendeteVersion, instance.serial);
		us.checkUpdateStatus();
	}

	/**
	 * Program and, if present, serial are sent as query parameters; on a connection error or an
	 * empty body the method returns silently and leaves every field as it was.
	 */
	private void getStatusFromServer() {
		TUrl url = new TUrl(BASE_URL + URL_STATUS);
		url.addParameter("program", program);
		if (!TString.isEmpty(serial)) {
			url.addParameter("serial", serial);
		}
		TUrl.Response res = url.connect();
		if (res.isError()) {
			return;
		}
		String ret = res.getContent();
		if (TString.isEmpty(ret)) {
			return;
		}
		// Antwort besteht aus Zeilen "key=>value", getrennt durch <br>
		String[] zeilen = ret.split("<br>");
		for (String zeile: zeilen) {
			// Only lines that split into exactly two parts are used: "status=>1" gives key
			// "status" and value "1", while "status=>" (trailing empty part dropped by split),
			// "a=>b=>c" or a line without "=>" are skipped.
			String[] parts = zeile.split("=>");
			if (parts.length != 2) {
				continue;
			}
			String key = parts[0];
			String val = parts[1];
			
			werteZuweisen(key, val);
		}
	}
	
	/**
	 * Unknown keys are ignored, and if a key appears twice the later line overwrites the earlier
	 * value.
	 */
	private void werteZuweisen(String key, String value) {
		
		if (TString.equals(key, true, "status")) {
			status = TC.toInt(value);
		}
		else if (TString.equals(key, true, "aktuelle_version")) {
			aktuelleVersion = value;
		}
		else if (TString.equals(key, true, "vollversion")) {
			versionFull = value;
		}
		else if (TString.equals(key, true, "datum_ablauf")) {
			dAblauf = TCCal.toCalFromSQLDate(value);
		}		
		else if (TString.equals(key, true, "rechnung_status")) {
			statusRechnung = TC.toInt(value);
		}		
		else if (TString.equals(key, true, "datum_rechnung")) {
			dRechnung = TCCal.toCalFromSQLDate(value);
		}
		else if (TString.equals(key, true, "rechnungsnr")) {
			rechnungsNr = value;
		}
		else if (TString.equals(key, true, "erreichbarkeit")) {
			erreichbarkeit = value;
		}
		else if (TString.equals(key, true, "alternativ_url")) {
			alternativUrl = value;
		}	
		else if (TString.equals(key, true, "alternativ_url_update")) {
			alternativUrlUpdate = value;
		}
		else if (TString.equals(key, true, "neue_rechnung")) {
			// These flags become true only when the value converts to exactly 1; 0 or any other
			// number gives false.
			neueRechnung = (TC.toInt(value) == 1);
		}
		else if (TString.equals(key, true, "serial_missing")) {
			serialMissing = (TC.toInt(value) == 1);
		}
		else if (TString.equals(key, true, "serial_invalid")) {
			serialInvalid = (TC.toInt(value) == 1);
		}
		else if (TString.equals(key, true, "jahresbeitrag")) {
			// If the amount cannot be parsed, jahresbeitrag keeps its previous value, and
			// getJahresbeitragString shows "??" when none was ever set.
			try {
				jahresbeitrag = new BigDecimal(value);
			}
			catch (Exception ex) {
			
			}
		}
	}

	/**
	 * "__" becomes a line break. For accounts that are not active, each <updateclub>…</updateclub>
	 * section is replaced by a fixed placeholder text before removeXML strips the remaining tags.
	 * Returns null when the reply had no erreichbarkeit line.
	 */
	public String getErreichbarkeit() {
		if (erreichbarkeit != null) { 
			String s = erreichbarkeit.replace("__", "\n");
			if (!isAktiv()) {
				s = s.replaceAll("<updateclub>.*?</updateclub>", "XXXXXXXXXX");
			}
			s = TRegex.removeXML(s);
			return s;
		}
		return null;
	}
	
	public void checkUpdateStatus() {
		final TCUpdateStatus tmpInstance = this;

		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
			protected Void doInBackground() throws Exception {
				getStatusFromServer();
				// instance is assigned before the GUI update, so code reached from updateGUI
				// through getInstance already sees this object.
				instance = tmpInstance;
				// invokeAndWait runs updateGUI on the event thread and blocks the worker until it
				// returns; this is allowed here because the worker runs on its own thread, not on
				// the event thread.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						updateGUI();
					}
				});
				return null;
			}
		};

		// Starting a plain Thread on the worker calls its run method, which executes
		// doInBackground on that new thread.
		Thread t = new Thread(worker);
		t.start();
	}

	/**
	 * Registered means active or expired; STATUS_NICHT_ANGEMELDET, STATUS_KEINE_VERBINDUNG and any
	 * other value give false.
	 */
	public boolean isAngemeldet() {
		if (!isAktiv() && !isAbgelaufen()) {
			return false;
		}
		return true;
	}

	public boolean isAktiv() {
		if (status == STATUS_AKTIV) {
			return true;
		}
		return false;
	}

	public boolean isAbgelaufen() {
		if (status == STATUS_ABGELAUFEN) {
			return true;
		}
		return false;
	}

	/**
	 * The order matters: an empty serial always reports the demo version, even after a server
	 * reply, and only with a serial does a missing reply give the no-information text.
	 */
	public String getAnmeldeStatusString() {
		if (TString.isEmpty(serial)) {
			return "Demo-Version";
		}
		if (status == STATUS_KEINE_VERBINDUNG) {
			return "keine Anmelde-Informationen verfügbar";
		}
		if (isAktiv()) {
			return "Updateclub-Mitgliedschaft bis zum " + TCCal.toString(dAblauf);
		}
		if (isAbgelaufen()) {
			return "Updateclub-Mitgliedschaft abgelaufen am " + TCCal.toString(dAblauf);
		}
		return "nicht angemeldet";
	}

	public String getVersionsInfoString() {
		if (TString.isEmpty(aktuelleVersion)) {
			return "Keine Update-Informationen verfügbar";
		}
		if (isUpdateVerfuegbar()) {
			return "Eine neue Programm-Version ist verfügbar (" + aktuelleVersion + ")";
		}
		return "Sie verwenden die neueste Programm-Version";
	}

	/**
	 * Returns null both for unregistered accounts and for RSTATUS_OK; a status value outside 0 to
	 * 3 gives "---".
	 */
	public String getRechnungsStatus() {
		if (!isAngemeldet()) {
			return null;
		}
		
		if (statusRechnung == RSTATUS_OK) {
			return null;
		}
		if (statusRechnung == RSTATUS_WARTE_AUF_GELDEINGANG) {
			return "Warten auf Zahlungseingang";
		}
		if (statusRechnung == RSTATUS_LASTSCHRIFT_IN_BEARBEITUNG) {
			return "SEPA-Lastschrift in Bearbeitung";
		}
		if (statusRechnung == RSTATUS_LASTSCHRIFT_FAIL) {
			return "SEPA-Lastschrift konnte nicht ausgeführt werden";
		}
		
		return "---";
	}

	public String getRechnungsDaten() {
		if (!isAngemeldet()) {
			return null;
		}
		
		if (dRechnung != null) {
			return "Letzte Rechnung: " + rechnungsNr + " vom " + TCCal.toString(dRechnung);
		}
		
		return "noch keine Rechnungsdaten vorhanden";
	}

	public boolean isUpdateVerfuegbar() {
		return TCUpdateFkt.compareVersionNumbers(aktuelleVersion, verwendeteVersion);
	}

	public boolean isRechnungVerfuegbar() {
		
		return isRechnungNachStartDatum();
	}

	public boolean isNeueRechnungVerfuegbar() {
		if (neueRechnung && isRechnungNachStartDatum()) {
			return true;
		}
		return false;
	}

	/**
	 * An invoice counts only if its date is strictly after a fixed start date. Without an invoice
	 * date the result is false, which also blocks downloadRechnungBrowser and
	 * isNeueRechnungVerfuegbar.
	 */
	private boolean isRechnungNachStartDatum() {
		if (dRechnung == null) {
			return false;
		}
		Calendar startDatum = TCCal.initCalendar(2014, 2, 1);
		return dRechnung.after(startDatum);
	}

	/**
	 * Runs on the event thread through invokeAndWait; the update module frame is only told about
	 * the new status when getModulFrame2 returns a frame.
	 */
	private void updateGUI() {
		MFrame.getInstance().updateStatus(this);
		ModulFunktionen.requestUpdate(UpdateFrame.class);
		UpdateFrame uf = (UpdateFrame) ModulFunktionen.getModulFrame2(UpdateFrame.class);
		if (uf != null) {
			uf.updateStatus(this);
		}
	}

	/**
	 * The download source is chosen in order: if versionFull is newer by compareVersionNumbers,
	 * alternativUrl is used; otherwise, if aktuelleVersion is newer, alternativUrlUpdate is used.
	 * When neither applies, or the chosen URL was never sent, the method logs and stops. Only
	 * confirming the changelog dialog passes this object to TCUpdateFkt.updateVorgang.
	 */
	public void updateVorgang() {
		
		downloadUrl = null;
		boolean vollesUpdate = TCUpdateFkt.compareVersionNumbers(versionFull, verwendeteVersion);
		if (vollesUpdate) {
			downloadUrl = alternativUrl;
		}
		else {
			boolean kleinesUpdate = TCUpdateFkt.compareVersionNumbers(aktuelleVersion, verwendeteVersion);
			if (kleinesUpdate) {
				downloadUrl = alternativUrlUpdate;
			}
		}
		
		if (downloadUrl == null) {
			System.err.println("Update-URL fehlt");
			return;
		}
		
		String changelog = getChangelog();
		if (TString.isEmpty(changelog)) {
			changelog = "Keine Informationen zu den Änderungen verfügbar...";
		}
		
		String okBtn = "Download starten";
		boolean ok = Dialog.open(new PnTextViewer("Eine neuere Programm-Version ist verfügbar (" + aktuelleVersion + ")" , changelog, okBtn, null));
		if (ok) {
			TCUpdateFkt.updateVorgang(this);
		}

	}

	/**
	 * The changelog is fetched once per object and cached; if connect returns null, the cache
	 * stays empty and the next call asks the server again.
	 */
	public String getChangelog() {
		if (changeLog == null) {
			TCUrl url = new TCUrl(BASE_URL + "getChangelog.php");
			url.addParameter("program", program);
			changeLog = url.connect();
		}
		return changeLog;
	}

	
	public BigDecimal getJahresbeitrag() {
		return jahresbeitrag;
	}

	/**
	 * A missing or zero amount shows "??"; any other amount is formatted by TCC.toString with two
	 * decimal places.
	 */
	public String getJahresbeitragString() {	
		if (jahresbeitrag == null || jahresbeitrag.signum() == 0) {
			return  "??";
		}
		return TCC.toString(jahresbeitrag, 2) + " Euro";
	}

	
	/**
	 * Sets the install folder to the working directory and the download folder to a subfolder of
	 * the system temp directory named after the program, creating it if needed. Any existing
	 * update.exe there is deleted. Returns false after logging if the temp directory is unknown,
	 * the folder cannot be created or the old file cannot be deleted; fields set before the
	 * failing step stay set.
	 */
	protected boolean initPfade() {
		installFolder = new File(System.getProperty("user.dir"));
		startExe = new File(installFolder.getAbsolutePath() + File.separator + "start.exe");

		String temp = System.getProperty("java.io.tmpdir");
		if (TString.isEmpty(temp)) {
			System.err.println("TENP-Pfad kann nicht bestimmt werden"); 
			return false;
		}
		
		downloadFolder = new File(temp + File.separator +  program);
		if (!downloadFolder.isDirectory()) {
			boolean ok = downloadFolder.mkdirs();
			if (!ok) {
				System.err.println("TEMP-Ordner für Update-Download kann nicht angelegt werden: " + downloadFolder);
				return false;
			}
		}
		
		downloadExe = new File(downloadFolder.getAbsolutePath() + File.separator + "update.exe");
		if (downloadExe.exists()) {
			boolean delOk = downloadExe.delete();
			if (!delOk) {
				System.err.println("alter Update-Download kann nicht gelöscht werden: " + downloadExe);
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Does nothing unless an invoice dated after the start date is known; the serial is placed in
	 * the query string of the URL that is opened.
	 */
	public void downloadRechnungBrowser () {
		if (!isRechnungVerfuegbar()) {
			return;
		}
		
		TCUrl c = new TCUrl (BASE_URL + URL_DOWNLOAD_RECHNUNG);
		
		c.addParameter("serial", serial);
		c.addParameter("typ", "1");

		String url = c.getUrlStringGET();
		
		TCFile.openURL(url);
	}

	public void downloadRechnung () {
		TCUpdateFkt.downloadRechnung(serial, rechnungsNr);
	}

	public void downloadUpdateBrowser () {
		if (alternativUrl != null) {
			TUrl.openInBrowser(alternativUrl);
		}
	}

	/**
	 * Overrides version and serial on this object only; refresh then copies these overridden
	 * values from the shared instance.
	 */
	public void setDebug(String version, String serial) {
		this.verwendeteVersion = version;
		this.serial = serial;
	}

	
	public String getSerial() {
		return serial;
	}
	
	public String getVerwendeteVersion() {
		return verwendeteVersion;
	}

	public static TCUpdateStatus getInstance() {
		return instance;
	}
	
	/**
	 * A missing serial clears the stored serial and the global "Module" option, shows an error and
	 * ends the process with exit code 0. A serial for another program only shows an error and the
	 * program keeps running. Both flags start false, so this has an effect only after a reply has
	 * been parsed.
	 */
	public void checkSerial() {
		
		if (serialMissing) {
			VersionControl.resetSerial();
			Config.setOptionGlobal("Module", null);
			TCMsg.error(null, "Die verwendete Serien-Nr. ist ungültig:\n" + Serial.serialTrennung(serial));
			System.exit(0);
		}
		else if (serialInvalid) {
			TCMsg.error(null, "Die verwendete Serien-Nr. passt nicht zu diesem Programm:\n" + Serial.serialTrennung(serial));
		}
	}

	/**
	 * Counts days from the expiry date to today: positive after expiry, negative before it, so an
	 * expiry three days ahead gives -3. Returns -1 when there is no expiry date.
	 */
	public int getTageAbgelaufen() {
		LocalDate abl = TCal.toLocalDate(dAblauf);
		if (abl == null) return -1;
		return (int)ChronoUnit.DAYS.between(abl, LocalDate.now());
	}
	
}
