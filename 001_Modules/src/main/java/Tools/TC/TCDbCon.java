/*
 * Opens connections to separate fixed database files (vehicle, bank and per-country geoname data)
 * whose URLs come from DirectoryManager.getStaticDBUrl. Each call builds a new DBAccess with the
 * Firebird JDBC driver, connects it and returns it. Nothing here keeps a reference, so the caller
 * holds the only one. Returns null when the connection fails.
 */
package Tools.TC;

import Control.DBAccess.DBAccess;
import Control.DirectoryManager;

import dbcon.DbAdmin;
import dbcon.DbCon;

import system.status.Status;
import system.tools.TString;

/**
 * Beispiele:
 * TCDbCon.getKfzDb() GEONAME_DE.FDB
 * DBAccess dbCon = TCDbCon.getGeonameDb(countryCodeName);
 */
public class TCDbCon
{
  
//*************************************************************************************************
  public static DBAccess getKfzDb()
   { return getStaticDb("KFZ.FDB", null);
   }
  
//*************************************************************************************************
  public static DBAccess getBankDb()
   { return getStaticDb("BANK.FDB", null);
   }
  
//*************************************************************************************************
  public static DBAccess getGeonameDb(String countryCode)
   { String appendUrl = null;
     // The file name is built from the code, so "AT" opens GEONAME_AT.FDB. Only the DE file gets
     // the UTF8 encoding parameter on its URL.
     if (TString.equals(countryCode, true, "DE"))
      appendUrl="?encoding=UTF8";
     return getStaticDb("GEONAME_"+countryCode+".FDB", appendUrl);
   }
  
//*************************************************************************************************
  private static DBAccess getStaticDb(String dbFileName, String appendUrl)
   { String databaseURL = DirectoryManager.getStaticDBUrl(dbFileName);
     // The extra URL text is appended only when it is set.
     if (TString.isSet(appendUrl))
       databaseURL += appendUrl;
     try
      { DBAccess dbAccess = new DBAccess(DBAccess.DB_TYP.FIREBIRD);
        dbAccess.setDriver("org.firebirdsql.jdbc.FBDriver");
        dbAccess.setUrl(databaseURL);
        dbAccess.setLogin("SYSDBA", "masterkey");
        // A failed connect returns null. A NullPointerException during setup also returns null
        // after a stderr message, while other exceptions reach the caller.
        boolean ok = dbAccess.connect(new Status());
        if (!ok)
          return null;
        return dbAccess;
      }
     catch (NullPointerException npe)
      { System.err.println("Verbindung zu Datenbankdatei " + databaseURL + " konnte nicht hergestellt werden.");
        System.err.println(npe);
        return null;
      }
   }
  
//*************************************************************************************************
  @Deprecated
  public static DBAccess getAdminDb()
   { return DbCon.get(DbAdmin.class);
   }

//*************************************************************************************************
}
