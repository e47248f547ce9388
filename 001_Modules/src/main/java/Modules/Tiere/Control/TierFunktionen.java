/*
 * Holds the selected animal species and its gender labels in static fields, and offers static
 * helpers that query, save and export rows of the main animal table for that species. Startup goes
 * through tierAuswahl or init, which set TIERART and the labels. Most other methods read TIERART,
 * and the isX predicates call equals on it, so init must have succeeded before they run. Nearly
 * every loader builds a SQL string, directly or through DBRead, and hands it to loadTierByQuery,
 * which turns each result row into a Tier. Per-species settings such as labels and gestation time
 * are stored as global options whose keys carry the species name.
 */
package Modules.Tiere.Control;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;
import Control.MainFunktionen;
import Control.VersionsManager;

import Desktop.MFrame;

import Model.ComboItem;

import Modules.ImExport.Control.ExportFkt;
import Modules.Tiere.GUI.TierAuswahl;
import Modules.Tiere.Model.Ei;
import Modules.Tiere.Model.Erfolg;
import Modules.Tiere.Model.Paarung;
import Modules.Tiere.Model.Tier;

import Tools.Calendar.CalendarFunctions;
import Tools.DBRead;
import Tools.Dialoge.ProgressBarDialog;
import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.Termine.Termin;
import Tools.SearchQueryConstructor;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCDatabase;
import Tools.TC.TCFile;
import Tools.TC.TCList;
import Tools.TC.TCMsg;
import Tools.TC.TCString;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import Trial.VersionControl;

import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.SwingUtilities;

public class TierFunktionen {
   
   public static int VERSION_ZUECHTER = 0;
   /**
    * Only VERSION_HALTER is passed to VersionsManager.isVersion here, and both isHalterVersion and
    * isZuechterVersion are derived from that single check.
    */
   public static int VERSION_HALTER = 1;
   
   public static boolean isArtenschutz = false;    // globale Option 'artenschutz'
   /**
    * Set to true only in tierAuswahl, when the INI value names a species. Nothing in this class
    * sets it back to false.
    */
   public static boolean isTierartLock = false;    // Tierart ist über die INI-Datei fix vorgegeben
   /**
    * Concatenated with TIERART without a separator, so the option key for dogs is "TragzeitHund".
    * The ident helpers below join their keys with "_" instead.
    */
   private static String IDENT_TRAGZEIT = "Tragzeit";
   /**
    * -1 is the "not loaded yet" marker that getTragZeit tests before it reads the option. After
    * the first call the cached value is returned for as long as the class stays loaded.
    */
   private static int tragzeit = -1;                     // Tragzeit in Tagen
   /**
    * loadNachkommen with a litter date D accepts births from D-5 to D+5, both ends inclusive,
    * which is an eleven-day window with the default of 5.
    */
   public static int wurfTageToleranz = 5;               // Bei der Zuordnung von Wurfmitgliedern zu einer Paarung darf das Wurfdatum sich so viele Tage vom errechneten Wurfdatum unterscheiden
   public static final String IDENT_BILDER_GALERIE = "Tiere";
   /**
    * These prefixes are joined as prefix + "_" + TIERART by identZuchtwerte, identMerkmale,
    * identRasse, identFarbe and identHaartyp, which gives every species its own keys.
    */
   private static final String IDENT_ZUCHTWERTE = "Zuchtwerte";
   private static final String IDENT_RASSE = "Rasse";
   private static final String IDENT_FARBE = "Farbe";
   private static final String IDENT_HAARTYP = "Haartyp";
   private static final String IDENT_MERKMALE = "Merkmale";   
      
   // Datenbank
   public static final String DB_TIERE = "TIER_HAUPT";
   public static final String DB_GEWICHT = "TIER_GEWICHT";
   public static final String DB_PAARUNG = "TIER_PAARUNG";
   public static final String DB_COMBOS = "TIER_COMBOS";
   public static final String DB_ERFOLGE = "TIER_ERFOLGE";
   public static final String DB_MERKMALE_ZUORDNUNG = "TIER_MERKMAL";
   public static final String DB_KRANKHEITEN = "TIER_KRANKHEITEN";
   public static final String DB_EIER = "TIER_EIER";
   public static final String DB_FINANZEN = "TIER_GEWINNVERLUST";
   public static final String DB_FLUG = "TIER_FLUG";
   
   /**
    * loadTierByQuery reads the besitzer and zuechter columns, which according to its own comments
    * are filled only when a query runs against a view.
    */
   public static final String VIEW_BESTAND = "TIER_BESTAND_VIEW"; 
   public static final String DB_EIER_VIEW = "TIER_EIER_VIEW";
   public static final String VIEW_FINANZEN = "TIER_FINANZEN_VIEW";
   public static final String VIEW_PAARUNG = "TIER_PAARUNG_VIEW";
   public static final String VIEW_KRANKHEITEN = "TIER_KRANKHEITEN_VIEW";
   public static final String VIEW_MERKMALE = "TIER_MERKMALE_VIEW";   
   public static final String VIEW_ERFOLGE = "TIER_ERFOLGE_VIEW";
   public static final String VIEW_GEWICHT = "TIER_GEWICHT_VIEW";
         
   // Tier-Arten:   
   public static String TIERART = null;    
   /**
    * These literals are written to the TIERART column by saveTier, compared in the loaders' WHERE
    * clauses and appended to option keys. Changing one would therefore detach existing rows and
    * options from that species.
    */
   public static final String TIERART_HUND = "Hund";
   public static final String TIERART_TAUBE = "Taube";
   public static final String TIERART_BRIEFTAUBE = "Brieftaube";
   public static final String TIERART_RASSEGEFLUEGEL = "Rassegeflügel"; 
   public static final String TIERART_PFERD = "Pferd";
   public static final String TIERART_ZIERVOGEL = "Ziervogel";
   public static final String TIERART_FISCHE = "Fische";   
   public static final String TIERART_SCHLANGEN = "Schlangen";
   public static final String TIERART_SCHLANGEN_GEBURT = "Schlangen (Ovoviviparie)";    // lebendgebärende Schlangen
   public static final String TIERART_SONSTIGE_SAEUGETIERE = "Sonstige Säugetiere";   
   public static final String TIERART_REPTILIEN = "Sonstige Reptilien";
   public static final String TIERART_SONSTIGES_GEFLUEGEL = "Sonstige Geflügel";   
   public static final String TIERART_RIND = "Rind";
   public static final String TIERART_ZIEGE = "Ziege";
   public static final String TIERART_SCHWEIN = "Schwein";
   public static final String TIERART_SCHAF = "Schaf";
   public static final String TIERART_KATZE = "Katze";
   public static final String TIERART_KANINCHEN = "Kaninchen";  
   public static final String TIERART_MAUS = "Maus";
   public static final String TIERART_MEERSCHWEINCHEN = "Meerschweinchen";
   public static final String TIERART_HAMSTER = "Hamster";
   public static final String TIERART_CHINCHILLA = "Chinchilla";
   public static final String TIERART_RATTEN = "Ratte";
   public static final String TIERART_FRETTCHEN = "Frettchen";   
   
