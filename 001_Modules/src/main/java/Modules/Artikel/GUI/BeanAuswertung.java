/*
 * Shows the current article's net sales per month, as a table and as a bar chart on two tabs. On
 * each update showUmsatz builds a grouped SQL query over the positions view, fills the table from
 * the result and then reads the same table model back to build a JFreeChart time series, which
 * replaces the previous chart in the graphics tab.
 */
package Modules.Artikel.GUI;

import Control.DBAccess.DBAccess;
import Control.Main;

import Modules.Artikel.Model.Artikel;

import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.SearchQueryConstructor;
import Tools.Tables.Renderer;
import Tools.Tables.TableFkt;

import java.awt.BorderLayout;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.time.Month;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Zeigt Rechnungsdaten fuer den gewählten Artikel an.
 *
 *
 */
@SuppressWarnings("serial")
public class BeanAuswertung<T> extends PluginPanel<T> {

    private JTabbedPane jTabbedPane1;
    private JPanel pGrafik;
    private JXTitledPanel pUmsatz;
    private JScrollPane sp_rechnungen1;
    private JXTable tUmsatz;

    public BeanAuswertung() {
        initComponents();
    }

    public void showUmsatz() {
        Artikel artikel = (Artikel) getObjekt();

        // SQL-Query bauen
        SearchQueryConstructor c = new SearchQueryConstructor("R_POSITIONEN_VIEW P");
        // Grouping by year and month gives one row per calendar month. The time series needs this,
        // because JFreeChart rejects a second value for the same period.
        c.groupBy = "JAHR, MONAT";
        c.add("ID_ARTIKEL", "=", artikel.id);
        // Filters to the current article and to positions whose TYP is 1.
        c.add("TYP", "=", 1);
        c.order = "JAHR DESC, MONAT DESC";
        // The order of the select list fixes the column indexes read below: 0 year, 1 month, 2
        // sum, 3 quantity. Reordering it breaks the chart loop.
        String query = c.getStandardQuery("EXTRACT(YEAR FROM DATUM) AS JAHR, EXTRACT(MONTH FROM DATUM) AS MONAT, SUM(P.NETTO_GESAMT) AS SUMME, SUM(P.MENGE) MENGE");

        // Daten lesen
        DBAccess dba = Main.getDBDataAccess();
        dba.exec(query);
        // The filled table model also serves as the chart's data source, so the table and the
        // chart always show the same rows.
        DefaultTableModel dtm = TableFkt.fillResultSetTable(dba, tUmsatz, null, Renderer.TYP_ORIGINAL_STELLEN);

        // für Graph eine Serie vorbereiten
        TimeSeries t1 = new TimeSeries("Executions", "Year", "Count", Month.class);

        // Serie mit Daten füllen
        for (int row = 0; row < dtm.getRowCount(); row++) {
            // The casts require the model to hold Integer values for year and month and a
            // BigDecimal for the sum.
            int monat = (Integer) dtm.getValueAt(row, 1);
            int jahr = (Integer) dtm.getValueAt(row, 0);
            BigDecimal sum = (BigDecimal) dtm.getValueAt(row, 2);
            // Month takes the month first and then the year; a row with year 2023 and month 3
            // becomes March 2023.
            t1.add(new Month(monat, jahr), sum);
        }

        // Graph vorbereiten
        TimeSeriesCollection tsc = new TimeSeriesCollection(t1);
        // true makes the x axis a date axis. Legend and URLs are off, and tooltips are on.
        JFreeChart chart = ChartFactory.createXYBarChart("Umsatz nach Monat",
            "Monat / Jahr",
            true,
            "Umsatz",
            tsc,
            PlotOrientation.VERTICAL,
            false,
            true,
            false);

        // Grafik anzeigen
        ChartPanel p = new ChartPanel(chart);

        // Removing the old chart first keeps repeated updates from stacking charts; under the
        // BorderLayout the new chart fills the centre.
        pGrafik.removeAll();
        pGrafik.add(p);
    }

    @Override
	protected void onInit() {
    }

    private void initComponents() {

        pUmsatz = new JXTitledPanel();
        jTabbedPane1 = new JTabbedPane();
        sp_rechnungen1 = new JScrollPane();
        tUmsatz = new JXTable();
        pGrafik = new JPanel();

        setLayout(new BorderLayout());

        pUmsatz.setTitle("Netto-Umsatz nach Monaten");

        tUmsatz.setModel(new DefaultTableModel(
            new Object[][] {
            },
            new String[] {

            }
        ));
        tUmsatz.setDragEnabled(true);
        tUmsatz.setEditable(false);
        sp_rechnungen1.setViewportView(tUmsatz);

        jTabbedPane1.addTab("Tabelle", sp_rechnungen1);

        pGrafik.setLayout(new BorderLayout());
        jTabbedPane1.addTab("Grafik", pGrafik);

        GroupLayout pUmsatzLayout = new GroupLayout(pUmsatz.getContentContainer());
        pUmsatz.getContentContainer().setLayout(pUmsatzLayout);
        pUmsatzLayout.setHorizontalGroup(
            pUmsatzLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pUmsatzLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 795, Short.MAX_VALUE)
                .addContainerGap())
        );
        pUmsatzLayout.setVerticalGroup(
            pUmsatzLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pUmsatzLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 461, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(pUmsatz, BorderLayout.CENTER);
    }

    @Override
	protected void onUpdate() {
        // Every update rebuilds both the table and the chart for the current article.
        showUmsatz();
    }

    @Override
	protected String getTitel() {
        return "Auswertung";
    }

    @Override
	protected void onReadData() {

	}
}
