/*
 * One-off import routines that read external files and write their rows through DBWrite into the
 * bank, place-name and vehicle databases. convertKfz turns each file in an input directory into
 * CSV with a headless LibreOffice run, writing to C:/Temp/hsn. importKfz then reads that same
 * directory, so the conversion has to run first. The public routines end with System.exit(0),
 * which stops the process after one run.
 */
package Control;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;

import Model.ComboItem;

import Modules.ImExport.Control.ImportFunktionen;
import Modules.Kfz.Model.Kfz;

import Tools.TC.TCDbCon;

import com.opencsv.CSVReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.table.DefaultTableModel;

import system.csv.ImportCSV;
import system.csv.TableData;
import system.status.Status;
import system.tools.TC;
import system.tools.TFiles;
import system.tools.TRun;
import system.tools.TString;
import system.ui.dialogs.MsgStatus;

public class ExtDatenImport {

	/**
	 * Importiert die Banken-Liste (CSV) in die Banken-Datenbank
	 */
	public static void importBanken() {
		 try {
			 File f = new File("E:/develop/Daten/Banken/Bankenliste.csv");
	         // Comma separator and double-quote quoting; the final argument skips the first line,
	         // which is the header.
	         CSVReader reader = new CSVReader(new FileReader(f), ',' , '"' , 1);

	         // Without a bank database the method returns here, before reaching System.exit.
	         DBAccess dba = TCDbCon.getBankDb();
	         if (dba == null)
	        	 return;

	         String [] row = reader.readNext();
	         while (row != null)  {
	        	 // Only rows with a non-empty BIC in column 3 are written; column 0 gives the BLZ,
	        	 // column 2 the name, and column 1 is ignored.
	        	 String bic = row[3];
	        	 if (!TString.isEmpty(bic)) {
	        		 String blz = row[0];
	        		 String name = row[2];

	        		 DBWrite w = new DBWrite(0, "BANKEN");
	        		 w.setDBAccess(dba);
	        		 w.add("BIC", bic);
	        		 w.add("NAME", name);
	        		 w.add("BLZ", blz);
	        		 w.save();
	        	 }

	        	 row = reader.readNext();
	         }
		 } catch (Exception e)  {
			 System.err.println(e);
		 }

		 System.exit(0);
	}

	/**
	 * Importiert die Orts-Liste (CSV) in die Geo-Datenbank
	 */
	public static void importGeonames() {
		File f = new File("E:\\Download\\zuordnung_plz_ort.csv");

		DefaultTableModel dtm = ImportFunktionen.csvAuslesen(f, true, 0, 0, ',', (char)0, "UTF-8");

		int nameMax = 0;
		int regMax = 0;

		DBAccess db = TCDbCon.getGeonameDb("DE");
		int count = 0;
		// Columns 1, 2 and 3 hold place name, postal code and region; column 0 is not read.
		for (int i=0; i<dtm.getRowCount(); i++) {
			String name = (String) dtm.getValueAt(i, 1);
			String plz = (String) dtm.getValueAt(i, 2);
			String region = (String) dtm.getValueAt(i, 3);

			DBWrite w = new DBWrite(0, "GEONAME");
			w.setDBAccess(db);
			w.add("POSTALCODE", plz);
			w.add("PLACENAME", name);
			w.add("NAME1", region);

			// A returned id of zero or less counts as a failure, and that row is printed to
			// stderr.
			int id = w.save();
			if (id <= 0)
				System.err.println(plz + "\n" + name + "\n" + region);
			else
				count++;

			// count only rises on success, so failures print the progress line again; for example,
			// failures while count is 0 print "0 importiert" each time.
			if (count % 1000 == 0)
				System.out.println(count + " importiert");
		}
		System.out.println(count + " importiert, abgeschlossen");

		System.exit(0);
	}

