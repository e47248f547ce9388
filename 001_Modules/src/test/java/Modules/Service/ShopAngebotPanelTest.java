/*
 * Two tests of the shop. The first builds offers in memory and checks how their panels preselect
 * variants and price them. The second starts a local HerstellerServer that answers from files in a
 * temp folder. It then drives module sync, offer loading, an order and a module activation against
 * that server, with the activation on the JavaFX thread.
 */
package Modules.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Control.TestDb;

import DraviTra.Model.UpdateKunde;

import Model.Module;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.stage.Window;

import javax.swing.JComboBox;

import org.junit.Test;

import standin.HerstellerServer;
import system.status.Status;
import system.ui.dialogs.MsgStatus;

/**
 * Auswahl im Shop: Angebot 1 (Vollversion) ist immer bestellt und verlangt bei mehreren
 * Varianten eine Wahl, andere Angebote sind mit ihrer ersten Variante vorbelegt.
 * (Die Angebote selbst kommen vom Server, im zweiten Test vom Ersatz-Server aus stubs/.)
 */
public class ShopAngebotPanelTest {

	@Test
	public void vollversionMussBestelltUndVarianteGewaehltWerden() throws Exception {
		TestDb.init();
		ShopAngebotPanel voll = angebot(1, "Vollversion", "49.00", "99.00").getGUI();
		assertTrue(voll.isSelected());
		assertEquals(BigDecimal.ZERO, voll.getPreis());
		// Offer 1 has two prices but three combo items, so the combo holds one entry beyond the
		// variants. Until a variant is picked, the price is zero.
		JComboBox<?> varianten = feld(voll, "cbSub");
		assertEquals(3, varianten.getItemCount());
		varianten.setSelectedIndex(2);
		// Index 2 maps to the second variant: sub id 1·10 + 1 + 1 = 12, price 99.00.
		assertEquals(12, voll.getSelectedSub());
		assertEquals(new BigDecimal("99.00"), voll.getPreis());

		ShopAngebotPanel schulung = angebot(5, "Schulung", "120.00").getGUI();
		assertFalse(schulung.isSelected());
		// The first variant is preselected without the offer being selected: sub id 5·10 + 0 + 1 =
		// 51.
		assertEquals(51, schulung.getSelectedSub());
		assertEquals(new BigDecimal("120.00"), schulung.getPreis());
	}

	/** Shop mit dem Ersatz-Server aus stubs/: Angebote aus seiner Datei, Bestellung unbezahlt, Modul-Freischaltung abgelehnt */
	@Test
	public void mitErsatzServerAngeboteAusDessenDateiBestellungUndModulAbgelehnt() throws Exception {
		TestDb.init();
		Path ordner = Files.createTempDirectory("hersteller");
		// The JSON is stored under the endpoint's name. Its two rows share id_angebot 5, and the
		// asserts below expect them grouped into one offer with two variants.
		Files.writeString(ordner.resolve("getShopAngebote.php"), "["
				+ "{\"id_angebot\":\"5\",\"id_sub\":\"51\",\"titel\":\"Schulung\",\"beschreibung\":\"2 Stunden\",\"bezeichnung\":\"online\",\"preis\":\"120.00\"},"
				+ "{\"id_angebot\":\"5\",\"id_sub\":\"52\",\"titel\":\"Schulung\",\"beschreibung\":\"2 Stunden\",\"bezeichnung\":\"vor Ort\",\"preis\":\"300.00\"}]");
		// The trust store path the JVM was started with is passed to the server.
		HerstellerServer server = new HerstellerServer(ordner, Paths.get(System.getProperty("javax.net.ssl.trustStore")));
		try {
			// getModule.php: erreicht, aber keine Module freigeschaltet
			assertTrue(Module.syncModuleFromServer());
			assertFalse(Module.hatKasse());

			ArrayList<ShopAngebot> angebote = ShopAngebot.getShopAngebote();
			assertEquals(1, angebote.size());
			assertEquals("Schulung", angebote.get(0).titel);
			assertEquals(2, angebote.get(0).subList.size());
			assertEquals(new BigDecimal("300.00"), angebote.get(0).subList.get(1).preis);

			UpdateKunde kunde = new UpdateKunde();
			kunde.name = "Test";
			kunde.mail = "test@example.org";
			// Orders offer 5 with variant 52, the second row in the file above.
			kunde.angeboteString = "5:52";
			Status st = new Status();
			// The order reports false while the status collects no errors.
			assertFalse(kunde.shopAngebotBestellen(st));
			assertTrue(st.getErrorString(), st.hasNoErrors());

			try {
				// startup throws IllegalStateException when the JavaFX runtime is already running.
				// Implicit exit is off so closing the message window does not end the runtime.
				Platform.startup(() -> {});
			} catch (IllegalStateException schonGestartet) {
			}
			Platform.setImplicitExit(false);
			CompletableFuture<Boolean> aktiviert = new CompletableFuture<>();
			// The activation runs on the FX thread, and its result is captured in a future.
			Platform.runLater(() -> aktiviert.complete(Module.modulAktivieren(Module.MOD_KASSE)));
			CompletableFuture<MsgStatus> meldung = new CompletableFuture<>();
			// Polls up to 100 times, 100 ms apart (about 10 s), for a MsgStatus window. Each
			// lookup is queued on the FX thread.
			for (int i = 0; i < 100 && !meldung.isDone(); i++) {
				Thread.sleep(100);
				Platform.runLater(() -> Window.getWindows().stream().filter(w -> w instanceof MsgStatus).findFirst()
						.ifPresent(w -> meldung.complete((MsgStatus) w)));
			}
			// get times out if no message appeared. The message window is then closed on the FX
			// thread, and the activation's result is awaited for up to 10 s.
			String text = meldung.get(1, TimeUnit.SECONDS).getItem().getErrorString();
			Platform.runLater(meldung.get()::close);
			assertFalse(aktiviert.get(10, TimeUnit.SECONDS));
			assertTrue(text, text.contains("Code: 200"));
		} finally {
			// The server is stopped even when an assertion fails.
			server.stop();
		}
	}

	/**
	 * Builds an offer with one variant per price. Sub ids are id·10 + position from 1, so offer 1
	 * with two prices gets ids 11 and 12.
	 */
	private static ShopAngebot angebot(int id, String titel, String... preise) {
		ShopAngebot a = new ShopAngebot();
		a.id = id;
		a.titel = titel;
		a.beschreibung = titel;
		a.subList = new ArrayList<>();
		for (int i = 0; i < preise.length; i++) {
			ShopAngebot.ShopAngebotSub s = new ShopAngebot.ShopAngebotSub();
			s.id = id * 10 + i + 1;
			s.idAngebot = id;
			s.bezeichnung = titel + " " + (i + 1);
			s.preis = new BigDecimal(preise[i]);
			a.subList.add(s);
		}
		return a;
	}

	@SuppressWarnings("unchecked")
	private static <T> T feld(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}
