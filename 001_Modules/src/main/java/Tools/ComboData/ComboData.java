package Tools.ComboData;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Tools.DBRead;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Diese Klasse beschreibt einen Eintrag in der COMBODATA Tabelle
 */
public class ComboData {

    public int id;

    /**
     * Beschreibt das anzuzeigende Objekt (zB Hersteller, Model)
     */
    public String text;

    /**
     * Überziehender Name (zB Kfz Hersteller, Kfz-Modelle) nachdem die Einträge gefültert werden.
     * Wird beim Editor benötigt
     */
    public String ident;

    /**
     * Beschreibt den Typ des Eintrags:<br>
     * TYP_NORMAL - ein normaler Eintrag<br>
     * TYP_READONLY - dieser Eintrag ist nur lesend im Editor einsehbar<br>
     * TYP_TRANSLATE - dieser Eintrag der wird in den Einstellungen übersetzt<br>
     * TYP_TRANSLATE_READONLY - dieser Eintrag ist nur lesend einsehbar und wird übersetzt<br>
     */
    public int typ;

    //Abhängig vom Eintrag optional:

    /**
     * Eine Referenz auf einen anderen Eintrag.
     * zB. das diess Modell hat die ID 1000.
     */
    public int extId;

    /**
     * Das übergeordnete Objekt zB. Hersteller. Das Modell hat dann die PARENT_ID 1.
     */
    public int parentId;

    /**
     * Kein ReadOnly, wird angezeigt/im Editor angezeigt
     */
    public static final int TYP_NORMAL = 0;

    /**
     * Der Typ ist ReadOnly, wird angezeigt/im Editor nicht angezeigt
     */
    public static final int TYP_READONLY = 1;

    /**
     * Kein ReadOnly, wird angezeigt/im Editor angezeigt, wird übersetzt in den Einstellungen
     */
    public static final int TYP_TRANSLATE = 3;

    /**
     * Der Typ ist ReadOnly, wird angezeigt/im Editor nicht angezeigt, wird übersetzt in den Einstellungen
     */
    public static final int TYP_TRANSLATE_READONLY = 4;

    /**
     * Kfz-Herstellerliste
     */
    public static final String IDENT_KFZ_HERSTELLER = "Kfz-Hersteller";

    /**
     * Kfz-Herstellerliste
     */
    public static final String IDENT_KFZ_HERSTELLER_STAPLER = "Kfz-Hersteller Stapler";

    /**
     * Kfz-Herstellerliste
     */
    public static final String IDENT_KFZ_HERSTELLER_LANDMASCHINEN = "Kfz-Hersteller Landmaschinen";

    /**
     * Kfz-Herstellerliste
     */
    public static final String IDENT_KFZ_HERSTELLER_SCHIENE = "Kfz-Hersteller Schiene";

    /**
     * Eine Kfz-Liste die nur sichtbar machen soll.
     */
    public static final String IDENT_HERSTELLER_REPARATUR = "Hersteller Reparatur";

    /**
     * Kfz-Modellliste
     */
    public static final String IDENT_KFZ_MODELLE = "Kfz-Modelle";

    public static final String DB = "COMBODATA";

