/*
 * Static helpers that format and convert dates and times between java.time, Calendar and the JDBC
 * types. Display text uses fixed day-first patterns with dots, SQL text uses year-first patterns,
 * and parsing tries several input patterns in turn. Zone-dependent conversions use either the
 * system default zone or UTC, and the methods taking an object return null for null instead of
 * throwing.
 */
package system.tools;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.temporal.Temporal;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Datum/Zeit: Umwandlung zwischen java.time, Calendar und SQL-Typen, Ausgabe als deutscher Text.
 */
public class TCal {

	private static final DateTimeFormatter FMT_DATUM = DateTimeFormatter.ofPattern("dd.MM.yyyy");
	private static final DateTimeFormatter FMT_ZEIT = DateTimeFormatter.ofPattern("HH:mm");
	private static final DateTimeFormatter FMT_ZEIT_SEK = DateTimeFormatter.ofPattern("HH:mm:ss");
	/**
	 * Weekday abbreviations are fixed to German whatever the default locale, so the text does not
	 * change between machines.
	 */
	private static final DateTimeFormatter FMT_WOCHENTAG = DateTimeFormatter.ofPattern("EE", Locale.GERMAN);
	private static final DateTimeFormatter FMT_MONAT = DateTimeFormatter.ofPattern("yyyy-MM");
	private static final DateTimeFormatter FMT_SQL_ZEIT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** Eingaben wie 5.3.2024, 05.03.24 oder 2024-03-05 */
	private static final DateTimeFormatter[] FMT_EINGABE = {
			DateTimeFormatter.ofPattern("d.M.uuuu").withResolverStyle(ResolverStyle.STRICT),
			DateTimeFormatter.ofPattern("d.M.uu").withResolverStyle(ResolverStyle.STRICT),
			DateTimeFormatter.ISO_LOCAL_DATE,
	};

	//---------------------------------------------------------------------------------------------
	// Text
	//---------------------------------------------------------------------------------------------

	/** dd.MM.yyyy, null bei null */
	public static String toString(LocalDate ld) {
		if (ld == null) {
			return null;
		}
		return FMT_DATUM.format(ld);
	}

	public static String toString(java.sql.Date date) {
		return toString(toLocalDate(date));
	}

	public static String toString(Timestamp ts) {
		// Timestamps are shown as date plus HH:mm, without weekday or seconds.
		return toString(toLocalDateTime(ts), false, false);
	}

	/** Monat als yyyy-MM */
	public static String toString(YearMonth ym) {
		if (ym == null) {
			return null;
		}
		return FMT_MONAT.format(ym);
	}

	/**
	 * dd.MM.yyyy HH:mm, davor ggfs. der Wochentag ("Mo."), mit Sekunden ggfs. HH:mm:ss
	 */
	public static String toString(LocalDateTime ldt, boolean mitWochentag, boolean mitSekunden) {
		if (ldt == null) {
			return null;
		}
		StringBuilder b = new StringBuilder();
		// The weekday abbreviation goes first, followed by a space; the time then follows the
		// date, so 9:05:30 prints as 09:05, or as 09:05:30 with seconds.
		if (mitWochentag) {
			b.append(FMT_WOCHENTAG.format(ldt)).append(" ");
		}
		b.append(FMT_DATUM.format(ldt)).append(" ");
		b.append(mitSekunden ? FMT_ZEIT_SEK.format(ldt) : FMT_ZEIT.format(ldt));
		return b.toString();
	}

	/** wie bei LocalDateTime, vorher in die lokale Zeitzone umgerechnet */
	public static String toString(ZonedDateTime zdt, boolean mitWochentag, boolean mitSekunden) {
		// The conversion goes through the system default zone, so the same instant prints
		// differently on machines in different zones.
		return toString(toLocalDateTimeLocal(zdt), mitWochentag, mitSekunden);
	}

	/** Temporal je nach Typ; Zeitpunkte ohne Wochentag und Sekunden */
	public static String toString(Temporal temporal) {
		return toString(temporal, false, false);
	}

	/**
	 * Offset times and instants are first turned into zoned times so that they share the
	 * local-zone conversion, and any other Temporal falls back to its own toString.
	 */
	private static String toString(Temporal temporal, boolean mitWochentag, boolean mitSekunden) {
		if (temporal == null) {
			return null;
		}
		if (temporal instanceof LocalDate) {
			return toString((LocalDate) temporal);
		}
		if (temporal instanceof LocalDateTime) {
			return toString((LocalDateTime) temporal, mitWochentag, mitSekunden);
		}
		if (temporal instanceof ZonedDateTime) {
			return toString((ZonedDateTime) temporal, mitWochentag, mitSekunden);
		}
		if (temporal instanceof OffsetDateTime) {
			return toString(((OffsetDateTime) temporal).toZonedDateTime(), mitWochentag, mitSekunden);
		}
		if (temporal instanceof Instant) {
			return toString(((Instant) temporal).atZone(ZoneId.systemDefault()), mitWochentag, mitSekunden);
		}
		if (temporal instanceof YearMonth) {
			return toString((YearMonth) temporal);
		}
		if (temporal instanceof LocalTime) {
			// A LocalTime has no date, so only the time patterns apply.
			return (mitSekunden ? FMT_ZEIT_SEK : FMT_ZEIT).format(temporal);
		}
		return String.valueOf(temporal);
	}

