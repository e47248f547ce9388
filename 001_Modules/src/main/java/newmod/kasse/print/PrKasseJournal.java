/*
 * Renders a cash journal as a landscape A4 PDF table with one ten-column row per KasseVorgang,
 * filling the PrPdf hooks for file name, directory, auto-open and content. createPdf registers two
 * page event handlers before any content is laid out. Header draws the file name at the top of
 * each page when the page starts, and PageXofY draws "Seite n von" at each page end next to one
 * shared form XObject. After the table is added, writeTotal fills that shared placeholder with the
 * final page count, so every page shows the same total.
 */
package newmod.kasse.print;

import Control.DirectoryManager;

import com.itextpdf.kernel.events.Event;
import com.itextpdf.kernel.events.IEventHandler;
import com.itextpdf.kernel.events.PdfDocumentEvent;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PageLabelNumberingStyle;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfPage;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;
import com.itextpdf.layout.Canvas;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.TextAlignment;

import java.nio.file.Path;
import java.nio.file.Paths;

import newmod.kasse.misc.KasseJournal;
import newmod.kasse.models.KasseVorgang;

import system.print.PrPdf;
import system.status.Status;
import system.tools.TC;
import system.tools.TCal;
import system.tools.TList;

public class PrKasseJournal extends PrPdf<KasseJournal> {

	public PrKasseJournal(KasseJournal journal, Status st) {
		super(journal, st);
	}

	@Override
	public String getFileName() {
		StringBuilder s = new StringBuilder("Kassen-Vorgänge");
		// Any zahlungsweise other than KASSE_BAR or KASSE_UNBAR leaves the name as plain
		// "Kassen-Vorgänge"; this name also becomes the page header.
		final int zahlungsweise = getData().zahlungsweise;
		if (zahlungsweise == KasseVorgang.KASSE_BAR)	s.append(" (bar)");
		else if (zahlungsweise == KasseVorgang.KASSE_UNBAR) s.append(" (unbar)");

		return s.toString();
		}

	@Override
	public Path getDirectory() {
		return Paths.get(DirectoryManager.getPrintDir());
		
		}

	@Override
	public boolean autoOpen() {
		return true;	
		}
	
	@Override
	protected boolean createPdf(KasseJournal data, PdfWriter writer, PdfDocument pdfDoc, Status st) throws Exception {
		// A null journal or an empty list returns false with an error in st, before any handler is
		// registered or any page is produced.
		if (data == null || TList.isEmpty(data.vorgangsList)) {
			st.addError("Keine Daten zum drucken vorhanden");
			return false;
			}
		
		// The handlers must be registered before the Document adds content, or pages created
		// earlier would lack header and footer.
		pdfDoc.addEventHandler(PdfDocumentEvent.START_PAGE, new Header(getFileName()));
		final PageXofY pageNumberEvent = new PageXofY(pdfDoc);
		pdfDoc.addEventHandler(PdfDocumentEvent.END_PAGE, pageNumberEvent);
		
		// Rotated A4 is 842 by 595 points; the 45 point margins keep the table clear of the header
		// (30 points below the top) and the footer (y 25).
		Document doc	= new Document(pdfDoc, 				PageSize.A4.rotate());	
		final float p = 45;
		doc.setMargins(p, p, p, p);
		
		// Ten equal relative widths, one per header cell below; header cells added with
		// addHeaderCell repeat at the top of each page the table spans.
		final Table tab = new Table(new float[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 });
		tab.addHeaderCell(new Paragraph("Kasse").setTextAlignment(TextAlignment.CENTER).addStyle(styleBold()));
		tab.addHeaderCell(new Paragraph("Lfd. Nr.").setTextAlignment(TextAlignment.CENTER).addStyle(styleBold()));
		tab.addHeaderCell(new Paragraph("Zeitpunkt").setTextAlignment(TextAlignment.CENTER).addStyle(styleBold()));
		tab.addHeaderCell(new Paragraph("Vorgang").setTextAlignment(TextAlignment.CENTER).addStyle(styleBold()));
		tab.addHeaderCell(new Paragraph("Betrag").setTextAlignment(TextAlignment.CENTER).addStyle(styleBold()));
		tab.addHeaderCell(new Paragraph("Zahlung").setTextAlignment(TextAlignment.CENTER).addStyle(styleBold()));
		tab.addHeaderCell(new Paragraph("Bar-Bestand").setTextAlignment(TextAlignment.CENTER).addStyle(styleBold()));	
		tab.addHeaderCell(new Paragraph("Bearbeiter").setTextAlignment(TextAlignment.CENTER).addStyle(styleBold()));	
		tab.addHeaderCell(new Paragraph("Kunde").setTextAlignment(TextAlignment.CENTER).addStyle(styleBold()));	
		tab.addHeaderCell(new Paragraph("Bemerkungen").setTextAlignment(TextAlignment.CENTER).addStyle(styleBold()));	
		
		for (KasseVorgang vg : data.vorgangsList) {
			tab.addCell(new Paragraph(str(vg.getKasseString(st, false)))	.setTextAlignment(TextAlignment.LEFT)	.addStyle(styleDefault()));
			tab.addCell(new Paragraph(String.valueOf(vg.lfdNr))				.setTextAlignment(TextAlignment.CENTER)	.addStyle(styleDefault()));
			tab.addCell(new Paragraph(str(TCal.toString(vg.zeitpunkt)))		.setTextAlignment(TextAlignment.LEFT)	.addStyle(styleDefault()));
			tab.addCell(new Paragraph(str(vg.getTypString()))				.setTextAlignment(TextAlignment.LEFT)	.addStyle(styleDefault()));
			// The amount is formatted with two decimals, then every hyphen becomes a typographic
			// minus, so a negative total is printed with U+2212 instead of '-'.
			tab.addCell(new Paragraph(replaceMinus(str(TC.toString(vg.betragGesamt, 2)) ))	.setTextAlignment(TextAlignment.RIGHT)	.addStyle(styleDefault()));
			tab.addCell(new Paragraph(str(vg.getZahlungsweise()))			.setTextAlignment(TextAlignment.CENTER)	.addStyle(styleDefault()));
			tab.addCell(new Paragraph(replaceMinus(str(TC.toString(vg.barBestandNeu, 2)) ))	.setTextAlignment(TextAlignment.RIGHT)	.addStyle(styleDefault()));
			tab.addCell(new Paragraph(str(vg.bearbeiter))					.setTextAlignment(TextAlignment.LEFT)	.addStyle(styleDefault()));
			tab.addCell(new Paragraph(str(vg.getKontaktString()))			.setTextAlignment(TextAlignment.LEFT)	.addStyle(styleDefault()));
			tab.addCell(new Paragraph(str(vg.bemerkungen))					.setTextAlignment(TextAlignment.LEFT)	.addStyle(styleDefault()));
			}
		
		doc.add(tab);
		
		// Sets decimal page labels with the prefix "Seite " starting at the first page and again
		// at the last page, as shown by PDF viewers.
		pdfDoc.getFirstPage().setPageLabel(PageLabelNumberingStyle.DECIMAL_ARABIC_NUMERALS, "Seite ");
		pdfDoc.getLastPage().setPageLabel(PageLabelNumberingStyle.DECIMAL_ARABIC_NUMERALS, "Seite ");
		// Must run after the table is laid out so getNumberOfPages is final, and before
		// doc.close() finishes the document.
		pageNumberEvent.writeTotal(pdfDoc);
		
		doc.close();
		
		return true;
		}

