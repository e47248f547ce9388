/*
 * Runs the cash-ledger export steps without the main program: a small DatevLedger subclass turns a
 * string array into a LedgerImport, DatevArchiveLedger and DatevArchiveInvoice produce the archive
 * description, and DatevLog tracks which export steps have finished. The ledger test gives each
 * failing call a fresh Status so that each error message is checked on its own. The assertions
 * look for exact substrings in the generated XML or exact message texts.
 */
package datev.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import datev.ledger.CashLedger;
import datev.ledger.LedgerImport;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import system.status.Status;

/**
 * Kassenbuch-Export ohne Programm: Belegsatz-XML v040, document.xml v040 und Log je Vorgang.
 */
public class DatevLedgerArchiveTest {

	/**
	 * Unlike the invoice test, this own data also sets a consultant number, which the archive test
	 * expects as consultantNumber 1001; passing a blank name makes setOwnData fail.
	 */
	static DatevOwnData own(String name) {
		return new DatevOwnData() {
			@Override
			protected boolean onInit(Status st) {
				ownName = name;
				vatIdNum = "DE123456789";
				postCode = "20095";
				city = "Hamburg";
				countryCode = "DE";
				currencyCode = "EUR";
				generatingSystem = "Test";
				consultantNumber = 1001;
				return true;
			}
		};
	}

	/** Vorgang als {Datum, Betrag je Steuersatz..., Währung}, gefüllt wie DatevLedgerKasseVorgang */
	static class Ledger extends DatevLedger<String[]> {
		@Override
		protected boolean addData(LedgerImport ledger, String[] v, Status st) {
			// At least a date, one amount and a currency are needed; a shorter array returns
			// false, which createXML is expected to report with an error mentioning
			// Belegsatzdaten.
			if (v.length < 3) return false;
			LedgerImport.Consolidate cons = new LedgerImport.Consolidate();
			cons.setConsolidatedDate(v[0]);
			// The consolidated amount is just the first amount, formatted with false and two
			// decimals: 1234.5 becomes 1234.50.
			cons.setConsolidatedAmount(numToString(new BigDecimal(v[1]), false, DatevFormats.getDeci2()));
			cons.setConsolidatedCurrencyCode(v[v.length - 1]);
			cons.setConsolidatedInvoiceId("K1-7");
			// Every element between the date and the currency is one amount and becomes one cash
			// booking; index 1 gets rate 19 and any later index rate 7.
			for (int i = 1; i < v.length - 1; i++) {
				CashLedger cl = new CashLedger();
				cl.setDate(v[0]);
				// Here the flag is true, and the assertions expect 1234.5 to come out as -1234.50
				// and -0.004 as 0.00, the sign inverted and the value rounded to two places.
				cl.setAmount(numToString(new BigDecimal(v[i]), true, DatevFormats.getDeci2()));
				cl.setTax(numToString(new BigDecimal(i == 1 ? "19" : "7"), false, DatevFormats.getDeci2()));
				cl.setCurrencyCode(v[v.length - 1]);
				// Only the first booking gets an account number; the count of accountNo elements
				// relies on the null Long of the other bookings leaving no element.
				if (i == 1) cl.setAccountNo(1000L);
				cl.setBookingText("Kassiervorgang / Barverkauf");
				cons.getCashLedger().add(cl);
			}
			ledger.setConsolidate(cons);
			return true;
		}
	}

	@Test
	public void kassenbuchungAlsLedgerXml() {
		Ledger ledger = new Ledger();
		Status st = new Status();
		assertTrue(st.toString(), ledger.setOwnData(own("Zucht GmbH"), st));
		// Date, two amounts and the currency give two bookings: 19 percent with account 1000, and
		// 7 percent without one.
		String xml = ledger.createXML(new String[] { "2024-03-05", "1234.5", "-0.004", "EUR" }, st);
		assertTrue(st.toString(), st.hasNoErrors());
		assertNotNull(xml);
		assertTrue(xml.contains("<LedgerImport version=\"4.0\""));
		assertTrue(xml.contains("xmlns=\"http://xml.datev.de/bedi/tps/ledger/v040\""));
		assertTrue(xml.contains("generator_info=\"Zucht GmbH\""));
		assertTrue(xml.contains("consolidatedAmount=\"1234.50\""));
		assertTrue(xml.contains("<amount>-1234.50</amount>"));
		assertTrue(xml.contains("<amount>0.00</amount>"));
		assertTrue(xml.contains("<accountNo>1000</accountNo>"));
		// split yields one more part than there are occurrences, so length minus one counts the
		// accountNo elements, expected to be exactly one.
		assertEquals(1, xml.split("<accountNo>").length - 1);

		// Schema-Fehler, fehlende Daten und fehlender Beleg führen zu null mit Meldung
		assertNull(ledger.createXML(new String[] { "05.03.2024", "1", "EUR" }, st = new Status()));
		assertTrue(st.getErrorString().contains("XML entspricht nicht dem DATEV-Schema"));
		// A date alone makes addData return false, and the error text is expected to mention
		// Belegsatzdaten.
		assertNull(ledger.createXML(new String[] { "2024-03-05" }, st = new Status()));
		assertTrue(st.getErrorString().contains("Belegsatzdaten"));
		// A null record is expected to give null as well.
		assertNull(ledger.createXML(null, st = new Status()));
		// A blank name counts as missing: setOwnData fails and the first status entry reads Name
		// fehlt.
		assertFalse(ledger.setOwnData(own(" "), st = new Status()));
		assertEquals("Name fehlt", st.getAll().get(0).text);
	}

