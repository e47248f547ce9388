/*
 * Static helpers for accounting documents (RWObjekt), with no instances and no per-call state
 * other than three lazily filled static caches: the payment-type list, the VAT-rate map and the
 * VAT combo labels derived from that map. The VAT getters call initMwSt on demand, and setMwStSatz
 * writes to R_MWST_SAETZE and then sets the map to null so the next read reloads it. The rest is
 * grouped by task: combo-box filling, BigDecimal price and VAT arithmetic, file exports that load
 * each document by ID and write one row per document, a CSV matrix import that creates contacts,
 * addresses, documents and positions, SEPA payment building, PDF export on a SwingWorker, and
 * deletion guarded by printed or mailed checks.
 */
package Modules.Rechnungswesen.Control;

import Control.DBAccess.DBAccess;
import Control.DirectoryManager;
import Control.Main;

import Desktop.ModulFunktionen;

import Model.ComboItem;

import Modules.Artikel.Model.Artikel;
import Modules.ImExport.Control.ExportFkt;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Bank;
import Modules.Kontakte.Model.Firma;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;
import Modules.Stammdaten.Control.StammdatenFunktionen;
import Modules.Stammdaten.GUI.StammdatenFrame;
import Modules.Stammdaten.Model.StammdatenFeld;

import Tools.DBRead;
import Tools.Dialoge.OptionsDialog;
import Tools.Dialoge.ProgressBarDialog;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCMsg;
import Tools.TC.TCMwstSum;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import com.opencsv.CSVReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingWorker;

import system.csv.ExportDataToCSV;
import system.db.ConStatus;
import system.db.Conn;
import system.db.Dbcp;
import system.db.conf.DbSfw;
import system.sepa.TSepa;
import system.status.Status;
import system.status.StatusItem;
import system.tools.TC;
import system.tools.TCal;
import system.tools.TCountries;
import system.tools.TCountry;
import system.tools.TFiles;
import system.tools.TList;
import system.tools.TRun;
import system.tools.TString;
import system.tools.TStringBuilder;

/**
 * Funktionen oder Vorbereitungen, die den standardmäßig vorhandenen Rechnungstypen zugeordnet werden.
 */
public class RWFunktionen {

	final public static String RES_PFAD = "Modules/Rechnungswesen/GUI/Rechnungswesen";
	final public static String GEN_RECHNUNGSWESEN = "GEN_RECHNUNGSWESEN";

	/**
	 * Table names of the accounting schema; the bulk delete in deleteRWObjektGobd builds its
	 * DELETE statement from DB_DOKUMENTE.
	 */
	final public static String DB_DOKUMENTE = "R_DOKUMENTE";
	final public static String DB_POSITIONEN = "R_POSITIONEN";
	final public static String DB_ARTIKEL = "R_ARTIKEL";
	final public static String DB_ARTIKEL_GRUPPIERUNG = "R_ARTIKEL_GRUPPIERUNG";
	final public static String DB_MWST_SAETZE = "R_MWST_SAETZE";
	final public static String DB_ARTIKEL_LIEFERANTEN = "R_ARTIKEL_LIEFERANTEN";
	final public static String DB_LIEFERKOSTEN = "R_LIEFERKOSTEN";

	/**
	 * View names belonging to the same schema as the DB_ constants above.
	 */
	final public static String VIEW_DOKUMENTE = "R_DOKUMENTE_VIEW";
	final public static String VIEW_DOKUMENTE_STATUS = "R_DOKUMENTE_STATUS_VIEW";
	final public static String VIEW_POSITIONEN = "R_POSITIONEN_VIEW";
	final public static String VIEW_ARTIKEL_VERWENDET = "R_ARTIKEL_VERWENDET_VIEW";
	final public static String VIEW_TOP_ARTIKEL = "R_TOP_ARTIKEL_VIEW";
	final public static String VIEW_ARTIKEL_GRUPPIERUNG = "R_ARTIKEL_GRUPPIERUNG_VIEW";
	final public static String VIEW_ARTIKEL_LIEFERANTEN = "R_ARTIKEL_LIEFERANTEN_VIEW";

	final public static String COMBO_IDENT_BEARBEITER = "Bearbeiter";

	final public static String IDENT_ARTIKEL_VARIABLE_DATEN = "Artikel";

	// **** private

	private static ArrayList<ComboItem> mwstSaetze;
	/**
	 * Lazily built by getZahlungsarten and then returned as the same instance on every call, so a
	 * caller that edits the list edits the cache.
	 */
	private static ArrayList<ComboItem> zahlungsArten;
	/**
	 * VAT rate in percent keyed by rate ID; null means initMwSt must run again before the next
	 * read. mwstSaetze holds the combo labels built from this map, and initMwSt clears it whenever
	 * the map is rebuilt, so the labels never outlive the map.
	 */
	private static HashMap<Integer, BigDecimal> mwst;

	/**
	 * List order is the display order, not the ID order: IDs 7 and 8 come before 4, so callers
	 * must look entries up by ID rather than by index.
	 */
	public static ArrayList<ComboItem> getZahlungsarten() {

		if (zahlungsArten == null) {
			zahlungsArten = new ArrayList<ComboItem>();
			zahlungsArten.add(new ComboItem(0, "keine Angabe"));
			zahlungsArten.add(new ComboItem(1, "\u00dcberweisung"));
			zahlungsArten.add(new ComboItem(2, "Lastschrift"));
			zahlungsArten.add(new ComboItem(3, "Barzahlung"));
			zahlungsArten.add(new ComboItem(7, "EC-Karte"));
			zahlungsArten.add(new ComboItem(8, "Kreditkarte"));
			zahlungsArten.add(new ComboItem(4, "PayPal"));
			zahlungsArten.add(new ComboItem(5, "Nachnahme"));
			zahlungsArten.add(new ComboItem(6, "Safetrade"));
			zahlungsArten.add(new ComboItem(9, "Vorkasse"));
			zahlungsArten.add(new ComboItem(10, "auf Rechnung"));
			zahlungsArten.add(new ComboItem(11, "Abbuchungsauftrag"));
			zahlungsArten.add(new ComboItem(12, "Amazon"));
			zahlungsArten.add(new ComboItem(13, "Verrechnung"));
		}

		return zahlungsArten;
	}

