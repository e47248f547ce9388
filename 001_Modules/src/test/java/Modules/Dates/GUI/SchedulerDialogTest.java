/*
 * Tests the appointment calendar dialog by writing appointments to the database, opening the
 * dialog on a chosen day and collecting the texts that the day, week and month tables show. Cell
 * values are Swing components, so their non-empty text fields are gathered recursively into one
 * string, and each check looks for a substring of it. Appointments use fixed days in 2031 and
 * descriptions starting with "B1", so the substring checks can tell them from other data. The
 * cases are display of the three appointment kinds, hiding by privacy, state and type, and the
 * week and month grids starting on Monday.
 */
package Modules.Dates.GUI;

import static Modules.BreederTestHilfe.aufrufen;
import static Modules.BreederTestHilfe.feld;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Control.TestDb;
import Modules.Dates.Model.Anniversary;
import Modules.Dates.Model.Appointment;
import Modules.Dates.Model.DateInterval;
import Modules.Dates.Model.SingleDate;
import Tools.Calendar.CalendarFunctions;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Termin-Kalender zeigt Einzeltermine, Zeitraeume und Jahrestage in Tages-, Wochen- und Monatsansicht.
 */
public class SchedulerDialogTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	@Test
	public void zeigtTermineInTagWocheUndMonat() throws Exception {
		Calendar tag = datum(2031, Calendar.MAY, 14, 10, 30);
		einzeltermin("B1 Einzeltermin", tag, -1, false, Appointment.normalState);
		zeitraum("B1 Besprechung", datum(2031, Calendar.MAY, 14, 14, 0), datum(2031, Calendar.MAY, 14, 15, 0));
		Anniversary jahrestag = new Anniversary();
		jahrestag.setFirstColumn("B1 Geburtstagskind");
		jahrestag.setTypeOfDateAppellation(Appointment.birthdayType);
		jahrestag.setAnniversaryDate(datum(1980, Calendar.MAY, 14, 0, 0));
		jahrestag.saveAnniversary();

		SchedulerDialog dlg = oeffnen(tag);
		String texte = texte(feld(dlg, "tableDay"));
		assertTrue(texte, texte.contains("10:30    B1 Einzeltermin"));
		assertTrue(texte, texte.contains("14:00 - 15:00    B1 Besprechung"));
		// 51 is the age on the anniversary in 2031 of a birth date in 1980.
		assertTrue(texte, texte.contains("B1 Geburtstagskind") && texte.contains("51"));

		// Tab index 1 is the week view and index 2 the month view. Each view has its own list of
		// day panels.
		for (int ansicht = 1; ansicht <= 2; ansicht++) {
			((JTabbedPane) feld(dlg, "tabbedPaneCalendar")).setSelectedIndex(ansicht);
			texte = tage(dlg, ansicht == 1 ? "schedulerWeekDayList" : "schedulerMonthDayList");
			assertTrue(texte, texte.contains("B1 Einzeltermin") && texte.contains("B1 Besprechung")
					&& texte.contains("B1 Geburtstagskind"));
		}
	}

	@Test
	public void privateTermineUndAbgewaehlteArtenUndZustaendeWerdenAusgeblendet() throws Exception {
		Calendar tag = datum(2031, Calendar.JULY, 3, 9, 0);
		// Appointments of user 99: a private one must stay hidden, while a non-private one of that
		// user and an own done one are shown.
		einzeltermin("B1 fremd privat", tag, 99, true, Appointment.normalState);
		einzeltermin("B1 fremd offen", tag, 99, false, Appointment.normalState);
		einzeltermin("B1 erledigt", tag, -1, false, Appointment.doneState);
		SchedulerDialog dlg = oeffnen(tag);
		String texte = texte(feld(dlg, "tableDay"));
		assertFalse(texte, texte.contains("B1 fremd privat"));
		assertTrue(texte, texte.contains("B1 fremd offen") && texte.contains("B1 erledigt"));

		((JCheckBox) feld(dlg, "checkBoxDone")).setSelected(false);
		// The view is rebuilt through updateCalendarView after the checkbox changes, before the
		// day table is read again.
		aufrufen(dlg, "updateCalendarView");
		texte = texte(feld(dlg, "tableDay"));
		assertFalse(texte, texte.contains("B1 erledigt"));
		assertTrue(texte, texte.contains("B1 fremd offen"));

		for (Object o : (List<?>) feld(dlg, "checkBoxAppointmentTypeList")) {
			JCheckBox cb = (JCheckBox) o;
			// Type checkboxes are identified by their accessible description, which holds the type
			// constant. All three appointments in this test are telephone calls, so unticking that
			// type also hides "B1 fremd offen".
			if (Appointment.telephoneType.equals(cb.getAccessibleContext().getAccessibleDescription()))
				cb.setSelected(false);
		}
		aufrufen(dlg, "updateCalendarView");
		assertFalse(texte(feld(dlg, "tableDay")).contains("B1 fremd offen"));
	}

	@Test
	public void mehrtaegigerZeitraumErscheintAnJedemSeinerTageDieWocheBeginntMontags() throws Exception {
		// Montag 9. Juni 2031 bis Mittwoch 11. Juni 2031
		zeitraum("B1 Ausstellung", datum(2031, Calendar.JUNE, 9, 9, 0), datum(2031, Calendar.JUNE, 11, 17, 0));
		// The day in the middle of the interval also lists it.
		assertTrue(texte(feld(oeffnen(datum(2031, Calendar.JUNE, 10, 12, 0)), "tableDay")).contains("B1 Ausstellung"));

		// Sonntag 15. Juni: die Woche ist Montag 9. bis Sonntag 15. (in jeder Sprache des Systems)
		SchedulerDialog dlg = oeffnen(datum(2031, Calendar.JUNE, 15, 12, 0));
		((JTabbedPane) feld(dlg, "tabbedPaneCalendar")).setSelectedIndex(1);
		List<?> woche = feld(dlg, "schedulerWeekDayList");
		// Day tables are named with their formatted date. The week that holds Sunday the 15th
		// starts on Monday the 9th.
		assertEquals(CalendarFunctions.getStringYY(datum(2031, Calendar.JUNE, 9, 0, 0)), ((PanelDay) woche.get(0)).getTableDay().getName());
		for (int i = 0; i < 7; i++)
			assertEquals("Wochentag " + i, i <= 2, texte(((PanelDay) woche.get(i)).getTableDay()).contains("B1 Ausstellung"));

		// der 1. Juni 2031 ist ein Sonntag: die Monatsansicht beginnt mit Montag, 26. Mai
		((JTabbedPane) feld(dlg, "tabbedPaneCalendar")).setSelectedIndex(2);
		List<?> monat = feld(dlg, "schedulerMonthDayList");
		assertEquals(CalendarFunctions.getStringYY(datum(2031, Calendar.MAY, 26, 0, 0)), ((PanelDay) monat.get(0)).getTableDay().getName());
		// 42 day panels are six rows of seven days.
		assertEquals(42, monat.size());
	}

	/**
	 * clear() resets every field before set, so seconds and milliseconds are zero and two calls
	 * with the same values give equal calendars. The month is the zero-based Calendar constant.
	 */
	private static Calendar datum(int jahr, int monat, int tag, int stunde, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(jahr, monat, tag, stunde, minute);
		return c;
	}

	private static void einzeltermin(String text, Calendar wann, int userId, boolean privat, String zustand) {
		SingleDate s = new SingleDate();
		s.setShortDescription(text);
		s.setTypeOfDateAppellation(Appointment.telephoneType);
		// A clone is stored, so later changes to the caller's calendar do not reach the saved
		// date.
		s.setDate((Calendar) wann.clone());
		s.setUserId(userId);
		s.setPrivateDate(privat);
		s.setState(zustand);
		s.saveSingleDate();
	}

	private static void zeitraum(String text, Calendar von, Calendar bis) {
		DateInterval d = new DateInterval();
		d.setShortDescription(text);
		d.setTypeOfDateAppellation(Appointment.meetingType);
		d.setFromDate(von);
		d.setTillDate(bis);
		d.saveDateInterval();
	}

	/** wie beim Oeffnen des Fensters, danach Auswahl des Tages im Mini-Kalender */
	private static SchedulerDialog oeffnen(Calendar tag) throws Exception {
		SchedulerDialog dlg = new SchedulerDialog();
		aufrufen(dlg, "init");
		dlg.receiveData("calendarfunctions", tag);
		return dlg;
	}

	/**
	 * Concatenates the texts of every day panel in the named list, in list order.
	 */
	private static String tage(SchedulerDialog dlg, String liste) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Object o : (List<?>) feld(dlg, liste))
			sb.append(texte(((PanelDay) o).getTableDay()));
		return sb.toString();
	}

	/**
	 * Only cells whose value is a Component are searched. The result is the List's toString, so
	 * the texts are joined with commas inside brackets.
	 */
	private static String texte(JTable t) {
		List<String> l = new ArrayList<String>();
		for (int r = 0; r < t.getRowCount(); r++)
			for (int c = 0; c < t.getColumnCount(); c++)
				if (t.getValueAt(r, c) instanceof Component)
					sammeln((Component) t.getValueAt(r, c), l);
		return l.toString();
	}

	/**
	 * Walks the component tree depth first and adds the text of each text component whose text is
	 * not empty.
	 */
	private static void sammeln(Component c, List<String> l) {
		if (c instanceof JTextComponent && !((JTextComponent) c).getText().isEmpty())
			l.add(((JTextComponent) c).getText());
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				sammeln(k, l);
	}
}
