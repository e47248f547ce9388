/*
 * Checks that loading an address with id 0 leaves the number of open database connections
 * unchanged.
 */
package Model;

import static org.junit.Assert.assertEquals;

import Control.TestDb;
import org.junit.Test;

public class AdressTest {

	@Test
	public void adresseOhneIdSchliesstKopierteVerbindung() throws Exception {
		TestDb.init();
		int vorher = TestDb.anzahlVerbindungen();
		Adress.getAdressById(0);
		assertEquals(vorher, TestDb.anzahlVerbindungen());
	}
}
