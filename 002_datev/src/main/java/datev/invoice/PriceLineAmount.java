/*
 * Amount of one invoice position, written as attributes of price_line_amount: tax rate and
 * currency are required, and the net and gross line amounts are each optional. Nothing here
 * derives one amount from the other or checks them against the rate; at a rate of 19.00, a net
 * 100.00 would match a gross 119.00.
 */
package datev.invoice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Zeilenbetrag einer Position "price_line_amount"
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "price_line_amount_type")
public class PriceLineAmount {

	@XmlAttribute(name = "tax", required = true)
	protected String tax;
	@XmlAttribute(name = "net_price_line_amount")
	protected String netPriceLineAmount;
	@XmlAttribute(name = "gross_price_line_amount")
	protected String grossPriceLineAmount;
	@XmlAttribute(name = "currency", required = true)
	protected String currency;

	/** Steuersatz in Prozent */
	public void setTax(String value) {
		tax = value;
	}

	public void setNetPriceLineAmount(String value) {
		netPriceLineAmount = value;
	}

	public void setGrossPriceLineAmount(String value) {
		grossPriceLineAmount = value;
	}

	public void setCurrency(String value) {
		currency = value;
	}
}
