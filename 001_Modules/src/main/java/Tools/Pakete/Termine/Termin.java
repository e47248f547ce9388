/*
 * Represents an appointment or reminder stored in table TERMINE: the load methods build instances
 * from query rows, and save() writes the fields, stores unsaved links and re-evaluates the
 * reminder. The static part manages reminders shared by the whole program. initErinnerungen must
 * run first: it sets the button, creates timerMap and loads upcoming reminders.
 * erinnerungAuswerten either schedules a Timer that later calls addErinnerung, or adds the
 * reminder to aktiveErinnerungen at once, and each change to that list updates the button text.
 * Instances also keep their calendar widgets so they can be refreshed or removed.
 */
package Tools.Pakete.Termine;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.LookAndFeelController;
import Control.Main;

import Model.User;

import Modules.Kalender.GUI.KalViewEintrag;
import Modules.Rechnungswesen.Model.RWObjekt;
import Modules.Tiere.Control.TierFunktionen;

import Tools.Calendar.CalendarFunctions;
import Tools.DBRead;
import Tools.Dialoge.Dialog;
import Tools.TC.TCCal;
import Tools.TC.TCDatabase;
import Tools.ToolClass;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JMenu;

/**
 * Ein Termin, bzw. Erinnerung
 */
public class Termin implements Comparable<Termin> {

    /**
     * Calendar view entries that show this appointment (one appointment can appear several times);
     * delete() detaches each one, and updateGUI() refreshes them.
     */
    private ArrayList<KalViewEintrag> guiList;
    public static boolean debug = false;
    
    /**
     * Liste der aktiven Erinnerungen.
     */
    protected static ArrayList<Termin> aktiveErinnerungen;
    private static JButton erinnerungsBtn;
    private static JMenu menu;

    /**
     * The button text is cleared before the Collector check, so it is also blank there. timerMap
     * is created only once, so calling this again keeps existing timers, and erinnerungAuswerten
     * skips ids that already have one.
     */
    public static void initErinnerungen(JMenu menu, JButton btn) {
        Termin.erinnerungsBtn = btn;
        Termin.erinnerungsBtn.setText("");
        
        if (Main.getProgramDetails().isProgram("Collector")) {
            return; //Termine nicht verfügbar in Collector
        }
        
        if (timerMap == null) {
            timerMap = new HashMap<>();
        }
        ArrayList<Termin> termine = loadKommendeErinnerungen();
        for (Termin t : termine) {
            erinnerungAuswerten(t);
        }
    }

    /**
     * Does nothing without active reminders; otherwise removes the button highlight and opens the
     * reminder list dialog.
     */
    public static void erinnerungsBtnClicked() {
        if (aktiveErinnerungen == null || aktiveErinnerungen.isEmpty()) {
            return;
        }
        LookAndFeelController.highlightComponent(erinnerungsBtn, false);
        TerminListe tl = new TerminListe(true);
        tl.onInit();
        Dialog.open(tl);
    }

    /**
     * Unsaved appointments (id <= 0) are never matched. The loop stops right after remove, because
     * iterating further after a structural change would throw ConcurrentModificationException;
     * only the first entry with this id is removed.
     */
    public static void removeErinnerung(int id) {
        if (id <= 0) {
            return;
        }
        if (aktiveErinnerungen == null) {
            return;
        }
        for (Termin tVorhanden : aktiveErinnerungen) {
            if (id == tVorhanden.id) {
                aktiveErinnerungen.remove(tVorhanden);
                updateErinnerungenBtn();
                break;
            }
        }
    }

    /**
     * Removing by id first keeps at most one entry per saved id: the new instance replaces the old
     * one and moves to the end. This also runs on a Timer's thread when a scheduled reminder
     * fires.
     */
    public static void addErinnerung(Termin t) {
        if (aktiveErinnerungen == null) {
            aktiveErinnerungen = new ArrayList<>();
        }
        removeErinnerung(t.id);
        aktiveErinnerungen.add(t);
        LookAndFeelController.highlightComponent(erinnerungsBtn, true);
        updateErinnerungenBtn();
    }

