package Control.DBAccess;

import Control.Main;

import Tools.Calendar.CalendarFunctions;
import Tools.Classic.Global;
import Tools.GlobalLanguageStrings;
import Tools.TC.TCDatabase;
import Tools.TC.TCMsg;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.UUID;

import system.status.Status;
import system.tools.TCal;

/**
 * 
 * In dieser Datei werden die Datenbank-Verbindungen bereitgestellt.
 * 
 */
public class DBAccess extends DBConnect {

	public static enum DB_TYP {FIREBIRD, MYSQL};
	public  DB_TYP dbTyp = DB_TYP.FIREBIRD;


	/** Zeitpunkt der letzten Pruefung der Verbindung */
	private long lastConValidTime;

	/** ResultSet = Zeiger auf Datensaetze */
	private ResultSet resultSet;

	/** definiert Anfrage-String */
	private String sqlStmt;

	/** Ergebnis von executeUpdate */
	private int rowCount;

	public DBAccess() {}

	public DBAccess(DB_TYP typ) {
		this.dbTyp = typ;
	}

	/**
	 * Liefert den kompletten ResultSet, mit allen Suchergebnissen
	 *
	 * @return ResultSet
	 */
	public ResultSet getResultSet() {
		return this.resultSet;
	}

	/**
	 * Setzt den kompletten ResultSet, mit allen Suchergebnissen
	 *
	 * @param resultSet
	 */
	public void setResultSet(ResultSet resultSet) {
		this.resultSet = resultSet;
	}

	/**
	 * retourniert Anfrage-String
	 *
	 * @return String
	 */
	public String getSqlStmt() {
		return sqlStmt;
	}

	/**
	 * definiert SQL Anfrage
	 *
	 * @param val
	 */
	public void setSqlStmt(String val) {
		sqlStmt = val;
	}

	/**
	 * Zum 1. Datensatz, oder einem spaeteren, navigieren
	 *
	 * @return resultSet.next() falls moeglich
	 */
	public boolean next() {
		boolean hasNext = false;
		try {
			// A null resultSet (nothing executed yet, or a failed query) and a closed cursor both
			// simply return false.
			hasNext = resultSet.next();
		} catch (SQLException | NullPointerException e) {
		}
		return (hasNext);
	}

	/**
	 * Anzahl der Datensaetze feststellen (verwendet cursor)
	 *
	 * @return countResult
	 */
	@Deprecated
	public int getResultCount() {
		// This runs the query again and moves the cursor to the end, so the rows cannot be read
		// afterwards without another execSql.
		int countResult = 0;
		try {
			execSql(); 	 	// fuehre Anfrage aus
			while (resultSet.next()) 	// solange es Datensaetze gibt
			{
				countResult++;
			}
			return countResult;
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return 0;
		}
	}

	// //
	// RESULT GETTER FUNCTIONS
	// //
	/**
	 * Sucht in einem ResultSet nach einem String mit passendem Spaltennamen und
	 * gibt diesen retour.
	 *
	 * @param colName
	 * @return result wobei result typ String ist
	 */
	public String resString(String colname) {
		try {
			String result = resultSet.getString(colname);
			// SQL NULL comes back as an empty string, never as null.
			if (result == null) result = "";
			return result;
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return "";
		}
	}

	public LocalDate resLocalDate(String colName) {
		var cal = resCalendar(colName);
		return TCal.toLocalDate(cal);
	}

	/**
	 * Liest eine UUID aus der DB aus dem angegeben Feld.
	 * Vorraussetzungen: String und UUID im gleichen Format, im Normalfall.
	 * 
	 * Beispielstring: ccc9670d-fb3e-4a68-877e-9df5ce1b9143
	 * @param colName
	 * @return UUID oder null, falls nicht lesbar
	 */
	public UUID resUUID(String colName) {
		String s = resString(colName);
		// s is never null, because resString(String) maps NULL to "", so NULL and unparsable
		// values both end up at the catch and return null.
		if (s == null) return null;
		try {
			return UUID.fromString(s);
		}
		catch(Exception e) {
			return null;
		}
	}
		

