/*
 * Base for one tab of a plugin dialog: a panel with a lazily built toggle button, the edited
 * object and a link back to its dialog. Two flags drive the life cycle. open calls onInit once,
 * calls onUpdate when the object changed since the last update, and calls onActivation every time.
 * doRead calls onReadData only after an update for the current object, so it skips plugins that
 * were not opened.
 */
package Tools.Pakete.PluginSystem;

import Model.AbstractModel;

import Tools.JavaExtensions.CopyPasteMenu;
import Tools.TC.TCHtmlInfo;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public abstract class PluginPanel<T> extends JPanel{

	
	private T object;
	private JToggleButton pluginButton;


    public PluginPanel() {
            initComponents();
    }

    private void initComponents() {
            
        
        this.setBorder(BorderFactory.createEtchedBorder());

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 396, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 296, Short.MAX_VALUE)
        );

    }
	
	/**
	 * Resets the update flag so the next open reloads from the new object and doRead skips this
	 * plugin until then.
	 */
	protected final void setObjekt(T object){
		this.object = object;
		isUpdated=false;
	}
	
	protected abstract void onInit();
	
	public final void doRead(){
		if(isUpdated){
			onReadData();
		}
	}
	
	protected abstract void onReadData();
	
	protected final void open() {
		if(isInitialisiert==false){
			onInit();
			// copyPaste is a field subclasses can clear before the first open to skip the
			// copy-paste menu.
			if(copyPaste){
				CopyPasteMenu.addToContainer(this);
			}
			isInitialisiert=true;
		}
		if(isUpdated==false){
			isUpdated=true;
			onUpdate();
		}
		onActivation();
	}
	
	protected void onActivation(){
		//Nur bei Bedarf implementieren		
	}
	
	
	protected void setFontBold(boolean bold	 ){
		int b=0;
		if(bold){
			b= Font.BOLD;
		}else{
			b=Font.PLAIN;
		}
		getButton().setFont( getButton().getFont().deriveFont( b ) );
	}

	
	protected abstract void onUpdate();

	
	

	protected abstract String getTitel();
	
	protected final JToggleButton getButton(){
		if(pluginButton==null){
			pluginButton = new JToggleButton();
			pluginButton.setVerticalAlignment(SwingConstants.CENTER);
			// Line breaks in the title become HTML breaks, so Weitere\nDaten shows on two lines.
			TCHtmlInfo h = new TCHtmlInfo(3);
			h.addHTML( getTitel().replace("\n", "<br>") );
			pluginButton.setText(h.getText() );
			pluginButton.setFocusable(false);
		}
		return pluginButton;
	}
	
	protected final <U>U getObjekt(){
		return (U) object;
	}

        /**
         * Returns the id of an AbstractModel; any other object, null included, is logged to stderr
         * and yields 0.
         */
        public final int getObjektID(){
            Object o = getObjekt();
            if(o instanceof AbstractModel){
                return ((AbstractModel)o).id;
            }
            System.err.println("PluginPanel: Objekt unbekannt: "+o);
            return 0;
        }
	
	protected final <U>U getPlugin(Class c){
		return (U) dlg.getPlugin(c);
	}
	
	/**
	 * Calls onReadData on the sibling plugin directly, without the update check that doRead makes.
	 */
	public final void readData(Class c){
		PluginPanel p = getPlugin(c);
		if(p!= null){
			p.onReadData();
		}
	}
	
	protected final void setDialog(PluginDialog dlg){
		this.dlg=dlg;
	}
	
	public PluginDialog getDialog(){
		return dlg;
	}
	
	public boolean isWriteEnabled(){
		return getDialog().isWriteEnabled();
	}
	
	/**
	 * Saves the current edits, then marks the plugin as not updated so that its next open calls
	 * onUpdate again.
	 */
	public void reUpdate(){
		doRead();
		isUpdated=false;
	}

	
	protected boolean istAktiv(){
		return true;
	}
        
        
	private boolean isInitialisiert=false;
	private boolean isUpdated=false;
	private PluginDialog dlg;
        protected boolean copyPaste=true;
}
