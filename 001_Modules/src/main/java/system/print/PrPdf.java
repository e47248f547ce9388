/*
 * Base for classes that render a data object of type T into a PDF file with iText. Subclasses
 * supply the file name, directory, auto-open flag and the drawing step. createPdf() builds the
 * path, opens writer and document, calls the subclass hook and closes both. Failures go into the
 * shared Status instead of being thrown.
 */
package system.print;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Style;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.UnitValue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import system.global.Global;
import system.status.Status;
import system.status.StatusItem;
import system.tools.TRun;

/** Basisklasse für die Erstellung eines PDF aus den übergebenen Daten */
public abstract class PrPdf<T> {

	/************************************
	 * ATTRIBUTES
	 ************************************/

	private final T data;
	/**
	 * Never null, because the constructor creates an empty Status when none is passed, so errors
	 * can always be recorded.
	 */
	private final Status status;

	private Style styleDefault;
	private Style styleBold;
	private Style styleItalic;

	private Path outPath;

	/************************************
	 * GETTER/SETTER
	 ************************************/

	protected T getData() {
		return data;
	}

	/** GENERAL: Getter - Dateiname ohne Verzeichnis und ohne Endung */
	public abstract String getFileName();

	/** GENERAL: Getter - Zielverzeichnis für PDF */
	public abstract Path getDirectory();

	/** GENERAL: Getter - Soll das Dokument nach der Erstellung automatisch geöffnet werden? */
	public abstract boolean autoOpen();

	/** GENERAL: Getter - Vollständiger Pfad des PDF (Verzeichnis, Dateiname und .pdf); null, wenn kein Verzeichnis vorhanden ist */
	public Path getOutPath() {
		if (outPath == null) {
			Path path = getDirectory();
			// A null directory is not cached, so the next call asks getDirectory() again.
			if (path == null) {
				return null;
			}
			// For directory /out and file name Report this gives /out/Report.pdf, which is then
			// reused on every later call.
			outPath = path.resolve(getFileName() + ".pdf");
		}
		return outPath;
	}

	public PrPdf(T data, Status st) {
		this.data = data;

		if (st == null) {
			st = new Status(); // => needs to exist anyway
		}
		this.status = st;
	}

	/** GENERAL: Erzeugt das PDF; gibt zurück, ob die Erstellung erfolgreich war */
	public boolean createPdf() {
		try {
			Path path = getOutPath();
			if (path == null) {
				return false;
			}

			OutputStream out = Files.newOutputStream(path);
			PdfWriter writer = new PdfWriter(out);
			PdfDocument pdfDoc = new PdfDocument(writer);

			boolean ok = createPdf(data, writer, pdfDoc, status);

			// Closing the document writes out the finished PDF; only then is the file complete, so
			// opening must follow.
			pdfDoc.close();
			writer.close();

			// The file is opened only when the subclass reported success.
			if (ok && autoOpen()) {
				open();
			}
			return ok;
		} catch (Exception e) {
			// Any failure, including an IOException while creating the file, becomes an error
			// entry carrying the path, and false is returned.
			status.addError(new StatusItem("Pdf1", "Problem bei PDF-Erstellung aufgetreten", getOutPath(), e));
			if (Global.get().isDebug()) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/** GENERAL: Erzeugt das PDF; gibt zurück, ob PDF-Erzeugung erfolgreich war */
	protected abstract boolean createPdf(T data, PdfWriter writer, PdfDocument pdfDoc, Status status) throws Exception;

	/************************************
	 * HELPERS
	 ************************************/

	/****** DEFAULT STYLES *******/

	protected float getDefaultFontSize() {
		// Size in points shared by all three styles; an override only affects styles not yet
		// built, since each is cached after first use.
		return 9;
	}

	protected Style styleDefault() throws IOException {
		if (styleDefault == null) {
			styleDefault = new Style();
			// The font is read from a resource path with Identity-H encoding and embedded in the
			// PDF.
			PdfFont fontNormal = PdfFontFactory.createFont("/fonts/ARIAL.TTF", "Identity-H", true);
			styleDefault.setFont(fontNormal).setFontSize(getDefaultFontSize());
		}
		return styleDefault;
	}

	protected Style styleBold() throws IOException {
		if (styleBold == null) {
			styleBold = new Style();
			PdfFont fontNormal = PdfFontFactory.createFont("/fonts/ARIALBD.TTF", "Identity-H", true);
			styleBold.setFont(fontNormal).setFontSize(getDefaultFontSize());
		}
		return styleBold;
	}

	protected Style styleItalic() throws IOException {
		if (styleItalic == null) {
			styleItalic = new Style();
			PdfFont fontNormal = PdfFontFactory.createFont("/fonts/ARIALI.TTF", "Identity-H", true);
			styleItalic.setFont(fontNormal).setFontSize(getDefaultFontSize());
		}
		return styleItalic;
	}

	/****** TABLES *******/

	protected Table getTable(boolean percent, float... colWidths) {
		if (colWidths == null || colWidths.length == 0) {
			return null;
		}
		ArrayList<UnitValue> cols = new ArrayList<>();
		for (float colWidth : colWidths) {
			// Every column gets the same unit: getTable(true, 30, 70) yields two columns of 30%
			// and 70%, while false reads the widths as points.
			int unit = percent ? UnitValue.PERCENT : UnitValue.POINT;
			UnitValue val = new UnitValue(unit, colWidth);
			cols.add(val);
		}
		UnitValue[] colArray = cols.toArray(new UnitValue[cols.size()]);
		return new Table(colArray);
	}

	protected String str(String s) {
		if (s == null) {
			return new String();
		} else {
			return s;
		}
	}

	/****** FILE *******/

	public void open() {
		// Uses the same cached path as createPdf(), so it opens the file that method wrote.
		TRun.openFile(getOutPath());
	}

}
