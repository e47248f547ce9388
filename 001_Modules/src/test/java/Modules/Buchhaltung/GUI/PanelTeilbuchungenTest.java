/*
 * Enters a split booking the way PnBuchen does, through a PanelTeilbuchungen bound to a new
 * Buchung. The 226 gross is split over 119 and 107 credits on two revenue accounts. The panel's
 * "USt." button then derives the tax lines, and everything is saved in order. The Buchung is saved
 * first for its id, then the partial bookings from the panel, then the account balances.
 */
package Modules.Buchhaltung.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.TestDb;

import Modules.Buchhaltung.Model.Buchung;
import Modules.Buchhaltung.Model.Konto;
import Modules.Buchhaltung.Model.TeilBuchung;

import Tools.TC.TCCal;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Splitbuchung wie PnBuchen: Teilbuchungen erfassen, "USt. / Vorsteuer automatisch
 * ermitteln", pruefen und speichern.
 */
public class PanelTeilbuchungenTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		KontenrahmenTest.kontenrahmen();
	}

	@Test
	public void splitbuchungMitSteuerErmittlung() {
		Buchung b = new Buchung();
		b.text = "Welpe und Zubehoer";
		b.belegNrKreis = "SP";
		// The next voucher number of circle "SP" in 2015; the last assertion expects it to grow by
		// one after saving.
		b.belegNr = Buchung.getNeueBelegNr(2015, "SP");
		b.datum = TCCal.initCalendar(2015, 6, 1);
		b.jahr = 2015;
		b.periode = 6;
		b.betrag = new BigDecimal("226");
		b.steuersatz = new BigDecimal(19);

		PanelTeilbuchungen p = new PanelTeilbuchungen();
		p.init(b, new PanelKontoSuchListe());
		// The three lines are added straight into the list the panel returns, and the size check
		// of 5 below shows they reach the panel.
		ArrayList<TeilBuchung> list = p.getTeilBuchungen();
		int bank = Konto.getIdByKontoNr(1200);
		list.add(new TeilBuchung(bank, new BigDecimal("226"), null, TeilBuchung.SOLL));
		list.add(new TeilBuchung(Konto.getIdByKontoNr(8400), new BigDecimal("119"), null, TeilBuchung.HABEN));
		list.add(new TeilBuchung(Konto.getIdByKontoNr(8300), new BigDecimal("107"), null, TeilBuchung.HABEN));
		// Clicking the button whose text starts with "USt." splits each credit into net and tax.
		// 119 at 19% gives 100 on 8400 plus 19 on 1776, and 107 gives 100 plus 7 on 1771, so 3
		// lines become 5.
		for (Component c : p.getComponents())
			if (c instanceof JButton && ((JButton) c).getText().startsWith("USt."))
				((JButton) c).doClick();
		assertEquals(5, p.getTeilBuchungen().size());
		assertTrue(p.check().getErrorString(), p.check().isValid());

		assertTrue(b.validCheck().isValid());
		// save gives b its id, which saveTeilBuchungen needs for the partial bookings; the
		// balances are updated only after both are stored.
		assertTrue(b.save() > 0);
		ArrayList<TeilBuchung> saved = p.saveTeilBuchungen();
		b.updateKontoStaende(saved);
		assertEquals(5, TeilBuchung.loadByIdBuchung(b.id).size());
		BigDecimal haben = BigDecimal.ZERO;
		for (TeilBuchung tb : TeilBuchung.loadByIdBuchung(b.id)) {
			Konto k = tb.getKonto();
			if (k.nr == 8400)
				assertEquals(0, new BigDecimal("100").compareTo(tb.betrag));
			if (k.nr == 1776)
				assertEquals(0, new BigDecimal("19").compareTo(tb.betrag));
			if (k.nr == 1771)
				assertEquals(0, new BigDecimal("7").compareTo(tb.betrag));
			if (tb.isHaben())
				haben = haben.add(tb.betrag);
		}
		// The credits add up to 100 + 19 + 100 + 7 = 226, the same as the debit on bank account
		// 1200.
		assertEquals(0, new BigDecimal("226").compareTo(haben));
		assertEquals(b.belegNr + 1, Buchung.getNeueBelegNr(2015, "SP"));
	}
}
