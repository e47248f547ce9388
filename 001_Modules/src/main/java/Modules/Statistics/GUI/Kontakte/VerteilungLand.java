/*
 * Builds a pie chart of addresses per country, with a checkbox at the top that decides whether
 * addresses without a country appear as a "keine Angabe" slice. onUpdate rebuilds only the chart
 * area p_stat from per-country counts read through the shared DBAccess. Toggling the checkbox
 * calls onUpdate again, so the chart is rebuilt with the new setting. The constructor's
 * initComponents must run first, because onUpdate uses p_stat and cb_mit_null.
 */
package Modules.Statistics.GUI.Kontakte;

import Control.DBAccess.DBAccess;
import Control.Main;

import Layouts.VerticalLayout;

import Tools.Pakete.TabSystem.AbstractTabPanel;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;

public class VerteilungLand extends AbstractTabPanel {

    public VerteilungLand() {
	initComponents();
    }

    @Override
    protected String getTitel() {
	return "Kontakte: Verteilung nach Land";
    }

    @Override
    protected void onInit() {
    }

    @Override
    public void onUpdate() {
        // Only the chart area is cleared, so the settings panel with the checkbox stays in place
        // across updates.
        p_stat.removeAll();
        DBAccess dba = Main.getDBDataAccess();
        // Ordering by count descending inserts the largest countries first, so they become the
        // first slices in the dataset.
        dba.setSqlStmt("SELECT COUNT(id) AS ANZAHL, LAND FROM KONTAKT_ADRESSEN GROUP BY LAND ORDER BY ANZAHL DESC");
        dba.execSql();
        DefaultPieDataset dataset = new DefaultPieDataset();
        while(dba.next()) {
            String land = dba.resString("LAND");
            // A row with an empty country is skipped while the checkbox is unchecked. When the
            // checkbox is checked, the row is kept and relabelled below.
            if(land.isEmpty() && !cb_mit_null.isSelected()) {
                continue;
            }
            if(land.isEmpty()) {
                land = "keine Angabe";
            }
            int anzahl = dba.resInt("ANZAHL");
            dataset.setValue(land, anzahl);
        }

        JFreeChart chart
                = ChartFactory.createPieChart("Kontakte: Verteilung nach Land", dataset, false, true, false);

        p_stat.add(new ChartPanel(chart));
        p_stat.updateUI();
    }

    private void cb_mit_nullActionPerformed(java.awt.event.ActionEvent evt) {
        onUpdate();
    }

    private void initComponents() {
        p_stat = new JPanel();
        p_set = new JPanel();
        cb_mit_null = new JCheckBox();

        setLayout(new BorderLayout());

        p_stat.setLayout(new BorderLayout());
        // "Center" and "First" are BorderLayout constraints, so the chart fills the middle and the
        // settings panel sits at the top.
        add(p_stat, "Center");

        p_set.setLayout(new VerticalLayout());

        cb_mit_null.setText("Adressen ohne Land einbeziehen");
        cb_mit_null.setFocusable(false);
        // Every click on the checkbox forwards to the handler, which reruns the full query and
        // rebuilds the chart.
        cb_mit_null.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cb_mit_nullActionPerformed(evt);
            }
        });
        p_set.add(cb_mit_null);

        add(p_set, "First");
    }

    private JCheckBox cb_mit_null;
    private JPanel p_set;
    private JPanel p_stat;
}
