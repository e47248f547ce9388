package Tools.Tables;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.LookAndFeelController;
import Control.Main;

import Desktop.MFrame;

import Model.ComboItem;

import Tools.JavaExtensions.Message;
import Tools.TC.TCDatabase;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;

/**
 * Diese klasse stellt Methoden bereit, um JTable mit Daten über
 * SQL-Statements zu füllen.
 *
 */
@Deprecated
public class Table{
	public static int COMPARATOR_NUMERIC = 1;
	
	/**
	 * Static list of every JXTable registered with LAF colours; resetColor repaints them all.
	 * Tables are never removed from it.
	 */
	private static ArrayList<JXTable> tables = new ArrayList<JXTable>();	
	private Highlighter highLighter;
	
	/**
	 * Die angezeigte Tabelle.
	 */
	public JTable table;
	
	/**
	 * Der Name der Tabelle, die ausgelesen werden soll
	 */
	private String tableName;
	/**
	 * Der Name der Tabelle, die zum löschen verwendet wird.
	 */
	private String deleteTableName;
	private int limit;
	
	private String idIdentifier;
	private String hiddenColumn;
	
	/**
	 * Gibt an, ob das Ergebnis auf eindeutige Datensätze reduziert werden soll.
	 */
	private boolean distinct = false;
	
	/**
	 * Die ResourceBundle
	 */
	private ResourceBundle res;
	
	/**
	 * Das momentane DefaultTabellenModel
	 */
	protected DefaultTableModel dtm = new DefaultTableModel();
	
	private ArrayList<ColumnInfo> columns = new ArrayList<ColumnInfo>();
	
	/**
	 * Hier sind die IDs gespeichert, die eine Zeile besitzt.
	 * Die Position in dieser Liste entspricht der Zeilennummer im Model. 
	 */
	protected ArrayList<Integer> ids = new ArrayList<Integer>();
	
	
	protected int rendererTyp;
	
	private ArrayList<Object> hiddenColumnValues;

	
	/**
	 * Wenn nicht null, so können nur Datensätze mit diesen Ids angezeigt werden.
	 */
	private ArrayList<Integer> idWhiteList;
	
	/**
	 * Wenn nicht null, so können nur die Daten mit diesen Ids in der Fremdschlüsselspalte angezeigt werden.
	 */
	private ArrayList<Integer> foreignIdWhiteList;
	private String foreignKeyColumnName;
	
	private HashMap alternativeColumnHeaders = new HashMap<String,String>();
	
	private String bedingung;
	
	private String orderBy;
	
	/**
	 * Stellt das JOIN-Statement zur Verfügung.
	 */
	private String join;
	
	private TableColumn sortColumn;
	private SortOrder sortOrder;
	
	/**
	 * Eine einzelne Spalte.
	 */
	protected class ColumnInfo {
		public String name;
		public String header;
		public Comparator comparator;
		public boolean visible;
		public boolean visible_standard;
		public JCheckBoxMenuItem item;
		public ArrayList<ComboItem> parser;
		