    private static void updateErinnerungenBtn() {
        try {
            int size = aktiveErinnerungen.size();
            // For example, 1 gives "1 Erinnerung", 3 gives "3 Erinnerungen", and 0 gives "0
            // Erinnerung".
            String s = size + " Erinnerung";
            if (size > 1) {
                s += "en";
            }

            erinnerungsBtn.setText(s);
            menu.setText(s);
        } catch (Exception e) {//Button oder Menü evtl. nicht gesetzt
        }
    }

    public boolean hatEnde() {
        if (ende != null) {
            return true;
        }
        return false;
    }

    public boolean hatErinnerung() {
        if (erinnernAb != null) {
            return true;
        }
        return false;
    }

    public static final String DB = "TERMINE";

    /**
     * ID
     */
    public int id;

    /**
     * Beginn Datum oder DATUM + ZEIT
     */
    public Calendar beginn;
    /**
     * Ende Datum oder DATUM + ZEIT
     */
    public Calendar ende;

    /**
     * Datum oder DATUM + ZEIT, ab dem Erinnerung angezeigt wird
     */
    public Calendar erinnernAb;

    public String kategorie;
    public String text;
    public String bemerkungen;
    public int idUser;
    
    public int status;

    public int invisible;
    
    public Object object;
    private String username;

    /**
     * The id passed to DBWrite picks the row, and b.save() returns the id that is then used for
     * the links. Links with id 0 have not been stored yet, so they get this appointment's id and
     * are saved. Removing the timer before re-evaluating lets a changed reminder time take effect.
     */
    public void save() {
        DBWrite b = new DBWrite(id, DB);

        b.add("BEGINN", beginn, true);
        b.add("ENDE", ende, true);
        b.add("ERINNERN_AB", erinnernAb, true);
        b.add("KATEGORIE", kategorie);
        b.add("TEXT", text);
        b.add("BEMERKUNGEN", bemerkungen);

        // An appointment without an owner is assigned to the logged-in user.
        if (idUser <= 0) {
            idUser = Main.getUserId();
        }
        b.add("ID_USER", idUser);

        id = b.save();
        
        for (TerminLink tl : loadLinks()) {
            if (tl.id == 0) {
                tl.idTermin = id;
                tl.save();
            }
        }
        
        removeTimer(id);
        erinnerungAuswerten(this);
    }

    public static ArrayList<Termin> loadAlle() {
        return loadByQuery("SELECT * FROM " + Termin.DB);
    }

    /**
     * Runs the given SQL as is and maps each row to a new Termin; status, invisible, object and
     * username keep their defaults.
     */
    protected static ArrayList<Termin> loadByQuery(String s) {
        DBAccess dba = Main.getDBDataAccess();
        dba.exec(s);

        ArrayList<Termin> liste = new ArrayList<>();
        Termin t;
        while (dba.next()) {
            t = new Termin();
            t.id = dba.resInt("ID");
            t.beginn = dba.resCalendarWithTime("BEGINN");
            t.ende = dba.resCalendarWithTime("ENDE");
            t.erinnernAb = dba.resCalendarWithTime("ERINNERN_AB");
            t.kategorie = dba.resString("KATEGORIE");
            t.text = dba.resString("TEXT");
            t.bemerkungen = dba.resString("BEMERKUNGEN");
            t.idUser = dba.resInt("ID_USER");
            liste.add(t);
        }
        return liste;
    }

    /**
     * Lazily loaded link list; null means it has not been read from the database yet.
     */
    private ArrayList<TerminLink> links;    
    
    /**
     * Lädt die Links beim ersten Aufruf aus der Datenbank.
     */
    public ArrayList<TerminLink> loadLinks() {
        if (links == null) {
            links = TerminLink.loadByIdTermin(id);
        }
        return links;
    }

