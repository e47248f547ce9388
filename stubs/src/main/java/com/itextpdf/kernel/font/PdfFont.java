// Ersatz für iText 7 (com.itextpdf.kernel.font.PdfFont) über OpenPDF (BaseFont)
package com.itextpdf.kernel.font;

import com.lowagie.text.pdf.BaseFont;

public class PdfFont {

	private final BaseFont baseFont;

	PdfFont(BaseFont baseFont) {
		this.baseFont = baseFont;
	}

	public BaseFont getBaseFont() {
		return baseFont;
	}
}
