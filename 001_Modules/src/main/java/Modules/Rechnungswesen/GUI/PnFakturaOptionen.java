/*
 * Shows and edits the invoicing settings in one tabbed options dialog: tax rates, currency, net or
 * gross invoices, default payment method, printing, invoice-number sorting, article checks and
 * GiroCode data. The constructor builds every control through initComponents. onInit then fills
 * each control from RWConfig, Config and Druck. onOkClicked writes the controls back, but first
 * checks the currency and stops if it is rejected. The copy-folder buttons write to Druck at once,
 * so those changes bypass OK entirely. The other buttons open their own dialogs.
 */
package Modules.Rechnungswesen.GUI;

import Control.DBAccess.Config;

import Model.ComboItem;

import Modules.Rechnungswesen.Control.Druck;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Control.RWFunktionen;
import Modules.SerialLetter.Model.Document;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.Dialoge.Dialog;
import Tools.TC.TCC;
import Tools.TC.TCFile;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCList;
import Tools.TC.TCMsg;
import Tools.TC.TCPrinter;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

import system.tools.TC;

/**
 * Settings panel shown by the dialog framework through AbstractDialogPanel, which calls getTitel,
 * getWindowSize, onInit and onOkClicked; the dialog field used in
 * bEinrichtungsAssistentActionPerformed is inherited from there.
 */
public class PnFakturaOptionen extends AbstractDialogPanel {
    /**
     * initComponents must run before onInit, because onInit writes into the controls that it
     * creates.
     */
    public PnFakturaOptionen(){
        initComponents();
    }
    @Override
    protected String getTitel() {
        return "Faktura-Optionen";
    }

    @Override
    protected boolean onOkClicked() {
        // setWaehrung both validates and stores the text; when it returns false, the error is
        // shown and the method returns before any other setting is touched.
        boolean ok = RWConfig.setWaehrung(e_waehrung.getText());
        if (!ok){
            TCMsg.error(null, "Währung ungültig");
            return false;
        }
        // The Kfz checkbox value is written only while the Kfz module is active and this is not the
        // repair version (the same condition as in onInit); otherwise the stored value is left as it was.
        if (RWConfig.isKfzModulAktiv() && !RWConfig.isReparaturVersion()){
            RWConfig.setKfzDatenInTabelle(ch_kfzDatenInTabelle.isSelected());
        }
        // Stores the combo index, not a rate: with the list built in initComponents, "keine MwSt."
        // is 0, "normal" 1, "ermäßigt" 2 and "zusätzlich" 3, so choosing "ermäßigt" stores 2.
        RWConfig.setStandardMwStSatz(cStandardMwStSatz.getSelectedIndex());
        RWConfig.setVersandMwStSatz(cVersandMwStSatz.getSelectedIndex());
        // Only rbNetto is read; the button group makes rbBrutto its exact complement, so false
        // here means a gross invoice.
        RWConfig.setDefaultNettoRechnung(rbNetto.isSelected());

        // Same pattern as above: true means alphanumeric sorting, false means the numeric radio
        // button was chosen.
        Config.set(Config.IDENT_SORT_ALPHANUM, rbSortAlphaNum.isSelected());
        Config.set("RechnungswesenStatusLeiste", cbStatus.isSelected());
        Config.set("KostenlosePosPreiseDrucken", cbPreis0drucken.isSelected());
        Config.set("TeilartikelDrucken", cbGruppierung.isSelected());
        Config.set("TeilartikelDruckenInklPreis", cbTeilartikelInklPreis.isSelected());
        Config.set(Config.IDENT_SCHWEIZER_RUNDEN, cbSchweizerRunden.isSelected());
        Config.set(Config.IDENT_EBAY_ANZEIGEN, cbEbay.isSelected());
        // The barcode width text is parsed into a BigDecimal and stored as its string form; onInit
        // reads it back with Config.getBD and falls back to 3 when no value is present.
        BigDecimal x = TC.toBigDecimal(eBarcodeBreite.getText(), -1, true);
        Config.set(Document.IDENT_BARCODE_BREITE, x.toString());
        Config.set("ArtikelnrCheck", cbCheckArtikelNr.isSelected());
        Config.set("ebayBestandseinheit", cbEbayBestandseinheit.isSelected());

        // The GiroCode fields are stored exactly as typed; nothing here checks the IBAN, the BIC
        // or the three-letter currency code.
        Config.set("GiroCodeName", eGiroCodeName.getText());
        Config.set("GiroCodeIBAN", eGiroCodeIBAN.getText());
        Config.set("GiroCodeBIC", eGiroCodeBIC.getText());
        Config.set("GiroCodeWaehrung", eGiroCodeWaehrung.getText());
        Config.set("GiroCodeInfo", eGiroCodeInfo.getText());


        // Saves the id of the chosen ComboItem rather than its index or text, so the setting still
        // points at the same payment method if the list order changes; onInit turns it back into
        // an int with TCC.toInt.
        int zahlungsart = ComboItem.getSelectedId(cbZahlungsart);
        Config.set("StandardZahlungsart", String.valueOf(zahlungsart));

        // The printer model holds the String "System-Standarddrucker" at index 0 and TCPrinter
        // objects after it; the instanceof test tells them apart.
        Object sel = cbPrinter.getSelectedItem();
        if (sel instanceof TCPrinter ){
            TCPrinter printer = (TCPrinter)sel;
            // The printer is stored by its toString value, which onInit matches again by name
            // through TCList.findByName.
            RWConfig.setDefaultPrinter(printer.toString());
        }else{
            // Choosing the first entry, or having nothing selected, stores null, which stands for
            // the system default printer.
            RWConfig.setDefaultPrinter(null);
        }
        return true;
    }

