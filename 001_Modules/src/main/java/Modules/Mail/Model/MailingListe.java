/*
 * Represents a mail list: a row of ML_MAILINGLISTEN with an optional name, together with the
 * MailAdresse entries that belong to it. Lists are loaded by query along with their addresses,
 * using one further query per list. Adding an address first saves the list if it has no id yet,
 * then stores the address under the list's id. Named lists serve as predefined lists for
 * selection. Unnamed lists are removed by deleteUnusedMailingListen once no mail uses them as its
 * TO, CC or BCC list. Helpers fill Swing lists, filter the entries, and turn them into
 * InternetAddress objects for sending.
 */
package Modules.Mail.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Tools.ToolClass;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.swing.JList;

import system.tools.TString;

/**
 * Verwaltet eine Liste von Mail-Adressen
 */
public class MailingListe {

    public int id;
    
    /** Falls diese Liste aus einer vordefinierten Liste geladen wurde, ist hier der Name der Liste hinterlegt, sonst null */
    public String bezeichnung;
    
    /**
     * Keeps the entries in insertion order; setAdressen replaces this list object, and
     * getAdressenListe without a filter returns this same object, so changes made through it
     * affect the mail list.
     */
    private ArrayList<MailAdresse> adressen = new ArrayList<MailAdresse>();

    
    /** Lade die Mailingliste mit der ID aus der Datenbank */
    public static MailingListe loadMailingListeById(int id) {
        try {
            ArrayList<MailingListe> liste = loadMailingListenByQuery("SELECT * FROM ML_MAILINGLISTEN WHERE id="+id);
            // An unknown id gives an empty result, where get(0) throws; the catch turns this into
            // null.
            return liste.get(0);
        } catch (Exception e) {
            return null;
        }
    }
    public static void deleteUnusedMailingListen() {
        DBAccess dba = Main.getDBDataAccess();
        // Deletes only unnamed lists that no mail references as its TO, CC or BCC list; named
        // lists are always kept.
        dba.execSql("DELETE FROM ML_MAILINGLISTEN ml WHERE ml.BEZEICHNUNG IS NULL AND ml.id NOT IN (select ML_MAILS.ID_MAILINGLISTE_TO from ml_mails) AND ml.id NOT IN (select ML_MAILS.ID_MAILINGLISTE_CC from ml_mails) AND ml.id NOT IN (select ML_MAILS.ID_MAILINGLISTE_BCC from ml_mails) ");
    }
    /**
     * Stores only the name, since each address is saved on its own by addAdresse; the id reported
     * afterwards is kept, so a new list gets its row id here.
     */
    public void save() {
        DBAccess dbAccess = Main.getDBDataAccess();

        DBQueryConstructor q = new DBQueryConstructor();
        q.prepareQuery("ML_MAILINGLISTEN", id);
        q.addValue("bezeichnung", bezeichnung);
        q.endQuery();
        dbAccess.execSql(q);
        id = q.getId();
    }
    
    public void delete() {deleteById(this.id);}
    public static void deleteById(int id) {
        DBAccess dba = Main.getDBDataAccess();
        dba.setSqlStmt("DELETE FROM ML_MAILINGLISTEN WHERE id="+id);
        dba.execSql();
    }
    
    public void setAdressen(ArrayList<MailAdresse> adressen) {
        this.adressen = adressen;
    }


    /** Befüllt die vordefinierten Mailinglisten in die übergebene JList */
    public static void showDefinierteListen(JList list) {
        ToolClass.arrayListToJList(loadDefinierteListen(), list);
    }
    public void showMailAdressenInListe(JList list) {
        MailingListe.showMailAdressenInListe(this, list);
    }
    public static void showMailAdressenInListe(MailingListe ml, JList list) {
        ToolClass.arrayListToJList(ml.adressen, list);
    }
    
    /**
     * For a null list, null is handed to ToolClass and 0 is returned; otherwise the count of
     * entries shown is returned, e.g. 2 when the filter matches two of five addresses.
     */
    public static int showMailAdressenInListeMitFileter(MailingListe ml, JList list, String filter) {
        ArrayList<MailAdresse> adressenListe = null;
        if (ml != null) {
            adressenListe = ml.getAdressenListe(filter);
        }
        ToolClass.arrayListToJList(adressenListe, list);
        if (adressenListe == null) return 0;
        else return adressenListe.size();
    }
    
    public ArrayList<MailAdresse> getAdressenListe(String filter) {
        
        // Without a filter the internal list itself is returned, not a copy.
        if (filter == null || filter.isEmpty()) {
            return adressen;
        } else {
            ArrayList<MailAdresse> filterListe = new ArrayList<>();
            if (adressen == null) return filterListe;
            for (MailAdresse a : adressen) {
                if (a == null) continue;
                // An entry is kept when the filter is found in its address or, failing that, in
                // its name, so each entry is added at most once.
                if (ToolClass.stringSuche(a.adresse, filter)) {
                    filterListe.add(a);
                } else if (ToolClass.stringSuche(a.name, filter)) {
                    filterListe.add(a);
                }
            }
            return filterListe;
        }
    }
    
    /** Lädt die Adressen in die bestehende Mailingliste */
    public void loadAdressenInMailingListe() {
        setAdressen(MailAdresse.loadMailAdressenByIdMailingListe(this.id));
    }
    
    /** Die übergebene Mailingliste wird befüllt */
    public static void loadAdressenInMailingListe(MailingListe m) {
        m.setAdressen(MailAdresse.loadMailAdressenByIdMailingListe(m.id));
    }
    
