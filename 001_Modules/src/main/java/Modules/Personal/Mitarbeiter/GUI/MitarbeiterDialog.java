/*
 * Plugin dialog for editing a Mitarbeiter. OK saves the employee and then, when idKontakt is not
 * positive, asks whether to continue, returning false if the user declines. Cancel deletes an
 * employee that is still new. The absence plugin is added only outside release builds.
 */
package Modules.Personal.Mitarbeiter.GUI;

import Control.Main;

import Modules.Personal.Mitarbeiter.Model.Mitarbeiter;

import Tools.JavaExtensions.Message;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginTermine;

public class MitarbeiterDialog<ObjektTyp> extends PluginDialog<ObjektTyp> {

    @Override
    protected void onCancelClicked() {
        // MitarbeiterFrame saves a new employee before opening this dialog, so cancelling must
        // delete that row.
        if (isObjektNeu()) {
            Mitarbeiter m = (Mitarbeiter) getObjekt();
            m.delete();
        }
    }

    @Override
    protected boolean onOkClicked() {
        Mitarbeiter m = (Mitarbeiter) getObjekt();
        // The save happens before the contact check, so answering no still leaves the data saved.
        m.save();
        if (m.idKontakt <= 0) {
            boolean weiter = Message.yesNo("Dem Mitarbeiter wurde kein Kontakt zugeordnet.\nTrotzdem fortfahren?");
            if (!weiter) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void createPlugins() {
        addPlugin(new PluginHauptdaten());
        addPlugin(new PluginVariableDaten());
        addPlugin(new PluginTermine(3));

        if (!Main.isRelease()) {
            addPlugin(new PluginAbwesenheit());
        }
    }

    @Override
    protected String getTitel() {
        return "Mitarbeiter verwalten";
    }
}
