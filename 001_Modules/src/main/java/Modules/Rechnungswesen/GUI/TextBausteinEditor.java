/*
 * Shows a modal dialog without window decorations that lists the stored text blocks of table
 * R_TEXTBAUSTEINE on the left and edits one of them on the right. The constructor builds the
 * widgets, and init then binds the list to the database table through the Table helper and
 * registers a selection listener. Selecting a row loads that record into the name, type and text
 * fields. Saving writes the fields back under the selected id, clears the selection and reloads
 * the list. The list selection is the shared state that decides which record save, delete and the
 * form refer to.
 */
package Modules.Rechnungswesen.GUI;

import Desktop.MFrame;

import Model.ComboItem;

import Modules.Rechnungswesen.Control.RWFunktionen;
import Modules.Rechnungswesen.Model.TextBaustein;

import Tools.JavaExtensions.Message;
import Tools.Tables.Table;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;

/**
 * Modal dialog owned by the main frame. It holds no record object of its own, so each handler
 * reads its state from the table selection and the three input widgets.
 */
public class TextBausteinEditor extends JDialog
{

    /**
     * Creates new form TextBausteinEditor
     */
    public TextBausteinEditor()
    {
        // Passing true makes the dialog modal against the frame from MFrame.getInstance(), so that
        // window is blocked until this dialog is hidden.
        super(MFrame.getInstance(), true);
        initComponents();
        // initComponents must run first: it creates the widgets that init fills, and its pack call
        // sets the size that setLocationRelativeTo(null) uses to centre the dialog on screen.
        setLocationRelativeTo(null);
        init();
        // This comes last because setVisible(true) on a modal dialog blocks until the dialog is
        // hidden, so a caller's new TextBausteinEditor() returns only after the user closes it.
        setVisible(true);
    }

