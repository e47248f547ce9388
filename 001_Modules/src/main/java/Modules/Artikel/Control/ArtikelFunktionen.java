/*
 * Handles unit-of-measure ids and their labels, article groupings and their summed prices,
 * supplier links, guarded deletion of articles, and a CSV export of all articles. Unit ids run
 * without gaps from 0 to 56, and getEinheitString returns null for any other id, which
 * getEinheiten and getEinheitIDByString use to end their scans. Grouping rows in
 * R_ARTIKEL_GRUPPIERUNG flow through getGruppierungTeileIds into getGruppierungTeileArtikel, whose
 * map feeds getGruppierungEinkaufspreis and getGruppierungGesamtpreis. safeDelete checks whether
 * the articles are used in document positions, then either deletes groupings and articles or lets
 * the user set the used articles inactive and delete the rest.
 */
package Modules.Artikel.Control;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.ComboItem;

import Modules.Artikel.Model.Artikel;

import Tools.DBRead;
import Tools.Dialoge.ComboAuswahlDialog;
import Tools.Dialoge.OptionsDialog;
import Tools.TC.TCDatabase;
import Tools.TC.TCMsg;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.math.BigDecimal;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;

import system.csv.ExportDataToCSV;
import system.status.Status;
import system.tools.TC;
import system.tools.TList;

public class ArtikelFunktionen {
    
    /**
     * Table name passed to the bulk delete in safeDelete when none of the selected articles
     * appears in a document.
     */
    public static final String DB_ARTIKEL = "R_ARTIKEL";
    /**
     * Unit ids must stay consecutive from 0, because the scans in getEinheiten and
     * getEinheitIDByString stop at the first id without a label; a new unit needs the next free
     * number and a label in getEinheitString, otherwise it and every later id become unreachable.
     */
    public static final int EH_STUECK = 0;
    public static final int EH_MIN = 1;
    public static final int EH_STD = 2;
    public static final int EH_G = 3;
    public static final int EH_KG = 4;
    public static final int EH_ML = 5;
    public static final int EH_L = 6;
    public static final int EH_MM = 7;
    public static final int EH_CM = 8;
    public static final int EH_M = 9;     
    public static final int EH_KM = 10;
    public static final int EH_ZOLL = 11;
    public static final int EH_SATZ = 12;
    public static final int EH_DOSEN = 13;
    public static final int EH_PAUSCHAL = 14;
    public static final int EH_TAGE = 15;
    public static final int EH_MONATE = 16;
    public static final int EH_JAHRE = 17;
    public static final int EH_ARBEITSWERTE = 18;
    public static final int EH_TONNEN = 19;
    public static final int EH_KUBIKMETER = 20;
    public static final int EH_QM = 21;
    public static final int EH_SACK = 22;
    public static final int EH_ROLLEN = 23;
    public static final int EH_PERSONEN = 24;
    public static final int EH_HEKTAR = 25;
    public static final int EH_FESTMETER = 26;
    public static final int EH_PROZENT = 27;
    public static final int EH_KEINE_EINHEIT = 28;
    public static final int EH_MAL = 29;
    public static final int EH_PAAR = 30;
    public static final int EH_TICKETS = 31;
    public static final int EH_RM = 32;
    public static final int EH_GEBUEHR = 33;
    public static final int EH_PACK = 34;
    public static final int EH_KARTUSCHEN = 35;
    public static final int EH_GEBINDE = 36;
    public static final int EH_KW = 37;
    public static final int EH_KWP = 38;
    public static final int EH_LFDM = 39;
    public static final int EH_OBJEKT = 40;
    public static final int EH_TAGESSATZ = 41;
    public static final int EH_SCHUETTRAUMMETER = 42;
    public static final int EH_REINIGUNG = 43;
    public static final int EH_KIT = 44;
    public static final int EH_SET = 45;
    public static final int EH_FUELLUNG = 46;
    public static final int EH_BEUTEL = 47;
    public static final int EH_BLISTER = 48;
    public static final int EH_KWH = 49;
    public static final int EH_PCS = 50;
    public static final int EH_AR = 51;
    public static final int EH_WOCHE = 52;
    public static final int EH_EINSATZ = 53;
    public static final int EH_DT = 54;
    public static final int EH_KISTE = 55;
    public static final int EH_ZEITEINHEIT = 56;
    
