/*
 * Runs the eBay order import from end to end against the EbayApi instance that start() launches
 * and stop() shuts down, with TestDb providing the database. Each test feeds OrderType objects
 * built by bestellung, position and kaeufer into the api, saves an FEbayAccount and fetches orders
 * through EbayApiGetOrders. importieren adds the buyer-detail and invoice steps. The tests date
 * their orders 2, 10 and 20 days back, so each test's fetch window picks up only its own orders.
 * One test opens the module window while the JavaFX thread is held.
 */
package newmod.ebay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Control.TestDb;

import Desktop.ModulOeffner;

import Modules.Artikel.Model.Artikel;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Person;
import Modules.Rechnungswesen.Model.RWObjekt;

import com.ebay.soap.eBLBaseComponents.AddressType;
import com.ebay.soap.eBLBaseComponents.AmountType;
import com.ebay.soap.eBLBaseComponents.BuyerPaymentMethodCodeType;
import com.ebay.soap.eBLBaseComponents.CheckoutStatusType;
import com.ebay.soap.eBLBaseComponents.CompleteSaleRequestType;
import com.ebay.soap.eBLBaseComponents.CompleteStatusCodeType;
import com.ebay.soap.eBLBaseComponents.CountryCodeType;
import com.ebay.soap.eBLBaseComponents.CurrencyCodeType;
import com.ebay.soap.eBLBaseComponents.ItemType;
import com.ebay.soap.eBLBaseComponents.OrderStatusCodeType;
import com.ebay.soap.eBLBaseComponents.OrderType;
import com.ebay.soap.eBLBaseComponents.PaymentStatusCodeType;
import com.ebay.soap.eBLBaseComponents.ShippingServiceOptionsType;
import com.ebay.soap.eBLBaseComponents.SiteCodeType;
import com.ebay.soap.eBLBaseComponents.TransactionArrayType;
import com.ebay.soap.eBLBaseComponents.TransactionType;
import com.ebay.soap.eBLBaseComponents.UserType;
import com.ebay.soap.eBLBaseComponents.VATStatusCodeType;

import java.math.BigDecimal;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

import javax.swing.SwingUtilities;

import newmod.ebay.api.EbayApiGetOrders;
import newmod.ebay.api.FEbayApiCompleteSale;
import newmod.ebay.gui.EbayStartFrame;
import newmod.ebay.model.FEbayAccount;
import newmod.ebay.model.FEbayOrder;
import newmod.ebay.model.FEbayTransaction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.EbayApi;
import system.status.Status;

/**
 * eBay-Import über den Ersatz der Trading API (standin.EbayApi), wie EsEbayOrders ihn ausführt: Bestellungen und
 * Käuferdaten abrufen, Rechnungen erzeugen (einmal je Bestellung), Verkauf nach dem Versand abschließen.
 */
public class EbayImportTest {

	/**
	 * Shared by all tests, so orders added by one test stay in it for the rest of the class.
	 */
	private static EbayApi api;

	@BeforeClass
	public static void start() throws Exception {
		TestDb.init();
		api = EbayApi.start();
	}

	@AfterClass
	public static void stop() {
		api.stop();
	}

