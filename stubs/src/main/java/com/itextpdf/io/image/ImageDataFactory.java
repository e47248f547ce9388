// Ersatz für iText 7 (com.itextpdf.io.image.ImageDataFactory) über OpenPDF (com.lowagie.text.Image)
package com.itextpdf.io.image;

import com.lowagie.text.Image;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

public class ImageDataFactory {

	/** Liest ein Bild (PNG, JPEG, GIF, ...) von url */
	public static ImageData create(URL url) {
		try {
			return new ImageData(Image.getInstance(url));
		} catch (IOException e) {
			throw new UncheckedIOException("Bild " + url + " nicht lesbar", e);
		}
	}
}
