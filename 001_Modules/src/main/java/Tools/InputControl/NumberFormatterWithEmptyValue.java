package Tools.InputControl;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

public class NumberFormatterWithEmptyValue extends NumberFormatter {

    public NumberFormatterWithEmptyValue() {
    }

    public NumberFormatterWithEmptyValue(NumberFormat format) {
        super(format);
    }

    /**
     * Any text longer than the maximum integer digits loses its last character and is parsed as an
     * Integer. Example: with 5 digits, "123456" gives 12345. The length counts every character,
     * including sign and separators.
     */
    public Object stringToValue(String string) throws ParseException {

        // cut off the last character if the text exceeds the maximum integer digits
        int maximumIntegerDigits = ((NumberFormat) getFormat()).getMaximumIntegerDigits();
        if (string.length() > maximumIntegerDigits) {
            return java.lang.Integer.parseInt(string.substring(0, string.length() - 1));
        }

        if (string == null || string.equals("")) {
            return null;
        }

        return super.stringToValue(string);
    }
    
}
