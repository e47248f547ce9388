package dbcon;

import Control.DBAccess.DBAccess;
import Control.MainFunktionen;

public class DbAdmin extends DbCon {
	
	@Override
	public String getHost() {
		String host = MainFunktionen.getIniValue("admindb_host");
		if (host == null)
			return "mysql.dbserver.example";
		return host;
	}
	
	@Override
	public int getPort() {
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
