/*
 * Models one line item of a document, stored in R_POSITIONEN. It holds the article, variant, unit,
 * an optional Kfz or object link, quantity, VAT rate, unit and total prices on both net and gross
 * sides, list prices and sort order. Prices usually enter through setArtikel or initEinzelpreise
 * as unit prices. calcGesamtPreis then derives the totals, and save writes the line. The discount
 * getters compare the totals against the list prices. The article is cached in a private field
 * that getArtikel fills lazily. All the static loaders share loadByQuery to map rows.
 */
package Modules.Rechnungswesen.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.AbstractModel;

import Modules.Artikel.Control.ArtikelFunktionen;
import Modules.Artikel.Model.Artikel;
import Modules.Rechnungswesen.Control.RWFunktionen;

import Tools.DBRead;
import Tools.TC.TCC;
import Tools.TC.TCDatabase;
import Tools.TC.TCMath;
import Tools.TC.TCString;

import java.math.BigDecimal;
import java.util.ArrayList;

import system.tools.TMath;

public class Position extends AbstractModel{
	
	/**
	 * Values for typ. getDruckString adds an OPTIONAL header for lines marked TYP_OPTIONAL.
	 */
	public static int TYP_NORMAL = 0;
	public static int TYP_OPTIONAL = 1;

	/**
	 * Filled by getArtikel or setArtikel. The loaders leave it null, so the first getArtikel call
	 * reads from the database.
	 */
	private Artikel artikel;
	
	public int idDokument;
	public int typ;  //optionale Positionen
	public int idArtikel;
	public int idVariante;
	public int idKfz;
	public int idObjekt;
	public int idEinheit;
	public int nr;
	public int sortierung;
	public BigDecimal mwstSatz = new BigDecimal(0);
	public BigDecimal menge = new BigDecimal(1);
	public BigDecimal netEinzel = new BigDecimal(0);
	public BigDecimal brutEinzel = new BigDecimal(0);
	public BigDecimal netGesamt = new BigDecimal(0);
	public BigDecimal brutGesamt = new BigDecimal(0);
	public BigDecimal gewicht = new BigDecimal(0);
	public String zusatztext;
	public boolean altteil = false;
	public BigDecimal listenpreisNetto = new BigDecimal(0);
	public BigDecimal listenpreisBrutto = new BigDecimal(0);
	
	/**
	 * Returns an empty Artikel, cached, when none exists for idArtikel. The variant is selected on
	 * every call, so a changed idVariante applies to the cached article.
	 */
	public Artikel getArtikel() {
		if(this.artikel == null) {
			this.artikel = Artikel.loadById(idArtikel);
		}
		if(this.artikel == null) {
			this.artikel = new Artikel();
		}
		this.artikel.selectVariante(idVariante);
		return this.artikel;
	}
	
	/**
	 * A null article leaves the position unchanged. The sales price goes into the gross or the net
	 * unit price depending on isBrutto. The other unit price and the totals are not recomputed
	 * here.
	 */
	public void setArtikel(Artikel a) {
		if(a == null)
			return;
		this.artikel = a;
		this.idArtikel = a.id;
		this.idEinheit = a.idEinheit;
		this.mwstSatz = a.getMwStSatz();
		this.idVariante = a.getVariantenId();
		if(a.isBrutto) 
			brutEinzel = a.verkaufspreis;
		else netEinzel = a.verkaufspreis;
	}
	
	@Override
	public int save() {
		DBWrite q = new DBWrite(id, "R_POSITIONEN", "GEN_RECHNUNGSWESEN");
		q.add("ID_DOKUMENT", idDokument);
		q.add("ID_ARTIKEL", idArtikel, true);
		q.add("ID_KFZ", idKfz, true);
		q.add("ID_OBJEKT", idObjekt, true);
		q.add("ID_VARIANTE", idVariante, true);
		q.add("ID_EINHEIT", idEinheit);	
		q.add("MWST_SATZ", mwstSatz);
		q.add("BRUTTO_EINZEL", brutEinzel);
		q.add("BRUTTO_GESAMT", brutGesamt);
		q.add("NETTO_EINZEL", netEinzel);
		q.add("NETTO_GESAMT", netGesamt);	
		q.add("MENGE", menge);
		if(gewicht == null)
			gewicht = BigDecimal.ZERO;
		q.add("GEWICHT", gewicht);
		q.add("ZUSATZTEXT", zusatztext);
		q.add("LISTENPREIS_NETTO", listenpreisNetto);
		q.add("LISTENPREIS_BRUTTO", listenpreisBrutto);
		q.add("SORTIERUNG", sortierung);
		q.add("ALTTEIL", altteil);
		q.add("TYP", typ);
		id = q.save();
		return id;
	}
	