	@Test
	public void importRechnungUndAbschluss() {
		Status st = new Status();
		ZonedDateTime zeit = ZonedDateTime.now().minusDays(2);
		UserType anna = kaeufer("Anna", "Importtest", "Annastr. 1");
		UserType bernd = kaeufer("Bernd", "Importtest", "Berndweg 2");
		// IMP-1 total: 19.90 for the item plus 4.90 shipping gives 24.80, the gross sum asserted
		// for its invoice.
		api.addOrder(bestellung("IMP-1", "anna_kauft", zeit, 4.90, position("T-11", "ITEM-11", "Nistkasten", 1, 19.90, anna)));
		// Futterhaus: Artikel der Warenwirtschaft (SKU = Artikel-Nr.) mit Bestand
		TransactionType futterhaus = position("T-21", "ITEM-21", "Futterhaus", 2, 12.50, bernd);
		// This SKU matches the Artikel saved below, so importing this line takes 2 off its stock
		// of 10, leaving the 8 asserted later.
		futterhaus.getItem().setSKU("FH-100");
		// IMP-2 total: 2 × 12.50 + 3 × 1.99 + 5.90 shipping = 25.00 + 5.97 + 5.90 = 36.87.
		api.addOrder(bestellung("IMP-2", "bernd_kauft", zeit.plusHours(1), 5.90, futterhaus, position("T-22", "ITEM-22", "Meisenknoedel", 3, 1.99, bernd)));
		Artikel fh = new Artikel();
		fh.artikelnr = "FH-100";
		fh.bezeichnung = "Futterhaus";
		fh.idMwStSatz = 1;
		fh.bestand = new BigDecimal(10);
		fh.save();
		FEbayAccount acc = new FEbayAccount();
		acc.accountName = "Importtest";
		acc.token = "token-importtest";
		acc.tokenExpires = ZonedDateTime.now().plusDays(30);
		// The account has to be saved first so it has the uuid that importieren compares orders
		// against.
		assertTrue(st.toString(), acc.save(st));

		// First round: no order is stored for this account yet, so importieren fetches by creation
		// time over the last seven days, which covers both orders placed two days back.
		importieren(acc, st);
		RWObjekt r1 = RWObjekt.loadById(FEbayOrder.loadByOrderId("IMP-1", st).idRechnung);
		FEbayOrder o2 = FEbayOrder.loadByOrderId("IMP-2", st);
		RWObjekt r2 = RWObjekt.loadById(o2.idRechnung);
		assertEquals(1, r1.loadPositionen().size());
		// The net total of the single IMP-1 line is expected at 16.72, below its 19.90 gross
		// price.
		assertEquals(0, new BigDecimal("16.72").compareTo(r1.loadPositionen().get(0).netGesamt));
		assertEquals(2, r2.loadPositionen().size());
		assertEquals(0, new BigDecimal("24.80").compareTo(r1.summeBrutto));
		assertEquals(0, new BigDecimal("36.87").compareTo(r2.summeBrutto));
		assertEquals(0, new BigDecimal("5.90").compareTo(r2.versandBrutto));
		// Contact, person and address come from the buyer data: the nickname from the buyer user
		// id, and the first name and street from the registration address set in kaeufer rather
		// than from the shipping address.
		assertEquals("bernd_kauft", KontaktFunktionen.loadKontaktById(r2.id_kontakt).nickName);
		assertEquals("Bernd", Person.loadPersonByKontaktId(r2.id_kontakt).vorname);
		assertEquals("Berndweg 2", Adresse.loadAdresseById(r2.id_adresse).strasse);
		assertEquals(0, new BigDecimal(8).compareTo(Artikel.loadByArtikelNr("FH-100", false).bestand));

		// versendet: Verkauf bei eBay abschließen wie EsEbayOrders.completeSale
		r2.datumVersand = Calendar.getInstance();
		// The invoice gets a shipping date and a tracking number before the sale is completed,
		// because each complete-sale request must carry SEND-2.
		r2.sendungsNr = "SEND-2";
		r2.save();
		// completeSale runs once per transaction, so IMP-2 with its two lines yields the two
		// recorded requests checked below.
		for (FEbayTransaction t : FEbayTransaction.loadByUuidOrder(o2.uuid, st))
			assertTrue(st.toString(), FEbayApiCompleteSale.completeSale(acc, o2, t, st));
		assertEquals(2, api.getAbgeschlossen().size());
		for (CompleteSaleRequestType cs : api.getAbgeschlossen()) {
			assertEquals("IMP-2", cs.getOrderID());
			assertEquals("SEND-2", cs.getShipment().getShipmentTrackingDetails(0).getShipmentTrackingNumber());
		}

		// zweiter Abruf: die geänderte Bestellung kommt wieder, eine zweite Rechnung entsteht nicht
		int rechnungen = RWObjekt.loadAlle().size();
		// Second round: an order now exists, so the fetch window starts one second after the
		// newest stored modification time. IMP-2 comes back while the invoice count and its
		// invoice id stay the same.
		importieren(acc, st);
		assertEquals(rechnungen, RWObjekt.loadAlle().size());
		assertEquals(o2.idRechnung, FEbayOrder.loadByOrderId("IMP-2", st).idRechnung);
		// The stored record now carries a later modification time than before the second round.
		assertTrue(FEbayOrder.loadByOrderId("IMP-2", st).lastModifiedTime.isAfter(o2.lastModifiedTime));
	}

	/** Privatkäufer ohne USt-Status: die Bestellung wird mit ihrer Position übernommen */
	@Test
	public void kaeuferOhneUStStatus() {
		Status st = new Status();
		ZonedDateTime zeit = ZonedDateTime.now().minusDays(10);
		UserType carla = kaeufer("Carla", "Importtest", "Carlaweg 3");
		// A buyer with no VAT status at all; the order must still be stored with its single
		// transaction.
		carla.setVATStatus(null);
		api.addOrder(bestellung("IMP-3", "carla_kauft", zeit, 4.90, position("T-31", "ITEM-31", "Vogeltraenke", 1, 9.90, carla)));
		FEbayAccount acc = new FEbayAccount();
		acc.accountName = "Importtest ohne USt";
		acc.token = "token-ohne-ust";
		acc.tokenExpires = ZonedDateTime.now().plusDays(30);
		assertTrue(st.toString(), acc.save(st));

		EbayApiGetOrders get = new EbayApiGetOrders(acc);
		// One day on each side of the order time reaches only IMP-3 among the orders these tests
		// place.
		get.setCreated(zeit.minusDays(1), zeit.plusDays(1));
		assertTrue(st.toString(), get.getOrders(null, st));
		assertFalse(st.toString(), st.hasErrors());
		FEbayOrder o = FEbayOrder.loadByOrderId("IMP-3", st);
		assertEquals(1, FEbayTransaction.loadByUuidOrder(o.uuid, st).size());
	}

