/*
 * Tracks which licensed add-on modules are active and models module records kept per serial.
 * Active module numbers are cached in a static list. hasModul fills it lazily from the global
 * config option "Module", and syncModuleFromServer replaces it from the server and writes it back
 * to the config. Every hat helper and count helper reads through hasModul. Records in the admin
 * database are read by loadBySerial, written by save and removed by deleteBySerial.
 * modulAktivieren asks the server to activate a module and shows the outcome in a dialog.
 */
package Model;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import DraviTra.Model.Serial;

import Tools.DBRead;
import Tools.TC.TCC;
import Tools.TC.TCDbCon;

import Trial.VersionControl;

import dbcon.DbAdmin;
import dbcon.DbCon;

import java.util.ArrayList;

import system.status.Status;
import system.tools.TC;
import system.tools.TList;
import system.tools.TMsg;
import system.tools.TString;
import system.tools.TUrl;
import system.ui.dialogs.MsgStatus;

public class Module extends AbstractModel
{
      public static final int MULTI_DB = 1;
      /**
       * Null until first loaded; hasModul and syncModuleFromServer both fill it, and once it is
       * set hasModul never rereads the config.
       */
      private static ArrayList<Integer> moduleAktiv;
      /**
       * Module numbers as they appear in the config string and in the server reply; getModulName
       * gives display names for numbers 1 to 12.
       */
      public static final int MOD_MDB1 = 1;
      public static final int MOD_MDB2 = 2;
      public static final int MOD_MDB4 = 3;
      public static final int MOD_MDB8 = 4;
      public static final int MOD_MDBX = 5;
      public static final int MOD_NET1 = 6;
      public static final int MOD_NET2 = 7;
      public static final int MOD_NET4 = 8;
      public static final int MOD_NET8 = 9;
      public static final int MOD_NETX = 10;
      public static final int MOD_BUCHHALTUNG = 11;
      public static final int MOD_KASSE = 12;
      public static final int MOD_DATEV_STANDARD = 13;
      public static final int MOD_DATEV_NO_CLUB = 14;
      public static final int MOD_DATEV_FREE = 15;
      public static final int MOD_EBAY = 16;
      public static final int MOD_ZUGFERD = 17;
      
      
      /**
       * Adds up the licensed extra clients. Each tier adds its size rather than its constant's
       * value, so MOD_MDB4 (3) adds 4. MDB2 plus MDB4 gives 6, and MDBX alone gives 100.
       */
      public static int getAnzahlMultiDB()
      {
            int anz = 0;
            if(Module.hasModul(MOD_MDB1))
            {
                  anz++;
            }
            if(Module.hasModul(MOD_MDB2))
            {
                  anz += 2;
            }
            if(Module.hasModul(MOD_MDB4))
            {
                  anz += 4;
            }
            if(Module.hasModul(MOD_MDB8))
            {
                  anz += 8;
            }
            if(Module.hasModul(MOD_MDBX))
            {
                  anz += 100;
            }
            return anz;
      }
      
      /**
       * Same sum for network seats; for example NET1 plus NET8 gives 9.
       */
      public static int getAnzahlNetzwerkversion()
      {
            int anz = 0;
            if(Module.hasModul(MOD_NET1))
            {
                  anz++;
            }
            if(Module.hasModul(MOD_NET2))
            {
                  anz += 2;
            }
            if(Module.hasModul(MOD_NET4))
            {
                  anz += 4;
            }
            if(Module.hasModul(MOD_NET8))
            {
                  anz += 8;
            }
            if(Module.hasModul(MOD_NETX))
            {
                  anz += 100;
            }
            return anz;
      }
      
      public static boolean hasModul(int modulNr)
      {
            // Wenn noch nicht geladen wurden die Module geladen
            if(Module.moduleAktiv == null)
            {
                  Module.moduleAktiv = new ArrayList<>();
                  // The value is split on semicolons, so "11;12" gives [11, 12]. Parts that
                  // TCC.toInt turns into 0 or less are dropped.
                  String module = Config.getOptionGlobal("Module", true);
                  if(module != null)
                  {
                        for(String mPart : module.split(";"))
                        {
                              int mNr = TCC.toInt(mPart);
                              if(mNr > 0)
                              {
                                    moduleAktiv.add(mNr);
                              }                              
                        }
                  }
            }
            // modulNr is boxed for contains, so Integer entries match by value.
            return moduleAktiv.contains(modulNr);
      }
      
