/*
 * Wraps a Swing JTable (with extra behaviour when it is a JXTable) around a generated SELECT.
 * Callers register columns, table name, joins, condition and ordering, then update() builds the
 * SQL from the visible columns, runs it through DBAccess, fills a fresh TableModelX and keeps each
 * row's ID (and optional highlighter value) in lists indexed by model row. Column width, position,
 * visibility and sort come from saved per-ident settings, are captured from the live column model
 * before every reload, and are written back only by the popup menu's save action. The first
 * update() also installs renderers, highlighters and the popup menu, so setTable must come before
 * it, and ID lookups convert view rows to model rows so they stay correct after sorting.
 */
package Tools.Pakete.Tables;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.LookAndFeelController;
import Control.Main;

import Desktop.InfoWindow;
import Desktop.MFrame;

import Model.ComboItem;

import Tools.Dialoge.AbstractTooltipWindow;
import Tools.JavaExtensions.Message;
import Tools.TC.TCDatabase;
import Tools.TC.TCDbCon;
import Tools.TC.TCFile;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCMsg;
import Tools.Tables.Renderer;
import Tools.Tables.TableFkt;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;

import system.tools.TList;

/**
 * Eine erweiterte Tabelle mit folgenden Features: -> Einstellungen fuer Sichtbarkeit/Reihenfolge/Breite werden
 * gespeichert -> automatisches Einsetzen von Checkboxes pro Spalte um zu entscheiden, welche Spalten sichtbar sein
 * sollen. -> automatischer Button, um alle Spalten-Einstellungen in die Userconfig zu schreiben. -> Button um
 * Spalten-Einstellungen auf Default zu setzen. -> automatisches Auslesen der Ergebnis-ID Experten:
 * -> Spezielle Comparatoren, die unabhaengig vom SQL-Ausdruck sind
 * 
 * 
 * Die Ergebnis-ID wird immer automatisch ausgelesen!
 *
 */
public class TableX {

    /**
     * Connection for queries and deletes; if it is still null when update() runs, it is taken from
     * Main or TCDbCon depending on DB.
     */
    private DBAccess dba;
    private JTable table;

    private String tableName;
    private String deleteTableName;
    private final String tableConfigIdent;
    /**
     * Sort state captured from the JXTable before each reload and reapplied afterwards; filled
     * from global config only while still null.
     */
    private Column sortColumn;
    private SortOrder sortOrder;
    /**
     * Next originalIndex handed out by addColumn, so columns are numbered 0, 1, 2 in order of
     * registration.
     */
    private int indexCounter;

    private TableModelX dtm;
    /**
     * Row limit: emitted as FIRST n right after SELECT unless the connection is MySQL, where it
     * becomes LIMIT n at the end; 0 or less means no limit.
     */
    private int first;
    /**
     * ID of each loaded row, indexed by model row; rebuilt by every update() and emptied by
     * clearTable().
     */
    private ArrayList<Integer> ids;
    /**
     * Parallel to ids, one value per model row, and only filled when highlighterColumn is set.
     */
    private ArrayList<Object> highlighterValues;
    private final ArrayList<Column> allColumns = new ArrayList<>();

    /**
     * Cached visible columns in display order; set to null wherever order or visibility may change
     * so getVisibleColumns() rebuilds it.
     */
    protected ArrayList<Column> visibleColumns;

    /**
     * Set by init() only once a table is assigned, so renderers and the popup menu are installed
     * once.
     */
    private boolean isInitialized = false;
    /** Gespeicherte Spalten-Einstellungen, nach Spaltenname */
    private HashMap<String, Column> configMap;
    private String orderBy;
    private boolean distinct;
    /** Beginnt nicht mit WHERE! */
    private String bedingung;
    /**
     * Lets update() skip the comparator pass when no column has a comparator.
     */
    private boolean hasCustomComparator = false;
    private Highlighter highLighter;
    private String highlighterColumn;

    private AbstractTooltipWindow tooltipWindow;

    /**
     * Datenbank-Verbindung: <br/>
     * 0 - via Control.Main <br/>
     * 1 - Admin-DB via TCDbCon <br/>
     */
    @Deprecated
    private int DB = 0;

