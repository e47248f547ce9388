package Control.DBAccess;

import Control.DirectoryManager;
import Control.Main;

import Tools.Calendar.CalendarFunctions;
import Tools.TC.TCC;
import Tools.TC.TCCal;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Einstellungen der Bennutzer
 * 
 */
public final class Config {
	public static HashMap<String, Object> settings = new HashMap<String, Object>();

	public static String IDENT_LAF = "skin"; //$NON-NLS-1$

	public static String IDENT_TYPE_SEARCH = "TypeSearch"; //$NON-NLS-1$

	public static String IDENT_SHOW_STARTUP = "ShowStartUp"; //$NON-NLS-1$

	public static String IDENT_SORT_ALPHANUM = "SortAlphaNum"; //$NON-NLS-1$

	public static String IDENT_SCHWEIZER_RUNDEN = "SchweizerRunden"; //$NON-NLS-1$

	public static String IDENT_EBAY_ANZEIGEN = "ebayAnzeigen"; //$NON-NLS-1$

	public static String ZUGFERD = "zugferd"; //$NON-NLS-1$

	public final static String CONFIG_DB = "SETTINGS"; //$NON-NLS-1$ 
	
	/**
	 * Liefert, ob die Suche waehrend der Eingabe verwendet wird.
	 * 
	 * @return <code>false</code> bei gehosteter Installation, sonst die globale Option
	 *         {@link #IDENT_TYPE_SEARCH} (Standard <code>true</code>)
	 * 
	 */
	public static boolean isTypeSearch() {
		// Hosted installations always get false, whatever the stored option says.
		if (DirectoryManager.isHosted())
		{
			return false;
		} else
		{
			return getB(IDENT_TYPE_SEARCH, true);
		}
	}

	/**
	 * @param ident
	 *            der Identifiter
	 * @param defaultVal
	 *            der Standardwert
	 * @return der Werte
	 */
	public static boolean getB(String ident, boolean defaultVal) {
		// The first lookup reads the global option and caches the result, defaulted or not. Later
		// calls never see database changes made outside set.
		final Object o = settings.get(ident);
		if (o instanceof Boolean)
		{
			return (Boolean) o;
		}
		final boolean b = getOptionBooleanGlobal(ident, defaultVal);
		settings.put(ident, b);
		return b;
	}

	/**
	 * Gibt den String zurueck.
	 * 
	 * @param ident
	 *            der Ident
	 * @return der Wert
	 */
	public static String getS(String ident) {
		if (ident == null)
		{
			return null;
		}
		final Object val = settings.get(ident);
		String s = null;
		// A cached value of another type, such as a Boolean put by getB or set, is read again from
		// the database as a String.
		if (val instanceof String)
		{
			s = String.valueOf(val);
		} else
		{

			// A missing option is stored as null here, so the next call finds null again and
			// queries the database again. Only found values are effectively cached.
			s = Config.getOptionGlobal(ident, true);
			settings.put(ident, s);
		}
		return s;
	}

	/**
	 * Gibt den Wert als BigDecimal zurueck.
	 * 
	 * @param ident
	 *            der Ident
	 * @param defaultVal
	 *            der Standardwert, falls die Option nicht gesetzt ist
	 * @return der Wert
	 */
	public static BigDecimal getBD(String ident, BigDecimal defaultVal) {
		final String s = getS(ident);
		if (s == null)
		{
			return defaultVal;
		}
		// Parses with US notation, so a stored "1234.5" becomes 1234.5. Values are written through
		// String.valueOf, which also uses a dot.
		return TCC.toBigDecimalUS(s, false);
	}

	/**
	 * Setzt eine Option neu.
	 * 
	 * @param ident
	 *            der Identifiter
	 * @param val
	 *            der Wert
	 */
	public static void set(String ident, Object val) {
		final Object oldVal = settings.get(ident);
		// A null or differing cached value triggers a write; an equal cached value skips the
		// database. Note that set always writes the global option (user 0), not the current
		// user's.
		if ((oldVal != null && oldVal.equals(val)) == false)
		{
			settings.put(ident, val);
			setOptionGlobal(ident, val);
		}
	}

