/*
 * Checks that an invoice built by an anonymous DatevInvoice subclass marshals into XML with the
 * expected namespace, header, price format, supplier VAT id and totals, and that the Status
 * records no error. The own-company data come from an anonymous DatevOwnData whose onInit fills
 * its protected fields, and setOwnData must succeed before createXML. The assertions compare exact
 * substrings of the XML text, so attribute order and number formatting matter.
 */
package datev.create;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import datev.invoice.Address;
import datev.invoice.Invoice;
import datev.invoice.InvoiceInfo;
import datev.invoice.InvoiceIssuer;
import datev.invoice.InvoiceItemList;
import datev.invoice.PriceLineAmount;
import datev.invoice.TaxLine;
import datev.invoice.TotalAmount;

import java.math.BigDecimal;

import org.junit.Test;

import system.status.Status;

/**
 * Kleine Rechnung über DatevInvoice.createXML erzeugen und gegen die XSD validieren
 */
public class DatevInvoiceXmlTest {

	@Test
	public void rechnungWirdValidesXml() {
		DatevOwnData own = new DatevOwnData() {
			@Override
			protected boolean onInit(Status st) {
				ownName = "Beispiel GmbH";
				vatIdNum = "DE123456789";
				postCode = "10115";
				city = "Berlin";
				countryCode = "DE";
				currencyCode = "EUR";
				generatingSystem = "Test";
				return true;
			}
		};

		DatevInvoice<String> creator = new DatevInvoice<String>() {
			@Override
			protected boolean addData(Invoice invoice, String nr, Status st) {
				InvoiceInfo info = new InvoiceInfo();
				info.setInvoiceId(nr);
				info.setInvoiceDate("2024-03-05");
				// The type string comes from the creator itself; the header assertion further down
				// expects it to read Rechnung.
				info.setInvoiceType(getInvoiceTypeString());
				invoice.setInvoiceInfo(info);

				InvoiceIssuer to = new InvoiceIssuer();
				Address addr = new Address();
				addr.setName("Kunde & Co");
				addr.setCountry("DE");
				to.setAddress(addr);
				invoice.setInvoiceParty(to);

				InvoiceItemList item = new InvoiceItemList();
				item.setDescriptionShort("Artikel");
				item.setQuantity("2.00");
				// numToString with false and two decimals is expected to turn 59.5 into 59.50,
				// which the gross_product_price assertion checks; quantity 2.00 times 59.50 gives
				// the 119.00 line amount set below.
				item.setGrossProductPrice(numToString(new BigDecimal("59.5"), false, DatevFormats.getDeci2()));
				PriceLineAmount pl = new PriceLineAmount();
				pl.setCurrency("EUR");
				pl.setGrossPriceLineAmount(numToString(new BigDecimal("119"), false, DatevFormats.getDeci2()));
				pl.setTax("19.00");
				item.setPriceLineAmount(pl);
				invoice.getInvoiceItemList().add(item);

				// The totals are literal strings consistent with the single position: a net 100.00
				// plus 19.00 tax at 19 percent gives the gross 119.00, both with and without
				// third-party collection.
				TotalAmount total = new TotalAmount();
				total.setCurrency("EUR");
				total.setNetTotalAmount("100.00");
				total.setTotalGrossAmountExcludingThirdPartyCollection("119.00");
				total.setTotalGrossAmountIncludingThirdPartyCollection("119.00");
				TaxLine tl = new TaxLine();
				tl.setTax("19.00");
				tl.setTaxAmount("19.00");
				tl.setCurrency("EUR");
				total.getTaxLine().add(tl);
				invoice.setTotalAmount(total);
				return true;
			}
		};

		Status st = new Status();
		// addData never sets a supplier party, so the supplier_party assertion expects it to be
		// filled from these own data, carrying their VAT id.
		assertTrue(creator.setOwnData(own, st));
		String xml = creator.createXML("RE-1", st);

		// Passing the status text as the message shows the collected errors whenever the check
		// fails.
		assertFalse(st.toString(), st.hasErrors());
		assertNotNull(xml);
		assertTrue(xml.contains("xmlns=\"http://xml.datev.de/bedi/tps/invoice/v030\""));
		assertTrue(xml.contains("<invoice_info invoice_date=\"2024-03-05\" invoice_type=\"Rechnung\" invoice_id=\"RE-1\"/>"));
		assertTrue(xml.contains("gross_product_price=\"59.50\""));
		assertTrue(xml.contains("<supplier_party vat_id=\"DE123456789\">"));
		assertTrue(xml.contains("total_gross_amount_excluding_third-party_collection=\"119.00\""));
	}
}
