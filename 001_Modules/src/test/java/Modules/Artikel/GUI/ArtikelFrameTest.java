/*
 * Tests the article module on the Faktura test data of RWTestdaten: categories, variants,
 * suppliers, stock bookings, set articles, group special prices, the article dialog and the list
 * filter of ArtikelFrame. Articles are created by the artikel helper, which saves twice like the
 * "Neu" action, and results are read back with loadById instead of relying on objects in memory.
 * Prices and stock are BigDecimal, so checks use compareTo, which ignores scale, e.g. 6.5 against
 * 6.50.
 */
package Modules.Artikel.GUI;

import static org.junit.Assert.*;

import Control.DirectoryManager;
import Desktop.ModulOeffner;
import Modules.Artikel.Control.ArtikelFunktionen;
import Modules.Artikel.Control.ArtikelTreeFunktionen;
import Modules.Artikel.Control.DruckArtikelFkt;
import Modules.Artikel.Model.Artikel;
import Modules.Artikel.Model.ArtikelVariante;
import Modules.Artikel.Model.Sonderpreis;
import Modules.Kontakte.Model.Gruppe;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWTestdaten;
import Tools.Pakete.Tables.TableX;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.ZipFile;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import org.junit.BeforeClass;
import org.junit.Test;

public class ArtikelFrameTest {

	@BeforeClass
	public static void db() throws Exception {
		// Prepares the database once for the class; tests do not remove what they create, so they
		// use distinct article numbers and names.
		RWTestdaten.init();
	}

	private static BigDecimal bd(String s) {
		// Null stays null, so an omitted price, stock or warn level is stored as unset rather than
		// zero.
		return s == null ? null : new BigDecimal(s);
	}

	private static Artikel artikel(int idKat, String nr, String name, String vk, String ek, String bestand, String warn) {
		// wie ArtikelFrame "Neu": erst mit Kategorie speichern, dann im Dialog füllen
		Artikel a = new Artikel();
		a.idKategorie = idKat;
		// The first save runs with only the category set; the second save stores the remaining
		// fields on the same object.
		a.save();
		a.artikelnr = nr;
		a.bezeichnung = name;
		a.verkaufspreis = bd(vk);
		a.einkaufspreis = bd(ek);
		a.bestand = bd(bestand);
		a.warnBestand = bd(warn);
		a.save();
		return a;
	}

	@SuppressWarnings("unchecked")
	private static <X> X feld(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (X) f.get(o);
	}

