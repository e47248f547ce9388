/*
 * Charts income and expenses for a date range as a horizontal stacked bar chart, with a usage hint
 * label above it. The panel stays empty until update is called. Each call discards the old chart
 * and builds a new one from Finanzen.getDataset(von, bis).
 */
package Modules.Tiere.GUI;

import Modules.Tiere.Model.Finanzen;

import java.util.Calendar;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;

public class KassenBuchDiagramm extends javax.swing.JPanel {

    /**
     * Erstellt ein neues KassenBuchDiagramm-Panel.
     */
    public KassenBuchDiagramm() {
        initComponents();
    }

    private void initComponents() {
        p_grafik = new JPanel();
        jLabel1 = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        p_grafik.setLayout(new java.awt.BorderLayout());

        add(p_grafik, java.awt.BorderLayout.CENTER);

        jLabel1.setText("Rechtsklicken auf die Grafik für weitere Funktionen, Linksklicken und Ziehen zum Zoomen");
        add(jLabel1, java.awt.BorderLayout.NORTH);
    }

    /**
     * Erzeugt bzw. aktualisiert die Grafik
     */
    public void update(Calendar von, Calendar bis) {
        // Clears the old chart first. Without this, each update would add another chart panel to
        // the container.
        p_grafik.removeAll();
        // The three flags turn on the legend and tooltips and turn off URL generation.
        JFreeChart f = ChartFactory.createStackedBarChart("Einnahmen / Ausgaben", null, "Betrag",
                Finanzen.getDataset(von, bis),
                PlotOrientation.HORIZONTAL, true, true, false
        );

        p_grafik.add(new ChartPanel(f));
        // Refreshes the container so the newly added chart panel is shown.
        p_grafik.updateUI();
    }

    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel p_grafik;
}
