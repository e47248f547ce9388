/*
 * Maps one eBay transaction to a row of the ebay_transactions table, tied to an order through
 * uuidOrder. Data arrives in two ways: setTransaction copies fields from an eBay SOAP
 * TransactionType, and getValues fills them from a database result. addValues hands the same
 * columns back for saving. The static loaders find rows by transaction id or by order, and
 * getItemIdByOrder reads one item id with its own connection. The column names in getValues and
 * addValues must stay in step, so a new field needs an entry in both.
 */
package newmod.ebay.model;

import Tools.DBRead;

import com.ebay.soap.eBLBaseComponents.ItemType;
import com.ebay.soap.eBLBaseComponents.NameValueListType;
import com.ebay.soap.eBLBaseComponents.ShipmentTrackingDetailsType;
import com.ebay.soap.eBLBaseComponents.ShippingDetailsType;
import com.ebay.soap.eBLBaseComponents.TransactionType;
import com.ebay.soap.eBLBaseComponents.VariationType;

import java.math.BigDecimal;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.UUID;

import system.db.Conn;
import system.db.DbObjectUuid;
import system.db.Dbcp;
import system.status.Status;
import system.tools.TCal;
import system.tools.TList;
import system.tools.TString;
import system.tools.TStringBuilder;

public class FEbayTransaction extends DbObjectUuid {

    
    /**
     * Used by getTableName and by every query in the static loaders, so renaming the table only
     * needs this constant changed.
     */
    public static final String TABLENAME    = "ebay_transactions";
    
    /**
     * Not set by setTransaction; the caller must assign the owning order before saving, or
     * loadByUuidOrder and getItemIdByOrder will not find the row.
     */
    public UUID uuidOrder;
    public String transactionId;
    public int quantity;
    public BigDecimal price;
    public String itemId;
    public String title;
    public String variation;                       // we also include the variations here
    public String sku;

    public Integer sellingManagerSalesRecord;
    public ZonedDateTime shippedTime;
    public String shippingCarrierUsed;
    public String shippingTrackingNumber;
    public String vatStatusCode;
    public BigDecimal vatRate;
    public String transactionSiteId;
    /**
     * Filled with the current time by addValues on the first save if still null. Because it is
     * stored back into the field, later saves keep the same value.
     */
    public ZonedDateTime mCreated;
    public ZonedDateTime mUpdated;
    public String feedbackText;
    public String feedbackRating;
    public ZonedDateTime feedbackReceived;
    public ZonedDateTime feedbackLeft;
    /**
     * Only read and written with the database here; setTransaction never touches it.
     */
    public Integer idPosition;
                                   
    @Override
    protected String getTableName() {
        return TABLENAME;
    }
    
    /**
     * Nullable columns are read into wrapper types (Integer, ZonedDateTime, BigDecimal), while
     * quantity goes into a primitive int.
     */
    @Override
    protected void getValues(Conn con, Status st) {
        uuidOrder = con.resUUID("uuid_order");
        transactionId = con.resString("transaction_id");
        quantity = con.resInt("quantity");
        price = con.resBigDecimal("price");
        itemId = con.resString("item_id");
        title = con.resString("title");
        variation = con.resString("variation");
        sku = con.resString("sku");
        sellingManagerSalesRecord = con.resInteger("selling_manager_sales_record");
        shippedTime = con.resZonedDateTimeUTC("shipped_time");
        shippingCarrierUsed = con.resString("shipping_carrier_used");
        shippingTrackingNumber = con.resString("shipping_tracking_number");
        vatStatusCode = con.resString("vat_status_code");
        vatRate = con.resBigDecimal("vat_rate");
        transactionSiteId = con.resString("transaction_site_id");
        mCreated = con.resZonedDateTimeUTC("m_created");
        mUpdated = con.resZonedDateTimeUTC("m_updated");
        feedbackText = con.resString("feedback_text");
        feedbackRating = con.resString("feedback_rating");
        feedbackReceived = con.resZonedDateTimeUTC("feedback_received");
        feedbackLeft = con.resZonedDateTimeUTC("feedback_left");
        idPosition = con.resInteger("id_position");
        
    }

    @Override
    protected void addValues() {
        this.add("uuid_order", this.uuidOrder);
        this.add("transaction_id", this.transactionId);
        this.add("quantity", this.quantity);
        this.add("price", this.price);
        this.add("item_id", this.itemId);
        this.add("title", this.title);
        this.add("variation", this.variation);
        this.add("sku", this.sku);
        this.add("selling_manager_sales_record", this.sellingManagerSalesRecord);
        this.add("shipped_time", this.shippedTime);
        this.add("shipping_carrier_used", this.shippingCarrierUsed);
        this.add("shipping_tracking_number", this.shippingTrackingNumber);
        this.add("vat_status_code", this.vatStatusCode);
        this.add("vat_rate", this.vatRate);
        this.add("transaction_site_id", this.transactionSiteId);
        // The default is written into the field before add, so the value saved and the value kept
        // in memory are the same instant.
        if (this.mCreated == null) {
            this.mCreated = ZonedDateTime.now();
        }
        this.add("m_created", this.mCreated);
        // Written as is; only setTransaction stamps it, so saving an object that was loaded but
        // not remapped keeps the stored update time.
        this.add("m_updated", this.mUpdated);
        this.add("feedback_text", this.feedbackText);
        this.add("feedback_rating", this.feedbackRating);
        this.add("feedback_received", this.feedbackReceived);
        this.add("feedback_left", this.feedbackLeft);
        this.add("id_position", this.idPosition);
    }

