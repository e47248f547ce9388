/*
 * Dialog for managing cash registers: a table of all registers from Kasse.loadAlle, with toolbar
 * buttons to create and delete and a double-click to edit. Creating asks for test or regular type
 * and checks the license only for regular registers; then the same edit path as a double-click is
 * used. The table is reloaded after a successful edit or delete, with the edited register selected
 * again.
 */
package newmod.kasse.gui;

import java.util.ArrayList;
import java.util.UUID;

import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import newmod.kasse.misc.KasseFkt;
import newmod.kasse.models.Kasse;

import system.status.Status;
import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TMsg;
import system.tools.TStyle;
import system.ui.XButton;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;
import system.ui.dialogs.MsgStatus;
import system.ui.dialogs.XOptions;

public class EsKassenVerwalten extends EditStage {

    private final TaKassen table = new TaKassen();

    @Override
    public boolean onOkClicked(Object o) {
        // Changes are saved per action, so OK just closes the dialog.
        return true;
    }

    @Override
    public void onInitToolBar(Object o, ToolBar toolBar) {
        // Removes the Cancel button, leaving OK as the only close button, and adds the create and
        // delete buttons.
        getToolBar().getItems()
                .remove(getCancelButton());
        XButton bNeu = new XButton(TIcons.plus, "Kasse anlegen", TStyle.getDefaultIconStyle().setForegroundColor(TColor.positive), null);
        XButton bDelete = new XButton(TIcons.trashSolid, "Kasse löschen", TStyle.getDefaultIconStyle().setForegroundColor(TColor.warning), null);
        bNeu.setOnAction(event -> kasseAnlegen());
        bDelete.setOnAction(event -> delete());
        getToolBar().getItems()
                .addAll(bNeu, bDelete);
    }

    @Override
    public BaseStage.StageSize getStageSize() {
        return BaseStage.StageSize.w800_h600;
    }


    @Override
    public String getWindowTitle() {
        return "Kassen verwalten";
    }

    @Override
    public void onInit(Object o, BorderPane pane) {
        table.getTableView()
                .setOnMouseClicked(event -> {
                    // Only a double-click opens the editor; a single click just selects.
                    if (event.getClickCount() != 2) return;
                    kasseBearbeiten(table.getSelectedItem());
                });
        basePane.setCenter(table);
        // Initial load with nothing selected.
        updateTable(null);
    }


    private void updateTable(UUID uuidToSelect) {
        Status st = new Status();
        ArrayList<Kasse> kassen = Kasse.loadAlle(st);
        // A load error is shown, but the table is still set to whatever loadAlle returned.
        MsgStatus.msgOnError(this, "Kassen können nicht geladen werden", st);
        table.getItems()
                .setAll(kassen);
        table.select(uuidToSelect);
    }


    /**
     * Neue Kasse anlegen
     */
    private void kasseAnlegen() {
        XOptions opt = new XOptions("Kasse anlegen");
        opt.setOwner(this);
        opt.addOption(1, "Test-Kasse", "Kasse zum Testen und Einarbeiten in die Bedienung.\nNicht für reale Kassenvorgänge zu verwenden!");
        opt.addOption(2, "Reguläre Kasse", "Erfasste Kassenvorgänge könnte nicht mehr gelöscht oder bearbeitet werden.");
        opt.addOptionCancel(null);
        // A negative result means the dialog was cancelled and nothing is created.
        int selOpt = opt.getOption("Welcher Kassen-Typ soll angelegt werden?");
        if (selOpt < 0) return;
        Kasse kasse = new Kasse();
        // Option 1 makes a test register with preset name and remarks; any other choice, here 2,
        // makes a regular one.
        if (selOpt == 1) {
            kasse.setTestkasse(true);
            kasse.bezeichnung = "Test-Kasse";
            kasse.bemerkungen = "Kasse zum Testen und Einarbeiten in die Bedienung.\nNICHT für reale Kassiervorgänge zu verwenden!";
        }
        else {
            kasse.setTestkasse(false);
        }
        //Freischaltung prüfen
        if (!kasse.isTestkasse()) {
            // Only regular registers need the license; without it the new register is dropped
            // before the editor opens.
            if (!KasseFkt.hatLizenzInklHinweis(this)) return;
        }
        // The new register has not been saved yet and goes to the same editor; if that editor
        // returns false it is discarded.
        kasseBearbeiten(kasse);
    }

    /**
     * Kasse bearbeiten
     */
    private void kasseBearbeiten(Kasse kasse) {
        // Guards against a double-click while no row is selected.
        if (kasse == null) return;
        EsKasseBearbeiten esBearbeiten = new EsKasseBearbeiten();
        esBearbeiten.setOwner(this);
        boolean ok = esBearbeiten.open(kasse);
        if (!ok) return;
        // Reloads and selects the edited register by its uuid, which also covers one just created.
        updateTable(kasse.uuid);
    }

    /**
     * Kasse löschen
     */
    private void delete() {
        Kasse kasse = table.getSelectedItem();
        if (kasse == null) return;
        boolean ok = TMsg.confirmDelete(getOwner(), "Kasse wirklich löschen?", kasse.toString());
        if (!ok) return;

        Status st = new Status();
        // Deletion goes through deleteWithCheck; errors are shown, and only a successful delete
        // reports success and reloads the table.
        boolean delOk = kasse.deleteWithCheck(st);
        MsgStatus.msgOnError(this, "Kasse konnte nicht gelöscht werden", st);
        if (delOk) {
            MsgStatus.msgOnSuccess("Kasse wurde gelöscht", st);
            updateTable(null);
        }
    }

}
