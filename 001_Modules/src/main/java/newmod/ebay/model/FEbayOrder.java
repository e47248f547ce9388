/*
 * Keeps one eBay order per row of ebay_orders, linked to its account by uuidAccount, and fills it
 * from eBay SDK types. setOrder copies order, payment and shipping data and the first
 * transaction's buyer from an OrderType, then calls processShipping. setBuyer later adds the name
 * and registration address from a UserType. Most assignments pass the incoming value and the
 * current field together to TString.getFirstData, so a stored value is offered as the alternative
 * when eBay sends none. The m-prefixed stamps record when data was set, and the static queries
 * select orders without buyer data and the newest and oldest times per account.
 */
package newmod.ebay.model;

import com.ebay.soap.eBLBaseComponents.AddressType;
import com.ebay.soap.eBLBaseComponents.AmountType;
import com.ebay.soap.eBLBaseComponents.CheckoutStatusType;
import com.ebay.soap.eBLBaseComponents.CountryCodeType;
import com.ebay.soap.eBLBaseComponents.OrderType;
import com.ebay.soap.eBLBaseComponents.PaymentStatusCodeType;
import com.ebay.soap.eBLBaseComponents.ShippingServiceOptionsType;
import com.ebay.soap.eBLBaseComponents.TransactionType;
import com.ebay.soap.eBLBaseComponents.UserType;

import java.math.BigDecimal;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.UUID;

import system.db.Conn;
import system.db.DbObjectUuid;
import system.db.Dbcp;
import system.sql.SqlQuery;
import system.status.Status;
import system.tools.TC;
import system.tools.TCal;
import system.tools.TString;
import system.tools.TStringBuilder;

public class FEbayOrder extends DbObjectUuid {

	public static final String TABLENAME = "ebay_orders";
	
	// ----------------------------------------------------
	// ----- attributes -----------------------------------
	
	public UUID   uuidAccount;
	public String orderId;
	public String orderStatus;
	public String checkoutStatus;
	public String ebayPaymentStatus;
	public String userId;
	public String email;
	public String staticAlias;
	public String buyerLastName;
	public String buyerFirstName;
	public String buyerStreet;
	public String buyerPostalCode;
	public String buyerCityName;
	public String buyerCountryCode;
	public String shippingName;
	public String shippingStreet1;
	public String shippingStreet2;
	public String shippingPostalCode;
	public String shippingCityName;
	public String shippingCountryCode;
	public String shippingServiceSelected;
	/**
	 * Zero, not null, when the selected shipping service has no cost amount; it keeps its old
	 * value when no service is selected.
	 */
	public BigDecimal shippingCost;
	public ZonedDateTime createdTime;
	public ZonedDateTime lastModifiedTime;
	public BigDecimal total;
	public ZonedDateTime paidTime;
	public BigDecimal amountPaid;
	public String currency;
	public String paymentMethod;
	public ZonedDateTime shippedTime;
	/**
	 * Set once by addValues on the first save and kept after that; setOrder and setBuyer stamp the
	 * next two fields.
	 */
	public ZonedDateTime mCreated;
	public ZonedDateTime mOrderUpdated;
	public ZonedDateTime mBuyerUpdated;
	public ZonedDateTime mInvoiceCreated;
	public Integer idRechnung;
	
	// ----------------------------------------------------
	// ----- db object ------------------------------------
	
	@Override
	protected String getTableName() {
		return TABLENAME;
	}



