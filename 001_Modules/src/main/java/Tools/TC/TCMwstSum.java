/*
 * Accumulates VAT lines per rate. add fills the missing gross or net side of each entry and merges
 * entries of equal rate, and getList or getSum then recompute each rate's totals from the net side
 * for a net invoice or from the gross side otherwise. The isCalculated flag limits that
 * recomputation to once after each change.
 */
package Tools.TC;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class TCMwstSum {

	private final boolean isNettoRechnung;

	/**
	 * Non-static inner class, so instances are made through getNewTCMwst on a TCMwstSum.
	 */
	public class TCMwst {

		public BigDecimal satz = new BigDecimal(0);
		public BigDecimal brutto = new BigDecimal(0);
		public BigDecimal netto = new BigDecimal(0);
		public BigDecimal mwst = new BigDecimal(0);

		public boolean isValid(){
			if (satz == null || brutto == null || netto == null) return false;
			return true;
		}

		public void add(TCMwst neu){
			if (!neu.isValid() || !this.isValid())return;
			// Entries with another rate are ignored; compareTo lets 19 and 19.00 match here.
			if (neu.satz.compareTo(this.satz) != 0)return;
			this.brutto = this.brutto.add(neu.brutto);
			this.netto = this.netto.add(neu.netto);
			this.mwst = this.mwst.add(neu.mwst);
		}

		@Override
		public String toString() {
			return "B="+brutto+" N="+netto+" M="+mwst+" S="+satz;
		}

	}

	public TCMwstSum(boolean isNettoRechnung) {
		this.isNettoRechnung = isNettoRechnung;
	}

	private HashMap<BigDecimal, TCMwst> map = new HashMap<BigDecimal, TCMwst>();
	private boolean isCalculated = false;

	public TCMwst getNewTCMwst(){
		return new TCMwst();
	}

	public void add(TCMwst neu) {
		if (!neu.isValid())return;
		if (neu.brutto.signum() == 0 && neu.netto.signum() == 0)return;
		if (neu.brutto.signum() == 0) neu.brutto = calcBruttoFromNetto(neu.netto,neu.satz);
		else if (neu.netto.signum() == 0) neu.netto = calcNettoFromBrutto(neu.brutto,neu.satz);
		isCalculated = false;
		// The HashMap compares keys with BigDecimal equals, which includes the scale, so 19 and
		// 19.00 form separate entries. The first entry of a rate is stored itself, so later adds
		// and calc change the caller's object.
		if (map.containsKey(neu.satz)){
			map.get(neu.satz).add(neu);
		} else {
			map.put(neu.satz, neu);
		}
	}

	private void calc() {
		for (TCMwst c : map.values()) {
			// Any mwst passed in by callers is replaced by the difference of the recomputed sides.
			if (isNettoRechnung) {
				c.brutto = calcBruttoFromNetto(c.netto,c.satz);
				c.mwst = c.brutto.subtract(c.netto);
			} else {
				c.netto = calcNettoFromBrutto(c.brutto,c.satz);
				c.mwst = c.brutto.subtract(c.netto);
			}
		}
		isCalculated = true;
	}

	public ArrayList<TCMwst> getList() {
		if (!isCalculated) {
			calc();
		}
		return new ArrayList<TCMwst>(map.values());
	}

	public TCMwst getSum() {
		if (!isCalculated) {
			calc();
		}
		// satz stays 0 because the sum spans all rates.
		TCMwst sum = new TCMwst();
		sum.brutto = new BigDecimal(0);
		sum.netto = new BigDecimal(0);
		sum.mwst = new BigDecimal(0);
		for (TCMwst val : map.values()) {
			sum.brutto = val.brutto.add(sum.brutto);
			sum.netto = val.netto.add(sum.netto);
			sum.mwst = val.mwst.add(sum.mwst);
		}
		return sum;
	}

	public static BigDecimal calcBruttoFromNetto(BigDecimal netto, BigDecimal prozent) {
		if (netto==null || prozent==null)return null;
		// The tax is rounded to cents before it is added: 100.00 at 19 gives 19.00, so 119.00, and
		// 10.05 at 7 gives 0.7035, rounded to 0.70, so 10.75.
		BigDecimal tmp = netto.multiply(prozent);
		tmp = tmp.movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP);
		return tmp.add(netto);
	}

	public static BigDecimal calcNettoFromBrutto(BigDecimal brutto, BigDecimal prozent) {
		if (prozent == null)prozent = new BigDecimal(0);
		// A null rate counts as 0; for example 119.00 at 19 gives 11900 / 119 = 100.00, rounded
		// half up to two places.
		BigDecimal tmp = brutto.multiply(new BigDecimal(100));
		BigDecimal div = prozent.add(new BigDecimal(100));
		return tmp.divide(div, 2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * netto = brut * 1000 / (1000 + satz * 11)
	 */
	public static BigDecimal calcAltteilSteuerReverseGetNetto(BigDecimal brut, BigDecimal satz) {
		// Example: brut 111 at satz 10 gives 111000 / 1110 = 100.000000. A null or zero amount
		// gives zero, and a null or zero rate returns brut unchanged.
		if (brut == null || brut.signum()==0) return BigDecimal.ZERO;
		if (satz == null || satz.signum()==0) return brut;
		BigDecimal val1 = brut.multiply(new BigDecimal(1000));
		BigDecimal val2 = satz.multiply(new BigDecimal(11));
		val2=val2.add(new BigDecimal(1000));
		BigDecimal net = val1.divide(val2, 6, BigDecimal.ROUND_HALF_UP);
		return net;
	}
}
