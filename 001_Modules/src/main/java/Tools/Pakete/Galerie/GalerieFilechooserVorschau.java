/*
 * A preview panel for a file chooser that listens to the chooser's property changes and shows the
 * selected file as an image shrunk to fit 200 by 200 pixels. A changed selection loads the new
 * file, and a changed directory clears the preview. Files that are not images or cannot be read
 * show a text instead of an icon.
 */
package Tools.Pakete.Galerie;

import Tools.ToolClass;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Vorschau fuer den JFileChooser der Galerie: zeigt das gerade markierte Bild verkleinert an.
 */
public class GalerieFilechooserVorschau extends JPanel implements PropertyChangeListener {

	private static final Dimension GROESSE = new Dimension(200, 200);

	private final JLabel lBild = new JLabel();

	public GalerieFilechooserVorschau(JFileChooser fc) {
		setLayout(new BorderLayout());
		// The ten extra pixels in each direction leave room for the titled border around the
		// 200-pixel image area.
		setPreferredSize(new Dimension(GROESSE.width + 10, GROESSE.height + 10));
		setBorder(BorderFactory.createTitledBorder("Vorschau"));
		lBild.setHorizontalAlignment(SwingConstants.CENTER);
		add(lBild, BorderLayout.CENTER);
		fc.addPropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
			zeige((File) evt.getNewValue());
		} else if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
			zeige(null);
		}
	}

	/**
	 * zeigt die Datei verkleinert an; keine Datei oder kein lesbares Bild leert die Vorschau
	 */
	private void zeige(File f) {
		// Icon and text are cleared first, so a directory, a missing file or a null selection
		// leaves the preview empty.
		lBild.setIcon(null);
		lBild.setText(null);
		if (f == null || !f.isFile()) {
			return;
		}
		try {
			BufferedImage img = ImageIO.read(f);
			// ImageIO.read returns null when no installed reader understands the file, for example
			// a plain text file.
			if (img == null) {
				lBild.setText("keine Vorschau");
				return;
			}
			Image klein = img;
			// nur verkleinern, nicht vergroessern
			if (img.getWidth() > GROESSE.width || img.getHeight() > GROESSE.height) {
				klein = ToolClass.scaleImage(GROESSE, img);
			}
			lBild.setIcon(new ImageIcon(klein));
		} catch (Exception e) {
			lBild.setText("keine Vorschau");
		}
	}

}
