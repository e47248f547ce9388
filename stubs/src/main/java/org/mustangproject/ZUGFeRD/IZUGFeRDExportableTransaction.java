// Ersatz für Mustang 1.x (org.mustangproject.ZUGFeRD.IZUGFeRDExportableTransaction); ZUGFeRDExporter reicht die Daten an Mustang 2.x weiter
package org.mustangproject.ZUGFeRD;

import java.util.Date;

/** Rechnungsdaten für den ZUGFeRD-Export nach Mustang 1.x: eigene Firma über getOwn*, Empfänger als Kontakt */
public interface IZUGFeRDExportableTransaction {

	String getNumber();

	Date getIssueDate();

	Date getDueDate();

	Date getDeliveryDate();

	String getCurrency();

	String getReferenceNumber();

	String getPaymentTermDescription();

	String getOwnOrganisationName();

	String getOwnOrganisationFullPlaintextInfo();

	String getOwnStreet();

	String getOwnZIP();

	String getOwnLocation();

	String getOwnCountry();

	String getOwnTaxID();

	String getOwnVATID();

	IZUGFeRDExportableContact getRecipient();

	IZUGFeRDTradeSettlementPayment[] getTradeSettlementPayment();

	IZUGFeRDAllowanceCharge[] getZFAllowances();

	IZUGFeRDAllowanceCharge[] getZFCharges();

	IZUGFeRDAllowanceCharge[] getZFLogisticsServiceCharges();

	IZUGFeRDExportableItem[] getZFItems();
}
