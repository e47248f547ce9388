/*
 * Panel that shows and edits one set of address labels at a time, called a Zusammenstellung:
 * either the unnamed working set (field zusammenstellung is null) or a saved set under a name.
 * Toolbar buttons and the popup list menu change the stored labels through Etikett, the dialogs or
 * the TableX wrapper, then change the zusammenstellung field and call updateTable. updateTable
 * filters the table on that field, updates the name label and then calls updateMenu, which enables
 * the menu items from the same field and the row count. So every action that changes the set or
 * its name must end in updateTable to keep table, label and menu in step.
 */
package Modules.Etiketten.GUI;

import Model.ComboItem;

import Modules.Etiketten.Control.EtikettenFkt;
import Modules.Etiketten.Model.Etikett;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Gruppe;
import Modules.Kontakte.Model.Kontakt;

import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.Tables.TableX;
import Tools.Tables.Renderer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;

public class PListe extends JPanel {

    public PListe() {
        initComponents();
    }

    /**
     * Binds the TableX wrapper to the JXTable, names the database table ETIKETTEN and declares the
     * Absender, Empfänger and Anzahl columns; updateTable works through this wrapper.
     */
    public void init() {
        table.setTable(zusammenstellungTable);
        table.setTableName("ETIKETTEN", null);
        table.addColumn("FELD1", "Absender", false);
        table.addColumn("FELD2", "Empfänger", true);
        table.addColumn("ANZAHL", "Anzahl", true);
        table.setDefaultRenderer(new Renderer(Renderer.TYP_ORIGINAL_STELLEN));       
    }

    /**
     * Builds the filter as text and hands it to the wrapper before update, so the shown rows
     * always match the current zusammenstellung.
     */
    public void updateTable() {
        String s = "ZUSAMMENSTELLUNG";
        // The unnamed set matches rows whose name column is either NULL or an empty string.
        if (zusammenstellung == null) {
            s += " IS NULL OR ZUSAMMENSTELLUNG=''";
            l_zusammenstellung.setText("keine");
        } else {
            // Single quotes in the name are doubled so the name stays one SQL string literal, e.g.
            // O'Neil gives ZUSAMMENSTELLUNG='O''Neil'.
            s += "='" + zusammenstellung.replace("'", "''") + "'";
            l_zusammenstellung.setText(zusammenstellung);
        }
        table.setBedingung(s);
        table.update();
        // Runs after update so the row count that updateMenu reads is the fresh one.
        updateMenu();
    }

