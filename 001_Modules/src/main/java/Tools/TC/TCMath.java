/*
 * Deprecated BigDecimal helpers that forward to TMath, except rundeBetragSchweiz, which rounds an
 * amount here to a multiple of 0.05.
 */
package Tools.TC;

import java.math.BigDecimal;

import system.tools.TMath;

@Deprecated
public class TCMath {

	public static BigDecimal calcProzentVon(BigDecimal x, BigDecimal y, boolean allowNull) {
		return TMath.calcPercentOf(x, y, allowNull);
	}

	public static BigDecimal calcProzentAbweichung(BigDecimal x, BigDecimal y, boolean allowNull) {
		return TMath.calcPercentDifference(x, y, allowNull);
	}

	public static BigDecimal calcProzent(BigDecimal x, BigDecimal y) {
		return TMath.calcPercent(x, y);
	}

	public static boolean isBetween(BigDecimal n, BigDecimal von, BigDecimal bis) {
		return TMath.isBetween(n, von, bis, false);
	}

	public static BigDecimal rundeBetragSchweiz(BigDecimal zahl) {
		if (zahl == null) {
			return null;
		} else {
			BigDecimal rest = zahl.remainder(new BigDecimal("0.05"));
			// remainder keeps the sign of zahl, so a negative rest is shifted into the range 0 to
			// 0.05.
			if (rest.signum() < 0) {
				rest = rest.add(new BigDecimal("0.05"));
			}
			rest = rest.setScale(2, BigDecimal.ROUND_HALF_UP);
			// Small rests round down and the others round up to the next 0.05: 12.37 has rest 0.02
			// and becomes 12.35, while 12.38 has rest 0.03 and becomes 12.38 + 0.02 = 12.40.
			if (isBetween(rest, new BigDecimal(0), new BigDecimal(0.025))) {
				zahl = zahl.subtract(rest);
			} else {
				zahl = zahl.add(rest.negate().add(new BigDecimal("0.05")));
			}
			return zahl;
		}
	}

	public static BigDecimal add(BigDecimal z1, BigDecimal z2, boolean allowNull) {
		return TMath.add(z1, z2, allowNull);
	}

}
