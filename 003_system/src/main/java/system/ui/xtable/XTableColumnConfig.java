/*
 * Maps one stored column setting, an order and a width per table, column and user, to the
 * config_tableview table. addValues supplies the columns to write, and getValues fills the fields
 * from a result row. The static loaders fetch the rows for one table ident, keep the given user's
 * rows and key them by column ident.
 */
package system.ui.xtable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

import system.db.Conn;
import system.db.DbConf;
import system.db.DbObjectUuid;
import system.sql.SqlQuery;
import system.status.Status;

public class XTableColumnConfig extends DbObjectUuid {

	public static final String TABLENAME = "config_tableview";
	
	public  String 	identTable;	
	public  String 	identColumn;
	public  int 	colOrder;
	public  int 	width;
	public  UUID 	uuidUser;

	@Override
	protected String getTableName() { return TABLENAME; }

	@Override
	protected void addValues() {		
		add("IDENT_TABLE", identTable);
		add("IDENT_COLUMN", identColumn);
		add("COL_ORDER", colOrder);
		add("WIDTH", width);
		add("UUID_USER", uuidUser);
	}

	@Override
	protected void getValues(Conn res, Status st) {
		uuid = res.resUUID("UUID");
		identTable = res.resString("IDENT_TABLE");
		identColumn = res.resString("IDENT_COLUMN");
		colOrder = res.resInt("COL_ORDER");
		width = res.resInt("WIDTH");
		uuidUser = res.resUUID("UUID_USER");		
	}

	/**
	 * Rows of the table are loaded and only those of uuidUser are kept; a null uuidUser keeps all.
	 */
	public static ArrayList<XTableColumnConfig> loadByTableIdent(Class<? extends DbConf> dbConf, String identTable, UUID uuidUser) {
		Status st = new Status();
		// The ident is escaped before it goes into the SQL text; the user filter runs in Java
		// afterwards.
		String sql = "SELECT * FROM "+TABLENAME+" WHERE IDENT_TABLE='"+SqlQuery.escape(identTable)+"'";
		ArrayList<XTableColumnConfig> list = loadList(dbConf, sql, XTableColumnConfig.class, st);
		// When a user is given, rows whose uuidUser is null or differs are removed.
		if(list != null && uuidUser != null) list.removeIf(conf -> !Objects.equals(conf.uuidUser, uuidUser));
		return list;
	}
	
	public static HashMap<String, XTableColumnConfig> loadConfigMap(Class<? extends DbConf> dbConf, String identTable, UUID uuidUser) {
		ArrayList<XTableColumnConfig> configList = loadByTableIdent(dbConf, identTable, uuidUser);
		// A null list from loading is passed on as null.
		if(configList == null) return null;
		HashMap<String, XTableColumnConfig> map = new HashMap<>();
		// A later row with the same identColumn replaces an earlier one.
		configList.stream().forEach(conf -> map.put(conf.identColumn, conf));
		return map;
		
	}

}
