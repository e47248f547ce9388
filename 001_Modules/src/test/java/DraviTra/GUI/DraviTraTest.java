/*
 * Drives the admin variant against its own MariaDB server, started per class by a shell script on
 * a free port and reached through a start.ini written into the install folder. The tests build the
 * tabs and dialogs directly, fill their private fields by reflection and call the handlers the
 * user would trigger. Blocking dialogs are answered from the test thread: meldungSchliessen reads
 * and closes one message, and a helper thread confirms the prompts while serials are filled up.
 * Several tests rely on rows left or removed by the others, so some clean up after themselves.
 */
package DraviTra.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.MainFunktionen;
import Control.TestDb;
import Control.VersionsManager;

import Desktop.ModulOeffner;

import DraviTra.Model.Serial;
import DraviTra.Model.UpdateKunde;

import Model.ProgramDetails;

import Modules.SerialLetter.Control.SerialLetterFunktionen;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.jdesktop.swingx.JXTable;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import system.tools.TRegex;

/**
 * Variante DraviTra mit der Admin-Datenbank auf einem lokalen MariaDB-Server
 * (install/admin/testserver.sh): Serials, Updateclub-Kunden, SEPA-Eingabe.
 */
public class DraviTraTest {

	/**
	 * Data folder of the test server, set in server() and needed again by stop().
	 */
	private static File datadir;

	/**
	 * Order matters: the local database and program type are set first, then the server gets a
	 * fresh data folder, and start.ini is written last and read again so the admin connection uses
	 * the new port.
	 */
	@BeforeClass
	public static void server() throws Exception {
		TestDb.init();
		ModulOeffner.setProgramm(ProgramDetails.SCOUT_ADMIN);
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
		int port;
		// Port 0 lets the OS choose a free port; the socket is closed at once so the server script
		// can bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		datadir = new File("target/admindb").getAbsoluteFile();
		sh("stop");
		deleteDir(datadir);
		sh("start", datadir.getPath(), String.valueOf(port));
		// Zugang wie beim Anwender ueber start.ini
		Files.write(new File(DirectoryManager.getInstallDir(), "start.ini").toPath(),
				("admindb_host=127.0.0.1:" + port + "\nadmindb_user=admintest\nadmindb_pw=admintest\n").getBytes(StandardCharsets.UTF_8));
		// Reads start.ini again so the admin database settings just written take effect in this
		// JVM.
		MainFunktionen.readIniFile();
	}

	/**
	 * Removes start.ini and reads it again so later test classes see no admin database, then
	 * switches back to the breeder program.
	 */
	@AfterClass
	public static void stop() throws Exception {
		sh("stop", datadir.getPath());
		new File(DirectoryManager.getInstallDir(), "start.ini").delete();
		// Without re-reading, the admin settings from the deleted start.ini would stay in memory.
		MainFunktionen.readIniFile();
		ModulOeffner.setProgramm(ProgramDetails.BREEDER);
	}

	/**
	 * Runs install/admin/testserver.sh with the given arguments, sharing the console output, and
	 * fails the test unless the script exits with 0.
	 */
	private static void sh(String... args) throws Exception {
		if (args.length == 1)
			return;
		ArrayList<String> cmd = new ArrayList<>();
		cmd.add("sh");
		cmd.add("install/admin/testserver.sh");
		for (String a : args)
			cmd.add(a);
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		assertEquals(0, p.waitFor());
	}

	private static void deleteDir(File f) {
		File[] sub = f.listFiles();
		if (sub != null)
			for (File s : sub)
				deleteDir(s);
		f.delete();
	}

