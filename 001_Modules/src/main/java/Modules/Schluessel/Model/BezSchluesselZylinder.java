/*
 * Maps key-to-cylinder links: save and delete write SV_SCHLUESSEL_ZYLINDER, and the loaders read
 * the view SV_V_SCHLUESSEL_ZYLINDER, which adds the key and cylinder names. Each loader builds a
 * SELECT with the ID spliced in and passes it to loadByQuery, which makes one object per row.
 */
package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import java.util.ArrayList;

public class BezSchluesselZylinder {
	
	public static final String DB		= "SV_SCHLUESSEL_ZYLINDER";
	public static final String DB_VIEW	= "SV_V_SCHLUESSEL_ZYLINDER";
	
	public int		id;
	public int		id_schluessel;
	public int		id_zylinder;
	public String	bez_schluessel;
	public String	bez_zylinder;
	
    public void save() {
		// The table name is written out here; it equals DB, so both must change together.
		DBWrite q = new DBWrite(id, "SV_SCHLUESSEL_ZYLINDER");
		q.add("ID_SCHLUESSEL", Integer.valueOf(id_schluessel));
		q.add("ID_ZYLINDER", Integer.valueOf(id_zylinder));

		id = q.save(); 
    }
    
    public void delete() {
    	// Resolves id from the key and cylinder pair before deleting, so a caller only needs those
    	// two fields set.
    	loadByIdSchluesselIdZylinder(id_schluessel, id_zylinder);
    	DBAccess.deleteById(DB, id);
        id = 0;
    }

	private static ArrayList<BezSchluesselZylinder> loadByQuery(String qs)
	{
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(qs);

		ArrayList<BezSchluesselZylinder> liste = new ArrayList<BezSchluesselZylinder>();
		while (dba.next()) {
			BezSchluesselZylinder s = new BezSchluesselZylinder();
			s.id = dba.resInt("ID");
			s.id_schluessel = dba.getResultForeignKey("ID_SCHLUESSEL");
			s.id_zylinder = dba.getResultForeignKey("ID_ZYLINDER");
			s.bez_schluessel = dba.resString("BEZ_SCHLUESSEL");
			s.bez_zylinder = dba.resString("BEZ_ZYLINDER");
			liste.add(s);
		}
		return liste;
	}

	public static BezSchluesselZylinder loadById(int id)
    {
		String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID=" + id;
        try {
        	// An empty result makes get(0) throw, which turns into null.
        	return loadByQuery(qs).get(0);
        } catch (Exception e) {
        	return null;
        }
    }

	public static ArrayList<BezSchluesselZylinder> loadAlle()
	{
		String qs = "SELECT * FROM " + DB_VIEW;
		return loadByQuery(qs);
	}

	public static ArrayList<BezSchluesselZylinder> loadByIdSchluessel(int id)
	{
		String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID_SCHLUESSEL=" + id;
		return loadByQuery(qs);
	}

	public static ArrayList<BezSchluesselZylinder> loadByIdZylinder(int id)
	{
		String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID_ZYLINDER=" + id;
		return loadByQuery(qs);
	}
	
    /**
     * Takes the first matching row; with none, the exception is swallowed and id stays as it was.
     */
    private void loadByIdSchluesselIdZylinder(int idSchluessel, int idZylinder)
    {
		String qs = "SELECT * FROM " + DB_VIEW +
				" WHERE ID_SCHLUESSEL=" + idSchluessel +
				" AND ID_ZYLINDER=" + idZylinder;
        try {
        	BezSchluesselZylinder bst = loadByQuery(qs).get(0);
            this.id = bst.id;
        } catch (Exception e) {}
    }

}
