package Desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import Control.Main;
import Control.TestDb;
import Control.DBAccess.DBAccess;
import Tools.TC.TCUpdateDB;
import Trial.ConfigOld;
import Trial.VersionControl;

import org.junit.Test;

/**
 * Programm-Info: Wartungs-Konsole (Zahl = Datenbank-Updates 20-49, sonst SQL-Befehl) und
 * "Lizenz aendern" (Seriennummer zuruecksetzen). Der Dialog selbst ist modal; getestet werden die
 * Funktionen, die seine Knoepfe aufrufen.
 */
public class InfoDialogTest {

	@Test
	public void wartungsKonsoleMitZahlOhneUpdateDateien() throws Exception {
		DBAccess db = TestDb.init();
		// Read before and compared after, so none of these calls may change the DB version.
		String version = ConfigOld.getConfig(db, "global_version", "DB-Version", true);
		// keine Update-Dateien 20-49 vorhanden: nichts geschieht
		for (int i = 20; i < 50; i++)
			assertFalse(TCUpdateDB.updateByFile(Main.getDBDataAccess(), i, false));
		assertEquals(version, ConfigOld.getConfig(db, "global_version", "DB-Version", true));
	}

	@Test
	public void lizenzZuruecksetzenInDerDemoBleibtDemo() throws Exception {
		DBAccess db = TestDb.init();
		// Precondition: no serial is stored.
		assertNull(VersionControl.loadSerial());
		try {
			VersionControl.resetSerial();
			assertFalse(VersionControl.checkSerial(db));
			assertFalse(VersionControl.isVollversion());
		} finally {
			// Removes the serial row, so later tests again find no serial.
			db.exec("DELETE FROM global_version WHERE feld = 'serial'");
		}
	}
}
