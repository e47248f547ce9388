/*
 * Lets the user choose a shipping tariff for the RWObjekt returned by getObjekt(), set its
 * shipping date and tracking number, and maintain the list of tariffs. onInit binds a Table helper
 * to R_LIEFERKOSTEN and enables the toolbar only when writing is allowed. onUpdate computes the
 * shipment weight, reloads the tariff list and fills the fields from the object. onReadData copies
 * back only the date and tracking number. A tariff is instead written to the object as soon as it
 * is assigned, by the button, a double-click or the cancel action. The fields gewicht and
 * aktiveLieferkosten hold the state that the weight filter and the header labels read.
 */
package Modules.Rechnungswesen.GUI;

import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Model.Lieferkosten;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Beans.DatumsFeld;
import Tools.Beans.ToolBarH;
import Tools.DBRead;
import Tools.JavaExtensions.Message;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.TC.TCC;
import Tools.TC.TCComponent;
import Tools.Tables.Table;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;

/**
 * PluginVersand dient der Auswahl der Versand- / Lieferungsart
 *
 * @param <T> Objekt-Klasse
 */
public class PluginVersand<T> extends PluginPanel<T> {


    // Variablen declaration
    private JButton bZuweisungCancel;
    private JButton b_edit;
    private JButton b_loeschen;
    private JButton b_neu;
    private JButton b_zuweisen;
    private JCheckBox cb_gewichtsfilter;
    private JTextField e_gewicht;
    private JTextField e_kosten;
    private JLabel e_lieferer;
    private JTextField e_trackingNr;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel8;
    private JXTable jxTable;
    private JLabel l_lieferer;
    private JXTitledPanel pAktiv;
    private JPanel pTabelle;
    private JXTitledPanel pVerfuegbar;
    private JScrollPane sp_positionen2;
    private ToolBarH toolBarH;
    private DatumsFeld versand;
    // End of variables declaration//GEN-END:variables
    private Table table;
    /**
     * Total weight computed by updateGewicht(); updateTable() uses it as the bound for both sides
     * of the weight filter.
     */
    private BigDecimal gewicht;
    /**
     * Tariff shown in the header. zeigeLieferkosten() and onUpdate() replace null with an empty
     * Lieferkosten, so after either of them runs toString() is called on a non-null value.
     */
    private Lieferkosten aktiveLieferkosten;

    /**
     * Erstellt ein neues PluginVersand
     */
    public PluginVersand() {
        initComponents();
    }

    @Override
    protected void onUpdate() {
        // This must run first: it sets gewicht and then reloads the table, so a checked weight
        // filter applies the current object's weight and not the previous one's.
        updateGewicht();
        RWObjekt rwObjekt = (RWObjekt) getObjekt();
        
        versand.setDatum(rwObjekt.datumVersand);
        e_trackingNr.setText(rwObjekt.sendungsNr);
        
        // The stored tariff is found through the object's id_versand. If no row matches (loadById
        // yields null), the panel shows an empty Lieferkosten instead.
        aktiveLieferkosten = Lieferkosten.loadById(rwObjekt.id_versand);
        if( aktiveLieferkosten == null) aktiveLieferkosten = new Lieferkosten();
        zeigeLieferkosten();
    }

    @Override
    protected void onInit() {
        // Only the toolbar buttons depend on write permission. The date and tracking fields are
        // not switched here.
        TCComponent.setComponentsEnabled(toolBarH, this.isWriteEnabled());
        // The helper is created here and not in the constructor, so updateTable() and the button
        // handlers need onInit to have run first.
        table = new Table();
        table.setTableName("R_LIEFERKOSTEN");
        table.setTable(jxTable);
        // GEWICHT_VON and GEWICHT_BIS are the same column names that updateTable() uses in its
        // weight condition.
        table.addColumn("UNTERNEHMEN", "Unternehmen", true);
        table.addColumn("TARIFBEZEICHNUNG", "Bezeichnung", true);
        table.addColumn("GEWICHT_VON", "Gewicht von", true);
        table.addColumn("GEWICHT_BIS", "Gewicht bis", true);
        table.addColumn("BRUTTO", "Kosten", true);
        table.initColumns();
    }

