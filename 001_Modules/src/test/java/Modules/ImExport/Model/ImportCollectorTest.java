/*
 * Checks importing table rows as collection items. A two-row table model is saved through
 * ImportFunktionen.save with one mapping entry per column, then the created items are read back
 * from C_ITEMS and compared field by field. The collection type is looked up or created first and
 * fixed through CollectorFunktionen.setIdSammelgebiet. The finally block resets it to 0 so later
 * tests do not see it.
 */
package Modules.ImExport.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.Main;
import Control.TestDb;

import GUI.ComboEdit;

import Model.ComboItem;

import Modules.Collector.Control.CollectorFunktionen;
import Modules.Collector.Model.Item;
import Modules.ImExport.Control.ImportFunktionen;

import Tools.Dialoge.ProgressBarDialog;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CSV-Zeilen als Objekte in eine Sammlung importieren, unbekannte Spalten als neues Feld.
 */
public class ImportCollectorTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	@Test
	public void zeilenAlsObjekteMitNeuemFeld() {
		// The returned id serves both as the fixed collection and as ID_TYP in the query that
		// finds the imported items.
		int typ = ComboEdit.getComboIdWithInsert("C_TYPEN", "VAL", "Importtest", "TYP");
		// feste Sammlung (Ein-Sammlungs-Version): keine Auswahl noetig
		CollectorFunktionen.setIdSammelgebiet(typ);
		try {
			assertTrue(ImportCollector.sammlungWaehlen());
			DefaultComboBoxModel<?> combo = ImportFunktionen.getZuordnungsCombo(ImportFunktionen.COLLECTOR);
			// The combo lists the target fields that the mapping can refer to; position 3 is
			// expected to be Hersteller.
			assertEquals("Hersteller", ((ComboItem) combo.getElementAt(3)).toString());

			DefaultTableModel daten = new DefaultTableModel(new Object[] { "Titel", "Label", "Genre", "Jahr" }, 0);
			daten.addRow(new Object[] { "Abbey Road", "Apple", "Rock", "1969" });
			// The second row has a blank label and a month.year value: the blank is expected to
			// become an empty string, and "8.1959" to be stored as "8/1959".
			daten.addRow(new Object[] { "Kind of Blue", " ", "Jazz", "8.1959" });
			// Mapping in column order: Titel to 1, Label to 2, Genre to 1000, Jahr to 7. The
			// checks below show that the Genre column ends up as a new variable field.
			ArrayList<Integer> zuordnung = new ArrayList<>(Arrays.asList(1, 2, 1000, 7));
			// wie ImExportFrame: der Fortschritt haengt an einem SwingWorker
			ProgressBarDialog progress = new ProgressBarDialog();
			// save takes a progress dialog with a SwingWorker attached; an empty worker that
			// returns null is enough here.
			progress.setSwingWorker(new SwingWorker<Object, Object>() {
				@Override
				protected Object doInBackground() {
					return null;
				}
			});
			// save is expected to return the number of imported rows, 2 for the two rows added
			// above.
			assertEquals(2, ImportFunktionen.save(ImportFunktionen.COLLECTOR, daten, zuordnung, progress));

			Control.DBAccess.DBAccess dba = Main.getDBDataAccess();
			// Sorting by BEZEICHNUNG fixes the order, so ids.get(0) is the alphabetically first
			// title and the a/b checks below can rely on it.
			dba.exec("SELECT ID FROM C_ITEMS WHERE ID_TYP=" + typ + " ORDER BY BEZEICHNUNG");
			ArrayList<Integer> ids = new ArrayList<>();
			while (dba.next())
				ids.add(dba.resInt("ID"));
			assertEquals(2, ids.size());
			Item a = Item.loadById(ids.get(0));
			assertEquals("Abbey Road", a.bezeichnung);
			assertEquals("Apple", a.hersteller);
			assertEquals("1969", a.getHerstellungsDatum());
			assertEquals("Rock", a.getVariableDatenByFeldname("Genre"));
			Item b = Item.loadById(ids.get(1));
			assertEquals("", b.hersteller);
			assertEquals("8/1959", b.getHerstellungsDatum());
			assertEquals("Jazz", b.getVariableDatenByFeldname("Genre"));
			// das neue Feld wurde nur einmal angelegt
			assertEquals(1, b.variableFelder.size());
		} finally {
			// Reset even on failure, because the fixed collection is shared static state.
			CollectorFunktionen.setIdSammelgebiet(0);
		}
	}
}
