/*
 * Lists and edits the achievements recorded for one Tier inside a plugin panel. The constructor
 * builds the Swing widgets, and onInit then binds a TableX to the TIER_ERFOLGE table and a
 * ComboEdit to the placement combo, so the widgets must exist before onInit runs. onUpdate filters
 * the table by the current Tier's id, and selecting a row loads that Erfolg by id and copies it
 * into the input fields. Save builds an Erfolg from the fields for the current Tier, stores it,
 * clears the form and reloads the table; Delete removes the selected row and reloads, while New
 * clears selection and fields.
 */
package Modules.Tiere.GUI;

import GUI.ComboEdit;

import Model.ComboItem;

import Modules.Tiere.Model.Erfolg;
import Modules.Tiere.Model.Tier;

import Tools.Beans.DatumsFeld;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.Pakete.Tables.TableX;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * T is only handed on to PluginPanel; every data method here casts getObjekt() to Tier, so any
 * other plugin object makes that cast throw ClassCastException.
 */
public class PluginErfolge<T> extends PluginPanel<T> {

    /**
     * Fixed title string, not read from the TiereStrings bundle that supplies the labels.
     */
    @Override
    protected String getTitel()
            {
        return "Erfolge";
    }

    /**
     * Drives mainTable once onInit has run; until then it is null, so onUpdate, the selection
     * listener and the Save and Delete handlers all depend on onInit having been called first.
     */
    private TableX table;
    /**
     * Created in onInit around cb_titel; the panel reads and sets the placement id through it
     * rather than through the raw combo.
     */
    private ComboEdit comboEditTitel;

    /**
     * Constructor
     */
    public PluginErfolge()
    {
        // Has to run in the constructor because onInit passes cb_titel and mainTable on, and both
        // are still null before initComponents assigns them.
        initComponents();
    }

