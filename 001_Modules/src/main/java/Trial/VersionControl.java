/*
 * Manages the licence state kept in the global_version config section: serial number, licensee
 * name, computer name and a numeric licence status. A serial counts as present when it is stored
 * in the database, or when it can be migrated there from an old db.txt ini file in the user app
 * directory. Serials can be checked offline against a checksum built from String.hashCode, or
 * online by sending them with name, mail and newsletter flag to an activation URL, whose reply
 * sets the result code and may store the licence status. All reads and writes go through
 * ConfigOld, using the data or main DB access from Main.
 */
package Trial;

import Control.DBAccess.DBAccess;
import Control.DirectoryManager;
import Control.Main;

import Tools.TC.TCFile;
import Tools.ToolClass;

import java.io.File;
import java.util.HashMap;

import system.tools.TC;
import system.tools.TString;
import system.tools.TUrl;

public final class VersionControl {

	/*
	 * EINSTELLUNGEN Vollversion / Demo
	 */
	
	private static final String ACTIVATION_URL = "https://activation.example/validateSerial.php";
	
	
	
	/**
	 * Normalises user input: dashes are removed, letters uppercased, the letter O turned into the
	 * digit zero and outer spaces trimmed, so "ab-co " becomes "ABC0"; null is passed back as
	 * null.
	 */
	public static String maskiereSerialEingabe(String serial){
		if(serial == null){
			return null;
		}
		serial = serial.replace("-", "");
		serial = serial.toUpperCase();
		serial = serial.replace("O", "0");
		serial = serial.trim();
		return serial;
	}
	
