/*
 * Tests the season model of the trainer variant against the test database with its own owner key
 * and four teams, created once per class. Games are stored directly through Game and TeamGame. A
 * Saison is loaded to check how games are grouped by matchday, also when a matchday is skipped,
 * and that removing other teams' pairings keeps the own game. Further tests check that an
 * aufstellungsid stored in a second save survives reloading, and that several model loads leave no
 * database connection open. The last test adds games only in memory to the singleton VereinsModel
 * and compares table entries with and without them.
 */
package Modules.Trainer.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.DBAccess;
import Control.Main;
import Control.TestDb;

import Modules.Trainer.Controller.TabellenController;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Spieltage und Tabelle der Variante Trainer: Gruppierung nach Spieltag, Loeschen fremder
 * Paarungen eines Spieltags, Ergebnisse mit Leerzeichen.
 */
public class SaisonTest {

	private static int ident;
	private static int eigenes, a, b, c;

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		// eigene Kennung (wie TR_TRAINERDETAILS.ID), die nicht der Team-ID entspricht
		ident = 900 + (int) (System.nanoTime() % 100);
		// The own team has teamart -1, and the three others have 2; all four are saved under the
		// same key.
		eigenes = team(ident, -1);
		a = team(ident, 2);
		b = team(ident, 2);
		c = team(ident, 2);
	}

	private static int team(int userident, int art) {
		Team t = new Team(userident);
		t.teamart = art;
		t.clubname = "Saisontest " + art;
		t.saveTeam();
		return t.id;
	}

	private static Game spiel(int spieltag, int heim, int gast, String ergebnis) {
		// Each game is saved as a league game with spielart 2 under the class key; the returned
		// object carries the id that the assertions compare.
		Game g = new Game(ident, spieltag);
		g.hometeam = heim;
		g.gegner = gast;
		g.spielart = 2;
		g.ergebnis = ergebnis;
		g.saveGame();
		return g;
	}

	@Test
	public void editorIconsLassenKeineVerbindungOffen() {
		// The connection count must be the same before and after, so each load closes every
		// connection it opens.
		int vorher = TestDb.anzahlVerbindungen();
		new EditorModel().loadEditorIconList();
		assertEquals(vorher, TestDb.anzahlVerbindungen());
	}

	@Test
	public void ereignisseUndUebungenLassenKeineVerbindungOffen() {
		int vorher = TestDb.anzahlVerbindungen();
		new GameEvent().loadEventlListbyGameID(0);
		new UebungModel().load(0);
		assertEquals(vorher, TestDb.anzahlVerbindungen());
	}

	@Test
	public void spieltageMitLueckeUndFremdePaarungenLoeschen() {
		// Games exist on matchdays 1 and 3 but not on 2, which is the gap the test name refers to.
		Game eigenes1 = spiel(1, eigenes, a, "2:1");
		Game fremd3 = spiel(3, b, c, "0:0");
		Saison s = new Saison(1, ident, eigenes);
		s.loadSaison();
		assertTrue(s.getSpieltagbyNR(1).spiele.get(0) instanceof TeamGame);
		assertEquals(eigenes1.id, s.getSpieltagbyNR(1).spiele.get(0).id);
		assertEquals(fremd3.id, s.getSpieltagbyNR(3).spiele.get(0).id);
		// Matchday 3 holds a single pairing between two other teams, so it counts one league game.
		assertEquals(1, s.getSpieltagbyNR(3).getAnzahlLigaSpiele());

		// Spieltag 3 neu speichern: die fremde Paarung verschwindet, das eigene Spiel bleibt
		new Spieltag(3, 1, eigenes).removeNonPlayerGames();
		s.loadSaison();
		// With its only game removed, matchday 3 is no longer present in the reloaded season.
		assertEquals(null, s.getSpieltagbyNR(3));
		assertEquals(1, s.getSpieltagbyNR(1).spiele.size());
		DBAccess dba = Main.getDBDataAccess();
		// Only the own game may remain in the database for this key.
		dba.exec("SELECT COUNT(*) AS N FROM TR_GAME WHERE USERIDENT=" + ident);
		dba.next();
		assertEquals(1, dba.resInt("N"));
	}

	@Test
	public void gespeichertesSpielBehaeltAufstellungNachNeuemLaden() {
		// eigene Kennung, damit die Spieltage der anderen Tests unberuehrt bleiben
		TeamGame g = new TeamGame();
		// Adding 1000 to the class key keeps this game out of the season loaded in the other test.
		g.teamid = ident + 1000;
		g.spieltag = 1;
		g.hometeam = eigenes;
		g.gegner = a;
		g.datum = g.treffzeit = Calendar.getInstance();
		g.saveGame();
		// zweites Speichern mit Aufstellung
		g.aufstellungsid = 4711;
		// The second save of the same object must update its stored row, so the reloaded game
		// shows 4711.
		g.saveGame();
		Saison s = new Saison(1, g.teamid, eigenes);
		s.loadSaison();
		assertEquals(4711, ((TeamGame) s.getSpieltagbyNR(1).spiele.get(0)).aufstellungsid);
	}

	@Test
	public void tabelleUndSpieltagImModell() {
		VereinsModel m = VereinsModel.getInstance();
		// The list size is taken first, so the check below can prove that both games went into one
		// new matchday.
		int anzahl = m.liga.ligaSpieleListe.size();
		TeamGame g1 = new TeamGame();
		g1.spieltag = 77;
		g1.spielart = 2;
		g1.hometeam = m.team_id;
		g1.gegner = -5;
		// The result is written with spaces around the colon, and the table below must still count
		// 2 goals for and 1 against.
		g1.ergebnis = "2 : 1";
		TeamGame g2 = new TeamGame();
		g2.spieltag = 77;
		g2.spielart = 0;
		try {
			m.addTeamGame(g1);
			m.addTeamGame(g2);
			// beide Spiele am selben Spieltag
			assertEquals(anzahl + 1, m.liga.ligaSpieleListe.size());
			assertEquals(2, m.liga.getSpieltagbyNR(77).spiele.size());

			TabellenController tc = new TabellenController();
			tc.setModel(m);
			ArrayList<?> e = tc.getTabellenEintrag(77, m.team_id);
			int spiele = (Integer) e.get(1);
			assertTrue(spiele >= 1);
			// Tore 2, Gegentore 1, ein Sieg mehr
			ArrayList<?> ohne = null;
			m.liga.ligaSpieleListe.remove(m.liga.getSpieltagbyNR(77));
			ohne = tc.getTabellenEintrag(77, m.team_id);
			// Worked example: removing matchday 77 and reading the entry again gives the baseline,
			// so columns 5, 6 and 2 must differ by exactly 2, 1 and 1.
			assertEquals((Integer) ohne.get(5) + 2, e.get(5));
			assertEquals((Integer) ohne.get(6) + 1, e.get(6));
			assertEquals((Integer) ohne.get(2) + 1, e.get(2));
			assertTrue(tc.isErgebnis("2 : 1 (1:0)"));
			assertTrue(!tc.isErgebnis("2-1"));
		} finally {
			// Removes matchday 77 again, so the shared singleton model is restored even if an
			// assertion failed.
			m.liga.ligaSpieleListe.remove(m.liga.getSpieltagbyNR(77));
		}
	}
}
