/*
 * Imports table rows as new items into one collection chosen beforehand with sammlungWaehlen,
 * which fills the static sammlung read by both getCombo and save. getCombo offers the fixed item
 * fields, some labelled according to the collection, plus the collection's variable fields coded
 * as 1000 plus their id. save creates an Item per row, passes each mapped, non-blank trimmed cell
 * to zuordnen and saves the item. Variable fields created from column headers are cached in a
 * static map that each save call resets.
 */
package Modules.ImExport.Model;

import Model.ComboItem;

import Modules.Collector.Control.CollectorFunktionen;
import Modules.Collector.GUI.SammlungWaehlenDialog;
import Modules.Collector.Model.Datenfeld;
import Modules.Collector.Model.Item;

import Tools.Dialoge.ProgressBarDialog;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCString;
import Tools.ToolClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.table.DefaultTableModel;

public class ImportCollector
{  
    /**
     * Type codes for the column mapping; codes from 1000 up refer to variable fields, with 1000
     * itself meaning a new field named after the column.
     */
    private static final int BEZEICHNUNG = 1;
    private static final int HERSTELLER = 2;
    private static final int ARTNR = 3;
    private static final int ANZAHL = 4;
    private static final int KAUFPREIS = 5;
    private static final int SAMMLERWERT = 6;
    private static final int HERSTELLUNGSDATUM = 7;
    private static final int KAUFDATUM = 8;
    private static final int BESCHREIBUNG = 9;
    private static final int BEMERKUNGEN = 10;
    
    private static HashMap <String, Integer> neueDatenfelder;
    /**
     * Id of the target collection; stays 0 until sammlungWaehlen gets a positive choice, and a
     * later non-positive choice resets it.
     */
    private static int sammlung=0;
    
    public static int save(DefaultTableModel daten, 
                            ArrayList <Integer> zuordnung,
                            ProgressBarDialog progress) 
    {
        // Without a chosen collection nothing is imported. Every row is saved as an item and
        // counted, even one with no mapped values.
        if (sammlung<=0) return 0;
        neueDatenfelder = new HashMap <>();
    
        progress.setText("In Sammlung importieren...");
        int anzahl=0;
        
        for (int row=0;row<daten.getRowCount();row++)
        {
            if (progress.isCanceled()) return anzahl;
            Item item = new Item(sammlung);
            ArrayList <Datenfeld> varFelder = new ArrayList<>();
            for (int col=0;col<daten.getColumnCount();col++)
            {
                int z = zuordnung.get(col);
                if (z==0) continue;
                String wert = (String)daten.getValueAt(row, col);
                // Cells that are null or blank after trimming leave the item's field untouched.
                if (wert==null) continue;
                wert = wert.trim();
                if (wert.isEmpty()) continue;
                
                String colName = daten.getColumnName(col);
                zuordnen(colName, item,wert, z, varFelder);
            }
            item.save();
            anzahl++;
            progress.inc();
        }
        return anzahl;
    }
    
