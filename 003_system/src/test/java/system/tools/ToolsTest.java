/*
 * Checks the helpers in system.tools: the TZip archive wrapper, the text and number helpers in
 * TString, TRegex, TFiles and TMath, and complete output from TRun. It also checks country lookup
 * in TCountries and I18n switching between nested resource bundles. TestGlobal.init points the
 * globals at a fresh temporary directory, which the zip test also writes into.
 */
package system.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ListResourceBundle;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

import system.global.TestGlobal;
import system.i18n.I18n;
import system.status.Status;

/**
 * Hilfsfunktionen, auf denen die Exporte (DATEV-Zip, SEPA, DHL-CSV) und Prüfungen aufbauen.
 */
public class ToolsTest {

	private static Path dir;

	@BeforeClass
	public static void init() throws Exception {
		dir = Files.createTempDirectory("tools");
		TestGlobal.init(dir);
	}

	@Test
	public void zipArchivSchreibenUndErgaenzen() throws Exception {
		Path zipFile = dir.resolve("datev/Kasse/K1-7.zip");
		Path pdf = Files.write(dir.resolve("beleg.pdf"), new byte[] { 37, 80, 68, 70 });
		Status st = new Status();
		// Before open, write fails and records an error in the status.
		TZip zip = new TZip(zipFile);
		assertFalse(zip.write("x", Paths.get("a.xml"), true, st));
		assertTrue(st.hasErrors());

		st = new Status();
		// open(true) creates the archive, including the missing parent folders datev/Kasse.
		assertTrue(zip.open(true, st));
		assertTrue(zip.write("<ä/>", Paths.get("K1-7.xml"), true, st));
		assertTrue(zip.write(pdf, Paths.get("belege", "K1-7.pdf"), true, st));
		// With the last flag false, writing to a name already in the archive is refused with error
		// Zip3; a new name is accepted, as the next round shows.
		assertFalse(zip.write("neu", Paths.get("K1-7.xml"), false, st));
		assertTrue(st.getErrorString().contains("Zip3"));
		// close reports false because st still holds the Zip3 error, yet the archive file is
		// written.
		assertFalse(zip.close(st)); // Fehler von vorher bleiben im Status
		assertTrue(Files.isRegularFile(zipFile));

		st = new Status();
		assertTrue(zip.open(false, st));
		assertTrue(zip.write("neu", Paths.get("document.xml"), false, st));
		// Reopened with false, the earlier content is still there: the UTF-8 text with an umlaut
		// reads back unchanged, and the four-byte file sits in the belege folder.
		assertEquals("<ä/>", new String(Files.readAllBytes(zip.getFileSystem().getPath("K1-7.xml")), StandardCharsets.UTF_8));
		assertEquals(4, Files.size(zip.getFileSystem().getPath("/belege/K1-7.pdf")));
		assertTrue(zip.close(st));

		// neu anlegen ersetzt das alte Archiv
		assertTrue(zip.open(true, st));
		// open(true) on an existing archive starts an empty one, so the entry added in the
		// previous round is gone.
		assertFalse(Files.exists(zip.getFileSystem().getPath("document.xml")));
		assertTrue(zip.close(st));
		// Opening a missing archive without the create flag fails with error Zip1.
		assertFalse(new TZip(dir.resolve("fehlt.zip")).open(false, st = new Status()));
		assertTrue(st.getErrorString().contains("Zip1"));
	}

