/*
 * A Swing plugin panel that edits the Artikel object held by its surrounding dialog. onUpdate
 * copies the object's fields into the form, and onReadData copies the form back into the same
 * object. onInit sets up the helper fields (manufacturer chooser, web-link button, auto-numbered
 * article number with its in-use check) and fills the unit and VAT-rate combo boxes. Each key
 * release in a price field runs onReadData and then recomputes the yield and converted-price
 * displays, so the object follows the form while the user types. The "übernehmen" checkbox is
 * shown only for an object that is not new; when it is cleared, onReadData sets the id to 0.
 */
package Modules.Artikel.GUI;

import Model.ComboItem;

import Modules.Artikel.Control.ArtikelFunktionen;
import Modules.Artikel.Model.Artikel;
import Modules.Rechnungswesen.Control.RWFunktionen;
import Modules.Rechnungswesen.GUI.MwStEditPanel;

import Tools.Dialoge.Dialog;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.TC.TCC;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.TC.TCString;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

/**
 * Each method here that calls getObjekt casts the result to Artikel, so the dialog must hand this
 * panel an Artikel or those casts throw ClassCastException.
 */
public class PluginArtikelDaten<T> extends PluginPanel<T> {

    /**
     * Only builds the widgets; field helpers and combo contents are set up later in onInit.
     */
    public PluginArtikelDaten() {

        initComponents();
    }

    @Override
    protected String getTitel() {
        return "Artikel-\nDaten";
    }   

    @Override
    protected void onReadData() {

        // Writes into the dialog's object itself, so every field below replaces the object's
        // value, not a copy's.
        Artikel artikel = (Artikel) getObjekt();

        // Visibility is set in onUpdate only for objects that are not new, so a new object's id is
        // never touched here; for an existing one, clearing the checkbox makes the object carry id
        // 0.
        if (cb_uebernehmen.isVisible()) {
            if (!cb_uebernehmen.isSelected()) {
                artikel.id = 0;
            }
        }
        artikel.bezeichnung = e_bezeichnung.getText();
        artikel.hersteller = eHersteller.getText();
        artikel.kurzbeschreibung = eKurzbeschreibung.getText();
        artikel.artikelnr = eNr.getText();
        artikel.ean = e_ean.getText();
        artikel.idEinheit = ComboItem.getSelectedId(c_einheit);
        artikel.idMwStSatz = ComboItem.getSelectedId(c_mwst);
        artikel.verkaufspreis = TCC.toBigDecimal(e_vk_preis.getText(), 2, true);
        artikel.einkaufspreis = TCC.toBigDecimal(e_ek_preis.getText(), 2, true);
        artikel.bestand = TCC.toBigDecimal(e_bestand.getText(), -1, true);
        artikel.warnBestand = TCC.toBigDecimal(e_warnschwelle.getText(), -1, true);
        artikel.gewicht = TCC.toBigDecimal(e_gewicht.getText(), 3, true);
        artikel.gewichtMitVerpackung = TCC.toBigDecimal(e_gewicht_mit_verpackung.getText(), 2, true);
        artikel.isBrutto = rb_brutto.isSelected();
        artikel.lohnanteil = cb_lohnanteil.isSelected();
        artikel.mindestErtrag = TCC.toBigDecimal(eMindestErtrag.getText(), 2, true);
        artikel.aktiv = cbAktiv.isSelected();
        artikel.beschreibung = e_beschreibungLang.getText();
        // Index 0 is "Automatisch" and 1 is "Durch Benutzer", per the model set in initComponents,
        // so bestandFix is true only for the user-driven choice; onUpdate maps it back the same
        // way.
        int selBestand = cbAutoBestand.getSelectedIndex();
        artikel.bestandFix = selBestand == 1;
        artikel.weblink = eWeblink.getText();
    }

