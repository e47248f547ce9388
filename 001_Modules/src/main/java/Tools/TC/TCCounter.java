/*
 * Adds up BigDecimal amounts per category key and keeps the categories in the order they were
 * first added. It also walks those categories with one internal cursor. add and inc merge amounts
 * into the map and raise a call counter. next() moves a key iterator that it creates when first
 * needed, and getKat, getVal, getInt and getBigDecimal(boolean) read the category that next() last
 * reached. Call next() before those readers, and call resetIterator() to start the walk again.
 * Adding a new category during a walk makes the next next() call fail with
 * ConcurrentModificationException, because the key iterator is live.
 */
package Tools.TC;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * z.B. Summengruppen BANKTYP, SUMME
 */
public class TCCounter
{ private final LinkedHashMap<Object, BigDecimal> cMap = new LinkedHashMap<>();
  /**
   * Stays null until the first next() call and again after resetIterator(), so the following
   * next() starts over at the first category.
   */
  private Iterator iterator;
  /**
   * Null before the first next(), so the readers then look up the null key. The last key is kept
   * after next() returns false.
   */
  private Object iteratorObject;
  /**
   * Counts the add calls that changed a total, not the categories: inc("A") twice gives count 2
   * while getSizeKat() is 1.
   */
  private int count;

//*************************************************************************************************
  public void inc(Object kategorie)
   { add(kategorie, new BigDecimal(1), true);
   }

//*************************************************************************************************
  /**
   * besorgt die aktuelle Summe zu addieren,
   * dann das neue Ergebnis eintragen
   */
  public void add(Object kategorie, BigDecimal c, boolean ignoreZero)
   { if (c==null)
      return;
     // With ignoreZero, a zero amount neither creates a category nor counts. Without it, a zero
     // still creates the category with value 0 and raises count.
     if (ignoreZero)
      if (c.signum()==0)
       return;
     // The first amount for a category is stored as it is, and later amounts are summed onto it:
     // 2.50 then 1.5 gives 4.00.
     BigDecimal bd = cMap.get(kategorie);
     if (bd==null)
      bd = c;
     else
      bd = bd.add(c);
     cMap.put(kategorie, bd);
     count++;
   }

//*************************************************************************************************
  public boolean next()
   { if (iterator==null)
      iterator = cMap.keySet().iterator();
     if (!iterator.hasNext())
      return false;
     iteratorObject = iterator.next();
     return true;
   }

//*************************************************************************************************
  public void resetIterator()
   { iterator = null;
   }

//*************************************************************************************************
  public int getSizeKat()
   { return cMap.size();
   }

//*************************************************************************************************
  public Object getKat()
   { return iteratorObject;
   }

//*************************************************************************************************
  public BigDecimal getVal()
   { return cMap.get(iteratorObject);
   }

//*************************************************************************************************
  /**
   * Zählung 0 ,wenn nicht eingetragen
   */
  public int getInt()
   { BigDecimal bd = getVal();
     if (bd==null)
      return 0;
     // intValue drops the fraction, so a total of 4.75 reads as 4.
     return bd.intValue();
   }

//*************************************************************************************************
  /**
   * liefert den Wert der gebrauchten Parameter
   */
  public BigDecimal getVal(Object kat)
   { return cMap.get(kat);
   }

//*************************************************************************************************
  /**
   * liefert den Wert der aktuellen Kategorie, sonst null oder 0
   */
  public BigDecimal getBigDecimal(boolean allowNull)
   { BigDecimal bd = getVal();
     // The check fails only for null, so a missing category gives null or a new zero, depending on
     // allowNull.
     if (bd instanceof BigDecimal)
      return bd;
     if (allowNull)
      return null;
     return new BigDecimal(0);
   }

//*************************************************************************************************
  public BigDecimal getBigDecimal(Object kat, boolean allowNull)
   { BigDecimal bd = cMap.get(kat);
     if (bd instanceof BigDecimal)
      return bd;
     if (allowNull)
      return null;
     return new BigDecimal(0);
   }

//*************************************************************************************************
  public boolean isEmpty()
   { return cMap.isEmpty();
   }

//*************************************************************************************************
  public int getCount()
   { return count;
   }

//*************************************************************************************************
}
