/*
 * Shows and edits the locking plan of one Schliessanlage as a grid with one row per door: the
 * first three columns hold position, door and cylinder, and each further column is a checkbox
 * column for one key. updateTable loads keys, cylinders, doors and both kinds of key-door links
 * into the matrix tableSchliessplanDaten and hands that matrix to the JXTable. Single clicks
 * toggle markings in the matrix, and saveTableMatrix writes the direct links back as
 * BezSchluesselTuer records. The two combo boxes set the Schliessanlage and Gebaeude fields that
 * every reload reads. The toolbar buttons and double clicks open the row's door or cylinder in the
 * SchluesselDatenFrame module.
 */
package Modules.Schluessel.GUI;

import Control.LookAndFeelController;

import Desktop.InfoWindow;
import Desktop.ModulFunktionen;

import Modules.Schluessel.Model.BezSchluesselTuer;
import Modules.Schluessel.Model.Gebaeude;
import Modules.Schluessel.Model.Schliessanlage;
import Modules.Schluessel.Model.SchliessplanMarkierung;
import Modules.Schluessel.Model.SchliessplanTableCellRenderer;
import Modules.Schluessel.Model.Schluessel;
import Modules.Schluessel.Model.Tuer;
import Modules.Schluessel.Model.Zylinder;

