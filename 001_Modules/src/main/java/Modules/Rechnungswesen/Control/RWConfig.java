/*
 * Holds the accounting module's settings as static methods over Config, each keyed by one of the
 * IDENT constants. Most getters load their option once into a static cache field, and the matching
 * setter updates that field together with the stored option. VersionsManager checks decide which
 * variant features apply, and getBezeichnungFuerObjekt builds on them. The position-text order is
 * a list of PT ids that is edited in a sort dialog and saved as a space-separated string.
 * getOpenOfficePfad finds the office installation, and onStartUp decides whether the setup panel
 * still has to be shown.
 */
package Modules.Rechnungswesen.Control;

import Control.DBAccess.Config;
import Control.Main;
import Control.VersionsManager;

import Desktop.MFrame;

import Model.ComboItem;

import Modules.Rechnungswesen.GUI.PnEinrichtung;
import Modules.Rechnungswesen.Model.TextBaustein;

import Tools.Dialoge.Dialog;
import Tools.Dialoge.SortierDialog;
import Tools.JavaExtensions.Message;
import Tools.TC.TCC;
import Tools.TC.TCDatabase;
import Tools.TC.TCFile;
import Tools.ToolClass;

import java.io.File;
import java.math.BigDecimal;
import java.util.Vector;

public class RWConfig {

	/**
	 * Probed in this order by getOpenOfficePfad; the first folder that passes checkOpenOffice
	 * wins, even over a folder saved earlier.
	 */
	private static final String[] OO_DEFAULT_PATHS = { "C:/Program Files (x86)/OpenOffice 4/", "C:/Program Files/OpenOffice 4/", "C:/Programme/OpenOffice 4/",
			"C:/Program Files/LibreOffice/", "C:/Program Files (x86)/OpenOffice.org 3/", "C:/Programme/OpenOffice.org 3/", "C:/Program Files/LibreOffice 5/",
			"C:/Program Files (x86)/LibreOffice 5/", "C:/Program Files/LibreOffice 4/", "C:/Program Files (x86)/LibreOffice 4/" };

	/**
	 * Option keys for Config; saved values are found only by these exact strings, so changing one
	 * makes the settings already stored under it unreachable.
	 */
	public static final String IDENT_DATEV_KASSE_KONTO = "DatevKasseKonto";
	private static final String IDENT_POSITIONS_TEXT = "RW_Positionstext";
	private static final String IDENT_OPENOFFICE_PFAD = "OpenOfficePfad";
	private static final String IDENT_BEARBEITER = "Bearbeiter";
	private static final String IDENT_FAELLIGIGKEIT = "Faelligkeit";
	private static final String IDENT_TEXTBAUSTEIN = "TextbausteinFuerTyp";
	private static final String IDENT_SKONTO_TEXT = "SkontoText";
	private static final String IDENT_LOHNANTEIL_TEXT = "LohnanteilText";
	private static final String IDENT_WAEHRUNG = "Waehrung";
	private static final String IDENT_NETTO_RECHNUNG = "Netto-Rechnung";
	private static final String IDENT_STD_MWST_SATZ = "StandardMwStSatz";
	private static final String IDENT_VERSAND_MWST_SATZ = "VersandMwStSatz";
	private static final String IDENT_KFZ_DATEN_IN_TABELLE = "KfzDatenInTabelle";
	public static final String IDENT_TEILARTIKEL_DRUCKEN = "TeilartikelDrucken";
	public static final String IDENT_KOSTENLOSE_POS_PREISE_DRUCKEN = "KostenlosePosPreiseDrucken";
	public static final String IDENT_TEILARTIKEL_DRUCKEN_INKL_PREIS = "TeilartikelDruckenInklPreis";
	public static final String IDENT_RW_STATUSLEISTE = "RechnungswesenStatusLeiste";
	public static final String IDENT_ARTIKELNR_CHECK = "ArtikelnrCheck";
	public static final String IDENT_EBAY_BESTANDSEINHEIT = "ebayBestandseinheit";
	public static final String IDENT_GIROCODE_NAME = "GiroCodeName";
	public static final String IDENT_GIROCODE_IBAN = "GiroCodeIBAN";
	public static final String IDENT_GIROCODE_BIC = "GiroCodeBIC";
	public static final String IDENT_GIROCODE_WAEHRUNG = "GiroCodeWaehrung";
	public static final String IDENT_GIROCODE_INFO = "GiroCodeInfo";
	public static final String IDENT_DEFAULT_PRINTER = "DefaultPrinter";
	public static final String IDENT_ZAHLUNGSART = "StandardZahlungsart";

