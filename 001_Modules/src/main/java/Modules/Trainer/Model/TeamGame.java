/*
 * A Game the user's own team plays, carrying match details, events and player grades. saveGame
 * writes four tables in order: the TR_GAME row, then the TR_TEAMGAMEDATA row, TR_GAMEEVENT rows
 * and TR_NOTE rows, each linked by the game id returned in the first step. Each step opens its own
 * DBAccess copy and disconnects it afterwards. The remaining methods search events and
 * spielernoten linearly by event id or player id.
 */
package Modules.Trainer.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import java.util.ArrayList;
import java.util.Calendar;

public class TeamGame extends Game{

	public Calendar datum;
	public String referee;
	public String spielort;
	public Calendar treffzeit;
	public String treffort;
	
	public int aufstellungsid;
	public ArrayList<GameEvent> events = new ArrayList<GameEvent>();
	public ArrayList<Leistung> spielernoten = new ArrayList<Leistung>();
	public String gameComment;
	public String notenComment;
	
	/**
	 * dataid stays -1 until a TR_TEAMGAMEDATA row is loaded or saved; it keys the detail row
	 * passed to prepareQuery.
	 */
	public int dataid = -1;
		
	@Override
	public void saveGame(){
		int newID = -1;
		DBAccess dbAccess = Main.getDBAccess().copy();
		
		DBQueryConstructor q = new DBQueryConstructor();
		q.prepareQuery("TR_GAME", this.id);
		q.addValue("SPIELTAG", spieltag);
		q.addValue("HOME_ID", hometeam);
		q.addValue("AWAY_ID", gegner);
		q.addValue("ART_ID", spielart);			
		q.addValue("USERIDENT", teamid);
		q.addValue("ERGEBNIS", ergebnis);				
		// this.id itself is only replaced with newID at the end of saveGame, after every table is
		// written.
		newID = q.getId();
		q.endQuery();
		dbAccess.execSql(q);
			
		dbAccess.disconnect();
		dbAccess = Main.getDBAccess().copy();
		
		q = new DBQueryConstructor();
		q.prepareQuery("TR_TEAMGAMEDATA", dataid);					
		q.addTimeStamp("GAMEDATE", this.datum);
		q.addValue("REFEREE", referee);
		q.addValue("PLACE", spielort);
		q.addValue("TREFFORT", treffort);
		q.addTimeStamp("TREFFZEIT", this.treffzeit);
		q.addValue("AUFSTELLUNGS_ID", this.aufstellungsid);
		q.addValue("GAME_COMMENT", gameComment);
		q.addValue("NOTEN_COMMENT", notenComment);
		// GAMEID links the detail row to the game row written just before.
		q.addValue("GAMEID", newID);
		dataid = q.getId();
		q.endQuery();
		dbAccess.execSql(q);
		
		dbAccess.disconnect();
		dbAccess = Main.getDBAccess().copy();
		
		// events are rewritten completely: delete all, then insert each as new
		q = new DBQueryConstructor();
		q.prepareDeleteQuery("TR_GAMEEVENT");
		q.addDeleteValue("GAMEID", newID);
		q.endDelete();
		dbAccess.execSql(q);
		dbAccess.disconnect();
		
		for (GameEvent g : events) {
			// Each event id is reset to -1 so that, after the delete above, prepareQuery hands out
			// a new id, which is stored back into g.id.
			g.id = -1;
			dbAccess = Main.getDBAccess().copy();					
			q = new DBQueryConstructor();
			q.prepareQuery("TR_GAMEEVENT", g.id);
			g.id = q.getId();
			q.addValue("GAMEID", newID);
			q.addValue("PLAYER1", g.player1);
			q.addValue("GAMEMINUTE",g.minute);
			q.addValue("PLAYER2", g.player2);
			q.addValue("ART",g.art);
			q.addValue("EVENTVALUE", g.value);
			q.endQuery();
			dbAccess.execSql(q);
			dbAccess.disconnect();						
		}
		
		for(Leistung l : spielernoten){					
			dbAccess = Main.getDBAccess().copy();
			
			q = new DBQueryConstructor();
			// Grades are not deleted first; each is keyed by its own l.id and gets the id from
			// prepareQuery back after the write.
			q.prepareQuery("TR_NOTE", l.id);
			int newLiD = q.getId();
			
			q.addValue("GAME_ID", newID);
			q.addValue("BEZEICHNUNG", l.bezeichnung);				
			q.addValue("LVALUE", l.leistungsValue);										
			q.addValue("PLAYER_ID", l.player_id);				
			q.endQuery();
			
			dbAccess.execSql(q);
			dbAccess.disconnect();
			l.id = newLiD;
		}
		this.id = newID;	
	}
	
	public int getNoteByPlayerId(int _playerid){
		for(Leistung l : this.spielernoten){
			if(l.player_id == _playerid){
				// The value is truncated toward zero through Float.intValue, so 2.7 gives 2; a
				// player without a grade gives -1.
				return (new Float(l.leistungsValue)).intValue();
			}
		}
		return -1;
	}
	
	/**
	 * Changes every grade with this player id; if the player has none, nothing is added.
	 */
	public void setPlayerNote(int _playerid,int _note){
		for(Leistung l : this.spielernoten){
			if(l.player_id == _playerid){
				l.leistungsValue = _note;
			}
		}
	}
	
	public GameEvent getEventByID(int _id){
		for(GameEvent ge : events){
			if(ge.id == _id){
				return ge;
			}
		}
		return null;
	}

	/**
	 * The three else-if branches count an event at most once: player1 matches with flag 1 and a
	 * null value, player2 matches with flag 2, or value and player1 match whatever the flag is.
	 * With flag -1 and a null value, events of that kind for player1 with values "2" and "3" give
	 * 5.
	 */
	public int getEventCount(int _playerid, int _einsOderZwei, String _value, String _art) {
		int count = 0;
		for(GameEvent ge : events){
			if(ge.art.equals(_art) && ge.player1== _playerid && _einsOderZwei == 1 && _value ==null ){
				count++;
			}else if(ge.art.equals(_art) && ge.player2== _playerid && _einsOderZwei == 2 ){
				count++;
			}else if(ge.art.equals(_art) && ge.value.equals(_value) && ge.player1== _playerid ){
				count++;
			}
			
			// -1 sums up the numeric event values instead of counting
			if(ge.player1 == _playerid && _einsOderZwei == -1){
				if(ge.art.equals(_art) ){
					// A value that is not an integer throws NumberFormatException here.
					count = count + Integer.parseInt(ge.value);
				}
			}			
		}
		return count;
	}	
	
}
