/*
 * Maintenance run that updates each listed hosted Firebird database in turn and then ends the JVM.
 * For each one it puts a fresh DBAccess into Main.dbDataAccess, connects, runs
 * TCUpdateDB.updateDB, grants rights to the database user through SP_GRANT_ALL and disconnects. A
 * database that cannot be reached is logged and skipped.
 */
package Control;

import Control.DBAccess.DBAccess;

import Tools.TC.TCUpdateDB;

import system.status.Status;

public class UpdateHostedDBs {

	
	public static void updateAll() {
		
		
		connectToHostedDB("002");
    	connectToHostedDB("003");
    	connectToHostedDB("005");
    	connectToHostedDB("007");
    	connectToHostedDB("009");
    	connectToHostedDB("010");
    	connectToHostedDB("011");
    	connectToHostedDB("012");
    	connectToHostedDB("013");
    	connectToHostedDB("014");
    	connectToHostedDB("015");
    	connectToHostedDB("016");
    	connectToHostedDB("018");
    	// These databases share a user, so it is given explicitly instead of the default "u" plus
    	// the name.
    	connectToHostedDB("020_1","u020");
    	connectToHostedDB("020_2","u020");
    	connectToHostedDB("020_3","u020");
    	connectToHostedDB("021");
    	connectToHostedDB("022");
    	connectToHostedDB("023");
    	connectToHostedDB("024");
    	connectToHostedDB("026");
    	connectToHostedDB("027");
    	connectToHostedDB("028");
    	connectToHostedDB("029");
    	connectToHostedDB("030");
    	connectToHostedDB("031","u030");
    	connectToHostedDB("032");
    	connectToHostedDB("033");
    	connectToHostedDB("034");
    	
    	
		// Ends the whole process, so updateAll suits only a standalone run.
		System.exit(0);
		
	}
	
	private static void connectToHostedDB(String db) {
		// The default user is "u" plus the database name, e.g. "u002" for "002".
		connectToHostedDB(db,"u"+db);
	}
	
	private static void connectToHostedDB(String db, String user) {
		
    	// A new DBAccess per database, stored in the shared Main field, so each step starts from
    	// an unconnected object.
    	Main.dbDataAccess = new DBAccess();
    	
    	System.err.println("============================");
    	
    	String url = "jdbc:firebirdsql:db.hosting.example:/db/"+db+".FDB";
    	System.err.println(url);
    	Main.dbDataAccess.setUrl(url);
    	
    	Main.dbDataAccess.setLogin("SYSDBA","<SYSDBA_PASSWORD>");
    	
    	boolean conOk = Main.dbDataAccess.connect(new Status());
    	if (!conOk) {
    		System.err.println("Keine Connection: "+db);
    		return;
    	}

    	TCUpdateDB.updateDB();
    	Main.dbDataAccess.exec("execute PROCEDURE SP_GRANT_ALL('"+user+"')");
    	
    	Main.dbDataAccess.disconnect();
		
	}
	
}
