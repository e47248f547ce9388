/*
 * Base for table rows that save themselves with a prepared INSERT or UPDATE. During executeSave a
 * subclass's addValues fills a column-to-value map through add, the map's column order builds the
 * SQL text, and the values are then bound in that same order with the primary key bound last.
 * Debug mode echoes the SQL and every bound value to standard output and to the status as info.
 */
package system.db;

import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.UUID;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TCal;
import system.tools.TString;

abstract class DbObject {
	protected boolean debug = false;
	/**
	 * Created afresh at the start of each executeSave, so add works only from within addValues
	 * during a save; a column added twice keeps its last value.
	 */
	protected HashMap<String, Object> colValueMap;

	protected abstract String getTableName();

	protected abstract void addValues();

	public void setDebug() {
		debug = true;
	}

	/**
	 * Converts values to types the driver accepts: strings are trimmed and blank ones stored as
	 * NULL, UUIDs and paths become text, and date types become SQL dates or timestamps, zoned
	 * values converted to UTC.
	 */
	protected void add(String col, Object obj) {
		if (obj instanceof String) {
			String s = ((String) obj).trim();
			if (TString.isEmpty(s))
				obj = null;
			else
				obj = s;
		} else if (obj instanceof UUID) {
			obj = obj.toString();
		} else if (obj instanceof ZonedDateTime) {
			obj = TCal.toTimestampUTC((ZonedDateTime) obj);
		} else if (obj instanceof LocalDateTime) {
			obj = TCal.toTimestamp((LocalDateTime) obj);
		} else if (obj instanceof LocalDate) {
			obj = TCal.toSqlDate((LocalDate) obj);
		} else if (obj instanceof Path) {
			Path path = (Path) obj;
			obj = path.toString();
		}
		colValueMap.put(col, obj);
	}

	protected abstract String getPrimaryKeyColumnName();

	protected abstract Object getPrimaryKeyColumnValue();

	protected final PreparedStatement insert(Conn con,
			Status st) {
		if (con==null) {
			st.addError(new StatusItem("DbOb10","error on creating prepared statement for insert","connection ist null",null));
			return null;
		}
		// Example: columns name and age give INSERT INTO t (name, age, id) VALUES (?, ?, ?) in map
		// order; every column is followed by a comma, so the key column closes the list.
		StringBuilder b = new StringBuilder("INSERT INTO ");
		b.append(getTableName());
		StringBuilder cols=new StringBuilder(" (");
		StringBuilder vals=new StringBuilder("(");
		for (String col:colValueMap.keySet()) {
			cols.append(col);
			vals.append("?");

			cols.append(", ");
			vals.append(", ");
		}
		cols.append(getPrimaryKeyColumnName());
		vals.append("?)");
		b.append(cols.toString());
		b.append(") VALUES ");
		b.append(vals.toString());
		String sql = b.toString();
		if (debug) {
			System.out.println(sql);
			st.addInfo(sql);
		}
		try {
			// Generated keys are requested only when the subclass uses auto-increment, so that
			// getAutoIncValue can read them after execution.
			if (useAutoInc()) {
				return con.getConnection().
						prepareStatement(sql,Statement.RETURN_GENERATED_KEYS);
			} else
				return con.getConnection().prepareStatement(sql);
		} catch (SQLException e) {
			System.err.println(e);
			st.addError(new StatusItem("DbOb11","error on creating prepared statement for insert",sql,e));
			return null;
		}
	}

	protected PreparedStatement update(Conn con, Status st) {
		StringBuilder b = new StringBuilder("UPDATE ");
		b.append(getTableName());
		b.append(" SET ");
		boolean first = true;
		for (String col : colValueMap.keySet()) {
			if (!first) {
				b.append(", ");
			} else
				first = false;
			b.append(col);
			b.append("=?");
		}
		// The key is the last placeholder, as in the insert layout, so executeSave binds it at the
		// same final index in both cases.
		b.append(" WHERE " + getPrimaryKeyColumnName() + "=?");
		String sql = b.toString();
		if (debug) {
			System.out.println(sql);
			st.addInfo(sql);
		}
		try {
			return con.getConnection().prepareStatement(sql);
		} catch (SQLException e) {
			System.err.println(e);
			st.addError(new StatusItem("DbOb2","error on creating prepared statement for update",sql,e));
			return null;
		}
	}


	protected boolean useAutoInc() {
		return false;
	}

	protected void getAutoIncValue(Statement statement, Status st) {
	}

	protected boolean executeSave(Conn con, boolean doInsert, Status st) {
		String saveCase = doInsert ? "insert" : "update";
		colValueMap = new HashMap<>();
		try {
			addValues();
		} catch (Exception e) {
			st.addError(new StatusItem("DbOb00", "exception on addValue",
					saveCase, e));
			return false;
		}
		PreparedStatement stmt;
		if (doInsert) {
			stmt = insert(con, st);
		} else {
			stmt = update(con, st);
		}
		if (stmt == null) {
			st.addError(new StatusItem("DbOb01", "prepared statenebt is null",
					null));
			return false;
		}
		// Relies on the map being unchanged since the SQL was built, so the n-th value lines up
		// with the n-th column placeholder.
		int index = 1;
		for (Object val : colValueMap.values()) {
			try {
				if (debug) {
					System.out.println(index + "->" + val);
					st.addInfo(index + "->" + val);
				}
				// index is incremented before the setter runs, so a failed bind is reported while
				// later values still reach the right placeholders.
				if (val == null)
					stmt.setNull(index++,Types.NULL);
				else
					stmt.setObject(index++, val);
			} catch (SQLException e) {
				System.err.println(e);
				st.addError(new StatusItem("DbOb3","SQL-error on adding values to prepared statement for "+saveCase+": " + getTableName(),
						index + "->" + val,e));
			}
		}
		try {
			Object primaryKeyValue = getPrimaryKeyColumnValue();
			if (debug) {
				System.out.println(index + "->" + primaryKeyValue);
				st.addInfo(index + "->" + primaryKeyValue);
			}
			// Integer keys are bound as int; any other key is bound as its string form.
			if (primaryKeyValue instanceof Integer)
				stmt.setInt(index, (Integer) primaryKeyValue);
			else
				stmt.setObject(index, String.valueOf(primaryKeyValue));
		} catch (SQLException e) {
			System.err.println(e);
			st.addError(new StatusItem("DbOb4","SQL-error on adding primary key value to prepared statement for "+
					saveCase+": " + getTableName(),index + "->" + getPrimaryKeyColumnValue(),e));
		}
		try {
			int affectedRows = stmt.executeUpdate();
			// For auto-increment inserts the generated key is read right after execution, before
			// the row count is checked.
			if (doInsert && useAutoInc()) {
				getAutoIncValue(stmt, st);
			}
			// Exactly one affected row counts as success; zero, for example an update whose key
			// matches no row, is reported as an error.
			if (affectedRows == 1) {
				return true;
			} else {
				System.err.println("affectedRows=" + affectedRows);
				st.addError(new StatusItem("DbOb5","invalid number of affected rows for "+saveCase+": " + getTableName(),
						"affected rows=" + affectedRows,null));
				return false;
			}
		} catch (SQLException e) {
			System.err.println(e);
			st.addError(new StatusItem("DbOb6","SQL-error on "+saveCase,index + "->" + getPrimaryKeyColumnValue(),e));
			return false;
		}
	}

}
