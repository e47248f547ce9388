/*
 * Lays out receipt text in fixed-width columns for a 48-character line. Callers set a left, center
 * and right value and call next to buffer one row (addPositionen does this for each position),
 * then getString runs process. process sizes the outer columns to their longest entries, gives the
 * rest of the line to the center text, wraps it, and adds one finished row per buffered row to
 * resultList. The formatLine methods build single lines of two, three or four parts across 46
 * characters, independent of the buffered rows.
 */
package newmod.kasse.print;

import java.util.ArrayList;

import newmod.kasse.models.KassePosition;

import org.apache.commons.lang.StringUtils;

import system.tools.TC;
import system.tools.TList;
import system.tools.TString;

public class PrBonFormatter {
	private static final int CHARS_80_MM = 48;
	private static final int CHARS_58_MM = 35;
	
	/**
	 * process holds back two of these characters before sizing the center column.
	 */
	private final int charsMax = CHARS_80_MM;
	
	/**
	 * margin is the number of leading spaces on every line; space is the number of blanks between
	 * columns.
	 */
	private final int margin = 1;
	private final int space = 1;
	
	/**
	 * The first three lists stay parallel because next appends to all of them at once, so index i
	 * in each list belongs to the same row.
	 */
	private final ArrayList<String> leftList = new ArrayList<>();
	private final ArrayList<String> centerList = new ArrayList<>();
	private final ArrayList<String> rightList = new ArrayList<>();
	private final ArrayList<String> resultList = new ArrayList<>();
	
	private int sizeLeft;
	private int sizeCenter;
	private int sizeRight;
	
	private String left;
	private String center;
	private String right;
	
	public void setLeft(String left) {
		this.left = left;
	}
	
	public void setCenter(String center) {
		this.center = center;
	}
	
	public void setRight(String right) {
		this.right = right;
	}
	
	/**
	 * Returns without adding a row when TString.isEmptyMulti reports the three values as empty.
	 * The setters are never reset, so a value not set again before the next call is repeated in
	 * the next row.
	 */
	public void next() {
		if (TString.isEmptyMulti(false, left, center, right))
			return;
		
		addToList(left, leftList);
		addToList(center, centerList);
		addToList(right, rightList);
	}
	private void addToList(String s, ArrayList<String> list) {
		// Null becomes an empty string so getMaxSize, pad and the split helpers never see null.
		if (s == null)
			s = new String();
		
		list.add(s.trim());
	}
	
	/**
	 * Returns 0 for an empty list.
	 */
	private int getMaxSize(ArrayList<String> list) {
		int max = 0;
		for (String s : list)
			if (s.length() > max)
				max = s.length();
		
		return max;
	}
	
	public void process() {
		sizeLeft = getMaxSize(leftList);
		sizeRight = getMaxSize(rightList);
		
		// Example: longest left entry 2, longest right entry 6 gives 48 - 2 - 2 - 6 - 2 = 36
		// characters for the description, and a first line of 1 + 2 + 1 + 36 + 1 + 6 = 47
		// characters.
		sizeCenter = (charsMax - 2) - sizeLeft - sizeRight - (space * 2);
		
		// Iterates by leftList size and indexes the other two lists with the same i, which relies
		// on next keeping all three the same length.
		for (int i=0; i<leftList.size(); i++) {
			ArrayList<String> bezList = splitByLinebreakAndMaxLenght(centerList.get(i), sizeCenter);
			// an empty description yields no lines
			String firstBez = bezList.isEmpty() ? new String() : bezList.get(0);
			StringBuilder b = new StringBuilder();
			b.append(space(margin));
			b.append(pad(leftList.get(i), sizeLeft, true));
			b.append(space(space));
			b.append(pad(firstBez, sizeCenter, false));
			b.append(space(space));
			b.append(pad(rightList.get(i), sizeRight, true));
			
			// Continuation lines are indented by margin + sizeLeft + space (4 spaces in the
			// example above), so they start under the description column; they carry no quantity
			// or price.
			if (bezList.size() > 1) {
				for (int j=1; j<bezList.size(); j++) {
					b.append("\n");
					b.append(space(margin + sizeLeft + space));
					b.append(bezList.get(j));
				}
			}
			
			resultList.add(b.toString());
		}
	}
	
	private String space(int len) {
		return StringUtils.rightPad(new String(), len, " ");
	}
	
