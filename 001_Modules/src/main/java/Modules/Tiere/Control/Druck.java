/*
 * Fills document templates with animal data and saves them as printouts. The printouts are data
 * sheets, pedigrees, sales contracts, proof-of-origin sheets, mating and litter certificates, bird
 * breeding sheets, animal lists and a cash book summary. Each public entry point loads a template
 * through SerialLetterFunktionen, either from a file the caller passes or by name from the
 * template subfolder. It then sets named placeholders with wertSetzen, fills repeating table rows
 * and ends with speichern under a fixed title. fillDaten, besitzerUndZuechter, addAhne,
 * tabelleZuchtleistung and addGeschwister are shared fillers that several printouts run in turn on
 * the same document. Two static fields cache the pedigree depth and the field-name switch after
 * they are first read from the global config.
 */
package Modules.Tiere.Control;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.Main;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Kontakt;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.SerialLetter.Model.Document;
import Modules.Stammdaten.Control.StammdatenFunktionen;
import Modules.Tiere.GUI.PluginKaufvertrag;
import Modules.Tiere.Model.Ei;
import Modules.Tiere.Model.Erfolg;
import Modules.Tiere.Model.Flug;
import Modules.Tiere.Model.Gewicht;
import Modules.Tiere.Model.Krankheit;
import Modules.Tiere.Model.Paarung;
import Modules.Tiere.Model.Tier;

import Tools.Calendar.CalendarFunctions;
import Tools.DBRead;
import Tools.JavaExtensions.Message;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCMsg;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;

import org.jdesktop.swingx.JXTable;

import system.tools.TC;
import system.tools.TCal;
import system.tools.TList;
import system.tools.TStringBuilder;

/**
 * Diese Klasse stellt Methoden zum Erstellen von Ausdrucken für Tiere bereit.
 * 
 */
public class Druck {
	/** Konstanten fuer die verschiedenen Ausdruckvarianten. */
	public static final int DRUCK_DATENBLATT = 1, 
			DRUCK_DATENBLATT_DETAIL = 2, DRUCK_AHNENTAFEL = 3, DRUCK_KAUFVERTRAG = 4, DRUCK_HERKUNFTSNACHWEIS = 5;
	
	/**
	 * Subfolder passed to readDocument together with a file name to load the built-in templates;
	 * kassenBuchAuswertung swaps it for "Trainer" when running in that program.
	 */
	private static final String TEMPLATE_SUBDIR = "Breeder";
	
	/** "Deckschein.odt". */
	public static final String FILE_DECKSCHEIN = "Deckschein.odt";
	/** "Kaufvertrag Hund.odt". */
	public static final String FILE_KAUFVERTRAG_HUND = "Kaufvertrag Hund.odt";
	/** "Kaufvertrag Katze.odt". */
	public static final String FILE_KAUFVERTRAG_KATZE = "Kaufvertrag Katze.odt";
	/** "Kaufvertrag Pferd.odt". */
	public static final String FILE_KAUFVERTRAG_PFERD = "Kaufvertrag Pferd.odt";
	/** "Kaufvertrag Vogel.odt". */
	public static final String FILE_KAUFVERTRAG_VOGEL = "Kaufvertrag Vogel.odt";
	/** "Kassenbuch Auswertung.odt". */
	public static final String FILE_KASSENBUCH = "Kassenbuch Auswertung.odt";
	/** "Wurfmeldung Hund.odt". */
	public static final String FILE_WURFMELDUNG_HUND = "Wurfmeldung Hund.odt";
	/** "Deckschein Hund.odt". */
	public static final String FILE_DECKSCHEIN_HUND = "Deckschein Hund.odt";
	/** "Deckschein Hund Anmeldung.odt". */
	public static final String FILE_DECKSCHEIN_HUND_ANMELDUNG = "Deckschein Hund Anmeldung.odt";
	/** "Zuchtschein Vogel.odt". */
	public static final String FILE_ZUCHTSCHEIN_VOGEL = "Zuchtschein Vogel.odt";
	
	/**
	 * Cached pedigree depth. 0 means not yet read, so getGenerationenAhnentafel loads it from the
	 * config on first use, and setGenerationenAhnentafel overwrites it.
	 */
	private static int generationenAhnentafel = 0;
	/**
	 * Three-state cache for the field-name switch: -1 means not yet read from the config, 1 means
	 * enabled and 0 means disabled; isFeldnamenAhnentafelEnabled resolves -1 on its first call.
	 */
	private static int inklFeldnamen = -1;
	
	/**
	 * Erstellt einen Druck zum Tier.
	 */
	public static void druckErstellen(int idDruck, File template, Tier t, PluginKaufvertrag kaufvertrag) {
		// A null animal yields no printout for any id, so no template is opened and nothing is
		// saved.
		if (t == null) return;
		
		// Dispatches by print id. The data sheet is always built with detailliert false, and an id
		// not matched here, such as DRUCK_DATENBLATT_DETAIL or an unknown number, produces
		// nothing.
		if (idDruck == DRUCK_DATENBLATT) {
			datenBlatt(t, template, false);
		} else if (idDruck == DRUCK_AHNENTAFEL) {
			ahnenTafel(t, template);
		} else if (idDruck == DRUCK_KAUFVERTRAG) {
			// The template argument is not passed on here; kaufvertrag chooses its own template
			// file by animal kind and takes its dialog values from the plugin.
			kaufvertrag(t, kaufvertrag);
		} else if (idDruck == DRUCK_HERKUNFTSNACHWEIS) {
			herkunftsnachweis(t, template);
		}
	}
	
	// ##############################################
	
	/**
	 * Erstellt einen Herkunftsnachweis fuer ein Tier.
	 */
	private static void herkunftsnachweis(Tier t, File f) {
		// The caller supplies the template file; if readDocument returns null, the method ends
		// without output.
		Document doc = SerialLetterFunktionen.readDocument(f);
		if (doc == null) return;
		fillDaten(doc, t);
		// Only the shared fillDaten values go into this printout, so its template can use any
		// placeholder that fillDaten, besitzerUndZuechter or the four-generation addAhne fill.
		doc.speichern("Herkunftsnachweis");
	}
	
	// ##############################################
	
