/*
 * Builds a pie chart of addresses per region, with a checkbox at the top that decides whether
 * addresses with an empty region count as a "keine Angabe" slice. onUpdate clears only the chart
 * area p_stat and reads the per-region counts through the shared DBAccess from Main. It adds one
 * slice per kept row and places a new ChartPanel in p_stat. The checkbox handler calls onUpdate
 * again, and initComponents has to run before any update.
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

public class VerteilungRegion extends AbstractTabPanel {

	public VerteilungRegion() {
	    	initComponents();
	}
	
	@Override
	protected String getTitel() {
		return "Kontakte: Verteilung nach Region";
	}

	@Override
	protected void onInit() {
	}

	@Override
	public void onUpdate() {
		// The settings panel is not cleared, so the checkbox survives each rebuild.
		p_stat.removeAll();
        DBAccess dba = Main.getDBDataAccess();
        // Sorting by count descending puts the regions with the most addresses first in the
        // dataset.
        dba.setSqlStmt("SELECT COUNT(id) AS ANZAHL, REGION FROM KONTAKT_ADRESSEN GROUP BY REGION ORDER BY ANZAHL DESC");
        dba.execSql();
        DefaultPieDataset dataset = new DefaultPieDataset();
        while(dba.next()) {
            String region = dba.resString("REGION");
            // An empty region is skipped unless the checkbox is selected, and a kept empty region
            // gets the label "keine Angabe".
            if(region.isEmpty() && !cb_mit_null.isSelected()) {
                continue;
            }
            if(region.isEmpty()) {
				region = "keine Angabe";
			}
            int anzahl = dba.resInt("ANZAHL");
            dataset.setValue(region, anzahl);
        }

        JFreeChart chart
                = ChartFactory.createPieChart("Kontakte: Verteilung nach Region", dataset, false, true, false);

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
        // The chart panel takes the centre, and the settings panel is added at the top with
        // "First" further down.
        add(p_stat, "Center");

        p_set.setLayout(new VerticalLayout());

        cb_mit_null.setText("Adressen ohne Region einbeziehen");
        cb_mit_null.setFocusable(false);
        // Each checkbox click triggers a complete new query and a rebuilt chart.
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
