/*
 * Shows and edits the totals, cash discount (Skonto), due date, payment method, paid amount and
 * wage share of one RWObjekt inside a plugin panel. The plugin hooks drive it: onInit fills the
 * payment-method combo and applies write permission, onUpdate copies the object's values into the
 * widgets, and onReadData writes the widgets back and recalculates the sums. The percent and
 * paid-amount key handlers write single values straight into the shared RWObjekt and then call
 * fillTextFieldsReadOnly, which recalculates and refreshes all computed fields, so the totals
 * follow each keystroke. The due date is either picked directly or derived by berechneFaelligkeit
 * from the invoice date plus a day count. Three buttons change settings stored in RWConfig, not in
 * the object: two text blocks and the default payment term.
 */
package Modules.Rechnungswesen.GUI;

import Model.ComboItem;

import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Control.RWFunktionen;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Dialoge.TextEingabeDialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.TC.TCC;
import Tools.TC.TCComponent;
import Tools.TC.TCHtmlInfo;
import Tools.ToolClass;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * The type parameter is only passed on to PluginPanel. Every method here casts getObjekt() to
 * RWObjekt, so the panel may only be given RWObjekt instances, or those casts throw
 * ClassCastException.
 */
public class PluginSummen<T> extends PluginPanel<T>
{
    public PluginSummen()
    {
        // Only builds and wires the widgets. No object is touched here, so every field stays empty
        // until onUpdate fills it.
        initComponents();
    }

    /**
     * Copies the object's stored values into the input widgets, then derives the enable state and
     * all computed fields. The Skonto checkbox has no field of its own in RWObjekt: it is checked
     * exactly when datumSkonto is non-null. That matches onReadData, which nulls datumSkonto
     * whenever the box is unchecked, so the state survives a save and reload. The order matters:
     * both checkboxes must be set before toggleSkontoSettings reads them, and
     * fillTextFieldsReadOnly runs last so it computes from the values just shown.
     */
    @Override
    protected void onUpdate()
    {
        RWObjekt r = (RWObjekt)getObjekt();
        
        datum_zahlung.setDatum(r.datumGezahlt);
        
        e_skonto_prozent.setText(TCC.toString(r.skontoProzent, -1));
        e_bezahlt.setText(TCC.toString(r.betrag_gezahlt, 2));
        e_offen.setText(TCC.toString(r.getBetragOffen(), 2));
        
        datum_skonto.setDatum(r.datumSkonto);
        datum_zahlungsZiel.setDatum(r.datumZahlungsZiel);
        
        // Selects the combo entry whose id equals id_zahlungsArt. The entries themselves were put
        // into the combo in onInit, so this relies on onInit having run first.
        ComboItem.selectComboItemById(r.id_zahlungsArt,c_zahlungsArt);
    
        // Sets both checkboxes before toggleSkontoSettings, because that method takes the enable
        // state of the Skonto inputs and of the summary discount line from them.
        if (r.datumSkonto != null) { cb_skonto.setSelected(true); }
        else { cb_skonto.setSelected(false); }
        
        cb_skontoInAnspruch.setSelected(r.skontoInAnspruchGenommen);
        toggleSkontoSettings();
        
        fillTextFieldsReadOnly();
    }
    
    /**
     * Runs setup that needs the plugin context. With write access off, the three buttons that
     * change the RWConfig text blocks and the default payment term are disabled. The
     * payment-method combo is filled from RWFunktionen.getZahlungsarten() here rather than in the
     * constructor.
     */
    @Override
    protected void onInit()
    {
        TCComponent.setEnabled(isWriteEnabled(),
                bLohnanteil,
                b_standard_faelligkeit,
                b_text_waehlen);
        
        ComboItem.fillComboBox(RWFunktionen.getZahlungsarten(), c_zahlungsArt);
        
        // Writes a picked due date straight into the object whenever the date field fires its
        // action, so the object holds it without waiting for onReadData.
        datum_zahlungsZiel.setActionListener(e -> {
            RWObjekt r = (RWObjekt) getObjekt();
            r.datumZahlungsZiel = datum_zahlungsZiel.getDatum();
        });
    }
    
