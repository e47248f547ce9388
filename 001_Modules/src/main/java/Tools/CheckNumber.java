package Tools;

import java.text.DecimalFormat;
import java.text.ParsePosition;

/** Überprüft, ob ein String eine Zahl darstellt. */
public class CheckNumber
{
	/** Ermittelt den Int-Wert eines Strings.
	@param wert Der zu überprüfende Wert
	@return den Int-Wert von <code>wert</code>,
	<b>0</b>, wenn <code>wert</code> keine Zahl ist. */
	public static int toInt(String wert)
	{
		// Any text that is not a whole number, including values beyond the int range, gives 0, so
		// 0 cannot be told apart from invalid input. A null value also ends here and gives 0.
		try 
		{
			// Wenn es keine Zahl war, wird eine Exception geworfen
			return Integer.parseInt(wert);
		} catch (NumberFormatException e) {}
		
		return 0;
	}
	
	/** Ermittelt den Double-Wert eines Strings.
	@param wert Der zu überprüfende Wert
	@return den Double-Wert von <code>wert</code>,
	<b>0</b>, wenn <code>wert</code> keine Zahl ist. */
	public static double toDouble(String wert)
	{
		// Commas become dots and all dots but the last are dropped before parsing, so "1.234,5" is
		// read as 1234.5 and "1,5" as 1.5. A null value is not caught here and ends up as an
		// exception from the cleaning step.
		try 
		{
			// Wenn es keine Zahl war, wird eine Exception geworfen
			return Double.parseDouble(trimNumber(wert));
		} catch (NumberFormatException e) {}
		
		return 0;
	}
	
	/** Formatiert ein Double auf zwei Nachkommastellen genau
	@param val Das zu formatierende Double
	@return das formatierte Double */
	public static String formatDouble(double val)
	{
		// The pattern keeps at least one digit before the point and rounds to exactly two
		// decimals. The decimal sign comes from the default locale, so 3.14159 can come out as
		// "3,14".
		DecimalFormat curved = new DecimalFormat("#0.00");
		return curved.format(val);
	}
	
	/** Parst einen String zu einem Double auf zwei Nachkommastellen genau
	@param val Der zu parsende String
	@return das Double, 0 wenn der String nicht geparst werden kann */
	public static double parseDouble(String val)
	{
		DecimalFormat curved = new DecimalFormat("#0.00");
		ParsePosition pp = new ParsePosition(0);

		// The pattern only fixes the output format. Parsing stops at the first character it cannot
		// read, and a string with no readable number yields null from parse, whose use then throws
		// and falls through to 0.
		try 
		{
			// Wenn es keine Zahl war, wird eine Exception geworfen
			Number n = curved.parse(val, pp);
			return n.doubleValue();
		} catch (Exception e){}
		
		return 0;
	}
	
	/** Ermittelt den booleschen Wert eines Integers.<br/>
	@param boolint Der zu parsende Wert
	@return false, wenn der Integer 0 ist<br/>
	true, wenn der Integer 1 bzw. != 0 ist */
	public static boolean isBoolean(int boolint)
	{
		// Every value other than 0, negative ones included, counts as true.
		if(boolint == 0) return false; 
		else return true;
	}
	
	/** Wandelt einen String in eine valide Zahl um.
	Ist ein Komma enthalten, wird dieses durch einen Punkt ersetzt.
	Enthält der String mehr als einen Punkt,
	werden alle Punkte außer dem letzten gelöscht. */
	private static String trimNumber(String number)
	{
		// Komma in Punkt umwandeln
		number = number.replace(',','.');
		
		String newString = "";
		
		int li = number.lastIndexOf('.');
		
		if(li != -1)
		{
			// Every dot before the last one is dropped, so those dots act as thousands separators.
			for(int i = 0; (i < li) && (i < number.length()); i++)
				if(number.charAt(i) != '.')
					newString = newString + number.charAt(i);
			
			return newString + number.substring(li);
		}

		return number;
	}
}
