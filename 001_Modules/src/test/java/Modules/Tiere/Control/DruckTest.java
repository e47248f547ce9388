/*
 * Tests the animal prints: data sheet, pedigree, litter counts, stock list, sales contract, and
 * the pigeon certificate of origin. Each print writes an ODT into the print directory, and
 * letzterDruck opens the newest copy of a given name and returns its content.xml. Assertions look
 * for expected text and for the absence of "&lt;&lt;", the escaped start of a template placeholder
 * such as "&lt;&lt;RUFNAME&gt;&gt;". The static helpers tier, letzterDruck and wert are also used
 * by KassenBuchFrameTest and PaarungFrameTest. The species is global state set through
 * TierFunktionen.init: dog by default, with the pigeon test switching back to dog in finally.
 */
package Modules.Tiere.Control;

import static org.junit.Assert.*;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.TestDb;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.Tiere.GUI.PluginKaufvertrag;
import Modules.Tiere.Model.Erfolg;
import Modules.Tiere.Model.Flug;
import Modules.Tiere.Model.Gewicht;
import Modules.Tiere.Model.Krankheit;
import Modules.Tiere.Model.Tier;
import Tools.Beans.DatumsFeld;
import Tools.TC.TCC;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import javax.swing.text.JTextComponent;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drucke zum Tier (Datenblatt, Ahnentafel, Herkunftsnachweis, Kaufvertrag) und Bestandsliste
 */
public class DruckTest {

	@BeforeClass
	public static void init() throws Exception {
		TestDb.init();
		// Sets this global option before any print runs in this class.
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
		TierFunktionen.init(TierFunktionen.TIERART_HUND);
	}

	/**
	 * Saves an own-bred, owned animal. Either parent may be null; otherwise only its id is linked,
	 * so parents must already be saved.
	 */
	public static Tier tier(String name, int geschlecht, Tier vater, Tier mutter) {
		Tier t = new Tier();
		t.name = name;
		t.geschlecht = geschlecht;
		t.eigene_zucht = true;
		t.eigener_besitz = true;
		if (vater != null) t.id_vater = vater.id;
		if (mutter != null) t.id_mutter = mutter.id;
		t.save();
		return t;
	}

