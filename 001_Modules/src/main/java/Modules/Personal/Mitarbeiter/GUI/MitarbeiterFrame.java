/*
 * Internal frame that lists employees from DP_MITARBEITER and lets the user add, delete and edit
 * them in MitarbeiterDialog. The layout is built in the constructor, but the Table wrapper that
 * loads rows into mainTable is created only when the frame fires its opened event. Adding,
 * deleting and double-click editing reload the list only when the dialog or the delete reports a
 * change. The search buttons are hidden and their handlers, like the interface methods, are empty.
 */
package Modules.Personal.Mitarbeiter.GUI;

import Control.DBAccess.DBAccess;

import Interfaces.DialogCommunication;
import Interfaces.InternalFrameInit;

import Modules.Personal.Mitarbeiter.Model.Mitarbeiter;

import Tools.Beans.ToolBarH;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Tables.Table;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.JXTable;

public class MitarbeiterFrame extends JInternalFrame implements DialogCommunication, InternalFrameInit {

    /**
     * Only builds the components; the data table is set up in formInternalFrameOpened.
     */
    public MitarbeiterFrame() {
        initComponents();
    }

    /**
     * These interface methods are empty: the frame takes no transmitter, data, database access or
     * access rights from outside.
     */
    @Override
    public void setTransmitter(DialogCommunication transmitter) {
    }

    @Override
    public void receiveData(String type, Object data) {
    }

    @Override
    public void updateInternalFrame() {
    }

    @Override
    public void setDBAccess(DBAccess dbAccess) {
    }

    @Override
    public void setAccessRight(boolean write) {
    }

