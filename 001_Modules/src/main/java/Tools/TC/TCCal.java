package Tools.TC;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import system.tools.TCal;

/**
 * Datums-Hilfsfunktionen auf Basis von java.util.Calendar; Lesen von Datumstexten und das
 * SQL-Datum kommen aus system.tools.TCal. Leere Calendar ergeben bei den toString-Funktionen einen
 * Leerstring.
 */
public class TCCal {

	/**
	 * Hours with one or two digits, minutes after ':' or '.', and optional seconds with a fraction
	 * after ':'. Seconds are matched but ignored. Digit strings like 830 do not match and are
	 * handled separately in toCalZeit.
	 */
	private static final Pattern ZEIT = Pattern.compile("(\\d{1,2})(?:[:.](\\d{1,2}))?(?::\\d{1,2}(?:\\.\\d+)?)?");

	private static String format(Calendar c, String muster) {
		if (c == null) {
			return "";
		}
		// Locale.GERMAN gives German day and month names.
		SimpleDateFormat f = new SimpleDateFormat(muster, Locale.GERMAN);
		// Formats in the calendar's own time zone, so the text shows the fields c holds rather
		// than the default zone's.
		f.setTimeZone(c.getTimeZone());
		return f.format(c.getTime());
	}

	/** 03.02.2021 */
	public static String toString(Calendar c) {
		return format(c, "dd.MM.yyyy");
	}

	/** 03.02.21 */
	public static String toStringYY(Calendar c) {
		return format(c, "dd.MM.yy");
	}

	/** 14:30 */
	public static String toStringZeit(Calendar c) {
		return format(c, "HH:mm");
	}

	/** 03.02.2021 14:30 */
	public static String toStringDatumZeit(Calendar c) {
		return format(c, "dd.MM.yyyy HH:mm");
	}

	/** 05.2024 */
	public static String toStringMMJJJJ(Calendar c) {
		return format(c, "MM.yyyy");
	}

	public static String toStringCustom(Calendar c, String muster) {
		return format(c, muster);
	}

	/** Mi, 03.02.2021 */
	public static String toStringWithDay(Calendar c) {
		// This check is needed here because substring on the empty result would throw.
		if (c == null) {
			return "";
		}
		// Takes the first two letters of the German weekday, e.g. "Mittwoch" becomes "Mi".
		return format(c, "EEEE").substring(0, 2) + ", " + toString(c);
	}

	/** Mittwoch, 3. Februar */
	public static String toStringWochentagTagMonat(Calendar c) {
		return format(c, "EEEE, d. MMMM");
	}

	/**
	 * SQL-Datum (yyyy-mm-dd); null, wenn c null ist
	 */
	public static String toStringSQLDate(Calendar c) {
		return TCal.toStringSql(TCal.toLocalDate(c));
	}

	/**
	 * "von - bis"; fehlt ein Datum, wird nur das andere geliefert
	 */
	public static String toStringDatumsIntervall(Calendar von, Calendar bis) {
		return verbinde(toString(von), toString(bis));
	}

	/**
	 * Kuerzt gemeinsame Teile: 01. - 07.02.2021, 28.01. - 03.02.2021 oder 28.12.2020 - 03.01.2021
	 */
	public static String toStringDatumIntervallIntelligent(Calendar von, Calendar bis) {
		if (von == null || bis == null) {
			return verbinde(toString(von), toString(bis));
		}
		// The same calendar day gives a single date even if the times differ.
		if (equalsDate(von, bis)) {
			return toString(von);
		}
		boolean gleichesJahr = von.get(Calendar.YEAR) == bis.get(Calendar.YEAR);
		if (gleichesJahr && von.get(Calendar.MONTH) == bis.get(Calendar.MONTH)) {
			return format(von, "dd.") + " - " + toString(bis);
		}
		if (gleichesJahr) {
			return format(von, "dd.MM.") + " - " + toString(bis);
		}
		return toString(von) + " - " + toString(bis);
	}

	/**
	 * Both empty gives an empty string.
	 */
	private static String verbinde(String von, String bis) {
		if (von.isEmpty()) {
			return bis;
		}
		if (bis.isEmpty()) {
			return von;
		}
		return von + " - " + bis;
	}

	/**
	 * Liest ein Datum wie 3.2.2021, 03.02.21 (Jahr 2000+) oder 2021-02-03 (so speichert Config).
	 * @return null, wenn s leer oder kein gueltiges Datum ist
	 */
	public static Calendar toCalDatum(String s) {
		return TCal.toCalendar(TCal.toLocalDate(s));
	}

	/**
	 * parst einen SQL-Datums-String (yyyy-mm-dd, evtl. mit Uhrzeit dahinter)
	 * @return null, wenn s null oder ungueltig ist
	 */
	public static Calendar toCalFromSQLDate(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		// Keeps only the yyyy-mm-dd part, e.g. "2021-02-03 14:30:00" becomes "2021-02-03".
		if (s.length() > 10) {
			s = s.substring(0, 10);
		}
		return TCal.toCalendar(TCal.toLocalDate(s));
	}

	/**
	 * Liest eine Uhrzeit wie 8:30, 08.30, 14 oder 14:30:00 und setzt sie auf das heutige Datum.
	 * @return null, wenn s leer oder keine gueltige Uhrzeit ist
	 */
	public static Calendar toCalZeit(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		int std;
		int min = 0;
		Matcher m = ZEIT.matcher(s);
		if (m.matches()) {
			std = Integer.parseInt(m.group(1));
			if (m.group(2) != null) {
				// "8.5" is read as 8:05, because the minutes are taken as the number written.
				min = Integer.parseInt(m.group(2));
			}
		} else if (s.matches("\\d{3,4}")) {
			// 830 -> 8:30, 1430 -> 14:30
			std = Integer.parseInt(s.substring(0, s.length() - 2));
			min = Integer.parseInt(s.substring(s.length() - 2));
		} else {
			return null;
		}
		// Rejects values like 24:00 or 8:75; seconds are never checked.
		if (std > 23 || min > 59) {
			return null;
		}
		Calendar c = initCalendarHeute();
		c.set(Calendar.HOUR_OF_DAY, std);
		c.set(Calendar.MINUTE, min);
		return c;
	}

