package Tools.Dialoge;

import Tools.JavaExtensions.Message;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Eingabe eines (auch mehrzeiligen) Textes mit optionaler Beschreibung darüber und optionaler
 * Höchstlänge.
 */
public class TextEingabeDialog extends AbstractDialogPanel {

    private final String titel;
    private final int maxLaenge;
    private final JTextArea eText = new JTextArea();
    /**
     * Set only in onOkClicked, after the length check passed.
     */
    private String ergebnis;

    private TextEingabeDialog(String titel, String beschreibung, String text, int maxLaenge) {
        this.titel = titel;
        this.maxLaenge = maxLaenge;
        setLayout(new BorderLayout(0, 5));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        if (beschreibung != null) {
            add(new JLabel(beschreibung), BorderLayout.NORTH);
        }
        eText.setLineWrap(true);
        eText.setWrapStyleWord(true);
        eText.setText(text);
        // Caret at the start, so a long preset text is shown from its beginning.
        eText.setCaretPosition(0);
        add(new JScrollPane(eText), BorderLayout.CENTER);
    }

    /**
     * @param titel        Fenstertitel
     * @param beschreibung Hinweis über dem Eingabefeld (auch HTML) oder null
     * @param text         Vorgabetext oder null
     * @param maxLaenge    höchstens so viele Zeichen; 0 = unbegrenzt
     * @return der eingegebene Text, null bei Abbruch
     */
    public static String open(String titel, String beschreibung, String text, int maxLaenge) {
        TextEingabeDialog pn = new TextEingabeDialog(titel, beschreibung, text, maxLaenge);
        boolean ok = Dialog.open(pn);
        if (!ok) {
            return null;
        }
        // Only set if onOkClicked accepted the text.
        return pn.ergebnis;
    }

    @Override
    protected String getTitel() {
        return titel;
    }

    @Override
    protected int getWindowSize() {
        return 3;
    }

    @Override
    protected boolean onOkClicked() {
        String s = eText.getText();
        // A maxLaenge of 0 or less disables the check. Length is counted in Java chars. Example:
        // limit 10 and 12 chars entered shows the error, and ergebnis stays unset.
        if (maxLaenge > 0 && s.length() > maxLaenge) {
            Message.error(this, "Der Text ist zu lang (" + s.length() + " Zeichen, höchstens " + maxLaenge + " erlaubt).");
            return false;
        }
        ergebnis = s;
        return true;
    }
}
