package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Tools.ToolClass;

import java.util.ArrayList;

/**
 * Beziehung zwischen Gruppe und Untergruppen
 */
public class BezGruppeUntergruppe {

    public static final String DB = "SV_GRUPPE_UNTERGRUPPE";
    public static final String DB_VIEW = "SV_V_GRUPPE_UNTERGRUPPE";

    public int id;
    public int id_gruppe;
    public int id_untergruppe;

    public String bezeichnung;
    public String bemerkungen;

    //###################### Methoden ########################

    /**
     * Speichert BezGruppeUntergruppe in die Datenbank
     */
    public void save() {
        // Only the two ids are written; bezeichnung and bemerkungen come from DB_VIEW and are
        // never saved.
        DBWrite q = new DBWrite(id, DB);
        q.add("ID_GRUPPE", id_gruppe);
        q.add("ID_UNTERGRUPPE", id_untergruppe);
        id = q.save();
    }

    /**
     * Löscht BezGruppeUntergruppe aus der Datenbank und setzt die ID auf 0
     */
    public void delete() {
        // Before deleting, the row id is looked up again from the group pair, so a fresh object
        // with only the two ids set still deletes the right row. If no row matches, the id already
        // held is used.
        loadByIdGruppeIdUntergruppe(id_gruppe, id_untergruppe);
        DBAccess.deleteById(DB, id);
        id = 0;
    }

    /**
     * Initiiiert BezGruppeUntergruppe mit einer query
     *
     * @param qs query die ausgeführt werden soll
     * @return ArrayList<BezGruppeUntergruppe>
     */

    private static ArrayList<BezGruppeUntergruppe> loadByQuery(String qs) {
        DBAccess dba = Main.getDBDataAccess();

        dba.exec(qs);

        ArrayList<BezGruppeUntergruppe> liste = new ArrayList<>();

        while (dba.next()) {
            BezGruppeUntergruppe bgu = new BezGruppeUntergruppe();
            bgu.id = dba.resInt("ID");
            bgu.id_gruppe = dba.getResultForeignKey("ID_GRUPPE");
            bgu.id_untergruppe = dba.getResultForeignKey("ID_UNTERGRUPPE");
            bgu.bezeichnung = dba.resString("BEZEICHNUNG");
            bgu.bemerkungen = dba.resString("BEMERKUNGEN");
            liste.add(bgu);
        }
        return liste;
    }

    /**
     * Erstellt BezGruppeUntergruppe nach ID
     *
     * @param id ID
     * @return BezGruppeUntergruppe
     */

