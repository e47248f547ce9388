/*
 * Edits one Lieferkosten record in a modal dialog: open fills the form from the record, or from a
 * fresh one when given null, shows the dialog and blocks until it is hidden, then reports the ok
 * flag. The OK handler validates carrier, price and weight range, writes the values back into the
 * same object, calls save and sets ok before hiding. Abbrechen only hides. The dialog can be
 * reused, so each open call resets ok and reloads the carrier and VAT lists.
 */
package Modules.Rechnungswesen.GUI;

import Desktop.MFrame;

import Layouts.FormularLayout;

import Model.ComboItem;

import Modules.Rechnungswesen.Control.RWFunktionen;
import Modules.Rechnungswesen.Model.Lieferkosten;

import Tools.TC.TCC;
import Tools.TC.TCMsg;
import Tools.TC.TCString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal editor for one shipping option (carrier, tariff, weight range, gross price, VAT rate);
 * OK saves it to R_LIEFERKOSTEN.
 */
public class LieferEditDialog extends javax.swing.JDialog {

    /**
     * The record being edited; the OK handler writes into this same instance, so the caller's
     * object holds the saved values once open returns true.
     */
    private Lieferkosten lieferkosten;
    /**
     * Set only after a successful save; open returns it once the modal dialog is hidden.
     */
    private boolean ok;

    public LieferEditDialog() {
        // Modal, so setVisible(true) in open does not return until OK or Abbrechen hides the
        // dialog.
        super(MFrame.getInstance(), "Liefermöglichkeit bearbeiten", true);
        initComponents();
    }

    /**
     * Blocks until the dialog is closed; returns true when the option was saved.
     */
    public boolean open(Lieferkosten l) {
        lieferkosten = l == null ? new Lieferkosten() : l;
        // Reset on each call so a second open on the same dialog reports false unless this run
        // saves.
        ok = false;
        // The list offers the carriers already known; the box is editable, so a carrier not in the
        // list can be typed in.
        cb_unternehmen.setModel(new DefaultComboBoxModel(Lieferkosten.getVersandUnternehmen().toArray()));
        cb_unternehmen.setSelectedItem(lieferkosten.unternehmen);
        e_tarif.setText(lieferkosten.tarifBezeichnung);
        e_gewichtVon.setText(TCC.toString(lieferkosten.gewichtVon, -1));
        e_gewichtBis.setText(TCC.toString(lieferkosten.gewichtBis, -1));
        e_brutto.setText(TCC.toString(lieferkosten.brutto, 2));
        ComboItem.fillComboBox(RWFunktionen.getMwStSaetze(), cb_mwst);
        // Selects the stored VAT rate by its id among the rates just loaded.
        ComboItem.selectComboItemById(lieferkosten.idMwst, cb_mwst);
        pack();
        setLocationRelativeTo(getOwner());
        // Blocks here until the dialog is hidden.
        setVisible(true);
        return ok;
    }

    private void initComponents() {
        FormularLayout formularLayout = new FormularLayout();
        formularLayout.setLabelWidth(140);
        JPanel pForm = new JPanel(formularLayout);
        pForm.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        cb_unternehmen = new JComboBox();
        // Editable so the OK handler can read free text from the editor.
        cb_unternehmen.setEditable(true);
        e_tarif = new JTextField(20);
        e_gewichtVon = new JTextField(10);
        e_gewichtBis = new JTextField(10);
        e_brutto = new JTextField(10);
        cb_mwst = new JComboBox();
        pForm.add(new JLabel("Versand-Unternehmen"));
        pForm.add(cb_unternehmen);
        pForm.add(new JLabel("Tarif"));
        pForm.add(e_tarif);
        pForm.add(new JLabel("Gewicht von (kg)"));
        pForm.add(e_gewichtVon);
        pForm.add(new JLabel("Gewicht bis (kg)"));
        pForm.add(e_gewichtBis);
        pForm.add(new JLabel("Preis (brutto)"));
        pForm.add(e_brutto);
        pForm.add(new JLabel("MwSt.-Satz"));
        pForm.add(cb_mwst);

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
        // Enter in any field triggers OK.
        getRootPane().setDefaultButton(bOk);
    }

    private void bOkActionPerformed(ActionEvent evt) {
        // Reads the editor rather than the selection, so typed text counts even when it was not
        // chosen from the list; blank or whitespace-only text stops saving.
        Object unternehmen = cb_unternehmen.getEditor().getItem();
        if (unternehmen == null || TCString.isEmpty(unternehmen.toString())) {
            TCMsg.error("Liefermöglichkeit", "Bitte das Versand-Unternehmen angeben.");
            return;
        }
        // The price is mandatory: a null parse result, for example for "abc", shows an error and
        // keeps the dialog open.
        BigDecimal brutto = TCC.toBigDecimal(e_brutto.getText(), 2, true);
        if (brutto == null) {
            TCMsg.error("Liefermöglichkeit", "Der Preis ist ungültig.");
            return;
        }
        // Empty weight fields leave the range open on that side.
        BigDecimal gewichtVon = TCC.toBigDecimal(e_gewichtVon.getText(), -1, true);
        BigDecimal gewichtBis = TCC.toBigDecimal(e_gewichtBis.getText(), -1, true);
        // A null weight is accepted only when its field is blank; text that does not parse, such
        // as "5kg", is an error.
        if ((gewichtVon == null && !TCString.isEmpty(e_gewichtVon.getText().trim()))
                || (gewichtBis == null && !TCString.isEmpty(e_gewichtBis.getText().trim()))) {
            TCMsg.error("Liefermöglichkeit", "Das Gewicht ist ungültig.");
            return;
        }
        // Every check has passed before the first field is written, so a rejected input leaves the
        // record untouched. The carrier name is trimmed, the tariff text is stored as typed.
        lieferkosten.unternehmen = unternehmen.toString().trim();
        lieferkosten.tarifBezeichnung = e_tarif.getText();
        lieferkosten.gewichtVon = gewichtVon;
        lieferkosten.gewichtBis = gewichtBis;
        lieferkosten.brutto = brutto;
        lieferkosten.idMwst = ComboItem.getSelectedId(cb_mwst);
        // ok is set only after save returns, and the dialog is hidden last, so open then returns
        // true.
        lieferkosten.save();
        ok = true;
        setVisible(false);
    }

    private JComboBox cb_mwst;
    private JComboBox cb_unternehmen;
    private JTextField e_brutto;
    private JTextField e_gewichtBis;
    private JTextField e_gewichtVon;
    private JTextField e_tarif;
}
