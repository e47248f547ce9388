/*
 * Shows, read-only, the invoice positions recorded for the vehicle this panel holds, read from the
 * view R_POSITIONEN_VIEW and sorted newest first. The constructor builds the Swing components,
 * onInit binds the TableX wrapper to jxTable and defines the columns, and onUpdate narrows the
 * rows to the current vehicle's id. A double click opens the faktura document that owns the
 * clicked position, and the top button writes the vehicle's history to a CSV file the user picks.
 * onUpdate depends on the table that onInit creates.
 */
package Modules.Kfz.GUI;

import Modules.Kfz.Model.Kfz;
import Modules.Rechnungswesen.Control.RWFunktionen;
import Modules.Rechnungswesen.GUI.FakturaDialog;
import Modules.Rechnungswesen.GUI.PluginPositionenAlt;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCFile;
import Tools.Tables.Renderer;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class PluginKfzHistory<T> extends PluginPanel<T> {

    /**
     * Binds the column definitions, the row filter and the sort order to jxTable; it stays null
     * until onInit runs.
     */
    private TableX table;

    public PluginKfzHistory() {
        initComponents();
    }

    @Override
    protected String getTitel() {
        // The newline characters split the title over three lines.
        return "bisherige\nRechnungs-\nPositionen";
    }

    @Override
    protected void onReadData() {
        
    }

    @Override
    protected void onUpdate() {
        // The held object must be a Kfz; any other type throws ClassCastException here, while
        // PluginReifen also accepts a Kontakt.
        Kfz kfz = (Kfz) getObjekt();
        // The condition is plain string concatenation, so a vehicle with id 42 gives "ID_KFZ=42".
        table.setBedingung("ID_KFZ="+kfz.id);
        table.update();
    }

    @Override
    protected void onInit() {
        table = new TableX("KfzHistory");
        table.setTable(jxTable);
        table.setTableName("R_POSITIONEN_VIEW", null);
        table.addColumn("TYP", true);
        // Values in the TYP column go through the type list that RWFunktionen supplies.
        table.setParser("TYP", RWFunktionen.getTypenListe(false));
        table.addColumn("NR_DOK", "Nr.", true);
        table.addColumn("DATUM", "Datum", true);
        table.addColumn("ARTIKELNR", "Artikel-Nr.", true);
        table.addColumn("BEZEICHNUNG", "Bezeichnung", true);
        table.addColumn("HERSTELLER", "Hersteller", true);
        table.addColumn("VARIANTE", "Variante", true);
        table.addColumn("ZUSATZTEXT", "Zusatztext", true);
        table.addColumn("MENGE", "Menge", true);
        // MENGE gets a numeric renderer.
        table.setRenderer("MENGE", Renderer.TYP_ORIGINAL_STELLEN);
        table.addColumn("NETTO_GESAMT", "Netto", true);
        table.addColumn("BRUTTO_GESAMT", "Brutto", false);
        // The newest positions appear at the top.
        table.setOrderBy("DATUM DESC");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        sp = new JScrollPane();
        jxTable = new JXTable();
        jLabel1 = new JLabel();
        jButton1 = new JButton();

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

        jLabel1.setFont(new Font("Tahoma", 2, 11));
        jLabel1.setText("Hinweis: Die Eintr\u00e4ge ergeben sich automatisch aus den Positionen. Doppelklick zum \u00d6ffnen des zugeh\u00f6rigen Faktura-Dokuments.");
        add(jLabel1, BorderLayout.SOUTH);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/smp1/einfuegen.png"))); // NOI18N
        jButton1.setText("Exportieren (CSV-Format)");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        add(jButton1, BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    private void jxTableMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jxTableMouseReleased
        // A single click only selects a row. Every other click count returns here.
        if (evt.getClickCount() != 2) return;
        // The selected row's id is the position id. If no position loads for it, the handler stops
        // silently.
        int posId = table.getSelectedId();
        Position pos = Position.loadById(posId);
        if (pos == null) return;
        // The position's idDokument leads to the document it belongs to. If that document no
        // longer loads, nothing opens.
        RWObjekt rwo = RWObjekt.loadById(pos.idDokument);
        if (rwo == null) return;
        // The panel's own isWriteEnabled() flag is passed on to the opened FakturaDialog.
        PluginDialog.open(this, FakturaDialog.class, rwo, false, PluginPositionenAlt.class, isWriteEnabled());
    }//GEN-LAST:event_jxTableMouseReleased

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // The chooser suggests "History.csv". If the user cancels it returns null, and no export
        // happens.
        File file = TCFile.fileChooserSave("Exportieren", null, "History.csv", "Export");
        if (file == null) return;
        Kfz kfz = (Kfz) getObjekt();
        // Writing the file is left to Kfz.exportHistory, which receives the id of the vehicle
        // currently shown.
        Kfz.exportHistory(kfz.id, file);
    }//GEN-LAST:event_jButton1ActionPerformed


    // Variables declaration//GEN-BEGIN:variables
    private JButton jButton1;
    private JLabel jLabel1;
    private JXTable jxTable;
    private JScrollPane sp;
    // End of variables declaration//GEN-END:variables

}
