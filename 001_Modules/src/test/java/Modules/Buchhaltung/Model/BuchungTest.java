/*
 * Provides buchen, the helper the other Buchhaltung tests use to book, and tests booking, fixing,
 * deleting, bank statement import and the booking-list print. buchen follows the order of the
 * simple booking panel. It validates the Buchung, lets a Splitter turn amount, accounts, tax
 * account, fee and rate into partial bookings, and then stores the Buchung. After that it stores
 * each partial booking with the new id and updates the account balances. Amounts are always
 * compared with compareTo, so 53.5 and 53.50 count as equal.
 */
package Modules.Buchhaltung.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Control.TestDb;

import Modules.Buchhaltung.Control.BuchhaltungsFkt;
import Modules.Buchhaltung.GUI.KontenrahmenTest;

import Tools.TC.TCC;
import Tools.TC.TCCal;

import Control.DBAccess.Config;
import Control.DirectoryManager;

import Modules.Buchhaltung.Control.DruckBuchhaltung;
import Modules.SerialLetter.Control.SerialLetterFunktionen;

import java.io.File;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import system.status.Status;

/**
 * Buchen in der Reihenfolge von PnBuchenSimpel.buchen: Splitter, Buchung, Teilbuchungen,
 * Kontostaende; Festschreiben und Loeschen.
 */