    /**
     * Prüft, ob dieser Eintrag nur lesend ist (im Editor einsehbar)
     *
     * @return true/false
     */
    public boolean isReadOnly() {
        // Types 1 and 4 are read-only; 0 and 3 are not.
        if (typ == TYP_READONLY || typ == TYP_TRANSLATE_READONLY) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gibt zurück ob dieser Eintrag übersetzt werden soll
     *
     * @return true/false
     */
    public boolean isTranslatetable() {
        if (typ == TYP_TRANSLATE || typ == TYP_TRANSLATE_READONLY) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Speichert dieses Objekt in der Datenbank
     */
    public void save() {
        DBWrite q = new DBWrite(this.id, DB);
        q.add("TEXT", this.text);
        q.add("IDENT", this.ident);
        q.add("TYP", this.typ);
        q.add("EXT_ID", this.extId, true);
        q.add("PARENT_ID", this.parentId, true);

        // save returns the row id, which is stored here so a later save on this object targets the
        // same row.
        this.id = q.save();
    }

    /**
     * Initialisiert eine Combobox und befüllt sie mit den Daten.<br>
     *
     * @param cb       Die zu befüllende Combobox
     * @param ident    Bestimmt den Ident aus der Datenbank
     * @param parentId wird die ID des Parents übergeben, werden nur die Einträge anegezeigt,
     *                 die diesem Parent zugeordnet sind. Wird kein Parent benötigt => parentId = 0
     * @param extId    Wird eine extId > 0 übergeben, werden nur die Einträge mit dieser
     *                 EXT_ID angezeigt.
     * @return Gibt die fertige Liste zurück
     */
    public static ArrayList<ComboData> fillComboBox(JComboBox cb, String ident, int parentId, int extId) {
        return fillComboBox(cb, ident, parentId, extId, null);
    }

    /**
     * Initialisiert eine Combobox und befüllt sie mit den Daten.<br>
     * Mit alleString lässt sich ein String übergeben, der am Anfang der Liste steht. Dieser steht für Alle.
     *
     * @param cb         Die zu befüllende Combobox
     * @param ident      Bestimmt den Ident aus der Datenbank
     * @param parentId   wird die ID des Parents übergeben, werden nur die Einträge anegezeigt,
     *                   die diesem Parent zugeordnet sind. Wird kein Parent benötigt => parentId = 0
     * @param extId      Wird eine extId > 0 übergeben, werden nur die Einträge mit dieser
     *                   EXT_ID angezeigt.
     * @param alleString Text für Alle (Kann NULL sein um nicht anzuzeigen)
     * @return Gibt die fertige Liste zurück
     */
    public static ArrayList<ComboData> fillComboBox(JComboBox cb, String ident, int parentId, int extId, String alleString) {
        // Any previous selection is cleared before the model is swapped; the new model then
        // decides what is shown as selected.
        cb.setSelectedIndex(-1);

        //Liste aus der DB holen
        ArrayList<ComboData> liste = load(ident, parentId, extId);

        //Wenn geundener Alle-Text vorhanden, diesen nach vorne an die Liste einfügen.
        if (alleString != null) {
            // The "all" entry carries id 0, so getSelectedId returns 0 for it and 0 also reads as
            // "no parent" or "no filter" in load.
            ComboData dAlle = new ComboData();
            dAlle.id = 0;
            dAlle.text = alleString;
            // It is inserted after load has sorted by TEXT, so it always stays first, ahead of the
            // alphabetical entries.
            liste.add(0, dAlle);
        }

        //Die Liste dann an die ComboBox senden
        DefaultComboBoxModel dcm = new DefaultComboBoxModel(liste.toArray());
        cb.setModel(dcm);

        //Und auch als Liste wieder zurückgeben.
        return liste;
    }

    /**
     * Liest aus der Auswahlbox die ausgewählte ID aus.
     *
     * @param box Die gewünschte ComboBox
     * @return Die ID (ncith ComboData Objekt) oder -1 wenn fehler oder NULL
     */
    public static int getSelectedId(JComboBox box) {
        if (box == null) {
            return -1;
        }

        Object obj = box.getSelectedItem();

        if (obj instanceof ComboData) {
            ComboData d = (ComboData) obj;
            return d.id;
        }

        return -1;
    }

    /**
     * Lädt eine Liste von ComboData Objekten
     *
     * @param ident    Bestimmt den Ident aus der Datenbank
     * @param parentId wird die ID des Parents übergeben, werden nur die Einträge anegezeigt,
     *                 die diesem Parent zugeordnet sind. Wird kein Parent benötigt => parentId = 0
     * @param extId    Wird eine extId > 0 übergeben, werden nur die Einträge mit dieser
     *                 EXT_ID geladen.
     * @return Die Liste der Objekte
     */
    public static ArrayList<ComboData> load(String ident, int parentId, int extId) {
        DBRead r = new DBRead(DB);

        r.addBedingung("IDENT", "=", ident);

        if (parentId > 0) {
            r.addBedingung("PARENT_ID", "=", parentId);
        }

        if (extId > 0) {
            r.addBedingung("EXT_ID", "=", extId);
        }

        r.setOrderBy("TEXT ASC");

        return loadByQuery(r.getQueryFull());
    }

    /**
     * Läd ein Eintrag mit einer bestimmten ID
     *
     * @param id der gesuchte Eintrag
     * @return Das Objekt oder NULL wenn nicht vorhanden
     */
    public static ComboData loadById(int id) {
        String s = "SELECT * FROM " + DB + " WHERE ID=" + id;
        try {
            // An empty result makes get(0) throw, and the catch turns that, like any other
            // exception here, into null.
            return loadByQuery(s).get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Läd ein Eintrag mit einer bestimmten ID und übergibt den String
     *
     * @param id        der gesuchte Eintrag
     * @param allowNull true -> return = NULL    /    false -> return = new String()
     * @return Den String oder String() bzw. NULL
     */
    public static String loadStringById(int id, boolean allowNull) {
        ComboData c = loadById(id);

        if (c == null) {
            if (allowNull) {
                return null;
            } else {
                // With allowNull false an unknown id yields an empty string instead of null.
                return new String();
            }
        } else {
            return c.text;
        }
    }

    /**
     * Läd die Liste von Objekten nach der Query.
     *
     * @param s Die SQL-Abfrage
     * @return Liste von Objekten
     */
    private static ArrayList<ComboData> loadByQuery(String s) {
        DBAccess dba = Main.getDBAccess();
        dba.exec(s);

        ArrayList<ComboData> liste = new ArrayList<>();

        while (dba.next()) {
            ComboData c = new ComboData();
            // ID, TEXT, TYP, IDENT, EXT_ID and PARENT_ID are read, so a later save keeps the
            // references.
            c.id = dba.resInt("ID");
            c.text = dba.resString("TEXT");
            c.typ = dba.resInt("TYP");
            c.ident = dba.resString("IDENT");
            c.extId = dba.resInt("EXT_ID");
            c.parentId = dba.resInt("PARENT_ID");

            liste.add(c);
        }

        return liste;
    }

    /**
     * Prüft ob dieses Comodata bereits vorhanden ist.<br>
     * Sollte immer vor dem einfügen in die Datenbank durchgeführt werden.<br>
     * Nutzt Text, Ident und PARENT_ID.
     *
     * @return true/false
     */
    public boolean isBereitsVorhanden() {
        //Liste rausfiltern:
        DBRead db = new DBRead(DB);
        // TEXT is matched with LIKE, so wildcard characters in the text widen the duplicate check
        // beyond exact equality.
        db.addBedingung("TEXT", "LIKE", this.text);
        db.addBedingung("IDENT", "=", this.ident);

        // With parentId 0 the duplicate check covers every entry of this ident, whatever its
        // parent.
        if (this.parentId > 0) {
            db.addBedingung("PARENT_ID", "=", this.parentId);
        }

        ArrayList<ComboData> liste = loadByQuery(db.getQueryFull());

        // loadByQuery always returns a list, so the empty test decides the result.
        if (liste == null || liste.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Versucht anhand eines Strings eine ID zu ermitteln.<br>
     *
     * @param wert              Ist der wert nach dem gefiltert wird
     * @param ident             Der IDENT des Wertes
     * @param parentId          optionale parentId
     * @param extId             optionale extId
     * @param insertIfNotExists Soll der Wert eingefügt werden (true) wenn nicht vorhanden oder nicht (false)
     * @return Die ID oder 0
     */
    public static int getIdByString(String wert, String ident, int parentId, int extId, boolean insertIfNotExists) {
        DBRead r = new DBRead(DB);
        r.addBedingung("TEXT", "=", wert);
        r.addBedingung("IDENT", "=", ident);

        if (parentId > 0) {
            r.addBedingung("PARENT_ID", "=", parentId);
        }

        if (extId > 0) {
            r.addBedingung("EXT_ID", "=", extId);
        }

        // Only the first matching row is fetched; with duplicates the id returned is whichever one
        // the database hands back first.
        r.setFirst(1);
        String sql = r.getQuery("ID");

        // The lookup goes through getDBDataAccess, while loadByQuery uses getDBAccess.
        DBAccess rs = Main.getDBDataAccess();
        rs.exec(sql);

        if (rs.next()) {
            return rs.resInt("ID");
        } else if (insertIfNotExists) {
            // Id 0 passed to DBWrite creates a new row; save returns its id, so the caller gets an
            // id in either branch.
            DBWrite w = new DBWrite(0, DB);
            w.add("TEXT", wert);
            w.add("IDENT", ident);
            if (parentId > 0) {
                w.add("PARENT_ID", parentId);
            }

            if (extId > 0) {
                w.add("EXT_ID", extId);
            }
            w.add("TYP", TYP_NORMAL);
            return w.save();
        } else {
            return 0;
        }
    }

    /**
     * The combo box shows entries through toString, so the text field is what the user sees.
     */
    @Override
    public String toString() {
        return this.text;
    }
}
