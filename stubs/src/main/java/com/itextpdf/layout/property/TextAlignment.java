// Ersatz für iText 7 (com.itextpdf.layout.property.TextAlignment) über OpenPDF-Ausrichtungen
package com.itextpdf.layout.property;

import com.lowagie.text.Element;

public enum TextAlignment {

	/**
	 * Lacks iText's JUSTIFIED values.
	 */
	LEFT(Element.ALIGN_LEFT), CENTER(Element.ALIGN_CENTER), RIGHT(Element.ALIGN_RIGHT);

	private final int pdfWert;

	TextAlignment(int pdfWert) {
		this.pdfWert = pdfWert;
	}

	/** Element.ALIGN_* von OpenPDF */
	public int getPdfWert() {
		return pdfWert;
	}
}
