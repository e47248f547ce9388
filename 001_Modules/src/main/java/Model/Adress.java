package Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Tools.GlobalLanguageStrings;
import Tools.ToolClass;

/**
 * Model Adress.
 * Beinhaltet alle Daten die zu einer Adresse gehoeren koennen.
 * 
 */
public class Adress{
    
    /** Datenbankverbindung */
    public static DBAccess staticDB;
    
    /** Adressen-Id */
    private int id = -1;
    /** Strasse und Hausnummer */
    private String street = new String();
    /** Postleitzahl */
    private String postcode = new String();
    /** Wohnort */
    private String residence = new String();
    /** Land */
    private String country = new String();
    /** Bundesland */
    private String state = new String();
    /** Postfach */
    private String pob = new String();
        
    /** Datenbanktabelle */
    public static final String TABLE = "adress";
   
    
    /**
     * Speichert dieses Objekt in der Datenbank.
     */
    public void saveAdress() {
    	DBAccess dbAccess = Main.getDBAccess().copy();
		if ("".equals(street) && "".equals(postcode) && "".equals(residence) && "".equals(state) && "".equals(pob)) {
			if (id != -1) {
				String sql = "DELETE FROM " + Adress.TABLE + " WHERE id = " + id;
				dbAccess.setSqlStmt(sql);
		    	dbAccess.execSql();
			}
			id = -1;
	    	dbAccess.disconnect();
	    	return;
		}
		DBQueryConstructor dbqc = new DBQueryConstructor();
		dbqc.prepareQuery(Adress.TABLE, id);
		dbqc.addValue("street", street);
		dbqc.addValue("postcode", postcode);
		dbqc.addValue("residence", residence);
		dbqc.addValue("country", country);
		dbqc.addValue("state", state);
		dbqc.addValue("pob", getPob());
		dbqc.endQuery();
		dbAccess.execSql(dbqc);
		id = dbqc.getId();
    	dbAccess.disconnect();
    }
    
    
    /** 
     * Erzeugt eine Adressen-Instanze mit Hilfe einer bestimmten ID.
     * @param id Adressen-Id
     */
    public static Adress getAdressById(int id) {
    	return getAdressById(id, false);
    }
    
    /** 
     * Erzeugt eine Adressen-Instanze mit Hilfe einer bestimmten ID.
     * Ist der Parameter <code>useStaticDB</code> gesetzt, so wird eine statische 
     * Verbindung genutzt, die nicht geschlossen wird.
     * @param id Adressen-Id
     */
    public static Adress getAdressById(int id, boolean useStaticDB) {
    
        Adress adress = new Adress();
        DBAccess dbAccess;
        if (useStaticDB) dbAccess = Adress.staticDB;
        else dbAccess = Main.getDBAccess().copy();
        //Nur bei gueltiger Id wird gelesen, sonst bleibt die Adresse leer.
        if (id > 0) {
            dbAccess.setSqlStmt("SELECT * FROM " + Adress.TABLE + " WHERE id = " + id);
            dbAccess.execSql();
            
            //Adresse in der Datenbank -> auslesen der Informationen.
            if (dbAccess.next()){
            	adress.id = dbAccess.resInt("id");
            	adress.street= dbAccess.resString("street");
            	adress.postcode= dbAccess.resString("postcode");
            	adress.residence= dbAccess.resString("residence");
            	adress.country = dbAccess.resString("country");
            	adress.state = dbAccess.resString("state");
            	adress.setPob(dbAccess.resString("pob"));
            }
        }
        if (!useStaticDB) dbAccess.disconnect();
        return adress;
    }
    
    /**
     * Rueckgabe einer kompletten Adresse als formatierter
     * Text
     * @return Komplette Adresse als formatierter Text
     */
    public String getFullAdressString(){
        
        String fullAdress = new String();
        
        if (street.equals("") && postcode.equals("") && residence.equals("") && state.equals("") && getPob().equals("")) {
            return fullAdress;
        }
        
        if (!getPob().equals(""))
        	fullAdress = GlobalLanguageStrings.pob + " " + getPob() + " \n"; 
        
        fullAdress += street + "\n";
        
        fullAdress += postcode + " " + residence ;
        
        if (!state.equals("")) fullAdress += " (" + state + ")\n";
        else fullAdress += "\n";
        
        String countryCode = ToolClass.letterCodeToCountry(country);
        fullAdress += countryCode != null ? countryCode : country;
        
        return fullAdress;
    }
    
    
    //################## Getter und Setter ##################
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPob() {
		return pob;
	}

	public void setPob(String pob) {
		this.pob = pob;
	}

}
