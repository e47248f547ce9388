/*
 * Static helpers that run SQL through the accessor from Main.getDBDataAccess() and read the
 * results with exec, next and resInt/resString. They load ID and string lists, count rows, test
 * whether a result or table exists, delete rows and read the database ODS version. Table, column,
 * order and condition arguments are joined into the SQL text as given. gbak launches the external
 * backup tool, and upgradeDB chains two gbak runs, a backup and then a restore into a new file,
 * followed by an application restart. getString is the only helper that works on a copy of
 * Main.getDBAccess() and closes that copy when done.
 */
package Tools.TC;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBConnect;
import Control.DirectoryManager;
import Control.Main;

import Desktop.MFrame;

import Tools.DBRead;
import Tools.JavaExtensions.Message;

import java.io.File;
import java.util.ArrayList;

import system.tools.TDatabase;

public class TCDatabase
{

//*************************************************************************************************
  /**
   * ID-Liste aus vollständigem Suchbefehl bilden
   * @param query SELECT muss die ID-Spalte an 1. Stelle haben
   */
  public static ArrayList<Integer> loadIdList(String query)
   { DBAccess dba = Main.getDBDataAccess();
     // Only column 1 of each row is read, so the query must select the ID first. No rows gives an
     // empty list.
     dba.exec(query);
     ArrayList<Integer> list = new ArrayList<>();
     while (dba.next())
      { int id = dba.resInt(1);
        list.add(id);
      }
     return list;
   }

//*************************************************************************************************
  public static boolean deleteAll(String table, boolean warnung)
   { DBAccess db = Main.getDBDataAccess();
     // With the warning on, the rows are counted first and the user must confirm. If the count
     // query returns no row, no dialog is shown and the delete goes ahead.
     if (warnung)
      { db.exec("SELECT COUNT(ID) AS ANZAHL FROM "+table);
        if (db.next())
         { int count = db.resInt("ANZAHL");
           StringBuilder b = new StringBuilder("Der gesamte Datenbestand dieser Tabelle wird gelöscht, wenn Sie fortfahren.");
           // The row count appears in the message only when it is above zero.
           if (count > 0)
            b.append("\n\n("+count+" Datensätze)");
           boolean del = TCMsg.yesNoConfirm("Löschen bestätigen", b.toString());
           if (!del)
            return false;
         }
      }
     // Reached when the warning is off or the user confirmed. The method then reports true.
     db.exec("DELETE FROM "+table);
     return true;
   }

//*************************************************************************************************
  public static void deleteById(String table, int id)
   { DBAccess dba = Main.getDBDataAccess();
     dba.exec("DELETE FROM "+table+" WHERE id="+id);
   }

//*************************************************************************************************
  @Deprecated
  public static void deleteByIdList(String table, ArrayList<Integer> idList)
   { deleteByIdList(null, table, idList);
   }

//*************************************************************************************************
  public static void deleteByIdList(DBAccess dba, String table, ArrayList<Integer> idList)
   { if (idList==null||idList.isEmpty())
      return;
     // A null or empty list returns before any statement is built, so no DELETE runs for it.
     if (dba==null)
      dba = Main.getDBDataAccess();
     int maxLen = 1499;
     DBRead r = new DBRead();
     r.addInSplit("ID", idList, false);
     // The condition text from DBRead already holds the WHERE keyword, so it is appended straight
     // after the table name.
     dba.exec("DELETE FROM "+table+r.getBedingungInklWhere());
   }

//*************************************************************************************************
  /**
   * ODS-Version der Datenbank (Major, Minor)
   */
  public static Integer[] getOdsVersion(DBAccess dba)
   { if (dba==null)
      dba = Main.getDBDataAccess();
     // Both values come from the MON$DATABASE monitoring table. If no row comes back, both array
     // slots stay null.
     dba.execStatement("SELECT MON$ODS_MAJOR AS V1, MON$ODS_MINOR AS V2 FROM MON$DATABASE", false);
     Integer [] in = new Integer[2];
     if (dba.next())
      { in[0] = dba.resInt("V1");
        in[1] = dba.resInt("V2");
      }
     return in;
   }

//*************************************************************************************************
  /**
   * Sicherung (restore=false) bzw. Wiederherstellung (restore=true) mit gbak.exe
   */
  public static boolean gbak(boolean restore, File quelle, File ziel)
   { File gbakExe = new File("C:/Program Files/Firebird/Firebird_2_5/bin/gbak.exe");
     // The executable is looked for only at one fixed installation path. If it is missing, the
     // method prints a message to stderr and returns false without starting a process.
     boolean gbakGefunden = gbakExe.isFile();
     if (!gbakGefunden)
      { System.err.println("gbak.exe nicht gefunden: "+gbakExe);
        return false;
      }
     // Source and target are wrapped in double quotes so that paths with spaces stay single
     // arguments. The -c switch is added only for restore.
     String quote = "\"";
     StringBuffer b = new StringBuffer();
     b.append(" -t");
     if (restore)
      b.append(" -c");
     b.append(" -user SYSDBA");
     b.append(" -password masterkey");
     b.append(" "+quote+quelle+quote);
     b.append(" "+quote+ziel+quote);
     String cmd = b.toString();
     try
      { Process proc = TCFile.run(gbakExe.getAbsolutePath(), cmd, true, true, false);
        // Blocks until gbak ends. Only exit code 0 counts as success, and any Throwable, including
        // an interrupt, gives false.
        int exitVal = proc.waitFor();
        System.out.println("exitval "+exitVal);
        return exitVal==0;
      }
     catch (Throwable t)
      { t.printStackTrace();
        return false;
      }
   }

//*************************************************************************************************
  public static void upgradeDB()
   { boolean weiter = Message.yesNo("DB updaten?");
     if (!weiter)
      return;
     // All connections are closed before the database file is backed up.
     DBConnect.disconnectAll();
     String dbName = DirectoryManager.getDB();
     File db = new File(dbName);
     File bak = new File(DirectoryManager.getTempDir()+"gbak.gbk");
     MFrame.waitCursor(true);
     // Step 1 backs up the live file to the temp directory. Step 2 restores that backup into a new
     // file named after the database plus ".bck", for example X.FDB becomes X.FDB.bck, and the
     // original file is left as it was.
     boolean ok = gbak(false, db, bak);
     if (!ok)
      { Message.error("Fail Schritt 1");
        MFrame.waitCursor(false);
        return;
      }
     File ziel = new File(dbName+".bck");
     ok = gbak(true, bak, ziel);
     // The temporary backup is deleted whether or not the restore worked.
     bak.delete();
     if (!ok)
      { Message.error("Fehlgeschlagen. Siehe error.log");
      }
     else
      { Message.info("Fertig. Neustart.");
        TCFile.restartApp(null);
      }
     MFrame.waitCursor(false);
   }

//*************************************************************************************************
  public static String getString(String tableName, String columnName, String where)
   { DBAccess dbAccess = Main.getDBAccess().copy();
     try
      { dbAccess.setSqlStmt("SELECT "+columnName+" FROM "+tableName+" WHERE "+where);
        dbAccess.execSql();
        if (!dbAccess.next())
         return "";
        return dbAccess.resString(1);
      }
     finally
      { dbAccess.disconnect();
      }
   }
   
//*************************************************************************************************
  @Deprecated
  public static int getCount(String query)
   { return getCount(null, query);
   }
  
//*************************************************************************************************
  public static int getCount(DBAccess dba, String query)
   { if (dba==null)
      dba = Main.getDBDataAccess();
     // Returns the first column of the first row as an int, or 0 when the query gives no row.
     dba.exec(query);
     if (dba.next())
      return dba.resInt(1);
     return 0;
   }

//*************************************************************************************************
  public static boolean hasResult(String s)
   { DBAccess dba = Main.getDBDataAccess();
     // True when the query gives at least one row. Only the first row is fetched.
     dba.exec(s);
     return dba.next();
   }

//*************************************************************************************************
  /**
   * @param limit wenn >0 wird so viele Sätze wie vorgegeben
   * @param bedingung OHNE where
   */
  public static ArrayList<String> loadStringList(int limit, String table, String valueColumn, String order, String bedingung)
   { if (order==null)
      order = valueColumn+" ASC";
     DBAccess dbAccess = Main.getDBDataAccess();
     StringBuilder b = new StringBuilder();
     b.append("SELECT ");
     if (limit > 0)
      b.append("FIRST "+limit+" ");
     b.append(" DISTINCT "+valueColumn+" FROM "+table);
     if (bedingung!=null)
      b.append(" WHERE "+bedingung);
     if (order!=null)
      b.append(" ORDER BY "+order);
     dbAccess.exec(b.toString());
     ArrayList<String> list = new ArrayList<>();
     while (dbAccess.next())
      { String wert = dbAccess.resString(valueColumn);
        // Values made only of whitespace are left out of the list.
        if (wert.trim().isEmpty())
         continue;
        list.add(wert);
      }
     return list;
   }

//*************************************************************************************************
  public static ArrayList<Integer> checkExisting(String db, String column, String eingabe, String bedingung, int idExcept)
   { ArrayList<Integer> list = new ArrayList<>();
     // Returns the IDs of other rows whose column equals the input and that match the extra
     // condition, leaving out idExcept. Blank input returns an empty list without a query.
     if (eingabe==null||eingabe.trim().isEmpty())
      return list;
     DBAccess dba = Main.getDBDataAccess();
     DBRead r = new DBRead(db);
     r.addBedingung(column, "=", eingabe);
     r.addBedingung(bedingung, true);
     r.addBedingung("ID", "!=", Integer.valueOf(idExcept));
     dba.exec(r.getQuery("ID"));
     while (dba.next())
      { list.add(dba.resInt("ID"));
      }
     return list;
   }

//*************************************************************************************************
   // null -> false (exists)
  public static boolean checkIfTableExists(String tableName)
   { String s = "SELECT RDB$RELATION_NAME FROM RDB$RELATIONS WHERE RDB$RELATION_NAME = '"+String.valueOf(tableName).replace("'", "''")+"'";
      
     DBAccess db = Main.getDBDataAccess();
     db.exec(s);
     return db.next();
   }

//*************************************************************************************************
  @Deprecated
  public static String escape(String s)
   { return TDatabase.escape(s);
   }

//*************************************************************************************************
}
