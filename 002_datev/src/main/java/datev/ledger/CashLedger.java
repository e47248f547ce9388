/*
 * One cash booking, written as child elements in propOrder order rather than as attributes,
 * because field access binds the unannotated fields as elements too. Date, amount and currency
 * code are required. Account number, tax rate, invoice id and booking text are optional and
 * produce no element while null.
 */
package datev.ledger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Eine Kassenbuchung "cashLedger" innerhalb von consolidate
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cashLedger_type",
		propOrder = { "date", "amount", "accountNo", "tax", "currencyCode", "invoiceId", "bookingText" })
public class CashLedger {

	@XmlElement(required = true)
	protected String date;
	@XmlElement(required = true)
	protected String amount;
	// Konto je Zahlungsweise, nur wenn konfiguriert
	protected Long accountNo;
	protected String tax;
	@XmlElement(required = true)
	protected String currencyCode;
	protected String invoiceId;
	protected String bookingText;

	/** Datum als yyyy-MM-dd */
	public void setDate(String value) {
		date = value;
	}

	public void setAmount(String value) {
		amount = value;
	}

	public void setAccountNo(Long value) {
		accountNo = value;
	}

	/** Steuersatz in Prozent */
	public void setTax(String value) {
		tax = value;
	}

	public void setCurrencyCode(String value) {
		currencyCode = value;
	}

	public void setInvoiceId(String value) {
		invoiceId = value;
	}

	public void setBookingText(String value) {
		bookingText = value;
	}
}
