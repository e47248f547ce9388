/*
 * Represents one variant row of an article in R_ARTIKEL_VARIANTEN, carrying its own price
 * deviation and stock. Artikel adds preisAbweichung to its selling price and sums the variant
 * stocks into its own stock.
 */
package Modules.Artikel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Tools.ToolClass;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Variante eines Artikels mit eigener Preisabweichung und eigenem Bestand.
 */
public class ArtikelVariante {
	
	public int id;
	public int idArtikel;
	public String bezeichnung;
	public BigDecimal preisAbweichung;
	
	public BigDecimal bestand;
	public BigDecimal warnBestand;
	
	public static final String DB = "R_ARTIKEL_VARIANTEN";
	
	/**
	 * Stores the id returned by DBWrite in this.id, so a new variant gets its id here.
	 */
	public void save() {
		DBWrite q = new DBWrite(this.id, DB, "GEN_RECHNUNGSWESEN");
		q.add("ID_ARTIKEL", this.idArtikel);
		q.add("BEZEICHNUNG", this.bezeichnung);
		q.add("PREISABWEICHUNG", this.preisAbweichung);
		q.add("BESTAND", this.bestand);
		q.add("WARNBESTAND", this.warnBestand);
		this.id = q.save();
	}
	
	private static ArrayList<ArtikelVariante> loadByQuery(String q) {
		DBAccess dba = Main.getDBAccess();
		dba.exec(q);
		ArrayList<ArtikelVariante> list = new ArrayList<ArtikelVariante>();
		while (dba.next()) {
			ArtikelVariante v = new ArtikelVariante();
			v.id = dba.resInt("ID");
			v.idArtikel = dba.resInt("ID_ARTIKEL");
			v.bezeichnung = dba.resString("BEZEICHNUNG");
			v.bestand = dba.resBigDecimal("BESTAND");
			v.warnBestand = dba.resBigDecimal("WARNBESTAND");
			v.preisAbweichung = dba.resBigDecimal("PREISABWEICHUNG");
			list.add(v);
		}
		return list;
	}
	
	/**
	 * Returns null when no row has this id, because the failing get(0) is caught.
	 */
	public static ArtikelVariante loadById(int id) {
		try {
			return loadByQuery("SELECT * FROM " + DB + " WHERE ID=" + id)
					.get(0);
		} catch (Exception e) {
			return null;
		}
	}
	
	public static ArrayList<ArtikelVariante> loadByIdArtikel(int idArtikel) {
		return loadByQuery("SELECT * FROM " + DB + " WHERE ID_ARTIKEL="
				+ idArtikel);
	}
	
	/**
	 * Without a deviation only the name is shown; otherwise the deviation follows in parentheses
	 * with two decimals, with a plus sign for a positive value and its own minus sign for a
	 * negative one.
	 */
	public String toString() {
		if (preisAbweichung.signum() == 0) return this.bezeichnung;
		StringBuffer b = new StringBuffer(this.bezeichnung + " (");
		if (preisAbweichung.signum() == 1) b.append("+");
		b.append(ToolClass.bigDecimalToString(preisAbweichung, 2) + ")");
		return b.toString();
	}
}
