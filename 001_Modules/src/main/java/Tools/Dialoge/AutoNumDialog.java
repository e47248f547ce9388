package Tools.Dialoge;

import Control.DBAccess.Config;

import Layouts.FormularLayout;

import Tools.JavaExtensions.Message;
import Tools.TC.TCC;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Automatische Nummernvergabe (Kunden-, Dokument-, Ring-Nr. usw.). Je Nummernkreis (ident) werden
 * in den globalen Einstellungen die nächste Nummer (Name = ident) und das Format (ident + "_FORMAT")
 * gespeichert. Der Dialog selbst bearbeitet diese beiden Werte.
 * <p>
 * Format: "#" steht für die Nummer, mehrere "#" für die Mindest-Stellenzahl mit führenden Nullen;
 * {JJJJ}, {JJ}, {MM} und {TT} werden durch das heutige Datum ersetzt. Beispiel: "RE{JJJJ}-####"
 * ergibt "RE2024-0042". Ohne "#" wird die Nummer angehängt.
 */
public class AutoNumDialog extends AbstractDialogPanel {

    private static final String FORMAT_SUFFIX = "_FORMAT";
    private static final String STANDARD_FORMAT = "#";

    /** Zuletzt vergebene Nummer je Nummernkreis in dieser Sitzung, für revert. */
    private static final HashMap<String, Integer> letzteNr = new HashMap<>();

    private final String ident;
    private final String bezeichnung;
    private final JTextField eFormat = new JTextField();
    private final JTextField eNr = new JTextField();
    private final JLabel lVorschau = new JLabel();

    /**
     * Öffnet den Einstellungsdialog für den Nummernkreis ident bei der Komponente bezug.
     *
     * @param bezeichnung Name der Nummer für den Titel, z.B. "Ring-Nr."
     */
    public AutoNumDialog(Component bezug, String ident, String bezeichnung) {
        this.ident = ident;
        this.bezeichnung = bezeichnung;
        initComponents();
        eFormat.setText(getFormat(ident));
        // Shows the stored counter, at least 1.
        eNr.setText(String.valueOf(getNaechsteNr(ident)));
        updateVorschau();
        // Dialog.open blocks modally, so the constructor returns only after the dialog is closed.
        // open discards the instance.
        Dialog.open(this, bezug);
    }

    public static void open(Component bezug, String ident, String bezeichnung) {
        new AutoNumDialog(bezug, ident, bezeichnung);
    }

