/*
 * Shows appointments from the database in an internal frame with day, week and month tabs, a mini
 * calendar on the left, and filter checkboxes for users, states and appointment types. The
 * selected date lives in selCal. Navigation buttons, the mini calendar with its month combo and
 * year spinner, and receiveData all change it and then rebuild the visible tab through
 * updateCalendarView. A rebuild first lays out empty day cells, then loads anniversaries, single
 * dates and date intervals filtered by generateAdditionalWhereClause and isVisible4User, and pads
 * cells with empty editable fields. Double-clicking opens DateDialog through dateSelected, and
 * pressing Enter in an empty field offers to save a private note. init must run when the frame
 * opens, before any rebuild, because calendarFunctions stays null until then.
 */
package Modules.Dates.GUI;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Desktop.ModulFunktionen;

import Interfaces.DialogCommunication;
import Interfaces.InternalFrameInit;

import Model.AccessRight;

import Modules.Dates.Control.SchedulerFunctions;
import Modules.Dates.Model.Anniversary;
import Modules.Dates.Model.Appointment;
import Modules.Dates.Model.DateInterval;
import Modules.Dates.Model.SchedulerSettings;
import Modules.Dates.Model.SingleDate;
import Modules.Erinnerer.Control.ErinnererFkt;

import Tools.Calendar.CalendarFunctions;
import Tools.Classic.Global;
import Tools.JavaExtensions.GUI.JExtendedTextField;
import Tools.JavaExtensions.JComponentTable;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.table.DefaultTableModel;

/**
 * receiveData accepts a Calendar under the command calendarfunctions and moves the view to that
 * date, and the static update method lets other code refresh the most recently constructed frame
 * without holding a reference to it.
 */
public class SchedulerDialog extends javax.swing.JInternalFrame implements InternalFrameInit, DialogCommunication {
    private DialogCommunication transmitter;
    /**
     * Supplies the state names, the all-day label, the anniversary phrases and the save-note
     * prompt, so those texts match the ones used by the date dialog.
     */
    private ResourceBundle bundleDateDialog = ResourceBundle.getBundle("Modules/Dates/GUI/DateDialog");
    
    /**
     * Every view, the mini calendar and each new note take their date from this calendar. Previous
     * and next buttons shift it in place with add, while the today, current week and current month
     * buttons replace it with a fresh instance, so any code holding the old object does not see
     * those jumps. Its time of day becomes the hour of notes saved from week and month cells.
     */
    private Calendar selCal = Calendar.getInstance();
    /**
     * Captured once at construction and read only in init to label the today, week and month
     * buttons, so those labels keep the opening date even if the frame stays open past midnight.
     */
    private Calendar currentDate = Calendar.getInstance();
    /**
     * Stays null until init runs; updateCalendarView checks it, so refresh requests that arrive
     * before the frame is opened do nothing.
     */
    private CalendarFunctions calendarFunctions;
    /**
     * Day view grid of 25 rows by 2 columns: row 0 holds all-day and multi-day entries and
     * anniversaries, and rows 1 to 24 hold the hours 0 to 23 with a time label in column 0 and an
     * entry panel in column 1.
     */
    private JComponentTable tableDay;

    /**
     * Holds exactly seven PanelDay cells in the order Monday to Sunday; indexes 0 to 4 sit in
     * containerSchedulerWeek and 5 and 6 in containerWeekend. initPanelWeek rebuilds it on each
     * week refresh.
     */
    private ArrayList schedulerWeekDayList = new ArrayList();
    /**
     * Month cells in grid order, starting on the Monday on or before the first of the month; only
     * setPanelDay adds to it, and initPanelMonth clears it, so its size is always the number of
     * grid rows times seven.
     */
    private ArrayList schedulerMonthDayList = new ArrayList();
    /**
     * The three values equal the tab indexes in the order initComponents adds the tabs, so they
     * serve both as view types and as arguments to setSelectedIndex.
     */
    private final static int SCHEDULER_DAY = 0;
    private final static int SCHEDULER_WEEK = 1;
    private final static int SCHEDULER_MONTH = 2;
    
    /**
     * The fifteen type checkboxes in numeric order; index i lines up with entry i of the saved
     * colour settings in setAppointmentTypeKey.
     */
    private LinkedList checkBoxAppointmentTypeList = new LinkedList();
    
    private javax.swing.JButton b_erinnerungen;
    private javax.swing.JButton btnCurrentMonth;
    private javax.swing.JButton btnCurrentWeek;
    private javax.swing.JButton btnFromDayToMonth;
    private javax.swing.JButton btnFromDayToWeek;
    private javax.swing.JButton btnFromMonthToDay;
    private javax.swing.JButton btnFromMonthToWeek;
    private javax.swing.JButton btnFromWeekToDay;
    private javax.swing.JButton btnFromWeekToMonth;
    private javax.swing.JButton btnNextDay;
    private javax.swing.JButton btnNextMonth;
    private javax.swing.JButton btnNextWeek;
    private javax.swing.JButton btnPreviousDay;
    private javax.swing.JButton btnPreviousMonth;
    private javax.swing.JButton btnPreviousWeek;
    private javax.swing.JButton btnToday;
    private javax.swing.JCheckBox checkBoxAppointmentType1;
    private javax.swing.JCheckBox checkBoxAppointmentType10;
    private javax.swing.JCheckBox checkBoxAppointmentType11;
    private javax.swing.JCheckBox checkBoxAppointmentType12;
    private javax.swing.JCheckBox checkBoxAppointmentType13;
    private javax.swing.JCheckBox checkBoxAppointmentType14;
    private javax.swing.JCheckBox checkBoxAppointmentType15;
    private javax.swing.JCheckBox checkBoxAppointmentType2;
    private javax.swing.JCheckBox checkBoxAppointmentType3;
    private javax.swing.JCheckBox checkBoxAppointmentType4;
    private javax.swing.JCheckBox checkBoxAppointmentType5;
    private javax.swing.JCheckBox checkBoxAppointmentType6;
    private javax.swing.JCheckBox checkBoxAppointmentType7;
    private javax.swing.JCheckBox checkBoxAppointmentType8;
    private javax.swing.JCheckBox checkBoxAppointmentType9;
    private javax.swing.JCheckBox checkBoxCancelled;
    private javax.swing.JCheckBox checkBoxDelayed;
    private javax.swing.JCheckBox checkBoxDone;
    private javax.swing.JCheckBox checkBoxGenerell;
    private javax.swing.JCheckBox checkBoxOpen;
    private javax.swing.JComboBox comboBoxMonth;
    private javax.swing.JPanel containerHeaderMonth;
    private javax.swing.JPanel containerNavigationDay;
    private javax.swing.JPanel containerNavigationMonth;
    private javax.swing.JPanel containerNavigationWeek;
    private javax.swing.JPanel containerSchedulerMonth;
    private javax.swing.JPanel containerSchedulerWeek;
    private javax.swing.JPanel containerUserSelection;
    private javax.swing.JPanel containerWeekend;
    private org.jdesktop.swingx.JXTaskPane jXTaskPane1;
    private javax.swing.JLabel labelDate;
    private javax.swing.JLabel labelDateDay;
    private javax.swing.JLabel labelDateMonth;
    private javax.swing.JLabel labelDateWeek;
    private javax.swing.JLabel labelFridayMonth;
    private javax.swing.JLabel labelMondayMonth;
    private javax.swing.JLabel labelSaturdayMonth;
    private javax.swing.JLabel labelSundayMonth;
    private javax.swing.JLabel labelThursdayMonth;
    private javax.swing.JLabel labelTuesdayMonth;
    private javax.swing.JLabel labelWednesdayMonth;
    private javax.swing.JPanel panelBackground;
    private javax.swing.JPanel panelDay;
    private javax.swing.JPanel panelKey;
    private javax.swing.JPanel panelLeft;
    private javax.swing.JPanel panelMiniCalendar;
    private javax.swing.JPanel panelMonth;
    private javax.swing.JPanel panelNavigationDay;
    private javax.swing.JPanel panelNavigationMonth;
    private javax.swing.JPanel panelNavigationWeek;
    private javax.swing.JPanel panelWeek;
    private javax.swing.JScrollPane scrollPaneKey;
    private javax.swing.JScrollPane scrollPanePanelBackground;
    private javax.swing.JScrollPane scrollPaneTableCalendar;
    private javax.swing.JScrollPane scrollPaneTableDay;
    private javax.swing.JSpinner spinnerYear;
    private javax.swing.JTabbedPane tabbedPaneCalendar;
    private org.jdesktop.swingx.JXTable tableCalendar;
    private org.jdesktop.swingx.JXTaskPane taskPaneAppointmentTypes;
    private org.jdesktop.swingx.JXTaskPaneContainer taskPaneContainerKey;
    private org.jdesktop.swingx.JXTaskPane taskPaneState;

    // damit static update() funktioniert
    private static SchedulerDialog instance;
    
    /** Erzeugt ein neues Frame SchedulerDialog */
    public SchedulerDialog() {
        initComponents();
        // A later construction replaces the earlier frame as the target of the static update.
        instance =  this;
    } // konstruktor()

    /**
     * Fordert das InternalFrame zu einem update der angezeigten Daten auf
     */
    public static void update(){
        // Before any frame exists there is nothing to refresh, so the call is ignored.
        if ( instance == null )
            return;
        instance.updateInternalFrame();
    } // update()

