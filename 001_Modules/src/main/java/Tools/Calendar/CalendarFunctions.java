/*
 * Builds and drives a month grid in a JXTable tied to a year spinner, a month combo box and a date
 * label, and offers static helpers for formatting, parsing and arithmetic on Calendar values. The
 * constructor fills the spinner and combo box and hooks up their listeners. setTableCalendar must
 * then be called to create the week-number and Monday-to-Sunday columns and the column-to-weekday
 * map before any grid rebuild. From then on, year, month and cell events rewrite the shared
 * selectedDate, weekOfYear and the label. Most static helpers work on their own arguments only,
 * and several of them simply pass through to TCCal.
 */
package Tools.Calendar;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Tools.Beans.DatumsFeld;
import Tools.Classic.Global;
import Tools.GlobalLanguageStrings;
import Tools.TC.TCCal;
import Tools.ToolClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;

import system.tools.TC;

/**
 * Each instance works on the widgets handed to its constructor and keeps the selection state for
 * them. The static members need no instance.
 */
public class CalendarFunctions {

    /**
     * Source date that setTableCalendar copies from. It defaults to the moment of construction and
     * can be replaced with setCalendar before the grid is built.
     */
    private Calendar calendar = Calendar.getInstance();
    
    /**
     * Date currently picked in the grid and rewritten by every event handler. After
     * setTableCalendar it is the same object as currentDate, so changes made later appear in both.
     */
    private Calendar selectedDate = Calendar.getInstance();
    private Calendar currentDate = Calendar.getInstance();
    
    /**
     * Zero-based month index the grid currently shows. The month handler compares the combo box
     * index against it to skip events that do not change the month. The year handler uses it to
     * rebuild the grid for the new year.
     */
    private int previousMonth = 0;
    private JSpinner spinnerYear;
    private JComboBox comboBoxMonth;

    private JXTable tableCalendar;
    private JLabel labelDate;

    /**
     * Maps table column j (1 to 7) to the Calendar.DAY_OF_WEEK value at index j-1, which is
     * Monday=2 through Saturday=7 and then Sunday=1. It is filled only by setTableCalendar, and
     * initTableCalendar depends on it.
     */
    private Vector<Integer> sortedDays;
    private JInternalFrame internalFrame;

    /**
     * WE SAVE THE SELECTED WEEKOFYEAR
     */
    private int weekOfYear;


    /**
     * MIT DIESEN WERTEN KANN FEST GELEGT WERDEN, OB EIN MONATS-, WOCHEN-ODER TAGESKALENDER
     * ERSTELLT WERDEN SOLL
     */    
    public static final int dayType = 0;
    /**
     * Values for typeOfCalendar. updateLabelDate picks the label text by them, and any other value
     * leaves the label unchanged.
     */
    public static final int weekType = 1;
    public static final int monthType = 2;

    private int typeOfCalendar = dayType;
    
    /**
     * Loaded once when the class is initialised. Age.toString and getWeekOfYearString read their
     * unit words from it.
     */
    private static ResourceBundle bundleCalendar = ResourceBundle.getBundle("Tools/Calendar/CalendarStrings");
    
    
    /**
     * The fields are assigned before the two setup calls because those calls read them. At this
     * point the spinner shows the year of the construction time, the combo box has no explicit
     * selection and the grid is still empty.
     */
    public CalendarFunctions(JXTable tableCalendar, JLabel labelDate,
                                JSpinner spinnerYear, JComboBox comboBoxMonth) {
        
        this.tableCalendar = tableCalendar;
        this.labelDate = labelDate;
        this.spinnerYear = spinnerYear;
        this.comboBoxMonth = comboBoxMonth;

        setSpinnerYear();
        setComboBoxMonth();
    
    }
    
    public CalendarFunctions(JXTable tableCalendar, JLabel labelDate,
                                JSpinner spinnerYear, JComboBox comboBoxMonth,
                                JInternalFrame internalFrame) {
        // Runs the four-argument setup first and then stores the frame.
        this(tableCalendar, labelDate, spinnerYear, comboBoxMonth);
        setInternalFrame(internalFrame);
    }

