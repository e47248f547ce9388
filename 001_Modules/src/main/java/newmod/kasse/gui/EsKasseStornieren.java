/*
 * Dialog for starting a cancellation. The user picks a kasse and enters a receipt number, and
 * sucheBon looks up the matching checkout or invoice, shows it and makes it the stage item. The OK
 * button stays disabled until a lookup succeeds. After any failed search, clear disables it again
 * and drops the item.
 */
package newmod.kasse.gui;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

import newmod.kasse.models.Kasse;
import newmod.kasse.models.KasseVorgang;

import system.status.Status;
import system.tools.TC;
import system.tools.TIcons;
import system.tools.TList;
import system.tools.TMsg;
import system.tools.TSize;
import system.ui.XButton;
import system.ui.XLabel;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;
import system.ui.dialogs.MsgStatus;

public class EsKasseStornieren extends EditStage<KasseVorgang> {
	
	private final BorderPane content = new BorderPane();
	private final ComboBox<Kasse> cbKasse = new ComboBox<>();
	private final TextField tfBonNr = new TextField();

	@Override
	protected boolean onOkClicked(KasseVorgang item) {		
		return true;
	}

	@Override
	protected void onInitToolBar(KasseVorgang item, ToolBar toolBar) {
		getOkButton().setText("Stornierung zu diesem Vorgang erfassen");
		getOkButton().setDisable(true);
	}

	@Override
	protected BaseStage.StageSize getStageSize() {
		return BaseStage.StageSize.w1360_h720;
	}

	@Override
	protected String getWindowTitle() {
		return "Stornieren";
	}

	@Override
	protected void onInit(KasseVorgang item, BorderPane pane) {
		Status st = new Status();
		ArrayList<Kasse> kassen = Kasse.loadAlle(st);
		// An empty kassen list is treated like a load error, which leaves the dialog without
		// search controls.
		if (st.hasErrors() || TList.isEmpty(kassen)) {
			MsgStatus.msg("Kassen können nicht geladen werden", st);
			return;
		}
		cbKasse.getItems().addAll(kassen);
		// A single kasse is preselected, so the user only has to enter the receipt number.
		if (kassen.size() == 1) {
			cbKasse.getSelectionModel().select(0);
		}
		
		XLabel lKasse = new XLabel("Original-Bon von Kasse");
		XLabel lBonNr = new XLabel("Bon-Nr.");
		XButton bSuchen = new XButton(TIcons.suche, "Suchen");
		
		HBox hbox = new HBox(TSize.spacing.get(), new Node[] {lKasse, cbKasse, lBonNr, tfBonNr, bSuchen});
		content.setTop(hbox);
		pane.setCenter(content);
		
		// Pressing Enter in the number field and clicking the search button run the same lookup.
		EventHandler<ActionEvent> evt = event -> sucheBon();
		tfBonNr.setOnAction(evt);
		bSuchen.setOnAction(evt);		
	}

	private void sucheBon() {
		Status st = new Status();
		Kasse selKasse = cbKasse.getSelectionModel().getSelectedItem();
		// Both inputs are checked before any message is shown, so one message can list a missing
		// kasse and a bad number together. Returning on errors also guarantees selKasse is
		// non-null for the lookup below.
		if (selKasse == null) {
			st.addError("Keine Kasseausgewählt");
		}
		int lfdNr = TC.toInt(tfBonNr.getText());
		// Only numbers from 1 to 999,999,999 pass. For example, 0, a negative number or
		// 1,000,000,000 is rejected.
		if (lfdNr <= 0 || lfdNr >= 1_000_000_000) {
			st.addError("Bon-Nr. ist ungültig");
		}
		if (st.hasErrors()) {
			MsgStatus.msg(this, "Eingabe unültig", st);
			clear();
			return;
		}
		// The lookup is limited to checkouts and gross and net invoices, so cash deposits and
		// withdrawals are not found here.
		KasseVorgang vorgang = KasseVorgang.loadByLfdNr(selKasse.uuid,
				lfdNr,
				List.of(KasseVorgang.TYP_KASSIEREN, KasseVorgang.TYP_RECHNUNG_BRUTTO, KasseVorgang.TYP_RECHNUNG_NETTO),
				st);
		if (st.hasErrors()) {
			MsgStatus.msg(this, null, st);
			clear();
			return;
		}
		if (vorgang == null) {
			TMsg.info(this, null, "Kein passender Kassiervorgang konnte gefunden werden", null);
			clear();
			return;
		}
		PnVorgangView view = new PnVorgangView();
		view.setVorgang(vorgang);
		content.setCenter(view);
		// Setting the found transaction as item and enabling OK belong together; clear undoes
		// both.
		setItem(vorgang);
		getOkButton().setDisable(false);
	}
	
	private void clear() {
		setItem(null);
		content.setCenter(null);
		getOkButton().setDisable(true);
	}

}
