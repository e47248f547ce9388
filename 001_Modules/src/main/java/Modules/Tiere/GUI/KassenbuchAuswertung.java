/*
 * Builds and shows the cash book evaluation. update queries Finanzen for income and expenses of
 * the period, fills each table through fuelleTabelle, keeps both totals and the period in fields
 * and writes the sum and profit labels. The print button hands exactly that stored state, both
 * tables and the profit text to Druck, so it prints what the last update showed.
 */
package Modules.Tiere.GUI;

import Modules.Tiere.Control.Druck;
import Modules.Tiere.Model.Finanzen;

import Tools.TC.TCC;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;

/**
 * Kassenbuch evaluation: income and expenses summed per category for the chosen period, with the
 * totals and the profit, and a print button for the "Kassenbuch Auswertung" template.
 */
@SuppressWarnings("serial")
public class KassenbuchAuswertung extends JPanel {

    /**
     * Period of the last update, kept for printing; null until update runs.
     */
    private Calendar von;
    private Calendar bis;
    /**
     * Totals of the last update; 0 before the first one.
     */
    private double summeEin;
    private double summeAus;

    public KassenbuchAuswertung() {
        initComponents();
    }

    /**
     * Called separately from the constructor; makes both tables read-only.
     */
    public void init() {
        t_ein.setEditable(false);
        t_aus.setEditable(false);
    }

    /**
     * Null dates mean no limit on that side.
     */
    public void update(Calendar von, Calendar bis) {
        this.von = von;
        this.bis = bis;
        // The third argument 1 fills the income table, -1 the expense table.
        summeEin = fuelleTabelle(t_ein, Finanzen.getAuswertung(von, bis, 1));
        summeAus = fuelleTabelle(t_aus, Finanzen.getAuswertung(von, bis, -1));
        l_summeEin.setText("Einnahmen: " + TCC.toString(Double.valueOf(summeEin), 2));
        l_summeAus.setText("Ausgaben: " + TCC.toString(Double.valueOf(summeAus), 2));
        l_gewinn.setText(getGewinnText());
    }

    private String getGewinnText() {
        // Example: income 100 and expenses 150 give -50, shown as "Verlust: " followed by 50.
        double gewinn = summeEin - summeAus;
        return (gewinn < 0 ? "Verlust: " : "Gewinn: ") + TCC.toString(Double.valueOf(Math.abs(gewinn)), 2);
    }

    /**
     * Rows are sorted by category; the amount column holds Double values, as the print reads them.
     */
    private double fuelleTabelle(JXTable t, Map<String, Number> werte) {
        // A fresh model per call replaces the previous rows; column 1 reports Double so amounts
        // render and sort as numbers.
        DefaultTableModel m = new DefaultTableModel(new Object[]{"Kategorie", "Betrag"}, 0) {
            @Override
            public Class<?> getColumnClass(int col) {
                return col == 1 ? Double.class : String.class;
            }
        };
        double summe = 0;
        // Copying into a TreeMap orders the rows by category name; an empty map gives an empty
        // table and a sum of 0.
        for (Map.Entry<String, Number> e : new TreeMap<>(werte).entrySet()) {
            double betrag = e.getValue().doubleValue();
            m.addRow(new Object[]{e.getKey(), Double.valueOf(betrag)});
            summe += betrag;
        }
        t.setModel(m);
        return summe;
    }

    private void initComponents() {
        t_ein = new JXTable();
        t_aus = new JXTable();
        l_summeEin = new JLabel();
        l_summeAus = new JLabel();
        l_gewinn = new JLabel();
        JToolBar toolBar = new JToolBar();
        JButton b_drucken = new JButton("Drucken");

        setLayout(new BorderLayout(5, 5));
        toolBar.setFloatable(false);
        b_drucken.setIcon(new ImageIcon(getClass().getResource("/smp1/drucken.png"))); // NOI18N
        // The fields are read at click time, so printing before update sends null dates and zero
        // totals.
        b_drucken.addActionListener(e -> Druck.kassenBuchAuswertung(von, bis, t_ein, t_aus, summeEin, summeAus, getGewinnText()));
        toolBar.add(b_drucken);
        add(toolBar, BorderLayout.NORTH);

        JXTitledPanel pEin = new JXTitledPanel("Einnahmen");
        pEin.getContentContainer().setLayout(new BorderLayout());
        pEin.getContentContainer().add(new JScrollPane(t_ein), BorderLayout.CENTER);
        JXTitledPanel pAus = new JXTitledPanel("Ausgaben");
        pAus.getContentContainer().setLayout(new BorderLayout());
        pAus.getContentContainer().add(new JScrollPane(t_aus), BorderLayout.CENTER);
        JPanel pTabellen = new JPanel(new GridLayout(1, 2, 5, 0));
        pTabellen.add(pEin);
        pTabellen.add(pAus);
        add(pTabellen, BorderLayout.CENTER);

        JPanel pSummen = new JPanel(new GridLayout(1, 3, 5, 0));
        Font f = new Font("Tahoma", Font.BOLD, 14);
        l_summeEin.setFont(f);
        l_summeAus.setFont(f);
        l_gewinn.setFont(f);
        pSummen.add(l_summeEin);
        pSummen.add(l_summeAus);
        pSummen.add(l_gewinn);
        add(pSummen, BorderLayout.SOUTH);
    }

    private JLabel l_gewinn;
    private JLabel l_summeAus;
    private JLabel l_summeEin;
    private JXTable t_aus;
    private JXTable t_ein;
}
