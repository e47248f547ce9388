/*
 * Shows a CSV file as a table preview and lets the user tune how it is parsed: separator, quote
 * character, header row, lines to skip, charset and preview size. onInit makes the first read
 * through fileAuswerten, which calls einlesen with the preview limit and puts the resulting model
 * into the table. Each checkbox or combo action, or Enter in one of the two text fields, repeats
 * that read with the current settings. On OK the file is read again with a count of 0 and the
 * result is kept in dtm for getDefaultTableModel. The getSettings methods expose the chosen
 * options to the caller.
 */
package Modules.ImExport.GUI;

import Control.DirectoryManager;

import Modules.ImExport.Control.ImportFunktionen;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.TC.TCC;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.Tables.Renderer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;

import system.tools.TC;

/**
 * In diesem Panel wird die Vorschau der Import-Tabelle angezeigt
 *
 */
public class PnImportVorschau extends AbstractDialogPanel {

    private JComboBox c_quote;
    private JComboBox c_trenner;
    private JComboBox cbCharset;
    private JCheckBox chErsteZeile;
    private JTextField e_auslassen;
    private JTextField e_limit;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JXTitledPanel jXTitledPanel2;
    private JScrollPane sp;
    private JXTable table;
    /**
     * Set in the constructor after initComponents; the first read uses it in onInit.
     */
    private File file;
    /**
     * Latest model returned by ImportFunktionen.csvAuslesen; it holds the limited preview until
     * onOkClicked replaces it with the read done with count 0.
     */
    private DefaultTableModel dtm;

    /**
     * initComponents adds each listener only after setting that component's start value, so
     * building the UI triggers no read; the first read happens in onInit, once file is set.
     */
    public PnImportVorschau(File file) {
        initComponents();
        this.file = file;
    }

    @Override
    protected String getTitel() {
        return "Import-Vorschau (CSV-Einstellungen)";
    }

    @Override
    protected boolean onOkClicked() {
        // Rejects a null model, one with no rows, or one with at most one column; a separator that
        // never occurs in the file makes each line a single column, which lands here.
        if (dtm == null || dtm.getColumnCount() <= 1 || dtm.getRowCount() == 0) {
            TCMsg.error(null, "Es sind keine Daten lesbar.");
            return false;
        }
        // Reads again with count 0 instead of the preview limit; the table keeps showing the
        // preview model, and this new model is not checked again before returning true.
        dtm = einlesen(0);
        return true;
    }

    @Override
    protected int getWindowSize() {
        return 8;
    }

