/*
 * Provides the plugin dialog for editing a vehicle. createPlugins registers the tab plugins, which
 * all read the same Kfz through getObjekt, and adds a print button for the Kfz and repair
 * variants. OK checks manufacturer, model and the three interval fields before saving, and cancel
 * deletes a vehicle the dialog treats as new. The print button runs the OK handling first and then
 * prints the vehicle with the chosen template.
 */
package Modules.Kfz.GUI;

import Control.DirectoryManager;

import Desktop.MFrame;

import Modules.Kfz.Model.Kfz;
import Modules.Rechnungswesen.Control.RWConfig;

import Tools.Pakete.PluginSystem.AbstractPluginDateiArchiv;
import Tools.Pakete.PluginSystem.AbstractPluginVariableDaten;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginTermine;
import Tools.PopupPanel.PPDruckvorlagenWahl;
import Tools.TC.TCComponent;
import Tools.TC.TCMsg;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.RichTooltip;

import system.status.Status;

public class KfzDialog<T> extends PluginDialog<T> {

    @Override
    protected void onCancelClicked() {
        // A vehicle the dialog reports as new is deleted on cancel, so abandoning its creation
        // removes it again.
        if (isObjektNeu()) {
            Kfz kfz = (Kfz) getObjekt();
            kfz.delete();
        }
    }

    @Override
    public void createPlugins() {
        addPlugin(new PluginKfzDaten<T>());
        // Variable data, like the file archive below, is keyed by the type "Kfz" and the vehicle
        // id; the id is 0 while no object is set.
        addPlugin(new AbstractPluginVariableDaten<T>() {
            @Override
            protected String getIdentTyp() {
                return "Kfz";
            }

            @Override
            protected int getIdentID() {
                Kfz k = (Kfz) getObjekt();
                if (k != null) {
                    return k.id;
                }
                return 0;
            }
        });
        addPlugin(new PluginKfzHistory<T>());
        // The tyre plugin is added only in Kfz mode.
        if (RWConfig.isKfzModus()) {
            addPlugin(new PluginReifen<T>());
        }
        addPlugin(new PluginTermine<T>(6));
        addPlugin(new AbstractPluginDateiArchiv<T>() {
            @Override
            protected String getIdentTyp() {
                return "Kfz";
            }

            @Override
            protected int getIdentID() {
                Kfz k = (Kfz) getObjekt();
                if (k != null) {
                    return k.id;
                }
                return 0;
            }
        });
        addPlugin(new PluginKfzGalerie<T>());
        addButtons();
    }

    @Override
    protected String getTitel() {
        if (RWConfig.isReparaturVersion()) {
            return "Reparatur-Objekt bearbeiten";
        }
        return "Fahrzeug bearbeiten";
    }

    @Override
    protected boolean onOkClicked() {
        Kfz kfz = (Kfz) getObjekt();
        // Manufacturer and model are checked on their own first, and the interval checks run only
        // once both ids are above 0.
        if (!(kfz.idHersteller > 0 && kfz.idModel > 0)) {
            TCMsg.error(null, "Hersteller oder Modellbezeichnung fehlt.");
            return false;
        } else {
            // Each interval must lie in 0 to 99. Errors are collected so they appear together in
            // one message: next_HU 120 and next_AU -1 give two errors, and nothing is saved.
            Status v = new Status();
            if (kfz.next_HU < 0 || kfz.next_HU > 99) {
                v.addError("Eingabe für nächste HU ungültig: " + kfz.next_HU);
            }
            if (kfz.next_AU < 0 || kfz.next_AU > 99) {
                v.addError("Eingabe für nächste AU ungültig: " + kfz.next_AU);
            }
            if (kfz.next_durchsichtMonate < 0 || kfz.next_durchsichtMonate > 99) {
                v.addError("Eingabe für nächste Durchsicht ungültig: " + kfz.next_durchsichtMonate);
            }
            if (v.hasErrors()) {
                TCMsg.error(getTitel(), v.getErrorString());
                return false;
            }
            kfz.save();
        }
        return true;
    }

    private void addButtons() {
        String defaultVorlagenName = null;
        if (RWConfig.isKfzModus()) {
            defaultVorlagenName = "Kfz-Daten";
        } else if (RWConfig.isReparaturVersion()) {
            defaultVorlagenName = "Reparatur-Objekt";
        }
        // Variants other than Kfz mode and the repair version get no print button.
        if (defaultVorlagenName == null) {
            return;
        }
        // The template picker lists templates from the Faktura template directory and preselects
        // the variant's default template name.
        final File dir = new File(DirectoryManager.getTemplateDir("Faktura"));
        final PPDruckvorlagenWahl wahlPanel = new PPDruckvorlagenWahl(dir, defaultVorlagenName, null);

        Dimension dim = new Dimension(200, 50);
        JCommandButton druckBtn = TCComponent.getCmdBtn(null, null, "/smp1/drucken.png", dim, wahlPanel, true);
        druckBtn.setActionRichTooltip(new RichTooltip("Drucken", "Druckvorgang starten"));
        druckBtn.setPopupRichTooltip(new RichTooltip("Vorlage", "Druckvorlage für den ausgewählten Druck festlegen oder bearbeiten"));
        final JDialog dialog = this;
        druckBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The OK handling runs before printing so the current input is processed first,
                // and the wait cursor is reset after printing.
                MFrame.waitCursor(dialog, true);
                performOk(false);
                Kfz kfz = (Kfz) getObjekt();
                if (kfz != null) {
                    kfz.druckKfzDaten(wahlPanel.getVorlage());
                }
                MFrame.waitCursor(dialog, false);
            }
        });
        addComponentToToolBar(druckBtn);
    }

}
