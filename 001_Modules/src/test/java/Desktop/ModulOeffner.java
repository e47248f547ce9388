package Desktop;

import Control.Main;

import Model.ProgramDetails;

import java.lang.reflect.Field;

import javax.swing.JInternalFrame;

/**
 * Fuer Tests: oeffnet einen ModulFrame wie MFrame.openFrame, aber ohne Desktop, damit Fehler aus
 * onInit/onUpdate den Test scheitern lassen; waehlt die Programm-Variante wie Main.main.
 */
public class ModulOeffner {

	/**
	 * Registriert das Modul wie der Desktop (einmal je Klasse) und oeffnet es wie MFrame.openFrame:
	 * ein ModulFrame oeffnet sich selbst, andere Frames werden angezeigt (internalFrameOpened).
	 */
	@SuppressWarnings("unchecked")
	public static <T extends JInternalFrame> T oeffnen(Class<T> c) {
		// One Modul per class: an existing one is reused, otherwise one is created and added.
		Modul m = registrieren(c);
		T f = (T) m.getInstanz();
		// A JInternalFrame starts at 0 × 0, and no desktop sizes it here.
		f.setSize(1200, 800);
		if (f instanceof ModulFrame)
			((ModulFrame) f).open();
		else
			f.setVisible(true);
		return f;
	}

	public static Modul registrieren(Class<?> c) {
		Modul m = ModulFunktionen.getModul(c);
		if (m == null) {
			m = new Modul(c, c.getSimpleName(), null);
			ModulFunktionen.addModul(m);
		}
		// ModulDefs.getModule() meldet Module ohne Rechte an; der Desktop setzt sie beim Aufbau
		m.schreibrecht = true;
		m.leserecht = true;
		return m;
	}

	/** erneut laden, wie beim naechsten Oeffnen nach requestUpdate */
	public static void aktualisieren(ModulFrame f) {
		f.requestUpdate();
		f.open();
	}

	public static void setProgramm(ProgramDetails p) throws Exception {
		// Both fields are set together, so the variant and its settings always match.
		Field f = Main.class.getDeclaredField("selectedConfig");
		f.setAccessible(true);
		f.set(null, p);
		Field s = Main.class.getDeclaredField("settings");
		s.setAccessible(true);
		s.set(null, p.getSettings());
	}
}
