/*
 * Represents a login account stored in the user_account table, with per-module rights in
 * user_access. Static helpers check names and load, rehash or delete accounts by id. Instance
 * methods save the name and read or write rights for the current id. Every query goes through the
 * shared DBAccess from Main: a statement is set and executed, and its rows are read with next()
 * before the next statement runs, as loadById does with its two queries.
 */
package Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.DBAccess.DBWrite;
import Control.Main;

import Tools.TC.TCDatabase;

import java.util.LinkedList;
import java.util.Locale;

public class User {
	/**
	 * -1 marks an unsaved user; saveToDb treats any id of 0 or less as new.
	 */
	public int id = -1;
	private String name = new String();

	private int pwdhash = 0;
	private LinkedList access;

	/**
	 * Starts as the JVM locale's language and is replaced only by a non-empty languageCode setting
	 * in loadById.
	 */
	private String languageCode = Locale.getDefault().getLanguage();

	public static final String DB_USER_ACCOUNTS = "user_account";
	public static final String DB_USER_ACCESS = "user_access";

	/**
	 * True when at least one account row has exactly this appellation after TCDatabase.escape.
	 */
	public static boolean checkUsernameExists(String name) {
		DBAccess dbAccess = Main.getDBDataAccess();
		dbAccess.exec("SELECT id FROM user_account WHERE appellation='" + TCDatabase.escape(name) + "'");
		if (dbAccess.next()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Always returns a User. If no account row exists, the name stays empty, pwdhash stays 0 and
	 * id stays -1, though the language lookup still runs for the requested id.
	 */
	public static User loadById(int id) {
		DBAccess dbAccess = Main.getDBDataAccess();

		dbAccess.setSqlStmt("SELECT * FROM user_account WHERE id=" + id);
		dbAccess.execSql();

		User user = new User();
		if (dbAccess.next()) {
			user.setName(dbAccess.resString("appellation"));
			user.setPwdhash(dbAccess.resInt("pwdhash"));
			user.setUserId(id);
		}

		dbAccess.setSqlStmt("SELECT val FROM settings WHERE userId = " + id + " AND name LIKE 'languageCode'");
		dbAccess.execSql();
		if (dbAccess.next()) {
			String languageCode = dbAccess.resString("val");
			if (!languageCode.equals("")) {
				user.setLanguageCode(languageCode);
			}
		}

		return user;
	}

	/**
	 * Only the name is written; pwdhash and language are not part of this save. The name check
	 * runs for new users only.
	 */
	public int saveToDb() {
		// Side effects: id is set and/or replaced.
		// Return: saved ID, or 0 if a new user's name is already taken.

		// Check if username exists...
		if (id <= 0) {
			boolean exist = checkUsernameExists(name);
			if (exist) {
				return 0;
			}
		}

		DBWrite w = new DBWrite(id, DB_USER_ACCOUNTS);
		w.add("APPELLATION", getName());

		id = w.save();
		return id;
	}

	public void saveAccessRight(int moduleId, int accessRight) {
		// If there's already an access right saved, only update this.

		int accessId = -1;
		DBAccess dbAccess = Main.getDBDataAccess();

		dbAccess.setSqlStmt("SELECT id FROM " + DB_USER_ACCESS + " WHERE " + "moduleId=" + moduleId + " AND " + "userId="
				+ getUserId());
		dbAccess.execSql();

		// accessId stays -1 when no row exists for this module and user; otherwise it holds the
		// matching row's id.
		if (dbAccess.next()) {
			accessId = dbAccess.resInt("id");
		}

		DBQueryConstructor dbqc = new DBQueryConstructor();
		dbqc.prepareQuery(DB_USER_ACCESS, accessId);
		dbqc.addValue("accessright", accessRight);
		dbqc.addValue("moduleId", moduleId);
		dbqc.addValue("userId", getUserId());
		dbqc.endQuery();

		dbAccess.execSql(dbqc);
	}

	public int getAccessRight(int moduleId) {
		DBAccess dbAccess = Main.getDBDataAccess();
		dbAccess.setSqlStmt("SELECT accessright from " + DB_USER_ACCESS + " WHERE moduleId = " + moduleId
				+ " AND userid = " + getUserId() + ";");

		dbAccess.execSql();

		if (dbAccess.next()) {
			return dbAccess.resInt("accessright");
		}

		// Default access right when none is stored
		return 2;
	}

	public static void savePwdHash(int userId, int hash) {
		Main.getDBDataAccess()
				.exec("UPDATE " + DB_USER_ACCOUNTS + " SET pwdhash=" + hash + " WHERE id=" + userId);
	}

	/**
	 * Access rows are removed before the account row they refer to.
	 */
	public static void deleteUserById(int userId) {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec("DELETE FROM " + DB_USER_ACCESS + " WHERE userId=" + userId);
		dba.exec("DELETE FROM " + DB_USER_ACCOUNTS + " WHERE ID=" + userId);
	}

	public int getUserId() {
		return id;
	}

	public void setUserId(int userId) {
		this.id = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPwdhash() {
		return pwdhash;
	}

	public void setPwdhash(int pwdhash) {
		this.pwdhash = pwdhash;
	}

	public LinkedList getAccess() {
		return this.access;
	}

	public void setAccess(LinkedList access) {
		this.access = access;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	/**
	 * Returns the name, so any display that uses toString shows the account name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
