/*
 * Persists the header row that every calendar entry shares, in DATE_MAIN, and holds the fields
 * common to all kinds of entry. Anniversary and DateInterval add the kind-specific row in their
 * own tables. saveAppointment must run before a subclass writes that row, because it is what
 * assigns id to a new entry. When an existing entry changes kind, it first deletes the row from
 * the old kind's table. When a reminder is wanted, it reuses or creates a shared DATE_REMIND row
 * and links it through rid. The value -1 in id, rid and userId means "none" throughout.
 */
package Modules.Dates.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Modules.Dates.Control.SchedulerFunctions;

import Tools.GlobalLanguageStrings;

public class Appointment {
  // Konstanten mit den Arten von Termininhalten (typeofdate)
  public static String tableName = "DATE_MAIN";

  /**
   * Values for typeOfDateAppellation, written unchanged into the appellation column; businessType
   * is the default for a new entry.
   */
  public static String birthdayType = "BIRTHDAY";
  public static String dayOfDeathType = "DAYOFDEATH";
  public static String companyAnniversaryType = "COMPANYANNIVERSARY";
  public static String clubAnniversaryType = "CLUBANNIVERSARY";
  public static String holidayType = "HOLIDAY";
  public static String meetingType = "MEETING";
  public static String businessType = "BUSINESSAPPOINTMENT";
  public static String doctorType = "DOCTORSAPPOINTMENT";
  public static String telephoneType = "TELEPHONECALL";
  public static String exhibitionType = "EXHIBITION";
  public static String presentationType = "PRESENTATION";
  public static String privateType = "PRIVATE";
  public static String callOnCustomersType = "CALLONCUSTOMERS";
  public static String projectType = "PROJECT";
  // Konstante fuer gespeicherte Notizen
  public static String noteType = "NOTE";

  /**
   * Priority and state values; DateInterval starts with mediumPriority and normalState and
   * converts them into keys through SchedulerFunctions before saving.
   */
  public static String lowPriority = "LOW";
  public static String mediumPriority = "MEDIUM";
  public static String highPriority = "HIGH";

  public static String delayedState = "DELAYED";
  public static String cancelledState = "CANCELLED";
  public static String normalState = "NORMAL";
  public static String doneState = "DONE";
  
  // Konstanten fuer typeOfDate
  public static final int ANNIVERSARY = 0;
  /**
   * These codes are stored in the typeofdate column, and saveAppointment uses them to choose which
   * subtype table a stale row is deleted from.
   */
  public static final int SINGLEDATE = 1;
  public static final int DATEINTERVAL = 2;

  // Daten fuer Datenbank
  protected int id = -1, rid = -1, userId = -1;
  protected String shortDescription = "", description = "", typeOfDateAppellation = businessType;
  // Art des Datums (0 = Jahrestag/Anniversary, 1= einzelnes Datum/SingleDate, 2 = Zeitraum/DateInterval)
  private int typeOfDate = DATEINTERVAL; 
  protected boolean privateDate = false;

  // Erinnerungsinformationen
  protected int timeBefore = 1;
  /**
   * Converted to a key by SchedulerFunctions.getUnitOfTimeKey on save; that key together with
   * timeBefore identifies a DATE_REMIND row.
   */
  protected String unitOfTime = GlobalLanguageStrings.day;
  
  // Soll eine Erinnerung gesetzt werden?
  private boolean doRemind = false; 

  // Erzeugt ein leeres Appointment mit dem aktuellen User.
  public Appointment() {
    // A new entry belongs to the user that Main.getUserId returns; the subclass readers overwrite
    // userId from the stored row.
    userId = Main.getUserId();
  }

  // Erzeugt ein leeres Appointment; die ID wird nicht ausgewertet
  public static Appointment getAppointmentById(int id) {
    DBAccess dbAccess = Main.getDBAccess().copy();
    Appointment appointment = new Appointment();

    dbAccess.disconnect();
    return appointment;
  }

