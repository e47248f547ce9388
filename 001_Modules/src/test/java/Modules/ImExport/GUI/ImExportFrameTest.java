/*
 * Runs the CSV import as the dialogs do: the preview panel reads the file with its settings, the
 * assignment panel maps columns to target fields prefilled from the column names, and saving runs
 * in the SwingWorker of a progress dialog whose result is the number of saved rows. Each test
 * writes its own temporary CSV file and then checks contacts, animals or articles in the database.
 * Preview settings such as charset, separator, skipped lines and row limit are set through private
 * fields by reflection.
 */
package Modules.ImExport.GUI;

import static Modules.BreederTestHilfe.aufrufen;
import static Modules.BreederTestHilfe.feld;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.DBAccess;
import Control.Main;
import Control.TestDb;
import Modules.Artikel.Model.Artikel;
import Modules.ImExport.Control.ImportFunktionen;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Gruppe;
import Modules.Kontakte.Model.Kontakt;
import Tools.Dialoge.ProgressBarDialog;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CSV-Datei in Kontakte importieren: Vorschau mit Einstellungen, Zuordnung der Spalten
 * (nach Spaltennamen vorbelegt), Speichern im Hintergrund mit Fortschrittsanzeige.
 */
public class ImExportFrameTest {

	@BeforeClass
	public static void db() throws Exception {
		// Every test writes into the local test database, so it is opened once for the class.
		TestDb.init();
	}

	@Test
	public void kontakteAusCsvImportieren() throws Exception {
		// Eight columns, one of them the group; both rows land in the same group, which the check
		// below reads back.
		File csv = csv("Anrede;Vorname;Name;Straße;PLZ;Ort;E-Mail;Gruppe\n"
				+ "Frau;Greta;Hofmann;Am Anger 5;54321;Wiesenfeld;greta@hof.example;B8 Importiert\n"
				+ "Firma;;Tierhandel Nord GmbH;Hafenstr. 1;20000;Hamburg;info@nord.example;B8 Importiert\n");
		PnImportVorschau vorschau = new PnImportVorschau(csv);
		vorschau.onInit();
		((JComboBox<?>) feld(vorschau, "cbCharset")).setSelectedIndex(1);
		// Reads the file again with the charset chosen in the combo box.
		aufrufen(vorschau, "fileAuswerten");
		assertTrue(vorschau.onOkClicked());
		DefaultTableModel daten = vorschau.getDefaultTableModel();

		PnImportZuordnen zuordnen = new PnImportZuordnen(daten, ImportFunktionen.KONTAKTE);
		zuordnen.onInit();
		assertTrue(zuordnen.onOkClicked());
		// One assignment per CSV column: 8 columns give 8 entries.
		assertEquals(8, zuordnen.getZuordnung().size());
		assertEquals(2, speichern(ImportFunktionen.KONTAKTE, daten, zuordnen.getZuordnung()));

		List<String> importiert = new ArrayList<String>();
		for (int id : Gruppe.getKontakteInGruppe(Gruppe.getIdByGruppenName("B8 Importiert", false))) {
			Kontakt k = KontaktFunktionen.loadKontaktById(id);
			// Each contact becomes "type name | address | mail", with the line breaks of the
			// address turned into ", ".
			importiert.add(k.typ + " " + k.getVollenName() + " | " + k.getAnschrift().replace("\n", ", ") + " | " + k.getMailAdresse());
		}
		// The salutation "Frau" gives type 2, the company row with salutation "Firma" gives type
		// 1.
		assertTrue(importiert.toString(), importiert.contains("2 Greta Hofmann | Am Anger 5, 54321 Wiesenfeld | greta@hof.example"));
		assertTrue(importiert.toString(), importiert.contains("1 Tierhandel Nord GmbH | Hafenstr. 1, 20000 Hamburg | info@nord.example"));
	}

	@Test
	public void tiereMitGeschlechtUndAbstammungImportieren() throws Exception {
		// das Fohlen steht vor seinen Eltern: die Abstammung wird erst nach allen Zeilen zugeordnet
		File csv = csv("ZB-Nr.;Name;Geschlecht;Vater Nr.;Mutter Nr.\n"
				+ "B8-W;Wolke;Wallach;B8-V;B8-M\n"
				+ "B8-V;Donner;Hengst;;\n"
				+ "B8-M;Blitz;Stute;;\n");
		// The foal's parents come after it in the file; the join below still finds both, so
		// parentage is set after all rows are saved.
		assertEquals(3, importieren(csv, ImportFunktionen.TIERE));

		DBAccess dba = Main.getDBDataAccess();
		dba.exec("SELECT w.GESCHLECHT, v.NR AS VATER, v.GESCHLECHT AS GV, m.NR AS MUTTER, m.GESCHLECHT AS GM"
				+ " FROM TIER_HAUPT w JOIN TIER_HAUPT v ON v.ID = w.ID_VATER JOIN TIER_HAUPT m ON m.ID = w.ID_MUTTER"
				+ " WHERE w.NR = 'B8-W'");
		assertTrue(dba.next());
		// Going by the asserts, Wallach is stored as 3, Hengst as 1 and Stute as 2.
		assertEquals(3, dba.resInt("GESCHLECHT"));
		assertEquals("B8-V 1 B8-M 2", dba.resString("VATER") + " " + dba.resInt("GV") + " " + dba.resString("MUTTER") + " " + dba.resInt("GM"));
	}

