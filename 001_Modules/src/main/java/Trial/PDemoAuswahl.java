package Trial;

import Control.VersionsManager;

import Layouts.VerticalLayout;

import Model.ComboItem;

import java.util.ArrayList;

/**
 * Auswahl der Programm-Version, die in der Demo getestet werden soll.
 * Die Auswahl gilt nur fuer diesen Programmstart (wird nicht gespeichert) und zaehlt
 * wie jeder Demo-Start als ein Aufruf.
 */
public class PDemoAuswahl extends javax.swing.JPanel
{
  /**
   * @return null, wenn das Programm nur eine Version hat (normaler Demo-Start),
   *         sonst das Auswahl-Panel
   */
  public static PDemoAuswahl open()
  {
    ArrayList<ComboItem> versionen = VersionsManager.getVersionen();
    // With one version or none there is nothing to choose, and the caller goes on without this
    // panel.
    if (versionen == null || versionen.size() <= 1)
      return null;
    return new PDemoAuswahl(versionen);
  }

  private PDemoAuswahl(ArrayList<ComboItem> versionen)
  {
    initComponents();
    // One button per version, in the order VersionsManager returns them.
    for (ComboItem version : versionen)
    {
      addVersion(version);
    }
  }

  private void initComponents()
  {
    pTitel = new javax.swing.JLabel();

    VerticalLayout verticalLayout1 = new VerticalLayout();
    verticalLayout1.setGap(10);
    setLayout(verticalLayout1);

    pTitel.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
    pTitel.setText("<html>Welche Version möchten Sie<br>in der Demo testen?</html>");
    add(pTitel);
  }

  private void addVersion(final ComboItem version)
  {
    javax.swing.JButton b = new javax.swing.JButton();
    b.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
    b.setIcon(new javax.swing.ImageIcon(getClass().getResource("/global/demo.png"))); // NOI18N
    // The button shows version.wert; the click passes version.id.
    b.setText(version.wert);
    b.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    b.setMinimumSize(new java.awt.Dimension(100, 50));
    b.setPreferredSize(new java.awt.Dimension(100, 60));
    b.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        versionActionPerformed(version);
      }
    });
    add(b);
  }

  private void versionActionPerformed(ComboItem version)
  {
    // nur fuer diesen Start, nicht in der Datenbank
    VersionsManager.setVersionAktiv(version.id);
    DemoSplashFkt.demoAufruf();
  }

  private javax.swing.JLabel pTitel;
}
