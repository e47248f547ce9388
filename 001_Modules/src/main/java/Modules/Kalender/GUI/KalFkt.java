/*
 * Generates and saves random test appointments, starting three days back, each beginning a random
 * number of minutes after the previous point, optionally with an end, and in one of six
 * categories.
 */
package Modules.Kalender.GUI;

import Tools.Calendar.CalendarFunctions;
import Tools.Pakete.Termine.Termin;

import java.util.Calendar;
import java.util.Random;

public class KalFkt {

    private static Random random;

    public static void generateData(int anzahl) {

        Calendar cal = Calendar.getInstance();
        // The lenient default Calendar rolls a day below 1 back into the previous month.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 3);

        random = new Random();

        for (int i = 0; i < anzahl; i++) {

            cal = modCal(cal, 10, 800);
            Termin t = new Termin();
            t.beginn = cal;

            cal = modCal(cal, 15, 300);
            boolean hatEnde = random.nextInt(2) == 1;
            if (hatEnde) {
                t.ende = cal;
            }

            int kat = random.nextInt(6);
            t.kategorie = "Kategorie " + kat;

            t.text = "Das ist der Text";

            t.save();

        }
    }

    private static Calendar modCal(Calendar cal, int min, int max) {

        // nextInt(max - min) + min yields min to max - 1, for example 10 to 799 for 10 and 800;
        // max must exceed min.
        int val = random.nextInt(max - min) + min;
        cal = CalendarFunctions.modifyDate(cal, val, Calendar.MINUTE);
        return cal;

    }
}
