/*
 * Renders a cash-register revenue evaluation as a landscape A4 PDF for PrPdf, which gets the file
 * name, print directory and auto-open flag from the overrides here. createPdf builds one table: a
 * date column, net, tax and gross columns for each tax rate, then overall net, tax and gross, with
 * one row per evaluation item and a totals row. Two page-event handlers share the document: Header
 * draws the title block as each page starts, and PageXofY writes "Seite n von" as each page ends.
 * The footer number sits in a form XObject placeholder shared by all pages. writeTotal fills it
 * once all pages exist, and doc.close follows.
 */
package newmod.kasse.print;

import Control.DirectoryManager;

import Modules.Stammdaten.Control.StammdatenFunktionen;

import com.itextpdf.kernel.events.Event;
import com.itextpdf.kernel.events.IEventHandler;
import com.itextpdf.kernel.events.PdfDocumentEvent;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PageLabelNumberingStyle;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfPage;
import com.itextpdf.kernel.pdf.PdfString;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.annot.PdfAnnotation;
import com.itextpdf.kernel.pdf.annot.PdfTextAnnotation;
import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;
import com.itextpdf.layout.Canvas;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.Style;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import newmod.kasse.models.KasseAuswertung;
import newmod.kasse.models.KasseAuswertungSub;
import newmod.kasse.models.KasseSumme;

import system.print.PrPdf;
import system.status.Status;
import system.tools.TC;
import system.tools.TStringBuilder;

public class PrKasseAuswertung extends PrPdf<KasseAuswertung> {
	public PrKasseAuswertung(KasseAuswertung data, Status st) {
		super(data, st);
	}
	@Override
	public String getFileName() {return "Kasse Auswertung";}
	@Override
	public Path getDirectory() {return Paths.get(DirectoryManager.getPrintDir());}
	@Override
	public boolean autoOpen() {return true;}
	
