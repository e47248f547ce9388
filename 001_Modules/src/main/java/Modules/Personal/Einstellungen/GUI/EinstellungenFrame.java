/*
 * Maintains the holiday table in a module window. onInit binds a Table helper to mainTable for
 * Feiertag.DB with date, name and yearly columns sorted by date, and onUpdate reloads it. The new
 * button and a double click (with write access) both go through bearbeiten, which opens the nested
 * PnFeiertag form and reloads the table only when Dialog.open reports success. The delete button
 * removes the selection through the helper and reloads only when that reports success. PnFeiertag
 * validates the inputs, writes them into its Feiertag and saves it when OK is pressed.
 */
package Modules.Personal.Einstellungen.GUI;

import Desktop.ModulFrame;

import Layouts.FormularLayout;

import Modules.Personal.Einstellungen.Model.Feiertag;

import Tools.Beans.DatumsFeld;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.Dialoge.Dialog;
import Tools.TC.TCMsg;
import Tools.TC.TCString;
import Tools.Tables.Table;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTable;

/**
 * Settings of the duty roster: the holidays (DP_FEIERTAGE), added, edited on double click and
 * deleted here.
 */
@SuppressWarnings("serial")
public class EinstellungenFrame extends ModulFrame {

    /**
     * Created in onInit; onUpdate and the button handlers use it, so onInit must have run before
     * them.
     */
    private Table table;

    public EinstellungenFrame() {
        initComponents();
    }

    @Override
    protected String getTitel() {
        return "Einstellungen";
    }

    @Override
    protected void onInit() {
        table = new Table();
        table.setTableName(Feiertag.DB);
        table.setTable(mainTable);
        table.addColumn("DATUM", "Datum", true);
        table.addColumn("BEZEICHNUNG", "Feiertag", true);
        table.addColumn("WIEDERHOLEN", "jährlich", true);
        table.setOrderBy("DATUM");
        // Runs after every addColumn and setOrderBy so the column setup is complete.
        table.initColumns();
    }

    @Override
    protected void onUpdate() {
        table.updateTable();
    }

    @Override
    protected void setAccessRight(boolean writeRight) {
        // Only the buttons are switched here; the double click checks isWriteAccess on its own.
        b_neu.setEnabled(writeRight);
        b_loeschen.setEnabled(writeRight);
    }

    private void initComponents() {
        JToolBar toolBar = new JToolBar();
        b_neu = new JButton();
        b_loeschen = new JButton();
        mainTable = new JXTable();

        toolBar.setFloatable(false);
        b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("Feiertag hinzufügen");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(SwingConstants.CENTER);
        b_neu.setVerticalTextPosition(SwingConstants.BOTTOM);
        // The fresh Feiertag reaches the database only if OK is pressed in the form.
        b_neu.addActionListener(e -> bearbeiten(new Feiertag()));
        toolBar.add(b_neu);

        b_loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText("Löschen");
        b_loeschen.setFocusable(false);
        b_loeschen.setHorizontalTextPosition(SwingConstants.CENTER);
        b_loeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_loeschen.addActionListener(e -> {
            if (table.deleteFromDB()) {
                onUpdate();
            }
        });
        toolBar.add(b_loeschen);

        // Cells are not edited in place; all changes go through the form.
        mainTable.setEditable(false);
        mainTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                if (evt.getClickCount() == 2 && isWriteAccess()) {
                    // The selected row's ID is loaded anew; a null result ends the handler without
                    // a dialog.
                    Feiertag f = Feiertag.loadById(table.getSelectedId());
                    if (f != null) {
                        bearbeiten(f);
                    }
                }
            }
        });

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(mainTable), BorderLayout.CENTER);
    }

    private void bearbeiten(Feiertag f) {
        // The table is reloaded only after a confirmed dialog; a cancelled form changes nothing
        // shown.
        if (Dialog.open(new PnFeiertag(f))) {
            onUpdate();
        }
    }

    /**
     * Form for one holiday; OK saves it.
     */
    private static class PnFeiertag extends AbstractDialogPanel {

        /**
         * Edited in place; its fields change only in a successful onOkClicked.
         */
        private final Feiertag feiertag;
        private final DatumsFeld dDatum = new DatumsFeld();
        private final JTextField eBezeichnung = new JTextField(20);
        private final JCheckBox cbWiederholen = new JCheckBox("jedes Jahr am selben Tag");

        PnFeiertag(Feiertag f) {
            feiertag = f;
            setLayout(new FormularLayout());
            add(new JLabel("Datum"));
            add(dDatum);
            add(new JLabel("Bezeichnung"));
            add(eBezeichnung);
            add(new JLabel("Wiederholen"));
            add(cbWiederholen);
        }

        @Override
        protected String getTitel() {
            return "Feiertag";
        }

        @Override
        protected int getWindowSize() {
            return 2;
        }

        @Override
        protected void onInit() {
            // Shows the holiday's current values; for a new Feiertag these are whatever its
            // constructor leaves.
            dDatum.setDatum(feiertag.datum);
            eBezeichnung.setText(feiertag.bezeichnung);
            cbWiederholen.setSelected(feiertag.wiederholen);
        }

        @Override
        protected boolean onOkClicked() {
            Calendar datum = dDatum.getDatum();
            // Missing date or empty name: an error is shown, false is returned and the Feiertag
            // stays unchanged.
            if (datum == null || TCString.isEmpty(eBezeichnung.getText())) {
                TCMsg.error("Feiertag", "Bitte Datum und Bezeichnung eingeben.");
                return false;
            }
            feiertag.datum = datum;
            feiertag.bezeichnung = eBezeichnung.getText().trim();
            feiertag.wiederholen = cbWiederholen.isSelected();
            // Saved before returning true, so the reload in bearbeiten already finds the new
            // values.
            feiertag.save();
            return true;
        }
    }

    private JButton b_loeschen;
    private JButton b_neu;
    private JXTable mainTable;
}
