/*
 * Static start-up and maintenance helpers: redirecting System.err into a log file, swapping the
 * database file for a backup, reading ini settings, drawing progress onto the splash screen, and
 * caching the locale and the network-host check. The backup flow works on three files named after
 * the database path from DirectoryManager. backupEinlesen copies a chosen file to the .bck name,
 * backupAktivieren moves the live file to .old and the .bck file into its place, and revertBackup
 * moves .old back. readIniFile must run before getIniValue, which returns null until then. Locale,
 * system locale and host check are cached in static fields after their first successful lookup.
 */
package Control;

import Control.DBAccess.Config;

import Tools.JavaExtensions.Message;
import Tools.TC.TCC;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.InetAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import system.global.Global;
import system.tools.TRun;

public class MainFunktionen {


  /**
   * Settings read from start.ini and init by readIniFile; null until that has run, which
   * getIniValue treats as no setting.
   */
  private static HashMap iniSettings;


  
  public static boolean loadUpdate = false;



  private static final String identLocale = "Locale";
  /**
   * Cached result of getLocale; null means not yet resolved, so the next getLocale call looks it
   * up again.
   */
  private static Locale locale = null;
  private static Locale systLocale = null;
  /**
   * True while the locale comes from the JVM default rather than a stored option; only getLocale
   * changes it.
   */
  private static boolean isSystemLocale = true;

  /**
   * Boolean rather than boolean so that null can mean not yet checked; it is set only by a
   * successful lookup in isThisNetzwerkHost.
   */
  private static Boolean thisIsNetzwerkHost;

  /**
   * Kept so closeErrorLog can close the stream that createErrorLog installed as System.err.
   */
  private static PrintStream errStream;

  /**
   * Points System.err at the log file, so later err output and stack traces land there, starting
   * with the program name and version.
   */
  protected static void createErrorLog() {

	try {

      File errorLog = DirectoryManager.getLogFile();
      if (!errorLog.exists()) errorLog.createNewFile();

      // Opening with append false truncates the log, so it holds only the current run's output.
      errStream = new PrintStream(new FileOutputStream(errorLog, false));
      // If creating or opening the file fails, this line is not reached, and the failure message
      // below still goes to the previous System.err.
      System.setErr(errStream);

      // speichere programminfo
      System.err.println(Main.getProgramDetails().getName()+" "+Main.getProgramDetails().getVersion());

    }
    catch (IOException ioe) { System.err.println("error.log konnte nicht erstellt werden"); }

  }

  public static void closeErrorLog() {
    if (errStream!=null) errStream.close();
  }

  /**
   * Copies the chosen backup to the database path plus .bck without touching the live database;
   * backupAktivieren later swaps it in. Returns false for a null file, too little space or a
   * failed copy.
   */
  public static boolean backupEinlesen(File bkFile) {


    //Backup kopieren

    if (bkFile==null) return false;

    String db = DirectoryManager.getDB();


    //Freier Speicher ueberpruefen
    long fileSize = bkFile.length();
    long freeSpace = new File(db).getFreeSpace();
    // The backup must fit with 100 MB to spare: a 500 MB file needs more than 600 MB free on the
    // database's drive. File.getFreeSpace returns 0 for a path that names no partition, so then
    // the check fails for any backup.
    long reserve = 1024*1024*100; //100 MB als Reserve
    if (fileSize+reserve>freeSpace) {
      Message.error("Nicht genug freier Platz, um das Backup einzulesen.\n\n" + db);
      return false;
    }


    //File kopieren
    File ziel = new File(db+".bck");
    return TCFile.copyFile(bkFile, ziel, true, "Backup wird eingelesen...");

  }

  /**
   * Returns false only when the swap fails; when no .bck file exists the swap reports 0 and this
   * still returns true.
   */
  public static boolean backupAktivieren() {


    int ok = dbDurchBackupAustauschen();

    if (ok==-1) {
      return false;
    }

    return true;

  }

  /**
   * Puts the .old copy back under the database name after the user agrees; returns false when
   * there is no .old file, the user declines or the rename fails.
   */
  public static boolean revertBackup() {

    String db = DirectoryManager.getDB();
    File oldDb = new File(db +".old");
    if (!oldDb.isFile()) return false;

    boolean revert = Message.yesNo(null, "Möglicherweise wurde eine ungeeignete "
        + "oder beschädigte Backup-Datei eingelesen.\nVor dem letzten Einlesen "
        + "eines Backups wurde eine Sicherheitskopie der bis dahin verwendeten "
        + "Datenbank angelegt.\nSoll diese Sicherheitskopie jetzt wiederhergestellt "
        + "werden?\nAchtung: Die aktuelle Datenbank-Datei (zu der keine Verbindung aufgebaut "
        + "werden konnte) geht dadurch verloren.");
    if (!revert) return false;

    File currentDb = new File(db);
    // The current file is removed first because File.renameTo onto an existing target may fail on
    // some platforms; the delete result is not checked, so a failed delete shows up as a failed
    // rename.
    currentDb.delete();
    boolean revertOk = oldDb.renameTo(currentDb);

    if (revertOk) {
      Message.info(null,"Die Sicherheitskopie, die vor dem letzten Einlesen einer\n"
          + "Backup-Datei angelegt worden ist, wurde jetzt aktiviert.");
    }

    return revertOk;

  }

