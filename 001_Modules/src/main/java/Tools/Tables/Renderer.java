/*
 * Renders Swing table cells by picking each cell's text and alignment from the runtime class of
 * the value and from a type code fixed at construction. setValue resets the alignment and then
 * dispatches by class. Integers may become account numbers or go on to number formatting. Other
 * numbers become percent, yes/no, balance or decimal text. SQL dates, times, timestamps and
 * calendars become strings through helper classes, an AuswTableCell is unwrapped and dispatched
 * again, and anything else gets the default renderer text.
 */
package Tools.Tables;

import Modules.Buchhaltung.Model.AuswTableCell;
import Modules.Buchhaltung.Model.Konto;

import Tools.Calendar.CalendarFunctions;
import Tools.TC.TCC;
import Tools.TC.TCCal;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Erbt von DefaultTableCellRenderer und formatiert und richtet Werte nach ihrem Datentyp aus.
 */

public class Renderer extends DefaultTableCellRenderer {
	
	/**
	 * Keine besondere Formatierung
	 */
	public static final int TYP_STANDARD = 0;
	/**
	 * Formatiert Zahlen als Währungswerte.
	 */
	public static final int TYP_WAEHRUNG = 1;
	/**
	 * Formatiert Zahlen mit 3 Nachkommastellen.
	 */
	public static final int TYP_DREISTELLIG = 2;
	/**
	 * Formatiert Zahlen mit den originalen Stellen.
	 */
	public static final int TYP_ORIGINAL_STELLEN = 3;
	/**
	 * Formatiert Zahlen als Prozentwerte.
	 */
	public static final int TYP_PROZENT = 4;
	/**
	 * Formatiert Zahlen mit zwei Stellen.
	 */
	public static final int TYP_ZWEI_STELLEN = 5;
	/**
	 * Formatiert die Integer 1 und 0 als "ja" oder "nein".
	 */
	public static final int TYP_BOOLEAN = 6;
	
	//Internal
	public static final int TYP_ZENTRIERT = 10;
	/**
	 * Formatiert Integer als Kontonummern.
	 */
	public static final int TYP_BUCHHALTUNG_KONTEN = 11;
	/**
	 * Formatiert Saldobeträge positiv oder negativ.
	 */
	public static final int TYP_BUCHHALTUNG_SALDO = 12;
	
	/**
	 * Compared against the TYP_ constants; a code that matches none of them formats numbers with
	 * two decimals, like TYP_STANDARD.
	 */
	private final int typ;
	private boolean debug;
	
	/**
	 * Erzeugt einen neuen, angepassten Renderer.
	 * @param typ TYP_...
	 */
	public Renderer(int typ) {
		this.typ = typ;
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	public void setValue(Object value) {
		//Zentriert
		if(typ == TYP_ZENTRIERT) {
			// The same renderer component is reused for every cell, and each branch below changes
			// the alignment, so it is reset first or the previous cell's alignment would carry
			// over.
			setHorizontalAlignment(SwingConstants.CENTER);	
		} else { 
			setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		// Integer is tested before Number so that integer cells can take the account-number path.
		if(value instanceof Integer) {
			renderInteger(value);
		} else if(value instanceof Number) {
			renderNumber(value);
		} else if((value instanceof Date)) {
			renderDate(value);
		} else if((value instanceof Time)) {
			renderTime(value);
		} else if(value instanceof Timestamp) {
			renderTimestamp(value);
		} else if(value instanceof Calendar) {
			renderCalendar(value);
		} else if(value instanceof AuswTableCell) {
			renderAuswTableCell((AuswTableCell)value);
		} else {
			super.setValue(value);
		}
	}
	
	private void renderCalendar(Object value) {
		Calendar cal = (Calendar)value;
		super.setValue(TCCal.toString(cal));
	}
	
	private void renderInteger(Object obj) {
		setHorizontalAlignment(SwingConstants.RIGHT);
		// Account numbers override the right alignment set just above with centered alignment.
		if(typ == TYP_BUCHHALTUNG_KONTEN) {
			String s = Konto.getKontoNr(((Integer)obj).intValue());
			setHorizontalAlignment(SwingConstants.CENTER);
			super.setValue(s);
		} else {
			renderNumber(obj);
		}
	}
	
	private void renderNumber(Object obj) {
		setHorizontalAlignment(SwingConstants.RIGHT);
		if(typ == TYP_PROZENT) {
			super.setValue(TCC.toStringProzent(obj, 2));
			
		} else if(typ == TYP_BOOLEAN) {
			// Only Integer 1 and 0 are translated; other integers and non-integer numbers are
			// shown unchanged.
			if(obj instanceof Integer) {
				if(((Integer)obj).intValue() == 1) {
					super.setValue("ja");
				} else if(((Integer)obj).intValue() == 0) {
					super.setValue("nein");
				}
				else super.setValue(obj);
			} else {
				super.setValue(obj);
			}
		} else if(typ == TYP_BUCHHALTUNG_SALDO) {
			// Values in balance columns must be BigDecimal, since the cast is unchecked.
			String str = TCC.toStringSaldo((BigDecimal)obj);
			super.setValue(str);
		} else {
			// Decimal places: 3 for TYP_DREISTELLIG, -1 for TYP_ORIGINAL_STELLEN, otherwise 2, so
			// TYP_WAEHRUNG and TYP_ZWEI_STELLEN both pass 2.
			int stellen = 2;
			if(typ == TYP_DREISTELLIG) {
				stellen = 3;
			} else if(typ == TYP_ORIGINAL_STELLEN) {
				stellen = -1;
			}
			super.setValue(TCC.toString(obj, stellen));
		}
	}
	
	
	@SuppressWarnings("static-access")
	private void renderDate(Object value) {
		setHorizontalAlignment(SwingConstants.CENTER);		
		if(value != null) {
			// The date is moved into a Calendar in the default time zone so it is formatted
			// exactly like a Calendar cell.
			Calendar c = Calendar.getInstance();
			c.setTime((Date)value);
			renderCalendar(c);
		}
	}
	
	@SuppressWarnings("static-access")
	private void renderTime(Object value) {
		setHorizontalAlignment(SwingConstants.CENTER);
		if(value != null) {
			Calendar c = Calendar.getInstance();
			// Only the time of day is formatted, via TCCal.toStringZeit.
			c.setTime((Time)value);
			super.setValue(TCCal.toStringZeit(c));
		}
	}
	
	private void renderTimestamp(Object value) {
		setHorizontalAlignment(SwingConstants.CENTER);
		if(value != null) {
			Timestamp s = (Timestamp)value;
			Calendar c = Calendar.getInstance();
			// The timestamp is copied into a Calendar through its millisecond value before
			// formatting.
			c.setTimeInMillis(s.getTime());
			super.setValue(CalendarFunctions.getTimeStampString(c));
		} else super.setValue(value);
	}
	
	private void renderAuswTableCell(AuswTableCell cell) {
		// Calls setValue rather than a render method, so the wrapped object gets the same
		// alignment reset and dispatch as a plain value.
		setValue(cell.object);
	}
}
