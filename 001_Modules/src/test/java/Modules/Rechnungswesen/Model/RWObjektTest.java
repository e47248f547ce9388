/*
 * Tests RWObjekt document handling against the test database. It covers sums with two tax rates
 * and shipping, payment and its reversal, cash discount, dunning stages, partial invoices,
 * cancellation, credit notes, combined invoices from delivery notes, number uniqueness per type
 * and invoices generated from an order. berechneSummen must run before amounts are read or saved.
 * Generators that ask about stock are wrapped in mitNein, which answers the question dialog
 * automatically.
 */
package Modules.Rechnungswesen.Model;

import static org.junit.Assert.*;

import Modules.Artikel.Model.Artikel;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Control.GeneratorFunktionen;
import java.awt.Window;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.Supplier;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import org.junit.BeforeClass;
import org.junit.Test;

public class RWObjektTest {

	/**
	 * Created once in db() and used by every test, so all documents here belong to the same
	 * contact.
	 */
	private static Kontakt kunde;

	@BeforeClass
	public static void db() throws Exception {
		RWTestdaten.init();
		kunde = RWTestdaten.kunde("Faktura KG");
	}

	private static BigDecimal bd(String s) {
		return new BigDecimal(s);
	}

	/** Rechnung mit zwei Steuersätzen und Versand: Summen, Status offen, bezahlt und Zahlung zurück */
	@Test
	public void rechnungSchreibenUndBezahlen() {
		RWObjekt r = RWTestdaten.dokument(RWObjekt.TYP_RECHNUNG, kunde);
		assertNotNull(r.nr);
		RWTestdaten.position(r, "Futter", "2", "10.00", "19");
		RWTestdaten.position(r, "Buch", "1", "50.00", "7");
		Lieferkosten l = new Lieferkosten();
		l.unternehmen = "DHL";
		l.tarifBezeichnung = "Paket";
		l.brutto = bd("5.95");
		l.save();
		r.lieferKostenZuweisen(l);
		r.id_zahlungsArt = 1;
		r.berechneSummen();
		r.save();

		RWObjekt g = RWObjekt.loadById(r.id);
		// Net is 2 × 10.00 + 50.00 + 5.95 / 1.19 for shipping = 75.00. Gross is 23.80 + 53.50 +
		// 5.95 = 83.25.
		assertEquals(0, bd("75.00").compareTo(g.summeNetto));
		assertEquals(0, bd("83.25").compareTo(g.summeBrutto));
		assertEquals(0, bd("83.25").compareTo(g.endbetrag));
		// The normal-rate tax holds 3.80 from the goods and 0.95 from shipping, and the reduced
		// rate holds 3.50 from the book at 7 %.
		assertEquals(0, bd("3.80").add(bd("0.95")).compareTo(g.getMwstSummeNormalsatz()));
		assertEquals(0, bd("3.50").compareTo(g.getMwstSummeErmaessigterSatz()));
		assertEquals(RWObjekt.STATUS_OFFEN, g.getStatus());

		g.setKomplettBezahlt();
		// The status is read from a freshly loaded copy, so setKomplettBezahlt must store the
		// payment itself.
		assertEquals(RWObjekt.STATUS_BEZAHLT, RWObjekt.loadById(r.id).getStatus());
		assertEquals(0, bd("0.00").compareTo(g.getBetragOffen()));

		// The reversal makes the document open again and clears the payment date.
		g.zahlungZuruecknehmen();
		RWObjekt z = RWObjekt.loadById(r.id);
		assertEquals(RWObjekt.STATUS_OFFEN, z.getStatus());
		assertNull(z.datumGezahlt);
	}

	/** Skonto: Nachlass nur auf den Rechnungsbetrag, Mahngebühr kommt danach dazu */
	@Test
	public void skonto() {
		RWObjekt r = RWTestdaten.dokument(RWObjekt.TYP_RECHNUNG, kunde);
		RWTestdaten.position(r, "Käfig", "1", "100.00", "19");
		// Sets a 2 % cash discount dated today.
		r.setSkonto(bd("2"), Calendar.getInstance());
		r.berechneSummen();
		assertEquals(0, bd("119.00").compareTo(r.endbetrag));
		// The discount is 2 % of 119.00 = 2.38, but the final amount stays 119.00 until the
		// discount is marked as taken.
		assertEquals(0, bd("2.38").compareTo(r.getSkontoNachlass()));
		r.skontoInAnspruchGenommen = true;
		r.berechneSummen();
		// 119.00 − 2.38 = 116.62.
		assertEquals(0, bd("116.62").compareTo(r.endbetrag));
	}

