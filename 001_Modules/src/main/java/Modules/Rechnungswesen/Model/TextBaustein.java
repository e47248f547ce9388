package Modules.Rechnungswesen.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.GUI.TextBausteinEditor;

import Tools.Dialoge.PnSchnellwahl;
import Tools.JavaExtensions.Message;
import Tools.TC.TCFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

/**
 * Textbausteine für Texte in Zahlungserinnerungen, Rechnungen, etc
 *
 *
 */
public class TextBaustein {

    public int id;              //ID
    public int typ;             //zu welchem Zweck?
    public String name;         //Name des Textbausteines
    public String text;         //der eigentliche Text

    public static final String DB = "R_TEXTBAUSTEINE";

    public TextBaustein() {

    }

    /**
     * Speichert den Textbaustein in der Datenbank ab
     *
     */
    public void save() {
        DBWrite dbWrite = new DBWrite(id, DB, "GEN_RECHNUNGSWESEN");
        dbWrite.add("DOK_TYP", typ);
        dbWrite.add("NAME", name);
        dbWrite.add("TEXT", text);
        dbWrite.save();
    }

    /**
     * Lädt einen gespeicherten Textbaustein
     *
     * @param id ID des Textbausteines
     * @return Textbaustein
     */
    public static TextBaustein load(int id) {
        String sql = "SELECT * FROM " + DB + " WHERE ID=" + id;
        try {
            // Any failure while querying, including an empty result where get(0) throws
            // IndexOutOfBoundsException, is turned into null, so callers must check for null.
            return loadByQuery(sql).get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * gibt alle Textbausteine zurück, die für den gegebenen Dokumenttyp vorgesehen sind
     *
     * @param typ Dok-Typ
     * @return gibt alle Textbausteine zurück, die für den gegebenen Dokumenttyp vorgesehen sind
     */
    public static ArrayList<TextBaustein> loadByTyp(int typ) {
        // Rows with DOK_TYP 0 are returned for every document type, so they act as general-purpose
        // text blocks.
        String sql = "SELECT * FROM " + DB + " WHERE DOK_TYP=" + typ + " OR DOK_TYP=0";
        return loadByQuery(sql);
    }

    /**
     * lädt eine Liste aus Textbausteinen
     *
     * @param sql sql-Anweisung
     * @return Liste aus Textbausteinen
     */
    private static ArrayList<TextBaustein> loadByQuery(String sql) {
        // The rows are read through the shared DBAccess from Main, and the result list is new on
        // every call; an empty result gives an empty list, never null.
        DBAccess dba = Main.getDBDataAccess();
        dba.exec(sql);
        ArrayList<TextBaustein> liste = new ArrayList<>();
        while (dba.next()) {
            TextBaustein t = new TextBaustein();
            t.id = dba.resInt("ID");
            t.typ = dba.resInt("DOK_TYP");
            t.name = dba.resString("NAME");
            t.text = dba.resString("TEXT");
            liste.add(t);
        }
        return liste;
    }

    /**
     * Baut das PopupMenu für die Auswahl eines Textbausteins
     *
     * @param rwo      RWObjekt (z.B. eine Rechnung)
     * @param textNr   1: ID wird auf ID_TEXT1 gesetzt; 2: ID wird auf ID_TEXT2 gesetzt
     * @param txtArea  Die JTextArea in dem der Text angezeigt wird
     * @param standardAbfrage true, wenn der Anwender gefragt werden soll, ob der ausgewählte Text als Standardtext für den
     *                        Dokumenttyp hinterlegt werden soll
     * @return PopupMenu
     */
    public static JPopupMenu getPopupMenu(RWObjekt rwo, int textNr, JTextArea txtArea, boolean standardAbfrage) {
        if (rwo == null) {
            return null;
        }
        JPopupMenu menu = new JPopupMenu();
        ArrayList<TextBaustein> liste = loadByTyp(rwo.typ);
        // The "Kein Text" entry has id 0 and text null; choosing it sets the text ID to 0 and
        // shows "(kein Text)" in the text area.
        TextBaustein leer = new TextBaustein();
        leer.name = "Kein Text";
        liste.add(leer);
        if (liste == null) {
            return null;
        }

        //Editor-Button:
        JMenuItem editorItem = new JMenuItem("Textbaustein-Editor öffnen...", TCFile.loadIcon("/smp1/umbenennen.png"));
        // This listener is attached further down, after the separator has been added; the menu
        // order is editor item, search item, separator, then the text blocks.
        ActionListener editorListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new TextBausteinEditor();
            }
        };

        menu.add(editorItem);

        //Suche öffnen:
        JMenuItem searchItem = new JMenuItem("Textbaustein suchen", TCFile.loadIcon("/smp1/suchen.png"));
        searchItem.addActionListener(e -> {
            // The search dialog gets the same list, including the "Kein Text" entry, and shows
            // each entry through toString, which is the name.
            TextBaustein t = (TextBaustein) PnSchnellwahl.open("Textbaustein auswählen", liste);
            if (t != null) {
                // Only textNr 1 or 2 changes the object; any other value leaves the RWObjekt and
                // the text area unchanged.
                if (textNr == 1) { //Text 1
                    rwo.id_text1 = t.id;
                    txtArea.setText(t.text);
                } else if (textNr == 2) { //Text 2
                    rwo.id_text2 = t.id;
                    txtArea.setText(t.text);
                }
            }
        });
        menu.add(searchItem);
        menu.add(new JPopupMenu.Separator()); //Trennlinie

        //Editor
        editorItem.addActionListener(editorListener);
        //.. Schreibe alle Menu-Items als Liste in das Popup-Menü ...
        liste
                .stream()
                .map(t -> {
                    JMenuItem item2 = new JMenuItem(t.name);
                    ActionListener al = e -> {
                        if (textNr == 1) { //Text 1
                            rwo.id_text1 = t.id;
                        } else if (textNr == 2) { //Text 2
                            rwo.id_text2 = t.id;
                        }
                        // Text that is null or only whitespace is shown as the placeholder, while
                        // the ID is still stored.
                        if (t.text != null && !t.text.trim().isEmpty()) {
                            txtArea.setText(t.text);
                        } else {
                            txtArea.setText("(kein Text)");
                        }
                        //Standardtext merken?
                        if (standardAbfrage) {
                            // This question is asked on every pick while standardAbfrage is true;
                            // a "yes" stores the choice per document type and text slot in
                            // RWConfig.
                            boolean standard = Message.yesNo("Soll dieser Textbaustein zukünfig standardmäßig für\nDokumente vom Typ " + rwo.getTypString() + " verwendet werden?");
                            if (standard) {
                                RWConfig.setTextBaustein(t.id, rwo.typ, textNr);
                            }
                        }
                    };
                    item2.addActionListener(al);
                    return item2;
                })
                .forEachOrdered(item2 -> menu.add(item2));

        return menu;
    }

    /**
     * Lädt den Textbaustein mit dem gewünschten Namen
     *
     * @param name Name des zu suchenden Textbausteins
     * @return Textbaustein (kann null sein)
     */
    public static TextBaustein loadByName(String name) {
        //Hochkommas im Namen maskieren
        String sql = "SELECT * FROM " + DB + " WHERE NAME='" + String.valueOf(name).replace("'", "''") + "'";
        try {
            // If several text blocks share the name, the first row returned is used.
            return loadByQuery(sql).get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Der Name des TB wird angezeigt.
     *
     * @return Name des TB.
     */
    @Override
    public String toString() {
        // This is the label used in the search dialog, so a text block without a name shows as
        // null there.
        return name;
    }
}
