/*
 * Tests the appointment dialog by building it as the calendar does, setting its private fields by
 * reflection and calling its handlers by name. One test saves a time range with a reminder, then
 * sends it as an invitation through the mail module to a GreenMail server and checks the received
 * mail. Others check that changing the type turns a time range into a single date with the same
 * id, that deleting a range leaves nothing behind for the next id, and that the weekday checkboxes
 * show the locale's day names.
 */
package Modules.Dates.GUI;

import static Modules.BreederTestHilfe.aufrufen;
import static Modules.BreederTestHilfe.feld;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Control.Main;
import Control.TestDb;
import Desktop.Modul;
import Desktop.ModulFunktionen;
import Modules.BreederTestHilfe;
import Modules.Dates.Model.Appointment;
import Modules.Dates.Model.DateInterval;
import Modules.Dates.Model.SingleDate;
import Modules.Mail.GUI.BeanMailVerfassen;
import Modules.Mail.GUI.MailFrame;
import Modules.Mail.Model.MailAdresse;
import Tools.GlobalLanguageStrings;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.ResourceBundle;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Termin im Termin-Dialog anlegen (mit Erinnerung), als Einladung ueber das Mail-Modul an den
 * Mailserver senden, bestehenden Termin in eine andere Terminart aendern.
 */
public class DateDialogTest {

	/**
	 * Labels for the appointment types and invitation subjects; the tests select combo entries and
	 * compare subjects through it.
	 */
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("Modules/Dates/GUI/DateDialog");

	/**
	 * A mail server that is started and stopped for the whole class, so received messages can be
	 * read back.
	 */
	@ClassRule
	public static final GreenMailRule server = BreederTestHilfe.mailServer();

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	/**
	 * The timeout stops the test after 120 seconds if sending hangs.
	 */
	@Test(timeout = 120000)
	public void speichertZeitraumMitErinnerungUndSendetEinladung() throws Exception {
		// andere Tests koennen das Mail-Modul schon angemeldet haben; die Einladung geht an das erste
		Modul mail = ModulFunktionen.getModul(MailFrame.class);
		if (mail == null) {
			mail = new Modul(MailFrame.class);
			ModulFunktionen.addModul(mail);
		}
		// Read and write rights are set so the dialog may hand the invitation over to the mail
		// module.
		mail.leserecht = mail.schreibrecht = true;

		Calendar start = Calendar.getInstance();
		start.set(2031, Calendar.JUNE, 2, 9, 0, 0);
		DateDialog dlg = neuerTermin(start, -1, null);
		((JComboBox<?>) feld(dlg, "comboBoxTypeOfDateAppellation")).setSelectedItem(BUNDLE.getString(Appointment.meetingType));
		((JTextField) feld(dlg, "textFieldShortDescription")).setText("B2 Projekttreffen");
		((JTextField) feld(dlg, "textFieldMeetingPoint")).setText("Saal 3");
		Calendar ende = (Calendar) start.clone();
		ende.set(Calendar.HOUR_OF_DAY, 11);
		((JSpinner) feld(dlg, "spinnerTillTime")).setValue(ende.getTime());
		((JCheckBox) feld(dlg, "checkBoxReminder")).setSelected(true);
		((JTextField) feld(dlg, "textFieldReminder")).setText("2");
		// setText fires no key event, so the key handler is called directly to make the dialog
		// take the reminder value.
		aufrufen(dlg, "textFieldReminderKeyReleased");
		((JComboBox<?>) feld(dlg, "comboBoxReminder")).setSelectedItem(GlobalLanguageStrings.days);
		aufrufen(dlg, "btnSaveActionPerformed");

		DateInterval gespeichert = null;
		// The saved range is found by its description among the ranges of that day.
		for (Object o : DateInterval.getDateIntervalListByDate(start, false, ""))
			if ("B2 Projekttreffen".equals(((DateInterval) o).getShortDescription()))
				gespeichert = (DateInterval) o;
		assertEquals(Appointment.meetingType, gespeichert.getTypeOfDateAppellation());
		assertEquals(11, gespeichert.getTillDate().get(Calendar.HOUR_OF_DAY));
		assertEquals("Saal 3", gespeichert.getMeetingPoint());
		assertEquals(2, gespeichert.getTimeBefore());
		// Two days before: the amount is stored as 2 and the unit chosen in the combo box as
		// "DAYS".
		assertEquals("DAYS", gespeichert.getUnitOfTime());

		// The invitation opens in the mail module's compose view, read from the module instance
		// below.
		aufrufen(dlg, "btnSendInvitationActionPerformed");
		// im Mail-Modul: Absender und Empfaenger waehlen, senden
		BeanMailVerfassen verfassen = feld(mail.getInstanz(), "mailVerfassen");
		BreederTestHilfe.absenderWaehlen(feld(verfassen, "c_mailkonten"), BreederTestHilfe.mailKonto(server));
		verfassen.addMailAdresse(new MailAdresse("Team", "team@verein.example"));
		aufrufen(verfassen, "b_sendenActionPerformed");
		MimeMessage[] angekommen = server.getReceivedMessages();
		assertEquals(1, angekommen.length);
		assertEquals("team@verein.example", ((InternetAddress) angekommen[0].getAllRecipients()[0]).getAddress());
		// The subject is the bundle text for the invitation of the chosen appointment type.
		assertEquals(BUNDLE.getString("INVITATION_" + Appointment.meetingType), angekommen[0].getSubject());
		String text = GreenMailUtil.getBody(angekommen[0]);
		assertTrue(text, text.contains("B2 Projekttreffen") && text.contains("Saal 3"));
	}

