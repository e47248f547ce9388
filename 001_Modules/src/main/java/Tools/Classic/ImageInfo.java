package Tools.Classic;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Liest Breite und Hoehe eines Bildes (JPEG, PNG, GIF, BMP, ...) aus dem Dateikopf, ohne das Bild
 * zu laden. Ablauf: setInput, check, dann getWidth/getHeight.
 */
public class ImageInfo {

	private RandomAccessFile input;
	private int width = -1;
	private int height = -1;

	public void setInput(RandomAccessFile input) {
		this.input = input;
	}

	/**
	 * @return true, wenn die Eingabe ein lesbares Bildformat ist; dann sind Breite und Hoehe gesetzt
	 */
	public boolean check() throws IOException {
		// Reset first, so every failed check leaves both values at -1.
		width = -1;
		height = -1;
		if (input == null) {
			return false;
		}
		// The stream starts at the current file position, so an earlier check or read would
		// otherwise start in the middle of the file.
		input.seek(0);
		ImageInputStream iis = ImageIO.createImageInputStream(input);
		if (iis == null) {
			return false;
		}
		try {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
			if (!readers.hasNext()) {
				return false;
			}
			ImageReader reader = readers.next();
			try {
				// Reads forward only and skips metadata, because only the header size is needed.
				reader.setInput(iis, true, true);
				width = reader.getWidth(0);
				height = reader.getHeight(0);
			} finally {
				reader.dispose();
			}
		} finally {
			// schliesst nur den Stream, nicht die Datei
			iis.flush();
		}
		// Also false when a reader reports a size of 0.
		return width > 0 && height > 0;
	}

	/** Breite in Pixeln, -1 wenn unbekannt */
	public int getWidth() {
		return width;
	}

	/** Hoehe in Pixeln, -1 wenn unbekannt */
	public int getHeight() {
		return height;
	}

}
