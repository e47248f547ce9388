/*
 * Checks the revenue tabs of StatistikFrame against documents saved for one customer in March and
 * April 2001. The test builds the frame's tabs through its private onInit, first in BREEDER mode
 * and then in FAKTURA mode. In FAKTURA mode it sets the private date chooser to March 1 through
 * April 30 and calls onUpdate by reflection. It then finds the JFreeChart inside the tab's
 * component tree and checks the monthly series and the per-customer bar. The program mode is
 * global, so it is always reset to BREEDER at the end.
 */
package Modules.Statistics.GUI.Rechnungswesen;

import static org.junit.Assert.*;

import Desktop.ModulOeffner;
import Model.ProgramDetails;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Model.RWObjekt;
import Modules.Rechnungswesen.Model.RWTestdaten;
import Modules.Statistics.StatistikFrame;
import Tools.Beans.DatumVonBisChooser;
import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.Pakete.TabSystem.TabContainer;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Month;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.BeforeClass;
import org.junit.Test;

public class TabStatUmsatzTest {

	/**
	 * The single customer that owns every document in this class, created once in db().
	 */
	private static Kontakt kunde;

	@BeforeClass
	public static void db() throws Exception {
		RWTestdaten.init();
		kunde = RWTestdaten.kunde("Statistik GmbH");
	}

	/**
	 * clear() zeroes the time fields, so the result is exactly midnight of the given day in 2001.
	 * monat is a zero-based Calendar month.
	 */
	private static Calendar datum(int monat, int tag) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2001, monat, tag);
		return c;
	}

	/**
	 * Saves a document with one position. Totals are computed before the date and cancel flag are
	 * set and the record is saved, and the date is always the 15th of the month.
	 */
	private static void dokument(int typ, String netto, int monat, boolean storniert) {
		RWObjekt r = RWTestdaten.dokument(typ, kunde);
		RWTestdaten.position(r, "Umsatz", "1", netto, "19");
		r.berechneSummen();
		r.datum = datum(monat, 15);
		r.storniert = storniert;
		r.save();
	}

	/**
	 * Reads a private field by reflection from the runtime class only; a field declared in a
	 * superclass throws NoSuchFieldException. The cast to X is unchecked, so a wrong expected type
	 * fails only where the caller uses the result.
	 */
	@SuppressWarnings("unchecked")
	private static <X> X feld(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (X) f.get(o);
	}

	/**
	 * Restricts the tab to March–April 2001, reruns its private onUpdate, and returns the chart
	 * that the tab now shows.
	 */
	private static JFreeChart aktualisieren(AbstractTabPanel tab) throws Exception {
		DatumVonBisChooser d = feld(tab, "datum");
		d.setDatum(datum(Calendar.MARCH, 1), datum(Calendar.APRIL, 30));
		Method m = tab.getClass().getDeclaredMethod("onUpdate");
		m.setAccessible(true);
		m.invoke(tab);
		return chart(tab);
	}

	/** Reiter eines neuen StatistikFrame nach onInit */
	private static TabContainer reiter() throws Exception {
		// The tab set depends on the program mode at the moment onInit runs, so the frame must be
		// built after any setProgramm call.
		StatistikFrame f = new StatistikFrame();
		Method m = StatistikFrame.class.getDeclaredMethod("onInit");
		m.setAccessible(true);
		m.invoke(f);
		return feld(f, "tabs");
	}

	/**
	 * Searches depth-first for the first ChartPanel and returns its chart, or null if there is
	 * none. A matching subtree is searched twice, once to test it and once to return its result.
	 */
	private static JFreeChart chart(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof ChartPanel)
				return ((ChartPanel) k).getChart();
			if (k instanceof Container && chart((Container) k) != null)
				return chart((Container) k);
		}
		return null;
	}

	/** Faktura-Statistik: Netto-Umsatz je Monat (Rechnungen abzüglich Korrekturrechnungen, ohne Stornierte) und je Kunde */
	@Test
	public void umsatz() throws Exception {
		// Expected March net revenue: 100 + 50 − 30 = 120. The cancelled 999 invoice and the 500
		// offer are not counted.
		dokument(RWObjekt.TYP_RECHNUNG, "100.00", Calendar.MARCH, false);
		dokument(RWObjekt.TYP_RECHNUNG, "50.00", Calendar.MARCH, false);
		dokument(RWObjekt.TYP_KORREKTURRECHNUNG, "30.00", Calendar.MARCH, false);
		dokument(RWObjekt.TYP_RECHNUNG, "999.00", Calendar.MARCH, true);
		dokument(RWObjekt.TYP_ANGEBOT, "500.00", Calendar.MARCH, false);
		dokument(RWObjekt.TYP_RECHNUNG, "40.00", Calendar.APRIL, false);

		// in BREEDER gibt es die Umsatz-Reiter nicht, in FAKTURA schon
		assertNull(reiter().getTab(TabStatUmsatz.class));
		// Switches to FAKTURA only for this block; the finally block restores BREEDER so later
		// tests see the default mode.
		ModulOeffner.setProgramm(ProgramDetails.FAKTURA);
		try {
			TabContainer tabs = reiter();

			TimeSeriesCollection ts = (TimeSeriesCollection) ((XYPlot) aktualisieren(tabs.getTab(TabStatUmsatz.class)).getPlot()).getDataset();
			// Series 0 is the monthly net revenue; Month(3, 2001) is March and Month(4, 2001) is
			// April.
			assertEquals(120.0, ts.getSeries(0).getValue(new Month(3, 2001)).doubleValue(), 0.001);
			assertEquals(40.0, ts.getSeries(0).getValue(new Month(4, 2001)).doubleValue(), 0.001);

			CategoryPlot p = (CategoryPlot) aktualisieren(tabs.getTab(TabStatUmsatzNachKunde.class)).getPlot();
			// The per-customer value covers the whole range: 120 in March plus 40 in April = 190,
			// under row key "" and the customer's name as column.
			assertEquals(190.0, p.getDataset().getValue("", "Statistik GmbH").doubleValue(), 0.001);
		} finally {
			ModulOeffner.setProgramm(ProgramDetails.BREEDER);
		}
	}
}
