package Tools;

import Control.DBAccess.DBAccess;
import Control.Main;

import Model.ComboItem;

import Tools.Calendar.CalendarFunctions;
import Tools.Tables.Table;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

/**
 * baut einen Select-Query auf
 * 
 *         <p>
 *         Funktioniert recht gut, aber z.B. bei WHERE IN (...) und
 *         Klammerungen muss man vorsichtig sein, da sonst fehler auftreten
 *         </p>
 */
@Deprecated
public class SearchQueryConstructor {

    /**
     * Tabelle, in der gesucht werden soll
     */
    public String db;
    /**
     * ID für eine Suche auf die ID-Spalte
     */
    public int id;
    /**
     * Spaltennamen-Liste
     */
    private LinkedList colList = new LinkedList();
    /**
     * Operatoren des Vergleichs
     */
    private LinkedList opList = new LinkedList();
    /**
     * Werte, die verglichen werden sollen
     */
    private LinkedList valList = new LinkedList();
    /**
     * Anzahl der Werte in valList, die bereits maskiert wurden
     */
    private int escapedCount = 0;
    /**
     * Liste von Bedingungen, die exakt verwendet werden sollen
     */
    private LinkedList manualList = new LinkedList();
    /**
     * Spalten (standard ist *)
     */
    public String columns;
    /**
     * Group By mit der entsprechenden Spalte
     */
    public String groupBy;
    /**
     * Bedingung, nach der geordnet werden soll
     */
    public String order;
    /**
     * Speichert, ob nur ganze Wörter berücksichtigt werden sollen oder evtl.
     * auch Zeichen davor oder dahinter vorkommen dürfen
     */
    public boolean onlyFullWords = false;
    /**
     * Manuelle Where-Bedingung
     */
    public String manualWhere;
    /**
     * Having
     */
    public String having;

    public SearchQueryConstructor() {
    }

    public SearchQueryConstructor(String tabName) {
	db = tabName;
    }

    public int getAnzahlErgebnisse() {
	DBAccess dba = Main.getDBAccess().copy();
	dba.setSqlStmt(getStandardQuery("COUNT(*) AS anzahl"));
	dba.execSql();
	if (dba.next()) {
	    return dba.resInt("anzahl");
	}
	return 0;
    }

    public String connection = "AND";

    public String getBedingung() {
	return getBedingung(connection);
    }

    /**
     * Joins the column conditions with the connector, then the explicit conditions, then
     * manualWhere, in that order. Returns null when nothing was added, so callers can leave out
     * WHERE.
     */
    public String getBedingung(String connection) {
	int count = 0;
	replace();
	String ret = "";
	for (int i = 0; i < colList.size(); i++) {
	    String col = (String) colList.get(i);
	    String op = (String) opList.get(i);
	    String val = (String) valList.get(i);
	    if (col.length() > 0 && val.length() > 0 && op.length() > 0) {
		if (i > 0)
		    ret += " " + connection + " ";

		if (op.equalsIgnoreCase("LIKE")) {
		    if (!onlyFullWords) {
			// Without onlyFullWords, a leading star means "ends with" and a trailing star means
			// "starts with". Any other value is matched anywhere: "*abc" becomes %abc, "abc*"
			// becomes abc% and "abc" becomes %abc%.
			if (val.startsWith("*") && !val.endsWith("*")) {
			    val = val.substring(1);
			    val = "%" + val;
			} else if (val.endsWith("*") && !val.startsWith("*")) {
			    val = val.substring(0, val.length() - 1);
			    val = val + "%";
			} else {
			    val = "%" + val + "%";
			}
		    }
		    // Both sides are upper-cased so LIKE matches regardless of case.
		    col = "UPPER(" + col + ")";
		    val = "UPPER('" + val + "')";
		    ret += " " + col + " " + op + " " + val;
		} else {
		    ret += " " + col + " " + op + " '" + val + "'";
		}

		count++;
	    }
	}
	if (manualList.size() > 0) {
	    for (int i = 0; i < manualList.size(); i++) {
		String s = (String) manualList.get(i);
		if (s != null && !s.isEmpty()) {
		    if (count > 0)
			s = connection + " (" + s + ") ";
		    ret += s;
		    count++;
		}
	    }
	}
	if (manualWhere != null) {
	    if (count > 0) {
		ret += " " + connection;
	    }
	    ret += " " + manualWhere;
	    count++;
	}
	if (count > 0) {
	    return ret;
	}
	return null;
    }

