package Modules.Dates.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Modules.Erinnerer.Control.ErinnererFkt;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Yearly recurring date. Its detail row in DATE_ANNIVERSARY uses the same id as its DATE_MAIN row.
 * It can point to a row of another table (tableName, fid); the values of that row's columns are
 * shown instead of the column names.
 */
public class Anniversary extends Appointment {
  private Calendar anniversaryDate = null;
  private String tableName = "";
  private String firstColumn = "";
  private String secondColumn = "";
  // Spaltennamen aus der Datenbank, falls firstColumn/secondColumn mit den nachgeschlagenen Werten belegt wurden
  private String firstColumnName = null;
  private String secondColumnName = null;
  /**
   * -1 means no linked row.
   */
  private int fid = -1;
  private boolean showInCalendar = true;

  public Anniversary() {
    setTypeOfDate(ANNIVERSARY);
  }

  public Anniversary(Calendar anniversaryDate, String tableName, String firstColumn, int fid, String typeOfDateAppellation) {
    setAnniversaryDate(anniversaryDate);
    setTableName(tableName);
    setFirstColumn(firstColumn);
    setFid(fid);
    setTypeOfDateAppellation(typeOfDateAppellation);
    setTypeOfDate(ANNIVERSARY);
  }

  public Anniversary(Calendar anniversaryDate, String tableName, String firstColumn, String secondColumn, int fid, String typeOfDateAppellation) {
    this(anniversaryDate, tableName, firstColumn, fid, typeOfDateAppellation);
    // Runs after this(...) so the second name is cleared the same way setFirstColumn clears the
    // first.
    setSecondColumn(secondColumn);
  }

  // Erzeugt ein Anniversary basierend auf einer ID
  public static Anniversary getAnniversaryById(int id) {
    Anniversary anniversary = new Anniversary();
    //Einlesen aus Datenbank
    if (id != -1) {
      DBAccess dbAccess = Main.getDBAccess().copy();
      // If no row matches, the result keeps this id but all other fields stay at their defaults.
      anniversary.id = id;
      dbAccess.setSqlStmt("SELECT * FROM date_view_anniversary WHERE id = "+anniversary.id);
      dbAccess.execSql();
      if (dbAccess.next()) {
        anniversary = getAnniversaryFromResultSet(dbAccess);
      }
      dbAccess.disconnect();
    }
    return anniversary;
  }

  // Erzeugt eine ArrayList mit Anniversaries, die sich auf das angegebene Datum beziehen.
  // additionalWhereClause: Wird an das where einer Datenbankabfrage angehaengt, um zusaetzliche Bedingungen anzugeben
  public static ArrayList getAnniversaryListByDate(Calendar date, String additionalWhereClause) {
    if (additionalWhereClause==null) //Parameter muss korrekt uebergeben werden
      additionalWhereClause="";

    ArrayList anniversaryList = new ArrayList();
    // The query adds 1 because Calendar.MONTH counts from 0 (March is 2 and is queried as 3). A
    // non-empty additionalWhereClause is appended right after the DAY condition, so it has to
    // start with a connector such as " AND ...".
    DBAccess dbAccess = Main.getDBAccess().copy();
    Calendar day = Calendar.getInstance();
    day.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
    day.set(Calendar.HOUR_OF_DAY, 0);
    day.set(Calendar.MINUTE, 0);
    day.set(Calendar.SECOND, 0);

    // Nur Monat und Tag werden verglichen, das Jahr spielt keine Rolle
    dbAccess.setSqlStmt("SELECT * FROM date_view_anniversary WHERE EXTRACT(MONTH FROM ANNIVERSARYDATE) = "+(date.get(Calendar.MONTH)+1)+
                        " AND EXTRACT(DAY FROM ANNIVERSARYDATE) = "+date.get(Calendar.DATE)+
                        additionalWhereClause);
    dbAccess.execSql();

    while (dbAccess.next()) {
      Anniversary anniversary = getAnniversaryFromResultSet(dbAccess);
      anniversaryList.add(anniversary);
    }
    dbAccess.disconnect();
    return anniversaryList;
  }

