/*
 * Reads and writes key/value settings in any table that has feld, wert and beschreibung columns.
 * getConfig returns the wert of the first row whose feld matches, or null or an empty string when
 * none exists. setConfig first checks for the row through getConfig, then deletes it for a null
 * value, updates it, or inserts a new row. The boolean variants store and read "1" and "0" on top
 * of these.
 */
package Trial;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;

import Tools.ToolClass;

public final class ConfigOld
{
    public static final String DB_GLOBAL_VERSION = "global_version";
    
    public static final String DB_RECHNUNGSEDITOR = "rg_config";
    /**
     * One insert builder shared by every call of setConfig.
     */
    private static DBQueryConstructor dbqc = new DBQueryConstructor();
    
    public static String getConfig(DBAccess dbAccess, String table, String feld, boolean allowNull)
    {
        dbAccess.setSqlStmt("SELECT wert FROM " + table + " WHERE feld='" + feld + "'");
        dbAccess.execSql();
        if (dbAccess.next())
        {

            // Only the first matching row is read.
            return dbAccess.resString("wert");
        }

        if (allowNull)
        {

            return null;
        }

        // Without allowNull a missing key and a stored empty value both come back as "".
        return new String();
    }

    public static boolean getConfigBoolean(DBAccess dbAccess, String table, String feld)
    {
        String config = getConfig(dbAccess, table, feld, true);
        if (config == null)
        {
            return false;
        }

        // Example: "1" gives true; "0" or a missing key gives false.
        int zahl = ToolClass.stringToInt(config);
        if (zahl == 1)
        {

            return true;
        }

        return false;
    }

    public static void setConfig(DBAccess dbAccess, String table,
            String feld, String wert, String comment)
    {
        boolean vorhanden = true;
        // allowNull is true here, so a missing key shows up as null and marks the row as absent.
        if(getConfig(dbAccess, table, feld, true) == null)
        {
            vorhanden = false;
        }

        if(vorhanden)
        {
            if(wert == null)
            {
                // A null value deletes the row, through the static DBAccess.execSQL and not the
                // dbAccess passed in.
                DBAccess.execSQL("DELETE FROM " + table +
                        " WHERE FELD='" + feld + "'");
            }
            else
            {
                // Value and description go through DBAccess.maskiereString before they are placed
                // inside quotes.
                dbAccess.exec("UPDATE " + table +
                        " SET wert = '" + DBAccess.maskiereString(wert) + "', " +
                        "beschreibung = '" + (comment == null ? null : DBAccess.maskiereString(comment)) + "'" + " WHERE " +
                        "feld='" + feld + "'");
            }
        }
        else if(wert != null)
        {
            // A key not yet present is inserted together with its value and description; with
            // null there is nothing to remove and nothing is inserted (an empty row would read as
            // "" and count as a stored serial).
            dbqc.prepareInsertQuery(table);
            dbqc.addInsertValue("feld", feld);
            dbqc.addInsertValue("wert", wert);
            dbqc.addInsertValue("beschreibung", comment);
            dbqc.endInsert();
            dbAccess.execSql(dbqc);
        }
    }
    
    public static void setConfigBoolean(DBAccess dbAccess, String table, String feld, boolean wert, String comment)
    {
        // true is stored as "1" and false as "0", the values getConfigBoolean reads back.
        String wertString = "0";
        if(wert)
        {
            wertString = "1";
        }
        setConfig(dbAccess, table, feld, wertString, comment);
    }
}
