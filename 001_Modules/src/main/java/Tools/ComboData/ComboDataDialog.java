/*
 * Shows a modal, undecorated editor for the COMBODATA rows of one ident, optionally narrowed to
 * one parent. The constructor stores the filter values and fills the table through the Table
 * helper. It then blocks in setVisible(true) until the Schließen button hides the dialog, so the
 * caller's code after the constructor runs only once editing is done. Selecting a row loads it by
 * id into the text field. The save button writes the trimmed text under the table's selected id,
 * after rejecting empty text and duplicates, then clears the field and reloads the table. Deleting
 * is handed to Table.
 */
package Tools.ComboData;

import Desktop.MFrame;

import Tools.JavaExtensions.Message;
import Tools.SearchQueryConstructor;
import Tools.Tables.Table;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTable;

/**
 * Editor für die ComboBoxWerte
 */
@SuppressWarnings("serial")
public class ComboDataDialog extends JDialog {
    /**
     * Dieses Dialog öffnen.<br>
     * Um die Liste vollständig zu bearbeiten bitte ident übergeben<br>
     * Wird eine ParentID übergeben, werden nur die Einträge angezeigt, für die diese ID zutrifft
     *
     * @param dialogTitel Titel dieses Dialogs
     * @param ident       Ident für den Filter
     * @param parentId    Die Parent ID (Wird keine benötigt => 0)
     * @param extId       Die extID für neue Einträge (Wird keine benötigt => 0)
     */
    public ComboDataDialog(String dialogTitel, String ident, int parentId, int extId) {
        super(MFrame.getInstance(), true);
        // initComponents must come first: it creates l_titel, jxTable and the buttons that the
        // following lines and init() use.
        initComponents();

        // ident, parentId and extId have to be set before init(), because updateTable builds its
        // filter from ident and parentId, and the save button copies them into new entries.
        this.ident = ident;
        this.parentId = parentId;
        this.extId = extId;

        // A null title keeps the default label text Einträge bearbeiten.
        if (dialogTitel != null) {
            l_titel.setText(dialogTitel);
        }

        //Dialog anzeigen:
        setLocationRelativeTo(null);

        init();

        // The dialog is modal, so this call blocks until b_okActionPerformed hides it; ComboFeld
        // relies on this to refill its combo box only after editing is finished.
        setVisible(true);
    }

