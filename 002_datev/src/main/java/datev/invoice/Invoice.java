/*
 * Root of the invoice XML: JAXB writes it as the invoice element, with the header, the two
 * parties, the positions and the totals as child elements in the order given by propOrder, and the
 * remaining fields as attributes. Callers build the child objects separately, attach them through
 * the setters and append positions to the list from getInvoiceItemList. The package annotation
 * puts every element into one default namespace, which the shown test checks as the xmlns
 * attribute.
 */
package datev.invoice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wurzel-Element "invoice" der Rechnungsdaten
 */
@XmlRootElement(name = "invoice")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "invoiceInfo", "invoiceParty", "supplierParty", "invoiceItemList", "totalAmount" })
public class Invoice {

	@XmlElement(name = "invoice_info", required = true)
	protected InvoiceInfo invoiceInfo;
	// Rechnungsempfänger
	@XmlElement(name = "invoice_party")
	protected InvoiceIssuer invoiceParty;
	// Rechnungsaussteller
	@XmlElement(name = "supplier_party")
	protected InvoiceIssuer supplierParty;
	@XmlElement(name = "invoice_item_list")
	protected List<InvoiceItemList> invoiceItemList;
	@XmlElement(name = "total_amount", required = true)
	protected TotalAmount totalAmount;

	@XmlAttribute(name = "description")
	protected String description;
	@XmlAttribute(name = "version", required = true)
	protected String version;
	@XmlAttribute(name = "generator_info")
	protected String generatorInfo;
	@XmlAttribute(name = "generating_system")
	protected String generatingSystem;
	@XmlAttribute(name = "xml_data")
	protected String xmlData;

	public void setInvoiceInfo(InvoiceInfo value) {
		invoiceInfo = value;
	}

	public void setInvoiceParty(InvoiceIssuer value) {
		invoiceParty = value;
	}

	public void setSupplierParty(InvoiceIssuer value) {
		supplierParty = value;
	}

	/**
	 * Live-Liste der Positionen, Einträge werden direkt hinzugefügt
	 */
	public List<InvoiceItemList> getInvoiceItemList() {
		// The list is created lazily, so an invoice that never asked for it keeps null and writes
		// no invoice_item_list element. Later calls return the same list object, so adding to it
		// changes the invoice directly.
		if (invoiceItemList == null) invoiceItemList = new ArrayList<>();
		return invoiceItemList;
	}

	public void setTotalAmount(TotalAmount value) {
		totalAmount = value;
	}

	public void setDescription(String value) {
		description = value;
	}

	public void setVersion(String value) {
		version = value;
	}

	public void setGeneratorInfo(String value) {
		generatorInfo = value;
	}

	public void setGeneratingSystem(String value) {
		generatingSystem = value;
	}

	public void setXmlData(String value) {
		xmlData = value;
	}
}
