/*
 * Root of the ledger XML: a LedgerImport element with version and generator attributes and a
 * single consolidate child, which groups a total amount, date and currency with the individual
 * cash bookings. Callers build a Consolidate, append CashLedger entries to its live list and
 * attach it with setConsolidate; JAXB then writes the consolidate attributes and the cashLedger
 * elements inside it. The nested class is static, so it can be created without an enclosing
 * LedgerImport, as the shown test does.
 */
package datev.ledger;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wurzel-Element "LedgerImport" der Belegsatzdaten
 */
@XmlRootElement(name = "LedgerImport")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "consolidate" })
public class LedgerImport {

	@XmlElement(name = "consolidate", required = true)
	protected Consolidate consolidate;

	@XmlAttribute(name = "version", required = true)
	protected String version;
	@XmlAttribute(name = "generator_info")
	protected String generatorInfo;
	@XmlAttribute(name = "generating_system")
	protected String generatingSystem;
	@XmlAttribute(name = "xml_data")
	protected String xmlData;

	public void setConsolidate(Consolidate value) {
		consolidate = value;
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

	/**
	 * Zusammengefasster Beleg "consolidate" mit Gesamtbetrag und den einzelnen Kassenbuchungen
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "consolidate_type", propOrder = { "cashLedger" })
	public static class Consolidate {

		// Filled only through getCashLedger; until that is called the field stays null and no
		// cashLedger element is written.
		@XmlElement(name = "cashLedger", required = true)
		protected List<CashLedger> cashLedger;

		// Amounts are stored as preformatted strings, and nothing here checks that the bookings
		// add up to this value.
		@XmlAttribute(name = "consolidatedAmount", required = true)
		protected String consolidatedAmount;
		@XmlAttribute(name = "consolidatedDate", required = true)
		protected String consolidatedDate;
		@XmlAttribute(name = "consolidatedInvoiceId")
		protected String consolidatedInvoiceId;
		@XmlAttribute(name = "consolidatedCurrencyCode", required = true)
		protected String consolidatedCurrencyCode;

		/**
		 * Live-Liste der Kassenbuchungen, Einträge werden direkt hinzugefügt
		 */
		public List<CashLedger> getCashLedger() {
			// The first call creates the list and later calls return the same one, so bookings
			// added to it are marshalled in insertion order.
			if (cashLedger == null) cashLedger = new ArrayList<>();
			return cashLedger;
		}

		public void setConsolidatedAmount(String value) {
			consolidatedAmount = value;
		}

		/** Datum als yyyy-MM-dd */
		public void setConsolidatedDate(String value) {
			consolidatedDate = value;
		}

		public void setConsolidatedInvoiceId(String value) {
			consolidatedInvoiceId = value;
		}

		public void setConsolidatedCurrencyCode(String value) {
			consolidatedCurrencyCode = value;
		}
	}
}
