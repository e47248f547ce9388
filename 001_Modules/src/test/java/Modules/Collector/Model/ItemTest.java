/*
 * Tests the collection item model as the collection dialog uses it. It covers custom fields,
 * partial dates and their formatting, the running number used in place of a count, the ordering of
 * fields, and moving an item to another collection type. Each test creates its own type with a
 * distinct name so its fields and items stay apart from those of other tests. Some results are
 * read straight from the database through the shared DBAccess.
 */
package Modules.Collector.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.DBAccess;
import Control.Main;
import Control.TestDb;

import GUI.ComboEdit;

import Modules.Collector.Control.CollectorFunktionen;

import Tools.Pakete.AttributSystem.Attribut;
import Tools.Pakete.AttributSystem.AttributKategorie;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sammlungsobjekte mit eigenen Feldern, Datumsformaten, Nummerierung und Verschieben in
 * eine andere Sammlung (Modell, wie CollectorDialog es aufruft).
 */
public class ItemTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	/**
	 * Returns the id of the C_TYPEN row with this name, inserting the row when it is absent.
	 */
	static int neueSammlung(String name) {
		return ComboEdit.getComboIdWithInsert("C_TYPEN", "VAL", name, "TYP");
	}

	/**
	 * Runs the SQL on the shared DBAccess and collects the ID_ITEM column of every row, so the
	 * query must select that column.
	 */
	private static ArrayList<Integer> ids(String sql) {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(sql);
		ArrayList<Integer> l = new ArrayList<>();
		while (dba.next())
			l.add(dba.resInt("ID_ITEM"));
		return l;
	}

	@Test
	public void objektMitEigenenFeldernSpeichernUndSuchen() {
		int typ = neueSammlung("Itemtest Münzen");
		Datenfeld.saveFelddaten(-1, typ, "Land");
		Datenfeld.saveFelddaten(-1, typ, "Material");
		Item i = new Item(typ);
		// A new item starts with a count of 1.
		assertEquals(1, i.anzahl);
		i.bezeichnung = "2 Euro Gedenkmünze";
		CollectorFunktionen.parseHerstellungsDatum("3/2004", i);
		i.sammlerwert = 5.5f;
		// Returns true here because "Land" is a field defined for this type.
		assertTrue(i.variablesFeldZuweisen("Land", "Finnland"));
		i.save();

		Item g = Item.loadById(i.id);
		assertEquals("2 Euro Gedenkmünze", g.bezeichnung);
		assertEquals("3/2004", g.getHerstellungsDatum());
		assertEquals(5.5f, g.sammlerwert, 0.001);
		assertEquals("Finnland", g.getVariableDatenByFeldname("Land"));
		// leere Felder bekommen keine Zeile
		assertNull(g.getVariableDatenByFeldname("Material"));
		// Fields keep their creation order, so index 1 is "Material". Because it was never filled,
		// it has no data row and id_daten stays 0.
		assertEquals(0, g.variableFelder.get(1).id_daten);

		// Detailsuche in den eigenen Feldern und die Ansicht der Tabelle
		assertEquals(i.id, (int) ids(CollectorFunktionen.suchen("innlan")).get(0));
		DBAccess dba = Main.getDBDataAccess();
		dba.exec("SELECT * FROM COLL_ITEMS_VIEW WHERE ID=" + i.id);
		assertTrue(dba.next());
		assertEquals("3/2004", dba.resString("HERSTELLUNGSDATUM_VIEW"));

		// Wert leeren loescht die Zeile
		g.variablesFeldZuweisen("Land", "");
		// Clearing the value makes savex delete the row, and it returns false instead of saving.
		assertEquals(false, g.variableFelder.get(0).savex());
		assertNull(Item.loadById(i.id).getVariableDatenByFeldname("Land"));
	}

	@Test
	public void herstellungsdatumFormate() {
		Item i = new Item(neueSammlung("Itemtest Daten"));
		// Each pair is an input and its expected text. Short years expand by their digits: "3.98"
		// gives 3/1998, "85" gives 1985 and "5" gives 2005. "abc" and "0" give an empty string.
		String[][] faelle = { { "3.98", "3/1998" }, { "03-2001", "3/2001" }, { "12.05.1998", "12.05.1998" },
				{ "85", "1985" }, { "5", "2005" }, { "1890", "1890" }, { "abc", "" }, { "0", "" } };
		for (String[] f : faelle) {
			CollectorFunktionen.parseHerstellungsDatum(f[0], i);
			// The input is passed as the assertion message so a failure names the case.
			assertEquals(f[0], f[1], CollectorFunktionen.herstellungsDatumToString(i));
		}
		// The last case, "0", leaves the format at -1, which means no date.
		assertEquals(-1, i.herstellungsdatum_format);
	}

	@Test
	public void laufendeNummerOhneAnzahlFeld() {
		int typ = neueSammlung("Itemtest Bücher");
		// "Lfd. Nr." statt "Anzahl" gewaehlt (Spalte ANZAHL=2, wie das Label-Menue sie setzt)
		Main.getDBDataAccess().exec("UPDATE C_TYPEN SET ANZAHL=2 WHERE ID=" + typ);
		assertEquals(false, CollectorFunktionen.isAnzahlFeldAktiv(typ));
		// For a type with no items the first free running number is 0.
		assertEquals(0, CollectorFunktionen.getFreieLfdNr(typ));
		Item a = new Item(typ);
		a.anzahl = 41;
		a.save();
		// After an item is saved with 41, a new item is given 42, one past the highest number
		// used.
		assertEquals(42, new Item(typ).anzahl);
	}

	@Test
	public void feldReihenfolge() {
		int typ = neueSammlung("Itemtest Reihenfolge");
		int a = Datenfeld.saveFelddaten(0, typ, "A");
		int b = Datenfeld.saveFelddaten(0, typ, "");
		Datenfeld.saveFelddaten(0, typ, "C");
		Vector<Datenfeld> felder = Datenfeld.load(typ, 0);
		// The field saved with an empty name is stored as "unbenannt".
		assertEquals("unbenannt", felder.get(1).name);
		// Moving A to 5 puts it behind C, and moving B to 0 puts it in front, so the order becomes
		// B, C, A.
		Datenfeld.changeOrderNr(a, 5);
		Datenfeld.changeOrderNr(b, 0);
		felder = Datenfeld.load(typ, 0);
		assertEquals(b, felder.get(0).id_feld);
		assertEquals(a, felder.get(2).id_feld);
	}

	@Test
	public void inAndereSammlungVerschieben() {
		int alt = neueSammlung("Itemtest Alt");
		int neu = neueSammlung("Itemtest Neu");
		Datenfeld.saveFelddaten(-1, alt, "Farbe");
		Datenfeld.saveFelddaten(-1, alt, "Nur Alt");
		// The new type names the field "FARBE" in a different case from the old "Farbe", yet the
		// move must carry "rot" over into it.
		int farbeNeu = Datenfeld.saveFelddaten(-1, neu, "FARBE");
		// Both types get a rating category named "Zustand", so the rating can be mapped to the new
		// type's category by name.
		AttributKategorie.saveKategorieBezeichnung(0, "Zustand", AttributKategorie.TYP_BEWERTUNG, 1, alt);
		AttributKategorie.saveKategorieBezeichnung(0, "Zustand", AttributKategorie.TYP_BEWERTUNG, 1, neu);
		// Selects the category that belongs to the new type by its subIdent, which gives the id
		// the moved rating must point to.
		int katNeu = AttributKategorie.loadKategorien(AttributKategorie.TYP_BEWERTUNG, 1, neu).stream()
				.filter(k -> k.subIdent == neu).findFirst().get().id;

		Item i = new Item(alt);
		i.bezeichnung = "Modellauto";
		i.variablesFeldZuweisen("Farbe", "rot");
		i.variablesFeldZuweisen("Nur Alt", "weg");
		i.save();
		Attribut r = Attribut.loadByObjekt(AttributKategorie.TYP_BEWERTUNG, 1, alt, i.id).stream()
				.filter(x -> "Zustand".equals(x.getKategorieText())).findFirst().get();
		r.wert = 4;
		r.save();

		// changeTyp is called on a freshly loaded copy, which is the state the dialog works from.
		Item.loadById(i.id).changeTyp(neu);

		Item g = Item.loadById(i.id);
		assertEquals(neu, g.getTypId());
		assertEquals("rot", g.getVariableDatenByFeldname("FARBE"));
		assertEquals(farbeNeu, g.variableFelder.get(0).id_feld);
		DBAccess dba = Main.getDBDataAccess();
		dba.exec("SELECT COUNT(*) AS N FROM C_DATEN WHERE ID_ITEM=" + i.id);
		dba.next();
		// "Nur Alt" has no counterpart in the new type, so only one data row is left for the item.
		assertEquals(1, dba.resInt("N"));
		// The rating value 4 must now hang on the new type's category and not on the old one.
		ArrayList<Attribut> att = Attribut.loadByObjektNurGefuellte(AttributKategorie.TYP_BEWERTUNG, 1, neu, i.id);
		assertEquals(1, att.size());
		assertEquals(katNeu, att.get(0).idKategorie);
		assertEquals(4, att.get(0).wert);
	}

	@Test
	public void kaufdatumFuerNummerierung() {
		int typ = neueSammlung("Itemtest Nummern");
		// spaet is bought today without a catalogue number; frueh was bought two years earlier and
		// has article number K-1.
		Item spaet = new Item(typ);
		spaet.kaufdatum = Calendar.getInstance();
		spaet.save();
		Item frueh = new Item(typ);
		frueh.kaufdatum = Calendar.getInstance();
		frueh.kaufdatum.add(Calendar.YEAR, -2);
		frueh.artikelnummer = "K-1";
		frueh.save();
		ArrayList<Integer> idList = new ArrayList<>();
		idList.add(spaet.id);
		idList.add(frueh.id);
		// alle, aufsteigend nach Kaufdatum; nur die ohne Katalognummer
		ArrayList<Item> alle = Item.loadByIdListOrderByKaufdatum(idList, null);
		assertEquals(frueh.id, alle.get(0).id);
		// Passing the column name keeps only items where that column is empty, so frueh is left
		// out.
		ArrayList<Item> ohneNr = Item.loadByIdListOrderByKaufdatum(idList, "ARTIKELNUMMER");
		assertEquals(1, ohneNr.size());
		assertEquals(spaet.id, ohneNr.get(0).id);
	}
}