    @Override
    protected void onUpdate() {
        // The checkbox starts selected for existing objects, so by default edits stay on the
        // loaded article.
        boolean artikelBereitsVorhanden = !getDialog().isObjektNeu();
        cb_uebernehmen.setVisible(artikelBereitsVorhanden);
        lUebernehmen.setVisible(artikelBereitsVorhanden);
        lUebernehmen2.setVisible(artikelBereitsVorhanden);
        cb_uebernehmen.setSelected(artikelBereitsVorhanden);
        // Called with null only to sync the hint label with the selection just set; the handler
        // does not read its event argument.
        cb_uebernehmenActionPerformed(null);

        Artikel artikel = (Artikel) getObjekt();

        // A null category name is shown as "keine" instead of the text "null".
        String katName = artikel.getKategorieString(true);
        if (katName == null) {
            katName = "keine";
        }
        eKategorie.setText("Kategorie: " + katName);

        ComboItem.selectComboItemById(artikel.idEinheit, c_einheit);

        e_bezeichnung.setText(artikel.bezeichnung);
        eHersteller.setText(artikel.hersteller);
        eKurzbeschreibung.setText(artikel.kurzbeschreibung);
        e_beschreibungLang.setText(artikel.beschreibung);
        eNr.setText(artikel.artikelnr);
        eNr.setIdCheckException(artikel.id);
        e_ean.setText(artikel.ean);
        cb_lohnanteil.setSelected(artikel.lohnanteil);

        // Both buttons are in bg_preis, so selecting one deselects the other; each branch selects
        // the button that matches isBrutto.
        if (artikel.isBrutto) {
            rb_brutto.setSelected(artikel.isBrutto);
        } else {
            rb_netto.setSelected(!artikel.isBrutto);
        }
        ComboItem.selectComboItemById(artikel.idMwStSatz, c_mwst);
        e_gewicht.setText(TCC.toString(artikel.gewicht, -1));
        e_gewicht_mit_verpackung.setText(TCC.toString(artikel.gewichtMitVerpackung, -1));
        e_vk_preis.setText(TCC.toString(artikel.verkaufspreis, 2));
        e_ek_preis.setText(TCC.toString(artikel.einkaufspreis, 2));
        eMindestErtrag.setText(TCC.toString(artikel.mindestErtrag, -1));
        cbAktiv.setSelected(artikel.aktiv);

        // Order matters: updateBestand may first recompute the object's stock from its variants,
        // and updateBruttoNetto reads e_vk_preis and c_mwst, which must already hold this object's
        // values.
        updateBestand();
        e_warnschwelle.setText(TCC.toString(artikel.warnBestand, -1));
        updateErtrag();
        updateBruttoNetto();

        // Maps bestandFix back to the combo index used in onReadData: false gives 0
        // ("Automatisch"), true gives 1.
        int selBestand = 0;
        if (artikel.bestandFix) {
            selBestand = 1;
        }
        cbAutoBestand.setSelectedIndex(selBestand);
        eWeblink.setText(artikel.weblink);
    }

