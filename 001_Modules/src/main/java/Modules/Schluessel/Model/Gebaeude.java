/*
 * Represents a building with address data, read and written directly on the table SV_GEBAEUDE
 * rather than a view. Loaders go through loadByQuery; loadByIdSchliessanlage joins the building
 * link table to pick buildings for one Schliessanlage.
 */
package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import java.util.ArrayList;

public class Gebaeude {
	public static final String	DB			= "SV_GEBAEUDE";
	
	public int		id;
	public int		id_objekt;
	public String	bezeichnung;
	public String	bemerkungen;
	public String	strasse;
	public String	plz;
	public String	ort;
	
    public void save() {
		DBWrite q = new DBWrite(id, DB);
		q.add("ID_OBJEKT", id_objekt, true);
		q.add("BEZEICHNUNG", bezeichnung);
		q.add("BEMERKUNGEN", bemerkungen);
		q.add("STRASSE", strasse);
		q.add("PLZ", plz);
		q.add("ORT", ort);

		id = q.save(); 
    }
    
    public void delete() {
    	DBAccess.deleteById(DB, id);
        id = 0;
    }

	private static ArrayList<Gebaeude> loadByQuery(String qs)
	{
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(qs);

		ArrayList<Gebaeude> liste = new ArrayList<Gebaeude>();
		while (dba.next()) {
			Gebaeude g = new Gebaeude();
			g.id			= dba.resInt("ID");
			g.id_objekt		= dba.getResultForeignKey("ID_OBJEKT");
			g.bezeichnung	= dba.resString("BEZEICHNUNG");
			g.bemerkungen	= dba.resString("BEMERKUNGEN");
			g.strasse		= dba.resString("STRASSE");
			g.plz			= dba.resString("PLZ");
			g.ort			= dba.resString("ORT");
			liste.add(g);
		}
		return liste;
	}

	public static Gebaeude loadById(int id)
    {
		String qs = "SELECT * FROM " + DB + " WHERE ID=" + id;
        try {
        	return loadByQuery(qs).get(0);
        } catch (Exception e) {
        	return null;
        }
    }

	public static ArrayList<Gebaeude> loadAlle()
	{
		// Sorts on LOWER(BEZEICHNUNG), so names compare without regard to case.
		return loadByQuery("SELECT * FROM " + DB + " ORDER BY LOWER(BEZEICHNUNG) ASC");
	}

	public static ArrayList<Gebaeude> loadByIdSchliessanlage(int id)
	{
		// Implicit join: keeps buildings that have a link row for the given Schliessanlage ID, and
		// returns only the columns of g.
		return loadByQuery("SELECT g.* FROM " + DB + " g, " + BezGebaeudeSchliessanlage.DB + " s WHERE s.ID_GEBAEUDE = g.ID AND s.ID_SCHLIESSANLAGE = " + id);
	}

	@Override
	public String toString() {
		// Returns null when bezeichnung is unset.
		return bezeichnung;
	}

	
	/**
	 * True when bezeichnung is null or holds only whitespace; for example " \t" strips to an empty
	 * string and returns true, while "A 1" gives false.
	 */
	public boolean isEmpty()
	{
		String text = bezeichnung;
		if (text == null) {
			text = "";
			return true;
		}
		text = text.replaceAll("\\s", "");
		if (text.isEmpty()) {
			return true;
		}
		return false;
	}

}
