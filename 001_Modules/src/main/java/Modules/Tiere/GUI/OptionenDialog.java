/*
 * Edits the Ahnentafel print options that Druck holds. The constructor builds the form, loads the
 * current generation count and field-name flag from Druck and shows the dialog modally, so it
 * returns only once the dialog is hidden. OK writes both values back to Druck; Abbrechen hides the
 * dialog and leaves Druck unchanged.
 */
package Modules.Tiere.GUI;

import Desktop.MFrame;

import Layouts.FormularLayout;

import Modules.Tiere.Control.Druck;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Modal dialog for the print options of the pedigree (number of generations, further data with
 * field names). It opens from the constructor; OK stores the values.
 */
@SuppressWarnings("serial")
public class OptionenDialog extends javax.swing.JDialog {

    public OptionenDialog() {
        super(MFrame.getInstance(), "Optionen", true);
        initComponents();
        // The stored value replaces the spinner's initial 6.
        s_generationen.setValue(Druck.getGenerationenAhnentafel());
        cb_feldnamen.setSelected(Druck.isFeldnamenAhnentafelEnabled());
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    private void initComponents() {
        // Generations 1 to 10.
        s_generationen = new JSpinner(new SpinnerNumberModel(6, 1, 10, 1));
        cb_feldnamen = new JCheckBox("Weitere Daten mit Feldnamen ausgeben");

        JPanel pForm = new JPanel(new FormularLayout());
        pForm.setBorder(BorderFactory.createTitledBorder("Ahnentafel"));
        pForm.add(new JLabel("Generationen"));
        pForm.add(s_generationen);
        pForm.add(new JLabel("Weitere Daten"));
        pForm.add(cb_feldnamen);

        JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton bOk = new JButton("OK");
        bOk.addActionListener(e -> {
            // Both settings are written only on OK, not while the controls change.
            Druck.setGenerationenAhnentafel(((Number) s_generationen.getValue()).intValue());
            Druck.setFeldnamenAhnentafel(cb_feldnamen.isSelected());
            setVisible(false);
        });
        JButton bAbbrechen = new JButton("Abbrechen");
        bAbbrechen.addActionListener(e -> setVisible(false));
        pButtons.add(bOk);
        pButtons.add(bAbbrechen);

        JPanel pMain = new JPanel(new BorderLayout());
        pMain.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        pMain.add(pForm, BorderLayout.CENTER);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pMain, BorderLayout.CENTER);
        getContentPane().add(pButtons, BorderLayout.SOUTH);
        // Enter confirms with OK.
        getRootPane().setDefaultButton(bOk);
    }

    private JCheckBox cb_feldnamen;
    private JSpinner s_generationen;
}
