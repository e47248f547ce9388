package system.db;

import java.util.ArrayList;
import java.util.UUID;
import java.util.logging.Level;

import system.logging.Log;
import system.status.Status;
import system.status.StatusItem;
import system.tools.TC;
import system.tools.TList;

/**
 * database representation of an object with getter for the database-table-fields
 */
public abstract class DbObjectUuid extends DbObject {

	public UUID uuid;
	public boolean isNew = true;

	public String getUuidString() {
		return TC.toString(uuid);
	}

	@Override
	protected String getPrimaryKeyColumnName() {
		return "uuid";
	}

	@Override
	protected Object getPrimaryKeyColumnValue() {
		return uuid;
	}

	public boolean save(Class<? extends DbConf> dbConf, Status st) {
		// An insert is chosen only when no uuid is set yet; the uuid is generated before the
		// connection is taken so executeSave already sees the key it must write.
		boolean doInsert = uuid == null;

		if (doInsert) {
			uuid = UUID.randomUUID();
		}

		Conn con = Dbcp.getCon(dbConf, st);

		if (con == null) {
			return false;
		}

		boolean ok = executeSave(con, doInsert, st);

		// A failed insert clears the generated uuid again, so the next save retries as an insert
		// instead of an update of a row that was never written.
		if (!ok && doInsert) {
			uuid = null;
		}

		con.close();

		return ok;

	}

	/**
	 * sets the object-specific values within the ResultSet-loop with database-table-column-values
	 *
	 * use the con.res-methods
	 *
	 * @param con
	 * @param st
	 */
	protected abstract void getValues(Conn con, Status st);

	/**
	 *
	 * @param <U> object-class that is returned
	 * @param dbConfClass
	 * @param sql
	 * @param cla
	 * @param st
	 * @return object of Class cla (instance of DbObjectUuid) or null
	 */
	protected static <U> U load(Class<? extends DbConf> dbConfClass, String sql, Class<? extends DbObjectUuid> cla,
			Status st) {
		// Only the first row is used; a null or empty list gives null.
		ArrayList<DbObjectUuid> list = loadList(dbConfClass, sql, cla, st);

		if (TList.isSet(list)) {
			return (U) list.get(0);
		} else {
			return null;
		}
	}

	/**
	 *
	 * @param dbConfClass
	 * @param sql complete select statement
	 * @param cla
	 * @param st
	 * @return list of objects of type DbObjectUuid<br> null on error
	 */
	protected static ArrayList loadList(Class<? extends DbConf> dbConfClass, String sql,
			Class<? extends DbObjectUuid> cla, Status st) {

		Conn con = Dbcp.getCon(dbConfClass, st);

		if (con == null) {
			Log.get().log(Level.SEVERE, "no DB-connection {0}", dbConfClass);
			return null;
		}

		con.exec(sql, st);

		ArrayList list = new ArrayList();

		// A row whose instance fails to build or read is logged and skipped; the loop goes on, so
		// the list may hold fewer objects than the result has rows.
		while (con.next()) {
			try {
				Object obj = cla.newInstance();
				if (obj instanceof DbObjectUuid) {
					DbObjectUuid dbo = (DbObjectUuid) obj;
					// Loaded objects are marked as not new, so deleteIfNew leaves them alone.
					dbo.isNew = false;
					dbo.uuid = con.resUUID("uuid");
					dbo.getValues(con, st);
					list.add(obj);
				}
			} catch (Exception e) {
				Log.get().log(Level.SEVERE, "\"Exception in loadList: {0} {1}",
						Log.obj(dbConfClass, e.toString()));
				st.addError(new StatusItem("Dbou1", "database error", sql, e));
			}

		}

		con.close();
		return list;

	}

	/**
	 * Returns false for loaded objects without touching the database.
	 */
	public boolean deleteIfNew(Class<? extends DbConf> dbConf, Status st) {
		if (isNew) {
			return delete(dbConf, st);
		}

		return false;
	}

	public boolean delete(Class<? extends DbConf> dbConf, Status st) {
		// An object without uuid was never stored, so there is nothing to delete and the call
		// counts as success.
		if (uuid == null) {
			return true;
		}

		String sql = new StringBuilder("DELETE FROM ").append(getTableName()).append(" WHERE uuid='").append(uuid)
				.append("'").toString();

		Conn con = Dbcp.getCon(dbConf, st);

		if (con == null) {
			return false;
		}

		boolean ok = con.exec(sql, st).isOk();

		con.close();

		return ok;
	}

	public boolean isNew() {
		return isNew;
	}

}
