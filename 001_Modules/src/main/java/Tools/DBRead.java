package Tools;

import Control.DBAccess.DBAccess;

import Model.AbstractModel;

import Tools.Calendar.CalendarFunctions;
import Tools.TC.TCDatabase;
import Tools.TC.TCString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import system.tools.TString;

/** Klasse zum Ermöglichen von Datenbankabfraegen und Verknuepfungen */
public class DBRead
{
// Attribute
	private boolean mysql = false;
	
	/** Tabelle fuer den FROM-Teil */
	private String db;
	
	/** Order by */
	private String orderBy;
	
	/** Group by */
	private String groupBy;
	
	private int first;
	
	private String leftJoin;
	
	public DBRead()
	{
		
	}
	/** Konstruktor.
	Setzt den FROM-Teil aus den uebergebenen Tabellennamen zusammen
	@param tableList Namen der Tabellen, die in der Query enthalten sein sollen; sie werden durch Kommata verbunden ("tab1, tab2, tab3") */
	public DBRead(String... tableList)
	{
		TCString s = new TCString();
		String trenner = null;

		for(String table : tableList)
		{
			s.add(trenner, table, null);
			if(trenner == null) trenner = ", ";
		}
		 
		db = s.toString();
	}
		
	/** Operator, mit der die einzelnen Bedingungen verknüpft werden.
	Standard: AND */
	private String operator = "AND";
	
	/** Liste mit den einzelnen Bedingungen */
	private final ArrayList<String> bedingungen = new ArrayList<String>();

// Methoden
	/** MySQL verwenden*/
	public void setMysql()
	{
		mysql = true;
	}
	
	/** Setzt Order by */
	public void setOrderBy(String orderBy)
	{
		this.orderBy = orderBy;
	}
	
	/** Setzt group by */
	public void setGroupBy(String groupBy)
	{
		this.groupBy = groupBy;
	}
	
	/** Fuegt eine Bedingung zur Liste hinzu. Nullen / leere Strings werden ignoriert. */
	public void addBedingung(String bedingung, boolean klammern)
	{
		if(bedingung == null || bedingung.isEmpty()) return;
		
		if(klammern) bedingung = "(" + bedingung + ")";
		bedingungen.add(bedingung);
	}
	
	@Deprecated
	public void addLike(String col, String text)
	{
		addLike(col, text, " ", null, true, true);
	}
	
	/**
	 * Each word in the text becomes its own bracketed OR group across all columns, and these
	 * groups are joined with this object's operator. Example: columns "a,b" and text "x y" give (a
	 * matches x OR b matches x) AND (a matches y OR b matches y).
	 */
	public void addMultiColumnSearch(String columns, String text)
	{
		if(TString.isEmpty(columns))
			return;
		if(TString.isEmpty(text))
			return;
		
		text	= text.trim();
		String cols[] = columns.split(",");
		
		String[] words = text.split(" ");
		
		for(String word : words)
		{
			if(TString.isEmpty(word))
				continue;
			
			// A fresh sub-query collects the OR group. It inherits the mysql setting so the
			// matching form is the same as in the outer query.
			DBRead r = new DBRead();
			
			if(mysql)
				r.setMysql();
			r.setOperator("OR");
			
			for(String col : cols)
			{
				col		= col.trim();
				word	= word.trim();
						
				r.addContaining(col, word);
			}
			
			addBedingung(r.getBedingung(), true);
		}
	}
	
	public void addContaining(String col, String text)
	{
		addContaining(col, text, "AND", " ");
	}
	
	/**
	 * On MySQL each part becomes a LIKE, otherwise a CONTAINING fragment. The parts are joined
	 * with multiOperator, and blank parts are skipped.
	 */
	public void addContaining(String col, String text, String multiOperator, String trenner)
	{
		if(col == null || text == null)
			return;
		if(col.isEmpty() || text.trim().isEmpty())
			return;
		
		String[] parts = null;
		// The separator is placed inside a character class, so every single character in it splits
		// the text on its own.
		if(trenner != null)
			parts = text.split("[" + trenner + "]");
		else
		{
			parts	= new String[1];
			parts[0]	= text;
		}
		
		DBRead		q	= new DBRead();
		q.setOperator(multiOperator);
		
		String		p;
		for(String part : parts)
		{
			p	= part;
			p = p.trim();
			
			if(p.isEmpty())
				continue;
			
			if(mysql)
			{
				q.addLike(col, p);
			}
			else
			{
				p = "'" + TCDatabase.escape(p) + "'";
				q.addBedingung(col + " CONTAINING " + p, false);
			}
		}
		
		// The combined fragment is added in brackets, so its parts keep their own operator
		// regardless of the outer one.
		addBedingung(q.getBedingung(), true);
	}
	

