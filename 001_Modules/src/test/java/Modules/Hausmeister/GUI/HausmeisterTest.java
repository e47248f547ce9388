/*
 * Tests the caretaker edition of the invoicing module. One test covers a property with a tenant
 * and a weekly repeating job that is completed and renewed. The other plans a tour across two
 * properties, using known routes for the drives, checks the times computed for each step, saves
 * and reloads the tour and prints the tour plan. Class setup switches to FAKTURA with edition 4
 * and turns off the print info dialog; teardown restores the previous version and BREEDER.
 */
package Modules.Hausmeister.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.TestDb;
import Control.VersionsManager;

import Desktop.ModulOeffner;

import Model.ProgramDetails;

import Modules.Hausmeister.Control.Druck;
import Modules.Hausmeister.Model.Arbeit;
import Modules.Hausmeister.Model.Mieter;
import Modules.Hausmeister.Model.Objekt;
import Modules.Hausmeister.Model.Strecke;
import Modules.Hausmeister.Model.Tour;
import Modules.Hausmeister.Model.TourItem;
import Modules.SerialLetter.Control.SerialLetterFunktionen;

import Tools.Calendar.CalendarFunctions;
import Tools.Pakete.Tables.TableX;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.zip.ZipFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Hausmeister-Version der Faktura: Objekte, Mieter und wiederkehrende Auftraege, Tour mit
 * Anfahrten planen und den Tourenplan drucken.
 */
public class HausmeisterTest {

