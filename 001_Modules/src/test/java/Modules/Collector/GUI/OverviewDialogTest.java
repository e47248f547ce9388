/*
 * Tests the collection overview dialog. It creates a collection type with a custom field "Jahr"
 * and two saved items, opens the dialog on the event thread and selects the type there, then reads
 * the dialog's private fields by reflection to check tile order. The order is checked three times:
 * by designation, after switching the sort combo to the custom field, and after a search that
 * hides the item that does not match. Class setup switches the program to COLLECTOR and teardown
 * sets it back to BREEDER.
 */
package Modules.Collector.GUI;

import static org.junit.Assert.assertEquals;

import Control.TestDb;

import Desktop.ModulOeffner;

import GUI.ComboEdit;

import Model.ProgramDetails;

import Modules.Collector.Model.Datenfeld;
import Modules.Collector.Model.Item;

import java.awt.Component;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Uebersicht einer Sammlung als Kacheln, sortiert nach festem oder eigenem Feld, mit Suche.
 */
public class OverviewDialogTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		ModulOeffner.setProgramm(ProgramDetails.COLLECTOR);
	}

	@AfterClass
	public static void breeder() throws Exception {
		ModulOeffner.setProgramm(ProgramDetails.BREEDER);
	}

	@SuppressWarnings("unchecked")
	private static <T> T feld(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	private static Item item(int typ, String name, String jahr) {
		Item i = new Item(typ);
		i.bezeichnung = name;
		i.variablesFeldZuweisen("Jahr", jahr);
		// Saving gives the item the id that stelle later uses as the key into the dialog's tile
		// map.
		i.save();
		return i;
	}

	/**
	 * Returns the tile's nr if the item's panel is currently a child of pane, and -1 otherwise.
	 * The -1 case covers a tile removed by the search filter and an id with no panel at all, where
	 * map.get yields null and matches no component.
	 */
	private static int stelle(OverviewDialog d, Item i) throws Exception {
		HashMap<Integer, ItemInfoPanel> map = feld(d, "map");
		JPanel pane = feld(d, "pane");
		ItemInfoPanel p = map.get(i.id);
		for (Component c : pane.getComponents())
			if (c == p)
				return p.nr;
		return -1;
	}

	@Test
	public void sortierenNachEigenemFeldUndSuchen() throws Exception {
		int typ = ComboEdit.getComboIdWithInsert("C_TYPEN", "VAL", "Uebersichtstest", "TYP");
		Datenfeld.saveFelddaten(-1, typ, "Jahr");
		Item a = item(typ, "Anton", "1990");
		Item b = item(typ, "Berta", "1985");
		// Bedienung im EDT wie im Programm: die Kacheln lesen bei Größenänderungen dort aus der DB
		AtomicReference<OverviewDialog> ref = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> ref.set(ModulOeffner.oeffnen(OverviewDialog.class)));
		OverviewDialog d = ref.get();
		ComboEdit comboTyp = feld(d, "comboTyp");
		SwingUtilities.invokeAndWait(() -> comboTyp.selectItemById(typ));
		// erst nach Bezeichnung
		assertEquals(0, stelle(d, a));
		assertEquals(1, stelle(d, b));

		// eigenes Feld "Jahr" steht hinter den acht festen Feldern
		JComboBox<?> sort = feld(d, "cb_sort");
		// Nine entries are eight fixed fields plus the single custom field, so index 8 selects
		// "Jahr". Sorting by it puts Berta (1985) before Anton (1990), which reverses the order by
		// name.
		assertEquals(9, sort.getItemCount());
		SwingUtilities.invokeAndWait(() -> sort.setSelectedIndex(8));
		assertEquals(0, stelle(d, b));
		assertEquals(1, stelle(d, a));

		// Suche blendet nicht passende Objekte aus
		JTextField suche = feld(d, "eSuche");
		SwingUtilities.invokeAndWait(() -> {
			suche.setText("ANT");
			// postActionEvent fires the field's action listeners as pressing Enter would. "ANT"
			// still matches "Anton" even though the case differs.
			suche.postActionEvent();
		});
		assertEquals(0, stelle(d, a));
		assertEquals(-1, stelle(d, b));
	}
}