	@Override
	protected void getValues(Conn con, Status st) {
		// All time columns are read as UTC.
		uuidAccount          = con.resUUID("uuid_account");
		orderId             = con.resString("order_id");
		orderStatus         = con.resString("order_status");
		checkoutStatus      = con.resString("checkout_status");
		ebayPaymentStatus   = con.resString("ebay_payment_status");		
		userId              = con.resString("user_id");
		email               = con.resString("email");
		staticAlias         = con.resString("static_alias");
		buyerLastName       = con.resString("buyer_last_name");
		buyerFirstName      = con.resString("buyer_first_name");
		buyerStreet         = con.resString("buyer_street");
		buyerPostalCode     = con.resString("buyer_postal_code");
		buyerCityName       = con.resString("buyer_city_name");
		buyerCountryCode    = con.resString("buyer_country_code");
		shippingName        = con.resString("shipping_name");
		shippingStreet1     = con.resString("shipping_street_1");
		shippingStreet2     = con.resString("shipping_street_2");
		shippingPostalCode  = con.resString("shipping_postal_code");
		shippingCityName    = con.resString("shipping_city_name");
		shippingCountryCode = con.resString("shipping_country_code");
		shippingServiceSelected = con.resString("shipping_service_selected");
		shippingCost  = con.resBigDecimal("shipping_cost");
		createdTime      = con.resZonedDateTimeUTC("created_time");
		lastModifiedTime = con.resZonedDateTimeUTC("last_modified_time");
		total            = con.resBigDecimal("total");
		paidTime         = con.resZonedDateTimeUTC("paid_time");
		amountPaid       = con.resBigDecimal("amount_paid");
		currency         = con.resString("currency");
		paymentMethod    = con.resString("payment_method");
		shippedTime      = con.resZonedDateTimeUTC("shipped_time");
		mCreated         = con.resZonedDateTimeUTC("m_created");
		mOrderUpdated    = con.resZonedDateTimeUTC("m_order_updated");
		mBuyerUpdated    = con.resZonedDateTimeUTC("m_buyer_updated");
		mInvoiceCreated  = con.resZonedDateTimeUTC("m_invoice_created");
		idRechnung      = con.resInteger("id_rechnung");
		
	}

