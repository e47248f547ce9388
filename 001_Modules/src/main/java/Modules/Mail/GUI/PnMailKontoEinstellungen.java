/*
 * Swing dialog panel that edits one MailKonto in place: onInit copies the account's fields into
 * the form, onOkClicked copies the form back into the same object and calls save, and the extra
 * button deletes the account after a yes/no confirmation. The constructor must build the
 * components and store the account before onInit runs, because onInit reads from both. Ports are
 * not typed in but chosen through combo box indexes, so the entry order built in initComponents
 * must match the index-to-port mapping in onInit and onOkClicked. The "global" checkbox is stored
 * as userId 0.
 */
package Modules.Mail.GUI;

import Control.Main;

import Layouts.FormularLayout;

import Modules.Mail.Model.MailKonto;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXTitledPanel;

/**
 * Dialog content built on AbstractDialogPanel, which calls the overridden hooks for title, OK, the
 * extra button and initialisation.
 */
public class PnMailKontoEinstellungen extends AbstractDialogPanel {
    private JCheckBox cbAufServerBelassen;
    /**
     * Index 0 means port 110, any other index means port 995.
     */
    private JComboBox cbPopUebertragung;
    /**
     * Index 0 means port 25, index 1 means port 465, index 2 means port 587.
     */
    private JComboBox cbSmtpUebertragung;
    /**
     * When checked, the account is saved with userId 0 instead of the current user's id.
     */
    private JCheckBox cb_global;
    private JTextField e_absender;
    private JTextField e_bezeichnung;
    private JTextField e_mailadresse;
    private JTextField e_pop3name;
    private JTextField e_pop3server;
    private JPasswordField e_pop_pw;
    private JTextArea e_signatur;
    private JPasswordField e_smtp_pw;
    private JTextField e_smtpname;
    private JTextField e_smtpserver;
    private JScrollPane jScrollPane1;
    private JLabel lAbrufen;
    private JLabel lAbsender;
    private JLabel lAdresse;
    private JLabel lBezeichnung;
    private JLabel lLeer;
    private JLabel lPopBenutzer;
    private JLabel lPopPw;
    private JLabel lPopServer;
    private JLabel lPopUebertragung;
    private JLabel lSmtpBenutzer;
    private JLabel lSmtpPasswort;
    private JLabel lSmtpServer;
    private JLabel lSmtpUebertragung;
    private JXTitledPanel pAllgemein;
    private JPanel pMitte;
    private JXTitledPanel pPop3;
    private JXTitledPanel pSignatur;
    private JXTitledPanel pSmtp;

    /**
     * The account object passed in is changed directly, so the caller's reference sees the edits
     * even before save is called.
     */
    private MailKonto konto;

/**
     * Erstellt ein Panel zur Bearbeitung eines E-Mail-Kontos
     * @param k das zu bearbeitende E-Mail-Konto
     */
    public PnMailKontoEinstellungen(MailKonto k) {
        // Components are created first; konto is only assigned afterwards, so nothing inside
        // initComponents may read konto.
        initComponents();
        this.konto = k;
    }

    @Override
    protected String getTitel() {
        return "E-Mail-Einstellungen";
    }

    /**
     * Every form value overwrites the matching konto field, then the account is saved; the method
     * always returns true, so OK never keeps the dialog open.
     */
    @Override
    protected boolean onOkClicked() {
        //Übertragen der Daten
        konto.kontoBezeichnung = e_bezeichnung.getText();
        konto.abenderName = e_absender.getText();
        konto.adresse = e_mailadresse.getText();
        konto.signatur = e_signatur.getText();

        konto.serverPop3 = e_pop3server.getText();
        // getPassword returns a char array, which is turned into a String because the model field
        // holds a String.
        konto.passwortPop3 = new String(e_pop_pw.getPassword());
        konto.benutzernamePop3 = e_pop3name.getText();
        // Only index 0 gives the unencrypted port; index 1 gives 995, and so does -1 if nothing is
        // selected.
        int selPopPort = cbPopUebertragung.getSelectedIndex();
        if (selPopPort == 0) {
            konto.portPop3 = 110;
        } else {
            konto.portPop3 = 995;
        }
        // Checked in order 0, 1, else: index 2, or -1 with no selection, both end up as 587.
        int selSmtpPort = cbSmtpUebertragung.getSelectedIndex();
        if (selSmtpPort == 0) {
            konto.portSmtp = 25;
        } else if (selSmtpPort == 1) {
            konto.portSmtp = 465;
        } else {
            konto.portSmtp = 587;
        }
        konto.benutzernameSmtp = e_smtpname.getText();
        konto.serverSmtp = e_smtpserver.getText();
        konto.passwortSmtp = new String(e_smtp_pw.getPassword());
        konto.aufServerBelassen = cbAufServerBelassen.isSelected();

        // userId 0 marks an account shared by all users; otherwise it is tied to the id returned
        // by Main.getUserId().
        if (cb_global.isSelected()) {
            konto.userId = 0;
        } else {
            konto.userId = Main.getUserId();
        }

        // save runs only after all fields are copied, so a partial edit is never written.
        konto.save();

        return true;
    }

