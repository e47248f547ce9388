/*
 * Hosts a set of XPane tabs for one edited object. Subclasses register tabs in addTabs, and each
 * tab gets a toggle button and separator in a vertical toolbar on the left. The constructor then
 * opens the start tab at once. Panes are created lazily on first activation and cached by class.
 * Switching tabs first asks the current pane to write its data back and stops if it refuses, and
 * onOkClicked repeats that check for every pane created so far.
 */
package system.ui;

import java.util.HashMap;

import javafx.geometry.Orientation;
import javafx.scene.control.Separator;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import system.status.Status;
import system.tools.TSize;

/**
 * Enthält Tabs, welche in XPane implementiert werden.
 * Ein Tab liefert ein implementiertes JavaFx-Fragment.
 */
@Deprecated
public abstract class XPaneContainer<ObjectClass> extends BorderPane {

    private ObjectClass object;

    private final HashMap<Class, XToggleButton> classToToggleButtonMap
            = new HashMap<>();

    /**
     * Cache of instantiated panes keyed by their class; a pane enters it only when first
     * activated.
     */
    public final HashMap<Class, XPane> classToInstanceMap
            = new HashMap<>();

    /**
     * Set by the first addTab call unless setTabToOpenAtStart is called inside addTabs, since the
     * constructor uses it right after addTabs returns.
     */
    private Class tabToOpenAtStart;

    private final ToolBar toolBarLeft = new ToolBar();
    private final ToggleGroup toggleGroup = new ToggleGroup();
    protected XPane activeTabPane;

    public XPane getActivePane() {
        return activeTabPane;
    }

    public XPaneContainer(ObjectClass object) {
        this.object = object;
        toolBarLeft.setOrientation(Orientation.VERTICAL);
        toolBarLeft.setStyle(toolBarLeft.getStyle()
                + "-fx-font-size: "
                + TSize.textTabTitle.get()
                + "; "
                + "-fx-font-family: \"Segoe UI\";"
        );
        setLeft(toolBarLeft);
        addTabs();
        // If addTabs registered nothing, this is null; getTabPane then fails inside its try block,
        // prints the error and returns null, so no pane is shown.
        activateTabPane(tabToOpenAtStart, null);
    }

    public void setObject(ObjectClass object) {
        // Only affects later calls: cached panes do not get the new object through setObject, but
        // it is passed to their onRequestData and onUpdateData.
        this.object = object;
    }

    protected void setTabToOpenAtStart(Class tabToOpenAtStart) {
        this.tabToOpenAtStart = tabToOpenAtStart;
    }

    /**
     * Registers the tabs via addTab; called from the constructor.
     */
    protected abstract void addTabs();

    /**
     * Adds a toggle button to the left toolbar that opens the given pane class.
     * The first added tab is opened at start unless set otherwise.
     */
    protected XToggleButton addTab(Class<? extends XPane> tabPaneClass, String buttonText) {
        if (!XPane.class.isAssignableFrom(tabPaneClass)) {
            // ERROR
            System.err.println("invalid TabPane-class: " + tabPaneClass);
        }
        if (tabToOpenAtStart == null) {
            tabToOpenAtStart = tabPaneClass;
        }
        XToggleButton toggleButton = new XToggleButton(buttonText);
        toggleButton.setToggleGroup(toggleGroup);
        toolBarLeft.getItems().add(toggleButton);
        Separator sep = new Separator(Orientation.HORIZONTAL);
        toolBarLeft.getItems().add(sep);
        classToToggleButtonMap.put(tabPaneClass, toggleButton);
        toggleButton.setOnAction(event -> {
            activateTabPane(tabPaneClass, null);
        });
        return toggleButton;
    }

    /**
     * Aktiviert ein Pane => es wird angezeigt
     *
     * @param tabPaneClass
     * @param st may be null
     * @return false if the pane is already active or could not be activated
     */
    public boolean activateTabPane(Class tabPaneClass, Status st) {
        if (activeTabPane != null) {
            // Clicking a selected toggle button in a group deselects it, so the button is
            // reselected to keep it shown as active.
            if (activeTabPane.getClass().equals(tabPaneClass)) {
                ToggleButton toggleButton = classToToggleButtonMap.get(tabPaneClass);
                toggleButton.setSelected(true);
                return false;
            }
            // A false result from the active pane vetoes the switch and keeps that pane shown.
            boolean ok = activeTabPane.onRequestData(object, st);
            if (!ok) {
                return false;
            }
        }
        XPane pane = getTabPane(tabPaneClass);
        if (pane == null) {
            return false;
        }
        activeTabPane = pane;
        // Every activation, including the first, refreshes the pane from the object.
        activeTabPane.onUpdateData(object);
        setCenter(activeTabPane);
        ToggleButton toggleButton = classToToggleButtonMap.get(tabPaneClass);
        if (!toggleButton.isSelected()) {
            toggleButton.setSelected(true);
        }
        return true;
    }

    protected XPane getTabPane(Class tabPaneClass) {
        XPane pane = classToInstanceMap.get(tabPaneClass);
        if (pane == null) {
            try {
                // fehlt TabPane
                pane = (XPane) tabPaneClass.newInstance();
                classToInstanceMap.put(tabPaneClass, pane); // add instance
                pane.setObject(object);
                pane.setContainer(this);
                pane.onInit();
            } catch (Exception e) {
                System.err.println(e);
                e.printStackTrace();
            }
        }
        return pane;
    }

    protected boolean onOkClicked(Status st) {
        // Only panes opened at least once are asked; HashMap order is unspecified and the loop
        // stops at the first refusal.
        for (XPane tab : classToInstanceMap.values()) {
            boolean ok = tab.onRequestData(object, st);
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    public <T extends XPane> T getTab(Class<T> tabClass) {
        XPane tab = classToInstanceMap.get(tabClass);
        // The instanceof test also turns a missing entry into null.
        if (tab instanceof XPane) {
            return (T) tab;
        }
        return null;
    }

}
