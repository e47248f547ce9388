package Modules.Collector.Control;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.Main;

import GUI.ComboEdit;

import Modules.Collector.Model.Datenfeld;
import Modules.Collector.Model.Item;

import Tools.Calendar.CalendarFunctions;
import Tools.DBRead;
import Tools.JavaExtensions.DragAndDropList;
import Tools.JavaExtensions.Message;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCC;
import Tools.TC.TCMsg;
import Tools.ToolClass;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.ListModel;

/**
 * Static helpers for the collector module; the selected collection area and the cached column
 * count live in static fields and are shared by all callers.
 */
public class CollectorFunktionen {
	
	private static int idSammelgebiet = 0;  // kann global geändert werden
	
	public static final String DB_FELDER = "C_FELDER";
	public static final String DB_DATEN = "C_DATEN";
	public static final String DB_DATEN_VIEW = "C_DATEN_VIEW";		// nur zum Suchen/Laden
	public static final String DB_ITEMS_VIEW = "COLL_ITEMS_VIEW"; // zur Anzeige
	public static final String DB_VERLEIH_VIEW = "C_VERLEIH_VIEW"; 
	public static final String DB_ITEMS = "C_ITEMS";
	public static final String DB_SAMMLUNGSTYP = "C_TYPEN";
	
	public static int getVarFelderCols(){
    	// A value of 0 means not yet loaded, so the option is read only once; a missing or
    	// unparsable option falls back to 2 columns.
    	if (layoutVarFelderRows == 0){
    		String s = Config.getOption(CollectorFunktionen.IDENT_VAR_FELDER_COLS, true);
    		int cols = ToolClass.stringToInt(s);
    		if (cols == 0){
    			layoutVarFelderRows = 2;  		
    		} else {
    			layoutVarFelderRows = cols;
    		}
    	}
    	return layoutVarFelderRows;
    }
    /**
     * Updates the cache and the stored option together so the next getVarFelderCols call does not
     * read the old value.
     */
    private static void setVarFelderCols(int rows){
    	layoutVarFelderRows = rows;
    	Config.setOption(IDENT_VAR_FELDER_COLS, rows);
    }
    private static int layoutVarFelderRows = 0;
    private static String IDENT_VAR_FELDER_COLS = "collVarFelderCols";
	/**
	 * Returns true only when a new value between 1 and 100 was stored; -1 from the input dialog is
	 * treated as cancel and shows no error.
	 */
	public static boolean changeVarFelderCols() {
		String oldVal = String.valueOf(getVarFelderCols());
		String input = TCMsg.input(null, "Wieviele Spalten sollen maximal nebeneinander angezeigt werden?", oldVal);
		int zeilen = TCC.toInt(input);
		if (zeilen == -1){
			// cancel
			return false;
		}
		if (zeilen > 0 && zeilen <= 100){
			setVarFelderCols(zeilen);
			return true;
		} else {
			// ungueltige Eingabe
			Message.error("Ungültiger Wert.");
			return false;
		}
    }

	public static void felderSortierListeFuellen(JPanel panel, int typId) {
		panel.removeAll();
		Vector variableFelder = Datenfeld.load(typId, 0);
		if (variableFelder == null) return;
		DragAndDropList list = new DragAndDropList(variableFelder);
		panel.add(list);
	}

	public static void saveFelderReihenfolge(JPanel panel) {
		// Expects the list created by felderSortierListeFuellen to be the first component of the
		// panel.
		DragAndDropList liste = (DragAndDropList)panel.getComponent(0);
		ListModel lm = liste.getModel();
		// The position in the list becomes the order number, starting at 0 for the top entry.
		for (int i = 0; i < lm.getSize(); i++ ){
			Datenfeld feld = (Datenfeld)lm.getElementAt(i);
			Datenfeld.changeOrderNr(feld.id_feld, i);
		}
	}

	/**
	 * Builds and returns a query only; nothing is executed here. Null or empty search text gives
	 * null instead of a query.
	 */
	public static String suchen(String suchbegriff) {
		if (suchbegriff == null) return null;
		if (suchbegriff.isEmpty()) return null;
		DBAccess dba = Main.getDBDataAccess();
		DBRead sqc = new DBRead(DB_DATEN_VIEW);
		sqc.addContaining("daten", suchbegriff);
		String query = sqc.getQuery("distinct(id_item)"); // select distinct() ausgeben, damit nicht gleiche Items mehrmals kommen
		return query;
	}

