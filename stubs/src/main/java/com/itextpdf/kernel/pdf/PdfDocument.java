// Ersatz für iText 7 (com.itextpdf.kernel.pdf.PdfDocument) über OpenPDF (Document, PdfWriter, Seiten-Ereignisse)
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.events.IEventHandler;
import com.itextpdf.kernel.events.PdfDocumentEvent;
import com.itextpdf.kernel.geom.Rectangle;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfPageLabels;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OpenPDF schreibt jede fertige Seite sofort; Seitenzahlen, Seitenbeschriftungen und Platzhalter
 * (PdfFormXObject) werden erst beim Schließen ausgegeben, Anmerkungen gehen nur auf die laufende Seite.
 */
public class PdfDocument {

	private final PdfWriter writer;
	private final Map<String, List<IEventHandler>> handler = new HashMap<>();
	private final PdfPageLabels seitenLabels = new PdfPageLabels();

	private Document dokument;
	private com.lowagie.text.pdf.PdfWriter pdfWriter;
	private boolean geschlossen;

	public PdfDocument(PdfWriter writer) {
		this.writer = writer;
	}

	public void addEventHandler(String type, IEventHandler eventHandler) {
		handler.computeIfAbsent(type, t -> new ArrayList<>()).add(eventHandler);
	}

	/** Öffnet das OpenPDF-Dokument beim ersten Inhalt; Seitengröße und Ränder gelten dann für alle Seiten */
	public Document oeffnen(Rectangle seite, float oben, float rechts, float unten, float links) {
		// Unlike iText 7, only the first call fixes the page size and margins. Later values are
		// ignored.
		if (dokument == null) {
			dokument = new Document(seite.toPdf(), links, rechts, oben, unten);
			pdfWriter = com.lowagie.text.pdf.PdfWriter.getInstance(dokument, writer.getOutputStream());
			pdfWriter.setPageEvent(new PdfPageEventHelper() {
				@Override
				public void onStartPage(com.lowagie.text.pdf.PdfWriter w, Document d) {
					melden(PdfDocumentEvent.START_PAGE);
				}

				@Override
				public void onEndPage(com.lowagie.text.pdf.PdfWriter w, Document d) {
					melden(PdfDocumentEvent.END_PAGE);
				}
			});
			dokument.open();
		}
		return dokument;
	}

	private void melden(String typ) {
		List<IEventHandler> liste = handler.get(typ);
		if (liste == null) return;
		PdfDocumentEvent event = new PdfDocumentEvent(typ, new PdfPage(this, pdfWriter.getPageNumber()));
		for (IEventHandler h : liste) {
			h.handleEvent(event);
		}
	}

	/** OpenPDF-Writer des geöffneten Dokuments (null, solange nichts hinzugefügt wurde) */
	public com.lowagie.text.pdf.PdfWriter getPdfWriter() {
		return pdfWriter;
	}

	Document getPdfDokument() {
		return dokument;
	}

	void seitenLabel(int seite, PageLabelNumberingStyle style, String prefix) {
		seitenLabels.addPageLabel(seite, style.pdfWert, prefix);
		pdfWriter.setPageLabels(seitenLabels);
	}

	/** Anzahl der bisher begonnenen Seiten; die letzte ist bis zum Schließen noch offen */
	public int getNumberOfPages() {
		return dokument == null ? 0 : pdfWriter.getPageNumber();
	}

	public int getPageNumber(PdfPage page) {
		return page.nummer;
	}

	public PdfPage getFirstPage() {
		return new PdfPage(this, 1);
	}

	public PdfPage getLastPage() {
		return new PdfPage(this, getNumberOfPages());
	}

	/** Schreibt das Dokument fertig und schließt den Stream; weitere Aufrufe bleiben ohne Wirkung */
	public void close() {
		if (geschlossen) return;
		geschlossen = true;
		if (dokument != null) {
			dokument.close();
		} else {
			try {
				writer.close();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
