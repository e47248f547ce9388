/*
 * Shows the eBay orders stored in ebay_orders in a maximized window, filtered by the chosen
 * account, a buyer search text and a checkbox that hides finished orders. The joined R_DOKUMENTE
 * table supplies the invoice number. Toolbar buttons fetch new orders and status changes through
 * EbayApiGetOrders in a background WaitTask, create invoices through EbayMakeRechnung, and
 * complete sales one transaction at a time through FEbayApiCompleteSale. Most actions end with
 * updateTable, which rebuilds the SQL condition from the filter controls. onInit must run first,
 * because it creates the table and search field that the actions use.
 */
package newmod.ebay.gui;

import Tools.DBRead;

import com.ebay.soap.eBLBaseComponents.CompleteStatusCodeType;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.UUID;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;

import newmod.ebay.EbayMakeRechnung;
import newmod.ebay.api.EbayApiGetOrders;
import newmod.ebay.api.FEbayApiCompleteSale;
import newmod.ebay.model.FEbayAccount;
import newmod.ebay.model.FEbayMisc;
import newmod.ebay.model.FEbayOrder;
import newmod.ebay.model.FEbayTransaction;

import system.sql.LeftJoin;
import system.status.Status;
import system.tools.TCal;
import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TList;
import system.tools.TMsg;
import system.tools.TString;
import system.ui.XButton;
import system.ui.XLabel;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;
import system.ui.dialogs.MsgStatus;
import system.ui.layout.xgrid.XGrid;
import system.ui.wait.WaitTask;
import system.ui.xtable.XTable;
import system.ui.xtable.XTableColType;

/**
 * The selected entry of cbAccount is shared state: it filters the table and is also the account
 * used for most eBay API calls started from this window.
 */
public class EsEbayOrders extends EditStage {

	private final ComboBox<FEbayAccount> cbAccount = new ComboBox<>();
	/**
	 * table and tfSucheBuyer stay null until onInit builds them, and updateTable dereferences
	 * both.
	 */
	private XTable table;
	private TextField tfSucheBuyer;
	private final CheckBox chbAbgeschlosseneAusblenden = new CheckBox("abgeschlossene ausblenden");

	@Override
	protected boolean onOkClicked(Object item) {
		// Nothing in this window is edited, so OK is accepted without any checks.
		return true;
	}


	@Override
	protected void onInitToolBar(Object item, ToolBar toolBar) {
		setCloseToolBar();

		XButton bAbrufen = new XButton(TIcons.DOWNLOAD, "neue Daten von\nebay abrufen");
		bAbrufen.setTooltip(new Tooltip("neue Bestellungen und Status-Änderungen von ebay abrufen"));
		XButton bMakeRechnung = new XButton(TIcons.FILE_TEXT, "Rechnungen\ngenerieren");
		bMakeRechnung.setTooltip(new Tooltip("aus den Bestellungen Rechnungen generieren"));
		XButton bCompleteOrder = new XButton(TIcons.okSquareFilled, "Bestellung\nabschließen");

		toolBar.getItems().addAll(bAbrufen, bMakeRechnung, bCompleteOrder);

		bAbrufen.setOnAction(e -> getNewOrdersAndStatusChanges());
		bMakeRechnung.setOnAction(e -> makeRechnungen());
		bCompleteOrder.setOnAction(e -> completeSale());
	}


	@Override
	protected BaseStage.StageSize getStageSize() {
		return BaseStage.StageSize.maximized;
	}


	@Override
	protected String getWindowTitle() {
		return "Verkäufe bei ebay";
	}


