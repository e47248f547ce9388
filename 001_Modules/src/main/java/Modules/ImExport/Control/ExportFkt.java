package Modules.ImExport.Control;

import Modules.Collector.Model.Datenfeld;
import Modules.Collector.Model.Item;

import Tools.TC.TCCal;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.Tables.Renderer;
import Tools.Tables.TableFkt;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Funktionen um Daten zu exportieren
 */
public class ExportFkt
{    
    /**
     * Passed through unchanged to TableFkt.exportCSV; exportCollector always uses the same value
     * 2.
     */
    private int doOnFinish=2;
    /**
     * Speichert alle Datensätze
     */
    private ArrayList<HashMap> alleDaten;
    /**
     * Speichert die maximale Anzahl an Daten pro Spaltennamen
     */
    private HashMap<String,Integer> maxMap;
    /**
     * Speichert eine Map mit Datenfeldern pro Spaltennamen
     */
    private HashMap<String,ArrayList<String>> map;
    /**
     * Speichert die Zuordnung von Spaltennamen zu Position in der Tabelle
     */
    private HashMap<String,Integer> colPosMap;
    /**
     * Feldtrenner um CSV-Spalten zu trennen
     */
    public char trenner=';';
    /**
     * Zeichen um Zellen zu maskieren
     */
    public char quote='"';
    
    /**
     * Setzt, was nach dem Export geschehen soll
     * @param doOnFinish Aktion nach dem Export
     */
    public void setDoOnFinish(int doOnFinish)
    {
        this.doOnFinish = doOnFinish;
    }
    
    /**
     * Fügt einen Datensatz zum Export hinzu
     * @param col der Spaltenname
     * @param val der Wert
     */
    public void add(String col,String val)
    {
        this.add(col, val, true);
    }
    
    /**
     * Fügt einen Datensatz zum Export hinzu
     * @param col der Spaltenname
     * @param val der Wert
     * @param skipEmpty Wenn ein leerer Eintrag übersprungen werden soll
     */
    public void add(String col,String val,boolean skipEmpty)
    {
        if (col==null || col.isEmpty()) // colName wird benötigt
            return;
        
        if (colPosMap==null)
            colPosMap=new HashMap<>();
        // A column gets its position the first time its name appears, even if the value is then
        // skipped as empty, so the column order stays fixed by first mention across all records.
        Integer colPos=colPosMap.get(col);
        int pos=colPosMap.size();
        if (colPos==null)
            colPosMap.put(col, pos);
        
        // With skipEmpty, an empty value adds no cell; without it, null becomes an empty string so
        // the cell still takes up a column slot.
        if (skipEmpty)
        {
            if (val==null || val.isEmpty())
                return;
        }
        else
        {
            if (val==null)
                val=new String();
        }
        
        if (map==null)
            map=new HashMap<>();
        if (maxMap==null)
            maxMap=new HashMap<>();
        
        ArrayList<String> list=map.get(col);
        boolean isNew=false;
        if (list==null)
        {
            list=new ArrayList<>();
            isNew=true;
        }
        // Repeated adds to the same column within one record collect several values, which become
        // numbered columns in the export.
        list.add(val);
        if (isNew) // In die map einfügen wenn es neu ist
            map.put(col, list);
        
        // maxMap keeps the largest number of values any record had for a column; it is not reset
        // by next, so it covers all records.
        Integer max=maxMap.get(col);
        int size=list.size();
        if (max==null || size>max)
            maxMap.put(col, size);
    }
    
    /**
     * Schließt den aktuellen Datensatz ab und lässt einen neuen beginnen.
     */
    public void next()
    {
        if (alleDaten==null)
            alleDaten=new ArrayList<>();
        // An empty record is dropped, so no blank rows are written; records are counted only when
        // next is called, so a last record without next is lost.
        if (map==null || map.isEmpty())
            return;
        alleDaten.add(map);
        // The finished map belongs to alleDaten now; a fresh map is created on the next add.
        map=null;
    }
    
    /**
     * Fragt Dateinamen ab und speichert die CSV-Datei
     */
    public void ende()
    {
        File file=TCFile.fileChooserSave("Exportieren...", null, "Export.csv", "Export");
        this.ende(file);
    }
    
