/*
 * Holds the Soll and Haben amounts and the booking count of one account in one period of one year,
 * keyed by jahr, periode and idKonto. addIfEquals folds another record with the same key into this
 * one, which AuswPeriode uses to merge records. The account number and name are looked up through
 * Konto.loadById on every call.
 */
package Modules.Buchhaltung.Model;

import java.math.BigDecimal;

import system.tools.TC;
import system.tools.TStringBuilder;

// Ein Objekt für ein Konto in einer Periode eines Jahres.
public class AuswKonto {

	public int idKonto;
	public int jahr;
	public int periode;

	public BigDecimal soll;
	public BigDecimal haben;
	public int anzahlBuchungen;

	public String label;

	public String print() {
		TStringBuilder s = new TStringBuilder();
		s.add("Ausw3");
		s.addLn("Periode:", String.valueOf(periode));
		s.addLn("Soll:", TC.toString(soll, 2));
		s.addLn("Haben:", TC.toString(haben, 2));
		s.addLn("Anz. Buchungen", String.valueOf(anzahlBuchungen));
		return s.toString();
	}

	/**
	 * Returns null when no account exists for idKonto.
	 */
	public String getKontoNr() {
		Konto k = Konto.loadById(idKonto, true);
		if (k == null) {
			return null;
		}
		return k.getKontoNr();
	}

	public String getKontoBezeichnung() {
		Konto k = Konto.loadById(idKonto, true);
		if (k == null) {
			return null;
		}
		return k.bezeichnung;
	}

	/**
	 * Takes an AuswKonto rather than Object, so it overloads Object.equals and is not used by
	 * hash-based or contains lookups.
	 */
	public boolean equals(AuswKonto auswKonto) {
		if (jahr != auswKonto.jahr) {
			return false;
		}
		if (periode != auswKonto.periode) {
			return false;
		}
		if (idKonto != auswKonto.idKonto) {
			return false;
		}
		return true;
	}

	/**
	 * A null amount here is replaced by the other record's amount, and a null amount on the other
	 * side leaves this one unchanged.
	 */
	public boolean addIfEquals(AuswKonto auswKonto) {
		if (!(equals(auswKonto))) {
			return false;
		}
		if (soll == null) {
			soll = auswKonto.soll;
		} else {
			if (auswKonto.soll != null) {
				soll = soll.add(auswKonto.soll);
			}
		}
		if (haben == null) {
			haben = auswKonto.haben;
		} else {
			if (auswKonto.haben != null) {
				haben = haben.add(auswKonto.haben);
			}
		}
		return true;
	}
}
