/*
 * Shows a balance list per account in a Swing tab. On each update it builds a WHERE clause from
 * the period and booking-date filters and runs one grouped SQL query over the booking view joined
 * to the accounts. It then folds each account's debit and credit sums into one table row and
 * computes the balance. The refresh button reruns the query; the print button reruns it too, then
 * passes the table and a text describing the active filters to the printing helper. A map from
 * account number to row index, rebuilt on every update, links an account's two result rows.
 */
package Modules.Buchhaltung.GUI;

import Control.DBAccess.DBAccess;
import Control.LookAndFeelController;
import Control.Main;

import Desktop.MFrame;

import Layouts.FormularLayout;

import Modules.Buchhaltung.Control.DruckBuchhaltung;
import Modules.Buchhaltung.Model.AuswKonto;
import Modules.Buchhaltung.Model.Buchung;
import Modules.Buchhaltung.Model.TeilBuchung;

import Tools.Beans.DatumVonBisChooser;
import Tools.DBRead;
import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.TC.TCCal;
import Tools.Tables.Renderer;
import Tools.Tables.TableFkt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class TabAuswSaldenliste extends AbstractTabPanel
{
    private JButton bDrucken;
    private JButton b_suche1;
    private BeanBuchungsPeriode bisPeriode;
    private DatumVonBisChooser dBuchungsdatum;
    private JPanel jPanel4;
    private JLabel lBis;
    private JLabel lVon;
    private JPanel pFilter;
    private JScrollPane spKontenTable;
    private JXTable table;
    private BeanBuchungsPeriode vonPeriode;
    private AuswKonto ausw;
    /**
     * Maps an account number to its row index in the current table model. It is replaced at the
     * start of every update, so its indices never point into a previous model.
     */
    private HashMap<Integer,Integer> map;

    public TabAuswSaldenliste()
    {
        initComponents();
    }

    @Override
    protected void onInit()
    {
        TableFkt.addCSVExportToPopupMenu(table);
        LookAndFeelController.setJXTableHighlighters(table);
        // Sets the standard renderer as the default for all cells typed as Object; columns 0 and 4
        // get their own renderers after each update.
        table.setDefaultRenderer(Object.class, new Renderer(Renderer.TYP_STANDARD));
    }

    @Override
    protected void onUpdate()
    {
        map = new HashMap<>();
        // Grouping by the debit/credit flag as well as by account gives each account up to two
        // result rows, one sum per flag, which the loop below merges into a single table row.
        String sql = "SELECT K.NR, K.BEZEICHNUNG, SUM(BETRAG) AS SUMME, SOLL_HABEN "
                   + "FROM " + Buchung.VIEW + " B "
                   + "LEFT JOIN B_KONTEN K ON K.ID=B.ID_KONTO "
                   + getBedingungDatum()
                   + "GROUP BY soll_haben, k.nr, k.BEZEICHNUNG "
                   + "ORDER BY NR ASC, SOLL_HABEN ASC";

        DefaultTableModel dtm = new DefaultTableModel();
        dtm.addColumn("Nr.");
        dtm.addColumn("Konto");
        dtm.addColumn("Soll");
        dtm.addColumn("Haben");
        dtm.addColumn("Saldo");
        DBAccess dba = Main.getDBDataAccess();
        dba.exec(sql);
        while(dba.next())
        {
            int nr = dba.resInt("NR");
            int sollHaben = dba.resInt("SOLL_HABEN");
            BigDecimal betrag = dba.resBigDecimal("SUMME");

            // 1 = Soll, 2 = Haben
            Integer rowVorh = map.get(nr);
            // A known account number means this is the account's second sum, so only the matching
            // amount cell of the existing row is filled and no row is added.
            if (rowVorh != null)
            {
                if (sollHaben == TeilBuchung.SOLL)
                    dtm.setValueAt(betrag, rowVorh, 2);
                else if (sollHaben == TeilBuchung.HABEN)
                    dtm.setValueAt(betrag, rowVorh, 3);
            }
            else
            {
                Object[] row;
                row = new Object[5];
                String bez = dba.resString("BEZEICHNUNG");
                // A SOLL_HABEN value other than SOLL or HABEN leaves both amount columns empty, so
                // the balance treats it as zero.
                if (sollHaben == TeilBuchung.SOLL)
                    row[2] = betrag;
                else if (sollHaben == TeilBuchung.HABEN)
                    row[3] = betrag;
                row[0] = nr;
                row[1] = bez;
                dtm.addRow(row);
                // Stores the index of the row just added (row count minus one) so the account's
                // other sum can find this row.
                map.put(nr, dtm.getRowCount() - 1);
            }
        }

        // Missing sums count as zero. An account with only a debit sum of 150 gets a balance of
        // 150; debit 100 and credit 40 gives 60; credit 40 alone gives -40.
        for (int i = 0; i < dtm.getRowCount(); i++)
        {
            Object os = dtm.getValueAt(i, 2);
            Object oh = dtm.getValueAt(i, 3);
            if (os == null)
                os = BigDecimal.ZERO;
            if (oh == null)
                oh = BigDecimal.ZERO;
            // The casts rely on the amount cells holding only the BigDecimal sums placed above or
            // the zero substitutes.
            BigDecimal gesamt = ((BigDecimal)os).subtract((BigDecimal)oh);
            dtm.setValueAt(gesamt, i, 4);
        }

        // The column renderers are set only after the new model is installed, because the table
        // builds its columns from that model.
        table.setModel(dtm);

        table.getColumn(0).setCellRenderer(new Renderer(Renderer.TYP_BUCHHALTUNG_KONTEN));
        table.getColumn(4).setCellRenderer(new Renderer(Renderer.TYP_BUCHHALTUNG_SALDO));
    }

    @Override
    protected String getTitel()
    {
        return "Salden-Liste";
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pFilter = new JPanel();
        dBuchungsdatum = new DatumVonBisChooser();
        jPanel4 = new JPanel();
        lVon = new JLabel();
        vonPeriode = new BeanBuchungsPeriode();
        lBis = new JLabel();
        bisPeriode = new BeanBuchungsPeriode();
        bDrucken = new JButton();
        b_suche1 = new JButton();
        spKontenTable = new JScrollPane();
        table = new JXTable();

        setLayout(new BorderLayout());

        pFilter.setBorder(BorderFactory.createTitledBorder("Zeitraum eingrenzen"));
        pFilter.setPreferredSize(new Dimension(500, 165));
        pFilter.setLayout(new AbsoluteLayout());

        dBuchungsdatum.setLabel("Buchungsdatum");
        pFilter.add(dBuchungsdatum, new AbsoluteConstraints(10, 10, -1, -1));

        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setLabelWidth(30);
        jPanel4.setLayout(formularLayout1);

        lVon.setText("von");
        jPanel4.add(lVon);

        vonPeriode.setPreferredSize(new Dimension(200, 30));
        jPanel4.add(vonPeriode);

        lBis.setText("bis");
        jPanel4.add(lBis);
        jPanel4.add(bisPeriode);

        pFilter.add(jPanel4, new AbsoluteConstraints(0, 80, 340, 70));

        bDrucken.setIcon(new ImageIcon(getClass().getResource("/smp1/drucken.png"))); // NOI18N
        bDrucken.setText("Drucken");
        bDrucken.setFocusable(false);
        bDrucken.setHorizontalTextPosition(SwingConstants.CENTER);
        bDrucken.setMaximumSize(new Dimension(95, 50));
        bDrucken.setMinimumSize(new Dimension(95, 50));
        bDrucken.setPreferredSize(new Dimension(150, 32));
        bDrucken.setVerticalTextPosition(SwingConstants.BOTTOM);
        bDrucken.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                bDruckenActionPerformed(evt);
            }
        });
        pFilter.add(bDrucken, new AbsoluteConstraints(500, 80, 120, 50));

        b_suche1.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        b_suche1.setText("Aktualisieren");
        b_suche1.setFocusable(false);
        b_suche1.setHorizontalTextPosition(SwingConstants.CENTER);
        b_suche1.setMaximumSize(new Dimension(95, 50));
        b_suche1.setMinimumSize(new Dimension(95, 50));
        b_suche1.setPreferredSize(new Dimension(150, 32));
        b_suche1.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_suche1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                b_suche1ActionPerformed(evt);
            }
        });
        pFilter.add(b_suche1, new AbsoluteConstraints(350, 80, 120, 50));

        add(pFilter, BorderLayout.NORTH);

        spKontenTable.setPreferredSize(new Dimension(300, 2));

        table.setModel(new DefaultTableModel(new Object [][]
            {

            }, new String []
            {

            }));
        table.setEditable(false);
        spKontenTable.setViewportView(table);

        add(spKontenTable, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void bDruckenActionPerformed(ActionEvent evt)//GEN-FIRST:event_bDruckenActionPerformed
    {//GEN-HEADEREND:event_bDruckenActionPerformed
        // The list is recomputed before printing, so the printout reflects the filter settings at
        // the moment the button is pressed.
        MFrame.waitCursor(this, true);
        onUpdate();
        Calendar dv = dBuchungsdatum.getVon();
        Calendar db = dBuchungsdatum.getBis();

        StringBuilder b = new StringBuilder();
        // The date line is written as soon as either bound is set, so an unset bound reaches
        // TCCal.toString as null.
        if (dv != null || db != null )
            b.append("Buchungsdatum vom ").append(TCCal.toString(dv)).append(" bis ").append(TCCal.toString(db));
        String pvon = vonPeriode.getString();
        String pbis = bisPeriode.getString();
        // The period line is added only when both period selectors return a string.
        if (pvon != null && pbis != null)
            b.append("\nBuchungsperiode ").append(pvon).append(" - ").append(pbis);

        // trim removes the leading line break when only the period line was written.
        DruckBuchhaltung.druckenSaldenliste(b.toString().trim(), table);
        MFrame.waitCursor(this, false);
    }//GEN-LAST:event_bDruckenActionPerformed

    private void b_suche1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_b_suche1ActionPerformed
    {//GEN-HEADEREND:event_b_suche1ActionPerformed
        onUpdate();
    }//GEN-LAST:event_b_suche1ActionPerformed

    /**
     * Builds the WHERE clause for the booking view from the filter controls. A period bound is
     * applied only when both its period and its year are positive. The lower bound is an OR of
     * JAHR greater than the start year and a nested condition on PERIODE at or above the start
     * period together with JAHR at or above the start year. For a start of period 3 in 2019, a
     * booking in 2020 period 1 passes through the first branch and one in 2019 period 5 through
     * the second.
     */
    private String getBedingungDatum()
    {
        // Created with the booking view name; the period and date conditions below are collected
        // in this reader.
        DBRead rBuchungen = new DBRead(Buchung.VIEW);

        // PERIODE:
        int perVon = vonPeriode.getPeriode();
        int jahrVon = vonPeriode.getJahr();
        if (perVon > 0 && jahrVon > 0)
        {
            DBRead rPerVonOr = new DBRead();
            rPerVonOr.setOperator("OR");
            rPerVonOr.addBedingung("JAHR", ">", jahrVon);

            DBRead rPerVon = new DBRead();
            rPerVon.addBedingung("PERIODE", ">=", perVon);
            rPerVon.addBedingung("JAHR", ">=", jahrVon);
            rPerVonOr.addBedingung(rPerVon.getBedingung(), true);
            rBuchungen.addBedingung(rPerVonOr.getBedingung(), true);
        }
        int perBis = bisPeriode.getPeriode();
        int jahrBis = bisPeriode.getJahr();
        // The upper bound mirrors the lower one. For an end of period 6 in 2020, a booking in 2019
        // period 11 passes through JAHR below the end year, and one in 2020 period 4 passes
        // through the nested condition.
        if (perBis > 0 && jahrBis > 0)
        {
            DBRead rPerBisOr = new DBRead();
            rPerBisOr.setOperator("OR");
            rPerBisOr.addBedingung("JAHR", "<", jahrBis);

            DBRead rPerBis = new DBRead();
            rPerBis.addBedingung("PERIODE", "<=", perBis);
            rPerBis.addBedingung("JAHR", "<=", jahrBis);
            rPerBisOr.addBedingung(rPerBis.getBedingung(), true);
            rBuchungen.addBedingung(rPerBisOr.getBedingung(), true);
        }

        // Buchungsdatum
        rBuchungen.addBedingung("DATUM", ">=", dBuchungsdatum.getVon());
        rBuchungen.addBedingung("DATUM", "<=", dBuchungsdatum.getBis());


        // The returned text already starts with the WHERE keyword, which the query in onUpdate
        // relies on because it inserts the text directly after the join.
        return rBuchungen.getBedingungInklWhere();
    }
}
