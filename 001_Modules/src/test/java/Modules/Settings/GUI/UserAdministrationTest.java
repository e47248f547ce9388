/*
 * Creates a user through the UserAdministration frame. It sets access per module group with the
 * sliders, saves by reflection and reads the rights back through AccessRight. It then deletes the
 * user and checks that no access rows remain. A second test checks that the user lookup by name
 * needs an exact match.
 */
package Modules.Settings.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Control.TestDb;
import Control.DBAccess.DBAccess;
import Desktop.MFrame;
import Desktop.Modul;
import Desktop.ModulGruppe;
import Model.AccessRight;
import Model.User;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * Benutzer in der Benutzerverwaltung anlegen, Zugriffsrechte je Bereich setzen, loeschen;
 * Auswertung der Rechte wie beim Aufbau des Desktops (Model.AccessRight).
 */
public class UserAdministrationTest {

	@Test
	public void benutzerMitRechtenAnlegenUndLoeschen() throws Exception {
		DBAccess db = TestDb.init();
		// The module gets read and write rights so the frame opens editable.
		Modul modul = new Modul(UserAdministration.class, "Benutzer", "Benutzer");
		modul.leserecht = true;
		modul.schreibrecht = true;
		UserAdministration f = (UserAdministration) modul.getInstanz();
		MFrame.openFrame(f);

		String name = "Benutzer " + System.nanoTime();
		this.<JTextField>feld(f, "eUserName").setText(name);
		// One slider per module group. Only two groups are changed, and all others keep their
		// default.
		Map<ModulGruppe, UserAccessSlider> regler = feld(f, "sliderMap");
		for (Map.Entry<ModulGruppe, UserAccessSlider> e : regler.entrySet()) {
			if (e.getKey().name.equals("Kalender"))
				e.getValue().setRight(UserAccessSlider.KEIN_ZUGRIFF);
			else if (e.getKey().name.equals("Verwaltung"))
				e.getValue().setRight(UserAccessSlider.NUR_LESEN);
		}
		Method save = UserAdministration.class.getDeclaredMethod("save");
		save.setAccessible(true);
		assertTrue((Boolean) save.invoke(f));

		int id = AccessRight.getUserIdByName(name);
		// The id must be above 1, the administrator's id used below.
		assertTrue(id > 1);
		AccessRight recht = new AccessRight(id);
		assertFalse(recht.getReadStatus(2));
		assertTrue(recht.getReadStatus(3));
		assertFalse(recht.getWriteStatus(3));
		assertTrue(recht.getWriteStatus(5));
		// Administrator hat immer vollen Zugriff
		assertTrue(new AccessRight(1).getWriteStatus(2));

		User.deleteUserById(id);
		// -1 means no user has this name.
		assertEquals(-1, AccessRight.getUserIdByName(name));
		// Deleting the user must also remove the user's access rows.
		db.exec("SELECT COUNT(*) AS anzahl FROM user_access WHERE userid = " + id);
		db.next();
		assertEquals(0, db.resInt("anzahl"));
		f.dispose();
	}

	/** Anmeldename mit Unterstrich: gefunden wird nur der Benutzer mit genau diesem Namen */
	@Test
	public void benutzerIdNurZumGenauenNamen() throws Exception {
		TestDb.init();
		String nr = "" + System.nanoTime();
		User mitStrich = new User();
		mitStrich.setName("Kasse_" + nr);
		int id = mitStrich.saveToDb();
		User andere = new User();
		andere.setName("KasseX" + nr);
		int idAndere = andere.saveToDb();

		// In a SQL LIKE pattern an underscore matches any single character, so KasseX… would match
		// as well. The second user makes such a wrong match visible.
		assertEquals(id, AccessRight.getUserIdByName("Kasse_" + nr));
		User.deleteUserById(id);
		User.deleteUserById(idAndere);
	}

	@SuppressWarnings("unchecked")
	private <T> T feld(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}
