package Tools.TC;

import Modules.Rechnungswesen.Control.RWConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.text.JTextComponent;

import system.tools.TC;

/**
 *
 * Object-Transformation
 */
@Deprecated public class TCC
{
    private static final char komma = ',';
    /**
     * Shared static formatters are changed on every call; toString is synchronized, so concurrent
     * output from several threads does not mix up the fraction-digit settings.
     */
    private static DecimalFormat decimalFormatLocal = (DecimalFormat)DecimalFormat.getInstance();
    private static DecimalFormat decimalFormatUS = (DecimalFormat)DecimalFormat.getInstance(Locale.US);
    private static int ROUND = BigDecimal.ROUND_HALF_UP;

    public static void setLocale(Locale locale)
    {
        TCC.locale = locale;
        // Only the local formatter follows the locale; the US one stays fixed.
        decimalFormatLocal = (DecimalFormat)DecimalFormat.getInstance(locale);
    }

    /**
     * wandelt einen beliebigen Object in einen BigDecimal um
     * @param src               JTextComponent oder Object
     * @param stellen           wird nicht ausgewertet
     * @param allowNull         false: nicht als Zahl erkennbare Eingaben werden zu 0
     */
    public static BigDecimal toBigDecimal(Object src, int stellen, boolean allowNull)
    {
        if(src instanceof JTextComponent)
        {
            src = ((JTextComponent)src).getText();
        }
        // String.valueOf turns null into "null", which does not parse, so null input gives null or
        // 0 depending on allowNull.
        BigDecimal bd = stringToBigDecimal(String.valueOf(src));
        if((bd==null) && (!allowNull))
        {
            bd = new BigDecimal(0);
        }
        return bd;
    }
    private static BigDecimal stringToBigDecimal(String s)
    {
        decimalFormatLocal.setParseBigDecimal(true);
        try
        {
            // parseObject(String) throws ParseException if nothing can be read from the start of
            // the text; text after the number is ignored, e.g. "12abc" gives 12.
            return (BigDecimal)decimalFormatLocal.parseObject(s);
        }
        catch (ParseException ex)
        {
            return null;
        }
    }
    
    /**
     * liefert einen Double-Wert
     */
    public static double toDouble(Object o)
    {
        // BigDecimal mit Eingabe laden
        BigDecimal bd = toBigDecimal(o, -1, false);
        // Umwandlung durchfuehren
        return bd.doubleValue();
    }
    @Deprecated public static String toString(Object o, int stellen)
    {
        return toString(o, stellen, stellen);
    }
    public static String toStringSaldo(BigDecimal saldo)
    {
        BigDecimal abs = saldo.abs();
        String str = toString(abs, 2);
        // Negative balances are marked " H" and positive ones " S"; zero gets no marker. The
        // absolute value is formatted with exactly two decimals.
        if(saldo.signum()<0)
        {
            str += " H";
        }
        else if(saldo.signum()>0)
        {
            str += " S";
        }
        return str;
    }
    /**
     * wie toString(), allerdings kann die Null unterdrueckt werden 
     * @param noZero    false: Null wird angezeigt
     *                  true: Nullen werden durch Leerstring ersetzt
     */
    public static String toStringNoZero(BigDecimal o, int minStellen, boolean noZero)
    {
        if(noZero && (o!=null) && (o.signum()==0))
        {
            return new String();
        }
        else
        {
            return toString(o, minStellen, minStellen);
        }
    }
    /**
     * @param   maxStellen: maximale Anzahl der Nachkommastellen
     *              -1: bis zu 10 Nachkommastellen
     * @return  formatierte Zahl
     */
    public static synchronized String toString(Object o, int minStellen, int maxStellen)
    {
        if(o==null)
        {
            return null;
        }
        if((o instanceof Double) && Double.isNaN((Double)o))
        {
            return "-";
        }
        try
        {
            // A negative value on either side switches to 0 to 10 decimals; these settings stay on
            // the shared formatter for later calls.
            if((minStellen<0) || (maxStellen<0))
            {
                decimalFormatLocal.setMinimumFractionDigits(0);
                decimalFormatLocal.setMaximumFractionDigits(10);
                decimalFormatLocal.setRoundingMode(RoundingMode.HALF_UP);
            }
            else
            {
                decimalFormatLocal.setMinimumFractionDigits(minStellen);
                decimalFormatLocal.setMaximumFractionDigits(maxStellen);
            }
            // format() throws IllegalArgumentException for objects that are not numbers, which
            // turns into null here.
            return decimalFormatLocal.format(o);
        }
        catch(java.lang.IllegalArgumentException iae)
        {
            return null;
        }
    }
    /**
     * formatiert eine Zahl als Waehrungs-Angabe
     * @deprecated  toStringCurrency nutzen
     */
    @Deprecated public static String toStringWaehrung(Number o)
    {
        return TC.toStringCurrency(o, RWConfig.getWaehrung(true));
    }
    @Deprecated public static String toStringWaehrung(Number o, String waehrung)
    {
        return TC.toStringCurrency(o, waehrung);
    }
    public static String toStringProzent(Object o, int maxStellen)
    {
        String s = toString(o, 0, maxStellen);
        if(s!=null)
        {
            return s+" %";
        }
        return null;
    }
    
