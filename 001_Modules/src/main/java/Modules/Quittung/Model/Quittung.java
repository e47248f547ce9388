/*
 * Represents a receipt record in the R_QUITTUNG table. save writes the fields through DBWrite, and
 * both static loaders turn query rows into objects through the shared loadByQuery. Net and VAT
 * amounts are derived from the stored gross betrag and mwstSatz.
 */
package Modules.Quittung.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Modules.Rechnungswesen.Control.RWFunktionen;

import Tools.DBRead;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

public class Quittung {

	public static final String DB = "R_QUITTUNG";

	public int id;
	public int idKontakt;

	public String nr;
	public String von;
	public String verwendungszweck;

	public BigDecimal betrag;
	public String betragInWorten;

	public BigDecimal mwstSatz;

	public Calendar datum;

	public void save() {
		DBWrite s = new DBWrite(id, DB);
		s.add("ID_KONTAKT", idKontakt, true);
		s.add("NR", nr);
		s.add("VON", von);
		s.add("VERWENDUNGSZWECK", verwendungszweck);
		s.add("BETRAG", betrag);
		s.add("BETRAG_IN_WORTEN", betragInWorten);
		s.add("MWST_SATZ", mwstSatz);
		s.add("DATUM", datum);
		// id is replaced by the value save returns, so later calls pass that id to DBWrite.
		id = s.save();
	}

	public static Quittung loadById(int id) {
		if (id <= 0) {
			return null;
		}
		String s = "SELECT * FROM " + DB + " WHERE ID=" + id;
		try {
			// get(0) throws when no row matches; the catch turns that, and any other failure, into
			// null.
			return loadByQuery(s).get(0);
		} catch (Exception e) {
			return null;
		}
	}

	public static ArrayList<Quittung> loadByIdList(ArrayList<Integer> idList) {
		DBRead r = new DBRead(DB);
		r.addIn("ID", idList, false);
		return loadByQuery(r.getQueryFull());
	}

	private static ArrayList<Quittung> loadByQuery(String s) {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(s);
		ArrayList<Quittung> liste = new ArrayList<>();
		while (dba.next()) {
			Quittung q = new Quittung();
			q.id = dba.resInt("ID");
			q.nr = dba.resString("NR");
			q.idKontakt = dba.resInt("ID_KONTAKT");
			q.verwendungszweck = dba.resString("VERWENDUNGSZWECK");
			q.betragInWorten = dba.resString("BETRAG_IN_WORTEN");
			q.von = dba.resString("VON");
			q.betrag = dba.resBigDecimal("BETRAG");
			q.mwstSatz = dba.resBigDecimal("MWST_SATZ");
			q.datum = dba.resCalendar("DATUM");
			liste.add(q);
		}
		return liste;
	}

	public BigDecimal getNetto() {
		// With no rate or a zero rate, the gross amount counts as net, so getMwstBetrag yields
		// zero; a null betrag gives null.
		if (betrag == null || mwstSatz == null || mwstSatz.signum() == 0) {
			return betrag;
		}
		return RWFunktionen.calcNettoFromBrutto(betrag, mwstSatz);
	}

	public BigDecimal getMwstBetrag() {
		BigDecimal netto = getNetto();
		if (betrag == null || netto == null) {
			return null;
		}
		// VAT is the gross amount minus the computed net amount.
		return betrag.subtract(netto);
	}


}
