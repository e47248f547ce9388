package datev.create;

import datev.document.CashLedger;
import datev.document.Content;
import datev.document.Extension;

import java.time.YearMonth;

import system.status.Status;
import system.tools.TCal;
import system.tools.TString;

/**
 * DATEV/archive Datenerfassung für DATEV Format xml
 *
 */
public class DatevArchiveLedger extends DatevArchive {

	// Buchungsdaten nach Kontozeitraum
	public YearMonth yearMonth;

	// Konto-Name und Konto-Id in DATEV, eins von beiden ist notwendig
	public String kasseName;
	/**
	 * Only a positive number counts as set; otherwise kasseName is used.
	 */
	public Integer kasseKontoNr;

	/**
	 * Ledger: CashLedger bestimmen
	 *
	 * @param content
	 * @param xmlFileName
	 * @param st
	 */
	@Override
	protected Extension getMainExtension(Content content, String xmlFileName, Status st) {
		// Kasse/Ledger == CashLedger, Belege um xml erweitert: InvoiceCreditPair
		CashLedger cl = new CashLedger();

		cl.setDatafile(xmlFileName);

		// Key 1: Monat
		CashLedger.Property prop1 = new CashLedger.Property();
		// Key 1 (month) is always written, so yearMonth must be set before the XML is built.
		prop1.setKey((short) 1);
		prop1.setValue(TCal.toString(yearMonth));
		cl.getProperty().add(prop1);

		// Number and name are exclusive: with a valid number the name is never written, and with
		// neither only key 1 remains.
		if (kasseKontoNr != null && kasseKontoNr > 0) {
			// Key 2: Kassen-Kontonummer
			CashLedger.Property prop2 = new CashLedger.Property();
			prop2.setKey((short) 2);
			prop2.setValue(String.valueOf(kasseKontoNr));
			cl.getProperty().add(prop2);
		}
		else if (TString.isSet(kasseName)) {
			// Key 3: Kassen-Name
			CashLedger.Property prop3 = new CashLedger.Property();
			prop3.setKey((short) 3);
			prop3.setValue(kasseName);
			cl.getProperty().add(prop3);
		}

		return cl;
	}

}
