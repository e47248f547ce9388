/*
 * JUnit tests for CSV export and import, working in a temp folder that TestGlobal is pointed at
 * once for the class. One test fills rows by column name, exports them, checks the exact lines,
 * reads the file back with different import options and checks the error reports. Another exports
 * a JavaFX table with grouped columns and currency formatting, and the last reads an empty file.
 */
package system.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TableColumn;

import org.junit.BeforeClass;
import org.junit.Test;

import system.global.TestGlobal;
import system.status.Status;
import system.tools.TC;
import system.ui.customtables.CustomTable;

/**
 * CSV-Export zeilenweise (Artikel, DHL) und aus einer Tabelle (Kassen-Auswertung), CSV-Import.
 */
public class CsvTest {

	private static Path dir;

	@BeforeClass
	public static void init() throws Exception {
		dir = Files.createTempDirectory("csv");
		TestGlobal.init(dir);
	}

	@Test
	public void exportZeilenweiseUndWiederEinlesen() throws Exception {
		Path p = dir.resolve("dhl.csv");
		ExportDataToCSV csv = new ExportDataToCSV();
		csv.setCharset(StandardCharsets.ISO_8859_1);
		csv.setForceOverwrite(true);
		csv.setPath(p);
		Status st = new Status();
		// An export before any value is added fails and records an error.
		assertFalse(csv.export(st));
		assertTrue(st.hasErrors());

		csv.add("Nr", "1");
		csv.add("Tel", "0301");
		// A second value for the same column in one row adds a numbered column, so the header gets
		// Tel (1) and Tel (2).
		csv.add("Tel", "0302");
		// The expected file has no Leer column, although this blank value is added with the flag
		// set.
		csv.add("Leer", " ", true);
		csv.add("Empfänger", "Müller; \"Jo\"");
		assertTrue(csv.nextLine());
		// A second nextLine with no values in between returns false, and the expected file holds
		// no empty line.
		assertFalse(csv.nextLine());
		csv.add("Empfänger", "Schmidt");
		// A null value still fills its column and is written as an empty quoted field, while Tel
		// (2), absent from this row, stays an unquoted empty field; Empfänger keeps the position
		// it got in the first row.
		csv.add("Nr", null);
		csv.add("Tel", "0401");
		csv.add("Gewicht", "2,5");
		csv.nextLine();
		csv.add("Nr", "verworfen");
		// Drops the unfinished row, so its value never reaches the file.
		csv.removeCurrentLine();
		// The old content is replaced because setForceOverwrite(true) was set above.
		Files.write(p, "alt".getBytes());
		assertTrue((st = new Status()).toString(), csv.export(st));

		// Every value is quoted and inner quotes are doubled, so the separator inside a value
		// needs no escape.
		assertEquals(Arrays.asList("\"Nr\";\"Tel (1)\";\"Tel (2)\";\"Empfänger\";\"Gewicht\"",
				"\"1\";\"0301\";\"0302\";\"Müller; \"\"Jo\"\"\";",
				"\"\";\"0401\";;\"Schmidt\";\"2,5\""), Files.readAllLines(p, StandardCharsets.ISO_8859_1));

		ImportCSV imp = new ImportCSV();
		imp.setPath(p);
		imp.setCharset(StandardCharsets.ISO_8859_1);
		TableData td = imp.importCSV(st);
		assertEquals(Arrays.asList("Nr", "Tel (1)", "Tel (2)", "Empfänger", "Gewicht"), td.getHeader());
		assertEquals(2, td.getRowCount());
		assertEquals("Müller; \"Jo\"", td.getDataAt(0, 3));
		// An empty field reads as an empty string, while a row index past the data gives null.
		assertEquals("", td.getDataAt(1, 2));
		assertNull(td.getDataAt(2, 0));

		// Without a header row the columns are named 1 to 5; skipRows 1 skips the header line and
		// maxRows 1 keeps only the first data row.
		imp.setFirstRowHeader(false);
		imp.setSkipRows(1);
		imp.setMaxRows(1);
		td = imp.importCSV(st);
		assertEquals(Arrays.asList("1", "2", "3", "4", "5"), td.getHeader());
		assertEquals(1, td.getRowCount());
		assertEquals("0301", td.getDataAt(0, 1));
		assertTrue(st.toString(), st.hasNoErrors());

		// A missing file returns null and adds error code CsvImp2 to st.
		imp.setPath(dir.resolve("fehlt.csv"));
		assertNull(imp.importCSV(st));
		assertTrue(st.getErrorString().contains("CsvImp2"));

		// A folder as target fails with its own message.
		csv.setPath(dir);
		assertFalse(csv.export(st = new Status()));
		assertEquals("Ziel-Pfad ist ein Ordner", st.getAll().get(0).text);
	}

