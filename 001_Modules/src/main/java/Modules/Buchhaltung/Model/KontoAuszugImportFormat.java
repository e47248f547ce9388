/*
 * Describes how a bank statement CSV export is laid out: separator, quote character, header lines
 * to skip, charset and the column index of each booking value. Nine built-in presets with ids -1
 * to -9 are built in code. User formats are stored in table DB and loaded by loadByQuery.
 * importKontoauszug reads a file into a DefaultTableModel, and KontoAuszugImport.zuordnen then
 * maps that table's rows using the col fields.
 */
package Modules.Buchhaltung.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.AbstractModel;

import Modules.ImExport.Control.ImportFunktionen;

import Tools.TC.TCDatabase;
import Tools.TC.TCString;

import java.io.File;
import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

public class KontoAuszugImportFormat extends AbstractModel
{
	public static final String DB = "B_KONTOAUSZUG_IMPORT_FORMATE";

	public String 	bezeichnung;

	/**
	 * Column indexes default to -1, meaning unmapped, which getWert in KontoAuszugImport answers
	 * with null.
	 */
	public int 		colDatum = -1;
	public int 		colBetrag = -1;
	public int 		colName = -1;
	public int 		colVerwendungszweck = -1;
	public int 		colGebuehr = -1;
	public int 		colModifier = -1;
	public String 	dateiEndung = "csv";
	public String quote;
	public String trenner;
	public int zeilenAuslassen;
	public String charset;


	/**
	 * Presets set neither charset nor dateiEndung, so they keep a null charset and the default csv
	 * extension.
	 */
	private static KontoAuszugImportFormat getFormatPaypal()
	{
		KontoAuszugImportFormat f = new KontoAuszugImportFormat();
		f.id = -1;
		f.bezeichnung = "Paypal";
		f.trenner = ",";
		f.quote = "\"";
		f.zeilenAuslassen = 1;
		f.colDatum = 0;
		f.colBetrag = 7;
		f.colName = 3;
		f.colVerwendungszweck = 15;
		// Paypal is the only preset with a fee column.
		f.colGebuehr = 8;
		return f;
	}

	private static KontoAuszugImportFormat getFormatSparkasse()
	{
		KontoAuszugImportFormat f = new KontoAuszugImportFormat();

		f.id = -2;
		f.bezeichnung = "Sparkasse";
		f.trenner = ";";
		f.quote = "\"";
		f.zeilenAuslassen = 1;
		f.colDatum = 2;
		f.colName = 5;
		f.colVerwendungszweck = 4;
		f.colBetrag = 8;
		return f;
	}


	private static KontoAuszugImportFormat getFormatVolksbank()
	{
		KontoAuszugImportFormat f = new KontoAuszugImportFormat();

		f.id = -3;
		f.bezeichnung = "Volksbank / Raiffeisenbank";
		f.trenner = ";";
		f.quote = "\"";
		f.zeilenAuslassen = 1;
		f.colDatum = 0; //Valuta
		f.colName = 3; //Beguenstigter
		f.colVerwendungszweck = 8; //Verwendungszweck
		f.colBetrag = 11;
		// A Soll-Haben flag of S in this column makes zuordnen negate a positive amount.
		f.colModifier = 12; //Soll-Haben
		return f;
	}

	private static KontoAuszugImportFormat getFormatPostbank()
	{
		KontoAuszugImportFormat f = new KontoAuszugImportFormat();

		f.id = -4;
		f.bezeichnung = "Postbank";
		f.trenner = ";";
		f.quote = "\"";
		// Nine lines are skipped here, unlike the single header line of most presets.
		f.zeilenAuslassen = 9;
		f.colDatum = 1; //Buchtag
		f.colName = 4; //Beguenstigter / Zahlungspflichtiger
		f.colVerwendungszweck = 3; //Verwendungszweck
		f.colBetrag = 6; //Betrag
		return f;
	}

	private static KontoAuszugImportFormat getFormatCommerzbank()
	{
		KontoAuszugImportFormat f = new KontoAuszugImportFormat();

		f.id = -5;
		f.bezeichnung = "Commerzbank";
		f.trenner = ";";
		// Both this NUL character and Cortal's empty quote end up as cQuote 0 in
		// importKontoauszug.
		f.quote = "\0";
		f.zeilenAuslassen = 1;
		f.colDatum = 1; //Buchung
		f.colName = -1;
		f.colVerwendungszweck = 3; //Buchungstext
		f.colBetrag = 4; //Betrag
		return f;
	}

	private static KontoAuszugImportFormat getFormatDKB()
	{
		KontoAuszugImportFormat f = new KontoAuszugImportFormat();
		f.id = -6;
		f.bezeichnung = "DKB";
		f.trenner = ";";
		f.quote = "\"";
		f.zeilenAuslassen = 7;
		f.colDatum = 1; //Wertstellung
		f.colName = 3; //Auftraggeber / Empfänger
		f.colVerwendungszweck = 4; //Buchungstext
		f.colBetrag = 7; // Betrag (EUR)
		return f;
	}

	private static KontoAuszugImportFormat getFormatIngDiba()
	{
		KontoAuszugImportFormat f = new KontoAuszugImportFormat();
		f.id = -7;
		f.bezeichnung = "Ing Diba";
		f.trenner = ";";
		f.quote = "\"";
		f.zeilenAuslassen = 8;
		f.colDatum = 1; //Wertstellung
		f.colName = 2; //Auftraggeber / Empfänger
		f.colVerwendungszweck = 4; //Buchungstext
		f.colBetrag = 5; // Betrag (EUR)
		return f;
	}