    @Override
    protected void onInit()
    {
        // ComboBox Item-Handler für die Erfolge (DB-Tabelle-combos)
        comboEditTitel = new ComboEdit(cb_titel, "TIER_COMBOS", "Modules.Tiere.GUI.TiereStrings", "val", "TITEL");

        // bind the table
        table = new TableX("TierErfolge");
        // TableX takes over the JXTable here, so the empty model set in initComponents is replaced
        // by the columns added below.
        table.setTable(mainTable);
        table.setTableName("TIER_ERFOLGE", null);
        table.addColumn("DATUM");
        table.addColumn("VERANSTALTUNG");
        table.addColumn("ID_PLATZIERUNG", "Platzierung", true);
        // The parser list comes from the same TIER_COMBOS / TITEL source that ComboEdit edits, so
        // column and combo use one set of placements.
        table.setParser("ID_PLATZIERUNG", ComboItem.getItems("TIER_COMBOS", "TITEL", null));
        table.addColumn("RICHTER", false);

        // aktionen
        ListSelectionListener listenerErfolg = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt)
            {
                rowSelectedErfolg();
            }
        };
        // Every change of row selection goes to rowSelectedErfolg, which reloads the chosen record
        // from the database instead of reading the table cells.
        table.setSelectionListener(listenerErfolg);

        // buttons auf writeenabled setzen
        btnDelete.setEnabled(isWriteEnabled());
        // Only Delete and Save follow the write permission; New stays enabled because it only
        // clears the form and writes nothing.
        btnSave.setEnabled(isWriteEnabled());
    }

    /**
     * Nothing is loaded here; all table data arrives through onUpdate.
     */
    @Override
    protected void onReadData()
    {
    }

    @Override
    protected void onUpdate()
    {
        // Each update reloads the list for the Tier that getObjekt() returns at that moment.
        updateErfolgTable();
    }

    private void updateErfolgTable()
    {
        Tier tier = (Tier) getObjekt();
        // The filter is a plain concatenated condition, e.g. a Tier with id 42 gives "ID_TIER=42";
        // it takes effect only with the update call that follows.
        table.setBedingung("ID_TIER=" + tier.id);
        table.update();
    }

    /**
     * Passing null shows an empty form built from a fresh Erfolg; a missing date is set to the
     * current time so the date field never gets null, and this also writes that time into the
     * passed object.
     */
    private void fillTextFieldsErfolg(Erfolg e)
    {
        if (e == null) {
            e = new Erfolg();
        }
        if (e.datum == null) {
            e.datum = Calendar.getInstance();
        }
        datumsFeld.setDatum(e.datum);
        comboEditTitel.selectItemById(e.platzierung);
        e_veranstaltung.setText(e.veranstaltung);
        e_richter.setText(e.richter);
        e_bemerkungen.setText(e.bemerkungen);
    }

    private void rowSelectedErfolg()
    {
        int ide = table.getSelectedId();
        // An id of zero or below leaves the form unchanged instead of clearing it.
        if (ide <= 0) {
            return; // keine ZEile selektiert
        }
        // The result goes straight on; if it were null, fillTextFieldsErfolg would show an empty
        // form.
        Erfolg e = Erfolg.loadById(ide);
        fillTextFieldsErfolg(e);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        panelEingabe = new JPanel();
        l_platzierung = new JLabel();
        l_richter = new JLabel();
        jScrollPane2 = new JScrollPane();
        e_bemerkungen = new JTextArea();
        cb_titel = new JComboBox();
        e_richter = new JTextField();
        l_datum = new JLabel();
        btnCBtitel = new JButton();
        l_veranstaltung = new JLabel();
        e_veranstaltung = new JTextField();
        datumsFeld = new DatumsFeld();
        scrollPaneTable = new JScrollPane();
        mainTable = new JXTable();
        toolBar = new JToolBar();
        dummy1 = new JLabel();
        btnNeu = new JButton();
        btnSave = new JButton();
        btnDelete = new JButton();
        dummy2 = new JLabel();

        // getString throws MissingResourceException for any key absent from this bundle, so each
        // key used below must exist there.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings"); // NOI18N
        l_platzierung.setText(bundle.getString("TITEL")); // NOI18N

        l_richter.setText(bundle.getString("RICHTER")); // NOI18N

        e_bemerkungen.setColumns(20);
        e_bemerkungen.setLineWrap(true);
        e_bemerkungen.setRows(1);
        e_bemerkungen.setWrapStyleWord(true);
        e_bemerkungen.setBorder(BorderFactory.createTitledBorder(bundle.getString("BEMERKUNGEN"))); // NOI18N
        jScrollPane2.setViewportView(e_bemerkungen);

        cb_titel.setBorder(BorderFactory.createEtchedBorder());

        e_richter.setBorder(BorderFactory.createEtchedBorder());

        l_datum.setText(bundle.getString("DATUM")); // NOI18N

        // This button opens the combo entry editor; see btnCBtitelActionPerformed.
        btnCBtitel.setIcon(new ImageIcon(getClass().getResource("/smpk/neu.png"))); // NOI18N
        btnCBtitel.setPreferredSize(new Dimension(47, 22));
        btnCBtitel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCBtitelActionPerformed(evt);
            }
        });

        l_veranstaltung.setText(bundle.getString("VERANSTALTUNG")); // NOI18N

        e_veranstaltung.setBorder(BorderFactory.createEtchedBorder());

        // Input panel: date and placement on the left with the combo button beside the placement,
        // event and judge on the right, and the remarks area across the full width below.
        GroupLayout panelEingabeLayout = new GroupLayout(panelEingabe);
        panelEingabe.setLayout(panelEingabeLayout);
        panelEingabeLayout.setHorizontalGroup(
            panelEingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, panelEingabeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelEingabeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 557, Short.MAX_VALUE)
                    .addGroup(panelEingabeLayout.createSequentialGroup()
                        .addGroup(panelEingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(l_platzierung, GroupLayout.Alignment.TRAILING)
                            .addComponent(l_datum, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(panelEingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(datumsFeld, GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE)
                            .addComponent(cb_titel, 0, 216, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCBtitel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(panelEingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(l_richter, GroupLayout.Alignment.TRAILING)
                            .addComponent(l_veranstaltung, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(panelEingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(e_richter, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE)
                            .addComponent(e_veranstaltung, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE))))
                .addContainerGap())
        );
        panelEingabeLayout.setVerticalGroup(
            panelEingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelEingabeLayout.createSequentialGroup()
                .addGroup(panelEingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelEingabeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(l_datum)
                        .addComponent(l_veranstaltung)
                        .addComponent(e_veranstaltung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(datumsFeld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelEingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelEingabeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(l_platzierung)
                        .addComponent(cb_titel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(panelEingabeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(panelEingabeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(l_richter)
                            .addComponent(e_richter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(btnCBtitel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(27, 27, 27)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Keeps the combo button exactly as tall as the placement combo.
        panelEingabeLayout.linkSize(SwingConstants.VERTICAL, new Component[] {btnCBtitel, cb_titel});

        // Empty model with no columns; the real columns are set later by TableX in onInit.
        mainTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        scrollPaneTable.setViewportView(mainTable);

        // Toolbar order is dummy1, New, Save, Delete, dummy2; both dummy labels take their text
        // from the "dummy" bundle key.
        toolBar.setFloatable(false);

        dummy1.setText(bundle.getString("dummy")); // NOI18N
        toolBar.add(dummy1);

        btnNeu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        btnNeu.setText("Neu");
        btnNeu.setHorizontalTextPosition(SwingConstants.CENTER);
        btnNeu.setMaximumSize(new Dimension(80, 50));
        btnNeu.setMinimumSize(new Dimension(80, 50));
        btnNeu.setPreferredSize(new Dimension(100, 50));
        btnNeu.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnNeu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNeuActionPerformed(evt);
            }
        });
        toolBar.add(btnNeu);

        btnSave.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        btnSave.setText("Speichern");
        btnSave.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSave.setMaximumSize(new Dimension(80, 50));
        btnSave.setMinimumSize(new Dimension(80, 50));
        btnSave.setPreferredSize(new Dimension(100, 50));
        btnSave.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        toolBar.add(btnSave);

        btnDelete.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        btnDelete.setText("Löschen");
        btnDelete.setHorizontalTextPosition(SwingConstants.CENTER);
        btnDelete.setMaximumSize(new Dimension(80, 50));
        btnDelete.setMinimumSize(new Dimension(80, 50));
        btnDelete.setPreferredSize(new Dimension(100, 50));
        btnDelete.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });
        toolBar.add(btnDelete);

        dummy2.setText(bundle.getString("dummy")); // NOI18N
        toolBar.add(dummy2);

        // Outer layout stacks input panel, toolbar at a fixed 48 pixels and table, and only the
        // table grows vertically.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(scrollPaneTable, GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelEingabe, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(toolBar, GroupLayout.DEFAULT_SIZE, 577, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelEingabe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scrollPaneTable, GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * After the combo entries are edited the column parser is rebuilt from a fresh getItems call;
     * without this the table would keep the list loaded in onInit.
     */
    private void btnCBtitelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCB_talleActionPerformed
        comboEditTitel.showComboEdit();

        table.setParser("ID_PLATZIERUNG", ComboItem.getItems("TIER_COMBOS", "TITEL", null));
    }//GEN-LAST:event_btnCB_talleActionPerformed

    private void btnDeleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed
        // The list is reloaded only when deleteFromDB reports true, so a cancelled or failed
        // delete leaves the table as it was.
        boolean del = table.deleteFromDB();
        if (del) {
            updateErfolgTable();
        }
    }//GEN-LAST:event_btnDeleteActionPerformed

    private void btnSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        // Save always builds a new Erfolg from the form fields and takes the Tier from the panel
        // object at click time.
        Tier tier = (Tier) getObjekt();
        int tierId = tier.id;

        Erfolg e = new Erfolg();
        e.tierId = tierId;
        // The id is whatever getSelectedId returns: a selected row yields that row's id, and no
        // selection yields the value rowSelectedErfolg treats as no row; how save() handles each
        // is up to Erfolg.
        e.id = table.getSelectedId();
        e.bemerkungen = e_bemerkungen.getText();
        e.richter = e_richter.getText();
        // Stores the id of the selected placement, not its display text.
        e.platzierung = comboEditTitel.getIdBySelectedItem();
        e.veranstaltung = e_veranstaltung.getText();
        e.datum = Calendar.getInstance();
        // The stored date is the one from the date field.
        e.datum = datumsFeld.getDatum();
        e.save();

        // The form is cleared before the reload, so after saving the user sees an empty form and
        // the refreshed list.
        fillTextFieldsErfolg(null);
        updateErfolgTable();
    }//GEN-LAST:event_btnSaveActionPerformed

    private void btnNeuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNeuActionPerformed
        // Clearing the selection first means a later Save reads no selected id from the table
        // instead of the id of the row chosen before.
        mainTable.clearSelection();
        fillTextFieldsErfolg(null);
    }//GEN-LAST:event_btnNeuActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCBtitel;
    private JButton btnDelete;
    private JButton btnNeu;
    private JButton btnSave;
    private JComboBox cb_titel;
    /**
     * Date input read by Save and filled by fillTextFieldsErfolg.
     */
    private DatumsFeld datumsFeld;
    private JTextArea e_bemerkungen;
    private JTextField e_richter;
    private JTextField e_veranstaltung;
    private JLabel dummy1;
    private JLabel dummy2;
    private JScrollPane jScrollPane2;
    private JLabel l_datum;
    private JLabel l_platzierung;
    private JLabel l_richter;
    private JLabel l_veranstaltung;
    /**
     * The visible table; after onInit its columns, data and selection are handled through the
     * TableX field.
     */
    private JXTable mainTable;
    private JPanel panelEingabe;
    private JScrollPane scrollPaneTable;
    private JToolBar toolBar;
    // End of variables declaration//GEN-END:variables

    private ResourceBundle res = ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings");

}
