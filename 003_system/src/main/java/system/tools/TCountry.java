/*
 * Describes one country derived from its two-letter ISO code. The three-letter code and both
 * display names come from a Locale with no language. The local name uses Global's default locale,
 * and the other name uses English. Sorting compares the two-letter codes.
 */
package system.tools;

import java.util.Locale;

import system.global.Global;

public class TCountry implements Comparable<TCountry> {

	protected final String code2;
	protected final String code3;
	protected final String nameLocal;
	protected final String nameEnglish;

	protected TCountry(String code2) {
		this.code2 = code2;
		Locale locale = new Locale(new String(), code2);
		this.code3 = locale.getISO3Country();
		this.nameLocal = locale.getDisplayCountry(Global.get().getDefaultLocale());
		this.nameEnglish = locale.getDisplayCountry(Locale.ENGLISH);
	}

	public String getCode2() {
		return code2;
	}

	public String getCode3() {
		return code3;
	}

	public String getName() {
		return nameLocal;
	}

	@Override
	public String toString() {
		return TString.concat(code2, " - ", nameLocal, null);
	}

	public boolean equalsCode2(String code2) {
		if (TString.isEmpty(code2)) {
			return false;
		}
		// Case-insensitive, so "de" matches a stored "DE".
		return this.code2.equalsIgnoreCase(code2);
	}

	@Override
	public int compareTo(TCountry country) {
		// Plain string order of the two-letter codes, so "AT" sorts before "DE".
		return this.code2.compareTo(country.code2);
	}

}
