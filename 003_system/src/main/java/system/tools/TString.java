package system.tools;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class TString {

	/**
	 * @param s
	 * @return true: String is empty or null or consists of only whitespace<br>
	 *         false: String has text
	 */
	public static boolean isEmpty(String s) {
		// Whitespace-only input counts as empty, so "  \t" gives true; every other helper here
		// that calls isEmpty inherits that rule.
		if ((s == null) || TRegex.removeWhitespaces(s).isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * @param s
	 * @return true if string "s" has any content; otherwise false
	 */
	public static boolean isSet(String s) {
		return !isEmpty(s);
	}

	/**
	 * @param alle true: result = TRUE if all strings are empty;<br>
	 *            false: result = TRUE if only one string is empty
	 * @param s
	 * @return TRUE if one (when false) or all (when true) strings are empty
	 */
	public static boolean isEmptyMulti(boolean alle, String... s) {
		// With alle=true an empty varargs list yields true; with alle=false it yields false, since
		// no element can match.
		if (alle) { // wenn alle leer sein müssen
			for (String item : s) { // nicht-leeren String suchen
				if (!isEmpty(item)) {
					return false;
				}
			}
			return true; // nicht-leerer String nicht gefunden
		} else { // wenn nur einer leer sein muss
			for (String item : s) { // leeren String suchen
				if (isEmpty(item)) {
					return true;
				}
			}
			return false; // keiner war leer
		}
	}

	/**
	 * @param string
	 * @return string with single spaces (if even existing)
	 */
	public static String removeMultipleSpaces(String string) {
		if (TString.isEmpty(string)) {
			return string;
		}
		// Only runs of the plain space character collapse; tabs and newlines stay, so "a\t\tb" is
		// returned unchanged apart from trimming.
		return string.trim().replaceAll(" +", " ");
	}

	/**
	 * <pre>
	 * concatenates the original with the new string, separated by the splitter;
	 * an empty part is left out
	 * </pre>
	 *
	 * @param original
	 * @param splitter
	 * @param stringToConcatenate
	 * @param whenEmpty           string to return if the original AND the value to
	 *                            concatenate are empty
	 * @return
	 */
	public static String concat(String original, String splitter, String stringToConcatenate, String whenEmpty) {
		// Emptiness is judged by isEmpty, so a whitespace-only part is dropped just like null and
		// the splitter is not added for it.
		if (isEmpty(original) && isEmpty(stringToConcatenate)) {
			return whenEmpty;
		}
		if (isEmpty(original)) { // wenn orignal leer ist
			return stringToConcatenate;
		}
		if (isEmpty(stringToConcatenate)) { // wenn neuer string leer ist
			return original;
		}
		return original + splitter + stringToConcatenate;
	}

	/**
	 * <pre>
	 * Method to check existence of a searchtext inside a fulltext.
	 * The search-string can consist of different words (seperated by a space), which do not have to have to be at the same place in the total-string.
	 * </pre>
	 *
	 * @param fullText
	 * @param searchText
	 * @return true, if searchText exists inside fullText
	 * @see containsIgnoreCase
	 */
	public static boolean containsMultipart(String fullText, String searchText) {
		if (isEmpty(fullText)) {
			return false;
		} else if (isEmpty(searchText)) {
			return true;
		}

		// wenn mehrere Suchbegriffe ...
		for (String searchPart : searchText.split(" ")) {
			if (!containsIgnoreCase(fullText, searchPart)) {
				return false;
			}
		}
		return true; // alles in diesem Text enthalten
	}

	/**
	 * @param fullText
	 * @param searchText ignore case
	 * @return true, if search-Text exists inside full-Text
	 */
	public static boolean containsIgnoreCase(String fullText, String searchText) {
		// A null or whitespace-only fullText gives false before the library call is reached, even
		// when searchText is empty too.
		if (isEmpty(fullText)) {
			return false;
		}
		// Apache-Funktion
		return org.apache.commons.lang3.StringUtils.containsIgnoreCase(fullText, searchText);
	}

	/**
	 * <pre>
	 * String 's' will be trimmed before cut (cut text will be trimmed after operation)
	 * </pre>
	 *
	 * @param s
	 * @param maxLen
	 * @return
	 */
	public static String trimCut(String s, int maxLen) {
		if (s == null) {
			return s;
		}
		// Trimming again after the cut drops whitespace that the cut left at the end, so "ab cd"
		// with maxLen 3 gives "ab". A null s is returned as null.
		return StringUtils.left(s.trim(), maxLen).trim();
	}

	/**
	 * @param s
	 * @return trimmed string or "s" if it has no values
	 */
	public static String trim(String s) {
		if (isEmpty(s)) { // leere strings trimmen macht keinen Sinn
			return s;
		} else {
			return s.trim();
		}
	}

	/**
	 * @param fullString
	 * @param toReplace
	 * @param replacement
	 * @return ein neuer String, in dem {@code toReplace} am Ende durch {@code replacement} ersetzt ist
	 */
	public static String replaceEnd(String fullString, String toReplace, String replacement) {
		if (isEmpty(fullString)) {
			return fullString;
		}
		// toReplace is put into the pattern as a regex, so characters like "." or "$" in it act as
		// regex syntax. The greedy group makes the match end at the string end; "." does not cross
		// line breaks here, so a multi-line fullString is left unchanged.
		return fullString.replaceFirst("(.*)" + toReplace + "$", "$1" + replacement);
	}
	public static String replaceLast(String text, String regex, String replacement) {
	    // The regex is inserted twice, so it must be a valid pattern on its own. "(?s)" lets the
	    // lookahead see past line breaks, so the chosen match is one with no later occurrence. A
	    // null text throws.
	    return text.replaceFirst("(?s)"+regex+"(?!.*?"+regex+")", replacement);
	}

	/**
	 * @param s
	 * @param ignoreCase
	 * @param stringList
	 * @return true, if any string in the list of strings is equal to string "s"
	 */
	public static boolean equals(String s, boolean ignoreCase, String... stringList) {
		// A null entry inside stringList does not throw, because equals and equalsIgnoreCase
		// return false for a null argument.
		if ((s == null) || (stringList == null)) {
			return false;
		}

		for (String item : stringList) {
			if (ignoreCase && s.equalsIgnoreCase(item)) {
				return true;
			} else if (!ignoreCase && s.equals(item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param s
	 * @return Stringlänge oder -1, wenn String <code>null</code> ist
	 */
	public static int getLength(String s) {
		if (s == null) {
			return -1;
		} else {
			return s.length();
		}
	}

	/**
	 * schneidet einen String auf die gegebene Länge und trimmt ihn
	 * 
	 * @param s
	 * @param maxLen
	 */
	public static String cutLength(String s, int maxLen) {
		if (isEmpty(s)) {
			return s;
		}
		// A negative maxLen on a string that is not empty makes substring throw; only a length
		// above maxLen leads to the cut.
		if (s.length() > maxLen) {
			return s.substring(0, maxLen).trim();
		}
		return s.trim();
	}

	/***********************************************************************************************
	 *
	 * @param s
	 * @param min max <code> < 0: wird nicht betrachtet </code>
	 * @return <code>true</code> wenn die Stringlänge im von {@code min} und {@code max} vorgegebenen Bereich liegt; ansonsten false
	 **********************************************************************************************/
	public static boolean checkLenght(String s, int min, int max) {
		if (s == null) {
			return false;
		}
		// Passing a negative min or max switches that bound off, so checkLenght(s, -1, -1) is true
		// for any s that is not null.
		if ((min > -1) && (s.length() < min)) {
			return false;
		}
		if ((max > -1) && (s.length() > max)) {
			return false;
		}
		return true;
	}

	/***********************************************************************************************
	 *
	 * @param strings zu prüfende Strings
	 * @return es wird der erste String der Liste zurückgegeben, welcher Inhalt hat; ansonsten wird <code>null</code> retourniert
	 **********************************************************************************************/
	public static String getFirstData(String... strings) {
		for (String s : strings) {
			if (isSet(s)) {
				return s;
			}
		}
		return null;
	}

	/***********************************************************************************************
	 * substring w/o errors
	 * <p>
	 * An empty String ("") is returned if begin is not before end.
	 *
	 *   @param s          {@code String}   String to get a substring from
	 *   @param begin      {@code int}, of range: 0 will be set instead of negatives
	 *   @param end        {@code int}, of range: End of String will be set
	 *
	 *   @return the specified part of the String, null if input String is null
	 *
	 **********************************************************************************************/
	public static String substring(String s, int begin, int end) {
		if (s == null) {
			return null;
		}
		if (begin < 0) {
			begin = 0;
		}
		// A negative end means "to the end of the string", so substring(s, 2, -1) acts like
		// s.substring(2).
		if ((end < 0) || (end > s.length())) {
			end = s.length();
		}
		if (begin >= end) {
			return new String();
		}
		return s.substring(begin, end);
	}

	/***********************************************************************************************
	 * <p>
	 * liest einen String, welche mit einem falschen Zeichenencoding ausgelesen wurde,
	 * und erstellt einen neuen String mit dem korrekten Encoding
	 *
	 *
	 * @param s            fehlerhaft-eingelesener String
	 * @param wrongChar    falscher Zeichensatz
	 * @param newChar      korrekter Zeichensatz (null: UTF-8)
	 * @return einen String mit korrektem Zeichensatz, falls ein Fehler passiert, wird <code>null</code> zurückgegeben
	 **********************************************************************************************/
	public static String adjustCharset(String s, Charset wrongChar, Charset newChar) {
		if (isEmpty(s)) {
			return s;
		}
		if (newChar == null) {
			newChar = StandardCharsets.UTF_8;
		}

		// Encoding with wrongChar gives back the original bytes, and decoding them as newChar
		// reinterprets them. A null wrongChar is not defaulted and makes getBytes throw outside
		// the try block.
		InputStream stream = new ByteArrayInputStream(s.getBytes(wrongChar));
		try {
			return IOUtils.toString(stream, newChar);
		} catch (Exception e) {
			System.err.println(e);
			return null;
		}
	}

	/***********************************************************************************************
	 *
	 * @param s zu analysierender String
	 * @return Anzahl an Zeilen im String;<br>
	 * leer: 0<br>
	 * null: -1
	 **********************************************************************************************/
	public static int countLines(String s) {
		if (s == null) {
			return -1;
		} else if (s.isEmpty()) {
			return 0;
		}
		// Lines are counted as "\n" plus one, so a trailing newline adds a line: "a\n" gives 2. A
		// lone "\r" separator is not counted.
		return (1 + StringUtils.countMatches(s, "\n"));
	}
}
