/*
 * Reads two semicolon-separated UTF-8 CSV exports with a header row and writes their rows into the
 * application's data store, taking each value from a fixed column position. doImport turns each
 * customer row into a contact with either a person or a company, plus an address and telephone
 * fields. importKfz turns each vehicle row into a vehicle and links it to the contact whose number
 * matches. Because vehicles are matched on the contact numbers that doImport stores, a vehicle
 * finds its owner only once that customer has been imported.
 */
package Control;

import Modules.Kfz.Model.Kfz;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Firma;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Kontakte.Model.Person;

import Tools.ComboData.ComboData;
import Tools.TC.TCCal;

import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;

import system.csv.ImportCSV;
import system.csv.TableData;
import system.status.Status;
import system.tools.TC;
import system.tools.TCal;
import system.tools.TList;
import system.tools.TString;
import system.ui.dialogs.MsgStatus;

public class CustomImport {

	public static void doImport() {
		ImportCSV csv = new ImportCSV();
		csv.setCharsetUTF8();
		// The reader is given no practical row cap, so every data row is read.
		csv.setMaxRows(Integer.MAX_VALUE);
		csv.setPath(Paths.get("E:\\Download\\Kunden.csv"));
		csv.setFirstRowHeader(true);
		csv.setQuote('"');
		csv.setSeparator(';');
		Status st = new Status();
		TableData td = csv.importCSV(st);
		// msgOnError reports the collected status and returns true on a problem, in which case no
		// row is written.
		boolean hasError = MsgStatus.msgOnError(null, "Problem beim CSV-Import", st);
		if (hasError) {
			return;
		}
		int max = 300000;
		int count = 0;
		for (int row = 0; row < td.getRowCount(); row++) {
			
			if (count >= max) {
				System.out.println("max. Anzahl erreicht");
				System.exit(0);
			}
			
			// Columns 0 to 12 are number, salutation, surname, first name, four telephone numbers,
			// street, postcode, city, remarks and creation date.
			String nr = td.getDataAt(row, 0);
			String anrede = td.getDataAt(row, 1);
			String name = td.getDataAt(row, 2);
			String vorname = td.getDataAt(row, 3);
			ArrayList<String> tel = new ArrayList<>();
			tel.add(td.getDataAt(row, 4));
			tel.add(td.getDataAt(row, 5));
			tel.add(td.getDataAt(row, 6));
			tel.add(td.getDataAt(row, 7));
			String strasse = td.getDataAt(row, 8);			
			String plz= td.getDataAt(row, 9);
			String ort = td.getDataAt(row, 10);
			String bemerkungen = td.getDataAt(row, 11);
			String erstellt = td.getDataAt(row, 12);
			
			Kontakt kontakt = new Kontakt();
			kontakt.nr = nr;
			kontakt.aufnahmedatum = TCCal.toCalDatum(erstellt);
			// The raw number is replaced by its integer value formatted by TC.toStringLeadingZeros
			// with width 4, the same formatting importKfz applies before its lookup.
			kontakt.nr = TC.toStringLeadingZeros(TC.toInt(kontakt.nr), 4);
			kontakt.bemerkungen = bemerkungen;
						
			Person person = null;
			Firma firma = null;
			// Only the salutations "Herrn" and "Frau" (in any case) give a person; any other
			// value, including an empty one, makes the row a company and is kept as its branch.
			if ("Herrn".equalsIgnoreCase(anrede)) {
				person = new Person();
				person.anrede = Person.ANREDE_HERR;
				person.titel = anrede.replace("Herrn", "").trim();
			} else if ("Frau".equalsIgnoreCase(anrede)) {				
				person = new Person();
				person.anrede = Person.ANREDE_FRAU;
			} else {
				firma = new Firma();				
				firma.branche = anrede;
				firma.name = TString.concat(name, vorname, " ", null);
			}
			
			if (firma != null) {
				kontakt.typ = Kontakt.TYP_FIRMA;
				firma.name = name;			
				kontakt.setFirmendaten(firma);
			} else {
				kontakt.typ = Kontakt.TYP_PERSON;
				person.name = name;
				person.vorname = vorname;
				kontakt.person = person;
			}
			
			Adresse adr = new Adresse();
			adr.strasse = strasse;
			adr.plz = plz;
			adr.ort = ort;
			// The country is set only for a five-character postcode; other postcodes leave it
			// unset.
			if (TString.isSet(adr.plz) && adr.plz.length() == 5)
				adr.land ="Deutschland";
			
			ArrayList<KontaktFeld> kontaktFelder = new ArrayList<>();
			// Empty telephone columns are dropped, so a row yields between zero and four telephone
			// fields.
			for(String telNr :tel) {
				if (TString.isSet(telNr)) {
					KontaktFeld kf = new KontaktFeld();
					kf.typ = KontaktFeld.TYP_TELEFON;
					kf.wert = telNr;
					kontaktFelder.add(kf);
				}
			}
			
			// The emptiness check comes before any save, so a skipped row leaves nothing behind.
			if (person != null && person.isEmpty()) {
				System.out.println("skip empty row " + row);
				continue;
			}
			if (firma != null && firma.isEmpty()) {
				System.out.println("skip empty row " + row);
				continue;
			}
			// The contact is saved first because its generated id is needed by the address and
			// telephone fields below.
			KontaktFunktionen.saveKontakt(kontakt);
			// A failed save ends the whole process, and rows saved before it stay in the store.
			if (kontakt.id <= 0) {
				System.err.println("Kontakt ID 0, row " + row + " Name " + name);
				System.exit(0);
			}
			adr.id_kontakt = kontakt.id;
			adr.save();
			if (adr.id <= 0) {
				System.err.println("error saving address " + name);
				System.exit(0);
			}
			for (KontaktFeld kf : kontaktFelder) {
				kf.id_kontakt = kontakt.id;
				kf.save();
				if (kf.id <= 0) {
					System.err.println("error saving contactfield " + name);
					System.exit(0);
				}
			}
		}
		System.out.println("import abgeschlossen: " + count);
	}

