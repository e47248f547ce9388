/*
 * A small absolutely positioned panel that labels one hour slot. It shows the two-digit hour in an
 * enlarged font, followed by a smaller fixed "00" for the minutes.
 */
package Modules.Dates.GUI;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class PanelTime extends JPanel {

    // GUI COMPONENTS DECLARATION
    private JLabel labelHour;
    private JLabel labelMinutes;

    /**
     * @param int hour
     */
    public PanelTime(int hour) {
        initComponents();

        // Pads single digits: hour 7 shows "07", while 14 shows "14" unchanged.
        if(hour < 10) {
            this.labelHour.setText("0"+hour);
        }
        else {
            this.labelHour.setText(hour+"");
        }
        this.labelHour.setHorizontalAlignment(SwingConstants.CENTER);
        this.labelMinutes.setText("00");
    }

    /** 
     * Declaration of the variables
     */
    private void initComponents() {
        this.labelHour = new JLabel();
        this.labelMinutes = new JLabel();

        this.setLayout(new AbsoluteLayout());

        // The hour font is 4 points larger than the label's default, and the minutes font is
        // reduced by 1 point below.
        this.labelHour.setFont(labelHour.getFont().deriveFont(labelHour.getFont().getSize()+4f));
        this.labelHour.setMaximumSize(new Dimension(26, 26));
        this.labelHour.setMinimumSize(new Dimension(26, 29));
        this.labelHour.setPreferredSize(new Dimension(26, 29));
        // Width and height of -1 let the label use its preferred size of 26 by 29.
        this.add(labelHour, new AbsoluteConstraints(0, 0, -1, -1));

        this.labelMinutes.setFont(labelMinutes.getFont().deriveFont(labelMinutes.getFont().getSize()-1f));
        this.labelMinutes.setMaximumSize(new Dimension(12, 14));
        this.labelMinutes.setMinimumSize(new Dimension(12, 14));
        this.labelMinutes.setPreferredSize(new Dimension(12, 14));
        // Placed at x 30, just right of the hour label's preferred width of 26.
        this.add(labelMinutes, new AbsoluteConstraints(30, 0, -1, -1));
    }

}
