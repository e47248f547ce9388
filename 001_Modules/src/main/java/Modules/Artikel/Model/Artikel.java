/*
 * Models a sales article stored in table R_ARTIKEL. Static loaders build instances from query
 * results through loadByQuery, and save writes them back. Prices are held either netto or brutto
 * according to isBrutto, and getVK, berechneSonderpreis and waehleVariante convert between the two
 * using the article's VAT rate. A variant chosen with selectVariante or waehleVariante is kept in
 * the instance and changes the printed name and price; while it is set, save refuses to write.
 * Stock changes go through bestandAendern, which also updates variant rows and recursively reduces
 * the stock of grouped part articles.
 */
package Modules.Artikel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.AbstractModel;
import Model.ComboItem;

import Modules.Artikel.Control.ArtikelFunktionen;
import Modules.Artikel.Control.ArtikelTreeFunktionen;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Control.RWFunktionen;

import Tools.DBRead;
import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.Pakete.Galerie.GalerieBild;
import Tools.Pakete.Galerie.GalerieFkt;
import Tools.TC.TCC;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCMath;
import Tools.TC.TCString;
import Tools.ToolClass;
import Tools.gt;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.text.JTextComponent;

import system.tools.TMath;
import system.tools.TString;

public class Artikel extends AbstractModel {
	
	
	public int idKategorie;
	public boolean aktiv = true;
	/**
	 * The default of 1 is replaced in the constructor by the configured standard VAT rate id.
	 */
	public int idMwStSatz = 1;
	public int idEinheit;
	public String bezeichnung;
	public String hersteller;
	public String kurzbeschreibung;
	public String beschreibung;
	public String ean;
	public boolean lohnanteil = false;
	public String artikelnr;
	public String htmlVorlage;
	public boolean bestandFix;
	public BigDecimal gewicht;
	public BigDecimal gewichtMitVerpackung;
	public BigDecimal verkaufspreis;
	public BigDecimal einkaufspreis;
	public boolean isBrutto = false;
	public BigDecimal mindestErtrag;
	public String weblink;
	
	/**
	 * Variant currently chosen for this instance; null means the main article. Only selectVariante
	 * and waehleVariante set it, and save never persists it.
	 */
	private ArtikelVariante artikelVariante;
	
	/**
	 * Identifier under which the article images are filed in the gallery, paired with the article
	 * id in getBildId.
	 */
	public static String GALERIE_IDENT = "ARTIKEL_BILDER";
	
	public BigDecimal bestand;
	public BigDecimal warnBestand;
	
	public Artikel() {
		this.idMwStSatz = RWConfig.getStandardMwStSatzId();
	}
	
	/**
	 * Writes every field to R_ARTIKEL and stores the id returned by DBWrite back into this.id, so
	 * a new article gets its id here. When a variant is selected nothing is written and -1 is
	 * returned, since waehleVariante may have replaced verkaufspreis with the variant-adjusted
	 * price, which would otherwise end up in the main row.
	 */
	public int save() {
		if (this.artikelVariante != null) return -1;
		DBWrite w = new DBWrite(this.id, "R_ARTIKEL", "GEN_RECHNUNGSWESEN");
		w.add("ID_KATEGORIE", this.idKategorie, true);
		w.add("AKTIV", this.aktiv);
		w.add("ID_EINHEIT", this.idEinheit);
		w.add("ID_MWST_SATZ", this.idMwStSatz);
		w.add("BEZEICHNUNG", this.bezeichnung);
		w.add("HERSTELLER", this.hersteller);
		// The short description goes to column BESCHREIBUNG and the long description to
		// BEMERKUNGEN; loadByQuery maps them back the same way.
		w.add("BESCHREIBUNG", this.kurzbeschreibung);
		w.add("EAN", this.ean);
		w.add("ARTIKELNR", this.artikelnr);
		w.add("BESTAND", this.bestand);
		w.add("WARNBESTAND", this.warnBestand);
		w.add("EINKAUFSPREIS", this.einkaufspreis);
		w.add("VERKAUFSPREIS", this.verkaufspreis);
		w.add("GEWICHT", this.gewicht);
		w.add("LOHNANTEIL", this.lohnanteil);
		w.add("GEWICHT_MIT_VERPACKUNG", this.gewichtMitVerpackung);
		w.add("BRUTTO", this.isBrutto);
		w.add("BESTAND_FIX", this.bestandFix);
		w.add("MINDESTERTRAG", this.mindestErtrag);
		w.add("WEBLINK", this.weblink);
		w.add("BEMERKUNGEN", this.beschreibung);
		w.add("HTML_VORLAGE", this.htmlVorlage);
		this.id = w.save();
		w = null;
		return this.id;
	}
	