	@Override
	protected boolean createPdf(KasseAuswertung data, PdfWriter writer, PdfDocument pdfDoc, Status st) throws Exception {
		// Reports the error through the status and returns false instead of producing a file.
		if (data == null) {
			st.addError("Data is null");
			return false;
		}
		
		String firma = StammdatenFunktionen.getAnschriftEinzeilig();
		String datum = data.getDateFilterString();
		String kassen = data.getKassenString();
		
		TStringBuilder bh = new TStringBuilder();
		bh.addLn(firma);
		bh.addLn("Umsatz " + kassen);
		bh.addLn(datum);
		String header = bh.toString();
		
		// Add header and footer
		pdfDoc.addEventHandler(PdfDocumentEvent.START_PAGE, new Header(header));
		PageXofY pageNumberEvent = new PageXofY(pdfDoc);
		pdfDoc.addEventHandler(PdfDocumentEvent.END_PAGE, pageNumberEvent);
		
		Document doc = new Document(pdfDoc, PageSize.A4.rotate());
		float margin = 45f;
		doc.setMargins(margin, margin, margin, margin);
		
		float fontSize = getDefaultFontSize();
		
		Style normal = new Style();
		PdfFont fontNormal = PdfFontFactory.createFont("Helvetica");
		normal.setFont(fontNormal).setFontSize(fontSize);
		
		Style bold = new Style();
		PdfFont fontBold = PdfFontFactory.createFont("Helvetica-Bold");
		bold.setFont(fontBold).setFontSize(fontSize);
		
		//
		// Table
		//
		ArrayList<BigDecimal> steuersaetze = data.getSteuersaetze();
		
		int anzSteuersaetze = steuersaetze.size();
		// One date column, three per tax rate and three for the overall total. Example: 2 rates
		// give 10 columns.
		int anzCols = (anzSteuersaetze * 3) + 4;
		
		ArrayList<UnitValue> cols = new ArrayList<>();
		
		// 100 / anzCols is integer division before the float conversion. 10 columns give 10% each,
		// but 13 columns give 7% each, 91% in all.
		float widthPerCol = 100 / anzCols;
		for (int i=0; i<anzCols; i++) {
			UnitValue val = new UnitValue(UnitValue.PERCENT, widthPerCol);
			cols.add(val);
		}
		
		UnitValue[] colArr = cols.toArray(new UnitValue[cols.size()]);
		Table table = new Table(colArr);
		
		// The table fills cells left to right, so header and data cells must follow this same
		// column order and each row must add exactly anzCols cells.
		table.addHeaderCell((Paragraph) new Paragraph("Datum").setTextAlignment(TextAlignment.CENTER).addStyle(bold));
		
		for (BigDecimal steuersatz : steuersaetze) {
			String ust = "USt. " + TC.toString(steuersatz, -1) + "%";
			
			table.addHeaderCell((Paragraph) new Paragraph(ust + "\nNetto").setTextAlignment(TextAlignment.CENTER).addStyle(bold));
			table.addHeaderCell((Paragraph) new Paragraph(ust + "\nSteuer").setTextAlignment(TextAlignment.CENTER).addStyle(bold));
			table.addHeaderCell((Paragraph) new Paragraph(ust + "\nBrutto").setTextAlignment(TextAlignment.CENTER).addStyle(bold));
		}
		table.addHeaderCell((Paragraph) new Paragraph("Gesamt\nNetto").setTextAlignment(TextAlignment.CENTER).addStyle(bold));
		table.addHeaderCell((Paragraph) new Paragraph("Gesamt\nSteuer").setTextAlignment(TextAlignment.CENTER).addStyle(bold));
		table.addHeaderCell((Paragraph) new Paragraph("Gesamt\nBrutto").setTextAlignment(TextAlignment.CENTER).addStyle(bold));
		
		// table data
		ArrayList<KasseAuswertungSub> items = new ArrayList<>(data.getItems());
		for (KasseAuswertungSub row : items) {
			String temporalString = row.getTemporalString();
			table.addCell(temporalString).addStyle(normal);
			
			for (BigDecimal steuersatz : steuersaetze) {
				KasseSumme sum = row.getSumme(steuersatz);
				
				table.addCell((Paragraph) new Paragraph(toString(sum.netto)).setTextAlignment(TextAlignment.RIGHT).addStyle(normal));
				table.addCell((Paragraph) new Paragraph(toString(sum.steuer)).setTextAlignment(TextAlignment.RIGHT).addStyle(normal));
				table.addCell((Paragraph) new Paragraph(toString(sum.brutto)).setTextAlignment(TextAlignment.RIGHT).addStyle(normal));
				
			}
			
			// The bold row totals come from the item's overall sum, separate from the per-rate
			// sums above.
			KasseSumme gesamt = row.getSumme();
			table.addCell((Paragraph) new Paragraph(toString(gesamt.netto)).setTextAlignment(TextAlignment.RIGHT).addStyle(bold));
			table.addCell((Paragraph) new Paragraph(toString(gesamt.steuer)).setTextAlignment(TextAlignment.RIGHT).addStyle(bold));
			table.addCell((Paragraph) new Paragraph(toString(gesamt.brutto)).setTextAlignment(TextAlignment.RIGHT).addStyle(bold));
		}
		
		// gesamt footers
		table.addCell((Paragraph) new Paragraph("Gesamt").setTextAlignment(TextAlignment.LEFT).addStyle(bold));
		// The totals row repeats the column layout, with sums taken from the whole evaluation
		// instead of a single item.
		for (BigDecimal steuersatz : steuersaetze) {
			KasseSumme sum = data.getSumme(steuersatz);
			table.addCell((Paragraph) new Paragraph(toString(sum.netto)).setTextAlignment(TextAlignment.RIGHT).addStyle(bold));
			table.addCell((Paragraph) new Paragraph(toString(sum.steuer)).setTextAlignment(TextAlignment.RIGHT).addStyle(bold));
			table.addCell((Paragraph) new Paragraph(toString(sum.brutto)).setTextAlignment(TextAlignment.RIGHT).addStyle(bold));
		}
		
		KasseSumme sum = data.getSumme();
		table.addCell((Paragraph) new Paragraph(toString(sum.netto)).setTextAlignment(TextAlignment.RIGHT).addStyle(bold));
		table.addCell((Paragraph) new Paragraph(toString(sum.steuer)).setTextAlignment(TextAlignment.RIGHT).addStyle(bold));
		table.addCell((Paragraph) new Paragraph(toString(sum.brutto)).setTextAlignment(TextAlignment.RIGHT).addStyle(bold));
		
		doc.add(table);
		
		//
		// post it
		//
		PdfAnnotation annotation = new PdfTextAnnotation(new Rectangle(36, 755, 30, 30)).setTitle(new PdfString("Example")).setContents("This is a post-it annotation");
		// Attaches a text annotation with the given rectangle, title and contents to whichever
		// page is last after the table was added.
		pdfDoc.getLastPage().addAnnotation(annotation);
		
		pdfDoc.getFirstPage().setPageLabel(PageLabelNumberingStyle.DECIMAL_ARABIC_NUMERALS, "Seite ");
		pdfDoc.getLastPage().setPageLabel(PageLabelNumberingStyle.DECIMAL_ARABIC_NUMERALS, "Seite ");
		// Called after the table is added, so getNumberOfPages counts every page.
		pageNumberEvent.writeTotal(pdfDoc);
		
		doc.close();
		
		return true;
	}
	
