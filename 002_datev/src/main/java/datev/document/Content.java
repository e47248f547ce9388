package datev.document;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Inhalt "content" mit den Dokumenten des Archivs
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "content", propOrder = { "document" })
public class Content {

	@XmlElement(required = true)
	protected List<Document> document;

	/**
	 * Live-Liste der Dokumente, Einträge werden direkt hinzugefügt
	 */
	public List<Document> getDocument() {
		// Created lazily so callers never get null; with no documents added, no document element
		// is written.
		if (document == null) document = new ArrayList<>();
		return document;
	}
}
