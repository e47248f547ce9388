/*
 * Tab that builds a three-day view from yesterday to tomorrow and hands it the tab's title label,
 * so the view can show its type and interval there.
 */
package Modules.Kalender.GUI;

import Tools.Calendar.CalendarFunctions;

import java.util.Calendar;

public class KalTab3Tage extends AbstractKalTab {

    /**
     * Creates new form KalTab3Tage
     */
    public KalTab3Tage() {

    }

    @Override
    protected String getTitel() {
        return "3 Tage";
    }

    @Override
    protected void onInit() {

        KalView3Tage w = new KalView3Tage();
        w.setTitelLabelExtern(getTitelLabel());
        getContainer().add(w);

        Calendar heute = Calendar.getInstance();
        // Both neighbour days are derived from the same current moment.
        Calendar gestern = CalendarFunctions.modifyDate(heute, -1, Calendar.DAY_OF_MONTH);
        Calendar morgen = CalendarFunctions.modifyDate(heute, 1, Calendar.DAY_OF_MONTH);

        w.setZeitraum(gestern, morgen);
        w.update();

        // Kept for the base class to use.
        view = w;

    }
}
