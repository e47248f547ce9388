package Modules.Trainer.Model;

import Control.DBAccess.DBAccess;
import Control.Main;

import java.util.ArrayList;

public class Spieltag {

	public ArrayList<Game> spiele = new ArrayList<Game>();
	
	public int id;
	public int saison_id;
	public int team_id;
	
	public Spieltag(){
		
	}
	
	public Spieltag(int _spieltagNr,int _saisonid,int _teamid){
		id = _spieltagNr;
		saison_id = _saisonid;
		team_id = _teamid;
	}
	
	/**
	 * Saves every game of the matchday, team games included.
	 */
	public void save(){
		for(Game g : spiele){
			g.saveGame();
		}
	}	

	public int getAnzahlLigaSpiele() {
		int count = 0;		
		for(Game  g : spiele){
			// Art 2 marks a league game here.
			if(g.spielart==2)count++;
		}		
		return count;
	}

	// league games with the team's own game first; an empty placeholder is put first if there is none
	public ArrayList<Game> getLigaSpielList() {
		ArrayList<Game> games = new ArrayList<Game>();
		boolean hasTeamGame = false;
		for(Game  g : spiele){
			if(g.spielart==2){
				// The team game is put at index 0, so callers can rely on the first entry being
				// the team's own slot.
				if(g.getClass() == TeamGame.class){
					games.add(0, g);					
					hasTeamGame = true;
				}else{
					games.add( g);					
				}
			}
			
		}
		if(!hasTeamGame){
			Game g = new Game();
			games.add(0, g);
		}
		return games;
	}
	
	/**
	 * Deletes games of this matchday not involving the team; USERIDENT is that of the team
	 * team_id.
	 */
	public void removeNonPlayerGames(){
		DBAccess dbAccess = Main.getDBDataAccess();
		
		dbAccess.exec("DELETE FROM TR_GAME"+								
								" WHERE SPIELTAG= "+this.id+								
								" AND USERIDENT= (SELECT USERIDENT FROM TR_TEAM WHERE ID="+this.team_id+")"+
								" AND HOME_ID<> "+this.team_id+
								" AND AWAY_ID<> "+this.team_id
								);
	}
	
}
