// Ersatz für iText 7 (com.itextpdf.kernel.pdf.annot.PdfAnnotation) über OpenPDF
package com.itextpdf.kernel.pdf.annot;

import com.itextpdf.kernel.geom.Rectangle;

public abstract class PdfAnnotation {

	protected final Rectangle rect;
	protected String contents;

	protected PdfAnnotation(Rectangle rect) {
		this.rect = rect;
	}

	public PdfAnnotation setContents(String contents) {
		this.contents = contents;
		return this;
	}

	/** Die Anmerkung als OpenPDF-Anmerkung für writer */
	public abstract com.lowagie.text.pdf.PdfAnnotation toPdf(com.lowagie.text.pdf.PdfWriter writer);
}