	public static boolean checkSerial(DBAccess dbAccess) {
		
		
		
		// Only a null result leads to the ini fallback below; any stored value makes the method
		// return true.
		String serial = ConfigOld.getConfig(dbAccess, "global_version", "serial", true);
		
		if (serial == null) {
			File iniFile = new File(DirectoryManager.getUserAppDir() + "/db.txt");
			
			//Test auf alte Ini-Datei
			if(iniFile.isFile()){
					
				HashMap<String, String> iniMap = TCFile.readIniFile(iniFile, null);
				String lizenzName = iniMap.get("lizenz");
				String serialTmp = iniMap.get("serial");
					
				// An old ini is accepted only with a non-empty licence name and a serial of at
				// least 16 characters; it is then written to the database, so later calls find it
				// there.
				if(TString.isEmpty(lizenzName) == false && TString.isEmpty(serialTmp) == false && serialTmp.length() >= 16){
					serial = serialTmp;

					
					//In DB migrieren
					VersionControl.saveSerialToDB(dbAccess,serialTmp,lizenzName);
					
					return true;
					
				}
			}
			
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * True when any candidate, with its dashes removed and trimmed, equals the stored serial
	 * ignoring case; e.g. stored "ABCD1234EFGH5678" matches "abcd-1234-efgh-5678". A null array or
	 * no stored serial gives false.
	 */
	public static boolean isSerial(String ...serial) {
		
		if(serial == null){
			return false;
		}
				
			String currentSerial = VersionControl.loadSerial();
		
			if(currentSerial == null || currentSerial.isEmpty()){
				
				return false;
				
			}
				
			
			for(String s : serial){
				s = s.replace("-", "").trim();
				if(currentSerial.equalsIgnoreCase(s)){
					return true;
				}
			}
			
			
		
		
		return false;
		
	}
	

	/**
	 * Delegates to checkSerial, so asking this may also migrate an old ini serial into the
	 * database.
	 */
	public static boolean isVollversion() {
		
		return checkSerial(Main.getDBDataAccess());
	}
		
	
	/**
	 * Passes no user name, so an existing benutzername entry is left as it is.
	 */
	public static void registerSerial(DBAccess dbAccess, String serial) {
		VersionControl.saveSerialToDB(dbAccess, serial, null);
	}


	/**
	 * Speichert eine Seriennummer in der DB
	 * @param dbAccess
	 * @param serial
	 * @param benutzername kann NULL sein
	 */
	public static void saveSerialToDB(DBAccess dbAccess, String serial, String benutzername) {
		
		// The computer name is written first and the serial last; the user name entry is only
		// written when a name is given.
		String computername = TCFile.getComputername();
		
		ConfigOld.setConfig(dbAccess, "global_version", "computername", computername, "Name des Rechners auf dem das Programm freigeschaltet wurde");
		if(benutzername != null){
			ConfigOld.setConfig(dbAccess, "global_version", "benutzername", benutzername, "Name des Benutzers auf dessen Name das Programm freigeschaltet wurde");
		}
		ConfigOld.setConfig(dbAccess, "global_version", "serial", serial, "Serial, mit der das Programm freigeschaltet wurde");
		
		
	}
	
	/**
	 * Writes through a copy of the main DB access, not the data DB access used for the serial.
	 */
	public static void saveLizenzStatusToDB(int lizenz){
		
		DBAccess dbA = Main.getDBAccess().copy();
		
		ConfigOld.setConfig(dbA, "global_version", "lizenzstatus", String.valueOf(lizenz), "Lizenzstatus");
		
	}
	
	public static int getLizenzStatus(){
		
		DBAccess dbAccess = Main.getDBAccess().copy();
		
		String lizenzString = ConfigOld.getConfig(dbAccess, "global_version", "lizenzstatus", true);
				
		int lizenz = TC.toInt(lizenzString);
		
		return lizenz;
		
	}
	
	

	
	/**
	 * Prüft eine Seriennummer offline anhand der Prüfziffern
	 * @param serial
	 * @return TRUE = gültig - FALSE=Fehler
	 */
	public static boolean validateOfflieSerial(String serial){
		
		// Only 16-character serials are considered. The first 12 characters are hashed, the
		// absolute value's last four decimal digits are parsed as a number and compared with the
		// number parsed from index 13 to the end; e.g. a hash of -123450789 gives "0789", i.e.
		// 789, so the tail must be "789".
		if(serial.length() != 16){
			return false;
		}
		
		String serialEingabe = serial.substring(0,12);
		String hashEingabeS = serial.substring(13);
		
		int hashCalc = serialEingabe.hashCode();
		hashCalc = Math.abs(hashCalc);
		String hashCalcS = String.valueOf(hashCalc);
		hashCalcS = hashCalcS.substring(hashCalcS.length()-4);
		hashCalc = ToolClass.stringToInt(hashCalcS);
		int hashEingabe = ToolClass.stringToInt(hashEingabeS);
				
		if(hashCalc == hashEingabe){
				
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * Prüft Seriennummer online
	 * @param serial
	 * @param name
	 * @param mail
	 * @return -1=OK, 0=Server nicht erreichbar, 1=Serial ungültig, 2=Claim_Name ungültig, 3=Sonstiger Fehler
	 */
	
	
	
	public static int validateSerialOnline(String serial, String name, String mail, boolean newsletter){
		
		// Anything but exactly 16 characters is reported as an invalid serial without contacting
		// the server.
		if(TString.checkLenght(serial, 16, 16) == false){
			return 1;
		}
		
		String program = Main.getProgramDetails().getIdentifier();
		
		if(serial == null){
			return -1;
		}
		
		int newsletterInt = 0;
		if(newsletter){
			newsletterInt = 1;
		}
		
		// The request carries serial, program identifier, name, mail and the newsletter flag as 1
		// or 0.
		TUrl u = new TUrl(ACTIVATION_URL);
		u.addParameter("serial", serial);
		u.addParameter("program", program);
		u.addParameter("name", name);
		u.addParameter("mail", mail);
		u.addParameter("newsletter", String.valueOf(newsletterInt));
		
		TUrl.Response resp = u.connect();
		
		// A failed request gives 0. A body starting with VALID gives -1, and the number after it,
		// e.g. 3 from "VALID3", is stored as licence status unless it converts to 0; ERROR1 gives
		// 1, ERROR2 gives 2, anything else 3.
		if(resp.isOk()){
			
			String s = resp.getContent();
			
			if(s.startsWith("VALID")){
				
				s = s.replace("VALID", "");
				int lizenz = TC.toInt(s);
				
				if(lizenz != 0){
					
					VersionControl.saveLizenzStatusToDB(lizenz);
					
				}
				
				return -1;
			}else{
								
				if(s.startsWith("ERROR1")){
					
					return 1;
					
				}else if(s.startsWith("ERROR2")){
					
					return 2;
					
				}else{
					
					return 3;
					
				}
				
			}
			
			
			
		}else{
			
			return 0;
			
		}
		
		
		
		
	}
	
	
	
		
	
	/**
	 * Accepts the code only if it parses as a long equal to the absolute value of the serial's
	 * hashCode times three, computed in long; e.g. hashCode -5 needs code "15". Any exception,
	 * such as an unparsable code, gives false.
	 */
	public static boolean validateOfflineCode(String serial, String code){
		
		try{
			
			long codeL = Long.parseLong(code);
			
			long serialL = ((long)serial.hashCode()) * 3l;
			serialL = Math.abs(serialL);
			
			if(codeL != serialL){
				return false;
			}
			
		}catch(Exception e){
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * Only the serial entry is set to null; computer name, user name and licence status stay as
	 * they are.
	 */
	public static void resetSerial(){
		ConfigOld.setConfig(Main.getDBDataAccess(), "global_version", "serial", null, null);
	}
	
	
	/**
	 * Read from the data DB access, the same one checkSerial uses; isSerial compares against this
	 * value.
	 */
	public static String loadSerial(){
		
		return ConfigOld.getConfig(Main.getDBDataAccess(), "global_version", "serial", true);
			
	}
	
public static String loadLizenznehmerName(){
		
		return ConfigOld.getConfig(Main.getDBDataAccess(), "global_version", "benutzername", true);
			
	}
	
}