	/**
	 * Formats an amount through TC.toString with argument 2; a null result becomes an empty string
	 * so the cell still gets a paragraph.
	 */
	private String toString(BigDecimal bd) {
		String s = TC.toString(bd, 2);
		
		if (s != null)
			return s;
		else
			return new String();
	}
	
	/**
	 * Draws the title block built in createPdf on each page as it starts.
	 */
	private class Header implements IEventHandler {
		String header;
		
		public Header(String header) {
			this.header = header;
		}
		
		@Override
		public void handleEvent(Event event) {
			PdfDocumentEvent docEvent = (PdfDocumentEvent) event;
			PdfDocument pdf = docEvent.getDocument();
			
			PdfPage page = docEvent.getPage();
			
			Rectangle pageSize = page.getPageSize();
			// Draws into a content stream placed before the page content, so the table is painted
			// over the header.
			PdfCanvas pdfCanvas = new PdfCanvas(page.newContentStreamBefore(), page.getResources(), pdf);
			
			Canvas canvas = new Canvas(pdfCanvas, pdf, pageSize);
			
			// The text is centered horizontally, 30 points below the top edge.
			canvas.showTextAligned(header, pageSize.getWidth() / 2, pageSize.getTop() - 30, TextAlignment.CENTER);
		}
	}
	
	/**
	 * Writes the "Seite n von" footer on each page and keeps one placeholder for the total page
	 * count, filled later by writeTotal.
	 */
	private class PageXofY implements IEventHandler {
		/**
		 * A single 20 x 20 form XObject referenced from every page's footer, so text written into
		 * it once appears on all pages.
		 */
		protected PdfFormXObject placeholder;
		protected float side = 20;
		/**
		 * x and y fix the right end of the footer text. space is the gap before the placeholder,
		 * and descent lowers the placeholder so the total lines up with the text.
		 */
		protected float x = 750;
		protected float y = 25;
		protected float space = 4.5f;
		protected float descent = 3;
		
		public PageXofY(PdfDocument pdf) {
			placeholder = new PdfFormXObject(new Rectangle(0, 0, side, side));
		}
		
		@Override
		public void handleEvent(Event event) {
			PdfDocumentEvent docEvent = (PdfDocumentEvent) event;
			PdfDocument pdf = docEvent.getDocument();
			
			PdfPage page = docEvent.getPage();
			
			// The current page number is read from the document at event time.
			int pageNumber = pdf.getPageNumber(page);
			Rectangle pageSize = page.getPageSize();
			PdfCanvas pdfCanvas = new PdfCanvas(page.newContentStreamBefore(), page.getResources(), pdf);
			
			Canvas canvas = new Canvas(pdfCanvas, pdf, pageSize);
			
			Paragraph p = new Paragraph().add("Seite ").add(String.valueOf(pageNumber)).add(" von");
					
			p.setFontSize(8);
			
			canvas.showTextAligned(p, x, y, TextAlignment.RIGHT);
			
			// Places the shared placeholder just right of "von"; it stays blank until writeTotal
			// draws into it.
			pdfCanvas.addXObject(placeholder, x + space, y - descent);
			
			pdfCanvas.release();
		}
		
		/**
		 * Draws the page count into the placeholder at height descent, which makes the same total
		 * appear in every page's footer.
		 */
		public void writeTotal(PdfDocument pdf) {
			Canvas canvas = new Canvas(placeholder, pdf);
			
			Paragraph p = new Paragraph(String.valueOf(pdf.getNumberOfPages())).setTextAlignment(TextAlignment.LEFT).setFontSize(8);
			
			canvas.showTextAligned(p, 0, descent, TextAlignment.LEFT);
		}
	}
}