	/**
	 * Returns the first row of a result, or null for a null or empty list.
	 */
	private static Artikel getArtikelFromListe(ArrayList<Artikel> liste) {
		if (liste == null) return null;
		if (liste.isEmpty()) return null;
		return liste.get(0);
	}
	
	/**
	 * Moves the given articles to one category with one UPDATE per chunk of at most 500 ids, which
	 * keeps each IN list bounded; for 1200 ids this runs three statements of 500, 500 and 200.
	 */
	public static void kategorieAendern(ArrayList<Integer> artikelIds,
			int idNeueKategorie) {
		if (artikelIds == null || artikelIds.isEmpty()) return;
		List<List> parts = ToolClass.splitlists(artikelIds, 500);
		if (parts == null) return;
		for (List list : parts) {
			DBRead r = new DBRead();
			r.addIn("ID", list, false);
			DBAccess.execSQL("UPDATE R_ARTIKEL SET ID_KATEGORIE="
					+ idNeueKategorie + " WHERE " + r.getBedingung());
		}// for
	}
	
	public static Artikel loadById(int id) {
		return getArtikelFromListe(loadByQuery("SELECT * FROM R_ARTIKEL WHERE ID="
				+ id));
	}
	
	/**
	 * Findet den ersten Treffer fuer Artikelnr und EAN
	 * 
	 * @param code
	 * @return
	 */
	public static Artikel loadByBarcode(String code) {
		// Whitespace is removed from the scanned code before comparing, and the code then has to
		// match either ARTIKELNR or EAN exactly. With several hits, the first row in database
		// order wins.
		if (TString.isEmpty(code)) return null;
		code = TCString.removeWhitespaces(code);
		DBRead r = new DBRead("R_ARTIKEL");
		r.addBedingung("ARTIKELNR", "=", code);
		r.addBedingung("EAN", "=", code);
		r.setOperator("OR");
		return getArtikelFromListe(loadByQuery(r.getQueryFull()));
	}
	
	/**
	 * Sucht nach gewuenschter Artikelnr oder EAN, liefert aktive Artikel zuerst
	 * 
	 * @param nr
	 * @param ean nach EAN suchen
	 * @return
	 */
	public static Artikel loadByArtikelNr(String nr, boolean ean) {
		if (TString.isEmpty(nr)) return null;
		nr = nr.trim();
		DBRead r = new DBRead("R_ARTIKEL");
		if (ean) r.addBedingung("EAN", "=", nr);
		else r.addBedingung("ARTIKELNR", "=", nr);
		// Only one row is fetched, and ordering by AKTIV descending makes an active article win
		// over an inactive one with the same number.
		r.setFirst(1);
		r.setOrderBy("AKTIV DESC");
		return getArtikelFromListe(loadByQuery(r.getQueryFull()));
	}
	
	public static ArrayList<Artikel> loadByIds(ArrayList<Integer> ids) {
		DBRead r = new DBRead("R_ARTIKEL");
		// addInSplit is used so a long id list is spread over several IN clauses.
		r.addInSplit("ID", ids, false);
		return loadByQuery(r.getQuery("*"));
	}
	
