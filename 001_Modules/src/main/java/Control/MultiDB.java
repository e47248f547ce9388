/*
 * Switches between several databases kept as numbered folders under the user's multi-db directory.
 * Switching renames the active user app folder into a free numbered slot, renames the chosen
 * folder into the app folder's place, and restarts the application. Each slot created here carries
 * a db.txt with its name, serial and licence holder.
 */
package Control;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBConnect;

import GUI.PnMultiDB;

import Modules.backup.BackupFrame;

import Tools.Dialoge.Dialog;
import Tools.TC.TCFile;

import Trial.VersionControl;

import java.io.File;

import system.tools.TSystem;

public class MultiDB {


  /**
   * Slot number skipped when choosing a free slot; 0, the default, matches no slot because
   * numbering starts at 1.
   */
  public static int currentDB;


  public static void init() {

    // Acts only when Model.Module reports module 1.
    if (!Model.Module.hasModul(1)) return;

    DBConnect.disconnectAll();

  }

  public static void onStartup() {


    //Existiert Ordner multi-db?
    File dir = DirectoryManager.getUserMultiDBDir();
    if (!dir.isDirectory()) return;


    //Existiert mindestens eine multi-db?
    if (dir.listFiles().length==0) return;


    //Multi-DB-Wahl oeffnen
    PnMultiDB p = new PnMultiDB();
    Dialog.open(p);


  }

  /**
   * The active folder must be moved away first so its name is free for the rename. If deactivation
   * fails nothing else happens; if only the second rename fails, there is no restart.
   */
  public static void change(File dbDir) {

    if (dbDir==null || !dbDir.isDirectory()) return;

    File currentDir = new File(DirectoryManager.getUserAppDir());


    boolean deaktivierenOk = deaktivieren();
    if (!deaktivierenOk) return;

    boolean ok = dbDir.renameTo(currentDir);
    if (!ok) System.err.println("DB konnte nicht aktiviert werden");

    //Neustart
    if (ok) TCFile.restartApp(null);


  }

  private static boolean deaktivieren() {


    // The backup runs while connections are still open; after that the connections and the error
    // log are closed, and 2.5 s pass before the folder is renamed.
    BackupFrame.autoBackup();
    System.err.println("Versuch, DB zu deaktivieren startet...");

    File currentDir = new File(DirectoryManager.getUserAppDir());
    DBAccess.disconnectAll();
    MainFunktionen.closeErrorLog();
    TSystem.sleep(2500); //2,5 SEKUNDEN



    File neu = getEmptyDBDir();


    boolean ok = currentDir.renameTo(neu);

    if (!ok) System.err.println("DB konnte nicht deaktiviert werden");


    return ok;

  }

  /**
   * Returns the first slot folder, counting from 1, that does not exist and is not currentDB: with
   * currentDB 2 and folders 1 and 3 present, it returns 4.
   */
  private static File getEmptyDBDir() {

    int i = 0;
    File dir = null;
    while (true) {

      i++;
      if (i == currentDB) {
        continue; //ID darf nicht mit aktueller ID belegt werden
      }

      dir = new File(DirectoryManager.getUserMultiDBDir() + "/" + i);
      if (!dir.isDirectory()) break;
    }

    return dir;

  }

  public static boolean createNew(String name) {

    File dir = getEmptyDBDir();

    boolean mkOk = dir.mkdirs();
    if (!mkOk) {
      System.err.println("Multi-DB-Ordner konnte nicht erstellt werden:\n" + dir);
      return false;
    }


    // The result of writeIniFile is not checked, so true only means the folder was created.
    writeIniFile(dir,name);

    return true;

  }

  /**
   * Writes db.txt as three key=value lines, db-name, serial and lizenz, the last two taken from
   * VersionControl; returns false for a null folder or a failed write.
   */
  private static boolean writeIniFile(File dir, String name) {

    if (dir==null) return false;

    //Ini-File mit name erstellen
    StringBuilder s = new StringBuilder();
    s.append("db-name=" + name);
    s.append("\nserial=" + VersionControl.loadSerial());
    s.append("\nlizenz=" + VersionControl.loadLizenznehmerName());
    File identFile = new File(dir + "/db.txt");
    boolean ok = TCFile.writeStringToDisk(identFile, s.toString(), null);
    if (!ok) System.err.println("Multi-DB-Ident-File konnte nicht geschrieben werden");
    else return true;

    return false;

  }

  /**
   * Rewrites the whole db.txt, so serial and licence holder are refreshed along with the name.
   */
  public static boolean rename(File dir, String newName) {
    return writeIniFile(dir,newName);
  }


}