    private static void zuordnen(String columnName, Item item,
                                 String wert, int zuordnung,
                            ArrayList <Datenfeld> varFelder)
    {
        if (zuordnung==BEZEICHNUNG)
        {
            item.bezeichnung=wert;
        }
        else if (zuordnung==HERSTELLER)
        {
            item.hersteller=wert;
        }
        else if (zuordnung==ARTNR)
        {
            item.artikelnummer=wert;
        }
        else if (zuordnung==ANZAHL)
        {
            item.anzahl=TCC.toInt(wert);
        }
        else if (zuordnung==KAUFPREIS)
            item.kaufpreis=ToolClass.parseFloat(wert);
        else if (zuordnung==SAMMLERWERT)
            item.sammlerwert=ToolClass.parseFloat(wert);
        else if (zuordnung==KAUFDATUM)
        {
            item.kaufdatum=TCCal.toCalDatum(wert);
        }
        else if (zuordnung==HERSTELLUNGSDATUM)
        {
            CollectorFunktionen.parseHerstellungsDatum(wert, item);
        }
        else if (zuordnung==BEMERKUNGEN)
        {
            item.bemerkungen=TCString.connectStrings(item.bemerkungen, ", ", wert, null);
        }
        else if (zuordnung==BESCHREIBUNG)
        {
            item.beschreibung=TCString.connectStrings(item.beschreibung, ", ", wert, null);
        }
        else if (zuordnung>=1000)
        {
            // idFeld 0 is the code 1000 choice: the first row for a column creates the field in
            // the collection, caches its id and appends a Datenfeld holding the value; later rows
            // take the cached id.
            int idFeld = zuordnung-1000;
            if (idFeld==0)
            {
                Integer feldId = neueDatenfelder.get(columnName);
                if (feldId==null)
                {
                    idFeld = Datenfeld.saveFelddaten(0, sammlung, columnName);
                    neueDatenfelder.put(columnName, idFeld);
                    Datenfeld feld = new Datenfeld();
                    feld.id_feld = idFeld;
                    feld.daten = wert;
                    item.variableFelder.add(feld);
                }
                else
                    idFeld = feldId;
            }
            // The value is written to the item's entry with this field id; on the first row this
            // hits the entry just appended, and if no entry matches, the cell is not stored.
            for (Datenfeld feld : item.variableFelder)
            {
                if (feld.id_feld!=idFeld)
                    continue;  
                feld.daten = wert;
                return;
            }
        }
    } 
    

    
    public static DefaultComboBoxModel getCombo()
    { 
        // Labels for count, manufacturer and article number depend on the selected collection, so
        // this should be called after sammlungWaehlen.
        ResourceBundle res = ResourceBundle.getBundle("Modules.Collector.GUI.CollectorStrings");
        
        String anzahl = CollectorFunktionen.getLabelTextByItemTyp(res, "Anzahl", sammlung);
        String hersteller = CollectorFunktionen.getLabelTextByItemTyp(res, "Hersteller", sammlung);
        String artikelnr = CollectorFunktionen.getLabelTextByItemTyp(res, "Artikelnummer", sammlung);
        
        DefaultComboBoxModel dcm = new DefaultComboBoxModel();
        dcm.addElement(new ComboItem(0,"nicht importieren"));
        dcm.addElement(new ComboItem(1000,"als neues Feld anlegen"));
        dcm.addElement(new ComboItem(BEZEICHNUNG,"Bezeichnung"));
        dcm.addElement(new ComboItem(HERSTELLER,hersteller));
        dcm.addElement(new ComboItem(ARTNR,artikelnr));
        dcm.addElement(new ComboItem(ANZAHL,anzahl));
        dcm.addElement(new ComboItem(HERSTELLUNGSDATUM,"Herstellungsdatum"));
        dcm.addElement(new ComboItem(KAUFDATUM,"Kaufdatum"));
        dcm.addElement(new ComboItem(KAUFPREIS,"Kaufpreis"));
        dcm.addElement(new ComboItem(SAMMLERWERT,"Sammlerwert"));
        dcm.addElement(new ComboItem(BESCHREIBUNG,"Beschreibung"));
        dcm.addElement(new ComboItem(BEMERKUNGEN,"Bemerkungen"));
        // A blank Item of the collection supplies its variable fields, each offered as 1000 plus
        // its field id, e.g. field 7 as code 1007.
        Item item = new Item(sammlung);
        Vector <Datenfeld> felder = item.getVariableFelder();
        for (Datenfeld f : felder)
            dcm.addElement(new ComboItem(1000+f.id_feld, f.name));
        return dcm;
    }
    
    public static boolean sammlungWaehlen()
    {
        // Returns true only for a positive collection id from the dialog.
        sammlung = SammlungWaehlenDialog.waehlen();
        if (sammlung>0)
            return true;
        return false;
    }
}
