/*
 * Modal dialog for entering an article number, description, manufacturer, short text, unit and VAT
 * rate by hand. The constructor fills the fields from the given article, shows the dialog and
 * blocks until it is hidden. Only the OK button, and only with a non-empty description, writes the
 * fields back into that article and sets the flag that getArtikel checks. Cancel just hides the
 * dialog.
 */
package Modules.Rechnungswesen.GUI;

import Desktop.MFrame;

import Layouts.FormularLayout;

import Model.ComboItem;

import Modules.Artikel.Control.ArtikelFunktionen;
import Modules.Artikel.Model.Artikel;
import Modules.Rechnungswesen.Control.RWFunktionen;

import Tools.TC.TCMsg;
import Tools.TC.TCString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog for entering an article as free text. It opens from the constructor; getArtikel
 * then returns the edited article, or null when it was cancelled.
 */
public class ArtikelDirektEingabeDialog extends javax.swing.JDialog {

    private final Artikel artikel;
    /**
     * Set only by a successful OK; cancelling or closing the window leaves it false.
     */
    private boolean ok = false;

    public ArtikelDirektEingabeDialog(Artikel a) {
        super(MFrame.getInstance(), "Artikel / Leistung direkt eingeben", true);
        // The given article is edited in place, so the caller keeps its ids and prices.
        artikel = a == null ? new Artikel() : a;
        initComponents();
        e_artikelnr.setText(artikel.artikelnr);
        e_bezeichnung.setText(artikel.bezeichnung);
        e_hersteller.setText(artikel.hersteller);
        e_kurzbeschreibung.setText(artikel.kurzbeschreibung);
        // The combo boxes are filled first and then set to the article's stored ids.
        ComboItem.fillComboBox(ArtikelFunktionen.getEinheiten(true), cb_einheit);
        ComboItem.selectComboItemById(artikel.idEinheit, cb_einheit);
        ComboItem.fillComboBox(RWFunktionen.getMwStSaetze(), cb_mwst);
        ComboItem.selectComboItemById(artikel.idMwStSatz, cb_mwst);
        pack();
        setLocationRelativeTo(getOwner());
        // The dialog is modal, so setVisible blocks until OK or cancel hides it; getArtikel means
        // something only afterwards.
        setVisible(true);
    }

    public Artikel getArtikel() {
        // After a cancel the passed article is left unchanged, since fields are written back only
        // in bOkActionPerformed.
        return ok ? artikel : null;
    }

    private void initComponents() {
        FormularLayout formularLayout = new FormularLayout();
        formularLayout.setLabelWidth(140);
        JPanel pForm = new JPanel(formularLayout);
        pForm.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        e_artikelnr = new JTextField(25);
        e_bezeichnung = new JTextField(25);
        e_hersteller = new JTextField(25);
        e_kurzbeschreibung = new JTextField(25);
        cb_einheit = new JComboBox();
        cb_mwst = new JComboBox();
        pForm.add(new JLabel("Artikel-Nr."));
        pForm.add(e_artikelnr);
        pForm.add(new JLabel("Bezeichnung"));
        pForm.add(e_bezeichnung);
        pForm.add(new JLabel("Hersteller"));
        pForm.add(e_hersteller);
        pForm.add(new JLabel("Kurzbeschreibung"));
        pForm.add(e_kurzbeschreibung);
        pForm.add(new JLabel("Einheit"));
        pForm.add(cb_einheit);
        pForm.add(new JLabel("MwSt.-Satz"));
        pForm.add(cb_mwst);

        JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton bOk = new JButton("OK");
        bOk.addActionListener(this::bOkActionPerformed);
        JButton bAbbrechen = new JButton("Abbrechen");
        // Hides without setting ok, so getArtikel returns null.
        bAbbrechen.addActionListener(e -> setVisible(false));
        pButtons.add(bOk);
        pButtons.add(bAbbrechen);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pForm, BorderLayout.CENTER);
        getContentPane().add(pButtons, BorderLayout.SOUTH);
        // Enter triggers OK, with the same description check.
        getRootPane().setDefaultButton(bOk);
    }

    private void bOkActionPerformed(ActionEvent evt) {
        // A position needs at least a description; the dialog stays open without one.
        if (TCString.isEmpty(e_bezeichnung.getText())) {
            TCMsg.error("Direkteingabe", "Bitte eine Bezeichnung eingeben.");
            return;
        }
        artikel.artikelnr = e_artikelnr.getText();
        artikel.bezeichnung = e_bezeichnung.getText();
        artikel.hersteller = e_hersteller.getText();
        artikel.kurzbeschreibung = e_kurzbeschreibung.getText();
        // Ids come from the current combo selections.
        artikel.idEinheit = ComboItem.getSelectedId(cb_einheit);
        artikel.idMwStSatz = ComboItem.getSelectedId(cb_mwst);
        ok = true;
        // Hiding ends the modal wait in the constructor.
        setVisible(false);
    }

    private JComboBox cb_einheit;
    private JComboBox cb_mwst;
    private JTextField e_artikelnr;
    private JTextField e_bezeichnung;
    private JTextField e_hersteller;
    private JTextField e_kurzbeschreibung;
}
