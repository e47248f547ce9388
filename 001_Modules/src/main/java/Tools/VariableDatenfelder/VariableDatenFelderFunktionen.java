package Tools.VariableDatenfelder;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.ComboItem;

import Tools.DBRead;
import Tools.JavaExtensions.DragAndDropList;
import Tools.TC.TCString;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListModel;

/**
 * Realisiert die Speicherung von variablen Datenfeldern. Es sind variable
 * Feldnamen realisierbar mit entsprechenden Daten. <br>Tabellen:<br>
 * VARIABLE_FELDER<br>VARIABLE_DATEN<br>
 *
 */
public class VariableDatenFelderFunktionen {

    public static final String DB_FELDER = "VARIABLE_FELDER";
    public static final String DB_DATEN = "VARIABLE_DATEN";
    public static final String VIEW_DATEN = "VARIABLE_DATEN_VIEW";
    
    /**
     * Findet alle Item-IDs von Items mit einem bestimmten Feld, in dem ein
     * bestimmter Text vorkommt.
     *
     * @param ident
     * @param feld ID des zu durchsuchenden Feldes; Wenn 0, werden alle Felder
     * von "ident" durchsucht
     * @param suchText
     * @return
     */
    public static ArrayList<Integer> sucheNachText(String ident, int feld, String suchText) {
        // Null or empty search text yields null rather than an empty list. Callers must tell this
        // apart from "no hits".
        if (suchText == null) {
            return null;
        }
        if (suchText.isEmpty()) {
            return null;
        }
        DBAccess dba = Main.getDBDataAccess();
        dba.exec(sucheNachTextQuery(ident, feld, suchText));
        ArrayList<Integer> list = new ArrayList<Integer>();
        while (dba.next()) {
            // One id per item, because the query selects DISTINCT id_item.
            list.add(dba.resInt("id_item"));
        }
        return list;
    }

    /**
     * Erzeugt den Query, um nach einem Text zu suchen. Wird "feld" mit der
     * FeldID belegt, wird nur in diesem Feld gesucht. Andernfalls wird in allen
     * Feldern eines bestimmten Identifiers gesucht. Das Ergebnis sind
     * item-IDs, in denen der Text wenigstens einmal vorkommt.
     * @param ident
     * @param feld
     * @param suchText
     * @return
     */
    public static String sucheNachTextQuery(String ident, int feld, String suchText) {
        DBRead q = new DBRead(VIEW_DATEN);
        q.addLike("daten", suchText);
        // Field ids are positive, so 0 or a negative value searches all fields of the ident.
        if (feld > 0) {
            q.addBedingung("id_feld", "=", feld);
        } else {
            q.addBedingung("ident", "=", ident);
        }
        // DISTINCT makes an item whose text occurs in several fields appear only once.
        return q.getQuery("DISTINCT(id_item)");
    }

    /**
     * Findet alle Item-IDs von Items mit einem bestimmten Feld, in dem ein
     * bestimmter Text vorkommt. Das Feld wird durch seinen Namen bezeichnet,
     * die Feld-ID wird ermittelt.
     *
     * @param ident
     * @param feldName Name des zu durchsuchenden Feldes
     * @param suchText
     * @return
     */
    public static ArrayList<Integer> sucheNachText(String ident, String feldName, String suchText) {
        int feldId = getFeldIdByName(ident, feldName);
        // 0 means no field of that name exists, and then null is returned just as for empty search
        // text.
        if (feldId > 0) {
            return sucheNachText(ident, feldId, suchText);
        }
        return null;
    }

    /**
     * Liefert die Feld-ID für einen Feldnamen.
     *
     * @param ident
     * @param feldname
     * @return ID oder 0, wenn nicht gefunden
     */
    public static int getFeldIdByName(String ident, String feldname) {
        DBAccess dba = Main.getDBDataAccess();
        dba.setSqlStmt("SELECT id FROM "
                + VariableDatenFelderFunktionen.DB_FELDER
                + " WHERE ident='" + escapeSql(ident) + "' AND feldname='" + escapeSql(feldname) + "'");
        dba.execSql();
        // Only the first matching row is used if a name appears more than once for the ident.
        if (dba.next()) {
            return dba.resInt("id");
        }
        return 0;
    }

    /**
     * Verdoppelt einfache Anführungszeichen für die Verwendung in einem
     * SQL-String-Literal.
     *
     * @param text
     * @return
     */
    private static String escapeSql(String text) {
        if (text == null) {
            return null;
        }
        // Example: O'Brien becomes O''Brien, which keeps the quote inside the SQL string literal.
        return text.replace("'", "''");
    }

