/*
 * Describes one column of a TableX and stores its layout in the TABLE_CONFIG database table, one
 * row per table ident and column name. loadConfig reads the saved rows into a map keyed by column
 * name. save writes or deletes a column's row, and deleteAll clears all rows of a table. The
 * column's checkbox menu item toggles visibility and has the table rebuild its visible columns.
 */
package Tools.Pakete.Tables;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.ComboItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.table.TableCellRenderer;

public class Column {

    private static final String DB_CONFIG = "TABLE_CONFIG";
    
    /**
     * Removes every saved column row for the given table ident.
     */
    protected static void deleteAll(String tableConfigIdent) {
        DBAccess.execSQL("DELETE FROM " + DB_CONFIG + " WHERE TABLE_IDENT='" + sqlEscape(tableConfigIdent) + "'");
    }

    /*
     * Verdoppelt Hochkommas, damit der Wert sicher in einem SQL-Stringliteral steht
     */
    private static String sqlEscape(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    
    /*
     * Tabellen-Identifikator
     */
    private String tableConfigIdent;

    protected String columnName;
    protected String asName;
    private String getResultColName;
    protected String visibleName;
    protected boolean isVisible = true;
    protected boolean defaultVisible = true;
    protected int index;
    protected int originalIndex;
    protected int width;
    protected int widthMax;
    protected int idConfig;
    protected TableCellRenderer renderer;
    protected ArrayList<ComboItem> parser;
    protected Comparator comparator;
    protected Class defaultClass;
    private JCheckBoxMenuItem menuItem;

    protected Column(String tableIdent) {
        tableConfigIdent = tableIdent;
    }

    protected void setAsName(String asName) {
        this.asName = asName;
    }

    /**
     * Orders by index, with originalIndex as the tie-breaker. For example, index 2 against 2 with
     * originalIndex 5 against 3 gives 2, so this column sorts later.
     */
    public int compareTo(Column col) {
        int result = index - col.index;
        if (result == 0) {
            return originalIndex - col.originalIndex;
        }
        return result;
    }

    
    /**
     * The item is created on the first call that has a non-null table; later calls return it
     * whatever table is passed. Before that, a null table returns null.
     */
    public JCheckBoxMenuItem getMenuItem(TableX table) {
        if (menuItem == null && table != null) {
            menuItem = new JCheckBoxMenuItem(visibleName);
            if (isVisible) {
                menuItem.setSelected(isVisible);
            }
            ActionListener actionListener = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    isVisible = !isVisible;
                    // A column that is shown again gets a width of at least 100, so a stored width
                    // of zero or below still becomes visible.
                    if(isVisible && width < 100 ){
                        width = 100;
                    }
                    // Resets the table's visibleColumns before update() runs.
                    table.visibleColumns = null;
                    table.update();
                }
            };
            menuItem.addActionListener(actionListener);
        }
        return menuItem;
    }

    /**
     * A column that is visible now or by default is written through DBWrite with idConfig, and the
     * ID returned is stored back for the next save. Otherwise its row is deleted.
     */
    protected void save() {
        if (isVisible || defaultVisible) {
            DBWrite q = new DBWrite(idConfig, DB_CONFIG);
            q.add("TABLE_IDENT", tableConfigIdent);
            q.add("COLUMN_NAME", columnName);
            q.add("COLUMN_INDEX", index);
            q.add("VISIBLE", isVisible);
            q.add("WIDTH", width);
            idConfig = q.save();
        } else {
            DBAccess.execSQL("DELETE FROM " + DB_CONFIG
                + " WHERE TABLE_IDENT='" + sqlEscape(tableConfigIdent) + "' AND COLUMN_NAME='" + sqlEscape(columnName) + "'");
        }
    }

    /**
     * Builds bare Column objects holding only ID, name, index, width and visibility; visibleName,
     * renderer and the other fields stay unset. A later row with the same COLUMN_NAME replaces the
     * earlier one in the map.
     */
    protected static HashMap<String, Column> loadConfig(String tableIdent) {
        DBAccess dba = Main.getDBDataAccess();
        dba.exec("SELECT * FROM " + DB_CONFIG + " WHERE TABLE_IDENT='" + sqlEscape(tableIdent) + "'");
        HashMap<String, Column> map = new HashMap<>();
        while (dba.next()) {
            Column c = new Column(tableIdent);
            c.idConfig = dba.resInt("ID");
            c.columnName = dba.resString("COLUMN_NAME");
            c.index = dba.resInt("COLUMN_INDEX");
            c.width = dba.resInt("WIDTH");
            c.isVisible = dba.resBoolean("VISIBLE");

            /* eine negative Breite kennzeichnet eine ausgeblendete Spalte */
            if (c.width < 0) {
                c.isVisible = false;
            }
            map.put(c.columnName, c);
        }
        return map;
    }

    /**
     * Gives the column's name in a result set: asName if it is set, otherwise a value derived once
     * and cached. A table prefix is dropped only when the character before the dot is not a digit,
     * and then the text after " AS " is taken. For example, "t.NAME AS N" gives "NAME AS N" and
     * then "N", while "1.5" stays unchanged.
     */
    protected String getResultColName() {
        if (asName != null) {
            return asName;
        }
        if (getResultColName == null) {
            String s = columnName;
            int pos = s.indexOf(".");
            if (pos > 0) {
                char c = s.charAt(pos - 1);
                if (!Character.isDigit(c)) {
                    s = s.substring(pos + 1);
                }
            }
            pos = s.indexOf(" AS ");
            if (pos > 0) {
                s = s.substring(pos + 4);
            }
            getResultColName = s;
        }
        return getResultColName;
    }

    /**
     * getMenuItem must have created the menu item first.
     */
    protected void setVisible(boolean isVisible) {
        menuItem.setSelected(isVisible);
        this.isVisible = isVisible;
    }

    /**
     * Falls back to columnName when no display name is set.
     */
    @Override
    public String toString() {
        if (visibleName == null || visibleName.isEmpty()) {
            return columnName;
        } else {
            return visibleName;
        }
    }
}
