/*
 * Loads and stores appointments that run from one timestamp to another. It reads from the
 * date_view_dateinterval view and writes to DATE_MAIN through Appointment, plus its own
 * DATE_DATEINTERVAL row. Both read paths go through getDateIntervalFromResultSet. That method
 * fills the shared header fields and the interval fields, and, when rid is set, reads the reminder
 * offset over a second connection. The by-date query returns either the entries lying within one
 * day or those spanning several days, depending on multipleDays. saveDateInterval writes the
 * header first, so that id exists before the interval row is keyed to it.
 */
package Modules.Dates.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Modules.Dates.Control.SchedulerFunctions;
import Modules.Erinnerer.Control.ErinnererFkt;

import java.util.ArrayList;
import java.util.Calendar;

public class DateInterval extends Appointment {
  // Start und Enddatum des Termins
  private Calendar fromDate = Calendar.getInstance();
  /**
   * Both ends default to the moment of construction, so a new interval has zero length until its
   * dates are set.
   */
  private Calendar tillDate = Calendar.getInstance();

  // Status, Prioritaet und Fortschritt des Termins
  private String state = DateInterval.normalState;
  /**
   * Held as the given text in memory; saveDateInterval converts priority and state into keys
   * through SchedulerFunctions.
   */
  private String priority = DateInterval.mediumPriority;
  private int progress = 0;

  // Treffpunkt fuer diesen Termin
  private String meetingPoint = "";
  
  // Soll ganztaegig angezeigt werden?
  private boolean isAllDay = false;
  
  public DateInterval() {
    setTypeOfDate(DATEINTERVAL);
  }

  // Erzeugt ein Dateinterval basierend auf einer ID
  public static DateInterval getDateIntervalById(int id) {
    // If no row matches, the returned object still carries the requested id, but all other fields
    // keep their defaults.
    DBAccess dbAccess = Main.getDBAccess().copy();
    DateInterval dateInterval = new DateInterval();
    dateInterval.id = id;
    dbAccess.setSqlStmt("SELECT * FROM date_view_dateinterval WHERE id = "+dateInterval.id);
    dbAccess.execSql();
    if (dbAccess.next()) {
      dateInterval = getDateIntervalFromResultSet(dbAccess);
    }
    dbAccess.disconnect();
    return dateInterval;
  }

  // Erzeugt eine ArrayList mit Datumsintervallen, die sich auf das angegebene Datum beziehen.
  // multipleDays: Angabe, ob es sich um einen eintaegigen Termin handelt oder um einen mehrtaegigen
  // additionalWhereClause: Wird an das where einer Datenbankabfrage angehaengt, um zusaetzliche Bedingungen anzugeben
  public static ArrayList getDateIntervalListByDate(Calendar date, boolean multipleDays, String additionalWhereClause) {
    // additionalWhereClause is appended directly after the last condition, so it must start with a
    // space and a connector such as AND.
    if (additionalWhereClause==null) //Parameter muss korrekt uebergeben werden
      additionalWhereClause="";

    ArrayList dateIntervalList = new ArrayList();
    DBAccess dbAccess = Main.getDBAccess().copy();
    DBQueryConstructor dbqc = new DBQueryConstructor();
    // Despite the names, fromDate is the day's end (23:59) and tillDate its start (00:00); seconds
    // and milliseconds are not reset and keep the current clock's values.
    Calendar fromDate = Calendar.getInstance();
    fromDate.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
    fromDate.set(Calendar.HOUR_OF_DAY, 23);
    fromDate.set(Calendar.MINUTE, 59);
    Calendar tillDate = Calendar.getInstance();
    tillDate.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
    tillDate.set(Calendar.HOUR_OF_DAY, 0);
    tillDate.set(Calendar.MINUTE, 0);

    String from = "'" + dbqc.generateDBTimeStamp(fromDate) + "'";
    String till = "'" + dbqc.generateDBTimeStamp(tillDate) + "'";
    if (multipleDays) {
      // Finds intervals that overlap the day and whose start and end fall on different calendar
      // dates. Example for the 4th: an entry from the 3rd 10:00 to the 5th 12:00 starts before 4th
      // 23:59, ends after 4th 00:00, and its days differ, so it is listed.
      dbAccess.setSqlStmt("SELECT * FROM date_view_dateinterval WHERE (fromDate <= " + from + " AND tillDate >= " + till +
                          ") AND "+
                          "(EXTRACT(YEAR FROM fromDate) != EXTRACT(YEAR FROM tilldate) OR "+
                          "EXTRACT(MONTH FROM fromDate) != EXTRACT(MONTH FROM tilldate) OR "+
                          "EXTRACT(DAY FROM fromDate) != EXTRACT(DAY FROM tilldate)) "+
                          additionalWhereClause+
                          " ORDER BY fromdate, tilldate");
    } else {
      // Finds intervals lying wholly inside the day, starting at or after 00:00 and ending at or
      // before 23:59. So 4th 09:00 to 10:00 matches, while the multi-day entry above does not.
      dbAccess.setSqlStmt("SELECT * FROM date_view_dateinterval WHERE fromDate >= " + till + " AND tillDate <= " + from + additionalWhereClause+
                          " ORDER BY fromdate, tilldate");
    }

    dbAccess.execSql();
    while (dbAccess.next()) {
      DateInterval dateInterval = getDateIntervalFromResultSet(dbAccess);
      dateIntervalList.add(dateInterval);
    }
    dbAccess.disconnect();
    return dateIntervalList;
  }

