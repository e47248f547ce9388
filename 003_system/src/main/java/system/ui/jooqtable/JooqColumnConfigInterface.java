package system.ui.jooqtable;

/**
 * <B> verwendet in {@link JooqTable#setColumnConfig(JooqColumnConfigInterface, String)}</B><br>
 * 
 * um Einstellungen einer Jooq-Tabelle zu speichern und laden<br>
 *
 */
public interface JooqColumnConfigInterface
{

	/**
	 * loadConfig set the columns to visible/invisible by {@link JooqColumn#setVisible(boolean) }<br>
	 * returns false when loading the config failed<br>
	 *
	 */
	public boolean loadConfig(JooqTable<?> table);
	
	/**
	 * @return true if the config was saved<br>
	 */
	public boolean saveConfig(JooqTable<?> table);
	
	/**
	 * setzt die Einstellungen auf die Eingangswerte zurueck
	 */
	public boolean resetConfig(JooqTable<?> table);

}