    /**
     * Binds the Table helper to COMBODATA and jxTable with a single TEXT column, sorts by text,
     * loads the rows and starts with an empty field in new-entry mode. The selection listener is
     * added last, after the first load.
     */
    private void init() {
        table.setTableName("COMBODATA");
        table.setTable(jxTable);

        table.addColumn("TEXT", "Text", true);

        table.initColumns(false);

        table.setOrderBy("TEXT ASC");
        updateTable();

        fillTextFields(null);

        jxTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Each selection change reloads the row from the database by the table's selected
                // id rather than reading the table cells. When loadById finds no row it returns
                // null, and the field switches back to new-entry mode.
                int id = table.getSelectedId();
                ComboData c = ComboData.loadById(id);
                fillTextFields(c);
            }
        });
    }

    /**
     * A null entry is replaced by an empty ComboData, whose null text clears the field. The button
     * label tells the user whether saving will rename the loaded entry or create a new one, and
     * focus goes to the field so typing can start at once.
     */
    private void fillTextFields(ComboData c) {
        if (c == null) {
            c = new ComboData();
            b_speichern.setText("Neu Anlegen");
        } else {
            b_speichern.setText("Umbenennen");
        }

        e_edit.setText(c.text);

        e_edit.requestFocus();
    }

    /**
     * Filters the table to rows of this dialog's ident and, only when parentId is positive, to
     * that parent; for example, ident Kfz-Modelle with parentId 1 shows only the models of parent
     * 1. extId is not part of the filter.
     */
    private void updateTable() {

        SearchQueryConstructor q = new SearchQueryConstructor();

        q.add("IDENT", "=", ident);

        if (parentId > 0) {
            q.add("PARENT_ID", "=", parentId);
        }

        table.setBedingung(q.getBedingung());

        table.updateTable();
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        l_titel = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        p_links = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jxTable = new org.jdesktop.swingx.JXTable();
        e_edit = new javax.swing.JTextField();
        b_speichern = new javax.swing.JButton();
        jToolBar1 = new javax.swing.JToolBar();
        b_neu = new javax.swing.JButton();
        b_loeschen = new javax.swing.JButton();
        separator = new javax.swing.JToolBar.Separator();
        b_ok = new javax.swing.JButton();

        // Undecorated, so the window has no title-bar close control, and b_ok is the way to close
        // it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);
        setUndecorated(true);

        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0), 3));

        l_titel.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        l_titel.setText("Einträge bearbeiten");

        jPanel2.setLayout(new BorderLayout());

        jxTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{

                },
                new String[]{

                }
        ));
        jScrollPane1.setViewportView(jxTable);

        e_edit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                e_editActionPerformed(evt);
            }
        });

        b_speichern.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        b_speichern.setText("Speichern");
        b_speichern.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_speichernActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout p_linksLayout = new javax.swing.GroupLayout(p_links);
        p_links.setLayout(p_linksLayout);
        p_linksLayout.setHorizontalGroup(
                p_linksLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(p_linksLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(p_linksLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
                                        .addGroup(p_linksLayout.createSequentialGroup()
                                                .addComponent(e_edit, javax.swing.GroupLayout.DEFAULT_SIZE, 171, Short.MAX_VALUE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(b_speichern)))
                                .addContainerGap())
        );
        p_linksLayout.setVerticalGroup(
                p_linksLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(p_linksLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 212, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(p_linksLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(e_edit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(b_speichern))
                                .addContainerGap(16, Short.MAX_VALUE))
        );

        jPanel2.add(p_links, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jToolBar1.setRollover(true);

        b_neu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("Neu");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_neu.setMaximumSize(new java.awt.Dimension(100, 50));
        b_neu.setPreferredSize(new java.awt.Dimension(50, 50));
        b_neu.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_neu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });
        jToolBar1.add(b_neu);

        b_loeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText("Löschen");
        b_loeschen.setFocusable(false);
        b_loeschen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_loeschen.setMaximumSize(new java.awt.Dimension(100, 50));
        b_loeschen.setMinimumSize(new java.awt.Dimension(90, 32));
        b_loeschen.setPreferredSize(new java.awt.Dimension(90, 32));
        b_loeschen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_loeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_loeschenActionPerformed(evt);
            }
        });
        jToolBar1.add(b_loeschen);
        jToolBar1.add(separator);

        b_ok.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
        b_ok.setText("Schließen");
        b_ok.setFocusable(false);
        b_ok.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_ok.setMaximumSize(new java.awt.Dimension(100, 50));
        b_ok.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_ok.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_okActionPerformed(evt);
            }
        });
        jToolBar1.add(b_ok);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.EAST);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE)
                                        .addComponent(l_titel))
                                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(l_titel)
                                .addGap(8, 8, 8)
                                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 408, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 321, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    /**
     * Only hides the dialog, which ends the blocking setVisible(true) in the constructor.
     */
    private void b_okActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_okActionPerformed
        setVisible(false);
    }//GEN-LAST:event_b_okActionPerformed

    private void b_speichernActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_speichernActionPerformed
        // A fresh object is built from the field instead of from the loaded entry, so typ stays at
        // its default 0, TYP_NORMAL, on every save from this dialog.
        ComboData c = new ComboData();
        c.id = table.getSelectedId();
        c.text = e_edit.getText().trim();
        c.ident = ident;
        // A renamed entry keeps its own parentId and extId; a new entry gets the dialog's values.
        ComboData vorhanden = ComboData.loadById(c.id);
        c.extId = vorhanden != null ? vorhanden.extId : extId;
        c.parentId = vorhanden != null ? vorhanden.parentId : parentId;

        // The text was trimmed above, so input of only spaces counts as empty and nothing is
        // written.
        if (c.text.isEmpty()) {
            Message.error("Kein gültiger Text.");
            return;
        }

        // The check matches on text (LIKE), ident and, when parentId is positive, that parent. It
        // runs across all rows of the ident, the selected one included.
        if (c.isBereitsVorhanden()) {
            Message.error("Ein gleichlautender Eintrag ist bereits vorhanden.");
            return;
        }

        // save writes the entry and stores the returned id back into c. Afterwards the field is
        // reset to new-entry mode and the table is reloaded to show the change.
        c.save();

        fillTextFields(null);

        updateTable();
    }//GEN-LAST:event_b_speichernActionPerformed

    private void e_editActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_e_editActionPerformed
        // Pressing Enter in the field goes through the button, so the same validation, save and
        // reload run without being repeated here.
        b_speichern.doClick();
    }//GEN-LAST:event_e_editActionPerformed

    private void b_loeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_loeschenActionPerformed
        // Table performs the delete with this dialog passed in; the list is reloaded only when the
        // call reports true.
        boolean del = table.deleteFromDB(this);
        if (del) {
            updateTable();
        }
    }//GEN-LAST:event_b_loeschenActionPerformed

    private void b_neuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_neuActionPerformed
        // Clearing the selection fires the selection listener; the field switches to new-entry
        // mode when no row matches the id that Table then reports.
        jxTable.clearSelection();
    }//GEN-LAST:event_b_neuActionPerformed

    private JButton b_loeschen;
    private JButton b_neu;
    private JButton b_ok;
    private JButton b_speichern;
    private JTextField e_edit;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JXTable jxTable;
    private JLabel l_titel;
    private JPanel p_links;
    private JToolBar.Separator separator;

    /**
     * Created at declaration, so it already exists when the constructor runs initComponents and
     * init().
     */
    private Table table = new Table();
    /**
     * Filter values from the constructor; extId is not used for the table filter and only goes
     * into new entries.
     */
    private String ident;
    private int parentId;
    private int extId;

}
