package system.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The search strings are passed through Pattern.quote, so regex metacharacters in them are matched
 * literally.
 */
public class TRegex {
	/**
	* Search method for a fragment of a string contained between the two given strings.
	 */
	public static String getStringBetweenStrings(String fullstring, String s1, String s2) {
		if (fullstring == null || s1 == null || s2 == null) return null;
		s1= Pattern.quote(s1);
		s2= Pattern.quote(s2);

		// The lazy group takes the shortest span, from the first s1 to the next s2. Since . does
		// not match line breaks, s1 and s2 must be on the same line.
		Pattern pattern = Pattern.compile("(?<=" + s1 + ")(.*?)(?=" + s2 + ")");
		Matcher matcher = pattern.matcher(fullstring);
		if (matcher.find()) {return matcher.group(1);}
		return null;
	 }

	/**
	* Text hinter dem ersten Vorkommen von s1 (bis zum Zeilenende).
	 */
	public static String getStringBehindString(String fullstring, String s1) {
		if (fullstring == null || s1 == null) return null;
		s1= Pattern.quote(s1);

		// The look-behind keeps s1 out of group 0. The match ends at the first line terminator.
		Pattern pattern = Pattern.compile("(?<=" + s1 + ").*");
		Matcher matcher = pattern.matcher(fullstring);
		if (matcher.find()) {return matcher.group(0);}
		return null;
	 }

	public static String removeWhitespaces(String string) {
		if (string == null)
			return null;
		return string.replaceAll("\\s", "");
	}

	public static boolean matches(String string, String regex) {
		if (string == null) return false;
		return string.matches(regex);
	}

	/**
	* Entfernt alle Tags im XML und trimmed den String.
	 */
	public static String removeXML(String xmlString) {
		if (TString.isEmpty(xmlString)) return xmlString;
		// The lazy match removes each tag up to its own closing bracket. Text between tags is
		// kept.
		String noHTMLString= xmlString.replaceAll("\\<.*?>", "");
		return noHTMLString.trim();
	}

	/**
	* Ersetzt br-Tags durch Zeilenumbrueche, entfernt alle Tags im HTML und trimmed den String.
	 */
	public static String removeHTML(String htmlString) {
		if (htmlString == null) return null;
		// The inline (?i) flag makes only the br part case-insensitive, so <BR> also matches.
		// Forms such as <br/> are not matched here and are removed later as plain tags.
		htmlString= htmlString.replaceAll("<(?i)br>", "\n");
		return removeXML(htmlString);
	}
	//*************************************************************
}
