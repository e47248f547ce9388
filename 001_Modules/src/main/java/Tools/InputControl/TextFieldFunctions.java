/*
 * Reads every value of one column from one table and returns them as strings, using a copy of the
 * shared database access.
 */
package Tools.InputControl;

import Control.DBAccess.DBAccess;
import Control.Main;

import java.util.Vector;

public class TextFieldFunctions {

    private String table;
    private String colname;
    private String where = "";
    private Vector list = new Vector();//list filled with Data from the selected columns

    public TextFieldFunctions() {
    }

    public TextFieldFunctions(String table, String colname) {
        this.colname = colname;
        this.table = table;
    }

    public TextFieldFunctions(String table, String colname, String where) {
        this.colname = colname;
        this.table = table;
        this.where = where;
    }

    public Vector getList() {
        DBAccess dbAccess = Main.getDBAccess().copy();
        // The where text is appended unchanged after a space, so it must contain its own WHERE
        // keyword. With the default empty string, every row is read.
        String stmt = "SELECT " + colname + " FROM " + table + " " + where;
        dbAccess.setSqlStmt(stmt);
        dbAccess.execSql();
        // A fresh Vector is built on each call, so lists returned by earlier calls are not
        // changed.
        list = new Vector();
        while (dbAccess.next()) {
            list.add(dbAccess.resString(colname));
        }
        dbAccess.disconnect();

        return list;
    }
}
