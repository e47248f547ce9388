/*
 * Tests version comparison and the update page, and each test starts from TestDb.init. One test
 * starts a HerstellerServer that answers from text files in a temporary folder. It checks that
 * TCUpdateStatus and UpdateFunktionen report the version, changelog and conditions from those
 * files, and that the server refuses the serial number. The other tests run without that server
 * and expect null results and the demo state on the update page. texte collects the visible label
 * and button texts that the page assertions check.
 */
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.Test;

import standin.HerstellerServer;

/**
 * Update-Seite und Versionsvergleich; die Update-Server sind im Test nicht erreichbar.
 */
public class UpdateFunktionenTest {

	@Test
	public void versionsnummernWerdenTeilweiseAlsZahlenVerglichen() throws Exception {
		TestDb.init();
		UpdateFunktionen.init();
		assertEquals("4.2.0", Main.getProgramDetails().getVersion());
		// Version parts are compared as numbers. 4.10.0 is newer than 4.2.0 because 10 > 2,
		// although "4.10" would sort before "4.2" as text. An equal version, an older one and null
		// all give false.
		assertTrue(UpdateFunktionen.compareVersionNumbers("4.10.0"));
		assertTrue(UpdateFunktionen.compareVersionNumbers("4.2.1"));
		assertFalse(UpdateFunktionen.compareVersionNumbers("4.2.0"));
		assertFalse(UpdateFunktionen.compareVersionNumbers("4.1.9"));
		assertFalse(UpdateFunktionen.compareVersionNumbers(null));
		assertEquals("keine", UpdateFunktionen.getSerial());
	}

	/** Update-Seite mit dem Ersatz-Server aus stubs/: Version, Aenderungen und Bedingungen mit Beitrag kommen aus seinen Dateien, die Serien-Nr. lehnt er ab */
	@Test
	public void mitErsatzServerKommenVersionAenderungenUndBedingungenAusDessenDateien() throws Exception {
		TestDb.init();
		Path ordner = Files.createTempDirectory("hersteller");
		// Each file answers one request name. updateStatus.php holds key=>value pairs separated by
		// <br>.
		Files.writeString(ordner.resolve("updateStatus.php"), "status=>0<br>aktuelle_version=>4.3.0");
		Files.writeString(ordner.resolve("getVersion.php"), "4.3.0");
		Files.writeString(ordner.resolve("getChangelog.php"), "4.3.0: Ersatz-Server");
		// <<JAHRESBEITRAG>> is filled from getJahresbeitrag.php with two decimals. 59.5 becomes
		// 59,50 or 59.50 depending on locale, and the pattern below accepts both.
		Files.writeString(ordner.resolve("getBedingungen.php"), "Beitrag <<JAHRESBEITRAG>> Euro im Jahr");
		Files.writeString(ordner.resolve("getJahresbeitrag.php"), "59.5");
		// The trust store comes from the javax.net.ssl.trustStore system property, so that
		// property must be set for the test run; otherwise Paths.get receives null.
		HerstellerServer server = new HerstellerServer(ordner, Paths.get(System.getProperty("javax.net.ssl.trustStore")));
		try {
			TCUpdateStatus us = new TCUpdateStatus("Breeder", Main.getProgramDetails().getVersion(), null);
			// The status arrives asynchronously. The loop waits up to 100 × 100 ms, about 10
			// seconds, for us to become TCUpdateStatus.getInstance(). It then goes on to the
			// assertions whether or not that happened.
			us.checkUpdateStatus();
			for (int i = 0; i < 100 && TCUpdateStatus.getInstance() != us; i++)
				Thread.sleep(100);
			assertEquals("Eine neue Programm-Version ist verfügbar (4.3.0)", us.getVersionsInfoString());
			assertEquals("4.3.0: Ersatz-Server", us.getChangelog());
			assertEquals("4.3.0", UpdateFunktionen.getNeueVersion());
			assertEquals("4.3.0: Ersatz-Server", UpdateFunktionen.getChangelog());
			String bedingungen = UpdateFunktionen.getBedingungen();
			assertTrue(bedingungen, bedingungen.matches("Beitrag 59[,.]50 Euro im Jahr"));
			// 1 = Serien-Nr. ungueltig (0 hiesse: Server nicht erreichbar)
			assertEquals(1, VersionControl.validateSerialOnline("ABCD2345EFGH6789", "Test", "test@example.org", false));
			// A serial number that the server refuses must not be stored.
			assertNull(VersionControl.loadSerial());
		} finally {
			// Stopped in finally, so the server does not outlive a failing assertion.
			server.stop();
		}
	}

	@Test
	public void ohneServerZeigtDieUpdateSeiteDenDemoStatus() throws Exception {
		TestDb.init();
		// Without a server, both values are null and no exception is thrown.
		assertNull(UpdateFunktionen.getNeueVersion());
		assertNull(UpdateFunktionen.getChangelog());

		Modul m = new Modul(UpdateFrame.class, "Updates", "Updates");
		// Read and write rights are set on the module before getInstanz creates the frame.
		m.leserecht = true;
		m.schreibrecht = true;
		UpdateFrame f = (UpdateFrame) m.getInstanz();
		// The status gets the stored serial number, which is expected to be null in the test
		// database, so the page shows the demo state.
		f.setUpdateStatus(new TCUpdateStatus("Breeder", Main.getProgramDetails().getVersion(), VersionControl.loadSerial()));
		MFrame.openFrame(f);
		List<String> texte = texte(f.getContentPane(), new ArrayList<>());
		assertTrue(texte.toString(), texte.contains("keine"));
		assertTrue(texte.toString(), texte.contains("Demo-Version"));
		assertTrue(texte.toString(), texte.contains("Keine Update-Informationen verfügbar"));
		// With no update information, the download button and the membership button must be absent
		// or hidden.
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
			// A hidden component is skipped together with its whole subtree, so text inside an
			// invisible panel is not collected.
			if (!k.isVisible())
				continue;
			if (k instanceof JLabel)
				l.add(((JLabel) k).getText());
			else if (k instanceof AbstractButton)
				l.add(((AbstractButton) k).getText());
			// Recurses into every container, labels and buttons included, since Swing components
			// are Containers too.
			if (k instanceof Container)
				texte((Container) k, l);
		}
		return l;
	}
}
