/*
 * One horizontal segment of the timeline: a clock-time range on one day mapped linearly onto a
 * pixel range. init sets the times and setPixelGrenzen sets the pixels. Both must be called before
 * zeitToPx, pxToZeit or getPixelGrenzenFuerDienst are used. The static intervalle map links each
 * Dienst to the Intervall that draws it, and einrastzeit snaps times to quarter hours for
 * dragging.
 */
package Modules.Personal.Planung.Beans;

import Modules.Personal.Planung.Model.Dienst;

import Tools.Calendar.CalendarFunctions;

import java.awt.Point;
import java.util.Calendar;
import java.util.HashMap;

public class Intervall
{
    /**
     * Number used only in toString.
     */
    public int nr;
    public Calendar intervallVon;
    public Calendar intervallBis;
    public int pxVon;
    public int pxBis;


    /**
     * Static map from each Dienst to its Intervall; it stays null until assigned, and DienstPanel
     * reads it on every drag.
     */
    public static HashMap<Dienst, Intervall> intervalle;

    public void init(Calendar c, int stdV, int stdB)
    {
        intervallVon = CalendarFunctions.get(c);
        intervallBis = CalendarFunctions.get(c);

        // Both ends keep c's date, minutes and seconds; only the hour changes, so stdV 6 and stdB
        // 14 give 06:mm to 14:mm.
        intervallVon.set(Calendar.HOUR_OF_DAY, stdV);
        intervallBis.set(Calendar.HOUR_OF_DAY, stdB);
    }

    public void setPixelGrenzen(int startSlot, int endSlot, double breiteProSlot,int additionalSpace)
    {
        // Slot index times slot width, truncated, plus the offset. Slots 2..5 at 40.5 px with
        // offset 10 give pxVon 91 and pxBis 212.
        pxVon = (int) (startSlot * breiteProSlot) + additionalSpace; 
        pxBis = (int) (endSlot * breiteProSlot)+ additionalSpace;
    }

    public boolean istInIntervallEnthalten(Dienst d)
    {
        // Overlap test with inclusive ends: a Dienst ending exactly at the Intervall's start still
        // counts as contained.
        if (d.bis.getTimeInMillis() < intervallVon.getTimeInMillis())
        {
            return false;
        }
        if (d.von.getTimeInMillis() > intervallBis.getTimeInMillis())
        {
            return false;
        }
        return true;
    }

    public Point getPixelGrenzenFuerDienst(Dienst d)
    {
        int xe = 0;

        // d auf dieses Intervall begrenzen
        long msDarstellbar = intervallBis.getTimeInMillis() - intervallVon.getTimeInMillis();
        long msAnfang = (d.von.getTimeInMillis() - intervallVon.getTimeInMillis());
        int xa;

        // A start before the range is clamped to pxVon. The end below is not clamped and can lie
        // beyond pxBis.
        if (msAnfang <= 0)
        {
            xa = pxVon;
        }
        else
        {
            double ratio = msAnfang / (double) msDarstellbar;
            double px = ((pxBis - pxVon) * ratio);
            xa = pxVon + (int) px;
        }

        long msEnde = (d.bis.getTimeInMillis() - intervallVon.getTimeInMillis());
        if (msEnde <= 0) // ist Ende vor der darstellbaren Zeit?
        {
            // An end before the range yields 0, not pxVon; the returned Point holds the start in x
            // and the end in y.
            xe = 0;
        }
        else
        {
            double ratio = msEnde / (double) msDarstellbar;
            double px = ((pxBis - pxVon) * ratio);
            xe = pxVon +(int) px;
        }
        
        
        return new Point(xa, xe);
    }


    public int zeitToPx(Calendar cal)
    {
        if (cal == null)
        {
            return -1;
        }
        // Times at or before the start map to pxVon, and later times scale linearly without a cap
        // at pxBis. For 06:00 to 14:00 on pixels 100..500, 10:00 gives 0.5*400+100 = 300.
        if (cal.getTimeInMillis() <= intervallVon.getTimeInMillis())
        {
            return pxVon;
        }
        int pxBreite = pxBis - pxVon;
        long ms = cal.getTimeInMillis() - intervallVon.getTimeInMillis();
        long intervallMs = intervallBis.getTimeInMillis() - intervallVon.getTimeInMillis();
        double ratio = ms / (double) intervallMs;
        int px = (int) (ratio * pxBreite);
        return px + pxVon;
    }

    public Calendar pxToZeit(int px)
    {
        // Pixels outside pxVon..pxBis have no time and yield null, which callers must handle.
        if (px < pxVon || px > pxBis)
        {
            return null;
        }
        else
        {
            px = px - pxVon; // korrigieren, dass Start != 0
            long msVon = intervallVon.getTimeInMillis();
            long msBis = intervallBis.getTimeInMillis();

            double ratio = (px / (double)(pxBis - pxVon));
            double x = (msBis - msVon) * ratio;

            long ms = msVon + (long) x;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(ms);
            
            // Guards the upper end so the returned time never passes intervallBis.
            if ((c.getTimeInMillis() > intervallBis.getTimeInMillis()))
            {
                c.setTimeInMillis(intervallBis.getTimeInMillis());
                System.out.println("groß");
            }
            return c;
        }
    }


    public static Calendar einrastzeit(Calendar z)
    {
        if (z == null)
        {
            return null;
        }
        // einrasten!
        int alleXminTrennen = 15;
        int min = z.get(Calendar.MINUTE);
        int rest = min % alleXminTrennen;
        
        int mod = 0;
        // Rounds to the nearest quarter hour, with ties going down. Minute 37 (rest 7) becomes 30,
        // minute 38 (rest 8) becomes 45, and minute 53 becomes 60, which a lenient Calendar
        // carries into the next hour.
        if (rest <= (alleXminTrennen / 2.0))
        {
            mod = -rest;
        }
        else
        {
            mod = alleXminTrennen - rest;
        }

        Calendar x = CalendarFunctions.get(z);
        x.set(Calendar.MINUTE, min + mod);
        x.set(Calendar.SECOND, 0);
        return x;
    }

    @Override
    public String toString()
    {
        return "ZPkt" + nr + " " + CalendarFunctions.getTimeStampString(intervallVon) + " <-> " + CalendarFunctions.getTimeStampString(intervallBis);
    }
}
