package Tools.JavaExtensions;

import Tools.JavaExtensions.Control.JComponentCellEditor;
import Tools.JavaExtensions.Control.JComponentCellRenderer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Tabelle, deren Zellen Komponenten (z.B. Panels mit Textfeldern) enthalten koennen. Zellen mit
 * einer Komponente werden mit dem Renderer und Editor fuer JComponent.class dargestellt und
 * bearbeitet, unabhaengig von der Spaltenklasse des Modells.
 */
public class JComponentTable extends JTable {

    public JComponentTable() {
        // With a DefaultTableModel, removeAllRows also works for tables built with these
        // constructors.
        super(new DefaultTableModel());
        initRendererEditor();
    }

    public JComponentTable(int rows, int columns) {
        super(new DefaultTableModel(rows, columns));
        initRendererEditor();
    }

    private void initRendererEditor() {
        // Registered under JComponent.class; the overrides below pick these by cell value, not by
        // column class.
        setDefaultRenderer(JComponent.class, new JComponentCellRenderer());
        setDefaultEditor(JComponent.class, new JComponentCellEditor());
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        // Checked per cell, so one column can mix components and plain values.
        if (getValueAt(row, column) instanceof JComponent) {
            return getDefaultRenderer(JComponent.class);
        }
        return super.getCellRenderer(row, column);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // Without this the editor of the column class would edit the cell instead of the
        // component.
        if (getValueAt(row, column) instanceof JComponent) {
            return getDefaultEditor(JComponent.class);
        }
        return super.getCellEditor(row, column);
    }

    /** entfernt alle Zeilen; nur bei einem DefaultTableModel */
    public void removeAllRows() {
        TableModel m = getModel();
        // With other models, nothing is removed.
        if (m instanceof DefaultTableModel) {
            ((DefaultTableModel) m).setRowCount(0);
        }
    }
}
