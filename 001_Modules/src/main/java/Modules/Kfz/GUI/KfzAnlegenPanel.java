/*
 * Builds the panel for creating a vehicle or editing an existing one. It pairs a contact picker
 * with two ways to set manufacturer and model: a lookup by HSN/TSN key number, or manual
 * manufacturer and model combo boxes. The constructor fixes the title from whether a Kfz was
 * passed, and onInit adapts labels, visibility and the manufacturer list to the active RWConfig
 * variant. Each key release in the key field runs a lookup and keeps the result id in idKfzDb.
 * onOkClicked then fills the Kfz either from that id or from the combos, adds the contact and
 * saves it.
 */
package Modules.Kfz.GUI;

import Layouts.FormularLayout;

import Model.ComboItem;

import Modules.Kfz.Model.Kfz;
import Modules.Rechnungswesen.Control.RWConfig;

import Tools.Beans.KontaktAuswahl;
import Tools.ComboData.ComboData;
import Tools.ComboData.ComboFeld;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.JavaExtensions.Message;
import Tools.TC.TCComponent;
import Tools.TC.TCMsg;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class KfzAnlegenPanel extends AbstractDialogPanel {

    /**
     * Null when the panel creates a new vehicle; onOkClicked then creates one, and getKfz returns
     * it afterwards.
     */
    private Kfz kfz;
    private String titel;
    /**
     * Id from the last key-number lookup, 0 when nothing was found. A value above 0 makes
     * onOkClicked take the key-number path instead of the combo selections.
     */
    private int idKfzDb;

    /**
     * Creates new form KfzAnlegenPanel
     */
    public KfzAnlegenPanel(Kfz kfz) {
        // Components are built before kfz is stored, and onInit, not the constructor, fills them
        // from kfz.
        initComponents();
        this.kfz = kfz;
        String objektTyp = "Fahrzeug";
        // The noun depends on the repair variant and the verb on kfz, so a null kfz in the repair
        // variant gives "Reparatur-Objekt anlegen".
        if (RWConfig.isReparaturVersion()) {
            objektTyp = "Reparatur-Objekt";
        }
        if (kfz == null) {
            titel = objektTyp + " anlegen";
        } else {
            titel = objektTyp + " bearbeiten";
        }
    }

    @Override
    protected void onInit() {
        if (RWConfig.isKfzModus()) {
            kontaktAuswahl.setInfoText("für eigene Fahrzeuge keinen Halter angeben");
        }
        // Outside the Kfz variant the key-number search is hidden and the manual panel loses its
        // titled border, which leaves the combos as the only way to choose.
        if (!RWConfig.isKfzVersion()) {
            TCComponent.setVisible(false, pSuche);
            pCombos.setBorder(null);
        }
        String kontaktWaehlenLabel = "Halter wählen";
        if (RWConfig.isSchiene()) {
            lHersteller.setText("Fahrzeugtyp");
            lModell.setText("Baureihe");
        } else if (RWConfig.isReparaturVersion()) {
            // In the repair variant init runs twice, first here with the holder label and then in
            // the call below with the owner label, so that variant ends up showing "Besitzer
            // wählen".
            kontaktAuswahl.init(kontaktWaehlenLabel, false, false, true, 0, false);
            kontaktWaehlenLabel = "Besitzer wählen";
        }
        kontaktAuswahl.init(kontaktWaehlenLabel, false, false, true, 0, false);
        String label = "Hersteller bearbeiten";
        String IDENT = "Kfz-Hersteller";
        // Variants are checked in this order and the first match picks the manufacturer list; when
        // none matches, the plain "Kfz-Hersteller" list is used.
        if (RWConfig.isStaplerVersion()) {
            IDENT = "Kfz-Hersteller Stapler";
        } else if (RWConfig.isLandmaschinenVersion()) {
            IDENT = "Kfz-Hersteller Landmaschinen";
        } else if (RWConfig.isSchiene()) {
            IDENT = "Kfz-Hersteller Schiene";
        } else if (RWConfig.isReparaturVersion()) {
            IDENT = "Hersteller Reparatur";
        }
        c_hersteller.init(label, IDENT, 0, 0, true, "Liste der Hersteller bearbeiten");
        // Rebuilds the model combo from the selected manufacturer's id so the model list follows
        // the manufacturer shown. With no manufacturer selected it returns and leaves the model
        // combo as it is. The event argument is never read.
        ActionListener l = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ComboData selHersteller = c_hersteller.getSelection();
                if (selHersteller == null) {
                    return;
                }
                String titel = "Fahrzeugmodelle von " + selHersteller + " bearbeiten";
                c_model.init(titel, "Kfz-Modelle", selHersteller.id, 0, true, "Liste der Modelle des gewählten Herstellers bearbeiten");
            }
        };
        c_hersteller.addActionListener(l);
        // When editing, contact, manufacturer and model are preset from kfz. For a new vehicle the
        // listener is called directly with a null event, so the model combo is set up for
        // whichever manufacturer starts selected.
        if (kfz != null) {
            kontaktAuswahl.setKontaktId(kfz.idKontakt);
            c_hersteller.setSelectionById(kfz.idHersteller);
            c_model.setSelectionById(kfz.idModel);
        } else {
            l.actionPerformed(null);
        }
    }

    @Override
    protected String getTitel() {
        return titel;
    }

    @Override
    protected int getWindowSize() {
        return 10;
    }

    @Override
    protected boolean onOkClicked() {
        // A new Kfz is created on the first click and kept in the field, so a click after a failed
        // check reuses the same object.
        if (kfz == null) {
            kfz = new Kfz();
        }
        // Typed key text that did not resolve to a positive id is rejected rather than falling
        // back to the combos. This includes a yellow lookup result, whose id is not above 0.
        if (!eHSN_TSN.getText().trim().isEmpty() && idKfzDb <= 0) {
            TCMsg.error(null, "Es wurde kein Fahrzeug per Suche nach Schlüssel-Nr. gefunden.");
            return false;
        }
        // With a looked-up id, manufacturer and model come from initBySchluesselNr and the combo
        // selections are ignored.
        if (idKfzDb > 0) {
            boolean ok = kfz.initBySchluesselNr(idKfzDb);
            if (!ok) {
                TCMsg.error(null, "Anlegen per Schlüssel-Nr. nicht möglich.");
                return false;
            }
        } else {
            kfz.idHersteller = c_hersteller.getSelectedId();
            kfz.idModel = c_model.getSelectedId();
        }
        kfz.idKontakt = kontaktAuswahl.getKontaktId();
        // Only the manual path requires both ids above 0; the key-number path skips this check.
        if (idKfzDb <= 0 && (kfz.idHersteller <= 0 || kfz.idModel <= 0)) {
            Message.error("Hersteller und Modellbezeichnung müssen angegeben werden.");
            return false;
        }
        // Reached only after every check above has passed, since each failure returns false before
        // saving.
        kfz.save();
        return true;
    }

    public Kfz getKfz() {
        return kfz;
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings ("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        kontaktAuswahl = new KontaktAuswahl();
        pRechts = new JPanel();
        pSuche = new JPanel();
        lHsnTsn = new JLabel();
        eHSN_TSN = new JTextField();
        lLeer = new JLabel();
        lErgebnis = new JLabel();
        jLabel1 = new JLabel();
        bHinweis = new JButton();
        pCombos = new JPanel();
        lHersteller = new JLabel();
        c_hersteller = new ComboFeld();
        lModell = new JLabel();
        c_model = new ComboFeld();

        // One row with a column per component: the contact picker on the left and the right-hand
        // panel beside it.
        setLayout(new GridLayout(1, 0));
        add(kontaktAuswahl);

        // Two rows: key search on top, manual selection below.
        pRechts.setLayout(new GridLayout(2, 1));

        pSuche.setBorder(BorderFactory.createTitledBorder("Suche nach HSN / TSN"));
        pSuche.setLayout(new FormularLayout());

        lHsnTsn.setText("HSN TSN");
        pSuche.add(lHsnTsn);

        eHSN_TSN.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                eHSN_TSNKeyReleased(evt);
            }
        });
        pSuche.add(eHSN_TSN);

        lLeer.setText("Fahrzeug");
        pSuche.add(lLeer);

        // Style 2 is Font.ITALIC.
        lErgebnis.setFont(new Font("Tahoma", 2, 11)); // NOI18N
        // A JLabel is transparent by default, so it must be opaque for the result colour set in
        // eHSN_TSNKeyReleased to be painted.
        lErgebnis.setOpaque(true);
        pSuche.add(lErgebnis);
        pSuche.add(jLabel1);

        bHinweis.setIcon(new ImageIcon(getClass().getResource("/smp1/fragezeichen.png"))); // NOI18N
        bHinweis.setText("Hinweis");
        bHinweis.setFocusable(false);
        bHinweis.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bHinweisActionPerformed(evt);
            }
        });
        pSuche.add(bHinweis);

        pRechts.add(pSuche);

        pCombos.setBorder(BorderFactory.createTitledBorder("Manuelle Auswahl"));
        pCombos.setLayout(new FormularLayout());

        lHersteller.setHorizontalAlignment(SwingConstants.RIGHT);
        lHersteller.setText("Hersteller");
        pCombos.add(lHersteller);
        pCombos.add(c_hersteller);

        lModell.setHorizontalAlignment(SwingConstants.RIGHT);
        lModell.setText("Modell");
        pCombos.add(lModell);
        pCombos.add(c_model);

        pRechts.add(pCombos);

        add(pRechts);
    }// </editor-fold>//GEN-END:initComponents

    private void eHSN_TSNKeyReleased(KeyEvent evt) { //GEN-FIRST:event_eHSN_TSNKeyReleased
        // Searches with the whole field text after every key release, so the result updates while
        // typing.
        ComboItem gefunden = Kfz.sucheHsnTsn(eHSN_TSN.getText());
        Color background = null;
        String kfzName = null;
        // Red means no match and resets idKfzDb to 0. A match whose id is 0 or less shows yellow,
        // and a positive id shows green; only the green case lets onOkClicked take the key-number
        // path.
        if (gefunden == null) {
            kfzName = "nicht gefunden";
            idKfzDb = 0;
            background = Color.RED;
        } else {
            kfzName = gefunden.wert;
            idKfzDb = gefunden.id;
            if (idKfzDb <= 0) {
                background = Color.YELLOW;
            } else {
                background = Color.GREEN;
            }
        }
        lErgebnis.setText(kfzName);
        lErgebnis.setBackground(background);
    }//GEN-LAST:event_eHSN_TSNKeyReleased

    private void bHinweisActionPerformed(ActionEvent evt) { //GEN-FIRST:event_bHinweisActionPerformed
        // The example shows both accepted ways of separating the two key parts: a slash or a
        // space.
        String msg = "Geben Sie die Hersteller-Schlüsselnr. und Typ-Schlüsselnr. ein,\num die Fahrzeugdaten automatisch zu ermitteln.\nz.B.\n0603/AQG\noder\n0603 AQG";
        TCMsg.info(getTitel(), msg);
    }//GEN-LAST:event_bHinweisActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton bHinweis;
    private ComboFeld c_hersteller;
    private ComboFeld c_model;
    private JTextField eHSN_TSN;
    private JLabel jLabel1;
    private KontaktAuswahl kontaktAuswahl;
    private JLabel lErgebnis;
    private JLabel lHersteller;
    private JLabel lHsnTsn;
    private JLabel lLeer;
    private JLabel lModell;
    private JPanel pCombos;
    private JPanel pRechts;
    private JPanel pSuche;
    // End of variables declaration//GEN-END:variables
}
