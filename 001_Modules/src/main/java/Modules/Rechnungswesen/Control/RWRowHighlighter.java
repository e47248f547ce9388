/*
 * Colours the rows of a TableX by a per-row status value that the table supplies, acting as a
 * SwingX highlighter. highlight first lets the superclass reset the renderer colours, then paints
 * selected rows blue with white text and all other rows with getBGColor.
 */
package Modules.Rechnungswesen.Control;

import Tools.Pakete.Tables.TableX;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.border.Border;

import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.ResetDTCRColorHighlighter;

public class RWRowHighlighter extends ResetDTCRColorHighlighter {

	private static final Color neutral = new Color(235, 235, 235);
	private static final Color mahnung = new Color(255, 0, 0);

	public ArrayList<Integer> colorList;
	private TableX table;

	Border selectedBorder = null;
	Border unselectedBorder = null;
	boolean isBordered = true;

	public RWRowHighlighter(boolean isBordered, TableX table) {
		super();
		this.table = table;
		this.isBordered = isBordered;
	}

	/**
	 * Maps the row status to a colour: 2 is light green (130,230,130), 3 yellow, 4 light red, 5
	 * pure red and 1 light gray. Any other integer gets the neutral gray, and a value that is not
	 * an Integer, including null, shows blue.
	 */
	private Color getBGColor(int row) {
		Object value = table.getHighLighterValue(row);

		if (value instanceof Integer) {
			int status = (Integer) value;

			int high = 230;
			int low = 130;

			if (status == 2) {
				return new Color(low, high, low);
			} else if (status == 3) {
				return new Color(high, high, low);
			} else if (status == 4) {
				return new Color(high, low, low);
			} else if (status == 5) { // Mahnung
				return mahnung;
			} else if (status == 1) {
				return Color.LIGHT_GRAY;
			}

			return neutral;
		}

		return Color.BLUE;
	}

	@Override
	public Component highlight(Component component, ComponentAdapter adapter) {

		// The superclass call comes first so the renderer starts from reset colours. The
		// foreground is set here only for selected rows.
		Component comp = super.highlight(component, adapter);

		if (adapter.isSelected()) {
			comp.setBackground(Color.BLUE);
			comp.setForeground(Color.WHITE);
		} else {
			comp.setBackground(getBGColor(adapter.row));
		}

		return comp;
	}
}
