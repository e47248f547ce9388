/*
 * Stores periods for which a key is given to a contact: save writes the IDs, both dates, remarks
 * and count to SV_FRISTEN, and the loaders read the view SV_V_FRISTEN, which adds the key and
 * contact names and the contact number. All loaders pass their SELECT to loadByQuery, which
 * creates one object per row.
 */
package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import java.util.ArrayList;
import java.util.Calendar;

public class Frist {

	public static final String DB		= "SV_FRISTEN";
	public static final String DB_VIEW	= "SV_V_FRISTEN";

	public int		id;
	public int		id_schluessel;
	public int		id_kontakt;
	public Calendar	date_ausgabe;
	public Calendar	date_rueckgabe;
	public String	bemerkungen;
	public int		anzahl;
	
	// Felder, welche auf Grund der View zusätzlich da sind:
	public String	nr_kontakt;
	public String	bez_schluessel;
	public String	bez_kontakt;
	
    public void save() {
    	DBWrite q = new DBWrite(id, DB);
		q.add("ID_SCHLUESSEL", Integer.valueOf(id_schluessel));
		q.add("ID_KONTAKT", Integer.valueOf(id_kontakt));
		q.add("DATUM_AUSGABE", date_ausgabe, true);
		q.add("DATUM_RUECKGABE", date_rueckgabe, true);
		q.add("BEMERKUNGEN", bemerkungen);
		q.add("ANZAHL", Integer.valueOf(anzahl));
		id = q.save(); 
    }
    
    public void delete() {
    	// Unlike the link classes, this deletes by id alone, so id must already be set, for
    	// example by a loader or an earlier save.
    	DBAccess.deleteById(DB, id);
        id = 0;
    }

	private static ArrayList<Frist> loadByQuery(String qs)
	{
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(qs);

		ArrayList<Frist> liste = new ArrayList<>();
		while (dba.next()) {
			Frist f = new Frist();
			f.id				= dba.resInt("ID");
			f.id_schluessel		= dba.getResultForeignKey("ID_SCHLUESSEL");
			f.id_kontakt		= dba.getResultForeignKey("ID_KONTAKT");
			f.date_ausgabe		= dba.resCalendarWithTime("DATUM_AUSGABE");
			f.date_rueckgabe	= dba.resCalendarWithTime("DATUM_RUECKGABE");
			f.bemerkungen		= dba.resString("BEMERKUNGEN");
			f.anzahl			= dba.resInt("ANZAHL");
			f.bez_schluessel	= dba.resString("BEZ_SCHLUESSEL");
			f.bez_kontakt		= dba.resString("BEZ_KONTAKT");
			f.nr_kontakt		= dba.resString("NR_KONTAKT");
			liste.add(f);
		}
		return liste;
	}

	public static Frist loadById(int id)
    {
		String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID=" + id;
        try {
        	// No matching row, like any other failure, returns null.
        	return loadByQuery(qs).get(0);
        } catch (Exception e) {
        	return null;
        }
    }

	public static ArrayList<Frist> loadAlle()
	{
		return loadByQuery("SELECT * FROM " + DB_VIEW);
	}

	public static ArrayList<Frist> loadByIdSchluessel(int id)
	{
		return loadByQuery("SELECT * FROM " + DB_VIEW + " WHERE ID_SCHLUESSEL = " + id);
	}

	public static ArrayList<Frist> loadByIdKontakt(int id)
	{
		return loadByQuery("SELECT * FROM " + DB_VIEW + " WHERE ID_KONTAKT = " + id);
	}
	
	public static ArrayList<Frist> loadByIdKontaktIdSchluessel(int idKontakt, int idSchluessel)
	{
		// Sorts by return date ascending with NULL dates last, so entries without a return date
		// come after all dated ones.
		String sql = "SELECT * FROM " + DB_VIEW +
				" WHERE ID_KONTAKT= " + idKontakt + " AND ID_SCHLUESSEL= " + idSchluessel +
				" order by datum_rueckgabe asc nulls last";
		return loadByQuery(sql);
	}

}