import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.Tables.TableFkt;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class SchliessplanPanel extends AbstractTabPanel {
	
	/**
	 * Model-side copy of the grid, indexed as [door index + zOffset][key index + sOffset].
	 * Markings are toggled here and the table model is rebuilt from it, so saveTableMatrix reads
	 * this matrix rather than the JXTable.
	 */
	private Object[][] tableSchliessplanDaten = new Object[0][0];
	/**
	 * Headers matching the matrix width: the three fixed titles followed by one HTML header per
	 * key.
	 */
	private String[] tableSpaltenNamen = new String[0];
	/**
	 * Both start as fresh objects so updateTable has an id to query with before any combo
	 * selection has been read.
	 */
	private Schliessanlage selectedSchliessanlage = new Schliessanlage();
	private Gebaeude selectedGebaeude = new Gebaeude();
	/**
	 * Row offset of the first door row; zero because door rows start at the top of the matrix.
	 */
	int zOffset=0;
	/**
	 * Column offset of the first key column, after Pos., Tür and Zylinder. The mouse handler also
	 * uses it to tell the info columns apart from the checkbox columns.
	 */
	int sOffset=3;
	/**
	 * Highest door and key indices filled by the last updateTable; saveTableMatrix uses them as
	 * inclusive loop bounds.
	 */
	int zDim=0;
	int sDim=0;
	private javax.swing.JButton b_speichern;
    private javax.swing.JButton b_tuer;
    private javax.swing.JButton b_verwerfen;
    private javax.swing.JButton b_zylinder;
    private javax.swing.JComboBox cb_gebaeude;
    private javax.swing.JComboBox cb_schliessanlage;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel l_gebaeude;
    private javax.swing.JLabel l_optionen;
    private javax.swing.JPanel p_optionen;
    private javax.swing.JPanel p_tabelle;
    private javax.swing.JScrollPane sp_schliessplan;
    private org.jdesktop.swingx.JXTable table;
    private javax.swing.JToolBar tb_schliessplan;

    /**
     * Sort column and direction captured by saveOrder just before a new model replaces the old
     * one; loadOrder reapplies them.
     */
    private TableColumn sortTC;
    private SortOrder sortOrder;
    /** Creates new form SchliessplanPanel
     */
    public SchliessplanPanel() {
        super();
        initComponents();
    }
    
    /**
     * Any access-rights change switches saving off, and no code in this class turns the button
     * back on.
     */
    @Override
    protected void onAccessRightChange() {
        b_speichern.setEnabled(false);
    }

    @Override
    protected String getTitel() {
        return "Schließplan";
    }

    /**
     * Reloads the grid with the selections already stored in the fields, then refills both combo
     * boxes from the database; the selection fields are not reread here.
     */
    @Override
    protected void onUpdate() {
        updateTable();
        initSchliessplanCB();
        initGebaeudeCB();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        p_tabelle = new javax.swing.JPanel();
        sp_schliessplan = new javax.swing.JScrollPane();
        table = new org.jdesktop.swingx.JXTable();
        tb_schliessplan = new javax.swing.JToolBar();
        b_tuer = new javax.swing.JButton();
        b_zylinder = new javax.swing.JButton();
        b_verwerfen = new javax.swing.JButton();
        b_speichern = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        p_optionen = new javax.swing.JPanel();
        cb_schliessanlage = new javax.swing.JComboBox();
        l_optionen = new javax.swing.JLabel();
        cb_gebaeude = new javax.swing.JComboBox();
        l_gebaeude = new javax.swing.JLabel();

        p_tabelle.setBorder(javax.swing.BorderFactory.createTitledBorder("Schließplan"));

        // Starts empty; updateTable later replaces this with the real model.
        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        table.setAutoResizeMode(org.jdesktop.swingx.JXTable.AUTO_RESIZE_OFF);
        // Cells are never edited in place; checkbox state changes only through the mouse handler,
        // which writes into the matrix.
        table.setEditable(false);
        table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                tableMousePressed(evt);
            }
        });
        sp_schliessplan.setViewportView(table);

        tb_schliessplan.setFloatable(false);
        tb_schliessplan.setRollover(true);

        b_tuer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
        b_tuer.setText("Zur Tür");
        b_tuer.setToolTipText("zur markierten Tür wechseln");
        b_tuer.setFocusable(false);
        b_tuer.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_tuer.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        b_tuer.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_tuer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_tuerActionPerformed(evt);
            }
        });
        tb_schliessplan.add(b_tuer);

        b_zylinder.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
        b_zylinder.setText("Zum Zylinder");
        b_zylinder.setToolTipText("zum markierten Zylinder wechseln");
        b_zylinder.setFocusable(false);
        b_zylinder.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_zylinder.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        b_zylinder.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_zylinder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_zylinderActionPerformed(evt);
            }
        });
        tb_schliessplan.add(b_zylinder);

        b_verwerfen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/abbrechen.png"))); // NOI18N
        b_verwerfen.setText("Änderungen verwerfen");
        b_verwerfen.setToolTipText("Änderungen verwerfen");
        b_verwerfen.setFocusable(false);
        b_verwerfen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_verwerfen.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        b_verwerfen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_verwerfen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_verwerfenActionPerformed(evt);
            }
        });
        tb_schliessplan.add(b_verwerfen);

        b_speichern.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        b_speichern.setText("Änderungen speichern");
        b_speichern.setToolTipText("Änderungen speichern");
        b_speichern.setFocusable(false);
        b_speichern.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_speichern.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        b_speichern.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_speichern.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_speichernActionPerformed(evt);
            }
        });
        tb_schliessplan.add(b_speichern);

        jLabel2.setFont(new java.awt.Font("Tahoma", 2, 11));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel2.setText("<html>Durch das Setzen eines Hakens kann ein Schlüssel direkt mit einer Tür verknüpft werden.<br>Ist der Haken gesperrt (grau hinterlegt), sind Tür und Schlüssel indirekt über Zylinder oder Zylindergruppe verknüpft.</html>");

        javax.swing.GroupLayout p_tabelleLayout = new javax.swing.GroupLayout(p_tabelle);
        p_tabelle.setLayout(p_tabelleLayout);
        p_tabelleLayout.setHorizontalGroup(
            p_tabelleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, p_tabelleLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_tabelleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(sp_schliessplan, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 819, Short.MAX_VALUE)
                    .addComponent(tb_schliessplan, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 819, Short.MAX_VALUE)
                    .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, 819, Short.MAX_VALUE))
                .addContainerGap())
        );
        p_tabelleLayout.setVerticalGroup(
            p_tabelleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, p_tabelleLayout.createSequentialGroup()
                .addComponent(sp_schliessplan, javax.swing.GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(tb_schliessplan, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        p_optionen.setBorder(javax.swing.BorderFactory.createTitledBorder("Optionen"));

        cb_schliessanlage.setMaximumRowCount(15);
        cb_schliessanlage.setToolTipText("gibt an welche Schließanlage angezeigt werden soll");
        cb_schliessanlage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cb_schliessanlageActionPerformed(evt);
            }
        });

        l_optionen.setText("Schließanlage");

        cb_gebaeude.setMaximumRowCount(15);
        cb_gebaeude.setToolTipText("gibt an auf welche Gebäude die Anzeige begrenzt werden soll");
        cb_gebaeude.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cb_gebaeudeActionPerformed(evt);
            }
        });

        l_gebaeude.setText("Gebäude");

        javax.swing.GroupLayout p_optionenLayout = new javax.swing.GroupLayout(p_optionen);
        p_optionen.setLayout(p_optionenLayout);
        p_optionenLayout.setHorizontalGroup(
            p_optionenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_optionenLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(l_optionen)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cb_schliessanlage, javax.swing.GroupLayout.PREFERRED_SIZE, 191, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(l_gebaeude)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cb_gebaeude, javax.swing.GroupLayout.PREFERRED_SIZE, 189, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(323, Short.MAX_VALUE))
        );
        p_optionenLayout.setVerticalGroup(
            p_optionenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_optionenLayout.createSequentialGroup()
                .addGroup(p_optionenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cb_schliessanlage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(l_optionen)
                    .addComponent(l_gebaeude)
                    .addComponent(cb_gebaeude, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(p_tabelle, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(p_optionen, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(p_optionen, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(p_tabelle, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Stores the new selection before reloading so that updateTable queries the chosen
     * Schliessanlage.
     */
    private void cb_schliessanlageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cb_schliessanlageActionPerformed
        selectSchliessanlageFromCB();
        updateTable();
    }//GEN-LAST:event_cb_schliessanlageActionPerformed

    /**
     * Same order as for the Schliessanlage: read the building choice first, then rebuild the grid
     * with it.
     */
    private void cb_gebaeudeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cb_gebaeudeActionPerformed
        selectGebaeudeFromCB();
        updateTable();
    }//GEN-LAST:event_cb_gebaeudeActionPerformed

    /**
     * A double click in one of the first sOffset columns jumps to the door or cylinder; any other
     * press tries to toggle a checkbox. The first press of every double click also lands in
     * switchTableCheckbox, which does nothing on cells that hold no marking.
     */
    private void tableMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tableMousePressed
        if(evt.getClickCount() == 2){
            if(table.getSelectedColumn()<sOffset){
                sprungZuTableItem();
            }
        }else{
            switchTableCheckbox();
        }
        
    }//GEN-LAST:event_tableMousePressed

    private void b_speichernActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_speichernActionPerformed
        saveTableMatrix();
}//GEN-LAST:event_b_speichernActionPerformed

    private void b_tuerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_tuerActionPerformed
        sprungZuTuer();
    }//GEN-LAST:event_b_tuerActionPerformed

    private void b_zylinderActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_zylinderActionPerformed
        sprungZuZylinder();
    }//GEN-LAST:event_b_zylinderActionPerformed

    /**
     * Discarding just rebuilds the matrix from the database, which drops every unsaved toggle.
     */
    private void b_verwerfenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_verwerfenActionPerformed
        updateTable();
    }//GEN-LAST:event_b_verwerfenActionPerformed

    /**
     * Reconciles direct links with the matrix: an enabled, unticked marking deletes each matching
     * BezSchluesselTuer, and an enabled, ticked one creates a record only if none exists for that
     * key and door. Disabled markings (indirect links) are never written. Example: after a load
     * with 2 keys and 3 doors, sDim=1 and zDim=2, so i runs over 0..1 and j over 0..2, reading
     * columns 3..4 of rows 0..2.
     */
    private void saveTableMatrix(){
        // All links are loaded once up front. Deletions below do not remove entries from this
        // list, and the existence check further down uses this same snapshot.
        ArrayList<BezSchluesselTuer> bstList = BezSchluesselTuer.loadAlle();
        int i=0;
        for(i=0; i<=sDim; i++){
            int j=0;
            for(j=0; j<=zDim; j++){
                // The matrix is indexed row first, so j selects the door row and i the key column.
                Object obj = tableSchliessplanDaten[j+zOffset][i+sOffset];
                if(obj instanceof SchliessplanMarkierung){
                    SchliessplanMarkierung sm = (SchliessplanMarkierung)obj;
                    Schluessel s = sm.schluessel;
                    Tuer t = sm.tuer;
                    for(BezSchluesselTuer bst : bstList){
                        // Every record for the pair is deleted, so duplicates in the database are
                        // all removed when the box is unticked.
                        if(bst.id_schluessel == s.id && bst.id_tuer == t.id && sm.isSelected()==false && sm.isEnabled()==true){
                            bst.delete();
                        }
                    }
                    if(sm.isSelected() && sm.isEnabled()==true){
                        boolean flag = false;
                        for(BezSchluesselTuer bst : bstList){
                            if(bst.id_schluessel == s.id && bst.id_tuer == t.id){
                                flag = true;
                                break;
                            }
                        }
                        if(flag==false){
                            BezSchluesselTuer bst = new BezSchluesselTuer();
                            bst.id_schluessel = s.id;
                            bst.id_tuer = t.id;
                            bst.save();
                        }
                    }
                }else{
                    return;
                }
            }
        }
        // Reloads so the grid shows the stored state again, with indirect links recomputed.
        updateTable();
    }
    
    /**
     * Reads the cylinder from column 2 of the selected row; a failing lookup, such as with no row
     * selected, shows a message instead. A '-' cell returns quietly. Only a Zylinder with a
     * positive id opens the ZylinderPanel of the SchluesselDatenFrame module, which is asked to
     * show that id.
     */
    private void sprungZuZylinder(){
        int r = table.getSelectedRow();
        Object o = new Object();
        try{
            o = table.getValueAt(r, 2);  
        }catch(Exception e){
            InfoWindow.open("kein Feld markiert", table);
            return;
        }
        Zylinder z = new Zylinder();
        if(!(o instanceof Zylinder)){
            return;
        }
        z = (Zylinder)o;
        if(z.id>0){
            SchluesselDatenFrame f = (SchluesselDatenFrame) ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
            ZylinderPanel p = (ZylinderPanel)f.getTabPanel(ZylinderPanel.class);
            p.zeigeZylinderInTabelleByID(z.id);
        }
    }
    
    /**
     * Same pattern as sprungZuZylinder, but reads the door from column 1 and hands its id to the
     * TuerPanel.
     */
    private void sprungZuTuer(){
        int r = table.getSelectedRow();
        Object o = new Object();
        try{
            o = table.getValueAt(r, 1);
        }catch(Exception e){
            InfoWindow.open("kein Feld markiert", table);
            return;
        }
        if(!(o instanceof Tuer)){
            return;
        }
        Tuer t = (Tuer)o;
        if(t.id>0){
            SchluesselDatenFrame f = (SchluesselDatenFrame) ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
            TuerPanel p = (TuerPanel)f.getTabPanel(TuerPanel.class);
            p.zeigeTuerInTabelleByID(t.id);
        }
        
    }
    
    /**
     * Chooses the target from the selected column: column 1 opens the door, and the other listed
     * columns open the row's cylinder. Unlike the toolbar actions, a failing lookup returns
     * without a message.
     */
    private void sprungZuTableItem(){
        int r = table.getSelectedRow();
        int c = table.getSelectedColumn();
        switch(c){
            case 1:{
                Object o = new Object();
                try{
                    o = table.getValueAt(r, 1);
                }catch(Exception e){
                    return;
                }
                if(!(o instanceof Tuer)){
                    return;
                }
                Tuer t = (Tuer)o;
                if(t.id>0){
                    SchluesselDatenFrame f = (SchluesselDatenFrame) ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
                    TuerPanel p = (TuerPanel)f.getTabPanel(TuerPanel.class);
                    p.zeigeTuerInTabelleByID(t.id);
                }
                break;
            }
            // Columns 3 to 5 are listed, but the mouse handler only calls this method for columns
            // below sOffset, so in practice only 0 and 2 reach this branch.
            case 0: case 2: case 3: case 4: case 5:{
                Object o = new Object();
                try{
                    o = table.getValueAt(r, 2);
                }catch(Exception e){
                    return;
                }
                if(!(o instanceof Zylinder)){
                    return;
                }
                Zylinder z = (Zylinder)o;
                if(z.id>0){
                    SchluesselDatenFrame f = (SchluesselDatenFrame) ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
                    ZylinderPanel p = (ZylinderPanel)f.getTabPanel(ZylinderPanel.class);
                    p.zeigeZylinderInTabelleByID(z.id);
                }
                break;
            }
            default:
                
        }
    }
    
    /**
     * The clicked marking carries its own grid position, so the matching matrix entry is found
     * however the view is sorted. The new state is derived from the clicked object's flag. The
     * model is then rebuilt around the saved sort state.
     */
    private void switchTableCheckbox(){
        int r = table.getSelectedRow();
        int c = table.getSelectedColumn();
        // If the lookup fails, o stays a plain Object and the instanceof test below skips the
        // toggle.
        Object o = new Object();
        try{
            o = table.getValueAt(r, c);
        }catch(Exception e){}
        if(o instanceof SchliessplanMarkierung){
            int row = 0;
            int col = 0;
            boolean flag = false;
            col = ((SchliessplanMarkierung)o).getSpalte();
            row = ((SchliessplanMarkierung)o).getZeile();
            flag = ((SchliessplanMarkierung)o).isSelected();
            // alte Markierung wird aus der tableMatrix geholt
            Object alteSM = tableSchliessplanDaten[row+zOffset][col+sOffset];
            // Guards against a position that no longer holds a marking in the matrix.
            if(!(alteSM instanceof SchliessplanMarkierung)){
                return;
            }
            SchliessplanMarkierung neueSM = (SchliessplanMarkierung)alteSM;
            // CheckBox Feld markieren bzw Markierung aufheben wenn Feld nicht schreibgeschützt
            if(neueSM.isEnabled()==true){
                neueSM.setSelected(!flag);
            }
            // geänderte Markierung wird in tableMatrix gespeichert
            tableSchliessplanDaten[row+zOffset][col+sOffset] = neueSM;
            //Visuelle änderungen abspeichern
            saveOrder();
            // The whole grid is rebuilt from the matrix. saveOrder runs before this and loadOrder
            // after it, so the sort and the column widths are restored.
            table.setModel(new DefaultTableModel(tableSchliessplanDaten, tableSpaltenNamen)); 
            //  visuelle änderungen laden
            loadOrder();
        }
    }
    
    /**
     * A null or non-Schliessanlage item falls back to a new Schliessanlage, so updateTable always
     * has an object to read an id from.
     */
    private void selectSchliessanlageFromCB(){
        Object o = cb_schliessanlage.getSelectedItem();
        if(o == null){
           selectedSchliessanlage = new Schliessanlage();
           return;
        }
        if(o instanceof Schliessanlage){
            selectedSchliessanlage = (Schliessanlage)o;
        }else{
            selectedSchliessanlage = new Schliessanlage();
        }
    }
    
    /**
     * The 'alle' entry is a String and becomes a new Gebaeude. updateTable filters by building
     * only when the id is positive.
     */
    private void selectGebaeudeFromCB(){
        Object o = cb_gebaeude.getSelectedItem();
        if(o instanceof Gebaeude){
            selectedGebaeude = (Gebaeude)o;
        }else{
            selectedGebaeude = new Gebaeude();
        }
    }
    
    /**
     * Rebuilds the matrix and headers from the database and installs them as a new table model.
     * Example with 2 keys and 3 doors: the matrix is 3x5, the headers are Pos., Tür, Zylinder plus
     * two key headers, markings fill columns 3 and 4, zDim ends at 2 and sDim at 1.
     */
    protected void updateTable(){
        if(selectedSchliessanlage == null){
            selectedSchliessanlage = new Schliessanlage();
        }
        ArrayList<Schluessel> sl = Schluessel.loadByIdSchliessanlage(selectedSchliessanlage.id);
        ArrayList<Zylinder> zl = Zylinder.loadByIdSchliessanlage(selectedSchliessanlage.id);
        ArrayList<Tuer> tl = new ArrayList<Tuer>();
        // With a positive building id, only doors of that building are loaded; otherwise all doors
        // of the Schliessanlage are loaded.
        if(selectedGebaeude != null && selectedGebaeude.id>0){
            tl = Tuer.loadByIdGebaeudeIdSchliessanlage(selectedGebaeude.id, selectedSchliessanlage.id);
        }else{
            tl = Tuer.loadByIdSchliessanlage(selectedSchliessanlage.id);
        }
        int s = sl.size();
        int z = tl.size();
        zDim = -1;
        sDim = -1;
        // Door rows are only filled while the first key is handled, so without keys no rows are
        // created at all instead of rows that show only '-'.
        if(s==0){
            z=0;
        }
        // Every cell is then pre-filled with '-', which is what remains wherever no door, cylinder
        // or marking is written.
        tableSchliessplanDaten = new Object[z+zOffset][s+sOffset];
        tableSpaltenNamen = new String[s+sOffset];
        tableSpaltenNamen[0]="Pos.";
        tableSpaltenNamen[1]="Tür";
        tableSpaltenNamen[2]="Zylinder";
        // Objekt mit "-" vorbelegen
        for(int i=0; i<(z+zOffset); i++){
            for(int j=0; j<(s+sOffset); j++){
                tableSchliessplanDaten[i][j]= "-";
            }
        }
        // alle indirekten Schlüssel-Tür verknüpfungen in eine Liste laden
        ArrayList<BezSchluesselTuer> bstListIndirekt = new ArrayList<BezSchluesselTuer>();
        ArrayList<BezSchluesselTuer> bstTeilList;
        // Indirect links are collected key by key into one list, so every pair can be checked
        // against it in a single pass per door.
        for(Schluessel k : sl){
            bstTeilList= BezSchluesselTuer.loadByIdSchluesselIndirekt(k.id);
            for(BezSchluesselTuer bst : bstTeilList){
                bstListIndirekt.add(bst);
            }
        }
        // alle direkten Schlüssel-Tür verknüpfungen laden
        ArrayList<BezSchluesselTuer> bstListDirekt =  BezSchluesselTuer.loadAlle();
        // ss counts keys (columns) here, and zz counts doors (rows) within each key.
        int ss = 0;
        for(Schluessel schluessel : sl){
            int zz = 0;
            if(zz==0){
                // One header per key, made of the type abbreviation, the key text and its total
                // count, split over two lines by HTML.
                tableSpaltenNamen[ss+sOffset] = "<html>"+schluessel.schluesselTyp.getAbkrzg()+schluessel.toString()+"<br>"+"Anz: "+Integer.toString(schluessel.anzahlInsgesamt)+"</html>";
            }
            for(Tuer tuer : tl){
                boolean isChecked = false;
                boolean isReadOnly = false;
                // The direct list holds every link, so only entries matching both this key and
                // this door tick the box.
                for(BezSchluesselTuer st : bstListDirekt){
                    if(st.id_schluessel==schluessel.id && st.id_tuer==tuer.id){
                        isChecked = true;
                    }
                }
                // Indirect links are checked after direct ones, so a pair linked both ways ends up
                // ticked and read-only.
                for(BezSchluesselTuer st : bstListIndirekt){
                    if(st.id_schluessel==schluessel.id && st.id_tuer==tuer.id){
                        isChecked = true;
                        isReadOnly = true;
                    }
                }
                // The marking stores zz and ss, its position relative to the offsets, which
                // switchTableCheckbox uses to find it again.
                SchliessplanMarkierung sm = new SchliessplanMarkierung(zz, ss, isChecked);
                sm.schluessel = schluessel;
                sm.tuer = tuer;
                sm.setEnabled(!isReadOnly);
                tableSchliessplanDaten[zz+zOffset][ss+sOffset]=sm;
                // Door, position and cylinder are written only for the first key, so each row gets
                // them once. If no loaded cylinder matches the door's id_zylinder, Pos. and
                // Zylinder stay '-'.
                if(ss==0){
                    tableSchliessplanDaten[zz+zOffset][1]=tuer;
                    for(Zylinder zyl: zl){
                        if(zyl.id == tuer.id_zylinder){
                            tableSchliessplanDaten[zz+zOffset][0]=zyl.positionSchliessplan.toString();
                            tableSchliessplanDaten[zz+zOffset][2]=zyl;
                        }
                    }                    
                }
                // zDim and sDim are only updated inside the loops, so they stay -1 when there
                // are no doors or no keys.
                zDim = zz;
                zz+=1;
            }
            sDim = ss;
            ss+=1;
            
        }
        
        //Visuelle änderungen abspeichern
        saveOrder();
        // Installed between saveOrder and loadOrder, so sorting and column widths survive each
        // reload.
        table.setModel(new DefaultTableModel(tableSchliessplanDaten, tableSpaltenNamen)); 
        //  visuelle änderungen laden
        loadOrder();
    }
    
    /**
     * DefaultComboBoxModel selects the first element added, so the first Schliessanlage becomes
     * the selection when the list is not empty.
     */
    private void initSchliessplanCB(){
        DefaultComboBoxModel cb = new DefaultComboBoxModel();
        ArrayList<Schliessanlage> saList = Schliessanlage.loadAlle();
        for(Schliessanlage a : saList){
            cb.addElement(a);
        }
        cb_schliessanlage.setModel(cb);
    }
    
    private void initGebaeudeCB(){
        DefaultComboBoxModel cb = new DefaultComboBoxModel();
        ArrayList<Gebaeude> gbList = Gebaeude.loadAlle();
        // 'alle' is added first, so it is the default selection and means no building filter.
        cb.addElement("alle");
        for(Gebaeude a : gbList){
            cb.addElement(a);
        }
        cb_gebaeude.setModel(cb);
    }

    /**
     * Fills the combo boxes before reading them, so the selection fields hold the default entries.
     * Then it sets up rendering and selection for the table.
     */
    @Override
    protected void onInit() {
        initSchliessplanCB();
        initGebaeudeCB();
        selectSchliessanlageFromCB();
        selectGebaeudeFromCB();
        // highlighters für Tabelle
        LookAndFeelController.setJXTableHighlighters(table);
        // Registered for Object.class, so it handles every column of the model, including the
        // marking cells.
        table.setDefaultRenderer(Object.class, new SchliessplanTableCellRenderer());
        sp_schliessplan.setViewportView(table);
        // Tall rows leave room for the cell renderer and match the two-line key headers.
        table.setRowHeight(45);
        // Rechtsklick Menu hinzufügen
        TableFkt.addCSVExportToPopupMenu(table);
        // Single selection matches the jump and toggle methods, which read exactly one selected
        // row and column.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
    }
    
    /**
     * Reapplies the remembered sort by header value, then sets the widths again for the columns of
     * the new model.
     */
    private void loadOrder(){
        if(sortTC != null){
            table.setSortOrder(sortTC.getHeaderValue(), sortOrder);
        }
        setColWidth();
    }
    
    /**
     * Widths are chosen by model index: 30 for Pos., 110 for Tür and Zylinder, and 65 for every
     * key column.
     */
    private void setColWidth(){
        for(TableColumn col: table.getColumns()){
            int pos = col.getModelIndex();
            switch(pos){
                case 0:{
                    col.setPreferredWidth(30);
                    break;
                }
                case 1:case 2:{
                    col.setPreferredWidth(110);
                    break;
                }
                default:
                    if(pos>2){
                        col.setPreferredWidth(65);
                    }
            }
        }
    }
    
    /**
     * Records the column by its header value, which loadOrder uses to find the matching column in
     * the next model.
     */
    private void saveOrder(){
        sortTC = table.getSortedColumn();
        if(sortTC != null){
            sortOrder = table.getSortOrder(sortTC.getHeaderValue());
        }
    }

}
