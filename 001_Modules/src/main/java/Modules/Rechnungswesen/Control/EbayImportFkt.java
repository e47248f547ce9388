/*
 * Turns an eBay or Amazon order export file into a list of EbayItem objects, one per order row.
 * importiere inspects the first line to choose the format and the character set, then reads the
 * file with opencsv. The first usable row goes to scanHeader, which fills the static csvHeaderMap
 * that both get variants read, so scanHeader must run before any row is mapped. Each following row
 * is mapped by zerlegeZeileEbay or zerlegeZeileAmazon, and consecutive rows of the same buyer are
 * attached to the first row of their group as a multiple purchase.
 */
package Modules.Rechnungswesen.Control;

import Control.DBAccess.Config;
import Control.Main;

import Modules.Artikel.Model.Artikel;
import Modules.Rechnungswesen.Model.EbayItem;

import Tools.TC.TCC;
import Tools.TC.TCCal;

import com.opencsv.CSVReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import system.status.Status;
import system.tools.TCal;
import system.tools.TFiles;
import system.tools.TList;
import system.tools.TString;

public class EbayImportFkt {


	/**
	 * Maps each header name to its column index in the file being imported; it is rebuilt by every
	 * scanHeader call and read by both get variants, so it reflects the last header read.
	 */
	private static HashMap<String,Integer> csvHeaderMap;

	/**
	 * Returns null when the path is not a regular file or cannot be read, and otherwise a list,
	 * which may be empty; a null utf8 means the character set is guessed from the content.
	 */
	public static ArrayList<EbayItem> importiere(File f, Boolean utf8, boolean ignoreWennVKProtVorhanden) {

		if(!f.isFile())
			return null;
		// The whole file is read once as ISO-8859-1 only to detect format and encoding; every byte
		// becomes one character there, so UTF-8 byte pairs stay visible to isUtf8. The real parse
		// reopens the file.
		String s = TFiles.readTextFile(f.toPath(),StandardCharsets.ISO_8859_1, new Status());
		if(s==null)
			return null;
		boolean ebay = true;
		try {
			// A first line that splits into more than five tab-separated fields marks an Amazon
			// report; otherwise the file is treated as a semicolon-separated eBay export, e.g. a
			// semicolon header without tabs splits into one part and stays eBay.
			String line1 = s.split("\n", 2)[0];
			String[] parts = line1.split("\t");
			if(parts.length>5)
				ebay = false;
		} catch (Exception e) {

		}


		if(utf8 == null)
			utf8 = isUtf8(s);

		StringBuilder b = new StringBuilder();
		b.append("Import: "+f);

		String typ = ebay?"ebay":"amazon";
		b.append("\nTyp: "+typ);
		String chars = utf8 ? "UTF-8" : "ISO-8859-1";
		b.append("\nZeichensatz: "+chars);
		System.err.println(b.toString());

		ArrayList<EbayItem> liste = new ArrayList<EbayItem>();
		InputStreamReader isr = null;
		try {
			Charset charset = utf8 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
			isr = new InputStreamReader(new FileInputStream(f), charset);

			CSVReader reader = null;
			// eBay fields are quoted with double quotes; for Amazon the quote character is NUL, so
			// quotes are kept as ordinary text inside the tab-separated fields.
			if(ebay)
				reader = new CSVReader(isr, ';', '"', 0);
			else
				reader = new CSVReader(isr, '\t', (char)0, 0);

			// The first row that getLine does not skip becomes the header, so the header row also
			// needs at least five names longer than one character.
			scanHeader(getLine(reader));

			EbayItem vorigesItem = null;

			EbayItem.clearArtikelCache();
			String[] nextLine;
			while ((nextLine = getLine(reader)) != null) {
				EbayItem e = null;
				if(ebay)
					e = zerlegeZeileEbay(nextLine, ignoreWennVKProtVorhanden);
				else
					e = zerlegeZeileAmazon(nextLine, ignoreWennVKProtVorhanden);
				if(e==null)
					continue;

				// eBay rows are grouped by buyer: a row whose buyer matches the current group
				// head, or whose nickname is empty, takes over the head's nickname and is attached
				// to it. The head changes only on a row that starts a new group, so rows A
				// (nickname x), B (empty), C (empty) all attach to A. When either nickname is null
				// the row is not grouped.
				if(ebay){
					System.out.println("voriges "+vorigesItem);
					if(vorigesItem!=null && vorigesItem.nickname!=null && e.nickname!=null)
						if(e.isKaeuferIdentisch(vorigesItem) || e.nickname.isEmpty()){
							e.istMehrfachKaufItem = true;
							e.nickname = vorigesItem.nickname;
							vorigesItem.addMehrfachkaufItem(e);
						}
					if(!e.istMehrfachKaufItem)
						vorigesItem = e;
				}
				else{	// amazon
					// Amazon rows are grouped the same way, keyed on the buyer e-mail instead of
					// the nickname.
					if(vorigesItem!=null && vorigesItem.mail!=null && e.mail!=null)
						if(vorigesItem.mail.equals(e.mail) || e.mail.isEmpty()){
							e.istMehrfachKaufItem = true;
							e.mail = vorigesItem.mail;
							vorigesItem.addMehrfachkaufItem(e);
						}
					if(!e.istMehrfachKaufItem)
						vorigesItem = e;
				}


				// Grouped rows are still added to the returned list, so a multiple-purchase row
				// appears as its own entry and has also been handed to its head through
				// addMehrfachkaufItem.
				if(e!=null)
					liste.add(e);
			}
			isr.close();
		} catch (IOException e) {
			System.err.println(e);
		}

		return liste;
	}


