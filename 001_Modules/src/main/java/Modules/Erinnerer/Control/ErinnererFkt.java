/*
 * Builds a reminder list from three appointment tables (single dates, intervals and anniversaries,
 * each joined to DATE_REMIND) for the logged-in user and for appointments without a user. Each
 * entry is due from its reminder moment, the appointment minus timebefore units, up to its end. A
 * Swing timer created once in startup calls pruefen every minute; pruefen shows the due list only
 * when some entry's key is not yet in gemeldet, while showBtn shows it on demand. Both share one
 * lazily built non-modal dialog, and neuerTerminGespeichert reloads the list after a save.
 */
package Modules.Erinnerer.Control;

import Control.DBAccess.DBAccess;
import Control.Main;

import Desktop.MFrame;

import Tools.Calendar.CalendarFunctions;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;

/**
 * Erinnerungen an Termine des Termin-Kalenders (DATE_MAIN mit Erinnerer DATE_REMIND).
 * Die Termine mit Erinnerung werden geladen und jede Minute geprueft; faellige Erinnerungen
 * werden einmal in einem Fenster gemeldet und koennen jederzeit mit showBtn() angezeigt werden.
 */
public class ErinnererFkt {

    /** Pruef-Intervall in Millisekunden */
    private static final int INTERVALL = 60 * 1000;

    private static Timer timer;
    private static ArrayList<Erinnerung> erinnerungen = new ArrayList<Erinnerung>();
    /** bereits gemeldete Erinnerungen (ID und Terminzeitpunkt) */
    private static HashSet<String> gemeldet = new HashSet<String>();
    private static JDialog fenster;
    private static JList<String> liste;

    /**
     * Ein Termin mit Erinnerung
     */
    private static class Erinnerung {
        int id;
        String text;
        Calendar termin;
        Calendar ende;
        Calendar erinnernAb;

        /**
         * Key of appointment id and appointment time in milliseconds: a reloaded, unchanged
         * appointment keeps its key and is not announced again, while moving it to another time
         * gives a new key and a new announcement.
         */
        String getKey() {
            return id + "_" + termin.getTimeInMillis();
        }

        boolean isFaellig(Calendar jetzt) {
            // Both bounds are inclusive. Example: a single date at 14:00 with 30 MINUTE before
            // gives erinnernAb 13:30 and ende 14:00, so checks at 13:30 and 14:00 find it due and
            // one at 14:01 does not.
            return !jetzt.before(erinnernAb) && !jetzt.after(ende);
        }

        @Override
        public String toString() {
            return CalendarFunctions.getTimeStampString(termin) + "    " + text;
        }
    }

