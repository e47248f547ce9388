/*
 * Lays out a plugin dialog's body: a vertical tool bar with one toggle button per plugin, beside a
 * panel that shows the open plugin. Plugins are registered with addPlugin, then init links each
 * button to its plugin through a button-to-plugin map. setObjekt passes the edited object to every
 * plugin and hides the buttons of inactive ones. Opening a plugin swaps it into the content panel,
 * bolds and disables its button and releases the previously active button.
 */
package Tools.Pakete.PluginSystem;

import Tools.Beans.ToolBarVPlugins;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class PluginContainer<E> extends JPanel{

	private JPanel p_container;
	private ToolBarVPlugins toolBar;
	/**
	 * Created by the first addPlugin call, so init, setObjekt and the open methods need at least
	 * one plugin added beforehand.
	 */
	private ArrayList<PluginPanel> pluginListe;
	private HashMap<JToggleButton, PluginPanel> btnMap;
	public E objekt;
	private PluginPanel<E> openPlugin; 
	private JToggleButton aktivBtn;

	
	
	public PluginContainer() {
		initComponents();
	}
	
	protected void setObjekt(E objekt){
		this.objekt = objekt;
		for(PluginPanel<E> plugin :pluginListe){
			plugin.setObjekt(this.objekt);
			plugin.getButton().setVisible(plugin.istAktiv());
		}
	}

	protected void readPluginDaten() {
		for(PluginPanel<E> plugin :pluginListe){
			plugin.doRead();
		}
	}

	protected void addPlugin(PluginPanel p) {
		if(pluginListe==null){
			pluginListe = new ArrayList<PluginPanel>();
		}
		pluginListe.add(p);
	}

	protected void init() {
		btnMap = new HashMap<JToggleButton, PluginPanel>();
		toolBar.setLayoutCount(pluginListe.size(), 1);
		
		ActionListener l= new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				Object src = e.getSource();
				if(src instanceof JToggleButton){
					JToggleButton btn = (JToggleButton) src;
					PluginPanel p = btnMap.get(btn);
					openPlugin(p);
				}
				
			}
		};
		
		for(PluginPanel plugin : pluginListe){
			JToggleButton btn = plugin.getButton();
			btn.addActionListener(l);
			btn.setHorizontalAlignment(SwingConstants.LEFT );
			toolBar.add(btn);
			btnMap.put(btn, plugin);
		}
		
	}

	protected void openPluginClass(Class pluginClass) {
		// A null class reopens the current plugin, or the first plugin if none is open yet; a
		// class matching no plugin leaves the view unchanged.
		if(pluginClass==null){
			if(openPlugin==null){
				openPluginNr(0);
			}else{
				openPlugin(openPlugin);
			}
			return;
		}
		for(PluginPanel plugin :pluginListe){
			if(plugin.getClass()==pluginClass){
				openPlugin(plugin);
				return;
			}
		}

		
	}
	protected void openPluginNr(int nr){
		if(nr< pluginListe.size()){
			openPlugin(pluginListe.get(nr));
		}
	}
	

	protected void openPlugin(PluginPanel p) {
		// An inactive plugin is replaced by the first plugin in the list.
		if(p.istAktiv()==false){
			openPluginNr(0);
			return;
		}

		// Opening the visible plugin again only reruns open(), which reloads it if setObjekt has
		// reset its update flag.
		if(openPlugin==p){
			openPlugin.open();
			return;
		}
		
		if(openPlugin != null){
			openPlugin.setFontBold(false);
		}
		p.open();
		p.setFontBold(true);

		p_container.removeAll();
		p_container.add(p);
		openPlugin=p;
		
		//Button disablen
		JToggleButton btn = p.getButton();
		if(btn.isSelected()==false){
			btn.setSelected(true);
		}
		// The active button is disabled so it cannot be toggled off; the previous button is
		// re-enabled and deselected below.
		btn.setEnabled(false);
		
		if(aktivBtn!=null){
			aktivBtn.setEnabled(true);
			aktivBtn.setSelected(false);
		}

		aktivBtn=btn;
		p_container.updateUI();
	}

	protected <U>U getPlugin(Class c){
		for(PluginPanel p :pluginListe){
			if(p.getClass()==c){
				return (U) p;
			}
		}
		return null;
	}
	
	protected void reOpenPlugin(){
		openPlugin.open();
	}

	
	private void initComponents() {




        toolBar = new ToolBarVPlugins();
        p_container = new JPanel();

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        toolBar.setRollover(true);
        toolBar.setPreferredSize(new Dimension(100, 50));
        add(toolBar);

        p_container.setLayout(new BorderLayout());
        add(p_container);

	}

	
	
}
