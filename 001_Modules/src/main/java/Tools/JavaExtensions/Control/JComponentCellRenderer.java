/*
 * Lets a table cell whose value is itself a Swing component show that component directly, and
 * hands any other value to a standard renderer.
 */
package Tools.JavaExtensions.Control;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/** Renderer, der eine als Zellwert gespeicherte Komponente selbst anzeigt */
public class JComponentCellRenderer implements TableCellRenderer {

    /** fuer Zellen, die keine Komponente enthalten */
    private final DefaultTableCellRenderer standard = new DefaultTableCellRenderer();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // The stored component is returned unchanged, so the selection and focus flags do not
        // alter how it looks.
        if (value instanceof JComponent) {
            return (JComponent) value;
        }
        return standard.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