	/**
	 * rightAlign pads on the left. Commons Lang pad methods return a string longer than maxLen
	 * unchanged, so an oversized value pushes the later columns to the right.
	 */
	private String pad(String stringToPad, int maxLen, boolean rightAlign) {
		if (rightAlign)
			return StringUtils.leftPad(stringToPad, maxLen, " ");
		 else
			return StringUtils.rightPad(stringToPad, maxLen, " ");
	}
	
	/**
	 * Each position becomes one row: quantity on the left, description in the center, total price
	 * on the right.
	 */
	public void addPositionen(ArrayList<KassePosition> posList) {
		if (TList.isEmpty(posList))
			return;
		
		for (KassePosition pos : posList) {
			setLeft(TC.toString(pos.menge, -1));
			setCenter(pos.bezeichnung);
			setRight(TC.toString(pos.preisGesamt, 2));
			
			next();
		}
	}
	
	public String getString() {
		// The rows are built only here, so everything must be added through next or addPositionen
		// before this call.
		process();
		
		StringBuilder b = new StringBuilder();
		for (String s : resultList) {
			b.append(s);
			b.append("\n");
		}
		
		return b.toString();
	}
	
	/**
	 * Splits on explicit line breaks first, then chops each line into chunks of maxLen. Example:
	 * "abcdefgh" with maxLen 3 gives "abc", "def", "gh". An empty line yields no chunk.
	 */
	private ArrayList<String> splitByLinebreakAndMaxLenght(String s, int maxLen) {
		String[] lines = s.split("\n");
		ArrayList<String> retList = new ArrayList<>();
		
		for (String line : lines) {
			ArrayList<String> list = splitByMaxLenght(line, maxLen);
			
			retList.addAll(list);
		}
		
		return retList;
	}
	private ArrayList<String> splitByMaxLenght(String text, int maxLen) {
		ArrayList<String> list = new ArrayList<>();
		
		for (int index = 0; index < text.length(); index += maxLen)
			list.add(text.substring(index, Math.min(index + maxLen, text.length())));
		
		return list;
	}
	
	/**
	 * s2 is right-aligned so the line ends at 47 characters. Example: s1 "Summe" (5) pads s2 to
	 * 41.
	 */
	public String formatLine2parts(String s1, String s2) {
		int chars = CHARS_80_MM - 2;
		StringBuilder b = new StringBuilder();
		b.append(space(space));
		b.append(s1);
		
		String r = pad(s2, chars - s1.length(), true);
		b.append(r);
		b.append("\n");
		
		return b.toString();
	}
	
	/**
	 * Centers s2 in the gap between s1 and s3, then right-aligns s3 so the line ends at 47.
	 * Example: s1 "A", s2 "MwSt", s3 "1,90": charsMid is 46 - 1 - 4 = 41 and charsSpace is (41 -
	 * 4) / 2 = 18. The builder then holds 24 characters, so s3 is padded to 46 - 24 + 1 = 23.
	 */
	public String formatLine3parts(String s1, String s2, String s3) {
		int chars = CHARS_80_MM - 2;
		
		StringBuilder b = new StringBuilder();
		b.append(space(1));
		b.append(s1);
		System.out.println(b.length() + " :" + b);
		if (TString.isSet(s2)) {
			int charsMid = chars - s1.length() - s3.length();
			int charsSpace = (charsMid - s2.length()) / 2;
			
			b.append(space(charsSpace));
			System.out.println(b.length() + " :" + b);
			b.append(s2);
			System.out.println(b.length() + " :" + b);
		}
	
		int charsLeft = chars - b.length() + 1;
		String r = pad(s3, charsLeft, true);
		b.append(r);
		System.out.println(b.length() + " :" + b);
		b.append("\n");
		
		return b.toString();
	}
	
	/**
	 * 46 / 4 gives 11 characters per column. The 2 left over go as blanks after the left-aligned
	 * first column, and the other three columns are right-aligned, giving 1 + 11 + 2 + 33 = 47
	 * characters.
	 */
	public String formatLine4parts(String s1, String s2, String s3, String s4) {
		int chars = CHARS_80_MM - 2;
		int charsPerCol = chars / 4;
		int charsLeftFromRounding = chars % 4;
		
		StringBuilder b = new StringBuilder();
		b.append(space(space));
		b.append(pad(s1, charsPerCol, false));
		b.append(space(charsLeftFromRounding));
		b.append(pad(s2, charsPerCol, true));
		b.append(pad(s3, charsPerCol, true));
		b.append(pad(s4, charsPerCol, true));
		b.append("\n");
		
		return b.toString();
	}
	
}
