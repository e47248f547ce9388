/*
 * Renders a cash-register transaction (KasseVorgang) as an A4 PDF with the iText layout API, as a
 * PrPdf subclass that also supplies the file name, output directory, font size and auto-open flag.
 * createPdf picks a renderer from the transaction type. Sales and net or gross invoices go to
 * createPdfKassieren. Cash deposits and withdrawals go to createPdfBarEinlageEntnahme. Any other
 * type records an error on the Status and returns false. Each renderer wraps the given PdfDocument
 * in a layout Document, adds content top to bottom, and on success closes that Document and
 * returns true.
 */
package newmod.kasse.print;

import Control.DirectoryManager;

import Modules.Rechnungswesen.Model.RWObjekt;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;

import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import newmod.kasse.misc.KasseFkt;
import newmod.kasse.models.Kasse;
import newmod.kasse.models.KassePosition;
import newmod.kasse.models.KasseSumme;
import newmod.kasse.models.KasseVorgang;

import system.print.PrPdf;
import system.status.Status;
import system.tools.TC;
import system.tools.TCal;
import system.tools.TMath;
import system.tools.TString;

public class PrKasseVorgang extends PrPdf<KasseVorgang> {


	@Override
	public String getFileName() {
		// The file name is the transaction's register-and-running-number string, so each receipt
		// gets its own name.
		return this.getData().getKasseUndLfdNrString(false);
	}
	@Override
	protected float getDefaultFontSize() {
		return 12f;
	}
	@Override
	public boolean autoOpen() {
		// Returns false for the auto-open setting.
		return false; 
	}
	
	
	@Override
	public Path getDirectory() {
		// Output goes to the print directory reported by DirectoryManager.
		return Paths.get(DirectoryManager.getPrintDir());
	}
		
	
	public PrKasseVorgang(KasseVorgang data, Status st) {
		// The transaction and status are handed to PrPdf, which exposes the transaction through
		// getData().
		super(data, st);
	}

	
	@Override
	protected boolean createPdf(KasseVorgang vorgang, PdfWriter writer, PdfDocument pdfDoc, Status st) throws Exception {
		// The three sale-like types share one receipt layout with line items and tax sums.
		if (vorgang.typ==KasseVorgang.TYP_KASSIEREN || vorgang.typ==KasseVorgang.TYP_RECHNUNG_NETTO || vorgang.typ==KasseVorgang.TYP_RECHNUNG_BRUTTO) {
			return this.createPdfKassieren(vorgang, writer, pdfDoc, st);
			
		} else if (vorgang.typ==KasseVorgang.TYP_BAR_EINLAGE || vorgang.typ==KasseVorgang.TYP_BAR_ENTNAHME) {
			return this.createPdfBarEinlageEntnahme(vorgang, writer, pdfDoc, st);
			
		} else {
			// Unsupported types leave nothing in the document and report the reason on st.
			st.addError("Kassenvorgang dieses Typs kann nicht gedruckt werden");
			return false;
		}
	 }
	
	
	
