/*
 * Describes one database connection through abstract getters and turns them into a lazily opened,
 * cached DBAccess. Subclasses supply host, port, database name, credentials, type and URL suffix,
 * and getUrl and getDriver build the JDBC values from them for MySQL only. The static get method
 * keeps one instance per subclass in a map, created by reflection, so each subclass needs an
 * accessible no-argument constructor.
 */
package dbcon;

import Control.DBAccess.DBAccess;

import java.util.HashMap;

import system.status.Status;

public abstract class DbCon {

	public enum DB_TYP{
		FIREBIRD, MYSQL,
	}
	
	
	
	
	public DB_TYP dbTyp;

	
	protected abstract String getHost();
	protected abstract int getPort();
	protected abstract String getDbName();
	protected abstract String getUser();
	protected abstract String getPassword();
	protected abstract DBAccess.DB_TYP getDBType();
	protected abstract String getSuffix();
	protected abstract boolean skipValidCheck();

	private String getDriver(){
		
		if(getDBType() == DBAccess.DB_TYP.MYSQL)
			return "com.mysql.jdbc.Driver";
		
		return null;
		
	}
	
	protected final String getUrl(){
		
		if(getDBType() == DBAccess.DB_TYP.MYSQL){
			String url = "jdbc:mysql://"+getHost()+":"+getPort()+"/"+getDbName();
			String suffix = getSuffix();
			if(suffix != null)
				url += suffix;
			return url;
		}
		
		return null;
	}
	
	
	
	
	
	
	private static HashMap<Class, DbCon> conMap;
	private DBAccess dBAccess;
	
		
	/**
	 * The DBAccess is cached only after a successful connect, so a failed attempt returns null and
	 * the next call tries again.
	 */
	public final DBAccess getDbCon(){
		if(dBAccess == null){
			DBAccess dba = new DBAccess(getDBType());
			dba.setDriver(getDriver());
			dba.setUrl(getUrl());
			dba.setUser(getUser());
			dba.skipValidCheck = skipValidCheck();
			dba.setPassword(getPassword());
			
			boolean ok;
			// MySQL connects through connectMysql; other types connect with a fresh Status whose
			// messages are not passed on.
			if(getDBType().equals(DBAccess.DB_TYP.MYSQL)){
				ok = dba.connectMysql();
			}else{
				ok = dba.connect(new Status());	
			}
			
			
			if(ok){
				this.dBAccess = dba;
			}
			
		}
		
		return dBAccess;
	}
	
	/**
	 * Returns null when the class cannot be instantiated or the connection fails, printing the
	 * reason to standard error.
	 */
	public static <T extends DbCon> DBAccess  get(Class<T> className){
		
		DbCon conData = null;
		
		if(conMap == null){
			conMap = new HashMap<>();
		}else{
			conData = conMap.get(className);
		}
		
		if(conData == null){
			
			try{
				Object obj = className.newInstance();
				
				if(obj instanceof DbCon){
					conData = (DbCon) obj;					
					conMap.put(className, conData);
				}
				
			}catch(InstantiationException | IllegalAccessException e){
				System.err.println(e);
			}
			
		}
		
		
		
		if(conData == null){
			System.err.println("DB-Connection-data is null");
			return null;
		}
		
		DBAccess dba = conData.getDbCon();
		if(dba == null){
			System.err.println("DB-Connection error: DBAccess is null");
		}
		
		return dba;
	}
	
	
}
