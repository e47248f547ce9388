/*
 * Creates a batch of eggs for a pairing. The constructor preloads the laying date from the
 * pairing's wurfdatum and shows the dialog modally. OK checks that the pairing has an id, then
 * saves one Ei per requested count, each linked by that id, with the chosen laying date and a name
 * that Paarung.autoRingNr builds from the format text and the running number.
 */
package Modules.Tiere.GUI;

import Desktop.MFrame;

import Layouts.FormularLayout;

import Modules.Tiere.Model.Ei;
import Modules.Tiere.Model.Paarung;

import Tools.Beans.DatumsFeld;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Modal dialog that adds several eggs to a pairing at once. The names come from a format in which
 * '#' stands for the running number; the dialog opens from the constructor.
 */
@SuppressWarnings("serial")
public class PaarungEiDialog extends javax.swing.JDialog {

    /**
     * Supplies the id that the new eggs reference.
     */
    private final Paarung paarung;

    public PaarungEiDialog(Paarung p) {
        super(MFrame.getInstance(), "Mehrere Eier hinzufügen", true);
        paarung = p;
        initComponents();
        d_legedatum.setDatum(p.wurfdatum);
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    private void initComponents() {
        // 1 to 99 eggs, default 2.
        s_anzahl = new JSpinner(new SpinnerNumberModel(2, 1, 99, 1));
        // The first number may be 0.
        s_startNr = new JSpinner(new SpinnerNumberModel(1, 0, 9999, 1));
        e_format = new JTextField("Ei #", 15);
        d_legedatum = new DatumsFeld();

        FormularLayout formularLayout = new FormularLayout();
        formularLayout.setLabelWidth(140);
        JPanel pForm = new JPanel(formularLayout);
        pForm.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pForm.add(new JLabel("Anzahl Eier"));
        pForm.add(s_anzahl);
        pForm.add(new JLabel("Bezeichnung (# = Nr.)"));
        pForm.add(e_format);
        pForm.add(new JLabel("erste Nr."));
        pForm.add(s_startNr);
        pForm.add(new JLabel("Legedatum"));
        pForm.add(d_legedatum);

        JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton bOk = new JButton("OK");
        bOk.addActionListener(this::bOkActionPerformed);
        JButton bAbbrechen = new JButton("Abbrechen");
        bAbbrechen.addActionListener(e -> setVisible(false));
        pButtons.add(bOk);
        pButtons.add(bAbbrechen);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pForm, BorderLayout.CENTER);
        getContentPane().add(pButtons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(bOk);
    }

    private void bOkActionPerformed(ActionEvent evt) {
        // The eggs store paarung.id, so an unsaved pairing with id <= 0 is refused and the dialog
        // stays open.
        if (paarung == null || paarung.id <= 0) {
            TCMsg.error("Eier hinzufügen", "Die Paarung muss zuerst gespeichert werden.");
            return;
        }
        int anzahl = ((Number) s_anzahl.getValue()).intValue();
        int startNr = ((Number) s_startNr.getValue()).intValue();
        // Example: a count of 3 and first number 5 pass 5, 6 and 7 to autoRingNr.
        for (int i = 0; i < anzahl; i++) {
            Ei ei = new Ei();
            ei.id_paarung = paarung.id;
            ei.legedatum = d_legedatum.getDatum();
            ei.bezeichnung = Paarung.autoRingNr(e_format.getText(), startNr + i);
            // Each egg is saved on its own as the loop runs.
            ei.save();
        }
        // Hidden only after every egg has been saved.
        setVisible(false);
    }

    private DatumsFeld d_legedatum;
    private JTextField e_format;
    private JSpinner s_anzahl;
    private JSpinner s_startNr;
}
