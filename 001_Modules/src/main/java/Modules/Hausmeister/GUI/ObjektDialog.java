/*
 * Edit dialog for an Objekt built from six plugin pages: object data, tenants, work, appointments,
 * gallery and file archive. OK saves the object and sets the static flag ObjektFrame.updateTable;
 * Cancel deletes the object when isObjektNeu reports it as new.
 */
package Modules.Hausmeister.GUI;

import Modules.Hausmeister.Model.Objekt;

import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginTermine;

public class ObjektDialog<T> extends PluginDialog<T> {
   
   @Override
    protected void onCancelClicked(){
        Objekt o = (Objekt)getObjekt();
        if (isObjektNeu()) o.delete();
   }
   
   @Override
   public void createPlugins() {
      addPlugin(new PluginObjektDaten());
      addPlugin(new PluginMieter());
      addPlugin(new PluginArbeiten());
      addPlugin(new PluginTermine(5));
      addPlugin(new PluginGalerie());
      addPlugin(new PluginDateiArchiv());
   }

   @Override
   protected String getTitel() {
      return "Objekt bearbeiten";
   }

   @Override
   protected boolean onOkClicked() {
      Objekt o = (Objekt)getObjekt();
      o.save();
      
      ObjektFrame.updateTable = true;
      return true;
   }
}
