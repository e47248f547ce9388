/*
 * Module window for recording ancestry, whose content is the single panel pContainer.
 * initComponents places that panel in the content pane with a BorderLayout. onInit then swaps that
 * layout for a shared GridLayout and creates the animal map, and onUpdate loads one animal, prints
 * it and sizes that grid to two rows by two columns.
 */
package Modules.Tiere.GUI;

import Desktop.ModulFrame;

import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Tier;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

public class AbstammungFrame extends ModulFrame
{

    public AbstammungFrame() {
        initComponents();
    }
    
    @Override
    protected String getTitel() {return "Abstammung erfassen";}

    @Override
    protected void onInit() {
        tierMap = new HashMap();
        gridLayout = new GridLayout();
        pContainer.setLayout(gridLayout);
    }

    @Override
    protected void onUpdate() {
        Tier t = TierFunktionen.loadTierById(120);
        System.out.println(t);
        // The dimensions are set on the layout object that pContainer already uses, so the
        // container applies them on its next layout pass without setLayout being called again.
        gridLayout.setColumns(2);
        gridLayout.setRows(2);
    }

    private void addSpalte(ArrayList<AbstammungView> list) {
    }
    
    private void update() {
        pContainer.removeAll();
    }
    
    @Override
    protected void setAccessRight(boolean write) {
        
    }
    
    private JPanel pContainer;
    private HashMap<Integer, Tier> tierMap;
    private GridLayout gridLayout;
    private Tier baseTier;
    private ArrayList<AbstammungColumn> spalten;
    
    
    private void initComponents() {
        pContainer = new JPanel();

        // Closing this frame disposes only the window, not the whole JVM.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        pContainer.setLayout(new BorderLayout());
        getContentPane().add(pContainer, BorderLayout.CENTER);

        pack();
    }
}
