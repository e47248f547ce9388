/*
 * Shows the current animal's features as check boxes in a scrolling panel and lets users with
 * write permission edit the feature values through a ComboEdit dialog. onUpdate empties the panel
 * and adds one check box for each Merkmal that loadAlleMerkmale returns. Once showComboEdit
 * returns, the list is rebuilt and redrawn so changed values show at once.
 */
package Modules.Tiere.GUI;

import GUI.ComboEdit;

import Layouts.GridLayoutVertical;

import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Merkmal;
import Modules.Tiere.Model.Tier;

import Tools.Pakete.PluginSystem.PluginPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PluginMerkmale<T>  extends PluginPanel<T> {

    public PluginMerkmale() {
        initComponents();
    }

    @Override
    protected String getTitel() {
        return "Merkmale";
    }

    @Override
    protected void onInit() {
        b_edit_merkmale.setEnabled(isWriteEnabled());
    }

    @Override
    protected void onReadData() {
        
    }

    @Override
    protected void onUpdate() {
        Tier t = (Tier) getObjekt();
        p_merkmale.removeAll();
        ArrayList<Merkmal> merkmale = t.loadAlleMerkmale();

        for (Merkmal m: merkmale) {
            p_merkmale.add(m.getCheckBox());
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        b_edit_merkmale = new JButton();
        sp_merkmale = new JScrollPane();
        p_merkmale = new JPanel();

        setLayout(new BorderLayout());

        b_edit_merkmale.setIcon(new ImageIcon(getClass().getResource("/smp1/bearbeiten.png"))); // NOI18N
        ResourceBundle bundle = ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings"); // NOI18N
        b_edit_merkmale.setText(bundle.getString("Merkmale_verf")); // NOI18N
        b_edit_merkmale.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_edit_merkmaleActionPerformed(evt);
            }
        });
        add(b_edit_merkmale, BorderLayout.NORTH);

        GridLayoutVertical gridLayoutVertical1 = new GridLayoutVertical();
        gridLayoutVertical1.setRows(20);
        p_merkmale.setLayout(gridLayoutVertical1);
        sp_merkmale.setViewportView(p_merkmale);
        add(sp_merkmale, BorderLayout.CENTER);

    }

private void b_edit_merkmaleActionPerformed(ActionEvent evt) {
    // The editor is created once and reused; it works on TIER_COMBOS with the feature identifier
    // from TierFunktionen.
    if (comboEditMerkmale == null) {
        comboEditMerkmale = new ComboEdit(null, "TIER_COMBOS", "Modules.Tiere.GUI.TiereStrings", "val", TierFunktionen.identMerkmale());
    }
    comboEditMerkmale.showComboEdit();
    onUpdate();
    // updateUI makes the rebuilt panel lay out and show its new boxes.
    p_merkmale.updateUI();
}

    private JButton b_edit_merkmale;
    private JPanel p_merkmale;
    private JScrollPane sp_merkmale;
    private ComboEdit comboEditMerkmale;

    public int getDefaultDruck() {
        return 1;
    }
}
