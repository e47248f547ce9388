/*
 * Pairs a table cell value with the period it belongs to; the cell displays String.valueOf of the
 * value.
 */
package Modules.Buchhaltung.Model;

public class AuswTableCell {
	public Object object;
	public AuswPeriode auswPeriode;

	public AuswTableCell(Object obj, AuswPeriode auswPeriode) {
		this.object = obj;
		this.auswPeriode = auswPeriode;
	}

	@Override
	public String toString() {
		return String.valueOf(object);
	}
	

}
