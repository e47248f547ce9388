/*
 * Stores cabinets in SV_SCHRAENKE and loads them back by id, all at once, or as the cabinets that
 * hold a given key according to SV_ABLAGE. Every loader passes its SQL to loadByQuery, which turns
 * each result row into a new Schrank. save and delete keep the id field in step with the stored
 * row.
 */
package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import java.util.ArrayList;

/**
 * Ein Schrank ist ein Ort an dem Schlüssel abgelegt werden können.
 */
public class Schrank {
    public static final String DB = "SV_SCHRAENKE";

    public int id;
    public String bezeichnung ;
    public int anzahlFaecher = 10 ;
    public String bemerkungen ;

    public void save() {
        DBWrite q = new DBWrite(id, DB);
        q.add("BEZEICHNUNG", bezeichnung);
        q.add("ANZAHLFAECHER", anzahlFaecher);
        q.add("BEMERKUNGEN", bemerkungen);

        // The id reported by the write becomes the object's id.
        this.id = q.save();
    }

    public void delete() {
        DBAccess.deleteById(DB, id);
        // Reset to 0 after deleting so the object no longer carries the removed row's id.
        id = 0;
    }


    private static ArrayList<Schrank> loadByQuery(String qs) {
        DBAccess dba = Main.getDBDataAccess();
        dba.exec(qs);
        ArrayList<Schrank> liste = new ArrayList<Schrank>();
        while (dba.next())
        {
            Schrank s = new Schrank();
            s.id = dba.resInt("ID");
            s.bezeichnung = dba.resString("BEZEICHNUNG");
            s.anzahlFaecher = dba.resInt("ANZAHLFAECHER");
            s.bemerkungen = dba.resString("BEMERKUNGEN");

            liste.add(s);
        }
        return liste;
    }


    public static Schrank loadById(int id) {
        String qs = "SELECT * FROM " + DB + " WHERE ID=" + id;
        try {
            // No matching row makes get(0) throw, and that, like any other failure, is caught and
            // returned as null.
            return loadByQuery(qs).get(0);
        } catch (Exception e) {
            return null;
        }
    }



    public static ArrayList<Schrank> loadByIdSchluessel(int id)
    {

        // The IN subquery yields each cabinet at most once, even when several SV_ABLAGE rows link
        // the key to it.
        String qs = "select distinct SV_SCHRAENKE.*" +
                " from SV_SCHRAENKE " +
                "where SV_SCHRAENKE.id" +
                " IN (select SV_ABLAGE.ID_SCHRANK from SV_ABLAGE WHERE SV_ABLAGE.ID_SCHLUESSEL="+id+" )";
        try {
            return loadByQuery(qs);
        } catch (Exception e) {
            return null;
        }
    }


    public static ArrayList<Schrank> loadAlle() {
        String qs = "SELECT * FROM " + DB ;
        return loadByQuery(qs);

    }

    @Override
    public String toString(){
        return this.bezeichnung;
    }

    public boolean isEmpty()
    {
        String text = this.bezeichnung;
        if(text==null)
        {
            text="";
        }

        // All whitespace is stripped, so a null, empty or blank-only name such as three spaces
        // counts as empty.
        text = text.replaceAll("\\s", "");
        if (text.isEmpty())
            return true;
        else
            return false;
    }

}
