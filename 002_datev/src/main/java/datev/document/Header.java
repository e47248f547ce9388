/*
 * Header element of the archive. The date is required, while the consultant and client numbers are
 * optional, and propOrder fixes the element order.
 */
package datev.document;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Kopfdaten "header": Erstellungszeitpunkt, Berater- und Mandanten-Nr.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "header", propOrder = { "date", "consultantNumber", "clientNumber" })
public class Header {

	@XmlElement(required = true)
	protected String date;
	// As Long wrappers these numbers may stay null, and JAXB then omits the element from the XML.
	protected Long consultantNumber;
	protected Long clientNumber;

	/** Zeitpunkt als yyyy-MM-ddTHH:mm:ss */
	public void setDate(String value) {
		date = value;
	}

	public void setConsultantNumber(Long value) {
		consultantNumber = value;
	}

	public void setClientNumber(Long value) {
		clientNumber = value;
	}
}
