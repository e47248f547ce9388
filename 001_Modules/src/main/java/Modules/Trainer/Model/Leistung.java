/*
 * Represents one value recorded for a player against a game or training id, and loads or saves
 * such rows. The marker constants in bezeichnung choose one of three tables: ANWESENHEIT selects
 * the attendance table, SPIELNOTE the note table, and any other text the general table. Loading
 * and saving apply the same choice, so rows must be read with the bezeichnung they were saved
 * with.
 */
package Modules.Trainer.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import java.util.ArrayList;

public class Leistung {

	public int id=-1;
	public int player_id;
	public String bezeichnung;
	public float leistungsValue;
	public int gameOrTrainingId;
	/**
	 * Marker strings compared with equals against bezeichnung to pick the table.
	 */
	public static final String  ANWESENHEIT="~anWesenheit~";
	public static final String  SPIELNOTE="~SpielNote~";
	/**
	 * No branch tests this marker, so it lands in the general table like any other text.
	 */
	public static final String TRAININGSLEISTUNG="~trainingsLEISTUNG~";

	
	public Leistung(){
		
	}
	
	public Leistung(int _playerId,	int _gameid,String _bezeichnung, float _value){
		this.player_id=_playerId;
		this.leistungsValue=_value;
		this.bezeichnung=_bezeichnung;
		this.gameOrTrainingId=_gameid;
	}
	
	/**
	 * Loads every row of the chosen table whose GAME_ID equals _id, ordered by BEZEICHNUNG;
	 * _bezeichnung only picks the table and does not filter the rows. A null _bezeichnung throws
	 * NullPointerException at equals.
	 */
	public  ArrayList <Leistung> loadListbyGameID_Name(int _id, String _bezeichnung){
		ArrayList<Leistung>notenListe=new ArrayList<Leistung>();
		
		DBAccess dbAccess=Main.getDBAccess().copy();
		String tableName=DBNames.table_leistung;
		if(_bezeichnung.equals(ANWESENHEIT)){
			tableName=DBNames.table_leistungAnw;
		}
		if(_bezeichnung.equals(SPIELNOTE)){
			tableName=DBNames.table_leistungNote;
		}
		
		dbAccess.setSqlStmt("SELECT * FROM "+tableName+
											" WHERE "+DBNames.leistung_gameID+
											"= "+_id+
											" ORDER BY "+DBNames.leistung_bezeichnung);
		dbAccess.execSql();
		Leistung leis=null;
		while(dbAccess.next()){
			leis=new Leistung();
			leis.id=dbAccess.resInt(DBNames.leistung_id);
			leis.bezeichnung=dbAccess.resString(DBNames.leistung_bezeichnung);
			leis.leistungsValue=dbAccess.resFloat(DBNames.leistung_value);
			leis.player_id=dbAccess.resInt(DBNames.leistung_playerid);
			leis.gameOrTrainingId=dbAccess.resInt(DBNames.leistung_gameID);
			notenListe.add(leis);
		}
	
		
		dbAccess.disconnect();
		return notenListe;
	}
	
	
	
	/**
	 * bezeichnung must be non-null, because equals is called on it. Example: with SPIELNOTE the
	 * first test fails and the second passes, so the row goes to TR_NOTE.
	 */
	public void saveLeistung(){
		DBAccess dbAccess=Main.getDBAccess().copy();
		DBQueryConstructor q=new DBQueryConstructor();
		
		String tableName=DBNames.table_leistung;
		if(bezeichnung.equals(ANWESENHEIT)){
			tableName=DBNames.table_leistungAnw;
		}
		if(bezeichnung.equals(SPIELNOTE )){
			tableName=DBNames.table_leistungNote;
		}
		
		q.prepareQuery(tableName,id);
		q.addValue(DBNames.leistung_playerid,player_id);
		q.addValue(DBNames.leistung_bezeichnung,bezeichnung);
		q.addValue(DBNames.leistung_value,leistungsValue);
		q.addValue(DBNames.leistung_gameID,gameOrTrainingId);
		
		int newID=q.getId();
		q.endQuery();
		dbAccess.execSql(q);
		dbAccess.disconnect();
		id=newID;
	}
	
	
}
