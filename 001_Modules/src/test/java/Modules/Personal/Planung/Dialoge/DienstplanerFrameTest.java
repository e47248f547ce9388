/*
 * Tests the duty planner program: the plan view with employee rows and duty panels, creating a
 * duty by right click and menu item, the minimum-length and snapping rules when a duty is moved,
 * and saving a holiday. Setup switches the program to Dienstplaner and teardown back to Breeder.
 * The plan is checked by counting the components of the frame's LayeredPane per class.
 */
package Modules.Personal.Planung.Dialoge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Control.TestDb;

import Desktop.ModulOeffner;

import Model.ProgramDetails;

import Modules.Personal.Einstellungen.Model.Feiertag;
import Modules.Personal.Mitarbeiter.Model.Mitarbeiter;
import Modules.Personal.Planung.Beans.DienstPanel;
import Modules.Personal.Planung.Beans.Intervall;
import Modules.Personal.Planung.Beans.LayeredPane;
import Modules.Personal.Planung.Beans.MitarbeiterPanel;
import Modules.Personal.Planung.Model.Dienst;

import Tools.Calendar.CalendarFunctions;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Dienstplanung der Variante Dienstplaner (Plan je Mitarbeiter, neuer Dienst, Verschieben mit
 * Mindestlaenge und Einrasten) und Feiertage der Einstellungen.
 */
public class DienstplanerFrameTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		ModulOeffner.setProgramm(ProgramDetails.DIENSTPLANER);
	}

	@AfterClass
	public static void breeder() throws Exception {
		ModulOeffner.setProgramm(ProgramDetails.BREEDER);
	}

	/**
	 * Counts only the pane's direct children of the given class.
	 */
	private static int anzahl(LayeredPane pane, Class<?> c) {
		int n = 0;
		for (Component k : pane.getComponents())
			if (c.isInstance(k))
				n++;
		return n;
	}

	@Test
	public void planZeigtMitarbeiterUndNeuenDienst() throws Exception {
		// A saved employee makes sure there is at least one row for the right click below.
		Mitarbeiter m = new Mitarbeiter();
		m.save();
		DienstplanerFrame f = ModulOeffner.oeffnen(DienstplanerFrame.class);
		// The frame is placed in a visible, sized JFrame so its size is set; the plan is built
		// from that size change.
		JFrame fenster = new JFrame();
		fenster.getContentPane().add(f);
		f.setVisible(true);
		fenster.setSize(1200, 600);
		fenster.setVisible(true);
		fenster.validate();
		LayeredPane pane = (LayeredPane) f.getContentPane().getComponent(0);
		// die Groessenaenderung baut den Plan im Event-Thread auf
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(f::onUpdate);
		try {
			assertEquals(Mitarbeiter.loadAlle().size(), anzahl(pane, MitarbeiterPanel.class));
			// Three duty panels before the click and four after it show that exactly one duty was
			// added.
			assertEquals(3, anzahl(pane, DienstPanel.class));

			// Rechtsklick in die Zeile des ersten Mitarbeiters am Anfang des ersten Tages, "neuer Dienst"
			Intervall tag1 = pane.intervallListe.get(0);
			// Pixel x for 08:05 on the first day interval; y at hoeheZeile + 5 lies just below the
			// first row height, which the test treats as the first employee's row.
			int x = tag1.zeitToPx(CalendarFunctions.get(19, 2, 2009, 8, 5));
			// A released event with the popup flag set and button 3 opens the context menu; its
			// private "new duty" item is then clicked through reflection.
			pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_RELEASED, 0, 0, x, pane.hoeheZeile + 5, 1, true, MouseEvent.BUTTON3));
			Field mi = LayeredPane.class.getDeclaredField("mNeuerDienst");
			mi.setAccessible(true);
			((JMenuItem) mi.get(pane)).doClick();
			assertEquals(4, anzahl(pane, DienstPanel.class));
			Dienst neu = null;
			for (Dienst d : Intervall.intervalle.keySet())
				if (d.idMitarbeiter == pane.mitarbeiterListe.get(0).id)
					neu = d;
			assertNotNull(neu);
			// The duty created at 08:05 is expected to start at 08:00 on day 19 and to last one
			// hour, 3600000 ms.
			assertEquals(19, neu.von.get(Calendar.DAY_OF_MONTH));
			assertEquals(8, neu.von.get(Calendar.HOUR_OF_DAY));
			assertEquals(0, neu.von.get(Calendar.MINUTE));
			assertEquals(3600000L, neu.getLaengeMs());
		} finally {
			fenster.dispose();
		}
	}

	@Test
	public void dienstVerschiebenHaeltMindestlaenge() {
		Dienst d = new Dienst();
		d.von = CalendarFunctions.get(19, 2, 2009, 9, 0);
		d.bis = CalendarFunctions.get(19, 2, 2009, 16, 0);
		// Moving the start of a 9:00 to 16:00 duty to 15:30 stops at 15:00, keeping one hour
		// before the end.
		d.moveVon(CalendarFunctions.get(19, 2, 2009, 15, 30));
		assertEquals(15, d.von.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, d.von.get(Calendar.MINUTE));
		// Moving the end to 12:00, before the start at 15:00, leaves it at 16:00.
		d.moveBis(CalendarFunctions.get(19, 2, 2009, 12, 0));
		assertEquals(16, d.bis.get(Calendar.HOUR_OF_DAY));
		// moveVonBis moves the whole 15:00 to 16:00 duty to start at 10:00, so it ends at 11:00
		// with the same length.
		d.moveVonBis(CalendarFunctions.get(19, 2, 2009, 10, 0));
		assertEquals(11, d.bis.get(Calendar.HOUR_OF_DAY));

		// Einrasten auf Viertelstunden: bis 7 Minuten ab-, sonst aufrunden
		assertEquals(0, Intervall.einrastzeit(CalendarFunctions.get(1, 1, 2009, 10, 7)).get(Calendar.MINUTE));
		// 10:53 rounds up to the next quarter, 11:00, carrying over into the hour.
		Calendar c = Intervall.einrastzeit(CalendarFunctions.get(1, 1, 2009, 10, 53));
		assertEquals(11, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, c.get(Calendar.MINUTE));
	}

	@Test
	public void feiertagSpeichern() {
		Feiertag f = new Feiertag();
		f.datum = CalendarFunctions.get(3, 10, 2031, 0, 0);
		f.bezeichnung = "Tag der Deutschen Einheit";
		f.wiederholen = true;
		f.save();
		// A second save of the same object is expected to update it, since loading by the same id
		// returns the new name.
		f.bezeichnung = "Einheit";
		f.save();
		Feiertag g = Feiertag.loadById(f.id);
		assertEquals("Einheit", g.bezeichnung);
		assertTrue(g.wiederholen);
		assertEquals("03.10.2031", CalendarFunctions.getString(g.datum));
	}
}