    @Override
    protected void onInit() {
        // Runs before the renderer is set; JTable keeps its default renderer and selection mode
        // across later setModel calls, so they still apply to every refreshed preview.
        fileAuswerten();
        initZusatzButton("Hilfe", "/smp1/hilfe.png");
        table.setDefaultRenderer(Object.class, new Renderer(Renderer.TYP_STANDARD));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    @Override
    protected boolean onZusatzButtonClicked() {
        TCFile.openFile(DirectoryManager.getHelpFile("Hilfe Import.pdf"));
        return false;
    }

    /**
     * generated Source
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jXTitledPanel2 = new JXTitledPanel();
        chErsteZeile = new JCheckBox();
        e_auslassen = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        c_trenner = new JComboBox<String>();
        c_quote = new JComboBox<String>();
        e_limit = new JTextField();
        jLabel4 = new JLabel();
        jLabel6 = new JLabel();
        cbCharset = new JComboBox<String>();
        jLabel7 = new JLabel();
        sp = new JScrollPane();
        table = new JXTable();

        setLayout(new BorderLayout());

        jXTitledPanel2.setTitle("Passen Sie folgende Einstellungen so an, dass die Tabelle korrekt angezeigt wird");

        // Preselected so the first line is taken as column names unless the user unticks it.
        chErsteZeile.setSelected(true);
        chErsteZeile.setText("erste Zeile enth\u00e4lt Spaltenbezeichnungen");
        chErsteZeile.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                PnImportVorschau.this.updateActionPerformed(evt);
            }
        });

        e_auslassen.setHorizontalAlignment(JTextField.CENTER);
        // A JTextField fires its action only on Enter, so a typed skip count takes effect after
        // Enter or after another setting triggers a read.
        e_auslassen.setText("0");
        e_auslassen.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                PnImportVorschau.this.e_auslassenupdateActionPerformed(evt);
            }
        });

        jLabel1.setText("Zeilen am Anfang \u00fcberspringen");

        jLabel2.setText("Trennzeichen");

        jLabel3.setText("Textkennzeichner");

        // Item order matters: einlesen maps index 0 to ';', 1 to ',' and 2 to a tab character.
        c_trenner.setModel(new DefaultComboBoxModel<String>(new String[]{";", ",", "Tab"}));
        c_trenner.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                PnImportVorschau.this.updateActionPerformed(evt);
            }
        });

        // Item order matters: einlesen maps index 0 to '"' and 1 to '\''.
        c_quote.setModel(new DefaultComboBoxModel<String>(new String[]{"\"", "'", "keiner"}));
        c_quote.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                PnImportVorschau.this.updateActionPerformed(evt);
            }
        });

        e_limit.setHorizontalAlignment(JTextField.CENTER);
        // Preview row count read by fileAuswerten; like the skip field it is applied only on
        // Enter.
        e_limit.setText("20");
        e_limit.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                PnImportVorschau.this.e_limitupdateActionPerformed(evt);
            }
        });

        jLabel4.setText("Datens\u00e4tze in der Vorschau anzeigen");

        jLabel6.setText("Zeichensatz");

        // Index 0 makes getSettingsCharset return null, index 1 "UTF-8", index 2 "UTF-16".
        cbCharset.setModel(new DefaultComboBoxModel<String>(new String[]{"Standard", "UTF-8", "UTF-16"}));
        cbCharset.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                PnImportVorschau.this.updateActionPerformed(evt);
            }
        });

        jLabel7.setText("<html>(wichtig f\u00fcr korrekten Import von<br>Umlauten und Sonderzeichen)</html>");

        GroupLayout jXTitledPanel2Layout = new GroupLayout(jXTitledPanel2.getContentContainer());
        jXTitledPanel2.getContentContainer().setLayout(jXTitledPanel2Layout);
        jXTitledPanel2Layout.setHorizontalGroup(
                jXTitledPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jXTitledPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jXTitledPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(chErsteZeile).addGroup(jXTitledPanel2Layout.createSequentialGroup().addGroup(jXTitledPanel2Layout.createParallelGroup(Alignment.LEADING, false).addComponent(e_auslassen).addComponent(e_limit, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jXTitledPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabel4).addComponent(jLabel1)))).addGap(113, 113, 113).addGroup(jXTitledPanel2Layout.createParallelGroup(Alignment.TRAILING).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel6)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jXTitledPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jXTitledPanel2Layout.createSequentialGroup().addComponent(cbCharset, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addGroup(jXTitledPanel2Layout.createParallelGroup(Alignment.TRAILING, false).addComponent(c_quote, Alignment.LEADING, 0, 62, Short.MAX_VALUE).addComponent(c_trenner, Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addContainerGap(156, Short.MAX_VALUE)));
        jXTitledPanel2Layout.setVerticalGroup(
                jXTitledPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jXTitledPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jXTitledPanel2Layout.createParallelGroup(Alignment.BASELINE).addComponent(chErsteZeile).addComponent(jLabel2).addComponent(c_trenner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jXTitledPanel2Layout.createParallelGroup(Alignment.BASELINE).addComponent(e_auslassen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel1).addComponent(jLabel3).addComponent(c_quote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jXTitledPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jXTitledPanel2Layout.createSequentialGroup().addGroup(jXTitledPanel2Layout.createParallelGroup(Alignment.BASELINE).addComponent(e_limit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel4).addComponent(jLabel6).addComponent(cbCharset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()).addComponent(jLabel7))));

        add(jXTitledPanel2, BorderLayout.NORTH);

        // Empty placeholder model; onInit replaces it with the first read.
        table.setModel(new DefaultTableModel(new Object[][]{}, new String[]{}));
        // With auto-resize off, columns keep their width and wide files scroll sideways in sp
        // instead of squeezing every column into view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setEditable(false);
        sp.setViewportView(table);

        add(sp, BorderLayout.CENTER);
    }

    private void e_auslassenupdateActionPerformed(ActionEvent evt) {
        fileAuswerten();
    }

    /**
     * Shared by the checkbox and the three combos; each change re-reads the file from the start.
     */
    private void updateActionPerformed(ActionEvent evt) {
        fileAuswerten();
    }

    private void e_limitupdateActionPerformed(ActionEvent evt) {
        fileAuswerten();
    }

    public DefaultTableModel getDefaultTableModel() {
        return dtm;
    }

    private void fileAuswerten() {
        // The limit is parsed with TC.toInt, while the skip count below uses TCC.toInt.
        int limit = TC.toInt(e_limit.getText());
        dtm = einlesen(limit);
        table.setModel(dtm);
    }

    /**
     * Turns the combo indexes into chars and passes them with header flag, row count, skip count
     * and charset name to ImportFunktionen.csvAuslesen; the file is read anew on every call.
     */
    private DefaultTableModel einlesen(int anzahl) {
        int ueberspringen = TCC.toInt(e_auslassen.getText());
        // Trennzeichen und Quote auslesen
        int indexTrenner = c_trenner.getSelectedIndex();
        int indexQuote = c_quote.getSelectedIndex();
        // Starts at ';' so an index outside 0..2, such as -1 with no selection, still yields a
        // separator.
        char trenner = ';';
        if (indexTrenner == 0) {
            trenner = ';';
        } else if (indexTrenner == 1) {
            trenner = ',';
        } else if (indexTrenner == 2) {
            trenner = '\t';
        }
        char quote = '"';
        if (indexQuote == 0) {
            quote = '"';
        } else if (indexQuote == 1) {
            quote = '\'';
        }
        return ImportFunktionen.csvAuslesen(file, chErsteZeile.isSelected(), anzahl, ueberspringen, trenner, quote,
                getSettingsCharset());
    }

    /**
     * Returns the shown item text, not the char used by einlesen, e.g. "\"" or "keiner".
     */
    public String getSettingsQuote() {
        return String.valueOf(c_quote.getSelectedItem());
    }

    /**
     * Returns the shown item text, so a tab comes back as the word "Tab", not as '\t'.
     */
    public String getSettingsTrenner() {
        return String.valueOf(c_trenner.getSelectedItem());
    }

    /**
     * The same value einlesen passes to csvAuslesen; index 0 ("Standard") and no selection both
     * give null.
     */
    public String getSettingsCharset() {
        if (cbCharset.getSelectedIndex() == 1) {
            return "UTF-8";
        } else if (cbCharset.getSelectedIndex() == 2) {
            return "UTF-16";
        } else {
            return null;
        }
    }

    public boolean getSettingsErsteZeileTitel() {
        return chErsteZeile.isSelected();
    }

    /**
     * Parses the field on each call with the same conversion einlesen uses, so it matches the last
     * read only if the text has not changed since.
     */
    public int getSettingsZeilenAuslassen() {
        return TCC.toInt(e_auslassen.getText());
    }
}