    /**
     * Maps a unit id to its label through a chain of comparisons; einzahl picks the singular only
     * for units with two forms, the others return the same text either way. For example EH_TAGE
     * gives "Tag" with true and "Tage" with false, while EH_KG gives "kg" in both cases; ids below
     * 0 or above 56 give null.
     */
    public static String getEinheitString(int id, boolean einzahl){
        if(id == EH_STUECK){return "Stk.";}
        if(id == EH_MIN){return "Min.";}                   
        if(id == EH_STD){return "Std.";}                  
        if(id == EH_G){return "g";}                      
        if(id == EH_KG){return "kg";}                     
        if(id == EH_ML){return "ml";}                     
        if(id == EH_L){return "l";}                      
        if(id == EH_MM){return "mm";}                     
        if(id == EH_CM){return "cm";}                     
        if(id == EH_M){return "m";}                      
        if(id == EH_KM){return "km";}                     
        if(id == EH_ZOLL){return "Zoll";}                       
        if(id == EH_SATZ){
            if(einzahl){return "Satz";} 
                else{return "Sätze";}
        }
        if(id == EH_TAGESSATZ){
            if(einzahl){return "Tagessatz";} 
                else{return "Tagessätze";}
        }
        if(id == EH_DOSEN){
            if(einzahl){return "Dose";} 
                else{return "Dosen";}
        }
        if(id == EH_PAUSCHAL){return "pauschal";}                 
        if(id == EH_TAGE){
            if(einzahl){return "Tag";} 
                else{return "Tage";}}               
        if(id == EH_MONATE){
            if(einzahl){return "Monat";}
                else{return "Monate";}
        }
        if(id == EH_JAHRE){
            if(einzahl){return "Jahr";} 
                else {return "Jahre";}
        }
        if(id == EH_QM){return "m²";}                       
        if(id == EH_TONNEN){return "t";}                   
        if(id == EH_KUBIKMETER){return "m³";}              
        if(id == EH_ARBEITSWERTE){return "Aw";}                
        if(id == EH_SACK){return "Sack";}                    
        if(id == EH_ROLLEN){
            if(einzahl){return "Rolle";}
                else{return "Rollen";}
        }
        if(id == EH_PERSONEN){return "Pers.";}                  
        if(id == EH_HEKTAR){return "ha";}                    
        if(id == EH_FESTMETER){return "fm";}                  
        if(id == EH_PROZENT){return "%";}                     
        if(id == EH_KEINE_EINHEIT){return "";}                 
        if(id == EH_MAL){return "mal";}                      
        if(id == EH_PAAR){return "Paar";}                    
        if(id == EH_TICKETS){
            if(einzahl){return "Ticket";} 
                else{return "Tickets";}
        }
        if(id == EH_RM){return "RM";}  
        if(id == EH_SCHUETTRAUMMETER){return "SRM";} 
        if(id == EH_GEBUEHR){return "Gebühr";}            
        if(id == EH_PACK){return "Pack.";}                      
        if(id == EH_KARTUSCHEN){return "Kart.";}               
        if(id == EH_GEBINDE){return "Geb.";}                    
        if(id == EH_KW){return "kW";}                      
        if(id == EH_KWP){return "kWp";}                    
        if(id == EH_LFDM){return "lfdm";}  
        if(id == EH_BEUTEL){return "Beutel";} 
        if(id == EH_BLISTER){return "Blister";} 
        if(id == EH_KWH){return "kWh";}
        if(id == EH_PCS){return "Pcs.";}
        if(id == EH_AR){return "Ar";}
        if(id == EH_OBJEKT){
            if(einzahl){return "Objekt";} 
                else{return "Objekte";}
        }
        if(id == EH_REINIGUNG){
            if(einzahl){return "Reinigung";} 
                else{return "Reinigungen";}
        }
        if(id == EH_KIT){
            if(einzahl){return "Kit";} 
                else{return "Kits";}
        }
        if(id == EH_SET){
            if(einzahl){return "Set";} 
                else{return "Sets";}
        }
        if(id == EH_FUELLUNG){
            if(einzahl){return "Füllung";} 
                else{return "Füllungen";}
        }
        
        if(id == EH_WOCHE){
            if(einzahl){return "Woche";} 
                else{return "Wochen";}
        }
        
        if(id == EH_EINSATZ){
            if(einzahl){return "Einsatz";} 
                else{return "Einsätze";}
        }
        
        if(id == EH_DT){
            return "dt";
        }
        
        if(id == EH_KISTE){
            if(einzahl){return "Kiste";} 
                else{return "Kisten";}
        }
        
        if(id == EH_ZEITEINHEIT){
            return "ZE";
        }

        // Callers treat this null as the end of the unit list, so it must remain the result for
        // unknown ids.
        return null;
    }
    
