/*
 * Turns bookkeeping entries (Buchung) and their split postings (TeilBuchung) into output, either
 * as row-based exports through ExportFkt or as filled ODT templates through the serial-letter
 * Document. The template methods share one order of calls: read the document, set single
 * placeholders with wertSetzen, pick the repeating table row with tabelleZeileWaehlen, fill each
 * row with tabelleWertSetzen and end it with tabelleZeileBeenden, then call tabelleAbschliessen
 * and speichern. The list-based methods load each entry by id and skip ids whose Buchung loads as
 * null. The per-account method saves a PDF, moves it into a target folder and reports success as a
 * boolean.
 */
package Modules.Buchhaltung.Control;

import Control.DirectoryManager;

import Modules.Buchhaltung.Model.AuswJahr;
import Modules.Buchhaltung.Model.AuswPeriode;
import Modules.Buchhaltung.Model.Buchung;
import Modules.Buchhaltung.Model.Konto;
import Modules.Buchhaltung.Model.TeilBuchung;
import Modules.ImExport.Control.ExportFkt;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.SerialLetter.Model.Document;
import Modules.Stammdaten.Control.StammdatenFunktionen;

import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCList;
import Tools.TC.TCMsg;
import Tools.Tables.TableFkt;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JTable;

public class DruckBuchhaltung {
	
	/**
	 * Writes one export row per entry with its header fields. When inklTeilBuchungen is set, each
	 * posting that has an account first ends the current row with next() and then fills its own
	 * row. An entry with two such postings therefore yields a header row and two posting rows, and
	 * the final next() closes the last of them. Postings without an account are left out.
	 */
	@Deprecated
	public static void exportAlt(ArrayList<Integer> liste, boolean inklTeilBuchungen) {
		if(TCList.isEmpty(liste)) {
			TCMsg.error("Buchungsliste drucken", "Keine Buchungen vorhanden.");
			return;
		}
		ExportFkt f = new ExportFkt();
		for(int id: liste) {
			Buchung b = Buchung.loadById(id);
			if(b == null)
				continue;
			f.add("Datum", TCCal.toString(b.datum));
			f.add("Periode", b.getPeriodeString());
			f.add("Beleg-Nr.", b.getBelegNr());
			f.add("Steuersatz", b.getSteuersatzFuerDruck());
			f.add("Gesamtbetrag", TCC.toString(b.betrag,2));
			f.add("Buchungstext", b.text);
			if(inklTeilBuchungen) {
				for(TeilBuchung tb: TeilBuchung.loadByIdBuchung(id)) {
					Konto k = tb.getKonto();
					if(k == null) continue;
					f.next();
					f.add("S/H", tb.getSollHaben());
					f.add("Betrag", TCC.toString(tb.betrag,2));
					f.add("Konto-Nr.", k.getKontoNr());
					f.add("Konto", k.bezeichnung);
				}
			}
			f.next();
		}
		f.ende();
	}
	/**
	 * Flat variant with one row per split posting. Each row repeats the entry's date, period,
	 * receipt number and text, and the amount goes into either the Soll or the Haben column.
	 */
	public static void export(ArrayList<Integer> liste) {
		if(TCList.isEmpty(liste)) {
			TCMsg.error("Buchungsliste drucken", "Keine Buchungen vorhanden.");
			return;
		}
		ExportFkt f = new ExportFkt();
		for(int id: liste) {
			Buchung b = Buchung.loadById(id);
			if(b == null)
				continue;
			for(TeilBuchung tb: TeilBuchung.loadByIdBuchung(id)) {
				Konto k = tb.getKonto();
				if(k == null) continue;
				f.add("Datum", TCCal.toString(b.datum));
				f.add("Periode", b.getPeriodeString());
				f.add("Beleg-Nr.", b.getBelegNr());
				f.add("Buchungstext", b.text);
				// Exactly one of the two gets the amount. For example, a posting that is not Soll
				// with amount 100.00 fills only Haben and leaves Soll null.
				BigDecimal soll = null, haben = null;
				if(tb.isSoll()) {
					soll = tb.betrag;
				} else {
					haben = tb.betrag;
				}
				f.add("Soll", TCC.toString(soll,2), false);
				f.add("Haben", TCC.toString(haben,2), false);
				f.add("Konto-Nr.", k.getKontoNr());
				f.add("Konto", k.bezeichnung);
				f.next();
			}
			f.next();
		}
		f.ende();
	}
	
