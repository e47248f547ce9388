package datev.document;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Hauptdatei Kassenbuch (xsi:type="cashLedger") mit Verweis auf die Belegsatz-xml und
 * Kassen-Eigenschaften: Key 1 Monat, Key 2 Kassen-Kontonummer, Key 3 Kassen-Name
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cashLedger", propOrder = { "property" })
public class CashLedger extends Extension {

	// Keys are numbers here, 1 to 3 as listed for the class, unlike Invoice.Property, whose keys
	// are strings.
	@XmlElement(required = true)
	protected List<Property> property;

	@XmlAttribute(name = "datafile", required = true)
	protected String datafile;

	/**
	 * Live-Liste der Eigenschaften, Einträge werden direkt hinzugefügt
	 */
	public List<Property> getProperty() {
		// Created lazily so callers can always add to the returned list; with no entries no
		// property element is written.
		if (property == null) property = new ArrayList<>();
		return property;
	}

	/** Dateiname der Belegsatz-xml im Zip-Archiv */
	public void setDatafile(String value) {
		datafile = value;
	}

	/**
	 * Eigenschaft "property" mit Key-Nummer und Wert
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "cashLedgerProperty")
	public static class Property {

		/**
		 * key is a primitive short, so an unset key is written as 0, never omitted.
		 */
		@XmlAttribute(name = "key", required = true)
		protected short key;
		@XmlAttribute(name = "value", required = true)
		protected String value;

		public void setKey(short value) {
			key = value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
