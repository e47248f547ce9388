/*
 * Builds a serial letter end to end. It saves an own name in master data, puts two person contacts
 * into one group and reads the template. It then fills the recipient list of an unshown dialog
 * from that group, merges each recipient, saves a PDF and checks the PDF's text. The dialog's
 * private members are set and invoked by reflection through the shared helper, in constructor
 * order.
 */
package Modules.SerialLetter.GUI;

import static Modules.BreederTestHilfe.aufrufen;
import static Modules.BreederTestHilfe.feld;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.DirectoryManager;
import Control.TestDb;
import Modules.BreederTestHilfe;
import Modules.Kontakte.Model.Gruppe;
import Modules.Kontakte.Model.Kontakt;
import Modules.SerialLetter.Control.PDFKonverter;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.SerialLetter.Model.Document;
import Modules.Stammdaten.Control.StammdatenFunktionen;
import Modules.Stammdaten.Model.StammdatenFeld.StammdatenFelder;
import Model.ComboItem;
import java.io.File;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/**
 * Serienbrief aus der Vorlage serienbriefe/Serienbrief.odt fuer die Kontakte einer Gruppe
 * erzeugen und mit LibreOffice (jodconverter) als PDF ausgeben.
 */
public class EmpfaengerAuswaehlenDialogTest {

	@Test
	public void serienbriefFuerGruppeAlsPdf() throws Exception {
		TestDb.init();
		StammdatenFunktionen.saveFeld(StammdatenFelder.name, "Zuchtstaette Sonnental");
		// The saved fields are reloaded so the merge sees the new name.
		StammdatenFunktionen.loadFelder(true);
		Kontakt herr = BreederTestHilfe.person(1, "Bernd", "Zuechter", "Wiesenfeld", null);
		Kontakt frau = BreederTestHilfe.person(2, "Frieda", "Falkner", "Bergdorf", null);
		int gruppe = Gruppe.getIdByGruppenName("B6 Vereinsmitglieder", true);
		Gruppe.addGruppenZuordnung(herr.id, gruppe);
		Gruppe.addGruppenZuordnung(frau.id, gruppe);

		File vorlage = DirectoryManager.getTemplateFile("serienbriefe", "Serienbrief.odt");
		Document doc = SerialLetterFunktionen.readDocument(vorlage, false);
		// The template must contain the address field the dialog fills.
		assertTrue(doc.getFelder().contains("Briefanschrift"));

		// der Dialog ohne Anzeige: die Oberflaeche wird wie im Konstruktor aufgebaut
		EmpfaengerAuswaehlenDialog d = new EmpfaengerAuswaehlenDialog(null);
		BreederTestHilfe.setzen(d, EmpfaengerAuswaehlenDialog.class, "doc", doc);
		aufrufen(d, "initComponents");
		((javax.swing.JList<?>) feld(d, "list_empfaenger")).setModel(feld(d, "dlm"));
		Gruppe.fillAlleGruppenInComboBox(feld(d, "c_gruppe"), null);
		aufrufen(d, "initAnreden");
		JComboBox<?> c = feld(d, "c_gruppe");
		// Selects the combo entry whose id equals the group's id. If none matches, the selection
		// stays unchanged.
		for (int i = 0; i < c.getItemCount(); i++)
			if (((ComboItem) c.getItemAt(i)).id == gruppe)
				c.setSelectedIndex(i);
		aufrufen(d, "b_add_groupActionPerformed");
		DefaultListModel<?> empfaenger = feld(d, "dlm");
		assertEquals(2, empfaenger.size());

		// Erzeugen wie b_go, aber als PDF statt Oeffnen der ODT-Datei
		doc.extractRelevantText();
		for (Object o : empfaenger.toArray())
			aufrufen(d, "werteZuweisen", o);
		doc.serienBriefAbschliessen();
		File pdf = doc.speichern("B6 Serienbrief", false, true, false, null);
		// The office manager is shut down after the conversion, so no converter process outlives
		// the test.
		PDFKonverter.exitOfficeManager();

		assertTrue(pdf.isFile());
		String text;
		try (PDDocument p = Loader.loadPDF(pdf)) {
			// Whitespace runs collapse to one space, so line breaks in the PDF do not split the
			// expected phrases.
			text = new PDFTextStripper().getText(p).replaceAll("\\s+", " ");
		}
		assertTrue(text, text.contains("Herrn") && text.contains("Bernd Zuechter") && text.contains("Sehr geehrter Herr Zuechter"));
		assertTrue(text, text.contains("Frau") && text.contains("Frieda Falkner") && text.contains("Sehr geehrte Frau Falkner"));
		assertTrue(text, text.contains("Zuchtstaette Sonnental"));
		// No placeholder markers may be left unreplaced.
		assertTrue(text, !text.contains("<<") && !text.contains(">>"));
	}
}
