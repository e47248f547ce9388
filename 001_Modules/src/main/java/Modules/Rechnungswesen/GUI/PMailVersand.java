/*
 * Builds a dialog that sends an e-mail about an RWObjekt to the object's contact. The constructor
 * creates the form and then calls init. init fills the sender accounts, applies any saved subject
 * and text stored under the identifier suffix, checks the attachment and prefills the recipient
 * from the contact. The attachment list model holds File objects and is shared by several
 * handlers: init, the file chooser and the article-image export add to it, the Delete key removes
 * from it, and onOkClicked reads it. onOkClicked validates the sender and every address, builds a
 * Mail and sends it through MailSendeFunktionen.
 */
package Modules.Rechnungswesen.GUI;

import Control.DBAccess.Config;
import Control.DirectoryManager;

import Desktop.InfoWindow;
import Desktop.MFrame;

import Layouts.FormularLayout;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Mail.Control.MailSendeFunktionen;
import Modules.Mail.Model.Mail;
import Modules.Mail.Model.MailAdresse;
import Modules.Mail.Model.MailAnhang;
import Modules.Mail.Model.MailKonto;
import Modules.Mail.Model.MailingListe;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.JavaExtensions.CopyPasteMenu;
import Tools.JavaExtensions.Message;
import Tools.Pakete.Galerie.GalerieBild;
import Tools.Pakete.Galerie.GalerieFkt;
import Tools.TC.TCFile;
import Tools.TC.TCString;
import Tools.TC.TCValidCheck;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.jdesktop.swingx.JXTitledPanel;

public class PMailVersand extends AbstractDialogPanel {

  /**
   * Suffix for the global options "MailBetreff" and "MailText". When it is null, the save button
   * is hidden and bStandardActionPerformed does nothing.
   */
  private String ident;
  /**
   * Source object: its id_kontakt selects the contact to prefill, and its id loads the positions
   * whose article images can be attached.
   */
  private RWObjekt rwo;

  /**
   * initComponents must run before init, because init writes into the combo boxes, text fields and
   * list created there.
   */
  public PMailVersand(RWObjekt rwo, File anhang, boolean checkFile, String betreff, String text, String id) {
    initComponents();

    this.rwo = rwo;
    boolean init = init(rwo.id_kontakt, betreff, text, checkFile, id, anhang);
    CopyPasteMenu.addToContainer(this);

    if (!init) {
      return;
    }
  }

  /**
   * Returns false if no sender account can be listed, or if a required attachment is missing. In
   * both cases the fields filled later in this method stay at their initial state.
   */
  private boolean init(int idKontakt, String betreff, String text, boolean checkFile, String id, File anhang) {
    boolean absenderOk = MailKonto.fillMailKontenInComboBox(cAbsender);
    if (id == null) {
      bStandard.setVisible(false);
    }
    this.ident = id;

    if (!absenderOk) {
      MailKonto.showErrorKeinKonto();
      return false;
    }

    // A non-null saved option overrides the passed subject, and the same applies to the text
    // below. With id null, string concatenation produces the key "MailBetreffnull".
    String newBetreff = betreff;
    betreff = Config.getOptionGlobal("MailBetreff" + id, true);
    if (betreff != null) {
      newBetreff = betreff;
    }
    String newText = text;
    text = Config.getOptionGlobal("MailText" + id, true);
    if (text != null) {
      newText = text;
    }

    // Only when checkFile is set must the attachment be an existing regular file. Otherwise a null
    // attachment just leaves the list empty.
    if (checkFile && ((anhang == null) || (!anhang.isFile()))) {
      Message.error(MFrame.getInstance(), "Der E-Mail-Anhang konnte nicht erstellt werden.");
      return false;
    }

    Kontakt k = KontaktFunktionen.loadKontaktById(idKontakt);
    // With no contact found, the optional name field stays empty.
    if (k != null) {
      eName.setText(k.getVollenName());
    }
    // Contact mail fields are offered as the contact's mail addresses.
    ArrayList<KontaktFeld> mailAdr = KontaktFeld.loadKontaktFelderByTypUndKontaktId(idKontakt, KontaktFeld.TYP_MAIL);
    DefaultComboBoxModel dcmEmpf = new DefaultComboBoxModel();
    if (mailAdr != null) {
      for (KontaktFeld f : mailAdr) {
        dcmEmpf.addElement(f.wert);
      }
    }
    cMailAdressen.setModel(dcmEmpf);
    // Calling the handler directly copies the selected address into the recipient field.
    // DefaultComboBoxModel selects its first added element, so that is the first contact address.
    // With no addresses the selection is null and the field is left unchanged.
    cMailAdressenActionPerformed(null);

    e_text.setText(newText);
    e_betreff.setText(newBetreff);

    // The other handlers cast the model to DefaultListModel, so it must stay of that type and hold
    // File objects.
    DefaultListModel dlmAnh = new DefaultListModel();
    if (anhang != null) {
      dlmAnh.addElement(anhang);
    }
    listAnhaenge.setModel(dlmAnh);

    return true;
  }

