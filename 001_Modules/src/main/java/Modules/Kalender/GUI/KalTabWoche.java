/*
 * Tab that builds a week view starting at the current week's start from TCCal and hands it the
 * title label.
 */
package Modules.Kalender.GUI;

import Tools.TC.TCCal;

import java.util.Calendar;

public class KalTabWoche extends AbstractKalTab {
    
    public KalTabWoche() {

    }

    @Override
    protected String getTitel() {
        return "Woche";
    }

    @Override
    protected void onInit() {

        KalViewWoche w = new KalViewWoche();
        w.setTitelLabelExtern(getTitelLabel());
        getContainer().add(w);

        Calendar heute = Calendar.getInstance();
        Calendar kwStart = TCCal.getKWStart(heute);

        // Only the week start is passed; the end stays null.
        w.setZeitraum(kwStart, null);
        w.update();

        view = w;
    }
}
