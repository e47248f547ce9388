package Modules.Settings.Control;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Tools.DBRead;

/**
 * Allgemeine Einstellungen eines Benutzers (Tabelle SETTINGS, Spalten NAME, VAL, USERID).
 */
public class GeneralSettingsDBAccess {

	private static final String DB = "SETTINGS";

	/**
	 * Liefert den Wert der Einstellung des Benutzers
	 * @return der gespeicherte Wert oder "", wenn die Einstellung nicht vorhanden ist
	 */
	public static String getGeneralSettings(int userId, String name) {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(getQuery(userId, name, "VAL"));
		String val = null;
		// Only the first matching row is read. A missing row and a NULL value both end up as "".
		if (dba.next()) {
			val = dba.resString("VAL");
		}
		if (val == null) {
			val = "";
		}
		return val;
	}

	/**
	 * Liefert die Einstellung als boolean ("1" = true)
	 * @param standard wird geliefert, wenn die Einstellung nicht vorhanden ist
	 */
	public static boolean getGeneralSettingsBoolean(int userId, String name, boolean standard) {
		String val = getGeneralSettings(userId, name);
		if (val.isEmpty()) {
			return standard;
		}
		// Any stored value other than "1" is false, for example "0" or "true".
		return val.equals("1");
	}

	/**
	 * Speichert die Einstellung des Benutzers (vorhandener Eintrag wird ueberschrieben)
	 */
	public static void saveGeneralSettings(int userId, String name, boolean value) {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(getQuery(userId, name, "ID"));
		// The id stays 0 when the user has no entry for this name yet.
		int id = 0;
		if (dba.next()) {
			id = dba.resInt("ID");
		}

		DBWrite w = new DBWrite(id, DB);
		w.add("NAME", name);
		// Stored as "1" or "0", the same form that getGeneralSettingsBoolean reads back.
		w.add("VAL", value ? "1" : "0");
		w.add("USERID", userId);
		w.save();
	}

	private static String getQuery(int userId, String name, String column) {
		DBRead r = new DBRead(DB);
		r.addBedingung("USERID", "=", userId);
		r.addBedingung("NAME", "=", name);
		return r.getQuery(column);
	}
}
