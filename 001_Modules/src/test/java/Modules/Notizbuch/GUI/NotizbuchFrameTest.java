/*
 * Tests the notebook frame. A new note is filled through the viewer's private fields and saved. An
 * image is then stored for it and shown, and the table search is checked by title alone and, with
 * the full-text box selected, by text as well. The frame gets onInit and onUpdate before any
 * button handler is called.
 */
package Modules.Notizbuch.GUI;

import static Modules.BreederTestHilfe.aufrufen;
import static Modules.BreederTestHilfe.feld;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.TestDb;
import Modules.Notizbuch.Model.Notiz;
import Tools.Pakete.Galerie.GalerieFkt;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import org.junit.Test;

/**
 * Notiz anlegen und speichern, ueber Titel und Volltext wiederfinden, Bilder zur Notiz anzeigen.
 */
public class NotizbuchFrameTest {

	@Test
	public void notizSpeichernSuchenUndBilder() throws Exception {
		TestDb.init();
		NotizbuchFrame f = new NotizbuchFrame();
		f.onInit();
		f.onUpdate();
		aufrufen(f, "b_neuActionPerformed");
		BeanNotizViewer viewer = feld(f, "viewer");
		((JTextComponent) feld(viewer, "e_titel")).setText("B3 Futterplan Winter");
		((JTextComponent) feld(viewer, "e_text")).setText("Morgens Heu, abends Karotten und Mineralfutter");
		aufrufen(f, "b_speichernActionPerformed");
		// The saved note's id comes back from the viewer and is used to reload the note and to
		// attach the image.
		int id = viewer.getNotiz().id;
		assertTrue(id > 0);
		assertEquals("Morgens Heu, abends Karotten und Mineralfutter", Notiz.loadById(id).text);

		// A temporary 40x30 PNG stored under module Notizbuch with the note id, so showPics finds
		// exactly one image.
		File bild = File.createTempFile("notiz", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", bild);
		GalerieFkt.storeImage(bild, "Notizbuch", id, "Heuraufe");
		viewer.showPics();
		assertEquals(1, ((JPanel) feld(viewer, "p_bilderContainer")).getComponentCount());

		JTable table = (JTable) feld(f, "jxTable");
		JTextField suche = (JTextField) feld(f, "e_suche");
		suche.setText("Futterplan");
		aufrufen(f, "updateTable");
		assertEquals(1, table.getRowCount());
		// "Futterplan" occurs in the title, "Karotten" only in the text. Without full text the
		// second search finds 0 rows; with ch_volltext selected it finds 1.
		suche.setText("Karotten");
		aufrufen(f, "updateTable");
		assertEquals(0, table.getRowCount());
		((JCheckBox) feld(f, "ch_volltext")).setSelected(true);
		aufrufen(f, "updateTable");
		assertEquals(1, table.getRowCount());
		assertEquals("B3 Futterplan Winter", table.getValueAt(0, 0));

	}
}
