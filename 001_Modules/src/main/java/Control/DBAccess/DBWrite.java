package Control.DBAccess;

import Control.Main;

import Tools.Calendar.CalendarFunctions;
import Tools.DBRead;
import Tools.TC.TCCal;
import Tools.TC.TCDatabase;
import Tools.TC.TCDbCon;
import Tools.TC.TCString;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

import system.tools.TString;

/**
 * Erleichtert das Absetzen von INSERT bzw. UPDATE Statements.
 */
public class DBWrite {

	private DBAccess dbAccess; 					// zu verwendene DB Connection
	private boolean autoIncID = false;
	private Boolean insert; 						// boolean, ob ein neuer Satz in der DB eingetragen wurde
	private boolean debug; 							// Boolean-Wert löst nach Aufruf Debug-Modus aus
	public String table; 								// Zieltabelle
	public String generator; 						// f. neue id
	/**
	 * Strings over 255 characters are also recorded here by column. They stay in werteListe as
	 * well.
	 */
	private HashMap<String, String> preparedStmtMap; 	// gibt den Namen der Columns an die in einem durch Strings gefüllten PreparedStatement stehen
	/**
	 * Kapselt eine Spalte mit ihrem zu speichernden Wert
	 *
	 */
	private class Parameter {
		private final String column;
		private final Object wert;

		public Parameter(String column, Object wert) {
			this.column = column;
			this.wert = wert;
		}

		public String getColumn() {
			return column;
		}

		/**
		 * Strings are quoted after TCDatabase.escape, and Calendars as a quoted SQL date. Other
		 * types use toString. null stays null and is concatenated as the word null.
		 */
		public String getWert() {
			if (wert == null) {
				return null;
			}
			if (wert instanceof String) {
				String text = (String) wert;
				text = "'" + TCDatabase.escape(text) + "'";
				return text;
			}
			// Wenn Calendar, wird das SQL-Datum in Hochkommas zurückgegeben
			if (wert instanceof Calendar) {
				Calendar cal = (Calendar) wert;
				return "'" + TCCal.toStringSQLDate(cal) + "'";
			}
			return wert.toString();
		}

		/**
		 * Same as getWert, but null becomes the text "null" for the MySQL insert list.
		 */
		public String getWertInklNull() {
			String text = getWert();
			if (text == null) {
				return "null";
			}
			return text;
		}
	}

	private final ArrayList<Parameter> werteListe = new ArrayList<>(); // Liste von Wertparametern
	public int id; // int-Wert von id

	/**
	 * DBWrite Konstruktor.
	 *
	 * @param id  	- Id der Tabelle
	 * @param table - table in der Abgespeichert werden soll
	 */
	public DBWrite(int id, String table) {
		this.id = id;
		this.table = table;
	}

	public DBWrite(int id, String table, String generator) {
		this.id = id;
		this.table = table;
		this.generator = generator;
	}

	public DBWrite(int id, String table, boolean autoIncID) {
		this.id = id;
		this.table = table;
		this.autoIncID = autoIncID;
	}

	public void debug() { debug = !debug; }

	public void addTime(String column, Calendar para) { add(column, CalendarFunctions.getSQLTime(para)); }

	public void add(String column, boolean para) {
		if (para) {
			add(column, 1);
		} else {
			add(column, 0);
		}
	}

	// für java.util.UUID
	public void add(String column, UUID uuid) {
		if (uuid == null) {
			add(column, (Object) null);
		} else {

			// UUID als String speichern
			add(column, uuid.toString());
		}
	}


	// für java.sql.Timestamp
	public void add(String column, Timestamp stamp) {
		if (stamp == null) {
			add(column, (Object) stamp);
		} else {

			// Timestamps konvertieren
			add(column, stamp.toString());
		}
	}

	public void add(String column, Object para) {

		// bei langen Texten PreparedStatement verwenden
		if (para instanceof String) {
			String s = (String) para;
			if (s.length() > 255) {
				if (preparedStmtMap == null) {
					preparedStmtMap = new HashMap<>();
				}
				preparedStmtMap.put(column, s);
			}
		}
		werteListe.add(new Parameter(column, para));
	}

