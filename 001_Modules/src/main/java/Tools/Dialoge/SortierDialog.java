package Tools.Dialoge;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Dialog zum Ändern der Reihenfolge einer Liste. Öffnet sich im Konstruktor; getResult liefert
 * danach die neue Reihenfolge, bei Abbruch null. Die übergebene Liste bleibt unverändert.
 */
public class SortierDialog<T> extends AbstractDialogPanel {

    private final String titel;
    /**
     * The model holds its own copy of the entries; the list passed in is never reordered.
     */
    private final DefaultListModel<T> model = new DefaultListModel<>();
    private final JList<T> liste = new JList<>(model);
    /**
     * Stays null unless OK was clicked.
     */
    private Vector<T> result;

    /**
     * @param titel   Fenstertitel
     * @param objekte die zu sortierenden Objekte in der bisherigen Reihenfolge
     * @param hinweis Text unter der Liste oder null
     */
    public SortierDialog(String titel, List<T> objekte, String hinweis) {
        this.titel = titel;
        if (objekte != null) {
            for (T o : objekte) {
                model.addElement(o);
            }
        }
        // Components must exist before Dialog.open, because the constructor blocks there until the
        // dialog closes.
        initComponents(hinweis);
        // result wird nur bei OK gesetzt (onOkClicked)
        Dialog.open(this);
    }

    private void initComponents(String hinweis) {
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        liste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        add(new JScrollPane(liste), BorderLayout.CENTER);

        JPanel pButtons = new JPanel(new GridLayout(0, 1, 5, 5));
        // The step count is taken from the size once. Moving never changes the size, so the clamp
        // in verschieben always reaches index 0. Example: 5 entries, marked 4: 4 - 5 = -1, clamped
        // to 0.
        pButtons.add(erzeugeButton("ganz nach oben", -model.size()));
        pButtons.add(erzeugeButton("nach oben", -1));
        pButtons.add(erzeugeButton("nach unten", 1));
        // Likewise, this always reaches the last index.
        pButtons.add(erzeugeButton("ganz nach unten", model.size()));
        JPanel pRechts = new JPanel(new BorderLayout());
        pRechts.add(pButtons, BorderLayout.NORTH);
        add(pRechts, BorderLayout.EAST);

        if (hinweis != null) {
            // Wrapped in HTML so a long hint can break across lines.
            add(new JLabel("<html>" + hinweis + "</html>"), BorderLayout.SOUTH);
        }
    }

    private JButton erzeugeButton(String text, final int schritte) {
        JButton b = new JButton(text);
        // Not focusable, so keyboard focus stays in the list while the buttons are clicked.
        b.setFocusable(false);
        b.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                verschieben(schritte);
            }
        });
        return b;
    }

    /**
     * Verschiebt den markierten Eintrag um schritte Plätze (negativ = nach oben), höchstens bis
     * an den Anfang bzw. das Ende der Liste.
     */
    private void verschieben(int schritte) {
        int alt = liste.getSelectedIndex();
        if (alt < 0) {
            return;
        }
        // Clamped to the list bounds. Example: 5 entries, marked 0, one step up gives max(0, -1) =
        // 0, which equals alt, so nothing happens.
        int neu = Math.max(0, Math.min(model.size() - 1, alt + schritte));
        if (neu == alt) {
            return;
        }
        // neu is an index into the list after removal, which works for both directions.
        T o = model.remove(alt);
        model.add(neu, o);
        // The moved entry stays marked, so repeated clicks keep moving the same one.
        liste.setSelectedIndex(neu);
        liste.ensureIndexIsVisible(neu);
    }

    @Override
    protected String getTitel() {
        return titel;
    }

    @Override
    protected int getWindowSize() {
        return 4;
    }

    @Override
    protected boolean onOkClicked() {
        // A new Vector in the displayed order, built only on OK.
        result = new Vector<>();
        for (int i = 0; i < model.size(); i++) {
            result.add(model.get(i));
        }
        return true;
    }

    /**
     * @return die Objekte in der neuen Reihenfolge, null wenn abgebrochen wurde
     */
    public Vector<T> getResult() {
        return result;
    }
}
