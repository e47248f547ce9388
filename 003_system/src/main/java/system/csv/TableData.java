/*
 * Holds tabular CSV content as a header list plus rows of string arrays. The import fills it, the
 * export reads it back, and counts of -1 mean the part is unset.
 */
package system.csv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import system.tools.TStringBuilder;

public class TableData {

	protected List<String> header;
	protected List<String[]> data;
	
	
	protected void setHeader(String[] headerArray) {
		// The array is copied into an ArrayList so the header can grow; ImportCSV appends to the
		// list returned by getHeader.
		this.header=new ArrayList<>(Arrays.asList(headerArray));
	}
	
	protected void setHeader(List<String> header) {
		// The list is stored as given, not copied.
		this.header=header;
	}
	
	
	protected void setData(List<String[]> data) {
		this.data=data;
	}
	

	public List<String[]> getRows() {
		return data;		
	}

	
	public List<String> getHeader() {
		return header;
	}

	
	public int getRowCount() {
		// -1 distinguishes "never set" from an empty table.
		if (data==null) {return -1;}
		return data.size();
	}


	public int getColumnCount() {
		if (header==null) {return -1;}
		return header.size();
	}

	
	public String getDataAt(int row, int col) {
		try {
			// Rows may be shorter than the header; an index outside the row list or the array
			// prints a message and returns null.
			return data.get(row)[col];
		} catch (IndexOutOfBoundsException e) {
			System.err.println("TableData index out of bounds: "+row+","+col);
			return null;
		}
		
	
	}
	
	
	@Override
	public String toString() {
		TStringBuilder b=new TStringBuilder();
		b.addLn("TableData");
		if (header==null) {
			b.addLn("header is null");
		} else {
			b.addLn("header: "+header.size()+" cols");
		}
		
		if (data==null) {
			b.addLn("data is null");
		} else {
			b.addLn("data: "+data.size()+" rows");
		}
		
		return b.toString();
	}
	
	
}