	public void add(String column, BigDecimal para, boolean allowNull) {
		if (para == null && !allowNull) {
			add(column, new BigDecimal(0));
		} else {
			add(column, para);
		}
	}

	public void add(String column, Calendar cal, boolean timeStamp) {
		if (timeStamp && cal != null) {
			Timestamp stamp = new Timestamp(cal.getTimeInMillis());
			add(column, stamp.toString());
		} else {
			add(column, cal);
		}
	}

	/**
	 * Bei allowNull wird für Werte <= 0 null eingetragen.
	 */
	public void add(String column, int para, boolean allowNull) {
		// Zero or negative with allowNull becomes NULL. It is added directly, skipping
		// add(Object).
		if (para <= 0 && allowNull) {
			// null statt ungültigem FK-Wert eintragen
			werteListe.add(new Parameter(column, null));
		} else {
			add(column, para);
		}
	}

	/**
	 * INSERT bzw. UPDATE.
	 *
	 * @return id des eingetragenen bzw. zu aktualisierenden Datensatz-s.
	 */
	public int save() {
		savex();
		return id;
	}

	/**
	 * INSERT bzw. UPDATE.
	 */
	public DBRes savex() {
		DBRes res = new DBRes();
		// A missing table or an empty value list fails before any ID is fetched.
		if (TString.isEmpty(this.table) || werteListe.isEmpty()){
			return res.setError("Fehler bei DB-Abfrage: keine Table oder keine Values angegeben.");
		}
		String stmt = null;
		if (id > 0) {
			stmt = getUpdateQuery();
			// insert is set before execution, so hasNewId reports the attempted statement even if
			// execution then fails.
			this.insert = false; // damit man nicht vorab abfragen muss, ob Update oder Insert ausgeführt wird
		} else {
			this.insert = true;
			stmt = getInsertStmt();
		}
		DBAccess dba = getDBAccess();

		if (debug) {
			System.out.println(stmt);
		}

		res = dba.execPrep(stmt);
		if (res.hasError()) {
			return res;
		}
		// With autoIncID the new ID is read from the database after the insert. Otherwise
		// getInsertStmt has already set id.
		if (id <= 0 && autoIncID) {
			id = res.getAutoIncId();
		}
		return res;
	}

	/**
	 * INSERT bzw. UPDATE für MySql-DB
	 */
	@Deprecated
	public int saveMysql() {
		if (this.table == null || this.table.isEmpty() || werteListe.isEmpty()) {
			System.err.println("Fehler bei DB-Abfrage: keine Table oder keine Values angegeben.");
			return 0;
		}
		String query = null;
		if (this.id > 0) {
			query = getUpdateQuery();
		} else {
			query = this.insertMysql();
		}
		// This path always uses the admin connection and ignores setDBAccess.
		DBAccess dba = TCDbCon.getAdminDb();

		if (debug) {
			System.out.println(query);
		}

		dba.exec(query);
		return this.id;
	}

	/**
	 * Bestimmt bei Tabellen ohne Generator den naechsten verfuegbaren freien Wert
	 */
	public int getFreieId() {
		DBAccess dba = getDBAccess();
		DBRead dbRead = new DBRead(this.table);
		if (getDBAccess().dbTyp == DBAccess.DB_TYP.MYSQL) {
			dbRead.setMysql();
		}
		dbRead.setFirst(1);
		dbRead.setOrderBy("ID DESC");
		String sql = dbRead.getQuery("ID");
		dba.exec(sql);
		int lokalId = 0;
		if (dba.next()) {
			lokalId = dba.resID();
		}
		return lokalId + 1;
	}

	/**
	 * INSERT Query für MySql-DB.
	 */
	@Deprecated
	private String insertMysql() {
		String columns = "";
		String werte = "";
		for (Parameter parameter : werteListe) {
			columns = TCString.connectStrings(columns, ", ", parameter.getColumn(), null);
			werte = TCString.connectStrings(werte, ", ", parameter.getWertInklNull(), null);
		}

		return "INSERT INTO " + this.table + " (" + columns + ")" + " VALUES " + "(" + werte + ");";
	}

