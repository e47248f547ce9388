package system.sql;

import system.tools.TString;

/**
 * fertiger SQL-Text als Bedingung, z.B. "a.id = b.id_a" oder "x IS NULL"
 */
public class SingleCondition extends AbstractCondition {

	private final String sql;

	public SingleCondition(String sql) {
		this.sql = sql;
	}

	@Override public boolean isEmpty() {
		return TString.isEmpty(sql);
	}

	@Override public String toSql() {
		// The text goes into the query exactly as given, without escaping.
		return sql;
	}

}