    private void initComponents() {
        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setLabelWidth(100);
        formularLayout1.setRowGap(5);
        JPanel pFelder = new JPanel(formularLayout1);
        pFelder.add(new JLabel("Format"));
        pFelder.add(eFormat);
        pFelder.add(new JLabel("Nächste Nummer"));
        pFelder.add(eNr);
        pFelder.add(new JLabel("Vorschau"));
        pFelder.add(lVorschau);

        KeyAdapter vorschau = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                updateVorschau();
            }
        };
        eFormat.addKeyListener(vorschau);
        eNr.addKeyListener(vorschau);

        JLabel lHilfe = new JLabel("<html># = Nummer (mehrere # = Stellenzahl mit führenden Nullen)<br>"
                + "{JJJJ}, {JJ} = Jahr, {MM} = Monat, {TT} = Tag</html>");

        setLayout(new BorderLayout(0, 10));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(pFelder, BorderLayout.NORTH);
        add(lHilfe, BorderLayout.CENTER);
    }

    private void updateVorschau() {
        // Preview only: the counter in the settings is not changed.
        lVorschau.setText(generiereNr(eFormat.getText(), TCC.toInt(eNr.getText())));
    }

    @Override
    protected String getTitel() {
        return "Automatische Nummernvergabe" + (bezeichnung == null ? "" : ": " + bezeichnung);
    }

    @Override
    protected int getWindowSize() {
        return 2;
    }

    @Override
    protected boolean onOkClicked() {
        int nr = TCC.toInt(eNr.getText());
        // Values below 1 are rejected, matching the lower limit of 1 in getNaechsteNr.
        if (nr < 1) {
            Message.error(this, "Die nächste Nummer muss größer als 0 sein.");
            return false;
        }
        String format = eFormat.getText().trim();
        if (format.isEmpty()) {
            // An empty format is stored as "#", so the plain number is used.
            format = STANDARD_FORMAT;
        }
        Config.setOptionGlobal(ident + FORMAT_SUFFIX, format);
        Config.setOptionGlobal(ident, nr);
        // After a manual change, revert must not set the counter back to a number consumed
        // earlier.
        letzteNr.remove(ident);
        return true;
    }

    private static String getFormat(String ident) {
        String format = Config.getOptionGlobal(ident + FORMAT_SUFFIX, true);
        if (format == null || format.trim().isEmpty()) {
            return STANDARD_FORMAT;
        }
        return format;
    }

    private static int getNaechsteNr(String ident) {
        int nr = TCC.toInt(Config.getOptionGlobal(ident, true));
        // A missing or too small stored value starts the range at 1.
        return nr < 1 ? 1 : nr;
    }

    /**
     * Liefert die nächste Nummer des Nummernkreises im eingestellten Format.
     *
     * @param hochzaehlen true: die Nummer wird verbraucht (Zähler + 1); false: nur Vorschau
     */
    public static String generiereNr(String ident, boolean hochzaehlen) {
        int nr = getNaechsteNr(ident);
        if (hochzaehlen) {
            // The counter is saved as nr + 1, and nr is remembered so that revert can give it
            // back.
            Config.setOptionGlobal(ident, nr + 1);
            letzteNr.put(ident, nr);
        }
        // With hochzaehlen false the settings stay untouched.
        return generiereNr(getFormat(ident), nr);
    }

    /**
     * Verbraucht die nächste Nummer des Nummernkreises und schreibt sie in das Feld.
     */
    public static String generiereNr(String ident, JTextField feld) {
        String s = generiereNr(ident, true);
        feld.setText(s);
        return s;
    }

    /**
     * Setzt die Nummer nr in das Format ein (siehe Klassenbeschreibung).
     */
    public static String generiereNr(String format, int nr) {
        if (format == null || format.isEmpty()) {
            return String.valueOf(nr);
        }
        Calendar heute = Calendar.getInstance();
        String jahr = String.valueOf(heute.get(Calendar.YEAR));
        // Calendar months start at 0, hence + 1. Example on a 5th of March: "{TT}.{MM}.{JJ}" gives
        // "05.03." followed by the last two digits of the year.
        String s = format.replace("{JJJJ}", jahr)
                .replace("{JJ}", jahr.substring(jahr.length() - 2))
                .replace("{MM}", String.format("%02d", heute.get(Calendar.MONTH) + 1))
                .replace("{TT}", String.format("%02d", heute.get(Calendar.DAY_OF_MONTH)));
        // Only the first run of "#" is replaced; later "#" stay literal. Example: "A#-#" with 7
        // gives "A7-#".
        int start = s.indexOf('#');
        if (start < 0) {
            // Example: "RE-" with 42 gives "RE-42".
            return s + nr;
        }
        int ende = start;
        while (ende < s.length() && s.charAt(ende) == '#') {
            ende++;
        }
        StringBuilder zahl = new StringBuilder(String.valueOf(nr));
        // Padding only lengthens and never cuts. "####" with 42 gives "0042", but "##" with 123
        // gives "123".
        while (zahl.length() < ende - start) {
            zahl.insert(0, '0');
        }
        return s.substring(0, start) + zahl + s.substring(ende);
    }

    /**
     * Gibt die zuletzt mit generiereNr verbrauchte Nummer zurück (z.B. wenn ein neuer Datensatz
     * abgebrochen wird). Das geschieht nur, wenn seitdem keine weitere Nummer dieses Kreises vergeben
     * wurde, damit keine Nummer doppelt entsteht.
     */
    public static void revert(String ident) {
        // Removed first, so a second revert for the same range does nothing.
        Integer nr = letzteNr.remove(ident);
        if (nr == null) {
            return;
        }
        // Example: 41 was consumed and the counter is still 42, so it is set back to 41. If the
        // counter is already 43, it stays.
        if (getNaechsteNr(ident) == nr + 1) {
            Config.setOptionGlobal(ident, nr);
        }
    }

    /**
     * Nummernkreis der Dokumente des Rechnungswesens je Dokumenttyp (RWObjekt.TYP_...).
     */
    public static String getRWIdent(int typ) {
        switch (typ) {
            case 1:
                return "AUTONUM_RECHNUNGS-NR";
            case 2:
                return "AUTONUM_ABSCHLAGS-NR";
            case 3:
                return "AUTONUM_LIEFERSCHEIN-NR";
            case 4:
                return "AUTONUM_ANGEBOTS-NR";
            case 5:
                return "AUTONUM_AUFTRAGS-NR";
            case 6:
                return "AUTONUM_GUTSCHRIFT-NR";
            case 7:
                return "AUTONUM_KORREKTURRECHNUNGS-NR";
            default:
                // Example: type 9 gives "AUTONUM_DOKUMENT9-NR".
                return "AUTONUM_DOKUMENT" + typ + "-NR";
        }
    }
}