	@Override
	protected void addValues() {
		add("uuid_account",           uuidAccount);
		add("order_id",              orderId);
		add("order_status",          orderStatus);
		add("checkout_status",       checkoutStatus);
		add("ebay_payment_status",    ebayPaymentStatus);
		add("user_id",               userId);
		add("email",                 email);
		add("static_alias",          staticAlias);
		add("buyer_last_name",        buyerLastName);
		add("buyer_first_name",       buyerFirstName);
		add("buyer_street",           buyerStreet);
		add("buyer_postal_code",      buyerPostalCode);
		add("buyer_city_name",        buyerCityName);
		add("buyer_country_code",     buyerCountryCode);
		add("shipping_name",          shippingName);
		add("shipping_street_1",      shippingStreet1);
		add("shipping_street_2",      shippingStreet2);
		add("shipping_postal_code",   shippingPostalCode);
		add("shipping_city_name",     shippingCityName);
		add("shipping_country_code",  shippingCountryCode);
		add("shipping_service_selected", shippingServiceSelected);
		add("shipping_cost",  shippingCost);
		add("created_time",       createdTime);
		add("last_modified_time", lastModifiedTime);
		add("total",              total);
		add("paid_time",          paidTime);
		add("amount_paid",        amountPaid);
		add("currency",           currency);
		add("payment_method",     paymentMethod);
		add("shipped_time",       shippedTime);
		
		// The field is filled as well as the column, so later saves of the same object keep the
		// first save time; a loaded row keeps the value it was read with.
		if (mCreated == null) {
			mCreated = ZonedDateTime.now();
		}
		
		add("m_created",          mCreated);
		add("m_order_updated",    mOrderUpdated);
		add("m_buyer_updated",    mBuyerUpdated);
		add("m_invoice_created",  mInvoiceCreated);
		add("id_rechnung",       idRechnung);
	}
	
	
	/**
	 * Precondition: the order needs an order status, a total, an amount paid and a checkout status
	 * with a status, payment status and payment method. Each is used without a check, so a missing
	 * one throws NullPointerException partway through, after earlier fields have already changed.
	 */
	public void setOrder(OrderType order) {
		orderId = order.getOrderID();
		// The buyer id from eBay comes first in the array and the stored id second, so the stored
		// id stays as the alternative when eBay sends none.
		userId         = TString.getFirstData(new String[]{order.getBuyerUserID(), userId});
		createdTime = TCal.toZonedDateTime(order.getCreatedTime());
		paidTime    = TCal.toZonedDateTime(order.getPaidTime());
		orderStatus = order.getOrderStatus().name();
		
		// user information
		TransactionType transaction = order.getTransactionArray().getTransaction(0);
		UserType user = transaction.getBuyer();
		String tmpMail = user.getEmail();
		// A value without an @ is set to null before the merge so it cannot replace a stored
		// address; for example "hidden" becomes null and the stored email remains the alternative.
		if (!TString.containsIgnoreCase(tmpMail, "@"))  {
			tmpMail = null;
		}
		email = TString.getFirstData(new String[]{tmpMail, email});
		String tmpStaticAlias = user.getStaticAlias();
		if (!TString.containsIgnoreCase(tmpStaticAlias, "@"))  {
			tmpStaticAlias = null;
		}
		staticAlias = TString.getFirstData(new String[]{tmpStaticAlias, staticAlias});

		// shipping address
		AddressType shippingAddress = order.getShippingAddress();
		// Without a shipping address every shipping field keeps its previous value.
		if (shippingAddress != null) {
			shippingName = TString.getFirstData(new String[]{shippingAddress.getName(), shippingName});
			shippingStreet1     = TString.getFirstData(new String[]{shippingAddress.getStreet1(), shippingStreet1});
			shippingStreet2     = TString.getFirstData(new String[]{shippingAddress.getStreet2(), shippingStreet2});
			shippingPostalCode  = TString.getFirstData(new String[]{shippingAddress.getPostalCode(), shippingPostalCode});
			shippingCityName    = TString.getFirstData(new String[]{shippingAddress.getCityName(), shippingCityName});
			CountryCodeType country = shippingAddress.getCountry();
			if (country != null) {
				// The enum constant's name, such as DE, is stored as the country code.
				shippingCountryCode = TString.getFirstData(new String[]{country.name(), shippingCountryCode});		
			}
		}
		
		// Runs after the email merge above and may set email again from the same transaction
		// buyer, using the same @ rule.
		processShipping(order, transaction);
		// BigDecimal.valueOf uses the double's shortest string form, so 19.99 stays 19.99 instead
		// of becoming its binary expansion.
		total      = BigDecimal.valueOf(order.getTotal().getValue());
		amountPaid = BigDecimal.valueOf(order.getAmountPaid().getValue());
		// The currency is taken from the total only; the other amounts are stored without a
		// currency of their own.
		currency   = order.getTotal().getCurrencyID().name();
		
		// payment details from checkout status
		CheckoutStatusType check = order.getCheckoutStatus();
		lastModifiedTime    = TCal.toZonedDateTime(check.getLastModifiedTime());
		checkoutStatus      = check.getStatus().name();
		PaymentStatusCodeType paystat = check.getEBayPaymentStatus();

		ebayPaymentStatus   = paystat.name();
		
		paymentMethod       = check.getPaymentMethod().name();
		// Stamped last, after all fields are set.
		mOrderUpdated    = ZonedDateTime.now();
	}
	
	
	public void setBuyer(UserType user) {
		// A null user returns at once and leaves mBuyerUpdated null, so within its first 30 days
		// the order stays in the result of loadMissingBuyerDetails.
		if (user == null)  return;
		
		buyerLastName       = TString.getFirstData(new String[]{user.getUserLastName(), buyerLastName});
		buyerFirstName      = TString.getFirstData(new String[]{user.getUserFirstName(), buyerFirstName});

		AddressType adr = user.getRegistrationAddress();
		if (adr != null) {
			buyerStreet         = TString.getFirstData(new String[]{adr.getStreet(), buyerStreet});
			buyerPostalCode     = TString.getFirstData(new String[]{adr.getPostalCode(), buyerPostalCode});
			buyerCityName       = TString.getFirstData(new String[]{adr.getCityName(), buyerCityName});

			CountryCodeType country = adr.getCountry();
			if (country != null) {
				buyerCountryCode = TString.getFirstData(new String[]{country.name(), buyerCountryCode});	
			}
		}
		
		// Once the order is saved, this stamp removes it from the result of
		// loadMissingBuyerDetails.
		mBuyerUpdated = ZonedDateTime.now();
	}
	
	
	/**
	 * Merges names and email from the transaction buyer, then sets shipped time, cost and service
	 * from the order.
	 */
	private void processShipping(OrderType order, TransactionType trans) {
		
		// buyer
		UserType buyer = trans.getBuyer();
		if (buyer != null) {
			buyerLastName  = TString.getFirstData(new String[]{buyer.getUserLastName(), buyerLastName});
			buyerFirstName = TString.getFirstData(new String[]{buyer.getUserFirstName(), buyerFirstName});
			email        = TString.getFirstData(new String[]{TString.containsIgnoreCase(buyer.getEmail(), "@") ? buyer.getEmail() : null, email});
		}
		
		// Assigned directly instead of merged, so each setOrder replaces the stored shipped time.
		shippedTime = TCal.toZonedDateTime(order.getShippedTime());
		
		ShippingServiceOptionsType shippingServiceSelectedOption = order.getShippingServiceSelected();
		if (shippingServiceSelectedOption != null) {			
			AmountType amtShip = shippingServiceSelectedOption.getShippingServiceCost();
			// A selected service without a cost counts as free shipping and stores 0 instead of
			// null.
			if (amtShip == null)  {
				shippingCost = BigDecimal.ZERO;
			}
			else {
				shippingCost = BigDecimal.valueOf(amtShip.getValue());
			}
			shippingServiceSelected = shippingServiceSelectedOption.getShippingService();
		}
	}

	
	public static FEbayOrder loadByUuid(UUID uuid, Status st) {
		if (uuid == null)  return null; 
		// The uuid is turned into text and escaped before it is quoted into the SQL.
		String sql = "SELECT * FROM " +TABLENAME+ " WHERE uuid='"
					 +SqlQuery.escape(TC.toString(uuid)) +"'";
		return (FEbayOrder) load(FEbayMisc.DB, sql, FEbayOrder.class, st);
	}


