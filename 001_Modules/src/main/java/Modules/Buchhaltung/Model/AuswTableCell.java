package Modules.Buchhaltung.Model;

/**
 * Pairs a displayed value with the period it came from; the table shows only the value's text.
 */
public class AuswTableCell {
	public Object object;
	public Ausw2 ausw2;

	public AuswTableCell(Object obj, Ausw2 ausw2) {
		this.object = obj;
		this.ausw2 = ausw2;
	}

	@Override
	public String toString() {
		return String.valueOf(object);
	}
	

}
