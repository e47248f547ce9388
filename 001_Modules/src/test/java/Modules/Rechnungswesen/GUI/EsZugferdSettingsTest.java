/*
 * Checks the ZUGFeRD settings panel when module 17 is not licensed. The panel is built and
 * confirmed on the JavaFX thread, and then its controls, the stored setting and
 * MustangWriter.useZugferd are inspected.
 */
package Modules.Rechnungswesen.GUI;

import static org.junit.Assert.*;

import Control.DBAccess.Config;
import Modules.Rechnungswesen.Control.MustangWriter;
import Modules.Rechnungswesen.Model.RWTestdaten;
import java.util.concurrent.CompletableFuture;
import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import org.junit.Test;
import system.ui.XButton;

public class EsZugferdSettingsTest {

	/** ohne Lizenz für Modul 17 bietet der Dialog nur die Aktivierung an; OK lässt die Einstellung, ZUGFeRD bleibt aus */
	@Test
	public void ohneModulNurAktivierung() throws Exception {
		RWTestdaten.init();
		try {
			// Starts the JavaFX toolkit. A second start throws IllegalStateException, which is
			// ignored so the test also works when another test started the toolkit first.
			Platform.startup(() -> {});
		} catch (IllegalStateException schonGestartet) {
		}
		// The future hands the panel, or any error thrown on the FX thread, back to the test
		// thread, where get() rethrows such an error wrapped in an ExecutionException.
		CompletableFuture<VBox> f = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				EsZugferdSettings es = new EsZugferdSettings();
				BorderPane pane = new BorderPane();
				es.onInit(null, pane);
				assertTrue(es.onOkClicked(null));
				f.complete((VBox) pane.getCenter());
			} catch (Throwable t) {
				f.completeExceptionally(t);
			}
		});
		VBox v = f.get();
		boolean aktivieren = false;
		for (Node n : v.getChildren()) {
			// Without a licence no radio buttons may appear, but at least one XButton must.
			assertFalse(n instanceof RadioButton);
			aktivieren |= n instanceof XButton;
		}
		assertTrue(aktivieren);
		// The setting stays on while useZugferd still reports false.
		assertTrue(Config.getB(Config.ZUGFERD, true));
		assertFalse(MustangWriter.useZugferd());
	}
}
