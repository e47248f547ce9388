/*
 * JUnit tests for building a SEPA direct debit XML file in pain.008 and for IBAN checks and the
 * bank code to BIC lookup. @BeforeClass writes a small bank code table into data/ of a temp
 * working folder and installs TestGlobal there. The helpers fill a creditor and one payment each,
 * and tag() reads one element out of the generated XML. The tests check what reaches the file, how
 * values are normalized, and which invalid inputs are rejected with which messages.
 */
package system.sepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.BeforeClass;
import org.junit.Test;

import system.global.TestGlobal;
import system.status.Status;
import system.tools.TRegex;

/**
 * SEPA-Lastschrift (pain.008) wie PnSEPA/RWFunktionen.sepa sie füllen, und die IBAN-Prüfung.
 */
public class TSepaTest {

	private static Path dir;

	@BeforeClass
	public static void init() throws Exception {
		dir = Files.createTempDirectory("sepa");
		Files.createDirectories(dir.resolve("data"));
		// Format wie install/data/BLZ-BIC.txt: BLZ<TAB>BIC, LF
		Files.write(dir.resolve("data/BLZ-BIC.txt"), "10000000\tMARKDEF1100\n37040044\tCOBADEFFXXX\n".getBytes(StandardCharsets.US_ASCII));
		TestGlobal.init(dir);
	}

	/**
	 * Creditor fields with spaces in the IBAN and with an ampersand and umlauts, so the tests can
	 * check how they are normalized in the XML.
	 */
	private static TSepa sepa() {
		TSepa sepa = new TSepa();
		sepa.AUFTRAGGEBER = "Zucht & Söhne GmbH";
		sepa.AUFTRAGGEBER_IBAN = "DE89 3704 0044 0532 0130 00";
		sepa.AUFTRAGGEBER_IDENTIFIER = "DE98ZZZ09999999999";
		sepa.AUFTRAGGEBER_REFERENZ = "Lastschrift März";
		return sepa;
	}

	private static TSepa.SepaZahlung zahlung(TSepa sepa, String name, String iban, String betrag) {
		TSepa.SepaZahlung z = sepa.getNeueZahlung();
		z.name = name;
		z.iban = iban;
		// A null amount stays null; otherwise the text becomes an unrounded BigDecimal, e.g.
		// 119.005.
		z.betrag = betrag == null ? null : new BigDecimal(betrag);
		z.mandatsReferenz = "K 0007";
		z.referenzEndToEnd = "RE-2024-1";
		z.verwendungszweck = "Rechnung RE-2024-1";
		z.mandatDatumUnterschrieben = LocalDate.of(2024, 3, 5);
		return z;
	}

	/**
	 * The test reads the creditor's Nm through this helper and checks the debtor's name only with
	 * contains, so it relies on the first matching element.
	 */
	private static String tag(String xml, String tag) {
		return TRegex.getStringBetweenStrings(xml, "<" + tag + ">", "</" + tag + ">");
	}

	@Test
	public void lastschriftDatei() throws Exception {
		TSepa sepa = sepa();
		Status st = new Status();
		// A lower-case IBAN with spaces is accepted; the file shows it upper-case without spaces,
		// and the amount 119.005 appears as 119.01.
		assertTrue(st.toString(), sepa.addZahlung(zahlung(sepa, "Müller, Jörg", "de02 1203 0000 0000 2020 51", "119.005"), false, st));
		// ungültige Zahlungen kommen mit eigener Meldung nicht in die Datei
		Status stFehler = new Status();
		// Rejected payments report into their own Status and stay out of the file, so NbOfTxs
		// stays 1.
		assertFalse(sepa.addZahlung(zahlung(sepa, "Prüfziffer", "DE02120300000000202052", "5"), false, stFehler));
		assertFalse(sepa.addZahlung(zahlung(sepa, "Ohne Betrag", "DE02120300000000202051", "0"), false, stFehler));
		// The record name appears in the message with the umlaut spelt out as ue.
		assertTrue(stFehler.getErrorString().contains("Fehler in Datensatz: Pruefziffer"));
		assertTrue(stFehler.getErrorString().contains("Betrag fehlt"));

		Path out = dir.resolve("sepa.xml");
		StringWriter w = new StringWriter();
		// Writes to both the path and the writer; comparing without whitespace shows both hold the
		// same XML.
		assertTrue(st.toString(), sepa.createSepaXml(out, w, null, st));
		String xml = w.toString();
		assertEquals(xml.replaceAll("\\s", ""), new String(Files.readAllBytes(out), StandardCharsets.UTF_8).replaceAll("\\s", ""));

		assertTrue(xml.contains("xmlns=\"urn:iso:std:iso:20022:tech:xsd:pain.008.001.02\""));
		assertEquals("1", tag(xml, "NbOfTxs"));
		assertEquals("119.01", tag(xml, "CtrlSum"));
		assertTrue(xml.contains("<InstdAmt Ccy=\"EUR\">119.01</InstdAmt>"));
		// Identifiers get hyphens for spaces and ae for ä, as in the mandate reference K-0007,
		// while names keep their spaces but lose the ampersand.
		assertEquals("Lastschrift-Maerz", tag(xml, "PmtInfId"));
		assertEquals("Zucht Soehne GmbH", tag(xml, "Nm"));
		// This lookup and the debtor IBAN lookup below depend on the exact line breaks and
		// indentation of the generated XML.
		assertEquals("DE98ZZZ09999999999", TRegex.getStringBetweenStrings(xml, "<PrvtId>\n            <Othr>\n              <Id>", "</Id>"));
		assertEquals("K-0007", tag(xml, "MndtId"));
		assertEquals("RE-2024-1", tag(xml, "EndToEndId"));
		assertEquals("2024-03-05", tag(xml, "DtOfSgntr"));
		assertEquals("DE02120300000000202051", TRegex.getStringBetweenStrings(xml, "<DbtrAcct>\n          <Id>\n            <IBAN>", "</IBAN>"));
		assertTrue(xml.contains("<Nm>Mueller, Joerg</Nm>"));
		assertEquals("Rechnung RE-2024-1", tag(xml, "Ustrd"));
	}