    private TableCellRenderer defaultRenderer;
    /**
     * Three parallel lists with one entry per addJoinTable call, combined by index into LEFT JOIN
     * clauses in getQuery().
     */
    private final ArrayList<String> joinTables = new ArrayList<>();
    private final ArrayList<String> joinTablesShort = new ArrayList<>();
    private final ArrayList<String> joinTablesBedingung = new ArrayList<>();
    /**
     * When set, used as alias after the table name and prefixed to ID and to every column
     * expression without a dot.
     */
    private String tableNameShort;

    public void setDBAccess(DBAccess dba) {
	this.dba = dba;
    }

    /**
     * Saved column settings are loaded once here so that addColumn can apply them; a null ident
     * leaves configMap null and no saved settings are used.
     */
    public TableX(String tableConfigIdent) {
	this.tableConfigIdent = tableConfigIdent;
	if (configMap == null && tableConfigIdent != null) {
	    configMap = Column.loadConfig(tableConfigIdent);
	}

    }

    public void setTable(JTable table) {
	this.table = table;
    }

    public String getTableName() {
	return tableName;
    }

    public void addJoinTable(String table, String tableShort, String bedingung) {
	joinTables.add(table);
	joinTablesShort.add(tableShort);
	joinTablesBedingung.add(bedingung);
    }

    public JTable getTable() {
	return table;
    }

    /**
     * Ruft getValue der Tabelle auf. Liefert einen leeren String, wenn columnName nicht da ist oder im Fehlerfall.
     * 
     * @param columnName
     * @param row
     * @param allowNull
     *            Wenn false, eine leerer String geliefert, nie null
     * @return
     */
    public Object getValueAt(String columnName, int row, boolean allowNull) {
	// Hidden or unknown columns give null or "" instead of throwing, and so do invalid rows.
	// The model position is looked up by the visible name.
	Column col = getColumnByName(columnName);
	if (col == null || !col.isVisible) {
	    if (allowNull) {
		return null;
	    }
	    return new String();
	}
	int zeile;
	try {
	    zeile = table.convertRowIndexToModel(row);
	    return dtm.getValueAt(zeile, dtm.findColumn(col.visibleName));
	} catch (Exception e) {
	}
	if (allowNull) {
	    return null;
	}
	return new String();
    }

    /**
     * Ermoeglicht ein Sortieren einer einzelnen Spalte mit einem Comparator, anstatt der eigentlichen Sortier-SQL
     * 
     * @param columnName
     * @param comparator
     */
    public void setSortComparator(String columnName, Comparator comparator) {
	Column col = getColumnByName(columnName);
	if (col != null) {
	    col.comparator = comparator;
	    hasCustomComparator = true;
	}
    }

    /**
     * Saved settings for the same columnName override width, index, visibility and idConfig, while
     * defaultVisible and originalIndex keep the caller's values so a reset can return to them. Any
     * comparator marks the table for the comparator pass in update().
     */
    public void addColumn(String columnName, String visibleName, boolean isVisible, TableCellRenderer renderer,
	    Comparator comparator) {
	Column col = new Column(tableConfigIdent);
	col.isVisible = isVisible;
	col.defaultVisible = isVisible;
	col.columnName = columnName;
	if (comparator != null) {
	    col.comparator = comparator;
	    hasCustomComparator = true;
	}
	// Derived header: first character upper case, the rest lower case, e.g. "KUNDE_NAME" gives
	// "Kunde_name".
	if (visibleName == null) {
	    visibleName = columnName.toLowerCase();
	    visibleName = columnName.substring(0, 1).toUpperCase() + visibleName.substring(1);
	}
	col.visibleName = visibleName;
	col.renderer = renderer;
	col.originalIndex = indexCounter++;
	col.index = col.originalIndex;

	// Without a config map or a saved entry the column keeps its registration index and width.
	Column savedConfig = configMap == null ? null : configMap.get(col.columnName);
	if (savedConfig != null) {
	    col.width = savedConfig.width;
	    col.index = savedConfig.index;
	    col.isVisible = savedConfig.isVisible;
	    col.idConfig = savedConfig.idConfig;
	}
	allColumns.add(col);
    }

    /**
     * 
     * @param deleteTableName
     *            Kann evtl. eine komplexe sub-query sein, daher gesondert
     * @param tableNameShort
     */
    public void setTableName(String tableName, String deleteTableName, String tableNameShort) {
	this.tableNameShort = tableNameShort;
	setTableName(tableName, deleteTableName);
    }

