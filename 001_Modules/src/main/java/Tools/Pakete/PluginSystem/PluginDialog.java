/*
 * Provides a modal dialog that edits an object through plugin tabs, with OK, Cancel and extra tool
 * bar buttons in its header. Dialogs are cached one per class. The static open method fetches or
 * creates the instance, sets write access, the new-object flag and the object, picks the plugin to
 * show, and blocks in setVisible until the dialog is hidden; it then returns whether OK was
 * chosen. OK makes every plugin read its data and then asks the subclass through onOkClicked
 * whether to close. Cancel and the close box lead to onCancelClicked.
 */
package Tools.Pakete.PluginSystem;

import Control.DirectoryManager;
import Control.MainFunktionen;

import Desktop.MFrame;

import Tools.Beans.ToolBarH;
import Tools.Dialoge.OptionsDialog;
import Tools.TC.TCFile;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

public abstract class PluginDialog<T> extends javax.swing.JDialog {


	public PluginDialog() {
		super(MFrame.getInstance(), true);
		initComponents();
	}
	
	
	/**
	 * Shorthand with no subtitle that saves an already visible dialog before reuse without hiding
	 * it.
	 */
	public static boolean open(Component parent, Class dialogClass, Object objekt, boolean isNewObjekt,Class openPluginClass, boolean writeAccess){
		return open(parent, null, dialogClass, objekt, isNewObjekt, openPluginClass, true, false, writeAccess);
	}
	
