/*
 * Holiday record kept in the DP_FEIERTAGE table. save writes the date, name and repeat flag
 * through DBWrite under the current id. loadById selects one row by id and maps it through
 * loadByQuery.
 */
package Modules.Personal.Einstellungen.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import java.util.ArrayList;
import java.util.Calendar;

public class Feiertag {

    public static final String DB = "DP_FEIERTAGE";

    public int id;
    public Calendar datum;
    public String bezeichnung;
    public boolean wiederholen;

    public void save() {
        DBWrite q = new DBWrite(id, DB);
        q.add("DATUM", datum);
        q.add("BEZEICHNUNG", bezeichnung);
        q.add("WIEDERHOLEN", wiederholen);
        // The id returned by DBWrite.save replaces the field, so later saves use that id.
        id = q.save();
    }

    public static Feiertag loadById(int id) {
        String s = "SELECT * FROM " + DB
                + " WHERE ID=" + id;
        try {
            // If no row matches, get(0) on the empty list throws, and the catch turns that, like
            // any other failure, into null.
            return loadByQuery(s).get(0);
        } catch (Exception e) {
            return null;
        }
    }

    private static ArrayList<Feiertag> loadByQuery(String s) {
        DBAccess dba = Main.getDBDataAccess();
        dba.exec(s);
        ArrayList<Feiertag> list = new ArrayList<Feiertag>();
        while (dba.next()) {
            Feiertag f = new Feiertag();
            f.id = dba.resInt("ID");
            f.bezeichnung = dba.resString("BEZEICHNUNG");
            f.datum = dba.resCalendar("DATUM");
            f.wiederholen = dba.resBoolean("WIEDERHOLEN");
            list.add(f);
        }
        return list;
    }
}
