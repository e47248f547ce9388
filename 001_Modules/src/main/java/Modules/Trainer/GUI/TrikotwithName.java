/*
 * Shows a jersey number and a player name side by side under a HorizontalLayout with a 5-pixel
 * gap. Both labels start with placeholder text and are public, so callers replace their content.
 */
package Modules.Trainer.GUI;

import Layouts.HorizontalLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class TrikotwithName extends javax.swing.JPanel {


    public TrikotwithName() {
        this.initComponents();
    }
    //~ Instance fields ----------------------------------------------------------------------------

    public JLabel namensLabel;
    public JLabel trikotLabel;

    //~ Methods ------------------------------------------------------------------------------------
    /** This method is called from within the constructor to
     * initialize the form. */
     private void initComponents() {

     trikotLabel = new JLabel();
     namensLabel = new JLabel();
     HorizontalLayout t =new HorizontalLayout();
     t.setGap(5);
     this.setLayout(t);
     // Disabled, non-focusable and non-opaque, the panel acts as a passive display, and its
     // parent's background shows through.
     setEnabled(false);
     setFocusable(false);
        setMaximumSize(new Dimension(100, 40));
     setOpaque(false);
     setPreferredSize(new Dimension(100, 40));

     // Style 1 is Font.BOLD. The text is white and centred, with its position centred as well, so
     // any icon set on this label carries the number on top of it.
     trikotLabel.setFont(new Font("Arial", 1, 10));
     trikotLabel.setForeground(new Color(255, 255, 255));
     trikotLabel.setHorizontalAlignment(SwingConstants.CENTER);
     trikotLabel.setText("77");
     trikotLabel.setHorizontalTextPosition(SwingConstants.CENTER);
     this.add(trikotLabel);

     namensLabel.setText("Name");
     this.add(namensLabel);
     }

}
