/*
 * Static helpers for the appointment module. They turn localized display strings back into the
 * English keys stored with appointments, sort a type key into one of three appointment kinds, and
 * read and write one color per appointment type and user in the date_colorsettings table. Most
 * lookups use the DateDialog bundle, which is loaded once when the class is first used. The
 * unit-of-time lookup instead searches the global language bundle. Reading a user's colors first
 * runs checkDefaultColorSettings, which calls saveColorSetting to add a default color for each
 * listed type that has no row yet, so the query that follows finds all fifteen types. Each
 * database method works on its own copy of the shared DBAccess and disconnects that copy before
 * returning.
 */
package Modules.Dates.Control;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Modules.Dates.Model.Appointment;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

public class SchedulerFunctions {

    // LOCALIZED RESOURCES
    private static ResourceBundle bundleDateDialog = ResourceBundle.getBundle("Modules/Dates/GUI/DateDialog");

    /**
     * Ermittle anhand des 端bergebenen (lokalisierten) stateName-Strings 
     * den englischen Schluessel
     * @param String stateName
     * @return String stateStringKey
     */
    public static String getStateKey(String stateName) {
        // Starts from the input so that text matching no localized state comes back unchanged. An
        // English key that is passed in therefore also passes straight through.
        String state = stateName;
        // Each state key is translated through the bundle and compared with the input, and the
        // first match wins. A null stateName throws NullPointerException here, and a key missing
        // from the bundle throws MissingResourceException.
        if(state.equals(bundleDateDialog.getString(Appointment.normalState)))
            state = Appointment.normalState;
        else if(state.equals(bundleDateDialog.getString(Appointment.delayedState)))
            state = Appointment.delayedState;
        else if(state.equals(bundleDateDialog.getString(Appointment.cancelledState)))
            state = Appointment.cancelledState;
        else if(state.equals(bundleDateDialog.getString(Appointment.doneState)))
            state = Appointment.doneState;
        return state;
    }

    /**
     * Ermittle anhand des 端bergebenen (lokalisierten) priorityName-Strings 
     * den englischen Schluessel
     * @param String priorityName
     * @return String priorityKey
     */
    public static String getPriorityKey(String priorityName) {
        // Works like getStateKey: the input is returned as it is when no localized priority text
        // equals it.
        String priority = priorityName;
        if(priority.equals(bundleDateDialog.getString(Appointment.lowPriority)))
            priority = Appointment.lowPriority;
        else if(priority.equals(bundleDateDialog.getString(Appointment.mediumPriority)))
            priority = Appointment.mediumPriority;
        else if(priority.equals(bundleDateDialog.getString(Appointment.highPriority)))
            priority = Appointment.highPriority;
        return priority;
    }

