package Tools;

import Control.DBAccess.DBAccess;
import Control.Main;

import Model.ComboItem;

import Tools.Classic.Global;
import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.TC.TCC;
import Tools.TC.TCDatabase;
import Tools.TC.TCFile;
import Tools.TC.TCString;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import system.tools.TSystem;

/**
 * Klasse, die einige nützliche Funktionen anbietet
 */
public class ToolClass {
    /**
     * Textfeld Klicklistener
     */
    private static FocusAdapter textAreaSelectAllFocusAdapter = new FocusAdapter() {
	@Override
	public void focusGained(FocusEvent e) {
	    super.focusGained(e);
	    if (e.getSource() instanceof JTextField) {
		JTextField textField = (JTextField) e.getSource();
		textField.selectAll();
	    }
	}
    };

    /**
     * Parst einen String in einen Float-Wert
     * 
     * @param s
     * @return
     */
    @Deprecated
    public static float parseFloat(String s) {
	return TCC.toBigDecimal(s, -1, false).floatValue();
    }

    @Deprecated
    public static BigDecimal parseBigDecimal(String s, int stellen) {
	return TCC.toBigDecimal(s, stellen, false);
    }

    @Deprecated
    public static BigDecimal parseBigDecimal(String s, int stellen, boolean allowNull) {
	return TCC.toBigDecimal(s, stellen, allowNull);
    }

    /**
     * Erzeugt aus einem String einen Double-Wert
     * 
     * @param s
     * @return
     */
    @Deprecated
    public static double parseDouble(String s) {
	return TCC.toDouble(s);
    }

    /**
     * Wandelt einen Float in einen String mit maximal Stellen weiter Stellen
     * hinter dem Komma um
     * 
     * @param f
     * @param stellen
     * @return
     */
    @Deprecated
    public static String floatToString(float f, int stellen) {
	return TCC.toString(Float.valueOf(f), stellen);
    }

    /**
     * Gibt die Euro-Darstellung eines BigDecimals zurueck
     * 
     * @param bd
     * @return
     */
    @Deprecated
    public static String bigDecimalToWaehrung(BigDecimal bd) {
	return TCC.toStringWaehrung(bd);
    }

    /**
     * Gibt den String eines BigDecimals zurück (ohne Rundung)
     * 
     * @param bd
     * @return
     */
    @Deprecated
    public static String bigDecimalToString(BigDecimal bd) {
	return TCC.toString(bd, -1);
    }

    /**
     * Wandelt einen BigDecimal in den String um
     * 
     * @param bd
     * @param stellen
     * @return
     */
    @Deprecated
    public static String bigDecimalToString(BigDecimal bd, int stellen) {
	return TCC.toString(bd, stellen);
    }

    @Deprecated
    public static String bigDecimalToString(BigDecimal bd, int stellen, boolean nullIsEmptyString) {
	return TCC.toString(bd, stellen);
    }

    /**
     * Gibt den String des Doubles zurück
     * 
     * @param value
     * @param fractionDigits
     * @return
     */
    @Deprecated
    public static String doubleToString(double value, int fractionDigits) {
	return TCC.toString(Double.valueOf(value), fractionDigits);
    }

    /**
     * Wandelt einen String in einen Integer um
     * 
     * @param s
     * @return
     */
    @Deprecated
    public static int stringToInt(String s) {

	return TCC.toInt(s);
    }

    @Deprecated
    public static long stringToLong(String s) {

	return TCC.toLong(s);
    }

    /**
     * Gibt den Ländercode eines Landes zurück
     * 
     * @param country
     * @return
     */
    public static String countryToLetterCode(String country) {
	String[][] countries = Global.getCountries();
	for (int i = 0; i < countries.length; i++) {
	    if (countries[i][1].equals(country))
		return countries[i][0];
	}
	return null;
    }

    public static String letterCodeToCountry(String letterCode) {
	String[][] countries = Global.getCountries();
	for (int i = 0; i < countries.length; i++) {
	    if (countries[i][0].equals(letterCode))
		return countries[i][1];
	}
	return null;
    }

    /**
     * Gibt den Ländercode einer Sprache zurück
     * 
     * @param language
     * @return
     */
    public static String languageToLetterCode(String language) {
	String[][] languages = Global.getLanguages();
	for (int i = 0; i < languages.length; i++) {
	    if (languages[i][1].equals(language))
		return languages[i][0];
	}
	return null;
    }