    /**
     * Form-builder layout code that creates every widget, wires the four buttons to their
     * handlers, and nests GroupLayouts so the list panel sits left of the edit panel, with the
     * close button beneath both.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        b_close = new JButton();
        jXTitledPanel1 = new JXTitledPanel();
        sp_positionen = new JScrollPane();
        table = new JXTable();
        b_delete = new JButton();
        b_neu = new JButton();
        jXTitledPanel2 = new JXTitledPanel();
        jLabel2 = new JLabel();
        e_name = new JTextField();
        jLabel3 = new JLabel();
        c_typ = new JComboBox();
        jScrollPane1 = new JScrollPane();
        e_text = new JTextArea();
        b_save = new JButton();

        // DISPOSE_ON_CLOSE applies only to closing through the window system; the close button's
        // handler merely hides the dialog.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);
        // Undecorated means no title bar or title-bar close control, so b_close is the visible way
        // to leave the dialog.
        setUndecorated(true);

        // The 3-pixel black line border draws the only visible edge of the undecorated window.
        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0), 3));

        jLabel1.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabel1.setText("Textbaustein-Editor");

        b_close.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
        b_close.setText("Schließen");
        b_close.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                b_closeActionPerformed(evt);
            }
        });

        jXTitledPanel1.setTitle("Vorhandene Textbausteine");

        // The one-column model only fills the table until init hands the JXTable to the Table
        // helper and declares the DOK_TYP and NAME columns on it.
        table.setModel(new DefaultTableModel(
                new Object[][]
                {
                    {null}
                },
                new String[]
                {
                    "Title 1"
                }
        ));
        // Rows cannot be edited in place; changes go through the fields on the right and the save
        // button.
        table.setEditable(false);
        sp_positionen.setViewportView(table);

        b_delete.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_delete.setText("Löschen");
        b_delete.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                b_deleteActionPerformed(evt);
            }
        });

        b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("Neu");
        b_neu.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                b_neuActionPerformed(evt);
            }
        });

        GroupLayout jXTitledPanel1Layout = new GroupLayout(jXTitledPanel1.getContentContainer());
        jXTitledPanel1.getContentContainer().setLayout(jXTitledPanel1Layout);
        // Both buttons keep 115 pixels, with a related gap of at least 30 that grows with the
        // width; at the table's default width of 260, the gap is 260 - 2 * 115 = 30.
        jXTitledPanel1Layout.setHorizontalGroup(
                jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jXTitledPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(jXTitledPanel1Layout.createSequentialGroup()
                                                .addComponent(b_neu, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 30, Short.MAX_VALUE)
                                                .addComponent(b_delete, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(sp_positionen, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // The list has a fixed height of 317, and the two 39-pixel buttons share a baseline below
        // it.
        jXTitledPanel1Layout.setVerticalGroup(
                jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jXTitledPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(sp_positionen, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(b_delete, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(b_neu, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(29, Short.MAX_VALUE))
        );

        jXTitledPanel2.setTitle("Textbaustein bearbeiten");

        jLabel2.setText("Name");

        jLabel3.setText("für");

        e_text.setColumns(20);
        // Word-boundary wrapping means long texts scroll only vertically in jScrollPane1.
        e_text.setLineWrap(true);
        e_text.setRows(5);
        e_text.setWrapStyleWord(true);
        e_text.setBorder(BorderFactory.createTitledBorder("Text"));
        jScrollPane1.setViewportView(e_text);

        b_save.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        b_save.setText("Speichern");
        b_save.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                b_saveActionPerformed(evt);
            }
        });

        GroupLayout jXTitledPanel2Layout = new GroupLayout(jXTitledPanel2.getContentContainer());
        jXTitledPanel2.getContentContainer().setLayout(jXTitledPanel2Layout);
        // e_name and c_typ share one column that starts at 466 pixels and stretches, right of
        // their labels, while a flexible gap of at least 328 pushes b_save to the right edge.
        jXTitledPanel2Layout.setHorizontalGroup(
                jXTitledPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jXTitledPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jXTitledPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel3, GroupLayout.Alignment.TRAILING))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jXTitledPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(e_name, GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
                                        .addComponent(c_typ, 0, 466, Short.MAX_VALUE))
                                .addContainerGap())
                        .addGroup(GroupLayout.Alignment.TRAILING, jXTitledPanel2Layout.createSequentialGroup()
                                .addContainerGap(328, Short.MAX_VALUE)
                                .addComponent(b_save, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                                .addGap(10, 10, 10))
                        .addGroup(jXTitledPanel2Layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 490, Short.MAX_VALUE)
                                .addContainerGap(17, Short.MAX_VALUE))
        );
        jXTitledPanel2Layout.setVerticalGroup(
                jXTitledPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jXTitledPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jXTitledPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2)
                                        .addComponent(e_name, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jXTitledPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel3)
                                        .addComponent(c_typ, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 263, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(b_save, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(31, Short.MAX_VALUE))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The heading stays left with a flexible gap after it, and below it the two titled panels
        // sit side by side at their preferred widths, with b_close right-aligned under them and a
        // 19-pixel right margin.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel1)
                                .addContainerGap(692, Short.MAX_VALUE))
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(b_close, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jXTitledPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jXTitledPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGap(19, 19, 19))
        );
        // A non-resizable parallel group whose members may stretch to Short.MAX_VALUE gives both
        // titled panels the same height, that of the taller one.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jXTitledPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jXTitledPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 17, Short.MAX_VALUE)
                                .addComponent(b_close, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The gaps of 846 by 540 set the preferred content size, and jPanel1 stretches to fill
        // whatever size the dialog gets.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 846, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 540, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack sizes the dialog from these preferred sizes before the constructor centres it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void init()
    {
        // Fills the type selector with ComboItems; the same RWFunktionen source, called with
        // false, also feeds the DOK_TYP column below, so list and form use matching type ids.
        RWFunktionen.fillComboBoxTyp(c_typ, "universell", false);

        // The name and JXTable must be set before the columns are declared, and initColumns must
        // precede updateTable, which loads the rows.
        tableTextBausteine = new Table();
        tableTextBausteine.setTableName("R_TEXTBAUSTEINE");
        tableTextBausteine.setTable(table);
        // The column header "für" matches the label beside c_typ, so the list shows the same type
        // the form edits.
        tableTextBausteine.addColumn("DOK_TYP", "für", true, RWFunktionen.getTypenListe(false));
        tableTextBausteine.addColumn("NAME", "Name", true);
        tableTextBausteine.initColumns();
        tableTextBausteine.updateTable();

        // Every selection change reloads the form, including the clearing done by Neu and after
        // saving; events are not filtered by getValueIsAdjusting, so one mouse drag can trigger
        // several loads.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // The qualified this reaches the dialog's method from inside the anonymous
                // listener class.
                TextBausteinEditor.this.rowSelected();
            }
        } );

    }

    /**
     * Loads the record whose id the Table helper reports as selected; if TextBaustein.load returns
     * null, fillTextFields resets the form to an empty TextBaustein.
     */
    private void rowSelected()
    {
        fillTextFields(TextBaustein.load(tableTextBausteine.getSelectedId()));
    }

