package Tools.Pakete.Termine;

import static org.junit.Assert.assertEquals;

import Control.TestDb;

import java.util.Calendar;

import javax.swing.JButton;

import org.junit.Test;

/**
 * Erinnerungen auf dem Desktop: faellige Erinnerungen zaehlt der Knopf "Erinnerungen",
 * vergangene Termine und Erinnerungen nach mehr als einer Woche nicht.
 */
public class TerminErinnerungTest {

	@Test
	public void faelligeErinnerungenImKnopf() throws Exception {
		TestDb.init();
		JButton knopf = new JButton();
		// Existing due reminders in the database are counted into the baseline first.
		Termin.initErinnerungen(null, knopf);
		int vorher = anzahl(knopf);

		// Due: begins tomorrow, reminder since an hour ago. Past: ended yesterday, reminder 3 days
		// ago. Later: reminder in 10 days.
		Termin faellig = termin(1, -60, null);
		Termin vorbei = termin(-2, -3 * 24 * 60, -1);
		Termin spaeter = termin(20, 10 * 24 * 60, null);
		try {
			assertEquals(vorher + 1, anzahl(knopf));
			// The newest due reminder is at the end of the list.
			assertEquals(faellig.id, Termin.aktiveErinnerungen.get(Termin.aktiveErinnerungen.size() - 1).id);
			faellig.delete();
			assertEquals(vorher, anzahl(knopf));
		} finally {
			vorbei.delete();
			spaeter.delete();
			if (faellig.id > 0)
				faellig.delete();
		}
	}

	/** Eine auf jetzt vorgezogene Erinnerung erscheint nach dem Speichern sofort, nicht erst zur alten Zeit */
	@Test
	public void vorgezogeneErinnerungImKnopf() throws Exception {
		TestDb.init();
		JButton knopf = new JButton();
		Termin.initErinnerungen(null, knopf);
		int vorher = anzahl(knopf);

		Termin t = termin(1, 60, null);
		try {
			assertEquals(vorher, anzahl(knopf));
			t.erinnernAb = Calendar.getInstance();
			t.erinnernAb.add(Calendar.MINUTE, -60);
			t.save();
			assertEquals(vorher + 1, anzahl(knopf));
			assertEquals(t.id, Termin.aktiveErinnerungen.get(Termin.aktiveErinnerungen.size() - 1).id);
		} finally {
			t.delete();
		}
	}

	/** Termin ab jetzt + tage, Erinnerung ab jetzt + minuten, Ende (falls angegeben) jetzt + tage */
	private static Termin termin(int tage, int minuten, Integer endeTage) {
		Termin t = new Termin();
		t.text = "Erinnerungstest " + System.nanoTime();
		t.beginn = Calendar.getInstance();
		t.beginn.add(Calendar.DATE, tage);
		if (endeTage != null) {
			t.ende = Calendar.getInstance();
			t.ende.add(Calendar.DATE, endeTage);
		}
		t.erinnernAb = Calendar.getInstance();
		t.erinnernAb.add(Calendar.MINUTE, minuten);
		t.save();
		return t;
	}

	private static int anzahl(JButton knopf) {
		// The count is the leading number of the button text, for example "3 Erinnerungen" gives
		// 3. An empty text gives 0.
		String s = knopf.getText().trim();
		return s.isEmpty() ? 0 : Integer.parseInt(s.split(" ")[0]);
	}
}
