/*
 * Manages license serials kept in the serials table of the admin database. It loads them by string
 * or by availability, generates random serials with a check suffix, tops up stock from a CSV file,
 * assigns them to a name, releases and deletes them, and prints license letters. A serial counts
 * as free when it has status 0, usedtimes 0, no assignment date and an ID above 58000.
 * getAnzahlFrei counts with that filter and loadSerial fetches with it. Serials are stored without
 * hyphens and shown in groups of four.
 */
package DraviTra.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.DirectoryManager;
import Control.MainFunktionen;
import Control.VersionsManager;

import Model.AbstractModel;

import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.SerialLetter.Model.Document;

import Tools.DBRead;
import Tools.TC.TCC;
import Tools.TC.TCDatabase;
import Tools.TC.TCDbCon;
import Tools.TC.TCFile;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCMsg;
import Tools.TC.TCString;

import com.opencsv.CSVReader;

import dbcon.DbAdmin;
import dbcon.DbCon;

import java.io.File;
import java.io.FileReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public class Serial extends AbstractModel {
    
    /**
     * The SQL filters below write the free status as the literal 0, so changing STATUS_FREI alone
     * does not change what they select.
     */
    public static int STATUS_FREI = 0;
    public static int STATUS_VERGEBEN = 2;
    
    // Z. B. ohne O
    public static final char[] zeichensatz = new char[]{'1','2','3','4','5','6','7','8','9','A','B','C','D','E','F','G','H','I','J','K','L','M','N','P','Q','R','S','T','U','V','W','X','Y','Z'};
    
    public static String DB = "serials";
    
    /**
     * Filled on the first getModule call and not refreshed afterwards.
     */
    private ArrayList<Model.Module> moduleList;    
    
    
    
    
    public String serial;
    public String program;
    public int version;
    public int usedtimes;    
    public Calendar vergabe;

    public String name;
    public int status;
    
    /**
     * Used only by auffuellen, to carry how many serials are still to be created for a program and
     * version.
     */
    public int anzahlTmp;

    
    
    public Serial(){
        
    }
    

    
    /**
     * Writes every field through DBWrite, keyed by id, to the admin database. It then stores the
     * id DBWrite returns, which is how a new serial obtains its id.
     */
    @Override
    public int save() {
         DBWrite w = new DBWrite(id, DB, true);
         w.add("SERIAL", serial);
         w.add("program", program);
         w.add("usedtimes", usedtimes);
         w.add("version", version);
         w.add("vergabe", vergabe, true);
         w.add("status", status);
         w.add("name",name);
         
               
         w.setDBAccess(DbCon.get(DbAdmin.class));
        id = w.save();
         
         
        return id;
    }
    
    /**
     * Gibt die Anzahl freier Serials fuer ein Produkt, Version zurueck
     * @param program
     * @param version
     * @return 
     */
    public static int getAnzahlFrei(String program, int version){
    	// Uses the same filter as loadSerial, so the count matches what can be fetched. It returns
    	// -1 when no row comes back, and auffuellen treats that as an error.
    	String sql = "SELECT COUNT(ID) AS ANZ FROM serials WHERE STATUS=0 AND VERSION="+version+" AND PROGRAM='"+TCDatabase.escape(program)+"' AND USEDTIMES=0 AND VERGABE IS NULL AND ID>58000";
    	
    	DBAccess dba = TCDbCon.getAdminDb();
    	dba.exec(sql);
    	if(dba.next()){
    		return dba.resInt("ANZ");
    	}
    	return -1;
    }
    
    
    /**
     * Gibt die Module zurueck, mit denen das Programm freigeschaltet ist
     * @return 
     */
    public ArrayList<Model.Module> getModule(){
        if(moduleList == null){
            moduleList = Model.Module.loadBySerial(serial);
        }
        return moduleList;
    }
    
    @Override
    public String toString() {
        return TCString.connectStrings(getProgramName()," - " ,VersionsManager.getVersionName(program, version), program);
    }

	
	/**
	 * Gibt den Zeitpunkt der ersten Erstfreischaltung des Serials, wenn vorhanden, zurueck
	 * @return 
	 */
	public Calendar getDatumErstfreischaltung() {
		DBAccess dba = TCDbCon.getAdminDb();
		// Takes the earliest register row by DATUM; returns null if the serial has never been
		// activated.
		String sql = "SELECT DATUM FROM register WHERE SERIAL='"+TCDatabase.escape(serial)+"' ORDER BY DATUM LIMIT 1";
		dba.exec(sql);
		if(dba.next()){
			return dba.resCalendar("DATUM");
		}
		return null;
	}
    
    
    /**
     * Anzahl der Freischaltungen in der Registerdatenbank
     * @return 
     */
    public int getAnzahlFreischaltungen(){
        DBAccess dba = TCDbCon.getAdminDb();
        String sql = "SELECT COUNT(ID) AS ANZ FROM register WHERE SERIAL='"+TCDatabase.escape(serial)+"'";
        dba.exec(sql);
        if(dba.next()){
            return dba.resInt("ANZ");
        }
        return 0;
    }



    
    public String getProgramName(){
        // A null program is shown as "ungültig", and the stored name "Mailer" is displayed as
        // "CRM".
        if(program == null){
            return "ungültig";
        }
        if(program.equals("Mailer")){
            return "CRM";
        }
        return program;
    }
    
    
    
    
    
    
    
    
    /**
     * Reads SerialGenerator.csv from the install directory. Each non-empty row gives the program
     * in column 0, the version in column 2 and the target number of free serials in column 3;
     * column 1 is not read. The deficit against getAnzahlFrei is computed per row, e.g. a target
     * of 100 with 40 free gives anzahlTmp 60. After a yes/no dialog listing the deficits, that
     * many serials are generated and saved one by one. An exception ends the run with an error
     * dialog, and serials saved before it remain.
     */
    public static void auffuellen(){
        File f = new File(DirectoryManager.getInstallDir()+"/SerialGenerator.csv");
        
        
        try {
            CSVReader reader = new CSVReader(new FileReader(f),',','"',0);
            String[] row = null;              
            ArrayList<Serial> serialsToCreate = new ArrayList<Serial>();
                    
            // Durchlauf Serialgenerator und ermitteln der zu erstellenden Serials
            while((row = reader.readNext()) != null) {                         
            
                if(row.length == 0){
                    continue;
                }
                
                String program = row[0]; // TODO pruefen auf gueltigkeit
                int version = TCC.toInt(row[2]);
                int anzahlSoll = TCC.toInt(row[3]);

                int anzahlIst = Serial.getAnzahlFrei(program, version);


                Serial s = new Serial();
                s.program = program;
                s.version = version;

                // A failed count aborts the whole run before anything is created, including rows
                // already collected.
                if(anzahlIst < 0){
                    TCMsg.error(null,"Anzahl vorhandener Serials kann nicht ermittelt werden.\nVorgang abgebrochen\n"+s.toString());
                    return;
                }

                if(anzahlIst < anzahlSoll){
                    s.anzahlTmp = anzahlSoll - anzahlIst;
                    serialsToCreate.add(s);
                }
            }
            
            
            if(serialsToCreate.isEmpty()){
                TCMsg.info(null,"Es müssen keine neuen Serials erstellt werden.");
                return;
            }
            
            
            TCHtmlInfo ht = new TCHtmlInfo(3);
            ht.addTitle("Serials erstellen:");
            for(Serial serial: serialsToCreate){
                ht.addTextLn(serial.toString(), serial.anzahlTmp);
            }
        
            
            boolean create = TCMsg.yesNo(null,ht.getText());
            if(!create){
                return;
            }
            
            
            // Serials erstellen
            
            
            
            
            
            
            
            for(Serial serial: serialsToCreate){
                ArrayList<String> neueSerialsList = Serial.generateSerials(serial.anzahlTmp,serial.version);
                // Speichern in DB
                for(String neueSerialString: neueSerialsList){
                    
                    Serial neueSerial = new Serial();
                    neueSerial.program = serial.program;
                    neueSerial.version = serial.version;
                    neueSerial.usedtimes = 0;
                    neueSerial.serial = neueSerialString;
                    neueSerial.status = 0;
                    
                    neueSerial.save();
                }
                
            }
            
            TCMsg.info(null,"Erstellung neuer Serials abgeschlossen.");      
            

            
        }
        catch(Exception e){
            
            TCMsg.error(null,"Exception beim Auffüllen:\n"+e.toString());
        }
    }
    

    
       /**
     * Laedt ein Serial aus der Datenbank
     * @param serial
     * @return 
     */
    public static Serial loadBySerial(String serial){
        
        // Normalising first lets input like "abcd-efgh " match the stored form.
        serial = clearSerial(serial);
        
        if(serial == null || serial.isEmpty()){
            return null;
        }
        String sql = "SELECT * FROM "+Serial.DB+" WHERE SERIAL='"+TCDatabase.escape(serial)+"'";
        try {
        	// An empty result makes get(0) throw, which is turned into null; if there are several
        	// matches, the first row is used.
        	return loadByQuery(sql).get(0);
        } catch(Exception e){
        	return null;
        }
    }
    /**
     * Laedt [anzahl] serials aus der DB, mit denen das Produkt [program] in Version [version] 
     * freigeschaltet werden kann. excludeIdList sind ids, die nicht beruecksichtigt werden sollen
     * @param anzahl
     * @param program
     * @param version
     * @param excludeIdList
     * @return 
     */
    public static ArrayList<Serial> loadSerial(int anzahl, String program, int version, ArrayList<Integer> excludeIdList){
        // Returns null, not an empty list, when anzahl is not positive or program is empty;
        // setFirst caps the result at anzahl rows.
        if(anzahl > 0 && !TCString.isEmpty(program)){
            DBRead r = new DBRead(DB);
            r.setMysql();
            r.addBedingung("PROGRAM", "=", program);
            r.addBedingung("VERSION", "=", version);
            r.addBedingung("STATUS", "=", 0);
            // Nicht vergebene Serials
            r.addBedingung("VERGABE IS NULL",false);            
            // Noch nicht benutzte Serials
            r.addBedingung("USEDTIMES=0", false);
            // Nur Serials mit ID > 58000
            r.addBedingung("ID>58000",false);
            // Lets a caller fetch further batches without getting a serial twice, by passing the
            // ids it already holds.
            r.addNotIn("ID", excludeIdList, true);
            r.setFirst(anzahl);

        	String sql = r.getQueryFull();
			return loadByQuery(sql);
        }
		return null;
    }
    
    private static ArrayList<Serial> loadByQuery(String sql){
    	
    	DBAccess db = TCDbCon.getAdminDb();
    	db.exec(sql);
    	ArrayList<Serial> list = new ArrayList<Serial>();
    	while(db.next()){
    		Serial s = new Serial();
    		s.id = db.resID();
    		s.serial = db.resString("SERIAL");
    		s.program = db.resString("PROGRAM");
    		s.version = db.resInt("VERSION");
    		// Rows without a stored version get it decoded from the serial string itself.
    		if(s.version <= 0){
    			s.version = VersionsManager.dekodiereVersion(s.serial);
    		}
    		s.usedtimes = db.resInt("USEDTIMES");
    		s.vergabe = db.resCalendar("VERGABE");
    		s.status = db.resInt("STATUS");
    		s.name = db.resString("NAME");
    		list.add(s);
    	}
    	
    	return list;
    }
   
    
   

	
	
	
	/**
	 * Erzeugt [anzahl] zufaellige Serials fuer die Programmversion
	 * @param anzahl
	 * @param programmVersion
	 * @return 
	 */
	public static ArrayList<String> generateSerials(int anzahl, int programmVersion){
		
		// Each serial is 12 characters drawn with SecureRandom from zeichensatz, plus the addon
		// from berechneAddon. Each result is decoded with VersionsManager, and if it does not give
		// back programmVersion the JVM exits.
		int laenge = 12;
		Random generator = new SecureRandom() ;        
		int anzahlZeichen = zeichensatz.length;
		
		ArrayList<String> v = new ArrayList<String>();
		for(int i=0;i<anzahl;++i){			
			
			char[] key = new char[laenge];
			for(int j=0;j<laenge;++j){
				int randomChar = generator.nextInt(anzahlZeichen);
				key[j] = zeichensatz[randomChar];
			}
			String basis = new String(key);
			String addon = berechneAddon(basis,programmVersion);
			String serial = basis+addon;
			int version = VersionsManager.dekodiereVersion(serial);
			
			if(version != programmVersion){
				System.exit(0);
			}
			v.add(serial);
		}
		
		return v;
	}
    
    /**
     * Only builds objects for the generated strings; nothing is written to the database here, so
     * callers must call save.
     */
    public static ArrayList<Serial> generieren(int anzahl, String program, int version){
        
        ArrayList<String> serialStrings = generateSerials(anzahl,version);
       
        
        ArrayList<Serial> serials = new ArrayList<Serial>();
        
        for(String s: serialStrings){
            Serial serial = new Serial();
            serial.serial = s;
            serial.program = program;
            serial.version = version;
            serials.add(serial);
        }
        return serials;
    }
    



      

	
	/**
	 * Sums the byte values of the base, adds the version and writes the sum as upper-case hex.
	 * Every zeichensatz character is ASCII 49 to 90, so a 12-character base sums to 588..1080,
	 * which is three hex digits while the total stays below 4096, and "X" is then prefixed.
	 * Example: "111111111111" with version 5 gives 588+5=593=0x251, so the addon is "X251" and the
	 * serial has 16 characters.
	 */
	private static String berechneAddon(String basis, int version){
		int sum = 0;
		for(byte b : basis.getBytes()){
			sum += (int)b;
		}
		sum += version;
		
		String s = Integer.toHexString(sum);
		s = s.toUpperCase();
		if(s.length() == 3){
			s = "X"+s;
		}
		return s;
	}
        
    
    public String getVersion(){
        return VersionsManager.getVersionName(program, version);
    }

    
    public void vergeben(String name){
        ArrayList l = new ArrayList();
        l.add(this);
        vergeben(l,name);
    }
        

    /**
     * Each serial gets STATUS_VERGEBEN, the current time and the name, and is saved separately; a
     * null list does nothing.
     */
    public static void vergeben(ArrayList<Serial> list, String name){
        if(list == null){
            return;
        }
        for(Serial s: list){
            s.status = STATUS_VERGEBEN;
            s.vergabe = Calendar.getInstance();
            s.name = name;
            s.save();
        }
    }

    
    /**
     * Reads the Lizenz.odt template anew for every serial and fills Lizenz with the hyphenated
     * serial, Produkt with toString() and Zusatz with getModuleString(). It returns false at the
     * first unreadable template, and documents already written stay. Without preview the files go
     * to printPDF and its result is returned; with preview the result is true.
     */
    public static boolean druckenMulti(ArrayList<Serial> list, boolean openVorschau, boolean pdf){
        if(list == null){
            return false;
        }        

        ArrayList<File> files = new ArrayList<File>();
        
        
        for(Serial s: list){
            Document doc = SerialLetterFunktionen.readDocument(DirectoryManager.getTemplateFile("admin","Lizenz.odt"));
            if(doc == null){
                return false;
            }

			doc.wertSetzen("Lizenz", s.getSerial());
			doc.wertSetzen("Produkt", s.toString());
			doc.wertSetzen("Zusatz", s.getModuleString());

			File f = doc.speichern("Lizenz "+s.getSerial(),openVorschau,pdf, null);
			files.add(f);
        }
        

        
        if(!openVorschau){
            return printPDF(files);
        }
        return true;
    }
    
    @Deprecated
    private static boolean printPDF(ArrayList<File> pdfList){
        String readerPfad = MainFunktionen.getIniValue("AdobeReader");
        
        if(readerPfad == null){
            TCMsg.error(null,"Adobe-Reader-Pfad unbekannt");
            return false;
        }
        
         String drucker = MainFunktionen.getIniValue("PDFdrucker");
         if(drucker == null){
             TCMsg.error(null,"Druckerbezeichnung fehlt");
             return false;
         }
         
         File readerFile = new File(readerPfad);
         
         if(!readerFile.isFile()){
             TCMsg.error(null,"Adobe-Reader-Pfad falsch\n"+readerPfad);
             return false;
         }
         
         char anf = '"';
         
         
         for(File pdf: pdfList){
             String run;

             // One command per file: the quoted reader path, the /t switch, the quoted PDF path
             // and the quoted printer name from the ini values.
             StringBuilder b = new StringBuilder(anf+readerFile.getAbsolutePath()+anf+" /t ");
             b.append(anf+pdf.getAbsolutePath()+anf+" ");            
             b.append(anf+drucker+anf);
             run = b.toString();
             
             
             TCFile.run(run, null, true, false, false);
         }
         return true;
    } 

    public String getModuleString() {
        return "";
    }
    
    /**
     * Inserts a hyphen before every fourth character after the first, e.g. "ABCDEFGHIJKL" becomes
     * "ABCD-EFGH-IJKL"; null and empty input are returned unchanged.
     */
    public static String serialTrennung(String serial){
        if(serial == null || serial.isEmpty()){
            return serial;
        }
        StringBuilder b = new StringBuilder();
        for(int i=0;i<serial.length();++i){
            if(i>0 && i%4 == 0){
                b.append("-");
            }
            b.append(serial.charAt(i));
        }
        return b.toString();
    }
    
    public String getSerial(){
        return serialTrennung(serial);
    }
    

    /**
     * Ergebnis: Grossbuchstaben, Trennstriche und umgebende Leerzeichen entfernt
     * @param serial
     * @return 
     */
    public static String clearSerial(String serial){
        if(serial == null){
            return serial;
        }
        
        return serial.replace("-", "").trim().toUpperCase();
    }

    
	/**
	 * Gibt eine HashMap<Modul,Boolean> zurueck.
	 * In der Map enthalten sind alle zu diesem Serial gehoerigen Module mit dem Status (aktiv/inaktiv)
	 * @return 
	 */
	public HashMap<Object,Boolean> loadModuleHashmap(){
		// Covers every known module. One that matches an active module of this serial (modul
		// compared with ==) is represented by the active instance with true. Any other is
		// represented by the general instance with false, and that instance has its serial field
		// overwritten in place.
		ArrayList<Model.Module> aktiveModule = getModule();
		HashMap<Object,Boolean> returnMap = new HashMap<Object, Boolean>();

		ArrayList<Model.Module> alleModule = Model.Module.getAlleModule();

		for(Model.Module mAlle: alleModule){
			boolean done = false;

			for(Model.Module mAktiv: aktiveModule){
				if(mAlle.modul == mAktiv.modul){
					returnMap.put(mAktiv,true);
					done = true;
					break;
				}
			}			
			if(!done){
                            mAlle.serial = serial;
                            returnMap.put(mAlle,false);
			}
		}

		
		return returnMap;
	}

	/**
	 * Vergebenen Serial wieder freigeben
	 */
	public void resetSerial(){
		// Clears the assignment and saves before deleting the module rows. With status 0,
		// usedtimes 0 and null vergabe, the serial matches the free filter of getAnzahlFrei and
		// loadSerial again.
		vergabe = null;
		status = 0;
		name = null;
		usedtimes = 0;
		save();
		
		Model.Module.deleteBySerial(serial);
	}
        
        /**
         * Serial loeschen
         */
        public void deleteSerial(){
            DBAccess dba = TCDbCon.getAdminDb();
            // Deletes by serial string rather than by id, and leaves this object's fields
            // untouched.
            dba.exec("DELETE FROM "+Serial.DB+" WHERE SERIAL='"+TCDatabase.escape(serial)+"'");
        }
    
        
    
}
