/*
 * Builds the archive XML for one document and returns it. The header carries the creation time
 * and, when set, the consultant and client numbers. getXML sets the order of the steps, and the
 * subclass only supplies the main extension through getMainExtension. Each given file name is
 * added as a further file entry, and the whole tree is serialized and checked against the two
 * schema files by DatevXmlValidation.
 */
package datev.create;

import datev.document.Archive;
import datev.document.Content;
import datev.document.Document;
import datev.document.Extension;
import datev.document.File;
import datev.document.Header;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.UUID;

import system.status.Status;
import system.tools.TList;

/**
 * DATEV/archive Datenerfassung für DATEV Format xml
 *
 */
abstract class DatevArchive {

	private static final String XSD_DOCUMENT = "Document_v040.xsd";
	private static final String XSD_TYPE_DOCUMENT = "Document_types_v040.xsd";
	public static final String SCHEMA_LOCATION = "http://xml.datev.de/bedi/tps/document/v04.0 document_v040.xsd";

	private static final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	protected boolean printXml;

	/**
	 * Implementierung bestimmt Metadaten für main-Element des xml
	 *
	 * @param content
	 * @param xmlFileName
	 * @param st
	 */
	protected abstract Extension getMainExtension(Content content, String xmlFileName, Status st);

	public String getXML(DatevOwnData ownData, String xmlFileName, ArrayList<String> belegFiles, Status st) {
		Archive archive = new Archive();
		archive.setVersion("4.0");
		// A new random GUID is made on each call, so two calls with the same data give different
		// archives.
		archive.setGuid(UUID.randomUUID().toString());
		archive.setGeneratingSystem(ownData.generatingSystem);

		// Header
		Header header = new Header();
		// The time is local and has no zone offset or fraction of a second.
		String formattedDateTime = LocalDateTime.now().format(DATE_TIME_FORMAT);
		header.setDate(formattedDateTime);
		// The numbers are plain longs with default zero, so zero or below means not set and the
		// element is left out.
		if (ownData.consultantNumber > 0) header.setConsultantNumber(ownData.consultantNumber);
		if (ownData.clientNumber > 0) header.setClientNumber(ownData.clientNumber);
		archive.setHeader(header);

		// Content
		Content content = new Content();
		archive.setContent(content);

		Document doc = new Document();

		// Elemente für Hauptdatei: Kasse/Ledger: CashLedger, Belege: InvoiceCreditPair
		// eigentliche Extension-Unterklasse bestimmt Konto-Kopfdaten(Kassen-Id) und
		// Dateinamen
		Extension mainExt = getMainExtension(content, xmlFileName, st);
		doc.getExtension().add(mainExt);

		// PDFs hinzufügen
		if (TList.isSet(belegFiles)) {
			for (String belegFileName : belegFiles) {
				File file = new File();
				file.setName(belegFileName);
				doc.getExtension().add(file);
			}
		}
		content.getDocument().add(doc);

		// XML erstellen und validieren
		String xml = DatevXmlValidation.validation(Archive.class, archive, XSD_DOCUMENT, XSD_TYPE_DOCUMENT,
				SCHEMA_LOCATION, st);

		if (printXml) {
			System.out.println("\n\n---------------------------\n\n");
			System.out.println(xml);
			System.out.println("\n\n---------------------------\n\n");
			System.out.println(st);
		}

		return xml;
	}

}
