package system.csv;

import com.opencsv.CSVWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javafx.stage.Window;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TList;
import system.tools.TMsg;
import system.tools.TString;

/**
 * Collects rows cell by cell and writes them as a table whose columns follow the order in which
 * column names were first added.
 */
public class ExportDataToCSV extends CSVOptions {

	/**
	 * Each entry is one finished row, mapping column name to the list of values added to that
	 * column within the row.
	 */
	private final ArrayList<HashMap> allRows=new ArrayList<>();
	
	/**
	 * Largest number of values any single row has put into a column; decides how many output
	 * columns that name needs.
	 */
	private final HashMap<String,Integer> numEntriesPerColMap=new HashMap<>(); 
	private HashMap<String, ArrayList<String>>currentRowMap=new HashMap<>();
	private final HashMap<String,Integer> colPosMap=new HashMap<>();
	private Window owner;
	
	private boolean forceOverwrite=false;
	
	private boolean defaultSkipIfColEmpty=false;
	
		
	public void setOwner(Window owner) {
		this.owner = owner;
	}
	

	public void setForceOverwrite(boolean forceOverwrite) {
		this.forceOverwrite = forceOverwrite;
	}


	
	public boolean isEmpty() {	
		return allRows.isEmpty();
	}
	
	/**
	 * fügt den Wert in der angegebenen Spalte der aktuellen Zeile hinzu
	 * @param col Spaltenname
	 * @param val Wert
	 */
	public void add(String col, String val) {
		this.add(col, val,defaultSkipIfColEmpty);	
	}
	
	/**
	 * fügt den Wert in der angegebenen Spalte der aktuellen Zeile hinzu
	 * @param col Spaltenname
	 * @param val Wert
	 * @param skipEmpty leere Werte überspringen
	 */
	public void add(String col, String val, boolean skipEmpty) {
		// Empty column names are ignored entirely and never get a position.
		if (TString.isEmpty(col)) {return;}
		
		Integer colPos=colPosMap.get(col);
		// The position is recorded before the skipEmpty check, so a column seen only with skipped
		// values still gets a position but no header.
		if (colPos==null) {
			int pos=colPosMap.size();
			colPosMap.put(col,pos);
		}
		
		if (skipEmpty) {
			if (TString.isEmpty(val)) {return;}
		}
		
		// A null value becomes an empty string so it still takes a slot in the column.
		if (val==null) {val=new String();}
		ArrayList<String> list=currentRowMap.get(col);
		if (list==null) {
			list=new ArrayList<>();
			currentRowMap.put(col,list);
			
		}
		list.add(val);
		// Example: if one row adds "Tel" twice and another row adds it three times, the maximum
		// becomes 3 and the header gets "Tel (1)" to "Tel (3)".
		Integer max=numEntriesPerColMap.getOrDefault(col, 0);
		int size=list.size();
		if (size>max) {numEntriesPerColMap.put(col, size);}
	}
	
		
	/**
	 * Discards the values of the unfinished row; column positions and the maximum counts already
	 * raised by those values stay.
	 */
	public void removeCurrentLine() {
		currentRowMap=new HashMap<>();
	}
	
	
	public boolean nextLine() {
		// An empty row is not stored, so calling nextLine twice in a row adds no blank line.
		if (currentRowMap.isEmpty()) {
			return false;
		}
		allRows.add(currentRowMap);
		currentRowMap=new HashMap<>();
		return true;
	}
	
	
	
	private TableData createTableData(Status st) {
		if (allRows.isEmpty()) {
			st.addError("Keine Daten für CSV-Export verfügbar");
			return null;
		}
		
		/*
		 * HashMap<String,Integer> colPosMap ordnet dem Spaltennamen eine Spaltennummer zu
		 * HashMap<String,Integer> numEntriesPerColMap ordnet dem Spaltennamen die Anzahl der enthaltenen Werte zu
		 */
		
		// Header generieren
		TableData td=new TableData();
		td.header=new ArrayList<>();
		
		/*
		 * Map colPosMap nach der Spaltennummer sortieren, um bei einer For-Schleife zum Erstellen der Daten bei den ersten Spalten zu beginnen.
		 */
		
		HashMap<String,Integer> headerColPos=new HashMap<>();			// ordnet dem Spaltennamen die erste Spaltennummer in der Ausgabedatei zu - wird für die Datenzeilen gebraucht
		Map<String, Integer> sortedColMap = TList.sortMapByValue(colPosMap);
		
		ArrayList<String> sortedCols=new ArrayList<>(sortedColMap.keySet());
		
		for (String s:sortedCols) {
			int anzahl=numEntriesPerColMap.getOrDefault(s, 0);
			// Zero means no value was ever stored for this name, so the column is left out of the
			// output.
			if (anzahl<=0) {continue;}				// Tabellenspalte enthält keine Werte, überspringen
			// Stores the index of the first output column for this name; the data loop writes
			// consecutive values from there.
			headerColPos.put(s,td.header.size());	
			if (anzahl<=1) {
				td.header.add(s);
			} else {
				for (int i=0;i<anzahl;i++) {
					td.header.add(s+" ("+(i+1)+")");		
				}
			}
		}	
		
		// Daten anlegen
		td.data=new ArrayList<>();
		for (HashMap<String,ArrayList> zeile:allRows) {
			// Cells a row does not fill stay null in the array.
			String[] array=new String[td.header.size()];
			for (String colName:sortedCols) {
				ArrayList<String> daten=zeile.get(colName);
				if (daten==null) {continue;}
				int feldnr=headerColPos.get(colName);
				for (String s:daten) {
					array[feldnr]=s;
					feldnr++;
				}
			}
			td.data.add(array);
		}
		return td;
	}
	
	/**
	 * exportiert die aktuelle Tabelle im CSV-Format
	 * path muss bereits gesetzt sein.
	 * Falls forceOverwrite=false und die Zieldatei bereits vorhanden ist, erfolgt eine Dialog-Meldung.
	 * @return true=success, false=error (siehe Status)
	 */
	public boolean export(Status st) {
		
		int count=0;
		
		// Without any finished row, nothing is written and the status carries the error.
		TableData td=createTableData(st);
		if (td==null) {return false;}
		
		if (Files.isDirectory(path)) {
			st.addError("Ziel-Pfad ist ein Ordner");
			return false;
		}
		
		// Only a non-forced export asks before replacing an existing file; a refusal returns false
		// without adding a status error.
		if (forceOverwrite==false) {
			if ( Files.isRegularFile(path)) {
				boolean ok=TMsg.confirm(owner,"Überschreiben bestätigen",
						"Die Ziel-Datei existiert bereits.\nSoll sie überschrieben werden?",
						path.toString(),"Überschreiben", "Abbrechen");
				if (ok==false) {return false;} 	// user abort
			}
		}
		
		
		try {
			if (charset==null) {charset=Charset.defaultCharset();}
			try (BufferedWriter writer=Files.newBufferedWriter(path,charset)) {

				try (CSVWriter  csvWriter = new CSVWriter(writer,separator,quote)) {
					csvWriter.writeNext(td.header.toArray( new String[0]));
					csvWriter.writeAll(td.getRows());	
					// Incremented once per write, so the count in the status is 1, not the number
					// of rows.
					count++;
				}
			}
			
			st.setCount(count);
			return true;		// success!
		} catch (IOException e) {
			System.err.println(e);
			st.addError(new StatusItem("CsvEx1","error while exporting CSV" ,path,e));
			return false;	
		}
	}
	
}