    /**
     * Speichert die CSV-Datei im übergebenen File
     * @param file Die Datei, welche genutzt wird
     * @return true, wenn eine Datei exportiert werden konnte
     */
    public boolean ende(File file)
    {
        DefaultTableModel dtm=new DefaultTableModel();
        HashMap<String,Integer> headerColPos=new HashMap<>(); // Speichert die Position im Header für jeden Spaltennamen
        
        Vector header=new Vector();
        // Columns are ordered by first-mention position, not by name.
        List<String> sortCols=sortByValue(colPosMap);
        for (String s:sortCols)
        {
            // Füge eine Spalte je Wert in den Header ein
            int anzahl=maxMap.getOrDefault(s, 0);
            // A column that never got a value, for example because all its values were skipped as
            // empty, gets no header.
            if (anzahl<=0)
                continue;
            headerColPos.put(s, header.size());
            // One value keeps the plain name; several give e.g. "Tel (1)", "Tel (2)", "Tel (3)"
            // for a maximum of 3.
            if (anzahl<=1)
                header.add(s);
            else
            {
                for (int i=0;i<anzahl;i++)
                    header.add(s+" ("+(i+1)+")");
            }
        }
        dtm.setColumnIdentifiers(header);
        
        // Records with fewer values than the column maximum leave the remaining cells null.
        for (HashMap<String,ArrayList> zeile:alleDaten)
        {
            Object[] array=new Object[header.size()];
            
            for (String colName:sortCols)
            {
                ArrayList<String> daten=zeile.get(colName);
                if (daten==null)
                    continue;
                int feldnr=headerColPos.get(colName);
                for (String s:daten)
                {
                    array[feldnr]=s;
                    feldnr++;
                }
            }
            dtm.addRow(array);
        }
        
        JTable jtable=new JTable(dtm);
        File fex=TableFkt.exportCSV(jtable, file, true, trenner, quote, doOnFinish);
        // False also covers a cancelled file dialog or a failed write.
        if (fex==null)
            return false;
        return fex.isFile();
    }
    
    /**
     * Sortiert die Schlüssel einer Map nach ihren Werten
     * @param m die Map
     * @return eine sortierte List
     */
    public static List sortByValue(final Map m) 
    {
        List keys = new ArrayList();
        if (m==null || m.keySet()==null)
            return null;
        keys.addAll(m.keySet());
        Collections.sort(keys, new Comparator() 
        {
            @Override
            public int compare(Object o1, Object o2) 
            {
                Object v1 = m.get(o1);
                Object v2 = m.get(o2);
                if (v1 == null) 
                    return (v2 == null) ? 0 : 1;
                else if (v1 instanceof Comparable)
                    return ((Comparable) v1).compareTo(v2);
                else
                    return 0;
            }
        });
        return keys;
    }
    
    /**
     * Fügt alle Variablen-Felder aus der Datenbank für ein Modul hinzu
     * @param ident Das Modul
     * @param idObjekt Die ID vom Datensatz
     */
    public void addVariableFelder(String ident,int idObjekt)
    {
        // Only filled fields are loaded; each one becomes a column named after the field.
        for (VariablesDatenFeld df:VariableDatenFelderFunktionen.loadDatenFelderNurGefuellte(ident, idObjekt))
            this.add(df.feldname, df.daten);
    }
    
    /**
     * Exportiert Sammlungs-Objekte als CSV-Datei
     * @param ids Die IDs der Objekte
     * @param colNames Die Spaltennamen
     * @param trenner Der Feldtrenner
     */
    public static void exportCollector(ArrayList<Integer> ids,ArrayList<String> colNames,char trenner)
    {
        if (ids==null || ids.isEmpty())
        {
            TCMsg.error(null,"Keine Daten vorhanden.");
            return;
        }
        
        File f=TCFile.fileChooserSave("Exportieren...", null, "export.csv", "Export");
        
        DefaultTableModel dtm=new DefaultTableModel();
        
        // Header names for the variable fields come from the first loadable ID only; they are appended to
        // the caller's colNames list, which is therefore changed.
        Item i1=null;
        for (int k=0;k<ids.size() && i1==null;k++)
            i1=Item.loadById(ids.get(k));
        Vector<Datenfeld> varFeldNamen=i1==null ? null : i1.getVariableFelder();
        if (varFeldNamen!=null)
        {
            for (Datenfeld feld:varFeldNamen)
                colNames.add(feld.name);
        }
        dtm.setColumnIdentifiers(colNames.toArray());

        // Each row lists ten fixed values and then the variable fields in the item's own order, so
        // colNames must start with ten matching names.
        for (int id:ids)
        {
            ArrayList<Object> rowItems = new ArrayList<>();
            Item i=Item.loadById(id);
            // IDs that cannot be loaded are skipped and produce no row.
            if (i == null) 
                continue;
            rowItems.add(i.bezeichnung);
            rowItems.add(i.artikelnummer);
            rowItems.add(i.hersteller);
            rowItems.add(i.anzahl);
            rowItems.add(i.kaufpreis);
            rowItems.add(i.sammlerwert);
            rowItems.add(i.getHerstellungsDatum());
            rowItems.add(TCCal.toString(i.kaufdatum));
            rowItems.add(i.beschreibung);
            rowItems.add(i.bemerkungen);

            Vector<Datenfeld> varFelder=i.getVariableFelder();
            if (varFelder!=null)
            {
                for (Datenfeld feld:varFelder)
                    rowItems.add(feld.daten);
            }

            dtm.addRow(rowItems.toArray());
        }

        JTable t=new JTable();
        t.setDefaultRenderer(Object.class, new Renderer(Renderer.TYP_WAEHRUNG));
        t.setModel(dtm);
        TableFkt.exportCSV(t, f, true, trenner, '"', 2);
    }
}