    public static int toInt(Object o)
    {
        // Text that is not a number gives 0; the value is cut to int without an error when it is
        // too large.
        return toBigDecimal(o, -1, false).intValue();
    }
    public static long toLong(Object o)
    {
        return toBigDecimal(o, -1, false).longValue();
    }
    public static double toDoubleUS(String s)
    {
        double d = 0;
        try
        {
            // Text that is not a number gives 0.0.
            d = decimalFormatUS.parse(s).doubleValue();
        }
        catch (ParseException ex) { }
        return d;
    }
    public static BigDecimal toBigDecimalUS(String s, boolean nullToZero)
    {
        decimalFormatUS.setParseBigDecimal(true);
        try
        {
            return (BigDecimal)decimalFormatUS.parseObject(s);
        }
        catch (ParseException ex) { }
        catch (NullPointerException npe)
        {
            if(nullToZero)
            {
                return new BigDecimal(0);
            }
        }
        return null;
    }

    public static String toStringFileSize(long size)
    {
        return TC.toStringFileSize(size);
    }
    
    /**
     * prueft, ob die BigDecimals gleich sind
     */
    public static boolean isEqual(BigDecimal b1, BigDecimal b2)
    {
        // beide sind null -> true
        if((b1==null) && (b2==null))
        {
            return true;
        }
        else if((b1!=null) && (b2!=null))
        {
            // compareTo() unterscheidet nicht nach den Stellen (also auch bei abweichender Genauigkeit gleich!)
            if(b1.compareTo(b2)==0)
            {
                return true;
            }
        }
        return false;
    }
    public static boolean isEqual(BigDecimal b1, int b2)
    {
        return isEqual(b1, new BigDecimal(b2));
    }

    /**
     * fuellt ein Integer von maximal n Zeichen mit
     * fuehrenden Nullen
     */
    @Deprecated public static String toStringFuehrendeNullen(int i, int laenge)
    {
        return TC.toStringLeadingZeros(i, laenge);
    }

    public static boolean isSet(BigDecimal val)
    {
        if(val==null)                   return false;
        else if(val.signum()!=0)        return true;
        else                            return false;
    }
    /**
     * prueft, ob Betraege gesetzt sind
     * @param alle  
     *              true: alle Betraege muessen gesetzt sein
     *              false: einer genuegt für die Bestaetigung
     * @return      false: kein Betrag gesetzt ODER bei true-Modus mindestens einer ungesetzt
     *              sonst true
     */
    public static boolean isSet(boolean alle, BigDecimal ... vals)
    {
        boolean oneIsSet = false;
        for(BigDecimal val : vals)
        {
            if(alle && (!isSet(val)))
            {
                return false;
            }
            if((!alle) && (isSet(val)))
            {
                return true;
            }
        }
        // With an empty list this gives true in all-mode and false otherwise; zero and null count
        // as not set.
        return alle;
    }

    private static Locale locale;
}