    /**
     * Ist deleteTableName null, wird tableName genutzt
     * 
     * @param tableName
     * @param deleteTableName
     */
    public void setTableName(String tableName, String deleteTableName) {
	this.tableName = tableName;
	if (deleteTableName == null) {
	    this.deleteTableName = tableName;
	} else {
	    this.deleteTableName = deleteTableName;
	}
    }

    public void setFirst(int first) {
	this.first = first;
    }

    /**
     * Zählt den Spalten-Index hoch: 0, 1, 2, 3,...
     * 
     * @param columName
     */
    public void addColumn(String columName) {
	addColumn(columName, true);
    }

    /**
     * Zählt den Spalten-Index hoch: 0, 1, 2, 3,...
     * 
     * @param columName
     * @param visibleName
     */
    public void addColumn(String columName, String visibleName) {
	addColumn(columName, visibleName, true, null, null);
    }

    /**
     * Fügt einer existierenden Spalte einen "as" Namen hinzu
     * 
     * @param columnName
     *            existierende Spalte
     * @param asName
     *            ab jetzt der Spaltenname im SQL-Ausdruck / Alias
     */
    public void setAsName(String columnName, String asName) {
	Column c = getColumnByName(columnName);
	if (c == null) {
	    System.err.println("Column nicht gefunden: " + columnName);
	    return;
	}
	c.setAsName(asName);
    }

    /**
     * Setzt einen komplett neues SQL-Statement fuer columnName
     * 
     * @param oldColName
     * @param newColName
     */
    public void changeColumn(String oldColName, String newColName) {
	Column c = getColumnByName(oldColName);
	if (c == null) {
	    System.err.println("Column nicht gefunden: " + oldColName);
	    return;
	}
	// Only the SQL expression changes; visibleName stays, and later lookups by column name must
	// use the new expression.
	c.columnName = newColName;
    }

    public void setMaxWidth(String columnName, int wMax) {
	Column c = getColumnByName(columnName);
	if (c == null) {
	    return;
	}
	c.widthMax = wMax;
    }

    public void setRenderer(String columnName, int rendererTyp) {
	Column c = getColumnByName(columnName);
	if (c == null) {
	    System.err.println("Column nicht gefunden: " + columnName);
	    return;
	}
	c.renderer = new Renderer(rendererTyp);
    }

    /**
     * Zählt den Spalten-Index hoch: 0, 1, 2, 3,...
     * 
     * @param columName
     * @param visble
     */
    public void addColumn(String columName, String visibleName, boolean visble) {
	addColumn(columName, visibleName, visble, null, null);
    }

    /**
     * Zählt den Spalten-Index hoch: 0, 1, 2, 3,...
     * 
     * @param columName
     * @param visible
     */
    public void addColumn(String columName, boolean visible) {
	addColumn(columName, null, visible, null, null);
    }

    /** Visible Name der Spalte aendern */
    public void setVisibleName(String columnName, String visibleName) {
	Column c = getColumnByName(columnName);
	if (c != null) {
	    try {
		// The live header is renamed first because it is found by the old visible name; a column
		// not in the current table model raises IllegalArgumentException, which is ignored so the
		// rename still reaches the Column.
		TableColumn tc = table.getColumn(c.visibleName);
		tc.setHeaderValue(visibleName);
	    } catch (IllegalArgumentException e1) {

	    }
	    c.visibleName = visibleName;
	    JCheckBoxMenuItem menuItem = c.getMenuItem(null);
	    if (menuItem != null) {
		menuItem.setText(visibleName);
	    }
	}

    }

    public void setParser(String columnName, ArrayList<ComboItem> parser) {
	Column c = getColumnByName(columnName);
	if (c != null) {
	    c.parser = parser;
	}
    }

    public void setOrderBy(String s) {
	orderBy = s;
    }

    public void setDistinct(boolean enabled) {
	this.distinct = enabled;
    }

    /**
     * Case-insensitive match on the SQL expression; the first registered match wins.
     */
    private Column getColumnByName(String columnName) {
	for (Column c : allColumns) {
	    if (c.columnName.equalsIgnoreCase(columnName)) {
		return c;
	    }
	}
	return null;
    }