    /**
     * Führt verschiedene Initialisierungen bei Fenster öffnung durch
     */
    private void init() {
        // calendarFunctions mit Logik für Kalenderansicht ausstatten
        calendarFunctions =  new CalendarFunctions( tableCalendar, labelDate,spinnerYear, comboBoxMonth, this);
        // Fills the mini calendar first, because initPanelMonth below reads its row count.
        calendarFunctions.setTableCalendar();
        
        // Init PanelScheduler Day
        initPanelDay();
        
        // Builds the seven week cells around selCal so that the week tab has panels before the
        // first refresh.
        initPanelWeek();
        
        // Builds the month grid and fills schedulerMonthDayList, which the month refresh indexes
        // by cell number.
        initPanelMonth();
        
        // Überschriften für die Panels setzen
        setSchedularCaptions();
        
        // Checkbox zur Auswahl generell (keinem User) hinzufügen
        checkBoxGenerell.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Any change to the generell filter rebuilds the visible tab, because the filter
                // only takes effect when the next query is built.
                tabbedPaneCalendarStateChanged(null);
            } // actionPerformed()
        });

        // für jeden User eine Checkbox hinzufügen
        DBAccess dbAccess = Main.getDBAccess().copy();
        // Each user account row adds one checkbox after the generell box. With three users the
        // grid grows from one row to four, and generateAdditionalWhereClause then walks components
        // 1 to 3 by that row count, so this row count must stay in step with the number of user
        // boxes.
        dbAccess.setSqlStmt("SELECT appellation FROM user_account");
        dbAccess.execSql();
        while (dbAccess.next()){
            // hole Bezeichnung
            String appellation = dbAccess.resString("appellation");
        
            // erzeuge checkbox 
            JCheckBox checkBox = new JCheckBox(appellation);
            // füge Listener hinzu 
            checkBox.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    tabbedPaneCalendarStateChanged(null);
                } // actionPerformed()
            });
            // setze defaultwert
            checkBox.setSelected(true);
            // aktualisiere anzahl der rows in grid layout
            GridLayout gridLayout = (GridLayout) containerUserSelection.getLayout();
            // GridLayout counts rows explicitly, so the count goes up by one for every box added,
            // keeping one box per row.
            gridLayout.setRows(gridLayout.getRows() + 1);
            // füge checkbox zum panel hinzu
            containerUserSelection.add(checkBox);        
        } // while
        // Closes the copied connection once every user row has been read.
        dbAccess.disconnect();
        
        // Buttons zurecht setzen
        btnPreviousDay.setUI(new MetalButtonUI());
        // Replaces the look-and-feel delegate on the navigation buttons with the Metal one and
        // drops their borders, so that only the icons and the bold number text show.
        btnPreviousDay.setBorder(null);
        btnToday.setUI(new MetalButtonUI());
        // Shows the day of month of the opening date, for example 17 for the seventeenth.
        btnToday.setText(new StringBuilder().append(currentDate.get(Calendar.DATE)).toString());
        btnToday.setBorder(null);
        btnNextDay.setUI(new MetalButtonUI());
        btnNextDay.setBorder(null);
        btnPreviousWeek.setUI(new MetalButtonUI());
        btnPreviousWeek.setBorder(null);
        btnCurrentWeek.setUI(new MetalButtonUI());
        // Week number of the opening date under the default locale rules, because currentDate has
        // no Monday start set, unlike the calendars in the week view.
        btnCurrentWeek.setText(new StringBuilder().append(currentDate.get(Calendar.WEEK_OF_YEAR)).toString());
        btnCurrentWeek.setBorder(null);
        btnNextWeek.setUI(new MetalButtonUI());
        btnNextWeek.setBorder(null);
        btnPreviousMonth.setUI(new MetalButtonUI());
        btnPreviousMonth.setBorder(null);
        btnCurrentMonth.setUI(new MetalButtonUI());
        // Calendar months count from zero, so March gives 2 and the label shows 3.
        btnCurrentMonth.setText(new StringBuilder().append(currentDate.get(Calendar.MONTH)+1).toString());
        btnCurrentMonth.setBorder(null);
        btnNextMonth.setUI(new MetalButtonUI());
        btnNextMonth.setBorder(null);
        
        // Key, Auswahl der terminarten
        // fülle Linkedlist 
        checkBoxAppointmentTypeList.add(checkBoxAppointmentType1);
        // The order here fixes the index used by setAppointmentTypeKey to pair each box with its
        // saved colour setting.
        checkBoxAppointmentTypeList.add(checkBoxAppointmentType2);
        checkBoxAppointmentTypeList.add(checkBoxAppointmentType3);
        checkBoxAppointmentTypeList.add(checkBoxAppointmentType4);
        checkBoxAppointmentTypeList.add(checkBoxAppointmentType5);
        checkBoxAppointmentTypeList.add(checkBoxAppointmentType6);
        checkBoxAppointmentTypeList.add(checkBoxAppointmentType7);
        checkBoxAppointmentTypeList.add(checkBoxAppointmentType8);
        checkBoxAppointmentTypeList.add(checkBoxAppointmentType9);
        checkBoxAppointmentTypeList.add(checkBoxAppointmentType10);
        checkBoxAppointmentTypeList.add(checkBoxAppointmentType11);
        checkBoxAppointmentTypeList.add(checkBoxAppointmentType12);
        checkBoxAppointmentTypeList.add(checkBoxAppointmentType13);
        checkBoxAppointmentTypeList.add(checkBoxAppointmentType14);
        checkBoxAppointmentTypeList.add(checkBoxAppointmentType15);
        // verändere beschriftung für Schrifteigenschaften
        // setze Text für checkboxen in Statepanel
        checkBoxDone.setText(new StringBuilder("<html><b>").append(checkBoxDone.getText()).append("</html>").toString());
        checkBoxDelayed.setText(new StringBuilder("<html><u>").append(checkBoxDelayed.getText()).append("</html>").toString());	
        checkBoxCancelled.setText(new StringBuilder("<html><s>").append(checkBoxCancelled.getText()).append("</html>").toString());

        // bestimme auswahl, und versehe mit farben fürs gui
        setAppointmentTypeKey();
        // Hintergrundfarbe von OSX-TaskPanes ändern
        taskPaneContainerKey.setBackground(Global.getBackground());
        
        // Panel anpassen
        updateUI();
        
       // Picking a month in the combo moves selCal through selectDate, which keeps the day of
       // month and clamps it to the new month's length.
       comboBoxMonth.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				selectDate();
			}
		});
		
		// Changing the year spinner also goes through selectDate, so the month and day are read
		// again from the widgets at the same time.
		spinnerYear.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				selectDate();
			}
		});
        
    }  // init()
    
    /**
     * Initialisiert die Tabelle für die Darstellung der Termine im Tagesmodus
     */
    public void initPanelDay() {
        // Dimensionen
        tableDay = new JComponentTable(25, 2);
        // füge erste zeilen hinzu
        JPanel panelFirstRow1 = new JPanel();
        // Row 0 gets a blank label cell and an entry panel without a name; addComponentToPanel
        // turns the missing name into row 0, which is where all-day entries land.
        JPanel panelFirstRow2 = new JPanel();
        // Both first-row panels take the current width of column 0 and a height of 24 pixels.
        panelFirstRow1.setPreferredSize(new java.awt.Dimension(tableDay.getColumnModel().getColumn(0).getWidth(), 24));
        panelFirstRow2.setPreferredSize(new java.awt.Dimension(tableDay.getColumnModel().getColumn(0).getWidth(), 24));
        tableDay.setValueAt(panelFirstRow1, 0,0);
        tableDay.setValueAt(panelFirstRow2, 0,1);
        // 24 pixels times 2 gives the first row a height of 48.
        tableDay.setRowHeight(0, (int) panelFirstRow1.getPreferredSize().getHeight() * 2);
        
        // füge stunden einträge hinzu
        for (int i = 1; i < 25; i++ ){
            // baue Tagesleiste auf
            PanelTime panelTime = new PanelTime(i - 1);
            JPanel panel = new JPanel();
            panel.setLayout(new java.awt.GridLayout(2,1));
            panel.setBackground(Main.getSettings().getBackground());
            // The panel name is the hour as text; addComponentToPanel adds one to it to find the
            // table row it has to enlarge.
            panel.setName(new StringBuilder().append(i - 1).toString());
            // Double-clicking an empty part of an hour row opens the date dialog; the source is a
            // panel and not a text field, so dateSelected passes the current time and id -1.
            panel.addMouseListener(new  MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    if ((evt.getClickCount() == 2)){
                        dateSelected(evt, SchedulerDialog.SCHEDULER_DAY);
                    } // if
                }
            });
            // The panel is still empty here, so the ternary picks 2 and the preferred height is 12
            // times 2, that is 24 pixels.
            panel.setPreferredSize(new java.awt.Dimension(tableDay.getColumnModel().getColumn(0).getWidth(), (12 * (panel.getComponentCount()==0?2:panel.getComponentCount()))));
            panel.setMinimumSize(new java.awt.Dimension(0, 24));			
            // The time label carries the same hour name as its entry panel.
            panelTime.setName(new StringBuilder().append(i-1).toString());
            panelTime.addMouseListener(new  MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    if ((evt.getClickCount() == 2)){
                        dateSelected(evt, SchedulerDialog.SCHEDULER_DAY);
                    } // if
                }
            });
            // Panel Zeilen hinzufügen
            tableDay.setValueAt(panelTime, i, 0);
            // Column 1 holds the panel that later receives the text fields for this hour.
            tableDay.setValueAt(panel,i,1);
            // Twice the 24-pixel preferred height gives 48, the same as row 0.
            tableDay.setRowHeight(i, (int) panel.getPreferredSize().getHeight() * 2);
        } // for
        
        // setze Eigenschaften der tabelle fest
        tableDay.getColumnModel().getColumn(0).setMaxWidth(50);
        tableDay.setTableHeader(null);
        tableDay.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        scrollPaneTableDay.setViewportView(tableDay);
    } // initPanelDay()
    
    /**
     * Initialisiert das Panel für die Wochenansicht
     */
    public void initPanelWeek() {

		// Starts from selCal and, with Monday as the first day of the week, moves back to the
		// Monday of the week that contains selCal.
		Calendar currentDay = Calendar.getInstance();
		// setze Datum auf montag
		currentDay.setTime(selCal.getTime());
		currentDay.setFirstDayOfWeek(Calendar.MONDAY); // Wochen beginnen unabhaengig von der Sprache am Montag
		currentDay.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		
        Calendar currentMonth = Calendar.getInstance();
        // Reference month for shading: only the month and year of selCal are copied, and the first
        // of that month is used as the day.
        currentMonth.set(selCal.get(Calendar.YEAR), selCal.get(Calendar.MONTH),1);
        currentMonth.setTime(currentMonth.getTime());
		
		
        // Dimensionen
        schedulerWeekDayList.clear();
        // Entferne evtl. vorhandene Komponenten
		containerSchedulerWeek.removeAll();
		// Both containers are emptied before new panels are made, so a rebuild never adds panels
		// on top of old ones.
		containerWeekend.removeAll();
		
		// erzeuge ersten Zeile
		for (int i = 0; i < 5; i++) {
			// The first five cells, Monday to Friday, fill five slots of the 3 by 2 grid in
			// containerSchedulerWeek.
			PanelDay panelDay = new PanelDay();
			containerSchedulerWeek.add(panelDay);
			schedulerWeekDayList.add(panelDay);
		} // for
		// erzeuge zweite Zeile
		for (int i = 0; i < 2; i++) {
			// Saturday and Sunday are stacked in the two-row containerWeekend.
			PanelDay panelDay = new PanelDay();
			containerWeekend.add(panelDay);
			schedulerWeekDayList.add(panelDay);
		} // for
		// The weekend container takes the sixth grid slot, so the two weekend days share one
		// weekday-sized cell.
		containerSchedulerWeek.add(containerWeekend);
		
		Iterator iterator = schedulerWeekDayList.iterator();
		while (iterator.hasNext()) {
			PanelDay panelDay = (PanelDay) iterator.next();
			// Days that fall in another month than selCal get the alternate background; for a week
			// from the 29th to the 4th, the last few days are shaded.
			if(currentDay.get(Calendar.MONTH) == currentMonth.get(Calendar.MONTH)) {
				setPanelDay(currentDay, panelDay, true, SCHEDULER_WEEK);
			} else {
				setPanelDay(currentDay, panelDay, false, SCHEDULER_WEEK);	
			} // if
			currentDay.add(Calendar.DATE, 1);
		} // while
		
    } // initPanelWeek()

    /**
     * Initialisiert das Panel für die Monatsansicht
     */
    public void initPanelMonth(){
        // The list is rebuilt from scratch, because setPanelDay appends a cell for every day it
        // lays out.
        schedulerMonthDayList.clear();
        
		Calendar currentDay = Calendar.getInstance();
        // setze Datum auf ersten des Monats
        currentDay.set(selCal.get(Calendar.YEAR), selCal.get(Calendar.MONTH),1);
        // Reading the time back forces the calendar to recompute its fields after the set, before
        // the day-of-week jump.
        currentDay.setTime(currentDay.getTime());
        // setze Datum auf montag
        currentDay.setFirstDayOfWeek(Calendar.MONDAY); // Wochen beginnen unabhaengig von der Sprache am Montag
        // Moves back to the Monday of the week that contains the first, for example from Thursday
        // the 1st to the Monday three days earlier.
        currentDay.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        

        Calendar currentMonth = Calendar.getInstance();
        // Only the month is compared against this calendar to decide which cells are shaded.
        currentMonth.set(selCal.get(Calendar.YEAR), selCal.get(Calendar.MONTH),1);
        currentMonth.setTime(currentMonth.getTime());
        
        // Entferne evtl. vorhandene Komponenten
        containerSchedulerMonth.removeAll();
        
        // Header
        Global.getWeekdays();
		// The weekday array is read with index 0 as Sunday, while the grid runs from Monday, so
		// Monday to Saturday take indexes 1 to 6 and Sunday takes 0.
		labelMondayMonth.setText(Global.getWeekdays()[1]);
		labelTuesdayMonth.setText(Global.getWeekdays()[2]);
		labelWednesdayMonth.setText(Global.getWeekdays()[3]);
		labelThursdayMonth.setText(Global.getWeekdays()[4]);
		labelFridayMonth.setText(Global.getWeekdays()[5]);
		labelSaturdayMonth.setText(Global.getWeekdays()[6]);
		labelSundayMonth.setText(Global.getWeekdays()[0]);

        // ermittle wie viele Zeilen benötigt werden
        int countDaysOfMonth = currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        int countWeekOfYear = tableCalendar.getModel().getRowCount();
        Calendar tmp = (Calendar) currentMonth.clone();
        
        // erzeuge erste woche
        containerSchedulerMonth.setLayout(new GridLayout(1, 7, 2, 2));
        // The first grid row is always seven cells, the leading days of the previous month plus
        // the first days of this one.
        for (int i = 0; i < 7; i++ ){
            // tmp advances only for cells inside the month, so afterwards it holds the date that
            // opens the second row.
            if(currentDay.get(Calendar.MONTH) == currentMonth.get(Calendar.MONTH)) {
                PanelDay panelDay = new PanelDay();
                setPanelDay(currentDay, panelDay, true, SCHEDULER_MONTH);
                containerSchedulerMonth.add(panelDay);
                // For a month that starts on Thursday, four in-month cells push tmp from the 1st
                // to the 5th.
                tmp.add(Calendar.DATE,1);
                currentDay.add(Calendar.DATE,1);
            } else {
                // setze datum trotzdem
                PanelDay panelDay = new PanelDay();
                // Days of the previous month are still given a date so their cells can show
                // entries and accept notes.
                setPanelDay(currentDay, panelDay, false, SCHEDULER_MONTH);
                containerSchedulerMonth.add(panelDay);
                currentDay.add(Calendar.DATE,1);
            } // if
        } // for
        
        // erzeuge restlichen zeilen
        countWeekOfYear = (int) Math.ceil((countDaysOfMonth-tmp.get(Calendar.DATE)) / 7);
        // countWeekOfYear is the number of days left after the first row, divided by 7 with
        // whole-number division, and the loop runs one more time than that. With 31 days and tmp
        // at the 5th, that is 26 / 7 = 3, so four more rows are added and the grid has five rows.
        // A 28-day month starting on Monday gets 20 / 7 = 2, giving three more rows and four in
        // total.
        for(int i = 0; i <= countWeekOfYear; i++) {
            // Adds one grid row before filling it, so the GridLayout row count always matches the
            // number of filled weeks. updateSchedulerMonth reads that count back.
            int countRows = ((java.awt.GridLayout) containerSchedulerMonth.getLayout()).getRows() +1;
            ((java.awt.GridLayout) containerSchedulerMonth.getLayout()).setRows(countRows);
            for (int j = 0; j < 7; j++ ){
                PanelDay panel = new PanelDay();
                if(currentDay.get(Calendar.MONTH) == currentMonth.get(Calendar.MONTH)) {
                    setPanelDay(currentDay, panel, true, SCHEDULER_MONTH);
                } else {
                    setPanelDay(currentDay, panel, false, SCHEDULER_MONTH);
                } // if
                containerSchedulerMonth.add(panel);
                currentDay.add(Calendar.DATE,1);
            } // for
        } // for
        
        
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Form-designer setup: it builds and lays out every widget but loads no data. Text comes
        // from resource bundles, and icons come from the classpath.
        containerWeekend = new javax.swing.JPanel();
        scrollPanePanelBackground = new javax.swing.JScrollPane();
        panelBackground = new javax.swing.JPanel();
        tabbedPaneCalendar = new javax.swing.JTabbedPane();
        panelDay = new javax.swing.JPanel();
        labelDateDay = new javax.swing.JLabel();
        scrollPaneTableDay = new javax.swing.JScrollPane();
        containerNavigationDay = new javax.swing.JPanel();
        panelNavigationDay = new javax.swing.JPanel();
        btnFromDayToWeek = new javax.swing.JButton();
        btnPreviousDay = new javax.swing.JButton();
        btnToday = new javax.swing.JButton();
        btnNextDay = new javax.swing.JButton();
        btnFromDayToMonth = new javax.swing.JButton();
        b_erinnerungen = new javax.swing.JButton();
        panelWeek = new javax.swing.JPanel();
        labelDateWeek = new javax.swing.JLabel();
        containerSchedulerWeek = new javax.swing.JPanel();
        containerNavigationWeek = new javax.swing.JPanel();
        panelNavigationWeek = new javax.swing.JPanel();
        btnFromWeekToDay = new javax.swing.JButton();
        btnPreviousWeek = new javax.swing.JButton();
        btnCurrentWeek = new javax.swing.JButton();
        btnNextWeek = new javax.swing.JButton();
        btnFromWeekToMonth = new javax.swing.JButton();
        panelMonth = new javax.swing.JPanel();
        labelDateMonth = new javax.swing.JLabel();
        containerNavigationMonth = new javax.swing.JPanel();
        panelNavigationMonth = new javax.swing.JPanel();
        btnFromMonthToDay = new javax.swing.JButton();
        btnPreviousMonth = new javax.swing.JButton();
        btnCurrentMonth = new javax.swing.JButton();
        btnNextMonth = new javax.swing.JButton();
        btnFromMonthToWeek = new javax.swing.JButton();
        containerSchedulerMonth = new javax.swing.JPanel();
        containerHeaderMonth = new javax.swing.JPanel();
        labelMondayMonth = new javax.swing.JLabel();
        labelTuesdayMonth = new javax.swing.JLabel();
        labelWednesdayMonth = new javax.swing.JLabel();
        labelThursdayMonth = new javax.swing.JLabel();
        labelFridayMonth = new javax.swing.JLabel();
        labelSaturdayMonth = new javax.swing.JLabel();
        labelSundayMonth = new javax.swing.JLabel();
        panelLeft = new javax.swing.JPanel();
        panelMiniCalendar = new javax.swing.JPanel();
        comboBoxMonth = new javax.swing.JComboBox();
        spinnerYear = new javax.swing.JSpinner();
        labelDate = new javax.swing.JLabel();
        scrollPaneTableCalendar = new javax.swing.JScrollPane();
        tableCalendar = new org.jdesktop.swingx.JXTable();
        panelKey = new javax.swing.JPanel();
        scrollPaneKey = new javax.swing.JScrollPane();
        taskPaneContainerKey = new org.jdesktop.swingx.JXTaskPaneContainer();
        taskPaneState = new org.jdesktop.swingx.JXTaskPane();
        checkBoxOpen = new javax.swing.JCheckBox();
        checkBoxDone = new javax.swing.JCheckBox();
        checkBoxDelayed = new javax.swing.JCheckBox();
        checkBoxCancelled = new javax.swing.JCheckBox();
        taskPaneAppointmentTypes = new org.jdesktop.swingx.JXTaskPane();
        checkBoxAppointmentType1 = new javax.swing.JCheckBox();
        checkBoxAppointmentType2 = new javax.swing.JCheckBox();
        checkBoxAppointmentType3 = new javax.swing.JCheckBox();
        checkBoxAppointmentType4 = new javax.swing.JCheckBox();
        checkBoxAppointmentType5 = new javax.swing.JCheckBox();
        checkBoxAppointmentType6 = new javax.swing.JCheckBox();
        checkBoxAppointmentType7 = new javax.swing.JCheckBox();
        checkBoxAppointmentType8 = new javax.swing.JCheckBox();
        checkBoxAppointmentType9 = new javax.swing.JCheckBox();
        checkBoxAppointmentType10 = new javax.swing.JCheckBox();
        checkBoxAppointmentType11 = new javax.swing.JCheckBox();
        checkBoxAppointmentType12 = new javax.swing.JCheckBox();
        checkBoxAppointmentType13 = new javax.swing.JCheckBox();
        checkBoxAppointmentType14 = new javax.swing.JCheckBox();
        checkBoxAppointmentType15 = new javax.swing.JCheckBox();
        jXTaskPane1 = new org.jdesktop.swingx.JXTaskPane();
        containerUserSelection = new javax.swing.JPanel();
        checkBoxGenerell = new javax.swing.JCheckBox();

        // Saturday above Sunday, the two weekend cells of the week view.
        containerWeekend.setLayout(new java.awt.GridLayout(2, 1));

        ResourceBundle bundleLanguageStrings = ResourceBundle.getBundle("Modules/Dates/GUI/LanguageStrings");
        setTitle(bundleLanguageStrings.getString("SCHEDULER"));
        setFocusable(false);
        // Only the opened event does any work; it runs init and the first refresh.
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameOpened(evt);
            }
        });

        // Registered before the tabs are added, so it also fires while the tabs are being added;
        // updateCalendarView ignores those calls because calendarFunctions is still null.
        tabbedPaneCalendar.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                tabbedPaneCalendarStateChanged(evt);
            }
        });

        labelDateDay.setFont(labelDateDay.getFont().deriveFont(labelDateDay.getFont().getSize() + 7f));
        labelDateDay.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        panelNavigationDay.setLayout(new javax.swing.BoxLayout(panelNavigationDay, javax.swing.BoxLayout.LINE_AXIS));

        btnFromDayToWeek.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/week.png"))); // NOI18N
        btnFromDayToWeek.setBorderPainted(false);
        btnFromDayToWeek.setContentAreaFilled(false);
        btnFromDayToWeek.setFocusPainted(false);
        btnFromDayToWeek.setMaximumSize(new java.awt.Dimension(25, 20));
        btnFromDayToWeek.setMinimumSize(new java.awt.Dimension(25, 20));
        btnFromDayToWeek.setPreferredSize(new java.awt.Dimension(25, 20));
        btnFromDayToWeek.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFromDayToWeekActionPerformed(evt);
            }
        });
        panelNavigationDay.add(btnFromDayToWeek);

        btnPreviousDay.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/left.png"))); // NOI18N
        ResourceBundle bundleSchedulerDialog = ResourceBundle.getBundle("Modules/Dates/GUI/SchedulerDialog");
        btnPreviousDay.setToolTipText(bundleSchedulerDialog.getString("BTN_PREVIOUSDAY_TOOLTIP"));
        btnPreviousDay.setBorder(null);
        btnPreviousDay.setBorderPainted(false);
        btnPreviousDay.setContentAreaFilled(false);
        btnPreviousDay.setFocusPainted(false);
        btnPreviousDay.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/left2.png"))); // NOI18N
        btnPreviousDay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPreviousDayActionPerformed(evt);
            }
        });
        panelNavigationDay.add(btnPreviousDay);

        btnToday.setFont(btnToday.getFont().deriveFont(btnToday.getFont().getStyle() | java.awt.Font.BOLD, btnToday.getFont().getSize()+3));
        btnToday.setForeground(new java.awt.Color(255, 255, 255));
        btnToday.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/vista.png"))); // NOI18N
        btnToday.setToolTipText(bundleSchedulerDialog.getString("BTN_TODAY_TEXT"));
        btnToday.setBorder(null);
        btnToday.setBorderPainted(false);
        btnToday.setContentAreaFilled(false);
        btnToday.setFocusPainted(false);
        btnToday.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnToday.setIconTextGap(0);
        btnToday.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnToday.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/vista2.png"))); // NOI18N
        btnToday.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTodayActionPerformed(evt);
            }
        });
        panelNavigationDay.add(btnToday);

        btnNextDay.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/right.png"))); // NOI18N
        btnNextDay.setToolTipText(bundleSchedulerDialog.getString("BTN_NEXT_DAY_TOOLTIP"));
        btnNextDay.setBorder(null);
        btnNextDay.setBorderPainted(false);
        btnNextDay.setContentAreaFilled(false);
        btnNextDay.setFocusPainted(false);
        btnNextDay.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/right2.png"))); // NOI18N
        btnNextDay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNextDayActionPerformed(evt);
            }
        });
        panelNavigationDay.add(btnNextDay);

        btnFromDayToMonth.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/month.png"))); // NOI18N
        btnFromDayToMonth.setBorderPainted(false);
        btnFromDayToMonth.setContentAreaFilled(false);
        btnFromDayToMonth.setFocusPainted(false);
        btnFromDayToMonth.setMaximumSize(new java.awt.Dimension(25, 20));
        btnFromDayToMonth.setMinimumSize(new java.awt.Dimension(25, 20));
        btnFromDayToMonth.setPreferredSize(new java.awt.Dimension(25, 20));
        btnFromDayToMonth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFromDayToMonthActionPerformed(evt);
            }
        });
        panelNavigationDay.add(btnFromDayToMonth);

        containerNavigationDay.add(panelNavigationDay);

        b_erinnerungen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/bearbeiten.png"))); // NOI18N
        b_erinnerungen.setText("Erinnerungen");
        b_erinnerungen.setToolTipText("jetzt fällige Erinnerungen anzeigen");
        b_erinnerungen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_erinnerungenActionPerformed(evt);
            }
        });
        containerNavigationDay.add(b_erinnerungen);

        org.jdesktop.layout.GroupLayout panelDayLayout = new org.jdesktop.layout.GroupLayout(panelDay);
        panelDay.setLayout(panelDayLayout);
        panelDayLayout.setHorizontalGroup(
            panelDayLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(containerNavigationDay, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 617, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, scrollPaneTableDay, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 617, Short.MAX_VALUE)
            .add(panelDayLayout.createSequentialGroup()
                .add(113, 113, 113)
                .add(labelDateDay, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE))
        );
        panelDayLayout.setVerticalGroup(
            panelDayLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelDayLayout.createSequentialGroup()
                .add(labelDateDay, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 47, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrollPaneTableDay, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 563, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(containerNavigationDay, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        // The day tab is added first and gets index 0, which matches SCHEDULER_DAY.
        tabbedPaneCalendar.addTab(bundleSchedulerDialog.getString("PANEL_DAY_TABTITLE"), panelDay);

        labelDateWeek.setFont(labelDateWeek.getFont().deriveFont(labelDateWeek.getFont().getSize() + 7f));
        labelDateWeek.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        // Three rows by two columns hold Monday to Friday plus the weekend container.
        containerSchedulerWeek.setLayout(new java.awt.GridLayout(3, 2, 2, 2));

        panelNavigationWeek.setLayout(new javax.swing.BoxLayout(panelNavigationWeek, javax.swing.BoxLayout.LINE_AXIS));

        btnFromWeekToDay.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/day.gif"))); // NOI18N
        btnFromWeekToDay.setBorderPainted(false);
        btnFromWeekToDay.setContentAreaFilled(false);
        btnFromWeekToDay.setFocusPainted(false);
        btnFromWeekToDay.setMaximumSize(new java.awt.Dimension(25, 20));
        btnFromWeekToDay.setMinimumSize(new java.awt.Dimension(25, 20));
        btnFromWeekToDay.setPreferredSize(new java.awt.Dimension(25, 20));
        btnFromWeekToDay.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/day2.gif"))); // NOI18N
        btnFromWeekToDay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFromWeekToDayActionPerformed(evt);
            }
        });
        panelNavigationWeek.add(btnFromWeekToDay);

        btnPreviousWeek.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/left.gif"))); // NOI18N
        btnPreviousWeek.setToolTipText(bundleSchedulerDialog.getString("BTN_PREVIOUSWEEK_TOOLTIP"));
        btnPreviousWeek.setBorder(null);
        btnPreviousWeek.setBorderPainted(false);
        btnPreviousWeek.setContentAreaFilled(false);
        btnPreviousWeek.setFocusPainted(false);
        btnPreviousWeek.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/left2.gif"))); // NOI18N
        btnPreviousWeek.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPreviousWeekActionPerformed(evt);
            }
        });
        panelNavigationWeek.add(btnPreviousWeek);

        btnCurrentWeek.setFont(btnCurrentWeek.getFont().deriveFont(btnCurrentWeek.getFont().getStyle() | java.awt.Font.BOLD, btnCurrentWeek.getFont().getSize()+3));
        btnCurrentWeek.setForeground(new java.awt.Color(255, 255, 255));
        btnCurrentWeek.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/vista.gif"))); // NOI18N
        btnCurrentWeek.setBorder(null);
        btnCurrentWeek.setBorderPainted(false);
        btnCurrentWeek.setContentAreaFilled(false);
        btnCurrentWeek.setFocusPainted(false);
        btnCurrentWeek.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnCurrentWeek.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/vista2.gif"))); // NOI18N
        btnCurrentWeek.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCurrentWeekActionPerformed(evt);
            }
        });
        panelNavigationWeek.add(btnCurrentWeek);

        btnNextWeek.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/right.gif"))); // NOI18N
        btnNextWeek.setToolTipText(bundleSchedulerDialog.getString("BTN_NEXTWEEK_TOOLTIP"));
        btnNextWeek.setBorder(null);
        btnNextWeek.setBorderPainted(false);
        btnNextWeek.setContentAreaFilled(false);
        btnNextWeek.setFocusPainted(false);
        btnNextWeek.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnNextWeek.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/right2.gif"))); // NOI18N
        btnNextWeek.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNextWeekActionPerformed(evt);
            }
        });
        panelNavigationWeek.add(btnNextWeek);

        btnFromWeekToMonth.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/month.gif"))); // NOI18N
        btnFromWeekToMonth.setBorderPainted(false);
        btnFromWeekToMonth.setContentAreaFilled(false);
        btnFromWeekToMonth.setFocusPainted(false);
        btnFromWeekToMonth.setMaximumSize(new java.awt.Dimension(25, 20));
        btnFromWeekToMonth.setMinimumSize(new java.awt.Dimension(25, 20));
        btnFromWeekToMonth.setPreferredSize(new java.awt.Dimension(25, 20));
        btnFromWeekToMonth.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/month2.gif"))); // NOI18N
        btnFromWeekToMonth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFromWeekToMonthActionPerformed(evt);
            }
        });
        panelNavigationWeek.add(btnFromWeekToMonth);

        containerNavigationWeek.add(panelNavigationWeek);

        org.jdesktop.layout.GroupLayout panelWeekLayout = new org.jdesktop.layout.GroupLayout(panelWeek);
        panelWeek.setLayout(panelWeekLayout);
        panelWeekLayout.setHorizontalGroup(
            panelWeekLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, containerNavigationWeek, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 617, Short.MAX_VALUE)
            .add(containerSchedulerWeek, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 617, Short.MAX_VALUE)
            .add(panelWeekLayout.createSequentialGroup()
                .add(86, 86, 86)
                .add(labelDateWeek, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 531, Short.MAX_VALUE))
        );
        panelWeekLayout.setVerticalGroup(
            panelWeekLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelWeekLayout.createSequentialGroup()
                .add(labelDateWeek, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 47, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(containerSchedulerWeek, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 563, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(containerNavigationWeek, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        // Added second, index 1, matching SCHEDULER_WEEK; the month tab below becomes index 2.
        tabbedPaneCalendar.addTab(bundleSchedulerDialog.getString("PANEL_WEEK_TABTITLE"), panelWeek);

        panelMonth.setEnabled(false);

        labelDateMonth.setFont(labelDateMonth.getFont().deriveFont(labelDateMonth.getFont().getSize() + 7f));
        labelDateMonth.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        panelNavigationMonth.setLayout(new javax.swing.BoxLayout(panelNavigationMonth, javax.swing.BoxLayout.LINE_AXIS));

        btnFromMonthToDay.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/day.gif"))); // NOI18N
        btnFromMonthToDay.setBorderPainted(false);
        btnFromMonthToDay.setContentAreaFilled(false);
        btnFromMonthToDay.setFocusPainted(false);
        btnFromMonthToDay.setMaximumSize(new java.awt.Dimension(25, 20));
        btnFromMonthToDay.setMinimumSize(new java.awt.Dimension(25, 20));
        btnFromMonthToDay.setPreferredSize(new java.awt.Dimension(25, 20));
        btnFromMonthToDay.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/day2.gif"))); // NOI18N
        btnFromMonthToDay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFromMonthToDayActionPerformed(evt);
            }
        });
        panelNavigationMonth.add(btnFromMonthToDay);

        btnPreviousMonth.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/left.gif"))); // NOI18N
        btnPreviousMonth.setToolTipText(bundleSchedulerDialog.getString("BTN_PREVIOUSMONTH_TOOLTIP"));
        btnPreviousMonth.setBorder(null);
        btnPreviousMonth.setBorderPainted(false);
        btnPreviousMonth.setContentAreaFilled(false);
        btnPreviousMonth.setFocusPainted(false);
        btnPreviousMonth.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnPreviousMonth.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/left2.gif"))); // NOI18N
        btnPreviousMonth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPreviousMonthActionPerformed(evt);
            }
        });
        panelNavigationMonth.add(btnPreviousMonth);

        btnCurrentMonth.setFont(btnCurrentMonth.getFont().deriveFont(btnCurrentMonth.getFont().getStyle() | java.awt.Font.BOLD, btnCurrentMonth.getFont().getSize()+3));
        btnCurrentMonth.setForeground(new java.awt.Color(255, 255, 255));
        btnCurrentMonth.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/vista.gif"))); // NOI18N
        btnCurrentMonth.setToolTipText(bundleSchedulerDialog.getString("BTN_CURRENTMONTH_TEXT"));
        btnCurrentMonth.setBorder(null);
        btnCurrentMonth.setBorderPainted(false);
        btnCurrentMonth.setContentAreaFilled(false);
        btnCurrentMonth.setFocusPainted(false);
        btnCurrentMonth.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnCurrentMonth.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/vista2.gif"))); // NOI18N
        btnCurrentMonth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCurrentMonthActionPerformed(evt);
            }
        });
        panelNavigationMonth.add(btnCurrentMonth);

        btnNextMonth.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/right.gif"))); // NOI18N
        btnNextMonth.setToolTipText(bundleSchedulerDialog.getString("BTN_NEXTMONTH_TOOLTIP"));
        btnNextMonth.setBorderPainted(false);
        btnNextMonth.setContentAreaFilled(false);
        btnNextMonth.setFocusPainted(false);
        btnNextMonth.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnNextMonth.setMaximumSize(new java.awt.Dimension(75, 30));
        btnNextMonth.setMinimumSize(new java.awt.Dimension(75, 30));
        btnNextMonth.setPreferredSize(new java.awt.Dimension(75, 30));
        btnNextMonth.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/right2.gif"))); // NOI18N
        btnNextMonth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNextMonthActionPerformed(evt);
            }
        });
        panelNavigationMonth.add(btnNextMonth);

        btnFromMonthToWeek.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/week.gif"))); // NOI18N
        btnFromMonthToWeek.setBorderPainted(false);
        btnFromMonthToWeek.setContentAreaFilled(false);
        btnFromMonthToWeek.setFocusPainted(false);
        btnFromMonthToWeek.setMaximumSize(new java.awt.Dimension(25, 20));
        btnFromMonthToWeek.setMinimumSize(new java.awt.Dimension(25, 20));
        btnFromMonthToWeek.setPreferredSize(new java.awt.Dimension(25, 20));
        btnFromMonthToWeek.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/week2.gif"))); // NOI18N
        btnFromMonthToWeek.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFromMonthToWeekActionPerformed(evt);
            }
        });
        panelNavigationMonth.add(btnFromMonthToWeek);

        containerNavigationMonth.add(panelNavigationMonth);

        // Starting layout of one week row; initPanelMonth replaces it and adds rows as needed.
        containerSchedulerMonth.setLayout(new java.awt.GridLayout(1, 7, 2, 2));

        // Seven equal header labels whose text initPanelMonth fills with weekday names.
        containerHeaderMonth.setLayout(new java.awt.GridLayout(1, 7));

        labelMondayMonth.setFont(labelMondayMonth.getFont().deriveFont(labelMondayMonth.getFont().getSize() + 3f));
        labelMondayMonth.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelMondayMonth.setText("jLabel1");
        labelMondayMonth.setDoubleBuffered(true);
        containerHeaderMonth.add(labelMondayMonth);

        labelTuesdayMonth.setFont(labelTuesdayMonth.getFont().deriveFont(labelTuesdayMonth.getFont().getSize() + 3f));
        labelTuesdayMonth.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelTuesdayMonth.setText("jLabel2");
        labelTuesdayMonth.setDoubleBuffered(true);
        containerHeaderMonth.add(labelTuesdayMonth);

        labelWednesdayMonth.setFont(labelWednesdayMonth.getFont().deriveFont(labelWednesdayMonth.getFont().getSize() + 3f));
        labelWednesdayMonth.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelWednesdayMonth.setText("jLabel3");
        labelWednesdayMonth.setDoubleBuffered(true);
        containerHeaderMonth.add(labelWednesdayMonth);

        labelThursdayMonth.setFont(labelThursdayMonth.getFont().deriveFont(labelThursdayMonth.getFont().getSize() + 3f));
        labelThursdayMonth.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelThursdayMonth.setText("jLabel4");
        labelThursdayMonth.setDoubleBuffered(true);
        containerHeaderMonth.add(labelThursdayMonth);

        labelFridayMonth.setFont(labelFridayMonth.getFont().deriveFont(labelFridayMonth.getFont().getSize() + 3f));
        labelFridayMonth.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelFridayMonth.setText("jLabel6");
        labelFridayMonth.setDoubleBuffered(true);
        containerHeaderMonth.add(labelFridayMonth);

        labelSaturdayMonth.setFont(labelSaturdayMonth.getFont().deriveFont(labelSaturdayMonth.getFont().getSize() + 3f));
        labelSaturdayMonth.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelSaturdayMonth.setText("jLabel5");
        labelSaturdayMonth.setDoubleBuffered(true);
        containerHeaderMonth.add(labelSaturdayMonth);

        labelSundayMonth.setFont(labelSundayMonth.getFont().deriveFont(labelSundayMonth.getFont().getSize() + 3f));
        labelSundayMonth.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelSundayMonth.setText("jLabel7");
        labelSundayMonth.setDoubleBuffered(true);
        containerHeaderMonth.add(labelSundayMonth);

        org.jdesktop.layout.GroupLayout panelMonthLayout = new org.jdesktop.layout.GroupLayout(panelMonth);
        panelMonth.setLayout(panelMonthLayout);
        panelMonthLayout.setHorizontalGroup(
            panelMonthLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(containerHeaderMonth, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 617, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, containerNavigationMonth, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 617, Short.MAX_VALUE)
            .add(containerSchedulerMonth, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 617, Short.MAX_VALUE)
            .add(labelDateMonth, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 617, Short.MAX_VALUE)
        );
        panelMonthLayout.setVerticalGroup(
            panelMonthLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelMonthLayout.createSequentialGroup()
                .add(labelDateMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 47, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(containerHeaderMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 30, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(containerSchedulerMonth, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 527, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(containerNavigationMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        // The month tab is index 2, matching SCHEDULER_MONTH.
        tabbedPaneCalendar.addTab(bundleSchedulerDialog.getString("PANEL_MONTH_TABTITLE"), panelMonth);

        panelMiniCalendar.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

        spinnerYear.setMaximumSize(new java.awt.Dimension(32767, 19));
        spinnerYear.setMinimumSize(new java.awt.Dimension(25, 19));

        scrollPaneTableCalendar.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPaneTableCalendar.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        // Starts with four empty rows and no columns; the CalendarFunctions object created in init
        // fills the table.
        tableCalendar.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        tableCalendar.setEditable(false);
        tableCalendar.setOpaque(false);
        tableCalendar.setSortable(false);
        // A left-button release on a day cell moves selCal through selectDate.
        tableCalendar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                tableCalendarMouseReleased(evt);
            }
        });

        scrollPaneTableCalendar.setViewportView(tableCalendar);

        org.jdesktop.layout.GroupLayout panelMiniCalendarLayout = new org.jdesktop.layout.GroupLayout(panelMiniCalendar);
        panelMiniCalendar.setLayout(panelMiniCalendarLayout);
        panelMiniCalendarLayout.setHorizontalGroup(
            panelMiniCalendarLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelMiniCalendarLayout.createSequentialGroup()
                .add(panelMiniCalendarLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(panelMiniCalendarLayout.createSequentialGroup()
                        .add(comboBoxMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 110, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(spinnerYear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 59, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, labelDate, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
            .add(scrollPaneTableCalendar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 257, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );
        panelMiniCalendarLayout.setVerticalGroup(
            panelMiniCalendarLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelMiniCalendarLayout.createSequentialGroup()
                .add(panelMiniCalendarLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(comboBoxMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(spinnerYear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrollPaneTableCalendar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 140, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(labelDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        panelKey.setBorder(javax.swing.BorderFactory.createTitledBorder(bundleSchedulerDialog.getString("PANEL_KEYFILTER_TEXT")));

        taskPaneContainerKey.setBackground(new java.awt.Color(102, 102, 255));

        taskPaneState.setTitle(bundleDateDialog.getString("LABEL_STATE_TEXT"));

        // All four states start selected, so no state is excluded until the user clears one.
        checkBoxOpen.setSelected(true);
        checkBoxOpen.setText(bundleDateDialog.getString("NORMAL"));
        checkBoxOpen.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxOpen.setMargin(new java.awt.Insets(0, 0, 0, 0));
        checkBoxOpen.setOpaque(false);
        checkBoxOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stateSelectionChanged(evt);
            }
        });

        checkBoxDone.setSelected(true);
        checkBoxDone.setText(bundleDateDialog.getString("DONE"));
        checkBoxDone.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxDone.setMargin(new java.awt.Insets(0, 0, 0, 0));
        checkBoxDone.setOpaque(false);
        checkBoxDone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stateSelectionChanged(evt);
            }
        });

        checkBoxDelayed.setSelected(true);
        checkBoxDelayed.setText(bundleDateDialog.getString("DELAYED"));
        checkBoxDelayed.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxDelayed.setMargin(new java.awt.Insets(0, 0, 0, 0));
        checkBoxDelayed.setOpaque(false);
        checkBoxDelayed.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stateSelectionChanged(evt);
            }
        });

        checkBoxCancelled.setSelected(true);
        checkBoxCancelled.setText(bundleDateDialog.getString("CANCELLED"));
        checkBoxCancelled.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxCancelled.setMargin(new java.awt.Insets(0, 0, 0, 0));
        checkBoxCancelled.setOpaque(false);
        checkBoxCancelled.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stateSelectionChanged(evt);
            }
        });

        org.jdesktop.layout.GroupLayout taskPaneStateLayout = new org.jdesktop.layout.GroupLayout(taskPaneState.getContentPane());
        taskPaneState.getContentPane().setLayout(taskPaneStateLayout);
        taskPaneStateLayout.setHorizontalGroup(
            taskPaneStateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(checkBoxCancelled, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxDelayed, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxDone, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxOpen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );
        taskPaneStateLayout.setVerticalGroup(
            taskPaneStateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(taskPaneStateLayout.createSequentialGroup()
                .add(checkBoxOpen)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxDone)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxDelayed)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(checkBoxCancelled))
        );

        taskPaneAppointmentTypes.setTitle(bundleSchedulerDialog.getString("PANEL_APPOINTMENTTYPES_TEXT"));

        // Placeholder texts; setAppointmentTypeKey overwrites the label, colour and type name of
        // all fifteen boxes from the saved settings.
        checkBoxAppointmentType1.setSelected(true);
        checkBoxAppointmentType1.setText("checkBoxAppointmentType1");
        checkBoxAppointmentType1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxAppointmentType1.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxAppointmentType2.setSelected(true);
        checkBoxAppointmentType2.setText("checkBoxAppointmentType2");
        checkBoxAppointmentType2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxAppointmentType2.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxAppointmentType3.setSelected(true);
        checkBoxAppointmentType3.setText("checkBoxAppointmentType3");
        checkBoxAppointmentType3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxAppointmentType3.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxAppointmentType4.setSelected(true);
        checkBoxAppointmentType4.setText("checkBoxAppointmentType4");
        checkBoxAppointmentType4.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxAppointmentType4.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxAppointmentType5.setSelected(true);
        checkBoxAppointmentType5.setText("checkBoxAppointmentType5");
        checkBoxAppointmentType5.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxAppointmentType5.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxAppointmentType6.setSelected(true);
        checkBoxAppointmentType6.setText("checkBoxAppointmentType6");
        checkBoxAppointmentType6.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxAppointmentType6.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxAppointmentType7.setSelected(true);
        checkBoxAppointmentType7.setText("checkBoxAppointmentType7");
        checkBoxAppointmentType7.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxAppointmentType7.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxAppointmentType8.setSelected(true);
        checkBoxAppointmentType8.setText("checkBoxAppointmentType8");
        checkBoxAppointmentType8.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxAppointmentType8.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxAppointmentType9.setSelected(true);
        checkBoxAppointmentType9.setText("checkBoxAppointmentType9");
        checkBoxAppointmentType9.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxAppointmentType9.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxAppointmentType10.setSelected(true);
        checkBoxAppointmentType10.setText("checkBoxAppointmentType10");
        checkBoxAppointmentType10.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxAppointmentType10.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxAppointmentType11.setSelected(true);
        checkBoxAppointmentType11.setText("checkBoxAppointmentType11");
        checkBoxAppointmentType11.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxAppointmentType11.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxAppointmentType12.setSelected(true);
        checkBoxAppointmentType12.setText("checkBoxAppointmentType12");
        checkBoxAppointmentType12.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxAppointmentType12.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxAppointmentType13.setSelected(true);
        checkBoxAppointmentType13.setText("checkBoxAppointmentType13");
        checkBoxAppointmentType13.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxAppointmentType13.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxAppointmentType14.setSelected(true);
        checkBoxAppointmentType14.setText("checkBoxAppointmentType14");
        checkBoxAppointmentType14.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxAppointmentType14.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxAppointmentType15.setSelected(true);
        checkBoxAppointmentType15.setText("checkBoxAppointmentType15");
        checkBoxAppointmentType15.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxAppointmentType15.setMargin(new java.awt.Insets(0, 0, 0, 0));

        org.jdesktop.layout.GroupLayout taskPaneAppointmentTypesLayout = new org.jdesktop.layout.GroupLayout(taskPaneAppointmentTypes.getContentPane());
        taskPaneAppointmentTypes.getContentPane().setLayout(taskPaneAppointmentTypesLayout);
        taskPaneAppointmentTypesLayout.setHorizontalGroup(
            taskPaneAppointmentTypesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(checkBoxAppointmentType1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxAppointmentType2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxAppointmentType3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxAppointmentType4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxAppointmentType5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxAppointmentType6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxAppointmentType7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxAppointmentType8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxAppointmentType9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxAppointmentType10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxAppointmentType11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxAppointmentType12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxAppointmentType13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxAppointmentType14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(checkBoxAppointmentType15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );
        taskPaneAppointmentTypesLayout.setVerticalGroup(
            taskPaneAppointmentTypesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(taskPaneAppointmentTypesLayout.createSequentialGroup()
                .add(checkBoxAppointmentType1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxAppointmentType2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxAppointmentType3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxAppointmentType4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxAppointmentType5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxAppointmentType6)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxAppointmentType7)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxAppointmentType8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxAppointmentType9)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxAppointmentType10)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxAppointmentType11)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxAppointmentType12)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxAppointmentType13)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxAppointmentType14)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxAppointmentType15)
                .addContainerGap())
        );

        jXTaskPane1.setTitle(bundleSchedulerDialog.getString("PANEL_USERSELECTION_TEXT"));

        containerUserSelection.setOpaque(false);
        // Starts with one row for the generell box at index 0; init adds one row per user, and the
        // filter code relies on that order.
        containerUserSelection.setLayout(new java.awt.GridLayout(1, 1));

        // Selected by default, so entries without a user are shown until it is cleared.
        checkBoxGenerell.setSelected(true);
        checkBoxGenerell.setText(bundleSchedulerDialog.getString("CHECKBOX_GENERELL_TEXT"));
        checkBoxGenerell.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxGenerell.setMargin(new java.awt.Insets(0, 0, 0, 0));
        checkBoxGenerell.setOpaque(false);
        containerUserSelection.add(checkBoxGenerell);

        org.jdesktop.layout.GroupLayout jXTaskPane1Layout = new org.jdesktop.layout.GroupLayout(jXTaskPane1.getContentPane());
        jXTaskPane1.getContentPane().setLayout(jXTaskPane1Layout);
        jXTaskPane1Layout.setHorizontalGroup(
            jXTaskPane1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(containerUserSelection, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)
        );
        jXTaskPane1Layout.setVerticalGroup(
            jXTaskPane1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(containerUserSelection, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout taskPaneContainerKeyLayout = new org.jdesktop.layout.GroupLayout(taskPaneContainerKey);
        taskPaneContainerKey.setLayout(taskPaneContainerKeyLayout);
        taskPaneContainerKeyLayout.setHorizontalGroup(
            taskPaneContainerKeyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(taskPaneContainerKeyLayout.createSequentialGroup()
                .add(taskPaneContainerKeyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, taskPaneAppointmentTypes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, taskPaneState, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jXTaskPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        taskPaneContainerKeyLayout.setVerticalGroup(
            taskPaneContainerKeyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(taskPaneContainerKeyLayout.createSequentialGroup()
                .add(jXTaskPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(taskPaneState, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(taskPaneAppointmentTypes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        scrollPaneKey.setViewportView(taskPaneContainerKey);

        org.jdesktop.layout.GroupLayout panelKeyLayout = new org.jdesktop.layout.GroupLayout(panelKey);
        panelKey.setLayout(panelKeyLayout);
        panelKeyLayout.setHorizontalGroup(
            panelKeyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelKeyLayout.createSequentialGroup()
                .addContainerGap()
                .add(scrollPaneKey, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 211, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        panelKeyLayout.setVerticalGroup(
            panelKeyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelKeyLayout.createSequentialGroup()
                .add(scrollPaneKey, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
        );

        org.jdesktop.layout.GroupLayout panelLeftLayout = new org.jdesktop.layout.GroupLayout(panelLeft);
        panelLeft.setLayout(panelLeftLayout);
        panelLeftLayout.setHorizontalGroup(
            panelLeftLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelKey, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(panelLeftLayout.createSequentialGroup()
                .add(panelMiniCalendar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
        );
        panelLeftLayout.setVerticalGroup(
            panelLeftLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelLeftLayout.createSequentialGroup()
                .add(panelMiniCalendar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelKey, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout panelBackgroundLayout = new org.jdesktop.layout.GroupLayout(panelBackground);
        panelBackground.setLayout(panelBackgroundLayout);
        panelBackgroundLayout.setHorizontalGroup(
            panelBackgroundLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelBackgroundLayout.createSequentialGroup()
                .add(panelLeft, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(tabbedPaneCalendar))
        );
        panelBackgroundLayout.setVerticalGroup(
            panelBackgroundLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelLeft, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(tabbedPaneCalendar)
        );

        scrollPanePanelBackground.setViewportView(panelBackground);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(scrollPanePanelBackground, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 871, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(scrollPanePanelBackground, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 713, Short.MAX_VALUE)
        );

        // Fixed starting size of 887 by 742 pixels for the internal frame.
        setBounds(0, 0, 887, 742);
    }// </editor-fold>//GEN-END:initComponents

private void stateSelectionChanged(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stateSelectionChanged
    // A change of state filter only needs a new query, so it reuses the tab refresh.
    tabbedPaneCalendarStateChanged(null);
}//GEN-LAST:event_stateSelectionChanged

    /**
     * fuegt auf jeder Checkbox der Termine-Checbox-Key den jeweils gespeicherten
     * ActionEvent-Listener hinzu
     */
    private void setAppointmentTypeKey() {
        // Colours and type names are loaded for the logged-in user, so each user sees their own
        // key.
        int userId = Main.getUserId();
        // hole die gespeicherte Farbauswahl für die aktuellen Benutzer
        LinkedList schedulerColorSettingsList = SchedulerFunctions.getSchedulerColorSettingsListByUserId(userId, true);
        // iteriere über alle 15 typen von Terminarten
        for (int i = 0; i < 15; i++) {
            // Indexes 0 to 14 are read from both lists, so the settings list must hold at least
            // fifteen entries.
            JCheckBox checkBox = (JCheckBox) checkBoxAppointmentTypeList.get(i);
            // Each setting is a list of three values: the type name, kept as the accessible
            // description and used by generateAdditionalWhereClause to exclude that type; the RGB
            // colour as an Integer; and the label text.
            LinkedList colorSetting = (LinkedList) schedulerColorSettingsList.get(i);
            // setze opaque = true für das färben der hintergrund
            checkBox.setOpaque(true);
            // setze gespeicherte bezeichnung
            checkBox.getAccessibleContext().setAccessibleDescription((String) colorSetting.get(0));
            // setze gespeicherte farbe
            int colorRGB = (Integer) colorSetting.get(1);
            // beschriftung 
            checkBox.setText((String) colorSetting.get(2));
            // The box must be opaque, which it is made above, or this background colour would not
            // be drawn.
            checkBox.setBackground(new java.awt.Color(colorRGB));
            // This runs on every updateCalendarView, so the listener is only registered once per
            // type checkbox.
            if (checkBox.getActionListeners().length == 0) {
            // Clearing or ticking a type rebuilds the current tab with that type excluded or
            // included again.
            checkBox.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    tabbedPaneCalendarStateChanged(null);
                }//end actionPerformed()
            });
            } // if
        } // for()
    } // setAppointmentTypeKey()

    /**
     * Wechselt zum Wochenmodus
     */
private void btnFromMonthToWeekActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFromMonthToWeekActionPerformed
    // Switching tabs fires the tab change listener, so the target view rebuilds itself and no
    // explicit refresh is needed here.
    tabbedPaneCalendar.setSelectedIndex(SCHEDULER_WEEK);
}//GEN-LAST:event_btnFromMonthToWeekActionPerformed

    /**
     * Wechselt zum Tagesmodus
     */
private void btnFromMonthToDayActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFromMonthToDayActionPerformed
    tabbedPaneCalendar.setSelectedIndex(SCHEDULER_DAY);
}//GEN-LAST:event_btnFromMonthToDayActionPerformed

    /**
     * Wechsle zum Monatsmodus
     */
private void btnFromWeekToMonthActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFromWeekToMonthActionPerformed
    tabbedPaneCalendar.setSelectedIndex(SCHEDULER_MONTH);
}//GEN-LAST:event_btnFromWeekToMonthActionPerformed

    /**
     * Wechsle zum Tagesmodus
     */
private void btnFromWeekToDayActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFromWeekToDayActionPerformed
    tabbedPaneCalendar.setSelectedIndex(SCHEDULER_DAY);
}//GEN-LAST:event_btnFromWeekToDayActionPerformed

    /**
     * Wechsle zum Monatsmodus
     */
private void btnFromDayToMonthActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFromDayToMonthActionPerformed
    tabbedPaneCalendar.setSelectedIndex(SCHEDULER_MONTH);
}//GEN-LAST:event_btnFromDayToMonthActionPerformed

    /**
     * Wechsle zum Wochenmodus
     */
private void btnFromDayToWeekActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFromDayToWeekActionPerformed
    tabbedPaneCalendar.setSelectedIndex(SCHEDULER_WEEK);
}//GEN-LAST:event_btnFromDayToWeekActionPerformed

    /**
     * Stellt einen Tag in der Wochen- bzw. Monatsansicht dar
     * @param currentDay
     * @param panelDay
     * @param isInCurrentMonth
     * @param type - SCHEDULER_WEEK oder SCHEDULER_MONTH
     */
    private void setPanelDay(Calendar currentDay, PanelDay panelDay, boolean isInCurrentMonth, int type) {
        // Full-length date format of the default locale, used for the cell captions in the week
        // view.
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.FULL);

        JLabel label = panelDay.getLabelDay();
        // The day string serves as the label name and the table name; empty cells copy it, and
        // dateSelected and textFieldNoteKeyPressed parse it back into a date.
        String day = CalendarFunctions.getStringYY(currentDay);
        JComponentTable table = panelDay.getTableDay();
        JScrollPane scrollPaneTableDayInMonth = panelDay.getScrollPaneTableDay();
        // add datum
        label.setName(day);
        // Week cells show the full date, while month cells show only the short day string so they
        // fit.
        label.setText(type == SCHEDULER_WEEK ? simpleDateFormat.format(currentDay.getTime()) : day);
        // Days of the displayed month use the global background, and the others use the alternate
        // one from the settings, both for the panel and for its scroll viewport.
        if (isInCurrentMonth) {
            panelDay.setBackground(Global.getBackground());
            scrollPaneTableDayInMonth.getViewport().setBackground(Global.getBackground());
        } else {
            panelDay.setBackground(Main.getSettings().getAlternateBackground());
            scrollPaneTableDayInMonth.getViewport().setBackground(Main.getSettings().getAlternateBackground());
        } // if
        // Naming the table with the date lets the padding fields added later carry that date
        // without extra parameters.
        table.setName(day);
        if ( type == SCHEDULER_MONTH ){
            // Month cells are recorded in the order they are laid out, which gives the index
            // updateSchedulerMonth uses for day j of week i (j + i * 7).
            schedulerMonthDayList.add(panelDay);
        } // if
    } // setPanelDay()

    /**
     * wechselt zum nächsten Monat
     */
private void btnNextMonthActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNextMonthActionPerformed
    // Calendar.add keeps the day within the new month, so January 31 plus one month gives the end
    // of February.
    selCal.add(Calendar.MONTH, 1);
    // Rebuilds the month grid for the new month, and updateMiniCalendar then moves the mini
    // calendar to match.
    updateSchedulerMonth();
    updateMiniCalendar();
}//GEN-LAST:event_btnNextMonthActionPerformed

    /**
     * wechselt zum vorherigen Monat
     */
private void btnPreviousMonthActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPreviousMonthActionPerformed
    selCal.add(Calendar.MONTH, -1);
    updateSchedulerMonth();
    updateMiniCalendar();
}//GEN-LAST:event_btnPreviousMonthActionPerformed

private void btnCurrentMonthActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCurrentMonthActionPerformed
    // A new instance replaces selCal, and updateMiniCalendar hands the new object to
    // calendarFunctions.
    selCal =  Calendar.getInstance();
    updateSchedulerMonth();
    updateMiniCalendar();
}//GEN-LAST:event_btnCurrentMonthActionPerformed

    /**
     * aktualisiert den mini Kalender nach einer Änderung des selCal
     */
    private void updateMiniCalendar() {
        // Passes the current selCal object, which matters after the current-period buttons have
        // replaced it, then redraws the mini calendar table.
        calendarFunctions.setCalendar(selCal);
        calendarFunctions.setTableCalendar();
    } // updateMiniCalendar()

    /**
     * wechselt zur vorherigen Kalenderwoche
     */
private void btnPreviousWeekActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPreviousWeekActionPerformed
    // Moves seven days back, keeping the weekday, so the week view follows along.
    selCal.add(Calendar.WEEK_OF_YEAR, -1);
    updateSchedularWeek();
    updateMiniCalendar();
}//GEN-LAST:event_btnPreviousWeekActionPerformed

    /**
     * wechselt zur nächsten Kalenderwoche
     */
private void btnNextWeekActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNextWeekActionPerformed
    selCal.add(Calendar.WEEK_OF_YEAR, 1);
    updateSchedularWeek();
    updateMiniCalendar();
}//GEN-LAST:event_btnNextWeekActionPerformed

    /**
     * wechselt zur aktuellen Woche
     */
private void btnCurrentWeekActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCurrentWeekActionPerformed
    // Jumps to the week of today and rebuilds only the week tab.
    selCal = Calendar.getInstance();
    updateSchedularWeek();
    updateMiniCalendar();
}//GEN-LAST:event_btnCurrentWeekActionPerformed