	/**
	 * Konvertiert die HSN-Listen
	 */
	public static void convertKfz() {
		Path dir = Paths.get("E:\\Download\\hsnlisten");
		ArrayList<Path> files = new ArrayList<>();

		try {
			Files.list(dir).forEach(path ->   {
				files.add(path);
			});
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (Path p : files) {
			// Each file gets its own soffice process, and runAndWait finishes one conversion
			// before the next starts.
			TRun r = new TRun("C:\\Program Files\\LibreOffice\\program\\soffice.exe");
			r.addArg("--headless");
			r.addArg("--convert-to csv");
			r.addArg(p);
			r.addArg("--outdir");
			r.addArg(Paths.get("C:/Temp/hsn"));
			r.runAndWait();
		}

		System.exit(0);
	}

	/**
	 * Importiert die HSN-Listen
	 */
	public static void importKfz() {
		Path dir = Paths.get("C:\\Temp\\hsn");

		try {
			// Every directory entry is passed on, whatever its file type.
			Files.list(dir).forEach(path ->   {
				System.out.println(path);
				importKfzHSN(path);
			});
		} catch (IOException e) {
			e.printStackTrace();
		}

		System.exit(0);
	}

	/**
	 * Reads one converted CSV with a header row and inserts vehicles whose HSN/TSN pair is not yet
	 * known; the file's base name serves as the manufacturer.
	 */
	private static void importKfzHSN(Path p) {
		try {
			ImportCSV csv = new ImportCSV();
			csv.setCharsetUTF8();
			csv.setPath(p);
			csv.setCharset(StandardCharsets.ISO_8859_1);
			csv.setFirstRowHeader(true);
			csv.setSeparator(',');

			Status st = new Status();
			TableData td = csv.importCSV(st);
			// On an import error a message is shown and this file is skipped.
			boolean hasError = MsgStatus.msgOnError(null, "Problem beim CSV-Import", st);
			if (hasError)
				return;

			DBAccess dba = TCDbCon.getKfzDb();
			if (dba == null)
				return;

			String hersteller = TFiles.getFileBaseName(p.getFileName());

			int c = 0;
			for (int row=0; row<td.getRowCount(); row++) {
				String sHsnTsn = td.getDataAt(row, 0);
				String sHerstModell = td.getDataAt(row, 1);
				String sLeistung = td.getDataAt(row, 2);
				String sHubraum = td.getDataAt(row, 3);
				String kraftstoff = td.getDataAt(row, 4);

				// For example, "0005/123" gives HSN "0005" and TSN "123"; a value without "/"
				// throws, which the catch below turns into skipping the rest of the file.
				String[] pHsnTsn = sHsnTsn.split(Pattern.quote("/"));
				String hsn = pHsnTsn[0];
				String tsn = pHsnTsn[1];

				ComboItem item = Kfz.sucheHsnTsn(sHsnTsn);
				if (item == null || item.id <= 0) {
					// When the manufacturer is not found in the text, its first word becomes the
					// manufacturer, and that value stays in place for the following rows of the
					// file.
					String modell = sHerstModell.replaceFirst(hersteller, "").trim();
					if (modell.equals(sHerstModell)) {
						hersteller = sHerstModell.split(" ")[0];
						modell = sHerstModell.replaceFirst(hersteller, "").trim();
						System.out.println("HSN Dopplung, " + sHsnTsn + " Hersteller: " + hersteller + " Mod. " + modell);
					}
					// For example, "75 PS (55 kW)" becomes "75  (55 ", and splitting on "(" gives
					// ps 75 and kw 55.
					sLeistung = sLeistung.replace("PS", "");
					sLeistung = sLeistung.replace("kW)", "");
					String[] pLeisting = sLeistung.split(Pattern.quote("("));
					int ps = TC.toInt(pLeisting[0].trim());
					int kw = TC.toInt(pLeisting[1].trim());

					// For example, "1598 ccm" gives 1598.
					int hubraum = TC.toInt(sHubraum.replace(" ccm", ""));

					DBWrite w = new DBWrite(0, "KFZ");
					w.setDBAccess(dba);
					w.add("HSN", hsn);
					w.add("TSN", tsn);
					w.add("HERSTELLER", hersteller);
					w.add("MODELL", modell);
					w.add("KW", kw);
					w.add("PS", ps);
					w.add("HUBRAUM", hubraum);
					w.add("KRAFTSTOFF", kraftstoff);
					int id = w.save();
					// c counts only successful inserts and is printed as the file total.
					if (id > 0)
						c++;
				}
			}
			System.out.println("gesamt " + c);
		} catch (Exception e)  {
			 System.err.println(e);
			 e.printStackTrace();
		 }
	}

}
