/*
 * Static database helpers that borrow a connection from Dbcp for one statement and close it
 * afterwards. They delete rows by uuid, read one column into a string list, and ask
 * information_schema for a table's next AUTO_INCREMENT value.
 */
package system.tools;

import java.util.ArrayList;
import java.util.UUID;

import org.apache.commons.lang.StringEscapeUtils;

import system.db.ConStatus;
import system.db.Conn;
import system.db.DbConf;
import system.db.Dbcp;
import system.sql.CondInList;
import system.status.Status;

public class TDatabase {

	public static ConStatus deleteByUuid(Class<? extends DbConf> dbConf, String tableName, UUID uuid, Status st) {
		// A null uuid returns a default ConStatus without opening a connection; an empty list
		// instead gives NO_ACTION.
		if (uuid == null) {
			return new ConStatus();
		}
		ArrayList<UUID> list = new ArrayList<>();
		list.add(uuid);
		return deleteByUuidList(dbConf, tableName, list, st);
	}

	public static ConStatus deleteByUuidList(Class<? extends DbConf> dbConf, String tableName, ArrayList<UUID> uuidList,
			Status st) {
		if (TList.isEmpty(uuidList)) {
			return new ConStatus(ConStatus.Status.NO_ACTION);
		}
		Conn con = Dbcp.getCon(dbConf, st);
		if (con == null) {
			return new ConStatus(ConStatus.Status.ERROR);
		}
		// CondInList renders the condition on the uuid column; the table name is appended as
		// given.
		CondInList cond = new CondInList("uuid", uuidList);
		String sql = new StringBuilder().append("DELETE FROM ").append(tableName).append(" WHERE ")
				.append(cond.toSql()).toString();
		// The connection is closed after exec, and exec's status is returned as is.
		ConStatus status = con.exec(sql, st);
		con.close();
		return status;
	}

	public static ArrayList<String> loadStringList(Class<? extends DbConf> db, String sql, String valueColumn,
			Status st) {
		if (TString.isEmpty(sql)) {
			return null;
		}
		if (db == null) {
			return null;
		}
		Conn con = Dbcp.getCon(db, st);
		if (con == null) {
			return null;
		}
		con.exec(sql, st);
		ArrayList<String> valList = new ArrayList<>();
		// Adds the valueColumn value of each row, in the order the rows are returned.
		while (con.next()) {
			String val = con.resString(valueColumn);
			valList.add(val);
		}
		con.close();
		return valList;
	}

	public static Integer getNextAutoInc(Class<? extends DbConf> db, String table, Status st) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT AUTO_INCREMENT FROM information_schema.tables");
		sb.append(" WHERE table_name = '").append(escape(table)).append("'");
		// DATABASE() restricts the lookup to the connection's current schema. If no row comes
		// back, the result stays null.
		sb.append(" AND table_schema = DATABASE();");
		String sql = sb.toString();
		Conn con = Dbcp.getCon(db, st);
		Integer ret = null;
		if (con == null) {
			return ret;
		}
		boolean ok = con.execQuery(sql, st);
		// Every return after the connection is obtained closes it first.
		if (!ok) {
			con.close();
			return ret;
		}
		if (con.next()) {
			// The query selects a single column, so index 1 reads it.
			ret = con.resInteger(1);
		}
		con.close();
		return ret;
	}

	public static String escape(String s) {
		if (s == null) {
			return null;
		}
		// Commons-lang SQL escaping doubles single quotes, for use inside a quoted literal.
		return StringEscapeUtils.escapeSql(s);
	}

}
