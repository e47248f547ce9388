/*
 * Edits one line item (Position) of an accounting document (RWObjekt) in a Swing dialog panel and
 * saves it, adjusting stock when needed. The constructor builds the components and stores the
 * document and the position. onInit binds the quantity and price fields to a PERechner and then
 * loads the position into the fields through setPosition. Choosing an article, a variant or a
 * customer-group special price refills the price fields. On OK, readData copies the fields back
 * into the position, deriving net from gross or gross from net according to the document's mode.
 * bestandAnpassen then updates stock before the position is saved.
 */
package Modules.Rechnungswesen.GUI.PositionsEditor;

import Layouts.FormularLayout;

import Modules.Artikel.GUI.ArtikelDialog;
import Modules.Artikel.GUI.PluginArtikelDaten;
import Modules.Artikel.Model.Artikel;
import Modules.Artikel.Model.ArtikelVariante;
import Modules.Artikel.Model.Sonderpreis;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Control.RWFunktionen;
import Modules.Rechnungswesen.GUI.PnArtikelSuche;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.JavaExtensions.CopyPasteMenu;
import Tools.TC.TCC;
import Tools.TC.TCComponent;
import Tools.TC.TCDatabase;
import Tools.TC.TCMsg;
import Tools.TC.TCMwstSum;
import Tools.TC.TCString;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;

import system.tools.TC;

/**
 * Supplies the title, OK handling, window size and init step as overrides of the dialog panel base
 * class; the fields below hold the state that every handler shares.
 */
public class PEPositionEingabe extends AbstractDialogPanel {

    /**
     * The row being edited; setPosition replaces it and readData overwrites its values, so the
     * caller's object passed in the constructor is the one that gets saved unless setPosition
     * receives another.
     */
    private Position position;
    /**
     * The article currently chosen for the position; it stays null until setArtikel receives one,
     * and while it is null readData refuses to save and several handlers return early.
     */
    private Artikel artikel;
    /**
     * The owning document; it decides net versus gross display and storage, the document type
     * checked for stock changes, and the contact used for article search and special prices.
     */
    private RWObjekt rwObjekt;

    /**
     * Creates new form PEPositionEingabe
     */
    public PEPositionEingabe(RWObjekt rwObjekt, Position pos) {
        // Only builds the components; the position is not shown until onInit calls setPosition,
        // which needs calc to be initialised first.
        initComponents();
        this.rwObjekt = rwObjekt;
        position = pos;
    }

    @Override
    protected String getTitel() {
        return "Position bearbeiten";
    }

    @Override
    protected boolean onOkClicked() {
        // readData returns false only when no article is chosen; nothing is saved then.
        boolean ok = readData();
        if (!ok) {
            return false;
        }
        // A position with id 0 or below has not been stored yet and gets the sort value 1000.
        if (position.id <= 0) {
            position.sortierung = 1000;
        }
        // bestandAnpassen tests id <= 0 to recognise a new position and otherwise reloads the
        // stored row by id to compare it with the edit, so it has to run before save writes the
        // new values.
        bestandAnpassen();
        position.save();
        return true;
    }

    @Override
    protected int getWindowSize() {
        return 8;
    }

    @Override
    protected void onInit() {
        // Calculating a price including Altteil tax only makes sense for gross documents, so the
        // button is hidden for net ones.
        bPreisInklAltteilsteuer.setVisible(!rwObjekt.isNettoRechnung());

        CopyPasteMenu.addToContainer(this);
        TCComponent.addEscapeListener(dialog);
        TCComponent.addSelectAllOnFocusGained(this);

        // calc must be bound to these eight fields before setPosition runs, because setPosition
        // and initArtikelPreise call calc methods that work on them.
        calc.init(eMenge, eVE, eVG, eLE, eLG, eRabattProzent, eEinzel, eRG);
        String titel = rwObjekt.isNettoRechnung() ? "Netto" : "Brutto";
        // The price panel's title tells the user whether the entered prices are net or gross.
        TCComponent.setTitledBorderText(pPreise, "Preise (" + titel + ")");
        setPosition(position);
        // The text pane gets the look and feel's text field border so it looks like the
        // surrounding text fields.
        eZusatz.setBorder(UIManager.getLookAndFeel().getDefaults().getBorder("TextField.border"));
    }