	/** eine Bestellung lässt sich nicht speichern (PLZ zu lang): die folgenden Bestellungen werden trotzdem übernommen */
	@Test
	public void fehlerhafteBestellungHaeltFolgendeNichtAuf() {
		Status st = new Status();
		ZonedDateTime zeit = ZonedDateTime.now().minusDays(20);
		UserType dora = kaeufer("Dora", "Importtest", "Doraweg 4");
		OrderType kaputt = bestellung("IMP-4", "dora_kauft", zeit, 4.90, position("T-41", "ITEM-41", "Nistkasten", 1, 19.90, dora));
		// A 30-character postal code that the order record cannot store, so saving IMP-4 fails.
		kaputt.getShippingAddress().setPostalCode("123456789012345678901234567890");
		api.addOrder(kaputt);
		api.addOrder(bestellung("IMP-5", "dora_kauft", zeit.plusHours(1), 4.90, position("T-51", "ITEM-51", "Futterhaus", 1, 12.50, dora)));
		FEbayAccount acc = new FEbayAccount();
		acc.accountName = "Importtest Fehler";
		acc.token = "token-fehler";
		acc.tokenExpires = ZonedDateTime.now().plusDays(30);
		assertTrue(st.toString(), acc.save(st));

		EbayApiGetOrders get = new EbayApiGetOrders(acc);
		get.setCreated(zeit.minusDays(1), zeit.plusDays(1));
		// The return value is not asserted; only the errors in st and the presence of IMP-5
		// matter.
		get.getOrders(null, st);
		assertTrue(st.toString(), st.hasErrors());
		// A fresh Status keeps this lookup apart from the errors already collected in st.
		FEbayOrder o = FEbayOrder.loadByOrderId("IMP-5", new Status());
		assertNotNull(st.toString(), o);
		assertEquals(1, FEbayTransaction.loadByUuidOrder(o.uuid, st).size());
	}

	/** Modul öffnen, während der JavaFX-Thread beschäftigt ist: das Panel steht im angezeigten Fenster */
	@Test
	public void modulFensterMitPanel() throws Exception {
		// Creating a JFXPanel starts the JavaFX toolkit, so Platform.runLater can be used.
		new JFXPanel();
		CountDownLatch fx = new CountDownLatch(1);
		// Occupies the JavaFX application thread until fx is counted down, so no work handed to
		// that thread can run while the module opens.
		Platform.runLater(() -> {
			try {
				fx.await();
			} catch (InterruptedException e) {
			}
		});
		// A one-element array, because the lambda below can only write through an effectively
		// final variable.
		int[] panels = new int[1];
		// invokeAndWait runs the opening on the Swing event thread and returns only when it has
		// finished, so the count shows the frame right after oeffnen.
		SwingUtilities.invokeAndWait(() -> panels[0] = ModulOeffner.oeffnen(EbayStartFrame.class).getContentPane().getComponentCount());
		// Releases the JavaFX thread only after the count is taken; without this call it would
		// stay blocked for the rest of the run.
		fx.countDown();
		assertEquals(1, panels[0]);
	}

	/** wie EsEbayOrders: neue Bestellungen und Änderungen abrufen, Käuferdaten holen, Rechnungen generieren */
	private static void importieren(FEbayAccount acc, Status st) {
		// One import round: choose the fetch window, pull orders, fill in missing buyer details,
		// then create invoices. Invoices are made only for IMP-1 and IMP-2, so this helper fits
		// only importRechnungUndAbschluss. Any error collected in st fails the test at the end.
		EbayApiGetOrders get = new EbayApiGetOrders(acc);
		ZonedDateTime neueste = FEbayOrder.getNewestOrderModifiedTime(acc.uuid, st);
		// The window end lies five minutes past now, so orders created just before the call still
		// fall inside it.
		if (neueste == null)
			get.setCreated(ZonedDateTime.now().minusDays(7), ZonedDateTime.now().plusMinutes(5));
		else
			get.setModified(neueste.plusSeconds(1), ZonedDateTime.now().plusMinutes(5));
		assertTrue(get.getOrders(null, st));
		// The list can hold orders of other accounts left by other tests, so only those of this
		// account are completed through it.
		for (FEbayOrder o : FEbayOrder.loadMissingBuyerDetails(st))
			if (acc.uuid.equals(o.uuidAccount))
				assertTrue(EbayApiGetOrders.getBuyerDetails(acc, o, st));
		for (String id : new String[] {"IMP-1", "IMP-2"})
			EbayMakeRechnung.process(FEbayOrder.loadByOrderId(id, st).uuid, st);
		assertFalse(st.toString(), st.hasErrors());
	}

