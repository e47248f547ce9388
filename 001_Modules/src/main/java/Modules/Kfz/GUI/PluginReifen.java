/*
 * Lists the tire storage records that belong to either a vehicle or a contact, depending on which
 * object the panel holds. It also offers toolbar buttons to add, delete and print a record with a
 * chosen template. onUpdate takes idKfz and idKontakt from the held object and uses them to filter
 * the table. The add button later reuses the same two ids to prefill a new record. Double-clicking
 * a row or adding a record opens the modal ReifenDialog, and the table is refreshed only after
 * that dialog closes. The print button and the table columns are set up in onInit, on top of the
 * components the constructor builds.
 */
package Modules.Kfz.GUI;

import Control.DirectoryManager;

import Desktop.MFrame;

import Modules.Kfz.Model.Kfz;
import Modules.Kfz.Model.Reifen;
import Modules.Kontakte.Model.Kontakt;

import Tools.DBRead;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.PopupPanel.PPDruckvorlagenWahl;
import Tools.TC.TCComponent;
import Tools.Tables.Table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.RichTooltip;

public class PluginReifen<T> extends PluginPanel<T> {
    
    @Override
    protected void onUpdate() {
        Kfz kfz;
        // A Kfz supplies both the vehicle id and the id of its owner's contact.
        try {
            kfz = (Kfz) getObjekt();
            idKfz = kfz.id;
            idKontakt = kfz.idKontakt;
        }
        catch (ClassCastException e) {
            Kontakt k = (Kontakt) getObjekt();
            idKontakt = k.id;
        }
        // Each id adds a condition only when it is positive. If both ids are 0, no condition is
        // added at all.
        DBRead r = new DBRead();
        if (idKfz > 0) r.addBedingung("ID_KFZ", "=", idKfz);
        if (idKontakt > 0) r.addBedingung("ID_KONTAKT", "=", idKontakt);
        table.setBedingung(r.getBedingung());
        table.updateTable();
    }
    