  @Override
  protected String getTitel() {
    return "E-Mail-Versand";
  }

  @Override
  protected int getWindowSize() {
    return 8;
  }

  /**
   * Checks run in order: sender, main address, then the four extra address fields. The first
   * failure returns false before any mail is built, so nothing is sent.
   */
  @Override
  protected boolean onOkClicked() {
    // Absender auslesen
    MailKonto absender = getSelectedAbsenderKonto();
    if (absender == null) {
      return false;
    }

    // Empfänger auslesen und überprüfen
    MailAdresse ma = new MailAdresse(eName.getText(), eEmpfaenger.getText());
    boolean ok = ma.checkMailAdresse(this);
    if (!ok) {
      return false;
    }

    // The main address goes in first, followed by non-empty extra addresses in field order 1 to 4.
    MailingListe empfListe = new MailingListe();
    empfListe.addAdresse(ma);

    eEmpfaenger1.getText();
    ok = addWeitereEmpfaenger(eEmpfaenger1.getText(), empfListe);
    if (!ok) {
      return false;
    }
    ok = addWeitereEmpfaenger(eEmpfaenger2.getText(), empfListe);
    if (!ok) {
      return false;
    }
    ok = addWeitereEmpfaenger(eEmpfaenger3.getText(), empfListe);
    if (!ok) {
      return false;
    }
    ok = addWeitereEmpfaenger(eEmpfaenger4.getText(), empfListe);
    if (!ok) {
      return false;
    }
    
    Mail m = new Mail(2);
    m.betreff = e_betreff.getText();
    // Line breaks from the text area are kept as <br> tags; sent as plain text, they become line breaks again.
    m.nachricht = e_text.getText().replace("\n", "<br>");
    // Recipients are handed over as the list's id, not as addresses on the mail itself.
    m.id_ML_TO = empfListe.id;

    // Only entries that still exist as regular files are attached; deleted or missing files are
    // skipped without a message.
    DefaultListModel dlm = (DefaultListModel) listAnhaenge.getModel();
    for (int i = 0; i < dlm.getSize(); i++) {
      File f = (File) dlm.get(i);
      if ((f != null) && f.isFile()) {
        m.addAnhang(new MailAnhang(f.getName(), f));
      }
    }
    m.idMailKonto = absender.id;

    // A failed send shows the collected error string and returns false.
    TCValidCheck v = MailSendeFunktionen.sendMail(m);
    if (v.isInvalid()) {
      Message.error(this, "Fehler beim E-Mail-Versand:\n\n" + v.getErrorString());
      return false;
    }
    return true;
  }

  /**
   * Returns null when nothing is selected or the selected item is not a MailKonto. onOkClicked
   * then refuses to send.
   */
  private MailKonto getSelectedAbsenderKonto() {
    Object selAbsender = cAbsender.getSelectedItem();
    if (selAbsender instanceof MailKonto) {
      return (MailKonto) selAbsender;
    }
    return null;
  }

