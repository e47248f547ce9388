/*
 * Shows income, expenses and surplus for one chosen year, split once by month and once by quarter,
 * and lists the contributing accounts of a clicked period. onUpdate reads the year's raw account
 * data from the database and caches it until the year changes. From that data it builds one
 * monthly and one quarterly AuswJahr with the same account-class filter. Each table cell wraps its
 * value together with its period in an AuswTableCell, so a cell selection leads through
 * rowSelected to showDetails, which fills the detail table from that period. The total line and
 * the print button both use the AuswJahr objects from the most recent onUpdate.
 */
package Modules.Buchhaltung.GUI;

import Control.LookAndFeelController;

import Modules.Buchhaltung.Control.AuswertungFkt2;
import Modules.Buchhaltung.Control.DruckBuchhaltung;
import Modules.Buchhaltung.Model.AuswJahr;
import Modules.Buchhaltung.Model.AuswPeriode;
import Modules.Buchhaltung.Model.AuswKonto;
import Modules.Buchhaltung.Model.AuswTableCell;
import Modules.Buchhaltung.Model.Konto;
import Modules.Buchhaltung.Model.TeilBuchung;

import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.TC.TCC;
import Tools.Tables.Renderer;
import Tools.Tables.TableFkt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class TabAuswEAU extends AbstractTabPanel {

    private JButton bDrucken;
    private JComboBox cbJahr;
    private JLabel jLabel1;
    private JLabel lDetailAnsicht;
    private JLabel lGesamt;
    private JLabel lKlassen;
    private JPanel pCenter;
    private JPanel pLinks;
    private JPanel pOben;
    private JScrollPane spMonat;
    private JScrollPane spMonat1;
    private JScrollPane spQuartal;
    private JXTable tAuswKonto;
    private JXTable tMonat;
    private JXTable tQuartal;
    /**
     * Cached raw data for the year in jahrAlt; null forces a database read on the next onUpdate.
     */
    private ArrayList<AuswKonto> rohDaten;
    /**
     * Monthly and quarterly evaluations, rebuilt by every onUpdate and handed to printing.
     */
    private AuswJahr auswJahrM;
    private AuswJahr auswJahrQ;
    /**
     * Year that rohDaten belongs to; it starts at 0, which differs from every year offered in
     * cbJahr.
     */
    private int jahrAlt;

    public TabAuswEAU() {
        initComponents();
    }

    @Override
    protected void onInit() {
        // Every cell gets the standard renderer here; onUpdate later overrides only the count
        // column.
        tMonat.setDefaultRenderer(Object.class, new Renderer(Renderer.TYP_STANDARD));
        tQuartal.setDefaultRenderer(Object.class, new Renderer(Renderer.TYP_STANDARD));
        tAuswKonto.setDefaultRenderer(Object.class, new Renderer(Renderer.TYP_STANDARD));

        LookAndFeelController.setJXTableHighlighters(tMonat);
        LookAndFeelController.setJXTableHighlighters(tQuartal);
        LookAndFeelController.setJXTableHighlighters(tAuswKonto);

        // Each of the three tables gets a CSV export entry in its popup menu.
        TableFkt.addCSVExportToPopupMenu(tAuswKonto);
        TableFkt.addCSVExportToPopupMenu(tMonat);
        TableFkt.addCSVExportToPopupMenu(tQuartal);

        // Single selection so that rowSelected always reads exactly one cell.
        tMonat.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tQuartal.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        ListSelectionListener listenerMonat = new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Events fired while the selection is still being dragged are skipped, so only the
                // final selection updates the details.
                if (evt.getValueIsAdjusting()) {
                    return;
                }
                rowSelected(tMonat);
            }
        };
        tMonat.getSelectionModel().addListSelectionListener(listenerMonat);
        // The listener is also attached to the column selection model, so moving to another column
        // within the same row refreshes the details too.
        tMonat.getColumnModel().getSelectionModel().addListSelectionListener(listenerMonat);

        ListSelectionListener listenerQuartal = new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent evt) {
                if (evt.getValueIsAdjusting()) {
                    return;
                }
                rowSelected(tQuartal);
            }
        };
        tQuartal.getSelectionModel().addListSelectionListener(listenerQuartal);
        // Same pairing as for the monthly table: row and column changes both reach rowSelected.
        tQuartal.getColumnModel().getSelectionModel().addListSelectionListener(listenerQuartal);
    }

    @Override
    protected void onUpdate() {
        // The combo box holds year strings such as "2020", which are converted to an int here.
        int jahr = TCC.toInt(cbJahr.getSelectedItem());
        // A new year drops the cache; choosing the same year again reuses rohDaten without reading
        // the database.
        if (jahr != jahrAlt) {
            jahrAlt = jahr;
            rohDaten = null;
        }
        
        if (rohDaten == null) {
            rohDaten = AuswertungFkt2.readFromDb(jahr);
        }

        // Both AuswJahr objects are created fresh on every call, so repeated updates never add the
        // raw data to the same object twice.
        auswJahrM = new AuswJahr(jahr);
        auswJahrM.initPeriodeMonatlich();
        
        // Only these three account classes enter the sums; the same list feeds both evaluations
        // and the class label at the bottom.
        ArrayList<Integer> kontoKlassen = new ArrayList<>();
        kontoKlassen.add(Konto.KL_ERLOESE);
        kontoKlassen.add(Konto.KL_BETRIEBSAUSGABEN);
        kontoKlassen.add(Konto.KL_WARENEINGABE_U_BESTAND);

        
        auswJahrM.setFilterKontenKlassen(kontoKlassen);

        auswJahrM.addAuswKontoList(rohDaten);

        // Same raw data and filter as the monthly object, grouped by quarter instead, so the two
        // tables cover the same accounts.
        auswJahrQ = new AuswJahr(jahr);
        auswJahrQ.initPeriodeQuartal();
        auswJahrQ.setFilterKontenKlassen(kontoKlassen);
        auswJahrQ.addAuswKontoList(rohDaten);
        
        
        DefaultTableModel dtmM = new DefaultTableModel();
        dtmM.addColumn("Periode");
        // Einnahmen shows the Haben sums and Ausgaben the Soll sums; rowSelected depends on these
        // being columns 1 and 2.
        dtmM.addColumn("Einnahmen");
        dtmM.addColumn("Ausgaben");
        dtmM.addColumn("Überschuss");
        dtmM.addColumn("Anzahl Konten");
        
        int maxRows = auswJahrM.getAuswPeriodeList().size();
        
        // Rows are placed by auswPeriode.index rather than by iteration order. This assumes the indexes
        // run from 0 to size-1 without gaps, otherwise setValueAt goes out of range.
        dtmM.setRowCount(maxRows);
        for (AuswPeriode auswPeriode : auswJahrM.getAuswPeriodeList()) {
            // Every cell wraps its value with the period, which is what lets a click on any column
            // find the period again.
            dtmM.setValueAt(new AuswTableCell(auswPeriode.bezeichnung, auswPeriode), auswPeriode.index, 0);   
            dtmM.setValueAt(new AuswTableCell(auswPeriode.getHaben(), auswPeriode), auswPeriode.index, 1);
            dtmM.setValueAt(new AuswTableCell(auswPeriode.getSoll(), auswPeriode), auswPeriode.index, 2);
            dtmM.setValueAt(new AuswTableCell(auswPeriode.getGesamtHmS(), auswPeriode), auswPeriode.index, 3);
            dtmM.setValueAt(new AuswTableCell(auswPeriode.getAnzahlKonten(), auswPeriode), auswPeriode.index, 4);
        }
        tMonat.setModel(dtmM);
        // The count column gets its own renderer; the other columns keep the default TYP_STANDARD
        // renderer set in onInit.
        tMonat.getColumn(4).setCellRenderer(new Renderer(Renderer.TYP_ORIGINAL_STELLEN));

        DefaultTableModel dtmQ = new DefaultTableModel();
        dtmQ.addColumn("Periode");
        dtmQ.addColumn("Einnahmen");
        dtmQ.addColumn("Ausgaben");
        dtmQ.addColumn("Überschuss");
        dtmQ.addColumn("Anzahl");
        
        // The quarterly table is filled the same way and relies on the same gap-free index rule as
        // the monthly one.
        maxRows = auswJahrQ.getAuswPeriodeList().size();        
        dtmQ.setRowCount(maxRows);
        for (AuswPeriode auswPeriode : auswJahrQ.getAuswPeriodeList()) {
            dtmQ.setValueAt(new AuswTableCell(auswPeriode.bezeichnung, auswPeriode), auswPeriode.index, 0);
            dtmQ.setValueAt(new AuswTableCell(auswPeriode.getHaben(), auswPeriode), auswPeriode.index, 1);
            dtmQ.setValueAt(new AuswTableCell(auswPeriode.getSoll(), auswPeriode), auswPeriode.index, 2);
            dtmQ.setValueAt(new AuswTableCell(auswPeriode.getGesamtHmS(), auswPeriode), auswPeriode.index, 3);
            dtmQ.setValueAt(new AuswTableCell(auswPeriode.getAnzahlKonten(), auswPeriode), auswPeriode.index, 4);

        }
        tQuartal.setModel(dtmQ);
        // Must follow setModel, because a new model makes the table rebuild its columns, which
        // drops any renderer set on the previous column 4.
        tQuartal.getColumn(4).setCellRenderer(new Renderer(Renderer.TYP_ORIGINAL_STELLEN));
        
        // The totals come from the quarterly evaluation and are formatted with 2 decimal places.
        String trenner = "      ";
        StringBuilder gesamtText = new StringBuilder();
        gesamtText.append("Gesamt Einnahmen: ");
        gesamtText.append(TCC.toString(auswJahrQ.getHaben(), 2));
        gesamtText.append(trenner);
        gesamtText.append("Ausgaben: ");
        gesamtText.append(TCC.toString(auswJahrQ.getSoll(), 2));
        gesamtText.append(trenner);
        gesamtText.append("Überschuss: ");
        gesamtText.append(TCC.toString(auswJahrQ.getGesamtHmS(), 2));
        lGesamt.setText(gesamtText.toString());
        
        StringBuilder klassenText = new StringBuilder();
        // Class names are joined with ", ", so three classes named A, B and C read "A, B, C".
        for (int idKlasse : kontoKlassen) {
            String bez = Konto.getKlassenBezeichnung(idKlasse);
            if (klassenText.length() > 0) {
                klassenText.append(", ");
            }
            klassenText.append(bez);
        }
        lKlassen.setText("Berücksichtigte Kontenklassen: " + klassenText.toString());
        
    }

    @Override
    protected String getTitel() {
        return "Einnahmen Ausgaben Überschuss";
    }

    /**
     * Reacts to a cell selection in either period table and passes the cell's period, the side
     * chosen by the column, and whether the table is the quarterly one to showDetails.
     */
    private void rowSelected(JXTable table) {
        // Both are view indexes, as getValueAt expects. When nothing is selected they are -1, and
        // the lookup then ends in the catch below, which does nothing.
        int col = table.getSelectedColumn();
        int row = table.getSelectedRow();

        try {
            Object val = table.getValueAt(row, col);

            // Only AuswTableCell values carry a period to show details for.
            if (val instanceof AuswTableCell) {
                AuswTableCell cell = (AuswTableCell) val;
                // typ 0 means both sides: only the Einnahmen and Ausgaben columns narrow the
                // details, and any other column of the row shows all accounts.
                int typ = 0;
                if (col == 1) {
                    typ = TeilBuchung.HABEN;
                } else if (col == 2) {
                    typ = TeilBuchung.SOLL;
                }
                // Quarter details get an extra Periode column; month details do not.
                boolean inklPeriode = table == tQuartal;

                showDetails(cell.auswPeriode, typ, inklPeriode);
            }

        } catch (IndexOutOfBoundsException e) {
            return;
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pLinks = new JPanel();
        spMonat = new JScrollPane();
        tMonat = new JXTable();
        spQuartal = new JScrollPane();
        tQuartal = new JXTable();
        pCenter = new JPanel();
        spMonat1 = new JScrollPane();
        tAuswKonto = new JXTable();
        lDetailAnsicht = new JLabel();
        pOben = new JPanel();
        bDrucken = new JButton();
        lGesamt = new JLabel();
        lKlassen = new JLabel();
        jLabel1 = new JLabel();
        cbJahr = new JComboBox<>();

        setLayout(new BorderLayout(10, 0));

        pLinks.setPreferredSize(new Dimension(500, 428));
        pLinks.setLayout(new BorderLayout(0, 10));

        tMonat.setModel(new DefaultTableModel(new Object [][] {}, new String [] {

        }));
        tMonat.setEditable(false);
        spMonat.setViewportView(tMonat);

        pLinks.add(spMonat, BorderLayout.CENTER);

        // The quarterly table above gets a fixed preferred height of 150 pixels, and the monthly
        // table fills the rest of pLinks.
        spQuartal.setPreferredSize(new Dimension(2, 150));

        tQuartal.setModel(new DefaultTableModel(new Object [][] {}, new String [] {

        }));
        tQuartal.setEditable(false);
        spQuartal.setViewportView(tQuartal);

        pLinks.add(spQuartal, BorderLayout.NORTH);

        add(pLinks, BorderLayout.LINE_START);

        pCenter.setLayout(new BorderLayout());

        tAuswKonto.setModel(new DefaultTableModel(new Object [][] {}, new String [] {

        }));
        tAuswKonto.setEditable(false);
        spMonat1.setViewportView(tAuswKonto);

        pCenter.add(spMonat1, BorderLayout.CENTER);

        lDetailAnsicht.setFont(new Font("Tahoma", Font.ITALIC, 12));
        lDetailAnsicht.setText("Detail-Ansicht");
        pCenter.add(lDetailAnsicht, BorderLayout.PAGE_START);

        add(pCenter, BorderLayout.CENTER);

        pOben.setPreferredSize(new Dimension(875, 100));

        bDrucken.setIcon(new ImageIcon(getClass().getResource("/smp1/drucken.png"))); // NOI18N
        bDrucken.setText("Drucken");
        bDrucken.setFocusable(false);
        bDrucken.setHorizontalTextPosition(SwingConstants.CENTER);
        bDrucken.setMaximumSize(new Dimension(95, 50));
        bDrucken.setMinimumSize(new Dimension(95, 50));
        bDrucken.setPreferredSize(new Dimension(95, 32));
        bDrucken.setVerticalTextPosition(SwingConstants.BOTTOM);
        bDrucken.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bDruckenActionPerformed(evt);
            }
        });

        lGesamt.setFont(new Font("Tahoma", Font.BOLD, 16));
        lGesamt.setText("Gesamt");

        lKlassen.setFont(new Font("Tahoma", Font.ITALIC, 11));
        lKlassen.setText("Berücksichtigte Kontenklassen:");

        jLabel1.setText("Jahr");

        // The year list is fixed; index 8 selects "2020".
        cbJahr.setModel(new DefaultComboBoxModel<>(new String[] { "2012", "2013", "2014", "2015", "2016", "2017", "2018", "2019", "2020" }));
        cbJahr.setSelectedIndex(8);
        // Registered after setSelectedIndex, so the initial selection does not trigger onUpdate.
        cbJahr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbJahrActionPerformed(evt);
            }
        });

        GroupLayout pObenLayout = new GroupLayout(pOben);
        pOben.setLayout(pObenLayout);
        pObenLayout.setHorizontalGroup(pObenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pObenLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pObenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lGesamt)
                    .addComponent(lKlassen)
                    .addGroup(pObenLayout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(18, 18, 18)
                        .addComponent(cbJahr, -2, 125, -2)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 543, Short.MAX_VALUE)
                .addComponent(bDrucken, -2, -1, -2)
                .addGap(63, 63, 63))
        );
        pObenLayout.setVerticalGroup(pObenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pObenLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pObenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pObenLayout.createSequentialGroup()
                        .addGroup(pObenLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(cbJahr, -2, -1, -2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                        .addComponent(lGesamt)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lKlassen, -2, 26, -2))
                    .addGroup(pObenLayout.createSequentialGroup()
                        .addComponent(bDrucken, -2, 50, -2)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        add(pOben, BorderLayout.PAGE_START);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * sollHaben uses the codes from rowSelected: 1 means expenses only, 2 means income only, 0
     * means both. It filters the rows through getAuswKontoList and also leaves the other amount column
     * empty.
     */
    private void showDetails(AuswPeriode auswPeriode, int sollHaben, boolean inklPeriode) {
        StringBuilder titel = new StringBuilder("Detail-Ansicht");
        if (sollHaben == TeilBuchung.SOLL) {
            titel.append(" (nur Ausgaben)");
        } else if (sollHaben == TeilBuchung.HABEN) {
            titel.append(" (nur Einnahmen)");
        }
        lDetailAnsicht.setText(titel.toString());

        // Columns are account number, name, optional period, Haben, Soll and bookings. With
        // inklPeriode true, offsetPeriode is 1, so Haben lands in column 3, Soll in 4 and bookings
        // in 5; without it they land in 2, 3 and 4.
        DefaultTableModel dtm = new DefaultTableModel();
        dtm.addColumn("Konto-Nr.");
        dtm.addColumn("Konto");
        if (inklPeriode) {
            dtm.addColumn("Periode");
        }
        dtm.addColumn("Haben");
        dtm.addColumn("Soll");
        dtm.addColumn("Buchungen");

        ArrayList<AuswKonto> list = auswPeriode.getAuswKontoList(sollHaben);
        // setRowCount creates rows whose cells are all null, so a skipped amount simply stays
        // empty.
        dtm.setRowCount(list.size());

        int offsetPeriode = 0;
        if (inklPeriode) {
            offsetPeriode++;
        }

        // row counts up with the list, so the rows keep the order returned by getAuswKontoList.
        int row = 0;
        for (AuswKonto auswKonto : list) {
            if (sollHaben != TeilBuchung.SOLL) {
                dtm.setValueAt(auswKonto.haben, row, 2 + offsetPeriode);
            }
            if (sollHaben != TeilBuchung.HABEN) {
                dtm.setValueAt(auswKonto.soll, row, 3 + offsetPeriode);
            }
            dtm.setValueAt(auswKonto.getKontoNr(), row, 0);
            dtm.setValueAt(auswKonto.getKontoBezeichnung(), row, 1);
            dtm.setValueAt(auswKonto.anzahlBuchungen, row, 4 + offsetPeriode);
            if (inklPeriode) {
                dtm.setValueAt(auswKonto.periode, row, 2);
            }
            row++;
        }
        // Replacing the model rebuilds the detail table's columns, so the header set can differ
        // between month and quarter views.
        tAuswKonto.setModel(dtm);
    }

    private void bDruckenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bDruckenActionPerformed
        // Prints the evaluations built by the last onUpdate, without a new database read.
        DruckBuchhaltung.druckEAU(auswJahrQ,auswJahrM);
    }//GEN-LAST:event_bDruckenActionPerformed

    private void cbJahrActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbJahrActionPerformed
        // Reloads from the database only when the chosen year differs from jahrAlt; otherwise the
        // cached data is evaluated again.
        onUpdate();
    }//GEN-LAST:event_cbJahrActionPerformed

}
