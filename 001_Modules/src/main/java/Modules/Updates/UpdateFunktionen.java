/*
 * Checks for, downloads and installs program updates using static fields that the methods share.
 * init loads the serial and installed version, and compareVersionNumbers compares against that
 * version. versionsNrAuswerten parses the server's version reply and picks the download URL and
 * expected size. starteDownload runs downloadUpdate, extract and startUpdateInstaller in order on
 * a SwingWorker. startUpdateInstaller launches the replace tool and ends the JVM. The remaining
 * methods fetch texts from the update server and track when the next update notice is due.
 */
package Modules.Updates;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.Main;

import Desktop.MFrame;

import DraviTra.Model.Serial;
import DraviTra.Model.UpdateKunde;

import Tools.Calendar.CalendarFunctions;
import Tools.Dialoge.ProgressBarDialog;
import Tools.JavaExtensions.Message;
import Tools.TC.TCC;
import Tools.TC.TCFile;
import Tools.TC.TCUrl;
import Tools.ToolClass;

import Trial.VersionControl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import javax.swing.SwingWorker;

@Deprecated
public class UpdateFunktionen {

	private static final String URL_DOWNLOAD = "https://download.updates.example/";
	private static final String URL_BASE = "https://system.updates.example/";

	public static String neuesteVersion;

	/**
	 * Expected byte count of the chosen package, set by versionsNrAuswerten; it is the progress
	 * maximum and must equal the bytes actually received.
	 */
	private static long downloadSize;
	private static double downloadSizeInMB;
	private static String localUpdateFile;

	// aktuelle Verison der Anwendung ...
	private static String programIdentifier;
	private static String serial;
	private static String version;
	private static String download;
	private static String tempPath;

	// Infos von System
	private static String aktuellsteVersion;
	/**
	 * Threshold version: if it is newer than the installed version, the full package is needed
	 * instead of the incremental one.
	 */
	private static String vollversionNoetig;
	private static String extractionPath;

	/**
	 * When set, init uses this instead of the program's real version.
	 */
	private static String debugVersionsNr;

	private static UpdateKunde updateKunde;

	public static void debugInput() {
		// Expects "serial/version". If there is no slash, parts[1] throws after the serial has
		// already been changed and registered, and the exception message is shown.
		String input = Message.input(MFrame.getInstance(), "Serial / Versions-Nr. eingeben:", serial + "/" + version);
		try {
			String[] parts = input.split("/");
			changeSerial(parts[0]);
			debugVersionsNr = parts[1];
			version = debugVersionsNr;
		} catch (Exception e) {
			Message.info(MFrame.getInstance(), e.getMessage());
		}
	}

	public static String getSerial() {
		if (serial == null) { return "keine"; }
		return Serial.serialTrennung(serial);
	}

	public static void changeSerial(String newSerial) {
		serial = newSerial;
		VersionControl.registerSerial(Main.getDBDataAccess(), newSerial);
	}

	/**
	 * Must run before compareVersionNumbers, because that method compares against the version set
	 * here.
	 */
	public static void init() {
		serial = VersionControl.loadSerial();
		programIdentifier = Main.getProgramDetails().getIdentifier();
		if (debugVersionsNr != null) {
			version = debugVersionsNr;
		} else version = Main.getProgramDetails().getVersion();
	}

	public static void initDownload() {
		// Download target and unzip target are separate temp directories; the zip always lands as
		// update.zip in the first.
		tempPath = DirectoryManager.getTempDir("updateDownload");
		localUpdateFile = new File(tempPath + "/update.zip").getAbsolutePath();
		extractionPath = DirectoryManager.getTempDir("updateUnzip");
	}

	//#########################################################################################################################
	//############################################ NEUE VERSION ABFRAGEN #####################################################
	//#########################################################################################################################

	private static boolean versionsNrAuswerten(String result) {
		// Reply is "VERSION=" followed by fields split on "@@": latest, full-needed threshold,
		// update size, full size. With "VERSION=2.4@@2.0@@1048576@@5242880" and installed 1.9, the
		// threshold is newer, so Full.zip is chosen at 5242880 bytes = 5.00 MB. Fields left
		// missing keep their previous static values, and missing sizes stay 0.
		result = result.replace("VERSION=", "");
		String[] parts = result.split("@@");
		long sizeUpdate = 0, sizeFull = 0;
		if (parts.length >= 1) aktuellsteVersion = parts[0];
		if (parts.length >= 2) vollversionNoetig = parts[1];
		if (parts.length >= 3) sizeUpdate = ToolClass.stringToLong(parts[2]);
		if (parts.length >= 4) sizeFull = ToolClass.stringToLong(parts[3]);

		boolean neuereVersionVerfuegbar = compareVersionNumbers(aktuellsteVersion);
		if (neuereVersionVerfuegbar) {
			boolean vollesUpdateNoetig = compareVersionNumbers(vollversionNoetig);
			if (vollesUpdateNoetig) {
				downloadSize = sizeFull;
				download = URL_DOWNLOAD + programIdentifier + "Full.zip";
			} else {
				download = URL_DOWNLOAD + programIdentifier + "Update.zip";
				downloadSize = sizeUpdate;
			}
			// Bytes to megabytes, used only for the progress text.
			downloadSizeInMB = ((double) downloadSize / 1024) / 1024;
			return true;
		} else return false;
	}

