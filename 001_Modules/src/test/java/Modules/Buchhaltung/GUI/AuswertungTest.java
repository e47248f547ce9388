/*
 * Checks the evaluation tabs against four bookings made once in 2020. Those bookings are: 100 in
 * May from 8200 to 1590, 30 back in May, 20 postage in June from 1590 to 4900, and 238 gross at
 * 19% in July from 8400 to 1590. The tabs are built with onInit and filled with onUpdate. Their
 * tables are then found by walking the Swing component tree, and cell values are read as
 * BigDecimal. The saldo list is also printed as an ODT and read back as a zip, and the VAT rows
 * are loaded into a JavaFX table on the FX thread.
 */
package Modules.Buchhaltung.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.TestDb;

import Modules.Buchhaltung.Control.AuswertungFkt;
import Modules.Buchhaltung.Control.BuchhaltungsFkt;
import Modules.Buchhaltung.Control.DruckBuchhaltung;
import Modules.Buchhaltung.Model.AuswTableCell;
import Modules.Buchhaltung.Model.AuswUst;
import Modules.Buchhaltung.Model.Auswertung;
import Modules.Buchhaltung.Model.BuchungTest;
import Modules.Buchhaltung.Model.Konto;
import Modules.Buchhaltung.Model.UstTable;
import Modules.SerialLetter.Control.SerialLetterFunktionen;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Auswertung: EUER ueber TabAuswEAU, Saldenliste mit Druck "Salden-Liste.odt",
 * USt-Auswertung (AuswUst, JavaFX UstTable) fuer das Jahr 2020 (Vorauswahl der Tabs).
 */
