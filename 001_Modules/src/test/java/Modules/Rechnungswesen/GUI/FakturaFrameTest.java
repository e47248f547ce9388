/*
 * Tests the invoicing GUI on data from RWTestdaten. Documents are built as RWObjekt, edited in
 * FakturaDialog, and listed and searched in one FakturaFrame that setup opens once and every test
 * shares. Private Swing fields are read by reflection through feld. sucheNachStatus restores the
 * frame's filters in a finally block, so the shared frame returns to its default search
 * afterwards.
 */
package Modules.Rechnungswesen.GUI;

import static org.junit.Assert.*;

import Control.DirectoryManager;
import Desktop.ModulOeffner;
import Modules.Artikel.Model.Artikel;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Model.RWObjekt;
import Modules.Rechnungswesen.Model.RWTestdaten;
import Tools.Pakete.Tables.TableX;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import org.junit.BeforeClass;
import org.junit.Test;
import org.pushingpixels.flamingo.api.common.JCommandButton;

public class FakturaFrameTest {

	private static Kontakt kunde;
	/** wie im Programm gibt es nur einen FakturaFrame */
	private static FakturaFrame frame;

	@BeforeClass
	public static void db() throws Exception {
		RWTestdaten.init();
		kunde = RWTestdaten.kunde("Dialog KG");
		frame = ModulOeffner.oeffnen(FakturaFrame.class);
	}

	private static Artikel artikel(String name, String vk, String bestand) {
		Artikel a = new Artikel();
		a.bezeichnung = name;
		a.verkaufspreis = new BigDecimal(vk);
		a.bestand = new BigDecimal(bestand);
		a.save();
		return a;
	}

	/** "Erstellen" in FakturaFrame, Positionen per Artikel (wie der Barcode-Scan), OK speichert mit Summen und Bestand */
	@Test
	public void rechnungErstellen() throws Exception {
		Artikel a = artikel("Hirse", "4.00", "10");

		RWObjekt r = new RWObjekt(RWObjekt.TYP_RECHNUNG, true, true);
		r.save();
		r.id_bearbeiter = RWConfig.getBearbeiter();
		r.id_kontakt = kunde.id;
		FakturaDialog d = RWTestdaten.dialog(new FakturaDialog(), r, true);
		r.addPosition(a, false, 0, 0);
		r.addPosition(a, false, 0, 0);
		// Two units at 4.00 give 8.00 net; the expected 9.52 is 8.00 plus 19 percent, and stock
		// falls from 10 to 8, so OK must store the totals and book the stock.
		assertTrue(RWTestdaten.ok(d));

		RWObjekt g = RWObjekt.loadById(r.id);
		assertEquals(kunde.id, g.id_kontakt);
		assertEquals(0, new BigDecimal("9.52").compareTo(g.endbetrag));
		assertEquals(0, new BigDecimal("8").compareTo(Artikel.loadById(a.id).bestand));
		// updateTable with the new id must leave that document selected in the frame's table.
		frame.updateTable(r.id);
		Field t = FakturaFrame.class.getDeclaredField("tableRechnungswesen");
		t.setAccessible(true);
		assertEquals(r.id, ((TableX) t.get(frame)).getSelectedId());
	}

	/** Drucken-Knopf im Dialog: erst speichern, dann mit der gewählten Vorlage drucken */
	@Test
	public void druckenAusDemDialog() throws Exception {
		RWObjekt r = RWTestdaten.dokument(RWObjekt.TYP_ANGEBOT, kunde);
		r.addPosition(artikel("Käfig", "80.00", "3"), false, 0, 0);
		FakturaDialog d = RWTestdaten.dialog(new FakturaDialog(), RWObjekt.loadById(r.id), false);
		// Clicks the first JCommandButton in the dialog; afterwards the file must exist, and the
		// stored document must have a print date and a total of 95.20, which is 80.00 plus 19
		// percent.
		RWTestdaten.finde(d.getRootPane(), JCommandButton.class).doActionClick();
		File odt = new File(DirectoryManager.getPrintDir(), "Angebot " + r.nr + ".odt");
		assertTrue(odt.isFile());
		RWObjekt g = RWObjekt.loadById(r.id);
		assertNotNull(g.datumGedruckt);
		assertEquals(0, new BigDecimal("95.20").compareTo(g.endbetrag));
	}

