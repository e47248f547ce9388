/*
 * Shows a two-tab window for property objects and their work orders. The "Objekte" tab lists
 * R_HM_OBJEKTE rows filtered by number or name, street and tenant name. The "Aufträge" tab lists
 * R_HM_ARBEITEN rows filtered by text, completion and a date range. Each key release in a search
 * field, and each button or checkbox, rebuilds a where-condition and reloads the matching table.
 * Double-clicking a row opens ObjektDialog for the object; for a work order it opens straight on
 * the PluginArbeiten page. The static flag updateObjektCache links the tabs: a dialog closed with
 * ok makes the next work-order load refresh the id-to-name mapping of the Objekt column.
 */
package Modules.Hausmeister.GUI;

import Desktop.ModulFrame;

import Modules.Hausmeister.Model.Arbeit;
import Modules.Hausmeister.Model.Objekt;

import Tools.Beans.DatumVonBisChooser;
import Tools.DBRead;
import Tools.Pakete.DateiArchiv.FileArchive;
import Tools.Pakete.Galerie.GalerieFkt;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.Tables.TableX;
import Tools.SearchQueryConstructor;
import Tools.Tables.Table;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.jdesktop.swingx.JXTable;

public class ObjektFrame extends ModulFrame {

    /**
     * Only builds the widgets. The tables get their database source and columns in onInit, so no
     * query runs here.
     */
    public ObjektFrame() {
        initComponents();
    }

    @Override
    protected String getTitel() {
        return "Objekte";
    }

    @Override
    protected void onInit() {
        // From here on tObjekte drives mainTable and supplies its columns and rows from
        // R_HM_OBJEKTE.
        tObjekte.setTable(mainTable);
        tObjekte.setTableName("R_HM_OBJEKTE", null);
        tObjekte.addColumn("NR", "Nr.", false);        
        tObjekte.addColumn("BEZEICHNUNG", "Bezeichnung", true);
        tObjekte.addColumn("STRASSE", "Straße", true);
        tObjekte.addColumn("ORT", "Ort", true);
        
        // Replaces the Table created in the field initializer, so every setting for tArbeiten must
        // come after this line.
        tArbeiten = new Table();
        tArbeiten.setTable(jxArbeit);
        tArbeiten.setTableName("R_HM_ARBEITEN");
        tArbeiten.addColumn("ARBEIT", "Arbeit", true);
        // ID_OBJEKT holds an object id; updateArbeiten installs a parser on this column that shows
        // the object's text instead.
        tArbeiten.addColumn("ID_OBJEKT", "Objekt", true);
        tArbeiten.addColumn("VON", "Datum", true);
        tArbeiten.addColumn("BIS", "Bis", true);
        tArbeiten.addColumn("ZEIT_VON", "Zeit von", true);
        tArbeiten.addColumn("ZEIT_BIS", "Zeit bis", true);
        tArbeiten.addColumn("VOR_DAUER", "Dauer (min.)", true);
        tArbeiten.addColumn("ERLEDIGT", "Erledigt", true);
        // Called once, after all addColumn calls, so the column set is complete when it is
        // applied.
        tArbeiten.initColumns();
                
       
        // Copies the refresh button's current listeners, so a changed date range runs the same
        // updateArbeiten call. Listeners added to the button later are not copied.
        datumEingrenzen.addActionListeners(b_aktualisiereArbeiten.getActionListeners());
        
        // These are the first loads of both tabs. The first updateArbeiten also loads the object
        // names, because updateObjektCache starts out true.
        updateTable();
        updateArbeiten();
    }

    @Override
    protected void onUpdate() {
        
    }
    
    @Override
    public void setAccessRight(boolean write) {
        // Only the delete button follows the right. The new and edit paths are not touched here;
        // they pass isWriteAccess() to the dialog instead.
        b_loeschen.setEnabled(write);        
    }
    

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Erzeugter Quelltext">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        tabObjekte = new JPanel();
        p_suche = new JPanel();
        jLabel1 = new JLabel();
        e_bezeichnung = new JTextField();
        jLabel2 = new JLabel();
        e_strasse = new JTextField();
        jLabel4 = new JLabel();
        eMieter = new JTextField();
        p_unten = new JPanel();
        toolBar = new JToolBar();
        b_neu = new JButton();
        b_loeschen = new JButton();
        b_suche = new JButton();
        b_suche_leeren = new JButton();
        tableScrollPane = new JScrollPane();
        mainTable = new JXTable();
        tabArbeiten = new JPanel();
        sp_rechnungen2 = new JScrollPane();
        jxArbeit = new JXTable();
        p_sucheArbeiten = new JPanel();
        jLabel3 = new JLabel();
        e_arbeit = new JTextField();
        b_aktualisiereArbeiten = new JButton();
        cb_erledigteAusblenden = new JCheckBox();
        datumEingrenzen = new DatumVonBisChooser();

