package datev.create;

import datev.document.Content;
import datev.document.Extension;
import datev.document.Invoice;

import system.status.Status;

/**
 * DATEV/archive Datenerfassung für Rechnungen (Rechnungsausgang) für DATEV Format xml
 *
 */
public class DatevArchiveInvoice extends DatevArchive {

	/**
	 * Belege: Invoice mit Rechnungs-xml als Datei, Rechnungsausgang
	 *
	 * @param content
	 * @param xmlFileName
	 * @param st
	 */
	@Override
	protected Extension getMainExtension(Content content, String xmlFileName, Status st) {
		// The returned extension is the document's main file; its datafile names the invoice XML,
		// and content and st are not used here.
		Invoice inv = new Invoice();
		inv.setDatafile(xmlFileName);

		// Every invoice built by this class is marked as outgoing through this one property.
		Invoice.Property prop = new Invoice.Property();
		prop.setKey("InvoiceType");
		prop.setValue("Outgoing");
		inv.getProperty().add(prop);

		return inv;
	}

}
