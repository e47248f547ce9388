/*
 * Tests the cash book with Finanzen records, where positive amounts are income and negative ones
 * are expenses, filed in categories created through ComboEdit. The first test opens
 * KassenBuchFrame through a writable Modul, filters by remark text, and checks the per-animal
 * sums. It also checks the labels of KassenbuchAuswertung for 1999 and the printed evaluation. The
 * second test checks the per-category evaluation and the chart dataset for a single day in 1998.
 * The two tests use different years, so their bookings do not overlap in any date range queried
 * here.
 */
package Modules.Tiere.GUI;

import static Modules.Tiere.GUI.PluginDialogOhneAnzeige.*;
import static org.junit.Assert.*;

import Control.DBAccess.Config;
import Control.TestDb;
import Desktop.MFrame;
import Desktop.Modul;
import GUI.ComboEdit;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.Tiere.Control.DruckTest;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Finanzen;
import Modules.Tiere.Model.Tier;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import org.jfree.data.category.CategoryDataset;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Kassenbuch (Einnahmen/Ausgaben, Kategorien, Auswertung, Grafik, Druck)
 */
public class KassenBuchFrameTest {

	@BeforeClass
	public static void init() throws Exception {
		TestDb.init();
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
	}

	/**
	 * Saves one booking. The category name is looked up or inserted in TIER_COMBOS under
	 * "Finanzkategorie", and its id is stored; the tests pass tierId 0 for bookings that belong to
	 * no animal.
	 */
	static Finanzen buchung(int tierId, double betrag, String kategorie, Calendar datum, String bemerkung) {
		Finanzen f = new Finanzen(tierId);
		f.betrag = betrag;
		f.kategorie = ComboEdit.getComboIdWithInsert("TIER_COMBOS", "VAL", kategorie, "Finanzkategorie");
		f.datum = datum;
		f.bemerkungen = bemerkung;
		f.save();
		return f;
	}

	/**
	 * Formats an amount the way the labels and prints do, with two decimals, so that string
	 * comparisons match.
	 */
	static String betrag(double d) {
		return TCC.toString(Double.valueOf(d), 2);
	}

	@Test
	public void buchenAuswertenUndDrucken() throws Exception {
		TierFunktionen.init(TierFunktionen.TIERART_HUND);
		Tier t = DruckTest.tier("Kassenhund", Tier.MAENNLICH, null, null);
		// 1999 bookings: +400 and −30 for the dog, and −20.5 with animal id 0.
		Finanzen verkauf = buchung(t.id, 400, "KB Welpenverkauf", new GregorianCalendar(1999, 5, 1), "Kassentest Verkauf");
		buchung(t.id, -30, "KB Futter", new GregorianCalendar(1999, 5, 2), "Kassentest Futter 1");
		buchung(0, -20.5, "KB Futter", new GregorianCalendar(1999, 5, 3), "Kassentest Futter 2");

		Modul m = new Modul(KassenBuchFrame.class);
		m.schreibrecht = true;
		KassenBuchFrame f = (KassenBuchFrame) m.getInstanz();
		// The search text is set before the frame opens; the table then holds exactly the three
		// "Kassentest" bookings.
		JTextField suche = feld(f, "eSucheBemerkungen");
		suche.setText("Kassentest");
		MFrame.openFrame(f);
		TableX table = feld(f, "table");
		assertEquals(3, table.getAlleIds().size());
		assertTrue(table.getAlleIds().contains(verkauf.id));

		// Only bookings of this animal count: 400 − 30 = 370, and its expenses are reported as the
		// positive 30. The −20.5 booking has no animal.
		assertEquals(400 - 30, Finanzen.getGewinnVerlustByTierId(t.id), 0.001);
		assertEquals(30, Finanzen.getAusgabenByTierId(t.id), 0.001);

		KassenbuchAuswertung a = new KassenbuchAuswertung();
		a.init();
		Calendar von = new GregorianCalendar(1999, 0, 1), bis = new GregorianCalendar(1999, 11, 31);
		a.update(von, bis);
		// Over 1999 the expenses are 30 + 20.5 = 50.5, so the profit is 400 − 50.5 = 349.5.
		assertEquals("Einnahmen: " + betrag(400), ((JLabel) feld(a, "l_summeEin")).getText());
		assertEquals("Ausgaben: " + betrag(50.5), ((JLabel) feld(a, "l_summeAus")).getText());
		assertEquals("Gewinn: " + betrag(349.5), ((JLabel) feld(a, "l_gewinn")).getText());

		// finde, from PluginDialogOhneAnzeige, locates the print button by its text; the click
		// writes "Kassenbuch Auswertung" to the print directory.
		finde(a, JButton.class, "Drucken").doClick();
		String s = DruckTest.letzterDruck("Kassenbuch Auswertung");
		assertTrue(s.contains("KB Welpenverkauf"));
		assertTrue(s.contains("KB Futter"));
		assertTrue(s.contains(betrag(50.5)));
		assertTrue(s.contains("Gewinn: " + betrag(349.5)));
		assertTrue(s.contains(TCCal.toString(von) + " - " + TCCal.toString(bis)));
	}

	@Test
	public void auswertungTrenntEinnahmenUndAusgabenJeKategorie() throws Exception {
		TierFunktionen.init(TierFunktionen.TIERART_KATZE);
		Calendar d = new GregorianCalendar(1998, 2, 1);
		// All on 1 March 1998: "KB2 Deckgebühr" +100, and "KB2 Tierarzt" −40, −10 and +15.
		buchung(0, 100, "KB2 Deckgebühr", d, null);
		buchung(0, -40, "KB2 Tierarzt", d, null);
		buchung(0, -10, "KB2 Tierarzt", d, null);
		buchung(0, 15, "KB2 Tierarzt", d, null);
		// The last argument selects the side: −1 sums the expenses (40 + 10 = 50 as a positive
		// value) and 1 sums the income. A category with both signs therefore appears in both maps.
		HashMap<String, Number> aus = Finanzen.getAuswertung(d, d, -1);
		HashMap<String, Number> ein = Finanzen.getAuswertung(d, d, 1);
		assertEquals(50.0, aus.get("KB2 Tierarzt").doubleValue(), 0.001);
		assertEquals(15.0, ein.get("KB2 Tierarzt").doubleValue(), 0.001);
		// Copying into a TreeMap sorts the keys, so the comparison does not depend on HashMap
		// order.
		assertEquals(Arrays.asList("KB2 Deckgebühr", "KB2 Tierarzt"), new java.util.ArrayList<>(new java.util.TreeMap<>(ein).keySet()));

		CategoryDataset ds = Finanzen.getDataset(d, d);
		// In the dataset, expenses keep their negative sign under row "Ausgaben", while income
		// sits under "Einnahmen".
		assertEquals(-50.0, ds.getValue("Ausgaben", "KB2 Tierarzt").doubleValue(), 0.001);
		assertEquals(100.0, ds.getValue("Einnahmen", "KB2 Deckgebühr").doubleValue(), 0.001);
	}
}