	// Zwischenspeicher
	private static Vector<ComboItem> positionsTexte = null;

	/**
	 * Ids of the position-text fields; they are written into the saved order string, so their
	 * values must stay stable. PT_TRENNER is the separator entry in the sort dialog.
	 */
	public static final int PT_TRENNER = 0;
	public static final int PT_BEZEICHNUNG = 1;
	public static final int PT_HERSTELLER = 2;
	public static final int PT_KURZBESCHREIBUNG = 3;
	public static final int PT_VARIANTE = 4;
	public static final int PT_BESCHREIBUNG = 5;
	public static final int PT_ZUSATZTEXT = 6;

	/**
	 * Builds a new ComboItem with the display label for a PT id. Any other id gives null, which
	 * getPositionsTexte uses to drop unknown ids from a saved string.
	 */
	private static ComboItem getPositionsText(int id) {
		if (id == PT_TRENNER) {
			return new ComboItem(id, "---------------");
		} else if (id == PT_BEZEICHNUNG) {
			return new ComboItem(id, "Bezeichnung");
		} else if (id == PT_HERSTELLER) {
			return new ComboItem(id, "Hersteller");
		} else if (id == PT_KURZBESCHREIBUNG) {
			return new ComboItem(id, "Kurzbeschreibung");
		} else if (id == PT_VARIANTE) {
			return new ComboItem(id, "Variante");
		} else if (id == PT_BESCHREIBUNG) {
			return new ComboItem(id, "Beschreibung");
		} else if (id == PT_ZUSATZTEXT) {
			return new ComboItem(id, "Zusatztext");
		}
		return null;
	}

	/**
	 * Shows the current order in a sort dialog and saves what comes back; savePositionsTexte
	 * ignores a null result, so the old order then stays.
	 */
	public static void openPositionstexteSortierDialog() {
		String sortierHilfe = "Hinweis: Alle Felder unterhalb der Trennlinie erscheinen NICHT auf dem Druck.";
		SortierDialog<ComboItem> d = new SortierDialog<ComboItem>("Reihenfolge der Positionstexte", getPositionsTexte(), sortierHilfe);
		savePositionsTexte(d.getResult());
	}

	/**
	 * Requires the program name Faktura, then accepts the same versions as isKfzModus plus
	 * versions 8 and 7.
	 */
	public static boolean isKfzModulAktiv() {
		if (!Main.getProgramDetails().isProgram("Faktura"))
			return false;
		if (VersionsManager.isVersion(1))
			return true;
		if (VersionsManager.isVersion(3))
			return true;
		if (VersionsManager.isVersion(2))
			return true;
		if (VersionsManager.isVersion(8))
			return true;
		if (VersionsManager.isVersion(7))
			return true;
		if (VersionsManager.isVersion(10))
			return true;
		return false;
	}

	/**
	 * Kfz-Version
	 */
	public static boolean isKfzVersion() {
		return VersionsManager.isVersion(1);
	}

	/**
	 * Kfz-Modus aktiv
	 */
	public static boolean isKfzModus() {
		if (!Main.getProgramDetails().isProgram("Faktura"))
			return false;
		if (VersionsManager.isVersion(1))
			return true;
		if (VersionsManager.isVersion(3))
			return true;
		if (VersionsManager.isVersion(2))
			return true;
		if (VersionsManager.isVersion(10))
			return true;
		return false;
	}

