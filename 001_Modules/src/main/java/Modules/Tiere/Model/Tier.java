/*
 * Represents one animal record from the TIER_HAUPT table and derives its display text from it.
 * Saving, deleting and queries go through TierFunktionen. Labels, owner and breeder contacts,
 * gallery images and variable fields are fetched from their own helper classes on each call. The
 * parents, the main image id and the HTML summary are kept once loaded, and setIdVater and
 * setIdMutter clear the parent cache. getWechselnZuMenu combines parents, litter siblings and
 * offspring into a popup whose entries open TierDialog for the chosen animal.
 */
package Modules.Tiere.Model;

import GUI.ComboEdit;

import Model.AbstractModel;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Stammdaten.Control.StammdatenFunktionen;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.GUI.TierDialog;

import Tools.Calendar.CalendarFunctions;
import Tools.Pakete.Galerie.GalerieBild;
import Tools.Pakete.Galerie.GalerieFkt;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.SearchQueryConstructor;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCList;
import Tools.ToolClass;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

import system.tools.TC;
import system.tools.TString;

/**
 * The constants below are the values used in geschlecht, and getNachkommenAlsListe counts
 * MAENNLICH_KASTRIERT together with MAENNLICH.
 */
public class Tier extends AbstractModel {
	// Daten in der Tabelle TIER_HAUPT
	// Geschlechter
	public static final int MAENNLICH = 1;
	public static final int WEIBLICH = 2;
	public static final int MAENNLICH_KASTRIERT = 3;
	
	public boolean aktiv = true; // Nur wichtig bei einem System mit Stornierung
	public int geschlecht; // 1: männlich, 2: weiblich, 3: männlich kastriert oder 0: unbekannt
	public String name = new String();
	public String rufname = new String(); // bei Vögeln der Ringcode
	public String nr = new String();
	public String chipNr;
	public int rasse;
	public int farbe;
	public int haartyp;
	public Calendar geboren; // Schlupfdatum, wenn Verwendung bei Eierlegern
	public Calendar gestorben;
	public Calendar kaufdatum;
	public Calendar abgabedatum; // Abgabedatum, wenn Z.B. Vermittlung
	
	public int id_vater;
	public int id_mutter;
	
	public int idBesitzer;
	public int idVorbesitzer;
	public int idZuechter;
	
	public String stornogrund;
	
	/**
	 * Lazily filled by getVater and getMutter; setIdVater and setIdMutter reset them so a changed
	 * parent id is reloaded on the next access.
	 */
	private Tier vater;
	private Tier mutter;
	
	/**
	 * Built on the first setHTMLInfo call; later calls reuse this text instead of reading the
	 * fields again.
	 */
	private String htmlInfo; // gepufferte Info über das Tier
	
	// Zusatzvariablen
	public int idHauptBild; // ID über das primäre Tierbild
	public boolean eigener_besitz;
	public boolean eigene_zucht;
	public String besitzer = new String();
	public String zuechter = new String();
	public String bemerkungen = new String();
	
	public ArrayList<VariablesDatenFeld> variableDatenFelder; // Wird von loadVariableFelder geladen
	
	/**
	 * Only name, nr and rufname are checked; a record with just dates, ids or a chip number still
	 * counts as empty.
	 */
	public boolean isEmpty() {
		if (name.isEmpty() && nr.isEmpty() && rufname.isEmpty())
			return true;
		return false;
	}
	
	@Override
	public int save() {
		TierFunktionen.saveTier(this);
		return id;
	}
	
	/**
	 * Returns null when nr is empty; otherwise loads the other animals of the current TIERART with
	 * the same number (its own id excluded) and returns them joined by newlines. Single quotes are
	 * doubled so the value stays inside the SQL string literal.
	 */
	public String isZuchtbuchNrFrei(){
		if (nr.isEmpty()) return null;
		ArrayList<Tier> tiere = TierFunktionen.loadTierByQuery("SELECT * FROM TIER_HAUPT WHERE id<>"+id+" AND nr='"+nr.replace("'", "''")+"'"+" AND TIERART='"+TierFunktionen.TIERART+"'");
		return ToolClass.arrayListToString(tiere,"\n",true);
	}
	
