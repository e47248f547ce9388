/*
 * Fills a DATEV invoice object from one RWObjekt. It first checks the invoice number, contact,
 * address and positions. It then writes the invoice info, the customer as invoice party, one item
 * per billable position plus an optional shipping line, and totals with one tax line per rate. It
 * relies on the ownData and type values that the caller sets on this creator beforehand, and type
 * decides whether amounts are passed to numToString with the negate flag. A missing required piece
 * adds an error to st and returns false, which leaves the invoice partly filled.
 */
package newmod.datev;

import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.TC.TCCal;
import Tools.TC.TCMwstSum;

import datev.create.DatevFormats;
import datev.create.DatevInvoice;
import datev.invoice.Address;
import datev.invoice.Invoice;
import datev.invoice.InvoiceInfo;
import datev.invoice.InvoiceIssuer;
import datev.invoice.InvoiceItemList;
import datev.invoice.PriceLineAmount;
import datev.invoice.TaxLine;
import datev.invoice.TotalAmount;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import system.status.Status;
import system.tools.TC;
import system.tools.TCountries;
import system.tools.TCountry;
import system.tools.TList;
import system.tools.TMath;
import system.tools.TString;

public class DatevRWObjekt extends DatevInvoice<RWObjekt> {
    
    /**
     * Returns true only after the total amount has been set on the invoice; each early return
     * first adds an error to st.
     */
    @Override
    protected boolean addData(Invoice invoice, RWObjekt r, Status st) {
        if (TString.isEmpty(r.nr)) {
            st.addError("Rechnungs-Nr. fehlt");
            return false;
        }
        // InvoiceInfo:
        InvoiceInfo info = new InvoiceInfo();
        info.setInvoiceId(r.nr);
        info.setInvoiceDate(TCCal.toStringSQLDate(r.datum));
        // Without a start of the service period, the invoice date also serves as the delivery
        // date.
        if (r.datumLeistungVon == null) {
            info.setDeliveryDate(TCCal.toStringSQLDate(r.datum));
        } else {
            info.setDeliveryDate(TCCal.toStringSQLDate(r.datumLeistungVon));
        }
        info.setInvoiceType(getInvoiceTypeString());
        invoice.setInvoiceInfo(info);
        // InvoiceIssuer:
        Kontakt k = r.getKontakt();
        if (k == null) {
            st.addError("Kontaktdaten können nicht geladen werden");
            return false;
        }
        InvoiceIssuer to = new InvoiceIssuer();
        // The VAT ID is optional and is only set when the contact has one.
        if (TString.isSet(k.ustIdNr)) {
            to.setVatId(k.ustIdNr);
        }
        // Adresse des Auftraggebers:
        Address addrTo = new Address();
        String kundeMail = k.getMailAdresse();
        if (TString.isSet(kundeMail)) {
            addrTo.setEmail(kundeMail);
        }
        addrTo.setName(r.getEmpfaengerName());
        Adresse adr = r.getAdresse();
        if (adr == null) {
            st.addError("Adresse kann nicht geladn werden");
            return false;
        }
        if (TString.isSet(adr.strasse)) {
            addrTo.setStreet(adr.strasse);
        }
        addrTo.setZip(adr.plz);
        addrTo.setCity(adr.ort);

        // Länder-Code ermitteln:
        String countryCode = null;
        // An empty country falls back to ownData's country code. A country name that TCountries
        // does not know leaves countryCode null, and that null is still passed to setCountry.
        if (TString.isEmpty(adr.land)) {
            countryCode = ownData.countryCode;
        } else {
            TCountry c = TCountries.get(adr.land);
            if (c != null) {
                countryCode = c.getCode2();
            }
        }
        addrTo.setCountry(countryCode);
        to.setAddress(addrTo);
        invoice.setInvoiceParty(to);

        // TotalDaten:
        TotalAmount total;
        DecimalFormat DECI2 = DatevFormats.getDeci2();
        // Both credit-note types set negate. It is passed to numToString for every money amount,
        // while tax rates below are always formatted with false.
        boolean negate = type == DatevInvoice.Type.gutschriftKorrektur || type == DatevInvoice.Type.gutschriftGesetzl;

        ArrayList<Position> posList = r.loadPositionen();
        if (TList.isEmpty(posList)) {
            st.addError("Keine Position(en) geladen");
            return false;
        }

        List<InvoiceItemList> itemList = invoice.getInvoiceItemList();
        InvoiceItemList item;
        for (Position pos : posList) {
            // Optional positions and positions whose gross total is zero produce no item; for
            // example, a line with brutGesamt 0.00 is left out of the export.
            if (pos.typ == Position.TYP_OPTIONAL || TMath.isZero(pos.brutGesamt, true)) {
                continue;
            }
            item = new InvoiceItemList();
            String artNr = pos.getArtikelNr();
            if (TString.isSet(artNr)) {
                item.setProductId(artNr);
            }
            String posBez = pos.getDruckString();
            // A single unnamed billable position fails the whole invoice, not just that item.
            if (TString.isEmpty(posBez)) {
                st.addError("Bezeichnung einer Rechnungs-Position fehlt");
                return false;
            }
            item.setDescriptionShort(posBez);
            item.setQuantity(TC.toString(pos.menge, DECI2));
            item.setOrderUnit(pos.getEinheitString());
            // Net invoices carry net unit prices in the getDeci3 format and net line amounts.
            // Gross invoices carry gross unit prices and gross line amounts in DECI2.
            if (r.isNettoRechnung()) {
                item.setNetProductPrice(numToString(pos.netEinzel, negate, DatevFormats.getDeci3()));
            } else {
                item.setGrossProductPrice(numToString(pos.brutEinzel, negate, DECI2));
            }
            PriceLineAmount pl = new PriceLineAmount();
            pl.setCurrency(ownData.currencyCode);
            if (r.isNettoRechnung()) {
                pl.setNetPriceLineAmount(numToString(pos.netGesamt, negate, DECI2));
            } else {
                pl.setGrossPriceLineAmount(numToString(pos.brutGesamt, negate, DECI2));
            }
            pl.setTax(numToString(pos.mwstSatz, false, DECI2));
            item.setPriceLineAmount(pl);            
            itemList.add(item);
        }
        // Shipping becomes its own item with quantity 1 whenever the gross shipping amount is
        // non-zero, with the same net/gross choice as the positions.
        if (TMath.isNotZero(r.versandBrutto, false)) {
            // Versandkosten:
            item = new InvoiceItemList();
            item.setQuantity(TC.toString(1, DECI2));
            item.setDescriptionShort(r.getVersandBezeichnung());
            PriceLineAmount pl = new PriceLineAmount();
            pl.setCurrency(ownData.currencyCode);
            if (r.isNettoRechnung()) {
                pl.setNetPriceLineAmount(numToString(r.versandNetto, negate, DECI2));
            } else {
                pl.setGrossPriceLineAmount(numToString(r.versandBrutto, negate, DECI2));
            }
            pl.setTax(numToString(r.versandMwstSatz, false, DECI2));
            item.setPriceLineAmount(pl);
            itemList.add(item);
        }

        // Recalculates the sums first; the tax summary from getMwst and its overall entry ss then
        // feed the total amounts.
        r.berechneSummen();
        TCMwstSum sum = r.getMwst();
        TCMwstSum.TCMwst ss = sum.getSum();

        total = new TotalAmount();
        total.setCurrency(ownData.currencyCode);
        total.setNetTotalAmount(numToString(ss.netto, negate, DECI2));
        // Both gross totals, the one excluding and the one including third-party collection,
        // receive the same brutto value.
        total.setTotalGrossAmountExcludingThirdPartyCollection(numToString(ss.brutto, negate, DECI2));
        total.setTotalGrossAmountIncludingThirdPartyCollection(numToString(ss.brutto, negate, DECI2));

        List<TaxLine> taxList = total.getTaxLine();
        TaxLine taxLine;
        // Adds one TaxLine per entry of the tax summary list. A zero tax amount, as at a 0 % rate,
        // is omitted rather than written as 0.00.
        for (TCMwstSum.TCMwst taxSum : sum.getList()) {
            taxLine = new TaxLine();
            taxLine.setGrossPriceLineAmount(numToString(taxSum.brutto, negate, DECI2));
            taxLine.setNetPriceLineAmount(numToString(taxSum.netto, negate, DECI2));
            taxLine.setTax(numToString(taxSum.satz, false, DECI2));
            if (!TMath.isZero(taxSum.mwst, true)) {
                taxLine.setTaxAmount(numToString(taxSum.mwst, negate, DECI2));
            }
            taxLine.setCurrency(ownData.currencyCode);
            taxList.add(taxLine);
        }

        invoice.setTotalAmount(total);
        return true;
    }

}
