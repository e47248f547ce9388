/*
 * Tests the DATEV export of invoices through MakeDatev. The class setup seeds accounting test data
 * and one customer, and starts the JavaFX platform. Each test builds documents with dokument() and
 * passes them to make() together with a WaitTask created on the FX thread. It then checks the
 * per-document logs, the Status text and the zip files in the output directory. The first test
 * expects real output for the invoice and the credit note. The second expects a test run to add no
 * files and an invoice without positions to fail on its own.
 */
package newmod.datev;

import static org.junit.Assert.*;

import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Model.RWObjekt;
import Modules.Rechnungswesen.Model.RWTestdaten;
import datev.create.DatevLog;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipFile;
import javafx.application.Platform;
import org.junit.BeforeClass;
import org.junit.Test;
import system.status.Status;
import system.ui.wait.WaitTask;

public class MakeDatevTest {

	/**
	 * Shared customer for every document; it is set in db() before any test runs.
	 */
	private static Kontakt kunde;

	@BeforeClass
	public static void db() throws Exception {
		RWTestdaten.init();
		RWTestdaten.eigeneDaten();
		kunde = RWTestdaten.kunde("Datev OHG");
		// Platform.startup throws IllegalStateException if the FX toolkit is already running in
		// this JVM, for example from another test class; swallowing it lets setup continue.
		try {
			Platform.startup(() -> {});
		} catch (IllegalStateException schonGestartet) {
		}
	}

	/** Fortschrittsanzeige wie in DatevMain: WaitTask entsteht auf dem JavaFX-Thread */
	private static WaitTask<MakeDatev> waitTask() throws Exception {
		// The future carries the task from the FX thread back to the test thread; f.get() below
		// blocks until runLater has executed.
		CompletableFuture<WaitTask<MakeDatev>> f = new CompletableFuture<>();
		Platform.runLater(() -> f.complete(new WaitTask<MakeDatev>() {
			@Override
			protected void onSuccess() {
			}

			@Override
			protected MakeDatev call() {
				// The tests never use the task's result, so call() returns null.
				return null;
			}
		}));
		return f.get();
	}

	private static RWObjekt dokument(int typ) {
		RWObjekt r = RWTestdaten.dokument(typ, kunde);
		// The values 2, 10.00 and 19 match the gross amount the test later expects in the XML: 2 ×
		// 10.00 = 20.00, plus 19 % = 23.80.
		RWTestdaten.position(r, "Futter", "2", "10.00", "19");
		// Totals are computed before save so the stored document carries the position's sums.
		r.berechneSummen();
		r.save();
		return r;
	}

	/** Rechnung und Korrekturrechnung werden je als Zip mit XML, Archiv-XML und PDF exportiert, ein Angebot übersprungen */
	@Test
	public void rechnungenExportieren() throws Exception {
		RWObjekt rechnung = dokument(RWObjekt.TYP_RECHNUNG);
		RWObjekt korrektur = dokument(RWObjekt.TYP_KORREKTURRECHNUNG);
		RWObjekt angebot = dokument(RWObjekt.TYP_ANGEBOT);
		DatevOwnDataFaktura own = new DatevOwnDataFaktura();
		Status st = new Status();
		// The first argument is false here and true in testlaufUndFehler, where no files may be
		// written, so this run writes real output.
		MakeDatev datev = new MakeDatev(false, null, waitTask());
		assertTrue(datev.make(RWObjekt.loadByIdList(new ArrayList<>(Arrays.asList(rechnung.id, korrektur.id, angebot.id))), own, st));

		ArrayList<DatevLog<Integer>> logs = datev.getLogList();
		// Three documents go in but only two logs come out; the offer is skipped without a log and
		// only shows up in the Status text.
		assertEquals(2, logs.size());
		for (DatevLog<Integer> log : logs)
			assertTrue(log.toString(), log.isExportComplete());
		assertTrue(st.toString(), st.toString().contains("übersprungen"));

		// Each exported document is expected as "<number>.zip" in the output directory.
		File zip = datev.getOutDir().resolve(rechnung.nr + ".zip").toFile();
		try (ZipFile z = new ZipFile(zip)) {
			assertNotNull(z.getEntry("document.xml"));
			assertNotNull(z.getEntry(rechnung.nr + ".pdf"));
			String xml = new String(z.getInputStream(z.getEntry(rechnung.nr + ".xml")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(xml, xml.contains("invoice_id=\"" + rechnung.nr + "\""));
			assertTrue(xml, xml.contains("23.80"));
		}
		// Korrekturrechnung (gleiche Nummer aus eigenem Nummernkreis bekommt " (2)"): Beträge negativ
		String gs = null;
		// The credit note may share its number with the invoice, so every file in the output
		// directory is opened as a zip and searched under both possible entry names; the
		// credit-note marker text picks the right XML.
		for (File f : datev.getOutDir().toFile().listFiles()) {
			try (ZipFile z = new ZipFile(f)) {
				for (String name : new String[] { korrektur.nr + ".xml", korrektur.nr + " (2).xml" })
					if (z.getEntry(name) != null) {
						String xml = new String(z.getInputStream(z.getEntry(name)).readAllBytes(), StandardCharsets.UTF_8);
						if (xml.contains("Gutschrift/Rechnungskorrektur"))
							gs = xml;
					}
			}
		}
		assertNotNull(gs);
		// A credit note must carry the invoice's 23.80 with the sign flipped.
		assertTrue(gs, gs.contains("total_gross_amount_excluding_third-party_collection=\"-23.80\""));
	}

	/** Ausgabe-Ordner heißt nach der Sekunde des Exports, kann also von einem vorigen Lauf schon da sein */
	private static int anzahlDateien(MakeDatev datev) {
		File[] f = datev.getOutDir().toFile().listFiles();
		// listFiles returns null when the directory does not exist yet, which counts as zero
		// files.
		return f == null ? 0 : f.length;
	}

	/** Testlauf schreibt nichts; eine Rechnung ohne Positionen scheitert einzeln */
	@Test
	public void testlaufUndFehler() throws Exception {
		RWObjekt gut = dokument(RWObjekt.TYP_RECHNUNG);
		// This invoice skips the position step of dokument(), so it has no positions and must fail
		// with "Keine Position".
		RWObjekt leer = RWTestdaten.dokument(RWObjekt.TYP_RECHNUNG, kunde);
		MakeDatev datev = new MakeDatev(true, null, waitTask());
		Status st = new Status();
		// Counting before make() lets the check after it prove that the test run added no files.
		int dateien = anzahlDateien(datev);
		assertTrue(datev.make(RWObjekt.loadByIdList(new ArrayList<>(Arrays.asList(gut.id, leer.id))), new DatevOwnDataFaktura(), st));
		assertEquals(dateien, anzahlDateien(datev));
		for (DatevLog<Integer> log : datev.getLogList()) {
			// Logs are matched by document number; every log not belonging to the good invoice
			// must report the missing position.
			if (log.number.equals(gut.nr))
				assertTrue(log.toString(), log.isExportComplete());
			else
				assertTrue(log.getStatus().toString(), log.getStatus().toString().contains("Keine Position"));
		}
	}
}