	/**
	 * lädt die Menu-Einträge für das Label aus den Ressourcen.
	 * Einstellung wird bei Auswahl gleich in die Tabelle 
	 * geschrieben.
	 * Label/Menu lassen sich jeweils (aktuell) auf nur einen Wert einstellen.
	 * @param resKey
	 * @param label
	 * @param menu
	 * @param res
	 */
	public static void initLabelMenu(final String resKey, final JLabel label, JPopupMenu menu, ResourceBundle res, final ComboEdit comboTyp, final TableX table) {
		// einlesen, bis kein weiterer Eintrag vom Menu mehr kommt
		int i = 0;
		// One button group per menu, so selecting an entry deselects the previous one.
		ButtonGroup bg = new ButtonGroup();
				
		// Entries are read as resKey_1, resKey_2 and so on until the first missing number; a gap
		// ends the menu there.
		while (true){
			i++;
			final String text = getLabelText(res, resKey, i);
			if (text == null) break;	// Ende
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(text);
			// The 1-based number in the name is the value written to the type table and later
			// compared in setLabel.
			item.setName(String.valueOf(i)); // 1-indiziert
			// wird bei Klick auf Item gesetzt
			ActionListener listener = new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent evt) {
					DBAccess dba = Main.getDBDataAccess();
					label.setText(text);
					JRadioButtonMenuItem menuItem = (JRadioButtonMenuItem) evt.getSource();
					// The column named by resKey is updated for the type currently selected in
					// comboTyp, at click time rather than at menu creation time.
					dba.exec("UPDATE "+CollectorFunktionen.DB_SAMMLUNGSTYP+" SET "+resKey+"="+menuItem.getName()
							+" WHERE ID="+comboTyp.getIdBySelectedItem());
					// Column wird im Model umbenannt
					table.setVisibleName(resKey, text);
				}
			};
			bg.add(item);
			item.addActionListener(listener);
			menu.add(item);
		}
	}
	/**
	 * Ressourcen einlesen... Nummerierung beginnt bei 1
	 * Einträge: 1, 2, ...
	 * @param res
	 * @param resKey
	 * @param nr
	 */
	public static String getLabelText(ResourceBundle res, String resKey, int nr){
		// A missing resource key is reported as null, which callers use as the end or absence
		// marker.
		try {
			return res.getString(resKey+"_"+nr);
		} catch (MissingResourceException e){
			return null;
		}
	}
	/**
	 * liest Bezeichnung ein zum uebergebenen Item
	 * Spaltenname in WHERE-clause gehört zu Datenbank und muss mit
	 * Ressource übereinstimmen
	 * @param res
	 * @param resKey
	 * @param typ
	 * @return Bezeichnung oder null
	 */
	public static String getLabelTextByItemTyp(ResourceBundle res, String resKey, int typ) {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec("SELECT "+resKey+" FROM "+DB_SAMMLUNGSTYP+" WHERE ID="+typ);
		if (dba.next()){
			int nr = dba.resInt(resKey);
			return getLabelText(res, resKey, nr);
		}
		return null;
	}

	/**
	 * Only the stored value 1 counts as active; a missing type row gives false.
	 */
	public static boolean isAnzahlFeldAktiv(int sammlung) {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec("SELECT ANZAHL FROM "+DB_SAMMLUNGSTYP+" WHERE ID="+sammlung);
		if (dba.next()) {
			if (dba.resInt("ANZAHL") == 1) return true;
		}
		return false;
	}
	
	/**
	 * liefert die nächste freie Lfd.Nr. 
	 * @param sammlungsTyp
	 * @return
	 */
	public static int getFreieLfdNr(int sammlungsTyp) {
		DBAccess dba = Main.getDBAccess();
		// Takes the highest STUECKZAHL of this type and adds 1, e.g. highest 41 gives 42. A type
		// with no items gives 0, not 1.
		dba.exec("SELECT FIRST 1 STUECKZAHL FROM "+DB_ITEMS+" WHERE ID_TYP="+sammlungsTyp+" ORDER BY STUECKZAHL DESC");
		if (dba.next()){
			int belegt = dba.resInt("STUECKZAHL");
			return belegt + 1;
		}
		return 0;
	}

	public static void setLabel(int typ, ResourceBundle res, String resKey, JLabel label, JPopupMenu menu) {
		// Type ids of 0 or less are ignored and leave label and menu unchanged.
		if (typ <= 0) return; 
		DBAccess dba = Main.getDBDataAccess();
		dba.exec("SELECT "+resKey+" FROM "+DB_SAMMLUNGSTYP+" WHERE ID="+typ);
		// Defaults to entry 1, matching the column default used when the column is added below.
		int nr = 1;
		if (dba.next()){
			nr = dba.resInt(resKey);
		} else {
			// Spalte evtl. nicht vorhanden: anlegen
			dba.exec("ALTER TABLE "+DB_SAMMLUNGSTYP+" ADD "+ resKey +" SMALLINT DEFAULT 1 NOT NULL");
		} 
		// Ressourcen einlesen, und passenden Eintrag markieren
		for (int i = 0; i < menu.getComponentCount(); i++){
			Component c = menu.getComponent(i);
			if (c instanceof JRadioButtonMenuItem){
				JRadioButtonMenuItem item = (JRadioButtonMenuItem) c;
				// Matches the 1-based number stored in the item name by initLabelMenu.
				if (ToolClass.stringToInt(item.getName()) == nr){
					item.setSelected(true);
					label.setText(getLabelText(res, resKey, nr));
				}
			}
		}
	}

	/**
	 * Liest das Herstellungsdatum ein und setzt es samt Format im Item:
	 * &lt;Monat/Jahr&gt; (auch mit einem Punkt oder Bindestrich getrennt),
	 * vollständiges Datum oder &lt;Jahr&gt;.
	 * Ungültige Eingaben setzen das Datum auf null.
	 * @param s
	 * @param item
	 */
	public static void parseHerstellungsDatum(String s, Item item){
		// A single dot or a single hyphen is turned into a slash, so "3.98" and "3-98" are both
		// read as month/year.
		if (s.indexOf(".") > -1 && s.indexOf(".") == s.lastIndexOf(".")){
			// nur ein Punkt: Monatsangabe wie beim Verlagsdatum
			s = s.replace(".", "/");
		}
		if (s.indexOf("-") > -1 && s.indexOf("-") == s.lastIndexOf("-")){
			// nur ein Bindestrich: Monatsangabe wie beim Verlagsdatum
			s = s.replace("-", "/");
		}
		// Month/year is tried as MM/yy first, then MM/yyyy; format 1 marks a month-year date.
		if (s.indexOf("/") > -1 && s.indexOf("/") == s.lastIndexOf("/")){
			// nur ein Punkt oder Slash: Monatsangabe wie beim Verlagsdatum
			SimpleDateFormat[] formats = {
					new SimpleDateFormat("MM/yy"),
					new SimpleDateFormat("MM/yyyy")
					};
			for (int i = 0; i < formats.length; i++){
				try {
					item.herstellungsdatum = Calendar.getInstance();
					item.herstellungsdatum.setTime(formats[i].parse(s));
					item.herstellungsdatum_format = 1;
					return;
				} catch (ParseException e){
					// goto next format
				}
			}
		} else if (s.indexOf(".") > -1 && s.lastIndexOf(".") > -1 && s.indexOf(".") != s.lastIndexOf(".")){
			item.herstellungsdatum = Calendar.getInstance();
			item.herstellungsdatum = CalendarFunctions.parseCalendar(s);
			item.herstellungsdatum_format = 0;
			return;
		} else {
			// Plain number is a year, format 2: 5 becomes 2005, 85 becomes 1985, three or more
			// digits stay as given. The date is set to January 1st.
			int jahr = ToolClass.stringToInt(s);
			if (jahr > 0){
				// 0 ist ungueltiger Fehler
				if (jahr < 10){
					// einstellig: 2000 ist Basis
					jahr += 2000;
				} else if (jahr < 100){
					// zweistellig: 1900 ist Basis
					jahr += 1900;
				}
				item.herstellungsdatum = Calendar.getInstance();
				item.herstellungsdatum.set(Calendar.DAY_OF_MONTH, 1);
				item.herstellungsdatum.set(Calendar.MONTH, 0 ); // JANUARY=0
				item.herstellungsdatum.set(Calendar.YEAR, jahr);
				item.herstellungsdatum_format = 2;
				return;
			}
		}
		// Reached for 0, unparsable text or a month/year that fails both formats.
		item.herstellungsdatum = null;  // ungültig, nicht gesetzt
		item.herstellungsdatum_format = -1;
	}

	/**
	 * Output follows the stored format: 0 full date, 1 month/year without leading zero as in
	 * "3/1998", 2 year only; anything else gives an empty string.
	 */
	public static String herstellungsDatumToString(Item item){
		if (item.herstellungsdatum == null){
			return new String();
		}
		if (item.herstellungsdatum_format == 0){
			return CalendarFunctions.getString(item.herstellungsdatum);
		}
		if (item.herstellungsdatum_format == 1){
			int monat = item.herstellungsdatum.get(Calendar.MONTH) + 1;
			int jahr = item.herstellungsdatum.get(Calendar.YEAR);
			return String.valueOf(monat)+ "/" + String.valueOf(jahr);
		}	
		if (item.herstellungsdatum_format == 2){
			int jahr = item.herstellungsdatum.get(Calendar.YEAR);
			return String.valueOf(jahr);
		}
		return new String();
	}

	public static int getIdSammelgebiet() {
		return idSammelgebiet;
	}

	
	public static void setIdSammelgebiet(int id) {
		idSammelgebiet = id;
	}

	public static String getSammelGebietName(int id) {
		return ComboEdit.getBezeichnungById(DB_SAMMLUNGSTYP, id, false, "val", "Modules.Collector.GUI.CollectorStrings");
	}
}
