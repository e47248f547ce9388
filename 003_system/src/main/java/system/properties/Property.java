/*
 * Stores a typed setting as a string row in the properties table, keyed by property name plus an
 * optional user UUID and computer name, and caches the value in memory. Subclasses fix the type
 * argument and may override the name, scope, default and cache lifetime. get reloads from the
 * database once the cache has expired, and set writes through at once with an update that falls
 * back to an insert.
 */
package system.properties;

import java.lang.reflect.ParameterizedType;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.time.ZonedDateTime;
import java.util.UUID;

import system.db.Conn;
import system.db.DbConf;
import system.db.Dbcp;
import system.global.Global;
import system.sql.Condition;
import system.sql.SingleCondition;
import system.sql.SqlQuery;
import system.sql.Table;
import system.status.Status;
import system.status.StatusItem;
import system.tools.TC;
import system.tools.TString;

public abstract class Property<T> {

	private static final String TABLENAME = "properties";


	/**
	 * eindeutiger Name der Property
	 *
	 * @return prop_name
	 */
	protected String getPropertyName() {
		// Two subclasses with the same simple name in different packages share one row.
		return this.getClass().getSimpleName();
	}


	/**
	 * Property soll NICHT an einen bestimmten Computernamen gebunden sein
	 */
	protected String getComputername() {
		return null;
	}


	/**
	 * Property soll NICHT an einen bestimmten user gebunden sein
	 */
	protected UUID getUuidUser() {
		return null;
	}


	/**
	 * Gueltigkeitsdauer des loadedValues
	 */
	protected float getTimeoutMinutes() {
		// A negative value keeps a loaded value for good, zero reloads on every get, and a
		// positive value counts as minutes.
		return -1;
	}


	/**
	 * The load time is refreshed only when the write succeeds, so after a failed save the new
	 * value stays in memory only until the next reload replaces it.
	 */
	public void set(T value) {
		this.property = value;
		this.propertyString = valueToString();
		boolean ok = this.save();
		if (ok) {
			loadedFromDb = ZonedDateTime.now();
		}
	}


	protected T getDefaultValue() {
		return null;
	}


	/**
	 * A failed load leaves property cleared by load, and a missing row leaves propertyString null,
	 * so in both cases get returns getDefaultValue.
	 */
	public T get() {
		if (isTimeoutReached()) {
			boolean ok = load();
			if (ok) {
				property = stringToValue();
				loadedFromDb = ZonedDateTime.now();
			}
		}
		if (property == null) {
			return getDefaultValue();
		}
		return property;
	}


	private boolean isTimeoutReached() {
		if (loadedFromDb == null) {
			return true;
		}
		float timeout = this.getTimeoutMinutes();
		if (timeout < 0) {
			return false;
		}
		if (timeout == 0) {
			return true;
		}
		// Minutes are truncated to whole seconds: 1.5 gives 90, and 0.01 gives 0, which reloads on
		// nearly every call.
		long sec = (long) (60 * timeout);
		return ZonedDateTime.now().isAfter(loadedFromDb.plusSeconds(sec));
	}


	private boolean load() {
		property = null;
		propertyString = null;

		Status st = new Status();
		Class<? extends DbConf> dbConf = Global.get().getPropertyDbConf();
		Conn con = Dbcp.getCon(dbConf, st);
		if (con == null) {
			System.err.println(st);
			return false;
		}
		SqlQuery r = new SqlQuery(con.getDbConf().getDBType());
		r.add(new Table(TABLENAME));
		r.add(new Condition("prop_name", "=", getPropertyName()));

		// A null user or empty computer name matches only rows whose column IS NULL, so global,
		// per-user and per-computer values are separate rows.
		String uuidUser = TC.toString(getUuidUser());
		if (uuidUser == null) {
			r.add(new SingleCondition("uuid_user IS NULL"));
		} else {
			r.add(new Condition("uuid_user", "=", uuidUser));
		}

		String computername = getComputername();
		if (TString.isEmpty(computername)) {
			r.add(new SingleCondition("computername IS NULL"));
		} else {
			r.add(new Condition("computername", "=", computername));
		}
		String sql = r.getQuery();
		boolean ok = con.exec(sql).isOk();
		if (!ok || st.hasErrors()) {
			System.err.println(st);
			con.close();
			return false;
		}

		// Only the first matching row is read, and finding no row still counts as a successful
		// load.
		if (con.next()) {
			propertyString = con.resString("prop_value");
		}
		con.close();
		return true;
	}


