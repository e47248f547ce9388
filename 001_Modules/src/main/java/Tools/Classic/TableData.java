package Tools.Classic;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Listeners.TablePopupListener;
import Control.Main;

import Tools.Calendar.CalendarFunctions;
import Tools.ToolClass;
import Tools.gt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Diese Klasse nutzt fuer Zugriffe auf die Datenbank
 * die Klasse DBQueryConstructor.
 */

public class TableData {

  // File mit DB-Keys für DB-Select
  private String propertyFile = "";
  protected DBQueryConstructor dbqc;
  // Spaltennummern, welche die Werte 0 und 1 enthalten und diese durch
  // "nein" und "ja" ersetzen sollen
  protected LinkedList parseToBoolean = null;
  // Spaltennummern, welche TimeStamps enthalten und diese in einen
  // Zeitstempel-String umwandeln
  protected LinkedList parseToTimeStamp = null;
  // Spaltennummern, welche aus Tabellen einen Wert auslesen sollen und diesen
  // anzeigen;
  // betrifft zusammen mit parseTable/parseTables die
  // Spalten, die Werte enthalten, die aus einer separaten Tabelle
  // uebersetzt werden sollen
  protected LinkedList parseToValue = null;
  // Spaltennummer, welche TimeStamps enthalten und diese in eine
  // Tageszeit umwandeln
  protected LinkedList parseToDayTime = null;
  // Spaltennummer, welche Tagesangabe liefert
  protected LinkedList parseToShortDay = null;
  // Spaltennummer, welche einen Farbwert (RGB) als String enthaelt
  private int parseColor = -1;
  // Spaltennummern, welche Millisekunden enthalten und diese in das
  // Format "Xh Ymin" umwandeln
  private LinkedList parseMillisecondsToTime = null;
  // Hashtables zum Uebersetzen
  protected Hashtable parseTable = null;
  protected Hashtable parseTables = null;
  protected TablePopupListener tablePopupListener = null;
  protected ListSelectionListener listener;
  protected JTable table;
  /* the columns containing calendar entries */
  protected LinkedList calendarColumn = null;

  private HashMap parse = null;
  
  public TableData (JTable table) {
    this.table = table;
    dbqc = new DBQueryConstructor();
  }

  public TableData (JTable table, int[] parseToBoolean) {
    this(table);
    if (parseToBoolean.length > 0) {
      this.parseToBoolean = new LinkedList();
      for (int i = 0; i < parseToBoolean.length; i++) {
        this.getParseToBoolean().add(new Integer(parseToBoolean[i]));
      }
    }
  }

  // SET
  public void setQuery(String query) {
    dbqc.newQuery(query, true);
  }

  // GET
  public String getQuery() {
    return dbqc.getQuery();
  }

  // tabellarische Anzeige der selektierten Daten
  public void update() {
    update(-1);
  }

  public void update(String propertyFile) {
    setPropertyFile(propertyFile);
    update(-1);
  }

