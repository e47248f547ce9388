/*
 * Holds a key and a value fixed at construction; toString shows only the value, giving "null" for
 * a null value.
 */
package system.tools;

/**
 * Schlüssel/Wert-Paar, angezeigt wird der Wert (toString).
 */
public class TItem<K, V> {

	private final K key;
	private final V value;

	public TItem(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

}
