/*
 * Stores doors in SV_TUEREN with their building, cylinder and room data, and loads them by id,
 * building, cylinder, locking system, key or a list of ids. Every loader goes through loadByQuery,
 * which maps the rows and then sorts them by bezeichnung, so all returned lists come in name
 * order. The locking-system and key lookups reach doors through joins with SV_ZYLINDER or
 * SV_V_SCHLUESSEL_TUER. toString builds a display label and pulls in the building name through
 * getGebaeudeString, which looks it up once and then caches it.
 */
package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Tools.DBRead;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Tuer
{
    public static final String DB = "SV_TUEREN";

    public int id ;
    public int id_gebaeude ;
    public int id_zylinder ;
    public String bezeichnung ;
    public String bemerkungen ;
    public String raumNr ;
    public String raumBezeichnung ;
    public String stockwerk ;

    

    public void save() {

        DBWrite q = new DBWrite(this.id, DB);

        q.add("ID_GEBAEUDE",  id_gebaeude,  true);
        q.add("ID_ZYLINDER",  id_zylinder,  true);
        q.add("BEZEICHNUNG",  bezeichnung);
        q.add("BEMERKUNGEN",  bemerkungen);
        q.add("RAUM_NR",  raumNr);
        q.add("RAUM_BEZEICHNUNG",  raumBezeichnung);
        q.add("STOCKWERK",  stockwerk);

        this.id = q.save();
    }

    public void delete()
    {
        DBAccess.deleteById(DB, id);
        id = 0;
    }


    private static ArrayList<Tuer> loadByQuery(String qs)
    {
        DBAccess dba = Main.getDBDataAccess();
        dba.exec(qs);
        ArrayList<Tuer> liste = new ArrayList<Tuer>();
        while (dba.next())
        {
            Tuer t = new Tuer();
            t.id = dba.resInt("ID");
            t.id_gebaeude = dba.getResultForeignKey("ID_GEBAEUDE");
            t.id_zylinder = dba.getResultForeignKey("ID_ZYLINDER");
            t.bezeichnung = dba.resString("BEZEICHNUNG");
            t.bemerkungen = dba.resString("BEMERKUNGEN");
            t.raumNr = dba.resString("RAUM_NR");
            t.raumBezeichnung = dba.resString("RAUM_BEZEICHNUNG");
            t.stockwerk = dba.resString("STOCKWERK");
            liste.add(t);
        }
        // Sorting here orders the result of every loader, not just loadAlle.
        sort(liste);
        return liste;
    }

    public static  Tuer loadById(int id) {
        String qs = "SELECT * FROM " + DB + " WHERE ID=" + id;
        try {
            return loadByQuery(qs).get(0);
        } catch (Exception e) {
            return null;
        }
    }

    public static ArrayList<Tuer> loadAlle() {
        String qs = "SELECT * FROM " + DB;
        return loadByQuery(qs);
    }

    public static ArrayList<Tuer> loadByIdGebaeude(int id)
    {
        return loadByQuery("SELECT * FROM " + DB + " WHERE ID_GEBAEUDE = " + id);
    }

    public static ArrayList<Tuer> loadByIdGebaeudeIdSchliessanlage (int idG, int idS) {
        // This is an implicit inner join, so a door whose ID_ZYLINDER matches no SV_ZYLINDER row
        // is left out.
        return loadByQuery("SELECT t.* FROM " + DB + " t, SV_ZYLINDER z WHERE t.ID_ZYLINDER=z.id AND t.ID_GEBAEUDE = " + idG +" AND z.ID_SCHLIESSANLAGE = " + idS);
    }


    public static ArrayList<Tuer> loadByIdZylinder(int id)
    {
        return loadByQuery("SELECT * FROM " + DB + " WHERE ID_ZYLINDER = " + id);
    }

    public static ArrayList<Tuer> loadByIdSchliessanlage(int id)
    {
        return loadByQuery("SELECT t.* FROM " + DB + " t, SV_ZYLINDER z WHERE t.ID_ZYLINDER = z.ID AND z.ID_SCHLIESSANLAGE = " + id);
    }

    public static ArrayList<Tuer> loadByIdSchluessel(int id)
    {
        // Reaches doors through SV_V_SCHLUESSEL_TUER, whose rows pair ID_SCHLUESSEL with ID_TUER.
        return loadByQuery("SELECT t.* FROM " + DB + " t, SV_V_SCHLUESSEL_TUER s WHERE s.ID_TUER = t.ID AND s.ID_SCHLUESSEL = " + id);
    }


    public static ArrayList<Tuer> loadByIds(ArrayList<Integer> idList) {

        // The IN filter on ID is built through DBRead instead of by string concatenation.
        DBRead r = new DBRead(DB);
        r.addIn("ID", idList, false);
        return loadByQuery(r.getQueryFull());
    }

    public static void sort(ArrayList<Tuer> tuerenList) {


        if (tuerenList == null)
            return;


        Collections.sort(tuerenList, new Comparator<Tuer>() {
            @Override
            public int compare(Tuer o1, Tuer o2) {
                // String.compareTo orders by character code, so capitals sort before lowercase
                // letters. Tür 10 sorts before Tür 2 because '1' comes before '2'.
                return o1.bezeichnung.compareTo(o2.bezeichnung);
            }
        });
    }


    /**
     * Cache for the building name. Null means it has not been looked up yet.
     */
    private String gebaeudeString;

    public String getGebaeudeString()
    {
        // Loaded once per object. A missing building stores unbekannt, and a later change to
        // id_gebaeude is not reflected.
        if (this.gebaeudeString == null)
        {
            Gebaeude g = Gebaeude.loadById(  this.id_gebaeude);
            if (g != null)
                this.gebaeudeString = g.bezeichnung;
            else
                this.gebaeudeString = "unbekannt";
        }
        return this.gebaeudeString;
    }

    @Override
    public String toString(){
        // Example: Haupteingang with room Foyer, number 001, in building Haus A gives Haupteingang
        // (Foyer - 001, Haus A). With both room fields empty it gives Haupteingang, Haus A.
        String result = this.bezeichnung;
        if (!this.raumBezeichnung.isEmpty() || !this.raumNr.isEmpty())
            result += " (";
        if (!this.raumBezeichnung.isEmpty())
            result += this.raumBezeichnung;
        if (!this.raumNr.isEmpty() && !this.raumBezeichnung.isEmpty())
            result += " - ";
        if (!this.raumNr.isEmpty())
            result += this.raumNr;
        result += ", " + getGebaeudeString();
        
        if (!this.raumBezeichnung.isEmpty() || !this.raumNr.isEmpty())
            result += ")";
        return  result;
    }

    public boolean isEmpty()
    {
        String text = this.bezeichnung;
        if(text==null)
        {
            text="";
                }

        // Whitespace-only and null names count as empty.
        text = text.replaceAll("\\s", "");
        if (text.isEmpty())
            return true;
        else
            return  false;
    }

}
