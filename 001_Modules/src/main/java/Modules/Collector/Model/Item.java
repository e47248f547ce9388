package Modules.Collector.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.DBAccess.DBWrite;
import Control.Main;

import Layouts.GridLayoutVertical;

import Modules.Collector.Control.CollectorFunktionen;
import Modules.Collector.GUI.CustomTextField;

import Tools.DBRead;
import Tools.Pakete.AttributSystem.Attribut;
import Tools.Pakete.AttributSystem.AttributKategorie;
import Tools.Pakete.Galerie.GalerieBild;
import Tools.Pakete.Galerie.GalerieFkt;
import Tools.TC.TCString;
import Tools.gt;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Eine Sammlungsposition
 */
public class Item {
	public String bezeichnung = new String();
	public String artikelnummer = new String();
	public String hersteller = new String();
	public Calendar herstellungsdatum;
	public Calendar kaufdatum;
	public int anzahl = 1;
	public float kaufpreis;
	public float sammlerwert;
	public String beschreibung = new String();
	public String bemerkungen = new String();
	
	public Vector<Datenfeld> variableFelder = new Vector<>();
	/** Panel, das die CustomTextFields mit den varFeldern halten soll */
	public JPanel variableDatenPanel;

	
	// Amazon-Zusatzinformationen; kommen nicht in die DB

	public String amazonImageUrl;
	public String amazonImageUrlKlein;
	public String amazonUrl;
	public int herstellungsdatum_format;
	
	@Deprecated
	public String getAmazonUrlWithReferrer() {
		return null;
	}
	
	/**
	 * Creates an unsaved item with the empty field list of its type. If the count field is active
	 * the count starts at 1; otherwise anzahl holds the next free sequence number of the type.
	 */
	public Item(int typId) {
		id_typ = typId;
		variableFelder = Datenfeld.load(typId, 0);
		if (CollectorFunktionen.isAnzahlFeldAktiv(typId))
			anzahl = 1;
		else {
			anzahl = CollectorFunktionen.getFreieLfdNr(typId);
		}
	}
	
	public int getTypId() {
		return id_typ;
	}
	
	private Item() {
		// nicht default-constructor erlauben
	}
	
	/**
	 * Keeps the panel so that save() takes the field values from its text fields instead of
	 * variableFelder.
	 */
	public void save(JPanel panel) {
		variableDatenPanel = panel;
		save();
	}
	
	public void save() {
		
		DBWrite db = new DBWrite(id, "C_ITEMS");
		
		db.add("BEZEICHNUNG", bezeichnung);
		db.add("ARTIKELNUMMER", artikelnummer);
		db.add("HERSTELLER", hersteller);
		db.add("HERSTELLUNGSDATUM", herstellungsdatum);
		db.add("KAUFDATUM", kaufdatum);
		db.add("STUECKZAHL", anzahl);
		db.add("KAUFPREIS", kaufpreis);
		db.add("SAMMLERWERT", sammlerwert);
		db.add("BESCHREIBUNG", beschreibung);
		db.add("BEMERKUNGEN", bemerkungen);
		db.add("HERSTELLUNGSDATUM_FORMAT", herstellungsdatum_format);
		db.add("ID_TYP", id_typ);
		
		// The item must be saved first, because its id is only known afterwards and every value
		// row refers to it.
		this.id = db.save();
		
		// Wenn kein Panel übergeben wurde, holen wir die Werte direkt aus der Objektvariablen
		if (variableDatenPanel == null) {
			DBAccess dbAccess = Main.getDBDataAccess();
			for (Datenfeld df : variableFelder) {
				// Existing rows are always updated, even when emptied. Empty new values are
				// skipped and get no row.
				if (df.id_daten > 0) {
					// Bereits bestehende Daten
				} else if (df.daten == null || df.daten.isEmpty()) {
					// Wenn kein Wert enthalten ist, leere Datensätze nicht anlegen
					continue;
				}
				else df.id_daten = -1; // Neuanlage in der DB
				df.id_item = this.id; // Item-ID ist erst nach dem Speichern sicher bekannt
				DBQueryConstructor q = new DBQueryConstructor();
				q.prepareQuery("C_DATEN", df.id_daten);
				q.addValue("id_feld", df.id_feld);
				// Unlike savex, this path writes the value without cutting it to 255 characters.
				q.addValue("daten", df.daten);
				q.addValue("id_item", df.id_item);
				q.endQuery();
				dbAccess.execSql(q);
				df.id_daten = q.getId();
			}
		} else {
			// The list is rebuilt from the panel, so after saving it holds only the fields that
			// savex kept or created; deleted empty fields drop out.
			variableFelder.removeAllElements(); // von vorn anfangen
			
			// Jedes CustomTextField (text des Labels repräsentiert den Feldnamen, Text der Textbox den Inhalt) durchlaufen
			Component[] components = variableDatenPanel.getComponents();
			if (components != null) for (int i=0;i<components.length;i++) {
				Component comp = components[i];
				if (comp instanceof CustomTextField) {
					CustomTextField ctf = (CustomTextField) comp;
					Datenfeld datenfeld = ctf.getDatenfeld();
					datenfeld.id_item = this.id;
					boolean datenEnthalten = datenfeld.savex();
					// Genau wenn Daten enthalten sind aktualisieren wir nun die internen Daten, ansonsten bleibt ein leeres Feld gänzlich ungespeichert
					if (datenEnthalten) {
						ctf.setDatenfeld(datenfeld); // CustomTextField updaten
						variableFelder.add(datenfeld);
					}
				}
			}
		}
		
	}
	
