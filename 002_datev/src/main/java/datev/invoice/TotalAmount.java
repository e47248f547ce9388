/*
 * Invoice totals: the net total, the gross totals with and without third-party collection, and the
 * currency are all required attributes, and per-rate tax_line children follow inside. Callers fill
 * it through the setters and append TaxLine objects to the list from getTaxLine before attaching
 * it with Invoice.setTotalAmount.
 */
package datev.invoice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Rechnungssummen "total_amount" mit Summen je Steuersatz
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "total_amount_type", propOrder = { "taxLine" })
public class TotalAmount {

	@XmlElement(name = "tax_line")
	protected List<TaxLine> taxLine;

	@XmlAttribute(name = "net_total_amount", required = true)
	protected String netTotalAmount;
	// The XML attribute names contain a hyphen, which a Java identifier cannot, so these
	// annotations are the only place the exact spelling is kept.
	@XmlAttribute(name = "total_gross_amount_excluding_third-party_collection", required = true)
	protected String totalGrossAmountExcludingThirdPartyCollection;
	@XmlAttribute(name = "total_gross_amount_including_third-party_collection", required = true)
	protected String totalGrossAmountIncludingThirdPartyCollection;
	@XmlAttribute(name = "currency", required = true)
	protected String currency;

	/**
	 * Live-Liste der Steuerzeilen, Einträge werden direkt hinzugefügt
	 */
	public List<TaxLine> getTaxLine() {
		// Created lazily, so totals without tax lines write no tax_line element; repeated calls
		// return the same list, and entries added to it appear in insertion order.
		if (taxLine == null) taxLine = new ArrayList<>();
		return taxLine;
	}

	public void setNetTotalAmount(String value) {
		netTotalAmount = value;
	}

	public void setTotalGrossAmountExcludingThirdPartyCollection(String value) {
		totalGrossAmountExcludingThirdPartyCollection = value;
	}

	public void setTotalGrossAmountIncludingThirdPartyCollection(String value) {
		totalGrossAmountIncludingThirdPartyCollection = value;
	}

	public void setCurrency(String value) {
		currency = value;
	}
}
