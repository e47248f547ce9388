/*
 * Returns autocomplete suggestions for names from the loan table, limited and ordered by "von"
 * descending.
 */
package Modules.Collector.Control;

import Tools.ToolClass;

import java.util.List;

public class VerleihFunktionen {
	
	public static final String DB_VERLEIH = "C_VERLEIH";
	
	public static List getNameAutocompleteList(int limit) {
		return ToolClass.getAutocompleteVector(limit, DB_VERLEIH, "name", "von DESC");
	}
}
