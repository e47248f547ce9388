/*
 * Downloads the program's installer update under a progress dialog, runs it and ends the JVM; it
 * also compares dotted version strings, fetches an invoice PDF and builds the HTML benefits text.
 * updateVorgang asks the server for the size, then a SwingWorker calls downloadUpdate and, on
 * success, startUpdateInstaller, while done() reports failures on the event thread. The
 * TCUpdateStatus passed in carries the URLs and paths, and its initPfade must succeed before
 * anything is written.
 */
package Tools.TC;

import Tools.Dialoge.ProgressBarDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;

import system.status.Status;
import system.tools.TC;
import system.tools.TFiles;
import system.tools.TRun;
import system.tools.TString;
import system.tools.TUrl;

public class TCUpdateFkt {

	/**
	 * The size is fetched on the calling thread before any dialog appears; an unknown length (-1)
	 * or 0 aborts, and a network error surfaces as the RuntimeException thrown by getFileSize.
	 */
	protected static void updateVorgang(final TCUpdateStatus us) {
		final int size = getFileSize(us.downloadUrl);
		if (size <= 0) {
			System.err.println("Update-Größe unbekannt");
			return;
		}

		final ProgressBarDialog progressBar = new ProgressBarDialog();

		SwingWorker<?, ?> worker = new SwingWorker<Object, Object>() {
			// Set in doInBackground and read in done(), which SwingWorker runs on the event thread
			// after the background work has finished.
			private boolean downloadOk		= false;
			private boolean runInstaller	= false;

			@Override protected Object doInBackground() throws Exception {
				downloadOk = downloadUpdate(progressBar, size, us);
				if (downloadOk == false) {
					return null;
				}
				progressBar.toggleEndlos();
				runInstaller = startUpdateInstaller(us);
				return null;
			}

			// Cancelling shows nothing. A successful install never gets here because
			// startUpdateInstaller exits the JVM, so only the two failure messages remain, each
			// with a browser-download hint when alternativUrl is set.
			@Override protected void done() {
				if (isCancelled()) {
					return;
				}
				String append = new String();
				if (!TString.isEmpty(us.alternativUrl)) {
					append = "\nBitte laden Sie das Update über den Browser herunter."
							+ "\nExtras -> Updates -> Update über den Browser downloaden";
				}
				if (downloadOk == false) {
					TCMsg.error(null, "Der Update-Vorgang konnte nicht ausgeführt werden." + append);
				} else if (runInstaller == false) {
					TCMsg.error(null, "Das Update konnte nicht entpackt werden." + append);
				}
			}
		};

		progressBar.setSwingWorker(worker);
		progressBar.start();
	}

	/**
	 * Streams the URL into us.downloadExe in 8192-byte chunks, updating the dialog per chunk, and
	 * succeeds only if the byte count equals the size from the HEAD request: with size 1048576, a
	 * stream ending at 1040000 returns false. Any exception hides the dialog and returns false.
	 */
	private static boolean downloadUpdate(ProgressBarDialog prog, long size, TCUpdateStatus us) {
		boolean pfadeOk = us.initPfade();
		if (pfadeOk == false) {
			return false;
		}
		OutputStream out = null;
		InputStream in = null;
		prog.setMax(size);
		prog.setShowNr(false);

		long byteDownloaded = 0;
		try {
			URL url = new URL(us.downloadUrl);
			System.err.println("Update-Download wird gestartet: " + us.downloadExe);
			out = new BufferedOutputStream(new FileOutputStream(us.downloadExe));
			URLConnection conn = url.openConnection();
			in = conn.getInputStream();
			byte[] buffer = new byte[8192];

			int numRead;
			while ((numRead = in.read(buffer)) != -1) {
				// Checked before each write; cancelling returns false with the partial file left
				// on disk, and the streams are still closed by finally.
				if (prog.isCanceled()) {
					return false;
				}
				out.write(buffer, 0, numRead);
				byteDownloaded += numRead;
				// The int cast stays within the range, since getFileSize itself reports the size
				// as an int.
				prog.setNr((int) byteDownloaded);
				prog.setText(TC.toStringFileSize(byteDownloaded) + " von " + TC.toStringFileSize(size) + " geladen");
			}
		} catch (Exception exception) {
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
			} catch (IOException ioe) {}
		}

