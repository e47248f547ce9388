/*
 * Shows and edits the vet and illness records of the current animal: a filterable table on the
 * left and an input form on the right. onInit must run before any other method, because it builds
 * the Table wrapper that later methods dereference. onUpdate runs whenever another animal becomes
 * current. Selecting a row loads that record into the form, and the new button clears both the
 * selection and the form. Saving writes the form as a Krankheit, can copy a new entry to chosen
 * litter siblings and, when the entry has costs, offers to book them as negative Finanzen entries
 * for the animal and those siblings.
 */
package Modules.Tiere.GUI;

import Model.ComboItem;

import Modules.Tiere.Model.Finanzen;
import Modules.Tiere.Model.Krankheit;
import Modules.Tiere.Model.Tier;

import Tools.Beans.DatumsUhrzeitFeld;
import Tools.Dialoge.CheckBoxListDialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.Tables.Table;
import Tools.ToolClass;
import Tools.gt;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * T is only passed through to PluginPanel; getObjekt() is cast to Tier in every method that uses
 * it, so the panel works only while the shown object is a Tier.
 */
public class PluginKrankheit<T> extends PluginPanel<T> {

    public PluginKrankheit() {
        initComponents();
    }

    @Override
    protected String getTitel() {
        return "Tierarzt &\nKrankheiten";
    }

    @Override
    protected void onReadData() {

    }

    @Override
    protected void onUpdate() {
        checkBoxListDialog = null;
        selectedWurfGeschwister = null;
        Tier tier = (Tier) getObjekt();
        wurfGeschwister = tier.loadWurfGeschwister();
        fillTextFieldsKrankheit(null);
        updateKrankheitTable();
        updateWurfGeschwisterBtn();
    }

