package Tools.JavaExtensions.Control;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor, der eine als Zellwert gespeicherte Komponente selbst einsetzt, so dass Mausklicks und
 * Eingaben die Komponente erreichen; der Zellwert bleibt die Komponente.
 */
public class JComponentCellEditor extends AbstractCellEditor implements TableCellEditor {

    private Object component;

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
        // Kept so getCellEditorValue returns the same object, and the cell keeps its component
        // after editing.
        component = value;
        if (value instanceof JComponent) {
            // The stored component itself becomes the editor, so clicks and key input reach it.
            return (JComponent) value;
        }
        // ohne Komponente wird der Wert nur angezeigt
        return new JLabel(value == null ? "" : value.toString());
    }

    @Override
    public Object getCellEditorValue() {
        return component;
    }
}
