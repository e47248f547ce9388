/*
 * Lays out one row of three public components: a TrikotwithName, a combo box and an icon label,
 * from left to right. The constructor builds them through initComponents. Because the fields are
 * public, callers fill the combo box and set the icon directly after construction.
 */
package Modules.Trainer.GUI;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class AnwesenheitsContainer extends javax.swing.JPanel {
    public TrikotwithName tp;
    public JComboBox cbA;
    public JLabel anwesenheitsIcon;

    /** Creates new form AnwesenheitsContainer */
    public AnwesenheitsContainer() {
        initComponents();
    }



    /**
     * The name panel and the combo box both grow with extra width, up to Short.MAX_VALUE, while
     * the icon keeps a fixed 28-pixel width. Vertically, the name panel and the icon stretch from
     * a 42-pixel default. The combo box keeps its preferred height, with a container gap above it
     * and a flexible gap below.
     */
    private void initComponents() {

        tp = new TrikotwithName();
        cbA = new JComboBox<>();
        anwesenheitsIcon = new JLabel();

        tp.setMinimumSize(new java.awt.Dimension(32, 15));
        tp.setPreferredSize(new java.awt.Dimension(100, 20));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(tp, javax.swing.GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cbA, 0, 79, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(anwesenheitsIcon, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(tp, javax.swing.GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE)
                        .addComponent(anwesenheitsIcon, javax.swing.GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(cbA, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

    }

}
