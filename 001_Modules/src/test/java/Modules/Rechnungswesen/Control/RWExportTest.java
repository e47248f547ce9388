/*
 * Tests the DHL shipping export. The company's own master data and two delivery notes with company
 * contacts are stored, RWFunktionen.exportDhl writes one semicolon-separated line per document,
 * and the file is checked column by column. Street lines are expected to be split into street and
 * house number, and the two-letter country DE is expected to come out as DEU.
 */
package Modules.Rechnungswesen.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.TestDb;

import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Firma;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Model.RWObjekt;
import Modules.Stammdaten.Control.StammdatenFunktionen;
import Modules.Stammdaten.Model.StammdatenFeld.StammdatenFelder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import system.status.Status;

/**
 * Versanddaten-Export wie FakturaFrame "fuer DHL Sendungs-Import": je Dokument eine Zeile mit
 * Absender aus den eigenen Daten und Empfaenger aus Kontakt/Adresse.
 */
public class RWExportTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	/**
	 * Creates a company contact with one Munich address and a saved delivery note that points at
	 * both. The nanoTime suffix keeps contact numbers distinct when the helper runs several times.
	 */
	static RWObjekt lieferschein(String name, String strasse) {
		Kontakt k = new Kontakt(Kontakt.TYP_FIRMA);
		Firma f = new Firma();
		f.name = name;
		k.setFirmendaten(f);
		k.nr = "DHL-" + System.nanoTime();
		k.save();
		Adresse a = new Adresse();
		a.strasse = strasse;
		a.plz = "80331";
		a.ort = "München";
		a.land = "DE";
		// a.id is read right after this call to link the document to the address.
		k.saveAdresse(a);
		RWObjekt r = new RWObjekt(RWObjekt.TYP_LIEFERSCHEIN, true, true);
		r.id_kontakt = k.id;
		r.id_adresse = a.id;
		r.save();
		return r;
	}

	@Test
	public void dhlSendungsImport() throws Exception {
		StammdatenFunktionen.saveFeld(StammdatenFelder.name, "Zucht GmbH");
		StammdatenFunktionen.saveFeld(StammdatenFelder.strasse, "Am Deich 12a");
		StammdatenFunktionen.saveFeld(StammdatenFelder.plz, "20095");
		StammdatenFunktionen.saveFeld(StammdatenFelder.ort, "Hamburg");
		StammdatenFunktionen.saveFeld(StammdatenFelder.land, "DE");
		// The fields are loaded again after saving and before the export reads the sender data.
		StammdatenFunktionen.loadFelder(true);
		RWObjekt r1 = lieferschein("Vogelhof KG", "Lindenweg 7");
		RWObjekt r2 = lieferschein("Hundeschule", "Am Markt");

		File f = File.createTempFile("dhl", ".csv");
		f.deleteOnExit();
		Status st = new Status();
		// The status text serves as the failure message, so a failed export shows its report.
		assertTrue(st.toString(), RWFunktionen.exportDhl(new ArrayList<>(List.of(r1.id, r2.id)), f.toPath(), st));
		assertTrue(st.getInfoString().contains("2 Datens"));

		// The export is read back as ISO-8859-1, and the header plus one line per document gives
		// three lines.
		List<String> zeilen = Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1);
		assertEquals(3, zeilen.size());
		// Columns are found by their header name after the quotes are stripped, so the checks do
		// not depend on column order.
		List<String> kopf = List.of(zeilen.get(0).replace("\"", "").split(";"));
		// The limit -1 keeps trailing empty fields, so every header index stays valid.
		String[] z1 = zeilen.get(1).replace("\"", "").split(";", -1);
		assertEquals(r1.nr, z1[kopf.indexOf("Sendungsreferenz")]);
		// The sender street "Am Deich 12a" is expected to be split into "Am Deich" and "12a".
		assertEquals("Am Deich", z1[kopf.indexOf("Absender Straße")]);
		assertEquals("12a", z1[kopf.indexOf("Absender Hausnummer")]);
		assertEquals("DEU", z1[kopf.indexOf("Absender Land")]);
		assertEquals("Vogelhof KG", z1[kopf.indexOf("Empfänger Name 1")]);
		assertEquals("Lindenweg", z1[kopf.indexOf("Empfänger Straße")]);
		assertEquals("7", z1[kopf.indexOf("Empfänger Hausnummer")]);
		assertEquals("München", z1[kopf.indexOf("Empfänger Ort")]);
		assertEquals("DEU", z1[kopf.indexOf("Empfänger Land")]);
		String[] z2 = zeilen.get(2).replace("\"", "").split(";", -1);
		assertEquals("Am Markt", z2[kopf.indexOf("Empfänger Straße")]);
		// "Am Markt" has no trailing number, so the house number column stays empty.
		assertEquals("", z2[kopf.indexOf("Empfänger Hausnummer")]);
	}
}