    @Override
    protected void onInit() {
        // Print templates are looked up in the Faktura template directory, and the user picks one
        // in the button's popup panel.
        File dir = new File(DirectoryManager.getTemplateDir("Faktura"));
        final PPDruckvorlagenWahl wahlPanel = new PPDruckvorlagenWahl(dir, "Reifen", "Reifeneinlagerung");
        Dimension dim = new Dimension(150, 50);
        // The button shows the template choice panel as its popup and gets a size of 150 by 50.
        final JCommandButton druckBtn = TCComponent.getCmdBtn("Drucken", "Reifen", "/smp1/drucken.png", dim, wahlPanel, true);
        druckBtn.setActionRichTooltip(new RichTooltip("Drucken", "Druckvorgang starten"));
        druckBtn.setPopupRichTooltip(new RichTooltip("Vorlage", "Druckvorlage f\u00fcr den ausgew\u00e4hlten Druck festlegen oder bearbeiten"));
        // The dialog is fetched once, here, so the print listener can set and clear the wait
        // cursor on it.
        final JDialog dialog = getDialog();
        druckBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The wait cursor covers both loading and printing the record.
                MFrame.waitCursor(dialog, true);
                int idReifen = table.getSelectedId(true);
                Reifen reifen = Reifen.loadById(idReifen);
                // If no record loads for the selected id, nothing is printed, but the cursor is
                // still reset below.
                if (reifen != null) reifen.druck(wahlPanel.getVorlage());
                MFrame.waitCursor(dialog, false);
            }
        });
        toolBar.add(druckBtn);
        // The toolbar is refreshed because the button is added after it was built.
        toolBar.updateUI();
        table.setTable(jxTable);
        table.setTableName("R_KFZ_REIFEN_VIEW", "R_KFZ_REIFEN");
        table.addColumn("BEZEICHNUNG", "Bezeichnung", true);
        table.addColumn("GROESSE", "Gr\u00f6\u00dfe", false);
        table.addColumn("ANZAHL", "Anzahl", false);
        table.addColumn("EINGELAGERT", "Eingelagert am", true);
        table.addColumn("BEZAHLT_BIS", "Bezahlt bis", true);
        // This runs after every addColumn call, so all five columns are included.
        table.initColumns();
    }

    @Override
    protected String getTitel() {
        return "Reifen-\nEinlagerung";
    }

    @Override
    protected void onReadData() {
        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        sp = new JScrollPane();
        jxTable = new JXTable();
        toolBar = new JToolBar();
        b_neu_reifen = new JButton();
        b_loeschenReifen = new JButton();

        setLayout(new BorderLayout());

        jxTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jxTable.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                jxTableMouseReleased(evt);
            }
        });
        sp.setViewportView(jxTable);

        add(sp, BorderLayout.CENTER);

        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        b_neu_reifen.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu_reifen.setText("Hinzuf\u00fcgen");
        b_neu_reifen.setFocusable(false);
        b_neu_reifen.setHorizontalTextPosition(SwingConstants.CENTER);
        b_neu_reifen.setMaximumSize(new Dimension(100, 50));
        b_neu_reifen.setPreferredSize(new Dimension(50, 50));
        b_neu_reifen.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neu_reifen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_neu_reifenActionPerformed(evt);
            }
        });
        toolBar.add(b_neu_reifen);

        b_loeschenReifen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschenReifen.setText("L\u00f6schen");
        b_loeschenReifen.setFocusable(false);
        b_loeschenReifen.setHorizontalTextPosition(SwingConstants.CENTER);
        b_loeschenReifen.setMaximumSize(new Dimension(100, 50));
        b_loeschenReifen.setMinimumSize(new Dimension(90, 32));
        b_loeschenReifen.setPreferredSize(new Dimension(90, 32));
        b_loeschenReifen.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_loeschenReifen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_loeschenReifenActionPerformed(evt);
            }
        });
        toolBar.add(b_loeschenReifen);

        add(toolBar, BorderLayout.PAGE_START);
    }// </editor-fold>//GEN-END:initComponents

    private void jxTableMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jxTableMouseReleased
        // Only a double click with the left button opens the editor.
        if (evt.getButton() == MouseEvent.BUTTON1) {
            if (evt.getClickCount() == 2 ) {
                Reifen r = Reifen.loadById(table.getSelectedId());
                if (r == null) return;
                // ReifenDialog is modal and shows itself from its constructor, so this call blocks
                // until the dialog is hidden. Only then does onUpdate reload the rows.
                new ReifenDialog(r);
                onUpdate();
            }
        }
    }//GEN-LAST:event_jxTableMouseReleased

    private void b_neu_reifenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_neu_reifenActionPerformed
        // The new record is prefilled with the ids stored by the last onUpdate, so the dialog
        // opens with that owner and vehicle already set.
        Reifen r = new Reifen();
        r.idKontakt = idKontakt;
        r.idKfz = idKfz;
        new ReifenDialog(r);
        // The table is refreshed once the modal dialog closes, and the row is then selected by the
        // record's id.
        table.updateTable();
        table.selectRowById(r.id);
    }//GEN-LAST:event_b_neu_reifenActionPerformed

    private void b_loeschenReifenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_loeschenReifenActionPerformed
        // deleteFromDB reports whether a row was deleted, and the table reloads only when one was.
        boolean del = table.deleteFromDB();
        if (del) table.updateTable();
    }//GEN-LAST:event_b_loeschenReifenActionPerformed


    // Variables declaration//GEN-BEGIN:variables
    private JButton b_loeschenReifen;
    private JButton b_neu_reifen;
    private JXTable jxTable;
    private JScrollPane sp;
    private JToolBar toolBar;
    // End of variables declaration//GEN-END:variables
    private Table table = new Table();
    /**
     * Set by onUpdate and 0 until then. Both the filter and new records use it.
     */
    private int idKontakt;
    private int idKfz;

    public PluginReifen() {
        // This builds only the components; the table columns and the print button are added later
        // in onInit.
        initComponents();
    }

}
