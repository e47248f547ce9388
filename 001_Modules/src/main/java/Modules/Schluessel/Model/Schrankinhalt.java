/*
 * Reads cabinet occupancy from SV_V_SCHRANKINHALT, where each row names a cabinet, a key, its
 * locking system, the hook number and how many of that key currently hang there. loadByQuery maps
 * rows to objects. loadSchrankByIdSchluessel turns the rows for one key into the distinct cabinets
 * holding it by loading each Schrank by id.
 */
package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.Main;

import java.util.ArrayList;

/**
 * Diese Modellklasse Repräsentiert den Inhalt/Belegung eines Schrankes mit Schlüsseln.
 */


public class Schrankinhalt {
    public static final String DB = "SV_V_SCHRANKINHALT";

    public int id;
    public int id_schrank;
    public int id_schluessel;
    public int id_schliessanlage;
    public String schrank_bez;
    public String schluessel_bez;
    public String hakenNr;
    public int anzahlAmHaken;

    private static ArrayList<Schrankinhalt> loadByQuery(String qs) {
        DBAccess dba = Main.getDBDataAccess();
        dba.exec(qs);
        ArrayList<Schrankinhalt> liste = new ArrayList<Schrankinhalt>();
        while (dba.next())
        {
            Schrankinhalt s = new Schrankinhalt();
            s.id = dba.resInt("ID");
            s.id_schrank = dba.getResultForeignKey("ID_SCHRANK");
            s.id_schluessel = dba.getResultForeignKey("ID_SCHLUESSEL");
            s.id_schliessanlage =  dba.getResultForeignKey("ID_SCHLIESSANLAGE");
            s.schrank_bez =  dba.resString("SCHRANK_BEZ");
            s.schluessel_bez = dba.resString("SCHLUESSEL_BEZ");
            s.hakenNr = dba.resString("HAKEN_NR");
            // Filled from AKTUELLE_ANZAHL_HAKEN, the current count on that hook.
            s.anzahlAmHaken = dba.resInt("AKTUELLE_ANZAHL_HAKEN");
            liste.add(s);
        }
        return liste;
    }

    public static Schrankinhalt loadById(int id)
    {
        String qs = "SELECT * FROM " + DB + " WHERE ID=" + id;
        try {
            // An empty result makes get(0) throw, which ends up as null like any other failure.
            return loadByQuery(qs).get(0);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Lädt die Liste der Schränke die den übergebenen Schlüssel enthalten
     * */
    public static ArrayList<Schrank> loadSchrankByIdSchluessel(int id_schluessel)
    {

        String qs = "SELECT * FROM " + DB + " WHERE ID_SCHLUESSEL="+ id_schluessel;
        try {
            ArrayList<Schrankinhalt> si = loadByQuery(qs);
            ArrayList<Schrank> schrankListe = new ArrayList<Schrank>();
            for (Schrankinhalt x: si)
            {
                // One extra query per content row. A row whose cabinet cannot be loaded yields
                // null here.
                Schrank s = Schrank.loadById(x.id_schrank);
                // Schrank hat kein equals, daher zusätzlich über die ID vergleichen
                boolean schonEnthalten = schrankListe.contains(s);
                // Example: rows for cabinets 3, 3 and 5 load three separate objects. The second 3
                // is not found by contains but matches by id here, so the result is cabinets 3 and
                // 5 in row order.
                for (Schrank vorhanden : schrankListe)
                {
                    if (s != null && vorhanden != null && vorhanden.id == s.id)
                        schonEnthalten = true;
                }
                // A null cabinet is added only the first time, since contains then finds the
                // earlier null.
                if(!schonEnthalten)
                    schrankListe.add(s);
            }
            return schrankListe;
        } catch (Exception e) {
            // Any exception while loading returns null rather than a partial list.
            return null;
        }
    }

    /**
     * Lädt die Liste aller Schlüsselinhalte aller Schränke
     * */
    public static ArrayList<Schrankinhalt> loadAlle() {
        String qs = "SELECT * FROM " + DB ;
        return loadByQuery(qs);
    }


    @Override
    public String toString(){
        return this.schrank_bez;
    }


}
