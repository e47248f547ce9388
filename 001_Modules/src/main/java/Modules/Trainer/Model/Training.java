/*
 * A team training session: three exercise-id lists stored as tilde-joined strings, plus attendance
 * and performance lists of Leistung entries edited by player id. save writes the session row first
 * and then every Leistung entry, because each entry needs the id that row gets.
 */
package Modules.Trainer.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import java.util.ArrayList;
import java.util.Calendar;

public class Training {
  
  public int id = -1;  
  public int team_id;
  public String ort;
  public Calendar startdate;
  public Calendar enddate;
  public ArrayList<Integer> aufwaermUebungen;
  public ArrayList<Integer> hauptteilUebungen;
  public ArrayList<Integer> schlussUebungen;
  public ArrayList<Leistung> anwesenheit;
  public ArrayList<Leistung> trainingsLeistungen;
  public ArrayList<String> leistungsName;
  public String commentAnwesen;

  public Training(int _teamid) {
    team_id = _teamid;
    aufwaermUebungen = new ArrayList();
    hauptteilUebungen = new ArrayList();
    schlussUebungen = new ArrayList();
    anwesenheit = new ArrayList();
    trainingsLeistungen = new ArrayList();
    leistungsName = new ArrayList();
  }
  
  /**
   * Joins list 1, 2 or 3 with "~", so [4, 7, 9] gives "4~7~9". Any other number leaves liste null,
   * and the loop then throws NullPointerException.
   */
  public String convertListToString(int _listnr) {
    StringBuilder sb = new StringBuilder();
    ArrayList liste = null;
    switch(_listnr) {
      case 1: liste = aufwaermUebungen; break;
      case 2: liste = hauptteilUebungen; break;
      case 3: liste = schlussUebungen; break;
    }
    for (Object s: liste) {
      sb.append(s).append("~");
    }
    // Drops the trailing tilde, so "5~" becomes "5"; for an empty list lastIndexOf gives -1 and
    // this step is skipped.
    int lastTilde = sb.lastIndexOf("~");
    if (lastTilde > 0) {
      sb.deleteCharAt(lastTilde);
    }
    return sb.toString();
  }
  
  /**
   * Inverse of the join: "4~7~9" gives [4, 7, 9], and null or "" gives an empty list. A
   * non-numeric piece makes parseInt throw NumberFormatException.
   */
  public ArrayList convertString2List(String _s) {
    if (_s == null || _s.isEmpty()) return new ArrayList();
    ArrayList liste = new ArrayList();
    if (_s.contains("~") == true) {
      String[] sArray = _s.split("~");
      for (int i=0; i < sArray.length; i++) {
        liste.add(Integer.parseInt(sArray[i]));
      }
      return liste;
    } else {
      liste.add(Integer.parseInt(_s));
    }
    
    return liste;
  }
  
  /**
   * Changes every matching entry; a player without an entry gets none added.
   */
  public void setAnwesenheit(int _playerid, int _value) {
    for (Leistung l: anwesenheit) {
      if (l.player_id == _playerid) {
        l.leistungsValue = _value;
      }
    }
  }
  
  /**
   * Returns the first match's value truncated to int, or -1 when the player has no entry.
   */
  public int getAnwesenheit(int playerId) {
    for (Leistung l: anwesenheit) {
      if (l.player_id == playerId) {
        return new Float(l.leistungsValue).intValue();
      }
    }
    return -1;
  }
  
  public void setLeistung(int _playerid, float _value, String _bezeichung) {
    for (Leistung l: trainingsLeistungen) {
      if (l.player_id == _playerid && l.bezeichnung.equals(_bezeichung)) {
        l.leistungsValue = _value;
      }
    }
  }
  
  public boolean hasLeistung(int _playerid) {
    for (Leistung l: trainingsLeistungen) {
      if (l.player_id == _playerid) return true;
    }
    
    return false;
  }
  
  /**
   * One value per leistungsName entry, 0 when missing, with the last match winning: names [A, B]
   * with only B = 3.5 recorded give [0.0, 3.5].
   */
  public ArrayList getLeistungsArray(int _playerid) {
    ArrayList liste = new ArrayList();
    for (String s: leistungsName) {
      float lvalue = 0;
      for (Leistung l: trainingsLeistungen) {
        if (l.player_id == _playerid && l.bezeichnung.equals(s)) {
          lvalue = l.leistungsValue;
        }
      }
      liste.add(lvalue);
    }
    return liste;
  }
  
  public void save() {
    DBAccess dbAccess = Main.getDBAccess().copy();
    DBQueryConstructor q = new DBQueryConstructor();
    q.prepareQuery("TR_TRAINING", id);
    q.addValue("TEAMID", team_id);
    q.addValue("ORT", ort);
    q.addTimeStamp("BEGINN", startdate);
    q.addTimeStamp("ENDE", enddate);
    q.addValue("UEBUNGEN1", convertListToString(1));
    q.addValue("UEBUNGEN2", convertListToString(2));
    q.addValue("UEBUNGEN3", convertListToString(3));
    q.addValue("NOTEN_COMMENT", commentAnwesen);
    q.endQuery();
    // The id is read from the query constructor before execution, and it is assigned to id only
    // after the row is written and the connection is closed.
    int newID = q.getId();
    dbAccess.execSql(q);
    dbAccess.disconnect();
    id = newID;
    
    // Every entry is stamped with this session's id before saving, which links it to the row just
    // written.
    for(Leistung l: anwesenheit) {
      l.gameOrTrainingId = id;
      l.saveLeistung();
    }
    
    for(Leistung l: trainingsLeistungen) {
      l.gameOrTrainingId = id;
      l.saveLeistung();
    }
  }
}