		public JCheckBoxMenuItem getMenuItem() {
			JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(header);
			if(visible) {
				menuItem.setSelected(visible);
			}
			ColumnInfo ci = this;
			ActionListener actionListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Toggles the flag directly, persists it, then reloads, so the query and model
					// columns follow the new visibility at once.
					visible = !visible;
					TableFkt.saveColumnSettings(tableName, ci);
					updateTable();
				}
			};
			// Add ActionListener to menuItem
			menuItem.addActionListener (actionListener);
			return menuItem;
		}
		
		public String toString() {
			return header;
		}
	}
	
	public void enableDistinct() {
		distinct = true;
	}
	
	/**
	 * Löscht die Tabelle.
	 */
	public void clearTable() {
		if(table == null) return;
		ids = new ArrayList<Integer>();
		dtm = new DefaultTableModel();
		table.setModel(dtm);
	}
	/**
	 * Renderer setzen.
	 * @param type der Renderer-Typ (z.B. <code>Renderer.TYP_WAEHRUNG</code>)
	 */
	public void setRendererTyp(int type) {
		rendererTyp = type;
	}
	/**
	 * Sortiert nach dem angegebenen String.
	 */
	public void setOrderBy(String order) {
		orderBy = order;
	}
	
	/**
	 * Fügt die angegebene Spalte (unter Verwendung des SQL-Statements) hinzu,
	 * auf deren Wert per <code>getHiddenValue(index)</code> zugegriffen werden kann.
	 */
	public void setHiddenColumn(String s) {
		hiddenColumn = s;
	}
	
	/**
	 * Setzt einen alternativen Spaltennamen.
	 * @param column z.B. f.BETRAG_GESAMT
	 * @param name z.B. Rechnungssumme
	 */
	public void setAlternativeHeader(String column, String name) {
		if(name == null) {
			// Keys are stored upper-case to match ColumnInfo.name, which addColumn also
			// upper-cases.
			alternativeColumnHeaders.remove(column.toUpperCase());
		} else {
			alternativeColumnHeaders.put(column.toUpperCase(), name);
		}
	}
	
	/**
	 * Setzt ein Comparator (z.B. COMPARATOR_NUMERIC).
	 */
	public void setComparator(String col, int typ) {
		for(ColumnInfo i : columns) {
			if(col.equalsIgnoreCase(i.name)) {
				if(typ == COMPARATOR_NUMERIC) {
					i.comparator = TableFkt.getNumericComparator();
				} else {
					// An unknown comparator type stops the whole loop, so matching columns further
					// on are left unchanged.
					return;
				}
			}
		}
	}
	
	
	/**
	 * Setzt eine Bedingung für die Tabelle. <br>
	 * Die Bedingung wird im <code>getQuery()</code> nach " WHERE " eingefügt. 
	 * @param bedingung
	 */
	public void setBedingung(String bedingung) {
		this.bedingung = bedingung;
	}
	
	/**
	 * Setzt ein Limit für die Ergebnisse in der Tabelle.
	 * @param limit
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}
	
	/**
	 * Setzt die Tabelle, mit der gearbeitet wird.
	 * @param table Tabelle
	 */
	public void setTable(JTable table) {
		setTable(table,true);
	}
	
	/**
	 * Setzt die Tabelle, mit der gearbeitet wird.
	 * @param table Tabelle
	 * @param inklLafFarben soll die LookAndFeel-Zeilenfarbe bei Änderung aktualisiert werden?
	 */
	public void setTable(JTable table, boolean inklLafFarben) {
		this.table = table;
		if(inklLafFarben) {
			if(table instanceof JXTable) {
				tables.add((JXTable)table);
			}
		}
	}
	
	/**
	 * Setzt den Tabellennamen, der auch zum Löschen verwendet wird.
	 * @param tableName der Name der Tabelle, z.B. "NOTENBUCH_LEISTUNG"
	 */
	public void setTableName(String tableName) {
		setTableName(tableName, tableName);
	}
	
	/**
	 * Setzt den Tabellennamen und den Namen der Tabelle, aus welcher gelöscht werden soll.
	 * @param tableName der Name der Tabelle, z.B. "NOTENBUCH_LEISTUNG"
	 * @param deleteTableName die Tabelle, aus der gelöscht werden soll, z.B. "Leistung"
	 */
	public void setTableName(String tableName, String deleteTableName) {
		this.tableName = tableName;
		this.deleteTableName = deleteTableName;
	}
	
	/**
	 * Setzt die Resourceddatei, aus der geladen werden soll, z.B. "Resourcen.Notenbuch.Tabellen.noten_me_zeug_leistung"
	 * @param res pfad zur Resourcedatei
	 */
	public void setResoourceFile(String res) {
		this.res = ResourceBundle.getBundle(res);
	}
	
	/**
	 * Setzt die ResourceBundle.
	 */
	public void setResourceBundle(ResourceBundle res) {
		this.res = res;
	}
	
	public void setSelectionListener(ListSelectionListener listener) {
		table.getSelectionModel().addListSelectionListener(listener);
	}
	
	/**
	 * Fügt eine Spalte hinzu.
	 * @param s der bezeichner z.B. "LEISTUNG.BESCHREIBUNG"
	 */
	public void addColumn(String s) {
		addColumn(s, null, true);
	}
	
	/**
	 * Fügt eine Spalte hinzu.
	 * @param s der Bezeichner z.B. "LEISTUNG.BESCHREIBUNG"
	 * @param visible per Standard sichtbar?
	 */
	public void addColumn(String s, boolean visible) {
		addColumn(s, null, visible);
	}
	
	/**
	 * Fügt eine Spalte hinzu mit alternativem Spaltennamen hinzu.
	 * @param s der bezeichner z.B. "LEISTUNG.BESCHREIBUNG"
	 * @param name der neue Bezeichner z.B. "Bewertung"
	 * @param visible per Standard sichtbar?
	 */
	public void addColumn(String s, String name, boolean visible) {
		ColumnInfo ci = new ColumnInfo();
		ci.name = s.toUpperCase();
		if(name != null) {
			setAlternativeHeader(ci.name, name);
		}
		// The stored user setting wins over the visible argument; visible_standard keeps the
		// argument for the reset to defaults.
		ci.visible = TableFkt.loadColumnSettings(tableName,ci, visible);
		ci.visible_standard = visible;
		columns.add(ci);
	}
	
	/**
	 * Fügt eine Spalte hinzu mit alternativem Spaltennamen hinzu, der dann in einen String "gemappt" wird.
	 * @param s der bezeichner z.B. "LEISTUNG.BESCHREIBUNG"
	 * @param header der neue Bezeichner z.B. "Bewertung"
	 * @param visible per Standard sichtbar?
	 * @param idToStringParser Liste mit IDs und Wörtern
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void addColumn(String s, String header, boolean visible, ArrayList<ComboItem> idToStringParser) {
		ColumnInfo ci = new ColumnInfo();
		ci.name = s.toUpperCase();
		ci.visible = TableFkt.loadColumnSettings(tableName,ci, visible);
		ci.visible_standard = visible;
		
		if(header != null) {
			setAlternativeHeader(ci.name, header);
		}
		ci.parser = idToStringParser;
		columns.add(ci);
	}
	
	/**
	 * Erlaubt es für eine BereitsBestehende Spalte den Parser auszutauschen. <br>
	 * Wenn die Spalte nicht existiert wird nichts gemacht. Um Tabellendaten anzuzeigen sollte nach
	 * dem Setzen <code>updateTable</code> aufgerufen werden.
	 */
	public void changeIdToStringParser(String columnName, ArrayList<ComboItem> list) {
		for(ColumnInfo ci : columns) {
			if(ci.name.equalsIgnoreCase(columnName)) {
				ci.parser = list;
			}
		}
	}
	
	/**
	 * Liefert alle Ids aller Zeilen entsprechend ihrer Anordnung. 
	 */
	public ArrayList<Integer> getAlleIds() {
		// Returns null rather than an empty list when no table is set.
		if((ids == null) || (table == null) || (dtm == null) ) return null;
		ArrayList<Integer> liste = new ArrayList<Integer>();
		for(int i = 0; i < table.getRowCount(); i++) {
			int posInModel = table.convertRowIndexToModel(i);
			liste.add(ids.get(posInModel));
		}
		return liste;
	}
	
	/**
	 * Wenn die verborgene Spalte angegeben ist, so ist die hier verfügbar.
	 */
	public Object getHiddenValue(int row) {
		try {
			return hiddenColumnValues.get(table.convertRowIndexToModel(row));
		} catch(IndexOutOfBoundsException e) {
			// A missing hidden value is reported as -1, just like a missing id, so -1 is not
			// distinguishable from a real value of -1.
			return -1;
		}
	}
	
	public int getID(int row) {
		try {
			// A view index of -1 (no selection) ends up here and yields -1.
			return ids.get(table.convertRowIndexToModel(row)).intValue();
		} catch(IndexOutOfBoundsException e) {
			return -1;
		}
	}
	
	/**
	 * Gibt die ID zurück, die für die ausgewählte Zeile steht.
	 * @return Die ID, die am weitesten vorne liegt.
	 */
	public int getSelectedId() {
		if(table == null) return -1;
		int selRow = table.getSelectedRow();
		return getID(selRow);
	}
	
	/**
	 * Gibt die ID zurück, die für die ausgewählte Zeile steht.
	 * @param forceSingleSelection
	 * @return -1, wenn forceSingleSelection true und es nicht genau eine Zeile ausgewählt ist.
	 */
	public int getSelectedId(boolean forceSingleSelection) {
		if(!forceSingleSelection) {
			return getSelectedId();
		} else {
			if(table.getSelectedRowCount() != 1) {
				Message.error("Diese Funktion steht nur für einen einzelnen Datensatz zur Verfügung.");
				return -1;
			} else {
				return getSelectedId();
			}
		}
	}
	
	/**
	 * Liefert eine Liste der IDs, entsprechend den ausgewählten Zeilen.
	 */
	public ArrayList<Integer> getSelectedIds() {
		int[] selRows = table.getSelectedRows();
		ArrayList<Integer> l = new ArrayList<Integer>();
		for(int row : selRows) {
			int id = getID(row);
			// Rows whose id lookup failed are left out, so the result can be shorter than the
			// selection.
			if(id != -1) {
				l.add(id);
			}
		}
		return l;
	}
	
	/**
	 * Wählt (in Abhängigkeit von der angezeigten ID) eine Zeile.
	 */
	public boolean selectRowById(int id) {
		// indexOf finds the model row; it is converted to the view row because sorting can reorder
		// rows.
		int index = ids.indexOf(id);
		if(index < 0) {
			table.clearSelection();
			return false;
		}
		table.changeSelection(table.convertRowIndexToView(index), 0, false, false);
		if(index >= 0) return true;
		else return false;
	}
	
	/**
	 * Löscht den ausgewählten Eintrag aus der richtigen Datenbanktabelle und zeigt eine Fehlermeldung an, wenn möglich.
	 * @return true, wenn erfolgreich gelöscht
	 */
	public boolean deleteFromDB() {
		return deleteFromDB(MFrame.getInstance());
	}
	
	/**
	 * Löscht den ausgewählten Eintrag aus der richtigen Datenbanktabelle und zeigt eine Fehlermeldung an, wenn möglich.
	 * @param inklUpdateTable Tabelle aktualisieren, wenn erfolgereich gelöscht?
	 * @return true, wenn erfolgreich gelöscht
	 */
	public boolean deleteFromDB(boolean inklUpdateTable) {
		boolean del = deleteFromDB(MFrame.getInstance());
		if(del && inklUpdateTable) updateTable();
		return del;
	}
	
	/**
	 * Löscht die ausgewählten Einträge nach Rückfrage aus der richtigen Datenbanktabelle.
	 * @param parent Parent für Message-Dialog
	 * @return true, wenn erfolgreich gelöscht
	 * 
	 */
	public boolean deleteFromDB(Component parent) {
		ArrayList<Integer> selIds = getSelectedIds();
		if(selIds.size() == 0) {
			Message.error(parent, "Es sind keine Datensätze ausgewählt.");
			return false;
		}
		boolean del = Message.yesNo(parent,selIds.size()+" Datensätze wirklich löschen?");
		if(!del) return false;
		
		// Deletes from deleteTableName, which may differ from the queried tableName, and always
		// reports success once confirmed.
		TCDatabase.deleteByIdList(deleteTableName, selIds);
		return true;
	}
	
	
	private void initTable() {
		if(table == null) return;
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(false);
				
		// One renderer of the current rendererTyp serves every column, so setRendererTyp must be
		// called before initColumns to take effect.
		table.setDefaultRenderer(Object.class, new Renderer(rendererTyp));
		
		if(table instanceof JXTable) {
			JXTable jxTable = (JXTable)table;
			if(highLighter == null) {
				LookAndFeelController.setJXTableHighlighters(jxTable);
			} else {
				jxTable.setHighlighters(highLighter);
			}
			jxTable.setEditable(false);
		}
	}
	
	/**
	 * Initialisiert Columns unter Verwendung des ResourceBundles und installiert das ToPopupMenu.
	 */
	public void initColumns() {
		initColumns(true);
	}
	
	/**
	 * Initialisiert Columns unter Verwendung des ResourceBundles.
	 * @param popupMenu soll das PopupMenu gesetzt werden?
	 */
	public void initColumns(boolean popupMenu) {
		initTable();
		for(ColumnInfo ci : columns) {
			// Header priority: alternative header, then the resource bundle key, then the raw
			// column name.
			String alternativName = (String) alternativeColumnHeaders.get(ci.name);
			if(alternativName != null) {
				ci.header = alternativName;
			} else {
				try {
					ci.header = res.getString(ci.name);
				} catch(Exception e) {
					System.err.println("Resourcekey "+ci.name+" nicht gefunden.");
					ci.header = ci.name;
				}
			}
		}
		//Menuitems vorbereiten
		if(popupMenu) showMenu();
	}
	
	private void showMenu() {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem titel = new JMenuItem("Spaltenauswahl");
		titel.setEnabled(false);
		menu.add(titel);
		
		menu.add(new JPopupMenu.Separator());
		
		for(ColumnInfo ci : columns) {
			menu.add(ci.getMenuItem());
		}
		menu.add(new JPopupMenu.Separator());
		JMenuItem standard = new JMenuItem("Standardauswahl");
		ActionListener a = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetColumnSettings();
				updateTable();
				// The menu is rebuilt because each checkbox item was created with the old
				// visibility state.
				showMenu();
			}
		};
		standard.addActionListener (a);
		menu.add(standard);
		
		table.setComponentPopupMenu(menu);
		
		TableFkt.addTabelleLeerenToPopupMenu(this, null, table, deleteTableName);
		TableFkt.addCSVExportToPopupMenu(table);
	}
	
	/**
	 * Setzt den Präfix für die ID-Spalte (<string>.ID) in der Select-Anweisung.
	 */
	public void setIdIdentifier(String s) {
		idIdentifier = s;
	}
	
	/**
	 * SQL-JOIN für <code>getQuery()</code>.
	 */
	public void setJoin(String s) {
		join = s;
	}
	
	/**
	 * Baut die SQL-Abfrage für die Tabelle zusammen.
	 */
	protected String getQuery() {		
		StringBuilder query = new StringBuilder("SELECT ");
		if(distinct) query.append("DISTINCT ");
		// FIRST n is placed right after SELECT; limit 0 or less means no limit.
		if(limit > 0) query.append("FIRST "+limit+" ");
		
		for(ColumnInfo ci : columns) {
			// Each visible column is followed by ", ", which is why the ID column is always
			// appended last without a separator check.
			if(ci.visible) query.append(ci.name+", ");
		}
		
		if(idIdentifier != null) query.append(idIdentifier+".");
		query.append("ID");
		
		if(hiddenColumn != null) query.append(", "+hiddenColumn);
		// The foreign key column is selected only while a foreign whitelist exists, since
		// updateTable reads it only then.
		if(foreignIdWhiteList != null) query.append(", "+foreignKeyColumnName);
			
		query.append(" FROM "+tableName);
		if(join != null) query.append(" "+join);
		
		if(bedingung!= null && !(bedingung.isEmpty())) query.append(" WHERE "+bedingung);
		if(orderBy != null && !(orderBy.isEmpty())) query.append(" ORDER BY "+orderBy);
		return query.toString();
	}
	
	public void printQuery() {
		System.out.println("Table-Update Query für "+tableName+"\n"+getQuery());
	}
	
	/**
	 * List alle angezeigten Spalten.
	 */
	protected ArrayList<ColumnInfo> getVisibleColumns() {
		ArrayList<ColumnInfo> l = new ArrayList<ColumnInfo>();
		for(ColumnInfo ci : columns) {
			if(ci.visible) l.add(ci);
		}
		return l;
	}
	
	private void saveSortColumn() {
		JXTable jx = getJXTable();
		if(jx == null) return;
		sortColumn = jx.getSortedColumn();
		if(sortColumn == null) return;
		
		sortOrder = jx.getSortOrder(sortColumn.getHeaderValue());
	}
	
	private void loadSortColumn() {
		JXTable jx = getJXTable();
		if((jx == null) || (sortColumn == null)) return;
		jx.setSortOrder(sortColumn.getHeaderValue(),sortOrder);
	}
	
	public void updateTable() {
		if(table == null) return;
		// The sort column is saved before setModel replaces the columns and restored afterwards,
		// so the user's sorting survives a reload.
		saveSortColumn();
		
		dtm = new DefaultTableModel();
		ids = new ArrayList<Integer>();
		if(hiddenColumn != null) {
			hiddenColumnValues = new ArrayList<Object>();
		}
		
		ArrayList visibleColumns = getVisibleColumns();
		dtm.setColumnIdentifiers(visibleColumns.toArray());
		
		// The whitelists are sorted before filtering; the membership check may rely on this order.
		if(idWhiteList != null) Collections.sort(idWhiteList);
		if(foreignIdWhiteList != null) Collections.sort(foreignIdWhiteList);
		
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(getQuery());
		while(dba.next()) {
			int id = dba.resInt("ID");
			// The filtering happens after the query, so LIMIT counts rows that are then dropped
			// here.
			if((idWhiteList != null)&&(!TableFkt.isInList(idWhiteList, id))) {
				continue;
			}
			if(foreignIdWhiteList != null) {
				int foreignKey = dba.resInt(foreignKeyColumnName);
				if(!TableFkt.isInList(foreignIdWhiteList, foreignKey)) continue;
			}
			
			// ids, hiddenColumnValues and model rows are added together, one per kept row, which
			// keeps their indexes aligned.
			ids.add(id);
			
			if(hiddenColumn != null) {
				hiddenColumnValues.add(dba.resObject(hiddenColumn));
			}
			
			ArrayList zeile = new ArrayList();
			
			for(ColumnInfo ci : (ArrayList<ColumnInfo>) visibleColumns) {
				zeile.add(leseWert(ci,dba));
			}
			
			dtm.addRow(zeile.toArray());
		}
		
		table.clearSelection();
		table.setModel(dtm);
		if(table instanceof JXTable) {
			((JXTable)table).packAll();
		}
		
		enableComparators();
		loadSortColumn();
	}
	
	private void enableComparators() {
		for(ColumnInfo i : columns) {
			if((i.comparator != null)&&(i.visible)) {
				try {
					// Comparators are looked up by header, so they must be set after the new model
					// has created its columns.
					getJXTable().getColumnExt(i.header).setComparator(i.comparator);
				} catch(NullPointerException nullP) {
					//kommt vor, wenn getColumnExt null ist.
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	protected Object leseWert(ColumnInfo ci, DBAccess dba) {
		String colName = ci.name;
		
		//AS PktGesamt
		int pos = colName.indexOf(" AS ");
		// Aliased columns are read by their alias: "SUM(X) AS PKT" gives "PKT"; otherwise the
		// table prefix is dropped, "L.NAME" gives "NAME".
		if(pos >= 0) {
			colName = colName.substring(pos+3).trim();
		} else {
			pos = colName.indexOf(".");
			if(pos >= 0) {
				colName = colName.substring(pos + 1);
			}
		}
		
		Object o = dba.resObject(colName);
		// Parser lookup: an Integer with no matching id shows "unbekannt", while a null value
		// falls through unmapped.
		if((ci.parser != null) && (o instanceof Integer)) {
			int val = (Integer)o;
			for(ComboItem i : ci.parser) {
				if(val == i.id) return i.wert;
			}
			return "unbekannt";
		}
		if(o instanceof BigDecimal) {
			BigDecimal d = (BigDecimal)o;
			// BigDecimal becomes double so numeric sorting and the renderer's Number path apply.
			return d.doubleValue();
		}
		if(o instanceof String) {
			String s = (String)o;
			s = s.replaceAll("\n", " - ");
			
			// Only the first leading underscore is removed: "_abc" gives "abc", "__x" gives "_x".
			if(s.startsWith("_")) {
				return o.toString().replaceFirst("_", "");
			} else {
				return s;
			}
		}
		return o;
	}
	
	private void resetColumnSettings() {
		for(ColumnInfo ci : columns) {
			// The key must match the one TableFkt uses to store column visibility, or the reset
			// leaves saved settings in place.
			String name = "COL_VIS_"+tableName+"_"+ci.name;
			Config.deleteOption(name);
			ci.visible = ci.visible_standard;
		}
	}
	
	/**
	 * Fügt eine liste von ids hinzu, anzuzeigen sind nur die Datensätze, deren
	 * Ids in der WhiteList sind.
	 * Wenn die idWhitList bereits gesetzt und nicht leer ist, so wird die Schnittmenge aus neuen und alten IDs übernommen.
	 * Eine Liste null wird als leere Liste behandelt.
	 * @param list
	 */
	public void addIdWhiteList(ArrayList<Integer> list) {
		if(list==null) list = new ArrayList<Integer>();
		// An empty existing whitelist is replaced, not intersected, so an empty list does not
		// block later lists.
		if((idWhiteList != null) && !(idWhiteList.isEmpty())) {
			idWhiteList = mergeIntegerLists(idWhiteList,list);
		} else {
			idWhiteList = list;
		}
	}
	
	/**
	 * Fügt eine Liste von ids hinzu, anzuzeigen sind nur die Datensätze, deren
	 * Fremdschlüssel in der WhiteList sind.
	 * Wenn die foreignIdWhiteList bereits gesetzt und nicht leer ist, so wird die Schnittmenge aus neuen und alten ForeignIDs übernommen.
	 * Eine Liste null wird als leere Liste behandelt.
	 * @param list
	 */
	public void addForeignIdWhiteList(ArrayList<Integer> list) {
		if(list==null) list = new ArrayList<Integer>();
		if((foreignIdWhiteList != null) && (!foreignIdWhiteList.isEmpty())) {
			foreignIdWhiteList = mergeIntegerLists(foreignIdWhiteList,list);
		} else {
			foreignIdWhiteList = list;
		}
	}
	
	public void setForeignKeyColumn(String s) {
		foreignKeyColumnName = s;
	}
	
	private ArrayList<Integer> mergeIntegerLists(ArrayList<Integer> l1, ArrayList<Integer> l2) {
		ArrayList<Integer> l3 = new ArrayList<Integer>();
		for(int id : l1) {
			// Keeps only ids present in both lists, in the order of l1.
			if(TableFkt.isInList(l2, id)) l3.add(id);
		}
		return l3;
	}
	
	/**
	 * Setzt den WhiteListFilter zurück.
	 */
	public void resetWhiteList() {
		idWhiteList = null;
		foreignIdWhiteList = null;
	}
	
	/**
	 * Liefert die Anzahl der angezeigten Einträge.
	 */
	public int size() {
		return ids.size();
	}
	
	public static void resetColor() {
		for(JXTable jxTable : tables) {
			LookAndFeelController.setJXTableHighlighters(jxTable);
			jxTable.updateUI();
		}
	}
	
	protected JXTable getJXTable() {
		if(table instanceof JXTable) {
			return (JXTable)table;
		} else {
			return null;
		}
	}
	
	public void setHighlighter(Highlighter h) {
		highLighter = h;
	}
	
}
