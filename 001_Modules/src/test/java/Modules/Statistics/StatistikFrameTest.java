/*
 * Opens a StatistikFrame directly, finds its contact-distribution tabs by class, and checks that
 * new contacts show up in the pie charts. Each count is read by calling the tab's private onUpdate
 * and then looking up a key in the tab's PieDataset. The database is shared, so the salutation
 * count is compared against a baseline taken beforehand. A second test checks that switching to
 * edition 2 adds the revenue tab, and it restores the previous version afterwards.
 */
package Modules.Statistics;

import static Modules.BreederTestHilfe.feld;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import Control.TestDb;
import Control.VersionsManager;
import Modules.BreederTestHilfe;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.Person;
import Modules.Statistics.GUI.Kontakte.VerteilungAnrede;
import Modules.Statistics.GUI.Kontakte.VerteilungGeburtsjahr;
import Modules.Statistics.GUI.Kontakte.VerteilungOrt;
import Modules.Statistics.GUI.Rechnungswesen.TabStatUmsatz;
import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.Pakete.TabSystem.TabContainer;
import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;
import org.junit.Test;

/**
 * Kontakt-Statistik (Verteilung nach Anrede, Ort, Geburtsjahr) zaehlt neu angelegte Kontakte.
 */
public class StatistikFrameTest {

	@Test
	public void verteilungenZaehlenDieKontakte() throws Exception {
		// The database is initialised in each test rather than once per class.
		TestDb.init();
		StatistikFrame frame = new StatistikFrame();
		frame.onInit();
		TabContainer tabs = feld(frame, "tabs");
		// The baseline is needed because other tests may already have saved contacts with
		// salutation 2.
		int frauen = wert(tabs.getTab(VerteilungAnrede.class), "Anrede: " + Person.getAnredeAlsString(2));

		// Both persons get salutation value 2 and the same city, which is unique to this test.
		BreederTestHilfe.person(2, "Frieda", "Falkner", "B11-Stadt", null);
		Kontakt k = BreederTestHilfe.person(2, "Greta", "Gans", "B11-Stadt", null);
		// Only the second person gets a birth date, so 1911 should count exactly one contact.
		k.person.geburtsdatum = Calendar.getInstance();
		k.person.geburtsdatum.set(1911, Calendar.MARCH, 3);
		k.person.save();

		assertEquals(frauen + 2, wert(tabs.getTab(VerteilungAnrede.class), "Anrede: " + Person.getAnredeAlsString(2)));
		// The exact count 2 is possible because no other test uses this city name.
		assertEquals(2, wert(tabs.getTab(VerteilungOrt.class), "B11-Stadt"));
		assertEquals(1, wert(tabs.getTab(VerteilungGeburtsjahr.class), "1911"));
	}

	/** Breeder "Tierzucht Pro" (Edition 2) hat die Faktura: die Statistik zeigt auch die Umsaetze */
	@Test
	public void umsatzInTierzuchtPro() throws Exception {
		TestDb.init();
		// The active version is global; it is saved here and restored in finally, so an assertion
		// failure still leaves later tests on the old version.
		int version = VersionsManager.getVersion();
		VersionsManager.setVersionAktiv(2);
		try {
			StatistikFrame frame = new StatistikFrame();
			frame.onInit();
			assertNotNull(((TabContainer) feld(frame, "tabs")).getTab(TabStatUmsatz.class));
		} finally {
			VersionsManager.setVersionAktiv(version);
		}
	}

	/** aktualisiert den Reiter und liest den Wert des Tortenstuecks */
	private static int wert(AbstractTabPanel tab, String schluessel) throws Exception {
		java.lang.reflect.Method m = tab.getClass().getDeclaredMethod("onUpdate");
		m.setAccessible(true);
		m.invoke(tab);
		PieDataset d = dataset(tab);
		return d.getIndex(schluessel) < 0 ? 0 : d.getValue(schluessel).intValue();
	}

	/**
	 * Returns the dataset of the first ChartPanel found depth-first. Its plot is cast to PiePlot,
	 * so any other chart type throws ClassCastException.
	 */
	private static PieDataset dataset(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof ChartPanel)
				return ((PiePlot) ((ChartPanel) k).getChart().getPlot()).getDataset();
			if (k instanceof Container && dataset((Container) k) != null)
				return dataset((Container) k);
		}
		return null;
	}
}
