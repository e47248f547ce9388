/*
 * Tests the animal edit dialog and its plugins against the test database, with the static helpers
 * oeffnen, aufruf, feld and finde from PluginDialogOhneAnzeige. One test changes the name and uses
 * the print button, then checks the stored record and the last printed data sheet. Another test
 * edits an existing disease entry while a sibling is selected and checks that the sibling gets no
 * copy. The third test clicks the "eigene Zucht" box and checks both ownership flags after saving.
 * Every test reloads records by id, so the assertions see the stored state.
 */
package Modules.Tiere.GUI;

import static Modules.Tiere.GUI.PluginDialogOhneAnzeige.*;
import static org.junit.Assert.*;

import Control.DBAccess.Config;
import Control.TestDb;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.Tiere.Control.DruckTest;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Krankheit;
import Modules.Tiere.Model.Tier;
import Tools.Pakete.PluginSystem.PluginPanel;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import org.jdesktop.swingx.JXTable;
import org.junit.BeforeClass;
import org.junit.Test;
import org.pushingpixels.flamingo.api.common.JCommandButton;

/**
 * Tier bearbeiten und Datenblatt drucken
 */
public class TierDialogTest {

	@BeforeClass
	public static void init() throws Exception {
		TestDb.init();
		// Set once before any test; the printing test relies on the serial letter option
		// OPTION_NO_PRINT_INFO_DIALOG being true.
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
	}

	@Test
	public void bearbeitenUndDatenblattDrucken() throws Exception {
		// Called in each test rather than once per class, so every test starts with the dog
		// species whatever ran before it.
		TierFunktionen.init(TierFunktionen.TIERART_HUND);
		Tier t = DruckTest.tier("Dialogtest Alt", Tier.WEIBLICH, null, null);
		// The dialog gets a freshly loaded copy of the record, not t itself, so it edits what is
		// actually stored.
		TierDialog<Tier> d = oeffnen(new TierDialog<Tier>(), TierFunktionen.loadTierById(t.id), false);
		// getPlugin is reached by reflection with the parameter type Class, and the result is cast
		// to the wanted plugin class.
		PluginHauptdaten<?> hauptdaten = (PluginHauptdaten<?>) aufruf(d, "getPlugin", new Class[] { Class.class }, PluginHauptdaten.class);
		JTextField eName = feld(hauptdaten, "e_name");
		eName.setText("Dialogtest Neu");

		// Drucken speichert zuerst (performOk ohne Schließen) und druckt dann den gewählten Druck
		finde(d.getRootPane(), JCommandButton.class, null).doActionClick();

		// Reloading by id proves that the click stored the edited name before printing.
		assertEquals("Dialogtest Neu", TierFunktionen.loadTierById(t.id).name);
		// The last "Datenblatt" print must contain both the new name and the female label, so the
		// print used the saved data.
		String s = DruckTest.letzterDruck("Datenblatt");
		assertTrue(s.contains("Dialogtest Neu"));
		assertTrue(s.contains("Hündin"));
	}

	@Test
	public void krankheitBearbeitenOhneKopienFuerGeschwister() throws Exception {
		TierFunktionen.init(TierFunktionen.TIERART_HUND);
		Tier mutter = DruckTest.tier("Krankheit Mutter", Tier.WEIBLICH, null, null);
		Tier t = DruckTest.tier("Krankheit Welpe", Tier.WEIBLICH, null, mutter);
		Tier geschwister = DruckTest.tier("Krankheit Geschwister", Tier.MAENNLICH, null, mutter);
		// One vaccination entry is saved for the puppy before the dialog opens, so the plugin
		// table has a row 0 to select.
		Krankheit k = new Krankheit();
		k.tierId = t.id;
		k.typ = Krankheit.TYP_IMPFUNG;
		k.arzt = "Dr. Alt";
		k.save();

		TierDialog<Tier> d = oeffnen(new TierDialog<Tier>(), TierFunktionen.loadTierById(t.id), false);
		PluginKrankheit<?> plugin = (PluginKrankheit<?>) aufruf(d, "getPlugin", new Class[] { Class.class }, PluginKrankheit.class);
		// open is declared on PluginPanel and not on the subclass, so the method is looked up
		// there and made accessible before it is invoked on the plugin.
		Method open = PluginPanel.class.getDeclaredMethod("open");
		open.setAccessible(true);
		open.invoke(plugin);

		// Geschwister gewählt, dann den vorhandenen Eintrag auswählen und speichern
		Field f = PluginKrankheit.class.getDeclaredField("selectedWurfGeschwister");
		f.setAccessible(true);
		ArrayList<Tier> auswahl = new ArrayList<>();
		auswahl.add(geschwister);
		f.set(plugin, auswahl);
		JXTable tabelle = feld(plugin, "tableKrankheit");
		// Row 0 is the existing entry, so the save below edits it.
		tabelle.setRowSelectionInterval(0, 0);
		JButton bSpeichern = feld(plugin, "btnSave");
		bSpeichern.doClick();

		// The puppy must still have exactly one entry and the sibling none, so saving with a
		// sibling selected neither duplicated nor copied the record.
		assertEquals(1, Krankheit.loadListeByTierId(t.id).size());
		assertEquals(0, Krankheit.loadListeByTierId(geschwister.id).size());
	}

	@Test
	public void hakenEigeneZuchtSetztEigeneZucht() throws Exception {
		TierFunktionen.init(TierFunktionen.TIERART_HUND);
		Tier t = DruckTest.tier("Zukauf", Tier.WEIBLICH, null, null);
		TierDialog<Tier> d = oeffnen(new TierDialog<Tier>(), TierFunktionen.loadTierById(t.id), false);
		finde(d.getRootPane(), JCheckBox.class, "eigene Zucht").doClick();
		// performOk(false) is called directly by reflection and must return true before the
		// reloaded record is checked for eigene_zucht false and eigener_besitz true.
		assertTrue((Boolean) aufruf(d, "performOk", new Class[] { boolean.class }, false));
		assertFalse(TierFunktionen.loadTierById(t.id).eigene_zucht);
		assertTrue(TierFunktionen.loadTierById(t.id).eigener_besitz);
	}
}