	/** fällig, dann Zahlungserinnerung (Stufe 1 ohne Gebühr), dann Mahnung mit Gebühr im Endbetrag */
	@Test
	public void mahnwesen() {
		RWObjekt r = RWTestdaten.dokument(RWObjekt.TYP_RECHNUNG, kunde);
		RWTestdaten.position(r, "Zaun", "1", "10.00", "19");
		Calendar gestern = Calendar.getInstance();
		gestern.add(Calendar.DATE, -1);
		// A due date of yesterday makes the invoice overdue right away.
		r.datumZahlungsZiel = gestern;
		r.berechneSummen();
		r.save();
		assertEquals(RWObjekt.STATUS_OFFEN_UND_FAELLIG, r.getStatus());
		assertTrue(r.isFaellig());

		Mahnung m1 = new Mahnung();
		m1.idDokument = r.id;
		m1.stufe = 1;
		m1.gebuehr = BigDecimal.ZERO;
		m1.datum = Calendar.getInstance();
		m1.save();
		// The stored stage-1 entry changes the status of r without reloading it, and stage 1 gives
		// the type text "Zahlungserinnerung".
		assertEquals(RWObjekt.STATUS_MAHNSTUFE, r.getStatus());
		assertEquals("Zahlungserinnerung", r.getTypString());

		// The stage-2 text block is stored before the stage-2 notice so that getText1 returns it.
		Mahnung.saveTextBaustein(2, true, "Zweite Mahnung oben");
		Mahnung m2 = new Mahnung();
		m2.idDokument = r.id;
		m2.stufe = 2;
		m2.gebuehr = bd("5.00");
		m2.datum = Calendar.getInstance();
		m2.save();
		assertEquals("Mahnung", r.getTypString());
		assertEquals("Zweite Mahnung oben", r.getText1());
		r.berechneSummen();
		// 10.00 × 1.19 = 11.90, plus the 5.00 fee, gives 16.90.
		assertEquals(0, bd("16.90").compareTo(r.endbetrag));
	}

	/** Abschlag: bezahlter Abschlag geht in den bezahlten Betrag der Rechnung ein */
	@Test
	public void abschlag() {
		RWObjekt r = RWTestdaten.dokument(RWObjekt.TYP_RECHNUNG, kunde);
		RWTestdaten.position(r, "Stall", "1", "1000.00", "19");
		r.berechneSummen();
		r.save();

		// A partial invoice for 300.00, linked to the invoice through id_bezugsdokument and
		// sharing its contact.
		RWObjekt a = new RWObjekt(RWObjekt.TYP_ABSCHLAG, true, false);
		a.id_bezugsdokument = r.id;
		a.id_kontakt = r.id_kontakt;
		a.endbetrag = bd("300.00");
		a.id_zahlungsArt = 1;
		a.save();
		assertTrue(r.hasAbschlaege());
		// 1000.00 × 1.19 = 1190.00, and subtracting the 300.00 partial invoice leaves 890.00 to be
		// billed.
		assertEquals(0, bd("890.00").compareTo(r.getAbschlagNochOffen()));

		a.setKomplettBezahlt();
		RWObjekt g = RWObjekt.loadById(r.id);
		// Paying the partial invoice adds its 300.00 to the parent's paid amount, which leaves
		// 890.00 open.
		assertEquals(0, bd("300.00").compareTo(g.betrag_gezahlt));
		assertEquals(0, bd("890.00").compareTo(g.getBetragOffen()));
		assertEquals(RWObjekt.STATUS_BEZAHLT, a.getStatus());
	}

	/** stornierte Rechnung hat Status storniert, auch wenn sie bezahlt war */
	@Test
	public void storno() {
		RWObjekt r = RWTestdaten.dokument(RWObjekt.TYP_RECHNUNG, kunde);
		RWTestdaten.position(r, "Zaun", "1", "10.00", "19");
		r.berechneSummen();
		r.betrag_gezahlt = r.endbetrag;
		r.storniert = true;
		r.save();
		// Cancellation outranks the full payment set just before.
		assertEquals(RWObjekt.STATUS_STORNIERT, r.getStatus());
		assertEquals("storniert", r.getStatusString());
	}

	/** Korrekturrechnung (Gutschrift) zur stornierten Rechnung: Summen wie ihre Positionen */
	@Test
	public void gutschriftMitSummen() {
		Artikel a = new Artikel();
		a.bezeichnung = "Futtermix";
		a.verkaufspreis = bd("12.36");
		a.save();
		RWObjekt r = RWTestdaten.dokument(RWObjekt.TYP_RECHNUNG, kunde);
		r.addPosition(a, false, 0, 0);
		// The credit note is generated inside mitNein, which answers the stock question with No,
		// and is then reloaded so that the stored sums are checked.
		RWObjekt g = RWObjekt.loadById(mitNein(() -> GeneratorFunktionen.generiereGutschrift(r)).id);
		assertEquals(1, g.loadPositionen().size());
		// One position of 12.36 net at 19 % gives 14.7084, which is stored as 14.71.
		assertEquals(0, bd("14.71").compareTo(g.summeBrutto));
		assertEquals(0, bd("14.71").compareTo(g.endbetrag));
	}

