/*
 * Holds the exporter's own master data for the XML builders. init first lets the subclass fill the
 * fields in onInit, then checks name, post code and city.
 */
package datev.create;

import system.status.Status;
import system.tools.TString;

public abstract class DatevOwnData {
	public String ownName;
	public String vatIdNum; // Steuernummer ODER UmsatzSteuerId
	public String taxNum;
	public String email;
	public String street;
	public String postCode;
	public String city;

	public String countryCode;
	public String currencyCode;

	public long consultantNumber;
	public long clientNumber;

	public String generatingSystem;

	/**
	 * eigene Daten initialisieren und Pflichtfelder prüfen
	 * @param st
	 * @return
	 */
	public boolean init(Status st) {
		// All three checks run even when onInit fails, and errors already in st before the call
		// also make init return false.
		boolean ok = onInit(st);

		if (TString.isEmpty(ownName)) st.addError("Name fehlt");
		if (TString.isEmpty(postCode)) st.addError("PLZ fehlt");
		if (TString.isEmpty(city)) st.addError("Ort fehlt");

		if (ok && st.hasNoErrors()) return true;
		return false;
	}

	protected abstract boolean onInit(Status st);
}
