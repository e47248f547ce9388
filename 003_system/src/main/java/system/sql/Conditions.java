/*
 * Groups conditions under a single AND or OR operator and renders them as a parenthesised list.
 * Groups can nest, since Conditions is itself an AbstractCondition.
 */
package system.sql;

import java.util.ArrayList;

import system.tools.TString;

public class Conditions extends AbstractCondition {

	public enum Operator {
		and,
		or;
	}

	private final ArrayList<AbstractCondition> condList = new ArrayList<>();
	private final Operator operator;

	public Conditions() {
		this.operator = Operator.and;
	}

	public Conditions(Operator operator) {
		this.operator = operator;
	}

	/**
	 * Empty conditions are dropped here, so isEmpty and toSql only ever see non-empty members.
	 */
	public Conditions add(AbstractCondition condition) {
		if(condition.isEmpty()) {
			return this;
		}
		condList.add(condition);
		return this;
	}

	private String getOperatorString() {
		return " " + operator.name().toUpperCase() + " ";
	}

	/**
	 * A nested group is wrapped again around its own parentheses: a plus an OR group of b and c
	 * gives "(a AND  ((b OR c)) )". An empty list yields an empty string without parentheses.
	 */
	@Override public String toSql() {
		StringBuilder b = new StringBuilder();
		for(AbstractCondition c : condList) {
			if(b.length()>0) {
				b.append(getOperatorString());
			}
			if(c instanceof Conditions) {
				b.append(" (");
			}
			b.append(c.toSql());
			if(c instanceof Conditions) {
				b.append(") ");
			}
		}
		String s = b.toString();
		if(TString.isSet(s)) {
			s = "(" + s + ")";
		}
		return s;
	}

	@Override public boolean isEmpty() {
		return condList.isEmpty();
	}


}