	/** yyyy-MM-dd */
	public static String toStringSql(LocalDate ld) {
		if (ld == null) {
			return null;
		}
		return DateTimeFormatter.ISO_LOCAL_DATE.format(ld);
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String toStringSql(LocalDateTime ldt) {
		if (ldt == null) {
			return null;
		}
		return FMT_SQL_ZEIT.format(ldt);
	}

	/** yyyy-MM-dd */
	public static String toSqlString(LocalDate ld) {
		// Same result as toStringSql; CondInList uses this name to quote dates in IN lists.
		return toStringSql(ld);
	}

	//---------------------------------------------------------------------------------------------
	// Umwandlung
	//---------------------------------------------------------------------------------------------

	/**
	 * liest ein Datum aus dem Text (dd.MM.yyyy, d.M.yy oder yyyy-MM-dd)
	 * @return null bei leerem oder ungültigem Text
	 */
	public static LocalDate toLocalDate(String s) {
		// Blank input returns null before trimming; otherwise the trimmed text is tried against
		// each pattern, and the first one that parses wins.
		if (TString.isEmpty(s)) {
			return null;
		}
		s = s.trim();
		// The u letters are needed because the STRICT resolver rejects yyyy without an era; STRICT
		// also rejects days the month does not have instead of clamping them, and the two-digit
		// pattern maps the year into 2000 to 2099.
		for (DateTimeFormatter fmt : FMT_EINGABE) {
			try {
				// A parse failure only moves on to the next pattern, so invalid text ends in null
				// rather than an exception.
				return LocalDate.parse(s, fmt);
			} catch (DateTimeParseException e) {
				// nächstes Format
			}
		}
		return null;
	}

	public static LocalDate toLocalDate(java.sql.Date date) {
		if (date == null) {
			return null;
		}
		return date.toLocalDate();
	}

	public static LocalDate toLocalDate(Calendar cal) {
		if (cal == null) {
			return null;
		}
		// Uses the calendar's own time zone, so the result is the date the calendar shows, not the
		// date in the system zone.
		return LocalDate.ofInstant(cal.toInstant(), cal.getTimeZone().toZoneId());
	}

	public static LocalDateTime toLocalDateTime(Timestamp ts) {
		if (ts == null) {
			return null;
		}
		return ts.toLocalDateTime();
	}

	/** Millisekunden seit 1970 in lokaler Zeit */
	public static LocalDateTime toLocalDateTime(long millis) {
		// 0 gives the epoch start shifted by the system zone's offset, for example one hour later
		// in a zone at UTC+1.
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
	}

	private static LocalDateTime toLocalDateTimeLocal(ZonedDateTime zdt) {
		if (zdt == null) {
			return null;
		}
		// withZoneSameInstant keeps the instant and moves the wall-clock time, so 12:00 UTC
		// becomes 13:00 in a zone at UTC+1.
		return zdt.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
	}

	public static ZonedDateTime toZonedDateTime(Calendar cal) {
		if (cal == null) {
			return null;
		}
		return ZonedDateTime.ofInstant(cal.toInstant(), cal.getTimeZone().toZoneId());
	}

	/** der Timestamp enthält die UTC-Zeit (siehe toTimestampUTC) */
	public static ZonedDateTime toZonedDateTimeUTC(Timestamp ts) {
		if (ts == null) {
			return null;
		}
		// The stored wall-clock time is read as UTC, the reverse of toTimestampUTC;
		// toLocalDateTime on such a value would show the UTC time as if it were local.
		return ts.toLocalDateTime().atZone(ZoneOffset.UTC);
	}

	/** speichert die Zeit als UTC-Zeit ohne Zone */
	public static Timestamp toTimestampUTC(ZonedDateTime zdt) {
		if (zdt == null) {
			return null;
		}
		// Shifts to UTC first and then drops the zone: 14:00 at UTC+2 is stored as 12:00, and
		// toZonedDateTimeUTC reads it back as the same instant.
		return Timestamp.valueOf(zdt.withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime());
	}

	public static Timestamp toTimestamp(LocalDateTime ldt) {
		if (ldt == null) {
			return null;
		}
		return Timestamp.valueOf(ldt);
	}

	public static java.sql.Date toSqlDate(LocalDate ld) {
		if (ld == null) {
			return null;
		}
		return java.sql.Date.valueOf(ld);
	}

	/** Tagesbeginn in der lokalen Zeitzone */
	public static Calendar toCalendar(LocalDate ld) {
		if (ld == null) {
			return null;
		}
		// Uses the start of that day in the system default zone, which is also the zone the
		// calendar carries.
		return GregorianCalendar.from(ld.atStartOfDay(ZoneId.systemDefault()));
	}

	public static Calendar toCalendar(ZonedDateTime zdt) {
		if (zdt == null) {
			return null;
		}
		// GregorianCalendar.from keeps the zone of the given value instead of switching to the
		// default zone.
		return GregorianCalendar.from(zdt);
	}

}
