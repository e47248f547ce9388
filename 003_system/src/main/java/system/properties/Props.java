/*
 * Keeps one lazily created instance per Property subclass, built with its no-argument constructor.
 * Every caller therefore shares the same in-memory value and timeout state for a setting. get
 * returns the instance, and getValue returns its current value.
 */
package system.properties;

import java.util.HashMap;

public class Props {


	private static final HashMap<Class<? extends Property>, Property> PROPERTY_MAP = new HashMap<>();


	public static <T> Property<T> get(Class<? extends Property<T>> clazz) {
		Property<T> set = PROPERTY_MAP.get(clazz);
		if (set == null) {
			try {
				set = clazz.newInstance();
				PROPERTY_MAP.put(clazz, set);
			} catch (IllegalAccessException | InstantiationException e) {
				System.err.println(e);
			}
		}
		return set;
	}


	public static <T> T getValue(Class<? extends Property<T>> clazz) {
		Property<T> set = PROPERTY_MAP.get(clazz);
		if (set == null) {
			try {
				set = clazz.newInstance();
				PROPERTY_MAP.put(clazz, set);
			} catch (IllegalAccessException | InstantiationException e) {
				System.err.println(e);
			}
		}
		return set.get();
	}


}