public class AuswertungTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		KontenrahmenTest.kontenrahmen();
		// Account 1590 receives 100 + 238 = 338 on the debit side and 30 + 20 = 50 on the credit
		// side, giving the saldo of 288 checked in saldenlisteDrucken.
		BuchungTest.buchen(2020, 5, "Welpe", "100", 0, 1590, 8200, null, null);
		BuchungTest.buchen(2020, 5, "Gutschrift Welpe", "30", 0, 8200, 1590, null, null);
		BuchungTest.buchen(2020, 6, "Porto", "20", 0, 4900, 1590, null, null);
		// 238 gross at 19% splits into 200 net revenue on 8400 and 38 VAT on the standard 19%
		// collective account.
		BuchungTest.buchen(2020, 7, "Deckgebuehr", "238", 19, 1590, 8400,
				Konto.loadById(BuchhaltungsFkt.getStandardUStSammelkontoId(new BigDecimal(19)), true), null);
	}

	/**
	 * Collects every JTable below the container in component order. A JTable itself is not
	 * searched further, because the else branch is skipped for it.
	 */
	static List<JTable> tabellen(Container c, List<JTable> list) {
		for (Component k : c.getComponents()) {
			if (k instanceof JTable)
				list.add((JTable) k);
			else if (k instanceof Container)
				tabellen((Container) k, list);
		}
		return list;
	}

	/**
	 * Cells of the evaluation tables hold an AuswTableCell whose object must be a BigDecimal; any
	 * other content fails the cast.
	 */
	static BigDecimal wert(TableModel m, int row, int col) {
		return (BigDecimal) ((AuswTableCell) m.getValueAt(row, col)).object;
	}

	@Test
	public void euerMonatUndQuartalAuchBeiWiederholung() {
		TabAuswEAU tab = new TabAuswEAU();
		tab.onInit();
		// onUpdate runs twice on the same tab, and the figures must be the same after each run.
		for (int i = 0; i < 2; i++) {
			tab.onUpdate();
			TableModel quartal = null;
			TableModel monat = null;
			// Both wanted tables have five columns; the one whose column 4 is "Anzahl" is taken as
			// the quarter table, the other as the month table.
			for (JTable t : tabellen(tab, new ArrayList<>()))
				if (t.getModel().getColumnCount() == 5)
					if ("Anzahl".equals(t.getModel().getColumnName(4)))
						quartal = t.getModel();
					else
						monat = t.getModel();
			// Row 4 holds the May figures: 100 in column 1 and the credit note of 30 in column 2.
			assertEquals(0, new BigDecimal("100").compareTo(wert(monat, 4, 1)));
			assertEquals(0, new BigDecimal("30").compareTo(wert(monat, 4, 2)));
			// Q2 (April bis Juni)
			assertEquals(0, new BigDecimal("100").compareTo(wert(quartal, 1, 1)));
			// In Q2 column 2 sums the credit note and the postage, 30 + 20 = 50, and column 3 is
			// 100 - 50 = 50.
			assertEquals(0, new BigDecimal("50").compareTo(wert(quartal, 1, 2)));
			assertEquals(0, new BigDecimal("50").compareTo(wert(quartal, 1, 3)));
			// Q3: Erloes netto 200
			assertEquals(0, new BigDecimal("200").compareTo(wert(quartal, 2, 1)));
		}
	}

	@Test
	public void saldenlisteDrucken() throws Exception {
		TabAuswSaldenliste tab = new TabAuswSaldenliste();
		tab.onInit();
		tab.onUpdate();
		JTable table = tabellen(tab, new ArrayList<>()).get(0);
		// The last row whose column 0 holds the Integer 1590 wins; row stays -1 if the account is
		// missing.
		int row = -1;
		for (int i = 0; i < table.getRowCount(); i++)
			if (Integer.valueOf(1590).equals(table.getModel().getValueAt(i, 0)))
				row = i;
		assertTrue(row >= 0);
		assertEquals(0, new BigDecimal("338").compareTo((BigDecimal) table.getModel().getValueAt(row, 2)));
		assertEquals(0, new BigDecimal("50").compareTo((BigDecimal) table.getModel().getValueAt(row, 3)));
		assertEquals(0, new BigDecimal("288").compareTo((BigDecimal) table.getModel().getValueAt(row, 4)));

		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
		DruckBuchhaltung.druckenSaldenliste("2020", table);
		File neu = null;
		// Takes the most recently modified file starting with "Salden-Liste"; with equal times,
		// the file listed later wins.
		for (File f : new File(DirectoryManager.getPrintDir()).listFiles())
			if (f.getName().startsWith("Salden-Liste") && (neu == null || f.lastModified() >= neu.lastModified()))
				neu = f;
		assertNotNull(neu);
		// An ODT is a zip archive, so a jar file system opens it to read content.xml directly.
		try (FileSystem fs = FileSystems.newFileSystem(URI.create("jar:" + neu.toURI()), new HashMap<>())) {
			String content = Files.readString(fs.getPath("content.xml"));
			assertTrue(content.contains("1590"));
			assertTrue(content.contains("Durchlaufende Posten"));
			// An escaped "<<Konto>>" left in the XML would mean a placeholder was not replaced.
			assertTrue(!content.contains("&lt;&lt;Konto&gt;&gt;"));
		}
	}

	@Test
	public void umsatzsteuerJeMonat() throws Exception {
		Auswertung ausw = new Auswertung();
		// Collects the 2020 figures per account into ausw; AuswUst then derives the VAT rows from
		// it.
		AuswertungFkt.nachKonten(2020, false, ausw);
		AuswUst ust = new AuswUst();
		ust.process(ausw);
		List<Object[]> rows = ust.getTableData();
		Object[] erloes19 = null, ust19 = null;
		// Column 0 holds the row label; if several labels match, the last one is kept.
		for (Object[] r : rows) {
			String bez = (String) r[0];
			if (bez.startsWith("Erlöse") && bez.contains("19"))
				erloes19 = r;
			if (bez.startsWith("USt.") && bez.contains("19"))
				ust19 = r;
		}
		assertNotNull(erloes19);
		assertNotNull(ust19);
		assertEquals("8400", erloes19[1]);
		// Juli = Spalte 8
		assertEquals(0, new BigDecimal("-200").compareTo(((Auswertung.AuswertungSub) erloes19[8]).getGesamt()));
		// July shows the 200 net revenue and the 38 VAT as negative totals.
		assertEquals(0, new BigDecimal("-38").compareTo(((Auswertung.AuswertungSub) ust19[8]).getGesamt()));

		try {
			// Platform.startup throws IllegalStateException when the JavaFX toolkit is already
			// running, for example after an earlier test.
			Platform.startup(() -> {});
		} catch (IllegalStateException e) {
			// Toolkit laeuft bereits
		}
		// The future carries the row count or the error from the FX thread back to the test
		// thread; f.get blocks until runLater has run.
		CompletableFuture<Integer> f = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				UstTable table = new UstTable();
				table.getItems().addAll(rows);
				f.complete(table.getItems().size());
			} catch (Throwable t) {
				f.completeExceptionally(t);
			}
		});
		assertEquals(rows.size(), (int) f.get());
	}
}
