/*
 * Shows a window where the user edits the company's own master data and saves it through
 * StammdatenFunktionen. initComponents builds the widgets. onInit then fills every field from the
 * cached data, and the save button writes each field back one by one before forcing the cache to
 * reload. Two ways of entering the address exist side by side. One is the free-text blocks for
 * address and contact data, used for print. The other is the single fields for name, street, PLZ,
 * Ort and tax numbers.
 */
package Modules.Stammdaten.GUI;

import Control.Main;

import Desktop.InfoWindow;
import Desktop.ModulFrame;

import Layouts.FormularLayout;

import Modules.Kontakte.GUI.PluginBankdaten;
import Modules.Stammdaten.Control.StammdatenFunktionen;
import Modules.Stammdaten.Model.StammdatenFeld.StammdatenFelder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTitledPanel;

public class StammdatenFrame extends ModulFrame
{

  /**
   * Creates new form StammdatenFrame
   */
  public StammdatenFrame()
  {
    // Only builds the widgets; the text fields stay empty until onInit copies the stored values
    // into them.
    initComponents();
  }

  //-------------------------------------------------------------------------
  @Override
  protected String getTitel()
  {
    return "Eigene Daten";
  }

  //-------------------------------------------------------------------------
  @Override
  protected void onInit()
  {
    // The hint about logo, tax number and bank details is kept only when the running program is
    // "Faktura".
    if (!Main.getProgramDetails().isProgram("Faktura"))
    {
      l_hinweis.setVisible(false);
    }

    // Each field gets the cached value, or an empty string for a field that was never saved,
    // because get never returns null.
    e_adresse.setText(StammdatenFunktionen.getAdresse());
    e_kontakt.setText(StammdatenFunktionen.getKontakt());
    eName.setText(StammdatenFunktionen.getName());
    eNameZusatz.setText(StammdatenFunktionen.get(StammdatenFelder.nameZusatz));
    eStrasse.setText(StammdatenFunktionen.get(StammdatenFelder.strasse));
    ePlz.setText(StammdatenFunktionen.get(StammdatenFelder.plz));
    eOrt.setText(StammdatenFunktionen.get(StammdatenFelder.ort));
    eLand.setText(StammdatenFunktionen.get(StammdatenFelder.land));

    eMail.setText(StammdatenFunktionen.get(StammdatenFelder.mail));
    eVatId.setText(StammdatenFunktionen.get(StammdatenFelder.vat_id));
    eTaxNum.setText(StammdatenFunktionen.get(StammdatenFelder.tax_num));
    eSteuerberaterNr.setText(StammdatenFunktionen.get(StammdatenFelder.steuerberater_nr));
    eMandantenNr.setText(StammdatenFunktionen.get(StammdatenFelder.mandanten_nr));

    // The Bankverbindungen tab that initComponents added is removed again here, so after init the
    // window shows only the Eigene Daten tab.
    tabbedPane.remove(p_bank);

  }

  //-------------------------------------------------------------------------
  @Override
  protected void onUpdate()
  {
  }

  //-------------------------------------------------------------------------
  @Override
  public void setAccessRight(boolean write)
  {
    // Only saving depends on the access right; without write access the button is disabled.
    b_save.setEnabled(write);
  }

  //-------------------------------------------------------------------------
  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    tabbedPane = new JTabbedPane();
    jPanel1 = new JPanel();
    pNeu = new JPanel();
    lName = new JLabel();
    eName = new JTextField();
    lName1 = new JLabel();
    eNameZusatz = new JTextField();
    lName2 = new JLabel();
    eStrasse = new JTextField();
    lName3 = new JLabel();
    ePlz = new JTextField();
    lName4 = new JLabel();
    eOrt = new JTextField();
    lName5 = new JLabel();
    eLand = new JTextField();
    jSeparator1 = new JSeparator();
    jSeparator2 = new JSeparator();
    lName6 = new JLabel();
    eMail = new JTextField();
    lName7 = new JLabel();
    eVatId = new JTextField();
    lName8 = new JLabel();
    eTaxNum = new JTextField();
    lSteuerberaterNr = new JLabel();
    eSteuerberaterNr = new JTextField();
    lMandantenNr = new JLabel();
    eMandantenNr = new JTextField();
    jSeparator3 = new JSeparator();
    jSeparator4 = new JSeparator();
    lLeer = new JLabel();
    b_save = new JButton();
    jXTitledPanel1 = new JXTitledPanel();
    jLabel2 = new JLabel();
    jScrollPane1 = new JScrollPane();
    e_adresse = new JTextArea();
    jLabel3 = new JLabel();
    jScrollPane2 = new JScrollPane();
    e_kontakt = new JTextArea();
    jLabel4 = new JLabel();
    l_hinweis = new JLabel();
    p_bank = new PluginBankdaten<>();

