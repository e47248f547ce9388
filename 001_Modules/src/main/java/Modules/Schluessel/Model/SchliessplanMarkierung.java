/*
 * A checkbox used as a cell of a locking plan; it remembers its row and column and holds a key
 * object and a door object.
 */
package Modules.Schluessel.Model;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class SchliessplanMarkierung extends JCheckBox {
	private int zeile;
	private int spalte;
	public Schluessel schluessel = new Schluessel();
	public Tuer tuer = new Tuer();
	
	public SchliessplanMarkierung() {
		zeile = 0;
		spalte = 0;
		super.setSelected(false);
		// The box is not opaque, so the table cell's background shows around the centered box.
		setOpaque(false);
		setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	public SchliessplanMarkierung(int z, int s, boolean state) {
		zeile = z;
		spalte = s;
		super.setSelected(state);
		setOpaque(false);
		setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	public int getZeile() {
		return zeile;
	}

	public int getSpalte() {
		return spalte;
	}
}
