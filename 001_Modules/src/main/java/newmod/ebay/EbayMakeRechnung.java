/*
 * Turns one stored eBay order, found by its UUID, into a new contact (person, billing address,
 * e-mail field, delivery address) and then an invoice whose positions come from the order's stored
 * transactions. Each record is saved before the next one uses its id. On most failures the new
 * contact is deleted and false is returned, with the reason in the Status. At the end the invoice
 * id is written back to the order, and that field is what stops a later call from creating a
 * second invoice for the same order.
 */
package newmod.ebay;

import Modules.Artikel.Model.Artikel;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Kontakte.Model.Person;
import Modules.Rechnungswesen.Control.RWFunktionen;
import Modules.Rechnungswesen.Model.Lieferkosten;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Dialoge.AutoNumDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import newmod.ebay.model.FEbayMisc;
import newmod.ebay.model.FEbayOrder;
import newmod.ebay.model.FEbayTransaction;

import system.status.Status;
import system.tools.TCal;
import system.tools.TCountries;
import system.tools.TCountry;
import system.tools.TMath;
import system.tools.TString;

public class EbayMakeRechnung {

	public static boolean process(UUID uuidOrder, Status st) {
		if (uuidOrder == null) return false;
		FEbayOrder order = FEbayOrder.loadByUuid(uuidOrder, st);
		// A load error and a missing order both end here, with the same error message added.
		if (st.hasErrors() || order == null) {
			st.addError("Bestellung konnte nicht geladen werden");
			return false;
		}
		
		// Rechnungszuordnung wurde bereits durchgeführt
		if (order.idRechnung != null) {
			// The warning names the buyer's user ID rather than the order ID.
			st.addWarning("Rechnung zur Bestellung existiert bereits: "+order.userId);
			return false;
		}
		
		// neuen Kontakt anlegen
		Kontakt k = new Kontakt();
		k.nickName = order.userId;
		k.typ = Kontakt.TYP_PERSON;
		k.aufnahmedatum = Calendar.getInstance();
		
		// Person 
		k.person = new Person();
		// The contact number is generated before the first save so it is stored with the contact.
		k.nr = AutoNumDialog.generiereNr("AUTONUM_KONTAKT-NR", true);
		// save returns the new id, and zero or less means failure; k.id is only usable for the
		// dependent records after this succeeds.
		int idK = k.save();
		if (idK <= 0) {
			st.addError("Kontakt konnte nicht gespeichert werden zu "+order.userId);
			return false;
		}
		Person p = k.person;
		p.vorname = order.buyerFirstName;
		p.name = order.buyerLastName;
		p.id_kontakt = k.id;
		// The person is saved after the contact so that id_kontakt points to the stored contact;
		// on failure the contact is deleted again.
		if (p.save() <= 0) {
			k.delete();
			st.addError("Personendaten konnten nicht gespeichert werden zu "+order.userId);
			return false;
		}
		
		// Adresse-Rechnungsanschrift
		Adresse adrBuyer = new Adresse();
		adrBuyer.bezeichnung = "Rechnungsanschrift";
		adrBuyer.strasse = order.buyerStreet;
		adrBuyer.ort = order.buyerCityName;
		adrBuyer.plz = order.buyerPostalCode;
		// The country name is set only when the two-letter code resolves; otherwise land is left
		// as it is.
		TCountry c = TCountries.getByCode2(order.buyerCountryCode);
		if (c != null) {
			adrBuyer.land = c.getName();
		}
		adrBuyer.id_kontakt = k.id;
		if (!adrBuyer.save()) {
			k.delete();
			st.addError("Käufer-Adressdaten konnten nicht gespeichert werden zu "+order.userId);
			return false;
		}
		
		// e-mail
		KontaktFeld kf = new KontaktFeld(4, order.email);
		kf.id_kontakt = k.id;
		// The result of this save is not checked, so a failed e-mail field does not stop the
		// invoice.
		kf.save();
		
		// Adresse-Lieferanschrift
		Adresse adrLiefer = new Adresse();
		adrLiefer.bezeichnung = "Lieferanschrift";
		adrLiefer.nameAbweichend = order.shippingName;
		
		if (TString.isSet(order.shippingStreet2)) {
			adrLiefer.zusatz = order.shippingStreet1;
			adrLiefer.strasse = order.shippingStreet2;
		}
		else {
			adrLiefer.strasse = order.shippingStreet1;
		}
		
		adrLiefer.plz = order.shippingPostalCode;
		adrLiefer.ort = order.shippingCityName;
		
		c = TCountries.getByCode2(order.shippingCountryCode);
		if (c != null) {
			adrLiefer.land = c.getName();
		}
		adrLiefer.id_kontakt = k.id;
		if (!adrLiefer.save()) {
			k.delete();
			st.addError("Liefer-Adressdaten konnten nicht gespeichert werden zu "+order.userId);
			return false;
		}
		
		// RWObjekt (Rechnung)
		RWObjekt r = new RWObjekt(RWObjekt.TYP_RECHNUNG, true, true);
		r.id_kontakt = k.id;
		r.nettorechnung = 2;
		r.idKontaktLiefer = k.id;
		r.id_adresse = adrBuyer.id;
		r.idAdresseLiefer = adrLiefer.id;
		// The invoice refers to both addresses by the ids they received when saved above, and both
		// contact fields point to the same new contact.
		if (r.save() <= 0) {
			st.addError("Rechnung konnte nicht gespeichert werden");
			k.delete();
			return false;
		}
		
		// Ends up holding the tax rate of the last position processed, and stays null when the
		// order has no transactions.
		BigDecimal steuersatzVersand = null;
		
		// Transaktionen - Artikel,Dienstleistungen
		ArrayList<FEbayTransaction> transList = FEbayTransaction.loadByUuidOrder(order.uuid, st);
		for (FEbayTransaction trans : transList) {
			
			// Position
			Position pos = new Position();
			pos.idDokument = r.id;
			pos.menge = new BigDecimal(trans.quantity);
			pos.brutEinzel = trans.price;
			pos.listenpreisBrutto = pos.brutEinzel;
			
			Artikel art;
			// Artikel suchen
			art = Artikel.loadByArtikelNr(trans.sku, false);
			if (art == null) art = Artikel.loadByArtikelNr(trans.itemId, false);
			if (art == null) {
				art = new Artikel();
				art.artikelnr = trans.itemId;
				art.bezeichnung = trans.title;
				art.idMwStSatz = 1;
				art.save();
			}
			else {
				// Bestand anpassen
				pos.idArtikel = art.id;
				// Stock is adjusted only for articles that already existed, and idArtikel is set
				// first because the adjustment works on this position.
				pos.bestandAnpassen(true);
			}
			pos.idArtikel = art.id;
			
			// The article's rate is taken only for the status VAT_TAX; for any other status
			// mwstSatz keeps whatever the new Position holds.
			if ("VAT_TAX".equals(trans.vatStatusCode)) {
				pos.mwstSatz = art.getMwStSatz(); 
			}
			pos.calcGesamtPreis(false);
			
			if (TString.isSet(trans.variation)) pos.zusatztext = trans.variation;
			
			// Example: positions with 7 and then 19 percent leave 19 as the shipping rate, because
			// the variable is overwritten after each save.
			pos.save();
			
			// Steuersatz
			steuersatzVersand = pos.mwstSatz;
		}
		
		// Shipping is recorded only for a positive cost, and its net value is derived from the
		// gross cost and the rate of the last position.
		if (TMath.isPositive(order.shippingCost, false)) {
			r.versandBrutto = order.shippingCost;
			r.versandMwstSatz = steuersatzVersand;
			r.versandNetto = RWFunktionen.calcNettoFromBrutto(order.shippingCost, steuersatzVersand);
			r.id_versand = Lieferkosten.getIdByString(order.shippingServiceSelected, true);
			if (order.shippedTime != null) {
				r.datumVersand = TCal.toCalendar(order.shippedTime);
			}
			
		}
		if (order.paidTime != null) {
			r.datumGezahlt = TCal.toCalendar(order.paidTime);
		}
		// The paid amount is copied whether or not a payment time is present.
		r.betrag_gezahlt = order.amountPaid;
		
		// Summen berechnen
		r.berechneSummen();
		// Saved a second time so that the sums and shipping values set after the first save are
		// stored.
		r.save();
		
		// Writing the invoice id back is what the existing-invoice check at the top reads on later
		// calls.
		order.idRechnung = r.id;
		boolean ok = order.save(FEbayMisc.DB, st);
		if (!ok) {
			// If the order cannot be updated, the invoice and contact are deleted so the order can
			// be processed again.
			r.delete();
			k.delete();
			return false;
		}
		
		st.addInfo("Rechnung generiert "+r.nr);
		return true;
	}

}
