/*
 * Merges two recipients into the standard template directly through Document. It checks XML
 * escaping, line breaks, section order and the saved file name.
 */
package Modules.SerialLetter.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Control.DirectoryManager;
import Control.TestDb;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import java.io.File;
import org.junit.Test;

/**
 * Platzhalter-Ersetzung des Serienbriefs: je Empfaenger ein eigener Abschnitt, Sonderzeichen und
 * Zeilenumbrueche werden fuer ODT umgesetzt, nicht belegte Felder geleert; gespeichert wird unter
 * dem Namen der Vorlage mit nur einer Endung.
 */
public class DocumentTest {

	@Test
	public void empfaengerAbschnitteUndSpeichernUnterVorlagenNamen() throws Exception {
		TestDb.init();
		File vorlage = DirectoryManager.getTemplateFile("serienbriefe", "Serienbrief.odt");
		Document doc = SerialLetterFunktionen.readDocument(vorlage, false);
		doc.extractRelevantText();
		doc.serienBriefEmpfaengerHinzufuegen();
		assertTrue(doc.serienBriefWertSetzen("Briefanschrift", "Müller & Söhne\nAm Markt 1"));
		// Setting a field the template lacks returns false.
		assertFalse(doc.serienBriefWertSetzen("Gibtsnicht", "x"));
		doc.serienBriefEmpfaengerHinzufuegen();
		doc.serienBriefWertSetzen("Briefanschrift", "<Zweiter>");
		doc.serienBriefAbschliessen();

		assertEquals(2, doc.serienBriefText.size());
		// The ampersand is escaped as &amp; and the newline becomes Document.LINEBREAK.
		assertTrue(doc.content.contains("Müller &amp; Söhne" + Document.LINEBREAK + "Am Markt 1"));
		assertTrue(doc.content.contains("&lt;Zweiter&gt;"));
		// The sections keep the order in which the recipients were added.
		assertTrue(doc.content.indexOf("Söhne") < doc.content.indexOf("Zweiter"));

		File ergebnis = new File(DirectoryManager.getPrintDir(), "Serienbrief.odt");
		// The old result is deleted first, so isFile() proves this save created the file.
		ergebnis.delete();
		assertEquals(ergebnis, doc.speichern(vorlage.getName(), false, false, false, null));
		assertTrue(ergebnis.isFile());
		assertFalse(doc.content.contains("&lt;&lt;"));
	}
}
