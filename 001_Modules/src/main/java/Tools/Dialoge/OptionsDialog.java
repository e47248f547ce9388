package Tools.Dialoge;

import Desktop.MFrame;

import Tools.TC.TCFile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Modale Abfrage mit mehreren Antwort-Möglichkeiten: oben der Text, darunter je Option ein Button
 * mit Beschreibung daneben. open() liefert die Nummer der gewählten Option, -1 bei Abbrechen oder
 * Schließen des Fensters.
 */
public class OptionsDialog extends JDialog {

    /**
     * Options are laid out in the order addOption is called. Each call takes one GridBag row:
     * button left, description right.
     */
    private final JPanel pOptionen = new JPanel(new GridBagLayout());
    /**
     * Keyed by option number. Adding the same number again replaces the entry, so setDefault only
     * finds the button added last, while both stay visible.
     */
    private final HashMap<Integer, JButton> buttons = new HashMap<>();
    private final int groesse;
    private int auswahl = -1;
    private int zeile = 0;

    /**
     * @param titel   Fenstertitel
     * @param text    Frage bzw. Hinweis über den Optionen
     * @param groesse Größenstufe für die Breite wie bei AbstractDialogPanel.getWindowSize (1 klein)
     */
    public OptionsDialog(String titel, String text, int groesse) {
        super(MFrame.getInstance(), true);
        this.groesse = groesse;
        setTitle(titel);
        // Closing must go through the listener below, so that it yields -1 instead of a stale
        // choice.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                auswahl = -1;
                // Hiding ends the modal setVisible(true) in open, which then returns auswahl.
                setVisible(false);
            }
        });

        // A read-only text area instead of a label, so long text wraps at word boundaries. The
        // font is taken from a JLabel so it looks like label text, at 14 pt.
        JTextArea eText = new JTextArea(text);
        eText.setEditable(false);
        eText.setLineWrap(true);
        eText.setWrapStyleWord(true);
        // Not opaque, together with the scroll pane and viewport below, so the dialog background
        // shows through.
        eText.setOpaque(false);
        eText.setFont(new JLabel().getFont().deriveFont(14f));
        JScrollPane spText = new JScrollPane(eText);
        spText.setBorder(BorderFactory.createEmptyBorder());
        spText.setOpaque(false);
        spText.getViewport().setOpaque(false);

        pOptionen.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

        JPanel pInhalt = new JPanel(new BorderLayout());
        pInhalt.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pInhalt.add(spText, BorderLayout.CENTER);
        pInhalt.add(pOptionen, BorderLayout.SOUTH);
        getContentPane().add(pInhalt, BorderLayout.CENTER);
    }

    /**
     * Fügt eine Option hinzu.
     *
     * @param nr           Rückgabewert von open() bei Wahl dieser Option
     * @param iconPfad     Icon-Ressource oder null
     * @param titel        Beschriftung des Buttons
     * @param beschreibung Text neben dem Button oder null
     */
    public void addOption(final int nr, String iconPfad, String titel, String beschreibung) {
        JButton b = new JButton(titel);
        if (iconPfad != null) {
            b.setIcon(TCFile.loadIcon(iconPfad));
        }
        b.setHorizontalAlignment(SwingConstants.LEFT);
        b.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Hiding ends the modal wait in open, which returns this number.
                auswahl = nr;
                setVisible(false);
            }
        });
        buttons.put(nr, b);

        GridBagConstraints c = new GridBagConstraints();
        c.gridy = zeile++;
        c.gridx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(3, 0, 3, 10);
        pOptionen.add(b, c);

        // The description is shown as HTML with line breaks turned into <br>. A null description
        // still adds an empty label, so every row has two cells.
        JLabel l = new JLabel(beschreibung == null ? "" : "<html>" + beschreibung.replace("\n", "<br>") + "</html>");
        c.gridx = 1;
        // Only the description column takes extra width; the button column stays as wide as its
        // widest button.
        c.weightx = 1;
        c.insets = new Insets(3, 0, 3, 0);
        pOptionen.add(l, c);
    }

    /**
     * Fügt als letzte Option "Abbrechen" hinzu (Rückgabe -1).
     *
     * @param beschreibung Text neben dem Button oder null
     */
    public void addOptionAbbrechen(String beschreibung) {
        // -1 is the same value open returns for closing the window. The option is only last if
        // this is called after all other addOption calls.
        addOption(-1, "/smp1/abbrechen.png", "Abbrechen", beschreibung);
    }

    /**
     * Die Option nr wird vorausgewählt (Enter löst sie aus).
     */
    public void setDefault(int nr) {
        JButton b = buttons.get(nr);
        if (b != null) {
            getRootPane().setDefaultButton(b);
        }
    }

    /**
     * Zeigt den Dialog modal an.
     *
     * @return Nummer der gewählten Option, -1 bei Abbrechen oder Schließen des Fensters
     */
    public int open() {
        // Reset so that a second open does not return the previous choice.
        auswahl = -1;
        pack();
        Dimension max = AbstractDialogPanel.getFenstergroesse(-1);
        // Width is the packed width, at least the width of the size level, at most the maximum.
        // Example: packed 300, level 500, maximum 900 gives 500.
        int w = Math.min(max.width, Math.max(getWidth(), AbstractDialogPanel.getFenstergroesse(groesse).width));
        // Die Höhe nach der neuen Breite berechnen, damit umbrochener Text ganz zu sehen ist.
        setSize(w, getHeight());
        // Layout is redone at the new width, so the preferred height includes the wrapped lines of
        // the text.
        validate();
        int h = Math.min(max.height, getPreferredSize().height);
        // Height is capped by the maximum but never drops below the packed height.
        setSize(w, Math.max(h, getHeight()));
        setLocationRelativeTo(null);
        JButton def = getRootPane().getDefaultButton();
        if (def != null) {
            // Focus goes to the default button, so Enter triggers it at once.
            def.requestFocusInWindow();
        }
        setVisible(true);
        return auswahl;
    }
}
