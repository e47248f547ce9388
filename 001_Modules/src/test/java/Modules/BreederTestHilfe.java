package Modules;

import Control.Main;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Kontakte.Model.Person;
import Modules.Mail.Model.MailKonto;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailProxy;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import javax.swing.JComboBox;

/**
 * Zugriff auf private Felder und Methoden der Oberflaechen, Anlegen von Test-Kontakten und
 * Test-Mailserver mit Mailkonto.
 */
public class BreederTestHilfe {

	/**
	 * Walks up from the runtime class, so private fields of superclasses are found too; the first
	 * class that declares the name wins.
	 */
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

	/**
	 * c must be the declaring class; unlike feld, superclasses are not searched.
	 */
	public static void setzen(Object o, Class<?> c, String name, Object wert) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, wert);
	}

	/** ruft die Methode mit passender Anzahl Argumente auf; Ereignis-Parameter erhalten null */
	public static <T> T aufrufen(Object o, String name, Object... args) throws Exception {
		// Takes the first method with this name whose parameter count matches. With no arguments,
		// any overload matches.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods())
				if (m.getName().equals(name) && (m.getParameterCount() == args.length || args.length == 0)) {
					m.setAccessible(true);
					// Without arguments, every parameter gets null, so only methods with
					// reference-type parameters can be called that way.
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

	/**
	 * Mailserver auf freien Ports: SMTP unverschluesselt, POP3 mit SSL (das Programm nimmt fuer
	 * POP3-Ports ueber 110 SSL); Schluessel aus dem Trust-Store der Tests (stubs/umgebung.sh)
	 */
	public static GreenMailRule mailServer() {
		// GreenMail's TLS uses the test trust store as its key store; both trustStore properties
		// must be set, because System.setProperty rejects null.
		System.setProperty("greenmail.tls.keystore.file", System.getProperty("javax.net.ssl.trustStore"));
		System.setProperty("greenmail.tls.keystore.password", System.getProperty("javax.net.ssl.trustStorePassword"));
		// Dynamic ports keep parallel runs from colliding on fixed ports.
		return new GreenMailRule(new ServerSetup[] { ServerSetupTest.SMTP.dynamicPort(), ServerSetupTest.POP3S.dynamicPort() });
	}

	/** legt ein Mailkonto des Benutzers fuer den Mailserver an */
	public static MailKonto mailKonto(GreenMailProxy server) {
		MailKonto k = new MailKonto();
		k.userId = Main.getUserId();
		k.adresse = "zucht@hof.example";
		k.kontoBezeichnung = "Hof";
		k.abenderName = "Hof Sonnental";
		k.serverSmtp = k.serverPop3 = "127.0.0.1";
		k.portSmtp = server.getSmtp().getPort();
		k.portPop3 = server.getPop3s().getPort();
		k.benutzernameSmtp = k.benutzernamePop3 = "zucht";
		k.passwortSmtp = k.passwortPop3 = "geheim";
		k.save();
		// The server user must carry the same login and password as the account saved above.
		server.setUser(k.adresse, "zucht", "geheim");
		return k;
	}

	/** fuellt die Absender-Auswahl c mit den Mailkonten und waehlt k */
	public static void absenderWaehlen(JComboBox<?> c, MailKonto k) {
		MailKonto.fillMailKontenInComboBox(c);
		for (int i = 0; i < c.getItemCount(); i++)
			if (((MailKonto) c.getItemAt(i)).id == k.id)
				c.setSelectedIndex(i);
	}
}
