// Ersatz für Mustang 1.x (org.mustangproject.ZUGFeRD.ZUGFeRDExporterFromA1Factory) über ZUGFeRDExporterFromA1 aus Mustang 2.x
package org.mustangproject.ZUGFeRD;

import java.io.IOException;
import java.io.InputStream;

public class ZUGFeRDExporterFromA1Factory {

	private String producer;
	private String creator;
	private Integer version;

	public ZUGFeRDExporterFromA1Factory setProducer(String producer) {
		this.producer = producer;
		return this;
	}

	public ZUGFeRDExporterFromA1Factory setCreator(String creator) {
		this.creator = creator;
		return this;
	}

	public ZUGFeRDExporterFromA1Factory setZUGFeRDVersion(int version) {
		this.version = version;
		return this;
	}

	/** Liest das PDF/A-1 vollständig ein und schließt den Stream, damit die Ausgabe dieselbe Datei überschreiben kann */
	public ZUGFeRDExporter load(InputStream pdfSource) throws IOException {
		byte[] pdf;
		try (InputStream in = pdfSource) {
			pdf = in.readAllBytes();
		}
		ZUGFeRDExporterFromA1 exporter = new ZUGFeRDExporterFromA1();
		if (version != null) exporter.setZUGFeRDVersion(version);
		if (producer != null) exporter.setProducer(producer);
		if (creator != null) exporter.setCreator(creator);
		exporter.load(pdf);
		return new ZUGFeRDExporter(exporter);
	}
}
