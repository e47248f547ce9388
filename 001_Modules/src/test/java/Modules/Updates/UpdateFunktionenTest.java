package Modules.Updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Control.Main;
import Control.TestDb;
import Desktop.MFrame;
import Desktop.Modul;
import Tools.TC.TCUpdateStatus;
import Trial.VersionControl;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * D8: Update-Seite und Versionsvergleich; die Update-Server sind im Test nicht erreichbar.
 */
public class UpdateFunktionenTest {

	@Test
	public void versionsnummernWerdenTeilweiseAlsZahlenVerglichen() throws Exception {
		TestDb.init();
		UpdateFunktionen.init();
		assertEquals("4.2.0", Main.getProgramDetails().getVersion());
		assertTrue(UpdateFunktionen.compareVersionNumbers("4.10.0"));
		assertTrue(UpdateFunktionen.compareVersionNumbers("4.2.1"));
		assertFalse(UpdateFunktionen.compareVersionNumbers("4.2.0"));
		assertFalse(UpdateFunktionen.compareVersionNumbers("4.1.9"));
		assertFalse(UpdateFunktionen.compareVersionNumbers(null));
		assertEquals("keine", UpdateFunktionen.getSerial());
	}

	@Test
	public void ohneServerZeigtDieUpdateSeiteDenDemoStatus() throws Exception {
		TestDb.init();
		assertNull(UpdateFunktionen.getNeueVersion());
		assertNull(UpdateFunktionen.getChangelog());

		Modul m = new Modul(UpdateFrame.class, "Updates", "Updates");
		m.leserecht = true;
		m.schreibrecht = true;
		UpdateFrame f = (UpdateFrame) m.getInstanz();
		f.setUpdateStatus(new TCUpdateStatus("Breeder", Main.getProgramDetails().getVersion(), VersionControl.loadSerial()));
		MFrame.openFrame(f);
		List<String> texte = texte(f.getContentPane(), new ArrayList<>());
		assertTrue(texte.toString(), texte.contains("keine"));
		assertTrue(texte.toString(), texte.contains("Demo-Version"));
		assertTrue(texte.toString(), texte.contains("Keine Update-Informationen verfügbar"));
		assertFalse(texte.contains("Update downloaden und installieren"));
		assertFalse(texte.contains("Jetzt Mitglied werden und Vorteile sichern"));
		f.dispose();
	}

	@Test
	public void bedingungenOhneServerOhneAusnahme() throws Exception {
		TestDb.init();
		assertNull(UpdateFunktionen.getBedingungen());
	}

	/** Texte der sichtbaren Beschriftungen und Knoepfe */
	private static List<String> texte(Container c, List<String> l) {
		for (Component k : c.getComponents()) {
			if (!k.isVisible())
				continue;
			if (k instanceof JLabel)
				l.add(((JLabel) k).getText());
			else if (k instanceof AbstractButton)
				l.add(((AbstractButton) k).getText());
			if (k instanceof Container)
				texte((Container) k, l);
		}
		return l;
	}
}
