/*
 * Maps rows of the holiday table to objects with a name and a Calendar date. Each database method
 * takes its own copy of Main's DBAccess and disconnects it before returning. getHolidayById and
 * getHolidayList both build their objects from the current row through getHolidayByResultSet.
 */
package Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class Holiday {
    private int id = -1;
    private String appellation = "";
    private Calendar holidayDate = null;

    public static final String TABLE = "holiday";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public Calendar getHolidayDate() {
        return holidayDate;
    }

    public void setHolidayDate(Calendar holidayDate) {
        this.holidayDate = holidayDate;
    }

    /**
     * prepareQuery gets the current id, -1 for a new object. The id that DBQueryConstructor
     * reports after execution is stored in the object and returned.
     */
    public int saveHoliday() {
        DBAccess dbAccess = Main.getDBAccess().copy();
        DBQueryConstructor dbQueryConstructor = new DBQueryConstructor();
        dbQueryConstructor.prepareQuery(Holiday.TABLE, id);
        dbQueryConstructor.addValue("appellation", appellation);
        dbQueryConstructor.addValue("holidaydate", holidayDate);
        dbQueryConstructor.endQuery();
        dbAccess.execSql(dbQueryConstructor);
        id = dbQueryConstructor.getId();
        dbAccess.disconnect();
        return id;
    }

    /**
     * Ids of 0 or below skip the query. Those ids, and ids with no row, give a new Holiday with id
     * -1, an empty name and a null date.
     */
    public static Holiday getHolidayById(int id) {
        Holiday holiday = new Holiday();
        if(id > 0) {
            DBAccess dbAccess = Main.getDBAccess().copy();
            dbAccess.setSqlStmt("SELECT * FROM " + Holiday.TABLE + " WHERE id = " + id);
            dbAccess.execSql();
            if(dbAccess.next()) {
                holiday = getHolidayByResultSet(dbAccess);
            }
            dbAccess.disconnect();
        }
        return holiday;
    }

    public static List<Holiday> getHolidayList() {
        List<Holiday> holidayList = new LinkedList<>();
        DBAccess dbAccess = Main.getDBAccess().copy();
        // Has no ORDER BY, so the list follows whatever order the database returns.
        dbAccess.setSqlStmt("SELECT * FROM " + Holiday.TABLE);
        dbAccess.execSql();
        while(dbAccess.next()) {
            Holiday holiday;
            holiday = getHolidayByResultSet(dbAccess);
            holidayList.add(holiday);
        }
        dbAccess.disconnect();
        return holidayList;
    }

    /**
     * Reads only the row that the caller has already moved to with next().
     */
    private static Holiday getHolidayByResultSet(final DBAccess dbAccess) {
        Holiday holiday = new Holiday();
        holiday.setId(dbAccess.resInt("id"));
        holiday.setAppellation(dbAccess.resString("appellation"));
        holiday.setHolidayDate(dbAccess.resCalendar("holidaydate"));
        return holiday;
    }
}
