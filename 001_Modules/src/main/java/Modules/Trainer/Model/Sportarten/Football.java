/*
 * American football settings for Sportart: eleven players, an 80 game length, three positions
 * (Defense, Offense, Special Teams) and seven game events, with editor key "football". Both image
 * lists are overridden, with a single goal image and two field images.
 */
package Modules.Trainer.Model.Sportarten;

import java.util.ArrayList;

public class Football extends Sportart{
  
  public Football() {
    super();
    id = 5;
    gamelength = 80;
    spielerAnzahl = 11;
    // Unlike the other sports, this label names both foot and throwing hand in one string.
    starkerFuss = "starker Fuß/Wurfhand";
    pitchURL = "/trainer/modules/coach/pitches/football_pitch.png";
    bankURL = "/trainer/modules/coach/pitches/bank.png";
    tabellenart = 0;
    hasLangArm = true;
    secondShirt = -1;
    
    positions = new ArrayList<String>();
    positions.add("Defense");
    positions.add("Offense");
    positions.add("Special Teams");
    
    spieleEvents = new ArrayList<String>();
    spieleEvents.add("Gegner");
    spieleEvents.add("Note");
    spieleEvents.add("Punkte");
    spieleEvents.add("Passes");
    spieleEvents.add("Fouls");
    spieleEvents.add("Interceptions");
    spieleEvents.add("Sacks");
    
  }
  
  @Override
  public String getEditorKennung() {
    return "football";
  }

  /**
   * A one-element list, so callers get exactly one goal image instead of Sportart's six.
   */
  @Override
  public ArrayList<String> getTore() {
    ArrayList<String> liste = new ArrayList<String>();
    String basis = "editor/tore/";
    liste.add(basis+"football.png");
    return liste;
  }
  
  @Override
  public ArrayList<String> getFelder() {
    ArrayList<String> liste = new ArrayList<String>();
    String basis = "editor/felder/";
    liste.add(basis+"football1.png");
    liste.add(basis+"football2.png");
    
    return liste;
  }
}
