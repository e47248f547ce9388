package Modules.Rechnungswesen.Model;

import Control.DBAccess.Config;
import Control.TestDb;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Firma;
import Modules.Kontakte.Model.Kontakt;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.Stammdaten.Control.StammdatenFunktionen;
import Modules.Stammdaten.Model.StammdatenFeld.StammdatenFelder;
import Tools.Pakete.PluginSystem.PluginContainer;
import Tools.Pakete.PluginSystem.PluginDialog;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Gemeinsame Testdaten der Faktura-Tests: Kunden und Dokumente wie sie FakturaFrame anlegt.
 */
public class RWTestdaten {

	/** DB wie beim Programmstart; der Druck-Hinweis ist abgeschaltet, damit kein Dialog erscheint */
	public static void init() throws Exception {
		TestDb.init();
		Config.set(SerialLetterFunktionen.OPTION_NO_PRINT_INFO_DIALOG, true);
	}

	/** eigene Firmendaten (Verwaltung -> Eigene Daten), gebraucht für ZUGFeRD und DATEV */
	public static void eigeneDaten() {
		StammdatenFunktionen.saveFeld(StammdatenFelder.name, "Zucht GmbH");
		StammdatenFunktionen.saveFeld(StammdatenFelder.strasse, "Weg 2");
		StammdatenFunktionen.saveFeld(StammdatenFelder.plz, "20095");
		StammdatenFunktionen.saveFeld(StammdatenFelder.ort, "Hamburg");
		StammdatenFunktionen.saveFeld(StammdatenFelder.land, "DE");
		StammdatenFunktionen.saveFeld(StammdatenFelder.vat_id, "DE123456789");
		// wie nach dem Speichern dort: sonst liefert get() die vorher geladenen Werte
		StammdatenFunktionen.loadFelder(true);
	}

	public static Kontakt kunde(String name) {
		Kontakt k = new Kontakt(Kontakt.TYP_FIRMA);
		Firma f = new Firma();
		f.name = name;
		k.setFirmendaten(f);
		// The customer number is derived from the name; the SEPA test uses it as the mandate
		// reference.
		k.nr = "K-" + name;
		k.save();
		Adresse a = new Adresse();
		a.strasse = "Hauptstr. 1";
		a.plz = "10115";
		a.ort = "Berlin";
		a.land = "DE";
		k.saveAdresse(a);
		return k;
	}

	/** neues Dokument wie FakturaFrame "Erstellen": Nummer aus dem Nummernkreis, gleich gespeichert */
	public static RWObjekt dokument(int typ, Kontakt k) {
		RWObjekt r = new RWObjekt(typ, true, true);
		r.id_kontakt = k.id;
		r.nettorechnung = 1;
		r.save();
		return r;
	}

	/** freie Position mit Netto-Einzelpreis, Gesamtpreise wie im Positions-Editor berechnet */
	public static Position position(RWObjekt r, String text, String menge, String netto, String satz) {
		Position p = new Position();
		p.idDokument = r.id;
		p.zusatztext = text;
		p.menge = new BigDecimal(menge);
		p.mwstSatz = new BigDecimal(satz);
		p.netEinzel = new BigDecimal(netto);
		// Computes the gross total from net unit price, quantity and rate; the gross unit price is
		// then derived from it.
		p.calcGesamtPreis(true);
		// Example: 2 × 10.00 at 19 % gives a gross total of 23.80 and a gross unit price of
		// 11.9000. A quantity of 0 throws ArithmeticException.
		p.brutEinzel = p.brutGesamt.divide(p.menge, 4, RoundingMode.HALF_UP);
		p.save();
		return p;
	}

	/** wie PluginDialog.open, nur ohne den modalen Dialog anzuzeigen; öffnet dabei jeden Reiter einmal */
	public static <D extends PluginDialog<?>> D dialog(D d, Object objekt, boolean neu) throws Exception {
		aufruf(d, "init", new Class[0]);
		d.setWriteAccess(true);
		// objektNeu is private in PluginDialog; true makes OK treat the document as new.
		Field f = PluginDialog.class.getDeclaredField("objektNeu");
		f.setAccessible(true);
		f.set(d, neu);
		aufruf(d, "setObjekt", new Class[] { Object.class }, objekt);
		f = PluginDialog.class.getDeclaredField("pluginContainer");
		f.setAccessible(true);
		Object c = f.get(d);
		Method m = PluginContainer.class.getDeclaredMethod("openPluginNr", int.class);
		m.setAccessible(true);
		// Opens every tab from 12 down to 0, so each plugin is initialised and tab 0 ends up
		// selected.
		for (int i = 12; i >= 0; i--)
			m.invoke(c, i);
		return d;
	}

	public static Object aufruf(PluginDialog<?> d, String name, Class<?>[] typen, Object... args) throws Exception {
		Method m = PluginDialog.class.getDeclaredMethod(name, typen);
		m.setAccessible(true);
		return m.invoke(d, args);
	}

	/** OK im Dialog ohne Schließen, wie vor dem Drucken */
	public static boolean ok(PluginDialog<?> d) throws Exception {
		// false keeps the dialog open; the Boolean result is unboxed.
		return (Boolean) aufruf(d, "performOk", new Class[] { boolean.class }, false);
	}

	/** erste Komponente der Klasse c im Baum von root */
	public static <C extends Component> C finde(Container root, Class<C> c) {
		for (Component k : root.getComponents()) {
			if (c.isInstance(k))
				return c.cast(k);
			if (k instanceof Container) {
				C gefunden = finde((Container) k, c);
				if (gefunden != null)
					return gefunden;
			}
		}
		return null;
	}
}
