/*
 * Runs the contacts module against the test database that TestDb.init sets up once. Contacts are
 * created through the model or BreederTestHilfe.person, then edited in the dialog, searched in the
 * KontaktFrame table, copied, printed, deleted and shown by the overview plugin. Private fields
 * and methods of the GUI classes are reached by reflection through feld, aufrufen and setzen, so
 * the names passed here must match those classes.
 */
package Modules.Kontakte.GUI;

import static Modules.BreederTestHilfe.aufrufen;
import static Modules.BreederTestHilfe.feld;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.TestDb;
import Modules.BreederTestHilfe;
import Modules.Kontakte.Control.DoppelEintragFunktionen;
import Modules.Kontakte.Control.Druck;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Control.ZwischenablageFunktionen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Gruppe;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Kontakte.Model.Person;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Tools.Pakete.PluginSystem.PluginContainer;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.TC.TCFile;
import Tools.TC.TCHtmlInfo;
import Tools.Pakete.Tables.TableX;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Kontakt anlegen und im Kontakt-Dialog bearbeiten, suchen, in die Zwischenablage kopieren,
 * als Liste drucken und loeschen; Doppeleintraege finden.
 */
public class KontaktFrameTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
	}

	@Test
	public void kontaktAnlegenSuchenKopierenDruckenLoeschen() throws Exception {
		// "Neu": der Kontakt wird gespeichert, dann im Kontakt-Dialog bearbeitet
		Kontakt k = new Kontakt(Kontakt.TYP_PERSON);
		// The contact is saved first so it has an id; setting objektNeu on the PluginDialog level
		// still makes the dialog handle it as a new object.
		k.save(false);
		KontaktDialog<Kontakt> d = new KontaktDialog<Kontakt>();
		aufrufen(d, "init");
		BreederTestHilfe.setzen(d, PluginDialog.class, "objektNeu", true);
		aufrufen(d, "setObjekt", k);
		// Opening plugin 0 creates the main-data plugin whose name fields are filled below;
		// performOk(false) must then report that the dialog stored them.
		aufrufen(feld(d, "pluginContainer"), "openPluginNr", 0);
		PluginHauptdaten<?> haupt = aufrufen(d, "getPlugin", PluginHauptdaten.class);
		((JTextField) feld(haupt, "e_vorname")).setText("Ida");
		((JTextField) feld(haupt, "e_name")).setText("Rappenberger");
		assertTrue((Boolean) aufrufen(d, "performOk", false));
		Adresse a = new Adresse();
		a.strasse = "Weidenweg 7";
		a.plz = "33333";
		a.ort = "Koppelstadt";
		k.saveAdresse(a);

		KontaktFrame frame = new KontaktFrame();
		frame.onInit();
		((JTextField) feld(frame, "e_name")).setText("ppenber");
		aufrufen(frame, "suche");
		TableX table = feld(frame, "table");
		assertEquals(Arrays.asList(k.id), table.getAlleIds());

		ZwischenablageFunktionen.kontaktToClipBoard(KontaktFunktionen.loadKontaktById(k.id));
		// Expected clipboard layout: first and last name, then street, then postcode and town,
		// each on its own line.
		assertEquals("Ida Rappenberger\nWeidenweg 7\n33333 Koppelstadt",
				Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		File liste = new File(DirectoryManager.getPrintDir(), "Liste Kontakte.odt");
		// Removes a list left by an earlier run, so the unzip below can only succeed on the file
		// this print writes.
		liste.delete();
		Druck.druckListe(table.getAlleIds(), null);
		// The .odt is a zip archive whose content.xml holds the document text, which must contain
		// both surname and town.
		File entpackt = Files.createTempDirectory("liste").toFile();
		assertTrue(TCFile.unzip(liste, entpackt.getPath(), true));
		String inhalt = new String(Files.readAllBytes(new File(entpackt, "content.xml").toPath()), "UTF-8");
		assertTrue(inhalt.contains("Rappenberger") && inhalt.contains("Koppelstadt"));

		assertTrue(KontaktFunktionen.safeDelete(new ArrayList<Integer>(Arrays.asList(k.id))));
		aufrufen(frame, "suche");
		assertTrue(table.getAlleIds().isEmpty());
	}

	@Test
	public void sucheNachGruppeOrtUndKontaktfeld() throws Exception {
		// Both contacts share the surname, but only Anton has a mail address and a group, and they
		// live in different towns, so each filter below separates them.
		Kontakt a = BreederTestHilfe.person(1, "Anton", "Suchtreffer", "Gruppenhausen", "anton@treffer.example");
		Kontakt b = BreederTestHilfe.person(1, "Berta", "Suchtreffer", "Andersdorf", null);
		int g = Gruppe.getIdByGruppenName("B9 Zuechter", true);
		Gruppe.addGruppenZuordnung(a.id, g);
		KontaktFrame frame = new KontaktFrame();
		frame.onInit();
		TableX table = feld(frame, "table");
		((JTextField) feld(frame, "e_name")).setText("Suchtreffer");
		aufrufen(frame, "suche");
		assertEquals(Set.of(a.id, b.id), new HashSet<Integer>(table.getAlleIds()));

		// Restricting to Anton's groups leaves only Anton; the field is reset to null afterwards
		// so later searches are not limited to that group.
		BreederTestHilfe.setzen(frame, KontaktFrame.class, "gruppeAndSel", new ArrayList<Gruppe>(Gruppe.getGruppenEinesKontakts(a.id)));
		aufrufen(frame, "suche");
		assertEquals(Arrays.asList(a.id), table.getAlleIds());
		BreederTestHilfe.setzen(frame, KontaktFrame.class, "gruppeAndSel", null);

		((JTextField) feld(frame, "e_plz_ort")).setText("Andersdorf");
		aufrufen(frame, "suche");
		assertEquals(Arrays.asList(b.id), table.getAlleIds());
		((JTextField) feld(frame, "e_plz_ort")).setText("");
		((JTextField) feld(frame, "e_kontaktfeld")).setText("anton@");
		aufrufen(frame, "suche");
		assertEquals(Arrays.asList(a.id), table.getAlleIds());
	}

	@Test
	public void doppelteNurBeiGleichemNamenUndGleichemOrtOderOhneAdresse() throws Exception {
		// All four share first name and surname: a and b share the town, c lives elsewhere, and
		// 'ohne' has no address. For a the expected duplicates are b and ohne; for c only ohne,
		// because a differing town excludes a and b while the contact without an address still
		// counts.
		Kontakt a = BreederTestHilfe.person(1, "Karl", "Doppler", "Heidekamp", null);
		Kontakt b = BreederTestHilfe.person(1, "Karl", "Doppler", "Heidekamp", null);
		Kontakt c = BreederTestHilfe.person(1, "Karl", "Doppler", "Anderswo", null);
		Kontakt ohne = BreederTestHilfe.person(1, "Karl", "Doppler", null, null);
		assertEquals(Set.of(b.id, ohne.id), new HashSet<Integer>(DoppelEintragFunktionen.checkKontakt(a.id)));
		assertEquals(Set.of(ohne.id), new HashSet<Integer>(DoppelEintragFunktionen.checkKontakt(c.id)));
	}

	@Test
	public void geloeschterKontaktHinterlaesstKeineDatenFuerDenNaechsten() throws Exception {
		Kontakt alt = BreederTestHilfe.person(2, "Alma", "Altbestand", "Vorort", "alma@alt.example");
		KontaktFunktionen.safeDelete(new ArrayList<Integer>(Arrays.asList(alt.id)));
		// neue IDs werden als hoechste ID + 1 vergeben, der neue Kontakt erhaelt also dieselbe ID
		Kontakt neu = new Kontakt(Kontakt.TYP_PERSON);
		neu.save();
		assertEquals(alt.id, neu.id);
		// Reloading by the reused id must show an empty name, no addresses and no mail address, so
		// none of the deleted contact's data is attached to the new one.
		Kontakt geladen = KontaktFunktionen.loadKontaktById(neu.id);
		assertEquals("", geladen.loadPersonendaten().name);
		assertTrue(geladen.loadAdressen().isEmpty());
		assertNull(geladen.getMailAdresse());
	}

	@Test
	public void uebersichtZeigtKontaktfelderDerPerson() throws Exception {
		Kontakt k = BreederTestHilfe.person(2, "Paula", "Feldmann", null, "paula@feld.example");
		// The plugin is not opened in a dialog; the loaded contact and a TCHtmlInfo are written
		// straight into its fields before allgemein renders the general pane.
		PluginUebersicht<Kontakt> p = new PluginUebersicht<Kontakt>();
		BreederTestHilfe.setzen(p, PluginUebersicht.class, "kontakt", KontaktFunktionen.loadKontaktById(k.id));
		BreederTestHilfe.setzen(p, PluginUebersicht.class, "info", new TCHtmlInfo(3));
		aufrufen(p, "allgemein");
		assertTrue(((JTextPane) feld(p, "tp_allgemein")).getText().contains("paula@feld.example"));
	}

	@Test
	public void uebersichtZeigtKontaktfelderDerKontaktperson() throws Exception {
		Kontakt f = new Kontakt(Kontakt.TYP_FIRMA);
		f.save();
		f.saveKontaktFeld(new KontaktFeld(KontaktFeld.TYP_MAIL, "info@hof.example"));
		Person person = new Person();
		person.name = "Korn";
		f.addPerson(person);
		f.saveKontaktPersonen();
		KontaktFeld kf = new KontaktFeld(KontaktFeld.TYP_MAIL, "karl@hof.example");
		kf.id_person = person.id;
		f.saveKontaktFeld(kf);
		PluginUebersicht<Kontakt> p = new PluginUebersicht<Kontakt>();
		BreederTestHilfe.setzen(p, PluginUebersicht.class, "kontakt", KontaktFunktionen.loadKontaktById(f.id));
		BreederTestHilfe.setzen(p, PluginUebersicht.class, "info", new TCHtmlInfo(3));
		aufrufen(p, "kontaktPersonen");
		String text = ((JTextPane) feld(p, "tp_personen")).getText();
		// The persons pane shows the person's own mail field but not the firm's, so
		// kontaktPersonen picks fields by id_person.
		assertTrue(text.contains("karl@hof.example"));
		assertFalse(text.contains("info@hof.example"));
	}
}