	private static KontoAuszugImportFormat getFormatCortal()
	{
		KontoAuszugImportFormat f = new KontoAuszugImportFormat();
		f.id = -8;
		f.bezeichnung = "Cortal Consors";
		f.trenner = ";";
		f.quote = "";
		f.zeilenAuslassen = 1;
		f.colDatum = 1; //Buchungstag
		f.colName = 2; //Name
		f.colVerwendungszweck = 8; //"Buchungstext / Verwendungszweck"
		f.colBetrag = 9;
		return f;
	}


	private static KontoAuszugImportFormat getFormatStarMoney()
	{
		KontoAuszugImportFormat f = new KontoAuszugImportFormat();
		f.id = -9;
		f.bezeichnung = "Star Money";
		f.trenner = ";";
		f.quote = "\"";
		f.zeilenAuslassen = 1;
		f.colDatum = 0; //Buchungstag
		f.colName = 2; //Name
		f.colVerwendungszweck = 3; //"Buchungstext / Verwendungszweck"
		f.colBetrag = 18;
		return f;
	}

	/**
	 * Stored formats come first and the presets follow, so each call re-queries the database and
	 * builds fresh preset objects.
	 */
	public static ArrayList<KontoAuszugImportFormat> getAlleFormate()
	{
		ArrayList<KontoAuszugImportFormat> defaultList = new ArrayList<>();

		defaultList.add(KontoAuszugImportFormat.getFormatPaypal()); 			// -1
		defaultList.add(KontoAuszugImportFormat.getFormatSparkasse());			// -2
		defaultList.add(KontoAuszugImportFormat.getFormatVolksbank());			// -3
		defaultList.add(KontoAuszugImportFormat.getFormatPostbank());			// -4
		defaultList.add(KontoAuszugImportFormat.getFormatCommerzbank());		// -5
		defaultList.add(KontoAuszugImportFormat.getFormatDKB());					// -6
		defaultList.add(KontoAuszugImportFormat.getFormatIngDiba());			// -7
		defaultList.add(KontoAuszugImportFormat.getFormatCortal());			// -8
		defaultList.add(KontoAuszugImportFormat.getFormatStarMoney());		// -9

		String sql = "SELECT * FROM "+DB;
		ArrayList<KontoAuszugImportFormat> ausDbList = KontoAuszugImportFormat.loadByQuery(sql);
		ausDbList.addAll(defaultList);

		return ausDbList;
	}



	/**
	 * The fields written here are the only ones persisted. colGebuehr and colModifier are not
	 * among them, so formats loaded back keep -1 for both. The id returned by DBWrite.save
	 * replaces the current id.
	 */
	@Override
	public int save()
	{
		DBWrite w = new DBWrite(id, DB);
		w.add("BEZEICHNUNG", bezeichnung);
		w.add("ENDUNG",dateiEndung);
		w.add("QUOTE",	quote);
		w.add("TRENNER",	trenner);
		w.add("ZEILEN_AUSLASSEN",	zeilenAuslassen);
		w.add("COL_DATUM",			colDatum);
		w.add("COL_NAME",				colName);
		w.add("COL_VERWENDUNGSZWECK",	colVerwendungszweck);
		w.add("COL_BETRAG",			colBetrag);
		w.add("TEXT_CHARSET",			charset);

		id = w.save();
		return id;
	}


	/**
	 * Builds one format per result row. Fee and modifier columns stay at their -1 default.
	 */
	private static ArrayList<KontoAuszugImportFormat> loadByQuery(String sql)
	{
		DBAccess db = Main.getDBDataAccess();
		db.exec(sql);
		ArrayList<KontoAuszugImportFormat> list = new ArrayList<>();
		while (db.next())
		{
			KontoAuszugImportFormat k = new KontoAuszugImportFormat();
			k.id = db.resID();
			k.bezeichnung = db.resString("BEZEICHNUNG");
			k.dateiEndung = db.resString("ENDUNG");
			k.quote = db.resString("QUOTE");
			k.trenner = db.resString("TRENNER");
			k.zeilenAuslassen = db.resInt("ZEILEN_AUSLASSEN");
			k.colDatum = db.resInt("COL_DATUM");
			k.colName = db.resInt("COL_NAME");
			k.colVerwendungszweck = db.resInt("COL_VERWENDUNGSZWECK");
			k.colBetrag = db.resInt("COL_BETRAG");
			k.charset = db.resString("TEXT_CHARSET");
			list.add(k);
			
		}
		return list;
	}



	/**
	 * Only the first character of trenner and quote is used. Each becomes char 0 when its string
	 * is empty. zeilenAuslassen and charset are passed on unchanged to the CSV reader.
	 */
	public DefaultTableModel importKontoauszug(File file)
	{
		char cTrenner = 0;
		if (TCString.isEmpty(trenner) == false) cTrenner = trenner.charAt(0);

		char cQuote = 0;
		if (TCString.isEmpty(quote) == false) cQuote = quote.charAt(0);
		
		return ImportFunktionen.csvAuslesen(file,false,-1,zeilenAuslassen,cTrenner,cQuote,charset);
	}


	public void delete()
	{
		TCDatabase.deleteById(DB, id);
	}

	public String getExtensionForFilter()
	{
		// Returns null without an extension. With csv the filter text is "Kontoauszüge, csv".
		if (TCString.isEmpty(dateiEndung)) return null;
		return "Kontoauszüge, "+dateiEndung;
	}

	/**
	 * Requires the four columns that every imported row needs. Fee and Soll-Haben flag stay
	 * optional.
	 */
	public boolean columnSettingsValid()
	{
		if ((colDatum >= 0) && (colName >= 0) && (colVerwendungszweck >= 0) && (colBetrag >= 0)) return true;
		return false;
	}


	@Override
	public String toString()
	{
		String r = bezeichnung;
		// Marks built-in presets, which are recognised by their negative id.
		if (id < 0) r += " (*)";
        return r;
    }
}