	/**
	 * INSERT Query.
	 */
	private String getInsertStmt() {
		DBAccess dba;
		// Without auto-increment the ID is fixed before the statement is built: from the generator
		// if one is set, else highest ID + 1. A result of 0 or less yields a null statement.
		if (!autoIncID && this.id <= 0) {
			// ID bestimmen
			dba = getDBAccess();
			if (generator != null) {
				this.id = getID(dba, generator);
			} else {
				this.id = getFreieId();
			}
		}
		if (!autoIncID && this.id <= 0) {
			System.err.println("Insert: neue ID konnte nicht ermittelt werden");
			if (generator == null) {
				System.err.println("Kein Generator angegeben");
			}
			return null;
		}
		StringBuilder columns = new StringBuilder();
		StringBuilder werte = new StringBuilder();
		// With autoIncID the ID column is left out, so the database assigns it.
		if (!autoIncID) {
			columns = new StringBuilder("ID");
			werte = new StringBuilder(String.valueOf(this.id));
		}

		for (Parameter parameter : werteListe) {
			if (columns.length() > 0) {
				columns.append(", ");
			}
			columns.append(parameter.getColumn());

			if (werte.length() > 0) {
				werte.append(", ");
			}
			werte.append(parameter.getWert());
		}

		return "INSERT INTO " + this.table + " (" + columns + ")" + " VALUES " + "(" + werte + ")";
	}

	/**
	 * UPDATE Query.
	 */
	private String getUpdateQuery() {
		if (this.id <= 0) {
			System.err.println("Update: keine ID ");
			return null;
		}
		String query = "UPDATE " + this.table + " SET ";
		String werte = null;
		for (Parameter parameter : werteListe) {
			werte = TString.concat(werte, ",", parameter.getColumn() + "=" + parameter.getWert(), null);
		}
		// The ID is not quoted: id 12 ends the statement in "WHERE id=12".
		query += werte + " WHERE id=" + this.id;

		return query;
	}

	/**
	 * Lesen des nächsten ID-GENERATOR-Werts.
	 * @param dba    - Zu verwendende DB-Connection
	 */
	private static int getID(DBAccess dba, String generator) {
		// Increments the generator by 1 and reads the new value from the single-row RDB$DATABASE
		// table. Returns 0 if no row comes back.
		dba.exec("SELECT GEN_ID(" + generator + ", 1) FROM RDB$DATABASE");
		if (dba.next()) {
			return dba.resInt("GEN_ID");
		}
		return 0;
	}

	/**
	 * Entfernt alle Zeichen eines Strings, deren Codepoint nicht zwischen 1 und 255 liegt
	 */
	public static String removeUnicode(String s) {
		if (s == null) {
			return null;
		}

		StringBuilder result = new StringBuilder();

		for (int i = 0; i < s.length(); i++) {

			// At a high surrogate, codePointAt returns a value of 65536 or more, so the character
			// is dropped. The low surrogate at the next index is read on its own and also dropped.
			int codePoint = s.codePointAt(i);
			if (codePoint > 0 && codePoint < 256) { // Append any Unicode value < 256
				result.append(s.charAt(i));
			}
		}
		return result.toString();
	}

	/**
	 * Liefert die Verbindung der Datenbank, ggf. die Standardverbindung.
	 * @return DBAccess
	 */
	private DBAccess getDBAccess() {
		// Falls back to Main.getDBDataAccess() on first use unless setDBAccess was called before.
		// The chosen connection is kept afterwards.
		if (dbAccess == null) {
			dbAccess = Main.getDBDataAccess();
		}
		return this.dbAccess;
	}

	/**
	 * Setzt die DBAccess Instanz mit der gespeichert wird.
	 *
	 * @param dba gebräuchlicherweise die DBAccess Instanz, die auch f. das select benutzt wird.
	 */
	public void setDBAccess(DBAccess dba) {
		this.dbAccess = dba;
	}

	/**
	 * Gibt zurück, ob ein Insert mit neuer Id durchgeführt wurde.
	 */
	public boolean hasNewId() {
		// Only an insert with autoIncID counts. An ID from a generator or from getFreieId returns
		// false.
		if (insert == null) return false;           // Kein Update/Insert durchgeführt
		if ( insert && autoIncID) return true;      // AutoIncrement ID gefundent
		return false;
	}
}