	@Deprecated // resString(colname) nutzen
	public String resStringRK(String colname, String resource ) {
		try {
			String result = resultSet.getString(colname);
			if (result == null)
				result = new String();
			else
				if (resource != null)
					try {
						// The column value itself is used as the key in the bundle; a missing key
						// keeps the raw value.
						result = ResourceBundle.getBundle(resource).getString(result);
					}
					catch(MissingResourceException e) { }

			// A single leading underscore is removed after the lookup, for example "_Text" becomes
			// "Text".
			if (result.startsWith("_"))
				result = result.substring(1);

			return result;
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return "";
		}
	}

	@Deprecated // resString(colname) nutzen
	public String resStringRK(int colnumber, String resource) {
		try {
			String result = resultSet.getString(colnumber);
			// Both NULL and an empty string return "" before the column type is checked.
			if (result == null || result.length() < 1)
				return "";

			int columnType = resultSet.getMetaData().getColumnType(colnumber);
			switch (columnType) {
				case Types.VARCHAR:
					// The bundle lookup runs only when the resource name has at least 2
					// characters.
					if (resource != null && resource.length() > 1)
						try {
							result = ResourceBundle.getBundle(resource).getString(result);
						}
						catch(MissingResourceException | NullPointerException e) { }

					if (result.startsWith("_"))
						result = result.substring(1);
					return result;
				case Types.DATE:
					try {
						Date date = Global.getDateFormatDB().parse(result);
						result = Global.getDateFormat().format(date);
					}
					catch (Exception e) { }
			}
			return result;
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return "";
		}
	}

	/**
	 * Sucht in einem ResultSet nach einem String mit passender Spaltennummer
	 * und gibt diesen retour. Formatiert Datum in lokales Datumsformat
	 *
	 * @param colnumber
	 * @return result wobei result typ String ist
	 */
	public String resString(int colnumber) {
		try {
			// Unlike resString(String), NULL is returned as null here. Every value is tried as a
			// database date and reformatted into the local format if it parses; any value that
			// fails to parse is returned unchanged.
			String result = resultSet.getString(colnumber);
			/*
			   Test auf Datum-String und Konvertierung für DB >> Lokal
			*/
			try {
				Date date = Global.getDateFormatDB().parse(result);
				result = Global.getDateFormat().format(date);
			}
			catch (Exception e) {}
			return result;
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return "";
		}
	}

	/**
	 * Sucht in einem ResultSet nach einem boolean-Wert in Form von einem String
	 * mit passender Spaltennummer und gibt "ja"/"nein" in der eingestellten Sprache retour.
	 *
	 * @param colnumber
	 * @return Ja/Nein-Text, leer bei anderen Werten
	 */
	@Deprecated // resBoolean(colname) nutzen
	public String getParsedBoolean(int colnumber) {
		try {
			String result = new String();
			String value = resultSet.getString (colnumber);
			// Only the exact strings "0" and "1" are mapped; any other value, including NULL,
			// gives an empty string.
			if (value != null && value.equals ("0")) {
				result = GlobalLanguageStrings.no;
			}
			else if (value != null && value.equals ("1")) {
				result = GlobalLanguageStrings.yes;
			}
			return result;
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return "";
		}
	}

	/**
	 * Gibt die Anzahl der Spaltennamen retour
	 *
	 * @return int
	 */
	public int getColumnCount() {
		try {
			return resultSet.getMetaData().getColumnCount();
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return 0;
		}
		catch (NullPointerException npe) {
			System.err.println("NullPointerException: "+npe);
			return 0;
		}
	}

