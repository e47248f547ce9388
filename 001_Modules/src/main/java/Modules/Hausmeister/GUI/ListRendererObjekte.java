/*
 * Renders one Objekt with its HTML name on the left and a two-line summary of its open tour work
 * on the right. update walks getTourArbeiten, skips work where isInTour(0) is true, and counts the
 * rest and sums their planned minutes.
 */
package Modules.Hausmeister.GUI;

import Modules.Hausmeister.Model.Arbeit;
import Modules.Hausmeister.Model.Objekt;

import Tools.Calendar.CalendarFunctions;
import Tools.Pakete.ListSystem.AbstactListRenderer;

import java.util.ArrayList;
import java.util.Calendar;

public class ListRendererObjekte<T> extends AbstactListRenderer<T> {   
   public ListRendererObjekte() {
      initComponents();
   }
   
   @Override
   public boolean update(){
      Objekt o = (Objekt)getObjekt();
           
      l_objekt.setText(o.getHTMLBezeichnung());
      
      int zeit = 0;
      int anzahl = 0;
      Calendar datumMax = null;
      ArrayList<Arbeit> arbeiten = o.getTourArbeiten();
      for (Arbeit a : arbeiten){
         if (a.isInTour(0)) continue; // Arbeiten auf dieser Tour nicht anzeigen
         // Summed value is later passed to minToStd; e.g. jobs of 90 and 60 give zeit 150.
         zeit += a.voraussichtlicheDauer;
         anzahl++;
         if (a.datumBis != null){
            if (datumMax == null){
               datumMax = a.datumBis;
               continue;
            }
            
            if (a.datumBis.getTimeInMillis() < datumMax.getTimeInMillis()){
               datumMax = a.datumBis;
            }
         }
      
      }
      // With no remaining jobs update returns false after the name label was already set, and
      // l_info keeps its previous text.
      if (anzahl == 0) return false;
      
      // Two HTML lines, e.g. "Aufträge: 3" and the minToStd result followed by " Std.".
      String s = "<html>Aufträge: "+anzahl;
      s += "<br>";
      s += CalendarFunctions.minToStd(zeit);
      s += " Std.</html>";
      
      l_info.setText(s);
      
      return true;
   }
   
   private void initComponents() {
      l_objekt = new javax.swing.JLabel();
      l_info = new javax.swing.JLabel();

      setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
      setLayout(new java.awt.GridLayout(1, 2));

      l_objekt.setText("Objekt");
      add(l_objekt);

      l_info.setText("Arbeiten");
      add(l_info);
   }

    // Variables declaration - do not modify
   private javax.swing.JLabel l_info;
   private javax.swing.JLabel l_objekt;
}
