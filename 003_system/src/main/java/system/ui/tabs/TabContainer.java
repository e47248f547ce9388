/*
 * Shows a vertical toolbar of toggle buttons on the left, one per registered tab class, and the
 * selected tab in the center. Subclasses register tabs in onInit, which the constructor calls
 * before activating the first registered tab, so onInit runs before subclass field initialisers
 * and must add at least one tab. Tab instances are created on first activation and cached per
 * class. All of them share the container's item and can read a per-class context object.
 */
package system.ui.tabs;

import java.util.HashMap;
import java.util.LinkedHashMap;

import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.control.Separator;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import system.tools.TSize;
import system.tools.TStyle;

public abstract class TabContainer<ItemClass> extends BorderPane
{
	private ItemClass item;
	
	protected Tab<ItemClass> activeTab;
	
	private final ToolBar toolBar;
	private final ToggleGroup toggleGroup;

	/**
	 * Insertion order makes the first added tab the one activateFirstTab shows.
	 */
	private final LinkedHashMap<Class, ToggleButton> classToToggleButtonMap;
	private final LinkedHashMap<Class, Tab> classToInstanceMap;
	
	private final HashMap<Class, Object> contextMap;

	@SuppressWarnings("unchecked")
	public TabContainer()
	{
		this.toolBar = new ToolBar();
		this.toggleGroup = new ToggleGroup();
		
		this.classToToggleButtonMap = new LinkedHashMap<>();
		this.classToInstanceMap = new LinkedHashMap<>();
		this.contextMap = new HashMap<>();
		
		this.toolBar.setOrientation(Orientation.VERTICAL);
		this.setLeft(toolBar);
		
		onInit();
		activateFirstTab();
	}
	
	protected abstract void onInit();
	
	public Tab getActiveTabPane()
	{
		return this.activeTab;
	}
	
	public void deactivateActivePane()
	{
		getActiveTabPane().deactivate();
	}

	public void setItem(ItemClass item)
    {
		this.item = item;
		if (this.activeTab != null)
		{
			// The active tab is re-activated with the new item; its result is ignored.
			this.activeTab.onActivation(item);
		}
    }
	public ItemClass getItem()
	{
		return this.item;
	}
	
	@Deprecated
	public <T extends Tab> void test(Class<T> clazz)
	{
		
	}
	
	protected ToggleButton addTab(Class<? extends Tab<ItemClass>> tabPaneClass, String buttonText)
	{
		if (!Tab.class.isAssignableFrom(tabPaneClass))
		{
			System.err.println("invalid Tab-class: "+tabPaneClass);
			return null;
		}
		
		final ToggleButton toggleButton = getTabButton(buttonText);
		toggleButton.setToggleGroup(this.toggleGroup);
		this.toolBar.getItems().add(toggleButton);
		
		final Separator sep = new Separator(Orientation.HORIZONTAL);
		this.toolBar.getItems().add(sep);
		
		this.classToToggleButtonMap.put(tabPaneClass, toggleButton);

		toggleButton.setOnAction(event -> 
		{
			activateTab(tabPaneClass);
		});
		
		return toggleButton;
	}

	protected Tab getTab(Class<? extends Tab<ItemClass>> tabPaneClass)
	{
		Tab<ItemClass> pane = this.classToInstanceMap.get(tabPaneClass);
		
		if (pane == null)
		{
			// create, register and initialise a new instance of the tab class
			try
			{
				// Class.newInstance needs an accessible no-argument constructor in the tab class.
				pane = tabPaneClass.newInstance();
				// The instance is registered before onInit runs and removed again if onInit
				// returns false, so a failed tab is initialised anew on its next activation.
				this.classToInstanceMap.put(tabPaneClass, pane);
				pane.tabContainer = this;
				boolean ok = pane.onInit(this.item);
				if (ok)
				{
					return pane;
				}
				else
				{
					this.classToInstanceMap.remove(tabPaneClass);
					return null;
				}
				
			}
			catch (Exception e)
			{
				// A failure to create or initialise is printed and the method falls through to
				// return null.
				System.err.println(e);
				e.printStackTrace();
			}
		}
		else
		{
			return pane;
		}
		return null;
	}
	
	public void activateFirstTab()
	{
		// Throws NoSuchElementException when onInit added no tab.
		activateTab(this.classToToggleButtonMap.keySet().iterator().next());
	}

	public boolean activateTab(Class<? extends Tab<ItemClass>> tabClass)
    {
		if (this.activeTab != null)
		{
			// Clicking the selected button again unselects it in JavaFX, so the button is selected
			// back and nothing else changes.
			if (activeTab.getClass().equals(tabClass))
			{
				ToggleButton toggleButton = this.classToToggleButtonMap.get(tabClass);
				toggleButton.setSelected(true);
				return true;
			}
			else
			{
				// The current tab can veto the switch by returning false.
				boolean ok = this.activeTab.onDeactivation(this.item);
				if (ok == false)
				{
					return false;
				}
			}
		}
		Tab pane = getTab(tabClass);
		if (pane == null)
		{
			return false;
		}
		
		boolean ok = pane.onActivation(this.item);
		// If the new tab refuses activation, activeTab stays as it was even though the old one has
		// already run onDeactivation.
		if (ok == false)
		{
			return false;
		}
		
		this.activeTab = pane;
		this.setCenter(this.activeTab);

		final ToggleButton toggleButton = this.classToToggleButtonMap.get(tabClass);
		if (!toggleButton.isSelected())
		{
			toggleButton.setSelected(true);
		}
		return true;
    }

    public static ToggleButton getTabButton(String text)
    {
        final ToggleButton toggleBtn = new ToggleButton(text);
        toggleBtn.setAlignment(Pos.CENTER_LEFT);
        // A max width of Double.MAX_VALUE lets the button stretch to the toolbar's width.
        toggleBtn.setMinHeight(TSize.scalePx(45.0));
        toggleBtn.setMaxWidth(Double.MAX_VALUE);
        TStyle style = new TStyle();
        style.setFontSize(TSize.em110pc);
        style.apply(toggleBtn);
        
        TStyle.addMouseShadow(toggleBtn);
        
        return toggleBtn;
    }

	protected Object getContext(Class tabClass)
    {
	    // Null until setContext is called for that class.
	    return this.contextMap.get(tabClass);
    }

	public void setContext(Class tabClass, Object context)
    {
		this.contextMap.put(tabClass, context);
    }

}
