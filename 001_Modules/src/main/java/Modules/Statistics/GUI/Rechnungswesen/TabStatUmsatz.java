/*
 * Draws a bar chart of net revenue from the R_DOKUMENTE table, grouped by year, month, week or day
 * as picked in a combo box. onUpdate clears the chart panel and fills any missing range bound with
 * the earliest or latest document date. It then walks the range one period at a time, running one
 * grouped SUM query per period and subtracting correction invoices. Each period total becomes one
 * point of a JFreeChart TimeSeries, and the finished chart replaces the content of the stat panel.
 */
package Modules.Statistics.GUI.Rechnungswesen;

import Control.DBAccess.DBAccess;
import Control.Main;

import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Beans.DatumVonBisChooser;
import Tools.Calendar.CalendarFunctions;
import Tools.DBRead;
import Tools.Pakete.TabSystem.AbstractTabPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.general.SeriesException;
import org.jfree.data.time.Day;
import org.jfree.data.time.Month;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.Week;
import org.jfree.data.time.Year;

public class TabStatUmsatz extends AbstractTabPanel {

    public TabStatUmsatz() {
        initComponents();
    }

    @Override
    protected void onInit(){
        // Ties the date chooser to the update listener supplied by the base class; the combo box
        // is wired separately in initComponents.
        datum.addActionListener(getUpdateActionListener());
    }

    @Override
    public void onUpdate() {
        // Clears the old ChartPanel first so charts do not stack; if the method returns early
        // below, the panel simply stays empty.
        stat.removeAll();
        int zeit = c_zeit.getSelectedIndex();
        DBAccess dba = Main.getDBDataAccess();
        Calendar dVon = datum.getVon();
        Calendar dBis = datum.getBis();
        // Only document types 1 and 7 are counted, and cancelled documents are excluded further
        // down.
        String TYP = "TYP IN (1, 7)";
        String DB = "R_DOKUMENTE";

        //Wenn explizit kein Von oder Bis angegeben ist ist raussuchen
        if (dVon == null) {
            // Sorting ascending and taking the first row yields the earliest matching document
            // date as the start of the range.
            dba.exec("SELECT FIRST 1 DATUM FROM " + DB + " WHERE " + TYP + " ORDER BY DATUM ASC");
            if (dba.next()) {
                dVon = dba.resCalendar("DATUM");
            }
        }
        if (dBis == null) {
            dba.exec("SELECT FIRST 1 DATUM FROM " + DB + " WHERE " + TYP + " ORDER BY DATUM DESC");
            if (dba.next()) {
                dBis = dba.resCalendar("DATUM");
            }
        }

        // With no explicit bound and no matching documents there is nothing to chart.
        if (dVon == null || dBis == null) {
            return;
        }


        Class c = null;
        int modStep = 1;
        int modField = 0;

        // The index follows the combo order: 0 yearly, 1 monthly, 2 weekly, 3 daily. dVon is moved
        // back to the start of its period so each bucket lines up with the chart period it is
        // labelled with.
        if (zeit == 0) {
            modField = Calendar.YEAR;
            dVon.set(Calendar.DAY_OF_YEAR, 1);
            c = org.jfree.data.time.Year.class;
        } else if (zeit == 1) {
            modField = Calendar.MONTH;
            dVon.set(Calendar.DAY_OF_MONTH, 1);
            c = org.jfree.data.time.Month.class;
        } else if (zeit == 2) {
            modField = Calendar.DAY_OF_MONTH;
            modStep = 7;
            // Setting DAY_OF_WEEK moves within the Calendar's current week, so the result depends
            // on its first-day-of-week setting; if weeks start on Sunday, a Sunday moves forward
            // to the following Monday.
            if (dVon.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                dVon.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            }
            c = org.jfree.data.time.Week.class;

        } else if (zeit == 3) {
            modField = Calendar.DAY_OF_MONTH;
            c = org.jfree.data.time.Day.class;
        }

        Calendar tmpBis = null;

        TimeSeries timeSeries = new TimeSeries("Umsatz", c);

        // A do-while always queries at least one bucket. Example, monthly from 15 Mar to 10 May:
        // the start becomes 1 Mar, buckets Mar, Apr and May are queried, and the next start, 1
        // Jun, ends the loop.
        do {

            // tmpBis is the exclusive end of the current bucket and becomes the next bucket's
            // start.
            tmpBis = CalendarFunctions.modifyDate(dVon, modStep, modField);
            DBRead r = new DBRead(DB);
            r.addBedingung(TYP, false);
            r.addBedingung("DATUM", ">=", dVon);
            // The half-open interval counts a document dated exactly on a boundary in only one
            // bucket.
            r.addBedingung("DATUM", "<", tmpBis);
            r.addBedingung("STORNIERT", "=", 0);
            // Grouping by TYP gives one row per type, so correction sums can be negated before
            // they are added.
            r.setGroupBy("TYP");
            String s = r.getQuery("TYP, SUM(SUMME_NETTO) AS SUMME");
            dba.exec(s);

            // An empty bucket keeps the total at zero and still gets a bar.
            BigDecimal gesamt = new BigDecimal(0);

            while (dba.next()) {
                BigDecimal sum = dba.resBigDecimal("SUMME");
                int typ = dba.resInt("TYP");
                // Korrekturrechnungen werden vom Umsatz abgezogen
                if (typ == RWObjekt.TYP_KORREKTURRECHNUNG) {
                    // Example: type 1 sums to 1000 and corrections to 150, giving a total of 850.
                    sum = sum.negate();
                }
                gesamt = gesamt.add(sum);
            }
            try {
                if (zeit == 0) {
                    timeSeries.add(new org.jfree.data.time.Year(dVon.get(Calendar.YEAR)), gesamt);
                } else if (zeit == 1) {
                    // Calendar.MONTH is zero-based, while JFreeChart's Month expects 1 to 12.
                    timeSeries.add(new org.jfree.data.time.Month(dVon.get(Calendar.MONTH) + 1, dVon.get(Calendar.YEAR)), gesamt);
                } else if (zeit == 2) {
                    // getWeekYear pairs the week number with its week-based year, so a
                    // late-December day in week 1 is labelled with the following year.
                    timeSeries.add(new org.jfree.data.time.Week(dVon.get(Calendar.WEEK_OF_YEAR), dVon.getWeekYear()), gesamt);
                } else if (zeit == 3) {
                    timeSeries.add(new org.jfree.data.time.Day(dVon.getTime()), gesamt);
                }

            } catch (SeriesException se) {
                // A period already in the series makes add throw; the message is printed and that
                // bucket is skipped.
                System.out.println(se.getMessage());
            }
            dVon = tmpBis;


        } while (dVon.getTimeInMillis() <= dBis.getTimeInMillis());



        TimeSeriesCollection tsc = new TimeSeriesCollection(timeSeries);
        // The arguments set the title, x label, date axis, y label, dataset and orientation, then
        // turn the legend off, tooltips on and URLs off.
        JFreeChart f = ChartFactory.createXYBarChart(getTitel(),
                "Datum",
                true,
                "Umsatz (Netto)",
                tsc,
                PlotOrientation.VERTICAL,
                false,
                true,
                false);
        stat.add(new ChartPanel(f));
        // Refreshes the panel so the new chart shows after removeAll.
        stat.updateUI();
    }