	/**
	 * chipNr has no initial value, so null is handled along with empty before the same duplicate
	 * query is run on the chipnr column.
	 */
	public String isChipNrFrei(){
		if (chipNr == null || chipNr.isEmpty()) return null;
		ArrayList<Tier> tiere = TierFunktionen.loadTierByQuery("SELECT * FROM TIER_HAUPT WHERE id<>"+id+" AND chipnr='"+chipNr.replace("'", "''")+"'"+" AND TIERART='"+TierFunktionen.TIERART+"'");
		return ToolClass.arrayListToString(tiere,"\n",true);
	}
	
	/**
	 * Same duplicate lookup as isZuchtbuchNrFrei, applied to the name column.
	 */
	public String isNameFrei(){
		if (name.isEmpty()) return null;
		ArrayList<Tier> tiere = TierFunktionen.loadTierByQuery("SELECT * FROM TIER_HAUPT WHERE id<>"+id+" AND name='"+name.replace("'", "''")+"'"+" AND TIERART='"+TierFunktionen.TIERART+"'");
		return ToolClass.arrayListToString(tiere,"\n",true);
	}
	
	/**
	 * Only birds are checked, since rufname holds their ring code; returns one toString line per
	 * animal using the code, or null when the code is empty, unused or the animal kind is not a
	 * bird.
	 */
	public String isRingNrFrei() {
		if (!TierFunktionen.isVogel()) return null;
		if (!rufname.isEmpty()) { // Ringnummer testen
			ArrayList<Tier> tiere = TierFunktionen.loadTierByQuery("SELECT * FROM TIER_HAUPT WHERE id<>"+id+" AND rufname='"+rufname.replace("'", "''")+"'"+" AND TIERART='"+TierFunktionen.TIERART+"'");
			if (tiere != null && !tiere.isEmpty()) { // Ringcode belegt
				StringBuilder result = new StringBuilder();
				for (Tier t : tiere) result.append(t.toString()+"\n");
				return result.toString();
				}
		}
		return null; // alles frei
		}
	
	/**
	 * Also stores the result in variableDatenFelder, so callers reading that field must call this
	 * first.
	 */
	public ArrayList<VariablesDatenFeld> loadVariableFelder() { // Alle möglichen Felder mit Daten laden
		variableDatenFelder = VariableDatenFelderFunktionen.loadDatenFelder(TierFunktionen.TIERART,id);
		return variableDatenFelder;
	}
	
	public ArrayList<VariablesDatenFeld> loadVariableFelderNurGefuellte() { // Alle in der Datenbank vorhandenen variablen Felder laden
		return VariableDatenFelderFunktionen.loadDatenFelderNurGefuellte(TierFunktionen.TIERART,id);
	}
	
	/**
	 * Zuchtwerte use TierFunktionen.identZuchtwerte() as the key in place of TIERART, so they are
	 * kept apart from the ordinary variable fields.
	 */
	public ArrayList<VariablesDatenFeld> loadZuchtwerteNurGefuellte() { // Alle in der Datenbank vorhandenen variablen Felder laden
		return VariableDatenFelderFunktionen.loadDatenFelderNurGefuellte(TierFunktionen.identZuchtwerte(),id);
	}
	
	public ArrayList<VariablesDatenFeld> loadZuchtwerte() { // Alle möglichen Zuchtwerte-Felder mit Daten laden
		return VariableDatenFelderFunktionen.loadDatenFelder(TierFunktionen.identZuchtwerte(),id);
	}
	
	/**
	 * rasse, farbe and haartyp are ids into the TIER_COMBOS entries; these three getters resolve
	 * them to their labels.
	 */
	public String getRasseString (){
		return ComboEdit.getBezeichnungById("TIER_COMBOS", rasse, false, "VAL");
	}
	
	public String getFarbeString() {
		return ComboEdit.getBezeichnungById("TIER_COMBOS", farbe, false, "VAL");
	}
	
	public String getHaartypString() {
		return ComboEdit.getBezeichnungById("TIER_COMBOS", haartyp, false, "VAL");
	}
	
	public Tier getVater (){
		// When the load gives null, the cache stays null and every later call queries again.
		if (vater == null) vater = TierFunktionen.loadTierById(id_vater);
		return vater;
	}
	
	public Tier getMutter (){
		if (mutter == null) mutter = TierFunktionen.loadTierById(id_mutter);
		return mutter;
	}
	
	/**
	 * Unlike getVater, this loads the father anew on every call and does not use or fill the
	 * cache.
	 */
	public String getVaterString (){
		Tier v = TierFunktionen.loadTierById(id_vater);
		if (v != null) return v.name;
		return null;
	}
	
