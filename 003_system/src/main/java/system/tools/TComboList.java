/*
 * Base class for fixed combo-box option lists. The constructor creates the observable list and
 * then calls the subclass's init, which fills it through add. Key lookups scan the list in order
 * and return the first match.
 */
package system.tools;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public abstract class TComboList<K, V> {

	private final ObservableList<TComboItem<K, V>> list;

	public TComboList() {
		list = FXCollections.observableArrayList();
		// init runs before subclass field initialisers, so it cannot use their values.
		init();
	}

	public abstract void init();

	public void add(int id, String text) {
		list.add(new TComboItem(id, text));
	}

	public ObservableList<TComboItem<K, V>> getList() {
		return list;
	}

	public TComboItem getComboItemByKey(K key) {
		for (TComboItem item : list) {
			if (item.equalsKey(key)) {
				return item;
			}
		}
		return null;
	}

	public V getKeyById(K key) {
		TComboItem<K, V> item = getComboItemByKey(key);
		if (item == null) {
			return null;
		}
		return item.getValue();
	}

}
