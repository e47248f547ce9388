/*
 * Shows the filled variable data fields of one item as a vertical scrolling list, with one label
 * pair per field giving the field name and its value. init() clears the list and refills it on
 * each call, and fields with a missing or empty name or value are left out.
 */
package Tools.VariableDatenfelder;

import Layouts.FormularLayout;
import Layouts.VerticalLayout;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Zeigt die Inhalte von VariableDaten formatiert an.
 *
 */
public class VariableDatenView extends JScrollPane {

    public VariableDatenView() {
        initComponents();
    }

    public void clear() {
        container.removeAll();
    }

    public void init(String ident, int itemId) {
        container.removeAll();
        // An item ID of zero or below leaves the view empty, because no item's data can be loaded.
        if (itemId <= 0) {
            return;
        }
        ArrayList<VariablesDatenFeld> felder = VariableDatenFelderFunktionen.loadDatenFelderNurGefuellte(ident, itemId);
        if (felder != null) {
            for (VariablesDatenFeld f : felder) {
                if (f == null) {
                    continue;
                }
                addDaten(f.feldname, f.daten);
            }
        }
        // updateUI makes the scroll pane show the rebuilt rows after the container's children
        // change.
        updateUI();
    }

    private void addDaten(String feld, String daten) {
        if (feld == null) {
            return;
        }
        if (daten == null) {
            return;
        }
        if (feld.isEmpty()) {
            return;
        }
        if (daten.isEmpty()) {
            return;
        }
        // Each row gets its own FormularLayout panel, holding the name label first and then the
        // value label.
        JPanel p = new JPanel();
        p.setLayout(new FormularLayout());
        JLabel lFeld = new JLabel(feld);
        JLabel lDaten = new JLabel(daten);
        p.add(lFeld);
        p.add(lDaten);

        container.add(p);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        container = new javax.swing.JPanel();

        container.setLayout(new VerticalLayout());
        setViewportView(container);
    }

    private javax.swing.JPanel container;
}
