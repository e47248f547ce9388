/*
 * Assembles a SELECT statement from tables, left joins, columns, conditions, GROUP BY, ORDER BY
 * and a row limit. The add overloads ignore null and empty parts, so callers can pass optional
 * pieces unchecked. getQuery joins getSelect, getConditionInclWhere and getEnd. The DbConf.DbType
 * given to the constructor decides where the limit is written.
 */
package system.sql;

import java.util.ArrayList;

import system.db.DbConf;
import system.tools.TDatabase;
import system.tools.TList;
import system.tools.TString;

public class SqlQuery {

	/**
	 * Zero or less means no limit is written.
	 */
	private int limit;
	private final ArrayList<Table> tables = new ArrayList<>();
	private final ArrayList<LeftJoin> leftJoins = new ArrayList<>();
	private final ArrayList<Column> columns = new ArrayList<>();
	private final ArrayList<AbstractCondition> conditionsList = new ArrayList<>();
	private String groupBy;
	private String orderBy;
	/**
	 * Joins the top-level conditions; with no setter it stays AND.
	 */
	private String connector = "AND";
	private final DbConf.DbType dbType;

	public SqlQuery(DbConf.DbType dbType) {
		this.dbType = dbType;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void add(Table table) {
		if(table==null) {
			return;
		}
		if(table.isEmpty()) {
			return;
		}
		tables.add(table);
	}

	public void add(AbstractCondition conditions) {
		if(conditions==null) {
			return;
		}
		if(conditions.isEmpty()) {
			return;
		}
		conditionsList.add(conditions);
	}

	public void add(LeftJoin leftJoin) {
		if(leftJoin==null) {
			return;
		}
		if(leftJoin.isEmpty()) {
			return;
		}
		leftJoins.add(leftJoin);
	}

	public void add(Column column) {
		if(column==null) {
			return;
		}
		if(column.isEmpty()) {
			return;
		}
		columns.add(column);
	}

	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	/**
	 * With no columns added, the list is "*". Firebird gets FIRST n right after SELECT, and trim
	 * removes the trailing space left by the FROM part.
	 */
	protected String getSelect() {
		StringBuilder b = new StringBuilder("SELECT ");
		if(limit>0) {
			if(dbType == DbConf.DbType.Firebird) {
				b.append("FIRST ").append(limit).append(" ");
			}
		}
		if(!columns.isEmpty()) {
			boolean comma = false;
			for(Column col : columns) {
				if(comma) {
					b.append(", ");
				}
				b.append(col.getStringForSelect());
				comma = true;
			}
		}
		else {
			b.append("* ");
		}
		b.append(" FROM ");
		b.append(listToString(tables,", "));
		b.append(" ");
		if(!leftJoins.isEmpty()) {
			b.append("\n");
			b.append(listToString(leftJoins, "\n"));
		}
		return b.toString().trim();
	}

	/**
	 * MySQL gets LIMIT n at the end; database types other than MySQL and Firebird get no limit
	 * anywhere.
	 */
	protected String getEnd() {
		StringBuilder b = new StringBuilder();
		if(TString.isSet(groupBy)) {
			b.append(" GROUP BY ").append(groupBy);
		}
		if(TString.isSet(orderBy)) {
			b.append(" ORDER BY ").append(orderBy);
		}
		if(limit>0) {
			if(dbType == DbConf.DbType.MySQL) {
				b.append(" LIMIT ").append(limit);
			}
		}
		return b.toString();
	}

	/**
	 * Returns null rather than an empty string when no conditions were added, and
	 * getConditionInclWhere then passes that null on.
	 */
	public String getCondition() {
		if(TList.isEmpty(conditionsList)) {
			return null;
		}
		StringBuilder b = new StringBuilder();
		boolean appendConnector = false;
		for(AbstractCondition cond : conditionsList) {
			if(appendConnector) {
				b.append(" "+connector+" ");
			}
			b.append(cond.toSql());
			appendConnector = true;
		}
		return b.toString();
	}

	public String getConditionInclWhere() {
		String sql = getCondition();
		if(TString.isSet(sql)) {
			sql = " WHERE " + sql;
		}
		return sql;
	}

	public String getQuery() {
		String s1 = TString.concat(getSelect(), " ", getConditionInclWhere(), null);
		return TString.concat(s1, " ", getEnd(), null);
	}

	/**
	 * Unlike add(LeftJoin), this adds without null or isEmpty checks, and any SqlElement other
	 * than a LeftJoin is ignored.
	 */
	public void addSql(SqlElement sqlBase) {
		if(sqlBase instanceof LeftJoin) {
			leftJoins.add((LeftJoin) sqlBase);
		}
	}

	/**
	 * Prints only SELECT, FROM and the joins, without WHERE, GROUP BY, ORDER BY or MySQL LIMIT.
	 */
	public void printQuery() {
		System.out.println(getSelect());
	}

	@SuppressWarnings("rawtypes")
	private String listToString(ArrayList list, String trenner) {
		return TList.listToString(list, trenner, false);
	}

	public static String escape(String s) {
		return TDatabase.escape(s);
	}


}
