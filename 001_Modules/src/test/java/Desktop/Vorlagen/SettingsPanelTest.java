/*
 * Drives SettingsPanel on the Swing event thread: it picks a skin other than Nebula, inverts the
 * menu animation and chooses Germany as locale, then checks that onOkClicked stored each value and
 * applied it to UIManager, LookAndFeelController and MainFunktionen. The previous look and feel
 * and animation setting are restored in finally, and the default locale is reset, so other tests
 * keep their setup.
 */
package Desktop.Vorlagen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.LookAndFeelController;
import Control.Main;
import Control.MainFunktionen;
import Control.TestDb;
import Control.DBAccess.Config;
import Modules.Settings.Control.GeneralSettingsDBAccess;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * Globale Einstellungen (Skin, Menue-Animation, Sprache/Region) speichern und anwenden.
 */
public class SettingsPanelTest {

	@Test
	public void einstellungenWerdenGespeichertUndAngewendet() throws Exception {
		TestDb.init();
		LookAndFeel lafVorher = UIManager.getLookAndFeel();
		boolean animationVorher = LookAndFeelController.isNavigationMenuAnimation();
		// The lambda may only capture effectively final locals, so the chosen skin name is carried
		// out through this reference.
		AtomicReference<String> skin = new AtomicReference<>();
		try {
			// Substance verlangt den Event-Dispatch-Thread
			SwingUtilities.invokeAndWait(() -> {
				try {
					SettingsPanel p = new SettingsPanel();
					p.onInit();
					JComboBox<?> skins = feld(p, "cbSkin");
					// Takes the first skin whose name is not "Nebula"; the loop stops once one is
					// set, and skin stays null if the combo box holds no other.
					for (int i = 0; i < skins.getItemCount() && skin.get() == null; i++)
						if (!"Nebula".equals(skins.getItemAt(i)))
							skin.set((String) skins.getItemAt(i));
					skins.setSelectedItem(skin.get());
					this.<JCheckBox>feld(p, "cb_menu_animation").setSelected(!animationVorher);
					this.<JComboBox<?>>feld(p, "cLocale").setSelectedItem(Locale.GERMANY);
					assertTrue(p.onOkClicked());
				} catch (Exception e) {
					// Runnable cannot throw checked exceptions, so they are wrapped; invokeAndWait
					// passes them on as InvocationTargetException and the test fails.
					throw new RuntimeException(e);
				}
			});
			assertEquals(skin.get(), Config.getOptionGlobal(Config.IDENT_LAF, true));
			assertEquals(skin.get(), LookAndFeelController.getActiveSkin());
			assertTrue(UIManager.getLookAndFeel().getClass().getName().contains("substance"));
			// The animation is stored per user as "1" or "0"; since it was inverted, "0" is
			// expected when it was on before.
			assertEquals(animationVorher ? "0" : "1",
					GeneralSettingsDBAccess.getGeneralSettings(Main.getUserId(), "navigation_menu_animation"));
			assertEquals(animationVorher, !LookAndFeelController.getNavigationMenuAnimation());
			assertEquals("de_DE", Config.getOptionGlobal("Locale", true));
			assertEquals(Locale.GERMANY, MainFunktionen.getLocale());
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				try {
					UIManager.setLookAndFeel(lafVorher);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			// Writes the old animation value back together with the current tooltip setting.
			LookAndFeelController.saveToDB(animationVorher, LookAndFeelController.infoToolTips);
			MainFunktionen.setDefaultLocale(null);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> T feld(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}
