/*
 * Drives the collection dialog of the Collector variant through its private fields. It creates an
 * item with a variable field "Land", saves it, and copies it. The program variant is global state,
 * set to Collector before the class and back to Breeder after it. The tests check the stored item,
 * its copy and the original's variable data after copying.
 */
package Modules.Collector.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.TestDb;

import Desktop.ModulOeffner;

import GUI.ComboEdit;

import Model.ProgramDetails;

import Modules.Collector.Model.Datenfeld;
import Modules.Collector.Model.Item;

import Tools.Pakete.Tables.TableX;
import Tools.ToolClass;

import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Im Sammlungs-Dialog der Variante Collector ein Objekt anlegen, speichern und kopieren.
 */
public class CollectorDialogTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		ModulOeffner.setProgramm(ProgramDetails.COLLECTOR);
	}

	@AfterClass
	public static void breeder() throws Exception {
		// Restores the Breeder variant so later test classes run with it.
		ModulOeffner.setProgramm(ProgramDetails.BREEDER);
	}

	/**
	 * Reads a private field declared in the dialog's own class; reflection errors reach the test
	 * as checked exceptions.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T feld(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	private static void text(CollectorDialog d, String feld, String text) throws Exception {
		JTextComponent t = feld(d, feld);
		t.setText(text);
	}

	@Test
	public void objektAnlegenSpeichernUndKopieren() throws Exception {
		int typ = ComboEdit.getComboIdWithInsert("C_TYPEN", "VAL", "Dialogtest Briefe", "TYP");
		// Defines the variable field "Land" for the new type, which is what puts a CustomTextField
		// into varFelderPanel.
		Datenfeld.saveFelddaten(-1, typ, "Land");
		CollectorDialog d = ModulOeffner.oeffnen(CollectorDialog.class);
		((ComboEdit) feld(d, "comboTyp")).selectItemById(typ);
		TableX tableX = feld(d, "tableX");
		// A freshly created type has no items yet, so the table starts empty.
		assertTrue(tableX.getAlleIds().isEmpty());

		// Neu, Felder ausfuellen, Speichern
		((AbstractButton) feld(d, "btnNew")).doClick();
		text(d, "e_Bezeichnung", "Zeppelinbrief");
		text(d, "e_Herstellungsdatum", "1931");
		// in der Schreibweise, in der der Dialog Preise anzeigt
		text(d, "e_Sammlerwert", ToolClass.floatToString(120.5f, 2));
		// "Land" is the only variable field of the type, so it is component 0 of the panel.
		CustomTextField land = (CustomTextField) ((JPanel) feld(d, "varFelderPanel")).getComponent(0);
		Datenfeld df = land.getDatenfeld();
		df.daten = "Deutschland";
		// The changed Datenfeld is handed back to the field so that saving picks up "Deutschland".
		land.setDatenfeld(df);
		((AbstractButton) feld(d, "btnSave")).doClick();

		ArrayList<Integer> ids = tableX.getAlleIds();
		assertEquals(1, ids.size());
		Item i = Item.loadById(ids.get(0));
		assertEquals("Zeppelinbrief", i.bezeichnung);
		assertEquals("1931", i.getHerstellungsDatum());
		assertEquals(120.5f, i.sammlerwert, 0.001);
		// The count was never set in the dialog, so 1 is the value a new item is saved with.
		assertEquals(1, i.anzahl);
		assertEquals("Deutschland", i.getVariableDatenByFeldname("Land"));

		// Zeile waehlen und kopieren
		((JTable) feld(d, "collectionTable")).setRowSelectionInterval(0, 0);
		assertEquals(i.id, tableX.getSelectedId());
		((AbstractButton) feld(d, "bKopieren")).doClick();
		ids = tableX.getAlleIds();
		assertEquals(2, ids.size());
		// After copying, the selection points at the copy, whose description ends in " (Kopie)"
		// and which carries the variable field along.
		Item kopie = Item.loadById(tableX.getSelectedId());
		assertEquals("Zeppelinbrief (Kopie)", kopie.bezeichnung);
		assertEquals("Deutschland", kopie.getVariableDatenByFeldname("Land"));
		// The original keeps its own "Land" value after the copy.
		assertEquals("Deutschland", Item.loadById(i.id).getVariableDatenByFeldname("Land"));
	}
}
