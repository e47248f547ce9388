/*
 * Places a TrikotwithName and a RatingPanel side by side under a HorizontalLayout with a 5-pixel
 * gap. The name panel is held to at most 130 by 30 pixels and prefers 130 by 15.
 */
package Modules.Trainer.GUI;

import Layouts.HorizontalLayout;

import Tools.Beans.RatingPanel;

import java.awt.Dimension;

public class RatingContainer extends javax.swing.JPanel {

    public TrikotwithName tp;
    public RatingPanel rp;

    /** Creates new form RatingContainer */
    public RatingContainer() {
        initComponents();
    }



    private void initComponents() {

        tp = new TrikotwithName();
        rp = new RatingPanel();
        Layouts.HorizontalLayout l = new HorizontalLayout();
        l.setGap(5);
        this.setLayout(l);

        tp.setMaximumSize(new Dimension(130, 30));
        tp.setMinimumSize(new java.awt.Dimension(32, 15));
        tp.setPreferredSize(new java.awt.Dimension(130, 15));
        this.add(tp);

        rp.setMinimumSize(new java.awt.Dimension(105, 20));
        rp.setPreferredSize(new java.awt.Dimension(105, 20));

        this.add(rp);

    }

}
