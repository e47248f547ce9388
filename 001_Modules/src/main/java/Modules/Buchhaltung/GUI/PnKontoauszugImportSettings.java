/*
 * Lets the user name a bank statement import format and map its date, counterparty, purpose and
 * amount fields to columns of a sample table that the caller passes in. Pressing one of the four
 * toggle buttons arms it, and a later click on a table cell writes that cell's column index into
 * the matching field of the format and relabels the button. The constructor fills the widgets from
 * the format. OK copies the name back, checks the name and then the column mapping, and saves the
 * format only when both checks pass.
 */
package Modules.Buchhaltung.GUI;

import Layouts.FormularLayout;

import Modules.Buchhaltung.Model.KontoAuszugImportFormat;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.TC.TCMsg;
import Tools.TC.TCString;
import Tools.Tables.Renderer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.table.DefaultTableModel;

public class PnKontoauszugImportSettings extends AbstractDialogPanel {

    /**
     * The armed toggle button that the next table click assigns a column to, or null when none is
     * pressed; bActionPerformed sets it and tableMouseClicked reads it.
     */
    private JToggleButton aktiverButton;
    /**
     * Edited in place: column indexes are written as soon as the table is clicked, and onOkClicked
     * stores the typed name before validating, so a rejected OK still leaves that name in the
     * object.
     */
    private KontoAuszugImportFormat format;

    public PnKontoauszugImportSettings(KontoAuszugImportFormat format,DefaultTableModel dtm) {
        // initComponents must run first because it creates the table and text fields that the
        // following lines use.
        initComponents();
        this.format = format;
        // The caller's model replaces the empty placeholder model from initComponents; update has
        // to run after this, since updateButton checks indexes against this model's column count
        // and reads its headers.
        table.setModel(dtm);
        update();
    }

    @Override
    protected String getTitel() {
        return "Einstellungen zum Kontoauszug-Format";
    }

    @Override
    protected void onInit() {
        table.setDefaultRenderer(Object.class, new Renderer(Renderer.TYP_STANDARD));
    }

    @Override
    protected boolean onOkClicked() {
        format.bezeichnung = eBezeichnung.getText();
        // An empty name returns false before the column check and before anything is saved.
        if (TCString.isEmpty(format.bezeichnung)) {
            TCMsg.error(null, "Die Bezeichnung für das Format bzw. die Bank fehlt.");
            return false;
        }

        // The mapping is checked only after the name passes, so at most one error message appears
        // per click.
        boolean valid = format.columnSettingsValid();
        if (!valid) {
            TCMsg.error(null, "Jeder Angabe muss eine Spalte zugeordnet werden.");
            return false;
        }

        // Reached only when both checks have passed, so an invalid format is never saved from
        // here.
        format.save();
        return true;
    }

    @Override
    protected int getWindowSize() {
        return 8;
    }

    private void update() {
        eBezeichnung.setText(format.bezeichnung);
        eEndung.setText(format.dateiEndung);

        // Each stored index labels its button, so a mapping saved earlier is visible as soon as
        // the dialog opens.
        updateButton(format.colDatum, bDatum);
        updateButton(format.colName, bVonAn);
        updateButton(format.colVerwendungszweck, bVerwendungszweck);
        updateButton(format.colBetrag, bBetrag);
    }