    /**
     * Overwrites the mapped fields in place and leaves uuidOrder, mCreated and idPosition as they
     * are. Variation and shipping fields keep their earlier values when the transaction carries no
     * variation or no shipping details.
     */
    public void setTransaction(TransactionType trans) {
        this.transactionId = trans.getTransactionID();
        this.quantity = trans.getQuantityPurchased();
        // Uses the shortest decimal form of the amount's double value, so the BigDecimal carries
        // the monetary figure rather than the double's binary approximation.
        this.price = BigDecimal.valueOf(trans.getTransactionPrice().getValue());
        System.out.println("PREIS " + this.price);
        // Assumes the buyer is set; a missing VAT status leaves the code null.
        this.vatStatusCode = trans.getBuyer().getVATStatus() != null ? trans.getBuyer().getVATStatus().name() : null;
        // The site ID is dereferenced without a check, so the transaction must include it.
        this.transactionSiteId = trans.getTransactionSiteID().name();

        ItemType item = trans.getItem();
        this.itemId = TString.getFirstData(item.getItemID(), this.itemId);
        this.title = TString.getFirstData(item.getTitle(), this.title);
        this.sku = TString.getFirstData(item.getSKU(), this.sku);
        this.shippedTime = TCal.toZonedDateTime(trans.getShippedTime());

        VariationType varSelected = trans.getVariation();
        if (varSelected != null) {
            TStringBuilder b = new TStringBuilder();
            // Builds one line per specific, in the form "Name: value", using only the first value
            // of each. For example, Color=Red and Size=M give two lines, "Color: Red" and "Size:
            // M".
            for (NameValueListType nv : varSelected.getVariationSpecifics().getNameValueList()) {
                b.addLn(nv.getName() + ": ", nv.getValue(0));
            }
            this.variation = b.toString();
        }

        // Carriers and tracking numbers are collected in the same loop, so their lists have the
        // same order. Each list is then joined into one comma-separated string column.
        ShippingDetailsType shippingDetails = trans.getShippingDetails();
        if (shippingDetails != null) {
            this.sellingManagerSalesRecord = shippingDetails.getSellingManagerSalesRecordNumber();
            ArrayList<String> carriers = new ArrayList<>();
            ArrayList<String> trackingNumbers = new ArrayList<>();
            for (ShipmentTrackingDetailsType det : shippingDetails.getShipmentTrackingDetails()) {
                carriers.add(det.getShippingCarrierUsed());
                trackingNumbers.add(det.getShipmentTrackingNumber());
            }
            this.shippingCarrierUsed = TList.listToString(carriers, ", ", true);
            this.shippingTrackingNumber = TList.listToString(trackingNumbers, ", ", true);
        }
        
        // Set on every mapping, so m_updated records when eBay data was last applied and not when
        // the row was last saved.
        this.mUpdated = ZonedDateTime.now();
    }

    /**
     * An empty id returns null without querying. Otherwise the row is matched on transaction_id
     * and cast from the generic loader to this class.
     */
    public static FEbayTransaction loadByTransactionId(String transactionId, Status st) {
        if (TString.isEmpty(transactionId)) {
            return null;
        }
        DBRead r = new DBRead(TABLENAME);
        r.addBedingung("transaction_id", "=", transactionId);
        String sql = r.getQueryFull();
        return (FEbayTransaction)load(FEbayMisc.DB, sql, FEbayTransaction.class, st);
    }

    /**
     * A null order gives null rather than an empty list, so callers must check for both.
     */
    public static ArrayList<FEbayTransaction> loadByUuidOrder(UUID uuidOrder, Status st) {
        if (uuidOrder == null) {
            return null;
        }
        DBRead r = new DBRead(TABLENAME);
        r.addBedingung("uuid_order", "=", uuidOrder);
        String sql = r.getQueryFull();
        return loadList(FEbayMisc.DB, sql, FEbayTransaction.class, st);
    }

    /**
     * Returns null when the order is null, when no connection can be obtained, or when the order
     * has no rows.
     */
    public static String getItemIdByOrder(UUID uuidOrder, Status st) {
        if (uuidOrder == null) {
            return null;
        }
        Conn con = Dbcp.getCon(FEbayMisc.DB, st);
        if (con == null) {
            return null;
        }
        // FIRST 1 with no ORDER BY returns one arbitrary row among several for the same order.
        String sql = "SELECT FIRST 1 item_id FROM " + FEbayTransaction.TABLENAME + " WHERE uuid_order='" + uuidOrder + "'";
        con.exec(sql);
        String itemId = null;
        if (con.next()) {
            itemId = con.resString("item_id");
        }

        // The connection is closed on both the found and not-found paths before returning.
        con.close();
        return itemId;
    }

    @Override
    public String toString() {
        return "transactionId=" + this.transactionId;
    }

    
}
