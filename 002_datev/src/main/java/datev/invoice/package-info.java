/**
 * JAXB-Klassen für DATEV Belegverwaltung online, Rechnungsdaten v030
 */
@XmlSchema(namespace = "http://xml.datev.de/bedi/tps/invoice/v030", elementFormDefault = XmlNsForm.QUALIFIED,
		xmlns = @XmlNs(prefix = "", namespaceURI = "http://xml.datev.de/bedi/tps/invoice/v030"))
package datev.invoice;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
