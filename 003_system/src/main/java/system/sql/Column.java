package system.sql;

import system.tools.TString;

/**
 * Spalte oder Ausdruck, ggfs. mit Tabellen-Kürzel und Alias: "k.name AS alias"
 */
public class Column extends SqlElement {

	private final String tableKuerzel;
	private final String name;
	private final String alias;

	public Column(String name) {
		this(null, name, null);
	}

	public Column(String tableKuerzel, String name) {
		this(tableKuerzel, name, null);
	}

	public Column(String tableKuerzel, String name, String alias) {
		this.tableKuerzel = tableKuerzel;
		this.name = name;
		this.alias = alias;
	}

	/**
	 * Only the name decides emptiness; a table alias or column alias without a name still counts
	 * as empty.
	 */
	@Override public boolean isEmpty() {
		return TString.isEmpty(name);
	}

	/** k.name bzw. name */
	@Override public String toSql() {
		return TString.concat(tableKuerzel, ".", name, null);
	}

	/** für die Spaltenliste von SELECT, mit Alias */
	public String getStringForSelect() {
		String s = toSql();
		// The alias appears only in the SELECT list; toSql never includes it, so conditions and
		// joins use the plain column.
		if (TString.isSet(alias)) {
			s = s + " AS " + alias;
		}
		return s;
	}

}
