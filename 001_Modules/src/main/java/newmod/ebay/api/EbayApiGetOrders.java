/*
 * Downloads the account's seller orders through the eBay SDK's GetOrders call and stores each
 * order and its transactions as FEbayOrder and FEbayTransaction records, updating records that
 * already exist. Callers first set the optional filters (order IDs, created and modified ranges)
 * and then call getOrders. getOrders builds the call and hands it to executeGetOrders, which
 * fetches pages of 100 and passes each order to processOrder; processOrder saves the order and
 * then hands each of its transactions to processTransaction. getBuyerDetails is a separate static
 * step that fetches the buyer through GetUserCall and saves the buyer data onto an already stored
 * order.
 */
package newmod.ebay.api;

import com.ebay.sdk.ApiContext;
import com.ebay.sdk.call.GetOrdersCall;
import com.ebay.sdk.call.GetUserCall;
import com.ebay.soap.eBLBaseComponents.DetailLevelCodeType;
import com.ebay.soap.eBLBaseComponents.GetOrdersResponseType;
import com.ebay.soap.eBLBaseComponents.OrderIDArrayType;
import com.ebay.soap.eBLBaseComponents.OrderStatusCodeType;
import com.ebay.soap.eBLBaseComponents.OrderType;
import com.ebay.soap.eBLBaseComponents.PaginationType;
import com.ebay.soap.eBLBaseComponents.TradingRoleCodeType;
import com.ebay.soap.eBLBaseComponents.TransactionType;
import com.ebay.soap.eBLBaseComponents.UserType;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;

import newmod.ebay.model.FEbayAccount;
import newmod.ebay.model.FEbayMisc;
import newmod.ebay.model.FEbayOrder;
import newmod.ebay.model.FEbayTransaction;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TCal;
import system.tools.TString;
import system.ui.wait.WaitTask;

public class EbayApiGetOrders {
	
	/**
	 * IDs accumulate with each addOrderId call and are never cleared here, so a reused instance
	 * keeps filtering by all earlier IDs.
	 */
	private final ArrayList<String> orderIdList = new ArrayList<>();
	/**
	 * A null bound leaves that side of the range open, because getOrders only applies bounds that
	 * convert to a Calendar.
	 */
	private ZonedDateTime createdFrom;
	private ZonedDateTime createdTo;
	private ZonedDateTime modifiedFrom;
	private ZonedDateTime modifiedTo;
	/**
	 * Supplies the API context, and its UUID becomes uuidAccount on new orders and selects the
	 * oldest-order cutoff.
	 */
	private final FEbayAccount account;
	

	public EbayApiGetOrders(FEbayAccount account) {
		this.account = account;
	}

	/**
	 * Bestellung wird nur runtergeladen, wenn die Erstelldaten im Bereich liegen
	 * @param createdFrom
	 * @param createdTo
	 */
	public void setCreated(ZonedDateTime createdFrom, ZonedDateTime createdTo) {
		this.createdFrom = createdFrom;
		this.createdTo = createdTo;
	}
	
	/**
	 * Bestellung wird nur runtergeladen, wenn die Änderungsdaten im Bereich liegen
	 * @param modifiedFrom
	 * @param modifiedTo
	 */
	public void setModified(ZonedDateTime modifiedFrom, ZonedDateTime modifiedTo) {
		this.modifiedFrom = modifiedFrom;
		this.modifiedTo = modifiedTo;
	}
	
	/**
	 * Liste von Bestellnummern, nach denen gesucht wird
	 * @param orderId
	 */
	public void addOrderId(String orderId) {
		this.orderIdList.add(orderId);
	}
	
	
	/**
	 * Abfrage durchführen
	 * @param wait
	 * @param st
	 * @return
	 */
	public boolean getOrders(WaitTask wait, Status st) {
		if (account == null) return false;

		ApiContext context = account.getApiContext(st);
		if (context == null) return false;
		
		GetOrdersCall call = new GetOrdersCall(context);
		// Requests the full detail level, since the processing reads each order's transaction
		// array.
		DetailLevelCodeType[] detailLevels = {DetailLevelCodeType.RETURN_ALL};
		call.setDetailLevel(detailLevels);
		
		// Bestellnummern
		int size = orderIdList.size();
		// With no IDs added, the call is not limited to specific orders and only the date filters
		// and status apply.
		if (size > 0) {
			String[] orderIdArray = new String[size];
			orderIdList.toArray(orderIdArray);
			OrderIDArrayType oiat = new OrderIDArrayType();
			oiat.setOrderID(orderIdArray);
			call.setOrderIDArray(oiat);
		}
		
		// Asks for orders of every status in which this account is the seller.
		call.setOrderStatus(OrderStatusCodeType.ALL);
		call.setOrderRole(TradingRoleCodeType.SELLER);
		
		{
			// Each date bound is applied only when conversion yields a Calendar.
			Calendar calErstelltVon = TCal.toCalendar(createdFrom);
			if (calErstelltVon != null) {
				call.setCreateTimeFrom(calErstelltVon);
			}
		}
		{
			Calendar calErstelltBis = TCal.toCalendar(createdTo);
			if (calErstelltBis != null) {
				call.setCreateTimeTo(calErstelltBis);
			}
		}
		
		{
			Calendar calModVon = TCal.toCalendar(modifiedFrom);
			if (calModVon != null) {
				call.setModTimeFrom(calModVon);
			}
		}
		{
			Calendar calModBis = TCal.toCalendar(modifiedTo);
			if (calModBis != null) {
				call.setModTimeTo(calModBis);
			}
		}
		
		// The result of the call is passed on; false means the download failed or was cancelled.
		return executeGetOrders(call, wait, st);
	}
	
