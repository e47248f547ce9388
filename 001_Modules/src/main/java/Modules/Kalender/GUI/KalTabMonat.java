/*
 * Tab that builds a month view starting at the current month's start and hands it the tab's title
 * label for showing type and interval.
 */
package Modules.Kalender.GUI;

import Tools.TC.TCCal;

import java.util.Calendar;

public class KalTabMonat extends AbstractKalTab {

    /**
     * Creates new form KalTabMonat
     */
    public KalTabMonat() {

    }

    @Override
    protected String getTitel() {
        return "Monat";
    }

    @Override
    protected void onInit() {

        KalViewMonat m = new KalViewMonat();
        m.setTitelLabelExtern(getTitelLabel());
        getContainer().add(m);

        Calendar heute = Calendar.getInstance();
        Calendar kwStart = TCCal.getMonatStart(heute);

        // Only the start is supplied; the end stays null.
        m.setZeitraum(kwStart, null);
        m.update();

        // Kept for the base class to use.
        view = m;
    }
}
