/*
 * Shows one eBay order in a read-only window. onInit fills three two-column grids (order data,
 * buyer, delivery and shipping) and places them side by side on a fixed "Order" tab. It then loads
 * the order's transactions by the order's uuid and adds one fixed tab per transaction, each
 * holding a PnEbayTransaction panel. The OK hook saves nothing, and the toolbar is replaced by the
 * close toolbar.
 */
package newmod.ebay.gui;

import java.util.ArrayList;

import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Separator;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

import newmod.ebay.model.FEbayOrder;
import newmod.ebay.model.FEbayTransaction;

import system.tools.TC;
import system.tools.TCal;
import system.tools.TFx;
import system.tools.TIcons;
import system.tools.TList;
import system.tools.TStyle;
import system.ui.XLabel;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;
import system.ui.layout.xgrid.XGrid;

public class EsEbayOrderDetails extends EditStage<FEbayOrder> {
	@Override
	protected boolean onOkClicked ( FEbayOrder item ) {
		// Returns true without reading or storing any field, because every field in this window is
		// for display only.
		return true;
	}

	@Override
	protected void onInitToolBar ( FEbayOrder order, ToolBar toolBar ) {
		// Both parameters are ignored; the toolbar comes only from the inherited setCloseToolBar.
		setCloseToolBar();
	}

	protected BaseStage.StageSize getStageSize ( ) {
		return BaseStage.StageSize.w1360_h720;
	}

	protected String getWindowTitle ( ) {
		return "ebay-Verkauf";
	}