	/**
	 * Gibt den Spaltennamen einer bestimmter Nummer retour
	 *
	 * @param colnumber
	 * @return resultSet.getMetaData().getColumnName(colnumber);
	 */
	public String getColumnName(int colnumber) {
		try {
			return resultSet.getMetaData().getColumnName(colnumber);
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return "";
		}
	}

	/**
	 * sucht in einem ResultSet nach einem Integer mit passendem Spaltennamen
	 * und gibt diesen retour.
	 *
	 * @param colname
	 * @return result wobei result typ Integer ist
	 */
	public int resInt(String colname) {
		try {
			return resultSet.getInt(colname);
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return 0;
		}
	}

	/**
	 * sucht in einem ResultSet nach einem Integer mit passendem Spaltennamen
	 * und gibt diesen retour.
	 *
	 * @return result wobei result typ Integer ist
	 */
	public int resID() {
		return resInt("ID");
	}

	/**
	 * sucht in einem ResultSet nach einem Integer mit passender Spaltennummer
	 * und gibt diesen retour.
	 *
	 * @param colnumber
	 * @return result wobei result typ Integer ist
	 */
	public int resInt(int colnumber) {
		try {
			return resultSet.getInt(colnumber);
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return 0;
		}
	}

	/**
	 * Sucht in einem ResultSet nach einem Integer mit passendem Spaltennamen
	 * und gibt diesen retour. Spezialfall fuer die Beziehung von Datensaetzen,
	 * eignet sich fuer die Felder "_Klasse", "Person_Id" etc.
	 * Der Wert "0" (leere Referenz) wird auf "-1" umgeschrieben!
	 *
	 * @param colname
	 * @return result wobei result typ Integer ist
	 */
	@Deprecated // andere Funktion nutzen: resInt
	public int getResultForeignKey(String colname) {
		int value = -1;
		try {
			value = resultSet.getInt(colname);
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
		}
		// A stored 0 and a failed read both come back as -1.
		return (value == 0    ? -1 : value);
	}

	/**
	 * Sucht in einem ResultSet nach einem long mit passendem Spaltennamen und gibt diesen retour.
	 *
	 * @param colname
	 * @return result wobei result typ long ist
	 */
	public long resLong(String colname) {
		try {
			return resultSet.getLong(colname);
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return 0;
		}
	}

	/**
	 * Sucht in einem ResultSet nach einem long mit passender Spaltennummer und gibt diesen retour.
	 *
	 * @param colnumber
	 * @return result wobei result typ long ist
	 */
	public long resLong(int colnumber) {
		try {
			return resultSet.getLong(colnumber);
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return 0;
		}
	}

	/**
	 * sucht in einem ResultSet nach einem double mit passendem Spaltennamen und
	 * gibt diesen retour.
	 *
	 * @param colname
	 * @return result wobei result typ double ist
	 */
	public double resDouble(String colname) {
		try {
			return resultSet.getDouble(colname);
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return 0;
		}
	}

	public BigDecimal resBigDecimal(String colname) {
		try {
			// SQL NULL is returned as null; only an SQLException gives zero.
			return resultSet.getBigDecimal(colname);
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return new BigDecimal(0);
		}
	}
	/**
	 * sucht in einem ResultSet nach einem double mit passender Spaltennummer
	 * und gibt diesen retour.
	 *
	 * @param colnumber
	 * @return result wobei result typ double ist
	 */
	public double resDouble(int colnumber) {
		try {
			return resultSet.getDouble(colnumber);
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return 0;
		}
	}

	/**
	 * Sucht in einem ResultSet nach einem float mit passendem Spaltennamen und
	 * gibt diesen retour.
	 *
	 * @param colname
	 * @return result wobei result typ float ist
	 */
	public float resFloat(String colname) {
		try {
			return resultSet.getFloat(colname);
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return 0;
		}
	}