    /**
     *
     * @return Titel des Tabs
     */
    @Override
    public String getTitel() {
        // Also used as the chart title.
        return "Umsatz (Netto)";
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        datum = new DatumVonBisChooser();
        stat = new JPanel();
        c_zeit = new JComboBox<>();

        //======== stat ========
        {
            stat.setLayout(new BorderLayout());
        }

        //---- c_zeit ----
        c_zeit.setModel(new DefaultComboBoxModel<>(new String[]{
                "Jährlich zusammenfassen",
                "Monatlich zusammenfassen",
                "Wöchentlich zusammenfassen",
                "Täglich"
        }));
        // Monthly is the default; it is set before the listener is added, so no update runs while
        // the panel is being built.
        c_zeit.setSelectedIndex(1);
        c_zeit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                c_zeitActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(stat, GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(datum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addGap(52, 52, 52)
                                                .addComponent(c_zeit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(datum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(c_zeit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(stat, GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE)
                                .addContainerGap())
        );
    }//GEN-END:initComponents

    private void c_zeitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_c_zeitActionPerformed
        // Any change of grouping redraws the chart at once.
        onUpdate();
    }//GEN-LAST:event_c_zeitActionPerformed

    //GEN-BEGIN:variables
    private JComboBox c_zeit;
    private DatumVonBisChooser datum;
    /**
     * Holds the chart, which each update replaces.
     */
    private JPanel stat;
    //GEN-END:variables
}
