/*
 * Creates a tenant database through MultiDB and finds its folder in PnMultiDB's private map after
 * each onInit, checking location and the name in db.txt through rename and delete. A second test
 * checks that without a reachable server no tenant licences are counted.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Control.DirectoryManager;
import Control.MultiDB;
import Control.TestDb;
import Model.ComboItem;
import Tools.TC.TCFile;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Mandanten-Datenbanken anlegen, umbenennen und loeschen (Ordner mit db.txt neben dem
 * Benutzerordner); die Lizenz fuer Mandanten kommt vom Server, der im Test nicht erreichbar ist.
 */
public class PnMultiDBTest {

	@Test
	public void mandantAnlegenUmbenennenLoeschen() throws Exception {
		TestDb.init();
		// nanoTime makes the name unique, so folders left in the shared user directory by earlier
		// runs do not clash.
		String name = "Filiale " + System.nanoTime();
		assertTrue(MultiDB.createNew(name));
		PnMultiDB p = new PnMultiDB();
		p.onInit();
		File ordner = ordner(p, name);
		// A new tenant folder lies directly in the user's multi-database directory.
		assertTrue(ordner.getParentFile().equals(DirectoryManager.getUserMultiDBDir()));
		assertEquals(name, TCFile.readIniFile(new File(ordner, "db.txt"), null).get("db-name"));

		assertTrue(MultiDB.rename(ordner, name + " Süd"));
		// onInit is called again after each change because the panel's map is only rebuilt there.
		p.onInit();
		// Renaming keeps the same folder and only changes the stored name, so the old name is no
		// longer found.
		assertEquals(ordner, ordner(p, name + " Süd"));
		assertEquals(null, ordner(p, name));

		assertTrue(TCFile.deleteDirectory(ordner));
		p.onInit();
		assertEquals(null, ordner(p, name + " Süd"));
	}

	@Test
	public void ohneServerKeineMandantenLizenz() throws Exception {
		TestDb.init();
		assertFalse(Model.Module.syncModuleFromServer());
		assertEquals(0, Model.Module.getAnzahlMultiDB());
	}

	private static File ordner(PnMultiDB p, String name) throws Exception {
		// Returns the folder whose combo item value equals the name, or null when none does; the
		// checks after rename and delete rely on that null.
		Field f = PnMultiDB.class.getDeclaredField("map");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		HashMap<ComboItem, File> map = (HashMap<ComboItem, File>) f.get(p);
		for (Map.Entry<ComboItem, File> e : map.entrySet())
			if (e.getKey().wert.equals(name))
				return e.getValue();
		return null;
	}
}
