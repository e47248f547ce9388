/*
 * Serves as one period's bucket in an evaluation. The caller sets the filter fields (year,
 * inclusive period range, optional account ids and account classes), then addUsingFilter accepts
 * only matching records and merges them by year, period and account into kontoList. The Soll and
 * Haben totals skip null amounts. The list can be returned whole or narrowed to entries with a
 * nonzero Soll or Haben.
 */
package Modules.Buchhaltung.Model;

import Tools.TC.TCString;

import java.math.BigDecimal;
import java.util.ArrayList;

// Diese Object ist nur ein Container, das nur einen Speicherbereich hält.
// Die Ermittlung findet woanders statt.
public class AuswPeriode {

	public String bezeichnung;

	public int filterPeriodeVon;
	public int filterPeriodeBis;

	public int filterJahr;
	public ArrayList<Integer> filterKonten;
	public ArrayList<Integer> filterKontoKlassen;

	public int index;

	private final ArrayList<AuswKonto> kontoList = new ArrayList<>();

	/**
	 * Records with the same year, period and konto are merged into the existing entry. The first
	 * record of a key is stored as a copy, so the caller's raw data (shared by the monthly and
	 * quarterly evaluation and reused on the next update) is never changed.
	 */
	private void add(AuswKonto auswKonto) {
		boolean addedToExisting = false;
		// Linear scan that stops at the first entry whose key matches.
		for (AuswKonto auswKontoVorh : kontoList) {
			addedToExisting = auswKontoVorh.addIfEquals(auswKonto);
			if (addedToExisting) {
				break;
			}
		}
		if (!addedToExisting) {
			AuswKonto kopie = new AuswKonto();
			kopie.idKonto = auswKonto.idKonto;
			kopie.jahr = auswKonto.jahr;
			kopie.periode = auswKonto.periode;
			kopie.soll = auswKonto.soll;
			kopie.haben = auswKonto.haben;
			kopie.anzahlBuchungen = auswKonto.anzahlBuchungen;
			kopie.label = auswKonto.label;
			kontoList.add(kopie);
		}
	}

	/**
	 * Checks run from cheapest to most expensive, so the account is loaded only after year, period
	 * and id checks pass. The range is inclusive: von 4 and bis 6 accept periods 4, 5 and 6. A
	 * null filter list applies no restriction, while an empty list rejects every record.
	 */
	public boolean addUsingFilter(AuswKonto auswKonto) {
		if (auswKonto.jahr != filterJahr) {
			return false;
		}
		if (auswKonto.periode < filterPeriodeVon) {
			return false;
		}
		if (auswKonto.periode > filterPeriodeBis) {
			return false;
		}
		if (filterKonten != null) {
			if (!filterKonten.contains(auswKonto.idKonto)) {
				return false;
			}
		}

		if (filterKontoKlassen != null) {
			Konto k = Konto.loadById(auswKonto.idKonto, true);
			if (!filterKontoKlassen.contains(k.getKlasse())) {
				return false;
			}
		}

		add(auswKonto);
		return true;
	}

	/**
	 * Counts distinct account entries after merging, not bookings.
	 */
	public int getAnzahlKonten() {
		return kontoList.size();
	}

	public BigDecimal getSoll() {
		BigDecimal sum = BigDecimal.ZERO;
		for (AuswKonto auswKonto : kontoList) {
			if (auswKonto.soll != null) {
				sum = sum.add(auswKonto.soll);
			}
		}
		return sum;
	}

	public BigDecimal getHaben() {
		BigDecimal sum = BigDecimal.ZERO;
		for (AuswKonto auswKonto : kontoList) {
			if (auswKonto.haben != null) {
				sum = sum.add(auswKonto.haben);
			}
		}
		return sum;
	}

	public ArrayList<AuswKonto> getAuswKontoList() {
		return kontoList;
	}

	public ArrayList<AuswKonto> getAuswKontoList(int nurSollHaben) {
		// 1=soll, 2=haben
		if (nurSollHaben <= 0) {
			return getAuswKontoList();
		}
		ArrayList<AuswKonto> retList = new ArrayList<>();
		for (AuswKonto auswKonto : getAuswKontoList()) {
			if (nurSollHaben == 1) {
				if (auswKonto.soll != null) {
					// Entries whose amount is numerically zero, such as 0.00, are left out.
					if (auswKonto.soll.signum() != 0) {
						retList.add(auswKonto);
					}
				}
			} else if (nurSollHaben == 2) {
				if (auswKonto.haben != null) {
					if (auswKonto.haben.signum() != 0) {
						retList.add(auswKonto);
					}
				}
			}
		}
		return retList;
	}

	/**
	 * Haben minus Soll for this period.
	 */
	public BigDecimal getGesamtHmS() {
		return getHaben().subtract(getSoll());
	}

	/**
	 * Writes the summary to standard output and also returns the same text.
	 */
	public String print() {
		TCString s = new TCString();
		s.addLn("=================");
		s.addLn(bezeichnung);
		s.addLn("Filter Periode: " + filterPeriodeVon + "-" + filterPeriodeBis);
		s.addLn("Filter Konto-Klassen:", String.valueOf(filterKontoKlassen));
		s.addLn("Filter Konten:", String.valueOf(filterKonten));
		s.addLn("Anzahl Ausw3; " + getAnzahlKonten());
		String str = s.toString();
		System.out.println(str);
		return str;
	}

}
