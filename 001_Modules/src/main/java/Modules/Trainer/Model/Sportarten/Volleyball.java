/*
 * Volleyball settings for Sportart: six players, a 120 game length, two positions and five game
 * events. It overrides getTore with a single net image but keeps Sportart's three generic field
 * images, and getEditorKennung returns "fball", the same key as Fussball.
 */
package Modules.Trainer.Model.Sportarten;

import java.util.ArrayList;

public class Volleyball extends Sportart{
  
  public Volleyball() {
    super();
    id = 4;
    gamelength = 120;
    spielerAnzahl = 6;
    starkerFuss = "Spielhand";
    pitchURL = "/trainer/modules/coach/pitches/volleyball_court.png";
    bankURL = "/trainer/modules/coach/pitches/bank.png";
    secondShirt = -1;
    tabellenart = 1;
    hasLangArm = true;
    
    positions = new ArrayList<String>();
    positions.add("Vorderspieler");
    positions.add("Hinterspieler");
    
    spieleEvents = new ArrayList<String>();
    spieleEvents.add("Gegner");
    spieleEvents.add("Note");
    spieleEvents.add("Punkte");
    spieleEvents.add("Fehler");
    spieleEvents.add("Asse");
  }
  
  @Override
  public String getEditorKennung() {
    return "fball";
  }
  
  /**
   * One net image replaces the six generic goal images.
   */
  @Override
  public ArrayList<String> getTore() {
    ArrayList<String> liste = new ArrayList<String>();
    String basis = "editor/tore/";
    liste.add(basis+"volleyball_netz.png");
    return liste;
  }
}
