/*
 * Maps field definitions of a collection type (table C_FELDER) and each item's value for a field
 * (table C_DATEN) onto one object. load reads a type's field definitions in ordernr order and,
 * when an item is given, attaches that item's stored value to each one. saveFelddaten creates or
 * renames a definition. savex writes or removes one value row.
 */
package Modules.Collector.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Tools.TC.TCDatabase;
import Tools.TC.TCString;

import java.util.Vector;

/**
 * Daten eines Datenfeldes
 */
public class Datenfeld {
	
	public int id_feld;
	public int id_daten;
	public int id_item;
	public String name;
	public String daten;
	
	/**
	 * An id of 0 becomes -1, which the code treats as a new row. An empty or null name is stored
	 * as "unbenannt". The id is read back through dbq.getId().
	 */
	public static int saveFelddaten(int feldId, int typId, String feldname) {
		if (feldname == null || feldname.isEmpty()) feldname = "unbenannt";
		if (feldId == 0) feldId = -1;
		DBAccess dba = Main.getDBDataAccess();
		DBQueryConstructor dbq = new DBQueryConstructor();
		dbq.prepareQuery("C_FELDER", feldId);
		// typId 0 leaves the type column unchanged; save() relies on this when it only renames a
		// field.
		if (typId != 0) dbq.addValue("id_typ", typId);
		dbq.addValue("feldname", feldname);
		if (feldId == -1) { // Neuanlage
			// Feldreihenfolge: Dem neuen Feld die nächsthöhere Ordernr. vergeben
			dba.exec("SELECT ORDERNR FROM C_FELDER WHERE id_typ="+typId+" ORDER BY ORDERNR DESC");
			// A new field gets the highest existing ordernr plus one, so 1, 2, 5 gives 6. When the
			// type has no fields yet, no ordernr is written.
			if (dba.next()) {
				int orderNr = dba.resInt("ordernr");
				orderNr++;
				dbq.addValue("ordernr", orderNr);
			}
		}
		dbq.endQuery();
		dba.execSql(dbq);
		return dbq.getId(); 
	}
	
	public static void changeOrderNr(int feldId, int nr) {
		DBAccess dba = Main.getDBDataAccess();
		DBQueryConstructor dbq = new DBQueryConstructor();
		dbq.prepareQuery("C_FELDER", feldId);
		dbq.addValue("ordernr", nr);
		dbq.endQuery();
		dba.execSql(dbq);
	}

	public void save() {
		saveFelddaten(id_feld, 0, name);		
	}
	
	public String getTranslatedName() {
		return name;
	}
	
	public static void deleteFeld(int idFeld) {
		TCDatabase.deleteById("C_FELDER", idFeld);
	}

	public static void delete(int idDaten) {
		TCDatabase.deleteById("C_DATEN", idDaten);
	}
	
	public void delete() {
		delete(id_daten);
	}

	/**
	 * If typId is 0 and the item cannot be loaded, the query runs with id_typ=0. When itemId is 0
	 * or less, each field keeps daten null and id_daten 0.
	 */
	public static Vector load(int typId, int itemId) {
		Vector<Datenfeld> result = new Vector<Datenfeld>();
		DBAccess dba = Main.getDBDataAccess();
		
		// Wenn kein Datenfeld-Typ übergeben wurde, wird er per Lookup bestimmt
		if (typId == 0 && itemId > 0) {
			Item item = Item.loadById(itemId);
			if (item != null) typId = item.getTypId();
		}
		
		// Tabelle durchlaufen und Datenfelder des angegebenen Typs laden
		dba.exec("SELECT * FROM C_FELDER WHERE id_typ="+typId+" ORDER BY ordernr ASC");
		while (dba.next()) {
			Datenfeld f = new Datenfeld();
			f.id_feld = dba.resInt("id");
			f.name = dba.resString("feldname");
			result.add(f);
		}
		// Die Feldinhalte dazuladen
		if (itemId > 0) { // ...wenn ein Item übergeben wurde
			for (Datenfeld f : result) {
				// Only the first matching value row per field is used.
				dba.exec("SELECT * FROM C_DATEN WHERE id_feld="+f.id_feld+" AND id_item="+itemId);
				if (dba.next()) {
					f.daten = dba.resString("daten");
					f.id_daten = dba.resInt("id");
				}	
			}
			return result;
		} else return result;
	}
	
	/**
	 * Gives "name: daten", or just the name when daten is empty.
	 */
	public String toString() {
		String s = getTranslatedName();
		if (daten != null && (daten.length() > 0)) s += ": "+daten;
		return s;
	}
	
	/**
	 * Returns false only when an empty value deletes an existing row. An empty value with id_daten
	 * 0 returns true without writing. Values are cut to 255 characters, and id_daten is updated so
	 * that a later call updates the row.
	 */
	public boolean savex() {
		if (TCString.isEmpty(daten)) {
			if (id_daten > 0) {
				delete(id_daten);
				return false;
			}
		} else {
			DBAccess dbAccess = Main.getDBDataAccess();
			DBQueryConstructor q = new DBQueryConstructor();
			
			if (id_daten == 0) id_daten = -1;
			q.prepareQuery("C_DATEN", id_daten);
			q.addValue("id_feld", id_feld);
			q.addValue("daten", TCString.cutLength(daten, 255));
			q.addValue("id_item", id_item);
			q.endQuery();
			dbAccess.execSql(q);
			
			id_daten = q.getId();
		}
		return true;
	}
}
