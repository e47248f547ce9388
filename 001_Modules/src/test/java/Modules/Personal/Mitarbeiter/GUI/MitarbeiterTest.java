/*
 * Tests employees and their absences. An employee is saved with a new person contact. Absences are
 * entered in a month calendar panel, one day per left click or a range by two right clicks, and a
 * year overview table counts them by type and month. neuerMitarbeiter, kalender and
 * jahresuebersicht build the objects each test needs, with all entries placed in March and April
 * of one year.
 */
package Modules.Personal.Mitarbeiter.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import Control.TestDb;

import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.Person;
import Modules.Personal.Mitarbeiter.Model.Abwesenheit;
import Modules.Personal.Mitarbeiter.Model.Mitarbeiter;

import Tools.Calendar.CalendarFunctions;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Mitarbeiter mit Kontakt anlegen und Abwesenheiten im Kalender des Mitarbeiter-Dialogs
 * eintragen (AbwesenheitsPanel, Jahresuebersicht AbwesenheitsTabelle).
 */
public class MitarbeiterTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	/**
	 * The contact is saved first so its id can be set on the employee. kuerzel takes the first two
	 * letters of the first name, so vorname needs at least two characters.
	 */
	private static Mitarbeiter neuerMitarbeiter(String name, String vorname) {
		Kontakt k = new Kontakt(Kontakt.TYP_PERSON);
		k.person = new Person();
		k.person.name = name;
		k.person.vorname = vorname;
		k.save();
		Mitarbeiter m = new Mitarbeiter();
		m.idKontakt = k.id;
		m.kuerzel = vorname.substring(0, 2);
		m.save();
		return m;
	}

	/**
	 * A panel for one employee showing month 3; selectedTyp decides what a click writes, and tests
	 * change it between clicks.
	 */
	private static AbwesenheitsPanel kalender(Mitarbeiter m, int typ) {
		AbwesenheitsPanel p = new AbwesenheitsPanel();
		p.idMitarbeiter = m.id;
		p.selectedTyp = typ;
		p.setMonat(3, 2030);
		return p;
	}

	/**
	 * Digs the table out of the scroll pane that is the first component. The tests read column 0
	 * as the type label, columns 1 to 12 as months and 13 as the total.
	 */
	private static TableModel jahresuebersicht(Mitarbeiter m, int jahr) {
		AbwesenheitsTabelle t = new AbwesenheitsTabelle();
		t.init(m.id, jahr);
		JXTable table = (JXTable) ((JScrollPane) t.getComponent(0)).getViewport().getView();
		return table.getModel();
	}

	@Test
	public void mitarbeiterAnlegenUndUrlaubEintragen() {
		Mitarbeiter m = neuerMitarbeiter("Personaltest", "Paula");
		Mitarbeiter geladen = Mitarbeiter.loadById(m.id);
		// The name is expected as "name, vorname" from the linked contact.
		assertEquals("Personaltest, Paula", geladen.name);
		assertEquals("Pa", geladen.kuerzel);

		// A left click with type URLAUB writes one absence for that day.
		kalender(m, Abwesenheit.TYP_URLAUB).btnClicked(new JButton(), CalendarFunctions.get(5, 3, 2030, 0, 0));
		Abwesenheit a = Abwesenheit.loadByDatumAndMitarbeiter(CalendarFunctions.get(5, 3, 2030, 0, 0), m.id);
		assertEquals(Abwesenheit.TYP_URLAUB, a.typ);

		// Zeile Urlaub (Typ 2 -> Zeile 1), Spalte Maerz und Gesamt
		TableModel tm = jahresuebersicht(m, 2030);
		assertEquals("Urlaub", tm.getValueAt(1, 0));
		// One day in March gives 1 in column 3 and 1 in the total column 13, both in row 1, the
		// vacation row.
		assertEquals(1, tm.getValueAt(1, 3));
		assertEquals(1, tm.getValueAt(1, 13));
	}

	@Test
	public void tagUeberschreibenUndLoeschen() {
		Mitarbeiter m = neuerMitarbeiter("Personaltest", "Otto");
		AbwesenheitsPanel p = kalender(m, Abwesenheit.TYP_KRANKHEIT);
		JButton b = new JButton();
		p.btnClicked(b, CalendarFunctions.get(10, 3, 2030, 0, 0));
		int id = Abwesenheit.loadByDatumAndMitarbeiter(CalendarFunctions.get(10, 3, 2030, 0, 0), m.id).id;

		// derselbe Tag mit anderem Typ: dieselbe Zeile
		p.selectedTyp = Abwesenheit.TYP_FORTBILDUNG;
		p.btnClicked(b, CalendarFunctions.get(10, 3, 2030, 0, 0));
		Abwesenheit a = Abwesenheit.loadByDatumAndMitarbeiter(CalendarFunctions.get(10, 3, 2030, 0, 0), m.id);
		assertEquals(id, a.id);
		assertEquals(Abwesenheit.TYP_FORTBILDUNG, a.typ);

		// "Arbeitstag" loescht den Eintrag, auf einem freien Tag schreibt er nichts
		p.selectedTyp = Abwesenheit.TYP_NICHTS;
		p.btnClicked(b, CalendarFunctions.get(10, 3, 2030, 0, 0));
		p.btnClicked(b, CalendarFunctions.get(11, 3, 2030, 0, 0));
		assertNull(Abwesenheit.loadById(id));
		assertNull(Abwesenheit.loadByDatumAndMitarbeiter(CalendarFunctions.get(11, 3, 2030, 0, 0), m.id));
	}

	@Test
	public void zeitraumPerRechtsklickUndUebersichtJeMitarbeiter() {
		Mitarbeiter m = neuerMitarbeiter("Personaltest", "Rita");
		Mitarbeiter anderer = neuerMitarbeiter("Personaltest", "Karl");
		// Another employee's absence in March, which must not be counted in the first employee's
		// overview.
		kalender(anderer, Abwesenheit.TYP_URLAUB).btnClicked(new JButton(), CalendarFunctions.get(2, 3, 2030, 0, 0));

		// Rechtsklick auf Beginn, dann auf Ende: beide Tage zaehlen mit
		AbwesenheitsPanel p = kalender(m, Abwesenheit.TYP_URLAUB);
		JButton b = new JButton();
		// The first right click marks the start and the second the end; the range crosses the
		// month end.
		p.btnRightClicked(b, CalendarFunctions.get(30, 3, 2030, 0, 0));
		p.btnRightClicked(b, CalendarFunctions.get(2, 4, 2030, 0, 0));
		for (int tag : new int[] { 30, 31 })
			assertEquals(Abwesenheit.TYP_URLAUB, Abwesenheit.loadByDatumAndMitarbeiter(CalendarFunctions.get(tag, 3, 2030, 0, 0), m.id).typ);
		assertEquals(Abwesenheit.TYP_URLAUB, Abwesenheit.loadByDatumAndMitarbeiter(CalendarFunctions.get(2, 4, 2030, 0, 0), m.id).typ);

		// die Jahresuebersicht zaehlt nur die Tage dieses Mitarbeiters
		TableModel tm = jahresuebersicht(m, 2030);
		// From 30.3 to 2.4: days 30 and 31 give 2 in March, days 1 and 2 give 2 in April, for a
		// total of 4. Both ends count, and the other employee's day is left out.
		assertEquals(2, tm.getValueAt(1, 3));
		assertEquals(2, tm.getValueAt(1, 4));
		assertEquals(4, tm.getValueAt(1, 13));
	}
}
