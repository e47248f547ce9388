/*
 * Static helpers over raw ArrayLists: chunking a list, checking for or collecting the id field of
 * AbstractModel elements, and finding an element by its text. The two deprecated members only
 * forward to TList.
 */
package Tools.TC;

import Model.AbstractModel;

import java.util.ArrayList;
import java.util.HashMap;

import system.tools.TList;

public class TCList<T> {

	/**
	 * Cuts the list into consecutive copies of at most size elements and expects a positive size.
	 * For five elements and size 2 the bounds go 0-2, then 2-4, then 6 is clipped to 5, giving
	 * three sublists; for four elements the second step already reaches the end, so no empty tail
	 * list is added.
	 */
	public static ArrayList<ArrayList> split(ArrayList list, int size){
		if (list == null || list.isEmpty())return null;
		int von = 0;
		int bis = 0;
		boolean done = false;
		ArrayList<ArrayList> listOfLists = new ArrayList<>();
		do{
			von = bis;
			bis += size;
			if (bis > list.size()-1){
				bis = list.size();
				done = true;
			}
			ArrayList<Integer> sub = new ArrayList<>(list.subList(von, bis));
			listOfLists.add(sub);
		} while(!done);
		return listOfLists;
	}

	@Deprecated
	public static boolean isEmpty(ArrayList list) {
		return TList.isEmpty(list);
	}

	public static boolean containsId(ArrayList <? extends AbstractModel> list, int id) {
		if (TList.isEmpty(list)) return false;
		for (Object o : list) {
			AbstractModel m = (AbstractModel)o;
			if (m.id==id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Never returns null, and elements that are not AbstractModel are skipped.
	 */
	public static ArrayList<Integer> toIdList(ArrayList list){
		ArrayList<Integer> idList = new ArrayList<>();
		if (list == null)return idList;
		for (Object o : list) {
			if (o instanceof AbstractModel) {
				AbstractModel m = (AbstractModel)o;
				idList.add(m.id);
			}
		}
		return idList;
	}

	@Deprecated
	public static String listToString(ArrayList list, String trenner, boolean allowNull) {
		return TList.listToString(list, trenner, allowNull);
	}

	/**
	 * Returns the first element whose String.valueOf text passes TCString.containsIgnoreCase
	 * against name.
	 */
	public static <T> T findByName(ArrayList<T> men, String name) {
		if (TCList.isEmpty(men) || TCString.isEmpty(name))return null;
		for (T m :men) {
			String n = String.valueOf(m);
			if (!TCString.isEmpty(n) && TCString.containsIgnoreCase(n, name)) {
				return m;
			}
		}
		return null;
	}

	public static String mapToString(HashMap map) {
		if (map == null)return null;
		StringBuilder b = new StringBuilder();
		return b.toString().trim();
	}

}