    /**
     * Stores one label built from the contact, with or without salutation per the checkbox; it
     * does not refresh the table, so callers that want the row shown call updateTable afterwards.
     */
    public void addKontakt(Kontakt k) {
        Etikett e = Etikett.setKontakt(k, cbInklAnrede.isSelected());
        // A null result means the contact had nothing usable for a label; the user is told and
        // nothing is saved.
        if (e != null)
            e.save();        
        else
            Message.error("Der Kontakt enthält keine für das Etikett relevanten Daten.");
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        menu_liste = new JPopupMenu();
        m_save = new JMenuItem();
        m_load = new JMenuItem();
        m_delete = new JMenuItem();
        m_rename = new JMenuItem();
        jXTitledPanel1 = new JXTitledPanel();
        jToolBar1 = new JToolBar();
        b_leeren = new JButton();
        b_kontakt = new JButton();
        bGruppe = new JButton();
        cbInklAnrede = new JCheckBox();
        b_eingeben = new JButton();
        b_delete = new JButton();
        b_liste = new JButton();
        sp_rechnungen = new JScrollPane();
        zusammenstellungTable = new JXTable();
        l_zusammenstellung_label = new JLabel();
        l_zusammenstellung = new JLabel();
        jLabel1 = new JLabel();

        m_save.setText("Speichern");
        m_save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_saveActionPerformed(evt);
            }
        });
        menu_liste.add(m_save);

        m_load.setText("Laden");
        m_load.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_loadActionPerformed(evt);
            }
        });
        menu_liste.add(m_load);

        m_delete.setText("Löschen");
        m_delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_deleteActionPerformed(evt);
            }
        });
        menu_liste.add(m_delete);

        m_rename.setText("Umbenennen");
        m_rename.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_renameActionPerformed(evt);
            }
        });
        menu_liste.add(m_rename);

        jXTitledPanel1.setTitle("Zusammenstellung");

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        b_leeren.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_leeren.setText("Neue Liste");
        b_leeren.setToolTipText("Neue Zusammenstellung anlegen");
        b_leeren.setFocusable(false);
        b_leeren.setHorizontalTextPosition(SwingConstants.CENTER);
        b_leeren.setMaximumSize(new Dimension(90, 50));
        b_leeren.setMinimumSize(new Dimension(90, 50));
        b_leeren.setPreferredSize(new Dimension(90, 50));
        b_leeren.setVerticalAlignment(SwingConstants.BOTTOM);
        b_leeren.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_leeren.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_leerenActionPerformed(evt);
            }
        });
        jToolBar1.add(b_leeren);

        b_kontakt.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        b_kontakt.setText("Kontakt");
        b_kontakt.setToolTipText("Adress-Etikett aus den Daten eines Kontaktes erstellen");
        b_kontakt.setFocusable(false);
        b_kontakt.setHorizontalTextPosition(SwingConstants.CENTER);
        b_kontakt.setMaximumSize(new Dimension(90, 50));
        b_kontakt.setMinimumSize(new Dimension(90, 50));
        b_kontakt.setPreferredSize(new Dimension(90, 50));
        b_kontakt.setVerticalAlignment(SwingConstants.BOTTOM);
        b_kontakt.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_kontakt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_kontaktActionPerformed(evt);
            }
        });
        jToolBar1.add(b_kontakt);

        bGruppe.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        bGruppe.setToolTipText("Adress-Etiketten von allen Kontakten einer Kontaktgruppe erstellen");
        bGruppe.setFocusable(false);
        bGruppe.setHorizontalTextPosition(SwingConstants.CENTER);
        bGruppe.setLabel("Gruppe");
        bGruppe.setMaximumSize(new Dimension(90, 50));
        bGruppe.setMinimumSize(new Dimension(90, 50));
        bGruppe.setPreferredSize(new Dimension(90, 50));
        bGruppe.setVerticalAlignment(SwingConstants.BOTTOM);
        bGruppe.setVerticalTextPosition(SwingConstants.BOTTOM);
        bGruppe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bGruppeActionPerformed(evt);
            }
        });
        jToolBar1.add(bGruppe);

        // Selected by default; addKontakt reads it at the moment each label is built.
        cbInklAnrede.setSelected(true);
        cbInklAnrede.setText("<html>Empfänger<br>inkl. Anrede</html>");
        cbInklAnrede.setFocusable(false);
        cbInklAnrede.setHorizontalTextPosition(SwingConstants.CENTER);
        cbInklAnrede.setMaximumSize(new Dimension(80, 80));
        cbInklAnrede.setMinimumSize(new Dimension(80, 80));
        cbInklAnrede.setPreferredSize(new Dimension(57, 80));
        cbInklAnrede.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(cbInklAnrede);

        b_eingeben.setIcon(new ImageIcon(getClass().getResource("/smp1/bearbeiten.png"))); // NOI18N
        b_eingeben.setText("Eingeben");
        b_eingeben.setToolTipText("Text für ein neues Etikett eingeben");
        b_eingeben.setFocusable(false);
        b_eingeben.setHorizontalTextPosition(SwingConstants.CENTER);
        b_eingeben.setMaximumSize(new Dimension(90, 50));
        b_eingeben.setMinimumSize(new Dimension(90, 50));
        b_eingeben.setPreferredSize(new Dimension(90, 50));
        b_eingeben.setVerticalAlignment(SwingConstants.BOTTOM);
        b_eingeben.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_eingeben.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_eingebenActionPerformed(evt);
            }
        });
        jToolBar1.add(b_eingeben);

        b_delete.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_delete.setText("Löschen");
        b_delete.setToolTipText("Löscht die markierten Etiketten aus der Zusammenstellung");
        b_delete.setFocusable(false);
        b_delete.setHorizontalTextPosition(SwingConstants.CENTER);
        b_delete.setMaximumSize(new Dimension(90, 50));
        b_delete.setMinimumSize(new Dimension(90, 50));
        b_delete.setPreferredSize(new Dimension(90, 50));
        b_delete.setVerticalAlignment(SwingConstants.BOTTOM);
        b_delete.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_deleteActionPerformed(evt);
            }
        });
        jToolBar1.add(b_delete);

        b_liste.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        b_liste.setText("Liste");
        b_liste.setToolTipText("Zusammenstellungen speichern / laden");
        b_liste.setFocusable(false);
        b_liste.setHorizontalTextPosition(SwingConstants.CENTER);
        b_liste.setMaximumSize(new Dimension(90, 50));
        b_liste.setMinimumSize(new Dimension(90, 50));
        b_liste.setPreferredSize(new Dimension(90, 50));
        b_liste.setVerticalAlignment(SwingConstants.BOTTOM);
        b_liste.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Uses mouse release instead of an action listener so the popup can open at the click
        // position inside the button.
        b_liste.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                b_listeMouseReleased(evt);
            }
        });
        jToolBar1.add(b_liste);

        zusammenstellungTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Rows are not edited in place; a double click opens the edit dialog instead.
        zusammenstellungTable.setEditable(false);
        zusammenstellungTable.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                zusammenstellungTableMouseReleased(evt);
            }
        });
        sp_rechnungen.setViewportView(zusammenstellungTable);

        l_zusammenstellung_label.setText("aktuelle Zusammenstellung:");

        l_zusammenstellung.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        l_zusammenstellung.setText("keine");

        jLabel1.setFont(new Font("Tahoma", 2, 11)); // NOI18N
        jLabel1.setText("Doppelklick zum Bearbeiten");

        GroupLayout jXTitledPanel1Layout = new GroupLayout(jXTitledPanel1.getContentContainer());
        jXTitledPanel1.getContentContainer().setLayout(jXTitledPanel1Layout);
        jXTitledPanel1Layout.setHorizontalGroup(jXTitledPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jXTitledPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(sp_rechnungen, Alignment.LEADING)
                    .addComponent(jToolBar1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 622, Short.MAX_VALUE)
                    .addGroup(Alignment.LEADING, jXTitledPanel1Layout.createSequentialGroup()
                        .addComponent(l_zusammenstellung_label)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(l_zusammenstellung, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    )
                    .addComponent(jLabel1, Alignment.LEADING)
                )
                .addContainerGap()
            )
        );
        jXTitledPanel1Layout.setVerticalGroup(jXTitledPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jXTitledPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(l_zusammenstellung_label)
                    .addComponent(l_zusammenstellung)
                )
                .addGap(4, 4, 4)
                .addComponent(sp_rechnungen, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addGap(16, 16, 16)
            )
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jXTitledPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()
            )
        );
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jXTitledPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()
            )
        );
    }// </editor-fold>//GEN-END:initComponents

    private void zusammenstellungTableMouseReleased(MouseEvent evt) {//GEN-FIRST:event_zusammenstellungTableMouseReleased
        // Only the second release of a double click acts; single clicks just select.
        if (evt.getClickCount() == 2) {
            int id = table.getSelectedId();
            Etikett e = Etikett.loadById(id);
            // The dialog reports whether something changed; the table is only reloaded then.
            boolean update = EtikettBearbeitenDialog.open(e);
            if (update)
                updateTable();
        }
    }//GEN-LAST:event_zusammenstellungTableMouseReleased

    private void b_eingebenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_eingebenActionPerformed
        Etikett etikett = new Etikett();
        // A new label joins whatever set is shown, named or unnamed.
        etikett.zusammenstellung = zusammenstellung;
        // Fills in the sender before the dialog opens, so the user sees and can change it.
        etikett.fillAbsender();        
        boolean update = EtikettBearbeitenDialog.open(etikett);
        if (update)
            updateTable();
    }//GEN-LAST:event_b_eingebenActionPerformed

    private void b_leerenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_leerenActionPerformed
        // Calls deleteZusammenstellung with null, then shows the unnamed set, which gives the user
        // an empty new list.
        Etikett.deleteZusammenstellung(null);
        zusammenstellung = null;
        updateTable();
    }//GEN-LAST:event_b_leerenActionPerformed

    private void m_saveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_saveActionPerformed
        // Saving is only offered for the unnamed set; a named set returns at once, matching what
        // updateMenu enables.
        if (zusammenstellung != null)
            return;
        String name = Message.input("Name der Zusammenstellung?", null);
        // Null means the input was cancelled; an empty string means the user confirmed without a
        // name, which is refused with a message.
        if (name == null)
            return;
        if (name.isEmpty()) {
            Message.error("Ungültiger Name. Zusammenstellung wurde nicht gespeichert.");
            return;
        }
        // Stores the unnamed set under the name, then shows that name so the view follows the
        // saved set.
        Etikett.saveZusammenstellung(name);
        zusammenstellung = name;
        updateTable();
    }//GEN-LAST:event_m_saveActionPerformed

    private void b_listeMouseReleased(MouseEvent evt) {//GEN-FIRST:event_b_listeMouseReleased
        menu_liste.show(b_liste, evt.getX(), evt.getY());
    }//GEN-LAST:event_b_listeMouseReleased

    private void m_deleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_deleteActionPerformed
        // The unnamed set cannot be deleted through this item.
        if (zusammenstellung == null)
            return;
        // Nothing is removed unless the user confirms.
        boolean del = Message.yesNo("Zusammenstellung " + zusammenstellung + " wirklich löschen?");
        if (del) {
            Etikett.deleteZusammenstellung(zusammenstellung);
            zusammenstellung = null;
            updateTable();
        }
    }//GEN-LAST:event_m_deleteActionPerformed

    private void m_loadActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_loadActionPerformed
        // The dialog is filled with the names of the saved sets.
        SchnellAuswahlDialog d = new SchnellAuswahlDialog("Zusammenstellung laden",
                EtikettenFkt.loadZusammenstellungsNamen());
        Object sel = d.getSelectedObject();
        // Only a String selection switches the set; a null or any other result keeps the current
        // one.
        if (sel instanceof String) {
            zusammenstellung = (String)sel;
            updateTable();
        }
    }//GEN-LAST:event_m_loadActionPerformed

    private void m_renameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_renameActionPerformed
        // The input is prefilled with the current name.
        String newName = Message.input("Neuer Name für die Zusammenstellung:", zusammenstellung);
        // A cancelled or empty input leaves both the stored set and the field unchanged.
        if (newName == null || newName.isEmpty())
            return;
        // Renames the stored rows first, then points the field at the new name so the filter in
        // updateTable still finds them.
        Etikett.renameZusammenstellung(zusammenstellung, newName);
        zusammenstellung = newName;
        updateTable();
    }//GEN-LAST:event_m_renameActionPerformed

    private void b_kontaktActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_kontaktActionPerformed
        // The dialog offers ComboItem entries; the chosen item's id is used to load the full
        // contact.
        ArrayList<ComboItem> liste = KontaktFunktionen.loadKontaktListe(true);
        SchnellAuswahlDialog d = new SchnellAuswahlDialog("Kontakt für Adress-Etikett wählen", liste);
        Object sel = d.getSelectedObject();
        // Anything but a ComboItem, such as a null result, means no contact was chosen.
        if (sel instanceof ComboItem) {
            ComboItem i = (ComboItem)sel;
            addKontakt(KontaktFunktionen.loadKontaktById(i.id));
            updateTable();
        }
    }//GEN-LAST:event_b_kontaktActionPerformed

    private void b_deleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_deleteActionPerformed        
        // The wrapper deletes the selected rows and reports whether it did; the table is reloaded
        // only then.
        boolean del = table.deleteFromDB();
        if (del)
            updateTable();
    }//GEN-LAST:event_b_deleteActionPerformed

    private void bGruppeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bGruppeActionPerformed
        SchnellAuswahlDialog d = new SchnellAuswahlDialog("Gruppe wählen", Gruppe.loadAlleGruppen());
        // The selection is cast to Gruppe; a null result ends the handler.
        Gruppe g =  (Gruppe)d.getSelected();
        if (g == null)
            return;
        ArrayList<Integer> gruppenMitglieder = Gruppe.getKontakteInGruppe(g.id_gruppe);
        // One label per group member, each built and saved on its own; a member without usable
        // data shows its own error message and the loop goes on.
        for (int idK : gruppenMitglieder)
            addKontakt(KontaktFunktionen.loadKontaktById(idK));
        // A single refresh after the whole loop rather than one per member.
        updateTable();
    }//GEN-LAST:event_bGruppeActionPerformed

    /**
     * Returns the name of the set shown, or null for the unnamed set.
     */
    public String getZusammenstellung() {
        return zusammenstellung;
    }

    /**
     * Saving fits only the unnamed set, rename and delete only a named set; load is never touched
     * here and stays enabled.
     */
    public void updateMenu() {
        if (zusammenstellung == null) {
            m_save.setEnabled(true);
            m_delete.setEnabled(false);
            m_rename.setEnabled(false);
        } else {
            m_rename.setEnabled(true);
            m_delete.setEnabled(true);
            m_save.setEnabled(false);
        }
        // An empty table also blocks saving, e.g. the unnamed set with 0 rows ends with save,
        // delete and rename all disabled.
        if (table.getSize() == 0)
            m_save.setEnabled(false);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton b_delete;
    private JButton b_eingeben;
    private JButton b_kontakt;
    private JButton b_leeren;
    private JButton b_liste;
    private JButton bGruppe;
    private JCheckBox cbInklAnrede;
    private JLabel jLabel1;
    private JToolBar jToolBar1;
    private JXTitledPanel jXTitledPanel1;
    private JLabel l_zusammenstellung;
    private JLabel l_zusammenstellung_label;
    private JMenuItem m_delete;
    private JMenuItem m_load;
    private JMenuItem m_rename;
    private JMenuItem m_save;
    private JPopupMenu menu_liste;
    private JScrollPane sp_rechnungen;
    private JXTable zusammenstellungTable;
    // End of variables declaration//GEN-END:variables
    private TableX table = new TableX("Adress-Etiketten");
    /**
     * Null stands for the unnamed working set; otherwise it holds the name used in the filter and
     * in the save, delete and rename calls.
     */
    private String zusammenstellung;
}
