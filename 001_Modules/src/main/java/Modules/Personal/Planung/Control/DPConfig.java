/*
 * Shared static planning settings: a pixel value and the working day's start and end times, 7:00
 * and 18:00.
 */
package Modules.Personal.Planung.Control;

import Tools.Calendar.CalendarFunctions;

import java.util.Calendar;

public class DPConfig
{

    public static int RESIZE_PIXEL = 20;
    
    public static Calendar arbeitstagBeginn = CalendarFunctions.get( 0, 0, 0, 7, 0 );
    public static Calendar arbeitstagEnde = CalendarFunctions.get( 0, 0, 0, 18, 0 );
}