	/**
	 * Erstellt einen Kaufvertrag fuer ein Tier.
	 * 
	 * @param t
	 * @param pluginKaufvertrag 
	 */
	private static void kaufvertrag(Tier t, PluginKaufvertrag pluginKaufvertrag) {
		// Stays null unless one of the four animal-kind checks below matches, which makes the null
		// test after them the exit for any other kind.
		Document doc = null;
		
		// The contract template depends on the animal kind reported globally by TierFunktionen,
		// not on anything read from t.
		if (TierFunktionen.isHund()) {
			doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_KAUFVERTRAG_HUND);
		} else if (TierFunktionen.isKatze()) {
			doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_KAUFVERTRAG_KATZE);
		} else if (TierFunktionen.isPferd()) {
			doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_KAUFVERTRAG_PFERD);
		} else if (TierFunktionen.isVogel()) {
			doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_KAUFVERTRAG_VOGEL);
		}
		
		// With no matching template, the method returns before the ownership block, so the
		// animal's owner data are also left unchanged.
		if (doc == null) return;
		
		// Seller and buyer text come from the dialog plugin; the animal's own values follow, and
		// the sale terms after them.
		doc.wertSetzen("VERKAEUFER", pluginKaufvertrag.getVerkäufer());
		doc.wertSetzen("KAEUFER", pluginKaufvertrag.getKaeufer());
		
		doc.wertSetzen("RUFNAME", t.rufname);
		doc.wertSetzen("NAME", t.name);
		doc.wertSetzen("RN-NR", t.rufname);
		doc.wertSetzen("CHIPNR", t.chipNr);
		doc.wertSetzen("RASSE", t.getRasseString());
		doc.wertSetzen("GESCHLECHT", t.getGeschlechtAlsString());
		doc.wertSetzen("FARBE", t.getFarbeString());
		doc.wertSetzen("HAARTYP", t.getHaartypString());
		doc.wertSetzen("MERKMALE", t.getMerkmaleAlsListe());
		doc.wertSetzen("WURFDATUM", TCCal.toString(t.geboren));
		doc.wertSetzen("ZUCHTBUCHNR", t.nr);
		doc.wertSetzen("TAETONR", null);
		
		doc.wertSetzen("KAUFPREIS", pluginKaufvertrag.getKaufpreis());
		doc.wertSetzen("ANZAHLUNG", pluginKaufvertrag.getAnzahlung());
		// Calendar values from the plugin go through TCCal.toString, the same formatter used for
		// every Calendar in this class.
		doc.wertSetzen("ANZFAELLIG", TCCal.toString(pluginKaufvertrag.getAnzahlungFaellig()));
		doc.wertSetzen("UEBERGABE", TCCal.toString(pluginKaufvertrag.getUebergabe()));
		doc.wertSetzen("LETZTERARZTTERMIN", null);
		doc.wertSetzen("DATUMTIERZEUGNIS", TCCal.toString(pluginKaufvertrag.getDatumZeugnis()));
		
		// fillDaten runs before the ownership change below, so every value it reads from t
		// reflects the animal's state before the sale.
		fillDaten(doc, t);
		
		// Besitzer anpassen
		if (pluginKaufvertrag.isUebernehmen()) {
			// Abgabedatum
			Calendar abgabe = pluginKaufvertrag.getUebergabe();
			// A missing handover date keeps the previous abgabedatum, but the owner fields below
			// are changed either way.
			if (abgabe != null) {
				t.abgabedatum = abgabe;
			}
			
			// Besitzer
			int idKaeufer = pluginKaufvertrag.getIdKaeufer();
			// The buyer's contact id becomes the owner id, and the first line of the buyer text is
			// stored as the owner name.
			t.idBesitzer = idKaeufer;
			
			// Besitzer-Name
			t.besitzer = pluginKaufvertrag.getKaeuferErsteZeile();
			
			// Standardwerte
			t.eigener_besitz = false;
			// The animal is marked as not owned by the user and the previous-owner id is reset to
			// 0; t.save() then writes all of this before the document itself is saved.
			t.idVorbesitzer = 0;
			
			// Speichern
			t.save();
		}
		
		// The document is saved only after the owner change, under the title "Kaufvertrag".
		doc.speichern("Kaufvertrag");
	}
	
	/**
	 * Fuellt die Platzhalter fuer einen Zuechter und einen Besitzer. 
	 * 
	 * @param doc
	 * @param t
	 */
	private static void besitzerUndZuechter(Document doc, Tier t) {
		// Each breeder and owner placeholder is set only when the template contains it, so the
		// getters' lookups run only for placeholders that are in use.
		if (doc.contains("ZUECHTER_ANSCHRIFT")) {
			doc.wertSetzen("ZUECHTER_ANSCHRIFT", t.getZuechterAnschrift());
		}
		if (doc.contains("ZUECHTER")) {
			doc.wertSetzen("ZUECHTER", t.getZuechterName());
		}
		if (doc.contains("ZUECHTER_NICKNAME")) {
			doc.wertSetzen("ZUECHTER_NICKNAME", t.getZuechterNickname());
		}
		if (doc.contains("ZUECHTER_NR")) {
			doc.wertSetzen("ZUECHTER_NR", t.getZuechterNr());
		}
		
		if (doc.contains("BESITZER_ANSCHRIFT")) {
			doc.wertSetzen("BESITZER_ANSCHRIFT", t.getBesitzerAnschrift());
		}
		if (doc.contains("BESITZER")) {
			doc.wertSetzen("BESITZER", t.getBesitzerName());
		}
		if (doc.contains("BESITZER_NICKNAME")) {
			doc.wertSetzen("BESITZER_NICKNAME", t.getBesitzerNickname());
		}
		if (doc.contains("BESITZER_NR")) {
			doc.wertSetzen("BESITZER_NR", t.getBesitzerNr());
		}
		
		// The previous-owner contact is loaded by idVorbesitzer only when either of its two
		// placeholders exists. If no contact is found, both placeholders are left untouched.
		if (doc.contains("VORBESITZER_ANSCHRIFT") || doc.contains("VORBESITZER")) {
			Kontakt vorb = KontaktFunktionen.loadKontaktById(t.idVorbesitzer);
			if (vorb != null) {
				doc.wertSetzen("VORBESITZER", vorb.getVollenName());
				doc.wertSetzen("VORBESITZER_ANSCHRIFT", vorb.getNameUndAnschrift());
			}
		}
	}
	
	/**
	 * Fuellt die uebergebene Vorlage mit den Platzhaltern der Tierdaten aus.
	 * 
	 * @param doc
	 * @param tier
	 */
	private static Document fillDaten(Document doc, Tier tier) {
		// Owner and breeder placeholders are filled first, then single values, then the tables,
		// then a fixed four-generation pedigree. The same doc instance is returned.
		besitzerUndZuechter(doc, tier);
		
		// Flight count and total flight distance are filled only in the carrier pigeon program;
		// the distance is formatted with 0 decimals.
		if (TierFunktionen.isBrieftaube()) {
			// Anzahl Fluege
			doc.wertSetzen("FLUEGE", ""+Flug.getAnzahlFluege(tier.id));
			doc.wertSetzen("FLUGKM", TC.toString(Double.valueOf(Flug.getGesamtFlugKM(tier.id)), 0));
		}
		
		// ERFOLGE and TITEL both receive the same success string, so a template may use either
		// name.
		doc.wertSetzen("ERFOLGE", tier.getErfolgeString());
		doc.wertSetzen("TITEL", tier.getErfolgeString());
		doc.wertSetzen("NAME", tier.getName());
		
		// A non-empty call name is written between the two characters of the literal, and an empty
		// one passes null. rufname and nr must not be null here, because isEmpty is called on
		// them.
		if (! tier.rufname.isEmpty()) {
			doc.wertSetzen("RN-NR", "\u0084"+tier.rufname+"\u0093");
		} else {
			doc.wertSetzen("RN-NR", null);
		}
		
		doc.wertSetzen("CHIPNR", tier.chipNr);
		
		if (! tier.nr.isEmpty()) {
			doc.wertSetzen("ZUCHTBUCHNR", tier.nr);
		} else {
			doc.wertSetzen("ZUCHTBUCHNR", null);
		}
		
		// Each parent's name comes from getMutter or getVater; a missing parent passes null for
		// its placeholder.
		if (tier.getMutter() != null) {
			doc.wertSetzen("MUTTER", tier.getMutter().getName());
		} else {
			doc.wertSetzen("MUTTER", null);
		}
		if (tier.getVater() != null) {
			doc.wertSetzen("VATER", tier.getVater().getName());
		} else {
			doc.wertSetzen("VATER", null);
		}
		
		// Variable Datenfelder
		ArrayList<VariablesDatenFeld> variable = tier.loadVariableFelder();
		for (VariablesDatenFeld feld : variable) {
			doc.wertSetzen(feld.feldname, feld.daten);
		}
		
		// Variable Datenfelder nur gefuellte
		variable = tier.loadVariableFelderNurGefuellte();
		if (variable != null) {
			// Every table in this class follows the same order: tabelleZeileWaehlen picks the
			// template row by a placeholder name, each record sets its cells with
			// tabelleWertSetzen, tabelleZeileBeenden ends that row, and tabelleAbschliessen closes
			// the table once.
			doc.tabelleZeileWaehlen("FELDA");
			// Two fields share one row. With 5 filled fields, i takes 0, 2 and 4, giving the rows
			// (1,2), (3,4) and (5,null); FELDB of the last row is null whenever the count is odd.
			for (int i = 0; i < variable.size(); i=i+2) {
				String wertA = null;
				String wertB = null;
				
				if (i < variable.size()) {
					VariablesDatenFeld feldA = variable.get(i);
					wertA = feldA.toString();
				}
				
				if ( (i+1) < variable.size()) {
					VariablesDatenFeld feldB = variable.get(i+1);
					wertB = feldB.toString();
				}
				
				doc.tabelleWertSetzen("FELDA", wertA);
				doc.tabelleWertSetzen("FELDB", wertB);
				doc.tabelleZeileBeenden();
			}
			doc.tabelleAbschliessen();
		}
		
		
		// Zuchtwerte nur gefuellte
		ArrayList<VariablesDatenFeld> zuchtwerte = tier.loadZuchtwerteNurGefuellte();
		// Filled breeding values use the same pairing as above, with ZWA as the left column and
		// ZWB as the right column.
		if (zuchtwerte != null) {
			doc.tabelleZeileWaehlen("ZWA");
			for (int i = 0; i < zuchtwerte.size(); i=i+2) {
				String wertA = null;
				String wertB = null;
				
				if (i < zuchtwerte.size()) {
					VariablesDatenFeld feldA = zuchtwerte.get(i);
					wertA = feldA.toString();
				}
				
				if ( (i+1) < zuchtwerte.size()) {
					VariablesDatenFeld feldB = zuchtwerte.get(i+1);
					wertB = feldB.toString();
				}

				doc.tabelleWertSetzen("ZWA", wertA);
				doc.tabelleWertSetzen("ZWB", wertB);
				doc.tabelleZeileBeenden();
			}
			doc.tabelleAbschliessen();
		}
		
		// Bemerkungen und andere wichtige Daten
		doc.wertSetzen("BEMERKUNGEN", tier.bemerkungen);
		
		doc.wertSetzen("FARBE", tier.getFarbeString());
		doc.wertSetzen("HAARTYP", tier.getHaartypString());
		
		// Rasse
		doc.wertSetzen("RASSE", tier.getRasseString());
		
		doc.wertSetzen("GESCHLECHT", tier.getGeschlechtAlsString());
		
		if (tier.geboren != null) {
			doc.wertSetzen("GEBOREN", TCCal.toString(tier.geboren));
		}
		
		doc.wertSetzen("GEBOREN", TCCal.toString(tier.geboren));
		
		// Both branches pass tier.gestorben to TCCal.toString, so for a living animal the
		// formatter receives null.
		if (tier.gestorben != null) {
			doc.wertSetzen("GESTORBEN", TCCal.toString(tier.gestorben));
		} else {
			doc.wertSetzen("GESTORBEN", TCCal.toString(tier.gestorben));
		}
		
		// Gewicht
		ArrayList<Gewicht> gewichte = tier.loadGewichtsListe();
		// One row per stored measurement: a timestamp from CalendarFunctions, weight, size and two
		// extra values through TCC.toString with -1, and the remarks.
		if (gewichte != null) {
			doc.tabelleZeileWaehlen("GEWICHT");
			
			for (Gewicht g : gewichte) {
				doc.tabelleWertSetzen("DATUM", CalendarFunctions.getTimeStampString(g.zeitpunkt));
				doc.tabelleWertSetzen("GEWICHT", TCC.toString(g.gewicht, -1));
				doc.tabelleWertSetzen("GROESSE", TCC.toString(g.groesse, -1));
				doc.tabelleWertSetzen("WERT1", TCC.toString(g.wert1, -1));
				doc.tabelleWertSetzen("WERT2", TCC.toString(g.wert2, -1));
				doc.tabelleWertSetzen("GEWICHT_BEM", g.bemerkungen);
				doc.tabelleZeileBeenden();
			}
			
			doc.tabelleAbschliessen();
		}
		
		// Erfolge/Plaetze
		ArrayList<Erfolg> erfolg = tier.loadErfolgsListe();
		// One row per success: date, title string, event, judge and remarks, under the row chosen
		// by the PLATZ placeholder.
		if (erfolg != null) {
			doc.tabelleZeileWaehlen("PLATZ");
			
			for (Erfolg e : erfolg) {
				doc.tabelleWertSetzen("ERFOLG_DATUM", TCCal.toString(e.datum));
				doc.tabelleWertSetzen("PLATZ", e.getTitelString());
				doc.tabelleWertSetzen("VERANSTALTUNG", e.veranstaltung);
				doc.tabelleWertSetzen("RICHTER", e.richter);
				doc.tabelleWertSetzen("ERFOLG_BEM", e.bemerkungen);
				doc.tabelleZeileBeenden();
			}
			
			doc.tabelleAbschliessen();
		}
		
		doc.wertSetzen("MERKMALE", tier.getMerkmaleAlsListe());
		
		// Offspring lists are built only when the template asks for them; the call with true
		// supplies the variant used for NACHK_GESCHL.
		if (doc.contains("NACHKOMMEN")) {
			doc.wertSetzen("NACHKOMMEN", tier.getNachkommenAlsListe());
		}
		
		if (doc.contains("NACHK_GESCHL")) {
			doc.wertSetzen("NACHK_GESCHL", tier.getNachkommenAlsListe(true));
		}
		
		// The name argument here is a comma-separated list of two spellings of the remarks
		// placeholder, the same form used for "IK, AVK" and for the list row names elsewhere.
		doc.wertSetzen("Bemerkungen, BEMERKUNGEN", tier.bemerkungen);
		
		// Krankheiten/Arzttermine
		ArrayList<Krankheit> krankheit = tier.loadKrankheitListe();
		// One row per vet entry. The type text comes from Krankheit.getTypString, and the cost is
		// formatted as a Float with 2 decimals.
		if (krankheit != null) {
			doc.tabelleZeileWaehlen("TYP");
			
			for (Krankheit k : krankheit) {
				String typ = Krankheit.getTypString(k.typ);
				
				doc.tabelleWertSetzen("DATUM_A", TCCal.toString(k.datum));
				doc.tabelleWertSetzen("TYP", typ);
				doc.tabelleWertSetzen("ARZT_BEM", k.bemerkungen);
				doc.tabelleWertSetzen("ARZT", k.arzt);
				doc.tabelleWertSetzen("KOSTEN", TCC.toString(Float.valueOf(k.kosten), 2));
				
				doc.tabelleZeileBeenden();
			}
			
			doc.tabelleAbschliessen();
		}
		
		// The total cost is queried by animal id through Krankheit.getGesamtKostenByTierId,
		// separately from the list above, and is formatted with 2 decimals.
		String summe = TCC.toString(Double.valueOf(Krankheit.getGesamtKostenByTierId(tier.id)), 2);
		doc.wertSetzen("GESAMTKOSTEN", summe);
		
		// Ahnentafel
		addAhne(4, doc, tier, 0, "", null, null);
		
		// Before returning, addAhne has filled four generations with an empty suffix for the root,
		// independent of the configured pedigree depth.
		return doc;
	}
	
	// ##################################################
	
	/**
	 * Erstellt ein Datenblatt fuer die zugehoerigen Tiere.
	 * 
	 * @param tier
	 * @param templ 
	 * @param detailliert wird derzeit nicht ausgewertet.
	 */
	private static void datenBlatt(Tier tier, final File templ, boolean detailliert) {
		// Dokument laden
		Document doc = SerialLetterFunktionen.readDocument(templ);
		// If the template cannot be read, the method returns without output.
		if (doc == null) { return; }
		
		// Data sheet order: the shared values, then the breeding performance table, then the
		// sibling list, and only then the save.
		doc = fillDaten(doc, tier);
		
		tabelleZuchtleistung(doc, tier);
		
		addGeschwister(doc, tier);
		
		// Speichern
		doc.speichern("Datenblatt");
	}
	
	// ##############################################
	
	/**
	 * Erstellt eine Ahnentafel fuer das uebergebene Tier.
	 * 
	 * @param tier
	 */
	public static void ahnenTafel(Tier tier, File f) {
		// Dokument laden
		Document doc = SerialLetterFunktionen.readDocument(f);
		// If the template cannot be read, the method returns without output.
		if (doc == null) { return; }
		
		// In the breeder version only, and only when the template contains the "IK, AVK"
		// placeholder list, TierBerechnung runs once for the root and its strings are written with
		// the prefixes "IK=" and "AVK=".
		if (TierFunktionen.isZuechterVersion() && doc.contains("IK, AVK")) {
			TierBerechnung b = new TierBerechnung();
			b.berechnen(tier);
			
			doc.wertSetzen("IK", "IK=" + b.getIKString());
			doc.wertSetzen("AVK", "AVK=" + b.getAVKString());
		}
		
		besitzerUndZuechter(doc, tier);
		
		// Depth comes from the cached setting, which defaults to 6, unlike fillDaten's fixed 4.
		// With 6 generations, up to 1+2+4+8+16+32 = 63 animals are visited.
		addAhne(getGenerationenAhnentafel(), doc, tier, 0, "", null, null);
		
		// "Datum" receives today's date from Calendar.getInstance.
		doc.wertSetzen("Datum", TCCal.toString(Calendar.getInstance()));
		
		// Breeding performance and siblings follow the pedigree, as on the data sheet, before the
		// save under "Ahnentafel".
		tabelleZuchtleistung(doc, tier);
		
		addGeschwister(doc, tier);
		
		doc.speichern("Ahnentafel");
	}
	
	public static int ii = 0;
	
	/**
	 * Fuellt einen Ahneneintrag im Dokument aus.
	 * 
	 * @param genMax
	 * @param doc
	 * @param tier 
	 * @param generation aktuelle Generation
	 * @param appendString zum Feldnamen anzuh&auml;ngender String. Wird zu den Feldnamen hinzugefuegt. "" ist erlaubt.
	 * @param varFelderNamen Namen der variablen Felder in Datenbank als Liste uebergeben. Wird in der rekursiven Methode&uuml;bergeben, damit 
	 * nicht immer neu geladen wird. <code>null</code> erlaubt.
	 * @param zuweNamen Namen der Zuchtwerte in Datenbank als Liste. Instanzen werden nur benutzt, um den Feld-Namen zu erhalten. 
	 * Wird in der rekursiven Methode &uuml;bergeben, damit nicht immer neu geladen wird. <code>null</code> erlaubt.
	 */
	private static void addAhne(int genMax, Document doc, Tier tier, 
			int generation, String appendString,
			ArrayList<VariablesDatenFeld> varFelderNamen,
			ArrayList<VariablesDatenFeld> zuweNamen
			) {
		// A missing ancestor or a reached depth ends this branch. With genMax 4, generations 0 to
		// 3 are filled, so at most 1+2+4+8 = 15 calls set values.
		if (tier == null) return;
		if (generation >= genMax) return;
		
		// Both name lists are loaded once, in the root call, and passed down so that deeper calls
		// do not query them again.
		if (varFelderNamen == null) {
			varFelderNamen = VariableDatenFelderFunktionen.loadDatenFelder(TierFunktionen.TIERART, 0);
		}
		
		if (zuweNamen == null) {
			zuweNamen = VariableDatenFelderFunktionen.loadDatenFelder(TierFunktionen.identZuchtwerte(), 0);
		}
		
		// After the freeze call below, isFreezedContentChanged at the end of this call reports
		// whether any of the following sets changed the document.
		String tierName = null;
		int id_tier = 0;
		if (tier != null) {
			tierName = tier.getName();
		}
		
		// freeze setzen
		doc.freeze();
		
		// Werte setzen etc.
		id_tier = tier.id;
		
		// Geburt
		doc.wertSetzen("GEBURT" + appendString, TCCal.toString(tier.geboren));
		doc.wertSetzen("GESTORBEN" + appendString, TCCal.toString(tier.gestorben));
		
		// Zuchtbuchnummer
		doc.wertSetzen("ZBNR" + appendString, tier.nr);
		
		doc.wertSetzen("FARBE" + appendString, tier.getFarbeString());
		doc.wertSetzen("HAARTYP" + appendString, tier.getHaartypString());
		
		if (doc.contains("MERKMALE" + appendString)) {
			doc.wertSetzen("MERKMALE" + appendString, tier.getMerkmaleAlsListe());
		}
		
		// Name
		doc.wertSetzen("TIER" + appendString, tierName);
		
		// Rasse
		doc.wertSetzen("RASSE" + appendString, tier.getRasseString());
		
		doc.wertSetzen("ZUCHTBUCHNR" + appendString, tier.nr);
		
		doc.wertSetzen("RN-NR" + appendString, tier.rufname);
		doc.wertSetzen("CHIPNR" + appendString, tier.chipNr);
		
		// For the father this becomes "TITEL_V, ERFOLGE_V", the comma-separated pair checked and
		// set together.
		String titelErfolge = "TITEL" + appendString + ", ERFOLGE" + appendString;
		if (doc.contains(titelErfolge)) {
			doc.wertSetzen(titelErfolge, tier.getErfolgeString());
		}
		
		// Geschlecht
		doc.wertSetzen("GESCHL" + appendString, tier.getGeschlechtAlsString());
		doc.wertSetzen("GESCHLECHT" + appendString, tier.getGeschlechtAlsString());
		if (doc.contains("GROESSE" + appendString)) {
			doc.wertSetzen("GROESSE" + appendString, tier.getGroesse());
		}
		
		// Bemerkungen
		doc.wertSetzen("BEMERKUNGEN" + appendString, tier.bemerkungen);
		
		if (TierFunktionen.isZuechterVersion() && doc.contains("IK" + appendString) || doc.contains("AVK" + appendString)) {
			TierBerechnung b = new TierBerechnung();
			// A new TierBerechnung is built and run for each ancestor that reaches this branch, so
			// the cost grows with the number of matching nodes.
			b.berechnen(tier);
			
			doc.wertSetzen("IK" + appendString, b.getIKString());
			doc.wertSetzen("AVK" + appendString, b.getAVKString());
		}
		
		// Bilder
		doc.bildSetzenMultiSize("Foto" + appendString, null, tier.getHauptBildId(true), 2, 10);
		
		// Besitzer / Züchter der Ahne
		if (doc.contains("BESITZER" + appendString)) {
			doc.wertSetzen("BESITZER" + appendString, tier.getBesitzerName());
		}
		if (doc.contains("ZUECHTER" + appendString)) {
			doc.wertSetzen("ZUECHTER" + appendString, tier.getZuechterName());
		}
		if (doc.contains("BESITZER_ANSCHRIFT" + appendString)) {
			doc.wertSetzen("BESITZER_ANSCHRIFT" + appendString, tier.getBesitzerAnschrift());
		}
		if (doc.contains("ZUECHTER_ANSCHRIFT" + appendString)) {
			doc.wertSetzen("ZUECHTER_ANSCHRIFT" + appendString, tier.getZuechterAnschrift());
		}
		if (doc.contains("BESITZER_ANSCHRIFT_1Z" + appendString)) {
			doc.wertSetzen("BESITZER_ANSCHRIFT_1Z" + appendString, tier.getBesitzerAnschriftEinzeilig());
		}
		if (doc.contains("ZUECHTER_ANSCHRIFT_1Z" + appendString)) {
			doc.wertSetzen("ZUECHTER_ANSCHRIFT_1Z" + appendString, tier.getZuechterAnschriftEinzeilig());
		}
		if (doc.contains("BESITZER_NICKNAME" + appendString)) {
			doc.wertSetzen("BESITZER_NICKNAME" + appendString, tier.getBesitzerNickname());
		}
		if (doc.contains("ZUECHTER_NICKNAME" + appendString)) {
			doc.wertSetzen("ZUECHTER_NICKNAME" + appendString, tier.getZuechterNickname());
		}
		if (doc.contains("BESITZER_NR" + appendString)) {
			doc.wertSetzen("BESITZER_NR" + appendString, tier.getBesitzerNr());
		}
		if (doc.contains("ZUECHTER_NR" + appendString)) {
			doc.wertSetzen("ZUECHTER_NR" + appendString, tier.getZuechterNr());
		}
		if (doc.contains("ZUECHTER_TEL" + appendString)) {
			doc.wertSetzen("ZUECHTER_TEL" + appendString, tier.getZuechterTel());
		}
		if (doc.contains("BESITZER_TEL" + appendString)) {
			doc.wertSetzen("BESITZER_TEL" + appendString, tier.getBesitzerTel());
		}
		
		// ################## Zuchtwerte ##################################
		
		boolean zwWertBenoetigt = false;
		// Breeding values are needed if the combined ZW placeholder or any single breeding value
		// name plus the suffix exists; the search stops at the first hit.
		if (doc.contains("ZW" + appendString)) {
			zwWertBenoetigt = true;
		} else { // Überprüfen ob einzelnes ZW-Feld im Dokument steht.
			for (VariablesDatenFeld zwName : zuweNamen) {
				if (doc.contains(zwName.feldname + appendString)) {
					zwWertBenoetigt = true;
					break;
				}
			}
		}
		
		if (zwWertBenoetigt) {
			if (tier == null) {
				for (VariablesDatenFeld zwFeldName : zuweNamen) {
					doc.wertSetzen(zwFeldName + appendString, null);
					
				}
			} else {
				// Values are loaded for this animal's id. Null or blank values clear their
				// placeholder, while filled ones are set as "name: value" and collected for the
				// combined ZW line.
				ArrayList<VariablesDatenFeld> zwFelder = VariableDatenFelderFunktionen.loadDatenFelder(TierFunktionen.identZuchtwerte(), id_tier);
				
				ArrayList<VariablesDatenFeld> zwGefuellt = new ArrayList<>();
				String zwString;
				
				if (zwFelder != null) {
					for (VariablesDatenFeld zwf : zwFelder) {
						zwString = zwf.feldname + ": " + zwf.daten;
						
						// For example, with A="1.2" and B=" " on the father, "A_V" gets "A: 1.2",
						// "B_V" is cleared, and "ZW_V" lists only A, joined by " / ".
						if (zwf.daten == null || zwf.daten.trim().isEmpty()) {
							doc.werteLeeren(zwf.feldname + appendString);
						} else {
							doc.wertSetzen(zwf.feldname + appendString, zwString);
							zwGefuellt.add(zwf);
						}
					}
				}
				
				doc.wertSetzen("ZW" + appendString, TList.listToString(zwGefuellt, " / ", true));
			}
		}
		
		// ALLE weiteren Datenfelder einer Ahne hinzufügen (wenn vorhanden)
		boolean varFelderBenoetigt = false;
		
		// The other variable fields are loaded only if at least one of their names plus the suffix
		// is present in the template.
		for (VariablesDatenFeld varFeldName : varFelderNamen) {
			if (doc.contains(varFeldName.feldname + appendString)) {
				varFelderBenoetigt = true;
				break;
			}
		}
		
		if (varFelderBenoetigt) {
			ArrayList<VariablesDatenFeld> varFelder = tier.loadVariableFelder();
			String daten;
			
			if (varFelder != null) {
				// The prefix switch is read through the cached value once per call, not once per
				// field.
				boolean feldnamen = isFeldnamenAhnentafelEnabled();
				
				for (VariablesDatenFeld vf : varFelder) {
					if (vf.daten == null) {
						doc.wertSetzen(vf.feldname + appendString, null);
					} else {
						daten = vf.daten;
						
						// With the switch on, a non-empty value "x" of a field named "Farbe"
						// prints as "Farbe: x". Empty strings pass unchanged, and null passes
						// null.
						if (feldnamen && daten != null && (! daten.isEmpty())) {
							daten = vf.feldname + ": " + daten;
						}
						
						doc.wertSetzen(vf.feldname + appendString, daten);
					}
				}
			}
		}
		
		// When no set in this call changed the document since the freeze, neither parent is
		// visited, so the whole subtree below this ancestor is skipped.
		if (doc.isFreezedContentChanged() == false) {
			// Wenn kein weiterer Wert mehr hinzugefügt wurde, dann Stack leeren (Beginn)
			return;
		}
		
		// Nur bei mehreren Generationen:
		if (generation + 1 >= genMax) {
			// Returns one level early instead of making two recursive calls that would end at the
			// depth check.
			return; // Wenn letzte Generation erreicht wurde
		}
		
		// The father is filled before the mother, each with "_V" or "_M" appended: root "", father
		// "_V", father's mother "_V_M", mother's father "_M_V". Template placeholders must carry
		// these suffixes.
		addAhne(genMax, doc, tier.getVater(), generation + 1, appendString + "_V", varFelderNamen, zuweNamen);
		addAhne(genMax, doc, tier.getMutter(), generation + 1, appendString + "_M", varFelderNamen, zuweNamen);
	}
	
	// ##################################################
	
	/**
	 * Erzeugt einen Deckschein aus den uebergebenen Daten.
	 * 
	 * @param p 
	 * @param anmeldung 
	 */
	public static void deckSchein(Paarung p, boolean anmeldung) {
		// Dogs get their own certificate with the field dialog and both templates; every other
		// kind requires both animals to be present.
		if (TierFunktionen.isHund()) {
			deckscheinHund(p, anmeldung);
			return;
		}
		
		Tier v = p.maennlichesTier;
		Tier m = p.weiblichesTier;
		
		if (v == null || m == null) {
			// The message is shown and no template is opened.
			Message.error("Daten der beiden Tiere nicht komplett.");
			return;
		}
		
		// Dokument laden
		Document doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_DECKSCHEIN);
		// Uses the fixed template from the subfolder; if loading fails, the method returns without
		// output.
		if (doc == null) { return; }
		
		// Daten auf dem Deckschein ersetzen
		doc.wertSetzen("VATER", v.name);
		doc.wertSetzen("MUTTER", m.name);
		doc.wertSetzen("NR_VATER", v.nr);
		doc.wertSetzen("NR_MUTTER", m.nr);
		doc.wertSetzen("VATER_FARBE", v.getFarbeString());
		doc.wertSetzen("MUTTER_FARBE", m.getFarbeString());
		doc.wertSetzen("VATER_HAARTYP", v.getHaartypString());
		doc.wertSetzen("MUTTER_HAARTYP", m.getHaartypString());
		doc.wertSetzen("GEBOREN_VATER", TCCal.toString(v.geboren));
		doc.wertSetzen("GEBOREN_MUTTER", TCCal.toString(m.geboren));
		doc.wertSetzen("RASSE_VATER", v.getRasseString());
		doc.wertSetzen("RASSE_MUTTER", m.getRasseString());
		doc.wertSetzen("CHIPNR_VATER", v.chipNr);
		doc.wertSetzen("CHIPNR_MUTTER", m.chipNr);
		
		// Deckdatum
		doc.wertSetzen("DECKDATUM", TCCal.toString(p.deckdatum));
		
		// Besitzer
		doc.wertSetzen("BESITZER_VATER", (v.getBesitzerAnschrift()));
		// Each owner address comes from that animal's own getBesitzerAnschrift, so father and
		// mother may show different owners.
		doc.wertSetzen("BESITZER_MUTTER", (m.getBesitzerAnschrift()));
		
		// Speichern
		doc.speichern("Deckschein");
	}
	
	// ##################################################
	
	/**
	 * Erzeugt eine Liste mit den uebergebenen Tiere mit einigen wichtigen Daten.
	 * 
	 * @param tiere 
	 * @param vorlage 
	 */
	public static void druckListe(ArrayList<Integer> tiere, File vorlage) {
		// A null or empty id list shows an error and opens no template.
		if (tiere == null || tiere.isEmpty()) {
			TCMsg.error("Bestandsliste drucken", "Keine Tiere vorhanden.");
			return;
		}
		
		// Dokument laden
		Document doc = SerialLetterFunktionen.readDocument(vorlage);
		if (doc == null) { return; }
		
		// Daten kommen als Tabelle
		doc.tabelleZeileWaehlen("NR, CHIPNR, RN-NR, NAME, RASSE, GESCHL");
		
		// One table row is written per animal that loads, using the row found by the
		// comma-separated placeholder list above.
		Tier t;
		Tier mutter, vater;
		
		for (int id : tiere) {
			t = TierFunktionen.loadTierById(id);
			// Ids that do not load are skipped without writing a row.
			if (t == null) { continue; }
			
			doc.tabelleWertSetzen("NAME", t.name);
			String name = t.toString();
			
			
			doc.tabelleWertSetzen("NAME_RN", name);
			doc.tabelleWertSetzen("NR", t.nr);
			doc.tabelleWertSetzen("RN-NR", t.rufname);
			doc.tabelleWertSetzen("RUFNAME", t.rufname);
			doc.tabelleWertSetzen("CHIPNR", t.chipNr);
			doc.tabelleWertSetzen("FARBE", t.getFarbeString());
			doc.tabelleWertSetzen("HAARTYP", t.getHaartypString());
			
			// Rasse
			doc.tabelleWertSetzen("RASSE", t.getRasseString());
			
			// Geburt/Tod
			doc.tabelleWertSetzen("GEBOREN", TCCal.toString(t.geboren));
			doc.tabelleWertSetzen("GESTORBEN", TCCal.toString(t.gestorben));
			
			// Vater/Mutter
			mutter = t.getMutter();
			// A missing parent is replaced by a new empty Tier, so its columns are filled from
			// default fields without any null checks.
			if (mutter == null) { mutter = new Tier(); }
			doc.tabelleWertSetzen("MUTTER", mutter.getName());
			doc.tabelleWertSetzen("CHIPNR_M", mutter.chipNr);
			doc.tabelleWertSetzen("NR_M", mutter.nr);
			
			vater = t.getVater();
			if (vater == null) { vater = new Tier(); }
			
			doc.tabelleWertSetzen("VATER", vater.getName());
			doc.tabelleWertSetzen("CHIPNR_V", vater.chipNr);
			doc.tabelleWertSetzen("NR_V", vater.nr);
			
			// Geschlecht
			doc.tabelleWertSetzen("GESCHL, GESCHLECHT", t.getGeschlechtAlsString());
			
			// Optional columns are computed only when the row template contains them, which avoids
			// the list queries for templates that do not use them.
			if (doc.tabelleContains("MERKMALE")) {
				doc.tabelleWertSetzen("MERKMALE", t.getMerkmaleAlsListe());
			}
			
			if (doc.tabelleContains("NACHKOMMEN")) {
				doc.tabelleWertSetzen("NACHKOMMEN", t.getNachkommenAlsListe());
			}
			
			if (doc.tabelleContains("NACHK_GESCHL")) {
				doc.tabelleWertSetzen("NACHK_GESCHL", t.getNachkommenAlsListe(true));
			}
			
			// Besitzer
			doc.tabelleWertSetzen("BESITZER", t.getBesitzerName());
			doc.tabelleWertSetzen("ZUECHTER", t.getZuechterName());
			doc.tabelleWertSetzen("BESITZER_ANSCHRIFT", t.getBesitzerAnschrift());
			doc.tabelleWertSetzen("ZUECHTER_ANSCHRIFT", t.getZuechterAnschrift());
			
			// The previous-owner contact is loaded only when the row contains one of its columns;
			// nothing is set when no contact is found.
			if (doc.tabelleContains("VORBESITZER, VORBESITZER_ANSCHRIFT") ) {
				Kontakt vorb = KontaktFunktionen.loadKontaktById(t.idVorbesitzer);
				if (vorb != null) {
					doc.tabelleWertSetzen("VORBESITZER", vorb.getVollenName());
					doc.tabelleWertSetzen("VORBESITZER_ANSCHRIFT", vorb.getNameUndAnschrift());
				}
				
				doc.tabelleSpaltenLeer("VORBESITZER, VORBESITZER_ANSCHRIFT");
			}
			
			// Abgabe/Kauf am
			doc.tabelleWertSetzen("ABGABE", TCCal.toString(t.abgabedatum));
			doc.tabelleWertSetzen("KAUF", TCCal.toString(t.kaufdatum));
			doc.tabelleWertSetzen("BEMERKUNGEN", t.bemerkungen);
			
			// Neueste Werte
			if (doc.tabelleContains("GROESSE, GEWICHT")) {
				// The newest weight entry comes from getGewicht; without one, both size and weight
				// cells are left alone.
				Gewicht g = t.getGewicht();
				if (g != null) {
					doc.tabelleWertSetzen("GROESSE", TCC.toString(g.groesse, -1));
					doc.tabelleWertSetzen("GEWICHT", TCC.toString(g.gewicht, -1));
				}
			}
			
			// Variable Datenfelder
			ArrayList<VariablesDatenFeld> variable = t.loadVariableFelder();
			// Variable fields and breeding values fill columns named after each field. Both loops
			// expect non-null lists.
			for (VariablesDatenFeld feld : variable) {
				doc.tabelleWertSetzen(feld.feldname, feld.daten);
			}
			
			// Zuchtwerte
			ArrayList<VariablesDatenFeld> zw = t.loadZuchtwerte();
			for (VariablesDatenFeld feld : zw) {
				doc.tabelleWertSetzen(feld.feldname, feld.daten);
			}
			
			if (TierFunktionen.isBrieftaube()) {
				// Anzahl Fluege
				doc.tabelleWertSetzen("FLUEGE", ""+Flug.getAnzahlFluege(t.id));
				doc.tabelleWertSetzen("FLUGKM", TCC.toString(Double.valueOf(Flug.getGesamtFlugKM(t.id)), 0));
			}
			
			// TierBerechnung runs for each animal only when the row template has the IK and AVK
			// columns.
			if (doc.tabelleContains("IK, AVK")) {
				TierBerechnung b = new TierBerechnung();
				b.berechnen(t);
				
				doc.tabelleWertSetzen("IK", b.getIKString());
				doc.tabelleWertSetzen("AVK", b.getAVKString());
			}
			
			// Bild
			doc.tabelleBildSetzenMultiSize("Foto", null, t.getHauptBildId(true), 2, 6);
			
			// Zeilen beenden
			doc.tabelleZeileBeenden();
		}
		
		// Beenden
		doc.tabelleAbschliessen();
		
		// Speichern
		doc.speichern("Tier-Liste");
	}
	
	// ##################################################
	
	/**
	 * Wertet die Kassenbuch-Daten aus.
	 */
	public static void kassenBuchAuswertung(Calendar von, Calendar bis, 
			JXTable ein, JXTable aus, double sumEin, double sumAus, String gewinn) {
		// The Trainer program reads the same template file name from its own subfolder instead of
		// the breeder one.
		String subdir = TEMPLATE_SUBDIR;
		
		if (Main.getProgramDetails().isProgram("Trainer")) {
			subdir = "Trainer";
		}
		
		Document doc = SerialLetterFunktionen.readDocument(subdir, FILE_KASSENBUCH);
		if (doc == null) { return; }
		
		String zeitraum = null;
		// The period is set only when both ends are given; otherwise ZEITRAUM receives null.
		if (von != null && bis != null) {
			zeitraum = TCCal.toString(von);
			zeitraum += " - " + TCCal.toString(bis);
		}
		
		doc.wertSetzen("ZEITRAUM", zeitraum);
		
		// Wertetabelle starten
		doc.tabelleZeileWaehlen("KAT_EIN");
		String einKat, ausKat;
		String einWert, ausWert;
		
		double einWertD, ausWertD;
		
		// Kategorien/Betraege setzen
		int zeilen = ein.getRowCount();
		// The row count is the larger of the two tables. For example, 3 income rows and 5 expense
		// rows give 5 rows, the last two with null income cells.
		if (aus.getRowCount() > zeilen) {
			zeilen = aus.getRowCount();
		}
		
		for (int i = 0; i < zeilen; i++) {
			einKat = null;
			einWert = null;
			
			// Any exception leaves the cell values null for that side. This covers a row past the
			// end of the shorter table and an amount that is null or not a Double. A category read
			// before a failing cast stays set.
			try {
				einKat = (String) ein.getValueAt(i, 0);
				
				// Column 0 holds the category and column 1 the amount, unboxed as a double and
				// formatted with 2 decimals.
				einWertD = (double) ein.getValueAt(i, 1);
				einWert = TCC.toString(Double.valueOf(einWertD), 2);
			} catch (Exception e) {}
			
			doc.tabelleWertSetzen("KAT_EIN", einKat);
			doc.tabelleWertSetzen("BET_EIN", einWert);
			
			ausKat = null;
			ausWert = null;
			
			try {
				ausKat = (String) aus.getValueAt(i, 0);
				
				ausWertD = (double) aus.getValueAt(i, 1);
				ausWert = TCC.toString(Double.valueOf(ausWertD), 2);
			} catch (Exception e) {}
			
			doc.tabelleWertSetzen("KAT_AUS", ausKat);
			doc.tabelleWertSetzen("BET_AUS", ausWert);
			
			// Zeile beenden
			doc.tabelleZeileBeenden();
		}
		
		// Tabelle beenden
		doc.tabelleAbschliessen();
		
		// Summen setzen
		doc.wertSetzen("SUM_EIN", TCC.toString(Double.valueOf(sumEin), 2));
		// Both sums are formatted with 2 decimals. The profit text is passed exactly as the caller
		// built it.
		doc.wertSetzen("SUM_AUS", TCC.toString(Double.valueOf(sumAus), 2));
		doc.wertSetzen("SUM", gewinn);
		
		// Doc speichern
		doc.speichern("Kassenbuch Auswertung");
	}
	
	// ##################################################
	
	/**
	 * Fragt bei Hunden nach, ob die fuer Deckscheine und Wurfmeldungen benoetigten
	 * weiteren Datenfelder angelegt werden sollen.
	 */
	public static void deckUndWurfscheinFelderAnlegen() {
		// Only the dog program asks about these fields; other kinds return at once.
		if (TierFunktionen.isHund() == false) return;
		
		String ident = "DeckUndWurfscheinFelderNichtNachfragen";
		
		// Once the global flag is true, the question is never shown again.
		boolean nichtNachfragen = Config.getOptionBooleanGlobal(ident, false);
		if (nichtNachfragen) return;
		
		// These two names must match the names that wurfmeldungHund and deckscheinHund read with
		// loadDaten, or the created fields would not be printed.
		String[] feldNamen = new String[] {"Gekennzeichnet wo", "Gekennzeichnet am"};
		
		StringBuilder b = new StringBuilder("Auf den Deckscheinen und Wurfmeldungen werden folgende zusätzliche Felder verwendet:\n");
		
		for (String s : feldNamen) {
			b.append(s + "\n");
		}
		
		b.append("Sollen diese Felder jetzt für den Tierbestand unter \"weitere Daten\" angelegt werden?");
		
		boolean anlegen = Message.yesNo(b.toString());
		
		if (anlegen) {
			// Felder werden angelegt
			for (String s : feldNamen) {
				// A field that already exists under the same name is kept. Only missing ones are
				// created through saveDatenFeld with -1 as the first argument.
				VariablesDatenFeld varFeld = VariableDatenFelderFunktionen.loadDatenFeld(TierFunktionen.TIERART, 0, s);
				if (varFeld == null) {
					VariableDatenFelderFunktionen.saveDatenFeld(-1, TierFunktionen.TIERART, s);
				}
			}
			
			Message.info("Die Felder wurden angelegt.\nDie zugehörigen Daten können im Tierbestand unter \"weitere Daten\" für jedes Tier eingegeben werden und werden zukünftig in den Deckscheinen und Wurfmeldungen genutzt.");
			
			// Config anpassen
			Config.setOptionGlobal(ident, true);
			// Answering yes sets the flag before returning, so the question is asked only once.
			return;
		}
		
		// On no, a second question follows. Answering no again also sets the flag, while yes
		// leaves it false so the hint returns next time.
		if (anlegen == false) {
			// Wenn "Nein" gewählt wird, dann wird nachgefragt, ob auch zukünftig nachgefragt und die Frage erneut gestellt werden soll.
			boolean weiterAnzeigen = Message.yesNo("Soll dieser Hinweis zukünfig weiterhin angezeigt werden?");
			
			if (weiterAnzeigen == false) {
				// Config-Eintrag auf true setzen, damit nicht mehr nachgefragt wird.
				Config.setOptionGlobal(ident, true);
			}
			
			return;
		}
	}
	
	// ##################################################
	
	/**
	 * Erzeugt eine Wurfmeldung fuer Hunde.
	 * 
	 * @param p
	 */
	public static void wurfmeldungHund(Paarung p) {
		// The field dialog runs before the template is loaded and before p is checked, so it can
		// appear even when no document follows.
		deckUndWurfscheinFelderAnlegen();
		
		// Dokument laden
		Document doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_WURFMELDUNG_HUND);
		
		// A null pairing or a missing template ends the method after the dialog, without a
		// document.
		if (p == null || doc == null) {
			return;
		}
		
		// Daten auf der Wurfmeldung ersetzen
		doc.wertSetzen("Zuechter", StammdatenFunktionen.getName());
		doc.wertSetzen("Anschrift", StammdatenFunktionen.getAdresse());
		doc.wertSetzen("Kontaktdaten", StammdatenFunktionen.getKontakt());
		doc.wertSetzen("Zuchtort", p.zuchtort);
		
		// Ruede
		String nameM, rasseM, gewM, farbeM;
		nameM = null;
		rasseM = null;
		gewM = null;
		farbeM = null;
		
		String chipNrM, chipNrW;
		chipNrM = null;
		chipNrW = null;
		int idM, idW;
		idM = 0;
		idW = 0;
		
		// Values for a missing male or female stay null, and the ids stay 0 for the variable-field
		// lookups below.
		if (p.maennlichesTier != null) {
			idM = p.maennlichesTier.id;
			gewM = TCCal.toString(p.maennlichesTier.geboren);
			nameM = p.maennlichesTier.toString();
			chipNrM = p.maennlichesTier.chipNr;
			rasseM = p.maennlichesTier.getRasseString();
			farbeM = p.maennlichesTier.getFarbeString();
		}
		
		// Huendin
		String nameW, rasseW, farbeW, gewW;
		nameW = null;
		rasseW = null;
		farbeW = null;
		gewW = null;
		
		if (p.weiblichesTier != null) {
			idW = p.weiblichesTier.id;
			nameW = p.weiblichesTier.toString();
			chipNrW = p.weiblichesTier.chipNr;
			rasseW = p.weiblichesTier.getRasseString();
			farbeW = p.weiblichesTier.getFarbeString();
			gewW = TCCal.toString(p.weiblichesTier.geboren);
		}
		
		String rasse = null;
		// Equal breeds print once, for example "A" and "A" give "A". Two different non-empty
		// breeds print as "A / B". If either breed is null, or one differing side is empty, the
		// result is null.
		if (rasseM != null && rasseM.equals(rasseW)) {
			rasse = rasseM;
		} else if (rasseM != null && rasseW != null && rasseM.isEmpty() == false && rasseW.isEmpty() == false) {
			rasse = rasseM + " / " + rasseW;
		}
		
		doc.wertSetzen("Rasse", rasse);
		
		doc.wertSetzen("Ruede", nameM);
		doc.wertSetzen("Huendin", nameW);
		doc.wertSetzen("Rgeworfen", gewM);
		doc.wertSetzen("Hgeworfen", gewW);
		doc.wertSetzen("RFarbe", farbeM);
		doc.wertSetzen("HFarbe", farbeW);
		String ident = TierFunktionen.TIERART;
		
		doc.wertSetzen("RChipNr", chipNrM);
		// Marking data come from per-animal variable fields looked up by these exact names. A
		// field is printed only if it exists under that name.
		doc.wertSetzen("RTatNr", VariableDatenFelderFunktionen.loadDaten(ident, idM, "Tat-Nr."));
		doc.wertSetzen("RGekWo", VariableDatenFelderFunktionen.loadDaten(ident, idM, "Gekennzeichnet wo"));
		doc.wertSetzen("RGekAm", VariableDatenFelderFunktionen.loadDaten(ident, idM, "Gekennzeichnet am"));
		
		doc.wertSetzen("HTranspNr", VariableDatenFelderFunktionen.loadDaten(ident, idW, "Transponder-Nr."));
		doc.wertSetzen("HChipNr", chipNrW);
		doc.wertSetzen("HTatNr", VariableDatenFelderFunktionen.loadDaten(ident, idW, "Tat-Nr."));
		doc.wertSetzen("HGekWo", VariableDatenFelderFunktionen.loadDaten(ident, idW, "Gekennzeichnet wo"));
		doc.wertSetzen("HGekAm", VariableDatenFelderFunktionen.loadDaten(ident, idW, "Gekennzeichnet am"));
		
		// Tabelle der Nachkommen fuellen
		ArrayList<Tier> nachkommen = p.loadNachkommen(true);
		// The row is chosen and the table closed even when nachkommen is null, so the template row
		// is handled in either case.
		doc.tabelleZeileWaehlen("RH");
		
		if (nachkommen != null) {
			String geschlecht, wurftag, zeit;
			
			for (Tier n : nachkommen) {
				// Null entries in the offspring list are skipped without writing a row.
				if (n == null) { continue; }
				
				doc.tabelleWertSetzen("Rufname", n.rufname);
				doc.tabelleWertSetzen("Name", n.name);
				doc.tabelleWertSetzen("ZBNr, Nr", n.nr);
				doc.tabelleWertSetzen("Besitzer", n.getBesitzerName());
				doc.tabelleWertSetzen("Besitzer_Anschrift", n.getBesitzerAnschrift());
				doc.tabelleWertSetzen("Chipnr", n.chipNr);
				
				// Geschlecht
				geschlecht = null;
				// Male is printed as "R" and female as "H". Any other sex value leaves the cell empty.
				if (n.geschlecht == Tier.MAENNLICH) {
					geschlecht = "R";
				} else if (n.geschlecht == Tier.WEIBLICH) {
					geschlecht = "H";
				}
				
				doc.tabelleWertSetzen("RH", geschlecht);
				// The puppy's transponder value is read from the field "TranspNr", not from the
				// parents' "Transponder-Nr.".
				doc.tabelleWertSetzen("TranspNr", VariableDatenFelderFunktionen.loadDaten(ident, n.id, "TranspNr"));
				doc.tabelleWertSetzen("Farbe", n.getFarbeString());
				
				// Wurftag
				wurftag = TCCal.toString(n.geboren);
				zeit = TCCal.toStringZeit(n.geboren);
				// The time is appended only when it is not "00:00". A birth at 14:30 shows "date /
				// 14:30"; midnight shows the date alone.
				if (zeit.equals("00:00") == false) {
					wurftag += " / " + zeit;
				}
				doc.tabelleWertSetzen("geworfen", wurftag);
				
				doc.tabelleZeileBeenden();
			}
		}
		
		doc.tabelleAbschliessen();
		
		// Mating date, litter date and today's date are set after the table is closed.
		doc.wertSetzen("Deckdatum", TCCal.toString(p.deckdatum));
		doc.wertSetzen("Wurfdatum", TCCal.toString(p.wurfdatum));
		doc.wertSetzen("Datum", TCCal.toString(Calendar.getInstance()));
		
		// Speichern
		doc.speichern("Wurfmeldung");
	}
	
	// ##################################################
	
	/**
	 * Voegel: Erzeugt einen Zuchtschein aus den uebergebenen Daten.
	 */
	public static void zuchtscheinVogel(Paarung p) {
		// A null pairing opens no template.
		if (p == null) return;
		
		Document doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_ZUCHTSCHEIN_VOGEL);
		if (doc == null) { return; }
		
		// Daten auf dem Zuchtschein ersetzen
		doc.wertSetzen("Zuechter", StammdatenFunktionen.getName());
		doc.wertSetzen("Anschrift", StammdatenFunktionen.getAdresse());
		doc.wertSetzen("Kontaktdaten", StammdatenFunktionen.getKontakt());
		doc.wertSetzen("Zuchtort", p.zuchtort);
		
		// Maennchen
		String mName, mNr, wName, wNr, mFarbe, wFarbe, mRasse, wRasse, mBemerkungen, wBemerkungen;
		mName = null;
		mNr = null;
		wName = null;
		wNr = null;
		mFarbe = null;
		wFarbe = null;
		mRasse = null;
		wRasse = null;
		mBemerkungen = null;
		wBemerkungen = null;
		
		if (p.maennlichesTier != null) {
			mName = p.maennlichesTier.name;
			// For birds the ring number is taken from rufname, both for the two parents here and
			// for the hatched chicks below.
			mNr = p.maennlichesTier.rufname;
			mFarbe = p.maennlichesTier.getFarbeString();
			mRasse = p.maennlichesTier.getRasseString();
			mBemerkungen = p.maennlichesTier.bemerkungen;
		}
		
		// Weibchen
		if (p.weiblichesTier != null) {
			wName = p.weiblichesTier.name;
			wNr = p.weiblichesTier.rufname;
			wFarbe = p.weiblichesTier.getFarbeString();
			wRasse = p.weiblichesTier.getRasseString();
			wBemerkungen = p.weiblichesTier.bemerkungen;
		}
		
		doc.wertSetzen("MName", mName);
		doc.wertSetzen("WName", wName);
		doc.wertSetzen("MRingNr", mNr);
		doc.wertSetzen("WRingNr", wNr);
		doc.wertSetzen("MFarbe", mFarbe);
		doc.wertSetzen("WFarbe", wFarbe);
		doc.wertSetzen("MRasse", mRasse);
		doc.wertSetzen("WRasse", wRasse);
		doc.wertSetzen("MBemerkungen", mBemerkungen);
		doc.wertSetzen("WBemerkungen", wBemerkungen);
		
		// Deckdatum
		doc.wertSetzen("Zuchtbeginn", TCCal.toString(p.deckdatum));
		
		// Gelege
		doc.wertSetzen("Gelege", p.gelege);
		
		// Datum
		doc.wertSetzen("Datum", TCCal.toString(Calendar.getInstance()));
		
		// Die Eier
		ArrayList<Ei> eier = p.loadEier();
		if (eier != null) {
			// Eggs are numbered 1, 2, 3 and onward in list order from the counter i, not from
			// stored data.
			int i = 0;
			String tRingNr;
			Tier t;
			doc.tabelleZeileWaehlen("Eiablage");
			
			for (Ei ei : eier) {
				i++;
				
				doc.tabelleWertSetzen("Eiablage", TCCal.toString(ei.legedatum));
				doc.tabelleWertSetzen("Nr", ""+i);
				doc.tabelleWertSetzen("Bezeichnung", ei.bezeichnung);
				doc.tabelleWertSetzen("Schlupf", TCCal.toString(ei.schlupfdatum));
				doc.tabelleWertSetzen("Bemerkungen", ei.bemerkungen);
				
				// RingNr des zugehoerigen Tieres
				t = TierFunktionen.loadTierById(ei.id_tier);
				tRingNr = null;
				if (t != null) {
					tRingNr = t.rufname;
				}
				doc.tabelleWertSetzen("RingNr", tRingNr);
				
				// Zeile beenden
				doc.tabelleZeileBeenden();
			}
			
			doc.tabelleAbschliessen();
		}
		
		// Speichern
		doc.speichern("Zuchtschein");
	}

	// ##################################################
	
	/**
	 * Erzeugt einen Deckschein fuer Hunde.
	 * @param p
	 * @param anmeldung
	 */
	public static void deckscheinHund(Paarung p, boolean anmeldung) {
		// The same field dialog as on the litter report runs before the template loads and before
		// p is checked.
		deckUndWurfscheinFelderAnlegen();
		
		// Dokument laden
		Document doc = null;
		// anmeldung selects the registration variant of the certificate; otherwise the plain dog
		// certificate is used.
		if (anmeldung) {
			doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_DECKSCHEIN_HUND_ANMELDUNG);
		} else {
			doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_DECKSCHEIN_HUND);
		}
		
		if (p == null || doc == null) { return; }
		
		// Daten auf dem Deckschein ersetzen
		doc.wertSetzen("Zuechter", StammdatenFunktionen.getName());
		doc.wertSetzen("Anschrift", StammdatenFunktionen.getAdresse());
		doc.wertSetzen("Kontaktdaten", StammdatenFunktionen.getKontakt());
		
		// Ruede
		String nameM, rasseM, gewM, farbeM, besitzerM;
		nameM = null;
		rasseM = null;
		gewM = null;
		farbeM = null;
		besitzerM = null;
		
		String chipNrM, chipNrW;
		chipNrM = null;
		chipNrW = null;
		int idM, idW;
		idM = 0;
		idW = 0;
		
		// Zb-Nr
		String zbnrW, zbnrM;
		zbnrW = null;
		zbnrM = null;
		
		if (p.maennlichesTier != null) {
			idM = p.maennlichesTier.id;
			gewM = TCCal.toString(p.maennlichesTier.geboren);
			nameM = p.maennlichesTier.toString();
			rasseM = p.maennlichesTier.getRasseString();
			farbeM = p.maennlichesTier.getFarbeString();
			zbnrM = p.maennlichesTier.nr;
			besitzerM = p.maennlichesTier.getBesitzerAnschrift();
			chipNrM = p.maennlichesTier.chipNr;
		}
		
		// Huendin
		String nameW, rasseW, farbeW, gewW, besitzerW;
		nameW = null;
		rasseW = null;
		farbeW = null;
		gewW = null;
		besitzerW = null;
		
		if (p.weiblichesTier != null) {
			idW = p.weiblichesTier.id;
			nameW = p.weiblichesTier.toString();
			rasseW = p.weiblichesTier.getRasseString();
			farbeW = p.weiblichesTier.getFarbeString();
			gewW = TCCal.toString(p.weiblichesTier.geboren);
			zbnrW = p.weiblichesTier.nr;
			besitzerW = p.weiblichesTier.getBesitzerAnschrift();
			chipNrW = p.weiblichesTier.chipNr;
		}
		
		String rasse = null;
		// Breed text follows the same rule as in wurfmeldungHund: one name if both are equal, "A /
		// B" if both differ and are non-empty, else null.
		if (rasseM != null && rasseM.equals(rasseW)) {
			rasse = rasseM;
		} else if (rasseM != null && rasseW != null && rasseM.isEmpty() == false && rasseW.isEmpty() == false) {
			rasse = rasseM + " / " + rasseW;
		}
		
		doc.wertSetzen("Rasse", rasse);
		
		doc.wertSetzen("Ruede", nameM);
		doc.wertSetzen("Huendin", nameW);
		doc.wertSetzen("Rgeworfen", gewM);
		doc.wertSetzen("Hgeworfen", gewW);
		doc.wertSetzen("RFarbe", farbeM);
		doc.wertSetzen("HFarbe", farbeW);
		doc.wertSetzen("RChipNr", chipNrM);
		doc.wertSetzen("HChipNr", chipNrW);
		doc.wertSetzen("RZBNR", zbnrM);
		doc.wertSetzen("HZBNR", zbnrW);
		doc.wertSetzen("RBesitzer", besitzerM);
		doc.wertSetzen("HBesitzer", besitzerW);
		
		// TranspNr / Tat-Nr
		String ident = TierFunktionen.TIERART;
		
		// Marking data for both animals come from variable fields with these exact names, looked
		// up by id; an id of 0 is used for a missing animal.
		doc.wertSetzen("RTranspNr", VariableDatenFelderFunktionen.loadDaten(ident, idM, "Transponder-Nr."));
		doc.wertSetzen("RTatNr", VariableDatenFelderFunktionen.loadDaten(ident, idM, "Tat-Nr."));
		doc.wertSetzen("RGekWo", VariableDatenFelderFunktionen.loadDaten(ident, idM, "Gekennzeichnet wo"));
		doc.wertSetzen("RGekAm", VariableDatenFelderFunktionen.loadDaten(ident, idM, "Gekennzeichnet am"));
		
		doc.wertSetzen("HTranspNr", VariableDatenFelderFunktionen.loadDaten(ident, idW, "Transponder-Nr."));
		doc.wertSetzen("HTatNr", VariableDatenFelderFunktionen.loadDaten(ident, idW, "Tat-Nr."));
		doc.wertSetzen("HGekWo", VariableDatenFelderFunktionen.loadDaten(ident, idW, "Gekennzeichnet wo"));
		doc.wertSetzen("HGekAm", VariableDatenFelderFunktionen.loadDaten(ident, idW, "Gekennzeichnet am"));
		
		// Deckdatum, wird auf dem Deckschein ausgefüllt
		doc.wertSetzen("Deckdatum", TCCal.toString(p.deckdatum));
		doc.wertSetzen("Datum", TCCal.toString(Calendar.getInstance()));
		
		// Speichern
		doc.speichern("Deckschein");
	}
	
	// ###############################################
	
	public static void setGenerationenAhnentafel(int gen) {
		// Values of 0 or less are ignored. Otherwise the cache and the global config are updated
		// together.
		if (gen <= 0) return;
		
		generationenAhnentafel = gen;
		Config.setOptionGlobal("GenerationenAhnentafel", gen);
	}
	
	/**
	 * Legt fest, ob weitere Daten in der Ahnentafel mit Feldnamen ausgegeben werden.
	 * 
	 * @param enabled
	 */
	public static void setFeldnamenAhnentafel(boolean enabled) {
		// The config is written first and the cache then mirrors it, so later reads skip the
		// config.
		Config.setOptionGlobal("WeitereDatenInklFeldnamen", enabled);
		
		if (enabled) {
			inklFeldnamen = 1;
		} else {
			inklFeldnamen = 0;
		}
	}
	
	/**
	 * Gibt an, ob weitere Daten in der Ahnentafel mit Feldnamen ausgegeben werden.
	 * 
	 * @return
	 */
	public static boolean isFeldnamenAhnentafelEnabled() {
		// The first call reads the config with default true and stores 1 or 0; later calls answer
		// from the cache.
		if (inklFeldnamen == -1) {
			boolean enabled = Config.getOptionBooleanGlobal("WeitereDatenInklFeldnamen", true);
			
			if (enabled) {
				inklFeldnamen = 1;
			} else {
				inklFeldnamen = 0;
			}
		}
		
		if (inklFeldnamen == 1) {
			return true;
		}
		
		return false;
	}
	
	public static int getGenerationenAhnentafel() {
		// A positive cache is returned directly. Otherwise the stored text goes through TCC.toInt,
		// and a result of 0 or less falls back to 6, which is then cached.
		if (generationenAhnentafel > 0) return generationenAhnentafel;
		
		// Laden
		String s = Config.getOptionGlobal("GenerationenAhnentafel", true);
		int gen = TCC.toInt(s);
		
		if (gen <= 0) {
			gen = 6;
		}
		
		generationenAhnentafel = gen;
		
		return generationenAhnentafel;
	}
	
	/**
	 * Erzeugt eine Tabelle mit der Zuchtleistung.
	 * 
	 * @param doc
	 * @param tier
	 */
	public static void tabelleZuchtleistung(Document doc, Tier tier) {
		// Nothing happens without both a document and an animal.
		if (doc == null || tier == null) return;
		
		// The table is built only if the template has a row with the placeholder "ZL_mit";
		// otherwise the method returns before any query.
		boolean tabelleVorhanden = doc.tabelleZeileWaehlen("ZL_mit");
		
		if (tabelleVorhanden == false) return;
		
		DBRead r = new DBRead("TIER_HAUPT");
		
		String selectCol = "";
		// For a female the offspring are searched by id_mutter and the partner is the father. For
		// a male it is the reverse. Any other value produces no table.
		if (tier.geschlecht == Tier.WEIBLICH) {
			// The query runs on TIER_HAUPT, limited to offspring of this mother whose father is
			// set.
			r.addBedingung("id_mutter", "=", tier.id);
			
			r.setGroupBy("geschlecht, cast(geboren as date), id_vater");
			
			r.addBedingung("id_vater IS NOT null", false);
			
			selectCol = "id_vater";
		} else if (tier.geschlecht == Tier.MAENNLICH) {
			// For a male the roles swap: offspring of this father whose mother is set, with the
			// mother as partner.
			r.addBedingung("id_vater", "=", tier.id);
			
			r.setGroupBy("geschlecht, cast(geboren as date), id_mutter");
			r.addBedingung("id_mutter IS NOT null", false);
			
			selectCol = "id_mutter";
		} else {
			// Geschlecht unbekannt
			return;
		}
		
		// Only offspring with a birth date and a non-zero sex code are counted.
		r.addBedingung("geboren IS NOT null", false);
		r.addBedingung("geschlecht!=0", false);
		
		
		r.setOrderBy("cast(geboren as date), geschlecht");
		
		// The query returns one row per sex, birth date (date part only) and partner, with the
		// offspring count, ordered by date and then sex.
		String sql = r.getQuery("geschlecht, cast(geboren as date) as geb, count(id) as anzahl, " + selectCol);
		System.out.println(sql);
		
		DBAccess dba = Main.getDBAccess();
		dba.exec(sql);
		
		int id;
		int geschl;
		LocalDate prevWurfdatum, wurfdatum;
		prevWurfdatum = null;
		int prevId = 0;
		
		int m, w;
		m = 0;
		w = 0;
		
		Tier partner;
		
		// Example trace: the rows (1, d1, 3, partner 7), (2, d1, 2, partner 7) and (1, d2, 4,
		// partner 7) add m=3 and w=2 for d1. The third row writes the row "3 / 2" and resets, m
		// becomes 4, and after the loop "4 / 0" is written for d2.
		while(dba.next()) {
			id = dba.resInt(selectCol);
			wurfdatum = dba.resLocalDate("geb");
			
			// A change of partner id or birth date closes the previous litter. Its partner name,
			// date and "males / females" counts become a table row, and both counts are reset.
			if ((prevId != 0 && prevId != id) 
					|| (prevWurfdatum != null && (prevWurfdatum.isEqual(wurfdatum) == false) )) {
				// Wenn Wurfdatum/id schon gesetzt (und nicht leer ist)
				partner = TierFunktionen.loadTierById(prevId);
				if (partner != null) {
					String anzahl = m + " / " + w;
					tabelleZuchtleistungZeileHinzufuegen(doc, partner.getName(), TCal.toString(prevWurfdatum), anzahl);
				}
				
				m = 0;
				w = 0;
			}
			
			prevId = id;
			prevWurfdatum = wurfdatum;
			
			geschl = dba.resInt("geschlecht");
			// Sex code 1 sets the male count and 2 the female count, each from the group's count;
			// any other code leaves the counts unchanged.
			if (geschl == 1) {
				m = dba.resInt("anzahl");
			} else if (geschl == 2) {
				w = dba.resInt("anzahl");
			}
		}
		
		// Den letzten Eintrag auch hinzufügen
		partner = TierFunktionen.loadTierById(prevId);
		if (partner != null) {
			String anzahl = m + " / " + w;
			tabelleZuchtleistungZeileHinzufuegen(doc, partner.getName(), TCal.toString(prevWurfdatum), anzahl);
		}
		
		// The table is closed once, after all litters are written.
		doc.tabelleAbschliessen();
	}
	
	private static void addGeschwister(Document doc, Tier t) {
		if (doc == null || t == null) return;
		// Siblings are loaded only when the template contains the "Geschwister" placeholder;
		// without any siblings, nothing is set.
		if (doc.contains("Geschwister") == false) return;
		
		ArrayList<Tier> wg = t.loadWurfGeschwister();
		if (TList.isEmpty(wg)) return;
		
		// Each sibling adds three lines to one text value: the name, "Zb.Nr: " with the stud book
		// number, and a blank separator line.
		TStringBuilder b = new TStringBuilder();
		for (Tier g : wg) {
			b.addLn(g.getName());
			b.addLn("Zb.Nr: ", g.nr);
			b.addLn();
		}
		
		doc.wertSetzen("Geschwister", b.toString());
	}
	
	/**
	 * Writes one breeding performance row with partner name, litter date and counts, then ends the
	 * row. Callers must have selected the ZL_mit row beforehand.
	 */
	private static void tabelleZuchtleistungZeileHinzufuegen(Document doc, String name, String datum, String anzahl) {
		doc.tabelleWertSetzen("ZL_mit", name);
		doc.tabelleWertSetzen("ZL_Datum", datum);
		doc.tabelleWertSetzen("ZL_Anzahl", anzahl);
		
		System.out.println(name + "    " + anzahl + "    " + datum);
		
		doc.tabelleZeileBeenden();
	}
}
