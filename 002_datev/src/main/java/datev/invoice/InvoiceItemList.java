/*
 * One invoice position, despite the list in its name: the price_line_amount child carries the line
 * amount and tax rate, and the attributes describe product, quantity, unit and unit price.
 * Quantity and short description are marked required. All values are strings, so number formatting
 * such as two decimal places is left to the caller.
 */
package datev.invoice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Eine Rechnungsposition "invoice_item_list" mit Zeilenbetrag
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "invoice_item_list_type", propOrder = { "priceLineAmount" })
public class InvoiceItemList {

	@XmlElement(name = "price_line_amount", required = true)
	protected PriceLineAmount priceLineAmount;

	@XmlAttribute(name = "product_id")
	protected String productId;
	@XmlAttribute(name = "description_short", required = true)
	protected String descriptionShort;
	@XmlAttribute(name = "quantity", required = true)
	protected String quantity;
	@XmlAttribute(name = "order_unit")
	protected String orderUnit;
	// Einzelpreis: bei Netto-Rechnungen netto, sonst brutto
	@XmlAttribute(name = "net_product_price")
	protected String netProductPrice;
	// Net and gross unit prices are separate optional attributes; the shown test sets only the
	// gross one, 59.50, which for quantity 2.00 matches its gross line amount of 119.00.
	@XmlAttribute(name = "gross_product_price")
	protected String grossProductPrice;

	public void setPriceLineAmount(PriceLineAmount value) {
		priceLineAmount = value;
	}

	public void setProductId(String value) {
		productId = value;
	}

	public void setDescriptionShort(String value) {
		descriptionShort = value;
	}

	public void setQuantity(String value) {
		quantity = value;
	}

	public void setOrderUnit(String value) {
		orderUnit = value;
	}

	public void setNetProductPrice(String value) {
		netProductPrice = value;
	}

	public void setGrossProductPrice(String value) {
		grossProductPrice = value;
	}
}