    /**
     * Selects reminders due within seven days whose appointment has not yet started or ended. For
     * example, at now = Monday 10:00, ERINNERN_AB must be no later than the next Monday 10:00, and
     * BEGINN or ENDE must be at or after now.
     */
    private static ArrayList<Termin> loadKommendeErinnerungen() {
        DBRead r = new DBRead(Termin.DB);
        Calendar heute = Calendar.getInstance();
        Calendar in1Woche = CalendarFunctions.modifyDate(heute, 7, Calendar.DATE);
        
        r.addBedingung("ERINNERN_AB", "<=", in1Woche);
        // r2 only builds the OR group of the two date conditions, which is then ANDed to r.
        DBRead r2 = new DBRead();
        r2.setOperator("OR");
        r2.addBedingung("BEGINN", ">=", heute);
        r2.addBedingung("ENDE", ">=", heute);
        r.addBedingung(r2.getBedingung(), true);  
        
        ArrayList<Termin> terminListe = loadByQuery(r.getQueryFull());
        
        if (Main.getProgramDetails().isProgram("Breeder")) {
            terminListe.addAll(TierFunktionen.loadErinnerungenFuerBreeder());
        }
        
        return terminListe;
    }

    /**
     * One Timer per appointment id, so that removeTimer can cancel a pending reminder.
     */
    private static HashMap<Integer, Timer> timerMap;
    
