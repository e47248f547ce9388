/*
 * Maps each row of an imported bank statement table to a dated booking, using a
 * KontoAuszugImportFormat to find each value's column. zuordnen reads cells through getWert, drops
 * rows that fail the date, range or amount checks, and returns the rest sorted by date.
 */
package Modules.Buchhaltung.Model;

import Tools.TC.TCCal;
import Tools.TC.TCString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.DefaultTableModel;

import system.tools.TC;
import system.tools.TString;

public class KontoAuszugImport
{
	public Calendar 		datum;
	public String 			name;
	public String 			verwendungszweck;
	public BigDecimal 		betrag;
	public BigDecimal 		gebuehr;



	/**
	 * Returns null if format or table is null. colBetrag must be mapped (see columnSettingsValid),
	 * because its cell text is processed directly. When von or bis is given, both sides pass
	 * through resetTime first, so only the day counts.
	 */
	public static ArrayList<KontoAuszugImport> zuordnen(KontoAuszugImportFormat format, DefaultTableModel dtm, Calendar von, Calendar bis)
	{
		if ((format == null)  || (dtm == null)) return null;
		ArrayList<KontoAuszugImport> list = new ArrayList<>();

		for (int zeile=0;zeile<dtm.getRowCount();zeile++)
		{
			KontoAuszugImport k = new KontoAuszugImport();

			String sDatum = getWert(dtm,zeile,format.colDatum);
			k.datum = TCCal.toCalDatum(sDatum);
			if (k.datum == null) continue;
			int jahr = k.datum.get(Calendar.YEAR);
			if ((jahr < 2000) || (jahr > 2050)) continue;

			//zeit von - bis angegeben?
			if (von != null)
			{
				TCCal.resetTime(von);
				TCCal.resetTime(k.datum);
				if (k.datum.before(von)) continue;
			}
			if (bis != null)
			{
				TCCal.resetTime(bis);
				TCCal.resetTime(k.datum);
				if (k.datum.after(bis)) continue;
			}

			String sBetrag = getWert(dtm, zeile, format.colBetrag);
			// A leading plus sign is removed before parsing.
			sBetrag = sBetrag.replaceAll("[+]","");

			k.betrag = TC.toBigDecimal(sBetrag, 2, false);
			if (k.betrag.signum() == 0) continue;

			//Betrag negativ, wenn Soll-Haben-Kennzeichen = S
			String modifier = getWert(dtm,zeile,format.colModifier);
			// Only a positive amount with flag S is negated, so 50 becomes -50. An amount that is
			// already negative keeps its sign.
			if ((TString.isSet(modifier)) && (modifier.equalsIgnoreCase("S")) && (k.betrag.signum() == 1))
			{
				k.betrag = k.betrag.negate();
			}

			k.name = getWert(dtm, zeile, format.colName);


			k.verwendungszweck = getWert(dtm, zeile, format.colVerwendungszweck);

			String geb = getWert(dtm, zeile, format.colGebuehr);
			k.gebuehr = TC.toBigDecimal(geb, 2, true);

			list.add(k);
		}

		// Collections.sort is stable, so rows with equal dates keep their order from the file.
		Collections.sort(list, new Comparator<KontoAuszugImport>() {
			@Override
			public int compare(KontoAuszugImport o1, KontoAuszugImport o2) {
				return o1.datum.compareTo(o2.datum);
			}
		});
		return list;
	}



	/**
	 * Returns null for an unmapped column (index below 0). Returns an empty string if reading the
	 * cell throws, such as for an index past the table's columns. Otherwise <BR> becomes a space,
	 * double spaces collapse and the text is trimmed.
	 */
	private static String getWert(DefaultTableModel dtm, int zeile, int spalte)
	{
		if (spalte < 0) return null;
		try
		{
			Object val = dtm.getValueAt(zeile,spalte);
			String str = String.valueOf(val);
			str = str.replace("<BR>", " ");
			str = TCString.removeDoppelLeerzeichen(str);

			return str.trim();
		}
		catch(Exception e){}
		return new String();
	}


	@Override
	public String toString()
	{
		return TCCal.toString(datum)+": "+TC.toString(betrag,2)+": "+ name+": "+verwendungszweck;
	}
}
