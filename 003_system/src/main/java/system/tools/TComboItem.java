package system.tools;

import java.util.Objects;

/**
 * Eintrag einer Combo-Liste: Schlüssel und angezeigter Wert.
 */
public class TComboItem<K, V> extends TItem<K, V> {

	public TComboItem(K key, V value) {
		super(key, value);
	}

	/**
	 * Compares only the key; the shown value is ignored, and two null keys count as equal.
	 */
	public boolean equalsKey(Object key) {
		return Objects.equals(getKey(), key);
	}

}
