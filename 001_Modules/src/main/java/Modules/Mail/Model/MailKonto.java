/*
 * Holds the settings of one mail account (address, sender name, POP3 and SMTP servers, ports, user
 * names, passwords, signature) in public fields and maps them to and from rows of the
 * ML_EINSTELLUNGEN table. Reading goes through loadByQuery, which turns each result row into an
 * instance, while save writes every field back through a DBQueryConstructor and keeps the id it
 * reports. Swing helpers fill a combo box or a menu with the accounts of one user plus the shared
 * ones with id_user 0, and toString supplies the label those widgets show. Whether SSL is assumed
 * is decided from the port numbers alone.
 */
package Modules.Mail.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;
import Control.MainFunktionen;

import Desktop.MFrame;

import Modules.Mail.GUI.MailFrame;
import Modules.Mail.GUI.PnMailKontoEinstellungen;

import Tools.Dialoge.Dialog;
import Tools.JavaExtensions.Message;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.mail.internet.InternetAddress;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Kapselt die Daten für ein E-Mail-Konto
 */
public class MailKonto {

    public int     id;
    public int     userId;
    public String  adresse;
    public String  kontoBezeichnung;
    public String  abenderName           ;
    public String  serverPop3                      ;
    public String  serverSmtp                  ;
    /**
     * The SSL checks compare against these defaults, so an account with the default ports counts
     * as not using SSL.
     */
    public int     portPop3 = 110           ;
    public int     portSmtp    = 25            ;
    public String  benutzernamePop3           ;
    public String  benutzernameSmtp              ;
    public String  passwortPop3            ;
    public String  passwortSmtp ;
    public String  signatur             ;
    public boolean aufServerBelassen;

    /**
     * A new instance keeps id 0, which toString and the menu treat as an account that has not been
     * stored yet.
     */
    public MailKonto() {aufServerBelassen = false;}


    public void delete() { deleteById(id);}
    public boolean ignoreCert() {
        return false;
    }
    public boolean isSSLEnabledSMTP() {
        // Any SMTP port above 25 counts as SSL: 465 and 587 both give true, while 25 or lower
        // gives false.
        if (portSmtp > 25) {
            return true;
        }
        return false;
    }
    public boolean isPort465() {
        if (portSmtp == 465) {
            return true;
        }
        return false;
    }
    public boolean isPort587() {
        if (portSmtp == 587) {
            return true;
        }
        return false;
    }
    public boolean isSSLEnabledPOP3() {
        // Same rule for POP3: 995 gives true, and 110 or lower gives false.
        if (portPop3 > 110) {
            return true;
        }
        return false;
    }

    /**
     * Removes the row with this id directly; nothing is checked or returned, so an unknown id
     * simply deletes nothing.
     */
    public static void deleteById(int id) {
        DBAccess dba = Main.getDBDataAccess();
        dba.exec("DELETE FROM ML_EINSTELLUNGEN WHERE id="+id);
    }

    /**
     * Builds an account only in memory, with no POP3 server and id 0; the SMTP password is read
     * from the ini key instead of the database.
     */
    private static MailKonto getAdminMailKonto() {
        MailKonto k = new MailKonto();
        k.aufServerBelassen = true;
        k.serverSmtp = "smtp.gmail.com";
        k.abenderName = "Musterfirma GmbH";
        k.adresse = "info@musterfirma.example";
        k.kontoBezeichnung = k.adresse;
        k.benutzernameSmtp = "info@musterfirma.example";
        k.passwortSmtp = MainFunktionen.getIniValue("MailPWinfo");
        k.portSmtp = 587;
        k.portPop3 = 995;
        return k;
    }
    /**
     * Builds an in-memory account with the fixed id 100; the password read from the ini file
     * serves for both POP3 and SMTP.
     */
    private static MailKonto getTestMailKonto() {
        MailKonto k = new MailKonto();
        k.aufServerBelassen = true;
        k.signatur = "Dies ist eine Testsignatur\nmit 2 Zeilen";
        k.serverPop3 = "pop.gmail.com";
        k.serverSmtp = "smtp.gmail.com";
        k.kontoBezeichnung = "Testkonto";
        k.abenderName = "Erika Muster";
        k.adresse = "erika.muster@musterfirma.example";
        k.benutzernamePop3 = "erika.muster@musterfirma.example";
        k.benutzernameSmtp = "erika.muster@musterfirma.example";
        k.passwortPop3 = MainFunktionen.getIniValue("MailPW");
        k.passwortSmtp = k.passwortPop3;
        k.aufServerBelassen = true;
        k.portSmtp = 465;
        k.portPop3 = 995;
        k.id = 100;
        return k;
    }

