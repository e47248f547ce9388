/*
 * Basketball settings for Sportart: the constructor overwrites the inherited fields with five
 * players, a 120 game length, two positions and six recorded game events. The overrides supply the
 * editor key "bball", three goal images and two field images under the editor folders.
 */
package Modules.Trainer.Model.Sportarten;

import java.util.ArrayList;

public class Basketball extends Sportart{

  public Basketball() {
    super();
    id = 2;
    gamelength = 120;
    spielerAnzahl = 5;
    starkerFuss = "Wurfhand";
    pitchURL = "/trainer/modules/coach/pitches/bball_cort.png";
    bankURL = "/trainer/modules/coach/pitches/bank.png";
    tabellenart = 1;
    // -1 matches the inherited default for secondShirt, so this assignment leaves it unchanged;
    // Eishockey, Feldhockey, Fussball and Handball set 0.
    secondShirt = -1;
    hasLangArm = false;
    
    positions = new ArrayList<String>();
    positions.add("Abwehr");
    positions.add("Angriff");
    
    spieleEvents = new ArrayList<String>();
    spieleEvents.add("Gegner");
    spieleEvents.add("Note");
    spieleEvents.add("Punkte");
    spieleEvents.add("Rebounds");
    spieleEvents.add("Steals");
    spieleEvents.add("Fouls");
  }
  
  @Override
  public String getEditorKennung() {
    return "bball";
  }
  
  @Override
  public ArrayList<String> getTore() {
    ArrayList<String> liste = new ArrayList<String>();
    String basis = "editor/tore/";
    liste.add(basis+"bball1.png");
    liste.add(basis+"bball2.png");
    liste.add(basis+"bball3.png");
    return liste;
  }
  
  @Override
  public ArrayList<String> getFelder() {
    ArrayList<String> liste = new ArrayList<String>();
    String basis = "editor/felder/";
    liste.add(basis+"bball1.png");
    liste.add(basis+"bball2.png");
    
    return liste;
  }
}
