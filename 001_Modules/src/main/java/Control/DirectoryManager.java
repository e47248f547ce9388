/*
 * Holds the application's directory layout and database connection settings in static fields that
 * the rest of the program reads through getters. init derives every directory from the working
 * directory, the user's home, the release flag and optional ini overrides, then copies the
 * database and templates into the user directory when needed. It runs once, triggered lazily by
 * getDir on the first directory request, and every getter that goes through getDir creates a
 * missing directory and returns its absolute path ending in a separator. The database URL getters
 * combine the protocol, host, database directory and file name, which setNetzwerkDaten and
 * useEmbeddedDB can change before a connection is built.
 */
package Control;

import Tools.JavaExtensions.Message;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;

import java.io.File;

public class DirectoryManager
{

  private static File installDir;

  private static File installDBDir;

  private static File userRootDir;
  
  private static File userAppDir;

  private static File userDBDir;

  private static File tempDir;

  private static File helpDir;

  private static File printDir;

  private static File pdfDir;
  
  private static File datevDir;

  private static File dbUpdateDir;
  
  private static File installTemplateDir, userTemplateDir;
  
  private static String dbUser = "SYSDBA";
  private static String dbPw = "masterkey";
  
  private static boolean isInternetHosted = false;

  
  
  private static String dbProtocol = "jdbc:firebirdsql:";
  private static String netzwerkHost = "localhost";
  private static String netzwerkHostIPv4 = null;
  private static String netzwerkHostIPv6 = null;
  private static String netzwerkDBDir;
  private static String dbName;
  
  
  /**
   * Fixed connection parameters appended to the URLs built by getDBUrl().
   */
  public static String getFirebirdUrlsuffix() {
    return  "?encoding=NONE&charSet=ISO-8859-15";
  }

  private static boolean istInitialisiert = false;

  public static String getTemplatePfad(String subdir, String fileName)
  {
    return getTemplateDir(subdir) + fileName;
  }

  /**
   * Returns null and logs the absolute path when the template does not exist as a regular file.
   */
  public static File getTemplateFile(String subdir, String fileName)
  {
    File f = new File(getTemplateDir(subdir) + fileName);
    if (f.isFile())
      return f;
    System.err
        .println("Druckvorlage nicht gefunden: " + f.getAbsolutePath());
    return null;
  }

  public static File getHelpFile(String name)
  {
	  
    return new File(getDir(helpDir) + name);
  }
  
  public static File getHelpDir()
  {	 
    return helpDir;
  }

  /**
   * A null subfolder resolves to the template root itself; any subfolder is created if missing.
   */
  public static String getTemplateDir(String subdir)
  {
    File f = null;
    if (subdir == null)
      subdir = "";
    f = new File(getDir(userTemplateDir) + subdir);
    return getDir(f);
  }


  public static File getProgrammExe()
  {
    return new File(getDir(installDir) + "start.exe");
  }
  public static File getReplaceTool()
  {
    return new File(getDir(installDir) + "updateInstaller.exe");
  }

  public static String getTempDir()
  {
    return getDir(tempDir);
  }

  public static String getTempDir(String subdir)
  {
    File f = new File(getDir(tempDir) + subdir);
    return getDir(f);
  }

  public static String getPrintDir(String fileName)
  {
	File f =  new File(getDir(printDir) + fileName);
    return getDir(f);
  }

  public static String getPdfDir()
  {
	File f =  new File(getDir(pdfDir));
    return getDir(f);
  }

  public static String getDatevDir()
  {
	File f =  new File(getDir(datevDir));
    return getDir(f);
  }

  public static String getPrintWorkingDir()
  {
    return getTempDir("print");
  }

  public static String getPrintWorkingPictureDir()
  {
    // The path is appended after getDir's trailing separator, so the result contains a doubled
    // separator before "print".
    return getTempDir("/print/Pictures");
  }

  public static String getPrintDir()
  {
	  return getDir(printDir);
  }

  public static File getLogFile()
  {
    return new File(getUserAppDir() + "error.log");
  }

