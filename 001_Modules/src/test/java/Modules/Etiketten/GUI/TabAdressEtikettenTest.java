/*
 * Tests printing address labels. It stores a breeder name in the master data, puts two contacts
 * into an emptied label list, selects the template and skip count in the templates panel and
 * triggers the print button handler. The new file in the print directory is identified by
 * comparing the directory contents before and after printing, then unzipped so its content.xml can
 * be checked. The checks cover the number of label tables, the sender name, the contact lines, the
 * split across pages and that no placeholders remain.
 */
package Modules.Etiketten.GUI;

import static Modules.BreederTestHilfe.aufrufen;
import static Modules.BreederTestHilfe.feld;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.TestDb;
import Modules.BreederTestHilfe;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.Stammdaten.Control.StammdatenFunktionen;
import Modules.Stammdaten.Model.StammdatenFeld.StammdatenFelder;
import Tools.TC.TCFile;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import javax.swing.JList;
import javax.swing.JSpinner;
import org.junit.Test;

/**
 * Kontakte in die Etiketten-Zusammenstellung uebernehmen und auf die Vorlage
 * Etiketten/Adressetiketten.odt drucken (8 Etiketten je Seite, die ersten 7 ausgelassen).
 */
public class TabAdressEtikettenTest {

	@Test
	public void adressEtikettenDrucken() throws Exception {
		TestDb.init();
		// Zustand nach "Diesen Hinweis zukuenftig nicht mehr anzeigen"
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
		StammdatenFunktionen.saveFeld(StammdatenFelder.name, "Zuchtstaette Sonnental");
		// loadFelder(true) reloads the master data fields so the new name is used in the print.
		StammdatenFunktionen.loadFelder(true);

		TabAdressEtiketten tab = new TabAdressEtiketten();
		tab.onInit();
		PListe liste = tab.getPListe();
		// The list is emptied first, so only the two contacts below are printed.
		aufrufen(liste, "b_leerenActionPerformed");
		liste.addKontakt(BreederTestHilfe.person(1, "Bernd", "Zuechter", "Wiesenfeld", null));
		liste.addKontakt(BreederTestHilfe.person(2, "Frieda", "Falkner", "Bergdorf", null));
		liste.updateTable();

		PVorlagen vorlagen = feld(tab, "pVorlagen");
		((JList<?>) feld(vorlagen, "l_vorlagen")).setSelectedValue("Adressetiketten.odt", false);
		((JSpinner) feld(vorlagen, "s_auslassen")).setValue(7);
		File druck = new File(DirectoryManager.getPrintDir());
		// Snapshot of the existing file names; list() returns null when the directory does not
		// exist, which is treated as empty.
		Set<String> vorher = new HashSet<String>(Arrays.asList(druck.list() == null ? new String[0] : druck.list()));
		aufrufen(vorlagen, "b_ladenActionPerformed");

		File ergebnis = null;
		// Takes a file whose name starts with "Etiketten" and is not in the snapshot. If there are
		// several, the last one listed wins.
		for (File f : druck.listFiles())
			if (f.getName().startsWith("Etiketten") && !vorher.contains(f.getName()))
				ergebnis = f;
		File entpackt = Files.createTempDirectory("etiketten").toFile();
		assertTrue(TCFile.unzip(ergebnis, entpackt.getPath(), true));
		String inhalt = new String(Files.readAllBytes(new File(entpackt, "content.xml").toPath()), "UTF-8");
		// The limit -1 keeps trailing empty parts, so the number of parts minus one equals the
		// number of occurrences.
		assertEquals(2, inhalt.split("table:name=\"Etiketten\"", -1).length - 1);
		// The sender name appears once per label page.
		assertEquals(2, inhalt.split("Zuchtstaette Sonnental", -1).length - 1);
		assertTrue(inhalt.contains("Bernd Zuechter") && inhalt.contains("Frieda Falkner") && inhalt.contains("12345 Bergdorf"));
		assertTrue(inhalt.indexOf("Bernd Zuechter") < inhalt.lastIndexOf("table:name=\"Etiketten\""));
		assertTrue(inhalt.indexOf("Frieda Falkner") > inhalt.lastIndexOf("table:name=\"Etiketten\""));
		// "&lt;&lt;" is the escaped form of a "<<" placeholder, so none may be left unreplaced.
		assertFalse(inhalt.contains("&lt;&lt;"));
	}
}
