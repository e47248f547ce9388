/*
 * Brings the database schema up to date by running numbered SQL scripts from update.zip in the
 * install directory, from the stored version plus one upward until a script is missing, and
 * records the version after each script.
 */
package Tools.TC;

import Control.DBAccess.DBAccess;
import Control.DirectoryManager;
import Control.Main;
import Control.MainFunktionen;

import Trial.ConfigOld;

import java.io.File;

public class TCUpdateDB {

	private static boolean forceUpdate = false;

	
	/**
	 * Reads "<version>.dbu", or "T<version>.dbu" for the technik database; the false returned for
	 * an absent entry ends the loop in updateByFiles. The version is stored only after every
	 * statement has run.
	 */
	public static boolean updateByFile(DBAccess dba, int version, boolean technikDB) {
		
		String prefix = "";
		if (technikDB) {
			prefix = "T";
		}
		
			File zip = new File(DirectoryManager.getInstallDir() + "update.zip");
			String s = TCFile.readFileFromZip(zip, prefix + version + ".dbu");
			if (s == null) {
				return false;
			}
			
			runBatch(s, version);
			setDBVersion(dba, version);
			
		return true;
	}
	
	private static void runBatch(String s, int fileNr) {
		if (TCString.isEmpty(s)) {
			return;
		}

		DBAccess dba = Main.getDBDataAccess();
		// Statements are separated by "---"; "A---B---C" gives three, shown as steps 0 to 2 of 3.
		String[] parts = s.split("---");
		int i = 0;
		int max = parts.length;
		for (String part : parts) {
			MainFunktionen.showSplashText(i++, max, 
					"Datenbank aktualisieren (Version " + fileNr + ")", "Update");
			dba.exec(part.trim());
			sleep(250);
		}
	}

	private static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Stops at the first missing file: stored version 7 with 8.dbu and 9.dbu present runs 8 and 9,
	 * then stops on 10.
	 */
	private static void updateByFiles(DBAccess dba, int aktuelleVersion, boolean technikDB) {
		boolean ok = true;
		int i = aktuelleVersion + 1;
		while (ok)	 {
			ok = updateByFile(dba, i, technikDB);
			i++;
		}
	}
	
	public static void updateDB() {
		DBAccess dbAccess = Main.getDBDataAccess();
		int currentVersion = getDBVerson(dbAccess);
		
			if (currentVersion == -1) {
				System.err.println("Update-DB=-1");
				System.exit(0);
			}
			
		boolean isTechnikDB = Main.getProgramDetails().getDb().equalsIgnoreCase("TECHNIK.FDB");
		updateByFiles(dbAccess, currentVersion, isTechnikDB);
	}

	private static int getDBVerson(DBAccess dba) {
		if (forceUpdate == true) {
			return 0;
		}
		// Without a DB-Version row the version is 0, so scripts from 1 onward run.
		dba.exec("SELECT wert FROM global_version WHERE feld='DB-Version'");
		if (dba.next()) {
			return dba.resInt("wert");
		}
		return 0;
	}

	private static void setDBVersion(DBAccess dba, int version) {
		ConfigOld.setConfig(dba, "global_version", "DB-Version", String.valueOf(version), "aktuelle DB-Version");
	}
}
