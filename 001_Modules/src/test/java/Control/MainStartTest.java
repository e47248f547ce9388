/*
 * The JUnit test prepares an install folder with install/setup.sh and empties a fresh home folder.
 * It then launches this class's main in a child JVM whose working directory is the install folder
 * and whose user.home is the fresh home, with all output going to start.log. The child drives the
 * UI from a background thread and reads Swing state only through aufEdt on the event thread. It
 * reports through stdout markers and its exit code: fehler prints FEHLER and exits with 1, while
 * closing the main window is expected to end the JVM with 0. The parent passes only if the child
 * ended in time, printed DESKTOP OK and exited with 0.
 */
package Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.Config;
import Desktop.MFrame;
import Desktop.ModulDefs;
import Desktop.ModulGruppe;
import Desktop.Modul;
import Modules.Settings.GUI.LoginDialog;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.GUI.TierAuswahl;
import Modules.Tiere.GUI.TierFrame;
import Trial.DemoFrame;
import Trial.VersionControl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTaskPane;
import org.junit.Test;

/**
 * Startet Control.Main wie beim Anwender (Release, ohne Seriennummer) in einer eigenen JVM mit
 * eigenem Installations- und Benutzerordner (target/startapp, target/starthome). main() dieser
 * Klasse ist der Treiber in der Kind-JVM: er klickt sich wie ein Anwender durch Anmeldung,
 * Lizenzfenster, Demo-Start, Versions- und Tierartauswahl, prueft den Desktop und schliesst ihn.
 */
public class MainStartTest {

	/**
	 * Overall budget of 4 minutes, 240 000 ms. The parent waits this long; the child driver uses
	 * 30 s less, so its own timeouts fire first.
	 */
	private static final long MAX_MS = 4 * 60 * 1000;

