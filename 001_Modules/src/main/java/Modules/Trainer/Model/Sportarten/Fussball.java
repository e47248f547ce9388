/*
 * Soccer settings for Sportart: eleven players, a 120 game length, four positions and nine game
 * events, with editor key "fball". Neither image list is overridden, so it uses Sportart's three
 * field and six goal images.
 */
package Modules.Trainer.Model.Sportarten;

import java.util.ArrayList;

public class Fussball extends Sportart{
  
  public Fussball() {
    super();
    id = 1;
    gamelength = 120;
    spielerAnzahl = 11;
    starkerFuss = "starker Fuß";
    // These are the same pitch and bench paths as the Sportart defaults, so the two assignments
    // change nothing.
    pitchURL = "/trainer/modules/coach/pitches/soccerpitch2.png";
    bankURL = "/trainer/modules/coach/pitches/bank.png";
    tabellenart = 0;
    hasLangArm = true;
    secondShirt = 0;
    
    positions = new ArrayList<String>();
    positions.add("Tor");
    positions.add("Abwehr");
    positions.add("Mittelfeld");
    positions.add("Sturm");
    
    spieleEvents = new ArrayList<String>();
    spieleEvents.add("Gegner");
    spieleEvents.add("Note");
    spieleEvents.add("Tore");
    spieleEvents.add("Vorlagen");
    spieleEvents.add("Eingewechselt");
    spieleEvents.add("Ausgewechselt");
    spieleEvents.add("Gelbe Karte");
    spieleEvents.add("Gelb-/Rote Karte");
    spieleEvents.add("Rote Karte");
  }
  
  @Override
  public String getEditorKennung() {
    return "fball";
  }
}