  // Options
  public static final String OPTION_DEFAULT_TIER = "DEFAULT_TIER";
  /**
   * Each of these keys is stored per species as key + "_" + species, for example
   * BEZEICHNUNG_MAENNLICH_Pferd, by the save and load label methods further down.
   */
  public static final String OPTION_BEZEICHNUNG_MAENNLICH = "BEZEICHNUNG_MAENNLICH";
  public static final String OPTION_BEZEICHNUNG_WEIBLICH = "BEZEICHNUNG_WEIBLICH";
  public static final String OPTION_BEZEICHNUNG_UNBEKANNT = "BEZEICHNUNG_UNBEKANNT";
  
  
  /**
   * Evaluated once, when the class is initialized, so Main.getBasedir must already return the
   * program directory at that moment.
   */
  private static final String HILFE_BASEDIR = Main.getBasedir()+"help/";
  public static final String HILFE_BESTAND = HILFE_BASEDIR+"Hilfe Tier-Bestand.pdf";
  public static final String HILFE_BESTAND_EINGABE = "Hilfe Tier-Eingabe.pdf";
  public static final String HILFE_PAARUNG = HILFE_BASEDIR+"Hilfe Tier-Paarung.pdf";
  public static final String HILFE_PAARUNG_GELEGE = HILFE_BASEDIR+"Hilfe Tier-Paarung Gelege.pdf";
  
  
  
  /**
   * These defaults are replaced by init, either with the stored per-species option or with a
   * built-in fallback word.
   */
  public static String BEZEICHNUNG_UNBEKANNT = "unbekannt";
  public static String BEZEICHNUNG_WEIBLICH = "weiblich";  
  public static String BEZEICHNUNG_MAENNLICH = "männlich";
  /**
   * init never changes this label. getGeschlechtAlsString returns it only while isPferd is true.
   */
  public static String BEZEICHNUNG_MAENNLICH_KASTRIERT = "Wallach";     // bezieht sich nur auf Pferde-Version
  
  
     
  /**
  * gibt einen Icon-Text für die Bestands-Symbole in der Tierliste ausgehend von TierFunktionen.TIERART zurück
  */
public static String getBestandsIcon() {
     // Returns "Bestand" plus a species suffix, and the first matching branch wins. Brieftaube
     // gives "BestandVogel". TIERART_SCHLANGEN already matches the Reptilien branch, so the final
     // Schlange branch is reached only for the live-bearing variant. A species without a branch,
     // such as Fische, gets plain "Bestand".
     String icon = "Bestand";    // zurückzugebender Icons-String     
     if (TCString.equals(TIERART, false, TIERART_PFERD)) {  return icon + "Pferd"; }
     else if (TCString.equals(TIERART, false, TIERART_TAUBE, TIERART_BRIEFTAUBE)) { return icon + "Vogel"; }     
     else if (TCString.equals(TIERART, false, TIERART_HUND)) { return icon + "Hund"; }     
     else if (TCString.equals(TIERART, false, TIERART_KATZE)) { return icon + "Katze"; }     
     else if (TCString.equals(TIERART, false, TIERART_ZIERVOGEL)) { return icon + "Ziervogel"; }
     else if (TCString.equals(TIERART, false, TIERART_KANINCHEN)) { return icon + "Kaninchen"; }     
     else if (TCString.equals(TIERART, false, TIERART_SCHLANGEN, TIERART_REPTILIEN)) { return icon + "Reptilien"; }     
     else if (TCString.equals(TIERART, false, TIERART_ZIEGE)) { return icon + "Ziege"; }
     else if (TCString.equals(TIERART, false, TIERART_RIND)) { return icon + "Rind"; }
     else if (TCString.equals(TIERART, false, TIERART_SCHWEIN)) { return icon + "Schwein"; }
     else if (TCString.equals(TIERART, false, TIERART_MAUS)) { return icon + "Maus"; }
     else if (TCString.equals(TIERART, false, TIERART_SCHAF)) { return icon + "Schaf"; }
     else if (TCString.equals(TIERART, false, TIERART_CHINCHILLA)) { return icon + "Chinchilla"; }
     else if (TCString.equals(TIERART, false, TIERART_RASSEGEFLUEGEL, TIERART_SONSTIGES_GEFLUEGEL)) { return icon + "Gefluegel"; }
     else if (TCString.equals(TIERART, false, TIERART_SCHLANGEN, TIERART_SCHLANGEN_GEBURT)) { return icon + "Schlange"; }
   
     return icon;
  }
  
  
  public static boolean isPferd() {
     // Like the other isX predicates, this calls equals on TIERART, so it relies on init having
     // set a species.
     if (TIERART.equals(TIERART_PFERD)) { return true; } 
     return false;
  }
  
  public static boolean isHund() {
     if (TIERART.equals(TIERART_HUND)) { return true; } 
     return false;
  }
  
  public static boolean isKatze() {
     if (TIERART.equals(TIERART_KATZE)) { return true; } 
     return false;
  }
  
  public static boolean isBrieftaube() {
     if (TIERART.equals(TIERART_BRIEFTAUBE)) { return true; }
     return false;
  }

  public static boolean isReptilie() {
    // TIERART_SCHLANGEN_GEBURT is not in this list. Live-bearing snakes are therefore not reptiles
    // here, and isSaeugetier reports them as mammals.
    if (TIERART.equals(TIERART_SCHLANGEN)) { return true; }
    if (TIERART.equals(TIERART_REPTILIEN)) { return true; }
    if (TIERART.equals(TIERART_FISCHE)) { return true; }     // Fische behandeln wir einfachheitshalber auch wie Reptilien-Eiablage
    return false;
 }
  
  public static boolean isVogel() {
    // Five bird species: both pigeon kinds, show poultry, cage birds and other poultry. exportVoll
    // uses this test to choose the bird-specific column labels.
    if (TIERART.equals(TIERART_TAUBE)) { return true; }
    if (TIERART.equals(TIERART_BRIEFTAUBE)) { return true; }
    if (TIERART.equals(TIERART_RASSEGEFLUEGEL)) { return true; }
    if (TIERART.equals(TIERART_ZIERVOGEL)) { return true; }
    if (TIERART.equals(TIERART_SONSTIGES_GEFLUEGEL)) { return true; }
    return false;
 }
  
  public static boolean isSaeugetier() {
     // Every species that is neither bird nor reptile counts as a mammal, so Pferd, Fische and
     // Schlangen give false, while Hund and Schlangen (Ovoviviparie) give true.
     if (TIERART == null) { return true; } // Tierart noch nicht definiert: sicherheitshalber von einem NICHT VORHANDENEN Ei ausgehen.
     if (isVogel()) { return false; }
     if (isReptilie()) { return false; }
     return true; 
  }

  
    
