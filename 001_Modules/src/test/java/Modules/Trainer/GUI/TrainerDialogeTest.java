/*
 * Drives the four trainer dialogs against the test database through ModulOeffner, the way a user
 * would. The tests cover players, line-ups, opponents, games with results and the league table,
 * trainings with attendance, the exercise editor and the club data. Class setup switches the
 * program to TRAINER and registers the dialogs, and class teardown switches back to BREEDER. Small
 * helpers reach private fields by reflection, type text, click buttons, find buttons by label and
 * read the newest print file. When a step opens a modal confirmation, the button is clicked on a
 * separate thread, which blocks until the test thread finds the dialog by title, sets its value
 * and joins that thread.
 */
package Modules.Trainer.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.DirectoryManager;
import Control.LookAndFeelController;
import Control.Main;
import Control.TestDb;

import Desktop.ModulOeffner;

import Model.ProgramDetails;

import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.Trainer.Controller.TabellenController;
import Modules.Trainer.Model.Player;
import Modules.Trainer.Model.Team;
import Modules.Trainer.Model.TeamGame;
import Modules.Trainer.Model.Training;
import Modules.Trainer.Model.Uebung;
import Modules.Trainer.Model.VereinsModel;

import Tools.Beans.DatumsFeld;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXTaskPane;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Variante Trainer: Spieler anlegen und Datenblatt drucken (TeamDialog), Gegner, Spiel und
 * Tabelle (SpieleDialog), Training mit Anwesenheit (TrainingsDialog), Vereinsdaten
 * (SettingsDialog). Die vier Dialoge sind wie auf dem Desktop registriert.
 */