    /**
     * A negative index means no column has been assigned yet. Otherwise the label is one-based for
     * the user, for example index 2 with header "Betrag" shows "Spalte 3 (Betrag)". Calling it
     * with an index the table does not have shows the button as unassigned.
     */
    private void updateButton(int col, JToggleButton btn) {
        if (col < 0 || col >= table.getColumnCount()) {
            btn.setText("Spalte wählen");
            return;
        }

        String colName = table.getColumnName(col);
        btn.setText("Spalte " + (col + 1) + " (" + colName + ")");
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pOben = new JPanel();
        lBezeichnung = new JLabel();
        eBezeichnung = new JTextField();
        lEndung = new JLabel();
        eEndung = new JTextField();
        lDatum = new JLabel();
        bDatum = new JToggleButton();
        lVonAn = new JLabel();
        bVonAn = new JToggleButton();
        lVerwendungszweck = new JLabel();
        bVerwendungszweck = new JToggleButton();
        lBetrag = new JLabel();
        bBetrag = new JToggleButton();
        spTable = new JScrollPane();
        table = new JTable();
        pUnten = new JPanel();

        setLayout(new BorderLayout());

        pOben.setBorder(BorderFactory.createTitledBorder("Format-Einstellungen"));

        FormularLayout formularLayoutOben = new FormularLayout();
        formularLayoutOben.setLabelWidth(150);
        pOben.setLayout(formularLayoutOben);

        lBezeichnung.setText("Bezeichnung");
        pOben.add(lBezeichnung);
        pOben.add(eBezeichnung);

        lEndung.setText("Datei-Endung");
        pOben.add(lEndung);
        pOben.add(eEndung);

        lDatum.setText("Datum");
        pOben.add(lDatum);

        bDatum.setText("Spalte wählen");
        // All four buttons share bActionPerformed, which tells them apart by the event source.
        bDatum.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bActionPerformed(evt);
            }
        });
        pOben.add(bDatum);

        lVonAn.setText("Empfänger / Absender");
        pOben.add(lVonAn);

        bVonAn.setText("Spalte wählen");
        bVonAn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bActionPerformed(evt);
            }
        });
        pOben.add(bVonAn);

        lVerwendungszweck.setText("Verwendungszweck");
        pOben.add(lVerwendungszweck);

        bVerwendungszweck.setText("Spalte wählen");
        bVerwendungszweck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bActionPerformed(evt);
            }
        });
        pOben.add(bVerwendungszweck);

        lBetrag.setText("Betrag");
        pOben.add(lBetrag);

        bBetrag.setText("Spalte wählen");
        bBetrag.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bActionPerformed(evt);
            }
        });
        pOben.add(bBetrag);

        add(pOben, BorderLayout.NORTH);

        // Placeholder model with no columns; the constructor replaces it with the caller's model.
        table.setModel(new DefaultTableModel(new Object [][] {}, new String [] {

        }));
        // With automatic resizing off, columns keep their own width and the scroll pane scrolls
        // horizontally instead of squeezing them.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Clicks on the table drive the column assignment in tableMouseClicked.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                tableMouseClicked(evt);
            }
        });
        spTable.setViewportView(table);

        add(spTable, BorderLayout.CENTER);

        FormularLayout formularLayoutUnten = new FormularLayout();
        formularLayoutUnten.setLabelWidth(150);
        pUnten.setLayout(formularLayoutUnten);

        add(pUnten, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void bActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bActionPerformed
        // A JToggleButton has already flipped its selected state when the action fires, so
        // isSelected below reflects this click.
        aktiverButton = (JToggleButton) evt.getSource();

        // Deselecting the other three buttons keeps at most one button armed at a time.
        if (bDatum != aktiverButton) {
            bDatum.setSelected(false);
        }
        if (bVonAn != aktiverButton) {
            bVonAn.setSelected(false);
        }
        if (bVerwendungszweck != aktiverButton) {
            bVerwendungszweck.setSelected(false);
        }
        if (bBetrag != aktiverButton) {
            bBetrag.setSelected(false);
        }

        // Clicking an armed button a second time unselects it; clearing aktiverButton then makes
        // table clicks do nothing.
        if (!aktiverButton.isSelected()) {
            aktiverButton = null;
        }
    }//GEN-LAST:event_bActionPerformed

    private void tableMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tableMouseClicked
        if (aktiverButton == null) {
            return;
        }

        // getSelectedColumn returns -1 when no column is selected; updateButton then shows the
        // button as unassigned and the -1 is stored in the format as is.
        int col = table.getSelectedColumn();
        updateButton(col, aktiverButton);

        // The armed button stays selected after an assignment, so further clicks keep reassigning
        // the same field until another button is pressed or this one is released.
        if (aktiverButton == bDatum) {
            format.colDatum = col;
        } else if (aktiverButton == bVonAn) {
            format.colName = col;
        } else if (aktiverButton == bVerwendungszweck) {
            format.colVerwendungszweck = col;
        } else if (aktiverButton == bBetrag) {
            format.colBetrag = col;
        }
    }//GEN-LAST:event_tableMouseClicked
    // <editor-fold defaultstate="collapsed" desc="Variables (Generated Code)">//GEN-BEGIN:variables
    private JToggleButton bBetrag;
    private JToggleButton bDatum;
    private JToggleButton bVerwendungszweck;
    private JToggleButton bVonAn;
    private JTextField eBezeichnung;
    private JTextField eEndung;
    private JLabel lBetrag;
    private JLabel lBezeichnung;
    private JLabel lDatum;
    private JLabel lEndung;
    private JLabel lVerwendungszweck;
    private JLabel lVonAn;
    private JPanel pOben;
    private JPanel pUnten;
    private JScrollPane spTable;
    private JTable table;
    // End of variables declaration//GEN-END:variables
}
