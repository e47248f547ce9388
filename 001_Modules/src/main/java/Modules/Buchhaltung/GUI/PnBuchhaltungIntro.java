/*
 * Shows an introduction to the accounting module: an image on the left and a read-only,
 * word-wrapped text in a scroll pane. The OK handler always returns true, and the cancel label is
 * null. Nothing is entered or saved.
 */
package Modules.Buchhaltung.GUI;

import Tools.Dialoge.AbstractDialogPanel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PnBuchhaltungIntro extends AbstractDialogPanel {

   public PnBuchhaltungIntro() {
      initComponents();
   }

   /**
    * Returns null instead of a label text for the cancel button.
    */
   @Override
   protected String getCancelButtonText() {
      return null;
   }

   @Override
   protected String getTitel() {
      return "Buchhaltungsmodul";
   }

   @Override
   protected boolean onOkClicked() {
      // There is nothing to check or store, so OK is always accepted.
      return true;
   }

   @Override
   protected int getWindowSize() {
      return 6;
   }

   @SuppressWarnings("unchecked")
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents()
   {

      jScrollPane1 = new JScrollPane();
      jTextArea1 = new JTextArea();
      lBild = new JLabel();

      setLayout(new BorderLayout());

      // The text area is only for reading and is transparent, so the panel background shows
      // through.
      jTextArea1.setEditable(false);
      jTextArea1.setColumns(20);
      jTextArea1.setFont(new Font("Tahoma", 1, 14));
      // Lines wrap at word boundaries, together with `setWrapStyleWord` below, so the scroll pane
      // only ever needs to scroll vertically.
      jTextArea1.setLineWrap(true);
      jTextArea1.setRows(5);
      jTextArea1.setText("Testen Sie unverbindlich und kostenlos unser Buchhaltungsmodul.\nSie können testweise bis zu 50 Buchungssätze erstellen.\n\nVerbuchen Sie jetzt ganz einfach Ihre bezahlten Rechnungen, Ausgaben, Korrekturen etc. mit nur wenigen Klicks und profitieren von den verschiedenen Auswertungen nach Umsatzsteuer, Konten, EÜR und Salden-Liste.\nVereinfachen Sie sofort Ihren Geschäftsablauf und behalten immer die Übersicht über Ihre Geschäftszahlen.\n\nKlicken Sie einfach auf \u0084Buchhaltungsmodul im Shop aufrufen\u0093 um dieses zu erwerben.\n\nWir wünschen Ihnen viel Vergnügen beim Ausprobieren.\nIhr Team von Musterfirma GmbH.\n");
      jTextArea1.setWrapStyleWord(true);
      jTextArea1.setOpaque(false);
      jScrollPane1.setViewportView(jTextArea1);

      add(jScrollPane1, BorderLayout.CENTER);

      lBild.setIcon(new ImageIcon(getClass().getResource("/background/buchhaltung.png"))); // NOI18N
      add(lBild, BorderLayout.WEST);
   }// </editor-fold>//GEN-END:initComponents
   // Variables declaration - do not modify//GEN-BEGIN:variables
   private JScrollPane jScrollPane1;
   private JTextArea jTextArea1;
   private JLabel lBild;
   // End of variables declaration//GEN-END:variables
}
