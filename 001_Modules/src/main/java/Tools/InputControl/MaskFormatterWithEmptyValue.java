/*
 * Turns null or empty text into a null value instead of checking it against the mask, so an empty
 * field is allowed.
 */
package Tools.InputControl;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

public class MaskFormatterWithEmptyValue extends MaskFormatter {

    public MaskFormatterWithEmptyValue() {
    }

    public MaskFormatterWithEmptyValue(String mask) throws ParseException {
        super(mask);
    }

    public Object stringToValue(String string) throws ParseException {

        // Any other text is still parsed against the mask.
        if (string == null || string.equals("")) {
            return null;
        }

        return super.stringToValue(string);

    }
    
}