	/**
	 * Entscheidet, ob für durch die Art indizierte Zahlungsarten ein GiroCode gedruckt werden soll.
	 * 
	 * @return
	 */
	public static boolean printGiroCode(int zahlungsart) {
		// Returns true only for IDs 1, 9 and 10, which getZahlungsarten labels as transfer,
		// prepayment and "auf Rechnung"; the inline note names only the first two.
		if (zahlungsart == 1 || zahlungsart == 9 // Überweisung, Vorkasse
				|| zahlungsart == 10) {
			return true;
		}
		return false;
	}

	public static String getZahlugsArtById(int id) {
		// Resolves the label through the cached list from getZahlungsarten, so it triggers that
		// list's lazy creation on first use.
		return ComboItem.getStringById(getZahlungsarten(), id, true);
	}

	/**
	 * Runs only while the map is null. It seeds 0→0, 1→19 and 2→7, then overlays the database
	 * rows. A row with a null SATZ keeps the seeded value, and a row with ID 3 adds a fourth rate.
	 * For example, a table with (1, 20) and (3, 5) gives {0:0, 1:20, 2:7, 3:5}.
	 */
	private static void initMwSt() {
		if (mwst == null) {
			// The labels must be rebuilt from the new map, so the old list is dropped here and not
			// in each getter.
			mwstSaetze = null;
			mwst = new HashMap<>();
			mwst.put(0, new BigDecimal(0));
			mwst.put(1, new BigDecimal(19));
			mwst.put(2, new BigDecimal(7));

			DBAccess dba = Main.getDBDataAccess();
			// Only IDs up to 3 are read, so any table row above ID 3 never reaches the map or the
			// combo list.
			dba.setSqlStmt("SELECT * FROM R_MWST_SAETZE WHERE ID<=3 ORDER BY ID ASC");
			dba.execSql();
			while (dba.next()) {
				int id = dba.resInt("ID");
				BigDecimal satz = dba.resBigDecimal("SATZ");
				if (satz != null) {
					mwst.put(id, satz);
				}

			}

		}
	}

	/**
	 * Builds one label per map entry: the rate formatted by TCC.toString with -1, then " %". The
	 * list order follows the HashMap key iteration, not the order the rates were put in.
	 */
	public static ArrayList<ComboItem> getMwStSaetze() {
		if (mwst == null) {
			initMwSt();
		}
		if (mwstSaetze == null) {
			mwstSaetze = new ArrayList<>();
			for (int id : mwst.keySet()) {
				BigDecimal satz = mwst.get(id);
				String satzString = TCC.toString(satz, -1) + " %";
				mwstSaetze.add(new ComboItem(id, satzString));
			}
		}
		return mwstSaetze;
	}

	/**
	 * Formats the rate with "%" directly after the number, unlike the combo labels, which put a
	 * space before it.
	 */
	public static String getMwStStringById(int id) {

		BigDecimal b = getMwStSatzById(id);
		return TCC.toString(b, -1) + "%";
	}

	/**
	 * Liefert die id des MwSt-Satzes mit dem passenden Wert.
	 * 
	 * @param bd
	 * @return 0 wenn keine MwSt oder ungültig
	 */
	public static int getMwStSatzIDByWert(BigDecimal bd) {
		// Null, zero and negative inputs skip the search and return 0, which is also the ID seeded
		// for the zero rate. compareTo ignores scale, so 7.00 matches the rate 7 and returns ID 2
		// with the seeded values, where equals would fail.
		if (bd != null && bd.signum() >= 1) {
			initMwSt();
			for (int id : mwst.keySet()) {
				BigDecimal satz = mwst.get(id);
				if (bd.compareTo(satz) == 0) {
					return id;
				}
			}
		}
		return 0;
	}

	/**
	 * Liefert den MwSt-Satz für die param. ID
	 * 
	 * @param id
	 * @return
	 */
	public static BigDecimal getMwStSatzById(int id) {
		// Returns null for an ID that is not in the map, for example 3 when the table has no row
		// 3.
		if (mwst == null) {
			initMwSt();
		}
		return mwst.get(id);
	}

	/**
	 * Speichert einen MwSt-Satz.
	 * 
	 * @param id
	 * @param satz
	 */
	public static void setMwStSatz(int id, BigDecimal satz) {
		// Works as an upsert: it tries an UPDATE first and falls back to an INSERT. Both values
		// are concatenated into the SQL as text. If no connection is available it returns before
		// touching the cache, so the old rates stay in memory.
		Status st = new Status();
		Conn con = Dbcp.getCon(DbSfw.class, st);
		if (con == null) {
			return;
		}
		String sql = "UPDATE R_MWST_SAETZE SET satz = " + satz + " WHERE id = " + id;
		ConStatus conSt = con.exec(sql, st);
		// No row was changed, which means this ID does not exist in the table yet, so it is
		// inserted instead.
		if (!conSt.isUpdated()) {
			sql = "INSERT INTO R_MWST_SAETZE (id, satz) VALUES (" + id + ", " + satz + ")";
			con.exec(sql, st);
		}
		con.close();
		// Nulling the map makes the next VAT getter rerun initMwSt, which reloads the map from the
		// table and also drops the stale combo labels.
		mwst = null;
	}

	/**
	 * Puts the "all" entry at index 0 of the list returned by RWObjekt.getStatusListe, with ID -1,
	 * so that it cannot collide with a status ID.
	 */
	public static void fillComboBoxStatus(JComboBox c, String alle) {
		ArrayList<ComboItem> statusListe = RWObjekt.getStatusListe(0);
		statusListe.add(0, new ComboItem(-1, alle));

		DefaultComboBoxModel dcm = new DefaultComboBoxModel(statusListe.toArray());
		c.setModel(dcm);
	}

	/**
	 * The "all" entry gets ID 0, which is free because getTypenListe numbers types from 1.
	 */
	public static void fillComboBoxTyp(JComboBox c, String alle, boolean nurErstellbare) {
		ArrayList<ComboItem> list = getTypenListe(nurErstellbare);
		list.add(0, new ComboItem(0, alle));
		DefaultComboBoxModel dcm = new DefaultComboBoxModel(list.toArray());
		c.setModel(dcm);
	}

	public static void fillComboBoxTyp(JComboBox c, boolean nurErstellbare) {
		DefaultComboBoxModel dcm = new DefaultComboBoxModel(getTypenListe(nurErstellbare).toArray());
		c.setModel(dcm);
	}

