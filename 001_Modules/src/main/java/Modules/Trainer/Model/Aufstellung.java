/*
 * Holds a named lineup for a team as a list of slots and writes it to the lineup table, one SLOT
 * column per list position; single slot columns can also be cleared.
 */
package Modules.Trainer.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import java.util.ArrayList;

public class Aufstellung {
	public int id=-1;
	public String name;
	public int team_id;
	public ArrayList<Slot> slots=new ArrayList<Slot>();
	
	
	/**
	 * Returns the first slot whose player id equals _id, or null when none matches or the list is
	 * empty.
	 */
	public Slot getSlotByPlayerID(int _id){
		for(  Slot s  : slots){
			 if(s.getPlayer_id()==_id){
				return s;
			}
		}
		return null;
	}
	
	
	public void saveAufstellung(){
		DBAccess dbAccess=Main.getDBAccess().copy();
		DBQueryConstructor q=new DBQueryConstructor();
		q.prepareQuery(DBNames.table_aufstellung,id);
		q.addValue(DBNames.aufstellung_teamid,team_id);
		q.addValue(DBNames.aufstellung_name,name);
		
		// The slot at list index i-1 goes to column SLOTi as its toString text, e.g. index 0 to
		// SLOT1.
		for(int i=1; i<=slots.size();i++){
			q.addValue(DBNames.aufstellung_slot+i,slots.get(i-1).toString());	
		}
		// clear the remaining slot columns up to 18
		for(int i=slots.size()+1; i<=18;i++){
			q.addValue(DBNames.aufstellung_slot+i,"");	
		}
		
		q.endQuery();
		int newID=q.getId();
		dbAccess.execSql(q);
		dbAccess.disconnect();
		id=newID;
	}
	
	
	public void removeSlotfromDB(int index){
		// index arrives 0-based like the slots list and is raised to match the 1-based SLOT
		// columns; only the database column is cleared, not the list.
		index++;
		DBAccess dbAccess=Main.getDBAccess().copy();
		DBQueryConstructor q=new DBQueryConstructor();
		q.prepareQuery(DBNames.table_aufstellung,id);
		q.addValue(DBNames.aufstellung_slot+index,"");	
		q.endQuery();
		dbAccess.execSql(q);
		dbAccess.disconnect();
	
	
	}
	

	

	

}
