/*
 * Shows database rows in a JavaFX table, with a refresh button and a row count beneath it. Callers
 * first declare the source tables with their aliases, the primary key column, the visible columns
 * and, optionally, SQL elements, a filter condition and a default sort. update then validates
 * these once, reloads the rows through XTableFkt while keeping the user's sort, and reports the
 * count. Each row is a list whose first cell is the primary key, which the selection, delete and
 * select helpers read.
 */
package system.ui.xtable;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

import system.db.ConStatus;
import system.db.Conn;
import system.db.DbConf;
import system.db.Dbcp;
import system.sql.SqlElement;
import system.status.Status;
import system.tools.TColor;
import system.tools.TDatabase;
import system.tools.TIcons;
import system.tools.TList;
import system.tools.TMsg;
import system.tools.TSize;
import system.tools.TString;
import system.tools.TStyle;
import system.ui.XButton;
import system.ui.XLabel;

public class XTable extends BorderPane {

	/**
	 * Set once initCheck passes; later updates then skip validation.
	 */
	private boolean		initCheckOk = false;
	
	private final String					ident;
	private final TableView 				tableView;
	private final HBox						statusBar;
	private final Label 					lStatus;
	private final Class<? extends DbConf>	dbConf;
	private Class<? extends DbConf>			dbConfCustomize;
	
	protected String						bedingung;
	protected XTableColumn					primaryKeyColumn;
	protected Map.Entry<String, Boolean>	defaultSortColumn;
	/**
	 * Holds a copy of the sort order taken before a reload, which is re-applied after it.
	 */
	private ObservableList					sortList;
	
	protected final ArrayList<SqlElement>				sqlElements = new ArrayList<>();
	/**
	 * Insertion order matters: the first table added is the one that deletes target.
	 */
	protected final LinkedHashMap<String, String>		tableMap = new LinkedHashMap<>(); //<table,kuerzel>
	protected ArrayList<XTableColumn>					tableColumnList = new ArrayList<>();	
	
	/**
	 * When set, addColumn attaches the stored config whose key equals the column name.
	 */
	private HashMap<String, XTableColumnConfig>			configMap;    
    
    // ***************************************
 	// ALLGEMEINE METHODEN, TABELLENDEFINITION 
 	// ***************************************
 	
    public void addTableName(String tableName, String kuerzel) {
    	tableMap.put(tableName, kuerzel);
    }
    
    public void setDefaultSortColumn(String columnName, boolean asc) {
    	defaultSortColumn = new AbstractMap.SimpleEntry<>(columnName, asc);
    }
    
    public void setPrimaryKeyColumn(String colName) {
    	primaryKeyColumn = new XTableColumn();
    	primaryKeyColumn.setName(colName);
    	primaryKeyColumn.setVisible(false);
    	primaryKeyColumn.setVisibleName(colName);
    	primaryKeyColumn.setColumnName(colName);
    }
    
    public XTableColumn addColumn(String colName, String visibleName, XTableColType tableColType) {
    	return addColumn(colName, visibleName, true, tableColType);
    }
    
    public XTableColumn addColumn(String colName, String visibleName, boolean visible, XTableColType tableColType) {
    	
    	XTableColumn col = new XTableColumn();
    	// columnName is set before visibleName because a null visibleName is derived from
    	// columnName.
    	col.setColumnName(colName);
    	col.setVisibleName(visibleName);
    	if(configMap != null) col.columnConfig = configMap.get(colName);
    	col.setTableColType(tableColType);
    	col.setVisible(visible);
    	tableColumnList.add(col); 	
    	return col;
    }
    
    public TableView getTableView() { 
    	return tableView; 
    }

    public void setXConConfig( Class<? extends DbConf> xConConfig) {
    	this.dbConfCustomize = xConConfig;
    }
	
