/*
 * Table row base: subclasses register their headers once per runtime class in a shared map, and
 * getHeader returns null for an unregistered class or an out-of-range column.
 */
package Tools.Pakete.CTableModel;

import java.util.HashMap;

@Deprecated
public abstract class TMObjekt {

	protected static HashMap<Class, String[]> map;
	public int id;

	public abstract Object getValue(int spalte);

	protected void init(Class c, String[] s) {
		if (map == null)
			map = new HashMap<Class, String[]>();

		if (map.get(c) == null)
			map.put(c, s);
	}

	protected String getHeader(int spalte) {
		try {
			return map.get(getClass())[spalte];
		} catch (Exception e) {
			return null;
		}

	}

}
