/*
 * Represents one entry of a tour. An entry is either work, linked by ID to an Arbeit that is
 * loaded on first use and then cached, or travel, which carries the km, minutes and route ID that
 * Tour copies from a Strecke. Duration, appointment text and print text are all read from the
 * loaded work. Only work entries are written to R_HM_TOURITEMS, and entries read back are always
 * created as work.
 */
package Modules.Hausmeister.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Tools.Calendar.CalendarFunctions;
import Tools.TC.TCString;
import Tools.ToolClass;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

public class TourItem
{
    public static final String DB="R_HM_TOURITEMS";
    
    /**
     * TYP_START, TYP_ENDE and TYP_PAUSE are not handled by any method here, so items of these
     * types have a duration of 0 and empty text.
     */
    public static final int TYP_START=3;
    public static final int TYP_ENDE=4;
    
    public static final int TYP_ARBEIT=0;
    public static final int TYP_ORTSWECHSEL=1;
    public static final int TYP_PAUSE=2;
    
    public Tour tour;
    /**
     * Stays null until Tour.getTourItems calls setStartZeit.
     */
    public Calendar startZeit;
    public int idTour;
    public int id;
    private int typ;
    public int nr;
    
    public int idArbeit;
    public int idStrecke; 
    public int min;
    public BigDecimal km;
    
    /**
     * Cache for the work linked by idArbeit; it stays null while loading fails.
     */
    private Arbeit arbeit;
    public String text;
    
    public TourItem(int typ)
    {
        this.typ=typ;
    }
    
    @Override
    public String toString()
    {
        StringBuilder b=new StringBuilder();
        if (this.isArbeit())
        {
            if (this.loadArbeit())
                b.append(arbeit.toString());
        }
        else if (typ==TYP_ORTSWECHSEL)
            b.append("Anfahrt");
        return b.toString();
    }
    
    public boolean isArbeit()
    {
        if (typ==TYP_ARBEIT)
            return true;
        return false;
    }
    
    public boolean isFahrt()
    {
        if (typ==TYP_ORTSWECHSEL)
            return true;
        return false;
    }
    
    public int getIdObjekt()
    {
        if (loadArbeit())
            return arbeit.idObjekt;
        return 0;
    }
    
    private boolean loadArbeit()
    {
        // A failed load is not remembered, so every later call queries the database again.
        if (arbeit!=null)
            return true;
        arbeit=Arbeit.loadById(idArbeit);
        if (arbeit==null)
            return false;
        return true;
    }
    
    public String getStreckenInfo()
    {
        // Only a positive distance is shown, for example "[12.5 km]". Null, zero or negative km
        // give an empty string.
        if (km!=null && km.signum()==1)
        {
            StringBuilder b=new StringBuilder("[");
            b.append(ToolClass.bigDecimalToString(km,-1)+" km]");
            return b.toString();
        }
        return "";
    }
    
    /**
     * Liefert die erwartete Dauer.
     * Dies kann die Dauer einer Aufgabe sein
     * oder die von einem Ortswechsel
     * @return Dauer in min
     */
    public int getDauer()
    {
        if (isArbeit())
        {
            if (!loadArbeit())
                return 0;
            // The expected duration of the work, in minutes.
            return arbeit.voraussichtlicheDauer;
        }
        else if (isFahrt())
            return min;
        // Pause, start and end items take no time in the schedule.
        return 0;
    }
    
    /**
     * Liefert die Startzeit formatiert
     */
    public String getZeit()
    {
        return CalendarFunctions.getTimeString(startZeit);
    }
    
    public String getTermin()
    {
        if (!this.loadArbeit())
            return "";
        return arbeit.getTerminVon();
    }
    
    public void setStartZeit(long milli)
    {
        if (startZeit==null)
            startZeit=Calendar.getInstance();
        // The existing Calendar is reused, so any caller holding startZeit sees the new time.
        startZeit.setTimeInMillis(milli);
    }
    
    public void save()
    {
        // Only items whose work can be loaded are written; the work is loaded here if it was not
        // read before.
        if (!this.loadArbeit()) // keine Arbeit geladen; kann nicht gespeichert werden
            return;
        
        DBWrite q=new DBWrite(id,DB);
        q.add("ID_ARBEIT",arbeit.id,true);
        q.add("ID_TOUR",idTour);
        q.add("NR",nr);
        // The returned ID is kept so that a later save writes to the same row.
        id=q.save();
    }
    
    public static ArrayList<TourItem> loadByIdTour(int idTour)
    {
        DBAccess dba=Main.getDBDataAccess();
        dba.exec("SELECT * FROM "+DB+" WHERE ID_TOUR="+idTour+" "
                + "ORDER BY NR ASC");
        ArrayList<TourItem> liste=new ArrayList<>();        
        while (dba.next())
        {
            // Only work items are stored, so every loaded row becomes a work item.
            TourItem t=new TourItem(TourItem.TYP_ARBEIT);
            t.id=dba.resInt("ID");
            t.idArbeit=dba.resInt("ID_ARBEIT");
            t.idTour=dba.resInt("ID_TOUR");
            liste.add(t);
        }
        return liste;
    }
    
    public boolean isTerminVerbindlich()
    {
        if (!this.loadArbeit())
            return false;
        return arbeit.terminVerbindlich;
    }
    
    public String getTextFuerDruck()
    {
        TCString s=new TCString();
        if (this.isArbeit())
        {
            if (this.loadArbeit())
            {
                // For work, the print text has the appointment range followed by "(verb.)" when
                // the appointment is binding, then the work text and the tenant, each on its own
                // line.
                s.add(null,arbeit.getTerminVon()," ");
                s.add(null,arbeit.getTerminBis(),null);
                if(arbeit.terminVerbindlich)
                    s.add(" ","(verb.)",null);
                s.add("\n",arbeit.toString(),"\n");
                s.add("Mieter: ",arbeit.getMieterString(),"\n");
            }
        }
        else if (typ==TYP_ORTSWECHSEL)
        {
            // For travel, the print text is the route text followed by the distance when it is
            // positive.
            s.add(null,"Anfahrt: "+this.text," "+this.getStreckenInfo());
        }
        return s.toString();
    }
}
