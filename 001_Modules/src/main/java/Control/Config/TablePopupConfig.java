package Control.Config;

import java.util.Hashtable;

public class TablePopupConfig extends Config {

	private Hashtable allTables = null;

	private Hashtable allTablesOrder = null;

	private static TablePopupConfig instance = null;

	/**
	 * Lazily creates one shared instance on first call. Later calls return that same object.
	 */
	public static TablePopupConfig getInstance() {
		if (instance == null) {
			instance = new TablePopupConfig();
		}
		return instance;
	}

	/**
	 * Updates the config of a table.
	 */
	public void updateTableConfig(Object key, Object val) {
		// Hashtable rejects null keys and values, so a null key or val throws
		// NullPointerException.
		getAllTables().put(key,val);
	}

	/**
	 * Updates the column order of a table.
	 */
	public void updateTableColumnModelConfig(Object key, Object val) {
		getAllTableColumnModels().put(key,val);
	}

	/**
	 * Returns the config of a table.
	 */
	public Object getTableConfig(Object key) {
		// Returns null when no config was stored for the key. A null key throws
		// NullPointerException.
		return getAllTables().get(key);
	}

	/**
	 * Returns column order of a table.
	 */
	public Object getTableColumnModelConfig(Object key) {
		return getAllTableColumnModels().get(key);
	}

	/**
	 * Returns all tables.
	 */
	private Hashtable getAllTables() {
		// Both maps are created on first use, so reads before any update return null instead of
		// failing.
		if (allTables == null) {
			allTables = new Hashtable();
		}
		return allTables;
	}

	/**
	 * Returns all column orders of a table.
	 */
	private Hashtable getAllTableColumnModels() {
		if (allTablesOrder == null) {
			allTablesOrder = new Hashtable();
		}
		return allTablesOrder;
	}

}
