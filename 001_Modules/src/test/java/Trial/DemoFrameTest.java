/*
 * Checks the licence window when no serial number is stored. DemoFrame.perform must show a
 * DemoFrame whose demo button is enabled while free starts remain. The number of free starts comes
 * from DemoSplashFkt, and the test resets it through that class's private cache. A serial number
 * that is too short gives 1, no answer from the server gives 0, and a short serial in db.txt is
 * not accepted. Components are found with finde, which matches showing buttons or labels by exact
 * text.
 */
package Trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Control.DirectoryManager;
import Control.TestDb;
import Control.VersionsManager;
import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Model.ComboItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * Lizenzfenster ohne Seriennummer, Zaehler der Demo-Starts, Freischaltung ohne Server.
 */
public class DemoFrameTest {

	@Test
	public void ohneSeriennummerZeigtPerformDasLizenzfenster() throws Exception {
		DBAccess db = TestDb.init();
		// The test database holds no serial number, so checkSerial is false and perform opens the
		// window.
		assertNull(VersionControl.loadSerial());
		assertFalse(VersionControl.checkSerial(db));

		DemoFrame.perform(false);
		DemoFrame f = null;
		// perform does not return the window, so it is looked up among all windows. The last
		// showing DemoFrame wins.
		for (Window w : Window.getWindows())
			if (w instanceof DemoFrame && w.isShowing())
				f = (DemoFrame) w;
		assertNotNull(f);
		try {
			AbstractButton demo = finde(f, AbstractButton.class, "Demo-Version starten");
			assertTrue(demo.isEnabled());
			// The number of free starts must appear as a label of its own.
			assertNotNull(finde(f, JLabel.class, String.valueOf(DemoSplashFkt.getAufrufeFrei())));
			// der Demo-Start bietet die Versionen zur Wahl an (PDemoAuswahl)
			demo.doClick();
			// After the click there must be one button for each version from VersionsManager,
			// labelled with its wert.
			for (ComboItem v : VersionsManager.getVersionen())
				assertNotNull(v.wert, finde(f, AbstractButton.class, v.wert));
		} finally {
			f.dispose();
		}
	}

	@Test
	public void ohneFreieDemoStartsIstDerDemoKnopfGesperrt() throws Exception {
		TestDb.init();
		String vorher = Config.getOptionGlobal("demoCount", false);
		// The test sets this private cache to -1, and the next assertion expects getAufrufeFrei to
		// reflect the changed demoCount.
		Field cache = DemoSplashFkt.class.getDeclaredField("aufrufeVerbraucht");
		cache.setAccessible(true);
		try {
			// After 15 used starts, no free start is left.
			Config.setOptionGlobal("demoCount", 15);
			cache.setInt(null, -1);
			assertEquals(0, DemoSplashFkt.getAufrufeFrei());
			DemoFrame f = new DemoFrame();
			try {
				assertFalse(finde(f, AbstractButton.class, "Demo-Version starten").isEnabled());
				assertNotNull(finde(f, JLabel.class, "0"));
			} finally {
				f.dispose();
			}
		} finally {
			// The old demoCount and a cleared cache are put back even when an assertion fails.
			Config.setOptionGlobal("demoCount", vorher);
			cache.setInt(null, -1);
		}
	}

	@Test
	public void freischaltungOhneServerUndZuKurzeSeriennummerInDbTxt() throws Exception {
		DBAccess db = TestDb.init();
		// A three-character serial gets 1. A sixteen-character serial gets 0 because no server
		// answers.
		assertEquals(1, VersionControl.validateSerialOnline("ABC", "Name", "name@test.example", false));
		// Server nicht erreichbar
		assertEquals(0, VersionControl.validateSerialOnline("ABCDEFGHIJKLMNOP", "Name", "name@test.example", false));

		// db.txt in the user application folder holds lizenz and serial lines in ISO-8859-1. The
		// eight-character serial must not pass checkSerial, and the file is removed afterwards.
		File dbTxt = new File(DirectoryManager.getUserAppDir() + "db.txt");
		Files.write(dbTxt.toPath(), "lizenz=Name\nserial=ABCD1234".getBytes(StandardCharsets.ISO_8859_1));
		try {
			assertFalse(VersionControl.checkSerial(db));
		} finally {
			dbTxt.delete();
		}
		// The refused serial is not taken over into the database either.
		assertNull(VersionControl.loadSerial());
	}

	/**
	 * Unlike the finde in PluginDialogOhneAnzeige, this one also matches labels and requires
	 * isShowing. text must not be null, since text.equals is called on it.
	 */
	static <T extends Component> T finde(Container c, Class<T> typ, String text) {
		for (Component k : c.getComponents()) {
			String t = k instanceof AbstractButton ? ((AbstractButton) k).getText()
					: k instanceof JLabel ? ((JLabel) k).getText() : null;
			if (typ.isInstance(k) && k.isShowing() && text.equals(t))
				return typ.cast(k);
			if (k instanceof Container) {
				T f = finde((Container) k, typ, text);
				if (f != null)
					return f;
			}
		}
		return null;
	}
}
