/*
 * First step of a cash-register transaction: a positions table in the center and an edit panel on
 * the right, both working on the KasseVorgang. OK needs at least one position and then opens the
 * closing dialog as a child on the same vorgang, returning its result. Cancel asks for
 * confirmation only when positions exist. The edit panel gets this stage through init so it can
 * call updatePosTable.
 */
package newmod.kasse.gui;

import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import newmod.kasse.models.KasseVorgang;

import system.tools.TList;
import system.tools.TMsg;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;

public class EsKasseVorgangPositionen extends EditStage<KasseVorgang> {

    private final TaKassePositionen posTable = new TaKassePositionen();
    private final PnKassePosEdit    posEdit = new PnKassePosEdit();

    @Override
    protected boolean onOkClicked(KasseVorgang vorgang) {
        // A vorgang with no positions cannot go on to payment; the error is shown and false is
        // returned.
        if (TList.isEmpty(vorgang.getPositionen())) {
            TMsg.error(getOwner(), null, "Kassier-Vorgang kann nicht fortgesetzt werden", "Der Kassier-Vorgang enthält keine Positionen");
            return false;
        }

        EsKasseVorgangAbschluss schritt2 = new EsKasseVorgangAbschluss();
        schritt2.setOwner(this);
        // The closing dialog's result becomes this OK result, so cancelling payment hands back
        // that dialog's result instead of skipping it.
        return schritt2.open(vorgang);
    }

    @Override
    protected void onInitToolBar(KasseVorgang vorgang, ToolBar toolBar) {
        getOkButton().setText("Kassier-Vorgang abschließen");
        getCancelButton().setText("Vorgang abbrechen");
    }

    @Override
    protected boolean onCancelClicked(KasseVorgang vorgang) {
        // An empty vorgang closes at once; otherwise the user must confirm discarding it.
        if (TList.isEmpty(vorgang.getPositionen())) return true;
        return TMsg.confirmClose(getOwner());
    }


    @Override
    protected String getWindowTitle() {
        return "Kasse: Positionen erfassen";
    }

    @Override
    protected BaseStage.StageSize getStageSize() {
        return BaseStage.StageSize.maximized;
    }

    @Override
    protected void onInit(KasseVorgang vorgang, BorderPane pane) {
        posEdit.init(this, vorgang);
        basePane.setCenter(posTable);
        basePane.setRight(posEdit);
    }


    /**
     * Positionstabelle neu laden
     */
    protected void updatePosTable() {
        // Replaces the table rows with the current positions of the edited vorgang.
        posTable.getItems().setAll(getItem().getPositionen());
    }

    public TaKassePositionen getPosTable() {
        return posTable;
    }
}