    /**
     * Built on demand from allColumns, keeping only visible columns, and ordered by
     * Column.compareTo.
     */
    public ArrayList<Column> getVisibleColumns() {
	if (visibleColumns == null) {
	    visibleColumns = new ArrayList<Column>();
	    for (Column c : allColumns) {
		if (c.isVisible) {
		    visibleColumns.add(c);
		}
	    }
	    Collections.sort(visibleColumns, new Comparator<Column>() {

		@Override
		public int compare(Column o1, Column o2) {
		    return o1.compareTo(o2);
		}
	    });
	}
	return visibleColumns;
    }

    /**
     * Example: alias "k", columns NAME and x.ORT, first 10, no orderBy, non-MySQL gives "SELECT
     * FIRST 10 k.NAME, x.ORT, k.ID FROM KUNDE k ORDER BY 1 ASC"; with MySQL the FIRST part moves
     * to " LIMIT 10" at the end.
     */
    private String getQuery() {
	StringBuilder query = new StringBuilder("SELECT ");
	boolean mysql = false;
	if (dba != null && dba.dbTyp == DBAccess.DB_TYP.MYSQL) {
	    mysql = true;
	}
	if (first > 0 && !mysql) {
	    query.append("FIRST " + first + " ");
	}
	if (distinct) {
	    query.append("DISTINCT ");
	}
	for (Column ci : getVisibleColumns()) {
	    if (ci.isVisible) {
		if (tableNameShort != null) {
		    // kein x.y format
		    if (!ci.columnName.contains(".")) {
			query.append(tableNameShort + ".");
		    }

		}
		query.append(ci.columnName);
		if (ci.asName != null) {
		    query.append(" AS " + ci.asName);
		}
		query.append(", ");
	    }
	}
	// ID is selected after the visible columns so update() can read it by name for every row.
	if (tableNameShort != null) {
	    query.append(tableNameShort + ".");
	}
	query.append("ID");
	if (highlighterColumn != null) {
	    query.append(", " + highlighterColumn);
	}
	query.append(" FROM " + tableName);

	if (tableNameShort != null) {
	    query.append(" " + tableNameShort);
	}

	for (int i = 0; i < joinTables.size(); i++) {
	    query.append(" LEFT JOIN " + joinTables.get(i) + " " + joinTablesShort.get(i) + " ON "
		    + joinTablesBedingung.get(i));
	}

	if (bedingung != null && !bedingung.isEmpty()) {
	    query.append(" WHERE " + bedingung);
	}
	if (orderBy != null) {
	    query.append(" ORDER BY " + orderBy);
	} else {
	    // Without orderBy the first selected column is used, which is ID when no column is
	    // visible.
	    query.append(" ORDER BY 1 ASC");
	}
	if (mysql && first > 0) {
	    query.append(" LIMIT " + first);
	}
	return query.toString();
    }

