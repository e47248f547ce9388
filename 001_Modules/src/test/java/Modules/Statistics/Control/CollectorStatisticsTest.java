/*
 * Tests the per-collection statistics that CollectorStatistics writes into a JXTable: the number
 * of distinct items, the summed value, and the cumulative value over time. Each test creates its
 * own collection types in C_TYPEN and saves items into them. It then lets CollectorStatistics fill
 * a fresh table and reads the values back from the table model by collection name. The database is
 * shared by all tests, so each test uses collection names of its own, and the all-collections case
 * compares a total taken before and after adding items.
 */
package Modules.Statistics.Control;

import static org.junit.Assert.assertEquals;

import Control.Main;
import Control.TestDb;

import GUI.ComboEdit;

import Modules.Collector.Model.Item;

import java.util.Calendar;

import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sammlungsstatistik (Anzahl und Wert je Sammlung, Wertentwicklung), wie StatisticsDialog
 * sie berechnet.
 */
public class CollectorStatisticsTest {

	/**
	 * Runs once per class, so all tests in this class work on the same test database.
	 */
	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	/**
	 * Returns column 1 of the first row whose column 0 equals the collection name, or null if no
	 * row matches.
	 */
	private static Object wertFuer(TableModel tm, String sammlung) {
		for (int r = 0; r < tm.getRowCount(); r++)
			if (sammlung.equals(tm.getValueAt(r, 0)))
				return tm.getValueAt(r, 1);
		return null;
	}

	/**
	 * Saves an item whose purchase price is half its collector value, bought on 1 January of the
	 * given year. Month 0 is January, and the time of day is left at the current time.
	 */
	private static Item item(int typ, int anzahl, float wert, int jahr) {
		Item i = new Item(typ);
		i.anzahl = anzahl;
		i.sammlerwert = wert;
		i.kaufpreis = wert / 2;
		i.kaufdatum = Calendar.getInstance();
		i.kaufdatum.set(jahr, 0, 1);
		i.save();
		return i;
	}

	@Test
	public void anzahlUndWertJeSammlung() {
		int mitAnzahl = ComboEdit.getComboIdWithInsert("C_TYPEN", "VAL", "Statistiktest Anzahl", "TYP");
		int lfdNr = ComboEdit.getComboIdWithInsert("C_TYPEN", "VAL", "Statistiktest LfdNr", "TYP");
		// With ANZAHL=2 this type counts each item once regardless of its quantity, as the
		// assertions below show.
		Main.getDBDataAccess().exec("UPDATE C_TYPEN SET ANZAHL=2 WHERE ID=" + lfdNr);
		item(mitAnzahl, 3, 10f, 2001);
		item(mitAnzahl, 1, 4f, 2003);
		item(lfdNr, 7, 10f, 2002);

		JXTable t = new JXTable();
		CollectorStatistics.anzahlUnterschiedlicheItems(t, "Sammlung", "Anzahl");
		// There are two saved items of the first type and one of the second.
		assertEquals(2, wertFuer(t.getModel(), "Statistiktest Anzahl"));
		assertEquals(1, wertFuer(t.getModel(), "Statistiktest LfdNr"));

		// mit Anzahl-Feld zaehlt die Stueckzahl mit, bei laufender Nummer nicht
		CollectorStatistics.wertDerSammlungen(t, "Sammlung", "Wert", false);
		// The quantity counts here: 3 × 10 + 1 × 4 = 34. For the running-number type the quantity
		// 7 is ignored, leaving 10.
		assertEquals(34.0, (Double) wertFuer(t.getModel(), "Statistiktest Anzahl"), 0.001);
		assertEquals(10.0, (Double) wertFuer(t.getModel(), "Statistiktest LfdNr"), 0.001);
		// With the flag set, the result matches the purchase prices: 3 × 5 + 1 × 2 = 17.
		CollectorStatistics.wertDerSammlungen(t, "Sammlung", "Wert", true);
		assertEquals(17.0, (Double) wertFuer(t.getModel(), "Statistiktest Anzahl"), 0.001);

		// Entwicklung: kumuliert, Zeilen erst ab dem Startdatum
		Calendar von = Calendar.getInstance();
		// The 2001 item lies before the start date, so it adds to the running total but gets no
		// row. Only the 2003 row appears, showing the cumulative 34.
		von.set(2002, 0, 1);
		double summe = CollectorStatistics.wertEntwicklung(t, von, Calendar.getInstance(), "Datum", "Wert", mitAnzahl);
		assertEquals(34.0, summe, 0.001);
		assertEquals(1, t.getModel().getRowCount());
		assertEquals(34.0, (Double) t.getModel().getValueAt(0, 1), 0.001);
	}

	@Test
	public void wertEntwicklungAllerSammlungen() {
		int mitAnzahl = ComboEdit.getComboIdWithInsert("C_TYPEN", "VAL", "Entwicklungstest Anzahl", "TYP");
		int lfdNr = ComboEdit.getComboIdWithInsert("C_TYPEN", "VAL", "Entwicklungstest LfdNr", "TYP");
		Main.getDBDataAccess().exec("UPDATE C_TYPEN SET ANZAHL=2 WHERE ID=" + lfdNr);
		JXTable t = new JXTable();
		Calendar von = Calendar.getInstance();
		von.set(2000, 0, 1);
		// "---" (alle Sammlungen) liefert -1; jede Sammlung zaehlt nach ihrer eigenen Einstellung
		double vorher = CollectorStatistics.wertEntwicklung(t, von, Calendar.getInstance(), "Datum", "Wert", -1);
		// The difference is 3 × 10 from the quantity type plus 10 from the running-number type,
		// where the quantity 7 is not multiplied.
		item(mitAnzahl, 3, 10f, 2001);
		item(lfdNr, 7, 10f, 2002);
		double nachher = CollectorStatistics.wertEntwicklung(t, von, Calendar.getInstance(), "Datum", "Wert", -1);
		assertEquals(30.0 + 10.0, nachher - vorher, 0.001);
	}
}
