/*
 * Checks the navigation groups, module labels and start modules of the program variants other than
 * Breeder and of the Faktura editions. The variant is switched with ModulOeffner.setProgramm,
 * which replaces Main's selected configuration and settings through reflection, and the edition
 * with VersionsManager.setVersionAktiv. ModulDefs.getModule is read afresh for every assertion.
 * After each test the version found at class start and the Breeder variant are restored, so later
 * tests see the default setup.
 */
package Desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.Config;
import Control.Main;
import Control.TestDb;
import Control.VersionsManager;

import Model.ProgramDetails;

import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.GUI.PnEinrichtung;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Navigationsleisten der Varianten ausser Breeder (Mailer, Collector, Trainer, Dienstplaner,
 * Schluessel, DraviTra) und der Faktura-Editionen; Startmodul jeder Variante.
 */
public class ModulDefsVariantenTest {

	/**
	 * Version that was active when the class started, read once after the database is opened.
	 */
	private static int version;

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		version = VersionsManager.getVersion();
	}

	@After
	public void zurueck() throws Exception {
		// Runs after every test, also after a failed one, so a variant or edition chosen by one
		// test does not leak into the next.
		VersionsManager.setVersionAktiv(version);
		ModulOeffner.setProgramm(ProgramDetails.BREEDER);
	}

	private static Object feld(Object o, String name) throws Exception {
		// Only fields declared directly on the object's class are found; an inherited field raises
		// NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static Object aufrufen(Object o, String methode) throws Exception {
		// Only a no-argument method declared on the object's own class is found; a primitive
		// result comes back boxed.
		Method m = o.getClass().getDeclaredMethod(methode);
		m.setAccessible(true);
		return m.invoke(o);
	}

	private static String gruppen() {
		List<String> l = new ArrayList<>();
		for (ModulGruppe g : ModulDefs.getModule())
			l.add(g.name);
		return l.toString();
	}

	private static List<Modul> module(String gruppe) {
		// Keeps the Modul objects of all groups with that name in order, so callers can index
		// them, e.g. get(5) is the sixth Faktura module.
		List<Modul> l = new ArrayList<>();
		for (ModulGruppe g : ModulDefs.getModule())
			if (g.name.equals(gruppe))
				l.addAll(g.module);
		return l;
	}

	private static String labels(String gruppe) {
		List<String> l = new ArrayList<>();
		for (Modul m : module(gruppe))
			l.add(m.label);
		return l.toString();
	}

	/** das Startmodul der Variante steht in ihrer Startgruppe */
	private static void startmodul(ProgramDetails p) throws Exception {
		ModulOeffner.setProgramm(p);
		boolean gefunden = false;
		for (Modul m : module(p.startGruppe))
			gefunden |= m.klasse.equals(p.startFrameClass);
		assertTrue(p.getIdentifier(), gefunden);
	}

	@Test
	public void variantenOhneBreeder() throws Exception {
		startmodul(ProgramDetails.MAILER);
		assertEquals("[Extras, Kalender, Funktionen, Verwaltung]", gruppen());
		startmodul(ProgramDetails.COLLECTOR);
		assertEquals("[Extras, Kalender, Sammlung]", gruppen());
		assertEquals("[Sammlung, Verleih, Übersicht, Bildersuche, Statistik, Import]", labels("Sammlung"));
		startmodul(ProgramDetails.TRAINER);
		// The Trainer variant lists "Extras" twice, and the expected string keeps the duplicate
		// because gruppen does not remove any.
		assertEquals("[Extras, Kalender, Extras, Trainer]", gruppen());
		startmodul(ProgramDetails.DIENSTPLANER);
		assertEquals("[Dienstplaner]", gruppen());
		startmodul(ProgramDetails.SCHLUESSEL);
		assertEquals("[Extras, Funktionen, Verwaltung, Schlüssel]", gruppen());
		startmodul(ProgramDetails.SCOUT_ADMIN);
		assertEquals("[DraviTra]", gruppen());
		assertTrue(!ProgramDetails.SCOUT_ADMIN.isKopierschutzAktiv());
		// For Faktura only the start module is checked here; its group layout is covered by
		// fakturaEditionen.
		startmodul(ProgramDetails.FAKTURA);
	}

	@Test
	public void fakturaEditionen() throws Exception {
		ModulOeffner.setProgramm(ProgramDetails.FAKTURA);
		// Editions are selected by number; each later switch is followed by a check of what that
		// edition adds to the Faktura group or to the group order.
		VersionsManager.setVersionAktiv(0);
		assertEquals("[Extras, Kalender, Funktionen, Verwaltung, Faktura, Buchhaltung, Kasse, Statistik]", gruppen());
		assertEquals("[Eigene Daten, Mitarbeiter]", labels("Verwaltung"));
		assertEquals("[Kontakte, Artikel /\nLeistungen, Verkauf, Quittungen, ebay]", labels("Faktura"));

		VersionsManager.setVersionAktiv(1);
		assertTrue(labels("Faktura").contains("Fahrzeuge"));
		VersionsManager.setVersionAktiv(2);
		// Index 5 is the sixth Faktura module; here its icon name is checked rather than its
		// label.
		assertEquals("Stapler", module("Faktura").get(5).icon);
		VersionsManager.setVersionAktiv(8);
		assertTrue(labels("Faktura").contains("Reparaturen"));
		VersionsManager.setVersionAktiv(4);
		assertTrue(labels("Faktura").endsWith("Objekte, Touren]"));
		// Landwirtschaft: Tiere zwischen Faktura und Buchhaltung
		VersionsManager.setVersionAktiv(10);
		assertEquals("[Extras, Kalender, Funktionen, Verwaltung, Faktura, Tiere, Buchhaltung, Kasse, Statistik]", gruppen());
	}

	@Test
	public void einrichtungHandwerkerBranche() throws Exception {
		ModulOeffner.setProgramm(ProgramDetails.FAKTURA);
		VersionsManager.setVersionAktiv(5);
		// Einrichtung der Faktura: Branche waehlen, OK
		PnEinrichtung pn = new PnEinrichtung();
		aufrufen(pn, "onInit");
		assertTrue(((JPanel) feld(pn, "pBranche")).isVisible());
		((JComboBox<?>) feld(pn, "cbBranche")).setSelectedItem("Elektriker");
		// A true result means the input was accepted; the chosen branch is then stored as the
		// global option HandwerkerBranche and changes label and icon of the third Faktura module.
		assertEquals(true, aufrufen(pn, "onOkClicked"));
		assertEquals("Elektriker", Config.getOptionGlobal("HandwerkerBranche", true));
		Modul verkauf = module("Faktura").get(2);
		assertEquals("Aufträge &\nVerkauf", verkauf.label);
		assertEquals("Elektriker", verkauf.icon);

		// Start der Faktura ohne Netto-Voreinstellung: Einrichtung gilt als gezeigt
		boolean release = Main.RELEASE;
		// The previous flag is kept in release and put back in finally; the startup check runs
		// with the release flag set.
		Main.RELEASE = true;
		try {
			RWConfig.setDefaultNettoRechnung(false);
			Config.set(Config.IDENT_SHOW_STARTUP, true);
			// With the net default off and the startup flag set, onStartUp is expected to clear
			// IDENT_SHOW_STARTUP, so the setup counts as already shown.
			RWConfig.onStartUp();
			assertEquals(false, Config.getB(Config.IDENT_SHOW_STARTUP, true));
		} finally {
			Main.RELEASE = release;
		}
	}
}