	/**
	 * true = NewVersion ist neuer als OldVersion
	 */
	public static boolean compareVersionNumbers(String newVersion) {
		// Returns true only when newVersion is strictly newer than the installed version; equal
		// versions give false.
		if(newVersion == null || version == null) return false;
		if (newVersion.isEmpty() || version.isEmpty()) return false;

		// Splits on a literal dot and compares numerically: "1.10" against "1.9" gives 10 > 9, so
		// true.
		String[] newVersionParts = newVersion.split("[.]");
		String[] oldVersionParts = version.split("[.]");
		int newVersionSize = newVersionParts.length;
		int oldVersionSize = oldVersionParts.length;
		int minSize = 0;
		if (newVersionSize > oldVersionSize) minSize = oldVersionSize;
		else minSize = newVersionSize;

		for (int i = 0; i < minSize; i++) {
			int newer = TCC.toInt(newVersionParts[i]);
			int older = TCC.toInt(oldVersionParts[i]);
			if (newer != older) {
				if (newer > older) return true;
				else if (newer < older) return false;
			}
		}
		// Reached only when the shared leading parts are equal: "1.2.1" against "1.2" is true,
		// while "1.2" against "1.2.1" is false.
		return newVersionSize > oldVersionSize;
	}

	//#########################################################################################################################
	//#################################################### DOWNLOAD ###########################################################
	//#########################################################################################################################

