/*
 * Imports article rows from a table model into the article store, using a per-column list of type
 * codes picked from the choices getCombo builds. save walks the rows, finds or creates an Artikel
 * for each, and hands every mapped cell to zuordnen, which sets one field or collects one variable
 * data field. saveToDB then writes the article and its collected variable fields. The static map
 * of newly created variable fields is shared by zuordnen across rows and is reset at the start of
 * each save call.
 */
package Modules.ImExport.Model;

import Model.ComboItem;

import Modules.Artikel.Control.ArtikelFunktionen;
import Modules.Artikel.Control.ArtikelTreeFunktionen;
import Modules.Artikel.GUI.ArtikelFrame;
import Modules.Artikel.Model.Artikel;
import Modules.ImExport.Control.ImportFunktionen;

import Tools.Dialoge.ProgressBarDialog;
import Tools.TC.TCC;
import Tools.TC.TCDatabase;
import Tools.TC.TCString;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.table.DefaultTableModel;

public class ImportArtikel
{
    /**
     * Type codes stored in the column mapping and offered by getCombo; 0 means the column is
     * ignored, and codes above 1000 are handed on to ImportFunktionen less 1000.
     */
    private static final int NR=1;
    private static final int EAN=2;
    private static final int KATEGORIE=4;
    private static final int BEZEICHNUNG=5;
    private static final int HERSTELLER=6;
    private static final int KURZBESCHREIBUNG=7;
    private static final int BESCHREIBUNG_LANG=8;
    private static final int HTML_VORLAGE=9;
    private static final int BESTAND=10;
    private static final int EINHEIT=11;
    private static final int WARNSCHWELLE=12;
    private static final int MWST_SATZ=14;
    private static final int EINKAUFSPREIS=15;
    private static final int VERKAUFSPREIS_N=16;
    private static final int VERKAUFSPREIS_B=17;
    private static final int GEWICHT=18;
    private static final int GEWICHT_MIT_VERPACKUNG=19;
    private static final int WEBLINK=20;
    /**
     * Chosen for a column whose header should become a new variable field; zuordnen creates that
     * field once per import and reuses its id for later rows.
     */
    private static final int NEUES_VAR_FELD = 40;
    
    /**
     * Maps a column header to the id of the variable field created for it during the current save
     * call, so later rows reuse the field instead of creating it again.
     */
    private static HashMap <String, Integer> neueVariableFelder;
    
    /**
     * Returns the number of rows whose article has a positive id after the save step; without
     * update both lookup columns stay at -1, so every row becomes a new article.
     */
    public static int save(DefaultTableModel daten, 
                            ArrayList <Integer> zuordnung,
                            ProgressBarDialog progress,
                            boolean update) 
    {
        progress.setText("Artikel / Leistungen importieren...");
        int anzahl=0;
        neueVariableFelder = new HashMap <>();
        
        int artikelNrSpalte=-1, eanSpalte=-1;
        // Update mode needs a column mapped to NR or EAN to find stored articles; without either,
        // nothing is imported and 0 is returned.
        if (update)
        {
            artikelNrSpalte = zuordnung.indexOf(NR);
            eanSpalte = zuordnung.indexOf(EAN);
            if (artikelNrSpalte==-1 && eanSpalte==-1)
                return 0;
        }
                
        int max = daten.getRowCount();
        for (int row=0;row<max;row++)
        {
            // On cancel the count so far is returned, and the frame flags and progress result
            // below are not set.
            if (progress.isCanceled()) return anzahl;
            ArrayList <VariablesDatenFeld> variableFelder = new ArrayList<>();
            Artikel artikel=null;
            
            // The EAN cell is looked up first, passing true to loadByArtikelNr, and the article
            // number cell only when that gives no article; e.g. with both mapped and an unknown
            // EAN, the row's article number can still find the stored article.
            if (eanSpalte>-1)
            {
                Object eanO = daten.getValueAt(row, eanSpalte);
                if (eanO!=null)
                {
                    artikel = Artikel.loadByArtikelNr(String.valueOf(eanO), true);
                }
            }
            if (artikel==null && artikelNrSpalte>-1)
            {
                Object anrO = daten.getValueAt(row, artikelNrSpalte);
                if (anrO!=null)
                    artikel = Artikel.loadByArtikelNr(String.valueOf(anrO), false);
            }         
            
            if (artikel==null)
            {
                artikel = new Artikel();
                // New articles start without a unit unless an EINHEIT column overrides it.
                artikel.idEinheit=ArtikelFunktionen.EH_KEINE_EINHEIT;
            }
            
            // Every column is visited in order, so when several columns carry the same code for a
            // plain field, the later column's value wins.
            for (int col=0;col<daten.getColumnCount();col++)
            {
                int typ = zuordnung.get(col);
                if (typ==0) continue;
                String wert;
                try
                {
                    // Any exception while reading or casting the cell, including a value that is
                    // not a String, skips just that cell after printing a message.
                    wert = (String)daten.getValueAt(row, col);
                }
                catch(Exception e)
                {
                    System.out.println("out of bounds import 0,"+col);
                    continue;
                }
                
                // Empty (null) cells are skipped like missing ones.
                if (wert==null) continue;
                String colName = daten.getColumnName(col);
                zuordnen(colName, artikel,wert, typ, variableFelder);
            }
            
            saveToDB(artikel,variableFelder);
            // Counting depends only on the id after saveToDB, so a loaded article counts whether
            // or not it was written again.
            if (artikel.id>0) anzahl++;
            progress.inc();
        }
        ArtikelFrame.tableAktualisieren=true;
        ArtikelFrame.treeAktualisieren = true;
        progress.setResult(anzahl);
        return anzahl;
    }
    