    @Override
    protected int getWindowSize() {
        return 6;
    }

    @Override
    protected void onInit() {
        e_waehrung.setText(RWConfig.getWaehrung(true));
        // The same condition as in onOkClicked; when it fails, the whole Kfz panel is hidden and
        // the checkbox keeps its unselected initial state, which is never saved.
        if (RWConfig.isKfzModulAktiv() && !RWConfig.isReparaturVersion()){
            ch_kfzDatenInTabelle.setSelected(RWConfig.isKfzDatenInTabelle());
        }else{
            p_Kfz.setVisible(false);
        }
        // The stored id is used directly as an index into the four-entry list, so it must lie in
        // 0..3; JComboBox.setSelectedIndex throws IllegalArgumentException for values outside
        // -1..size-1.
        cStandardMwStSatz.setSelectedIndex(RWConfig.getStandardMwStSatzId());
        cVersandMwStSatz.setSelectedIndex(RWConfig.getVersandMwStSatz());
        // Selecting one radio button in the button group clears the other, so exactly one of net
        // and gross ends up selected.
        if (RWConfig.isDefaultNettoRechnung()){
            rbNetto.setSelected(true);
        }else{
            rbBrutto.setSelected(true);
        }
        // With no stored value the default false selects numeric sorting.
        if (Config.getB(Config.IDENT_SORT_ALPHANUM, false)){
            rbSortAlphaNum.setSelected(true);
        }else{
            rbSortNumerisch.setSelected(true);
        }

        // The list must be filled before the selection, otherwise selectComboItemById has no item
        // with the saved id to select.
        ComboItem.fillComboBox(RWFunktionen.getZahlungsarten(), cbZahlungsart);
        int zahlungsart = TCC.toInt(Config.getS("StandardZahlungsart"));
        ComboItem.selectComboItemById(zahlungsart, cbZahlungsart);

        // A null copy folder means copying is switched off, and the label shows "nicht aktiv", the
        // same text the deactivate button sets.
        File f = Druck.getKopieOrdner();
        if (f == null){
            lKopieOrdner.setText("nicht aktiv");
        }else{
            lKopieOrdner.setText(f.toString());
        }
        // The default passed to each getB is what the checkbox shows when the key has never been
        // saved; for example, zero-price positions print their price by default.
        cbPreis0drucken.setSelected(Config.getB("KostenlosePosPreiseDrucken", true));
        cbGruppierung.setSelected(Config.getB("TeilartikelDrucken", true));
        cbTeilartikelInklPreis.setSelected(Config.getB("TeilartikelDruckenInklPreis", false));
        cbStatus.setSelected(Config.getB("RechnungswesenStatusLeiste", true));
        cbSchweizerRunden.setSelected(Config.getB(Config.IDENT_SCHWEIZER_RUNDEN, false));
        cbEbay.setSelected(Config.getB(Config.IDENT_EBAY_ANZEIGEN, true));
        BigDecimal x = Config.getBD(Document.IDENT_BARCODE_BREITE, new BigDecimal(3));
        // Shows the width with the formatting helper TCC.toString; with no stored value this is
        // the default 3.
        eBarcodeBreite.setText(TCC.toString(x, -1, 2));

        // Builds a fresh model on each call: the system-default String first, then one entry per
        // installed printer, so index 0 always means no specific printer.
        ArrayList<TCPrinter> printerList = TCPrinter.getPrinters();
        DefaultComboBoxModel dcm = new DefaultComboBoxModel();
        dcm.addElement("System-Standarddrucker");
        for (TCPrinter printer : printerList){
            dcm.addElement(printer);
        }
        cbPrinter.setModel(dcm);
        String defaultPrinter = RWConfig.getDefaultPrinter();
        // Looks up the saved name among the installed printers; a null name, or a printer that no
        // longer exists, leaves printer null and selects the system-default entry.
        TCPrinter printer = TCList.findByName(printerList, defaultPrinter);
        if (printer == null){
            cbPrinter.setSelectedIndex(0);
        }else{
            cbPrinter.setSelectedItem(printer);
        }

        cbCheckArtikelNr.setSelected(Config.getB("ArtikelnrCheck", true));
        cbEbayBestandseinheit.setSelected(Config.getB("ebayBestandseinheit", false));

        eGiroCodeName.setText(Config.getS("GiroCodeName"));
        eGiroCodeIBAN.setText(Config.getS("GiroCodeIBAN"));
        eGiroCodeBIC.setText(Config.getS("GiroCodeBIC"));
        // Only a null value gets the EUR default; any value stored by an earlier OK is shown as it
        // is.
        String waehrung = Config.getS("GiroCodeWaehrung");
        if (waehrung == null) waehrung = "EUR";
        eGiroCodeWaehrung.setText(waehrung);
        String info = Config.getS("GiroCodeInfo");
        // When no hint text has been stored, a default German explanation of the GiroCode is put
        // into the text area; OK then saves it as the user's own text.
        if (info == null) info = "Abtippen sparen durch den GiroCode:\n" +
                "Scannen Sie diesen Code mit einer Banking-App auf Ihrem Smartphone oder Tablet, um alle Daten\n" +
                "wie IBAN, Betrag und Verwendungszweck für die Überweisung automatisch auszufüllen.";
        eGiroCodeInfo.setText(info);

    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Each button group links a pair of radio buttons so that only one in the pair can be
        // selected: net/gross and numeric/alphanumeric sorting.
        bgBruttoNettoRechnung = new javax.swing.ButtonGroup();
        bgSortierung = new javax.swing.ButtonGroup();
        tabbedPane = new javax.swing.JTabbedPane();
        pSteuerRechnung = new javax.swing.JPanel();
        lStandardMwSt = new javax.swing.JLabel();
        b_mwstSaetze = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        b_positionen = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        e_waehrung = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        cStandardMwStSatz = new javax.swing.JComboBox();
        jLabel5 = new javax.swing.JLabel();
        rbBrutto = new javax.swing.JRadioButton();
        rbNetto = new javax.swing.JRadioButton();
        bRechnungstypHinweis = new javax.swing.JButton();
        lStandardMwSt1 = new javax.swing.JLabel();
        cVersandMwStSatz = new javax.swing.JComboBox();
        bEinrichtungsAssistent = new javax.swing.JButton();
        cbSchweizerRunden = new javax.swing.JCheckBox();
        jLabel9 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        cbZahlungsart = new javax.swing.JComboBox();
        cbEbay = new javax.swing.JCheckBox();
        pDruckSettings = new javax.swing.JPanel();
        cbStatus = new javax.swing.JCheckBox();
        pSortierung = new javax.swing.JPanel();
        rbSortNumerisch = new javax.swing.JRadioButton();
        rbSortAlphaNum = new javax.swing.JRadioButton();
        jLabel1 = new javax.swing.JLabel();
        pDruckRechnungswesen = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        bDruckKopieOrdner = new javax.swing.JButton();
        lKopieOrdner = new javax.swing.JLabel();
        bDruckKopieDeaktivieren = new javax.swing.JButton();
        cbPreis0drucken = new javax.swing.JCheckBox();
        cbGruppierung = new javax.swing.JCheckBox();
        cbTeilartikelInklPreis = new javax.swing.JCheckBox();
        p_Kfz = new javax.swing.JPanel();
        ch_kfzDatenInTabelle = new javax.swing.JCheckBox();
        pDruckBarcodes = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        eBarcodeBreite = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        pDruckBarcodes1 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        cbPrinter = new javax.swing.JComboBox();
        pArtikelLeistungen = new javax.swing.JPanel();
        cbCheckArtikelNr = new javax.swing.JCheckBox();
        jLabel10 = new javax.swing.JLabel();
        cbEbayBestandseinheit = new javax.swing.JCheckBox();
        pGiroCode = new javax.swing.JPanel();
        lGiroCodeInfo = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        pGiroCOde = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        eGiroCodeName = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        eGiroCodeIBAN = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        eGiroCodeBIC = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        eGiroCodeWaehrung = new javax.swing.JTextField();
        lGiroHinweis = new javax.swing.JLabel();
        soGiroHinweis = new javax.swing.JScrollPane();
        eGiroCodeInfo = new javax.swing.JTextArea();

        setLayout(new java.awt.BorderLayout());

        tabbedPane.setFont(new java.awt.Font("Tahoma", 1, 12));

        // The first tab places its controls at fixed pixel positions; moving a control means
        // editing its AbsoluteConstraints (x, y, width, height, where -1 keeps the preferred
        // size).
        pSteuerRechnung.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lStandardMwSt.setText("Standard-MwSt.-Satz");
        pSteuerRechnung.add(lStandardMwSt, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, -1, 20));

