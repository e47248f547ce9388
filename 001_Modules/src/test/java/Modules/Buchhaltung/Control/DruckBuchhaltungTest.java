/*
 * Prints the booking list of an account as a PDF, both by calling DruckBuchhaltung directly and by
 * driving the opened KontenFrame through its private fields and its dialogs, and checks that an
 * account search over a period range crosses the year boundary. The database and the chart of
 * accounts are set up once per class. The GUI tests start the window with invokeLater. The test
 * thread then polls with warten and answers modal dialogs with klicken, which finds a showing
 * dialog by title and clicks a button found by its text. The print-hint option and the look and
 * feel are shared global state, so the tests reset both in finally blocks.
 */
package Modules.Buchhaltung.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.LookAndFeelController;
import Control.TestDb;

import Desktop.ModulOeffner;

import Modules.Buchhaltung.GUI.BeanBuchungsPeriode;
import Modules.Buchhaltung.GUI.KontenFrame;
import Modules.Buchhaltung.GUI.KontenrahmenTest;
import Modules.Buchhaltung.Model.Buchung;
import Modules.Buchhaltung.Model.BuchungTest;
import Modules.Buchhaltung.Model.Konto;
import Modules.Buchhaltung.Model.TeilBuchung;
import Modules.SerialLetter.Control.SerialLetterFunktionen;

import Tools.Beans.DatumVonBisChooser;
import Tools.DBRead;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCCal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Konten: Kontostand und Buchungen eines Kontos mit laufendem Stand wie im KontenFrame, dazu die
 * Buchungsliste pro Konto als PDF (LibreOffice).
 */
public class DruckBuchhaltungTest {

	@BeforeClass
	public static void db() throws Exception {
		// The chart of accounts is imported only when the test database holds no accounts, so this
		// class can run alone or after the other test classes.
		TestDb.init();
		KontenrahmenTest.kontenrahmen();
	}

	@Test
	public void buchungenProKontoMitStandAlsPdf() throws Exception {
		// The first booking debits 1500 with 80 and the second credits it with 30, so the balance
		// of 1500 is 80 - 30 = 50.
		BuchungTest.buchen(2016, 3, "Darlehen", "80", 0, 1500, 2700, null, null);
		BuchungTest.buchen(2016, 4, "Tilgung", "30", 0, 2700, 1500, null, null);
		Konto konto = Konto.loadByNr(1500, false);
		assertEquals(0, new BigDecimal("50").compareTo(Konto.getStand(konto.id)));

		// wie KontenFrame.bDruckenActionPerformed
		DBRead rView = new DBRead(Buchung.VIEW);
		// Only the partial bookings of account 1500 are loaded, ordered by date and then by id.
		// The running balance in stand therefore follows the booking order: 80 after March, 50
		// after April.
		rView.addBedingung("ID_KONTO", "=", konto.id);
		rView.setOrderBy("DATUM ASC, ID ASC");
		ArrayList<TeilBuchung> tbList = TeilBuchung.loadByQuery(rView.getQueryFull());
		assertEquals(2, tbList.size());
		assertEquals(0, new BigDecimal("80").compareTo(tbList.get(0).stand));
		assertEquals(0, new BigDecimal("50").compareTo(tbList.get(1).stand));

		// Switches the print hint dialog off so the print runs without waiting for a click.
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
		File dir = Files.createTempDirectory("buchungslisten").toFile();
		assertTrue(DruckBuchhaltung.druckenTeilbuchungenProKonto(tbList, konto, dir));
		// The expected file name combines a fixed prefix with the account number, not the account
		// id.
		File pdf = new File(dir, "Buchungen Konto 1500.pdf");
		assertTrue(pdf.isFile());
		// ISO-8859-1 maps each byte to exactly one char, so the binary file can be read as a
		// string and checked for the PDF header.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
	}