  //gibt 0 fuer: keine Aenderung, 1 fuer: Aenderungen erfolgt, -1 fuer Fehler zurueck
  private static int dbDurchBackupAustauschen() {

    // Order matters: the previous .old is deleted, the live file becomes the new .old, then .bck
    // becomes the live file, so each rename targets a name that no longer exists. If the last step
    // fails, the database exists only as .old, from where revertBackup can restore it.
    String db = DirectoryManager.getDB();
    File newDb = new File(db + ".bck");
    // No .bck file waiting means there is nothing to swap, reported as 0.
    if (!newDb.isFile()) return 0;

    File currentDb = new File(db);
    // When no live database file exists yet, .bck is simply renamed into place.
    if (currentDb.isFile()) {
      File oldBackup = new File(db + ".old");
      if (oldBackup.isFile()) {
        boolean ok = oldBackup.delete();
        if (!ok) return -1;
      }
      boolean ok = currentDb.renameTo(oldBackup);
      if (!ok) return -1;
    }

    boolean ok = newDb.renameTo(currentDb);
    if (ok) return 1;
    else return -1;

  }


//Programmverzeichnis

  public static void readIniFile() {

    //Settings aus start.ini
    File fStartIni = new File(DirectoryManager.getInstallDir()+"start.ini");
    // The map from start.ini is handed to the read of init, and the field keeps whatever that
    // second read returns.
    iniSettings = TCFile.readIniFile(fStartIni, null);


    //Settings aus init
    File fInit = new File(DirectoryManager.getInstallDir()+"init");
    iniSettings = TCFile.readIniFile(fInit, iniSettings);


    //name
    String name = getIniValue("name");
    // name and version from the ini files override the program details only when present.
    if (name!=null) Main.getProgramDetails().setName(name);

    //version
    String version = getIniValue("version");
    if (version!=null) Main.getProgramDetails().setVersion(version);

  }

  public static String getIniValue(String ident) {
    if (iniSettings==null) return null;
    Object o = iniSettings.get(ident);
    if (o==null) return null;
    // Values are cast to String, so a non-String value in the map throws ClassCastException.
    return (String) o;
  }

  public static void checkNetzwerkVersion() {
    File iniFile = new File(DirectoryManager.getInstallDir() + "Netzwerkversion.ini");
    HashMap<String,String> nwMap = TCFile.readIniFile(iniFile,null);
    if (nwMap==null) return;
    // Keys missing from Netzwerkversion.ini are passed on as null; when readIniFile returns null
    // the network data is left unset.
    DirectoryManager.setNetzwerkDaten(nwMap.get("HOST"),nwMap.get("HOST_IPV4"),nwMap.get("HOST_IPV6"),nwMap.get("PATH"),
        nwMap.get("DB"),nwMap.get("USER"),nwMap.get("PW"));
  }

  public static void closeSplashScreen() {
    SplashScreen splash = SplashScreen.getSplashScreen();
    if (splash!=null) splash.close();
  }

  /**
   * Redraws the splash overlay: it clears it, writes text at y 200 and, when nr > 0, a line of
   * counttext followed by "3 von 8 ..." at y 215, plus a bar and percentage when max > 0. Does
   * nothing when the JVM shows no splash screen.
   */
  public static void showSplashText(int nr, int max, String text, String counttext) {
    try {
      SplashScreen splash = SplashScreen.getSplashScreen();
      if (splash == null) return;

      Graphics2D g = splash.createGraphics();
      Dimension size = splash.getSize();
      // The Clear composite wipes the previous overlay to transparent so earlier text and bar do
      // not show through.
      g.setComposite(AlphaComposite.Clear);
      g.fillRect(0, 0, size.width, size.height); //cleared den gesamten sichtbaren Bereich
      g.setPaintMode(); //sichert, dass normal gezeichnet wird

      //Text
      g.setFont(g.getFont().deriveFont(Font.BOLD));
      g.setColor(Color.WHITE);
      g.drawString(text, 40, 200);
      if (nr > 0) g.drawString(counttext + " " + nr + " von " + max + " ...", 40, 215);

      //Fortschrittanzeige
      if (max>0) {
        // Integer maths: nr 3 of max 8 gives 300/8 = 37 %, and a bar 160*37/100 = 59 pixels wide
        // out of 160; nr above max draws the bar past its frame.
        int proz = nr*100/max;
        int breite = 160*proz/100;
        g.fillRect(60, 220, breite, 12);
        g.setColor(Color.WHITE);
        g.draw3DRect(60, 219, 160, 12, true);


        g.drawString(proz+" %", 65, 160);
      }

      // Daten darstellen
      splash.update();
    }
    catch (Exception e) { e.printStackTrace(); }
  }


//Sprache und Landesstandards (Region)

