/*
 * Modal chooser shown before a new contact is created: the user picks a single person, a group
 * contact or cancel, and the dialog hides itself after any of these choices. The constructor
 * blocks in setVisible(true) until then, so the caller reads the result from getNeuenKontakt right
 * after construction.
 */
package Modules.Kontakte.GUI;

import Desktop.MFrame;

import Modules.Kontakte.Model.Kontakt;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingConstants;

/**
 *
 * Über diesen Dialog wird festgelegt, ob es sich beim anzulegenden Kontakt um
 * eine Gruppe oder eine Einzelperson handeln wird
 *
 */
public class NeuerKontaktDialog extends JDialog {

    private JButton bEinzel;
    private JButton bGruppe;
    private JButton b_cancel;
    private ButtonGroup bg_kontakt_typ;
    /**
     * Holds the result of the choice and stays null unless a type button was pressed, including
     * when the window is closed.
     */
    private Kontakt kontakt;

    public NeuerKontaktDialog() {
        super(MFrame.getInstance(), true);
        initComponents();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * Liefert den im Dialog erzeugten Kontakt
     *
     * @return Erzeugter Kontakt ODER null wenn der Vorgang abgebrochen wurde
     */
    public Kontakt getNeuenKontakt() {

        // Null after Abbrechen or after closing the window; otherwise a new Kontakt built with the
        // type number of the pressed button.
        return kontakt;
    }

    private void initComponents() {

        bg_kontakt_typ = new ButtonGroup();
        bEinzel = new JButton();
        bGruppe = new JButton();
        b_cancel = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Art des Kontakts");
        setResizable(false);
        // Three rows, one column and 10 pixels between rows, holding one button per row in the
        // order they are added.
        getContentPane().setLayout(new GridLayout(3, 1, 0, 10));

        bEinzel.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
        bEinzel.setText("Einzelperson");
        bEinzel.setHorizontalAlignment(SwingConstants.LEFT);
        bEinzel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bEinzelActionPerformed(evt);
            }
        });
        getContentPane().add(bEinzel);

        bGruppe.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
        bGruppe.setText("Gruppen-Kontakt (Firma, Behörde, Verein usw.)");
        bGruppe.setHorizontalAlignment(SwingConstants.LEFT);
        bGruppe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bGruppeActionPerformed(evt);
            }
        });
        getContentPane().add(bGruppe);

        b_cancel.setIcon(new ImageIcon(getClass().getResource("/smp1/abbrechen.png"))); // NOI18N
        b_cancel.setText("Abbrechen");
        b_cancel.setHorizontalAlignment(SwingConstants.LEFT);
        b_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_cancelActionPerformed(evt);
            }
        });
        getContentPane().add(b_cancel);

        pack();
    }

    private void bGruppeActionPerformed(ActionEvent evt) {
        // The group button passes 1 to the Kontakt constructor; the single-person button below
        // passes 2.
        kontakt = new Kontakt(1);
        setVisible(false);
    }

    private void b_cancelActionPerformed(ActionEvent evt) {

        // Reset explicitly, so cancelling after an earlier choice still leaves null as the result.
        kontakt = null;
        setVisible(false);
    }

    private void bEinzelActionPerformed(ActionEvent evt) {
        kontakt = new Kontakt(2);
        setVisible(false);
    }

}