    /**
     * Swaps the columns in for this call only and then restores them, so the count query leaves
     * the caller's selection unchanged.
     */
    public String getStandardQuery(String columns) {
	String oldColumns = this.columns;
	this.columns = columns;
	String ret = getStandardQuery();
	this.columns = oldColumns;
	return ret;
    }

    public String getStandardQuery() {
	if (columns == null)
	    columns = "*";
	String ret = "SELECT ";
	// Zero, the default, emits no FIRST clause.
	if (first > 0) {
	    ret += "FIRST " + first + " ";
	}
	ret += columns + " FROM " + db + " ";
	String bedingung = getBedingung();
	if (bedingung != null) {
	    ret += " WHERE " + bedingung + " ";
	}
	if (groupBy != null) {
	    ret += " GROUP BY " + groupBy;
	}
	if (having != null) {
	    ret += " HAVING " + having;
	}
	if (order != null) {
	    ret += " ORDER BY " + order;
	}
	return ret;
    }

    /**
     * Ersetzt Sonderzeichen wie ' durch ''
     */
    private void replace() {
	// Starts at escapedCount so values escaped by an earlier call are not doubled again. O'Neil
	// becomes O''Neil once; without the counter a second getBedingung would turn it into
	// O''''Neil. Values added later are escaped on the next call.
	for (int i = escapedCount; i < valList.size(); i++) {
	    String val = (String) valList.get(i);
	    val = val.replace("'", "''");
	    valList.set(i, val);
	}
	escapedCount = valList.size();
    }

    /**
     * Interne Funktion um eine neue Bedingung anzuhaengen
     * 
     * @param col
     * @param op
     * @param val
     */
    private void addInternal(String col, String op, String val) {
	// Drops a condition with any null or empty part. This keeps the three lists the same length,
	// so one index is one condition.
	if (col != null && op != null && val != null) {
	    if (col.length() != 0 && op.length() != 0 && val.length() != 0) {
		colList.add(col);
		opList.add(op);
		valList.add(val);
	    }
	}
    }

    /**
     * Fuegt eine explizite Bedingung hinzu
     * 
     * @param bedingung
     *            Bedingung im normalen Where-Format
     */
    public void add(String bedingung) {
	if (bedingung == null)
	    return;
	if (bedingung.isEmpty())
	    return;
	manualList.add("(" + bedingung + ") ");
    }