	/**
	 * Sucht in einem ResultSet nach einem float mit passender Spaltennummer und
	 * gibt diesen retour.
	 *
	 * @param colnumber
	 * @return result wobei result typ float ist
	 */
	public float resFloat(int colnumber) {
		try {
			return resultSet.getFloat(colnumber);
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return 0;
		}
	}

	/**
	 * Sucht in einem ResultSet nach einem boolean mit passendem Spaltennamen
	 * und liefert diesen
	 *
	 * @param colname
	 * @return result wobei result typ boolean ist
	 */
	public boolean resBoolean(String colname) {
		try {
			return resultSet.getBoolean(colname);
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return false;
		}
	}

	/**
	 * Sucht in einem ResultSet nach einem boolean mit passender Spaltennummer
	 * und liefert diesen
	 *
	 * @param colnumber
	 * @return result wobei result typ boolean ist
	 */
	public boolean resBoolean(int colnumber) {
		try {
			return resultSet.getBoolean(colnumber);
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return false;
		}
	}
	// RESULT GETTER ENDE

	/**
	 * Fuehrt die uebergebene Anfrage aus.
	 *
	 * @param query
	 */
	@Deprecated // gleich execSQL() aufrufen
	public void execSql(String query) {
		setSqlStmt(query);
		execSql();
	}

	/**
	 * Testet je nach Bedarf die Gueltigkeit der DB-Verbindung. Setzt ggf. die Verbindung erneut auf.
	 * Bei Fail wird der User gefragt, ob die Anwendung beenden soll. Dann wird das Programm beendet.
	 * Zurückgeliefert wird der letzte Verbindungsstatus.
	 * @param check - Gueltigkeit der DB-Verbindung immer testen?
	 * @return
	 */
	private boolean checkValid(boolean check) {
		// When skipValidCheck is set, every probe, reconnect and dialog is bypassed and the
		// connection is reported valid.
		if(skipValidCheck)
			return true;
			
		boolean conValid = true;

		// For a non-network version with check false, no probe happens and conValid stays true.
		if(check || Main.isNetzwerkVersion()) {
			long now = Calendar.getInstance().getTimeInMillis();

			// With check false, the connection is probed at most once every 120000 ms (1000 *
			// 120). lastConValidTime is updated on every pass through this block, even when no
			// probe ran.
			if (check || now - lastConValidTime > 1000 * 120 ) {
				try {
					// isValid waits at most 10 seconds; a failure there counts the same as an
					// invalid connection and triggers a reconnect.
					conValid = getConnection().isValid(10);
				} catch (SQLException se) { conValid = false; }

				if (!conValid) {
					System.err.println("DB-Connection lost - Reconnecting...");
					conValid = connect(new Status());
				}
			}

			lastConValidTime = now;
		}

		if (!conValid) {
			// This dialog blocks the calling thread. Answering yes ends the whole JVM with exit
			// code 0; answering no returns false to the caller.
			boolean exit = TCMsg.yesNo(null, "Die Datenbank-Verbindung wurde unterbrochen und lässt sich nicht wiederherstellen.\nMögliche Ursachen:\n- Datenbankserver ist nicht mehr erreichbar\n- Trennung durch Sicherheitssoftware / Firewall oder Router\n\nProgramm beenden?");
			if (exit) System.exit(0);
		}

		return conValid;
	}

