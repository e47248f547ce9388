/*
 * Holds one comparison of a column against a value and renders it as column, operator and literal.
 * Strings, dates and other objects are quoted and passed through SqlQuery.escape, while numbers
 * are written bare.
 */
package system.sql;

import java.time.LocalDate;

import system.tools.TCal;
import system.tools.TString;

public class Condition extends AbstractCondition {

	/**
	 * Counts as empty when the operator or column name is empty, or the value is null or an empty
	 * string, which makes Conditions.add and SqlQuery.add skip it.
	 */
	@Override public boolean isEmpty() {
		if(TString.isEmpty(operator)) {
			return true;
		}
		if(column.isEmpty()) {
			return true;
		}
		if(value==null) {
			return true;
		}
		if(value instanceof String && TString.isEmpty((String) value)) {
			return true;
		}
		return false;
	}

	public Column column;
	public String operator;
	public Object value;

	public Condition(Column column, String operator, Object object) {
		this.column = column;
		this.operator = operator;
		this.value = object;
	}

	public Condition(String colName, String operator, Object object) {
		this(new Column(colName), operator, object);
	}

	/**
	 * Null becomes the bare word null. A LocalDate is formatted by TCal.toSqlString before it is
	 * quoted.
	 */
	private String getValueString() {
		if(value==null) {
			return "null";
		}
		if(value instanceof Number) {
		    return String.valueOf(value);
		}
		String ret = null;
		if(value instanceof String) {
			ret = (String) value;
		}
		else if(value instanceof LocalDate) {
			ret = TCal.toSqlString((LocalDate) value);
		}
		else {
			ret = String.valueOf(value);
		}
		return "'"+SqlQuery.escape(ret)+"'";
	}

	@Override public String toSql() {
		StringBuilder s = new StringBuilder();
		s.append(column.toSql());
		s.append(" ");
		s.append(operator);
		s.append(" ");
		s.append(getValueString());
		return s.toString();
	}

}