	@Test
	public void startAlsDemoBisZumDesktop() throws Exception {
		File app = new File("target/startapp").getAbsoluteFile();
		File home = new File("target/starthome").getAbsoluteFile();
		// setup.sh must exit 0. The home folder is deleted and recreated so no per-user state from
		// an earlier run is left.
		Process setup = new ProcessBuilder("sh", "install/setup.sh", app.getPath()).inheritIO().start();
		assertEquals("install/setup.sh", 0, setup.waitFor());
		loeschen(home);
		assertTrue(home.mkdirs());

		// The child gets the test JVM's class path with every entry made absolute, because the
		// child runs in the install folder, where relative entries would resolve elsewhere.
		StringBuilder cp = new StringBuilder();
		for (String s : System.getProperty("java.class.path").split(File.pathSeparator))
			cp.append(new File(s).getAbsolutePath()).append(File.pathSeparator);
		File log = new File(app, "start.log");
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djdk.gtk.version=3", "-Duser.home=" + home.getPath(), "-cp", cp.toString(),
				MainStartTest.class.getName());
		// stdout and stderr are merged into start.log, which is read back after the process ends.
		pb.directory(app).redirectErrorStream(true).redirectOutput(log);
		Process p = pb.start();
		// On timeout the process is killed and waited for, so the log is complete before it is
		// read and the first assertion reports the timeout with the output attached.
		boolean beendet = p.waitFor(MAX_MS, TimeUnit.MILLISECONDS);
		if (!beendet)
			p.destroyForcibly().waitFor();
		String ausgabe = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		// The program's error log in the test home, if present, is appended so a failure shows
		// both outputs.
		File errorLog = new File(home, "AppVendor/Breeder/error.log");
		if (errorLog.isFile())
			ausgabe += "\n--- error.log ---\n" + new String(Files.readAllBytes(errorLog.toPath()), StandardCharsets.UTF_8);
		assertTrue("Programm nach " + MAX_MS / 1000 + " s nicht beendet:\n" + ausgabe, beendet);
		assertTrue(ausgabe, ausgabe.contains("DESKTOP OK"));
		assertEquals(ausgabe, 0, p.exitValue());
	}

	/** Treiber in der Kind-JVM (Arbeitsordner = Installationsordner) */
	public static void main(String[] args) {
		// Any uncaught error becomes a FEHLER line and exit code 1 instead of leaving the child
		// JVM running.
		try {
			treiber();
		} catch (Throwable t) {
			t.printStackTrace(System.out);
			fehler(t.toString());
		}
	}

	private static void treiber() throws Exception {
		// Main runs on its own thread so this driver can poll the windows in parallel while the
		// program starts.
		new Thread(() -> Main.main(new String[0]), "Programmstart").start();
		// Deadline 30 s before the parent's limit: with MAX_MS = 240 000 ms, the driver gives up
		// after 210 s.
		long ende = System.currentTimeMillis() + MAX_MS - 30000;

		// Anmeldung (ohne Passwoerter der Administrator) und Lizenzpruefung: ohne Seriennummer
		// erscheint das Lizenzfenster
		DemoFrame demo = warteAuf(DemoFrame.class, ende);
		pruefe("angemeldet als Administrator", Main.getUserId() == LoginDialog.ADMIN_ID);
		pruefe("keine Seriennummer", VersionControl.loadSerial() == null);
		pruefe("15 Demo-Starts frei", aufEdt(() -> finde(demo, JLabel.class, "15")) != null);
		klicke(demo, "Demo-Version starten");
		System.out.println("DEMO-START geklickt");

		// Versionsauswahl (PDemoAuswahl), falls angezeigt; sonst weiter zur Tierartauswahl
		String pro = VersionsManager.getVersionName("Breeder", VersionsManager.BREEDER_TIERZUCHT_PRO);
		// Polls every 200 ms until the animal selection shows or the deadline passes. If the demo
		// window still shows a button labelled with the Pro version name, that button is clicked
		// once and polling stops; otherwise the version choice was not offered.
		while (System.currentTimeMillis() < ende && sichtbar(TierAuswahl.class) == null) {
			if (demo.isDisplayable() && aufEdt(() -> finde(demo, AbstractButton.class, pro)) != null) {
				klicke(demo, pro);
				System.out.println("VERSION gewaehlt: " + pro);
				break;
			}
			Thread.sleep(200);
		}
		// If the loop ended on the deadline, warteAuf fails at once with exit 1.
		TierAuswahl tierAuswahl = warteAuf(TierAuswahl.class, ende);
		klicke(tierAuswahl, "OK");

		MFrame mframe = warteAuf(MFrame.class, ende);
		// The main frame can appear before its start module does, so this polls until a TierFrame
		// is showing inside it.
		while (aufEdt(() -> finde(mframe, TierFrame.class, null)) == null) {
			if (System.currentTimeMillis() > ende)
				fehler("TierFrame wurde nicht als Startmodul geoeffnet");
			Thread.sleep(200);
		}
		String titel = aufEdt(mframe::getTitle);
		System.out.println("DESKTOP " + titel);
		pruefe("Titel mit DEMOVERSION", titel.contains("DEMOVERSION"));
		pruefe("Version " + pro, VersionsManager.isVersion(VersionsManager.BREEDER_TIERZUCHT_PRO) && titel.contains(pro));
		pruefe("Tierart Hund", "Hund".equals(TierFunktionen.TIERART));
		// demoCount must read 1, because the home folder was emptied and this run made exactly one
		// demo start.
		pruefe("Demo-Start gezaehlt", "1".equals(Config.getOptionGlobal("demoCount", false)));

		// Navigationsleiste = ModulDefs (der Administrator sieht alle Gruppen)
		List<String> soll = new ArrayList<>();
		// Each expected entry is the group name followed by each module label in brackets, in
		// ModulDefs order, read on the event thread.
		for (ModulGruppe g : aufEdt(ModulDefs::getModule)) {
			StringBuilder b = new StringBuilder(g.name + ":");
			for (Modul m : g.module)
				b.append(" [").append(m.label).append("]");
			soll.add(b.toString());
		}
		List<String> ist = aufEdt(() -> {
			List<String> l = new ArrayList<>();
			// Task panes inside internal frames are skipped so only the navigation bar counts.
			// Button texts lose their HTML tags and have br turned into newlines before they are
			// compared with the plain labels.
			for (Component c : alle(mframe)) {
				if (!(c instanceof JXTaskPane) || SwingUtilities.getAncestorOfClass(JInternalFrame.class, c) != null)
					continue;
				StringBuilder b = new StringBuilder(((JXTaskPane) c).getTitle() + ":");
				for (Component k : alle((Container) c))
					if (k instanceof AbstractButton)
						b.append(" [").append(((AbstractButton) k).getText().replace("<html>", "")
								.replace("</html>", "").replace("<br>", "\n")).append("]");
				l.add(b.toString());
			}
			return l;
		});
		System.out.println("MODULE " + ist);
		// Both sides are lists, so the group order and the module order must also match.
		pruefe("Modulliste wie ModulDefs " + soll, soll.equals(ist));
		System.out.println("DESKTOP OK");

		// Schliessen des Hauptfensters beendet das Programm ueber Main.exit
		SwingUtilities.invokeLater(() -> mframe.dispatchEvent(new WindowEvent(mframe, WindowEvent.WINDOW_CLOSING)));
		// If the JVM is still alive 30 s after the close event, the child exits with failure; a
		// normal shutdown is expected to end it during this sleep.
		Thread.sleep(30000);
		fehler("Programm nach Schliessen des Hauptfensters nicht beendet");
	}

	/**
	 * Polls every 200 ms for a showing window of the type and returns it. It fails at once if a
	 * login dialog shows, and fails once the deadline has passed.
	 */
	private static <T extends Window> T warteAuf(Class<T> typ, long ende) throws Exception {
		while (true) {
			Window w = sichtbar(typ);
			if (w != null) {
				System.out.println("FENSTER " + typ.getSimpleName());
				return typ.cast(w);
			}
			// LoginDialog.open zeigt ein Fenster nur, wenn ein Benutzer ein Passwort hat
			if (sichtbar(LoginDialog.class) != null)
				fehler("Anmeldefenster, obwohl kein Benutzer ein Passwort hat");
			if (System.currentTimeMillis() > ende)
				fehler("Fenster " + typ.getSimpleName() + " erscheint nicht");
			Thread.sleep(200);
		}
	}

	/**
	 * Returns the first showing window of the type from Window.getWindows, or null, evaluated on
	 * the event thread.
	 */
	private static Window sichtbar(Class<?> typ) throws Exception {
		return aufEdt(() -> {
			for (Window w : Window.getWindows())
				if (typ.isInstance(w) && w.isShowing())
					return w;
			return null;
		});
	}

	/** klickt ueber invokeLater, denn der Klick kann einen modalen Dialog oeffnen */
	private static void klicke(Container c, String text) throws Exception {
		// The lookup runs on the event thread and is waited for, but the click is only queued, so
		// the driver returns at once and must poll for its outcome.
		AbstractButton b = aufEdt(() -> finde(c, AbstractButton.class, text));
		if (b == null)
			fehler("Knopf \"" + text + "\" nicht gefunden");
		SwingUtilities.invokeLater(b::doClick);
	}

	/**
	 * Searches depth-first for a showing component of the type whose button or label text equals
	 * text exactly. A null text matches the first showing component of that type; components that
	 * are neither buttons nor labels can match only then.
	 */
	private static <T extends Component> T finde(Container c, Class<T> typ, String text) {
		for (Component k : alle(c)) {
			if (!typ.isInstance(k) || !k.isShowing())
				continue;
			String t = k instanceof AbstractButton ? ((AbstractButton) k).getText()
					: k instanceof JLabel ? ((JLabel) k).getText() : null;
			if (text == null || text.equals(t))
				return typ.cast(k);
		}
		return null;
	}

	/**
	 * Flattens the component tree in pre-order: each child, then all of its descendants.
	 */
	private static List<Component> alle(Container c) {
		List<Component> l = new ArrayList<>();
		for (Component k : c.getComponents()) {
			l.add(k);
			if (k instanceof Container)
				l.addAll(alle((Container) k));
		}
		return l;
	}

	/**
	 * Runs the Callable on the event thread and waits for it. An exception thrown there is stored
	 * and rethrown on the calling thread, so the failure surfaces in the driver.
	 */
	private static <T> T aufEdt(Callable<T> c) throws Exception {
		AtomicReference<T> r = new AtomicReference<>();
		AtomicReference<Exception> e = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.set(c.call());
			} catch (Exception ex) {
				e.set(ex);
			}
		});
		if (e.get() != null)
			throw e.get();
		return r.get();
	}

	private static void pruefe(String was, boolean ok) {
		if (!ok)
			fehler(was);
	}

	/**
	 * System.exit ends the child at once, so only the first failed check is reported.
	 */
	private static void fehler(String was) {
		System.out.println("FEHLER: " + was);
		System.exit(1);
	}

	/**
	 * Deletes children before the folder itself; listFiles returns null for plain files and
	 * missing paths, which ends the recursion.
	 */
	private static void loeschen(File f) {
		File[] sub = f.listFiles();
		if (sub != null)
			for (File s : sub)
				loeschen(s);
		f.delete();
	}
}