public class BuchungTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
		KontenrahmenTest.kontenrahmen();
	}

	/** Steuer-Sammelkonto wie PnBuchenSimpel.updateSteuerSammelKontoListe vorauswaehlt */
	static Konto steuerKonto(boolean erloes, BigDecimal satz) {
		// Picks the default VAT collective account for revenue, or the default input-tax
		// collective account otherwise, for the given rate.
		int id = erloes ? BuchhaltungsFkt.getStandardUStSammelkontoId(satz)
				: BuchhaltungsFkt.getStandardVorsteuerSammelkontoId(satz);
		return Konto.loadById(id, true);
	}

	public static Buchung buchen(int jahr, int monat, String text, String betrag, int satz, int sollNr, int habenNr,
			Konto steuerKonto, String gebuehr) {
		Buchung b = new Buchung();
		b.text = text;
		b.belegNrKreis = "";
		// Voucher numbers count per year in the empty circle, so consecutive calls in one year get
		// consecutive numbers.
		b.belegNr = Buchung.getNeueBelegNr(jahr, "");
		b.steuersatz = new BigDecimal(satz);
		b.gebuehr = gebuehr == null ? null : new BigDecimal(gebuehr);
		// Every booking is dated on the 15th, which keeps it inside the month given as period.
		b.datum = TCCal.initCalendar(jahr, monat, 15);
		b.periode = monat;
		b.jahr = jahr;
		b.betrag = new BigDecimal(betrag);
		assertTrue(b.validCheck().getErrorString(), b.validCheck().isValid());

		Splitter s = new Splitter();
		s.betrag = b.betrag;
		s.kontoNrSoll = sollNr;
		s.kontoNrHaben = habenNr;
		s.kontoSteuer = steuerKonto;
		s.gebuehr = b.gebuehr;
		s.ustSatz = b.steuersatz;
		assertTrue(s.validCheck().getErrorString(), s.validCheck().isValid());
		ArrayList<TeilBuchung> tbList = s.getTeilBuchungen();
		// Runs before the first save, so a Buchung without id is passed here.
		b.deleteTeilBuchungen();
		assertTrue(b.save() > 0);
		for (TeilBuchung tb : tbList) {
			// The partial bookings get the Buchung id only after b.save has assigned it.
			tb.idBuchung = b.id;
			assertTrue(tb.save() > 0);
		}
		b.updateKontoStaende(tbList);
		return b;
	}

	static BigDecimal stand(int kontoNr) {
		return Konto.getStand(Konto.getIdByKontoNr(kontoNr));
	}

	/**
	 * Counts the partial bookings of one Buchung that match account, side and amount; the amount
	 * string is compared by value.
	 */
	static int anzahl(int idBuchung, int kontoNr, int sollHaben, String betrag) {
		int n = 0;
		for (TeilBuchung tb : TeilBuchung.loadByIdBuchung(idBuchung))
			if (tb.idKonto == Konto.getIdByKontoNr(kontoNr) && tb.sollHaben == sollHaben
					&& tb.betrag.compareTo(new BigDecimal(betrag)) == 0)
				n++;
		return n;
	}

	@Test
	public void erloesAusgabeMitSteuerGebuehrUndKontostaende() {
		Buchung anfang = buchen(2019, 1, "Anfangsbestand", "1000", 0, 1360, 9000, null, null);
		BigDecimal s19 = new BigDecimal(19);
		// 119 at 19% with fee 2 gives 119 debit on 1360, 100 credit on 8400, 19 credit on 1776,
		// and the fee as 2 credit on 1360 against 2 debit on 4970.
		Buchung erloes = buchen(2019, 2, "Welpe", "119", 19, 1360, 8400, steuerKonto(true, s19), "2");
		assertEquals(erloes.belegNr, anfang.belegNr + 1);
		assertEquals(1, anzahl(erloes.id, 1360, TeilBuchung.SOLL, "119"));
		assertEquals(1, anzahl(erloes.id, 8400, TeilBuchung.HABEN, "100"));
		assertEquals(1, anzahl(erloes.id, 1776, TeilBuchung.HABEN, "19"));
		assertEquals(1, anzahl(erloes.id, 1360, TeilBuchung.HABEN, "2"));
		assertEquals(1, anzahl(erloes.id, 4970, TeilBuchung.SOLL, "2"));
		BigDecimal s7 = new BigDecimal(7);
		// 53.50 at 7% splits into 50 net on 3300 and 3.50 input tax on 1571.
		Buchung ausgabe = buchen(2019, 3, "Futter", "53.50", 7, 3300, 1360, steuerKonto(false, s7), null);
		assertEquals(1, anzahl(ausgabe.id, 3300, TeilBuchung.SOLL, "50"));
		assertEquals(1, anzahl(ausgabe.id, 1571, TeilBuchung.SOLL, "3.50"));
		assertEquals(1, anzahl(ausgabe.id, 1360, TeilBuchung.HABEN, "53.50"));

		// 1360 ends at 1000 + 119 - 2 - 53.50 = 1063.50.
		assertEquals(0, new BigDecimal("1063.50").compareTo(stand(1360)));
		assertEquals(0, new BigDecimal("100").compareTo(stand(8400)));
		assertEquals(0, new BigDecimal("1000").compareTo(stand(9000)));

		// Festschreiben bis Januar: nur der Anfangsbestand bleibt beim Loeschen erhalten
		Status st = new Status();
		// Fixing up to 31 January 2019 covers only the opening balance dated 15 January.
		assertTrue(Buchung.festschreibenAlle(java.time.LocalDate.of(2019, 1, 31), st) >= 1);
		// deleteSafe keeps the fixed opening balance and removes the other two with their partial
		// bookings; the balances are then recalculated, so 1360 is back at 1000.
		Buchung.deleteSafe(new ArrayList<>(List.of(anfang.id, erloes.id, ausgabe.id)));
		TeilBuchung.updateKontoStaendeAlle();
		assertNotNull(Buchung.loadById(anfang.id));
		assertTrue(Buchung.loadById(anfang.id).isFest());
		assertNull(Buchung.loadById(erloes.id));
		assertTrue(TeilBuchung.loadByIdBuchung(erloes.id).isEmpty());
		assertEquals(0, new BigDecimal("1000").compareTo(stand(1360)));
	}

	@Test
	public void kontoauszugVolksbankEinlesen() throws Exception {
		KontoAuszugImportFormat format = null;
		for (KontoAuszugImportFormat f : KontoAuszugImportFormat.getAlleFormate())
			if (f.id == -3)
				format = f;
		File csv = File.createTempFile("auszug", ".csv");
		csv.deleteOnExit();
		String leer = ";\"\";\"\";";
		Files.writeString(csv.toPath(), "\"Valuta\";Kopf\n"
				+ "\"2019-01-10\";\"\";\"\";\"Alt\";\"\";\"\";\"\";\"\";\"vorher\";\"\";\"\";\"10\";\"H\"\n"
				+ "\"2019-03-05\";\"\";\"\";\"Kunde A\";\"\";\"\";\"\";\"\";\"Welpe\";\"\";\"\";\"250\";\"H\"\n"
				+ "\"2019-02-20\";\"\";\"\";\"Tierarzt\";\"\";\"\";\"\";\"\";\"Rechnung\";\"\";\"\";\"80\";\"S\"\n"
				+ "\"2019-02-21\";\"\";\"\";\"Null\";\"\";\"\";\"\";\"\";\"leer\";\"\";\"\";\"0\";\"H\"\n");
		// Only dated rows between 1 February and 31 March 2019 are expected: the January row falls
		// out and so does the zero amount. An "S" row comes out negative, and the results are
		// ordered by date, so the 20 February row comes first.
		ArrayList<KontoAuszugImport> list = KontoAuszugImport.zuordnen(format, format.importKontoauszug(csv),
				TCCal.initCalendar(2019, 2, 1), TCCal.initCalendar(2019, 3, 31));
		assertEquals(2, list.size());
		assertEquals("Tierarzt", list.get(0).name);
		assertEquals(0, new BigDecimal("-80").compareTo(list.get(0).betrag));
		assertEquals(20, list.get(0).datum.get(Calendar.DAY_OF_MONTH));
		assertEquals("Welpe", list.get(1).verwendungszweck);
		assertEquals(0, new BigDecimal("250").compareTo(list.get(1).betrag));
	}

	@Test
	public void buchungslisteDrucken() throws Exception {
		// 53.50 at 7% on 1200 against revenue account 8300 puts 3.50 on 1771, the account checked
		// in the printed list.
		Buchung b = buchen(2017, 4, "Deckgebuehr", "53.50", 7, 1200, 8300, steuerKonto(true, new BigDecimal(7)), null);
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
		DruckBuchhaltung.druckeBuchungen(new ArrayList<>(List.of(b.id)),
				DirectoryManager.getTemplateFile("Buchhaltung", "Buchungsliste.odt"));
		File neu = null;
		for (File f : new File(DirectoryManager.getPrintDir()).listFiles())
			if (f.getName().startsWith("Buchungsliste") && (neu == null || f.lastModified() >= neu.lastModified()))
				neu = f;
		assertNotNull(neu);
		try (FileSystem fs = FileSystems.newFileSystem(URI.create("jar:" + neu.toURI()), new HashMap<>())) {
			String content = Files.readString(fs.getPath("content.xml"));
			assertTrue(content, content.contains("Deckgebuehr"));
			assertTrue(content.contains("8300"));
			assertTrue(content.contains("1771"));
			// Betraege der Teilbuchungen (SHBetrag): netto 50 und Steuer 3,50 zum Brutto 53,50
			assertTrue(content, content.contains(TCC.toString(new BigDecimal(50), 2)));
			assertTrue(!content.contains("&lt;&lt;Buchungstext"));
		}
	}
}