    /** Liefert alle Mailinglisten aus der DB, bei denen die Bezeichnung gesetzt ist */
    public static ArrayList<MailingListe> loadDefinierteListen() {
        return loadMailingListenByQuery("SELECT * FROM ML_MAILINGLISTEN WHERE bezeichnung IS NOT NULL ORDER BY bezeichnung ASC");
    }
    /**
     * A null query yields null; otherwise every row becomes a list with id and name.
     */
    private static ArrayList<MailingListe> loadMailingListenByQuery(String query) {
        if (query == null) return null;
        
        DBAccess dbAccess = Main.getDBDataAccess();
        dbAccess.exec(query);

        ArrayList<MailingListe> results = new ArrayList<>();
        while (dbAccess.next()) {
            MailingListe m = new MailingListe();
            m.id = dbAccess.resInt("id");
            m.bezeichnung = dbAccess.resString("BEZEICHNUNG");
            results.add(m);
        }
        // Die Adressen in der Liste mitladen:
        for (MailingListe ml : results) {
            ml.loadAdressenInMailingListe();
        }
        return results;
    }

    
    /**
     * Entries whose address cannot be parsed are reported on stderr and skipped, so the array can
     * be shorter than size(); names are encoded as UTF-8.
     */
    public InternetAddress[] getInternetAddressArray() {
        ArrayList<InternetAddress> list = new ArrayList<>();
        for (var e : adressen) {
            try {
                InternetAddress a;
                if (TString.isSet(e.name)) {
                    a = new InternetAddress(e.adresse, e.name, StandardCharsets.UTF_8.name());
                } else {
                    a = new InternetAddress(e.adresse);
                }
                list.add(a);
            } catch (AddressException | UnsupportedEncodingException ex) {
                System.err.println("Exception E-Mail-Adresse: "+e.toString()+"\n"+ex);
            }
        }

        return list.toArray(new InternetAddress[list.size()]);
    }
    
    /** Fügt eine Adresse der Liste hinzu */
    public boolean addAdresse(MailAdresse a) {
        if (a == null) return false;
        // An unsaved list is stored first, so the address gets a valid list id before it is saved
        // itself.
        if (this.id == 0) save();
        boolean bereitsVorhanden = isAdresseInMailingList(a);
        if (!bereitsVorhanden) {// Adresse noch nicht vorhanden
            a.id_mailingliste = this.id;
            adressen.add(a);
            a.save();
        }
        return !bereitsVorhanden;
    }
    public boolean isAdresseInMailingList(MailAdresse a) {
        if (a == null) return false;
        for (var ae : adressen) {
            if (ae.adresse.equalsIgnoreCase(a.adresse)) return true;
        }
        return false;
    }
    public boolean addAdresse(String adresse) {
        return addAdresse(new MailAdresse(null, adresse));
    }
    public void addAdressen(String multiString) {
        if (multiString == null) return;
        if (!Main.isRelease()) {
            multiString = multiString.replace(" ", ",");
        }
        String[] teile = multiString.split(",");
        for (String s : teile) {
            s = s.trim();
            // Invalid parts are only reported on stderr, and duplicates are skipped quietly by
            // addAdresse.
            if (MailAdresse.checkMailAdresse(s)) {
                addAdresse(s);
            } else {
                System.err.println("ung\u00fcltige Adresse: "+s);
            }
            
        }
    }
    /**
     * Copies the valid addresses of another list. The source list's MailAdresse objects are reused
     * rather than copied: their id is set to 0, and when added their id_mailingliste changes to
     * this list's id, so the source list's entries change as well.
     */
    public void addAdresse(MailingListe ml) {
        if (ml == null) return;
        if (ml.adressen == null) return;
        int i = 0;
        for (var m : ml.adressen) {
            if (!MailAdresse.checkMailAdresse(m.adresse)) continue;
            m.id = 0;
            addAdresse(m);
        }
    }
    public int size() {
        if (this.adressen == null) return 0;
        return this.adressen.size();
    }

    /** Liefert so viele Adressen aus der Liste, wie im übergebenen Parameter maximal gewünscht, als Komma-getrennten String */
    public String getAdressenString(int maximal) {
        StringBuilder b = new StringBuilder();
        // Clamps the count: with five addresses, maximal 3 gives three entries plus ", 2 weitere
        // Empfänger", while maximal 10 gives all five and no suffix.
        if (maximal > adressen.size()) maximal = adressen.size();
        for (int i = 0; i < maximal; i++) {
            b.append(adressen.get(i).toStringForHtml());
            if (i < maximal - 1) b.append(", ");
        }
        if (adressen.size() > maximal) {
            int weitere = adressen.size() - maximal;
            b.append(", "+weitere+" weitere Empf\u00e4nger");
        }
        return b.toString();
    }
    
    
    /** Liefert die Bezeichnung und die Anzahl der Adressen zum Anzeigen in einem Auswahlmenü */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        // A list named "Team" with three entries shows "Team (3 Adressen)"; an empty list shows no
        // count, and a missing name shows the placeholder.
        if (bezeichnung == null || bezeichnung.isEmpty()) {
            s.append("<unbenannte Liste>");
        } else {
            s.append(bezeichnung);
        }
        int anzahl = this.size();
        if (anzahl > 0) {
            s.append(" ("+anzahl+" Adressen)");
        }
        return s.toString();
    }

}
