/*
 * A text field that keeps two flags, underline and strikethrough, and applies them to its font as
 * text attributes. Each setter stores its flag and then rebuilds the current font through
 * updateFont. The overridden setFont gives the same flags to any font that is set later.
 */
package Tools.JavaExtensions.GUI;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextField;

/** Textfeld, dessen Schrift unterstrichen und/oder durchgestrichen dargestellt werden kann */
public class JExtendedTextField extends JTextField {

    private boolean underlined = false;
    private boolean strikethrough = false;

    public JExtendedTextField() {
        super();
    }

    public JExtendedTextField(String text) {
        super(text);
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
        updateFont();
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public void setStrikethrough(boolean strikethrough) {
        this.strikethrough = strikethrough;
        updateFont();
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }

    /** Eine neu gesetzte Schrift behaelt Unter- und Durchstreichung bei */
    @Override
    public void setFont(Font font) {
        // A null font is passed through unchanged, so the field falls back to its inherited font.
        super.setFont(font == null ? null : withAttributes(font));
    }

    private void updateFont() {
        Font f = getFont();
        if (f != null) {
            super.setFont(withAttributes(f));
        }
    }

    private Font withAttributes(Font f) {
        // Both attributes are always written, so turning a flag off replaces an earlier on value
        // in the derived font.
        Map<TextAttribute, Object> attr = new HashMap<>();
        // -1 und false sind die Werte fuer "keine" Linie
        attr.put(TextAttribute.UNDERLINE, underlined ? TextAttribute.UNDERLINE_ON : Integer.valueOf(-1));
        attr.put(TextAttribute.STRIKETHROUGH, Boolean.valueOf(strikethrough));
        return f.deriveFont(attr);
    }
}