	@Override
	protected void onInit(Object item, BorderPane pane) {
		// The checkbox is ticked before its listener is added further down, so this does not call
		// updateTable while table is still null.
		chbAbgeschlosseneAusblenden.setSelected(true);
		XGrid grid = new XGrid(6);

		grid.addLabelAndNode("Account", null, cbAccount, true);
		grid.ln();

		tfSucheBuyer = grid.addTextField("Name / E-Mail", true);
		grid.ln();

		grid.addLabelAndNode("Filter", null, chbAbgeschlosseneAusblenden, true);
		grid.ln();

		grid.setDefaultConstraints();
		pane.setTop(grid.getGridPane());

		// Accounts laden
		ArrayList<FEbayAccount> accounts = FEbayAccount.loadAlle(status);
		// With no accounts the method returns here, so the menu, listeners and table are never set
		// up and table stays null.
		if (TList.isEmpty(accounts)) {
			status.addError("Keine ebay-Accounts vorhanden");
			return;
		}
		cbAccount.getItems().setAll(accounts);
		// The first account is selected before the onAction handler is set, so no table update
		// runs before the table exists.
		cbAccount.getSelectionModel().select(0);

		// Menü für optionale Funktionen konfigurieren
		MenuItem mGetOrder = new MenuItem("einzelne Bestellung abrufen");
		MenuItem mGetBuyer = new MenuItem("Käuferdaten (Rechnungsanschrift) abrufen");
		MenuItem mDeleteOrders = new MenuItem("Bestellungen löschen", new XLabel(TIcons.trash, TColor.error));
		Menu menu = new Menu("Weitere Funktionen", null, mGetOrder, mGetBuyer, mDeleteOrders);

		MenuItem mBotGetOrder = new MenuItem("Bestelldaten abrufen / aktualisieren");
		MenuItem mBotGetBuyerDetails = new MenuItem("Buyer-Details abrufen");
		MenuItem mBotMakeInvoices = new MenuItem("Rechnungen generieren");
		MenuItem mBotUpdateInvoices = new MenuItem("Rechnungen aktualisieren");
		MenuItem mBotSendInvoices = new MenuItem("Rechnungen senden");
		MenuItem mBotSerials = new MenuItem("Serials generieren");
		MenuItem mBotLeistungMail = new MenuItem("Leistungs-Mails senden");
		MenuItem mBotCompleteSaleShipping = new MenuItem("Verkauf abschließen (Warenversand)");

		MenuBar menuBar = new MenuBar(menu);
		getToolBar().getItems().add(menuBar);

		// Switching the account reloads the table through the account condition in updateTable.
		cbAccount.setOnAction(e -> updateTable());
		mGetOrder.setOnAction(e -> getOrder());
		mGetBuyer.setOnAction(e -> getBuyerSeletected());
		mDeleteOrders.setOnAction(e -> deleteOrders());


		// Bot-Menüpunkte (werden nicht ins Menü eingefügt)
		mBotGetOrder.setOnAction(e -> botGetOrders());
		mBotGetBuyerDetails.setOnAction(e -> botGetBuyerDetails());
		mBotMakeInvoices.setOnAction(e -> botMakeInvoices());
		mBotUpdateInvoices.setOnAction(e -> botUpdateInvoices());
		mBotSendInvoices.setOnAction(e -> botSendInvoices());
		mBotSerials.setOnAction(e -> botSerials());
		mBotLeistungMail.setOnAction(e -> botLeistungMail());
		mBotCompleteSaleShipping.setOnAction(e -> completeSale());

		// Listener
		ChangeListener<String> chl = (ob, o, n) -> updateTable();
		// Every change of the search text queries the database again.
		tfSucheBuyer.textProperty().addListener(chl);
		chbAbgeschlosseneAusblenden.selectedProperty().addListener((ob, o, n) -> updateTable());

		// Tabelle konfigurieren
		table = new XTable("EbayOrders", FEbayMisc.DB);
		// The alias "o" is needed by the filter conditions in updateTable and by the join
		// condition below.
		table.addTableName("ebay_orders", "o");
		table.setPrimaryKeyColumn("uuid");
		table.addColumn("created_time", "Kaufzeit", XTableColType.timestampUTC);
		table.addColumn("last_modified_time", "letzte\nÄnderung", XTableColType.timestampUTC);
		table.addColumn("order_id", "Order-ID", XTableColType.stringAverage);
		table.addColumn("user_id", "ebay-Name", XTableColType.stringAverage);
		table.addColumn("buyer_last_name", "Name\nKäufer", XTableColType.stringAverage);
		table.addColumn("buyer_first_name", "Vorname\nKäufer", XTableColType.stringAverage);
		table.addColumn("shipping_name", "Name\nLiefer", XTableColType.stringAverage);
		table.addColumn("email", "E-Mail", XTableColType.stringAverage);
		table.addColumn("order_status", "Kauf-Status", XTableColType.stringShort);
		table.addColumn("checkout_status", "Bezahl-Status", XTableColType.stringShort);
		table.addColumn("total", "Gesamtpreis", XTableColType.currency);
		table.addColumn("shipped_time", "Ware\nversendet", XTableColType.timestampUTC);
		// nr is not an order column; it comes from the joined invoice table aliased r.
		table.addColumn("nr", "Rechnung\nNr.", XTableColType.stringVeryShort);

		// A left join keeps orders that have no invoice yet; their invoice number is then empty.
		table.add(new LeftJoin("R_DOKUMENTE", "r", "r.id = o.id_rechnung"));

		// Newest purchases come first.
		table.setDefaultSortColumn("created_time", false);
		pane.setCenter(table);
		updateTable();

		// Doppelklick auf die Bestellung
		table.getTableView().setOnMouseClicked(e -> {
			// Single clicks only select a row; only a double click opens the detail dialog.
			if (e.getClickCount() != 2) return;
			showOrderDetails();
		});
	}

