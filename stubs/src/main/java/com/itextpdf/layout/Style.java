// Ersatz für iText 7 (com.itextpdf.layout.Style): Schrift und Schriftgröße für Elemente
package com.itextpdf.layout;

import com.itextpdf.kernel.font.PdfFont;

public class Style {

	private PdfFont font;
	private Float fontSize;

	public Style setFont(PdfFont font) {
		this.font = font;
		return this;
	}

	public Style setFontSize(float fontSize) {
		this.fontSize = fontSize;
		return this;
	}

	/** null, wenn nicht gesetzt */
	public PdfFont getFont() {
		return font;
	}

	/** null, wenn nicht gesetzt */
	public Float getFontSize() {
		return fontSize;
	}
}
