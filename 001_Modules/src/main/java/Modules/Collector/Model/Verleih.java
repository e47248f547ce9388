/*
 * Holds one lending of an item, stored in table C_VERLEIH. save inserts or updates the row, and
 * loadById rebuilds an object from one row.
 */
package Modules.Collector.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import java.util.Calendar;

/**
 * Verliehener Gegenstand
 */
public class Verleih {
	
	public int id;
	public int itemId;
	public String name = new String();
	public Calendar von;
	public Calendar bis;
	public String bemerkungen = new String();
	
	public Verleih() {
	}	
	
	public void save() {
		DBAccess dbAccess = Main.getDBDataAccess();
		DBQueryConstructor q = new DBQueryConstructor();
		
		// A zero or negative id marks a new row. Because id is set from getId() afterwards, a
		// second save updates that row.
		if (this.id <= 0) this.id = -1;

		q.prepareQuery("C_VERLEIH", id);
		q.addValue("ID_ITEM", itemId);
		q.addValue("NAME", name);
		q.addValue("VON", von);
		q.addValue("BIS", bis);
		q.addValue("BEMERKUNGEN", bemerkungen);
		
		q.endQuery();
		dbAccess.execSql(q);
		
		id = q.getId();
	}
	
	public static Verleih loadById(int id) {
		DBAccess dbAccess = Main.getDBDataAccess();
		// Returns null when no row matches. The object's id is taken from the argument, not read
		// from the column.
		dbAccess.setSqlStmt("SELECT * FROM C_VERLEIH WHERE id="+id);
		dbAccess.execSql();
		if (dbAccess.next()) {
			Verleih vl = new Verleih();
			vl.name = dbAccess.resString("name");
			vl.von = dbAccess.resCalendar("von");
			vl.bis = dbAccess.resCalendar("bis");
			vl.bemerkungen = dbAccess.resString("bemerkungen");
			vl.itemId = dbAccess.resInt("id_item");
			vl.id = id;
		 return vl;
		}
		else return null;
	}
}
