/*
 * Logs a freshly created user in through LoginDialog without showing it. It loads users with the
 * private loader and builds the dialog from that list through the private constructor. It fills in
 * user and password, triggers OK by reflection, then checks the resulting user id and that the
 * dialog was disposed. The user is deleted in finally, so reruns start clean.
 */
package Modules.Settings.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.DBAccess;
import Control.TestDb;
import Model.User;

import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;

import org.junit.Test;

/**
 * Anmeldung mit Benutzer und Passwort (Hash wie im PasswordDialog: String.hashCode).
 * Ohne Passwoerter meldet LoginDialog.open den Administrator ohne Fenster an (siehe MainStartTest).
 */
public class LoginDialogTest {

	@Test
	public void anmeldungMitRichtigemPasswort() throws Exception {
		DBAccess db = TestDb.init();
		User u = new User();
		// The nanoTime suffix keeps the name unique across runs.
		u.setName("Login " + System.nanoTime());
		int id = u.saveToDb();
		// The stored hash is String.hashCode of the plain password, the same value the dialog is
		// expected to compare against.
		User.savePwdHash(id, "geheim".hashCode());
		try {
			Method laden = LoginDialog.class.getDeclaredMethod("loadBenutzer", DBAccess.class);
			laden.setAccessible(true);
			@SuppressWarnings("unchecked")
			ArrayList<User> benutzer = (ArrayList<User>) laden.invoke(null, db);
			User geladen = null;
			for (User b : benutzer)
				if (b.getUserId() == id)
					geladen = b;
			assertEquals("geheim".hashCode(), geladen.getPwdhash());
			// The administrator is expected first in the loaded list.
			assertEquals(LoginDialog.ADMIN_ID, benutzer.get(0).getUserId());

			Constructor<LoginDialog> k = LoginDialog.class.getDeclaredConstructor(ArrayList.class);
			k.setAccessible(true);
			LoginDialog d = k.newInstance(benutzer);
			// The selected object is the very User taken from the loaded list.
			this.<JComboBox<?>>feld(d, "cbBenutzer").setSelectedItem(geladen);
			this.<JPasswordField>feld(d, "passwordField").setText("geheim");
			Method ok = LoginDialog.class.getDeclaredMethod("bOkActionPerformed", ActionEvent.class);
			ok.setAccessible(true);
			ok.invoke(d, (ActionEvent) null);
			assertEquals(id, (int) this.<Integer>feld(d, "userId"));
			// After a successful login the dialog is no longer displayable, meaning it was
			// disposed.
			assertTrue(!d.isDisplayable());
		} finally {
			User.deleteUserById(id);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> T feld(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}