  /**
   * Liefert die Basis-Geschlechterliste, mit der alle Programme arbeiten.
  */
  @Deprecated
  public static ArrayList<ComboItem> getGeschlechtListe() {
     // Same result as getGeschlechtListe(null): no leading "all" entry, only the gender entries
     // that have a label.
     return getGeschlechtListe(null);
  }
  
  
  
  /**
   * Liefert die Basis-Geschlechterliste, mit der alle Programme arbeiten.
  */
  public static ArrayList<ComboItem> getGeschlechtListe(String alle) {
     // Entries are built in order. An optional first item with id -1 carries the caller's "all"
     // text, then codes 0 to 3 are probed and only those with a non-null label are kept. A gender
     // constant outside 0 to 3 never appears in the list.
     ArrayList<ComboItem> liste = new ArrayList<>();
     if (alle != null) { liste.add(new ComboItem(-1, alle)); }     
     for (int i = 0; i < 4; i++) {
        String s = getGeschlechtAlsString(i);
        if (s != null) {
           liste.add(new ComboItem(i, s));
        }
     }
     return liste;
   }

  /*
   * wir versuchen die Geschlechter sprachlich logisch zuzuordnen:
  * 1 = Hengst
  * 2 = Stute
  * 3 = Wallach
  * 
  * bei irregulären Tiefnamen unterscheiden wir erst gar nicht nach dem zugeordneten Geschlecht.
  */
  public static String getGeschlechtAlsString(int geschlecht) {
    
    // The labels are the ones set up in init for the current species.
    if (geschlecht == Tier.MAENNLICH) { return BEZEICHNUNG_MAENNLICH; }
    else if (geschlecht == Tier.WEIBLICH) { return BEZEICHNUNG_WEIBLICH; }
    else if (geschlecht == Tier.MAENNLICH_KASTRIERT && isPferd()) { return BEZEICHNUNG_MAENNLICH_KASTRIERT; }     // kastriert nur bei Pferden
    else {
       return null;  
    }
    
  }

  /**
   * Builds one UPDATE for all given ids through an IN condition. aktiv is stored as 1 or 0, the
   * values loadAlleAktiven filters on.
   */
  public static void setAktivitaetById(ArrayList<Integer> ids, boolean aktiv, String grund) {
    DBAccess dba = Main.getDBDataAccess();
        
    SearchQueryConstructor s = new SearchQueryConstructor();
    s.addIn("id", ids);
    
    int aktivInt = 1;
    if (aktiv == false) { aktivInt = 0; }
    
    String grundSqlString = "";
    // The reason is escaped with maskiereString before it is embedded. When grund is null the
    // stornogrund column is left out of the UPDATE and keeps its value.
    if (grund != null) { grundSqlString = ", stornogrund='" + DBAccess.maskiereString(grund) + "' "; }
    
    dba.setSqlStmt("UPDATE " + TierFunktionen.DB_TIERE + " SET aktiv=" + aktivInt + grundSqlString + " WHERE " + s.getBedingung());
    dba.execSql();    
  }
  
  
  /**
   * liefert die ID eines Tieres anhand der Zuchtbuchnummer zurück.
   * Gibt -1 zurück, wenn das Tier nicht gefunden wurde, -2 bei mehreren Treffern
   */
  public static int getIdByZBNR(String nr) {
    // No TIERART condition is added, so the number is matched across all species.
    DBAccess dba = Main.getDBDataAccess();        
    DBRead q = new DBRead(TierFunktionen.DB_TIERE);
    q.addBedingung("NR", "=", nr);
    dba.exec(q.getQuery("ID"));
    int count = 0;
    int id = -1;
    // The first row stores its ID. A second row returns -2 at once, without reading further. With
    // no rows the initial -1 is returned.
    while (dba.next()) {
       if (count >= 1) { return -2; }
       count++;
       id = dba.resInt("ID");         
    }
    return id;
  }
  
  /**
   * liefert die ID eines Tieres anhand des Namens zurück.
   * Gibt -1 zurück, wenn das Tier nicht gefunden wurde, -2 bei mehreren Treffern
   */
  public static int getIdByName(String name) {
    // Works like getIdByZBNR but on the NAME column, again across all species: -1 for none, -2 as
    // soon as a second row appears.
    DBAccess dba = Main.getDBDataAccess();        
    DBRead q = new DBRead(TierFunktionen.DB_TIERE);
    q.addBedingung("NAME", "=", name); 
    dba.exec(q.getQuery("ID"));
    int count = 0;
    int id = -1;
    while (dba.next()) {
       if (count >= 1) { return -2; }
       count++;
       id = dba.resInt("ID");         
    }
    return id;
  }
  
  public static void saveVorfahren(int idTier, int idVater, int idMutter) {
     // Only positive IDs are written. A parent ID of 0 or less leaves that column unchanged, so
     // this method cannot clear a parent, and with both IDs at 0 or less it runs no statement at
     // all.
     DBAccess dba = Main.getDBDataAccess();
     if (idVater > 0 && idMutter > 0) {
        dba.exec("UPDATE "+DB_TIERE+" SET ID_VATER="+idVater+", ID_MUTTER="+idMutter+" WHERE ID="+idTier);        
     } else if (idVater > 0) {
        dba.exec("UPDATE "+DB_TIERE+" SET ID_VATER="+idVater+" WHERE ID="+idTier);        
     } else if (idMutter > 0) {
        dba.exec("UPDATE "+DB_TIERE+" SET ID_MUTTER="+idMutter+" WHERE ID="+idTier);        
     }
  }
  
  
  /**
   * Finds animals that could be children of elternTier: same species, born no earlier than the
   * parent's birth and no later than its death, and not yet linked to a parent in that role.
   */
  public static ArrayList<Tier> loadAlleMoeglichenNachkommen(Tier elternTier) {
                
     String where = null;           
     int geschl = elternTier.geschlecht;
     
     // Codes 1 and 3 are matched against the father column and 2 against the mother column. Any
     // other code returns null instead of an empty list.
     if (geschl == 1 || geschl == 3) { where = "ID_VATER"; }
     else if (geschl == 2) { where = "ID_MUTTER"; }
     else { return null; }
     
     DBRead r = new DBRead(DB_TIERE);
     
     r.addBedingung("TIERART", "=", TIERART);
     // Only rows whose parent column is NULL or 0 match, so animals already linked to another
     // parent in that role are excluded.
     r.addBedingung(where + " IS NULL OR " + where + "=0", true);
     
     // A missing birth or death date simply drops that bound. With both null, the birth date does
     // not restrict the result.
     if (elternTier.geboren != null) {
        r.addBedingung("GEBOREN", ">=", elternTier.geboren);
     }
     
     if (elternTier.gestorben != null) {
        r.addBedingung("GEBOREN", "<=", elternTier.gestorben);
     }
     
     System.out.println(r.getBedingung());
     return loadTierByQuery(r.getQueryFull());
  }
  
  
  public static ArrayList<Ei> loadEier(int idPaarung) {
     return Ei.loadListeByPaarungId(idPaarung);
  }
  
  
  /**
   * Any null argument returns null. The parent IDs and the ±wurfTageToleranz window around
   * wurfdatum select the litter. No TIERART condition is added.
   */
  public static ArrayList<Tier> loadNachkommen(Tier vater, Tier mutter, Calendar wurfdatum, boolean sortByGeschl) {
    
     if (vater == null || mutter == null || wurfdatum == null) { return null; }
         
     DBRead r = new DBRead(TierFunktionen.DB_TIERE);
     r.addBedingung("id_vater", "=", vater.id);
     r.addBedingung("id_mutter", "=", mutter.id);
     r.addBedingung("GEBOREN", ">=", CalendarFunctions.modifyDate(wurfdatum, (-wurfTageToleranz), Calendar.DATE));
     r.addBedingung("GEBOREN", "<=", CalendarFunctions.modifyDate(wurfdatum, wurfTageToleranz, Calendar.DATE));
     
     String orderBy = "NAME, RUFNAME ASC";
     // With sortByGeschl the order becomes GESCHLECHT, NAME, RUFNAME, so the litter is grouped by
     // gender before names.
     if (sortByGeschl) { orderBy = "GESCHLECHT, " + orderBy; }
     
     r.setOrderBy(orderBy);
     
     return TierFunktionen.loadTierByQuery(r.getQueryFull());
  }

  
  /**
   * liefert nur die Tiere, die als eigene Zucht markiert wurden
   */
  public static ArrayList<Tier> loadEigeneZucht() {     
       // Unlike loadAlleTiere, this query has no tierart condition and returns own-bred animals of
       // every species.
       return loadTierByQuery("SELECT * FROM "+ TierFunktionen.DB_TIERE + " WHERE eigene_zucht=1");
  }
  
