/*
 * Imports the SKR03 chart of accounts when the database holds no accounts; the other Buchhaltung
 * test classes reuse this setup. The tests create and edit own accounts through the
 * PnKontoBearbeiten panel and check which accounts Konto.delete removes. They also check that a
 * deleted account can no longer be booked.
 */
package Modules.Buchhaltung.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Control.TestDb;

import Model.ComboItem;

import Modules.Buchhaltung.Control.SKRImportFkt;
import Modules.Buchhaltung.Model.Buchung;
import Modules.Buchhaltung.Model.BuchungTest;
import Modules.Buchhaltung.Model.Konto;
import Modules.Buchhaltung.Model.Splitter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Kontenrahmen: SKR03 aus install/data einlesen, eigenes Konto mit PnKontoBearbeiten anlegen
 * und aendern, Loeschen nur fuer eigene, unbebuchte Konten.
 */
public class KontenrahmenTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		kontenrahmen();
	}

	/** wie BuchhaltungsFkt.demoHinweis: SKR03 einlesen, wenn noch kein Konto vorhanden ist */
	public static synchronized void kontenrahmen() {
		// Synchronized together with the emptiness check, so two callers cannot both start an
		// import.
		if (Konto.loadAlle().isEmpty())
			SKRImportFkt.importSKR();
	}

	/**
	 * Fills the panel by component index: 1 is the account-class combo, 5 the number and 7 the
	 * description. The indices break if the panel layout changes order. onOkClicked must return
	 * true, and the returned account then carries the new id.
	 */
	static Konto neuesKonto(int nr, String bez, int klasse) {
		Konto k = new Konto();
		PnKontoBearbeiten pn = new PnKontoBearbeiten(k);
		pn.onInit();
		ComboItem.selectComboItemById(klasse, (JComboBox) pn.getComponent(1));
		((JTextField) pn.getComponent(5)).setText(String.valueOf(nr));
		((JTextField) pn.getComponent(7)).setText(bez);
		assertTrue(pn.onOkClicked());
		return k;
	}

	@Test
	public void skr03EinlesenEigeneKontenAnlegenAendernLoeschen() {
		// Account 1776 from SKR03 is the read-only 19% VAT collective account; 1000 is a plain
		// cash account without a tax rate.
		Konto ust = Konto.loadByNr(1776, false);
		assertNotNull(ust);
		assertEquals(Konto.TYP_UST_SAMMEL, ust.typ);
		assertEquals(0, new BigDecimal(19).compareTo(ust.steuersatz));
		assertTrue(ust.isSteuerSammelkontoUst());
		assertEquals(Konto.ST_READ_ONLY, ust.status);
		Konto kasse = Konto.loadByNr(1000, false);
		assertFalse(kasse.isSammelkonto());
		assertNull(kasse.steuersatz);
		assertEquals("Kasse", kasse.bezeichnung);

		Konto eigenes = neuesKonto(4711, "Tierarzt", Konto.KL_BETRIEBSAUSGABEN);
		assertTrue(eigenes.id > 0);
		Konto geladen = Konto.loadByNr(4711, false);
		assertEquals("Tierarzt", geladen.bezeichnung);
		assertEquals(Konto.KL_BETRIEBSAUSGABEN, geladen.klasse);
		assertEquals(Konto.ST_USER, geladen.status);

		PnKontoBearbeiten pn = new PnKontoBearbeiten(geladen);
		pn.onInit();
		((JTextField) pn.getComponent(7)).setText("Tierarztkosten");
		assertTrue(pn.onOkClicked());
		assertEquals("Tierarztkosten", Konto.loadById(eigenes.id, false).bezeichnung);

		Konto bebucht = neuesKonto(4712, "Futter", Konto.KL_BETRIEBSAUSGABEN);
		Buchung b = BuchungTest.buchen(2018, 6, "Futter", "20", 0, 4712, 1000, null, null);
		// One delete call with an own unbooked account, an own booked account and a read-only
		// system account removes only 4711.
		Konto.delete(new ArrayList<>(List.of(eigenes.id, bebucht.id, ust.id)));
		assertNull(Konto.loadByNr(4711, false));
		assertNotNull(Konto.loadByNr(4712, false));
		assertNotNull(Konto.loadByNr(1776, false));
		// nach dem Loeschen der Buchung ist das Konto wieder frei
		Buchung.deleteSafe(new ArrayList<>(List.of(b.id)));
		Konto.delete(new ArrayList<>(List.of(bebucht.id)));
		assertNull(Konto.loadByNr(4712, false));
	}

	/** Auf ein geloeschtes Konto kann nicht mehr gebucht werden, auch wenn es zuvor geladen war */
	@Test
	public void geloeschtesKontoNichtMehrBebuchbar() {
		Konto porto = neuesKonto(4713, "Porto", Konto.KL_BETRIEBSAUSGABEN);
		Konto.delete(new ArrayList<>(List.of(porto.id)));
		// The Splitter names the deleted account only by number 4713, and validation must reject
		// it.
		Splitter s = new Splitter();
		s.betrag = new BigDecimal("10");
		s.kontoNrSoll = 4713;
		s.kontoNrHaben = 1000;
		assertTrue(s.validCheck().isInvalid());
	}
}
