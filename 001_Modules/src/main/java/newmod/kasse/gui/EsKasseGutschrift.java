/*
 * Dialog that builds a credit note from an existing checkout. onInit copies the contact data and
 * positions of the item into a new KasseVorgang with negated unit prices. The toolbar lets the
 * user drop positions or change quantities, and OK passes the result to EsKasseVorgangAbschluss as
 * a second step. setUuidKasse has to be called before the stage initializes, because onInit copies
 * uuidKasse into the new credit note at that point.
 */
package newmod.kasse.gui;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.UUID;

import javafx.scene.Node;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import newmod.kasse.models.KassePosition;
import newmod.kasse.models.KasseVorgang;

import system.tools.TC;
import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TList;
import system.tools.TMath;
import system.tools.TMsg;
import system.tools.TString;
import system.ui.XButton;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;

public class EsKasseGutschrift extends EditStage<KasseVorgang> {
	
	private final TaKassePositionen posTable = new TaKassePositionen();
	/**
	 * The credit note under construction; posTable is refilled from its positions after each edit.
	 */
	private KasseVorgang gutschrift;
	private UUID uuidKasse;
	
	public void setUuidKasse(UUID uuidKasse) {
		this.uuidKasse = uuidKasse;
	}

	@Override
	protected boolean onOkClicked(KasseVorgang item) {
		// An empty credit note is refused with an error. Otherwise the second step's result is
		// returned as this dialog's OK result.
		if (TList.isEmpty(gutschrift.getPositionen())) {
			TMsg.error(getOwner(), null, "Gutschrift kann nicht erstellt werden", "Die Gutschrift enthält keine Positionen");
			return false;
		}
		EsKasseVorgangAbschluss schritt2 = new EsKasseVorgangAbschluss();
		schritt2.setOwner(this);
		return schritt2.open(gutschrift);
	}
	
	@Override
	protected boolean onCancelClicked(KasseVorgang vorgang) {
		// Closing asks for confirmation only when the credit note still has positions.
		if (TList.isEmpty(gutschrift.getPositionen())) {
			return true;
		}
		return TMsg.confirmClose(getOwner());
	}

	@Override
	protected void onInitToolBar(KasseVorgang item, ToolBar toolBar) {
		XButton bEntf = new XButton(TIcons.minus, TColor.warning, "Position(en) von Gutschrift entfernen");
		XButton bMenge = new XButton(TIcons.editSolid, TColor.warning, "Menge ändern");
		toolBar.getItems().addAll(new Node[] {bEntf, bMenge});
		getOkButton().setText("Gutschrift abschließen");
		
		bEntf.setOnAction(event -> removePos());
		bMenge.setOnAction(event -> menge());
	}

	@Override
	protected BaseStage.StageSize getStageSize() {
		return BaseStage.StageSize.w1360_h720;
	}

	@Override
	protected String getWindowTitle() {
		return "Gutschrift erstellen";
	}

	@Override
	protected void onInit(KasseVorgang item, BorderPane pane) {		
		KasseVorgang orig = getItem();
		
		// A wrong type only records an error in the stage status; the setup below still runs.
		if (orig.typ != KasseVorgang.TYP_KASSIEREN) {
			status.addError("Aus dem Vorgangstyp kann keine Gutschrift erstellt werden");
		}
		
		pane.setCenter(posTable);
		
		gutschrift = new KasseVorgang();
		gutschrift.typ = KasseVorgang.TYP_KASSIEREN;
		gutschrift.uuidKasse = uuidKasse;
		gutschrift.uuidVorgangBezug = orig.uuid;

		gutschrift.kontaktAnschrift = orig.kontaktAnschrift;
		gutschrift.kontaktName = orig.kontaktName;
		gutschrift.kontaktNr = orig.kontaktNr;
		gutschrift.idKontakt = orig.idKontakt;
		
		
		ArrayList<KassePosition> posOrigList = orig.loadPositionen(status);
		if (status.hasErrors()) {
			return;
		}
		for (KassePosition posOrig : posOrigList) {
			// Clearing uuid and uuidVorgang detaches each loaded position from its stored record
			// and from the original vorgang. The unit price is then negated, e.g. 12.50 becomes
			// -12.50, and calcGesamtPreis is run on the changed position.
			posOrig.uuid = null;
			posOrig.uuidVorgang = null;
			posOrig.preisEinzel = posOrig.preisEinzel.negate();
			posOrig.calcGesamtPreis();
			gutschrift.addPosition(posOrig);
		}
		posTable.getItems().setAll(posOrigList);
	}
	
	private void removePos() {
		if (TList.isEmpty(posTable.getSelectedItems())) {
			return;
		}
		// Each selected position is removed from the credit note, then the table is refilled from
		// the credit note's positions rather than from the old list.
		for (KassePosition posToRemove : posTable.getSelectedItems()) {
			gutschrift.removePosition(posToRemove);
		}
		posTable.getItems().setAll(gutschrift.getPositionen());
	}
	
	private void menge() {
		KassePosition pos = posTable.getSelectedItem();
		if (pos == null) {
			TMsg.error(this, "Keine Position ausgewählt");
			return;
		}
		
		String input = TMsg.input(this, "Menge ändern", "Neue Menge für Gutschrift eingeben", pos.bezeichnung, TC.toString(pos.menge));
		if (TString.isEmpty(input)) {
			return;
		}
		// Input that TMath.isPositive rejects is refused. For example, entering 2 on a position
		// with amount 3 keeps the negated unit price, changes only menge and reruns
		// calcGesamtPreis.
		BigDecimal mengeNeu = TC.toBigDecimal(input, -1, true);
		if (!TMath.isPositive(mengeNeu, false)) {
			TMsg.error(this, "Ungültige Eingabe");
			return;
		}
		pos.menge = mengeNeu;
		pos.calcGesamtPreis();
		posTable.getItems().setAll(gutschrift.getPositionen());
	}

}