	public XTable(String ident, Class<? extends DbConf> dbConf) {
		
		this.ident = ident;
		this.dbConf = dbConf;
		this.dbConfCustomize = dbConf;
		
		tableView = new TableView();
		tableView.getStylesheets().add("css/table.css");
		tableView.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
		// Multiple selection lets the list getters and deletes handle several rows at once.
		tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		
		lStatus = new XLabel();
		
        XButton bAktualisieren = new XButton(TIcons.refresh, "Tabelle aktualisieren",
        		TStyle.getDefaultIconStyle().setIconSize(TSize.iconSmall).setForegroundColor(TColor.grey), null);
        // One Status is created here and shared by every click of the refresh button.
        Status st = new Status();
        bAktualisieren.setOnAction(event -> update(st));
		  
        statusBar = new HBox(TSize.scalePx(20), bAktualisieren, lStatus);
        
		setCenter(tableView);
		setBottom(statusBar);
		
	}
	
	public void setBedingung(String bedingung) {
		this.bedingung = bedingung;
	}
	

	public void update(Status st) {

		if(!initCheck(st)) return;
		
		// The sort order is copied before the reload and added back after it, so a user's sort
		// survives a refresh; with no sort, the default sort applies.
		boolean sortOrderExists = saveCurrentSortOrder();

		XTableFkt.updateData(this, false, st);
		
		if(sortOrderExists) tableView.getSortOrder().addAll(sortList);
		else sortByDefaultOrder();
		
		// Keeps the live sort list; the next update copies it again before reloading.
		sortList = tableView.getSortOrder();
		
		int count = tableView.getItems().size();
		lStatus.setText(count+" Einträge");
	}
	
	private boolean initCheck(Status st) {
		if(initCheckOk ) return initCheckOk; 
		// All three checks run, so st collects every missing definition at once. Because
		// hasNoErrors looks at all of st, errors it already held also make the check fail. A
		// failure is not cached, so the next update checks again.
		if(tableMap.isEmpty()) {
			st.addError("table-name(s) not defined");
		}
		if(primaryKeyColumn == null) st.addError("primary key column undefined");
		if(tableColumnList.isEmpty()) st.addError("no columns defined");
		if(st.hasNoErrors()) initCheckOk = true;
		return initCheckOk;
	}
	
	public void printColumns() {
		for(XTableColumn col : tableColumnList) {
			System.out.println(col.toStringDebug());
		}
	}

	public ArrayList<UUID> getSelectedUuidList() { 
		return getUuidList(tableView.getSelectionModel().getSelectedItems());
	}

	public ArrayList<UUID> getAllUuidList() { 
		return getUuidList(tableView.getItems());
	}

	/**
	 * Skips rows that are not lists and parses the text of each first cell, so a UUID object and
	 * its string form both work. Text not in UUID form makes UUID.fromString throw, and null or
	 * empty input yields an empty list.
	 */
	private ArrayList<UUID> getUuidList(ObservableList list) {
		ArrayList<UUID> retList = new ArrayList<>(); 
		if(list == null || list.isEmpty()) return retList;
		for(Object selRow : list) {
			if(selRow instanceof ObservableList) {
				@SuppressWarnings("unchecked")
				ObservableList<Object> row = (ObservableList<Object>) selRow;
				Object primaryKey = row.get(0);
				UUID uuid = UUID.fromString(primaryKey.toString());
				retList.add(uuid);
			}
		}
		return retList;
	}

	public UUID getSelectedUuid() {
		Object sel = tableView.getSelectionModel().getSelectedItem();
		// Returns null when nothing is selected; the first cell is cast directly, so it must be a
		// UUID instance.
		if(sel == null) return null;
		if(sel instanceof ObservableList) {
			@SuppressWarnings("unchecked")
			ObservableList<Object> row = (ObservableList<Object>) sel;
			Object primaryKey = row.get(0);
			return (UUID) primaryKey;
		}
		return null;
	}
	public ArrayList<Integer> getSelectedIdList() { 
		ArrayList<Integer> retList = new ArrayList<>();
		ObservableList list = tableView.getSelectionModel().getSelectedItems();
		if(list == null || list.isEmpty()) return retList;
		for(Object selRow : list) {
			if(selRow instanceof ObservableList) {
				@SuppressWarnings("unchecked")
				ObservableList<Object> row = (ObservableList<Object>) selRow;
				Object primaryKey = row.get(0);
				retList.add((Integer)primaryKey);
			}
		}
		return retList;
	}
	
