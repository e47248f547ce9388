package datev.document;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Ein Dokument "document": Hauptdatei (xml) und Beleg-Dateien als extension-Elemente
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "document", propOrder = { "extension" })
public class Document {

	@XmlElement(required = true)
	protected List<Extension> extension;

	/**
	 * Live-Liste der Extensions, Einträge werden direkt hinzugefügt
	 */
	public List<Extension> getExtension() {
		// Extensions are written in the order they are added; with none added no extension element
		// appears.
		if (extension == null) extension = new ArrayList<>();
		return extension;
	}
}