	public String getMutterString (){
		Tier m = TierFunktionen.loadTierById(id_mutter);
		if (m != null) return m.name;
		return null;
	}
	
	@Override
	public String toString(){
		if (TierFunktionen.TIERART == null) return name;
		StringBuilder s = new StringBuilder(name);
		if (TierFunktionen.isVogel() && rufname != null && !rufname.isEmpty()) // Ringnummer und Ringcode bei Vögeln hinzufügen
			s.append(" ("+rufname+")");
		if (TierFunktionen.isArtenschutz && !aktiv) { // Kein aktives Tier
			s.append(" [STORNIERT");
			if (stornogrund != null && !stornogrund.isEmpty()) s.append(": "+stornogrund); // Stornogrund hinzufügen
			s.append("]");
		}
		if (TierFunktionen.isSaeugetier() && !nr.isEmpty()) // Zuchtbuchnummer bei Säugetieren hinzufügen
			s.append(" ("+nr+")");
		String ret = s.toString();
		if (ret.isEmpty()) return "(keine Daten)";
		return ret.trim(); // Leerzeichen am Rand entfernen
	}

	/**
	 * With refresh, the stored id is reread from the database first; if it is still 0, the first
	 * gallery image under "Tiere" is taken, and -1 is stored when there is none, so the gallery is
	 * not asked again.
	 */
	public int getHauptBildId(boolean refresh) { // Holt sich die ID des Hauptbildes
		if (refresh){ // Datenbankzugriff erzwingen, um wirklich die aktuelle ID der Objekteigenschaft HauptBildId zu verwenden
			Tier t = TierFunktionen.loadTierById(id);
			if (t != null)
				idHauptBild = t.idHauptBild;
		}
		
		if (idHauptBild == 0) { // Es wurde noch keine ID ermittelt?
			Vector imageList = GalerieFkt.getImageArchiveItemList("Tiere",id);
			if (imageList != null && !imageList.isEmpty()) {
				GalerieBild imageArchiveItem = (GalerieBild)imageList.get(0); // primäres Bild verwenden
				idHauptBild = imageArchiveItem.id;
			}
			else idHauptBild = -1;
		}
		return idHauptBild;
	}
	
	/**
	 * Returns the thumbnail of the main image, or null when no metadata comes back for the id.
	 */
	public BufferedImage getHauptBild(boolean refresh) {
		GalerieBild gb = GalerieFkt.loadGalerieBildMeta(getHauptBildId(refresh));
		if (gb!=null) return gb.getThumb();
		return null;
	}
	
	public Gewicht getGewicht() {
		return Gewicht.loadAktuellenWertByTierId(id);
	}
	
	/**
	 * Size is taken from the current Gewicht record; null when the animal has no such record.
	 */
	public String getGroesse() {
		Gewicht g = getGewicht();
		if (g!=null) return TC.toString(g.groesse, -1);
		return null;
	}
	
	public String getGeschlechtAlsString() {
		return TierFunktionen.getGeschlechtAlsString(geschlecht);
	}
	
	/**
	 * A missing field gives null when allowNull is set, otherwise an empty string; a found value
	 * is trimmed.
	 */
	public String getVariablesFeldAlsString(String feldname, boolean allowNull) {
		VariablesDatenFeld feld = getVariablesFeld(feldname);
		if (feld!=null) {
			return feld.daten.trim();
		} else if (allowNull) return null;
		return new String();
	}
	
	/**
	 * Reloads the filled fields from the database on every call and returns the first one whose
	 * name matches without regard to case.
	 */
	public VariablesDatenFeld getVariablesFeld(String feldname) {
		if (feldname==null || feldname.isEmpty()) return null;
		ArrayList<VariablesDatenFeld> felder = loadVariableFelderNurGefuellte();
		for (VariablesDatenFeld f : felder) {
			if (feldname.equalsIgnoreCase(f.feldname)) {
				return f;
			}
		}
		return null;
	}
	
	/**
	 * id is reset to 0 so this object no longer points to the deleted row.
	 */
	public void delete() {
		TierFunktionen.deleteTierById(id);
		id=0;
	}
	
	public ArrayList<Gewicht> loadGewichtsListe() {
		return Gewicht.loadListeByTierId(id);
	}
	
	public ArrayList<Erfolg> loadErfolgsListe() {
		return Erfolg.loadListeByTierId(id);
	}
	
