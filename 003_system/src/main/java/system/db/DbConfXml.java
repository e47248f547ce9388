/*
 * Reads connection settings from the configuration under keys database.<name>.host, .db, .user,
 * .pwd and .port, where the subclass supplies the name; the port text is converted to an int.
 */
package system.db;

import system.tools.TC;
import system.tools.TConf;

public abstract class DbConfXml extends DbConf {
	protected abstract String getConfName();
	@Override
	protected String getHost() {
		return TConf.get("database." + getConfName() + ".host");
	}
	@Override
	protected String getDbName() {
		return TConf.get("database." + getConfName() + ".db");
	}
	@Override
	protected String getUser() {
		return TConf.get("database." + getConfName() + ".user");
	}
	@Override
	protected String getPassword() {
		return TConf.get("database." + getConfName() + ".pwd");
	}
	@Override
	protected int getPort() {
		return TC.toInt(TConf.get("database." + getConfName() + ".port"));
	}
}
