/*
 * Module frame over the loan table C_VERLEIH. The constructor builds the toolbar, table and item
 * label, onInit binds the TableX wrapper to the table and its columns, and onUpdate reloads the
 * rows with or without the open-loans filter. Marking a loan returned, a successful delete and an
 * edit confirmed with OK are each followed by onUpdate, so the list and the label below it show
 * the stored state. The label names the collection item of the selected loan.
 */
package Modules.Collector.GUI;

import Desktop.ModulFrame;

import Modules.Collector.Model.Item;
import Modules.Collector.Model.Verleih;

import Tools.Dialoge.Dialog;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTable;

/**
 * Module frame listing the loans (C_VERLEIH): edit on double click, mark as returned, delete;
 * optionally only loans not yet returned.
 */
@SuppressWarnings("serial")
public class VerleihDialog extends ModulFrame {

    private TableX tableX;

    public VerleihDialog() {
        initComponents();
    }

    @Override
    protected String getTitel() {
        return "Verleih";
    }

    @Override
    protected void onInit() {
        tableX = new TableX("Verleih");
        tableX.setTable(jxTable);
        tableX.setTableName("C_VERLEIH", "C_VERLEIH");
        tableX.addColumn("NAME", "Verliehen an", true);
        tableX.addColumn("VON", "von", true);
        tableX.addColumn("BIS", "bis", true);
        tableX.addColumn("BEMERKUNGEN", "Bemerkungen", true);
        tableX.setOrderBy("VON DESC");
        // Ignoring adjusting events loads the selected loan once per finished selection change
        // rather than on every intermediate event while the mouse drags.
        tableX.setSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                zeigeObjekt();
            }
        });
    }

    @Override
    protected void onUpdate() {
        // Open loans have no return date yet or one that lies in the future ("Zurückgegeben" sets
        // today, which then no longer counts as open).
        tableX.setBedingung(cb_offen.isSelected() ? "(BIS IS NULL OR BIS > CURRENT_DATE)" : null);
        tableX.update();
        // Refreshes the item label, since after the reload the selection may have changed or gone.
        zeigeObjekt();
    }

    @Override
    public void setAccessRight(boolean write) {
        // Only the two toolbar buttons follow the access right; double-click editing checks
        // isWriteAccess itself in bearbeiten.
        b_zurueck.setEnabled(write);
        b_loeschen.setEnabled(write);
    }

    private void zeigeObjekt() {
        // Loads the selected loan and then its item through v.itemId; if either lookup yields null
        // the label shows a single space rather than an empty text, so it keeps its height in the
        // south area.
        Verleih v = Verleih.loadById(tableX.getSelectedId());
        Item item = v == null ? null : Item.loadById(v.itemId);
        l_objekt.setText(item == null ? " " : "Objekt: " + item.bezeichnung);
    }

    private void initComponents() {
        JToolBar toolBar = new JToolBar();
        b_zurueck = new JButton();
        b_loeschen = new JButton();
        cb_offen = new JCheckBox("nur offene");
        jxTable = new JXTable();
        l_objekt = new JLabel(" ");

        toolBar.setFloatable(false);
        b_zurueck.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
        b_zurueck.setText("Zurückgegeben");
        b_zurueck.setToolTipText("Markiert den gewählten Verleih als heute zurückgegeben");
        b_zurueck.setFocusable(false);
        b_zurueck.setHorizontalTextPosition(SwingConstants.CENTER);
        b_zurueck.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_zurueck.addActionListener(e -> zurueckgegeben());
        toolBar.add(b_zurueck);

        b_loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText("Löschen");
        b_loeschen.setFocusable(false);
        b_loeschen.setHorizontalTextPosition(SwingConstants.CENTER);
        b_loeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_loeschen.addActionListener(e -> {
            // The table is reloaded only when deleteFromDB returns true.
            if (tableX.deleteFromDB(this)) {
                onUpdate();
            }
        });
        toolBar.add(b_loeschen);
        toolBar.addSeparator();
        // The filter starts switched on, so the first onUpdate shows only open loans; toggling it
        // reloads at once.
        cb_offen.setSelected(true);
        cb_offen.addActionListener(e -> onUpdate());
        toolBar.add(cb_offen);

        jxTable.setEditable(false);
        jxTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                // A double release opens the editor for the row already selected by the first
                // click.
                if (evt.getClickCount() == 2) {
                    bearbeiten();
                }
            }
        });

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(jxTable), BorderLayout.CENTER);
        getContentPane().add(l_objekt, BorderLayout.SOUTH);
    }

    private void bearbeiten() {
        Verleih v = Verleih.loadById(tableX.getSelectedId());
        // Nothing happens without a selection or without write access, because double-click is not
        // disabled by setAccessRight.
        if (v == null || !isWriteAccess()) {
            return;
        }
        // PnVerleih edits the loaded loan together with its own item id; the list is reloaded only
        // when the dialog reports OK.
        if (Dialog.open(new PnVerleih(v, v.itemId, null))) {
            onUpdate();
        }
    }

    private void zurueckgegeben() {
        Verleih v = Verleih.loadById(tableX.getSelectedId());
        if (v == null) {
            TCMsg.error(null, "Kein Verleih ausgewählt.");
            return;
        }
        // The return moment is the current time; there is no write-access check here because the
        // button itself is disabled without write access.
        v.bis = Calendar.getInstance();
        v.save();
        onUpdate();
    }

    private JButton b_loeschen;
    private JButton b_zurueck;
    private JCheckBox cb_offen;
    private JXTable jxTable;
    private JLabel l_objekt;
}