    private boolean readData() {
        // The document id is assigned even when the method then returns false for a missing
        // article.
        position.idDokument = rwObjekt.id;
        if (artikel == null) {
            return false;
        }
        // An article that has not been stored yet is saved first so that a valid id can be written
        // into the position.
        if (artikel.id <= 0) {
            artikel.save();
        }
        position.idArtikel = artikel.id;
        position.zusatztext = eZusatz.getText();
        ArtikelVariante var = getSelectedVariante();
        if (var == null) {
            position.idVariante = 0;
        } else {
            // Stores the selected variant's id; with no variant the position keeps 0.
            position.idVariante = getSelectedVariante().id;
        }
        position.menge = TC.toBigDecimal(eMenge.getText(), 2, false);
        // A ticked no-VAT box forces a rate of 0, whatever is still typed in the rate field.
        if (cbKeineMwSt.isSelected()) {
            position.mwstSatz = new BigDecimal(0);
        } else {
            position.mwstSatz = TC.toBigDecimal(eSteuersatz.getText(), -1, false);
        }
        position.altteil = cbAltteil.isSelected();
        // The weight parse passes true as the third argument, unlike the price and quantity
        // parses.
        position.gewicht = TC.toBigDecimal(eGewicht.getText(), -1, true);
        // Only the list unit price, sale unit price and sale total are stored, each as typed in
        // the document's mode with the other mode derived from the rate. In a gross document, for
        // example, "11.90" in eLE becomes listenpreisBrutto and listenpreisNetto is calculated
        // from it. The discount and list total fields are not read.
        if (rwObjekt.isNettoRechnung()) {
            position.listenpreisNetto = TC.toBigDecimal(eLE.getText(), 2, false);
            position.netEinzel = TC.toBigDecimal(eVE.getText(), 2, false);
            position.netGesamt = TC.toBigDecimal(eVG.getText(), 2, false);
            //netto->brutto-->
            position.listenpreisBrutto = RWFunktionen.calcBruttoFromNetto(position.listenpreisNetto, position.mwstSatz);
            position.brutEinzel = RWFunktionen.calcBruttoFromNetto(position.netEinzel, position.mwstSatz);
            position.brutGesamt = RWFunktionen.calcBruttoFromNetto(position.netGesamt, position.mwstSatz);
        } else {
            position.listenpreisBrutto = TC.toBigDecimal(eLE.getText(), 2, false);
            position.brutEinzel = TC.toBigDecimal(eVE.getText(), 2, false);
            position.brutGesamt = TC.toBigDecimal(eVG.getText(), 2, false);
            position.listenpreisNetto = RWFunktionen.calcNettoFromBrutto(position.listenpreisBrutto, position.mwstSatz);
            position.netEinzel = RWFunktionen.calcNettoFromBrutto(position.brutEinzel, position.mwstSatz);
            position.netGesamt = RWFunktionen.calcNettoFromBrutto(position.brutGesamt, position.mwstSatz);
        }

        return true;
    }

    /**
     * A null article disables the input fields and returns at once, leaving all other fields as
     * they were.
     */
    private void setArtikel(Artikel a) {
        artikel = a;
        setFelderEnabled(a != null);
        if (a == null) {
            return;
        }
        a.showArtikelDatenHTML(eArtikel);
        lEinheit.setText(a.getEinheitString(true));
        // The variant list is loaded before the stock and price updates because both read the
        // selected variant.
        updateVariantenAuswahl();
        // Shows the stock for the whole article first; updateVariantenInfo overwrites it when a
        // variant is selected.
        eBestand.setText(a.getBestand(null));
        eEinkaufspreis.setText(TC.toString(a.einkaufspreis, 2));
        updateVariantenInfo();
        updateGewicht();
        // Resets the list and sale price to the article's sale price and resets the VAT fields;
        // setPosition writes the stored values back afterwards.
        initArtikelPreise();
        // Stock deduction is preselected only for document types 1 and 3 when the artikel has a
        // bestand. The checkbox is enabled only when the artikel has a bestand, so an artikel
        // without stock tracking cannot be adjusted.
        boolean bestandAbziehen = (rwObjekt.typ == RWObjekt.TYP_RECHNUNG || rwObjekt.typ == RWObjekt.TYP_LIEFERSCHEIN) && artikel.bestand != null;
        cbBestandAnpassen.setSelected(bestandAbziehen);
        cbBestandAnpassen.setEnabled(artikel.bestand != null);
        showKundengruppenRabatte();
    }

