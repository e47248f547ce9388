/*
 * Builds a case-insensitive text search over one or more columns. Search terms come from the
 * addSearchText overloads and columns from addColumn, and toSql turns both lists into a nested
 * Conditions tree of like comparisons. A row matches when at least one column contains every term.
 */
package system.sql;

import java.util.ArrayList;

import system.tools.TList;
import system.tools.TString;

public class CondText extends AbstractCondition {

	public final ArrayList<String> strings = new ArrayList<>();
	public final ArrayList<String> columns = new ArrayList<>();

	/**
	 * Empty when either list is empty; SqlQuery.add and Conditions.add drop empty conditions, so a
	 * search with no terms adds no filter.
	 */
	@Override public boolean isEmpty() {
		if(TList.isEmpty(columns)) {
			return true;
		}
		if(TList.isEmpty(strings)) {
			return true;
		}
		return false;
	}

	public CondText addSearchText(String...searchStrings) {
		for(String search : searchStrings) {
			if(!TString.isEmpty(search)) {
				strings.add(search);
			}
		}
		return this;
	}

	/** mehrere Felder mittels <b>splitter<b> trennen */
	public CondText addSearchText(String searchText, String splitter) {
		if(TString.isEmpty(searchText)) {
			return this;
		}
		// String.split takes a regular expression, so "foo  bar" split on " " gives "foo", "" and
		// "bar", and the varargs overload skips the empty part.
		for(String part : searchText.split(splitter)) {
			addSearchText(part);
		}
		return this;
	}

	public CondText addColumn(String... cols) {
		for(String col : cols) {
			columns.add(col);
		}
		return this;
	}

	/**
	 * Each column gets an AND group of LOWER(col) like '%term%' with the term lowercased in Java
	 * to match, and the groups are joined with OR: columns a and b with terms X and y give (a has
	 * x AND a has y) OR (b has x AND b has y).
	 */
	@Override public String toSql() {
		Conditions condCols = new Conditions(Conditions.Operator.or);
		for(String col : columns) {
			Conditions condTexts = new Conditions(Conditions.Operator.and);
			col = "LOWER(" + col + ")";
			for(String text : strings) {
				text = text.toLowerCase();
				condTexts.add(new Condition(col, "like", "%"+text+"%"));
			}
			condCols.add(condTexts);
		}
		return condCols.toSql();
	}



}
