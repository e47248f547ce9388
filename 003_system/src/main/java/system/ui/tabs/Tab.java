/*
 * Base pane for one page of a TabContainer, which injects itself and the shared item and calls the
 * lifecycle hooks.
 */
package system.ui.tabs;

import javafx.scene.layout.BorderPane;
import javafx.stage.Window;

public abstract class Tab<ItemClass> extends BorderPane
{
	protected TabContainer<ItemClass> tabContainer;
	
	protected ItemClass getItem()
	{
		return this.tabContainer.getItem();
	}

	protected boolean onOkClicked()
	{
		return true;
	}

	/**
	 * Returning false makes the container drop this instance.
	 */
	protected abstract boolean onInit(ItemClass item);
	protected boolean onActivation(ItemClass item){return true;};
	protected boolean onDeactivation(ItemClass item){return true;};

	public Window getWindow()
	{
		try
		{
			// Null when the tab is not yet attached to a container or scene.
			return this.tabContainer.getScene().getWindow();
		}
		catch (NullPointerException e)
		{
			return null;
		}
	}
	
	protected Object getContext()
    {
		return this.tabContainer.getContext(this.getClass());
    }
	
	public boolean deactivate()
	{
		return onDeactivation(this.tabContainer.getItem());
	}
	
	public boolean activate()
	{
		return onActivation(this.tabContainer.getItem());
	}
}