    /**
     * Fills the special price list from the Sonderpreis entries for the document's contact and
     * this article, and hides the list when there are none.
     */
    private void showKundengruppenRabatte() {
        DefaultListModel dlm = new DefaultListModel();
        ArrayList<Sonderpreis> sonderpreise = Sonderpreis.loadSonderpreiseByIdKontakt(rwObjekt.id_kontakt, artikel);
        if (sonderpreise == null || sonderpreise.isEmpty()) {
            lRabatte.setVisible(false);
        } else {
            lRabatte.setVisible(true);
            for (Sonderpreis sp : sonderpreise) {
                dlm.addElement(sp);
            }
        }
        // The model is replaced every time, so entries from a previously chosen article disappear.
        lRabatte.setModel(dlm);
    }

    /**
     * Rebuilds the variant combo box; without an article it stays empty. A DefaultComboBoxModel
     * selects the first element added, so an article with variants starts with its first variant
     * selected.
     */
    private void updateVariantenAuswahl() {
        DefaultComboBoxModel dcm = new DefaultComboBoxModel();
        if (artikel != null) {
            for (ArtikelVariante var : ArtikelVariante.loadByIdArtikel(artikel.id)) {
                dcm.addElement(var);
            }
        }
        cbVarianten.setModel(dcm);
    }

    /**
     * Returns null when the combo box is empty or its selection is not an ArtikelVariante.
     */
    private ArtikelVariante getSelectedVariante() {
        Object sel = cbVarianten.getSelectedItem();
        if (sel instanceof ArtikelVariante) {
            return (ArtikelVariante) sel;
        }
        return null;
    }

