/*
 * Loads one season's games from TR_GAME for a user ident and groups them into Spieltag objects in
 * ligaSpieleListe, ordered by the SPIELTAG column. A game with team_id on either side becomes a
 * TeamGame and gets its detail row from TR_TEAMGAMEDATA, its events and its grade entries; any
 * other game stays a plain Game. getSpieltagbyNR only finds matchdays after loadSaison has filled
 * the list, and each load clears the list first, so reloading replaces it.
 */
package Modules.Trainer.Model;

import Control.DBAccess.DBAccess;
import Control.Main;

import java.util.ArrayList;

public class Saison {

	public int id;
	public int userident;
	public int team_id;
	public String bezeichnung;
	
	public ArrayList<Spieltag> ligaSpieleListe;
		
	public Saison(){
		ligaSpieleListe = new ArrayList<Spieltag>();
	}
	
	public Saison(int _id,int _userid,int _teamid){
		id = _id;
		userident = _userid;
		team_id = _teamid;
		ligaSpieleListe = new ArrayList<Spieltag>();
	}
	
	public void loadSaison(){
		ligaSpieleListe.clear();
		
		DBAccess dbAccess = Main.getDBAccess().copy();
		dbAccess.setSqlStmt("SELECT * FROM TR_GAME"+
				" WHERE USERIDENT= "+userident+
				" ORDER BY SPIELTAG"
				);
		dbAccess.execSql();
		
		int homeid = 0;
		int awayid = 0;
		int tagNr = 1;
		Spieltag tag = new Spieltag(tagNr,this.id,this.team_id);
		// games arrive sorted by matchday; a new matchday starts whenever the number changes
		while(dbAccess.next()){
			
			Game s = null;
			
			homeid = dbAccess.resInt("HOME_ID");
			awayid = dbAccess.resInt("AWAY_ID");
			// A game counts as the team's own when team_id is the home or the away side.
			if(homeid == this.team_id || awayid == this.team_id){
				s = new TeamGame();
			}else{
				s = new Game();
			}
			s.id = dbAccess.resInt("ID"); 
			s.hometeam = homeid;
			s.gegner = awayid;
			s.ergebnis = dbAccess.resString("ERGEBNIS");
			s.spieltag = dbAccess.resInt("SPIELTAG");
			s.spielart = dbAccess.resInt("ART_ID");
			// teamid is filled from USERIDENT, not from the team's own id.
			s.teamid = dbAccess.resInt("USERIDENT");
			
			if(s.getClass() == TeamGame.class){
				DBAccess dbAccess2 = Main.getDBAccess().copy();
				dbAccess2.setSqlStmt("SELECT * FROM TR_TEAMGAMEDATA"+
						" WHERE GAMEID= "+s.id
						);
				dbAccess2.execSql();	
				// Without a TR_TEAMGAMEDATA row the detail fields keep their defaults and dataid
				// stays -1.
				if(dbAccess2.next()){
					((TeamGame)s).datum = dbAccess2.resCalendarFromTimestamp("GAMEDATE");
					((TeamGame)s).aufstellungsid = dbAccess2.resInt("AUFSTELLUNGS_ID");
					((TeamGame)s).referee = dbAccess2.resString("REFEREE");
					((TeamGame)s).spielort = dbAccess2.resString("PLACE");
					((TeamGame)s).treffort = dbAccess2.resString("TREFFORT");
					((TeamGame)s).treffzeit = dbAccess2.resCalendarFromTimestamp("TREFFZEIT");
					((TeamGame)s).gameComment = dbAccess2.resString("GAME_COMMENT");
					((TeamGame)s).notenComment = dbAccess2.resString("NOTEN_COMMENT");					
					((TeamGame)s).dataid = dbAccess2.resInt("ID");
				}
				
				GameEvent ge = new GameEvent();
				((TeamGame)s).events = ge.loadEventlListbyGameID(s.id);
				
				Leistung l = new Leistung();
				((TeamGame)s).spielernoten = l.loadListbyGameID_Name(s.id,"~SpielNote~");				
			}
			
			// tag starts as matchday 1 and the current tag is pushed even when empty, so games on
			// days 3 and 4 give an empty matchday 1, then 3 and 4; gaps such as 1, 2, 5 get no
			// placeholders for 3 and 4.
			if(s.spieltag == tagNr){
				tag.spiele.add(s);
			}else{
				ligaSpieleListe.add(tag);
				tagNr = s.spieltag;
				tag = new Spieltag(tagNr,this.id,this.team_id);
				tag.spiele.add(s);
			}
		}
		// The last matchday is only pushed here, after the loop; with no rows the list stays
		// empty.
		if(!tag.spiele.isEmpty()){
			ligaSpieleListe.add(tag);
		}
	}
		
	/**
	 * Returns the first matchday whose id equals the number, or null if there is none.
	 */
	public Spieltag getSpieltagbyNR(int _spieltagsNr){
		for(Spieltag st : this.ligaSpieleListe){
			if(st.id == _spieltagsNr){
				return st;
			}
		}
		
		return null;
	}
}