  /**
   * lädt alle in der Datenbank vorhandenen Tiere der aktuellen Tierart.
  */
  public static ArrayList<Tier> loadAlleTiere() {    
     // TIERART is placed between quotes as it is. When TIERART is null the condition compares
     // against the text null and returns no animals.
     return loadTierByQuery("SELECT * FROM "+ TierFunktionen.DB_TIERE + " WHERE tierart='"+TIERART+"'");
  }

  /**
   * lädt alle Tiere, die nicht gestorben sind
   * nurAktive: True=Es werden nur aktive Tiere berücksichtigt
   */
  public static ArrayList<Tier> loadAlleLebendenTiere(boolean nurAktive) {
     // A NULL GESTORBEN value means the animal is still alive. nurAktive adds AKTIV=1 on top of
     // that.
     String s = "SELECT * FROM "+ TierFunktionen.DB_TIERE + " WHERE tierart='"+TIERART+"' AND GESTORBEN IS NULL";     
     if (nurAktive) { s += " AND AKTIV=1"; }
     return loadTierByQuery(s);
  }
  
  @Deprecated
  public static ArrayList<Tier> loadFuerZuchtWizard(int excludeId, boolean nurEigene, boolean nurAktive, int geschlecht, Calendar gebVon, Calendar gebBis, boolean includeNullGB, ArrayList<ComboItem> farben, ArrayList<ComboItem> rassen) {
     DBRead q = new DBRead(DB_TIERE);
     q.addBedingung("TIERART", "=", TIERART);
     q.addBedingung("GESCHLECHT", "=", geschlecht);
     q.addBedingung("GESTORBEN IS NULL", false);
     q.addBedingung("ID", "<>", excludeId);
     if (nurEigene) { q.addBedingung("EIGENES_TIER", "=", 1); }
     if (nurAktive) { q.addBedingung("AKTIV", "=", 1); }        
     
     // The birth range is built in a separate DBRead without a table name, so only its condition
     // text is used and can be embedded in another condition.
     DBRead qGb = new DBRead();        
     qGb.addBedingung("GEBOREN", ">=", gebVon);
     qGb.addBedingung("GEBOREN", "<=", gebBis);
     
     // With includeNullGB the range and GEBOREN IS NULL are joined by OR in their own DBRead, so
     // animals without a birth date pass as well. Without it, only the range condition is added.
     if (includeNullGB) { 
        DBRead q3 = new DBRead();
        q3.addBedingung(qGb.getBedingung(), true);
        q3.addBedingung("GEBOREN IS NULL", false);
        q3.setOperator("OR");
        q.addBedingung(q3.getBedingung(), true);
     } else {           
        q.addBedingung(qGb.getBedingung(), true);
     }
        
     q.addIn("FARBE", ComboItem.toIntegerList(farben), true);
     q.addIn("RASSE", ComboItem.toIntegerList(rassen), true);        
     
     String query = q.getQueryFull();        
     return loadTierByQuery(query);
  }
  
  
  
  /**
   * lädt alle eigenen Tiere, die nicht gestorben und nicht abgegeben wurden
   * nurAktive: True=Es werden nur aktive Tiere berücksichtigt
   */
  public static ArrayList<Tier> loadAlleEigenenLebendenTiere(boolean nurAktive) {
     
     // Own animals only: EIGENES_TIER=1, no death date and no hand-over date. Sold or given-away
     // animals are left out even if they are alive.
     DBRead q = new DBRead(TierFunktionen.DB_TIERE);
     q.addBedingung("TIERART", "=", TIERART);
     q.addBedingung("EIGENES_TIER", "=", 1);
     q.addBedingung("GESTORBEN IS NULL", false);
     q.addBedingung("ABGABEDATUM IS NULL", false);
     
     if (nurAktive) {
        q.addBedingung("AKTIV=1", false);
     }
               
     return loadTierByQuery(q.getQueryFull());      
  }
  
  /**
   * aktiv is inserted into the SQL as a number. Pass 1 or 0, the values setAktivitaetById stores.
   * The result is ordered by name.
   */
  public static ArrayList<Tier> loadAlleAktiven(int aktiv) {      
     DBRead q = new DBRead(TierFunktionen.DB_TIERE);
     q.addBedingung("TIERART", "=", TIERART);
     q.addBedingung("AKTIV=" + aktiv, false);
     q.setOrderBy("NAME");
     return loadTierByQuery(q.getQueryFull());     
  }
  
  
  public static ArrayList<Tier> loadAlleMaennlichenTiere() {    
     // Gender code 1 is written into this query directly, while loadNachkommen(Tier) compares
     // against Tier.MAENNLICH.
     return loadTierByQuery("SELECT * FROM "+ TierFunktionen.DB_TIERE + " WHERE geschlecht=1 AND tierart='"+TIERART+"'");
  }
  
  public static ArrayList<Tier> loadAlleMaennlichenLebendenAktivenTiere() {    
     return loadTierByQuery("SELECT * FROM "+ TierFunktionen.DB_TIERE + " WHERE geschlecht=1 AND tierart='"+TIERART+"'" + " AND GESTORBEN IS NULL AND AKTIV=1");
  }
  
