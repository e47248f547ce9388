package Modules.ImExport.Control;

import Control.Main;
import Control.VersionsManager;

import Desktop.ModulFunktionen;

import Model.ComboItem;

import Modules.Artikel.GUI.ArtikelFrame;
import Modules.Collector.GUI.CollectorDialog;
import Modules.ImExport.Model.ImportArtikel;
import Modules.ImExport.Model.ImportCollector;
import Modules.ImExport.Model.ImportKontakte;
import Modules.ImExport.Model.ImportTiere;
import Modules.Kontakte.GUI.KontaktFrame;
import Modules.Tiere.GUI.TierFrame;

import Tools.Dialoge.ProgressBarDialog;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import com.opencsv.CSVReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.table.DefaultTableModel;

import system.tools.TString;

/**
 * Allgemeine Funktionen zum Import-Modul
 */
public class ImportFunktionen
{
    public static final int KONTAKTE=1;
    public static final int TIERE=2;
    public static final int ARTIKEL_NEU=3;
    public static final int ARTIKEL_UPDATE=4;
    public static final int COLLECTOR=5;
    
    public static final String CHARSET_UTF8="UTF-8";
    public static final String CHARSET_UTF16="UTF-16";
    
    /**
     * Variable field IDs are shifted by 1000 so they do not clash with the fixed field IDs in the
     * same combo: field 7 becomes entry 1007.
     */
    public static final int OFFSET_VARIABLE_FELDER=1000; // Versatz der IDs variabler Datenfelder in der Zuordnungs-Combo

