package Trial;

import java.sql.Date;
import java.util.LinkedList;

/**
 * Objekt fuer alle Formulare, die eine
 * Datensuche bereitstellen. Uebernimmt
 * 1. Escapen der eingaben.
 * 2. Zusammenstellen der where-Bedingung
 *
 */

public class GQuery
{
  public GQuery()
  {
  }

  public GQuery(String tabName)
  {
    db = tabName;
  }

  public String getBedingung()
  {
    return getBedingung("AND");
  }

  /**
   * Liefert die Bedingung im Format
   * [BEDINGUNG_FERTIG]
   * Feld1 [Operator1] 'Wert1' [CONNECTION_STRING]
   * Feld2 [Operator2] '%Wert2%' [CONNECTION_STRING]...
   */
  public String getBedingung(String connection)
  {
    // Returns null when no entry qualifies and manualWhere is null, so callers can leave out WHERE
    // entirely. Example: (name, LIKE, Mei) and (ort, =, Bonn) joined by AND give " name LIKE
    // '%Mei%' AND  ort = 'Bonn'".
    int count = 0;
    replace();
    String ret = "";

    // Standard-Felder abarbeiten
    for(int i = 0; i < colList.size(); i++)
    {
      String col = (String) colList.get(i);
      String op  = (String) opList.get(i);
      String val = (String) valList.get(i);
      // Skipped entries do not raise count, so no connector is left dangling.
      if (col.length() > 0 && val.length() > 0 && op.length() > 0)
      {
        if (count > 0)
        {
          ret = ret + " " + connection + " ";
        }
        // Only LIKE gets the % wildcards, and only while onlyFullWords is false. Other operators
        // compare the value as given.
        if (onlyFullWords == false && op.equalsIgnoreCase("LIKE"))
        {
          val = "%" + val + "%";
        }
        ret = ret + " " + col + " " + op + " '" + val + "'";
        count ++;
      }
    }
    // Nun noch die Manuelle Where-Bedingung dran haengen
    if (manualWhere != null)
      {
        if (count > 0)
          {
            ret = ret + " " + connection;
          }
        ret = ret + " " + manualWhere;
        count++;
      }
    if (count > 0)
    {
      return ret;
    }
    else
    {
      return null;
    }
  }

  public String getStandardQuery(String columns)
  {
    this.columns = columns;
    return getStandardQuery();
  }

  public String getStandardQuery()
  {
    String ret = "SELECT " + columns + " FROM " + db + " ";
    String bedingung = getBedingung();
    if (bedingung != null)
      {
        ret = ret + " WHERE " + getBedingung() + " ";
      }
    if (groupBy != null)
      {
        ret = ret + " GROUP BY " + groupBy;
      }
    if (having != null)
      {
        ret = ret + " HAVING " + having;
      }
    if (order != null)
      {
        ret = ret + " ORDER BY " + order;
      }
    // A limit of 0 or less adds no LIMIT clause.
    if (limit > 0)
      {
        ret = ret + " LIMIT " + limit;
      }
    return ret;
  }

  /**
   * Escape alle Vergleichstoken und entferne Backslashes
   * Wichtig. Dies muss immer gemacht werden!
   */
  private void replace()
  {
    // Backslashes are stripped before quotes are escaped, so a second run gives the same text.
    // Repeated getBedingung calls therefore do not escape twice, e.g. O'Neil stays O\'Neil.
    for(int i = 0; i < valList.size(); i++)
    {
      String val = (String) valList.get(i);
      val = val.replace("\\", "");
      val = val.replace("\'",  "\\'");
      valList.set(i, val);
    }
  }

  /**
   * Fuegt eine Bedingung hinzu, die nicht leer ist
   */
  private void addInternal(String col, String op, String val)
  {
    // Null or empty parts are dropped silently. This keeps the three lists the same length and
    // holding only non-empty entries.
    if (col == null || op == null || val == null)
    {
      return;
    }
    if (col.length() == 0 || op.length() == 0 || val.length() == 0)
    {
      return;
    }

    colList.add(col);
    opList.add(op);
    valList.add(val);
  }

  public void add(String col, String op, String val)
  {
    addInternal( col, op, val);
  }

  public void add( String col, String op, int val)
  {
    addInternal(col, op, val + "");
  }

  public void add( String col, String op, float val)
  {
    addInternal( col, op, val + "");
  }

  public void add( String col, String op, Date val)
  {
    // Without this check, val + "" would turn null into the text "null".
    if (val == null)
    {
      return;
    }
    addInternal( col, op, val + "");
  }

  /**
   * Liefert den String unveraendert zurueck.
   */
  public static String clearDBString( String s)
  {
    return s.replace("\'", "\'");
  }

  /**
   * Escaped Hochkomma und entfernt
   * Backslashes in MySQL-Syntax
   */
  public static String makeDBString( String s)
  {
    s = s.replace("\\", "");
    s = s.replace("\'",  "\\'");
    return s;
  }
  /**
   * Soll fuer jeden einzelnen Teil bei Trennzeichen mehrere Bedingungen liefern
   */
  public static String getMultiBedingung( String column, String connection, String operator, String value, String trenner, boolean onlyFullWords)
  {
    if (value == null)
    {
      return null;
    }
    // trenner is a regular expression for split. Empty pieces are dropped by add, and the result
    // is null if no piece remains. Example: "a,b" with LIKE and OR gives " col LIKE '%a%' OR  col
    // LIKE '%b%'".
    String[] vals = value.split( trenner);
    String ret = "";

    GQuery gq = new GQuery();
    gq.onlyFullWords = onlyFullWords;
    for(int i = 0; i < vals.length; i++)
    {
      String val = vals[i];
      gq.add( column, operator, val);
    }
    return gq.getBedingung( connection);
  }

  public String db;
  public int id;
  private LinkedList colList = new LinkedList();
  private LinkedList opList  = new LinkedList();
  private LinkedList valList = new LinkedList();
  public String columns;
  public String groupBy;
  public String order;
  public int limit;

  /**
   * setzt aufs gesammte Objekt
   * Wenn man einen String suchen will, sollte man onlyFullWords setzen
   * damit der String direkt verglichen wird (nicht mit anfang oder ende).
   */
  public boolean onlyFullWords = false;

  /**
   * Solange keine Abfrage einfach genug ist, dass man sie hierdurch
   * definieren koenne, bietet dies eine Moeglichkeit, die Where
   * Bedingung von Grund auf in ihrem Dasein zu aendern.
   */
  public String manualWhere;
  public String having;
}
