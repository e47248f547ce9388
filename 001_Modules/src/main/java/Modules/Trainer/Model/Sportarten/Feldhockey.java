/*
 * Field hockey settings for Sportart: eleven players, a 60 game length and the same three
 * positions as Eishockey, but eight game events including four card types, with editor key
 * "fhockey". getTore is not overridden, so the six generic goal images from Sportart apply.
 */
package Modules.Trainer.Model.Sportarten;

import java.util.ArrayList;

public class Feldhockey extends Sportart{

  public Feldhockey() {
    super();
    id = 7;
    gamelength = 60;
    spielerAnzahl = 11;
    starkerFuss = "Hand";
    pitchURL = "/trainer/modules/coach/pitches/hockey_feld.png";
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
    spieleEvents.add("Grüne Karte");
    spieleEvents.add("Gelbe Karte");
    spieleEvents.add("Gelb-/Rote Karte");
    spieleEvents.add("Rote Karte");
  }
  
  @Override
  public String getEditorKennung() {
    return "fhockey";
  }
  
  /**
   * Supplies two field hockey field images in place of the three generic ones.
   */
  @Override
  public ArrayList<String> getFelder() {
    ArrayList<String> liste = new ArrayList<String>();
    String basis = "editor/felder/";
    liste.add(basis+"fhockey1.png");
    liste.add(basis+"fhockey2.png");
    return liste;
  }
}
