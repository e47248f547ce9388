/*
 * Shows a picture gallery for the current Tier. onInit creates a GaleriePanel and adds it to the
 * BorderLayout that initComponents installs, and every onUpdate points that gallery at the current
 * Tier's id.
 */
package Modules.Tiere.GUI;

import Modules.Tiere.Model.Tier;

import Tools.Pakete.Galerie.GaleriePanel;
import Tools.Pakete.PluginSystem.PluginPanel;

import java.awt.BorderLayout;

public class PluginGalerie<T> extends PluginPanel<T>
{
  public PluginGalerie()
  {
    initComponents();
  }

  @Override
  protected String getTitel()
  {
    return "Bilder-Galerie";
  }
  
  @Override
  protected void onInit()
  {
    galerie=new GaleriePanel("Tiere",true,isWriteEnabled());
    // Added without a constraint, so BorderLayout places it in the center and it fills the panel.
    add(galerie);
  }
  
  @Override
  protected void onReadData()
  {
  }
  
  @Override
  protected void onUpdate()
  {
    Tier t=(Tier)getObjekt();
    galerie.setObjektId(t.id,true);
  }
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
    private GaleriePanel galerie;
  // End of variables declaration//GEN-END:variables

  private void initComponents()
  {//GEN-BEGIN:initComponents
    setLayout(new BorderLayout());
  }//GEN-END:initComponents

}