    /**
     * Item ids equal unit ids because each item is built from the loop counter, so sorting only
     * changes the order and never the id behind a label. The plural form is used for the display
     * text.
     */
    public static ArrayList<ComboItem> getEinheiten(boolean alphabetischSortiert){
        ArrayList<ComboItem> liste = new ArrayList<>();
            String einheit;
            int i = 0;
            // Stops at id 57, the first id with no label, so the list holds 57 items.
            while ((einheit = getEinheitString(i, false)) != null) {
               liste.add(new ComboItem(i, einheit));
               i++;
            }
            
            if (alphabetischSortiert) {
                Collections.sort(liste, new Comparator<ComboItem>(){
                    @Override
                    public int compare(ComboItem o1, ComboItem o2) {
                        if(o1 != null && o2 != null){
                            // Compares labels ignoring case, so "Aw" and "ar"-style labels sort
                            // together regardless of capitals; a null item compares as equal.
                            return o1.wert.compareToIgnoreCase(o2.wert);
                        } else {
                            return 0;
                        }
                    }
                });
            }
            
            return liste;
    }
    
    
    /**
     * Adds one row linking a part article to a group article with a quantity. It silently does
     * nothing when both ids are the same, either id is 0, or the quantity is null or zero (signum,
     * so 0.00 is skipped too). Negative quantities pass. An existing pair is not checked, so a
     * second call adds a second row, which getGruppierungTeileIds later sums.
     */
    public static void saveArtikelGruppierung(int gruppenArtikel, int teilArtikel, BigDecimal menge) {
        
        if (gruppenArtikel == teilArtikel || gruppenArtikel == 0 || teilArtikel == 0 || menge == null || menge.signum() == 0) {
            return;
        }
        
        DBWrite q = new DBWrite(0, "R_ARTIKEL_GRUPPIERUNG", "GEN_RECHNUNGSWESEN");
        q.add("ID_GRUPPENARTIKEL", gruppenArtikel);
        q.add("ID_TEILARTIKEL", teilArtikel);
        q.add("MENGE", menge);
        q.save();
    }
    
    
    //LinkedHashMap, weil dieser Hash mit der Einfügereihenfolge erhalten bleibt (Erster in die Liste = Erster als Rückgabewert)
    public static LinkedHashMap<Integer, BigDecimal> getGruppierungTeileIds(int gruppenArtikel) {
        DBAccess dba = Main.getDBDataAccess();
        // Rows come in ascending ID order, so the map's insertion order is the order in which the
        // parts were saved.
        dba.exec("SELECT ID_TEILARTIKEL, MENGE FROM R_ARTIKEL_GRUPPIERUNG WHERE ID_GRUPPENARTIKEL=" + gruppenArtikel + " ORDER BY ID ASC");
        LinkedHashMap<Integer, BigDecimal> hash = new LinkedHashMap<>();
        while (dba.next()) {
            int id = dba.resInt("ID_TEILARTIKEL");
            BigDecimal menge = dba.resBigDecimal("MENGE");
            // Duplicate parts are merged: two rows for part 7 with 2 and 3 give one entry 7 → 5,
            // kept at the position of the first row.
            BigDecimal vorhanden = hash.get(id);
            if (vorhanden != null) {
                menge = menge.add(vorhanden);
            }
            hash.put(id, menge);
        }
        return hash;
    }
    
