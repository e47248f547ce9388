/*
 * Stores cylinders in SV_ZYLINDER with their locking-system reference and descriptive fields, and
 * loads them by id, all at once, by locking system, by key or by cylinder group. Every loader maps
 * rows in loadByQuery. Unlike the door loader it applies no sort, so rows come in the order the
 * database returns them. save writes the fields and adopts the id that DBWrite reports, and delete
 * removes the row and resets id to 0.
 */
package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import java.util.ArrayList;

public class Zylinder
{
    public static final String DB = "SV_ZYLINDER";

    public int id ;
    public int id_schliessanlage ;
    public String bezeichnung ;
    public String zusatzbezeichnung ;
    public String bemerkungen ;
    public String laenge ;
    public String typ ;
    public String faerbung ;
    public String positionSchliessplan ;
    public String schliessungsnummer ;
    public String lieferant ;
    public String artikelnummer ;

    public void save() {
        DBWrite q = new DBWrite(id, DB);
        // The extra true argument is passed only with the ID_ reference column, as for the ID_
        // columns in Tuer.
        q.add("ID_SCHLIESSANLAGE", id_schliessanlage, true);
        q.add("BEZEICHNUNG", bezeichnung);
        q.add("ZUSATZBEZEICHNUNG", zusatzbezeichnung);
        q.add("BEMERKUNGEN", bemerkungen);
        q.add("LAENGE", laenge);
        q.add("TYP", typ);
        q.add("FAERBUNG", faerbung);
        q.add("SCHLIESSPLAN_POSITION", positionSchliessplan);
        q.add("SCHLIESSUNGSNR", schliessungsnummer);
        q.add("LIEFERANT", lieferant);
        q.add("ARTIKELNUMMER", artikelnummer);

        this.id = q.save();
    }

    public void delete() {
        DBAccess.deleteById(DB, id);
        id = 0;
    }

    private static ArrayList<Zylinder> loadByQuery(String qs) {
        DBAccess dba = Main.getDBDataAccess();
        dba.exec(qs);
        ArrayList<Zylinder> liste = new ArrayList<Zylinder>();
        while (dba.next())
        {
            Zylinder z = new Zylinder();
            z.id = dba.resInt("ID");
            // ID_ reference columns are read through getResultForeignKey, while the row's own ID
            // uses resInt.
            z.id_schliessanlage = dba.getResultForeignKey("ID_SCHLIESSANLAGE");
            z.bezeichnung = dba.resString("BEZEICHNUNG");
            z.zusatzbezeichnung = dba.resString("ZUSATZBEZEICHNUNG");
            z.bemerkungen = dba.resString("BEMERKUNGEN");
            z.typ = dba.resString("TYP");
            z.laenge = dba.resString("LAENGE");
            z.faerbung = dba.resString("FAERBUNG");
            z.positionSchliessplan = dba.resString("SCHLIESSPLAN_POSITION");
            z.schliessungsnummer = dba.resString("SCHLIESSUNGSNR");
            z.lieferant = dba.resString("LIEFERANT");
            z.artikelnummer = dba.resString("ARTIKELNUMMER");
            liste.add(z);
        }
        return liste;
    }

    public static  Zylinder loadById(int id) {
        String qs = "SELECT * FROM " + DB + " WHERE ID=" + id;
        try {
            return loadByQuery(qs).get(0);
        } catch (Exception e) {
            return null;
        }
    }

    public static ArrayList<Zylinder> loadAlle() {
        String qs = "SELECT * FROM " + DB;
        return loadByQuery(qs);
    }

    public static ArrayList<Zylinder> loadByIdSchliessanlage(int id)
    {
        return loadByQuery("SELECT * FROM " + DB + " WHERE ID_SCHLIESSANLAGE=" + id);
    }

    public static ArrayList<Zylinder> loadByIdSchluessel(int id)
    {
        // Joins through SV_V_SCHLUESSEL_ZYLINDER, which pairs ID_SCHLUESSEL with ID_ZYLINDER.
        return loadByQuery("SELECT t.* FROM " + DB + " t, SV_V_SCHLUESSEL_ZYLINDER s WHERE s.ID_ZYLINDER = t.ID AND s.ID_SCHLUESSEL = " + id);
    }

    public static ArrayList<Zylinder> loadByIdZylindergruppe(int id)
    {
        // Same pattern for cylinder groups, via SV_V_ZYLINDER_SCHLIESSGRUPPE and its
        // ID_SCHLIESSGRUPPE column.
        return loadByQuery("SELECT z.* FROM " + DB + " z, SV_V_ZYLINDER_SCHLIESSGRUPPE s WHERE s.ID_ZYLINDER = z.ID AND s.ID_SCHLIESSGRUPPE = " + id);
    }

    @Override
    public String toString() {

        String result = this.bezeichnung;
        if (!this.zusatzbezeichnung.isEmpty())
            result += " - " + this.zusatzbezeichnung;

        // The locking system is loaded anew on every call, one query per toString. An id of 0 or
        // less skips the lookup.
        if (id_schliessanlage > 0)
        {
            Schliessanlage sa = Schliessanlage.loadById(id_schliessanlage);

            if (sa != null)
            {
                // Example: Z1 with addition links in locking system Nord gives Z1 - links (Nord).
                // An empty locking-system name adds nothing.
                if (!sa.bezeichnung.isEmpty())
                    result += " (" + sa.bezeichnung + ")";
            }
        }

        return result;
    }


    public boolean isEmpty()
    {
        String text = this.bezeichnung;
        if(text==null)
        {
            text="";
        }

        // Strips all whitespace, so null or blank names count as empty.
        text = text.replaceAll("\\s", "");
        if (text.isEmpty())
            return true;
        else
            return  false;
    }

}
