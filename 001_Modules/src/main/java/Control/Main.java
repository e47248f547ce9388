package Control;

import Control.DBAccess.DBAccess;

import Desktop.MFrame;

import Model.ProgramDetails;
import Model.ProgramSettings;

import Modules.SerialLetter.Control.PDFKonverter;
import Modules.Settings.GUI.LoginDialog;

import Tools.TC.TCUpdateDB;

import Trial.DemoFrame;
import Trial.DiagFrame;

import javax.swing.SwingUtilities;

import org.pushingpixels.substance.api.SubstanceCortex;
import org.pushingpixels.substance.flamingo.SubstanceFlamingoPlugin;
import org.pushingpixels.substance.swingx.SubstanceSwingxPlugin;

import system.db.Dbcp;
import system.global.Global;
import system.global.GlobalFramework;
import system.status.Status;

public class Main {

	/**
	 * Checked in main before the Main constructor runs, so it must be set before any other startup
	 * step.
	 */
	public static boolean RELEASE = true;	// true, wenn es die finale Version ist, fuer Entwicklung false (per Argument "norelease")

	private static ProgramDetails selectedConfig = ProgramDetails.BREEDER;
	// per Argument waehlbare Produkte (Kennung aus ProgramDetails, z.B. "Faktura")
	private static final ProgramDetails[] produkte = { ProgramDetails.BREEDER, ProgramDetails.FAKTURA,
			ProgramDetails.DIENSTPLANER, ProgramDetails.COLLECTOR, ProgramDetails.TRAINER,
			ProgramDetails.MAILER, ProgramDetails.SCOUT_ADMIN, ProgramDetails.SCHLUESSEL };
	
	private static final int version = 2;
	private static DBAccess dbAccess;
	// Kopie der Datenbankverbindung fuer den Datenzugriff
	protected static DBAccess dbDataAccess;
	private static int userId;
	private static boolean netzwerkVersion = false;	
	private static ProgramSettings settings = selectedConfig.getSettings();

	
	/**
	 * Initialisiert das Programm, baut die Datenbankverbindung auf,
	 * meldet den Benutzer an und startet die Oberflaeche.
	 */
	public Main()
	{
		// Must run first; the following startup steps come after this initialisation.
		Global.init(new GlobalFramework());
		
		if (!isRelease())
		{
			// Sets the active version only in development runs.
			VersionsManager.setVersionAktiv(version);
		}
		
		MainFunktionen.readIniFile();

		// Vorbereitung
		MainFunktionen.initProperties();
		DirectoryManager.init();

		MainFunktionen.checkNetzwerkVersion();

		// The temp folder is cleaned and the error log is created only in release runs.
		if (isRelease()) {
			// Loesche alten Temp-Ordner
			DirectoryManager.cleanupTempFiles();
		}

		// Erstellt den ErrorStream
		if (RELEASE)
			MainFunktionen.createErrorLog();

		// Embedded DB nutzen, falls keine Netzwerkversion
		if (RELEASE && !netzwerkVersion) {
			// The embedded database is used only in release mode without the network version;
			// checkNetzwerkVersion above must run first.
			DirectoryManager.useEmbeddedDB();
		}

		MainFunktionen.backupAktivieren();
		
		// Datenbankverbindung herstellen
		MainFunktionen.showSplashText(0,0, "Datenbank-Verbindung aufbauen...", null);
		
		dbAccess = new DBAccess(DBAccess.DB_TYP.FIREBIRD);
		dbAccess.setDBFile(DirectoryManager.getDB());
		dbAccess.setUrl(DirectoryManager.getDBUrl());
		dbAccess.setLogin(DirectoryManager.getUser(), DirectoryManager.getPW());
		Status st = new Status();
		boolean dbOk = dbAccess.connect(st);
		// If the connection fails, only the diagnostics window is shown; login and the UI are
		// never started.
		if (!dbOk) {
			DiagFrame diag = new DiagFrame(st);
			diag.setVisible(true);
			return;
		}
		
		// Testet, ob die Datenbank aktualisiert werden muss...
		TCUpdateDB.updateDB();
		
		// The login needs the open connection and comes after the database update.
		userId = LoginDialog.open(dbAccess);
		Tools.Classic.Global.init();
		
		// Start der Oberflaeche im Event-Dispatch-Thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LookAndFeelController.activateSubstance(null);
				MainFunktionen.closeSplashScreen();
				doOnStartup();
				DemoFrame.perform(false);
			}
		});
	}

	public static void main(String[] args) {
		for (String s : args) {
			if ("norelease".equals(s))
				RELEASE = false;
			for (ProgramDetails p : produkte) {
				if (p.isProgram(s)) {
					selectedConfig = p;
					settings = p.getSettings();
				}
			}
		}

		// The plugins are registered before any skin is activated.
		SubstanceCortex.GlobalScope.registerComponentPlugin(new SubstanceSwingxPlugin());
		SubstanceCortex.GlobalScope.registerComponentPlugin(new SubstanceFlamingoPlugin());
		
		new Main();
	}

	private void doOnStartup() {
	}
	
	/**
	 * Closes the main connection, its data copy and then all remaining pooled connections.
	 */
	public static void stopDB() {
		// Trennt alle Datenbankverbindungen
		if (dbAccess != null)
			dbAccess.disconnect();
		
		if (dbDataAccess != null)
			dbDataAccess.disconnect();
		
		DBAccess.disconnectAll();
		Dbcp.closeAll();
	}

	public static void exit() {
		// Schliesst das Programm
		MainFunktionen.closeErrorLog();

		stopDB();
		PDFKonverter.exitOfficeManager();

		System.exit(0);
	}
	
	
	/**
	 * @deprecated ersetzt durch DirectoryManager.getInstallDir()
	 * @return Installationsverzeichnis
	 */
	@Deprecated
	public static String getBasedir()
	{
		return DirectoryManager.getInstallDir();
	}


	/**
	 * @deprecated getDBAccess() durch getDBDataAccess() ersetzen!
	 * @return Datenbankverbindung
	 */
	@Deprecated
	public static DBAccess getDBAccess()
	{
		return dbAccess;
	}
	


	/**
	 * Zugriff auf die Daten ueber eine Kopie der Datenbankverbindung
	 * @return DBAccess
	 */
	public static DBAccess getDBDataAccess() {
		// Created lazily as a copy of the main connection; this needs a connected dbAccess.
		if (dbDataAccess == null)
			dbDataAccess = getDBAccess().copy();

		return dbDataAccess;
	}


	public static int getUserId() {
		return userId;
	}

	
	public static MFrame getMFrame()
	{
		return MFrame.getInstance();
	}

	
	public static boolean isRelease()
	{
		return RELEASE;
	}
	
	
	public static boolean isNetzwerkVersion() {
		return netzwerkVersion;
	}
	
	
	public static void setNetzwerkVersion(boolean netzwerkVersion) {
		Main.netzwerkVersion = netzwerkVersion;
	}
	
	
	public static ProgramSettings getSettings(){
		return settings;
	}

	public static ProgramDetails getProgramDetails(){
		return selectedConfig;
	}
}