  public static ArrayList<Tier> loadAlleWeiblichenTiere() {    
     // Gender code 2 is written into this query directly, the code loadAlleMoeglichenNachkommen
     // treats as mother.
     return loadTierByQuery("SELECT * FROM "+ TierFunktionen.DB_TIERE + " WHERE geschlecht=2 AND tierart='"+TIERART+"'");
  }
  
  public static ArrayList<Tier> loadAlleWeiblichenLebendenAktivenTiere() {    
     return loadTierByQuery("SELECT * FROM "+ TierFunktionen.DB_TIERE + " WHERE geschlecht=2 AND tierart='"+TIERART+"'" + " AND GESTORBEN IS NULL AND AKTIV=1");
  }
    
  /**
   * lädt alle Nachkommen des Tieres
   */
  public static ArrayList<Tier> loadNachkommen(Tier t) {          
     if (t == null) { return null; }
     DBRead r = new DBRead(TierFunktionen.DB_TIERE);
    
     // Unlike loadAlleMoeglichenNachkommen, a castrated male is not treated as a father here, so
     // this returns null for it.
     if (t.geschlecht == Tier.MAENNLICH) {
        r.addBedingung("ID_VATER", "=", t.id);
     } else if (t.geschlecht == Tier.WEIBLICH) {
        r.addBedingung("ID_MUTTER", "=", t.id);
     } else {
        return null;
     }
     
     // The children of all litters come back oldest first. No species condition is added.
     r.setOrderBy("GEBOREN ASC");
     return TierFunktionen.loadTierByQuery(r.getQueryFull());
  }
      
  
  /**
   * speichert das Tier samt seiner variablen Datenfelder; die neue ID wird im Tier gesetzt.
   */
  public static void saveTier(Tier t) {
    // DBWrite receives the current id. save returns the row's id, which is written back to t, so a
    // newly created Tier knows its key afterwards.
    DBWrite db = new DBWrite(t.id, DB_TIERE);
    // The species column always comes from the global TIERART, not from the Tier object, so saving
    // marks the animal as belonging to the currently selected species.
    db.add("tierart", TIERART);
    db.add("name", t.name);
    db.add("aktiv", t.aktiv);
    db.add("rufname", t.rufname);
    db.add("nr", t.nr);
    db.add("CHIPNR", t.chipNr);
    db.add("geschlecht", t.geschlecht);
    db.add("id_vater",  t.id_vater, true);
    db.add("id_mutter", t.id_mutter, true);
    db.add("eigenes_tier", t.eigener_besitz);
    db.add("eigene_zucht", t.eigene_zucht);
    db.add("kaufdatum", t.kaufdatum);
    db.add("abgabedatum", t.abgabedatum);
    
    // Both lines change the caller's Tier before the values are written: own animals lose their
    // owner link, and own-bred animals lose their breeder link.
    if (t.eigener_besitz) { t.idBesitzer=0; }      // Eigene Tiere können keinen Besitzer haben
    if (t.eigene_zucht) { t.idZuechter = 0; }      // Wenn es eine eigene Zucht war, ist kein Züchter eingetragen - auch, wenn sich der Eigentümer geändert hat
    
    db.add("ID_ZUECHTER", t.idZuechter, true);
    db.add("ID_BESITZER", t.idBesitzer, true);
    db.add("ID_VORBESITZER", t.idVorbesitzer, true);
    db.add("rasse", t.rasse);
    db.add("farbe", t.farbe);
    db.add("haartyp", t.haartyp);
    db.add("geboren", t.geboren, true);
    db.add("gestorben", t.gestorben, true);
    
    db.add("bemerkungen", t.bemerkungen);               

    t.id = db.save(); 
    // Must run after db.save, because a new animal has no id before that and its variable data
    // fields are stored under t.id.
    VariableDatenFelderFunktionen.saveVariableDaten(t.variableDatenFelder, t.id);
  }

  public static void deleteTierById(int id) {
    DBAccess dba=Main.getDBDataAccess();
    // Issues a single DELETE on the main table by id.
    dba.setSqlStmt("DELETE FROM " + TierFunktionen.DB_TIERE + " WHERE id=" + id);
    dba.execSql();
  }
  

  /**
   * For TIERART "Hund", identRasse() gives "Rasse_Hund", so every species keeps its own lists of
   * breeds, colours, coat types, features and breeding values.
   */
  public static String identZuchtwerte() {return IDENT_ZUCHTWERTE+"_"+TIERART; }
  public static String identMerkmale() {return IDENT_MERKMALE+"_"+TIERART; }
  public static String identRasse() {return IDENT_RASSE+"_"+TIERART; }
  public static String identFarbe() {return IDENT_FARBE+"_"+TIERART; }
  public static String identHaartyp() {return IDENT_HAARTYP+"_"+TIERART; }
  
  public static void saveDefaultTierart(String tierArt) {
     // Stores the species that init(null) later reads back through loadDefaultTierart.
     // deleteDefaultTierart removes it again.
     Config.setOptionGlobal(OPTION_DEFAULT_TIER, tierArt);
  }
  
  public static String loadDefaultTierart() {
     return Config.getOptionGlobal(OPTION_DEFAULT_TIER, true);
  }
  
  public static void deleteDefaultTierart() {
     Config.deleteOptionGlobal(OPTION_DEFAULT_TIER);
  }
  
  public static void saveBezeichnungMaennlichesTier(String tierArt, String bezeichnung) {
     // The key gets the species name as suffix, so labels can differ per species. init reads them
     // back with the matching load method.
     Config.setOptionGlobal(OPTION_BEZEICHNUNG_MAENNLICH+"_"+tierArt, bezeichnung);
  }
  
  public static void saveBezeichnungUnbekanntesGeschlechtTier(String tierArt, String bezeichnung) {
     Config.setOptionGlobal(OPTION_BEZEICHNUNG_UNBEKANNT+"_"+tierArt, bezeichnung);
  }
  
  public static void saveBezeichnungWeiblichesTier(String tierArt, String bezeichnung) {
     Config.setOptionGlobal(OPTION_BEZEICHNUNG_WEIBLICH+"_"+tierArt, bezeichnung);
  }
  
  public static String loadBezeichnungMaennlichesTier(String tierArt) {
     return Config.getOptionGlobal(OPTION_BEZEICHNUNG_MAENNLICH+"_"+tierArt, true);
  }
  
  public static String loadBezeichnungUnbekanntesGeschlechtTier(String tierArt) {
     return Config.getOptionGlobal(OPTION_BEZEICHNUNG_UNBEKANNT+"_"+tierArt, true);
  }
  
  public static String loadBezeichnungWeiblichesTier(String tierArt) {
     return Config.getOptionGlobal(OPTION_BEZEICHNUNG_WEIBLICH+"_"+tierArt, true);
  }
    
