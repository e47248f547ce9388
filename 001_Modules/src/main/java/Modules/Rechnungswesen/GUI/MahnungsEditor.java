/*
 * Edits one Mahnung in a modal dialog that the constructor shows, so the constructor returns only
 * after OK or Abbrechen. It fills the form from the notice, suggests a level for new notices and
 * loads the upper and lower texts for the level in the spinner, reloading them whenever the level
 * changes. OK checks fee and date, writes level, date and fee into the passed notice, saves it and
 * then stores both texts under that level.
 */
package Modules.Rechnungswesen.GUI;

import Desktop.MFrame;

import Layouts.FormularLayout;

import Modules.Rechnungswesen.Model.Mahnung;
import Modules.Rechnungswesen.Model.TextBaustein;

import Tools.Beans.DatumsFeld;
import Tools.TC.TCC;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Modal editor for one dunning notice. It opens from the constructor and returns after closing;
 * OK saves the notice and the upper and lower texts of its level, which all documents of that
 * level share.
 */
public class MahnungsEditor extends javax.swing.JDialog {

    /**
     * The caller's notice; OK writes into it directly, so the caller sees the changes after the
     * constructor returns.
     */
    private final Mahnung mahnung;

    public MahnungsEditor(Mahnung m) {
        super(MFrame.getInstance(), "Mahnung bearbeiten", true);
        mahnung = m;
        initComponents();
        // A new notice suggests the level after the highest one the document already has.
        int stufe = m.stufe;
        // Example: if the document's highest level is 2, a new notice starts at 3; an existing
        // notice keeps its stored level.
        if (m.id <= 0 && stufe <= 0) {
            stufe = Mahnung.getHoechsteMahnstufe(m.idDokument) + 1;
        }
        // The spinner's lowest level is 1, so a stored level of 0 on an existing notice shows as
        // 1.
        s_stufe.setValue(Math.max(1, stufe));
        d_datum.setDatum(m.datum);
        e_gebuehr.setText(TCC.toString(m.gebuehr, 2));
        // Called explicitly because the change listener is added only afterwards, so the initial
        // setValue does not trigger it.
        ladeTexte();
        // Switching the level replaces both text areas with that level's stored texts; edits made
        // before switching are not kept.
        s_stufe.addChangeListener(e -> ladeTexte());
        pack();
        setLocationRelativeTo(getOwner());
        // Blocks here until the dialog is hidden.
        setVisible(true);
    }

    private int getStufe() {
        // The spinner model holds Number values, converted to int here.
        return ((Number) s_stufe.getValue()).intValue();
    }

    private void ladeTexte() {
        TextBaustein oben = Mahnung.getTextBaustein(getStufe(), true);
        TextBaustein unten = Mahnung.getTextBaustein(getStufe(), false);
        // A level without a stored text block gets an empty area.
        e_textOben.setText(oben == null ? null : oben.text);
        e_textUnten.setText(unten == null ? null : unten.text);
    }

    private void initComponents() {
        JPanel pForm = new JPanel(new FormularLayout());
        // Levels 1 to 9, starting at 1.
        s_stufe = new JSpinner(new SpinnerNumberModel(1, 1, 9, 1));
        d_datum = new DatumsFeld();
        e_gebuehr = new JTextField(10);
        pForm.add(new JLabel("Mahnstufe"));
        pForm.add(s_stufe);
        pForm.add(new JLabel("Datum"));
        pForm.add(d_datum);
        pForm.add(new JLabel("Mahngebühr"));
        pForm.add(e_gebuehr);

        e_textOben = new JTextArea(6, 40);
        e_textUnten = new JTextArea(6, 40);
        e_textOben.setLineWrap(true);
        e_textOben.setWrapStyleWord(true);
        e_textUnten.setLineWrap(true);
        e_textUnten.setWrapStyleWord(true);
        JScrollPane spOben = new JScrollPane(e_textOben);
        spOben.setBorder(BorderFactory.createTitledBorder("Text oben (ersetzt Text 1 der Rechnung)"));
        JScrollPane spUnten = new JScrollPane(e_textUnten);
        spUnten.setBorder(BorderFactory.createTitledBorder("Text unten (ersetzt Text 2 der Rechnung)"));
        JPanel pTexte = new JPanel(new GridLayout(2, 1, 0, 5));
        pTexte.add(spOben);
        pTexte.add(spUnten);

        JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton bOk = new JButton("OK");
        bOk.addActionListener(this::bOkActionPerformed);
        JButton bAbbrechen = new JButton("Abbrechen");
        bAbbrechen.addActionListener(e -> setVisible(false));
        pButtons.add(bOk);
        pButtons.add(bAbbrechen);

        JPanel pMain = new JPanel(new BorderLayout(0, 10));
        pMain.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pMain.add(pForm, BorderLayout.NORTH);
        pMain.add(pTexte, BorderLayout.CENTER);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pMain, BorderLayout.CENTER);
        getContentPane().add(pButtons, BorderLayout.SOUTH);
    }

    private void bOkActionPerformed(ActionEvent evt) {
        BigDecimal gebuehr = TCC.toBigDecimal(e_gebuehr.getText(), 2, true);
        // A blank fee is allowed and becomes zero below; only text that does not parse is
        // rejected.
        if (gebuehr == null && !e_gebuehr.getText().trim().isEmpty()) {
            TCMsg.error("Mahnung", "Die Mahngebühr ist ungültig.");
            return;
        }
        // A date is required; the notice stays unchanged when it is missing.
        if (d_datum.getDatum() == null) {
            TCMsg.error("Mahnung", "Bitte ein Datum eingeben.");
            return;
        }
        mahnung.stufe = getStufe();
        mahnung.datum = d_datum.getDatum();
        mahnung.gebuehr = gebuehr == null ? BigDecimal.ZERO : gebuehr;
        // The notice is saved before the texts; both texts are stored under the level just chosen,
        // whether or not they were edited.
        mahnung.save();
        Mahnung.saveTextBaustein(mahnung.stufe, true, e_textOben.getText());
        Mahnung.saveTextBaustein(mahnung.stufe, false, e_textUnten.getText());
        setVisible(false);
    }

    private DatumsFeld d_datum;
    private JTextField e_gebuehr;
    private JTextArea e_textOben;
    private JTextArea e_textUnten;
    private JSpinner s_stufe;
}
