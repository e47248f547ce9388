/*
 * Prints a tour plan by filling the template Tourenplan.odt from the Faktura folder with the
 * tour's start, staff and one table row per tour item, then saving it as Tourenplan. A null tour
 * or a missing template ends silently.
 */
package Modules.Hausmeister.Control;

import Modules.Hausmeister.Model.Tour;
import Modules.Hausmeister.Model.TourItem;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.SerialLetter.Model.Document;

import Tools.Calendar.CalendarFunctions;

public class Druck {
   public static final String TEMPLATE_SUBDIR = "Faktura";
   public static final String FILE = "Tourenplan.odt";
   
   public static void tourenplan(Tour tour){
      if (tour == null) return;
      
      Document doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE);
      if (doc == null) return;     
      
      doc.wertSetzen("Beginn", CalendarFunctions.getTimeStampString(tour.beginn));
      doc.wertSetzen("Mitarbeiter", tour.getMitarbeiter());
      
      // Table calls need this order: choose the row once, set cells and end the row per item, then
      // close the table once.
      doc.tabelleZeileWaehlen("Auftrag");
      for (TourItem i : tour.getTourItems()){
         doc.tabelleWertSetzen("Auftrag", i.getTextFuerDruck());
         doc.tabelleWertSetzen("Dauer", CalendarFunctions.minToStd(i.getDauer()));
         doc.tabelleZeileBeenden();
      }
      doc.tabelleAbschliessen();
      
      doc.speichern("Tourenplan");
   }  
}
