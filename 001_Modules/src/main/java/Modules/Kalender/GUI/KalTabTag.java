/*
 * Tab that builds a day view for today and hands it the tab's title label for showing type and
 * interval.
 */
package Modules.Kalender.GUI;

import java.util.Calendar;

/**
 * Diese Klasse dient für die Tableiste mit dem Tag-View
 * 
 */
public class KalTabTag extends AbstractKalTab {

    public KalTabTag() {

    }

    @Override
    protected String getTitel() {
        return "Tag";
    }

    @Override
    protected void onInit() {

        
        KalViewTag t = new KalViewTag();
        t.setTitelLabelExtern(getTitelLabel());
        getContainer().add(t);

        Calendar heute = Calendar.getInstance();
        
        // Only today is passed; the end stays null.
        t.setZeitraum(heute, null);
        t.update();

        // Kept for the base class to use.
        view = t;

    }
}
