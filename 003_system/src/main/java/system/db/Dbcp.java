/*
 * Keeps one Apache Commons DBCP2 connection pool per DbConf class in a static map and hands out
 * Conn wrappers around borrowed connections. getCon builds a pool on the first request for a
 * configuration class and then borrows from it, and callers such as DbObjectUuid close the Conn
 * when done. closePool shuts one pool and removes it from the map, while closeAll closes every
 * pool the map holds. Failures are recorded in the Status passed in, and the method returns null
 * instead of throwing.
 */
package system.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import org.apache.commons.dbcp2.BasicDataSource;

import system.logging.Log;
import system.status.Status;
import system.status.StatusItem;
import system.tools.TList;

public class Dbcp {

	/**
	 * Keyed by DbConf class; getCon stores each pool under conf.getClass(), which is the requested
	 * class because the instance comes from that class's no-argument constructor.
	 */
	private static final HashMap<Class, Dbcp> POOLMAP = new HashMap<>();

	private final BasicDataSource dataSource;

	private final DbConf dbConf;

	public Dbcp(DbConf dbConf) {
		this.dbConf = dbConf;

		BasicDataSource ds = new BasicDataSource();
		// These settings apply in order, so the later setMaxTotal(50) replaces the 3 set on the
		// next line.
		ds.setMaxIdle(2);
		ds.setMaxTotal(3);
		ds.addConnectionProperty("testOnBorrow", "true");
		ds.addConnectionProperty("testWhileIdle", "true");

		ds.setDriverClassName(dbConf.getDriver());

		// Set init SQL:
		ArrayList<String> initSql = dbConf.getInitSql();
		if (TList.isSet(initSql)) {
			ds.setConnectionInitSqls(initSql);
		}

		ds.setUrl(dbConf.getUrl());
		ds.setUsername(dbConf.getUser());
		ds.setPassword(dbConf.getPassword());

		// When all 50 connections are borrowed, getConnection waits up to 5 seconds and then
		// throws, which getCon reports as DBCP02.
		ds.setMaxWaitMillis(5000);

		ds.setMaxTotal(50);

		// On a borrow from a nearly exhausted pool, DBCP2 reclaims as abandoned any connection
		// left unused for more than 10 seconds.
		ds.setRemoveAbandonedOnBorrow(true);
		ds.setRemoveAbandonedTimeout(10);

		dataSource = ds;
	}

	public static void closePool(Class<? extends DbConf> dbConfClassName) {
		Dbcp pool = POOLMAP.get(dbConfClassName);

		if (pool == null) {
			return;
		}

		try {
			pool.getDataSource().close();
			// The pool is removed only after a successful close, so a pool whose close throws
			// stays in the map.
			POOLMAP.remove(dbConfClassName);
		} catch (SQLException e) {
			System.err.println(e);
		}
	}

	public DbConf getDbConf() {
		return dbConf;
	}

	/**
	 * gets a connection of the connection-pool for database conf
	 *
	 * @param dbConfClassName
	 * @param st
	 * @return Conn or null
	 */
	public static Conn getCon(Class<? extends DbConf> dbConfClassName, Status st) {
		Dbcp pool = POOLMAP.get(dbConfClassName);

		if (pool == null) {
			DbConf conf;
			try {
				conf = dbConfClassName.newInstance();
			} catch (Exception e) {
				Log.get().log(Level.SEVERE, "DB-Config cannot be instantiated {0}", dbConfClassName);
				st.addError(new StatusItem("DBCP01", "DB-Config cannot be instantiated", dbConfClassName, e));
				return null;
			}

			pool = new Dbcp(conf);

			if (pool.getDataSource().getNumActive() > 1) {
				Log.get().log(Level.INFO, "created additional DB-connection pool {0}", dbConfClassName.getName());
				st.addInfo(new StatusItem("created additional DB-connection pool", dbConfClassName));
			}

			POOLMAP.put(conf.getClass(), pool);
		}

		try {
			Connection con = pool.dataSource.getConnection();
			return new Conn(pool, con, st);
		} catch (SQLException e) {
			Log.get().log(Level.WARNING, e.toString());
			st.addError(new StatusItem("DBCP02", "database-connection not available",
					new StringBuilder().append(dbConfClassName).append("\n").append(pool.getStatus())
							.toString(),
					e));
			return null;
		}

	}

	public BasicDataSource getDataSource() {
		return dataSource;
	}

	public void printStatus() {
		if (dataSource != null) {
			Log.get().log(Level.INFO, "# DB-con: {0}", getStatus());
		}
	}

	private String getStatus() {
		int active = dataSource.getNumActive();
		int idle = dataSource.getNumIdle();
		// The result has the form "(active/idle)", for example "(3/1)" when three connections are
		// borrowed and one waits idle.
		return new StringBuilder("(").append(active).append("/").append(idle).append(")").toString();
	}

	public void close() {

		try {
			dataSource.close();
		} catch (Exception e) {
			System.err.println(new StringBuilder("Exception on closing datasource: ").append(e).toString());
		}

	}

	public static void closeAll() {
		for (Dbcp dbcp : POOLMAP.values()) {
			dbcp.close();
		}

	}

}
