/*
 * Loads icon fonts shipped as classpath resources and keeps one Font per font and size. getFont
 * finds the TFont's inner map in FONTS_MAP, creating it on first use, and reaches for the resource
 * and Font.loadFont only when that size has no Font stored yet.
 */
package system.tools;

import java.net.URL;
import java.util.HashMap;

import javafx.scene.text.Font;

public class TFonts {

	/**
	 * Each constant's path starts with a slash, so getResource resolves it from the classpath root
	 * rather than from this class's package.
	 */
	public enum TFont {
		awesome ("/fonts/awesome.ttf"),
		awesomeBrands ("/fonts/Font_Awesome_5_Brands-Regular-400.otf"),
		awesomeRegular ("/fonts/Font_Awesome_5_Free-Regular-400.otf"),
		awesomeSolid ("/fonts/Font_Awesome_5_Free-Solid-900.otf"),
		icons525 ("/fonts/525icons.otf");

		private final String path;
		private TFont (String fileName) {
			this.path = fileName;
		}

		public String getPath() {
			return path;
		}
	};

	private static final HashMap<TFont, HashMap<TSize, Font>> FONTS_MAP = new HashMap<>(); /** Saves all loaded fonts. Reduces ressource consumption */

	/**
	 * @param tFont
	 * @param fontSize
	 * @return Returns Icon font in particular size
	 * if((tFont == null) || (fontSize == null)) then null
	 */
	public static Font getFont(TFont tFont, TSize fontSize) {
		if(tFont == null) {
			System.err.println("get font error: font null");
			return null;
		}
		if(fontSize == null) {
			System.err.println("get font error: fontsize null");
			return null;
		}

		Font font;
		HashMap<TSize, Font> fontMap = FONTS_MAP.get(tFont);
		if (fontMap == null) {
			fontMap = new HashMap<>();
			FONTS_MAP.put(tFont, fontMap);
		}
		font = fontMap.get(fontSize);
		// When loadFont returns null the null is still put, but get then yields null again, so the
		// next call retries the load.
		if (font == null) {
			String path = tFont.path;
			URL url = TFonts.class.getResource(path);
			if(url == null) {
				System.err.println("Font resource can't be loaded "+path);
				return null;
			}
			font = Font.loadFont(url.toExternalForm(), fontSize.get());
			if(font == null) {
				System.err.println("Font not found: "+path);
			}
			fontMap.put(fontSize, font);
		}
		return font;
	}
}
