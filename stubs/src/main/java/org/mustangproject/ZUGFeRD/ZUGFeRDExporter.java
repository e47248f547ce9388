// Ersatz für Mustang 1.x (org.mustangproject.ZUGFeRD.ZUGFeRDExporter); das Einbetten des XML ins PDF/A erledigt ZUGFeRDExporterFromA1 aus Mustang 2.x
package org.mustangproject.ZUGFeRD;

import java.io.IOException;
import java.util.Date;

import org.mustangproject.TradeParty;

public class ZUGFeRDExporter {

	private final ZUGFeRDExporterFromA1 exporter;

	ZUGFeRDExporter(ZUGFeRDExporterFromA1 exporter) {
		this.exporter = exporter;
	}

	/** Übernimmt die Rechnungsdaten; das XML entsteht beim Export */
	public void PDFattachZugferdFile(IZUGFeRDExportableTransaction trans) throws IOException {
		// Mustang 1.x builds the XML in this call, but here only an adapter that reads trans on
		// each getter call is stored, so changes made to trans before export still reach the XML.
		exporter.setTransaction(new Transaktion(trans));
	}

	public void export(String ZUGFeRDfilename) throws IOException {
		exporter.export(ZUGFeRDfilename);
	}

	/** Zeigt eine 1.x-Transaktion als 2.x-Transaktion: eigene Firma und Empfänger werden zu Handelspartnern */
	private static class Transaktion implements IExportableTransaction {

		private final IZUGFeRDExportableTransaction t;

		Transaktion(IZUGFeRDExportableTransaction t) {
			this.t = t;
		}

		@Override
		public IZUGFeRDExportableTradeParty getSender() {
			return new TradeParty(t.getOwnOrganisationName(), t.getOwnStreet(), t.getOwnZIP(), t.getOwnLocation(), t.getOwnCountry())
					.setTaxID(t.getOwnTaxID()).setVATID(t.getOwnVATID());
		}

		@Override
		public IZUGFeRDExportableTradeParty getRecipient() {
			IZUGFeRDExportableContact k = t.getRecipient();
			TradeParty p = new TradeParty(k.getName(), k.getStreet(), k.getZIP(), k.getLocation(), k.getCountry())
					.setVATID(k.getVATID()).setID(k.getID());
			if (k.getEMail() != null) p.setEmail(k.getEMail());
			return p;
		}

		@Override
		public String getNumber() {
			return t.getNumber();
		}

		@Override
		public Date getIssueDate() {
			return t.getIssueDate();
		}

		@Override
		public Date getDueDate() {
			return t.getDueDate();
		}

		@Override
		public Date getDeliveryDate() {
			return t.getDeliveryDate();
		}

		@Override
		public String getCurrency() {
			return t.getCurrency();
		}

		@Override
		public String getReferenceNumber() {
			return t.getReferenceNumber();
		}

		@Override
		public String getPaymentTermDescription() {
			return t.getPaymentTermDescription();
		}

		@Override
		public String getOwnOrganisationName() {
			return t.getOwnOrganisationName();
		}

		@Override
		public String getOwnOrganisationFullPlaintextInfo() {
			return t.getOwnOrganisationFullPlaintextInfo();
		}

		@Override
		public String getOwnStreet() {
			return t.getOwnStreet();
		}

		@Override
		public String getOwnZIP() {
			return t.getOwnZIP();
		}

		@Override
		public String getOwnLocation() {
			return t.getOwnLocation();
		}

		@Override
		public String getOwnCountry() {
			return t.getOwnCountry();
		}

		@Override
		public String getOwnTaxID() {
			return t.getOwnTaxID();
		}

		@Override
		public String getOwnVATID() {
			return t.getOwnVATID();
		}

		@Override
		public IZUGFeRDTradeSettlementPayment[] getTradeSettlementPayment() {
			return t.getTradeSettlementPayment();
		}

		@Override
		public IZUGFeRDAllowanceCharge[] getZFAllowances() {
			return t.getZFAllowances();
		}

		@Override
		public IZUGFeRDAllowanceCharge[] getZFCharges() {
			return t.getZFCharges();
		}

		@Override
		public IZUGFeRDAllowanceCharge[] getZFLogisticsServiceCharges() {
			return t.getZFLogisticsServiceCharges();
		}

		@Override
		public IZUGFeRDExportableItem[] getZFItems() {
			return t.getZFItems();
		}
	}
}
