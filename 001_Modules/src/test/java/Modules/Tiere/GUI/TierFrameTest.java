/*
 * Exercises the animal stock window through its own widgets. One TierFrame is opened for the whole
 * class. Each test sets the frame's private fields, clicks its buttons and reads the listed ids
 * through suche. Every test creates its own animals with a distinctive name prefix, so a name
 * search finds only them in the shared database. Combo selections, isArtenschutz and the default
 * animal kind are put back in finally blocks, because the other tests share the frame and this
 * static state.
 */
package Modules.Tiere.GUI;

import static Modules.Tiere.GUI.PluginDialogOhneAnzeige.*;
import static org.junit.Assert.*;

import Control.DBAccess.Config;
import Control.TestDb;
import Desktop.MFrame;
import Desktop.Modul;
import GUI.ComboEdit;
import Model.ComboItem;
import Modules.Tiere.Control.DruckTest;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Tier;
import Tools.Pakete.PluginSystem.PluginDialogMultiEdit;
import Tools.Pakete.Tables.TableX;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeldGUI;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tier-Bestand (Liste, Suche, Filter, neu/kopieren/löschen, aktiv/inaktiv)
 */
public class TierFrameTest {

	/**
	 * Shared by all tests, so a filter combo left set by one test would change the searches of the
	 * next.
	 */
	private static TierFrame frame;
	/**
	 * Id of a breed combo entry. It is created in init before openFrame, so the combo already
	 * holds it.
	 */
	private static int filterRasse;

	@BeforeClass
	public static void init() throws Exception {
		TestDb.init();
		Config.setOptionGlobal("NO_CHIPNR_WIZARD", true);
		TierFunktionen.init(TierFunktionen.TIERART_HUND);
		// die Such-Combos werden beim Öffnen gefüllt
		filterRasse = ComboEdit.getComboIdWithInsert("TIER_COMBOS", "VAL", "Filterrasse", TierFunktionen.identRasse());
		Modul m = new Modul(TierFrame.class);
		// Write permission is set on the module before getInstanz creates the frame.
		m.schreibrecht = true;
		frame = (TierFrame) m.getInstanz();
		MFrame.openFrame(frame);
	}

	static Tier tier(String name, int geschlecht) {
		return DruckTest.tier(name, geschlecht, null, null);
	}

	/** sucht im Bestand wie der Benutzer: Text ins Namensfeld, dann "Aktualisieren" */
	static ArrayList<Integer> suche(String text) throws Exception {
		// Goes through the real search button, so all of the frame's filters apply to the result:
		// gender, breed, own animals and the hiding of inactive animals.
		JTextField eName = feld(frame, "e_name");
		eName.setText(text);
		JButton bSuche = feld(frame, "b_suche");
		bSuche.doClick();
		TableX table = feld(frame, "table");
		// Returned as an ArrayList. assertEquals against Arrays.asList compares element by element
		// through List.equals.
		return table.getAlleIds();
	}

	@Test
	public void bestandSuchenKopierenInaktivSetzenLoeschen() throws Exception {
		Tier t = tier("Bestandtest Bello", Tier.MAENNLICH);
		assertEquals(Arrays.asList(t.id), suche("Bestandtest"));

		// Kopieren wie b_neu2: neue Id, Name mit "(Kopie)"
		Tier kopie = TierFunktionen.loadTierById(t.id);
		// With id reset to 0, save is expected to store a new record. The next assertion checks
		// this by comparing ids.
		kopie.id = 0;
		kopie.name = kopie.name + " (Kopie)";
		kopie.save();
		assertNotEquals(t.id, kopie.id);
		assertEquals(2, suche("Bestandtest").size());

		// inaktive Tiere sind standardmäßig ausgeblendet
		TierFunktionen.setAktivitaetById(new ArrayList<>(Arrays.asList(kopie.id)), false, null);
		assertEquals(Arrays.asList(t.id), suche("Bestandtest"));

		// After t is deleted, the empty result also shows that the inactive copy stays hidden. The
		// copy itself is not deleted.
		t.delete();
		assertNull(TierFunktionen.loadTierById(t.id));
		assertTrue(suche("Bestandtest").isEmpty());
	}

	@Test
	public void filterNachGeschlechtRasseUndEigenenTieren() throws Exception {
		Tier r = tier("Filtertest Rex", Tier.MAENNLICH);
		// Rex gets the test breed and keeps the default ownership. Hera is female and marked as
		// not owned. Each filter below is expected to leave exactly one of them.
		r.rasse = filterRasse;
		r.save();
		Tier h = tier("Filtertest Hera", Tier.WEIBLICH);
		h.eigener_besitz = false;
		h.save();
		JComboBox<?> cGeschlecht = feld(frame, "c_geschlecht");
		JComboBox<?> cRasse = feld(frame, "c_rasse");
		JComboBox<?> cEigene = feld(frame, "cEigene");
		try {
			// Index 0 ist "alle", der Geschlechtscode ist Index - 1
			cGeschlecht.setSelectedIndex(3);
			// Index 3 must leave only Hera, and index 2 only Rex. The combo is changed before
			// suche because the search reads the combos when the button is clicked.
			assertEquals(Arrays.asList(h.id), suche("Filtertest"));
			cGeschlecht.setSelectedIndex(2);
			assertEquals(Arrays.asList(r.id), suche("Filtertest"));
			// Gender goes back to "all" so that only the breed filter decides the next result.
			cGeschlecht.setSelectedIndex(0);
			ComboItem.selectComboItemById(filterRasse, cRasse);
			assertEquals(Arrays.asList(r.id), suche("Filtertest"));
			cRasse.setSelectedIndex(0);
			cEigene.setSelectedIndex(1); // nur eigene Tiere
			assertEquals(Arrays.asList(r.id), suche("Filtertest"));
		} finally {
			// Puts back the "all" entries even when an assertion fails, because the next test
			// searches in the same frame.
			cGeschlecht.setSelectedIndex(0);
			cRasse.setSelectedIndex(0);
			cEigene.setSelectedIndex(0);
		}
	}

