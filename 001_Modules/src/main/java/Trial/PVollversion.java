/*
 * Panel where the user enters a name, an e-mail address and a serial number to unlock the full
 * version. The OK button, also fired by Enter in the serial field, first normalizes the serial
 * through VersionControl.maskiereSerialEingabe and requires a non-empty name and address. It then
 * branches on the code returned by VersionControl.validateSerialOnline. Code -1 activates, codes 1
 * and 2 show messages, and any other code opens a dialog for a support code checked by
 * VersionControl.validateOfflineCode. getKontakt supplies the contact text used by two of these
 * messages.
 */
package Trial;

import Control.Main;
import Control.VersionsManager;

import Desktop.MFrame;

import Layouts.FormularLayout;
import Layouts.VerticalLayout;

import Tools.JavaExtensions.Message;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import system.tools.TStringBuilder;

/**
 * Das Panel fuer den Dialog zur Eingabe
 * der Seriennummer der Vollversion.
 */
public class PVollversion
extends JPanel
{
  public PVollversion()
  {
    initComponents();
  }

  private void initComponents()
  {

    activationlInputPanel = new JPanel();
    l_vollversionInfo = new JLabel();
    p_Name = new JPanel();
    lName = new JLabel();
    e_name = new JTextField();
    lMail = new JLabel();
    e_email = new JTextField();
    jSeparator1 = new JSeparator();
    jSeparator2 = new JSeparator();
    lSerial = new JLabel();
    e_serial1 = new JTextField();
    ch_newsletter = new JCheckBox();
    l_inet = new JLabel();
    b_ok = new JButton();

    setLayout(new BorderLayout());

    activationlInputPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    VerticalLayout verticalLayout1 = new VerticalLayout();
    verticalLayout1.setGap(25);
    activationlInputPanel.setLayout(verticalLayout1);

    l_vollversionInfo.setText("<html><b>Vollversion aktivieren</b><br>Hiermit erhalten Sie Ihre persönliche Nutzerlizenz.<br>Eine Überlassung an dritte, ohne unser Einverständnis ist strafbar.<br>Bitte geben Sie Ihre Daten und Seriennummer in die Felder,<br>anschließend kann das Programm gestartet werden.</html>");
    activationlInputPanel.add(l_vollversionInfo);

    p_Name.setBorder(BorderFactory.createEtchedBorder());
    p_Name.setPreferredSize(new Dimension(390, 160));
    p_Name.setLayout(new FormularLayout());

    // The bundle Trial/SerialInput must contain the keys Name, Email and SerialInput.l_inet.text;
    // a missing bundle or key throws MissingResourceException while the panel is being built.
    ResourceBundle bundle = ResourceBundle.getBundle("Trial/SerialInput");
    lName.setText(bundle.getString("Name"));
    p_Name.add(lName);

    e_name.setBorder(BorderFactory.createEtchedBorder());
    p_Name.add(e_name);

    lMail.setText(bundle.getString("Email"));
    p_Name.add(lMail);

    e_email.setBorder(BorderFactory.createEtchedBorder());
    p_Name.add(e_email);
    p_Name.add(jSeparator1);
    p_Name.add(jSeparator2);

    lSerial.setText("Serien-Nr:");
    p_Name.add(lSerial);

    e_serial1.setBorder(BorderFactory.createEtchedBorder());
    e_serial1.setPreferredSize(new Dimension(50, 18));
    e_serial1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        e_serial1ActionPerformed(evt);
      }
    });
    p_Name.add(e_serial1);

    activationlInputPanel.add(p_Name);

    ch_newsletter.setText("<html>Ich möchte per e-Mail benachrichtigt werden,<br>falls es wichtige Informationen zur Software gibt.</html>");
    ch_newsletter.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    ch_newsletter.setMargin(new Insets(0, 0, 0, 0));
    activationlInputPanel.add(ch_newsletter);

    l_inet.setFont(new Font("Tahoma", 1, 11));
    l_inet.setForeground(Color.red);
    l_inet.setHorizontalAlignment(SwingConstants.LEFT);
    l_inet.setText(bundle.getString("SerialInput.l_inet.text"));
    activationlInputPanel.add(l_inet);

    b_ok.setFont(new Font("Tahoma", 1, 12));
    // getResource returns null if /smp1/ok.png is not on the classpath, and the ImageIcon
    // constructor then throws, so the panel cannot be built without that image.
    b_ok.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png")));
    b_ok.setText("Vollversion aktivieren");
    b_ok.setHorizontalAlignment(SwingConstants.LEFT);
    b_ok.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        b_okActionPerformed(evt);
      }
    });
    activationlInputPanel.add(b_ok);

    add(activationlInputPanel, BorderLayout.CENTER);
  }

    private void b_okActionPerformed(ActionEvent evt)
    {
      String name = e_name.getText();
      String mail = e_email.getText();

      String serial = e_serial1.getText();

      // An empty result after masking is treated as an invalid serial, so the name and e-mail
      // check below only runs for a serial that survives masking.
      serial = VersionControl.maskiereSerialEingabe(serial);

      if (serial.isEmpty())
      {
          String msg = "Die Seriennummer ist ungültig.";
          Message.error(this, msg);
          return;
      }

      // isEmpty does not trim, so a name or address made only of spaces still passes this check.
      if ((!name.isEmpty()) && (!mail.isEmpty()))
      {
          // This handler runs on the Swing event thread and the validation call is synchronous, so
          // the wait cursor is switched on before it and off right after it returns.
          MFrame.waitCursor(this, true);
          boolean newsletter = ch_newsletter.isSelected();
          int errorCode = VersionControl.validateSerialOnline(serial, name, mail, newsletter);
          MFrame.waitCursor(this, false);

          // -1 is the success code. The steps run in order: the serial is stored with the name,
          // the version is unlocked, the modules are synced and finally the demo frame is turned
          // off.
          if (errorCode == -1)
          {
              VersionControl.saveSerialToDB(Main.getDBDataAccess(), serial, name);
              VersionsManager.versionFreischalten(serial);
              Model.Module.syncModuleFromServer();
              DemoFrame.off();
          }
          else if (errorCode == 1)
          {
              String msg = "Die Seriennummer ist ungültig.";
              Message.error(this, msg);
          }
          else if (errorCode == 2)
          {
              // Code 2 is shown as an info message, not an error, and the contact block is
              // appended to it.
              String msg = "Die Seriennummer wurde bereits zu oft genutzt und ist ungültig geworden.";
              msg += "\n" + getKontakt();
              Message.info(this, msg);
          }
          else
          {
              // Every code other than -1, 1 and 2, including unexpected values, lands here; the
              // dialog explains the failure and asks for a code from support.
              TStringBuilder t = new TStringBuilder();
              t.addLn("Die Online-Aktivierung ist fehlgeschlagen.");
              t.addLn();
              t.addLn( "Fehleranalyse:");
              t.addLn( "- Stellen Sie sicher, dass eine Internetverbindung besteht.");
              t.addLn( "- Prüfen Sie ggf. Ihre Firewall-Einstellungen und ermöglichen Sie\n" +
                       "dieser Software den Internetzugriff auf unseren Aktivierungs-Sserver.");
              t.addLn();
              t.addLn( "Bei weiteren Problemen mit Ihrer Aktivierung kontaktieren Sie uns\n" +
                       "bitte mit Angabe Ihrer Seriennummer:");
              t.addLn();
              t.addLn( getKontakt());
              t.addLn();
              t.add( "Falls Sie von unserem Support einen Code erhalten haben, können\n" +
                       "Sie diesen hier eingeben");

              // A null input means the dialog was cancelled, so the method returns without showing
              // any message.
              String input = TCMsg.input(null, t.toString(), null);
              if (input == null)
              {
                return;
              }
              // Hyphens and spaces are stripped, so a code typed as "AB-12 34" is checked as
              // "AB1234".
              input = input.replace("-", "");
              input = input.replace(" ", "");

              boolean ok = VersionControl.validateOfflineCode(serial, input);
              if (ok)
              {
                  // Unlike the online path, this path calls registerSerial without the name and
                  // does not sync the modules before turning off the demo frame.
                  VersionControl.registerSerial(Main.getDBDataAccess(), serial);
                  VersionsManager.versionFreischalten(serial);
                  DemoFrame.off();
              }
              else
              {
                  Message.error(this, "Der Code ist ungültig.");
              }
          }
      }
      else
      {
          String msg = "Bitte geben Sie Ihren Namen und Ihre e-Mail-Adresse ein.";
          Message.error(this, msg);
      }
    }

    private void e_serial1ActionPerformed(ActionEvent evt)
    {
      // Enter in the serial field reuses the OK button's handler, so both ways run the same
      // checks.
      b_ok.doClick();
    }

    /**
     * Builds the support contact block that is added after code 2 and inside the offline-code
     * dialog text.
     */
    private String getKontakt()
    {
      TStringBuilder t = new TStringBuilder();
      t.addLn("-> per E-Mail: support@vertrieb.example");
      t.addLn("Achtung: Bitte geben Sie dabei Ihre Serien-Nr. an.");
      t.addLn();
      t.addLn("oder");
      t.addLn();
      t.addLn("-> Telefonisch:  012 345 / 678 900");
      t.addLn("(innerhalb der Geschäftszeiten: Mo.-Fr. 10-17 Uhr)");
      return t.toString();
    }

    private JPanel activationlInputPanel;
    private JButton b_ok;
    private JCheckBox ch_newsletter;
    private JTextField e_email;
    private JTextField e_name;
    private JTextField e_serial1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JLabel lMail;
    private JLabel lName;
    private JLabel lSerial;
    private JLabel l_inet;
    private JLabel l_vollversionInfo;
    private JPanel p_Name;
}
