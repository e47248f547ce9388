/*
 * Edit dialog for a cash deposit or withdrawal, stored as a KasseVorgang. onInit takes the
 * register's previous balance from its latest transaction and builds the form. Each edit of the
 * amount field refreshes a preview of the new balance. On OK, the signed amount and the remarks
 * are written into the transaction, which is then saved with saveAll. getBetrag depends on the
 * field that onInit creates, so it cannot be used before onInit.
 */
package newmod.kasse.gui;

import java.math.BigDecimal;

import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import newmod.kasse.models.KasseVorgang;

import system.status.Status;
import system.tools.TC;
import system.tools.TMath;
import system.tools.TStyle;
import system.ui.XLabel;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;
import system.ui.dialogs.MsgStatus;
import system.ui.layout.xgrid.XGrid;

public class EsBarEinlageEntnahme extends EditStage<KasseVorgang> {

    private TextField tfBetrag;
    private final XLabel lBarAlt = new XLabel();
    private final XLabel lBarNeu = new XLabel();
    private TextArea taBemerkungen;

    @Override
    protected boolean onOkClicked(KasseVorgang vorgang) {
        vorgang.bemerkungen = this.taBemerkungen.getText();
        // The same signed amount serves as both the total and the cash received.
        vorgang.betragGesamt = getBetrag();
        vorgang.barErhalten = vorgang.betragGesamt;
        Status st = new Status();
        boolean ok = vorgang.saveAll(true, st);
        // Shows a message only if saving reported errors; the dialog stays open whenever ok is
        // false.
        MsgStatus.msgOnError(this, "Vorgang kann nicht gespeichert werden", st);
        return ok;
    }

    @Override
    protected void onInitToolBar(KasseVorgang vorgang, ToolBar toolBar) {
    }

    @Override
    protected BaseStage.StageSize getStageSize() {
        return BaseStage.StageSize.w800_h600;
    }

    @Override
    protected String getWindowTitle() {
        return this.getItem().getTypString();
    }

    @Override
    protected void onInit(KasseVorgang vorgang, BorderPane pane) {
        // Uses the inherited status. On an error the method returns before building the form, so
        // the dialog shows no input fields.
        KasseVorgang letzterVorgang = KasseVorgang.loadLetzterVorgang(vorgang.uuidKasse, status);
        if (status.hasErrors()) {
            status.addError("Kassen-Bestand kann nicht ermittelt werden");
            return;
        }
        // With no earlier transaction on this register, the old balance starts at zero.
        if (letzterVorgang == null) {
            vorgang.barBestandAlt = BigDecimal.ZERO;
        } else {
            vorgang.barBestandAlt = letzterVorgang.barBestandNeu;
        }
        lBarAlt.setText(TC.toString(vorgang.barBestandAlt, 2));

        XGrid grid = new XGrid(2);
        grid.addLabelAndNode("alter Barbestand", null, lBarAlt, true);
        grid.ln();
        tfBetrag = grid.addTextField("Betrag " + vorgang.getTypString(), true);
        grid.ln();
        grid.addLabelAndNode("neuer Barbestand", null, lBarNeu, true);
        grid.ln();
        taBemerkungen = grid.addTextArea("Bemerkungen", null, true, 5, true);
        grid.setDefaultConstraints();

        this.getBasePane().setCenter(grid.getGridPane());
        TStyle.getDefaultTitleStyle().apply(lBarAlt, lBarNeu, tfBetrag);

        // Recalculated on every keystroke, so the preview shows what OK would save.
        tfBetrag.textProperty().addListener((observable, oldValue, newValue) -> updateBetragNeu(vorgang));
    }

    /**
     * Example: old balance 100.00 and withdrawal input 30 give a betrag of -30.00, so the label
     * shows 70.00. An amount that TMath.isZero treats as zero shows "-".
     */
    private void updateBetragNeu(KasseVorgang vorgang) {
        BigDecimal betrag = getBetrag();
        if (TMath.isZero(betrag, true)) {
            lBarNeu.setText("-");
        } else {
            BigDecimal neu = TMath.add(vorgang.barBestandAlt, betrag, false);
            lBarNeu.setText(TC.toString(neu, 2));
        }
    }

    private BigDecimal getBetrag() {
        // Parsed to two decimals; may be null, which is why the sign flip is guarded.
        BigDecimal betrag = TC.toBigDecimal(tfBetrag.getText(), 2, true);
        if (betrag != null) {
            // withdrawals reduce the cash balance
            if (this.getItem().typ == KasseVorgang.TYP_BAR_ENTNAHME) {
                betrag = betrag.negate();
            }
        }
        return betrag;
    }

}