	/**
	 * Returns null for rows that carry no order: single-field rows, the download summary row, rows
	 * already recorded when ignoreVorhanden is set, and rows whose mapping throws.
	 */
	private static EbayItem zerlegeZeileEbay(String[] ln, boolean ignoreVorhanden) {
		if(ln.length<=1)
			return null;

		try{

			if(contains(ln, "Verkaufsprotokoll(e) heruntergeladen"))
				return null;



			EbayItem e = new EbayItem();
			// Each get call lists the header spellings of the different export variants; the first
			// one present in the header and within this row wins.
			e.verkaufsprotokollNr = get(ln, "Sales Record Number","Verkaufsprotokollnummer");


			if(ignoreVorhanden){
				boolean protVorh = e.checkVKPnr();
				if(protVorh)
					return null;
			}

			e.nickname = get(ln,"Nutzername des K\u00e4ufers", "User Id","Mitgliedsname","Nutzername");
			e.name = get(ln,"Buyer Fullname","Vollst\u00e4ndiger Name des K\u00e4ufers", "Name des K\u00e4ufers");
			e.mail = get(ln,"Buyer Email", "E-Mail des K\u00e4ufers", "E-Mail-Adresse");

			String adr1 = get(ln, "Adresse 1 des K\u00e4ufers", "Buyer Address 1", "K\u00e4uferadresse 1", "Adresse 1", "K\u00e4ufersadresse 1");
			String adr2 = get(ln, "Adresse 2 des K\u00e4ufers", "Buyer Address 2", "K\u00e4uferadresse 2", "Adresse 2", "K\u00e4ufersadresse 2");
			// With two address lines the first becomes the addition and the second the street,
			// e.g. Building B and Main St 1 give adresszusatz Building B and strasse Main St 1;
			// with an empty second line the first line is the street.
			if(TString.isEmpty(adr2))
				e.strasse = adr1;
			else{
				e.adresszusatz = adr1;
				e.strasse = adr2;
			}

			e.ort = get(ln, "Wohnort des K\u00e4ufers", "Buyer City", "Ort des K\u00e4ufers", "Ort");
			e.plz = get(ln, "PLZ des K\u00e4ufers", "Buyer Zip", "Postleitzahl des K\u00e4ufers", "PLZ");
			e.land = get(ln, "Land des K\u00e4ufers", "Buyer Country", "Land");


			e.liefername = get(ln, "Name des Empf\u00e4ngers");
			e.telefon = get(ln, "Telefonnummer des Empf\u00e4ngers", "Telefon", "Telefonnummer");
			String adrLief1 = get(ln, "Adresse 1 des Empf\u00e4ngers");
			String adrLief2 = get(ln, "Adresse 2 des Empf\u00e4ngers");
			if(TString.isEmpty(adrLief2))
				e.lieferstrasse = adrLief1;
			else{
				e.lieferadresszusatz = adrLief1;
				e.lieferstrasse = adrLief2;
			}

			e.lieferort = get(ln, "Versand nach - Ort");
			e.lieferplz = get(ln, "Versand nach - PLZ");
			e.lieferland = get(ln, "Versand nach - Land");
			e.trackingNr = get(ln, "Tracking Number","Sendungsnummer");


			String bestandseinheit = get(ln,"Custom Label", "Bestandseinheit");
			// setArtikelNr returns the catalog article for the custom label or null; the eBay item
			// ID is tried next.
			Artikel artikelImKatalog = e.setArtikelNr(bestandseinheit);

			if(artikelImKatalog==null)
				artikelImKatalog = e.setArtikelNr(get("Item ID, Artikelnummer", ln));

			if(artikelImKatalog==null){		// Artikelnr nicht in ERP bekannt

				// For an article the catalog does not know, the custom label is kept as the
				// article number only when the config flag ebayBestandseinheit is true, and the
				// listing title is stored as text.
				if(TString.isSet(bestandseinheit)){	// Artikelnr importieren?
					if(Config.getB("ebayBestandseinheit",false))
						e.artikelNr = bestandseinheit;
				}

				e.artikel = get("Item Title, Artikelbezeichnung",ln);
			}

			e.artikelDetails = get("Variation Details, Variantendetails",ln);
			e.setMenge(get(ln, "Anzahl", "Quantity", "St\u00fcckzahl"));
			e.setVersandKosten(get("Shipping And Handling, Verpackung und Versand",ln));
			e.setBruttoPreisEinzel(get(ln, "Verkauft f\u00fcr", "Sale Price", "Verkaufspreis", "Preis"));
			e.setMwStSatz(get(ln, "Inklusive MwSt.-Satz", "Included VAT Rate", "Inklusive Mehrwertsteuersatz", "MwSt.-Satz"));
			e.parseVerkaufsdatum(get("Sale Date, Verkaufsdatum, Verkauft am",ln));
			e.setPayPal(get("Payment Method, Zahlungsmethode",ln));
			String dZahlung = get(ln,"Paid on Date", "Bezahldatum", "Bezahlt am", "Zahlungsdatum");
			e.bezahldatum = parseEbayDate(dZahlung);
			String dVersand = get(ln, "Verschickt am - Datum", "Shipped on Date", "Versanddatum", "Verschickt am");
			e.versandDatum = parseEbayDate(dVersand);
			e.versandUnternehmen = get(ln, "Shipping Service", "Versandservice");

			return e;
		}catch(Exception e){
			System.err.println("Fehler bei Ebay-Import: "+e);
		}

		return null;
	}


