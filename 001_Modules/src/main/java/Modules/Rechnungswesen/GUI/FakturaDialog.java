/*
 * Edit dialog for an invoicing document (RWObjekt), built from nine plugins plus print and e-mail
 * buttons in the toolbar. Saving runs through onOkClicked. It recalculates the sums, checkData
 * validates recipient, positions and number, a document that already existed passes a GoBD check,
 * and then the object is saved. Print and mail first call performOk(false) and act only on
 * success, using the template chosen in the shared PPDruckvorlagenWahl popup. onSetObjekt derives
 * that popup's default file from the document type.
 */
package Modules.Rechnungswesen.GUI;

import Control.DirectoryManager;
import Control.Main;

import Desktop.MFrame;

import Modules.Rechnungswesen.Control.Druck;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.GUI.PositionsEditor.PluginPositionen;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Dialoge.AutoNumDialog;
import Tools.Pakete.PluginSystem.PluginDialog;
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

public class FakturaDialog<T> extends PluginDialog<T> {

    @Override
    protected void onCancelClicked() {
        // For a new document, cancelling reverts the auto number for its type and deletes the
        // object; existing documents are left alone.
        if (isObjektNeu()) {
            RWObjekt r = (RWObjekt) getObjekt();
            AutoNumDialog.revert(AutoNumDialog.getRWIdent(r.typ));
            r.delete();
        }
    }

    /**
     * Erstellt die Plugins
     */
    @Override
    protected void createPlugins() {
        addPlugin(new PluginDaten<>());
        addPlugin(new PluginTexte<>());
        addPlugin(new PluginPositionen<>());
        addPlugin(new PluginVersand<>());
        addPlugin(new PluginSummen<>());
        addPlugin(new PluginAbo<>());
        addPlugin(new PluginAbschlag<>());
        addPlugin(new PluginMahnung<>());
        addPlugin(new PluginPositionenAlt<>());
        // onSetObjekt needs ppVorlageDruck, which exists only after createBtns has run.
        createBtns();
    }

    @Override
    protected void onSetObjekt() {
        RWObjekt rwo = (RWObjekt) getObjekt();
        // Example: if the instance type string is "A" and the static one for its typ is "B", the
        // default template becomes "A/B/Standard"; when both match it is just "A/Standard".
        String typ = rwo.getTypString();
        String typStatic = RWObjekt.getTypString(rwo.typ);
        if (!typ.equals(typStatic)) {
            typ += "/" + typStatic;
        }
        ppVorlageDruck.setFileName(typ + "/Standard", null);
    }
    private PPDruckvorlagenWahl ppVorlageDruck;

    private void createBtns() {
        File dir = new File(DirectoryManager.getTemplateDir("faktura"));
        // The same popup is handed to both buttons and read by both handlers, so a template chosen
        // through either popup applies to print and mail alike.
        final PPDruckvorlagenWahl wahlPanel = new PPDruckvorlagenWahl(dir, "Standard", null);
        ppVorlageDruck = wahlPanel;
        Dimension dim = new Dimension(200, 50);
        JCommandButton druckBtn = TCComponent.getCmdBtn(null, null, "/smp1/drucken.png", dim, wahlPanel, true);
        druckBtn.setActionRichTooltip(new RichTooltip("Drucken", "Druckvorgang starten"));
        druckBtn.setPopupRichTooltip(new RichTooltip("Vorlage", "Druckvorlage festlegen oder bearbeiten"));
        final JDialog dialog = this;
        druckBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                MFrame.waitCursor(dialog, true);
                // The wait cursor is reset after the step whether or not performOk succeeded.
                boolean ok = performOk(false);
                RWObjekt r = (RWObjekt) getObjekt();
                if (ok) {
                    Druck.druckeRWObjekt(r, wahlPanel.getVorlage(), true);
                }
                MFrame.waitCursor(dialog, false);
            }

        });
        addComponentToToolBar(druckBtn);

        JCommandButton mailBtn = TCComponent.getCmdBtn(null, null, "/smp1/versenden.png", dim, wahlPanel, true);
        mailBtn.setActionRichTooltip(new RichTooltip("E-Mail", "E-Mail-Versand starten"));
        mailBtn.setPopupRichTooltip(new RichTooltip("Vorlage", "Druckvorlage festlegen oder bearbeiten"));
        mailBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                MFrame.waitCursor(dialog, true);
                // The Status collects mail results; its errors are shown once the mail was sent
                // (a failed PDF is already reported by mailVersand).
                boolean ok = performOk(false);
                RWObjekt r = (RWObjekt) getObjekt();
                Status st = new Status();
                if (ok) {
                    Druck.mailVersand(r, wahlPanel.getVorlage(), st);
                }
                MFrame.waitCursor(dialog, false);
                if (st.hasErrors() && st.hasInfos()) {
                    TCMsg.error(null, st.getErrorString());
                }
            }

        });
        addComponentToToolBar(mailBtn);
    }

    @Override
    protected String getTitel() {
        return "Faktura-Dokument bearbeiten";
    }

    @Override
    protected boolean onOkClicked() {
        RWObjekt r = (RWObjekt) getObjekt();
        // Sums are recalculated before validation and saving, so the stored totals reflect the
        // current positions.
        r.berechneSummen();

        if (!checkData()) {
            return false;
        }


        if (!isObjektNeu()) {
            // Only documents that existed before get the GoBD check; a false result aborts the
            // save.
            boolean ok = r.checkGobd(false);
            if (!ok) {
                return false;
            }

        }

        int id = r.save();
        // save returns the record id; zero or a negative value counts as failure.
        if (id <= 0) {
            TCMsg.error(null, "Fehler beim Speichern aufgetreten");
            return false;
        }



        // After a successful save, FakturaFrame is flagged to refresh its tables and the
        // document's editor is remembered.
        FakturaFrame.tablesAktualisieren = true;
        RWConfig.setBearbeiter(r.id_bearbeiter);

        return true;
    }

    private boolean checkData() {
        Status st = new Status();

        RWObjekt rwObjekt = (RWObjekt) getObjekt();
        if (rwObjekt.id_kontakt == 0) {
            st.addError("Kein Empfänger angegeben");
        }
        if (rwObjekt.typ != RWObjekt.TYP_ABSCHLAG) { // Abschläge dürfen ohne Positionen gespeichert werden
            // Positions are counted in the database by document id, so they have to be stored
            // under rwObjekt.id already.
            int anzahlPositionen = Position.getAnzahlByIdDok(rwObjekt.id);
            if (anzahlPositionen <= 0) {
                st.addError("Keine Positionen enthalten");
            }
        }

        if (st.hasErrors()) {
            TCMsg.error(null, st.getErrorString());
            // Missing recipient or positions block saving only in a release build; otherwise the
            // message is shown and the check goes on.
            if (Main.isRelease()) {
                return false;
            }
        }

        // A number already in use is rejected in every build.
        boolean verg = rwObjekt.isNrVergeben();
        if (verg) {
            TCMsg.error(null, "Die Nr. ist bereits vergeben:\n" + rwObjekt.nr);
            return false;
        }
        return true;
    }
}