	/**
	 * Laedt alle Artikel einer Kategorie
	 * 
	 * @param idKategorie
	 * @param mitChildKategorien mit unterkategorien
	 * @return
	 */
	public static ArrayList<Artikel> loadByIdKategorie(int idKategorie,
			boolean mitChildKategorien) {
		DBRead q = new DBRead();
		// Category 0 means all articles, expressed as an always-true condition so the WHERE clause
		// stays valid.
		if (idKategorie == 0)
			q.addBedingung("ID IS NOT NULL", false);
		else if (mitChildKategorien)
			q.addIn("ID_KATEGORIE",
					ArtikelTreeFunktionen.getUnterkategorien(idKategorie),
					false);
		else q.addBedingung("ID_KATEGORIE", "=", idKategorie);
		q.setOrderBy("BEZEICHNUNG ASC");
		return loadByQuery("SELECT * FROM R_ARTIKEL WHERE "
				+ q.getBedingung());
	}
	
	/**
	 * Runs the query on the shared DBAccess and turns each row into a new Artikel. The result is
	 * never null, only empty when nothing matches, and the variant field stays unset.
	 */
	private static ArrayList<Artikel> loadByQuery(String query) {
		DBAccess dba = Main.getDBAccess();
		dba.exec(query);
		ArrayList<Artikel> liste = new ArrayList<Artikel>();
		while (dba.next()) {
			Artikel a = new Artikel();
			a.id = dba.resInt("ID");
			a.aktiv = dba.resBoolean("AKTIV");
			a.idKategorie = dba.resInt("ID_KATEGORIE");
			a.idEinheit = dba.resInt("ID_EINHEIT");
			a.idMwStSatz = dba.resInt("ID_MWST_SATZ");
			a.bezeichnung = dba.resString("BEZEICHNUNG");
			a.hersteller = dba.resString("HERSTELLER");
			a.beschreibung = dba.resString("BEMERKUNGEN");
			a.ean = dba.resString("EAN");
			a.artikelnr = dba.resString("ARTIKELNR");
			a.kurzbeschreibung = dba.resString("BESCHREIBUNG");
			a.bestand = dba.resBigDecimal("BESTAND");
			a.warnBestand = dba.resBigDecimal("WARNBESTAND");
			a.gewicht = dba.resBigDecimal("GEWICHT");
			a.gewichtMitVerpackung = dba.resBigDecimal("GEWICHT_MIT_VERPACKUNG");
			a.verkaufspreis = dba.resBigDecimal("VERKAUFSPREIS");
			a.einkaufspreis = dba.resBigDecimal("EINKAUFSPREIS");
			a.isBrutto = dba.resBoolean("BRUTTO");
			a.lohnanteil = dba.resBoolean("LOHNANTEIL");
			a.mindestErtrag = dba.resBigDecimal("MINDESTERTRAG");
			a.bestandFix = dba.resBoolean("BESTAND_FIX");
			a.weblink = dba.resString("WEBLINK");
			a.htmlVorlage = dba.resString("HTML_VORLAGE");
			liste.add(a);
		}
		return liste;
	}
	
	/**
	 * Gibt den Namen der Kategorie zur&uuml;ck
	 * 
	 * @return
	 */
	public String getKategorieString(boolean full) {
		return ArtikelTreeFunktionen.getKategorieNameById(this.idKategorie,
				full);
	}
	
	public String toString() {
		// Joins article number, name and short description with " - ", skipping empty parts, and
		// falls back to a placeholder when all three are empty.
		String s = gt.addString(this.artikelnr, " - ", this.bezeichnung);
		s = gt.addString(s, " - ", this.kurzbeschreibung);
		if (s == null || s.isEmpty()) return "(Artikel/Leistung ohne Daten)";
		return s;
	}
	