  /**
   * A network installation always uses the configured network directory; otherwise the user's copy
   * is preferred only in a release build when that copy exists, and the install directory is the
   * fallback.
   */
  public static String getDBDir()
  {
    if (Main.isNetzwerkVersion())
    {
      return netzwerkDBDir;
    }
    else if (existiertDBFileImUserDir() && Main.isRelease())
      return getUserDBDir();
    return getInstallDBDir();
  }
  
  public static String getDB() 
  {
    return getDBDir() + dbName;
  }

  public static String getDBUpdateDir()
  {
    return getDir(dbUpdateDir);
  }

  public static String getInstallDBDir()
  {
    return getDir(installDBDir);
  }

  /**
   * Before init has set installDir this falls back to the working directory without creating
   * anything, which lets init call it safely.
   */
  public static String getInstallDir()
  {
    if (installDir != null)
      return getDir(installDir);

    File f = new File(System.getProperty("user.dir"));
    return f.getAbsolutePath() + File.separator;
  }
  
  public static String getUserRootDir()
  {
    return getDir(userRootDir);
  }

  public static String getUserAppDir()
  {
    return getDir(userAppDir);
  }
  
	public static File getUserMultiDBDir() {
		return new File(getDir(new File(userAppDir + "DB")));
	}

  public static String getUserDBDir()
  {
	    return getDir(userDBDir);
	  }

  public static File getUserDirDB()
  {
    return new File(getUserDBDir() + dbName);
  }

  public static File getInstallDirDB()
  {
    return new File(getInstallDir() + "data/"+ dbName);
  }

  public static void init()
  {
	  if (istInitialisiert)
          return;
      // The flag is set before any path is built, because the getters used below call getDir,
      // which would otherwise call init again without end.
      istInitialisiert = true;

      installDir = new File(System.getProperty("user.dir") + File.separator);
      installDBDir = new File(getInstallDir() + "data");
      helpDir = new File(getInstallDir() + "help");
      userRootDir = new File(System.getProperty("user.home"));
      
      if (Main.isRelease()) {
    	  String customUserDir = MainFunktionen.getIniValue("userdir");
    	  if (customUserDir != null) {
    		// A value containing ":" is taken as a full path with a drive letter; anything else is
    		// placed below the user's home folder.
    		if (customUserDir.contains(":"))  {
    			userAppDir = new File(customUserDir);
    		} else {
    		  userAppDir = new File(getUserRootDir() + "/" + customUserDir);
    		}
    	  } else { 
    		  userAppDir = new File(getUserRootDir() + "/AppVendor/" + Main.getProgramDetails().getIdentifier());
    	  }
          userDBDir = new File(getUserAppDir() + "/data");
      } else {
    	  // Outside a release build the user directories point at the install directories, so
    	  // files are read and written in place.
    	  userAppDir = installDir;
    	  userDBDir = installDBDir;
      }
      
      tempDir = new File(getDir(userAppDir) + "/temp");
      
      
      // Each ini entry for print, pdf and DATEV output replaces the default folder below the user
      // application directory.
      String alternativPrint = MainFunktionen.getIniValue("print");
      if (alternativPrint == null)
        printDir = new File(getDir(userAppDir) + "/print");
      else
        printDir = new File(alternativPrint);
      
      
      String alternativPdt = MainFunktionen.getIniValue("pdf");
      if (alternativPdt == null)
        pdfDir = new File(getDir(userAppDir) + "/pdf");
      else
        pdfDir = new File(alternativPdt);
      
      
      String alternativDatev = MainFunktionen.getIniValue("datev");
      if (alternativDatev == null)
        datevDir = new File(getDir(userAppDir) + "/DATEV-Export");
      else
        datevDir = new File(alternativDatev);
      
      dbUpdateDir = new File(getInstallDBDir() + "/update");
      dbName = Main.getProgramDetails().getDb();
      installTemplateDir = new File(getInstallDir() + "templates");
      String alternativTemplates = MainFunktionen.getIniValue("templates");
        if (alternativTemplates == null)
        	userTemplateDir = new File(getUserAppDir() + "templates");
        else
        	userTemplateDir = new File(alternativTemplates);
		  
		// Runs last because it depends on dbName and the template directories set above.
		copyToUserDir();
	}

