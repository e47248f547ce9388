/*
 * Builds locale-dependent lookup data once from the JVM's available locales and the user's locale,
 * then hands it to the rest of the program through static getters. init sets the default locale,
 * creates the date formats, fills the language and country tables, sorts the name lists with
 * MyComparator and reads the default country code from general settings. init has to run before
 * any getter that reads these fields, because until then the date formats, arrays and name list
 * are null. Most getters return the shared collections themselves, so a change made by one caller
 * is seen everywhere.
 */
package Tools.Classic;

import Control.DBAccess.Config;
import Control.Main;
import Control.MainFunktionen;

import Modules.Settings.Control.GeneralSettingsDBAccess;

import java.awt.Color;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public final class Global {

	/**
	 * Created by init from the default locale, so they follow the locale set at its start;
	 * dateFormatDB always uses the fixed pattern yyyy-MM-dd.
	 */
	private static SimpleDateFormat dateFormat, dateFormatFull, dateFormatMedium, dateFormatDB;
	private static ResourceBundle resource;
	private static String[] months;
	private static String[] weekdays;
	private static String[][] languages;
	private static String[][] countries;
	/**
	 * Filled by init with fixed language codes, and each further call to init appends them again.
	 */
	private static LinkedList availableLanguages = new LinkedList();
	private static LinkedList countryList = new LinkedList();

	private static Vector<String> availableCountriesForGeoName = new Vector();
	private static Vector availableCountryCodesForGeoName = new Vector();

	private static Hashtable hashtableCountryCodes = new Hashtable();

	private static Hashtable<String, String> hashtableCountries = new Hashtable();

	private static Vector defaultPostalCodeList = new Vector();

	private static Vector defaultPlaceNameList = new Vector();

	private static String defaultCountryCode = "";

	private static Vector defaultStateList = new Vector();

	private static ArrayList<String> allCountryNames;

	private static String browserModul = "Modules.Browser.GUI.BrowserDialog";

	private static ArrayList<SimpleDateFormat> dateParseFormats;

	/**
	 * Changed only through setOSlocale, which also stores the value in the global config.
	 */
	private static boolean OSlocale = true; // true = OS locale, false = appLocale

	public static void init()
	{
		Locale locale = MainFunktionen.getLocale();
		// Must come first, because the date formats, DateFormatSymbols and display names below all
		// use the default locale.
		Locale.setDefault( locale );

		dateFormat = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT);
		dateFormatMedium = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.MEDIUM);
		dateFormatFull = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.FULL);
		dateFormatDB = new SimpleDateFormat("yyyy-MM-dd");
		// Kept in the order short, medium, database pattern, full; setDateParseFormats can replace
		// the whole list.
		dateParseFormats  =  new ArrayList<SimpleDateFormat>();
		dateParseFormats.add(dateFormat);
		dateParseFormats.add(dateFormatMedium);
		dateParseFormats.add(dateFormatDB);
		dateParseFormats.add(dateFormatFull);

		DateFormatSymbols dfs = new DateFormatSymbols();
		ResourceBundle [] rsb = new ResourceBundle[2];

		resource = rsb[0];
		Locale [] locs = Locale.getAvailableLocales();
		languages = new String[locs.length][2];
		countries = new String[locs.length][2];
		for (int i=0; i<locs.length;i++){
			languages[i][0] = locs[i].getLanguage();
			languages[i][1] = locs[i].getDisplayLanguage();

			countries[i][0] = locs[i].getCountry();
			countries[i][1] = locs[i].getDisplayCountry();
		}

		// Keeps each display country once and skips locales with no country, whose display country
		// is empty.
		for (int i = 0; i < countries.length; i++) {
			if (!(countryList.contains(countries[i][1])) && !(countries[i][1].equals("")))
				countryList.add(countries[i][1]);
		}
		Collections.sort(countryList, new MyComparator());

		months = dfs.getMonths();
		String[] tmp = dfs.getWeekdays();
		weekdays = new String[7];
		// getWeekdays returns eight entries with index 0 empty and Calendar.SUNDAY at 1, so
		// copying 1..7 into 0..6 puts Sunday at index 0.
		for (int i=1; i< tmp.length; i++) {
			weekdays[i-1] = tmp[i];
		}


		allCountryNames = new ArrayList<String>();
		String countryCode = null;
		String countryName = null;

		for(Locale l : Locale.getAvailableLocales())
		{
			countryCode = l.getCountry();
			countryName = l.getDisplayCountry();
			// Language-only locales give an empty name and are skipped; when several locales share
			// a country, such as en_US and es_US, later ones overwrite the same map entries.
			if (!countryName.isEmpty()) {
				getHashtableCountryCodes().put(countryCode, countryName);
				hashtableCountries.put(countryName, countryCode);
				if (!allCountryNames.contains(countryName)) allCountryNames.add(countryName);
			}
		}

		Collections.sort(allCountryNames, new MyComparator());
		Collections.sort(availableCountriesForGeoName, new MyComparator());

		// A stored user setting takes priority, and when it is empty the country of the locale set
		// above is used, so de_DE gives "DE".
		defaultCountryCode = GeneralSettingsDBAccess.getGeneralSettings(Main.getUserId(), "default_country_code");
		if (getDefaultCountryCode().isEmpty()) defaultCountryCode = Locale.getDefault().getCountry();

		// Extend list of available languages
		getAvailableLanguages().add("de");
		getAvailableLanguages().add("en");
		getAvailableLanguages().add("zh");
	}

	/**
	 * Replaces the list that every caller of getDateParseFormats receives.
	 */
	public static void setDateParseFormats(ArrayList<SimpleDateFormat> dateParseFormats) {
		Global.dateParseFormats = dateParseFormats;
	}

	public static SimpleDateFormat getDateFormat(){
		return dateFormat;
	}

	public static SimpleDateFormat getDateFormatDB(){
		return dateFormatDB;
	}

	public static String[][] getLanguages(){
		return languages;
	}
	public static String[] getMonths(){
		return months;
	}
	public static String[] getWeekdays(){
		return weekdays;
	}
	public static String[][] getCountries(){
		return countries;
	}

	public static LinkedList getCountryList(){
		return countryList;
	}

	public static Color getBackground() {
		return Main.getSettings().getBackground();
	}

	public static Color getAlternateBackground(){
		return Main.getSettings().getAlternateBackground();
	}
	public static Color getRollOverColor(){
		return Main.getSettings().getRollover();
	}

	public static Vector<String> getAvailableCountriesForGeoName() {
		return availableCountriesForGeoName;
	}

	public static ArrayList<String> getAllCountries() {
		return Global.allCountryNames;
	}

	public static Hashtable<String,String> getHashtableCountries(){
		return hashtableCountries;
	}

	public static Vector getAvailableCountryCodesForGeoName() {
		return availableCountryCodesForGeoName;
	}

	public static Hashtable getHashtableCountryCodes(){
		return hashtableCountryCodes;
	}

	public static String getBarcodeType() {
		return GeneralSettingsDBAccess.getGeneralSettings(Main.getUserId(), "barcodetype");
	}

	public static SimpleDateFormat getDateFormatFull(){
		return dateFormatFull;
	}

	/**
	 * Returns a copy, so callers can change the result without touching the stored list; the
	 * getters without new Vector return the shared objects.
	 */
	public static Vector getDefaultPostalCodeList(){
		return new Vector(defaultPostalCodeList);
	}

	public static Vector getDefaultPlaceNameList(){
		return new Vector(defaultPlaceNameList);
	}

	public static Vector getDefaultStateList(){
		return new Vector(defaultStateList);
	}

	public static LinkedList getAvailableLanguages(){
		return availableLanguages;
	}

	public static String getDefaultCountryCode(){
		return defaultCountryCode;
	}

	public static String getBrowserModul() {
		return browserModul;
	}

	public static ArrayList<SimpleDateFormat> getDateParseFormats(){
		return Global.dateParseFormats;
	}

	public static SimpleDateFormat getDateFormatMedium() {
		return dateFormatMedium;
	}

	public static boolean isOSlocale() {
		return OSlocale;
	}


	/**
	 * Updates the in-memory flag and also persists it as the global option OSLocale through
	 * Config.
	 */
	public static void setOSlocale(boolean OSlocale) {
		Global.OSlocale = OSlocale;
		Config.setOptionGlobal("OSLocale", OSlocale);
	}
}
