// Ersatz für iText 7 (com.itextpdf.layout.element.Cell) über OpenPDF (PdfPCell)
package com.itextpdf.layout.element;

import com.itextpdf.layout.borders.Border;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

import java.util.ArrayList;
import java.util.List;

public class Cell extends AbstractElement<Cell> {

	private final int rowspan;
	private final int colspan;
	private final List<Paragraph> inhalt = new ArrayList<>();
	private Border border = Border.STANDARD;

	public Cell() {
		this(1, 1);
	}

	public Cell(int rowspan, int colspan) {
		this.rowspan = rowspan;
		this.colspan = colspan;
	}

	/**
	 * Only Paragraph content is accepted here, unlike iText, whose Cell.add also takes other block
	 * elements and images.
	 */
	public Cell add(Paragraph paragraph) {
		paragraph.eltern = this;
		inhalt.add(paragraph);
		return this;
	}

	public Cell setBorder(Border border) {
		this.border = border;
		return this;
	}

	int getColspan() {
		return colspan;
	}

	@Override
	public PdfPCell toPdf() {
		PdfPCell zelle = new PdfPCell();
		zelle.setRowspan(rowspan);
		zelle.setColspan(colspan);
		// Innenabstand 2 wie in iText, dazu der Rand des ersten und letzten Absatzes
		zelle.setPadding(2);
		zelle.setPaddingTop(2 + Paragraph.RAND);
		zelle.setPaddingBottom(2 + Paragraph.RAND);
		zelle.setUseAscender(true);
		zelle.setUseDescender(true);
		if (border == null) {
			zelle.setBorder(Rectangle.NO_BORDER);
		} else {
			zelle.setBorderWidth(border.getWidth());
		}
		for (int i = 0; i < inhalt.size(); i++) {
			com.lowagie.text.Paragraph p = inhalt.get(i).toPdf();
			if (i == 0) p.setSpacingBefore(0);
			if (i == inhalt.size() - 1) p.setSpacingAfter(0);
			zelle.addElement(p);
		}
		return zelle;
	}
}
