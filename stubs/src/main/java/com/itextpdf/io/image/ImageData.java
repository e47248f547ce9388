// Ersatz für iText 7 (com.itextpdf.io.image.ImageData) über OpenPDF (com.lowagie.text.Image)
package com.itextpdf.io.image;

import com.lowagie.text.Image;

public class ImageData {

	private final Image bild;

	ImageData(Image bild) {
		this.bild = bild;
	}

	/** Das eingelesene Bild; Elemente arbeiten auf einer Kopie */
	public Image getBild() {
		return bild;
	}
}