    /**
     * Order matters: init on first call, capture the current layout, run the query, build the new
     * model, swap it in, then reapply renderers, comparators, widths and sort.
     */
    public void update() {

	if (!isInitialized) {
	    init();
	}
	// Captures widths and positions from the old model before it is replaced, and nulls
	// visibleColumns so the new header follows the order the user dragged the columns into.
	saveConfig(false);

	ids = new ArrayList<>();
	if (highlighterColumn != null) {
	    highlighterValues = new ArrayList<>();
	}
	dtm = new TableModelX();
	dtm.setColumnIdentifiers(getVisibleColumns().toArray());

	if (dba == null) {
	    if (DB == 0) {
		dba = Main.getDBDataAccess();
	    } else if (DB == 1) {
		dba = TCDbCon.getAdminDb();
	    }

	}
	dba.exec(getQuery());
	try {
	    // Maps JDBC types to column classes so the per-class renderers from init() and type-aware
	    // sorting apply; other types keep the model's default, and metadata errors are ignored so
	    // the rows still load.
	    int ccou = dba.getResultSet().getMetaData().getColumnCount();
	    for (int i = 0; i < ccou; i++) {
		int typ = dba.getResultSet().getMetaData().getColumnType(i + 1);
		if (typ == Types.VARCHAR || typ == Types.BLOB) {
		    dtm.setColumnClass(i, String.class);
		} else if (typ == Types.DECIMAL) {
		    dtm.setColumnClass(i, BigDecimal.class);
		} else if (typ == Types.INTEGER) {
		    dtm.setColumnClass(i, Integer.class);
		} else if (typ == Types.DATE || typ == Types.TIMESTAMP) {
		    dtm.setColumnClass(i, Calendar.class);
		}
	    }
	} catch (Exception e) {

	}
	while (dba.next()) {
	    // IDs are added in the same order as addRow, so an index into ids equals a model row.
	    int id = dba.resInt("ID");
	    ids.add(id);
	    ArrayList<Object> zeile = new ArrayList<Object>();

	    for (Column col : visibleColumns) {
		zeile.add(leseWert(col, dba));
	    }
	    if (highlighterColumn != null) {
		Object hl = dba.resInt(highlighterColumn);
		highlighterValues.add(hl);
	    }
	    dtm.addRow(zeile.toArray());
	}

	// The selection is cleared before the swap because its rows refer to the previous model.
	table.clearSelection();
	table.setModel(dtm);

	for (Column col : visibleColumns) {
	    // Columns are found by header text; a null renderer leaves the class default from init()
	    // in effect.
	    TableColumn c = table.getColumn(col.visibleName);
	    c.setCellRenderer(col.renderer);
	}

	if (hasCustomComparator) {
	    for (Column c : allColumns) {
		if (c.comparator != null) {
		    try {
			// A plain JTable yields no JXTable, and getColumnExt may return null for a column not
			// in the table; the NullPointerException in either case is swallowed.
			getJXTable().getColumnExt(c.visibleName).setComparator(c.comparator);
		    } catch (NullPointerException npe) {
			// Comparator konnte nicht gesetzt werden
		    }
		}
	    }
	}
	restoreConfig();
    }

    public void setDefaultRenderer(TableCellRenderer r) {
	defaultRenderer = r;
    }

    /**
     * Without a table it returns before marking itself initialized.
     */
    private void init() {
	if (table == null) {
	    System.err.println("JXTable nicht zugewiesen");
	    return;
	}
	isInitialized = true;
	if (defaultRenderer == null) {
	    defaultRenderer = new Renderer(Renderer.TYP_STANDARD);
	}
	// One renderer covers the four classes that update() assigns to columns.
	table.setDefaultRenderer(Object.class, defaultRenderer);
	table.setDefaultRenderer(Calendar.class, defaultRenderer);
	table.setDefaultRenderer(BigDecimal.class, defaultRenderer);
	table.setDefaultRenderer(Integer.class, defaultRenderer);
	initPopupMenu();
	if (table instanceof JXTable) {
	    JXTable jxTable = (JXTable) table;
	    if (highLighter == null) {
		// Without a highlighter of its own the table gets the look-and-feel highlighters;
		// setHighlighter only takes effect if called before the first update().
		LookAndFeelController.setJXTableHighlighters(jxTable);
	    } else {
		jxTable.setHighlighters(new Highlighter[] { highLighter });
	    }
	    jxTable.setEditable(false);
	}
    }

    /**
     * Copies each live column's width and view position into its Column. With saveInDb it also
     * persists these, the hidden columns, and the sort column and order as global options keyed by
     * the ident. update() calls it with false, the popup save item with true.
     */
    private void saveConfig(boolean saveInDb) {
	TableColumnModel tableColumnModel = table.getColumnModel();
	for (int currentColumnIndex = 0; currentColumnIndex < tableColumnModel.getColumnCount(); currentColumnIndex++) {
	    TableColumn tableCol = tableColumnModel.getColumn(currentColumnIndex);
	    Column col = getColumnByVisibleName(tableCol.getIdentifier().toString());
	    if (col != null) {
		col.width = tableCol.getWidth();
		col.index = currentColumnIndex;
		// Nulled so the next getVisibleColumns() sorts by the newly captured index.
		visibleColumns = null;
		if (saveInDb) {
		    col.save();
		}
	    }
	}
	if (saveInDb) {
	    for (Column c : allColumns) {
		if (!c.isVisible) {
		    c.save();
		}
	    }
	}

	JXTable jx = getJXTable();
	if (jx == null) {
	    return;
	}
	TableColumn sortTC = jx.getSortedColumn();
	if (sortTC != null) {
	    // The header value is the visible name, so the sort column is found by that rather than by
	    // the SQL expression.
	    sortColumn = getColumnByVisibleName(String.valueOf(sortTC.getHeaderValue()));
	    sortOrder = jx.getSortOrder(sortTC.getHeaderValue());
	}
	if (sortColumn != null && saveInDb) {
	    // Stored as the SQL expression, which restoreConfig resolves with getColumnByName.
	    Config.setOptionGlobal("TableSortColumn_" + tableConfigIdent, sortColumn.columnName);
	    Config.setOptionGlobal("TableSortOrder_" + tableConfigIdent, sortOrder);
	}
	if (saveInDb) {
	    InfoWindow.open("Spalten-Einstellungen wurden gespeichert", null);
	}
    }