	private static EbayItem zerlegeZeileAmazon(String[] ln, boolean ignoreVorhanden) {
		try{

			EbayItem e = new EbayItem();
			e.verkaufsprotokollNr = get("Amazon-Bestellnummer, order-id", ln);


			if(ignoreVorhanden){
				boolean protVorh = e.checkVKPnr();
				if(protVorh)
					return null;
			}

			String buyer = get("Name des K\u00e4ufers, buyer-name", ln);
			String empfaenger = get("Empf\u00e4ngername, recipient-name", ln);
			// Any recipient value found, even an empty one, wins over the buyer name; the buyer
			// name is used only when the recipient column is absent from the header or from this
			// row.
			if(empfaenger!=null){
				e.name = empfaenger;
			}
			else
				e.name = buyer;
			e.mail = get("K\u00e4ufer-E-Mail, buyer-email", ln);

			String rechnAdr1 = get("Rechnungsadresse 1, bill-address-1", ln);
			String rechnAdr2 = TString.concat(get("Rechnungsadresse 2, bill-address-2", ln)," ",get("Rechnungsadresse 3, bill-address-3", ln), null);
			if(TString.isEmpty(rechnAdr2))
				e.strasse = rechnAdr1;
			else{
				e.adresszusatz = rechnAdr1;
				e.strasse = rechnAdr2;
			}

			// The varargs get does not split on commas, so Fakturierung, Stadt is looked up as one
			// header name.
			e.ort = get(ln, "Fakturierung, Stadt","bill-city");
			e.plz = get("bill-postal-code", ln);
			e.land = get("bill-country", ln);


			e.liefername =  empfaenger;
			String lieferAdr1 = get("Versandadresse 1, ship-address-1", ln  );
			String lieferAdr2 = TString.concat(get("Versandadresse 2, ship-address-2", ln )," ",get("Versandadresse 3, ship-address-3", ln), null);
			if(TString.isEmpty(lieferAdr2))
				e.lieferstrasse = lieferAdr1;
			else{
				e.lieferadresszusatz = lieferAdr1;
				e.lieferstrasse = lieferAdr2;
			}
			e.lieferort = get(ln,"Versand, Stadt","ship-city");
			e.lieferplz = get(ln,"Versand, PLZ","ship-postal-code");
			e.lieferland = get(ln,"Versand, L\u00e4ndercode","ship-country");


			Artikel artikelImKatalog =  e.setArtikelNr(get(ln,"H\u00e4ndler-SKU","sku"));
			// Without a catalog article the title is taken from the row and the VAT rate is the
			// configured standard rate; a catalog article supplies its own rate.
			if(artikelImKatalog==null){
				e.artikel = get(ln,"Titel", "product-name");
				int idStandardMwst = RWConfig.getStandardMwStSatzId();
				e.mwstSatz= RWFunktionen.getMwStSatzById(idStandardMwst);
			}
			else
				e.mwstSatz= artikelImKatalog.getMwStSatz();

			e.setMenge(get(ln, "Versendete Menge","quantity-purchased","quantity-shipped"));
			e.versand = TCC.toBigDecimalUS(get(ln,"Versandpreis", "shipping-price"),true);

			e.setAmazonPayment();

			BigDecimal gesamtPreisOhneVersand = TCC.toBigDecimalUS(get(ln, "Artikelpreis","item-price"),true);


			// The row price is used when it is non-zero or when no catalog article exists; a known
			// article with a missing or zero price falls back to the catalog's gross unit price.
			// E.g. a zero item price with a known SKU gives getVK, and with an unknown SKU gives
			// setBruttoGesamt(0).
			if((gesamtPreisOhneVersand!=null && gesamtPreisOhneVersand.signum()!=0) || artikelImKatalog==null)
				e.setBruttoGesamt(gesamtPreisOhneVersand);
			else
				e.bruttoEinzel = artikelImKatalog.getVK(null, false);



			String kaufdatum = get(ln, "Kaufdatum","purchase-date");
			String zahldatum = get(ln, "payments-date");
			// earliest-ship-date is used only when the shipment-date column is absent or lies
			// beyond the end of this row.
			String versanddatum = get(ln, "shipment-date", "earliest-ship-date");
			e.verkaufsdatum = parseAmazonDateTime(kaufdatum);
			e.bezahldatum = parseAmazonDateTime(zahldatum);
			e.versandDatum = parseAmazonDateTime(versanddatum);
			e.versandUnternehmen = get(ln,"Versand-Dienstg\u00fcte", "ship-service-level");

			return e;

		}catch(Exception e){
			System.err.println("Fehler bei Amazon-Import: "+e);
			e.printStackTrace();
		}

		return null;

	}