	public String getEinheitString(boolean einzahl) {
		return ArtikelFunktionen.getEinheitString(this.idEinheit, einzahl);
	}
	
	public BigDecimal getMwStSatz() {
		return RWFunktionen.getMwStSatzById(this.idMwStSatz);
	}
	
	public void setMwStSatz(BigDecimal bd) {
		// Stores the id of the VAT rate matching the given value rather than the value itself.
		this.idMwStSatz = RWFunktionen.getMwStSatzIDByWert(bd);
	}
	
	public void setEinheit(String s) {
		this.idEinheit = ArtikelFunktionen.getEinheitIDByString(s);
	}
	
	public void delete() {
		DBAccess.deleteById("R_ARTIKEL", this.id);
	}
	
	public static ArrayList<Artikel> loadAlle() {
		final String sql = "SELECT * FROM R_ARTIKEL ORDER BY bezeichnung";
		return loadByQuery(sql);
	}
	
	public ArrayList<ArtikelVariante> loadArtikelVarianten() {
		return ArtikelVariante.loadByIdArtikel(this.id);
	}
	
	/**
	 * Preis mit dem Sonderpreis berechnen
	 * 
	 * @param s der Sonderpreis
	 * @param var die Variante des Artikels oder NULL
	 * @return
	 */
	public BigDecimal berechneSonderpreis(Sonderpreis s, ArtikelVariante var) {
		// The base price is in the article's own mode, netto or brutto, so deviation amounts and
		// fixed prices are taken in that same mode.
		BigDecimal ausgangspreis = getVK(var, isNetto());
		// A missing special price, or one without a value, leaves the base price unchanged.
		if (s == null) return ausgangspreis;
		if (s.wert == null) return ausgangspreis;
		// A fixed price replaces the base price entirely, even when no base price exists.
		if (s.typ == Sonderpreis.TYP_FESTPREIS) return s.wert;
		if (s.typ == Sonderpreis.TYP_ABWEICHUNG) {
			if (ausgangspreis == null) return ausgangspreis;
			return ausgangspreis.add(s.wert);
		}
		// A percentage deviation is added to the base price, rounded half up to two decimals; with
		// base 200 and value -10 the deviation is -2000/100 = -20.00 and the result is 180.00.
		if (s.typ == Sonderpreis.TYP_PROZENTUAL) {
			if (ausgangspreis == null) return ausgangspreis;
			BigDecimal abweichung = ausgangspreis.multiply(s.wert);
			abweichung = abweichung.divide(new BigDecimal(100), 2,
					BigDecimal.ROUND_HALF_UP);
			return ausgangspreis.add(abweichung);
		}
		// Unknown types also fall back to the base price.
		return ausgangspreis;
	}
	
	public ArtikelVariante getVariante() {
		return artikelVariante;
	}
	
	public String getVariantenName() {
		if (this.artikelVariante == null) return "";
		return artikelVariante.bezeichnung;
	}
	
	public int getVariantenId() {
		if (this.artikelVariante == null) return 0;
		return artikelVariante.id;
	}
	
	/**
	 * Loads the variant by id; an unknown id leaves artikelVariante null, which deselects any
	 * variant.
	 */
	public void selectVariante(int idVariante) {
		artikelVariante = ArtikelVariante.loadById(idVariante);
	}
	
	/**
	 * Verkaufspreis (netto oder brutto) inkl Preisabweichung der übergebenen
	 * Variante zurückgeben
	 * 
	 * @param var
	 * @param returnNetto
	 * @return
	 */
	public BigDecimal getVK(ArtikelVariante var, boolean returnNetto) {
		// Adds the variant's deviation to the stored price first and then converts only when the
		// requested mode differs from isBrutto. For a netto price of 100, a variant of +5 and
		// returnNetto false, the brutto value of 105 is computed with the article's VAT rate.
		BigDecimal retVK = verkaufspreis;
		if (var != null && retVK != null)
			retVK = retVK.add(var.preisAbweichung);
		if (returnNetto && isBrutto)
			return RWFunktionen.calcNettoFromBrutto(retVK, getMwStSatz());
		if (!returnNetto && !isBrutto)
			return RWFunktionen.calcBruttoFromNetto(retVK, getMwStSatz());
		return retVK;
	}
	
