/*
 * Checks the lock-plan views of the key module on one locking system built once in setup and kept
 * in static fields. The system has two cylinders with one door each, a group G whose subgroup U
 * holds cylinder 2, and three keys linked to cylinder 1, to group G and to door 1. The tests read
 * the plan table and the key, group, door and person panels through their private tables by
 * reflection, and also check the indirect door lookup, the printed key list and the buildings of a
 * system. Some tests add further groups, keys or buildings to the same database.
 */
package Modules.Schluessel.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.TestDb;

import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.Person;

import Modules.Schluessel.Model.BezGebaeudeSchliessanlage;
import Modules.Schluessel.Model.BezGruppeUntergruppe;
import Modules.Schluessel.Model.BezSchluesselSchliessgruppe;
import Modules.Schluessel.Model.BezSchluesselTuer;
import Modules.Schluessel.Model.BezSchluesselZylinder;
import Modules.Schluessel.Model.BezZylinderSchliessgruppe;
import Modules.Schluessel.Model.Frist;
import Modules.Schluessel.Model.Gebaeude;
import Modules.Schluessel.Model.Schliessanlage;
import Modules.Schluessel.Model.SchliessplanMarkierung;
import Modules.Schluessel.Model.Schliessgruppe;
import Modules.Schluessel.Model.Schluessel;
import Modules.Schluessel.Model.SchluesselPerson;
import Modules.Schluessel.Model.Tuer;
import Modules.Schluessel.Model.Zylinder;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import javax.swing.JComboBox;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Schliessplan einer Schliessanlage: Tueren je Schluessel direkt, ueber den Zylinder und ueber
 * Schliessgruppen mit Untergruppen.
 */
