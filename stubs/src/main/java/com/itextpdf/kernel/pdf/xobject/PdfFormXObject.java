// Ersatz für iText 7 (com.itextpdf.kernel.pdf.xobject.PdfFormXObject) über OpenPDF (PdfTemplate, erst beim Schließen geschrieben)
package com.itextpdf.kernel.pdf.xobject;

import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.lowagie.text.pdf.PdfTemplate;

public class PdfFormXObject {

	private final Rectangle bBox;
	private PdfTemplate vorlage;

	public PdfFormXObject(Rectangle bBox) {
		this.bBox = bBox;
	}

	/** Die OpenPDF-Vorlage entsteht beim ersten Gebrauch im geöffneten Dokument */
	public PdfTemplate getTemplate(PdfDocument pdf) {
		if (vorlage == null) {
			vorlage = PdfTemplate.createTemplate(pdf.getPdfWriter(), bBox.getWidth(), bBox.getTop());
			vorlage.setBoundingBox(bBox.toPdf());
		}
		return vorlage;
	}
}