	private void showOrderDetails() {
		UUID uuid = table.getSelectedUuid();
		Status st = new Status();

		FEbayOrder order = FEbayOrder.loadByUuid(uuid, st);
		if (st.hasErrors() || order==null) {
			MsgStatus.msg(null, "Verkauf konnte nicht geladen werden", st);
			return;
		}

		EsEbayOrderDetails dlg = new EsEbayOrderDetails();
		dlg.setOwner(this);
		dlg.open(order);
	}


	/**
	 * The Order-ID is pre-filled from the selected row and the user may change it. The fetch uses
	 * the account in the combo box, not the order's stored account.
	 */
	private void getOrder() {
		String orderId = null;
		Status st = new Status();

		UUID uuid = table.getSelectedUuid();
		if (uuid != null) {
			FEbayOrder order = FEbayOrder.loadByUuid(uuid, st);
			if (st.hasErrors()) {
				MsgStatus.msg(this, "ebay-Verkauf konnte nicht geladen werden",  st);
				return;
			}
			orderId = order.orderId;
		}

		orderId = TMsg.input(this, "ebay-Schnittstelle", "ebay-Verkauf abrufen", "Order-ID", orderId);
		// An empty entry or a cancelled dialog ends the method without any API call.
		if (TString.isEmpty(orderId))
			return;

		FEbayAccount account = cbAccount.getSelectionModel().getSelectedItem();
		EbayApiGetOrders get = new EbayApiGetOrders(account);
		get.addOrderId(orderId);
		// With no WaitTask given, the fetch runs directly in this call. This method does not
		// refresh the table afterwards.
		get.getOrders(null, st);
		MsgStatus.msg(this, "Abruf durchgeführt", st);
	}


	private void getBuyerSeletected() {
		Status st = new Status();
		UUID uuid = table.getSelectedUuid();
		if (uuid==null) return;

		FEbayOrder order = FEbayOrder.loadByUuid(uuid, st);
		if (st.hasErrors() || order==null) {
			MsgStatus.msg(this, "Kauf kann nicht geladen werden", st);
			return;
		}

		// This uses the account stored on the order rather than the combo box, so the lookup
		// matches the account that made the sale.
		FEbayAccount account = FEbayAccount.loadByUuid(order.uuidAccount, st);
		if (st.hasErrors() || account==null) {
			MsgStatus.msg(this, "ebay-Account kann nicht geladen werden", st);
			return;
		}

		boolean ok = EbayApiGetOrders.getBuyerDetails(account, order, st);
		if (!ok || st.hasErrors()) {
			MsgStatus.msg(this, "Käuferdaten konnten nicht abgerufen werden", st);
			return;
		}

		updateTable();
	}


	private void deleteOrders() {
		// The table is reloaded only when the delete reports that rows were changed.
		boolean ok = table.deleteSelectedByUuid(status).isUpdated();
		if (ok)
			updateTable();
	}


