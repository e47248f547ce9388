/*
 * Fills a serial-letter template with a table of articles and saves it. A single query first finds
 * which of the given ids have variants. Each article then gets one table row with its data, stock
 * value and the variable fields the template uses, followed by one row per variant. After the
 * table is closed, the print date and the summed stock value are set as document values.
 */
package Modules.Artikel.Control;

import Modules.Artikel.Model.Artikel;
import Modules.Artikel.Model.ArtikelVariante;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.SerialLetter.Model.Document;

import Tools.DBRead;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCDatabase;
import Tools.TC.TCString;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import system.tools.TC;
import system.tools.TList;

public class DruckArtikelFkt {

    public static void druckArtikelListe(ArrayList<Integer> idList, File vorlage) {
	// A null or empty id list prints nothing.
	if (TList.isEmpty(idList)) { return; }

	// Artikel mit Varianten ermitteln
	DBRead dbr = new DBRead("R_ARTIKEL_VARIANTEN");
	dbr.addInSplit("ID_ARTIKEL", idList, true);
	String variantenQuery = dbr.getQuery("DISTINCT(" + "ID_ARTIKEL" + ")");
	System.err.println(variantenQuery);
	// Knowing up front which articles have variants lets the loop skip the variant query for all
	// the others.
	ArrayList<Integer> artikelIdMitVarianten = TCDatabase.loadIdList(variantenQuery);

	// Briefvorlage einlesen
	Document doc = SerialLetterFunktionen.readDocument(vorlage);
	// If the template cannot be read, nothing is filled or saved.
	if (doc == null) { return; }

	// Tabellenzeile wählen
	String alleSpalten = "Nr, EAN, Bezeichnung, Herstseller, Kurzbeschreibung, Beschreibung, Bestand, EK, VK";
	doc.tabelleZeileWaehlen(alleSpalten);

	ArrayList<String> varFeldNamenBenoetigt = null;
	BigDecimal gesamtwert = new BigDecimal(0);
	for (int idArtikel : idList) {
	    // Laden des Artikels
	    Artikel a = Artikel.loadById(idArtikel);
	    // Ids with no loadable article produce no row.
	    if (a == null) { continue; }

	    doc.tabelleWertSetzen("Nr", a.artikelnr);
	    doc.tabelleWertSetzen("EAN", a.ean);
	    doc.tabelleWertSetzen("Bezeichnung", a.bezeichnung);
	    doc.tabelleWertSetzen("Hersteller", a.hersteller);
	    doc.tabelleWertSetzen("Kurzbeschreibung", a.kurzbeschreibung);
	    doc.tabelleWertSetzen("Beschreibung", a.beschreibung);
	    doc.tabelleWertSetzen("Bestand", TCC.toString(a.bestand, -1));
	    String bestandMitEinheit = null;
	    // Bestand_E stays null when the stock is missing, rather than showing the unit alone.
	    if (a.bestand != null) {
		bestandMitEinheit = TCString.connectStrings(TCC.toString(a.bestand, -1), " ", a.getEinheitString(false), null);
	    }
	    doc.tabelleWertSetzen("Bestand_E", bestandMitEinheit);
	    doc.tabelleWertSetzen("EK", TCC.toString(a.einkaufspreis, 2));
	    doc.tabelleWertSetzen("VK", TCC.toString(a.verkaufspreis, 2));
	    doc.tabelleWertSetzen("MwSt-Satz", TCC.toString(a.getMwStSatz(), -1));

	    BigDecimal wert = null;
	    // The row value is purchase price times stock, for example 2.50 × 4 = 10.00. If either is
	    // missing, Wert is empty and nothing is added to the total.
	    if (a.einkaufspreis != null && a.bestand != null) {
		wert = a.einkaufspreis.multiply(a.bestand);
	    }

	    doc.tabelleWertSetzen("Wert", TCC.toString(wert, 2));
	    if (wert != null) {
		gesamtwert = gesamtwert.add(wert);
	    }

	    doc.tabelleBildSetzenMultiSize("Bild", null, a.getBildId(), 2, 10);

	    // Variable Datenfelder
	    if (varFeldNamenBenoetigt == null) {
		varFeldNamenBenoetigt = new ArrayList<String>();
		ArrayList<VariablesDatenFeld> varFelderNamen =
			VariableDatenFelderFunktionen.loadDatenFelder("Artikel", 0);
		if (!TList.isEmpty(varFelderNamen)) {
		    for (VariablesDatenFeld feld : varFelderNamen) {
			if (doc.tabelleContains(feld.feldname)) {
			    varFeldNamenBenoetigt.add(feld.feldname);
			}
		    }
		}
	    }

	    // Varariablen Daten einsetzen
	    for (String varFeldName : varFeldNamenBenoetigt) {
		String daten = VariableDatenFelderFunktionen.loadDaten("Artikel", a.id, varFeldName);
		doc.tabelleWertSetzen(varFeldName, daten);
	    }

	    doc.tabelleZeileBeenden();

	    // Wenn Artikel Varianten hat
	    if (artikelIdMitVarianten.contains(a.id)) {
		// Varianten laden und einsetzen
		ArrayList<ArtikelVariante> varianten = ArtikelVariante.loadByIdArtikel(a.id);
		for (ArtikelVariante var : varianten) {
		    doc.tabelleWertSetzen("Bezeichnung", var.bezeichnung);
		    doc.tabelleWertSetzen("Bestand", TCC.toString(var.bestand, -1));
		    // A variant's price is the article's selling price plus its preisAbweichung, for
		    // example 10.00 and -1.50 give 8.50. Without an article price, VK is not set on the
		    // variant row.
		    if (a.verkaufspreis != null) {
			BigDecimal varPreis = a.verkaufspreis;
			if (var.preisAbweichung != null) {
			    varPreis = varPreis.add(var.preisAbweichung);
			}
			doc.tabelleWertSetzen("VK", TCC.toString(varPreis, 2));
		    }

		    doc.tabelleZeileBeenden();
		}
	    }
	}

	// The table is closed before the document-wide Datum and Gesamtwert are set and the file is
	// saved.
	doc.tabelleAbschliessen();
	doc.wertSetzen("Datum", TCCal.toString(Calendar.getInstance()));
	doc.wertSetzen("Gesamtwert", TC.toString(gesamtwert, 2));
	doc.speichern();
    }
}
