/*
 * Enters the own master data in StammdatenFrame and saves it through the save button handler. A
 * second frame then checks that the data reload from the database. The derived address formats and
 * the label sender must use the data.
 */
package Modules.Stammdaten.GUI;

import static Modules.BreederTestHilfe.aufrufen;
import static Modules.BreederTestHilfe.feld;
import static org.junit.Assert.assertEquals;

import Control.TestDb;
import Modules.Etiketten.Model.Etikett;
import Modules.Stammdaten.Control.StammdatenFunktionen;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import org.junit.Test;

/**
 * Eigene Daten eingeben und speichern; beim naechsten Oeffnen stehen sie wieder da und
 * dienen als Absender (hier: Adress-Etikett).
 */
public class StammdatenFrameTest {

	@Test
	public void eigeneDatenSpeichernUndAlsAbsenderVerwenden() throws Exception {
		TestDb.init();
		StammdatenFrame f = new StammdatenFrame();
		f.onInit();
		((JTextComponent) feld(f, "e_adresse")).setText("");
		((JTextField) feld(f, "eName")).setText("Zuchtstätte Sonnental");
		((JTextField) feld(f, "eStrasse")).setText("Hofweg 3");
		((JTextField) feld(f, "ePlz")).setText("12345");
		((JTextField) feld(f, "eOrt")).setText("Sonnental");
		((JTextField) feld(f, "eTaxNum")).setText("12/345/67890");
		((JTextField) feld(f, "eVatId")).setText(" DE123456789 ");
		// The free address field was cleared before saving, so the asserted address formats come
		// only from the single fields.
		aufrufen(f, "b_saveActionPerformed");

		// A new frame reloads the values from the database instead of keeping the first frame's
		// fields.
		StammdatenFrame wieder = new StammdatenFrame();
		wieder.onInit();
		assertEquals("Zuchtstätte Sonnental", ((JTextField) feld(wieder, "eName")).getText());
		assertEquals("12/345/67890", ((JTextField) feld(wieder, "eTaxNum")).getText());
		// The VAT id was entered with surrounding spaces and comes back trimmed.
		assertEquals("DE123456789", ((JTextField) feld(wieder, "eVatId")).getText());
		// The multi-line address is "name \n street \n postcode town". The single-line form joins
		// the same parts with " - ".
		assertEquals("Zuchtstätte Sonnental\nHofweg 3\n12345 Sonnental", StammdatenFunktionen.getAnschrift());
		assertEquals("Zuchtstätte Sonnental - Hofweg 3 - 12345 Sonnental", StammdatenFunktionen.getAnschriftEinzeilig());

		Etikett e = new Etikett();
		// The label sender takes the multi-line address into its first field.
		e.fillAbsender();
		assertEquals(StammdatenFunktionen.getAnschrift(), e.feld1);
	}
}
