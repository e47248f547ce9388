package Modules.Buchhaltung.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.DBAccess.Config;
import Control.TestDb;

import Modules.Buchhaltung.GUI.KontenrahmenTest;
import Modules.Buchhaltung.Model.Buchung;
import Modules.Buchhaltung.Model.BuchungTest;
import Modules.Buchhaltung.Model.Konto;
import Modules.Buchhaltung.Model.TeilBuchung;
import Modules.SerialLetter.Control.SerialLetterFunktionen;

import Tools.DBRead;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Konten (P14): Kontostand und Buchungen eines Kontos mit laufendem Stand wie im KontenFrame, dazu die
 * Buchungsliste pro Konto als PDF (LibreOffice).
 */
public class DruckBuchhaltungTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		KontenrahmenTest.kontenrahmen();
	}

	@Test
	public void buchungenProKontoMitStandAlsPdf() throws Exception {
		BuchungTest.buchen(2016, 3, "Darlehen", "80", 0, 1500, 2700, null, null);
		BuchungTest.buchen(2016, 4, "Tilgung", "30", 0, 2700, 1500, null, null);
		Konto konto = Konto.loadByNr(1500, false);
		assertEquals(0, new BigDecimal("50").compareTo(Konto.getStand(konto.id)));

		// wie KontenFrame.bDruckenActionPerformed
		DBRead rView = new DBRead(Buchung.VIEW);
		rView.addBedingung("ID_KONTO", "=", konto.id);
		rView.setOrderBy("DATUM ASC, ID ASC");
		ArrayList<TeilBuchung> tbList = TeilBuchung.loadByQuery(rView.getQueryFull());
		assertEquals(2, tbList.size());
		assertEquals(0, new BigDecimal("80").compareTo(tbList.get(0).stand));
		assertEquals(0, new BigDecimal("50").compareTo(tbList.get(1).stand));

		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
		File dir = Files.createTempDirectory("buchungslisten").toFile();
		assertTrue(DruckBuchhaltung.druckenTeilbuchungenProKonto(tbList, konto, dir));
		File pdf = new File(dir, "Buchungen Konto 1500.pdf");
		assertTrue(pdf.isFile());
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
	}
}
