/*
 * Describes one event within a game and loads all events of a game from the event table.
 */
package Modules.Trainer.Model;

import Control.DBAccess.DBAccess;
import Control.Main;

import java.awt.Image;
import java.util.ArrayList;

public class GameEvent {
	public int id=-1;
	public int game_id;
	public int player1;
	public int player2;
	public int minute;
	public String value;
	public String art;
	public Image bild;
	

	
	
	/**
	 * Uses none of the receiver's fields and builds a new GameEvent for each row. Rows arrive
	 * sorted by ART, then GAMEMINUTE, so events of one kind are contiguous. A game without events
	 * yields an empty list, and bild is left null.
	 */
	public  ArrayList<GameEvent> loadEventlListbyGameID(int GameID){
		ArrayList<GameEvent>eventListe=new ArrayList<GameEvent>();
		
		DBAccess dbAccess=Main.getDBAccess().copy();
		dbAccess.setSqlStmt("SELECT * FROM "+DBNames.table_gameevent+" WHERE "+DBNames.gameevent_gameid+
												"= "+GameID+
												" ORDER BY "+DBNames.gameevent_art+", "
															+DBNames.gameevent_minute);
		dbAccess.execSql();
		GameEvent g=null;
		while(dbAccess.next()){
			g=new GameEvent();
			g.id=dbAccess.resInt(DBNames.gameevent_id);
			g.art=dbAccess.resString(DBNames.gameevent_art);
			g.game_id=dbAccess.resInt(DBNames.gameevent_gameid);
			g.minute=dbAccess.resInt(DBNames.gameevent_minute);
			g.player1=dbAccess.resInt(DBNames.gameevent_player1);
			g.player2=dbAccess.resInt(DBNames.gameevent_player2);
			g.value=dbAccess.resString(DBNames.gameevent_value);
		
			eventListe.add(g);
		}
		dbAccess.disconnect();
		return eventListe;
	}
}