	public ArrayList<Merkmal> loadAlleMerkmale() { // Lädt alle Merkmale und markiert die, die bei diesem Tier vorhanden sind
		return Merkmal.getAlleMerkmaleByTierId(id);
	}
	
	public ArrayList<Merkmal> loadVorhandeneMerkmale() { // LÄdt NUR die Merkmale, die bei diesem Tier vorhanden sind
		return Merkmal.getMerkmaleEinesTieres(id);
	}
	
	public ArrayList<Krankheit> loadKrankheitListe() {
		return Krankheit.loadListeByTierId(id);
	}
	
	/**
	 * Comma-separated names of the features this animal has; empty string when there are none.
	 */
	public String getMerkmaleAlsListe() {
		ArrayList<Merkmal> merkmale = loadVorhandeneMerkmale();
		String s = new String();
		for (Merkmal m : merkmale) {
			if (!s.isEmpty()) s += ", ";
			s+= m.name;
		}
		return s;
	}
	
	public ArrayList<Tier> loadNachkommen() {
		return TierFunktionen.loadNachkommen(this);
	}
	
	public String getNachkommenAlsListe() {
		return getNachkommenAlsListe(false);
	}
	
	/**
	 * Example with true: offspring A male, B female and C of unknown sex gives "[1×(male),
	 * 1×(female), 1×(unknown)] A (male), B (female), C", with the labels taken from
	 * getGeschlechtAlsString. A neutered male is counted as male. A nonzero code other than the
	 * three constants gets a label but no count.
	 */
	public String getNachkommenAlsListe(boolean geschlAuswerten) { // Wenn geschlAuswerten == True, dann Anzahl pro Geschlecht aufschlüsseln
		ArrayList<Tier> nachkommen = loadNachkommen();
		String s = new String();
		int m = 0, w = 0, u = 0;
		// A null offspring list gives an empty string, not null.
		if (nachkommen == null) return s;
		for (Tier t : nachkommen) {
			if (!s.isEmpty()) s += ", ";
			String name = t.getName();
			if (geschlAuswerten) {
				if (t.geschlecht == 0) u++; // unbekannt beim Geschlecht
				else {
					name += " ("+t.getGeschlechtAlsString()+")";
					if (t.geschlecht == MAENNLICH || t.geschlecht == MAENNLICH_KASTRIERT) m++;
					else if (t.geschlecht == WEIBLICH) w++;
				}
			}
			s += name;
		}
		if (geschlAuswerten) { // Anzahl nach Geschlechtern anhängen
			StringBuilder b = new StringBuilder();
			if (m > 0) b.append(m+"×"+TierFunktionen.getGeschlechtAlsString(MAENNLICH));
			if (w > 0) {
				if (b.length()>0) b.append(", ");
				b.append(w+"×"+TierFunktionen.getGeschlechtAlsString(WEIBLICH));
			}
			if (u > 0) {
				if (b.length()>0) b.append(", ");
				b.append(u+"×"+TierFunktionen.getGeschlechtAlsString(0));
			}
			if (b.length()>0) s = "["+b.toString()+"] "+s;
		}
		return s;
	}
	
