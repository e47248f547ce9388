/*
 * Checks an XML string against an XSD file with the JDK's javax.xml.validation API. Every warning
 * and error the validator reports is collected in a local Status, which is then merged into the
 * caller's Status. start separately builds a sample SEPA payment document through TSepa and prints
 * it together with the Status of that run; it does not call validate.
 */
package system.tools;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import system.sepa.TSepa;
import system.status.Status;
import system.status.StatusItem;

public class TXmlValidation {

	/**********************************************
	 * @param inputXml
	 * @param schemaLocation XML-Schema
	 *
	 * @return true: wenn mit der XSD-Datei valide, ansonsten false
	 *********************************************/
	public static boolean validate(String inputXml, Path schemaLocation, Status st) {
		// Empty input or a null schema path returns false without any status entry; only a missing
		// schema file is reported, as a warning.
		if (TString.isEmpty(inputXml) || (schemaLocation == null)) {
			return false;
		} else if (!Files.isRegularFile(schemaLocation)) {
			st.addWarning(new StatusItem("XML-Schema-Datei zur Validierung wurde nicht gefunden", schemaLocation));
			return false;
		}
		try {
			SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

			Schema schema = factory.newSchema(schemaLocation.toFile());
			Validator validator = schema.newValidator();
			// keine externen DTDs/Schemata aus dem zu prüfenden XML nachladen
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
			// A separate Status is used so that the result depends only on problems found in this
			// validation, not on errors already present in st.
			Status stValidator = new Status();
			// The handler records problems instead of throwing, so validation continues after a
			// non-fatal error and all of them are reported together.
			validator.setErrorHandler(new ErrorHandler() {
				@Override
				public void warning(SAXParseException e) throws SAXException {
					stValidator.addWarning(new StatusItem(null, "Warnhinweis bei XML-Validierung", null, e));
					System.err.println(e);
				}

				@Override
				public void fatalError(SAXParseException e) throws SAXException {
					stValidator.addError(new StatusItem(null, "Fehler bei XML-Validierung", null, e));
					System.err.println(e);
				}

				@Override
				public void error(SAXParseException e) throws SAXException {
					stValidator.addError(new StatusItem(null, "Fehler bei XML-Validierung", null, e));
					System.err.println(e);
				}
			});

			Source source = new StreamSource(new StringReader(inputXml));
			validator.validate(source);
			if (stValidator.hasNoErrors()) {
				st.addInfo("XML-Validierung war erfolgreich");
			}
			st.addStatus(stValidator);
			return stValidator.hasNoErrors();
		} catch (SAXException | IOException e) {
			return false;
		}
	}

	/**********************************************
	 * erzeugt ein Beispiel-SEPA-XML und gibt es aus
	 *
	 * @return das erzeugte XML
	 *********************************************/
	public static String start() {
		Status st = new Status();

		TSepa sepa = new TSepa();
		sepa.AUFTRAGGEBER_IDENTIFIER = "DE00ZZZ00000000000";
		sepa.AUFTRAGGEBER = "Beispielfirma Software";
		sepa.AUFTRAGGEBER_IBAN = "DE84733500000987654321";
		sepa.AUFTRAGGEBER_REFERENZ = "Referenz 123";

		TSepa.SepaZahlung z = sepa.getNeueZahlung();
		z.name = "zahlername";
		z.inhaber = "inhaberName";
		z.iban = "DE84733500000987654321";
		z.setBetrag(19.95f);
		z.verwendungszweck = "verwendungszweck";
		z.mandatsReferenz = "Mandatsref 998";
		z.mandatDatumUnterschrieben = LocalDate.now();
		// The example payment of 19.95 with a mandate signed today is added to the SEPA object
		// before the XML is written into the StringWriter.
		sepa.addZahlung(z, false, st);
		StringWriter writer = new StringWriter();
		sepa.createSepaXml(null, writer, null, st);
		String xml = writer.toString();
		System.out.println(xml);

		System.out.println(st);

		return xml;
	}

}
