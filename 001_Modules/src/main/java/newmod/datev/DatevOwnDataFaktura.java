/*
 * Fills the issuer data for DATEV exports from the master data and checks it. Name, tax ids, mail
 * and address are copied as they are; country, currency, tax consultant number and client number
 * are validated, each problem adding an error to the status instead of stopping, so all of them
 * are reported together. Init succeeds only when the status has no errors.
 */
package newmod.datev;

import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Stammdaten.Control.StammdatenFunktionen;
import Modules.Stammdaten.Model.StammdatenFeld.StammdatenFelder;

import datev.create.DatevOwnData;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TC;
import system.tools.TCountries;
import system.tools.TCountry;
import system.tools.TString;

public class DatevOwnDataFaktura extends DatevOwnData {
	
	
	protected boolean onInit(Status st){
		
		
		//Allgemeines
		
		/**
		 * Name des Systems, das EXPORT-Datei erzeugt (Feld1)
		 */
	
		generatingSystem = "Beispielsoft Faktura";
		
	
		/*
		 * Aussteller-Daten
		 */
		
		
		ownName = StammdatenFunktionen.get(StammdatenFelder.name);
		vatIdNum = StammdatenFunktionen.get(StammdatenFelder.vat_id);
		taxNum = StammdatenFunktionen.get(StammdatenFelder.tax_num);
		email = StammdatenFunktionen.get(StammdatenFelder.mail);
		
		street = StammdatenFunktionen.get(StammdatenFelder.strasse);
		postCode = StammdatenFunktionen.get(StammdatenFelder.plz);
		city = StammdatenFunktionen.get(StammdatenFelder.ort);

		String land = StammdatenFunktionen.get(StammdatenFelder.land);
		
		// The stored country is turned into its two-letter code; an unknown country leaves
		// countryCode unset and records an error.
		TCountry c = TCountries.get(land);
		if(c == null){
			st.addError("Land ungültig: " + land);
		}else{
			this.countryCode = c.getCode2();
		}
		
		
		//Waehrung 
		String waehrung = RWConfig.getWaehrung(false);
		// Only euro, written as Euro, EUR or €, is accepted, and it is always exported as EUR.
		if(TString.equals(waehrung, true, "Euro", "EUR", "€") == false){
			
			st.addError("Die Währung wird nicht vom DATEV-Export-Modul unterstützt: " + waehrung);
			
		}else{
			this.currencyCode = "EUR";
		}
		
		//Steuerberater
		String sbnr = StammdatenFunktionen.get(StammdatenFelder.steuerberater_nr);
		// Consultant and client numbers are optional; when set, a value converting to 0 or less is
		// recorded as an error.
		if(TString.isSet(sbnr)){
			this.consultantNumber = TC.toLong(sbnr, false);
			if(this.consultantNumber <= 0){
				
				st.addError(new StatusItem("Steuerberater-Nr. ungültig", sbnr));
				
			}
		}
		
		
		//Mandanten-Nr.
		String mannr = StammdatenFunktionen.get(StammdatenFelder.mandanten_nr);
		if(TString.isSet(mannr)){
			this.clientNumber = TC.toLong(mannr, false);
			if(this.clientNumber <= 0){
				
				st.addError(new StatusItem("Mandanten-Nr. ungültig", mannr));
				
			}
		}
		
		return st.hasNoErrors();
		
	}
	
}
