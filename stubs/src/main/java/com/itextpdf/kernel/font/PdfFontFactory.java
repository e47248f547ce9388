// Ersatz für iText 7 (com.itextpdf.kernel.font.PdfFontFactory) über OpenPDF (BaseFont)
package com.itextpdf.kernel.font;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class PdfFontFactory {

	/** Standardschrift (z.B. "Helvetica", "Helvetica-Bold") mit WinAnsi-Kodierung */
	public static PdfFont createFont(String fontProgram) throws IOException {
		return createFont(fontProgram, BaseFont.CP1252, false);
	}

	/** Schrift aus einer Datei, zuerst im Klassenpfad (z.B. "/fonts/ARIAL.TTF"), sonst im Dateisystem gesucht */
	public static PdfFont createFont(String fontProgram, String encoding, boolean embedded) throws IOException {
		try {
			// Die 14 PDF-Standardschriften haben keine Dateiendung
			if (fontProgram.indexOf('.') < 0) {
				// Encoding and embedded are ignored here. iText 7 applies the given encoding.
				return new PdfFont(BaseFont.createFont(fontProgram, BaseFont.CP1252, BaseFont.NOT_EMBEDDED));
			}
			return new PdfFont(BaseFont.createFont(fontProgram, encoding, embedded, false, lesen(fontProgram), null));
		} catch (DocumentException e) {
			throw new IOException("Schrift " + fontProgram + " nicht lesbar", e);
		}
	}

	private static byte[] lesen(String pfad) throws IOException {
		try (InputStream in = PdfFontFactory.class.getResourceAsStream(pfad)) {
			if (in != null) return in.readAllBytes();
		}
		Path datei = Path.of(pfad);
		if (!Files.isReadable(datei)) throw new IOException(pfad + " weder im Klassenpfad noch als Datei vorhanden");
		return Files.readAllBytes(datei);
	}
}
