// Ersatz für iText 7 (com.itextpdf.layout.element.AbstractElement): Eigenschaften, die wie in iText an enthaltene Elemente vererbt werden
package com.itextpdf.layout.element;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.layout.Style;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractElement<T extends AbstractElement<T>> {

	/** Standard von iText: Helvetica 12 */
	private static final float STANDARD_GROESSE = 12;
	private static BaseFont standardSchrift;

	private final List<Style> styles = new ArrayList<>();
	private Float fontSize;
	private TextAlignment textAlignment;
	private HorizontalAlignment horizontalAlignment;

	/** Element, in dem dieses steht (Zelle, Tabelle); von dort erben Schrift, Größe und Textausrichtung */
	AbstractElement<?> eltern;

	@SuppressWarnings("unchecked")
	public T addStyle(Style style) {
		styles.add(style);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setFontSize(float fontSize) {
		this.fontSize = fontSize;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setTextAlignment(TextAlignment textAlignment) {
		this.textAlignment = textAlignment;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
		return (T) this;
	}

	/** Eigene horizontale Ausrichtung als OpenPDF-Wert, sonst links */
	int pdfHorizontal() {
		return horizontalAlignment == null ? Element.ALIGN_LEFT : horizontalAlignment.getPdfWert();
	}

	/** Wirksame Schrift: eigene Angabe, dann die der Styles (der zuerst hinzugefügte zuerst), dann die der Eltern */
	Font pdfFont() {
		// Elements have no setFont here, unlike iText, so a font comes only from styles or
		// parents.
		PdfFont schrift = null;
		Float groesse = null;
		for (AbstractElement<?> e = this; e != null; e = e.eltern) {
			if (groesse == null) groesse = e.fontSize;
			for (Style s : e.styles) {
				if (schrift == null) schrift = s.getFont();
				if (groesse == null) groesse = s.getFontSize();
			}
		}
		return new Font(schrift != null ? schrift.getBaseFont() : standardSchrift(), groesse != null ? groesse : STANDARD_GROESSE);
	}

	/** Wirksame Textausrichtung als OpenPDF-Wert (eigene oder geerbte, sonst links) */
	int pdfTextAusrichtung() {
		for (AbstractElement<?> e = this; e != null; e = e.eltern) {
			if (e.textAlignment != null) return e.textAlignment.getPdfWert();
		}
		return Element.ALIGN_LEFT;
	}

	private static synchronized BaseFont standardSchrift() {
		if (standardSchrift == null) {
			try {
				standardSchrift = BaseFont.createFont();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return standardSchrift;
	}

	/** Das Element als OpenPDF-Element, mit den zu diesem Zeitpunkt gesetzten Eigenschaften */
	public abstract Element toPdf();
}