	@Override
	protected void onInit ( FEbayOrder order, BorderPane pane ) {
		TabPane tabPane = new TabPane(); // New Nodes
		// Each addTextField adds a labelled field to the current row, and ln() moves to the next
		// row, so every value sits on its own line.
		XGrid grid = new XGrid(2);
		grid.separatorLn("Allgemeine Daten");
		grid.ln();
		grid.addTextField("Order-ID", false).setText(order.orderId);
		grid.ln();
		grid.addTextField("Kauf-Zeitpunkt", false).setText(TCal.toString(order.createdTime, true, false));
		grid.ln();
		grid.addTextField("letzte Status-Änderung", false).setText(TCal.toString(order.lastModifiedTime, true, false));
		grid.ln();
		grid.addTextField("Gesamtpreis", true).setText(TC.toString(order.total, 2));

		grid.ln();
		grid.addTextField("Order-Status", true).setText(order.orderStatus);

		grid.ln();
		grid.addTextField("Checkout-Sstatus", true).setText(order.checkoutStatus);

		grid.ln();
		grid.addTextField("bezahlt", true).setText(TCal.toString(order.paidTime, true, false));
		grid.ln();

		grid.addTextField("Payment-Sstatus", true).setText(order.ebayPaymentStatus);
		grid.ln();

		grid.addTextField("Payment-Method", true).setText(order.paymentMethod);
		grid.ln();

		grid.separatorLn("Abgerufen");
		grid.ln();
		// These timestamps come from the order object's own m-prefixed fields, which the
		// "Abgerufen" section heading labels as retrieval times.
		grid.addTextField("erstmalig abgerufen", false).setText(TCal.toString(order.mCreated, true, false));
		grid.ln();
		grid.addTextField("zuletzt abgerufen", false).setText(TCal.toString(order.mOrderUpdated, true, false));
		grid.ln();
		grid.addTextField("Käuferdetails abgerufen", false).setText(TCal.toString(order.mBuyerUpdated, true, false));
		grid.ln();
		// Runs once, after all rows of this grid are added; the buyer and shipping grids do the
		// same after their last row.
		grid.setDefaultConstraints();

		/**
		 * KÄUFER
		 */
		XGrid gridBuyer = new XGrid(2);
		gridBuyer.separatorLn("Käufer");
		gridBuyer.addTextField("ebay-Name", true).setText(order.userId);
		gridBuyer.ln();
		gridBuyer.addTextField("E-Mail", true).setText(order.email);
		gridBuyer.ln();
		gridBuyer.addTextField("E-Mail (statisch)", true).setText(order.staticAlias);
		gridBuyer.ln();
		gridBuyer.addTextField("Nachname", true).setText(order.buyerLastName);
		gridBuyer.ln();
		gridBuyer.addTextField("Vorname", true).setText(order.buyerFirstName);
		gridBuyer.ln();
		gridBuyer.addTextField("Straße", true).setText(order.buyerStreet);
		gridBuyer.ln();
		gridBuyer.addTextField("PLZ", true).setText(order.buyerPostalCode);
		gridBuyer.ln();
		gridBuyer.addTextField("Ort", true).setText(order.buyerCityName);
		gridBuyer.ln();
		gridBuyer.addTextField("Land", true).setText(order.buyerCountryCode);
		gridBuyer.ln();
		gridBuyer.setDefaultConstraints();

		/**
		 * LIEFEREN AN
		 */
		XGrid gridShipping = new XGrid(2);
		gridShipping.separatorLn("Liefer-Anschrift");
		gridShipping.addTextField("Name", true).setText(order.shippingName);
		gridShipping.ln();
		gridShipping.addTextField("Straße 1", true).setText(order.shippingStreet1);
		gridShipping.ln();
		gridShipping.addTextField("Straße 2", true).setText(order.shippingStreet2);
		gridShipping.ln();
		gridShipping.addTextField("PLZ", true).setText(order.shippingPostalCode);
		gridShipping.ln();
		gridShipping.addTextField("Ort", true).setText(order.shippingCityName);
		gridShipping.ln();
		gridShipping.addTextField("Land", true).setText(order.shippingCountryCode);
		gridShipping.ln();

		/**
		 * VERSAND
		 */
		gridShipping.separatorLn("Versand");
		gridShipping.addTextField("gewählte Art", true).setText(order.shippingServiceSelected);
		gridShipping.ln();
		gridShipping.addTextField("Versandkosten", true).setText(TC.toString(order.shippingCost, 2));
		gridShipping.ln();
		gridShipping.addTextField("Versandzeit", true).setText(TCal.toString(order.shippedTime, true, false));
		gridShipping.ln();
		gridShipping.setDefaultConstraints();

		/**
		 * TABS
		 */
		HBox flow = new HBox(new Node[] { grid.getGridPane(), new Separator(Orientation.HORIZONTAL), gridBuyer.getGridPane(),
				new Separator(Orientation.HORIZONTAL), gridShipping.getGridPane() });
		pane.setCenter(tabPane);
		// Called once on the container that holds all three grids, after they are built, instead
		// of once per grid.
		TFx.setEditable(false, flow);
		Tab tabOrder = new Tab("Order", flow);
		tabOrder.setStyle(TStyle.getDefaultTitleStyle().getStyle());
		tabOrder.setClosable(false);
		tabOrder.setGraphic(new XLabel(TIcons.cart));
		tabPane.getTabs().add(tabOrder);

		/**
		 * LADE TRANSACTIONS
		 */
		ArrayList<FEbayTransaction> transList = FEbayTransaction.loadByUuidOrder(order.uuid, status);
		// The number goes into the panel title before the post-increment in the tab name, so both
		// show the same number. With three transactions, the second panel reads "Transaktion 2 von
		// 3" and its tab reads "Transaktion 2".
		int count = 1;
		// If the list is null or empty, the window shows only the Order tab.
		if (TList.isSet(transList)) {
			for (FEbayTransaction trans : transList) {
				PnEbayTransaction pnnTransaction = new PnEbayTransaction(trans, "Transaktion " + count + " von " + transList.size());
				Tab tabTrans = new Tab("Transaktion " + count++, pnnTransaction);
				tabTrans.setClosable(false);
				tabTrans.setGraphic(new XLabel(TIcons.cartPlus));
				tabTrans.setStyle(TStyle.getDefaultTitleStyle().getStyle());
				tabPane.getTabs().add(tabTrans);
			}
		}
	}
}
