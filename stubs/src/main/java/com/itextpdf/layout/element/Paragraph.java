// Ersatz für iText 7 (com.itextpdf.layout.element.Paragraph) über OpenPDF
package com.itextpdf.layout.element;

import com.itextpdf.layout.property.TextAlignment;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;

public class Paragraph extends AbstractElement<Paragraph> {

	/** Zeilenabstand als Vielfaches der Schriftgröße und Abstand oben und unten in Punkten, wie in iText */
	private static final float ZEILENABSTAND = 1.35f;
	static final float RAND = 4;

	private final StringBuilder text = new StringBuilder();

	public Paragraph() {
	}

	public Paragraph(String text) {
		this.text.append(text);
	}

	public Paragraph add(String text) {
		this.text.append(text);
		return this;
	}

	@Override
	public com.lowagie.text.Paragraph toPdf() {
		Font font = pdfFont();
		com.lowagie.text.Paragraph p = new com.lowagie.text.Paragraph(font.getSize() * ZEILENABSTAND, text.toString(), font);
		p.setAlignment(pdfTextAusrichtung());
		p.setSpacingBefore(RAND);
		p.setSpacingAfter(RAND);
		return p;
	}

	/** Zeichnet den Text frei auf inhalt; wie in iText ist y die Unterkante, mehrere Zeilen wachsen nach oben */
	public void zeigen(PdfContentByte inhalt, float x, float y, TextAlignment ausrichtung) {
		Font font = pdfFont();
		String[] zeilen = text.toString().replaceAll("\n+$", "").split("\n");
		float abstand = font.getSize() * ZEILENABSTAND;
		for (int i = 0; i < zeilen.length; i++) {
			float zeileY = y + (zeilen.length - 1 - i) * abstand;
			ColumnText.showTextAligned(inhalt, ausrichtung.getPdfWert(), new Phrase(zeilen[i], font), x, zeileY, 0);
		}
	}
}