	/**
	 * Maps each result row to a new Position. The article cache stays empty until getArtikel is
	 * called.
	 */
	private static ArrayList<Position> loadByQuery(String query){
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(query);
		ArrayList<Position> list = new ArrayList<Position>();
		while(dba.next()) {
			Position p = new Position();
			p.id = dba.resInt("ID");
			p.typ = dba.resInt("TYP");
			p.idDokument = dba.resInt("ID_DOKUMENT");
			p.idKfz = dba.resInt("ID_KFZ");
			p.idObjekt = dba.resInt("ID_OBJEKT");
			p.idArtikel = dba.resInt("ID_ARTIKEL");
			p.idVariante = dba.resInt("ID_VARIANTE");
			p.idEinheit = dba.resInt("ID_EINHEIT");
			p.mwstSatz = dba.resBigDecimal("MWST_SATZ");
			p.brutEinzel = dba.resBigDecimal("BRUTTO_EINZEL");
			p.brutGesamt = dba.resBigDecimal("BRUTTO_GESAMT");
			p.netEinzel = dba.resBigDecimal("NETTO_EINZEL");
			p.netGesamt = dba.resBigDecimal("NETTO_GESAMT");
			p.menge = dba.resBigDecimal("MENGE");
			p.gewicht = dba.resBigDecimal("GEWICHT");
			p.zusatztext = dba.resString("ZUSATZTEXT");
			p.listenpreisNetto = dba.resBigDecimal("LISTENPREIS_NETTO");
			p.listenpreisBrutto = dba.resBigDecimal("LISTENPREIS_BRUTTO");
			p.sortierung = dba.resInt("SORTIERUNG");
			p.altteil = dba.resBoolean("ALTTEIL");
			list.add(p);
		}
		return list;
	}
	
	
	/**
	 * Ids of zero or below return null without a query. A missing row also gives null through the
	 * caught exception.
	 */
	public static Position loadById(int id) {
		if(id <= 0)
			return null;
		try {
			return loadByQuery("SELECT * FROM R_POSITIONEN WHERE ID=" + id).get(0);
		}catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * DBRead builds the query, with a document condition and an article condition.
	 */
	public static ArrayList<Position> loadByArtikelAndRWObjekt(int idArtikel, int idRwObjekt){
		DBRead r = new DBRead("R_POSITIONEN");
		r.addBedingung("ID_DOKUMENT", "=", idRwObjekt);
		r.addBedingung("ID_ARTIKEL", "=", idArtikel);
		return loadByQuery(r.getQueryFull());
	}
	
	/**
	 * orderByKfz wins over orderByObjekt. In every branch, rows within a group are ordered by
	 * SORTIERUNG and then ID.
	 */
	public static ArrayList<Position> loadByIdDokument(int idDok, boolean orderByKfz, boolean orderByObjekt){
		String sql = "SELECT * FROM R_POSITIONEN WHERE ID_DOKUMENT=" + idDok;
		if(orderByKfz) {
			sql += " ORDER BY ID_KFZ, SORTIERUNG, ID ASC";
		}else if(orderByObjekt) {
			sql += " ORDER BY ID_OBJEKT, SORTIERUNG, ID ASC";
		}else {
			sql += " ORDER BY SORTIERUNG, ID ASC";
		}
		return loadByQuery(sql);
	}
	
	/**
	 * Selects one group of lines. A positive idKfz selects its lines; otherwise a positive
	 * idHMObjekt does; otherwise only lines linked to neither are returned. Example: idKfz 0 and
	 * idHMObjekt 5 adds " AND ID_OBJEKT=5".
	 */
	public static ArrayList<Position> loadByIdDokument(int idDok, int idKfz, int idHMObjekt){
		String sql = "SELECT * FROM R_POSITIONEN WHERE ID_DOKUMENT=" + idDok;
		if(idKfz > 0)
			sql += " AND ID_KFZ=" + idKfz;
		else if(idHMObjekt > 0)
			sql += " AND ID_OBJEKT=" + idHMObjekt;
		else {
			sql += " AND ID_OBJEKT IS NULL AND ID_KFZ IS NULL";
		}
		sql += " ORDER BY SORTIERUNG, ID";
		return loadByQuery(sql);
	}
	
	public String getEinheitString() {
		// compareTo ignores scale, so a menge of 1.00 also counts as singular. Any other amount,
		// including 0, uses the plural form.
		boolean einzahl = new BigDecimal(1).compareTo(menge) == 0;
		
		return ArtikelFunktionen.getEinheitString(idEinheit, einzahl);
	}
	
	public static int getAnzahlByIdDok(int idDok) {
		return TCDatabase.getCount("SELECT COUNT(ID) FROM R_POSITIONEN WHERE ID_DOKUMENT=" + idDok);
	}
	
	/**
	 * abziehen true passes menge to bestandAendern unchanged, and false passes it negated: menge 3
	 * gives 3 or -3. Nothing happens if the article cannot be loaded.
	 */
	public void bestandAnpassen(boolean abziehen) {
		Artikel a = Artikel.loadById(idArtikel);
		BigDecimal tmpMenge = this.menge;
		if(a == null)
			return;
		if(!abziehen)
			tmpMenge = menge.negate();
		
		a.bestandAendern(tmpMenge, idVariante);
	}
	
	public String getMwStSatz() {
		return TCC.toString(mwstSatz, -1)+" %";
	}
	
	public String getMengeMitEinheit() {
		return getArtikel().getMengeMitEinheit(menge, idEinheit);
	}
	
	public String getArtikelNr() {
		Artikel a = getArtikel();
		if(a == null)
			return null;
		return a.artikelnr;
	}
	
	public String getEAN() {
		Artikel a = getArtikel();
		if(a == null)
			return null;
		return a.ean;
	}
	
	public String getHersteller() {
		Artikel a = getArtikel();
		if(a == null)
			return null;
		return a.hersteller;
	}
	
	/**
	 * Optional lines get an "OPTIONAL:" line above the article's print text.
	 */
	public String getDruckString() {
		String s = getArtikel().getDruckString(zusatztext);
		if(typ == TYP_OPTIONAL) {
			s = "OPTIONAL:\n" + s;
		}
		return s;
	}
	
	public BigDecimal getListenpreis(boolean isNettoRechnung) {
		if(isNettoRechnung) {
			return listenpreisNetto;
		}
		return listenpreisBrutto;
	}
	
	/**
	 * Compares the total price with the list price multiplied by menge and rounded half up to two
	 * places. A deviation whose absolute value is below 0.2 is reported as zero. The sign is
	 * flipped before returning. Returns null if either price is missing or the calculation yields
	 * null.
	 */
	public BigDecimal getRabattProzent(boolean isNettoRechnung) {
		BigDecimal vk = getPreis(false, isNettoRechnung);
		BigDecimal liste = getListenpreis(isNettoRechnung);
		
		if(liste != null && vk != null) {
			liste = liste.multiply(menge).setScale(2, BigDecimal.ROUND_HALF_UP);
			BigDecimal rabatt = TCMath.calcProzentAbweichung(vk, liste, false);
			if(rabatt == null)
				return null;
			BigDecimal abs = rabatt.abs();
			if(abs.compareTo(new BigDecimal(0.2)) < 0)
				rabatt = BigDecimal.ZERO;
			return rabatt.negate();
		}
		return null;
	}
	
	/**
	 * Example: list 12.00 and unit price 10.00 give 2.00. Returns null if either value is null.
	 */
	public BigDecimal getRabattProEinheit(boolean isNettoRechnung) {
		BigDecimal liste = getListenpreis(isNettoRechnung);
		BigDecimal vkGesamt = getPreis(true, isNettoRechnung);
		
		if(liste != null && vkGesamt != null) {
			
			return liste.subtract(vkGesamt);
			
			
		}
		return null;
	}
	
	/**
	 * Example: list 12.00 and menge 3 give 36.00. Against a total of 30.00 the result is 6.00.
	 */
	public BigDecimal getRabattGesamt(boolean isNettoRechnung) {
		BigDecimal liste = getListenpreis(isNettoRechnung);
		BigDecimal vkGesamt = getPreis(false, isNettoRechnung);
		
		if(liste != null && vkGesamt != null) {
			
			liste = liste.multiply(menge);
			liste = TMath.round(liste, 2);
			
			return liste.subtract(vkGesamt);
			
			
		}
		return null;
	}
	
	@Override
	public String toString() {
		Artikel a = getArtikel();
		TCString s = new TCString();
		if(a != null)
			s.add(null, a.toString(), " ");
		s.add(" - ", zusatztext, null);
		return s.toString();
	}
	
	public BigDecimal getEinkaufspreis() {
		Artikel a = getArtikel();
		if(a != null)
			return a.einkaufspreis;
		return null;
	}
	
	/********************************************************************************
	 * Prüft, ob die übergebene Position denselben Artikel mit derselben Einheit,
	 * denselben Einzelpreisen und demselben Zusatztext enthält.
	 * 
	 * @param p
	 */
	public boolean equals(Position p) {
		if(p == null)
			return false;
		if(idArtikel != p.idArtikel)
			return false;
		if(idEinheit != p.idEinheit)
			return false;
		if(!brutEinzel.equals(p.brutEinzel))
			return false;
		if(!netEinzel.equals(p.netEinzel))
			return false;
		// If this line's zusatztext is null, any text on the other line matches. BigDecimal.equals
		// also compares scale, so 10.0 and 10.00 count as different prices.
		if(zusatztext != null && !zusatztext.equals(p.zusatztext))
			return false;
		
		return true;
	}
	
	public void delete() {
		TCDatabase.deleteById("R_POSITIONEN", id);
	}
	
	/**
	 * mwstSatz must already be set, as setArtikel does, because it derives the other side of the
	 * price. An article that is neither net nor gross leaves the unit prices as they were, but the
	 * list prices are still copied from them.
	 */
	public void initEinzelpreise(Artikel a, boolean nettoRechnung) {
		if(a == null)
			return;
		if(a.isNetto()) {
			this.netEinzel = a.verkaufspreis;
			this.brutEinzel = RWFunktionen.calcBruttoFromNetto(netEinzel, mwstSatz);
		}else if(a.isBrutto){
			this.brutEinzel = a.verkaufspreis;
			this.netEinzel = RWFunktionen.calcNettoFromBrutto(brutEinzel, mwstSatz);
		}
		listenpreisBrutto = brutEinzel;
		listenpreisNetto = netEinzel;
	}
	
	/**
	 * Multiplies the unit price on the invoice's side by menge and derives the other total from it
	 * via mwstSatz. Example: net invoice, netEinzel 10.00, menge 2 gives netGesamt 20.00, and
	 * brutGesamt is derived from that.
	 */
	public void calcGesamtPreis(boolean nettoRechnung) {
		if(nettoRechnung) {
			this.netGesamt = TMath.multiply(netEinzel, menge, false);
			this.brutGesamt = RWFunktionen.calcBruttoFromNetto(netGesamt, mwstSatz);
		}else {
			this.brutGesamt = TMath.multiply(brutEinzel, menge, false);
			this.netGesamt = RWFunktionen.calcNettoFromBrutto(brutGesamt, mwstSatz);
		}
	}
	
	/**
	 * einzel chooses unit or total price, and netto chooses the net or the gross field.
	 */
	public BigDecimal getPreis(boolean einzel, boolean netto) {
		if(einzel) {
			if(netto)
				return netEinzel;
			else
				return brutEinzel;
		}else {
			if(netto)
				return netGesamt;
			else
				return brutGesamt;
		}
	}

}
