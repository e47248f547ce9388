/*
 * Builds the reporting periods of one year, either twelve monthly or four quarterly ones, and
 * routes account records into them. Each record is offered to each period, and the period's own
 * filter decides whether it keeps it. Call an init method first, then the filter setters, then add
 * records: the setters and the add methods loop only over periods that already exist. The year
 * totals are sums of the period totals.
 */
package Modules.Buchhaltung.Model;

import Tools.TC.TCC;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Holds the periods of one year; each AuswKonto added is offered to every period, and only the one
 * whose filters match keeps it.
 */
public class AuswJahr {

	private final ArrayList<AuswPeriode> periodeList = new ArrayList<>();
	private final int jahr;

	public AuswJahr(int jahr) {
		this.jahr = jahr;
	}

	public void initPeriodeMonatlich() {
		for (int monat = 1; monat <= 12; monat++) {
			AuswPeriode auswPeriode = new AuswPeriode();
			// index is zero-based, so January gets 0 and December gets 11.
			auswPeriode.index = monat - 1;
			auswPeriode.filterJahr = jahr;
			auswPeriode.filterPeriodeVon = monat;
			auswPeriode.filterPeriodeBis = monat;
			auswPeriode.bezeichnung = TCC.toStringFuehrendeNullen(monat, 2) + "-" + jahr;
			periodeList.add(auswPeriode);
		}
	}

	public void initPeriodeQuartal() {
		for (int quartal = 1; quartal <= 4; quartal++) {
			AuswPeriode auswPeriode = new AuswPeriode();
			auswPeriode.index = quartal - 1;
			auswPeriode.filterJahr = jahr;
			// Each quarter spans three months, for example quartal 2 gives von 4 and bis 6.
			auswPeriode.filterPeriodeVon = (quartal * 3) - 2;
			auswPeriode.filterPeriodeBis = quartal * 3;
			auswPeriode.bezeichnung = "Q" + quartal + "-" + jahr;
			periodeList.add(auswPeriode);
		}
	}

	/**
	 * Every period gets the same list instance, and periods created after this call keep no
	 * filter; a null list means no restriction in AuswPeriode.
	 */
	public void setFilterKontenKlassen(ArrayList<Integer> filterKontenKlassen) {
		for (AuswPeriode auswPeriode : periodeList) {
			auswPeriode.filterKontoKlassen = filterKontenKlassen;
		}
	}

	public void setFilterKonten(ArrayList<Integer> filterKonten) {
		for (AuswPeriode auswPeriode : periodeList) {
			auswPeriode.filterKonten = filterKonten;
		}
	}

	public ArrayList<AuswPeriode> getAuswPeriodeList() {
		return periodeList;
	}

	public void addAuswKonto(AuswKonto auswKonto) {
		for (AuswPeriode auswPeriode : periodeList) {
			auswPeriode.addUsingFilter(auswKonto);
		}
	}

	/**
	 * A null list is ignored; otherwise each record goes through the same per-period filtering as
	 * addAuswKonto.
	 */
	public void addAuswKontoList(ArrayList<AuswKonto> auswKontoList) {
		if (auswKontoList == null) {
			return;
		}
		for (AuswKonto auswKonto : auswKontoList) {
			addAuswKonto(auswKonto);
		}
	}

	public void print() {
		for (AuswPeriode auswPeriode : periodeList) {
			auswPeriode.print();
		}
	}

	public BigDecimal getSoll() {
		BigDecimal sum = BigDecimal.ZERO;
		for (AuswPeriode auswPeriode : periodeList) {
			sum = sum.add(auswPeriode.getSoll());
		}
		return sum;
	}

	public BigDecimal getHaben() {
		BigDecimal sum = BigDecimal.ZERO;
		for (AuswPeriode auswPeriode : periodeList) {
			sum = sum.add(auswPeriode.getHaben());
		}
		return sum;
	}

	/**
	 * Haben minus Soll over all periods, for example Haben 100 and Soll 30 give 70.
	 */
	public BigDecimal getGesamtHmS() {
		return getHaben().subtract(getSoll());
	}

	public int getJahr() {
		return jahr;
	}

}
