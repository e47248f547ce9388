/*
 * Tests the SEPA direct-debit export. RWFunktionen.sepa collects invoices for customers with and
 * without bank data into a TSepa, and the first test then writes the collected payments as XML and
 * validates them against the schema in the install folder. Collection must happen before
 * createSepaXml, which writes what was gathered. An error for a single customer goes into the
 * Status, while the other payments are kept.
 */
package Modules.Rechnungswesen.Control;

import static org.junit.Assert.*;

import Control.DirectoryManager;
import Modules.Kontakte.Model.Bank;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Model.RWObjekt;
import Modules.Rechnungswesen.Model.RWTestdaten;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;
import system.sepa.TSepa;
import system.status.Status;

public class SepaTest {

	@BeforeClass
	public static void db() throws Exception {
		RWTestdaten.init();
	}

	/**
	 * Builds a saved invoice with one position of quantity 1 at the given net price and 19 % tax.
	 * The sums are computed before saving, so the stored amount is the gross value.
	 */
	private static RWObjekt rechnung(Kontakt k, String netto) {
		RWObjekt r = RWTestdaten.dokument(RWObjekt.TYP_RECHNUNG, k);
		RWTestdaten.position(r, "Beitrag", "1", netto, "19");
		r.berechneSummen();
		r.save();
		return r;
	}

	/**
	 * Creates a customer plus a bank record whose account holder is the customer name.
	 */
	private static Kontakt kundeMitBank(String name, String iban) {
		Kontakt k = RWTestdaten.kunde(name);
		Bank b = new Bank();
		b.id_kontakt = k.id;
		b.kontoInhaber = name;
		b.iban = iban;
		b.save();
		return k;
	}

	/** Lastschrift-Datei wie PnSEPA sie schreibt: eine Zahlung je Rechnung, Kunden-Nr. als Mandatsreferenz */
	@Test
	public void lastschriftDatei() throws Exception {
		Kontakt k1 = kundeMitBank("Sepa Eins", "DE89370400440532013000");
		Kontakt k2 = kundeMitBank("Sepa Zwei", "DE02120300000000202051");
		RWObjekt r1 = rechnung(k1, "100.00");
		RWObjekt r2 = rechnung(k2, "50.00");

		TSepa sepa = new TSepa();
		sepa.AUFTRAGGEBER = "Zucht GmbH";
		sepa.AUFTRAGGEBER_IBAN = "DE02100100100006820101";
		sepa.AUFTRAGGEBER_IDENTIFIER = "DE98ZZZ09999999999";
		sepa.AUFTRAGGEBER_REFERENZ = "Beitraege";
		Status st = new Status();
		// Returns true when payments were collected, and each invoice id becomes one payment.
		assertTrue(RWFunktionen.sepa(new ArrayList<>(Arrays.asList(r1.id, r2.id)), sepa, st));
		File f = File.createTempFile("sepa", ".xml");
		// im Installationsordner (lib/*) findet TransformerFactory Saxon-HE vor xalan
		System.setProperty("javax.xml.transform.TransformerFactory", "net.sf.saxon.TransformerFactoryImpl");
		try {
			// gegen das Schema im Installationsordner geprueft wie in PnSEPA
			assertTrue(st.toString(), sepa.createSepaXml(f.toPath(), null, Paths.get(DirectoryManager.getInstallDir(), "pain.008.001.02_GBIC_2.xsd"), st));
		} finally {
			// The property is removed in finally, so later tests use the default transformer
			// factory again.
			System.clearProperty("javax.xml.transform.TransformerFactory");
		}
		assertTrue(st.toString(), st.hasNoErrors() && st.getInfoString().contains("XML-Validierung war erfolgreich"));
		assertEquals(2, sepa.getAnzahl());
		String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		// The control sum is the total of the gross amounts: 100 × 1.19 + 50 × 1.19 = 119.00 +
		// 59.50 = 178.50.
		assertTrue(xml, xml.contains("<CtrlSum>178.50</CtrlSum>"));
		assertTrue(xml, xml.contains("DE89370400440532013000"));
		// The mandate id is the customer number after TSepa.filter, and the end-to-end id is the
		// invoice number.
		assertTrue(xml, xml.contains("<MndtId>" + TSepa.filter(k1.nr, false) + "</MndtId>"));
		assertTrue(xml, xml.contains("<EndToEndId>" + r2.nr + "</EndToEndId>"));
		assertTrue(xml, xml.contains("Rechnung " + r1.nr));
	}

	/** Kunde ohne Bankverbindung: Fehler im Bericht, die übrigen Zahlungen bleiben */
	@Test
	public void ohneBankverbindung() {
		RWObjekt ok = rechnung(kundeMitBank("Sepa Drei", "DE89370400440532013000"), "10.00");
		RWObjekt ohne = rechnung(RWTestdaten.kunde("Ohne Bank"), "10.00");
		TSepa sepa = new TSepa();
		Status st = new Status();
		// The return value is ignored here, because collection goes on past the customer without
		// bank data and adds only the other invoice.
		RWFunktionen.sepa(new ArrayList<>(Arrays.asList(ok.id, ohne.id)), sepa, st);
		assertEquals(1, sepa.getAnzahl());
		assertTrue(st.getErrorString(), st.getErrorString().contains("Ohne Bank"));
		// An empty id list makes sepa return false.
		assertFalse(RWFunktionen.sepa(new ArrayList<>(), sepa, st));
	}
}