public class SchliessplanPanelTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		anlageAnlegen();
	}

	private static Zylinder zylinder(Schliessanlage a, String name) {
		Zylinder z = new Zylinder();
		z.id_schliessanlage = a.id;
		z.bezeichnung = name;
		// The plan position is the last character of the name, so 'Plantest Z2' gets '2'.
		z.positionSchliessplan = name.substring(name.length() - 1);
		z.save();
		return z;
	}

	private static Tuer tuer(Zylinder z, String name) {
		Tuer t = new Tuer();
		t.id_zylinder = z.id;
		t.bezeichnung = name;
		t.save();
		return t;
	}

	private static Schluessel schluessel(Schliessanlage a, String name) {
		Schluessel s = new Schluessel();
		s.id_schliessanlage = a.id;
		s.bezeichnung = name;
		s.anzahlInsgesamt = 2;
		s.save();
		return s;
	}

	private static Schliessgruppe gruppe(Schliessanlage a, String name) {
		Schliessgruppe g = new Schliessgruppe();
		g.id_schliessanlage = a.id;
		g.bezeichnung = name;
		g.save();
		return g;
	}

	/**
	 * Finds the plan cell for a door and a key: first the row whose column 1 holds that door,
	 * then, from column 3 on, the column whose marking belongs to that key.
	 */
	private static SchliessplanMarkierung zelle(TableModel tm, Tuer t, Schluessel s) {
		int zeile = -1, spalte = -1;
		for (int r = 0; r < tm.getRowCount(); r++)
			if (tm.getValueAt(r, 1) instanceof Tuer && ((Tuer) tm.getValueAt(r, 1)).id == t.id)
				zeile = r;
		for (int c = 3; c < tm.getColumnCount(); c++)
			if (((SchliessplanMarkierung) tm.getValueAt(zeile, c)).schluessel.id == s.id)
				spalte = c;
		return (SchliessplanMarkierung) tm.getValueAt(zeile, spalte);
	}

	private static Schliessanlage a;
	private static Zylinder z1, z2;
	private static Tuer t1, t2;
	private static Schluessel k1, k2, k3;
	private static Schliessgruppe u;

	private static void anlageAnlegen() {
		a = new Schliessanlage();
		a.bezeichnung = "Plantest Anlage";
		a.save();
		z1 = zylinder(a, "Plantest Z1");
		z2 = zylinder(a, "Plantest Z2");
		t1 = tuer(z1, "Plantest Eingang");
		t2 = tuer(z2, "Plantest Keller");
		// Zylinder 2 gehoert zur Untergruppe U der Gruppe G
		Schliessgruppe g = gruppe(a, "Plantest G");
		u = gruppe(a, "Plantest U");
		BezGruppeUntergruppe gu = new BezGruppeUntergruppe();
		gu.id_gruppe = g.id;
		gu.id_untergruppe = u.id;
		gu.save();
		BezZylinderSchliessgruppe zu = new BezZylinderSchliessgruppe();
		zu.id_zylinder = z2.id;
		zu.id_zylindergruppe = u.id;
		zu.save();

		k1 = schluessel(a, "Plantest K1"); // Zylinder 1 direkt
		BezSchluesselZylinder kz = new BezSchluesselZylinder();
		kz.id_schluessel = k1.id;
		kz.id_zylinder = z1.id;
		kz.save();
		k2 = schluessel(a, "Plantest K2"); // Gruppe G
		BezSchluesselSchliessgruppe kg = new BezSchluesselSchliessgruppe();
		kg.id_schluessel = k2.id;
		kg.id_zylindergruppe = g.id;
		kg.save();
		k3 = schluessel(a, "Plantest K3"); // Tuer 1 direkt
		BezSchluesselTuer kt = new BezSchluesselTuer();
		kt.id_schluessel = k3.id;
		kt.id_tuer = t1.id;
		kt.save();
	}

	@Test
	public void schliessplanDirektUndUeberGruppen() throws Exception {
		// The indirect lookup follows cylinders and groups: K1 reaches door 1 through cylinder 1,
		// K2 reaches door 2 through G, its subgroup U and cylinder 2, and K3, linked only to door
		// 1 directly, gets no indirect door.
		assertEquals(1, BezSchluesselTuer.loadByIdSchluesselIndirekt(k1.id).size());
		assertEquals(t1.id, BezSchluesselTuer.loadByIdSchluesselIndirekt(k1.id).get(0).id_tuer);
		assertEquals(t2.id, BezSchluesselTuer.loadByIdSchluesselIndirekt(k2.id).get(0).id_tuer);
		assertTrue(BezSchluesselTuer.loadByIdSchluesselIndirekt(k3.id).isEmpty());

		// Tab Schliessplan: Anlage waehlen
		SchliessplanPanel p = new SchliessplanPanel();
		p.onInit();
		Field f = SchliessplanPanel.class.getDeclaredField("cb_schliessanlage");
		f.setAccessible(true);
		JComboBox<?> cb = (JComboBox<?>) f.get(p);
		// Selecting system a in the combo box fills the plan table for it.
		for (int i = 0; i < cb.getItemCount(); i++)
			if (((Schliessanlage) cb.getItemAt(i)).id == a.id)
				cb.setSelectedIndex(i);
		Field tf = SchliessplanPanel.class.getDeclaredField("table");
		tf.setAccessible(true);
		TableModel tm = ((JXTable) tf.get(p)).getModel();
		assertEquals(2, tm.getRowCount());
		// Two doors give two rows; three leading columns plus one column per key give 3 + 3 = 6.
		assertEquals(6, tm.getColumnCount());

		// indirekt: angehakt und gesperrt; direkt: angehakt und aenderbar
		assertTrue(zelle(tm, t1, k1).isSelected());
		assertTrue(!zelle(tm, t1, k1).isEnabled());
		assertTrue(zelle(tm, t2, k2).isSelected());
		assertTrue(!zelle(tm, t2, k2).isEnabled());
		assertTrue(zelle(tm, t1, k3).isSelected());
		assertTrue(zelle(tm, t1, k3).isEnabled());
		assertTrue(!zelle(tm, t2, k1).isSelected());
		// The first column of the second row shows '2', the plan position taken from cylinder Z2's
		// name.
		assertEquals("2", tm.getValueAt(1, 0));
	}

	@Test
	public void tuerenUndZylinderEinesSchluessels() throws Exception {
		// Tab Schluessel: Schluessel K2 waehlen, Tueren und Zylinder kommen ueber die Gruppe
		SchluesselPanel p = new SchluesselPanel();
		p.onInit();
		p.updateTables();
		Field ts = SchluesselPanel.class.getDeclaredField("tSchluessel");
		ts.setAccessible(true);
		// Selecting K2 must fill the door and cylinder tables, whose single entries come only
		// through group G and subgroup U.
		assertTrue(((Tools.Pakete.Tables.TableX) ts.get(p)).selectRowById(k2.id));
		assertEquals(java.util.Arrays.asList("Plantest Keller"), spalte0(p, "t_tueren"));
		assertEquals(java.util.Arrays.asList("Plantest Z2"), spalte0(p, "t_zylinder"));

		// Liste der angezeigten Schluessel drucken
		Control.DBAccess.Config.set(Modules.SerialLetter.Control.SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
		Modules.Schluessel.Control.Druck.schluesselListe((Tools.Pakete.Tables.TableX) ts.get(p));
		java.io.File liste = new java.io.File(Control.DirectoryManager.getPrintDir(), "SchluesselListe.odt");
		try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(liste)) {
			String text = new String(z.getInputStream(z.getEntry("content.xml")).readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
			assertTrue(text.contains("Plantest K2"));
			assertTrue(text.contains("Plantest Anlage"));
		}
	}

	@Test
	public void leereIdListenInGruppeTuerUndPerson() throws Exception {
		// Gruppe U hat Zylinder 2, aber keinen Schluessel; Gruppe H hat Schluessel K1, aber keinen Zylinder
		Schliessgruppe h = gruppe(a, "Plantest H");
		BezSchluesselSchliessgruppe kh = new BezSchluesselSchliessgruppe();
		kh.id_schluessel = k1.id;
		kh.id_zylindergruppe = h.id;
		kh.save();
		PnSVZylindergruppe pg = new PnSVZylindergruppe();
		pg.onInit();
		pg.updateTable();
		pg.zeigeZylindergruppeInTabelleByID(u.id);
		assertEquals(Arrays.asList(z2.id), ids(pg, "tZylinder"));
		pg.zeigeZylindergruppeInTabelleByID(h.id);
		assertEquals(Arrays.asList(k1.id), ids(pg, "tSchluessel"));

		// Tuer 1: Zylinder 1 ohne Obergruppen
		TuerPanel pt = new TuerPanel();
		pt.onInit();
		pt.updateTable();
		pt.zeigeTuerInTabelleByID(t1.id);
		// Door 1 is opened by K1 through cylinder 1 and by K3 directly; the sets make the check
		// independent of row order.
		assertEquals(new HashSet<>(Arrays.asList(k1.id, k3.id)), new HashSet<>(ids(pt, "tSchluesselListe")));

		// Person mit Schluessel K1 (ohne Untergruppen): Tueren der Person
		Kontakt k = new Kontakt(Kontakt.TYP_PERSON);
		k.person = new Person();
		k.person.name = "Plantest Person";
		k.save();
		// The Frist hands one K1 key to the person, so the person panel lists door 1, reached
		// through cylinder 1.
		Frist f = new Frist();
		f.id_schluessel = k1.id;
		f.id_kontakt = k.id;
		f.anzahl = 1;
		f.date_ausgabe = Calendar.getInstance();
		f.save();
		PersonenPanel pp = new PersonenPanel();
		pp.onInit();
		pp.onUpdate();
		pp.zeigePerson(SchluesselPerson.loadById(k.id));
		assertEquals(Arrays.asList(t1.id), ids(pp, "tTueren"));
	}

	@Test
	public void schluesselEinerGruppeOhneFremdeGruppen() throws Exception {
		// Schluessel K4 gehoert nur zur Gruppe X einer anderen Anlage
		Schliessanlage b = new Schliessanlage();
		b.bezeichnung = "Plantest Anlage B";
		b.save();
		Schliessgruppe x = gruppe(b, "Plantest X");
		Schluessel k4 = schluessel(b, "Plantest K4");
		BezSchluesselSchliessgruppe kx = new BezSchluesselSchliessgruppe();
		kx.id_schluessel = k4.id;
		kx.id_zylindergruppe = x.id;
		kx.save();
		// Gruppe U hat nur Zylinder 2, mit K4 hat sie nichts zu tun
		PnSVZylindergruppe pg = new PnSVZylindergruppe();
		pg.onInit();
		pg.updateTable();
		pg.zeigeZylindergruppeInTabelleByID(u.id);
		// K4 belongs only to group X of system B, so the view of U must not list it.
		assertTrue(!ids(pg, "tSchluessel").contains(k4.id));
	}

	@Test
	public void gebaeudeEinerSchliessanlage() {
		Gebaeude g = new Gebaeude();
		g.bezeichnung = "Plantest Haus";
		g.save();
		BezGebaeudeSchliessanlage bg = new BezGebaeudeSchliessanlage();
		bg.id_gebaeude = g.id;
		bg.id_schliessanlage = a.id;
		bg.save();
		// Exactly one building is linked to system a, the one just created.
		assertEquals(1, Gebaeude.loadByIdSchliessanlage(a.id).size());
		assertEquals(g.id, Gebaeude.loadByIdSchliessanlage(a.id).get(0).id);
	}

	private static java.util.List<Integer> ids(Object panel, String tabelle) throws Exception {
		Field f = panel.getClass().getDeclaredField(tabelle);
		f.setAccessible(true);
		// Returns the row ids of the named panel field, read as a Tools.Tables.Table.
		return ((Tools.Tables.Table) f.get(panel)).getAlleIds();
	}

	private static java.util.List<Object> spalte0(SchluesselPanel p, String tabelle) throws Exception {
		Field f = SchluesselPanel.class.getDeclaredField(tabelle);
		f.setAccessible(true);
		// Collects column 0 of the table model in row order, so the assertions compare the shown
		// names.
		TableModel tm = ((javax.swing.JTable) f.get(p)).getModel();
		java.util.List<Object> l = new java.util.ArrayList<>();
		for (int r = 0; r < tm.getRowCount(); r++)
			l.add(tm.getValueAt(r, 0));
		return l;
	}
}