	/** Sammelrechnung aus zwei Lieferscheinen: Positionen mit Herkunft, Kopf vom ersten */
	@Test
	public void sammelrechnung() {
		RWObjekt l1 = RWTestdaten.dokument(RWObjekt.TYP_LIEFERSCHEIN, kunde);
		l1.zeichen = "Z-1";
		l1.save();
		RWTestdaten.position(l1, "Heu", "3", "4.00", "7");
		RWObjekt l2 = RWTestdaten.dokument(RWObjekt.TYP_LIEFERSCHEIN, kunde);
		RWTestdaten.position(l2, "Stroh", "1", "6.00", "7");

		// l2 is passed first, yet the header (zeichen and reference) and the first position come
		// from l1.
		RWObjekt r = GeneratorFunktionen.generiereMulti(new ArrayList<>(Arrays.asList(l2.id, l1.id)), RWObjekt.TYP_RECHNUNG);
		RWObjekt g = RWObjekt.loadById(r.id);
		assertEquals(RWObjekt.TYP_RECHNUNG, g.typ);
		assertEquals(kunde.id, g.id_kontakt);
		assertEquals("Z-1", g.zeichen);
		assertEquals(l1.id, g.id_bezugsdokument);
		ArrayList<Position> pos = g.loadPositionen();
		assertEquals(2, pos.size());
		// Each position's extra text gets the source delivery note's type and number on a new
		// line.
		assertEquals("Heu\nLieferschein " + l1.nr, pos.get(0).zusatztext);
		g.berechneSummen();
		// 3 × 4.00 + 1 × 6.00 = 18.00 net.
		assertEquals(0, bd("18.00").compareTo(g.summeNetto));
	}

	/** Nummern sind je Typ eindeutig; die eigene Nummer zählt nicht als vergeben */
	@Test
	public void nummernkreis() {
		RWObjekt r1 = RWTestdaten.dokument(RWObjekt.TYP_ANGEBOT, kunde);
		RWObjekt r2 = RWTestdaten.dokument(RWObjekt.TYP_ANGEBOT, kunde);
		assertNotEquals(r1.nr, r2.nr);
		// A document's own number does not count as taken.
		assertFalse(r1.isNrVergeben());
		r2.nr = r1.nr;
		assertTrue(r2.isNrVergeben());
		RWObjekt a = RWTestdaten.dokument(RWObjekt.TYP_AUFTRAG, kunde);
		a.nr = r1.nr;
		// The same number on a different type is free, because numbers are unique only per type.
		assertFalse(a.isNrVergeben());
	}

	/** Rechnung aus Auftrag generieren: gespeicherte Summen wie ihre Positionen */
	@Test
	public void rechnungAusAuftragMitSummen() {
		RWObjekt a = RWTestdaten.dokument(RWObjekt.TYP_AUFTRAG, kunde);
		RWTestdaten.position(a, "Heu", "3", "4.00", "7");
		RWObjekt g = RWObjekt.loadById(mitNein(() -> GeneratorFunktionen.generiereRechnungAusAuftrag(a)).id);
		assertEquals(1, g.loadPositionen().size());
		// 3 × 4.00 = 12.00 net, and at 7 % this gives 12.84.
		assertEquals(0, bd("12.84").compareTo(g.summeBrutto));
		assertEquals(0, bd("12.84").compareTo(g.endbetrag));
	}

	/** erzeugt das Dokument; die Frage nach dem Warenbestand beantwortet der Anwender mit "Nein" */
	private static RWObjekt mitNein(Supplier<RWObjekt> erzeugen) {
		// The Swing timer fires every 200 ms on the event thread while erzeugen waits on the
		// question dialog. It sets "Nein" as the value of any showing JOptionPane, which answers
		// the question.
		Timer nein = new Timer(200, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && RWTestdaten.finde(w, JOptionPane.class) != null)
					RWTestdaten.finde(w, JOptionPane.class).setValue("Nein");
		});
		nein.start();
		try {
			return erzeugen.get();
		} finally {
			// The timer is stopped in finally so that it does not keep answering dialogs in later
			// tests, even when generation throws.
			nein.stop();
		}
	}
}