	public int getSelectedId() {
		Object sel = tableView.getSelectionModel().getSelectedItem();
		// -1 stands for no selection; the first cell must be an Integer.
		if(sel == null) return -1;
		if(sel instanceof ObservableList) {
			@SuppressWarnings("unchecked")
			ObservableList<Object> row = (ObservableList<Object>) sel;
			Object primaryKey = row.get(0);
			return (Integer) primaryKey;
		}
		return -1;
	}
	
	
	protected Conn getConn(Status st) {
		return Dbcp.getCon(dbConf, st);
	}
	
	/**
	 * Deletes without asking; tableMap must not be empty, otherwise next() throws.
	 */
	public ConStatus deleteSelectedByUuidSilent(Status st) {
		ArrayList<UUID> uuidList = getSelectedUuidList();	
		// Takes the first key of the insertion-ordered map, which is the table added first.
		String firstTableName = tableMap.entrySet().iterator().next().getKey();		
		return TDatabase.deleteByUuidList(dbConf, firstTableName, uuidList, st);
	}

	public ConStatus deleteSelectedByUuid(Status st) {

		ArrayList<UUID> uuidList = getSelectedUuidList();	

		// An empty selection or a declined confirmation returns NO_ACTION without touching the
		// database; only a successful delete reloads the table through update.
		if(TList.isEmpty(uuidList)) {
			TMsg.error(null, "Löschen", "Kein Eintrag zum Löschen ausgewählt.", null);
			return new ConStatus(ConStatus.Status.NO_ACTION);
		}
	
		boolean del = TMsg.confirmDelete(null, "Wirklich löschen?", uuidList.size()+" Einträge ausgewählt");
		
		if(!del) return new ConStatus(ConStatus.Status.NO_ACTION);
		
		ConStatus status = deleteSelectedByUuidSilent(st);
		if(status.hasError()) {
			TMsg.error(null, "Löschen", "Daten konnten nicht gelöscht werden", status.getError());
		} else update(st);
		return status;
	}

	public XTableColumn getColumn(String colName) {
		if(TString.isEmpty(colName)) return null;
		// Matches case-insensitively and returns the first column found; a null or empty name
		// gives null.
		for(XTableColumn col : tableColumnList) {
			if(col.getColumnName().equalsIgnoreCase(colName)) return col;
		}
		return null;
	}

	private boolean saveCurrentSortOrder() {
		ObservableList sort = tableView.getSortOrder();
		// A copy is needed because getSortOrder returns the view's live list. Returns true when at
		// least one column was sorted.
		sortList = FXCollections.observableArrayList(sort);
		if(sortList == null || sortList.isEmpty()) return false;
		return true;
	}

	@SuppressWarnings("rawtypes")
	public void sortByDefaultOrder() {
		if(defaultSortColumn == null) return;
		ObservableList sort = tableView.getSortOrder();
		// Nothing is sorted when no default is set or when its name matches no column.
		// getTableColumn builds the column if needed, and its sort type is set before it is added
		// to the sort order.
		XTableColumn col = getColumn(defaultSortColumn.getKey());
		if(col == null) return;
		boolean asc = defaultSortColumn.getValue().booleanValue();
		TableColumn.SortType sortType = (asc) ? TableColumn.SortType.ASCENDING : TableColumn.SortType.DESCENDING;
		col.getTableColumn().setSortType(sortType);
		sort.add(col.getTableColumn());
	}

	public String printQuery() {
		String query = XTableFkt.getQuery(this); 
		System.out.println(query);
		return query;
	}

	public void add(SqlElement base) {
		sqlElements.add(base);
	}

	public boolean select(UUID uuid) {
		
		// Searches the loaded rows one by one. Only rows whose first cell is a UUID instance can
		// match; the first match is selected and scrolled into view, and a false result leaves the
		// selection as it was.
		for(Object rowObj : tableView.getItems()) {
			if(rowObj instanceof ObservableList) {
				ObservableList row = (ObservableList)rowObj;
				Object rowFirstObj = row.get(0);
				if(rowFirstObj instanceof UUID) {
					UUID uuidRow = (UUID)rowFirstObj; 
					if(uuidRow.equals(uuid)) {
						tableView.getSelectionModel().select(rowObj);
						tableView.scrollTo(rowObj);
						return true;
					}
				}
			}
		}
		return false;
	}

}