      /**
       * Abrufen der Module über den Server
       */
      public static boolean syncModuleFromServer()
      {
            String urlString = "https://system.vendor.example/getModule.php";
            
            // Without a serial, a non-release build sends debug=1 instead, and a release build
            // sends neither parameter.
            String serial = VersionControl.loadSerial();
            TUrl url = new TUrl(urlString);
            if(serial != null)
            {
                url.addParameter("serial", serial);
            }
            else if(serial == null && ! Main.isRelease())
            {
                  url.addParameter("debug", "1");
            }
            if(!Main.isRelease())
            {
                  System.out.println(url.toString());
            }
            TUrl.Response resp = url.connect();
            // On an error response the cached list and the config both stay untouched.
            if(resp.isError())
            {
                  return false;
            }
            String ret = resp.getContent();            
            // Replaces the cache entirely. The reply uses the same semicolon format as the config,
            // and parts of 0 or less are skipped.
            moduleAktiv = new ArrayList<>();
            for(String part : ret.split(";"))
            {
                  int nr = TC.toInt(part);
                  if(nr > 0)
                  {
                        moduleAktiv.add(nr);
                  }
            }
            
            // Die Module auf der lokalen Config ablegen, damit die aktivierten Module auch offline verfügbar sind
            String moduleString = TList.listToString(moduleAktiv, ";", true);
            // Storing the joined list lets hasModul rebuild the same set after a restart without
            // asking the server.
            Config.setOptionGlobal("Module", moduleString);
            return true;
      }
      
      
      /**
       * Table name used by loadBySerial, save and deleteBySerial.
       */
      public static String DB = "module";
      /**
       * Serial and module number of one record; toString shows the module's name.
       */
      public String serial;
      public int modul;
      
      /**
       * Runs the given SQL on the admin database and maps every row to a Module with id, SERIAL
       * and MODUL set. The connection is not closed here.
       */
      private static ArrayList<Module> loadByQuery(String sql)
      {
            DBAccess dba = TCDbCon.getAdminDb();
            dba.exec(sql);
            ArrayList<Module>list = new ArrayList<>();
            while(dba.next())
            {
                  Module m = new Module();
                  m.id = dba.resID();
                  m.serial = dba.resString("SERIAL");
                  m.modul = dba.resInt("MODUL");
                  list.add(m);
            }
            return list;
      }
              
      public static ArrayList<Module> loadBySerial(String serial)
      {
            DBRead r = new DBRead(DB);
            // The serial goes through Serial.clearSerial before comparison, so stored serials must
            // be in that same form to match.
            r.addBedingung("SERIAL", "=", Serial.clearSerial(serial));
            return loadByQuery(r.getQueryFull());
      }
      
      @Override
      public int save()
      {
            // Writes SERIAL and MODUL to the admin database and keeps the id that DBWrite reports.
            DBWrite w = new DBWrite(0, DB, true);
            w.add("SERIAL", serial);
            w.add("MODUL", Integer.valueOf(modul));
            w.setDBAccess(DbCon.get(DbAdmin.class));
            
            id = w.save();
            return id;
      }
      
      
      /**
       * Names only numbers 1 to 12; 13 and above, and any other value, return null.
       */
      public static String getModulName(int modulNr)
      {
             if(modulNr == MOD_MDB1)
             {
                   return "+Mandant 1";
             }
             if(modulNr == MOD_MDB2)
             {
                   return "+Mandant 2";
             }
             if(modulNr == MOD_MDB4)
             {
                   return "+Mandant 4";
             }
             if(modulNr == MOD_MDB8)
             {
                   return "+Mandant 8";
             }
             if(modulNr == MOD_MDBX)
             {
                   return "+Mandant beliebig";
             }
             if(modulNr == MOD_NET1)
             {
                   return "+Netzwerk 1";
             }
             if(modulNr == MOD_NET2)
             {
                   return "+Netzwerk 2";
             }
             if(modulNr == MOD_NET4)
             {
                   return "+Netzwerk 4";
             }
             if(modulNr == MOD_NET8)
             {
                   return "+Netzwerk 8";
             }
             if(modulNr == MOD_NETX)
             {
                   return "+Netzwerk beliebig";
             }
             if(modulNr == MOD_BUCHHALTUNG)
             {
                   return "Buchhaltung";
             }
             if(modulNr == MOD_KASSE)
             {
                   return "Kasse";
             }
             
             return null;
      }
      
