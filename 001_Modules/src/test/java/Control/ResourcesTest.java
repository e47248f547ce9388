/*
 * Walks every .java file under both source roots, strips comments, merges constant concatenations,
 * and then scans the result. Class-path resources, templates, module icons and bundle keys are
 * checked in separate passes over the same text. Each miss goes into fehlend, and all misses are
 * reported sorted in a single assertion.
 */
package Control;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Liest die Quelltexte von 001_Modules und 003_system und prueft, dass jede dort als Literal
 * genannte Ressource vorhanden ist: Bilder, Schriften und CSS im Klassenpfad, Schluessel der
 * ResourceBundles, Modul-Icons aus Desktop.ModulDefs und Druckvorlagen (*.odt) im Install-Ordner.
 * Arbeitsverzeichnis ist der Modul-Ordner 001_Modules.
 */
public class ResourcesTest {

	/**
	 * Matches one Java string literal on a single line, allowing escaped characters; group 1 is
	 * the content still in escaped form, which entschluesseln turns into text.
	 */
	private static final String STR = "\"((?:[^\"\\\\\\n]|\\\\.)*)\"";
	private static final Pattern LITERAL = Pattern.compile(STR);
	/**
	 * A literal counts as a resource only if it contains a slash and ends in one of these
	 * extensions, case-insensitive: "/img/x.PNG" matches, "x.png" does not.
	 */
	private static final Pattern RESOURCE = Pattern.compile("(?i).*/.*\\.(png|gif|jpe?g|ttf|otf|css)");
	/**
	 * Captures the variable name and the bundle name from an assignment of getBundle or
	 * I18n.getI18n with a literal argument.
	 */
	private static final Pattern BUNDLE_VAR = Pattern.compile(
			"(\\w+)\\s*=\\s*(?:java\\.util\\.)?(?:ResourceBundle\\s*\\.\\s*getBundle|I18n\\s*\\.\\s*getI18n)\\(\\s*" + STR + "\\s*\\)");
	/**
	 * Either getBundle(...).getString(...) filling groups 1 and 2, or I18n.get1(bundle, key)
	 * filling groups 3 and 4; each match sets only one of the pairs.
	 */
	private static final Pattern BUNDLE_KEY = Pattern.compile(
			"getBundle\\(\\s*" + STR + "\\s*\\)\\s*\\.\\s*getString\\(\\s*" + STR + "\\s*\\)|I18n\\s*\\.\\s*get1\\(\\s*" + STR + "\\s*,\\s*" + STR);
	/**
	 * Key access through a variable: name.get or name.getString with a literal as the first
	 * argument.
	 */
	private static final Pattern VAR_KEY = Pattern.compile("(\\w+)\\s*\\.\\s*get(?:String)?\\(\\s*" + STR + "\\s*[,)]");
	private static final Pattern BUNDLE = Pattern.compile("getBundle\\(\\s*" + STR);
	private static final Pattern FOLD = Pattern.compile(STR + "\\s*\\+\\s*" + STR);
	/**
	 * Takes the literal third argument of a three-argument Modul constructor; the first two
	 * arguments must contain no comma.
	 */
	private static final Pattern MODUL_ICON = Pattern.compile("new Modul\\([^,]+,[^,]+,\\s*" + STR + "\\s*\\)");
	/** Nur geloescht, nie ausgeliefert (DirectoryManager.checkUserDirTemplates) */
	private static final String VERALTETE_VORLAGE = "Rechnung bl.odt";

	private final List<String> fehlend = new ArrayList<>();

	@Test
	public void alleRessourcenVorhanden() throws IOException {
		// Templates are compared by file name only, so subfolders count. If the folder is missing,
		// the set stays empty and every template literal is reported.
		TreeSet<String> vorlagen = new TreeSet<>();
		Path templates = Paths.get("install/templates");
		if (Files.isDirectory(templates)) {
			try (Stream<Path> s = Files.walk(templates)) {
				s.forEach(p -> vorlagen.add(p.getFileName().toString()));
			}
		}
		int dateien = 0;
		for (String root : new String[] { "src/main/java", "../003_system/src/main/java" }) {
			List<Path> quellen;
			try (Stream<Path> s = Files.walk(Paths.get(root))) {
				quellen = s.filter(p -> p.toString().endsWith(".java")).toList();
			}
			for (Path p : quellen) {
				pruefeDatei(p, vorlagen);
				dateien++;
			}
		}
		// More than 100 files guards against scanning the wrong tree and passing with nothing
		// checked.
		assertTrue("keine Quelldateien gefunden", dateien > 100);
		assertTrue(fehlend.size() + " fehlend:\n" + String.join("\n", new TreeSet<>(fehlend)), fehlend.isEmpty());
	}

