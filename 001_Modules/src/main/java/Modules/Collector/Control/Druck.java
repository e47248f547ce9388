/*
 * Fills a serial-letter template with collector items and saves it. druck reads the template and
 * picks one of three fillers by its file-name prefix. kurzform and liste write one table row per
 * item, while ausfuehrlich adds one serial-letter entry per item. Every filler loads each item by
 * id and skips ids that return null. Each one closes the table or letter before saving, so that
 * call order matters.
 */
package Modules.Collector.Control;

import Modules.Collector.Model.Datenfeld;
import Modules.Collector.Model.Item;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.SerialLetter.Model.Document;

import Tools.Calendar.CalendarFunctions;
import Tools.Pakete.AttributSystem.Attribut;
import Tools.Pakete.Galerie.GalerieBild;
import Tools.Pakete.Galerie.GalerieFkt;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCString;
import Tools.ToolClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class Druck {
	/**
	 * Each tabelleWertSetzen call passes a comma-separated list of names for one value, so one
	 * template can label a column, for example, "ISBN" or "Katalognr.".
	 */
	private static void liste(Document doc, ArrayList<Integer> itemIds){
		String sammlung = null;
		int attrIdent = 1;
		doc.tabelleZeileWaehlen("Bezeichnung, Name, Hersteller, Artikelnr., Sammlerwert");
		// These Booleans have three states: null means the template has not been checked yet. The
		// first loaded item triggers the check, and the result is reused for every later item.
		Boolean variableFelderVorhanden = null;
		Boolean bilderVorhanden1 = null;
		Boolean bilderVorhanden2 = null;
		Boolean bilderVorhanden3 = null;
		Boolean eigenschaften = null;
		Boolean bewertungen = null;
		for (int id : itemIds){
			Item item = Item.loadById(id);
			if (item == null) continue;
			// The collection name comes only from the first item that loads. Later items' types
			// are never compared with it.
			if (sammlung == null){
				 sammlung = item.getSammlungsTyp();
				 doc.wertSetzen("Sammlung", sammlung);
			}
			doc.tabelleWertSetzen("Name, Bezeichnung", item.bezeichnung);
			doc.tabelleWertSetzen("ISBN, Artikelnr., EAN, Katalognr.", item.artikelnummer);
			// Both "Anzahl" and "Lfd. Nr." are filled from item.anzahl.
			doc.tabelleWertSetzen("Anzahl, Lfd. Nr.", TCC.toString(item.anzahl, -1));
			doc.tabelleWertSetzen("Autor, Hersteller, Verleger, Interpret, Künstler, Serie", item.hersteller);
			doc.tabelleWertSetzen("Kaufpreis", TCC.toString(item.kaufpreis, 2));
			doc.tabelleWertSetzen("Sammlerwert", TCC.toString(item.sammlerwert, 2));
			doc.tabelleWertSetzen("Herstellungsdatum", item.getHerstellungsDatum());
			doc.tabelleWertSetzen("Kaufdatum", TCCal.toString(item.kaufdatum));
			doc.tabelleWertSetzen("Bemerkungen", item.bemerkungen);
			doc.tabelleWertSetzen("Beschreibung", item.beschreibung);
			// Only the first item's variable field names decide whether variable fields are
			// written at all. If none of them match a template cell, later items never fill
			// variable fields.
			if (variableFelderVorhanden == null){
				for (Datenfeld feld : item.getVariableFelder()){
					if (doc.tabelleContains(feld.name)){
						variableFelderVorhanden = true;
						break;
					}
				}
				if (variableFelderVorhanden == null){
					variableFelderVorhanden = false;
				}
			}
			if (variableFelderVorhanden){
				for (Datenfeld feld : item.getVariableFelder()){
					doc.tabelleWertSetzen(feld.name, feld.daten);
				}
			}
			if (bilderVorhanden1 == null){
				bilderVorhanden1 = bilderPlatzhalterVorhanden(doc, "Bild1_");
				bilderVorhanden2 = bilderPlatzhalterVorhanden(doc, "Bild2_");
				bilderVorhanden3 = bilderPlatzhalterVorhanden(doc, "Bild3_"); 
			}
			// An item's first, second and third gallery pictures go to Bild1_, Bild2_ and Bild3_.
			// A slot is filled only if the item has that many pictures, so an item with two
			// pictures leaves Bild3_ untouched.
			if (bilderVorhanden1 || bilderVorhanden2 || bilderVorhanden3){
				Vector<GalerieBild> bilder = item.getBilder();
				if (bilder != null && !bilder.isEmpty()){
					if (bilderVorhanden1){
						doc.tabelleBildSetzenMultiSize("Bild1_", null, bilder.get(0).id, 1, 5);
					}
					if (bilderVorhanden2 && bilder.size()>=2){
						doc.tabelleBildSetzenMultiSize("Bild2_", null, bilder.get(1).id, 1, 5);
					}
					if (bilderVorhanden3 && bilder.size()>=3){
						doc.tabelleBildSetzenMultiSize("Bild3_", null, bilder.get(2).id, 1, 5);
					}
				}
			}
			if (eigenschaften == null){
				eigenschaften = doc.tabelleContains("Eigenschaften");
			}
			if (eigenschaften){
				// Properties and ratings use the same lookup, differing only in the first
				// argument. Each list is joined with ", ".
				ArrayList<Attribut> eigenschaftenList = Attribut.loadByObjekt(1, attrIdent, item.getTypId(), id);
				doc.tabelleWertSetzen("Eigenschaften", TCString.listToString(eigenschaftenList, ", ", true));
			}
			if (bewertungen == null){
				bewertungen = doc.tabelleContains("Bewertungen");
			}
			if (bewertungen){
				ArrayList<Attribut> bewertungenList = Attribut.loadByObjekt(2, attrIdent, item.getTypId(), id);
				doc.tabelleWertSetzen("Bewertungen", TCString.listToString(bewertungenList, ", ", true));
			}
			// Each item's row is ended before the next one starts. After the loop the table is
			// closed and only then saved.
			doc.tabelleZeileBeenden();
		}
		doc.tabelleAbschliessen();
		doc.speichern();
	}

	/**
	 * Tries the suffixes 1 to 9, for example "Bild1_1" up to "Bild1_9", and returns true at the
	 * first cell the template contains.
	 */
	private static boolean bilderPlatzhalterVorhanden(Document doc, String ident) {
		for (int bildSize = 1; bildSize < 10; bildSize++){
			if (doc.tabelleContains(ident+bildSize)){
				return true;
			}
		}
		return false;
	}

	@Deprecated
	private static void kurzform(Document doc, ArrayList<Integer> itemIds){
		doc.tabelleZeileWaehlen("NAME");
		String sammlung = null;
		for (int id : itemIds){
			Item i = Item.loadById(id);
			if (i == null) continue;
			if (sammlung == null){
				 sammlung = i.getSammlungsTyp();
			}
			setItem(doc, i);
		}
		doc.tabelleAbschliessen();
		doc.wertSetzen("SAMMLUNG", sammlung);
		doc.speichern("Liste");
	}

	private static void setItem(Document doc, Item i) {
		// NAME puts the title and the manufacturer on two lines. Java string concatenation writes
		// "null" for a missing field.
		String titel = i.bezeichnung + "\n" + i.hersteller;
		doc.tabelleWertSetzen("NAME", titel);
		String daten = "Herstellung: "+i.getHerstellungsDatum();
		daten += "\nKauf: "+CalendarFunctions.getString(i.kaufdatum);
		doc.tabelleWertSetzen("DATEN", daten);
		String werte = "Kaufpreis: "+ToolClass.floatToString(i.kaufpreis, 2);
		werte += "\nSammlerwert: "+ToolClass.floatToString(i.sammlerwert, 2);
		doc.tabelleWertSetzen("WERTE", werte);
		
		doc.tabelleWertSetzen("TITEL", i.bezeichnung);
		doc.tabelleWertSetzen("HERSTELLER", i.hersteller);
		doc.tabelleWertSetzen("BEMERKUNGEN", i.bemerkungen);
		doc.tabelleWertSetzen("BESCHREIBUNG", i.beschreibung);
		doc.tabelleWertSetzen("WERT", ToolClass.floatToString(i.sammlerwert, 2));
		doc.tabelleWertSetzen("KAUFPREIS", ToolClass.floatToString(i.kaufpreis, 2));
		doc.tabelleWertSetzen("ANZAHL", i.anzahl+"");
		// LFD.NR. repeats the anzahl value, as ANZAHL does.
		doc.tabelleWertSetzen("LFD.NR.", i.anzahl+"");
		doc.tabelleWertSetzen("KAUFDATUM", CalendarFunctions.getStringYY(i.kaufdatum));
		doc.tabelleWertSetzen("HDATUM", i.getHerstellungsDatum());
		doc.tabelleZeileBeenden();
	}

	@Deprecated
	private static void ausfuehrlich(Document doc, ArrayList<Integer> itemIds) {
		doc.extractRelevantText();
		for (int id : itemIds){
			Item i = Item.loadById(id);
			if (i == null) continue;
			fillData(doc, i);
		}
		doc.serienBriefAbschliessen();
		doc.speichern("Ausfuehrlich");
	}

	@Deprecated 
	private static void fillData(Document doc, Item i){
		doc.serienBriefEmpfaengerHinzufuegen();
		doc.serienBriefWertSetzen("SAMMLUNG", i.getSammlungsTyp());
		doc.serienBriefWertSetzen("TITEL", i.bezeichnung);
		doc.serienBriefWertSetzen("HERSTELLER", i.hersteller);
		doc.serienBriefWertSetzen("BEMERKUNGEN", i.bemerkungen);
		doc.serienBriefWertSetzen("BESCHREIBUNG", i.beschreibung);
		doc.serienBriefWertSetzen("Katalognr.", i.artikelnummer);
		doc.serienBriefWertSetzen("WERT", ToolClass.floatToString(i.sammlerwert, 2));
		doc.serienBriefWertSetzen("KAUFPREIS", ToolClass.floatToString(i.kaufpreis, 2));
		doc.serienBriefWertSetzen("ANZAHL", i.anzahl+"");
		doc.serienBriefWertSetzen("LFD.NR.", i.anzahl+"");
		doc.serienBriefWertSetzen("KAUFDATUM", CalendarFunctions.getStringYY(i.kaufdatum));
		doc.serienBriefWertSetzen("HDATUM", i.getHerstellungsDatum());
		// Loads up to 50 variable fields and writes each as one "name: daten" line. A null result
		// sets FELDER to null.
		Vector<Datenfeld> v = i.getVariableFelder(50);
		if (v != null){
			StringBuilder b = new StringBuilder();
			for (Datenfeld f : v){
				b.append(f.name + ": " + f.daten + "\n");
			}
			doc.serienBriefWertSetzen("FELDER", b.toString());
		} else {
			doc.serienBriefWertSetzen("FELDER", null);
		}
		// Writes the item's first gallery image to the serial-letter image folder as "pic" plus
		// the item id, then places that file in the Bild cell.
		File b = GalerieFkt.saveFirstImageToDisk("Collector", i.id, SerialLetterFunktionen.getBilderPfad(), "pic"+i.id, true);
		doc.bildSetzen("Bild", b);
	}

	/**
	 * startsWith is case-sensitive, so "kurzform.odt" falls through to liste. If the template
	 * cannot be read, nothing is printed and nothing is reported.
	 */
	public static void druck(File vorlage, ArrayList<Integer> itemIds) {
		Document doc = SerialLetterFunktionen.readDocument(vorlage);
		if (doc == null) return;
		
		if (vorlage.getName().startsWith("Ausfuehrlich")){
			ausfuehrlich(doc, itemIds);
		} else if (vorlage.getName().startsWith("Kurzform")){
			kurzform(doc, itemIds);
		} else {
			liste(doc, itemIds);
		}
	}
}