    protected Column getColumnByVisibleName(String name) {
	for (Column ci : allColumns) {
	    if (ci.visibleName.equals(name)) {
		return ci;
	    }
	}
	return null;
    }

    /**
     * A parser turns numeric codes into display text, and any code without a matching item becomes
     * "unbekannt"; non-numeric values bypass it. Strings get newlines replaced by " - " and one
     * leading underscore removed, e.g. "A\nB" gives "A - B" and "_Test" gives "Test".
     */
    protected Object leseWert(Column col, DBAccess dba) {
	String colName = col.getResultColName();
	Object obj = dba.resObject(colName);
	if (col.parser != null && obj instanceof Number) {
	    Number val = (Number) obj;
	    for (ComboItem item : col.parser) {
		if (val.intValue() == item.id) {
		    return item.wert;
		}
	    }
	    return "unbekannt";
	}
	if (obj instanceof String) {
	    String s = (String) obj;
	    s = s.replaceAll("\n", " - ");
	    if (s.startsWith("_")) {
		return obj.toString().replaceFirst("_", "");
	    }
	    return s;
	}
	return obj;
    }

    /** Liefert die ID der ausgewählten Zeile, ohne Auswahl -1 */
    public int getSelectedId() {
	if (table == null) {
	    return -1;
	}
	// With no selection getSelectedRow() is -1, which getID turns into -1.
	int selRow = table.getSelectedRow();
	return getID(selRow);
    }

    /**
     * 
     * @param forceSingleSelection
     *            Wenn nicht genau ein Eintrag ausgewaehlt, liefert -1 zurueck UND ggf. Fehlermeldung
     * @param errorMsg
     * @return
     */
    public int getSelectedId(boolean forceSingleSelection, boolean errorMsg) {
	if (!forceSingleSelection) {
	    return getSelectedId();
	}

	// Checked against the total selection, so two selected rows give -1 and optionally the error
	// dialog.
	if (table.getSelectedRowCount() != 1) {
	    if (errorMsg) {
		TCMsg.error(null, "Diese Funktion steht nur für einen einzelnen Datensatz zur Verfügung.");
	    }
	    return -1;
	}
	return getSelectedId();

    }

    public ArrayList<Integer> getSelectedOrAlleIds() {
	ArrayList<Integer> sel = getSelectedIds();
	// Falls back to every loaded ID in view order when nothing is selected.
	if (TList.isEmpty(sel)) {
	    return getAlleIds();
	}

	return sel;

    }

    public ArrayList<Integer> getSelectedIds() {
	int[] selRows = table.getSelectedRows();
	ArrayList<Integer> l = new ArrayList<Integer>();
	for (int i : selRows) {
	    int id = getID(i);
	    // Rows whose ID cannot be resolved are skipped, so the list can be shorter than the
	    // selection.
	    if (id != -1) {
		l.add(id);
	    }
	}
	return l;
    }

    public int getSelectionCount() {
	int[] selRows = table.getSelectedRows();
	return selRows.length;

    }

    /**
     * Any failure, such as no data loaded yet, row -1 or a row past the end, yields -1.
     */
    public int getID(int row) {
	try {
	    return ids.get(table.convertRowIndexToModel(row));
	} catch (Exception e) {
	    return -1;
	}
    }

    public Object getHighLighterValue(int row) {
	try {
	    return highlighterValues.get(table.convertRowIndexToModel(row));
	} catch (Exception e) {

	}
	return null;
    }

    /**
     * Walks view rows and maps each to its model row, so the list follows the current sort; null
     * before the first load or without a table.
     */
    public ArrayList<Integer> getAlleIds() {
	if (ids != null && table != null) {
	    ArrayList<Integer> liste = new ArrayList<Integer>();
	    for (int i = 0; i < table.getRowCount(); i++) {
		int posInModel = table.convertRowIndexToModel(i);
		liste.add(ids.get(posInModel));
	    }
	    return liste;
	}
	return null;
    }

