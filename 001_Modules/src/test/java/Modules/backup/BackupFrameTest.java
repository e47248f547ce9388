/*
 * Covers the backup cycle. It checks the automatic backup on exit and the reminder on start, both
 * driven by BackupFrame's global options. It checks that reading a backup leaves a .bck copy next
 * to the database, and that this copy is activated on the next start. Each test calls TestDb.init
 * and resets what it changes in finally blocks. The activation test points DirectoryManager's
 * private userDBDir at its own folder, so the running test database is never replaced.
 */
package Modules.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Control.DirectoryManager;
import Control.Main;
import Control.MainFunktionen;
import Control.TestDb;
import Control.DBAccess.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.Test;

import system.tools.TCal;

/**
 * Automatisches Backup beim Beenden, Hinweis auf faellige Sicherung beim Start, Einlesen
 * eines Backups (Kopie als .bck) und dessen Aktivierung beim naechsten Start.
 */
public class BackupFrameTest {

	@Test
	public void autoBackupBeimBeendenUndHinweisBeimStart() throws Exception {
		TestDb.init();
		File ordner = new File("target/autobackup").getAbsoluteFile();
		ordner.mkdirs();
		String heute = TCal.toStringSql(LocalDate.now());
		// Expected name: "AutoBackup", today's date in TCal's SQL format, the program name and
		// ".ssb". The file is deleted first so that a file from an earlier run cannot make the
		// check pass.
		File backup = new File(ordner, "AutoBackup " + heute + " " + Main.getProgramDetails().getName() + ".ssb");
		backup.delete();
		try {
			// One day to skip, a target folder and no recorded last backup, so onStartup must
			// report a backup as due.
			Config.setOptionGlobal(BackupFrame.IDENT_TAGE_AUSLASSEN, 1);
			Config.setOptionGlobal(BackupFrame.IDENT_ORDNER, ordner.getPath());
			Config.deleteOptionGlobal(BackupFrame.IDENT_LETZTES_BACKUP);
			assertTrue(BackupFrame.onStartup());

			BackupFrame.autoBackup();
			assertTrue(backup.isFile());
			// The backup must have the same length as the database file.
			assertEquals(new File(DirectoryManager.getDB()).length(), backup.length());
			assertEquals(heute, Config.getOptionGlobal(BackupFrame.IDENT_LETZTES_BACKUP, true));
			// Today's date is now recorded, so no backup is reported as due.
			assertFalse(BackupFrame.onStartup());

			// taeglich: am selben Tag kein zweites Backup
			backup.delete();
			// A second autoBackup on the same day writes nothing, so the deleted file stays
			// absent.
			BackupFrame.autoBackup();
			assertFalse(backup.exists());

			// Hinweis erst, wenn das letzte Backup mehr als 6 Tage zurueckliegt
			Config.setOptionGlobal(BackupFrame.IDENT_LETZTES_BACKUP, TCal.toStringSql(LocalDate.now().minusDays(6)));
			// Boundary: 6 days back gives false and 7 days back gives true.
			assertFalse(BackupFrame.onStartup());
			Config.setOptionGlobal(BackupFrame.IDENT_LETZTES_BACKUP, TCal.toStringSql(LocalDate.now().minusDays(7)));
			assertTrue(BackupFrame.onStartup());
		} finally {
			// The skip option is written back to 0, and the backup file is removed even if an
			// assertion fails.
			Config.setOptionGlobal(BackupFrame.IDENT_TAGE_AUSLASSEN, 0);
			backup.delete();
		}
	}

	@Test
	public void backupEinlesenLegtDieDatenbankFuerDenNeustartBereit() throws Exception {
		TestDb.init();
		File sicherung = new File("target/sicherung.ssb").getAbsoluteFile();
		// Only the length of this file is compared with the copy; its content is never inspected.
		Files.write(sicherung.toPath(), new byte[4096]);
		File bck = new File(DirectoryManager.getDB() + ".bck");
		try {
			// A null file gives false.
			assertFalse(MainFunktionen.backupEinlesen(null));
			// The copy goes next to the database as .bck; the database file itself is left in
			// place.
			assertTrue(MainFunktionen.backupEinlesen(sicherung));
			assertTrue(bck.isFile());
			assertEquals(sicherung.length(), bck.length());
		} finally {
			// die laufende Test-Datenbank darf nicht ausgetauscht werden
			bck.delete();
			sicherung.delete();
		}
	}

	@Test
	public void beimNaechstenStartWirdDasEingeleseneBackupAktiviert() throws Exception {
		TestDb.init();
		// Benutzer-Datenordner voruebergehend auf einen eigenen Ordner, damit die laufende
		// Test-Datenbank unberuehrt bleibt
		Field feld = DirectoryManager.class.getDeclaredField("userDBDir");
		feld.setAccessible(true);
		Object vorher = feld.get(null);
		File ordner = new File("target/restore").getAbsoluteFile();
		ordner.mkdirs();
		File db = new File(ordner, Main.getProgramDetails().getDb());
		// Three files with distinct texts show which content ends up in which file.
		schreibe(db, "aktuell");
		schreibe(new File(db.getPath() + ".bck"), "backup");
		schreibe(new File(db.getPath() + ".old"), "vorletzte");
		// Set only after the files are written. From here on, getDB must resolve into the
		// temporary folder, which the first assertion checks.
		feld.set(null, ordner);
		try {
			assertEquals(db.getPath(), DirectoryManager.getDB());
			// Activation rotates the files: .bck becomes the database, the former database
			// replaces the earlier .old, and .bck disappears.
			assertTrue(MainFunktionen.backupAktivieren());
			assertEquals("backup", lies(db));
			assertEquals("aktuell", lies(new File(db.getPath() + ".old")));
			assertFalse(new File(db.getPath() + ".bck").exists());
			// ohne eingelesenes Backup bleibt alles, wie es ist
			assertTrue(MainFunktionen.backupAktivieren());
			assertEquals("backup", lies(db));
		} finally {
			// Restored even when an assertion fails, because DirectoryManager is static and other
			// tests use the real folder.
			feld.set(null, vorher);
		}
	}

	private static void schreibe(File f, String s) throws Exception {
		// UTF-8 is used for both writing and reading, so the compared texts do not depend on the
		// platform's default charset.
		Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
	}

	private static String lies(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}