	/** Konten -> Drucken -> "Alle Konten" wie im Programm (Substance, Druckhinweis): ein PDF je Konto der Tabelle */
	@Test
	public void alleKontenAlsPdf() throws Exception {
		// Only this booking falls in 2011, so the search below should list exactly its two
		// accounts, 4900 and 1000.
		BuchungTest.buchen(2011, 3, "Futter", "12", 0, 4900, 1000, null, null);
		// The hint dialog is switched on here to follow the real flow; it is confirmed further
		// down with "Hinweise zum Drucken".
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, false);
		// Stores the current look and feel so the finally block can restore it after Substance is
		// activated.
		LookAndFeel laf = UIManager.getLookAndFeel();
		// A one-element array lets the lambda on the event thread hand the opened frame back to
		// the test thread.
		KontenFrame[] frame = new KontenFrame[1];
		try {
			SwingUtilities.invokeAndWait(() -> LookAndFeelController.activateSubstance("Nebula"));
			// invokeLater instead of invokeAndWait keeps the test thread free to click away the
			// introduction dialog that may appear while the module opens.
			SwingUtilities.invokeLater(() -> frame[0] = ModulOeffner.oeffnen(KontenFrame.class));
			// beim ersten Oeffnen ohne Buchhaltungsmodul kommt die Einfuehrung
			warten(() -> {
				// The return value of klicken is ignored; the wait ends only once the frame is
				// set, whether or not the dialog appeared.
				klicken("Buchhaltungsmodul", "OK");
				return frame[0] != null;
			});
			SwingUtilities.invokeAndWait(() -> {
				// Limits the booking date to the whole of 2011 and then starts the search, both on
				// the event thread.
				DruckBuchhaltungTest.<DatumVonBisChooser>feld(frame[0], "dBuchungsdatum").setDatum(TCCal.initCalendar(2011, 1, 1), TCCal.initCalendar(2011, 12, 31));
				DruckBuchhaltungTest.<JButton>feld(frame[0], "b_suche").doClick();
			});
			ArrayList<Integer> ids = DruckBuchhaltungTest.<TableX>feld(frame[0], "tableXKonten").getAlleIds();
			assertEquals(2, ids.size());
			// The click opens modal dialogs, so it is queued with invokeLater and the test thread
			// answers them in the following waits.
			SwingUtilities.invokeLater(DruckBuchhaltungTest.<JButton>feld(frame[0], "bDrucken")::doClick);
			warten(() -> klicken("Buchungslisten", "Alle Konten"));
			warten(() -> klicken("Hinweise zum Drucken", "OK"));
			// The PDFs land in a folder of the print directory named after today's date.
			File dir = new File(DirectoryManager.getPrintDir() + "/Buchungslisten " + TCCal.toStringSQLDate(Calendar.getInstance()));
			// Waits for one PDF per account of the table, named by account number, as loaded from
			// each id.
			for (int id : ids)
				warten(() -> new File(dir, "Buchungen Konto " + Konto.loadById(id, true).getKontoNr() + ".pdf").isFile());
		} finally {
			// Switches the hint dialog off again, which the other print tests rely on.
			Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
			SwingUtilities.invokeAndWait(() -> {
				try {
					UIManager.setLookAndFeel(laf);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		}
	}

	/** Konten von Periode 11/2012 bis 2/2013: die Buchungen aus Dezember 2012 und Januar 2013 gehören dazu */
	@Test
	public void kontenUeberDenJahreswechsel() throws Exception {
		// December 2012 and January 2013 lie on both sides of the year change; the range 11/2012
		// to 2/2013 must cover both.
		BuchungTest.buchen(2012, 12, "Porto", "5", 0, 4900, 1000, null, null);
		BuchungTest.buchen(2013, 1, "Papier", "40", 0, 4930, 1800, null, null);
		KontenFrame[] frame = new KontenFrame[1];
		SwingUtilities.invokeLater(() -> frame[0] = ModulOeffner.oeffnen(KontenFrame.class));
		warten(() -> {
			klicken("Buchhaltungsmodul", "OK");
			return frame[0] != null;
		});
		BeanBuchungsPeriode von = feld(frame[0], "vonPeriode");
		BeanBuchungsPeriode bis = feld(frame[0], "bisPeriode");
		try {
			SwingUtilities.invokeAndWait(() -> {
				// Clears the booking-date filter so that only the period fields restrict the
				// search.
				DruckBuchhaltungTest.<DatumVonBisChooser>feld(frame[0], "dBuchungsdatum").clear();
				von.setPeriode(11);
				von.setJahr(2012);
				bis.setPeriode(2);
				bis.setJahr(2013);
				DruckBuchhaltungTest.<JButton>feld(frame[0], "b_suche").doClick();
			});
			ArrayList<Integer> ids = DruckBuchhaltungTest.<TableX>feld(frame[0], "tableXKonten").getAlleIds();
			for (int nr : new int[] { 4900, 1000, 4930, 1800 })
				assertTrue("Konto " + nr, ids.contains(Konto.getIdByKontoNr(nr)));
		} finally {
			// The period fields are cleared on the event thread even when an assertion fails.
			SwingUtilities.invokeAndWait(() -> {
				von.clear();
				bis.clear();
			});
		}
	}

	/**
	 * Polls the condition every 100 ms and fails with "Zeit abgelaufen" after 1200 tries, about
	 * two minutes. Exceptions thrown by the condition end the wait at once.
	 */
	private static void warten(Callable<Boolean> bedingung) throws Exception {
		for (int i = 0; !bedingung.call(); i++) {
			assertTrue("Zeit abgelaufen", i < 1200);
			Thread.sleep(100);
		}
	}

	/** klickt wie der Anwender den Knopf im offenen Dialog mit dem Titel; false, wenn keiner offen ist */
	private static boolean klicken(String titel, String knopf) throws Exception {
		// Only the first showing dialog with a matching title is used. The click runs on the event
		// thread and has finished when this method returns true.
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing() && titel.equals(((Dialog) w).getTitle())) {
				SwingUtilities.invokeAndWait(knopf(w, knopf)::doClick);
				return true;
			}
		return false;
	}

	/**
	 * Depth-first search through nested containers; it returns the first button with exactly this
	 * text, or null.
	 */
	private static JButton knopf(Container c, String text) {
		for (Component k : c.getComponents()) {
			JButton b = k instanceof JButton && text.equals(((JButton) k).getText()) ? (JButton) k
					: k instanceof Container ? knopf((Container) k, text) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	/**
	 * The cast is unchecked, so a field of another type fails only where the caller uses the
	 * result.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T feld(Object o, String name) {
		try {
			// getDeclaredField sees only fields declared in the runtime class itself, not
			// inherited ones.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
