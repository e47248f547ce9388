/*
 * Builds and caches localized labels for enum constants. set records which bundle serves an enum
 * class, and get builds the key enum.SimpleName.CONSTANT, looks it up through I18n and keeps one
 * result per constant, so set has to run for a class before its first constant is fetched.
 */
package system.i18n;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class I18nEnum {


	private final Enum<?> enumVal;
	private final String localString;

	private static final HashMap<Class<? extends Enum<?>>, String> MAP_ENUM_BUNDLE = new HashMap<>();
	private static final HashMap<Enum<?>, I18nEnum> MAP = new HashMap<>();

	public I18nEnum(Enum<?> enumVal, String localString) {
		super();
		this.enumVal = enumVal;
		this.localString = localString;
	}


	public static void set(Class<? extends Enum<?>> enumClass, String bundleFile) {
		MAP_ENUM_BUNDLE.put(enumClass, bundleFile);
	}


	/**
	 * Entries stay cached for good and are never cleared, so a later I18n.setCurrentLocale does
	 * not relabel constants already fetched. For example, constant RED of enum Color is looked up
	 * under enum.Color.RED.
	 */
	public static I18nEnum get(Enum<?> e) {
		I18nEnum i18nEnum = MAP.get(e);
		if (i18nEnum == null) {
			StringBuilder key = new StringBuilder("enum.");
			key.append(e.getDeclaringClass().getSimpleName()).append(".");
			key.append(e.name());
			String bundleName = MAP_ENUM_BUNDLE.get(e.getDeclaringClass());
			I18n i18n = I18n.getI18n(bundleName);
			String localString = i18n.get(key.toString());
			i18nEnum = new I18nEnum(e, localString);
			MAP.put(e, i18nEnum);
		}
		return i18nEnum;
	}


	public static List<I18nEnum> get(Enum<?>... enums) {
		ArrayList<I18nEnum> list = new ArrayList<>();
		for (Enum<?> e : enums) {
			list.add(I18nEnum.get(e));
		}
		return list;
	}


	public Enum<?> getEnum() {
		return this.enumVal;
	}


	public <U extends Enum<?>> U getEnum2() {
		return (U) this.enumVal;
	}


	@Override
	public String toString() {
		return localString;
	}


}
