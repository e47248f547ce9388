/*
 * Builds account records (Konto) for a chart of accounts, either by parsing a plain-text listing
 * line by line or by reading and writing a semicolon-separated CSV. The text parser keeps its
 * state in static fields: the current line, the account being built, the previous account, a
 * blank-line count and whether the last line started an account. Since this state carries over
 * from one line to the next, lines must be fed in file order. The parser strips a letter prefix
 * and a four-digit number from each line, and the rest becomes the name. The CSV export and import
 * use the same seven columns in the same order.
 */
package Modules.Buchhaltung.Control;

import Control.DirectoryManager;

import Modules.Buchhaltung.Model.Konto;
import Modules.ImExport.Control.ImportFunktionen;

import Tools.TC.TCC;
import Tools.TC.TCFile;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

public class SKRImportFkt {

	private static String zeile, letzteZeile;
	private static Konto tmpKonto;
	private static Konto vorigesKonto;
	/**
	 * Counts the blank lines since the last non-blank line. A continuation line joins the previous
	 * account only while this is zero.
	 */
	private static int leerzeilenCounter;
	private static boolean kontoZeile = false;
	private static boolean kontoZeileVorher = false;


	/**
	 * Saves only accounts that are not yet stored (id <= 0), have a positive number and have a
	 * name not starting with "-". The tax rate is read from the name before saving. vorigesKonto
	 * is replaced on every line, blank ones included, so a continuation can only reach the account
	 * built from the line directly before it.
	 */
	@Deprecated
	public static void importKontenrahmen(File f, int skr) {
		String s = TCFile.readTextFile(f, null);
		vorigesKonto = new Konto();
		int zeilenCounter = 0;
		for(String part: s.split("\n")) {
			zeile = part.trim();
			tmpKonto = new Konto();
			tmpKonto.skr = skr;
			zeilenCounter++;
			zeile();
			if(tmpKonto.id <= 0 && tmpKonto.nr > 0 && (tmpKonto.bezeichnung != null && !tmpKonto.bezeichnung.isEmpty()) && !tmpKonto.bezeichnung.startsWith("-")) {
				steuersatz();
				tmpKonto.save();
			}
			vorigesKonto = tmpKonto;
		}
	}

	/**
	 * Lines starting with "-" return before the state update, so they neither reset the blank-line
	 * count nor change kontoZeile. A line without a number that directly follows an account line,
	 * and whose own account has no number, is appended to the previous account's name with a
	 * space, and that account is saved again.
	 */
	private static void zeile() {
		if(zeile.isEmpty()) {
			leerzeilenCounter++;
			return;
		} else if(zeile.startsWith("-")) {
			return;			
		}
		// Sonderzeichen filtern.
		if(zeile.startsWith("U")) {
			zeile = zeile.replaceFirst("U", "").trim();
		}
		kontoZeileVorher = kontoZeile;
		kontoZeile = false;
		zeile = zeile.replace(" . ", ""); 
		getPrefix();
		boolean hatKnr = getKnr();
		if(hatKnr) {
			tmpKonto.bezeichnung = zeile;
			kontoZeile = true;
		} else if(!hatKnr && kontoZeileVorher && leerzeilenCounter == 0 && tmpKonto.nr > 0) {
			tmpKonto.bezeichnung = zeile;
		} else if(!hatKnr && kontoZeileVorher && leerzeilenCounter == 0 && tmpKonto.nr <= 0 && vorigesKonto.id > 0) {
			vorigesKonto.bezeichnung += " " + zeile;
			vorigesKonto.save();
		}
		leerzeilenCounter = 0;
	}

	/**
	 * Takes one or two leading letters as a prefix when a space follows them, stores the prefix as
	 * anmerkung and removes it from the line. For example, "AV 0100 X" gives the prefix "AV" and
	 * leaves "0100 X". If the first character is not a letter, the prefix stays empty.
	 */
	private static void getPrefix() {
		try {
			String prefix = new String();
			char c1 = zeile.charAt(0);
			if(Character.isLetter(c1))
				prefix += c1;
			int leerPos = 1;
			char c2 = zeile.charAt(1);
			if(Character.isLetter(c2)) {
				prefix += c2;
				leerPos++;
			}
			char c3 = zeile.charAt(leerPos);
			if(c3 == ' ') {
				tmpKonto.anmerkung = prefix;
				zeile = zeile.replaceFirst(prefix, "");
				zeile = zeile.trim();
			}
		} catch(IndexOutOfBoundsException ex) {
			// Zeile zu kurz
		} 		
	}

