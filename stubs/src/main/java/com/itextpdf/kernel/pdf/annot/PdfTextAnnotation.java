// Ersatz für iText 7 (com.itextpdf.kernel.pdf.annot.PdfTextAnnotation) über OpenPDF (Notiz-Anmerkung)
package com.itextpdf.kernel.pdf.annot;

import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfString;

public class PdfTextAnnotation extends PdfAnnotation {

	private PdfString title;

	public PdfTextAnnotation(Rectangle rect) {
		super(rect);
	}

	public PdfTextAnnotation setTitle(PdfString title) {
		this.title = title;
		return this;
	}

	/**
	 * Beyond iText: builds a closed OpenPDF note with the Note icon, and the title may be null.
	 */
	@Override
	public com.lowagie.text.pdf.PdfAnnotation toPdf(com.lowagie.text.pdf.PdfWriter writer) {
		String titel = title == null ? null : title.toUnicodeString();
		return com.lowagie.text.pdf.PdfAnnotation.createText(writer, rect.toPdf(), titel, contents, false, "Note");
	}
}
