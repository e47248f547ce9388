package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import java.util.ArrayList;

/**
 * Beziehung zwischen Schliessanlage und Gebäude(n)
 */
public class BezGebaeudeSchliessanlage {
    /**
     * Writes go to DB; all loads read DB_VIEW, which also supplies the two label columns.
     */
    public static final String DB = "SV_GEBAEUDE_SCHLIESSANLAGE";
    public static final String DB_VIEW = "SV_V_GEBAEUDE_SCHLIESSANLAGE";

    public int id;
    public int id_gebaeude;
    public int id_schliessanlage;

    public String bez_gebaeude;
    public String bez_schliessanlage;

    /**
     * Speichert BezGebaeudeSchliessanlage in die Datenbank
     */
    public void save() {
        DBWrite q = new DBWrite(id, DB);
        q.add("ID_GEBAEUDE", id_gebaeude);
        q.add("ID_SCHLIESSANLAGE", id_schliessanlage);
        // The id DBWrite returns is stored, so repeated saves target the same row.
        id = q.save();
    }

    /**
     * Löscht BezGebaeudeSchliessanlage aus der Datenbank und setzt die ID auf 0
     */
    public void delete() {
        DBAccess.deleteById(DB, id);
        id = 0;
    }

    /**
     * Initiiiert BezGebaeudeSchliessanlage mit einer query
     *
     * @param qs query die ausgeführt werden soll
     * @return ArrayList<BezGebaeudeSchliessanlage>
     */

    private static ArrayList<BezGebaeudeSchliessanlage> loadByQuery(String qs) {
        DBAccess dba = Main.getDBDataAccess();

        dba.exec(qs);

        ArrayList<BezGebaeudeSchliessanlage> liste = new ArrayList<>();

        while (dba.next()) {
            BezGebaeudeSchliessanlage s = new BezGebaeudeSchliessanlage();
            s.id = dba.resInt("ID");
            // The foreign keys are read with getResultForeignKey, whereas ID is read with resInt.
            s.id_gebaeude = dba.getResultForeignKey("ID_GEBAEUDE");
            s.id_schliessanlage = dba.getResultForeignKey("ID_SCHLIESSANLAGE");
            s.bez_gebaeude = dba.resString("BEZ_GEBAEUDE");
            s.bez_schliessanlage = dba.resString("BEZ_SCHLIESSANLAGE");
            liste.add(s);
        }
        return liste;
    }

    /**
     * Erstellt BezGebaeudeSchliessanlage  nach ID
     *
     * @param id ID
     * @return BezGebaeudeSchliessanlage
     */

    public static BezGebaeudeSchliessanlage loadById(int id) {
        // loadById returns null on any exception, including when no row matches.
        String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID=" + id;
        try {
            return loadByQuery(qs).get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Erstellt eine Liste aller BezGebaeudeSchliessanlage.
     *
     * @return ArrayList<BezGebaeudeSchliessanlage>
     */
    public static ArrayList<BezGebaeudeSchliessanlage> loadAlle() {
        return loadByQuery("SELECT * FROM " + DB_VIEW);
    }


    /**
     * Erstellt eine Liste aller BezGebaeudeSchliessanlage Objekte, die zu einem Gebäude gehören
     *
     * @param id ID vom Gebaeude
     * @return ArrayList<BezGebaeudeSchliessanlage>
     */
    public static ArrayList<BezGebaeudeSchliessanlage> loadByIdGebaeude(int id) {
        // The list methods return an empty list when nothing matches; they do not return null.
        String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID_GEBAEUDE=" + id;
        return loadByQuery(qs);
    }

    /**
     * Erstellt eine Liste aller BezGebaeudeSchliessanlage Objekte, die zu einer Schliessanlage gehören
     *
     * @param id ID von Schliessanlage
     * @return ArrayList<BezGebaeudeSchliessanlage>
     */
    public static ArrayList<BezGebaeudeSchliessanlage> loadByIdSchliessanlage(int id) {
        String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID_SCHLIESSANLAGE=" + id;
        return loadByQuery(qs);
    }

}