	/*
		API Call durchführen
	*/
	private boolean executeGetOrders(GetOrdersCall call, WaitTask wait, Status st) {
		
		// Orders created before the oldest creation time already stored for this account are
		// skipped later; an error in this lookup ends the run before any API request.
		ZonedDateTime skipIfCreatedBefore = FEbayOrder.getOldestCreatedTime(account.uuid, st);
		if (st.hasErrors()) return false;
		
		boolean retVal = false;
		try {
			OrderType[] orders;
			GetOrdersResponseType response;
			boolean hasMorePages = true;
			int page = 0;
			// page counts fetched blocks; example: 250 matching orders give pages 1, 2 and 3 with
			// 100, 100 and 50 orders, and hasMoreOrders is false after the third.
			while (hasMorePages) {
				// Pagination (100 Einträge pro Block)
				if (page > 1) {
					if (wait != null) {
						wait.updateMessage("Nächster Block wird abgerufen (Block "+page+")");
						wait.updateProgress(0, 0);
					}
				}
				else if(wait != null) {
					wait.updateMessage("Bestellungen werden abgerufen");
					wait.updateProgress(0, 0);
				}
				page++;
				// The same call object is reused, so the page number must be set before every
				// getOrders request.
				pagination(call, page);
				
				orders = call.getOrders();
				response = (GetOrdersResponseType) call.getResponseObject();
				hasMorePages = response.isHasMoreOrders();
				
				long anz = orders.length;
				st.addInfo("Verkaufsdaten abgerufen: " + anz);
				System.out.println("Anzahl Orders: " + anz);
				
				// hole Transaktionen
				long count = 0;
				for (OrderType order : orders) {
					if (wait != null) {
						// Cancelling returns false at once, while orders already processed on
						// earlier pages or earlier in this page stay saved.
						if (wait.isCanceledByUser()) return false;
						wait.updateProgress(++count, anz);
						wait.updateMessage("Bestellung wird verarbeitet ("+count+" von "+orders.length+")");
					}
					// The result of processOrder is ignored here; failures for a single order
					// appear only as messages in st.
					processOrder(order, skipIfCreatedBefore, account, st);
				}
				
				// Becomes true once a page is processed, so an exception on a later page still
				// leaves the method returning true.
				retVal = true;
			}
			
		}
		catch (Exception  ex) {
			// Any exception, from the request or from processing, ends the paging loop and is
			// recorded as an error.
			st.addError(new StatusItem(null, "exception at GetOrders-Call", null, ex));
			ex.printStackTrace();
		}
		
		// The XML of the last request and response is printed even after an exception.
		EbayApiMisc.printXML(call);
		return retVal;
	}
	
	/*
	 	Paging mit 100 Einträgen pro Seite
	*/
	private void pagination(GetOrdersCall api, int page) {
        // Entries per page is fixed at 100, matching the block size shown in the progress
        // messages.
        PaginationType pgn = new PaginationType();
        pgn.setPageNumber(page);
        pgn.setEntriesPerPage(100);
        api.setPagination(pgn);
    }
	