    @Override
    protected boolean onZusatzButtonClicked() {

        // Null is passed as the parent for the confirmation dialog; answering No returns false and
        // leaves the account untouched.
        boolean del = TCMsg.yesNoConfirm(null, "Dieses E-Mail-Konto und alle zugehörigen Mails wirklich löschen?");
        if (!del) {
            return false;
        }
        // delete runs only after a Yes answer; returning true then lets the dialog finish.
        konto.delete();
        return true;
    }

    @Override
    protected int getWindowSize() {
        return 8;
    }

    @Override
    protected void onInit() {
        // Adds the delete button with its label and icon resource before the fields are filled.
        initZusatzButton("E-Mail-Konto löschen", "/smp1/loeschen.png");

        //Angaben in Komponenten übertragen
        e_bezeichnung.setText(konto.kontoBezeichnung);
        e_absender.setText(konto.abenderName);
        e_mailadresse.setText(konto.adresse);
        e_signatur.setText(konto.signatur);

        e_pop3name.setText(konto.benutzernamePop3);
        e_pop_pw.setText(konto.passwortPop3);
        e_pop3server.setText(konto.serverPop3);
        // Any port other than 110 selects the SSL entry, e.g. a stored 143 shows index 1 and is
        // written back as 995 if OK is pressed.
        if (konto.portPop3 == 110) {
            cbPopUebertragung.setSelectedIndex(0);
        } else {
            cbPopUebertragung.setSelectedIndex(1);
        }
        // 25 and 587 are checked explicitly and every other port falls to index 1; a stored 2525
        // shows as 465 and is saved as 465 on OK.
        if (konto.portSmtp == 25) {
            cbSmtpUebertragung.setSelectedIndex(0);
        } else if (konto.portSmtp == 587) {
            cbSmtpUebertragung.setSelectedIndex(2);
        } else {
            cbSmtpUebertragung.setSelectedIndex(1);
        }
        e_smtpname.setText(konto.benutzernameSmtp);
        e_smtpserver.setText(konto.serverSmtp);
        e_smtp_pw.setText(konto.passwortSmtp);

        cbAufServerBelassen.setSelected(konto.aufServerBelassen);

        // Shared accounts are recognised only by userId 0; any other id leaves the checkbox
        // unchecked.
        if (konto.userId == 0) {
            cb_global.setSelected(true);
        } else {
            cb_global.setSelected(false);
        }
    }

/**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All components are created before any layout or text is set, so the layout code below
        // can refer to every field.
        pAllgemein = new JXTitledPanel();
        lBezeichnung = new JLabel();
        e_bezeichnung = new JTextField();
        lAdresse = new JLabel();
        e_mailadresse = new JTextField();
        lAbsender = new JLabel();
        e_absender = new JTextField();
        lLeer = new JLabel();
        cb_global = new JCheckBox();
        pMitte = new JPanel();
        pPop3 = new JXTitledPanel();
        lPopServer = new JLabel();
        e_pop3server = new JTextField();
        lPopBenutzer = new JLabel();
        e_pop3name = new JTextField();
        lPopPw = new JLabel();
        e_pop_pw = new JPasswordField();
        lPopUebertragung = new JLabel();
        cbPopUebertragung = new JComboBox<>();
        lAbrufen = new JLabel();
        cbAufServerBelassen = new JCheckBox();
        pSmtp = new JXTitledPanel();
        lSmtpServer = new JLabel();
        e_smtpserver = new JTextField();
        lSmtpBenutzer = new JLabel();
        e_smtpname = new JTextField();
        lSmtpPasswort = new JLabel();
        e_smtp_pw = new JPasswordField();
        lSmtpUebertragung = new JLabel();
        cbSmtpUebertragung = new JComboBox<>();
        pSignatur = new JXTitledPanel();
        jScrollPane1 = new JScrollPane();
        e_signatur = new JTextArea();

        // The general settings go to the north, the two server panels to the centre and the
        // signature to the south.
        setLayout(new BorderLayout());

        pAllgemein.setTitle("Allgemeine Einstellungen");
        pAllgemein.setPreferredSize(new Dimension(212, 180));

        // Labels and fields are added alternately, each label directly followed by its field, so
        // the order of the add calls decides which label sits beside which component.
        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setLabelWidth(120);
        pAllgemein.getContentContainer().setLayout(formularLayout1);

        lBezeichnung.setText("Bezeichnung");
        pAllgemein.getContentContainer().add(lBezeichnung);
        pAllgemein.getContentContainer().add(e_bezeichnung);

        // Font style 1 is Font.BOLD; only some labels get it, which sets them apart from the plain
        // ones.
        lAdresse.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lAdresse.setText("E-Mail-Adresse");
        pAllgemein.getContentContainer().add(lAdresse);
        pAllgemein.getContentContainer().add(e_mailadresse);

        lAbsender.setText("Absendername");
        pAllgemein.getContentContainer().add(lAbsender);
        pAllgemein.getContentContainer().add(e_absender);

        // The label named lLeer carries the text "Zugriff" and pairs with the global checkbox that
        // follows.
        lLeer.setText("Zugriff");
        pAllgemein.getContentContainer().add(lLeer);

        cb_global.setText("dieses E-Mail-Konto für alle Benutzer zur Verfügung stellen");
        pAllgemein.getContentContainer().add(cb_global);

        add(pAllgemein, BorderLayout.NORTH);

        // GridLayout with one row and 0 columns puts the POP3 and SMTP panels side by side and
        // gives them equal width.
        pMitte.setLayout(new GridLayout(1, 0));

        pPop3.setTitle("Posteingangsserver");

        FormularLayout formularLayout2 = new FormularLayout();
        formularLayout2.setLabelWidth(120);
        pPop3.getContentContainer().setLayout(formularLayout2);

        lPopServer.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lPopServer.setText("POP3-Server");
        pPop3.getContentContainer().add(lPopServer);
        pPop3.getContentContainer().add(e_pop3server);

        lPopBenutzer.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lPopBenutzer.setText("Benutzername");
        pPop3.getContentContainer().add(lPopBenutzer);
        pPop3.getContentContainer().add(e_pop3name);

        lPopPw.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lPopPw.setText("Passwort");
        pPop3.getContentContainer().add(lPopPw);
        pPop3.getContentContainer().add(e_pop_pw);

        lPopUebertragung.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lPopUebertragung.setText("Übertragung");
        pPop3.getContentContainer().add(lPopUebertragung);

        // The entry order here is what the index mapping for ports 110 and 995 depends on;
        // inserting or reordering entries changes which port is saved.
        cbPopUebertragung.setModel(new DefaultComboBoxModel<>(new String[]{"Unverschlüsselt (Port 110)", "SSL-verschlüsselt (Port 995)"}));
        pPop3.getContentContainer().add(cbPopUebertragung);

        // This label pairs with the checkbox below it, so the row reads as "beim Abrufen" next to
        // the leave-on-server option.
        lAbrufen.setText("beim Abrufen");
        pPop3.getContentContainer().add(lAbrufen);

        cbAufServerBelassen.setText("Mails auf dem Server belassen");
        pPop3.getContentContainer().add(cbAufServerBelassen);

        pMitte.add(pPop3);

        pSmtp.setTitle("Postausgangsserver");

        FormularLayout formularLayout3 = new FormularLayout();
        formularLayout3.setLabelWidth(120);
        pSmtp.getContentContainer().setLayout(formularLayout3);

        lSmtpServer.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lSmtpServer.setText("SMTP-Server");
        pSmtp.getContentContainer().add(lSmtpServer);
        pSmtp.getContentContainer().add(e_smtpserver);

        lSmtpBenutzer.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lSmtpBenutzer.setText("Benutzername");
        pSmtp.getContentContainer().add(lSmtpBenutzer);
        pSmtp.getContentContainer().add(e_smtpname);

        lSmtpPasswort.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lSmtpPasswort.setText("Passwort");
        pSmtp.getContentContainer().add(lSmtpPasswort);
        pSmtp.getContentContainer().add(e_smtp_pw);

        lSmtpUebertragung.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lSmtpUebertragung.setText("Übertragung");
        pSmtp.getContentContainer().add(lSmtpUebertragung);

        // Three entries whose positions 0, 1 and 2 correspond to ports 25, 465 and 587 in onInit
        // and onOkClicked.
        cbSmtpUebertragung.setModel(new DefaultComboBoxModel<>(new String[]{"Unverschlüsselt (Port 25)", "SSL-verschlüsselt (Port 465)", "SSL-verschlüsselt (Port 587)"}));
        pSmtp.getContentContainer().add(cbSmtpUebertragung);

        pMitte.add(pSmtp);

        add(pMitte, BorderLayout.CENTER);

        pSignatur.setTitle("Signatur");
        // The preferred size gives the south region its height, since BorderLayout uses the
        // preferred height of north and south components.
        pSignatur.setPreferredSize(new Dimension(778, 210));

        // Word wrapping keeps long signature lines inside the visible width, so the scroll pane
        // mainly scrolls vertically.
        e_signatur.setColumns(20);
        e_signatur.setLineWrap(true);
        e_signatur.setRows(1);
        e_signatur.setWrapStyleWord(true);
        jScrollPane1.setViewportView(e_signatur);

        // GroupLayout surrounds the scroll pane with container gaps and lets it grow up to
        // Short.MAX_VALUE in both directions from its default size.
        GroupLayout pSignaturLayout = new GroupLayout(pSignatur.getContentContainer());
        pSignatur.getContentContainer().setLayout(pSignaturLayout);
        pSignaturLayout.setHorizontalGroup(
                pSignaturLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pSignaturLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 754, Short.MAX_VALUE)
                                .addContainerGap())
        );
        pSignaturLayout.setVerticalGroup(
                pSignaturLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pSignaturLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
                                .addContainerGap())
        );

        // Added last, so the signature panel takes the south region below the server panels.
        add(pSignatur, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents
}
