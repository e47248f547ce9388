/*
 * Fills a DATEV ledger import with one consolidated entry per cash transaction. The entry carries
 * date, total amount, currency and a short register number, and gets one cash-ledger line per
 * loaded sum with gross amount and tax rate. Booking text and invoice id come from a linked
 * accounting object when there is one, otherwise from the register number, and the account number
 * is read from global config per payment method.
 */
package newmod.datev;

import Control.DBAccess.Config;

import Modules.Rechnungswesen.Model.RWObjekt;

import datev.create.DatevFormats;
import datev.create.DatevLedger;
import datev.ledger.CashLedger;
import datev.ledger.LedgerImport;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import newmod.kasse.models.KasseSumme;
import newmod.kasse.models.KasseVorgang;

import system.status.Status;
import system.tools.TC;
import system.tools.TCal;
import system.tools.TList;
import system.tools.TString;

public class DatevLedgerKasseVorgang extends DatevLedger<KasseVorgang> {

	
	
	@Override
	protected boolean addData(LedgerImport ledger, KasseVorgang v, Status st) {
		
		DecimalFormat DECI2 = DatevFormats.getDeci2();
		
		
		LedgerImport.Consolidate cons = new LedgerImport.Consolidate();
		cons.setConsolidatedDate(TCal.toSqlString(v.zeitpunkt.toLocalDate()));
		cons.setConsolidatedAmount(numToString(v.betragGesamt, false, DECI2));
		cons.setConsolidatedCurrencyCode(ownData.currencyCode);
		cons.setConsolidatedInvoiceId(v.getKasseUndLfdNrStringKurz(st));
		
		
		
		ArrayList<KasseSumme> sumList = v.loadSummen(st);
		
		// Without sums, or when loading reported errors, the transaction fails and nothing is set
		// on the ledger.
		if(TList.isEmpty(sumList) || st.hasErrors()){
			st.addError("Keine Summe(n) verfügbar");
			return false;
		}
		
		// Caches the account per payment method; all lines of one transaction share the same
		// payment method, so the config is read at most once per call.
		HashMap<Integer, Integer> kontoNrMap = new HashMap<Integer, Integer>();
		
		
		
		
		for(KasseSumme sum : sumList){
			
			CashLedger cl = new CashLedger();
			cl.setCurrencyCode(ownData.currencyCode);
			
			
			RWObjekt rng = v.loadRWObjekt();
			if(rng != null){
				cl.setInvoiceId(rng.nr);
				cl.setBookingText(TString.concat("Barzahlung Rechnung", " ", rng.nr, null) );
			}else{
				// A separate Status keeps errors from this fallback id out of the caller's status.
				cl.setInvoiceId(v.getKasseUndLfdNrStringKurz(new Status()));
				cl.setBookingText("Kassiervorgang / Barverkauf");
			}
			
			cl.setDate(TCal.toSqlString(v.zeitpunkt.toLocalDate()));
			cl.setAmount(numToString(sum.brutto, false, DECI2));
			cl.setTax(numToString(sum.steuersatz, false, DECI2));
			
			
			Integer konto = kontoNrMap.get(v.zahlungsweise);
			
			if(konto == null){
				//Konto wird über Config pro Zahlungsweise gesteuert
				konto = TC.toInt(Config.getOptionGlobal("DatevKasseKonto" + v.zahlungsweise, true));
				kontoNrMap.put(v.zahlungsweise, konto);
			}
			
			
			// The config key is DatevKasseKonto plus the payment method, e.g. DatevKasseKonto2; a
			// value converting to 0 or less leaves the account number unset.
			if(konto > 0){
				cl.setAccountNo((long) konto);
			}
			
			
			cons.getCashLedger().add(cl);
			
		}
		
		// The consolidate is attached only after all lines are built.
		ledger.setConsolidate(cons);

		return true;
		
	}
		
		
		

}
