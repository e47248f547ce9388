package system.csv;

import com.opencsv.CSVWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.stage.Window;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TList;
import system.tools.TMsg;
import system.tools.TRun;
import system.ui.customtables.CustomTable;
import system.ui.dialogs.XOptions;

/**
 * Exports the visible columns and items of a CustomTable, flattening one level of nested columns
 * into two header lines.
 */
public class ExportTableToCSV extends CSVOptions {

	
	
	private int count;
	private Window owner;
		
		
	public void setOwner(Window owner) {
		this.owner = owner;
	}
	
	
	
	
	/**
	 * exportiert die aktuelle Tabelle im CSV-Format
	 * path muss bereits gesetzt sein.
	 * Falls die Zieldatei bereits vorhanden ist, kann sie nach einer Dialog-Bestätigung überschrieben werden.
	 * @return true=success, false=error (siehe Status)
	 */
	public boolean export(CustomTable<?> table,Status st) {
		
		count=0;
				
		if (table==null || path==null) {
			st.addError("Tabellendaten oder Zielpfad fehlt");
			return false;
		}
		
		if (Files.isDirectory(path)) {
			st.addError("Ziel-Pfad ist ein Ordner");
			return false;
		}
		
		// A refusal in the dialog returns false without adding a status error.
		if ( Files.isRegularFile(path)) {
			boolean ok=TMsg.confirm(owner,"Überschreiben bestätigen",
					"Die Ziel-Datei existiert bereits.\nSoll sie überschrieben werden?",
					path.toString(),"Überschreiben", "Abbrechen");
			if (ok==false) {return false;} 	// user abort
		}
		
		TableView<?> tableView=table.getTableView();
		// Returns false without a status entry, although an existing file may already have been
		// confirmed for overwriting.
		if (tableView==null) {return false;}
			
		try {
			if (charset==null) {charset=Charset.defaultCharset();}
			try (BufferedWriter writer= Files.newBufferedWriter(path, charset)) {
				try (CSVWriter  csvWriter = new CSVWriter(writer,separator,quote))  {
					
					// Header aufbauen
					ArrayList<String> line   =new ArrayList<>();
					ArrayList<String> header2=new ArrayList<>();
					boolean hasSubColumns=false;
					for (TableColumn col:tableView.getColumns()) {
						addHeader(col,line,header2);
						if (TList.isSet(col.getColumns())) {hasSubColumns=true;}
					}
					csvWriter.writeNext(line.toArray(new String [0]));
					
					// The second header line is written only when at least one column has sub
					// columns; columns without sub columns add an empty entry to header2.
					if (hasSubColumns) {
						csvWriter.writeNext(header2.toArray(new String [0]));
					}
					
					// Daten
					for (Object item:tableView.getItems()) {
						// The header list is reused as the row buffer after the header has been
						// written.
						line.clear();
						for (TableColumn col:tableView.getColumns()) {
							addData(table,col,item,line);
						}
						csvWriter.writeNext(line.toArray(new String [0]));	
						// This count is what showFinishDialog reports; the status gets the item
						// count instead.
						count++;
					}// Zeilen/Datensätze in der Tabelle
				}
			}
			
			st.setCount(tableView.getItems().size());
			return true;
		} catch (IOException e) {
			System.err.println(e);
			st.addError(new StatusItem("CsvEx1","error while exporting CSV" ,path,e));
			return false;	
		}
	}
		
	
	
	
	
	/**
	 * @param col
	 * @param header1
	 * @param header2	header2 wird nur benötigt, wenn mindestens eine Hauptspalte Unterspalten aufweist (col.getColumns());
	 */
	private void addHeader(TableColumn col, ArrayList<String> header1, ArrayList<String> header2) {
		/*
		 * Hat die Spalte Unterspalten, erhält header1 je Unterspalte den Titel der Hauptspalte
		 * und header2 den Titel der Unterspalte.
		 * Ohne Unterspalten erhält header1 den Spaltentitel und header2 einen leeren Text.
		 */
		ObservableList<TableColumn> subColumns = col.getColumns();
		if (TList.isSet(subColumns)) {
			for (TableColumn subCol:subColumns) {
				header1.add(col.getText());
				header2.add(subCol.getText());
			}
		} else {
			header1.add(col.getText());
			header2.add(new String());
		}
	}
	
	
	/**
	 * Recurses into sub columns, so cells come out in the same left-to-right order as the header
	 * built by addHeader.
	 */
	private void addData(CustomTable table, TableColumn col, Object item, ArrayList<String> data) {
		ObservableList<TableColumn> subColumns = col.getColumns();
		if (TList.isSet(subColumns)) {
			for (TableColumn subCol:subColumns) {
				addData(table,subCol,item,data);
			}
		} else {
			Object dataObject=col.getCellData(item);
			String dataString=table.getString(col, dataObject);
			data.add(dataString);
		}
	}
	
	

	
	public void showFinishDialog() {
		// Only meaningful after an export, since count is reset and set by export.
		if (path==null) {return;}
		final int INT_EXPORT=1;
		final int INT_OPEN	=2;
		XOptions opt=new XOptions("Export als CSV-Datei");
		opt.setOwner(owner);
		opt.addOption(INT_EXPORT,"OK",null);
		opt.addOption(INT_OPEN ,"CSV-Datei\nöffnen","Die exportierte CSV-Datei wird in der Standard-Tabellenkalkulation geöffnet");
		int selOpt=opt.getOption("Export abgeschlossen\n\n"+path.toString()+"\n\nAnzahl Datensätze: "+count);
		if (selOpt==INT_OPEN) {
			TRun.openFile(path);
		}
	}


}
