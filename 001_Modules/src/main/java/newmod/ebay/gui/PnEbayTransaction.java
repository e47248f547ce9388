/*
 * Builds a read-only panel for one FEbayTransaction: a titled grid with item, quantity, price,
 * shipping and tracking fields, a feedback section below, and a toolbar on top. The values are
 * copied into the fields once in the constructor, so later changes to the transaction object are
 * not shown.
 */
package newmod.ebay.gui;

import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import newmod.ebay.model.FEbayTransaction;

import system.status.Status;
import system.tools.TC;
import system.tools.TCal;
import system.tools.TFx;
import system.tools.TIcons;
import system.ui.XButton;
import system.ui.layout.xgrid.XGrid;

public class PnEbayTransaction extends BorderPane {

	private final FEbayTransaction transaction;

	public PnEbayTransaction(FEbayTransaction transaction, String title) {
		this.transaction = transaction;

		XGrid grid = new XGrid(6);
		grid.separatorLn(title);

		grid.ln();
		// The description and variant get multi-line text areas of three and two rows because
		// these values can be long.
		grid.addTextArea("Bezeichnung", null, true, 3, true).setText(transaction.title);

		grid.ln();
		grid.addTextArea("Variante", null, true, 2, true).setText(transaction.variation);

		grid.ln();
		grid.addTextField("Transaction-ID", false).setText(transaction.transactionId);
		grid.addTextField("Datensatz-Nr.", false).setText(TC.toString(transaction.sellingManagerSalesRecord));

		grid.ln();
		grid.addTextField("Item-ID", false).setText(transaction.itemId);
		grid.addTextField("SKU", false).setText(transaction.sku);

		grid.ln();
		grid.addTextField("Menge", false).setText(TC.toString(transaction.quantity, -1));
		// The price is formatted with two decimal places.
		grid.addTextField("Preis", false).setText(TC.toString(transaction.price, 2));
		grid.addTextField("USt.-Code", false).setText(transaction.vatStatusCode);

		grid.ln();
		grid.addTextField("Versandzeit", false).setText(TCal.toString(transaction.shippedTime));
		grid.addTextField("Versendet durch", true).setText(transaction.shippingCarrierUsed);

		grid.ln();
		grid.addTextField("Sendungs-Nr.", true).setText(transaction.shippingTrackingNumber);

		grid.ln();
		// The feedback section shows when feedback was received and left, with the rating
		// received.
		grid.separatorLn("Bewertung");
		grid.addTextField("erhalten", false).setText(TCal.toString(transaction.feedbackReceived, true, false));
		grid.addTextField("Bewertung", false).setText(transaction.feedbackRating);

		grid.ln();
		grid.addTextField("abgegeben", false).setText(TCal.toString(transaction.feedbackLeft, true, false));

		grid.setDefaultConstraints();
		setCenter(grid.getGridPane());
		// This runs after the whole grid is attached, so it reaches every field added above.
		TFx.setEditable(false, this);

		XButton bTrackingSetzen = new XButton(TIcons.boxOpen, "Sendungs-Nr. setzen");
		XButton bAngebotOeffnen = new XButton(TIcons.suche, "Angebot auf ebay-Webseite öffnen");
		// The toolbar is built with the open button only.
		ToolBar toolBar = new ToolBar(bAngebotOeffnen);
		setTop(toolBar);

		bTrackingSetzen.setOnAction(e -> trackingSetzen());
		bAngebotOeffnen.setOnAction(e -> new Status());
	}

	private void artikelOeffnen(Status st) {
	}

	private void trackingSetzen() {
	}
}
