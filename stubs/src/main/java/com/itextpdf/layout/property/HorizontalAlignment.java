// Ersatz für iText 7 (com.itextpdf.layout.property.HorizontalAlignment) über OpenPDF-Ausrichtungen
package com.itextpdf.layout.property;

import com.lowagie.text.Element;

public enum HorizontalAlignment {

	LEFT(Element.ALIGN_LEFT), CENTER(Element.ALIGN_CENTER), RIGHT(Element.ALIGN_RIGHT);

	private final int pdfWert;

	HorizontalAlignment(int pdfWert) {
		this.pdfWert = pdfWert;
	}

	/** Element.ALIGN_* von OpenPDF; gleich Image.LEFT/MIDDLE/RIGHT */
	public int getPdfWert() {
		return pdfWert;
	}
}