  // tabellarische Anzeige der selektierten Daten
  public void update(int id) {
    String oldWhereClause = null;
    String newClause = null;
    int selID = 0;
    int row = -1; // Position in Tabelle
    int rowIdx = -1;
    // A private copy of the shared database access is used and disconnected at the end, so this
    // query does not disturb other users of the main connection.
    DBAccess dbAccess = Main.getDBAccess().copy();

    // The selection listener is detached while rows are removed and added, so it does not fire for
    // each intermediate selection change; it is attached again after the rebuild.
    if (listener != null) {
        table.getSelectionModel().removeListSelectionListener(listener);
    }

    DefaultTableModel defaultTableModel = (DefaultTableModel)table.getModel();

    // Without a popup listener there is no where clause to narrow, so any id, and any id of zero
    // or less, leads to a full reload of all rows.
    if ((id <= 0) || (tablePopupListener == null)) {
      table.clearSelection(); // Selektion aufheben

      // Tabelle loeschen
      int countTableRows = defaultTableModel.getRowCount();
      // Always removing index 0 empties the model; the count is read once beforehand because
      // getRowCount shrinks with every removal.
      for (int i = 0; i < countTableRows; i++) {
        defaultTableModel.removeRow(0);
      }
    } else { // nur eine Zeile updaten

      selID = gt.getSelIdFromTable((JXTable)table);
      // When the refreshed record is already in the table its model index is kept, so the new row
      // is inserted at the same place; otherwise row stays -1 and the result row is appended.
      rowIdx = getRow(id);
      if (rowIdx != -1) { // wenn Datensatz updated wird, der in der Tabelle steht, dann Zeile merken
        // The found index is a view index and differs from the model index when the table is
        // sorted or filtered.
        row = table.convertRowIndexToModel(rowIdx);
        defaultTableModel.removeRow(row);
      }
      table.clearSelection(); // Selektion aufheben
      
      // The where clause is narrowed to this id for one query only and restored after the rows are
      // filled, e.g. " WHERE a = 1" becomes " WHERE a = 1 AND id = 7".
      oldWhereClause = tablePopupListener.getWhereClause();
      newClause = oldWhereClause;
      if (newClause.equals("")) {
          newClause = " WHERE id = " + id;
      } else {
          newClause += " AND id = " + id;
      }
      tablePopupListener.setWhereClause(newClause);
    }

    // ResultSet aus der Abfrage erstellen
    dbAccess.execSql(dbqc);

    int countTableColumns = defaultTableModel.getColumnCount();
    int countColumns = dbAccess.getColumnCount();

    // The result set may carry one extra hash column that the table does not show, so one more
    // result column than table columns is still accepted.
    if (countTableColumns < countColumns - 1) {// Hash-Spalte wird nicht gezaehlt
      // ResultSet hat mehr Spalten als Tabelle -> nichts anzeigen
    } else {
      // The array is reused for every row; DefaultTableModel.addRow and insertRow copy its values
      // into a new Vector, so earlier rows are not changed.
      Object[] obj = new Object[Math.max(countTableColumns, countColumns)];
      while (dbAccess.next()) { // fuer alle Zeilen des ResultSets
        // Result-set columns are 1-based, while the column lists and obj use 0-based indexes,
        // hence i - 1 throughout.
        for (int i = 1; i <= countColumns; i++) { // for all columns in a resultset line
          // Wertuebersetzung relevant ermitteln
          if ((parseToBoolean != null)
              && parseToBoolean.contains( (i - 1))) { // 0 oder 1 soll in ja bzw nein uebersetzt werden
            obj[i - 1] = dbAccess.getParsedBoolean(i);
          } else if ((parseToTimeStamp != null)
                     && parseToTimeStamp.contains( (i - 1))) { // Format des Zeitstempels uebersetzen
            obj[i - 1] = CalendarFunctions.getTimeStampString(
                dbAccess.resCalendarWithTime(i));
          }
          else if ((parseToDayTime != null)
                     && parseToDayTime.contains( (i - 1))) { // Format des Zeitstempels uebersetzen - nur Zeit
            obj[i - 1] = CalendarFunctions.getDayTimeString(
                dbAccess.resCalendarWithTime(i));
          }
          else if ((parseToShortDay != null)
                     && parseToShortDay.contains( (i - 1))) { // Kalender-Objekt soll zur Wochentagsangabe uebersetzt werden
            obj[i - 1] = CalendarFunctions.getShortDayString(
                dbAccess.resCalendar(i));
          }
          else if ( (parseToValue != null) && (parseTable != null) &&
              parseToValue.contains( (i - 1))) { // Wert uebersetzen
            String parseValue = dbAccess.resString(i);
            if (parseValue != null) {
              obj[i - 1] = parseTable.get(parseValue);
            } else {
              obj[i - 1] = "";
            }
          }
          else if ((parseMillisecondsToTime != null)
                   && parseMillisecondsToTime.contains( (i - 1))) {
            int[] unitsToCalc = {Calendar.HOUR, Calendar.MINUTE};
            Map<Integer, Integer> timeHash = CalendarFunctions.millisToTime(
                dbAccess.resLong(i), unitsToCalc);
            obj[i - 1] = new StringBuilder().append(timeHash.get(Calendar.HOUR)).
                append("h ").
                append(timeHash.get(Calendar.MINUTE)).append("min").toString();
          }
          else if ( (parseToValue != null) && (parseTables != null) &&
                   parseToValue.contains( (i - 1))) { // Wert uebersetzen, Tabelle je Spalte
            String parseValue = dbAccess.resString(i);
            if (parseValue != null) {
              // parseTables is keyed by the 0-based column index as a string, e.g. "2" for the
              // third column.
              obj[i - 1] = ( (Hashtable) parseTables.get(String.
                  valueOf(i - 1))).
                  get(parseValue);
            } else {
              obj[i - 1] = "";
            }
          }
          else if ( (calendarColumn != null) && calendarColumn.contains( (i - 1))) {
            try {
              obj[i - 1] = dbAccess.resCalendar(i).getTime();
            } catch (NullPointerException npe) {
              obj[i - 1] = null;
            }

          }
          else if ( (parse != null) && (parse.get(i) != null)) {
        	  Class c = (Class) parse.get(i);
        	  Class[] parameterTypes = {getParameterClass(dbAccess, i)};
        	  try {
        		  Method parseMethod = c.getMethod("parse", parameterTypes);
        		  Object value = getParameter(dbAccess, i);
        		  obj[i - 1] = (String) parseMethod.invoke(null, value);
        	  } catch (InvocationTargetException ex) {
        		  ex.printStackTrace();
        	  } catch (IllegalAccessException ex) {
        		  ex.printStackTrace();
        	  } catch (NoSuchMethodException ex) {
        		  ex.printStackTrace();
        	  }
          }
          else { // generell fuer alle Spaltentypen des ResultSets
            // Columns without a rule are read as text, using the property file for key lookup.
            obj[i - 1] = dbAccess.resStringRK(i, propertyFile);
          }
        }

        if (row == -1) { // fuer alle neu ...
          defaultTableModel.addRow(obj);
          // ... anzuzeigenden Ergebniszeilen als Objekt-Array
        } else {
          defaultTableModel.insertRow(row, obj);
        }
      }
    }
    // packAll exists only on JXTable; a plain JTable keeps its column widths.
    try {
        ( (JXTable)table).packAll();
    } catch (ClassCastException e) {
        // table is not a JXTable; just work with table then
    }
    if (listener != null) {
        table.getSelectionModel().addListSelectionListener(listener);
    }

    if (oldWhereClause != null) { // Restore old where clause
        tablePopupListener.setWhereClause(oldWhereClause);
    }
    // The colour column is hidden by setting its width to zero; Integer.parseInt throws
    // NumberFormatException if a cell is not a number.
    if (parseColor != -1) {
        // Tabellenspalte in die Farbwerte stehen, ausblenden
        int countRows = table.getRowCount();
        for (int i = 0; i < countRows; i++) {
           String colorRGBString = (String)table.getModel().getValueAt(i, parseColor);
           Integer.parseInt(colorRGBString);
           table.getColumnModel().getColumn(parseColor).setMinWidth(0);
           table.getColumnModel().getColumn(parseColor).setMaxWidth(0);
        }

     }
    dbAccess.disconnect();

  }

