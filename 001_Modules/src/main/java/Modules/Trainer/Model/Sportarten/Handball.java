/*
 * Handball settings for Sportart: seven players, a 70 game length, three positions, six game
 * events including a two-minute penalty, and editor key "handball". tabellenart is 1, as in
 * Basketball and Volleyball, and the image lists come unchanged from Sportart.
 */
package Modules.Trainer.Model.Sportarten;

import java.util.ArrayList;

public class Handball extends Sportart {
  
  public Handball() {
    super();
    id = 6;
    gamelength = 70;
    spielerAnzahl = 7;
    starkerFuss = "Wurfhand";
    pitchURL = "/trainer/modules/coach/pitches/hball_court.png";
    bankURL = "/trainer/modules/coach/pitches/bank.png";
    tabellenart = 1;
    hasLangArm = true;
    secondShirt = 0;
    
    positions = new ArrayList<String>();
    positions.add("Tor");
    positions.add("Abwehr");
    positions.add("Angriff");
    
    spieleEvents = new ArrayList<String>();
    spieleEvents.add("Gegner");
    spieleEvents.add("Note");
    spieleEvents.add("Tore");
    spieleEvents.add("2 Minuten Strafe");
    spieleEvents.add("Gelbe Karte");
    spieleEvents.add("Rote Karte");
  }
  
  @Override
  public String getEditorKennung() {
    return "handball";
  }
}
