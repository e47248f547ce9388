package Model;

import static org.junit.Assert.assertEquals;

import Control.DBAccess.DBAccess;
import Control.TestDb;
import org.junit.Test;

public class AdressTest {

	@Test
	public void adresseOhneIdSchliesstKopierteVerbindung() throws Exception {
		TestDb.init();
		int vorher = anzahlVerbindungen();
		Adress.getAdressById(0);
		assertEquals(vorher, anzahlVerbindungen());
	}

	// eigene Verbindung, denn mon$attachments bleibt innerhalb einer Transaktion unveraendert
	private static int anzahlVerbindungen() throws Exception {
		DBAccess db = TestDb.init().copy();
		db.exec("SELECT COUNT(*) AS anzahl FROM mon$attachments");
		db.next();
		int anzahl = db.resInt("anzahl");
		db.disconnect();
		return anzahl;
	}
}
