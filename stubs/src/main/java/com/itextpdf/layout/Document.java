// Ersatz für iText 7 (com.itextpdf.layout.Document) über OpenPDF (com.lowagie.text.Document)
package com.itextpdf.layout;

import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.AbstractElement;

public class Document {

	private final PdfDocument pdf;
	private final PageSize seitengroesse;
	private float oben = 36;
	private float rechts = 36;
	private float unten = 36;
	private float links = 36;

	public Document(PdfDocument pdf, PageSize pageSize) {
		this.pdf = pdf;
		this.seitengroesse = pageSize;
	}

	/** Ränder in Punkten; sie gelten ab der ersten Seite, wenn sie vor dem ersten add gesetzt werden */
	public void setMargins(float topMargin, float rightMargin, float bottomMargin, float leftMargin) {
		this.oben = topMargin;
		this.rechts = rightMargin;
		this.unten = bottomMargin;
		this.links = leftMargin;
	}

	public Document add(AbstractElement<?> element) {
		pdf.oeffnen(seitengroesse, oben, rechts, unten, links).add(element.toPdf());
		return this;
	}

	/** Schließt auch das PdfDocument und damit die Datei */
	public void close() {
		pdf.close();
	}
}
