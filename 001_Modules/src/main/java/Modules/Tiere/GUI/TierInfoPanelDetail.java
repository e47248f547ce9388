/*
 * Stacks a TierInfoPanel above a Zuchtwerte label and a VariableDatenView, and keeps both in step
 * through showInfo. The info panel has a fixed height of 270 pixels, and the values view takes any
 * extra height.
 */
package Modules.Tiere.GUI;

import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Tier;

import Tools.VariableDatenfelder.VariableDatenView;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class TierInfoPanelDetail extends JPanel {

    public TierInfoPanelDetail() {
        initComponents();
    }

    /**
     * The info panel is updated even for null, where it shows an empty Tier, and the values view
     * is then cleared instead of loaded. Otherwise the view loads the identZuchtwerte key with the
     * Tier id, the same pair the Zuchtwerte tab of TierDialog uses.
     */
    public void showInfo(Tier t) {
        tierInfoPanel.showInfo(t);
        if (t == null) {
            zuchtwerteView.clear();
            return;
        }
        zuchtwerteView.init(TierFunktionen.identZuchtwerte(), t.id);

    }

    private TierInfoPanel tierInfoPanel;
    private JLabel l_zuchtwerte;
    private VariableDatenView zuchtwerteView;

    private void initComponents() {
        tierInfoPanel = new TierInfoPanel();
        zuchtwerteView = new VariableDatenView();
        l_zuchtwerte = new JLabel();

        l_zuchtwerte.setText("Zuchtwerte:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tierInfoPanel, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(l_zuchtwerte)
                .addContainerGap(322, Short.MAX_VALUE)
            )
            .addComponent(zuchtwerteView, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(tierInfoPanel, GroupLayout.PREFERRED_SIZE, 270, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(l_zuchtwerte)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(zuchtwerteView, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
            )
        );
    }
}