	/**
	 * Uses a template chosen by the caller and writes one table row per entry. The postings are
	 * packed into three cells (side, amount, account) as newline-separated lines, so the n-th line
	 * of each cell belongs to the same posting.
	 */
	public static void druckeBuchungen(ArrayList<Integer> liste, File vorlage) {
		if(TCList.isEmpty(liste)) {
			TCMsg.error("Buchungsliste drucken", "Keine Buchungen vorhanden.");
			return;
		}
		Document doc = SerialLetterFunktionen.readDocument(vorlage);
		if(doc == null)
		   return;		
		// The row is selected once before the loop; every tabelleZeileBeenden call below then
		// starts a further copy of it.
		doc.tabelleZeileWaehlen("Buchungstext");
		for(int id: liste) {
			Buchung b = Buchung.loadById(id);
			if(b == null)
				continue;
			doc.tabelleWertSetzen("Datum", TCCal.toString(b.datum));
			doc.tabelleWertSetzen("Periode", b.getPeriodeString());
			doc.tabelleWertSetzen("Nr", b.getBelegNr());
			doc.tabelleWertSetzen("Buchungstext", b.text);
			doc.tabelleWertSetzen("Betrag", TCC.toString(b.betrag,2));
			doc.tabelleWertSetzen("Steuer", b.getSteuersatzFuerDruck());
			StringBuilder s1 = new StringBuilder();
			StringBuilder s2 = new StringBuilder();
			StringBuilder s3 = new StringBuilder();
			for(TeilBuchung tb: TeilBuchung.loadByIdBuchung(id)) {
				s1.append(tb.getSollHaben() + "\n");
				s2.append(TCC.toString(tb.betrag, 2) + "\n");
				s3.append(tb.getKonto().toString() + "\n");
			}
			// trim() removes the newline left behind by the last append.
			doc.tabelleWertSetzen("S/H", s1.toString().trim());
			doc.tabelleWertSetzen("SHBetrag", s2.toString().trim());
			doc.tabelleWertSetzen("Konto", s3.toString().trim());
			doc.tabelleZeileBeenden();
		}
		doc.tabelleAbschliessen();
		doc.speichern();
	}
	
	/**
	 * Fills the income/expense surplus template with a monthly table and a quarterly table. Each
	 * period row shows Haben as income, Soll as expense and getGesamtHmS as surplus. A closing
	 * "Gesamt" row is filled from the year totals. Nothing is produced when the monthly year is
	 * null, and the year in the header comes from the monthly object.
	 */
	public static void druckEAU(AuswJahr auswJahrQuartal, AuswJahr auswJahrMonat) {
		if(auswJahrMonat == null)
			return;
		Document doc = SerialLetterFunktionen.readDocument("Buchhaltung", "Einnahmen Ausgaben Ueberschuss.odt");
		if(doc == null)
		   return;		
		doc.wertSetzen("Jahr", String.valueOf(auswJahrMonat.getJahr()));
		doc.wertSetzen("Name", StammdatenFunktionen.getName());
		doc.wertSetzen("Anschrift", StammdatenFunktionen.getAnschrift());
		// The monthly table is closed with tabelleAbschliessen before the quarterly row is
		// selected, so the two tables are filled one after the other.
		doc.tabelleZeileWaehlen("M_Per, M_Ein, M_Aus, M_Über");
		for(AuswPeriode auswPeriode: auswJahrMonat.getAuswPeriodeList()) {
			doc.tabelleWertSetzen("M_Per", auswPeriode.bezeichnung);
			doc.tabelleWertSetzen("M_Ein", TCC.toString(auswPeriode.getHaben(), 2));
			doc.tabelleWertSetzen("M_Aus", TCC.toString(auswPeriode.getSoll(), 2));
			doc.tabelleWertSetzen("M_Über", TCC.toString(auswPeriode.getGesamtHmS(), 2));
			doc.tabelleZeileBeenden();
		}
		doc.tabelleWertSetzen("M_Per", "Gesamt");
		doc.tabelleWertSetzen("M_Ein", TCC.toString(auswJahrMonat.getHaben(), 2));
		doc.tabelleWertSetzen("M_Aus", TCC.toString(auswJahrMonat.getSoll(), 2));
		doc.tabelleWertSetzen("M_Über", TCC.toString(auswJahrMonat.getGesamtHmS(), 2));
		doc.tabelleZeileBeenden();
		doc.tabelleAbschliessen();
		doc.tabelleZeileWaehlen("Q_Per, Q_Ein, Q_Aus, Q_Über");
		for(AuswPeriode auswPeriode: auswJahrQuartal.getAuswPeriodeList()) {
			doc.tabelleWertSetzen("Q_Per", auswPeriode.bezeichnung);
			doc.tabelleWertSetzen("Q_Ein", TCC.toString(auswPeriode.getHaben(), 2));
			doc.tabelleWertSetzen("Q_Aus", TCC.toString(auswPeriode.getSoll(), 2));
			doc.tabelleWertSetzen("Q_Über", TCC.toString(auswPeriode.getGesamtHmS(), 2));
			doc.tabelleZeileBeenden();
		}
		doc.tabelleWertSetzen("Q_Per", "Gesamt");
		doc.tabelleWertSetzen("Q_Ein", TCC.toString(auswJahrQuartal.getHaben(), 2));
		doc.tabelleWertSetzen("Q_Aus", TCC.toString(auswJahrQuartal.getSoll(), 2));
		doc.tabelleWertSetzen("Q_Über", TCC.toString(auswJahrQuartal.getGesamtHmS(), 2));
		doc.tabelleZeileBeenden();
		doc.tabelleAbschliessen();
		doc.speichern();
	}
	
