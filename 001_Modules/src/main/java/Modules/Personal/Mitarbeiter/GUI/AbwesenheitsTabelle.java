/*
 * Yearly absence summary for one employee. init builds a model with a Typ column, twelve month
 * columns and a Gesamt column, and one row for each named absence type. It then fills the model
 * with per-month counts grouped by month and type from DP_ABWESENHEIT. The constructor only
 * creates an empty table, so nothing is shown until init runs.
 */
package Modules.Personal.Mitarbeiter.GUI;

import Control.DBAccess.DBAccess;
import Control.LookAndFeelController;
import Control.Main;

import Modules.Personal.Mitarbeiter.Model.Abwesenheit;

import Tools.Calendar.CalendarFunctions;
import Tools.Tables.Renderer;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class AbwesenheitsTabelle extends JPanel {

    private JScrollPane jScrollPane1;
    private JXTable table;

    public AbwesenheitsTabelle() {
        initComponents();
    }

    public void init(int idMitarbeiter, int jahr) {
        Vector colNames = new Vector();
        colNames.add("Typ");
        for (int i = 1; i < 13; i++) {
            colNames.add(CalendarFunctions.getMonatString(i, true));
        }
        colNames.add("Gesamt");

        Vector<String> typen = new Vector<String>();
        // Type numbers are probed from 1 upward until getBezeichnung returns null, so row i holds
        // type i+1; names for types 1 to 3 give three rows.
        int row = 1;
        String neuerTyp = null;
        do {
            neuerTyp = Abwesenheit.getBezeichnung(row++);
            if (neuerTyp != null) {
                typen.add(neuerTyp);
            }
        } while (neuerTyp != null);
        
        System.out.println(typen.size());
        
        DefaultTableModel dtm = new DefaultTableModel(colNames, typen.size());

        DBAccess dba = Main.getDBDataAccess();
        // Counts the employee's rows for the year.
        dba.exec("SELECT TYP, COUNT(ID) AS ANZAHL, EXTRACT(MONTH FROM A.DATUM) AS MONAT FROM DP_ABWESENHEIT A "
                + "WHERE EXTRACT(YEAR FROM A.DATUM)=" + jahr + " AND A.ID_MITARBEITER=" + idMitarbeiter
                + " GROUP BY MONAT, TYP");

        // Running total per type: type 2 with 3 days in January and 4 in February gets 3 in column
        // 1, 4 in column 2 and 7 in Gesamt.
        HashMap<Integer, Integer> summen = new HashMap<Integer, Integer>();
        while (dba.next()) {
            int typ = dba.resInt("TYP");
            int monat = dba.resInt("MONAT");
            int anzahl = dba.resInt("ANZAHL");
            Integer vorherigeSumme = summen.get(typ);
            if (vorherigeSumme == null) {
                summen.put(typ, anzahl);
            } else {
                summen.put(typ, anzahl + vorherigeSumme);
            }
            // Column 0 holds the type name, so the month number 1 to 12 can be used directly as
            // the column index; type t goes to row t-1.
            dtm.setValueAt(anzahl, typ - 1, monat);
        }

        for (int typ : summen.keySet()) {
            // Column 13 is Gesamt; types with no rows this year leave it empty.
            dtm.setValueAt(summen.get(typ), typ - 1, 13);
        }

        for (int i = 0; i < typen.size(); i++) {
            String typ = typen.get(i);
            dtm.setValueAt(typ, i, 0);
        }

        // Highlighters and renderer are set before the model, and packAll then sizes the columns
        // to the loaded content.
        LookAndFeelController.setJXTableHighlighters(table);
        table.setDefaultRenderer(Object.class, new Renderer(Renderer.TYP_STANDARD));
        table.setModel(dtm);
        table.packAll();
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        table = new JXTable();

        setLayout(new BorderLayout());

        table.setModel(new DefaultTableModel(new Object[][]{}, new String[]{}));
        jScrollPane1.setViewportView(table);

        add(jScrollPane1, BorderLayout.CENTER);
    }
}