	/**
	 * Accepts the first four characters as the account number only when all four are digits. For
	 * example, "0100 Grundstücke" sets nr from "0100" and leaves "Grundstücke". A shorter line, or
	 * a non-digit among the first four characters, returns false and leaves nr unchanged.
	 */
	private static boolean getKnr() {
		String knrString = new String();
		try {
			for(int i = 0; i <= 3; i++) {
				char c = zeile.charAt(i);
				if(!Character.isDigit(c)) {
					knrString = null;
					break;
				} else {
					knrString += c;
				}
			}
			if(knrString != null) {
				zeile = zeile.replaceFirst(knrString, "");
				zeile = zeile.trim();
				tmpKonto.nr = TCC.toInt(knrString);
				return true;
			}
		} catch(IndexOutOfBoundsException ex) {
			// Zeile zu kurz			
		}
		return false;
	}

	/**
	 * Only names mentioning Vorsteuer, Umsatzsteuer or USt are checked. The rate is read from the
	 * characters three and two places before the first "%". For "Vorsteuer 19 %", "%" is at index
	 * 13, so substring(10, 12) yields "19". This reading expects a space before the sign.
	 */
	private static void steuersatz() {
		if(!(tmpKonto.bezeichnung.contains("Vorsteuer") || tmpKonto.bezeichnung.contains("Umsatzsteuer") || tmpKonto.bezeichnung.contains("USt")))
			return;

		int posProzent = tmpKonto.bezeichnung.indexOf("%");
		if(posProzent <= 0) {
			return;
		}
		String sub = tmpKonto.bezeichnung.substring(posProzent-3, posProzent-1).trim();
		tmpKonto.steuersatz = TCC.toBigDecimal(sub,-1,true);

	}
	
	/**
	 * Writes every stored account as one CSV row with ";" as separator and '"' as quote. A null
	 * tax rate becomes an empty cell. Exceptions are only printed.
	 */
	public static void exportSKR() {
		File file = new File("e:/Temp/SKR03");
		try {
		    CSVWriter writer = new CSVWriter(new FileWriter(file), ';', '"');
		    // feed in your array (or convert your data to an array)
			for(Konto k: Konto.loadAlle()) {
				ArrayList<String> row = new ArrayList<String>();
				row.add(String.valueOf(k.nr));
				row.add(String.valueOf(k.klasse));
				row.add(String.valueOf(k.status));
				row.add(String.valueOf(k.typ));
				
				String steuer = null;
				if(k.steuersatz == null)
					steuer = new String();					
				else
					steuer = TCC.toString(k.steuersatz, -1);		
				steuer = steuer.replace(",", ".");
				row.add(steuer);
				row.add(k.bezeichnung);
				row.add(k.anmerkung);
			    writer.writeNext(row.toArray(new String[row.size()]));
			}
		    writer.close();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reads the CSV from the data folder of the install directory and saves each row as a new
	 * account with skr 3, using the column order that exportSKR writes. Columns 5 and 6 go through
	 * String.valueOf, so a null cell becomes the text "null".
	 */
	public static void importSKR() {
		File f = new File(DirectoryManager.getInstallDir() + "/data/SKR03");
		DefaultTableModel dtm = ImportFunktionen.csvAuslesen(f, false, -1, 0, ';', '"', null);
		if(dtm == null)
			return;
		for(int i = 0; i < dtm.getRowCount(); i++) {
			Konto k = new Konto();
			k.skr = 3;
			k.nr = TCC.toInt(dtm.getValueAt(i, 0));
			k.klasse = TCC.toInt(dtm.getValueAt(i, 1));
			k.status = TCC.toInt(dtm.getValueAt(i, 2));
			k.typ = TCC.toInt(dtm.getValueAt(i, 3));
			String steuer = String.valueOf(dtm.getValueAt(i, 4));
			k.steuersatz = TCC.toBigDecimalUS(steuer, true);
			k.bezeichnung = String.valueOf(dtm.getValueAt(i, 5));
			k.anmerkung = String.valueOf(dtm.getValueAt(i, 6));
			k.save();
			System.out.println(k.toString());
		}
	}


}