	/**
	 * Returns null for ids up to 0, for ids without a row and for any exception while loading.
	 */
	public static Item loadById(int id) {
		if (id <= 0) return null;
		String sql = "SELECT * FROM C_ITEMS WHERE id="+id;
		
		try {
			return loadByQuery(sql, true).get(0);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Returns null for a null or empty id list. columnEmpty limits the result to items where that
	 * column is empty: 0 for STUECKZAHL, an empty string for any other column. Field values are
	 * not loaded.
	 */
	public static ArrayList<Item> loadByIdListOrderByKaufdatum(ArrayList<Integer> idList, String columnEmpty) {
		if (idList == null || idList.isEmpty()) {
			return null;
		} else {
			DBRead r = new DBRead("C_ITEMS");
			r.addInSplit("ID", idList, false); // ... nur diese Items
			if (columnEmpty != null) {
				if (TCString.equals(columnEmpty, true, "STUECKZAHL")) {
					r.addBedingung(columnEmpty+"=0", false);
				} else {
					r.addBedingung(columnEmpty+"=''", false);				
				}
			}
			r.setOrderBy("KAUFDATUM ASC");
			String sql = r.getQueryFull();
			return loadByQuery(sql, false);
		} 
		
	}
	

	/**
	 * Reads all rows of the query into items. Field values are loaded only on request, with one
	 * extra query per item and field.
	 */
	private static ArrayList<Item> loadByQuery(String sql, boolean loadVarFelder) {
		
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(sql);
		
		ArrayList<Item> itemList = new ArrayList<Item>();
		while(dba.next()) {
			Item item = new Item();
			item.id = dba.resInt("ID");
			item.bezeichnung = dba.resString("bezeichnung");
			item.bemerkungen = dba.resString("bemerkungen");
			item.beschreibung = dba.resString("beschreibung");
			item.anzahl = dba.resInt("stueckzahl");
			item.hersteller = dba.resString("hersteller");
			item.artikelnummer = dba.resString("artikelnummer");
			item.kaufpreis = dba.resFloat("kaufpreis");
			item.sammlerwert = dba.resFloat("sammlerwert");
			item.herstellungsdatum = dba.resCalendar("herstellungsdatum");
			item.kaufdatum = dba.resCalendar("kaufdatum");
			item.herstellungsdatum_format = dba.resInt("herstellungsdatum_format");				
			item.id_typ = dba.resInt("id_typ");
			itemList.add(item);
		}
		
		if (loadVarFelder) {
			// Jetzt weitere Abfrage zum Lesen der benutzerdefinierten Felder
			for (Item item : itemList) {
				item.variableFelder = Datenfeld.load(item.id_typ, item.id);
			}
			return itemList;
		} else return itemList;
	}

	/**
	 * Aktualisiert den Panelinhalt der Variable
	 */
	public void updateVariableDatenPanel(JPanel panel) {
		variableDatenPanel = panel;
		updateVariableDatenPanel();
	}

	/**
	 * Bearbeitet das lokale Panelattribut variableDatenPanel
	 */
	public void updateVariableDatenPanel() {
		if (variableDatenPanel == null) return;
		
		// Alles rauslöschen
		variableDatenPanel.removeAll();
		
		if (!variableFelder.isEmpty()) {
			CustomTextField tfAlt = null;
			CustomTextField tfNeu;
			for (Datenfeld f : variableFelder) {
				tfNeu = new CustomTextField(f, this);
				// Feldnavigation einrichten
				if (tfAlt != null) {
					tfAlt.setNextComp(tfNeu);
					tfNeu.setPrevComp(tfAlt);
				}
				// Alle Textfelder zum Panel hinzufügen
				variableDatenPanel.add(tfNeu);
				tfAlt = tfNeu;
			}
			
			// Layout setzen
			int cols = CollectorFunktionen.getVarFelderCols();
			int felder = variableFelder.size();
			// Rounds up so that all fields fit into the grid, e.g. 7 fields in 3 columns give 3
			// rows.
			int rows = felder / cols;
			if (felder % cols > 0) rows++; // Puffer für das letzte Element der letzten Spalte
			variableDatenPanel.setLayout(new GridLayoutVertical(rows, cols, 5, 5));
		} else {
			// Wenn keine variablen Felder angeboten werden, nur Hinweistext einfügen
			variableDatenPanel.setLayout(new FlowLayout());
			variableDatenPanel.add(new JLabel("<html>Dieser Bereich dient zum Anlegen frei definierbarer Felder.<br>Klicken Sie zum Anlegen oder Bearbeiten der Felder mit der rechten Maustause in die freie Fl\u00e4che<br>bzw. auf einen bereits vorhandenen Feldnamen.</html>"));
		}
		
		// Und das Ergebnis angezeigt bekommen
		variableDatenPanel.updateUI();	
	}
	
	public String toString() {
		String s = "\n-----------";
		s += "\nId "+id;
		s += "\nName "+bezeichnung;
		s += "\nHersteller "+hersteller;
		for (int i = 0; i<variableFelder.size(); i++) {
			Datenfeld d = variableFelder.get(i);
			s += d;
		}
		return s;
	}
	
	/**
	 * Liefert das erste Bild zum Item
	 */
	public static BufferedImage getFirstImageById(int id) {
		Vector imageList = GalerieFkt.getImageArchiveItemList("Collector", id);
		if (imageList == null) return null;
		if (imageList.size() < 1) return null;
		GalerieBild imageArchiveItem = (GalerieBild)imageList.get(0); 
		return imageArchiveItem.getThumb();
	}
	
	public Vector<GalerieBild> getBilder() {
		return GalerieFkt.getImageArchiveItemList("Collector", id);
	}
	
	/**
	 * Liefert das erste Bild zum Item
	 */
	public BufferedImage getFirstImage() {
		return getFirstImageById(id);
	}
	
	/**
	 * Weist dem Variablen Datenfeld einen neuen Wert zu
	 * @param feldname
	 * @param inhalt
	 * @return true, wenn das Feld in der Liste gefunden wurde
	 */
	public boolean variablesFeldZuweisen(String feldname, String inhalt) {
		// Only the first field with the exact name gets the value; the change stays in memory
		// until the item is saved.
		for (int i = 0; i<variableFelder.size(); i++) {
			Datenfeld df = variableFelder.get(i);
			if (df.name.equals(feldname)) {
				df.daten = inhalt;
				variableFelder.set(i, df);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Fügt die Variablen Daten des Datenfeldes hinzu
	 * @param feldname
	 * @param inhalt
	 * @return true, wenn das Feld in der Liste gefunden wurde
	 */
	public boolean variablesFeldAnfuegen(String feldname, String inhalt) {
		for (int i = 0; i<variableFelder.size(); i++) {
			Datenfeld df = variableFelder.get(i);
			if (df.name.equals(feldname)) {
				// Appends the new content to the existing value, separated by ", ".
				df.daten = gt.addString(df.daten, ", ", inhalt);
				variableFelder.set(i, df);
				return true;
			}
		}
		return false;		
	}

	/**
	 * Gibt bei bekanntem Feldnamen die Daten zurück
	 * @param feldname
	 * @return NULL, falls der Feldname nicht existiert
	 */
	public String getVariableDatenByFeldname(String feldname) {
		for (int i = 0; i<variableFelder.size(); i++) {
			Datenfeld df = variableFelder.get(i);
			if (df.name.equals(feldname)) {
				return df.daten;
			}
		}
		return null;
	}
	
	/**
	 * Returns at most anzahl fields that have a value, in list order. With anzahl 0 or less the
	 * limit is never reached and all filled fields are returned.
	 */
	public Vector<Datenfeld> getVariableFelder (int anzahl) {
		Vector<Datenfeld> ret = new Vector<Datenfeld>();
		for (int i = 0; i<variableFelder.size(); i++) {
			Datenfeld df = variableFelder.get(i);
			if (df.daten != null && !df.daten.isEmpty()) ret.add(df);
			if (anzahl > 0 && ret.size() == anzahl) return ret;
		}
		return ret;
	}
	
	public Vector<Datenfeld> getVariableFelder() {
		Vector<Datenfeld> ret = new Vector<Datenfeld>();
		for (int i = 0; i<variableFelder.size(); i++) {
			Datenfeld df = variableFelder.get(i);
			// Sets the item id on each field before returning it, so savex writes the rows for
			// this item.
			df.id_item = this.id;
			ret.add(df);
		}
		return ret;
	}
	
	public String getHerstellungsDatum() {
		return CollectorFunktionen.herstellungsDatumToString(this);
	}
	
	public String getSammlungsTyp() {
		return CollectorFunktionen.getSammelGebietName(id_typ);
	}
	
	private int id_typ;
	public int id;
	
	/**
	 * Moves the item to another type. Values are carried over to fields of the new type with the
	 * same name, compared case-insensitively; empty values and values without such a field are
	 * deleted. Nothing happens for a type of 0 or less or for the current type.
	 */
	public void changeTyp(int typNeu) {
		if (typNeu <= 0 || typNeu == id_typ) return;
		int typAlt = id_typ;
		// The type is changed before the new item is created so the final save stores typNeu.
		this.id_typ = typNeu;
		
		// - Zuerst mal Daten-Felder
		
		// Ermitteln der jetzt noch vorhandenen Daten-Felder
		Vector<Datenfeld> dfAltList = this.getVariableFelder();			
		// Datenfelder des neuen Typs
		Item itemNeu = new Item(typNeu);
		Vector<Datenfeld> dfNeuList = itemNeu.getVariableFelder();			
		// Abgleichen
		for (Datenfeld dfAlt : dfAltList) {
			// Felder ohne Inhalt ersatzlos löschen
			if (TCString.isEmpty(dfAlt.daten)) {
				dfAlt.delete();
				continue;
			}
			boolean feldMitGleichemNamenVorhanden = false;
			for (Datenfeld dfNeu : dfNeuList) {
				if (TCString.equals(dfAlt.name, true, dfNeu.name)) {
					// Pointing the existing value row at the new field keeps its id, so savex
					// updates the row instead of inserting a new one.
					dfAlt.id_feld = dfNeu.id_feld;
					dfAlt.savex();
					feldMitGleichemNamenVorhanden = true;
					break;
				}
			}
			// Wenn kein gleichnamiges Feld gefunden wurde, müssen wir den Datensatz killen
			if (!feldMitGleichemNamenVorhanden) {
				dfAlt.delete();
			}
		}		

		// - Dann ab zu den Attributen!
		
		// Gefüllte Attribute zum alten Typ
		ArrayList<Attribut> atrAltList = Attribut.loadByObjektNurGefuellte(2, 1, typAlt, id);
		// Attribut-Kategorien des neuen Typs
		ArrayList<AttributKategorie> atrNeuList = AttributKategorie.loadKategorien(2, 1, typNeu);
		// Für alte Attribute passende neue Kategorien zuordnen
		for (Attribut atrAlt : atrAltList) {
			for (AttributKategorie atrNeu : atrNeuList) {
				// Filled attributes are moved to the new type's category with the same label text;
				// only the first match is used, and attributes without a match keep their old
				// category.
				if (atrAlt.idKategorie != atrNeu.id &&
				    TCString.equals(atrAlt.getKategorieText(), false, atrNeu.bezeichnung)
				   ) {
					atrAlt.idKategorie = atrNeu.id;
					atrAlt.save();
					break; // nächstes atrAlt-Item
				}
			}
		}
		
		// Gefüllte Attribute der zweiten Objektart zum alten Typ
		atrAltList = Attribut.loadByObjektNurGefuellte(1, 1, typAlt, id);
		// Kategorie-Liste des neuen Typs
		atrNeuList = AttributKategorie.loadKategorien(1, 1, typNeu);
		// Für alte Attribute passende neue Kategorien zuordnen
		for (Attribut atrAlt : atrAltList) {
			for (AttributKategorie atrNeu : atrNeuList) {
				if (atrAlt.idKategorie != atrNeu.id &&
				    TCString.equals(atrAlt.getKategorieText(), false, atrNeu.bezeichnung)
				   ) {
					atrAlt.idKategorie = atrNeu.id;
					atrAlt.save();
					break; // nächstes atrAlt-Item
				}
			}
		}
		
		// Typ des Items selbst anpassen und das ganze speichern
		this.save();
	}
	
}
