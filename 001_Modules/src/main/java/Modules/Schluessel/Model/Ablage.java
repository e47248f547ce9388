/*
 * Maps rows of SV_Ablage, each linking a Schrank and a Schluessel with a hook number and a current
 * hook count. save writes all four columns through DBWrite and keeps the id it returns. delete
 * removes the row by id and resets id to 0. Every loader builds a SELECT string and passes it to
 * loadByQuery, which turns each result row into a new object. The single-row loaders take the
 * first row and turn any exception, including an empty result, into a fallback value.
 */
package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import java.util.ArrayList;

public class Ablage {

    public static final String DB = "SV_Ablage";

    public int id;
    public int id_schrank;            //Verknüpfung mit Schrank
    public int id_schluessel;        //Verknüpfung mit Schluessel
    public int aktuelleAnzahlHaken;
    public String hakenNr;


    public void save() {
        DBWrite q = new DBWrite(id, DB);
        q.add("ID_SCHLUESSEL", id_schluessel);
        q.add("ID_SCHRANK", id_schrank);
        q.add("HAKEN_NR", hakenNr);
        q.add("AKTUELLE_ANZAHL_HAKEN", aktuelleAnzahlHaken);
        // The id returned by save replaces the field, so an object saved for the first time
        // carries its database id from then on.
        id = q.save();

    }

    public void delete() {
        DBAccess.deleteById(DB, id);
        id = 0;
    }

    /**
     * Uses the shared DBAccess from Main: exec runs the query, then next steps through the rows.
     * No rows gives an empty list rather than null.
     */
    private static ArrayList<Ablage> loadByQuery(String qs) {
        DBAccess dba = Main.getDBDataAccess();

        dba.exec(qs);

        ArrayList<Ablage> liste = new ArrayList<>();

        while (dba.next()) {
            Ablage s = new Ablage();
            s.id = dba.resInt("ID");
            s.id_schluessel = dba.resInt("ID_SCHLUESSEL");
            s.id_schrank = dba.resInt("ID_SCHRANK");
            s.hakenNr = dba.resString("HAKEN_NR");
            s.aktuelleAnzahlHaken = dba.resInt("AKTUELLE_ANZAHL_HAKEN");
            liste.add(s);
        }
        return liste;
    }

    public static Ablage loadById(int id_ablage) {
        String qs = "SELECT * FROM " + DB + " WHERE ID=" + id_ablage;
        try {
            // On an empty result, get(0) throws IndexOutOfBoundsException. The catch turns this,
            // and any other error, into null.
            return loadByQuery(qs).get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * If several rows match the Schrank and Schluessel pair, only the first one returned is used.
     */
    public static Ablage loadByIdSchrankIdSchluessel(int id_schrank, int id_schluessel) {
        String qs = "SELECT * FROM " + DB + " WHERE ID_SCHRANK=" + id_schrank + " AND ID_SCHLUESSEL=" + id_schluessel;

        try {
            ArrayList<Ablage> al = loadByQuery(qs);
            return al.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String loadHakenNr(int id_schrank, int id_schluessel) {
        // Negative ids return "" without querying. This is the same value as "no row found", so
        // callers cannot tell the two cases apart; for example, loadHakenNr(-1, 5) returns "".
        if (id_schluessel < 0) return "";
        if (id_schrank < 0) return "";

        String qs = "SELECT * FROM " + DB + " WHERE ID_SCHRANK=" + id_schrank + " AND ID_SCHLUESSEL=" + id_schluessel;

        try {
            ArrayList<Ablage> al = loadByQuery(qs);
            Ablage a = al.get(0);
            return a.hakenNr;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns -1 when no row matches or the query fails. Unlike loadHakenNr, it does not check for
     * negative ids first.
     */
    public static int loadHakenAnzahl(int id_schrank, int id_schluessel) {
        String qs = "SELECT * FROM " + DB + " WHERE ID_SCHRANK=" + id_schrank + " AND ID_SCHLUESSEL=" + id_schluessel;

        try {
            ArrayList<Ablage> al = loadByQuery(qs);
            Ablage a = al.get(0);
            return a.aktuelleAnzahlHaken;
        } catch (Exception e) {
            return -1;
        }
    }

    //##################### Methoden #####################

    /**
     * Erzeugt eine Liste aller Ablagen
     *
     * @return ArrayList<Ablage>
     */
    public static ArrayList<Ablage> loadAlle() {
        // Unfiltered: returns every row of the table.
        return loadByQuery("SELECT * FROM " + DB);
    }

    /**
     * Erzeugt eine Liste aller Ablagen, die zu einem Schlüssel gehören
     *
     * @param id_schluessel ID des Schlüssels
     * @return ArrayList<Ablage>
     */
    public static ArrayList<Ablage> loadByIdSchluessel(int id_schluessel) {
        return loadByQuery("SELECT * FROM " + DB + " WHERE ID_SCHLUESSEL = " + id_schluessel);
    }

    /**
     * Erzeugt eine Liste aller Ablagen, die zu einem Schrank gehören
     *
     * @param id_schrank ID des Schranks
     * @return ArrayList<Ablage>
     */
    public static ArrayList<Ablage> loadByIdSchrank(int id_schrank) {
        return loadByQuery("SELECT * FROM " + DB + " WHERE ID_SCHRANK = " + id_schrank);

    }

}
