/*
 * Builds a column IN (...) condition from a copy of the given values: toSql joins them with comma
 * and space, numbers as written, null as the bare word null, dates through TCal in year-month-day
 * form, and every other value in quotes after SqlQuery.escape. For example, 1, 2 and x give IN (1,
 * 2, 'x'). isEmpty is true for a missing column name or an empty value list, which is how an empty
 * list becomes an empty condition.
 */
package system.sql;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;

import system.tools.TCal;
import system.tools.TList;

/**
 * column IN (wert1, wert2, ...); Zahlen stehen ohne, alles andere mit Hochkommas (maskiert).
 * Eine leere Liste ergibt eine leere Bedingung.
 */
public class CondInList extends AbstractCondition {

	private final Column column;
	private final ArrayList<Object> values = new ArrayList<>();

	public CondInList(String colName, Collection<?> values) {
		this.column = new Column(colName);
		if (values != null) {
			this.values.addAll(values);
		}
	}

	@Override public boolean isEmpty() {
		return column.isEmpty() || TList.isEmpty(values);
	}

	@Override public String toSql() {
		StringBuilder b = new StringBuilder();
		b.append(column.toSql()).append(" IN (");
		boolean comma = false;
		for (Object value : values) {
			if (comma) {
				b.append(", ");
			}
			b.append(getValueString(value));
			comma = true;
		}
		b.append(")");
		return b.toString();
	}

	private static String getValueString(Object value) {
		if (value == null) {
			return "null";
		}
		if (value instanceof Number) {
			return String.valueOf(value);
		}
		String s;
		if (value instanceof LocalDate) {
			s = TCal.toSqlString((LocalDate) value);
		} else {
			s = String.valueOf(value);
		}
		return "'" + SqlQuery.escape(s) + "'";
	}

}