    /**
     * Lädt alle zu einem Ident gehörenen Felder und Daten.
     *
     * @param ident
     * @param itemId Wenn größer 0, dann werden passende Daten zum Feld geladen.
     * Andernfalls bleibt das Datenfeld leer.
     * @return
     */
    public static ArrayList<VariablesDatenFeld> loadDatenFelder(String ident, int itemId) {
        // A null or empty ident returns null, not an empty list.
        if (ident == null) {
            return null;
        }
        if (ident.isEmpty()) {
            return null;
        }
        ArrayList<VariablesDatenFeld> result = new ArrayList<VariablesDatenFeld>();
        DBAccess dba = Main.getDBDataAccess();
        dba.exec("SELECT * FROM " + DB_FELDER + " WHERE ident='"
                + escapeSql(ident) + "' ORDER BY ordernr ASC");
        while (dba.next()) {
            VariablesDatenFeld feld = new VariablesDatenFeld();

            feld.id_feld = dba.resInt("id");
            feld.feldname = dba.resString("feldname");
            feld.ident = dba.resString("ident");
            feld.orderNr = dba.resInt("ordernr");
            result.add(feld);
        }
        // This runs one query per field. Fields without a row for the item keep their default
        // daten, id_daten and id_item.
        if (itemId > 0) {
            for (int i = 0; i < result.size(); i++) {
                VariablesDatenFeld feld = result.get(i);
                dba.exec("SELECT * FROM " + DB_DATEN + " WHERE id_feld="
                        + feld.id_feld + " AND id_item=" + itemId);
                // Only the first data row per field and item is used.
                if (dba.next()) {
                    feld.daten = dba.resString("daten");
                    feld.id_daten = dba.resInt("id");
                    feld.id_item = dba.resInt("id_item");
                }
            }
        } else {
            return result;
        }

        return result;
    }

    /**
     * Ermittelt alle Feldnamen, die zu einem Identifier gehören. Die Feldnamen
     * sind jeweils in Anführungszeichen zu sehen, getrennt durch Kommata.<br>
     * Beispiel: "Feld", "Feld2" <br>
     *
     * @param ident
     * @return
     */
    public static String getFeldNamen(String ident) {
        // Field definitions only (item 0). The quoting and separator come from
        // TCString.listToString.
        return TCString.listToString(loadDatenFelder(ident, 0), ", ", true);
    }

    /**
     * Speichert ein Feld, das einen Identifier und Feldnamen besitzt.
     *
     * @param feldId ID des Feldes; -1 oder 0 für ein neues Feld
     * @param ident
     * @param feldname
     * @return Frisch gespeicherter Datensatz hat ID > 0; -1, wenn ident leer
     */
    public static int saveDatenFeld(int feldId, String ident, String feldname) {
        if (ident == null) {
            return -1;
        }
        if (ident.isEmpty()) {
            return -1;
        }
        // 0 and -1 both mean "new". They are normalised to -1, which prepareQuery and the ordernr
        // lookup below depend on.
        if (feldId == 0) {
            feldId = -1;
        }
        DBAccess dba = Main.getDBDataAccess();
        DBQueryConstructor dbq = new DBQueryConstructor();
        dbq.prepareQuery(DB_FELDER, feldId);
        dbq.addValue("ident", ident);
        dbq.addValue("feldname", feldname);
        // A new field gets the highest existing ordernr + 1, e.g. 4 after 0..3. For the first
        // field of an ident no row exists and no ordernr is set.
        if (feldId == -1) {
            // FIRST 1 with descending order fetches the current maximum ordernr.
            dba.exec("SELECT FIRST 1 ORDERNR FROM " + DB_FELDER + " WHERE ident='"
                    + escapeSql(ident) + "' ORDER BY ORDERNR DESC");
            if (dba.next()) {
                int orderNr = dba.resInt("ordernr");
                orderNr++;
                dbq.addValue("ordernr", orderNr);
            }
        }

        dbq.endQuery();
        dba.execSql(dbq);
        // For an insert this is the newly assigned id.
        return dbq.getId();
    }

    public static void changeOrderNr(int feldId, int nr) {
        DBAccess dba = Main.getDBDataAccess();
        DBQueryConstructor dbq = new DBQueryConstructor();
        dbq.prepareQuery(DB_FELDER, feldId);
        dbq.addValue("ordernr", nr);

        dbq.endQuery();
        dba.execSql(dbq);
    }