	/**
	 * Fuehrt die mit setSqlStmt gesetzte Anfrage aus.
	 */
	public void execSql() {
		if (sqlStmt != null) {
			try {
				String substring;
				// Only the first word of the statement, ignoring leading whitespace, picks the
				// path.
				substring = sqlStmt.trim().split("\\s+", 2)[0];
				substring = substring.toUpperCase();
				if (substring.equals("SELECT"))
				{
					//Das ist EINE Anfrage, welche ein resultSet zurückgibt
					resultSet = stmt.executeQuery (sqlStmt);
				} else {
					//Das können mehrere SQL_Anfragen sein. - es müssen alle ausgeführt werden
					String[] sqlStmtArray;
					// Non-SELECT text is split on every semicolon outside string literals, and
					// each piece runs as its own update. rowCount keeps only the count of the last
					// piece.
					sqlStmtArray = sqlStmt.split(";(?=(?:[^']*'[^']*')*[^']*$)");
					for(int i=0; i < sqlStmtArray.length; i++){
						rowCount = stmt.executeUpdate (sqlStmtArray[i]);
					}
				}
			}
			catch(SQLException se) {
				// A Firebird read error is taken as a dropped connection: the connection is
				// checked and rebuilt, and the statement runs once more through the static
				// execSQL. That retry uses the shared instance from Main.getDBDataAccess(), not
				// this one, and never runs when the connection stays invalid.
				if ((this.dbTyp == DB_TYP.FIREBIRD) &&
						se.getMessage().contains("Error reading data from the connection")) {
					System.err.println("SQL-Anfrage:\n" + sqlStmt + "\nSQLException: "+se);
					boolean conValid = checkValid(true);
					if(conValid)
						execSQL(sqlStmt);
					// The early return leaves resultSet and rowCount as they were before the
					// failed call, unlike the general failure path below, which clears both.
					return;
				}
				resultSet = null;
				rowCount = 0;
				System.err.println("SQL-Anfrage:\n" + sqlStmt + "\nSQLException: "+se);
			}
			catch (NullPointerException n) {
				System.err.println("NPE Url "+ getUrl()) ;
			}
		}
		else {
			System.err.println("Es muss zuerst mit setSqlStmt(String) eine Anweisung uebergeben werden, ");
			System.err.println("bevor execSql() ausgefuehrt werden kann!");
		}
	}

	public void execBatchStatement(String s) {
		try {
			stmt.addBatch(s);
			stmt.executeBatch();
		} 
		catch (SQLException ex) {
			System.err.println(ex + " beim Ausführen von:\n" + s);
		}
	}

	/**
	 * Einfache Ausführung, indem nur der SQL-String uebergeben wird.
	 *
	 * @param s
	 */
	public void exec(String s) {
		sqlStmt = s;
		execStatement(s, true);
	}

	/**
	 * für schnelles printen von SQL-Statements
	 * @param s
	 */
	public void execP(String s) {
		System.out.println(s);
		exec(s);
	}

	/**
	 * Sofort ausführen, dann Datenbankverbindung schließen.
	 */
	public void execAndClose(String s) {
		exec(s);
		close();
	}

	/**
	 * Führt eine SQL-Anweisung als PreparedStatement aus, um die DB-Datenreferenz der neu eingefügten
	 * Daten zu erhalten.
	 * 
	 * return DBRes
	 */
	public DBRes execPrep(String sql) {
		DBRes res = new DBRes();

		try {
			// The PreparedStatement and the generated-keys ResultSet are not closed here. Only the
			// first column of the first generated row is read, as an int.
			PreparedStatement s = getConnection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			res.updateCount = s.executeUpdate();
			ResultSet rs = s.getGeneratedKeys(); 
			// If the statement produces no generated key, generatedAutoincId keeps the default
			// that DBRes gives it.
			if (rs.next()) 
				res.generatedAutoincId = rs.getInt(1);
		} catch (SQLException e) {
			res.setError("SQL-Exception @ PreparedStatement:\n" + e);
		} 

		return res;
	}
	
	/**
	 * Einfache Ausführung, indem nur der SQL-String uebergeben wird.
	 * return rows
	 *
	 * @param sql
	 */
	public int execUpdate(String sql) {
		try {
			boolean conValid = checkValid(false);
			if(!conValid) return -1;

			if(stmt == null)
				return -1;

			// Returns -1 both for an invalid connection or missing stmt and for an SQL error, so
			// -1 cannot be told apart from a real row count.
			return stmt.executeUpdate(sql);
		}
		catch(SQLException ex) { System.err.println(ex + "\n" + sql); }
		return -1;
	}

