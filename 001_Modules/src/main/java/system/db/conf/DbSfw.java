/*
 * Supplies Firebird connection settings to the DbConf base, reading host, database name, user,
 * password and URL suffix from DirectoryManager on each call.
 */
package system.db.conf;

import Control.DirectoryManager;

import system.db.DbConf;

public class DbSfw extends DbConf {

	@Override
	protected String getHost() {
		return DirectoryManager.getHost();
	}

	@Override
	protected int getPort() {
		// The port is fixed here rather than read from DirectoryManager like the other settings.
		return 3050;
	}

	@Override
	protected String getDbName() {
		return DirectoryManager.getDB();
	}

	@Override
	protected String getUser() {
		return DirectoryManager.getUser();
	}

	@Override
	protected String getPassword() {
		return DirectoryManager.getPW();
	}

	@Override
	public DbType getDBType() {
		return DbType.Firebird;
	}

	@Override
	protected String getSuffix() {
		return DirectoryManager.getFirebirdUrlsuffix();
	}

}