	@Test
	public void archivBeschreibungKasseUndRechnung() {
		DatevArchiveLedger archive = new DatevArchiveLedger();
		// Month and cash account feed the archive properties: with account 1000, key 2 carries the
		// account, key 1 the month in year-month form, and the cash name is expected not to
		// appear.
		archive.yearMonth = YearMonth.of(2024, 3);
		archive.kasseKontoNr = 1000;
		archive.kasseName = "Laden";
		Status st = new Status();
		DatevOwnData own = own("Zucht GmbH");
		assertTrue(own.init(st));
		// The own data are initialised directly, as no setOwnData call comes before getXML here;
		// the list holds the PDF file names that are expected as File extensions.
		String xml = archive.getXML(own, "K1-7.xml", new ArrayList<>(Arrays.asList("K1-7.pdf")), st);
		assertTrue(st.toString(), st.hasNoErrors());
		assertTrue(xml.contains("xmlns=\"http://xml.datev.de/bedi/tps/document/v04.0\""));
		assertTrue(xml.contains("<consultantNumber>1001</consultantNumber>"));
		// These own data set no client number, and the assertion expects the element to be left
		// out rather than written empty.
		assertFalse(xml.contains("clientNumber"));
		assertTrue(xml.contains("xsi:type=\"cashLedger\" datafile=\"K1-7.xml\""));
		assertTrue(xml.contains("<property key=\"1\" value=\"2024-03\"/>"));
		assertTrue(xml.contains("<property key=\"2\" value=\"1000\"/>"));
		assertFalse(xml.contains("Laden"));
		// The data-file extension is expected before the PDF File extension in the output.
		assertTrue(xml.indexOf("cashLedger") < xml.indexOf("<extension xsi:type=\"File\" name=\"K1-7.pdf\"/>"));

		// ohne Kassen-Konto steht der Kassen-Name
		archive.kasseKontoNr = 0;
		// With the account reset to 0, the cash name is expected as property 3 instead, and a null
		// file list gives no File extension; the same Status is reused, so hasNoErrors also covers
		// the earlier call.
		xml = archive.getXML(own, "K1-8.xml", null, st);
		assertTrue(st.toString(), st.hasNoErrors());
		assertTrue(xml.contains("<property key=\"3\" value=\"Laden\"/>"));
		assertFalse(xml.contains("name=\"K1-8.pdf\""));

		// The invoice archive needs no month or cash settings; it is expected to reference an
		// Invoice data file and mark the invoice type as Outgoing.
		xml = new DatevArchiveInvoice().getXML(own, "RE-1.xml", new ArrayList<>(Arrays.asList("RE-1.pdf")), st);
		assertTrue(st.toString(), st.hasNoErrors());
		assertTrue(xml.contains("xsi:type=\"Invoice\" datafile=\"RE-1.xml\""));
		assertTrue(xml.contains("<property key=\"InvoiceType\" value=\"Outgoing\"/>"));
	}

	@Test
	public void logJeVorgang() {
		// False marks a normal run; a fresh log with no step done reports the XML-data message.
		DatevLog<String> log = new DatevLog<>("uuid", false);
		log.number = "K1-7";
		assertEquals("XML-Daten der Rechnung konnten nicht erstellt werden", new DatevLog<>("x", false).getErrorMsg());
		log.setXmlCreated();
		log.setArchiveXmlCreated();
		// With the XML and archive XML done but no PDF, the normal-run export is incomplete, and
		// the message now names the PDF step.
		assertFalse(log.isExportComplete());
		assertEquals("PDF-Beleg konnte nicht erstellt werden", log.getErrorMsg());
		log.setPdfCreated();
		log.setZipCreated();
		// After all four steps and a null error message the log reports OK, and its short text
		// starts with the type word, the number and OK.
		log.setErrorMessage(null);
		assertTrue(log.isExportComplete());
		assertEquals("OK", log.getErrorMsg());
		assertTrue(log.getStringShort().startsWith("Rechnung K1-7 OK"));

		// Testlauf: ohne PDF und Zip vollständig
		DatevLog<String> test = new DatevLog<>("uuid", true);
		test.setXmlCreated();
		test.setArchiveXmlCreated();
		assertTrue(test.isExportComplete());
		assertEquals("OK", test.getErrorMsg());
		DatevLog<String> ohneArchiv = new DatevLog<>("uuid", true);
		ohneArchiv.setXmlCreated();
		assertEquals("XML-Daten des Archivs konnten nicht erstellt werden", ohneArchiv.getErrorMsg());
	}
}