    /**
     * Laedt die Erinnerungen und startet die regelmaessige Pruefung
     */
    public static void startup() {
        laden();
        // The timer is made only on the first call, so repeated startup calls reload the list but
        // add no second timer.
        if (timer == null) {
            timer = new Timer(INTERVALL, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pruefen();
                }
            });
            timer.start();
        }
        // Checks immediately instead of waiting a minute for the first timer tick.
        pruefen();
    }

    /**
     * Nach dem Speichern oder Loeschen eines Termins die Erinnerungen neu laden
     */
    public static void neuerTerminGespeichert() {
        laden();
        // Checks right away so a reminder that is already due after the save shows at once.
        pruefen();
    }

    /**
     * Zeigt alle jetzt faelligen Erinnerungen
     */
    public static void showBtn() {
        ArrayList<Erinnerung> faellige = getFaellige();
        if (faellige.isEmpty()) {
            TCMsg.info("Erinnerungen", "Zur Zeit sind keine Erinnerungen fällig.");
            return;
        }
        anzeigen(faellige);
    }

    /**
     * Meldet neu faellig gewordene Erinnerungen
     */
    private static void pruefen() {
        ArrayList<Erinnerung> faellige = getFaellige();
        boolean neu = false;
        for (Erinnerung e : faellige) {
            // HashSet.add returns false for keys already announced; one new key is enough to show
            // the whole due list again, old entries included.
            if (gemeldet.add(e.getKey()))
                neu = true;
        }
        if (neu)
            anzeigen(faellige);
    }

    private static ArrayList<Erinnerung> getFaellige() {
        Calendar jetzt = Calendar.getInstance();
        ArrayList<Erinnerung> faellige = new ArrayList<Erinnerung>();
        for (Erinnerung e : erinnerungen) {
            if (e.isFaellig(jetzt))
                faellige.add(e);
        }
        return faellige;
    }

    private static void anzeigen(ArrayList<Erinnerung> faellige) {
        if (fenster == null) {
            // Built once and reused; it is non-modal so the application and the timer keep running
            // while it is open, and OK only hides it.
            fenster = new JDialog(MFrame.getInstance(), "Erinnerungen", false);
            liste = new JList<String>();
            fenster.getContentPane().setLayout(new BorderLayout());
            fenster.getContentPane().add(new JScrollPane(liste), BorderLayout.CENTER);
            JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JButton bOk = new JButton("OK");
            bOk.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    fenster.setVisible(false);
                }
            });
            pButtons.add(bOk);
            fenster.getContentPane().add(pButtons, BorderLayout.SOUTH);
            fenster.setSize(450, 250);
            fenster.setLocationRelativeTo(null);
        }

        String[] texte = new String[faellige.size()];
        for (int i = 0; i < texte.length; i++)
            texte[i] = faellige.get(i).toString();
        liste.setListData(texte);
        fenster.setVisible(true);
        fenster.toFront();
    }

    /**
     * Laedt alle Termine mit Erinnerung des angemeldeten Benutzers und die allgemeinen Termine
     */
    private static void laden() {
        ArrayList<Erinnerung> neu = new ArrayList<Erinnerung>();
        // A userid of NULL or 0 marks appointments for everyone; the same joins with alias t serve
        // all three queries.
        String bedingung = " WHERE r.id = m.rid AND t.id = m.id AND (m.userid IS NULL OR m.userid = 0 OR m.userid = "
                + Main.getUserId() + ")";
        // Midnight today is the base for anniversaries, so their termin starts at 00:00.
        Calendar heute = Calendar.getInstance();
        heute.set(Calendar.HOUR_OF_DAY, 0);
        heute.set(Calendar.MINUTE, 0);
        heute.set(Calendar.SECOND, 0);
        heute.set(Calendar.MILLISECOND, 0);

        DBAccess dba = Main.getDBAccess().copy();

        // Einzeltermine
        dba.exec("SELECT m.id, m.appellation, r.timebefore, r.unitoftime, t.singledate"
                + " FROM date_main m, date_remind r, date_singledate t" + bedingung);
        while (dba.next()) {
            Erinnerung e = neueErinnerung(dba, dba.resCalendarWithTime("singledate"));
            if (e != null) {
                // A single date ends at its own time, so its reminder stops being due once the
                // appointment has begun.
                e.ende = e.termin;
                neu.add(e);
            }
        }

        // Zeitraeume
        dba.exec("SELECT m.id, m.appellation, r.timebefore, r.unitoftime, t.fromdate, t.tilldate"
                + " FROM date_main m, date_remind r, date_dateinterval t" + bedingung);
        while (dba.next()) {
            Erinnerung e = neueErinnerung(dba, dba.resCalendarWithTime("fromdate"));
            if (e != null) {
                e.ende = dba.resCalendarWithTime("tilldate");
                if (e.ende == null)
                    e.ende = e.termin;
                neu.add(e);
            }
        }

        // Jahrestage: naechstes Vorkommen ab heute
        dba.exec("SELECT m.id, m.appellation, r.timebefore, r.unitoftime, t.anniversarydate"
                + " FROM date_main m, date_remind r, date_anniversary t" + bedingung);
        while (dba.next()) {
            Calendar datum = dba.resCalendar("anniversarydate");
            if (datum == null)
                continue;
            Calendar termin = (Calendar) heute.clone();
            // Puts month and day into the current year; if that lies before today the next year is
            // used. Example: an anniversary on 3 March checked on 10 May gives 3 March of next
            // year, while on 3 March itself termin equals heute and stays in this year.
            termin.set(heute.get(Calendar.YEAR), datum.get(Calendar.MONTH), datum.get(Calendar.DAY_OF_MONTH));
            if (termin.before(heute))
                termin.add(Calendar.YEAR, 1);
            Erinnerung e = neueErinnerung(dba, termin);
            if (e != null) {
                e.ende = (Calendar) termin.clone();
                // Adding one day and subtracting one millisecond keeps the anniversary due until
                // the last millisecond of its day.
                e.ende.add(Calendar.DATE, 1);
                e.ende.add(Calendar.MILLISECOND, -1);
                neu.add(e);
            }
        }

        dba.disconnect();
        // Assigned only after all three queries, so an exception during loading leaves the
        // previous list in place.
        erinnerungen = neu;
    }

    /**
     * Erzeugt die Erinnerung fuer den aktuellen Datensatz; der Zeitpunkt der Erinnerung liegt
     * timebefore Einheiten (unitoftime) vor dem Termin.
     */
    private static Erinnerung neueErinnerung(DBAccess dba, Calendar termin) {
        if (termin == null)
            return null;
        Erinnerung e = new Erinnerung();
        e.id = dba.resInt("id");
        e.text = dba.resString("appellation");
        e.termin = termin;
        e.erinnernAb = (Calendar) termin.clone();
        // Subtracts timebefore units. Example: timebefore 2 with a key starting with WEEK puts
        // erinnernAb two weeks before termin.
        e.erinnernAb.add(getCalendarFeld(dba.resString("unitoftime")), -dba.resInt("timebefore"));
        return e;
    }

    /**
     * Schluessel der Zeiteinheit (aus Tools/GlobalLanguageStrings) als Calendar-Feld
     */
    private static int getCalendarFeld(String unitOfTimeKey) {
        if (unitOfTimeKey.startsWith("MINUTE"))
            return Calendar.MINUTE;
        if (unitOfTimeKey.startsWith("HOUR"))
            return Calendar.HOUR_OF_DAY;
        if (unitOfTimeKey.startsWith("WEEK"))
            return Calendar.WEEK_OF_YEAR;
        if (unitOfTimeKey.startsWith("MONTH"))
            return Calendar.MONTH;
        // Any other key, day keys included, counts in days.
        return Calendar.DATE;
    }
}
