/*
 * Embeds a file archive panel as a plugin tab, keyed by a type string and an id that subclasses
 * supply.
 */
package Tools.Pakete.PluginSystem;

import Tools.Pakete.DateiArchiv.FileArchivePanel;

import java.awt.BorderLayout;

public abstract class AbstractPluginDateiArchiv<T> extends PluginPanel<T>{

	private FileArchivePanel archiv;
        
        public AbstractPluginDateiArchiv() {
            initComponents();
        }
        
    private void initComponents() {

        this.setLayout(new BorderLayout());
    }
	
	@Override
	protected String getTitel() {
		return "Datei-Archiv";
	}

	@Override
	protected void onInit() {
		// The archive is created only on first open, so it is null until then, and onUpdate relies
		// on open having run onInit first.
		archiv = new FileArchivePanel(getIdentTyp());
		this.add(archiv);
	}

	@Override
	protected void onReadData() {
	}

	@Override
	protected void onUpdate() {
		archiv.setId(getIdentID());
	}
        
	protected abstract String getIdentTyp();

	protected abstract int getIdentID();

        
}
