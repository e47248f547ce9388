/*
 * Month calendar that records absence days for one employee, using selectedTyp and idMitarbeiter
 * as PluginAbwesenheit sets them. A left click saves one Abwesenheit for the clicked day. A first
 * right click marks a start day and a second right click saves every day up to the end day. Each
 * day button gets a border in the colour of the absence type stored for that day.
 */
package Modules.Personal.Mitarbeiter.GUI;

import Desktop.InfoWindow;
import Desktop.MFrame;

import Modules.Personal.Mitarbeiter.Model.Abwesenheit;

import Tools.Calendar.CalendarFunctions;
import Tools.JavaExtensions.Message;
import Tools.Pakete.Kalender.KalenderPanel;

import java.awt.Color;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

public class AbwesenheitsPanel extends KalenderPanel {

    private AbwesenheitsTabelle abwesenheitsTabelle;

    @Override
    protected void btnClicked(JButton btn, Calendar cal) {
        Abwesenheit a = new Abwesenheit();
        a.datum = cal;
        a.idMitarbeiter = idMitarbeiter;
        a.typ = selectedTyp;
        a.save();
        btn.repaint();
    }

    @Override
    protected void btnRightClicked(JButton btn, Calendar cal) {
        // A non-null spanneBeginn means a start day is already marked, so this click is the end of
        // the range.
        if (spanneBeginn != null) {
            // An end before the start is rejected, but spanneBeginn is not cleared, so the next
            // right click is again taken as the end.
            if (spanneBeginn.getTimeInMillis() > cal.getTimeInMillis()) {
                Message.error("Der Abwesenheitsbeginn muss vor dem Ende liegen.");
                return;
            }
            MFrame.waitCursor(this, true);

            // The end day is saved as well.
            while (spanneBeginn.getTimeInMillis() <= cal.getTimeInMillis()) {
                Abwesenheit a = new Abwesenheit();
                a.datum = spanneBeginn;
                a.typ = selectedTyp;
                a.idMitarbeiter = idMitarbeiter;
                a.save();

                // Steps one day at a time: start on the 3rd and end on the 5th save the 3rd, 4th
                // and 5th.
                spanneBeginn = CalendarFunctions.modifyDate(spanneBeginn, 1, Calendar.DAY_OF_MONTH);
                refresh();
            }

            MFrame.waitCursor(this, false);
            // Clearing the start lets the next right click begin a new range.
            spanneBeginn = null;
        } else {
            spanneBeginn = cal;
            InfoWindow.open("<html>Rechtsklick<br>auf Enddatum...</html>", btn);
        }
    }

    @Override
    protected Color getSchriftfarbe(Calendar cal) {
        if (newColor != null) {
            return newColor;
        }
        return super.getSchriftfarbe(cal);
    }

    @Override
    protected Color getHintergrundFarbe(Calendar cal) {
        return null;
    }

    @Override
    protected Border getBtnBorder(Calendar cal) {
        // Each day's border loads that day's absence from the database, so every button repaint
        // costs one query.
        Abwesenheit a = Abwesenheit.loadByDatumAndMitarbeiter(cal, idMitarbeiter);
        if (a != null) {
            Color c = Abwesenheit.getFarbe(a.typ);

            // The border is 10 pixels on every side; days with no absence, or a type without a
            // colour, get no border.
            int size = 10;
            if (c != null) {
                return new MatteBorder(size, size, size, size, c);
            }
        }
        return null;
    }

    @Override
    protected String getToolTipText(Calendar btnDatum) {
        return CalendarFunctions.getString(btnDatum);
    }

    protected void setAbwesenheitsTabelle(AbwesenheitsTabelle abwesenheitsTabelle) {
        this.abwesenheitsTabelle = abwesenheitsTabelle;
    }
    /**
     * The type index saved on each click; it stays 0 until a radio button in PluginAbwesenheit
     * changes it.
     */
    protected int selectedTyp = 0;
    /**
     * Owner of the saved absences; it stays 0 until PluginAbwesenheit.onUpdate sets it.
     */
    protected int idMitarbeiter = 0;
    private Color newColor = null;
    protected PluginAbwesenheit plugin;
    /**
     * First right-clicked day of a range, or null while no range is open.
     */
    private Calendar spanneBeginn;
}