	/** fügt ein LIKE aus den Parametern hinzu.
     * @param col		Name der Spalte
     * @param text		Suchtext. Wird mit der Funktion maskiereString maskiert
     * @param trenner	Wenn != null, wird der String bei jedem Auftreten des Trenners geteilt und fuer jeden
     * 					einzelnen Teil ein Like-Fragment angelegt.
     * @param multiOperator	Operator, mit dem die Like-Fragmente verknuepft werden
     * @param prozent	wenn <b>true</b>, werden vorne und hinten Prozente angehaengt
     * @param ignoreCase	wenn <b>true</b>, wird LOWER() um die Spaltenbezeichnung und den uebergebenen Text eingefuegt */
	@Deprecated
	public void addLike(String col, String text, String trenner, String multiOperator, boolean prozent, boolean ignoreCase)
	{
		if(col == null || text == null)
			return;
		if(col.isEmpty() || text.isEmpty())
			return;
		
		String[] parts = null;
		if(trenner != null)
			parts = text.split("[" + trenner + "]");
		else
		{
			parts	= new String[1];
			parts[0]	= text;
		}
		
		DBRead q = new DBRead();
		q.setOperator(multiOperator);
		
		for(String part : parts)
		{
			part	= part.trim();
					
			String p = DBAccess.maskiereString(part);
			
			String like = "LIKE";
			if(prozent)
				p = "%" + p + "%";
			
			p	= "'" + p + "'";
			
			// col is reassigned inside the loop, so with more than one part the LOWER( ) calls
			// nest around the column again for each further part.
			if(ignoreCase)
			{
				col	= "LOWER(" + col + ")";
				p	= "LOWER(" + p + ")";
			}
			
			q.addBedingung(col + " " + like + " " + p, false);
		}
		
		addBedingung(q.getBedingung(), false);
	}
	
	public void setFirst(int first)
	{
		this.first	= first;
	}
	
	public void addBedingungInklNull(String col, String op, Object wert)
	{
		// A null value, or any number less than or equal to zero, is turned into "col IS NULL" and
		// op is ignored. This means 0 cannot be matched as a real value here.
		boolean addNull	= false;
		
		if(wert == null)
			addNull	= true;
		
		if(wert instanceof Number)
		{
			Number n	= (Number) wert;
			
			if(n.doubleValue() <= 0.0)
				addNull	= true;
		}
		
		if(addNull)
		{
			addBedingung(col + " IS NULL", false);
			return;
		}
		
		addBedingung(col, op, wert);
	}
	
	/** Fuegt eine neue Bedingung hinzu, indem die Parameter miteinander verknuepft werden.
	@param col Column, wie sie in der DB auftaucht
	@param op Operator, wie er in der DB auftauchen soll
	@param wert Wert, wie er in der DB verwendet wird */

	public void addBedingung(String col, String op, Object wert)
	{
		// Null or empty arguments, or an empty string value, add nothing, so optional filters can
		// be passed in without checks.
		if(col == null || op == null || wert == null) return;
		if(col.isEmpty() || op.isEmpty()) return;
		if(wert instanceof String && ((String)wert).isEmpty()) return;
		
		// A Calendar is first converted to an SQL date string and then quoted along with every
		// other value that is not a Number.
		if(wert instanceof Calendar)
			wert	= CalendarFunctions.getSQLDate((Calendar) wert);
		
		if(!(wert instanceof Number))
			wert = maskiere(wert.toString());
		
		String bedingung = col + " " + op + " " + wert;
		this.addBedingung(bedingung, false);
	}
	
	
	/** Fuegt eine Bedingung der Form <b>listcolumn IN (value1, value2)</b> hinzu.
	@param column Name der Spalte, die mit der Liste verglichen werden soll
	@param inListe Liste, die in die IN-Anweisung geschrieben wird
	@param ignoreEmptyList Wenn <b>true</b> UND die Liste null oder leer ist, wird die Bedingung ignoriert */
	public void addIn(String column, List inListe, boolean ignoreEmptyList)
	{
		addIn(column, inListe, ignoreEmptyList, false);
	}
	
