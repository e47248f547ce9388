package datev.document;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Beleg-Datei im Archiv (xsi:type="File"), z.B. das PDF
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "File")
public class File extends Extension {

	@XmlAttribute(name = "name", required = true)
	protected String name;

	/** Dateiname im Zip-Archiv */
	public void setName(String value) {
		name = value;
	}
}