    /**
     * Selektiert eine Zeile mit der id.
     * 
     * @return TRUE wenn etwas selektiert wurde.
     */
    public boolean selectRowById(int id) {
	if (getAlleIds().size() == 1) {
	    return false;
	}
	// ids is indexed by model row, so the index is converted to a view row before selecting.
	int index = ids.indexOf(id);

	if (index < 0) {
	    table.clearSelection();
	    return false;
	}
	table.changeSelection(table.convertRowIndexToView(index), 0, false, false);
	if (index >= 0) {
	    return true;
	}
	return false;
    }

    public boolean deleteFromDB() {
	return deleteFromDB(MFrame.getInstance());
    }

    /** Ruft TCDatabase auf. Sicherheitsabfrage enthalten */
    public boolean deleteFromDB(Component parent) {
	ArrayList<Integer> selIds = getSelectedIds();
	if (selIds.isEmpty()) {
	    Message.error(parent, "Es sind keine Datensätze ausgewählt.");
	    return false;
	}
	boolean del = TCMsg.yesNo("Löschen bestätigen", selIds.size() + " Datensätze wirklich löschen?");
	if (!del) {
	    return false;
	}
	TCDatabase.deleteByIdList(dba, deleteTableName, selIds);
	return true;
    }

    /**
     * Listener muss set Ergebnis-ID auslesen
     * 
     * @param listener
     */
    public void setSelectionListener(ListSelectionListener listener) {
	table.getSelectionModel().addListSelectionListener(listener);
    }

