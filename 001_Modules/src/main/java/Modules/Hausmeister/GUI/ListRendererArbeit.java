/*
 * Renders one Arbeit as a raised panel: a top row with start date, end date and planned duration,
 * then the job text and the tenant line beneath. update fills these five labels from the current
 * object and returns whether it did.
 */
package Modules.Hausmeister.GUI;

import Layouts.VerticalLayout;

import Modules.Hausmeister.Model.Arbeit;

import Tools.Pakete.ListSystem.AbstactListRenderer;

public class ListRendererArbeit<T> extends AbstactListRenderer<T> {


   public ListRendererArbeit() {
      initComponents();
   }
   
  @Override
   public boolean update() {
      // Returns false without touching the labels for a missing object or for work where
      // isInTour(0) is true; otherwise all labels get new text and the result is true.
      Arbeit a = (Arbeit)getObjekt();
      if (a == null) return false;      
      if (a.isInTour(0)) return false;
      
      lTermin.setText(a.getTerminVon());
      lDauer.setText(a.getVorDauer());
      lBis.setText(a.getTerminBis());
      lArbeit.setText(a.toString());
      lMieter.setText(a.getMieterString());
      
      return true;
   }
   
   private void initComponents() {
      jPanel1 = new javax.swing.JPanel();
      lTermin = new javax.swing.JLabel();
      lBis = new javax.swing.JLabel();
      lDauer = new javax.swing.JLabel();
      lArbeit = new javax.swing.JLabel();
      lMieter = new javax.swing.JLabel();

      setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
      setLayout(new VerticalLayout());

      // Left-aligned flow row with 15 px horizontal and 5 px vertical gaps keeps the three date
      // labels side by side above the text lines.
      jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 15, 5));

      lTermin.setFont(new java.awt.Font("Tahoma", 1, 11));
      lTermin.setText("Termin");
      jPanel1.add(lTermin);

      lBis.setText("Bis");
      jPanel1.add(lBis);

      lDauer.setText("Dauer");
      jPanel1.add(lDauer);

      add(jPanel1);

      lArbeit.setText("Arbeit");
      add(lArbeit);

      lMieter.setText("Mieter");
      add(lMieter);
   }

     // Variables declaration - do not modify//GEN-BEGIN:variables
     private javax.swing.JPanel jPanel1;
     private javax.swing.JLabel lArbeit;
     private javax.swing.JLabel lBis;
     private javax.swing.JLabel lDauer;
     private javax.swing.JLabel lMieter;
     private javax.swing.JLabel lTermin;
     // End of variables declaration//GEN-END:variables

}