  // Speichert den in dieser Instanz enthaltenen Termin in der Datenbank    
  public void saveAppointment() {
    DBAccess dbAccess = Main.getDBAccess().copy();
    DBQueryConstructor dbqc = new DBQueryConstructor();
    // Wenn ein alter Termin ueberschrieben wird, ueberpruefen, ob der Terminart sich geaendert hat. Wenn ja, Daten aus alter Tabelle loeschen
    if (id!=-1) {
      // This default is used only if no row is found, and in that case nothing is deleted.
      int tmpTypeOfDate = ANNIVERSARY;
      dbAccess.setSqlStmt("SELECT typeofdate FROM date_main WHERE id = "+id);
      dbAccess.execSql();
      if (dbAccess.next()) {
        // typeofdate merken
        tmpTypeOfDate = dbAccess.resInt("typeofdate");
        // Ueberpruefen, ob sich typeofdate veraendert hat
        if (typeOfDate!=tmpTypeOfDate) {
          // This must run before the header row is rewritten, because the typeofdate it compares
          // against is overwritten further down. Example: an entry stored as SINGLEDATE and now
          // saved as DATEINTERVAL loses its date_singledate row, and the subclass then writes a
          // date_dateinterval row.
          switch (tmpTypeOfDate) {
            case Appointment.ANNIVERSARY : dbAccess.setSqlStmt("DELETE FROM date_anniversary  WHERE id = "+id);
            break;
            case Appointment.SINGLEDATE : dbAccess.setSqlStmt("DELETE FROM date_singledate  WHERE id = "+id);
            break;
            case Appointment.DATEINTERVAL : dbAccess.setSqlStmt("DELETE FROM date_dateinterval WHERE id = "+id);
            break;
          }
          dbAccess.execSql();
        }
      }
    }

    //Wenn erinnert werden soll, erst die ID des entsprechenden Erinnerers ermitteln bzw. anlegen und rid setzen
    if (doRemind) {
      // Reminder rows are shared: every entry with the same timeBefore and unit key points to the
      // same DATE_REMIND id, and a new row is inserted only when none matches. When doRemind is
      // false, rid keeps whatever value it already holds.
      String unitOfTimeKey = SchedulerFunctions.getUnitOfTimeKey(unitOfTime);
      dbAccess.setSqlStmt("SELECT id FROM date_remind WHERE timebefore = "+timeBefore+" AND unitoftime = '"+unitOfTimeKey+"';");
      dbAccess.execSql();
      if (dbAccess.next()) {
        rid = dbAccess.resInt("id");
      }
      else {
        // rid takes the id returned by prepareInsertQuery before the insert is executed.
        rid = dbqc.prepareInsertQuery("DATE_REMIND");
        dbqc.addInsertValue("timebefore", timeBefore);
        dbqc.addInsertValue("unitoftime", unitOfTimeKey);
        dbqc.endInsert();

        dbAccess.execSql(dbqc);
      }
    }

    //Alle anderen Informationen speichern
    id = dbqc.prepareQuery(Appointment.tableName, id);
    // id is replaced by the value prepareQuery returns, and the subclass save methods use that id
    // for their own row. An rid or userId of -1 is written as an empty value instead of a number;
    // the subclass readers treat a stored 0 as -1.
    if (rid!=-1) {
      dbqc.addValue("rid", rid);
    }
    else {
      dbqc.addValue("rid", "");
    }
    if (userId!=-1) {
      dbqc.addValue("userid", userId);
    }
    else {
      dbqc.addValue("userid", "");
    }
    dbqc.addValue("appellation", shortDescription);
    dbqc.addValue("description", description);
    dbqc.addValue("typeOfDateAppellation", typeOfDateAppellation);
    // The next saveAppointment compares against the value written here to detect a change of kind.
    dbqc.addValue("typeofdate", typeOfDate);
    dbqc.addValue("privatedate", privateDate);

    dbqc.endQuery();
    dbAccess.execSql(dbqc);
    dbAccess.disconnect();
  }

  public int getId() {
    return id;
  }
  public void setId(int id) {
    this.id = id;
  }
  public int getRid() {
    return rid;
  }
  public void setRid(int rid) {
    this.rid = rid;
  }
  public int getUserId() {
    return userId;
  }
  public void setUserId(int userId) {
    this.userId = userId;
  }
  public String getShortDescription() {
    return shortDescription;
  }
  public void setShortDescription(String shortDescription) {
    this.shortDescription = shortDescription;
  }
  public String getDescription() {
    return description;
  }
  public void setDescription(String description) {
    this.description = description;
  }

  public String getTypeOfDateAppellation() {
    return typeOfDateAppellation;
  }

  public void setTypeOfDateAppellation(String dateAppellation) {
    this.typeOfDateAppellation = dateAppellation;
  }

  public boolean isPrivateDate() {
    return privateDate;
  }

  public void setPrivateDate(boolean isPrivate) {
    this.privateDate = isPrivate;
  }

  public int getTimeBefore() {
    return timeBefore;
  }
  
  public void setTimeBefore(int timeBefore) {
    this.timeBefore = timeBefore;
  }

  public String getUnitOfTime() {
    return unitOfTime;
  }
  
  public void setUnitOfTime(String unitOfTime) {
    this.unitOfTime = unitOfTime;
  }
  
  public int getTypeOfDate() {
    return typeOfDate;
  }
  
  public void setTypeOfDate(int typeOfDate) {
    this.typeOfDate = typeOfDate;
  }
  
  public boolean getDoRemind() {
    return doRemind;
  }
  
  public void setDoRemind(boolean doRemind) {
    this.doRemind = doRemind;
  }
}
