/*
 * Tests subscription invoices (AboRechnung). One test configures a subscription through the Abo
 * plugin of the invoice dialog and creates the due invoice from it. The other tests compute due
 * dates directly on unsaved objects. A subscription keeps its last and next date, and creating
 * invoices copies the base invoice to the next date and then moves both dates forward.
 */
package Modules.Rechnungswesen.Model;

import static org.junit.Assert.*;

import Modules.Rechnungswesen.GUI.FakturaDialog;
import Modules.Rechnungswesen.GUI.PluginAbo;
import Tools.Calendar.CalendarFunctions;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import org.junit.BeforeClass;
import org.junit.Test;

public class AboRechnungTest {

	@BeforeClass
	public static void db() throws Exception {
		RWTestdaten.init();
	}

	/**
	 * All fields are cleared before the date is set, so the time of day is zero and dates compare
	 * exactly. The month is zero-based, as in the Calendar constants.
	 */
	private static Calendar datum(int jahr, int monat, int tag) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(jahr, monat, tag);
		return c;
	}

	@SuppressWarnings("unchecked")
	private static <X> X feld(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (X) f.get(o);
	}

	/** Abo im Reiter "Abo" der Rechnung einrichten; die fällige Abo-Rechnung kopiert die Basis-Rechnung zum nächsten Termin, Zahlungsziel ab diesem Termin */
	@Test
	public void aboRechnungErstellen() throws Exception {
		RWObjekt basis = RWTestdaten.dokument(RWObjekt.TYP_RECHNUNG, RWTestdaten.kunde("Abo eV"));
		RWTestdaten.position(basis, "Monatsbeitrag", "1", "20.00", "19");
		basis.berechneSummen();
		// The base invoice is dated three months back and is due 14 days after its date, and the
		// copy is expected to keep that 14-day gap from its own date.
		basis.datum.add(Calendar.MONTH, -3);
		basis.datumZahlungsZiel = CalendarFunctions.modifyDate(basis.datum, 14, Calendar.DAY_OF_MONTH);
		basis.save();

		FakturaDialog d = RWTestdaten.dialog(new FakturaDialog(), RWObjekt.loadById(basis.id), false);
		// The subscription plugin is fetched through the dialog's getPlugin method. Its private
		// controls are then filled with day 10, month field 0 and service days 1 to 31.
		PluginAbo<?> p = (PluginAbo<?>) RWTestdaten.aufruf(d, "getPlugin", new Class[] { Class.class }, PluginAbo.class);
		((JCheckBox) feld(p, "cb_aktiv")).doClick();
		((JTextField) feld(p, "e_tag")).setText("10");
		((JTextField) feld(p, "e_monat")).setText("0");
		((JTextField) feld(p, "eLeistungVonTag")).setText("1");
		JTextField bis = feld(p, "eLeistungBisTag");
		// setText fires no key events, so the key listeners are invoked by hand below.
		bis.setText("31");
		// die Terminvorschau folgt jeder Eingabe
		for (KeyListener l : bis.getKeyListeners())
			l.keyReleased(new KeyEvent(bis, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_1, '1'));
		((JButton) feld(p, "b_save")).doClick();
		AboRechnung abo = AboRechnung.loadByIdDokument(basis.id);
		assertNotNull(abo);
		Calendar termin = abo.naechste;
		// The next date falls on day 10, as entered.
		assertEquals(10, termin.get(Calendar.DAY_OF_MONTH));

		ArrayList<RWObjekt> neu = AboRechnung.erstelleRechnungenAusAbo(new ArrayList<>(Arrays.asList(abo.id)));
		assertEquals(1, neu.size());
		RWObjekt r = RWObjekt.loadById(neu.get(0).id);
		// The copy gets its own number but refers back to the base invoice and keeps its contact.
		assertNotEquals(basis.nr, r.nr);
		assertEquals(basis.id, r.id_bezugsdokument);
		assertEquals(basis.id_kontakt, r.id_kontakt);
		assertEquals(termin.getTime(), r.datum.getTime());
		assertEquals(CalendarFunctions.modifyDate(termin, 14, Calendar.DAY_OF_MONTH).getTime(), r.datumZahlungsZiel.getTime());
		// The service period runs from day 1 to the month's last day, so 31 is cut to the actual
		// length of the month.
		assertEquals(1, r.datumLeistungVon.get(Calendar.DAY_OF_MONTH));
		assertEquals(termin.getActualMaximum(Calendar.DAY_OF_MONTH), r.datumLeistungBis.get(Calendar.DAY_OF_MONTH));
		// 20.00 net at 19 % gives 23.80.
		assertEquals(0, new BigDecimal("23.80").compareTo(r.endbetrag));
		assertEquals(1, r.loadPositionen().size());

		AboRechnung weiter = AboRechnung.loadById(abo.id);
		assertEquals(termin.getTime(), weiter.letzte.getTime());
		// The next date moves one month on, and % 12 maps December to January.
		assertEquals((termin.get(Calendar.MONTH) + 1) % 12, weiter.naechste.get(Calendar.MONTH));
	}

	/** Termine: Tag 31 wird auf das Monatsende gekürzt, Quartals-Abo überspringt zwei Monate, Ende begrenzt */
	@Test
	public void termine() {
		// This is an unsaved subscription with only its fields set, and getTermine lists the
		// upcoming dates after letzte.
		AboRechnung abo = new AboRechnung();
		abo.idDokument = 1;
		abo.tagImMonat = 31;
		abo.letzte = datum(2023, Calendar.JANUARY, 31);
		ArrayList<Calendar> t = abo.getTermine(2);
		// 2023 is not a leap year, so day 31 is cut to February 28, while March keeps 31.
		assertEquals(datum(2023, Calendar.FEBRUARY, 28).getTime(), t.get(0).getTime());
		assertEquals(datum(2023, Calendar.MARCH, 31).getTime(), t.get(1).getTime());

		abo.monateAuslassen = 2;
		abo.ende = datum(2023, Calendar.DECEMBER, 31);
		// Skipping two months steps three months from January 31, so April, July and October fit
		// before the end date and January 2024 does not. The 10 requested dates therefore shrink
		// to 3.
		t = abo.getTermine(10);
		assertEquals(3, t.size());
		assertEquals(datum(2023, Calendar.OCTOBER, 31).getTime(), t.get(2).getTime());

		assertTrue(abo.isGueltig());
		// A day above 31 makes the subscription invalid, and getTermine then returns null.
		abo.tagImMonat = 32;
		assertFalse(abo.isGueltig());
		assertNull(abo.getTermine(1));
	}

	/** Abo nach seinem Ende: nicht mehr fällig, statt die Abo-Rechnungen abzubrechen */
	@Test
	public void abgelaufenesAboNichtFaellig() {
		AboRechnung abo = new AboRechnung();
		abo.idDokument = 1;
		abo.tagImMonat = 10;
		abo.letzte = datum(2023, Calendar.JANUARY, 10);
		abo.ende = datum(2023, Calendar.JANUARY, 31);
		// The next date would be February 10, which lies after the end on January 31, so the
		// subscription is not due.
		assertFalse(abo.isFaelligkeitErreicht(0));
	}
}