	/**
	 * Staplerversion
	 */
	public static boolean isStaplerVersion() {
		if (VersionsManager.isVersion(2))
			return true;
		return false;
	}

	/**
	 * Handwerker-Version
	 */
	public static boolean isHandwerkerVersion() {
		if (VersionsManager.isVersion(5))
			return true;
		return false;
	}

	/**
	 * Landmaschinen-Version
	 */
	public static boolean isLandmaschinenVersion() {
		if (VersionsManager.isVersion(3))
			return true;
		return false;
	}

	/**
	 * Ist Reparaturmodul aktiv
	 */
	public static boolean isReparaturVersion() {
		if (VersionsManager.isVersion(8))
			return true;
		return false;
	}

	/**
	 * Like the other single-version checks and unlike the Kfz checks, this does not look at the
	 * program name.
	 */
	public static boolean hatObjektModul() {
		if (VersionsManager.isVersion(4))
			return true;
		if (VersionsManager.isVersion(6))
			return true;
		if (VersionsManager.isVersion(5))
			return true;
		if (VersionsManager.isVersion(9))
			return true;
		return false;
	}

	public static boolean isSchiene() {
		if (VersionsManager.isVersion(7))
			return true;
		return false;
	}

	/**
	 * Order used while none is saved: four fields above the separator, Kurzbeschreibung and
	 * Beschreibung below it.
	 */
	private static Vector<ComboItem> getDefaultPositionstext() {
		Vector<ComboItem> liste = new Vector<ComboItem>();
		liste.add(getPositionsText(PT_BEZEICHNUNG));
		liste.add(getPositionsText(PT_HERSTELLER));
		liste.add(getPositionsText(PT_VARIANTE));
		liste.add(getPositionsText(PT_ZUSATZTEXT));
		liste.add(getPositionsText(PT_TRENNER));
		liste.add(getPositionsText(PT_KURZBESCHREIBUNG));
		liste.add(getPositionsText(PT_BESCHREIBUNG));
		return liste;
	}

	/**
	 * Caches the given list itself and stores its ids joined by spaces; the default order, for
	 * example, is saved as "1 2 4 6 0 3 5".
	 */
	public static void savePositionsTexte(Vector<ComboItem> liste) {
		if (liste == null)
			return;
		positionsTexte = liste;
		StringBuilder s = new StringBuilder();
		for (ComboItem i : liste) {
			s.append(i.id + " ");
		}
		Config.setOptionGlobal(IDENT_POSITIONS_TEXT, s.toString().trim());
	}

	/**
	 * Returns the cached list if there is one, otherwise parses the saved id string and skips ids
	 * that getPositionsText does not know. Without a saved value the defaults are returned but not
	 * cached, so each call builds a new list until an order is saved.
	 */
	public static Vector<ComboItem> getPositionsTexte() {
		if (positionsTexte != null)
			return positionsTexte;
		String setting = Config.getOptionGlobal(IDENT_POSITIONS_TEXT, true);
		if (setting == null)
			return getDefaultPositionstext(); // Standardwerte
		String[] parts = setting.split(" ");
		Vector<ComboItem> liste = new Vector<ComboItem>();
		for (String part : parts) {
			ComboItem c = getPositionsText(TCC.toInt(part));
			if (c != null)
				liste.add(c);
		}
		// Pads short lists by their count alone: a saved "1 2 4 0 3" yields five items, so
		// Beschreibung is appended as the sixth and then Zusatztext as the seventh.
		if (liste.size() <= PT_BESCHREIBUNG)
			liste.add(getPositionsText(PT_BESCHREIBUNG));
		if (liste.size() <= PT_ZUSATZTEXT)
			liste.add(getPositionsText(PT_ZUSATZTEXT));
		positionsTexte = liste;
		return liste;
	}

