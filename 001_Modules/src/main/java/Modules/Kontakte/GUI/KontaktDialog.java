/*
 * Plugin-based dialog for editing a contact. createPlugins adds the pages in a fixed order, some
 * only when the program or accounting configuration allows them. The OK and cancel hooks save or
 * delete the Kontakt that getObjekt returns.
 */
package Modules.Kontakte.GUI;

import Control.Main;

import Desktop.ModulFunktionen;

import Modules.Kfz.GUI.PluginReifen;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Control.RWConfig;

import Tools.Pakete.PluginSystem.AbstractPluginDateiArchiv;
import Tools.Pakete.PluginSystem.AbstractPluginGalerie;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginTermine;

/**
 * Oberfläche zum Bearbeiten/Eingeben der Kontakte
 *
 */
public class KontaktDialog<T> extends PluginDialog<T> {

    @Override
    protected void onCancelClicked() {
        // A contact that is still new is deleted on cancel, so it does not remain once the dialog
        // is cancelled.
        if (isObjektNeu()) {
            Kontakt k = (Kontakt) getObjekt();
            k.delete();
        }
    }

    @Override
    public void createPlugins() {
        addHelpButton("Hilfe Kontakte-Eingabe.pdf");
        addPlugin(new PluginHauptdaten<T>());
        addPlugin(new PluginVariableDaten<T>());
        if (Main.getProgramDetails().hatRechnungswesen()) {
            addPlugin(new PluginVerlauf<T>());
        }
        addPlugin(new PluginTermine<T>(1));
        addPlugin(new PluginKontakPersonen<T>());
        addPlugin(new PluginAdressen<T>());
        addPlugin(new PluginBankdaten<T>());
        addPlugin(new PluginGruppen<T>());
        // Gallery and file archive both identify their data by the type string "Kontakt" together
        // with the contact's id.
        addPlugin(new AbstractPluginGalerie<T>() {
            @Override
            protected String getIdentTyp() {
                return "Kontakt";
            }

            @Override
            protected int getIdentID() {
                Kontakt k = (Kontakt) getObjekt();
                return k.id;
            }
        });
        addPlugin(new AbstractPluginDateiArchiv<T>() {
            @Override
            protected String getIdentTyp() {
                return "Kontakt";
            }

            @Override
            protected int getIdentID() {
                Kontakt k = (Kontakt) getObjekt();
                return k.id;
            }
        });
        // PluginReifen is added only when isKfzModulAktiv is true and isSchiene and
        // isReparaturVersion are both false.
        if(RWConfig.isKfzModulAktiv() && !RWConfig.isSchiene() && 
                !RWConfig.isReparaturVersion())
            addPlugin(new PluginReifen<T>());
        addPlugin(new PluginUebersicht<T>());
    }

    @Override
    protected String getTitel() {
        return "Kontakt bearbeiten";
    }

    @Override
    protected boolean onOkClicked() {
        Kontakt kontakt = (Kontakt) getObjekt();
        // After saving, the shared refresh flag is set, and true is returned in every case.
        kontakt.save(true);
        KontaktFrame.tablesAktualisieren = true;
        return true;
    }

    @Override
    public boolean isWriteEnabled() {
        // Write access follows the module rights registered for KontaktFrame.
        return ModulFunktionen.isWriteEnabled(KontaktFrame.class);
    }
}
