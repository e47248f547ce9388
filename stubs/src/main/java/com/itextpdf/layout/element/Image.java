// Ersatz für iText 7 (com.itextpdf.layout.element.Image) über OpenPDF (com.lowagie.text.Image)
package com.itextpdf.layout.element;

import com.itextpdf.io.image.ImageData;
import com.lowagie.text.Chunk;

public class Image extends AbstractElement<Image> {

	private final ImageData daten;
	private Float hoehe;

	public Image(ImageData daten) {
		this.daten = daten;
	}

	/** Höhe in Punkten; die Breite folgt aus dem Seitenverhältnis des Bildes */
	public Image setHeight(float height) {
		this.hoehe = height;
		return this;
	}

	/** Das Bild steht in einem eigenen Absatz, dessen Zeilenhöhe die Bildhöhe ist */
	@Override
	public com.lowagie.text.Paragraph toPdf() {
		com.lowagie.text.Image bild = com.lowagie.text.Image.getInstance(daten.getBild());
		if (hoehe != null) {
			bild.scaleAbsolute(hoehe * bild.getWidth() / bild.getHeight(), hoehe);
		}
		com.lowagie.text.Paragraph absatz = new com.lowagie.text.Paragraph();
		absatz.add(new Chunk(bild, 0, 0, true));
		absatz.setAlignment(pdfHorizontal());
		return absatz;
	}
}
