/*
 * Holds one player's personal, contact and sport data with a picture, and moves it to and from the
 * player table over the shared data connection. savePlayer writes all columns with a placeholder
 * in the picture column, then stores the image in a second step under the id from the query
 * constructor. loadPlayer maps the rows of a given SQL string and fetches each picture after all
 * rows are read. loadPlayerByTeam and loadMailAdressen run their own SQL through it, and copy
 * resets the id to -1 and saves again under another team id.
 */
package Modules.Trainer.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBHelpFunctions;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Modules.Mail.Model.MailAdresse;

import Tools.TC.TCString;
import Tools.gt;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;

public class Player {

	public int id;
	public String lastname;
	public String firstname;
	public Calendar birth;
	public int height;
	public String position;
	public String positiondetails;
	public String foot;
	public BufferedImage pic;
	public String staerken;
	public String schwaechen;
	public String notiz;
	public String strasse;
	public String plz;
	public String ort;
	public String telefonnr;
	public String email;
	public int trikotnr;
	public int teamid;
	/**
	 * Written to and read from a column named by the literal passNr, not by a DBNames constant.
	 */
	public String passNr;
	
	
	public int getId() {
		return id;
	}
	public String getLastname() {
		return lastname;
	}
	public String getFirstname() {
		return firstname;
	}
	
	/**
	 * Joins first and last name with a space through TCString.connectStrings; loadMailAdressen
	 * uses this as the display name.
	 */
	public String getName(){
		return TCString.connectStrings(firstname, " ", lastname,new String());
	}
	
	public Calendar getBirth() {
		return birth;
	}
	public String getFoot() {
		return foot;
	}
	public int getTrikotnr() {
		return trikotnr;
	}
	public BufferedImage getPic() {
		return pic;
	}
	public String getPosition() {
		return position;
	}
	public String getPositiondetails() {
		return positiondetails;
	}
	
	public String getTelefonnr() {
		return telefonnr;
	}
	
	public String getStaerken() {
		return staerken;
	}
	public String getSchwaechen() {
		return schwaechen;
	}
	public String getNotiz() {
		return notiz;
	}
	
	public int getTeamid() {
		return teamid;
	}
	
	
	
	
	
	
	
