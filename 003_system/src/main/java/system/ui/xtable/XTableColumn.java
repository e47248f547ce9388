/*
 * Holds one table column's definition: its database column name and table alias, display name,
 * visibility, a type that supplies widths, an optional combo list that turns stored keys into
 * display text, and an optional stored config. getTableColumn builds the JavaFX column from these
 * on its first call and caches it.
 */
package system.ui.xtable;

import javafx.scene.control.TableColumn;

import system.tools.TComboItem;
import system.tools.TComboList;
import system.tools.TString;

public class XTableColumn {

	private String 						name; 
	private String						tableKuerzel;
	private String 						visibleName; 
	private String 						columnName; 
	private TComboList					comboList;
	private XTableColType				tableColType;
	protected XTableColumnConfig		columnConfig;
	private boolean 					visible = true;
	private TableColumn					tableColumn;
	
	public void 		setName(String name) { this.name = name; }
	/**
	 * A null name is derived from columnName, so columnName must be set first; for example
	 * "STATUS" becomes "Status", from the upper-cased first letter followed by the lower-cased
	 * rest.
	 */
	public void 		setVisibleName(String visibleName) { 
		if(visibleName == null) {
			visibleName = columnName.substring(0,1).toUpperCase() + columnName.substring(1).toLowerCase();
		}
		this.visibleName = visibleName; 
	}
	protected void setTableColType(XTableColType tableColType) {
		this.tableColType = tableColType;
	}
	
	protected XTableColType getTableColType() {
		return tableColType;
	}
	
	protected void setTableKuerzel(String tableKuerzel) {
		this.tableKuerzel = tableKuerzel;
	}


	public void 	setVisible(boolean b) { this.visible = b; }
	public boolean 	isVisible() { return visible; }
	public String 	geVisibleName() { return visibleName; }
	
	
	public TableColumn getTableColumn() {

		// Widths come from tableColType only when it is set at this first call; later changes to
		// the name or type do not reach the cached column.
		if(tableColumn == null) {
			tableColumn = new TableColumn(geVisibleName());
			if(tableColType != null) {
				tableColumn.setMinWidth(tableColType.getMinWidth());
				tableColumn.setMaxWidth(tableColType.getMaxWidth());
				tableColumn.setPrefWidth(tableColType.getPrefWidth());
			}			
		}
		return tableColumn;
	}
	public String getTableKuerzel() {
		return tableKuerzel;
	}	
	public String getColumnName() { 
		return columnName; 
	}
	public String getColumnNameMitKuerzel() { 
		return TString.concat(tableKuerzel, ".", columnName, null);
	}
	
	public void setColumnName(String tableColumnName) { 
		this.columnName = tableColumnName; 
	}	
	public void setTableColumn(TableColumn tableColumn) {
		this.tableColumn = tableColumn;
	}	
	public void setComboList(TComboList comboList) {
		this.comboList = comboList;
	}	
	
	public XTableColumnConfig getColumnConfig() {
		return columnConfig;
	}

	public boolean hasComboList() {
		if(comboList != null) return true;
		return false;
	}
	
	/**
	 * Requires a combo list, so check hasComboList first; a key not in the list shows as "-".
	 */
	public String getComboValue(Object key) {
		TComboItem item = comboList.getComboItemByKey(key);
		if(item == null) return "-";
		return item.toString();
	}
	
	
	public String toStringDebug() { 
		return columnName+" | "+visibleName+" | "+visible;  
	}
	
	@Override
	public String toString() { 
		return visibleName;  
	}
	
}