	/** wie TaKasseAuswertung: Spalten-Gruppen mit Unterspalten, Beträge über CB_CURRENCY */
	static class Tabelle extends CustomTable<BigDecimal[]> {
		@Override
		public boolean isMultiSelectionAllowed() {
			return false;
		}

		@Override
		public void initColumns() {
			TableColumn<BigDecimal[], String> colNr = new TableColumn<>("Nr");
			colNr.setCellValueFactory(c -> new SimpleObjectProperty<>(c.getValue()[0].toPlainString()));
			TableColumn<BigDecimal[], String> colUst = new TableColumn<>("USt. 19%");
			TableColumn<BigDecimal[], BigDecimal> colNetto = new TableColumn<>("Netto");
			colNetto.setCellValueFactory(c -> new SimpleObjectProperty<>(c.getValue()[1]));
			TableColumn<BigDecimal[], BigDecimal> colBrutto = new TableColumn<>("Brutto");
			colBrutto.setCellValueFactory(c -> new SimpleObjectProperty<>(c.getValue()[2]));
			colUst.getColumns().addAll(colNetto, colBrutto);
			getTableView().getColumns().addAll(colNr, colUst);
			// Currency formatting for both sub-columns; the expected export formats 10.5 and
			// 12.495 as 10.50 and 12.50 with TC.toString.
			setCallback(CB_CURRENCY, colNetto, colBrutto);
		}
	}

	@Test
	public void exportAusTabelle() throws Exception {
		try {
			// startup throws IllegalStateException when the JavaFX toolkit is already running,
			// e.g. from an earlier test in the same JVM.
			Platform.startup(() -> {});
		} catch (IllegalStateException e) {
			// läuft bereits
		}
		CompletableFuture<Tabelle> f = new CompletableFuture<>();
		// The table is built on the FX application thread and handed back through the future; get
		// blocks until then.
		Platform.runLater(() -> f.complete(new Tabelle()));
		Tabelle table = f.get();
		table.getItems().add(new BigDecimal[] { BigDecimal.ONE, new BigDecimal("10.5"), new BigDecimal("12.495") });
		table.getItems().add(new BigDecimal[] { new BigDecimal(2), null, BigDecimal.ZERO });

		ExportTableToCSV csv = new ExportTableToCSV();
		Status st = new Status();
		assertFalse(csv.export(table, st));
		csv.setPath(dir.resolve("kasse.csv"));
		csv.setSeparator(',');
		csv.setCharsetUTF8();
		assertTrue((st = new Status()).toString(), csv.export(table, st));
		// A successful export is expected to leave exactly two entries in st.
		assertEquals(2, st.getCount());

		List<String> lines = Files.readAllLines(dir.resolve("kasse.csv"), StandardCharsets.UTF_8);
		// Grouped columns give two header lines: the group title repeats above each sub-column and
		// Nr has an empty quoted cell below it; a null amount becomes an empty unquoted field.
		assertEquals(Arrays.asList("\"Nr\",\"USt. 19%\",\"USt. 19%\"", "\"\",\"Netto\",\"Brutto\"",
				"\"1\"," + q(TC.toString(new BigDecimal("10.50"), 2)) + "," + q(TC.toString(new BigDecimal("12.50"), 2)),
				"\"2\",," + q(TC.toString(BigDecimal.ZERO, 2))), lines);
	}

	@Test
	public void leereDateiMitKopfzeileEinlesen() throws Exception {
		ImportCSV imp = new ImportCSV();
		imp.setPath(Files.createFile(dir.resolve("leer.csv")));
		TableData td = imp.importCSV(new Status());
		// An empty file gives an empty table rather than null.
		assertEquals(0, td.getColumnCount());
		assertEquals(0, td.getRowCount());
	}

	/**
	 * Quotes a value CSV style, doubling inner quotes, to build the expected fields from formatted
	 * amounts.
	 */
	private static String q(String s) {
		return "\"" + s.replace("\"", "\"\"") + "\"";
	}
}