	/**
	 * Setzt eine Option. Die Option wird von allen Nutzern des Clients verwendet!
	 * 
	 * @param name
	 *            Name der Option
	 * @param value
	 *            Wert der Option
	 */
	public static boolean setOptionGlobal(String name, Object value) {
		// Wir konvertieren falls boolean oder Calendar
		if (value instanceof Boolean)
		{
			Boolean b = (Boolean) value;
			if (b)
			{
				value = "1"; //$NON-NLS-1$
			} else
			{
				value = "0"; //$NON-NLS-1$
			}
		} else if (value instanceof Calendar)
		{
			value = TCCal.toStringSQLDate((Calendar) value);
		}
		return setOption(name, String.valueOf(value), 0);
	}

	/**
	 * @deprecated Verwenden setOptionGlobal(String name, Object value)!!
	 */
	@Deprecated
	public static void setOption(String name, Object value) {
		// Wir konvertieren falls boolean
		if (value instanceof Boolean)
		{
			Boolean b = (Boolean) value;
			if (b)
			{
				value = "1"; //$NON-NLS-1$
			} else
			{
				value = "0"; //$NON-NLS-1$
			}
		}
		setOption(name, String.valueOf(value), Main.getUserId());
	}

	/**
	 * Setzt eine Option.
	 * 
	 * @param name
	 *            Name der Option
	 * @param value
	 *            Wert der Option
	 * @param userId
	 *            Benutzernr:
	 */
	private static boolean setOption(String name, String value, int userId) {
		DBAccess dbAccess = Main.getDBDataAccess();
		try {
			// Have to get id and insert if it didn't exist or update with id
			DBQueryConstructor dbqc = new DBQueryConstructor();

			// Stays -1 when no row exists for this name and user. prepareQuery then gets -1 and
			// returns the id used for the write.
			int id = -1;
			dbAccess.setSqlStmt("SELECT id FROM " + CONFIG_DB //$NON-NLS-1$
					+ " WHERE NAME = '" + escapeSql(name) + "' AND USERID=" + userId); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			dbAccess.execSql();
			if (dbAccess.next())
			{
				id = dbAccess.resInt("id"); //$NON-NLS-1$
			}
			id = dbqc.prepareQuery(CONFIG_DB, id);
			dbqc.addValue("NAME", name); //$NON-NLS-1$
			dbqc.addValue("VAL", value); //$NON-NLS-1$
			dbqc.addValue("USERID", userId); //$NON-NLS-1$
			dbqc.endQuery();
			dbAccess.execSql(dbqc);
			return true;

		} catch (Exception e) {
			// Failures are only printed. Callers learn of them solely through the false return.
			System.err.println(e);
			return false;
		}
	}

	/**
	 * Gibt die Option mit Name zurueck. Liefert hierbei immer die globale Option, also die einzige Option die uebr alle
	 * Nutzer geht.
	 * 
	 * @param name
	 *            Option
	 * @param allowNull
	 *            <code>true</code> falls null dann moeglich
	 * @return Option
	 */
	public static String getOptionGlobal(String name, boolean allowNull) {
		return getOption(name, 0, allowNull);
	}

	/**
	 * Liefert eine globale Option als Datum zurueck
	 * 
	 * @param name
	 *            der Name der zu wandelnden Option
	 * @return <code>null</code> falls es kein Datum gibt
	 */
	public static Calendar getOptionGlobalCalendar(String name) {
		// With allowNull set, a missing option passes null to the parser. The documented result
		// for that case is null.
		final String calString = Config.getOption(name, 0, true);
		return CalendarFunctions.parseSQLDateStringToCalendar(calString);

	}