	private static boolean downloadUpdate(ProgressBarDialog prog) {
		initDownload();
		OutputStream out = null;
		URLConnection conn = null;
		InputStream in = null;
		// The size is cast to int for the progress bar.
		prog.setMax((int) downloadSize);
		prog.setShowNr(false);
		long byteDownloaded = 0;
		try {
			File tempDir = new File(tempPath);
			// mkdir creates only the last directory level.
			if (!tempDir.isDirectory()) {
				tempDir.mkdir();
			}
			URL url = new URL(download);
			System.err.println("Update-Download wird gestartet: " + localUpdateFile);
			out = new BufferedOutputStream(new FileOutputStream(localUpdateFile));
			conn = url.openConnection();
			in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int numRead;
			while ((numRead = in.read(buffer)) != -1) {
				// Cancelling returns false mid-loop; finally still closes both streams, and the
				// partial file stays in the temp directory.
				if (prog.isCanceled()) return false;
				out.write(buffer, 0, numRead);
				byteDownloaded += numRead;
				prog.setNr((int) byteDownloaded);
				double mbFertig = ((double) byteDownloaded / 1024) / 1024;
				prog.setText(TCC.toString(mbFertig, 2) + " von " + TCC.toString(downloadSizeInMB, 2) + " MB geladen");
			}

		} catch (Exception exception) {
			// Any failure hides the dialog and reports false.
			prog.setVisible(false);
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ioe) {
			}
		}
		// Only an exact byte match counts as success, so an expected size of 0 fails any non-empty
		// download.
		if (byteDownloaded != downloadSize) {
			System.err.println("Größe des Updates stimmt nicht mit erwarteter Größe überein");
			return false;
		} else return true;
	}

	private static boolean extract() {
		File f = new File(localUpdateFile);
		if (f == null) { return false; }
		if (!f.isFile()) {
			System.err.println("Fehler beim Entpacken des Updates: Datei wurde nicht gefunden: " + f.getAbsolutePath());
			return false;
		}
		// An empty file is rejected before unzipping.
		if(f.length() == 0) return false;
		return TCFile.unzip(f, extractionPath, true);
	}

	private static boolean startUpdateInstaller() {
		File inst = new File(DirectoryManager.getInstallDir());
		File ex = new File(extractionPath);
		// Three quoted arguments, each preceded by a space: install directory, extraction
		// directory, program executable.
		String param = " \"" + inst.getAbsolutePath() + "\"" + " \"" + ex.getAbsolutePath() + "\"" + " \"" + DirectoryManager.getProgrammExe() + "\"";
		File reTool = DirectoryManager.getReplaceTool();
		System.err.println("Update-Installer: " + reTool.getAbsolutePath());
		System.err.println("Parameter: " + param);
		// The replace tool is started, then System.exit ends the application at once.
		TCFile.run(reTool.getAbsolutePath(), param, true, true, false);
		System.exit(0);
		return true;
	}

	//#########################################################################################################################
	//########################################## ALLGEMEINE UPDATE-FUNKTIONEN #################################################
	//#########################################################################################################################

	public static String getNeueVersion() {
		return getValue("getVersion.php");
	}

	public static String getChangelog() {
		return getValue("getChangelog.php");
	}

	public static String getBedingungen() {
		String bedingungen = getValue("getBedingungen.php");
		String beitrag = TCC.toString(getJahresbeitrag(), 2);
		// The fee placeholder is substituted, with two decimals, only when both texts are
		// non-null.
		if (bedingungen != null && beitrag != null) {
			bedingungen = bedingungen.replace("<<JAHRESBEITRAG>>", beitrag);
		}
		return bedingungen;
	}

	public static BigDecimal getJahresbeitrag() {
		String wert = getValue("getJahresbeitrag.php");
		if (wert == null) {
			return null;
		}
		double b = TCC.toDoubleUS(wert);
		// new BigDecimal(double) keeps the exact binary value of the parsed double, not its
		// decimal text.
		return new BigDecimal(b);
	}

	private static String getValue(String file) {
		TCUrl url;
		url = new TCUrl(URL_BASE + file);
		// Every request names the program by its identifier, and the response text of connect is
		// returned.
		url.addParameter("program", Main.getProgramDetails().getIdentifier());
		return url.connect();
	}

	/**
	 * Soll ein Update-Hinweis angezeigt werden?
	 * Berechnung erfolgt auch gleich für den nächsten Anzeigezeitpunkt.
	 * Min Tage wird auf 20 Tage gesetzt, max Tage auf 40 Tage.
	 * @return True wenn ein Update angezeigt werdne soll.
	 */
	private static boolean updateHinweis() {
		// The first call stores today + 20 days and returns false. Later calls return false until
		// today passes the stored date, then store today + 40 days and return true. For example,
		// stored the 1st and checked the 25th gives true and a next date 40 days after the 25th.
		Calendar heute = Calendar.getInstance();
		String nextHinweisString = Config.getOptionGlobal("UpdateHinweis", true);
		Calendar nextHinweis;
		if (nextHinweisString == null) {
			nextHinweis = CalendarFunctions.modifyDate(heute, 20, Calendar.DAY_OF_MONTH);
			Config.setOptionGlobal("UpdateHinweis", nextHinweis);
			return false;
		} else {
			// The option holds the date as an SQL date string, parsed back here.
			nextHinweis = CalendarFunctions.parseSQLDateStringToCalendar(nextHinweisString);
			if (heute.getTimeInMillis() > nextHinweis.getTimeInMillis()) {
				nextHinweis = CalendarFunctions.modifyDate(heute, 40, Calendar.DAY_OF_MONTH);
				Config.setOptionGlobal("UpdateHinweis", nextHinweis);
				return true;
			} else {
				return false;
			}
		}
	}

	private static void starteDownload() {
		// Dialog anzeigen (Prozessbalken)
		final ProgressBarDialog progressBar = new ProgressBarDialog();
		// doInBackground runs download, unzip and installer start off the event thread; done runs
		// afterwards on the event thread.
		SwingWorker worker = new SwingWorker() {
			private boolean downloadOk = false;
			private boolean replaceOk = false;

			@Override
			protected Object doInBackground() throws Exception {
				// DOWNLOAD
				downloadOk = downloadUpdate(progressBar);
				// Any failed step returns early, leaving the flags that done() reads to pick the
				// message.
				if (!downloadOk) return null;

				// EXTRAHIEREN
				progressBar.toggleEndlos();
				progressBar.setText("Update wird entpackt...");
				boolean entpackenOk = extract();
				// Here downloadOk is true but replaceOk stays false, so done() shows the unzip
				// error.
				if (!entpackenOk) return null;

				// ERSETZEN
				System.err.println("Update erfolgreich entpackt");
				replaceOk = startUpdateInstaller();
				return null;
			}

			@Override
			protected void done() {
				// Nach Beendigung der Aufgabe
				if (isCancelled()) return;
				if (!downloadOk) {
					Message.error("Der Download des Updates ist fehlgeschlagen.");
				} else if (!replaceOk) {
					Message.error("Das Update konnte nicht entpackt werden.");
				}
			}

		};
		progressBar.setSwingWorker(worker);
		progressBar.start();
	}

	public static UpdateKunde getUpdateKundendaten() {
		// Created lazily on first call, without synchronization, and then reused.
		if (updateKunde == null) updateKunde = new UpdateKunde();
		return updateKunde;
	}

}