	/**
	 * Führt das übergebene Statement aus.
	 * Wird Boolean errorLog = false mit übergeben, so werden Fehlermeldungen unterdrückt.
	 *
	 * @param statement main query statement, beispielsweise SELECT
	 */
	public void execStatement(String statement, boolean errorLog) {
		try {
			boolean conValid = checkValid(false);
			if(!conValid) return;

			// Stm Check
			if(stmt == null)
				return;

			// execute() tells queries and updates apart, so any statement type can pass through
			// here. After an update the previous resultSet is closed but still referenced, so
			// next() on it hits the caught SQLException and returns false.
			boolean hatResultSet = stmt.execute(statement);
			if( hatResultSet ) {
				setResultSet( stmt.getResultSet() );


			}
			else {
				if( resultSet != null ) {
					resultSet.close();
				}
			}

		}
		catch (SQLException e) {
			// With errorLog false, SQL errors are dropped silently and the earlier resultSet is
			// left in place.
			if(!errorLog) return;

			System.err.println("SQL-Fehler:\n" + statement);
			if(!Main.isRelease())
				e.printStackTrace();
			System.err.println(e);
		}
	}


	/**
	 * Fuehrt die Anfrage aus, welche durch den uebergebenen DBQueryConstructor
	 * erstellt wurde.
	 *
	 * @param dbqc
	 */
	public void execSql(DBQueryConstructor dbqc) {
		if(dbqc.getResultType()) {
			try { resultSet = stmt.executeQuery(dbqc.getQuery());
			}
			catch(SQLException se) {
				System.out.println("SQLException: "+se);
				System.err.println("Bei der Ausfuehrung folgender Anweisung ist ein Fehler aufgetreten:");
				se.printStackTrace();
				System.err.println(dbqc.getQuery());
				System.err.println(se.getMessage()+"\n"+se.getSQLState()+"\n"+se.getErrorCode());
				dbqc.id = 0;
			}
		}
		else {
			try { rowCount = stmt.executeUpdate(dbqc.getQuery()); }
			catch(SQLException se) {
				System.out.println("SQLException: "+se);
				System.err.println("Bei der Ausfuehrung folgender Anweisung ist ein Fehler aufgetreten:");
				System.err.println(dbqc.getQuery());
				System.err.println(se.getMessage()+"\n"+se.getSQLState()+"\n"+se.getErrorCode());
				dbqc.id = 0;
			}
		}
	}

	/**
	 * Liefert die Anzahl der eingefügten, aktualisierten oder gelöschten Zeilen
	 *
	 * @return rowCount wobei rowCount vom Typ int ist
	 */
	public int getRowCount() {
		return rowCount;
	}

	// //
	// CALENDAR - METHODEN
	// //
	/**
	 * Nimmt das Ergebnis, den passenden Spaltennamen entgegen und formatiert
	 * Datum entsprechend und retourniert Calendar
	 *
	 * @param colname
	 */
	public Calendar resCalendarFromTimestamp(String colname) {
		try {
			// A NULL column returns null.
			// The text has to match the JDBC timestamp escape format yyyy-mm-dd hh:mm:ss[.f...].
			String value = resultSet.getString(colname);
			if (value == null)
				return null;
			Timestamp ts = Timestamp.valueOf(value);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis( ts.getTime() );
			return c;
		}
		catch (SQLException ex) {
			return null;
		}
	}
	/**
	 * Nimmt das Ergebnis, den passenden Spaltennamen entgegen und formatiert
	 * Datum entsprechend und retourniert Calendar
	 *
	 * @param colname
	 */
	public Calendar resCalendar(String colname) {
		try {
			Calendar calendar = Calendar.getInstance();
			Date d = resultSet.getDate(colname);

			if( d == null )
				return null;

			calendar.setTime(d);
			return calendar;
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return null;
		}
	}

