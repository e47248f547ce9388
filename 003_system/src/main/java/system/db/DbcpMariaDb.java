/*
 * Caches one MariaDB pool data source per DbConf class and hands out plain JDBC connections from
 * it. getDataSource builds the pool on first use from the configuration's database name,
 * credentials, URL, host and port, but only for MariaDB configurations. getConn borrows a
 * connection through it and records failures in the Status. closeAll closes every pool and empties
 * the cache, so later calls build fresh pools.
 */
package system.db;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.mariadb.jdbc.MariaDbPoolDataSource;

import system.status.Status;
import system.status.StatusItem;

public class DbcpMariaDb {

	private static final HashMap<Class<? extends DbConf>, MariaDbPoolDataSource> POOLMAP = new HashMap<>();

	public static MariaDbPoolDataSource getDataSource(Class<? extends DbConf> dbConfClass) {
		MariaDbPoolDataSource ds = POOLMAP.get(dbConfClass);
		if (ds == null) {
			DbConf dbConf;
			try {
				dbConf = dbConfClass.getDeclaredConstructor().newInstance();
				if (dbConf.getDBType() == DbConf.DbType.MariaDB) {
					ds = new MariaDbPoolDataSource();
					// Each pool keeps between 1 and 3 connections.
					ds.setMinPoolSize(1);
					ds.setMaxPoolSize(3);
					ds.setDatabaseName(dbConf.getDbName());
					ds.setUser(dbConf.getUser());
					ds.setPassword(dbConf.getPassword());
					ds.setUrl(dbConf.getUrl());
					ds.setServerName(dbConf.getHost());
					ds.setPort(dbConf.getPort());

					POOLMAP.put(dbConfClass, ds);
				} else {
					// A configuration of another type gets null and is not cached, so every call
					// instantiates that DbConf again.
					return null;
				}
			} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
					| InvocationTargetException | NoSuchMethodException | SecurityException | SQLException e) {
				e.printStackTrace();
				return null;
			}
		}
		return ds;
	}

	public static Connection getConn(Class<? extends DbConf> dbConfClass, Status st) {
		MariaDbPoolDataSource ds = getDataSource(dbConfClass);

		if (ds == null) {
			return null;
		}

		try {
			return ds.getConnection();
		} catch (SQLException e) {
			st.addError(new StatusItem("can't get database connection", null, e));
			e.printStackTrace();
		}

		return null;
	}

	public static void closeAll() {
		for (Map.Entry<Class<? extends DbConf>, MariaDbPoolDataSource> pool : POOLMAP.entrySet()) {
			pool.getValue().close();
		}

		POOLMAP.clear();
	}

}
