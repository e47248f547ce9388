package Modules.Dates.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Modules.Dates.Control.SchedulerFunctions;
import Modules.Erinnerer.Control.ErinnererFkt;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A single appointment at one point in time, read from date_main joined with date_singledate on
 * the same id.
 */
public class SingleDate extends Appointment {
  // Zeitpunkt des Termins (Datum und Uhrzeit)
  private Calendar date = Calendar.getInstance();

  // Status und Prioritaet des Termins
  private String state = SingleDate.normalState;
  private String priority = SingleDate.mediumPriority;

  public SingleDate() {
    setTypeOfDate(SINGLEDATE);
  }

  // Erzeugt ein SingleDate basierend auf einer ID
  public static SingleDate getSingleDateById(int id) {
    DBAccess dbAccess = Main.getDBAccess().copy();
    SingleDate singleDate = new SingleDate();
    singleDate.id = id;
    dbAccess.setSqlStmt("SELECT * FROM date_main m, date_singledate s WHERE m.id = s.id AND m.id = "+singleDate.id);
    dbAccess.execSql();
    // When no row matches, the result has only the id set and otherwise keeps the constructor
    // defaults.
    if (dbAccess.next()) {
      singleDate = getSingleDateFromResultSet(dbAccess);
    }
    dbAccess.disconnect();
    return singleDate;
  }

  // Erzeugt eine ArrayList mit allen Einzelterminen des angegebenen Tages.
  // additionalWhereClause: Wird an das where einer Datenbankabfrage angehaengt, um zusaetzliche Bedingungen anzugeben
  public static ArrayList getSingleDateListByDate(Calendar date, String additionalWhereClause) {
    if (additionalWhereClause==null) //Parameter muss korrekt uebergeben werden
      additionalWhereClause="";

    ArrayList singleDateList = new ArrayList();
    DBAccess dbAccess = Main.getDBAccess().copy();
    DBQueryConstructor dbqc = new DBQueryConstructor();
    Calendar fromDate = Calendar.getInstance();
    // The day runs from 00:00:00 to 23:59:59, and both bounds are inclusive in the query; set()
    // leaves the millisecond field at its current value.
    fromDate.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), 0, 0, 0);
    Calendar tillDate = Calendar.getInstance();
    tillDate.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), 23, 59, 59);

    String from = "'" + dbqc.generateDBTimeStamp(fromDate) + "'";
    String till = "'" + dbqc.generateDBTimeStamp(tillDate) + "'";
    // additionalWhereClause follows the closing quote directly, so it must start with a space and
    // a connective such as " AND ...".
    dbAccess.setSqlStmt("SELECT * FROM date_main m, date_singledate s WHERE m.id = s.id AND singledate >= " + from +
                        " AND singledate <= " + till + additionalWhereClause +
                        " ORDER BY singledate");
    dbAccess.execSql();
    while (dbAccess.next()) {
      SingleDate singleDate = getSingleDateFromResultSet(dbAccess);
      singleDateList.add(singleDate);
    }
    dbAccess.disconnect();
    return singleDateList;
  }

  // Erzeugt ein SingleDate basierend auf dem aktuellen Datensatz aus dbAccess und setzt alle notwendigen Strings
  private static SingleDate getSingleDateFromResultSet(DBAccess dbAccess) {
    SingleDate singleDate = new SingleDate();
    singleDate.id = dbAccess.resInt("id");
    singleDate.rid = dbAccess.resInt("rid");
    // A stored 0 for rid or userid becomes -1, the "none" marker tested below.
    if (singleDate.rid==0) {
      singleDate.rid=-1;
    }
    singleDate.userId = dbAccess.resInt("userid");
    if (singleDate.userId==0) {
      singleDate.userId=-1;
    }
    singleDate.shortDescription = dbAccess.resString("appellation");
    singleDate.description = dbAccess.resString("description");
    singleDate.typeOfDateAppellation = dbAccess.resString("typeofdateappellation");
    singleDate.privateDate = dbAccess.resBoolean("privatedate");
    singleDate.date = dbAccess.resCalendarWithTime("singledate");
    singleDate.priority = dbAccess.resString("priority");
    singleDate.state = dbAccess.resString("state");

    //Erinnerungszeit setzen
    if (singleDate.rid!=-1) { //Es existiert ein Erinnerungstermin
      DBAccess dbAccess2 = Main.getDBAccess().copy();
      // A separate access object is used because the caller's dbAccess is still positioned on its
      // current row while it iterates.
      dbAccess2.setSqlStmt("SELECT * FROM date_remind r, date_main m WHERE r.id = m.rid AND m.id = "+singleDate.id);
      dbAccess2.execSql();
      if (dbAccess2.next()) {
        singleDate.timeBefore = dbAccess2.resInt("timebefore");
        singleDate.unitOfTime = dbAccess2.resString("unitoftime");
      }
      dbAccess2.disconnect();
    }

    return singleDate;
  }

  // Speichert den in dieser Instanz enthaltenen Termin in der Datenbank.
  // Liefert die ID des Einzeltermins in der Datenbank zurueck.
  public int saveSingleDate() {
    DBAccess dbAccess = Main.getDBAccess().copy();
    DBQueryConstructor dbqc = new DBQueryConstructor();
    //Alle Basisinformationen zu dem Termin speichern
    saveAppointment();
    //Alle Informationen speichern
    dbqc.prepareQueryForPoorEntity("DATE_SINGLEDATE", id);
    dbqc.addTimeStamp("singledate", date);

    // Uebergebene Prioritaet als Schluessel verpacken
    String priorityKey = SchedulerFunctions.getPriorityKey(priority);
    dbqc.addValue("priority", priorityKey);

    // Uebergebenen Status als Schluessel verpacken
    String stateKey = SchedulerFunctions.getStateKey(state);
    dbqc.addValue("state", stateKey);

    dbqc.endQuery();

    dbAccess.execSql(dbqc);
    dbAccess.disconnect();
    // Allen Erinnerern mitteilen, dass ein neuer Termin gespeichert wurde
    if (getDoRemind()) {
      ErinnererFkt.neuerTerminGespeichert();
    }
    return id;
  }

  public Calendar getDate() {
    return date;
  }

  public void setDate(Calendar date) {
    this.date = date;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getPriority() {
    return priority;
  }

  public void setPriority(String priority) {
    this.priority = priority;
  }
}