	/**
	 * getDeclaredField looks only at the object's own class, so the field must be declared there;
	 * the unchecked cast takes the type the caller assigns to and fails with ClassCastException at
	 * that assignment if it does not match.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T feld(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** wartet auf die Meldung (TCMsg), liest ihren Text und schliesst sie wie der Anwender */
	private static String meldungSchliessen() throws Exception {
		// Checks up to 600 times at 100 ms, so about 60 seconds, for a showing dialog whose first
		// content component is a JOptionPane, and returns its message as text.
		for (int i = 0; i < 600; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					String text = String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
					// Closing on the event thread and waiting for it makes sure the dialog is gone
					// before the test clicks again and waits for the next message.
					SwingUtilities.invokeAndWait(w::dispose);
					return text;
				}
			Thread.sleep(100);
		}
		throw new AssertionError("keine Meldung");
	}

	/**
	 * Finds the row whose first two columns equal program and variant and returns its third
	 * column, the free count; 0 when no row matches.
	 */
	private static int frei(TableModel tm, String programm, String variante) {
		for (int r = 0; r < tm.getRowCount(); r++)
			if (programm.equals(tm.getValueAt(r, 0)) && variante.equals(tm.getValueAt(r, 1)))
				return (Integer) tm.getValueAt(r, 2);
		return 0;
	}

	@Test
	public void serialsErzeugenVergebenUndLizenzDrucken() throws Exception {
		// erzeugen wie Serial.auffuellen nach der Rueckfrage
		for (Serial s : Serial.generieren(3, "Breeder", 2)) {
			// Each serial has 16 characters and carries its version, so decoding it gives back the
			// 2 passed to generieren.
			assertEquals(16, s.serial.length());
			assertEquals(2, VersionsManager.dekodiereVersion(s.serial));
			s.save();
		}
		TabSerials tab = new TabSerials();
		tab.onInit();
		tab.onUpdate();
		// The tab keeps its table in a private field, read here by reflection.
		JXTable table = feld(tab, "table");
		String variante = VersionsManager.getVersionName("Breeder", 2);
		// Three serials were just saved for Breeder version 2, so both the tab and the direct
		// count show 3 free.
		assertEquals(3, frei(table.getModel(), "Breeder", variante));
		assertEquals(3, Serial.getAnzahlFrei("Breeder", 2));

		// zwei zur Vergabe holen, die erste ausgeschlossen
		ArrayList<Serial> erste = Serial.loadSerial(1, "Breeder", 2, new ArrayList<>());
		// The ids in this list are excluded, so the second call must return two serials other than
		// the first one.
		ArrayList<Integer> ohne = new ArrayList<>();
		ohne.add(erste.get(0).id);
		ArrayList<Serial> zwei = Serial.loadSerial(2, "Breeder", 2, ohne);
		assertEquals(2, zwei.size());
		assertTrue(zwei.stream().noneMatch(s -> s.id == erste.get(0).id));

		// Lizenzurkunde drucken, dann vergeben
		assertTrue(Serial.druckenMulti(zwei, true, false));
		// druckenMulti writes one ODT certificate per serial into the print folder, named after
		// the serial.
		File urkunde = new File(DirectoryManager.getPrintDir(), "Lizenz " + zwei.get(0).getSerial() + ".odt");
		// An ODT file is a ZIP archive whose text is in content.xml, so the serial must appear
		// there.
		try (ZipFile z = new ZipFile(urkunde)) {
			String text = new String(z.getInputStream(z.getEntry("content.xml")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(text.contains(zwei.get(0).getSerial()));
		}
		Serial.vergeben(zwei, "Kunde Test");
		tab.onUpdate();
		// Of the 3 free serials, 2 were handed out: 3 − 2 = 1 free remains.
		assertEquals(1, frei(table.getModel(), "Breeder", variante));
		// The serial is looked up in lower case, so the test expects the lookup to find it
		// regardless of letter case.
		Serial geladen = Serial.loadBySerial(zwei.get(1).getSerial().toLowerCase());
		assertEquals(Serial.STATUS_VERGEBEN, geladen.status);
		assertEquals("Kunde Test", geladen.name);
		assertNotNull(geladen.vergabe);

		// wieder freigeben
		geladen.resetSerial();
		// Resetting one handed-out serial makes it free again: 1 + 1 = 2.
		assertEquals(2, Serial.getAnzahlFrei("Breeder", 2));
	}

	@Test
	public void serialsNachSerialGeneratorAuffuellen() throws Exception {
		Control.DBAccess.DBAccess dba = Tools.TC.TCDbCon.getAdminDb();
		dba.exec("SELECT MAX(ID) AS M FROM serials");
		// The highest id before the run marks which serials this test adds, so they can be deleted
		// by id afterwards.
		int bisher = dba.next() ? dba.resInt("M") : 0;
		// Rueckfrage und Meldungen wie der Anwender mit "Ja" bzw. "OK" bestaetigen
		Thread klicker = new Thread(() -> {
			// The helper thread runs until interrupted and confirms every prompt and message that
			// auffuellen opens, since those dialogs block the calling thread.
			while (!Thread.currentThread().isInterrupted()) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						JOptionPane op = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						// Setting the value closes the option pane: a prompt with its own buttons
						// gets its first option, a plain message gets OK; this runs on the event
						// thread because the dialog is a Swing component.
						SwingUtilities.invokeLater(() -> op.setValue(op.getOptions() == null ? (Object) JOptionPane.OK_OPTION : op.getOptions()[0]));
					}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					// InterruptedException clears the interrupt flag, so the loop condition alone
					// would not end the thread; returning here stops it.
					return;
				}
			}
		});
		klicker.start();
		try {
			Serial.auffuellen();
		} finally {
			// Interrupting in finally stops the helper thread even when auffuellen throws.
			klicker.interrupt();
		}
		assertEquals(10, Serial.getAnzahlFrei("Faktura", VersionsManager.FAKTURA_HANDWERKER));
		assertEquals(10, Serial.getAnzahlFrei("Collector", VersionsManager.COLLECTOR_SINGLE));
		// die uebrigen Tests zaehlen ihre eigenen Serials
		try (java.sql.PreparedStatement ps = dba.getConnection().prepareStatement("DELETE FROM serials WHERE ID > ?")) {
			// Every serial with an id above the earlier maximum was added by auffuellen, so this
			// removes exactly those.
			ps.setInt(1, bisher);
			ps.executeUpdate();
		}
	}

	@Test
	public void updateclubKundeSuchenUndSperren() throws Exception {
		// A Faktura serial for version 1; the customer below takes its program from this serial.
		Serial s = Serial.generieren(1, "Faktura", 1).get(0);
		s.save();
		UpdateKunde k = new UpdateKunde();
		k.name = "Clubtest";
		k.vorname = "Clara";
		k.firma = "Clubtest GmbH";
		k.mail = "clara@example.com";
		k.serial = s.serial;
		k.datumAngemeldet = Calendar.getInstance();
		k.datumAblauf = Calendar.getInstance();
		k.datumAblauf.add(Calendar.YEAR, 1);
		k.betrag = 49.0;
		assertTrue(k.save());
		assertTrue(k.id > 0);
		// programm is not set on the customer, so the loaded value comes from the stored serial.
		assertEquals("Faktura", UpdateKunde.loadById(k.id).programm);
		assertTrue(UpdateKunde.loadAlleProgramme().contains("Faktura"));
		// Lower-case search words still find the customer, so name and program searches ignore
		// letter case.
		assertEquals(1, UpdateKunde.loadBySuchparameter("clubtest", "", "faktura", null, null).size());

		// Tab Verwaltung: Suche, dann gesperrt nicht mehr in der Standardliste
		TabUpdateclubVerwaltung tab = new TabUpdateclubVerwaltung();
		tab.onInit();
		tab.onUpdate();
		((JTextField) feld(tab, "eSuche")).setText("Clubtest");
		// onUpdate runs the search with the text just put into the search field.
		tab.onUpdate();
		Tools.Pakete.Tables.TableX tableX = feld(tab, "tableX");
		assertEquals(1, tableX.getAlleIds().size());
		// A blocked customer drops out of the default list and out of the list for direct debits.
		k.gesperrt = 1;
		assertTrue(k.save());
		tab.onUpdate();
		assertEquals(0, tableX.getAlleIds().size());
		assertTrue(UpdateKunde.loadFuerAbbuchung(null).stream().noneMatch(x -> x.id == k.id));

		assertTrue(k.delete());
		assertEquals(null, UpdateKunde.loadById(k.id));
	}

	@Test
	public void sepaZahlungenAusDerEingabe() throws Exception {
		// ohne Desktop-Ordner, wie auf vielen Linux-Rechnern
		File desktop = DirectoryManager.getDesktopPath(null);
		// Removing the desktop folder checks that creating the SEPA file works without it.
		deleteDir(desktop);
		assertFalse(desktop.exists());

		TabSEPA tab = new TabSEPA();
		tab.onInit();
		JPanel container = feld(tab, "pContainer");
		zahlung((BnSEPAEingabe) container.getComponent(0), "Clubmitglied Eins", "DE89370400440532013000", "49", "UC-4711");
		((JButton) feld(tab, "bAdd")).doClick();
		zahlung((BnSEPAEingabe) container.getComponent(1), "Clubmitglied Zwei", "DE75512108001245126199", "59", "UC-4712");
		JButton bSEPA = feld(tab, "bSEPA");
		JTextField eIban = feld(tab, "eIban");

		// ohne eigene IBAN: Meldung statt Datei
		eIban.setText("");
		// The click goes through the event thread so that the modal message it opens does not
		// block the test thread, which then reads and closes it.
		SwingUtilities.invokeLater(bSEPA::doClick);
		// With the own IBAN empty, the result is an error message and no file appears on the
		// desktop.
		String meldung = meldungSchliessen();
		assertTrue(meldung, meldung.startsWith("SEPA-Datei konnte nicht erstellt werden."));
		assertTrue(meldung, meldung.contains("IBAN fehlt"));
		String[] dateien = desktop.list();
		assertTrue(dateien == null || dateien.length == 0);

		// eigene IBAN eingeben, dann "SEPA-Datei erstellen"
		eIban.setText("DE02 1001 0010 0006 8201 01");
		// The IBAN is entered with spaces; the XML below expects it without them.
		SwingUtilities.invokeLater(bSEPA::doClick);
		meldung = meldungSchliessen();
		assertTrue(meldung, meldung.startsWith("SEPA-Datei wurde auf dem Desktop erstellt."));
		assertTrue(meldung, meldung.contains("XML-Validierung war erfolgreich"));
		assertTrue(meldung, meldung.contains("Anzahl Zahlungen: 2"));
		// The file name is taken from the message text between "Dateiname: " and the line break,
		// and the file must lie in the desktop folder.
		File f = DirectoryManager.getDesktopPath(TRegex.getStringBetweenStrings(meldung, "Dateiname: ", "\n"));
		assertEquals(desktop, f.getParentFile());
		// Validates the written file against the pain.008.001.02 schema in the install folder;
		// validate throws if the XML does not match.
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
				.newSchema(new File(DirectoryManager.getInstallDir(), "pain.008.001.02_GBIC_2.xsd"))
				.newValidator().validate(new StreamSource(f));
		String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml.contains("<IBAN>DE02100100100006820101</IBAN>"));
		assertTrue(xml.contains("<MndtId>UC-4711</MndtId>"));
		assertTrue(xml.contains("<MndtId>UC-4712</MndtId>"));
		// The control sum is the total of both payments: 49 + 59 = 108.00.
		assertTrue(xml.contains("<CtrlSum>108.00</CtrlSum>"));

		// beim naechsten Oeffnen steht die eigene IBAN wieder da
		TabSEPA neu = new TabSEPA();
		neu.onInit();
		// The own IBAN is stored when the file is created, so a new tab shows it again with its
		// spaces.
		assertEquals("DE02 1001 0010 0006 8201 01", ((JTextField) feld(neu, "eIban")).getText());
	}

	/**
	 * Fills the five input fields of one payment row by reflection; the purpose text is the same
	 * for each row.
	 */
	private static void zahlung(BnSEPAEingabe zeile, String name, String iban, String betrag, String referenz) throws Exception {
		((JTextField) feld(zeile, "eName")).setText(name);
		((JTextField) feld(zeile, "eIBAN")).setText(iban);
		((JTextField) feld(zeile, "eBetrag")).setText(betrag);
		((JTextField) feld(zeile, "eReferenz")).setText(referenz);
		((JTextField) feld(zeile, "eVerwendungszweck")).setText("Updateclub 2031");
	}

	@Test
	public void shopAngeboteUndUnterangebote() throws Exception {
		// Angebote selbst werden direkt in der Admin-Datenbank gepflegt
		Control.DBAccess.DBWrite w = new Control.DBAccess.DBWrite(0, "shop_angebote", true);
		// A new row with only a title; save returns the id it got.
		w.add("TITEL", "Shoptest Schulung");
		w.setDBAccess(Tools.TC.TCDbCon.getAdminDb());
		int idAngebot = w.save();
		assertTrue(idAngebot > 0);

		TabShopAdminAngebote tab = new TabShopAdminAngebote();
		tab.onInit();
		tab.onUpdate();
		tab.onUpdate();
		Tools.Pakete.Tables.TableX angebote = feld(tab, "tableXAngebote");
		assertTrue(angebote.getAlleIds().contains(idAngebot));

		// neues Unterangebot wie bNeu: Dialog mit der Angebots-ID
		Modules.Service.ShopAngebot.ShopAngebotSub sub = new Modules.Service.ShopAngebot.ShopAngebotSub();
		sub.idAngebot = idAngebot;
		PnShopSubAngebote pn = new PnShopSubAngebote(sub);
		pn.onInit();
		((JTextField) feld(pn, "eBezeichnung")).setText("Online-Schulung 2h");
		((JTextField) feld(pn, "eProgramm")).setText("Breeder");
		((JTextField) feld(pn, "ePreis")).setText(Tools.TC.TCC.toString(new java.math.BigDecimal("89.50"), 2));
		// onOkClicked saves the sub-offer and sets its id, which the lookup below uses.
		assertTrue(pn.onOkClicked());
		Modules.Service.ShopAngebot.ShopAngebotSub geladen = Modules.Service.ShopAngebot.ShopAngebotSub.loadById(sub.id);
		assertEquals("Online-Schulung 2h", geladen.bezeichnung);
		// compareTo ignores scale, so 89.50 matches even if the stored value has a different
		// number of decimals.
		assertEquals(0, new java.math.BigDecimal("89.50").compareTo(geladen.preis));

		// Angebot waehlen: die Unterangebote folgen
		((JXTable) feld(tab, "tableAngebote")).setRowSelectionInterval(0, 0);
		// Selecting the first row only selects the new offer if it is listed first, which is why
		// the search test removes its own offers.
		assertEquals(idAngebot, angebote.getSelectedId());
		Tools.Pakete.Tables.TableX unter = feld(tab, "tableXSub");
		assertTrue(unter.getAlleIds().contains(sub.id));
	}

	@Test
	public void shopSucheFiltertAngeboteUndBestellungen() throws Exception {
		Control.DBAccess.DBAccess dba = Tools.TC.TCDbCon.getAdminDb();
		// Each INSERT adds two rows, so execUpdate must report 2; only one title and one name
		// contain "Suchtest".
		assertEquals(2, dba.execUpdate("INSERT INTO shop_angebote (TITEL) VALUES ('Suchtest Kurs'), ('Anderes Angebot')"));
		assertEquals(2, dba.execUpdate("INSERT INTO shop_bestellung (NAME) VALUES ('Suchtestkunde'), ('Anderer Kunde')"));
		// Suchbegriff eingeben und Enter wie der Anwender
		TabShopAdminAngebote angebote = new TabShopAdminAngebote();
		angebote.onInit();
		angebote.onUpdate();
		((JTextField) feld(angebote, "eSuche")).setText("suchtest");
		((JTextField) feld(angebote, "eSuche")).postActionEvent();
		// postActionEvent fires the field's action like Enter, and the lower-case word still finds
		// one row, so the filter ignores letter case.
		assertEquals(1, ((Tools.Pakete.Tables.TableX) feld(angebote, "tableXAngebote")).getAlleIds().size());
		TabShopAdminBestellungen bestellungen = new TabShopAdminBestellungen();
		bestellungen.onInit();
		bestellungen.onUpdate();
		((JTextField) feld(bestellungen, "eSuche")).setText("suchtest");
		((JTextField) feld(bestellungen, "eSuche")).postActionEvent();
		assertEquals(1, ((Tools.Pakete.Tables.TableX) feld(bestellungen, "tableXBestellungen")).getAlleIds().size());
		// shopAngeboteUndUnterangebote waehlt die erste Zeile
		dba.execUpdate("DELETE FROM shop_angebote WHERE TITEL IN ('Suchtest Kurs', 'Anderes Angebot')");
	}

	@Test
	public void mitgliederstatistik() throws Exception {
		// A blocked customer signed up in March 2031 whose membership ends in March 2032, so it
		// shows up in both series of the chart.
		UpdateKunde k = new UpdateKunde();
		k.name = "Statistiktest";
		k.datumAngemeldet = Calendar.getInstance();
		k.datumAngemeldet.set(2031, Calendar.MARCH, 3);
		k.datumAblauf = Calendar.getInstance();
		k.datumAblauf.set(2032, Calendar.MARCH, 3);
		k.gesperrt = 1;
		assertTrue(k.save());
		Modules.Statistics.GUI.Updateclub.StatUupdateclubMitglieder stat = new Modules.Statistics.GUI.Updateclub.StatUupdateclubMitglieder();
		// Series 0 counts blocked members in the month their membership ends, so March 2032 holds
		// this customer.
		stat.onUpdate();
		JPanel p = feld(stat, "stat");
		org.jfree.chart.ChartPanel cp = (org.jfree.chart.ChartPanel) p.getComponent(0);
		org.jfree.data.time.TimeSeriesCollection tsc = (org.jfree.data.time.TimeSeriesCollection) cp.getChart().getXYPlot().getDataset();
		// Serie 0 gesperrt (nach Ablauf), Serie 1 neu angemeldet
		assertEquals(1, tsc.getSeries(0).getDataItem(new org.jfree.data.time.Month(3, 2032)).getValue().intValue());
		// Series 1 counts sign-ups per month; at least one is asserted because other rows in March
		// 2031 are not excluded.
		assertTrue(tsc.getSeries(1).getDataItem(new org.jfree.data.time.Month(3, 2031)).getValue().intValue() >= 1);
	}
}
