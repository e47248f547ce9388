/*
 * Represents one special-price row of R_ARTIKEL_SONDERPREISE that belongs to a contact group and
 * applies to one article, to one category, or globally when both are zero, with a type and a
 * value. Loaded instances are built by loadSonderpreiseByQuery, which both finder methods feed
 * with SQL composed through DBRead. save writes the row back or removes it, and toString renders
 * it for display. The type constants double as ComboItem ids in two lazily built static lists that
 * all callers share.
 */
package Modules.Artikel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.ComboItem;

import Modules.Artikel.Control.ArtikelTreeFunktionen;
import Modules.Kontakte.Model.Gruppe;
import Modules.Rechnungswesen.Control.RWConfig;

import Tools.DBRead;
import Tools.ToolClass;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Sonderpreis {
	
	/**
	 * Row id; a value above zero marks a stored row, which save uses to decide whether a zero
	 * value must delete it.
	 */
	public int id;
	public int idArtikel;
	public int idGruppe;
	/**
	 * Zero in both idArtikel and idKategorie marks a global price; toString treats a category
	 * without an article as category-level.
	 */
	public int idKategorie;
	
	/**
	 * Holds one of the TYP_ constants; TYP_PROZENTUAL renders as a signed percentage, any other
	 * type as an amount with currency.
	 */
	public int typ;
	public BigDecimal wert;
	
	/**
	 * Filled by toString on first use, so the group name lookup runs once per instance.
	 */
	private String gruppenName;
	
	/**
	 * Built on first request and then returned as the same instances, so a caller that modifies a
	 * returned list changes it for every later caller.
	 */
	private static ArrayList<ComboItem> typenListeInklFestpreis;
	private static ArrayList<ComboItem> typenListeOhneFestpreis;
	
	public static final int TYP_PROZENTUAL = 0;
	public static final int TYP_ABWEICHUNG = 1;
	public static final int TYP_FESTPREIS = 2;
	
	public static final String DB_SONDERPREISE = "R_ARTIKEL_SONDERPREISE";
	
	/**
	 * Copies the items of the list without fixed price and appends TYP_FESTPREIS, so the order is
	 * percentage, deviation, fixed price.
	 */
	public static ArrayList<ComboItem> getTypenListeInklFrestpreis() {
		if( typenListeInklFestpreis != null ) return typenListeInklFestpreis;
		typenListeInklFestpreis = new ArrayList<ComboItem>(getTypenListeOhneFestpreis());
		typenListeInklFestpreis.add( new ComboItem(TYP_FESTPREIS, "Feste Preisangabe") );
		return typenListeInklFestpreis;
	}
	
	public static ArrayList<ComboItem> getTypenListeOhneFestpreis() {
		if( typenListeOhneFestpreis != null ) return typenListeOhneFestpreis;
		typenListeOhneFestpreis = new ArrayList<ComboItem>();
		typenListeOhneFestpreis.add( new ComboItem(TYP_PROZENTUAL, "Prozentuale Abweichung") );
		typenListeOhneFestpreis.add( new ComboItem(TYP_ABWEICHUNG, "Preisabweichnung") );
		return typenListeOhneFestpreis;
	}
	
	/**
	 * Looks the label up in the full list, so all three types resolve.
	 */
	public static String getTypString(int typ) {
		return ComboItem.getStringById( getTypenListeInklFrestpreis(), typ, true );
	}
	
	public void delete() {
		DBAccess.deleteById(Sonderpreis.DB_SONDERPREISE, id);
	}
	
	/**
	 * A null or zero value counts as no special price: an existing row is deleted and nothing is
	 * written, so save never stores a zero value.
	 */
	public void save() {
		if( wert == null || wert.signum() == 0 ) {
			if( id > 0 ) delete();
			return;
		}
		DBWrite q = new DBWrite( id ,Sonderpreis.DB_SONDERPREISE, 
				"GEN_RECHNUNGSWESEN");
		q.add("ID_ARTIKEL", idArtikel, true );
		q.add("ID_GRUPPE", idGruppe );
		q.add("ID_KATEGORIE", idKategorie, true );
		q.add("WERT", wert );
		q.add("TYP", typ);
		q.save();
	}
	
	/**
	 * Returns the first matching row, or null when none matches, because get(0) on an empty list
	 * throws and the catch turns every exception into null.
	 */
	public static Sonderpreis loadSonderpreis(int idArtikel, int idKat, int idGruppe) {
		try {
			DBRead r = new DBRead(Sonderpreis.DB_SONDERPREISE);
			r.addBedingungInklNull("ID_ARTIKEL", "=", idArtikel);
			r.addBedingungInklNull("ID_KATEGORIE", "=", idKat);
			r.addBedingung("ID_GRUPPE", "=", idGruppe);
			String s = r.getQuery(null);
			return loadSonderpreiseByQuery(s).get(0);
		}
		catch(Exception e ) { }
		return null;
	}
	
	/**
	 * Lädt alle Sonderpreise, die für die übergebene Artikel/Kontakt-Kombination
	 * relevant sind, die also entweder direkt für den Artikel, für einen Kategorieknoten
	 * auf dem Pfad von der Kategorie des Artikels bis zur Wurzel oder global gelten
	 * und dabei für die Gruppe(n) des Kontakts hinterlegt sind
	 */
	public static ArrayList<Sonderpreis> loadSonderpreiseByIdKontakt(int idK, Artikel a) {
		// Returns null rather than an empty list for a missing article, a non-positive contact or
		// article id, or a contact without groups.
		if( a == null || idK <= 0 || a.id <= 0 ) return null;
		ArrayList<Gruppe> gruppen = Gruppe.getGruppenEinesKontakts( idK );
		if( gruppen == null || gruppen.isEmpty() ) return null;
		ArrayList<Integer> gruppenIds = new ArrayList<Integer>();
		for( Gruppe g : gruppen ) {
			gruppenIds.add( g.id_gruppe );
		}
		DBRead r = new DBRead(Sonderpreis.DB_SONDERPREISE);
		r.addIn("ID_GRUPPE", gruppenIds, false);
		DBRead rOR = new DBRead();
		rOR.addBedingungInklNull("ID_ARTIKEL", "=", a.id);
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// Collects the ids of the article's category and its ancestors as returned by
		// loadKategorienToRoot.
		for( ComboItem i : ArtikelTreeFunktionen.loadKategorienToRoot( a.idKategorie ) ) {
			ids.add( i.id );
		}
		rOR.addIn("ID_KATEGORIE", ids, true);
		rOR.setOperator("OR");
		rOR.addBedingung("ID_KATEGORIE IS NULL AND ID_ARTIKEL IS NULL", true);
		// The OR block covers the article match, any category on that path and rows with neither
		// article nor category; it is added as one condition alongside the group filter.
		r.addBedingung(rOR.getBedingung(), true);
		// Sorts by article id, then category id, both descending.
		r.setOrderBy("ID_ARTIKEL DESC, ID_KATEGORIE DESC");
		return loadSonderpreiseByQuery( r.getQuery(null));
	}
	
	/**
	 * Runs the SQL on the shared data access object and maps each row to a new instance; an empty
	 * result yields an empty list.
	 */
	private static ArrayList<Sonderpreis> loadSonderpreiseByQuery(String s ) {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec( s );
		ArrayList<Sonderpreis> liste = new ArrayList<Sonderpreis>();
		while( dba.next() ) {
			Sonderpreis p = new Sonderpreis();
			p.wert = dba.resBigDecimal("WERT");
			p.id = dba.resInt("ID");
			p.idArtikel = dba.resInt("ID_ARTIKEL");
			p.idGruppe = dba.resInt("ID_GRUPPE");
			p.typ = dba.resInt("TYP");
			p.idKategorie = dba.resInt("ID_KATEGORIE");
			liste.add(p);
		}
		return liste;
	}
	
	/**
	 * Compares only type and value, ignoring ids and scope; compareTo makes 5 and 5.00 equal, and
	 * two null values are equal. The Sonderpreis parameter makes this an overload of
	 * Object.equals.
	 */
	public boolean equals( Sonderpreis s ) {
		if( s == null ) return false;
		if( s.typ != typ ) return false;
		if( s.wert == null &&  wert == null ) return true;
		if( wert == null || s.wert == null ) return false;
		if( wert.compareTo(s.wert) != 0 ) return false;
		return true;
	}
	
	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		if( gruppenName == null )
			gruppenName = Gruppe.getGruppenNameById(idGruppe);
		b.append(gruppenName);
		b.append(" (");
		// An article-level row adds no scope text, so its output reads like "NAME ( +5%)".
		if( idKategorie > 0 && idArtikel == 0 ) {
			b.append("Kat. " + ArtikelTreeFunktionen.getKategorieNameById( idKategorie, false ));
		}
		else if( idKategorie == 0 && idArtikel == 0 ) {
			b.append("Global");
		}
		b.append(" ");
		// Wert
		if( typ == TYP_PROZENTUAL ) {
			// Only positive percentages get an explicit plus: a category row with 10 gives "NAME
			// (Kat. K +10%)", while -5 shows as "-5%".
			if( wert.signum() == 1 ) b.append("+");
			b.append( ToolClass.bigDecimalToString(wert, -1) + "%");
		}
		else {
			// Other types print with two decimals followed by the currency from RWConfig.
			b.append( ToolClass.bigDecimalToString(wert, 2) + " " + RWConfig.getWaehrung(true));
		}
		b.append(")");
		return b.toString();
	}
	
	public boolean isProzentual() {
		if( typ == TYP_PROZENTUAL ) return true;
		return false;
	}
}
