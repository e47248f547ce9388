/*
 * JUnit checks of database startup. After TestDb.init, the database path and JDBC URL point at a
 * file in the user directory, and a print template is found under the user app directory. A
 * connection to a file that does not exist fails. The Status it fills, shown in a DiagFrame, must
 * name the program, the missing-file message and the path.
 */
package Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.DBAccess;
import Trial.DiagFrame;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.text.JTextComponent;

import org.junit.Test;

import system.status.Status;

/**
 * Verbindung zur Datenbank beim Start, erster Start (Kopie ins Benutzerverzeichnis) und
 * Diagnosefenster bei fehlender Datenbank; Vorlagen-Ordner.
 */
public class DatenbankVerbindungTest {

	@Test
	public void ersterStartArbeitetMitKopieImBenutzerverzeichnis() throws Exception {
		TestDb.init();
		File userDb = DirectoryManager.getUserDirDB();
		assertTrue(userDb.isFile());
		assertEquals(userDb.getPath(), DirectoryManager.getDB());
		assertTrue(DirectoryManager.getDBUrl().startsWith("jdbc:firebirdsql:embedded:" + userDb.getPath()));
		// Druckvorlagen aus dem Installationsordner kopiert
		File vorlage = new File(DirectoryManager.getTemplateDir("Breeder") + "Deckschein.odt");
		assertTrue(vorlage.getPath().startsWith(DirectoryManager.getUserAppDir()));
		assertTrue(vorlage.isFile());
	}

	@Test
	public void fehlendeDatenbankErgibtDiagnose() throws Exception {
		TestDb.init();
		// Only the path is used; the test relies on no file of that name existing in the user
		// database folder.
		File fehlt = new File(DirectoryManager.getUserDBDir() + "FEHLT.FDB");
		DBAccess db = new DBAccess(DBAccess.DB_TYP.FIREBIRD);
		db.setDBFile(fehlt.getPath());
		db.setUrl(DirectoryManager.getDBUrl(false, fehlt.getPath()));
		db.setLogin(DirectoryManager.getUser(), DirectoryManager.getPW());
		Status st = new Status();
		assertFalse(db.connect(st));

		DiagFrame diag = new DiagFrame(st);
		// The text is read before dispose so the window does not stay open, and each assertion
		// message carries the whole text so a failure shows it.
		String text = text(diag.getContentPane());
		diag.dispose();
		assertTrue(text, text.startsWith(Main.getProgramDetails().getName()));
		assertTrue(text, text.contains("Datenbankdatei existiert nicht"));
		assertTrue(text, text.contains(fehlt.getPath()));
	}

	/**
	 * Depth-first search that returns the text of the first JTextComponent in component order, or
	 * null if there is none; the DiagFrame assertions assume its report sits in that first text
	 * component.
	 */
	private static String text(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JTextComponent)
				return ((JTextComponent) k).getText();
			if (k instanceof Container) {
				String t = text((Container) k);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
