/*
 * Named UI colours, each bound to a JavaFX Color, convertible to a #RRGGBB hex string.
 */
package system.tools;

import javafx.scene.paint.Color;

public enum TColor {

	highlight(Color.LIGHTGREEN),
	positive(Color.GREEN),
	neutral(Color.DARKBLUE),
	warning(Color.ORANGE.darker()),
	caution(Color.RED),
	error(Color.DARKRED),
	black(Color.BLACK),
	white(Color.ANTIQUEWHITE),
	help(Color.YELLOW),
	grey(Color.GREY),
	darkGrey(Color.GREY.darker()),
	red(Color.RED);

	private final Color color;

	private TColor(Color color) {
		this.color = color;
	}

	public Color get() {
		return color;
	}

	@Override
	public String toString() {
		return color.toString();
	}

	public static String toRGBCode(Color color) {
		if (color == null) {
			return null;
		}
		// Each channel from 0 to 1 is multiplied by 255 and truncated, so 0.5 becomes 127 (7F).
		// Opacity is dropped.
		return String.format("#%02X%02X%02X", (int) (color.getRed() * 255), (int) (color.getGreen() * 255),
				(int) (color.getBlue() * 255));
	}

	public String toRGBCode() {
		return toRGBCode(color);
	}

}
