/**
 * JAXB-Klassen für DATEV Belegverwaltung online, Belegsatzdaten (Ledger) v040
 */
@XmlSchema(namespace = "http://xml.datev.de/bedi/tps/ledger/v040", elementFormDefault = XmlNsForm.QUALIFIED,
		xmlns = @XmlNs(prefix = "", namespaceURI = "http://xml.datev.de/bedi/tps/ledger/v040"))
package datev.ledger;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
