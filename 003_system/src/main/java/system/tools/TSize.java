package system.tools;

import javafx.scene.text.Font;

/**
 * Abstände, Icon-, Schrift- und Fenstergrößen in Pixel; get() liefert den an die Standard-Schrift
 * angepassten Wert (siehe scalePx).
 */
public enum TSize {

	spacing(10),
	vgap(5),
	hgap(10),
	textTabTitle(14),
	/**
	 * 110 % of the 12 px base font; em125pc's 15 is 125 %.
	 */
	em110pc(13.2),
	em125pc(15),
	iconSmall(16),
	iconMedium(24),
	iconLarge(32),
	iconExtraLarge(48),
	window300(300),
	window450(450);

	/** Standard-Schriftgröße, auf die sich die Pixelwerte beziehen */
	private static final double BASIS_FONT_PX = 12;
	/**
	 * Computed once on first use and cached; later changes to the default font are not picked up.
	 */
	private static Double faktor;

	private final double px;

	private TSize(double px) {
		this.px = px;
	}

	public double get() {
		return scalePx(px);
	}

	/**
	 * Pixelwert für die Standard-Schriftgröße 12 px auf die aktuelle Standard-Schrift umrechnen,
	 * z.B. 100 px => 125 px bei 15 px Schriftgröße.
	 */
	public static double scalePx(double px) {
		return px * getFaktor();
	}

	private static double getFaktor() {
		if (faktor == null) {
			double f = 1;
			try {
				double size = Font.getDefault().getSize();
				// A non-positive size leaves the factor at 1.
				if (size > 0) {
					f = size / BASIS_FONT_PX;
				}
			} catch (RuntimeException | Error e) {
				// JavaFX nicht verfügbar: unskaliert
			}
			// The fallback factor 1 is cached too, so a failed lookup is not retried.
			faktor = f;
		}
		return faktor;
	}
}
