/*
 * One invoice party, recipient or supplier depending on which Invoice field holds it: the address
 * becomes the single required child element, and the VAT id and tax number become optional
 * attributes. Nothing here ties the two tax identifiers together, so either, both or neither may
 * be set.
 */
package datev.invoice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Beteiligter einer Rechnung (invoice_party bzw. supplier_party) mit Adresse
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "party_type", propOrder = { "address" })
public class InvoiceIssuer {

	@XmlElement(name = "address", required = true)
	protected Address address;

	@XmlAttribute(name = "vat_id")
	protected String vatId;
	@XmlAttribute(name = "tax_no")
	protected String taxNo;

	public void setAddress(Address value) {
		address = value;
	}

	/** Umsatzsteuer-Id */
	public void setVatId(String value) {
		vatId = value;
	}

	/** Steuernummer */
	public void setTaxNo(String value) {
		taxNo = value;
	}
}