        /**
         * Because the dialog is modal, setVisible blocks until it is hidden, so okGedrueckt then
         * holds this session's result. If the cached dialog is still showing, saveOnReopen first
         * commits the current object through performOk, and completeReopen decides whether that
         * save also hides it. A null object returns false without showing anything.
         */
        public static boolean open(Component parent,String unterTitel, Class dialogClass, Object objekt, boolean isNewObjekt,Class openPluginClass,boolean saveOnReopen,boolean completeReopen, boolean writeAccess){
		if(objekt==null) {
			return false;
		}
		if(parent != null) {
			MFrame.waitCursor(parent, true);
		}
		PluginDialog d = getInstance(dialogClass);
		d.setWriteAccess( writeAccess );
		if(d.isVisible() && saveOnReopen){
			d.performOk(completeReopen);
		}
		// Reset before showing, so an earlier session's OK does not carry into this result.
		d.okGedrueckt=false;
		d.objektNeu = isNewObjekt;
		d.setObjekt(objekt);
		if(unterTitel != null) {
			d.setUntertitel(unterTitel);
		}
		// New objects always start on the first plugin; existing ones open the requested plugin
		// class, else the current one, else the first.
		if(isNewObjekt){
			d.pluginContainer.openPluginNr(0);
		}else{
			d.pluginContainer.openPluginClass(openPluginClass);
		}
		if(parent != null) {
			MFrame.waitCursor(parent, false);
		}
		d.setVisible(true);
		return d.okGedrueckt;
	}
    /**
     * Also enables or disables the OK button; plugins read the flag through isWriteEnabled.
     */
    public void setWriteAccess(boolean writeAccess) {
        this.writeAccess = writeAccess;
        b_ok.setEnabled(writeAccess);
    }

	
    /**
     * Calls the no-argument constructor; on any exception it prints the stack trace and returns
     * null.
     */
    private static <U> U createInstance (Class c){
		try {
			return (U) c.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    	
    }
    
    /**
     * Each dialog class is created and initialised once and then reused from the static map, so
     * the open plugin and the button state carry over between open calls.
     */
    private static PluginDialog getInstance( Class c ){
		
		PluginDialog d = pluginDialogInstanzen.get(c);
		if( d==null ){
			d=createInstance(c);
			d.init();
			pluginDialogInstanzen.put(c, d);
		}
		return d;
	
    }
    
    
	/**
	 * The order matters: the container must exist before createPlugins calls addPlugin, and
	 * pluginContainer.init needs the full plugin list to build its buttons. The 1000 by 740
	 * default is then clamped to MainFunktionen.getMaxSize; for example, a maximum height of 700
	 * gives 1000 by 700. The dialog is then centred on screen.
	 */
	private void init() {
		this.setMinimumSize(new Dimension(800,600));
		pluginContainer = new PluginContainer();
		createPlugins();
		setTitel(getTitel());
		p_container.add(pluginContainer);
		pluginContainer.init();
		
		Dimension maxSize = MainFunktionen.getMaxSize();
		if( maxSize.getSize().height < size.getHeight() ){
			size.setSize(size.getWidth(), maxSize.height  );
		}
		if( maxSize.getSize().width < size.getWidth() ){
			size.setSize( maxSize.width  ,size.getHeight());
		}
		this.setSize(size);
		this.setLocationRelativeTo(null);
    }
	
	/**
	 * Subclasses call addPlugin here for each tab; the call order sets the button order and which
	 * plugin is number 0.
	 */
	protected abstract void createPlugins();


	/**
	 * Links the plugin back to this dialog before registering it, which the plugin's getPlugin,
	 * getDialog and isWriteEnabled depend on.
	 */
	public final void addPlugin(PluginPanel<T> plugin){
		plugin.setDialog(this);
		pluginContainer.addPlugin(plugin);
	}
	
	protected void setTitel(String t){
		this.setTitle(t);
	}
	
	protected void setUntertitel(String t){
		l_untertitel.setText(t);
	}
	
        /**
         * Widens the tool bar by one slot per component, using the OK button's width the first
         * time. The insert index count-3 keeps Cancel and OK last: with only those two present,
         * count is 3 and the component goes to index 0, and the next one goes to index 1.
         */
        protected final void addComponentToToolBar(JComponent c){
            int count = toolbar.getComponentCount() +1;
            if(prefBtnWidth==0){
                prefBtnWidth = b_ok.getWidth(); 
            }
            int x= count * prefBtnWidth;
            toolbar.setPreferredSize(new Dimension(x , toolbar.getHeight()));
            if(c instanceof JButton){
                JButton btn = (JButton) c;
                btn.setVerticalTextPosition(SwingConstants.BOTTOM);
                
            }
            toolbar.add(c, count-3);
        }
        
	protected final JButton addButtonToToolBar(String text,String iconPath,ActionListener al){
                JButton btn = new javax.swing.JButton(text);
                ImageIcon ico = TCFile.loadIcon(iconPath);
                if(ico!=null){
			btn.setIcon(ico);     	
                }
                btn.setHorizontalTextPosition(SwingConstants.CENTER);
                btn.setVerticalTextPosition(SwingConstants.BOTTOM);
                btn.setVerticalAlignment(SwingConstants.BOTTOM);
		btn.setFocusable(false);
		btn.addActionListener(al);
                addComponentToToolBar(btn);
            
                return btn;
	}
	
	/**
	 * The help file name is resolved through DirectoryManager and opened only when the button is
	 * clicked.
	 */
	protected final JButton addHelpButton(final String helpFile){
		ActionListener hilfeAction = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				TCFile.openFile(DirectoryManager.getHelpFile(helpFile));
			}
		};
		return addButtonToToolBar("Hilfe" , "/smp1/hilfe.png", hilfeAction);
	}

	

        private void initComponents() {

            mainPanel = new javax.swing.JPanel();
            p_kopfzeile = new javax.swing.JPanel();
            p_titel = new javax.swing.JPanel();
            l_untertitel = new javax.swing.JLabel();
            jSeparator3 = new javax.swing.JSeparator();
            toolbar = new ToolBarH();
            b_cancel = new javax.swing.JButton();
            b_ok = new javax.swing.JButton();
            p_container = new javax.swing.JPanel();

            // The window's close box goes to formWindowClosing instead of hiding the dialog
            // directly.
            setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
            setModal(true);
            addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent evt) {
                    formWindowClosing(evt);
                }
            });

            mainPanel.setLayout(new java.awt.BorderLayout());

            p_kopfzeile.setMinimumSize(new java.awt.Dimension(254, 50));
            p_kopfzeile.setPreferredSize(new java.awt.Dimension(100, 50));
            p_kopfzeile.setLayout(new java.awt.BorderLayout());

            p_titel.setMaximumSize(new java.awt.Dimension(500, 32));
            p_titel.setLayout(new java.awt.GridLayout(5, 0));

            l_untertitel.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
            l_untertitel.setText("Untertitel");
            p_titel.add(l_untertitel);

            jSeparator3.setMaximumSize(new java.awt.Dimension(32767, 2));
            p_titel.add(jSeparator3);

            p_kopfzeile.add(p_titel, java.awt.BorderLayout.CENTER);

            toolbar.setRollover(true);
            toolbar.setPreferredSize(new java.awt.Dimension(202, 55));

            b_cancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/abbrechen.png"))); // NOI18N
            b_cancel.setText("Abbrechen");
            b_cancel.setFocusable(false);
            b_cancel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
            b_cancel.setMaximumSize(new java.awt.Dimension(100, 50));
            b_cancel.setMinimumSize(new java.awt.Dimension(100, 50));
            b_cancel.setPreferredSize(new java.awt.Dimension(100, 50));
            b_cancel.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
            b_cancel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    b_cancelActionPerformed(evt);
                }
            });
            toolbar.add(b_cancel);

            b_ok.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
            b_ok.setText("OK");
            b_ok.setFocusable(false);
            b_ok.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
            b_ok.setMaximumSize(new java.awt.Dimension(100, 50));
            b_ok.setMinimumSize(new java.awt.Dimension(100, 50));
            b_ok.setPreferredSize(new java.awt.Dimension(100, 50));
            b_ok.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
            b_ok.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    b_okActionPerformed(evt);
                }
            });
            toolbar.add(b_ok);

            p_kopfzeile.add(toolbar, java.awt.BorderLayout.EAST);

            mainPanel.add(p_kopfzeile, java.awt.BorderLayout.PAGE_START);

            p_container.setLayout(new java.awt.BorderLayout());
            mainPanel.add(p_container, java.awt.BorderLayout.CENTER);

            getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

            pack();
        }

        /**
         * The flag is set before performOk, so it stays true even when onOkClicked refuses and the
         * dialog remains open.
         */
        private void b_okActionPerformed(java.awt.event.ActionEvent evt) {
            okGedrueckt=true;
            performOk(true);
        }
        
        /**
         * Plugins read their data first so that onOkClicked sees the edited values; the dialog
         * hides only when closing was requested and the subclass accepts.
         */
        protected boolean performOk(boolean closeDialog){
            pluginContainer.readPluginDaten();
            boolean isOk = onOkClicked();
            if(closeDialog && isOk){
                setVisible( false );
            }
            return isOk;
	}

        private void b_cancelActionPerformed(java.awt.event.ActionEvent evt) {
            // Only new objects ask for confirmation; option 2 keeps the dialog open, and any other
            // choice cancels.
            if(objektNeu){
                OptionsDialog d = new OptionsDialog("Abbrechen", "Wirklich abbrechen ohne zu speichern?", 1);
                d.addOption(1, "/smp1/abbrechen.png", "nicht speichern", "Vorgenommene Änderungen gehen verloren und das Fenster wird geschlossen");
                d.addOption(2, "/smp1/bearbeiten.png", "weiter bearbeiten", "Fenster wird nicht geschlossen");
                d.setDefault(1);
                int sel= d.open();
                if(sel==2){
                    return;
                }
            }
            okGedrueckt=false;
            onCancelClicked();
            close();
        }

        /**
         * Three-way prompt: 0 saves through performOk, 1 cancels and hides, 2 keeps editing. If
         * onOkClicked refuses the save, the dialog stays open with okGedrueckt already true.
         */
        private void formWindowClosing(java.awt.event.WindowEvent evt) {
            //Abfrage
            OptionsDialog d = new OptionsDialog("Schließen", "Änderungen speichern?", 1);
            d.addOption(0, "/smp1/speichern.png", "Speichern", "Vorgenommene Änderungen werden gespeichert und das Fenster wird geschlossen");
            d.addOption(1, "/smp1/abbrechen.png", "nicht speichern", "Vorgenommene Änderungen gehen verloren und das Fenster wird geschlossen");
            d.addOption(2, "/smp1/bearbeiten.png", "weiter bearbeiten", "Fenster wird nicht geschlossen");
            int sel = d.open();
            if(sel==2){
                return;
            }
            okGedrueckt = sel==0;
            if(okGedrueckt){
                performOk(true);
            }else{
                onCancelClicked();
                close();
            }

        }

        protected abstract boolean onOkClicked();
	
	protected abstract void onCancelClicked();
	
	private void close(){
		this.setVisible(false);
	}

	
        /**
         * Swaps in another existing object while the dialog stays open: the current edit is
         * cancelled, the object is set, and the open plugin reloads because setObjekt has reset
         * the plugins' update flags. Passing the same object skips that reset, so nothing reloads.
         */
        public void replaceObjekt(T objekt){
            if(objekt==null) {
                return;
            }
            onCancelClicked();
            this.objektNeu = false;
            setObjekt(objekt);
            pluginContainer.reOpenPlugin();
        }


	protected void onSetObjekt(){
		
	}
	/**
	 * The same reference is ignored, so plugins keep their state. An ArrayList shows its size in
	 * the subtitle, so three elements give 3 Datensätze bearbeiten; any other object shows its
	 * toString. Passing the object down clears every plugin's update flag, so each plugin reloads
	 * on its next open.
	 */
	final protected void setObjekt(T objekt) {

		if(this.objekt==objekt){
			return;
		}
		this.objekt = objekt;
		if(objekt instanceof ArrayList){
			setUntertitel( ((ArrayList)objekt).size() + " Datensätze bearbeiten");
		}else{
			setUntertitel(this.objekt.toString());
		}
		pluginContainer.setObjekt(objekt);
		onSetObjekt();
		
	}
	
	public <U>U getObjekt(){
		return (U) objekt;
	}
	
	protected <U>U getPlugin(Class c){
		return (U) pluginContainer.getPlugin(c);
	}
	
	protected abstract String getTitel();
       

    public final boolean isObjektNeu() {
        return objektNeu;
    }

    public boolean isWriteEnabled() {
        return this.writeAccess;
    }
    
    protected void openPlugin(int nr){
    	pluginContainer.openPluginNr(nr);
    }
	private static final Dimension size = new Dimension(1000, 740);
	protected PluginContainer pluginContainer;
	protected T objekt;
	private boolean objektNeu;
	/**
	 * One cached dialog per dialog class, shared by every caller of open.
	 */
	private static final HashMap<Class,PluginDialog> pluginDialogInstanzen =new HashMap<Class, PluginDialog>();  
	/**
	 * The current session's result, read by open once the modal dialog returns.
	 */
	private boolean okGedrueckt=false;
/**
 * Width of one tool bar slot, taken from the OK button on the first added component; 0 means not
 * yet measured.
 */
private int prefBtnWidth;

    private javax.swing.JButton b_cancel;
    private javax.swing.JButton b_ok;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel l_untertitel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JPanel p_container;
    private javax.swing.JPanel p_kopfzeile;
    private javax.swing.JPanel p_titel;
    private ToolBarH toolbar;
    private boolean writeAccess;
}
