package Modules;

import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Kontakte.Model.Person;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Zugriff auf private Felder und Methoden der Oberflaechen und Anlegen von Test-Kontakten.
 */
public class BreederTestHilfe {

	public static <T> T feld(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// in der Oberklasse weitersuchen
			}
		throw new NoSuchFieldException(name);
	}

	public static void setzen(Object o, Class<?> c, String name, Object wert) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, wert);
	}

	/** ruft die Methode mit passender Anzahl Argumente auf; Ereignis-Parameter erhalten null */
	public static <T> T aufrufen(Object o, String name, Object... args) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods())
				if (m.getName().equals(name) && (m.getParameterCount() == args.length || args.length == 0)) {
					m.setAccessible(true);
					return (T) m.invoke(o, args.length == 0 ? new Object[m.getParameterCount()] : args);
				}
		throw new NoSuchMethodException(name);
	}

	/** legt eine Person mit Anschrift (ort != null) und E-Mail (mail != null) an */
	public static Kontakt person(int anrede, String vorname, String name, String ort, String mail) {
		Kontakt k = new Kontakt(Kontakt.TYP_PERSON);
		k.person = new Person();
		k.person.anrede = anrede;
		k.person.vorname = vorname;
		k.person.name = name;
		k.save();
		if (ort != null) {
			Adresse a = new Adresse();
			a.strasse = "Feldweg 1";
			a.plz = "12345";
			a.ort = ort;
			a.land = "Deutschland";
			k.saveAdresse(a);
		}
		if (mail != null)
			k.saveKontaktFeld(new KontaktFeld(KontaktFeld.TYP_MAIL, mail));
		return k;
	}
}
