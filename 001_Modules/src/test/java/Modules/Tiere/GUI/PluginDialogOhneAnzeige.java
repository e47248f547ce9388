/*
 * Prepares a PluginDialog for tests by reflection without showing it, and provides helpers to find
 * Swing components and to read private fields. oeffnen calls the private init, turns on write
 * access, sets the private objektNeu flag and passes the object to the private setObjekt. It then
 * opens plugin number 0 of the dialog's pluginContainer, in that order. finde searches the
 * component tree depth first, and feld walks up the class hierarchy. TierFrameTest and
 * PnZuchtWizardTest both use these helpers.
 */
package Modules.Tiere.GUI;

import Tools.Pakete.PluginSystem.PluginContainer;
import Tools.Pakete.PluginSystem.PluginDialog;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Bereitet einen PluginDialog vor wie PluginDialog.open, nur ohne ihn (modal) anzuzeigen.
 */
class PluginDialogOhneAnzeige {

	/**
	 * Returns the same d, so callers keep its concrete type. Any reflective failure propagates as
	 * an Exception, including a renamed member or an exception thrown inside init.
	 */
	static <D extends PluginDialog<?>> D oeffnen(D d, Object objekt, boolean neu) throws Exception {
		aufruf(d, "init", new Class[0]);
		d.setWriteAccess(true);
		Field f = PluginDialog.class.getDeclaredField("objektNeu");
		f.setAccessible(true);
		f.set(d, neu);
		aufruf(d, "setObjekt", new Class[] { Object.class }, objekt);
		f = PluginDialog.class.getDeclaredField("pluginContainer");
		f.setAccessible(true);
		Method m = PluginContainer.class.getDeclaredMethod("openPluginNr", int.class);
		m.setAccessible(true);
		m.invoke(f.get(d), 0);
		return d;
	}

	static Object aufruf(PluginDialog<?> d, String name, Class<?>[] typen, Object... args) throws Exception {
		// getDeclaredMethod looks only at PluginDialog itself, so name and typen must match a
		// method declared there, not in a subclass or a superclass.
		Method m = PluginDialog.class.getDeclaredMethod(name, typen);
		m.setAccessible(true);
		return m.invoke(d, args);
	}

	/** erste Komponente der Klasse c (mit Text text, wenn angegeben) im Baum von root */
	static <C extends Component> C finde(Container root, Class<C> c, String text) {
		// Depth first: a match anywhere under an earlier child wins over a later sibling.
		for (Component k : root.getComponents()) {
			// With text null, only the class decides. Otherwise the text must be equal, so a
			// component that is not a button never matches, because textVon gives it null.
			if (c.isInstance(k) && (text == null || text.equals(textVon(k))))
				return c.cast(k);
			if (k instanceof Container) {
				C gefunden = finde((Container) k, c, text);
				if (gefunden != null)
					return gefunden;
			}
		}
		return null;
	}

	private static String textVon(Component k) {
		if (k instanceof javax.swing.AbstractButton)
			return ((javax.swing.AbstractButton) k).getText();
		return null;
	}

	@SuppressWarnings("unchecked")
	static <X> X feld(Object o, String name) throws Exception {
		// Runs from the runtime class up to Object, so private fields of superclasses are found
		// too. If a name is shadowed, the most derived declaration wins.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (X) f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		// Reached only when no class in the chain declares the field.
		throw new NoSuchFieldException(name);
	}
}
