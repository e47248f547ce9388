package datev.create;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Zahlenformate für DATEV-xml: Punkt als Dezimaltrenner, keine Tausender-Trennung, feste
 * Nachkommastellen
 */
public class DatevFormats {

	/** neues Format mit 2 Nachkommastellen, z.B. 1234.50 */
	public static DecimalFormat getDeci2() {
		return getDeci(2);
	}

	/** neues Format mit 3 Nachkommastellen, z.B. 12.345 */
	public static DecimalFormat getDeci3() {
		return getDeci(3);
	}

	// jeweils neue Instanz, da DecimalFormat nicht thread-sicher ist
	private static DecimalFormat getDeci(int digits) {
		// Locale.ROOT keeps '.' as decimal separator whatever the default locale; the pattern
		// always prints exactly digits places, e.g. 2 turns 1234.5 into 1234.50.
		DecimalFormat format = new DecimalFormat("0." + "0".repeat(digits), DecimalFormatSymbols.getInstance(Locale.ROOT));
		format.setGroupingUsed(false);
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format;
	}

	/**
	 * Betrag als xml-String, ggfs. mit umgekehrtem Vorzeichen (Gutschriften)
	 * @param bd
	 * @param negate
	 * @param format
	 * @return String oder null, wenn bd fehlt
	 */
	public static String numToString(BigDecimal bd, boolean negate, DecimalFormat format) {
		if (bd == null) return null;
		// erst runden, damit aus kleinen negativen Resten kein "-0.00" wird
		BigDecimal value = bd.setScale(format.getMaximumFractionDigits(), RoundingMode.HALF_UP);
		// Negating after rounding gives the rounded value with the opposite sign, e.g. 12.345, 2
		// places, negate gives -12.35.
		if (negate) value = value.negate();
		return format.format(value);
	}
}