    //Set SpinnerYear
    public void setSpinnerYear() {
        // The model comes from the current source date. Each call adds one more change listener,
        // so repeated calls make the year handler run several times per change.
        setSpinnerYear(spinnerYear, getCalendar());
        spinnerYear.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                spinnerYearStateChanged(evt);
            }
        });
    }
    
    /**
     * Builds a model for years 1000 to 3000 in steps of 1. The "0000" pattern shows the year as
     * four plain digits without a grouping separator. SpinnerNumberModel rejects a starting year
     * outside that range with an IllegalArgumentException.
     */
    public static void setSpinnerYear(JSpinner spinnerYear, Calendar calendar) {
        SpinnerNumberModel modelSpinnerYear = new SpinnerNumberModel(calendar.get(Calendar.YEAR),
                                                        1000, 3000, 1);
        spinnerYear.setModel(modelSpinnerYear);
        JSpinner.NumberEditor numberEditor = new JSpinner.NumberEditor(spinnerYear, "0000");
        spinnerYear.setEditor(numberEditor);
    }

    
    //Set ComboBoxMonth
    public void setComboBoxMonth() {
        // The listener is added after filling so that the events fired while items are added do
        // not reach comboBoxMonthActionPerformed. Each call adds another listener.
        setComboBoxMonth(comboBoxMonth, null);
        comboBoxMonth.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboBoxMonthActionPerformed(evt);
            }
        });
    }
    
    /**
     * The selected index is treated as Calendar.MONTH (0 = January) here and in the handlers. Once
     * the empty entry is removed, the remaining order must therefore start with January.
     */
    public static void setComboBoxMonth(JComboBox comboBoxMonth, Calendar calendar) {
        String[] months = Global.getMonths();
        comboBoxMonth.removeAllItems();
        for (int i = 0; i < months.length; i++) {
            comboBoxMonth.addItem(months[i]);
        }
        comboBoxMonth.removeItem("");

        if (calendar != null) {
            comboBoxMonth.setSelectedIndex(calendar.get(Calendar.MONTH));
        }
    }
    
    //Date Engine
    public Calendar setTableCalendar() {

        // Copies the instant only, so later changes to the selection do not touch the source
        // calendar.
        selectedDate.setTime(getCalendar().getTime());
        
        /* do NOT use the same instance for currentDate and calendar,
         * this seems to ruin by changes  */
        currentDate.setTime(getCalendar().getTime());

        DefaultTableModel tableModel = (DefaultTableModel) tableCalendar.getModel();

        SimpleDateFormat simpleDateFormat = Global.getDateFormat();

        // Index 0 is used for Sunday and indexes 1 to 6 for Monday to Saturday. Each name must
        // have at least two characters for substring(0, 2).
        String[] weekdays = Global.getWeekdays();

        Vector shortWeekdays = new Vector();
        sortedDays = new Vector();

        // Column 0 shows the week of the year of each row.
        shortWeekdays.add("KW");

        // Builds the Monday to Saturday headers with the DAY_OF_WEEK values 2 to 7, then appends
        // Sunday (1) last. For example, column 1 maps to sortedDays.get(0) = 2 = Calendar.MONDAY.
        for (int i = 1; i < 7; i++) {
            shortWeekdays.add(weekdays[i].substring(0, 2));
            sortedDays.add(Integer.valueOf((i + 1)));
        }

        shortWeekdays.add(weekdays[0].substring(0, 2));
        sortedDays.add(Integer.valueOf((1)));
        // From here on, selectedDate and currentDate refer to one shared object.
        setSelectedDate(currentDate);

        // Fresh model with 8 columns and no rows. It replaces whatever model the table had.
        tableModel = new DefaultTableModel(shortWeekdays, 0);

        tableCalendar.setModel(tableModel);
        // Each call to setTableCalendar registers a further listener, so the click handler then
        // runs once per registration.
        tableCalendar.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                tableCalendarMouseClicked(evt);
            }
        });

        // previousMonth is set before the combo box selection. The month handler, which only acts
        // when the index differs from previousMonth, therefore does not rebuild the grid a second
        // time. The spinner's listener fires only if the year value actually changes.
        previousMonth = currentDate.get(Calendar.MONTH);
        comboBoxMonth.setSelectedIndex(currentDate.get(Calendar.MONTH));
        spinnerYear.setValue(currentDate.get(Calendar.YEAR));
        labelDate.setText(simpleDateFormat.format(currentDate.getTime()));

        // Fills the rows and selects the cell whose number equals the selected day of month.
        initTableCalendar(selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.YEAR));

        tableCalendar.setRowSelectionAllowed(false);
        tableCalendar.setCellSelectionEnabled(true);
        tableCalendar.setEditable(false);
        // A fixed header keeps view column 0 as the week column and columns 1 to 7 in sortedDays
        // order. The click handler reads the week number from view column 0.
        tableCalendar.getTableHeader().setReorderingAllowed(false);
        tableCalendar.getTableHeader().setResizingAllowed(false);
        tableCalendar.getColumnModel().setColumnSelectionAllowed(false);

        // selectedDate was just assigned currentDate, so the first branch is the one taken.
        if (selectedDate != null) {
            return selectedDate;
        } else {
            return currentDate;
        }
    }

    /**
     * Rebuilds all rows for the given zero-based month and year. Row 1 starts at the column of the
     * 1st, later rows run Monday to Sunday, and days outside the month are left null. Afterwards
     * it selects the cell matching selectedDate's day.
     */
    private void initTableCalendar(int month, int year) {
        // Only year, month and day are changed below, so the time of day stays at the current
        // time.
        Calendar date = Calendar.getInstance();
        
        //Setting current date/month/year
        date.set(year, month, 1);

        //Setting current date
        date.setTime(date.getTime());
        // Weekday of the 1st, matched against sortedDays to find its column.
        int day = date.get(Calendar.DAY_OF_WEEK);

        // Length of the month, 28 to 31 days, used to count the remaining rows.
        int countDaysOfMonth = date.getActualMaximum(Calendar.DAY_OF_MONTH);

        DefaultTableModel tablemodel = (DefaultTableModel) tableCalendar.getModel();

        int countColumns = tablemodel.getColumnCount();
        int countRows = tablemodel.getRowCount();
        Object[] obj = new Object[countColumns];
        // Counts the old rows first, then repeatedly removes row 0 until the table is empty.
        int anz = tableCalendar.getModel().getRowCount();

        for (int i = 0; i < anz; ++i) {
            ((DefaultTableModel) tableCalendar.getModel()).removeRow(0);
        }

        // tmp walks forward one day per filled cell, starting at the 1st.
        Calendar tmp = (Calendar) date.clone();
        
        obj[0] = tmp.get(Calendar.WEEK_OF_YEAR);

        // Only the column whose weekday equals the 1st's weekday starts the fill. Columns before
        // it stay null. For example, if the 1st is a Wednesday (4), the match is at column 3, so
        // columns 3 to 7 receive 1 to 5.
        for (int i = 1; i < countColumns; ++i) {
            if (day == (sortedDays.get(i - 1)).intValue()) {
                for (int j = i; j < countColumns; ++j) {
                    obj[j] = tmp.get(Calendar.DAY_OF_MONTH); // erste Zeile einfuegen

                    tmp.add(Calendar.DATE, 1); // inkrementiert in kalendertages schritten
                }
            }
        }
        tablemodel.addRow(obj);

        // Both operands are ints, so the division already truncates and ceil changes nothing.
        // Example with a 31-day month starting Wednesday: tmp is on the 6th, (31-6)/7 = 3, so the
        // loop adds 4 rows (6-12, 13-19, 20-26, 27-31). If the month starts on Sunday, tmp is on
        // the 2nd, (31-2)/7 = 4, and 5 rows follow.
        anz = (int) Math.ceil(((countDaysOfMonth - tmp.get(Calendar.DAY_OF_MONTH)) / 7)); // anzahl restlicher rows

        for (int i = 0; i <= anz; ++i) {
            // The week number is taken from the Monday that starts the row.
            obj[0] = tmp.get(Calendar.WEEK_OF_YEAR);

            for (int j = 1; j < countColumns; ++j) {
                // Cells that fall into the following month are left null, so they show as empty.
                obj[j] = tmp.get(Calendar.MONTH) == date.get(Calendar.MONTH) ? Integer.valueOf(tmp.get(Calendar.DAY_OF_MONTH)) : null;
                tmp.add(Calendar.DATE, 1);

                // Once tmp has rolled onto the 1st of the next month, it is moved a further month
                // ahead. The remaining cells of the row then still fail the month check.
                if (tmp.get(Calendar.DAY_OF_MONTH) == 1) {
                    tmp.add(Calendar.MONTH, 1);
                }
            }

            tablemodel.addRow(obj);
        }

        countRows = tableCalendar.getRowCount();

        // Scans columns 1 to 7 of every row and selects the cell equal to the selected day. If
        // that day does not exist in the month, for example the 31st in a 30-day month, no cell is
        // selected.
        for (int i = 0; i < countRows; ++i) {
            for (int j = 1; j < 8; ++j) {
                if (tableCalendar.getValueAt(i, j) != null) {
                    int value = ((Integer) tableCalendar.getValueAt(i, j)).intValue();

                    if (value == selectedDate.get(Calendar.DAY_OF_MONTH)) {
                        tableCalendar.changeSelection(i, j, false, false);
                    }
                }
            }
        }

    }

    /**
     * Applies the new year to selectedDate and redraws the month in previousMonth. It then reruns
     * the click handler with no event to refresh selectedDate, weekOfYear and the label from the
     * selected cell. A NumberFormatException is ignored.
     */
    private void spinnerYearStateChanged(ChangeEvent evt) {
        try {
            int year = ((Integer) spinnerYear.getValue()).intValue();
            selectedDate.set(Calendar.YEAR, year);
            initTableCalendar(previousMonth, year);
            tableCalendarMouseClicked(null);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Handles only real month changes. It carries the selected day into the new month, clamped to
     * that month's length. For example, day 31 moved to April (index 3) becomes day 30.
     */
    private void comboBoxMonthActionPerformed(ActionEvent evt) {
        if (comboBoxMonth.getSelectedIndex() != previousMonth) {
            try {
                // Updated first, so previousMonth already holds the new month even if a later step
                // throws and the exception is swallowed.
                previousMonth = comboBoxMonth.getSelectedIndex();

                int row = tableCalendar.getSelectedRow();
                int column = tableCalendar.getSelectedColumn();

                if (tableCalendar.getValueAt(row, column) != null) {
                    int day = ((Integer) tableCalendar.getValueAt(row, column)).intValue();

                    Calendar tmp = Calendar.getInstance();
                    // Day 1 is set before the month length is computed. Otherwise, if today's day
                    // number exceeds the target month's length, the lenient calendar would roll
                    // into the following month and getActualMaximum would measure the wrong month.
                    tmp.set(Calendar.DAY_OF_MONTH, 1);
                    tmp.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
                    tmp.set(Calendar.MONTH, previousMonth);

                    int lastDayOfMonth = tmp.getActualMaximum(Calendar.DAY_OF_MONTH);

                    if (lastDayOfMonth < day) {
                        tmp.set(Calendar.DAY_OF_MONTH, lastDayOfMonth);
                    } else {
                        tmp.set(Calendar.DAY_OF_MONTH, day);
                    }

                    selectedDate.setTime(tmp.getTime());

                    initTableCalendar(previousMonth, ((Integer) spinnerYear.getValue()).intValue());
                    // Refreshes weekOfYear and the label from the cell selected by the rebuild.
                    tableCalendarMouseClicked(null);
                } else {
                    // An empty cell was selected, so only the grid is redrawn and selectedDate
                    // keeps its value.
                    initTableCalendar(previousMonth, ((Integer) spinnerYear.getValue()).intValue());
                }
            } catch (NumberFormatException e) {
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * Reads the day from the selected cell and the week number from column 0 of that row. It then
     * sets selectedDate from the spinner year, the combo box month index and that day. The event
     * argument is never read, so the handlers pass null.
     */
    private void tableCalendarMouseClicked(MouseEvent evt) {
        try {
            int row = tableCalendar.getSelectedRow();
            int column = tableCalendar.getSelectedColumn();
            Object val = tableCalendar.getValueAt(row, column);
            // An empty cell yields null, and toString then throws the NullPointerException that
            // the second catch ignores. selectedDate and the label then stay unchanged.
            int day = Integer.parseInt(val.toString());

            //wenn tabelle mit woche 1 beginnt, dann wird diese immer dem tableColumn 0 zugeordnet
            val = tableCalendar.getValueAt(row, 0);
            weekOfYear = Integer.parseInt(val.toString());

            selectedDate.set(((Integer) spinnerYear.getValue()).intValue(), comboBoxMonth.getSelectedIndex(), day);
            updateLabelDate();
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
            /* NPE tritt auf, wenn die ausgewaehlte Zelle leer ist,
             * also keinen zum Monat gehoerenden Tag enthaelt.
             * es ist also sinnvoll, diese Exception
             * zu ignorieren... */
        }
    }

    /**
     * The label text depends on typeOfCalendar. The day type shows the formatted date unless the
     * week column is selected. The week type shows "N. " plus the bundle text. The month type
     * shows the month name and year.
     */
    public void updateLabelDate() {
        SimpleDateFormat simpleDateFormat = Global.getDateFormat();
        
        int column = tableCalendar.getSelectedColumn();
        
        if (typeOfCalendar == dayType && column != 0) {
            /* FALL DAYTYPE && COLUMN != 0 */
            labelDate.setText(simpleDateFormat.format(selectedDate.getTime()));
        }
        else if (typeOfCalendar == weekType) {
            /* FALL WEEKTYPE */
            
            selectedDate.setWeekDate(selectedDate.getWeekYear(), getWeekOfYear(), Calendar.MONDAY);
            // setWeekDate has just moved selectedDate, which is shared with currentDate, to the
            // Monday of the stored week.
            labelDate.setText(getWeekOfYearString(selectedDate));
        }
        else if (typeOfCalendar == monthType) {
            /* FALL MONATSTYPE */
            labelDate.setText(getMonthOfYearString(selectedDate));
        }
    }


    /**
     * returns a calendar-string with the standard Format DD.MM.YY
     * @param calendar, should not be null
     * @return
     */
    /* STRING FUNKTIONEN */
	@Deprecated
    public static String getStringYY(Calendar calendar) {
        // Pass-through to TCCal, like the other deprecated members below.
        return TCCal.toStringYY(calendar);
    }

	/**
	 * @deprecated
	 */
	@Deprecated
    public static String getString(Calendar calendar) {
    	return TCCal.toString(calendar);
    }
    
	@Deprecated
    public static String getStringZeitspanne(Calendar c1, Calendar c2) {
        return TCCal.toStringDatumsIntervall(c1, c2);
    }
    
    /**
     * @deprecated
     * @param time
     * @return
     */
	@Deprecated
    public static String getTimeString(Calendar time) {
    	return TCCal.toStringZeit(time);
    }

    /**
     * returns a calendar-string containing date and time.
     * @param calendar
     * @return
     */
    public static String getTimeStampString(Calendar calendar) {
    	/* wenn calendar NULL ist --> blankstring */
    	if (calendar != null) {
        // The date and time parts are joined by " - ". A null calendar gives an empty string.
        return getStringYY(calendar) + " - " + getTimeString(calendar);
    	}
    	return "";
    }

    /**
     * returns from -  till Calendar as String in Format "HH:mm"
     *
     * @param from
     * @param till
     * @return
     */
    public static String getFromTillTimeString(Calendar from, Calendar till) {
    	// Only hour and minute are compared; seconds and the date are ignored. For example, 08:30
    	// and 08:30 give "08:30", while 08:30 and 17:00 give "08:30 - 17:00". If either argument
    	// is null, the result is an empty string.
    	if (from != null && till != null) {
    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
	    	String timeString;
	    	/* wenn Von-Uhrzeit und bis-Uhrzeit gleich ist, dann wird nur eine
	    	 * angezeigt
	    	 */
	
	    	if (from.get(Calendar.HOUR_OF_DAY) == till.get(Calendar.HOUR_OF_DAY) &&
	    			from.get(Calendar.MINUTE) == till.get(Calendar.MINUTE)) {
	        timeString = simpleDateFormat.format(from.getTime());
	    	}
	    	else {
        timeString = simpleDateFormat.format(from.getTime()) + " - " +
                     simpleDateFormat.format(till.getTime());
			}
	
	    	return timeString;
		}
		else return "";
    }

    /**
     * returns from - till Calendar as String in Format "Month YYYY - Month YYYY"
     * or only "Month YYYY", if from and till month/year is equal
     * @param from
     * @param till
     * @return
     */
    public static String getFromTillCalendarStringWithoutDay(Calendar from, Calendar till) {

    	if (from != null && till != null) {
	    	String timeString;

	    	// Same month and year give a single "Month YYYY". Otherwise both are joined by " - ".
	    	// Either argument being null gives an empty string.
	    	if (from.get(Calendar.MONTH) == till.get(Calendar.MONTH) && 
	    			from.get(Calendar.YEAR) == till.get(Calendar.YEAR)) {
	    		timeString = CalendarFunctions.getMonthOfYearString(from);
	    	}
	
	    	else {
        timeString = CalendarFunctions.getMonthOfYearString(from) + " - " +
                     CalendarFunctions.getMonthOfYearString(till);
			}
	
	    	return timeString;
		}
		else return "";
    }

	@Deprecated
    public static String getDayString(Calendar calendar) {
    	return TCCal.toStringWithDay(calendar);
    }

    /**
     * Example: the 5th of March formats as "05.03.". A null calendar gives an empty string.
     */
    public static String getShortDayString(Calendar calendar) {
        String day = "";
        if (calendar != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.");
            day = simpleDateFormat.format(calendar.getTime());
        }
        return day;
    }


    /**
     * Splits the span between birthday and deathday (now if null) into whole years, months and
     * remaining days, and also gives total days and weeks. A null birthday returns all zeros. An
     * end before the start throws an Exception with message "WRONG_DEATH".
     */
    public static Age calcAge(Calendar birthday, Calendar deathday) throws Exception {
        Age age = new Age();

        if (birthday != null) {
            birthday.setTime(birthday.getTime());
            if (deathday == null) {
                deathday = Calendar.getInstance();
            }
            if (deathday.compareTo(birthday) < 0) {
                throw new Exception("WRONG_DEATH");
            }
            deathday.setTime(deathday.getTime());

            long startTime = birthday.getTimeInMillis();
            long endTime = deathday.getTimeInMillis();
            long difference = endTime - startTime;
            // Sommerzeit-Verschiebung zwischen Start und Ende ausgleichen
            difference = difference - birthday.get(Calendar.DST_OFFSET) + deathday.get(Calendar.DST_OFFSET);
            // Volle Monate im Kalender abzaehlen (Schaltjahre zaehlen richtig), Rest in Tagen
            int monate = (deathday.get(Calendar.YEAR) - birthday.get(Calendar.YEAR)) * 12
                    + deathday.get(Calendar.MONTH) - birthday.get(Calendar.MONTH);
            // Example: 15 March to 10 June twenty years later gives 240+5-2 = 243 months. Birthday
            // plus 243 months lands on 15 June, which is after the end, so 242 is used. The day
            // count from 15 May to 10 June is then 26, giving 20 years, 2 months and 26 days.
            Calendar differenceTime = (Calendar) birthday.clone();
            differenceTime.add(Calendar.MONTH, monate);
            if (differenceTime.after(deathday)) {
                monate--;
                differenceTime = (Calendar) birthday.clone();
                differenceTime.add(Calendar.MONTH, monate);
            }
            // Integer division drops any partial day.
            age.day = (int) ((deathday.getTimeInMillis() + deathday.get(Calendar.DST_OFFSET)
                    - differenceTime.getTimeInMillis() - differenceTime.get(Calendar.DST_OFFSET)) / (1000 * 60 * 60 * 24));
            age.month = monate % 12;
            age.year = monate / 12;
            age.days = (int) (difference / (1000 * 60 * 60 * 24));
            age.week = age.days / 7;
        }
        return age;
    }


    /** 
     * 
     * @param start
     * @param end
     * @return berechnet TAGE Differenz..
     */
    public static int calcDifferenceOfDays(Calendar start, Calendar end) {
        // clone turns a null argument into the current time, so a null start or end is measured
        // against now. The originals are left unchanged.
        int diff = 0;
        Calendar a = clone(start);
        Calendar b = clone(end);

        if (a != null && b != null) {

            // check: a muss kleiner sein als b
            if (a.compareTo(b) > 0) {
                Calendar tmp = Calendar.getInstance();
                tmp.setTime(a.getTime());
                a.setTime(b.getTime());
                b.setTime(tmp.getTime());
            }

            long startTime = a.getTimeInMillis();
            long endTime = b.getTimeInMillis();
            long difference = endTime - startTime;
            difference = difference - a.get(Calendar.DST_OFFSET) + b.get(Calendar.DST_OFFSET);
            // Fixed 24-hour days, truncated by the cast. For example, 36 hours gives 1.
            return (int)millisToTime(difference, Calendar.DATE);
        }
        return diff;
    }

    /**
     * berechnet zeit-differenz in millisekunden
     * @param start
     * @param end
     * @return
     */
    public static double calcDifference(Calendar start, Calendar end) {

        // Absolute difference in milliseconds. If either argument is null, the result is 0.
        double diff = 0;
        if (start != null && end != null) {

            long startTime = start.getTimeInMillis();
            long endTime = end.getTimeInMillis();
            long difference = endTime - startTime;
            diff = Math.abs(difference);
        }
        return diff;
    }
    
    /**
     * calculates the time-interval between the two calendar-objects in milliseconds	
     * @param from
     * @param till
     * @return
     */
    public static long calcInterval(Calendar from, Calendar till) {
		// Both arguments are required. The order does not matter because the smaller instant is
		// subtracted.
		if (from == null) {
			throw new IllegalArgumentException("from must not be null for CalendarFunctions.calcInterval!");
		}
		if (till == null) {
			throw new IllegalArgumentException("till must not be null for CalendarFunctions.calcInterval!");
		}
		long fromTime = from.getTimeInMillis();
		long tillTime = till.getTimeInMillis();	
		if (fromTime > tillTime) {
			long temp = fromTime;
			fromTime = tillTime;
			tillTime = temp;
		}
		return tillTime-fromTime;
	}

    /**
     * konvertiert Zeiten
     * beachtet Zeitumstellungen nicht
     */
    public static double convertTime(double time, int fromUnit, int toUnit) {
        long timeMillis = 0;
        if (fromUnit != Calendar.MILLISECOND) {
            timeMillis = timeToMillis(time, fromUnit);
        }
        else {
            timeMillis = Math.round(time);
        }

        double convertedTime = 0;

        if (toUnit != Calendar.MILLISECOND) {
            convertedTime = millisToTime(timeMillis, toUnit);
        }
        else {
            convertedTime = timeMillis;
        }
        return convertedTime;
    }

    /**
     * The multiplication is done in double and then rounded to the nearest millisecond.
     * Calendar.HOUR is accepted, but HOUR_OF_DAY is not. Any other unit returns 0.
     */
    public static long timeToMillis(double time, int unit) {
        long timeMillis = 0;
        
        switch (unit) {
            case Calendar.WEEK_OF_YEAR:
                timeMillis = Math.round(time * 7 * 24 * 60 * 60 * 1000);
                break;
            case Calendar.DATE:
                timeMillis = Math.round(time * 24 * 60 * 60 * 1000);
                break;
            case Calendar.HOUR:
                timeMillis = Math.round(time * 60 * 60 * 1000);
                break;
            case Calendar.MINUTE:
                timeMillis = Math.round(time * 60 * 1000);
                break;
            case Calendar.SECOND:
                timeMillis = Math.round(time * 1000);
                break;
        }
        return timeMillis;
    }

    /**
     * A unit not listed, including MILLISECOND, returns the milliseconds unchanged as a double.
     */
    public static double millisToTime(long timeMillis, int unit) {
    	
    	double time = (double) timeMillis;
    	
        switch (unit) {
            case Calendar.WEEK_OF_YEAR:
                time = time / 7 / 24 / 60 / 60 / 1000;
                break;
            case Calendar.DATE:
                time = time / 24 / 60 / 60 / 1000;
                break;
            case Calendar.HOUR:
                time = time / 60 / 60 / 1000;
                break;
            case Calendar.MINUTE:
                time = time / 60 / 1000;
                break;
            case Calendar.SECOND:
                time = time / 1000;
                break;
        }
        return time;
    }

    /**
     * konvertiert millisekunden in die jeweilige einheit, beginnend mit der groessten einheit;
     * der rest wird ermittelt durch subtraktion der jeweiligen konvertierten zeit
     * @param millis
     * @param unitsToCalc
     * @return
     */
    public static Map<Integer, Integer> millisToTime(long millis, int[] unitsToCalc) {
        Map timeMap = new HashMap();

        ArrayList timeList = new ArrayList();

        for (int i=0; i<unitsToCalc.length; i++) {
            timeList.add(unitsToCalc[i]);
        }

        Integer time = 0;

        if (timeList.contains(Calendar.WEEK_OF_YEAR)) {
            time = (int) millisToTime(millis, Calendar.WEEK_OF_YEAR);
            timeMap.put(Calendar.WEEK_OF_YEAR, time);

            millis -= timeToMillis(time, Calendar.WEEK_OF_YEAR);
        }

        if (timeList.contains(Calendar.DATE)) {
            time = (int) millisToTime(millis, Calendar.DATE);
            timeMap.put(Calendar.DATE, time);

            millis -= timeToMillis(time, Calendar.DATE);
        }

        if (timeList.contains(Calendar.HOUR)) {
            time = (int) millisToTime(millis, Calendar.HOUR);
            timeMap.put(Calendar.HOUR, time);

            millis -= timeToMillis(time, Calendar.HOUR);
        }

        if (timeList.contains(Calendar.MINUTE)) {
            time = (int) millisToTime(millis, Calendar.MINUTE);
            timeMap.put(Calendar.MINUTE, time);

            millis -= timeToMillis(time, Calendar.MINUTE);
        }

        if (timeList.contains(Calendar.SECOND)) {
            time = (int) millisToTime(millis, Calendar.SECOND);
            timeMap.put(Calendar.SECOND, time);

            millis -= timeToMillis(time, Calendar.SECOND);
        }

        return timeMap;
    }


    /**
     * Returns a new default-zone Calendar at the same instant. A null argument gives the current
     * time.
     */
    public static Calendar clone(Calendar calendar) {
        Calendar c = Calendar.getInstance();
        if (calendar != null) {
            c.setTime(calendar.getTime());
        }
        return c;
    }

    /**
     * KLASSE WRAPPT EINE ZEITSPANNE
     */
    /* DAY ACHTUNG, MUSS NICHT NUR TAG DES MONATS SEIN, hat 'tag'-Semantik */
    public static class Age {

        /**
         * year, month and day come from the calendar-based split in calcAge. days is the total
         * length in days, and week is days/7.
         */
        public int year;
        public int month;
        public int day;
        public int week;
        public int days; /* gesamte Anzahl Tage der Zeitspanne */

        /**
         * With no full year and 2 to 24 weeks, it shows total days plus weeks: 20 days gives "20
         * Tage (2 Wo.)". Otherwise it shows years and months, and days only when both are zero.
         * For example, 10 days (week 1) shows the day word from the bundle. A span of 0 days gives
         * an empty string.
         */
        public String toString() {
            String s = new String();
            if (year == 0 && week <= 24 && week > 1) {
            	/* bis 24 Wochen werden die Tage und zusaetzlich
            	 * die Wochen angezeigt */
                s += days + " Tage (" + week + " Wo.)";
            }
            else {
                if (year > 0) {
                    s += year + " " + bundleCalendar.getString("Jahre");
                    if (month > 0) {
                        s += ", ";
                    }
                }
                if (month > 0) {
                    s += month + " " + bundleCalendar.getString("Monate");
                }
                else if (day > 0 && year == 0) {
                    s += day + " " + bundleCalendar.getString("Tage");
                }
            }
            return s;
        }
    }
    
    /**
     * The week number follows the Calendar's own first-day-of-week rules. A null calendar gives an
     * empty string.
     */
    public static String getWeekOfYearString(Calendar calendar) {
    	if (calendar != null) {
    		return calendar.get(Calendar.WEEK_OF_YEAR) + ". " + bundleCalendar.getString("WEEKOFTHEYEAR");
    	}
    	else return "";
    }
    
    /**
     * Global.getMonths is indexed with the zero-based Calendar.MONTH. A null calendar gives an
     * empty string.
     */
    public static String getMonthOfYearString(Calendar calendar) {
        if (calendar != null) {
        	String month = Global.getMonths()[calendar.get(Calendar.MONTH)];
            return month + " " + calendar.get(Calendar.YEAR);
        } else {
            return "";
        }
    }

	@Deprecated
    public static Calendar parseCalendar(String s) {
    	return TCCal.toCalDatum(s);
    }

    /**
     * parst einen SQL-Datums-String (yyyy-mm-dd)
     * @param date
     * @return null, wenn date null oder ungueltig ist
     */
    public static Calendar parseSQLDateStringToCalendar(String date) {
        if (date == null) {
            return null;
        }
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Date.valueOf(date).getTime());
            return c;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

	@Deprecated
    public static Calendar parseTimeStringToCalendar(String time) {
    	return TCCal.toCalZeit(time);
    }

    public static Calendar parseTimeStamp(JTextField textField, JSpinner spinner) {
        // The date comes from the text, while hour and minute come from the spinner. The spinner
        // must use a JSpinner.DateEditor, or the cast fails. Unparseable text returns null.
        Calendar calendar = parseCalendar(textField.getText());
        if (calendar != null) {
            Calendar time = Calendar.getInstance();
            time.setTime(((JSpinner.DateEditor) spinner.getEditor()).getModel().getDate());
            calendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        }
        return calendar;
    }

    /**
     * Sets hour and minute from the spinner onto the Calendar returned by getDatum. Seconds and
     * milliseconds keep the values that Calendar had.
     */
    public static Calendar parseTimeStamp(DatumsFeld datumsFeld, JSpinner zeit) {
        Calendar c = datumsFeld.getDatum();
        if (c == null) {
            return null;
        }
        java.util.Date d = ((JSpinner.DateEditor) zeit.getEditor()).getModel().getDate();
        Calendar z = Calendar.getInstance();
        z.setTime(d);
        int stunde = z.get(Calendar.HOUR_OF_DAY);
        int minute = z.get(Calendar.MINUTE);
        c.set(Calendar.HOUR_OF_DAY, stunde);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    public static Calendar parseTime(JSpinner spinner) {
        Calendar calendar = Calendar.getInstance();
        // The date fields are set to zero values so that only the time matters. Seconds and
        // milliseconds keep the current values. The null check that follows is always true.
        calendar.set(0, 0, 0, 0, 0);
        if (calendar != null) {
            Calendar time = Calendar.getInstance();
            time.setTime(((JSpinner.DateEditor) spinner.getEditor()).getModel().getDate());
            calendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        }
        return calendar;
    }

    /**
     * Takes the date from the picker and hour and minute from the spinner. Seconds and
     * milliseconds are cleared, so equal inputs produce equal instants.
     */
    public static Calendar parseTimeStamp(JXDatePicker picker, JSpinner spinner) {
        Calendar c = Calendar.getInstance();
        c.setTime(picker.getDate());
        Calendar zeit = parseTime(spinner);
        c.set(Calendar.HOUR_OF_DAY, zeit.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, zeit.get(Calendar.MINUTE));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static Calendar parseJXDatePicker(JXDatePicker p) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(p.getDate());
        return cal;
    }

    /* ohne calendar wird der aktuelle zeitpunkt gesetzt */
    public static void setTimestampToDatePickerAndSpinner(JXDatePicker picker, JSpinner spinner, Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        picker.setDate(calendar.getTime());
        ((JSpinner.DateEditor) spinner.getEditor()).getModel().setValue(calendar.getTime());
    }

    /**
     * Example output: "5. <day word> - <time>". A null calendar gives an empty string.
     */
    public static String getDayTimeString(Calendar calendar) {
        String dayTime = new String();
        if (calendar != null) {
            dayTime = calendar.get(Calendar.DAY_OF_MONTH) + ". " + GlobalLanguageStrings.day;
            dayTime = dayTime + " - " + getTimeString(calendar);
        }
        return dayTime;
    }

    /**
     * sucht eintraege in table, deren zeitraum sich mit from - till ueberschneidet
     * @return liste der ids oder null, wenn keine ueberschneidung existiert
     */
    public static LinkedList checkIfTimeStampIntersectsWithExisting(String table, String fromColumnName,
            String tillColumnName, Calendar from, Calendar till, int id, String where) {
        LinkedList<Integer> idList = new LinkedList<Integer>();
        // Runs on a copy of the main connection and disconnects it after all ids are read.
        DBAccess dbAccess = Main.getDBAccess().copy();
        DBQueryConstructor dbqc = new DBQueryConstructor();
        String fromString = dbqc.generateDBTimeStamp(from);
        String tillString = dbqc.generateDBTimeStamp(till);
        String sqlStmt = "SELECT id FROM " + table + " WHERE ";
        sqlStmt += "(( '" + fromString + "' <= " + fromColumnName + " AND '" + tillString + "' > "
                + fromColumnName + ") ";
        sqlStmt += " OR ( '" + fromString + "' >= " + fromColumnName + " AND '" + tillString + "' > "
                + fromColumnName + " AND '" + fromString + "' < " + tillColumnName + ")) ";
        sqlStmt += " AND id <> " + id + " ";
        if (where != null && !where.equals("")) {
            sqlStmt += " AND " + where;
        }
        dbAccess.setSqlStmt(sqlStmt);
        dbAccess.execSql();
        while (dbAccess.next()) {
            idList.add(Integer.valueOf(dbAccess.resInt("id")));
        }
        dbAccess.disconnect();
        // Returns null instead of an empty list when nothing overlaps.
        if (idList.size() > 0) {
            return idList;
        }
        return null;
    }

	@Deprecated
    public static String getSQLDate(Calendar c) {
    	return TCCal.toStringSQLDate(c);
    }

    /**
     * Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff. A null calendar returns null.
     */
    public static String getSQLTimestamp(Calendar c) {
        if (c == null) {
            return null;
        }
        Timestamp t = new Timestamp(c.getTimeInMillis());
        return t.toString();
    }

    /* zweistellige jahre werden dem jahr 2000 zugerechnet */
    public static int parseYear(String year) {
        int jahr = ToolClass.stringToInt(year);
        if (jahr > 0 && jahr < 100) {
            jahr += 2000;
        }
        return jahr;
    }

    /**
     * Writes the normalised year back into the field, or clears the field when the result is 0.
     */
    public static int parseYearFromTextField(JTextField tf) {
        int jahr = parseYear(tf.getText());
        if (jahr == 0) {
            tf.setText("");
        } else {
            tf.setText("" + jahr);
        }
        return jahr;
    }



    public int getTypeOfCalendar() {
            return typeOfCalendar;
    }
    
    /**
     * Expected to be dayType, weekType or monthType. It takes effect at the next label update.
     */
    public void setTypeOfCalendar(int typeOfCalendar) {
            this.typeOfCalendar = typeOfCalendar;
    }
    
    public void setInternalFrame(JInternalFrame internalFrame) {
            this.internalFrame = internalFrame;
    }
    
        
    public int getWeekOfYear() {
    	return weekOfYear;
		}
    
    /**
     * Returns the live object that the event handlers keep changing.
     */
    public Calendar getSelectedDate() {
    	return selectedDate;
		}

    public void setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
    }
	
	public Calendar getCalendar() {
		return calendar;
	}

	/**
	 * Read by setTableCalendar, so a new value shows only when that method is called again.
	 */
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

    /* Aendert ein Datum um die Einheit UNIT um den Wert VAL
     * (d, 19.08.1983, 5, Calendar.DATE)  --> 24.08.1983 zurueck    */
    public static Calendar modifyDate(Calendar d, int val, int field) {
        if (d == null) {
            return null;
        }
        Calendar newDate = Calendar.getInstance();
        newDate.setTimeInMillis(d.getTimeInMillis());
        newDate.set(field, d.get(field) + val);
        return newDate;
    }

    /* returns true wenn c in der Zukunft liegt */
    public static boolean liegtInZukunft(Calendar c) {
        // A null input gives false. Any instant at or after the reference point counts as future,
        // which includes times earlier today after 00:01.
        if (c == null) {
            return false;
        }
        long datum = c.getTimeInMillis();
        Calendar now = Calendar.getInstance();
        // The reference point is built from the current time with HOUR_OF_DAY set to 0 and MINUTE
        // to 1; the current seconds are kept.
        now.set(Calendar.DATE, now.get(Calendar.DATE));
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 1);
        // An instant exactly equal to the reference point returns true.
        if (now.getTimeInMillis() > datum) {
            return false;
        }
        return true;
    }


	/**
	 * compares two calendar-objects and returns true if they represent the same date
	 * @param c1
	 * @param c2
	 * @return
	 */
	@Deprecated
	public static boolean equalsDate(Calendar c1, Calendar c2) {
		return TCCal.equalsDate(c1, c2);
	}

	/**
	 * parse a string taking the format 08:45 and returning a Calendar 
	 * with year, month and day set to 0 and the time 08:45
	 * @param s
	 * @return
	 */
	public static Calendar parseTime(String s) {
        if(s == null || s.isEmpty()) {
            return null;
        }
        String[] parts = s.split(":");
        int std = 0;
        int min = 0;
        if (parts.length >= 1) {
            std = TC.toInt(parts[0]);
        }
        if (parts.length >= 2) {
            min = TC.toInt(parts[1]);
        }
        
        Calendar c = Calendar.getInstance();
        c.set(0, 0, 0, std, min);
        return c;
	}

	/**
	 * returns the time of the calendar as "H:m"
	 * @param c
	 * @return
	 */
    public static String getSQLTime(Calendar c) {
        // No zero padding is added, so 8:05 becomes "8:5".
        if (c == null)
            return null;
        return c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);        
    }
    
    //210 ---> 3:30
    public static String minToStd(int min) {
        StringBuilder b = new StringBuilder();
        int std = min/60;
        min = min % 60;
        b.append(std+":");
        if (min < 10)
            b.append("0");
        b.append(min);
        return b.toString();
    }
    
    //3:30 ---> 210
    public static int stdToMin(String stdMin) {
        Calendar cal = parseTime(stdMin);
        if (cal == null) {
            return 0;
        }
        Calendar nullCal = Calendar.getInstance();
        nullCal.set(0,0,0,0,0,0);
        long ms = calcInterval(nullCal, cal);
        return (int)(ms / (60*1000));
    }
    
	@Deprecated
    public static void resetTime(Calendar cal) {
    	TCCal.resetTime(cal);
    }

    /**
     * creates a new Calendar - using a Month-constant starting with 1 = January
     * @param tag
     * @param monat - zaehlt MONAT ab 1, nicht monat 0 wie in der klasse definiert
     * @param jahr
     * @param std
     * @param min
     * @return
     */
    public static Calendar get(int tag, int monat, int jahr, int std, int min) {
        Calendar c = Calendar.getInstance();
        c.set(jahr, monat - 1, tag, std, min);
        return c;
    }

    /**
     * A copy of the instant in a new default-zone Calendar. A null argument gives the current
     * time.
     */
    public static Calendar get(Calendar cal) {
        Calendar c = Calendar.getInstance();
        if (cal == null) {return c;}
        c.setTimeInMillis(cal.getTimeInMillis());
        return c;
    }
    
    /**
     * liefert den deutschen Namen des Monats (monat zaehlt ab 1)
     * @param monat
     * @param kurzform
     * @return
     */
    public static String getMonatString(int monat, boolean kurzform) {
        // Builds the 1st of the given month in a fixed year and returns its German name in short
        // or long form. For example, 1 gives "Januar" in long form.
        Calendar c = get(1, monat, 2008, 0, 0);
        if (kurzform) {
        	return c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.GERMAN);
        }
        else {
        	return c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.GERMAN);
        }
    }

	/**
	 * True only when hour, minute, second and millisecond are all zero. A null calendar gives
	 * false.
	 */
	public static boolean isZeitNull(Calendar cal) {
		if (cal == null) {
			return false;
		}
		if (cal.get(Calendar.HOUR_OF_DAY) == 0 &&
		cal.get(Calendar.MINUTE) == 0 && cal.get(Calendar.SECOND) == 0
		&& cal.get(Calendar.MILLISECOND) == 0) {
			return true;
		}
		return false;
	}

    /**
     * berechnet, ob das uebergebene datum auf heute faellt
     * @param cal
     * @return
     */
    public static boolean isHeute(Calendar cal) {
    	if (cal == null) {return false;}
    	Calendar heute = Calendar.getInstance();
    	Calendar kopie = clone(cal);
    	resetTime(heute);
    	resetTime(kopie);
    	if (heute.getTimeInMillis() == kopie.getTimeInMillis()) {
    		return true;
    	}
    	return false;
    }


}
