/*
 * Defines private holder types for a column's width and alignment and for a position's text
 * fields, and keeps a list of column entries.
 */
package newmod.kasse.print;

import java.util.ArrayList;

public class PrBonFormatter2 {
	public PrBonFormatter2() {
		
	}
	
	private class Col {
		// max number of chars
		int width;
		// 0 = left  1= center  2=right
		int align;
	}
	
	private class Pos {
		String bezeichnung;
		String preis;
		String steuer;
		String menge;
	}
	
	private ArrayList<Col> rows = new ArrayList<Col>();
		
	
}
