/*
 * Hosts a container of user-defined extra fields as a plugin tab. The container is built on first
 * open from the subclass's type key. Each update gives it the current id and optional id list, and
 * a dialog read tells it to save.
 */
package Tools.Pakete.PluginSystem;

import Modules.Kontakte.Model.Kontakt;

import Tools.VariableDatenfelder.VariableDatenFelderContainer;

import java.awt.BorderLayout;
import java.util.ArrayList;

public abstract class AbstractPluginVariableDaten<T> extends PluginPanel<T> {

	protected VariableDatenFelderContainer container;

	public AbstractPluginVariableDaten() {
		initComponents();
	}
	
	@Override
	protected void onInit() {
		container = new VariableDatenFelderContainer(getIdentTyp());
		add(container);
	}

	@Override
	protected void onReadData() {
		container.saveDaten();
	}

	@Override
	protected void onUpdate() {
		container.setItemId( getIdentID());
		container.setIdList( getIdList() );
	}
	
	   private void initComponents() {
	        setLayout(new BorderLayout());        
	    }
	
	public void readData(Kontakt k){
		// Returns without touching the contact if the plugin was never opened, because the
		// container only exists after onInit.
		if (k==null) return;
		if(container==null)return;
		k.variableDatenFelder = container.getVariableDaten();
	}

	@Override
	protected String getTitel() {
		return "Weitere\nDaten";
	}


	protected abstract String getIdentTyp();

	protected abstract int getIdentID();

        /**
         * Returns null unless overridden; the multi-edit dialog overrides it to hand over its list
         * of ids.
         */
        protected ArrayList<Integer> getIdList(){
            return null;
        }

}