	/**
	 * Accepts only ISO-8601 text with a zone or offset; the date is taken in that offset and the
	 * time of day is dropped. Empty or unparsable input gives null.
	 */
	private static Calendar parseAmazonDateTime(String datum) {
		if(TString.isEmpty(datum))
			return null;
		try {

			// ISO-8601 mit Zeitzone

			ZonedDateTime zdt = ZonedDateTime.parse(datum);
			return TCal.toCalendar(zdt.toLocalDate());

		}
		catch(Exception ex){
			System.out.println("Amazon Datum ung\u00fcltig: "+datum);
		}
		return null;
	}




	/**
	 * Tries the general TCCal parser first, then the pattern d-MMM-yy with English month
	 * abbreviations; empty or unparsable input gives null.
	 */
	private static Calendar parseEbayDate(String s) {

		if(TString.isEmpty(s))
			return null;

		Calendar cal = TCCal.toCalDatum(s);
		if(cal!=null)
			return cal;

		// Fallback: Format d-MMM-yy, deutsche Monatskuerzel auf englische abbilden

		try{
			// These four German abbreviations are the ones that differ from the English ones;
			// others such as Jan or Nov already parse in Locale.US. Two-digit years are read as
			// 2000 to 2099.
			s = s.replace("Okt", "Oct");
			s= s.replace("Dez", "Dec");
			s= s.replace("M\u00e4r", "Mar");
			s= s.replace("Mai", "May");

			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("d-MMM-yy", Locale.US);
			LocalDate ld = LocalDate.parse(s, formatter);
			return TCal.toCalendar(ld);
		}
		catch(Exception e){
			System.out.println("ebay Datum ung\u00fcltig: "+s+"\n"
					+e);
			return null;
		}

	}