    //LinkedHashMap, weil dieser Hash mit der Einfügereihenfolge erhalten bleibt (Erster in die Liste = Erster als Rückgabewert)
    public static LinkedHashMap<Artikel, BigDecimal> getGruppierungTeileArtikel(int gruppenArtikel) {
        LinkedHashMap<Integer, BigDecimal> idMap = getGruppierungTeileIds(gruppenArtikel);
        LinkedHashMap<Artikel, BigDecimal> artikelMap = new LinkedHashMap<>();
        for (int id : idMap.keySet()) {
            // A part whose article cannot be loaded is dropped, so the result may hold fewer
            // entries than the id map, and the price sums then leave that part out.
            Artikel a = Artikel.loadById(id);
            if (a == null) {
                continue;
            }
            
            artikelMap.put(a, idMap.get(id));
        }
        return artikelMap;
    }
    
    /**
     * Sums quantity × purchase price over all parts; parts without a purchase price add nothing,
     * and a null map gives 0. Rounding to two places happens only on the total, e.g. 2 × 1.255 + 3
     * × 0.10 = 2.810 becomes 2.81.
     */
    public static BigDecimal getGruppierungEinkaufspreis(HashMap<Artikel, BigDecimal> artikelMap) {
        if (artikelMap == null) {
            return new BigDecimal(0);
        }
        
        BigDecimal summe = new BigDecimal(0);
        for (Artikel a : artikelMap.keySet()) {
            BigDecimal menge = artikelMap.get(a);
            if (a.einkaufspreis != null) {
                BigDecimal preis = menge.multiply(a.einkaufspreis);
                summe = summe.add(preis);
            }

        }
        return summe.setScale(2, BigDecimal.ROUND_HALF_UP);
    }
    
    /**
     * For each part the sale price times quantity is taken (zero without a price), converted
     * between net and gross only when the article's stored form differs from the wanted one,
     * rounded to two places and then added. The tax test uses intValue, so only rates of at least
     * 1 % trigger a conversion.
     */
    public static BigDecimal getGruppierungGesamtpreis(HashMap<Artikel, BigDecimal> artikelMap, boolean bruttoGewuenscht) {
        if (artikelMap == null) {
            return new BigDecimal(0);
        }
        
        BigDecimal summe = new BigDecimal(0);
        for (Artikel a : artikelMap.keySet()) {
            BigDecimal menge = artikelMap.get(a);
            BigDecimal gesamtPreis = BigDecimal.ZERO;
            if (a.verkaufspreis != null) {
                gesamtPreis = a.verkaufspreis.multiply(menge);
            }
            
            BigDecimal mwstSatz = a.getMwStSatz();
            if (bruttoGewuenscht && !a.isBrutto && mwstSatz.intValue() != 0) {
                // The factor is kept exact, e.g. 19 % gives 1.19 and 7 % gives 1.07; a
                // rate such as 7.75 % becomes 1.0775.
                BigDecimal multi = mwstSatz.add(new BigDecimal(100));
                // Dividing by 100 always gives a terminating decimal, so this division without a
                // scale cannot throw and keeps the factor exact.
                multi = multi.divide(new BigDecimal(100));
                gesamtPreis = gesamtPreis.multiply(multi);
            } else if (!bruttoGewuenscht && a.isBrutto && mwstSatz.intValue() != 0) {
                // Gross to net divides price × 100 by (rate + 100), e.g. 11.90 at 19 % gives
                // 1190.00 / 119 = 10.00; the scale is given here because such a quotient may not
                // terminate.
                BigDecimal tmp = gesamtPreis.multiply(new BigDecimal(100));
                BigDecimal div = mwstSatz.add(new BigDecimal(100));
                gesamtPreis = tmp.divide(div, 2, BigDecimal.ROUND_HALF_UP);
            }
            // Each part is rounded before summing, so two parts of 1.005 each give 1.01 + 1.01 =
            // 2.02, where rounding only the total 2.010 would give 2.01.
            gesamtPreis = gesamtPreis.setScale(2, BigDecimal.ROUND_HALF_UP);
            summe = summe.add(gesamtPreis);

        }
        return summe.setScale(2, BigDecimal.ROUND_HALF_UP);
    }
    
    /**
     * Adds an article–contact link row without checking for zero ids or an existing identical
     * link.
     */
    public static void saveLieferant(int idArtikel, int idKontakt) {
        DBWrite q = new DBWrite(0, "R_ARTIKEL_LIEFERANTEN", "GEN_RECHNUNGSWESEN");
        q.add("ID_ARTIKEL", idArtikel);
        q.add("ID_KONTAKT", idKontakt);
        q.save();
    }
    
