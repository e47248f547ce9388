/*
 * Models a caretaker tour as an ordered list of work items with a start time and up to four staff
 * IDs, and stores it in R_HM_TOUREN. getTourItems builds the printable sequence: it inserts a
 * travel item wherever the object changes between consecutive work items, then gives each entry a
 * start time by adding durations from the tour start. save writes the tour first, then its items
 * with the new tour ID and their list position. load reverses this and restores the items in that
 * position order.
 */
package Modules.Hausmeister.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Modules.Personal.Mitarbeiter.Model.Mitarbeiter;

import Tools.TC.TCString;

import java.util.ArrayList;
import java.util.Calendar;

public class Tour
{
    public static final String DB="R_HM_TOUREN";
    public int id;
    public Calendar beginn;
    public String bezeichnung;
    public String bemerkungen;
    public int idMitarbeiter1;
    public int idMitarbeiter2;
    public int idMitarbeiter3;
    public int idMitarbeiter4;
    
    /**
     * Holds only work items in tour order; travel items are never stored here and are rebuilt by
     * getTourItems on each call.
     */
    private ArrayList<TourItem> arbeitsItems=new ArrayList<>();

    public Tour() 
    {   }
    
    public void addItem(TourItem item)
    {
        if (arbeitsItems==null)
            arbeitsItems=new ArrayList<>();
        arbeitsItems.add(item);
        // The back-reference lets a single item reach its tour, for example through getPrev and
        // getNext.
        item.tour=this;
    }
    
    public ArrayList<TourItem> getTourItems()
    {
        // A tour without a start time is given the current time, and the field keeps that value
        // afterwards.
        if (beginn==null)
            beginn=Calendar.getInstance();
        ArrayList<TourItem> tour=new ArrayList<>();
        
        // Starts at 0, so a travel item from object 0 to the first item's object is inserted
        // unless that first item also reports object 0.
        int lastObjekt=0;
        for (TourItem ti:arbeitsItems)
        {
            if (ti.getIdObjekt()!=lastObjekt)
            {
                // Objekt-Wechsel, Strecke suchen / erstellen
                TourItem tFahrt=new TourItem(TourItem.TYP_ORTSWECHSEL);
                Strecke s=Strecke.loadOrInput(lastObjekt,ti.getIdObjekt());
                tFahrt.km=s.km;
                tFahrt.idStrecke=s.id;
                tFahrt.min=s.min;
                tFahrt.text=Objekt.getBezeichnung(lastObjekt)+" => "+Objekt.getBezeichnung(ti.getIdObjekt());
                tour.add(tFahrt);
            }
            tour.add(ti);
            // An item whose work cannot be loaded reports object 0, which counts as an object
            // change for the next item.
            lastObjekt=ti.getIdObjekt();
        }
        
        // Tour-Items mit der Startzeit füllen
        Calendar zeitschleife=Calendar.getInstance();
        zeitschleife.setTimeInMillis(beginn.getTimeInMillis());
        for (TourItem zeitItem:tour)
        {
            zeitItem.setStartZeit(zeitschleife.getTimeInMillis());
            // Adding minutes past 59 relies on the lenient Calendar rolling into the next hour.
            // For example, a start at 8:00, 15 minutes of travel and 30 minutes of work give start
            // times of 8:00, 8:15 and 8:45.
            zeitschleife.set(Calendar.MINUTE,
                    zeitschleife.get(Calendar.MINUTE)+zeitItem.getDauer());
        }
        
        return tour;
    }
    
    public boolean istEnthalten(Arbeit a)
    {
        for (TourItem t:arbeitsItems)
            if (a.id==t.idArbeit)
                return true;
        return false;
    }
    
    public void addArbeit(Arbeit a)
    {
        // Prevents adding the same work twice, by matching on the work ID.
        if (istEnthalten(a))
            return;
        TourItem item=new TourItem(TourItem.TYP_ARBEIT);
        item.idArbeit=a.id;
        addItem(item);
    }
    
    public void save()
    {
        DBWrite q=new DBWrite(id,DB);
        q.add("BEGINN",beginn,true);
        q.add("BEZEICHNUNG",bezeichnung);
        q.add("BEMERKUNGEN",bemerkungen);
        q.add("ID_MITARBEITER1",idMitarbeiter1,true);
        q.add("ID_MITARBEITER2",idMitarbeiter2,true);
        q.add("ID_MITARBEITER3",idMitarbeiter3,true);
        q.add("ID_MITARBEITER4",idMitarbeiter4,true);
        // The ID returned by the write is needed before the items are saved, because each item
        // stores it as its tour reference.
        id=q.save();
        
        int nr=0;
        for (TourItem a:arbeitsItems)
        {
            // nr records the list position and becomes the ORDER BY key on load. It still advances
            // for items that TourItem.save skips, so the saved numbers can have gaps.
            a.nr=nr;
            a.idTour=id;
            a.save();
            nr++;
        }
    }
    
    public void print()
    {
        System.out.println("TourItems:");
        for (TourItem t:this.getTourItems())
            System.out.println(t);
        System.out.println("-----");
    }
    
    public TourItem getPrev(TourItem item)
    {
        // Looks the item up in the work list only, so the neighbour returned is a work item and
        // never a travel item.
        int index=arbeitsItems.indexOf(item);
        if (index<=0)
            return null;
        return arbeitsItems.get(index-1);
    }
    
    public TourItem getNext(TourItem item)
    {
        int index=arbeitsItems.indexOf(item);
        if (index>=arbeitsItems.size()-1)
            return null;
        return arbeitsItems.get(index+1);
    }
    
    @Override
    public String toString()
    {
        if (id==0)
            return "neue Tour";
        // A saved tour shows as an empty string.
        return "";
    }

    public static Tour load(int id)
    {
        DBAccess dba=Main.getDBDataAccess();
        dba.exec("SELECT * FROM "+DB+" WHERE ID="+id);
        if (dba.next())
        {
            Tour t=new Tour();
            t.id=dba.resInt("ID");
            t.beginn=dba.resCalendarFromTimestamp("BEGINN");
            t.bezeichnung=dba.resString("BEZEICHNUNG");
            t.bemerkungen=dba.resString("BEMERKUNGEN");
            t.idMitarbeiter1=dba.resInt("ID_MITARBEITER1");
            t.idMitarbeiter2=dba.resInt("ID_MITARBEITER2");
            t.idMitarbeiter3=dba.resInt("ID_MITARBEITER3");
            t.idMitarbeiter4=dba.resInt("ID_MITARBEITER4");
            
            for (TourItem item:TourItem.loadByIdTour(id))
                t.addItem(item);
            
            return t;
        }
        // Returns null when no tour has this ID.
        return null;
    }

    public int getZeitaufwand()
    {
        int zeit=0;
        // Sums the durations of the expanded list, so travel minutes are included. As a side
        // effect, every item's start time is recomputed.
        for (TourItem i:this.getTourItems())
            zeit+=i.getDauer();
        return zeit;
    }
    
    public String getMitarbeiter()
    {
        TCString s=new TCString();
        s.add(null,Mitarbeiter.toString(idMitarbeiter1),null);
        s.add(", ",Mitarbeiter.toString(idMitarbeiter2),null);
        s.add(", ",Mitarbeiter.toString(idMitarbeiter3),null);
        s.add(", ",Mitarbeiter.toString(idMitarbeiter4),null);
        return s.toString();
    }
}