	public static void checkNetzwerkWizard() {
		File nwWizard = new File(getInstallDir() + "nwSetup.exe");
		if (nwWizard.isFile()) {
			boolean go = TCMsg.yesNo("Netzwerk-Version",
					"Wollen Sie die Netzwerk-Version jetzt einrichten oder anpassen?");
			if (!go)
				return;
			String dbDir = getUserAppDir();
			// A trailing backslash is removed before the directory is passed to the setup program.
			if (dbDir.endsWith("\\")) {
				dbDir = dbDir.substring(0, dbDir.length() - 1);
			}
			
			Process p = TCFile.run(nwWizard.getAbsolutePath(), dbDir, true, true, true);
			if (p == null) {
				TCMsg.error(null,
						"Das Hilfs-Programm zur Netzwerkeinrichtung konnte nicht gestartet werden.");
	        } else {
	        	// The application exits once the setup program has been started.
	        	System.exit(0);
	        }
	      } else
	        TCMsg.error(null, "Das Netzwerk-Einrichtungsprogramm wurde nicht gefunden.");

	  }
  
  

  
  private static void copyToUserDir()
  {
    
    // The database is copied from the install directory only when no file exists in the user
    // directory; an existing copy is never overwritten by this step.
    if (!existiertDBFileImUserDir()) {
      MainFunktionen.showSplashText(0,0,"Datenbank wird eingerichtet...", null);
      System.err.println("DB im User-Dir existiert nicht, Kopie wird erstellt...");
      boolean ok = TCFile.copyFile(getInstallDirDB(),getUserDirDB(), false);
      if (ok) 
        System.err.println("Kopie wurde erstellt");
      else
        System.err.println("Kopie konnte nicht erstellt werden");      
    }

    if (Main.isRelease())
      checkUserDirTemplates();
    
  }
  
  private static boolean checkUserDirTemplates() {
	  MainFunktionen.showSplashText(0,0,"Druckvorlagen werden eingerichtet...", null);
	  // After copying the template folder, any "Rechnung bl.odt" in the Faktura subfolder is
	  // deleted.
	  boolean ok = TCFile.copyFolder(installTemplateDir,userTemplateDir, false, "Rechnung bl.odt");
	  File f = new File (getTemplateDir("Faktura") + "/Rechnung bl.odt");
	  if (f.isFile())
	    f.delete();
	  return ok;
  }
  
  private static boolean existiertDBFileImUserDir()
  {
    File f = getUserDirDB();
    if (f.isFile()) return true;
    return false;
  }
  
  public static String getDBUrl()  {
    // 0 = host name, 4 = IPv4 address, 6 = IPv6 address
    int ipv = 0;
    if (Main.isNetzwerkVersion()) {
	  StringBuilder b = new StringBuilder();
      b.append(dbProtocol);
      if (ipv <= 0)
    	b.append(netzwerkHost);
      else if (ipv == 4) {
    	if (netzwerkHostIPv4 == null)
    		return null;
    	b.append(netzwerkHostIPv4);
      } else if (ipv == 6) {
        if (netzwerkHostIPv6 == null)
          return null;
        b.append(netzwerkHostIPv6);
      }
      // With host "server", directory "C:\db\" and name "x.fdb" the result is
      // "jdbc:firebirdsql:server:C:\db\x.fdb" followed by the encoding suffix.
      b.append(":"+netzwerkDBDir);
      b.append(dbName);
      b.append(getFirebirdUrlsuffix());
      return b.toString();
    } else {
      StringBuilder b = new StringBuilder();
      b.append(dbProtocol);
      b.append(netzwerkHost + ":");  
      // For a local installation the host is "localhost" unless useEmbeddedDB has replaced it with
      // "embedded".
      b.append(getDBDir() + dbName);
      b.append(getFirebirdUrlsuffix());
      return b.toString();
    }
    
  }
  