	private void updateTable() {
		DBRead r = new DBRead();
		r.setMysql();
		// One search text is matched against several columns, including the invoice number r.nr
		// from the join.
		r.addMultiColumnSearch("buyer_last_name, buyer_first_name, email, static_alias, user_id, r.nr", tfSucheBuyer.getText());

		FEbayAccount acc = cbAccount.getSelectionModel().getSelectedItem();
		if (acc!=null)
			r.addBedingung("uuid_account", "=", acc.getUuidString());

		// The OR group keeps a row if checkout is not COMPLETE or no invoice is linked. Only
		// orders that are both COMPLETE and invoiced are hidden. Example: COMPLETE with
		// id_rechnung 42 is hidden, while COMPLETE with a NULL id_rechnung stays visible. Under
		// SQL NULL rules, a NULL checkout_status passes only through the IS NULL branch.
		if (chbAbgeschlosseneAusblenden.isSelected()) {
			DBRead filter = new DBRead();
			filter.setOperator("OR");
			filter.addBedingung("o.checkout_status", "!=", CompleteStatusCodeType.COMPLETE.name());
			filter.addBedingung("o.id_rechnung IS NULL", false);

			r.addBedingung(filter.getBedingung(), true);
		}

		table.setBedingung(r.getBedingung());
		table.update(status);
	}


	private void botGetOrders() {
		Status st = new Status("ebay-Bot geOrders");
		MsgStatus.msg(this, "Bestellungen abrufen beendet", st);
	}


	private void botGetBuyerDetails() {
		Status st = new Status("ebay-Bot getBuyerDetails");
		MsgStatus.msg(this, "Rechnungsadressen abrufen beendet", st);
	}


	private void botMakeInvoices() {
		Status st = new Status();
		MsgStatus.msg(this, "Rechnungserstellung beendet", st);
	}


	private void botSendInvoices() {
		Status st = new Status();
		MsgStatus.msg(this, "Rechnungsversand beendet", st);
	}


	private void botSerials() {
		Status st = new Status();
		MsgStatus.msg(this, "Serial-Generierung beendet", st);
	}


	private void botLeistungMail() {
		Status st = new Status();
		MsgStatus.msg(this, "Versand Leistungsmails beendet", st);
	}


	/**
	 * Every selected order is completed with the account in the combo box. All messages collect in
	 * one Status, which is shown once after the loop.
	 */
	private void completeSale() {
		Status st = new Status();
		FEbayAccount account = cbAccount.getSelectionModel().getSelectedItem();
		ArrayList<UUID> orderUuidList = table.getSelectedUuidList();
		if (TList.isEmpty(orderUuidList)) {
			TMsg.error(this, null, "Keine Bestellung ausgewählt", null);
			return;
		}

		for (UUID uuidOrder: orderUuidList) {
			FEbayOrder order = FEbayOrder.loadByUuid(uuidOrder, st);
			// Orders that fail to load are skipped, and any load error stays in st for the final
			// message.
			if (order==null) continue;

			ArrayList<FEbayTransaction> transList = FEbayTransaction.loadByUuidOrder(uuidOrder, st);
			// Each transaction of an order is completed through its own API call.
			for (FEbayTransaction trans: transList)
				FEbayApiCompleteSale.completeSale(account, order, trans, st);
		}

		MsgStatus.msg(this, "Abschließen der Bestellung beendet", st);
		updateTable();
	}


	private void botUpdateInvoices() {
		Status st = new Status();
		MsgStatus.msg(this, "Verkauf abschließen beendet", st);
	}


