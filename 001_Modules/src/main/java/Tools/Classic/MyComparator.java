/*
 * Orders strings case-insensitively, with a few accented letters folded to plain ones.
 */
package Tools.Classic;

import java.util.Comparator;

public class MyComparator implements Comparator{

	@Override
	public int compare(Object o1, Object o2) {
		int i = prepare(o1).compareTo(prepare(o2));
		// Equal folded keys fall back to reversed raw comparison, so "Äpfel" sorts before "apfel".
		return (i!=0) ? i : ((String) o2).compareTo((String) o1);
	}

	private String prepare(Object o){
		return ((String) o).toLowerCase().replace('ä', 'a').
				replace('ö', 'o').
				replace('ü', 'u').replace('ß', 's').
				replace('î', 'i').replace('é', 'e').
				replace('è', 'e');
	}
	
}
