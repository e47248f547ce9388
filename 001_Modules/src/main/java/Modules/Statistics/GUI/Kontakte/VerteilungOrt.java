/*
 * Builds a pie chart of addresses per place (ORT), with a checkbox at the top that includes or
 * excludes addresses without a place. onUpdate first counts the distinct places. Above 100 places
 * it asks the user to confirm before running the grouped query and rebuilding the chart in p_stat.
 * The checkbox handler calls onUpdate, so each toggle goes through the same check and may show the
 * confirmation again. initComponents has to run before onUpdate because onUpdate uses the panels
 * and the checkbox.
 */
package Modules.Statistics.GUI.Kontakte;

import Control.DBAccess.DBAccess;
import Control.Main;

import Desktop.MFrame;

import Layouts.VerticalLayout;

import Tools.JavaExtensions.Message;
import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.TC.TCDatabase;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;

public class VerteilungOrt extends AbstractTabPanel {

	public VerteilungOrt() {
	    	initComponents();
	}
	
	@Override
	protected String getTitel() {
		return "Kontakte: Verteilung nach Ort";
	}

	@Override
	protected void onInit() {
	}

	@Override
	public void onUpdate() {
		// The old chart is removed before the confirmation dialog appears. If the user declines,
		// the chart area therefore stays empty.
		p_stat.removeAll();
		int orte = TCDatabase.getCount("SELECT COUNT(DISTINCT(ORT)) FROM KONTAKT_ADRESSEN");
		// For example, 150 distinct places open the dialog with "150 verschiedene Orte", while 100
		// or fewer skip it and build the chart directly.
		if(orte > 100) {
			boolean weiter = Message.yesNo(MFrame.getInstance(),
					"Im Datenbestand sind " + orte + " verschiedene Orte vorhanden.\n"
					+ "Eine grafische Darstellung kann bei dieser großen Anzahl längere Zeit in Anspruch nehmen, in der das Programm nicht reagiert.\n\n"
					+ "Trotzdem fortfahren?");
			if(!weiter) {
				return;
			} else {
				// After the user agrees, the emptied chart area is refreshed before the slow query
				// and chart construction begin.
				p_stat.updateUI();
			}
		}
        DBAccess dba = Main.getDBDataAccess();
        // Places come sorted by address count, largest first, so the biggest places are inserted
        // into the dataset first.
        dba.setSqlStmt("SELECT COUNT(id) AS ANZAHL, ORT FROM KONTAKT_ADRESSEN GROUP BY ORT ORDER BY ANZAHL DESC");
        dba.execSql();
        DefaultPieDataset dataset = new DefaultPieDataset();
        while(dba.next()) {
            String region = dba.resString("ORT");
            // An empty place name is dropped unless the checkbox is selected. In that case it is
            // shown under the label "keine Angabe".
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
                = ChartFactory.createPieChart("Kontakte: Verteilung nach Ort", dataset, false, true, false);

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
        // The chart fills the middle of the panel, and the settings panel with the checkbox goes
        // to the top through the "First" constraint.
        add(p_stat, "Center");

        p_set.setLayout(new VerticalLayout());

        cb_mit_null.setText("Adressen ohne Ort einbeziehen");
        cb_mit_null.setFocusable(false);
        // A toggle reruns onUpdate, which includes the place count and possibly the confirmation
        // dialog.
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