	/**
	 * Liefert eine Liste aller Rechnungstypen.
	 * 
	 * @param {boolean}
	 *            nurErstellbare - wenn true, wird der Typ mit der ID 2 nicht mit aufgenommen
	 * @return
	 */
	public static ArrayList<ComboItem> getTypenListe(boolean nurErstellbare) {
		// Probes type IDs 1, 2, 3, … until RWObjekt.getTypString returns null, so type IDs must be
		// contiguous from 1, and a gap ends the list early. With nurErstellbare set, ID 2 is
		// skipped but probing continues; if types 1–4 exist, the result is 1, 3, 4.
		ArrayList<ComboItem> liste = new ArrayList<ComboItem>();
		String typ = null;
		for (int i = 0; true;) {
			i++;
			typ = RWObjekt.getTypString(i);
			if (typ == null) {
				break;// Abbruch der Schleife, wenn die Liste zu Ende ist.
			}
			if (nurErstellbare && i == 2) {
				continue;
			}
			typ = RWObjekt.getTypString(i);
			liste.add(new ComboItem(i, typ));
		}
		return liste;
	}

	/**
	 * Berechnet das Gewicht eines Dokuments aus der Summe der Gewichte der einzelnen Positionen.
	 * 
	 * @param idDok
	 * @return Gewicht (evtl. 0, wenn kein Gewicht angegeben). Nicht null.
	 */
	public static BigDecimal berechneGewicht(int idDok) {
		// Positions with a null weight are filtered out before summing. If none has a weight, the
		// grouped query returns no row at all, so gewicht stays null and is replaced by 0.
		DBAccess dba = Main.getDBDataAccess();
		dba.exec("SELECT SUM(GEWICHT) AS GEWICHT FROM R_POSITIONEN WHERE ID_DOKUMENT=" + idDok
				+ " AND GEWICHT IS NOT NULL GROUP BY ID_DOKUMENT");
		BigDecimal gewicht = null;
		if (dba.next()) {
			gewicht = dba.resBigDecimal("GEWICHT");
		}
		if (gewicht == null) {
			return new BigDecimal(0);
		}

		return gewicht;
	}

	/**
	 * Berechnet den Verkaufspreis aus dem Listepreis und dem Rabatt in Prozent. Beispiel: Listenpreis 100EUR, Rabatt 20%
	 * -> Verkaufspreis 80EUR.
	 * 
	 * (Spezialfall der Methode {@link #calcBruttoFromNetto(BigDecimal, BigDecimal)})
	 * 
	 * @param listenpreis
	 * @param rabattProzent
	 * @return
	 */
	public static BigDecimal calcVKausListenpreis(BigDecimal listenpreis, BigDecimal rabattProzent) {
		// Applies the discount as a negative surcharge: 100 with 20 becomes prozent -20, so 100 ×
		// -20 = -2000, shifted to -20.00, plus 100 gives 80.00. A null discount leaves the price
		// unchanged.
		if (rabattProzent != null) {
			rabattProzent = rabattProzent.negate();
		}
		return calcBruttoFromNetto(listenpreis, rabattProzent);
	}

	/**
	 * Berechnet den Listenpreis aus dem Verkaufspreis und dem Rabatt in Prozent. Beispiel: Verkaufspreis 50 EUR, Rabatt
	 * 20% -> Listenpreis 62,50 EUR.
	 * 
	 * (Spezialfall der Methode {@link #calcNettoFromBrutto(BigDecimal, BigDecimal)})
	 * 
	 * @param vk
	 * @param rabattProzent
	 * @return
	 */
	public static BigDecimal calcListenpreisAusVK(BigDecimal vk, BigDecimal rabattProzent) {
		// Inverts a discount the same way: 50 with 20 gives prozent -20, so 5000 / 80 = 62.50. A
		// null discount divides by 100 and returns the value rounded to two places.
		if (rabattProzent != null) {
			rabattProzent = rabattProzent.negate();
		}
		return calcNettoFromBrutto(vk, rabattProzent);
	}

