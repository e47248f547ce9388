package Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.DBAccess;
import org.junit.Test;

/**
 * Datenbank wie beim ersten Programmstart: leere FDB aus setup.sh, Tabellen aus update.zip.
 */
public class DatenbankTest {

	@Test
	public void updateLegtSchemaUndStartdatenAn() throws Exception {
		DBAccess db = TestDb.init();
		db.exec("SELECT wert FROM global_version WHERE feld='DB-Version'");
		assertTrue(db.next());
		assertEquals(2, db.resInt("wert"));
		db.exec("SELECT COUNT(*) AS anzahl FROM rdb$relations WHERE rdb$system_flag = 0");
		assertTrue(db.next());
		assertTrue(db.resInt("anzahl") > 150);
	}

	@Test
	public void mehrereAnweisungenMitSemikolonImText() throws Exception {
		DBAccess db = TestDb.init();
		db.setSqlStmt("INSERT INTO stammdaten (feldname, daten) VALUES ('TEST_SEMIKOLON_A', 'Hof; Zwinger');"
				+ " INSERT INTO stammdaten (feldname, daten) VALUES ('TEST_SEMIKOLON_B', 'B')");
		db.execSql();
		db.exec("SELECT daten FROM stammdaten WHERE feldname='TEST_SEMIKOLON_A'");
		assertTrue(db.next());
		assertEquals("Hof; Zwinger", db.resString("daten"));
		db.exec("SELECT daten FROM stammdaten WHERE feldname='TEST_SEMIKOLON_B'");
		assertTrue(db.next());
		assertEquals("B", db.resString("daten"));
	}
}
