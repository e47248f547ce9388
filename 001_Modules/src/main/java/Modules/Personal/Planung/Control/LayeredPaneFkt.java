/*
 * Draws an hour ruler along the bottom of a layered pane. It clears the pane first, then spreads
 * zoom hours over its width, with a tall tick at each hour, a shorter one at each half hour and a
 * time label.
 */
package Modules.Personal.Planung.Control;

import Tools.Calendar.CalendarFunctions;

import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JSeparator;

public class LayeredPaneFkt
{

    private static final int hoeheSepVoll = 10;
    private static final int hoeheSepHalb = 7;

    public static void init( JLayeredPane pane, Calendar startZeit , int zoom )
    {
        pane.removeAll();

        int breite = pane.getWidth();
        int hoehe = pane.getHeight();

        // Pixels per hour: 600 px at zoom 12 gives 50, so hour 3 ticks at x = 150 and its half
        // tick at 175. A zoom of 0 throws ArithmeticException.
        int step = breite / zoom;

        // Changes the caller's Calendar: the minutes are zeroed here and the hour is advanced zoom
        // times below.
        startZeit.set( Calendar.MINUTE, 0 );

        // pro Stunde ein voller und ein halber Strich plus Zeitangabe
        for ( int i = 0; i < zoom; i++ )
        {
            JSeparator sepStd = new JSeparator( JSeparator.VERTICAL );
            sepStd.setBounds( i * step, hoehe - hoeheSepVoll, 1, hoeheSepVoll );            
            pane.add( sepStd );

            JSeparator sepHalb = new JSeparator( JSeparator.VERTICAL );
            sepHalb.setBounds( (int)( ( i + .5 ) * step ), hoehe - hoeheSepHalb, 1, hoeheSepHalb );
            pane.add( sepHalb );

            JLabel zeitLabel = new JLabel(CalendarFunctions.getTimeString( startZeit ));
            zeitLabel.setBounds( i * step + 3, hoehe - 12, step, 10 );
            zeitLabel.setFont( zeitLabel.getFont().deriveFont( 9f ) );            
            pane.add( zeitLabel );

            // A lenient Calendar rolls hours past 23 into the next day.
            startZeit.set( Calendar.HOUR_OF_DAY, startZeit.get( Calendar.HOUR_OF_DAY ) + 1 );

        }

        pane.updateUI();
    }
    
    
}
