/*
 * Collects JavaFX inline CSS for controls from two sources: typed fields (colors, font size, bold,
 * italic, icon size) set by chained setters or preset factories, and a free attribute map filled
 * by set. getStyle renders the typed fields first through getBaseCss and then each map entry, each
 * as a "-fx-<key>: <value>; " declaration built by getCssString. apply writes that text to
 * controls with setStyle. addMouseShadow works without any instance and only toggles a hover
 * effect.
 */
package system.tools;

import java.util.HashMap;

import javafx.scene.control.Control;
import javafx.scene.effect.DropShadow;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;

/**************************************************************************************************
 *
 * Setter/Getter:<br>
 * 		set<property-name> oder get<property-name><br>
 *	<br>
 * Vorlagen:<br>
 * 		getDefaultIconStyle()<br>
 * 		getDefaultTitleStyle()<br>
 * 		getDefaultButtonStyle()<br>
 *
 *
 **************************************************************************************************/
public class TStyle {

	/**
	 * One instance is shared by every control passed to addMouseShadow, so changing its settings
	 * changes the hover look of all of them at once.
	 */
	private static final DropShadow shadow = new DropShadow(); // Schatten beim Überfahren mit der Maus

	/**
	 * Keys are CSS property names without the -fx- prefix, and a second set with the same key
	 * replaces the earlier value. HashMap keeps no order, so map entries may be emitted in any
	 * order.
	 */
	private final HashMap<String, Object> styleMap = new HashMap<>(); //Liste über Parameter und Werte
	private boolean fontBold = false;
	private boolean fontItalic = false;
	private TSize fontSize;
	private TColor baseColor;
	private TColor backgroundColor;
	private TColor foregroundColor;
	private TColor borderColor;
	/**
	 * Stored and read back through getIconSize, but getBaseCss never writes it into the CSS.
	 */
	private TSize iconSize;

	/***********************************************************************************************
	 * liefert den Standard-Style für Icons
	 **********************************************************************************************/
	public static TStyle getDefaultIconStyle() {
		// Each factory call builds a fresh instance, so a caller can change the returned preset
		// without affecting other callers.
		TStyle style = new TStyle();
		style.iconSize = TSize.iconMedium;
		style.foregroundColor = TColor.neutral;
		return style;
	}

	/***********************************************************************************************
	 * liefert den Standard-Style für Titel
	 **********************************************************************************************/
	public static TStyle getDefaultTitleStyle() {
		TStyle style = new TStyle();
		style.fontSize = TSize.em125pc;
		style.fontBold = true;
		return style;
	}

	/***********************************************************************************************
	 * liefert den Standard-Style für Buttons
	 **********************************************************************************************/
	public static TStyle getDefaultButtonStyle() {
		TStyle style = new TStyle();
		style.fontSize = TSize.em110pc;
		style.setFontBold(true);
		return style;
	}

	public TSize getFontSize() {
		return this.fontSize;
	}

	public TSize getIconSize() {
		return iconSize;
	}

	public TStyle setIconSize(TSize iconSize) {
		this.iconSize = iconSize;
		return this;
	}

	public TStyle setFontBold(boolean bold) {
		this.fontBold = bold;
		return this;
	}

	public TStyle setFontItalic(boolean italic) {
		this.fontItalic = italic;
		return this;
	}

	public TStyle setFontSize(TSize sz) {
		this.fontSize = sz;
		return this;
	}

	public TStyle setBaseColor(TColor color) {
		this.baseColor = color;
		return this;
	}

	public TStyle setBackgroundColor(TColor cl) {
		this.backgroundColor = cl;
		return this;
	}

	public TStyle setForegroundColor(TColor cl) {
		this.foregroundColor = cl;
		return this;
	}

	public TStyle setBorderColor(TColor cl) {
		this.borderColor = cl;
		return this;
	}

	/***********************************************************************************************
	 * fügt dem style das Attribut-Wert-Paar hinzu
	 * @param attribut
	 * @param val
	 * @return
	 **********************************************************************************************/
	public TStyle set(String attribut, Object val) {
		// A null value or a blank key is accepted here, but getCssString returns null for it and
		// getStyle then drops that entry.
		this.styleMap.put(attribut, val);
		return this;
	}

	/***********************************************************************************************
	 * @return alle Style-Parameter und Basis-Parameter aufbereitet
	 **********************************************************************************************/
	public String getStyle() {
		// The base properties always come before the map entries, so a map entry for a key such as
		// font-size appears after the field-based one in the text.
		TStringBuilder b = new TStringBuilder();
		b.addLn(getBaseCss());
		styleMap.entrySet().stream().forEach(entry -> {
			String s = getCssString(entry.getKey(), entry.getValue());
			if (s != null) {
				b.addLn(s);
			}
		});
		return b.toString();
	}

	private String getBaseCss() {
		TStringBuilder b = new TStringBuilder();
		b.addLn(getCssString("base", baseColor));
		b.addLn(getCssString("background-color", backgroundColor));
		b.addLn(getCssString("border-color", borderColor));
		b.addLn(getCssString("text-fill", foregroundColor));
		b.addLn(getCssString("font-size", fontSize));
		// Bold and italic are only written when true; false writes nothing, so the control keeps
		// whatever weight or style its stylesheet gives it.
		if (this.fontBold) {
			b.addLn(getCssString("font-weight", "bold"));
		}
		if (this.fontItalic) {
			b.addLn(getCssString("font-style", "italic"));
		}
		return b.toString();
	}

	/**
	 * Dispatches on the runtime type of val. A String containing a space is wrapped in double
	 * quotes, so key font-family with value my font gives -fx-font-family: "my font". A TSize adds
	 * its get() text, a TColor or a JavaFX Color adds an RGB code, and any other object is handed
	 * to the builder unchanged. Returns null when the key is blank or the value is null.
	 */
	private static String getCssString(String key, Object val) {
		if (TString.isEmpty(key) || (val == null)) {
			return null;
		}
		TStringBuilder b = new TStringBuilder();
		b.add("-fx-" + key + ": ");
		if (val instanceof String) {
			String s = (String) val;
			if (s.contains(" ")) {
				s = "\"" + s + "\"";
			}
			b.addLn(s);
		} else if (val instanceof TSize) {
			final TSize size = (TSize) val;
			b.add(size.get());
		} else if (val instanceof TColor) {
			final TColor color = (TColor) val;
			b.add(color.toRGBCode());
		} else if (val instanceof Color) {
			final Color color = (Color) val;
			b.add(TColor.toRGBCode(color));
		} else {
			b.add(val);
		}
		b.add("; ");
		return b.toString();
	}

	/***********************************************************************************************
	 * @param control wendet den aktuellen Style auf die Control-Liste an
	 **********************************************************************************************/
	public void apply(Control... controls) {
		// getStyle is recomputed for each control, and setStyle replaces the control's whole
		// inline style, so earlier inline declarations are lost; null entries are skipped.
		for (Control control : controls) {
			if (control != null) {
				control.setStyle(this.getStyle());
			}
		}

	}

	/***********************************************************************************************
	 * @return ruft getStyle() auf
	 **********************************************************************************************/
	@Override
	public String toString() {
		return getStyle();
	}

	public static void addMouseShadow(Control control) {
		// MOUSE_EXITED sets the effect to null rather than restoring the previous one, so any
		// other effect on the control is lost after the first hover.
		control.addEventHandler(MouseEvent.MOUSE_ENTERED, e -> control.setEffect(shadow));
		control.addEventHandler(MouseEvent.MOUSE_EXITED, e -> control.setEffect(null));
	}
}
