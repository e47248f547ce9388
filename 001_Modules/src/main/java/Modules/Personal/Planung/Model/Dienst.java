/*
 * Models one shift with start and end Calendars that the set and move methods change in place.
 * Moving either end keeps at least one hour between them. One label and one panel are created
 * lazily on first request and reused on later calls. getDauer() and getLaengeMs() report the
 * current span.
 */
package Modules.Personal.Planung.Model;

import Modules.Personal.Planung.Beans.DienstLabel;
import Modules.Personal.Planung.Beans.DienstPanel;
import Modules.Personal.Planung.Beans.LayeredPane;

import Tools.Calendar.CalendarFunctions;

import java.util.Calendar;

public class Dienst
{

    // die zeichnerei geschieht in anderen klassen
    public int id;
    public Calendar von;
    public Calendar bis;
    public int idMitarbeiter;
    public int idArbeitsbereich;
    /**
     * Minimum duration in ms, enforced by moveVon() and moveBis().
     */
    private long mindestLaenge = 3600000L; // 1 Stunde

    private DienstLabel dienstLabel;
    private DienstPanel dienstPanel;
    
    public DienstLabel getDienstLabel()
    {
        if ( dienstLabel == null )
        {
            dienstLabel = new DienstLabel( this );
        }
        return dienstLabel;
    }
    
    /**
     * The parent is used only on the first call; later calls return the same panel whatever parent
     * is passed.
     */
    public DienstPanel getDienstPanel( LayeredPane parent )
    {
        if ( dienstPanel == null )
        {
            dienstPanel = new DienstPanel( this, parent );
        }
        return dienstPanel;
    }
    
    
    public void setVon( Calendar von )
    {
        // Copies the time into the existing von object, so von must already be set, and every
        // holder of that object sees the change.
        this.von.setTimeInMillis( von.getTimeInMillis() );
    }

    public void setBis( Calendar bis )
    {
        this.bis.setTimeInMillis( bis.getTimeInMillis() );
    }

    public void moveVon( Calendar neueStartZeit )
    {
        if ( neueStartZeit == null )
        {
            return;
        }
        long neueDauer = this.bis.getTimeInMillis() - neueStartZeit.getTimeInMillis();
        // With bis at 16:00, a new start of 15:30 leaves 30 min, so von becomes 15:00.
        if ( neueDauer < mindestLaenge )
        {
            von.setTimeInMillis( bis.getTimeInMillis() - mindestLaenge );
        } else
        {
            von.setTimeInMillis( neueStartZeit.getTimeInMillis() );
        }
    }

    public void moveVonBis( Calendar neueStartZeit )
    {
        if ( neueStartZeit == null )
        {
            return;
        }
        // Keeps the current length, then moveBis() re-applies the minimum relative to the new
        // start.
        long dauer = this.bis.getTimeInMillis() - this.von.getTimeInMillis();

        von.setTimeInMillis( neueStartZeit.getTimeInMillis() );

        Calendar tmp = Calendar.getInstance();
        tmp.setTimeInMillis( von.getTimeInMillis() + dauer );
        moveBis( tmp );
    }

    public void moveBis( Calendar neueBisZeit )
    {
        if ( neueBisZeit == null )
        {
            return;
        }
        long neueDauer = neueBisZeit.getTimeInMillis() - von.getTimeInMillis();

        // With von at 10:00, a requested end of 10:20 gives bis 11:00, so moveBis(von) yields
        // exactly one hour.
        if ( neueDauer < mindestLaenge )
        {
            bis.setTimeInMillis( von.getTimeInMillis() + mindestLaenge );
        } else
        {
            bis.setTimeInMillis( neueBisZeit.getTimeInMillis() );
        }
    }

    public String getDauer()
    {
        long dauerMs = CalendarFunctions.calcInterval( this.von, this.bis );

        Calendar c = Calendar.getInstance();
        c.clear();
        // Splits the milliseconds into clock fields; 26,100,000 ms (7 h 15 min) gives hour 7 and
        // minute 15.
        c.set( Calendar.HOUR_OF_DAY, (int) ( dauerMs / 3600000L ) );
        c.set( Calendar.MINUTE, (int) ( ( dauerMs / 60000L ) % 60 ) );
        c.set( Calendar.SECOND, (int) ( ( dauerMs / 1000L ) % 60 ) );
        c.set( Calendar.MILLISECOND, (int) ( dauerMs % 1000L ) );

        return CalendarFunctions.getTimeString( c );
    }

    @Override
    public String toString()
    {
        // Start and end timestamps on two lines.
        return CalendarFunctions.getTimeStampString( von ) + "\n" + CalendarFunctions.getTimeStampString( bis );
    }

    
    public long getLaengeMs()
    {
        // Negative if bis lies before von.
        return this.bis.getTimeInMillis() - this.von.getTimeInMillis();
    }
}