    /**
     * Selects the variant with id idV. When no entry matches, for example for idVariante 0, the
     * current selection (usually the first variant) stays.
     */
    private void selectVariante(int idV) {
        ComboBoxModel m = cbVarianten.getModel();
        if (m instanceof DefaultComboBoxModel) {
            DefaultComboBoxModel dcm = (DefaultComboBoxModel) m;
            for (int i = 0; i < dcm.getSize(); i++) {
                Object elem = dcm.getElementAt(i);
                if (elem instanceof ArtikelVariante) {
                    ArtikelVariante var = (ArtikelVariante) elem;
                    if (var.id == idV) {
                        // JComboBox.setSelectedItem notifies the action listener, so
                        // cbVariantenActionPerformed runs and reloads the article prices.
                        cbVarianten.setSelectedItem(elem);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Shows the selected variant's stock; without a variant the article-wide stock set by
     * setArtikel remains.
     */
    private void updateVariantenInfo() {
        ArtikelVariante selVar = getSelectedVariante();
        if (selVar == null) {
            return;
        }
        eBestand.setText(artikel.getBestand(selVar));
    }

    /**
     * Without an article, a fresh Artikel supplies the default sale price and VAT rate.
     */
    private void initArtikelPreise() {
        Artikel a = artikel;
        if (a == null) {
            a = new Artikel();
        }
        // List and sale unit price both start at the sale price for the selected variant,
        // requested in the document's mode, so no discount applies at first.
        BigDecimal vk = a.getVK(getSelectedVariante(), rwObjekt.isNettoRechnung());
        eLE.setText(TC.toString(vk, 2));
        eVE.setText(TC.toString(vk, 2));
        // The no-VAT box follows the customer, while the rate field is still filled with the
        // article's rate; readData ignores that rate whenever the box is ticked.
        cbKeineMwSt.setSelected(rwObjekt.isKundeOhneMwst());
        eSteuersatz.setEnabled(!rwObjekt.isKundeOhneMwst());
        eSteuersatz.setText(TC.toString(a.getMwStSatz(), -1));
        calc.initGesamtoreisListeUndVKGegeben();
    }

    /**
     * Loads a position into the fields; null means a new empty Position.
     */
    public void setPosition(Position p) {
        if (p == null) {
            p = new Position();
        }
        position = p;
        if (position.id <= 0) {
            // New positions start with the configured standard VAT rate before the fields are
            // filled.
            p.mwstSatz = RWFunktionen.getMwStSatzById(RWConfig.getStandardMwStSatzId());
        }

        // setArtikel fills prices and VAT from the article; the lines below overwrite them with
        // the stored values.
        setArtikel(p.getArtikel());
        // Runs again so that the variant list is also emptied when the position has no article.
        updateVariantenAuswahl();
        // Triggers the variant handler, which reloads article prices; this is harmless only
        // because the stored prices are written after it.
        selectVariante(p.idVariante);
        eZusatz.setText(position.zusatztext);
        eMenge.setText(TC.toString(p.menge, -1));
        eGewicht.setText(TC.toString(p.gewicht, -1));
        eSteuersatz.setText(TC.toString(p.mwstSatz, -1));
        // The no-VAT box is ticked exactly when the stored rate is zero, for example a rate of
        // 0.00.
        cbKeineMwSt.setSelected(p.mwstSatz.signum() == 0);
        eSteuersatz.setEnabled(!cbKeineMwSt.isSelected());
        cbAltteil.setSelected(p.altteil);
        // The Altteil price button is usable only when the position is marked as Altteil.
        bPreisInklAltteilsteuer.setEnabled(p.altteil);
        if (rwObjekt.isNettoRechnung()) {
            eLE.setText(TC.toString(p.listenpreisNetto, 2));
            eVE.setText(TC.toString(p.netEinzel, 2));
            eVG.setText(TC.toString(p.netGesamt, 2));
            // The list total is not stored, so it is recomputed as quantity times list unit price:
            // 3 × 12.50 gives 37.50.
            eLG.setText(TC.toString(p.menge.multiply(p.listenpreisNetto), 2));
            eLE.setText(TC.toString(p.listenpreisNetto, 2));
        } else {
            eLE.setText(TC.toString(p.listenpreisBrutto, 2));
            eVE.setText(TC.toString(p.brutEinzel, 2));
            eVG.setText(TC.toString(p.brutGesamt, 2));
            eLG.setText(TC.toString(p.menge.multiply(p.listenpreisBrutto), 2));
            eLE.setText(TC.toString(p.listenpreisBrutto, 2));
        }
        // Passes the restored prices to the calculator bound in onInit so that the fields it
        // manages agree with them.
        calc.calcRabattPreiseGegeben();
    }

    /**
     * Enables or disables the whole price and quantity panel including its children, plus the
     * extra text and the variant selection.
     */
    private void setFelderEnabled(boolean enable) {
        TCComponent.setComponentsEnabled(pPreiseMenge, enable);
        eZusatz.setEnabled(enable);
        cbVarianten.setEnabled(enable);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pPreiseMenge = new JPanel();
        pPreise = new JPanel();
        jLabel1 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        eVE = new JTextField();
        eLE = new JTextField();
        eRabattProzent = new JTextField();
        eLG = new JTextField();
        eRG = new JTextField();
        eVG = new JTextField();
        jLabel2 = new JLabel();
        eEinzel = new JTextField();
        lListe1 = new JLabel();
        jLabel8 = new JLabel();
        jSeparator1 = new JSeparator();
        pSteuer = new JPanel();
        lMwStSatz = new JLabel();
        eSteuersatz = new JTextField();
        cbKeineMwSt = new JCheckBox();
        cbAltteil = new JCheckBox();
        bPreisInklAltteilsteuer = new JButton();
        pGewicht = new JPanel();
        lEinheit1 = new JLabel();
        eGewicht = new JTextField();
        pMenge = new JPanel();
        lEinheit = new JLabel();
        eMenge = new JTextField();
        cbBestandAnpassen = new JCheckBox();
        spRabatte = new JScrollPane();
        lRabatte = new JList<>();
        pOben = new JPanel();
        pArtikel = new JPanel();
        jScrollPane1 = new JScrollPane();
        eArtikel = new JTextPane();
        pArtikelSuchenEingeben = new JPanel();
        bVerzeichnis = new JButton();
        bEingeben = new JButton();
        pArtikelInfo = new JPanel();
        lVariante = new JLabel();
        cbVarianten = new JComboBox<>();
        jLabel3 = new JLabel();
        eBestand = new JTextField();
        jLabel4 = new JLabel();
        eEinkaufspreis = new JTextField();
        pZusatz = new JPanel();
        spZusatztext = new JScrollPane();
        eZusatz = new JTextPane();
        lZusatztext = new JLabel();

        setLayout(new java.awt.BorderLayout());

        pPreiseMenge.setPreferredSize(new java.awt.Dimension(460, 378));
        // Absolute layout: every child below is placed at fixed pixel coordinates inside its
        // panel.
        pPreiseMenge.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        pPreise.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Preise", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12))); // NOI18N
        pPreise.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel1.setText("Einzel");
        pPreise.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, 30));

        jLabel6.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel6.setText("Listenpreis");
        pPreise.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 30, -1, 30));

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel7.setText("%");
        pPreise.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 110, -1, 30));

