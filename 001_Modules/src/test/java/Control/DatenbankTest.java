/*
 * Checks the database as it is after the first program start: the version entry and the number of
 * user tables after the schema update, and that several statements in one SQL text run even when a
 * semicolon sits inside a string literal.
 */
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
		// TestDb.init runs the schema update, so the stored DB-Version is expected to be 2 right
		// after it.
		db.exec("SELECT wert FROM global_version WHERE feld='DB-Version'");
		assertTrue(db.next());
		assertEquals(2, db.resInt("wert"));
		// Firebird marks system tables with a system flag other than 0, so this counts only the
		// application's own tables.
		db.exec("SELECT COUNT(*) AS anzahl FROM rdb$relations WHERE rdb$system_flag = 0");
		assertTrue(db.next());
		assertTrue(db.resInt("anzahl") > 150);
	}

	@Test
	public void mehrereAnweisungenMitSemikolonImText() throws Exception {
		DBAccess db = TestDb.init();
		// The semicolon inside 'Hof; Zwinger' is part of the value, so only the semicolon between
		// the two INSERTs may split the text; the count of 2 below fails if the literal is cut.
		db.setSqlStmt("INSERT INTO ML_UID (UID) VALUES ('Hof; Zwinger'); INSERT INTO ML_UID (UID) VALUES ('Hof B')");
		db.execSql();
		db.exec("SELECT COUNT(*) AS anzahl FROM ML_UID WHERE UID IN ('Hof; Zwinger', 'Hof B')");
		assertTrue(db.next());
		assertEquals(2, db.resInt("anzahl"));
	}
}