private void btnNextDayActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNextDayActionPerformed
    // One day forward; add rolls over into the next month and year as needed.
    selCal.add(Calendar.DAY_OF_MONTH, 1);
    updateSchedularDay();
    updateMiniCalendar();
}//GEN-LAST:event_btnNextDayActionPerformed

private void btnPreviousDayActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPreviousDayActionPerformed
    selCal.add(Calendar.DAY_OF_MONTH, -1);
    updateSchedularDay();
    updateMiniCalendar();
}//GEN-LAST:event_btnPreviousDayActionPerformed

private void btnTodayActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnTodayActionPerformed
    // Jumps to today, rebuilds the day tab and moves the mini calendar to it.
    selCal = Calendar.getInstance();
    updateSchedularDay();
    updateMiniCalendar();
}//GEN-LAST:event_btnTodayActionPerformed


    /**
     * Ermittelt die Captions für die einzelnen Tabs
     */
    private void setSchedularCaptions(){
        // All three captions are refreshed together, so switching tabs always shows a heading for
        // the current selCal.
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.FULL);
        // setze captions für Tagesansicht
        labelDateDay.setText(simpleDateFormat.format(selCal.getTime()));
        // setze captions für wochenansicht
        labelDateWeek.setText(CalendarFunctions.getWeekOfYearString(selCal));
        // setze captions für Monatsansicht
        labelDateMonth.setText(CalendarFunctions.getMonthOfYearString(selCal));
    } // setSchedularCaptions()

    /**
     * aktualisiert das Calendarview nach einer änderung
     */
    private void updateCalendarView(){

        // Insgesamt selektierter Tab der TabbedPane
        int selectedIndex = tabbedPaneCalendar.getSelectedIndex();
        // aktuelles Kalenderfenster
        if (calendarFunctions != null){
            // The selected tab index picks the view to rebuild and tells calendarFunctions which
            // range to mark in the mini calendar.
            switch ( selectedIndex ) {
                case SCHEDULER_DAY :
                    calendarFunctions.setTypeOfCalendar(CalendarFunctions.dayType);
                    updateSchedularDay();
                break;
                case SCHEDULER_WEEK :
                    calendarFunctions.setTypeOfCalendar(CalendarFunctions.weekType);
                    updateSchedularWeek();
                break;
                case SCHEDULER_MONTH:
                    calendarFunctions.setTypeOfCalendar(CalendarFunctions.monthType);
                    updateSchedulerMonth();
                break;
            } // switch

            // After the view is rebuilt, the date label under the mini calendar is refreshed and
            // the type key is reloaded, so changes to saved colours show up on the next refresh.
            calendarFunctions.updateLabelDate();
            setAppointmentTypeKey();
        } // if
    } // updateCalendarView()
    
    /**
     * Bei Änderung der Auswahl in den Tabs wird die Kalenderansicht aktualisiert
     */