	@Test
	public void abstammungEinerNichtGespeichertenZeileBleibtBeiIhr() throws Exception {
		// die zweite Zeile hat nur Eltern-Spalten und wird nicht gespeichert
		File csv = csv("ZB-Nr.;Name;Vater Nr.\n"
				+ "B9-V;Sturm;\n"
				+ ";;B9-V\n"
				+ "B9-K;Regen;\n");
		// The row with only a father number has no number or name and is not saved, so 2 of 3 rows
		// are stored.
		assertEquals(2, importieren(csv, ImportFunktionen.TIERE));
		DBAccess dba = Main.getDBDataAccess();
		dba.exec("SELECT ID_VATER FROM TIER_HAUPT WHERE NR = 'B9-K'");
		assertTrue(dba.next());
		// B9-K gets no father: the parent from the unsaved row does not carry over to the next
		// row.
		assertEquals(0, dba.resInt("ID_VATER"));
	}

	@Test
	public void artikelMitKurzerZeileImportieren() throws Exception {
		// die zweite Zeile endet vor der letzten Spalte
		File csv = csv("Artikel-Nr.;Bezeichnung;Hersteller\n"
				+ "B8-A1;Futter;Hof Sonnental\n"
				+ "B8-A2;Heu\n");
		// A row with fewer fields than the header is still saved, with the text it has.
		assertEquals(2, importieren(csv, ImportFunktionen.ARTIKEL_NEU));
		assertEquals("Heu", Artikel.loadByArtikelNr("B8-A2", false).bezeichnung);
	}

	@Test
	public void vorschauUeberspringtZeilenUndBegrenztDieAnzahl() throws Exception {
		// The first line is not the header, and the file uses commas instead of semicolons.
		File csv = csv("Export vom 1.1.\nNr,Name\n1,A\n2,B\n3,C\n");
		PnImportVorschau vorschau = new PnImportVorschau(csv);
		vorschau.onInit();
		((JComboBox<?>) feld(vorschau, "c_trenner")).setSelectedIndex(1);
		((JTextField) feld(vorschau, "e_auslassen")).setText("1");
		((JTextField) feld(vorschau, "e_limit")).setText("2");
		// Skipping 1 line makes "Nr,Name" the header, the separator at index 1 has to split on
		// commas for column 1 to be called Name, and the limit keeps 2 of the 3 data rows.
		aufrufen(vorschau, "fileAuswerten");
		DefaultTableModel dtm = vorschau.getDefaultTableModel();
		assertEquals("Name", dtm.getColumnName(1));
		assertEquals(2, dtm.getRowCount());
		// OK liest die ganze Datei mit denselben Einstellungen
		assertTrue(vorschau.onOkClicked());
		// OK reads all 3 data rows; the last one, C, is at index 2.
		assertEquals(3, vorschau.getDefaultTableModel().getRowCount());
		assertEquals("C", vorschau.getDefaultTableModel().getValueAt(2, 1));
	}

	private static File csv(String inhalt) throws Exception {
		File f = File.createTempFile("import", ".csv");
		// Written as UTF-8, so non-ASCII header names depend on the charset the preview uses.
		Files.write(f.toPath(), inhalt.getBytes("UTF-8"));
		return f;
	}

	/** Vorschau und Zuordnung mit den Vorgaben bestätigen, dann speichern */
	private static int importieren(File csv, int ziel) {
		// Accepts the preview and the prefilled assignment without changes and returns the number
		// of rows saved.
		PnImportVorschau vorschau = new PnImportVorschau(csv);
		vorschau.onInit();
		assertTrue(vorschau.onOkClicked());
		PnImportZuordnen zuordnen = new PnImportZuordnen(vorschau.getDefaultTableModel(), ziel);
		zuordnen.onInit();
		assertTrue(zuordnen.onOkClicked());
		return speichern(ziel, vorschau.getDefaultTableModel(), zuordnen.getZuordnung());
	}

	/** wie ImExportFrame.b_start: Speichern im SwingWorker des Fortschritts-Dialogs */
	private static int speichern(int ziel, DefaultTableModel daten, ArrayList<Integer> zuordnung) {
		ProgressBarDialog progress = new ProgressBarDialog();
		// The save runs in doInBackground, off the event thread, and reports its progress to the
		// dialog.
		progress.setSwingWorker(new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() {
				ImportFunktionen.save(ziel, daten, zuordnung, progress);
				return null;
			}
		});
		progress.start();
		// getResult(true) gives the count that the tests compare with the number of saved rows.
		return progress.getResult(true);
	}
}
