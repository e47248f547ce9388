/*
 * Reads and writes level, fee and date records for a document in R_MAHNUNG, and runs the SQL it
 * builds by string concatenation through DBAccess. The highest STUFE stored for a document picks
 * which TextBaustein to use. getMahnText finds that level, turns it into a name with an upper or
 * lower suffix, and loads the text block of that name. saveTextBaustein writes under the same
 * name. getMahngebuehrSumme totals the fees with a SUM query.
 */
package Modules.Rechnungswesen.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

public class Mahnung {
	
	public int id;
	public int idDokument;
	public int stufe;
	public BigDecimal gebuehr;
	public Calendar datum;
	
	public static final String DB = "R_MAHNUNG";
	
	/**
	 * Passes id, table and generator name to DBWrite, then stores the key that q.save() returns
	 * back into id.
	 */
	public void save() {
		DBWrite q = new DBWrite(id, DB, "GEN_RECHNUNGSWESEN");
		q.add("ID_DOKUMENT", idDokument);
		q.add("STUFE", stufe);
		q.add("GEBUEHR", gebuehr);
		q.add("DATUM", datum);
		id = q.save();
	}
	
	/**
	 * A missing row gives null: get(0) on the empty list throws and the catch swallows it. Any
	 * other query failure also ends in null.
	 */
	public static Mahnung loadById(int id) {
		try {
			return loadByQuery("SELECT * FROM " + DB + " WHERE ID=" + id).get(0);
		}catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * SUM over no rows yields one NULL row, so without the null check a document without fees
	 * would not come back as 0.
	 */
	public static BigDecimal getMahngebuehrSumme(int idDokument) {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec("SELECT SUM(GEBUEHR) AS SUMME FROM " + DB + " WHERE ID_DOKUMENT=" + idDokument);
		while(dba.next()) {
			BigDecimal sum = dba.resBigDecimal("SUMME");
			if(sum != null)
				return sum;
		}
		return new BigDecimal(0);
	}
	
	/**
	 * Maps every result row to a new Mahnung. When nothing matches, the list is empty and the
	 * callers' get(0) turns that into null.
	 */
	private static ArrayList<Mahnung> loadByQuery(String s){
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(s);
		ArrayList<Mahnung> liste = new ArrayList<Mahnung>();
		while(dba.next()) {
			Mahnung m = new Mahnung();
			m.id = dba.resInt("ID");
			m.idDokument = dba.resInt("ID_DOKUMENT");
			m.gebuehr = dba.resBigDecimal("GEBUEHR");
			m.datum = dba.resCalendar("DATUM");
			m.stufe = dba.resInt("STUFE");
			liste.add(m);
		}
		return liste;
	}
	
	/**
	 * FIRST 1 together with descending STUFE returns only the highest level. A document without
	 * records yields 0.
	 */
	public static int getHoechsteMahnstufe(int idDok) {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec("SELECT FIRST 1 STUFE FROM " + DB + " WHERE ID_DOKUMENT=" + idDok + " ORDER BY STUFE DESC"); 
		if(dba.next()) {
			return dba.resInt("STUFE");
		}
		
		return 0;
	}
	
	/**
	 * Among records on the highest level, the newest DATUM wins. The query is printed to standard
	 * output before it runs.
	 */
	public static Mahnung getHoechsteMahnung(int idDok) {
		String s = "SELECT FIRST 1 * FROM " + DB + " WHERE ID_DOKUMENT=" + idDok + " ORDER BY STUFE DESC, DATUM DESC";
		System.out.println(s);
		try {
			return loadByQuery(s).get(0);
		}catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * With no records the level is 0, and the text block for level 0 is looked up.
	 */
	public static String getMahnText(int idDok, boolean oben) {
		int stufe = getHoechsteMahnstufe(idDok);
		
		TextBaustein tb = getTextBaustein(stufe, oben);
		if(tb != null)
			return tb.text;
		return null;
	}
	
	public static TextBaustein getTextBaustein(int stufe, boolean oben) {
		return TextBaustein.loadByName(getTextBausteinName(stufe, oben));
	}
	
	/**
	 * Example: stufe 2 with oben true gives "Mahnstufe 2  oben" with two spaces, because the
	 * trailing space and the suffix's leading space add up. Readers and writers of text blocks
	 * depend on this exact name.
	 */
	public static String getTextBausteinName(int stufe, boolean oben) {
		String name = "Mahnstufe "+stufe + " ";
		if(oben)
			name += " oben";
		else
			name += " unten";
		return name;
	}
	
	/**
	 * Reuses the block that getTextBaustein finds, or creates a new one, then sets name and text
	 * and saves.
	 */
	public static void saveTextBaustein(int stufe, boolean oben, String text) {
		TextBaustein tb = getTextBaustein(stufe, oben);
		if(tb == null)
			tb = new TextBaustein();
		tb.name = getTextBausteinName(stufe, oben);
		tb.text = text;
		tb.save();
	}
}
