/*
 * Builds a pie chart that counts contacts. It shows one slice for all group contacts, which are
 * the rows of KONTAKT_FIRMA, and one slice for each salutation code 0, 1 and 2 in KONTAKT_PERSON.
 * Each onUpdate call clears the panel, runs four count queries through TCDatabase and adds a new
 * ChartPanel to the BorderLayout that the constructor installs.
 */
package Modules.Statistics.GUI.Kontakte;

import Modules.Kontakte.Model.Person;

import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.TC.TCDatabase;

import java.awt.BorderLayout;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;

public class VerteilungAnrede extends AbstractTabPanel {

	public VerteilungAnrede() {
	    	initComponents();
	}
	
	@Override
	protected String getTitel() {
		return "Kontakte:\nVerteilung nach Anrede";
	}

	@Override
	protected void onInit() {
	}

	@Override
	public void onUpdate() {
		// The chart from the previous update is removed first, so repeated updates replace the
		// chart instead of stacking one chart below another.
		removeAll();
		// Anzahl Gruppenkontakte
		int gruppenKontakte = TCDatabase.getCount("SELECT COUNT(id) FROM KONTAKT_FIRMA");
		// Anzahl Einzelkontakte
		int anrede0 = TCDatabase.getCount("SELECT COUNT(id) FROM KONTAKT_PERSON WHERE anrede=0");
		int anrede1 = TCDatabase.getCount("SELECT COUNT(id) FROM KONTAKT_PERSON WHERE anrede=1");
		int anrede2 = TCDatabase.getCount("SELECT COUNT(id) FROM KONTAKT_PERSON WHERE anrede=2");

		DefaultPieDataset dataset = new DefaultPieDataset();
		// A category with a count of zero gets no slice. For example, if no person has anrede=2,
		// that label does not appear in the chart.
		if (gruppenKontakte > 0) {
			dataset.setValue("Gruppenkontakte", gruppenKontakte);
		}
		if(anrede0 > 0) {
			dataset.setValue("ohne Anrede " + Person.getAnredeAlsString(0), anrede0);
		}
		if(anrede1 > 0) {
			dataset.setValue("Anrede: " + Person.getAnredeAlsString(1), anrede1);
		}
		if(anrede2 > 0) {
			dataset.setValue("Anrede: " + Person.getAnredeAlsString(2), anrede2);
		}

		// The three flags turn the legend off, tooltips on and URLs off. The slice labels
		// therefore carry the category names.
		JFreeChart chart
				= ChartFactory.createPieChart("Kontakte: Verteilung nach Anrede", dataset, false, true, false);
		
		add(new ChartPanel(chart));
		updateUI();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
	}
}