    /**
     * Writes every input widget back into the RWObjekt. An unchecked Skonto box clears both
     * datumSkonto and skontoProzent, and that null date is what tells onUpdate to leave the box
     * unchecked. The day count in e_faellig_tage is not read here; it only ever reaches the object
     * as datumZahlungsZiel through berechneFaelligkeit.
     */
    @Override
    protected void onReadData()
    {
        RWObjekt r = (RWObjekt) getObjekt();
        // Read first and unconditionally, so the flag is stored even when Skonto itself is
        // switched off below.
        r.skontoInAnspruchGenommen = cb_skontoInAnspruch.isSelected();
        
        // Skonto:
        if (cb_skonto.isSelected())
        {
            r.datumSkonto = datum_skonto.getDatum();
            // Only read while the box is checked. Switching Skonto off and saving therefore drops
            // a percent that was typed earlier.
            r.skontoProzent = TCC.toBigDecimal(e_skonto_prozent.getText(), 2, true);
        }
        else
        {
            r.datumSkonto = null;
            r.skontoProzent = null;
        }
        
        // Zahlungsziel
        r.datumZahlungsZiel = datum_zahlungsZiel.getDatum();
        
        // Stores the id of the selected combo entry, the same id onUpdate uses to select it again.
        r.id_zahlungsArt = ComboItem.getSelectedId(c_zahlungsArt);
        
        // Gezahlt:
        r.datumGezahlt = datum_zahlung.getDatum();
        // Passes true as the third argument here, while e_bezahltKeyReleased passes false when it
        // parses the same field on each key release.
        r.betrag_gezahlt = TCC.toBigDecimal(e_bezahlt.getText(), 2,true);
        
        // berechneSummen runs after all fields above are read, so the sums use the new Skonto
        // and payment values.
        r.berechneSummen();
    }
    
    /**
     * Recalculates the object and refreshes all computed output from it. It is the common refresh
     * step after onUpdate and after the percent, paid-amount and Skonto-taken handlers. So it
     * reads amounts from r rather than from the input widgets; only the due-date check looks at
     * datum_zahlungsZiel and e_faellig_tage. Besides display it has side effects: it may set
     * r.datumZahlungsZiel or show an error message through berechneFaelligkeit, it switches
     * whether e_bezahlt is editable, and it calls berechneLohnanteil.
     */
    private void fillTextFieldsReadOnly()
    {
        RWObjekt r = (RWObjekt)getObjekt();
        // Recalculated first so the sum fields read below are based on the values the handlers
        // have just written into the object.
        r.berechneSummen();
        
        // Mehrwertsteuer:
        e_netto.setText(ToolClass.bigDecimalToString(r.summeNetto, 2));
        e_brutto.setText(ToolClass.bigDecimalToString(r.summeBrutto, 2));
        
        // The two rate labels are rebuilt from the tax-rate strings with ids 1 and 2. They
        // therefore show RWFunktionen's current rates instead of the placeholder texts "MwSt. 1"
        // and "MwSt. 2" set in initComponents.
        l_mwst1.setText("MwSt. "+RWFunktionen.getMwStStringById(1));
        e_mwst1.setText(ToolClass.bigDecimalToString(r.getMwstSummeNormalsatz(),2));
        
        l_mwst2.setText("MwSt. "+RWFunktionen.getMwStStringById(2));
        e_mwst2.setText(ToolClass.bigDecimalToString(r.getMwstSummeErmaessigterSatz(),2));
        
        // The third tax amount has no rate lookup, so l_mwst3 keeps its fixed label.
        e_mwst3.setText(ToolClass.bigDecimalToString(r.getMwstSummeSonstige(),2));
        e_mwstSum.setText(ToolClass.bigDecimalToString(r.getMwstSumme(),2));

        e_mehngebuehr.setText(ToolClass.bigDecimalToString(r.mahngebuehr,2));
        e_gesamt.setText(ToolClass.bigDecimalToString(r.getGesamtbetragOhneSkonto(),2));
        e_zuZahlen.setText(TCC.toString(r.endbetrag,2));

        // Rewritten here after berechneSummen, so the open amount follows a paid amount typed a
        // moment ago.
        e_offen.setText(ToolClass.bigDecimalToString(r.getBetragOffen(),2));
        
        // Tage bis Fälligkeit anzeigen:
        if (r.typ == RWObjekt.TYP_RECHNUNG &&
                datum_zahlungsZiel.getDatum() == null)
        {
            // Reached only for an invoice whose due-date field is still empty. The configured
            // default term goes into the day field only when it is positive. With 0 or less the
            // field keeps whatever it held, and berechneFaelligkeit still runs on that text.
            // Example: an invoice dated 25 Jan with a default of 10 gets 4 Feb as its due date,
            // both in the field and in r.datumZahlungsZiel.
            int faellig = RWConfig.getFaelligkeit();
            if (faellig > 0)
            {
                e_faellig_tage.setText(""+faellig);
            }
            // Needs r.datum. Without it, berechneFaelligkeit shows an error and sets nothing, and
            // the field stays empty, so the check repeats on the next refresh.
            berechneFaelligkeit();
        }
        else
        {
            // For other types, or once a due date is shown, the day count is blanked. After
            // berechneFaelligkeit fills the date, the next refresh therefore clears the days it
            // was computed from.
            e_faellig_tage.setText("");
        }
        
        
        // Skontonachlass:
        BigDecimal nachlass = r.getSkontoNachlass();
        
        // The same discount appears twice: here as a plain amount inside the Skonto box, and below
        // in the Summen column with a leading minus sign.
        e_skonto_nachlass.setText(ToolClass.bigDecimalToString(nachlass, 2));
        
        e_skontoNachlassSumme.setText("-"+ToolClass.bigDecimalToString(nachlass, 2));
        
        // Abschläge vorhanden?
        if (r.hasAbschlaege() == true)
        {
            // Any Abschläge lock the paid-amount field. Without them the user types the amount,
            // which triggers e_bezahltKeyReleased on each key release.
            e_bezahlt.setEditable(false);
        }
        else
        {
            e_bezahlt.setEditable(true);
        }
        
        // Lohnanteil berechnen:
        r.berechneLohnanteil();
        // berechneLohnanteil is called just before its three results are read, so the wage-share
        // box matches the sums recalculated above.
        eLaBrutto.setText(TCC.toString(r.lohnanteilBrutto, 2));
        eLaMwst.setText(TCC.toString(r.lohnanteilMwst, 2));
        eLaNetto.setText(TCC.toString(r.lohnanteilNetto, 2));
    }
    @Override
    protected String getTitel()
    {
        // Title the panel supplies to the plugin framework through the PluginPanel override.
        return "Summe, Skonto, Fälligkeit";
    }

