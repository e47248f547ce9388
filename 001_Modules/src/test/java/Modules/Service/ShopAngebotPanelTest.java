package Modules.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Control.TestDb;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * D9: Auswahl im Shop: Angebot 1 (Vollversion) ist immer bestellt und verlangt bei mehreren
 * Varianten eine Wahl, andere Angebote sind mit ihrer ersten Variante vorbelegt.
 * (Die Angebote selbst kommen vom Server und sind im Test nicht abrufbar.)
 */
public class ShopAngebotPanelTest {

	@Test
	public void vollversionMussBestelltUndVarianteGewaehltWerden() throws Exception {
		TestDb.init();
		ShopAngebotPanel voll = angebot(1, "Vollversion", "49.00", "99.00").getGUI();
		assertTrue(voll.isSelected());
		assertEquals(BigDecimal.ZERO, voll.getPreis());
		JComboBox<?> varianten = feld(voll, "cbSub");
		assertEquals(3, varianten.getItemCount());
		varianten.setSelectedIndex(2);
		assertEquals(12, voll.getSelectedSub());
		assertEquals(new BigDecimal("99.00"), voll.getPreis());

		ShopAngebotPanel schulung = angebot(5, "Schulung", "120.00").getGUI();
		assertFalse(schulung.isSelected());
		assertEquals(51, schulung.getSelectedSub());
		assertEquals(new BigDecimal("120.00"), schulung.getPreis());
	}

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