public class TrainerDialogeTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		// The program variant is set before the dialogs are registered; it is shared static state,
		// which is why the teardown resets it.
		ModulOeffner.setProgramm(ProgramDetails.TRAINER);
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
		// Registration lets ModulOeffner.oeffnen open each dialog by its class in the tests below.
		for (Class<?> c : new Class<?>[] { TeamDialog.class, SpieleDialog.class, TrainingsDialog.class, SettingsDialog.class })
			ModulOeffner.registrieren(c);
	}

	@AfterClass
	public static void breeder() throws Exception {
		// Restores the BREEDER variant, so test classes that run later do not inherit the trainer
		// setting.
		ModulOeffner.setProgramm(ProgramDetails.BREEDER);
	}

	@SuppressWarnings("unchecked")
	private static <T> T feld(Object o, String name) throws Exception {
		// getDeclaredField searches only the runtime class itself, so a field declared in a
		// superclass throws NoSuchFieldException; the unchecked cast to T fails only at the
		// caller, as a ClassCastException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	private static void text(Object d, String feld, String text) throws Exception {
		((JTextComponent) feld(d, feld)).setText(text);
	}

	private static void klick(Object d, String feld) throws Exception {
		((AbstractButton) feld(d, feld)).doClick();
	}

	/** wartet, bis ein Dialog mit dem Titel angezeigt wird (er wird aus einem eigenen Thread geoeffnet) */
	private static JDialog dialog(String titel) throws Exception {
		// Sleeps 100 ms after each unsuccessful pass over all windows, so it gives up after about
		// ten seconds with null; only a showing JDialog whose title matches exactly is returned.
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && titel.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
		return null;
	}

	private static AbstractButton knopf(Container c, String text) {
		// Depth-first search in component order; the first button with exactly this text wins, and
		// null means no button in the tree has it.
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
				return (AbstractButton) k;
			AbstractButton b = k instanceof Container ? knopf((Container) k, text) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	private static File neuesterDruck(String endung) {
		// listFiles filters by name suffix and the file with the latest modification time wins;
		// get() throws NoSuchElementException if no file matches, and listFiles returns null if
		// the print directory does not exist.
		return Arrays.stream(new File(DirectoryManager.getPrintDir()).listFiles((d, n) -> n.endsWith(endung)))
				.max(Comparator.comparingLong(File::lastModified)).get();
	}

	private static String odtText(File f) throws Exception {
		// An ODT file is a ZIP archive whose content.xml holds the document text, so the whole
		// entry is read and decoded as UTF-8.
		try (ZipFile z = new ZipFile(f)) {
			return new String(z.getInputStream(z.getEntry("content.xml")).readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static Player spieler(String name) {
		// Searches only the players of the singleton model's current team and returns the first
		// one with this last name, or null if there is none.
		for (Player p : Player.loadPlayerByTeam(VereinsModel.getInstance().team_id))
			if (name.equals(p.lastname))
				return p;
		return null;
	}

	@Test
	public void spielerAnlegenUndDatenblattDrucken() throws Exception {
		TeamDialog d = ModulOeffner.oeffnen(TeamDialog.class);
		klick(d, "btn_spieleradden");
		text(d, "TF_lastname", "Teamtest");
		text(d, "TF_firstname", "Tina");
		// The birth date is typed as text; the year check below shows it was parsed into the
		// Calendar.
		text(d, "TF_birth", "13.09.1999");
		klick(d, "btn_speichern");

		Player p = spieler("Teamtest");
		assertNotNull(p);
		assertEquals("Tina", p.firstname);
		assertEquals(1999, p.birth.get(Calendar.YEAR));

		klick(d, "btn_drucken_spieler");
		// The test depends on the data sheet just printed being the newest .odt file in the print
		// directory.
		String druck = odtText(neuesterDruck(".odt"));
		assertTrue(druck.contains("Teamtest"));
		assertTrue(druck.contains("Tina"));
	}

	@Test
	public void spielerLoeschenUndErstenSpeichern() throws Exception {
		TeamDialog d = ModulOeffner.oeffnen(TeamDialog.class);
		// Players A, B and C are saved in order, so C is the one shown when delete is clicked.
		for (String name : new String[] { "Loeschtest A", "Loeschtest B", "Loeschtest C" }) {
			klick(d, "btn_spieleradden");
			text(d, "TF_lastname", name);
			klick(d, "btn_speichern");
		}
		// C loeschen und wie der Anwender mit OK bestaetigen; danach wird der erste Spieler gezeigt
		Thread t = new Thread(((AbstractButton) feld(d, "btn_deleteplayer"))::doClick);
		t.start();
		((JOptionPane) dialog("Spieler l\u00f6schen").getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION);
		// Waits for the delete handler to finish before the next click uses the dialog's state.
		t.join();
		klick(d, "btn_speichern");
		// B must survive, so saving the player shown after the delete did not overwrite another
		// player.
		assertNotNull(spieler("Loeschtest B"));
	}

	@Test
	public void teilaufstellungLadenUndSpeichern() throws Exception {
		TeamDialog d = ModulOeffner.oeffnen(TeamDialog.class);
		for (String name : new String[] { "Aufstellung A", "Aufstellung B" }) {
			klick(d, "btn_spieleradden");
			text(d, "TF_lastname", name);
			klick(d, "btn_speichern");
		}
		// nur den letzten Spieler aufs Feld (bei x 140) ziehen, speichern und die Aufstellung laden
		String name = "Teilaufstellung " + System.nanoTime();
		int letzter = d.aufstellung.size() - 1;
		// Worked example: the field starts at x 140, so location 340 is stored as x value 200,
		// which the last assertion checks.
		d.aufstellung.get(letzter).setLocation(140 + 200, 150);
		text(d, "TF_Aufstellungsname", name);
		klick(d, "btn_SaveAufstellung");
		((JComboBox<?>) feld(d, "cb_Aufstellungen")).setSelectedItem(name);
		// dazu den ersten Spieler aufs Feld ziehen und erneut speichern
		d.aufstellung.get(0).setLocation(140 + 50, 150);
		klick(d, "btn_SaveAufstellung");
		// The same index is used for d.aufstellung and d.myteam.playerListe, so the test expects
		// both lists in the same order; the first player at 190 gives x value 50.
		assertEquals(50, d.currentLineUp.getSlotByPlayerID(d.myteam.playerListe.get(0).id).getXvalue());
		assertEquals(200, d.currentLineUp.getSlotByPlayerID(d.myteam.playerListe.get(letzter).id).getXvalue());
	}

	@Test
	public void aufstellungLoeschen() throws Exception {
		TeamDialog d = ModulOeffner.oeffnen(TeamDialog.class);
		String name = "Loeschaufstellung " + System.nanoTime();
		text(d, "TF_Aufstellungsname", name);
		klick(d, "btn_SaveAufstellung");
		((JComboBox<?>) feld(d, "cb_Aufstellungen")).setSelectedItem(name);
		Thread t = new Thread(((AbstractButton) feld(d, "btn_deleteAufstellung"))::doClick);
		t.start();
		((JOptionPane) dialog("Best\u00e4tigung").getContentPane().getComponent(0)).setValue("Ja");
		t.join();
		// die Auswahl zeigt danach "Neu", also auch Name und aktuelle Aufstellung
		assertEquals("Neu", ((JTextComponent) feld(d, "TF_Aufstellungsname")).getText());
		// After the delete, the current line-up must be unsaved again, which shows as id -1.
		assertEquals(-1, d.currentLineUp.id);
	}

	@Test
	public void gegnerSpielUndTabelle() throws Exception {
		SpieleDialog d = ModulOeffner.oeffnen(SpieleDialog.class);
		klick(d, "btn_newGegner");
		text(d, "TF_verein", "Spieletest FC");
		((JSlider) feld(d, "sld_spielart1")).setValue(2);
		klick(d, "btn_speichernGegner");
		VereinsModel m = d.myteam;
		Team gegner = m.getTeamByName("Spieletest FC");
		assertEquals(2, gegner.teamart);

		// Ligaspiel mit Ergebnis
		klick(d, "btn_newGame");
		((DatumsFeld) feld(d, "datumsFeld_spiel")).setDatum(Calendar.getInstance());
		((JSlider) feld(d, "sld_spielart")).setValue(2);
		((JComboBox<?>) feld(d, "cb_gegner")).setSelectedItem("Spieletest FC");
		text(d, "TF_ergebnis", "3:1");
		klick(d, "btn_speichern");

		TeamGame spiel = null;
		// The last game against this opponent wins if there are several; a game that was not found
		// would fail below with a NullPointerException.
		for (Object g : m.getGamesOfTeam(m.team_id))
			if (((TeamGame) g).gegner == gegner.id)
				spiel = (TeamGame) g;
		assertTrue(spiel.id > 0);
		DBAccess dba = Main.getDBDataAccess();
		dba.exec("SELECT ERGEBNIS FROM TR_GAME WHERE ID=" + spiel.id);
		assertTrue(dba.next());
		assertEquals("3:1", dba.resString("ERGEBNIS"));

		TabellenController tc = new TabellenController();
		tc.setModel(m);
		// Column 9 of the first row must hold "3", with rank "1." and the own team's name before
		// it.
		ArrayList<?> tabelle = tc.getTabelle(spiel.spieltag, m.details.id);
		ArrayList<?> erster = (ArrayList<?>) tabelle.get(0);
		assertEquals("1.", erster.get(0));
		assertEquals(m.getTeamNameById(m.team_id), erster.get(1));
		assertEquals("3", erster.get(9));
	}

	@Test
	public void gegnerLoeschenUndAngezeigtenSpeichern() throws Exception {
		SpieleDialog d = ModulOeffner.oeffnen(SpieleDialog.class);
		for (String name : new String[] { "Loeschgegner A", "Loeschgegner B", "Loeschgegner C" }) {
			klick(d, "btn_newGegner");
			text(d, "TF_verein", name);
			klick(d, "btn_speichernGegner");
		}
		// C loeschen; danach zeigt das Formular den ersten Gegner, und der wird gespeichert
		Thread t = new Thread(((AbstractButton) feld(d, "btn_deleteGegner"))::doClick);
		t.start();
		((JOptionPane) dialog("Gegner l\u00f6schen").getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION);
		t.join();
		klick(d, "btn_speichernGegner");
		assertNotNull(d.myteam.getTeamByName("Loeschgegner B"));
	}

	@Test
	public void gegnerKopierenUndAngezeigtenSpeichern() throws Exception {
		SpieleDialog d = ModulOeffner.oeffnen(SpieleDialog.class);
		// Adding 1 to the own team's owner key creates a team under another owner, so it becomes a
		// candidate for the copy dialog.
		Team fremd = new Team(d.myteam.getTeamById(d.myteam.team_id).userident + 1);
		fremd.clubname = "Fremdgegner";
		fremd.teamart = 2;
		fremd.saveTeam();
		klick(d, "btn_newGegner");
		text(d, "TF_verein", "Kopiertest FC");
		klick(d, "btn_speichernGegner");
		// Gegner anderer Teams kopieren, dann den weiter angezeigten Gegner speichern
		Thread t = new Thread(((AbstractButton) feld(d, "b_copy"))::doClick);
		t.start();
		JDialog auswahl = dialog("Gegner ausw\u00e4hlen");
		// Selects every offered opponent and confirms; the join then waits for the copy handler to
		// return.
		knopf(auswahl, "Alle").doClick();
		knopf(auswahl, "OK").doClick();
		t.join();
		klick(d, "btn_speichernGegner");
		// Exactly one "Kopiertest FC" must remain, so copying and then saving the shown opponent
		// did not duplicate it.
		assertEquals(1, d.myteam.teams.stream().filter(g -> "Kopiertest FC".equals(g.clubname)).count());
	}

	@Test
	public void spielSpeichernUeberschreibtKeinAnderesSpiel() throws Exception {
		SpieleDialog d = ModulOeffner.oeffnen(SpieleDialog.class);
		klick(d, "btn_newGegner");
		text(d, "TF_verein", "Zweispiele FC");
		klick(d, "btn_speichernGegner");
		TeamGame[] spiele = new TeamGame[2];
		for (int i = 0; i < 2; i++) {
			klick(d, "btn_newGame");
			((DatumsFeld) feld(d, "datumsFeld_spiel")).setDatum(Calendar.getInstance());
			((JSlider) feld(d, "sld_spielart")).setValue(0);
			((JComboBox<?>) feld(d, "cb_gegner")).setSelectedItem("Zweispiele FC");
			((JSpinner) feld(d, "sp_spieltag")).setValue(39 + i);
			text(d, "TF_Spielort", "Ort " + i);
			klick(d, "btn_speichern");
			// Keeps the very objects the dialog saved, so the final assertions read the in-memory
			// games the dialog edited.
			spiele[i] = d.currentGame;
		}
		// erstes Spiel in der Liste anklicken, aendern und zweimal speichern
		JXTaskPane liste = feld(d, "TP_freundschaftsspiele");
		for (Component c : liste.getContentPane().getComponents())
			if (((JLabel) c).getText().startsWith("39) "))
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
		text(d, "TF_Spielort", "Ort neu");
		klick(d, "btn_speichern");
		// The second save must still target the selected game, so game 1 keeps "Ort 1".
		klick(d, "btn_speichern");
		assertEquals("Ort neu", spiele[0].spielort);
		assertEquals("Ort 1", spiele[1].spielort);
	}

	@Test
	public void trainingMitAnwesenheit() throws Exception {
		TeamDialog td = ModulOeffner.oeffnen(TeamDialog.class);
		// A player is created first, so the attendance panel has an entry for them.
		klick(td, "btn_spieleradden");
		text(td, "TF_lastname", "Trainingstest");
		klick(td, "btn_speichern");

		TrainingsDialog d = ModulOeffner.oeffnen(TrainingsDialog.class);
		klick(d, "btn_trainingadden");
		Calendar tag = Calendar.getInstance();
		// Calendar months count from 0, so 4 is May; the CSV must therefore contain "17.5.".
		tag.set(2030, 4, 17);
		((DatumsFeld) feld(d, "datumsFeld_training")).setDatum(tag);
		text(d, "TF_trainingsort", "Trainingsplatz Nord");
		// Anwesenheit des neuen Spielers: verspaetet
		JPanel anwesenheit = feld(d, "panel_anwesenheitSpieler");
		// The attendance rows are indexed like the model's player list, so the player's position
		// there selects their row.
		int i = VereinsModel.getInstance().playerListe.indexOf(VereinsModel.getInstance().getPlayerById(spieler("Trainingstest").id));
		((AnwesenheitsContainer) anwesenheit.getComponent(i)).cbA.setSelectedIndex(2);
		klick(d, "btn_trainingspeichern");

		DBAccess dba = Main.getDBDataAccess();
		dba.exec("SELECT ID FROM TR_TRAINING WHERE ORT='Trainingsplatz Nord'");
		assertTrue(dba.next());

		klick(d, "b_anwes_liste");
		// The CSV is read as UTF-8 and split on "\n"; the player's line must contain "V" in
		// quotes, which follows from index 2 chosen above.
		String csv = new String(Files.readAllBytes(new File(DirectoryManager.getPrintDir(), "Anwesenheitsliste.csv").toPath()), StandardCharsets.UTF_8);
		assertTrue(csv.contains("17.5."));
		String zeile = Arrays.stream(csv.split("\n")).filter(z -> z.contains("Trainingstest")).findFirst().get();
		assertTrue(zeile, zeile.contains("\"V\""));
	}

	@Test
	public void trainingSpeichernUeberschreibtKeinAnderesTraining() throws Exception {
		ModulOeffner.oeffnen(TeamDialog.class);
		TrainingsDialog d = ModulOeffner.oeffnen(TrainingsDialog.class);
		Training[] trainings = new Training[2];
		for (int i = 0; i < 2; i++) {
			klick(d, "btn_trainingadden");
			// Captured right after adding and before saving, so the array holds the object the
			// dialog edits.
			trainings[i] = d.currentTraining;
			Calendar tag = Calendar.getInstance();
			// Month 5 is June, so the two trainings fall on June 10 and 11 of 2031.
			tag.set(2031, 5, 10 + i);
			((DatumsFeld) feld(d, "datumsFeld_training")).setDatum(tag);
			text(d, "TF_trainingsort", "Zweitraining " + i);
			klick(d, "btn_trainingspeichern");
		}
		// erstes Training im Plan anklicken, aendern und zweimal speichern
		JXTaskPane plan = feld(d, "tp_hinrunde");
		for (Component c : plan.getContentPane().getComponents())
			if (((JLabel) c).getText().endsWith("Zweitraining 0"))
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		text(d, "TF_trainingsort", "Zweitraining neu");
		klick(d, "btn_trainingspeichern");
		klick(d, "btn_trainingspeichern");
		assertEquals("Zweitraining neu", trainings[0].ort);
		assertEquals("Zweitraining 1", trainings[1].ort);
	}

	/**
	 * Editor "Neu" auf der Datenbank wie nach dem ersten Start: die Kategorien der Auswahl kommen aus
	 * den gespeicherten Uebungen, also aus den fuenf Uebungen fuer alle Sportarten aus 2.dbu (ohne
	 * sie war die Auswahl leer und "Neu" scheiterte an setSelectedIndex(0)).
	 */
	@Test
	public void editorNeueUebungAufNeuerDatenbank() throws Exception {
		// The order matches the ids 1 to 5 checked below: id 1 must be "Sonstige" and id 5
		// "Ausdauer".
		List<String> kategorien = Arrays.asList("Sonstige", "Torschuss", "Kurze P\u00e4sse", "Lange P\u00e4sse", "Ausdauer");
		// Clears the frame stored in the registration before opening and again in finally, so this
		// test and later ones do not start from a dialog that another test left there.
		ModulOeffner.registrieren(TrainingsDialog.class).frame = null;
		try {
			TrainingsDialog d = ModulOeffner.oeffnen(TrainingsDialog.class);
			klick(d, "btn_editor_neu");
			JComboBox<Object> cb = feld(d, "cb_kategorie");
			List<Object> auswahl = new ArrayList<>();
			for (int i = 0; i < cb.getItemCount(); i++)
				auswahl.add(cb.getItemAt(i));
			assertTrue(auswahl.toString(), auswahl.containsAll(kategorien));
			JTextComponent name = feld(d, "TF_bez_uebung");
			assertEquals("Neue \u00dcbung", name.getText());
			Object kategorie = cb.getSelectedItem();
			assertNotNull(kategorie);
			assertTrue(kategorie.toString(), kategorien.contains(kategorie));

			klick(d, "btn_editor_speichern");
			Uebung u = d.currentUebung;
			// Ids 1 to 5 belong to the shipped exercises, so a newly saved exercise must get a
			// higher id.
			assertTrue("ID " + u.id, u.id > 5);
			try (PreparedStatement ps = Main.getDBDataAccess().getConnection()
					.prepareStatement("SELECT SPORTART, BEZEICHNUNG, KATEGORIE FROM TR_UEBUNG WHERE ID = ?")) {
				ps.setInt(1, u.id);
				try (ResultSet rs = ps.executeQuery()) {
					assertTrue(rs.next());
					assertEquals(name.getText(), rs.getString("BEZEICHNUNG"));
					assertEquals(kategorie, rs.getString("KATEGORIE"));
				}
				// die Kategorien stammen aus den mitgelieferten Zeilen, wie TCUpdateDB sie anlegt (nicht
				// aus Uebungen, die andere Tests vorher gespeichert haben koennten)
				for (int id = 1; id <= 5; id++) {
					// One prepared statement serves all five ids; each setInt replaces the
					// parameter, and each result set is closed by its own try block.
					ps.setInt(1, id);
					try (ResultSet rs = ps.executeQuery()) {
						assertTrue("Uebung " + id + " fehlt", rs.next());
						assertEquals(0, rs.getInt("SPORTART"));
						assertEquals(kategorien.get(id - 1), rs.getString("KATEGORIE"));
					}
				}
			}
		} finally {
			ModulOeffner.registrieren(TrainingsDialog.class).frame = null;
		}
	}

	@Test
	public void vereinsdatenSpeichern() throws Exception {
		SettingsDialog d = ModulOeffner.oeffnen(SettingsDialog.class);
		text(d, "TF_clubname", "Einstellungstest SV");
		text(d, "TF_teamname", "1. Herren");
		klick(d, "btn_saveTeam");
		// The new names must reach both the singleton model and the TR_TEAM row of the current
		// team.
		VereinsModel m = VereinsModel.getInstance();
		Team eigenes = m.getTeamById(m.team_id);
		assertEquals("Einstellungstest SV", eigenes.clubname);
		DBAccess dba = Main.getDBDataAccess();
		dba.exec("SELECT VEREIN, TEAMNAME FROM TR_TEAM WHERE ID=" + m.team_id);
		assertTrue(dba.next());
		assertEquals("Einstellungstest SV", dba.resString("VEREIN"));
		assertEquals("1. Herren", dba.resString("TEAMNAME"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void trainingUndEinstellungenUnterSubstance() throws Exception {
		LookAndFeel vorher = UIManager.getLookAndFeel();
		Class<?>[] fenster = { TrainingsDialog.class, SettingsDialog.class };
		try {
			// wie Control.Main im Event-Dispatch-Thread
			SwingUtilities.invokeAndWait(() -> {
				LookAndFeelController.activateSubstance(null);
				for (Class<?> c : fenster) {
					ModulOeffner.registrieren(c).frame = null;
					// The unchecked cast only satisfies oeffnen's generic parameter; both classes
					// are dialogs registered in the class setup.
					assertNotNull(ModulOeffner.oeffnen((Class<JInternalFrame>) c));
				}
			});
		} finally {
			// Restores the previous look and feel and clears both frames, so later tests create
			// their dialogs under the original look and feel.
			SwingUtilities.invokeAndWait(() -> {
				try {
					UIManager.setLookAndFeel(vorher);
				} catch (Exception e) {
					// A Runnable cannot throw checked exceptions, so a failure of setLookAndFeel
					// is wrapped in a RuntimeException.
					throw new RuntimeException(e);
				}
				for (Class<?> c : fenster)
					ModulOeffner.registrieren(c).frame = null;
			});
		}
	}
}