    /**
     * Liest eine CSV-Datei aus und gibt gleich ein Tabellen-Model zurück
     * @see com.opencsv.CSVReader
     * @param file Die CSV-Datei
     * @param ersteZeileHeader Wenn in der ersten Zeile der Header mitgeliefert wird
     * @param max Wieviele Zeilen sollen eingelesen werden (-1 für alle)
     * @param auslassen Anzahl an Zeilen, die übersprungen werden sollen
     * @param seperator Der Trenner
     * @param quote Das Quote = String um spaltenwerte zu maskieren (in diesen darf dann ALLES enthalten sein, nur halt dieses Zeichen ausdrücklich nicht!)
     * @param charset UTF-8 oder UTF-16
     * @return Ein DefaultTableModel
     */
    public static DefaultTableModel csvAuslesen(File file,boolean ersteZeileHeader,int max,int auslassen,char seperator,char quote,String charset)
    {
        if (file==null || !file.isFile())
            return null;
        
        try
        {
            CSVReader reader=null;
            // Without a charset, FileReader uses the platform default encoding.
            if (TString.isEmpty(charset))
                reader=new CSVReader(new FileReader(file),seperator,quote,auslassen);
            else
                reader=new CSVReader(new InputStreamReader(new FileInputStream(file),charset),seperator,quote,auslassen); 
            DefaultTableModel dtm=new DefaultTableModel();
            // With a header, the first line after the skipped lines names the columns and does not
            // count toward max.
            if (ersteZeileHeader)
                dtm.setColumnIdentifiers(reader.readNext());
            
            String[] nextLine;
            while ((nextLine=reader.readNext())!=null)
            {
                // Without a header, the column count is taken from the first data row; longer rows
                // later are cut off by the model.
                if (dtm.getColumnCount()==0)
                    dtm.setColumnCount(nextLine.length);
                dtm.addRow(nextLine);
                // max counts rows down to 0; a negative max never reaches 0 and reads every row,
                // and max 0 is first lowered to -1 and so also reads every row.
                if (max>=0)
                    max--;
                if (max==0)
                    break;
            }
            // The reader is closed only on success; after an I/O error it stays open.
            reader.close();
            return dtm;
        }
        catch (FileNotFoundException e)
        {
            System.err.println(e);
            e.printStackTrace();
            return null;
        } 
        catch (IOException e)
        {
            System.err.println(e);
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Lädt die verfügbaren IE-Typen in die JComboBox
     * @param cb Die zu füllende JComboBox
     */
    public static void fillComboBox(JComboBox cb)
    {
        DefaultComboBoxModel dcm=new DefaultComboBoxModel();
        // Collector programs get only collection objects instead of contacts; other types are
        // added according to the running program.
        if (Main.getProgramDetails().isProgram("Collector"))
            dcm.addElement(new ComboItem(COLLECTOR,"Sammlungs-Objekte"));
        else
            dcm.addElement(new ComboItem(KONTAKTE,"Kontakte"));
        if (Main.getProgramDetails().isProgram("Breeder"))
            dcm.addElement(new ComboItem(TIERE,"Tiere"));
        // Articles are offered in Faktura, or in Breeder only in version 2.
        if (Main.getProgramDetails().isProgram("Faktura")
                || (Main.getProgramDetails().isProgram("Breeder")
                    && VersionsManager.isVersion(2)))
        {
            dcm.addElement(new ComboItem(ARTIKEL_NEU,"Artikel (alle importierten Artikel neu anlegen)"));
            dcm.addElement(new ComboItem(ARTIKEL_UPDATE,"Artikel (aktualisieren, falls EAN / Artikel-Nr. bereits vorhanden; sonst neu anlegen)"));
        }
        cb.setModel(dcm);
    }
    
    /**
     * Liefert die Combo-Box für Zuordnung von Tabellenspalten (CSV) mit Daten
     * @param importTo Import nach
     * @return DefaultComboBoxModel
     */
    public static DefaultComboBoxModel getZuordnungsCombo(int importTo)
    {
        if (importTo==KONTAKTE)
            return ImportKontakte.getCombo();
        if (importTo==TIERE)
            return ImportTiere.getCombo();
        if (importTo==ARTIKEL_NEU || importTo==ARTIKEL_UPDATE)
            return ImportArtikel.getCombo();
        if (importTo==COLLECTOR)
            return ImportCollector.getCombo();
        return new DefaultComboBoxModel();
    }
    
    /**
     * Startet den Import von Daten
     * @param importTo Import nach
     * @param daten Die Daten
     * @param zuordnung Die Zuordnung der Tabellenspalten (CSV) mit Daten
     * @param progress Der ProgessBarDialog
     * @return Anzahl der importierten Datensätze
     */
    public static int save(int importTo, DefaultTableModel daten,ArrayList<Integer> zuordnung,ProgressBarDialog progress)
    {
        // The progress maximum is the row count of the table, header excluded.
        progress.setMax(daten.getRowCount());
        if (importTo==KONTAKTE)
            return ImportKontakte.importieren(daten, zuordnung, progress);
        if (importTo==TIERE)
            return ImportTiere.importieren(daten, zuordnung, progress);
        if (importTo==ARTIKEL_NEU)
            return ImportArtikel.save(daten, zuordnung, progress,false);
        if (importTo==ARTIKEL_UPDATE)
            return ImportArtikel.save(daten, zuordnung, progress,true);
        if (importTo==COLLECTOR)
            return ImportCollector.save(daten, zuordnung, progress);
        // An unknown import type imports nothing and returns 0.
        return 0;
    }
    
    /**
     * Lädt die Felder des Moduls ident für den DefaultComboBoxModel dcm
     * @param ident Das Modul
     * @param dcm Das zu füllende Model
     */
    public static void getVariableFelder(String ident,DefaultComboBoxModel dcm)
    {
        ArrayList<VariablesDatenFeld> felder=VariableDatenFelderFunktionen.loadDatenFelder(ident, 0);
        if (felder==null)
            return; // keine variablen Datenfelder vorhanden
        for (VariablesDatenFeld f:felder)
            dcm.addElement(new ComboItem(f.id_feld+OFFSET_VARIABLE_FELDER,f.feldname));
    }
    
    /**
     * Implementierung zu Tabellen-Zuordnung
     * Enkapsuliert VariablesDatenFeld und gibt es nur zurück, wenn der übergebene Wert gültig ist
     * @param feldId Die ID des Feldes
     * @param inhalt Der Inhalt des Feldes
     * @return das Datenfeld oder null
     */
    public static VariablesDatenFeld zuordnungVariableFelder(int feldId, String inhalt)
    {
        // Empty content and non-positive IDs give null, so callers can skip the field.
        if (feldId<=0 || inhalt==null || inhalt.isEmpty())
            return null;
        VariablesDatenFeld f=new VariablesDatenFeld();
        f.id_feld=feldId;
        f.daten=inhalt;
        return f;
    }
    
    /**
     * Liefert true, wenn der übergebene String für den Wert true steht
     * @param wert Der zu prüfende String
     * @return true, wenn der String für true steht
     */
    public static boolean parseBoolean(String wert)
    {
        // Case does not matter; any other value, including "no" or an empty string, counts as
        // false.
        if (wert==null)
            return false;
        if (wert.equalsIgnoreCase("yes")
                || wert.equalsIgnoreCase("ja")
                || wert.equalsIgnoreCase("true")
                || wert.equalsIgnoreCase("x")
                || wert.equalsIgnoreCase("1"))
            return true;
        return false;
    }
    
    /**
     * Benachrichtigt das jeweilige Frame über Veränderungen
     * @see ModulFunktionen#requestUpdate
     */
    public static void updateFrames(int importTo)
    {
        if (importTo==KONTAKTE)
            ModulFunktionen.requestUpdate(KontaktFrame.class);
        else if (importTo==ARTIKEL_NEU || importTo==ARTIKEL_UPDATE)
            ModulFunktionen.requestUpdate(ArtikelFrame.class);
        else if (importTo==TIERE)
            ModulFunktionen.requestUpdate(TierFrame.class);
        else if (importTo==COLLECTOR)
            ModulFunktionen.requestUpdate(CollectorDialog.class);
    }
}