	/**
	 * Looks in the default folders first, then in the saved option, then lets the user pick a
	 * folder. Cancelling the chooser returns null without saving anything. Any folder that is
	 * found is saved through setOpenOfficePfad, so a default folder replaces a previously saved
	 * one.
	 */
	public static File getOpenOfficePfad() {

		String pfad = null;
		boolean checkOk = false;

		// Default
		for (String defaultPath : OO_DEFAULT_PATHS) {
			checkOk = checkOpenOffice(defaultPath);
			if (checkOk) {
				pfad = defaultPath;
				break;
			}
		}

		// Gespeichert
		if (!checkOk) {
			pfad = Config.getOptionGlobal(IDENT_OPENOFFICE_PFAD, true);
			checkOk = checkOpenOffice(pfad);
		}

		// Auswählen lassen
		if (!checkOk) {
			String infoString = "Zur Generierung von PDF-Dateien und für den Direkt-Druck wird OpenOffice benötigt.\n" + "Wählen Sie bitte einmalig Ihren OpenOffice-Installationsordner aus.";
			Message.info(MFrame.getInstance(), infoString);
		}
		// Repeats until checkOpenOffice accepts the chosen folder; each rejected choice shows an
		// error and opens the chooser again.
		while (!checkOk) {
			File pfadF = null;
			pfadF = TCFile.fileChooserOpen("OpenOffice-Installationsordner wählen...", pfadF, true);
			if (pfadF == null) {
				return null;
			} else {
				pfad = pfadF.getAbsolutePath();
				checkOk = checkOpenOffice(pfad);
			}
			if (!checkOk) {
				Message.error(MFrame.getInstance(), "Der ausgewählte Ordner enthält keine gültige OpenOffice-Installation.");
			}
		}

		// OK
		setOpenOfficePfad(pfad);
		// Prefers program/soffice.exe and falls back to program/soffice; checkOpenOffice has
		// already made sure that one of the two exists.
		File f = new File(pfad + "/program/soffice.exe");
		return f.isFile() ? f : new File(pfad + "/program/soffice");
	}

	/**
	 * A folder counts as valid only if it has program/soffice.exe (Windows) or program/soffice
	 * (Linux) as a regular file.
	 */
	private static boolean checkOpenOffice(String pfad) {
		if (pfad == null)
			return false;
		File f = new File(pfad + "/program/soffice.exe");
		if (!f.isFile() && !new File(pfad + "/program/soffice").isFile())
			return false; // OpenOffice nicht gefunden
		return true;
	}

	public static void setOpenOfficePfad(String pfad) {
		Config.setOptionGlobal(IDENT_OPENOFFICE_PFAD, pfad);
	}

	/**
	 * Stored with setOption rather than setOptionGlobal and not cached, so getBearbeiter reads the
	 * option again on every call and converts it with ToolClass.stringToInt.
	 */
	public static void setBearbeiter(int idBearbeiter) {
		Config.setOption(IDENT_BEARBEITER, idBearbeiter);
	}

	public static int getBearbeiter() {
		return ToolClass.stringToInt(Config.getOption(IDENT_BEARBEITER));
	}

	/**
	 * The key ends with the computer name, such as "DefaultPrinter_" followed by that name, so
	 * each workstation keeps its own default printer.
	 */
	public static String getDefaultPrinter() {
		String ident = IDENT_DEFAULT_PRINTER + "_" + TCFile.getComputername();
		return Config.getS(ident);
	}

	public static void setDefaultPrinter(String printerName) {
		String ident = IDENT_DEFAULT_PRINTER + "_" + TCFile.getComputername();
		Config.set(ident, printerName);
	}

	/**
	 * A number of days, stored and read back the same way as the Bearbeiter option.
	 */
	public static void setFaelligkeit(int tage) {
		Config.setOption(IDENT_FAELLIGIGKEIT, tage);
	}

	public static int getFaelligkeit() {
		return ToolClass.stringToInt(Config.getOption(IDENT_FAELLIGIGKEIT));
	}

