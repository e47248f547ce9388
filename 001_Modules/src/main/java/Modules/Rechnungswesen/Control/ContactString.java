/*
 * Flattens the billing and delivery parties of an RWObjekt into plain string fields once, in the
 * constructor, so the getters only read stored values and no later method goes back to the
 * RWObjekt. For each side the name comes from the address's deviating name when it is set,
 * otherwise from the contact's full name, and a second name line comes from the person. The
 * delivery fields can then be rendered as a multi-line block, and country names are turned into
 * ISO codes through TCountries.
 */
package Modules.Rechnungswesen.Control;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.Person;
import Modules.Rechnungswesen.Model.RWObjekt;

import system.tools.TCountries;
import system.tools.TCountry;
import system.tools.TString;
import system.tools.TStringBuilder;

public class ContactString {

	private Integer idKontakt;
	private Integer idAdresse;
	private Integer idKontaktLiefer;
	private Integer idAdresseLiefer;

	private Kontakt kontakt;
	private Adresse adresse;
	private Kontakt kontaktLiefer;
	private Adresse adresseLiefer;

	private final RWObjekt rwObjekt;

	private String name1;
	private String name2;
	private String zusatz;
	private String strasse;
	private String plz;
	private String ort;
	private String region;
	private String land;
	private String name1Liefer;
	private String name2Liefer;
	private String zusatzLiefer;
	private String strasseLiefer;
	private String plzLiefer;
	private String ortLiefer;
	private String regionLiefer;
	private String landLiefer;

	public ContactString(RWObjekt rwObjekt) {
		this.rwObjekt = rwObjekt;

		Adresse adr = rwObjekt.getAdresse();
		if(adr!=null){
			// Address parts are copied even when nameAbweichend is empty, so an address without
			// its own name still supplies street, postcode, place, region and country.
			if(TString.isSet(adr.nameAbweichend))
				name1 = adr.nameAbweichend;
			zusatz= adr.zusatz;
			strasse = adr.strasse;
			plz = adr.plz;
			ort = adr.ort;
			region = adr.region;
			land = adr.land;
		}
		// Runs whether or not an address existed, so a contact without an address still yields
		// name1; if neither source gives a name, name1 stays null.
		if(TString.isEmpty(getName1())){
			Kontakt k = rwObjekt.getKontakt();
			if(k!=null)
				name1 = k.getVollenName();
		}


		// name2 does not depend on the address: it is the person's full name, or null when the
		// RWObjekt has no person.
		Person p = rwObjekt.getPerson();
		if(p!=null)
			name2 = p.getStringVollerName();



		// Same resolution as on the billing side, but each delivery field stays null when there is
		// no delivery address; nothing is copied over from the billing fields.
		adr = rwObjekt.getAdresseLiefer();
		if(adr!=null){
			if(TString.isSet(adr.nameAbweichend))
				name1Liefer = adr.nameAbweichend;
			zusatzLiefer= adr.zusatz;
			strasseLiefer = adr.strasse;
			plzLiefer = adr.plz;
			ortLiefer = adr.ort;
			regionLiefer = adr.region;
			landLiefer = adr.land;
		}
		if(TString.isEmpty(name1Liefer)){
			Kontakt k = rwObjekt.getKontaktLiefer();
			if(k!=null)
				name1Liefer = k.getVollenName();
		}


		p = rwObjekt.getPersonLíefer();
		if(p!=null)
			name2Liefer = p.getStringVollerName();
	}



	public void setIdKontakt(Integer idKontakt) {
		this.idKontakt = idKontakt;
	}

	public void setIdAdresse(Integer idAdresse) {
		this.idAdresse = idAdresse;
	}

	public void setIdKontaktLiefer(Integer idKontaktLiefer) {
		this.idKontaktLiefer = idKontaktLiefer;
	}

	public void setIdAdresseLiefer(Integer idAdresseLiefer) {
		this.idAdresseLiefer = idAdresseLiefer;
	}




	/**
	 * Reads the kontakt and adresse fields, which the constructor never sets; without kontakt the
	 * name1 filled in the constructor is returned.
	 */
	public String getStringNameVoll() {
		if(adresse!=null && TString.isSet(adresse.nameAbweichend))
			return adresse.nameAbweichend;
		return kontakt!=null ? kontakt.getVollenName() : name1;
	}

	public String getStringNameVollLiefer() {
		if(adresseLiefer!=null && TString.isSet(adresseLiefer.nameAbweichend))
			return adresseLiefer.nameAbweichend;
		if(kontaktLiefer!=null)
			return kontaktLiefer.getVollenName();
		// Falls back to the billing-side name, so a missing delivery party yields the billing name
		// rather than null.
		return getStringNameVoll();
	}



	//********GETTER*****************************

	public String getName1() {
		return name1;
	}

	public String getName2() {
		return name2;
	}


	public String getZusatz() {
		return zusatz;
	}

	public String getStrasse() {
		return strasse;
	}

	public String getPlz() {
		return plz;
	}

	public String getOrt() {
		return ort;
	}

	public String getLand() {
		return land;
	}

	public String getRegion() {
		return region;
	}

	public String getLandIso2() {
		return getIso2Code(land);
	}



	public String getName1Liefer() {
		return name1Liefer;
	}

	public String getName2Liefer() {
		return name2Liefer;
	}

	public String getZusatzLiefer() {
		return zusatzLiefer;
	}

	public String getStrasseLiefer() {
		return strasseLiefer;
	}

	public String getPlzLiefer() {
		return plzLiefer;
	}

	public String getOrtLiefer() {
		return ortLiefer;
	}

	public String getRegionLiefer() {
		return regionLiefer;
	}

	public String getLandLiefer() {
		return landLiefer;
	}

	public String getLandIso2Liefer() {
		return getIso2Code(landLiefer);
	}

	public String getLandIso3Liefer() {
		return getIso3Code(landLiefer);
	}


	/**
	 * An empty or null name is replaced by the configured default country before the lookup, so an
	 * empty land still yields a code; null is returned when TCountries.get finds no match.
	 */
	public static String getIso2Code(String landName) {
		if(TString.isEmpty(landName))
			landName = KontaktFunktionen.getDefaultCountry();
		TCountry c = TCountries.get(landName);
		if(c!=null)
			return c.getCode2();
		return null;
	}

	/**
	 * Same lookup as getIso2Code, returning the three-letter code.
	 */
	public static String getIso3Code(String landName) {
		if(TString.isEmpty(landName))
			landName = KontaktFunktionen.getDefaultCountry();
		TCountry c = TCountries.get(landName);
		if(c!=null)
			return c.getCode3();
		return null;
	}






	/**
	 * Builds the delivery block in the order name, second name, addition, street, postcode with
	 * place, country, one addLn call per line; postcode and place are joined with a single space.
	 */
	public String getLieferAnschrift() {
		TStringBuilder b = new TStringBuilder();

		b.addLn(name1Liefer);
		b.addLn(name2Liefer);
		b.addLn(zusatzLiefer);


		b.addLn(strasseLiefer);
		b.addLn(TString.concat(plzLiefer," ",ortLiefer, null));
		b.addLn(landLiefer);

		return b.toString();
	}


}
