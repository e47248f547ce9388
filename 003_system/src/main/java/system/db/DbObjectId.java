/*
 * Adds an integer id column as primary key to the row base class and picks insert or update from
 * that id: zero or less means a new row. A new id comes either from the database's auto-increment
 * or, for Firebird, from the current highest id plus one. Static loaders run a query and build one
 * instance per row through a no-argument constructor.
 */
package system.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;

import system.logging.Log;
import system.status.Status;
import system.status.StatusItem;

public abstract class DbObjectId extends DbObject {
	public int id;

	protected enum IdMethod {
		autoInc, selectFirebird
	};

	private boolean isNew = true;

	@Override
	protected boolean useAutoInc() {
		if (getIdMethod() == IdMethod.autoInc)
			return true;
		else
			return false;
	}

	public abstract IdMethod getIdMethod();

	@Override
	protected String getPrimaryKeyColumnName() {
		return "id";
	}

	@Override
	protected Object getPrimaryKeyColumnValue() {
		return id;
	}

	public boolean save(Class<? extends DbConf> dbConf,Status st) {
		// Without auto-increment the id must be known before the insert, so it is fetched first; a
		// failed fetch leaves -1 and aborts the save.
		boolean doInsert = (id <= 0);
		if (doInsert && !useAutoInc()) {
			if (getIdMethod() == IdMethod.selectFirebird)
				id = getIdBySelectFirebird(dbConf,st);
			if (id < 0) {
				System.err.println("cannot retrieve id for insert");
				return false;
			}
		}
		Conn con = Dbcp.getCon(dbConf,st);
		if (con == null)
			return false;
		boolean ok = executeSave(con,doInsert,st);
		if (!ok) {
			// Resets the fetched id after a failed insert so the next save tries an insert again
			// rather than an update.
			if (!useAutoInc() && doInsert)
				id = 0;
		}
		con.close();
		return ok;
	}

	private int getIdBySelectFirebird(Class<? extends DbConf> dbConf,Status st) {
		Conn con = Dbcp.getCon(dbConf,st);
		if (con == null)
			return -1;
		// Example: highest id 41 gives 42; an empty table gives 1.
		con.exec("SELECT FIRST 1 id FROM " + getTableName()
				+ " ORDER BY id DESC");
		int idKey = 0;
		if (con.next())
			idKey = con.resInt("id");
		con.close();
		return idKey + 1;
	}

	@Override
	protected void getAutoIncValue(Statement stmt, Status st) {
		if (!useAutoInc())
			return;
		else
			try {
				ResultSet rs = stmt.getGeneratedKeys();
				if (rs == null || !rs.next()) {
					st.addError(new StatusItem("DbObId1",
							"can't get generated autoinc-key",
							"result-set null or empty", null));
					return;
				}
				// Takes the first column of the first generated row as the new id.
				id = rs.getInt(1);
			} catch (SQLException e) {
				st.addError(new StatusItem("DbObId2",
						"can't get generated autoinc-key", "error on getting id",
						e));
			}
	}

	protected abstract void getValues(Conn con);

	@SuppressWarnings("unchecked")
	protected static <U> U load(Class<? extends DbConf> dbConf,String sql,
			Class<? extends DbObjectId> cla,Status st) {
		ArrayList<DbObjectId> list = loadList(dbConf,sql,cla,st);
		if (list != null && !list.isEmpty())
			return (U) list.get(0);
		else
			return null;
	}

	/**
	 * Each row must include an id column; after it is read, getValues reads the remaining columns
	 * from the same current row. Rows whose object cannot be built or filled are logged and left
	 * out of the list.
	 */
	protected static ArrayList loadList(Class<? extends DbConf> dbConf,
			String sql,Class<? extends DbObjectId> cla,Status st) {
		Conn con = Dbcp.getCon(dbConf,st);
		if (con == null) {
			Log.get().log(Level.SEVERE,"no DB-connection {0}",dbConf);
			return null;
		}
		con.exec(sql,st);
		ArrayList list = new ArrayList();
		while (con.next()) {
			try {
				Object obj = cla.newInstance();
				if (obj instanceof DbObjectId) {
					DbObjectId dbo = (DbObjectId) obj;
					dbo.isNew = false;
					dbo.id = con.resInt("id");
					dbo.getValues(con);
					list.add(obj);
				}
			} catch (Exception e) {
				Log.get().log(Level.SEVERE,"Exception in loadList: {0} {1}",
						Log.obj(dbConf,e.toString()));

			}
		}
		con.close();
		return list;
	}

	public boolean delete(Class<? extends DbConf> dbConf,Status st) {
		// An unsaved object has no row to delete, so this counts as success.
		if (id<=0)
			return true;
		String sql="DELETE FROM "+getTableName()+" WHERE id="+id;
		Conn con = Dbcp.getCon(dbConf,st);
		if (con == null)
			return false;
		boolean ok = con.exec(sql,st).isOk();
		con.close();
		return ok;
	}

	public boolean isNew() {
		return isNew;
	}

}
