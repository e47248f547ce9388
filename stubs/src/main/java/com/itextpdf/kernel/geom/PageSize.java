// Ersatz für iText 7 (com.itextpdf.kernel.geom.PageSize) über OpenPDF
package com.itextpdf.kernel.geom;

public class PageSize extends Rectangle {

	public static final PageSize A4 = new PageSize(595, 842);

	public PageSize(float width, float height) {
		super(0, 0, width, height);
	}

	/** Querformat: Breite und Höhe getauscht */
	public PageSize rotate() {
		return new PageSize(height, width);
	}
}