  // ermittelt die Position der uebergebenen id in der Tabelle
  public int getRow(int id) {
    // Positions are view rows and the first column must hold the id; -1 means not found or not
    // parsable.
    int pos = 0;
    int val = 0;
    //Zeile wo die id steht ermitteln
    try {
      for (int i = 0; i < table.getRowCount(); i++) {
        val = Integer.parseInt(table.getValueAt(i, 0).toString());
        if (val == id) {
          return pos;
        }
        pos++;
      }
      return -1;
    } catch (Exception e) {}
    return -1;
  }

  // ermittelt die id des ueber die Zeile selektierten Datensatzes
  // WICHTIG: die erste Spalte der Tabelle enthaelt die id
  public int getSelectedId() { // = 0, wenn kein gueltiger Selektion
    // Returns the first selected id, or 0 when nothing valid is selected.
    try {
      return getSelectedIds().get(0).intValue();
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Rows whose id is 0 or less are left out, so the list may be shorter than the selection.
   */
  public ArrayList<Integer> getSelectedIds() { // leere Liste, wenn keine gueltige Selektion
    int[] selRows = table.getSelectedRows();
    ArrayList<Integer> liste = new ArrayList<Integer>();
    int id;
    for (int row : selRows) {
        id = getIdByRow(row);
        if (id > 0) liste.add(id);
    }
    return liste;
  }

  public int getIdByRow(int row) {
    try {
      // Takes a view row; a row outside the table gives -1.
      Object obj = table.getValueAt(row, 0);
      return ToolClass.stringToInt(obj.toString());
    } catch (ArrayIndexOutOfBoundsException e) {
        return -1;
    }
  }

  // GET
  public JTable getTable() {
    return table;
  }

  // GET
  public ListSelectionListener getListener() {
    return listener;
  }

  // SET
  public void setListener(ListSelectionListener listener) {
    // The listener is added at once and is also detached and re-attached by update.
    this.listener = listener;
    table.getSelectionModel().addListSelectionListener(this.listener);
  }

  public LinkedList getParseToBoolean() {
    return parseToBoolean;
  }

  public void setParseToBoolean(int[] parseToBoolean) {
    // An empty array leaves the earlier list unchanged rather than clearing it; the same holds for
    // the other list setters.
    if (parseToBoolean.length > 0) {
      this.parseToBoolean = new LinkedList();
      for (int i = 0; i < parseToBoolean.length; i++) {
        this.getParseToBoolean().add(new Integer(parseToBoolean[i]));
      }
    }
  }

  public LinkedList getParseToTimeStamp() {
    return parseToTimeStamp;
  }

  public void setParseToTimeStamp(int[] parseToTimeStamp) {
    if (parseToTimeStamp.length > 0) {
      this.parseToTimeStamp = new LinkedList();
      for (int i = 0; i < parseToTimeStamp.length; i++) {
        this.parseToTimeStamp.add(new Integer(parseToTimeStamp[i]));
      }
    }
  }

  public LinkedList getParseToDayTime() {
    return parseToDayTime;
  }

  public void setParseToDayTime(int[] parseToDayTime) {
      if (parseToDayTime.length > 0) {
        this.parseToDayTime = new LinkedList();
        for (int i = 0; i < parseToDayTime.length; i++) {
          this.parseToDayTime.add(new Integer(parseToDayTime[i]));
        }
      }
    }

  public void setParseTable(int[] parseToValue,
                            Hashtable<String, String> parseTable) {
    this.parseTable = parseTable;
    if (parseToValue.length > 0) {
      // parseToValue is shared with setParseTables, so the later call replaces the column list of
      // the earlier one.
      this.parseToValue = new LinkedList();
      for (int i = 0; i < parseToValue.length; i++) {
        this.parseToValue.add(new Integer(parseToValue[i]));
      }
    }
  }

  public void setParseTables(int[] parseToValue,
                             Hashtable<String, Hashtable<String, String>> parseTables) {
    this.parseTables = parseTables;
    if (parseToValue.length > 0) {
      this.parseToValue = new LinkedList();
      for (int i = 0; i < parseToValue.length; i++) {
        this.parseToValue.add(new Integer(parseToValue[i]));
      }
    }
  }

  public void setTablePopupListener(TablePopupListener tablePopupListener) {
    this.tablePopupListener = tablePopupListener;
  }

  public String getPropertyFile() {
    return propertyFile;
  }

  public void setPropertyFile(String propertyFile) {
    this.propertyFile = propertyFile;
  }

  public LinkedList getCalendarColum() {
      return calendarColumn;
    }

  public void setCalendarColumn(LinkedList calendarColum) {
      calendarColumn = calendarColum;
    }

  public LinkedList getParseToShortDay() {
    return parseToShortDay;
  }

  public void setParseToShortDay(int[] parseToDay) {
    if (parseToDay.length > 0) {
      this.parseToShortDay = new LinkedList();
      for (int i = 0; i < parseToDay.length; i++) {
        this.parseToShortDay.add(new Integer(parseToDay[i]));
      }
    }
  }
  
  public LinkedList getParseMillisecondsToTime() {
      return parseMillisecondsToTime;
  }

  public void setParseMillisecondsToTime(int[] parseMillisecondsToTime) {
      if (parseMillisecondsToTime.length > 0) {
          this.parseMillisecondsToTime = new LinkedList();
          for (int i = 0; i < parseMillisecondsToTime.length; i++) {
            this.parseMillisecondsToTime.add(new Integer(parseMillisecondsToTime[i]));
          }
        }

  }

  public int getParseColor() {
      return parseColor;
    }

  public void setParseColor(int parseColor) {
    this.parseColor = parseColor;
  }

  /**
   * Create a String out of the JTable content
   *
   * @return String
   */
  @Override
  public String toString() {
    String retValue = super.toString();
    // The result is tab-separated per cell and newline-terminated per row; dates use the global
    // format and null becomes an empty string.
    retValue = "";
    Object obj = null;
    for (int row = 0; row < table.getRowCount(); row++) {
      for (int column = 0; column < table.getColumnCount(); column++) {
        obj = table.getValueAt(row, column);
        if (obj instanceof Date) {
          obj = new String(Global.getDateFormat().format(obj));
        } else if (obj == null) {
          obj = new String("");
        }
        retValue += obj;
        retValue += "\t";
      }
      retValue += "\n";
    }
    return retValue;
  }

public HashMap getParse() {
    return parse;
  }

  public void setParse(HashMap parse) {
    this.parse = parse;
  }

  private Class getParameterClass(DBAccess dbAccess, int column) {
	  // Falls back to Object for SQL types not listed, so only a parse(Object) method matches
	  // them.
	  Class c = Object.class;
	  try {
		  int columnType = dbAccess.getResultSet().getMetaData().getColumnType(column);
		  switch (columnType) {
		  case Types.CHAR:
		  case Types.VARCHAR:
			  c = String.class;
			  break;
		  case Types.INTEGER:
		  case Types.SMALLINT:
			  c = Integer.class;
			  break;
		  case Types.FLOAT:
			  c = Float.class;
			  break;
		  case Types.DOUBLE:
			  c = Double.class;
			  break;
		  case Types.BOOLEAN:
			  c = Boolean.class;
			  break;
		  case Types.TIMESTAMP:
		  case Types.TIME:
		  case Types.DATE:
			  c = Calendar.class;
			  break;
		  default:
			  ;
		  }
	  } catch (SQLException ex) {
		  ex.printStackTrace();
	  }
	  return c;
  }

  private Object getParameter(DBAccess dbAccess, int column) {
	  // For unlisted types a plain Object is passed to the parse method.
	  Object result = new Object();
	  try {
		  int columnType = dbAccess.getResultSet().getMetaData().getColumnType(column);
		  switch (columnType) {
		  case Types.CHAR:
		  case Types.VARCHAR:
			  result = dbAccess.resString(column);
			  break;
		  case Types.INTEGER:
		  case Types.SMALLINT:
			  result = dbAccess.resInt(column);
			  break;
		  case Types.FLOAT:
			  result = dbAccess.resFloat(column);
			  break;
		  case Types.DOUBLE:
			  result = dbAccess.resDouble(column);
			  break;
		  case Types.BOOLEAN:
			  result = dbAccess.resBoolean(column);
			  break;
		  case Types.TIMESTAMP:
			  result = dbAccess.resCalendarWithTime(column);
			  break;
		  case Types.TIME:
			  result = dbAccess.resTime(column);
			  break;
		  case Types.DATE:
			  result = dbAccess.resCalendar(column);
			  break;
		  default:
			  ;
		  }
	  } catch (SQLException ex) {
		  ex.printStackTrace();
	  }
	  return result;
  }

}
