/*
 * Formats statistics table cells by value type. Integers are shown as is, and other numbers with
 * two decimals, both right-aligned. Calendars are shown as a day string and left-aligned. Any
 * other value gets a one-based row number prefix, and null cells show the row number followed by
 * dashes.
 */
package Modules.Statistics.Control;

import Tools.Calendar.CalendarFunctions;
import Tools.ToolClass;

import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class StatisticsTableCellRenderer extends DefaultTableCellRenderer
{
    Color gerade = Color.RED;
    Color ungerade = Color.MAGENTA;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value != null) {
            // Integer is tested before Number so whole counts are not given decimals.
            if (value instanceof Integer) {
                setHorizontalAlignment(SwingConstants.RIGHT);
                setText(value.toString());
            } else if (value instanceof Number) {
                setHorizontalAlignment(SwingConstants.RIGHT);
                double val = ((Number)value).doubleValue();
                setText(ToolClass.doubleToString(val, 2));
            }
            else if (value instanceof Calendar)
            {
                setHorizontalAlignment(SwingConstants.LEFT);
                setText(CalendarFunctions.getDayString((Calendar)value));
            }
            else
            {
                setHorizontalAlignment(SwingConstants.LEFT);
                // Row is zero-based, so the first row with value "Coins" displays as "1. Coins".
                setText((row+1) + ". "+value.toString());
            }
        } else
            setText((row+1) + " ---");

        // Applied to every cell regardless of the isSelected and hasFocus arguments.
        setBackground(Color.WHITE);

        return this;
    }
}
