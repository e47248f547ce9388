/*
 * Parses text into numbers for Swing formatted fields, treating empty text as a null value and
 * rejecting numbers whose integer part has more digits than the format permits.
 */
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

    public Object stringToValue(String string) throws ParseException {

        // reject the text if the integer part of its number exceeds the maximum integer digits
        int maximumIntegerDigits = ((NumberFormat) getFormat()).getMaximumIntegerDigits();
        // Text no longer than the limit is never parsed here; with a limit of 3, "1234" parses to
        // four digits and is rejected.
        if (string.length() > maximumIntegerDigits
                && String.valueOf(Math.abs(((Number) super.stringToValue(string)).longValue())).length() > maximumIntegerDigits) {
            // The error offset reports the digit limit.
            throw new ParseException(string, maximumIntegerDigits);
        }

        // Empty text maps to null, so the field can hold no value.
        if (string == null || string.equals("")) {
            return null;
        }

        return super.stringToValue(string);
    }
    
}