	/**
	 * sucht in einem ResultSet nach einem Datum (yyyy-mm-dd) mit passender Spaltennummer
	 * und gibt diesen retour.
	 *
	 * @param colnumber
	 * @return calendar wobei result typ Calendar ist
	 */
	public Calendar resCalendar(int colnumber) {
		try {
			Calendar calendar = Calendar.getInstance();
			String date = resultSet.getString(colnumber);


			if(date == null )
				return null;

			// The text is split at the first and last dash, so "2024-03-07" becomes year 2024,
			// month index 2 and day 7. Time-of-day fields keep the current time. A value with a
			// time part after the day makes parseInt throw an exception that is not caught here.
			calendar.set( Integer.parseInt( date.substring( 0 , date.indexOf( "-" ) ) ) ,
					Integer.parseInt( date.substring( date.indexOf( "-" ) + 1 , date.lastIndexOf( "-" ) ) ) - 1,
					Integer.parseInt( date.substring( date .lastIndexOf( "-" ) + 1 , date.length() ) ) 	);
			// Calling getTime and setTime forces the calendar to recompute its fields after set().
			calendar.setTime( calendar.getTime() );
			return calendar;
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return null;
		}
	}

	public Calendar resCalendarWithTime(String colname) {
		try {
			Object o = resultSet.getObject(colname);
			// Returns null whenever the driver delivers something other than a Timestamp,
			// including NULL.
			if (!(o instanceof Timestamp))
				return null;
			Timestamp ts = (Timestamp)o;

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(ts.getTime());
			return cal;

		} catch (SQLException ex) {
			System.err.println("SQLException: "+ex);
		}
		return null;
	}

	/**
	 * sucht in einem ResultSet nach einem Zeitstempel mit passender Spaltennummer
	 * und gibt diesen retour.
	 *
	 * @param colnumber
	 * @return calendar wobei result typ Calendar ist
	 */
	public Calendar resCalendarWithTime(int colnumber) {
		try {
			Calendar calendar = Calendar.getInstance();
			String date = resultSet.getString(colnumber);

			if(date == null )
				return null;

			calendar.setTimeInMillis(Timestamp.valueOf(date).getTime());

			calendar.setTime( calendar.getTime() );
			return calendar;
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return null;
		}
	}

	public Timestamp resTimestamp(String col) {
		try {
			return resultSet.getTimestamp(col);
		}
		catch(SQLException e) {
			System.err.println("SQLException: "+e);
		}
		return null;
	}


	/**
	 * Sucht in einem ResultSet nach der Zeit, welche im Format hh:mi:ss steht und returniert sie als Calendar
	 * 
	 * @param colname
	 * @return Die Uhrzeit (Stunden und Minuten) als Calendar
	 */
	public Calendar resTime(String colname) {
		try {
			Calendar calendar = Calendar.getInstance();
			String date = resultSet.getString(colname);

			if(date == null )
				return null;

			// The text is cut at the first and the last colon, so "14:35:20" is passed on as
			// "14:35" and the seconds are dropped. A value with fewer than two colons makes
			// substring throw an exception that is not caught here.
			calendar = CalendarFunctions.parseTimeStringToCalendar(date.substring(0, date.indexOf(":")) + ":" 
					+ date.substring(date.indexOf(":") + 1, date.lastIndexOf(":")));

			return calendar;
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return null;
		}
	}

	/**
	 * Sucht in einem ResultSet nach der Zeit, welche im Format hh:mi:ss steht und returniert sie als Calendar
	 * 
	 * @param colnumber, kennzeichnet die Position der Spalte, von der die Zeit ausgelesen werden soll.
	 * @return Die Uhrzeit (Stunden und Minuten) als Calendar
	 */
	public Calendar resTime(int colnumber) {
		try {
			Calendar calendar = Calendar.getInstance();
			String date = resultSet.getString(colnumber);

			if(date == null )
				return null;
			calendar = CalendarFunctions.parseTimeStringToCalendar(date.substring(0, date.indexOf(":")) + ":" 
					+ date.substring(date.indexOf(":") + 1, date.lastIndexOf(":")));

			return calendar;
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return null;
		}
	}

