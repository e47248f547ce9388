/*
 * Tests vehicle handling in the Faktura program: the type-key lookup against the vehicle database,
 * saving a customer's vehicle, the search in the vehicle list, the invoice text, and printing
 * vehicle data and tire storage to ODT. Class setup switches the program to Faktura, stores the
 * active version, activates version 1 and sets the serial-letter print option. Teardown restores
 * that version and switches the program back to Breeder. Printed output is checked by opening the
 * newest .odt in the print directory as a zip and reading its content.xml.
 */
package Modules.Kfz.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.TestDb;
import Control.VersionsManager;

import Desktop.ModulOeffner;

import Model.ComboItem;
import Model.ProgramDetails;

import Modules.Kfz.Model.Kfz;
import Modules.Kfz.Model.Reifen;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.Person;
import Modules.SerialLetter.Control.SerialLetterFunktionen;

import Tools.Calendar.CalendarFunctions;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCDbCon;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.ZipFile;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Fahrzeuge der Faktura-Kfz-Version: Kfz eines Kunden mit HSN/TSN aus KFZ.FDB anlegen, in der
 * Fahrzeugliste finden, Kfz-Daten und Reifeneinlagerung drucken, Text fuer die Rechnung.
 */
public class KfzFrameTest {

	/**
	 * Active version before the tests, kept so zurueck can restore it.
	 */
	private static int version;

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		ModulOeffner.setProgramm(ProgramDetails.FAKTURA);
		version = VersionsManager.getVersion();
		VersionsManager.setVersionAktiv(1);
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
	}

	@AfterClass
	public static void zurueck() throws Exception {
		VersionsManager.setVersionAktiv(version);
		ModulOeffner.setProgramm(ProgramDetails.BREEDER);
	}

	/**
	 * Picks the .odt in the print directory with the latest modification time, so it must be
	 * called right after a print. get() throws if no .odt exists at all.
	 */
	private static String neuesterDruck() throws Exception {
		File neu = Arrays.stream(new File(DirectoryManager.getPrintDir()).listFiles((d, n) -> n.endsWith(".odt")))
				.max(Comparator.comparingLong(File::lastModified)).get();
		try (ZipFile z = new ZipFile(neu)) {
			// content.xml inside the ODT zip holds the document body, so a contains check on it
			// finds the printed values.
			return new String(z.getInputStream(z.getEntry("content.xml")).readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void typschluesselAusDerMitgeliefertenKfzDb() throws Exception {
		// Fahrzeug anlegen: Schluessel-Nr. eintippen
		KfzAnlegenPanel p = new KfzAnlegenPanel(null);
		p.onInit();
		// The key field and the result label are private, so reflection reads them from the panel.
		Field ef = KfzAnlegenPanel.class.getDeclaredField("eHSN_TSN");
		ef.setAccessible(true);
		JTextField e = (JTextField) ef.get(p);
		e.setText("0588 553");
		// The lookup is driven by the key listener rather than by setText, so keyReleased is fired
		// by hand on every registered listener after the text is set.
		for (KeyListener l : e.getKeyListeners())
			l.keyReleased(new KeyEvent(e, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_3, '3'));
		Field lf = KfzAnlegenPanel.class.getDeclaredField("lErgebnis");
		lf.setAccessible(true);
		assertEquals("Audi A6 Avant 2.6 E", ((JLabel) lf.get(p)).getText());
		// onOkClicked builds the Kfz from the found entry; leistung is expected as kw followed by
		// PS in brackets.
		assertTrue(p.onOkClicked());
		assertEquals("110 kw (150 PS)", p.getKfz().leistung);
	}

	@Test
	public void kundenKfzMitTypschluesselAnlegenUndDrucken() throws Exception {
		// Eintrag im Typschluessel-Verzeichnis
		TCDbCon.getKfzDb().exec("INSERT INTO KFZ (ID, HSN, TSN, HERSTELLER, MODELL, KW, PS, HUBRAUM, KRAFTSTOFF) "
				+ "VALUES (4711, 603, 'ABC', 'Kfztest VW', 'Golf 1.6', 85, 116, 1598, 'Benzin')");
		// The input uses a leading zero, a slash and lower case, yet it is expected to match HSN
		// 603 / TSN ABC. The result text joins HERSTELLER and MODELL.
		ComboItem treffer = Kfz.sucheHsnTsn("0603 / abc");
		assertEquals(4711, treffer.id);
		assertEquals("Kfztest VW Golf 1.6", treffer.toString());

		Kontakt k = new Kontakt(Kontakt.TYP_PERSON);
		k.person = new Person();
		k.person.name = "Kfztest";
		k.person.vorname = "Karl";
		k.save();
		Kfz kfz = new Kfz();
		kfz.idKontakt = k.id;
		// initBySchluesselNr fills the vehicle from the entry. The HSN is expected as four digits
		// ("0603") and leistung as "85 kw (116 PS)" from KW 85 and PS 116.
		assertTrue(kfz.initBySchluesselNr(treffer.id));
		assertEquals("0603", kfz.schluessel2);
		assertEquals("85 kw (116 PS)", kfz.leistung);
		kfz.kennzeichen = "KT-AB 123";
		kfz.kmStand = 45000;
		kfz.datumKmStand = CalendarFunctions.get(1, 3, 2030, 0, 0);
		kfz.datumHU = CalendarFunctions.get(15, 3, 2030, 0, 0);
		kfz.next_HU = 24;
		kfz.datumAU = CalendarFunctions.get(15, 3, 2030, 0, 0);
		kfz.next_AU = 24;
		kfz.save();

		Kfz geladen = Kfz.loadByKontaktId(k.id);
		assertEquals("Kfztest VW Golf 1.6", geladen.getName());
		String rechnung = geladen.getStringFuerRechnung();
		assertTrue(rechnung, rechnung.contains("Kennzeichen: KT-AB 123"));
		assertTrue(rechnung, rechnung.contains("km: 45000 (am 01.03.2030)"));
		// The next HU/AU date is the HU date plus next_HU months: 24 months after the set date
		// lands two years later, in 2032.
		assertTrue(rechnung, rechnung.contains("Nächste HU/AU: 15.03.2032"));

		// Fahrzeugliste (R_KFZ_VIEW) mit Suche
		KfzFrame f = ModulOeffner.oeffnen(KfzFrame.class);
		Field ef = KfzFrame.class.getDeclaredField("eSuche");
		ef.setAccessible(true);
		((javax.swing.JTextField) ef.get(f)).setText("KT-AB");
		ModulOeffner.aktualisieren(f);
		Field tf = KfzFrame.class.getDeclaredField("table");
		tf.setAccessible(true);
		assertEquals(Arrays.asList(kfz.id), ((TableX) tf.get(f)).getAlleIds());

		// The vehicle data print fills the Faktura template; neuesterDruck then reads the file
		// that was just written.
		geladen.druckKfzDaten(DirectoryManager.getTemplateFile("Faktura/", "Kfz-Daten.odt"));
		String daten = neuesterDruck();
		assertTrue(daten.contains("KT-AB 123"));
		assertTrue(daten.contains("Kfztest VW"));

		// Reifen einlagern
		Reifen r = new Reifen();
		r.idKontakt = k.id;
		r.idKfz = kfz.id;
		r.anzahl = 4;
		r.bezeichnung = "Winterreifen";
		r.groesse = "205/55 R16";
		r.lagerung = "Regal 3";
		r.save();
		// One stored tire set is expected for the vehicle. It is reloaded and printed, and the
		// print must show both the tire size and the vehicle's plate.
		assertEquals(1, Reifen.loadByIdKfz(kfz.id).size());
		Reifen.loadByIdKfz(kfz.id).get(0).druck(DirectoryManager.getTemplateFile("Faktura/", "Reifeneinlagerung.odt"));
		String reifen = neuesterDruck();
		assertTrue(reifen.contains("205/55 R16"));
		assertTrue(reifen.contains("KT-AB 123"));
		assertNotNull(geladen.getBesitzerString());
	}
}