    /**
     * Builds the widgets once, from the constructor. The input panel uses absolute pixel
     * positions, so moving a field means editing its AbsoluteConstraints. The outer GroupLayout
     * puts the table panel on the left and lets it grow, while the input panel keeps its preferred
     * width.
     */
    private void initComponents() {
        p_eingabefelder = new JPanel();
        jSeparator1 = new JSeparator();
        toolBar = new JToolBar();
        dummy = new JLabel();
        btnNeu = new JButton();
        btnSave = new JButton();
        btnDelete = new JButton();
        dummy1 = new JLabel();
        l_datum = new JLabel();
        datumsUhrzeitFeld = new DatumsUhrzeitFeld();
        l_typ = new JLabel();
        cb_typ = new JComboBox<>();
        l_rechnung = new JLabel();
        e_rechnung = new JTextField();
        l_arzt = new JLabel();
        c_arzt = new JComboBox<>();
        l_gesamtkosten = new JLabel();
        e_gesamtkosten = new JTextField();
        jScrollPane1 = new JScrollPane();
        e_bemerkungen = new JTextArea();
        b_geschwister = new JButton();
        p_tabelle = new JPanel();
        krankheitScrollpane = new JScrollPane();
        tableKrankheit = new JXTable();
        l_filter = new JLabel();
        cb_filter = new JComboBox<>();

        p_eingabefelder.setLayout(new AbsoluteLayout());

        p_eingabefelder.add(jSeparator1, new AbsoluteConstraints(0, 0, -1, -1));

        toolBar.setFloatable(false);

        ResourceBundle bundle = ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings"); // NOI18N
        dummy.setText(bundle.getString("dummy")); // NOI18N
        toolBar.add(dummy);

        btnNeu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        btnNeu.setText(bundle.getString("Neuer_Eintrag")); // NOI18N
        btnNeu.setMargin(new Insets(2, 1, 2, 1));
        btnNeu.setMaximumSize(new Dimension(81, 33));
        btnNeu.setMinimumSize(new Dimension(81, 33));
        btnNeu.setPreferredSize(new Dimension(90, 27));
        btnNeu.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNeuActionPerformed(evt);
            }
        });
        toolBar.add(btnNeu);

        btnSave.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        btnSave.setText(bundle.getString("Speichern")); // NOI18N
        btnSave.setMargin(new Insets(2, 1, 2, 1));
        btnSave.setMaximumSize(new Dimension(100, 33));
        btnSave.setMinimumSize(new Dimension(100, 33));
        btnSave.setPreferredSize(new Dimension(110, 33));
        btnSave.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        toolBar.add(btnSave);

        btnDelete.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        btnDelete.setText("Löschen");
        btnDelete.setIconTextGap(10);
        btnDelete.setMargin(new Insets(2, 4, 2, 4));
        btnDelete.setPreferredSize(new Dimension(100, 33));
        btnDelete.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });
        toolBar.add(btnDelete);

        dummy1.setText(bundle.getString("dummy")); // NOI18N
        toolBar.add(dummy1);

        p_eingabefelder.add(toolBar, new AbsoluteConstraints(0, 5, -1, 30));

        l_datum.setText(bundle.getString("DATUM")); // NOI18N
        p_eingabefelder.add(l_datum, new AbsoluteConstraints(30, 60, -1, -1));
        p_eingabefelder.add(datumsUhrzeitFeld, new AbsoluteConstraints(70, 60, 200, -1));

        l_typ.setText(bundle.getString("TYP")); // NOI18N
        p_eingabefelder.add(l_typ, new AbsoluteConstraints(20, 78, -1, 40));

        cb_typ.setBorder(BorderFactory.createEtchedBorder());
        p_eingabefelder.add(cb_typ, new AbsoluteConstraints(70, 90, 200, -1));

        l_rechnung.setText(bundle.getString("KOSTEN")); // NOI18N
        p_eingabefelder.add(l_rechnung, new AbsoluteConstraints(30, 160, -1, 20));

        e_rechnung.setBorder(BorderFactory.createEtchedBorder());
        p_eingabefelder.add(e_rechnung, new AbsoluteConstraints(70, 160, 70, -1));

        l_arzt.setText(bundle.getString("ARZT")); // NOI18N
        p_eingabefelder.add(l_arzt, new AbsoluteConstraints(40, 130, -1, 20));

        // Editable so a new doctor name can be typed; fillTextFieldsKrankheit refills the
        // suggestions from earlier records.
        c_arzt.setEditable(true);
        p_eingabefelder.add(c_arzt, new AbsoluteConstraints(70, 130, 200, -1));

        l_gesamtkosten.setText("Gesamtkosten");
        p_eingabefelder.add(l_gesamtkosten, new AbsoluteConstraints(20, 520, -1, -1));

        // Read-only; fillTextFieldsKrankheit writes the animal's total costs here.
        e_gesamtkosten.setEditable(false);
        e_gesamtkosten.setHorizontalAlignment(SwingConstants.RIGHT);
        e_gesamtkosten.setBorder(BorderFactory.createEtchedBorder());
        p_eingabefelder.add(e_gesamtkosten, new AbsoluteConstraints(140, 518, 70, 20));

        e_bemerkungen.setColumns(20);
        e_bemerkungen.setLineWrap(true);
        e_bemerkungen.setRows(5);
        e_bemerkungen.setWrapStyleWord(true);
        e_bemerkungen.setBorder(BorderFactory.createTitledBorder(bundle.getString("BEMERKUNGEN")));
        jScrollPane1.setViewportView(e_bemerkungen);

        p_eingabefelder.add(jScrollPane1, new AbsoluteConstraints(10, 240, 290, 240));

        // updateWurfGeschwisterBtn replaces this label with geschwisterBtnText plus a count line.
        b_geschwister.setText("weitere Tiere des Wurfes auswählen...");
        b_geschwister.setToolTipText("<html>Es können weitere Tiere des Wurfes ausgewählt werden, <br>für die der gleiche Eintrag angelegt wird. <br>(Die Auwahl-Liste ergibt sich aus allen Tieren, <br>deren Mutter und Geburtsdatum mit dem aktuellen <br>Tier übereinstimmen.)</html>");
        b_geschwister.setFocusable(false);
        b_geschwister.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_geschwisterActionPerformed(evt);
            }
        });
        p_eingabefelder.add(b_geschwister, new AbsoluteConstraints(10, 200, 290, 30));

        // The model starts with no columns; the Table wrapper sets them up in onInit.
        tableKrankheit.setModel(new DefaultTableModel(
                new Object[][]{

                },
                new String[]{

                }
        ));
        krankheitScrollpane.setViewportView(tableKrankheit);

        l_filter.setText(bundle.getString("Filter")); // NOI18N

        cb_filter.setBorder(BorderFactory.createEtchedBorder());
        cb_filter.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cb_filterActionPerformed(evt);
            }
        });

        GroupLayout p_tabelleLayout = new GroupLayout(p_tabelle);
        p_tabelle.setLayout(p_tabelleLayout);
        p_tabelleLayout.setHorizontalGroup(
                p_tabelleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_tabelleLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(p_tabelleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(p_tabelleLayout.createSequentialGroup()
                                                .addComponent(l_filter)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cb_filter, 0, 256, Short.MAX_VALUE))
                                        .addComponent(krankheitScrollpane, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE))
                                .addContainerGap())
        );
        p_tabelleLayout.setVerticalGroup(
                p_tabelleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_tabelleLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(p_tabelleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(l_filter)
                                        .addComponent(cb_filter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addComponent(krankheitScrollpane, GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
                                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(p_tabelle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(6, 6, 6)
                                .addComponent(p_eingabefelder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(p_tabelle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(p_eingabefelder, GroupLayout.DEFAULT_SIZE, 582, Short.MAX_VALUE))
                                .addContainerGap())
        );
    }

    @Override
    protected void onInit() {
        btnSave.setEnabled(isWriteEnabled());
        btnDelete.setEnabled(isWriteEnabled());

        table = new Table();
        table.setTable(tableKrankheit);
        table.setTableName("TIER_KRANKHEITEN");
        table.addColumn("TYP", "Typ", true, Krankheit.getTypenList(null));
        table.addColumn("DATUM", "Datum", true);
        table.addColumn("ARZT", "Arzt", false);
        table.addColumn("KOSTEN", "Kosten", true);
        table.addColumn("BEMERKUNGEN", "Bemerkungen", true);
        table.initColumns();
        ListSelectionListener listenerKrankheit = new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent evt) {
                rowSelectedKrankheit();
            }
        };
        table.setSelectionListener(listenerKrankheit);

        ComboItem.fillComboBox(Krankheit.getTypenList(null), cb_typ);
        ComboItem.fillComboBox(Krankheit.getTypenList("Alles"), cb_filter);
    }

    /**
     * Builds a fresh Krankheit from the form instead of editing a loaded one, and the selected
     * row's id decides whether it is new. Example: with no row selected the id is 0 or less, so
     * neu is true; with record 17 selected, record 17 is saved, and the sibling copies and the
     * cost prompt are skipped.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {
        Tier tier = (Tier) getObjekt();
        int tierId = tier.id;
        boolean neu = false;
        Krankheit k = new Krankheit();
        k.id = table.getSelectedId();
        if (k.id <= 0) {
            neu = true;
        }
        k.typ = ComboItem.getSelectedId(cb_typ);
        k.tierId = tierId;
        k.bemerkungen = e_bemerkungen.getText();
        // The doctor combo is editable, so the selected item may be typed text that is not in its
        // list.
        k.arzt = (String) c_arzt.getSelectedItem();
        k.kosten = ToolClass.parseFloat(e_rechnung.getText());
        k.datum = datumsUhrzeitFeld.getCalendar();

        k.save();
        // If the saved type differs from the active filter, the filter is set back to id 0 so the
        // table refresh at the end does not hide the saved row. Example: with the filter on type
        // 3, an entry saved as type 2 resets the filter.
        int selFilter = ComboItem.getSelectedId(cb_filter);
        if (k.typ != selFilter) {
            ComboItem.selectComboItemById(0, cb_filter);
        }
        // The sibling selection can still be set while a row is selected, so this loop runs only
        // for a new entry. Each copy clears the id to 0 and saves again, so every sibling gets its
        // own new row with the same fields.
        if (neu && selectedWurfGeschwister != null) {
            for (Object o : selectedWurfGeschwister) {
                if (o instanceof Tier) {// ist Tier
                    Tier wg = (Tier) o;
                    k.id = 0;
                    k.tierId = wg.id;
                    k.save();
                }
            }
        }

        // Only new entries with costs above 0 offer a cash-book booking, so editing an existing
        // record never asks again.
        if (neu && k.kosten > 0) {
            boolean ausgabe = Message.yesNo(this, "Sollen die Kosten in das Kassenbuch übernommen werden?");
            if (ausgabe) {
                KassenBuchFrame.update = true;
                Finanzen f = new Finanzen();
                // Costs are booked as a negative amount: kosten 25.5 becomes betrag -25.5, on the
                // entry's date.
                f.betrag = k.kosten * -1;
                f.datum = k.datum;
                f.tierId = tier.id;
                // The booking text joins the type name, the doctor and the remarks with ", ",
                // starting from null.
                String text = gt.addString(null, ", ", Krankheit.getTypString(k.typ));
                text = gt.addString(text, ", ", k.arzt);
                text = gt.addString(text, ", ", k.bemerkungen);
                f.bemerkungen = text;
                f.save();
                // The same Finanzen object is reused for each sibling, with its id cleared to 0
                // before each save, so each sibling gets its own booking with the same amount and
                // text.
                if (selectedWurfGeschwister != null) {
                    for (Object o : selectedWurfGeschwister) {
                        Tier wg = (Tier) o;
                        f.id = 0;
                        f.tierId = wg.id;
                        f.save();
                    }
                }
                // Refreshes the finance plugin so the new bookings show there.
                PluginFinanzen plugf = (PluginFinanzen) getPlugin(PluginFinanzen.class);
                plugf.reUpdate();
            }
        }
        // Reloads the table and resets the form to a blank new entry.
        updateKrankheitTable();
        fillTextFieldsKrankheit(null);
    }

    private void btnDeleteActionPerformed(ActionEvent evt) {
        // Deletes through the Table wrapper's current selection and reloads the table only when
        // the wrapper reports a deletion.
        boolean del = table.deleteFromDB();
        if (del) {
            table.updateTable();
        }
    }

    /**
     * Builds the SQL condition from the animal id and, when the filter id is above 0, the type.
     * Example: animal 12 with filter 3 gives "ID_TIER=12 AND TYP=3"; filter 0 gives "ID_TIER=12".
     */
    private void updateKrankheitTable() {
        Tier tier = (Tier) getObjekt();
        String where = "ID_TIER=" + tier.id;
        int filter = ComboItem.getSelectedId(cb_filter);
        if (filter > 0) {
            where += " AND TYP=" + filter;
        }
        table.setBedingung(where);
        table.updateTable();
    }

    /**
     * Fills the form from k, or from a blank Krankheit when k is null. The sibling button is
     * enabled only for a blank form with a non-empty sibling list, because copies are made only
     * for new entries. The doctor suggestions are reloaded each time, and the total covers all of
     * the animal's records whatever the filter. The wait cursor spans these database reads.
     */
    private void fillTextFieldsKrankheit(Krankheit k) {
        Tier tier = (Tier) getObjekt();
        gt.setWaitCursor();
        updateWurfGeschwisterBtn();
        boolean geschwisterCombo = false;
        ToolClass.fillAutoCompleteComboBox(c_arzt, 100, "TIER_KRANKHEITEN", "arzt", "arzt ASC");
        if (k == null) {
            k = new Krankheit();
            if (wurfGeschwister != null && !wurfGeschwister.isEmpty()) {
                geschwisterCombo = true;
            }
        }

        b_geschwister.setEnabled(geschwisterCombo);

        ComboItem.selectComboItemById(k.typ, cb_typ);
        e_bemerkungen.setText(k.bemerkungen);
        c_arzt.setSelectedItem(k.arzt);
        e_rechnung.setText(ToolClass.floatToString(k.kosten, 2));
        String summe = ToolClass.doubleToString(Krankheit.getGesamtKostenByTierId(tier.id), 2);
        e_gesamtkosten.setText(summe);
        datumsUhrzeitFeld.setCalendar(k.datum, false);
        gt.setDefaultCursor();
    }

    /**
     * Ignores events without a selected row (id 0 or less), such as a cleared selection, so a
     * blank form is not overwritten; any other row is reloaded from the database.
     */
    private void rowSelectedKrankheit() {
        int selId = table.getSelectedId();
        if (selId <= 0) {
            return;
        }
        Krankheit k = Krankheit.loadById(selId);
        fillTextFieldsKrankheit(k);
    }

    private void btnNeuActionPerformed(ActionEvent evt) {
        // Clears the selection first, because btnSave takes the record id from it; otherwise the
        // next save would update the previously selected record.
        tableKrankheit.clearSelection();
        fillTextFieldsKrankheit(null);
    }

    private void cb_filterActionPerformed(ActionEvent evt) {
        // Each filter change reloads the table from the database with the new condition.
        updateKrankheitTable();
    }

    /**
     * The dialog is created on the first click from the current sibling list and only shown again
     * on later clicks, so earlier ticks stay until onUpdate drops it. The selection is read right
     * after, and the button text shows its count.
     */
    private void b_geschwisterActionPerformed(ActionEvent evt) {
        if (checkBoxListDialog == null) {
            checkBoxListDialog = new CheckBoxListDialog("weitere Tiere auswählen...", wurfGeschwister);
        } else {
            checkBoxListDialog.setVisible(true);
        }
        selectedWurfGeschwister = checkBoxListDialog.getSelected();
        updateWurfGeschwisterBtn();
    }

    /**
     * Sets the sibling button to two-line HTML: the fixed text, then either a note that copying
     * works only for new entries while a row is selected, or the counts. Example: 2 of 5 siblings
     * ticked gives "(2 von 5 gewählt)"; a null list counts as 0.
     */
    private void updateWurfGeschwisterBtn() {
        StringBuffer b = new StringBuffer("<html>");
        b.append(geschwisterBtnText + "<br>");
        if (table.getSelectedId() > 0) {
            b.append("(Funktion nur für neue Einträge verfügbar)");
        } else {
            int max = 0;
            if (wurfGeschwister != null) {
                max = wurfGeschwister.size();
            }
            int selected = 0;
            if (selectedWurfGeschwister != null) {
                selected = selectedWurfGeschwister.size();
            }
            b.append("(" + selected + " von " + max + " gewählt)");
        }
        b.append("</html>");
        b_geschwister.setText(b.toString());
    }

    private ResourceBundle res = ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings"); // NOI18N
    private String geschwisterBtnText = "weitere Tiere des Wurfes auswählen...";
    /**
     * Created on the first sibling click and dropped in onUpdate.
     */
    private CheckBoxListDialog checkBoxListDialog;
    /**
     * The current animal's litter siblings, loaded in onUpdate; when null or empty, the sibling
     * button stays disabled.
     */
    private ArrayList<Tier> wurfGeschwister;
    /**
     * The siblings ticked in the dialog; null until the dialog is used for this animal. The list
     * is raw, so the first save loop checks that each element is a Tier.
     */
    private ArrayList selectedWurfGeschwister;
    private JButton b_geschwister;
    private JButton btnDelete;
    private JButton btnNeu;
    private JButton btnSave;
    private JComboBox c_arzt;
    private JComboBox cb_filter;
    private JComboBox cb_typ;
    private Tools.Beans.DatumsUhrzeitFeld datumsUhrzeitFeld;
    private JLabel dummy;
    private JLabel dummy1;
    private JTextArea e_bemerkungen;
    private JTextField e_gesamtkosten;
    private JTextField e_rechnung;

    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private JScrollPane krankheitScrollpane;
    private JLabel l_arzt;
    private JLabel l_datum;
    private JLabel l_filter;
    private JLabel l_gesamtkosten;
    private JLabel l_rechnung;
    private JLabel l_typ;
    private JPanel p_eingabefelder;
    private JPanel p_tabelle;
    private JXTable tableKrankheit;
    private JToolBar toolBar;
    /**
     * Created in onInit; each method that reads the selected id needs it to exist.
     */
    private Table table;

}