    /** Erstellt automatisch den Menuitem, je einer pro Spalte */
    private void initPopupMenu() {
	JPopupMenu menu = new JPopupMenu();
	JMenuItem saveConfig = new JMenuItem("aktuelle Spalten-Einstellungen speichern");
	TCHtmlInfo h = new TCHtmlInfo(3);
	h.addTextLn("Umfasst:");
	h.addTextLn("- Auswahl");
	h.addTextLn("- Reihenfolge");
	h.addTextLn("- Breite");
	h.addTextLn("- Sortierung");
	saveConfig.setToolTipText(h.getText());
	saveConfig.setIcon(TCFile.loadIcon("/smp1/speichern.png"));
	saveConfig.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {
		saveConfig(true);
	    }
	});
	menu.add(saveConfig);
	menu.add(new JSeparator());
	JMenuItem titel = new JMenuItem("Spaltenauswahl:");
	titel.setIcon(TCFile.loadIcon("/smp1/auswahlliste.png"));
	titel.setEnabled(false);
	menu.add(titel);
	menu.add(new JPopupMenu.Separator());

	// Every registered column gets an item, hidden ones included, in registration order.
	for (Column ci : allColumns) {
	    menu.add(ci.getMenuItem(this));

	}
	menu.add(new JPopupMenu.Separator());
	JMenuItem standard = new JMenuItem("Spalten-Einstellungen zurücksetzen");
	standard.setToolTipText("Setzt die Spalten-Einstellungen auf die Original-Zustand zurück.");
	standard.setIcon(TCFile.loadIcon("/smp1/abbrechen.png"));

	ActionListener a = new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {
		resetColumnSettings();
	    }
	};
	standard.addActionListener(a);
	menu.add(standard);
	table.setComponentPopupMenu(menu);
	// Receives deleteTableName as it is at init time, so a later setTableName does not reach this
	// menu entry.
	TableFkt.addTabelleLeerenToPopupMenu(null, this, table, deleteTableName);
	TableFkt.addCSVExportToPopupMenu(table);
    }

    public void setBedingung(String bedingung) {
	this.bedingung = bedingung;
    }

    private JXTable getJXTable() {
	if (table instanceof JXTable) {
	    return (JXTable) table;
	}
	return null;
    }

    /**
     * Widths are applied by position, which matches getVisibleColumns() because update() built the
     * model's identifiers from the same list; a positive widthMax both caps the column and becomes
     * its preferred width.
     */
    private void restoreConfig() {
	int index = 0;
	for (Column c : getVisibleColumns()) {
	    TableColumn tc = table.getColumnModel().getColumn(index);
	    if (c.widthMax > 0) {
		tc.setMaxWidth(c.widthMax);
		tc.setPreferredWidth(c.widthMax);
	    } else {
		tc.setPreferredWidth(c.width);
	    }
	    index++;
	}
	// Saved sort settings are only read while nothing has been captured from the table in this
	// session.
	if (sortColumn == null) {
	    String colName = Config.getOptionGlobal("TableSortColumn_" + tableConfigIdent, true);
	    Column col = getColumnByName(colName);
	    if (col != null) {
		sortColumn = col;
	    }
	}
	if (sortOrder == null) {
	    String order = Config.getOptionGlobal("TableSortOrder_" + tableConfigIdent, true);
	    if (order != null) {
		// Any value beginning with "ASC", in any case, gives ascending; any other non-null value
		// gives descending.
		if (order.toUpperCase().startsWith("ASC")) {
		    sortOrder = SortOrder.ASCENDING;
		} else {
		    sortOrder = SortOrder.DESCENDING;
		}
	    }
	}
	JXTable jx = getJXTable();
	if (jx == null || sortColumn == null) {
	    return;
	}
	jx.setSortOrder(sortColumn.visibleName, sortOrder);
    }

    /**
     * After confirmation each column gets its default visibility, width 0 and registration
     * position back, Column.deleteAll is called for the ident, and the table is emptied and
     * reloaded.
     */
    private void resetColumnSettings() {
	boolean reset = Message.yesNo("Sollen die Spalten-Einstellungen auf den Originalzustand zurückgesetzt werden?");
	if (!reset) {
	    return;
	}

	for (Column c : allColumns) {
	    c.setVisible(c.defaultVisible);
	    c.width = 0;
	    c.index = c.originalIndex;
	    clearTable();
	    visibleColumns = null;
	    update();
	}
	Column.deleteAll(tableConfigIdent);
	clearTable();
	visibleColumns = null;
	update();
    }

    /** Anzahl der geladenen Zeile */
    public int getSize() {
	if (ids == null) {
	    return 0;
	}
	return ids.size();
    }

    public void printQuery() {
	System.out.println("Table-Update " + tableConfigIdent + ":\n" + getQuery());
    }

    /**
     * @param col
     *            Spalte, deren Wert je Zeile fuer den Highlighter mitgelesen wird
     * @param h
     *            Highlighter der Tabelle
     */
    public void setHighlighter(String col, Highlighter h) {
	// The column is added to the SELECT and read per row with resInt; the highlighter replaces the
	// look-and-feel ones.
	highlighterColumn = col;
	highLighter = h;
    }

    /**
     * Replaces the model with an empty one and drops the IDs; column settings and the cached
     * visible list stay as they are.
     */
    public void clearTable() {
	if (table == null) {
	    return;
	}
	ids = new ArrayList<Integer>();
	dtm = new TableModelX();
	table.setModel(dtm);
    }

    /**
     * @param DB
     *            1 - Admin-DB
     */
    @Deprecated
    public void setDB(int DB) {
	this.DB = DB;
    }

    /**
     * Does nothing while info tooltips are switched off. Otherwise each mouse move resolves the
     * row under the cursor to its ID; no row or an ID of 0 or less closes the window, else the
     * window gets the ID and moves to 5 pixels right and below the cursor, or to the fixed
     * location. Leaving the table closes it, and every call adds another pair of listeners.
     */
    public void setTooltipWindow(final AbstractTooltipWindow window, final Point locationOnScreen) {
	if (!LookAndFeelController.infoToolTips) {
	    return;
	}
	tooltipWindow = window;
	window.init();
	table.addMouseMotionListener(new MouseMotionAdapter() {

	    @Override
	    public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);
		int row = table.rowAtPoint(e.getPoint());

		if (row < 0) {
		    tooltipWindow.close();
		    return;
		}
		int id = getID(row);
		if (id <= 0) {
		    tooltipWindow.close();
		    return;
		}
		tooltipWindow.setId(id);
		if (locationOnScreen == null) {
		    window.setLocation(e.getXOnScreen() + 5, e.getYOnScreen() + 5);
		} else {
		    window.setLocation(locationOnScreen);
		}
	    }
	});
	table.addMouseListener(new MouseAdapter() {

	    @Override
	    public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		window.close();
	    }
	});
    }
}