	/**
	 * Inhalt (content.xml) des zuletzt im Druckordner abgelegten Dokuments "start.odt"; weitere
	 * Drucke desselben Namens heißen "start (2).odt", "start (3).odt", ...
	 */
	public static String letzterDruck(String start) throws Exception {
		// nrNeu starts at 0, so a file named "start.odt" (number 1) or any numbered copy replaces
		// "no match".
		File neu = null;
		int nrNeu = 0;
		for (File f : new File(DirectoryManager.getPrintDir()).listFiles()) {
			// A name not starting with start gives an empty rest, and therefore number 0.
			String rest = f.getName().startsWith(start) ? f.getName().substring(start.length()) : "";
			// Example: "Datenblatt.odt" gives 1, and "Datenblatt (12).odt" gives 12 after all
			// non-digits are stripped. Any other suffix, such as "Datenblatt neu.odt", gives 0 and
			// is ignored.
			int nr = rest.equals(".odt") ? 1 : rest.matches(" \\(\\d+\\)\\.odt") ? Integer.parseInt(rest.replaceAll("\\D", "")) : 0;
			if (nr > nrNeu) {
				nrNeu = nr;
				neu = f;
			}
		}
		assertNotNull("kein Dokument " + start, neu);
		// An ODT is a zip archive; the text of the document is read from its content.xml entry as
		// UTF-8.
		try (ZipFile z = new ZipFile(neu)) {
			return new String(z.getInputStream(z.getEntry("content.xml")).readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void datenblattUndAhnentafel() throws Exception {
		// Three generations: Opa is Rex's father, and Rex and Bella are Bruno's parents. Only Opa
		// is checked on the pedigree.
		Tier opa = tier("Opa Druck", Tier.MAENNLICH, null, null);
		Tier rex = tier("Rex Druck", Tier.MAENNLICH, opa, null);
		Tier bella = tier("Bella Druck", Tier.WEIBLICH, null, null);
		Tier bruno = tier("Bruno Druck", Tier.MAENNLICH, rex, bella);
		Gewicht g = new Gewicht();
		g.tierId = bruno.id;
		g.zeitpunkt = new GregorianCalendar(2024, 0, 10);
		g.gewicht = new BigDecimal("12.5");
		g.bemerkungen = "Wiegen Welpe";
		g.save();
		Erfolg e = new Erfolg();
		e.tierId = bruno.id;
		e.datum = new GregorianCalendar(2024, 2, 3);
		e.veranstaltung = "Clubschau Nord";
		e.save();
		Krankheit k = new Krankheit();
		k.tierId = bruno.id;
		k.typ = Krankheit.TYP_IMPFUNG;
		k.datum = new GregorianCalendar(2024, 1, 1);
		k.arzt = "Dr. Tierlieb";
		k.kosten = 45.5f;
		k.save();
		File vorlagen = new File(DirectoryManager.getTemplateDir("breeder"));

		Druck.druckErstellen(Druck.DRUCK_DATENBLATT, new File(vorlagen, "Datenblatt.odt"), bruno, null);
		String s = letzterDruck("Datenblatt");
		assertTrue(s.contains("Bruno Druck"));
		assertTrue(s.contains("Rex Druck"));
		assertTrue(s.contains("Bella Druck"));
		assertTrue(s.contains("Wiegen Welpe"));
		assertTrue(s.contains("Clubschau Nord"));
		assertTrue(s.contains("Dr. Tierlieb"));
		// The expected cost is formatted with TCC to two decimals, so the check follows the same
		// formatting as the print.
		assertTrue(s.contains(TCC.toString(Double.valueOf(45.5), 2)));
		assertFalse(s.contains("&lt;&lt;"));

		Druck.druckErstellen(Druck.DRUCK_AHNENTAFEL, new File(vorlagen, "Ahnentafel.odt"), bruno, null);
		s = letzterDruck("Ahnentafel");
		assertTrue(s.contains("Opa Druck"));
		assertFalse(s.contains("&lt;&lt;"));
	}

	/**
	 * Unlike the four-argument overload, both parents are required (their ids are read directly),
	 * a birth date is set, and the own-breeding flags are left unset.
	 */
	static Tier tier(String name, int geschlecht, Tier vater, Tier mutter, Calendar geboren) {
		Tier t = new Tier();
		t.name = name;
		t.geschlecht = geschlecht;
		t.id_vater = vater.id;
		t.id_mutter = mutter.id;
		t.geboren = geboren;
		t.save();
		return t;
	}

	@Test
	public void zuchtleistungZaehltJeWurfMaennlichUndWeiblich() throws Exception {
		// Rex has two litters: with Bella on 2020-01-01 two males and one female, and with Luna on
		// 2021-06-01 one female.
		Tier rex = tier("Rex Leistung", Tier.MAENNLICH, null, null);
		Tier bella = tier("Bella Leistung", Tier.WEIBLICH, null, null);
		Tier luna = tier("Luna Leistung", Tier.WEIBLICH, null, null);
		Calendar wurf1 = new GregorianCalendar(2020, 0, 1), wurf2 = new GregorianCalendar(2021, 5, 1);
		tier("Welpe A", Tier.MAENNLICH, rex, bella, wurf1);
		tier("Welpe B", Tier.MAENNLICH, rex, bella, wurf1);
		tier("Welpe C", Tier.WEIBLICH, rex, bella, wurf1);
		tier("Welpe D", Tier.WEIBLICH, rex, luna, wurf2);

		File vorlage = new File(DirectoryManager.getTemplateDir("breeder"), "Datenblatt.odt");
		Druck.druckErstellen(Druck.DRUCK_DATENBLATT, vorlage, rex, null);
		String s = letzterDruck("Datenblatt");
		// Bella must appear before Luna. The text between them holds Bella's litter as "2 / 1",
		// and the text after Luna holds "0 / 1", males before females.
		int bella1 = s.indexOf("Bella Leistung"), luna1 = s.indexOf("Luna Leistung");
		assertTrue(bella1 > 0 && luna1 > bella1);
		assertTrue(s.substring(bella1, luna1).contains("2 / 1"));
		assertTrue(s.substring(luna1).contains("0 / 1"));
	}

	/** Vorlage "Liste Tiere" mit NACHK_GESCHL statt RUFNAME in der Tabellenzeile */
	static File listeMitNachkommen() throws Exception {
		// Copies the "Liste Tiere" template entry by entry into a temporary ODT and changes only
		// content.xml. The placeholder is written escaped, as it appears inside the XML.
		File neu = File.createTempFile("Liste Tiere", ".odt");
		try (ZipFile z = new ZipFile(new File(DirectoryManager.getTemplateDir("breeder"), "Liste Tiere.odt"));
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(neu))) {
			for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements();) {
				ZipEntry ze = e.nextElement();
				byte[] b = z.getInputStream(ze).readAllBytes();
				if (ze.getName().equals("content.xml"))
					b = new String(b, StandardCharsets.UTF_8).replace("&lt;&lt;RUFNAME&gt;&gt;", "&lt;&lt;NACHK_GESCHL&gt;&gt;")
							.getBytes(StandardCharsets.UTF_8);
				out.putNextEntry(new ZipEntry(ze.getName()));
				out.write(b);
			}
		}
		return neu;
	}

	@Test
	public void bestandslisteFuelltNachkommenJeZeile() throws Exception {
		Tier vater = tier("Listenvater", Tier.MAENNLICH, null, null);
		Tier mutter = tier("Listenmutter", Tier.WEIBLICH, null, null);
		tier("Listenkind 1", Tier.MAENNLICH, vater, mutter, new GregorianCalendar(2022, 1, 1));
		tier("Listenkind 2", Tier.WEIBLICH, vater, mutter, new GregorianCalendar(2022, 1, 1));

		// Prints a list of two animals using the changed template; each row then shows that
		// animal's offspring by sex.
		Druck.druckListe(new ArrayList<>(Arrays.asList(vater.id, mutter.id)), listeMitNachkommen());
		String s = letzterDruck("Tier-Liste");
		assertTrue(s.contains("Listenvater"));
		assertTrue(s.contains("Listenmutter"));
		// Splitting with limit −1 keeps trailing empty parts, so length − 1 is the exact number of
		// occurrences: one row for the father and one for the mother.
		assertEquals(2, s.split("\\[1×Rüde, 1×Hündin\\]", -1).length - 1);
	}

	@Test
	public void kaufvertragUebernimmtKaeuferUndAbgabedatum() throws Exception {
		Tier t = tier("Verkaufshund", Tier.MAENNLICH, null, null);
		// The contract plugin is filled through its private fields: buyer text, price 750, and
		// handover date 15 April 2023 (month 3).
		PluginKaufvertrag<Tier> kv = new PluginKaufvertrag<>();
		((JTextComponent) wert(kv, "e_kaeufer")).setText("Kurt Käufer\nBahnweg 1");
		((JTextComponent) wert(kv, "e_kaufpreis")).setText("750");
		Calendar uebergabe = new GregorianCalendar(2023, 3, 15);
		((DatumsFeld) wert(kv, "e_uebergabe")).setDatum(uebergabe);

		// No template file is passed; the plugin is given as the last argument.
		Druck.druckErstellen(Druck.DRUCK_KAUFVERTRAG, null, t, kv);
		String s = letzterDruck("Kaufvertrag");
		assertTrue(s.contains("Kurt Käufer"));
		assertTrue(s.contains("750"));
		assertTrue(s.contains("Verkaufshund"));

		// Reloaded from the database: printing the contract cleared the ownership flag and stored
		// the handover date as the release date.
		Tier neu = TierFunktionen.loadTierById(t.id);
		assertFalse(neu.eigener_besitz);
		assertEquals(uebergabe.getTimeInMillis(), neu.abgabedatum.getTimeInMillis());
	}

	/**
	 * Reads a private field declared directly on the runtime class of o.
	 */
	static Object wert(Object o, String feld) throws Exception {
		Field f = o.getClass().getDeclaredField(feld);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void herkunftsnachweisBrieftaubeMitFluegen() throws Exception {
		// The species is switched to pigeon for this test; finally restores dog for the other
		// tests.
		TierFunktionen.init(TierFunktionen.TIERART_BRIEFTAUBE);
		try {
			Tier taube = tier("Blitz", Tier.MAENNLICH, null, null);
			taube.rufname = "DV-0815-23-77";
			taube.save();
			Flug f = new Flug();
			f.id_tier = taube.id;
			f.flugname = "Preisflug";
			// Start at 07:00 and arrival at 09:30 on 1 July 2023 (month 6) give 150 minutes.
			f.start_zeit = new GregorianCalendar(2023, 6, 1, 7, 0);
			f.ziel_zeit = new GregorianCalendar(2023, 6, 1, 9, 30);
			// Start and destination differ by one degree of latitude at the same longitude, about
			// 111 km, which is checked with a tolerance of 1 km.
			f.start_breite = 50.0;
			f.start_laenge = 8.0;
			f.ziel_breite = 51.0;
			f.ziel_laenge = 8.0;
			f.save();
			Flug geladen = Flug.loadListeByTierId(taube.id).get(0);
			assertEquals(150.0, geladen.getDauerInMin(), 0.001);

			File vorlage = new File(DirectoryManager.getTemplateDir("breeder"), "Herkunftsnachweis.odt");
			Druck.druckErstellen(Druck.DRUCK_HERKUNFTSNACHWEIS, vorlage, taube, null);
			String s = letzterDruck("Herkunftsnachweis");
			assertTrue(s.contains("Blitz"));
			assertTrue(s.contains("DV-0815-23-77"));
			// The total flight distance must appear in the print rounded to 0 decimals by TCC.
			assertTrue(s.contains(TCC.toString(Double.valueOf(Flug.getGesamtFlugKM(taube.id)), 0)));
			assertEquals(111.0, Flug.getGesamtFlugKM(taube.id), 1.0);
		} finally {
			TierFunktionen.init(TierFunktionen.TIERART_HUND);
		}
	}
}
