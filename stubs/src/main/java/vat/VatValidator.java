// Ersatz für vat.VatValidator (Prüfung über den EU-Dienst VIES, hier nicht erreichbar): prüft lokal nur Länderkennung und Aufbau der USt.-IdNr., nicht ihre Vergabe
package vat;

import java.util.Map;
import java.util.regex.Pattern;

public class VatValidator {

	/** Aufbau nach Länderkennung (ohne die Kennung), wie VIES ihn angibt */
	private static final Map<String, Pattern> FORMATE = Map.ofEntries(
			Map.entry("AT", Pattern.compile("U\\d{8}")),
			Map.entry("BE", Pattern.compile("[01]\\d{9}")),
			Map.entry("BG", Pattern.compile("\\d{9,10}")),
			Map.entry("CY", Pattern.compile("\\d{8}[A-Z]")),
			Map.entry("CZ", Pattern.compile("\\d{8,10}")),
			Map.entry("DE", Pattern.compile("\\d{9}")),
			Map.entry("DK", Pattern.compile("\\d{8}")),
			Map.entry("EE", Pattern.compile("\\d{9}")),
			Map.entry("EL", Pattern.compile("\\d{9}")),
			Map.entry("ES", Pattern.compile("[A-Z0-9]\\d{7}[A-Z0-9]")),
			Map.entry("FI", Pattern.compile("\\d{8}")),
			Map.entry("FR", Pattern.compile("[A-HJ-NP-Z0-9]{2}\\d{9}")),
			Map.entry("HR", Pattern.compile("\\d{11}")),
			Map.entry("HU", Pattern.compile("\\d{8}")),
			Map.entry("IE", Pattern.compile("\\d{7}[A-W][A-I]?|\\d[A-Z+*]\\d{5}[A-W]")),
			Map.entry("IT", Pattern.compile("\\d{11}")),
			Map.entry("LT", Pattern.compile("\\d{9}|\\d{12}")),
			Map.entry("LU", Pattern.compile("\\d{8}")),
			Map.entry("LV", Pattern.compile("\\d{11}")),
			Map.entry("MT", Pattern.compile("\\d{8}")),
			Map.entry("NL", Pattern.compile("\\d{9}B\\d{2}")),
			Map.entry("PL", Pattern.compile("\\d{10}")),
			Map.entry("PT", Pattern.compile("\\d{9}")),
			Map.entry("RO", Pattern.compile("\\d{2,10}")),
			Map.entry("SE", Pattern.compile("\\d{12}")),
			Map.entry("SI", Pattern.compile("\\d{8}")),
			Map.entry("SK", Pattern.compile("\\d{10}")),
			Map.entry("XI", Pattern.compile("\\d{9}|\\d{12}|GD\\d{3}|HA\\d{3}")));

	/** true, wenn vatId mit einer EU-Länderkennung beginnt und danach den Aufbau dieses Landes hat; Leerzeichen, Punkte und Bindestriche zählen nicht */
	public static boolean validate(String vatId) {
		if (vatId == null) return false;
		String s = vatId.replaceAll("[\\s.\\-]", "").toUpperCase();
		if (s.length() < 3) return false;
		Pattern format = FORMATE.get(s.substring(0, 2));
		// Unlike a VIES lookup, this returns true for a correctly formed number even if that
		// number was never issued.
		return format != null && format.matcher(s.substring(2)).matches();
	}
}
