package Tools.Pakete.Termine;

import Control.Main;

import Modules.Kalender.GUI.KalViewEintrag;

import Tools.Calendar.CalendarFunctions;
import Tools.DBRead;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

/**
 * Lädt alle notwendigen Daten in den Kalender
 *
 */
public class TerminLoader {

    /**
     * Date range given at construction and used by loadTermine for the query.
     */
    public Calendar von, bis;
    public String kategorie;
    private HashMap<Integer, KalViewEintrag> guiMap;

    public static int TYP_TERMINE = 0;
    public static int TYP_KONTAKT_GEB = 10;
    public static int TYP_TIER_GEB = 20;
    private ArrayList<Integer> verfuegbareTypen;

    private ArrayList<Termin> terminList;

    /**
     * Set by load only when contact birthdays are among the selected types; otherwise every get
     * call runs load again.
     */
    private boolean loaded = false;

    public TerminLoader(Calendar von, Calendar bis) {
        this.von = von;
        this.bis = bis;
    }

    /**
     * Alle Daten ermitteln, die im Intervall liegen
     */
    public void load() {
        ArrayList<Integer> selTypen = getSelectedTypen();
        
        //Kontakt-Geburtstage
        if (selTypen.contains(TYP_KONTAKT_GEB)) {
            loaded = true;
        }
    }
    
    /**
     * Overlap query: entries with BEGINN <= bis and ENDE >= von, or entries without an end whose
     * start lies within von..bis.
     */
    private void loadTermine(){
        DBRead rg = new DBRead("TERMINE");

        DBRead r1 = new DBRead();
        r1.addBedingung("BEGINN", "<=", bis);
        r1.addBedingung("ENDE", ">=", von);

        //Plus termine ohne Ende und Beginn im Intervall
        DBRead r2 = new DBRead();
        r2.addBedingung("BEGINN", ">=", von);
        r2.addBedingung("BEGINN", "<=", bis);
        r2.addBedingung("ENDE IS NULL", false);

        //Zusammenfassen
        rg.setOperator("OR");
        // The true flag groups each sub-condition, so the two are joined by OR as whole clauses.
        rg.addBedingung(r1.getBedingung(), true);
        rg.addBedingung(r2.getBedingung(), true);
        rg.setOrderBy("BEGINN ASC");
        
        System.out.println("Terminloader\n"+rg.getQueryFull());
        
        terminList = Termin.loadByQuery(rg.getQueryFull());
    }
    
    private void loadKontaktGeb(){
        
    }

    /**
     * Liefert alle Einträge, die an dem angegebenen Tag liegt. Die Zeit wird
     * hierfür nicht berücksichtigt
     */
    public ArrayList<Termin> get(Calendar tag) {
        // Null day returns null rather than an empty list.
        if (tag == null) {
            return null;
        }

        if (!loaded) {
            load();
        }

        //Bis auflösen
        Calendar tagBis = CalendarFunctions.modifyDate(tag, 1, Calendar.DAY_OF_MONTH);
        tagBis.setTimeInMillis(tagBis.getTimeInMillis() - 1);

        return get(tag, tagBis);
    }

    /**
     * Liefert alle Termine, die im angegebenen Zeitraum liegen. Es wird eine
     * Überschneidung zur Berechnung zugrunde gelegt.
     */
    public ArrayList<Termin> get(Calendar von, Calendar bis) {
        if (!loaded) {
            load();
        }

        ArrayList<Termin> ret = new ArrayList<>();
        //Überprüfen, ob Überschneidung vorliegt
        for (Termin t : terminList) {
            if (t.isUeberschneidung(von, bis)) {
                ret.add(t);
            }
        }

        return ret;
    }

    /**
     * Fügt einen Termin der Liste hinzu
     */
    public void addTermin(Termin t) {
        if (t == null) {
            return;
        }

        // Before loading there is no list, so the entry is dropped rather than creating a partial
        // list.
        if (terminList != null) {
            terminList.add(t);
            Collections.sort(terminList);
        }
    }
    
    /**
     * Liefert eine Liste der Eintragstypen, die angezeigt werden sollen
     */
    public ArrayList<Integer> getVerfuegbareTypen(){
        // Computed once per loader from the program details and cached.
        if (verfuegbareTypen == null) {
            verfuegbareTypen = new ArrayList<>();
            verfuegbareTypen.add(TYP_TERMINE);
            if (Main.getProgramDetails().hatKontakte) {
                verfuegbareTypen.add(TYP_KONTAKT_GEB);
            }
            if (Main.getProgramDetails().hatTiere) {
                verfuegbareTypen.add(TYP_TIER_GEB);
            }
        }
        return verfuegbareTypen;
    }
    
    /**
     * Liefert eine Liste der Typen, die der Benutzer im Kalendar als anzuzeigen markiert hat
     */
    public ArrayList<Integer> getSelectedTypen(){
        // Returns the same list object as getVerfuegbareTypen, so changes to it affect both.
        return getVerfuegbareTypen();
    }
}
