// Ersatz für iText 7 (com.itextpdf.kernel.geom.Rectangle) über OpenPDF
package com.itextpdf.kernel.geom;

/** Rechteck aus linker unterer Ecke, Breite und Höhe (wie iText) */
public class Rectangle {

	protected final float x;
	protected final float y;
	protected final float width;
	protected final float height;

	public Rectangle(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getTop() {
		return y + height;
	}

	/** Als OpenPDF-Rechteck, das die linke untere und die rechte obere Ecke erwartet */
	public com.lowagie.text.Rectangle toPdf() {
		return new com.lowagie.text.Rectangle(x, y, x + width, y + height);
	}
}