    /**
     * The id comes from the list selection rather than from the form, so saving while a row is
     * selected targets that row's id; Neu clears the selection to start a new entry.
     */
    private void b_saveActionPerformed(ActionEvent evt)
    {
        // Speichern
        TextBaustein txt = new TextBaustein();
        txt.id = tableTextBausteine.getSelectedId();
        txt.name = e_name.getText();
        txt.text = e_text.getText();

        // The text is checked before the name, so when both are blank only the text message
        // appears; trim makes whitespace-only input such as "   " count as empty, and either
        // failure returns before anything is saved.
        if (txt.text.trim().isEmpty())
        {
            Message.error("Der Textbaustein enthält noch keinen Text.");
            return;
        }
        if (txt.name.trim().isEmpty())
        {
            Message.error("Der Textbaustein muss mit einem Namen versehen werden");
            return;
        }

        // The type is read only after both checks have passed, from the id of the selected
        // ComboItem.
        txt.typ = ComboItem.getSelectedId(c_typ);

        txt.save();
        // doClick runs b_neuActionPerformed, which clears the selection; the listener then resets
        // the form, and the following updateTable makes the saved entry appear in the list.
        b_neu.doClick();
        tableTextBausteine.updateTable();

    }// GEN-LAST:event_b_saveActionPerformed

    /**
     * Only hides the dialog; because it is modal, this ends the blocking setVisible(true) call in
     * the constructor.
     */
    private void b_closeActionPerformed(ActionEvent evt)
    {// GEN-FIRST:event_b_closeActionPerformed
        setVisible(false);
    }// GEN-LAST:event_b_closeActionPerformed

    private void b_deleteActionPerformed(ActionEvent evt)
    {// GEN-FIRST:event_b_deleteActionPerformed
        //R_TEXTBAUSTEINE
        boolean del = tableTextBausteine.deleteFromDB(this);
        // deleteFromDB receives the dialog as its parent, and the list is reloaded only when it
        // returns true; on false the rows and the form stay as they were.
        if (del)
        {
            tableTextBausteine.updateTable();
        }

    }// GEN-LAST:event_b_deleteActionPerformed

    /**
     * Clearing the selection is all Neu does; the form is emptied indirectly, through the
     * selection listener and rowSelected.
     */
    private void b_neuActionPerformed(ActionEvent evt)
    {// GEN-FIRST:event_b_neuActionPerformed
        table.clearSelection();
    }// GEN-LAST:event_b_neuActionPerformed

    private void fillTextFields(TextBaustein txt)
    {
        // A null record is replaced by a fresh TextBaustein, so the form takes that object's
        // default name, text and typ and does not fail on null.
        if (txt == null)
        {
            txt = new TextBaustein();
        }

        e_name.setText(txt.name);
        e_text.setText(txt.text);

        // txt.typ must match the id of one of the ComboItems that fillComboBoxTyp put into c_typ
        // for the matching entry to be selected.
        ComboItem.selectComboItemById(txt.typ, c_typ);

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton b_close;

    private JButton b_delete;

    /**
     * Also clicked from code by the save handler to clear the selection after saving.
     */
    private JButton b_neu;

    private JButton b_save;

    /**
     * Type selector whose ComboItem id becomes typ on save and is set from typ on load.
     */
    private JComboBox c_typ;

    /**
     * Holds the name, which must be non-blank after trimming to save.
     */
    private JTextField e_name;

    /**
     * Holds the text body, which must be non-blank after trimming to save.
     */
    private JTextArea e_text;

    private JLabel jLabel1;

    private JLabel jLabel2;

    private JLabel jLabel3;

    private JPanel jPanel1;

    private JScrollPane jScrollPane1;

    private JXTitledPanel jXTitledPanel1;

    private JXTitledPanel jXTitledPanel2;

    private JScrollPane sp_positionen;

    /**
     * The Swing table in the list panel; tableTextBausteine fills it and reports its selected id.
     */
    private JXTable table;

    /**
     * Helper bound to R_TEXTBAUSTEINE. It is created in init, so it stays null until the
     * constructor has run init, and every handler relies on that.
     */
    private Table tableTextBausteine;

    // End of variables declaration//GEN-END:variables
}
