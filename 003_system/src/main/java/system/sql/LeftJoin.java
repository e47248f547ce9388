/*
 * Renders LEFT JOIN with the table and alias from Table and the ON text inserted unchanged; it
 * counts as empty when either the table name or the ON text is missing.
 */
package system.sql;

import system.tools.TString;

/**
 * LEFT JOIN tabelle k ON bedingung
 */
public class LeftJoin extends SqlElement {

	private final Table table;
	private final String on;

	public LeftJoin(String tableName, String kuerzel, String on) {
		this.table = new Table(tableName, kuerzel);
		this.on = on;
	}

	@Override public boolean isEmpty() {
		return table.isEmpty() || TString.isEmpty(on);
	}

	@Override public String toSql() {
		return "LEFT JOIN " + table.toSql() + " ON " + on;
	}

}
