/*
 * Tests receipts. quittung saves a receipt with a given number, gross amount, optional VAT rate
 * and optional contact. inhalt reads content.xml of a printed ODT from the print directory by file
 * name. The tests check net and VAT derived from the gross amount, the printed single receipt and
 * the printed receipt list.
 */
package Modules.Quittung.Model;

import static org.junit.Assert.*;

import Control.DirectoryManager;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Control.Druck;
import Modules.Rechnungswesen.Model.RWTestdaten;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.zip.ZipFile;
import org.junit.BeforeClass;
import org.junit.Test;

public class QuittungTest {

	@BeforeClass
	public static void db() throws Exception {
		RWTestdaten.init();
	}

	/**
	 * satz null leaves mwstSatz null, the case where net equals gross. The date is now, and the
	 * other text fields are fixed.
	 */
	private static Quittung quittung(String nr, String betrag, String satz, Kontakt k) {
		Quittung q = new Quittung();
		q.nr = nr;
		q.datum = Calendar.getInstance();
		q.von = "Hans Huhn";
		q.verwendungszweck = "Deckgebühr";
		q.betrag = new BigDecimal(betrag);
		q.betragInWorten = "einhundertneunzehn";
		q.mwstSatz = satz == null ? null : new BigDecimal(satz);
		if (k != null)
			q.idKontakt = k.id;
		q.save();
		return q;
	}

	/**
	 * The name must match the file name the print writes, e.g. "Quittung Q-4711.odt" for number
	 * Q-4711.
	 */
	private static String inhalt(String name) throws Exception {
		File f = new File(DirectoryManager.getPrintDir(), name);
		try (ZipFile z = new ZipFile(f)) {
			return new String(z.getInputStream(z.getEntry("content.xml")).readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Quittung speichern und drucken: Netto und MwSt. aus dem Brutto-Betrag, Anschrift des Kontakts */
	@Test
	public void quittungDrucken() throws Exception {
		Kontakt k = RWTestdaten.kunde("Quittung Hof");
		Quittung q = quittung("Q-4711", "119.00", "19", k);
		Quittung g = Quittung.loadById(q.id);
		assertEquals("Deckgebühr", g.verwendungszweck);
		Druck.druckeQuittung(g, null);
		String xml = inhalt("Quittung Q-4711.odt");
		assertTrue(xml.contains("Quittung Hof"));
		assertTrue(xml.contains("Hauptstr. 1"));
		assertTrue(xml.contains("Deckgebühr"));
		// 119.00 gross at 19 percent: net 119 / 1.19 = 100.00 and VAT 19.00. Either decimal
		// separator is accepted.
		assertTrue(xml, xml.contains("100.00") || xml.contains("100,00"));
		assertTrue(xml, xml.contains("19.00") || xml.contains("19,00"));
		// The content is expected to hold no escaped "<<", which the test takes as the sign that
		// no template field was left unfilled.
		assertFalse(xml.contains("&lt;&lt;"));
	}

	/** Liste der Quittungen mit Gesamtsumme; ohne Steuersatz ist Netto gleich Brutto */
	@Test
	public void quittungsListe() throws Exception {
		Quittung a = quittung("Q-L1", "50.00", null, null);
		Quittung b = quittung("Q-L2", "10.70", "7", null);
		// Without a rate, net equals gross and VAT is zero; 10.70 at 7 percent gives 10.70 / 1.07
		// = 10.00 net.
		assertEquals(0, a.betrag.compareTo(a.getNetto()));
		assertEquals(0, BigDecimal.ZERO.compareTo(a.getMwstBetrag()));
		assertEquals(0, new BigDecimal("10.00").compareTo(b.getNetto()));
		Druck.druckeQuittungsListe(new ArrayList<>(Arrays.asList(a.id, b.id)), null);
		String xml = inhalt("Liste Quittungen.odt");
		assertTrue(xml.contains("Q-L1"));
		assertTrue(xml.contains("Q-L2"));
		// The list total is 50.00 + 10.70 = 60.70.
		assertTrue(xml, xml.contains("60.70") || xml.contains("60,70"));
	}
}