  /**
   * Tierart init.
   * Ist tierArt gesetzt, wird das Programm unabhängig definierter Default-Tierart gestartet.
   * Ist tierArt null, wird die Default-Art herangezogen.
   * Ist diese nicht definiert, gibt die Funktion false zurück. Dann muss der Tier-Auswahl-Dialog aufgerufen werden.
   */
  public static boolean init(String tierArt) {
    // The artenschutz flag is read again on every call, before the species is chosen.
    isArtenschutz = Config.getOptionBooleanGlobal("artenschutz", false);
    if (tierArt == null) {
       TIERART = TierFunktionen.loadDefaultTierart();
    } else {
       TIERART = tierArt;
    }
    // Without an argument and without a stored default, false is returned before any label is
    // touched, so the labels keep their earlier values.
    if (TIERART == null) { return false; }     
        
    String m = TierFunktionen.loadBezeichnungMaennlichesTier(TIERART);
    String w = TierFunktionen.loadBezeichnungWeiblichesTier(TIERART);
    String u = TierFunktionen.loadBezeichnungUnbekanntesGeschlechtTier(TIERART);
    
    // A stored option always wins. Otherwise horses get "Hengst"/"Stute", dogs "Rüde"/"Hündin",
    // and every other species the plain words. The unknown label falls back to "unbekannt".
    if (m == null) { if (isPferd()) { BEZEICHNUNG_MAENNLICH = "Hengst"; } else if (TierFunktionen.isHund()) { BEZEICHNUNG_MAENNLICH = "Rüde"; } else { BEZEICHNUNG_MAENNLICH = "männlich"; }  } else { BEZEICHNUNG_MAENNLICH = m; }
    if (w == null) { if (isPferd()) { BEZEICHNUNG_WEIBLICH = "Stute"; } else if (TierFunktionen.isHund()) { BEZEICHNUNG_WEIBLICH = "Hündin"; } else { BEZEICHNUNG_WEIBLICH = "weiblich"; }  } else { BEZEICHNUNG_WEIBLICH = w; }
    if (u == null) { BEZEICHNUNG_UNBEKANNT = "unbekannt"; } else { BEZEICHNUNG_UNBEKANNT = u; }
              
    return true;
  }
    
  public static boolean isHalterVersion() {
     if (VersionsManager.isVersion(TierFunktionen.VERSION_HALTER)) { return true; }
     return false;
  }
  
  public static boolean isZuechterVersion() {
     // The negation of isHalterVersion, so exactly one of the two methods returns true.
     if (VersionsManager.isVersion(TierFunktionen.VERSION_HALTER) == false) { return true; }
     return false;
  }
       
    
  /**
   * setzt bei einem Tier ein neues Hauptbild 
   */
  public static void setHauptBild(int idBild, int idTier) {
     DBAccess dba = Main.getDBDataAccess();    
     // Only the database row changes. Tier objects already loaded keep their old idHauptBild,
     // which is why the message mentions the next load.
     dba.exec("UPDATE "+TierFunktionen.DB_TIERE+" SET ID_HAUPTBILD="+idBild + " WHERE ID="+idTier);
     Message.info("Das Hauptbild des Tieres wurde geändert.\nDas neue Hauptbild wird beim nächsten Laden das Tieres aktiv.");
  }
  
  
  
  /**
   * Lädt eine bestimmte Gruppe von Tieren anhand der IDs
   */
  public static ArrayList<Tier> loadByIdList(ArrayList<Integer> idList) {
     DBRead r = new DBRead(DB_TIERE);
     // No species condition is added, so any IDs are loaded whatever their species. exportVoll
     // calls this with chunks of at most 30 IDs.
     r.addIn("ID", idList, false);
     return loadTierByQuery(r.getQuery("*"));
  }
  
  
  /**
   * Wählt die richtige zu bearbeitende Tierart aus.
   * Ist in der INI-Datei eine Tierart fest vorgegeben, wird diese Tierart gestartet.
   * Ansonsten wird die Standard-Tierart verwendet bzw. der Benutzer aufgefordert, die Tierart anzugeben.
   */
  public static void tierAuswahl() {
     // Über die INI-Datei kann die Tierart fix vorgegeben werden
     String iniTierArt = MainFunktionen.getIniValue("tierart");
     // An INI value locks the species and is passed to init directly. The return value of init is
     // not checked in this branch.
     if (iniTierArt != null) {        
        TierFunktionen.isTierartLock = true;
        TierFunktionen.init(iniTierArt);
     } else {
        
        boolean inited = TierFunktionen.init(null); // null bewirkt, daß die Default-Tierart genommen wird
        // false from init means no default species is stored, so the selection dialog is opened to
        // choose one.
        if (inited == false) {
           // Wir haben noch keine Tierart gesetzt; dies geschieht über den Tierauswahl-Dialog
           TierAuswahl d = new TierAuswahl();
           d.setVisible(true);
        }
     }     
  }
  
  
  /**
   * Setzt die Tragzeit; Neubelegungen werden sofort geschrieben
   */
  public static void setTragZeit(int tage) {
     // An unchanged value returns early and does not write the option again.
     if (tragzeit == tage) { return; }
     tragzeit = tage;
     // The key is IDENT_TRAGZEIT + TIERART, so the value is stored for the species that is current
     // at the time of the call.
     Config.setOptionGlobal(IDENT_TRAGZEIT + TIERART, tage);      // je Tierart gespeichert
  }
  
  public static int getTragZeit() {
    
     // The option is read only while the cache still holds -1. The first line prints the raw
     // option and the second converts it with TCC.toInt.
     if (tragzeit == -1) {         // noch nicht geladen
        System.out.println(Config.getOptionGlobal(IDENT_TRAGZEIT + TIERART, true));
        tragzeit = TCC.toInt(Config.getOptionGlobal(IDENT_TRAGZEIT + TIERART, true));
     }
     return tragzeit;     
  }
  
  
  public static ArrayList<Termin> loadErinnerungenFuerBreeder() {
       
     return Paarung.loadGeburtsErinnerungen();
  }
  
 
  
  public static String getBezeichnungWurfdatum() {
    // Only dogs and pigs get the label "Wurfdatum"; every other species gets "Geburtsdatum".
    if (TierFunktionen.isHund() == false && TierFunktionen.TIERART.equals(TierFunktionen.TIERART_SCHWEIN) == false) {
       return "Geburtsdatum";
    }
    return "Wurfdatum";
  }
  
