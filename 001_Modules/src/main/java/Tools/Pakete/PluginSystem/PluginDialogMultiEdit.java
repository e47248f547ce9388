/*
 * Edits several records at once within the plugin dialog framework. When auswahl is TIERE, the
 * dialog gets one extra-fields plugin for the animal type, and that plugin's id list is the
 * dialog's current object read as a list of ids. OK always accepts, and write access follows the
 * animal frame's permission.
 */
package Tools.Pakete.PluginSystem;

import Desktop.ModulFunktionen;

import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.GUI.TierFrame;
import Modules.Tiere.Model.Tier;

import java.util.ArrayList;

public class PluginDialogMultiEdit<T> extends PluginDialog<T>{

	public static int TIERE=0;
	public static int KONTAKTE=1;
	
	public static int auswahl = TIERE;

	@Override
	protected void onCancelClicked() {
		if(isObjektNeu()){
			Tier t = (Tier) getObjekt();
			t.delete();
		}		
	}


	@Override
	public void createPlugins() {
		// auswahl is static and is read only here, when the cached dialog instance is first
		// initialised.
		if(auswahl==TIERE){
		ArrayList<Integer> idList = (ArrayList) getObjekt();
		
			AbstractPluginVariableDaten plugin = new AbstractPluginVariableDaten<T>() {
				
				@Override
				protected String getIdentTyp() {
					return TierFunktionen.TIERART;
				}
				
				@Override
				protected int getIdentID() {
					return 0;
				}
				
				@Override
				protected ArrayList<Integer> getIdList(){
					return (ArrayList)getObjekt();
				}


			};
			addPlugin(plugin);
		}
	}


	@Override
	protected String getTitel() {
		return "Tier bearbeiten";
	}


	@Override
	protected boolean onOkClicked() {
		return true;
	}
	
	@Override
        public boolean isWriteEnabled(){
            return ModulFunktionen.isWriteEnabled(TierFrame.class);
        }
	

}
