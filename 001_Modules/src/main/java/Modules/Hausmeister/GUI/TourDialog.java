/*
 * Edits a Tour in a plugin dialog that holds a tour-data plugin and a tours plugin, plus an extra
 * toolbar button that prints the tour plan. OK succeeds only when the tour has a start time, and
 * then saves it.
 */
package Modules.Hausmeister.GUI;

import Modules.Hausmeister.Control.Druck;
import Modules.Hausmeister.Model.Tour;

import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.TC.TCMsg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TourDialog<T> extends PluginDialog<T> {
    
    @Override
    protected void onCancelClicked() {
        
    }
    
    @Override
    public void createPlugins() {
        addPlugin(new PluginTourDaten<>());
        addPlugin(new PluginTouren<>());
        
        ActionListener al = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // performOk(false) runs before the object is read, and the print then uses
                // getObjekt cast to Tour.
                performOk(false);
                
                Tour t = (Tour) getObjekt();
                Druck.tourenplan(t);
            }
        };
        addButtonToToolBar("Drucken", "/smp1/drucken.png", al);
    }
    
    @Override
    protected String getTitel() {
        return "Tour bearbeiten";
    }

    @Override
    protected boolean onOkClicked() {
        Tour t = (Tour) getObjekt();
        
        // A tour without beginn is rejected with an error message and is not saved.
        if (t.beginn == null) {
            TCMsg.error(null, "Kein Startzeitpunkt angegeben."); 
            return false;
        }
        
        t.save();
        return true;
    }
}
