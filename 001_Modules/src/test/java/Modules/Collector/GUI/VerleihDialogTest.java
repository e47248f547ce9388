/*
 * Lends two items in one step through PnVerleih, then uses the VerleihDialog to mark one loan
 * returned. Loans are looked up by borrower name with a throwaway TableX query on C_VERLEIH. Both
 * the start and end dates are checked against today. The dialog's open-loans filter is checked
 * with the checkbox on and off. The program is COLLECTOR for the class and BREEDER again
 * afterwards.
 */
package Modules.Collector.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.TestDb;

import Desktop.ModulOeffner;

import GUI.ComboEdit;

import Model.ProgramDetails;

import Modules.Collector.Model.Item;
import Modules.Collector.Model.Verleih;

import Tools.Calendar.CalendarFunctions;
import Tools.Pakete.Tables.TableX;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Markierte Sammlungsobjekte verleihen (PnVerleih aus dem Sammlungs-Dialog) und im Modul
 * Verleih als zurueckgegeben markieren.
 */
public class VerleihDialogTest {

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

	/**
	 * Builds a detached TableX on a new JXTable, limits it to C_VERLEIH rows with the given NAME,
	 * runs the query and returns every matching id. The result is one id per loan row.
	 */
	private static ArrayList<Integer> verleiheAn(String name) throws Exception {
		TableX t = new TableX("VerleihTest");
		t.setTable(new org.jdesktop.swingx.JXTable());
		t.setTableName("C_VERLEIH", "C_VERLEIH");
		t.addColumn("NAME", "Name", true);
		t.setBedingung("NAME='" + name + "'");
		t.update();
		return t.getAlleIds();
	}

	@Test
	public void mehrereObjekteVerleihenUndZurueckgeben() throws Exception {
		int typ = ComboEdit.getComboIdWithInsert("C_TYPEN", "VAL", "Verleihtest", "TYP");
		Item a = new Item(typ);
		a.bezeichnung = "Schallplatte A";
		a.save();
		Item b = new Item(typ);
		b.bezeichnung = "Schallplatte B";
		b.save();

		// wie CollectorDialog: erstes markiertes Objekt, dazu die ganze Auswahl
		PnVerleih p = new PnVerleih(null, a.id, new ArrayList<>(Arrays.asList(a.id, b.id)));
		p.onInit();
		((JTextField) feld(p, "e_name")).setText("Verleihtest Nachbar");
		// onOkClicked returns true when the loans were stored.
		assertTrue(p.onOkClicked());
		ArrayList<Integer> ids = verleiheAn("Verleihtest Nachbar");
		assertEquals(2, ids.size());
		Verleih v = Verleih.loadById(ids.get(0));
		// Both sides go through getString, so only the formatted date is compared and the time of
		// day cannot make the check fail.
		assertEquals(CalendarFunctions.getString(CalendarFunctions.get(null)), CalendarFunctions.getString(v.von));

		// Modul Verleih: offene Verleihe, einer wird zurueckgegeben
		VerleihDialog d = ModulOeffner.oeffnen(VerleihDialog.class);
		TableX t = feld(d, "tableX");
		// The dialog opens with the open-loans filter active, and both new loans are listed.
		assertTrue(t.getAlleIds().containsAll(ids));
		t.selectRowById(ids.get(0));
		((AbstractButton) feld(d, "b_zurueck")).doClick();
		assertEquals(CalendarFunctions.getString(CalendarFunctions.get(null)), CalendarFunctions.getString(Verleih.loadById(ids.get(0)).bis));
		// The returned loan drops out of the filtered table at once, while the other stays.
		assertTrue(!t.getAlleIds().contains(ids.get(0)));
		assertTrue(t.getAlleIds().contains(ids.get(1)));
		// ohne Filter wieder alle
		((JCheckBox) feld(d, "cb_offen")).doClick();
		assertTrue(t.getAlleIds().containsAll(ids));
	}
}
