/*
 * A reusable statistics view that shows a settings strip on top and, below it, a split pane with a
 * chart on the left and a data table with a sum label on the right. Callers fill the table model
 * through getTable, for example with CollectorStatistics, and then call linienDiagramm or
 * kreisDiagramm. These read the table's first two columns, build a JFreeChart and swap it into the
 * chart panel. Both also update the sum label and move the divider so the table keeps a fixed
 * 250-pixel width whenever the panel is resized or a chart is drawn.
 */
package Modules.Statistics.GUI;

import Control.LookAndFeelController;

import Modules.Statistics.Control.StatisticsTableCellRenderer;

import Tools.ToolClass;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class SplitPanePanel extends JPanel {

    public SplitPanePanel() {
        initComponents();
        init();
    }

    /**
     * Builds the widget tree and GroupLayouts. The fields it assigns must exist before init()
     * configures the table and divider.
     */
    private void initComponents() {

        einstellungenPanel = new JPanel();
        statistikSplitPane = new JSplitPane();
        diagrammPanel = new JPanel();
        tabellenPanel = new JPanel();
        datenScrollPane = new JScrollPane();
        datenTable = new JXTable();
        l_text = new JLabel();

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        einstellungenPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        // Only a starting value; init() and every resize move the divider again.
        statistikSplitPane.setDividerLocation(100);

        diagrammPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                diagrammPanelMouseClicked(evt);
            }
        });
        diagrammPanel.setLayout(new BorderLayout());
        statistikSplitPane.setLeftComponent(diagrammPanel);

        // Placeholder model of four empty rows and no columns. It is meant to be replaced by a
        // caller's setModel before any chart is drawn.
        datenTable.setModel(new DefaultTableModel(
                new Object[][]{
                        {},
                        {},
                        {},
                        {}
                },
                new String[]{
                }
        ));
        datenScrollPane.setViewportView(datenTable);

        l_text.setHorizontalAlignment(SwingConstants.CENTER);
        l_text.setText("-");

        GroupLayout tabellenPanelLayout = new GroupLayout(tabellenPanel);
        tabellenPanel.setLayout(tabellenPanelLayout);
        tabellenPanelLayout.setHorizontalGroup(
                tabellenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, tabellenPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(tabellenPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(l_text, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 499, Short.MAX_VALUE)
                                        .addComponent(datenScrollPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 499, Short.MAX_VALUE))
                                .addContainerGap())
        );
        tabellenPanelLayout.setVerticalGroup(
                tabellenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, tabellenPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(l_text)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(datenScrollPane, GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE)
                                .addContainerGap())
        );

        statistikSplitPane.setRightComponent(tabellenPanel);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(einstellungenPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 625, Short.MAX_VALUE)
                                        .addComponent(statistikSplitPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 625, Short.MAX_VALUE))
                                .addContainerGap()
                        )
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(einstellungenPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(statistikSplitPane, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
                                .addContainerGap()
                        )
        );
    }

    private void diagrammPanelMouseClicked(MouseEvent evt) {
    }

    private void formComponentResized(ComponentEvent evt) {
        resetSplitPanePosition();
    }

    private void init() {
        LookAndFeelController.setJXTableHighlighters(datenTable);
        // Pushes the divider almost fully left until the first resize or chart call recomputes it.
        setSplitPanePosition(1);

        // Registered for Object.class, so all cells without a more specific renderer use the
        // type-based formatting.
        datenTable.setDefaultRenderer(Object.class, new StatisticsTableCellRenderer());
    }

    public void setSplitPanePosition(int pos) {
        statistikSplitPane.setDividerLocation(pos);
    }

    /**
     * Gives the chart everything except the rightmost 250 pixels. At width 900 the divider sits at
     * 650, and widths under 250 give a negative location.
     */
    public void resetSplitPanePosition() {
        int breite = this.getWidth();
        setSplitPanePosition(breite - 250);
    }

    public JPanel getEinstellungenPanel() {
        return einstellungenPanel;
    }

    public void addEinstellung(JComponent c) {
        einstellungenPanel.add(c);
        // updateUI re-applies the look and feel to the panel so the newly added control appears
        // without a separate revalidate.
        einstellungenPanel.updateUI();
    }

    public JXTable getTable() {
        return datenTable;
    }

    /**
     * Strips only these exact lowercase HTML tags so table titles can be reused as chart titles.
     * Other tags or attributes stay in the text.
     */
    private String clearTitle(String title) {
        title = title.replace("<html>", "");
        title = title.replace("</html>", "");
        title = title.replace("<b>", "");
        title = title.replace("</b>", "");
        title = title.replace("<br>", "");
        return title;
    }

    /**
     * Requires column 0 to hold Calendar values and column 1 Numbers, as produced by
     * wertEntwicklung. Rows with a null date are skipped. The column names become the axis labels.
     */
    public void linienDiagramm(String titel, double summe) {
        titel = clearTitle(titel);
        setSumme(summe);
        resetSplitPanePosition();
        TableModel dtm = datenTable.getModel();
        String x = dtm.getColumnName(0);
        String y = dtm.getColumnName(1);

        XYSeries daten = new XYSeries(y);
        for (int i = 0; i < dtm.getRowCount(); i++) {
            Number wert = (Number) dtm.getValueAt(i, 1);

            Object key = dtm.getValueAt(i, 0);
            if (key != null) { // Calendar ...

                // The millisecond timestamp is the x value, which createTimeSeriesChart renders as
                // a date axis.
                long datum = ((Calendar) key).getTimeInMillis();
                daten.add(datum, wert);
            }
        }

        XYSeriesCollection dataset = new XYSeriesCollection();
        dataset.addSeries(daten);
        // The flags turn the legend off, tooltips on and URLs off.
        JFreeChart chart = ChartFactory.createTimeSeriesChart(titel,
                x, y,
                dataset, false, true, false);

        showChart(chart);
    }

    private void setSumme(double summe) {
        // The label text comes from the "Summe" key of the LanguageStrings bundle.
        l_text.setText(res.getString("Summe") + "\n" + ToolClass.doubleToString(summe, 2));
    }

    /**
     * @param titel
     * @param summe
     * @param prozentSchwelle > diese Schwelle wird im Diagramm angezeigt
     *                        < diese Schwelle wird im Rest angezeigt
     * @param kommastellenLegende
     */
    public void kreisDiagramm(String titel, double summe, int prozentSchwelle, int kommastellenLegende) {
        // Requires column 0 to hold Strings and column 1 non-null Numbers, otherwise the casts or
        // doubleValue throw.
        titel = clearTitle(titel);
        resetSplitPanePosition();
        setSumme(summe);
        // Create a simple pie chart
        DefaultPieDataset dataset = new DefaultPieDataset();

        TableModel dtm = datenTable.getModel();
        double restWert = 0;
        for (int i = 0; i < dtm.getRowCount(); i++) {
            Number wert = (Number) dtm.getValueAt(i, 1);
            // Because summe is a double, the threshold is fractional. With summe 1000 and
            // prozentSchwelle 5, slices below 50 merge into the remainder and 50 or more get their
            // own slice.
            if (wert.doubleValue() < summe * prozentSchwelle / 100)
                restWert += wert.doubleValue();
            else {
                String index = (String) dtm.getValueAt(i, 0);
                // The value is appended to the key so the pie labels show both name and amount.
                // Two rows with the same name and amount share one key, and the later value
                // replaces the earlier one.
                index += "\n" + ToolClass.doubleToString(wert.doubleValue(), kommastellenLegende);
                dataset.setValue(index, wert);
            }
        }

        // The remainder slice is only added when something fell below the threshold. Its amount
        // always uses two decimals, unlike kommastellenLegende.
        if (restWert > 0)
            dataset.setValue(res.getString("Rest") + "\n" + ToolClass.doubleToString(restWert, 2), restWert);


        JFreeChart chart = ChartFactory.createPieChart(
                titel, dataset, false, true, false);

        showChart(chart);
    }

    private void showChart(JFreeChart chart) {
        ChartPanel chartPanel = new ChartPanel(chart);
        // Clears the previous chart so only one ChartPanel sits in the BorderLayout at a time.
        diagrammPanel.removeAll();
        diagrammPanel.add(chartPanel);
        diagrammPanel.updateUI();
    }

    // Variables declaration - do not modify
    private JScrollPane datenScrollPane;
    private JXTable datenTable;
    private JPanel diagrammPanel;
    private JPanel einstellungenPanel;
    private JLabel l_text;
    private JSplitPane statistikSplitPane;
    private JPanel tabellenPanel;
    // End of variables declaration
    private ResourceBundle res = ResourceBundle.getBundle("Modules.Statistics.GUI.LanguageStrings");
}
