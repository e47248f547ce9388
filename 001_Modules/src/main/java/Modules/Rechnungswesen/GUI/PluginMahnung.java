/*
 * Shows the dunning notices stored in R_MAHNUNG for the current accounting object, lets the user
 * create, edit (by double-click) and delete them, and shows the fees charged so far. onInit binds
 * the TableX wrapper to the JXTable that the constructor's initComponents created, so
 * initComponents has to run first. onUpdate filters the table by the object's id, reloads it,
 * decides whether a new notice may be added and updates the fee label. Every path that changes
 * what is shown ends in formComponentShown: making the panel visible, closing the editor, creating
 * a notice and a successful delete. That method recalculates the object's sums before calling
 * onUpdate. istAktiv limits the panel to objects of invoice type.
 */
package Modules.Rechnungswesen.GUI;

import Modules.Rechnungswesen.Model.Mahnung;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.DBRead;
import Tools.JavaExtensions.Message;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCC;
import Tools.TC.TCComponent;
import Tools.Tables.Renderer;

import java.util.Calendar;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Every method casts getObjekt() to RWObjekt, so the panel only works when the plugin host hands
 * it an RWObjekt; any other object raises a ClassCastException.
 */
public class PluginMahnung<T> extends PluginPanel<T> {

    /**
     * Builds only the Swing components; the table wrapper field stays null until onInit runs.
     */
    public PluginMahnung() {
        initComponents();
    }

    @Override
    protected void onInit() {
        // The whole toolbar follows write access; onUpdate can later disable the new-notice button
        // again on its own.
        TCComponent.setComponentsEnabled(toolBar, isWriteEnabled());
        // The TableX wrapper drives jxTable, reads rows from R_MAHNUNG and defines the visible
        // columns; the STUFE column gets no header text and a Renderer of type
        // TYP_ORIGINAL_STELLEN.
        table = new TableX("Mahnungen");
        table.setTable(jxTable);
        table.setTableName("R_MAHNUNG", null);
        table.addColumn("STUFE", null, true, new Renderer(Renderer.TYP_ORIGINAL_STELLEN), null);
        table.addColumn("DATUM", "Datum", true);
        table.addColumn("GEBUEHR", "Gebühr", true);
        // Sorting by DATUM ascending lists the oldest notice first.
        table.setOrderBy("DATUM ASC");
    }

    /**
     * Left empty because the panel has no input fields whose values would need copying back into
     * the object.
     */
    @Override
    protected void onReadData() {}

    @Override
    protected String getTitel() {
        return "Mahnungen";
    }

    /**
     * Returns true only when the object's typ equals RWObjekt.TYP_RECHNUNG; every other type hides
     * or disables the plugin as far as the host uses this flag.
     */
    @Override
    protected boolean istAktiv() {
        RWObjekt rwObjekt = (RWObjekt) getObjekt();
        if (rwObjekt.typ == RWObjekt.TYP_RECHNUNG)
            return true;
        return false;
    }

