/*
 * Runs MakeDatevKasse on two saved till transactions, a sale and a cash deposit, and checks its
 * output. Company master data is stored first and a test till is saved. The JavaFX toolkit is
 * started because the exporter takes a WaitTask that is created on the FX thread. The export must
 * log exactly one transaction and mention a skipped one in the status. It must also write
 * K-TEST-1.zip, holding the ledger XML with the price, a non-empty PDF and a document.xml that
 * names the XML.
 */
package newmod.datev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Control.TestDb;

import Modules.Stammdaten.Control.StammdatenFunktionen;
import Modules.Stammdaten.Model.StammdatenFeld.StammdatenFelder;

import datev.create.DatevLog;

import java.math.BigDecimal;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;

import newmod.kasse.models.Kasse;
import newmod.kasse.models.KassePosition;
import newmod.kasse.models.KasseVorgang;

import org.junit.BeforeClass;
import org.junit.Test;

import system.db.conf.DbSfw;
import system.status.Status;
import system.ui.wait.WaitTask;

/**
 * DATEV-Export von Kassenvorgaengen wie DatevMain.datevKasse: je Vorgang ein Zip mit
 * Ledger-XML, document.xml und Bon-PDF; Bar-Einlagen werden uebersprungen.
 */
public class MakeDatevKasseTest {

	@BeforeClass
	public static void init() throws Exception {
		TestDb.init();
		try {
			// Platform.startup may run only once per JVM; a second call throws
			// IllegalStateException, which is ignored here.
			Platform.startup(() -> {});
		} catch (IllegalStateException e) {
			// Toolkit laeuft bereits
		}
	}

	@Test
	public void exportSchreibtZipJeVorgang() throws Exception {
		// The master data is saved and then reloaded with loadFelder(true).
		StammdatenFunktionen.saveFeld(StammdatenFelder.name, "Zucht GmbH");
		StammdatenFunktionen.saveFeld(StammdatenFelder.strasse, "Weg 2");
		StammdatenFunktionen.saveFeld(StammdatenFelder.plz, "20095");
		StammdatenFunktionen.saveFeld(StammdatenFelder.ort, "Hamburg");
		StammdatenFunktionen.saveFeld(StammdatenFelder.land, "DE");
		StammdatenFunktionen.saveFeld(StammdatenFelder.vat_id, "DE123456789");
		StammdatenFunktionen.loadFelder(true);

		Status st = new Status();
		Kasse kasse = new Kasse();
		kasse.setTestkasse(true);
		kasse.bezeichnung = "Datev";
		assertTrue(st.toString(), kasse.save(DbSfw.class, st));

		KasseVorgang vg = new KasseVorgang();
		vg.typ = KasseVorgang.TYP_KASSIEREN;
		vg.uuidKasse = kasse.uuid;
		KassePosition p = new KassePosition();
		p.typ = KassePosition.TYP_POSITION;
		p.bezeichnung = "Futter";
		p.menge = BigDecimal.ONE;
		p.preisEinzel = new BigDecimal("11.90");
		p.steuersatz = new BigDecimal("19");
		// Totals are filled in order: first the line total with calcGesamtPreis (1 × 11.90 at 19
		// %), then the transaction sums from its lines.
		p.calcGesamtPreis();
		vg.addPosition(p);
		vg.getSummen(true, st);
		vg.zahlungsweise = KasseVorgang.KASSE_BAR;
		// 20 received in cash for 11.90.
		vg.barErhalten = new BigDecimal("20");
		assertTrue(st.toString(), vg.saveAll(true, st));

		KasseVorgang einlage = new KasseVorgang();
		// The deposit has only a total and a received amount and no positions; the export is
		// expected to skip it.
		einlage.typ = KasseVorgang.TYP_BAR_EINLAGE;
		einlage.uuidKasse = kasse.uuid;
		einlage.betragGesamt = new BigDecimal("5");
		einlage.barErhalten = einlage.betragGesamt;
		assertTrue(st.toString(), einlage.saveAll(true, st));

		ArrayList<KasseVorgang> list = new ArrayList<>();
		list.add(vg);
		list.add(einlage);
		// The WaitTask is created inside Platform.runLater and handed back through the future, so
		// it is built on the FX application thread; f.get() blocks until then.
		CompletableFuture<WaitTask<Void>> f = new CompletableFuture<>();
		Platform.runLater(() -> f.complete(new WaitTask<Void>() {
			@Override
			protected Void call() {
				return null;
			}

			@Override
			protected void onSuccess() {
			}
		}));
		MakeDatevKasse datev = new MakeDatevKasse(false, f.get());
		DatevOwnDataFaktura own = new DatevOwnDataFaktura();
		boolean ok = datev.make(list, own, st);
		assertTrue(st.toString(), ok);

		ArrayList<DatevLog<UUID>> logs = datev.getLogList();
		// Only the sale gets a log entry. The deposit shows up as "übersprungen" in the status
		// text.
		assertEquals(1, logs.size());
		assertTrue(logs.get(0).toString(), logs.get(0).isExportComplete());
		assertTrue(st.getInfoString().contains("übersprungen"));
		java.nio.file.Path zip = datev.getOutDir().resolve("K-TEST-1.zip");
		// The zip is opened as a file system through a jar: URI, so its entries can be read with
		// Files; try-with-resources closes it.
		try (FileSystem fs = FileSystems.newFileSystem(URI.create("jar:" + zip.toUri()), new HashMap<>())) {
			String xml = Files.readString(fs.getPath("K-TEST-1.xml"));
			// The unit price must appear with two decimals, as 11.90.
			assertTrue(xml, xml.contains("11.90"));
			assertTrue(Files.size(fs.getPath("K-TEST-1.pdf")) > 0);
			assertTrue(Files.readString(fs.getPath("document.xml")).contains("K-TEST-1.xml"));
		}
	}
}