    public static String letterCodeToLanguage(String letterCode) {
	String[][] languages = Global.getLanguages();
	for (int i = 0; i < languages.length; i++) {
	    if (languages[i][0].equals(letterCode))
		return languages[i][1];
	}
	return null;
    }

    /**
     * Directe Entfernung vom Startpunkt zum Endpunkt auf nicht linearer Ebene
     * berechnen
     * 
     * @param spLatitude
     *            Startpunkt Breite in Grad
     * @param spLongitude
     *            Startpunkt Länge in Grad
     * @param epLatitude
     *            Endpunkt Breite
     * @param epLongitude
     *            Endpunkt Länge
     * @return Entfernung in km
     */
    public static double calcOrthodrome(double spLatitude, double spLongitude, double epLatitude, double epLongitude) {
	double startPointLatitude = spLatitude;
	double startPointLongitude = spLongitude;
	double endPointLatitude = epLatitude;
	double endPointLongitude = epLongitude;
	double flattening = 1.0d / 298.257d; // Abplattung der Erde
	double equatorialRadius = 6378.14d; // Aequatorradius
	double meanLatitude = (startPointLatitude + endPointLatitude) / 2;
	double halfLatitudeDifference = (startPointLatitude - endPointLatitude) / 2;
	double halfLongitudeDifference = (startPointLongitude - endPointLongitude) / 2;
	double sSum = Math.pow(Math.sin(Math.toRadians(halfLatitudeDifference)), 2)
		* Math.pow(Math.cos(Math.toRadians(halfLongitudeDifference)), 2)
		+ Math.pow(Math.cos(Math.toRadians(meanLatitude)), 2)
			* Math.pow(Math.sin(Math.toRadians(halfLongitudeDifference)), 2);
	double cSum = Math.pow(Math.cos(Math.toRadians(halfLatitudeDifference)), 2)
		* Math.pow(Math.cos(Math.toRadians(halfLongitudeDifference)), 2)
		+ Math.pow(Math.sin(Math.toRadians(meanLatitude)), 2)
			* Math.pow(Math.sin(Math.toRadians(halfLongitudeDifference)), 2);
	double centralAngle = Math.atan(Math.sqrt(sSum / cSum));
	if (centralAngle == 0)
	    return 0;
	double ratio = Math.sqrt(sSum * cSum) / centralAngle;
	double arc = 2 * centralAngle * equatorialRadius;
	// Abgeleitete Hilfswerte
	double hOne = (3 * ratio - 1) / (2 * cSum);
	double hTwo = (3 * ratio + 1) / (2 * sSum);
	double orthodrome = arc
		* (1 + flattening * hOne * Math.pow(Math.sin(Math.toRadians(meanLatitude)), 2)
			* Math.pow(Math.cos(Math.toRadians(halfLatitudeDifference)), 2) - flattening * hTwo
			* Math.pow(Math.cos(Math.toRadians(meanLatitude)), 2)
			* Math.pow(Math.sin(Math.toRadians(halfLatitudeDifference)), 2));
	return orthodrome;
    }

    /**
     * Berechnet die maximale Skalierung für ein Bild, damit das Bild ein
     * Rechteck mit den Parametern nicht überschreitet
     * 
     * @param dimension
     * @param image
     * @return
     */
    public static Image scaleImage(Dimension dimension, Image image) {
	if (image != null) {
	    boolean scaleHeight = true;
	    double panelwidth = dimension.getWidth();
	    double panelheight = dimension.getHeight();
	    float imagewidth = image.getWidth(null);
	    float imageheight = image.getHeight(null);
	    if (panelwidth / imagewidth < panelheight / imageheight) {
		scaleHeight = false;
	    }
	    if (scaleHeight) {
		image = image.getScaledInstance(-1, (int) panelheight, Image.SCALE_SMOOTH);
	    } else {
		image = image.getScaledInstance((int) panelwidth, -1, Image.SCALE_SMOOTH);
	    }
	}
	return image;
    }

    @Deprecated
    public static String pasteStringFromClipboard() {
	return TSystem.pasteStringFromClipboard();
    }

    @Deprecated
    public static void copyStringToClipboard(String s) {
	TSystem.copyStringToClipboard(s);
    }

    public static String getGoogleMapURL(String query) {
	URLConstructor googleURL = getGoogleConstructor();
	googleURL.addParameter("q", "@" + query);
	return googleURL.toString();
    }