    @Override
    protected void onReadData() {
        // The tariff itself is not copied back here, because aktiviereLieferkosten() already wrote
        // it to the object when it was chosen.
        RWObjekt r = (RWObjekt) getObjekt();
        r.datumVersand = versand.getDatum();
        r.sendungsNr = e_trackingNr.getText();
    }

    @Override
    protected String getTitel() {
        return "Versand /\nLieferung";
    }

    /**
     * The panel is inactive for an Abschlag and active for every other type.
     */
    @Override
    public boolean istAktiv() {
        RWObjekt r = (RWObjekt) getObjekt();
        if(r.typ == RWObjekt.TYP_ABSCHLAG) {
            return false;
        }
        return true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pAktiv = new JXTitledPanel();
        jLabel1 = new JLabel();
        e_gewicht = new JTextField();
        l_lieferer = new JLabel();
        e_kosten = new JTextField();
        jLabel3 = new JLabel();
        e_lieferer = new JLabel();
        jLabel2 = new JLabel();
        e_trackingNr = new JTextField();
        jLabel8 = new JLabel();
        versand = new DatumsFeld();
        pVerfuegbar = new JXTitledPanel();
        pTabelle = new JPanel();
        cb_gewichtsfilter = new JCheckBox();
        sp_positionen2 = new JScrollPane();
        jxTable = new JXTable();
        toolBarH = new ToolBarH();
        b_zuweisen = new JButton();
        bZuweisungCancel = new JButton();
        b_neu = new JButton();
        b_edit = new JButton();
        b_loeschen = new JButton();

        // The 10-pixel vertical gap separates the fixed header panel (NORTH) from the tariff list,
        // which takes up the remaining space (CENTER).
        setLayout(new BorderLayout(0, 10));

        pAktiv.setTitle("Auswahl der Versand- / Lieferungsart");

        jLabel1.setText("Gesamtgewicht (kg)");

        e_gewicht.setEditable(false);

        l_lieferer.setText("Lieferung durch");

        e_kosten.setEditable(false);

        jLabel3.setText("Kosten");

        e_lieferer.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        e_lieferer.setText("keine Auswahl");

        jLabel2.setText("Sendungs-Nr.");

        jLabel8.setText("Versanddatum");

        // The header has two columns: right-aligned labels on the left and values on the right.
        // Tracking number and shipping date sit to the right of the weight and cost fields, and
        // e_lieferer stretches across the full value column.
        GroupLayout pAktivLayout = new GroupLayout(pAktiv.getContentContainer());
        pAktiv.getContentContainer().setLayout(pAktivLayout);
        pAktivLayout.setHorizontalGroup(
            pAktivLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pAktivLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pAktivLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                    .addComponent(l_lieferer, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pAktivLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(pAktivLayout.createSequentialGroup()
                        .addComponent(e_gewicht, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)
                        .addGap(186, 186, 186)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(e_trackingNr, GroupLayout.PREFERRED_SIZE, 232, GroupLayout.PREFERRED_SIZE))
                    .addGroup(pAktivLayout.createSequentialGroup()
                        .addComponent(e_kosten, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)
                        .addGap(188, 188, 188)
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(versand, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE))
                    .addComponent(e_lieferer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pAktivLayout.setVerticalGroup(
            pAktivLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pAktivLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pAktivLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pAktivLayout.createSequentialGroup()
                        .addGroup(pAktivLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(e_gewicht, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2)
                            .addComponent(e_trackingNr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pAktivLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(l_lieferer)
                            .addComponent(e_lieferer))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pAktivLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(pAktivLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(e_kosten, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel3))
                            .addGroup(pAktivLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel8)
                                .addComponent(versand, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addComponent(jLabel1))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pAktiv, BorderLayout.NORTH);

        pVerfuegbar.setTitle("Verfügbare Liefer-Möglichkeiten");
        pVerfuegbar.getContentContainer().setLayout(new BorderLayout(0, 5));

        pTabelle.setLayout(new BorderLayout(0, 5));

        cb_gewichtsfilter.setText("alle Liefermöglichkeiten ausblenden, die für die aktuelle Lieferung ungeeignet sind (Gewichtseinschränkungen)");
        cb_gewichtsfilter.setFocusable(false);
        // Toggling the checkbox only reloads the table. The filter condition is built from gewicht
        // on each updateTable() call.
        cb_gewichtsfilter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cb_gewichtsfilterActionPerformed(evt);
            }
        });
        pTabelle.add(cb_gewichtsfilter, BorderLayout.NORTH);

        // A placeholder model with no columns. In onInit the Table helper is attached to this
        // JXTable and declares the columns.
        jxTable.setModel(new DefaultTableModel(
            new Object[][]{
                {}
            },
            new String[]{
            }
        ));
        jxTable.setEditable(false);
        // A double-click on a row is routed through the Zuweisen button, so it passes the same
        // selection check.
        jxTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jxTableMouseClicked(evt);
            }
        });
        sp_positionen2.setViewportView(jxTable);

        pTabelle.add(sp_positionen2, BorderLayout.CENTER);

        pVerfuegbar.getContentContainer().add(pTabelle, BorderLayout.CENTER);

        toolBarH.setRollover(true);

        b_zuweisen.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
        b_zuweisen.setText("Zuweisen");
        b_zuweisen.setFocusable(false);
        b_zuweisen.setHorizontalTextPosition(SwingConstants.CENTER);
        b_zuweisen.setVerticalAlignment(SwingConstants.BOTTOM);
        b_zuweisen.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_zuweisen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_zuweisenActionPerformed(evt);
            }
        });
        toolBarH.add(b_zuweisen);

        bZuweisungCancel.setIcon(new ImageIcon(getClass().getResource("/smp1/abbrechen.png"))); // NOI18N
        bZuweisungCancel.setText("Zuweisung aufheben");
        bZuweisungCancel.setFocusable(false);
        bZuweisungCancel.setHorizontalTextPosition(SwingConstants.CENTER);
        bZuweisungCancel.setVerticalAlignment(SwingConstants.BOTTOM);
        bZuweisungCancel.setVerticalTextPosition(SwingConstants.BOTTOM);
        bZuweisungCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bZuweisungCancelActionPerformed(evt);
            }
        });
        toolBarH.add(bZuweisungCancel);

        b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("Möglichkeit hinzufügen");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(SwingConstants.CENTER);
        b_neu.setVerticalAlignment(SwingConstants.BOTTOM);
        b_neu.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });
        toolBarH.add(b_neu);

        b_edit.setIcon(new ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
        b_edit.setText("Möglichkeit bearbeiten");
        b_edit.setFocusable(false);
        b_edit.setHorizontalTextPosition(SwingConstants.CENTER);
        b_edit.setVerticalAlignment(SwingConstants.BOTTOM);
        b_edit.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_editActionPerformed(evt);
            }
        });
        toolBarH.add(b_edit);

        b_loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText("Löschen");
        b_loeschen.setFocusable(false);
        b_loeschen.setHorizontalTextPosition(SwingConstants.CENTER);
        b_loeschen.setVerticalAlignment(SwingConstants.BOTTOM);
        b_loeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_loeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_loeschenActionPerformed(evt);
            }
        });
        toolBarH.add(b_loeschen);

        // The toolbar sits above the checkbox and table inside the "available options" panel.
        pVerfuegbar.getContentContainer().add(toolBarH, BorderLayout.NORTH);

        add(pVerfuegbar, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void b_neuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_neuActionPerformed
        // A new tariff starts with the shipping VAT rate from RWConfig, so the dialog opens with
        // that rate already filled in.
        LieferEditDialog d = new LieferEditDialog();
        Lieferkosten lk = new Lieferkosten();
        lk.idMwst = RWConfig.getVersandMwStSatz();
        d.open(lk);
        cb_gewichtsfilter.setEnabled(false);
        // The list is reloaded after open() returns, so any stored change can show up.
        this.updateTable();
    }//GEN-LAST:event_b_neuActionPerformed

    private void b_zuweisenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_zuweisenActionPerformed
        // An id of 0 or below counts as no row selected. The user gets an error and neither the
        // object nor the labels change.
        int id = table.getSelectedId();
        if( id <= 0) {
            Message.error(this, "Keine Liefermöglichkeit gewählt");
            return;
        }
        aktiviereLieferkosten(id);
    }
    
    /**
     * Shared by assign, double-click and cancel. It loads the tariff, hands it to the object with
     * lieferKostenZuweisen(), then refreshes the labels. The object is changed right away, not in
     * onReadData(). Cancel passes 0, so whatever loadById returns for 0, including null, is handed
     * to the object.
     */
    private void aktiviereLieferkosten(int id) {
        Lieferkosten l = Lieferkosten.loadById(id);
        RWObjekt rwObjekt = (RWObjekt) getObjekt();
        rwObjekt.lieferKostenZuweisen(l);
        aktiveLieferkosten = l;
        zeigeLieferkosten();
    }
    
    /**
     * The null check matters for the cancel path. If loadById(0) yields null, an empty
     * Lieferkosten is displayed so toString() has an object to work on.
     */
    private void zeigeLieferkosten() {
        if( aktiveLieferkosten == null)
            aktiveLieferkosten = new Lieferkosten();
        
        e_lieferer.setText(aktiveLieferkosten.toString());
        RWObjekt rwObjekt = (RWObjekt) getObjekt();
        // The cost shown is the object's own versandBrutto, not the tariff's BRUTTO column. So it
        // shows whatever RWObjekt holds after lieferKostenZuweisen(), with 2 decimal places.
        e_kosten.setText(TCC.toString(rwObjekt.versandBrutto,2));
    }
    
    /**
     * Aktualisiert die Tabelle
     */
    private void updateTable() {
        // The two conditions keep only tariffs whose inclusive weight range contains gewicht.
        // Example: with 3.5 kg, a 0–5 row is shown and a 5–10 row is hidden. With exactly 5 kg,
        // both rows match because both bounds use <= and >=.
        if(cb_gewichtsfilter.isSelected()) {
            DBRead r = new DBRead();
            r.addBedingung("GEWICHT_VON", "<=", gewicht);
            r.addBedingung("GEWICHT_BIS", ">=", gewicht);
            table.setBedingung(r.getBedingung());
        } else {
            // A null condition removes the weight restriction, so the table lists every tariff in
            // R_LIEFERKOSTEN.
            table.setBedingung(null);
        }
        table.updateTable();
    }

    /**
     * Recomputes the weight from the object. The table is reloaded before the weight field is
     * updated, and both use the same gewicht value.
     */
    protected void updateGewicht() {
        RWObjekt rwObjekt = (RWObjekt) getObjekt();
        gewicht = rwObjekt.berechneGewicht();
        updateTable();
        e_gewicht.setText(TCC.toString(gewicht,-1));
    }

    private void b_loeschenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_loeschenActionPerformed
        // The panel is passed in as the parent for whatever the helper shows. The list is reloaded
        // only when the helper reports a deletion; the assigned tariff and header labels are left
        // as they are.
        boolean del = table.deleteFromDB(this);
        if(del) {
            updateTable();
        }
    }//GEN-LAST:event_b_loeschenActionPerformed

    private void cb_gewichtsfilterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cb_gewichtsfilterActionPerformed
        updateTable();
    }//GEN-LAST:event_cb_gewichtsfilterActionPerformed

    private void jxTableMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jxTableMouseClicked
        // doClick() goes through the button model, so if the Zuweisen button is disabled, a
        // double-click does nothing.
        if( evt.getClickCount() == 2)
            b_zuweisen.doClick();
    }//GEN-LAST:event_jxTableMouseClicked

    private void b_editActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_editActionPerformed
        // The selected id is passed to loadById without the <= 0 check used when assigning. If it
        // yields null, the method returns with no message.
        Lieferkosten l = Lieferkosten.loadById(table.getSelectedId());
        if( l== null)
            return;
        
        LieferEditDialog d = new LieferEditDialog();
        d.open(l);
        this.updateTable();
    }//GEN-LAST:event_b_editActionPerformed

    private void bZuweisungCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bZuweisungCancelActionPerformed
        // Id 0 stands for "no tariff". It runs through the same load, assign and display steps as
        // a real selection.
        aktiviereLieferkosten(0);
    }//GEN-LAST:event_bZuweisungCancelActionPerformed
}