	/**
	 * The fetch is incremental. If orders are already stored, it requests changes by modification
	 * time starting after the newest stored one. Otherwise it asks for a start date and requests
	 * orders by creation time. Both windows end five minutes after now.
	 */
	private void getNewOrdersAndStatusChanges() {
		FEbayAccount account = cbAccount.getSelectionModel().getSelectedItem();
		if (account==null) {
			TMsg.error(this, "Kein ebay-Account ausgewählt");
			return;
		}

		Status st = new Status();
		ZonedDateTime newestModified = FEbayOrder.getNewestOrderModifiedTime(account.uuid, st);
		// A failed database lookup stops the method before any API request.
		if (st.hasErrors()) {
			MsgStatus.msg(this, "Fehler aufgetreten", st);
			return;
		}
		EbayApiGetOrders get = new EbayApiGetOrders(account);

		if (newestModified==null) {
			String inputStartDatum = TMsg.input(this, null,
					"Bislang sind noch keine abgerufenen Bestellungen vorhanden.",
					"Ab welchem Verkaufs-Datum soll abgerufen werden?",
					TCal.toString(LocalDate.now()));
			if (TString.isEmpty(inputStartDatum))
				return;

			LocalDate startDate = TCal.toLocalDate(inputStartDatum);
			if (startDate==null) {
				TMsg.error(this, "Datum ist ungültig");
				return;
			}

			// The chosen date starts at local midnight in the system zone. For example, an entered
			// date becomes that day at 00:00 in the default zone.
			LocalDateTime ldt = LocalDateTime.of(startDate, LocalTime.of(0, 0));
			ZonedDateTime createdFrom = ZonedDateTime.of(ldt, ZoneId.systemDefault());

			get.setCreated(createdFrom, ZonedDateTime.now().plusMinutes(5));

		} else {
			// One second is added so the window starts after the newest stored change. Example: a
			// newest time of 10:15:30 gives a start of 10:15:31.
			ZonedDateTime modiFrom = newestModified.plusSeconds(1);
			get.setModified(modiFrom, ZonedDateTime.now().plusMinutes(5));
		}

		// parent is captured because inside the anonymous WaitTask, "this" would refer to the
		// task.
		EsEbayOrders parent = this;
		WaitTask wait = new WaitTask() {
			@Override
			protected void onSuccess() {
				EsEbayOrders.this.updateTable();
				MsgStatus.msg(parent, "Abruf der Bestellungen und Statusänderungen abgeschlossen", st);
			}

			@Override
			protected Object call() throws Exception {
				get.getOrders(this, st);
				EsEbayOrders.getBuyerDetails(account, this, st);
				return null;
			}
		};

		wait.start();
	}


	/**
	 * Loads the orders of all accounts that lack buyer details, but only updates those belonging
	 * to the given account. It returns true if at least one order was updated. It returns false on
	 * a load error, when no orders are missing details, or when the account is null.
	 */
	private static boolean getBuyerDetails(FEbayAccount account, WaitTask wait, Status st) {
		wait.updateMessage("Rechnungsanschriften abrufen");
		wait.updateProgress(-1, -11);

		ArrayList<FEbayOrder> orders = FEbayOrder.loadMissingBuyerDetails(st);
		if (st.hasErrors()) return false;
		if (TList.isEmpty(orders)) return false;

		if (account==null) return false;

		boolean ret = false;
		int count = 0;
		for (FEbayOrder order: orders) {
			// count is increased before the account check, so the progress bar covers every loaded
			// order, including skipped ones.
			wait.updateProgress(count++, orders.size());
			if (!account.uuid.equals(order.uuidAccount)) continue; // nur wenn im selben account

			boolean ok = EbayApiGetOrders.getBuyerDetails(account, order, st);
			if (ok) {
				ret = true;
				st.addInfo("Rechnungsanschrift aktualisiert für: " + order.userId);
			}
		}

		return ret;
	}


	private void makeRechnungen() {
		// Without a selection, the user is offered every order held by the table, and processing
		// starts only after confirmation.
		ArrayList<UUID> orderUuidList = table.getSelectedUuidList();
		if (TList.isEmpty(orderUuidList)) {
			orderUuidList = table.getAllUuidList();
			if (TList.isEmpty(orderUuidList)) {
				TMsg.error(this, "Keine Bestellungen vorhanden");
				return;
			}

			boolean ok = TMsg.confirm(this, null, "Rechnungen generieren",
					"Es wurden keine Bestellungen ausgewählt.", "Alle auswählen", null);
			if (!ok) return;
		}

		Status st = new Status();
		// Each order is processed on its own into a shared Status. The table is refreshed before
		// the summary so new invoice numbers already show.
		for (UUID uuidOrder: orderUuidList)
			EbayMakeRechnung.process(uuidOrder, st);

		updateTable();
		MsgStatus.msg(this, "Rechnungs-Generierung abgeschlossen", st);
	}
}
