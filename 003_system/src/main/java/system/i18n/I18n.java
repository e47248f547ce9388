package system.i18n;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class I18n {

	/**
	 * Cache by base name. Only the one-argument constructor fills it, with the current locale;
	 * setCurrentLocale empties it.
	 */
	private static HashMap<String, I18n> MAP = new HashMap<>();

	private String baseName;
	private ResourceBundle bundle;

	private static Locale defaultLocalte = Locale.GERMAN;
	private static Locale currentLocale = defaultLocalte;

	public static final String XLIB = "i18n/Xlib";


	public static String get1(String bundleName, String key, Object... params) {
		I18n i18n = I18n.getI18n(bundleName);
		if (i18n != null) {
			return i18n.get(key, params);
		}
		// When no instance is available, the key itself is returned as the text.
		return key;
	}


	public static I18n getI18n(String bundleName) {
		I18n i18n = MAP.get(bundleName);
		if (i18n != null) {
			return i18n;
		}
		// The constructor registers itself only if the bundle loads. After a failure nothing is
		// cached, so the next call tries to load it again.
		return new I18n(bundleName);
	}


	public static void setCurrentLocale(Locale locale) {
		if (locale == null) {
			// A null locale resets to the German default.
			locale = defaultLocalte;
		}
		currentLocale = locale;
		// Bundles cached in the earlier locale are loaded again on the next getI18n.
		MAP.clear();
	}


	public I18n(String baseName) {
		this.baseName = baseName;
		try {
			this.bundle = ResourceBundle.getBundle(baseName, currentLocale);
			MAP.put(baseName, this);
		} catch (Exception e) {
			System.err.println("ResourceBundle error for " + baseName + ": " + e.getMessage());
		}
	}


	/**
	 * This instance is not cached and its loading errors are not caught.
	 */
	public I18n(String baseName, Locale locale) {
		this.baseName = baseName;
		this.bundle = ResourceBundle.getBundle(baseName, locale);
	}


	public String get(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException | NullPointerException e) {
			System.err.println(e.getMessage());
			return getDefault(key);
		}
	}


	/**
	 * Fallback fuer einen fehlenden Schluessel; liefert den Schluessel selbst zurueck
	 */
	private String getDefault(String key) {
		try {
			if (defaultLocalte.equals(defaultLocalte)) {
				return key;
			}
			I18n rbDefault = new I18n(this.baseName);
			return rbDefault.get(key);
		} catch (MissingResourceException e) {
			System.err.println(e.getMessage());
			return key;
		}
	}


	public String get(String key, Object... params) {
		String s = get(key);
		// MessageFormat treats braces and apostrophes as syntax, e.g. "{0} Dateien" with 3 gives
		// "3 Dateien".
		return MessageFormat.format(s, params);
	}


	@Override
	public String toString() {
		return "ResourceBundle " + baseName + " " + currentLocale + " " + bundle;
	}


}