    public static MailKonto loadMailKontoById(int id) {
        try {
            // When no row matches, get(0) throws, and the catch turns this into null, so callers
            // must check for null.
            return loadByQuery("SELECT * FROM ML_EINSTELLUNGEN WHERE id="+id).get(0);
        } catch (Exception e) {
            return null;
        }
    }
    /** Listet alle verfügbaren Mailkonten für den Benutzer auf */
    public static ArrayList<MailKonto> loadVerfuegbareMailKonten() {
        int userId = Main.getUserId(); // Die Id des aktiven Benutzers
        return loadMailKontenByUserId(userId);
    }
    public static ArrayList<MailKonto> loadMailKontenByUserId(int userId) {
        // Accounts with id_user 0 are shared and appear for every user in addition to the user's
        // own accounts.
        String query = "SELECT * FROM ML_EINSTELLUNGEN WHERE id_user="+userId+" OR id_user=0";
        return loadByQuery(query);
    }

    /** Füllt die Mailkonten in die übergebene ComboBox
     * @return true, wenn mindestens ein Mailkonto verfügbar war, sonst false */
    public static boolean fillMailKontenInComboBox(JComboBox cb) {
        ArrayList<MailKonto> konten = MailKonto.loadVerfuegbareMailKonten();
        // On false the combo box keeps its old model, so the caller can react, for example with
        // showErrorKeinKonto.
        if (konten == null || konten.isEmpty()) return false;
        DefaultComboBoxModel dcm = new DefaultComboBoxModel(konten.toArray());        
        cb.setModel(dcm);
        return true;
    }
    /**
     * Clears the menu and adds one item per account of the user and per shared account, followed
     * by an unsaved account whose id 0 makes toString label it as the entry for creating a new
     * account.
     */
    public static void fillMailKontenEinrichtenMenu(int userId, JMenu menu, MailFrame mailFrame) {
        /** Baut ein Menü zum Verwalten der Mailkonten:
         * jeder Eintrag ist ein Mailkonto
         * unten anhängen: neues Konto
         */
        menu.removeAll();
        // Liste der Mailkonten dieses Benutzers und der allgemeinen Konten (id_user=0)
        ArrayList<MailKonto> konten = loadMailKontenByUserId(userId);
        // Als letzter Punkt: neues Mailkonto anlegen
        konten.add(new MailKonto());
        
        for (MailKonto k : konten) {
            JMenuItem m = new JMenuItem(k.toString());
            // Each listener captures its own account and opens the settings dialog for it; only
            // when Dialog.open reports true is the frame asked to rebuild its account list.
            ActionListener a = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Einstellungen des Mail-Kontos anzeigen
                    boolean ok = Dialog.open(new PnMailKontoEinstellungen(k));
                    if (ok) { // wenn erfolgreich gespeichert wurde
                        // Da sich die Liste der Mailkonten geändert hat, müssen wir das Mail-Konten-Menu aktualisieren
                        mailFrame.updateKonten();
                    }
                }
            };
            m.addActionListener(a);
            menu.add(m);
        }
    }
    /**
     * The current id is passed to prepareQuery to address the row, and afterwards the id reported
     * by the query constructor is stored, so later save or delete calls use the same row.
     */
    public void save() {
        DBAccess dbAccess = Main.getDBDataAccess();

        DBQueryConstructor q = new DBQueryConstructor();
        q.prepareQuery("ML_EINSTELLUNGEN", id);
        q.addValue("id_user", userId);
        q.addValue("mailadresse", adresse);
        q.addValue("bezeichnung", kontoBezeichnung);
        q.addValue("absendername", abenderName);
        q.addValue("pop3_server", serverPop3);
        q.addValue("pop3_port", portPop3);
        q.addValue("pop3_name", benutzernamePop3);
        q.addValue("pop3_passwort", passwortPop3);
        q.addValue("smtp_server", serverSmtp);
        q.addValue("smtp_port", portSmtp);
        q.addValue("smtp_name", benutzernameSmtp);
        q.addValue("smtp_passwort", passwortSmtp);
        q.addValue("signatur", signatur);
        q.addValue("auf_server_belassen", aufServerBelassen);
        q.endQuery();
        dbAccess.execSql(q);
        id = q.getId();
    }
    
    /**
     * Runs the query and creates one account per result row; a null query gives null, and a query
     * without rows gives an empty list.
     */
    private static ArrayList<MailKonto> loadByQuery(String query) {
        
        if (query == null) return null;
        
        DBAccess dba = Main.getDBDataAccess();
        dba.execSql(query);
        
        ArrayList<MailKonto> results = new ArrayList<>();
        while (dba.next()) {
            MailKonto mk = new MailKonto();
            mk.id = dba.resInt("id");
            mk.userId = dba.resInt("id_user");
            mk.adresse = dba.resString("mailadresse");
            mk.kontoBezeichnung = dba.resString("bezeichnung");
            mk.abenderName = dba.resString("absendername");
            mk.serverPop3 = dba.resString("pop3_server");
            mk.portPop3 = dba.resInt("pop3_port");
            mk.benutzernamePop3 = dba.resString("pop3_name");
            mk.passwortPop3 = dba.resString("pop3_passwort");
            mk.serverSmtp = dba.resString("smtp_server");
            mk.portSmtp = dba.resInt("smtp_port");
            mk.benutzernameSmtp = dba.resString("smtp_name");
            mk.passwortSmtp = dba.resString("smtp_passwort");
            mk.signatur = dba.resString("signatur");
            mk.aufServerBelassen = dba.resBoolean("AUF_SERVER_BELASSEN");
            // Server names are trimmed because they are later used as host names, and surrounding
            // blanks would break the connection; null columns stay null.
            if (mk.serverSmtp != null) mk.serverSmtp = mk.serverSmtp.trim();
            if (mk.serverPop3 != null) mk.serverPop3 = mk.serverPop3.trim();
            results.add(mk);
        }
        return results;
    }

    /**
     * Combines address and sender name; if the InternetAddress constructor throws, for example on
     * an encoding problem, null is returned instead.
     */
    public InternetAddress getAbsenderInternetAddress() {
        try {
            return new InternetAddress(adresse, abenderName);
        } catch (Exception e) {
            return null;
        }

    }

    /** Liefert die Bezeichnung und Adresse zum Anzeigen in einem Auswahlmenü */
    @Override
    public String toString() {
        // An id of 0 or below marks an unsaved account, such as the last entry built by
        // fillMailKontenEinrichtenMenu, which is labelled as creating a new account.
        if (id <= 0) {
            return "Neues Mailkonto anlegen";
        } else {
            return kontoBezeichnung + ": " + abenderName + " <" + adresse + ">";
        }
    }
    
    /**
     * Shows the error message over the main desktop frame.
     */
    public static void showErrorKeinKonto() {
        Message.error(MFrame.getInstance(), "Es wurde noch kein Mailkonto eingerichtet.");
    }
}