	// //
	// MISCELLANEOUS
	// //
	/**
	 * sucht in einem ResultSet nach einem Objekt mit passendem Spaltennamen
	 * und gibt dieses retour.
	 *
	 * @param colname
	 * @return result wobei result typ Object ist
	 */
	public Object resObject(String colname) {
		try {
			return resultSet.getObject(colname);
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return null;
		}
	}

	/**
	 * sucht in einem ResultSet nach einem Objekt mit passender Spaltennummer
	 * und gibt dieses retour.
	 *
	 * @param colnumber
	 * @return result wobei result typ Object ist
	 */
	public Object resObject(int colnumber) {
		try {
			return resultSet.getObject(colnumber);
		}
		catch(SQLException se) {
			System.err.println("SQLException: "+se);
			return null;
		}
	}

	public static int copy = 0;

	/**
	 * Erzeuge eine DBAccess-Verbindung mit den derzeitigen DB-Daten.
	 * (Muss mit disconnect geschlossen werden)
	 *
	 * @return neue, verbundene DBAccess-Instanz
	 */
	@Deprecated
	public DBAccess copy() {
		DBAccess dbNew = new DBAccess(this.dbTyp);
		dbNew.setDriver(getDriver());
		dbNew.setUrl(getUrl());
		dbNew.setLogin(getUser(), getPassword());
		Status st = new Status();
		// The connect status is not checked, so the copy may come back unconnected; the caller has
		// to call disconnect on it.
		dbNew.connect(st);
		return dbNew;
	}

	@Deprecated
	public int getId(String tableName, String columnName, String value) {

		DBAccess dbAccess = copy();
		DBQueryConstructor dbqc = new DBQueryConstructor();
		try {
			// The column name and table name go into the SQL unescaped; only the value is passed
			// through generateDBString. LIKE means wildcards in the value are matched as patterns.
			dbAccess.setSqlStmt("SELECT id FROM "+tableName + " WHERE "+columnName + " LIKE "+dbqc.generateDBString(value));
			dbAccess.execSql();

			if(dbAccess.next()) {
				// Only the first matching row is used; when nothing matches, -1 is returned.
				return dbAccess.resInt(1); }
		}
		finally {
			dbAccess.disconnect();
		}
		return -1;

	}

	@Deprecated
	public static String getString(String tableName, String columnName, String where) {

		return TCDatabase.getString(tableName, columnName, where);
	}

	@Deprecated
	public static String maskiereString(String s) {
		return TCDatabase.escape(s);
	}

	public static boolean hasResult(String query) {
		// These static helpers all share the one instance from Main, so each call replaces the
		// result set of any earlier call that is still being read.
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(query);
		if(dba.next())
			return true;

		return false;
	}

	public static ResultSet execSQL(String s) {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(s);
		// The returned ResultSet belongs to the shared instance and becomes invalid on its next
		// exec.
		return dba.getResultSet();
	}

	@Deprecated // TCDatabase.deleteById nutzen
	public static void deleteById(String table, int id) {
		TCDatabase.deleteById(table, id);
	}

	public static ArrayList<Integer> loadIntegerListe(String column, String query) {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(query);

		ArrayList<Integer> liste = new ArrayList<Integer>();

		while(dba.next())
			liste.add(dba.resInt(column));

		return liste;
	}
	/**
	 * Schließt die Verbindung zur Datenbank.
	 */
	public void close() {
		// Only the connection is closed; stmt and resultSet are left as they are.
		if (getConnection() != null) {
			try { getConnection().close(); }
			catch(SQLException e) { System.err.println(e); }
		}
	}
}
