package system.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import system.db.DbObjectUuid;

public class TList {

	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isSet(Collection<?> list) {
		return !isEmpty(list);
	}

	/**
	 * verbindet die Elemente (String.valueOf) mit dem Trenner
	 * @param allowEmpty true: null/leere Elemente bleiben als leerer Text erhalten (Positionen passen zusammen),
	 * 			false: sie werden übersprungen
	 * @return null bei list==null
	 */
	public static String listToString(Collection<?> list, String trenner, boolean allowEmpty) {
		if (list == null) {
			return null;
		}
		if (trenner == null) {
			// Without a separator the elements are joined directly.
			trenner = new String();
		}
		StringBuilder b = new StringBuilder();
		boolean first = true;
		for (Object o : list) {
			// An element whose text is empty counts like null. Example with ";": [a, null, b]
			// gives "a;;b" with allowEmpty and "a;b" without.
			String s = o == null ? null : String.valueOf(o);
			if (TString.isEmpty(s)) {
				if (!allowEmpty) {
					continue;
				}
				s = new String();
			}
			if (!first) {
				b.append(trenner);
			}
			b.append(s);
			first = false;
		}
		return b.toString();
	}

	/** uuid je Objekt, in der Reihenfolge der Liste */
	public static ArrayList<UUID> toUuidList(List<? extends DbObjectUuid> list) {
		ArrayList<UUID> uuidList = new ArrayList<>();
		if (list == null) {
			return uuidList;
		}
		for (DbObjectUuid obj : list) {
			if (obj != null) {
				// Null objects are skipped, so the result can be shorter than the list and
				// positions may shift.
				uuidList.add(obj.uuid);
			}
		}
		return uuidList;
	}

	/** neue Map, aufsteigend nach den Werten sortiert */
	public static <K, V extends Comparable<? super V>> Map<K, V> sortMapByValue(Map<K, V> map) {
		// The LinkedHashMap keeps the sorted order. Values must not be null, since
		// comparingByValue fails on null. The passed map stays unchanged.
		LinkedHashMap<K, V> sorted = new LinkedHashMap<>();
		if (map == null) {
			return sorted;
		}
		map.entrySet().stream()
				.sorted(Map.Entry.comparingByValue())
				.forEachOrdered(e -> sorted.put(e.getKey(), e.getValue()));
		return sorted;
	}

}