	/**
	 * Gibt die Option mit Name zurueck.
	 * 
	 * @param name
	 *            Option
	 * @return <code>true</code> falls die Option "1" ist
	 */
	public static boolean getOptionBoolean(String name) {
		String opt = getOption(name, Main.getUserId(), false);
		// With allowNull false, a missing option comes back as "", so this yields false rather
		// than throwing.
		if (opt.equals("1")) //$NON-NLS-1$
		{
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Gibt die Option mit Name zurueck.
	 * 
	 * @param name
	 *            Option
	 * @param standard
	 *            der Standardwert, welcher zurueckgegeben werden, wenn der Wert noch nicht gesetzt wurde
	 * @return <code>true</code> falls die Option "1" ist
	 */
	public static boolean getOptionBoolean(String name, boolean standard) {
		final String opt = getOption(name, Main.getUserId(), true);
		if (opt == null)
		{
			return standard;
		}
		if (opt.equals("1")) //$NON-NLS-1$
		{
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Gibt die Option mit Name zurueck. Liefert hierbei immer die globale Option, also die einzige Option die uebr alle
	 * Nutzer geht.
	 * 
	 * @param name
	 *            Option
	 * @param standard
	 *            der Standardwert, falls die Option nicht gesetzt ist
	 * @return <code>true</code> falls die Option eingeschaltet ist
	 */
	public static boolean getOptionBooleanGlobal(String name, boolean standard) {
		final String opt = getOption(name, 0, true);
		if (opt == null)
		{
			return standard;
		}
		if (opt.equals("1")) //$NON-NLS-1$
		{
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Gibt die Option mit Name zurueck.
	 * 
	 * @param name
	 *            Option, die dem Benutzer zugeordnet ist.
	 * @return Option
	 */
	public static String getOption(String name) {
		return getOption(name, Main.getUserId(), false);
	}

	/**
	 * Gibt die Option mit Name zurueck.
	 * 
	 * @param name
	 *            Option, die dem Benutzer zugeordnet ist.
	 * @param allowNull
	 *            <code>true</code> falls null zurueckgegeben werden darf.
	 * @return Option
	 */
	public static String getOption(String name, boolean allowNull) {
		return getOption(name, Main.getUserId(), allowNull);
	}

	/**
	 * Gibt die Option mit Name zurueck.
	 * 
	 * @param name
	 *            Option
	 * @param userId
	 *            Benutzernr.
	 * @return Wert der Option
	 */
	private static String getOption(String name, int userId, boolean allowNull) {
		DBAccess dbAccess = Main.getDBDataAccess();
		String value = null;
		dbAccess.setSqlStmt("SELECT VAL FROM " + CONFIG_DB //$NON-NLS-1$
				+ " WHERE USERID=" + userId + " AND NAME = '" + escapeSql(name) + "'"); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
		dbAccess.execSql();
		if (dbAccess.next())
		{
			value = dbAccess.resString("val"); //$NON-NLS-1$
		}
		// Callers that pass allowNull false rely on never getting null. A missing row becomes "".
		if (value == null && !allowNull)
			value = new String();
		return value;
	}

	/**
	 * Loescht eine Option.
	 * 
	 * @param name
	 *            Name der Option
	 */
	@Deprecated
	public static void deleteOption(String name) {
		deleteOption(name, Main.getUserId());
	}

	/**
	 * Loescht eine Option.
	 * 
	 * @param name
	 *            Name der Option
	 */
	public static void deleteOptionGlobal(String name) {
		deleteOption(name, 0);
	}

	/**
	 * Loescht eine Option.
	 * 
	 * @param name
	 *            Name der Option
	 * @param userId
	 *            BEnutzerId
	 */
	private static void deleteOption(String name, int userId) {
		DBAccess dbAccess = Main.getDBDataAccess();
		// Removes only the row for this exact user. The settings cache is not touched, so cached
		// values survive a delete.
		dbAccess.setSqlStmt("DELETE FROM " + CONFIG_DB //$NON-NLS-1$
				+ " WHERE USERID=" + userId + " AND NAME = '" + escapeSql(name) + "'"); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
		dbAccess.execSql();
	}

	/**
	 * Verdoppelt einfache Anfuehrungszeichen, damit der Wert sicher in einem SQL-String-Literal steht.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
