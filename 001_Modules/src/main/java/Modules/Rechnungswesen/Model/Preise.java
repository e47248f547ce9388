/*
 * Keeps one set of prices for a quantity and VAT rate consistent. Each setter treats its argument
 * as the source and recomputes the dependent values from menge and mwstSatz, mostly rounding half
 * up to two places. Gross is net plus mwstSatz percent of net. Net is gross times 100 divided by
 * 100 plus the rate. The static fillWert helpers write a formatted value into a text field, except
 * the field passed as exclude.
 */
package Modules.Rechnungswesen.Model;

import Tools.TC.TCC;

import java.math.BigDecimal;

import javax.swing.JTextField;

public class Preise {
	public static int ROUND = BigDecimal.ROUND_HALF_UP;
	
	public BigDecimal menge = new BigDecimal("0.00");
	public BigDecimal mwstSatz = new BigDecimal("19.0");
	public BigDecimal netEinzel = new BigDecimal("0.00");
	public BigDecimal brutEinzel = new BigDecimal("0.00");
	public BigDecimal netGesamt = new BigDecimal("0.00");
	public BigDecimal brutGesamt = new BigDecimal("0.00");
	public BigDecimal gewicht = new BigDecimal(0);
	public BigDecimal listenpreisNetto = new BigDecimal("0.00");
	public BigDecimal listenpreisBrutto = new BigDecimal("0.00");


	public static void fillWert(BigDecimal d, JTextField e, JTextField exclude){
		fillWert(d, e, exclude, 2);
	}

	/**
	 * Compares with equals, so only the exact field passed as exclude is skipped. Every other
	 * field gets d with anzNachkomma decimals.
	 */
	public static void fillWert(BigDecimal d, JTextField e, JTextField exclude, int anzNachkomma){
		if(e.equals(exclude)) return;
		e.setText(TCC.toString(d, anzNachkomma));
	}
	
	public void setNetEinzel(BigDecimal n) {
		if(n == null)
			return;
		this.netEinzel = n;
		// The gross unit price comes from the gross total divided by menge. It can therefore
		// differ by a cent from the net unit price plus tax. A zero menge leaves brutEinzel
		// unchanged.
		netGesamt = netEinzel.multiply(menge).setScale(2, ROUND);
		brutGesamt = calcBruttoFromNetto(netGesamt);
		if(menge != null && menge.signum() != 0)
			brutEinzel = brutGesamt.divide(menge, 2, ROUND);
	}
	
	/**
	 * A zero menge keeps the old unit prices.
	 */
	public void setNetGesamt(BigDecimal n){
		netGesamt = n;
		brutGesamt = calcBruttoFromNetto(netGesamt);
		if(menge != null && menge.signum() != 0) {
			netEinzel = netGesamt.divide(menge, 2, ROUND);
			brutEinzel = brutGesamt.divide(menge, 2, ROUND);
		}
	}
	
	public void setBrutEinzel(BigDecimal n) {
		if(n == null)
			return;
		brutEinzel = n;
		// The gross total is not rounded here. netEinzel is divided using the scale of netGesamt
		// rather than a fixed two places.
		brutGesamt = brutEinzel.multiply(menge);
		netGesamt = calcNettoFromBrutto(brutGesamt);
		
		if(menge != null && menge.signum() != 0)
			netEinzel = netGesamt.divide(menge, ROUND);
	}
	
	/**
	 * netEinzel comes from the rounded gross unit price, not from the total. So netEinzel times
	 * menge may differ from netGesamt by rounding.
	 */
	public void setBrutGesamt(BigDecimal n) {
		brutGesamt = n;
		if(menge != null && menge.signum() != 0)
			brutEinzel = brutGesamt.divide(menge,2, ROUND);
		netEinzel = calcNettoFromBrutto(brutEinzel);
		netGesamt = calcNettoFromBrutto(brutGesamt);
	}
	
	/**
	 * Example: 11.90 at rate 19 gives 1190.00 / 119 = 10.00.
	 */
	private BigDecimal calcNettoFromBrutto(BigDecimal brutto) {
		BigDecimal tmp = brutto.multiply(new BigDecimal(100));
		BigDecimal div = mwstSatz.add(new BigDecimal(100));
		return tmp.divide(div, 2, ROUND);
		
	}
	
	// berechnet Brutto-Einzel- und Brutto-Gesamtpreis aus dem Netto-Einzelpreis
	private void calcBruttoFromNetto() {
		// Example: 10.00 at rate 19 gives 190.00, which becomes 1.90 after the shift, so
		// brutEinzel is 11.90.
		BigDecimal tmp = netEinzel.multiply(mwstSatz);
		tmp = tmp.movePointLeft(2).setScale(2, ROUND);
		brutEinzel = tmp.add(netEinzel);
		brutGesamt = brutEinzel.multiply(menge).setScale(2, ROUND);
	}
	
	/**
	 * A null rate returns the input unchanged. Example: 10.00 at rate 7 gives 70.00, then 0.70,
	 * then 10.70.
	 */
	private BigDecimal calcBruttoFromNetto(BigDecimal n) {
		if(mwstSatz == null)
			return n;
		BigDecimal tmp = n.multiply(mwstSatz);
		tmp = tmp.movePointLeft(2).setScale(2, ROUND);
		BigDecimal brutTmp = tmp.add(n);
		return brutTmp;
	}


	/**
	 * The net unit price stays the anchor: the net total and both gross values are recomputed from
	 * it.
	 */
	public void setMenge(BigDecimal n) {
		menge = n;
		netGesamt = netEinzel.multiply(menge).setScale(2, ROUND);
	
		calcBruttoFromNetto();
	}
	
	
	/**
	 * Total weight is menge times the unit weight. Returns null when no unit weight is set.
	 */
	public BigDecimal getGewicht() {
		if(gewicht == null)
			return null;
		return menge.multiply(gewicht);
	}
	
	/**
	 * Null is ignored. The net list price is derived with the current mwstSatz.
	 */
	public void setListenpreisBrutto(BigDecimal b) {
		if(b == null)
			return;
		listenpreisBrutto = b;
		listenpreisNetto = calcNettoFromBrutto(listenpreisBrutto);
	}
	
	public void setListenpreisNetto(BigDecimal n) {
		if(n == null)
			return;
		listenpreisNetto = n;
		listenpreisBrutto = calcBruttoFromNetto(listenpreisNetto);
	}

}