  public static Locale getSystemLocale() {
    // Captured once, so later changes to the JVM default do not alter the value returned here.
    if (systLocale==null) {
      systLocale = Locale.getDefault();
    }
    return systLocale;
  }

  public static Locale getLocale() {
    if (systLocale==null) getSystemLocale();
    if (locale==null) {
        String locString = Config.getOptionGlobal(identLocale,true);
        // The stored option is matched against Locale.toString of every available locale, e.g.
        // "de_CH". If none matches, locale stays null, this returns null and the lookup repeats on
        // the next call.
        if (locString!=null) {
          for (Locale loc:Locale.getAvailableLocales()) {
            if (locString.equals(loc.toString())) {
              locale = loc;
              isSystemLocale = false;
              break;
            }
          }
        }
        else {
          // With no stored option the JVM default is used and remembered.
          locale = Locale.getDefault();
          isSystemLocale = true;
        }
    }
    return locale;
  }

  public static boolean isSystemLocale() {
    return isSystemLocale;
  }

  /**
   * Persists the choice as Locale.toString and caches it; null deletes the option and clears the
   * cache so the next getLocale falls back to the JVM default. isSystemLocale is left as it was.
   */
  public static void setDefaultLocale(Locale loc) {
    if (loc==null) Config.deleteOptionGlobal(identLocale);
    else Config.setOptionGlobal(identLocale,loc.toString());
    locale = loc;
  }


  public static Dimension getMaxSize() {
    int x = TCC.toInt(getIniValue("max_w"));
    int y = TCC.toInt(getIniValue("max_h"));
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // ini values can only shrink the screen size: max_w 1280 on a 1920-wide screen gives 1280,
    // while 2500 or a non-positive value keeps 1920.
    if (x>0 && x<screen.width) screen.width = x;
    if (y>0 && y<screen.height) screen.height = y;
    return screen;
  }



  public static boolean isThisNetzwerkHost() {

    if (thisIsNetzwerkHost==null) {

      try {
        String hostNw = DirectoryManager.getHost();
        // Compares the resolved address of the configured host with this machine's address as
        // text.
        String hostIP = InetAddress.getByName(hostNw).getHostAddress();
        String localIP = InetAddress.getLocalHost().getHostAddress();
        thisIsNetzwerkHost = hostIP.equalsIgnoreCase(localIP);
      }
      catch (Exception ex) {
        // A failed lookup is not cached, so the check is tried again on the next call.
        return false;
      }
    }

    return thisIsNetzwerkHost;
  }

  public static String getVMOptions() {
    RuntimeMXBean RuntimemxBean = ManagementFactory.getRuntimeMXBean();
    List<String> arguments = RuntimemxBean.getInputArguments();
    // Formats as the list's text, e.g. "[-Xmx512m, -Dfile.encoding=UTF-8]".
    return String.valueOf(arguments);
  }

  public static void initProperties() {
    Properties props = System.getProperties();

    // Makes Arrays and Collections sort objects with the older merge sort, which does not throw
    // when a comparator is inconsistent; the JDK reads this flag once, so it must be set before
    // the first such sort.
    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

    // props is the live system property set, so this acts like System.setProperty; it tells
    // JavaMail to decode encoded attachment file names.
    props.setProperty("mail.mime.decodefilename","true");

  }


  /**
   * Offers to run SetupFirebird.exe, resolved against the working directory, with the current
   * JVM's bit width as its argument, and exits the program once the process has started.
   */
  @Deprecated
  public static void setupFirebird() {
    boolean is64bit = Global.get().isJava64Bit();
    String currentJava = is64bit ? "64" : "32";
    String other = is64bit ? "32" : "64";
    StringBuilder s = new StringBuilder();
    s.append("Sie verwenden eine " + currentJava + "-Bit-Java-Version. ");
    s.append("Die Datenbank ist jedoch für " + other + " Bit eingerichtet.\n");
    s.append("Daher kann keine Datenbankverbindung aufgebaut werden.\n\n");
    s.append("Soll die Datenbank jetzt für " + currentJava + "-Bit eingerichtet werden? (empfohlen)");

    boolean ok = TCMsg.yesNo("Problem mit Datenbankverbindung",s.toString());
    if (!ok) return;

    Path path = Paths.get("SetupFirebird.exe");
    TRun run = new TRun();
    run.addArg(path);
    run.addArg(currentJava);
    Process proc = run.run();
    run.print();

    // A null process means it did not start, so the program keeps running.
    if (proc!=null) Main.exit();

  }

}