	/**
	 * The key combines type and position; for example, type 3 and position 1 give
	 * "TextbausteinFuerTyp3_1".
	 */
	public static void setTextBaustein(int textBausteinId, int typ, int position) {
		Config.setOption(IDENT_TEXTBAUSTEIN + typ + "_" + position, textBausteinId);
	}

	/**
	 * Returns the stored id only while TextBaustein.load still finds that text block, otherwise 0.
	 */
	public static int getTextBaustein(int typ, int position) {
		int tb = ToolClass.stringToInt(Config.getOption(IDENT_TEXTBAUSTEIN + typ + "_" + position));
		TextBaustein t = TextBaustein.load(tb);
		if (t != null)
			return tb;
		return 0;
	}

	/**
	 * Null or empty input returns false and leaves both the cached and the stored currency
	 * unchanged.
	 */
	public static boolean setWaehrung(String neueWaehrung) {
		if (neueWaehrung == null || neueWaehrung.isEmpty())
			return false;
		waehrung = neueWaehrung; // Neu setzen
		Config.setOptionGlobal(IDENT_WAEHRUNG, waehrung);
		return true;
	}

	/**
	 * Loads the stored currency once into the cache. When none is stored, "Euro" is returned
	 * without being cached, so the option is read again on the next call.
	 */
	public static String getWaehrung(boolean kurzform) {
		if (waehrung == null)
			waehrung = Config.getOptionGlobal(IDENT_WAEHRUNG, true);
		if (waehrung == null)
			return "Euro"; // Standardwert
		return waehrung;
	}

	/**
	 * Lazy caches for the getters, where -1 or null means not yet loaded. Each field is filled on
	 * its first read and updated by its setter, and after that the stored option is not read
	 * again.
	 */
	private static String waehrung;
	private static int idStdMwst = -1;
	private static int idVersandMwst = -1;
	private static int kfzDatenInTabelle = -1;
	private static Boolean isNettoRechnung;
	private static String skontoText;
	private static String lohnanteilText;

	/**
	 * Writes the option and the cache together, so getStandardMwStSatzId needs no reread.
	 */
	public static void setStandardMwStSatz(int idMwst) {
		Config.setOptionGlobal(IDENT_STD_MWST_SATZ, idMwst);
		idStdMwst = idMwst;
	}

	public static void setVersandMwStSatz(int idMwst) {
		Config.setOptionGlobal(IDENT_VERSAND_MWST_SATZ, idMwst);
		idVersandMwst = idMwst;
	}

	/**
	 * Loads the id once, and a missing option gives id 1. getStandardMwStSatz turns this id into
	 * the rate through RWFunktionen.
	 */
	public static int getStandardMwStSatzId() {
		if (idStdMwst < 0) {
			String val = Config.getOptionGlobal(IDENT_STD_MWST_SATZ, true);
			if (val == null)
				idStdMwst = 1;
			else
				idStdMwst = TCC.toInt(val);
		}
		return idStdMwst;
	}

	public static BigDecimal getStandardMwStSatz() {
		return RWFunktionen.getMwStSatzById(getStandardMwStSatzId());
	}

	/**
	 * Loaded lazily like the standard rate and also defaulting to id 1, but it returns the id, not
	 * the rate.
	 */
	public static int getVersandMwStSatz() {
		if (idVersandMwst < 0) {
			String val = Config.getOptionGlobal(IDENT_VERSAND_MWST_SATZ, true);
			if (val == null)
				idVersandMwst = 1;
			else
				idVersandMwst = TCC.toInt(val);
		}
		return idVersandMwst;
	}

	/**
	 * Loads the template once. A missing option falls back to the built-in text with its <<...>>
	 * placeholders, and that text is then cached.
	 */
	public static String getSkontoText() {
		if (skontoText != null)
			return skontoText;
		skontoText = Config.getOptionGlobal(IDENT_SKONTO_TEXT, true);
		if (skontoText == null)
			skontoText = "<<Prozentsatz>> % Skonto (<<Betrag>>) bei Zahlung bis zum <<Datum>>. Sie hätten somit <<Rest>> zu zahlen.";
		return skontoText;
	}

