/*
 * Plugin tab that shows the image gallery of the vehicle passed to the plugin. onInit creates the
 * gallery for the KFZ_BILDER type with the plugin's write permission, and onUpdate then points it
 * at the current vehicle's id, so onInit has to run before onUpdate.
 */
package Modules.Kfz.GUI;

import Modules.Kfz.Model.Kfz;

import Tools.Pakete.Galerie.GaleriePanel;
import Tools.Pakete.PluginSystem.PluginPanel;

import java.awt.BorderLayout;

public class PluginKfzGalerie<T> extends PluginPanel<T>   {
    
    private GaleriePanel galerie;
    
    private static final String TYP = "KFZ_BILDER";
    
    public PluginKfzGalerie() {        
        initComponents();
    }

    @Override
    protected void onReadData() {
    }

    @Override
    protected String getTitel() {
        return "Bilder";
    }

    @Override
    protected void onUpdate() {
        // The plugin object is cast to Kfz whatever T is.
        Kfz kfz = (Kfz) this.getObjekt();
        
        galerie.setObjektId(kfz.id, true);
    }

    @Override
    protected void onInit() {
        galerie = new GaleriePanel(TYP, false, isWriteEnabled());
        this.add(galerie);
        
        this.updateUI();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        setLayout(new BorderLayout());
    }
    
}
