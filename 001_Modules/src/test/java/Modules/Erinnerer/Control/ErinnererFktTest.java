/*
 * Tests the reminder window for calendar appointments. Each test saves single dates with a
 * reminder set one hour ahead of the appointment, finds the showing dialog titled "Erinnerungen",
 * reads every entry of its lists and counts the entries that end with a given description. The
 * window is hidden after reading, because the lookup accepts only a showing dialog and each test
 * must find it shown again. The saved dates are deleted from date_singledate and date_main in a
 * finally block, even when an assertion fails.
 */
package Modules.Erinnerer.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import Control.Main;
import Control.TestDb;
import Modules.Dates.Model.SingleDate;
import Tools.GlobalLanguageStrings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.Test;

/**
 * Erinnerungen an Termine des Termin-Kalenders beim Start des Desktops: faellige
 * Erinnerungen erscheinen im Fenster "Erinnerungen", noch nicht faellige nicht.
 */
public class ErinnererFktTest {

	@Test
	public void faelligeTerminErinnerungWirdGemeldet() throws Exception {
		TestDb.init();
		// An appointment 30 minutes ahead has its reminder time, one hour before it, already past
		// and is due. At 180 minutes the reminder lies two hours ahead, so it is not due yet.
		SingleDate faellig = termin(30);
		SingleDate spaeter = termin(3 * 60);
		try {
			ErinnererFkt.startup();
			JDialog fenster = fenster();
			List<String> texte = texte(fenster);
			fenster.setVisible(false);
			// Exactly one entry is expected, so a reminder listed twice also fails the test.
			assertEquals(texte.toString(), 1, anzahl(texte, faellig.getShortDescription()));
			assertEquals(texte.toString(), 0, anzahl(texte, spaeter.getShortDescription()));
		} finally {
			loeschen(faellig, spaeter);
		}
	}

	@Test
	public void neuerTerminMitErinnerungIstNachDemSpeichernDa() throws Exception {
		TestDb.init();
		SingleDate neu = termin(1);
		try {
			JDialog fenster = fenster();
			List<String> texte = texte(fenster);
			fenster.setVisible(false);
			assertEquals(texte.toString(), 1, anzahl(texte, neu.getShortDescription()));
		} finally {
			loeschen(neu);
		}
	}

	private static void loeschen(SingleDate... termine) {
		for (SingleDate d : termine) {
			Main.getDBDataAccess().exec("DELETE FROM date_singledate WHERE id = " + d.getId());
			Main.getDBDataAccess().exec("DELETE FROM date_main WHERE id = " + d.getId());
		}
	}

	/** das angezeigte Fenster "Erinnerungen" */
	private static JDialog fenster() {
		JDialog fenster = null;
		// When several dialogs match, the last one in getWindows order is used.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && "Erinnerungen".equals(((JDialog) w).getTitle()) && w.isShowing())
				fenster = (JDialog) w;
		assertNotNull(fenster);
		return fenster;
	}

	/** Einzeltermin in minuten Minuten mit Erinnerung eine Stunde vorher */
	private static SingleDate termin(int minuten) {
		SingleDate d = new SingleDate();
		// The nanoTime suffix makes the description unique, so the counts cannot pick up entries
		// from earlier runs.
		d.setShortDescription("Erinnerer " + System.nanoTime());
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, minuten);
		d.setDate(c);
		d.setDoRemind(true);
		d.setTimeBefore(1);
		d.setUnitOfTime(GlobalLanguageStrings.hour);
		d.saveSingleDate();
		return d;
	}

	private static List<String> texte(Container c) {
		List<String> l = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (k instanceof JList) {
				ListModel<?> m = ((JList<?>) k).getModel();
				for (int i = 0; i < m.getSize(); i++)
					l.add(String.valueOf(m.getElementAt(i)));
			} else if (k instanceof Container)
				l.addAll(texte((Container) k));
		}
		return l;
	}

	private static int anzahl(List<String> texte, String text) {
		int n = 0;
		for (String t : texte)
			if (t.endsWith(text))
				n++;
		return n;
	}
}
