/*
 * Tab holding a container of variable data fields for contacts. The container is created and added
 * in onInit, and each update points it at the current contact's id. Its values are saved when the
 * plugin data is read. readData copies the container's values into a contact and does nothing
 * before onInit or without a contact.
 */
package Modules.Kontakte.GUI;

import Modules.Kontakte.Model.Kontakt;

import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.VariableDatenfelder.VariableDatenFelderContainer;

public class PluginVariableDaten<T> extends PluginPanel<T> {

    private VariableDatenFelderContainer container;
    
    /**
     * Creates new form PluginVariableDaten
     */
    public PluginVariableDaten() {
        initComponents();
    }

    @Override
    protected void onInit() {
        container = new VariableDatenFelderContainer("Kontakte");
        add(container);
    }

    @Override
    protected void onReadData() {
        container.saveDaten();
    }

    @Override
    protected void onUpdate() {
        Kontakt k = (Kontakt) getObjekt();
        container.setItemId(k.id);
    }

    private void initComponents() {
        setLayout(new java.awt.BorderLayout());
    }
    
    public void readData(Kontakt k) {
        if (k == null || container == null) return;
        k.variableDatenFelder = container.getVariableDaten();
    }

    @Override
    protected String getTitel() {
        return "Weitere\nDaten";
    }
}