    private void initComponents() {

        jLabel2 = new javax.swing.JLabel();
        jXTitledPanel1 = new org.jdesktop.swingx.JXTitledPanel();
        sp_positionen = new javax.swing.JScrollPane();
        jxTable = new org.jdesktop.swingx.JXTable();
        toolBar = new javax.swing.JToolBar();
        b_neu = new javax.swing.JButton();
        b_loeschen = new javax.swing.JButton();
        jXTitledPanel2 = new org.jdesktop.swingx.JXTitledPanel();
        jLabel1 = new javax.swing.JLabel();
        l_summe = new javax.swing.JLabel();

        jLabel2.setText("jLabel2");

        // Each time the panel becomes visible, the sums are recalculated and the table is
        // reloaded.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jXTitledPanel1.setTitle("Mahnungen zur gewählten Rechnung");

        // Empty placeholder model; the columns this panel shows are declared on the TableX wrapper
        // in onInit.
        jxTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
        ));
        jxTable.setEditable(false);
        // A double-click on a row opens that notice in the editor (see jxTableMouseReleased).
        jxTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jxTableMouseReleased(evt);
            }
        });
        sp_positionen.setViewportView(jxTable);

        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        b_neu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("neue Mahnung");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_neu.setMaximumSize(new java.awt.Dimension(200, 100));
        b_neu.setMinimumSize(new java.awt.Dimension(200, 100));
        b_neu.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        b_neu.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_neu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });
        toolBar.add(b_neu);

        b_loeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText("Löschen");
        b_loeschen.setFocusable(false);
        b_loeschen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_loeschen.setMaximumSize(new java.awt.Dimension(200, 100));
        b_loeschen.setMinimumSize(new java.awt.Dimension(200, 100));
        b_loeschen.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        b_loeschen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_loeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_loeschenActionPerformed(evt);
            }
        });
        toolBar.add(b_loeschen);

        GroupLayout jXTitledPanel1Layout = new GroupLayout(jXTitledPanel1.getContentContainer());
        jXTitledPanel1.getContentContainer().setLayout(jXTitledPanel1Layout);
        jXTitledPanel1Layout.setHorizontalGroup(
                jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jXTitledPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(sp_positionen, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 814, Short.MAX_VALUE)
                                        .addComponent(toolBar, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 814, Short.MAX_VALUE))
                                .addContainerGap())
        );
        jXTitledPanel1Layout.setVerticalGroup(
                jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jXTitledPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(sp_positionen, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                                .addContainerGap())
        );

        jXTitledPanel2.setTitle("Beträge");

        jLabel1.setText("Bisherige Mahnkosten");

        // The label shows "---" until the first onUpdate writes the formatted fee total.
        l_summe.setFont(new java.awt.Font("Tahoma", 1, 14));
        l_summe.setText("---");

        GroupLayout jXTitledPanel2Layout = new GroupLayout(jXTitledPanel2.getContentContainer());
        jXTitledPanel2.getContentContainer().setLayout(jXTitledPanel2Layout);
        jXTitledPanel2Layout.setHorizontalGroup(
                jXTitledPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jXTitledPanel2Layout.createSequentialGroup()
                                .addGap(70, 70, 70)
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(l_summe)
                                .addContainerGap(636, Short.MAX_VALUE))
        );
        jXTitledPanel2Layout.setVerticalGroup(
                jXTitledPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jXTitledPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jXTitledPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(l_summe))
                                .addContainerGap(93, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jXTitledPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jXTitledPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jXTitledPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jXTitledPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
    }

    /**
     * Ignores the event, so the other handlers call it with null. It runs berechneSummen before
     * onUpdate, so the fee label that onUpdate fills reads freshly calculated values and not stale
     * ones.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        RWObjekt rwObjekt = (RWObjekt) getObjekt();
        rwObjekt.berechneSummen();
        onUpdate();
    }

    private void jxTableMouseReleased(java.awt.event.MouseEvent evt) {
        // Single clicks only select a row; the handler reacts only to a click count of exactly 2.
        if (evt.getClickCount() == 2) {
            Mahnung m = Mahnung.loadById(table.getSelectedId());
            // If no notice is found for the selected id (loadById returns null), nothing is opened
            // and no refresh happens.
            if (m == null) return;
            new MahnungsEditor(m);
            // The refresh runs as soon as the MahnungsEditor constructor returns.
            formComponentShown(null);
        }
    }

    /**
     * Creates a notice for the current document. If the document is not yet due, the user must
     * first confirm; answering no stops before anything is created.
     */
    private void b_neuActionPerformed(java.awt.event.ActionEvent evt) {
        RWObjekt rwObjekt = (RWObjekt) getObjekt();

        if (!rwObjekt.isFaellig()) {
            boolean weiter = Message.yesNo("Das Fälligkeitsdatum der Rechnung ist noch nicht erreicht.\nTrotzdem fortfahren?");
            if (!weiter)
                return;
        }

        Mahnung m = new Mahnung();
        // A new notice starts with the current date and time. Its idDokument is set to the
        // object's id, which is the column onUpdate filters on, so the notice shows up in this
        // table.
        m.datum = Calendar.getInstance();
        m.idDokument = rwObjekt.id;

        new MahnungsEditor(m);

        // The list and fee total are refreshed whether or not the notice was saved in the editor.
        formComponentShown(null);
    }

    /**
     * Called by formComponentShown after the sums have been recalculated, and by the plugin host.
     */
    @Override
    protected void onUpdate() {
        RWObjekt rwObjekt = (RWObjekt) getObjekt();

        int status = rwObjekt.getStatus();
        // Status 1 or 2 disables adding notices; every other status allows it, provided write
        // access was granted.
        if (status != 2 && status != 1) {
            b_neu.setEnabled(isWriteEnabled());
        } else {
            b_neu.setEnabled(false);
        }

        // Builds the filter ID_DOKUMENT = object id. For an object with id 17, only notices whose
        // ID_DOKUMENT is 17 are loaded.
        DBRead q = new DBRead();
        q.addBedingung("ID_DOKUMENT", "=", rwObjekt.id);
        table.setBedingung(q.getBedingung());
        table.update();

        // The fee total from the object is formatted with 2 decimal places.
        l_summe.setText(TCC.toString(rwObjekt.getMahngebuehren(), 2));
    }

    private void b_loeschenActionPerformed(java.awt.event.ActionEvent evt) {
        // deleteFromDB receives this panel as parent component. The refresh is skipped when it
        // reports that nothing was deleted.
        boolean del = table.deleteFromDB(this);
        if (del) formComponentShown(null); // muss nur bei löschen aktualisiert werden
    }

    // Variables declaration
    private javax.swing.JButton b_loeschen;
    private javax.swing.JButton b_neu;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel1;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel2;
    private org.jdesktop.swingx.JXTable jxTable;
    private javax.swing.JLabel l_summe;
    private javax.swing.JScrollPane sp_positionen;
    private javax.swing.JToolBar toolBar;
    /**
     * Created in onInit; every handler that uses it relies on onInit having run.
     */
    private TableX table;
    // End of variables declaration

}