		if (byteDownloaded != size) {
			String msg = "Größe des Update-Downloads stimmt nicht mit erwarteter Größe überein";
			System.err.println(msg);
			return false;
		}
		return true;
	}

	/**
	 * Starts the downloaded installer with /D=<installFolder> as its argument, logs the run output
	 * and then calls System.exit(0), so the return and the worker's done() are not reached once
	 * run() returns.
	 */
	private static boolean startUpdateInstaller(TCUpdateStatus us ) {
		TRun run = new TRun();
		run.addArg(us.downloadExe);
		String arg = "/D=" + us.installFolder;
		run.addArg(arg);
		run.run();
		System.err.println(run.print());
		System.exit(0);
		return true;
	}

	/**
	 * True only when updateVersion is strictly newer. Parts are compared as numbers via TCC.toInt,
	 * the first differing pair decides, and with an equal common prefix the version with more
	 * parts is newer: "1.10" vs "1.9" is true, "2.0" vs "2.0" false, "2.0.1" vs "2.0" true, "2.0"
	 * vs "2.0.0" false.
	 */
	public static boolean compareVersionNumbers(String updateVersion, String verwendeteVersion) {
		if (TCString.isEmptyMulti(false, updateVersion, verwendeteVersion)) {
			return false;
		}
		String[] updateVersionParts = updateVersion.split("[.]");
		String[] recentVersionParts = verwendeteVersion.split("[.]");

        int updateVersionSize = updateVersionParts.length;
        int recentVersionSize = recentVersionParts.length;
        int minSize;
        if (updateVersionSize > recentVersionSize) {
            minSize = recentVersionSize;
        } else {
            minSize = updateVersionSize;
        }

		int updatePart;
		int recentPart;

        for (int i = 0; i < minSize; i++) {
			updatePart = TCC.toInt(updateVersionParts[i]);
			recentPart = TCC.toInt(recentVersionParts[i]);
			if (updatePart != recentPart) {
				if (updatePart > recentPart) {
					return true;
				} else if (updatePart < recentPart) {
					return false;
				}
			}
        }
		return updateVersionSize > recentVersionSize;
    }

	public static final String URL_UPDATE_DOWNLOAD_RECHNUNG = "https://system.vendor.example/dlDoc.php";

	/**
	 * Only serial and typ=1 go into the GET request; rechnungsnr only names the suggested file. A
	 * download exception is just logged, because the file check below decides the outcome.
	 */
	protected static void downloadRechnung(String serial, String rechnungsnr) {
		TUrl c = new TUrl(URL_UPDATE_DOWNLOAD_RECHNUNG);
		c.addParameter("serial", serial);
		c.addParameter("typ", "1");

		File downloadFile = TCFile.fileChooserSave("Updateclub-Rechnung speichern", null, rechnungsnr + ".pdf");
		if (downloadFile == null) {
			return;
		}
		try {
			URL url = new URL(c.getUrlStringGET());
			FileUtils.copyURLToFile(url, downloadFile);
		} catch (Exception ex) {
			System.err.println("Exception beim Rechnungsdownload:\n" + ex);
		}

		// A file under 500 bytes counts as failed: its text is logged and the file is deleted, so
		// no broken PDF is left behind.
		if (!downloadFile.isFile() || downloadFile.length() < 500) {
			TCMsg.error(null, "Die Updateclub-Rechnung konnte nicht abgerufen werden.");
			if (downloadFile.isFile()) {
				String dlContent = TFiles.readTextFile(downloadFile.toPath(), null, new Status());
				System.err.println("Abrufen der Updateclubrechnung: " + dlContent);
				downloadFile.delete();
			}
		} else {
			boolean open = TCMsg.yesNo(null, "Rechnung wurde abgerufen.\nJetzt öffnen?");
			if (open) {
				TRun.openFile(downloadFile.toPath());
			}
		}
	}

	/**
	 * For HTTP, a HEAD request fetches only the headers; getInputStream sends it, and
	 * getContentLength gives -1 when the length header is absent. An IOException is rethrown
	 * unchecked, and the HTTP connection is disconnected in every case.
	 */
	private static int getFileSize(String urlString) {
		URLConnection conn = null;
		try {
			URL url = new URL(urlString);
			conn = url.openConnection();
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).setRequestMethod("HEAD");
			}
			conn.getInputStream();
			return conn.getContentLength();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect();
			}
		}
	}
	
	public static String getVorteile() {
		String s = "<html><font face=Tahoma>"
				+ "<b>Updates</b>\n\n"
				+ "Sie erhalten alle Updates zu Ihrem Programm. Sobald ein neues Update verfügbar ist erhalten "
				+ "Sie eine Meldung im Programm und können dieses automatisch installieren. \n"
				+ "Alle erscheinende Updates sind ausschließlich allen aktiven Updateclub Mitgliedern vorbehalten.\n\n"
				+ "<b>Support per Fernwartung</b>\n\n"
				+ "Sollten Sie einmal ein technisches Problem mit Ihrem Programm haben kann unser Support "
				+ "Ihnen direkt per Fernsteuerung auf Ihrem PC durch vorherige telefonische Absprache "
				+ "weiterhelfen.\n\n"
				+ "<b>Erweiterte Erreichbarkeit des telefonischen Supports</b>\n\n"
				+ "Als Updateclub Mitglied erreichen Sie unseren Support zu längeren Zeiten als "
				+ "Nicht-Mitglieder.\nWir können Ihnen dadurch deutlich schneller bei Fragen und "
				+ "Problemen weiterhelfen.\n\n"
				+ "<b>Preisvorteil bei neuen Produkten</b>\n\n"
				+ "Als aktives Mitglied unseres Musterfirma Updateclubs haben Sie deutliche \n"
				+ "Preisvorteile bei zukünftigen Programmen und Modulen. "
				+ "Bei Neuerscheinungen erhalten Sie eine Meldung im Programm. "
				+ "(Dieser Vorteil gilt nicht während der Testphase)\n\n"
				+ "<b><i>Welche Leistungen nicht mit der Mitgliedschaft im Updateclub abgedeckt sind:</i></b>\n\n"
				+ "<i>Als aktives Mitglied genießen Sie viele Vorteile zu einem günstigen Preis-/Leistungsverhältnis. "
				+ "Hierzu zählen allerdings keine Auftragsarbeiten wie Schulungen, Druckvorlagen-Anpassungen, "
				+ "Netzwerk-Einrichtungen, Datenbanken-Prüfungen etc. \n"
				+ "\n"
				+ "Diese Leistungen bleiben weiterhin kostenpflichtig. \n"
				+ "\n"
				+ "Weiterhin können wir keinen Support für Fehler an Ihren Daten leisten "
				+ "(Datensätze sind \u0084verschwunden\u0093, Die Datenbank wurde gelöscht/verschoben/beschädigt, "
				+ "Passwörter vergessen, Druckvorlagen verändert etc.) \n"
				+ "\n"
				+ "Für diese Probleme empfehlen wir als Vorsorge im Programm <b>regelmäßig Backups "
				+ "der Datenbank und Druckvorlagen</b> zu erstellen und an einem sicheren Ort "
				+ "abzuspeichern. \n"
				+ ".Sollten Sie dem nicht nachkommen können wir Ihnen leider ncith helfen.</i>"
				+ "</font></html>";
		
		// HTML rendering ignores plain newlines, so each one becomes <br>.
		return s.replaceAll("\n", "<br>");
	}
}
