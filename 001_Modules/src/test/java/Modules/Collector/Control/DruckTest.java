/*
 * Creates two collection items of a new type, prints them with the collector list template and
 * checks the text of the newest ODT in the print directory. The print hint dialog is switched off
 * once for the class so the print runs without a click.
 */
package Modules.Collector.Control;

import static org.junit.Assert.assertTrue;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.TestDb;

import GUI.ComboEdit;

import Modules.Collector.Model.Item;
import Modules.SerialLetter.Control.SerialLetterFunktionen;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Liste der Sammlungsobjekte mit der Vorlage collector/Liste.odt drucken.
 */
public class DruckTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		// Hinweis vor dem Drucken abgeschaltet, wie mit "nicht mehr anzeigen"
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
	}

	static String neuesterDruck() throws Exception {
		// Picks the most recently modified .odt in the print directory; get throws if there is
		// none.
		File neu = Arrays.stream(new File(DirectoryManager.getPrintDir()).listFiles((d, n) -> n.endsWith(".odt")))
				.max(Comparator.comparingLong(File::lastModified)).get();
		try (ZipFile z = new ZipFile(neu)) {
			// Reads content.xml from the ODT zip as UTF-8, so characters such as the ü in the
			// maker's name compare correctly.
			return new String(z.getInputStream(z.getEntry("content.xml")).readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void listeDrucken() throws Exception {
		// Gets the id of a type entry from C_TYPEN; both items below are created with this type.
		int typ = ComboEdit.getComboIdWithInsert("C_TYPEN", "VAL", "Drucktest Uhren", "TYP");
		Item a = new Item(typ);
		a.bezeichnung = "Taschenuhr";
		a.hersteller = "Glashütte";
		a.save();
		Item b = new Item(typ);
		b.bezeichnung = "Armbanduhr";
		b.save();
		Druck.druck(DirectoryManager.getTemplateFile("collector/", "Liste.odt"), new ArrayList<>(Arrays.asList(a.id, b.id)));
		String text = neuesterDruck();
		assertTrue(text.contains("Drucktest Uhren"));
		assertTrue(text.contains("Taschenuhr"));
		assertTrue(text.contains("Glashütte"));
		assertTrue(text.contains("Armbanduhr"));
		// An escaped "<<" in the output would mean a placeholder in the template was not replaced.
		assertTrue(!text.contains("&lt;&lt;"));
	}
}
