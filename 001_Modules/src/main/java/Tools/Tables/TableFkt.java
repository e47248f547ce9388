/*
 * Collects static helpers for Swing tables: numeric comparators for sorting, a lookup in ascending
 * integer lists, column visibility persisted through Config, and filling a table from a map or a
 * DBAccess query. The fill methods also hang two CSV export entries on the table's popup menu,
 * whose action runs exportCSV. exportCSV turns each cell into text through getRendererValue, so
 * the file holds what the table shows rather than the raw model values. Column settings are stored
 * under the key COL_VIS_<table>_<column>, and only when they differ from the column's default.
 */
package Tools.Tables;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.LookAndFeelController;

import Tools.Pakete.Tables.TableX;
import Tools.TC.TCC;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.TC.TCRun;
import Tools.TC.TCString;

import com.opencsv.CSVWriter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class TableFkt {

    protected static final String IDENT_COLUMN_VISIBLE = "COL_VIS";
    
    /**
     * Sorts by the digits in the text alone; for example "R7" against "R10" compares 7 with 10 and
     * gives -1, so "R7" comes first, where a plain string comparison would put "R10" first.
     */
    public static Comparator getNumericComparator(){
        Comparator x = new Comparator(){

          @Override public int compare(Object o1, Object o2) {
            int i1 = removeLettersAndToInt(o1);
            int i2 = removeLettersAndToInt(o2);
            int r=0;
              if (i1<i2) {
                r=-1;
              } else if (i1>i2) {
                r=1;
              }
            return r;
          }

          public int removeLettersAndToInt(Object o) {
            if (o==null) return 0;
            String s = o.toString();
            // Drops every non-digit and joins what is left, so "A12b3" becomes "123"; the number
            // comes from all digits, not only the first run.
            String r = s.replaceAll("[^0-9]", "");
            return TCC.toInt(r);
          }

        };
        return x;
    }

    public static Comparator getNumericComparator2(){
        // Comparator der neben evtl. Zahlen auch Text an die Zahl hängen darf
        // z.B. 2a, 3, 2b
        Comparator x = new Comparator(){

          @Override public int compare(Object o1, Object o2) {
            int d1 = TCC.toInt(o1);
            int d2 = TCC.toInt(o2);
            double d3 = (double)(d1-d2);
            // When TCC.toInt gives the same number for both values, the full strings decide, so if
            // "2a" and "2b" both yield 2, "2a" sorts before "2b".
            if (d3==0) {
                // wenn Zahl identisch, dann nach sonstigem Zeichen vergleichen
                return String.valueOf(o1).compareTo(String.valueOf(o2));
            }
            return Double.compare(d1, d2);
          }
        };
        return x;
    }

    /**
     * Sucht in der (aufsteigend sortierten) Liste nach Element und gibt zurück, ob das Element enthalten ist.
     * Ist darauf ausgelegt, Listen mit list.size()>>10 zu bearbeiten
     */
    protected static boolean isInList(ArrayList<Integer> list, int id) {
        
        // The list must be sorted ascending, or the halving steps below can discard the half that
        // holds id; an empty list gives false because the scan's size bound stops it at once.
        return isInTeilList(list, id, 0, list.size());

    }
    
    private static boolean isInTeilList(ArrayList<Integer> list, int id, int posA, int posE) {
        
        int teilsize = posE - posA;
        // Halves the range until fewer than 10 entries remain and scans those linearly. For size
        // 100 the first probe is index 50; if that value is larger than id the search goes on in
        // [0,50), otherwise in [50,100).
        if (teilsize<10) {
            return isInTeilListEinzel(list, id, posA, posE);
        } else {
            int mitte = teilsize / 2;
            int idMitte = list.get(posA+mitte);
            if (idMitte==id) {
                return true;
            }
            if (idMitte>id) {
                // .. in der Teilliste 1. Hälfte suchen
                return isInTeilList(list,id,posA, posA+mitte);
            } else {
                // .. in der Teilliste 2. Hälfte suchen                
                return isInTeilList(list,id,posA+mitte, posE);
            }
        }

    }
    
    protected static boolean isInTeilListEinzel(ArrayList<Integer> list, int id, int posA, int posE) {
        
        // Scans posA up to and including posE and stops at the list end, so a posE equal to the
        // size cannot run out of range.
        while (posA<=posE && posA<list.size()) {
            int idTest = list.get(posA);
            if (idTest==id) return true;
            posA++;
        }
        return false;
    }
    
    protected static boolean loadColumnSettings(String table, Table.ColumnInfo ci, boolean standard){
        String name = IDENT_COLUMN_VISIBLE + "_" + table + "_" + ci.name;
        // The stored option wins over standard; standard is only used when no option exists under
        // the key.
        ci.visible = Config.getOptionBoolean(name, standard);
        return ci.visible;
    }
    
    protected static void saveColumnSettings(String table, Table.ColumnInfo ci){
        String name = IDENT_COLUMN_VISIBLE + "_" + table + "_" + ci.name;
        // Deleting the key when the value matches the default keeps only deviations in Config, so
        // a later change of the default still applies to columns the user never touched.
        if (ci.visible==ci.visible_standard) {
            Config.deleteOption(name);
        } else {
            Config.setOption(name, ci.visible);
        }
    }
    
    /**
     * Hängt einen Menüeintrag (evtl. mit Separator davor) ans Ende eines Tabellenmenüs, 
     * über das Tabelleninhalte als CSV-Datei exportiert werden können. 
     */
    private static void addCSVExportToPopupMenuFkt(JTable t, String label, final char trenner,
            boolean seperatorDavor){
        JPopupMenu m = t.getComponentPopupMenu();
        if (m==null) {
            m = new JPopupMenu();
            t.setComponentPopupMenu(m);
        }
        else if (seperatorDavor) {
            m.add(new JPopupMenu.Separator());
        }
        JMenuItem mItem = new JMenuItem(label);
        mItem.setIcon(TCFile.loadIcon("/smp1/oeffnenDatei.png"));

        // Abspeichern der aktuellen Tabelleninhalte als CSV-Datei
        final JTable t2 = t;
        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String titel = "Tabelle als CSV-Datei exportieren...";
                File f = TCFile.fileChooserSave(titel, null, "export.csv");
                // A null file means the chooser was cancelled, and nothing is written.
                if (f==null) return;
                // Writes the header row, quotes with '"', and mode 2 asks afterwards whether to
                // open the file.
                f = exportCSV(t2,f,true,trenner,'"', 2);
            }
        };
        mItem.addActionListener(listener);
        m.add(mItem);        
    }

    /**
     * Hängt einen Separator ans Ende eines Tabellenmenüs
     */
    public static void addTabelleLeerenToPopupMenu(final Table table, final TableX tableX, JTable t, final String tableName){
        // Creates the popup menu when the table has none, then appends a separator to it.
        JPopupMenu pm = t.getComponentPopupMenu();
        if (pm==null) {
            pm = new JPopupMenu();
            t.setComponentPopupMenu(pm);
        }
        pm.add(new JSeparator());
    }
    
    public static void addCSVExportToPopupMenu(JTable t){
        final String zusatz = " (OpenOffice-Format)";
        // Two entries differ only in the delimiter, comma and semicolon; only the first gets a
        // separator before it, so both sit together at the end of the menu.
        addCSVExportToPopupMenuFkt(t, "CSV-Export"+zusatz, ',', true);

        final String zusatz2 = " (Excel-Format)";
        addCSVExportToPopupMenuFkt(t, "CSV-Export"+zusatz2, ';', false);
    }    
    
    public static void fillHashMapTable(HashMap m, JTable table, String header1,
            String header2, int rendererTyp){
        // A null map leaves the table untouched, and no export entries are added.
        if (m==null) return;
        
        // Each call appends two more export entries to the table's popup menu.
        addCSVExportToPopupMenu(table);
        
        DefaultTableModel dtm = new DefaultTableModel();

        // Tabelle mit Daten befüllen
        Vector header = new Vector();
        header.add(header1);
        header.add(header2);
        dtm.setColumnIdentifiers(header.toArray());

        // Rows come out in the map's iteration order, one row per key with the key in the first
        // column.
        Iterator iter = m.keySet().iterator();
        while (iter.hasNext()) {
            Object o = iter.next();
            Vector row = new Vector();
            row.add(o);
            row.add(m.get(o));
            dtm.addRow(row.toArray());
        }

        if (table instanceof JXTable) {
            LookAndFeelController.setJXTableHighlighters((JXTable) table);
        }
        table.setModel(dtm);
        table.setDefaultRenderer(Object.class, new Renderer(rendererTyp));

    }

    /**
     * Füllt die Tabelle table mit den Daten der Datenbankabfrage der DBAccess dba.
     */
    public static DefaultTableModel fillResultSetTable(DBAccess dba, JTable table, HashMap<String,String> headerMap,
            int rendererTyp){
        
        addCSVExportToPopupMenu(table);

        DefaultTableModel dtm = new DefaultTableModel();

        // Tabelle mit Daten befüllen
        int cols = dba.getColumnCount();
        ArrayList head = new ArrayList(cols);
        for (int i = 0; i < cols; i++) {
            // ResultSet-style columns start at 1, hence i+1.
            String colName = dba.getColumnName(i+1);
            if (headerMap!=null) {
                String newName = headerMap.get(colName);
                // A mapping that is missing or empty keeps the database column name unchanged.
                if (newName!=null && !newName.isEmpty()){
                    colName = newName;
                }
            } else {
                // Spaltennamen umwandeln, z.B bei KQP_VERWENDUNG
                // erster Buchstabe bleibt groß, rest in klein
                if (!colName.isEmpty())
                colName = colName.substring(0, 1) + colName.substring(1).toLowerCase();
            }
            head.add(colName);
            dtm.setColumnIdentifiers(head.toArray());
        }
        // Reads every remaining row of dba, so the cursor is used up afterwards.
        while (dba.next()) {
            ArrayList row = new ArrayList();
            for (int i = 0; i < cols; i++) {
                Object o = dba.resObject(i+1);
                row.add(o);
            }
            dtm.addRow(row.toArray());
        }
        if (table instanceof JXTable) {
            LookAndFeelController.setJXTableHighlighters((JXTable) table);
        }
        table.setModel(dtm);
        table.setDefaultRenderer(Object.class, new Renderer(rendererTyp));
        return dtm;
    }

    /* 
    * Exportiert eine Tabelle (Jtable bzw. dessen Model) in eine CSV-Datei 
    * und erstellt die entsprechende CSV-Datei. 
    *  
    * @param t           Tabelle, die ausgegeben werden soll  
    * @param file        Zieldatei  
    * @param inklHeader  Kopfzeile mit Spaltenbezeichnern ausgeben (ja oder nein)?  
    */ 
    public static File exportCSV(JTable t, File file, boolean inklHeader, char trenner,
            char quote, int nachExport) {  
        if (t==null) return null;
        try {
            // Passing '\0' writes the fields without any quote character.
            if (quote=='\0') quote = CSVWriter.NO_QUOTE_CHARACTER;
            CSVWriter writer = new CSVWriter(new FileWriter(file), trenner, quote);
          
            // Kopfzeile ausgeben  
            if (inklHeader) {
                ArrayList<String> header = new ArrayList();
                for (int col = 0; col < t.getColumnCount(); col++) {
                    String headerString = t.getColumnName(col);
                    if (headerString!=null) {
                        // Column headers may contain HTML for display; the tags are removed so the
                        // file holds plain text.
                        headerString = TCString.removeHTML(headerString);
                    }
                    header.add(headerString);
                }  
                writer.writeNext(header.toArray(new String[0]));
            }  

            for (int row = 0; row < t.getRowCount(); row++) {
                ArrayList<String> zeile = new ArrayList();  
                for (int col = 0; col < t.getColumnCount(); col++) {  
                    Object val = t.getValueAt(row,col);
                    // Cells are written as the renderer shows them rather than as raw model
                    // values.
                    String text = getRendererValue(t, row, col);                    
                    zeile.add(text);
                }
                writer.writeNext(zeile.toArray(new String[0]));
            }  
            writer.close();  
            // Mode 0 returns silently, 1 shows an info message, 2 asks whether to open the file;
            // any other value returns the file without a message.
            if (nachExport>0) {
                String msg = "CSV-Datei wurde erstellt\n"+file.getAbsolutePath()+"\n"+
                        t.getRowCount()+" Zeilen";
                if (nachExport==1) {
                    TCMsg.info(null, msg);
                    return file;
                } else if (nachExport==2) {
                    boolean open = TCMsg.yesNo(null, msg+"\n\nSoll die CSV-Datei jetzt mit der Standard-Anwendung für CSV-Dateien geöffnet werden?");
                    if (open) TCRun.openFile(file);
                    return file;
                }
            }
            return file;
        } catch (IOException e) {
            // On a write error the user sees the message and the method returns null, as it does
            // for a null table.
            TCMsg.error(null, "Fehler beim Export der Tabelle\n\n"+e.getMessage());
        }
        return null;
    }  

    
    public static String getRendererValue(JTable table, int row, int col) {
        if (table==null) return null;
        try {
            Object value = table.getValueAt(row, col);
            // Always uses the renderer registered for Object.class, whatever the class of the
            // column, so the text follows the renderer set by the fill methods.
            Component c = table.getDefaultRenderer(Object.class).
                        getTableCellRendererComponent(table, value,
                                    false, false, row, col);
            String text=null;
            if (c instanceof JLabel) {
                text = ((JLabel)c).getText();
                text = TCString.removeHTML(text);
            } else if (c instanceof JCheckBox) {
                JCheckBox checkbox = (JCheckBox) c;
                // A check box becomes "X" when ticked and an empty string otherwise.
                if (checkbox.isSelected()) text = "X"; else text = "";
            } else {
                text = c.toString();
            }
            return text;
        } catch (Exception e) {
            return null;
        }
    }
    
}