	public int getHeight() {
		return height;
	}
	public void setBirth(Calendar birth) {
		this.birth = birth;
	}
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}
	public void setFoot(String foot) {
		this.foot = foot;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
	public void setNotiz(String notiz) {
		this.notiz = notiz;
	}
	public void setPic(BufferedImage pic) {
		this.pic = pic;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public void setPositiondetails(String positiondetails) {
		this.positiondetails = positiondetails;
	}
	public void setSchwaechen(String schwaechen) {
		this.schwaechen = schwaechen;
	}
	public void setStaerken(String staerken) {
		this.staerken = staerken;
	}
	public void setTelefonnr(String telefonnr) {
		this.telefonnr = telefonnr;
	}
	public void setTrikotnr(int trikotnr) {
		this.trikotnr = trikotnr;
	}
	public void setTeamid(int teamid) {
		this.teamid = teamid;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	/**
	 * A new player starts with id -1, the same value copy sets before it saves.
	 */
	public Player(){
		id=-1;
	}
	public Player(int _id){
		id=_id;
	}
	
	
	
	
	
	/**
	 * Unlike the other model classes, this uses Main.getDBDataAccess directly, with no copy and no
	 * disconnect.
	 */
	public void savePlayer(){
		int newID=-1;
		DBAccess dbAccess=Main.getDBDataAccess();
		DBQueryConstructor q=new DBQueryConstructor();
		q.prepareQuery(DBNames.table_player,id);
		q.addValue(DBNames.player_lastname,lastname);
		q.addValue(DBNames.player_firstname,firstname);
		q.addValue(DBNames.player_birth,birth);
		q.addValue(DBNames.player_fuss,foot);
		q.addValue(DBNames.player_hight,height);
		q.addValue(DBNames.player_telefon,telefonnr);
		q.addValue(DBNames.player_position,position);
		q.addValue(DBNames.player_positionsdetails,positiondetails);
		q.addValue(DBNames.player_trikotnr,trikotnr);
		q.addValue(DBNames.player_staerke,staerken);
		q.addValue(DBNames.player_schwaechen,schwaechen);
		q.addValue(DBNames.player_notiz,notiz);
		q.addValue(DBNames.player_teamid,teamid);
		q.addValue(DBNames.player_email,email);
		q.addValue(DBNames.player_strasse,strasse);
		q.addValue(DBNames.player_plz,plz);
		q.addValue(DBNames.player_ort,ort);
		q.addValue("passNr",passNr);
		
		
		
		
		// Placeholder space for the picture; the real image is written below once the row id is
		// known.
		q.addValue(DBNames.player_picture," ");
		
		
		// The id is read before endQuery and serves both as the image key and as this object's new
		// id.
		newID=q.getId();
		q.endQuery();
		dbAccess.execSql(q);
		
		// Without a picture the placeholder space stays in the column.
		if(pic!=null){
			DBHelpFunctions.storeImageToDB( pic,DBNames.table_player,DBNames.player_picture,newID);
		}
		id=newID;
	}
	
	/**
	 * Returns the players whose TEAM_ID equals teamId, ordered by TRIKOTNR; the list is empty when
	 * the team has none.
	 */
	public static ArrayList<Player>  loadPlayerByTeam(int teamId){
		String sql = "SELECT * FROM "+DBNames.table_player+ 
	" WHERE "+DBNames.player_teamid+"="+teamId+
	" ORDER BY "+DBNames.player_trikotnr;
	return loadPlayer(sql);
	}
	
	/**
	 * Selects all players with no team filter and keeps only those whose email passes
	 * MailAdresse.checkMailAdresse, paired with getName(); the rest are skipped without notice.
	 */
	public static ArrayList<MailAdresse>  loadMailAdressen(){
		String sql = "SELECT * FROM "+DBNames.table_player;
		ArrayList<MailAdresse> maList = new ArrayList<>();
		for(Player p : loadPlayer(sql)) {
			if(MailAdresse.checkMailAdresse(p.email)){
				MailAdresse ma = new MailAdresse(p.getName(), p.email);
				maList.add(ma);
			}
			
		}
		return maList;
	}
	
		
	/**
	 * sql must select from the player table, because every field is read by a player column name.
	 */
	private static ArrayList<Player> loadPlayer(String sql){
		DBAccess dbAccess=Main.getDBDataAccess();
		ArrayList <Player> liste=new  ArrayList <Player>();
		dbAccess.exec(sql);
		while(dbAccess.next()){
			Player s=new Player();
			s.id=dbAccess.resInt(DBNames.player_id);
			s.lastname=dbAccess.resString(DBNames.player_lastname);
			s.firstname=dbAccess.resString(DBNames.player_firstname);
			s.birth=dbAccess.resCalendar(DBNames.player_birth);
			s.trikotnr=dbAccess.resInt(DBNames.player_trikotnr);
			s.position=dbAccess.resString(DBNames.player_position);
			s.positiondetails=dbAccess.resString(DBNames.player_positionsdetails);
			s.foot=dbAccess.resString(DBNames.player_fuss);
			s.telefonnr=dbAccess.resString(DBNames.player_telefon);
			s.staerken=dbAccess.resString(DBNames.player_staerke);
			s.schwaechen=dbAccess.resString(DBNames.player_schwaechen);
			s.notiz=dbAccess.resString(DBNames.player_notiz);
			s.teamid=dbAccess.resInt(DBNames.player_teamid);
			s.height=dbAccess.resInt(DBNames.player_hight);
			s.email=dbAccess.resString(DBNames.player_email);
			s.strasse=dbAccess.resString(DBNames.player_strasse);
			s.plz=dbAccess.resString(DBNames.player_plz);
			s.ort=dbAccess.resString(DBNames.player_ort);
			s.passNr=dbAccess.resString("passNr");
			
			
			
			liste.add(s);
		}

		// images are loaded after the result set has been fully read
		for(Player p :liste){
			// If one picture fails to load, that player keeps a null pic instead of the whole list
			// failing.
			try {
				p.setPic(DBHelpFunctions.getImageFromDB(DBNames.table_player,DBNames.player_picture,p.id));
			} catch (Exception exp) {
				p.setPic(null);
			}
		}


		return liste;	
	} 

	
	
		/**
		 * Prefixes the shirt number in brackets and a space, e.g. trikotnr 7 gives "[7] " followed
		 * by gt.addString of lastname, ", " and firstname.
		 */
		@Override
		public String toString(){
			String name=gt.addString(lastname, ", ", firstname);
			return "["+""+trikotnr+"]"+" "+name;
			}
		
		
		
	/**
	 * This object itself becomes the copy: teamid and id are overwritten, and after savePlayer id
	 * holds the new row's id, so it no longer points to the source row.
	 */
	public void copy(int  teamId)  {
		teamid=teamId;
			

			id=-1;
			savePlayer();
			
		
	}
	
	
	
}
