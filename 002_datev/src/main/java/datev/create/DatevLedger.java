package datev.create;

import datev.invoice.Address;
import datev.invoice.InvoiceIssuer;
import datev.ledger.LedgerImport;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TString;

/**
 * DATEV/Ledger Datenerfassung für DATEV Format xml
 * @param <T> speichert immer eine Super-Klasse von Beleg-Objekten
 */
public abstract class DatevLedger<T> {

	/**
	 * Ledger schema files and location must match each other and the version set below.
	 */
	private static final String XSD_LEDGER = "Belegverwaltung_online_ledger_import_v040.xsd";
	private static final String XSD_TYPE_LEDGER = "Belegverwaltung_online_ledger_types_v040.xsd";
	private static final String SCHEMA_LOCATION = "http://xml.datev.de/bedi/tps/ledger/v040 Belegverwaltung_online_ledger_import_v040.xsd";

	// Selbständig mit Steuernummer oder UmsatzSteuerId
	protected DatevOwnData ownData;
	protected boolean printXml = false;

	/**
	 * DatevOwnData setzen
	 * @param ownData
	 * @param st
	 * @return
	 */
	public boolean setOwnData(DatevOwnData ownData, Status st) {
		// Stored even when null; createXML then fails on the missing data.
		this.ownData = ownData;
		if (ownData != null) return ownData.init(st);

		return false;
	}

	/**
	 * Belegsatzdaten für DATEV umformatieren im Object-Baum für xml
	 * @param ledger das zu füllende Object für DATEV
	 * @param r Rechnung
	 * @param st
	 * @return
	 */
	protected abstract boolean addData(LedgerImport ledger, T r, Status st);

	/**
	 * DATEV-xml-Datei erstellen in java-xml-library, Validierung
	 * @param r
	 * @param st
	 * @returns xml or null
	 */
	public String createXML(T r, Status st) {
		// Needs ownData set beforehand; it is read without a null check below.
		if (r == null) {
			st.addError("Belegsatz für DATEV-Export fehlt");
			return null;
		}

		LedgerImport ledger = new LedgerImport();

		ledger.setVersion("4.0");
		ledger.setGeneratorInfo(ownData.ownName);
		ledger.setGeneratingSystem(ownData.generatingSystem);
		ledger.setXmlData("Kopie nur zur Verbuchung berechtigt nicht zum Vorsteuerabzug");

		// from
		InvoiceIssuer from = new InvoiceIssuer();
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
		// The address object is built but, unlike in DatevInvoice, the issuer is not attached to
		// the ledger here.
		from.setAddress(addrFrom);

		// Belegsatzfelder befüllen
		boolean ok = addData(ledger, r, st);

		if (!ok) {
			st.addError(new StatusItem("Problem beim Aufbereiten der Belegsatzdaten für DATEV-Export aufgetreten", r));
			return null;
		}

		// allgemeines Validieren mit XSD und finale String-Rückgabe
		String xml = DatevXmlValidation.validation(LedgerImport.class, ledger, XSD_LEDGER, XSD_TYPE_LEDGER,
				SCHEMA_LOCATION, st);

		if (printXml) {
			System.out.println("\n\nXML " + r + " =================================================");
			System.out.println(xml);
			System.out.println("XML Ende =================================================");
		}

		// An error already present in st before this call also makes the result null.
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
