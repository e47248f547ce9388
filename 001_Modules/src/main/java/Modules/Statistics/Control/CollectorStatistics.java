/*
 * Builds collection statistics from the C_ITEMS table and writes them into a JXTable. Each public
 * method follows the same pattern. It configures a SearchQueryConstructor with a grouping and
 * order, runs the SQL, and copies each result row into a fresh two-column DefaultTableModel headed
 * by the caller's x and y labels. It then replaces the table's model and returns the grand total
 * of the value column. Collection type ids are turned into display names through a C_TYPEN lookup,
 * one query per result row. Whether a type's value is multiplied by stueckzahl depends on
 * CollectorFunktionen.isAnzahlFeldAktiv.
 */
package Modules.Statistics.Control;

import Control.DBAccess.DBAccess;
import Control.Main;

import GUI.ComboEdit;

import Modules.Collector.Control.CollectorFunktionen;

import Tools.SearchQueryConstructor;

import java.util.Calendar;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class CollectorStatistics
{
    public static String getSammlungsNameByTypId(int typId)
    {
        // Looks up the display text for a type id in C_TYPEN's "val" column, using the
        // CollectorStrings bundle for the combo values.
        String typName = ComboEdit.getComboValueFromDB("C_TYPEN",
                "val",
                typId,
                "Modules.Collector.GUI.CollectorStrings");
        return typName;
    }

    /**
     * Anzahl der unterschiedlichen Items
     * @param tab
     * @param x
     * @param y
     * @return Summe der Werte
     */
    public static double anzahlUnterschiedlicheItems(JXTable tab, String x, String y)
    {
        DBAccess dbAccess = Main.getDBDataAccess();

        SearchQueryConstructor s = new SearchQueryConstructor();
        s.db = "C_ITEMS";
        s.groupBy = "id_typ";
        s.order = "SUMME DESC";
        // One row per id_typ with the count of item ids. For example, three items of type 1 and
        // two of type 2 give rows 3 and 2, highest first.
        String sql = s.getStandardQuery("id_typ, COUNT(id) AS SUMME");

        dbAccess.exec(sql);

        DefaultTableModel dtm = new DefaultTableModel();
        dtm.addColumn(x);
        dtm.addColumn(y);
        double gesamt = 0;
        while(dbAccess.next()) {
            Vector row = new Vector();
            int typId = dbAccess.resInt("id_typ");

            String name = getSammlungsNameByTypId(typId);
            row.add(name);
            int summe = dbAccess.resInt("SUMME");
            // Summed as a double so the return value matches the other statistics. For the example
            // above it returns 5.
            gesamt+=summe;
            row.add(summe);
            dtm.addRow(row);
        }
        tab.setModel(dtm);
        return gesamt;
    }

    /**
     * Anzahl der Listen
     * Diese Methode ist veraltet! Nehmen Sie wertDerSammlungen
     * @param tab
     * @param x
     * @param y
     * @return
     */
    @Deprecated
    public static double anzahlItems(JXTable tab, String x, String y)
    {
        // Works on a copy of the shared access object and runs the statement in two steps
        // (setSqlStmt, then execSql) rather than through exec.
        DBAccess dbAccess = Main.getDBAccess().copy();

        SearchQueryConstructor s = new SearchQueryConstructor();
        s.db = "C_ITEMS";
        s.groupBy = "id_typ";
        s.order = "SUMME DESC";
        // Sums stueckzahl per type, so this counts pieces rather than distinct items.
        String sql = s.getStandardQuery("id_typ, SUM(stueckzahl) AS SUMME");

        dbAccess.setSqlStmt(sql);
        dbAccess.execSql();

        DefaultTableModel dtm = new DefaultTableModel();
        dtm.addColumn(x);
        dtm.addColumn(y);
        double gesamt = 0;
        while(dbAccess.next()) {
            Vector row = new Vector();
            int typId = dbAccess.resInt("id_typ");

            String name = getSammlungsNameByTypId(typId);
            row.add(name);
            int summe = dbAccess.resInt("SUMME");
            gesamt+=summe;
            row.add(summe);
            dtm.addRow(row);
        }
        tab.setModel(dtm);
        return gesamt;
    }

    /**
     * Ermittelt den Wert der Items pro Sammlung
     * @param tab
     * @param x
     * @param y
     * @param kaufpreis = true => Kaufpreis wird auswertet
     *                  = false => Sammlerwert wird ausgewertet
     * @return
     */
    public static double wertDerSammlungen(JXTable tab, String x, String y, boolean kaufpreis)
    {
        String column = "SAMMLERWERT";
        if (kaufpreis)
            column = "KAUFPREIS";

        DBAccess dbAccess = Main.getDBAccess();

        SearchQueryConstructor s = new SearchQueryConstructor();
        s.db = "C_ITEMS";
        s.groupBy = "id_typ";
        s.order = "ANZ DESC";
        // Both variants are fetched in one query so each type can pick its own. An item worth 10
        // with stueckzahl 3 plus one worth 5 with stueckzahl 1 give INKL_ANZAHL 35 and OHNE_ANZAHL
        // 15.
        String sql = s.getStandardQuery("id_typ, COUNT(ID) ANZ,"+" SUM("+column+"*STUECKZAHL"
                +") AS INKL_ANZAHL, SUM("+column+") AS OHNE_ANZAHL");

        dbAccess.exec(sql);

        DefaultTableModel dtm = new DefaultTableModel();
        dtm.addColumn(x);
        dtm.addColumn(y);
        double gesamt = 0;
        while(dbAccess.next()) {
            Vector row = new Vector();
            int typId = dbAccess.resInt("id_typ");
            String name = getSammlungsNameByTypId(typId);
            row.add(name);

            // Decided per row, so one table can mix multiplied and unmultiplied totals across
            // types.
            boolean anzahlAktiv = CollectorFunktionen.isAnzahlFeldAktiv(typId);
            double summe = 0;
            if (anzahlAktiv)
                summe = dbAccess.resDouble("INKL_ANZAHL");
            else
                summe = dbAccess.resDouble("OHNE_ANZAHL");
            gesamt+=summe;

            row.add(summe);
            dtm.addRow(row);
        }
        tab.setModel(dtm);
        return gesamt;
    }

    /**
     * Kumulierte Wertentwicklung bis zum Enddatum; Zeilen ab dem Startdatum werden in die Tabelle übernommen.
     * @param tab
     * @param von
     * @param bis
     * @param x
     * @param y
     * @param typId
     * @return Gibt die Gesamtsumme zurück
     */
    public static double wertEntwicklung(JXTable tab, Calendar von, Calendar bis, String x, String y, int typId)
    {
        // Not the data access that isAnzahlFeldAktiv uses inside the loop below.
        DBAccess dbAccess = Main.getDBAccess();

        SearchQueryConstructor s = new SearchQueryConstructor();
        s.db = "C_ITEMS";
        // Grouping on id as well gives one row per item, ordered by purchase date, so the loop can
        // build a running total.
        s.groupBy = "id, kaufdatum, id_typ";
        s.order = "kaufdatum ASC";
        // Only an upper date bound goes into the query. Purchases before von still feed the
        // running total so the first displayed point already includes them.
        s.add("kaufdatum", "<=", bis);
        if (typId > 0)
            s.add("id_typ","=",typId);

        DefaultTableModel dtm = new DefaultTableModel();
        dtm.addColumn(x);
        dtm.addColumn(y);

        // With typId 0 or below all collection types are read, and the choice between stueckzahl
        // and plain value follows each row's own id_typ setting.
        boolean anzahlAktiv = typId <= 0 || CollectorFunktionen.isAnzahlFeldAktiv(typId);

        String sql = null;
        // In this branch OHNE_ANZAHL is selected alongside SUMME so the per-row fallback below can
        // read the unmultiplied value when all types are shown.
        if (anzahlAktiv)
        {
            sql = s.getStandardQuery("sum(sammlerwert * stueckzahl) AS SUMME, sum(sammlerwert) AS OHNE_ANZAHL, id_typ, kaufdatum");
        }
        else
            sql = s.getStandardQuery("sum(sammlerwert) AS SUMME, id_typ, kaufdatum");

        dbAccess.exec(sql);

        double gesamt = 0;
        while(dbAccess.next()) {
            double summe = dbAccess.resDouble("summe");
            if (typId <= 0 && !CollectorFunktionen.isAnzahlFeldAktiv(dbAccess.resInt("id_typ")))
                summe = dbAccess.resDouble("OHNE_ANZAHL");
            // The total grows for every row, including those before von or without a purchase
            // date. A null von therefore yields an empty table but still a full total.
            gesamt+=summe;
            Vector row = new Vector();
            Calendar kaufdatum = dbAccess.resCalendar("kaufdatum");
            if (kaufdatum != null)
                if (von != null && kaufdatum.getTimeInMillis() >= von.getTimeInMillis()) {
                    row.add(kaufdatum);
                    // Each table row carries the cumulative value, not the item's own value. Items
                    // worth 100 (before von), 50 and 20 show as 150 and 170, and the method
                    // returns 170.
                    row.add(gesamt);
                    dtm.addRow(row);
                }
        }
        tab.setModel(dtm);
        return gesamt;
    }
}
