/*
 * Maps key-to-door links: save and delete write the table SV_SCHLUESSEL_TUER, while the loaders
 * read the view SV_V_SCHLUESSEL_TUER, which also supplies the key and door names. Each view loader
 * builds a SELECT with the ID spliced in and hands it to loadByQuery, which turns each result row
 * into one object. loadByIdSchluesselIndirekt builds its own query instead and derives the doors a
 * key reaches through cylinders, Schliessgruppe links and sub-groups.
 */
package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Tools.ToolClass;

import java.util.ArrayList;

public class BezSchluesselTuer
{
	public static final String	DB		= "SV_SCHLUESSEL_TUER";
	public static final String	DB_VIEW	= "SV_V_SCHLUESSEL_TUER";

	public int		id;
	public int		id_schluessel;
	public int		id_tuer;
	/**
	 * The two names are filled only when loading from the view; save never writes them.
	 */
	public String	bez_tuer;
	public String	bez_schluessel;
	
	public void save()
	{
		DBWrite q = new DBWrite(id, DB);
		q.add("ID_SCHLUESSEL", Integer.valueOf(id_schluessel));
		q.add("ID_TUER", Integer.valueOf(id_tuer));

		// Keeps the ID returned by the write, so the next save hands it to DBWrite again.
		id = q.save(); 
	}
	
	public void delete()
	{
		// Looks the row up by key and door first, so delete works on an object whose id was never
		// set; if no row matches, id keeps its previous value and that is what deleteById
		// receives.
		loadByIdSchluesselIdTuer(id_schluessel, id_tuer);
		DBAccess.deleteById(DB, id);
		id = 0;
	}

	private static ArrayList<BezSchluesselTuer> loadByQuery(String qs)
	{
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(qs);

		ArrayList<BezSchluesselTuer> liste = new ArrayList<BezSchluesselTuer>();
		while (dba.next()) {
			BezSchluesselTuer s = new BezSchluesselTuer();
			s.id = dba.resInt("ID");
			s.id_schluessel = dba.getResultForeignKey("ID_SCHLUESSEL");
			s.id_tuer = dba.getResultForeignKey("ID_TUER");
			s.bez_tuer = dba.resString("BEZ_TUER");
			s.bez_schluessel = dba.resString("BEZ_SCHLUESSEL");
			liste.add(s);
		}
		return liste;
	}

	public static BezSchluesselTuer loadById(int id)
    {
		String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID=" + id;
        try {
        	// get(0) throws on an empty result, so a missing ID, like any query failure, yields
        	// null.
        	return loadByQuery(qs).get(0);
        } catch (Exception e) {
        	return null;
        }
    }
	
	public static ArrayList<BezSchluesselTuer> loadAlle() {
		String qs = "SELECT * FROM " + DB_VIEW;
		return loadByQuery(qs); 
	}

	public static ArrayList<BezSchluesselTuer> loadByIdSchluessel(int id)
	{
		String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID_SCHLUESSEL=" + id;
		return loadByQuery(qs);
	}

	/**
	 * Liefert alle Beziehungen Türen, auf welche der Schlüssel Zugriff hat,
	 * wobei auch indirekte Beziehungen beachtet werden (über die SG-Beziehung).
	 */
	public static ArrayList<BezSchluesselTuer> loadByIdSchluesselIndirekt(int id)
	{
		// The query below selects a door when its cylinder is linked to a Schliessgruppe the key
		// belongs to, to one of the key's sub-groups, or directly to the key; the UNION merges the
		// group-based and direct cylinder IDs inside the IN list.
		ArrayList<Integer> idSGList = BezGruppeUntergruppe.loadIdUntergruppenByIdSchluessel(id);
		// Joins the sub-group IDs with ", ", for example [3, 7] into 3, 7, which is spliced into
		// the IN list of the query.
		String stringIdZylindergruppenList = ToolClass.arrayListToString(idSGList, ", ", true);
		// ohne Untergruppen: "IN ()" waere kein gueltiges SQL
		if (stringIdZylindergruppenList == null || stringIdZylindergruppenList.isEmpty())
			stringIdZylindergruppenList = "NULL";

		// Schlüssel -> Türe über akt. Uzg.
		String qs = " SELECT " + id + " as ID_SCHLUESSEL, T.ID AS ID_TUER" +
				" FROM " + "SV_TUEREN" + " T" +
				" WHERE T.ID_ZYLINDER IN ("  + // Zylinder -> Türe
					" SELECT SG.ID_ZYLINDER FROM " + BezZylinderSchliessgruppe.DB + " SG" + // Gruppenzugehörgkeit -> Zylinder
					" WHERE SG.ID_SCHLIESSGRUPPE IN (" +
						" SELECT SGS.ID_SCHLIESSGRUPPE FROM " + "SV_SCHLUESSEL_SCHLIESSGRUPPE" + " SGS" +
						" WHERE SGS.ID_SCHLUESSEL=" + id +
					" )" +
					" OR" +
					" SG.ID_SCHLIESSGRUPPE IN (" + stringIdZylindergruppenList + ")" +
				" UNION" +
					" SELECT ZYL.ID_ZYLINDER FROM " + BezSchluesselZylinder.DB + " ZYL" +
					" WHERE ZYL.ID_SCHLUESSEL=" + id +
				" )"
				;
		
		// Result rows carry only the two IDs, so id stays 0 and both names stay null in these
		// objects.
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(qs);

		ArrayList<BezSchluesselTuer> liste = new ArrayList<>();
		while (dba.next()) {
			BezSchluesselTuer bst = new BezSchluesselTuer();
			bst.id_schluessel	= dba.resInt("ID_SCHLUESSEL");
			bst.id_tuer			= dba.resInt("ID_TUER");
			liste.add(bst);
		}
		return liste;
	}
	
	public static ArrayList<BezSchluesselTuer> loadByIdTuer(int id)
	{
		String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID_TUER=" + id;
		return loadByQuery(qs);
	}

	/**
	 * Copies only the id of the first matching link; the empty catch leaves id untouched when none
	 * exists.
	 */
	private void loadByIdSchluesselIdTuer(int idSchluessel, int idTuer)
	{
		String qs = "SELECT * FROM " + DB_VIEW +
				" WHERE ID_SCHLUESSEL=" + idSchluessel +
				" AND ID_TUER=" + idTuer;
		try {
			BezSchluesselTuer bst = loadByQuery(qs).get(0);
			this.id = bst.id;
		} catch (Exception e) {}
	}
}