  /**
   * Runs the given query and maps every row into a new Tier. With no rows it returns an empty
   * list, never null. Variable data fields are not loaded here.
   */
  public static ArrayList<Tier> loadTierByQuery(String query) {
    DBAccess dba = Main.getDBDataAccess();        
    dba.exec(query);
    
    ArrayList<Tier> tierListe = new ArrayList<>();
    while (dba.next()) {
       Tier t = new Tier();
       t.id = dba.resInt("id"); 
       t.name = dba.resString("name");
       // A stored name of "-" is turned into an empty name on load.
       if (t.name != null && t.name.equals("-")) { t.name = ""; } 
       t.rufname = dba.resString("rufname");
       t.nr = dba.resString("nr");
       t.chipNr = dba.resString("CHIPNR");
       t.bemerkungen = dba.resString("bemerkungen");
       t.id_vater = dba.resInt("id_vater");
       t.id_mutter = dba.resInt("id_mutter");
       t.eigener_besitz = dba.resBoolean("eigenes_tier");            
       t.eigene_zucht = dba.resBoolean("eigene_zucht");
       t.aktiv = dba.resBoolean("aktiv");   
       t.geschlecht = dba.resInt("geschlecht");  
       t.rasse = dba.resInt("rasse");  
       t.farbe = dba.resInt("farbe");  
       t.haartyp = dba.resInt("haartyp");
       t.besitzer = dba.resString("besitzer");   // ist nur bei Query der View gesetzt
       t.zuechter = dba.resString("zuechter");   // ist nur bei Query der View gesetzt
       t.stornogrund = dba.resString("stornogrund");
       t.abgabedatum = dba.resCalendar("abgabedatum");
       t.kaufdatum = dba.resCalendar("kaufdatum");
       // Birth and death are read together with their time, while purchase and hand-over dates are
       // read as dates only.
       t.geboren = dba.resCalendarWithTime("geboren");
       t.gestorben = dba.resCalendarWithTime("gestorben");
       t.idHauptBild = dba.resInt("ID_HAUPTBILD");
       t.idZuechter = dba.resInt("ID_ZUECHTER");
       
       t.idBesitzer = dba.resInt("ID_BESITZER");
       t.idVorbesitzer = dba.resInt("ID_VORBESITZER");
       
       tierListe.add(t);       
    }
    return tierListe;    
  }
  
   
  public static Tier loadTierById(int id) {
     // IDs of 0 or less return null without any query. A missing row returns null as well.
     if (id <= 0) { return null; }
     ArrayList<Tier> tierListe = loadTierByQuery("SELECT * FROM "+ TierFunktionen.DB_TIERE+" WHERE id="+id);
     if (tierListe.size() > 0) {
        return tierListe.get(0);
     } else {
        return null;
     }
  }
      
  
  /**
   * One-time wizard that copies chip numbers from a user-chosen variable data field into the new
   * CHIPNR column. The NO_CHIPNR_WIZARD flag is set on every exit except when the field choice is
   * cancelled, so a cancelled choice asks again on the next call.
   */
  public static void transferChipNr() {        
     String ident = "NO_CHIPNR_WIZARD";
     boolean noWizard = Config.getOptionBooleanGlobal(ident, false);
     if (noWizard) { return; }
     
     ArrayList<VariablesDatenFeld> varFelder = VariableDatenFelderFunktionen.loadDatenFelder(TierFunktionen.TIERART, 0);
     // With no variable fields defined there is nothing to copy, so the flag is set and the wizard
     // never appears again.
     if (varFelder == null || varFelder.isEmpty()) { 
        Config.setOptionGlobal(ident, true);
        return; 
     }
     
     String s = "UPDATE-INFORMATION\n\nDas Feld 'Chip-Nr.' ist jetzt in den Hauptdaten verfügbar.\nVerwenden Sie bisher ein Feld für die Chip-Nr. in den weiteren Daten?";
     boolean weiter = Message.yesNo(s);
     if (weiter == false) { Config.setOptionGlobal(ident, true); return; }
     
     s = "Sollen die Daten aus dem bisher verwendeten Feld in das neue Hauptdaten-Feld übertragen werden?";
     weiter = Message.yesNo(s);
     if (weiter == false) { Config.setOptionGlobal(ident, true); return; }
     
     SchnellAuswahlDialog d = new SchnellAuswahlDialog("Bisheriges Feld für die Chip-Nr. wählen", varFelder);
     VariablesDatenFeld feld = (VariablesDatenFeld)d.getSelected();
     if (feld == null) { return; }
     
     MFrame.waitCursor(true);
     
     int count = 0;
     // Each stored value of the chosen field is copied to the animal whose id is in id_item. Empty
     // values and animals that are not found are skipped and not counted.
     for (VariablesDatenFeld f : VariableDatenFelderFunktionen.loadDaten(feld.id_feld)) {
        if (f.daten == null || f.daten.isEmpty()) { continue; }
        Tier tier = loadTierById(f.id_item);
        if (tier == null) { continue; }
        tier.chipNr = f.daten;
        tier.save();
        count++;
     }
     
     MFrame.waitCursor(false);
     
     Message.info(count+" Daten wurden übertragen.\n" + "(Das bisher verwendete Feld in den weiteren Daten können Sie per Rechtsklick-Menü auf den Feldnamen löschen.)");
     
     Config.setOptionGlobal(ident, true);     
  }
  

  
  
  /**
   * Collects one export row per animal and calls exp.ende on the Swing event thread afterwards. A
   * cancel in the progress dialog returns at once, so ende is not called.
   */
  public static void exportVoll(ArrayList<Integer> idList, ProgressBarDialog prog, ArrayList<ComboItem> zusatzdaten) { 
     
     if (idList == null || idList.isEmpty()) { return; }
     final ExportFkt exp = new ExportFkt();
     
     if (prog != null) {
        prog.setMax(idList.size());
        prog.setTitel("Daten für den Export zusammenstellen");
     }
    
     // IDs are loaded in chunks of 30 with one IN query each; 75 IDs give chunks of 30, 30 and 15.
     for (ArrayList<Integer> sub : TCList.split(idList, 30)) {           
        for (Tier t : loadByIdList(sub)) {
           if (prog != null) { 
             if (prog.isCanceled()) { return;  }
             prog.setText(t.getName());
             prog.inc();
           }           
           exp.add("Name", t.name);
           exp.add("ZB-Nr.", t.nr);
           // For birds the rufname column is exported under the label "Ring-Nr.", and further down
           // the birth date under "Geschlüpft".
           exp.add(((isVogel()) ? "Ring-Nr." : "Rufname"), t.rufname);
           exp.add("Chip-Nr.", t.chipNr);
           
           exp.add("Geschlecht", t.getGeschlechtAlsString());
           exp.add("Rasse / Typ", t.getRasseString());
           exp.add("Farbe", t.getFarbeString());
           exp.add("Haartyp", t.getHaartypString());
           exp.add("Aktiv", (t.aktiv) ? "Ja" : "Nein");

           exp.add(((isVogel()) ? "Geschlüpft" : "Geboren"), TCCal.toString(t.geboren));
           exp.add("Gestorben", TCCal.toString(t.gestorben));
           exp.add("Gekauft", TCCal.toString(t.kaufdatum));
           exp.add("Abgegeben", TCCal.toString(t.abgabedatum));              
           
           exp.add("Vater", t.getVaterString());
           exp.add("Mutter", t.getMutterString());           
           exp.add("Züchter", t.getZuechterName());
           exp.add("Besitzer", t.getBesitzerName());              
          
           exp.add("Bemerkungen", t.bemerkungen);                
                     
           // zusatzdaten ids 0 to 4 each switch on one extra block: variable fields, breeding
           // values, features, successes, and the IK/AVK values. A list with ids 1 and 4 adds only
           // breeding values and IK/AVK.
           if (TCList.containsId(zusatzdaten, 0)) {
              exp.addVariableFelder(TierFunktionen.TIERART, t.id); 
           }
           if (TCList.containsId(zusatzdaten, 1)) {
              exp.addVariableFelder(identZuchtwerte(), t.id); 
           }
           if (TCList.containsId(zusatzdaten, 2)) {
              exp.add("Merkmale", t.getMerkmaleAlsListe());
           }
           if (TCList.containsId(zusatzdaten, 3)) {                 
              ArrayList<Erfolg> erfolge = Erfolg.loadListeByTierId(t.id);
              for (Erfolg erfolg : erfolge) {
                 exp.add("Erfolg", erfolg.getFullString());
              } 
           }
           if (TCList.containsId(zusatzdaten, 4)) {                 
              TierBerechnung b = new TierBerechnung();
              b.berechnen(t);
              exp.add("IK", b.getIKString());
              exp.add("AVK", b.getAVKString());
           }
           
           // Closes the current animal's row; every add call before it belongs to that row.
           exp.next();           
        }
     }
     
     if (prog != null) { prog.setVisible(false); }        
     // ende is queued on the Swing event thread after the progress dialog has been hidden.
     SwingUtilities.invokeLater(new Runnable() { @Override
        public void run() {
           exp.ende();
        }
     });
     
  }
  
  
  /**
   * lädt die Tiere nach Züchter und/oder Besitzer; bei or=true werden die Bedingungen mit OR verknüpft.
   * Züchter und/oder Besitzer können auf 0 gesetzt werden
   */
  public static ArrayList<Tier> loadByZuechterBesitzer(int idZ, int idB, boolean or) {
     // IDs of 0 or less add no condition. Breeder 5, owner 7 and or=true select animals of breeder
     // 5 or owner 7. No species condition is added.
     DBRead r = new DBRead(DB_TIERE);
     if (idZ > 0) {
        r.addBedingung("ID_ZUECHTER", "=", idZ);
     }
     if (idB > 0) {
        r.addBedingung("ID_BESITZER", "=", idB);
     }
     
     if (or) {  r.setOperator("OR"); }
     return TierFunktionen.loadTierByQuery(r.getQueryFull());
  }
  
