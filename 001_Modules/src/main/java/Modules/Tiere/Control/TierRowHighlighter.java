/*
 * Colours the rows of a TableX. A selected row gets a blue background with white text; any other
 * row gets a background chosen from the value the table reports for that row.
 */
package Modules.Tiere.Control;

import Tools.Pakete.Tables.TableX;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.border.Border;

import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.ResetDTCRColorHighlighter;

public class TierRowHighlighter extends ResetDTCRColorHighlighter {
    private static final Color neutral = new Color(235, 235, 235);
    private static final Color mahnung = new Color(255, 0, 0);
    public ArrayList<Integer> colorList;
    private TableX table;
    Border selectedBorder = null;
    Border unselectedBorder = null;
    boolean isBordered = true;

    public TierRowHighlighter(boolean isBordered, TableX table) {
        this.table = table;
        this.isBordered = isBordered;
    }

    /**
     * An Integer of 1 gives light green (130, 230, 130), any other Integer gives light red (230,
     * 130, 130), and a non-Integer value gives plain blue.
     */
    private Color getBGColor(int row) {
        Object value = table.getHighLighterValue(row);
        if (value instanceof Integer) {
            int status = (int) value;
            int high = 230;
            int low = 130;
            if (status == 1) {
                return new Color(low, high, low);
            } else {
                return new Color(high, low, low);
            }
        } else {
            return Color.BLUE;
        }
    }

    @Override
    public Component highlight(Component component, ComponentAdapter adapter) {
        // The superclass highlight runs first, and its colours are then overridden here.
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