  // Erzeugt ein Anniversary basierend auf dem aktuellen Datensatz aus dbAccess und setzt alle notwendigen Strings
  private static Anniversary getAnniversaryFromResultSet(DBAccess dbAccess) {
    Anniversary anniversary = new Anniversary();
    anniversary.id = dbAccess.resInt("id");
    anniversary.rid = dbAccess.resInt("rid");
    // A stored 0 is read as "no reminder" and mapped to -1, the value the rest of the code tests.
    if (anniversary.rid==0) {
      anniversary.rid=-1;
    }
    anniversary.userId = dbAccess.resInt("userid");
    if (anniversary.userId==0) {
      anniversary.userId=-1;
    }
    anniversary.shortDescription = dbAccess.resString("appellation");
    anniversary.description = dbAccess.resString("description");
    anniversary.typeOfDateAppellation = dbAccess.resString("typeofdateappellation");
    anniversary.privateDate = dbAccess.resBoolean("privatedate");

    anniversary.anniversaryDate = dbAccess.resCalendar("anniversarydate");
    anniversary.tableName = dbAccess.resString("tablename");
    anniversary.firstColumn = dbAccess.resString("firstcolumn");
    anniversary.secondColumn = dbAccess.resString("secondcolumn");
    anniversary.fid = dbAccess.resInt("fid");
    // Bei normalen Terminen wird tableName auf "" gesetzt und somit gar kein SQL-Befehl durchgefuehrt
    if (!"".equals(anniversary.tableName)) {
      // dbAccess darf nicht weiterverwendet werden solange noch nicht alle Informationen aus der ResultSet ausgelesen wurden
      DBAccess dbAccess2 = Main.getDBAccess().copy();
      // firstColumn and secondColumn still hold column names here. On a hit they are replaced by
      // the looked-up values, and the names move to the *ColumnName fields so saveAnniversary can
      // write the names back.
      String sqlStmt = "SELECT "+anniversary.firstColumn;
      if (!"".equals(anniversary.secondColumn)) { // secondColumn ist optional
        sqlStmt += ", "+anniversary.secondColumn;
      }
      sqlStmt += " FROM "+anniversary.tableName+" WHERE id = "+anniversary.fid;
      dbAccess2.setSqlStmt(sqlStmt);
      dbAccess2.execSql();
      // If the linked row is missing, the fields keep the column names and the *ColumnName fields
      // stay null.
      if (dbAccess2.next()) {
        anniversary.firstColumnName = anniversary.firstColumn;
        anniversary.secondColumnName = anniversary.secondColumn;
        anniversary.firstColumn = dbAccess2.resString(1);
        // This tests secondColumn before it is overwritten, so an empty name never asks for result
        // column 2.
        if (!"".equals(anniversary.secondColumn)) {
          anniversary.secondColumn = dbAccess2.resString(2);
        }
      }
      dbAccess2.disconnect();
    }
    // Erinnerungszeit setzen
    if (anniversary.rid!=-1) { //Es existiert ein Erinnerungstermin
      DBAccess dbAccess3 = Main.getDBAccess().copy();
      dbAccess3.setSqlStmt("SELECT * FROM date_remind r, date_main m WHERE r.id = m.rid AND m.id = "+anniversary.id);
      dbAccess3.execSql();
      if (dbAccess3.next()) {
        anniversary.timeBefore = dbAccess3.resInt("timebefore");
        anniversary.unitOfTime = dbAccess3.resString("unitoftime");
      }
      dbAccess3.disconnect();
    }
    return anniversary;
  }

  // Speichert den in dieser Instanz enthaltenen Jahrestag in der Datenbank.
  // Liefert die ID des Anniversaries in der Datenbank zurueck.
  public int saveAnniversary() {
    // Without a date nothing is saved and -1 is returned.
    if (anniversaryDate!=null) {
      DBAccess dbAccess = Main.getDBAccess().copy();
      // The saveAppointment call below must run first. For a new entry it assigns id, and the
      // DATE_ANNIVERSARY row reuses that id as its key.
      DBQueryConstructor dbqc = new DBQueryConstructor();
      //Alle Basisinformationen zu dem Termin speichern
      saveAppointment();
      //Alle Informationen speichern
      dbqc.prepareQueryForPoorEntity("DATE_ANNIVERSARY", id);
      dbqc.addValue("anniversarydate",getAnniversaryDate());
      dbqc.addValue("tablename",getTableName());
      // This stores the column names, never the looked-up values that replaced them on load.
      dbqc.addValue("firstcolumn",firstColumnName!=null ? firstColumnName : getFirstColumn());
      dbqc.addValue("secondcolumn",secondColumnName!=null ? secondColumnName : getSecondColumn());
      dbqc.addValue("fid",getFid());
      dbqc.addValue("showincalendar",isShowInCalendar());
      dbqc.endQuery();

      dbAccess.execSql(dbqc);
      dbAccess.disconnect();
      // Allen Erinnerern mitteilen, dass ein neuer Termin gespeichert wurde
      if (getDoRemind()) {
        ErinnererFkt.neuerTerminGespeichert();
      }
      return id;
    } else {
      return -1;
    }
  }

  public void setShowInCalendar(boolean showInCalendar) {
    this.showInCalendar=showInCalendar;
  }

  public Calendar getAnniversaryDate() {
    return anniversaryDate;
  }

  public void setAnniversaryDate(Calendar anniversaryDate) {
    this.anniversaryDate = anniversaryDate;
  }

  public String getTableName() {
    return tableName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public String getFirstColumn() {
    return firstColumn;
  }

  public void setFirstColumn(String firstColumn) {
    // firstColumnName is cleared so an explicitly set value is saved as given and not swapped back
    // for a loaded name.
    this.firstColumn = firstColumn;
    this.firstColumnName = null;
  }

  public String getSecondColumn() {
    return secondColumn;
  }

  public void setSecondColumn(String secondColumn) {
    this.secondColumn = secondColumn;
    this.secondColumnName = null;
  }

  public int getFid() {
    return fid;
  }

  public void setFid(int fid) {
    this.fid = fid;
  }

  public boolean isShowInCalendar() {
    return showInCalendar;
  }
}