	@Test
	public void mehrereTiereWeitereDatenGemeinsamSetzen() throws Exception {
		Tier a = tier("Multi A", Tier.MAENNLICH);
		Tier b = tier("Multi B", Tier.WEIBLICH);
		// Creates the variable data field "Zwinger Multi" for the current kind, so the multi-edit
		// dialog has a field to edit.
		VariableDatenFelderFunktionen.saveDatenFeld(-1, TierFunktionen.TIERART, "Zwinger Multi");
		// Prepares the multi-edit dialog without showing it. Both ids are passed as the edited
		// object, and neu is false.
		PluginDialogMultiEdit<Object> d = oeffnen(new PluginDialogMultiEdit<Object>(),
				new ArrayList<>(Arrays.asList(a.id, b.id)), false);
		// finde returns the first VariablesDatenFeldGUI it meets depth first, so the text goes
		// into whichever field comes first in the tree.
		VariablesDatenFeldGUI gui = finde(d.getRootPane(), VariablesDatenFeldGUI.class, null);
		((JTextField) feld(gui, "textfield")).setText("vom Bergsee");
		// performOk(true) is invoked through reflection. Afterwards the value must be stored for
		// each of the two animals, not only for the first.
		aufruf(d, "performOk", new Class[] { boolean.class }, true);
		assertEquals("vom Bergsee", VariableDatenFelderFunktionen.loadDaten(TierFunktionen.TIERART, a.id, "Zwinger Multi"));
		assertEquals("vom Bergsee", VariableDatenFelderFunktionen.loadDaten(TierFunktionen.TIERART, b.id, "Zwinger Multi"));
	}

	@Test
	public void stornierenMitGrundBehaeltGrundBeimReaktivieren() throws Exception {
		Tier t = tier("Stornotest", Tier.WEIBLICH);
		ArrayList<Integer> ids = new ArrayList<>(Arrays.asList(t.id));
		// Deactivates with a reason. With isArtenschutz on, toString is expected to append that
		// reason in brackets after the name.
		TierFunktionen.setAktivitaetById(ids, false, "abgegeben an Tierheim");
		TierFunktionen.isArtenschutz = true;
		try {
			assertEquals("Stornotest [STORNIERT: abgegeben an Tierheim]", TierFunktionen.loadTierById(t.id).toString());
		} finally {
			// isArtenschutz is static, so it is reset in finally to keep it from changing toString
			// in other tests.
			TierFunktionen.isArtenschutz = false;
		}
		// Reactivating with a null reason must keep the stored stornogrund rather than clear it.
		TierFunktionen.setAktivitaetById(ids, true, null);
		Tier neu = TierFunktionen.loadTierById(t.id);
		assertTrue(neu.aktiv);
		assertEquals("abgegeben an Tierheim", neu.stornogrund);
	}

	@Test
	public void tierartWechselnUeberAuswahlDialog() throws Exception {
		TierAuswahl d = new TierAuswahl();
		// Sends WINDOW_OPENED directly, so the dialog's listeners for that event run while the
		// dialog stays hidden.
		d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_OPENED));
		((JComboBox<?>) feld(d, "cb_tierart")).setSelectedItem(TierFunktionen.TIERART_SCHAF);
		((JCheckBox) feld(d, "cb_immer_tierart")).setSelected(true);
		((JTextField) feld(d, "e_name_maennlich")).setText("Widder");
		((JButton) feld(d, "btnOK")).doClick();
		try {
			// The OK click is expected to switch the global kind and to take over the entered name
			// for males.
			assertEquals(TierFunktionen.TIERART_SCHAF, TierFunktionen.TIERART);
			assertEquals("Widder", TierFunktionen.getGeschlechtAlsString(Tier.MAENNLICH));
			// beim nächsten Start ohne Auswahl-Dialog
			TierFunktionen.TIERART = null;
			// TIERART is cleared and "always use this kind" was ticked, so init(null) returns true
			// and restores the saved kind. After deleteDefaultTierart it returns false.
			assertTrue(TierFunktionen.init(null));
			assertEquals(TierFunktionen.TIERART_SCHAF, TierFunktionen.TIERART);
			// "Tierart wechseln" löscht die Vorgabe, der Dialog erscheint wieder
			TierFunktionen.deleteDefaultTierart();
			assertFalse(TierFunktionen.init(null));
		} finally {
			// Removes the default and goes back to the dog kind, so later tests start with the
			// same setup as init.
			TierFunktionen.deleteDefaultTierart();
			TierFunktionen.init(TierFunktionen.TIERART_HUND);
		}
	}
}
