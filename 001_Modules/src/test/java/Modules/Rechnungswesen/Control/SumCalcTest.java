/*
 * Checks that SumCalc's net and gross calculations keep the first position's value at 100 and
 * total two positions of 100 and 50 at rate 19 to 150, in gesNet and in gesBrut. Comparing with
 * compareTo ignores scale, so 150.00 also passes.
 */
package Modules.Rechnungswesen.Control;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import org.junit.Test;

public class SumCalcTest {

	private static SumCalc zweiGleicheSaetze() {
		SumCalc s = new SumCalc();
		s.add(new BigDecimal("100"), new BigDecimal("19"));
		s.add(new BigDecimal("50"), new BigDecimal("19"));
		return s;
	}

	@Test
	public void nettoRechnungLaesstPositionenUnveraendert() {
		SumCalc s = zweiGleicheSaetze();
		s.calcNettoRechnung();
		assertEquals(0, new BigDecimal("100").compareTo(s.vals.get(0).val));
		assertEquals(0, new BigDecimal("150").compareTo(s.gesNet));
	}

	@Test
	public void bruttoRechnungLaesstPositionenUnveraendert() {
		SumCalc s = zweiGleicheSaetze();
		s.calcBruttoRechnung();
		assertEquals(0, new BigDecimal("100").compareTo(s.vals.get(0).val));
		assertEquals(0, new BigDecimal("150").compareTo(s.gesBrut));
	}
}
