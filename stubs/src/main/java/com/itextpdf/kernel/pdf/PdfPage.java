// Ersatz für iText 7 (com.itextpdf.kernel.pdf.PdfPage) über OpenPDF
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.annot.PdfAnnotation;
import com.lowagie.text.pdf.PdfContentByte;

public class PdfPage {

	private final PdfDocument pdf;
	final int nummer;

	PdfPage(PdfDocument pdf, int nummer) {
		this.pdf = pdf;
		this.nummer = nummer;
	}

	public PdfDocument getDocument() {
		return pdf;
	}

	public Rectangle getPageSize() {
		com.lowagie.text.Rectangle r = pdf.getPdfDokument().getPageSize();
		return new Rectangle(r.getLeft(), r.getBottom(), r.getWidth(), r.getHeight());
	}

	/** Inhalt unter dem Seiteninhalt der laufenden Seite */
	public PdfContentByte newContentStreamBefore() {
		// This is always the running page, whatever nummer is. iText 7 uses the stream of this
		// page.
		return pdf.getPdfWriter().getDirectContentUnder();
	}

	/** Die Ressourcen der Seiten verwaltet bei OpenPDF der Writer */
	public com.lowagie.text.pdf.PdfWriter getResources() {
		return pdf.getPdfWriter();
	}

	/** Seitenbeschriftung ab dieser Seite, beginnend mit 1 */
	public PdfPage setPageLabel(PageLabelNumberingStyle numberingStyle, String labelPrefix) {
		pdf.seitenLabel(nummer, numberingStyle, labelPrefix);
		return this;
	}

	public PdfPage addAnnotation(PdfAnnotation annotation) {
		// OpenPDF hat frühere Seiten schon geschrieben, nur die laufende nimmt noch etwas auf
		if (nummer != pdf.getNumberOfPages()) {
			throw new IllegalStateException("Seite " + nummer + " ist bereits geschrieben");
		}
		com.lowagie.text.pdf.PdfWriter w = pdf.getPdfWriter();
		w.addAnnotation(annotation.toPdf(w));
		return this;
	}
}
