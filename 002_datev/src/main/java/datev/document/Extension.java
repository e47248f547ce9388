package datev.document;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Element "extension", die Art steht als xsi:type der Unterklasse im xml
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "extension")
@XmlSeeAlso({ File.class, CashLedger.class, Invoice.class })
public abstract class Extension {
}
