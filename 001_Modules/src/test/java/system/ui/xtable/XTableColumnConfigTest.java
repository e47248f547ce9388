/*
 * Tests XTableColumnConfig rows in CONFIG_TABLEVIEW. The first save assigns a uuid, and a second
 * save updates the same row. loadConfigMap returns the entries of one table keyed by column
 * identifier, with a blank identifier stored as null. deleteIfNew leaves a loaded entry in place
 * but removes the one saved in this test, and delete removes a loaded entry.
 */
package system.ui.xtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.DBAccess;
import Control.TestDb;

import java.util.HashMap;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import system.db.conf.DbSfw;
import system.status.Status;

/**
 * Spalten-Einstellungen der XTable in CONFIG_TABLEVIEW: DbObjectUuid neu, ändern, laden, löschen.
 */
public class XTableColumnConfigTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	@Test
	public void spaltenEinstellungSpeichernLadenLoeschen() {
		String ident = "ebay-orders-" + UUID.randomUUID();
		Status st = new Status();

		XTableColumnConfig c = new XTableColumnConfig();
		c.identTable = ident;
		c.identColumn = "ORDER_ID";
		c.colOrder = 2;
		c.width = 120;
		c.uuidUser = UUID.randomUUID();
		assertTrue(st.toString(), c.save(DbSfw.class, st));
		UUID uuid = c.uuid;
		assertEquals("120", DBAccess.getString("CONFIG_TABLEVIEW", "WIDTH", "UUID='" + uuid + "'"));

		// zweites Speichern ändert dieselbe Zeile
		c.width = 80;
		// The padded value is trimmed on save, since the loaded map holds it under "ORDER_ID".
		c.identColumn = "  ORDER_ID ";
		assertTrue(st.toString(), c.save(DbSfw.class, st));
		assertEquals(uuid, c.uuid);

		XTableColumnConfig leer = new XTableColumnConfig();
		leer.identTable = ident;
		// A blank column identifier is saved as null and turns up under the null key of the map.
		leer.identColumn = " ";
		assertTrue(st.toString(), leer.save(DbSfw.class, st));

		HashMap<String, XTableColumnConfig> map = XTableColumnConfig.loadConfigMap(DbSfw.class, ident, null);
		assertEquals(2, map.size());
		XTableColumnConfig geladen = map.get("ORDER_ID");
		assertEquals(uuid, geladen.uuid);
		assertEquals(80, geladen.width);
		assertEquals(2, geladen.colOrder);
		assertEquals(c.uuidUser, geladen.uuidUser);
		assertNull(map.get(null).uuidUser);

		// geladene Einträge sind nicht neu und werden von deleteIfNew nicht gelöscht
		assertFalse(geladen.deleteIfNew(DbSfw.class, st));
		assertTrue(geladen.delete(DbSfw.class, st));
		// The entry saved in this test is still treated as new, so deleteIfNew removes it and
		// leaves the table's map empty.
		assertTrue(leer.deleteIfNew(DbSfw.class, st));
		assertTrue(XTableColumnConfig.loadConfigMap(DbSfw.class, ident, null).isEmpty());
		assertTrue(st.toString(), st.hasNoErrors());
	}
}
