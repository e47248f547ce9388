/*
 * Tests EbayMakeRechnung.process on one stored eBay order with one transaction. It checks that the
 * invoice total matches the amount paid, that the customer gets the eBay user id as nickname, and
 * that billing and delivery addresses are stored separately. It also checks that a second call for
 * the same order returns false with a warning instead of creating another invoice.
 */
package newmod.ebay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Control.TestDb;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Model.RWObjekt;

import java.math.BigDecimal;
import java.time.ZonedDateTime;
import java.util.ArrayList;

import newmod.ebay.model.FEbayMisc;
import newmod.ebay.model.FEbayOrder;
import newmod.ebay.model.FEbayTransaction;

import org.junit.BeforeClass;
import org.junit.Test;

import system.status.Status;

/**
 * Aus einer abgerufenen eBay-Bestellung (EBAY_ORDERS, EBAY_TRANSACTIONS) Kunde mit Rechnungs-
 * und Lieferanschrift und die Rechnung mit Positionen und Versand erzeugen, nur einmal je Bestellung.
 */
public class EbayMakeRechnungTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	@Test
	public void rechnungAusBestellung() {
		Status st = new Status();
		FEbayOrder o = new FEbayOrder();
		o.orderId = "EBAYTEST-1";
		o.userId = "ebaytest_kaeufer";
		o.email = "kaeufer@example.com";
		o.buyerFirstName = "Erika";
		o.buyerLastName = "Ebaytest";
		o.buyerStreet = "Kaeuferweg 1";
		o.buyerPostalCode = "12345";
		o.buyerCityName = "Kaufstadt";
		o.buyerCountryCode = "DE";
		o.shippingName = "Erika Ebaytest";
		o.shippingStreet1 = "c/o Nachbar";
		o.shippingStreet2 = "Lieferweg 2";
		o.shippingPostalCode = "54321";
		o.shippingCityName = "Lieferdorf";
		o.shippingCountryCode = "DE";
		o.shippingServiceSelected = "DHL Paket";
		// Shipping 4.90 plus 2 × 10.00 from the transaction gives 24.90, the amount paid and the
		// expected invoice gross total.
		o.shippingCost = new BigDecimal("4.90");
		o.amountPaid = new BigDecimal("24.90");
		o.paidTime = ZonedDateTime.now();
		assertTrue(st.toString(), o.save(FEbayMisc.DB, st));
		FEbayTransaction t = new FEbayTransaction();
		// The order must be saved first, because its uuid links the transaction to it.
		t.uuidOrder = o.uuid;
		t.quantity = 2;
		t.price = new BigDecimal("10.00");
		t.itemId = "EBAYTEST-ITEM-1";
		t.title = "Ebaytest Vogelfutter";
		t.variation = "1 kg";
		assertTrue(st.toString(), t.save(FEbayMisc.DB, st));

		assertTrue(st.toString(), EbayMakeRechnung.process(o.uuid, st));
		// The order is reloaded to see the invoice id that process wrote back.
		FEbayOrder geladen = FEbayOrder.loadByUuid(o.uuid, st);
		assertNotNull(geladen.idRechnung);
		RWObjekt r = RWObjekt.loadById(geladen.idRechnung);
		// compareTo ignores scale, unlike BigDecimal.equals, so 24.90 and 24.9000 count as equal.
		assertEquals(0, new BigDecimal("24.90").compareTo(r.summeBrutto));
		Kontakt k = KontaktFunktionen.loadKontaktById(r.id_kontakt);
		assertEquals("ebaytest_kaeufer", k.nickName);
		ArrayList<Adresse> adressen = k.loadAdressen();
		// The buyer and shipping fields differ, so two addresses are expected: one for billing and
		// one for delivery.
		assertEquals(2, adressen.size());
		Adresse liefer = Adresse.loadAdresseById(r.idAdresseLiefer);
		// shippingStreet2 becomes the street and shippingStreet1 the address supplement.
		assertEquals("Lieferweg 2", liefer.strasse);
		assertEquals("c/o Nachbar", liefer.zusatz);

		// ein zweiter Lauf legt keine zweite Rechnung an
		Status st2 = new Status();
		// The order already has an invoice id, so the second run must refuse and report a warning
		// rather than an error.
		assertFalse(EbayMakeRechnung.process(o.uuid, st2));
		assertTrue(st2.hasWarnings());
	}
}
