// Ersatz für iText 7 (com.itextpdf.kernel.pdf.PageLabelNumberingStyle) über OpenPDF (PdfPageLabels)
package com.itextpdf.kernel.pdf;

import com.lowagie.text.pdf.PdfPageLabels;

public enum PageLabelNumberingStyle {

	/**
	 * Only this style exists here. iText 7 also has Roman and letter styles.
	 */
	DECIMAL_ARABIC_NUMERALS(PdfPageLabels.DECIMAL_ARABIC_NUMERALS);

	final int pdfWert;

	PageLabelNumberingStyle(int pdfWert) {
		this.pdfWert = pdfWert;
	}
}