	/**
	 * Copies every row of the given balance table into the Salden-Liste template. Column 1 must
	 * hold a String or null. Columns 2 to 4 are taken as rendered text through
	 * TableFkt.getRendererValue.
	 */
	public static void druckenSaldenliste(String zeitraum, JTable table) {
		File vorlage = DirectoryManager.getTemplateFile("Buchhaltung", "Salden-Liste.odt");
		Document doc = SerialLetterFunktionen.readDocument(vorlage);
		if(doc == null)
		   return;		
		doc.wertSetzen("Anschrift", StammdatenFunktionen.getAnschrift());
		doc.wertSetzen("Datum", TCCal.toString(Calendar.getInstance()));
		doc.wertSetzen("Zeitraum", zeitraum);
		doc.tabelleZeileWaehlen("Nr, Konto, Soll, Haben, Saldo");
		for(int row = 0; row < table.getRowCount(); row++) {
			String nr;
			Object valKtoNr = table.getValueAt(row, 0);
			// Only an Integer in column 0 is formatted through Konto.getKontoNr; any other value
			// leaves the number cell empty.
			if(valKtoNr instanceof Integer)
				nr = Konto.getKontoNr((Integer)valKtoNr);
			else
				nr = new String();
			String konto = (String)table.getValueAt(row, 1);
			String soll = TableFkt.getRendererValue(table,row,2);
			String haben = TableFkt.getRendererValue(table, row, 3);
			String saldo = TableFkt.getRendererValue(table, row, 4);
			doc.tabelleWertSetzen("Nr", nr);
			doc.tabelleWertSetzen("Konto", konto);
			doc.tabelleWertSetzen("Soll", soll);
			doc.tabelleWertSetzen("Haben", haben);
			doc.tabelleWertSetzen("Saldo", saldo);
			doc.tabelleZeileBeenden();
		}
		doc.tabelleAbschliessen();
		doc.speichern();
	}
	
	/**
	 * Diese Funktion speichert die uebergebenen Teilbuchungen in einem PDF.
	 * @param tbList
	 * @param konto
	 * @param zielordner
	 * @return true, wenn das PDF erfolgreich erstellt wurde.
	 */
	public static boolean druckenTeilbuchungenProKonto(ArrayList<TeilBuchung> tbList, Konto konto, File zielordner) {
		File f = DirectoryManager.getTemplateFile("Buchhaltung", "Buchungsliste nach Konten.odt");
		// ohne Druckhinweis: der Aufrufer fragt ihn im Event-Thread, bevor er den SwingWorker startet
		Document doc = SerialLetterFunktionen.readDocument(f, false);
		if(doc == null)
		   return false;
		// A null account returns false without saving, even though the template has already been
		// read.
		if(konto == null)
			return false;
		doc.wertSetzen("Konto", String.valueOf(konto));
		doc.tabelleZeileWaehlen("Buchungstext");
		// Every posting must belong to konto. The first mismatch shows an error and returns false
		// before anything is saved.
		for(TeilBuchung tb: tbList) {
			if(tb.idKonto != konto.id) {
				TCMsg.error(null, "Konto weicht ab");
				return false;
			}
			Buchung b = Buchung.loadById(tb.idBuchung);
			doc.tabelleWertSetzen("Datum", TCCal.toString(b.datum));
			doc.tabelleWertSetzen("Periode", b.getPeriodeString());
			doc.tabelleWertSetzen("Nr", b.getBelegNr());
			doc.tabelleWertSetzen("Buchungstext", b.text);
			doc.tabelleWertSetzen("Betrag", TCC.toString(tb.betrag,2));
			doc.tabelleWertSetzen("Steuer", b.getSteuersatzFuerDruck());
			doc.tabelleWertSetzen("S/H", tb.getSollHaben());
			doc.tabelleWertSetzen("Betrag", TCC.toString(tb.betrag,2));
			doc.tabelleWertSetzen("Stand", TCC.toStringSaldo(tb.stand));
			doc.tabelleZeileBeenden();
		}
		doc.tabelleAbschliessen();
		// Saves as a PDF named "Buchungen Konto " followed by the account number. A null result,
		// or a path that is not a regular file, counts as failure.
		File pdf = doc.speichern("Buchungen Konto " + konto.getKontoNr(), false, true, null);
		if(pdf == null)
			return false;
		if(!pdf.isFile())
			return false;
		// A missing target folder is created together with its parents; if mkdirs fails, the
		// method returns false.
		if(!zielordner.isDirectory()) {
			boolean ok = zielordner.mkdirs();
			if(!ok)
				return false;
		}
		// The PDF keeps its file name and is moved with renameTo. Its boolean is returned as the
		// result, so a failed move reports false while the PDF stays where speichern wrote it.
		File newName = new File(zielordner + File.separator + pdf.getName());
		return pdf.renameTo(newName);
	}
}
