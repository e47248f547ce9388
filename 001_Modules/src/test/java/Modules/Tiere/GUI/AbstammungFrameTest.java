/*
 * Tests the pedigree window and its ancestor panel against a test database set up for dogs. The
 * first test opens the frame and builds a view for a child that has only a father. It checks that
 * the father slot holds the father's record, that the mother slot is empty, and that each slot
 * keeps its sex. The second test draws a pedigree in which one ancestor appears on both sides and
 * compares the background colors of the drawn boxes. Private fields are read through the static
 * `feld` helper by reflection.
 */
package Modules.Tiere.GUI;

import static Modules.Tiere.GUI.PluginDialogOhneAnzeige.feld;
import static org.junit.Assert.*;

import Control.TestDb;
import Desktop.MFrame;
import Desktop.Modul;
import Modules.Tiere.Control.DruckTest;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Tier;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Abstammung / Stammbaum
 */
public class AbstammungFrameTest {

	@BeforeClass
	public static void init() throws Exception {
		// Runs once before all tests of the class; every animal below is created only after this
		// setup.
		TestDb.init();
		TierFunktionen.init(TierFunktionen.TIERART_HUND);
	}

	@Test
	public void abstammungOeffnenUndVorfahrenZeigen() throws Exception {
		Modul m = new Modul(AbstammungFrame.class);
		// Set before getInstanz, so the frame is created from a module that grants write access.
		m.schreibrecht = true;
		AbstammungFrame f = (AbstammungFrame) m.getInstanz();
		MFrame.openFrame(f);
		assertTrue(f.isVisible());

		Tier vater = DruckTest.tier("Baum Vater", Tier.MAENNLICH, null, null);
		Tier kind = DruckTest.tier("Baum Kind", Tier.WEIBLICH, vater, null);
		AbstammungView v = new AbstammungView(kind, null, f, 0);
		// Two calls must yield the very same object, so the father view is built once and then
		// reused.
		assertSame(v.getViewVater(), v.getViewVater());
		// Ids are compared instead of objects, so the check also holds if the view keeps its own
		// loaded copy of the father.
		assertEquals(vater.id, ((Tier) feld(v.getViewVater(), "tier")).id);
		assertNull(feld(v.getViewMutter(), "tier"));
		// die Suche im Vater-Feld sucht Rüden, die im Mutter-Feld Hündinnen
		assertEquals(Tier.MAENNLICH, (int) feld(v.getViewVater(), "geschlecht"));
		assertEquals(Tier.WEIBLICH, (int) feld(v.getViewMutter(), "geschlecht"));
	}

	@Test
	public void mehrfachVorkommendeAhnenGleichFarbig() throws Exception {
		// Stammvater ist Großvater väter- und mütterlicherseits
		Tier stamm = DruckTest.tier("Stammvater", Tier.MAENNLICH, null, null);
		// Example: stamm is the father of both v and mu, and kind has v and mu as parents, so
		// Stammvater shows up twice in kind's pedigree.
		Tier v = DruckTest.tier("Farbe Vater", Tier.MAENNLICH, stamm, null);
		Tier mu = DruckTest.tier("Farbe Mutter", Tier.WEIBLICH, stamm, null);
		Tier kind = DruckTest.tier("Farbe Kind", Tier.MAENNLICH, v, mu);

		PluginAbstammung<Tier> plugin = new PluginAbstammung<>();
		plugin.onUpdate(); // legt den Tier-Cache an
		AhnentafelPanel p = new AhnentafelPanel(kind, true, plugin);
		// die erste Größenänderung zeichnet die Ahnentafel (Ereignis im EDT)
		SwingUtilities.invokeAndWait(() -> {
			p.setSize(1200, 800);
			p.doLayout();
		});
		// The empty task waits until the events queued by the resize above have run on the event
		// thread, so the pane is filled before it is read.
		SwingUtilities.invokeAndWait(() -> {
		});

		JLayeredPane pane = feld(p, "pane");
		HashMap<String, ArrayList<Color>> farben = new HashMap<>();
		// Every child of the pane is cast to AbstammungInfo; any other component type would fail
		// the test with a ClassCastException.
		for (Component c : pane.getComponents()) {
			AbstammungInfo info = (AbstammungInfo) c;
			farben.computeIfAbsent(info.getTier().name, k -> new ArrayList<>()).add(info.getBackground());
		}
		// Exactly two boxes must carry the shared ancestor and both must have one color, while the
		// father's box differs, so the color marks the repeated ancestor rather than every box.
		assertEquals(2, farben.get("Stammvater").size());
		Color c = farben.get("Stammvater").get(0);
		assertEquals(c, farben.get("Stammvater").get(1));
		assertNotEquals(farben.get("Farbe Vater").get(0), c);
	}
}
