package system.sql;

/**
 * Teil einer SQL-Abfrage (Tabelle, Spalte, Join, Bedingung); toString liefert den SQL-Text.
 */
public abstract class SqlElement {

	public abstract boolean isEmpty();

	public abstract String toSql();

	/**
	 * Delegating here lets elements be appended directly into SQL strings.
	 */
	@Override public String toString() {
		return toSql();
	}

}
