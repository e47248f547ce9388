package system.tools;

/**
 * StringBuilder für Texte aus mehreren Teilen: leere Teile (null oder "") werden samt Prä- und
 * Suffix übersprungen. toString liefert den Text ungekürzt, also ggfs. mit abschließendem
 * Zeilenumbruch.
 */
public class TStringBuilder {

	private final StringBuilder b = new StringBuilder();

	/** fügt pre + s + suf an, nichts bei leerem s */
	public TStringBuilder add(String pre, Object s, String suf) {
		// Nothing is written, including pre and suf: add("Tel. ", null, "\n") adds nothing.
		if (isEmpty(s)) {
			return this;
		}
		if (pre != null) {
			b.append(pre);
		}
		b.append(s);
		if (suf != null) {
			b.append(suf);
		}
		return this;
	}

	public TStringBuilder add(Object s) {
		// Only null is skipped here; there are no pre or suf parts to drop.
		if (s == null) {
			return this;
		}
		b.append(s);
		return this;
	}

	/** s mit Zeilenumbruch, nichts bei leerem s */
	public TStringBuilder addLn(Object s) {
		return add(null, s, "\n");
	}

	/** pre + s mit Zeilenumbruch, nichts bei leerem s */
	public TStringBuilder addLn(String pre, Object s) {
		return add(pre, s, "\n");
	}

	public TStringBuilder addLn() {
		// Always appends, even at the very start.
		b.append("\n");
		return this;
	}

	private static boolean isEmpty(Object s) {
		if (s == null) {
			return true;
		}
		// Emptiness is judged by the text: an object whose toString is "" counts as empty, while "
		// " does not.
		return String.valueOf(s).isEmpty();
	}

	@Override
	public String toString() {
		return b.toString();
	}

}