	/**
	 * setzt Stunde, Minute, Sekunde und Millisekunde des uebergebenen Calendar auf 0
	 */
	public static void resetTime(Calendar c) {
		if (c == null) {
			return;
		}
		// HOUR_OF_DAY (0-23) rather than HOUR, so the result is midnight regardless of AM/PM.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * @param monat zaehlt ab 1 = Januar
	 * @return das Datum um 00:00 Uhr
	 */
	public static Calendar initCalendar(int jahr, int monat, int tag) {
		Calendar c = Calendar.getInstance();
		// Clearing all fields makes hours, minutes, seconds and milliseconds 0 instead of the
		// current time.
		c.clear();
		// Calendar months count from 0, e.g. monat 2 is set as 1 = February.
		c.set(jahr, monat - 1, tag);
		return c;
	}

	/** heute, 00:00 Uhr */
	public static Calendar initCalendarHeute() {
		Calendar c = Calendar.getInstance();
		resetTime(c);
		return c;
	}

	/** der Erste des Monats von c, 00:00 Uhr */
	public static Calendar getMonatStart(Calendar c) {
		// The copy leaves c unchanged; a null c yields the current month.
		Calendar start = kopie(c);
		start.set(Calendar.DAY_OF_MONTH, 1);
		resetTime(start);
		return start;
	}

	/** der Montag der Kalenderwoche von c, 00:00 Uhr */
	public static Calendar getKWStart(Calendar c) {
		Calendar start = kopie(c);
		resetTime(start);
		// Montag=2 ... Sonntag=1 -> Tage seit Montag 0 ... 6
		int tageSeitMontag = (start.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// Example: Sunday (1) gives (1 + 5) % 7 = 6, going back to the previous Monday; Saturday
		// (7) gives 5.
		start.add(Calendar.DATE, -tageSeitMontag);
		return start;
	}

	/**
	 * true, wenn beide auf denselben Kalendertag fallen; false, wenn einer null ist
	 */
	public static boolean equalsDate(Calendar c1, Calendar c2) {
		if (c1 == null || c2 == null) {
			return false;
		}
		// The fields are read in each calendar's own time zone.
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * true, wenn beide denselben Zeitpunkt darstellen; false, wenn einer null ist
	 */
	public static boolean equalsDateTime(Calendar c1, Calendar c2) {
		if (c1 == null || c2 == null) {
			return false;
		}
		// Compares instants, so calendars in different time zones can still be equal.
		return c1.getTimeInMillis() == c2.getTimeInMillis();
	}

	/**
	 * Differenz bis - von in der Einheit (Calendar.DATE, WEEK_OF_YEAR, HOUR, MINUTE, SECOND,
	 * MILLISECOND; MONTH und YEAR in ganzen Monaten/Jahren, z.B. fuer das Alter). Es zaehlt die
	 * Uhrzeit, wie sie auf der Uhr steht, so hat auch der Tag der Zeitumstellung 24 Stunden.
	 * @param nurDatum true: die Uhrzeit beider Werte wird nicht beachtet
	 * @return 0, wenn ein Wert null ist
	 */
	public static double calcDiff(Calendar von, Calendar bis, boolean nurDatum, int einheit) {
		if (von == null || bis == null) {
			return 0;
		}
		// Local wall-clock time drops the DST offset, so a day always counts as 24 hours.
		LocalDateTime a = toLocalDateTime(von);
		LocalDateTime b = toLocalDateTime(bis);
		if (nurDatum) {
			a = a.toLocalDate().atStartOfDay();
			b = b.toLocalDate().atStartOfDay();
		}
		// Whole months, truncated: 31 Jan to 28 Feb gives 0.
		if (einheit == Calendar.MONTH) {
			return ChronoUnit.MONTHS.between(a, b);
		}
		if (einheit == Calendar.YEAR) {
			return ChronoUnit.YEARS.between(a, b);
		}
		double ms = Duration.between(a, b).toMillis();
		switch (einheit) {
		case Calendar.WEEK_OF_YEAR:
			return ms / (7 * 24 * 60 * 60 * 1000.0);
		case Calendar.DATE:
		case Calendar.DAY_OF_YEAR:
		case Calendar.DAY_OF_WEEK:
			return ms / (24 * 60 * 60 * 1000.0);
		// HOUR and HOUR_OF_DAY both give hours.
		case Calendar.HOUR:
		case Calendar.HOUR_OF_DAY:
			return ms / (60 * 60 * 1000.0);
		case Calendar.MINUTE:
			return ms / (60 * 1000.0);
		case Calendar.SECOND:
			return ms / 1000.0;
		default:
			// MILLISECOND and any other unit give milliseconds.
			return ms;
		}
	}

	private static LocalDateTime toLocalDateTime(Calendar c) {
		return LocalDateTime.ofInstant(c.toInstant(), c.getTimeZone().toZoneId());
	}

	private static Calendar kopie(Calendar c) {
		// A null c yields the current time.
		Calendar k = Calendar.getInstance();
		if (c != null) {
			k.setTimeZone(c.getTimeZone());
			k.setTimeInMillis(c.getTimeInMillis());
		}
		return k;
	}

}
