/*
 * Reads the CSV file at the inherited path into a TableData, using the inherited separator, quote
 * and charset. First it skips skipRows lines. Then it optionally takes the next row as header and
 * reads either all remaining rows or at most maxRows. Without a header row it builds numbered
 * column names. Failures are recorded in the Status, and the method then returns null.
 */
package system.csv;

import com.opencsv.CSVParser;
import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import system.status.Status;
import system.status.StatusItem;

public class ImportCSV extends CSVOptions {

	

	private boolean firstRowHeader=true;
	/**
	 * Zero or negative means no limit, and readAll is used.
	 */
	private int maxRows;
	/**
	 * These lines are skipped by the reader before the header row is taken.
	 */
	private int skipRows;

	
	
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}
	
	public void setFirstRowHeader(boolean firstRowHeader) {
		this.firstRowHeader = firstRowHeader;
	}
	
	public void setSkipRows(int skipRows) {
		this.skipRows = skipRows;
	}

	
	
	/**
	 * aktuelle Dateneinstellungen nutzen, um die angegebene CSV Datei zu importieren
	 */
	public TableData importCSV(Status st) {
		
		// A missing status is replaced, so errors can still be recorded; the caller then only sees
		// the null result.
		if (st==null) {st=new Status();}
		
		if (path==null) {
			st.addError("File is null");
			return null;
		}
		
		// The fallback is stored in the field, so later imports reuse the platform default.
		if (charset==null) {charset=Charset.defaultCharset();}
		
		try {
			BufferedReader reader=Files.newBufferedReader(path, charset);
			
			CSVParser csvParser= new CSVParserBuilder().withSeparator(separator).withQuoteChar(quote).build();
			CSVReader csvReader=  new CSVReaderBuilder(reader).withSkipLines(skipRows).withCSVParser(csvParser).build();
			TableData td=new TableData();

			// set header line
			if (firstRowHeader) {
				// Reading the header consumes that row, so it does not appear among the data rows;
				// an empty file yields an empty header list.
				String[] headerLine=csvReader.readNext();
				if (headerLine!=null) {
					td.setHeader(headerLine);
				} else {
					td.setHeader(new ArrayList<>());
				}
			}
			
			
			// read rows
			if (maxRows>0) {
				// read max <maxRows> rows
				List<String[]> list=new ArrayList<>();
				String line[] =null;
				while (true) {
					line=csvReader.readNext();
					if (line==null) {break;}
					list.add(line);
					// The check follows the add: with maxRows=3 the loop stops right after the
					// third row, without reading a fourth.
					if (list.size()>=maxRows) {break;}
				}
				td.setData(list);
			} else {
				td.setData(csvReader.readAll());
			}
			
	        csvReader.close();
	        reader.close();
	        
	        // The generated header has as many names as the longest row; rows of lengths 2 and 4
	        // give the names "1", "2", "3", "4".
	        if (firstRowHeader==false) {
	        	// automatically generate a header
	        	int maxColCount=0;
	        	for (String[] row:td.getRows()) {
	        		if (row.length>maxColCount) {maxColCount=row.length;}
	        	}
	        	td.setHeader(new ArrayList<>());
	        	for (int i=1;i<=maxColCount;i++) {
	        		td.getHeader().add(String.valueOf(i));
	        	}
	        }
	        
	        return td;
	        
		} catch (FileNotFoundException e) {
			System.err.println(e);
			st.addError(new StatusItem("CsvImp1", "csv file not found", path, e));
		    return null;
		} catch (IOException e) {
			System.err.println(e);
			st.addError(new StatusItem("CsvImp2", "error while importing csv", path, e));
			return null;
		}
		
	}

	
}