    /**
     * Ermittle anhand der 端bergebenen (lokalisierten) typeOfDateAppellationName-Strings 
     * den englischen Schluessel
     * @param String typeOfDateAppellationName
     * @return String typeOfDateAppellationKey
     */
    public static String getTypeOfDateAppellationKey(String typeOfDateAppellationName) {
        // Same pattern for the fifteen appointment types. If two types ever share the same
        // localized text, the one checked earlier in this chain is returned.
        String typeOfDateAppellation = typeOfDateAppellationName;
        if(typeOfDateAppellation.equals(bundleDateDialog.getString(Appointment.birthdayType)))
            typeOfDateAppellation = Appointment.birthdayType;
        else if(typeOfDateAppellation.equals(bundleDateDialog.getString(Appointment.dayOfDeathType)))
            typeOfDateAppellation = Appointment.dayOfDeathType;
        else if(typeOfDateAppellation.equals(bundleDateDialog.getString(Appointment.companyAnniversaryType)))
            typeOfDateAppellation = Appointment.companyAnniversaryType;
        else if(typeOfDateAppellation.equals(bundleDateDialog.getString(Appointment.clubAnniversaryType)))
            typeOfDateAppellation = Appointment.clubAnniversaryType;
        else if(typeOfDateAppellation.equals(bundleDateDialog.getString(Appointment.holidayType)))
            typeOfDateAppellation = Appointment.holidayType;
        else if(typeOfDateAppellation.equals(bundleDateDialog.getString(Appointment.meetingType)))
            typeOfDateAppellation = Appointment.meetingType;
        else if(typeOfDateAppellation.equals(bundleDateDialog.getString(Appointment.businessType)))
            typeOfDateAppellation = Appointment.businessType;
        else if(typeOfDateAppellation.equals(bundleDateDialog.getString(Appointment.doctorType)))
            typeOfDateAppellation = Appointment.doctorType;
        else if(typeOfDateAppellation.equals(bundleDateDialog.getString(Appointment.telephoneType)))
            typeOfDateAppellation = Appointment.telephoneType;
        else if(typeOfDateAppellation.equals(bundleDateDialog.getString(Appointment.exhibitionType)))
            typeOfDateAppellation = Appointment.exhibitionType;
        else if(typeOfDateAppellation.equals(bundleDateDialog.getString(Appointment.presentationType)))
            typeOfDateAppellation = Appointment.presentationType;
        else if(typeOfDateAppellation.equals(bundleDateDialog.getString(Appointment.privateType)))
            typeOfDateAppellation = Appointment.privateType;
        else if(typeOfDateAppellation.equals(bundleDateDialog.getString(Appointment.callOnCustomersType)))
            typeOfDateAppellation = Appointment.callOnCustomersType;
        else if(typeOfDateAppellation.equals(bundleDateDialog.getString(Appointment.projectType)))
            typeOfDateAppellation = Appointment.projectType;
        else if(typeOfDateAppellation.equals(bundleDateDialog.getString(Appointment.noteType)))
            typeOfDateAppellation = Appointment.noteType;
        return typeOfDateAppellation;
    }

    /**
     * Ermittle anhand des uebergebenen (lokalisierten) unitOfTime-Strings 
     * den englischen Schluessel
     * @param String unitOfTime
     * @return - String unitOfTimeKey
     */
    public static String getUnitOfTimeKey(String unitOfTime) {
        // Unlike bundleDateDialog, this bundle is fetched again on every call, and it holds every
        // global string, not only units of time.
        ResourceBundle globalBundle = ResourceBundle.getBundle("Tools/GlobalLanguageStrings");
        Enumeration globalBundleKeys = globalBundle.getKeys();

        // Unlike the other key lookups, text that matches nothing yields this empty string, not
        // the input.
        String unitOfTimeKey = "";
        // Linear scan over every key in the bundle, stopping at the first key whose text equals
        // unitOfTime. Key enumeration order is not defined, so if two keys share the same text,
        // either may be returned.
        while(globalBundleKeys.hasMoreElements()) {
            String tmp = (String)globalBundleKeys.nextElement();
            if(unitOfTime.equals(globalBundle.getString(tmp))) {
                unitOfTimeKey = tmp;
                break;
            }
        }
        return unitOfTimeKey;
    }

    /**
     * Gebe Zahl wieder, welcher Art der uebergebene typeOfDateAppellationKey
     * angehoert
     * (0) Geburtstag, Todestag, Firmenjubil. Vereinsjubil.
     * (1) Arzt, Telephonate, Notiz
     * (2) alle anderen
     * @param String typeOfDateAppellationKey
     * @return - int typeOfDate
     */
    public static int getTypeOfDate(String typeOfDateAppellationKey) {
        // Comparison is against the English keys, so a localized name must go through
        // getTypeOfDateAppellationKey first. For example, the birthday key yields ANNIVERSARY, the
        // telephone key yields SINGLEDATE, and the meeting key or any unknown string falls through
        // to DATEINTERVAL. A null key throws NullPointerException.
        if(    typeOfDateAppellationKey.equals(Appointment.birthdayType)
            || typeOfDateAppellationKey.equals(Appointment.dayOfDeathType)
            || typeOfDateAppellationKey.equals(Appointment.companyAnniversaryType)
            || typeOfDateAppellationKey.equals(Appointment.clubAnniversaryType)) {
            return Appointment.ANNIVERSARY;
        }
        else if(   typeOfDateAppellationKey.equals(Appointment.doctorType)
                || typeOfDateAppellationKey.equals(Appointment.telephoneType)
                || typeOfDateAppellationKey.equals(Appointment.noteType)) {
            return Appointment.SINGLEDATE;
        }
        else {
            return Appointment.DATEINTERVAL;
        }
    }

