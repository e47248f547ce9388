/*
 * Plugin panel titled "Leistungen" with an empty body: its init, read and update hooks do nothing,
 * and its layout only reserves space.
 */
package Modules.Hausmeister.GUI;

import Tools.Pakete.PluginSystem.PluginPanel;

import org.jdesktop.layout.GroupLayout;

public class PluginLeistungen<T> extends PluginPanel<T>{


    /** Creates new form PluginLeistungen */
    public PluginLeistungen() {
        initComponents();
    }

   @Override
    protected String getTitel() {
        return "Leistungen";
    }

    @Override
    protected void onInit() {
        
    }

    

    @Override
    protected void onReadData() {
        
    }

    @Override
    protected void onUpdate() {
        
    }

    /**
     * One empty gap per axis gives the panel a preferred size of 644 by 502 pixels, with a minimum
     * of zero and no upper bound.
     */
    private void initComponents() {

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 644, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 502, Short.MAX_VALUE)
        );
    }
}
