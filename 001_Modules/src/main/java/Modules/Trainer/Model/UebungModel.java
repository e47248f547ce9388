/*
 * Loads the exercises for one sport, plus those with SPORTART 0, into uebungsliste and answers
 * lookups from that in-memory list. load must run first, because every other method only scans
 * what it left there.
 */
package Modules.Trainer.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBHelpFunctions;
import Control.Main;

import java.util.ArrayList;

public class UebungModel {
  
  public ArrayList<Uebung> uebungsliste = new ArrayList<Uebung>();
  
  public UebungModel() {
    
  }
  
  public void load(int _sportartID) {
    uebungsliste.clear();
    DBAccess dbAccess = Main.getDBAccess().copy();
    StringBuilder sb = new StringBuilder("SELECT * FROM TR_UEBUNG");
    // For id 2 this builds WHERE SPORTART= 2 OR SPORTART= 0 ORDER BY KATEGORIE, and
    // getKategorieNameList relies on that ordering.
    sb.append(" WHERE SPORTART= ").append(_sportartID).append(" OR ").append("SPORTART").append("= 0");
    sb.append(" ORDER BY ").append("KATEGORIE");
    dbAccess.setSqlStmt(sb.toString());
    dbAccess.execSql();
    
    while(dbAccess.next()) {
      Uebung u = new Uebung();
      u.id = dbAccess.resInt("ID");
      u.ablauf = dbAccess.resString("ABLAUF");
      u.bezeichnung = dbAccess.resString("BEZEICHNUNG");
      u.kategorie = dbAccess.resString("KATEGORIE");
      u.kommentar = dbAccess.resString("KOMMENTAR");
      u.sportart = dbAccess.resInt("SPORTART");
      // A failed image read leaves bild null, and finally still adds the exercise, so no row is
      // dropped.
      try {
        u.bild = DBHelpFunctions.getImageFromDB("TR_UEBUNG", "PIC", u.id);
      } catch (Exception exp) {
        u.bild = null;
      } finally {
        uebungsliste.add(u);
      }
    }
    dbAccess.disconnect();
  }
  
  /**
   * Collapses runs of equal categories, which yields distinct names only because load sorted by
   * KATEGORIE: A, A, B gives [A, B].
   */
  public ArrayList<String> getKategorieNameList() {
    ArrayList<String> kategorienList = new ArrayList<String>();
    String word = "";
    for (Uebung ue: uebungsliste) {
      if (ue.kategorie.equals(word) == false) {
        kategorienList.add(ue.kategorie);
        word = ue.kategorie;
      }
    }
    
    return kategorienList;
  }
  
  /**
   * Returns the first exercise with this name, or a fresh blank Uebung with id -1, never null.
   */
  public Uebung getUebungByName(String _name) {
    Uebung theuebung = new Uebung();
    for (Uebung u: uebungsliste) {
      if (u.bezeichnung.equals(_name)) {
        theuebung = u;
        return theuebung;
      }
    }
    
    return theuebung;
  }
  
  public String getUebungNameByID(int _id) {
    for (Uebung u: uebungsliste) {
      if (u.id == _id) {
        return u.bezeichnung;
      }
    }
    return null;
  }
  
  /**
   * Returns true unless a different exercise already uses the name; passing the exercise's own id
   * lets it keep its current name.
   */
  public boolean UebungsNameFrei(String _bezeichnung, int _id) {
    for (Uebung u: uebungsliste) {
      if (u.bezeichnung.equals(_bezeichnung) && u.id != _id) {
        return false;
      }
    }
    return true;
  }
  
}