	private void pruefeDatei(Path datei, TreeSet<String> vorlagen) throws IOException {
		String s = verbindeLiterale(ohneKommentare(Files.readString(datei, StandardCharsets.UTF_8)));
		String ort = datei.getFileName().toString();
		Matcher m = LITERAL.matcher(s);
		while (m.find()) {
			String lit = entschluesseln(m.group(1));
			// Literals starting with * are skipped. A leading slash is removed and one is added,
			// so relative and absolute spellings are both looked up from the class-path root.
			if (RESOURCE.matcher(lit).matches() && !lit.startsWith("*")
					&& getClass().getResource("/" + lit.replaceFirst("^/", "")) == null) {
				fehlend.add("Ressource " + lit + " (" + ort + ")");
			}
			// A name longer than the bare extension, not an absolute path and not the retired
			// template must appear among the template file names.
			if (lit.endsWith(".odt") && lit.length() > 4 && !lit.startsWith("/")
					&& !lit.equals(VERALTETE_VORLAGE) && !vorlagen.contains(lit)) {
				fehlend.add("Druckvorlage " + lit + " (" + ort + ")");
			}
		}
		m = MODUL_ICON.matcher(s);
		while (m.find()) {
			// An icon base X requires /Simple/X1.png, /Simple/X2.png and /Simple/X3.png.
			for (int i = 1; i <= 3; i++) {
				if (getClass().getResource("/Simple/" + m.group(1) + i + ".png") == null) {
					fehlend.add("Modul-Icon /Simple/" + m.group(1) + i + ".png (" + ort + ")");
				}
			}
		}
		m = BUNDLE.matcher(s);
		while (m.find()) {
			// Every getBundle literal must name an existing bundle, even where no key is read.
			pruefeSchluessel(m.group(1), null, ort);
		}
		m = BUNDLE_KEY.matcher(s);
		while (m.find()) {
			if (m.group(1) != null) {
				pruefeSchluessel(m.group(1), m.group(2), ort);
			} else {
				pruefeSchluessel(m.group(3), m.group(4), ort);
			}
		}
		// Schluessel ueber eine Variable: das zuletzt davor zugewiesene Bundle, sonst das erste
		List<String[]> zuweisungen = new ArrayList<>();
		m = BUNDLE_VAR.matcher(s);
		while (m.find()) {
			// Stores the match offset with the variable and bundle name for the position
			// comparison below.
			zuweisungen.add(new String[] { String.valueOf(m.start()), m.group(1), m.group(2) });
		}
		m = VAR_KEY.matcher(s);
		while (m.find()) {
			String bundle = null;
			for (String[] zw : zuweisungen) {
				if (zw[1].equals(m.group(1)) && (bundle == null || Integer.parseInt(zw[0]) < m.start())) {
					bundle = zw[2];
				}
			}
			// Key reads on variables with no bundle assignment in this file are ignored, so calls
			// like map.get on other variables pass.
			if (bundle != null) {
				pruefeSchluessel(bundle, m.group(2), ort);
			}
		}
	}

	private void pruefeSchluessel(String bundle, String key, String ort) {
		try {
			// A missing bundle and a missing key both raise MissingResourceException. The key is
			// unescaped first, so unicode escapes are compared as characters.
			ResourceBundle rb = ResourceBundle.getBundle(bundle);
			if (key != null) {
				rb.getString(entschluesseln(key));
			}
		} catch (MissingResourceException e) {
			fehlend.add("Bundle " + bundle + (key == null ? "" : " Schluessel " + key) + " (" + ort + ")");
		}
	}

	/** Entfernt Kommentare, laesst String-Literale unveraendert */
	private static String ohneKommentare(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A char literal becomes a neutral ' ' so a quote inside it cannot start a string. For
			// an escaped char literal, the search for the closing quote starts one character
			// later.
			if (c == '\'') {
				// Zeichenliterale ('"') werden neutralisiert, damit die Suche nach Strings nicht verrutscht
				int j = s.indexOf('\'', i + (s.charAt(i + 1) == '\\' ? 3 : 2));
				b.append("' '");
				i = j < 0 ? s.length() : j;
			} else if (c == '"') {
				int j = i + 1;
				while (j < s.length() && s.charAt(j) != '"' && s.charAt(j) != '\n') {
					j += s.charAt(j) == '\\' ? 2 : 1;
				}
				b.append(s, i, Math.min(j + 1, s.length()));
				i = j;
			} else if (s.startsWith("//", i)) {
				// Drops a line comment up to but not including the newline; the next step reaches
				// the newline and appends it.
				i = s.indexOf('\n', i) < 0 ? s.length() : s.indexOf('\n', i) - 1;
			} else if (s.startsWith("/*", i)) {
				// A block comment becomes one space so the tokens on each side stay apart.
				i = s.indexOf("*/", i + 2) < 0 ? s.length() : s.indexOf("*/", i + 2) + 1;
				b.append(' ');
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}

	/** Fasst konstante Verkettungen zusammen: "/a/" + "b.png" wird "/a/b.png" */
	private static String verbindeLiterale(String s) {
		String vorher;
		// Repeats until nothing changes, because one replaceAll pass does not rescan its own
		// output: "a" + "b" + "c" becomes "ab" + "c" first and "abc" in the second pass;
		// quoteReplacement keeps $ and backslashes literal.
		do {
			vorher = s;
			s = FOLD.matcher(s).replaceAll(r -> Matcher.quoteReplacement("\"" + r.group(1) + r.group(2) + "\""));
		} while (!s.equals(vorher));
		return s;
	}

	/**
	 * Turns escaped literal content into text: a u escape reads four hex digits, n and t become
	 * newline and tab, and any other escaped character is kept as it is, so an escaped quote
	 * yields the quote.
	 */
	private static String entschluesseln(String lit) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lit.length(); i++) {
			char c = lit.charAt(i);
			if (c != '\\' || i + 1 >= lit.length()) {
				b.append(c);
				continue;
			}
			char n = lit.charAt(++i);
			if (n == 'u') {
				b.append((char) Integer.parseInt(lit.substring(i + 1, i + 5), 16));
				i += 4;
			} else {
				b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
			}
		}
		return b.toString();
	}
}