        eVE.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        eVE.setPreferredSize(new java.awt.Dimension(120, 30));
        pPreise.add(eVE, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 60, 70, -1));

        eLE.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        eLE.setPreferredSize(new java.awt.Dimension(120, 30));
        pPreise.add(eLE, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 60, 70, -1));

        eRabattProzent.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        eRabattProzent.setPreferredSize(new java.awt.Dimension(120, 30));
        pPreise.add(eRabattProzent, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 110, 70, -1));

        eLG.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        eLG.setPreferredSize(new java.awt.Dimension(120, 30));
        pPreise.add(eLG, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 170, 70, -1));

        eRG.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        eRG.setPreferredSize(new java.awt.Dimension(120, 30));
        pPreise.add(eRG, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 170, 70, -1));

        eVG.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        eVG.setPreferredSize(new java.awt.Dimension(120, 30));
        pPreise.add(eVG, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 170, 70, -1));

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel2.setText("Gesamt");
        pPreise.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 170, -1, 30));

        eEinzel.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        eEinzel.setPreferredSize(new java.awt.Dimension(120, 30));
        pPreise.add(eEinzel, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 60, 70, -1));

        lListe1.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lListe1.setText("Verkaufspreis");
        pPreise.add(lListe1, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 30, -1, 30));

        jLabel8.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel8.setText("Rabatt");
        pPreise.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 30, -1, 30));
        pPreise.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 148, 370, -1));

        pPreiseMenge.add(pPreise, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, 410, 240));

        pSteuer.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Steuer", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12))); // NOI18N
        pSteuer.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lMwStSatz.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lMwStSatz.setText("MwSt.-Satz (%)");
        pSteuer.add(lMwStSatz, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 60, -1, -1));

        eSteuersatz.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        eSteuersatz.setPreferredSize(new java.awt.Dimension(130, 30));
        pSteuer.add(eSteuersatz, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 50, 70, 30));

        cbKeineMwSt.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        cbKeineMwSt.setText("keine MwSt.");
        cbKeineMwSt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbKeineMwStActionPerformed(evt);
            }
        });
        pSteuer.add(cbKeineMwSt, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        cbAltteil.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        cbAltteil.setText("+ Altteile-Steuer");
        cbAltteil.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbAltteilActionPerformed(evt);
            }
        });
        pSteuer.add(cbAltteil, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 100, -1, -1));

        bPreisInklAltteilsteuer.setText("<html>Preis inkl. Altteile-<br>steuer berechnen</html>");
        bPreisInklAltteilsteuer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bPreisInklAltteilsteuerActionPerformed(evt);
            }
        });
        pSteuer.add(bPreisInklAltteilsteuer, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 140, 170, -1));

        pPreiseMenge.add(pSteuer, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 140, 240, 180));

        pGewicht.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Gewicht", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12))); // NOI18N
        pGewicht.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lEinheit1.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lEinheit1.setText("kg");
        pGewicht.add(lEinheit1, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 30, -1, -1));

        eGewicht.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        eGewicht.setPreferredSize(new java.awt.Dimension(130, 30));
        pGewicht.add(eGewicht, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 70, -1));

        pPreiseMenge.add(pGewicht, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 20, 150, 70));

        pMenge.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Menge", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12))); // NOI18N
        pMenge.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lEinheit.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lEinheit.setText("Einheit");
        pMenge.add(lEinheit, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 30, -1, -1));

        eMenge.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        // A new position shows a quantity of 1 until setPosition writes the stored quantity.
        eMenge.setText("1");
        eMenge.setPreferredSize(new java.awt.Dimension(120, 30));
        // Each released key in the quantity field recomputes the weight.
        eMenge.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                eMengeKeyReleased(evt);
            }
        });
        pMenge.add(eMenge, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 70, -1));

        cbBestandAnpassen.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        cbBestandAnpassen.setText("Warenbestand anpassen");
        pMenge.add(cbBestandAnpassen, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 30, -1, -1));

        pPreiseMenge.add(pMenge, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 400, 70));

        spRabatte.setOpaque(false);

        lRabatte.setBorder(javax.swing.BorderFactory.createTitledBorder("Kundengruppen-Rabatt möglich:"));
        // Selecting a special price entry replaces the sale unit price.
        lRabatte.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                lRabatteValueChanged(evt);
            }
        });
        spRabatte.setViewportView(lRabatte);

        pPreiseMenge.add(spRabatte, new org.netbeans.lib.awtextra.AbsoluteConstraints(690, 10, 260, 80));

        add(pPreiseMenge, java.awt.BorderLayout.SOUTH);

        pOben.setPreferredSize(new java.awt.Dimension(636, 159));
        pOben.setLayout(new java.awt.GridLayout(1, 0));

        pArtikel.setLayout(new java.awt.BorderLayout());

        eArtikel.setEditable(false);
        // Read-only HTML view that Artikel.showArtikelDatenHTML writes into.
        eArtikel.setContentType("text/html");
        jScrollPane1.setViewportView(eArtikel);

        pArtikel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pArtikelSuchenEingeben.setLayout(new java.awt.GridLayout(1, 0));

        bVerzeichnis.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        bVerzeichnis.setText("<html>Artikel- /<br>Leistungsverzeichnis</html>");
        bVerzeichnis.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bVerzeichnisActionPerformed(evt);
            }
        });
        pArtikelSuchenEingeben.add(bVerzeichnis);

        bEingeben.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
        bEingeben.setText("<html>Artikel- /<br>Leistung eingeben</html>");
        bEingeben.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bEingebenActionPerformed(evt);
            }
        });
        pArtikelSuchenEingeben.add(bEingeben);

        pArtikel.add(pArtikelSuchenEingeben, java.awt.BorderLayout.PAGE_START);

        pOben.add(pArtikel);

        pArtikelInfo.setLayout(new FormularLayout());

        lVariante.setText("Variante");
        pArtikelInfo.add(lVariante);

        // Changing the variant reloads stock and prices for it.
        cbVarianten.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbVariantenActionPerformed(evt);
            }
        });
        pArtikelInfo.add(cbVarianten);

        jLabel3.setText("Bestand");
        pArtikelInfo.add(jLabel3);

        // Stock and purchase price are shown for information only.
        eBestand.setEditable(false);
        eBestand.setHorizontalAlignment(SwingConstants.CENTER);
        pArtikelInfo.add(eBestand);

        jLabel4.setText("Einkaufspreis");
        pArtikelInfo.add(jLabel4);

        eEinkaufspreis.setEditable(false);
        eEinkaufspreis.setHorizontalAlignment(SwingConstants.CENTER);
        pArtikelInfo.add(eEinkaufspreis);

        pOben.add(pArtikelInfo);

        pZusatz.setLayout(new java.awt.BorderLayout());

        spZusatztext.setViewportView(eZusatz);

        pZusatz.add(spZusatztext, java.awt.BorderLayout.CENTER);

        lZusatztext.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lZusatztext.setHorizontalAlignment(SwingConstants.CENTER);
        lZusatztext.setText("Zusatz-Text zur Position");
        pZusatz.add(lZusatztext, java.awt.BorderLayout.PAGE_START);

        pOben.add(pZusatz);

        add(pOben, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the article search for the document's contact; cancelling leaves the current article
     * unchanged.
     */
    private void bVerzeichnisActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bVerzeichnisActionPerformed
        Artikel a = PnArtikelSuche.artikelWaehlen(rwObjekt.id_kontakt);
        if (a == null) {
            return;
        }
        setArtikel(a);
    }//GEN-LAST:event_bVerzeichnisActionPerformed

    private void cbVariantenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbVariantenActionPerformed
        // Clearing the special price selection lets the same entry be chosen again for the new
        // variant; the list handler ignores the empty selection this causes.
        lRabatte.clearSelection();
        updateVariantenInfo();
        // Any special price or manual price is replaced by the new variant's sale price.
        initArtikelPreise();
    }//GEN-LAST:event_cbVariantenActionPerformed

    /**
     * Opens the article editor. A missing or unsaved article is first saved as a new empty Artikel
     * so that the editor works on a stored row; if that save yields no id, nothing happens.
     */
    private void bEingebenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bEingebenActionPerformed
        Artikel a;
        int id;
        boolean neu;
        if (artikel == null || artikel.id <= 0) {
            a = new Artikel();
            id = a.save();
            neu = true;
        } else {
            a = artikel;
            id = artikel.id;
            neu = false;
        }
        if (id <= 0) {
            return;
        }
        boolean ok = ArtikelDialog.open(this, ArtikelDialog.class, a, neu, PluginArtikelDaten.class, true);
        // Cancelling deletes an article created here, so no empty rows are left in R_ARTIKEL; an
        // existing article is kept.
        if (!ok) {
            if (neu) { // neu angelegten Artikel wieder löschen
                TCDatabase.deleteById("R_ARTIKEL", id);
            }
            return;
        }
        // Refreshes all article-dependent fields, including prices, after the edit.
        setArtikel(a);
    }//GEN-LAST:event_bEingebenActionPerformed

    private void cbKeineMwStActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbKeineMwStActionPerformed
        // Only the rate field follows the checkbox here; the Altteil button state is not updated.
        eSteuersatz.setEnabled(!cbKeineMwSt.isSelected());
    }//GEN-LAST:event_cbKeineMwStActionPerformed

    /**
     * Turns the chosen special price into the sale unit price and lets the calculator update the
     * totals and discount from it.
     */
    private void lRabatteValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_lRabatteValueChanged
        if (artikel == null) {
            return;
        }
        Object sel = lRabatte.getSelectedValue();
        if (sel instanceof Sonderpreis) {
            Sonderpreis sp = (Sonderpreis) sel;
            // With no variant selected the cast yields null, and berechneSonderpreis receives
            // null.
            ArtikelVariante var = (ArtikelVariante) cbVarianten.getSelectedItem();
            BigDecimal endpreis = artikel.berechneSonderpreis(sp, var);
            // Converts only when the article's price basis differs from the document's mode and
            // VAT applies. A gross article price in a net document is converted to net with the
            // rate field, and a net article price in a gross document to gross; with no VAT the
            // value is used as it is.
            if (rwObjekt.isNettoRechnung() && artikel.isBrutto && !cbKeineMwSt.isSelected()) { // Brutto-preis in Netto umwandeln wenn Netto-Rechnung
                endpreis = RWFunktionen.calcNettoFromBrutto(endpreis, TCC.toBigDecimal(eSteuersatz, -1, false));
            } else if (!rwObjekt.isNettoRechnung() && !artikel.isBrutto && !cbKeineMwSt.isSelected()) { // Netto-preis in Brutto umwandeln wenn Brutto-Rechnung
                endpreis = RWFunktionen.calcBruttoFromNetto(endpreis, TCC.toBigDecimal(eSteuersatz, -1, false));
            }
            // Only the sale price changes; the list price stays, so the difference shows up as a
            // discount.
            eVE.setText(TC.toString(endpreis, 2));
            calc.calcGesamtpreisListeEinzelUndVKGegeben();
            calc.calcRabattPreiseGegeben();
        }
    }//GEN-LAST:event_lRabatteValueChanged

    private void eMengeKeyReleased(KeyEvent evt) {//GEN-FIRST:event_eMengeKeyReleased
        // Typing a quantity overwrites any weight entered by hand with the article's weight for
        // that quantity.
        updateGewicht();
    }//GEN-LAST:event_eMengeKeyReleased

    /**
     * Asks for the desired gross unit price including VAT and Altteil tax, offering the current
     * list price as the default, and returns on empty input.
     */
    private void bPreisInklAltteilsteuerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bPreisInklAltteilsteuerActionPerformed
        String txt = "Gewünschter Brutto-Stückpreis inkl.MwSt. und Altteilesteuer?";
        String input = TCMsg.input(bPreisInklAltteilsteuer.getText(), txt, eLE.getText());
        if (TCString.isEmpty(input)) {
            return;
        }
        BigDecimal endpreis = TC.toBigDecimal(input, 2, false);
        BigDecimal satz = TC.toBigDecimal(eSteuersatz.getText(), -1, false);
        // Removes Altteil tax and VAT to get the net price, then adds back only VAT. The button is
        // shown only in gross documents, so writing this gross value into the list and sale unit
        // price matches the document's mode.
        BigDecimal net = TCMwstSum.calcAltteilSteuerReverseGetNetto(endpreis, satz);
        BigDecimal brut = TCMwstSum.calcBruttoFromNetto(net, satz);
        eLE.setText(TC.toString(brut, 2));
        eVE.setText(TC.toString(brut, 2));
        calc.calcGesamtpreisListeEinzelUndVKGegeben();
    }//GEN-LAST:event_bPreisInklAltteilsteuerActionPerformed

    private void cbAltteilActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbAltteilActionPerformed
        // The Altteil price button needs both the Altteil box ticked and VAT applying.
        bPreisInklAltteilsteuer.setEnabled(cbAltteil.isSelected() && !cbKeineMwSt.isSelected());
    }//GEN-LAST:event_cbAltteilActionPerformed

    /**
     * Applies stock changes for the saved position. A new position adjusts stock only when its
     * checkbox is ticked. For an existing one the checkbox is not consulted: only invoices and
     * delivery notes are handled, and the user is asked whenever article, variant or quantity
     * changed and either the old or the new article tracks stock.
     */
    private void bestandAnpassen() {
        if (position.id <= 0) {  // === neue Position ===
            if (cbBestandAnpassen.isSelected()) {
                position.bestandAnpassen(true);
            }
        } else { // === vorhandene Position ===
            if ((rwObjekt.typ == RWObjekt.TYP_RECHNUNG || rwObjekt.typ == RWObjekt.TYP_LIEFERSCHEIN)) {
                Position pAlt = Position.loadById(position.id);
                // The quantity is compared with compareTo, so 2 and 2.00 count as unchanged.
                if (pAlt.idArtikel != position.idArtikel || pAlt.idVariante != position.idVariante || pAlt.menge.compareTo(position.menge) != 0) {
                    // geänderte Position
                    if (pAlt.getArtikel().bestand != null || position.getArtikel().bestand != null) {
                        StringBuilder b = new StringBuilder();
                        b.append("Artikel, Artikelvariante und/oder Menge dieser Position wurde nachträglich geändert.\n\n");
                        b.append("Vorher:\n" + pAlt.getMengeMitEinheit() + " " + pAlt.getArtikel().toString());
                        if (pAlt.idVariante > 0) {
                            b.append("\n" + pAlt.getArtikel().getVariantenName() + "\n");
                        }
                        b.append("\n\nJetzt:\n" + position.getMengeMitEinheit() + " " + position.getArtikel().toString());
                        if (position.idVariante > 0) {
                            b.append("\n" + position.getArtikel().getVariantenName() + "\n");
                        }
                        b.append("\n\nWie soll der Bestand verändert werden?");
                        String options = "alten erhöhen und neuen reduzieren\nnur neuen reduzieren\nnichts verändern";
                        // Option 0 reverts the old position's stock and applies the new one, 1
                        // applies only the new one, and 2 changes nothing. The option text pairs
                        // false on the old position with raising stock and true on the new one
                        // with reducing it.
                        int opt = TCMsg.optionString("Bestandsänderung", b.toString(), options, 0, false);
                        if (opt == 0) {
                            pAlt.bestandAnpassen(false);
                        }
                        if (opt == 0 || opt == 1) {
                            position.bestandAnpassen(true);
                        }

                    }
                }
            }
        }
    }

    /**
     * Sets the weight field from the article's weight for the quantity typed; without an article
     * the field is left alone.
     */
    private void updateGewicht() {
        if (artikel == null) {
            return;
        }
        BigDecimal menge = TCC.toBigDecimal(eMenge, -1, true);
        BigDecimal gewicht = artikel.getGewicht(menge);
        eGewicht.setText(TC.toString(gewicht, -1));
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton bEingeben;
    private JButton bPreisInklAltteilsteuer;
    private JButton bVerzeichnis;
    private JCheckBox cbAltteil;
    private JCheckBox cbBestandAnpassen;
    private JCheckBox cbKeineMwSt;
    /**
     * Holds ArtikelVariante entries; getSelectedVariante and selectVariante rely on that.
     */
    private JComboBox cbVarianten;
    private JTextPane eArtikel;
    private JTextField eBestand;
    private JTextField eEinkaufspreis;
    private JTextField eEinzel;
    private JTextField eGewicht;
    /**
     * Holds the list unit price, stored as listenpreisNetto or listenpreisBrutto depending on the
     * document's mode.
     */
    private JTextField eLE;
    /**
     * Quantity times list unit price; shown but never stored.
     */
    private JTextField eLG;
    private JTextField eMenge;
    private JTextField eRG;
    private JTextField eRabattProzent;
    private JTextField eSteuersatz;
    /**
     * Holds the sale unit price, stored as netEinzel or brutEinzel.
     */
    private JTextField eVE;
    /**
     * Holds the sale total, stored as netGesamt or brutGesamt.
     */
    private JTextField eVG;
    private JTextPane eZusatz;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JLabel lEinheit;
    private JLabel lEinheit1;
    private JLabel lListe1;
    private JLabel lMwStSatz;
    /**
     * Holds the Sonderpreis entries for the current article and contact.
     */
    private JList lRabatte;
    private JLabel lVariante;
    private JLabel lZusatztext;
    private JPanel pArtikel;
    private JPanel pArtikelInfo;
    private JPanel pArtikelSuchenEingeben;
    private JPanel pGewicht;
    private JPanel pMenge;
    private JPanel pOben;
    private JPanel pPreise;
    private JPanel pPreiseMenge;
    private JPanel pSteuer;
    private JPanel pZusatz;
    private JScrollPane spRabatte;
    private JScrollPane spZusatztext;
    // End of variables declaration//GEN-END:variables
    private PERechner calc = new PERechner();
}