    /**
     * Remembers the user's choice for each unknown unit text for the rest of the process, so the
     * same text is asked about only once; created lazily by getEinheitIDByString.
     */
    private static HashMap<String, Integer> tmpEinheiten = null;
    /**
     * Null or empty text maps to Stück. Otherwise the text is compared case-insensitively with the
     * plural labels from id 0 upward, e.g. "KG" gives 4 and "tage" gives 15, while "Tag" matches
     * no plural and falls through. Unmatched text is then looked up in the cache and, failing
     * that, the user chooses a unit from the sorted list.
     */
    public static int getEinheitIDByString(String s) {
        
        if (s == null || s.isEmpty()) {
            return EH_STUECK;
        }
        
        String einheit = null;
        int i = 0;
        // The last pass reads the null label and ends the loop, so every label from 0 to 56 is
        // checked.
        do {
            einheit = getEinheitString(i, false);
            if (einheit != null && einheit.toLowerCase().equals(s.toLowerCase())) {
                return i;
            }
            i++;
        } while (einheit != null);
        
        
        if (tmpEinheiten == null) {
            tmpEinheiten = new HashMap<>();
        }
        
        // The cache key is the exact text, so "Tag" and "tag" are each asked about once.
        Integer id = tmpEinheiten.get(s);
        if (id != null) {
            return id;
        }
        
        String info = "Die Einheit '" + s + "' ist unbekannt.";
        String frage = "Welche Einheit soll stattdessen verwendet werden?";
        // The chosen item's id is the unit id, because getEinheiten builds each item from its unit
        // id.
        ComboItem auswahl = (ComboItem) ComboAuswahlDialog.openFromSwingWorker(getEinheiten(true), info, frage);
        id = auswahl.id;
        tmpEinheiten.put(s, id);
        
        return auswahl.id;
    }
    
    /**
     * Returns true only when articles were deleted or set inactive. Null or empty input, 5000 or
     * more ids, a declined confirmation or a cancelled options dialog all return false without any
     * change.
     */
    public static boolean safeDelete(ArrayList<Integer> idArtikelList) {
        
        if(idArtikelList == null || idArtikelList.isEmpty()){
            return false;
        }
        
        if(idArtikelList.size() >= 5000){
           TCMsg.error(null, (idArtikelList.size() + " Artikel wurden ausgewählt.\nDie Anzahl der zum Löschen ausgewähltem Artikel darf jedoch 5000 nicht übersteigen."));
           return false;
        }
        
        boolean weiter = TCMsg.yesNo(null, (idArtikelList.size() + " Datensätze wirklich löschen?"));
        if (!weiter) {
            return false;
        }
        
        DBRead r = new DBRead();
        r.addInSplit("ID_ARTIKEL", idArtikelList, false);
        // Finds the documents that have at least one position referring to any selected article.
        String sqlRechn = "SELECT ID FROM R_DOKUMENTE WHERE ID IN( SELECT DISTINCT(ID_DOKUMENT) FROM R_POSITIONEN" + r.getBedingungInklWhere() + " )";
        ArrayList<Integer> rechnList = TCDatabase.loadIdList(sqlRechn);
        
        // With no such document, grouping rows in which the selected articles are group articles
        // are removed first, then the articles themselves.
        if (TList.isEmpty(rechnList)) {
            
            deleteGruppierung(idArtikelList);
            
            TCDatabase.deleteByIdList(Main.getDBDataAccess(), ArtikelFunktionen.DB_ARTIKEL, idArtikelList);
            return true;
        }
        
        String text = "ACHTUNG!\n"
                    + "Mindestens ein ausgewählter Artikel wird noch in Dokumenten verwendet"
                    + " (z.B. auf Rechnungen, Angeboten etc.)";
        
        // Offers option 1 plus cancel; only option 1 leads to changes.
        OptionsDialog d = new OptionsDialog("Löschen bestätigen", text, 1);
        
        d.addOption(1, null, "Behalten", "Die betroffenen Artikel / Leistungen nur 'inaktiv' setzen. "
                    + "Die zugehörigen Dokumente und Auswertungen bleiben erhalten.");
        d.addOptionAbbrechen("Löschvorgang abbrechen");
        int delRechn = d.open();
        // A negative result stands for cancelling the dialog.
        if (delRechn < 0) {
            return false;
        }
        
        if (delRechn == 1) {
            
            DBRead dbInaktiv = new DBRead();
            dbInaktiv.addInSplit("ID", idArtikelList, false);
            // Together with the id list, this limits the update to selected articles that still
            // appear in R_POSITIONEN_VIEW.
            dbInaktiv.addIn("ID", "SELECT DISTINCT(ID_ARTIKEL) FROM R_POSITIONEN_VIEW", true);
            String inaktivSQL = "UPDATE R_ARTIKEL SET AKTIV=0 " + dbInaktiv.getBedingungInklWhere();
            DBAccess.execSQL(inaktivSQL);
            
            DBRead dbDelete = new DBRead();
            dbDelete.addInSplit("ID", idArtikelList, false);
            // The complementary set: selected articles that no position in R_POSITIONEN_VIEW
            // refers to are deleted.
            dbDelete.addNotIn("ID", "SELECT DISTINCT(ID_ARTIKEL) FROM R_POSITIONEN_VIEW", true);
            String delSQL = "DELETE FROM R_ARTIKEL" + dbDelete.getBedingungInklWhere();
            DBAccess.execSQL(delSQL);
            return true;
        }
        // Any other option value leaves the data unchanged.
        return false;
        
    }
    
