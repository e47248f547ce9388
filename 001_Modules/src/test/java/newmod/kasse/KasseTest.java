/*
 * Exercises the cash register module against the TestDb database. The tests cover cash, non-cash
 * and mixed payment, cash deposits and withdrawals, invoices taken over as sales, and credit
 * notes. They also cover the journal, the evaluation and the PDFs printed from them. Each test
 * makes its own register through neueKasse, so running numbers and cash balances start from that
 * register alone. pos and verkauf build positions and saved sales. Tests that touch JavaFX start
 * the toolkit with startFx and read results back from the FX thread through a CompletableFuture.
 */
package newmod.kasse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Control.TestDb;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;

import Modules.Artikel.Model.Artikel;
import Modules.Artikel.Model.ArtikelVariante;
import Modules.Kontakte.Model.Firma;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;

import newmod.kasse.gui.PnKasseMain;
import newmod.kasse.misc.KasseJournal;
import newmod.kasse.models.KasseAuswertung;
import newmod.kasse.models.KasseAuswertungSub;
import newmod.kasse.models.Kasse;
import newmod.kasse.models.KassePosition;
import newmod.kasse.models.KasseSumme;
import newmod.kasse.models.KasseVorgang;
import newmod.kasse.print.PrKasseAuswertung;
import newmod.kasse.print.PrKasseJournal;
import newmod.kasse.print.PrKasseVorgang;

import org.junit.BeforeClass;
import org.junit.Test;

import system.db.conf.DbSfw;
import system.status.Status;
import system.ui.wait.WaitTask;

/**
 * Kasse: Kassieren, Bar-Einlage/-Entnahme, Journal und Bon-PDF wie ueber EsKasseUebersicht.
 */