    setTitle("Stammdaten");

    // Centred flow layout with 50 px vertical gap; it places the form panel and the print panel
    // next to each other or wrapped, depending on width.
    jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 50));

    // Fixed preferred size of 400x500, so the FormularLayout form keeps this size inside the flow
    // layout.
    pNeu.setPreferredSize(new Dimension(400, 500));
    pNeu.setLayout(new FormularLayout());

    // Labels and their fields are added alternately, so the order of these add calls sets the
    // order of the form rows.
    lName.setText("Name");
    pNeu.add(lName);
    pNeu.add(eName);

    lName1.setText("Name (Zusatz)");
    pNeu.add(lName1);
    pNeu.add(eNameZusatz);

    lName2.setText("Straße");
    pNeu.add(lName2);
    pNeu.add(eStrasse);

    lName3.setText("PLZ");
    pNeu.add(lName3);
    pNeu.add(ePlz);

    lName4.setText("Ort");
    pNeu.add(lName4);
    pNeu.add(eOrt);

    lName5.setText("Land");
    pNeu.add(lName5);
    pNeu.add(eLand);
    // Two separators are added together, the same way as a label and its field, keeping the
    // pairing of the add sequence.
    pNeu.add(jSeparator1);
    pNeu.add(jSeparator2);

    lName6.setText("e-Mail");
    pNeu.add(lName6);
    pNeu.add(eMail);

    lName7.setText("USt.-ID-Nr.");
    pNeu.add(lName7);
    pNeu.add(eVatId);

    lName8.setText("Steuernummer");
    pNeu.add(lName8);
    pNeu.add(eTaxNum);

    lSteuerberaterNr.setText("Steuerberater-Nr.");
    pNeu.add(lSteuerberaterNr);
    pNeu.add(eSteuerberaterNr);

    lMandantenNr.setText("Mandanten-Nr.");
    pNeu.add(lMandantenNr);
    pNeu.add(eMandantenNr);
    pNeu.add(jSeparator3);
    pNeu.add(jSeparator4);
    // lLeer is an empty label that takes the label slot in front of b_save in the add sequence.
    pNeu.add(lLeer);

    // getResource returns null if /smp1/ok.png is not on the classpath, and building the ImageIcon
    // then fails.
    b_save.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
    b_save.setText("Speichern");
    // The listener only passes the event on to b_saveActionPerformed, where the saving happens.
    b_save.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        b_saveActionPerformed(evt);
      }
    });
    pNeu.add(b_save);

    jPanel1.add(pNeu);

    // Preferred size 465x480 sets how much room the print data panel claims next to the form.
    jXTitledPanel1.setTitle("Eigene Daten für Druck");
    jXTitledPanel1.setPreferredSize(new Dimension(465, 480));

    jLabel2.setText("Adressblock");

    e_adresse.setColumns(20);
    e_adresse.setRows(5);
    jScrollPane1.setViewportView(e_adresse);

    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel3.setText("<html>Kontaktdaten<br>(z.B. Tel, Fax,<br>Mail usw.)</html>");
    jLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);

    e_kontakt.setColumns(20);
    e_kontakt.setRows(5);
    jScrollPane2.setViewportView(e_kontakt);

    jLabel4.setText("<html>Tragen Sie hier die Daten in der Form ein,<br>wie sie z.B. auf einer Rechnung als Absender erscheinen sollen</html>");

    l_hinweis.setFont(new Font("Tahoma", 2, 11)); // NOI18N
    l_hinweis.setText("<html>Logo, Steuer-Nr. und Bankverbindung müssen bei Bedarf direkt auf<br>der Druckvorlage eingebunden werden.</html>");

    // GroupLayout must be built on the container it lays out, so it uses the titled panel's
    // content container and not the panel itself.
    GroupLayout jXTitledPanel1Layout = new GroupLayout(jXTitledPanel1.getContentContainer());
    jXTitledPanel1.getContentContainer().setLayout(jXTitledPanel1Layout);
    // Horizontally there are two columns: the labels, aligned right, and the text areas and hints,
    // each at least about 366 px wide and free to grow.
    jXTitledPanel1Layout.setHorizontalGroup(
      jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jXTitledPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel3, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel2, GroupLayout.Alignment.TRAILING))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(l_hinweis, GroupLayout.DEFAULT_SIZE, 367, Short.MAX_VALUE)
          .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
          .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE)
          .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE))
        .addContainerGap())
    );
    // Vertically the explanation comes first, then a 37 px gap, then the address row, the contact
    // row and the hint. A bottom gap of at least 177 px takes up any extra height.
    jXTitledPanel1Layout.setVerticalGroup(
      jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jXTitledPanel1Layout.createSequentialGroup()
        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
        .addGap(37, 37, 37)
        .addGroup(jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel2)
          .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
          .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(l_hinweis, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(177, Short.MAX_VALUE))
    );

    jPanel1.add(jXTitledPanel1);

    tabbedPane.addTab("Eigene Daten", jPanel1);
    // The bank tab is added here only so that the widget exists; onInit removes it again.
    tabbedPane.addTab("Bankverbindungen", p_bank);

    getContentPane().add(tabbedPane, BorderLayout.CENTER);

    // pack sizes the window to the preferred sizes set above.
    pack();
  }// </editor-fold>//GEN-END:initComponents

  private void b_saveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_saveActionPerformed
    // Each field is saved on its own, as delete plus insert. A field cleared in the form therefore
    // loses its row, and afterwards reads back as an empty string.
    StammdatenFunktionen.saveFeld(StammdatenFelder.name, eName.getText());
    // The free-text address is saved as adresse, which getAdresse prefers over street, PLZ and Ort
    // whenever it is set.
    StammdatenFunktionen.saveFeld(StammdatenFelder.adresse, e_adresse.getText());
    StammdatenFunktionen.saveFeld(StammdatenFelder.kontakt, e_kontakt.getText());
    StammdatenFunktionen.saveFeld(StammdatenFelder.nameZusatz, eNameZusatz.getText());
    StammdatenFunktionen.saveFeld(StammdatenFelder.strasse, eStrasse.getText());
    StammdatenFunktionen.saveFeld(StammdatenFelder.plz, ePlz.getText());
    StammdatenFunktionen.saveFeld(StammdatenFelder.ort, eOrt.getText());
    StammdatenFunktionen.saveFeld(StammdatenFelder.land, eLand.getText());
    StammdatenFunktionen.saveFeld(StammdatenFelder.mail, eMail.getText());
    StammdatenFunktionen.saveFeld(StammdatenFelder.vat_id, eVatId.getText());
    StammdatenFunktionen.saveFeld(StammdatenFelder.tax_num, eTaxNum.getText());
    StammdatenFunktionen.saveFeld(StammdatenFelder.steuerberater_nr, eSteuerberaterNr.getText());
    StammdatenFunktionen.saveFeld(StammdatenFelder.mandanten_nr, eMandantenNr.getText());

    // saveFeld does not update the cache, so without this forced reload get would keep returning
    // the values from before the save.
    StammdatenFunktionen.loadFelder(true);
    
    // The confirmation is shown only after every field has been written, and is placed relative to
    // the save button.
    InfoWindow.open("Daten wurden gespeichert", b_save);
  }//GEN-LAST:event_b_saveActionPerformed


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton b_save;
  private JTextField eLand;
  private JTextField eMail;
  private JTextField eMandantenNr;
  private JTextField eName;
  private JTextField eNameZusatz;
  private JTextField eOrt;
  private JTextField ePlz;
  private JTextField eSteuerberaterNr;
  private JTextField eStrasse;
  private JTextField eTaxNum;
  private JTextField eVatId;
  /**
   * Free-text address block for print, stored under adresse.
   */
  private JTextArea e_adresse;
  /**
   * Free-text contact block, for example phone or mail, stored under kontakt and read back through
   * getKontakt.
   */
  private JTextArea e_kontakt;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JPanel jPanel1;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JSeparator jSeparator1;
  private JSeparator jSeparator2;
  private JSeparator jSeparator3;
  private JSeparator jSeparator4;
  private JXTitledPanel jXTitledPanel1;
  private JLabel lLeer;
  private JLabel lMandantenNr;
  private JLabel lName;
  private JLabel lName1;
  private JLabel lName2;
  private JLabel lName3;
  private JLabel lName4;
  private JLabel lName5;
  private JLabel lName6;
  private JLabel lName7;
  private JLabel lName8;
  private JLabel lSteuerberaterNr;
  /**
   * Hint label, shown only when the program is "Faktura".
   */
  private JLabel l_hinweis;
  private JPanel pNeu;
  private PluginBankdaten p_bank;
  private JTabbedPane tabbedPane;
  // End of variables declaration//GEN-END:variables
}
