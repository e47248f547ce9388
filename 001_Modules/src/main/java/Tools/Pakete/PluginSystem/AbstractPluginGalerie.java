/*
 * Embeds a picture gallery as a plugin tab, built on first open from the subclass's type key and
 * pointed at the current object id on each update.
 */
package Tools.Pakete.PluginSystem;

import Tools.Pakete.Galerie.GaleriePanel;

import java.awt.BorderLayout;

public abstract class AbstractPluginGalerie<T> extends PluginPanel<T>{

	private GaleriePanel galerie;


    public AbstractPluginGalerie() {
            initComponents();
    }
	
    private void initComponents() {
            
        setLayout(new BorderLayout());        
    }

	@Override
	protected String getTitel() {
		return "Galerie";
	}

	@Override
	protected void onInit() {
		// isWriteEnabled asks the owning dialog, so setDialog must have run before the first open.
		galerie = new GaleriePanel(getIdentTyp(), false, isWriteEnabled());
		add(galerie);
	}

	@Override
	protected void onReadData() {
		//nichts zu tun
	}

	@Override
	protected void onUpdate() {
		galerie.setObjektId(getIdentID(),true);
	}

	protected abstract String getIdentTyp();
	protected abstract int getIdentID();
        
}