private void tabbedPaneCalendarStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_tabbedPaneCalendarStateChanged
    // Every filter change and refresh request ends here, whether or not a change event is passed
    // in.
    updateCalendarView();
}//GEN-LAST:event_tabbedPaneCalendarStateChanged

    /**
     * methode wird aufgerufen wenn das Frame sichtbar geschalten wird
     */
private void formInternalFrameOpened(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameOpened
    // init creates calendarFunctions and the cells, and must run before updateInternalFrame or the
    // refresh does nothing.
    init();
    updateInternalFrame();
}//GEN-LAST:event_formInternalFrameOpened

	/**
	 * Maustaste auf dem Mini-Kalender losgelassen
	 * @param evt
	 */
private void tableCalendarMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tableCalendarMouseReleased
	// Only the primary button selects a date; right or middle releases are ignored.
	if (evt.getButton() == MouseEvent.BUTTON1) {
		selectDate();
	}
}//GEN-LAST:event_tableCalendarMouseReleased

private void b_erinnerungenActionPerformed(ActionEvent evt) {
	// Shows the reminders that are due now; the scheduler view itself is not changed.
	ErinnererFkt.showBtn();
}

    /**
     * Öffnet den Termin-Dialog für den ausgewählten Termin bzw. den ausgewählten Zeitpunkt
     * @param evt
     * @param type SCHEDULER_DAY, SCHEDULER_WEEK oder SCHEDULER_MONTH
     */
    public void dateSelected(MouseEvent evt, int type){
        // The source is either an entry text field, a padding field or a day-view hour panel; its
        // accessible name holds the appointment id when there is one.
        JComponent textField = (JComponent) evt.getSource();
        ArrayList dataList = new ArrayList();
        Calendar date =  Calendar.getInstance();
        int id = -1;
        // hole id des Temins
        try {
            // Padding fields carry "-1" and hour panels usually have no accessible name, which
            // gives a NumberFormatException, so both cases leave id at -1 and the dialog opens for
            // a new appointment.
            id = Integer.parseInt(textField.getAccessibleContext().getAccessibleName());
        } catch (NumberFormatException nfe){
            // kann bei Schedulerlabels sein
        } // end catch
        dataList.add(id);
        // Stays -1 unless a stored appointment with this id exists, and -1 matches none of the
        // three cases below.
        int typeOfDate = -1;
        // handelt es um ein Textfeld?
        if (textField instanceof JTextField){
            // Only text fields carry a usable name; for an hour panel the date stays at the
            // current moment.
            switch ( type ){
                case SCHEDULER_DAY :
                    // In the day view the field name is the hour, for example "14" for the 14:00
                    // row, so the new date is the selCal day at 14:00.
                    String hour = textField.getName();
                    try {
                        date.setTime(selCal.getTime());
                        // A missing name reaches parseInt as null, which also throws
                        // NumberFormatException, so the current time is kept in that case too.
                        date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
                        date.set(Calendar.MINUTE, 0);
                    } catch (NumberFormatException nfe){
                        // tritt bei monats und wochenagenten auf
                    } catch ( NullPointerException npe){
                        // passiert bei Eventlisteners von agenten aus restlicher agentenzelle
                    } // end catch
                break;
                // auch monat hat den namen auf das Datum gestetllt
                case SCHEDULER_WEEK :
                case SCHEDULER_MONTH :
                    try {
                        // Week and month fields are named with the day string of their cell, so
                        // the dialog opens on that day at midnight.
                        String day = textField.getName();
                        date.setTime(CalendarFunctions.parseCalendar(day).getTime());
                        date.set(Calendar.HOUR_OF_DAY, 0);
                        date.set(Calendar.MINUTE, 0);
                    } catch ( NullPointerException npe){
                        // passiert bei Eventlisteners von agenten aus restlicher agentenzelle
                    } // end catch
            } // switch
        } // if
        
        // The list sent to the dialog is ordered as id, date, type and, when the type is known,
        // the loaded appointment object.
        dataList.add(date);
        
        // ermittle typeofdates
        if (id != -1){
            // Datenbank-verbindung aufbauen
            DBAccess dbAccess = Main.getDBAccess().copy();
            // The id is an int, so only a number is put into the query; if the row is gone,
            // typeOfDate stays -1.
            dbAccess.setSqlStmt("SELECT typeofdate FROM date_main WHERE id = " + id);
            dbAccess.execSql();
            if (dbAccess.next()){
                typeOfDate = dbAccess.resInt("typeofdate");
            } // end if

            // verbindung trennen
            dbAccess.disconnect();
        } // if
        
        // The type is added even when it is -1, so the list always has at least three elements.
        dataList.add(typeOfDate);
        // Each known type loads its own model object by id; with -1 no object is added and the
        // dialog gets only three values.
        switch ( typeOfDate ){
            case Appointment.ANNIVERSARY :
                Anniversary anniversary = Anniversary.getAnniversaryById(id);
                dataList.add(anniversary);
            break;
            case Appointment.SINGLEDATE :
                SingleDate singleDate = SingleDate.getSingleDateById(id);
                dataList.add(singleDate);
            break;
            case Appointment.DATEINTERVAL : 
                DateInterval dateInterval = DateInterval.getDateIntervalById(id);
                dataList.add(dateInterval);
            break ;
        } // switch

        // Dialog erzeugen
        ModulFunktionen.openModul(DateDialog.class, false);
        // The frame is opened before the data is sent, and the newdate command carries the list.
        ModulFunktionen.sendDataToInternalFrame(DateDialog.class, "newdate", dataList, true);
        // Refreshes this frame's look after the dialog has been brought up.
        updateUI();
    } // dateSelected()

    /**
     * fügt ein Textfield in ein ensprechendes panel ein
     * @param panel - panel auf das ein Textfield mit Daten gefuegt werden soll
     * @param textFieldDate - Textfield mit dem Datum das auf das Panel gefügt werden soll
     * @param id ID des Termins
     * @param type SCHEDULER_DAY, SCHEDULER_WEEK oder SCHEDULER_MONTH
     * @param typeOfDateAppellation
     */
    private void addComponentToPanel(JPanel panel, JExtendedTextField textFieldDate, int id, int type, String typeOfDateAppellation){
        // The component count before this field is added decides how far the day-view row must
        // grow.
        int countComponents = panel.getComponentCount();
        
        // ermittle den Laufindex der Zeile der Tabelle nötig um Zeile zu vergrößern
        int hour;
        try {
            // Hour panels are named 0 to 23 and sit in table rows 1 to 24, so adding one gives the
            // row index.
            hour = Integer.parseInt(panel.getName()) + 1;
        } catch (NumberFormatException nfe){
            // Row 0 panels and panels made in addComponentToTable have no name, so parseInt(null)
            // throws and row 0 is used.
            hour = 0;
        }
        
        // Only the day view changes its own grid and row height; week and month tables get a new
        // row for each entry instead.
        if ( type == SCHEDULER_DAY ){
            // The first entry fits into the two-row default layout. From the second entry on, the
            // grid gets count plus two rows, so one spare line is left: with one entry already
            // there it becomes 3 rows, holding two entries and one empty line.
            if ( countComponents >=  1 ){
                // The row height scales with the new number of grid rows, so every line keeps the
                // panel's preferred height.
                panel.setLayout(new GridLayout(countComponents + 2,1));
                tableDay.setRowHeight(hour, (int) panel.getPreferredSize().getHeight() * (countComponents + 2));
            } // if
        } // if
        
        // gebe accessible id an
        textFieldDate.getAccessibleContext().setAccessibleName(new StringBuilder().append(id).toString());
        
        // erweitere textfield um listener
        switch ( type ){
            // Each view passes its own type to dateSelected, because the type decides whether the
            // field name is read as an hour or as a date.
            case SCHEDULER_DAY : 
                textFieldDate.addMouseListener(new java.awt.event.MouseAdapter() {
                    public void mouseClicked(java.awt.event.MouseEvent evt) {
                        if ((evt.getClickCount() == 2)){
                            dateSelected(evt, SCHEDULER_DAY);
                        } // if
                    }
                });
            break;
            case SCHEDULER_WEEK :
                textFieldDate.addMouseListener(new java.awt.event.MouseAdapter() {
                    public void mouseClicked(java.awt.event.MouseEvent evt) {
                        if ((evt.getClickCount() == 2)){
                            dateSelected(evt, SCHEDULER_WEEK);
                        } // if
                    }
                });
            break;
            case SCHEDULER_MONTH :
                textFieldDate.addMouseListener(new java.awt.event.MouseAdapter() {
                    public void mouseClicked(java.awt.event.MouseEvent evt) {
                        if ((evt.getClickCount() == 2)){
                            dateSelected(evt, SCHEDULER_MONTH);
                        } // if
                    }
                });
            break;
            default :
        } // switch

        // setze Rendering Eigenschaften der TextfieldDate
        textFieldDate.setBorder(null);
        // Editable fields, that is notes and padding, get their own text as tooltip only when they
        // hold text.
        if (textFieldDate.isEditable()){
            if ( !"".equals(textFieldDate.getText())){
                textFieldDate.setToolTipText(textFieldDate.getText());
            } // if
        } else {
            // Read-only week and month entries prefer the accessible description, which carries
            // the time as well; month entries show only the description, so the time appears only
            // in this tooltip.
            textFieldDate.setToolTipText((type == SCHEDULER_MONTH ||  type == SCHEDULER_WEEK ) && (textFieldDate.getAccessibleContext().getAccessibleDescription() != null)?textFieldDate.getAccessibleContext().getAccessibleDescription():textFieldDate.getText());
            // wenn es sich um den Monat oder woche panel handelt, dann soll auch der übergeordnete panel einen tooltip erhalten
            if ( type == SCHEDULER_MONTH || type == SCHEDULER_WEEK){
                panel.setToolTipText(textFieldDate.getToolTipText());
            } // if
        } // if
        // Every entry gets a fixed preferred size of 1000 by 24 pixels, whatever its text.
        textFieldDate.setPreferredSize(new java.awt.Dimension(1000, 24));
        // Falls gesetzt, Hintergundfarbe setzen
        Color color = SchedulerSettings.getColorForTypeOfDateList().get(typeOfDateAppellation);
        // Only types with a colour in the settings map are coloured; padding fields pass an empty
        // type name and keep the default look.
        if (color != null){
            textFieldDate.setBackground(color);
            textFieldDate.setOpaque(true);
        } // if
        // Added last, after the layout and row height have been set for the new count.
        panel.add(textFieldDate);
    } // addComponentToPanel()
    
    /**
     * Fügt ein Textfield in die TAbelle für die Wochen und Monatsansicht ein
     * @param table Tabelle auf das das Textfield platziert werden soll
     * @param textFieldDate - Textfield, welches dargestellt werden soll
     * @param id - ID des Termins
     * @param type - SCHEDULER_WEEK oder SCHEDULER_MONTH
     * @param typeOfDateAppellation - Appellation des Terminart nötig um entfpsprechende farbe zu bekommen
     */
    private void addComponentToTable(JComponentTable table, JExtendedTextField textFieldDate, int id, int type, String typeOfDateAppellation){
        // Each week or month entry gets its own one-cell panel, so addComponentToPanel can be
        // reused for styling and listeners.
        JPanel panel = new JPanel();
        // erzeuge leeres panel 
        panel.setLayout(new java.awt.GridLayout(1,1));
        
        // erzeuge neue tabellen zeile
        ((DefaultTableModel) table.getModel()).addRow(new Vector());
        
        // 12 pixels high and as wide as column 0, the height used for the new table row.
        panel.setPreferredSize(new java.awt.Dimension(table.getColumnModel().getColumn(0).getWidth(), 12));
        panel.setMinimumSize(new java.awt.Dimension(0, 12));
        // fügt panel neue zeile hinzu
        addComponentToPanel(panel, textFieldDate,id, type, typeOfDateAppellation);
        // setzte erzeugtes panel auf zeile
        table.setValueAt(panel, table.getRowCount()-1, 0);
        table.setRowHeight(table.getRowCount(), (int) panel.getPreferredSize().getHeight());
    }

    /**
     * Kann keyPressed Event fangen und speichert entsprechenden Termin ab
     * @param evt
     */
    public void textFieldNoteKeyPressed(java.awt.event.KeyEvent evt) {
        // The source is either a padding field or a note field; its name holds an hour in the day
        // view and a day string in the week and month views.
        JTextField textFieldNote = (JTextField) evt.getSource();
        String briefNote = textFieldNote.getText();
        int hour = 0;
        int id = -1;
        // Only Enter with some text starts a save; other keys and empty fields are ignored.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && !"".equals(briefNote)){
            SingleDate singleDate = new SingleDate();
            Calendar date = Calendar.getInstance();
            try {
                // es handelt sich um tagesagenten
                hour = Integer.parseInt(textFieldNote.getName());
                // A numeric name means a day-view hour, so the note is placed on the selCal day at
                // that hour, minute 0.
                date.set(selCal.get(Calendar.YEAR), selCal.get(Calendar.MONTH), selCal.get(Calendar.DAY_OF_MONTH), hour, 0);
            } catch (NumberFormatException nfe){
                // es handelt sich um wochen oder monatsagenten
                date.setTime(CalendarFunctions.parseCalendar(textFieldNote.getName()).getTime());
                // Week and month notes take the day from the field name and the hour of day from
                // selCal.
                date.set(Calendar.HOUR_OF_DAY, selCal.get(Calendar.HOUR_OF_DAY));
                date.set(Calendar.MINUTE, 0);
            }
            try {
                // A field that already holds a saved note carries its id, and that id goes to
                // setId; padding fields carry "-1" or nothing, so the default of -1 is kept.
                id = Integer.parseInt(textFieldNote.getAccessibleContext().getAccessibleName());
            } catch (NumberFormatException nfe){
                // als Default-Wert bleibt -1 gesetzt
            }
            
            // erzeuge den termin
            singleDate.setId(id);
            // The typed text becomes the short description of the single date.
            singleDate.setShortDescription(briefNote);
            singleDate.setDate(date);
            
            // Saved as a note type, private and without a reminder, so only its owner sees it
            // through isVisible4User.
            singleDate.setTypeOfDateAppellation(Appointment.noteType);
            singleDate.setPrivateDate(true);
            singleDate.setDoRemind(false);
            
            // frage ob abgespeichert werden soll
            JOptionPane optionPane = new JOptionPane();
            // Nothing is written unless the user answers Yes; No leaves the typed text in the
            // field only.
            int decision = optionPane.showConfirmDialog(this,bundleDateDialog.getString("OPTIONPANE_SAVENOTE_MESSAGE"),"",JOptionPane.YES_NO_OPTION);
            if ( decision == JOptionPane.YES_OPTION){
                // erzeuge termin
                id = singleDate.saveSingleDate();
                // The saved id is written back into the field, so that a later Enter passes it to
                // setId again.
                textFieldNote.getAccessibleContext().setAccessibleName(new StringBuilder().append(id).toString());
                // Aktualisiere Agent
                switch ( tabbedPaneCalendar.getSelectedIndex() ){
                    case SCHEDULER_DAY : 
                        updateSchedularDay();
                    break;
                    case SCHEDULER_WEEK :
                        updateSchedularWeek();
                    break;
                    case SCHEDULER_MONTH :
                        updateSchedulerMonth();
                    break;
                } // switch
            } // if
        } // if
    } // end textFieldNoteKeyPressed
    
    /**
     * Places the anniversaries of currentDay into the view given by type; numberOfDay selects the
     * week or month cell and is ignored in the day view.
     */
    public void addAnniversaryToPanel(int type, Calendar currentDay, int numberOfDay){
        JPanel panel =  new JPanel();
        PanelDay panelDay = new PanelDay();
        JComponentTable table = new JComponentTable();
        
        String additionalWhereClause = generateAdditionalWhereClause(false);
        
        // The filter is built without the state part, so the state checkboxes have no effect on
        // anniversaries.
        Iterator anniversaryIterator = Anniversary.getAnniversaryListByDate(currentDay, additionalWhereClause).iterator();
        
        while (anniversaryIterator.hasNext()){
            Anniversary anniversary =  (Anniversary) anniversaryIterator.next();
            // Private anniversaries of other users are skipped here even when the query returned
            // them.
            if ( isVisible4User(anniversary.getUserId(), anniversary.isPrivateDate())){
                JExtendedTextField textFieldDate = new JExtendedTextField();
                // setze textfield nicht editierbar
                textFieldDate.setEditable(false);

                // ermittel typofdateappellation
                String typeOfDateAppellation =  anniversary.getTypeOfDateAppellation();
                // Any exception while building or placing one anniversary skips only that one, and
                // the loop goes on.
                try{
                    // setze Minute etc. für ein aktuelles datum
                    anniversary.getAnniversaryDate().set(Calendar.MINUTE, currentDay.get(Calendar.MINUTE));
                    // Minute, second and millisecond are copied from currentDay into the
                    // anniversary date, so both calendars agree on those fields before calcAge
                    // compares them.
                    anniversary.getAnniversaryDate().set(Calendar.SECOND, currentDay.get(Calendar.SECOND));
                    anniversary.getAnniversaryDate().set(Calendar.MILLISECOND, currentDay.get(Calendar.MILLISECOND));
                    // benötigte werte um alter des ereignisses zu errechnen
                    CalendarFunctions.Age age = CalendarFunctions.calcAge(anniversary.getAnniversaryDate(), currentDay);
                    // Birthdays read first and second column, then a phrase. A year value of 0
                    // uses the HAS_BIRTHDAY4 text without a number; otherwise the number is
                    // inserted, followed by HAS_BIRTHDAY3 when it is 1 and HAS_BIRTHDAY2 for
                    // anything larger.
                    if (typeOfDateAppellation.equals(Appointment.birthdayType)){
                        String hasBirthdayText = "";
                        // An age of 0 years has no count to show, so a text without a number is
                        // used.
                        if (age.year == 0){
                            textFieldDate.setText(new StringBuilder(String.valueOf(anniversary.getFirstColumn()))
                                    .append(" ")
                                    .append(anniversary.getSecondColumn())
                                    .append(" ")
                                    .append(bundleDateDialog.getString("HAS_BIRTHDAY4"))
                                    .toString());
                        } else {
                            // The count 1 gets the HAS_BIRTHDAY3 word and any other count the
                            // HAS_BIRTHDAY2 word, for example 40 with HAS_BIRTHDAY2.
                            if (age.year == 1){
                                hasBirthdayText = bundleDateDialog.getString("HAS_BIRTHDAY3");
                            } else {
                                 hasBirthdayText = bundleDateDialog.getString("HAS_BIRTHDAY2");
                            } // end if
                            // setze Text für Geburtstag inkl. Alter
                            textFieldDate.setText(new StringBuilder(String.valueOf(anniversary.getFirstColumn()))
                                    .append(" ")
                                    .append(anniversary.getSecondColumn())
                                    .append(" ")
                                    .append(bundleDateDialog.getString("HAS_BIRTHDAY1")) 
                                    .append(" ")
                                    .append(age.year)
                                    .append(" ")
                                    .append(hasBirthdayText)
                                    .toString()
                            );
                        } // end if
                    } else if (typeOfDateAppellation.equals(Appointment.dayOfDeathType)){
                        // Day-of-death entries follow the same split; from one year on the
                        // sentence starts with the year count and puts the name in the middle.
                        if (age.year == 0){
                            // Weniger als einjähriges Jubiläum
                            textFieldDate.setText(new StringBuilder(String.valueOf(anniversary.getFirstColumn()))
                                .append(" ")
                                .append(anniversary.getSecondColumn())
                                .append(" ")
                                .append(bundleDateDialog.getString("HAS_DAYOFDEATH4"))
                                .toString()
                            );
                        }else {
                            // Order of the text: HAS_DAYOFDEATH1, the year count, HAS_DAYOFDEATH2,
                            // the two name columns, then HAS_DAYOFDEATH3.
                            textFieldDate.setText(new StringBuilder(String.valueOf(bundleDateDialog.getString("HAS_DAYOFDEATH1")))
                            .append(" ")
                            .append(age.year)
                            .append(bundleDateDialog.getString("HAS_DAYOFDEATH2"))
                            .append(" ")
                            // fügt Name ein
                            .append(anniversary.getFirstColumn())
                            .append(" ")
                            .append(anniversary.getSecondColumn())
                            .append(" ")
                            .append(bundleDateDialog.getString("HAS_DAYOFDEATH3"))
                            .toString()
                            );
                        }
                    } else if (typeOfDateAppellation.equals(Appointment.companyAnniversaryType)){
                        // Company anniversaries show only the first column as the name and use
                        // HAS_COMPANYANNIVERSARY4 in the first year.
                        if (age.year == 0){
                            textFieldDate.setText(new StringBuilder(String.valueOf(bundleDateDialog.getString("HAS_COMPANYANNIVERSARY1")))
                            .append(" ")
                            .append(anniversary.getFirstColumn())
                            .append(" ")
                            .append(bundleDateDialog.getString("HAS_COMPANYANNIVERSARY4"))
                            .toString()
                            );
                        } else{
                            textFieldDate.setText(new StringBuilder(String.valueOf(bundleDateDialog.getString("HAS_COMPANYANNIVERSARY1")))
                            .append(" ")
                            .append(anniversary.getFirstColumn())
                            .append(" ")
                            .append(bundleDateDialog.getString("HAS_COMPANYANNIVERSARY2"))
                            .append(" ")
                            .append(age.year)
                            .append(bundleDateDialog.getString("HAS_COMPANYANNIVERSARY3"))
                            .toString());
                        }
                    } else if (typeOfDateAppellation.equals(Appointment.clubAnniversaryType)){
                        // Club anniversaries use the same pattern with the club texts; any other
                        // type leaves the field empty but it is still placed.
                        if (age.year == 0){
                            textFieldDate.setText(new StringBuilder(String.valueOf(bundleDateDialog.getString("HAS_CLUBANNIVERSARY1")))
                            .append(" ")
                            .append(anniversary.getFirstColumn())
                            .append(" ")
                            .append(bundleDateDialog.getString("HAS_CLUBANNIVERSARY4"))
                            .toString()
                            );
                        } else{
                            textFieldDate.setText(new StringBuilder(String.valueOf(bundleDateDialog.getString("HAS_CLUBANNIVERSARY1")))
                            .append(" ")
                            .append(anniversary.getFirstColumn())
                            .append(" ")
                            .append(bundleDateDialog.getString("HAS_CLUBANNIVERSARY2"))
                            .append(" ")
                            .append(age.year)
                            .append(bundleDateDialog.getString("HAS_CLUBANNIVERSARY3"))
                            .toString()
                            );
                        }
                    }
                    // Daten auf grafische Komponte packen
                    switch ( type ){
                        // In the day view anniversaries always go to the top row, whatever their
                        // time.
                        case SCHEDULER_DAY :
                            // Row 0 column 1 is the unnamed first-row panel created in
                            // initPanelDay.
                            panel = (JPanel) tableDay.getValueAt(0, 1);
                            addComponentToPanel(panel, textFieldDate,  anniversary.getId(), SCHEDULER_DAY, typeOfDateAppellation);
                        break;
                        case SCHEDULER_WEEK :
                            // The week cell comes from numberOfDay, which is 0 for Monday through
                            // 6 for Sunday.
                            panelDay = (PanelDay) schedulerWeekDayList.get(numberOfDay);
                            table = panelDay.getTableDay();
                            addComponentToTable(table, textFieldDate,  anniversary.getId(), SCHEDULER_WEEK, typeOfDateAppellation);
                        break;
                        case SCHEDULER_MONTH : 
                            // Month cells are taken by running index, 0 being the Monday that
                            // opens the grid.
                            panelDay = (PanelDay) schedulerMonthDayList.get(numberOfDay);
                            table = panelDay.getTableDay();
                            addComponentToTable(table, textFieldDate,  anniversary.getId(), SCHEDULER_MONTH, typeOfDateAppellation);
                    } // switch

                }catch (Exception npe){
                    // fehlerhafte Einträge werden übersprungen
                }
            }
        } // end while
    } // addAnniversaryToPanel
    
    /**
     * Adds the single dates of currentDay with the state filter applied. Notes become editable
     * fields that save on Enter, and all other types become read-only fields showing the time.
     */
    public void addSingleDateToPanel(int type, Calendar currentDay, int numberOfDay){
        JPanel panel =  new JPanel();
        // generiere zusätzlichen Selection String
        String additionalWhereClause = generateAdditionalWhereClause(true);
        PanelDay panelDay = new PanelDay();
        JComponentTable table = new JComponentTable();
        
        ArrayList singleDateList = new ArrayList();
        // The where clause carries the user, state and type filters built from the current
        // checkboxes.
        singleDateList =  SingleDate.getSingleDateListByDate(currentDay, additionalWhereClause);
        
        Iterator singleDateIterator = singleDateList.iterator();
        
        while ( singleDateIterator.hasNext()){
            SingleDate singleDate =  (SingleDate) singleDateIterator.next();
            // Private entries of other users are dropped in the same way as for anniversaries.
            if (isVisible4User(singleDate.getUserId(), singleDate.isPrivateDate())){
                Calendar date = Calendar.getInstance();
                date = singleDate.getDate();
                // The hour picks the day-view row; for example 9:30 goes into table row 10.
                int hour = date.get(Calendar.HOUR_OF_DAY);
                String name = "";
                switch ( type ){
                    case SCHEDULER_DAY :
                        // wähle Panel aus
                        panel = (JPanel) tableDay.getValueAt(hour+1, 1);
                        // Day-view fields are named with the hour so that dateSelected and note
                        // saving can read it back.
                        name = new StringBuilder().append(hour).toString();
                    break;
                    case SCHEDULER_WEEK :
                        name =  "";
                        // wähle Panel aus
                        panelDay = (PanelDay) schedulerWeekDayList.get(numberOfDay);
                        // tabelle aus wählen
                        table = panelDay.getTableDay();
                        // In week and month cells the field name is the cell's day string, so a
                        // double-click opens the dialog on that day.
                        name = table.getName();
                    break;
                    case SCHEDULER_MONTH : 
                        name =  "";
                        // wähle Panel aus
                        panelDay = (PanelDay) schedulerMonthDayList.get(numberOfDay);
                        // tabelle aus wählen
                        table = panelDay.getTableDay();
                        name = table.getName();
                } // switch
            
                // Ermittle typofdateappellation
                String typeOfDateAppellation =  singleDate.getTypeOfDateAppellation();
                // The plain field made here is replaced for notes, so that notes start with their
                // text already inside.
                JExtendedTextField textFieldDate = new JExtendedTextField();
                // Notizen erhalten ein editierbares Textfeld, andere Termine nicht
                if ( !typeOfDateAppellation.equals(Appointment.noteType)){
                    // setze textfield nicht editierbar
                    textFieldDate.setEditable(false);

                    // Read-only entries show the time and the description separated by four
                    // spaces, and the same text is kept as accessible description for the tooltip.
                    String timeString = CalendarFunctions.getTimeString(date);

                    textFieldDate.setName(name);
                    // erzeuge text, normal, nur text, rest wird abgeschnitten
                    textFieldDate.setText(new StringBuilder(String.valueOf(timeString))
                        .append("    ")
                        .append(singleDate.getShortDescription())
                        .toString());
                    // setze desciption auf tooltip
                    textFieldDate.getAccessibleContext().setAccessibleDescription(new StringBuilder(String.valueOf(timeString))
                        .append("    ")
                        .append(singleDate.getShortDescription())
                        .toString());
                    setFontStyleForLabelDate(textFieldDate, singleDate.getState());

                } else {
                    // soll Notiz erzeugen
                    textFieldDate = new JExtendedTextField(singleDate.getShortDescription());
                    // Notes keep accepting edits; Enter asks to save again under the note's
                    // existing id.
                    textFieldDate.addKeyListener(new java.awt.event.KeyAdapter() {
                        public void keyPressed(java.awt.event.KeyEvent evt) {
                            textFieldNoteKeyPressed(evt);
                        }
                    });
                    textFieldDate.setName(name);
                    setFontStyleForLabelDate(textFieldDate, singleDate.getState());
                }

                // Daten auf grafische Komponte packen 
                if ( type ==  SCHEDULER_DAY){
                    // In the day view the hour panel chosen above receives the field directly.
                    addComponentToPanel(panel, textFieldDate,  singleDate.getId(), SCHEDULER_DAY,  typeOfDateAppellation);
                } else if ( type == SCHEDULER_WEEK){
                    // Week and month entries each get a new table row in the chosen cell.
                    table =  panelDay.getTableDay();
                    addComponentToTable(table, textFieldDate, singleDate.getId(), SCHEDULER_WEEK,  typeOfDateAppellation);
                } else if ( type == SCHEDULER_MONTH){
                    table =  panelDay.getTableDay();
                    addComponentToTable(table, textFieldDate, singleDate.getId(), SCHEDULER_MONTH,  typeOfDateAppellation);
                }
            }
        } // while 
    } // addSingleDateToPanel
    
    /**
     * Hinzufügen von Terminen, welche nur einen Tag sind
     * @param type SCHEDULER_DAY,SCHEDULER_WEEK,SCHEDULER_MONTH
     * @param currentDay  - aktuelles Datum
     * @param numberOfDay
     */
    public void addDateIntervalOneDayToPanel(int type, Calendar currentDay, int numberOfDay){
        // Handles intervals that begin and end on the same day; intervals spanning several days go
        // through addDateIntervalMultipleDaysToPanel or the row-aligned passes of the week and
        // month refresh.
        JPanel panel =  new JPanel();
        PanelDay panelDay = new PanelDay();
        JComponentTable table = new JComponentTable();
        // generiere zusätzlichen Selection String
        String additionalWhereClause = generateAdditionalWhereClause(true);
        
        ArrayList dateIntervalListOneDay = new ArrayList();

        // The false argument asks for the intervals of currentDay that do not span several days.
        dateIntervalListOneDay =  DateInterval.getDateIntervalListByDate(currentDay, false, additionalWhereClause);
        
        Iterator dateIntervalOneDayIterator = dateIntervalListOneDay.iterator();
        
        while ( dateIntervalOneDayIterator.hasNext()){
            DateInterval dateInterval =  (DateInterval) dateIntervalOneDayIterator.next();
            // Ermittle typofdateappellation
            String typeOfDateAppellation =  dateInterval.getTypeOfDateAppellation();
            // prüfe Sichtbarkeit
            if (isVisible4User(dateInterval.getUserId(), dateInterval.isPrivateDate())){
                
                Calendar fromDate = Calendar.getInstance();
                Calendar tillDate = Calendar.getInstance();
                fromDate =  dateInterval.getFromDate();
                tillDate = dateInterval.getTillDate();
                
                // wähle Panel aus, bei einen tag
                int fromHour = fromDate.get(Calendar.HOUR_OF_DAY);
                // The from-till text is built even for all-day entries, which show the all-day
                // label instead.
                String timeString = CalendarFunctions.getFromTillTimeString(fromDate, tillDate);
                JExtendedTextField textFieldDate= new JExtendedTextField();
                // setze textfield nicht editierbar
                textFieldDate.setEditable(false);
                // The name is the starting hour, which dateSelected reads as an hour in the day
                // view.
                textFieldDate.setName(new StringBuilder().append(fromHour).toString());
                // All-day entries show the localized all-day label in place of a time range, in
                // the text and in the tooltip.
                if ( dateInterval.isIsAllDay()){
                    // erzeuge textfeld für den tag
                    textFieldDate.setText(new StringBuilder(String.valueOf(bundleDateDialog.getString("CHECKBOX_ALLDAY_TEXT")))
                        .append("    ")
                        .append(dateInterval.getShortDescription())
                        .toString()
                    );
                    // setze desciption auf tooltip
                    textFieldDate.getAccessibleContext().setAccessibleDescription(new StringBuilder(String.valueOf(bundleDateDialog.getString("CHECKBOX_ALLDAY_TEXT")))
                    .append("    ")
                    .append(dateInterval.getShortDescription())
                    .toString());
                    setFontStyleForLabelDate(textFieldDate, dateInterval.getState());
                } else {
                    // erzeuge text, normal, nur text, rest wird abgeschnitten
                    textFieldDate.setText(new StringBuilder(String.valueOf(timeString))
                        .append("    ")
                        .append(dateInterval.getShortDescription())
                        .toString());
                    // setze desciption auf tooltip
                    textFieldDate.getAccessibleContext().setAccessibleDescription(new StringBuilder(String.valueOf(timeString))
                        .append("    ")
                        .append(dateInterval.getShortDescription())
                        .toString());
                    setFontStyleForLabelDate(textFieldDate, dateInterval.getState());
                }

                
                // Daten auf grafische Komponte packen
                switch ( type ){
                    case SCHEDULER_DAY :
                        // All-day intervals go to the top row of the day view.
                        if ( dateInterval.isIsAllDay()){ 
                            panel = (JPanel) tableDay.getValueAt(0, 1);
                        }else{
                            // Timed intervals go to the row of their starting hour, for example
                            // 13:00 to row 14, whatever their end time.
                            panel = (JPanel) tableDay.getValueAt(fromHour+1, 1);
                        }
                        addComponentToPanel(panel, textFieldDate,  dateInterval.getId(), SCHEDULER_DAY,  typeOfDateAppellation);
                    break;
                    case SCHEDULER_WEEK :
                        panelDay = (PanelDay) schedulerWeekDayList.get(numberOfDay);
                        table =  panelDay.getTableDay();
                        addComponentToTable(table, textFieldDate, dateInterval.getId(), SCHEDULER_WEEK,  typeOfDateAppellation);
                    break;
                    case SCHEDULER_MONTH :
                        // wähle Panel aus
                        panelDay = (PanelDay) schedulerMonthDayList.get(numberOfDay);
                        // tabelle aus wählen
                        table =  panelDay.getTableDay();
                        addComponentToTable(table, textFieldDate, dateInterval.getId(), SCHEDULER_MONTH,  typeOfDateAppellation);
                    break;
                } // switch
            }
        } // while 
    }
    
    /**
     * Hinzufügen von Terminen, welche mehr als einen Tag andauern
     * @param type SCHEDULER_DAY,SCHEDULER_WEEK,SCHEDULER_MONTH
     * @param currentDay  - aktuelles Datum
     * @param numberOfDay
     */
    public void addDateIntervalMultipleDaysToPanel(int type, Calendar currentDay, int numberOfDay){
        // Places intervals that span several calendar days. The day view puts them in the top row,
        // the week view uses it only for Sunday, and month cells get nothing here because
        // updateSchedulerMonth places them with row alignment.
        JPanel panel =  new JPanel();
        PanelDay panelDay = new PanelDay();
        JComponentTable table = new JComponentTable();
        // generiere zusätzlichen Selection String
        String additionalWhereClause = generateAdditionalWhereClause(true);
        
        ArrayList dateIntervalListMultipleDays = new ArrayList();

        // The true argument asks for the intervals of currentDay that span several days.
        dateIntervalListMultipleDays =  DateInterval.getDateIntervalListByDate(currentDay, true, additionalWhereClause);
        
        Iterator dateIntervalMultipleDaysIterator = dateIntervalListMultipleDays.iterator();
        
        while ( dateIntervalMultipleDaysIterator.hasNext()){
            DateInterval dateInterval =  (DateInterval) dateIntervalMultipleDaysIterator.next();
            // Ermittle typofdateappellation
            String typeOfDateAppellation =  dateInterval.getTypeOfDateAppellation();
            // prüfe Sichtbarkeit
            if (isVisible4User(dateInterval.getUserId(), dateInterval.isPrivateDate())){
                Calendar fromDate = dateInterval.getFromDate();
                Calendar tillDate = dateInterval.getTillDate();
                String timeString = CalendarFunctions.getFromTillTimeString(fromDate, tillDate);

                JExtendedTextField textFieldDate = new JExtendedTextField();
                // The same all-day or from-till text is built as for one-day intervals, and the
                // state styling is applied.
                if ( dateInterval.isIsAllDay()){
                    // erzeuge textfeld für den tag
                    textFieldDate.setText(new StringBuilder(String.valueOf(bundleDateDialog.getString("CHECKBOX_ALLDAY_TEXT")))
                        .append("    ")
                        .append(dateInterval.getShortDescription())
                        .toString());
                    // setze desciption auf tooltip
                    textFieldDate.getAccessibleContext().setAccessibleDescription(new StringBuilder(String.valueOf(bundleDateDialog.getString("CHECKBOX_ALLDAY_TEXT")))
                        .append("    ")
                        .append(dateInterval.getShortDescription())
                        .toString());
                    setFontStyleForLabelDate(textFieldDate, dateInterval.getState());
                } else {
                    // erzeuge text, normal, nur text, rest wird abgeschnitten
                    textFieldDate.setText(new StringBuilder(String.valueOf(timeString))
                        .append("    ")
                        .append(dateInterval.getShortDescription())
                        .toString());
                    // setze desciption auf tooltip
                    textFieldDate.getAccessibleContext().setAccessibleDescription(new StringBuilder(String.valueOf(timeString))
                        .append("    ")
                        .append(dateInterval.getShortDescription())
                        .toString());
                    setFontStyleForLabelDate(textFieldDate, dateInterval.getState());
                }

                
                // Daten auf grafische Komponte packen
                switch ( type ){
                    case SCHEDULER_DAY :
                        // wähle Panel aus, bei mehreren Tagen immer die erste Zeile
                        panel = (JPanel) tableDay.getValueAt(0, 1);
                        // Whatever their times, multi-day intervals go into the first row of the
                        // day view.
                        addComponentToPanel(panel, textFieldDate,  dateInterval.getId(), SCHEDULER_DAY,  typeOfDateAppellation);
                    break;
                    // Sunday is the only week cell filled this way, without the row alignment that
                    // Monday to Saturday get.
                    case SCHEDULER_WEEK :
                        panelDay = (PanelDay) schedulerWeekDayList.get(numberOfDay);
                        table =  panelDay.getTableDay();
                        addComponentToTable(table, textFieldDate, dateInterval.getId(), SCHEDULER_WEEK,  typeOfDateAppellation);
                    break;
                    // ist nicht intressant
                    case SCHEDULER_MONTH : 
                        
                } // switch
            }
        } // while 
    }
    
    /**
     * Aktualisiert den Tagesagenten und bindet die benötigten Listener ein
     */
    public void updateSchedularDay() {
        // Datenbank-Verbindung
        DBAccess dbAccess = Main.getDBAccess().copy();

        // A NullPointerException anywhere in clearing, filling or padding ends that work early,
        // while the captions and updateUI below still run.
        try {
            // lösche alte JPanels
            for (int i = 0; i < 25; i++) {
                // All 25 entry panels, row 0 included, lose their fields and go back to a two-line
                // grid and a height of twice their preferred size.
                JPanel panel = (JPanel) tableDay.getValueAt(i, 1);

                // erzeuge panel neu
                panel.removeAll();
                panel.setLayout(new GridLayout(2,1));
                
                tableDay.setRowHeight(i, (int) panel.getPreferredSize().getHeight() * 2);
            } // for

            // fügt besondere Tage in den Tagesagenden ein
            addAnniversaryToPanel(SCHEDULER_DAY, selCal, 0);
            // fügt beliebige Tage ein
            addSingleDateToPanel(SCHEDULER_DAY, selCal, 0);
            // fügt Termine ein, welche mehrere Tage lang sind
            addDateIntervalMultipleDaysToPanel(SCHEDULER_DAY, selCal, 0);
            // Order of filling: anniversaries and multi-day intervals share row 0, single dates
            // and one-day intervals go into their hour rows, and one-day all-day intervals also go
            // into row 0.
            addDateIntervalOneDayToPanel(SCHEDULER_DAY, selCal, 0);
            
            // Row 0 is skipped, so only the hour rows get editable padding lines.
            for (int i = 1; i < 25; i++) {
                // hole jeweiliges Panel mit der aktuellen Zeile
                JPanel panel =  (JPanel) tableDay.getValueAt(i, 1);
                // ermittle countcomponents
                int countComponents = panel.getComponentCount();
                // ermittle GridLayout
                int rows = ((java.awt.GridLayout) panel.getLayout()).getRows();
                // Table row i shows hour i - 1, which becomes the name of each padding field.
                int hour = i-1;
                // Fills the grid up to its row count. With no entries both lines become padding;
                // with one entry the grid still has two rows and one padding line is added; with
                // two entries the grid has three rows and one is added.
                for (int j = countComponents ; j < rows; j++){
                    // Erzeuge Textfeld
                    JExtendedTextField textFieldNote = new JExtendedTextField();
                    // Padding fields are transparent, have no border and carry id -1, so a
                    // double-click opens the dialog for a new appointment at that hour.
                    textFieldNote.setOpaque(false);
                    textFieldNote.setBorder(null);
                    // setze auffällige ID -1 an
                    textFieldNote.getAccessibleContext().setAccessibleName("-1");

                    // add Listener
                    textFieldNote.addMouseListener(new java.awt.event.MouseAdapter() {

                        public void mouseClicked(java.awt.event.MouseEvent evt) {
                            if ((evt.getClickCount() == 2)) {
                                dateSelected(evt, SCHEDULER_DAY);
                            } // if
                        }
                    });
                    
                    // Typing into a padding field and pressing Enter offers to save the text as a
                    // note at that hour.
                    textFieldNote.addKeyListener(new java.awt.event.KeyAdapter() {

                        public void keyPressed(java.awt.event.KeyEvent evt) {
                            textFieldNoteKeyPressed(evt);
                    }
                });

                    // The hour name lets dateSelected and textFieldNoteKeyPressed place the new
                    // appointment.
                    textFieldNote.setName(new StringBuilder().append(hour).toString());
                    // füge leeres Textfeld ein
                    panel.add(textFieldNote, j);
                } // end for
            } // end for
        } catch (NullPointerException npe) {
        } // try

        // Setzen der Caption
        setSchedularCaptions();

        // Refreshes the look once all rows have been rebuilt.
        updateUI();

        dbAccess.disconnect();
    } // updateSchedularDay()

    /**
     * Aktualisiert den Wochenagenten und bindet die benötigten Listener ein
     */
    public void updateSchedularWeek() {
        // Empties the tables of the current cells before initPanelWeek replaces them with new
        // cells.
        Iterator iterator = schedulerWeekDayList.iterator();
        while (iterator.hasNext()) {
            PanelDay panelPay = (PanelDay) iterator.next();
            JComponentTable table = panelPay.getTableDay();
            // Removes every row, so no old entry is left when the cell is refilled.
            table.removeAllRows();
        }
        
        // init panel week
        initPanelWeek();
        
        // Termine
        // generiere zusätzlichen Selection String
        String additionalWhereClause = generateAdditionalWhereClause(true);
        // nehme aktuellen tag
        Calendar currentDay = Calendar.getInstance();
        // firstDayOfWeek and lastDayOfWeek frame a two-day window that moves forward by two days
        // on each pass of the loop below.
        Calendar firstDayOfWeek = Calendar.getInstance();
        Calendar lastDayOfWeek = Calendar.getInstance();
        // stelle aktuelles datum auf montag
        currentDay.setTime(selCal.getTime());
        // Uses a Monday start regardless of locale, so the pairs below are Monday-Tuesday,
        // Wednesday-Thursday and Friday-Saturday.
        currentDay.setFirstDayOfWeek(Calendar.MONDAY); // Wochen beginnen unabhaengig von der Sprache am Montag
        currentDay.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);  
        // setze dateObject firstDayOfWeek
        firstDayOfWeek.setTime(currentDay.getTime());
        // The window starts at 00:00 of its first day.
        firstDayOfWeek.set(Calendar.HOUR_OF_DAY, 0);
        firstDayOfWeek.set(Calendar.MINUTE, 0);
        // setze dateObject lastDayOfWeek
        lastDayOfWeek.setTime(currentDay.getTime());
        // The window ends at 23:59 of the following day.
        lastDayOfWeek.set(Calendar.HOUR_OF_DAY, 23);
        lastDayOfWeek.set(Calendar.MINUTE, 59);
        // One day is added, so the window covers two days, for example Monday 00:00 to Tuesday
        // 23:59.
        lastDayOfWeek.add(Calendar.DATE, 1);    
        // erzeuge speicher für einträge
        HashMap dateIntervalMap =  new HashMap();
        // erzeuge Speicher für die Reihenfolge der ID´s in der Zelle
        HashMap row4IdList =  new HashMap();
        dateIntervalMap.put(-1, 0);
		
        // One connection is used for all three window queries and closed after the loop.
        DBAccess dbAccess = Main.getDBAccess().copy();
        // Formats the calendar window bounds as timestamps for the query text.
        DBQueryConstructor dbqc = new DBQueryConstructor();
        // je zwei Tage pro Durchlauf
        for (int i = 0; i < 3; i++){		
            // führe mehrtätige Termine ab 
            dbAccess.setSqlStmt(new StringBuilder()
                .append("SELECT id,userid, privatedate, fromDate, tillDate FROM date_view_dateinterval")
                .append(" WHERE ((")	
                    .append("tillDate >= '").append(dbqc.generateDBTimeStamp(firstDayOfWeek)).append("'")
                    .append(" AND ")
                    .append("tillDate <= '").append(dbqc.generateDBTimeStamp(lastDayOfWeek)).append("'")
                    .append(") OR ")

                    .append("(")
                    .append("fromDate >= '").append(dbqc.generateDBTimeStamp(firstDayOfWeek)).append("'")
                    .append(" AND ")
                    .append("fromDate <= '").append(dbqc.generateDBTimeStamp(lastDayOfWeek)).append("')")
                    .append(" OR ")

                    .append("(")
                    .append("fromDate <= '").append(dbqc.generateDBTimeStamp(firstDayOfWeek)).append("'")
                    .append(" AND ")
                    .append("tillDate >= '").append(dbqc.generateDBTimeStamp(lastDayOfWeek)).append("')")
                .append(") ")
                .append("AND ")	
                .append("(")
                    // jahr vergleichen
                    .append("EXTRACT(YEAR FROM fromDate) != EXTRACT(YEAR FROM tilldate)")
                    .append(" OR ")
                    .append("EXTRACT(MONTH FROM fromDate) != EXTRACT(MONTH FROM tilldate)")
                    .append(" OR ")
                    .append("EXTRACT(DAY FROM fromDate) != EXTRACT(DAY FROM tilldate)")
                    
                .append(")")
                .append(additionalWhereClause)
                .append(" ORDER BY fromDate, tillDate")
                .toString());
            // Finds intervals that end inside the window, start inside it, or enclose it, and
            // whose start and end fall on different calendar days. The user, state and type
            // filters are appended, and the order by start then end decides the row each interval
            // takes.
            dbAccess.execSql();
             
            // ermittle nötige Zeilenzahl
            int countDates = 0;
            // Each visible interval gets the next row number in query order, so the
            // earliest-starting interval sits in the first line of both days.
            while (dbAccess.next()){
                // hole id
                int id = dbAccess.resInt("id");
                
                // Owner and privacy are checked here as well, so hidden private intervals get no
                // row and leave no gap.
                int userId =  dbAccess.resInt("userid");
                boolean privateDate =  dbAccess.resBoolean("privatedate");
                // Prüfe ob dieser termin angezeigt werden soll
                if ( isVisible4User(userId, privateDate)){
                    // ordne Zeile dieser Tabelle zu
                    row4IdList.put(id, countDates++);
                }
            }
            
            // Without visible multi-day intervals the pair gets no aligned rows, and the date only
            // moves two days on.
            if (countDates != 0){ 
                // Rows by two days, with -1 marking an empty slot. For interval A from Monday to
                // Wednesday and B from Tuesday to Thursday, the Monday-Tuesday pair gives rows A,
                // -1 on Monday and A, B on Tuesday.
                Integer[][] usedRows = new Integer[countDates][2];
                // setze jedes element mit -1 vor
                for (int m = 0; m < countDates; m++){
                    for (int n = 0; n < 2; n++){
                        usedRows[m][n] = -1;
                    }
                }

                // For each day of the pair, records which intervals actually touch that day;
                // currentDay advances once per day.
                for (int j = 0; j < 2; j++) {
                    ArrayList dateIntervalListMultipleDays = new ArrayList();
                    // Fetched per single day, so an interval that ends on Monday is not entered
                    // into the Tuesday column.
                    dateIntervalListMultipleDays = DateInterval.getDateIntervalListByDate(currentDay, true, additionalWhereClause);

                    Iterator dateIntervalMultipleDaysIterator = dateIntervalListMultipleDays.iterator();

                    while (dateIntervalMultipleDaysIterator.hasNext()) {
                        DateInterval dateInterval = (DateInterval) dateIntervalMultipleDaysIterator.next();
                        int id = dateInterval.getId();
                        // An interval with no row, for example one left out by the visibility
                        // check, makes the lookup return null; unboxing that throws, and the catch
                        // skips the interval.
                        try {
                            // setze ID in diese zeile
                            usedRows[(Integer) row4IdList.get(id)][j] = id;
                            // füge reservierungseintrag hinzu
                            dateIntervalMap.put(id, dateInterval);
                        } catch (NullPointerException npe) {
                            // tritt auf, wenn zeitraum nicht in diesem zeitraum liegt
                        }
                    } // end while

                    // After both days currentDay has moved two days, the same as in the branch
                    // with no entries.
                    currentDay.add(Calendar.DATE, 1);
                } // end for
                // durchsuche jede tage und füge jeden eintrag ein
                for (int j = 0; j < 2; j++) {
                    // Walks every row of every day, so each cell gets the same number of lines and
                    // an interval stays on the same line across the pair.
                    for (int row = 0; row < countDates; row++) {
                        int id = usedRows[row][j];
                        // wähle tagesagenda panel aus
                        PanelDay panelDay = (PanelDay) schedulerWeekDayList.get(j + i * 2);
                        JComponentTable table = panelDay.getTableDay();
                        // id gefunden
                        if (id != -1){
                            // hole termin
                            DateInterval dateInterval =  (DateInterval) dateIntervalMap.get(id);
                            // Ermittle typofdateappellation
                            String typeOfDateAppellation =  dateInterval.getTypeOfDateAppellation();
                            // ermittle date
                            Calendar fromDate = dateInterval.getFromDate();
                            Calendar tillDate = dateInterval.getTillDate();
                            // ermittle string
                            String timeString =  CalendarFunctions.getFromTillTimeString(fromDate, tillDate);
                            // erzeuge text field
                            JExtendedTextField textFieldDate = new JExtendedTextField();
                            // nicht editierbar
                            textFieldDate.setEditable(false);
                            // All-day intervals show the all-day label; timed ones show four
                            // spaces, the from-till time and the description.
                            if ( dateInterval.isIsAllDay()){
                                // erzeuge textfeld für den tag
                                textFieldDate.setText(new StringBuilder(String.valueOf(bundleDateDialog.getString("CHECKBOX_ALLDAY_TEXT")))
                                .append("    ")
                                .append(dateInterval.getShortDescription())
                                .toString());
                            } else {
                                // erzeuge text, normal, nur text, rest wird abgeschnitten
                                textFieldDate.setText(new StringBuilder("    ")
                                    .append(timeString)
                                    .append("    ")
                                    .append(dateInterval.getShortDescription())
                                    .toString());
                            } // end if
                            // setze name as string of date of calendar
                            textFieldDate.setName(new StringBuilder().append(CalendarFunctions.getStringYY(currentDay)).toString());
                            
                            // setze desciption auf tooltip
                            textFieldDate.getAccessibleContext().setAccessibleDescription(new StringBuilder(String.valueOf(timeString))
                                .append("    ")
                                .append(dateInterval.getShortDescription())
                                .toString());
                            
                            // Styles the entry by its state before the shared table code adds
                            // listener, tooltip and colour.
                            setFontStyleForLabelDate(textFieldDate, dateInterval.getState());
                            // Each entry goes through addComponentToTable as a week entry, so a
                            // double-click reads its name as a date.
                            addComponentToTable(table, textFieldDate, dateInterval.getId(), SCHEDULER_WEEK,  typeOfDateAppellation);
                        } else {
                            // erzeuge leeres panel
                            JExtendedTextField textField =  new JExtendedTextField();
                            // An empty slot becomes an editable field named after its cell's date,
                            // so a note typed into it lands on that day.
                            textField.setName(table.getName());
                            textField.addKeyListener(new java.awt.event.KeyAdapter() {
                                public void keyPressed(java.awt.event.KeyEvent evt) {
                                    textFieldNoteKeyPressed(evt);
                                }
                            });

                            // Id -1 and an empty type name keep the slot uncoloured and make a
                            // double-click open a new appointment.
                            addComponentToTable(table, textField, -1, SCHEDULER_WEEK, "");
                        } // if
                    } // end for
                } //end for
            } else {
                // gehe zwei tage im datum voraus
                currentDay.add(Calendar.DATE, 2);
            } // end if
            // gehe zwei tage weiter
            firstDayOfWeek.add(Calendar.DATE, 2);
            // Moves both window bounds forward by two days for the next pair.
            lastDayOfWeek.add(Calendar.DATE, 2);
        } // wochen
        // Closes the connection after the three window queries.
        dbAccess.disconnect();
        
        // After three passes of two days currentDay stands on Sunday, so Sunday's multi-day
        // intervals are added to cell 6 without alignment.
        addDateIntervalMultipleDaysToPanel(SCHEDULER_WEEK, currentDay, 6);
        
        // setze datum zurück montag
        currentDay.setTime(selCal.getTime());
        // Goes back to the Monday of selCal's week for the per-day pass over all seven cells.
        currentDay.setFirstDayOfWeek(Calendar.MONDAY); // Wochen beginnen unabhaengig von der Sprache am Montag
        currentDay.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);  
        
        // Anniversaries, single dates and one-day intervals are appended after the aligned
        // multi-day lines in each of the seven cells.
        for (int i = 0; i < 7; i++) {
            this.addAnniversaryToPanel(SCHEDULER_WEEK, currentDay, i);
            addSingleDateToPanel(SCHEDULER_WEEK, currentDay, i);
            addDateIntervalOneDayToPanel(SCHEDULER_WEEK, currentDay, i);
            currentDay.add(Calendar.DATE, 1);
        } // for

        // Speichere captions
        setSchedularCaptions();
        // After this refresh, each weekday cell is padded to a third of the week container's
        // height minus 16 pixels; with a height of 600 that is 184, which is 11 empty 16-pixel
        // lines in an empty cell.
        updateUI();
        
        // fülle panels mit zeilen, bis 16 pixel erreicht soll plus verfügbare höhe
        for ( int i = 0; i < 5; i++ ){
            // hole aktuelles 
            int height = containerSchedulerWeek.getHeight() / 3 - 16;
            // wähle Panel aus
            PanelDay panelDay = (PanelDay) schedulerWeekDayList.get(i);
            // ful panel with plain text fields
            addEmptyColumnToPanelDay(panelDay, height);
        } // for
        
        // Saturday and Sunday share the weekend container, so each gets half of its height minus
        // 16 pixels before padding.
        for ( int i = 0; i < 2;  i++ ){
            // hole aktuelles 
            int height = containerWeekend.getHeight() / 2  - 16;
            
            // wähle Panel aus
            PanelDay panelDay = (PanelDay) schedulerWeekDayList.get(i+5);
            // ful panel with plain text fields
            addEmptyColumnToPanelDay(panelDay, height);
        } // for
        
        // A second refresh so that the padding lines are shown.
        updateUI();
    } // updateSchedularWeek()

    /**
     * Aktualisiert den Monatagenden
     */
    public void updateSchedulerMonth() {

        // Rebuilds the grid and schedulerMonthDayList for selCal's month before any entry is
        // placed.
        initPanelMonth();
        // Termine
        // generiere zusätzlichen Selection String
        String additionalWhereClause = generateAdditionalWhereClause(true);
        // nehme aktuellen tag
        Calendar currentDay = Calendar.getInstance();
        // Here the window spans one full week, Monday 00:00 to Sunday 23:59, and moves forward one
        // week per pass.
        Calendar firstDayOfWeek = Calendar.getInstance();
        Calendar lastDayOfWeek = Calendar.getInstance();
        // stelle aktuelles datum auf ersten tag des Monats und dann montag
        currentDay.set(selCal.get(Calendar.YEAR), selCal.get(Calendar.MONTH), 1);
        // Forces the fields to be recomputed after the first-of-month set, before the jump to
        // Monday.
        currentDay.setTime(currentDay.getTime());
        currentDay.setFirstDayOfWeek(Calendar.MONDAY); // Wochen beginnen unabhaengig von der Sprache am Montag
        // The start is the Monday on or before the first of the month, the same cell that opens
        // the grid.
        currentDay.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);  
        
        // setze dateObject firstDayOfWeek
        firstDayOfWeek.setTime(currentDay.getTime());
        firstDayOfWeek.set(Calendar.HOUR_OF_DAY, 0);
        firstDayOfWeek.set(Calendar.MINUTE, 0);
        // setze dateObject lastDayOfWeek
        lastDayOfWeek.setTime(currentDay.getTime());
        lastDayOfWeek.set(Calendar.HOUR_OF_DAY, 23);
        lastDayOfWeek.set(Calendar.MINUTE, 59);
        // Six days after Monday at 23:59 closes the window on Sunday evening.
        lastDayOfWeek.add(Calendar.DATE, 6);    
        
        // ermittle wieviele Reihen erzeugt werden sollen
        int countWeeks = ((java.awt.GridLayout) containerSchedulerMonth.getLayout()).getRows();
        // The row count set by initPanelMonth gives the number of week passes; five rows make 35
        // cells.
        int countDays = countWeeks * 7;
        // erzeuge speicher für einträge
        HashMap dateIntervalMap =  new HashMap();
        // fülle speicher 
        dateIntervalMap.put(-1, 0);
        
        // erzeuge speicher für id´s in tabelle
        HashMap row4IdList =  new HashMap();
        
        // One connection serves all week queries and is closed after the loop.
        DBAccess dbAccess = Main.getDBAccess().copy();
        DBQueryConstructor dbqc = new DBQueryConstructor();
        // je eine Woche pro Durchlauf
        for (int i = 0; i < countWeeks; i++){		
            // führe mehrtätige Termine ab 
            dbAccess.setSqlStmt(new StringBuilder()
                .append("SELECT id,userid, privatedate, fromDate, tillDate FROM date_view_dateinterval")
                .append(" WHERE ((")	
                    .append("tillDate >= '").append(dbqc.generateDBTimeStamp(firstDayOfWeek)).append("'")
                    .append(" AND ")
                    .append("tillDate <= '").append(dbqc.generateDBTimeStamp(lastDayOfWeek)).append("'")
                    .append(") OR ")
                
                    .append("(")
                    .append("fromDate >= '").append(dbqc.generateDBTimeStamp(firstDayOfWeek)).append("'")
                    .append(" AND ")
                    .append("fromDate <= '").append(dbqc.generateDBTimeStamp(lastDayOfWeek)).append("')")
                    .append(" OR ")
                    
                    .append("(")
                    .append("fromDate <= '").append(dbqc.generateDBTimeStamp(firstDayOfWeek)).append("'")
                    .append(" AND ")
                    .append("tillDate >= '").append(dbqc.generateDBTimeStamp(lastDayOfWeek)).append("')")
                .append(") ")
                .append("AND ")	
                .append("(")
                    // jahr vergleichen
                    .append("EXTRACT(YEAR FROM fromDate) != EXTRACT(YEAR FROM tilldate)")
                    .append(" OR ")
                    .append("EXTRACT(MONTH FROM fromDate) != EXTRACT(MONTH FROM tilldate)")
                    .append(" OR ")
                    .append("EXTRACT(DAY FROM fromDate) != EXTRACT(DAY FROM tilldate)")
                    
                .append(")")
                .append(additionalWhereClause)
                .append(" ORDER BY fromDate, tillDate")
                .toString());
            // Same overlap and multi-day conditions as in the week view, applied to one
            // Monday-to-Sunday window.
            dbAccess.execSql();
            // Row numbers restart at 0 for each week, so a long interval can sit on different
            // lines in different weeks.
            int countDates = 0;
            while (dbAccess.next()){
                // hole id
                int id = dbAccess.resInt("id");
                
                int userId =  dbAccess.resInt("userid");
                boolean privateDate =  dbAccess.resBoolean("privatedate");
                // Prüfe ob dieser termin angezeigt werden soll
                if ( isVisible4User(userId, privateDate)){
                    // ordne Zeile dieser Tabelle zu
                    row4IdList.put(id, countDates++);
                }
            }
            
            // Weeks without visible multi-day intervals only move the date seven days on.
            if (countDates != 0){ 
                // One column per weekday, with -1 for a free line in that day's cell.
                Integer[][] usedRows = new Integer[countDates][7];
                // setze jedes element mit -1 vor
                for (int m = 0; m < countDates; m++){
                    for (int n = 0; n < 7; n++){
                        usedRows[m][n] = -1;
                    }
                }

                // Day j of this week is looked up by date, and its multi-day intervals claim their
                // lines in column j.
                for (int j = 0; j < 7; j++) {
                    ArrayList dateIntervalListMultipleDays = new ArrayList();
                    dateIntervalListMultipleDays = DateInterval.getDateIntervalListByDate(currentDay, true, additionalWhereClause);

                    Iterator dateIntervalMultipleDaysIterator = dateIntervalListMultipleDays.iterator();

                    while (dateIntervalMultipleDaysIterator.hasNext()) {
                        DateInterval dateInterval = (DateInterval) dateIntervalMultipleDaysIterator.next();
                        int id = dateInterval.getId();
                        try {
                            // setze ID in diese zeile
                            usedRows[(Integer) row4IdList.get(id)][j] = id;
                            // füge reservierungseintrag hinzu
                            dateIntervalMap.put(id, dateInterval);
                        } catch (NullPointerException npe) {
                            // tritt auf, wenn zeitraum nicht in diesem zeitraum liegt
                        }
                    } // end while

                    // After seven days currentDay stands on the next Monday, ready for the next
                    // week.
                    currentDay.add(Calendar.DATE, 1);
                } // end for
                // durchsuche jede tage und füge jeden eintrag ein
                for (int j = 0; j < 7; j++) {
                    for (int row = 0; row < countDates; row++) {
                        // The same row index in every column keeps a long interval on one line
                        // across the week.
                        int id = usedRows[row][j];
                        // wähle tagesagenda panel aus
                        PanelDay panelDayInMonth = (PanelDay) schedulerMonthDayList.get(j + i * 7);
                        // The cell for day j of week i is at index j + i * 7, for example the
                        // Wednesday of the second week is index 9.
                        JComponentTable table = panelDayInMonth.getTableDay();
                        // id gefunden
                        if (id != -1){
                            // hole termin
                            DateInterval dateInterval =  (DateInterval) dateIntervalMap.get(id);
                            // Ermittle typofdateappellation
                            String typeOfDateAppellation =  dateInterval.getTypeOfDateAppellation();
                            // ermittle date
                            Calendar fromDate = dateInterval.getFromDate();
                            Calendar tillDate = dateInterval.getTillDate();
                            // The field is named with the starting hour, and its text holds only
                            // the description; the time appears only in the tooltip set below.
                            int fromHour = fromDate.get(Calendar.HOUR_OF_DAY);
                            // ermittle string
                            String timeString =  CalendarFunctions.getFromTillTimeString(fromDate, tillDate);
                            // erzeuge text field
                            JExtendedTextField textFieldDate = new JExtendedTextField(dateInterval.getShortDescription());
                            // nicht editierbar
                            textFieldDate.setEditable(false);
                            // setze stunde als name für die jeweilige Zeile
                            textFieldDate.setName(new StringBuilder().append(fromHour).toString());
                            // All-day intervals get the all-day label in their tooltip, and timed
                            // ones get the from-till time.
                            if ( dateInterval.isIsAllDay()){
                                
                                // setze desciption auf tooltip
                                textFieldDate.getAccessibleContext().setAccessibleDescription(new StringBuilder(String.valueOf(bundleDateDialog.getString("CHECKBOX_ALLDAY_TEXT")))
                                    .append("    ")
                                    .append(dateInterval.getShortDescription())
                                    .toString());
                                setFontStyleForLabelDate(textFieldDate, dateInterval.getState());
                            } else {
                                
                                // setze desciption auf tooltip
                                textFieldDate.getAccessibleContext().setAccessibleDescription(new StringBuilder(String.valueOf(timeString))
                                    .append("    ")
                                    .append(dateInterval.getShortDescription())
                                    .toString());
                                setFontStyleForLabelDate(textFieldDate, dateInterval.getState());
                            } // end if
                            
                            // Month entries keep the SCHEDULER_MONTH type, so their tooltip is the
                            // accessible description and the cell panel shows it too.
                            addComponentToTable(table, textFieldDate, dateInterval.getId(), SCHEDULER_MONTH,  typeOfDateAppellation);
                        } else {
                            // erzeuge leeres panel
                            JExtendedTextField textField =  new JExtendedTextField();
                            // Free slots take the cell's date name, so a note typed there is saved
                            // on that day.
                            textField.setName(table.getName());
                            textField.addKeyListener(new java.awt.event.KeyAdapter() {
                                public void keyPressed(java.awt.event.KeyEvent evt) {
                                    textFieldNoteKeyPressed(evt);
                                }
                            });

                            // Uncoloured and marked with -1, like the free slots in the week view.
                            addComponentToTable(table, textField, -1, SCHEDULER_MONTH, "");
                        } // if
                    } // end for
                } //end for
            } else {
                 // gehe sieben tage im datum voraus
                currentDay.add(Calendar.DATE, 7);
            } // end if
            // erhöhe woche
            firstDayOfWeek.add(Calendar.WEEK_OF_YEAR, 1);
            // Both window bounds move one week forward for the next row of the grid.
            lastDayOfWeek.add(Calendar.WEEK_OF_YEAR, 1);
        } // Wochen
        // Closes the connection used by all the week queries.
        dbAccess.disconnect();
        
        // setze datum zurück auf den ersten Montag der Ansicht
        currentDay.set(selCal.get(Calendar.YEAR), selCal.get(Calendar.MONTH), 1);
        // Goes back to the first Monday of the grid for the pass over all cells.
        currentDay.setTime(currentDay.getTime());
        currentDay.setFirstDayOfWeek(Calendar.MONDAY); // Wochen beginnen unabhaengig von der Sprache am Montag
        currentDay.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);  
        
        // Each cell receives its anniversaries, single dates and one-day intervals under the
        // aligned multi-day lines, with the cell index running in step with the date.
        for (int i = 0; i < countDays; i++) {
            this.addAnniversaryToPanel(SCHEDULER_MONTH, currentDay, i);
            addSingleDateToPanel(SCHEDULER_MONTH, currentDay, i);
            addDateIntervalOneDayToPanel(SCHEDULER_MONTH, currentDay, i);
            currentDay.add(Calendar.DATE, 1);
        } // for
        
        // Speichere captions
        setSchedularCaptions();

        // fülle panels mit zeilen, bis 16 pixel erreicht soll plus verfügbare höhe
        for ( int i = 0; i < countDays; i++ ){
            // hole aktuelles panel
            int height = containerSchedulerMonth.getHeight() / (countDays / 7)  - 20;
            // wähle Panel aus
            PanelDay panelDay = (PanelDay) schedulerMonthDayList.get(i);
            // fügt leere Textfelder ein
            addEmptyColumnToPanelDay(panelDay, height);
            
        } // for

        // Runs after the padding loop above, which gives each cell the container height divided by
        // the number of weeks, minus 20 pixels. For a height of 500 over five weeks that is 80
        // pixels, or five empty lines in a cell with no entries.
        updateUI();

    } // updateSchedulerMonth()

    /**
     * fügt unter die Ereignisse dieser Tage noch leere Spalten ein
     * @param panelDay
     * @param height
     */
    private void addEmptyColumnToPanelDay(PanelDay panelDay, int height){
        // benötigt wird die Anzahl der bestehenden Zeilen
        JComponentTable table = panelDay.getTableDay();
        // The number of rows already in the table decides how many padding lines still fit.
        int countRows = table.getRowCount();
        int countEmptyRows = 0;
        // With no rows both branches give the same count, for example 184 / 16 = 11 lines.
        if (countRows == 0){
            countEmptyRows = height / 16 ;
        } else {
            // For a height of 80 and 2 rows: (80 - 32) / 16 = 3 more lines. If the rows already
            // fill the height the result is zero or negative, and nothing is added.
            countEmptyRows = ( height - (countRows * 16) ) / 16;
        }
        // Each padding line is an editable field that saves a note on Enter.
        for ( int j =  0; j < countEmptyRows; j++){
            JExtendedTextField textField = new JExtendedTextField();
            // The cell's date name lets the note be saved on that day.
            textField.setName(table.getName());
            textField.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    textFieldNoteKeyPressed(evt);
                } // keyPressed()
            });
            // Added with the week type even in month cells; dateSelected treats week and month the
            // same, so a double-click still opens the dialog on the cell's date.
            addComponentToTable(table, textField, -1, SCHEDULER_WEEK, "");
        } // for
    } // addEmptyColumnToPanelDay()
    
    /**
     * Hole heraus ob ein bestimmter Termin für den aktuellen Benutzer sichtbar ist
     * - Besitzer oder nicht privat
     */
    public boolean isVisible4User(int userId, boolean isPrivate){
        // auf jedenfall sichtbar
        boolean isVisible4User = true;
        // prüfe ob benutzer besitzer oder Termin nicht privat
        if ( isPrivate ){
            // A private entry is shown only to its owner, so a private entry of user 5 is hidden
            // from user 7; non-private entries are always shown.
            isVisible4User = (userId == Main.getUserId());
        } // if
        
        // Applied on top of the SQL filter, which only checks user, state and type.
        return isVisible4User;
    }
    
    /**
     * Ermittelt den stil der ensprechend hergestellt werden muss und setzt
     * diesen am label dementsprechend
     * @param state
     * @param textField Label der Spalten
     */
    private void setFontStyleForLabelDate(JExtendedTextField textField, String state){
        // state must not be null, because equals is called on it. The normal state keeps the
        // default style.
        if (state.equals(Appointment.delayedState)){
            textField.setUnderlined(true);
           }else if (state.equals(Appointment.cancelledState)){
            // Underline and strikethrough go through JExtendedTextField, so the field's font stays
            // as it is.
            textField.setStrikethrough(true);
           }else if (state.equals(Appointment.doneState)){
             // Done entries get a new bold font, which replaces any font the field had before.
             textField.setFont(new Font("Tahoma", Font.BOLD, 11));
           }
    } // setFontStyleForLabelDate()
    
    /**
     * parst die Auswahl den Benutzern und generiert String der einen statementteil
     * enthält der angibt welche enträge angezeigt werden sollen
     */
    public String generateAdditionalWhereClause(boolean hasState){
        // The result starts with a space or with AND and is appended directly after the caller's
        // WHERE conditions; an empty string means no extra filter.
        String additionalWhereClause = "";
        String tmp = "";
        DBQueryConstructor dbqc = new DBQueryConstructor();
        
        // hole anzahl der rows
        int countUser =  ((GridLayout)containerUserSelection.getLayout()).getRows();
        // erzeuge liste von userid´s
        ArrayList selectedUserIdList = new ArrayList();
        // iteriere ab 1, da an Stelle 0 die Checkbox "generell" liegt
        for (int i = 1; i < countUser; i++){
            // hole checkbox zum index
            JCheckBox checkBox = (JCheckBox) containerUserSelection.getComponent(i);
            // user ausgewählt ?
            if (!checkBox.isSelected()){
                // Unticked users are matched to their id through the box text, so the box label
                // must be the account's appellation.
                String userName = checkBox.getText();
                int userId =  AccessRight.getUserIdByName(userName);
                selectedUserIdList.add(userId);
            } // if
        } // for

        // A non-empty list opens a parenthesis that the generell branch below always closes.
        if (!selectedUserIdList.isEmpty()){
            Iterator iterator = selectedUserIdList.iterator();
            while (iterator.hasNext()){
                // The ids are joined by composeExpressions into the body of the NOT IN list.
                additionalWhereClause =  DBQueryConstructor.composeExpressions(additionalWhereClause, new StringBuilder().append(((Integer)iterator.next())).toString());
            } // while
            // For unticked users 4 and 9 this gives " AND (userid NOT IN (" followed by the joined
            // ids and ") ", still waiting for its closing parenthesis.
            additionalWhereClause =  new StringBuilder(" AND (userid NOT IN (").append(additionalWhereClause).append(") ").toString();
        } // if

        // einträge ohne Benutzer nur, wenn "generell" ausgewählt ist
        if (!((JCheckBox) containerUserSelection.getComponent(0)).isSelected()){
            // With generell cleared, entries without a user are dropped: the open group is closed
            // with AND userId IS NOT NULL, or the condition stands alone when no user was
            // unticked.
            additionalWhereClause = new StringBuilder(additionalWhereClause)
                .append((additionalWhereClause.length() != 0?" AND userId IS NOT NULL) ":"AND userId IS NOT NULL "))
                .toString();
        } else {
            // With generell ticked, entries without a user stay visible even when their owner
            // filter is active; if no user was unticked, nothing is added and no user filter
            // applies.
            additionalWhereClause = new StringBuilder(additionalWhereClause)
                .append((additionalWhereClause.length() != 0?" OR userid IS NULL) ":""))
                .toString();
        }
        
        // Prüfe auf state, wenn geschaltet
        if(hasState){
            // Anniversary queries skip this part, so their visibility depends only on user and
            // type.
            LinkedList stateList =  new LinkedList();
            // nicht ausgewählte Zustände werden ausgeschlossen
            if ( !checkBoxOpen.isSelected()){
                // Each cleared state box adds that state to the excluded list, so clearing Done
                // and Cancelled hides both.
                stateList.add(Appointment.normalState);
            }
            if (!checkBoxDone.isSelected()){
               stateList.add(Appointment.doneState);
            }
            if (!checkBoxDelayed.isSelected()){
                stateList.add(Appointment.delayedState);
            }
            if (!checkBoxCancelled.isSelected()){
               stateList.add(Appointment.cancelledState); 
            }

            // füge state-auswahl hinzu
            if ( !stateList.isEmpty()){
                // Reset so that only state values go into the NOT IN list.
                tmp = "";
                Iterator stateListIterator = stateList.iterator();
                while (stateListIterator.hasNext()){
                    // Each state is quoted as a database string before it is joined.
                    tmp = DBQueryConstructor.composeExpressions(tmp, dbqc.generateDBString((String) stateListIterator.next()));
                } // while
                // fügt zum select hinzu 
                additionalWhereClause = new StringBuilder(additionalWhereClause).append(" AND state NOT IN (").append(tmp).append(") ").toString();
            } // if 
        } // if
        
        // füge hier checkboxen über auswahl hinzu
        tmp =  "";
        // Cleared type boxes exclude their type name, which is the accessible description set in
        // setAppointmentTypeKey.
        Iterator checkBoxAppointmentTypeListIterator = checkBoxAppointmentTypeList.iterator();
        while (checkBoxAppointmentTypeListIterator.hasNext()){
            JCheckBox checkBox = (JCheckBox) checkBoxAppointmentTypeListIterator.next();
            // anzeigen ausgewählt 
            if( !checkBox.isSelected()){
                // füge termin in klause hinzu 
                tmp = DBQueryConstructor.composeExpressions(tmp, dbqc.generateDBString(checkBox.getAccessibleContext().getAccessibleDescription()));
            } // if 
        } // while
        
        // füge wenn vorhanden ausgewähle termine hinzu 
        if (!"".equals(tmp)){
            // Only added when at least one type box is cleared, so with all fifteen ticked there
            // is no type condition.
            additionalWhereClause = new StringBuilder(additionalWhereClause).append(" AND typeofdateappellation NOT IN (").append(tmp).append(") ").toString();
        } // if 
        
        // liefere klause zurück
        return additionalWhereClause;
    } // generateAdditionalWhereClause

    /**
     * Updated das Internalframes und die enthaltenen Elemente
     */
    public void updateInternalFrame() {
        // Rebuilds whichever tab is selected, the same as a tab change.
        tabbedPaneCalendarStateChanged(null);
    } // updateInternalFrame()
    
    /**
     * Benötigte DB Verbindung für die Termine
     * @param dbAccess
     */
    public void setDBAccess(DBAccess dbAccess) {
    }

    /**
     * Sichert den übergebenen Status der Benutzerrechte für dieses Internalframe
     * @param rigth - Recht Schreiben od. Nur Lesen
     */
    public void setAccessRight(boolean rigth) {
    }

    /**
     * Setzt den Transmitter zum Empfangen der Nachrichten von Dialogen
     */
    public void setTransmitter(DialogCommunication parameterTransmitter) {
        // Stores the sender and refreshes the last-constructed frame; before init has run that
        // refresh does nothing.
        this.transmitter = parameterTransmitter;
        update();
    }

    /**
     * Empfängt Objekte
     * @param command - Befehl über was sich bei den user-data befindet
     * @param userData - Daten 
     */
    public void receiveData(String command, Object userData) {
        // Other commands are ignored.
        if ("calendarfunctions".equals(command)){
            // Copies only the time value into the existing selCal, so any object already sharing
            // selCal sees the new date as well.
            selCal.setTime(((java.util.Calendar) userData).getTime());
            // Rebuilds the current tab, then sets all three captions for the new date.
            update();
            setSchedularCaptions();
        }
    }


	/**
	 * Moves selCal to the day clicked in the mini calendar and to the month and year shown in the
	 * combo and spinner, then rebuilds the current view.
	 */
	private void selectDate() {
		// Used when no day cell is selected or the cell is empty, so changing only the month or
		// year keeps the day of month.
		int selDay = selCal.get(Calendar.DAY_OF_MONTH);
		// With no selected cell the row and column are -1, and the table throws
		// IndexOutOfBoundsException, which keeps the default day.
		try {
			// hole selektierte tabelle
			int col = tableCalendar.getSelectedColumn();
			int row = tableCalendar.getSelectedRow();
			// hole id der selektierten zelle
			Object tag = tableCalendar.getValueAt(row, col);

			// setze calendar selektierte Zeile
			if (tag != null) {
				// Day cells hold Integer day numbers; empty cells give null and keep the previous
				// day.
				selDay = ((Integer) tag).intValue();
			}
		} catch (IndexOutOfBoundsException ioob) {
			// wird erzeugt wenn nur auf die Weeknumber geklickt wird
		} // end Catch

		// aktualisiere Monat im calendar
		int selMonth = comboBoxMonth.getSelectedIndex();
		// The day is set to 1 before the month changes, so January 31 cannot roll over into March
		// when February is picked.
		selCal.set(Calendar.DAY_OF_MONTH, 1);
		// The combo index is used directly as the Calendar month, so entry 0 must be January.
		selCal.set(Calendar.MONTH, selMonth);

		// aktualisiere Jahr im calendar
		Object valJahr = spinnerYear.getValue();
		// Any spinner value that is not an Integer leaves the year unchanged.
		if (valJahr instanceof java.lang.Integer) {
			int jahr = ((Integer) valJahr).intValue();
			selCal.set(Calendar.YEAR, jahr);
		}
		// The wanted day is clamped to the length of the new month: selDay 31 in February 2023
		// becomes 28, and in February 2024 it becomes 29.
		selCal.set(Calendar.DAY_OF_MONTH, Math.min(selDay, selCal.getActualMaximum(Calendar.DAY_OF_MONTH)));
		// Rebuilds only the selected tab, without calling updateMiniCalendar, because the mini
		// calendar already shows the selection.
		updateCalendarView();
	}
}