  /**
   * Both modes build protocol, host, colon and the given path, without the encoding suffix.
   */
  public static String getDBUrl(boolean serverMode, String dbPfad) {
    if (serverMode) {
      StringBuilder b = new StringBuilder();
      b.append(dbProtocol);
      b.append(netzwerkHost + ":");
      b.append(dbPfad);
      return b.toString();
    } else {
      StringBuilder b = new StringBuilder();
      b.append(dbProtocol);
      b.append(netzwerkHost + ":");
      b.append(dbPfad);
      return b.toString();
    }
  }
  
  /**
   * Always points at the install data directory, using the embedded prefix in release builds and
   * localhost otherwise.
   */
  public static String getStaticDBUrl(String dbName) {
    StringBuilder b = new StringBuilder();
    b.append("jdbc:firebirdsql:");
    File dbUrlFile = null;
    if (Main.isRelease()) {
      b.append("embedded:");
      // DB-File
      File originalFile = new File(getInstallDBDir() + File.separator + dbName);
      dbUrlFile = originalFile;
    } else {
      b.append("localhost:");
      dbUrlFile = new File(getInstallDBDir() + File.separator + dbName);
    }
    b.append(dbUrlFile.getAbsolutePath());
    return b.toString();
  }

  public static void useEmbeddedDB() {
    dbProtocol = "jdbc:firebirdsql:";
    netzwerkHost = "embedded";
  }
  
  public static void setNetzwerkDaten(String host, String hostIPv4, String hostIPv6, String hostedPfad, String hostedDbName, String hostedUser, String hostedPw )  {
	// A non-null host switches the program to the network version; the host is marked as
	// internet-hosted when it contains a fixed hosting domain.
	if (host != null) {  
      netzwerkHost = host; 
      Main.setNetzwerkVersion(true);
      if (host.toLowerCase().contains("dbhosting.example"))
    	isInternetHosted = true;
	} 
    
    netzwerkHostIPv4 = hostIPv4;
    netzwerkHostIPv6 = hostIPv6;
    
    // Null arguments keep the current values, so the defaults stay in effect when nothing is
    // passed.
    if (hostedDbName != null)
      dbName = hostedDbName;
        
    if (hostedUser != null)
        dbUser = hostedUser;
        
    if (hostedPw != null)
        dbPw = hostedPw;
            
    if (hostedPfad != null) {
      // Without a database name the path is taken as an installation root and its data subfolder
      // is appended.
      if (hostedDbName == null)
    	hostedPfad = hostedPfad + "\\data\\";
      netzwerkDBDir = hostedPfad;
     }
  }
  
  public static boolean isHosted() {
	return isInternetHosted;
  }

  public static String getUser()
  {
    return dbUser;
  }

  public static String getPW()
  {
    return dbPw;
  }

  private static String getDir(File f)
  {
    // Any directory request triggers the one-time init, so callers need not call init first.
    if (!istInitialisiert)
      init();

    // A null directory means init did not set it; the stack is printed, an error is shown and the
    // process exits.
    if (f == null)
    {
      System.err.println("Directory nicht initialisiert");
      try {
        throw new Exception("Dir Init Exc");
      } catch (Exception e) {
        e.printStackTrace();
        Message.error("ERROR");
        System.exit(0);
      }
      
    }
    if (!f.isDirectory())
    {
      System.out.println("Directory wird angelegt: " + f.getAbsolutePath());
      // mkdirs also creates missing parent folders; a failure is only logged and the path is still
      // returned.
      boolean ok = f.mkdirs();
      if (!ok)
        System.err.println("Directory konnte nicht angelegt werden.");
    }
    return f.getAbsolutePath() + File.separator;
  }

  public static void cleanupTempFiles()
  {
    // Deletes the temp directory set by init.
    TCFile.deleteDirectory(tempDir, true);    
  }

  public static String getHost() {
    return netzwerkHost;
  }
  
  /**
   * Returns the file in the user's Desktop folder (the folder itself for a null name). The folder
   * is created when missing, as many Linux desktops have none or call it differently.
   */
  public static File getDesktopPath(String fileName) {
    String desktop = System.getProperty("user.home") + "/Desktop";
    new File(desktop).mkdirs();
    if (fileName != null)
      desktop = desktop + "/" + fileName;
    return new File(desktop);
  }

}
