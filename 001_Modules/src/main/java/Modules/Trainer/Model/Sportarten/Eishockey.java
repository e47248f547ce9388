/*
 * Ice hockey settings for Sportart: six players, a 60 game length, three positions and five game
 * events, with editor key "eishockey". Only getFelder is overridden, so getTore still yields the
 * six generic goal images from Sportart.
 */
package Modules.Trainer.Model.Sportarten;

import java.util.ArrayList;

public class Eishockey extends Sportart {
  
  public Eishockey() {
    super();
    id = 3;
    gamelength = 60;
    spielerAnzahl = 6;
    starkerFuss = "Hand";
    pitchURL = "/trainer/modules/coach/pitches/eishockey_feld.png";
    bankURL = "/trainer/modules/coach/pitches/bank.png";
    tabellenart = 0;
    hasLangArm = true;
    secondShirt = 0;
    
    positions = new ArrayList<String>();
    positions.add("Tor");
    positions.add("Verteidigung");
    positions.add("Angriff");
    
    spieleEvents = new ArrayList<String>();
    spieleEvents.add("Gegner");
    spieleEvents.add("Note");
    spieleEvents.add("Tore");
    spieleEvents.add("Vorlagen");
    spieleEvents.add("Zeitstrafe");
  }
  
  @Override
  public String getEditorKennung() {
    return "eishockey";
  }
  
  /**
   * Two ice hockey field images replace the three generic ones from Sportart.
   */
  @Override
  public ArrayList<String> getFelder() {
    ArrayList<String> liste = new ArrayList<String>();
    String basis = "editor/felder/";
    liste.add(basis+"eishockey1.png");
    liste.add(basis+"eishockey2.png");
    
    return liste;
  }
}