	/*
	  	Eintragen Bestellung in DB
	*/
	private boolean processOrder(OrderType order, ZonedDateTime skipIfCreatedBefore, FEbayAccount account, Status st) {
		String orderId = order.getOrderID();
		
		// Ebay-Bestellung in Datenbank aufnehmen
		// Daten aktualisieren, falls bereits vorhanden
		Status stLoad = new Status();
		// A separate Status lets the method stop only on errors from this lookup, while its
		// messages are still merged into st.
		FEbayOrder eOrder = FEbayOrder.loadByOrderId(orderId, stLoad);
		st.addStatus(stLoad);
		if (stLoad.hasErrors()) return false;
		boolean orderAlreadyExists = (eOrder != null);
		
		// neuer Eintrag
		if (!orderAlreadyExists) {
			eOrder = new FEbayOrder();
			eOrder.uuidAccount = account.uuid;
			eOrder.orderId = orderId;
		}
		
		// Order-Daten übernehmen
		eOrder.setOrder(order);
		
		// Bestellung liegt vor gewünschtem Zeitpunkt?
		if (skipIfCreatedBefore != null && skipIfCreatedBefore.isAfter(eOrder.createdTime)) {
			// The comparison is strict, so an order created exactly at the cutoff is still saved;
			// a skipped order's data from setOrder is not stored.
			st.addWarning(new StatusItem("Bestellung überspringen von "+eOrder.userId, "Bestellzeit liegt vor "+TCal.toString(skipIfCreatedBefore, true, false)));
			return false;
		}
		
		// Bestellung liegt zu weit zurück?
		/*
		 * erst ab 19.6.2018 möglich
		 */
		if (eOrder.createdTime.toLocalDate().isBefore(LocalDate.of(2018, 6, 19))) {
			// Orders created before a fixed cutoff date are always skipped, whatever range the
			// caller set.
			st.addWarning("skip old order from "+eOrder.userId);
			return false;
		}
		

		// The order is saved before its transactions, which refer to it through eOrder.uuid.
		boolean ok = eOrder.save(FEbayMisc.DB, st);
		if (!ok) {
			st.addError(new StatusItem("EbayVerkauf konnte nicht gespeichert werden", orderId));
			return false;
		}
		boolean retVal = true;
		
		// Transactions
		// es können mehrere Positionen/Transactions zu einer Order mitgeliefert werden
		for (TransactionType transaction : order.getTransactionArray().getTransaction()) {
			// All transactions are processed even after one fails; any failure makes the result
			// false and suppresses the created or updated message.
			boolean transOk = processTransaction(transaction, eOrder, st);
			if (!transOk) retVal = false;
		}
		
		if (retVal) {
			if (orderAlreadyExists) {
				st.addInfo("Bestellung aktualisiert: "+eOrder.userId);
			}
			else {
				st.addInfo("Bestellung angelegt: "+eOrder.userId);
			}
		}
		
		return retVal;
	}
	
	/*
		Transaction/Position speichern
	*/
	private boolean processTransaction(TransactionType transaction, FEbayOrder eOrder, Status st) {
		Status stLoad = new Status();
		// An existing transaction is updated in place and keeps its order link; only a new one is
		// linked to eOrder.
		FEbayTransaction eTransaction = FEbayTransaction.loadByTransactionId(transaction.getTransactionID(), stLoad);
		st.addStatus(stLoad);
		if (stLoad.hasErrors()) return false;
		if (eTransaction == null) {
			eTransaction = new FEbayTransaction();
			eTransaction.uuidOrder = eOrder.uuid;
		}
		eTransaction.setTransaction(transaction);
		return eTransaction.save(FEbayMisc.DB, st);
	}
	
								
	/**
	 * GetUserCall Anfrage durchführen<br>
	 * um die Adress-Daten des Käufers zu holen
	 * @param account
	 * @param eOrder
	 * @param st
	 * @return
	 */
	public static boolean getBuyerDetails(FEbayAccount account, FEbayOrder eOrder, Status st) {
		if (account == null || eOrder == null) return false;
		
		// ItemId holen (irgendeine)
		Status stLoad = new Status();
		// Any item ID of the order's stored transactions will do, as GetUserCall only needs one
		// item the buyer took part in.
		String itemId  = FEbayTransaction.getItemIdByOrder(eOrder.uuid, stLoad);
		st.addStatus(stLoad);
		if (stLoad.hasErrors()) return false;
		
		if (TString.isEmpty(itemId)) {
			st.addError("itemId for getUserCall missing");
			return false;
		}
		
		ApiContext context = account.getApiContext(st);
		if (context == null) return false;
		
		GetUserCall api = new GetUserCall(context);
		DetailLevelCodeType[] detailLevels = {DetailLevelCodeType.RETURN_ALL};
		api.setDetailLevel(detailLevels);
		
		// The buyer is identified by the user ID stored on the order.
		api.setUserID(eOrder.userId);
		api.setItemID(itemId);
		
		boolean retVal = false;
		
		try {
			// A failure in the request or in setBuyer is only printed to stderr, not added to st,
			// and the method returns false.
			UserType user = api.getUser();
			eOrder.setBuyer(user);
			// The result is true only when the stored order is saved with the buyer data.
			boolean saveOk = eOrder.save(FEbayMisc.DB, st);
			if (saveOk) retVal = true;
		}
		catch (Exception ex) {
	    	System.err.println(ex);
		}
		EbayApiMisc.printXML(api);
		
		return retVal;
	}
	
	
}