	/**
	 * Berechnet einen Bruttowert aus dem Nettowert und des Prozentsatzes der Mehrwertsteuer. Es können auch negative
	 * Prozentsätze übergeben werden. Beispiel: 50 EUR netto + 20% MwSt = 60 EUR brutto
	 * 
	 * @param netto
	 * @param prozent
	 * @return
	 */
	public static BigDecimal calcBruttoFromNetto(BigDecimal netto, BigDecimal prozent) {
		// A null netto gives null here, whereas calcNettoFromBrutto treats a null brutto as 0. A
		// null percentage counts as 0.
		if (netto == null) {
			return null;
		}
		if (prozent == null) {
			prozent = new BigDecimal(0);
		}
		BigDecimal tmp = netto.multiply(prozent);
		// Only the percentage share is rounded, half up to two places, before netto is added. For
		// example, 19.99 at 19 gives 379.81, then 3.7981, then 3.80, for a result of 23.79. The
		// result keeps netto's scale if that is larger than 2.
		tmp = tmp.movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP);
		tmp = tmp.add(netto);
		return tmp;
	}

	/**
	 * Berechnet einen Nettowert aus den Bruttowert und des Prozentsatzes der Mehrwertsteuer.
	 * 
	 * Beispiel: 50 EUR brutto mit 20% MwSt = 40 EUR netto
	 * 
	 * @param brutto
	 * @param prozent
	 *            - positiv oder negativ
	 * @return Nettobetrag
	 */
	public static BigDecimal calcNettoFromBrutto(BigDecimal brutto, BigDecimal prozent) {
		// Beispiele:
		// brutto=60, prozent = 20,nettoExakt = 50
		// brutto=50, prozent = -20, nettoExakt = 62,50

		if (prozent == null) {
			prozent = new BigDecimal(0);
		}
		if (brutto == null) {
			brutto = new BigDecimal(0);
		}
		// Computes brutto × 100 / (100 + prozent), rounded half up to two places; 100 at 19 gives
		// 10000 / 119 = 84.03. A prozent of -100 makes the divisor zero, and BigDecimal.divide
		// then throws ArithmeticException.
		BigDecimal tmp = brutto.multiply(new BigDecimal(100));
		BigDecimal div = prozent.add(new BigDecimal(100));
		BigDecimal nettoExakt = tmp.divide(div, 2, BigDecimal.ROUND_HALF_UP);
		return nettoExakt;
	}

	/**
	 * Speichert die Daten als Datei im DHL-Importformat.
	 * 
	 * @param ids
	 *            - Liste von Dokumenten-ids
	 * @param targetFile
	 *            - Ziel-Datei
	 * @param st
	 * @return true bei größtenteils erfolgreicher Speicherung. Dann kann der Import bei DHL versucht werden. Daten, die
	 *         nicht vollständig sind werden jedoch nicht gespeichert. Daten in Status
	 */
	public static boolean exportDhl(ArrayList<Integer> ids, Path targetFile, Status st) {
		// Writes ISO-8859-1 with ';' as the separator and overwrites an existing target file.
		ExportDataToCSV csv = new ExportDataToCSV();
		csv.setCharset(StandardCharsets.ISO_8859_1);
		csv.setSeparator(';');
		csv.setForceOverwrite(true);

		csv.setPath(targetFile);

		// Every row gets today's date as the shipment date, not the document date.
		String datum = TCCal.toStringYY(Calendar.getInstance());

		String absName = StammdatenFunktionen.get(StammdatenFeld.StammdatenFelder.name);
		String absName2 = StammdatenFunktionen.get(StammdatenFeld.StammdatenFelder.nameZusatz);
		String absStrasse = StammdatenFunktionen.get(StammdatenFeld.StammdatenFelder.strasse);
		String absPlz = StammdatenFunktionen.get(StammdatenFeld.StammdatenFelder.plz);
		String absOrt = StammdatenFunktionen.get(StammdatenFeld.StammdatenFelder.ort);
		String absLand = StammdatenFunktionen.get(StammdatenFeld.StammdatenFelder.land);
		String absMail = StammdatenFunktionen.get(StammdatenFeld.StammdatenFelder.mail);

		Adresse abs = new Adresse();
		abs.strasse = absStrasse;
		// When splitting the sender street gives null, an empty two-slot array is used, so the
		// sender street and house-number cells receive null values instead of throwing.
		String[] absStrHNr = abs.splitStrasseHausNr();
		if (absStrHNr == null) {
			absStrHNr = new String[2];
		}

		String absLandIso3 = null;
		TCountry c = TCountries.get(absLand);
		if (c != null) {
			absLandIso3 = c.getCode3();
		}

		// Counts only rows that csv.nextLine accepts; per the Javadoc, incomplete records are
		// rejected there.
		int count = 0;
		ArrayList<RWObjekt> objekte = RWObjekt.loadByIdList(ids);
		for (RWObjekt r : objekte) {

			csv.add("Sendungsreferenz", r.nr, false);

			csv.add("Sendungsdatum", datum, false);
			csv.add("Absender Name 1", absName, false);
			csv.add("Absender Name 2", absName2, true);
			csv.add("Absender Stra\u00dfe", absStrHNr[0], false);
			csv.add("Absender Hausnummer", absStrHNr[1], false);
			csv.add("Absender PLZ", absPlz, false);
			csv.add("Absender Ort", absOrt, false);
			csv.add("Absender Land", absLandIso3, false);
			csv.add("Absender E-Mail-Adresse", absMail, false);

			ContactString ss = new ContactString(r);
			csv.add("Empf\u00e4nger Name 1", ss.getName1Liefer(), false);
			String name2 = TString.getFirstData(ss.getName2Liefer(), ss.getZusatzLiefer());
			csv.add("Empf\u00e4nger Name 2", name2, false);

			Adresse tmp = new Adresse();
			tmp.strasse = ss.getStrasseLiefer();
			// If the recipient street cannot be split, this row gets no street or house-number
			// columns.
			String[] strNr = tmp.splitStrasseHausNr();
			if (strNr != null) {
				csv.add("Empf\u00e4nger Stra\u00dfe", strNr[0], false);
				csv.add("Empf\u00e4nger Hausnummer", strNr[1], false);
			}

			csv.add("Empf\u00e4nger PLZ", ss.getPlzLiefer(), false);
			csv.add("Empf\u00e4nger Ort", ss.getOrtLiefer(), false);
			csv.add("Empf\u00e4nger Provinz", ss.getRegionLiefer(), false);
			csv.add("Empf\u00e4nger Land", ss.getLandIso3Liefer(), false);
			csv.add("Gewicht", TC.toString(r.gewicht, -1), false);

			boolean ok = csv.nextLine();
			if (ok) {
				count++;
			}

		}

		// The file is written once, after all rows are collected. The skipped count is ids.size()
		// minus the accepted rows, so it also includes IDs that loadByIdList did not return.
		boolean ok = csv.export(st);
		if (ok) {
			st.addInfo(count + " Datens\u00e4tze wurden exportiert");
			int diff = ids.size() - count;
			if (diff > 0) {
				st.addWarning(diff + " Datens\u00e4tze \u00fcbersprungen wegen unv\u00f6llst\u00e4ndigen Daten");
			}
		}

		return ok;
	}

	/**
	 * Speichert die Datensaetze als CSV-Datei.
	 * 
	 * @param idList
	 * @param file
	 * @param inklPos
	 * @param inklMwst
	 */
	public static void exportCSV(ArrayList<Integer> idList, File file, boolean inklPos, boolean inklMwst) {

		// Collects one row per document, with add calls followed by next(), and writes everything
		// only at ende(file). The column set can differ between rows because VAT, variable-field
		// and position columns depend on the document.
		ExportFkt exp = new ExportFkt();
		for (int id : idList) {
			RWObjekt r = RWObjekt.loadById(id);
			// IDs that no longer load are skipped without any message.
			if (r == null) {
				continue;
			}

			exp.add("Typ", r.getTypString());
			exp.add("Status", r.getStatusString());
			exp.add("Nr.", r.nr);
			exp.add("Datum", TCCal.toString(r.datum));
			exp.add("Kunden-Nr.", r.getKundenNr());
			exp.add("Empf\u00e4nger", r.getEmpfaengerName());

			Adresse adr = r.getAdresse();
			if (adr != null) {
				exp.add("Stra\u00dfe", adr.strasse);
				exp.add("PLZ", adr.plz);
				exp.add("Ort", adr.ort);
				exp.add("Land", adr.land);
			}
			Kontakt k = r.getKontakt();
			if (k != null) {
				exp.add("Kontaktdaten", k.getKontaktDaten());
			}
			exp.add("Datum Leistung", r.getLeistungsErbringung());
			exp.add("Versand", r.getVersandBezeichnung());
			exp.add("Betrag Versand", TC.toString(r.versandBrutto, 2));
			exp.add("Summe", TC.toString(r.endbetrag, 2));
			exp.add("F\u00e4llig", TCCal.toString(r.datumZahlungsZiel));
			exp.add("Betrag gezahlt", TC.toString(r.betrag_gezahlt, 2));
			exp.add("Datum gezahlt", TCCal.toString(r.datumGezahlt));

			exp.add("Zahlungsart", r.getZahlungsArtString());
			exp.add("Betrag offen", TC.toString(r.getBetragOffen(), 2));

			if (inklMwst) {
				// berechneSummen must run before the net total and the VAT list are read, since
				// those come from the computed sums.
				r.berechneSummen();
				exp.add("Netto", TC.toString(r.getGesamtbetragNetto(), 2));
				for (TCMwstSum.TCMwst m : r.getMwstList()) {
					// Zero-rate entries are skipped, so no "MwSt. 0%" column appears; each other
					// rate gets its own column named after its percentage.
					if (m.satz.signum() == 0) {
						continue;
					}
					String mwstWert = TC.toString(m.mwst, 2);
					exp.add("MwSt. " + TC.toStringPercent(m.satz, -1), mwstWert);
				}
			}

			// Variable Felder durchsuchen.
			ArrayList<VariablesDatenFeld> vats = VariableDatenFelderFunktionen.loadDatenFelderNurGefuellte(r.getTypString(),
					id);
			for (VariablesDatenFeld vf : vats) {
				exp.add(vf.feldname, vf.daten);
			}

			if (inklPos) {
				ArrayList<Position> positionen = Position.loadByIdDokument(r.id, false, false);
				// Numbering starts at 1, so the columns are "Pos. 1", "Pos. 2" and so on. Each
				// cell holds quantity with unit and article number, then a line break, then the
				// print text.
				int posNr = 1;
				for (Position p : positionen) {
					String posText = p.getMengeMitEinheit() + " " + p.getArtikelNr() + "\n" + p.getDruckString();
					exp.add("Pos. " + posNr++, posText);
				}
			}

			exp.next();

		}

		exp.ende(file);

	}

	/**
	 * Exportiert Daten im Format für den Post-Versand.
	 * 
	 * @param idList
	 * @param file
	 */
	public static void exportVersand(ArrayList<Integer> idList, File file, boolean inklPos, boolean inklMwst) {

		// One row per document with the delivery address from ContactString, plus the contact's
		// first mail and first phone field when present; the boolean parameters are not read in
		// this body.
		ExportFkt exp = new ExportFkt();
		for (int id : idList) {
			RWObjekt r = RWObjekt.loadById(id);
			if (r == null) {
				continue;
			}

			exp.add("Nr.", r.nr);
			ContactString ss = new ContactString(r);

			int idKontakt = r.id_kontakt;
			exp.add("Name", ss.getName1Liefer(), false);

			exp.add("Name 2", ss.getName2Liefer(), false);
			exp.add("Adresszusatz", ss.getZusatzLiefer(), false);
			exp.add("Stra\u00dfe", ss.getStrasseLiefer(), false);
			exp.add("PLZ", ss.getPlzLiefer(), false);
			exp.add("Ort", ss.getOrtLiefer(), false);
			exp.add("Land", ss.getLandLiefer(), false);
			exp.add("L\u00e4ndercode", ss.getLandIso2Liefer(), false);

			// Any exception in the mail lookup, such as an empty result list on get(0), just omits
			// the E-Mail cell for this row, while the phone lookup below checks for null and empty
			// explicitly instead.
			try {
				String mail = KontaktFeld.loadKontaktFelderByTypUndKontaktId(idKontakt, KontaktFeld.TYP_MAIL).get(0).wert;
				exp.add("E-Mail", mail);
			} catch (Exception e) {
			}

			ArrayList<KontaktFeld> tel = KontaktFeld.loadKontaktFelderByTypUndKontaktId(idKontakt, KontaktFeld.TYP_TELEFON);
			if (tel != null && !tel.isEmpty()) {
				exp.add("Telefon", tel.get(0).wert);
			}

			exp.next();
		}

		exp.ende(file);

	}

	/**
	 * Exportiert Daten im Format für Deutsche Post Internetmarke Schnittstelle. Es werden Absenderdaten (oben) und
	 * Empfängernamen (pro Zeile) exportiert.
	 * 
	 * @param idList
	 * @param file
	 */
	public static void exportDeutschePostInternetmarke(ArrayList<Integer> idList, File file) {

		// The first row is the sender taken from the master data, followed by one recipient row
		// per document, all under the same column names.
		ExportFkt exp = new ExportFkt();

		// Daten beziehen.
		String absStrasse = StammdatenFunktionen.get(StammdatenFeld.StammdatenFelder.strasse);
		String absOrt = StammdatenFunktionen.get(StammdatenFeld.StammdatenFelder.ort);
		String absPlz = StammdatenFunktionen.get(StammdatenFeld.StammdatenFelder.plz);
		String absLand = StammdatenFunktionen.get(StammdatenFeld.StammdatenFelder.land);

		// Test, ob Adresse vorhanden.
		if (TString.isEmptyMulti(false, absStrasse, absOrt, absPlz, absLand)) {
			TCMsg.info(null,
					"F\u00fcr den Export im 'Deutsche Post Internetmarke'-Format sind Ihre Absenderdaten erforderlich.\n"
							+ "Klicken Sie OK, um das Modul 'eigene Daten' zu \u00f6ffnen und f\u00fcllen Sie die Felder im linken Bereich aus.\n"
							+ "Starten Sie dann den Export erneut.");
			ModulFunktionen.openModul(StammdatenFrame.class, true);
			return;
		}

		// Absender.
		Adresse tmp = new Adresse();
		tmp.strasse = absStrasse;
		String[] strNr = tmp.splitStrasseHausNr();
		exp.add("NAME", StammdatenFunktionen.get(StammdatenFeld.StammdatenFelder.name));
		exp.add("ZUSATZ", StammdatenFunktionen.get(StammdatenFeld.StammdatenFelder.nameZusatz));
		exp.add("STRASSE", strNr[0]);
		exp.add("NUMMER", strNr[1]);
		exp.add("PLZ", absPlz);
		exp.add("STADT", absOrt);
		exp.add("LAND", absLand);
		exp.add("ADRESS_TYP", "HOUSE");
		exp.next();

		for (int id : idList) {
			RWObjekt r = RWObjekt.loadById(id);
			if (r == null) {
				continue;
			}

			ContactString ss = new ContactString(r);

			exp.add("NAME", ss.getName1Liefer(), false);

			exp.add("ZUSATZ", ss.getZusatzLiefer(), false);
			tmp = new Adresse();
			tmp.strasse = ss.getStrasseLiefer();
			// The addition is copied as well, because the address type written below is derived
			// from this temporary address.
			tmp.zusatz = ss.getZusatzLiefer();
			strNr = tmp.splitStrasseHausNr();
			if (strNr != null) {
				exp.add("STRASSE", strNr[0], false);
				exp.add("NUMMER", strNr[1], false);
			}
			exp.add("PLZ", ss.getPlzLiefer(), false);
			exp.add("STADT", ss.getOrtLiefer(), false);
			// The country is converted to an ISO-2 code here, while the sender row writes the
			// master-data country text as it is.
			exp.add("LAND", ContactString.getIso2Code(ss.getLandLiefer()), false);
			exp.add("ADRESS_TYP", tmp.getDeutschePostAddressTyp(), false);
			exp.next();
		}

		// quote is set just before ende, so the new value applies to how the whole file is
		// written.
		exp.quote = 0;
		exp.ende(file);

	}

	/**
	 * Importiert Daten aus Matrix-Format.
	 * 
	 * @param {File}
	 *            file
	 * @return Fehlermeldungen
	 */
	public static String matrixImport(File file) {
		// Choice 0 (delivery note) maps to document type 3 and choice 1 (invoice) to type 1. A
		// negative result means the dialog was cancelled, and null is returned, which is distinct
		// from an empty error text.
		int typAuswahl = TCMsg.optionString("Matrix-Import", "Importieren als...", "Lieferschein\nRechnung", 0, true);
		int rwObjektTyp = 3;
		if (typAuswahl < 0) {
			return null;
		}
		if (typAuswahl == 1) {
			rwObjektTyp = 1;
		}

		TStringBuilder err = new TStringBuilder();
		try {
			// Expected layout: row 0 holds the document date and the service date in cells 0 and
			// 1; row 2 holds article numbers from column 11 on; data rows start at index 5.
			CSVReader reader = new CSVReader(new FileReader(file), ',');
			ArrayList<String[]> list = new ArrayList<>(reader.readAll());

			HashMap<Integer, Integer> artikelMap = new HashMap<>();

			Calendar datum = TCCal.toCalDatum(list.get(0)[0]);
			Calendar datumLeistung = TCCal.toCalDatum(list.get(0)[1]);

			for (int colNr = 11; colNr < list.get(2).length; colNr++) {
				String artNr = list.get(2)[colNr];
				if (artNr == null || artNr.isEmpty()) {
					continue;
				}

				// An article number that is not found creates a placeholder article and a note in
				// the result. Either way, the column index is mapped to the article ID for the
				// quantity loop below.
				Artikel a = Artikel.loadByArtikelNr(artNr, false);
				if (a == null) {
					a = new Artikel();
					a.artikelnr = artNr.trim();
					a.bezeichnung = "UNBEKANNTER ARTIKEL";
					a.save();
					err.addLn(artNr + " Artikel wurde neu angelegt");
				}
				artikelMap.put(colNr, a.id);

			}
			System.out.println("Artikel: " + artikelMap);
			// Without any article column there is nothing to book, so the import stops before
			// touching any contact.
			if (artikelMap.isEmpty()) {
				err.addLn("Keine Artikel-Nummern gefunden.");
				return err.toString();
			}

			// Durch alle Zeilen gehen.
			for (int row = 5; row < list.size(); row++) {
				String[] nextLine = list.get(row);
				// Personendaten
				Kontakt k = null;
				Firma f = null;
				try {
					// Any exception here, including get(0) on an empty result, leads to a new
					// contact of kind 1 with fresh company data, keyed by the number in column 0.
					k = KontaktFunktionen.loadKontaktByNr(nextLine[0]).get(0);
					f = k.loadFirmendaten();
				} catch (Exception e) {
					k = new Kontakt(1);
					k.nr = nextLine[0];
					f = new Firma();
					f.id_kontakt = k.id;
					k.setFirmendaten(f);
				}
				// Column 1 overwrites both the nickname and the company name on every row,
				// including for existing contacts.
				k.nickName = f.name = nextLine[1];

				k.save(true);
				Adresse adr = null;
				String adressZusatzNeu = nextLine[2];
				// An existing address is reused when its addition matches column 2. Either way,
				// columns 2–6 overwrite its fields before it is saved.
				for (Adresse aVorh : k.loadAdressen()) {
					if (TString.equals(aVorh.zusatz, true, adressZusatzNeu)) {
						adr = aVorh;
						break;
					}
				}
				if (adr == null) {
					adr = new Adresse();
					adr.id_kontakt = k.id;
					adr.zusatz = adressZusatzNeu;
				}
				adr.zusatz = nextLine[2];
				adr.strasse = nextLine[3];
				adr.plz = nextLine[4];
				adr.ort = nextLine[5];
				adr.land = nextLine[6];
				adr.save();

				// Kontaktfelder eintragen
				ArrayList<KontaktFeld> kfList = k.loadKontaktFelder();

				// Telefon eintragen, falls noch nicht vorhanden.
				KontaktFeld kf = new KontaktFeld(1, nextLine[7]);
				kf.id_kontakt = k.id;
				boolean kfVorh = false;
				for (KontaktFeld kfVorhanden : kfList) {
					if (kf.typ == kfVorhanden.typ && kf.wert.equalsIgnoreCase(kfVorhanden.wert)) {
						kfVorh = true;
					}
				}
				if (!kfVorh) {
					kf.save();
				}
				kf = new KontaktFeld(2, nextLine[8]);
				kf.id_kontakt = k.id;
				kfVorh = false;
				for (KontaktFeld kfVorhanden : kfList) {
					if (kf.typ == kfVorhanden.typ && kf.wert.equalsIgnoreCase(kfVorhanden.wert)) {
						kfVorh = true;
					}
				}
				if (!kfVorh) {
					kf.save();
				}

				// Artikelmengen
				RWObjekt r = null;
				// The document is created lazily at the first non-empty quantity cell, so rows
				// without quantities create none. The zero check comes after creation, so a row
				// with only zeros still gets a document without positions.
				for (int colNr = 11; colNr < nextLine.length; colNr++) {
					String col = nextLine[colNr];
					if (col.isEmpty()) {
						continue;
					}

					if (r == null) {
						r = new RWObjekt(rwObjektTyp, true, true);
						r.id_kontakt = k.id;
						r.id_adresse = adr.id;
						if (datum != null) {
							r.datum = datum;
						}
						r.datumLeistungVon = datumLeistung;
						r.save();
					}

					BigDecimal menge = TCC.toBigDecimal(col, -1, false);
					if (menge.signum() == 0) {
						continue;
					}

					Position p = new Position();
					p.menge = menge;
					Integer idArtikel = artikelMap.get(colNr);
					// Quantities in columns without a mapped article are dropped.
					if (idArtikel != null) {
						p.idArtikel = idArtikel;
						p.idDokument = r.id;
						p.bestandAnpassen(true);
						p.save();
					}

				}

			}
		}

		catch (Exception e) {
			// Any exception ends the whole import at that point; contacts, documents and positions
			// saved for earlier rows remain in the database.
			err.addLn("Der Aufbau der Datei entspricht nicht dem erwarteten Format.\n");
			err.addLn(e.toString());
			e.printStackTrace();
		}

		return err.toString();
	}

	/**
	 * Managet eine SEPA-Sammelüberweisung. Die mit den parameter übergebenen Dokumente werden gefiltert und nur mögliche
	 * Zahlungen (mit Kontakt und Bankverbindung) ins SEPA-Objekt eingetragen.
	 * 
	 * @param idRwList
	 *            - Ids von Dokumenten
	 * @param sepa
	 *            - SEPA-Objekt, das alle für SEPA nötigen Informationen enthält.
	 * @param st
	 *            - Status
	 * @return false wenn keine Ids übergeben
	 */
	public static boolean sepa(ArrayList<Integer> idRwList, TSepa sepa, Status st) {
		// Returns false only for a null or empty list; otherwise it returns true even if every
		// document produced an error.
		if (TList.isEmpty(idRwList)) {
			return false;
		}

		for (int idR : idRwList) {
			RWObjekt r = RWObjekt.loadById(idR);
			if (r == null) {
				continue;
			}
			// A negative sum is reported, but this document is not skipped; its payment is still
			// added.
			if (r.summeBrutto.signum() < 0) {
				st.addError(r.nr + ": Betrag ung\u00fcltig: " + TC.toString(r.summeBrutto, 2));
			}
			Kontakt k = r.getKontakt();
			if (k == null) {
				st.addError(r.nr + ": Kein Kontakt zugeordnet");
				continue;
			}

			ArrayList<Bank> bankList = k.loadBankverbindungen();
			if (TList.isEmpty(bankList)) {
				st.addError(r.nr + " " + k.getVollenName() + ": Kene Bankverbindung");
				continue;
			}

			// Only the contact's first bank connection is used. The document date serves as the
			// mandate signing date.
			Bank b = bankList.get(0);
			TSepa.SepaZahlung z = sepa.getNeueZahlung();
			z.betrag = r.summeBrutto;
			z.iban = b.iban;
			z.inhaber = b.kontoInhaber;
			z.mandatDatumUnterschrieben = TCal.toLocalDate(r.datum);

			// The mandate reference is the contact number, or the document number if the contact
			// has none.
			String mand = k.nr;
			if (TString.isEmpty(mand)) {
				mand = r.nr;
			}

			z.mandatsReferenz = mand;
			z.name = k.getVollenName();
			z.referenzEndToEnd = r.nr;
			z.verwendungszweck = r.getTypString() + " " + r.nr;

			sepa.addZahlung(z, false, st);
		}

		return true;
	}

	/**
	 * PDF-Export
	 * 
	 * @param rngIdList
	 * @param vorlage
	 */
	public static void exportPDF(final List<Integer> rngIdList, final File vorlage) {
		// The checks before the worker starts (empty list, confirmation, office path, output
		// folder) all return without creating any file.
		if (TList.isEmpty(rngIdList)) {
			TCMsg.error(null, "Keine Daten f\u00fcr den Export vorhanden");
			return;
		}

		boolean go = TCMsg.yesNo("PDF-Export", rngIdList.size() + " Dokument(e) als PDF exportieren?");
		if (!go) {
			return;
		}

		final Status st = new Status();
		File f = RWConfig.getOpenOfficePfad();
		if (f == null) {
			TCMsg.error(null, "LibreOffice / OpenOffice nicht gefunden");
			return;
		}

		final Path outdir = Paths.get(DirectoryManager.getPdfDir());
		if (!Files.isDirectory(outdir)) {
			try {
				// createDirectory creates only the last folder level and fails if the parent
				// folder is missing.
				Files.createDirectory(outdir);
			} catch (IOException e) {
				TCMsg.error(null,
						"PDF-Ziel-Ordner kann nicht erstellt werden\n" + outdir + "\n\n" + e);
				return;
			}
		}

		final ProgressBarDialog progress = new ProgressBarDialog();

		// Worker
		SwingWorker worker = new SwingWorker() {

			@Override
			protected Object doInBackground() throws Exception {
				// Maps each generated file to its target path; all moves happen after every PDF
				// has been created.
				HashMap<Path, Path> pdfMap = new HashMap<>();

				progress.setTitel("PDF-Export");
				progress.setMax(rngIdList.size());
				// Zählt die erstellten PDFs, dient als Index für Dokumente ohne Nummer.
				Status st1 = new Status();
				for (int id : rngIdList) {
					if (progress.isCanceled()) {
						st.addWarning("Abbruch durch Benutzer");
						// A cancel returns before the move step, so PDFs created so far are not
						// moved into the target folder.
						return st;
					}
					progress.inc();
					RWObjekt r = RWObjekt.loadById(id);
					if (r == null) {
						continue;
					}

					// The print date is saved before the PDF is created, so it is set even when
					// creation fails.
					r.datumGedruckt = Calendar.getInstance();
					r.save();

					progress.setText("erstelle PDF zu " + r.toString());

					File outfile = Druck.erstellePdf(r, vorlage, false, st1);
					if (outfile == null) {
						st.addError(r.toString() + " PDF konnte nicht erstellt werden");
						// The first failed PDF ends the loop, but the files already created are
						// still moved below.
						break;
					}

					String idx = r.nr;
					if (TString.isEmpty(idx)) {
						idx = "[" + st1.getCount() + "]";
					}
					// Builds the file name from the type, a space and the number, without illegal
					// characters. For example, type "Rechnung" with number "R-7" becomes "Rechnung
					// R-7.pdf". Documents that give the same name overwrite each other because the
					// move uses REPLACE_EXISTING.
					String fileName = TString.concat(r.getTypString(), " ", idx, null);
					fileName = TFiles.removeIllegalCharacters(fileName);
					Path target = outdir.resolve(fileName + ".pdf");

					pdfMap.put(outfile.toPath(), target);
					st1.addInfo(r.toString() + " wurde als PDF exportiert");
					st1.incCount();
				}
				progress.setText("PDF-Datei(en) in Ziel-Ordner verschieben");
				for (Path pdf : pdfMap.keySet()) {
					Path target = pdfMap.get(pdf);
					try {
						Files.move(pdf, target, StandardCopyOption.REPLACE_EXISTING);
					} catch (IOException e) {
						st.addWarning(new StatusItem(null,
								target.getFileName().toString() + " konnte nicht in Ziel-Ordner verschoben werden", null, e));
						// The first failed move stops the remaining moves.
						break;
					}

				}

				return st;
			}

			@Override
			protected void done() {
				System.err.println(st);
				// Only st decides success here; the infos collected in st1 are not shown.
				if (st.hasNoErrorsAndWarnings()) {
					OptionsDialog opt = new OptionsDialog("PDF-Export", "PDF-Export abgeschlossen", 1);
					opt.addOption(1, null, "PDF-Ordner \u00f6ffnen", outdir.toString());
					opt.addOption(2, null, "Schlie\u00dfen", null);
					int sel = opt.open();
					if (sel == 1) {
						TRun.openFolder(outdir);
					}
				} else {
					TCMsg.error(null, "Problem bei PDF-Export\n\n" + st.toString());
				}
			}

		};// Worker

		// The dialog gets the worker before start is called.
		progress.setSwingWorker(worker);
		progress.start();

	}

	/**
	 * Löscht die Dokumente.
	 * 
	 * @param idList
	 *            - Liste von Dokumenten
	 * @return true wenn gelöscht wurde
	 */
	public static boolean deleteRWObjektGobd(List<Integer> idList) {
		// Returns false for an empty list, for more than 1500 IDs, for a declined confirmation, or
		// when no connection is available.
		if (TList.isEmpty(idList)) {
			return false;
		}
		int size = idList.size();
		if (size > 1500) {
			TCMsg.error(null, "Anzahl zu gro\u00df (max. 1500)");
			return false;
		}
		if (size == 1) {
			String text = "Dokument wirklich l\u00f6schen?";
			int sel = TCMsg.optionString("L\u00f6schen best\u00e4tigen", text, "L\u00f6schen", 0, true);
			if (sel != 0) {
				return false;
			}
			// A single document goes through its own checkGobd and delete, so the printed or
			// mailed check lives in RWObjekt.
			RWObjekt r = RWObjekt.loadById(idList.get(0));

			boolean ok = r.checkGobd(true);
			if (!ok) {
				return false;
			}

			r.delete();
			return true;
		}

		String text = "Sollen " + size + " Dokumente wirklich gel\u00f6scht werden?\n\n"
				+ "Hinweis: Dokumente, die bereits gedruckt oder versendet wurden,\n" + "werden nicht gel\u00f6scht (GoBD-Richtlinie).";
		int sel = TCMsg.optionString("L\u00f6schen best\u00e4tigen", text, "L\u00f6schen", 0, true);
		if (sel != 0) {
			return false;
		}

		// Bulk path: a single DELETE on DB_DOKUMENTE with an IN list plus conditions that keep
		// printed or mailed documents. Those are silently left in place; with 10 selected and 3
		// printed, 7 rows are deleted.
		DBRead r = new DBRead();
		r.addIn("ID", idList, false);
		r.addBedingung("GEDRUCKT is null", true);
		r.addBedingung("MAILVERSAND is null", true);

		Status st = new Status();
		Conn con = Dbcp.getCon(DbSfw.class, st);
		if (con == null) {
			return false;
		}
		// Delete
		ConStatus cst = con.exec("DELETE FROM " + DB_DOKUMENTE + r.getBedingungInklWhere());
		con.close();
		// Returns true if at least one row was deleted, even when some selected documents were
		// kept.
		return cst.isUpdated();
	}

	/** Text zur Infoübermittlung einer bereits gedruckten oder versendeten GoBD-kritischen Rechnung. */
	public static String getGobdHintModify() {
		// Fixed text; reads no state.
		return "Diese Rechnung wurde bereits gedruckt oder versendet.\n"
				+ "Eine Bearbeitung ist nach den Richtlinien zur GoBD nur zul\u00e4ssig,\n"
				+ "wenn Sie die Rechnung noch im Zugrif haben. Das hei\u00dft, die Rechnung\n"
				+ "darf noch nicht zugestellt sein bzw. sich in Zustellung befinden.\n"
				+ "In dem Falle m\u00fcssen Sie die Rechnung stornieren und eine neue erstellen,\n"
				+ "um sich korrekt zu verhalten.";
	}

	/** Text zur Infoübermittlung einer bereits gedruckten oder versendeten GoBD-kritischen Rechnung. */
	public static String getGobdHintDelete() {
		return "Diese Rechnung wurde bereits gedruckt oder versendet.\n"
				+ "Das L\u00f6schen ist nach den Richtlinien zur GoBD nur zul\u00e4ssig,\n"
				+ "wenn Sie die Rechnung noch im Zugrif haben. Das hei\u00dft, die Rechnung\n"
				+ "darf noch nicht zugestellt sein bzw. sich in Zustellung befinden.\n"
				+ "In dem Falle m\u00fcssen Sie die Rechnung stornieren,\n"
				+ "um sich korrekt zu verhalten.";
	}

	/** Text zur Infoübermittlung einer bereits gedruckten oder versendeten GoBD-kritischen Rechnung. Im Gegensatz
	 * zu {@link #getGobdHintDelete()} kann ein sich im Zugriff befindendes Dokument nicht trotzdem gelöscht werden. */
	public static String getGobdHintDeleteBlocked() {
		return "Diese Rechnung wurde bereits gedruckt oder versendet.\n"
				+ "Das L\u00f6schen ist nach den Richtlinien zur GoBD nicht zul\u00e4ssig.\n"
				+ "Stattdessen muss die Rechnung storniert werden.";
	}

}