public class KasseTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	/**
	 * Picks a random number from 100 to 899 and steps upward past any number already in use, so
	 * repeated runs against the same database still get a free number. The register must pass
	 * checkValid before it is saved.
	 */
	static Kasse neueKasse() {
		Status st = new Status();
		Kasse k = new Kasse();
		k.nr = 100 + (int) (Math.random() * 800);
		while (Kasse.loadByNr(k.nr, null, st) != null)
			k.nr++;
		k.bezeichnung = "Laden";
		k.text1 = "Kopf";
		assertTrue(st.toString(), k.checkValid(st));
		assertTrue(st.toString(), k.save(DbSfw.class, st));
		return k;
	}

	/**
	 * Builds a plain position; calcGesamtPreis fills in its total from quantity and unit price,
	 * and getSummen later adds these totals up.
	 */
	static KassePosition pos(String bez, String menge, String preis, int satz) {
		KassePosition p = new KassePosition();
		p.typ = KassePosition.TYP_POSITION;
		p.bezeichnung = bez;
		p.menge = new BigDecimal(menge);
		p.preisEinzel = new BigDecimal(preis);
		p.steuersatz = new BigDecimal(satz);
		p.calcGesamtPreis();
		return p;
	}

	@Test
	public void kassierenEinlageEntnahmeJournalUndBon() throws Exception {
		Kasse kasse = neueKasse();
		Status st = new Status();

		KasseVorgang vg = new KasseVorgang();
		vg.typ = KasseVorgang.TYP_KASSIEREN;
		vg.uuidKasse = kasse.uuid;
		vg.textKasse1 = kasse.text1;
		vg.addPosition(pos("Futter", "2", "5.95", 19));
		vg.addPosition(pos("Buch", "1", "10.70", 7));
		// Two tax rates, 19 and 7, give one tax sum each; the total is 2 × 5.95 + 10.70 = 22.60.
		ArrayList<KasseSumme> summen = vg.getSummen(true, st);
		assertEquals(2, summen.size());
		assertEquals(0, new BigDecimal("22.60").compareTo(vg.betragGesamt));
		vg.zahlungsweise = KasseVorgang.KASSE_BAR;
		vg.barErhalten = new BigDecimal("30");
		// Paying 30 in cash gives change of 30 − 22.60 = 7.40. The new register starts at zero, so
		// its balance becomes 22.60, and this sale is running number 1.
		assertTrue(st.toString(), vg.saveAll(true, st));
		assertEquals(1, vg.lfdNr);
		assertEquals(0, new BigDecimal("7.40").compareTo(vg.barZurueck));
		assertEquals(0, new BigDecimal("22.60").compareTo(vg.barBestandNeu));

		KasseVorgang einlage = new KasseVorgang();
		einlage.typ = KasseVorgang.TYP_BAR_EINLAGE;
		einlage.uuidKasse = kasse.uuid;
		// A deposit is a positive amount handed over in cash: 22.60 + 50 = 72.60, running number
		// 2.
		einlage.betragGesamt = new BigDecimal("50");
		einlage.barErhalten = einlage.betragGesamt;
		assertTrue(st.toString(), einlage.saveAll(true, st));
		assertEquals(2, einlage.lfdNr);
		assertEquals(0, new BigDecimal("72.60").compareTo(einlage.barBestandNeu));

		KasseVorgang entnahme = new KasseVorgang();
		entnahme.typ = KasseVorgang.TYP_BAR_ENTNAHME;
		entnahme.uuidKasse = kasse.uuid;
		// A withdrawal is negative. −100 exceeds the 72.60 in the register and is refused, while
		// −30 is accepted and leaves 42.60.
		entnahme.betragGesamt = new BigDecimal("-100");
		entnahme.barErhalten = entnahme.betragGesamt;
		assertFalse(entnahme.saveAll(true, new Status()));
		entnahme.betragGesamt = new BigDecimal("-30");
		entnahme.barErhalten = entnahme.betragGesamt;
		assertTrue(st.toString(), entnahme.saveAll(true, st));
		assertEquals(0, new BigDecimal("42.60").compareTo(entnahme.barBestandNeu));

		KasseJournal journal = new KasseJournal();
		journal.kassenList = new ArrayList<>(List.of(kasse));
		// Filtering on sales paid in cash leaves only the first transaction, because the deposit
		// and the withdrawal have other types.
		journal.typList = new ArrayList<>(List.of(KasseVorgang.TYP_KASSIEREN));
		journal.zahlungsweise = KasseVorgang.KASSE_BAR;
		journal.load(st);
		assertTrue(st.toString(), st.hasNoErrors());
		assertEquals(1, journal.vorgangsList.size());
		KasseVorgang geladen = journal.vorgangsList.get(0);
		assertEquals(2, geladen.loadPositionen(st).size());
		assertEquals(2, geladen.loadSummen(st).size());

		PrKasseVorgang pr = new PrKasseVorgang(geladen, st);
		// The receipt PDF and the journal PDF must both be written and be non-empty.
		assertTrue(st.toString(), pr.createPdf());
		assertTrue(Files.size(pr.getOutPath()) > 0);
		PrKasseJournal prJournal = new PrKasseJournal(journal, st);
		assertTrue(st.toString(), prJournal.createPdf());
		assertTrue(Files.size(prJournal.getOutPath()) > 0);

		// Startseite des Kassen-Moduls: ein Button je Kasse
		startFx();
		// The second child of the centre VBox is the FlowPane with one button per register. Every
		// register in the database counts, not only the ones made here.
		CompletableFuture<Integer> buttons = new CompletableFuture<>();
		// The panel is built on the FX thread. Any exception is passed through the future, so
		// buttons.get() rethrows it instead of waiting forever.
		Platform.runLater(() -> {
			try {
				VBox vbox = (VBox) new PnKasseMain().getCenter();
				buttons.complete(((FlowPane) vbox.getChildren().get(1)).getChildren().size());
			} catch (Throwable t) {
				buttons.completeExceptionally(t);
			}
		});
		assertEquals(Kasse.loadAlle(st).size(), (int) buttons.get());
	}

	/**
	 * Platform.startup throws IllegalStateException when the toolkit is already running, which is
	 * the case once an earlier test has started it.
	 */
	static void startFx() {
		try {
			Platform.startup(() -> {});
		} catch (IllegalStateException e) {
			// Toolkit laeuft bereits
		}
	}

	/**
	 * Saves a company contact with a unique number taken from System.nanoTime, then a document of
	 * the given type with one position: 2 × 10.00 net at 19 percent, 23.80 gross. After the
	 * position is saved, berechneSummen runs and the document is saved a second time.
	 */
	static RWObjekt rechnung(int typ) {
		Kontakt k = new Kontakt(Kontakt.TYP_FIRMA);
		Firma f = new Firma();
		f.name = "Kasse Kunde";
		k.setFirmendaten(f);
		k.nr = "KA-" + System.nanoTime();
		k.save();
		RWObjekt r = new RWObjekt(typ, true, true);
		r.id_kontakt = k.id;
		r.save();
		Position p = new Position();
		p.idDokument = r.id;
		p.zusatztext = "Futter";
		p.menge = new BigDecimal("2");
		p.mwstSatz = new BigDecimal("19");
		p.netEinzel = new BigDecimal("10.00");
		p.brutEinzel = new BigDecimal("11.90");
		p.netGesamt = new BigDecimal("20.00");
		p.brutGesamt = new BigDecimal("23.80");
		p.save();
		r.berechneSummen();
		r.save();
		return r;
	}

	@Test
	public void rechnungKassierenNurEinmal() {
		Kasse kasse = neueKasse();
		RWObjekt r = rechnung(RWObjekt.TYP_RECHNUNG);
		Status st = new Status();
		// ausRechnung takes over the invoice's gross total of 23.80 and links the invoice id;
		// recomputing with getSummen must not change that amount.
		KasseVorgang vg = KasseVorgang.ausRechnung(r, kasse, st);
		assertNotNull(st.toString(), vg);
		assertEquals(Integer.valueOf(r.id), vg.idRechnung);
		assertEquals(0, new BigDecimal("23.80").compareTo(vg.betragGesamt));
		vg.getSummen(true, st);
		assertEquals(0, new BigDecimal("23.80").compareTo(vg.betragGesamt));
		vg.zahlungsweise = KasseVorgang.KASSE_UNBAR;
		vg.unbarErhalten = vg.betragGesamt;
		assertTrue(st.toString(), vg.saveAll(true, st));
		ArrayList<KasseSumme> summen = vg.loadSummen(st);
		assertEquals(1, summen.size());
		// One tax rate gives one sum, with tax of 23.80 − 20.00 = 3.80.
		assertEquals(0, new BigDecimal("3.80").compareTo(summen.get(0).steuer));
		// Non-cash payment leaves the cash balance of the new register at zero.
		assertEquals(0, BigDecimal.ZERO.compareTo(vg.barBestandNeu));

		Status st2 = new Status();
		// Taking the same invoice a second time is refused with an error whose text contains
		// "bereits"; a quotation is refused with an error too.
		assertEquals(null, KasseVorgang.ausRechnung(r, kasse, st2));
		assertTrue(st2.getErrorString().contains("bereits"));
		Status st3 = new Status();
		assertEquals(null, KasseVorgang.ausRechnung(rechnung(RWObjekt.TYP_ANGEBOT), kasse, st3));
		assertTrue(st3.hasErrors());
	}

	@Test
	public void gutschriftMindertBarbestandUndAuswertung() throws Exception {
		Kasse kasse = neueKasse();
		Status st = new Status();
		KasseVorgang vg = new KasseVorgang();
		vg.typ = KasseVorgang.TYP_KASSIEREN;
		vg.uuidKasse = kasse.uuid;
		// 3 × 5.95 = 17.85. With mixed payment, 10 in cash alone is not valid, 10 + 5 = 15 is too
		// little, and 10 + 10 = 20 is accepted.
		vg.addPosition(pos("Futter", "3", "5.95", 19));
		vg.getSummen(true, st);
		vg.zahlungsweise = KasseVorgang.KASSE_MIX;
		vg.barErhalten = new BigDecimal("10");
		Status stMix = new Status();
		assertFalse(vg.checkValid(stMix));
		vg.unbarErhalten = new BigDecimal("5");
		assertFalse(vg.saveAll(true, new Status()));
		vg.unbarErhalten = new BigDecimal("10");
		assertTrue(st.toString(), vg.saveAll(true, st));
		// The change of 20 − 17.85 = 2.15 comes out of the cash part, so the balance is 10 − 2.15
		// = 7.85.
		assertEquals(0, new BigDecimal("2.15").compareTo(vg.barZurueck));
		assertEquals(0, new BigDecimal("7.85").compareTo(vg.barBestandNeu));

		// Original-Bon suchen wie EsKasseStornieren
		List<Integer> typen = List.of(KasseVorgang.TYP_KASSIEREN, KasseVorgang.TYP_RECHNUNG_BRUTTO,
				KasseVorgang.TYP_RECHNUNG_NETTO);
		// Finds the original receipt by running number among the sale and invoice types; the next
		// number does not exist yet and gives null.
		assertEquals(vg.uuid, KasseVorgang.loadByLfdNr(kasse.uuid, vg.lfdNr, typen, st).uuid);
		assertEquals(null, KasseVorgang.loadByLfdNr(kasse.uuid, vg.lfdNr + 1, typen, st));
		// Gutschrift wie EsKasseGutschrift: Positionen mit negiertem Einzelpreis
		KasseVorgang gut = new KasseVorgang();
		gut.typ = KasseVorgang.TYP_KASSIEREN;
		gut.uuidKasse = kasse.uuid;
		gut.uuidVorgangBezug = vg.uuid;
		// Each copied position loses its uuid and its link to the old sale, so it is saved as a
		// new row. With the price negated and the quantity set to 1, the credit totals −5.95.
		for (KassePosition p : vg.loadPositionen(st)) {
			p.uuid = null;
			p.uuidVorgang = null;
			p.preisEinzel = p.preisEinzel.negate();
			p.menge = BigDecimal.ONE;
			p.calcGesamtPreis();
			gut.addPosition(p);
		}
		gut.getSummen(true, st);
		assertEquals(0, new BigDecimal("-5.95").compareTo(gut.betragGesamt));
		gut.zahlungsweise = KasseVorgang.KASSE_BAR;
		gut.barErhalten = gut.betragGesamt;
		assertTrue(st.toString(), gut.saveAll(true, st));
		// The credit is paid out in cash: 7.85 − 5.95 = 1.90.
		assertEquals(0, new BigDecimal("1.90").compareTo(gut.barBestandNeu));

		// A daily evaluation limited to this register and to today, where both transactions fall.
		// The asserted sums are gross 17.85 − 5.95 = 11.90 and net 15.00 − 5.00 = 10.00 at 19
		// percent.
		KasseAuswertung ausw = new KasseAuswertung(true, false);
		ausw.setKassen(new ArrayList<>(List.of(kasse)));
		ausw.setDateFilter(LocalDate.now(), LocalDate.now());
		ausw.init(st);
		assertTrue(st.toString(), st.hasNoErrors());
		assertEquals(1, ausw.getItems().size());
		KasseSumme summe = ausw.getSumme();
		assertEquals(0, new BigDecimal("11.90").compareTo(summe.brutto));
		assertEquals(0, new BigDecimal("10.00").compareTo(summe.netto));
		PrKasseAuswertung pr = new PrKasseAuswertung(ausw, st);
		assertTrue(st.toString(), pr.createPdf());
		assertTrue(Files.size(pr.getOutPath()) > 0);
	}

	/**
	 * Saves a sale with one position at 19 percent at the given time. A cash sale receives 50, so
	 * its change is 50 minus the price; any other payment type receives exactly the total.
	 */
	static KasseVorgang verkauf(Kasse kasse, LocalDateTime zeit, String preis, int zahlungsweise) {
		Status st = new Status();
		KasseVorgang vg = new KasseVorgang();
		vg.typ = KasseVorgang.TYP_KASSIEREN;
		vg.uuidKasse = kasse.uuid;
		vg.zeitpunkt = zeit;
		vg.addPosition(pos("Futter", "1", preis, 19));
		vg.getSummen(true, st);
		vg.zahlungsweise = zahlungsweise;
		if (zahlungsweise == KasseVorgang.KASSE_BAR)
			vg.barErhalten = new BigDecimal("50");
		else
			vg.unbarErhalten = vg.betragGesamt;
		assertTrue(st.toString(), vg.saveAll(true, st));
		return vg;
	}

	@Test
	public void auswertungNachDatumAufsteigend() {
		Kasse kasse = neueKasse();
		// The sales are saved out of date order and across a year end. The evaluation must list
		// its periods in ascending order: by day when its first argument is true, by month
		// otherwise.
		verkauf(kasse, LocalDateTime.of(2025, 1, 15, 10, 0), "30", KasseVorgang.KASSE_BAR);
		verkauf(kasse, LocalDateTime.of(2024, 12, 31, 10, 0), "10", KasseVorgang.KASSE_BAR);
		verkauf(kasse, LocalDateTime.of(2025, 1, 2, 10, 0), "20", KasseVorgang.KASSE_UNBAR);
		verkauf(kasse, LocalDateTime.of(2025, 1, 16, 10, 0), "5", KasseVorgang.KASSE_BAR);
		Status st = new Status();
		for (boolean tag : new boolean[] { true, false }) {
			KasseAuswertung ausw = new KasseAuswertung(tag, false);
			ausw.setKassen(new ArrayList<>(List.of(kasse)));
			ausw.init(st);
			assertTrue(st.toString(), st.hasNoErrors());
			ArrayList<String> perioden = new ArrayList<>();
			for (KasseAuswertungSub sub : ausw.getItems())
				perioden.add(sub.getTemporal().toString());
			if (tag)
				assertEquals(List.of("2024-12-31", "2025-01-02", "2025-01-15", "2025-01-16"), perioden);
			else
				assertEquals(List.of("2024-12", "2025-01"), perioden);
			// Both groupings cover all four sales, cash and non-cash alike: 30 + 10 + 20 + 5 = 65.
			assertEquals(0, new BigDecimal("65").compareTo(ausw.getSumme().brutto));
		}
	}

	@Test
	public void neuBerechnenMitUnbarVorgang() throws Exception {
		Kasse kasse = neueKasse();
		// Balances after saving: the cash sale of 20 with 50 received gives change of 30 and a
		// balance of 20. The non-cash 15 leaves the balance at 20, and the cash 10 with 50
		// received moves it from 20 to 30.
		KasseVorgang bar = verkauf(kasse, null, "20", KasseVorgang.KASSE_BAR);
		verkauf(kasse, null, "15", KasseVorgang.KASSE_UNBAR);
		KasseVorgang bar2 = verkauf(kasse, null, "10", KasseVorgang.KASSE_BAR);
		// gespeichertes Rueckgeld verfaelschen
		bar.barZurueck = new BigDecimal("25");
		// A wrong change amount is stored directly, so only a recalculation can bring back 30.
		assertTrue(bar.save(DbSfw.class, new Status()));

		startFx();
		CompletableFuture<WaitTask<Void>> f = new CompletableFuture<>();
		// The WaitTask is created on the FX thread and handed to neuBerechnen through the future;
		// its call and onSuccess do nothing.
		Platform.runLater(() -> f.complete(new WaitTask<Void>() {
			@Override
			protected Void call() {
				return null;
			}

			@Override
			protected void onSuccess() {
			}
		}));
		Status st = new Status();
		// After recalculation the first sale again shows change of 30 and a balance of 20. The
		// last sale starts from 20 and ends at 30, so the non-cash sale in between did not move
		// the cash balance.
		assertTrue(kasse.neuBerechnen(1, f.get(), st));
		assertTrue(st.toString(), st.hasNoErrors());
		KasseVorgang neu = KasseVorgang.loadByUuid(bar.uuid, st);
		assertEquals(0, new BigDecimal("30").compareTo(neu.barZurueck));
		assertEquals(0, new BigDecimal("20").compareTo(neu.barBestandNeu));
		KasseVorgang letzter = KasseVorgang.loadByUuid(bar2.uuid, st);
		assertEquals(0, new BigDecimal("20").compareTo(letzter.barBestandAlt));
		assertEquals(0, new BigDecimal("30").compareTo(letzter.barBestandNeu));
	}

	/** die zweite Position laesst sich nicht speichern (Bezeichnung zu lang): keine Position bleibt, der Bestand ist wie vorher */
	@Test
	public void positionNichtGespeichertBestandZurueck() {
		Artikel a = new Artikel();
		a.artikelnr = "KA-" + System.nanoTime();
		a.bezeichnung = "Futter";
		a.idMwStSatz = 1;
		a.bestand = BigDecimal.TEN;
		a.save();
		Kasse kasse = neueKasse();
		KasseVorgang vg = new KasseVorgang();
		vg.typ = KasseVorgang.TYP_KASSIEREN;
		vg.uuidKasse = kasse.uuid;
		// The second description is more than a thousand characters, "sehr lang " repeated 100
		// times after the prefix, and cannot be saved. Through modBestand, both positions change
		// the stock of the same article by their quantity.
		for (KassePosition p : List.of(pos("Futter", "2", "5.95", 19), pos("Futter " + "sehr lang ".repeat(100), "1", "5.95", 19))) {
			p.idArtikel = a.id;
			p.modBestand = p.menge;
			vg.addPosition(p);
		}
		Status st = new Status();
		vg.getSummen(true, st);
		vg.zahlungsweise = KasseVorgang.KASSE_UNBAR;
		vg.unbarErhalten = vg.betragGesamt;
		// The failed save must leave no positions for this transaction and the stock at 10, so the
		// stock change of the first, valid position is not kept either.
		assertFalse(vg.saveAll(true, st));
		assertEquals(0, KassePosition.loadByVorgang(vg.uuid, new Status()).size());
		assertEquals(0, BigDecimal.TEN.compareTo(Artikel.loadById(a.id).bestand));
	}

	@Test
	public void artikelWechselOhneVarianteLoeschtVariante() {
		Artikel alt = new Artikel();
		// The articles and the variant exist only in memory, with ids set by hand; nothing is
		// saved in this test.
		alt.id = 1;
		alt.verkaufspreis = new BigDecimal("10");
		ArtikelVariante variante = new ArtikelVariante();
		variante.id = 7;
		variante.preisAbweichung = BigDecimal.ONE;
		KassePosition p = pos("Futter", "1", "10", 19);
		p.setArtikel(alt, variante);
		Artikel neu = new Artikel();
		neu.id = 2;
		neu.verkaufspreis = new BigDecimal("5");
		// Switching to an article without a variant must clear the variant id left over from the
		// previous article.
		p.setArtikel(neu, null);
		assertNull(p.idArtikelVariante);
	}
}