	public static String getLohnanteilText() {
		if (lohnanteilText != null)
			return lohnanteilText;
		lohnanteilText = Config.getOptionGlobal(IDENT_LOHNANTEIL_TEXT, true);
		if (lohnanteilText == null)
			lohnanteilText = "Enthaltener Lohn- und Fahrtkostenanteil: <<Brutto>> (<<Netto>> zzgl. <<MwSt>> MwSt.)";
		return lohnanteilText;
	}

	/**
	 * Passing null leaves the cache empty, so the next getSkontoText reads the option again.
	 */
	public static void setSkontoText(String s) {
		skontoText = s;
		Config.setOptionGlobal(IDENT_SKONTO_TEXT, skontoText);
	}

	public static void setLohnanteilText(String s) {
		lohnanteilText = s;
		Config.setOptionGlobal(IDENT_LOHNANTEIL_TEXT, lohnanteilText);
	}

	/**
	 * Three-state cache: -1 means not loaded, 1 means true and 0 means false.
	 */
	public static boolean isKfzDatenInTabelle() {
		if (kfzDatenInTabelle == -1) {
			boolean inTabelle = Config.getOptionBooleanGlobal(IDENT_KFZ_DATEN_IN_TABELLE, true);
			if (inTabelle)
				kfzDatenInTabelle = 1;
			else
				kfzDatenInTabelle = 0;
		}
		if (kfzDatenInTabelle == 0)
			return false;
		return true;
	}

	public static void setKfzDatenInTabelle(boolean inTabelle) {
		Config.setOptionGlobal(IDENT_KFZ_DATEN_IN_TABELLE, inTabelle);
		if (inTabelle)
			kfzDatenInTabelle = 1;
		else
			kfzDatenInTabelle = 0;
	}

	/**
	 * A boxed Boolean, so that null can mark the value as not yet loaded.
	 */
	public static boolean isDefaultNettoRechnung() {
		if (isNettoRechnung == null)
			isNettoRechnung = Config.getOptionBooleanGlobal(IDENT_NETTO_RECHNUNG, true);
		return isNettoRechnung;
	}

	public static void setDefaultNettoRechnung(boolean netto) {
		isNettoRechnung = netto;
		Config.setOptionGlobal(IDENT_NETTO_RECHNUNG, netto);
	}

	/**
	 * Runs only in release builds and only while the show-startup flag is set. If invoices default
	 * to net and R_DOKUMENTE has no rows, it opens PnEinrichtung and clears the flag only when the
	 * dialog returns true, so a cancelled setup appears again at the next start. In every other
	 * case the flag is cleared at once and no dialog is shown.
	 */
	public static void onStartUp() {
		if (!Main.isRelease())
			return;

		// Einrichtung
		boolean showStartUp = Config.getB(Config.IDENT_SHOW_STARTUP, true);
		if (!showStartUp)
			return; // Seite wurde schon angezeigt

		boolean netto = isDefaultNettoRechnung();

		String countSQL = "SELECT COUNT(ID) FROM R_DOKUMENTE";
		if (netto && TCDatabase.getCount(countSQL) <= 0) {
			boolean ok = Dialog.open(new PnEinrichtung());
			if (ok)
				Config.set(Config.IDENT_SHOW_STARTUP, false);
			return;
		} else {
			Config.set(Config.IDENT_SHOW_STARTUP, false);
		}

	}

	/**
	 * The object and repair checks come first, so version 8, which also passes isKfzModulAktiv,
	 * gets "Objekt". When no check matches, an empty string is returned.
	 */
	public static String getBezeichnungFuerObjekt() {
		if (RWConfig.hatObjektModul() || RWConfig.isReparaturVersion())
			return "Objekt";
		else if (RWConfig.isKfzModulAktiv())
			return "Kfz.";
		return new String();
	}

}