	/**
	 * The end date is the death date, or else the hand-over date with " bei Abgabe" appended; with
	 * neither, calcAge receives a null end. A null age or any exception gives null.
	 */
	public String getAlterAlsString() {
	    String suf = new String();
	    Calendar end = gestorben;
	    if (end == null && abgabedatum != null) {
            end = abgabedatum;
            suf = " bei Abgabe";
	    }
		try {
			CalendarFunctions.Age alter = CalendarFunctions.calcAge(geboren,end);
			if (alter == null) return null;
			return alter.toString()+suf;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * path and fileName are joined with "/" before the main image is written there.
	 */
	public File saveHauptBildToDisk(String path, String fileName, boolean refresh) { // refresh heißt, es wird erzwungen, dass das Hauptbild neu geladen wird, da z.b. die Hauptbild-Id geändert wurde.
		return GalerieFkt.saveImageToDisk(getHauptBildId(refresh),path+"/"+fileName);
	}
	
	/**
	 * Order of lookup: own stock gives the master-data name, then the linked contact, then the
	 * free-text besitzer.
	 */
	public String getBesitzerName() {
		if (eigener_besitz) return StammdatenFunktionen.getName(); // Daten des Züchters
		Kontakt kb = KontaktFunktionen.loadKontaktById(idBesitzer);
		if (kb != null) return kb.getVollenName();
		return besitzer; // Free Text
	}
	
	public String getZuechterName() {
		if (eigene_zucht) return StammdatenFunktionen.getName(); // Daten des Züchters
		Kontakt kz = KontaktFunktionen.loadKontaktById(idZuechter);
		if (kz != null) return kz.getVollenName();
		return zuechter; // Free Text
	}
	
	/**
	 * Falls back to the free-text besitzer whenever no address was found, including when the
	 * master data returns null.
	 */
	public String getBesitzerAnschrift() {
		String s = null;
		if (eigener_besitz) s =  StammdatenFunktionen.getAnschrift();
		else {
			Kontakt kb = KontaktFunktionen.loadKontaktById(idBesitzer);
			if (kb != null) s = kb.getNameUndAnschrift();
		}
		if (s!=null) return s;
		return besitzer;
	}
	
	/**
	 * Turns the multi-line address into one line by replacing each newline with ", ".
	 */
	public String getBesitzerAnschriftEinzeilig() {
		String s = getBesitzerAnschrift();
		if (s!=null) s = s.replace("\n", ", ");
		return s;
	}
	
	public String getZuechterAnschrift() {
		String s = null;
		if (eigene_zucht) s = StammdatenFunktionen.getAnschrift();
		else {
			Kontakt kz = KontaktFunktionen.loadKontaktById(idZuechter);
			if (kz != null) s = kz.getNameUndAnschrift();
		}
		if (s!=null) return s;
		return zuechter;
	}
	
	public String getZuechterAnschriftEinzeilig() {
		String s = getZuechterAnschrift();
		if (s!=null) s = s.replace("\n", ", ");
		return s;
	}
	
	/**
	 * The first phone field of the breeder contact; an empty or missing list throws, and the catch
	 * turns that into null.
	 */
	public String getZuechterTel() {
		try {
			return KontaktFeld.loadKontaktFelderByTypUndKontaktId(idZuechter, KontaktFeld.TYP_TELEFON).get(0).toString();
		} catch (Exception e) {
			return null;
		}
	}
	
	public String getZuechterNickname() {
		Kontakt k = KontaktFunktionen.loadKontaktById(idZuechter);
		if (k==null) return null;
		return k.nickName;
	}
	
	public String getBesitzerNickname() {
		Kontakt k = KontaktFunktionen.loadKontaktById(idBesitzer);
		if (k==null) return null;
		return k.nickName;
	}
	
	public String getZuechterNr() {
		Kontakt k = KontaktFunktionen.loadKontaktById(idZuechter);
		if (k==null) return null;
		return k.nr;
	}
	
	public String getBesitzerNr() {
		Kontakt k = KontaktFunktionen.loadKontaktById(idBesitzer);
		if (k==null) return null;
		return k.nr;
	}
	
	public String getBesitzerTel() {
		try {
			return KontaktFeld.loadKontaktFelderByTypUndKontaktId(idBesitzer, KontaktFeld.TYP_TELEFON).get(0).toString();
		} catch (Exception e) {
			return null;
		}
	}
	
	public ArrayList<Tier> loadWurfGeschwister() {
		// Without a mother or a birth date no litter can be found, so null is returned.
		if (id_mutter == 0 || geboren == null) return null;
		SearchQueryConstructor q = new SearchQueryConstructor("TIER_HAUPT");
		q.add("ID_MUTTER", "=", id_mutter);
		// Siblings share the mother and were born within ±wurfTageToleranz days; with a tolerance
		// of 2 and a birth on the 10th, births from the 8th to the 12th match, and the animal
		// itself is excluded by id.
		q.add("GEBOREN", ">=", CalendarFunctions.modifyDate(geboren, -TierFunktionen.wurfTageToleranz, Calendar.DATE));
		q.add("GEBOREN", "<=", CalendarFunctions.modifyDate(geboren, +TierFunktionen.wurfTageToleranz, Calendar.DATE));
		q.add("ID", "<>", id);
		return TierFunktionen.loadTierByQuery(q.getStandardQuery());
	}
	
	/**
	 * Section headers are disabled bold items; the "Eltern" header is always added, while a
	 * missing father or mother gives no item, and the sibling and offspring headers appear only
	 * when those lists are non-empty.
	 */
	public JPopupMenu getWechselnZuMenu() {
		JPopupMenu m = new JPopupMenu();
		addMenuItem(m, "Wechseln zu...");
		addMenuItem(m, "Eltern");
		addMenuItem(m, getVater(), "Vater");
		addMenuItem(m, getMutter(), "Mutter");
		ArrayList<Tier> wg = loadWurfGeschwister();
		if (wg!=null && !wg.isEmpty()) {
			addMenuItem(m, "Aus dem gleichen Wurf:");
			for (Tier t : wg) addMenuItem(m, t, null);
		}
		ArrayList<Tier> nk = loadNachkommen();
		if (nk!=null && !nk.isEmpty()) {
			addMenuItem(m, "Nachkommen");
			for (Tier t : nk) addMenuItem(m, t, null);
		}
		return m;
	}
	
	/**
	 * Adds a non-clickable bold header line.
	 */
	private static void addMenuItem(JPopupMenu pm, String text) {
		JMenuItem m = new JMenuItem(text);
		m.setEnabled(false);
		m.setFont(m.getFont().deriveFont(Font.BOLD));
		pm.add(m);
	}
	
	/**
	 * Clicking the item opens TierDialog for the given animal through PluginDialog; the label is
	 * HTML built from the prefix and the animal's name. A null animal adds nothing.
	 */
	private static void addMenuItem(JPopupMenu pm, Tier t, String prefix) {
		if (t == null) return;
		final Tier t2 = t; // final für die anonyme Klasse
		ActionListener al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				PluginDialog.open(null, TierDialog.class, t2, false, null, true);
			}};
		TCHtmlInfo h = new TCHtmlInfo(3);
		h.addTextLn(prefix, t.getName());
		JMenuItem m = new JMenuItem(h.getText());
		m.addActionListener(al);
		pm.add(m);
	}

