/*
 * JAXB root element "archive" of document.xml. Its header and content are written in that fixed
 * order, and version, guid and generatingSystem are written as attributes. The class has setters
 * only, because the marshaller reads the fields directly.
 */
package datev.document;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wurzel-Element "archive" der document.xml
 */
@XmlRootElement(name = "archive")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "header", "content" })
public class Archive {

	// Both child elements are required by the schema, so callers must set them before marshalling.
	@XmlElement(required = true)
	protected Header header;
	@XmlElement(required = true)
	protected Content content;

	// Only version is a required attribute; guid and generatingSystem are omitted when null.
	@XmlAttribute(name = "version", required = true)
	protected String version;
	@XmlAttribute(name = "guid")
	protected String guid;
	@XmlAttribute(name = "generatingSystem")
	protected String generatingSystem;

	public void setHeader(Header value) {
		header = value;
	}

	public void setContent(Content value) {
		content = value;
	}

	public void setVersion(String value) {
		version = value;
	}

	public void setGuid(String value) {
		guid = value;
	}

	public void setGeneratingSystem(String value) {
		generatingSystem = value;
	}
}
