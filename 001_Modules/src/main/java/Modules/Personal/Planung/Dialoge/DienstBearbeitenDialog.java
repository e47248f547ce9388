/*
 * Edits the start and end time of a Dienst in a dialog and then moves the component that shows it
 * in the plan. open builds the dialog, runs Dialog.open and, when it returns true, looks the
 * Dienst up in the shared map Intervall.intervalle to turn the new times into pixel positions.
 * onOkClicked refuses missing times or an end not after the start, and only then writes the times
 * into the Dienst.
 */
package Modules.Personal.Planung.Dialoge;

import Layouts.FormularLayout;

import Modules.Personal.Planung.Beans.Intervall;
import Modules.Personal.Planung.Model.Dienst;

import Tools.Beans.DatumsUhrzeitFeld;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.Dialoge.Dialog;
import Tools.TC.TCMsg;

import java.awt.Component;
import java.util.Calendar;

import javax.swing.JLabel;

/**
 * Edits start and end of a Dienst; after OK the Dienst's panel is moved to the new times.
 */
@SuppressWarnings("serial")
public class DienstBearbeitenDialog extends AbstractDialogPanel {

    private final Dienst dienst;

    /**
     * Private, so the dialog is only created through open, which also handles the repositioning.
     */
    private DienstBearbeitenDialog(Dienst dienst) {
        this.dienst = dienst;
        initComponents();
    }

    /**
     * panel is the component that shows the Dienst in the plan; it gets the new bounds.
     */
    public static boolean open(Dienst dienst, Component panel) {
        // Without a Dienst no dialog is opened and false is returned.
        if (dienst == null) {
            return false;
        }
        boolean ok = Dialog.open(new DienstBearbeitenDialog(dienst));
        if (ok && panel != null && Intervall.intervalle != null) {
            Intervall intervall = Intervall.intervalle.get(dienst);
            if (intervall != null) {
                // Example: if zeitToPx gives 120 for von and 300 for bis, the panel moves to x 120
                // with width 180; y and height stay as they are.
                int x = intervall.zeitToPx(dienst.von);
                panel.setBounds(x, panel.getY(), intervall.zeitToPx(dienst.bis) - x, panel.getHeight());
            }
        }
        return ok;
    }

    @Override
    protected String getTitel() {
        return "Dienst bearbeiten";
    }

    @Override
    protected int getWindowSize() {
        return 2;
    }

    @Override
    protected void onInit() {
        dVon.setCalendar(dienst.von, false);
        dBis.setCalendar(dienst.bis, false);
    }

    @Override
    protected boolean onOkClicked() {
        Calendar von = dVon.getCalendar();
        Calendar bis = dBis.getCalendar();
        if (von == null || bis == null) {
            TCMsg.error("Dienst bearbeiten", "Bitte Beginn und Ende eingeben.");
            return false;
        }
        // An end equal to the start is refused as well, so a Dienst always has positive length.
        if (!bis.after(von)) {
            TCMsg.error("Dienst bearbeiten", "Das Ende muss nach dem Beginn liegen.");
            return false;
        }
        // setVon/setBis copy into the existing objects; a new Dienst has none yet.
        if (dienst.von == null) {
            dienst.von = von;
        } else {
            dienst.setVon(von);
        }
        if (dienst.bis == null) {
            dienst.bis = bis;
        } else {
            dienst.setBis(bis);
        }
        // Reached only after both times have been written into the Dienst.
        return true;
    }

    private void initComponents() {
        dVon = new DatumsUhrzeitFeld();
        dBis = new DatumsUhrzeitFeld();
        setLayout(new FormularLayout());
        add(new JLabel("Beginn"));
        add(dVon);
        add(new JLabel("Ende"));
        add(dBis);
    }

    private DatumsUhrzeitFeld dBis;
    private DatumsUhrzeitFeld dVon;
}