    /**
     * Ermittle die RGB-Werte fuer jede typeOfDateAppellationKey-Typ und speichere 
     * diese mit der zugehoerigen benutzerspeziofischen Id (userId).
     * @param int userId
     * @param boolean doTranslate 
     * @return LinkedList schedulerColorSettingsList
     */
    public static LinkedList getSchedulerColorSettingsListByUserId(int userId, boolean doTranslate)  {
        // Each element is itself a LinkedList in a fixed order: index 0 is the English type key,
        // index 1 is the RGB int, and index 2 is the localized name, which is present only when
        // doTranslate is true.
        LinkedList schedulerColorSettingsList = new LinkedList();
        DBAccess dbAccess = Main.getDBAccess().copy();
        // Must run before the SELECT below, so that types the user never customized already have a
        // default row to return.
        checkDefaultColorSettings(userId); // Setze Standard-Farben fuer jeden typeOfDateAppellation-Typ oder frage Farben aus DB ab
        dbAccess.setSqlStmt("SELECT * FROM date_colorsettings WHERE userid = " + userId);
        dbAccess.execSql();
        while(dbAccess.next()) {
            LinkedList colorSetting = new LinkedList();
            String typeOfDateAppellation = dbAccess.resString("typeofdateappellation");
            colorSetting.add(typeOfDateAppellation);
            // The stored value is the int from Color.getRGB, so new Color(value) rebuilds the
            // color that was saved.
            colorSetting.add(dbAccess.resInt("colorrgb"));
            if(doTranslate == true)
                colorSetting.add(bundleDateDialog.getString(typeOfDateAppellation));
            schedulerColorSettingsList.add(colorSetting);
        }
        dbAccess.disconnect();
        return schedulerColorSettingsList;
    }

    /** 
     * Speichere die typeOfDateAppellation-Farbe mit den uebergebenen Werten.
     * Erstelle einen neuen Eintrag fuer einen bisher noch nicht gewaehlten Appointment-Typ.
     * Aktualisiere die Werte fuer einen bereits gewaehlten Appointment-Typ.
     * @param String typeOfDateAppellation
     * @param Color color
     * @param int userId
     */
    public static void saveColorSetting(String typeOfDateAppellation, Color color, int userId) {
        DBAccess dbAccess = Main.getDBAccess().copy();
        DBQueryConstructor dbqc = new DBQueryConstructor(); 
        // Looks for an existing row for this user and type to decide between insert and update.
        // LIKE with the quoted key behaves as an exact match unless the key contains SQL wildcard
        // characters.
        dbAccess.setSqlStmt( "SELECT userid FROM date_colorsettings WHERE userId = " + userId
                           + " AND typeofdateappellation LIKE " + dbqc.generateDBString(typeOfDateAppellation));
        dbAccess.execSql();		
        if(!dbAccess.next()) { // Fuege neuen Farbeintrag hinzu
            dbqc.prepareInsertQueryWithoutId("date_colorsettings");
            dbqc.addInsertValue("userId", userId);
            dbqc.addInsertValue("typeofdateappellation", typeOfDateAppellation);
            // getRGB packs alpha, red, green and blue into one int, and that int is the value read
            // back by getSchedulerColorSettingsListByUserId.
            dbqc.addInsertValue("colorrgb", color.getRGB());
            dbqc.endInsert();
        }
        else { // Update aktuellen Farbeintrag
            dbqc.prepareUpdateQuery("date_colorsettings");
            dbqc.addUpdateValue("colorrgb", color.getRGB());
            // The WHERE clause repeats the lookup condition above, so the update changes only the
            // row that was just found.
            dbqc.endUpdate(   "userId = " + userId + " AND typeofdateappellation LIKE "
                              + dbqc.generateDBString(typeOfDateAppellation) + ";");
        }
        // Runs whichever statement, insert or update, the branch above built in dbqc.
        dbAccess.execSql(dbqc);
        dbAccess.disconnect();
    }