  public static void zuechterProTest() {
     // Faktura freischalten.
     if (Main.isRelease() && VersionControl.isVollversion() == false) { return; }     
     if (VersionsManager.isVersion(2) == true) { return; }
     
     String IDENT_SKIP = "SkipTierzuchtProPopup";
     boolean skipPopup = Config.getB(IDENT_SKIP, false);
     if (skipPopup) { return; }
     
     boolean dbOk = TCDatabase.checkIfTableExists("R_DOKUMENTE_VIEW");
     if (dbOk == false) { return; }
     
     int testAktiv = TierFunktionen.isTierzuchtProTestAktiv();
     // A trial that has never started triggers the offer, but only when the program details match
     // the program name checked here. An expired trial shows the shorter reminder further down.
     if (testAktiv == 0 && Main.getProgramDetails().isProgram("Breeder")) {
        String text = "Liebe Züchter, auf Wunsch vieler unserer Benutzer haben wir jetzt für die Profi-Züchter \n"
                + "ein komplettes Faktura-Modul in der Pro-Version zur Verfügung gestellt.\n"
                + "Damit sind Sie für die gewerbliche Tierzucht und sogar für den Handel mit Tierprodukten\n"
                + "bestens ausgerüstet.\n"
                + "Die neuen Funktionen können Sie unverbindlich 30 Tage lang testen.\n"
                + "Bei Interesse kostet das Upgrade für Bestandskunden lediglich 24,99 Euro.";
        
        String options = "Info-Seite öffnen\nKostenlos testen\nSpäter erinnern\nKein Interesse";
        int opt = TCMsg.optionString("Tierzucht Pro", text, options, 1, false);
        if (opt == 0) {
           TCFile.openURL("http://www.vendor.example/Tierzucht-Pro-Software-Upgrade-fuer-Bestandskunden");
           
           // danach den normalen Auswahldialog wieder anzeigen
           options = "Kostenlos testen\nSpäter erinnern\nKein Interesse";
           opt = TCMsg.optionString("Tierzucht Pro", text, options, 0, false);
           // The second dialog has no info entry, so its indices are shifted up by one. "Kostenlos
           // testen" at 0 becomes 1 and reaches the same branch as in the first dialog.
           opt++;     // Da der Infoseiten-Eintrag entfallen ist, die Optionen wieder angleichen
           
        }
        
        if (opt == 1) {      // Testversion freischalten
           // The trial start is stored as the current time and the program offers a restart.
           // isTierzuchtProTestAktiv measures the trial period from this value.
           Config.set("TierZuchtProStart", Calendar.getInstance());
           TCFile.restartApp("Zum Aktivieren der neuen Funktionen muss das Programm neu gestartet werden.\n\nJetzt neu starten?");
           return;
           
        } else if (opt == 2) {
          // erinnern - wird nicht gespeichert
           return;
        } else if (opt == 3) {
           // kein Interesse - Popup nie mehr anzeigen
           Config.set(IDENT_SKIP, true);
           return;
        }
    
     } else if (testAktiv == 2) {
        
        String text = "Der 30-tägige Testzeitraum für die Tierzucht-Pro-Version ist abgelaufen.";
        String options = "Zum Shop\nSpäter erinnern\nNicht mehr erinnern";
        int opt = TCMsg.optionString("Tierzucht Pro", text, options, 0, false);
        if (opt == 0) {
           TCFile.openURL("http://www.vendor.example/Tierzucht-Pro-Software-Upgrade-fuer-Bestandskunden");
        } else if (opt == 1) {
           // erinnern - wird nicht gespeichert
           return;
        } else if (opt == 2) {
           // kein Interesse - Popup nie mehr anzeigen
           Config.set(IDENT_SKIP, true);
           return;
        }
     }
  }
  
  /**
   * Returns 0 with no stored start, 1 while 30 days or fewer have passed, and 2 otherwise. After
   * 31 days the value "ende" is stored, and because it cannot be parsed, later calls return 2
   * through the null check.
   */
  public static int isTierzuchtProTestAktiv() {      // 0=Test nie gestartet, 1=ist aktive Testfrist, 2=Testfrist abgelaufen
     String ident = "TierZuchtProStart";
     String start = Config.getS(ident);
     if (start == null) { return 0; }
     Calendar startCal = TCCal.toCalDatum(start);
     Calendar heute = Calendar.getInstance();
     
     if (startCal == null) {  return 2; }     // Flag 'ende' bedeutet, dass die Frist abgelaufen ist; String bedeutet ungültige Startzeit.
     int tage = CalendarFunctions.calcDifferenceOfDays(startCal, heute);
     if (tage > 30) { 
        Config.set(ident, "ende");
        return 2;
     }
     return 1;
  }
  
}