    private static void saveToDB(Artikel a, ArrayList <VariablesDatenFeld> felder)
    {
        // Empty articles are not written; variable data are stored only once the article has a
        // positive id, since they are saved against that id.
        if (a.isEmpty())
            return;
        System.out.println("ID="+a.id+" / "+a.toString());
        a.save();
        if (a.id<=0)
            return;
        VariableDatenFelderFunktionen.saveVariableDaten(felder,a.id);
    }
    
    private static void zuordnen(String colName, Artikel artikel,
                                 String wert, int zuordnung,
                                 ArrayList <VariablesDatenFeld> variableFelder)
    {
        // Writes one trimmed cell into the article or into variableFelder according to the
        // column's type code; colName matters only for NEUES_VAR_FELD.
        wert=wert.trim();
        
        if (zuordnung==NR)
        {
            artikel.artikelnr=wert;
        }
        else if (zuordnung==EAN)
        {
            artikel.ean=wert;
        }
        else if (zuordnung==BEZEICHNUNG)
            artikel.bezeichnung=wert;
        else if (zuordnung==HERSTELLER)
            artikel.hersteller=wert;
        else if (zuordnung==WEBLINK)
            artikel.weblink=wert;
        else if (zuordnung==KURZBESCHREIBUNG)
        {
            // The current short description, the separator " / " and the new cell go to
            // TCString.connectStrings, so every column mapped here passes through the same field.
            artikel.kurzbeschreibung=TCString.connectStrings(artikel.kurzbeschreibung, " / ", wert, null);
        }
        else if (zuordnung==KATEGORIE)
        {
            // A category name that gives id 0 is created with saveNode from the escaped name, and
            // the returned id is used.
            artikel.idKategorie=ArtikelTreeFunktionen.getKategorieIDByName(wert);
            if (artikel.idKategorie==0)
                artikel.idKategorie=ArtikelTreeFunktionen.saveNode(0, 0, TCDatabase.escape(wert));
        }
        else if (zuordnung==BESCHREIBUNG_LANG)
        {
            artikel.beschreibung=TCString.connectStrings(artikel.beschreibung, "\n", wert, null);
        }
        else if (zuordnung==EINKAUFSPREIS)
        {
            artikel.einkaufspreis=TCC.toBigDecimal(wert, 2, true);
        }
        else if (zuordnung==VERKAUFSPREIS_N || zuordnung==VERKAUFSPREIS_B)
        {
            // Net and gross columns write the same price; isBrutto records which code set it, so
            // with both mapped the later column decides.
            artikel.verkaufspreis=TCC.toBigDecimal(wert, 2, true);
            artikel.isBrutto=zuordnung==VERKAUFSPREIS_B;
        }
        else if (zuordnung==MWST_SATZ)
        {
            // Normalises a rate such as "19.5 %" to "19,5" (percent sign removed, dot turned into
            // comma, trimmed) before parsing.
            wert = wert.replace("%","");
            wert = wert.replace(".", ",");
            wert = wert.trim();
            artikel.setMwStSatz(TCC.toBigDecimal(wert, -1, true));
        }
        else if (zuordnung==BESTAND)
            artikel.bestand=TCC.toBigDecimal(wert, -1, true);
        else if (zuordnung==EINHEIT)
            artikel.setEinheit(wert);
        else if (zuordnung==WARNSCHWELLE)
            artikel.warnBestand=TCC.toBigDecimal(wert, -1, true);
        else if (zuordnung==GEWICHT)
            artikel.gewicht=TCC.toBigDecimal(wert, -1, true);
        else if (zuordnung==GEWICHT_MIT_VERPACKUNG)
            artikel.gewichtMitVerpackung=TCC.toBigDecimal(wert, -1, true);
        else if (zuordnung==HTML_VORLAGE)
            artikel.htmlVorlage=wert;
        else if (zuordnung>1000)
        {
            // Codes above 1000 go to ImportFunktionen with the offset removed, e.g. 1005 becomes
            // 5; a null result drops the cell.
            VariablesDatenFeld feld = ImportFunktionen.zuordnungVariableFelder(zuordnung-1000,wert);
            if (feld!=null)
                variableFelder.add(feld);
        }
        else if (zuordnung==NEUES_VAR_FELD)
        {
            // The first cell of a column creates the field named after its header; only positive
            // ids are cached, so after a failed creation each later row tries again and its cell
            // is dropped.
            Integer feldId = neueVariableFelder.get(colName);
            if (feldId==null)
            {
                feldId = VariableDatenFelderFunktionen.saveDatenFeld(-1, "Artikel", colName);
                if (feldId>0) neueVariableFelder.put(colName, feldId);
            }
            if (feldId <=0 ) return;
            
            VariablesDatenFeld feld = new VariablesDatenFeld();
            feld.id_feld = feldId;
            feld.daten = wert;
            variableFelder.add(feld);
        }
    } 
    
