// Ersatz für iText 7 (com.itextpdf.kernel.pdf.canvas.PdfCanvas) über OpenPDF (PdfContentByte)
package com.itextpdf.kernel.pdf.canvas;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;
import com.lowagie.text.pdf.PdfContentByte;

public class PdfCanvas {

	private final PdfDocument pdf;
	private PdfContentByte inhalt;

	/** resources: bei OpenPDF kennt der Inhalt seinen Writer schon selbst */
	public PdfCanvas(PdfContentByte contentStream, com.lowagie.text.pdf.PdfWriter resources, PdfDocument pdf) {
		this.inhalt = contentStream;
		this.pdf = pdf;
	}

	public PdfContentByte getContentStream() {
		return inhalt;
	}

	public PdfCanvas addXObject(PdfFormXObject xObject, float x, float y) {
		inhalt.addTemplate(xObject.getTemplate(pdf), x, y);
		return this;
	}

	/** Gibt den Inhalt frei; danach ist die Zeichenfläche nicht mehr nutzbar */
	public void release() {
		inhalt = null;
	}
}
