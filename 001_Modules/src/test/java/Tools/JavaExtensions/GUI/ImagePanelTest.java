/*
 * Writes a 2x2 PNG to a temporary file and gives its path to an editable ImagePanel. By
 * reflection, it replaces the file chooser held by the panel's mouse handler with one whose
 * showOpenDialog returns CANCEL_OPTION, so no dialog appears. After a simulated left click, the
 * panel must still report the original path.
 */
package Tools.JavaExtensions.GUI;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import org.junit.Test;

/**
 * Bild per Klick waehlen
 */
public class ImagePanelTest {

	@Test
	public void abgebrocheneAuswahlBehaeltPfad() throws Exception {
		File bild = File.createTempFile("bild", ".png");
		bild.deleteOnExit();
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", bild);
		ImagePanel p = new ImagePanel();
		p.setEditable(true);
		p.setFilePath(bild.getPath());
		Field f = ImagePanel.class.getDeclaredField("mhandler");
		f.setAccessible(true);
		MouseAdapter m = (MouseAdapter) f.get(p);
		// The chooser field is looked up on the handler's runtime class, because the field holding
		// the handler is typed only as MouseAdapter.
		f = m.getClass().getDeclaredField("chooser");
		f.setAccessible(true);
		f.set(m, new JFileChooser() {
			@Override
			public int showOpenDialog(java.awt.Component parent) {
				return CANCEL_OPTION;
			}
		});
		// mouseClicked is called directly with a left-button event, so the click does not go
		// through the event queue.
		m.mouseClicked(new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		assertEquals(bild.getPath(), p.getFilePath());
	}
}
