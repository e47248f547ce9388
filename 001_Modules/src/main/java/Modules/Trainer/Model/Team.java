/*
 * Models a TR_TEAM record with contact data and a crest image. saveTeam writes the fields through
 * DBQueryConstructor keyed by id, then stores the crest on its own as an image; loadById reads a
 * row back and rebuilds the crest. copy saves the same data again as a new row under another user
 * ident. getTeamNamen lists teams as ComboItems, filtered by TEAMART, where -1 marks user teams,
 * and by owner.
 */
package Modules.Trainer.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBHelpFunctions;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Model.ComboItem;

import Tools.gt;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class Team {

	public int id;
	public String clubname;
	public String teamname;
	public int userident;
	public int teamart;
	public ImageIcon wappen;
	public String ansprechpartner;
	public String strasse;
	public String plz;
	public String ort;
	public String telefon;
	public String email;	
	public String kommentar;
	
	/**
	 * id starts at -1, the value copy also sets before saving so that prepareQuery gets -1 instead
	 * of an existing id.
	 */
	public Team(int _userident){
		userident = _userident;
		id = -1;
	}
	
	public void saveTeam(){
		int newID = -1;
		DBAccess dbAccess = Main.getDBDataAccess();
		
		DBQueryConstructor q = new DBQueryConstructor();
		q.prepareQuery("TR_TEAM", id);
		// newID is read before any values are added because a team without an owner needs it as
		// its USERIDENT, so that row's USERIDENT equals its own ID.
		newID = q.getId();							
		// a team without owner becomes a user team owning itself
		if(userident == -1){
			userident = newID;
			teamart = -1;
		}			
		q.addValue("VEREIN", clubname);
		q.addValue("TEAMNAME", teamname);			
		q.addValue("USERIDENT", userident);
		q.addValue("TEAMART",teamart);
		q.addValue("ANSPRECHPARTNER", ansprechpartner);
		q.addValue("STRASSE", strasse);
		q.addValue("PLZ", plz);
		q.addValue("ORT", ort);
		q.addValue("TELEFON", telefon);
		q.addValue("EMAIL", email);
		q.addValue("KOMMENTAR", kommentar);	
		// WAPPEN gets only a single space here; the image is written afterwards by storeImageToDB.
		q.addValue("WAPPEN", " ");			
		q.endQuery();
		id = newID;
		// id is updated before the write, so the object already carries the row id when the crest
		// is stored.
		dbAccess.execSql(q);
		
		// Runs after execSql, so the row with newID has been written when the image is stored into
		// it.
		if(wappen != null){
			BufferedImage bi = null;
			// Draws the icon's image into an ARGB BufferedImage of the same size, keeping
			// transparency, because storeImageToDB takes a BufferedImage.
			bi = new BufferedImage(wappen.getImage().getWidth(null), wappen.getImage().getHeight(null),BufferedImage.TYPE_INT_ARGB);
			Graphics2D bufImageGraphics = bi.createGraphics();
			bufImageGraphics.drawImage(wappen.getImage(), 0, 0, null);
			
			DBHelpFunctions.storeImageToDB(bi, "TR_TEAM", "WAPPEN", newID);										
		}
				
	}
	
	@Override
	public String toString(){
		// The <html> wrapper and <br> let Swing components show club and team name on two lines;
		// "keine Angabe" stands in for a null or empty name.
		StringBuffer b = new StringBuffer("<html>");
		
		if(clubname != null && !clubname.isEmpty()){
			b.append(clubname);
		}else{
			b.append("keine Angabe");
		}
		
		b.append("<br>");
		
		if(teamname != null && !teamname.isEmpty()){
			b.append(teamname);
		}else{
			b.append("keine Angabe");
		}
		
		b.append("</html>");
		
		return b.toString();		
	}
	
	/**
	 * For example, getTeamNamen(5, true, 0) runs SELECT * FROM TR_TEAM WHERE ID<>5 AND TEAMART=-1
	 * ORDER BY VEREIN; an exceptUserIdent of 0 or less adds no owner filter. Each label comes from
	 * gt.addString with club, a space and team name.
	 */
	public static ArrayList<ComboItem> getTeamNamen(int exceptTeamId, boolean userTeams, int exceptUserIdent){
		DBAccess dba = Main.getDBDataAccess();
		String sql = "SELECT * FROM TR_TEAM WHERE ID<>"+exceptTeamId;
		if (userTeams) sql += " AND TEAMART=-1";
		else sql += " AND TEAMART!=-1";
		if(exceptUserIdent > 0) sql += " AND USERIDENT!="+exceptUserIdent;
		sql += " ORDER BY VEREIN";
		
		dba.exec(sql);
		
		ArrayList<ComboItem> liste = new ArrayList<ComboItem>();
		
		while(dba.next()){
			String verein = dba.resString("VEREIN");
			String name = dba.resString("TEAMNAME");
			int teamId = dba.resInt("ID");
			String teamName = gt.addString(verein, " ", name);
			liste.add(new ComboItem(teamId, teamName));
		}
		
		return liste;
	}

	public void copy(int userIdent) {
		userident = userIdent;
		this.id  = -1;
		saveTeam();		
	}	
	
	public static Team loadById(int id) {
		DBAccess dbAccess = Main.getDBDataAccess();
		dbAccess.exec("SELECT * FROM TR_TEAM"+
				" WHERE ID="+id
				);
		
		if(dbAccess.next()){
			// The 0 passed in is overwritten right away by the USERIDENT read from the row.
			Team t = new Team(0);
						
			t.id = dbAccess.resInt("ID");
			t.clubname = dbAccess.resString("VEREIN");
			t.teamname = dbAccess.resString("TEAMNAME");
			t.userident = dbAccess.resInt("USERIDENT");
			t.teamart = dbAccess.resInt("TEAMART");
			t.ansprechpartner = dbAccess.resString("ANSPRECHPARTNER");
			t.email = dbAccess.resString("EMAIL");
			t.kommentar = dbAccess.resString("KOMMENTAR");
			t.ort = dbAccess.resString("ORT");
			t.plz = dbAccess.resString("PLZ");
			t.strasse = dbAccess.resString("STRASSE");
			t.telefon = dbAccess.resString("TELEFON");
			
			// Any exception while reading the crest leaves wappen null, so a missing image does
			// not stop the load.
			try{
				BufferedImage bi = DBHelpFunctions.getImageFromDB("TR_TEAM", 
						"WAPPEN", t.id);
				t.wappen = new ImageIcon(bi);
			}catch(Exception exp){
				t.wappen = null;
			}
		
			return t;
		}
		// Returns null when no row has this ID.
		return null;
	}
	
	
	
}