	/**
	 * Builds a completed, paid order with a fixed shipping address, the given shipping cost and
	 * the given lines. The paid time and the last-modified time are five minutes after creation,
	 * and the amount paid equals the total.
	 */
	private static OrderType bestellung(String id, String kaeufer, ZonedDateTime zeit, double versand, TransactionType... pos) {
		OrderType o = new OrderType();
		o.setOrderID(id);
		o.setBuyerUserID(kaeufer);
		o.setOrderStatus(OrderStatusCodeType.COMPLETED);
		o.setCreatedTime(GregorianCalendar.from(zeit));
		o.setPaidTime(GregorianCalendar.from(zeit.plusMinutes(5)));
		TransactionArrayType arr = new TransactionArrayType();
		arr.setTransaction(pos);
		o.setTransactionArray(arr);
		AddressType liefer = new AddressType();
		liefer.setName(kaeufer);
		liefer.setStreet1("Lieferweg 1");
		liefer.setPostalCode("54321");
		liefer.setCityName("Lieferdorf");
		liefer.setCountry(CountryCodeType.DE);
		o.setShippingAddress(liefer);
		ShippingServiceOptionsType s = new ShippingServiceOptionsType();
		s.setShippingService("DHL Paket");
		s.setShippingServiceCost(betrag(versand));
		o.setShippingServiceSelected(s);
		double summe = versand;
		for (TransactionType t : pos)
			summe += t.getTransactionPrice().getValue() * t.getQuantityPurchased();
		// Rounding on cents removes the noise that double sums such as 25.00 + 5.97 + 5.90 may
		// carry, giving 36.87.
		o.setTotal(betrag(Math.round(summe * 100) / 100.0));
		o.setAmountPaid(o.getTotal());
		CheckoutStatusType c = new CheckoutStatusType();
		c.setStatus(CompleteStatusCodeType.COMPLETE);
		c.setEBayPaymentStatus(PaymentStatusCodeType.NO_PAYMENT_FAILURE);
		c.setPaymentMethod(BuyerPaymentMethodCodeType.PAY_PAL);
		c.setLastModifiedTime(GregorianCalendar.from(zeit.plusMinutes(5)));
		o.setCheckoutStatus(c);
		return o;
	}

	/**
	 * Builds one order line on the German site with the buyer attached. The item has an id and a
	 * title but no SKU unless the caller sets one.
	 */
	private static TransactionType position(String id, String itemId, String titel, int menge, double preis, UserType kaeufer) {
		TransactionType t = new TransactionType();
		t.setTransactionID(id);
		t.setQuantityPurchased(menge);
		t.setTransactionPrice(betrag(preis));
		t.setTransactionSiteID(SiteCodeType.GERMANY);
		t.setBuyer(kaeufer);
		ItemType item = new ItemType();
		item.setItemID(itemId);
		item.setTitle(titel);
		t.setItem(item);
		return t;
	}

	/**
	 * Builds a buyer with a VAT status, a lowercase e-mail made from the first name, and a
	 * registration address. A test that wants no VAT status clears it afterwards.
	 */
	private static UserType kaeufer(String vorname, String name, String strasse) {
		UserType u = new UserType();
		u.setUserFirstName(vorname);
		u.setUserLastName(name);
		u.setEmail(vorname.toLowerCase() + "@example.com");
		u.setVATStatus(VATStatusCodeType.VAT_TAX);
		AddressType adr = new AddressType();
		adr.setStreet(strasse);
		adr.setPostalCode("10115");
		adr.setCityName("Berlin");
		adr.setCountry(CountryCodeType.DE);
		u.setRegistrationAddress(adr);
		return u;
	}

	/**
	 * Wraps a value as an amount in euros; every price and cost in these orders goes through this
	 * method.
	 */
	private static AmountType betrag(double wert) {
		AmountType a = new AmountType();
		a.setValue(wert);
		a.setCurrencyID(CurrencyCodeType.EUR);
		return a;
	}
}