        setTitle("Objekt-Verwaltung");

        jTabbedPane1.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N

        tabObjekte.setLayout(new java.awt.BorderLayout());

        p_suche.setBorder(javax.swing.BorderFactory.createTitledBorder("Suche"));
        p_suche.setPreferredSize(new java.awt.Dimension(630, 60));
        p_suche.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setText("Nr., Bezeichnung");
        p_suche.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, 20));

        e_bezeichnung.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                e_sucheKeyReleased(evt);
            }
        });
        p_suche.add(e_bezeichnung, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 20, 170, -1));

        jLabel2.setText("Straße");
        p_suche.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 20, -1, 20));

        e_strasse.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                e_sucheKeyReleased(evt);
            }
        });
        p_suche.add(e_strasse, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 20, 170, -1));

        jLabel4.setText("Mieter");
        p_suche.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 20, -1, 20));

        eMieter.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                e_sucheKeyReleased(evt);
            }
        });
        p_suche.add(eMieter, new org.netbeans.lib.awtextra.AbsoluteConstraints(570, 20, 160, -1));

        tabObjekte.add(p_suche, java.awt.BorderLayout.NORTH);

        p_unten.setLayout(new java.awt.BorderLayout());

        toolBar.setFloatable(false);
        toolBar.setPreferredSize(new java.awt.Dimension(100, 50));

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
        toolBar.add(b_neu);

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
        toolBar.add(b_loeschen);

        b_suche.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        // The button text is read from the bundle under Modules/Tiere/GUI/TiereStrings.
        // ResourceBundle throws MissingResourceException if the bundle or the key btn_suche_akt is
        // absent, and that would stop the frame from being built.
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
        toolBar.add(b_suche);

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
        toolBar.add(b_suche_leeren);

        p_unten.add(toolBar, java.awt.BorderLayout.NORTH);

        // Starts with no rows or columns; onInit hands mainTable to tObjekte, which fills it.
        mainTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Not editable, so a double-click selects the row and reaches mainTableMouseReleased
        // instead of opening a cell editor.
        mainTable.setEditable(false);
        mainTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                mainTableMouseReleased(evt);
            }
        });
        tableScrollPane.setViewportView(mainTable);

        p_unten.add(tableScrollPane, java.awt.BorderLayout.CENTER);

        tabObjekte.add(p_unten, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("Objekte", tabObjekte);

        tabArbeiten.setLayout(new java.awt.BorderLayout());

        jxArbeit.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jxArbeit.setDragEnabled(true);
        jxArbeit.setEditable(false);
        jxArbeit.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jxArbeitMouseReleased(evt);
            }
        });
        sp_rechnungen2.setViewportView(jxArbeit);

        tabArbeiten.add(sp_rechnungen2, java.awt.BorderLayout.CENTER);

        p_sucheArbeiten.setBorder(javax.swing.BorderFactory.createTitledBorder("Suche"));
        p_sucheArbeiten.setPreferredSize(new java.awt.Dimension(630, 60));
        p_sucheArbeiten.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel3.setText("Arbeit");
        p_sucheArbeiten.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, 20));

        e_arbeit.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                e_auftragssucheKeyReleased(evt);
            }
        });
        p_sucheArbeiten.add(e_arbeit, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 20, 180, -1));

        b_aktualisiereArbeiten.setText("Aktualisieren");
        b_aktualisiereArbeiten.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_aktualisiereArbeitenActionPerformed(evt);
            }
        });
        p_sucheArbeiten.add(b_aktualisiereArbeiten, new org.netbeans.lib.awtextra.AbsoluteConstraints(730, 20, -1, -1));

        // Selected by default, so the first load adds ERLEDIGT IS NULL and shows only open orders.
        cb_erledigteAusblenden.setSelected(true);
        cb_erledigteAusblenden.setText("erledigte ausblenden");
        cb_erledigteAusblenden.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_aktualisiereArbeitenActionPerformed(evt);
            }
        });
        p_sucheArbeiten.add(cb_erledigteAusblenden, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 20, -1, -1));

        datumEingrenzen.setLabel("Datum eingrenzen");
        p_sucheArbeiten.add(datumEingrenzen, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 10, -1, -1));

        tabArbeiten.add(p_sucheArbeiten, java.awt.BorderLayout.NORTH);

        jTabbedPane1.addTab("Aufträge", tabArbeiten);

        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Saves a new Objekt before the dialog opens, so the dialog works on a stored record. Plugins
     * such as PluginDateiArchiv read that record's id.
     */
    private void b_neuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_neuActionPerformed
        Objekt objekt = new Objekt();
        objekt.save();
        boolean ok = PluginDialog.open(this, ObjektDialog.class, objekt, true, null, isWriteAccess());
        // An ok result only marks the object names as stale. The Aufträge tab picks them up on its
        // next updateArbeiten call.
        if (ok) {
            updateObjektCache = true;
        }
        // The object list reloads only when the shared static flag updateTable is true.
        if (updateTable) {
            updateTable();
        }
        
    }//GEN-LAST:event_b_neuActionPerformed

    private void b_loeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_loeschenActionPerformed
        // The selected ids are taken before the delete, because they are still needed afterwards
        // to remove gallery and archive entries.
        ArrayList<Integer> selIds = tObjekte.getSelectedIds();
        boolean del = tObjekte.deleteFromDB();
        if (del) {
            // Runs only when deleteFromDB reports success. The ident type "Objektverwaltung" is
            // the one PluginDateiArchiv.getIdentTyp returns, so files stored through that plugin
            // are removed along with the object.
            GalerieFkt.deleteByIdents(selIds, "Objektverwaltung");
            FileArchive.deleteByIdents(selIds, "Objektverwaltung");
            updateTable();
        }
        
        
    }//GEN-LAST:event_b_loeschenActionPerformed

    private void b_sucheActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_sucheActionPerformed
        updateTable();
    }//GEN-LAST:event_b_sucheActionPerformed

    private void b_suche_leerenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_suche_leerenActionPerformed
        // All three fields are cleared before the single reload, so only one query runs.
        e_bezeichnung.setText("");
        e_strasse.setText("");
        eMieter.setText("");
        updateTable();
    }//GEN-LAST:event_b_suche_leerenActionPerformed

    private void mainTableMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mainTableMouseReleased
        // Only a double-click opens the dialog; a single click just selects. The dialog edits the
        // record loaded for the selected id, and the result is handled the same way as in
        // b_neuActionPerformed.
        if (evt.getClickCount() == 2) {
            int id = tObjekte.getSelectedId();
            Objekt o = Objekt.loadById(id);
            boolean ok = PluginDialog.open(this, ObjektDialog.class, o, false, null, isWriteAccess());
            if (ok) {
                updateObjektCache = true;
            }
            if (updateTable) {
                updateTable();
            }
        }
        
    }//GEN-LAST:event_mainTableMouseReleased

    /**
     * Rebuilds the object filter from the search fields and reloads tObjekte. The filter has one
     * text searched across NR and BEZEICHNUNG, a contains-match on STRASSE, and an optional tenant
     * subquery.
     */
    private void updateTable() {
        DBRead s = new DBRead();
        s.addMultiColumnSearch("NR, BEZEICHNUNG", e_bezeichnung.getText());
        s.addContaining("STRASSE", e_strasse.getText());
        // An empty tenant field adds no subquery. Otherwise ID must be among the ID_OBJEKT values
        // of tenants whose VORNAME || NAME contains the text. That expression joins the two
        // columns without a separator, so Anna and Maier become AnnaMaier.
        if (!eMieter.getText().isEmpty()) {
            DBRead mieter = new DBRead("R_HM_MIETER");
            mieter.addContaining("VORNAME || NAME", eMieter.getText());
            s.addIn("ID", mieter.getQuery("ID_OBJEKT"), true);
        }
        
        tObjekte.setBedingung(s.getBedingung());
        tObjekte.update();
    }

    private void e_sucheKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_e_sucheKeyReleased
        // Runs on every key release in any of the three fields, including keys that leave the text
        // unchanged, and each run queries the database.
        updateTable();
    }//GEN-LAST:event_e_sucheKeyReleased

    private void jxArbeitMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jxArbeitMouseReleased
        // Looks up the order, then its object. If either cannot be loaded, the double-click does
        // nothing.
        if (evt.getClickCount() == 2) {
            Arbeit a = Arbeit.loadById(tArbeiten.getSelectedId());
            if (a == null) {
                return;
            }
            Objekt o = Objekt.loadById(a.idObjekt);
            if (o == null) {
                return;
            }
            
            // Set before open, so it is already in place when the dialog starts on PluginArbeiten.
            // Unlike the object table, the dialog's result is ignored here and no table is
            // reloaded afterwards.
            PluginArbeiten.toSelectOnUpdate = a; //Dieses soll dann angezeigt werden nach dem öffenen
            PluginDialog.open(this, ObjektDialog.class, o, false, PluginArbeiten.class, isWriteAccess()); //Plugin soll direckt geöffnet werden

        }
    }//GEN-LAST:event_jxArbeitMouseReleased

    private void e_auftragssucheKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_e_auftragssucheKeyReleased
        updateArbeiten();
    }//GEN-LAST:event_e_auftragssucheKeyReleased

    private void b_aktualisiereArbeitenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_aktualisiereArbeitenActionPerformed
        updateArbeiten();
    }//GEN-LAST:event_b_aktualisiereArbeitenActionPerformed

    /**
     * Rebuilds the work-order filter and reloads tArbeiten. The object-name parser is reloaded
     * first, but only while the cache flag is set.
     */
    private void updateArbeiten() {
        if (updateObjektCache) {
            // Maps each ID_OBJEKT value to the text of the matching Objekt combo item. Clearing
            // the flag skips this reload until a dialog reports ok again; the flag is static, so
            // one reload serves every ObjektFrame.
            tArbeiten.changeIdToStringParser("ID_OBJEKT", Objekt.loadAlleInComboItem());
            updateObjektCache = false;
        }
        SearchQueryConstructor q = new SearchQueryConstructor();
        q.add("ARBEIT", "LIKE", e_arbeit.getText());
        if (cb_erledigteAusblenden.isSelected()) {
            q.add("ERLEDIGT IS NULL");
        }
        
        // Orders must start on or after the from-date, and either start or end on or before the
        // to-date; the two to-date tests are OR-joined into a single clause. With a range of the
        // 1st to the 31st, an order starting on the 10th and running into next month still shows
        // through VON <= bis. An order that started the month before is left out by VON >= von,
        // even if it ends inside the range.
        q.add("VON", ">=", datumEingrenzen.getVon());
        SearchQueryConstructor q2 = new SearchQueryConstructor();
        q2.add("VON", "<=", datumEingrenzen.getBis());
        q2.add("BIS", "<=", datumEingrenzen.getBis());
        q.add(q2.getBedingung("OR"));
        
        tArbeiten.setBedingung(q.getBedingung());
        tArbeiten.updateTable();
    }

    // Variablendeklaration - nicht modifizieren//GEN-BEGIN:variables
    private JButton b_aktualisiereArbeiten;
    private JCheckBox cb_erledigteAusblenden;
    private JButton b_loeschen;
    private JButton b_neu;
    private JButton b_suche;
    private JButton b_suche_leeren;
    private DatumVonBisChooser datumEingrenzen;
    private JTextField eMieter;
    private JTextField e_arbeit;
    private JTextField e_bezeichnung;
    private JTextField e_strasse;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JTabbedPane jTabbedPane1;
    private JXTable jxArbeit;
    private JXTable mainTable;
    private JPanel p_suche;
    private JPanel p_sucheArbeiten;
    private JPanel p_unten;
    private JScrollPane sp_rechnungen2;
    private JPanel tabArbeiten;
    private JPanel tabObjekte;
    private JScrollPane tableScrollPane;
    private JToolBar toolBar;
    // Ende Variablendeklaration//GEN-END:variables
    private TableX tObjekte = new TableX("Objekte");
    /**
     * Replaced by a new instance in onInit.
     */
    private Table tArbeiten = new Table();
    /**
     * Public and static, so every frame shares it. After a dialog closes, the object list reloads
     * only if this is true; nothing in this class assigns it.
     */
    public static boolean updateTable = false;
    /**
     * Static and shared by all frames. It starts true so the first updateArbeiten loads the object
     * names, and an ok dialog result sets it again.
     */
    private static boolean updateObjektCache = true;
}