  // Erzeugt ein Datumsintervall basierend auf dem aktuellen Datensatz aus dbAccess und setzt alle notwendigen Strings
  private static DateInterval getDateIntervalFromResultSet(DBAccess dbAccess) {
    DateInterval dateInterval = new DateInterval();
    dateInterval.id = dbAccess.resInt("id");
    dateInterval.rid = dbAccess.resInt("rid");
    // A stored 0 means no reminder or no user and is mapped to -1, the value Appointment uses for
    // none.
    if (dateInterval.rid==0) {
      dateInterval.rid=-1;
    }
    dateInterval.userId = dbAccess.resInt("userid");
    if (dateInterval.userId==0) {
      dateInterval.userId=-1;
    }
    dateInterval.shortDescription = dbAccess.resString("appellation");
    dateInterval.description = dbAccess.resString("description");
    dateInterval.typeOfDateAppellation = dbAccess.resString("typeofdateappellation");
    dateInterval.privateDate = dbAccess.resBoolean("privatedate");
    dateInterval.fromDate = dbAccess.resCalendarWithTime("fromdate");
    dateInterval.tillDate = dbAccess.resCalendarWithTime("tilldate");
    dateInterval.priority = dbAccess.resString("priority");
    dateInterval.state = dbAccess.resString("state");
    dateInterval.progress = dbAccess.resInt("progress");
    dateInterval.meetingPoint = dbAccess.resString("meetingpoint");
    dateInterval.isAllDay = dbAccess.resBoolean("isallday");
 
    //Erinnerungszeit setzen
    if (dateInterval.rid!=-1) { //Es existiert ein Erinnerungstermin
      // A separate copy is used so that the caller's dbAccess keeps its current result row while
      // the list loop is still reading it.
      DBAccess dbAccess2 = Main.getDBAccess().copy();
      dbAccess2.setSqlStmt("SELECT * FROM date_remind r, date_main m WHERE r.id = m.rid AND m.id = "+dateInterval.id);
      dbAccess2.execSql();
      // Without a matching row, timeBefore and unitOfTime keep their defaults of 1 and the day
      // unit.
      if (dbAccess2.next()) {
        dateInterval.timeBefore = dbAccess2.resInt("timebefore");
        dateInterval.unitOfTime = dbAccess2.resString("unitoftime");
      }
      dbAccess2.disconnect();
    }
    
    return dateInterval;
  }

  // Speichert den in dieser Instanz enthaltenen Termin in der Datenbank.
  // Liefert die ID des Datumsintervalls in der Datenbank zurueck.
  public int saveDateInterval() {
    DBAccess dbAccess = Main.getDBAccess().copy();
    DBQueryConstructor dbqc = new DBQueryConstructor();
    //Alle Basisinformationen zu dem Termin speichern   
    saveAppointment();
    //Alle Informationen speichern
    dbqc.prepareQueryForPoorEntity("DATE_DATEINTERVAL", id);
    // saveAppointment has already run and assigned id for a new entry, so this interval row is
    // written under the same id as the header row.
    dbqc.addTimeStamp("fromdate", fromDate);
    dbqc.addTimeStamp("tilldate", tillDate);

    // Uebergebene Prioritaet als Schluessel verpacken
    String priorityKey = SchedulerFunctions.getPriorityKey(priority);
    dbqc.addValue("priority", priorityKey);

    // Uebergebenen Status als Schluessel verpacken
    String stateKey = SchedulerFunctions.getStateKey(state); 
    dbqc.addValue("state", stateKey);
    dbqc.addValue("progress", progress);
    dbqc.addValue("meetingpoint", meetingPoint);
    dbqc.addValue("isallday", isAllDay);

    dbqc.endQuery();

    dbAccess.execSql(dbqc);
    dbAccess.disconnect();
    // Allen Erinnerern mitteilen, dass ein neuer Termin gespeichert wurde
    if (getDoRemind()) {
      // Runs only when doRemind is set, after both rows have been written.
      ErinnererFkt.neuerTerminGespeichert();
    }
    return id;
  }
  
  public Calendar getFromDate() {
    return fromDate;
  }

  public void setFromDate(Calendar fromDate) {
    this.fromDate = fromDate;
  }

  public Calendar getTillDate() {
    return tillDate;
  }

  public void setTillDate(Calendar tillDate) {
    this.tillDate = tillDate;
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

  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  public String getMeetingPoint() {
    return meetingPoint;
  }

  public void setMeetingPoint(String meetingPoint) {
    this.meetingPoint = meetingPoint;
  }
  
  public boolean isIsAllDay() {
    return isAllDay;
  }
  
  public void setIsAllDay(boolean isAllDay) {
    this.isAllDay=isAllDay;
  }
}
