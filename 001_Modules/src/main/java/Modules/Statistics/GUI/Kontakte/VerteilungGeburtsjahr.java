/*
 * Builds a pie chart of persons grouped by birth year. onUpdate clears the panel and takes the
 * shared DBAccess from Main. It queries one row per year with its count, leaving out persons
 * without a birth date, and adds one slice per row to a new chart in the BorderLayout panel.
 */
package Modules.Statistics.GUI.Kontakte;

import Control.DBAccess.DBAccess;
import Control.Main;

import Tools.Pakete.TabSystem.AbstractTabPanel;

import java.awt.BorderLayout;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;

public class VerteilungGeburtsjahr extends AbstractTabPanel {

	public VerteilungGeburtsjahr() {
	    	initComponents();
	}
	
	@Override
	protected String getTitel() {
		return "Kontakte: Verteilung nach Geburtsjahr";
	}

	@Override
	protected void onInit() {
	}

	@Override
	public void onUpdate() {
		removeAll();
		DBAccess dba = Main.getDBDataAccess();
		// The query groups by the extracted year, so each year occurs once as a slice key. Sorting
		// by year in ascending order inserts the slices in chronological order.
		dba.setSqlStmt("SELECT EXTRACT(YEAR FROM GEBURTSDATUM) AS JAHR, COUNT(ID) AS ANZAHL FROM KONTAKT_PERSON "
				+ "WHERE GEBURTSDATUM IS NOT NULL GROUP BY EXTRACT(YEAR FROM GEBURTSDATUM) ORDER BY JAHR ASC");
		dba.execSql();
		DefaultPieDataset dataset = new DefaultPieDataset();
		while(dba.next()) {
			// The year is read as a string and used directly as the slice label.
			String jahr = dba.resString("JAHR");
			int anzahl = dba.resInt("ANZAHL");
			dataset.setValue(jahr, anzahl);
		}

		JFreeChart chart
				= ChartFactory.createPieChart("Kontakte: Verteilung nach Geburtsjahr", dataset, false, true, false);
		
		add(new ChartPanel(chart));
		updateUI();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
	}
}
