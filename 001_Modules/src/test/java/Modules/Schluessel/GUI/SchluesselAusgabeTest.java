/*
 * Tests handing keys from a cabinet to a person against the test database. It saves a locking
 * system, a key with five copies, a cabinet hook holding three of them, and a person contact. It
 * then repeats the panel's bookkeeping by hand: lower the hook count, save a deadline, log the
 * handover. After that it checks availability, both receipts, today's due list and a partial
 * return, in that order. Each step reads records saved by the step before it. The panels' private
 * fields are reached by reflection.
 */
package Modules.Schluessel.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.TestDb;

import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.Person;
import Modules.Schluessel.Control.Druck;
import Modules.Schluessel.Model.Ablage;
import Modules.Schluessel.Model.Frist;
import Modules.Schluessel.Model.Protokolleintrag;
import Modules.Schluessel.Model.Schliessanlage;
import Modules.Schluessel.Model.Schluessel;
import Modules.Schluessel.Model.SchluesselPerson;
import Modules.Schluessel.Model.SchluesselVerfuegbarkeit;
import Modules.Schluessel.Model.Schrank;
import Modules.SerialLetter.Control.SerialLetterFunktionen;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.zip.ZipFile;

import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Schluessel aus einem Schrank an eine Person ausgeben (Frist, Ablage, Protokoll, wie
 * AusgabePanel), Verfuegbarkeit, Quittungen, Rueckgabefristen von heute; Teilrueckgabe.
 */