      @Override
      public String toString()
      {
            // Can therefore be null for module numbers without a name.
            return Module.getModulName(modul);      
      }
      
      /**
       * Counts up from 1 and stops at the first number getModulName does not name. With the names
       * above, this returns modules 1 to 12 and never 13 to 17, and each result has only modul
       * set.
       */
      public static ArrayList<Module> getAlleModule()
      {
            ArrayList<Module>alleModule = new ArrayList<>();
            //Statische Module hinzufügen
            int i = 0;
            while(true)
            {
                  i += 1;
                  String name = Module.getModulName(i);
                  if(name == null)
                  {
                        break;
                  }
                  Module m = new Module();
                  m.modul = i;      
                  alleModule.add(m);
            }    
            return alleModule;
      }
      
      public static void deleteBySerial(String serial)
      {
            // A null serial deletes nothing.
            if(serial == null)
            {
                  return;
            }
            // Hochkommas verdoppeln, damit der Wert das SQL nicht verändern kann
            String s = "DELETE FROM " + DB + " WHERE SERIAL='" + serial.replace("'", "''") + "'";
            TCDbCon.getAdminDb().exec(s);
      }
      
      /**
       * Gibt zurück, ob Netzwerklizenzen vorhanden sind
       */
      public static boolean hatNetzwerk()
      {
            // True if any of the five network tiers is active.
            if(Module.hasModul(Module.MOD_NETX) || Module.hasModul(Module.MOD_NET1) || Module.hasModul(Module.MOD_NET2) || Module.hasModul(Module.MOD_NET4) || Module.hasModul(Module.MOD_NET8))
            {
                  return true;
            }
            else
            {
                  return false;
            }
      }
      
      public static boolean hatBuchhaltung()
      {
          return hasModul(MOD_BUCHHALTUNG);
      }
      
      public static boolean hatKasse()
      {
          return hasModul(MOD_KASSE);
      }

      public static boolean hatEbay()
      {
          return hasModul(MOD_EBAY);
      }

      public static boolean hatDatev()
      {
          // Any of the three variants counts.
          if(hasModul(MOD_DATEV_STANDARD) || hasModul(MOD_DATEV_FREE) || hasModul(MOD_DATEV_NO_CLUB))
          {
              return true;
          }
          else
          {
              return false;
          }
      }
      
      /**
       * Methode aktiviert ein angegebenes Modul.
       */
      public static boolean modulAktivieren(int modul)
      {
            // The serial is sent as loaded. Only a successful response whose body starts with "OK"
            // counts as an activation.
            String serial = VersionControl.loadSerial();
            TUrl url = new TUrl("https://system.vendor.example/activateModule.php");
            url.addParameter("serial", serial);
            url.addParameter("module", String.valueOf(modul));
            TUrl.Response resp = url.connect();
            if(resp.isOk() && TString.isSet(resp.getContent()) && resp.getContent().startsWith("OK"))
            {
                  TMsg.info(null, null, "Das Modul wurde erfolgreich aktiviert", null);
                  return true;
            }
            else
            {
                  // On failure the HTTP code and the body are collected into a Status and shown in
                  // an error dialog. The local module cache is not updated on either path, so
                  // hasModul sees a newly activated module only after syncModuleFromServer.
                  Status st = new Status();
                  st.addError("Code: " + resp.getCode());
                  st.addError(resp.getContent());
                  MsgStatus.msg(null, "Fehler aufgetreten beim Aktivieren des Moduls\nBitte melden Sie sich bei unserem Support:\nsupport@vendor.example", st);
                  return false;
            }
      }
}
