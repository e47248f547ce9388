package Modules.Kontakte.GUI;

import Modules.Kontakte.Model.Gruppe;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Eine Zeile in PnGruppenZuweisen: für eine Gruppe wird gewählt, ob die Kontakte
 * unverändert bleiben, der Gruppe zugewiesen oder aus ihr entfernt werden.
 */
public class BeanGruppenZuweisen extends JPanel {

    /** Status: nichts ändern */
    public static final int UNVERAENDERT = -1;
    /** Status: Kontakte aus der Gruppe entfernen */
    public static final int ENTFERNEN = 0;
    /** Status: Kontakte der Gruppe zuweisen */
    public static final int ZUWEISEN = 1;

    private Gruppe gruppe;

    public BeanGruppenZuweisen() {
        initComponents();
    }

    public void setGruppe(Gruppe gruppe) {
        this.gruppe = gruppe;
        // gruppe must not be null; its name is read here.
        lGruppe.setText(gruppe.name);
    }

    public Gruppe getGruppe() {
        return gruppe;
    }

    /**
     * @return UNVERAENDERT (-1), ENTFERNEN (0) oder ZUWEISEN (1)
     */
    public int getStatus() {
        // The ButtonGroup allows only one selected button, so the order of checks does not matter.
        // Without a selection the result is UNVERAENDERT.
        if (rZuweisen.isSelected()) {
            return ZUWEISEN;
        }
        if (rEntfernen.isSelected()) {
            return ENTFERNEN;
        }
        return UNVERAENDERT;
    }

    private void initComponents() {
        lGruppe = new JLabel();
        rUnveraendert = new JRadioButton();
        rZuweisen = new JRadioButton();
        rEntfernen = new JRadioButton();
        // All three buttons go into this group, which makes the choices exclusive.
        bgStatus = new ButtonGroup();

        setLayout(new FlowLayout(FlowLayout.LEFT));

        lGruppe.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        // A fixed width lines up the radio buttons of all rows in the list.
        lGruppe.setPreferredSize(new java.awt.Dimension(200, 20));
        add(lGruppe);

        bgStatus.add(rUnveraendert);
        // Preselected, so a row the user leaves alone changes nothing.
        rUnveraendert.setSelected(true);
        rUnveraendert.setText("nicht ändern");
        add(rUnveraendert);

        bgStatus.add(rZuweisen);
        rZuweisen.setText("zuweisen");
        add(rZuweisen);

        bgStatus.add(rEntfernen);
        rEntfernen.setText("entfernen");
        add(rEntfernen);
    }

    private ButtonGroup bgStatus;
    private JLabel lGruppe;
    private JRadioButton rEntfernen;
    private JRadioButton rUnveraendert;
    private JRadioButton rZuweisen;
}
