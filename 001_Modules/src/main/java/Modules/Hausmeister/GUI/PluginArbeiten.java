/*
 * Swing plugin panel for listing and editing the work items (Arbeit) of the object returned by
 * getObjekt(). A table on the left shows rows of R_HM_ARBEITEN for that object, with the newest
 * start first and done rows optionally hidden. A form on the right edits the Arbeit held in
 * selectedArbeit. Selecting a row loads that Arbeit from the database and showArbeit copies it
 * into the form; Speichern copies the form back through readArbeit, saves it, may create a repeat,
 * then resets the form and reloads the table. onInit must run before any handler or onUpdate,
 * because they all use the table helper it creates.
 */
package Modules.Hausmeister.GUI;

import Modules.Artikel.Model.Artikel;
import Modules.Hausmeister.Model.Arbeit;
import Modules.Hausmeister.Model.Mieter;
import Modules.Hausmeister.Model.Objekt;
import Modules.Rechnungswesen.GUI.PnArtikelSuche;

import Tools.Beans.DatumsFeld;
import Tools.Calendar.CalendarFunctions;
import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.SearchQueryConstructor;
import Tools.Tables.Table;
import Tools.ToolClass;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import org.jdesktop.swingx.JXTitledPanel;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Plugin panel for the work items of one object; T is passed through to PluginPanel and not used
 * here.
 */
@SuppressWarnings( "unchecked" )
public class PluginArbeiten<T> extends PluginPanel<T> {

  /**
   * Static, so it is shared by every instance: code outside this panel can store an Arbeit here,
   * and the next onUpdate selects its row and then clears the field, so each request is used once.
   */
  protected static Arbeit toSelectOnUpdate;

// <editor-fold defaultstate="collapsed" desc="Auto generated code">
    private JButton                   b_arbeitWaehlen;
    private JButton                   b_delete;
    private JButton                   b_mieter;
    private JButton                   b_neu;
    private JButton                   b_save;
    /**
     * Filter checkbox above the table; when ticked, updateTable adds "ERLEDIGT IS NULL" so work
     * that is done is not listed.
     */
    private JCheckBox                 cb_erledigt_ausblenden;
    /**
     * Despite its name, this is the form's "Erledigt" checkbox that marks the edited Arbeit as
     * done; it decides whether readArbeit takes the done date and duration.
     */
    private JCheckBox                 cb_erledigteAusblenden;
    private JCheckBox                 cb_terminVerbindlich;
    private DatumsFeld                dBis;
    private DatumsFeld                dErledigt;
    private DatumsFeld                dVon;
    private JTextArea                 e_arbeit;
    private JTextField                e_dauer;
    private JTextField                e_mieter;
    private JTextField                e_vorDauer;
    /**
     * Repeat interval in days, typed as plain text and parsed with ToolClass.stringToInt.
     */
    private JTextField                e_wiederholung;
    private JTextField                e_zeitBis;
    private JTextField                e_zeitVon;
    private JLabel                    jLabel1;
    private JLabel                    jLabel10;
    private JLabel                    jLabel11;
    private JLabel                    jLabel12;
    private JLabel                    jLabel14;
    private JLabel                    jLabel2;
    private JLabel                    jLabel3;
    private JLabel                    jLabel4;
    private JLabel                    jLabel5;
    private JLabel                    jLabel6;
    private JLabel                    jLabel7;
    private JLabel                    jLabel8;
    private JLabel                    jLabel9;
    private JPanel                    jPanel1;
    private JPanel                    jPanel2;
    private JPanel                    jPanel3;
    private JPanel                    jPanel5;
    private JScrollPane               jScrollPane1;
    private JScrollPane               jScrollPane2;
    private JToolBar                  jToolBar1;
    private JXTable                   jXTable;
    private JXTitledPanel             jXTitledPanel1;
    private JXTitledPanel             jXTitledPanel2;
    private JLabel                    l_artikel;
    /**
     * Shows the preview of the next repeat dates built by showWiederholungstermin.
     */
    private JLabel                    l_wh;
    // End of variables declaration//GEN-END:variables
// </editor-fold>