    public static String getGoogleMapURLDirection(String[] places) {
	URLConstructor scoutURL = getGoogleConstructor();
	String source = "";
	String dest = "";
	if (places != null) {
	    if (places.length > 0) {
		scoutURL.addParameter("saddr", places[0]);
		for (int i = 1; i < places.length; i++) {
		    dest += places[i];
		    if (i + 1 < places.length)
			dest += "+to:";
		}
		scoutURL.addParameter("daddr", dest);
	    }
	}
	return scoutURL.toString();
    }

    public static String getLinearDistanceMap(String[] places, HashMap<String, String> params) {
	URLConstructor scoutURL = getGoogleConstructor();
	String source = "";
	String dest = "";
	if (params != null) {
	    Iterator<String> itKeys = params.keySet().iterator();
	    while (itKeys.hasNext()) {
		String key = itKeys.next();
		scoutURL.addParameter(key, params.get(key));
	    }
	}
	if (places != null) {
	    if (places.length > 0) {
		scoutURL.addParameter("start", places[0]);
		for (int i = 1; i < places.length; i++) {
		    dest += places[i];
		    if (i + 1 < places.length)
			dest += "+to:";
		}
		scoutURL.addParameter("dest", dest);
	    }
	}
	return scoutURL.toString();
    }

    private static URLConstructor getGoogleConstructor() {
	String scoutMaps = "http://maps.example";
	return new URLConstructor(scoutMaps);
    }

    public static void fillAutoCompleteComboBox(JComboBox cb, int limit, String table, String column, String order) {
	ArrayList<String> list = TCDatabase.loadStringList(limit, table, column, order, null);
	if (list == null || list.isEmpty())
	    return;
	DefaultComboBoxModel dcm = new DefaultComboBoxModel(list.toArray());
	cb.setModel(dcm);
    }

    @Deprecated
    public static Vector<String> getAutocompleteVector(int limit, String table, String column, String order) {
	if (order == null)
	    order = column + " ASC";
	DBAccess dbAccess = Main.getDBDataAccess();
	String sql = "SELECT FIRST " + limit + " DISTINCT " + column + " FROM " + table;
	if (order != null)
	    sql += " ORDER BY " + order;
	dbAccess.exec(sql);
	Vector list = new Vector();
	while (dbAccess.next()) {
	    list.add(dbAccess.resString(column));
	}
	return list;
    }

    /**
     * Erstellt einen Schnellauswahldialog für Strings und gibt den String
     * zurück
     * 
     * @param limit
     * @param table
     * @param column
     * @param order
     * @param titel
     * @return
     */
    public static String autocompleteSchnellauswahl(int limit, String table, String column, String order, String titel) {
	Vector<String> s = getAutocompleteVector(limit, table, column, order);
	SchnellAuswahlDialog dialog = new SchnellAuswahlDialog(titel, new ArrayList(s));
	Object o = dialog.getSelectedObject();
	if (o instanceof String) {
	    return o.toString();
	}
	return null;
    }

    /**
     * Gibt die unterschiedlichen Kombinationen aus valueColumn und idColumn
     * zurück
     * 
     * @param limit
     * @param table
     * @param idColumn
     * @param valueColumn
     * @param order
     * @return
     */
    public static ArrayList<ComboItem> getAutocompleteComboItems(int limit, String table, String idColumn,
	    String valueColumn, String order) {
	if (order == null)
	    order = valueColumn + " ASC";
	DBAccess dbAccess = Main.getDBDataAccess();
	StringBuilder b = new StringBuilder("SELECT ");
	if (limit > 0) {
	    b.append("FIRST " + limit + " ");
	}
	b.append(" DISTINCT " + valueColumn + ", " + idColumn + " FROM " + table);
	if (order != null)
	    b.append(" ORDER BY " + order);
	dbAccess.exec(b.toString());
	ArrayList<ComboItem> list = new ArrayList<ComboItem>();
	while (dbAccess.next()) {
	    int id = dbAccess.resInt(idColumn);
	    String wert = dbAccess.resString(valueColumn);
	    ComboItem item = new ComboItem(id, wert);
	    list.add(item);
	}
	return list;

    }

    /**
     * Gibt die Begriffe in einer Tabelle für eine Spalte zurück
     * 
     * @param limit
     *            max. Anzahl an enthaltenen Begriffen
     * @param table
     *            Name der Tabelle, in der gesucht werden soll
     * @param valueColumn
     *            Spalte, aus der die Ergebnisse genommen werden sollen
     * @param order
     *            Orderby
     * @param bedingung
     * @return
     */
    @Deprecated
    public static ArrayList<String> getAutocompleteStrings(int limit, String table, String valueColumn, String order,
	    String bedingung) {
	return TCDatabase.loadStringList(limit, table, valueColumn, order, bedingung);
    }

