/*
 * Collects invoice line amounts with their VAT rate and groups them into one sum per rate. Call
 * add for every line, then one of calcNettoRechnung or calcBruttoRechnung: the first treats the
 * amounts as net and derives gross per rate, the second does the reverse, both through
 * RWFunktionen. The totals end up in the public ges fields, with VAT computed as gross minus net.
 * Nothing resets the lists or totals, so a second calc call adds to the earlier results.
 */
package Modules.Rechnungswesen.Control;

import Tools.TC.TCC;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SumCalc {

	/**
	 * One amount with its VAT rate, used both for single lines and for the per-rate sums.
	 */
	public class Inter {
		BigDecimal val;
		BigDecimal mw;

		/**
		 * BigDecimal is immutable, so the sum is replaced rather than changed in place.
		 */
		private void add(BigDecimal valToAdd) {
			val = val.add(valToAdd);
		}

		/**
		 * Uses compareTo, so rates that differ only in scale match, such as 19 and 19.00. A null
		 * rate on either side throws NullPointerException.
		 */
		public boolean equalMwst(BigDecimal mw) {
			if (mw.compareTo(this.mw) == 0)
				return true;
			return false;
		}

		@Override
		public String toString() {
			return TCC.toStringProzent(mw, -1) + " -> " + TCC.toString(val, 2);
		}
	}

	public ArrayList<Inter> vals = new ArrayList<Inter>();

	private ArrayList<Inter> netSums = new ArrayList<Inter>();
	private ArrayList<Inter> brutSums = new ArrayList<Inter>();
	private ArrayList<Inter> mwSums = new ArrayList<Inter>();

	public BigDecimal gesNet = new BigDecimal(0);
	public BigDecimal gesBrut = new BigDecimal(0);
	public BigDecimal gesMw = new BigDecimal(0);

	public void add(BigDecimal val, BigDecimal mwst) {
		Inter i = new Inter();
		i.val = val;
		i.mw = mwst;
		vals.add(i);
	}

	public void calcNettoRechnung() {

		for (Inter netVal : vals) {
			// Netto Summen
			gesNet = gesNet.add(netVal.val);
			boolean sumInListe = false;
			for (Inter sum : netSums) {
				if (sum.equalMwst(netVal.mw)) {
					sum.add(netVal.val);
					sumInListe = true;
					break;
				}
			}
			// The first item of a rate starts a new sum, so vals stays unchanged.
			if (!sumInListe) {
				Inter sum = new Inter();
				sum.val = netVal.val;
				sum.mw = netVal.mw;
				netSums.add(sum);
			}
		}

		// Berechne Brutto Summen
		for (Inter netSum : netSums) {
			// Gross is derived once per rate from the net sum, not per line; two lines of 10.00 at
			// the same rate, for example, become one net sum of 20.00 and a single conversion.
			Inter brutSum = new Inter();
			brutSum.mw = netSum.mw;
			brutSum.val = RWFunktionen.calcBruttoFromNetto(netSum.val, netSum.mw);
			brutSums.add(brutSum);
			gesBrut = gesBrut.add(brutSum.val);
		}

		gesMw = gesBrut.subtract(gesNet);
	}

	public void calcBruttoRechnung() {

		for (Inter brutVal : vals) {
			// Brutto Summen
			gesBrut = gesBrut.add(brutVal.val);
			boolean sumInListe = false;
			for (Inter sum : brutSums) {
				if (sum.equalMwst(brutVal.mw)) {
					sum.add(brutVal.val);
					sumInListe = true;
					break;
				}
			}
			// A new Inter is created instead of reusing brutVal, because later sum.add calls
			// replace the sum's val and would otherwise change the line stored in vals.
			if (!sumInListe) {
				Inter sum = new Inter();
				sum.val = brutVal.val;
				sum.mw = brutVal.mw;
				brutSums.add(sum);
			}
		}

		// Berechne Netto-summen
		for (Inter brutSum : brutSums) {
			// Mirrors the net case: net is derived once per rate from the gross sum, and VAT again
			// comes out as gross minus net.
			Inter netSum = new Inter();
			netSum.mw = brutSum.mw;
			netSum.val = RWFunktionen.calcNettoFromBrutto(brutSum.val, brutSum.mw);
			netSums.add(netSum);
			gesNet = gesNet.add(netSum.val);
		}
		gesMw = gesBrut.subtract(gesNet);
	}

	public boolean isEmpty() {
		return vals.isEmpty();
	}

}
