/*
 * Tests the Dbcp connection pool on the program database through DbSfw. Rows are written over the
 * main connection by combo(), with a random IDENT per test so repeated runs do not collide. The
 * tests cover borrowing and returning Conn objects, reading typed values, and errors that are
 * reported into the Status or ConStatus instead of thrown. They also exercise SqlQuery and
 * TDatabase against Firebird, and DbObjectId saving, loading and deleting through the nested Combo
 * class.
 */
package system.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.TestDb;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import system.db.conf.DbSfw;
import system.sql.CondText;
import system.sql.Condition;
import system.sql.SqlQuery;
import system.sql.Table;
import system.status.Status;
import system.tools.TDatabase;

/**
 * Verbindungs-Pool mit DbSfw auf der Programm-DB (wie Kasse, eBay, Ei/Erfolg), Conn-Leser und
 * Fehlerwege, TDatabase und SqlQuery gegen Firebird, DbObjectId mit selectFirebird.
 */
public class DbcpTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	/** Zeile in COMBODATA wie das Programm sie schreibt (Hauptverbindung, DBWrite) */
	private static int combo(String ident, String text, int typ) {
		DBWrite w = new DBWrite(0, "COMBODATA");
		w.add("TEXT", text);
		w.add("IDENT", ident);
		w.add("TYP", typ);
		// save returns the new row id, which the callers use in their WHERE clauses.
		return w.save();
	}

	@Test
	public void poolSiehtProgrammDbUndLiestWerte() {
		String ident = "dbcp-" + UUID.randomUUID();
		// The ampersand, umlaut and euro sign check that text survives the round trip through the
		// pool unchanged.
		int id = combo(ident, "Zucht & Söhne €", 7);
		assertTrue(id > 0);

		// mehr Ausleihen als der Pool fasst: close() muss die Verbindung zurückgeben
		for (int i = 0; i < 60; i++) {
			Status st = new Status();
			Conn con = Dbcp.getCon(DbSfw.class, st);
			assertNotNull(st.toString(), con);
			con.close();
		}

		Status st = new Status();
		Conn con = Dbcp.getCon(DbSfw.class, st);
		assertTrue(con.execQuery("SELECT * FROM COMBODATA WHERE ID=" + id));
		assertTrue(con.next());
		assertEquals("Zucht & Söhne €", con.resString("TEXT"));
		assertEquals(Integer.valueOf(7), con.resInteger("TYP"));
		// A NULL column reads as null through resInteger but as 0 through resInt.
		assertNull(con.resInteger("EXT_ID"));
		assertEquals(0, con.resInt("EXT_ID"));
		assertFalse(con.next());
		assertTrue(st.toString(), st.hasNoErrors());

		ConStatus cs = con.exec("UPDATE COMBODATA SET TYP=8 WHERE ID=" + id);
		assertTrue(cs.isUpdated());
		assertEquals(1, cs.getUpdateCount());
		// An update that matches no row still runs, but reports isUpdated false.
		assertFalse(con.exec("UPDATE COMBODATA SET TYP=8 WHERE ID=-1").isUpdated());

		// Fehler werden gemeldet, nicht geworfen
		cs = con.exec("SELECT * FROM GIBT_ES_NICHT");
		assertTrue(cs.hasError());
		assertFalse(con.execQuery("SELECT nichtda FROM COMBODATA"));
		// The Status given to getCon collects the connection's errors; the two failing statements
		// above produce exactly two entries.
		assertEquals(2, st.getAll().size());
		con.exec("SELECT ID FROM COMBODATA WHERE ID=" + id);
		assertTrue(con.next());
		// An unknown column reads as null and adds an error with code DBRS1 instead of throwing.
		assertNull(con.resString("NICHTDA"));
		assertTrue(st.getErrorString().contains("DBRS1"));
		con.close();

		// Hauptverbindung sieht die Änderung über den Pool
		assertEquals("8", DBAccess.getString("COMBODATA", "TYP", "ID=" + id));
	}

	@Test
	public void sqlQueryUndTDatabaseAufFirebird() {
		String ident = "tdb-" + UUID.randomUUID();
		// The apostrophe checks that search and condition values are quoted correctly.
		combo(ident, "O'Neil Hundefutter", 1);
		combo(ident, "Katzenstreu", 1);
		combo(ident, "Hundeleine", 2);

		SqlQuery q = new SqlQuery(DbConf.DbType.Firebird);
		q.add(new Table("COMBODATA"));
		q.add(new Condition("IDENT", "=", ident));
		// The search text is split at the space, and both words must match regardless of case;
		// only "O'Neil Hundefutter" contains both, since "Hundeleine" lacks "o'neil".
		q.add(new CondText().addColumn("TEXT").addSearchText("o'neil HUNDE", " "));
		q.setOrderBy("TEXT");
		Status st = new Status();
		assertEquals(List.of("O'Neil Hundefutter"), TDatabase.loadStringList(DbSfw.class, q.getQuery(), "TEXT", st));

		q = new SqlQuery(DbConf.DbType.Firebird);
		q.add(new Table("COMBODATA"));
		q.add(new Condition("IDENT", "=", ident));
		q.add(new Condition("TYP", "=", 1));
		q.setOrderBy("TEXT");
		// Among the two TYP 1 rows, sorted by TEXT, "Katzenstreu" comes before "O'Neil
		// Hundefutter", so a limit of 1 returns it.
		q.setLimit(1);
		assertEquals(List.of("Katzenstreu"), TDatabase.loadStringList(DbSfw.class, q.getQuery(), "TEXT", st));
		assertTrue(st.toString(), st.hasNoErrors());

		// An empty uuid list deletes nothing and reports NO_ACTION; a null uuid is still reported
		// as ok.
		assertEquals(ConStatus.Status.NO_ACTION.toString(),
				TDatabase.deleteByUuidList(DbSfw.class, "CONFIG_TABLEVIEW", new ArrayList<>(), st).getStatusString());
		assertTrue(TDatabase.deleteByUuid(DbSfw.class, "CONFIG_TABLEVIEW", null, st).isOk());
	}

	/** DbObjectId über COMBODATA: neue id per "SELECT FIRST 1 id ... DESC" + 1 */
	public static class Combo extends DbObjectId {
		/**
		 * Package-private fields that addValues writes and getValues reads back, by column name.
		 */
		String text;
		String ident;

		@Override
		public IdMethod getIdMethod() {
			return IdMethod.selectFirebird;
		}

		@Override
		protected String getTableName() {
			return "COMBODATA";
		}

		@Override
		protected void addValues() {
			add("TEXT", text);
			add("IDENT", ident);
		}

		@Override
		protected void getValues(Conn con) {
			text = con.resString("TEXT");
			ident = con.resString("IDENT");
		}
	}

	@Test
	public void dbObjectIdNeuAendernLoeschen() {
		String ident = "dbo-" + UUID.randomUUID();
		int vorher = combo(ident, "vorher", 0);
		Status st = new Status();

		Combo c = new Combo();
		c.ident = ident;
		// Text is saved with padding here, and the later blank value is loaded back as null.
		c.text = "  neu  ";
		assertTrue(st.toString(), c.save(DbSfw.class, st));
		// The new id is the highest existing id plus 1, so it follows the row written just before
		// only if nothing else inserted in between.
		assertEquals(vorher + 1, c.id);

		c.text = " ";
		assertTrue(st.toString(), c.save(DbSfw.class, st));
		Combo geladen = DbObjectId.load(DbSfw.class, "SELECT * FROM COMBODATA WHERE ID=" + c.id, Combo.class, st);
		assertEquals(c.id, geladen.id);
		assertFalse(geladen.isNew());
		assertNull(geladen.text);

		ArrayList<Combo> list = DbObjectId.loadList(DbSfw.class,
				"SELECT * FROM COMBODATA WHERE IDENT='" + SqlQuery.escape(ident) + "' ORDER BY ID", Combo.class, st);
		assertEquals(2, list.size());
		assertEquals("vorher", list.get(0).text);

		Combo update = new Combo();
		// Setting an id makes the object count as existing, so save attempts an update; with no
		// such row it fails with DbOb5.
		update.id = 999999; // Update ohne Zeile: Fehler
		assertFalse(update.save(DbSfw.class, st));
		assertTrue(st.getErrorString().contains("DbOb5"));

		assertTrue(c.delete(DbSfw.class, st));
		// Once the row is deleted, load returns null rather than an empty object.
		assertNull(DbObjectId.load(DbSfw.class, "SELECT * FROM COMBODATA WHERE ID=" + c.id, Combo.class, st));
	}
}
