/*
 * Holds one game row's values and writes them to the game table with saveGame, then keeps the id
 * reported by the query constructor.
 */
package Modules.Trainer.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

public class Game {
	public int id=-1;
	public int teamid;
	public int spieltag;
	public int spielart;
	public int hometeam;
	public int gegner;
	public String ergebnis;
	
	public Game(){}
	
	/**
	 * Sets only teamid and spieltag; id stays -1 and the other fields keep their defaults.
	 */
	public Game(int _teamid, int _spieltag){
		teamid=_teamid;
		spieltag=_spieltag;
	}
	
	
	public void saveGame(){
		DBAccess dbAccess=Main.getDBAccess().copy();
		DBQueryConstructor q=new DBQueryConstructor();
		q.prepareQuery(DBNames.table_game,id);
		// teamid is written to the USERIDENT column, not to a team id column.
		q.addValue(DBNames.game_userident,teamid);
		q.addValue(DBNames.game_spieltag,spieltag);
		q.addValue(DBNames.game_art_id,spielart);
		q.addValue(DBNames.game_home,hometeam);
		q.addValue(DBNames.game_away,gegner);
		q.addValue(DBNames.game_ergebnis,ergebnis);
		
		
		
		
		int newID=q.getId();
		q.endQuery();
		dbAccess.execSql(q);
		dbAccess.disconnect();
		id=newID;
		
		
	}
	

	

}