	/**
	 * Passes name, rufname and nr to TString.getFirstData in that order; the result is used as the
	 * title in menus and in the HTML info.
	 */
	public String getName() {
		return TString.getFirstData(new String[] {name, rufname, nr});
	}

	public String getErfolgeString() {
		ArrayList<Erfolg> erfolgeList = Erfolg.loadListeByTierId(id);
		return TCList.listToString(erfolgeList, ", ", true);
	}
	
	/**
	 * The first call builds the HTML from the current fields and stores it in htmlInfo; later
	 * calls add the stored text. Either way the result is pushed into the given text component.
	 */
	public void setHTMLInfo(JTextComponent c) {
		TCHtmlInfo h = new TCHtmlInfo(2);
		if (htmlInfo==null) {
			h.addTitle(getName());
			h.addTextLn("Zuchtbuch-Nr.",nr);
			h.addTextLn("Rasse",getRasseString());
			h.addTextLn("Farbe",getFarbeString());
			h.addTextLn("Haartyp",getHaartypString());
			h.addTextLn("Merkmale",getMerkmaleAlsListe());
			// Only Zuchtwerte that have data are listed, one line per field name.
			for (VariablesDatenFeld f : VariableDatenFelderFunktionen.loadDatenFelderNurGefuellte(TierFunktionen.identZuchtwerte(),id)) {
				h.addTextLn(f.feldname, f.daten);
			}
			h.addLn();
			h.addTextMehrzeilig("Züchter",getZuechterAnschrift());
			h.addTextMehrzeilig("Besitzer",getBesitzerAnschrift());
			h.addLn();
			// The birth date is labelled "geboren" for mammals and "geschlüpft" for all other
			// kinds.
			if (TierFunktionen.isSaeugetier()) h.addText("geboren",geboren);
			else h.addText("geschlüpft",geboren);
			h.addText("gestorben",gestorben);
			h.addText("gekauft",kaufdatum);
			h.addText("abgegeben",abgabedatum);
			h.addTextLn("Alter",getAlterAlsString());
			h.addTextLn("Bemerkungen",bemerkungen);
			htmlInfo = h.getText();
		} else {
			h.addHTML(htmlInfo);
		}
		h.setToTextComponent(c);
	}
	
	/**
	 * Setting the parent ids through these setters is what keeps getVater and getMutter from
	 * returning a stale cached parent.
	 */
	public void setIdVater(int id) {
		vater=null; // Cache löschen
		this.id_vater = id;
	}
	
	public void setIdMutter(int id) {
		mutter=null; // Cache löschen
		this.id_mutter = id;
	}

}