	/**
	 * Maps each header name to its column index, and a repeated name keeps the index of its last
	 * occurrence. A null header, as from a file with no usable row, throws inside the try and
	 * leaves the map empty, so every later get returns null.
	 */
	private static void scanHeader(String[] parts) {
		csvHeaderMap = new HashMap<String, Integer>();

		int i=0;
		if(!Main.isRelease())
			System.out.println("HEADER: "+Arrays.toString(parts));
		try{
			for(String s:parts){
				if(!Main.isRelease())
					System.out.println(s+ " -> "+i);
				csvHeaderMap.put(s, i++);
			}
		}catch(Exception e){
			System.err.println("Ung\u00fcltige ebay- oder amazon-Datei");
			if(!Main.isRelease())
				e.printStackTrace();
		}
	}

	/**
	 * @param columnNames durch Komma getrennt
	 */
	@Deprecated
	private static String get(final String columnNames, final String[] line){
		// Names are split at every comma and trimmed, so a header that itself contains a comma can
		// never match here; a column beyond the end of a short row is skipped and the next name is
		// tried.
		for(String s:columnNames.split(","))
		{
			Integer columnIndex = csvHeaderMap.get(s.trim());
			if(columnIndex!=null)
			{
				if(columnIndex<line.length)
				{
					return line[columnIndex];
				}
			}
		}
		if(!Main.isRelease())
			System.out.println("col not found: "+columnNames);
		return null;
	}



	/**
	 * Same lookup as the comma-separated variant, but each argument is one complete header name,
	 * and the not-found message is printed in release builds too.
	 */
	private static String get(String[] line, String...columnNames){
		for(String s:columnNames)
		{
			Integer columnIndex = csvHeaderMap.get(s.trim());
			if(columnIndex!=null)
			{
				if(columnIndex<line.length)
				{
					return line[columnIndex];
				}
			}
		}
		System.out.println("col not found: "+TList.listToString(Arrays.asList(columnNames),", ", true));
		return null;
	}


	/**
	 * Skips rows recursively until it finds one with more than one field and at least five fields
	 * longer than one character, or the input ends. E.g. a, empty, 12, x, yy has only two such
	 * fields and is skipped; single-character values such as a quantity of 1 never count.
	 */
	private static String[] getLine(CSVReader reader) throws IOException{
		String[] s = reader.readNext();
		if(s==null)
			return null;
		if(!Main.isRelease())
			System.out.println("LINE: "+Arrays.toString(s));
		boolean empty = s.length<=1;
		if(!empty){
			int filledFieldsCount=0;
			for(String part:s){
				if(part.length()>1)
					filledFieldsCount++;
			}
			if(filledFieldsCount<5)
				empty= true;
		}
		if(empty)
		{
			if(!Main.isRelease())
				System.out.println("skip empty line");
			return getLine(reader);
		}
		return s;
	}


	/**
	 * Matches substrings per field, so the marker is found even inside a longer cell.
	 */
	private static boolean contains(String[] ln, String s) {
		for(String feld:ln){
			if(feld.contains(s))
				return true;
		}
		return false;
	}


	/**
	 * UTF-8 encodes ä, ö, ü and ß with the lead byte 0xC3, which reads as Ã under ISO-8859-1, so
	 * any Ã in the text is taken as UTF-8. A file without such letters is treated as ISO-8859-1.
	 */
	private static boolean isUtf8(String s) {
		if(s.contains("\u00c3")) //iso-8859 utf-8
			return true;
		return false;
	}
}