	public ArrayList<ArtikelVariante> loadVarianten() {
		return ArtikelVariante.loadByIdArtikel(this.id);
	}
	
	/**
	 * Schnellauswahldialog für Varianten
	 * 
	 * @return TRUE wenn die variante gewählt oder keine da ist, FALSE wenn man
	 *         cancelt
	 */
	public boolean waehleVariante() {
		// Returns true without showing a dialog when the article has no variants, so callers can
		// treat that case like a successful choice.
		ArrayList<ArtikelVariante> varianten = loadVarianten();
		if (varianten == null || varianten.isEmpty()) return true;
		SchnellAuswahlDialog d = new SchnellAuswahlDialog("Variante wählen...",
				varianten);
		Object sel = d.getSelectedObject();
		if (sel instanceof ArtikelVariante) {
			ArtikelVariante v = (ArtikelVariante) sel;
			artikelVariante = v;
			// The price is overwritten with the variant-adjusted price in the article's own mode,
			// and from now on save writes nothing for this instance.
			verkaufspreis = getVK(v, isNetto());
			return true;
		} else return false;
	}
	
	/**
	 * Verringert den Bestand des Artikels um den angegebenen Wert
	 * 
	 * @param menge
	 * @param idVariante
	 * @return false, wenn fehler aufgetreten ist
	 */
	public boolean bestandAendern(BigDecimal menge, Integer idVariante) {
		// The quantity is subtracted, so a negative quantity raises stock. Returns false without
		// any change when stock is fixed, when the quantity is zero, or when the stock to change
		// is null.
		if (this.bestandFix) return false;
		if (idVariante == null) idVariante = 0;
		if (TMath.isZero(menge, true)) return false;
		if (idVariante <= 0) {
			// Hauptartikel
			if (this.bestand == null) return false;
			this.bestand = this.bestand.subtract(menge);
			// Goes through save, which writes nothing while a variant is selected on this
			// instance.
			this.save();
		} else {
			// Artikelvariante
			ArtikelVariante var = ArtikelVariante.loadById(idVariante);
			// loadById returns null for an unknown variant id.
			if (var == null || var.bestand == null) return false;
			var.bestand = var.bestand.subtract(menge);
			var.save();
			// The main article's stock is recomputed as the sum over all variants, and only that
			// column is written, so other fields of this instance are not saved.
			this.bestandAusVariantenBerechnen();
			DBWrite w = new DBWrite(this.id, "R_ARTIKEL", "GEN_RECHNUNGSWESEN");
			w.add("BESTAND", this.bestand);
			w.save();
		}
		// Teile berechnen
		HashMap<Artikel, BigDecimal> teilartikel = ArtikelFunktionen
				.getGruppierungTeileArtikel(this.id);
		if (teilartikel != null) {
			for (Artikel a : teilartikel.keySet()) {
				BigDecimal mengeAbzug = menge.multiply(teilartikel.get(a));
				a.bestandAendern(mengeAbzug, 0);
			}
		}
		return true;
	}
	
	/**
	 * Bestand aus Variantenbestaenden berechnen
	 */
	public void bestandAusVariantenBerechnen() {
		DBAccess dba = Main.getDBAccess();
		// SUM over no variant rows gives SQL NULL, which leaves bestand null and makes later
		// bestandAendern calls on the main article return false.
		dba.exec("SELECT SUM(BESTAND) AS SUMME FROM " + ArtikelVariante.DB
				+ " WHERE ID_ARTIKEL=" + this.id);
		if (dba.next()) this.bestand = dba.resBigDecimal("SUMME");
	}
	
