// Ersatz für iText 7 (com.itextpdf.layout.Canvas): freie Textausgabe auf eine Seite oder in einen Platzhalter, über OpenPDF
package com.itextpdf.layout;

import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.property.TextAlignment;
import com.lowagie.text.pdf.PdfContentByte;

public class Canvas {

	private final PdfContentByte inhalt;

	/** rootArea: Text wird hier ohne Umbruch an feste Stellen gesetzt, die Fläche begrenzt ihn nicht */
	public Canvas(PdfCanvas pdfCanvas, PdfDocument pdfDocument, Rectangle rootArea) {
		this.inhalt = pdfCanvas.getContentStream();
	}

	public Canvas(PdfFormXObject formXObject, PdfDocument pdfDocument) {
		this.inhalt = formXObject.getTemplate(pdfDocument);
	}

	public Canvas showTextAligned(String text, float x, float y, TextAlignment textAlign) {
		return showTextAligned(new Paragraph(text), x, y, textAlign);
	}

	public Canvas showTextAligned(Paragraph p, float x, float y, TextAlignment textAlign) {
		p.zeigen(inhalt, x, y, textAlign);
		return this;
	}
}
