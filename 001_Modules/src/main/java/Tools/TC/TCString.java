/*
 * Collects text in one StringBuilder through add methods that drop missing values, and offers
 * static string helpers: literal search-and-replace built on quoted regex patterns, extraction of
 * tag content and image sources from HTML, and deprecated methods that only forward to TString,
 * TRegex and TCList.
 */
package Tools.TC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import system.tools.TRegex;
import system.tools.TString;

@Deprecated
public class TCString {

	private final StringBuilder b = new StringBuilder();

	/**
	 * A null or empty s appends nothing, prefix and suffix included, so add("Name: ", "", "\n")
	 * leaves the buffer unchanged; a null pre or suf is just skipped.
	 */
	public void add(String pre, String s, String suf) {
		if (s == null || s.isEmpty())
			return;
		if (pre != null) {
			b.append(pre);
		}
		b.append(s);
		if (suf != null) {
			b.append(suf);
		}
	}

	@Override public String toString() {
		// Trimming drops the trailing newline left by the last addLn and any leading whitespace.
		return b.toString().trim();
	}

	public void add(String s) {
		if (s == null)
			return;
		b.append(s);
	}

	public void addLn(String s) {
		// Goes through add(pre, s, suf), so an empty or null s adds no newline; addLn() gives an
		// unconditional line break.
		add(null, s, "\n");
	}

	public void addLn() {
		b.append("\n");
	}

	public void addLn(String s1, String s2) {
		add(s1, s2, "\n");
	}

	@Deprecated
	public static String removeHTML(String htmlString) {
		return TRegex.removeHTML(htmlString);
	}

	@Deprecated
	public static String removeDoppelLeerzeichen(String s) {
		return TString.removeMultipleSpaces(s);
	}

	/**
	 * Removes every literal, case-sensitive occurrence of each entry in turn; a null or empty s is
	 * returned as it is.
	 */
	public static String filterZeichen(String s, String[] zeichen) {
		if (s == null || s.isEmpty()) {
			return s;
		}
		for (String c : zeichen) {
			s = replace(s, String.valueOf(c), "");
		}
		return s;
	}

	public static String replace(String s, String alt, String neu) {
		return replace(s, alt, neu, true, true);
	}

	/**
	 * Both alt and neu are quoted, so regex characters in alt and $ or \ in neu act literally:
	 * replace("a.b.c", ".", "-") gives "a-b-c", and with global false it gives "a-b.c". A null neu
	 * deletes the matches.
	 */
	public static String replace(String s, String alt, String neu, boolean global, boolean caseSensitive) {
		if (s == null) {
			return null;
		}
		if (alt == null) {
			return s;
		}
		if (neu == null) {
			neu = new String();
		}
		int flags = 0;
		if (!caseSensitive) {
			flags = Pattern.CASE_INSENSITIVE;
		}

		Pattern pattern = Pattern.compile(Pattern.quote(alt), flags);
		String replace = Matcher.quoteReplacement(neu);
		Matcher m = pattern.matcher(s);

		if (global) {
			return m.replaceAll(replace);
		}
		return m.replaceFirst(replace);
	}

	@Deprecated
	public static String cutLength(String s, int maxLenght) {
		return TString.cutLength(s, maxLenght);
	}

	@Deprecated
	public static String connectStrings(String original, String trenner, String anfuegen, String whenEmpty) {
		return TString.concat(original, trenner, anfuegen, whenEmpty);
	}

	/**
	 * The tag is used as regex text, and the greedy DOTALL group runs from the first opening tag
	 * to the last closing one across lines, so "<p>a</p><p>b</p>" with "p" yields "a</p><p>b".
	 * Only a match is trimmed; without one the text comes back unchanged.
	 */
	public static String getTextBetweenHtmlTags(String text, String tag) {

		if (text == null || tag == null) {
			return null;
		}

		Pattern p = Pattern.compile("(?s)<" + tag + "[^>]*>(.*)</" + tag + ">");
		Matcher m = p.matcher(text);
		if (m.find()) {
			text = m.group(1);
		} else {
			return text;
		}
		return text.trim();
	}

	/**
	 * Keys are src values and values are the matched text from "<img" through the closing quote of
	 * src, not the whole tag; a repeated src keeps its last match. For <IMG alt="x" src='a.png'>
	 * the entry maps a.png to <IMG alt="x" src='a.png'.
	 */
	public static HashMap<String, String> getHtmlImages(String html) {

		String imgRegex = "<[Ii][Mm][Gg][^>]*?[Ss][Rr][Cc]\\s*=\\s*[\"'](.*?)[\"']";

		Pattern p = Pattern.compile(imgRegex);
		Matcher m = p.matcher(html);
		HashMap<String, String> map = new HashMap<>();

		while (m.find()) {
			map.put(m.group(1), m.group(0));
		}
		return map;
	}

	@Deprecated
	public static String listToString(ArrayList list, String trenner, boolean allowEmpty) {
		return TCList.listToString(list, trenner, allowEmpty);
	}


	/**
	 * Tokens are split on single spaces and each is replaced literally in order, so later tokens
	 * also see earlier results: replaceMulti("a-b_c", "- _", " ") gives "a b c".
	 */
	public static String replaceMulti(String s, String zuEntfernen, String ersetzenDurch) {
		for (String temp : zuEntfernen.split(" ")) {
			s = s.replace(temp, ersetzenDurch);
		}
		return s;
	}



	@Deprecated
	public static boolean containsIgnoreCase(String s, String sub) {
		return TString.containsIgnoreCase(s, sub);
	}

	@Deprecated
	public static boolean containsMultipart(String vollText, String suchText) {
		return TString.containsMultipart(vollText, suchText);
	}

	@Deprecated
	public static boolean isEmpty(String s) {
		return TString.isEmpty(s);
	}

	@Deprecated
	public static boolean isSet(String s) {
		return TString.isSet(s);
	}

	@Deprecated
	public static boolean isEmptyMulti(boolean oneofEach, String... strings) {
		return TString.isEmptyMulti(oneofEach, strings);
	}

	@Deprecated
	public static String removeWhitespaces(String str) {
		return TRegex.removeWhitespaces(str);
	}

	@Deprecated
	public static boolean checkLenght(String s, int min, int max) {
		return TString.checkLenght(s, min, max);
	}

	@Deprecated
	public static boolean equals(String string, boolean ignoreCase, String... strings) {
		return TString.equals(string, ignoreCase, strings);
	}

	@Deprecated
	public static String replaceEnd(String fullString, String toReplace, String replacement) {
		return TString.replaceEnd(fullString, toReplace, replacement);
	}

	@Deprecated
	public static String getFirst(String... strings) {
		return TString.getFirstData(strings);
	}


	public static String trim(String s) {
		return TString.trim(s);
	}
}
