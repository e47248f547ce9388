package Modules.Tiere.GUI;

import static Modules.Tiere.GUI.PluginDialogOhneAnzeige.*;
import static org.junit.Assert.*;

import Control.DBAccess.Config;
import Control.TestDb;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.Tiere.Control.DruckTest;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Tier;
import javax.swing.JTextField;
import org.junit.BeforeClass;
import org.junit.Test;
import org.pushingpixels.flamingo.api.common.JCommandButton;

/**
 * B13: Tier bearbeiten und Datenblatt drucken
 */
public class TierDialogTest {

	@BeforeClass
	public static void init() throws Exception {
		TestDb.init();
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
	}

	@Test
	public void bearbeitenUndDatenblattDrucken() throws Exception {
		TierFunktionen.init(TierFunktionen.TIERART_HUND);
		Tier t = DruckTest.tier("Dialogtest Alt", Tier.WEIBLICH, null, null);
		TierDialog<Tier> d = oeffnen(new TierDialog<Tier>(), TierFunktionen.loadTierById(t.id), false);
		PluginHauptdaten<?> hauptdaten = (PluginHauptdaten<?>) aufruf(d, "getPlugin", new Class[] { Class.class }, PluginHauptdaten.class);
		JTextField eName = feld(hauptdaten, "e_name");
		eName.setText("Dialogtest Neu");

		// Drucken speichert zuerst (performOk ohne Schließen) und druckt dann den gewählten Druck
		finde(d.getRootPane(), JCommandButton.class, null).doActionClick();

		assertEquals("Dialogtest Neu", TierFunktionen.loadTierById(t.id).name);
		String s = DruckTest.letzterDruck("Datenblatt");
		assertTrue(s.contains("Dialogtest Neu"));
		assertTrue(s.contains("Hündin"));
	}
}