    /**
     * Fügt einen String auf verschiedene Weisen der Bedingung hinzu
     * 
     * @param col
     * @param input
     * @return
     */
    public boolean add(String col, String input) {
	// Turns free-form number input into conditions: "<5" gives col < '5.0', ">5" gives col >
	// '5.0', "10-20" gives col >= '10.0' and col <= '20.0', and "5" gives col = '5.0'. Returns
	// false for null, empty or unparsable input.
	if (input == null)
	    return false;
	if (input.isEmpty())
	    return false;
	// Commas become decimal points and spaces are dropped first, so "3,5 - 7" is read as "3.5-7"
	// by the Locale.ROOT format below.
	input = input.replace(",", ".");
	input = input.replace(" ", "");
	NumberFormat f = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ROOT));
	int posKleinerAls = input.indexOf("<");
	int posGroesserAls = input.indexOf(">");
	// Any minus is taken as the range separator. A lone negative like "-5" leaves an empty start,
	// fails to parse and returns false.
	int posBis = input.indexOf("-");
	try {
	    if (posKleinerAls >= 0) {
		String rest = input.replace("<", "");
		rest = rest.trim();
		float val = f.parse(rest).floatValue();
		add(col, "<", val + "");
		return true;
	    } else if (posGroesserAls >= 0) {
		String rest = input.replace(">", "");
		rest = rest.trim();
		float val = f.parse(rest).floatValue();
		add(col, ">", val + "");
		return true;
	    } else if (posBis >= 0) {
		String anfang = input.substring(0, posBis);
		String ende = input.substring(posBis);
		ende = ende.replace("-", "");
		float von = f.parse(anfang).floatValue();
		float bis = f.parse(ende).floatValue();
		// A range whose start is not below its end adds nothing.
		if (von >= bis) {
		    return false;
		}
		add(col, ">=", von + "");
		add(col, "<=", bis + "");
		return true;
	    } else {
		float val = f.parse(input).floatValue();
		add(col, "=", val);
		return true;
	    }
	} catch (ParseException pe) {
	    return false;
	}
    }

    /**
     * Fügt einen String hinzu, der in mehrere Whörter aufgeteilt wird, die
     * einzeln verglichen werden
     * 
     * @param col
     * @param op
     * @param val
     */
    public void addMultiString(String col, String op, String val) {
	if (val == null)
	    return;
	// Double spaces yield empty pieces, which add ignores.
	String split[] = val.split(" ");
	if (split == null)
	    return;
	for (String s : split) {
	    add(col, op, s);
	}
    }

    /**
     * Fügt eine In Bedingung hinzu
     * 
     * @param liste
     * @param t
     */
    public void addIn(String column, ArrayList<Integer> liste, Table t) {
	// A non-null list restricts the table through its id white list rather than the query. Only a
	// null list reaches the query.
	if (liste != null) {
	    t.addIdWhiteList(liste);
	} else {
	    addIn(column, liste);
	}
    }

    /**
     * Fügt einen IN Ausdruck zu einer Combo-Item Liste hinzu
     * 
     * @param col
     * @param liste
     */
    public void addInComboItem(String col, ArrayList<ComboItem> liste) {
	if (liste == null || liste.isEmpty())
	    return;
	ArrayList<Integer> intListe = new ArrayList<Integer>();
	for (ComboItem c : liste) {
	    intListe.add(c.id);
	}
	addIn(col, intListe);
    }

    /**
     * Fügt einen "in" Ausdruck hinzu
     * 
     * @param column
     * @param liste
     */
    public void addIn(String column, ArrayList<Integer> liste) {
	// A null or empty list produces "IN (null)", which matches no row.
	StringBuffer s = new StringBuffer(column + " IN (");
	if (liste != null && !liste.isEmpty()) {
	    Iterator<Integer> iterator = liste.iterator();
	    while (iterator.hasNext()) {
		int i = iterator.next();
		s.append(i);
		if (iterator.hasNext())
		    s.append(",");
	    }
	} else {
	    s.append("null");
	}
	s.append(")");
	add(s.toString());
    }

    /**
     * Fügt eine Mehrfachauswahl hinzu
     * 
     * @param idListe
     * @param column
     * @param leereListe
     */
    public void addMultiIdSelection(ArrayList<Integer> idListe, String column, boolean leereListe) {
	// A null list, or an empty list with leereListe set, adds 1<>1 so no row matches. An empty
	// list without leereListe gets a null condition from the inner builder, which add ignores, so
	// no restriction is added.
	if (idListe == null) {
	    add("1<>1");
	    return;
	}
	if (idListe.size() == 0 && leereListe) {
	    add("1<>1");
	    return;
	}
	SearchQueryConstructor q = new SearchQueryConstructor();
	for (Integer i : idListe) {
	    q.add(column, "=", i.intValue());
	}
	add(q.getBedingung("OR"));
    }

    public void add(String col, String op, String val) {
	if (val == null)
	    return;
	if (val.isEmpty())
	    return;
	addInternal(col, op, val);
    }

    /**
     * Fügt ein Kalenderdatum hinzu
     * 
     * @param col
     * @param op
     * @param val
     */
    public void add(String col, String op, Calendar val) {
	if (val == null)
	    return;
	addInternal(col, op, CalendarFunctions.getSQLDate(val));
    }

    public void add(String col, String op, BigDecimal val) {
	if (val == null)
	    return;
	addInternal(col, op, val.toString());
    }

    public void add(String col, String op, int val) {
	addInternal(col, op, val + "");
    }

    public void add(String col, String op, float val) {
	addInternal(col, op, val + "");
    }

    public void add(String col, String op, Date val) {
	if (val == null)
	    return;
	addInternal(col, op, val + "");
    }

    public int first;

    /**
     * Erzeugt eine Bedingung aus mehreren, per Trenner getrennten Werten
     * 
     * @param column
     * @param connection
     * @param operator
     * @param value
     * @param trenner
     * @param onlyFullWords
     * @return
     */
    public static String getMultiBedingung(String column, String connection, String operator, String value,
	    String trenner, boolean onlyFullWords) {
	if (value == null)
	    return null;
	// split treats trenner as a regular expression, so separators like "|" or "." need escaping.
	// Returns null for a null value or when no part is non-empty.
	String[] vals = value.split(trenner);
	String ret = "";
	SearchQueryConstructor gq = new SearchQueryConstructor();
	gq.onlyFullWords = onlyFullWords;
	for (int i = 0; i < vals.length; i++) {
	    String val = vals[i];
	    gq.add(column, operator, val);
	}
	return gq.getBedingung(connection);
    }

}
