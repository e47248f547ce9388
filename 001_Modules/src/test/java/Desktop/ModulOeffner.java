package Desktop;

import Control.Main;

import Model.ProgramDetails;

import java.lang.reflect.Field;

/**
 * Fuer Tests: oeffnet einen ModulFrame wie MFrame.openFrame, aber ohne Desktop, damit Fehler aus
 * onInit/onUpdate den Test scheitern lassen; waehlt die Programm-Variante wie Main.main.
 */
public class ModulOeffner {

	@SuppressWarnings("unchecked")
	public static <T extends ModulFrame> T oeffnen(Class<T> c) {
		Modul m = new Modul(c, c.getSimpleName(), null);
		m.schreibrecht = true;
		m.leserecht = true;
		ModulFunktionen.addModul(m);
		T f = (T) m.getInstanz();
		f.setSize(1200, 800);
		f.open();
		return f;
	}

	/** erneut laden, wie beim naechsten Oeffnen nach requestUpdate */
	public static void aktualisieren(ModulFrame f) {
		f.requestUpdate();
		f.open();
	}

	public static void setProgramm(ProgramDetails p) throws Exception {
		Field f = Main.class.getDeclaredField("selectedConfig");
		f.setAccessible(true);
		f.set(null, p);
		Field s = Main.class.getDeclaredField("settings");
		s.setAccessible(true);
		s.set(null, p.getSettings());
	}
}
