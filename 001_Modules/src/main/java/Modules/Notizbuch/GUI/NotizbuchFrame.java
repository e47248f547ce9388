/*
 * Runs the note book window: a searchable list of notes on the left, a BeanNotizViewer editor on
 * the right, and a toolbar to create, delete and save notes and to manage their images. onInit
 * binds the Table helper to the JXTable over N_NOTIZBUCH, sorted by title, and each selection
 * change loads the chosen note by id into the viewer. Search keystrokes, the full-text toggle,
 * delete, save and base-class refreshes all go through updateTable, which rebuilds the filter and
 * reloads the rows. Saving goes through the viewer, after which the list is reloaded and the saved
 * row is selected again. Images live in a gallery keyed by "Notizbuch" and the note id, so a note
 * needs an id before images can be attached.
 */
package Modules.Notizbuch.GUI;

import Desktop.MFrame;
import Desktop.ModulFrame;

import Modules.Notizbuch.Model.Notiz;

import Tools.DBRead;
import Tools.JavaExtensions.CopyPasteMenu;
import Tools.JavaExtensions.GUI.ImageArchivePanel;
import Tools.JavaExtensions.Message;
import Tools.Pakete.Galerie.GalerieFkt;
import Tools.Tables.Table;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NotizbuchFrame extends ModulFrame{

    public NotizbuchFrame()
    {
        initComponents();
    }

    @Override
    protected String getTitel()
    {
        return "Notizen";
    }

    @Override
    protected void onUpdate()
    {
        updateTable();
    }

    @Override
    public void setAccessRight(boolean write)
    {
        // Only delete and save follow the write right here; the new-entry and image buttons are
        // not touched.
        b_loeschen.setEnabled(write);
        b_speichern.setEnabled(write);
    }

    @Override
    protected void onInit()
    {

        // Notiz.init() runs before the table and its listener are set up, so it comes before any
        // Notiz.loadById triggered by a selection.
        Notiz.init();

        // Rechts der Editor
        viewer = new BeanNotizViewer();
        viewer.setEditable(false);
        // Added without a constraint, the viewer fills the center of the BorderLayout that
        // initComponents gives p_rechts.
        p_rechts.add(viewer);
        p_rechts.updateUI();

        table.setTable(jxTable);
        table.setTableName("N_NOTIZBUCH");
        // The list shows only the TITEL column, captioned "Titel", and is sorted by title in
        // ascending order.
        table.addColumn("TITEL", "Titel", true);
        table.initColumns();
        table.setOrderBy("TITEL ASC");
        // Each change of the list selection passes the selected id to artikelSelected, which
        // replaces the note in the viewer.
        table.setSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                artikelSelected(table.getSelectedId());
            }
        });


        CopyPasteMenu.addToContainer(this);
    }

// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        p_links = new javax.swing.JPanel();
        p_suche = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        e_suche = new javax.swing.JTextField();
        ch_volltext = new javax.swing.JCheckBox();
        p_artikel = new org.jdesktop.swingx.JXTitledPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jxTable = new org.jdesktop.swingx.JXTable();
        p_rechts = new javax.swing.JPanel();
        toolBar = new javax.swing.JToolBar();
        b_neu = new javax.swing.JButton();
        b_loeschen = new javax.swing.JButton();
        b_speichern = new javax.swing.JButton();
        b_bilder = new javax.swing.JButton();

        setTitle("Notizbuch");

        jLabel1.setText("Suche");

        // The listener reacts on key release, when the typed character is already in the field, so
        // updateTable filters on the current text with every keystroke.
        e_suche.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                e_sucheKeyReleased(evt);
            }
        });

        ch_volltext.setText("Volltextsuche");
        ch_volltext.setToolTipText("Der komplette Text eines Eintrages wird durchsucht");
        ch_volltext.setFocusable(false);
        // Toggling full-text search switches the searched column, so the list is reloaded at once.
        ch_volltext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ch_volltextActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout p_sucheLayout = new javax.swing.GroupLayout(p_suche);
        p_suche.setLayout(p_sucheLayout);
        p_sucheLayout.setHorizontalGroup(
            p_sucheLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_sucheLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_sucheLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(ch_volltext)
                    .addGroup(p_sucheLayout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(e_suche, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)))
                .addContainerGap())
        );
        p_sucheLayout.setVerticalGroup(
            p_sucheLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_sucheLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_sucheLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(e_suche, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(ch_volltext)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        p_artikel.setTitle("Eintr\u00e4ge");
        p_artikel.getContentContainer().setLayout(new java.awt.BorderLayout());

        jxTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(jxTable);

        p_artikel.getContentContainer().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        javax.swing.GroupLayout p_linksLayout = new javax.swing.GroupLayout(p_links);
        p_links.setLayout(p_linksLayout);
        p_linksLayout.setHorizontalGroup(
            p_linksLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, p_linksLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_linksLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(p_artikel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 194, Short.MAX_VALUE)
                    .addComponent(p_suche, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        p_linksLayout.setVerticalGroup(
            p_linksLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_linksLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(p_suche, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(p_artikel, javax.swing.GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
                .addContainerGap())
        );

        p_rechts.setLayout(new java.awt.BorderLayout());

        toolBar.setFloatable(false);

        // The toolbar buttons show the icon above the text and take no focus, so a click leaves
        // keyboard focus in the search field or the editor.
        b_neu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("Neuer Eintrag");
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
        toolBar.add(b_neu);

        b_loeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText("L\u00f6schen");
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
        toolBar.add(b_loeschen);

        b_speichern.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        b_speichern.setText("Speichern");
        b_speichern.setFocusable(false);
        b_speichern.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_speichern.setMaximumSize(new java.awt.Dimension(95, 50));
        b_speichern.setMinimumSize(new java.awt.Dimension(95, 50));
        b_speichern.setPreferredSize(new java.awt.Dimension(150, 32));
        b_speichern.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_speichern.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_speichernActionPerformed(evt);
            }
        });
        toolBar.add(b_speichern);

        b_bilder.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/oeffnenDatei.png"))); // NOI18N
        b_bilder.setText("Bilder");
        b_bilder.setToolTipText("Bilder zum Eintrag verwalten");
        b_bilder.setFocusable(false);
        b_bilder.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_bilder.setMaximumSize(new java.awt.Dimension(95, 50));
        b_bilder.setMinimumSize(new java.awt.Dimension(95, 50));
        b_bilder.setPreferredSize(new java.awt.Dimension(150, 32));
        b_bilder.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_bilder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_bilderActionPerformed(evt);
            }
        });
        toolBar.add(b_bilder);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(p_links, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(p_rechts, javax.swing.GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE)
                    .addComponent(toolBar, javax.swing.GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(toolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 52, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(p_rechts, javax.swing.GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE))
                    .addComponent(p_links, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents


    private void artikelSelected(int id)
    {
        // Whatever loadById returns, including null, goes to setNotiz, which turns null into an
        // empty note.
        viewer.setNotiz(Notiz.loadById(id));
    }


    private void b_neuActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_neuActionPerformed
    {//GEN-HEADEREND:event_b_neuActionPerformed
        // If a row was selected, clearing it fires the selection listener and loads that row into
        // the viewer first. The setNotiz call below then replaces that note with the new one, and
        // no row stays highlighted for the unsaved note.
        jxTable.clearSelection();
        viewer.setEditable(true);
        // The new note lives only in the viewer until Speichern is pressed; until then the image
        // button refuses it through the id check in b_bilderActionPerformed.
        Notiz n = new Notiz();
        n.titel = "Neuer Eintrag";
        n.text = "Hier den Text eintragen...";
        viewer.setNotiz(n);
    }//GEN-LAST:event_b_neuActionPerformed

    private void b_loeschenActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_loeschenActionPerformed
    {//GEN-HEADEREND:event_b_loeschenActionPerformed

        // The selected ids are captured before the delete, so the gallery cleanup works on the
        // rows that were selected when the delete ran.
        ArrayList<Integer> ids = table.getSelectedIds();
        boolean del = table.deleteFromDB();
        // Images are removed and the list reloaded only when deleteFromDB reports success; on
        // false nothing else changes.
        if (del) {
            GalerieFkt.deleteByIdents(ids, "Notizbuch");
            updateTable();
        }
    }//GEN-LAST:event_b_loeschenActionPerformed

    private void b_speichernActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_speichernActionPerformed
    {//GEN-HEADEREND:event_b_speichernActionPerformed
        // save copies the editor fields into the note, persists it and returns its id. After the
        // reload, that id reselects the saved row, which can fire the selection listener and
        // reload the note from the database into the viewer.
        int id = viewer.save();
        updateTable();
        table.selectRowById(id);
    }//GEN-LAST:event_b_speichernActionPerformed

    private void b_bilderActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_bilderActionPerformed
    {//GEN-HEADEREND:event_b_bilderActionPerformed

        // The viewer holds no note only if none was ever shown. In that case clicking Speichern
        // runs save, and readData creates a note from the field texts. When the button is disabled
        // for lack of write right, doClick fires no action, n stays null and the error below is
        // shown.
        Notiz n = viewer.getNotiz();
        if (n == null)
        {
            b_speichern.doClick();
            n = viewer.getNotiz();
        }
        // An id of 0 counts as not yet saved, so images are refused until the note has been
        // stored.
        if (n == null || n.id == 0) {
            Message.error("Ein Eintrag muss zunächst gespeichert werden, bevor Bilder eingefügt werden können.");
            return;
        }
        // The dialog is modal and owned by the MFrame instance, so setVisible blocks until it
        // closes; showPics then redraws the thumbnails with whatever was changed in the panel.
        JDialog d = new JDialog(MFrame.getInstance(), true);
        // The gallery key "Notizbuch" together with the note id matches what showPics reads and
        // what the delete handler cleans up.
        ImageArchivePanel p = new ImageArchivePanel("Notizbuch");
        p.setIdent(n.id);
        d.add(p);
        d.pack();
        d.setLocationRelativeTo(null);
        d.setVisible(true);
        viewer.showPics();
    }//GEN-LAST:event_b_bilderActionPerformed

    private void e_sucheKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_e_sucheKeyReleased
    {//GEN-HEADEREND:event_e_sucheKeyReleased
        updateTable();
    }//GEN-LAST:event_e_sucheKeyReleased

    private void ch_volltextActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ch_volltextActionPerformed
    {//GEN-HEADEREND:event_ch_volltextActionPerformed
        updateTable();
    }//GEN-LAST:event_ch_volltextActionPerformed

    /**
     * The filter always keeps TYP equal to Notiz.typ and matches the search text anywhere in TEXT
     * when full-text search is on, otherwise anywhere in TITEL.
     */
    private void updateTable()
    {
        // Non-empty text is wrapped in percent signs, so "abc" becomes "%abc%" for the LIKE
        // condition; empty text is passed on unchanged.
        String suche = e_suche.getText();
        if (!suche.isEmpty())
        {
            suche = "%" + suche + "%";
        }
        // A fresh DBRead is built on each call, so conditions from the previous search never carry
        // over into the new filter.
        DBRead dbr = new DBRead();
        dbr.addBedingung("TYP", "=", Notiz.typ);
        if (ch_volltext.isSelected())
        {
            dbr.addBedingung("TEXT", "LIKE", suche);
        }
        else{
            dbr.addBedingung("TITEL", "LIKE", suche);
        }
        // The new condition is handed to the table before the reload, so the rows fetched by
        // updateTable reflect the current search text and checkbox.
        table.setBedingung(dbr.getBedingung());
        table.updateTable();
    }

// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton b_bilder;
    private javax.swing.JButton b_loeschen;
    private javax.swing.JButton b_neu;
    private javax.swing.JButton b_speichern;
    private javax.swing.JCheckBox ch_volltext;
    private javax.swing.JTextField e_suche;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private org.jdesktop.swingx.JXTable jxTable;
    private org.jdesktop.swingx.JXTitledPanel p_artikel;
    private javax.swing.JPanel p_links;
    private javax.swing.JPanel p_rechts;
    private javax.swing.JPanel p_suche;
    private javax.swing.JToolBar toolBar;
    // End of variables declaration//GEN-END:variables

    private BeanNotizViewer viewer;
    /**
     * The one Table helper is created with the frame, configured in onInit and shared by every
     * handler that reads the selection or reloads the list.
     */
    private Table table = new Table();
}
