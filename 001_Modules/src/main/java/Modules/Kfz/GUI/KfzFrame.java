/*
 * Shows a searchable, filterable table of vehicle records and opens per-vehicle dialogs for
 * creating, editing and deleting them. onInit wires the shared TableX to the Swing table and picks
 * columns and labels from the RWConfig edition flags. Every filter control, the refresh button and
 * dialog results end in updateTable, which rebuilds one DBRead condition from the current control
 * state and reloads the table. The shared table field holds the column setup, the selected row and
 * the row count used by the buttons, the double-click handler and the status label.
 */
package Modules.Kfz.GUI;

import Control.DBAccess.Config;

import Desktop.MFrame;
import Desktop.ModulFrame;

import Layouts.HorizontalLayout;
import Layouts.VerticalLayout;

import Modules.Kfz.Model.Kfz;
import Modules.Rechnungswesen.Control.RWConfig;

import Tools.Beans.DatumVonBisChooser;
import Tools.DBRead;
import Tools.Dialoge.Dialog;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.Tables.TableX;
import Tools.VariableDatenfelder.SucheGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class KfzFrame extends ModulFrame {

    private JButton b_loeschen;
    private JButton b_neu;
    private JButton b_suche;
    private JButton b_suche_leeren;
    private JCheckBox cbEigeneKfz;
    private JCheckBox cbKundenKfz;
    private JCheckBox cbNurReifen;
    private JCheckBox cb_nurAktiv;
    private DatumVonBisChooser dDurchsicht;
    private DatumVonBisChooser dHU;
    private JTextField eSuche;
    private JMenu jMenu1;
    private JMenuItem jMenuItem1;
    private JLabel lStatus;
    private JLabel lSuche;
    private JLabel lSucheWeitereDaten;
    private JXTable mainTable;
    private JMenuBar menuBar;
    private JPanel pCheckboxen;
    private JPanel pDatum;
    private JPanel pSucheText;
    private JPanel pSucheTextfeld;
    private JPanel p_suche;
    private JPanel p_unten;
    private SucheGUI suche_variable_felder;
    private JScrollPane tableScrollPane;
    private JToolBar toolBar;

    public KfzFrame() {
        initComponents();
    }

    @Override
    protected String getTitel() {
        // The repair edition is checked first, so it takes the title even if other edition flags
        // are also set.
        if (RWConfig.isReparaturVersion()) {
            return "Reparaturen";
        }
        return "Fahrzeuge";
    }

    @Override
    protected void onInit() {
        // Only the vehicle edition keeps the menu bar, and so the whole-stock export entry.
        if (!RWConfig.isKfzVersion()) {
            menuBar.setVisible(false);
        }

        // In the repair edition rows are not treated as road vehicles: date columns and
        // vehicle-only filters are left out further down.
        boolean keinKfz = RWConfig.isReparaturVersion();

        table.setTable(mainTable);

        // The order of the addColumn calls sets the column order; FAHRGESTELLNR is added at most
        // once, after KENNZEICHEN in the forklift edition or after MODEL in the repair edition.
        table.setTableName("R_KFZ_VIEW", "R_KFZ");
        table.addColumn("KFZ_NR", "Nr.", false);
        table.addColumn("K_NR", "Kunden-Nr.");
        table.addColumn("NAME", "Halter");
        table.addColumn("KENNZEICHEN");

        if (RWConfig.isStaplerVersion()) {
            table.addColumn("FAHRGESTELLNR", "Serien-Nr.", false);
        }

        table.addColumn("HERSTELLER");
        table.addColumn("MODEL", "Modell");

        if (RWConfig.isReparaturVersion()) {
            table.addColumn("FAHRGESTELLNR", "Serien-Nr");
        }

        if (!keinKfz) {
            table.addColumn("DATUM_HU", "Letzte HU", false);
            table.addColumn("DATUM_AU", "Letzte AU", false);
            table.addColumn("DATUM_DURCHSICHT", "Letzte DS", false);
            // Each interval is multiplied by 30.4375 (365.25 / 12), so it is turned from months
            // into days and added to the last date; for example a last HU plus NEXT_HU 24 gives
            // 730.5 days later. The whole expression string is also the key that setVisibleName
            // must repeat exactly.
            table.addColumn("DATUM_HU+NEXT_HU*30.4375 AS NHU", "Nächste HU", true);
            table.addColumn("DATUM_AU+NEXT_AU*30.4375 AS NAU", "Nächste AU", false);
            table.addColumn("DATUM_DURCHSICHT+NEXT_DURCHSICHT*30.4375 AS NDS", "Nächste DS", true);
            table.addColumn("NEXT_DURCHSICHT_KM", "Nächste DS (km)", true);
        }

        if (RWConfig.isSchiene()) {
            // The rail edition relabels HU and AU columns as the two inspection types but leaves
            // the service chooser label unset.
            dHU.setLabel("nächste PZB/GSM-R Inspektion");            
            table.setVisibleName("HERSTELLER", "Fahrzeugtyp");
            table.setVisibleName("MODEL", "Baureihe");

            table.setVisibleName("DATUM_HU", "Letzte PZB");
            table.setVisibleName("DATUM_AU", "Letzte GSM-R");
            table.setVisibleName("DATUM_HU+NEXT_HU*30.4375 AS NHU", "Nächste PZB");
            table.setVisibleName("DATUM_AU+NEXT_AU*30.4375 AS NAU", "Nächste GSM-R");

        } else {
            dHU.setLabel("nächste HU / AU");
            dDurchsicht.setLabel("nächste Durchsicht");
        }

        if (keinKfz) {
            dHU.setVisible(false);
            table.setVisibleName("NAME", "Besitzer");
            table.setVisibleName("KENNZEICHEN", "Bezeichnung");
            cbNurReifen.setVisible(false);
            cbEigeneKfz.setVisible(false);
            cbKundenKfz.setVisible(false);
        }

        // Runs after the rail and default branches, so in the forklift edition its chooser label
        // and HU column names override the ones set above.
        if (RWConfig.isStaplerVersion()) {
            dHU.setLabel("nächste UVV / AU");
            table.setVisibleName("DATUM_HU", "Letzte UVV");
            table.setVisibleName("DATUM_HU+NEXT_HU*30.4375 AS NHU", "nächste UVV");
        }


        // One listener is shared by both date choosers and the variable-field search, so changing
        // any of them reloads the table immediately.
        ActionListener al = e -> updateTable();

        dHU.addActionListener(al);
        dDurchsicht.addActionListener(al);
        suche_variable_felder.init("Kfz", al);
    }

    @Override
    protected void onUpdate() {
        updateTable();
    }

    /**
     * Only creating and deleting depend on write access; editing access is passed on to the
     * dialogs through isWriteAccess().
     */
    @Override
    public void setAccessRight(boolean write) {
        b_loeschen.setEnabled(write);
        b_neu.setEnabled(write);
    }

    /**
     * Builds the form layout: toolbar, table and status line in the center panel, and search text,
     * checkboxes and date choosers in the north panel.
     */
    private void initComponents() {

        p_unten = new JPanel();
        toolBar = new JToolBar();
        b_neu = new JButton();
        b_loeschen = new JButton();
        b_suche = new JButton();
        b_suche_leeren = new JButton();
        tableScrollPane = new JScrollPane();
        mainTable = new JXTable();
        lStatus = new JLabel();
        p_suche = new JPanel();
        pSucheText = new JPanel();
        pSucheTextfeld = new JPanel();
        lSuche = new JLabel();
        eSuche = new JTextField();
        lSucheWeitereDaten = new JLabel();
        suche_variable_felder = new SucheGUI();
        pCheckboxen = new JPanel();
        cb_nurAktiv = new JCheckBox();
        cbNurReifen = new JCheckBox();
        cbEigeneKfz = new JCheckBox();
        cbKundenKfz = new JCheckBox();
        pDatum = new JPanel();
        dHU = new DatumVonBisChooser();
        dDurchsicht = new DatumVonBisChooser();
        menuBar = new JMenuBar();
        jMenu1 = new JMenu();
        jMenuItem1 = new JMenuItem();

        setTitle("Fahrzeuge");

        p_unten.setLayout(new BorderLayout());

        toolBar.setFloatable(false);
        toolBar.setPreferredSize(new Dimension(100, 50));

        b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("Neu");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(SwingConstants.CENTER);
        b_neu.setMaximumSize(new Dimension(95, 50));
        b_neu.setMinimumSize(new Dimension(95, 50));
        b_neu.setPreferredSize(new Dimension(95, 32));
        b_neu.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });
        toolBar.add(b_neu);

        b_loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText("Löschen");
        b_loeschen.setFocusable(false);
        b_loeschen.setHorizontalTextPosition(SwingConstants.CENTER);
        b_loeschen.setMaximumSize(new Dimension(95, 50));
        b_loeschen.setMinimumSize(new Dimension(95, 50));
        b_loeschen.setPreferredSize(new Dimension(90, 32));
        b_loeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_loeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_loeschenActionPerformed(evt);
            }
        });
        toolBar.add(b_loeschen);

        b_suche.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        b_suche.setText("Aktualisieren");
        b_suche.setFocusable(false);
        b_suche.setHorizontalTextPosition(SwingConstants.CENTER);
        b_suche.setMaximumSize(new Dimension(95, 50));
        b_suche.setMinimumSize(new Dimension(95, 50));
        b_suche.setPreferredSize(new Dimension(150, 32));
        b_suche.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_suche.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_sucheActionPerformed(evt);
            }
        });
        toolBar.add(b_suche);

        b_suche_leeren.setIcon(new ImageIcon(getClass().getResource("/smp1/leeren.png"))); // NOI18N
        b_suche_leeren.setText("Suche leeren");
        b_suche_leeren.setFocusable(false);
        b_suche_leeren.setHorizontalTextPosition(SwingConstants.CENTER);
        b_suche_leeren.setMaximumSize(new Dimension(95, 50));
        b_suche_leeren.setMinimumSize(new Dimension(95, 50));
        b_suche_leeren.setPreferredSize(new Dimension(140, 32));
        b_suche_leeren.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_suche_leeren.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_suche_leerenActionPerformed(evt);
            }
        });
        toolBar.add(b_suche_leeren);

        p_unten.add(toolBar, BorderLayout.NORTH);

        // Starts with an empty model; the real columns and rows come from the TableX set up in
        // onInit.
        mainTable.setModel(new DefaultTableModel(
            new Object [][] {},
            new String [] {}
        ));
        mainTable.setEditable(false);
        mainTable.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                mainTableMouseReleased(evt);
            }
        });
        tableScrollPane.setViewportView(mainTable);

        p_unten.add(tableScrollPane, BorderLayout.CENTER);

        lStatus.setText("-");
        p_unten.add(lStatus, BorderLayout.PAGE_END);

        getContentPane().add(p_unten, BorderLayout.CENTER);

        p_suche.setPreferredSize(new Dimension(630, 100));
        HorizontalLayout horizontalLayout1 = new HorizontalLayout();
        horizontalLayout1.setGap(10);
        p_suche.setLayout(horizontalLayout1);

        pSucheText.setPreferredSize(new Dimension(300, 89));
        pSucheText.setLayout(new VerticalLayout());

        pSucheTextfeld.setLayout(new FlowLayout(FlowLayout.LEFT));

        lSuche.setText("Suche");
        lSuche.setToolTipText("Suche nach Halter oder Kennzeichen");
        pSucheTextfeld.add(lSuche);

        eSuche.setPreferredSize(new Dimension(200, 24));
        eSuche.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                eSuchesucheKeyReleased(evt);
            }
        });
        pSucheTextfeld.add(eSuche);

        pSucheText.add(pSucheTextfeld);

        lSucheWeitereDaten.setFont(new Font("Tahoma", Font.BOLD, 11));
        lSucheWeitereDaten.setText("Suche in weiteren Daten");
        pSucheText.add(lSucheWeitereDaten);

        suche_variable_felder.setPreferredSize(new Dimension(211, 35));
        pSucheText.add(suche_variable_felder);

        p_suche.add(pSucheText);

        pCheckboxen.setMinimumSize(new Dimension(100, 96));
        pCheckboxen.setPreferredSize(new Dimension(200, 96));
        pCheckboxen.setLayout(new VerticalLayout());

        // Active-only, own and customer vehicles start selected, so the first load shows active
        // vehicles with and without a contact.
        cb_nurAktiv.setSelected(true);
        cb_nurAktiv.setText("nur aktive anzeigen");
        cb_nurAktiv.setFocusable(false);
        cb_nurAktiv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                suchenAktivActionPerformed(evt);
            }
        });
        pCheckboxen.add(cb_nurAktiv);

        cbNurReifen.setText("nur mit Reifen-Einlagerung");
        cbNurReifen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                suchenAktivActionPerformed(evt);
            }
        });
        pCheckboxen.add(cbNurReifen);

        cbEigeneKfz.setSelected(true);
        cbEigeneKfz.setText("eigene Fahrzeuge");
        cbEigeneKfz.setFocusable(false);
        cbEigeneKfz.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                suchenAktivActionPerformed(evt);
            }
        });
        pCheckboxen.add(cbEigeneKfz);

        cbKundenKfz.setSelected(true);
        cbKundenKfz.setText("Kunden-Fahrzeuge");
        cbKundenKfz.setFocusable(false);
        cbKundenKfz.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                suchenAktivActionPerformed(evt);
            }
        });
        pCheckboxen.add(cbKundenKfz);

        p_suche.add(pCheckboxen);

        pDatum.add(dHU);
        pDatum.add(dDurchsicht);

        p_suche.add(pDatum);

        getContentPane().add(p_suche, BorderLayout.NORTH);

        jMenu1.setText("Exportieren...");

        jMenuItem1.setText("gesamten Bestand");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem1);

        menuBar.add(jMenu1);

        setJMenuBar(menuBar);

        pack();
    }

    /**
     * Two steps: the create panel must be confirmed first, otherwise nothing is opened; the
     * vehicle it returns is then opened in the full vehicle dialog, and the table is reloaded only
     * if that dialog reports a change.
     */
    private void b_neuActionPerformed(ActionEvent evt) {
        KfzAnlegenPanel p = new KfzAnlegenPanel(null);
        boolean ok = Dialog.open(p);
        if (!ok) {
            return;
        }
        boolean update = PluginDialog.open(this, KfzDialog.class, p.getKfz(), true, null, isWriteAccess());
        if (update) {
            updateTable();
        }
    }

    /**
     * Deletion itself and any confirmation are left to TableX; the table is reloaded only when it
     * reports a deletion.
     */
    private void b_loeschenActionPerformed(ActionEvent evt) {
        boolean del = table.deleteFromDB();
        if (del) {
            updateTable();
        }
    }

    private void b_sucheActionPerformed(ActionEvent evt) {
        updateTable();
    }

    /**
     * Clears the text, both date ranges, the tire filter and the variable fields, but the active,
     * own and customer checkboxes keep their state before the reload.
     */
    private void b_suche_leerenActionPerformed(ActionEvent evt) {
        eSuche.setText(null);
        dHU.clear();
        dDurchsicht.clear();
        cbNurReifen.setSelected(false);
        suche_variable_felder.reset();
        updateTable();
    }

    /**
     * Only a double click opens the selected vehicle; after a reload the same id is selected
     * again, because updating the table replaces its rows.
     */
    private void mainTableMouseReleased(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            int id = table.getSelectedId();
            Kfz kfz = Kfz.loadById(id);
            boolean refresh = PluginDialog.open(this, KfzDialog.class, kfz, false, null, isWriteAccess());
            if (refresh) {
                updateTable();
                table.selectRowById(id);
            }
        }
    }

    /**
     * Builds the whole filter from scratch on each call from the current control state, hands the
     * condition to the table, reloads it and shows the resulting row count.
     */
    private void updateTable() {
        DBRead r = new DBRead();

        // The search text is matched against all of these columns at once, including the two key
        // columns that have no table column of their own.
        r.addMultiColumnSearch("NAME, KFZ_NR, K_NR, KENNZEICHEN, HERSTELLER, MODEL, FAHRGESTELLNR, SCHLUESSEL2, SCHLUESSEL3", eSuche.getText());

        if (cb_nurAktiv.isSelected()) {
            r.addBedingung("INAKTIV", "=", 0);
        }

        if (cbNurReifen.isSelected()) {
            // Keeps only vehicles that have at least one row in the tire storage table.
            r.addIn("ID", "SELECT DISTINCT(ID_KFZ) FROM R_KFZ_REIFEN", true);
        }

        // Only the start of the range switches this filter on. The HU chooser matches a vehicle if
        // either its next AU or its next HU falls in the range: both pairs are built separately,
        // joined with OR and then added to the main condition as one group.
        if (dHU.getVon() != null) {
            DBRead datumAU = new DBRead();
            datumAU.addBedingung("DATUM_AU+NEXT_AU*30.4375", ">=", dHU.getVon());
            datumAU.addBedingung("DATUM_AU+NEXT_AU*30.4375", "<=", dHU.getBis());

            DBRead datumHU = new DBRead();
            datumHU.addBedingung("DATUM_HU+NEXT_HU*30.4375", ">=", dHU.getVon());
            datumHU.addBedingung("DATUM_HU+NEXT_HU*30.4375", "<=", dHU.getBis());

            DBRead rDatum = new DBRead();
            rDatum.setOperator("OR");
            rDatum.addBedingung(datumAU.getBedingung(), true);
            rDatum.addBedingung(datumHU.getBedingung(), true);
            r.addBedingung(rDatum.getBedingung(), true);
        }

        // The service range is applied directly to the next service date computed the same way as
        // the NDS column.
        if (dDurchsicht.getVon() != null) {
            r.addBedingung("DATUM_DURCHSICHT+NEXT_DURCHSICHT*30.4375", ">=", dDurchsicht.getVon());
            r.addBedingung("DATUM_DURCHSICHT+NEXT_DURCHSICHT*30.4375", "<=", dDurchsicht.getBis());
        }

        // Unchecking a vehicle type adds a condition on ID_KONTAKT, keeping only rows where a
        // contact is set (own unchecked) or not set (customer unchecked).
        if (!cbEigeneKfz.isSelected()) {
            r.addBedingung("ID_KONTAKT IS NOT NULL", false);
        }

        if (!cbKundenKfz.isSelected()) {
            r.addBedingung("ID_KONTAKT IS NULL", false);
        }

        // Limits rows to the ids matched by the variable-field search panel.
        r.addIn("ID", suche_variable_felder.getSuchQuery(), true);

        table.setBedingung(r.getBedingung());
        table.update();

        lStatus.setText("Anzahl: " + table.getSize());
    }

    /**
     * With type-search enabled each released key reloads the table; otherwise only Enter does.
     */
    private void eSuchesucheKeyReleased(KeyEvent evt) {
        if (Config.isTypeSearch() || evt.getKeyCode() == KeyEvent.VK_ENTER) {
            updateTable();
        }
    }

    private void suchenAktivActionPerformed(ActionEvent evt) {
        updateTable();
    }

    /**
     * Exports every vehicle loaded by Kfz.loadAlle, not just the filtered rows, with the wait
     * cursor shown while loading and exporting run.
     */
    private void jMenuItem1ActionPerformed(ActionEvent evt) {
        MFrame.waitCursor(this, true);
        ArrayList<Kfz> kfz = Kfz.loadAlle();
        Kfz.export(kfz);
        MFrame.waitCursor(this, false);
    }
    /**
     * Assigned by a field initializer, which runs before the constructor body calls
     * initComponents.
     */
    private TableX table = new TableX("KfzVerwaltung");

}
