/*
 * Drives the position editor PEPositionEingabe directly. An article is set through the private
 * setArtikel, a customer group's special price is picked from the discount list, the quantity is
 * entered and the position is saved with onOkClicked. Private controls are reached by reflection,
 * and the result is checked on the stored position and on the article's stock.
 */
package Modules.Rechnungswesen.GUI.PositionsEditor;

import static org.junit.Assert.*;

import Modules.Artikel.Control.ArtikelTreeFunktionen;
import Modules.Artikel.Model.Artikel;
import Modules.Artikel.Model.Sonderpreis;
import Modules.Kontakte.Model.Gruppe;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;
import Modules.Rechnungswesen.Model.RWTestdaten;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import javax.swing.JList;
import javax.swing.JTextField;
import org.junit.BeforeClass;
import org.junit.Test;

public class PEPositionEingabeTest {

	@BeforeClass
	public static void db() throws Exception {
		RWTestdaten.init();
	}

	@SuppressWarnings("unchecked")
	private static <X> X feld(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (X) f.get(o);
	}

	/** neue Position: Artikel gewählt, Sonderpreis der Kundengruppe angeklickt, Menge 3 – gespeichert mit Sonderpreis und Bestand */
	@Test
	public void positionMitSonderpreis() throws Exception {
		int kat = ArtikelTreeFunktionen.saveNode(0, 0, "Positionstest");
		Artikel a = new Artikel();
		a.idKategorie = kat;
		a.bezeichnung = "Nistkasten";
		a.verkaufspreis = new BigDecimal("30.00");
		a.bestand = new BigDecimal("10");
		a.save();
		// The customer is placed in this group, and the special price targets the group and the
		// article's category.
		int gruppe = Gruppe.saveGruppe("Großkunden");
		Kontakt k = RWTestdaten.kunde("Großhandel");
		Gruppe.addGruppenZuordnung(k.id, gruppe);
		Sonderpreis s = new Sonderpreis();
		s.idKategorie = kat;
		s.idGruppe = gruppe;
		s.typ = Sonderpreis.TYP_PROZENTUAL;
		// With the percentage type, 30.00 reduced by 20 % gives the 24.00 checked below.
		s.wert = new BigDecimal("-20");
		s.save();
		RWObjekt r = RWTestdaten.dokument(RWObjekt.TYP_RECHNUNG, k);

		PEPositionEingabe pe = new PEPositionEingabe(r, null);
		pe.onInit();
		Method m = PEPositionEingabe.class.getDeclaredMethod("setArtikel", Artikel.class);
		m.setAccessible(true);
		m.invoke(pe, Artikel.loadById(a.id));
		JTextField preis = feld(pe, "eVE");
		assertEquals("30.00", preis.getText());
		JList<?> rabatte = feld(pe, "lRabatte");
		// Selecting the first discount entry updates the unit price field at once.
		rabatte.setSelectedIndex(0);
		assertEquals("24.00", preis.getText());
		JTextField menge = feld(pe, "eMenge");
		// The quantity is set as text, and the calculator is then called by hand to compute the
		// total from price and quantity before saving.
		menge.setText("3");
		((PERechner) feld(pe, "calc")).calcGesamtpreisListeEinzelUndVKGegeben();
		assertTrue(pe.onOkClicked());

		ArrayList<Position> pos = r.loadPositionen();
		assertEquals(1, pos.size());
		// 3 × 24.00 = 72.00 net, and 72.00 × 1.19 = 85.68 gross.
		assertEquals(0, new BigDecimal("72.00").compareTo(pos.get(0).netGesamt));
		assertEquals(0, new BigDecimal("85.68").compareTo(pos.get(0).brutGesamt));
		// The stock of 10 minus the 3 sold gives 7.
		assertEquals(0, new BigDecimal("7").compareTo(Artikel.loadById(a.id).bestand));
	}
}
