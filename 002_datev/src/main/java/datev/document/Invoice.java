package datev.document;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Hauptdatei Rechnung (xsi:type="Invoice") mit Verweis auf die Rechnungs-xml und Eigenschaften,
 * z.B. InvoiceType = Outgoing
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Invoice", propOrder = { "property" })
public class Invoice extends Extension {

	// Keys are strings such as InvoiceType, unlike the numeric keys of CashLedger.Property.
	@XmlElement(required = true)
	protected List<Property> property;

	@XmlAttribute(name = "datafile", required = true)
	protected String datafile;

	/**
	 * Live-Liste der Eigenschaften, Einträge werden direkt hinzugefügt
	 */
	public List<Property> getProperty() {
		// Created lazily so callers can always add to it; an empty list writes no property
		// element.
		if (property == null) property = new ArrayList<>();
		return property;
	}

	/** Dateiname der Rechnungs-xml im Zip-Archiv */
	public void setDatafile(String value) {
		datafile = value;
	}

	/**
	 * Eigenschaft "property" mit Key und Wert
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "invoiceProperty")
	public static class Property {

		/**
		 * Type name differs from cashLedgerProperty because both nested classes are named Property
		 * within one JAXB context.
		 */
		@XmlAttribute(name = "key", required = true)
		protected String key;
		@XmlAttribute(name = "value", required = true)
		protected String value;

		public void setKey(String value) {
			key = value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
