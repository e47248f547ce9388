/*
 * Records the outcome of exporting one receipt. Export steps set the created-flags, the status and
 * the zip path, and the result table reads the display fields. isExportComplete decides success.
 * getErrorMsg turns the flags into one status text. In a test run the PDF and zip steps are not
 * required.
 */
package datev.create;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.time.LocalDate;

import system.status.Status;
import system.tools.TString;

/**
 * Log
 * @param <T> uninteressant, nur generischer Zeiger auf Invoice
 */
public class DatevLog<T> {

	private final T id;

	// error/status report pro Beleg
	public String number;
	public LocalDate date;
	public String name;
	public BigDecimal total;

	private Path zipFile;
	private String errorMsg;
	private Status status;

	private boolean xmlCreated = false;
	private boolean archiveXmlCreated = false;
	private boolean zipCreated = false;
	private boolean pdfCreated = false;

	private final boolean testrun;

	public DatevLog(T id, boolean testrun) {
		this.id = id;
		this.testrun = testrun;
	}

	public void setErrorMessage(String msg) {
		errorMsg = msg;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void setZipFile(Path zipFile) {
		this.zipFile = zipFile;
	}

	public Status getStatus() {
		return status;
	}

	public void setXmlCreated() {
		xmlCreated = true;
	}

	public void setArchiveXmlCreated() {
		archiveXmlCreated = true;
	}

	public void setPdfCreated() {
		pdfCreated = true;
	}

	public void setZipCreated() {
		zipCreated = true;
	}

	/**
	 * A message set with setErrorMessage wins. Otherwise the first missing step in order XML,
	 * archive XML, PDF gives the text. The result is stored, so later flag changes do not alter
	 * it. Example: XML and archive created, PDF created, zip missing, not a test run gives
	 * "Fehler".
	 */
	public String getErrorMsg() {
		if (TString.isEmpty(errorMsg)) {
			if (!xmlCreated) errorMsg = "XML-Daten der Rechnung konnten nicht erstellt werden";
			else if (!archiveXmlCreated) errorMsg = "XML-Daten des Archivs konnten nicht erstellt werden";
			else if (!pdfCreated && !testrun) errorMsg = "PDF-Beleg konnte nicht erstellt werden";
			else if (isExportComplete()) errorMsg = "OK";
			else errorMsg = "Fehler";
		}
		return errorMsg;

	}

	/**
	 * Without the test run flag, the zip and PDF flags must also be set.
	 */
	public boolean isExportComplete() {
		if (xmlCreated && archiveXmlCreated)
			if (testrun) return true;
			else if (zipCreated && pdfCreated) return true;
		return false;
	}

	/**
	 * Info-Text für jeweils eine Rechnung, der im Ergebnis-Dialog für jede Rechnung angezeigt wird
	 *
	 * @return
	 */
	public String getStringShort() {
		// If no zip path was set, the text "null" is appended.
		return new StringBuilder("Rechnung ").append(number).append(" ").append(getErrorMsg()).append("\n")
				.append(zipFile).toString();
	}

	/**
	 * zzgl. Status für jeweilige Rechnung anzeigen
	 */
	@Override
	public String toString() {
		return new StringBuilder(getStringShort()).append("\n").append(status).toString();
	}
}
