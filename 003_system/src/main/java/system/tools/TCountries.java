/*
 * Builds lookup tables at class load for every ISO country code the platform Locale lists. The
 * tables are indexed by two-letter code, three-letter code, local name and English name, all
 * upper-cased. Lookups trim and upper-case their input. get tries the four tables in that order
 * and returns the first hit.
 */
package system.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TCountries {

	private static final HashMap<String, TCountry> CODE2_MAP;
	private static final HashMap<String, TCountry> CODE3_MAP;
	private static final HashMap<String, TCountry> NAME_LOCAL_MAP;
	private static final HashMap<String, TCountry> NAME_ENGLISH_MAP;

	static {
		CODE2_MAP = new HashMap<>();
		CODE3_MAP = new HashMap<>();
		NAME_LOCAL_MAP = new HashMap<>();
		NAME_ENGLISH_MAP = new HashMap<>();
		initMap();
	}

	/**
	 * When two countries share a three-letter code or a name, the later put wins.
	 */
	private static void initMap() {
		for (String code2 : Locale.getISOCountries()) {
			TCountry country = new TCountry(code2);
			CODE2_MAP.put(country.code2, country);
			CODE3_MAP.put(country.code3, country);
			NAME_LOCAL_MAP.put(country.nameLocal.toUpperCase(), country);
			NAME_ENGLISH_MAP.put(country.nameEnglish.toUpperCase(), country);
		}
	}

	/**
	 * Runs initMap again, which replaces each country by its key in the existing maps, and returns
	 * the values sorted by two-letter code through TCountry.compareTo.
	 */
	public static List<TCountry> getAllCountires() {
		initMap();
		ArrayList<TCountry> list = new ArrayList<>(CODE2_MAP.values());
		Collections.sort(list);
		return list;
	}

	public static TCountry getByCode2(String code2) {
		if (TString.isEmpty(code2)) {
			return null;
		}
		return CODE2_MAP.get(code2.trim().toUpperCase());
	}

	public static TCountry getByCode3(String code3) {
		if (TString.isEmpty(code3)) {
			return null;
		}
		return CODE3_MAP.get(code3.trim().toUpperCase());
	}

	public static TCountry getByNameLocal(String name) {
		if (TString.isEmpty(name)) {
			return null;
		}
		return NAME_LOCAL_MAP.get(name.trim().toUpperCase());
	}

	public static TCountry getByNameEnglish(String name) {
		if (TString.isEmpty(name)) {
			return null;
		}
		return NAME_ENGLISH_MAP.get(name.trim().toUpperCase());
	}

	public static TCountry get(String country) {
		if (TString.isEmpty(country)) {
			return null;
		}
		// Example: " de " becomes "DE", which matches in the two-letter table before any name
		// table is tried.
		country = country.trim().toUpperCase();
		TCountry c = CODE2_MAP.get(country);
		if (c == null) {
			c = CODE3_MAP.get(country);
		}
		if (c == null) {
			c = NAME_LOCAL_MAP.get(country);
		}
		if (c == null) {
			c = NAME_ENGLISH_MAP.get(country);
		}
		return c;
	}

	public static TCountry getLocalCountry() {
		// Uses the region of the JVM default locale, not the locale from Global.
		String code = Locale.getDefault().getCountry();
		return getByCode2(code);
	}

}