	public static void importKfz() {
		ImportCSV csv = new ImportCSV();
		csv.setCharsetUTF8();
		csv.setPath(Paths.get("E:\\Download\\Fahrzeuge.csv"));
		csv.setFirstRowHeader(true);
		csv.setQuote('"');
		csv.setSeparator(';');
		Status st = new Status();
		TableData td = csv.importCSV(st);
		boolean hasError = MsgStatus.msgOnError(null, "Problem beim CSV-Import", st);
		if (hasError) {
			return;
		}
		for (int row = 0; row < td.getRowCount(); row++) {
			// Column 0 is not read; column 1 holds the owner's contact number.
			String knr = td.getDataAt(row, 1);
			int k = TC.toInt(knr);
			// Only a positive parsed number is reformatted; otherwise the text is looked up as it
			// stands.
			if (k > 0)
				knr = TC.toStringLeadingZeros(k, 4);
			String kennzeichen = td.getDataAt(row, 2);
			String typ = td.getDataAt(row, 3);
			String tuv = td.getDataAt(row, 4);
			String hsn = td.getDataAt(row, 5);
			String tsn = td.getDataAt(row, 6);
			String fin = td.getDataAt(row, 7);
			String bemerkungen = td.getDataAt(row, 8);
			Kfz kfz = new Kfz();

			ArrayList<Kontakt> kontakte = KontaktFunktionen.loadKontaktByNr(knr);
			// With no match or several matches the problem is only logged, and the vehicle is
			// still saved without an owner.
			if (TList.isEmpty(kontakte)) {
				System.err.println("kontaktt fehlt " + knr);
			} else if (kontakte.size() > 1) {
				System.err.println("mehrere kontaktte " + knr);
			} else {
				kfz.idKontakt = kontakte.get(0).id;
			}

			kfz.bemerkungen = bemerkungen;
			kfz.kennzeichen = kennzeichen;
			kfz.schluessel2 = hsn;
			kfz.schluessel3 = tsn;
			kfz.fahrgestellNr = fin;
			// The type is split at its first space, so "VW Golf Variant" gives manufacturer "VW"
			// and model "Golf Variant", while "Golf" alone gives manufacturer "-" and model
			// "Golf".
			String[] typParts = typ.split(" ",2);
			String hersteller;
			String modell;
			if (typParts.length == 2) {
				hersteller = typParts[0];
				modell = typParts[1];
			} else {
				hersteller = "-";
				modell = typ;
			}
			final String IDENT_HERSTELLER = "Kfz-Hersteller";
			final String IDENT_MODELL = "Kfz-Modelle";
			kfz.idHersteller = ComboData.getIdByString(hersteller, IDENT_HERSTELLER, 0, 0, true);
			// The model is looked up under the manufacturer id obtained in the previous line, so
			// the order of the two calls matters.
			kfz.idModel = ComboData.getIdByString(modell, IDENT_MODELL, kfz.idHersteller, 0, true);

			kfz.datumHU = TCCal.toCalDatum(tuv);
			if (kfz.datumHU != null) {
				LocalDate ld = TCal.toLocalDate(kfz.datumHU);
				// next_HU is set to 24 only when the inspection date lies before today.
				if (ld.isBefore(LocalDate.now())) {
					kfz.next_HU = 24;
				}
			}
			kfz.save();
		}
	}
}
