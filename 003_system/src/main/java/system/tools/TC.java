/*
 * Static conversions between strings, numbers, booleans, bytes and UUIDs that mostly return null
 * or a fallback instead of throwing. Parsing and formatting run through a DecimalFormat, which by
 * default comes from Global. Parsing rounds HALF_UP. The parse helpers build on toBigDecimal, and
 * the number formatters build on toString(Number, DecimalFormat).
 */
package system.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.UUID;

import system.global.Global;

public class TC {

	private static final RoundingMode ROUND = RoundingMode.HALF_UP;

	public static BigDecimal toBigDecimal(String string, DecimalFormat decimalFormat, int nachkommastellen,
			boolean allowNull) {
		// A null format selects the shared default. setParseBigDecimal then changes that very
		// object, and it stays in BigDecimal mode afterwards.
		if (decimalFormat == null) {
			decimalFormat = getDefaultDecimalFormat();
		}
		decimalFormat.setParseBigDecimal(true);
		BigDecimal bd = null;
		// Null text throws NullPointerException and unparsable text throws ParseException; both
		// leave bd null. parseObject may accept just a leading numeric part of the text.
		try {
			bd = (BigDecimal) decimalFormat.parseObject(string);
		} catch (ParseException | NullPointerException e) {
		}
		if (bd == null) {
			if (allowNull) {
				return null;
			} else {
				bd = BigDecimal.ZERO;
			}
		}
		// A negative count keeps the parsed scale. Otherwise a value parsed as 2.345 with two
		// places becomes 2.35.
		if (nachkommastellen >= 0) {
			bd = bd.setScale(nachkommastellen, ROUND);
		}
		return bd;
	}

	public static BigDecimal toBigDecimal(String string, int nachkommastellen, boolean allowNull) {
		return toBigDecimal(string, null, nachkommastellen, allowNull);
	}

	public static int toInt(String s) {
		Integer integer = toInteger(s);
		if (integer == null) {
			integer = 0;
		}
		return integer;
	}

	/**
	 * Trims first; null, blank or out-of-range text all reach the catch and give null.
	 */
	public static Integer toInteger(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	public static Short toShort(String s) {
		try {
			return Short.parseShort(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Rounds to zero places first, so text parsed as 2.5 gives 3 and -2.5 gives -3.
	 */
	public static Long toLong(String string, boolean allowNull) {
		BigDecimal bd = toBigDecimal(string, 0, allowNull);
		if (bd == null) {
			if (allowNull) {
				return null;
			}
			return 0L;
		}
		return bd.longValue();
	}

	public static double toDouble(String string, DecimalFormat decimalFormat) {
		// With allowNull false toBigDecimal never returns null, so unparsable text yields 0.0.
		return toBigDecimal(string, decimalFormat, -1, false).doubleValue();
	}

	public static String toString(Number number, DecimalFormat decimalFormat) {
		if (number == null) {
			return null;
		}
		if (decimalFormat == null) {
			decimalFormat = getDefaultDecimalFormat();
		}
		// format throws IllegalArgumentException for argument types it cannot render; such values
		// give null.
		try {
			return decimalFormat.format(number);
		} catch (IllegalArgumentException e) {
		}
		return null;
	}

	public static String toString(Number number, int minDigits, int maxDigits) {
		DecimalFormat decimalFormat = (DecimalFormat) getDefaultDecimalFormat().clone();
		// Negative bounds mean zero minimum and ten maximum fraction digits; the settings go onto
		// a copy of the default format object.
		if (minDigits >= 0) {
			decimalFormat.setMinimumFractionDigits(minDigits);
		} else {
			decimalFormat.setMinimumFractionDigits(0);
		}
		if (maxDigits >= 0) {
			decimalFormat.setMaximumFractionDigits(maxDigits);
		} else {
			decimalFormat.setMaximumFractionDigits(10);
		}
		return toString(number, decimalFormat);
	}

	public static String toString(Number number, int digits) {
		return toString(number, digits, digits);
	}

	public static String toStringPercent(Number number, int maxDigits) {
		// Allows at most two fraction digits with no minimum, then appends a percent sign.
		String s = toString(number, -1, 2);
		if (s == null) {
			return null;
		}
		return s + "%";
	}

	public static String toString(Number number) {
		return toString(number, -1, -1);
	}

	private static DecimalFormat getDefaultDecimalFormat() {
		return Global.get().getDecimalFormat();
	}

	/**
	 * Divides by 1024 at each step, and a unit holds up to 1024 of itself. Example: 2,097,152
	 * bytes is 2048 kB, more than 1024, so it becomes 2 MB shown with one fraction digit.
	 */
	public static String toStringFileSize(long bytes) {
		double kb = (double) bytes / (double) 1024;
		if (kb <= 1024) {
			return toString(kb, 1) + " kB";
		}
		double mb = kb / (double) 1024;
		if (mb <= 1024) {
			return toString(mb, 1) + " MB";
		}
		double gb = mb / (double) 1024;
		return toString(gb, 2) + " GB";
	}

	public static String toStringLeadingZeros(int i, int minLength) {
		String s = String.valueOf(i);
		// Pads on the left, so 7 with length 3 gives "007"; longer numbers stay unchanged.
		while (s.length() < minLength) {
			s = "0" + s;
		}
		return s;
	}

	public static String toStringCurrency(Number number, String currency) {
		String s = toString(number, 2);
		if (s != null) {
			return s + " " + currency;
		}
		return null;
	}

	public static String toString(Boolean bool, String strTrue, String strFalse) {
		if (bool == null) {
			return null;
		}
		return (bool == true ? strTrue : strFalse);
	}

	/**
	 * Three-state mapping: null gives -1, true gives 1, false gives 0.
	 */
	public static int toInt(Boolean bool) {
		if (bool == null) {
			return -1;
		} else if (bool.booleanValue() == true) {
			return 1;
		}
		return 0;
	}

	public static String toString(UUID uuid) {
		if (uuid == null) {
			return null;
		} else {
			return uuid.toString();
		}
	}

	public static UUID toUUID(String uuidString) {
		try {
			// Null or malformed text ends in the catch and gives null.
			return UUID.fromString(uuidString);
		} catch (Exception e) {
			return null;
		}
	}

	public static Byte toByte(Boolean bool) {
		if (bool == null) {
			return null;
		}
		if (bool.booleanValue()) {
			return 1;
		}
		return 0;
	}

	public static Boolean toBoolean(Byte byteVal) {
		if (byteVal == null) {
			return null;
		}
		// Only 1 maps to true; any other value, for example 2, gives false.
		if (byteVal == 1) {
			return true;
		}
		return false;
	}

}
