package system.ui.layout.xgrid;

import javafx.scene.Node;

/**
 * Ein Node im XGrid mit Position (row/col) und Spannweite (width/height) in Zellen.
 * autoWidth: reicht bis zur letzten Spalte des Grids.
 */
public class XGridElement {

	public Node node;
	public int row;
	public int col;
	/**
	 * Spans start at one cell; row and col start at 0.
	 */
	public int width = 1;
	public int height = 1;
	public boolean autoWidth;

}