  /**
   * Layout: a two-column top area holds the address form on the left and the subject and text on
   * the right. The attachments panel sits at the bottom, with its two buttons below the list.
   */
  private void initComponents() {
    pOben = new JPanel();
    pEmpfaenger = new JXTitledPanel();
    lAbsender = new JLabel();
    cAbsender = new JComboBox();
    lEmpfaenger = new JLabel();
    lLeer = new JLabel();
    lName = new JLabel();
    eName = new JTextField();
    lEmofVorhandene = new JLabel();
    cMailAdressen = new JComboBox<String>();
    lEmpfAdresse = new JLabel();
    eEmpfaenger = new JTextField();
    lEmpfaenger1 = new JLabel();
    lLeer1 = new JLabel();
    lEmpfAdresse1 = new JLabel();
    eEmpfaenger1 = new JTextField();
    lEmpfAdresse2 = new JLabel();
    eEmpfaenger2 = new JTextField();
    lEmpfAdresse3 = new JLabel();
    eEmpfaenger3 = new JTextField();
    lEmpfAdresse4 = new JLabel();
    eEmpfaenger4 = new JTextField();
    jXTitledPanel2 = new JXTitledPanel();
    jLabel5 = new JLabel();
    e_betreff = new JTextField();
    jLabel7 = new JLabel();
    jScrollPane2 = new JScrollPane();
    e_text = new JTextArea();
    bStandard = new JButton();
    pAnhaenge = new JXTitledPanel();
    jScrollPane3 = new JScrollPane();
    listAnhaenge = new JList();
    jPanel1 = new JPanel();
    bWeitererAnhang = new JButton();
    bAddBilder = new JButton();

    setLayout(new BorderLayout(5, 5));

    pOben.setLayout(new GridLayout(1, 2, 5, 0));

    pEmpfaenger.setTitle("E-Mail-Adressen");
    FormularLayout formularLayout1 = new FormularLayout();
    formularLayout1.setLabelWidth(130);
    formularLayout1.setRowGap(8);
    // Components are added as label–component pairs in display order. lLeer and lLeer1 take the
    // second slot after each bold heading.
    pEmpfaenger.getContentContainer().setLayout(formularLayout1);

    lAbsender.setText("Absender");
    pEmpfaenger.getContentContainer().add(lAbsender);
    pEmpfaenger.getContentContainer().add(cAbsender);

    lEmpfaenger.setFont(new Font("Tahoma", 1, 12)); // NOI18N
    lEmpfaenger.setText("Haupt-Empf\u00e4nger:");
    pEmpfaenger.getContentContainer().add(lEmpfaenger);
    pEmpfaenger.getContentContainer().add(lLeer);

    lName.setText("Name (optional)");
    pEmpfaenger.getContentContainer().add(lName);
    pEmpfaenger.getContentContainer().add(eName);

    lEmofVorhandene.setText("Adressen des Kontaktes");
    pEmpfaenger.getContentContainer().add(lEmofVorhandene);

    cMailAdressen.setToolTipText("in der Kontaktverwaltung hinterlegte E-Mail-Adresse(n)");
    // Choosing another stored address overwrites whatever is typed in the main address field.
    cMailAdressen.addActionListener(new java.awt.event.ActionListener() {

      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cMailAdressenActionPerformed(evt);
      }
    });
    pEmpfaenger.getContentContainer().add(cMailAdressen);

    lEmpfAdresse.setText("E-Mail-Adresse");
    pEmpfaenger.getContentContainer().add(lEmpfAdresse);
    pEmpfaenger.getContentContainer().add(eEmpfaenger);

    lEmpfaenger1.setFont(new Font("Tahoma", 1, 12)); // NOI18N
    lEmpfaenger1.setText("Weitere Empf\u00e4nger:");
    pEmpfaenger.getContentContainer().add(lEmpfaenger1);
    pEmpfaenger.getContentContainer().add(lLeer1);

    lEmpfAdresse1.setText("E-Mail-Adresse");
    pEmpfaenger.getContentContainer().add(lEmpfAdresse1);
    pEmpfaenger.getContentContainer().add(eEmpfaenger1);

    lEmpfAdresse2.setText("E-Mail-Adresse");
    pEmpfaenger.getContentContainer().add(lEmpfAdresse2);
    pEmpfaenger.getContentContainer().add(eEmpfaenger2);

    lEmpfAdresse3.setText("E-Mail-Adresse");
    pEmpfaenger.getContentContainer().add(lEmpfAdresse3);
    pEmpfaenger.getContentContainer().add(eEmpfaenger3);

    lEmpfAdresse4.setText("E-Mail-Adresse");
    pEmpfaenger.getContentContainer().add(lEmpfAdresse4);
    pEmpfaenger.getContentContainer().add(eEmpfaenger4);

    pOben.add(pEmpfaenger);

    jXTitledPanel2.setTitle("E-Mail-Inhalt");

    jLabel5.setText("Betreff");

    jLabel7.setText("Text");

    e_text.setColumns(20);
    e_text.setLineWrap(true);
    e_text.setRows(1);
    e_text.setWrapStyleWord(true);
    e_text.setBorder(BorderFactory.createEtchedBorder());
    jScrollPane2.setViewportView(e_text);

