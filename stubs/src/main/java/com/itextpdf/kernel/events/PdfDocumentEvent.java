// Ersatz für iText 7 (com.itextpdf.kernel.events.PdfDocumentEvent); ausgelöst über die Seiten-Ereignisse von OpenPDF
package com.itextpdf.kernel.events;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfPage;

public class PdfDocumentEvent extends Event {

	public static final String START_PAGE = "StartPdfPage";
	public static final String END_PAGE = "EndPdfPage";

	private final PdfPage page;

	/**
	 * iText also offers a constructor taking only a PdfDocument.
	 */
	public PdfDocumentEvent(String type, PdfPage page) {
		super(type);
		this.page = page;
	}

	public PdfDocument getDocument() {
		return page.getDocument();
	}

	public PdfPage getPage() {
		return page;
	}
}