	@Test
	public void lastschriftMitLangerIban() throws Exception {
		TSepa sepa = sepa();
		Status st = new Status();
		// A 27-character IBAN containing a letter passes, unlike the 22 characters required for DE
		// below.
		assertTrue(st.toString(), sepa.addZahlung(zahlung(sepa, "Dupont", "FR14 2004 1010 0505 0001 3M02 606", "10"), false, st));
		StringWriter w = new StringWriter();
		// A null path writes only to the writer.
		assertTrue(st.toString(), sepa.createSepaXml(null, w, null, st));
		assertEquals("FR1420041010050500013M02606", TRegex.getStringBetweenStrings(w.toString(), "<DbtrAcct>\n          <Id>\n            <IBAN>", "</IBAN>"));
	}

	@Test
	public void zahlungOhneIban() {
		TSepa sepa = sepa();
		Status st = new Status();
		// A blank IBAN counts as missing and the payment is not added.
		assertFalse(sepa.addZahlung(zahlung(sepa, "Ohne IBAN", " ", "10"), false, st));
		assertTrue(st.getErrorString(), st.getErrorString().contains("IBAN fehlt"));
		assertEquals(0, sepa.getAnzahl());
	}

	@Test
	public void auftraggeberUndLeereDatei() {
		TSepa sepa = sepa();
		sepa.AUFTRAGGEBER_IDENTIFIER = "DE98 Z";
		sepa.AUFTRAGGEBER_IBAN = "DE89";
		Status st = new Status();
		// Invalid creditor data reports both errors and stops before any file is created.
		assertFalse(sepa.createSepaXml(dir.resolve("ungueltig.xml"), null, null, st));
		assertTrue(st.getErrorString().contains("Auftraggeber-Identifikation ist ungültig"));
		assertTrue(st.getErrorString().contains("IBAN hat ungültige Länge"));
		assertFalse(Files.exists(dir.resolve("ungueltig.xml")));

		st = new Status();
		// A creditor without any payment also fails.
		assertFalse(sepa().createSepaXml(null, null, null, st));
		assertTrue(st.getErrorString().contains("Keine gültigen Buchungsaufträge"));
	}

	@Test
	public void ibanPruefungUndBic() {
		// getIban accepts a lower-case country and spaces in the bank code and pads the account to
		// ten digits, 532013000 becoming 0532013000; a seven-digit bank code or a letter in the
		// account gives null.
		assertEquals("DE89370400440532013000", TIban.getIban("de", "370 400 44", "532013000"));
		assertNull(TIban.getIban("DE", "3704004", "532013000"));
		assertNull(TIban.getIban("DE", "37040044", "53201300A"));

		Status st = new Status();
		// Leading spaces, lower case and grouping spaces are accepted.
		assertTrue(TIban.checkIban(" de89 3704 0044 0532 0130 00", st));
		assertTrue(TIban.checkIban("GB82WEST12345698765432", st));
		assertTrue(st.hasNoErrors());
		// A changed check digit, a missing digit, a hyphen and null each fail with their own
		// message.
		assertFalse(TIban.checkIban("DE88370400440532013000", st = new Status()));
		assertTrue(st.getErrorString().contains("Prüfziffern"));
		assertFalse(TIban.checkIban("DE8937040044053201300", st = new Status()));
		assertTrue(st.getErrorString().contains("22 Stellen"));
		assertFalse(TIban.checkIban("DE89-3704", st = new Status()));
		assertFalse(TIban.checkIban(null, st = new Status()));
		assertEquals("IBAN fehlt", st.getAll().get(0).text);

		// Looks up the BIC by bank code in the table written in init, ignoring spaces; an unknown
		// code gives null.
		assertEquals("COBADEFFXXX", TIban.getBic("3704 0044"));
		assertNull(TIban.getBic("99999999"));
	}
}
