/*
 * Reports shipment tracking for one eBay order line and records it as shipped locally. The public
 * completeSale looks up the invoice linked to the order and requires it to carry a shipping date.
 * It then takes the carrier name, falling back to "Standardversand", and the invoice's tracking
 * number, and hands them to completeSaleApi. That method sends a CompleteSaleCall identified by
 * transaction, item and order ID. Only after the call returns without an exception does it stamp
 * the order and the transaction with the same shipped time and save both.
 */
package newmod.ebay.api;

import Modules.Rechnungswesen.Model.RWObjekt;

import com.ebay.sdk.call.CompleteSaleCall;
import com.ebay.soap.eBLBaseComponents.ShipmentTrackingDetailsType;
import com.ebay.soap.eBLBaseComponents.ShipmentType;

import java.time.ZonedDateTime;

import newmod.ebay.model.FEbayAccount;
import newmod.ebay.model.FEbayMisc;
import newmod.ebay.model.FEbayOrder;
import newmod.ebay.model.FEbayTransaction;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TString;
import system.tools.TStringBuilder;

public class FEbayApiCompleteSale {
    /**
     * Versandtracking an ebay melden und Bestellungen als 'versendet' kennzeichnen
     * @param order Bestellung muss bereits gespeichtert sein!
     * @param trans Transaktion muss bereits gespeichtert sein!
     */
    private static boolean completeSaleApi(FEbayAccount account, FEbayOrder order, FEbayTransaction trans, String versender, String trackingNumber, Status st) {
        // A null transaction ends here with false, before any API context is built or anything is
        // sent.
        if (trans == null) return false;
        
        CompleteSaleCall call = new CompleteSaleCall(account.getAoiContextForTokenRequest(st));
        
        call.setTransactionID(trans.transactionId);
        call.setItemID(trans.itemId);
        call.setOrderID(order.orderId);

        ShipmentType shipment = new ShipmentType();
        ShipmentTrackingDetailsType tracking = new ShipmentTrackingDetailsType();
        tracking.setShipmentTrackingNumber(trackingNumber);
        tracking.setShippingCarrierUsed(versender);
        // The call takes an array of tracking details; exactly one entry is sent, so each call
        // carries one carrier and one tracking number.
        ShipmentTrackingDetailsType[] arr = new ShipmentTrackingDetailsType[1];
        arr[0] = tracking;
        shipment.setShipmentTrackingDetails(arr);
        call.setShipment(shipment);        

        boolean error = false;
        // The same summary text is attached to the status item on success and on failure, so
        // either message shows which order and tracking number were involved.
        TStringBuilder b = new TStringBuilder();
        b.addLn("order-ID: ", order.orderId);
        b.addLn("transaction-ID: ", trans.transactionId);
        b.addLn("Versender: ", versender);
        b.addLn("Sendungs-Nr.: ", trackingNumber);
        
        try {
            call.completeSale();
            
            // Reached only after completeSale() returned; if the API call throws, neither object
            // is marked shipped or saved.
            order.shippedTime = ZonedDateTime.now();
            // Copying the order's value keeps both records at an identical timestamp instead of
            // calling now() twice.
            trans.shippedTime = order.shippedTime;
            
            order.save(FEbayMisc.DB, st);
            trans.save(FEbayMisc.DB, st);
            
            st.addInfo(new StatusItem("complete sale: " + order.userId, b.toString()));
        } catch (Exception e) {
            st.addError(new StatusItem(null, "completed sale", b.toString(), e));
            System.err.println(e);
            error = true;
        }
        
        // Runs after the try block, so the request and response XML is printed for failed calls
        // too.
        EbayApiMisc.printXML(call);
        
        return !error;
    }
    
    /**
     * Versandtracking an ebay melden und Lieferung in DB als 'versendet' kennzeichnen.
     * Rechnung muss existieren und als versendet markiert sein.
     * @return true: Report erfolgreich durchgeführt 
     */
    public static boolean completeSale(FEbayAccount account, FEbayOrder order, FEbayTransaction trans, Status st) {
        // The invoice is found through the order's stored invoice ID; a missing invoice, or one
        // without a shipping date, stops the report with a warning and false, and nothing is sent
        // to eBay.
        RWObjekt r = RWObjekt.loadById(order.idRechnung);
        if (r == null) {
            st.addWarning("zu Bestellung existiert keine Rechnung: " + order.userId);
            return false;
        }
        
        if (r.datumVersand == null) {
            st.addWarning("Rechnung steht noch auf 'nicht versendet': " + r.nr);
            return false;
        }
        
        String shippingName = r.getVersandBezeichnung(); 
        // Example: an invoice with an empty shipping description is reported to eBay with carrier
        // "Standardversand" and its tracking number unchanged.
        if (TString.isEmpty(shippingName)) shippingName = "Standardversand";
        
        return completeSaleApi(account, order, trans, shippingName, r.sendungsNr, st);
    }
}