	public static FEbayOrder loadByOrderId(String orderId, Status st) {
		
		// A null or empty id returns null without a query.
		if (TString.isEmpty(orderId))  return null;
		
		String sql = "SELECT * FROM " +TABLENAME+ " WHERE order_id='"
					 +SqlQuery.escape(orderId) +"'";
		return (FEbayOrder) load(FEbayMisc.DB, sql, FEbayOrder.class, st);
	}
	
	
	@Override
	public String toString() {
		return "orderId=" +orderId+ " " +userId+ " " +TCal.toString(createdTime, true, false);
	}


	/**
	 * Builds four lines: first and last name, street, postal code with city, and country code.
	 */
	public String getBuyerDetails() {
		TStringBuilder s = new TStringBuilder();
		s.addLn(TString.concat(buyerFirstName, " ", buyerLastName, null));
		s.addLn(buyerStreet);
		s.addLn(TString.concat(buyerPostalCode, " ", buyerCityName, null));
		s.addLn(buyerCountryCode);		
		return s.toString();
	}
	
	
	/**
	 * Builds five lines, including the second street line.
	 */
	public String getShippingAddress() {
		TStringBuilder s = new TStringBuilder();
		s.addLn(shippingName);
		s.addLn(shippingStreet1);
		s.addLn(shippingStreet2);
		s.addLn(TString.concat(shippingPostalCode, " ", shippingCityName, null));
		s.addLn(shippingCountryCode);
		return s.toString();
	}
	
	
	public String getEmail() {
		// Joins the email and the static alias with a newline.
		return TString.concat(email, "\n", staticAlias, null); 
	}


	public static ArrayList<FEbayOrder> loadMissingBuyerDetails(Status st) {
		// Selects orders that never got buyer details and were created less than 30 days ago. An
		// order created 10 days ago gives a date 20 days ahead, which is after current_date, so it
		// is returned; one created 40 days ago is not.
		String sql = "SELECT * FROM ebay_orders WHERE m_buyer_updated IS NULL"
					+" AND dateadd( 30 day to created_time)"
					+" > current_date";
		return loadList(FEbayMisc.DB, sql, FEbayOrder.class, st);
	}


	public static ZonedDateTime getNewestOrderModifiedTime(UUID uuidAccount, Status st) {
		if (uuidAccount == null)  return null;
		
		Conn con = Dbcp.getCon(FEbayMisc.DB, st);
		// Returns null when no connection is available.
		if (con == null)  return null;
		
		// FIRST 1 with a descending sort gives the latest last_modified_time among the account's
		// orders; an account with no orders gives null.
		String sql =
				"SELECT FIRST 1 last_modified_time"
			   +" FROM " +TABLENAME
			   +" WHERE uuid_account='" +uuidAccount +"'"
			   +" ORDER BY last_modified_time DESC";
		con.exec(sql);
		
		ZonedDateTime ret = null;
		if (con.next()) {
			ret = con.resZonedDateTimeUTC("last_modified_time");
		}
		
		// The connection is closed only after the value has been read from it.
		con.close();
		return ret;
	}


	public static ZonedDateTime getOldestCreatedTime(UUID uuidAccount, Status st) {
		
		if (uuidAccount == null)  return null;
		// Same pattern as above with an ascending sort, giving the earliest created_time; a null
		// uuid, no connection or no orders each give null.
		String sql = "SELECT FIRST 1 created_time FROM ebay_orders WHERE uuid_account='" +uuidAccount +"' ORDER BY created_time ASC";

		Conn con = Dbcp.getCon(FEbayMisc.DB, st);
		if (con == null)  return null;
		
		con.execQuery(sql);
		ZonedDateTime res = null;
		if (con.next()) {
			res = con.resZonedDateTimeUTC("created_time");
		}
		
		con.close();
		return res;
	}
	
	
}
