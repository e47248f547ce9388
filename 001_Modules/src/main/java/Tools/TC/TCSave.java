/*
 * Writes one table row through JDBC: add collects the column values, and save builds an INSERT
 * when no where clause is set, or else an UPDATE with that clause, binds the values and can read
 * back a generated key. The column names and the values both come from the same HashMap, so their
 * orders match only if the map does not change between building and binding.
 */
package Tools.TC;

import Control.DBAccess.DBAccess;
import Control.Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class TCSave {

	private DBAccess dbAccess;

	public enum Typ{STANDARD, DATUM, TIMESTAMP, TIME}
	public enum AllowNull{TRUE, FALSE, AUTO_CONVERT}

	private boolean autoInc = false;
	private Object autoincKey;

	private final String table;
	/**
	 * Appended verbatim after WHERE; null or empty selects an insert.
	 */
	private String where;

	private final HashMap<String, Object> valueMap = new HashMap<String, Object>();

	public TCSave(String table) {
		super();
		this.table = table;
	}

	public void setDBAccess(DBAccess dba) {
		this.dbAccess = dba;
	}
	public void setAutoinc(boolean autoinc) {
		this.autoInc = autoinc;
	}
	public Object getGeneratedKey() {
		return this.autoincKey;
	}
	public void setWhere(String where) {
		this.where = where;
	}

	public void add(String col, Object param) {
		add(col, param, true, Typ.STANDARD);
	}

	public void add(String col, Object param, boolean allowNull, Typ typ) {
		if (TCString.isEmpty(col))return;
		// With allowNull false a null becomes an empty string, and a Calendar becomes an SQL date
		// string only for Typ.DATUM. Any other value is stored as given, and a repeated column
		// replaces its earlier value.
		if (param == null && !allowNull) {
			param = new String();
		}
		if (param instanceof Calendar) {
			Calendar cal = (Calendar) param;
			if (typ == Typ.DATUM) param = TCCal.toStringSQLDate(cal);
		}
		this.valueMap.put(col, param);
	}

	private String getUpdate() {
		StringBuilder b = new StringBuilder("UPDATE ");
		b.append(table);
		b.append(" SET ");
		ArrayList<String> columns = new ArrayList<String>(this.valueMap.keySet());
		// The " = ?, " joins plus the trailing " = ?" give one placeholder per column, e.g.
		// "UPDATE t SET a = ?, b = ? WHERE id = 5".
		String colString = TCList.listToString(columns, " = ?, ", false);
		b.append(colString);
		b.append(" = ? WHERE ");
		b.append(where);
		return b.toString();
	}

	private String getInsert() {
		StringBuilder b = new StringBuilder("INSERT INTO ");
		b.append(table);
		b.append(" (");
		ArrayList<String> columns = new ArrayList<String>(this.valueMap.keySet());
		String colString = TCList.listToString(columns, ", ", false);
		b.append(colString);
		b.append(") VALUES (?");
		// One placeholder is written before the loop and one for each further column.
		for (int i=0; i<columns.size()-1; i++) {
			b.append(", ?");
		}
		b.append(")");
		return b.toString();
	}

	public boolean save() {
		if (dbAccess == null)dbAccess = Main.getDBDataAccess();
		try {
			String sql = null;
			boolean isInsert = TCString.isEmpty(where);
			if (isInsert) {
				sql = getInsert();
			} else {
				sql = getUpdate();
			}
			System.out.println("SQL:\n" + sql);
			int flag = 0;
			if(this.autoInc) {
				flag = Statement.RETURN_GENERATED_KEYS;
			}
			try (PreparedStatement preparedStatement = dbAccess.getConnection().prepareStatement(sql, flag)) {
			int index = 1;
			for (Object o : this.valueMap.values()) {
				System.out.println("P"+index+": "+o);
				preparedStatement.setObject(index++, o);
			}
			int rowCount = preparedStatement.executeUpdate();
			// No affected row counts as a failure, and an SQLException is printed and also gives
			// false.
			if (rowCount <= 0) {
				return false;
			}
			// The key is read only for inserts with autoinc on; if none comes back, the save still
			// succeeds and getGeneratedKey keeps its earlier value.
			if (isInsert && this.autoInc) {
				try (ResultSet genKeysResSet = preparedStatement.getGeneratedKeys()) {
				if (genKeysResSet != null && genKeysResSet.next()) {
					autoincKey = genKeysResSet.getObject(1);
					return true;
				}
				}
			}
			return true;
			}
		} catch (SQLException e) {
			System.err.println(e);
			return false;
		}
	}

}
