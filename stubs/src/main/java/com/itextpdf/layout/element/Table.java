// Ersatz für iText 7 (com.itextpdf.layout.element.Table) über OpenPDF (PdfPTable)
package com.itextpdf.layout.element;

import com.itextpdf.layout.property.UnitValue;
import com.lowagie.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.List;

public class Table extends AbstractElement<Table> {

	/** Spaltenbreiten: relativ (Tabelle über die volle Breite), in Prozent oder in Punkten */
	private final float[] breiten;
	private final int einheit;
	private final List<Cell> kopf = new ArrayList<>();
	private final List<Cell> zellen = new ArrayList<>();

	/** Relative Spaltenbreiten, z.B. {2, 1}; die Tabelle nimmt die ganze verfügbare Breite ein */
	public Table(float[] columnWidths) {
		this.breiten = columnWidths.clone();
		this.einheit = 0;
	}

	/** Spaltenbreiten in Prozent der verfügbaren Breite oder in Punkten (die Einheit der ersten Spalte gilt für alle) */
	public Table(UnitValue[] columnWidths) {
		this.breiten = new float[columnWidths.length];
		for (int i = 0; i < columnWidths.length; i++) {
			breiten[i] = columnWidths[i].getValue();
		}
		this.einheit = columnWidths[0].getUnitType();
	}

	public Table addHeaderCell(Paragraph paragraph) {
		Cell cell = new Cell().add(paragraph);
		cell.eltern = this;
		kopf.add(cell);
		return this;
	}

	public Table addCell(String content) {
		return addCell(new Paragraph(content));
	}

	public Table addCell(Paragraph paragraph) {
		return addCell(new Cell().add(paragraph));
	}

	public Table addCell(Cell cell) {
		cell.eltern = this;
		zellen.add(cell);
		return this;
	}

	@Override
	public PdfPTable toPdf() {
		PdfPTable tab = new PdfPTable(breiten);
		if (einheit == UnitValue.POINT) {
			tab.setTotalWidth(breiten);
			tab.setLockedWidth(true);
		} else if (einheit == UnitValue.PERCENT) {
			float summe = 0;
			for (float b : breiten) summe += b;
			tab.setWidthPercentage(Math.min(100, summe));
		} else {
			tab.setWidthPercentage(100);
		}
		tab.setHorizontalAlignment(pdfHorizontal());

		// Kopfzellen bilden die ersten Zeilen und werden auf jeder Seite wiederholt
		int kopfSpalten = 0;
		for (Cell c : kopf) {
			tab.addCell(c.toPdf());
			kopfSpalten += c.getColspan();
		}
		tab.setHeaderRows((kopfSpalten + breiten.length - 1) / breiten.length);
		for (Cell c : zellen) {
			tab.addCell(c.toPdf());
		}
		// Eine angefangene letzte Zeile wird wie in iText ausgegeben
		tab.completeRow();
		return tab;
	}
}
