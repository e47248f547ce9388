/*
 * Checks the navigation groups and module labels that ModulDefs.getModule builds for several
 * Breeder versions, with and without the release flag, and in shop-only mode. Each test changes
 * static state (active version, Main.RELEASE, ModulDefs.shopOnly) and restores it in a finally
 * block, because every test shares the one database and the static setup opened by TestDb.init.
 */
package Desktop;

import static org.junit.Assert.assertEquals;

import Control.Main;
import Control.TestDb;
import Control.VersionsManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Navigationsleiste des Desktops fuer Breeder je Version, Entwicklungsstart und
 * "Programm kaufen" (nur Shop).
 */
public class ModulDefsTest {

	@Test
	public void gruppenJeVersion() throws Exception {
		TestDb.init();
		// The active version is static and shared with other tests, so it is saved here and set
		// back in the finally block even when an assertion fails.
		int vorher = VersionsManager.getVersion();
		try {
			VersionsManager.setVersionAktiv(VersionsManager.STANDARD);
			assertEquals("[Extras, Kalender, Funktionen, Verwaltung, Tiere]", gruppen());
			// Labels carry their own line breaks, as in "Zucht-\nAssistent", so the expected
			// strings must match the label text exactly, joined by ", " as List.toString does.
			assertEquals("[Bestand, Paarung, Zucht-\nAssistent, Kassenbuch]", module("Tiere"));

			VersionsManager.setVersionAktiv(VersionsManager.BREEDER_HALTER);
			assertEquals("[Extras, Kalender, Funktionen, Verwaltung, Tiere]", gruppen());
			assertEquals("[Bestand, Kassenbuch]", module("Tiere"));

			VersionsManager.setVersionAktiv(VersionsManager.BREEDER_TIERZUCHT_PRO);
			assertEquals("[Extras, Kalender, Funktionen, Verwaltung, Tiere, Faktura, Kasse, Buchhaltung]", gruppen());
			assertEquals("[Artikel /\nLeistungen, Einkauf /\nVerkauf, Quittungen, Statistik]", module("Faktura"));

			// Abstammung nur ausserhalb des Release
			Main.RELEASE = false;
			try {
				assertEquals("[Bestand, Abstammung, Paarung, Zucht-\nAssistent, Kassenbuch]", module("Tiere"));
			} finally {
				Main.RELEASE = true;
			}
		} finally {
			VersionsManager.setVersionAktiv(vorher);
		}
	}

	@Test
	public void programmKaufenZeigtNurDenShop() throws Exception {
		TestDb.init();
		ModulDefs.shopOnly = true;
		try {
			assertEquals("[Bestellen]", gruppen());
			assertEquals("[Bestellen]", module("Bestellen"));
			// The first module of the first group must open ShopFrame, so the single "Bestellen"
			// entry leads to the shop.
			assertEquals(Modules.Service.ShopFrame.class, ModulDefs.getModule().get(0).module.get(0).klasse);
		} finally {
			ModulDefs.shopOnly = false;
		}
	}

	private static String gruppen() {
		List<String> l = new ArrayList<>();
		// Group names are collected in the order getModule returns them, so the compared string
		// also checks order and duplicates.
		for (ModulGruppe g : ModulDefs.getModule())
			l.add(g.name);
		return l.toString();
	}

	private static String module(String gruppe) {
		List<String> l = new ArrayList<>();
		// Labels of every group with the given name are appended; a group name that does not occur
		// yields "[]".
		for (ModulGruppe g : ModulDefs.getModule())
			if (g.name.equals(gruppe))
				for (Modul m : g.module)
					l.add(m.label);
		return l.toString();
	}
}
