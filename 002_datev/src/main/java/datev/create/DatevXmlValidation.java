package datev.create;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TXmlValidation;

/**
 * Objekt-Baum mit JAXB in xml umwandeln und gegen die DATEV-XSD prüfen
 */
public class DatevXmlValidation {

	// XSD-Dateien liegen im Klassenpfad
	private static final String XSD_RESOURCE_DIR = "/datev/xsd/";

	/**
	 * One JAXBContext per root class is reused across calls because JAXBContext is thread-safe;
	 * Marshallers are made per call since they are not.
	 */
	private static final Map<Class<?>, JAXBContext> CONTEXTS = new ConcurrentHashMap<>();

	// Arbeitsordner für die XSD-Dateien, damit die Haupt-XSD ihre Typen-XSD per include findet
	private static Path xsdDir;

	/**
	 * xml erstellen und validieren
	 * @param clazz Klasse des Wurzel-Elements
	 * @param object Wurzel-Element
	 * @param xsd Haupt-XSD
	 * @param xsdTypes von der Haupt-XSD eingebundene Typen-XSD
	 * @param schemaLocation für xsi:schemaLocation
	 * @param st
	 * @return xml, auch bei Validierungsfehlern (die stehen in st); null, wenn kein xml erstellt
	 *         werden konnte
	 */
	public static <T> String validation(Class<T> clazz, T object, String xsd, String xsdTypes, String schemaLocation,
			Status st) {
		String xml;
		try {
			JAXBContext context = CONTEXTS.get(clazz);
			if (context == null) {
				context = JAXBContext.newInstance(clazz);
				CONTEXTS.put(clazz, context);
			}
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			marshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION, schemaLocation);
			StringWriter writer = new StringWriter();
			marshaller.marshal(object, writer);
			xml = writer.toString();
		} catch (JAXBException e) {
			// A marshalling failure is the only path that returns null.
			st.addError(new StatusItem(null, "XML für DATEV-Export konnte nicht erstellt werden", clazz.getSimpleName(), e));
			return null;
		}

		Path xsdFile = getXsdFile(xsd, xsdTypes, st);
		// Without a usable XSD the XML is still returned, unvalidated; the reason is already
		// recorded in st.
		if (xsdFile == null) return xml;

		boolean ok = TXmlValidation.validate(xml, xsdFile, st);
		// Validation errors go to st, but the XML is returned anyway, so callers must check st.
		if (!ok) st.addError(new StatusItem("XML entspricht nicht dem DATEV-Schema", xsd));

		return xml;
	}

	/**
	 * XSD-Dateien aus dem Klassenpfad in den Arbeitsordner schreiben (einmal je Programmlauf)
	 * @return Pfad der Haupt-XSD oder null
	 */
	private static synchronized Path getXsdFile(String xsd, String xsdTypes, Status st) {
		// Synchronized so that concurrent exports neither create two directories nor copy the same
		// file at the same time.
		try {
			// Recreated when the directory no longer exists, so a removed temp folder does not
			// break later exports.
			if (xsdDir == null || !Files.isDirectory(xsdDir)) {
				xsdDir = Files.createTempDirectory("datev-xsd");
				xsdDir.toFile().deleteOnExit();
			}
			// Both files must lie in one directory for the include in the main XSD to resolve;
			// files already present are kept, so each is copied at most once per directory.
			for (String name : new String[] { xsdTypes, xsd }) {
				Path file = xsdDir.resolve(name);
				if (Files.isRegularFile(file)) continue;
				try (InputStream in = DatevXmlValidation.class.getResourceAsStream(XSD_RESOURCE_DIR + name)) {
					if (in == null) {
						st.addError(new StatusItem("XML-Schema-Datei für DATEV-Export fehlt", name));
						return null;
					}
					Files.copy(in, file);
				}
				file.toFile().deleteOnExit();
			}
			return xsdDir.resolve(xsd);
		} catch (IOException e) {
			st.addError(new StatusItem(null, "XML-Schema-Datei für DATEV-Export kann nicht geschrieben werden", xsd, e));
			return null;
		}
	}
}
