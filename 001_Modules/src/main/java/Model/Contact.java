package Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

/**
 * Contact data stored as one row of table contact. Fields start as empty strings, and setters must
 * not pass null, because saveContact calls equals on every field.
 */
public class Contact {
    // statischer DBAccess der für diese Klasse verwendet wird.
    public static DBAccess staticDB;
    
    private int id = -1;
    private String phone = new String();
    private String mobile = new String();
    private String fax = new String();
    private String email = new String();
    private String homepage = new String();
    private String icq = new String();
    private String voIP = new String();
    
    /**
     * Speichert den aktuellen Contact in die Datenbank.
     * Wenn die ID != -1 ist wird das vorhandene Objekt ersetzt.
     * Ist die ID -1 wird ein neuer Datensatz angelegt.
     */
    public void saveContact() {
        // Works on a copy of the shared DBAccess and disconnects that copy at the end.
        DBAccess dbAccess = Main.getDBAccess().copy();
        // A contact with every field empty is not stored. An existing row is deleted, and id goes
        // back to -1, so a later save with data inserts a new row.
        if (phone.equals("") && mobile.equals("") && fax.equals("")
                && email.equals("") && homepage.equals("") && icq.equals("")
                && voIP.equals("")) {
            // Wenn alle String leer sind, brauche ich keinen Eintrag mehr,
            // wenn bereits einer vorhanden ist löschen.
            if(id != -1) {
                dbAccess.setSqlStmt("DELETE FROM contact WHERE id = " + id);
                dbAccess.execSql();
            }
            id = -1;
        } else {
            DBQueryConstructor dbqc = new DBQueryConstructor();
            dbqc.prepareQuery("contact", id);
            dbqc.addValue("phone", phone);
            dbqc.addValue("mobile", mobile);
            dbqc.addValue("fax", fax);
            dbqc.addValue("email", email);
            dbqc.addValue("homepage", homepage);
            dbqc.addValue("icq", icq);
            dbqc.addValue("voip", voIP);
            dbqc.endQuery();
            dbAccess.execSql(dbqc);
            // The id from the query constructor is kept, so a newly inserted row is updated rather
            // than inserted again on the next save.
            id = dbqc.getId();
        }
        dbAccess.disconnect();
    }
    
    /**
     * Gibt den Contact Eintrag der in der Datenbank steht zurück.
     * Die ID des zurückgegebenen Objekts wird dabei nicht gesetzt.
     * 
     * @param id ID des Contacts in der Datenbank
     */
    public static Contact getContactById(int id) {
        return Contact.getContactById(id, false);
    }
    
    /**
     * Gibt den Contact Eintrag zurück. Die ID des zurückgegebenen Objekts
     * wird dabei nicht gesetzt.
     * 
     * @param id ID des Contacts in der Datenbank.
     * @param useStaticDB Wenn true, wird der statische DBAccess genutzt. Dieser muss applikationsweit zugewiesen werden.
     */
    public static Contact getContactById(int id, boolean useStaticDB) {
        // An id of 0 or less, or an id with no row, gives a contact with all fields empty.
        Contact contact = new Contact();
        if(id > 0) {
            DBAccess dbAccess;
            if(useStaticDB) {
                // staticDB must be assigned before this is called with useStaticDB. It is not
                // disconnected afterwards, so it stays usable for later calls.
                dbAccess = Contact.staticDB;
            } else {
                dbAccess = Main.getDBAccess().copy();
            }
            dbAccess.setSqlStmt("SELECT * FROM contact WHERE id = " + id);
            dbAccess.execSql();
            if(dbAccess.next()) {
                contact.phone = dbAccess.resString("phone");
                contact.mobile = dbAccess.resString("mobile");
                contact.fax = dbAccess.resString("fax");
                contact.email = dbAccess.resString("email");
                contact.homepage = dbAccess.resString("homepage");
                contact.icq = dbAccess.resString("icq");
                contact.voIP = dbAccess.resString("voip");
            }
            if(!useStaticDB) {
                dbAccess.disconnect();
            }
        }
        return contact;
    }
    
    public String getPhone() {
        return phone;
    }
    
    public void setPhone(String phone) {
        this.phone = phone;
    }
    
    public String getMobile() {
        return mobile;
    }
    
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    
    public String getFax() {
        return fax;
    }
    
    public void setFax(String fax) {
        this.fax = fax;
    }
    
    public String getEmail() {
        return email;
    }
    
    public void setEmail(String email) {
        this.email = email;
    }
    
    public String getHomepage() {
        return homepage;
    }
    
    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public String getIcq() {
        return icq;
    }
    
    public void setIcq(String icq) {
        this.icq = icq;
    }
    
    public String getVoIP() {
        return voIP;
    }
    
    public void setVoIP(String voIP) {
        this.voIP = voIP;
    }
}
