/*
 * Invoice header written as the attributes of one invoice_info element; the type has no child
 * elements, so JAXB emits it as an empty element. Date, type and id are marked required, while the
 * delivery date is optional and left out while null. Values are stored as given, without any check
 * of the date format.
 */
package datev.invoice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Rechnungskopf "invoice_info": Nummer, Datum, Lieferdatum, Rechnungstyp
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "invoice_info_type")
public class InvoiceInfo {

	@XmlAttribute(name = "invoice_date", required = true)
	protected String invoiceDate;
	@XmlAttribute(name = "invoice_type", required = true)
	protected String invoiceType;
	@XmlAttribute(name = "delivery_date")
	protected String deliveryDate;
	@XmlAttribute(name = "invoice_id", required = true)
	protected String invoiceId;

	/** Datum als yyyy-MM-dd */
	public void setInvoiceDate(String value) {
		invoiceDate = value;
	}

	public void setInvoiceType(String value) {
		invoiceType = value;
	}

	/** Datum als yyyy-MM-dd */
	public void setDeliveryDate(String value) {
		deliveryDate = value;
	}

	public void setInvoiceId(String value) {
		invoiceId = value;
	}
}
