package Control;

import Control.DBAccess.DBAccess;
import Modules.SerialLetter.Control.PDFKonverter;
import Tools.TC.TCUpdateDB;
import java.io.File;
import java.lang.reflect.Field;
import system.global.Global;
import system.global.GlobalFramework;
import system.status.Status;

/**
 * Legt fuer die Tests einen Installationsordner mit install/setup.sh an (target/testapp) und
 * oeffnet die Datenbank wie Main: eingebettet, mit Schema-Update ueber TCUpdateDB.
 * Benutzerordner ist target/testhome.
 */
public class TestDb {

	private static DBAccess dba;

	public static synchronized DBAccess init() throws Exception {
		if (dba != null)
			return dba;
		File app = new File("target/testapp").getAbsoluteFile();
		File home = new File("target/testhome").getAbsoluteFile();
		Process p = new ProcessBuilder("sh", "install/setup.sh", app.getPath()).inheritIO().start();
		if (p.waitFor() != 0)
			throw new IllegalStateException("install/setup.sh fehlgeschlagen");
		deleteDir(home);
		System.setProperty("user.dir", app.getPath());
		System.setProperty("user.home", home.getPath());

		Global.init(new GlobalFramework());
		MainFunktionen.readIniFile();
		MainFunktionen.initProperties();
		DirectoryManager.init();
		DirectoryManager.useEmbeddedDB();

		DBAccess db = new DBAccess(DBAccess.DB_TYP.FIREBIRD);
		db.setDBFile(DirectoryManager.getDB());
		db.setUrl(DirectoryManager.getDBUrl());
		db.setLogin(DirectoryManager.getUser(), DirectoryManager.getPW());
		Status st = new Status();
		if (!db.connect(st))
			throw new IllegalStateException("Keine Datenbankverbindung: " + st);
		Field f = Main.class.getDeclaredField("dbAccess");
		f.setAccessible(true);
		f.set(null, db);
		TCUpdateDB.updateDB();
		Tools.Classic.Global.init();
		// LibreOffice, das eine PDF-Umwandlung der Tests gestartet hat, endet mit den Tests
		Runtime.getRuntime().addShutdownHook(new Thread(PDFKonverter::exitOfficeManager));
		dba = db;
		return db;
	}

	/** offene Verbindungen, ueber eine eigene Verbindung gezaehlt (mon$attachments bleibt innerhalb einer Transaktion unveraendert) */
	public static int anzahlVerbindungen() {
		DBAccess db = dba.copy();
		db.exec("SELECT COUNT(*) AS anzahl FROM mon$attachments");
		db.next();
		int anzahl = db.resInt("anzahl");
		db.disconnect();
		return anzahl;
	}

	private static void deleteDir(File f) {
		File[] sub = f.listFiles();
		if (sub != null)
			for (File s : sub)
				deleteDir(s);
		f.delete();
	}
}
