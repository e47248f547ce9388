/*
 * Wraps one pooled JDBC connection together with the result set of the last statement run on it.
 * Callers run a statement with exec or execQuery, step through rows with next, and read columns of
 * the current row with the res methods; close releases both the result set and the connection. SQL
 * errors are not thrown: they are logged, added to the shared Status when one is present, and
 * turned into false, zero or null return values.
 */
package system.db;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.UUID;
import java.util.logging.Level;

import system.logging.Log;
import system.status.Status;
import system.status.StatusItem;
import system.tools.TCal;
import system.tools.TString;

public class Conn {
	private final Connection connection;
	/**
	 * Replaced by each successful query; next and all res methods read from whichever result set
	 * was stored last.
	 */
	private ResultSet resultSet;
	private final Dbcp pool;
	/**
	 * Collects error items from statement and column-read failures; may be null, which exec and
	 * execQuery check before use.
	 */
	public final Status st;
	protected Conn(Dbcp pool,Connection connection,Status st) {
		this.connection=connection;
		this.pool=pool;
		this.st=st;
	}
	public DbConf getDbConf() {
		return pool.getDbConf();
	}
	public Dbcp getPool() {
		return pool;
	}

	/**
	 * The st argument is ignored here and in the deprecated exec overload; errors go to the st
	 * field given at construction.
	 */
	@Deprecated
	public boolean execQuery(String sql,Status st) {
		return execQuery(sql);
	}
	
	public boolean execQuery(String sql) {
		try {
			Statement stmt = connection.createStatement();
			resultSet = stmt.executeQuery(sql);
		    if (resultSet != null) {
		    	return true;
		    } else {
		    	return false;
		    }	
		} catch (SQLException e) {
			Log.get().log(Level.SEVERE,e.toString());
			if (st!=null)
				st.addError(new StatusItem("CON01","error on executing query",sql,e));
			return false;
		}
	}

	@Deprecated
	public ConStatus exec(String sql,Status st) {
		return exec(sql);
	}
	
	public ConStatus exec(String sql) {
		ConStatus status= new ConStatus();
		try {
			Statement stmt = connection.createStatement();
		    // execute returns true when the statement produced a result set; only then is it kept
		    // for next and the res methods, otherwise the affected row count is recorded.
		    status.hasResultSet = stmt.execute(sql);
		    if (status.hasResultSet) {
		    	resultSet=stmt.getResultSet();
		    } else {
		    	status.updateCount = stmt.getUpdateCount();
		    }
		} catch (SQLException e) {
			Log.get().log(Level.SEVERE,e.toString());
			if (st!=null)
				st.addError(new StatusItem("CON02","error on executing SQL statement",sql,e));
			// The fields are set directly rather than through setError, so nothing is printed to
			// standard error here.
			status.error = e.toString();
			status.status = ConStatus.Status.ERROR;
		}
		return status;
	}
	/**
	 * Closes the result set before the connection; a failure on either is only logged as a
	 * warning.
	 */
	public void close() {
		try {
			if (resultSet != null)
				resultSet.close();
			if (connection != null)
				connection.close();
		} catch (SQLException e) {
			Log.get().log(Level.WARNING,e.toString());
		}
	}
	public Connection getConnection() {
		return connection;
	}
	private void logResultSet(Exception exc,String colName) {
		st.addError(new StatusItem("db-rs","error reading data from DB",colName,exc));
		Log.get().log(Level.WARNING,"{0} Error reading from ResultSet; column {1}",new Object[]{exc.toString(),colName});
	}
	private void statusResultSet(Exception exc,String colName) {
		st.addError(new StatusItem("DBRS1","Error reading from ResultSet",colName,exc));
	}
	public boolean next() {
		// Without a stored result set there are no rows, so iteration ends at once.
		if (resultSet==null) return false;
		try {
			return resultSet.next();
		} catch (SQLException e) {
			Log.get().log(Level.WARNING,e.toString());
			return false;
		}
	}
	public Object resObject(String colName) {
		try {
			return resultSet.getObject(colName);
		} catch (SQLException exc) {
			logResultSet(exc,colName);
			return null;
		}
	}
	/**
	 * A read failure adds two status items, one from each helper, before null is returned.
	 */
	public String resString(String colName) {
		try {
			return resultSet.getString(colName);
		} catch (SQLException exc) {
			logResultSet(exc,colName);
			statusResultSet(exc,colName);
			return null;
		}
	}
	/**
	 * JDBC getInt yields 0 for SQL NULL, so 0 comes back both for NULL and for a read error.
	 */
	public int resInt(String colName) {
		try {
			return resultSet.getInt(colName);
		} catch (SQLException exc) {
			logResultSet(exc,colName);
			return 0;
		}
	}
	/**
	 * Returns the value only if the driver hands back an Integer object; a NULL column or another
	 * numeric type such as Long gives null.
	 */
	public Integer resInteger(String colName) {
		Object ob = resObject(colName);
		if (ob instanceof Integer)
			return (Integer) ob;
		else
			return null;
	}
	public Integer resInteger(int colNumber) {
		try {
			return resultSet.getInt(colNumber);
		} catch (SQLException e) {
			logResultSet(e,"col#1");
			return null;
		}
	}
	public long resLong(String colName) {
		try {
			return resultSet.getLong(colName);
		} catch (SQLException exc) {
			logResultSet(exc,colName);
			return 0;
		}
	}
	public double resDouble(String colName) {
		try {
			return resultSet.getDouble(colName);
		} catch (SQLException exc) {
			logResultSet(exc,colName);
			return 0.0;
		}
	}
	public BigDecimal resBigDecimal(String colName) {
		try {
			return resultSet.getBigDecimal(colName);
		} catch (SQLException exc) {
			logResultSet(exc,colName);
			return null;
		}
	}
	/**
	 * A SQL NULL reads as false through getBoolean; null is returned only on a read error.
	 */
	public Boolean resBoolean(String colName) {
		try {
			return resultSet.getBoolean(colName);
		} catch (SQLException exc) {
			logResultSet(exc,colName);
			return null;
		}
	}
	public LocalDate resLocalDate(String colName) {
		try {
			return TCal.toLocalDate(resultSet.getDate(colName));
		} catch (SQLException exc) {
			logResultSet(exc,colName);
			return null;
		}
	}
	public LocalDateTime resLocalDateTime(String colName) {
		try {
			return TCal.toLocalDateTime(resultSet.getTimestamp(colName));
		} catch (SQLException exc) {
			logResultSet(exc,colName);
			return null;
		}
	}
	public ZonedDateTime resZonedDateTimeUTC(String colName) {
		try {
			Timestamp ts = resultSet.getTimestamp(colName);
			return TCal.toZonedDateTimeUTC(ts);
		} catch (SQLException exc) {
			logResultSet(exc,colName);
			return null;
		}
	}
	/**
	 * Reads the column as text and parses it; NULL yields null, and text that is not a valid UUID
	 * is logged as a warning and also yields null.
	 */
	public UUID resUUID(String colName) {
	    String uuid = resString(colName);
	    if (uuid==null)
	    	return null;
	    try {
	    	return UUID.fromString(uuid);
	    } catch (IllegalArgumentException e) {
	    	Log.get().log(Level.WARNING,"invalid UUID {0}",uuid);
	    	return null;
	    }
	}
	/**
	 * Null or empty text, and strings the file system rejects as a path, all yield null.
	 */
	public Path resPath(String colName) {
		String s = resString(colName);
		if (TString.isEmpty(s))
			return null;
		try {
			return Paths.get(s);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