	@Test
	public void textUndZahlen() {
		assertTrue(TString.isEmpty(" \t\n"));
		// concat joins only the non-blank parts with the separator and returns the last argument
		// when no part is left.
		assertEquals("a, b", TString.concat("a", ", ", "b", null));
		assertEquals("b", TString.concat(" ", ", ", "b", null));
		assertEquals("-", TString.concat(null, ", ", "", "-"));
		// cutLength to 3 is expected to give "ab", not "ab "; substring limits an end index that
		// lies past the end of the string.
		assertEquals("ab", TString.cutLength("ab cd", 3));
		assertEquals("x", TString.getFirstData(null, " ", "x"));
		// The 22-character string lies within 15 to 31 characters; the 4-character one does not.
		assertTrue(TString.checkLenght("DE89370400440532013000", 15, 31));
		assertFalse(TString.checkLenght("DE89", 15, 31));
		assertEquals("cd", TString.substring("abcd", 2, 10));

		assertEquals("Kunde 4711", TRegex.getStringBetweenStrings("<Nm>Kunde 4711</Nm>", "<Nm>", "</Nm>"));
		assertEquals("a\nb", TRegex.removeHTML("<b>a</b><BR>b"));
		assertEquals("DE89", TRegex.removeWhitespaces(" D E\t89 "));

		assertEquals("K1_7_ _x_.zip", TFiles.removeIllegalCharacters("K1/7: \"x\".zip"));
		assertEquals("K1-7", TFiles.getFileBaseName(Paths.get("/a/K1-7.zip")));

		// round turns 2.345 into 2.35. add ignores a single null, and two nulls give null.
		// calcPercentOf gives 1 of 3 as 33.33333 percent and null for a zero base.
		assertEquals(new BigDecimal("2.35"), TMath.round(new BigDecimal("2.345"), 2));
		assertEquals(new BigDecimal("5"), TMath.add(null, new BigDecimal("5"), true));
		assertNull(TMath.add(null, null, true));
		assertEquals(0, TMath.calcPercent(new BigDecimal("200"), new BigDecimal("19")).compareTo(new BigDecimal("38")));
		assertEquals(0, TMath.calcPercentOf(new BigDecimal("1"), new BigDecimal("3"), true).compareTo(new BigDecimal("33.33333")));
		assertNull(TMath.calcPercentOf(BigDecimal.ONE, BigDecimal.ZERO, true));
		assertFalse(TMath.isPositive(BigDecimal.ZERO, true));
		// isEqual and isIntegerValue ignore trailing zeros, so 2.0 equals 2.00 and 2.000 counts as
		// an integer.
		assertTrue(TMath.isEqual(new BigDecimal("2.0"), new BigDecimal("2.00"), false));
		assertTrue(TMath.isIntegerValue(new BigDecimal("2.000"), false));
		assertFalse(TMath.isIntegerValue(new BigDecimal("2.010"), false));
	}

	@Test
	public void programmausgabeNachEndeVollstaendig() {
		// mehrere Läufe, damit ein noch ungelesener Rest der Ausgabe sicher auffällt
		for (int i = 0; i < 5; i++) {
			// Each run prints 1 to 100000 through seq; the output must end with the last number,
			// so no output that was still unread when the process ended goes missing.
			TRun run = new TRun("seq");
			run.addArg(100000);
			run.setOutputInConsole(false);
			assertEquals(0, run.runAndWait());
			assertTrue(run.getOutput().endsWith("\n100000\n"));
		}
	}

	@Test
	public void laender() {
		// Lookups trim the input and ignore case. They accept the two-letter code, the
		// three-letter code, the English name or the localized name; an unknown name and an empty
		// code give null.
		TCountry de = TCountries.get(" de ");
		assertEquals("DEU", de.getCode3());
		assertEquals(de, TCountries.get("deu"));
		assertEquals(de, TCountries.get("Germany"));
		assertEquals(de, TCountries.get(de.getName().toLowerCase()));
		assertEquals("AUT", TCountries.getByNameEnglish("austria").getCode3());
		assertNull(TCountries.get("Atlantis"));
		assertNull(TCountries.getByCode2(""));
	}

	public static class Texte_de extends ListResourceBundle {
		protected Object[][] getContents() { return new Object[][] { { "ja", "Ja" } }; }
	}

	public static class Texte_en extends ListResourceBundle {
		protected Object[][] getContents() { return new Object[][] { { "ja", "Yes" } }; }
	}

	@Test
	public void textNachSprachwechsel() {
		// Nested classes have binary names joined with $, so the base name is the class name plus
		// $Texte, and the _de and _en suffixes select the two bundles above.
		String bundle = ToolsTest.class.getName() + "$Texte";
		I18n.setCurrentLocale(Locale.GERMAN);
		assertEquals("Ja", I18n.get1(bundle, "ja"));
		I18n.setCurrentLocale(Locale.ENGLISH);
		// The locale is then reset to null, so later tests do not run with English.
		assertEquals("Yes", I18n.get1(bundle, "ja"));
		I18n.setCurrentLocale(null);
	}
}
