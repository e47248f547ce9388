package system.tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
* Since it is possible to put null objects into a map, it is checked here whether the map contains an empty ArrayList.<br>
* This list is only added if it has entries.
*
* @param <K> key
*/
public class TMultiMap<K, V> extends LinkedHashMap<K, ArrayList<V>> {
	//**************************************************
	private ArrayList<V> list= new ArrayList<>();
	//**************************************************
	public void add(K key, V val) {
		// The value list is created on the first add, so a key never maps to an empty list through
		// add.
		ArrayList<V> list= get(key);
		if (list == null) {
			list= new ArrayList<>();
			put(key, list);
		}
		list.add(val);
	}

	//*************************************************************
	public boolean isSet(K key) {
		ArrayList<V> list= get(key);
		return TList.isSet(list);
	}
	//*************************************************************
	public boolean hasMultiValues(K key) {
		// Returns true only for keys with two or more values. A missing key counts as 0.
		if (getValueCount(key) > 1)
			return true;
		else
			return false;
	}
	//*************************************************************
	public int getValueCount(K key) {
		ArrayList<V> list= get(key);
		if (list == null) return 0;
		return list.size();
	}

	//*************************************************************
}