public class SchluesselAusgabeTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		// Printing follows in this test; the option stops the print notice from opening a dialog
		// that would block the run.
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
	}

	/**
	 * Returns the content.xml of the .odt with the latest modification time in the print
	 * directory, decoded as UTF-8. This relies on the print just triggered being the newest file.
	 * If no .odt exists, get() throws NoSuchElementException.
	 */
	private static String neuesterDruck() throws Exception {
		File neu = Arrays.stream(new File(DirectoryManager.getPrintDir()).listFiles((d, n) -> n.endsWith(".odt")))
				.max(Comparator.comparingLong(File::lastModified)).get();
		try (ZipFile z = new ZipFile(neu)) {
			return new String(z.getInputStream(z.getEntry("content.xml")).readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void ausgebenQuittierenUndZurueckgeben() throws Exception {
		Schliessanlage sa = new Schliessanlage();
		sa.bezeichnung = "Ausgabetest Anlage";
		sa.save();
		Schluessel k = new Schluessel();
		k.id_schliessanlage = sa.id;
		k.bezeichnung = "Ausgabetest Generalschluessel";
		k.anzahlInsgesamt = 5;
		k.save();
		Schrank s = new Schrank();
		s.bezeichnung = "Ausgabetest Schrank";
		s.save();
		Ablage a = new Ablage();
		a.id_schrank = s.id;
		a.id_schluessel = k.id;
		a.hakenNr = "7";
		// Three of the five copies hang on the hook. Availability below is checked against these
		// numbers.
		a.aktuelleAnzahlHaken = 3;
		a.save();
		Kontakt person = new Kontakt(Kontakt.TYP_PERSON);
		person.person = new Person();
		person.person.name = "Ausgabetest";
		person.person.vorname = "Sven";
		person.save();

		// Ausgabe: Schluessel in der Liste anklicken, sein Schrank steht in der Auswahl
		AusgabePanel ap = new AusgabePanel();
		ap.onInit();
		ap.onUpdate();
		Field tf0 = AusgabePanel.class.getDeclaredField("tSchluessel");
		tf0.setAccessible(true);
		// The row is found through the table's id list, so the selection does not depend on row
		// order. A missing id gives -1, and the selection call below then fails.
		int zeile = ((Tools.Pakete.Tables.TableX) tf0.get(ap)).getAlleIds().indexOf(k.id);
		Field lf = AusgabePanel.class.getDeclaredField("t_schluesselliste");
		lf.setAccessible(true);
		((javax.swing.JTable) lf.get(ap)).setRowSelectionInterval(zeile, zeile);
		Field sf = AusgabePanel.class.getDeclaredField("cb_schrank");
		sf.setAccessible(true);
		// The cabinet is expected at index 1, after the combo's first entry.
		assertEquals("Ausgabetest Schrank", String.valueOf(((JComboBox<?>) sf.get(ap)).getItemAt(1)));

		// Ausgabe von 2 Schluesseln aus dem Schrank, Rueckgabe heute 15:30
		Calendar rueckgabe = Calendar.getInstance();
		// Today's date is kept, and only hour and minute are set. The receipt is later checked for
		// this 15:30.
		rueckgabe.set(Calendar.HOUR_OF_DAY, 15);
		rueckgabe.set(Calendar.MINUTE, 30);
		Frist f = new Frist();
		f.id_schluessel = k.id;
		f.id_kontakt = person.id;
		f.anzahl = 2;
		f.date_ausgabe = Calendar.getInstance();
		f.date_rueckgabe = rueckgabe;
		// Before the handout all three hooked copies are in the cabinet.
		assertEquals(3, new SchluesselVerfuegbarkeit(k, s).anzahlImSchrank);
		Ablage ab = Ablage.loadByIdSchrankIdSchluessel(s.id, k.id);
		// The hook loses the handed-out count: 3 − 2 = 1 stays in the cabinet.
		ab.aktuelleAnzahlHaken -= f.anzahl;
		ab.save();
		f.save();
		Protokolleintrag pe = new Protokolleintrag();
		pe.aktion = 0;
		pe.anzahl = f.anzahl;
		pe.datum_aktion = Calendar.getInstance();
		pe.datum_uebergabe = f.date_ausgabe;
		pe.id_kontakt = f.id_kontakt;
		pe.id_schluessel = k.id;
		pe.bez_schluessel_view = k.bezeichnung;
		pe.bez_kontakt_view = SchluesselPerson.loadById(person.id).name;
		pe.save();
		// This is set after save(), so the stored entry keeps the handout time. The in-memory
		// entry passed to the receipt print carries the 15:30 return time.
		pe.datum_uebergabe = f.date_rueckgabe;

		SchluesselVerfuegbarkeit v = new SchluesselVerfuegbarkeit(k, s);
		// Worked through: 1 left on the hook and 2 with the person. The 3 available equal 5 in
		// total minus the 2 handed out.
		assertEquals(1, v.anzahlImSchrank);
		assertEquals(2, v.anzahlBeiPersonen);
		assertEquals(3, v.anzVerfuegbar);
		assertTrue(v.istGueltig);
		assertTrue(Protokolleintrag.loadById(pe.id).kontakt_name.contains("Ausgabetest"));

		// Quittung und Sammelquittung des Tages
		Druck.ausgabeQuittung(pe);
		String q = neuesterDruck();
		assertTrue(q.contains("Ausgabetest Generalschluessel"));
		assertTrue(q.contains("15:30 Uhr"));
		assertTrue(q.contains("Ausgabetest, Sven"));
		// Exactly today's single handover for this person is expected.
		ArrayList<Protokolleintrag> heute = Protokolleintrag.loadFuerSammelQuittung(person.id, 0);
		assertEquals(1, heute.size());
		Druck.sammelQuittung(heute, true);
		String sq = neuesterDruck();
		assertTrue(sq.contains("Ausgabetest Generalschluessel"));
		// The receipt text is the assertion message, so a failure shows what was printed.
		assertTrue(sq, sq.contains("Kontakt: Sven Ausgabetest"));

		// Rueckgabefristen: heute faellig
		FristenAnzeige fa = new FristenAnzeige();
		fa.onInit();
		Field cf = FristenAnzeige.class.getDeclaredField("cb_fristen");
		cf.setAccessible(true);
		((JComboBox<?>) cf.get(fa)).setSelectedIndex(1);
		Field tf = FristenAnzeige.class.getDeclaredField("tFristen");
		tf.setAccessible(true);
		assertTrue(((Tools.Pakete.Tables.TableX) tf.get(fa)).getAlleIds().contains(f.id));

		// Teilrueckgabe von 1 (wie RueckgabePanel): die Frist behaelt den Rest
		ArrayList<Frist> offen = Frist.loadByIdKontaktIdSchluessel(person.id, k.id);
		assertEquals(1, offen.size());
		Frist rest = offen.get(0);
		// A partial return lowers the count on the open deadline instead of deleting it. The hook
		// count is not touched here.
		rest.anzahl -= 1;
		rest.save();
		// Only the key is passed, no cabinet. After returning one copy, 1 is with the person and 5
		// − 1 = 4 are available.
		assertEquals(1, new SchluesselVerfuegbarkeit(k).anzahlBeiPersonen);
		assertEquals(4, new SchluesselVerfuegbarkeit(k).anzVerfuegbar);
	}
}
