package Modules.Kalender.GUI;

import java.util.Calendar;

import javax.swing.JLabel;

/**
 * Base for calendar views that show a period and can page forward and back.
 */
public abstract class AbstractKalView extends javax.swing.JPanel {


    
    protected abstract void setZeitraum(Calendar von, Calendar bis);
    
    protected abstract void update();

    protected abstract void weiter();

    protected abstract void zurueck();
    
    /*
     * Wenn dieses Label gesetzt ist, wird in diesem der Typ und
     * das Zeitintervall dargestellt
     */
    protected JLabel titelLabelExtern;
    
    /**
     * When a label is given, the view writes its title there instead of into its own title label.
     */
    protected void setTitelLabelExtern(JLabel l) {
        titelLabelExtern = l;
    }
}
