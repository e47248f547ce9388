/*
 * Tests the image search of PicturesearchDialog in COLLECTOR mode against gallery descriptions.
 * Three images are stored, two under "Collector" and one under "Breeder". The test types terms
 * into the private search field, fires its action, and reads the hit count from the private count
 * field. It then toggles the checkbox to switch from matching any term to requiring all terms.
 */
package Modules.Technik.Panzer.GUI;

import static org.junit.Assert.assertEquals;

import Control.TestDb;

import Desktop.ModulOeffner;

import Model.ProgramDetails;

import Tools.Pakete.Galerie.GalerieFkt;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Bildersuche der Variante Collector ueber die Beschreibungen der Galeriebilder.
 */
public class PicturesearchDialogTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		// The mode is set for the whole class; breeder() resets it to BREEDER afterwards.
		ModulOeffner.setProgramm(ProgramDetails.COLLECTOR);
	}

	@AfterClass
	public static void breeder() throws Exception {
		ModulOeffner.setProgramm(ProgramDetails.BREEDER);
	}

	private static JTextField feld(PicturesearchDialog d, String name) throws Exception {
		Field f = PicturesearchDialog.class.getDeclaredField(name);
		f.setAccessible(true);
		return (JTextField) f.get(d);
	}

	@Test
	public void suchbegriffeMitOderUndUnd() throws Exception {
		// A 20×10 PNG stored three times with different descriptions. The temporary file is
		// removed when the JVM exits.
		File png = File.createTempFile("bild", ".png");
		png.deleteOnExit();
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
		GalerieFkt.storeImage(png, "Collector", 1, "Bildsuche Lok Maerklin");
		GalerieFkt.storeImage(png, "Collector", 2, "Bildsuche Lok Fleischmann");
		GalerieFkt.storeImage(png, "Breeder", 3, "Bildsuche Lok Maerklin");

		PicturesearchDialog d = new PicturesearchDialog();
		JTextField suche = feld(d, "e_suche");
		JTextField anzahl = feld(d, "e_anzahl");
		suche.setText("Bildsuche Maerklin Fleischmann");
		suche.postActionEvent();
		// Either name matches, but only the two Collector images count, so the Breeder image with
		// "Maerklin" is excluded.
		assertEquals("2", anzahl.getText());

		// Haken: alle Begriffe muessen vorkommen
		Field cb = PicturesearchDialog.class.getDeclaredField("cb_auswahl");
		cb.setAccessible(true);
		((JCheckBox) cb.get(d)).doClick();
		// The click alone changes the count. No description contains both Maerklin and
		// Fleischmann, so requiring all terms leaves 0.
		assertEquals("0", anzahl.getText());
		suche.setText("Bildsuche Maerklin");
		suche.postActionEvent();
		// Only Collector image 1 contains both "Bildsuche" and "Maerklin".
		assertEquals("1", anzahl.getText());
	}
}
