/*
 * Tests pairings (Paarung) and their results across species. setTiere sorts the partners by sex,
 * and offspring belong to a pairing through both parent ids and their birth date. The dialog
 * offers "Wurfmeldung" for dogs and "Deckschein" for cats; birds get eggs (Ei) and a breeding
 * certificate. A birth reminder appears only for a pairing without a litter date, and two animals
 * of the same sex do not form a complete pairing. The species is global state, so each test sets
 * it first through TierFunktionen.init.
 */
package Modules.Tiere.GUI;

import static Modules.Tiere.GUI.PluginDialogOhneAnzeige.*;
import static org.junit.Assert.*;

import Control.DBAccess.Config;
import Control.TestDb;
import Desktop.MFrame;
import Desktop.Modul;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.Tiere.Control.Druck;
import Modules.Tiere.Control.DruckTest;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Ei;
import Modules.Tiere.Model.Paarung;
import Modules.Tiere.Model.Tier;
import Tools.Pakete.Tables.TableX;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import javax.swing.JButton;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Paarungen und Würfe/Gelege, Deckschein und Wurfmeldung
 */
public class PaarungFrameTest {

	@BeforeClass
	public static void init() throws Exception {
		TestDb.init();
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
		// Enables this global option once for the class, before any dialog print runs.
		Config.setOptionGlobal("DeckUndWurfscheinFelderNichtNachfragen", true);
	}

	/**
	 * Saves a female whose parents are the pairing's male and female. Its birth date decides
	 * whether it counts as part of the litter.
	 */
	static Tier welpe(String name, Paarung p, Calendar geboren) {
		Tier t = new Tier();
		t.name = name;
		t.geschlecht = Tier.WEIBLICH;
		t.id_vater = p.idMaennlich;
		t.id_mutter = p.idWeiblich;
		t.geboren = geboren;
		t.save();
		return t;
	}

	@Test
	public void paarungMitWurfUndWurfmeldung() throws Exception {
		TierFunktionen.init(TierFunktionen.TIERART_HUND);
		Tier hera = DruckTest.tier("Hera Wurf", Tier.WEIBLICH, null, null);
		Tier zeus = DruckTest.tier("Zeus Wurf", Tier.MAENNLICH, null, null);
		Paarung p = new Paarung();
		// The female is passed first, yet setTiere still assigns Zeus as the male.
		assertTrue(p.setTiere(hera, zeus));
		assertEquals(zeus.id, p.idMaennlich);
		p.deckdatum = new GregorianCalendar(2024, 2, 1);
		p.wurfdatum = new GregorianCalendar(2024, 4, 3);
		p.save();
		// The litter date is 3 May 2024 (month 4). The puppy born on 6 May must be in the
		// Wurfmeldung, but the one born on 1 July must not, as the assertions below check.
		welpe("Welpe im Wurf", p, new GregorianCalendar(2024, 4, 6));
		welpe("Welpe später", p, new GregorianCalendar(2024, 6, 1));

		Modul m = new Modul(PaarungFrame.class);
		m.schreibrecht = true;
		PaarungFrame f = (PaarungFrame) m.getInstanz();
		MFrame.openFrame(f);
		TableX table = feld(f, "table");
		assertTrue(table.getAlleIds().contains(p.id));

		// Doppelklick öffnet die gespeicherte Paarung; "Wurfmeldung" speichert und druckt
		PaarungsDialog<Paarung> d = oeffnen(new PaarungsDialog<Paarung>(), Paarung.loadById(p.id), false);
		// The dialog was opened by oeffnen with the reloaded pairing; clicking "Wurfmeldung"
		// writes the print that letzterDruck reads next.
		finde(d.getRootPane(), JButton.class, "Wurfmeldung").doClick();
		String s = DruckTest.letzterDruck("Wurfmeldung");
		assertTrue(s.contains("Zeus Wurf"));
		assertTrue(s.contains("Hera Wurf"));
		assertTrue(s.contains("Welpe im Wurf"));
		assertFalse(s.contains("Welpe später"));
	}

	@Test
	public void nachkommenEinerGeladenenPaarung() throws Exception {
		TierFunktionen.init(TierFunktionen.TIERART_HUND);
		Tier hera = DruckTest.tier("Hera Nachkommen", Tier.WEIBLICH, null, null);
		Tier zeus = DruckTest.tier("Zeus Nachkommen", Tier.MAENNLICH, null, null);
		Paarung p = new Paarung();
		p.setTiere(hera, zeus);
		p.wurfdatum = new GregorianCalendar(2024, 4, 3);
		p.save();
		welpe("Welpe Nachkommen", p, new GregorianCalendar(2024, 4, 4));

		// Loading by id and then loadNachkommen(false) finds the single puppy born one day after
		// the litter date.
		ArrayList<Tier> nachkommen = Paarung.loadById(p.id).loadNachkommen(false);
		assertNotNull(nachkommen);
		assertEquals(1, nachkommen.size());
		assertEquals("Welpe Nachkommen", nachkommen.get(0).name);
	}