    bStandard.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
    bStandard.setText("als Standard-Text speichern");
    bStandard.setToolTipText("Legt den aktuellen Betreff und Nachrichtentext als Standard-Text fest");
    bStandard.addActionListener(new java.awt.event.ActionListener() {

      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bStandardActionPerformed(evt);
      }
    });

    // The labels form a leading column. The subject, text and button stretch from a default width
    // of 372. The text pane takes extra height, while the button stays 31 pixels high.
    GroupLayout jXTitledPanel2Layout = new GroupLayout(jXTitledPanel2.getContentContainer());
    jXTitledPanel2.getContentContainer().setLayout(jXTitledPanel2Layout);
    jXTitledPanel2Layout.setHorizontalGroup(
            jXTitledPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jXTitledPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jXTitledPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel5, Alignment.TRAILING)
                            .addComponent(jLabel7, Alignment.TRAILING))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jXTitledPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(e_betreff, GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE)
                            .addComponent(bStandard, GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE)
                            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE))
                    .addContainerGap()));
    jXTitledPanel2Layout.setVerticalGroup(
            jXTitledPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jXTitledPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jXTitledPanel2Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabel5)
                            .addComponent(e_betreff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jXTitledPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel7)
                            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(bStandard, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()));

    pOben.add(jXTitledPanel2);

    add(pOben, BorderLayout.CENTER);

    pAnhaenge.setTitle("Anh\u00e4nge");
    pAnhaenge.setPreferredSize(new Dimension(500, 200));
    pAnhaenge.getContentContainer().setLayout(new BorderLayout());

    // With single selection, double-click and Delete each act on exactly one entry.
    listAnhaenge.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    listAnhaenge.addMouseListener(new java.awt.event.MouseAdapter() {

      @Override
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        listAnhaengeMouseClicked(evt);
      }
    });
    listAnhaenge.addKeyListener(new java.awt.event.KeyAdapter() {

      @Override
      public void keyReleased(java.awt.event.KeyEvent evt) {
        listAnhaengeKeyReleased(evt);
      }
    });
    jScrollPane3.setViewportView(listAnhaenge);

    pAnhaenge.getContentContainer().add(jScrollPane3, BorderLayout.CENTER);

    jPanel1.setPreferredSize(new Dimension(759, 30));
    jPanel1.setLayout(new GridLayout(1, 0));

    bWeitererAnhang.setIcon(new ImageIcon(getClass().getResource("/smp1/oeffnenDatei.png"))); // NOI18N
    bWeitererAnhang.setText("Weiteren Anhang hinzuf\u00fcgen");
    bWeitererAnhang.addActionListener(new java.awt.event.ActionListener() {

      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bWeitererAnhangActionPerformed(evt);
      }
    });
    jPanel1.add(bWeitererAnhang);

    bAddBilder.setText("Artikel-Bilder anh\u00e4ngen");
    bAddBilder.addActionListener(new java.awt.event.ActionListener() {

      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bAddBilderActionPerformed(evt);
      }
    });
    jPanel1.add(bAddBilder);

    pAnhaenge.getContentContainer().add(jPanel1, BorderLayout.SOUTH);

    add(pAnhaenge, BorderLayout.SOUTH);
  }

  /**
   * Saves the raw subject and text, with plain line breaks, under the ident keys that init reads
   * the next time this dialog opens.
   */
  private void bStandardActionPerformed(ActionEvent evt) {
    if (ident == null) {
      return;
    }
    Config.setOptionGlobal("MailBetreff" + ident, e_betreff.getText());
    Config.setOptionGlobal("MailText" + ident, e_text.getText());
    InfoWindow.open("Standard-Text wurde gespeichert", bStandard);
  }

  /**
   * A double-click opens the selected attachment file.
   */
  private void listAnhaengeMouseClicked(MouseEvent evt) {
    if (evt.getClickCount() == 2) {
      Object sel = listAnhaenge.getSelectedValue();
      if (sel instanceof File) {
        File f = (File) sel;
        TCFile.openFile(f);
      }
    }
  }

  private void bWeitererAnhangActionPerformed(ActionEvent evt) {
    // A null result returns without changes. Chosen files are appended without checking for
    // duplicates.
    File[] files = TCFile.fileChooserOpenMulti(this, null);
    if (files == null) {
      return;
    }
    DefaultListModel dlm = (DefaultListModel) listAnhaenge.getModel();
    for (File f : files) {
      dlm.addElement(f);
    }
  }

  /**
   * Writes every gallery image of each position's article into a new temp folder and appends the
   * files to the list. The folder is named by the current milliseconds, so repeated clicks do not
   * overwrite earlier exports.
   */
  private void bAddBilderActionPerformed(ActionEvent evt) {
    MFrame.waitCursor(this, true);
    boolean kfzAktiv = RWConfig.isKfzModulAktiv();
    boolean objekteAktiv = RWConfig.hatObjektModul();
    ArrayList<Position> positionen = Position.loadByIdDokument(rwo.id, kfzAktiv, objekteAktiv);
    DefaultListModel dlm = (DefaultListModel) listAnhaenge.getModel();
    int i = 0;
    String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
    String ordner = DirectoryManager.getTempDir(timestamp);
    for (Position p : positionen) {
      // i counts every position, including those without images, so file numbers follow position
      // order. For example, the first image of the second position, saved as png, becomes
      // "Pos.2_1.png".
      i++;
      int j = 0;
      Vector<GalerieBild> vector = GalerieFkt.getImageArchiveItemList("ARTIKEL_BILDER", p.idArtikel);
      if (vector == null) {
        continue;
      }
      for (GalerieBild bild : vector) {
        j++;
        File f = new File(ordner + File.separator + "Pos." + i + "_" + j + "." + bild.extension);
        GalerieFkt.saveImageToDisk(bild.id, f, false);
        dlm.addElement(f);
      }
    }
    MFrame.waitCursor(this, false);
  }

  /**
   * Pressing Delete removes the selected entry from the list; the file itself is left on disk.
   */
  private void listAnhaengeKeyReleased(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
      DefaultListModel dlm = (DefaultListModel) listAnhaenge.getModel();
      Object sel = listAnhaenge.getSelectedValue();
      dlm.removeElement(sel);
    }
  }

  private void cMailAdressenActionPerformed(ActionEvent evt) {
    Object selObj = cMailAdressen.getSelectedItem();
    if (selObj == null) {
      return;
    }
    eEmpfaenger.setText(String.valueOf(selObj));
  }

  /**
   * An empty field counts as success, since extra recipients are optional. A non-empty address is
   * validated and added without a name, and a failed check stops sending.
   */
  private boolean addWeitereEmpfaenger(String adresse, MailingListe ml) {
    if (TCString.isEmpty(adresse)) {
      return true;
    }
    MailAdresse mAdr = new MailAdresse(null, adresse);
    boolean ok = mAdr.checkMailAdresse(this);
    if (!ok) {
      return false;
    }
    ml.addAdresse(mAdr);
    return true;
  }

  private javax.swing.JButton bAddBilder;
  private javax.swing.JButton bStandard;
  private javax.swing.JButton bWeitererAnhang;
  /**
   * Raw combo box filled by MailKonto.fillMailKontenInComboBox; getSelectedAbsenderKonto reads the
   * chosen account back from it.
   */
  private javax.swing.JComboBox cAbsender;
  private javax.swing.JComboBox<String> cMailAdressen;
  private javax.swing.JTextField eEmpfaenger;
  private javax.swing.JTextField eEmpfaenger1;
  private javax.swing.JTextField eEmpfaenger2;
  private javax.swing.JTextField eEmpfaenger3;
  private javax.swing.JTextField eEmpfaenger4;
  private javax.swing.JTextField eName;
  private javax.swing.JTextField e_betreff;
  private javax.swing.JTextArea e_text;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JScrollPane jScrollPane3;
  private org.jdesktop.swingx.JXTitledPanel jXTitledPanel2;
  private javax.swing.JLabel lAbsender;
  private javax.swing.JLabel lEmofVorhandene;
  private javax.swing.JLabel lEmpfAdresse;
  private javax.swing.JLabel lEmpfAdresse1;
  private javax.swing.JLabel lEmpfAdresse2;
  private javax.swing.JLabel lEmpfAdresse3;
  private javax.swing.JLabel lEmpfAdresse4;
  private javax.swing.JLabel lEmpfaenger;
  private javax.swing.JLabel lEmpfaenger1;
  private javax.swing.JLabel lLeer;
  private javax.swing.JLabel lLeer1;
  private javax.swing.JLabel lName;
  /**
   * Entries are File objects; the double-click, Delete and send code all depend on that.
   */
  private javax.swing.JList listAnhaenge;
  private org.jdesktop.swingx.JXTitledPanel pAnhaenge;
  private org.jdesktop.swingx.JXTitledPanel pEmpfaenger;
  private javax.swing.JPanel pOben;
}
