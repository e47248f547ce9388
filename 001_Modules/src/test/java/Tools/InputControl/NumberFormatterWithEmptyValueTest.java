/*
 * Tests the edit formatter that InputVerify.setNumberFormat installs on a JFormattedTextField
 * called with the arguments 0, 3, 0 and 2. The formatter is taken from the field's
 * DefaultFormatterFactory. The decimal separator and minus sign come from the formatter's own
 * DecimalFormatSymbols, so the inputs match its locale. The tests check parsing of a decimal
 * value, of a negative value, and rejection of a fourth integer digit.
 */
package Tools.InputControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;
import org.junit.Test;

/**
 * Feld mit hoechstens drei Vorkommastellen, wie InputVerify.setNumberFormat es einrichtet
 */
public class NumberFormatterWithEmptyValueTest {

	private static NumberFormatter editFormatter() {
		JFormattedTextField feld = new JFormattedTextField();
		InputVerify.setNumberFormat(feld, 0, 3, 0, 2);
		return (NumberFormatter) ((DefaultFormatterFactory) feld.getFormatterFactory()).getEditFormatter();
	}

	private static DecimalFormatSymbols zeichen(NumberFormatter f) {
		return ((DecimalFormat) f.getFormat()).getDecimalFormatSymbols();
	}

	@Test
	public void zahlMitNachkommastelleLaengerAlsVorkommastellenWirdGelesen() throws ParseException {
		NumberFormatter f = editFormatter();
		// Example: "12" plus separator plus "5" is four characters but has only two integer
		// digits, and it must parse to 12.5.
		Object wert = f.stringToValue("12" + zeichen(f).getDecimalSeparator() + "5");
		assertEquals(12.5, ((Number) wert).doubleValue(), 0.0);
	}

	@Test
	public void vorzeichenKuerztKeineZifferUndZuVieleVorkommastellenWerdenAbgewiesen() throws ParseException {
		NumberFormatter f = editFormatter();
		// The minus sign does not count as a digit, so "-123" keeps all three digits and gives
		// -123.
		assertEquals(-123L, ((Number) f.stringToValue(zeichen(f).getMinusSign() + "123")).longValue());
		try {
			// Four integer digits must throw ParseException; the empty catch below lets that
			// expected exception pass.
			f.stringToValue("1234");
			fail("vierte Vorkommastelle angenommen");
		} catch (ParseException e) {
		}
	}
}