    /**
     * Schreibt eine ArrayList (Object) in eine JList
     * 
     * @param arrayList
     * @param jList
     */
    public static void arrayListToJList(ArrayList arrayList, JList jList) {
	if (jList == null)
	    return;
	DefaultListModel dlm = new DefaultListModel();
	if (arrayList != null) {
	    for (Object o : arrayList) {
		dlm.addElement(o);
	    }
	}
	jList.setModel(dlm);
    }

    /**
     * Gibt das ausgewählte Item zurück
     * 
     * @param c
     * @param list
     * @return
     */
    public static Object getSelectedItem(Class c, JList list) {
	Object o = list.getSelectedValue();
	if (o == null)
	    return null;
	if (o.getClass().equals(c)) {
	    return o;
	}
	return null;
    }

    /**
     * Prueft ob das Suchwort (oder Wortteil) in anderen Wort (oder einem
     * anderen Wortteil) enthalten ist
     * 
     * @param text
     *            Text, der geprueft werden soll
     * @param suchbegriff
     *            Begriff, nach dem geprueft werden soll
     * @return ergibt true, wenn das Suchwort in dem Text gefunden wurde
     */
    public static boolean stringSuche(String text, String suchbegriff) {
	if (text == null || suchbegriff == null) {
	    return false;
	}
	if (text.toLowerCase().contains(suchbegriff.toLowerCase())) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Prueft ob ein Text alle Suchbegriffe enthaelt
     * 
     * @param text
     *            Text, der vergleichen werden soll
     * @param suchBegriff
     *            Leerzeichen getrennte Liste mit den Suchbegriffen
     * @return
     */
    public static boolean stringSucheMulti(String text, String suchBegriff) {
	if (suchBegriff == null || text == null)
	    return false;
	if (suchBegriff.isEmpty())
	    return true;
	String[] parts = suchBegriff.split(" ");
	for (String s : parts) {
	    boolean uebereinstimmung = stringSuche(text, s);
	    if (!uebereinstimmung)
		return false;
	}
	return true;
    }

    /**
     * Lässt alle Textfelder eines Containers beim Fokuserhalt ihren Inhalt
     * markieren
     * 
     * @param container
     *            Container (bsp. Panel)
     */
    public static void setAutoSelect(Container container) {
	if (container == null)
	    return;
	Component[] comps = container.getComponents();
	if (comps == null)
	    return;
	for (Component c : comps) {
	    if (c instanceof JTextField) {
		JTextField tf = (JTextField) c;
		tf.addFocusListener(textAreaSelectAllFocusAdapter);
	    } else if (c instanceof Container) {
		setAutoSelect((Container) c);
	    }
	}
    }

    /**
     * Wandelt eine ArrayList in einen String um
     * 
     * @param list
     *            zu wandelnder ArrayList
     * @param trenner
     *            Trenner der Einträge
     * @param allowNull
     *            Gibt an ob auch null-Elemente möglich sein sollen oder nicht.
     * @return String mit Inhalt des ArrayLists
     */
    @Deprecated
    public static String arrayListToString(ArrayList list, String trenner, boolean allowNull) {
	return TCString.listToString(list, trenner, allowNull);
    }

    /**
     * Öffnet Google Maps mit der angegebenen Suche
     * 
     * @param strasse
     */
    public static void openGoogleMaps(String strasse, String plz, String ort, String land) {
	String s = "http://maps.google.com/?q=" + strasse;
	s = gt.addString(s, ", ", plz);
	s = gt.addString(s, ", ", ort);
	s = gt.addString(s, ", ", land);
	TCFile.openURL(s.toString());
    }

    public static void openGoogleMaps(String query) {
	String s = "http://maps.google.com/?q=" + query;
	TCFile.openURL(s);
    }

    /**
     * Teilt eine Liste auf mehrere Unterlisten auf
     * 
     * @param list
     * @param max
     *            max anzahl pro element
     * @return
     */
    public static List<List> splitlists(List list, int max) {
	List<List> parts = new ArrayList<List>();
	for (int i = 0; i < list.size(); i += max) {
	    int bis = i + max;
	    if (bis > list.size())
		bis = list.size();
	    List sublist = list.subList(i, bis);
	    parts.add(sublist);
	}
	return parts;
    }
}