	private String valueToString() {
		if (property == null) {
			return null;
		}
		return String.valueOf(property);
	}


	private T stringToValue() {
		if (propertyString == null) {
			return null;
		}
		// The type is read from the direct generic superclass, so a subclass must extend Property
		// with a concrete type argument. Only String and Boolean convert, and parseBoolean turns
		// anything but true, in any case, into false.
		Class<T> classType = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		if (classType == null) {
			return null;
		}

		if (classType == String.class) {
			return (T) propertyString;
		}
		if (Boolean.class.isAssignableFrom(classType)) {
			Boolean b = Boolean.parseBoolean(propertyString);
			return (T) b;
		}
		System.err.println("Property cast not possible");
		return null;
	}


	private T property;
	private String propertyString;
	private ZonedDateTime loadedFromDb;


	private boolean save() {

		String propName = getPropertyName();
		if (TString.isEmpty(propName)) {
			return false;
		}

		Status st = new Status();
		Class<? extends DbConf> dbConf = Global.get().getPropertyDbConf();
		Conn con = Dbcp.getCon(dbConf, st);
		if (con == null) {
			System.err.println(st);
			return false;
		}

		try {
			String uuidUser = TC.toString(getUuidUser());
			String computername = getComputername();
			int idx = 1;

			// Each scope column gets either IS NULL or a placeholder, and idx binds the parameters
			// in the same order: value, name, then user and computer only when set.
			StringBuilder b = new StringBuilder("UPDATE properties SET prop_value=?");
			b.append(" WHERE prop_name=?");
			b.append(" AND uuid_user ");
			if (TString.isEmpty(uuidUser)) {
				b.append("IS NULL");
			} else {
				b.append("=?");
			}
			b.append(" AND computername ");
			if (TString.isEmpty(computername)) {
				b.append("IS NULL");
			} else {
				b.append("=?");
			}
			String sqlUpdate = b.toString();

			PreparedStatement stmt = con.getConnection().prepareStatement(sqlUpdate);

			if (TString.isEmpty(propertyString)) {
				stmt.setNull(idx++, Types.NULL);
			} else {
				stmt.setNString(idx++, propertyString);
			}
			stmt.setString(idx++, propName);
			if (TString.isSet(uuidUser)) {
				stmt.setNString(idx++, uuidUser);
			}
			if (TString.isSet(computername)) {
				stmt.setNString(idx++, computername);
			}
			int rows = stmt.executeUpdate();
			stmt.close();
			if (rows > 0) {
				con.close();
				return true;
			}

			// INSERT INTO
			String sqlInsert = "INSERT INTO properties (prop_name, uuid_user, computername, prop_value) VALUES ( ?, ?, ?, ?)";
			// Since no row was updated, this scope has no row yet, so one is inserted.
			stmt = con.getConnection().prepareStatement(sqlInsert);
			stmt.setString(1, propName);
			if (TString.isEmpty(uuidUser)) {
				stmt.setNull(2, Types.NULL);
			} else {
				stmt.setNString(2, uuidUser);
			}
			if (TString.isEmpty(computername)) {
				stmt.setNull(3, Types.NULL);
			} else {
				stmt.setNString(3, computername);
			}
			if (TString.isEmpty(propertyString)) {
				stmt.setNull(4, Types.NULL);
			} else {
				stmt.setNString(4, propertyString);
			}
			boolean ok = stmt.executeUpdate() > 0;
			stmt.close();
			con.close();
			return ok;
		} catch (SQLException e) {
			st.addError(new StatusItem(null, "error while saving property", getPropertyName(), e));
			System.err.println(e);
		}
		con.close();
		return false;
	}


}
