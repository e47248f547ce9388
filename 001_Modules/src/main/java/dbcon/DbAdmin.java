/*
 * Connection settings for the MySQL database admindb, taking host, port, user and password from
 * ini keys, with a default host and port 3306 when admindb_host is missing.
 */
package dbcon;

import Control.DBAccess.DBAccess;
import Control.MainFunktionen;

public class DbAdmin extends DbCon {
	
	// admindb_host: "host" oder "host:port"
	@Override
	public String getHost() {
		// admindb_host may carry a port: "db.local:3307" yields host "db.local" here and port 3307
		// in getPort.
		String host = MainFunktionen.getIniValue("admindb_host");
		if (host == null)
			return "mysql.dbserver.example";
		if (host.contains(":"))
			return host.substring(0, host.indexOf(':'));
		return host;
	}
	
	@Override
	public int getPort() {
		String host = MainFunktionen.getIniValue("admindb_host");
		// The part after the first colon is parsed; Integer.parseInt throws if it is not numeric.
		if (host != null && host.contains(":"))
			return Integer.parseInt(host.substring(host.indexOf(':') + 1).trim());
		return 3306;
	}
	
	@Override
	public String getDbName() {
		return "admindb";
	}
	
	@Override
	public String getUser() {
		return MainFunktionen.getIniValue("admindb_user");
	}
	
	@Override
	public String getPassword() {
		return MainFunktionen.getIniValue("admindb_pw");
	}
	
	@Override
	public DBAccess.DB_TYP getDBType() {
		return DBAccess.DB_TYP.MYSQL;
	}
	
	@Override
	protected boolean skipValidCheck() {
		return false;
	}
	
	@Override
	public String getSuffix() {
		String s = "?useUnicode=true&characterEncoding=utf-8";
		
		return s;
	}
	
}