	private boolean createPdfBarEinlageEntnahme(KasseVorgang vorgang, PdfWriter writer, PdfDocument pdfDoc, Status st) throws Exception {
	  
		// Content added to this layout Document is written into pdfDoc; close at the end completes
		// the output.
		Document doc = new Document(pdfDoc, PageSize.A4);
		
		// titel is set for both types that createPdf routes here, so it is not null when the title
		// paragraph is added.
		String titel = null;
		if (vorgang.typ==KasseVorgang.TYP_BAR_EINLAGE) titel = "Bar-Einlage";
		else if (vorgang.typ==KasseVorgang.TYP_BAR_ENTNAHME) titel = "Bar-Entnahme";
		
		// Header order is register text, transaction text, bold title, register name, receipt
		// number, timestamp and clerk.
		if (TString.isSet(vorgang.textKasse1)) {
			doc.add(new Paragraph( this.str(vorgang.textKasse1) ) );
		}	
		if (TString.isSet(vorgang.textVorgang1)) {
			doc.add(new Paragraph(vorgang.textVorgang1) );
		}
		doc.add(new Paragraph(titel).addStyle(this.styleBold()) );
		doc.add(new Paragraph(vorgang.getKasseString(st, true)));
		doc.add(new Paragraph("Bon / Vorgang Nr. " + vorgang.lfdNr) );
		doc.add(new Paragraph(TCal.toString(vorgang.zeitpunkt) ) );
		doc.add(new Paragraph("Bearbeiter: " + vorgang.bearbeiter) );
		
		// Relative widths 2 and 1 give the label column two thirds of the table width.
		Table table = new Table(new float[] {2, 1});
		table.addCell( (Paragraph) (new Paragraph("Bar-Bestand vorher")).setTextAlignment(TextAlignment.LEFT).addStyle(this.styleBold()) );
		// The rows show the old cash stock, the amount of this deposit or withdrawal, and the new
		// stock, each formatted by TC.toString with 2 as the precision argument.
		String betrag = this.str(TC.toString(vorgang.barBestandAlt,2));
		table.addCell( (Paragraph) (new Paragraph(betrag)).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleBold()) ); 
		table.addCell( (Paragraph) (new Paragraph("Höhe der " + titel) ).setTextAlignment(TextAlignment.LEFT).addStyle(this.styleBold()) ); 
		betrag = this.str(TC.toString(vorgang.getBarErhaltenAbs(),2));
		table.addCell( (Paragraph) (new Paragraph(betrag)).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleBold()) ); 
		table.addCell( (Paragraph) (new Paragraph("neuer Bar-Bestand")).setTextAlignment(TextAlignment.LEFT).addStyle(this.styleBold()) ); 
		betrag = this.str(TC.toString(vorgang.barBestandNeu ,2));
		table.addCell( (Paragraph) (new Paragraph(betrag)).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleBold()) ); 
		doc.add(table);
		
		
		// The footer texts mirror the header in reverse order: transaction text first, then
		// register text.
		if (TString.isSet(vorgang.textVorgang2)) {
			doc.add(new Paragraph(vorgang.textVorgang2));
		}
		if (TString.isSet(vorgang.textKasse2)) {
			doc.add(new Paragraph(this.str(vorgang.textKasse2)));
		}
		
		if (TString.isSet(vorgang.bemerkungen)) {
			// The remarks start on a new line under their own label.
			doc.add(new Paragraph("Bemerkungen:\n" + vorgang.bemerkungen));
		}
		
		// Closing the Document finishes the layout before success is reported.
		doc.close();
		
		return true;
	}	
		
	
	private boolean createPdfKassieren(KasseVorgang vorgang, PdfWriter writer, PdfDocument pdfDoc, Status st) throws Exception {
		
		Document doc = new Document(pdfDoc, PageSize.A4);
		
		// The register, line items and tax sums all record failures on st, so a single check after
		// the three loads covers all of them.
		Kasse kasse = vorgang.getKasse(st);
		ArrayList<KassePosition> posList = vorgang.loadPositionen(st);
		ArrayList<KasseSumme> sumList = vorgang.loadSummen(st);
		
		// Any error already on st, or a missing register, ends the call before any content is
		// added.
		if (st.hasErrors() || kasse==null) {
			st.addError("Daten zum Kassen-Vorgang konnten nicht geladen werden");
			return false;
		}
		
		// The logo path becomes a URL for ImageDataFactory; the image is scaled to a height of 60
		// points and centred.
		if (kasse.logoBonPdf!=null) {
			URL url = kasse.logoBonPdf.toUri().toURL();
			ImageData imgData = ImageDataFactory.create(url);
			doc.add( new Image(imgData).setHeight(60f).setHorizontalAlignment(HorizontalAlignment.CENTER) );
		}
		if (TString.isSet(vorgang.textKasse1)) {
			doc.add(new Paragraph( this.str(vorgang.textKasse1) ) );
		}	
		// The centred header line is built from the register name and receipt number, with the
		// invoice number appended when an accounting object is linked.
		String kasseLfdNr = TString.concat( vorgang.getKasseString(st, false), " • Bon Nr. ", vorgang.getLfdNrString(), null);
		RWObjekt r = vorgang.loadRWObjekt();
		if (r!=null) {
			kasseLfdNr = TString.concat(kasseLfdNr, " • Rechnung ", r.nr, null);
		}
		doc.add( new Paragraph(kasseLfdNr).setTextAlignment(TextAlignment.CENTER) );
		doc.add( new Paragraph(TCal.toString(vorgang.zeitpunkt,true , false) ).setTextAlignment(TextAlignment.CENTER) );
		String kontakt = vorgang.getKontaktString();
		if (TString.isSet(kontakt)) doc.add(new Paragraph(kontakt));
		if (TString.isSet(vorgang.textVorgang1)) {
			doc.add(new Paragraph(vorgang.textVorgang1));
		}	
		
		// Six columns with relative widths 15, 44, 9, 11, 10 and 11, which add up to 100, so each
		// number is a percentage share.
		Table table = this.getTable(true, 15, 44, 9, 11, 10, 11); 
		table.addHeaderCell( (Paragraph) (new Paragraph("Artikel-Nr.")).setTextAlignment(TextAlignment.CENTER).addStyle(this.styleBold()) ); 
		table.addHeaderCell( (Paragraph) (new Paragraph("Bezeichnung")).setTextAlignment(TextAlignment.CENTER).addStyle(this.styleBold()) ); 
		table.addHeaderCell( (Paragraph) (new Paragraph("Menge")).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleBold()) ); 
		table.addHeaderCell( (Paragraph) (new Paragraph("Einzel")).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleBold()) ); 
		table.addHeaderCell( (Paragraph) (new Paragraph("USt.")).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleBold()) ); 
		// The last column is headed Netto for net invoices and Gesamt otherwise, although every
		// row fills it from pos.endbetrag.
		String gesamtString = "Gesamt";
		if (vorgang.typ==KasseVorgang.TYP_RECHNUNG_NETTO) gesamtString = "Netto";
		table.addHeaderCell( (Paragraph) (new Paragraph(gesamtString)).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleBold()) ); 
		
		// Each position adds exactly six cells, one per column, so rows stay aligned; the
		// description cell stacks the item name and, when there is a discount, an italic discount
		// line.
		for (KassePosition pos : posList) {
			table.addCell( this.str(pos.artikelNr) );
			Cell cellBezeichnung = new Cell();
			cellBezeichnung.add( new Paragraph(this.str(pos.bezeichnung)) ); 
			if (pos.hatRabatt()) cellBezeichnung.add( new Paragraph(this.str(pos.getRabattText())).addStyle(this.styleItalic()) );
			table.addCell( cellBezeichnung );
			table.addCell( (Paragraph) (new Paragraph(this.str(TC.toString(pos.menge, -1) ) )).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleDefault()) ); 
			table.addCell( (Paragraph) (new Paragraph(this.str(TC.toString(pos.preisEinzel, 2) ) )).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleDefault()) ); 
			table.addCell( (Paragraph) (new Paragraph(this.str(TC.toStringPercent(pos.steuersatz, 2) ) )).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleDefault()) ); 
			table.addCell( (Paragraph) (new Paragraph(this.str(TC.toString(pos.endbetrag, 2) ) )).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleDefault()) ); 
		}
		
		// The first cell of the tax summary spans the first three columns. Netto, Steuer and
		// Brutto then sit under the Einzel, USt. and Gesamt columns, giving 3 + 1 + 1 + 1 = 6
		// cells per row.
		table.addCell( new Cell(1, 3).add( (Paragraph) (new Paragraph("USt.-Satz")).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleBold()) ) ); 
		table.addCell( new Cell(1, 1).add( (Paragraph) (new Paragraph("Netto")).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleBold()) ) ); 
		table.addCell( new Cell(1, 1).add( (Paragraph) (new Paragraph("Steuer")).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleBold()) ) ); 
		table.addCell( new Cell(1, 1).add( (Paragraph) (new Paragraph("Brutto")).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleBold()) ) ); 
		// One row is added per tax-rate sum, using the same 3 + 1 + 1 + 1 layout.
		for (KasseSumme sum : sumList) {
			table.addCell( new Cell(1, 3).add( (Paragraph) (new Paragraph(this.str(TC.toStringPercent(sum.steuersatz, 2) ) ) ).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleBold()) ) ); 
			table.addCell( (Paragraph) (new Paragraph(this.str(TC.toString(sum.netto, 2) ) )).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleBold()) ); 
			table.addCell( (Paragraph) (new Paragraph(this.str(TC.toString(sum.steuer, 2) ) )).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleBold()) ); 
			table.addCell( (Paragraph) (new Paragraph(this.str(TC.toString(sum.brutto, 2) ) )).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleBold()) ); 
		}
		doc.add(table);
		// The empty-line paragraph separates the item table from the payment block.
		doc.add(new Paragraph("\n"));
		
		
		// The payment block is a centred two-column table of borderless label and amount pairs.
		table = new Table(new float[] {2, 1});
		table.setHorizontalAlignment(HorizontalAlignment.CENTER);
		
		Cell cell = new Cell(1, 1);
		cell.add( (Paragraph) (new Paragraph("zu zahlen")).setTextAlignment(TextAlignment.LEFT).addStyle(this.styleBold()) ); 
		cell.setBorder(Border.NO_BORDER);
		table.addCell( cell);
		
		// The amount due is the transaction total followed by the currency from KasseFkt.
		String zuZahlen = str(TC.toString(vorgang.betragGesamt, 2)) + " " +  KasseFkt.getWaehrung() ;
		cell = new Cell(1, 1);
		cell.add( (Paragraph) (new Paragraph(zuZahlen)).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleBold()) ); 
		cell.setBorder(Border.NO_BORDER);
		table.addCell( cell);
		
		
		
		// Each optional payment row below is added only when its amount passes TMath.isNotZero,
		// and it always adds both a label cell and an amount cell, so the pairs stay in their
		// columns.
		if (TMath.isNotZero(vorgang.barErhalten, true)) {
			cell = new Cell(1, 1);
			cell.add( (Paragraph) (new Paragraph("Barzahlung")).setTextAlignment(TextAlignment.LEFT).addStyle(this.styleDefault()) ); 
			cell.setBorder(Border.NO_BORDER);
			table.addCell(cell); 
			String barErhalten = this.str(TC.toString(vorgang.barErhalten, 2)) + " " +  KasseFkt.getWaehrung();
			cell = new Cell(1, 1);
			cell.add( (Paragraph) (new Paragraph(barErhalten)).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleDefault()) ); 
			cell.setBorder(Border.NO_BORDER);
			table.addCell(cell); 	
		} 
		
		
		if (TMath.isNotZero(vorgang.unbarErhalten, true)) {
			cell = new Cell(1, 1);
			// The non-cash label names the payment method, as in "unbar: " followed by
			// zahlungsart.
			String unbar = TString.concat("unbar", ": ", vorgang.zahlungsart,  null);
			cell.add( (Paragraph) (new Paragraph(unbar)).setTextAlignment(TextAlignment.LEFT).addStyle(this.styleDefault()) ); 
			cell.setBorder(Border.NO_BORDER);
			table.addCell(cell); 
			String unbarErhalten = this.str(TC.toString(vorgang.unbarErhalten, 2)) + " " +  KasseFkt.getWaehrung();
			cell = new Cell(1, 1);
			cell.add( (Paragraph) (new Paragraph(unbarErhalten)).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleDefault()) ); 
			cell.setBorder(Border.NO_BORDER);
			table.addCell(cell); 
		}
		
		
		// The change row appears only when change was given.
		if (TMath.isNotZero(vorgang.barZurueck, true)) {
			cell = new Cell(1, 1);
			cell.add( (Paragraph) (new Paragraph("Bar zurück")).setTextAlignment(TextAlignment.LEFT).addStyle(this.styleDefault()) ); 
			cell.setBorder(Border.NO_BORDER);
			table.addCell(cell); 
			String barZurueck = this.str(TC.toString(vorgang.barZurueck, 2)) + " " +  KasseFkt.getWaehrung();
			cell = new Cell(1, 1);
			cell.add( (Paragraph) (new Paragraph(barZurueck)).setTextAlignment(TextAlignment.RIGHT).addStyle(this.styleDefault()) ); 
			cell.setBorder(Border.NO_BORDER);
			table.addCell(cell); 
		}
		
		doc.add(table);
		
		
		// Closing texts follow the payment block: transaction text first, then register text.
		if (TString.isSet(vorgang.textVorgang2)) {
			doc.add( new Paragraph(vorgang.textVorgang2) );
		}
		if (TString.isSet(vorgang.textKasse2)) {
			doc.add(new Paragraph(this.str(vorgang.textKasse2)));
		}
		
		// On this path the Document is closed only after every table and text has been added.
		doc.close();
		
		return true;
	}

}
