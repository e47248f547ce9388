package Modules.Trainer.Controller;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Table cell editor for numbers between min and max. Comma or point are accepted as decimal
 * sign; an invalid entry gets a red border and the cell stays in editing.
 */
public class FloatEditor extends DefaultCellEditor {

    private final float min;
    private final float max;
    private final Border normalBorder;

    /**
     * Both bounds are inclusive. The tooltip shows them as floats, e.g. "Wert von 0.0 bis 10.0".
     */
    public FloatEditor(float min, float max) {
        super(new JTextField());
        this.min = min;
        this.max = max;
        JTextField field = (JTextField) getComponent();
        field.setHorizontalAlignment(SwingConstants.RIGHT);
        normalBorder = BorderFactory.createLineBorder(Color.BLACK);
        field.setBorder(normalBorder);
        field.setToolTipText("Wert von " + min + " bis " + max);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JTextField field = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // Clears the red border a rejected entry left behind. selectAll lets typing replace the
        // old value.
        field.setBorder(normalBorder);
        field.selectAll();
        return field;
    }

    /**
     * Null when the text is no number or lies outside min..max.
     */
    private Float parse() {
        // "1,5" and "1.5" both give 1.5. A thousands separator, as in "1.234,5", makes parsing
        // fail.
        String s = ((JTextField) getComponent()).getText().trim().replace(',', '.');
        try {
            float f = Float.parseFloat(s);
            if (f < min || f > max) {
                return null;
            }
            return f;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public Object getCellEditorValue() {
        // Returns null for invalid text. The table takes the value only after stopCellEditing has
        // passed.
        return parse();
    }

    @Override
    public boolean stopCellEditing() {
        // Returning false keeps the cell in editing, so an invalid entry never reaches the model.
        if (parse() == null) {
            ((JTextField) getComponent()).setBorder(BorderFactory.createLineBorder(Color.RED));
            return false;
        }
        return super.stopCellEditing();
    }
}
