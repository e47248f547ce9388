/*
 * Checks the partner search of the breeding assistant. The test builds a small pedigree and lets
 * PnZuchtWizard build the search query for a male. It then passes the loaded animals to the
 * private static ZuchtWizardFkt.getTableModel. Each partner's position in the frame's idList is
 * used as its row in the returned model, and the inbreeding coefficient is read from column 3. A
 * second test checks that the comparator used for sorting that column orders values as numbers.
 */
package Modules.Tiere.GUI;

import static Modules.Tiere.GUI.PluginDialogOhneAnzeige.feld;
import static org.junit.Assert.*;

import Control.TestDb;
import Modules.Tiere.Control.DruckTest;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Control.ZuchtWizardFkt;
import Modules.Tiere.Model.Tier;
import Tools.Dialoge.ProgressBarDialog;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Zucht-Assistent (passende Paarungspartner)
 */
public class PnZuchtWizardTest {

	@BeforeClass
	public static void init() throws Exception {
		// Runs once before both tests, which both write animals to the shared test database.
		TestDb.init();
	}

	/** Auswertung wie ZuchtWizardFkt.starteAuswertung, ohne den (modalen) Fortschrittsdialog zu zeigen */
	static DefaultTableModel auswerten(Tier ausgang, String query, boolean ikAvk, ZuchtWizardFrame frame) throws Exception {
		// getTableModel needs a ProgressBarDialog. This one is never shown, and its worker returns
		// null at once.
		ProgressBarDialog progress = new ProgressBarDialog();
		progress.setSwingWorker(new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() {
				return null;
			}
		});
		// Invoked with null as target, so the method must be static. The parameter types must
		// match exactly, including ArrayList rather than List.
		Method m = ZuchtWizardFkt.class.getDeclaredMethod("getTableModel", ZuchtWizardFrame.class, ArrayList.class, Tier.class,
				boolean.class, ProgressBarDialog.class);
		m.setAccessible(true);
		// The candidate list comes from the query that PnZuchtWizard built for Ajax; ikAvk is
		// passed through unchanged.
		return (DefaultTableModel) m.invoke(null, frame, TierFunktionen.loadTierByQuery(query), ausgang, ikAvk, progress);
	}

	@Test
	public void partnerSucheMitInzuchtkoeffizient() throws Exception {
		TierFunktionen.init(TierFunktionen.TIERART_HUND);
		// Ajax and Kira share father and mother, while Luna is unrelated. The dead female and the
		// inactive female must not be offered as partners.
		Tier vater = DruckTest.tier("ZW Vater", Tier.MAENNLICH, null, null);
		Tier mutter = DruckTest.tier("ZW Mutter", Tier.WEIBLICH, null, null);
		Tier ajax = DruckTest.tier("ZW Ajax", Tier.MAENNLICH, vater, mutter);
		Tier kira = DruckTest.tier("ZW Kira", Tier.WEIBLICH, vater, mutter);
		Tier luna = DruckTest.tier("ZW Luna", Tier.WEIBLICH, null, null);
		Tier tot = DruckTest.tier("ZW Tot", Tier.WEIBLICH, null, null);
		// Changed after DruckTest.tier has created the animal, so save is called again to store
		// it.
		tot.gestorben = Calendar.getInstance();
		tot.save();
		Tier inaktiv = DruckTest.tier("ZW Inaktiv", Tier.WEIBLICH, null, null);
		inaktiv.aktiv = false;
		inaktiv.save();

		PnZuchtWizard pn = new PnZuchtWizard();
		pn.onInit();
		// The private field tier selects the starting animal. getQuery builds the partner query
		// from it, so the field is set first.
		Field f = PnZuchtWizard.class.getDeclaredField("tier");
		f.setAccessible(true);
		f.set(pn, ajax);
		String query = pn.getQuery();

		ZuchtWizardFrame frame = new ZuchtWizardFrame();
		DefaultTableModel dtm = auswerten(ajax, query, true, frame);
		ArrayList<Integer> ids = feld(frame, "idList");
		assertTrue(ids.contains(kira.id));
		assertTrue(ids.contains(luna.id));
		assertFalse(ids.contains(tot.id));
		assertFalse(ids.contains(inaktiv.id));
		assertFalse(ids.contains(vater.id));
		// Geschwisterpaarung: IK des Nachkommen 25 %, nicht verwandt: 0 %
		assertEquals(25.0, (Double) dtm.getValueAt(ids.indexOf(kira.id), 3), 0.001);
		assertEquals(0.0, (Double) dtm.getValueAt(ids.indexOf(luna.id), 3), 0.001);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void ikSpalteLaesstSichSortieren() throws Exception {
		// Here 25.0 must rank above 3.125. As text, "25.0" would sort before "3.125", so these
		// pairs fail if the comparator compares strings.
		Method m = ZuchtWizardFkt.class.getDeclaredMethod("getComp");
		m.setAccessible(true);
		Comparator<Object> comp = (Comparator<Object>) m.invoke(null);
		assertTrue(comp.compare(25.0, 3.125) > 0);
		assertTrue(comp.compare(0.0, 12.5) < 0);
	}
}