    /**
     * Ueberpruefe, ob die beim Benutzer auf dessen per uebergebene Benutzer-Id
     * Definition von Standardfarben fuer die verschiedenen Termintypen gibt.
     * Wenn nein, werden diese standardmaessig festgelegt.
     * @param int userId
     */
    public static void checkDefaultColorSettings(int userId) {
        // Iterates over the fifteen keys from getTypeOfDateAppellationList, so only those types
        // ever receive a default color.
        LinkedList typeOfDateAppellationList = getTypeOfDateAppellationList();
        Iterator typeOfDateAppellationListIterator = typeOfDateAppellationList.iterator();
        DBAccess dbAccess = Main.getDBAccess().copy();
        // Here the query constructor is used only to quote the type key for the SELECT.
        DBQueryConstructor dbqc = new DBQueryConstructor();
        while(typeOfDateAppellationListIterator.hasNext()) {
            String typeOfDateAppellation = (String)typeOfDateAppellationListIterator.next();
            dbAccess.setSqlStmt( "SELECT userid FROM date_colorsettings WHERE userId = " + userId
                               + " AND typeofdateappellation LIKE " + dbqc.generateDBString(typeOfDateAppellation));
            dbAccess.execSql();			
            // One query per type. Each missing type is then written through saveColorSetting,
            // which checks for the row again on its own DBAccess copy before inserting.
            if(dbAccess.next() == false) {	// setze neuen Eintrag mit Standard-Farbe	
                // Every type the user has not set gets this same fixed color value.
                saveColorSetting(typeOfDateAppellation, new Color(-1446409), userId);
            }
        }
        dbAccess.disconnect();
    }

    /**
     * Erstelle eine Liste aller typeOfDateAppellation-Bezeichungen
     * @return - LinkedList typeOfDateAppellationList
     */
    public static LinkedList getTypeOfDateAppellationList() {
        // Keys are added in alphabetical order of the constant names, and this order is the order
        // in which checkDefaultColorSettings inserts missing defaults.
        LinkedList typeOfDateAppellationList = new LinkedList();
        typeOfDateAppellationList.add(Appointment.birthdayType);
        typeOfDateAppellationList.add(Appointment.businessType);
        typeOfDateAppellationList.add(Appointment.callOnCustomersType);
        typeOfDateAppellationList.add(Appointment.clubAnniversaryType);
        typeOfDateAppellationList.add(Appointment.companyAnniversaryType);
        typeOfDateAppellationList.add(Appointment.dayOfDeathType);
        typeOfDateAppellationList.add(Appointment.doctorType);
        typeOfDateAppellationList.add(Appointment.exhibitionType);
        typeOfDateAppellationList.add(Appointment.holidayType);
        typeOfDateAppellationList.add(Appointment.meetingType);
        typeOfDateAppellationList.add(Appointment.noteType);
        typeOfDateAppellationList.add(Appointment.presentationType);
        typeOfDateAppellationList.add(Appointment.privateType);
        typeOfDateAppellationList.add(Appointment.projectType);
        typeOfDateAppellationList.add(Appointment.telephoneType);
        return new LinkedList(typeOfDateAppellationList);
    }

}