        b_mwstSaetze.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/einstellungen.png"))); // NOI18N
        b_mwstSaetze.setText("Anpassen");
        b_mwstSaetze.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_mwstSaetzeActionPerformed(evt);
            }
        });
        pSteuerRechnung.add(b_mwstSaetze, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 70, -1, 30));

        jLabel2.setText("Auswahl und Reihenfolge der Positionstexte im Druck");
        pSteuerRechnung.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        b_positionen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/einstellungen.png"))); // NOI18N
        b_positionen.setText("Anpassen");
        b_positionen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_positionenActionPerformed(evt);
            }
        });
        pSteuerRechnung.add(b_positionen, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 10, -1, 30));

        jLabel3.setText("Rechnungstyp (Berechnung der Summen)");
        pSteuerRechnung.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 210, -1, 20));

        pSteuerRechnung.add(e_waehrung, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 160, 100, -1));

        jLabel4.setText("Höhe der MwSt.-Sätze");
        pSteuerRechnung.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

        // The order of these four entries defines the stored MwSt index used by onInit and
        // onOkClicked; reordering them changes what existing settings mean.
        cStandardMwStSatz.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "keine MwSt.", "normal", "ermäßigt", "zusätzlich" }));
        pSteuerRechnung.add(cStandardMwStSatz, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 120, 100, -1));

        jLabel5.setText("Währungs-Bezeichnung");
        pSteuerRechnung.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 160, -1, 20));

        bgBruttoNettoRechnung.add(rbBrutto);
        rbBrutto.setText("Bruttorechnung");
        pSteuerRechnung.add(rbBrutto, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 240, -1, -1));

        bgBruttoNettoRechnung.add(rbNetto);
        // This preselection is only the initial state; onInit always overrides it from
        // RWConfig.isDefaultNettoRechnung.
        rbNetto.setSelected(true);
        rbNetto.setText("Nettorechnung");
        pSteuerRechnung.add(rbNetto, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 210, -1, -1));

        bRechnungstypHinweis.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/fragezeichen.png"))); // NOI18N
        bRechnungstypHinweis.setText("Was bewirkt der Rechnungstyp?");
        bRechnungstypHinweis.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bRechnungstypHinweisActionPerformed(evt);
            }
        });
        pSteuerRechnung.add(bRechnungstypHinweis, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 230, 220, 30));

        lStandardMwSt1.setText("für Versandkosten");
        pSteuerRechnung.add(lStandardMwSt1, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 120, -1, 20));

        // Uses the same four entries in the same order as the standard rate, because the shipping
        // rate is also stored and restored as an index.
        cVersandMwStSatz.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "keine MwSt.", "normal", "ermäßigt", "zusätzlich" }));
        cVersandMwStSatz.setToolTipText("Dieser MwSt.-Satz wird für Versandkosten voreingestellt und beim Import von ebay- und amazon-Verkäufen verwendet.");
        pSteuerRechnung.add(cVersandMwStSatz, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 120, 100, -1));

        bEinrichtungsAssistent.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/einstellungen.png"))); // NOI18N
        bEinrichtungsAssistent.setText("Einrichtungs-Assistent");
        bEinrichtungsAssistent.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bEinrichtungsAssistentActionPerformed(evt);
            }
        });
        // Placed at the bottom of the general tab; its handler may close this whole options
        // dialog.
        pSteuerRechnung.add(bEinrichtungsAssistent, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 430, 330, 50));

        cbSchweizerRunden.setText("Endbeträge auf 0,05 runden (für die Schweiz)");
        pSteuerRechnung.add(cbSchweizerRunden, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 330, -1, 30));

        jLabel9.setText("(kann auch pro Rechnung eingestellt werden)");
        pSteuerRechnung.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 230, -1, -1));

        jLabel11.setText("voreingestellte Zahlungsart für neue Rechnungen");
        pSteuerRechnung.add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 290, -1, -1));

        pSteuerRechnung.add(cbZahlungsart, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 290, 180, -1));

        cbEbay.setText("ebay-Modul anzeigen (Änderung tritt nach Neustart in Kraft)");
        pSteuerRechnung.add(cbEbay, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 380, -1, 30));

        tabbedPane.addTab("Allgemein, Steuersätze, Berechnung, Währung", pSteuerRechnung);

        // The print tab stacks its titled sub-panels left to right and wraps them to new rows;
        // each sub-panel's preferred size of 600 pixels wide sets how they wrap.
        pDruckSettings.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 10));

        cbStatus.setText("Statusleiste mit Summen anzeigen (erfordert Neustart)");
        pDruckSettings.add(cbStatus);

        pSortierung.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Sortierung der Rechnungs-Nr.", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12)));
        pSortierung.setPreferredSize(new java.awt.Dimension(600, 84));
        pSortierung.setLayout(new Layouts.VerticalLayout());

        bgSortierung.add(rbSortNumerisch);
        rbSortNumerisch.setSelected(true);
        rbSortNumerisch.setText("numerisch (enthaltene Buchstaben / Sonderzeichen werden bei der Sortierung nicht berücksichtigt)");
        pSortierung.add(rbSortNumerisch);

        bgSortierung.add(rbSortAlphaNum);
        rbSortAlphaNum.setText("alphanumerisch");
        pSortierung.add(rbSortAlphaNum);

        jLabel1.setFont(new java.awt.Font("Tahoma", 2, 11));
        jLabel1.setText("(Tabelle muss aktualisiert werden, damit die geänderte Sortierreihenfolge angewendet wird)");
        pSortierung.add(jLabel1);

        pDruckSettings.add(pSortierung);

        pDruckRechnungswesen.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Druck Rechnungswesen", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12)));
        pDruckRechnungswesen.setPreferredSize(new java.awt.Dimension(600, 170));
        pDruckRechnungswesen.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel6.setText("Bei Druck / E-Mailversand eine Kopie des Dokuments anlegen");
        pDruckRechnungswesen.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, -1, 20));

        bDruckKopieOrdner.setText("Ziel-Ordner wählen");
        bDruckKopieOrdner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bDruckKopieOrdnerActionPerformed(evt);
            }
        });
        pDruckRechnungswesen.add(bDruckKopieOrdner, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 150, 30));

        lKopieOrdner.setFont(new java.awt.Font("Tahoma", 2, 11));
        lKopieOrdner.setText("nicht aktiv");
        pDruckRechnungswesen.add(lKopieOrdner, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 530, -1));

        bDruckKopieDeaktivieren.setText("Deaktivieren");
        bDruckKopieDeaktivieren.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bDruckKopieDeaktivierenActionPerformed(evt);
            }
        });
        pDruckRechnungswesen.add(bDruckKopieDeaktivieren, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 90, 110, 30));

        cbPreis0drucken.setText("bei Positionen mit Verkaufspreis 0,00 die Preisangabe drucken");
        pDruckRechnungswesen.add(cbPreis0drucken, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

        cbGruppierung.setText("bei Artikelgruppierungen auch die einzelnen Teil-Artikel drucken");
        pDruckRechnungswesen.add(cbGruppierung, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, -1, -1));

        cbTeilartikelInklPreis.setText("zu den Teil-Artikeln die hinterlegten Preise drucken");
        pDruckRechnungswesen.add(cbTeilartikelInklPreis, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, -1, -1));

        pDruckSettings.add(pDruckRechnungswesen);

        p_Kfz.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Druck der Kfz-Daten", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12)));
        p_Kfz.setPreferredSize(new java.awt.Dimension(600, 67));
        p_Kfz.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The HTML text gives the checkbox a two-line label; the &lt; and &gt; entities display
        // the angle brackets of the placeholder name literally.
        ch_kfzDatenInTabelle.setText("<html>Druck: Kfz-Daten in Rechnungstabelle einfügen<br>(alternativ kann der frei platzierbare Platzhalter &lt;&lt;Kfz-Daten&gt;&gt; verwendet werden)</html>");
        ch_kfzDatenInTabelle.setFocusable(false);
        p_Kfz.add(ch_kfzDatenInTabelle, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, -1, -1));

        pDruckSettings.add(p_Kfz);

        pDruckBarcodes.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Druck Barcode-Größe", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12)));
        pDruckBarcodes.setPreferredSize(new java.awt.Dimension(600, 54));
        pDruckBarcodes.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 5));

        jLabel7.setText("Breite (cm)");
        pDruckBarcodes.add(jLabel7);

        eBarcodeBreite.setPreferredSize(new java.awt.Dimension(60, 20));
        pDruckBarcodes.add(eBarcodeBreite);

        jLabel8.setFont(new java.awt.Font("Tahoma", 2, 11));
        jLabel8.setText("(Höhe wird automatisch angepasst)");
        pDruckBarcodes.add(jLabel8);

        pDruckSettings.add(pDruckBarcodes);

        // Despite its name, pDruckBarcodes1 holds the standard-printer choice, not barcode
        // settings.
        pDruckBarcodes1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Standard-Drucker", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12)));
        pDruckBarcodes1.setPreferredSize(new java.awt.Dimension(600, 54));
        pDruckBarcodes1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 5));

        jLabel17.setText("beim Direktdruck (ohne Vorschau) diesen Drucker verwenden");
        pDruckBarcodes1.add(jLabel17);

        cbPrinter.setPreferredSize(new java.awt.Dimension(210, 24));
        // The model assigned here is only a placeholder; onInit replaces it with the printer list.
        pDruckBarcodes1.add(cbPrinter);

        pDruckSettings.add(pDruckBarcodes1);

        tabbedPane.addTab("Darstellung, Druck", pDruckSettings);

        Layouts.VerticalLayout verticalLayout1 = new Layouts.VerticalLayout();
        verticalLayout1.setGap(10);
        pArtikelLeistungen.setLayout(verticalLayout1);

        cbCheckArtikelNr.setText("beim Speichern prüfen, ob die Artikel-Nr. bereits vergeben ist");
        pArtikelLeistungen.add(cbCheckArtikelNr);

        jLabel10.setText("ebay-Import:");
        pArtikelLeistungen.add(jLabel10);

        cbEbayBestandseinheit.setText("beim Import von neuen Artikeln von ebay das Feld \"Bestandseinheit\" statt der ebay-Artikelnr. verwenden");
        pArtikelLeistungen.add(cbEbayBestandseinheit);

        tabbedPane.addTab("Artikel / Leistungen", pArtikelLeistungen);

        Layouts.VerticalLayout verticalLayout2 = new Layouts.VerticalLayout();
        verticalLayout2.setGap(10);
        pGiroCode.setLayout(verticalLayout2);

        // Explains the GiroCode feature and lists the payment methods it applies to; the list is
        // display text only and has no effect in this panel.
        lGiroCodeInfo.setText("<html><b>Was ist GiroCode:</b><br> <i>Mit GiroCode kann ein QR-Code auf die Rechnung gedruckt werden, den der Rechnungsempfänger<br> mit einer Banking-App auf seinem Smartphone oder Tablet einscannen kann.<br> Dabei werden Ihre Empfängerdaten (Name, BIC, IBAN), der Rechnungsbetrag und der Verwendungszweck<br> automatisch für eine Überweisung übernommen. Der Rechnungsempfänger spart sich somit das manuelle<br> Abtippen der Daten.<br> <br> Wird berücksichtigt bei Rechnungen, die noch nicht bezahlt sind und eine dieser Zahlungsarten haben:<br> \"Überweisung\", \"Vorkasse\" oder \"auf Rechnung\" </i></html>");
        pGiroCode.add(lGiroCodeInfo);

        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel15.setText("folgende Daten in den GiroCode integrieren");
        pGiroCode.add(jLabel15);

        // pGiroCOde, with a capital O, is the inner form grid for the four data fields; it is
        // nested inside the outer GiroCode tab panel pGiroCode.
        pGiroCOde.setPreferredSize(new java.awt.Dimension(100, 150));
        // The form layout puts each label next to the field added right after it, so labels and
        // fields must be added in pairs in this order.
        Layouts.FormularLayout formularLayout1 = new Layouts.FormularLayout();
        formularLayout1.setLabelWidth(200);
        pGiroCOde.setLayout(formularLayout1);

        jLabel12.setText("eigener Name");
        pGiroCOde.add(jLabel12);
        pGiroCOde.add(eGiroCodeName);

        jLabel13.setText("eigene IBAN");
        pGiroCOde.add(jLabel13);
        pGiroCOde.add(eGiroCodeIBAN);

        jLabel14.setText("eigene BIC (optional)");
        pGiroCOde.add(jLabel14);
        pGiroCOde.add(eGiroCodeBIC);

        jLabel16.setText("Währung (3-stelliger ISO-Code)");
        pGiroCOde.add(jLabel16);
        pGiroCOde.add(eGiroCodeWaehrung);

        pGiroCode.add(pGiroCOde);

        lGiroHinweis.setText("folgenden Hinweis-Text für den Rechnungsempfänger hinzufügen (Platzhalter <<GiroCodeInfo>>)");
        pGiroCode.add(lGiroHinweis);

        // The hint text wraps at word boundaries inside its scroll pane, and the line breaks typed
        // by the user are kept in the stored text.
        eGiroCodeInfo.setColumns(20);
        eGiroCodeInfo.setLineWrap(true);
        eGiroCodeInfo.setRows(5);
        eGiroCodeInfo.setWrapStyleWord(true);
        soGiroHinweis.setViewportView(eGiroCodeInfo);

        pGiroCode.add(soGiroHinweis);

        tabbedPane.addTab("GiroCode", pGiroCode);

        // The tabbed pane fills the whole panel through the BorderLayout centre.
        add(tabbedPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void b_mwstSaetzeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_mwstSaetzeActionPerformed
        // The MwSt rate editor runs as its own dialog and saves its own changes; its result is
        // ignored here and no control in this panel is refreshed.
        Dialog.open(new MwStEditPanel());
    }//GEN-LAST:event_b_mwstSaetzeActionPerformed

    private void b_positionenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_positionenActionPerformed
        // The print order of position texts is edited and stored through RWConfig, independently
        // of this panel's OK button.
        RWConfig.openPositionstexteSortierDialog();
    }//GEN-LAST:event_b_positionenActionPerformed

    private void bRechnungstypHinweisActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bRechnungstypHinweisActionPerformed
        // Builds an HTML help text on the net and gross calculation and shows it in an info
        // message; nothing is stored.
        TCHtmlInfo h = new TCHtmlInfo(3);
        h.addTitle("Nettorechnung (Nettopreise als Berechnungsgrundlage)");
        h.addTextLnLn("Bei der Berechnung der Summe auf einer Rechnung, einem Angebot etc. werden die Nettobeträge\n" +
                "jeder Position auf der Rechnung addiert. Zu dieser Summe wird die MwSt. addiert und so\n" +
                "der Bruttobetrag ermittelt.");
        h.addTitle("Bruttorechnung (Bruttopreise als Berechnungsgrundlage)");
        h.addTextLnLn("Bei der Berechnung der Summe werden zunächst die Bruttobeträge jeder Position addiert.\n" +
                "Von der Brutto-Summe wird dann der MwSt.-Anteil abgezogen, um den Nettobetrag zu erhalten.");
        h.addText("(Infolge der Rundung auf 2 Nachkommastellen können die Summen der beiden\nRechnungstypen geringfügig voneinander abweichen.)");
        TCMsg.info("Rechnungstyp", h.getText());
    }//GEN-LAST:event_bRechnungstypHinweisActionPerformed

    private void bDruckKopieOrdnerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bDruckKopieOrdnerActionPerformed
        // The chooser opens at the current copy folder, which may be null when copying is
        // disabled.
        File f = TCFile.fileChooserOpen("Ziel-Ordner für Dokumenten-Kopie wählen", Druck.getKopieOrdner(), true);
        // A cancelled chooser or a chosen path that is not a directory leaves both the setting and
        // the label unchanged.
        if (f == null || !f.isDirectory()) return;
        // Stored at once through Druck and not in onOkClicked, so cancelling the options dialog
        // afterwards does not undo the new folder.
        Druck.setKopieOrdner(f);
        lKopieOrdner.setText(String.valueOf(f));
    }//GEN-LAST:event_bDruckKopieOrdnerActionPerformed

    private void bDruckKopieDeaktivierenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bDruckKopieDeaktivierenActionPerformed
        // Disables copying at once, likewise independent of OK or Cancel in this dialog.
        lKopieOrdner.setText("nicht aktiv");
        Druck.setKopieOrdner(null);
    }//GEN-LAST:event_bDruckKopieDeaktivierenActionPerformed

    private void bEinrichtungsAssistentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bEinrichtungsAssistentActionPerformed
        // When the setup assistant is confirmed, this options dialog is closed as well;
        // onOkClicked is not called from this handler.
        boolean ok = Dialog.open(new PnEinrichtung());
        if (ok) dialog.close();
    }//GEN-LAST:event_bEinrichtungsAssistentActionPerformed


    // Variablendeklaration - nicht modifizieren//GEN-BEGIN:variables
    private javax.swing.JButton bDruckKopieDeaktivieren;
    private javax.swing.JButton bDruckKopieOrdner;
    private javax.swing.JButton bEinrichtungsAssistent;
    private javax.swing.JButton bRechnungstypHinweis;
    private javax.swing.JButton b_mwstSaetze;
    private javax.swing.JButton b_positionen;
    /**
     * Groups rbBrutto and rbNetto.
     */
    private javax.swing.ButtonGroup bgBruttoNettoRechnung;
    /**
     * Groups rbSortNumerisch and rbSortAlphaNum.
     */
    private javax.swing.ButtonGroup bgSortierung;
    private javax.swing.JComboBox cStandardMwStSatz;
    private javax.swing.JComboBox cVersandMwStSatz;
    private javax.swing.JCheckBox cbCheckArtikelNr;
    private javax.swing.JCheckBox cbEbay;
    private javax.swing.JCheckBox cbEbayBestandseinheit;
    private javax.swing.JCheckBox cbGruppierung;
    private javax.swing.JCheckBox cbPreis0drucken;
    /**
     * Declared with String as its element type, but onInit installs a raw model that holds one
     * String followed by TCPrinter objects, which is why onOkClicked checks the selected item with
     * instanceof.
     */
    private javax.swing.JComboBox<String> cbPrinter;
    private javax.swing.JCheckBox cbSchweizerRunden;
    private javax.swing.JCheckBox cbStatus;
    private javax.swing.JCheckBox cbTeilartikelInklPreis;
    /**
     * Filled with ComboItem entries by ComboItem.fillComboBox in onInit; the selection is read and
     * set by id through ComboItem.
     */
    private javax.swing.JComboBox<String> cbZahlungsart;
    /**
     * Read and written only while the Kfz condition in onInit and onOkClicked holds.
     */
    private javax.swing.JCheckBox ch_kfzDatenInTabelle;
    private javax.swing.JTextField eBarcodeBreite;
    private javax.swing.JTextField eGiroCodeBIC;
    private javax.swing.JTextField eGiroCodeIBAN;
    private javax.swing.JTextArea eGiroCodeInfo;
    private javax.swing.JTextField eGiroCodeName;
    private javax.swing.JTextField eGiroCodeWaehrung;
    private javax.swing.JTextField e_waehrung;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel lGiroCodeInfo;
    private javax.swing.JLabel lGiroHinweis;
    /**
     * Shows either the copy folder path or "nicht aktiv"; onInit and both copy-folder handlers
     * keep it in step with Druck.getKopieOrdner.
     */
    private javax.swing.JLabel lKopieOrdner;
    private javax.swing.JLabel lStandardMwSt;
    private javax.swing.JLabel lStandardMwSt1;
    private javax.swing.JPanel pArtikelLeistungen;
    private javax.swing.JPanel pDruckBarcodes;
    private javax.swing.JPanel pDruckBarcodes1;
    private javax.swing.JPanel pDruckRechnungswesen;
    private javax.swing.JPanel pDruckSettings;
    private javax.swing.JPanel pGiroCOde;
    private javax.swing.JPanel pGiroCode;
    private javax.swing.JPanel pSortierung;
    private javax.swing.JPanel pSteuerRechnung;
    /**
     * Hidden by onInit when the Kfz module is inactive or this is the repair version.
     */
    private javax.swing.JPanel p_Kfz;
    private javax.swing.JRadioButton rbBrutto;
    private javax.swing.JRadioButton rbNetto;
    private javax.swing.JRadioButton rbSortAlphaNum;
    private javax.swing.JRadioButton rbSortNumerisch;
    private javax.swing.JScrollPane soGiroHinweis;
    private javax.swing.JTabbedPane tabbedPane;
    // Ende Variablendeklaration//GEN-END:variables
}
