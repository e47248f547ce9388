/*
 * Holds trainer settings and the list of training disciplines, saved to and deleted from one
 * TR_TRAINERDETAILS row keyed by id. The first two list entries are built-in defaults set by the
 * constructor; setTrainingsDisziplien appends stored names after them and disziplienToString
 * writes everything after them back as a "~"-joined string.
 */
package Modules.Trainer.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Modules.Trainer.Model.Sportarten.Sportart;

import java.awt.Color;
import java.util.ArrayList;

public class TrainerConfig {

	public int id = -1;
	
	public Sportart sportart;
	public String ligaName;
	public String pokalname;
	public int spieleProSpieltag;
	public int anzahlSpieltage;
	public int aufsteiger;
	public int absteiger;	
	public int trikot1;
	public int trikot2;
	
	public Color numberColor;
	
	public ArrayList<String> trainingsDisziplien = new ArrayList<String>();
	
	public TrainerConfig(){
		this.trainingsDisziplien.add("100 m Lauf");
		this.trainingsDisziplien.add("3.000 m Lauf");
	}

	/**
	 * "Sprint~Ausdauer~" adds two entries, since split drops trailing empty strings; a string
	 * without "~" is added whole unless it is empty, and null does nothing. Each call appends, so
	 * calling twice adds duplicates.
	 */
	public void setTrainingsDisziplien(String _dbString){
		if(_dbString == null)return;
		
		String[] stringArray = null;
		if(_dbString.contains("~")){
			stringArray=_dbString.split("~");
			for (int i = 0; i < stringArray.length; i++) {
				this.trainingsDisziplien.add(stringArray[i]);
			}
		}else{
			if(!_dbString.isEmpty()){
				this.trainingsDisziplien.add(_dbString);
			}			
		}				
	}
	
	// stores only the user's disciplines; the two built-in defaults are skipped
	public String disziplienToString(){		
		
		// Works on a clone so that removing the two defaults leaves the field intact; relies on at
		// least two entries, e.g. [100 m Lauf, 3.000 m Lauf, Sprint] gives "Sprint~", with a
		// trailing "~".
		ArrayList<String> liste = (ArrayList<String>) this.trainingsDisziplien.clone();
		liste.remove(0);
		liste.remove(0);
		
		StringBuilder disz = new StringBuilder();
		
		for(String s : liste){
			disz.append(s);
			disz.append("~");
		}		
		return disz.toString();
	}

	public void saveConfig(){
		DBAccess dbAccess = Main.getDBAccess().copy();		
		DBQueryConstructor q = new DBQueryConstructor();
		q.prepareQuery("TR_TRAINERDETAILS", this.id);
		
		q.addValue("ABSTEIGER", absteiger);
		q.addValue("AUFSTEIGER", aufsteiger);
		// numberColor and sportart must be set before saving; getRGB packs the colour into one
		// int.
		q.addValue("BACKCOLOR", numberColor.getRGB());
		q.addValue("LIGANAME", ligaName);
		q.addValue("POKALNAME", pokalname);
		q.addValue("SPIELTAGE", anzahlSpieltage);
		q.addValue("SPIELEPROSPIELTAG", spieleProSpieltag);
		q.addValue("SPORTART", sportart.id);
		q.addValue("TRIKOT1", trikot1);
		q.addValue("TRIKOT2", trikot2);
		
		q.addValue("TRAININGSNAMES", disziplienToString());
				
		// newID is taken before endQuery but is stored into id only after the write.
		int newID = q.getId();
		q.endQuery();
		
		dbAccess.execSql(q);
				
		dbAccess.disconnect();
		
		this.id = newID;
	}
	
	public void deleteConfig() {
		DBAccess dbAccess = Main.getDBDataAccess();
		DBQueryConstructor q = new DBQueryConstructor();
		q.prepareDeleteQuery("TR_TRAINERDETAILS");
		q.addDeleteValue("ID", this.id);
		q.endDelete();
		dbAccess.execSql(q);
	}
	
	
}