	public void addNotIn(String column, List inListe, boolean ignoreEmptyList)
	{
		addIn(column, inListe, ignoreEmptyList, true);
	}
	
	private void addIn(String column, List inListe, boolean ignoreEmptyList, boolean notIn)
	{
		if(column == null || column.isEmpty()) return;
		
		// If the list is empty and ignoreEmptyList is false, the result is "col IN (NULL)". This
		// always matches no rows instead of producing invalid SQL.
		boolean listeLeer = inListe == null || inListe.isEmpty();
		
		if(listeLeer && ignoreEmptyList) return;
		
		StringBuilder b = new StringBuilder(column+" ");
		
		if(notIn)
			b.append("NOT ");
		
		b.append("IN (");
		
		if(!listeLeer)
		{
		for(int i = 0; i < inListe.size(); i++)
		{
			Object obj = inListe.get(i);
			
			// A model is replaced by its id, numbers go in without quotes, and everything else is
			// quoted and masked.
			if(obj instanceof AbstractModel)
				obj	= ((AbstractModel) obj).id;
			
			String s	= String.valueOf(obj);
			
			if(obj instanceof Number)
				b.append(s);
			else
				b.append(maskiere(s));
			
			if(inListe.size() > i+1)
				b.append(", "); // Wenn es noch weitere Elemente gibt, trenner einfuegen (", ")
		}
		}
		else
			b.append("NULL");
		b.append(")");
		
		addBedingung(b.toString(), false);
	}
	
	/** Fuegt eine IN-Bedingung ein in der Art:<br/>
	<b>WHERE (column1 IN (1,2,3,4) OR column1 IN (5,6,7,8))</b><br/>
	Dabei wird bei > 1499 Elementen der IN-Teil geteilt, entsprechend oft eingefuegt und mit OR verknuepft */
	public void addInSplit(String col, ArrayList<Integer> list, boolean ignoreEmptyList)
	{
		if(list == null || list.isEmpty()) { addIn(col, list, ignoreEmptyList); return; }
		DBRead r = new DBRead();
		r.setOperator("OR");
		
		addInSplitIntern(col, list, ignoreEmptyList, r);
		
		addBedingung(r.getBedingung(), true);
	}
	
	/** Intern von addInSplit verwendet. Teilt die Liste rekursiv in Bloecke von hoechstens 1499 Eintraegen */
	private void addInSplitIntern(String col, ArrayList<Integer> list, boolean ignoreEmptyList, DBRead r)
	{
		if(list == null || list.isEmpty()) return;
		
		ArrayList<Integer> l1 = null;
		ArrayList<Integer> l2 = null;
		
		// The list is cut into blocks of at most 1499 entries and each block becomes its own IN.
		// Example: 3000 ids give three INs of 1499, 1499 and 2, joined with OR.
		if(list.size() > 1499)
		{
			l1 = new ArrayList<Integer>(list.subList(0, 1499));
			l2 = new ArrayList<Integer>(list.subList(1499, list.size()));
		}
		else
		{
			l1 = list;
		}
		
		r.addIn(col, l1, ignoreEmptyList);
		
		addInSplitIntern(col, l2, ignoreEmptyList, r);
	}
	
	/** Fuegt ein IN (subQuery) ein.
	@param column Name der Tabelle / Spalte
	@param subQuery String, der fuer die Subquery verwendet wird */
	public void addIn(String column, String subQuery, boolean ignoreNull)
	{
		// A null subQuery with ignoreNull set to false is written as the text "null".
		if(subQuery == null && ignoreNull)
			return;
		
		addBedingung(column + " IN (" + subQuery + ")", true);
	}
	
	public void addNotIn(String column, String subQuery, boolean ignoreNull)
	{
		if(subQuery == null && ignoreNull)
			return;
		
		addBedingung(column + " NOT IN (" + subQuery + ")", true);
	}
	
	/** Fuegt eine ganze Query ein, indem aus den bereits definierten Bedingungen des DBRead-Objekts eine
	einzige Bedingung erstellt wird */
	public void addQuery(DBRead dbq)
	{
		if(dbq == null) return;
		
			String b = dbq.getBedingung();
			if(b == null || b.isEmpty()) return;
			
			// An empty sub-result adds nothing here.
			bedingungen.add(" ("+b+") ");
	}
	