    /**
     * The panel is not shown for an Abschlag. All other types get it.
     */
    @Override
    protected boolean istAktiv()
    {
        // Reads the object on each call, so the answer follows the object's current typ rather
        // than the one it had at construction.
        RWObjekt r = (RWObjekt) getObjekt();
        
        if (r.typ == RWObjekt.TYP_ABSCHLAG)
        {
            return false;
        }
        return true;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All widgets are created before any is configured, because the layout code below refers
        // to several of them at once.
        jPanel2 = new javax.swing.JPanel();
        jXTitledPanel3 = new org.jdesktop.swingx.JXTitledPanel();
        p_skonto = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        datum_skonto = new Tools.Beans.DatumsFeld();
        jLabel5 = new javax.swing.JLabel();
        e_skonto_prozent = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        e_skonto_nachlass = new javax.swing.JTextField();
        cb_skontoInAnspruch = new javax.swing.JCheckBox();
        b_text_waehlen = new javax.swing.JButton();
        cb_skonto = new javax.swing.JCheckBox();
        jXTitledPanel4 = new org.jdesktop.swingx.JXTitledPanel();
        p_zahlung = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        datum_zahlungsZiel = new Tools.Beans.DatumsFeld();
        jLabel8 = new javax.swing.JLabel();
        c_zahlungsArt = new javax.swing.JComboBox<>();
        jLabel11 = new javax.swing.JLabel();
        e_faellig_tage = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        b_standard_faelligkeit = new javax.swing.JButton();
        jXTitledPanel5 = new org.jdesktop.swingx.JXTitledPanel();
        p_skonto1 = new javax.swing.JPanel();
        lLaNetto = new javax.swing.JLabel();
        eLaNetto = new javax.swing.JTextField();
        lLaMwst = new javax.swing.JLabel();
        eLaMwst = new javax.swing.JTextField();
        lLaBrutto = new javax.swing.JLabel();
        eLaBrutto = new javax.swing.JTextField();
        bLohnanteil = new javax.swing.JButton();
        jXTitledPanel1 = new org.jdesktop.swingx.JXTitledPanel();
        pSummen = new javax.swing.JPanel();
        l_netto = new javax.swing.JLabel();
        e_netto = new javax.swing.JTextField();
        l_mwst1 = new javax.swing.JLabel();
        e_mwst1 = new javax.swing.JTextField();
        l_mwst2 = new javax.swing.JLabel();
        e_mwst2 = new javax.swing.JTextField();
        l_mwst3 = new javax.swing.JLabel();
        e_mwst3 = new javax.swing.JTextField();
        l_mwstSum = new javax.swing.JLabel();
        e_mwstSum = new javax.swing.JTextField();
        lMahngebuehr = new javax.swing.JLabel();
        e_mehngebuehr = new javax.swing.JTextField();
        l_brutto = new javax.swing.JLabel();
        e_brutto = new javax.swing.JTextField();
        lGesamt = new javax.swing.JLabel();
        e_gesamt = new javax.swing.JTextField();
        lSkontoNachlass = new javax.swing.JLabel();
        e_skontoNachlassSumme = new javax.swing.JTextField();
        lzuZahlen = new javax.swing.JLabel();
        e_zuZahlen = new javax.swing.JTextField();
        lLeer2 = new javax.swing.JLabel();
        lLeer = new javax.swing.JLabel();
        l_bezahlt = new javax.swing.JLabel();
        e_bezahlt = new javax.swing.JTextField();
        l_zahlungsDatum = new javax.swing.JLabel();
        datum_zahlung = new Tools.Beans.DatumsFeld();
        l_offen = new javax.swing.JLabel();
        e_offen = new javax.swing.JTextField();

        jXTitledPanel3.setTitle("Skonto");

        p_skonto.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jLabel4.setText("bis Datum");

        jLabel5.setText("Prozent");

        // Recalculates on every released key, so the discount and totals follow the percent while
        // it is being typed.
        e_skonto_prozent.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                e_skonto_prozentKeyReleased(evt);
            }
        });

        jLabel6.setText("Nachlass");

        // Read-only, because the discount amount is computed from the percent and is never typed.
        e_skonto_nachlass.setEditable(false);
        e_skonto_nachlass.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        e_skonto_nachlass.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        cb_skontoInAnspruch.setText("Skonto wurde in Anspruch genommen");
        // The checkboxes and buttons are not focusable, so tabbing moves only between the text and
        // date fields.
        cb_skontoInAnspruch.setFocusable(false);
        cb_skontoInAnspruch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cb_skontoInAnspruchActionPerformed(evt);
            }
        });

        b_text_waehlen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
        b_text_waehlen.setText("Textbaustein bearbeiten");
        b_text_waehlen.setFocusable(false);
        b_text_waehlen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_text_waehlenActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout p_skontoLayout = new javax.swing.GroupLayout(p_skonto);
        p_skonto.setLayout(p_skontoLayout);
        p_skontoLayout.setHorizontalGroup(
            p_skontoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_skontoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_skontoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(b_text_waehlen)
                    .addGroup(p_skontoLayout.createSequentialGroup()
                        .addGroup(p_skontoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel6, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel5, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel4, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(p_skontoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(e_skonto_nachlass, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(e_skonto_prozent)
                            .addComponent(datum_skonto, javax.swing.GroupLayout.PREFERRED_SIZE, 138, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addComponent(cb_skontoInAnspruch))
                .addContainerGap(41, Short.MAX_VALUE))
        );
        // Gives the percent field and the discount field the same width.
        p_skontoLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {e_skonto_nachlass, e_skonto_prozent});

        p_skontoLayout.setVerticalGroup(
            p_skontoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_skontoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_skontoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(datum_skonto, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(p_skontoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(e_skonto_prozent, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(p_skontoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(e_skonto_nachlass, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(cb_skontoInAnspruch)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 37, Short.MAX_VALUE)
                .addComponent(b_text_waehlen, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        cb_skonto.setText("Skonto gewähren");
        cb_skonto.setFocusable(false);
        // cb_skonto is laid out outside p_skonto, the panel toggleSkontoSettings switches. The box
        // that turns Skonto on is therefore not itself part of the group it enables.
        cb_skonto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skontoActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jXTitledPanel3Layout = new javax.swing.GroupLayout(jXTitledPanel3.getContentContainer());
        jXTitledPanel3.getContentContainer().setLayout(jXTitledPanel3Layout);
        jXTitledPanel3Layout.setHorizontalGroup(
            jXTitledPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jXTitledPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jXTitledPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(p_skonto, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cb_skonto))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jXTitledPanel3Layout.setVerticalGroup(
            jXTitledPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jXTitledPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cb_skonto)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(p_skonto, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        jXTitledPanel4.setTitle("Fälligkeitsdatum");

        p_zahlung.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jLabel7.setText("Fällig am");

        jLabel8.setText("Zahlungsart");

        // Shows up to 16 payment methods before the drop-down list needs to scroll.
        c_zahlungsArt.setMaximumRowCount(16);

        jLabel11.setText("fällig in");

        // Each released key recomputes the due date from the invoice date plus the typed number of
        // days.
        e_faellig_tage.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                e_faellig_tageKeyReleased(evt);
            }
        });

        jLabel12.setText("Tagen");

        jLabel13.setText("Berechnung des Fälligkeitsdatums");

        b_standard_faelligkeit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
        b_standard_faelligkeit.setText("Standardfrist festlegen");
        b_standard_faelligkeit.setFocusable(false);
        b_standard_faelligkeit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_standard_faelligkeitActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout p_zahlungLayout = new javax.swing.GroupLayout(p_zahlung);
        p_zahlung.setLayout(p_zahlungLayout);
        p_zahlungLayout.setHorizontalGroup(
            p_zahlungLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_zahlungLayout.createSequentialGroup()
                .addGroup(p_zahlungLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(p_zahlungLayout.createSequentialGroup()
                        .addGap(36, 36, 36)
                        .addComponent(jLabel7)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(datum_zahlungsZiel, javax.swing.GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE))
                    .addGroup(p_zahlungLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel13)))
                .addContainerGap())
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, p_zahlungLayout.createSequentialGroup()
                .addContainerGap(44, Short.MAX_VALUE)
                .addComponent(jLabel11)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(e_faellig_tage, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel12)
                .addGap(42, 42, 42))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, p_zahlungLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jLabel8)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(c_zahlungsArt, 0, 111, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(p_zahlungLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(b_standard_faelligkeit, javax.swing.GroupLayout.PREFERRED_SIZE, 178, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(14, Short.MAX_VALUE))
        );
        p_zahlungLayout.setVerticalGroup(
            p_zahlungLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_zahlungLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel13)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(p_zahlungLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(e_faellig_tage, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12))
                .addGap(28, 28, 28)
                .addGroup(p_zahlungLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(datum_zahlungsZiel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(p_zahlungLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(c_zahlungsArt, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(b_standard_faelligkeit, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        javax.swing.GroupLayout jXTitledPanel4Layout = new javax.swing.GroupLayout(jXTitledPanel4.getContentContainer());
        jXTitledPanel4.getContentContainer().setLayout(jXTitledPanel4Layout);
        jXTitledPanel4Layout.setHorizontalGroup(
            jXTitledPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jXTitledPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(p_zahlung, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jXTitledPanel4Layout.setVerticalGroup(
            jXTitledPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jXTitledPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(p_zahlung, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        jXTitledPanel5.setTitle("Lohn-/Fahrtkosten-Anteil");
        jXTitledPanel5.getContentContainer().setLayout(new java.awt.BorderLayout());

        p_skonto1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // p_skonto1 holds the three read-only wage-share fields, which are added as label and
        // field pairs.
        p_skonto1.setLayout(new Layouts.FormularLayout());

        lLaNetto.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lLaNetto.setText("Netto");
        p_skonto1.add(lLaNetto);

        eLaNetto.setEditable(false);
        p_skonto1.add(eLaNetto);

        lLaMwst.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lLaMwst.setText("MwSt.");
        p_skonto1.add(lLaMwst);

        eLaMwst.setEditable(false);
        p_skonto1.add(eLaMwst);

        lLaBrutto.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lLaBrutto.setText("Brutto");
        p_skonto1.add(lLaBrutto);

        eLaBrutto.setEditable(false);
        p_skonto1.add(eLaBrutto);

        jXTitledPanel5.getContentContainer().add(p_skonto1, java.awt.BorderLayout.CENTER);

        // This button edits the wage-share text block in RWConfig, not the figures shown above it.
        bLohnanteil.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
        bLohnanteil.setText("Textbaustein bearbeiten");
        bLohnanteil.setFocusable(false);
        bLohnanteil.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bLohnanteilActionPerformed(evt);
            }
        });
        jXTitledPanel5.getContentContainer().add(bLohnanteil, java.awt.BorderLayout.SOUTH);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jXTitledPanel5, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jXTitledPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jXTitledPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jXTitledPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jXTitledPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jXTitledPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, 269, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jXTitledPanel1.setTitle("Summen");
        // The outer layout uses the preferred size of this panel, so this dimension fixes the
        // width of the Summen column.
        jXTitledPanel1.setPreferredSize(new java.awt.Dimension(260, 584));

        pSummen.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // Rows are added as label and field pairs in display order. The textless lLeer2 and lLeer
        // are added between the zu zahlen row and the bisher bezahlt row.
        pSummen.setLayout(new Layouts.FormularLayout());

        l_netto.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        l_netto.setText("Netto");
        pSummen.add(l_netto);

        e_netto.setEditable(false);
        e_netto.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        e_netto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        e_netto.setMaximumSize(new java.awt.Dimension(25, 21));
        e_netto.setPreferredSize(new java.awt.Dimension(25, 21));
        pSummen.add(e_netto);

        l_mwst1.setText("MwSt. 1");
        pSummen.add(l_mwst1);

        e_mwst1.setEditable(false);
        e_mwst1.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        e_mwst1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        pSummen.add(e_mwst1);

        l_mwst2.setText("MwSt. 2");
        pSummen.add(l_mwst2);

        e_mwst2.setEditable(false);
        e_mwst2.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        e_mwst2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        pSummen.add(e_mwst2);

        l_mwst3.setText("sonstige MwSt.");
        pSummen.add(l_mwst3);

        e_mwst3.setEditable(false);
        e_mwst3.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        e_mwst3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        pSummen.add(e_mwst3);

        l_mwstSum.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        l_mwstSum.setText("MwSt. gesamt");
        pSummen.add(l_mwstSum);

        e_mwstSum.setEditable(false);
        e_mwstSum.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        e_mwstSum.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        pSummen.add(e_mwstSum);

        lMahngebuehr.setText("Mahngebühren");
        pSummen.add(lMahngebuehr);

        e_mehngebuehr.setEditable(false);
        e_mehngebuehr.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        e_mehngebuehr.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        pSummen.add(e_mehngebuehr);

        l_brutto.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        l_brutto.setText("Brutto");
        pSummen.add(l_brutto);

        e_brutto.setEditable(false);
        e_brutto.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        e_brutto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        pSummen.add(e_brutto);

        lGesamt.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lGesamt.setText("Gesamtbetrag");
        pSummen.add(lGesamt);

        e_gesamt.setEditable(false);
        e_gesamt.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        e_gesamt.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        pSummen.add(e_gesamt);

        lSkontoNachlass.setText("Skontonachlass");
        pSummen.add(lSkontoNachlass);

        e_skontoNachlassSumme.setEditable(false);
        e_skontoNachlassSumme.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        e_skontoNachlassSumme.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        pSummen.add(e_skontoNachlassSumme);

        lzuZahlen.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lzuZahlen.setText("zu zahlen");
        pSummen.add(lzuZahlen);

        e_zuZahlen.setEditable(false);
        e_zuZahlen.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        e_zuZahlen.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        pSummen.add(e_zuZahlen);
        pSummen.add(lLeer2);
        pSummen.add(lLeer);

        l_bezahlt.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        l_bezahlt.setText("bisher bezahlt");
        pSummen.add(l_bezahlt);

        // e_bezahlt is the only text field in the Summen column that is not made read-only here.
        // fillTextFieldsReadOnly later switches its editability according to the Abschläge.
        e_bezahlt.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Each released key stores the paid amount and refreshes the open amount.
        e_bezahlt.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                e_bezahltKeyReleased(evt);
            }
        });
        pSummen.add(e_bezahlt);

        l_zahlungsDatum.setText("Zahlungsdatum");
        pSummen.add(l_zahlungsDatum);
        pSummen.add(datum_zahlung);

        l_offen.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        l_offen.setText("noch offen");
        pSummen.add(l_offen);

        e_offen.setEditable(false);
        e_offen.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        e_offen.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        pSummen.add(e_offen);

        javax.swing.GroupLayout jXTitledPanel1Layout = new javax.swing.GroupLayout(jXTitledPanel1.getContentContainer());
        jXTitledPanel1.getContentContainer().setLayout(jXTitledPanel1Layout);
        jXTitledPanel1Layout.setHorizontalGroup(
            jXTitledPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pSummen, javax.swing.GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
                .addContainerGap())
        );
        jXTitledPanel1Layout.setVerticalGroup(
            jXTitledPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pSummen, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(81, Short.MAX_VALUE))
        );

        // The panel puts the Summen column on the left and the Skonto, due-date and wage-share
        // block on the right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jXTitledPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(20, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jXTitledPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(39, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Writes the typed percent into the object on each key release and refreshes the totals, so
     * the object changes before onReadData runs. Here ToolClass.parseBigDecimal is used, while
     * onReadData parses the same field with TCC.toBigDecimal.
     */
    private void e_skonto_prozentKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_e_skonto_prozentKeyReleased
    {//GEN-HEADEREND:event_e_skonto_prozentKeyReleased
        BigDecimal skonto = ToolClass.parseBigDecimal(e_skonto_prozent.getText(), 2);
        RWObjekt r = (RWObjekt) getObjekt();
        r.skontoProzent = skonto;
        
        fillTextFieldsReadOnly();
    }//GEN-LAST:event_e_skonto_prozentKeyReleased

    /**
     * Keeps the due date in step with the day count as it is typed. The result is written both to
     * the object and to the date field.
     */
    private void e_faellig_tageKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_e_faellig_tageKeyReleased
    {//GEN-HEADEREND:event_e_faellig_tageKeyReleased
        berechneFaelligkeit();
    }//GEN-LAST:event_e_faellig_tageKeyReleased

    /**
     * Sets the due date to the invoice date r.datum plus the whole days in e_faellig_tage. A new
     * Calendar is built from r.datum's milliseconds, so r.datum itself is never shifted. Adding to
     * DATE relies on Calendar's default lenient mode to carry into later months and years: 25 Jan
     * plus 10 gives DATE 35, which is normalised to 4 Feb. A count that stringToInt turns into 0
     * or less leaves both the object and the field unchanged.
     */
    private void berechneFaelligkeit()
    {
        RWObjekt r = (RWObjekt) getObjekt();
        Calendar c = r.datum;
        
        if (c == null)
        {
            // Shows an error and returns without touching datumZahlungsZiel, because there is no
            // start date to add the days to.
            Message.error(this,"Für die Berechnung des Fälligkeitsdatums wird zuerst das Rechnungsdatum benötigt.");
            return;
        }
        
        int tage = ToolClass.stringToInt(e_faellig_tage.getText());
        if (tage > 0)
        {
            r.datumZahlungsZiel = Calendar.getInstance();
            r.datumZahlungsZiel.setTimeInMillis(c.getTimeInMillis());
            r.datumZahlungsZiel.set(Calendar.DATE, r.datumZahlungsZiel.get(Calendar.DATE) + tage);

            // The field is updated as well, so the next fillTextFieldsReadOnly finds a date and
            // stops deriving it from the day count.
            datum_zahlungsZiel.setDatum(r.datumZahlungsZiel);
        }
        
    }
    
    /**
     * Asks for a new default term, prefilled with the current one. Cancel returns null and changes
     * nothing. A value of 0 or more is saved only if it differs from the old one, and the change
     * is confirmed with a message. The new term is used by later refreshes of invoices whose due
     * date is still empty; a date already shown is not recomputed.
     */
    private void b_standard_faelligkeitActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_standard_faelligkeitActionPerformed
    {//GEN-HEADEREND:event_b_standard_faelligkeitActionPerformed
        int faellig = RWConfig.getFaelligkeit();
        String f = Message.input("Nach wieviel Tagen sollen Rechnungen standardmäßig fällig sein?", 
                String.valueOf(faellig));
        
        if (f == null)
        {
            return;
        }
        int faelligNeu = ToolClass.stringToInt(f);
        if (faelligNeu >= 0)
        {
            if (faellig != faelligNeu)
            {
                RWConfig.setFaelligkeit(faelligNeu);
                Message.info("Die Standard-Zahlungsfrist für neue Rechnungen wurde von "+
                        faellig+ " auf "+faelligNeu+" Tage geändert.");
            }
        }
    }//GEN-LAST:event_b_standard_faelligkeitActionPerformed

    /**
     * Like the percent handler, writes the paid amount into the object on each key release and
     * refreshes, so "noch offen" follows the input.
     */
    private void e_bezahltKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_e_bezahltKeyReleased
    {//GEN-HEADEREND:event_e_bezahltKeyReleased
        BigDecimal bezahlt = TCC.toBigDecimal(e_bezahlt.getText(), 2, false);
        RWObjekt r = (RWObjekt) getObjekt();
        r.betrag_gezahlt = bezahlt;

        fillTextFieldsReadOnly();
    }//GEN-LAST:event_e_bezahltKeyReleased

    /**
     * Only switches the enable state of the Skonto inputs. The object keeps its Skonto date and
     * percent until onReadData clears them.
     */
    private void skontoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_skontoActionPerformed
    {//GEN-HEADEREND:event_skontoActionPerformed
        toggleSkontoSettings();
    }//GEN-LAST:event_skontoActionPerformed

    /**
     * Runs the full onReadData before refreshing. That reads every widget into the object and
     * calls berechneSummen. Ticking this box therefore also commits any other pending edits on the
     * panel, such as the payment date and the payment method.
     */
    private void cb_skontoInAnspruchActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cb_skontoInAnspruchActionPerformed
    {//GEN-HEADEREND:event_cb_skontoInAnspruchActionPerformed
        toggleSkontoSettings();
        RWObjekt r = (RWObjekt) getObjekt();
        r.skontoInAnspruchGenommen = cb_skontoInAnspruch.isSelected();
        onReadData();
        fillTextFieldsReadOnly();
    }//GEN-LAST:event_cb_skontoInAnspruchActionPerformed

    /**
     * Edits the Skonto text block stored in RWConfig, a setting shared beyond this object. The
     * help text lists the placeholders offered for the block. A null result from the dialog keeps
     * the stored text.
     */
    private void b_text_waehlenActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_text_waehlenActionPerformed
    {//GEN-HEADEREND:event_b_text_waehlenActionPerformed
        TCHtmlInfo b = new TCHtmlInfo(3);
        b.addTitle("Verfügbare Platzhalter");
        b.addText("<<Prozentsatz>>  <<Betrag>>  <<Datum>>  <<Rest>>");
        
        String beschreibung = b.getText();
        String neu = TextEingabeDialog.open("Skonto-Textbaustein bearbeiten", beschreibung, RWConfig.getSkontoText(), 255);
        if (neu != null)
        {
            RWConfig.setSkontoText(neu);
        }
    }//GEN-LAST:event_b_text_waehlenActionPerformed

    /**
     * Same pattern as the Skonto text block, for the wage-share text with its own placeholder
     * list. A null result leaves RWConfig unchanged.
     */
    private void bLohnanteilActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_bLohnanteilActionPerformed
    {//GEN-HEADEREND:event_bLohnanteilActionPerformed
        TCHtmlInfo b = new TCHtmlInfo(3);
        b.addTitle("Verfügbare Platzhalter");
        b.addText("<<Brutto>>  <<Netto>>  <<MwSt>>");
        
        String beschreibung = b.getText();
        String neu = TextEingabeDialog.open("Lohn-/Fahrtkosten-Anteil-Textbaustein bearbeiten", beschreibung, 
                RWConfig.getLohnanteilText(), 255);
        if (neu != null)
        {
            RWConfig.setLohnanteilText(neu);
        }
    }//GEN-LAST:event_bLohnanteilActionPerformed

   
    /**
     * The inputs in p_skonto follow cb_skonto, while the discount line in the Summen column
     * follows cb_skontoInAnspruch. Both are read from the checkbox states, so callers must set the
     * checkboxes before calling this.
     */
    private void toggleSkontoSettings()
    {
        TCComponent.setComponentsEnabled(p_skonto, cb_skonto.isSelected());
        e_skontoNachlassSumme.setEnabled(cb_skontoInAnspruch.isSelected());
    }
   
    // Variablendeklaration - nicht modifizieren//GEN-BEGIN:variables
    private javax.swing.JButton bLohnanteil;
    private javax.swing.JButton b_standard_faelligkeit;
    private javax.swing.JButton b_text_waehlen;
    /**
     * Raw JComboBox holding ComboItem entries. Selection is set and read only by id, through the
     * ComboItem helpers.
     */
    private javax.swing.JComboBox c_zahlungsArt;
    /**
     * Skonto counts as on exactly when datumSkonto is non-null. No separate field in the object
     * stores this box.
     */
    private javax.swing.JCheckBox cb_skonto;
    /**
     * Mirrors r.skontoInAnspruchGenommen and enables the discount line in the Summen column.
     */
    private javax.swing.JCheckBox cb_skontoInAnspruch;
    private Tools.Beans.DatumsFeld datum_skonto;
    private Tools.Beans.DatumsFeld datum_zahlung;
    /**
     * The due date. While it is empty on an invoice, it is computed from e_faellig_tage.
     */
    private Tools.Beans.DatumsFeld datum_zahlungsZiel;
    private javax.swing.JTextField eLaBrutto;
    private javax.swing.JTextField eLaMwst;
    private javax.swing.JTextField eLaNetto;
    /**
     * Editable only when the object has no Abschläge.
     */
    private javax.swing.JTextField e_bezahlt;
    private javax.swing.JTextField e_brutto;
    /**
     * Day count used only to compute the due date. It is not stored in the object and is blanked
     * once a date is shown.
     */
    private javax.swing.JTextField e_faellig_tage;
    private javax.swing.JTextField e_gesamt;
    private javax.swing.JTextField e_mehngebuehr;
    private javax.swing.JTextField e_mwst1;
    private javax.swing.JTextField e_mwst2;
    private javax.swing.JTextField e_mwst3;
    private javax.swing.JTextField e_mwstSum;
    private javax.swing.JTextField e_netto;
    private javax.swing.JTextField e_offen;
    /**
     * Shows the discount with a leading minus, and is enabled only while Skonto is marked as
     * taken.
     */
    private javax.swing.JTextField e_skontoNachlassSumme;
    private javax.swing.JTextField e_skonto_nachlass;
    private javax.swing.JTextField e_skonto_prozent;
    private javax.swing.JTextField e_zuZahlen;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel2;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel1;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel3;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel4;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel5;
    private javax.swing.JLabel lGesamt;
    private javax.swing.JLabel lLaBrutto;
    private javax.swing.JLabel lLaMwst;
    private javax.swing.JLabel lLaNetto;
    /**
     * Textless label added to pSummen, together with lLeer2, between two rows.
     */
    private javax.swing.JLabel lLeer;
    private javax.swing.JLabel lLeer2;
    private javax.swing.JLabel lMahngebuehr;
    private javax.swing.JLabel lSkontoNachlass;
    private javax.swing.JLabel l_bezahlt;
    private javax.swing.JLabel l_brutto;
    private javax.swing.JLabel l_mwst1;
    private javax.swing.JLabel l_mwst2;
    private javax.swing.JLabel l_mwst3;
    private javax.swing.JLabel l_mwstSum;
    private javax.swing.JLabel l_netto;
    private javax.swing.JLabel l_offen;
    private javax.swing.JLabel l_zahlungsDatum;
    private javax.swing.JLabel lzuZahlen;
    private javax.swing.JPanel pSummen;
    /**
     * The container whose inputs toggleSkontoSettings enables or disables as a group.
     */
    private javax.swing.JPanel p_skonto;
    private javax.swing.JPanel p_skonto1;
    private javax.swing.JPanel p_zahlung;
    // Ende Variablendeklaration//GEN-END:variables
    
}