	@Test
	public void deckscheinKatze() throws Exception {
		TierFunktionen.init(TierFunktionen.TIERART_KATZE);
		Tier kater = DruckTest.tier("Kater Deckschein", Tier.MAENNLICH, null, null);
		Tier katze = DruckTest.tier("Katze Deckschein", Tier.WEIBLICH, null, null);
		Paarung p = new Paarung();
		p.setTiere(kater, katze);
		p.deckdatum = new GregorianCalendar(2024, 8, 9);
		p.save();
		PaarungsDialog<Paarung> d = oeffnen(new PaarungsDialog<Paarung>(), Paarung.loadById(p.id), false);
		// For cats the dialog has no "Wurfmeldung" button, so finde returns null; "Deckschein" is
		// present.
		assertNull(finde(d.getRootPane(), JButton.class, "Wurfmeldung"));
		finde(d.getRootPane(), JButton.class, "Deckschein").doClick();
		String s = DruckTest.letzterDruck("Deckschein");
		assertTrue(s.contains("Kater Deckschein"));
		assertTrue(s.contains("Katze Deckschein"));
		// The mating date must appear formatted by TCCal, 9 September 2024 (month 8).
		assertTrue(s.contains(Tools.TC.TCCal.toString(p.deckdatum)));
	}

	@Test
	public void gelegeMitEiernUndZuchtschein() throws Exception {
		TierFunktionen.init(TierFunktionen.TIERART_ZIERVOGEL);
		Tier hahn = DruckTest.tier("Hahn Gelege", Tier.MAENNLICH, null, null);
		Tier henne = DruckTest.tier("Henne Gelege", Tier.WEIBLICH, null, null);
		Paarung p = new Paarung();
		p.setTiere(hahn, henne);
		p.gelege = "Gelege 1";
		p.save();
		Tier kueken = welpe("Küken Gelege", p, new GregorianCalendar(2024, 4, 20));
		kueken.rufname = "R-4711";
		kueken.save();
		for (int i = 1; i <= 2; i++) {
			Ei ei = new Ei();
			ei.id_paarung = p.id;
			// autoRingNr replaces "##" with the number zero-padded to two digits, giving "Ei 01"
			// and "Ei 02"; the laying dates are 1 and 2 May. Only the first egg is linked to the
			// chick.
			ei.bezeichnung = Paarung.autoRingNr("Ei ##", i);
			ei.legedatum = new GregorianCalendar(2024, 4, i);
			if (i == 1) ei.id_tier = kueken.id;
			ei.save();
		}
		ArrayList<Ei> eier = p.loadEier();
		assertEquals(2, eier.size());
		// The egg linked to an animal prints as "Ei 01 (B)".
		assertEquals("Ei 01 (B)", eier.get(0).toString());

		Paarung geladen = Paarung.loadById(p.id);
		// isKomplett(false) runs on the reloaded pairing before the certificate is printed; its
		// result is not checked.
		geladen.isKomplett(false);
		Druck.zuchtscheinVogel(geladen);
		String s = DruckTest.letzterDruck("Zuchtschein");
		assertTrue(s.contains("Hahn Gelege"));
		assertTrue(s.contains("Ei 02"));
		// The chick's rufname appears in the certificate, reached through the egg it hatched from.
		assertTrue(s.contains("R-4711"));
	}

	@Test
	public void geburtsErinnerungNachTragzeitNurOhneWurf() throws Exception {
		TierFunktionen.init(TierFunktionen.TIERART_KATZE);
		// Gestation is 65 days. The open pairing was mated exactly 65 days ago and has no litter
		// date, so it is due for a reminder.
		TierFunktionen.setTragZeit(65);
		Tier kater = DruckTest.tier("Kater Erinnerung", Tier.MAENNLICH, null, null);
		Tier katze = DruckTest.tier("Katze Erinnerung", Tier.WEIBLICH, null, null);
		Paarung offen = new Paarung();
		offen.setTiere(kater, katze);
		offen.deckdatum = Calendar.getInstance();
		offen.deckdatum.add(Calendar.DATE, -65);
		offen.save();
		Paarung geworfen = new Paarung();
		geworfen.setTiere(kater, katze);
		// Both pairings share the same mating Calendar object. Only the second has a litter date,
		// so a count of 1 shows that it is skipped.
		geworfen.deckdatum = offen.deckdatum;
		geworfen.wurfdatum = Calendar.getInstance();
		geworfen.save();

		int treffer = 0;
		// Counts the reminders that name this test's male; other tests' pairings use other names.
		for (Tools.Pakete.Termine.Termin t : TierFunktionen.loadErinnerungenFuerBreeder())
			if (t.text.contains("Kater Erinnerung")) treffer++;
		assertEquals(1, treffer);
	}

	@Test
	public void unvollstaendigePaarungWirdNichtGespeichert() throws Exception {
		TierFunktionen.init(TierFunktionen.TIERART_HUND);
		Tier r1 = DruckTest.tier("Rüde Eins", Tier.MAENNLICH, null, null);
		Tier r2 = DruckTest.tier("Rüde Zwei", Tier.MAENNLICH, null, null);
		Paarung p = new Paarung();
		// Two males: setTiere still returns true but leaves idMaennlich at 0 and the pairing
		// incomplete. A null partner makes setTiere return false.
		assertTrue(p.setTiere(r1, r2));
		assertEquals(0, p.idMaennlich);
		assertFalse(p.isKomplett(false));
		assertFalse(p.setTiere(r1, null));
	}
}
