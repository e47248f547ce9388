/*
 * Shows an image gallery for the current article. onInit creates the gallery panel with write
 * access taken from the plugin, and each onUpdate points it at the current article's id.
 */
package Modules.Artikel.GUI;

import Modules.Artikel.Model.Artikel;

import Tools.Pakete.Galerie.GaleriePanel;
import Tools.Pakete.PluginSystem.PluginPanel;

import java.awt.BorderLayout;

@SuppressWarnings("serial")
public class BeanBildergalerie<T> extends PluginPanel<T> {

    private GaleriePanel galerie;

    /** Creates new form BeanBildergalerie */
    public BeanBildergalerie() {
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
        Artikel a = (Artikel) getObjekt();
        galerie.setObjektId(a.id, true);
    }

    @Override
	protected void onInit() {
        // The gallery is created here rather than in the constructor, and onUpdate uses it, so
        // onInit must run before the first update.
        galerie = new GaleriePanel(Artikel.GALERIE_IDENT, false, isWriteEnabled());
        add(galerie);
        updateUI();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
    }
}