    private Table table;
    /**
     * The Arbeit the form edits; null until showArbeit or readArbeit runs, and the Mieter, Katalog
     * and repeat-preview handlers write into it directly, so one of those two must run first.
     */
    private Arbeit selectedArbeit;

    /**
     * Builds only the Swing components; the table helper and the selection listener are set up
     * later in onInit.
     */
    public PluginArbeiten () {
        initComponents();
    }

    /**
     * Lays out the table panel (filter checkbox on top, toolbar with Löschen, Neue Arbeit and
     * Speichern below) beside the form panel, which stacks the Arbeit, Termin, Wiederholung and
     * Erledigt sub-panels.
     */
    private void initComponents () {

        jXTitledPanel1 = new JXTitledPanel();
        jScrollPane1 = new JScrollPane();
        jXTable = new JXTable();
        cb_erledigt_ausblenden = new JCheckBox();
        jToolBar1 = new JToolBar();
        b_delete = new JButton();
        b_neu = new JButton();
        b_save = new JButton();
        jXTitledPanel2 = new JXTitledPanel();
        jPanel1 = new JPanel();
        b_arbeitWaehlen = new JButton();
        b_mieter = new JButton();
        jScrollPane2 = new JScrollPane();
        e_arbeit = new JTextArea();
        e_mieter = new JTextField();
        l_artikel = new JLabel();
        jLabel14 = new JLabel();
        jPanel2 = new JPanel();
        jLabel4 = new JLabel();
        e_wiederholung = new JTextField();
        jLabel5 = new JLabel();
        l_wh = new JLabel();
        jPanel5 = new JPanel();
        jLabel1 = new JLabel();
        dVon = new DatumsFeld();
        jLabel3 = new JLabel();
        dBis = new DatumsFeld();
        jLabel2 = new JLabel();
        e_vorDauer = new JTextField();
        jLabel7 = new JLabel();
        e_zeitVon = new JTextField();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        e_zeitBis = new JTextField();
        cb_terminVerbindlich = new JCheckBox();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jPanel3 = new JPanel();
        jLabel6 = new JLabel();
        dErledigt = new DatumsFeld();
        cb_erledigteAusblenden = new JCheckBox();
        jLabel12 = new JLabel();
        e_dauer = new JTextField();
        jXTitledPanel1.setTitle("Arbeiten am Objekt");
        jXTitledPanel1.getContentContainer().setLayout(new BorderLayout());
        // Starts with an empty model; the columns are set up through the Table helper in onInit.
        jXTable.setModel(
            new DefaultTableModel(
                new Object[][] {

                },
                new String[] {

                }
            ));
        jScrollPane1.setViewportView(jXTable);
        jXTitledPanel1.getContentContainer().add(jScrollPane1, BorderLayout.CENTER);
        // Ticked by default, so at first only work that is not yet done is listed.
        cb_erledigt_ausblenden.setSelected(true);
        cb_erledigt_ausblenden.setText("erledigte Arbeiten ausblenden");
        cb_erledigt_ausblenden.setFocusable(false);
        cb_erledigt_ausblenden.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cb_erledigt_ausblendenActionPerformed(evt);
            }
        });
        jXTitledPanel1.getContentContainer().add(cb_erledigt_ausblenden, BorderLayout.PAGE_START);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setEnabled(false);
        jToolBar1.setMaximumSize(new Dimension(200, 200));
        jToolBar1.setMinimumSize(new Dimension(200, 200));
        jToolBar1.setPreferredSize(new Dimension(200, 60));
        // The icon images are loaded from the classpath under /smp1, so they must ship with the
        // application for the panel to be built.
        b_delete.setIcon(
            new ImageIcon(
                getClass().getResource("/smp1/loeschen.png")));        // NOI18N
        b_delete.setText("Löschen");
        b_delete.setFocusable(false);
        b_delete.setHorizontalTextPosition(SwingConstants.CENTER);
        b_delete.setMaximumSize(new Dimension(200, 50));
        b_delete.setMinimumSize(new Dimension(200, 50));
        b_delete.setPreferredSize(new Dimension(50, 50));
        b_delete.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_deleteActionPerformed(evt);
            }
        });
        jToolBar1.add(b_delete);
        b_neu.setIcon(
            new ImageIcon(
                getClass().getResource("/smp1/neu.png")));             // NOI18N
        b_neu.setText("Neue Arbeit");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(SwingConstants.CENTER);
        b_neu.setMaximumSize(new Dimension(200, 50));
        b_neu.setMinimumSize(new Dimension(200, 50));
        b_neu.setPreferredSize(new Dimension(50, 50));
        b_neu.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });
        jToolBar1.add(b_neu);
        b_save.setIcon(
            new ImageIcon(
                getClass().getResource("/smp1/speichern.png")));       // NOI18N
        b_save.setText("Speichern");
        b_save.setFocusable(false);
        b_save.setHorizontalTextPosition(SwingConstants.CENTER);
        b_save.setMaximumSize(new Dimension(200, 50));
        b_save.setMinimumSize(new Dimension(200, 50));
        b_save.setPreferredSize(new Dimension(50, 50));
        b_save.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_saveActionPerformed(evt);
            }
        });
        jToolBar1.add(b_save);
        jXTitledPanel1.getContentContainer().add(jToolBar1, BorderLayout.PAGE_END);
        jXTitledPanel2.setTitle("Arbeit");
        jPanel1.setBorder(BorderFactory.createTitledBorder("Arbeit"));
        b_arbeitWaehlen.setText("Katalog");
        b_arbeitWaehlen.setToolTipText(
            "Arbeit aus dem Artikel- / Leistungskatalog auswählen");
        b_arbeitWaehlen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_arbeitWaehlenActionPerformed(evt);
            }
        });
        b_mieter.setText("Mieter");
        b_mieter.setToolTipText("Mieter auswählen");
        b_mieter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_mieterActionPerformed(evt);
            }
        });
        // Wraps at word boundaries inside the scroll pane, so long descriptions grow downward
        // instead of sideways.
        e_arbeit.setColumns(1);
        e_arbeit.setLineWrap(true);
        e_arbeit.setRows(1);
        e_arbeit.setWrapStyleWord(true);
        jScrollPane2.setViewportView(e_arbeit);
        // Read-only: the tenant text changes only through the Mieter button or showArbeit, and the
        // id it stands for lives in selectedArbeit.idMieter.
        e_mieter.setEditable(false);
        jLabel14.setText("Beschreibung");
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(
            GroupLayout.Alignment.TRAILING,
            jPanel1Layout
            .createSequentialGroup()
            .addContainerGap()
            .addGroup(
            jPanel1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(b_arbeitWaehlen,
            GroupLayout.Alignment.TRAILING,
            GroupLayout.DEFAULT_SIZE, 79,
            Short.MAX_VALUE).addComponent(
            b_mieter,
            GroupLayout.Alignment.TRAILING,
            GroupLayout.PREFERRED_SIZE, 75,
            GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel14))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(
            jPanel1Layout
            .createParallelGroup(
            GroupLayout.Alignment.LEADING, false)
            .addComponent(l_artikel,
            GroupLayout.PREFERRED_SIZE, 279,
            GroupLayout.PREFERRED_SIZE)
            .addComponent(e_mieter,
            GroupLayout.PREFERRED_SIZE, 279,
            GroupLayout.PREFERRED_SIZE)
            .addComponent(jScrollPane2,
            GroupLayout.PREFERRED_SIZE, 279,
            GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(
            jPanel1Layout
            .createSequentialGroup()
            .addContainerGap()
            .addGroup(
            jPanel1Layout
            .createParallelGroup(
            GroupLayout.Alignment.CENTER)
            .addComponent(l_artikel,
            GroupLayout.PREFERRED_SIZE, 19,
            GroupLayout.PREFERRED_SIZE)
            .addComponent(b_arbeitWaehlen))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(
            jPanel1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2,
            GroupLayout.PREFERRED_SIZE, 93,
            GroupLayout.PREFERRED_SIZE)
            .addGroup(
            jPanel1Layout
            .createSequentialGroup()
            .addComponent(jLabel14)
            .addGap(85, 85, 85)
            .addGroup(
            jPanel1Layout
            .createParallelGroup(
            GroupLayout.Alignment.BASELINE)
            .addComponent(b_mieter)
            .addComponent(e_mieter,
            GroupLayout.PREFERRED_SIZE,
            -1,
            GroupLayout.PREFERRED_SIZE))))
            .addContainerGap(-1, Short.MAX_VALUE)));
        jPanel2.setBorder(BorderFactory.createTitledBorder("Wiederholung"));
        // The three small sub-panels use fixed pixel positions; each AbsoluteConstraints is x, y,
        // width, height, and -1 means the component's preferred size.
        jPanel2.setLayout(new AbsoluteLayout());
        jLabel4.setText("nach");
        jPanel2.add(jLabel4, new AbsoluteConstraints(20, 30, -1, 20));
        // Recomputes the repeat preview on every released key, so the label follows the typing
        // without a button.
        e_wiederholung.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                e_wiederholungKeyReleased(evt);
            }
        });
        jPanel2.add(e_wiederholung, new AbsoluteConstraints(50, 30, 65, -1));
        jLabel5.setText("Tagen wiederholen");
        jPanel2.add(jLabel5, new AbsoluteConstraints(120, 30, -1, 20));
        // Style 2 is Font.ITALIC, which sets the computed preview apart from the editable fields.
        l_wh.setFont(new Font("Tahoma", 2, 11)); // NOI18N
        // Text shown until the first showWiederholungstermin call replaces it.
        l_wh.setText("WH");
        jPanel2.add(l_wh, new AbsoluteConstraints(220, 30, 140, 20));
        jPanel5.setBorder(BorderFactory.createTitledBorder("Termin"));
        jPanel5.setLayout(new AbsoluteLayout());
        jLabel1.setText("frühestens");
        jPanel5.add(jLabel1, new AbsoluteConstraints(20, 20, -1, 20));
        jPanel5.add(dVon, new AbsoluteConstraints(80, 20, 100, -1));
        jLabel3.setText("spätestens");
        jPanel5.add(jLabel3, new AbsoluteConstraints(200, 20, -1, 20));
        jPanel5.add(dBis, new AbsoluteConstraints(260, 20, 107, -1));
        jLabel2.setText("Voraussichtliche Dauer (h:min)");
        jPanel5.add(jLabel2, new AbsoluteConstraints(20, 50, -1, 20));
        jPanel5.add(e_vorDauer, new AbsoluteConstraints(208, 50, 60, -1));
        jLabel7.setText("Nur zu bestimmten Zeiten möglich");
        jPanel5.add(jLabel7, new AbsoluteConstraints(20, 100, -1, -1));
        jPanel5.add(e_zeitVon, new AbsoluteConstraints(250, 80, 50, -1));
        jLabel8.setText("ab");
        jPanel5.add(jLabel8, new AbsoluteConstraints(230, 80, 20, 20));
        jLabel9.setText("bis");
        jPanel5.add(jLabel9, new AbsoluteConstraints(226, 110, 20, 20));
        jPanel5.add(e_zeitBis, new AbsoluteConstraints(250, 110, 50, -1));
        cb_terminVerbindlich.setText("Termin ist verbindlich");
        cb_terminVerbindlich.setFocusable(false);
        jPanel5.add(cb_terminVerbindlich,
            new AbsoluteConstraints(20, 140, -1, -1));
        jLabel10.setText("Uhr");
        jPanel5.add(jLabel10, new AbsoluteConstraints(310, 110, -1, 20));
        jLabel11.setText("Uhr");
        jPanel5.add(jLabel11, new AbsoluteConstraints(310, 80, -1, 20));
        jPanel3.setBorder(BorderFactory.createTitledBorder("Erledigt"));
        jPanel3.setLayout(new AbsoluteLayout());
        jLabel6.setText("am");
        jPanel3.add(jLabel6, new AbsoluteConstraints(100, 20, -1, 20));
        jPanel3.add(dErledigt, new AbsoluteConstraints(120, 20, 110, -1));
        cb_erledigteAusblenden.setText("Erledigt");
        cb_erledigteAusblenden.setFocusable(false);
        cb_erledigteAusblenden.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cb_erledigteAusblendenActionPerformed(evt);
            }
        });
        jPanel3.add(cb_erledigteAusblenden,
            new AbsoluteConstraints(20, 20, -1, -1));
        jLabel12.setText("Dauer");
        jPanel3.add(jLabel12, new AbsoluteConstraints(270, 20, -1, 20));
        jPanel3.add(e_dauer, new AbsoluteConstraints(310, 20, 60, -1));
        GroupLayout jXTitledPanel2Layout = new GroupLayout(
            jXTitledPanel2.getContentContainer());
        jXTitledPanel2.getContentContainer().setLayout(jXTitledPanel2Layout);
        jXTitledPanel2Layout.setHorizontalGroup(jXTitledPanel2Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(
            jXTitledPanel2Layout
            .createSequentialGroup()
            .addContainerGap()
            .addGroup(
            jXTitledPanel2Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, 406,
            Short.MAX_VALUE)
            .addGroup(
            jXTitledPanel2Layout
            .createSequentialGroup()
            .addGroup(
            jXTitledPanel2Layout
            .createParallelGroup(
            GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1,
            GroupLayout.PREFERRED_SIZE, -1,
            GroupLayout.PREFERRED_SIZE)
            .addGroup(
            jXTitledPanel2Layout
            .createParallelGroup(
            GroupLayout.Alignment.TRAILING,
            false)
            .addComponent(
            jPanel2,
            GroupLayout.Alignment.LEADING,
            -1, -1,
            Short.MAX_VALUE)
            .addComponent(
            jPanel5,
            GroupLayout.Alignment.LEADING,
            -1, 387,
            Short.MAX_VALUE)))
            .addContainerGap()))));
        jXTitledPanel2Layout.setVerticalGroup(jXTitledPanel2Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(
            jXTitledPanel2Layout
            .createSequentialGroup()
            .addContainerGap()
            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, -1,
            GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, 171,
            GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 72,
            GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, 56,
            GroupLayout.PREFERRED_SIZE).addContainerGap(125,
            Short.MAX_VALUE)));
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGroup(
            layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jXTitledPanel1, GroupLayout.DEFAULT_SIZE,
            369, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jXTitledPanel2, GroupLayout.PREFERRED_SIZE,
            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGroup(
            GroupLayout.Alignment.TRAILING,
            layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(
            layout
            .createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(jXTitledPanel1,
            GroupLayout.Alignment.LEADING,
            GroupLayout.DEFAULT_SIZE, 684, Short.MAX_VALUE)
            .addComponent(jXTitledPanel2,
            GroupLayout.Alignment.LEADING,
            GroupLayout.DEFAULT_SIZE,
            GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap()));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The order matters: readArbeit first copies the form into selectedArbeit, so the done check
     * below sees the values as currently entered.
     */
    private void b_saveActionPerformed (ActionEvent evt) {//GEN-FIRST:event_b_saveActionPerformed
        readArbeit();
        // Work marked done but without a done date is either given today's date or not saved; if
        // the user declines, the method returns before save(), although selectedArbeit already
        // holds the form values.
        if (cb_erledigteAusblenden.isSelected()
            && selectedArbeit.datumErledigt == null) {

            boolean erledigtHeute = Message
                .yesNo(
                    "Diese Arbeit wurde als erledigt markiert, aber es fehlt das zugehörige Datum.\nOhne ein Datum kann die Arbeit nicht als erledigt gespeichert werden.\nSoll das heutige Datum eingesetzt werden?");

            if (!erledigtHeute) {
                Message.error("Die Änderungen wurden nicht gespeichert.");
                return;
            } else {
                selectedArbeit.datumErledigt = Calendar.getInstance();
            }

        }
        // Saving first means the repeat check and wiederholungAnlegen below work on the stored
        // state of this Arbeit.
        selectedArbeit.save();

        if (selectedArbeit.kannWiederholungAngelegtWerden()) {
            selectedArbeit.wiederholungAnlegen();
        }

        // Clicking Neue Arbeit programmatically clears the table selection and loads a fresh
        // Arbeit into the form, so the next save cannot overwrite the record just saved.
        b_neu.doClick();
        // Reloads the rows so a newly saved Arbeit, a changed one, or one now hidden as done shows
        // up correctly.
        updateTable();
    }//GEN-LAST:event_b_saveActionPerformed

    private void b_deleteActionPerformed (ActionEvent evt) {//GEN-FIRST:event_b_deleteActionPerformed
        // Deletion goes through the Table helper; the list is reloaded only when it reports
        // success, and the form keeps whatever it last showed.
        boolean del = table.deleteFromDB();
        if (del) {
            updateTable();
        }
    }//GEN-LAST:event_b_deleteActionPerformed

    private void b_neuActionPerformed (ActionEvent evt) {//GEN-FIRST:event_b_neuActionPerformed
        // The selection is cleared before the form is reset, because readArbeit later takes the id
        // from the table selection.
        jXTable.clearSelection();
        showArbeit(null);
    }//GEN-LAST:event_b_neuActionPerformed

    private void e_wiederholungKeyReleased (KeyEvent evt) {//GEN-FIRST:event_e_wiederholungKeyReleased
        showWiederholungstermin();
    }//GEN-LAST:event_e_wiederholungKeyReleased

    /**
     * Programmatic setSelected calls do not fire this ActionListener, so onUpdate calls
     * updateTable itself after changing this checkbox.
     */
    private void cb_erledigt_ausblendenActionPerformed (ActionEvent evt) {//GEN-FIRST:event_cb_erledigt_ausblendenActionPerformed
        updateTable();
    }//GEN-LAST:event_cb_erledigt_ausblendenActionPerformed

    /**
     * Offers the tenants of the current object in a quick-selection dialog; anything other than a
     * Mieter, such as a cancelled dialog, changes nothing.
     */
    private void b_mieterActionPerformed (ActionEvent evt) {//GEN-FIRST:event_b_mieterActionPerformed
        Objekt objekt = (Objekt) getObjekt();
        SchnellAuswahlDialog d = new SchnellAuswahlDialog("Mieter auswählen",
            Mieter.loadByObjekt(objekt.id));
        Object sel = d.getSelectedObject();
        if (sel instanceof Mieter) {
            Mieter m = (Mieter) sel;
            // The tenant id is written straight into selectedArbeit, because readArbeit never
            // reads it from the form; it survives until save or until showArbeit replaces the
            // object.
            selectedArbeit.idMieter = m.id;
            e_mieter.setText(m.toString());
        }
    }//GEN-LAST:event_b_mieterActionPerformed

    /**
     * Keeps the done checkbox and the two done fields consistent: the date and duration fields are
     * editable only while the work is marked done.
     */
    public void showErledigt ( boolean erledigt ) {
        // setSelected does not fire ActionEvents, so this sync cannot loop back into
        // cb_erledigteAusblendenActionPerformed.
        if (cb_erledigteAusblenden.isSelected() != erledigt) {
            cb_erledigteAusblenden.setSelected(erledigt);
        }
        dErledigt.setEnabled(erledigt);
        e_dauer.setEnabled(erledigt);
    }

    private void cb_erledigteAusblendenActionPerformed (ActionEvent evt) {//GEN-FIRST:event_cb_erledigteAusblendenActionPerformed
        // When the user marks the work done and no date is set yet, today's date is filled in and
        // the expected duration is copied as the actual duration, so a quick tick needs no typing;
        // an existing date is left as it is.
        if (cb_erledigteAusblenden.isSelected()
            && dErledigt.getDatum() == null) {
            dErledigt.setDatum(Calendar.getInstance());
            e_dauer.setText(e_vorDauer.getText());
        }
        showErledigt(cb_erledigteAusblenden.isSelected());
    }//GEN-LAST:event_cb_erledigteAusblendenActionPerformed

    /**
     * Lets the user pick a catalogue item; a null result means the choice was cancelled and
     * nothing changes.
     */
    private void b_arbeitWaehlenActionPerformed (ActionEvent evt) {//GEN-FIRST:event_b_arbeitWaehlenActionPerformed
        Artikel a = PnArtikelSuche.artikelWaehlen();
        if (a == null) {
            return;
        }

        // Like the tenant id, the article id is kept only on selectedArbeit, and readArbeit does
        // not touch it.
        selectedArbeit.idArtikel = a.id;
        l_artikel.setText(a.bezeichnung);
        // Choosing an item overwrites any description already typed with the item's short
        // description.
        e_arbeit.setText(a.kurzbeschreibung);

    }//GEN-LAST:event_b_arbeitWaehlenActionPerformed

    // Reads all Values from GUI
    private void readArbeit () {

        // The panel's generic object is assumed to be an Objekt; its id ties every saved Arbeit to
        // the object shown.
        Objekt objekt = (Objekt) getObjekt();
        // Creates an Arbeit when the form has never been loaded, so the assignments below always
        // have a target.
        if (selectedArbeit == null) {
            selectedArbeit = new Arbeit();
        }

        // The id comes from the current table selection, not from the Arbeit that was loaded, so
        // which database row save() writes to depends on what is selected in the table at that
        // moment.
        selectedArbeit.id = table.getSelectedId();
        selectedArbeit.idObjekt = objekt.id;
        selectedArbeit.arbeit = e_arbeit.getText();
        selectedArbeit.datumVon = dVon.getDatum();
        selectedArbeit.datumBis = dBis.getDatum();
        // Times of day are parsed from the free-text fields with CalendarFunctions.parseTime, and
        // the results are stored as entered.
        selectedArbeit.zeitVon = CalendarFunctions.parseTime(e_zeitVon
                            .getText());
        selectedArbeit.zeitBis = CalendarFunctions.parseTime(e_zeitBis
                            .getText());

        selectedArbeit.wiederholung = ToolClass
            .stringToInt(e_wiederholung.getText());
        // The h:min text is turned into minutes with stdToMin, the counterpart of the minToStd
        // call showArbeit uses to display it.
        selectedArbeit.voraussichtlicheDauer = CalendarFunctions
            .stdToMin(e_vorDauer.getText());
        selectedArbeit.terminVerbindlich = cb_terminVerbindlich.isSelected();

        // The done date and actual duration are taken only while the work is marked done;
        // unticking it and saving stores no date and a duration of 0, which reopens the work.
        if (cb_erledigteAusblenden.isSelected()) {
            selectedArbeit.datumErledigt = dErledigt.getDatum();
            selectedArbeit.dauer = CalendarFunctions.stdToMin(e_dauer
                                .getText());
        } else {
            selectedArbeit.datumErledigt = null;
            selectedArbeit.dauer = 0;
        }

    }

    @Override
    protected void onReadData () {
    }

    /**
     * Called by the plugin system to refresh the panel: either it jumps to a row requested through
     * toSelectOnUpdate, or it reloads the list and blanks the form.
     */
    @Override
    public void onUpdate () {

        if (toSelectOnUpdate != null) {
            // A requested Arbeit that is already done would be filtered out, so the hide filter is
            // switched off before reloading to make its row selectable.
            if (toSelectOnUpdate.datumErledigt != null) {
                cb_erledigt_ausblenden.setSelected(false);
            }
            updateTable();
            // Selecting the row fires the selection listener from onInit, which loads that Arbeit
            // into the form.
            table.selectRowById(toSelectOnUpdate.id);
            toSelectOnUpdate = null;
        } else {
            updateTable();
            showArbeit(null);
        }
    }

    /**
     * Builds the filter from the object id, adds the not-done condition while the filter checkbox
     * is ticked, and sorts by start date descending so the latest work is at the top.
     */
    private void updateTable () {
        Objekt objekt = (Objekt) getObjekt();
        SearchQueryConstructor q = new SearchQueryConstructor();
        q.add("ID_OBJEKT", "=", objekt.id);

        if (cb_erledigt_ausblenden.isSelected()) {
            q.add("ERLEDIGT IS NULL");
        }

        table.setOrderBy("VON DESC");
        table.setBedingung(q.getBedingung());
        table.updateTable();
    }

    @Override
    public String getTitel () {
        return "Arbeiten";
    }

    /**
     * Called one time on Initialization
     */
    @Override
    protected void onInit () {

        // Binds the helper to the visible JXTable and to the database table R_HM_ARBEITEN;
        // updateTable later supplies only the condition and the order.
        table = new Table();
        table.setTable(jXTable);
        table.setTableName("R_HM_ARBEITEN");

        table.addColumn("ARBEIT", "Arbeit", true);
        table.addColumn("VON", "Von", true);
        table.addColumn("BIS", "Bis", true);
        table.addColumn("ERLEDIGT", "Erledigt", true);
        table.addColumn("WIEDERHOLUNG", "Wh.", false);

        // Must follow every addColumn call, so that all five columns are known when the columns
        // are set up.
        table.initColumns();

        // Each selection change reloads the Arbeit by id from the database and shows it, so edits
        // in the form that were not saved are dropped when another row is picked.
        ListSelectionListener l = new ListSelectionListener() {

            @Override
            public void valueChanged ( ListSelectionEvent e ) {
                int id = table.getSelectedId();
                showArbeit(Arbeit.loadById(id));
            }

        };

        table.setSelectionListener(l);

    }

    /**
     * A null argument means a new Arbeit whose earliest date is today, which is how Neue Arbeit
     * and onUpdate blank the form.
     */
    private void showArbeit ( Arbeit arbeit ) {
        if (arbeit == null) {
            arbeit = new Arbeit();
            arbeit.datumVon = Calendar.getInstance();
        }

        // The catalogue label is looked up again from the stored article id each time, and it is
        // blank when no article is found.
        Artikel artikel = Artikel.loadById(arbeit.idArtikel);
        if (artikel == null) {
            l_artikel.setText("");
        } else {
            l_artikel.setText(artikel.bezeichnung);
        }

        // selectedArbeit must be replaced before showWiederholungstermin runs, because that method
        // reads and writes selectedArbeit rather than the form's date fields.
        selectedArbeit = arbeit;

        e_arbeit.setText(arbeit.arbeit);
        e_mieter.setText(arbeit.getMieterString());
        dVon.setDatum(arbeit.datumVon);
        dBis.setDatum(arbeit.datumBis);
        e_zeitVon.setText(CalendarFunctions.getTimeString(arbeit.zeitVon));
        e_zeitBis.setText(CalendarFunctions.getTimeString(arbeit.zeitBis));
        // A repeat interval of zero or less is shown as an empty field rather than "0", so "no
        // repeat" looks like nothing entered.
        if (arbeit.wiederholung <= 0) {
            e_wiederholung.setText("");
        } else {
            e_wiederholung.setText(String.valueOf(arbeit.wiederholung));
        }
        cb_terminVerbindlich.setSelected(arbeit.terminVerbindlich);

        dErledigt.setDatum(arbeit.datumErledigt);
        // Durations are stored in minutes and shown as h:min text through minToStd.
        e_dauer.setText(CalendarFunctions.minToStd(arbeit.dauer));
        e_vorDauer.setText(CalendarFunctions
            .minToStd(arbeit.voraussichtlicheDauer));

        // Runs after e_wiederholung has been filled, so the preview reflects the Arbeit just
        // loaded.
        showWiederholungstermin();

        // The done checkbox and fields follow whether a done date is stored, not the stored
        // duration.
        if (arbeit.datumErledigt == null) {
            showErledigt(false);
        } else {
            showErledigt(true);
        }

    }

    /**
     * Parses the interval field into selectedArbeit.wiederholung and shows the start and end dates
     * moved forward by that many days. With 7 entered, a start on day 3 and an end on day 5 of a
     * month give a preview of day 10 and day 12. It uses the dates held on selectedArbeit, so
     * changes in the date fields that have not yet been read do not appear.
     */
    private void showWiederholungstermin () {
        selectedArbeit.wiederholung = ToolClass.stringToInt(e_wiederholung
                            .getText());

        StringBuffer b = new StringBuffer();
        // An empty or non-positive interval leaves the buffer empty, so the label is cleared.
        if (selectedArbeit.wiederholung > 0) {
            Calendar vonWh = CalendarFunctions.modifyDate(
                selectedArbeit.datumVon, selectedArbeit.wiederholung,
                Calendar.DAY_OF_MONTH);
            Calendar bisWh = CalendarFunctions.modifyDate(
                selectedArbeit.datumBis, selectedArbeit.wiederholung,
                Calendar.DAY_OF_MONTH);
            // Each part is added only when modifyDate returns a date, so with only a start the
            // label shows just that date, and with only an end it shows "- " and that date.
            if (vonWh != null) {
                b.append(CalendarFunctions.getString(vonWh) + " ");
            }
            if (bisWh != null) {
                b.append("- " + CalendarFunctions.getString(bisWh));
            }
        }
        l_wh.setText(b.toString());
    }

}