    //Wenn Erinnerung innerhalb der nächsten Woche liegt, wird ein Timer angelegt
    private static void erinnerungAuswerten(final Termin t) {        
        // Cases: no reminder time or appointment over, nothing happens; reminder more than seven
        // days ahead, nothing now (a later initErinnerungen picks it up); reminder between now and
        // seven days ahead, a timer fires at erinnernAb; reminder already past, it is shown
        // immediately. Example: now Monday 10:00, erinnernAb Wednesday 09:00 schedules a timer,
        // erinnernAb Sunday adds it at once.
        if (t.erinnernAb == null) {
            return;
        }

        if (t.istVorbei()) {
            return;
        }

        // A timer already registered for this ID is not replaced here; save() calls removeTimer
        // for the ID first, so the saved reminder time takes effect.
        if (timerMap.containsKey(t.id)) {
            return;
        }
        
        Calendar heute = Calendar.getInstance();
        Calendar in1Woche = CalendarFunctions.modifyDate(heute, 7, Calendar.DATE);
        
        if (t.erinnernAb.getTimeInMillis() > in1Woche.getTimeInMillis()) {
            return;
        }

        if (t.erinnernAb.getTimeInMillis() >= heute.getTimeInMillis()) {
            TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    addErinnerung(t);
                }
            };
            // Each java.util.Timer has its own background thread; it is kept in timerMap so it can
            // be cancelled.
            Timer timer = new Timer();
            timer.schedule(tt, t.erinnernAb.getTime());
            timerMap.put(t.id, timer);
        } else {
            //Erinnerung ist schon vergangen, wird jetzt mit angezeigt
            addErinnerung(t);
        }
    }

    /**
     * An invalid object id is only logged. If idObjekt or typ is not positive, no link condition
     * is added and every appointment is loaded. For typ 1, entries from RWObjekt are appended
     * after the sorted database results, so they are not part of the BEGINN DESC order.
     */
    public static ArrayList<Termin> loadByTypAndObjekt(int typ, int idObjekt) {        
        if (idObjekt <= 0) {
            System.err.println("Fehler bei Termine & Notizen: Objekt-ID=" + idObjekt);
        }
        
        DBRead r = new DBRead(Termin.DB);
        
        if (idObjekt > 0 && typ > 0) {
            r.addBedingung("ID IN (SELECT ID_TERMIN FROM TERMINE_LINKS WHERE ID_OBJEKT=" + idObjekt + " AND OBJEKT_TYP=" + typ+")", true);
        }
        
        r.setOrderBy("BEGINN DESC");
        ArrayList<Termin> termine = loadByQuery(r.getQueryFull());
        if (typ == 1) {
            termine.addAll(RWObjekt.loadTermine(idObjekt));
        }
        return termine;
    }

    /**
     * The timer and active reminder are removed before the row is deleted, and id is reset to 0
     * afterwards. Each widget is taken out of its parent container, which is revalidated; guiList
     * itself is not cleared.
     */
    public void delete() {
        removeTimer(id);
        removeErinnerung(id);
        TCDatabase.deleteById(Termin.DB, id);
        id = 0;
        
        if (guiList == null) return;
        for (KalViewEintrag gui : guiList) {
            Container con = gui.getParent();
            con.remove(gui);
            con.validate();
        }
    }
    
    /**
     * Returns without effect if the map was never created or the id has no timer; otherwise
     * cancels the timer and forgets it.
     */
    public static void removeTimer(int idTermin) {
        if (timerMap == null) {
            return;
        }
        Timer t = timerMap.get(idTermin);
        if (t == null) return;
        t.cancel();
        timerMap.remove(idTermin);
    }
    
    /**
     * Only links that are already stored (id > 0) are deleted in the database; the link is removed
     * from the in-memory list in every case.
     */
    public void deleteLink(TerminLink tl) {
        if (tl == null) return;
        if (tl.id > 0) {
            tl.delete();
        }
        loadLinks().remove(tl);
    }
    
    /**
     * A link with the same type and object id is ignored. A new link exists only in memory until
     * save() stores links whose id is 0.
     */
    public void addLink(int typ, int id) {
        if (links == null) {
            loadLinks();
        }
        for (TerminLink tl : links) {
            if (tl.objektTyp == typ && tl.idObjekt == id) {
                return;
            }
        }
        TerminLink tl = new TerminLink(typ, id);
        links.add(tl);
    }

    /**
     * Returns the categories of appointments linked to the given object, for autocompletion.
     */
    public static ArrayList<String> loadKategorien(int typ, int idObjekt) {
        String bed = "ID IN (SELECT ID_TERMIN FROM TERMINE_LINKS WHERE ID_OBJEKT="+idObjekt+" AND OBJEKT_TYP="+typ+")";
        return ToolClass.getAutocompleteStrings(0, "TERMINE", "KATEGORIE", "KATEGORIE ASC", bed);
    }
    
    /**
     * Termin liegt in der Vergangenheit
     */
    public boolean istVorbei() {
        // The end date decides when it is set; otherwise the start date decides. An all-day entry
        // counts as not over for the whole of that day. Example: beginn today 00:00, no end, now
        // 15:00: beginn is earlier than now, but without a time and being today, it returns false.
        // With neither date set, it returns false.
        Calendar jetzt = Calendar.getInstance();

        if (ende != null) {
            if (hatUhrzeit() == false && CalendarFunctions.isHeute(ende)) {
                return false; //Termin geht noch bis heute
            }
            if (ende.compareTo(jetzt) < 0) {
                return true;
            }
            return false;
        }
        if (beginn != null) {
            if (hatUhrzeit() == false && CalendarFunctions.isHeute(beginn)) {
                return false; //Termin startet heute
            }
            if (beginn.compareTo(jetzt) < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A start at exactly 00:00:00.000 counts as all-day; for example, 08:30 returns true, while
     * midnight returns false even if it was entered on purpose.
     */
    public boolean hatUhrzeit() {
        if (beginn == null) {
            return false;
        }
        
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(beginn.getTimeInMillis());
        CalendarFunctions.resetTime(c);
        if (beginn.getTimeInMillis() == c.getTimeInMillis()) {//Beginn und Beginn ohne Uhrzeit gleich
            return false;
        }
        return true;
    }
            
    /**
     * Erzeugt Folgetermin (noch NICHT gespeichert)
     */
    public Termin createFolgeEintrag() {
        // Copies text, notes, category and links; start, end, reminder and user stay unset and id
        // is 0.
        Termin t = new Termin();
        
        t.text = this.text;
        t.bemerkungen = this.bemerkungen;
        t.kategorie = this.kategorie;
        
        for (TerminLink tl : loadLinks()) {
            t.addLink(tl.objektTyp, tl.idObjekt);
        }
        return t;
    }

    @Override
    public String toString() {
        return text;    
    }

    /**
     * Sorts by start, newest first. Any exception, such as a null beginn or a non-Termin object,
     * makes the pair compare as equal.
     */
    public static Comparator getComparator() {
        return new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                try {
                    Termin t1 = (Termin) o1;
                    Termin t2 = (Termin) o2;
                    return t2.beginn.compareTo(t1.beginn);
                } catch (Exception e) {
                    return 0;
                }
            }
        }; 
    }

    /**
     * Both bounds are inclusive and only BEGINN is filtered, so an appointment that starts before
     * von but ends within the range is not returned.
     */
    public static ArrayList<Termin> load(Calendar von, Calendar bis) {
        DBRead r = new DBRead(Termin.DB);
        r.addBedingung("BEGINN", ">=", von);
        r.addBedingung("BEGINN", "<=", bis);
        r.setOrderBy("BEGINN ASC");
        return Termin.loadByQuery(r.getQueryFull());
    }

    /**
     * Without a time this returns "ganztägig"; otherwise the start time formatted by TCCal,
     * followed by " - " and the end time if there is an end.
     */
    public String getStringZeit() {
        if (!hatUhrzeit()) {
            return "ganztägig";
        }
        StringBuilder b = new StringBuilder();
        b.append(TCCal.toStringZeit(beginn));
        if (hatEnde()) {
            b.append(" - " + TCCal.toStringZeit(ende));
        }
        return b.toString();
    }

    //Schaut, ob Termin in anzuzeigenden Zeitraum liegt
    public boolean isUeberschneidung(Calendar von, Calendar bis) {        
        if (debug) {
            System.out.println("Termin überschbeidung\nBeginn "+TCCal.toStringDatumZeit(beginn)+" Ende "+TCCal.toStringDatumZeit(ende)+"\nFilter: " + TCCal.toStringDatumZeit(von) + " - " + TCCal.toStringDatumZeit(bis));
        }
        
        if (beginn.getTimeInMillis() > bis.getTimeInMillis()) {
            return false;
        }
        if (hatEnde()) {
            if (ende.getTimeInMillis() < von.getTimeInMillis()) {
                return false;
            }
        }  else {
            if (beginn.getTimeInMillis() < von.getTimeInMillis()) {
                return false;
            }
        }
        return true;
    }

    //Wenn ein Event öfter im Kalender erscheint
    public void addGui(KalViewEintrag gui) {
        if (guiList == null) {
            guiList = new ArrayList<>();
        }
        guiList.add(gui);
    }

    public void updateGUI() {
        if (guiList == null) {
            return;
        }
        for (KalViewEintrag gui : guiList) {
            gui.update();
        }
    }

    /**
     * All-day entries sort before timed ones, and two all-day entries are equal; otherwise the
     * start times in milliseconds decide.
     */
    @Override
    public int compareTo(Termin t) {
        if (!hatUhrzeit()) { //ganztägig
            if (!t.hatUhrzeit()) { //beide ganztägig
                return 0;
            }
            return -1; //dieser kommt zuerst
        }
        long dif = this.beginn.getTimeInMillis() - t.beginn.getTimeInMillis();
        if (dif > 0) {
            return 1;
        }
        if (dif < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * The name is cached on first use. An unknown user gives an empty string, which is also
     * cached, so the user is not looked up again.
     */
    public String getUsername() {
        if (username == null) {
            User u = User.loadById(idUser);
            if (u != null) {
                username = u.getName();
            } else {
                this.username = new String();
            }
        }
        return username;
    }
}
