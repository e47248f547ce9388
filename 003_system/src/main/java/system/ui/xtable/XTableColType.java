/*
 * Column kinds for an XTable with minimum, preferred and maximum widths in pixels for a 12 px
 * default font. Each getter scales on every call via TSize.scalePx, e.g. stringShort's preferred
 * 100 px becomes 125 px at a 15 px default font.
 */
package system.ui.xtable;

import system.tools.TSize;

/**
 * Spaltentyp einer XTable: bestimmt die Darstellung der Werte und die Spaltenbreiten (min, pref,
 * max in Pixel, skaliert).
 */
public enum XTableColType {

	bool(30, 40, 60),
	intNumber(40, 70, 120),
	decimalVarLength(50, 90, 150),
	currency(60, 90, 150),
	fileSize(60, 80, 120),
	stringVeryShort(40, 70, 120),
	stringShort(60, 100, 200),
	stringAverage(80, 150, 400),
	timestampUTC(100, 120, 160),
	timestampUTCsec(110, 140, 180);

	private final double minWidth;
	private final double prefWidth;
	private final double maxWidth;

	private XTableColType(double minWidth, double prefWidth, double maxWidth) {
		this.minWidth = minWidth;
		this.prefWidth = prefWidth;
		this.maxWidth = maxWidth;
	}

	public double getMinWidth() {
		return TSize.scalePx(minWidth);
	}

	public double getPrefWidth() {
		return TSize.scalePx(prefWidth);
	}

	public double getMaxWidth() {
		return TSize.scalePx(maxWidth);
	}

}
