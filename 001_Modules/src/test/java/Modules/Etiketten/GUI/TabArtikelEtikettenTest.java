/*
 * Tests article labels of the invoicing module. The first test opens the labels frame under
 * FAKTURA, adds one article twice with counts that must be summed, prints through EtikettenFkt and
 * checks the content.xml of the print file for the expected texts. The second test only checks
 * that edition 2 of the breeder program offers the article labels tab. A reset after each test
 * brings the program back to BREEDER.
 */
package Modules.Etiketten.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.TestDb;
import Control.VersionsManager;

import Desktop.ModulOeffner;

import Model.ProgramDetails;

import Modules.Artikel.Model.Artikel;
import Modules.BreederTestHilfe;
import Modules.Etiketten.Control.EtikettenFkt;
import Modules.SerialLetter.Control.SerialLetterFunktionen;

import Tools.Pakete.TabSystem.TabContainer;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Test;

/**
 * Artikel aus der Artikelverwaltung in die Etiketten der Faktura uebernehmen (Reiter
 * Artikel-Etiketten) und auf Etiketten/Artikel-Etiketten.odt drucken.
 */
public class TabArtikelEtikettenTest {

	@After
	public void breeder() throws Exception {
		// Runs after every test, because the first test switches the program to FAKTURA.
		ModulOeffner.setProgramm(ProgramDetails.BREEDER);
	}

	@Test
	public void artikelEtikettenDrucken() throws Exception {
		TestDb.init();
		ModulOeffner.setProgramm(ProgramDetails.FAKTURA);
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
		Artikel a = new Artikel();
		a.artikelnr = "ETI-4711";
		a.bezeichnung = "Etikettentest Nistkasten";
		a.verkaufspreis = new BigDecimal("12.50");
		a.idMwStSatz = 1;
		a.save();

		// wie ArtikelFrame "Etiketten": Artikel mit Anzahl in die Zusammenstellung
		EtikettenFrame f = ModulOeffner.oeffnen(EtikettenFrame.class);
		f.addArtikel(new ArrayList<>(Arrays.asList(a.id)), 2);
		f.addArtikel(new ArrayList<>(Arrays.asList(a.id)), 1);
		// Adding the same article again adds to its count: 2 + 1 = 3.
		assertEquals(3, f.getArtikelHasMap().get(a.id));

		// Druck wie der Knopf im Reiter: ein Etikett auslassen, Verkaufspreis mit Waehrung
		EtikettenFkt.druckeArtikelEtikett(f.getArtikelHasMap(), DirectoryManager.getTemplateFile("Etiketten/", "Artikel-Etiketten.odt"), 1, 2, "EUR");
		// The file has the template's name in the print directory and is read as a zip archive.
		File druck = new File(DirectoryManager.getPrintDir(), "Artikel-Etiketten.odt");
		try (ZipFile z = new ZipFile(druck)) {
			String text = new String(z.getInputStream(z.getEntry("content.xml")).readAllBytes(), StandardCharsets.UTF_8);
			// Three labels for a count of 3 means the description appears three times.
			assertEquals(3, text.split("Etikettentest Nistkasten", -1).length - 1);
			assertTrue(text.contains("ETI-4711"));
			// The leading space checks that the currency follows the price as a separate word.
			assertTrue(text.contains(" EUR"));
			assertTrue(!text.contains("&lt;&lt;"));
		}
	}

	/** Breeder "Tierzucht Pro" (Edition 2) hat die Faktura: Etiketten mit dem Reiter Artikel-Etiketten */
	@Test
	public void artikelEtikettenInTierzuchtPro() throws Exception {
		TestDb.init();
		// The active version is saved and restored in finally, so later tests run under the
		// previous edition.
		int version = VersionsManager.getVersion();
		VersionsManager.setVersionAktiv(2);
		try {
			EtikettenFrame f = new EtikettenFrame();
			f.onInit();
			// getTab finds the article labels tab in the frame's tab container.
			assertNotNull(((TabContainer) BreederTestHilfe.feld(f, "tabContainer")).getTab(TabArtikelEtiketten.class));
		} finally {
			VersionsManager.setVersionAktiv(version);
		}
	}
}