	public boolean hatVarianten() {
		ArrayList<ArtikelVariante> vars = ArtikelVariante.loadByIdArtikel(id);
		if (vars == null || vars.isEmpty()) return false;
		return true;
	}
	
	/**
	 * Bestand des Artikels(bzw. der Vaiante) in einem String zuruckgeben
	 * 
	 * @param variante
	 * @return
	 */
	public String getBestand(ArtikelVariante variante) {
		// Shows the variant's stock when a variant is given, otherwise the main article's stock.
		if (variante != null)
			return ToolClass.bigDecimalToString(variante.bestand, -1);
		else return ToolClass.bigDecimalToString(this.bestand, -1);
	}
	
	/**
	 * Runs one query per id and stops at the first article that a position refers to.
	 */
	public static boolean isUsed(ArrayList<Integer> liste) {
		for (int id : liste) {
			if (isUsed(id)) return true;
		}
		return false;
	}
	
	public static boolean isUsed(int idArtikel) {
		// An article counts as used as soon as any row in R_POSITIONEN refers to it.
		String query = "SELECT FIRST 1 ID FROM R_POSITIONEN WHERE ID_ARTIKEL="
				+ idArtikel;
		return DBAccess.hasResult(query);
	}
	
	public boolean isEmpty() {
		// True only when all six text fields are empty; prices and stock are not considered.
		return TCString.isEmptyMulti(true, this.bezeichnung, this.hersteller,
				this.artikelnr, this.ean, this.kurzbeschreibung,
				this.beschreibung);
	}
	
	/**
	 * Berechnet den Ertrag in Prozent
	 * 
	 * @return oder null wenn keiner vorhanden ist
	 */
	public BigDecimal getErtragProzent() {
		// Computes the margin relative to the purchase price via TCMath.calcProzentVon; zero or
		// missing prices give null instead of a percentage.
		if (verkaufspreis == null || einkaufspreis == null) return null;
		if (verkaufspreis.signum() == 0 || einkaufspreis.signum() == 0)
			return null;
		BigDecimal ertrag = verkaufspreis.subtract(einkaufspreis);
		return TCMath.calcProzentVon(ertrag, einkaufspreis, false);
	}
	
	/**
	 * Berechnet den Ertrag
	 * 
	 * @return oder null wenn keiner vorhanden ist
	 */
	public BigDecimal getErtrag() {
		// Plain difference of selling and purchase price, null under the same conditions as
		// getErtragProzent; a selling price of 150 and a purchase price of 100 give 50.
		if (verkaufspreis == null || einkaufspreis == null) return null;
		if (verkaufspreis.signum() == 0 || einkaufspreis.signum() == 0)
			return null;
		BigDecimal ertrag = verkaufspreis.subtract(einkaufspreis);
		return ertrag;
	}
	
	/**
	 * Gibt den Ertrag als String zur&uuml;ck
	 * 
	 * @return
	 */
	public String getErtragString() {
		BigDecimal ertragProz = getErtragProzent();
		BigDecimal ertrag = getErtrag();
		// Returns an empty string when no margin exists; otherwise the amount with two decimals,
		// followed by the percentage with one decimal in parentheses.
		if (ertrag == null) return new String();
		return TCC.toString(ertrag, 2) + "   (" + TCC.toStringProzent(ertragProz, 1) + ")";
	}
	
