// Ersatz für iText 7 (com.itextpdf.layout.borders.Border): durchgehender Zellenrand, NO_BORDER (null) = ohne Rand
package com.itextpdf.layout.borders;

public class Border {

	public static final Border NO_BORDER = null;

	/** Rand einer Zelle ohne eigene Angabe, wie in iText 0,5 pt */
	public static final Border STANDARD = new Border(0.5f);

	private final float width;

	protected Border(float width) {
		this.width = width;
	}

	public float getWidth() {
		return width;
	}
}
