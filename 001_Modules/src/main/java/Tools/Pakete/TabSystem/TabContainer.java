/*
 * Lays out a tool bar of tab buttons beside a content panel that shows one AbstractTabPanel at a
 * time. Tabs are registered with addTab; init then builds the buttons and opens the first tab.
 * openTab does the switch and keeps openPlugin and aktivBtn in step with the shown panel.
 * Access-right changes are passed on to all tabs.
 */
package Tools.Pakete.TabSystem;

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

public class TabContainer extends JPanel {

    public TabContainer() {
        initComponents();
    }

    /**
     * Applies only to tabs added later through addTab(p); tabs already added keep the value they
     * were given.
     */
    private boolean defaultAlwaysUpdateOnOpen = false;

    public void setAlwayUpdateOnOpen(boolean defaultAlwaysUpdateOnOpen) {
        this.defaultAlwaysUpdateOnOpen = defaultAlwaysUpdateOnOpen;
    }

    public void addTab(AbstractTabPanel p) {
        if(p == null){
            return;
        }
        addTab(p, defaultAlwaysUpdateOnOpen);
    }

    /**
     * Overrides the tab's own alwaysUpdateOnOpen and links the tab back to this container, which
     * the tab's getTab relies on.
     */
    public void addTab(AbstractTabPanel p, boolean alwaysUpdateOnOpen) {
        if (tabListe == null) {
            tabListe = new ArrayList<>();
        }
        p.alwaysUpdateOnOpen = alwaysUpdateOnOpen;
        tabListe.add(p);
        p.setContainer(this);
    }
       
    /**
     * Needs at least one earlier addTab call, because tabListe is created there. Each call adds
     * the buttons and listeners again, so it should run once.
     */
    public void init() {

        btnMap = new HashMap<>();
        toolBar.setLayoutCount(tabListe.size(), 1);
        // One shared listener maps the clicked button back to its tab through btnMap.
        ActionListener l = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Object src = e.getSource();
                if (src instanceof JToggleButton) {
                    JToggleButton btn =(JToggleButton) src;
                    AbstractTabPanel p = btnMap.get(btn);
                    openTab(p);
                }
            }
        };
        for (AbstractTabPanel plugin : tabListe) {
            JToggleButton btn = plugin.getButton();
            btn.addActionListener(l);
            btn.setHorizontalAlignment(SwingConstants.LEFT);
            toolBar.add(btn);
            btnMap.put(btn, plugin);
        }
        openTabByIndex(0);
    }


    /**
     * A null class reopens the current tab, or the first tab if none is open. An unknown class
     * does nothing. Matching uses the exact class, so subclasses do not match.
     */
    public void openTabByClass(Class pluginClass) {
        if (pluginClass == null) {
            if (openPlugin == null) {
                openTabByIndex(0);
            } else {
                openTab( openPlugin);
            }
            return;
        }
        for (AbstractTabPanel plugin : tabListe) {
            if (plugin.getClass() == pluginClass) {
                openTab(plugin);
                return;
            }
        }
    }

    /**
     * An index at or past the end is ignored; nr must not be negative.
     */
    public void openTabByIndex(int nr) {
        if (nr < tabListe.size()) {
            openTab(tabListe.get(nr));
        }
    }

    /**
     * Choosing the tab that is already open only calls open() again, which updates it if an update
     * is due.
     */
    public void openTab(AbstractTabPanel p) {

        // An inactive tab falls back to the first tab; if that tab is also inactive, nothing is
        // opened.
        if(!p.istAktiv()){
            if (p != tabListe.get(0)) {
                openTabByIndex(0);
            }
            return;
        }

        if (openPlugin == p) {
            openPlugin.open();
            return;
        }

        /*
         * Bereinigung vorherigen Plugins
         */
        if (openPlugin != null) {
            openPlugin.setFontBold(false);
        }
        
        /*
         * Öffnen des neuen Plugins
         */
        p.open();
        p.setFontBold(true);

        // The content panel then holds only the new tab.
        p_container.removeAll();
        p_container.add(p);

        openPlugin = p;
        
        // The new button stays selected and is disabled, so a second click cannot deselect it. The
        // previous button is re-enabled and deselected.
        JToggleButton btn = p.getButton();
        if (!btn.isSelected()) {
            btn.setSelected(true);
        }
        btn.setEnabled(false);
        if (aktivBtn != null) {
            aktivBtn.setEnabled(true);
            aktivBtn.setSelected(false);
        }
        aktivBtn = btn;
        p_container.updateUI();
    }

    /**
     * Returns the first tab whose class equals c, or null. The cast to U is unchecked, so a wrong
     * target type fails only at the caller.
     */
    public <U> U getTab(Class c) {
        for (AbstractTabPanel p : tabListe) {
            if (p.getClass() == c) {
                return (U) p;
            }
        }
        return null;
    }

    /**
     * Calls onUpdate directly and ignores isUpdated; a tab must already have been opened, or
     * openPlugin is null.
     */
    public void updateActiveTab(){
        openPlugin.onUpdate();        
    }

    private boolean writeAccess = true;

    /**
     * Tabs are notified only on a real change; because writeAccess starts as true, a first call
     * with true does nothing.
     */
    public void setAccessRight(boolean write) {
        if (write == writeAccess) {
            return;
        }
        writeAccess = write;
        for (AbstractTabPanel tab : tabListe) {
            tab.onAccessRightChange();
        }
    }
    
    protected boolean isReadOnly(){
        return !writeAccess;
    }


    
    private JPanel p_container;
    private ToolBarVPlugins toolBar;
    private ArrayList<AbstractTabPanel> tabListe;

    private HashMap<JToggleButton, AbstractTabPanel> btnMap;

    private AbstractTabPanel openPlugin;
    
    private JToggleButton aktivBtn;
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        toolBar = new ToolBarVPlugins();
        p_container = new JPanel();

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        toolBar.setRollover(true);
        toolBar.setPreferredSize(new Dimension(100, 50));
        add(toolBar);

        p_container.setLayout(new BorderLayout());
        add(p_container);
    }// </editor-fold>//GEN-END:initComponents
}
