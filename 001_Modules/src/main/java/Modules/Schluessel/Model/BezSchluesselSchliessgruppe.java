package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import java.util.ArrayList;

/**
 * Beziehung zwischen Schluessel und Gruppe
 */
public class BezSchluesselSchliessgruppe {
    /**
     * Writes go to DB; the loads read DB_VIEW for the two label columns. The field
     * id_zylindergruppe is stored in column ID_SCHLIESSGRUPPE.
     */
    public static final String DB = "SV_SCHLUESSEL_SCHLIESSGRUPPE";
    public static final String DB_VIEW = "SV_V_SCHLUESSEL_SCHLIESSGRUPPE";

    public int id;
    public int id_schluessel;
    public int id_zylindergruppe;

    public String bez_schluessel;
    public String bez_zylindergruppe;

    //###################### Methoden ########################

    /**
     * Speichert BezSchluesselSchliessgruppe in
     * die Datenbank
     */
    public void save() {
        // The id returned by DBWrite is stored, so a later save updates the same row.
        DBWrite q = new DBWrite(id, DB);
        q.add("ID_SCHLUESSEL", id_schluessel);
        q.add("ID_SCHLIESSGRUPPE", id_zylindergruppe);
        id = q.save();
    }

    /**
     * Löscht BezSchluesselSchliessgruppe aus der Datenbank und setzt die ID auf 0
     */
    public void delete() {
        // The row id is resolved from the key and group pair before deleting; if nothing is found,
        // the id already held is used.
        loadByIdSchluesselIdZylindergruppe(id_schluessel, id_zylindergruppe);
        DBAccess.deleteById(DB, id);
        id = 0;
    }

    /**
     * Initiiiert BezSchluesselSchliessgruppe mit einer query
     *
     * @param qs query die ausgeführt werden soll
     * @return ArrayList<BezSchluesselSchliessgruppe>
     */

    private static ArrayList<BezSchluesselSchliessgruppe> loadByQuery(String qs) {
        DBAccess dba = Main.getDBDataAccess();

        dba.exec(qs);

        ArrayList<BezSchluesselSchliessgruppe> liste = new ArrayList<>();

        while (dba.next()) {
            BezSchluesselSchliessgruppe s = new BezSchluesselSchliessgruppe();
            s.id = dba.resInt("ID");
            s.id_schluessel = dba.getResultForeignKey("ID_SCHLUESSEL");
            s.id_zylindergruppe = dba.getResultForeignKey("ID_SCHLIESSGRUPPE");
            s.bez_schluessel = dba.resString("BEZ_SCHLUESSEL");
            s.bez_zylindergruppe = dba.resString("BEZ_SCHLIESSGRUPPE");
            liste.add(s);
        }
        return liste;
    }

    /**
     * Erstellt BezSchluesselSchliessgruppe  nach ID
     *
     * @param id ID
     * @return BezSchluesselSchliessgruppe
     */

    public static BezSchluesselSchliessgruppe loadById(int id) {
        // loadById returns null when no row matches or the query throws.
        String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID=" + id;
        try {
            return loadByQuery(qs).get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Erstellt eine Liste aller BezSchluesselSchliessgruppe.
     *
     * @return ArrayList<BezSchluesselSchliessgruppe>
     */
    public static ArrayList<BezSchluesselSchliessgruppe> loadAlle() {
        return loadByQuery("SELECT * FROM " + DB_VIEW);
    }


    /**
     * Erstellt eine Liste aller BezSchluesselSchliessgruppe Objekte, die zu einer ID gehören
     *
     * @param id ID Schlüssel
     * @return ArrayList<BezSchluesselSchliessgruppe>
     */
    public static ArrayList<BezSchluesselSchliessgruppe> loadByIdSchluessel(int id) {
        // Returns an empty list when the key has no group assignments.
        String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID_SCHLUESSEL=" + id;
        return loadByQuery(qs);
    }

    /**
     * Erstellt eine Liste aller BezSchluesselSchliessgruppe Objekte, die zu einer ID gehören
     *
     * @param id ID Zylindergruppe
     * @return ArrayList<BezSchluesselSchliessgruppe>
     */
    public static ArrayList<BezSchluesselSchliessgruppe> loadByIdZylindergruppe(int id) {
        String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID_SCHLIESSGRUPPE=" + id;
        return loadByQuery(qs);
    }

    /**
     * Übernimmt die ID der Beziehung zwischen dem angegebenen Schlüssel und der Gruppe
     *
     * @param idSchluessel ID des Schlüssels
     * @param idGruppe     ID der Schliessgruppe
     */
    private void loadByIdSchluesselIdZylindergruppe(int idSchluessel, int idGruppe) {
        // Only the first matching row's id is taken; on no match id keeps its old value.
        String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID_SCHLUESSEL=" + idSchluessel + " AND ID_SCHLIESSGRUPPE=" + idGruppe;
        try {
            BezSchluesselSchliessgruppe bst = loadByQuery(qs).get(0);
            id = bst.id;
        } catch (Exception e) {
            // keine Beziehung gefunden, ID bleibt unverändert
        }
    }

}