	/** Skonto abgewählt: beim Einlesen der Summen-Seite rechnet sie ohne den alten Skonto-Nachlass */
	@Test
	public void skontoAbwaehlenRechnetOhneNachlass() throws Exception {
		RWObjekt r = RWTestdaten.dokument(RWObjekt.TYP_RECHNUNG, kunde);
		RWTestdaten.position(r, "Stroh", "1", "100.00", "19");
		r.skontoProzent = new BigDecimal("2");
		r.datumSkonto = java.util.Calendar.getInstance();
		r.skontoInAnspruchGenommen = true;
		r.save();
		FakturaDialog d = RWTestdaten.dialog(new FakturaDialog(), RWObjekt.loadById(r.id), false);
		PluginSummen<?> summen = (PluginSummen<?>) RWTestdaten.aufruf(d, "getPlugin", new Class[] { Class.class }, PluginSummen.class);
		((javax.swing.JCheckBox) feld(summen, "cb_skonto")).setSelected(false);
		summen.onReadData();
		assertEquals(0, new BigDecimal("119.00").compareTo(((RWObjekt) d.getObjekt()).endbetrag));
	}

	@SuppressWarnings("unchecked")
	private static <X> X feld(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (X) f.get(o);
	}

	/** Suche in der Dokumenten-Liste nach Status (offen umfasst fällig und gemahnt), Zustand "versendet" und ohne Stornierte */
	@Test
	public void sucheNachStatus() throws Exception {
		Kontakt k = RWTestdaten.kunde("Statussuche");
		RWObjekt offen = RWTestdaten.dokument(RWObjekt.TYP_RECHNUNG, k);
		RWObjekt bezahlt = RWTestdaten.dokument(RWObjekt.TYP_RECHNUNG, k);
		RWObjekt storniert = RWTestdaten.dokument(RWObjekt.TYP_RECHNUNG, k);
		for (RWObjekt r : new RWObjekt[] { offen, bezahlt, storniert }) {
			RWTestdaten.position(r, "Heu", "1", "10.00", "7");
			r.berechneSummen();
			r.save();
		}
		java.util.Calendar gestern = java.util.Calendar.getInstance();
		gestern.add(java.util.Calendar.DATE, -1);
		// offen gets yesterday as payment date and is sent today, bezahlt is paid in full,
		// storniert is cancelled; each holds one position of 10.00 at 7 percent.
		offen.datumZahlungsZiel = gestern;
		offen.versandHeute();
		bezahlt.id_zahlungsArt = 3;
		bezahlt.setKomplettBezahlt();
		storniert.storniert = true;
		storniert.save();

		((javax.swing.JTextField) feld(frame, "eSuche")).setText("Statussuche");
		TableX t = feld(frame, "tableRechnungswesen");
		javax.swing.JComboBox<?> status = feld(frame, "c_suche_status");
		javax.swing.JCheckBox ohneStorno = feld(frame, "c_storniert_ausblenden");
		javax.swing.JComboBox<?> zustand = feld(frame, "c_suche_weiteres");
		try {
			// With the default filters the cancelled document is hidden, so two of three remain
			// and the status label reports that count.
			frame.suche();
			assertEquals(2, t.getAlleIds().size());
			assertTrue(((javax.swing.JLabel) feld(frame, "lStatus")).getText().startsWith("Anzahl: 2"));
			Model.ComboItem.selectComboItemById(RWObjekt.STATUS_OFFEN, status);
			frame.suche();
			assertEquals(java.util.Arrays.asList(offen.id), t.getAlleIds());
			Model.ComboItem.selectComboItemById(RWObjekt.STATUS_BEZAHLT, status);
			frame.suche();
			assertEquals(java.util.Arrays.asList(bezahlt.id), t.getAlleIds());
			Model.ComboItem.selectComboItemById(-1, status);
			ohneStorno.setSelected(false);
			frame.suche();
			assertEquals(3, t.getAlleIds().size());
			// Entry 5 of the further-state box keeps only offen, the one document sent today.
			zustand.setSelectedIndex(5);
			frame.suche();
			assertEquals(java.util.Arrays.asList(offen.id), t.getAlleIds());
		} finally {
			Model.ComboItem.selectComboItemById(-1, status);
			ohneStorno.setSelected(true);
			zustand.setSelectedIndex(0);
			((javax.swing.JTextField) feld(frame, "eSuche")).setText(null);
		}
	}
}
