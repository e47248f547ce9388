/*
 * Base holder for per-sport settings: public fields that each shown subclass constructor
 * overwrites after super(), plus three lookup methods that subclasses may override. Fields without
 * an initializer (positions, spieleEvents, starkerFuss) stay null on a plain Sportart, and
 * getEditorKennung returns null unless overridden.
 */
package Modules.Trainer.Model.Sportarten;

import java.util.ArrayList;

public class Sportart {
  public int id;
  public ArrayList<String> positions;
  public int spielerAnzahl;
  public String starkerFuss;
  public String pitchURL = "/trainer/modules/coach/pitches/soccerpitch2.png";
  public String bankURL = "/trainer/modules/coach/pitches/bank.png";
  public boolean hasLangArm = true;
  public int secondShirt = -1;
  public int tabellenart = 0;
  public int gamelength;
  public ArrayList<String> spieleEvents;

  public Sportart() {
    
  }
  
  public String getEditorKennung() { return null;}
  
  /**
   * Each call builds a new list, so callers may modify the result without affecting later calls.
   */
  public ArrayList<String> getFelder() {
    ArrayList<String> liste = new ArrayList<String>();
    String basis = "editor/felder/";
    liste.add(basis+"feld1.png");
    liste.add(basis+"feld2.png");
    liste.add(basis+"feld3.png");
    
    return liste;
  }
  
  public ArrayList<String> getTore() {
    ArrayList<String> liste = new ArrayList<String>();
    String basis = "editor/tore/";
    liste.add(basis+"tor1.png");
    liste.add(basis+"tor2.png");
    liste.add(basis+"tor3.png");
    liste.add(basis+"tor4.png");
    liste.add(basis+"tor5.png");
    liste.add(basis+"tor6.png");
    return liste;
  }
  
}