    /**
     * table is null until the frame has opened, so this must not run before
     * formInternalFrameOpened.
     */
    private void updateTable() {
        table.updateTable();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        pSuche = new javax.swing.JPanel();
        pUnten = new javax.swing.JPanel();
        tableScrollPane = new javax.swing.JScrollPane();
        mainTable = new JXTable();
        p_toolbar = new javax.swing.JPanel();
        toolBarH1 = new ToolBarH();
        b_neu = new javax.swing.JButton();
        b_loeschen = new javax.swing.JButton();
        b_suche = new javax.swing.JButton();
        b_suche_leeren = new javax.swing.JButton();

        setTitle("Mitarbeiter");
        // Of all the frame events, only opened is handled; it sets up and loads the table.
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameOpened(evt);
            }
        });

        // pSuche is an empty strip 10 pixels high at the top of the frame.
        pSuche.setPreferredSize(new java.awt.Dimension(522, 10));

        javax.swing.GroupLayout pSucheLayout = new javax.swing.GroupLayout(pSuche);
        pSuche.setLayout(pSucheLayout);
        pSucheLayout.setHorizontalGroup(
            pSucheLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 545, Short.MAX_VALUE)
        );
        pSucheLayout.setVerticalGroup(
            pSucheLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        getContentPane().add(pSuche, java.awt.BorderLayout.PAGE_START);

        // pUnten holds the toolbar in the north and the table in the centre.
        pUnten.setLayout(new java.awt.BorderLayout());

        // The model starts empty; the real columns come from Table.initColumns when the frame
        // opens.
        mainTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Cells are not editable, so a double click opens the dialog instead of starting an edit.
        mainTable.setEditable(false);
        // The handler checks for a click count of 2 on release, so single clicks only select a
        // row.
        mainTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                mainTableMouseReleased(evt);
            }
        });
        tableScrollPane.setViewportView(mainTable);

        pUnten.add(tableScrollPane, java.awt.BorderLayout.CENTER);

        p_toolbar.setPreferredSize(new java.awt.Dimension(545, 60));

        toolBarH1.setRollover(true);
        toolBarH1.setPreferredSize(new java.awt.Dimension(100, 50));

        // The button icons are loaded from /smp1 on the classpath.
        b_neu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("Hinzufügen");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_neu.setMaximumSize(new java.awt.Dimension(95, 50));
        b_neu.setMinimumSize(new java.awt.Dimension(95, 50));
        b_neu.setPreferredSize(new java.awt.Dimension(95, 32));
        b_neu.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_neu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });
        toolBarH1.add(b_neu);

        b_loeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText("Löschen");
        b_loeschen.setFocusable(false);
        b_loeschen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_loeschen.setMaximumSize(new java.awt.Dimension(95, 50));
        b_loeschen.setMinimumSize(new java.awt.Dimension(95, 50));
        b_loeschen.setPreferredSize(new java.awt.Dimension(90, 32));
        b_loeschen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_loeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_loeschenActionPerformed(evt);
            }
        });
        toolBarH1.add(b_loeschen);

        b_suche.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        // The search label comes from the TiereStrings bundle under the key btn_suche_akt;
        // ResourceBundle throws MissingResourceException if the bundle or key is absent.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings"); // NOI18N
        b_suche.setText(bundle.getString("btn_suche_akt")); // NOI18N
        b_suche.setFocusable(false);
        b_suche.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_suche.setMaximumSize(new java.awt.Dimension(95, 50));
        b_suche.setMinimumSize(new java.awt.Dimension(95, 50));
        b_suche.setPreferredSize(new java.awt.Dimension(150, 32));
        b_suche.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_suche.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_sucheActionPerformed(evt);
            }
        });
        toolBarH1.add(b_suche);

        b_suche_leeren.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/leeren.png"))); // NOI18N
        b_suche_leeren.setText("Suche leeren");
        b_suche_leeren.setFocusable(false);
        b_suche_leeren.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_suche_leeren.setMaximumSize(new java.awt.Dimension(95, 50));
        b_suche_leeren.setMinimumSize(new java.awt.Dimension(95, 50));
        b_suche_leeren.setPreferredSize(new java.awt.Dimension(140, 32));
        b_suche_leeren.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_suche_leeren.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_suche_leerenActionPerformed(evt);
            }
        });
        toolBarH1.add(b_suche_leeren);

        // The toolbar sits 11 pixels from the left at a fixed width of 400 pixels, with a flexible
        // gap to the right.
        javax.swing.GroupLayout p_toolbarLayout = new javax.swing.GroupLayout(p_toolbar);
        p_toolbar.setLayout(p_toolbarLayout);
        p_toolbarLayout.setHorizontalGroup(
            p_toolbarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 545, Short.MAX_VALUE)
            .addGroup(p_toolbarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(p_toolbarLayout.createSequentialGroup()
                    .addGap(11, 11, 11)
                    .addComponent(toolBarH1, javax.swing.GroupLayout.PREFERRED_SIZE, 400, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(134, Short.MAX_VALUE))
            )
        );
        // Vertically, the toolbar keeps its preferred height between container gaps.
        p_toolbarLayout.setVerticalGroup(
            p_toolbarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 61, Short.MAX_VALUE)
            .addGroup(p_toolbarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(p_toolbarLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(toolBarH1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            )
        );

        // The toolbar goes above the table inside pUnten, and pUnten fills the centre below the
        // search strip.
        pUnten.add(p_toolbar, java.awt.BorderLayout.NORTH);

        getContentPane().add(pUnten, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The empty employee is saved first so it has a database row before the dialog opens;
     * MitarbeiterDialog deletes it again on cancel.
     */
    private void b_neuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_neuActionPerformed
        Mitarbeiter m = new Mitarbeiter();
        m.save();

        // The list is reloaded only when open returns true.
        boolean update = PluginDialog.open(this, MitarbeiterDialog.class, m, true, PluginHauptdaten.class, true);
        if (update) {
            updateTable();
        }
    }//GEN-LAST:event_b_neuActionPerformed

    private void b_loeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_loeschenActionPerformed
        // Deletion goes through the Table wrapper, and the list reloads only when it reports that
        // a row was deleted.
        boolean del = table.deleteFromDB();
        if (del) {
            updateTable();
        }
    }//GEN-LAST:event_b_loeschenActionPerformed

    /**
     * Empty; the button is hidden when the frame opens.
     */
    private void b_sucheActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_sucheActionPerformed
    }//GEN-LAST:event_b_sucheActionPerformed

    /**
     * Empty; the button is hidden when the frame opens.
     */
    private void b_suche_leerenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_suche_leerenActionPerformed
    }//GEN-LAST:event_b_suche_leerenActionPerformed

    private void mainTableMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mainTableMouseReleased
        if (evt.getClickCount() == 2) {
            // Loads the employee for the selected row by its id and opens it as an existing
            // object, with the new flag false.
            Mitarbeiter m = Mitarbeiter.loadById(table.getSelectedId());
            boolean update = PluginDialog.open(this, MitarbeiterDialog.class, m, false, null, true);
            if (update) {
                updateTable();
            }
        }
    }//GEN-LAST:event_mainTableMouseReleased

    /**
     * Builds the Table wrapper here rather than in the constructor. Each addColumn gives the
     * database column, the header and a flag. All columns are registered before initColumns, and
     * the first updateTable runs last.
     */
    private void formInternalFrameOpened(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameOpened
        // The search buttons are hidden because their handlers do nothing.
        b_suche.setVisible(false);
        b_suche_leeren.setVisible(false);

        table = new Table();
        table.setTableName("DP_MITARBEITER");
        table.setTable(mainTable);
        table.addColumn("NR", "Pers.-Nr.", true);
        table.addColumn("NAME", "Name", true);
        table.addColumn("KUERZEL", "Kürzel", true);
        table.addColumn("BERUF", "Beruf", false);
        table.addColumn("D_EINTRITT", "Eintrittsdatum", false);
        table.addColumn("D_AUSTRITT", "Austrittsdatum", false);
        table.initColumns();

        updateTable();
    }//GEN-LAST:event_formInternalFrameOpened

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton b_loeschen;
    private javax.swing.JButton b_neu;
    private javax.swing.JButton b_suche;
    private javax.swing.JButton b_suche_leeren;
    private org.jdesktop.swingx.JXTable mainTable;
    private javax.swing.JPanel pSuche;
    private javax.swing.JPanel pUnten;
    private javax.swing.JPanel p_toolbar;
    private javax.swing.JScrollPane tableScrollPane;
    private ToolBarH toolBarH1;
    // End of variables declaration//GEN-END:variables
    private Table table;
}