    /**
     * Speichert den Inhalt von ein oder mehreren Feldern in der
     * Datentabelle.<br> Für jedes Feld muss bereits eine ID im Feld
     * id_feld vorliegen, die sich als Referenz auf die Feldnamen bezieht.<br>
     *
     * @param datenFelder
     * @param itemId Item, für die diese Daten gelten
     */
    public static void saveVariableDaten(ArrayList<VariablesDatenFeld> datenFelder, int itemId) {
        if (datenFelder == null) {
            return;
        }
        if (datenFelder.isEmpty()) {
            return;
        }
        // A null argument or an empty list does nothing. Null and spare entries are skipped one by
        // one.
        for (int i = 0; i < datenFelder.size(); i++) {
            VariablesDatenFeld datenfeld = datenFelder.get(i);
            if (datenfeld == null) {
                continue;
            }
            if (datenfeld.isSpare()) {
                continue;
            }
            // daten must not be null here, or trim() throws. Surrounding whitespace is never
            // stored.
            datenfeld.daten = datenfeld.daten.trim();
            if (datenfeld.id_daten > 0 && datenfeld.daten.isEmpty()) {
                VariablesDatenFeld.deleteDaten(datenfeld.id_daten);
                datenfeld.id_daten = 0;
                continue;
            }
            // itemId overrides whatever item the field object carried, so fields loaded for one
            // item can be saved for another.
            datenfeld.id_item = itemId;

            // An id_daten of 0 or less is passed to DBWrite as it stands. The returned id is
            // written back, so saving the same object again updates that row.
            DBWrite q = new DBWrite(datenfeld.id_daten, DB_DATEN);
            q.add("id_feld", datenfeld.id_feld);
            // Longer text is cut to its first 999 characters and then trimmed. For example, 1500
            // characters give at most 999.
            if (datenfeld.daten.length() > 1000) {
                datenfeld.daten = datenfeld.daten.substring(0, 999).trim();
            }
            q.add("daten", datenfeld.daten);
            q.add("id_item", datenfeld.id_item);
            datenfeld.id_daten = q.save();
        }
    }

    /**
     * Speichert die in einer Liste eingestellte Reihenfolge der Variablen
     * Felder. Zur Speicherung wird die Order-Nr verwendet. Das Datenfeld muss
     * eine Instanz von VariablesDatenFeld enthalten.
     *
     * @param liste
     */
    public static void saveFelderReihenfolge(DragAndDropList liste) {
        if (liste == null) {
            return;
        }
        ListModel listModel = liste.getModel();
        // The list index becomes the ordernr, so after saving the order numbers are 0..n-1 with no
        // gaps.
        for (int i = 0; i < listModel.getSize(); i++) {
            // Any element that is not a VariablesDatenFeld causes a ClassCastException.
            VariablesDatenFeld feld = (VariablesDatenFeld) listModel.getElementAt(i);
            saveOrdernr(feld.id_feld, i);
        }

    }

    /**
     * Speichert die Order-Nr für ein gegebenes Datenfeld.
     *
     * @param feldId
     * @param orderNr
     */
    public static void saveOrdernr(int feldId, int orderNr) {
        DBAccess dba = Main.getDBDataAccess();
        dba.setSqlStmt("UPDATE " + DB_FELDER
                + " SET ORDERNR=" + orderNr + " WHERE id=" + feldId);
        dba.execSql();
    }

    /**
     * Lädt alle zu einem Ident gehörenen Felder und Daten. Aber nur, wenn
     * Daten enthalten sind.
     *
     * @param ident
     * @param itemId Wenn größer 0, dann werden passende Daten zum Feld geladen.
     * Andernfalls bleibt das Datenfeld leer.
     * @return
     */
    public static ArrayList<VariablesDatenFeld> loadDatenFelderNurGefuellte(String ident, int itemId) {
        ArrayList<VariablesDatenFeld> felder = loadDatenFelder(ident, itemId);
        if (felder == null) {
            return null;
        }
        ArrayList<VariablesDatenFeld> gefuellt = new ArrayList<VariablesDatenFeld>();
        // Only entries with a non-empty name and non-empty data are kept. Fields without a stored
        // row fall out because their daten is not filled.
        for (VariablesDatenFeld feld : felder) {
            if (feld == null) {
                continue;
            }
            if (feld.feldname == null) {
                continue;
            }
            if (feld.daten == null) {
                continue;
            }
            if (feld.feldname.isEmpty()) {
                continue;
            }
            if (feld.daten.isEmpty()) {
                continue;
            }
            gefuellt.add(feld);
        }
        return gefuellt;
    }

