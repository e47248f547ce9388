/*
 * Renders locking plan cells. A SchliessplanMarkierung value is returned as the component itself,
 * doors and cylinders become multi-line HTML labels, and integers and strings are shown as they
 * are.
 */
package Modules.Schluessel.Model;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class SchliessplanTableCellRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if(value instanceof SchliessplanMarkierung)
			return (SchliessplanMarkierung)value;
		else if(value instanceof Tuer){
			Tuer t = (Tuer)value;
			
			// Empty parts are skipped: a door "T1" with no room and the building text "Haus A"
			// gives "<html>T1<br>(Haus A)</html>".
			String str = "<html>";
			if(!t.bezeichnung.isEmpty()) {
				str += t.bezeichnung;
			}
			if(!t.raumBezeichnung.isEmpty()){
				str += "<br>Raum: " + t.raumBezeichnung;
			}
			if(!t.getGebaeudeString().isEmpty()){
				str += "<br>(" + t.getGebaeudeString() + ")";
			}
			str += "</html>";
			
			super.setValue(str);
		} else if(value instanceof Zylinder) {
			Zylinder z = (Zylinder)value;
			
			String str = "<html>";
			if(!z.bezeichnung.isEmpty()) {
				str += z.bezeichnung;
			}
			if(!z.zusatzbezeichnung.isEmpty()) {
				str += "<br>(" + z.zusatzbezeichnung + ")";
			}
			str += "</html>";
			
			super.setValue(str);
		} else if(value instanceof Integer) {
			super.setValue((Integer)value);
		} else if(value instanceof String) {
			super.setValue((String)value);
		}
		// For null or any other type setValue is not called, so the reused label keeps the
		// previous cell's text.
		return this;
	}
}
