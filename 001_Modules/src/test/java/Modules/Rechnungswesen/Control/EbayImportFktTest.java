/*
 * Tests the order import: an eBay sales file with semicolon-separated fields and an Amazon report
 * with tab-separated fields are written to temporary files and read by EbayImportFkt.importiere
 * into EbayItem lists. Each item is then turned into an invoice through an EbayImportPanel. The
 * stored documents are looked up by their sales record number (zeichen), and their positions,
 * totals, payment state, contact and address are checked. Both tests share the database prepared
 * once by TestDb.init, so the dokument helper fails if a record number occurs more than once
 * there.
 */
package Modules.Rechnungswesen.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Control.TestDb;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.GUI.EbayImportPanel;
import Modules.Rechnungswesen.Model.EbayItem;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * eBay-/Amazon-Import wie PnEbayImport: Datei einlesen, je Eintrag ein EbayImportPanel,
 * Rechnungen erzeugen; Mehrfachkaeufe, Kontakt- und Adressanlage, doppelte Protokoll-Nr.
 */
public class EbayImportFktTest {

	@BeforeClass
	public static void db() throws Exception {
		// Runs once before the first test, and every helper below reads from and writes to this
		// database.
		TestDb.init();
	}

	static File datei(String inhalt, String endung) throws Exception {
		// Each call creates a new temporary file with the given suffix, and the file is removed
		// when the JVM exits.
		File f = File.createTempFile("import", endung);
		f.deleteOnExit();
		// The content is written as UTF-8, so the umlauts in the eBay header reach the importer
		// encoded that way.
		Files.write(f.toPath(), inhalt.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	static RWObjekt dokument(String zeichen) {
		// Exactly one document must carry the given zeichen; none or a duplicate fails the test
		// before get(0) is reached.
		ArrayList<RWObjekt> list = RWObjekt.loadByZeichen(zeichen);
		assertEquals(1, list.size());
		return list.get(0);
	}

	/**
	 * Counts how many items produce an invoice, passing each item through a new EbayImportPanel
	 * first. In the eBay test three items yield two invoices, because the multi-purchase item ends
	 * up as a second position of an earlier invoice.
	 */
	static int erzeugen(ArrayList<EbayItem> items) {
		int n = 0;
		for (EbayItem e : items)
			if (new EbayImportPanel(e).getEbayItem().generiereRechnung(1, true, false))
				n++;
		return n;
	}

	@Test
	public void ebayCsvMitMehrfachkaufWirdZuRechnungen() throws Exception {
		// The header names the columns by their German eBay titles, and every row below must keep
		// the same column order.
		String kopf = "\"Verkaufsprotokollnummer\";\"Nutzername des Käufers\";\"Vollständiger Name des Käufers\";"
				+ "\"E-Mail des Käufers\";\"Adresse 1 des Käufers\";\"Adresse 2 des Käufers\";\"Ort des Käufers\";"
				+ "\"PLZ des Käufers\";\"Land des Käufers\";\"Bestandseinheit\";\"Artikelbezeichnung\";\"Anzahl\";"
				+ "\"Verpackung und Versand\";\"Verkauft für\";\"Inklusive MwSt.-Satz\";\"Verkaufsdatum\";"
				+ "\"Zahlungsmethode\";\"Bezahldatum\";\"Versandservice\"\n";
		// Rows E-7002 and E-7003 share the buyer zuechter7, the date and the address, and only
		// E-7001 carries a payment date.
		String csv = kopf
				+ "\"E-7001\";\"tierfreund7\";\"Anna Muster\";\"anna@example.org\";\"Hauptstr. 1\";\"\";\"Berlin\";\"10115\";"
				+ "\"Deutschland\";\"\";\"Vogelfutter\";\"2\";\"EUR 5\";\"EUR 10\";\"19%\";\"2019-03-15\";\"PayPal\";\"2019-03-16\";\"DHL\"\n"
				+ "\"E-7002\";\"zuechter7\";\"Bernd Beispiel\";\"b@example.org\";\"Weg 2\";\"\";\"Hamburg\";\"20095\";"
				+ "\"Deutschland\";\"\";\"Kaefig\";\"1\";\"EUR 0\";\"EUR 40\";\"19%\";\"2019-03-17\";\"Ueberweisung\";\"\";\"Hermes\"\n"
				+ "\"E-7003\";\"zuechter7\";\"Bernd Beispiel\";\"b@example.org\";\"Weg 2\";\"\";\"Hamburg\";\"20095\";"
				+ "\"Deutschland\";\"\";\"Napf\";\"3\";\"EUR 0\";\"EUR 2\";\"19%\";\"2019-03-17\";\"Ueberweisung\";\"\";\"Hermes\"\n";
		File f = datei(csv, ".csv");
		ArrayList<EbayItem> items = EbayImportFkt.importiere(f, null, true);
		assertEquals(3, items.size());
		// The third row is flagged as belonging to an earlier purchase by the same buyer.
		assertTrue(items.get(2).istMehrfachKaufItem);
		assertEquals(2, erzeugen(items));

		RWObjekt r1 = dokument("E-7001");
		ArrayList<Position> pos1 = Position.loadByIdDokument(r1.id, false, false);
		assertEquals(1, pos1.size());
		// For E-7001, quantity 2 at EUR 10 gives a gross position total of 20, and adding EUR 5
		// shipping gives the final amount of 25 checked next.
		assertEquals(0, new BigDecimal("20").compareTo(pos1.get(0).brutGesamt));
		assertEquals(0, new BigDecimal("25").compareTo(r1.endbetrag));
		// Because the row carries a payment date, the invoice is stored as fully paid.
		assertEquals(0, r1.endbetrag.compareTo(r1.betrag_gezahlt));
		assertEquals(4, r1.id_zahlungsArt);
		Kontakt k1 = KontaktFunktionen.loadKontaktById(r1.id_kontakt);
		assertEquals("tierfreund7", k1.nickName);
		Adresse a1 = null;
		// The address is found among the contact's addresses by the id that the invoice points to.
		for (Adresse a : Adresse.loadAdressenByKontaktId(k1.id))
			if (a.id == r1.id_adresse)
				a1 = a;
		assertNotNull(a1);
		assertEquals("Hauptstr. 1", a1.strasse);

		RWObjekt r2 = dokument("E-7002");
		// E-7002 holds its own Kaefig item and the Napf item of E-7003, so 40 + 3 × 2 + 0 shipping
		// = 46.
		assertEquals(2, Position.loadByIdDokument(r2.id, false, false).size());
		assertEquals(0, new BigDecimal("46").compareTo(r2.endbetrag));

		// zweites Einlesen: vorhandene Protokoll-Nr. werden uebergangen
		for (EbayItem e : EbayImportFkt.importiere(f, null, true))
			assertFalse(e.verkaufsprotokollNr.equals("E-7001") || e.verkaufsprotokollNr.equals("E-7002"));
	}

	@Test
	public void amazonBerichtWirdZuRechnung() throws Exception {
		// The Amazon report uses English column names and tab separators, and item-price is the
		// total for the purchased quantity.
		String txt = "order-id\tpurchase-date\tpayments-date\tbuyer-email\tbuyer-name\tsku\tproduct-name\t"
				+ "quantity-purchased\titem-price\tshipping-price\tship-service-level\trecipient-name\tship-address-1\t"
				+ "ship-address-2\tship-address-3\tship-city\tship-postal-code\tship-country\tbill-address-1\t"
				+ "bill-address-2\tbill-address-3\tbill-city\tbill-postal-code\tbill-country\n"
				+ "302-7004\t2019-04-01T10:00:00+00:00\t2019-04-02T10:00:00+00:00\tcarla@example.org\tCarla Kunde\t\t"
				+ "Sitzstange\t2\t23.80\t4.90\tStandard\tCarla Kunde\tRingstr. 3\t\t\tKoeln\t50667\tDE\t"
				+ "Ringstr. 3\t\t\tKoeln\t50667\tDE\n";
		ArrayList<EbayItem> items = EbayImportFkt.importiere(datei(txt, ".txt"), null, true);
		assertEquals(1, items.size());
		// A price of 23.80 for two pieces is split into a gross unit price of 11.90.
		assertEquals(0, new BigDecimal("11.90").compareTo(items.get(0).bruttoEinzel));
		assertEquals(1, erzeugen(items));
		RWObjekt r = dokument("302-7004");
		assertEquals(12, r.id_zahlungsArt);
		// The final amount is 23.80 plus 4.90 shipping.
		assertEquals(0, new BigDecimal("28.70").compareTo(r.endbetrag));
		assertEquals(1, Position.loadByIdDokument(r.id, false, false).size());
	}
}
