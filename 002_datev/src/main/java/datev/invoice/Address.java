/*
 * Holds one party's postal and e-mail details, which JAXB writes as attributes of an address
 * element because field access binds each annotated field directly. Only name is marked required;
 * any other attribute whose field is still null is left out of the output. The setters only
 * assign, so no value is checked, trimmed or converted here.
 */
package datev.invoice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Adresse eines Beteiligten "address"
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "address_type")
public class Address {

	@XmlAttribute(name = "name", required = true)
	protected String name;
	@XmlAttribute(name = "street")
	protected String street;
	@XmlAttribute(name = "zip")
	protected String zip;
	@XmlAttribute(name = "city")
	protected String city;
	// Ländercode ISO 3166 2-stellig, z.B. DE
	@XmlAttribute(name = "country")
	protected String country;
	@XmlAttribute(name = "email")
	protected String email;

	public void setName(String value) {
		name = value;
	}

	public void setStreet(String value) {
		street = value;
	}

	public void setZip(String value) {
		zip = value;
	}

	public void setCity(String value) {
		city = value;
	}

	public void setCountry(String value) {
		country = value;
	}

	public void setEmail(String value) {
		email = value;
	}
}
