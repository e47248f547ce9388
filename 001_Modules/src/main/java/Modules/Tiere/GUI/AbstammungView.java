package Modules.Tiere.GUI;

import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Tier;

import Tools.Dialoge.Dialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class AbstammungView extends JPanel
{
    public AbstammungView() {
        initComponents();
    }
    
    /**
     * The parent views are built on demand with the same frame as this view; the father's view
     * searches male animals, the mother's view female ones.
     */
    public AbstammungView(Tier tier, Tier kind, AbstammungFrame abstammungFrame, int geschlecht) {
        initComponents();
        this.tier = tier;
        this.kind = kind;
        this.abstammungFrame = abstammungFrame;
        this.geschlecht = geschlecht;
        TierInfoPanel infoPanel = new TierInfoPanel(tier);
        pContainer.add(infoPanel);
    }
    
    public AbstammungView getViewVater() {
        if(tier == null) return null;
        // The father view is created once and cached; it is reset to null when another animal is
        // picked via the search button.
        if(viewVater == null) viewVater = new AbstammungView(tier.getVater(), tier, abstammungFrame, Tier.MAENNLICH);
        return viewVater;
    }
    
    public AbstammungView getViewMutter() {
        if(tier == null) return null;
        if(viewMutter == null) viewMutter = new AbstammungView(tier.getMutter(), tier, abstammungFrame, Tier.WEIBLICH);
        return viewMutter;
    }
    
    private Tier tier;
    private Tier kind;
    private AbstammungView viewVater;
    private AbstammungView viewMutter;
    private AbstammungFrame abstammungFrame;
    private int geschlecht;
    
    private void initComponents() {
        bSuchen = new JButton();
        pContainer = new JPanel();

        setLayout(new BorderLayout());

        bSuchen.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png")));
        bSuchen.setText("Suchen / anlegen");
        bSuchen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bSuchenActionPerformed(evt);
            }
        });
        add(bSuchen, BorderLayout.PAGE_START);

        pContainer.setLayout(new BorderLayout());
        add(pContainer, BorderLayout.CENTER);
    }

    /**
     * Picking an animal replaces this view's animal and drops the cached parent views, so they are
     * rebuilt for the new animal on the next request; the info panel shown is replaced with one
     * for the new animal.
     */
    private void bSuchenActionPerformed(ActionEvent evt) {
        PnTierSuche ts = new PnTierSuche(false, false, false);
        // The search is locked to this view's geschlecht so only animals of the matching sex can
        // be chosen.
        ts.lockGeschlecht(geschlecht);
        boolean ok = Dialog.open(ts);
        if(!ok) return;
        int selId = ts.getSelectedId();
        tier = TierFunktionen.loadTierById(selId);
        pContainer.removeAll();
        pContainer.add(new TierInfoPanel(tier));
        pContainer.revalidate();
        pContainer.repaint();
        viewVater = null;
        viewMutter = null;
    }

    private JButton bSuchen;
    private JPanel pContainer;
}