	public String getDruckString(String zusatzText) {
		// Builds the print text from the configured order of position texts, one line per
		// configured field type; types without a branch are skipped.
		Vector<ComboItem> liste = RWConfig.getPositionsTexte();
		TCString s = new TCString();
		for (ComboItem c : liste) {
			int typ = c.id;
			// The separator ends the configured list; entries after it are not printed.
			if (typ == RWConfig.PT_TRENNER) break;
			else if (typ == RWConfig.PT_BEZEICHNUNG) s.addLn(this.bezeichnung);
			else if (typ == RWConfig.PT_HERSTELLER) s.addLn(this.hersteller);
			else if (typ == RWConfig.PT_KURZBESCHREIBUNG) s.addLn(this.kurzbeschreibung);
			else if (typ == RWConfig.PT_VARIANTE) s.addLn(getVariantenName());
			else if (typ == RWConfig.PT_BESCHREIBUNG) s.addLn(this.beschreibung);
			else if (typ == RWConfig.PT_ZUSATZTEXT) s.addLn(zusatzText);
		} // for
		return s.toString();
	}
	
	public String getMengeMitEinheit(BigDecimal menge, int einheit) {
		// -1 selects the article's own unit. A quantity of exactly one chooses the singular unit
		// text, except for unit id 14, where quantity one returns only the plural unit text
		// without the number.
		if (einheit == -1) einheit = this.idEinheit;
		boolean einzahl = false;
		if (menge != null && menge.compareTo(new BigDecimal(1)) == 0) {
			einzahl = true;
			if (einheit == 14)
				return getEinheitString(false);
		}
		return TCC.toString(menge, -1) + " " + getEinheitString(einzahl);
	}
	
	/**
	 * Erstes Bild der Galerie des Artikels zur&uuml;ckgeben
	 * 
	 * @return oder 0 wenn kein Bild vorhanden
	 */
	public int getBildId() {
		// Any exception, including one from an empty image list, yields 0 instead of an image id.
		try {
			GalerieBild b = GalerieFkt.getImageArchiveItemList(
					Artikel.GALERIE_IDENT, this.id).get(0);
			return b.id;
		} catch (Exception e) {
			return 0;
		}
	}
	

	public String showArtikelDatenHTML(JTextComponent textArea) {
		// Writes the labelled fields into the given text component and also returns the produced
		// HTML text.
		TCHtmlInfo html = new TCHtmlInfo(3);
		html.addTextLn("Bezeichnung", this.bezeichnung);
		html.addTextLn("Artikel-Nr.", this.artikelnr);
		html.addTextLn("Hersteller", this.hersteller);
		html.addTextLn("Kurzbeschreibung", this.kurzbeschreibung);
		html.addTextLn("Beschreibung", this.beschreibung);
		html.setToTextComponent(textArea);
		return html.getText();
	}
	
	public boolean isNetto() {
		return !this.isBrutto;
	}
	
	/**
	 * Berechnet das Gewicht für die angegebene Anzahl aufgrund des Gewichts pro
	 * Einheit, Verpackung wird miteinberechnet
	 * 
	 * @param anzahl
	 * @return das zusammengerechnete Gewicht oder NULL
	 */
	public BigDecimal getGewicht(BigDecimal anzahl) {
		// A null count is treated as one. The weight with packaging is preferred, so 0.6 with
		// packaging and a count of 3 give 1.8; the plain weight is used only when the packaging
		// weight is null.
		if (anzahl == null) anzahl = BigDecimal.ONE;
		if (this.gewichtMitVerpackung != null)
			return gewichtMitVerpackung.multiply(anzahl);
		if (this.gewicht != null) return gewicht.multiply(anzahl);
		return null;
	}
	
	/**
	 * Stellt sicher, dass es keinen Artikel mit dieser Nummer gibt
	 * 
	 * @return NULL wenn keine Nummer gesetzt ist, sonst eine Liste mit anderen
	 *         Artikeln, die diese Nummer bereits verwenden
	 */
	public ArrayList<Artikel> checkNrFrei() {
		// The own id is excluded so an existing article does not conflict with itself; an empty
		// list means the number is free.
		if (TCString.isEmpty(this.artikelnr)) return null;
		DBRead r = new DBRead("R_ARTIKEL");
		r.addBedingung("id", "!=", id);
		r.addBedingung("artikelnr", "=", this.artikelnr);
		return loadByQuery(r.getQueryFull());
	}
}