	/** Liefert die Bedingung in der Form zurueck, wie sie in einer Query als Bedingung vorhanden sein muss.
	Wenn keine Bedingungen vorhanden sind, wird ein leerer String zurueckgegeben, ansonsten
	wird das Wort <b>WHERE</b> noetig vor den String notiert.<br/>
	Wenn die Bedingung(en) eingefuegt wurde(n), werden die Bedingungen durch den entsprechenden Operator
	verknuepft, der vorher bestimmt wurde. */
	public String getBedingungInklWhere()
	{
		String s = getBedingung();
		
		if(TCString.isEmpty(s))
			return "";
		
		// GROUP BY and ORDER BY are also part of getBedingung. If there are no conditions but a
		// grouping or ordering is set, they are returned without WHERE.
		if(!bedingungen.isEmpty()) s = " WHERE " + s;
		
		return s;
	}
	
	/** Liefert die Bedingung ohne das WHERE zurueck.
	Wenn die Bedingung(en) eingefuegt wurde(n), werden die Bedingungen durch den entsprechenden Operator
	verknuepft, der vorher bestimmt wurde.
	Wenn keine Bedingungen vorhanden sind, wird ein leerer String zurueckgegeben. */
	public String getBedingung()
	{
		if(bedingungen == null) return null;
		
		StringBuilder b = new StringBuilder();
		int size = bedingungen.size();
		
		// The operator is placed only between conditions, never before the first or after the last
		// one.
		for(int i = 0; i < size; i++)
		{
			b.append(bedingungen.get(i));
			
			if(i < size - 1)
				b.append(" "+operator+" ");
		}
		
		if(groupBy != null)
			b.append(" GROUP BY "+groupBy);
		
		if(orderBy != null)
			b.append(" ORDER BY "+orderBy);
		
		return b.toString();
	}
	
	/** Liefert die komplette Query zurueck */
	public String getQueryFull()
	{
		return getQuery("*");
	}
	
	/** Liefert die komplette Query zurueck.<br/>
	Wenn beim Konstruktur nur ein Tabellenname uebergeben wurde,
	wird er (entsprechend umgeschrieben) als FROM-Statement verwendet.
	Wenn mehrere (also ein Array) uebergeben wurde, wird ein nicht-ausgeschriebenes
	Statement in der Art <b>SELECT * FROM tab1, tab2, tab3</b> erstellt.<br/>
	Wenn die Bedingung(en) eingefuegt wurde(n), werden die Bedingungen durch den entsprechenden Operator
	verknuepft, der vorher bestimmt wurde.<br/>
	Wenn keine Bedingungen vorhanden sind, wird das WHERE-Statement ueberfluessig.
	@param columns Spalten, die in der Query erhalten bleiben sollen. Wenn null wird * uebergeben */
	public String getQuery(String columns)
	{
		StringBuilder b = new StringBuilder("SELECT ");
		
		// The row limit becomes "FIRST n" right after SELECT when not on MySQL, and "LIMIT n" at
		// the end on MySQL. Zero or less means no limit.
		if(!mysql && first > 0)
			b.append("FIRST " + first + " ");

		if(columns == null) columns = "*";
		
		b.append(columns+" ");
		
		b.append("FROM "+db);


		if(leftJoin != null)
			b.append(" " + leftJoin);
		
		String bed = getBedingungInklWhere();
		if(bed != null)
			b.append(" "+bed);
		
		if(mysql && first > 0)
			b.append(" LIMIT " + first);
		
		return b.toString();
	}
	
// Helfer	
	/** Maskiert den String und fuegt vor und nach dem String einen Hochkomma ein, damit diesen direkt in die Query
	eingefuegt werden kann. */
	private String maskiere(String s)
	{
		return "'" + DBAccess.maskiereString(s) + "'";
	}
	
	/** Setzt den Operator, mit dem alle Bedingungen in der Query verknüpft werden.
	null oder ein leerer String wird ignoriert. */
	public void setOperator(String op)
	{
		if(op == null || op.isEmpty()) return;
		operator = op;
	}
	
	public void addLeftJoin(String table, String joinBedingung)
	{
		if(joinBedingung == null || table == null) return;
		// Several joins are added one after another, separated by spaces, in the order the calls
		// are made.
		leftJoin	= TCString.connectStrings(leftJoin, " ", "LEFT JOIN " + table + " ON " + joinBedingung, null);
	}
}