	// Uses the typographic minus sign for negative amounts
	private static String replaceMinus(String s) {
		// Replaces every hyphen, not only a leading one; null passes through as null.
		if (s != null) return s.replace("-", "\u2212"); 

		return null;
		}
	
	private class PageXofY implements IEventHandler {
		
		/**
		 * A single XObject is referenced by every page, and its content is drawn only once in
		 * writeTotal.
		 */
		protected PdfFormXObject placeholder;
		protected float side = 20;
		/**
		 * The text ends at x 750; the placeholder starts space (4.5) points further right at 754.5
		 * and is lowered by descent (3) to y 22, so text drawn at height descent inside it shares
		 * the footer baseline at 25.
		 */
		protected float x = 750;
		protected float y = 25;
		protected float space = 4.5f;
		protected float descent = 3;

		public PageXofY(PdfDocument pdf) {
			// A 20 by 20 point box, which leaves room for a few digits at font size 8.
			placeholder = new PdfFormXObject(new Rectangle(0, 0, side, side));
		}

		public void handleEvent(Event event) {
			PdfDocumentEvent docEvent = (PdfDocumentEvent) event;
			PdfDocument pdf = docEvent.getDocument();
			PdfPage page = docEvent.getPage();
			int pageNumber = pdf.getPageNumber(page);
			Rectangle pageSize = page.getPageSize();
			// newContentStreamBefore puts the footer in a stream placed before the page's existing
			// content, so it is drawn underneath it.
			PdfCanvas pdfCanvas = new PdfCanvas(page.newContentStreamBefore(), page.getResources(), pdf);
			Canvas canvas = new Canvas(pdfCanvas, pdf, pageSize);
			Paragraph p = new Paragraph().add("Seite ").add(String.valueOf(pageNumber)).add(" von");
			p.setFontSize(8);
			
			// Right alignment at x keeps the text's end fixed whether the page number has one
			// digit or several.
			canvas.showTextAligned(p, x, y, TextAlignment.RIGHT);
			pdfCanvas.addXObject(placeholder, x + space, y - descent);
			pdfCanvas.release();
			}

		// Fills the placeholder on every page with the total page count
		public void writeTotal(PdfDocument pdf) {
			// This canvas draws into the placeholder XObject itself, so the count shows wherever
			// the XObject was placed.
			Canvas canvas = new Canvas(placeholder, pdf);
			Paragraph p = new Paragraph(String.valueOf(pdf.getNumberOfPages()))
					.setTextAlignment(TextAlignment.LEFT).setFontSize(8);
			canvas.showTextAligned(p, 0, descent, TextAlignment.LEFT);
			}

		}

	private class Header implements IEventHandler {
		
		String header;

		/**
		 * Creates an event handler that prints the header line on each page.
		 */
		public Header(String header) {
			this.header = header;
			
			}

		/**
		 * Runs on START_PAGE, so the header is drawn before the table content of that page is
		 * added.
		 */
		public void handleEvent(Event event) {
			PdfDocumentEvent docEvent = (PdfDocumentEvent) event;
			PdfDocument pdf = docEvent.getDocument();
			PdfPage page = docEvent.getPage();
			Rectangle pageSize = page.getPageSize();
			PdfCanvas pdfCanvas = new PdfCanvas(page.newContentStreamBefore(), page.getResources(), pdf);
			Canvas canvas = new Canvas(pdfCanvas, pdf, pageSize);
			// Centered horizontally at half the page width, 30 points below the top edge.
			canvas.showTextAligned(header, 
					pageSize.getWidth() / 2, pageSize.getTop() - 30, TextAlignment.CENTER);
			}

		}

	}
