/*
 * Shows and edits the suppliers of an article. onUpdate queries the link rows for the article's id
 * ordered by ID, then resolves each contact and rebuilds a read-only table model. zeilenIds and
 * kontaktIds are filled in the same order as the model rows. This lets the remove button map a
 * selected row back to its database id and lets the add button reject a duplicate contact. Both
 * buttons write through and then call onUpdate, so the lists and the table stay in step.
 */
package Modules.Artikel.GUI;

import Control.DBAccess.DBAccess;
import Control.Main;

import Modules.Artikel.Control.ArtikelFunktionen;
import Modules.Artikel.Model.Artikel;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Control.RWFunktionen;

import Tools.DBRead;
import Tools.Dialoge.PnSchnellwahl;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Tab listing the suppliers (contacts) of an article. Adding and removing write to
 * R_ARTIKEL_LIEFERANTEN at once, so the tab has nothing left to save with the article.
 */
@SuppressWarnings("serial")
public class BeanLieferanten<T> extends PluginPanel<T> {

    /** ids of the R_ARTIKEL_LIEFERANTEN rows, in table order */
    private final ArrayList<Integer> zeilenIds = new ArrayList<>();
    /**
     * Contact id for each model row, kept parallel to zeilenIds; it is also used to detect
     * duplicates when adding a supplier.
     */
    private final ArrayList<Integer> kontaktIds = new ArrayList<>();

    public BeanLieferanten() {
        initComponents();
    }

    @Override
    protected String getTitel() {
        return "Lieferanten";
    }

    @Override
    protected void onInit() {
        b_neu.setEnabled(isWriteEnabled());
        b_loeschen.setEnabled(isWriteEnabled());
    }

    @Override
    protected void onReadData() {
    }

    @Override
    protected void onUpdate() {
        Artikel artikel = (Artikel) getObjekt();
        // A fresh model is built on every reload, and isCellEditable returning false keeps its
        // cells read-only.
        DefaultTableModel model = new DefaultTableModel(new Object[]{"Nr.", "Lieferant", "Kontakt"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // Both lists are cleared before the query so that their indexes start at zero, matching
        // the rows of the new model.
        zeilenIds.clear();
        kontaktIds.clear();
        DBRead r = new DBRead(RWFunktionen.DB_ARTIKEL_LIEFERANTEN);
        r.addBedingung("ID_ARTIKEL", "=", artikel.id);
        r.setOrderBy("ID");
        DBAccess dba = Main.getDBDataAccess();
        dba.exec(r.getQuery("ID, ID_KONTAKT"));
        while (dba.next()) {
            zeilenIds.add(dba.resInt("ID"));
            kontaktIds.add(dba.resInt("ID_KONTAKT"));
        }
        // The contacts are loaded after the query, because loading them uses the same connection.
        for (int idKontakt : kontaktIds) {
            Kontakt k = KontaktFunktionen.loadKontaktById(idKontakt);
            if (k == null) {
                // A row is still added for a contact that cannot be loaded, so that the row
                // indexes keep matching zeilenIds and the stale link can still be removed.
                model.addRow(new Object[]{null, "(gelöschter Kontakt)", null});
            } else {
                model.addRow(new Object[]{k.nr, k.getVollenName(), k.getKontaktDaten()});
            }
        }
        table.setModel(model);
    }

    private void initComponents() {
        toolBar = new JToolBar();
        b_neu = new JButton();
        b_loeschen = new JButton();
        table = new JXTable();

        setLayout(new BorderLayout());
        toolBar.setFloatable(false);

        b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("Hinzufügen");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(SwingConstants.CENTER);
        b_neu.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neu.addActionListener(this::b_neuActionPerformed);
        toolBar.add(b_neu);

        b_loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText("Entfernen");
        b_loeschen.setFocusable(false);
        b_loeschen.setHorizontalTextPosition(SwingConstants.CENTER);
        b_loeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_loeschen.addActionListener(this::b_loeschenActionPerformed);
        toolBar.add(b_loeschen);

        table.setEditable(false);
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    private void b_neuActionPerformed(ActionEvent evt) {
        Artikel artikel = (Artikel) getObjekt();
        Kontakt k = PnSchnellwahl.open("Lieferant wählen", KontaktFunktionen.loadAlleKontakte());
        if (k == null) {
            return;
        }
        // The check uses the ids from the last reload, so a contact that is already linked is
        // refused before saveLieferant runs.
        if (kontaktIds.contains(k.id)) {
            TCMsg.error("Lieferanten", "Der Kontakt ist bereits als Lieferant eingetragen.");
            return;
        }
        ArtikelFunktionen.saveLieferant(artikel.id, k.id);
        onUpdate();
    }

    private void b_loeschenActionPerformed(ActionEvent evt) {
        int row = table.getSelectedRow();
        if (row < 0) {
            TCMsg.error("Lieferanten", "Kein Lieferant ausgewählt.");
            return;
        }
        // The view index is converted because the JXTable can be sorted, while zeilenIds follows
        // model order. Example: if the sort shows model row 2 first, selecting that row gives idx
        // 2 and deletes zeilenIds.get(2).
        int idx = table.convertRowIndexToModel(row);
        if (!TCMsg.yesNo("Lieferanten", "Lieferant " + table.getModel().getValueAt(idx, 1) + " entfernen?")) {
            return;
        }
        // Only the link row is deleted, not the contact; onUpdate then rebuilds both lists and the
        // model.
        DBAccess.deleteById(RWFunktionen.DB_ARTIKEL_LIEFERANTEN, zeilenIds.get(idx));
        onUpdate();
    }

    private JButton b_loeschen;
    private JButton b_neu;
    private JXTable table;
    private JToolBar toolBar;
}
