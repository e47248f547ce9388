/*
 * A background panel for a time range, tinted by a color code, with one vertical line and one time
 * label per hour spread across its current width. init must run after the panel has its final
 * size, since all positions come from getWidth and getHeight at that moment. Each call adds new
 * child components.
 */
package Modules.Personal.Planung.Beans;

import Tools.Calendar.CalendarFunctions;

import java.awt.Color;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JSeparator;

public class HintergrundPanel extends javax.swing.JPanel
{
    public HintergrundPanel()
    {
        initComponents();
    }    
    
    public void init(int color, Calendar von, Calendar bis)
    {
        // Code 0 gives a reddish tint and code 1 a greenish one; any other value keeps the current
        // background.
        if (color == 0)
        {
            setBackground(new Color(220, 200, 200));
        }
        else if (color == 1)
        {
            setBackground(new Color(200, 220, 200));
        }

        long msAbstand = 1000l * 60 * 60; // jede Stunde eine Linie mit Uhrzeit
        long gesamtZeit = bis.getTimeInMillis() - von.getTimeInMillis();
        // Counts whole hours in the range, dropping a partial last hour; 08:00 to 12:30 gives 4
        // parts.
        long anzahlTeiler = (gesamtZeit / msAbstand);
        // The width is split evenly across the hour parts; a fractional px value is kept so
        // positions can be computed exactly below.
        double pxProTeil = (double) getWidth() / anzahlTeiler;
        Calendar springer = CalendarFunctions.get(von);
        int x = 0;
        int teileVerbaut = 0;
        while (springer.getTimeInMillis() < bis.getTimeInMillis())
        {
            JSeparator s = new JSeparator(JSeparator.VERTICAL);
            s.setBounds(x, 0, 1, getHeight());
            add(s);
            JLabel l = new JLabel(CalendarFunctions.getTimeString(springer));
            l.setBounds(x + 2, 3, 50, 20);
            add(l);

            teileVerbaut++;
            // x is recomputed from the part count rather than added up, so rounding does not
            // drift. With width 400 and 3 parts (133.33 px each), lines fall at 0, 133 and 266.
            x = (int)(teileVerbaut * pxProTeil);

            springer.setTimeInMillis(springer.getTimeInMillis() + msAbstand);
        }

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }
}
