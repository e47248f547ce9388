/*
 * Plugin dialog titled "Buchen" that holds one PluginBuchen plugin. OK always returns true, and
 * Cancel does nothing extra.
 */
package Modules.Buchhaltung.GUI;

import Tools.Pakete.PluginSystem.PluginDialog;

public class BuchungsDialog extends PluginDialog
{
    @Override
    protected void onCancelClicked()
    {
        
    }

    @Override
    protected void createPlugins()
    {
        addPlugin(new PluginBuchen<>());
    }

    @Override
    protected String getTitel()
    {
        return "Buchen";
    }

    @Override
    protected boolean onOkClicked()
    {
        return true;
    }
}