	/** Kategorien, Artikel mit Variante und Lieferant anlegen, in der Kategorie finden, Liste drucken */
	@Test
	public void artikelAnlegenUndListeDrucken() throws Exception {
		// A parent of 0 creates a top-level category; its returned id is then the parent of the
		// subcategory.
		int top = ArtikelTreeFunktionen.saveNode(0, 0, "Tiernahrung");
		int sub = ArtikelTreeFunktionen.saveNode(0, top, "Vogelfutter");
		assertEquals("Tiernahrung  >  Vogelfutter", ArtikelTreeFunktionen.getKategorieNameById(sub, true));
		Artikel a = artikel(sub, "V-100", "Körnermix", "5.00", "2.50", "10", null);
		ArtikelVariante v = new ArtikelVariante();
		v.idArtikel = a.id;
		v.bezeichnung = "Großpackung";
		v.preisAbweichung = bd("1.50");
		v.bestand = bd("4");
		v.save();
		Kontakt lieferant = RWTestdaten.kunde("Saatzucht");
		ArtikelFunktionen.saveLieferant(a.id, lieferant.id);

		ArrayList<Integer> inKat = new ArrayList<>();
		// The article sits in the subcategory but is expected when loading the top category with
		// the flag true.
		for (Artikel x : Artikel.loadByIdKategorie(top, true))
			inKat.add(x.id);
		assertTrue(inKat.contains(a.id));
		// The barcode lookup is expected to ignore surrounding spaces and line breaks.
		assertEquals(a.id, Artikel.loadByBarcode(" V-100\n").id);
		// Price of the variant: 5.00 plus its deviation 1.50 gives 6.50.
		assertEquals(0, bd("6.50").compareTo(a.getVK(v, true)));

		File vorlage = new File(DirectoryManager.getTemplateDir("faktura"), "Liste Artikel.odt");
		// Only files changed from one second before printing on are taken, so a list from an
		// earlier run is not picked up.
		long vorher = System.currentTimeMillis() - 1000;
		DruckArtikelFkt.druckArtikelListe(new ArrayList<>(Arrays.asList(a.id)), vorlage);
		File liste = null;
		for (File f : new File(DirectoryManager.getPrintDir()).listFiles())
			if (f.getName().startsWith("Liste Artikel") && f.lastModified() >= vorher)
				liste = f;
		assertNotNull(liste);
		try (ZipFile z = new ZipFile(liste)) {
			String xml = new String(z.getInputStream(z.getEntry("content.xml")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(xml.contains("Körnermix"));
			assertTrue(xml.contains("Großpackung"));
			// Both decimal separators are accepted because the printed format depends on the
			// locale.
			assertTrue(xml, xml.contains("6.50") || xml.contains("6,50"));
			assertTrue(xml, xml.contains("25.00") || xml.contains("25,00"));
		}
	}

	/** Verkauf einer Variante senkt deren Bestand, der Artikel-Bestand ist die Summe; Set-Artikel buchen ihre Teile ab */
	@Test
	public void bestand() {
		Artikel a = artikel(0, "B-1", "Ring", "1.00", null, null, null);
		ArtikelVariante v1 = new ArtikelVariante();
		v1.idArtikel = a.id;
		v1.bezeichnung = "rot";
		v1.bestand = bd("5");
		v1.save();
		ArtikelVariante v2 = new ArtikelVariante();
		v2.idArtikel = a.id;
		v2.bezeichnung = "blau";
		v2.bestand = bd("7");
		v2.save();
		Position p = new Position();
		p.idArtikel = a.id;
		p.idVariante = v1.id;
		p.menge = bd("2");
		// Selling 2 of "rot" lowers it from 5 to 3; the article stock is then the sum of its
		// variants, 3 + 7 = 10.
		p.bestandAnpassen(true);
		assertEquals(0, bd("3").compareTo(ArtikelVariante.loadById(v1.id).bestand));
		assertEquals(0, bd("10").compareTo(Artikel.loadById(a.id).bestand));

		Artikel teil1 = artikel(0, "T-1", "Stange", "2.00", "1.00", "20", null);
		Artikel teil2 = artikel(0, "T-2", "Napf", "3.00", "2.00", "20", null);
		Artikel set = artikel(0, "S-1", "Käfig-Set", "20.00", null, "5", null);
		ArtikelFunktionen.saveArtikelGruppierung(set.id, teil1.id, bd("2"));
		ArtikelFunktionen.saveArtikelGruppierung(set.id, teil2.id, bd("1"));
		// The set is also linked to itself, yet only 2 parts come back, so the self-link is not
		// counted as a part.
		ArtikelFunktionen.saveArtikelGruppierung(set.id, set.id, bd("1"));
		HashMap<Artikel, BigDecimal> teile = ArtikelFunktionen.getGruppierungTeileArtikel(set.id);
		assertEquals(2, teile.size());
		// Purchase price of the set: 2 × 1.00 + 1 × 2.00 = 4.00.
		assertEquals(0, bd("4.00").compareTo(ArtikelFunktionen.getGruppierungEinkaufspreis(teile)));
		p = new Position();
		p.idArtikel = set.id;
		p.menge = bd("3");
		// Selling 3 sets: the set goes from 5 to 2, Stange from 20 to 20 − 3 × 2 = 14, Napf from
		// 20 to 20 − 3 × 1 = 17.
		p.bestandAnpassen(true);
		assertEquals(0, bd("2").compareTo(Artikel.loadById(set.id).bestand));
		assertEquals(0, bd("14").compareTo(Artikel.loadById(teil1.id).bestand));
		assertEquals(0, bd("17").compareTo(Artikel.loadById(teil2.id).bestand));

		Artikel fix = artikel(0, "F-1", "Beratung", "50.00", null, "1", null);
		fix.bestandFix = true;
		fix.save();
		// With bestandFix set the change is refused with false and the stock stays 1.
		assertFalse(fix.bestandAendern(bd("1"), 0));
		assertEquals(0, bd("1").compareTo(Artikel.loadById(fix.id).bestand));
	}

	/** Preis-Assistent "für selektierte Artikel" ohne Auswahl: kein Artikel wird geladen */
	@Test
	public void preisAssistentOhneAuswahl() {
		artikel(0, "PA-1", "Preisartikel", "3.00", null, null, null);
		// An article exists, so the empty result shows an empty selection is not treated as having
		// no filter.
		assertTrue(Artikel.loadByIds(new ArrayList<Integer>()).isEmpty());
	}

	/** Bestand zurückbuchen wie PluginPositionenAlt beim Löschen: der Artikel aus Position.getArtikel hat die Variante gewählt */
	@Test
	public void bestandMitGewaehlterVariante() {
		Artikel a = artikel(0, "B-2", "Halsband", "8.00", null, "4", null);
		ArtikelVariante v = new ArtikelVariante();
		v.idArtikel = a.id;
		v.bezeichnung = "grün";
		v.bestand = bd("4");
		v.save();
		Position p = new Position();
		p.idArtikel = a.id;
		p.idVariante = v.id;
		p.menge = bd("1");
		// Booking the negated quantity back raises the variant from 4 to 5, and the article stock
		// follows as the sum of its only variant.
		assertTrue(p.getArtikel().bestandAendern(p.menge.negate(), p.idVariante));
		assertEquals(0, bd("5").compareTo(ArtikelVariante.loadById(v.id).bestand));
		assertEquals(0, bd("5").compareTo(Artikel.loadById(a.id).bestand));
	}

	/** Sonderpreise der Kundengruppe: Artikel-Festpreis vor Kategorie-Abweichung; Prozent und Betrag auf den VK */
	@Test
	public void sonderpreise() throws Exception {
		int kat = ArtikelTreeFunktionen.saveNode(0, 0, "Zubehör");
		Artikel a = artikel(kat, "Z-1", "Leine", "20.00", null, null, null);
		int gruppe = Gruppe.saveGruppe("Züchterverein");
		Kontakt k = RWTestdaten.kunde("Vereinsmitglied");
		Gruppe.addGruppenZuordnung(k.id, gruppe);

		// Same group gets a category discount of −10 % and an article fixed price of 15.00.
		Sonderpreis sk = new Sonderpreis();
		sk.idKategorie = kat;
		sk.idGruppe = gruppe;
		sk.typ = Sonderpreis.TYP_PROZENTUAL;
		sk.wert = bd("-10");
		sk.save();
		Sonderpreis sa = new Sonderpreis();
		sa.idArtikel = a.id;
		sa.idGruppe = gruppe;
		sa.typ = Sonderpreis.TYP_FESTPREIS;
		sa.wert = bd("15.00");
		sa.save();

		ArrayList<Sonderpreis> liste = Sonderpreis.loadSonderpreiseByIdKontakt(k.id, a);
		assertEquals(2, liste.size());
		// The article's fixed price comes first in the list, ahead of the category rule.
		assertEquals(Sonderpreis.TYP_FESTPREIS, liste.get(0).typ);
		assertEquals(0, bd("15.00").compareTo(a.berechneSonderpreis(liste.get(0), null)));
		// −10 % on the price of 20.00 gives 18.00.
		assertEquals(0, bd("18.00").compareTo(a.berechneSonderpreis(liste.get(1), null)));
		sa.typ = Sonderpreis.TYP_ABWEICHUNG;
		sa.wert = bd("-2.50");
		// Changed only in memory, not saved: 20.00 − 2.50 = 17.50.
		assertEquals(0, bd("17.50").compareTo(a.berechneSonderpreis(sa, null)));
		// A contact in no group gets null, not an empty list.
		assertNull(Sonderpreis.loadSonderpreiseByIdKontakt(RWTestdaten.kunde("Ohne Gruppe").id, a));

		// Reiter "Sonderpreise" der Kategorie: leerer Wert löscht den Sonderpreis der Gruppe
		BeanSonderpreise bean = new BeanSonderpreise();
		// Loads the tab for the category; column 0 holds the group name and column 2 the value.
		bean.init(0, kat);
		DefaultTableModel m = feld(bean, "model");
		int zeile = -1;
		for (int i = 0; i < m.getRowCount(); i++)
			if ("Züchterverein".equals(m.getValueAt(i, 0)))
				zeile = i;
		assertEquals("-10", m.getValueAt(zeile, 2));
		m.setValueAt("", zeile, 2);
		bean.save();
		assertNull(Sonderpreis.loadSonderpreis(0, kat, gruppe));
	}

	/** Artikel-Dialog mit allen Reitern: die HTML-Vorlage wird mit dem Artikel gespeichert */
	@Test
	public void artikelDialog() throws Exception {
		Artikel a = artikel(0, "H-1", "Vogelbad", "12.00", null, null, null);
		ArtikelDialog<Artikel> d = RWTestdaten.dialog(new ArtikelDialog<Artikel>(), Artikel.loadById(a.id), false);
		// getPlugin is private and is called with the class of the wanted tab.
		BeanHTMLVorlage<?> html = (BeanHTMLVorlage<?>) RWTestdaten.aufruf(d, "getPlugin", new Class[] { Class.class }, BeanHTMLVorlage.class);
		JTextArea e = feld(html, "e_html");
		e.setText("<b>Vogelbad</b>");
		// The article is loaded again afterwards, so the checks read what OK actually saved.
		assertTrue(RWTestdaten.ok(d));
		Artikel g = Artikel.loadById(a.id);
		assertEquals("<b>Vogelbad</b>", g.htmlVorlage);
		assertEquals("Vogelbad", g.bezeichnung);
	}

	/** Suche und "nur Warnmenge erreicht" in der Artikel-Liste */
	@Test
	public void warnbestand() throws Exception {
		Artikel knapp = artikel(0, "W-1", "Warnartikel knapp", "1.00", null, "2", "5");
		Artikel genug = artikel(0, "W-2", "Warnartikel genug", "1.00", null, "9", "5");
		// Stock 0 with warn level −1: found by the search but expected to drop out under the warn
		// filter.
		artikel(0, "W-3", "Warnartikel ohne", "1.00", null, "0", "-1");
		// Opened without the desktop, so errors in onInit or onUpdate fail the test.
		ArtikelFrame f = ModulOeffner.oeffnen(ArtikelFrame.class);
		JTextField suche = feld(f, "eSuche");
		suche.setText("Warnartikel");
		JButton aktualisieren = feld(f, "bAktualisieren");
		aktualisieren.doClick();
		TableX t = feld(f, "tableArtikel");
		// All three articles contain the search text "Warnartikel".
		assertEquals(3, t.getAlleIds().size());
		JCheckBox warn = feld(f, "cbWarnmenge");
		warn.setSelected(true);
		aktualisieren.doClick();
		// Only "knapp" remains, with stock 2 below warn level 5; "genug" has 9, and "ohne" has
		// warn level −1.
		assertEquals(Arrays.asList(knapp.id), t.getAlleIds());
		assertFalse(t.getAlleIds().contains(genug.id));
	}
}