    /**
     * Lädt alle Datensätze für ein Feld. Aus den Datensätzen können
     * Itemnummern und die Daten entnommen werden.
     *
     * @param feldId
     * @return
     */
    public static ArrayList<VariablesDatenFeld> loadDaten(int feldId) {
        DBAccess dba = Main.getDBDataAccess();
        dba.exec("SELECT * FROM " + DB_DATEN + " WHERE ID_FELD=" + feldId);
        ArrayList<VariablesDatenFeld> list = new ArrayList<VariablesDatenFeld>();
        while (dba.next()) {
            VariablesDatenFeld f = new VariablesDatenFeld();
            f.id_daten = dba.resInt("ID");
            f.id_feld = dba.resInt("ID_FELD");
            f.daten = dba.resString("DATEN");
            f.id_item = dba.resInt("ID_ITEM");
            list.add(f);
        }
        return list;
    }

    /**
     * Lädt ein Datenfeld, das zu einer Datenfeldbezeichnung und einer Item-ID
     * passt.
     *
     * @param ident
     * @param itemId
     * @param feldName
     * @return Komplette Instanz von VariablesDatenFeld oder null, wenn nicht
     * gefunden
     */
    public static VariablesDatenFeld loadDatenFeld(String ident, int itemId, String feldName) {
        ArrayList<VariablesDatenFeld> felder = loadDatenFelder(ident, itemId);
        if (felder == null) {
            return null;
        }
        for (VariablesDatenFeld f : felder) {
            // The name match ignores case, and the first match in ordernr order wins.
            if (f.feldname.equalsIgnoreCase(feldName)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Lädt den Inhalt eines bestimmten Freitextfelds.
     *
     * @param ident
     * @param itemId
     * @param feldName
     * @return Freitextfeld als String oder null, wenn nicht gefunden
     */
    public static String loadDaten(String ident, int itemId, String feldName) {
        ArrayList<VariablesDatenFeld> felder = loadDatenFelder(ident, itemId);
        if (felder == null) {
            return null;
        }
        for (VariablesDatenFeld f : felder) {
            // This returns null both when no field of that name exists and when the field has no
            // data for the item.
            if (f.feldname.equalsIgnoreCase(feldName)) {
                return f.daten;
            }
        }
        return null;
    }

    /**
     * Speichert Datenfelder in einer ComboBox. Die Daten können später aus der
     * ComboBox als ComboItem ausgelesen werden. Der Name wird angezeigt, der
     * Objektinhalt ist die ID.
     *
     * @param alleString Wird an erster Position in die Combobox eingefügt,
     * heißt entsprechend der Auswahl. Wenn null, wird kein String eingefügt.
     * @param ident
     * @param box
     */
    public static void fillFelderComboBox(String alleString, String ident, JComboBox box) {
        ArrayList<VariablesDatenFeld> felder = loadDatenFelder(ident, 0);
        if (felder == null) {
            return;
        }
        DefaultComboBoxModel dlm = new DefaultComboBoxModel();
        for (VariablesDatenFeld f : felder) {
            dlm.addElement(new ComboItem(f.id_feld, f.feldname));
        }
        // Index 0 then holds a plain String rather than a ComboItem. Code reading the selection
        // must check the type.
        if (alleString != null) {
            dlm.insertElementAt(alleString, 0);
        }
        box.setModel(dlm);
        // Without the extra entry nothing is preselected. With it, the entry itself is selected.
        if (alleString == null) {
            box.setSelectedIndex(-1);
        } else {
            box.setSelectedIndex(0);
        }
    }

    /**
     * Lädt eine Autocomplete-Liste für ein Feld. Es werden alle gespeicherten
     * Daten mit dem Feldinhalt zurückgegeben, sortiert. Doppelte Einträge sind
     * nicht enthalten.
     *
     * @param idFeld
     * @return
     */
    protected static ArrayList<String> getAutocompleteListe(int idFeld) {

        DBAccess dba = Main.getDBDataAccess();
        // DISTINCT and ORDER BY are done in SQL. Values that are null or only whitespace are
        // dropped here.
        dba.exec("SELECT DISTINCT(daten) FROM " + DB_DATEN
                + " WHERE id_feld=" + idFeld
                + " ORDER BY daten");
        ArrayList<String> res = new ArrayList<String>();
        while (dba.next()) {

            String daten = dba.resString("daten");
            if (daten == null) {
                continue;
            }
            if (daten.trim().isEmpty()) {
                continue;
            }
            res.add(daten);
        }
        return res;
    }
}