    public static BezGruppeUntergruppe loadById(int id) {
        String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID=" + id;
        try {
            return loadByQuery(qs).get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Erstellt eine Liste aller BezGruppeUntergruppe.
     *
     * @return ArrayList<BezGruppeUntergruppe>
     */
    public static ArrayList<BezGruppeUntergruppe> loadAlle() {
        return loadByQuery("SELECT * FROM " + DB_VIEW);
    }


    /**
     * Erstellt eine Liste aller BezGruppeUntergruppe Objekte, die zu einer Gruppe gehören
     *
     * @param id ID der Gruppe
     * @return ArrayList<BezGruppeUntergruppe>
     */
    public static ArrayList<BezGruppeUntergruppe> loadByIdGruppe(int id) {
        String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID_GRUPPE=" + id;
        return loadByQuery(qs);
    }

    /**
     * Erstellt eine Liste aller BezGruppeUntergruppe Objekte, die zu einer ID gehören
     *
     * @param id ID Zylindergruppe
     * @return ArrayList<BezGruppeUntergruppe>
     */
    public static ArrayList<BezGruppeUntergruppe> loadByIdUntergruppe(int id) {
        // The filter is on ID_Untergruppe; the other queries spell the column ID_UNTERGRUPPE.
        String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID_Untergruppe=" + id;
        return loadByQuery(qs);
    }


    /**
     * Übernimmt die ID der Beziehung zwischen der angegebenen Gruppe und Untergruppe
     *
     * @param idGruppe      ID der Gruppe
     * @param idUntergruppe ID der Untergruppe
     */
    private void loadByIdGruppeIdUntergruppe(int idGruppe, int idUntergruppe) {
        // Only the first match is used; on no match the catch leaves id unchanged.
        String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID_GRUPPE=" + idGruppe + " AND ID_UNTERGRUPPE=" + idUntergruppe;
        try {
            BezGruppeUntergruppe bst = loadByQuery(qs).get(0);
            id = bst.id;
        } catch (Exception e) {
            // keine Beziehung gefunden, ID bleibt unverändert
        }
    }

    /**
     * Läd rekursiv die ID's aller untergeordneten Gruppen der Schliessgruppen eines Schlüssels.
     *
     * @param id ID
     * @return ArrayList<Integer>
     */
    public static ArrayList<Integer> loadIdUntergruppenByIdSchluessel(int id) {
        // Level one: the direct subgroups of every lock group assigned to the key. The key's own
        // groups are not in the result.
        String qs = "SELECT SG.ID_UNTERGRUPPE FROM SV_GRUPPE_UNTERGRUPPE SG WHERE SG.ID_GRUPPE IN ( SELECT SSG.ID_SCHLIESSGRUPPE FROM SV_SCHLUESSEL_SCHLIESSGRUPPE SSG WHERE SSG.ID_SCHLUESSEL=" + id + ")";

        DBAccess dba = Main.getDBDataAccess();

        dba.exec(qs);

        Integer i;
        ArrayList<Integer> idUntergruppenList = new ArrayList<>();
        while (dba.next()) {
            i = new Integer(0);
            i = dba.resInt("ID_UNTERGRUPPE");
            idUntergruppenList.add(i);
        }

        boolean nochmal = false;

        // Wiederholen, bis keine neuen IDs mehr hinzukommen
        while (true) {
            nochmal = false;

            // Every pass sends the whole list in the IN clause, not only the ids found last time.
            // The loop stops once a pass adds nothing, so cycles in the hierarchy still end.
            // Example: 2→5, 5→7 gives [5], then [5,7], then a pass with nothing new.
            String listString = ToolClass.arrayListToString(idUntergruppenList, ", ", false);

            // With no direct subgroups the list is empty and the method returns it without
            // building an empty IN clause.
            if (listString.isEmpty()) break;

            String qs2 = "SELECT SG.ID_UNTERGRUPPE FROM SV_GRUPPE_UNTERGRUPPE SG WHERE ID_GRUPPE IN (" + listString + ")";
            dba.exec(qs2);

            while (dba.next()) {
                i = new Integer(0);
                i = dba.resInt("ID_UNTERGRUPPE");
                // Duplicates and ids of 0 or less are dropped here. Rows from the first query are
                // added unchecked, so duplicates or 0 can occur there.
                if (!idUntergruppenList.contains(i) && i > 0) {
                    idUntergruppenList.add(i);
                    nochmal = true;
                }
            }

            if (!nochmal) break;

        }

        return idUntergruppenList;
    }

    /**
     * Läd die ID einer Gruppe zusammen mit den ID's aller ihrer Untergruppen, rekursiv über alle Ebenen.
     *
     * @param id ID von Gruppe
     * @return ArrayList<Integer>
     */
    public static ArrayList<Integer> loadIdZylindergruppenByIdObergruppe(int id) {
        String qs = "SELECT sg.ID_UNTERGRUPPE FROM SV_GRUPPE_UNTERGRUPPE sg WHERE sg.ID_GRUPPE=" + id;

        DBAccess dba = Main.getDBDataAccess();

        dba.exec(qs);

        Integer i;
        ArrayList<Integer> idZylindergruppenList = new ArrayList<>();
        // The starting group is always in the result, so the list is never empty and the isEmpty
        // break never applies here.
        idZylindergruppenList.add(id); //Die ID, die zur Gruppe gehört
        while (dba.next()) {
            i = dba.resInt("ID_UNTERGRUPPE");
            idZylindergruppenList.add(i);
        }

        boolean nochmal = false;

        // Wiederholen, bis keine neuen IDs mehr hinzukommen
        while (true) {
            nochmal = false;

            String listString = ToolClass.arrayListToString(idZylindergruppenList, ", ", false);

            if (listString.isEmpty()) break;

            // The walk goes downward: parents in the list, children are collected.
            String qs2 = "SELECT SG.ID_UNTERGRUPPE FROM SV_GRUPPE_UNTERGRUPPE SG WHERE ID_GRUPPE IN (" + listString + ")";
            dba.exec(qs2);

            while (dba.next()) {
                i = new Integer(0);
                i = dba.resInt("ID_UNTERGRUPPE");
                if (!idZylindergruppenList.contains(i) && i > 0) {
                    idZylindergruppenList.add(i);
                    nochmal = true;
                }
            }

            if (!nochmal) break;

        }

        return idZylindergruppenList;
    }


    /**
     * Läd die ID einer Untergruppe zusammen mit den ID's aller ihrer Obergruppen, rekursiv über alle Ebenen.
     *
     * @param id ID von Untergruppe
     * @return ArrayList<Integer>
     */
    public static ArrayList<Integer> loadIdZylindergruppenByIdUntergruppe(int id) {
        String qs = "SELECT sg.ID_GRUPPE FROM SV_GRUPPE_UNTERGRUPPE sg WHERE sg.ID_UNTERGRUPPE=" + id;

        DBAccess dba = Main.getDBDataAccess();

        dba.exec(qs);

        Integer i;
        ArrayList<Integer> idZylindergruppenList = new ArrayList<>();
        // The starting subgroup is always first in the list; the walk then goes upward through
        // ID_GRUPPE.
        idZylindergruppenList.add(id); //Die ID, die zur Untergruppe gehört
        while (dba.next()) {
            i = dba.resInt("ID_GRUPPE");
            idZylindergruppenList.add(i);
        }


        boolean nochmal = false;

        // Wiederholen, bis keine neuen IDs mehr hinzukommen
        while (true) {
            nochmal = false;

            String listString = ToolClass.arrayListToString(idZylindergruppenList, ", ", false);

            if (listString.isEmpty()) break;

            // The direction is reversed compared with the method above: list entries are matched
            // as subgroups and their parent groups are collected.
            String qs2 = "SELECT SG.ID_GRUPPE FROM SV_GRUPPE_UNTERGRUPPE SG WHERE ID_UNTERGRUPPE IN (" + listString + ")";
            dba.exec(qs2);

            while (dba.next()) {
                i = new Integer(0);
                i = dba.resInt("ID_GRUPPE");
                if (!idZylindergruppenList.contains(i) && i > 0) {
                    idZylindergruppenList.add(i);
                    nochmal = true;
                }
            }

            if (!nochmal) break;

        }

        return idZylindergruppenList;
    }

    /**
     * Läd rekursiv die ID's aller übergeordneten Gruppen der Schliessgruppen eines Zylinders.
     *
     * @param id ID von Zylinder
     * @return ArrayList<Integer>
     */

    public static ArrayList<Integer> loadIdObergruppenByIdZylinder(int id) {
        // Level one: the parent groups of the lock groups assigned to the cylinder. The cylinder's
        // own groups are not in the result.
        String qs = "SELECT SG.ID_GRUPPE FROM SV_GRUPPE_UNTERGRUPPE SG WHERE SG.ID_UNTERGRUPPE IN ( SELECT ZSG.ID_SCHLIESSGRUPPE FROM SV_ZYLINDER_SCHLIESSGRUPPE ZSG WHERE ZSG.ID_ZYLINDER=" + id + ")";

        DBAccess dba = Main.getDBDataAccess();

        dba.exec(qs);

        Integer i;
        ArrayList<Integer> idObergruppenList = new ArrayList<>();
        while (dba.next()) {
            i = new Integer(0);
            i = dba.resInt("ID_GRUPPE");
            idObergruppenList.add(i);
        }

        boolean nochmal = false;

        // Wiederholen, bis keine neuen IDs mehr hinzukommen
        while (true) {
            nochmal = false;

            String listString = ToolClass.arrayListToString(idObergruppenList, ", ", false);

            // An empty first result ends the method with an empty list and no further query.
            if (listString.isEmpty()) break;

            String qs2 = "SELECT SG.ID_GRUPPE FROM SV_GRUPPE_UNTERGRUPPE SG WHERE ID_UNTERGRUPPE IN (" + listString + ")";
            dba.exec(qs2);

            while (dba.next()) {
                i = new Integer(0);
                i = dba.resInt("ID_GRUPPE");
                if (!idObergruppenList.contains(i) && i > 0) {
                    idObergruppenList.add(i);
                    nochmal = true;
                }
            }

            if (!nochmal) break;

        }

        return idObergruppenList;

    }
}