	/**
	 * Version active before the class runs, restored in the teardown.
	 */
	private static int version;

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		ModulOeffner.setProgramm(ProgramDetails.FAKTURA);
		version = VersionsManager.getVersion();
		VersionsManager.setVersionAktiv(4);
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
	}

	@AfterClass
	public static void zurueck() throws Exception {
		VersionsManager.setVersionAktiv(version);
		ModulOeffner.setProgramm(ProgramDetails.BREEDER);
	}

	private static Objekt objekt(String name) {
		Objekt o = new Objekt();
		o.bezeichnung = name;
		o.strasse = "Hauptstr. 1";
		o.ort = "Musterstadt";
		o.save();
		return o;
	}

	/**
	 * The job starts and ends on the same day. dauer is in minutes, as the tour times below show.
	 */
	private static Arbeit arbeit(Objekt o, String text, Calendar von, int dauer) {
		Arbeit a = new Arbeit();
		a.idObjekt = o.id;
		a.arbeit = text;
		a.datumVon = von;
		a.datumBis = von;
		a.voraussichtlicheDauer = dauer;
		a.save();
		return a;
	}

	@Test
	public void objektMitMieterUndWiederkehrendemAuftrag() throws Exception {
		Objekt o = objekt("Hmtest Wohnanlage");
		Mieter m = new Mieter();
		m.idObjekt = o.id;
		m.name = "Hmtest";
		m.vorname = "Mia";
		m.we = "3";
		m.save();
		assertEquals(1, Mieter.loadByObjekt(o.id).size());

		// CalendarFunctions.get takes day, month and year here, so this is 3 June 2030.
		Arbeit a = arbeit(o, "Treppenhaus reinigen", CalendarFunctions.get(3, 6, 2030, 0, 0), 45);
		a.idMieter = m.id;
		a.wiederholung = 7;
		a.save();

		// wie PluginArbeiten beim Speichern: erledigt, dann die Wiederholung
		Arbeit geladen = Arbeit.loadById(a.id);
		geladen.datumErledigt = CalendarFunctions.get(3, 6, 2030, 0, 0);
		geladen.save();
		assertTrue(geladen.kannWiederholungAngelegtWerden());
		assertTrue(geladen.wiederholungAnlegen());
		// Creating the repetition clears the interval on the original. That is why the reloaded
		// original cannot create a second one.
		assertEquals(0, Arbeit.loadById(a.id).wiederholung);
		// ein schon erledigt geladener Auftrag legt keine zweite Wiederholung an
		assertFalse(Arbeit.loadById(a.id).kannWiederholungAngelegtWerden());

		// Only the follow-up job is open: 3 June plus 7 days gives 10 June, and it keeps the 7-day
		// interval.
		ArrayList<Arbeit> offen = Arbeit.loadOffeneArbeitenByObjekt(o.id, CalendarFunctions.get(1, 6, 2030, 0, 0));
		assertEquals(1, offen.size());
		assertEquals("10.06.2030", CalendarFunctions.getString(offen.get(0).datumVon));
		assertEquals(7, offen.get(0).wiederholung);
		assertTrue(offen.get(0).getMieterString().contains("Hmtest"));

		ObjektFrame f = ModulOeffner.oeffnen(ObjektFrame.class);
		Field tf = ObjektFrame.class.getDeclaredField("tObjekte");
		tf.setAccessible(true);
		assertTrue(((TableX) tf.get(f)).getAlleIds().contains(o.id));
	}

	@Test
	public void tourPlanenUndDrucken() throws Exception {
		Calendar tag = CalendarFunctions.get(20, 8, 2030, 0, 0);
		Objekt a = objekt("Hmtest Buero A");
		Objekt b = objekt("Hmtest Lager B");
		Arbeit rasen = arbeit(a, "Rasen maehen", tag, 60);
		Arbeit hecke = arbeit(b, "Hecke schneiden", tag, 30);
		// bekannte Strecken, sonst fragt PnEntfernung nach
		Strecke s1 = new Strecke();
		s1.idObjekt2 = a.id;
		s1.min = 10;
		s1.km = new BigDecimal("4.5");
		s1.save();
		Strecke s2 = new Strecke();
		// The smaller id is stored as idObjekt1 so the route between A and B is found.
		s2.idObjekt1 = Math.min(a.id, b.id);
		s2.idObjekt2 = Math.max(a.id, b.id);
		s2.min = 15;
		s2.save();

		ArrayList<Integer> relevant = new ArrayList<>();
		for (Objekt o : Objekt.loadFuerTourRelevante(tag))
			relevant.add(o.id);
		assertTrue(relevant.contains(a.id) && relevant.contains(b.id));
		// ohne offene Auftraege: leere Liste statt SQL-Fehler
		assertTrue(Objekt.loadFuerTourRelevante(CalendarFunctions.get(1, 1, 2099, 0, 0)).isEmpty());

		Tour t = new Tour();
		t.beginn = CalendarFunctions.get(20, 8, 2030, 8, 0);
		t.bezeichnung = "Hmtest Tour";
		t.addArbeit(rasen);
		t.addArbeit(hecke);
		// Adding rasen a second time adds no item. The four items are drive, rasen, drive and
		// hecke: 08:00 + 10 = 08:10, + 60 = 09:10 for the drive to B, + 15 = 09:25 for hecke.
		t.addArbeit(rasen);
		ArrayList<TourItem> items = t.getTourItems();
		assertEquals(4, items.size());
		assertTrue(items.get(0).isFahrt());
		assertEquals("08:10", items.get(1).getZeit());
		assertEquals("09:10", items.get(2).getZeit());
		assertEquals("09:25", items.get(3).getZeit());
		// Total effort is 10 + 60 + 15 + 30 = 115 minutes.
		assertEquals(115, t.getZeitaufwand());
		t.save();

		Tour geladen = Tour.load(t.id);
		// The reloaded tour must rebuild the same four items from the database.
		assertEquals(4, geladen.getTourItems().size());
		Druck.tourenplan(geladen);
		File plan = new File(DirectoryManager.getPrintDir(), "Tourenplan.odt");
		try (ZipFile z = new ZipFile(plan)) {
			String text = new String(z.getInputStream(z.getEntry("content.xml")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(text.contains("Rasen maehen"));
			assertTrue(text.contains("Hecke schneiden"));
			// The drive line names its destination, and the first drive goes to Buero A.
			assertTrue(text.contains("Anfahrt: Hmtest Buero A"));
		}
	}
}
