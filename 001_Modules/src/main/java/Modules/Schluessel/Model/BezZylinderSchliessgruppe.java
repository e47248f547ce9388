/*
 * Maps cylinders to Schliessgruppe entries: save and delete write SV_ZYLINDER_SCHLIESSGRUPPE, and
 * the loaders read the view SV_V_ZYLINDER_SCHLIESSGRUPPE through loadByQuery, one object per row.
 * BezSchluesselTuer uses DB in its door query to find cylinders through group membership.
 */
package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import java.util.ArrayList;

public class BezZylinderSchliessgruppe {

	public static final String DB		= "SV_ZYLINDER_SCHLIESSGRUPPE";
	public static final String DB_VIEW	= "SV_V_ZYLINDER_SCHLIESSGRUPPE";

	public int		id;
	public int		id_zylinder;
	/**
	 * Holds the ID_SCHLIESSGRUPPE column; the field name differs from the column name, and so does
	 * bez_zylindergruppe from BEZ_SCHLIESSGRUPPE.
	 */
	public int		id_zylindergruppe ;
	public String	bez_zylinder;
	public String	bez_zylindergruppe ;
	
    public void save() {
		// The literal table name equals DB, so both must change together.
		DBWrite q = new DBWrite(id, "SV_ZYLINDER_SCHLIESSGRUPPE");
		q.add("ID_ZYLINDER", Integer.valueOf(id_zylinder));
		q.add("ID_SCHLIESSGRUPPE", Integer.valueOf(id_zylindergruppe));

		id = q.save(); 
    }
    
    public void delete() {
    	// Finds the row by cylinder and group first, so delete needs only those two fields;
    	// without a match id is unchanged and that value is passed to deleteById.
    	loadByIdZylinderIdZylindergruppe(id_zylinder, id_zylindergruppe);
    	DBAccess.deleteById(DB, id);
        id = 0;
    }

	private static ArrayList<BezZylinderSchliessgruppe> loadByQuery(String qs)
	{
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(qs);

		ArrayList<BezZylinderSchliessgruppe> liste = new ArrayList<>();
		while (dba.next()) {
			BezZylinderSchliessgruppe s = new BezZylinderSchliessgruppe();
			s.id = dba.resInt("ID");
			s.id_zylinder = dba.getResultForeignKey("ID_ZYLINDER");
			s.id_zylindergruppe = dba.getResultForeignKey("ID_SCHLIESSGRUPPE");
			s.bez_zylinder = dba.resString("BEZ_ZYLINDER");
			s.bez_zylindergruppe = dba.resString("BEZ_SCHLIESSGRUPPE");
			liste.add(s);
		}
		return liste;
	}

	public static BezZylinderSchliessgruppe loadById(int id)
    {
		String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID=" + id;
        try {
        	// Any failure, including an empty result at get(0), returns null.
        	return loadByQuery(qs).get(0);
        } catch (Exception e) {
        	return null;
        }
    }

	public static ArrayList<BezZylinderSchliessgruppe> loadAlle()
	{
		String qs = "SELECT * FROM " + DB_VIEW;
		return loadByQuery(qs);
	}

	public static ArrayList<BezZylinderSchliessgruppe> loadByIdZylinder(int id)
	{
		String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID_ZYLINDER=" + id;
		return loadByQuery(qs);
	}

	/**
	 * Filters on ID_SCHLIESSGRUPPE, the column behind id_zylindergruppe.
	 */
	public static ArrayList<BezZylinderSchliessgruppe> loadByIdZylindergruppe(int id)
	{
		String qs = "SELECT * FROM " + DB_VIEW + " WHERE ID_SCHLIESSGRUPPE=" + id;
		return loadByQuery(qs);
	}
	
    private void loadByIdZylinderIdZylindergruppe(int idZylinder, int idGruppe)
    {
		String qs = "SELECT * FROM " + DB_VIEW +
				" WHERE ID_ZYLINDER=" + idZylinder +
				" AND ID_SCHLIESSGRUPPE=" + idGruppe;
        try {
        	BezZylinderSchliessgruppe bst = loadByQuery(qs).get(0);
            this.id = bst.id;
        } catch (Exception e) {}
    }

}