    /**
     * Removes every grouping row whose group article is in the list; an empty or null list returns
     * early so no statement with an empty condition is built.
     */
    public static void deleteGruppierung(ArrayList<Integer> idArtikelList) {
        if (TList.isEmpty(idArtikelList)) {
            return;
        }
        
        DBRead r = new DBRead();
        r.addInSplit("ID_GRUPPENARTIKEL", idArtikelList, false);
        // getBedingung returns the condition without the keyword, so WHERE is written here.
        String sql = "DELETE FROM R_ARTIKEL_GRUPPIERUNG WHERE " + r.getBedingung();
        Main.getDBDataAccess().exec(sql);
    }
    
    
    /**
     * Writes one CSV line per article that is not empty, with fixed columns in a fixed order
     * followed by the article's variable data fields, each headed by its field name. The result of
     * the export call is returned.
     */
    public static boolean export(Status st) {
        ExportDataToCSV csv = new ExportDataToCSV();
        for (Artikel a : Artikel.loadAlle()) {
            if (a.isEmpty()) {
                continue;
            }
            
            csv.add("Artikel-Nr.", a.artikelnr);
            csv.add("EAN", a.ean);
            csv.add("Bezeichnung", a.bezeichnung);
            csv.add("Hersteller", a.hersteller);
            csv.add("Kurzbeschreibung", a.kurzbeschreibung);
            csv.add("Web-Link", a.weblink);
            csv.add("Kategorie", a.getKategorieString(true));
            csv.add("Beschreibung", a.beschreibung);
            
            csv.add("EK", TC.toString(a.einkaufspreis, 2));
            // The column headers pair the second argument true with the net price and false with
            // the gross price.
            csv.add("VK Netto", TC.toString(a.getVK(null, true), 2));
            csv.add("VK Brutto", TC.toString(a.getVK(null, false), 2));
            csv.add("Steuersatz", TC.toString(a.getMwStSatz(), -1));
            csv.add("Lon-/Fahrtkosten", TC.toString(a.lohnanteil, "Ja", "Nein"));
            
            csv.add("Gewicht (kg)", TC.toString(a.gewicht, -1));
            csv.add("mit Verpackung (kg)", TC.toString(a.gewichtMitVerpackung, -1));

            csv.add("Bestand", TC.toString(a.bestand, -1));
            csv.add("Einheit", a.getEinheitString(false));
            csv.add("Warnschwelle", TC.toString(a.warnBestand, -1));

            // Field names become column headers, so articles with different variable fields
            // contribute different columns.
            ArrayList<VariablesDatenFeld> vars = VariableDatenFelderFunktionen.loadDatenFelder("Artikel", a.id);
            for (VariablesDatenFeld var : vars) {
                csv.add(var.feldname, var.daten);
            }
            
            csv.nextLine();
        }
        
        // The target path is fixed and does not depend on the Status or any user input.
        csv.setPath(Paths.get("C:\\temp\\Export-Artikel.csv"));
        
        return csv.export(st);
    }
}
