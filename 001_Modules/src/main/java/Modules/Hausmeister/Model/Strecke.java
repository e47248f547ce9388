/*
 * Stores the distance in km and the travel minutes between two objects in R_HM_STRECKEN; lookups
 * order the pair so the smaller id sits in ID_OBJEKT1, and a missing entry can be entered through
 * PnEntfernung.
 */
package Modules.Hausmeister.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Modules.Hausmeister.GUI.PnEntfernung;

import java.math.BigDecimal;

public class Strecke {
	public static final String DB = "R_HM_STRECKEN";
	
	public int id;
	
	public int idObjekt1;
	public int idObjekt2;

	public BigDecimal km;
	public int min;
	
	public void save() {
		DBWrite b = new DBWrite(id, DB);
		b.add("ID_OBJEKT1", idObjekt1, true);
		b.add("ID_OBJEKT2", idObjekt2, true);
		b.add("KM", km);
		b.add("MINUTEN", min);
		id = b.save();
	}
	public static Strecke loadById(int id) {
		String s = "SELECT * FROM " + DB + " WHERE ID=" + id;
		return loadByQuery(s);
	}
	/**
	 * Never returns null: falls back to PnEntfernung.open(), then to an empty Strecke.
	 */
	public static Strecke loadOrInput(int o1, int o2) {
		Strecke s = load(o1, o2);
		if (s == null) s = PnEntfernung.open(o1, o2);
		if (s == null) s = new Strecke();
		return s;
	}
	/**
	 * Swaps so o1 <= o2; e.g. load(5, 3) queries ID_OBJEKT1=3 AND ID_OBJEKT2=5. An o1 of 0 or less
	 * matches a NULL ID_OBJEKT1.
	 */
	public static Strecke load(int o1, int o2) {
		if (o1 > o2) {
			int tmp = o1;
			o1 = o2;
			o2 = tmp;
		}
		String s = "SELECT * FROM " + DB + " WHERE ";
		if (o1 <= 0) {
			s += "ID_OBJEKT1 IS NULL AND ID_OBJEKT2=" + o2;
		} else {
			s += "ID_OBJEKT1=" + o1 + " AND ID_OBJEKT2=" + o2;
		}
		return loadByQuery(s);
	}
	/**
	 * Maps only the first row; null when there is none.
	 */
	private static Strecke loadByQuery(String s) {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(s);
		if (dba.next()) {
			Strecke e = new Strecke();
			e.id = dba.resInt("ID");
			
			e.idObjekt1 = dba.resInt("ID_OBJEKT1");
			e.idObjekt2 = dba.resInt("ID_OBJEKT2");
			
			e.km = dba.resBigDecimal("KM");
			e.min = dba.resInt("MINUTEN");
			
			return e;
		}
		return null;
	}

}
