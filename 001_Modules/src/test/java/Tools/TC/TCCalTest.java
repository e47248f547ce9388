/*
 * Pins down TCCal's date handling. It covers parsing of German and SQL date strings, parsing of
 * times, formatting of dates and intervals, start of month and week, and differences in days or
 * whole years. Calendars are built in the Europe/Berlin zone through berlin, so one difference
 * spans a daylight saving change.
 */
package Tools.TC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class TCCalTest {

	/**
	 * Takes a 1-based month and converts it to Calendar's 0-based month. clear() first zeroes
	 * seconds and milliseconds, which set() would otherwise keep from the current time.
	 */
	private static Calendar berlin(int jahr, int monat, int tag, int std, int min) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Europe/Berlin"));
		c.clear();
		c.set(jahr, monat - 1, tag, std, min);
		return c;
	}

	@Test
	public void parsenUndFormatieren() {
		// Monatsenden und Schaltjahre
		assertEquals("31.01.2021", TCCal.toString(TCCal.toCalDatum("31.1.2021")));
		// Output is padded with zeros. Impossible days give null instead of rolling over: a leap
		// day exists in 2020 and 2000 but not in 2021 or 1900, because a century year is a leap
		// year only when it divides by 400.
		assertEquals("29.02.2020", TCCal.toString(TCCal.toCalDatum("29.02.2020")));
		assertNull(TCCal.toCalDatum("29.02.2021"));
		assertNull(TCCal.toCalDatum("31.04.2021"));
		assertNull(TCCal.toCalDatum("29.02.1900"));
		assertEquals("29.02.2000", TCCal.toString(TCCal.toCalDatum("29.02.2000")));
		// zweistellige Jahre zaehlen ab 2000
		assertEquals("01.02.2021", TCCal.toString(TCCal.toCalDatum("1.2.21")));
		// Config speichert Calendar als SQL-Datum und liest es mit toCalDatum wieder
		Calendar c = TCCal.toCalDatum("2021-02-03");
		// toCalDatum also accepts the SQL form yyyy-MM-dd, and toStringSQLDate writes the same
		// string back.
		assertEquals("2021-02-03", TCCal.toStringSQLDate(c));
		assertEquals("03.02.2021", TCCal.toString(TCCal.toCalFromSQLDate("2021-02-03")));
		// kein Datum: EbayImportFkt faellt dann auf sein eigenes Format zurueck
		assertNull(TCCal.toCalDatum("5-Okt-21"));
		// Empty input gives null. null formats to an empty string for display but to null for SQL.
		assertNull(TCCal.toCalDatum(""));
		assertEquals("", TCCal.toString(null));
		assertNull(TCCal.toStringSQLDate(null));
		// Uhrzeit
		assertEquals("08:30", TCCal.toStringZeit(TCCal.toCalZeit("8:30")));
		// The hour is padded with a zero, and four digits without a colon are read as hours and
		// minutes. "24:00" is out of range and gives null.
		assertEquals("14:05", TCCal.toStringZeit(TCCal.toCalZeit("1405")));
		assertNull(TCCal.toCalZeit("24:00"));
		// Monat zaehlt ab 1, die Uhrzeit ist 00:00
		Calendar anfang = TCCal.initCalendar(2014, 1, 1);
		assertEquals("01.01.2014 00:00", TCCal.toStringDatumZeit(anfang));
		// When both ends share month and year, these are written only once. Across a change of
		// year, both dates are written in full.
		assertEquals("01. - 07.02.2021",
				TCCal.toStringDatumIntervallIntelligent(TCCal.initCalendar(2021, 2, 1), TCCal.initCalendar(2021, 2, 7)));
		assertEquals("28.12.2020 - 03.01.2021",
				TCCal.toStringDatumIntervallIntelligent(TCCal.initCalendar(2020, 12, 28), TCCal.initCalendar(2021, 1, 3)));
	}

	@Test
	public void monatsUndWochenanfang() {
		// Keeps the zone and resets the time to midnight. The leap-year February still reports 29
		// days.
		Calendar schalttag = berlin(2020, 2, 29, 15, 45);
		Calendar monatStart = TCCal.getMonatStart(schalttag);
		assertEquals("01.02.2020 00:00", TCCal.toStringDatumZeit(monatStart));
		assertEquals(29, monatStart.getActualMaximum(Calendar.DAY_OF_MONTH));
		// Sonntag und Montag gehoeren zur Woche ab Montag, auch ueber den Jahreswechsel
		assertEquals("01.02.2021", TCCal.toString(TCCal.getKWStart(berlin(2021, 2, 7, 10, 0))));
		// Weeks start on Monday. A Sunday maps back six days and a Monday maps to itself. The
		// Friday at New Year maps back into the previous year.
		assertEquals("01.02.2021", TCCal.toString(TCCal.getKWStart(berlin(2021, 2, 1, 0, 0))));
		assertEquals("28.12.2020", TCCal.toString(TCCal.getKWStart(berlin(2021, 1, 1, 12, 0))));
		// Only the calendar day counts. A null second argument gives false.
		assertTrue(TCCal.equalsDate(berlin(2021, 2, 7, 0, 0), berlin(2021, 2, 7, 23, 59)));
		assertFalse(TCCal.equalsDate(berlin(2021, 2, 7, 0, 0), null));
	}

	@Test
	public void differenzen() {
		// BackupFrame: nur die Tage zaehlen, die Uhrzeit nicht
		assertEquals(6.0, TCCal.calcDiff(berlin(2021, 2, 1, 0, 0), berlin(2021, 2, 7, 23, 59), true, Calendar.DATE), 0);
		// With true as third argument, only calendar days count. Day 1 to day 7 gives 6 even at
		// 23:59, and one minute past midnight on day 8 already gives 7.
		assertEquals(7.0, TCCal.calcDiff(berlin(2021, 2, 1, 0, 0), berlin(2021, 2, 8, 0, 1), true, Calendar.DATE), 0);
		// mit Uhrzeit und ueber die Zeitumstellung (28.03.2021) hinweg
		assertEquals(1.5, TCCal.calcDiff(berlin(2021, 3, 27, 12, 0), berlin(2021, 3, 29, 0, 0), false, Calendar.DATE), 0);
		// The line above expects 1.5 from noon to the midnight after next, although one night in
		// between has only 23 hours (35 hours, 35/24 ≈ 1.46). So the difference follows calendar
		// time, not elapsed milliseconds. Swapping start and end gives a negative count, here -2.
		assertEquals(-2.0, TCCal.calcDiff(berlin(2021, 3, 29, 0, 0), berlin(2021, 3, 27, 0, 0), true, Calendar.DATE), 0);
		// Alter in ganzen Jahren, auch fuer am Schalttag Geborene
		assertEquals(0.0, TCCal.calcDiff(berlin(2000, 2, 29, 0, 0), berlin(2001, 2, 28, 0, 0), true, Calendar.YEAR), 0);
		// Whole years: someone born on a leap day is still 0 on the last day of February in the
		// next year and turns 1 on the first of March.
		assertEquals(1.0, TCCal.calcDiff(berlin(2000, 2, 29, 0, 0), berlin(2001, 3, 1, 0, 0), true, Calendar.YEAR), 0);
		// The 40th year counts only on the birthday itself, not on the day before.
		assertEquals(39.0, TCCal.calcDiff(berlin(1980, 6, 15, 0, 0), berlin(2020, 6, 14, 0, 0), true, Calendar.YEAR), 0);
		assertEquals(40.0, TCCal.calcDiff(berlin(1980, 6, 15, 0, 0), berlin(2020, 6, 15, 0, 0), true, Calendar.YEAR), 0);
		// A null start gives 0 instead of an exception.
		assertEquals(0.0, TCCal.calcDiff(null, berlin(2020, 6, 15, 0, 0), true, Calendar.DATE), 0);
	}
}
