package datev.create;

import datev.invoice.Address;
import datev.invoice.Invoice;
import datev.invoice.InvoiceIssuer;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TString;

/**
 * DATEV Datenerfassung für Rechungen für DATEV Format xml
 * @param <T> speichert immer eine Super-Klasse von Beleg-Objekten
 */
public abstract class DatevInvoice<T> {

	/**
	 * Invoice schema files and location must match each other and the version set on the invoice.
	 */
	private static final String XSD_INVOICE = "Belegverwaltung_online_invoice_v030.xsd";
	private static final String XSD_TYPE_INVOICE = "Belegverwaltung_online_types_v030.xsd";
	private static final String SCHEMA_LOCATION = "http://xml.datev.de/bedi/tps/invoice/v030 Belegverwaltung_online_invoice_v030.xsd";

	public enum Type {
		rechnung, gutschriftKorrektur, gutschriftGesetzl
	}

	// Selbständig mit Steuernummer oder UmsatzSteuerId
	protected DatevOwnData ownData;

	/**
	 * DatevOwnData setzen
	 * @param ownData
	 * @param st
	 * @return
	 */
	public boolean setOwnData(DatevOwnData ownData, Status st) {
		// Stored even when null, but then false is returned and createXML would fail on the
		// missing data.
		this.ownData = ownData;
		if (ownData != null) return ownData.init(st);

		return false;
	}

	protected boolean printXml = false;

	protected Type type = Type.rechnung;

	/** Rechnungstyp bestimmen, default: rechnung */
	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * Prefix für DATEV-Dateiname je nach Rechnungstyp
	 * @return
	 */
	public String getFileNamePrefix() {
		if (type == Type.rechnung) return "AR";
		if (type == Type.gutschriftKorrektur) return "GS";
		// gutschriftGesetzl has no prefix and yields an empty string.
		return new String();
	}

	/**
	 * type als String für xml-Kommentar
	 * @return
	 */
	public String getInvoiceTypeString() {
		if (type == Type.rechnung) return "Rechnung";
		if (type == Type.gutschriftKorrektur) return "Gutschrift/Rechnungskorrektur";
		if (type == Type.gutschriftGesetzl) return "Gutschrift § 14 UStG";
		// Only reachable if a new Type is added without updating this method.
		return null;
	}

	/**
	 * Rechnungsdaten für DATEV umformatieren im Object-Baum für xml
	 * @param invoice das zu füllende Rechnungsobjekt für DATEV
	 * @param r Rechnung
	 * @param st
	 * @return
	 */
	protected abstract boolean addData(Invoice invoice, T r, Status st);

	/**
	 * DATEV-xml-Datei erstellen in java-xml-library, Validierung
	 * @param r
	 * @param st
	 * @returns xml or null
	 */
	public String createXML(T r, Status st) {
		// Needs ownData set beforehand; it is read without a null check below.
		if (r == null) {
			st.addError("Rechnung für DATEV-Export fehlt");
			return null;
		}

		Invoice invoice = new Invoice();

		invoice.setDescription("DATEV Import invoices");
		invoice.setVersion("3.0");
		invoice.setXmlData("Kopie nur zur Verbuchung berechtigt nicht zum Vorsteuerabzug");
		invoice.setGeneratorInfo(ownData.ownName);
		invoice.setGeneratingSystem(ownData.generatingSystem);

		// from
		InvoiceIssuer from = new InvoiceIssuer();
		// Tax number and VAT id are each optional; at least one is expected per ownData, but
		// nothing here enforces it.
		if (TString.isSet(ownData.taxNum)) from.setTaxNo(ownData.taxNum);
		if (TString.isSet(ownData.vatIdNum)) from.setVatId(ownData.vatIdNum);

		Address addrFrom = new Address();
		if (TString.isSet(ownData.email)) addrFrom.setEmail(ownData.email);
		addrFrom.setName(ownData.ownName);
		if (TString.isSet(ownData.street)) addrFrom.setStreet(ownData.street);
		addrFrom.setCity(ownData.city);
		// für einfache xsd-Validierung neu, sonst extra-xsd-Dateien
		addrFrom.setCountry(ownData.countryCode);
		addrFrom.setZip(ownData.postCode);
		from.setAddress(addrFrom);

		invoice.setSupplierParty(from);

		// Rechnungsfelder befüllen
		boolean ok = addData(invoice, r, st);

		// The subclass is expected to put its own detail into st; this adds a general error tied
		// to the document.
		if (!ok) {
			st.addError(new StatusItem("Problem beim Aufbereiten der Rechnungsdaten für DATEV-Export aufgetreten", r));
			return null;
		}

		// allgemeines Validieren mit XSD und finale String-Rückgabe
		String xml = DatevXmlValidation.validation(Invoice.class, invoice, XSD_INVOICE, XSD_TYPE_INVOICE,
				SCHEMA_LOCATION, st);

		if (printXml) {
			System.out.println("\n\nXML " + r + " =================================================");
			System.out.println(xml);
			System.out.println("XML Ende =================================================");
		}

		// Any earlier error in st, including from before this call, also makes the result null.
		if (st.hasErrors() || TString.isEmpty(xml)) {
			st.addError(new StatusItem("Problem bei XML-Validierung für DATEV-Export", r));
			return null;
		}

		return xml;
	}

	protected String numToString(BigDecimal bd, boolean negate, DecimalFormat format) {
		return DatevFormats.numToString(bd, negate, format);
	}

}
