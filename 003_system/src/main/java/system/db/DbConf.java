/*
 * Describes how to reach a database of one of three supported kinds: subclasses supply host, port,
 * name, credentials, type and a URL suffix, and from the type the base class derives the JDBC
 * driver class, the connection URL and any statements to run after connecting.
 */
package system.db;

import java.util.ArrayList;

import system.tools.TString;

public abstract class DbConf {

	public enum DbType {
		Firebird, MySQL, MariaDB
	}

	protected abstract String getHost();

	protected abstract int getPort();

	protected abstract String getDbName();

	protected abstract String getUser();

	protected abstract String getPassword();

	public abstract DbType getDBType();


	protected abstract String getSuffix();
	/**
	 * Only MySQL gets an initial statement, which switches the session to the utf8mb4 character
	 * set; other types return null rather than an empty list.
	 */
	protected ArrayList<String> getInitSql() {
		if (getDBType()==DbType.MySQL) {
			ArrayList<String> list = new ArrayList<>();
			list.add("SET NAMES 'utf8mb4'");
			return list;
		}
		else
			return null;
	}

	protected String getDriver() {
		if (getDBType() == DbType.MySQL)
			return "com.mysql.jdbc.Driver";
		else if (getDBType() == DbType.MariaDB)
			return "org.mariadb.jdbc.Driver";
		else if (getDBType() == DbType.Firebird)
			return "org.firebirdsql.jdbc.FBDriver";
		else
			return null;
	}

	protected final String getUrl() {
		if (getDBType() == DbType.MySQL) {
			StringBuilder b = new StringBuilder("jdbc:mysql://");
			b.append(getHost());
			b.append(":");
			b.append(getPort());
			String dbName = getDbName();
			if (TString.isSet(dbName)) {
				b.append("/");
				b.append(getDbName());
			}
			String suffix = getSuffix();
			if (TString.isSet(suffix)) {
				b.append(suffix);
			}
			return b.toString();
		}
		else if (getDBType() == DbType.MariaDB) {
			StringBuilder b = new StringBuilder("jdbc:mariadb://");
			b.append(getHost());
			b.append(":");
			b.append(getPort());
			String dbName = getDbName();
			if (TString.isSet(dbName)) {
				b.append("/");
				b.append(getDbName());
			}
			String suffix = getSuffix();
			if (TString.isSet(suffix)) {
				b.append(suffix);
			}
			return b.toString();
		}
		else if (getDBType() == DbType.Firebird) {
			// Firebird URLs carry no port; host db1 and name /data/a.fdb give
			// jdbc:firebirdsql:db1:/data/a.fdb.
			StringBuilder b = new StringBuilder(
					"jdbc:firebirdsql:");
			b.append(getHost());
			b.append(":");
			b.append(getDbName());
			String suffix = getSuffix();
			if (TString.isSet(suffix)) {
				b.append(suffix);
			}
			return b.toString();
		}
		else
			return null;
	}
}
