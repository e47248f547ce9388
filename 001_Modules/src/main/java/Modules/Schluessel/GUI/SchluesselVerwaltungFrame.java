/*
 * Builds a module window whose only content is a tab container. The constructor creates the
 * container, puts it in the center of the content pane and packs the window. Later, onInit fills
 * the container with six panels and initialises it. onUpdate refreshes only the active tab, and
 * setAccessRight passes the write flag on to the container. onInit relies on the container already
 * existing, which the constructor ensures by calling initComponents.
 */
package Modules.Schluessel.GUI;

import Desktop.ModulFrame;

import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.Pakete.TabSystem.TabContainer;

import java.awt.BorderLayout;

/**
 * Frame zur Darstellung der Schlüsselverwaltung
 */
public class SchluesselVerwaltungFrame extends ModulFrame {
    private TabContainer tabContainer;

    //##################### Konstruktoren #####################

    /**
     * Konstruktor
     */
    public SchluesselVerwaltungFrame() {
        initComponents();
    }

    //#####################  Methoden #####################


    @Override
    protected String getTitel() {
        return "Schlüsselverwaltung";
    }

    /**
     * Initialisiert die Oberfläche die nach dem Öffnen eines Frames angezeigt wird
     */
    @Override
    protected void onInit() {

        tabContainer.setAlwayUpdateOnOpen(true);
        tabContainer.addTab(new AusgabePanel());
        tabContainer.addTab(new RueckgabePanel());
        tabContainer.addTab(new VerlustPanel());
        tabContainer.addTab(new FristenAnzeige());
        tabContainer.addTab(new ProtokollAnzeige());
        tabContainer.addTab(new PersonenPanel());

        // All six panels are added before init is called, in the order listed above.
        tabContainer.init();
    }

    /**
     * Wird beim Open ausgeführt, um z.B. Daten neu zu laden
     */
    @Override
    protected void onUpdate() {
        tabContainer.updateActiveTab();
        requestUpdate();
    }

    @Override
    public void setAccessRight(boolean write) {
        tabContainer.setAccessRight(write);
    }

    private void initComponents() {
        tabContainer = new TabContainer();

        setTitle("Schlüsselverwaltung");
        getContentPane().add(tabContainer, BorderLayout.CENTER);

        pack();
    }

    /**
     * Looks up the tab registered for class c and calls getTab(c, true) on it. It then returns the
     * panel with an unchecked cast to whatever type the caller expects. It returns null when the
     * container has no tab for c.
     */
    protected final <U> U getTabPanel(Class c) {
        AbstractTabPanel p = (AbstractTabPanel) tabContainer.getTab(c);
        if (p != null) {
            p.getTab(c, true);
            return (U) p;
        }
        return null;
    }
}