    @Override
    public void onInit() {
        // The manufacturer field is tied to the HERSTELLER column of R_ARTIKEL and reuses the
        // label text.
        eHersteller.init("R_ARTIKEL", "HERSTELLER", lHersteller.getText());
        // The button does nothing for empty text and shows an error when TCFile.openURL reports
        // failure.
        eWeblink.init("/smp1/speichern.png", "Link öffnen", new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                String link = eWeblink.getText();
                if (TCString.isEmpty(link)) {
                    return;
                }
                boolean ok = TCFile.openURL(link);
                if (!ok) {
                    TCMsg.error(null, "Ungültige Adresse (URL)");
                }
            }
        });
        // The number field gets its automatic-number key first and then its in-use check on
        // R_ARTIKEL.ARTIKELNR.
        eNr.init("AUTONUM_ARTIKEL-NR", "Artikel-Nr.");
        eNr.initCheckVergeben("R_ARTIKEL", "ARTIKELNR", null, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // When the check's action fires, the article with the id the field reports is
                // loaded and replaces the dialog's current object.
                int id = eNr.getIdToOpen();
                Artikel artikel = Artikel.loadById(id);
                getDialog().replaceObjekt(artikel);
            }
        });

        // onUpdate selects and onReadData reads entries of these two lists by id, so they hold the
        // only unit and VAT choices the form can offer.
        ComboItem.fillComboBox(ArtikelFunktionen.getEinheiten(true), c_einheit);
        ComboItem.fillComboBox(RWFunktionen.getMwStSaetze(), c_mwst);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Groups the two VK radio buttons so one price mode is selected at a time.
        bg_preis = new javax.swing.ButtonGroup();
        pInputOben = new org.jdesktop.swingx.JXTitledPanel();
        cbAktiv = new javax.swing.JCheckBox();
        eKategorie = new javax.swing.JLabel();
        l_artikelNr = new javax.swing.JLabel();
        eNr = new Tools.Beans.TextFieldAutonum();
        lEAN = new javax.swing.JLabel();
        e_ean = new javax.swing.JTextField();
        lBezeichnung = new javax.swing.JLabel();
        e_bezeichnung = new javax.swing.JTextField();
        lHersteller = new javax.swing.JLabel();
        eHersteller = new Tools.Beans.TextFieldChooser();
        lKurzbeschreibung = new javax.swing.JLabel();
        eKurzbeschreibung = new javax.swing.JTextField();
        lKurzbeschreibung1 = new javax.swing.JLabel();
        eWeblink = new Tools.Beans.TextButtonField();
        lUebernehmen = new javax.swing.JLabel();
        pUebernehmen = new javax.swing.JPanel();
        cb_uebernehmen = new javax.swing.JCheckBox();
        lUebernehmen2 = new javax.swing.JLabel();
        pUnten = new javax.swing.JPanel();
        pPreise = new org.jdesktop.swingx.JXTitledPanel();
        lEk = new javax.swing.JLabel();
        e_ek_preis = new javax.swing.JTextField();
        rb_netto = new javax.swing.JRadioButton();
        rb_brutto = new javax.swing.JRadioButton();
        lVk = new javax.swing.JLabel();
        e_vk_preis = new javax.swing.JTextField();
        lVk2 = new javax.swing.JLabel();
        eVK2 = new javax.swing.JTextField();
        lErtrag = new javax.swing.JLabel();
        eErtrag = new javax.swing.JTextField();
        lMindestertrag = new javax.swing.JLabel();
        eMindestErtrag = new javax.swing.JTextField();
        b_mwst = new javax.swing.JButton();
        c_mwst = new javax.swing.JComboBox<>();
        lZaehltAls = new javax.swing.JLabel();
        cb_lohnanteil = new javax.swing.JCheckBox();
        pRechts = new javax.swing.JPanel();
        pGewicht = new org.jdesktop.swingx.JXTitledPanel();
        lGewicht = new javax.swing.JLabel();
        e_gewicht = new javax.swing.JTextField();
        lMitVerpackung = new javax.swing.JLabel();
        e_gewicht_mit_verpackung = new javax.swing.JTextField();
        pBestand = new org.jdesktop.swingx.JXTitledPanel();
        lEinheit = new javax.swing.JLabel();
        c_einheit = new javax.swing.JComboBox<>();
        lBestand = new javax.swing.JLabel();
        e_bestand = new javax.swing.JTextField();
        lWarnschwelle = new javax.swing.JLabel();
        e_warnschwelle = new javax.swing.JTextField();
        lAutoBestand = new javax.swing.JLabel();
        cbAutoBestand = new javax.swing.JComboBox<>();
        pUntenRechts = new javax.swing.JPanel();
        pBeschreibung = new org.jdesktop.swingx.JXTitledPanel();
        scrollPane = new javax.swing.JScrollPane();
        e_beschreibungLang = new javax.swing.JTextArea();

        setLayout(new java.awt.BorderLayout());

        pInputOben.setTitle("Artikel bearbeiten");
        pInputOben.setPreferredSize(new java.awt.Dimension(301, 300));
        pInputOben.getContentContainer().setLayout(new Layouts.FormularLayout());

        cbAktiv.setText("aktiv");
        cbAktiv.setFocusable(false);
        cbAktiv.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        pInputOben.getContentContainer().add(cbAktiv);

        eKategorie.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        eKategorie.setText("Kategorie");
        pInputOben.getContentContainer().add(eKategorie);

        l_artikelNr.setText("Artikel-Nr.");
        pInputOben.getContentContainer().add(l_artikelNr);
        pInputOben.getContentContainer().add(eNr);

        lEAN.setText("EAN");
        pInputOben.getContentContainer().add(lEAN);
        pInputOben.getContentContainer().add(e_ean);

        lBezeichnung.setText("Bezeichnung");
        pInputOben.getContentContainer().add(lBezeichnung);
        pInputOben.getContentContainer().add(e_bezeichnung);

        lHersteller.setText("Hersteller");
        pInputOben.getContentContainer().add(lHersteller);
        pInputOben.getContentContainer().add(eHersteller);

        lKurzbeschreibung.setText("Kurzbeschreibung");
        pInputOben.getContentContainer().add(lKurzbeschreibung);
        pInputOben.getContentContainer().add(eKurzbeschreibung);

        lKurzbeschreibung1.setText("Web-Link");
        pInputOben.getContentContainer().add(lKurzbeschreibung1);
        pInputOben.getContentContainer().add(eWeblink);

        lUebernehmen.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lUebernehmen.setText("Änderung");
        pInputOben.getContentContainer().add(lUebernehmen);

        pUebernehmen.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 5));

        cb_uebernehmen.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        // Starts selected; onUpdate then sets it to match whether the object is new.
        cb_uebernehmen.setSelected(true);
        cb_uebernehmen.setText("in Artikel-/Leistungskatalog übernehmen");
        cb_uebernehmen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cb_uebernehmenActionPerformed(evt);
            }
        });
        pUebernehmen.add(cb_uebernehmen);

        lUebernehmen2.setText("-");
        pUebernehmen.add(lUebernehmen2);

        pInputOben.getContentContainer().add(pUebernehmen);

        add(pInputOben, java.awt.BorderLayout.NORTH);

        // Three equal columns: prices, then weight above stock, then the long description.
        pUnten.setLayout(new java.awt.GridLayout(1, 3));

        pPreise.setTitle("Preise");
        pPreise.setPreferredSize(new java.awt.Dimension(100, 300));

        Layouts.FormularLayout formularLayout1 = new Layouts.FormularLayout();
        formularLayout1.setLabelWidth(95);
        pPreise.getContentContainer().setLayout(formularLayout1);

        lEk.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lEk.setText("Einkaufspreis");
        pPreise.getContentContainer().add(lEk);

        // Both price fields share preisKeyReleased, so typing in either one updates the object and
        // both computed displays.
        e_ek_preis.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                preisKeyReleased(evt);
            }
        });
        pPreise.getContentContainer().add(e_ek_preis);

        bg_preis.add(rb_netto);
        // Netto is the default mode until onUpdate applies the object's isBrutto flag.
        rb_netto.setSelected(true);
        rb_netto.setText("VK Netto");
        rb_netto.setFocusable(false);
        rb_netto.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        rb_netto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bruttoNettoActionPerformed(evt);
            }
        });
        pPreise.getContentContainer().add(rb_netto);

        bg_preis.add(rb_brutto);
        rb_brutto.setText("VK Brutto");
        rb_brutto.setFocusable(false);
        rb_brutto.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        rb_brutto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bruttoNettoActionPerformed(evt);
            }
        });
        pPreise.getContentContainer().add(rb_brutto);

        lVk.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lVk.setText("Verkaufspreis");
        pPreise.getContentContainer().add(lVk);

        e_vk_preis.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                preisKeyReleased(evt);
            }
        });
        pPreise.getContentContainer().add(e_vk_preis);

        lVk2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lVk2.setText("=");
        pPreise.getContentContainer().add(lVk2);

        // Read-only: filled only by updateBruttoNetto with the price converted to the other mode.
        eVK2.setEditable(false);
        pPreise.getContentContainer().add(eVK2);

        lErtrag.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lErtrag.setText("Ertrag");
        pPreise.getContentContainer().add(lErtrag);

        // Read-only: filled only by updateErtrag from the object's own yield text.
        eErtrag.setEditable(false);
        pPreise.getContentContainer().add(eErtrag);

        lMindestertrag.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lMindestertrag.setText("Mindestertrag (%)");
        pPreise.getContentContainer().add(lMindestertrag);
        pPreise.getContentContainer().add(eMindestErtrag);

        b_mwst.setText("MwSt.-Satz");
        b_mwst.setToolTipText("MwSt,-Sätze ändern");
        b_mwst.setFocusable(false);
        b_mwst.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_mwstActionPerformed(evt);
            }
        });
        pPreise.getContentContainer().add(b_mwst);

        pPreise.getContentContainer().add(c_mwst);

        lZaehltAls.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lZaehltAls.setText("zählt als");
        pPreise.getContentContainer().add(lZaehltAls);

        cb_lohnanteil.setText("Lohn-/Fahrtkosten");
        cb_lohnanteil.setToolTipText("Lohn- oder Fahrtkosten, die auf einer Rechnung getrennt ausgewiesen werden können");
        pPreise.getContentContainer().add(cb_lohnanteil);

        pUnten.add(pPreise);

        pRechts.setLayout(new java.awt.BorderLayout());

        pGewicht.setTitle("Gewicht");
        pGewicht.getContentContainer().setLayout(new Layouts.FormularLayout());

        lGewicht.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lGewicht.setText("Gewicht (kg)");
        pGewicht.getContentContainer().add(lGewicht);
        pGewicht.getContentContainer().add(e_gewicht);

        lMitVerpackung.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lMitVerpackung.setText("mit Verpackung (kg)");
        pGewicht.getContentContainer().add(lMitVerpackung);
        pGewicht.getContentContainer().add(e_gewicht_mit_verpackung);

        pRechts.add(pGewicht, java.awt.BorderLayout.NORTH);

        pBestand.setTitle("Bestand");
        pBestand.getContentContainer().setLayout(new Layouts.FormularLayout());

        lEinheit.setText("Einheit");
        pBestand.getContentContainer().add(lEinheit);

        c_einheit.setMaximumRowCount(15);
        c_einheit.setPreferredSize(new java.awt.Dimension(90, 20));
        pBestand.getContentContainer().add(c_einheit);

        lBestand.setText("Bestand");
        pBestand.getContentContainer().add(lBestand);

        // The tooltip matches updateBestand, which disables this field when variants exist.
        e_bestand.setToolTipText("<html>Wenn Artikelvarianten angelegt sind,<br>\nerrechnet sich der Bestand automatisch<br>\naus den Beständen der Varianten</html>");
        e_bestand.setMinimumSize(new java.awt.Dimension(50, 20));
        e_bestand.setPreferredSize(new java.awt.Dimension(90, 20));
        pBestand.getContentContainer().add(e_bestand);

        lWarnschwelle.setText("Warnschwelle");
        pBestand.getContentContainer().add(lWarnschwelle);

        e_warnschwelle.setMinimumSize(new java.awt.Dimension(50, 20));
        e_warnschwelle.setPreferredSize(new java.awt.Dimension(90, 20));
        pBestand.getContentContainer().add(e_warnschwelle);

        lAutoBestand.setText("Bestand ändern");
        pBestand.getContentContainer().add(lAutoBestand);

        cbAutoBestand.setMaximumRowCount(15);
        // The entry order is the index mapping used by onReadData and onUpdate for bestandFix;
        // reordering these strings flips its meaning.
        cbAutoBestand.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Automatisch", "Durch Benutzer" }));
        cbAutoBestand.setPreferredSize(new java.awt.Dimension(90, 20));
        pBestand.getContentContainer().add(cbAutoBestand);

        pRechts.add(pBestand, java.awt.BorderLayout.CENTER);

        pUnten.add(pRechts);

        pUntenRechts.setLayout(new java.awt.BorderLayout());

        pBeschreibung.setTitle("Beschreibung");
        pBeschreibung.getContentContainer().setLayout(new java.awt.BorderLayout());

        e_beschreibungLang.setColumns(20);
        e_beschreibungLang.setLineWrap(true);
        e_beschreibungLang.setRows(5);
        e_beschreibungLang.setWrapStyleWord(true);
        scrollPane.setViewportView(e_beschreibungLang);

        pBeschreibung.getContentContainer().add(scrollPane, java.awt.BorderLayout.CENTER);

        pUntenRechts.add(pBeschreibung, java.awt.BorderLayout.CENTER);

        pUnten.add(pUntenRechts);

        add(pUnten, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void b_mwstActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_mwstActionPerformed
        // The VAT list is reloaded only when the editor dialog reports a change.
        boolean upd = Dialog.open(new MwStEditPanel());
        if (upd) {
            ComboItem.fillComboBox(RWFunktionen.getMwStSaetze(), c_mwst);
        }
    }//GEN-LAST:event_b_mwstActionPerformed

    private void preisKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_preisKeyReleased

        // Copies the whole form into the object, not just the prices, so any pending edit in other
        // fields reaches the object too, including the id reset when the checkbox is visible and
        // cleared.
        onReadData();
        // Both updates read the object, so they must run after onReadData has put the new prices
        // into it.
        updateErtrag();
        updateBruttoNetto();
    }//GEN-LAST:event_preisKeyReleased

    private void bruttoNettoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bruttoNettoActionPerformed

        // Only the price mode changed, so only the converted price and its label need recomputing.
        updateBruttoNetto();
    }//GEN-LAST:event_bruttoNettoActionPerformed

    private void cb_uebernehmenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cb_uebernehmenActionPerformed

        // Changes only the hint text; the effect on the id happens in onReadData.
        if (cb_uebernehmen.isSelected()) {
            lUebernehmen2.setText("(vorhandener Artikel wird geändert)");
        } else {
            lUebernehmen2.setText("(wird als neuer Artikel angelegt; der Original-Artikel bleibt unverändert)");
        }
    }//GEN-LAST:event_cb_uebernehmenActionPerformed

    private void updateErtrag() {
        // The yield text comes from the Artikel itself, so it reflects whatever prices were last
        // written into the object.
        Artikel a = (Artikel) getObjekt();
        eErtrag.setText(a.getErtragString());
    }

    private void updateBruttoNetto() {
        boolean netto = rb_netto.isSelected();
        Artikel a = (Artikel) getObjekt();
        // Price, VAT rate and brutto flag are written into the object before getVK is called, so
        // the conversion uses the form's current values rather than those from the last load.
        a.verkaufspreis = TCC.toBigDecimal(e_vk_preis, 2, false);
        a.idMwStSatz = ComboItem.getSelectedId(c_mwst);
        a.isBrutto = !netto;
        // The flag is true when brutto is selected, and the label below reads "-> Netto" in that
        // case and "-> Brutto" otherwise.
        BigDecimal vk2 = a.getVK(null, !rb_netto.isSelected());
        eVK2.setText(TCC.toString(vk2, 2));

        if (rb_netto.isSelected()) {
            lVk2.setText("-> Brutto");
        } else {
            lVk2.setText("-> Netto");
        }
    }

    /**
     * Neither setText nor setSelected here fires the field's key listener or the radio button's
     * ActionListener, so eVK2 and eErtrag keep their old text until another update runs.
     */
    protected void setBrutto(BigDecimal b) {
        e_vk_preis.setText(TCC.toString(b, 2));
        rb_brutto.setSelected(true);
    }

    /**
     * Same as setBrutto but selects netto mode; the computed displays are not refreshed here
     * either.
     */
    protected void setNetto(BigDecimal b) {
        e_vk_preis.setText(TCC.toString(b, 2));
        rb_netto.setSelected(true);
    }

    /**
     * Only the text changes; the yield display is recomputed on the next key release or onUpdate.
     */
    protected void setEinkauf(BigDecimal b) {
        e_ek_preis.setText(TCC.toString(b, 2));
    }

    /**
     * With variants, the stock is recomputed from them and the field is disabled; onReadData still
     * reads its text, so the computed value is what goes back into the object.
     */
    protected void updateBestand() {
        Artikel artikel = (Artikel) getObjekt();
        if (artikel.hatVarianten()) {
            artikel.bestandAusVariantenBerechnen();
            e_bestand.setEnabled(false);
        } else {
            e_bestand.setEnabled(true);
        }
        // Shown in either case, so the field always holds the object's current stock after this
        // call.
        e_bestand.setText(TCC.toString(artikel.bestand, -1));
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton b_mwst;
    /**
     * Holds rb_netto and rb_brutto together.
     */
    private javax.swing.ButtonGroup bg_preis;
    private javax.swing.JComboBox c_einheit;
    private javax.swing.JComboBox c_mwst;
    private javax.swing.JCheckBox cbAktiv;
    /**
     * Its index, not its text, is stored as bestandFix.
     */
    private javax.swing.JComboBox cbAutoBestand;
    private javax.swing.JCheckBox cb_lohnanteil;
    /**
     * Visible only for existing objects; its selection decides whether onReadData keeps the id.
     */
    private javax.swing.JCheckBox cb_uebernehmen;
    private javax.swing.JTextField eErtrag;
    private Tools.Beans.TextFieldChooser eHersteller;
    private javax.swing.JLabel eKategorie;
    private javax.swing.JTextField eKurzbeschreibung;
    private javax.swing.JTextField eMindestErtrag;
    /**
     * Carries the automatic numbering and in-use check set up in onInit.
     */
    private Tools.Beans.TextFieldAutonum eNr;
    /**
     * Output-only field for the converted selling price.
     */
    private javax.swing.JTextField eVK2;
    private Tools.Beans.TextButtonField eWeblink;
    private javax.swing.JTextArea e_beschreibungLang;
    private javax.swing.JTextField e_bestand;
    private javax.swing.JTextField e_bezeichnung;
    private javax.swing.JTextField e_ean;
    private javax.swing.JTextField e_ek_preis;
    private javax.swing.JTextField e_gewicht;
    private javax.swing.JTextField e_gewicht_mit_verpackung;
    private javax.swing.JTextField e_vk_preis;
    private javax.swing.JTextField e_warnschwelle;
    private javax.swing.JLabel lAutoBestand;
    private javax.swing.JLabel lBestand;
    private javax.swing.JLabel lBezeichnung;
    private javax.swing.JLabel lEAN;
    private javax.swing.JLabel lEinheit;
    private javax.swing.JLabel lEk;
    private javax.swing.JLabel lErtrag;
    private javax.swing.JLabel lGewicht;
    private javax.swing.JLabel lHersteller;
    private javax.swing.JLabel lKurzbeschreibung;
    private javax.swing.JLabel lKurzbeschreibung1;
    private javax.swing.JLabel lMindestertrag;
    private javax.swing.JLabel lMitVerpackung;
    private javax.swing.JLabel lUebernehmen;
    private javax.swing.JLabel lUebernehmen2;
    private javax.swing.JLabel lVk;
    private javax.swing.JLabel lVk2;
    private javax.swing.JLabel lWarnschwelle;
    private javax.swing.JLabel lZaehltAls;
    private javax.swing.JLabel l_artikelNr;
    private org.jdesktop.swingx.JXTitledPanel pBeschreibung;
    private org.jdesktop.swingx.JXTitledPanel pBestand;
    private org.jdesktop.swingx.JXTitledPanel pGewicht;
    private org.jdesktop.swingx.JXTitledPanel pInputOben;
    private org.jdesktop.swingx.JXTitledPanel pPreise;
    private javax.swing.JPanel pRechts;
    private javax.swing.JPanel pUebernehmen;
    private javax.swing.JPanel pUnten;
    private javax.swing.JPanel pUntenRechts;
    /**
     * Its selection becomes isBrutto in onReadData and updateBruttoNetto.
     */
    private javax.swing.JRadioButton rb_brutto;
    private javax.swing.JRadioButton rb_netto;
    private javax.swing.JScrollPane scrollPane;
    // End of variables declaration//GEN-END:variables
}