	@Test
	public void artWechselVonZeitraumZuEinzelterminEntferntDenZeitraum() throws Exception {
		Calendar von = Calendar.getInstance();
		von.set(2031, Calendar.AUGUST, 20, 8, 0, 0);
		DateInterval alt = new DateInterval();
		alt.setShortDescription("B2 Tierarzt");
		alt.setTypeOfDateAppellation(Appointment.meetingType);
		alt.setFromDate(von);
		alt.setTillDate((Calendar) von.clone());
		int id = alt.saveDateInterval();

		// Opens the dialog for the saved range, passing its id and the loaded appointment so the
		// dialog edits it.
		DateDialog dlg = neuerTermin(von, id, DateInterval.getDateIntervalById(id));
		((JComboBox<?>) feld(dlg, "comboBoxTypeOfDateAppellation")).setSelectedItem(BUNDLE.getString(Appointment.doctorType));
		aufrufen(dlg, "btnSaveActionPerformed");

		for (Object o : DateInterval.getDateIntervalListByDate(von, false, ""))
			assertFalse(((DateInterval) o).getShortDescription().equals("B2 Tierarzt"));
		// After the type change, the same id now belongs to a single date that keeps the
		// description and the 8 o'clock start.
		SingleDate neu = SingleDate.getSingleDateById(id);
		assertEquals("B2 Tierarzt", neu.getShortDescription());
		assertEquals(Appointment.doctorType, neu.getTypeOfDateAppellation());
		assertEquals(8, neu.getDate().get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void geloeschterTerminHinterlaesstKeinenZeitraumFuerDenNaechsten() throws Exception {
		Calendar von = Calendar.getInstance();
		von.set(2031, Calendar.SEPTEMBER, 1, 8, 0, 0);
		DateInterval alt = new DateInterval();
		alt.setShortDescription("B2 abgesagt");
		alt.setFromDate(von);
		alt.setTillDate((Calendar) von.clone());
		// The saved id is also the highest one, so after the delete the next new appointment gets
		// it again.
		int id = alt.saveDateInterval();
		// was "Loeschen" im Termin-Dialog nach der Rueckfrage ausfuehrt
		Main.getDBDataAccess().exec("DELETE FROM " + Appointment.tableName + " WHERE id = " + id);

		// neue IDs sind hoechste ID + 1: der naechste Termin erhaelt dieselbe ID
		SingleDate neu = new SingleDate();
		neu.setShortDescription("B2 Anruf");
		// For example, if the range got id 57 and 57 was the highest, deleting it makes the next
		// save return 57 again; no range with that id may remain.
		assertEquals(id, neu.saveSingleDate());
		for (Object o : DateInterval.getDateIntervalListByDate(von, false, ""))
			assertFalse(((DateInterval) o).getId() == id);
	}

	@Test
	public void wochentagsHakenTragenIhrenTag() throws Exception {
		DateDialog dlg = neuerTermin(Calendar.getInstance(), -1, null);
		// The array is indexed by the Calendar day constants, so each checkbox is compared with
		// the name of its own day in the default locale.
		String[] tage = java.text.DateFormatSymbols.getInstance().getWeekdays();
		assertEquals(tage[Calendar.MONDAY], ((JCheckBox) feld(dlg, "checkBoxMonday")).getText());
		assertEquals(tage[Calendar.TUESDAY], ((JCheckBox) feld(dlg, "checkBoxTuesdayWeekly")).getText());
		assertEquals(tage[Calendar.SATURDAY], ((JCheckBox) feld(dlg, "checkBoxSaturdayWeekly")).getText());
	}

	/** wie der Kalender den Dialog fuellt: id, Zeitpunkt, Terminart (-1 neu, 2 Zeitraum), Termin */
	private static DateDialog neuerTermin(Calendar wann, int id, Appointment termin) throws Exception {
		DateDialog dlg = new DateDialog();
		aufrufen(dlg, "init");
		// The data list is id, time and type (-1 when there is no appointment); an existing
		// appointment is added as a fourth entry.
		ArrayList<Object> daten = new ArrayList<Object>(Arrays.asList(id, wann, termin == null ? -1 : termin.getTypeOfDate()));
		if (termin != null)
			daten.add(termin);
		dlg.receiveData("newdate", daten);
		return dlg;
	}
}
