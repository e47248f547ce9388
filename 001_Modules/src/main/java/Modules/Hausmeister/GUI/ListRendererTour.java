/*
 * Renders one TourItem as a raised panel with appointment and duration side by side and two text
 * lines beneath. Drives (isFahrt) show route info and their own text; work items (isArbeit) fill
 * only the first line with toString.
 */
package Modules.Hausmeister.GUI;

import Layouts.VerticalLayout;

import Modules.Hausmeister.Model.TourItem;

import Tools.Calendar.CalendarFunctions;
import Tools.Pakete.ListSystem.AbstactListRenderer;

import java.awt.Color;

public class ListRendererTour<T> extends AbstactListRenderer<T> {
   public ListRendererTour() {
      initComponents();
   }
   
   @Override
   public boolean update(){
      // Only drives write l2, so it is cleared first; if one renderer instance paints several
      // items, a work item would otherwise show the previous drive's text.
      l2.setText("");
      TourItem t = (TourItem)getObjekt();
      // The else branch below restores the colour on every call, so red from one binding
      // appointment does not carry over to the next item painted with this renderer.
      lTermin.setText(t.getTermin());
      // Binding appointments are shown in red; others use the normal label colour of lDauer.
      if (t.isTerminVerbindlich()) lTermin.setForeground(Color.RED);
      else lTermin.setForeground(lDauer.getForeground());
      lDauer.setText(CalendarFunctions.minToStd(t.getDauer())+" h");
      
      if (t.isFahrt()){
         l1.setText("Anfahrt "+t.getStreckenInfo());
         l2.setText(t.text);
      } else if (t.isArbeit()){
         l1.setText(t.toString());
      }
            
         
      // Returns true for every item, unlike the Arbeit and Objekt renderers, which can return
      // false.
      return true;
   }
   
   private void initComponents() {
      pZeiten = new javax.swing.JPanel();
      lTermin = new javax.swing.JLabel();
      lDauer = new javax.swing.JLabel();
      l1 = new javax.swing.JLabel();
      l2 = new javax.swing.JLabel();

      setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
      setLayout(new VerticalLayout());

      pZeiten.setLayout(new java.awt.GridLayout(1, 2));

      lTermin.setFont(new java.awt.Font("Tahoma", 1, 11));
      lTermin.setText("Termin");
      pZeiten.add(lTermin);

      lDauer.setText("Dauer");
      pZeiten.add(lDauer);

      add(pZeiten);

      l1.setText("T1");
      add(l1);

      l2.setText("T2");
      add(l2);
   }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel l1;
    private javax.swing.JLabel l2;
    private javax.swing.JLabel lDauer;
    private javax.swing.JLabel lTermin;
    private javax.swing.JPanel pZeiten;
    // End of variables declaration//GEN-END:variables

}
