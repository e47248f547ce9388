/**
 * JAXB-Klassen für DATEV document.xml (Archiv-Beschreibung) v040
 */
@XmlSchema(namespace = "http://xml.datev.de/bedi/tps/document/v04.0", elementFormDefault = XmlNsForm.QUALIFIED,
		xmlns = @XmlNs(prefix = "", namespaceURI = "http://xml.datev.de/bedi/tps/document/v04.0"))
package datev.document;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