    public static DefaultComboBoxModel getCombo()
    { 
        // Each ComboItem carries one of the type codes above, 0 meaning skip; variable fields from
        // ImportFunktionen sit between the fixed fields and NEUES_VAR_FELD.
        DefaultComboBoxModel dcm = new DefaultComboBoxModel();
        dcm.addElement(new ComboItem(0,"nicht importieren"));
        dcm.addElement(new ComboItem(NR,"Artikel-Nr."));
        dcm.addElement(new ComboItem(EAN,"EAN"));
        dcm.addElement(new ComboItem(KATEGORIE,"Kategorie"));
        dcm.addElement(new ComboItem(BEZEICHNUNG,"Bezeichnung"));
        dcm.addElement(new ComboItem(HERSTELLER,"Hersteller"));
        dcm.addElement(new ComboItem(KURZBESCHREIBUNG,"Kurzbeschreibung"));
        dcm.addElement(new ComboItem(BESCHREIBUNG_LANG,"Beschreibung (lang)"));
        dcm.addElement(new ComboItem(WEBLINK,"Weblink"));
        dcm.addElement(new ComboItem(BESTAND,"Bestand"));
        dcm.addElement(new ComboItem(EINHEIT,"Einheit"));
        dcm.addElement(new ComboItem(WARNSCHWELLE,"Warnschwelle"));
        dcm.addElement(new ComboItem(MWST_SATZ,"MwSt.-Satz"));
        dcm.addElement(new ComboItem(VERKAUFSPREIS_N,"Netto-Verkaufspreis"));
        dcm.addElement(new ComboItem(VERKAUFSPREIS_B,"Brutto-Verkaufspreis"));
        dcm.addElement(new ComboItem(EINKAUFSPREIS,"Einkaufspreis"));
        dcm.addElement(new ComboItem(GEWICHT,"Gewicht"));
        dcm.addElement(new ComboItem(GEWICHT_MIT_VERPACKUNG,"Gewicht mit Verpackung"));
        dcm.addElement(new ComboItem(HTML_VORLAGE,"HTML-Vorlage"));
        ImportFunktionen.getVariableFelder("Artikel", dcm);
        dcm.addElement(new ComboItem(NEUES_VAR_FELD,"als neues Feld anlegen"));
        
        return dcm;
    }
}
