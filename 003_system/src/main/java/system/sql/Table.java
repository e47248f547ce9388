/*
 * Table reference for FROM or a join: toSql joins the name and the optional alias through
 * TString.concat, and isEmpty looks only at the name, so an alias alone still counts as empty.
 */
package system.sql;

import system.tools.TString;

/**
 * Tabelle für FROM, ggfs. mit Kürzel: "tabelle k"
 */
public class Table extends SqlElement {

	private final String name;
	private final String kuerzel;

	public Table(String name) {
		this(name, null);
	}

	public Table(String name, String kuerzel) {
		this.name = name;
		this.kuerzel = kuerzel;
	}

	@Override public boolean isEmpty() {
		return TString.isEmpty(name);
	}

	@Override public String toSql() {
		return TString.concat(name, " ", kuerzel, null);
	}

}
